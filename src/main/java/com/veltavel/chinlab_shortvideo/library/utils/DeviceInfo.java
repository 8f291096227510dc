/*
 * Supplies header values about the device: a new random id, the OS release and name, and a local
 * IPv4 address. All methods are static and keep no state. createDeviceUuid returns a different
 * value on every call, so a caller that needs a stable id must store the first one.
 */
package com.veltavel.chinlab_shortvideo.library.utils;

import android.content.Context;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.UUID;

/**
 * Device values sent as request headers. Every method returns a non-null ASCII string, since
 * OkHttp rejects a null or non-ASCII header value.
 */
public class DeviceInfo {

    public static String createDeviceUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getOsVersion() {
        // The release string shown to users, for example "9" or "8.1.0".
        return Build.VERSION.RELEASE;
    }

    public static String getOsName() {
        return "android";
    }

    /**
     * The first IPv4 address of a network interface other than loopback, else "127.0.0.1". The
     * context is not needed for this lookup.
     */
    public static String getIpAddress(Context context) {
        try {
            // getNetworkInterfaces can return null when the machine has no interfaces; the check
            // then falls through to the loopback default.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                    for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                        // IPv6 addresses are skipped, and the first match in the order the system
                        // lists interfaces wins.
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            return address.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Also returned when the interface list cannot be read.
        return "127.0.0.1";
    }
}
