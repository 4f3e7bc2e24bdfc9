// Stand-in for the support-v4 FragmentActivity, which no registry serves in a usable version:
// a plain Activity whose getSupportFragmentManager() wraps the framework's fragment manager, in which
// the support fragments are carried by framework HostFragments.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            // This wraps the framework manager; the support library keeps a fragment manager of
            // its own.
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
