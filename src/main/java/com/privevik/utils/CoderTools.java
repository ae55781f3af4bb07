/*
 * Static helpers that return fixed SDK labels and read details of the app and device: package
 * name, model, device id, MAC address, version name, OS release and network type, plus opening a
 * URL in the browser. Each call queries the system services directly and keeps nothing between
 * calls, so results reflect the device state at the moment of the call.
 */
package com.privevik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CoderTools {
	
	//获取三方SDK初始化插入方式
	public static String getThirdPartySDKInsertType(){
		
		return "MANUAL";
	}

	// 功能: 获取渠道信息
	public static String getChannelName() {

		return "ANDROID-SFAQ";

	}

	// 功能: 获取BUNDLE ID信息
	public static String getBundleId(Activity act) {

		String stringPackage = act.getPackageName();

		return stringPackage;
	}

	// 功能: 获得设备模型
	public static String getDeviceModel() {

		String stringPhoneModel = android.os.Build.MODEL;

		return stringPhoneModel;
	}

	// 功能: 获取IMEI设备唯一表示码
	// 提示: 需要在AndroidManifest.xml文件中增加以下权限.
	// <uses-permission android:name="android.permission.READ_PHONE_STATE" />
	public static String getDeviceId(Activity act) {

		TelephonyManager mTelephonyMgr = (TelephonyManager) act
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Concatenating with "" turns a null device id into the string "null" instead of returning
		// null.
		String stringIMEIString = "" + mTelephonyMgr.getDeviceId();

		return stringIMEIString;
	}

	// 功能: 获取MAC地址
	// 提示: 需要在AndroidManifest.xml文件中增加以下权限.
	// <uses-permission
	// android:name="android.permission.ACCESS_WIFI_STATE" />
	public static String getMacAddress(Activity act) {
		String result = "";
		WifiManager wifiManager = (WifiManager) act
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// Only a null WifiManager leaves the empty string; otherwise whatever getMacAddress
			// gives is returned, null included.
			result = wifiInfo.getMacAddress();
		}
		return result;
	}

	// 功能: 获取应用版本信息
	public static String getBundleVersion(Activity act) {
		String stringBundleVersion = "";
		try {
			PackageInfo packInfo = act.getPackageManager().getPackageInfo(
					act.getPackageName(), 0);
			stringBundleVersion = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package yields the empty string instead of a version name.
			e.printStackTrace();
		}
		return stringBundleVersion;
	}

	// 功能: 获取当前操作系统版本号信息
	public static String getOSVersion() {

		String stringOSVersion = android.os.Build.VERSION.RELEASE;

		return stringOSVersion;
	}

	// 功能: 通过手机浏览器打开一个指定网页
	public static void openURL(Activity act, String url){
		// Uses the generic VIEW action so any app that handles the URL's scheme can open it; with
		// no such app, startActivity throws ActivityNotFoundException.
		Intent viewIntent = new Intent();  
		viewIntent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);  
		viewIntent.setData(content_url);  
		act.startActivity(viewIntent);  
	}
	
	//获取网络类型
	public static String getNetworkType(Context context) {

		String netType = "";
		final String TAG = "network_type";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// No active network, or one not connected, gives "UNKNOW". The type names WIFI and MOBILE
		// map case-insensitively to "WiFi" and "MOBILE", and any other name, such as ETHERNET,
		// falls through to the empty string.
		if (networkInfo == null || !networkInfo.isConnected()) {
			Log.v(TAG, "未检测到网络类型！");
			netType = "UNKNOW";
		} else {
			String nType = networkInfo.getTypeName();

			if (nType.equalsIgnoreCase("WIFI")) {
				Log.v(TAG, "当前网络为WiFi！");
				netType = "WiFi";
			} else if (nType.equalsIgnoreCase("MOBILE")) {
				Log.v(TAG, "当前网络为Mobile！");
				netType = "MOBILE";
			}

		}

		return netType;
	}

}
