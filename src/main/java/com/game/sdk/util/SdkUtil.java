/*
 * Holds device and app lookups the SDK needs: the user-agent string, the manifest meta-data copied
 * into XHDSDKService fields and serverUrl, and the device's local IPv4 address. serverUrl stays
 * null until loadAppMetaData runs, and ApiClient reads it on its first request.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.game.sdk.XHDSDKService;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class SdkUtil {

    /** SDK 服务器地址，来自 AndroidManifest 的 meta-data XHD_SERVER_URL */
    public static String serverUrl;

    public static String getUserAgent(Context context) {
        try {
            // Falls back to the JVM's http.agent property when the WebView user agent cannot be
            // read.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }

    /**
     * 读取游戏在 AndroidManifest 中配置的 meta-data：游戏ID、应用ID、渠道、平台币比例与服务器地址。
     */
    public static void loadAppMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // String.valueOf turns numeric meta-data such as 1001 into the string "1001", and
            // turns a missing key into the string "null".
            XHDSDKService.gameId = String.valueOf(metaData.get("XHD_GAMEID"));
            XHDSDKService.appId = String.valueOf(metaData.get("XHD_APPID"));
            XHDSDKService.agent = String.valueOf(metaData.get("XHD_AGENT"));
            // getInt gives 0 when the key is missing or does not hold an integer.
            XHDSDKService.ptbRate = metaData.getInt("XHD_PTB_RATE");
            serverUrl = metaData.getString("XHD_SERVER_URL");
        } catch (PackageManager.NameNotFoundException e) {
            Logger.msg("读取meta-data失败：" + e.getMessage());
        }
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface order; IPv6 addresses are
            // skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no such address exists or when listing the interfaces fails.
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
