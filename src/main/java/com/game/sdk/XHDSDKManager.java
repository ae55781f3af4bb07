/*
 * Singleton entry point that a game calls to start the SDK, show login and open the charge screen.
 * init must run first: it keeps the application context, creates the float ball, starts
 * XHDSDKService, copies key material and device details into that service's static fields, and
 * queues WarmupTask. showLogin and showPay launch activities and hand their listeners over through
 * static fields on those activities. All login state is read from XHDSDKService.loggedIn, and the
 * native library loads when the class is first initialized.
 */
package com.game.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.game.sdk.domain.DesDeclaration;
import com.game.sdk.domain.DeviceInfo;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.floatview.FloatBallView;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.util.Logger;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.SdkUtil;
import com.game.sdk.util.TaskExecutor;

public class XHDSDKManager {
	
	private static final String TAG = XHDSDKManager.class.getSimpleName();
	
	/**
	 * Set by init and read by the toasts, onDestroy and WarmupTask; it stays null until init runs.
	 */
	static Context sContext;
	
	private FloatBallView mFloatView;
	
	private static XHDSDKManager sInstance;
	
	private XHDSDKManager() {
		
	}
	
	/**
	 * Synchronized so concurrent first calls share one instance; after onDestroy clears it, the
	 * next call builds a fresh manager with no float view until init runs again.
	 */
	public static synchronized XHDSDKManager getInstance() {
		if (sInstance == null) {
			sInstance = new XHDSDKManager();
		}
		return sInstance;
	}
	
	public void hideFloatView(){
		if (mFloatView != null) {
			mFloatView.hide();
		}
	}
	
	public void init(Context context) {
		// Keeps the application context, which outlives the calling activity and is safe to hold
		// in a static field.
		sContext = context.getApplicationContext();
		
		mFloatView = new FloatBallView(context);
		XHDSDKService.startServiceIfNeeded(context);
		
		// Key, IV and key characters are copied once into XHDSDKService static fields so SDK code
		// can read them without holding this manager.
		XHDSDKService.desDeclaration=new DesDeclaration();
		XHDSDKService.desKey=XHDSDKService.desDeclaration.getKeyValue();
		XHDSDKService.desIv=XHDSDKService.desDeclaration.getIv();
		XHDSDKService.desKeyChars=XHDSDKService.desDeclaration.getK();
		
		Logger.msg("实例化");
		// Only logs when called off the main thread; initialization carries on regardless.
		if (Looper.myLooper() != Looper.getMainLooper()){
			Logger.msg("实例化失败,未在主线程调用");
		}
		// Starts the service again even if startServiceIfNeeded already did, so onStartCommand
		// runs once more; the pay channel list is kept and only the notification is posted again.
		Intent intent = new Intent(sContext,XHDSDKService.class);
		sContext.startService(intent);
		
		TelephonyManager phoneMgr = (TelephonyManager)sContext.getSystemService(Context.TELEPHONY_SERVICE);
		DeviceInfo deviceInfo = new DeviceInfo();
		// Reading the phone values can throw without the phone permission; the toast warns the
		// player and userAgent is still filled. A null line number gives phoneInfo such as
		// "null||android9".
		try {
			deviceInfo.deviceId = phoneMgr.getDeviceId();
			deviceInfo.phoneInfo = phoneMgr.getLine1Number()+"||android" + android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			Toast.makeText(sContext, "电话权限被禁用，游戏帐号无法关联您的设备", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		deviceInfo.userAgent = SdkUtil.getUserAgent(sContext);
		XHDSDKService.deviceInfo = deviceInfo;
		
		SdkUtil.loadAppMetaData(sContext);
		
		// Queued last so ApiClient starts up off the caller's thread after sContext is already
		// set.
		TaskExecutor.getInstance().execute(new WarmupTask(this));
	}
	
	/**
	 * Dismisses the float ball, marks the player logged out, stops the service and drops the
	 * singleton, so later use needs getInstance and init again.
	 */
	public void onDestroy(){
		if (mFloatView != null) {
			mFloatView.dismiss();
		}
		XHDSDKService.loggedIn=false;
		Intent service = new Intent(sContext, XHDSDKService.class);
		sContext.stopService(service);
		sInstance = null;
	}
	
	public void showFloatView(){
		// The ball appears only after login has set loggedIn and init has created the view.
		if (XHDSDKService.loggedIn && mFloatView != null) {
			mFloatView.show();	
		}
	}
	
	/**
	 * The listener travels through a static LoginActivity field since an Intent cannot carry it.
	 * Offline, a toast is shown and the activity still opens, but with isQuickLogin forced to
	 * false. NEW_TASK lets a non-activity context start it.
	 */
	public void showLogin(Context context, boolean showLoginui, OnLoginListener loginListener){
		LoginActivity.loginListener = loginListener;
		
		if(NetworkImpl.isNetWorkConneted(context)){  
	    	Intent intent = new Intent(context,LoginActivity.class);
			intent.putExtra("isQuickLogin", showLoginui);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
	    }else{  
	    	Toast.makeText(sContext, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
	    	Intent intent = new Intent(context,LoginActivity.class);
			intent.putExtra("isQuickLogin", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
	    }
	}
	
	/**
	 * Returns after a toast at the first failed check: network, login, then the amount. amount
	 * must be all digits, so "600" becomes 600 while "6.00" or "-5" are refused; a digit string
	 * past int range, such as "3000000000", passes the pattern but makes parseInt throw. The
	 * callback URL is sent empty.
	 */
	public void showPay(Context context, String roleId, String amount, String serverId, String productName, String productDetail, String attach, OnPaymentListener listener){
		if(!NetworkImpl.isNetWorkConneted(context)){  
	    	Toast.makeText(sContext, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
	        return;
	    }
		if(!XHDSDKService.loggedIn){
			Toast.makeText(sContext, "请先登录！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!NetworkImpl.isNetWorkConneted(context)){  
	    	Toast.makeText(sContext, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
	        return;
	    }
		if(amount==null||"".equals(amount) || !amount.matches("[0-9]+")){
			Toast.makeText(sContext, "请输入金额,金额为数字", Toast.LENGTH_SHORT).show();
			return;
		}
		int money = Integer.parseInt(amount);
		
			Intent intent = new Intent(context,ChargeActivity.class);
			ChargeActivity.paymentListener = listener;
			intent.putExtra("roleid", roleId);
			intent.putExtra("money", money);
			intent.putExtra("serverid", serverId);
			intent.putExtra("productname", productName);
			intent.putExtra("productdesc", productDetail);
			intent.putExtra("fcallbackurl", "");
			intent.putExtra("attach", attach);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
	}
	
	/**
	 * Same checks and extras as the other overload, but forwards callbackurl and hides the float
	 * ball once the charge screen has been started.
	 */
	public void showPay(Context context, String roleId, String amount, String serverId, String productName, String productDetail, String callbackurl, String attach, OnPaymentListener listener){
		if(!NetworkImpl.isNetWorkConneted(context)){  
	    	Toast.makeText(sContext, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
	        return;
	    }
		if(!XHDSDKService.loggedIn){
			Toast.makeText(sContext, "请先登录！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!NetworkImpl.isNetWorkConneted(context)){  
	    	Toast.makeText(sContext, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
	        return;
	    }
		if(amount ==null || "".equals(amount) || !amount.matches("[0-9]+")){
			Toast.makeText(sContext, "请输入金额,金额为数字", Toast.LENGTH_SHORT).show();
			return;
		}
		int money = Integer.parseInt(amount);
		
			Intent intent = new Intent(context,ChargeActivity.class);
			ChargeActivity.paymentListener = listener;
			intent.putExtra("roleid", roleId);
			intent.putExtra("money", money);
			intent.putExtra("serverid", serverId);
			intent.putExtra("productname", productName);
			intent.putExtra("productdesc", productDetail);
			intent.putExtra("fcallbackurl", callbackurl);
			intent.putExtra("attach", attach);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			getInstance().hideFloatView();
	}

	static {
		// Runs once when the class is first initialized, before getInstance can return.
		System.loadLibrary("xhdsdk");
	}

}
