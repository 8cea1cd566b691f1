package com.dorvonix.tool.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetWorkUtils {

    /**
     * Every address the host name resolves to, or null when it does not resolve.
     */
    public static String[] parseHostGetIPAddress(String host) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            return ips;
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
