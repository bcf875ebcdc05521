/*
 * Makes synchronous HTTP calls and checks connectivity. The public request methods build a URL and
 * go through httpRequest, which returns the response body as a string, or null for any non-200
 * status, empty body or exception. SESSION_ID is a random UUID fixed once when the class is
 * loaded. isNetworkAvailable asks ConnectivityManager for the active network.
 */
package com.obdario.live.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdario.network.api.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class NetworkUtil {

    public static final boolean DEBUG_MODE = false;
    public static final String EMPTY_STRING = "";

    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;

    public static final String SESSION_ID = UUID.randomUUID().toString();

    public static String httpGet(String url) {
        return httpRequest("GET", EMPTY_STRING + url);
    }

    public static String requestPushAddress(String token) {
        return getPushAddress(token);
    }

    public static String createMicroRoom(String token) {
        return httpRequest("POST", "http://live." + ServerConfig.getDomain() + "/crtmicroom.php?userid=" + "111119" + "&roomid=" + "z1.demotest.demo2");
    }

    private static String getPushAddress(String token) {
        return httpRequest("POST", "http://live." + ServerConfig.getDomain() + "/getpushaddr.php");
    }

    private static String requestStreamUrl(String token) {
        return httpRequest("POST", "http://www.xxx.com/api//stream/url/" + token);
    }

    /**
     * Runs on the calling thread with a 5 s connect timeout and a 10 s read timeout.
     */
    private static String httpRequest(String method, String url) {
        try {
            URL httpUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(10 * 1000);
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                return null;
            }
            int length = connection.getContentLength();
            // A missing or zero Content-Length becomes Integer.MAX_VALUE, so the loop below then
            // reads until the stream ends.
            if (length <= 0) {
                length = Integer.MAX_VALUE;
            }
            InputStream inputStream = connection.getInputStream();
            // Example: a Content-Length of 5000 gives a 5000-byte buffer, and reading stops at
            // 5000 bytes; an unknown length gives a 16 KB buffer, reused until end of stream.
            int chunkSize = Math.min(length, 16 * 1024);
            ByteArrayOutputStream data = new ByteArrayOutputStream(chunkSize);
            byte[] buffer = new byte[chunkSize];
            // read until the expected length is reached or the stream ends
            int len = 0;
            int count;
            while (len < length && (count = inputStream.read(buffer, 0, Math.min(buffer.length, length - len))) > 0) {
                data.write(buffer, 0, count);
                len += count;
            }
            inputStream.close();
            // An empty body is reported as null, the same as a failure.
            if (len <= 0) {
                return null;
            }
            // Bytes are decoded with the platform default charset.
            return new String(data.toByteArray(), 0, len);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // True while connecting as well as when connected; false when there is no active network.
        return ni != null && ni.isConnectedOrConnecting();
    }
}
