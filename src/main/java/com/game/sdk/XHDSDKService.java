/*
 * Foreground Android service that also holds the SDK's shared state in public static fields: login
 * flag, app settings, device info, key material and pay channels. Each start command queues
 * LoginReportTask when the intent asks for it, builds the pay channel list once, and posts the
 * foreground notification. START_STICKY asks the system to recreate it after it is killed.
 * startServiceIfNeeded checks the running services before starting it.
 */
package com.game.sdk;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.game.sdk.domain.DesDeclaration;
import com.game.sdk.domain.DeviceInfo;
import com.game.sdk.domain.PayChannel;
import com.game.sdk.domain.SdkRequest;
import com.game.sdk.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class XHDSDKService extends Service{

	public static boolean loggedIn = false;//是否已登陆标志  true为已登陆
	public static String platform;
	public static String appId;
	public static String agent;
	public static String roleName;
	public static String gameKey;
	public static int ptbRate;
	public static String gameId;
	public static int sdkState = 1;//sdk状态标志
	public static String sdkVersion;
	/**
	 * Written by LoginReportTask with the value the login report returns.
	 */
	public static int ptbBalance;
	public static SdkRequest userInfo;
	public static DeviceInfo deviceInfo;//设备信息
	/**
	 * Raw list holding the four PayChannel entries built on the first start command; null until
	 * then.
	 */
	public static List payChannels;
	
	public static byte[] desKey;
	public static byte[] desIv;
	public static char[] desKeyChars;
	static DesDeclaration desDeclaration;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = "";
		// A sticky restart can deliver a null intent; the catch turns that into no action instead
		// of a crash.
		try {
			action = intent.getStringExtra("login_success");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The extra's value, not only its presence, must equal "login_success" to queue the
		// report.
		if("login_success".equals(action)){
			TaskExecutor.getInstance().execute(new LoginReportTask(this));
		}
		
		if (payChannels == null) {
			payChannels = new ArrayList();
			// Runs for i from 1 to 4, and each i picks exactly one channel, so ids 1 to 4 are
			// added in order.
			for(int i=1;i<5;i++){
		    	PayChannel channel = null;
		    	if(i==1){
		    		channel = new PayChannel(i, "银联支付", "银联支付", "sfpaybank");
		    	}
		    	if(i==2){
		    		channel = new PayChannel(i, "微信支付", "微信支付", "nowpay");
		    	}
		    	if(i==3){
		    		channel = new PayChannel(i, "平台币支付", "平台币支付", "ptb");
		    	}
		    	if(i==4){
		    		channel = new PayChannel(i, "充值卡支付", "充值卡支付", "cardpay");
		    	}
				payChannels.add(channel);
		    }
		}
		showForegroundNotification();
		return START_STICKY;
	}
	
	/**
	 * Called on every start command; reusing id 1 replaces the same notification, and the
	 * PendingIntent wraps an empty Intent.
	 */
	private void showForegroundNotification() {
		Notification notification = new Notification(android.R.drawable.sym_def_app_icon, "",
						System.currentTimeMillis());

		Intent nIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
						nIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.setLatestEventInfo(this, "", "",
						contentIntent);
		startForeground(1, notification);
	}
	
	public static void startServiceIfNeeded(Context context){
		if (!isServiceRunning(context)) {
			Intent startService = new Intent(context, XHDSDKService.class);
			startService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(startService);
		}
	}
	
	/**
	 * Matches by class name across every service ActivityManager reports; a null or empty list
	 * counts as not running.
	 */
	public static boolean isServiceRunning(Context context){
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
		if ((list == null) || (list.size() == 0)) {
			return false;
		}
		for (int i=0; i<list.size(); i++) {
			if (list.get(i).service.getClassName().equals(XHDSDKService.class.getName())) {
				return true;
			}
		}
		return false;
	}
	
}
