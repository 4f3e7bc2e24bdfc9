// Stand-in for FlycoTabLayout's CustomTabEntity, which no registry serves: the data of one
// CommonTabLayout tab (title, and icon resources, 0 = none).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
