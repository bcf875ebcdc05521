package com.obdario.blog.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Checks made before an action that needs the server: is there a network, is a user logged in;
 * and the device's network facts sent with some requests (MAC, IP, gateway, network type).
 */
public final class BlogLoginChecker {

    private static final String NO_NETWORK = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc";
    private static final String NOT_LOGGED_IN = "\u8bf7\u5148\u767b\u5f55";
    private static final String NO_MAC = "02:00:00:00:00:00";

    private static String macAddress;

    private BlogLoginChecker() {
    }

    /** Reads the device's MAC address once, ahead of the requests that send it. */
    public static void init() {
        getMacAddress();
    }

    private static Context context() {
        return ApplicationBase.instance;
    }

    private static NetworkInfo activeNetwork() {
        Context context = context();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkReady() {
        return isNetworkAvailable();
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(UserManager.getInstance().getUserId());
    }

    /** True when there is a network. */
    public static boolean check() {
        return check(false);
    }

    /** True when there is a network; otherwise, if showToast, says so. */
    public static boolean check(boolean showToast) {
        return checkNetwork(showToast);
    }

    public static boolean checkNetwork(boolean showToast) {
        if (isNetworkAvailable()) {
            return true;
        }
        if (showToast) {
            toast(NO_NETWORK);
        }
        return false;
    }

    /** True when a user is logged in and there is a network; otherwise, if showToast, says which is missing. */
    public static boolean checkLogin(boolean showToast) {
        if (!isLoggedIn()) {
            if (showToast) {
                toast(NOT_LOGGED_IN);
            }
            return false;
        }
        return checkNetwork(showToast);
    }

    private static void toast(String text) {
        if (context() != null) {
            Toast.makeText(context(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** "wifi", "mobile", the type name of another network, or "none". */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return String.valueOf(info.getTypeName()).toLowerCase(java.util.Locale.US);
    }

    /** The MAC address of the wlan interface, or 02:00:00:00:00:00 when it can't be read. */
    public static synchronized String getMacAddress() {
        if (macAddress != null) {
            return macAddress;
        }
        String mac = NO_MAC;
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null || bytes.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                mac = sb.toString();
                break;
            }
        } catch (Exception ignored) {
        }
        macAddress = mac;
        return macAddress;
    }

    /** The device's IPv4 address on the active network, or "". */
    public static String getIpAddress(Context context) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The Wi-Fi gateway's address, or "" off Wi-Fi. */
    public static String getGateway(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        DhcpInfo dhcp = wifi.getDhcpInfo();
        if (dhcp == null || dhcp.gateway == 0) {
            return "";
        }
        int g = dhcp.gateway;
        return (g & 0xff) + "." + ((g >> 8) & 0xff) + "." + ((g >> 16) & 0xff) + "." + ((g >> 24) & 0xff);
    }
}
