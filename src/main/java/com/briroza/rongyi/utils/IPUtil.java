/*
 * Scans the network interfaces in the order the system lists them and tells IPv4 from IPv6 by the
 * raw address length, four bytes against sixteen.
 */
package com.briroza.rongyi.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class IPUtil {

    /**
     * The device's first non-loopback IPv4 address, or 127.0.0.1 when it has none.
     */
    public static String getLocalHostIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends the scan, including a null interface list reaching
            // Collections.list, and the method falls through to the loopback default.
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
