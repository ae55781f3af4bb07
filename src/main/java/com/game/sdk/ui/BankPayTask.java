/*
 * Creates a bank-card payment order with the server on a background thread. It uses the amount,
 * role, server, product and merchant order number from ShenFuPayBankActivity, plus the user, game,
 * device and agent values in XHDSDKService. On the UI thread, a response with code 1 continues to
 * the activity's submitPayment. Anything else closes both this activity and ChargeActivity.
 */
package com.game.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.game.sdk.XHDSDKService;
import com.game.sdk.domain.ApiResponse;
import com.game.sdk.util.ActivityStack;
import com.game.sdk.util.ApiClient;
import com.game.sdk.util.LoadingDialog;

class BankPayTask extends AsyncTask {
	final ShenFuPayBankActivity activity;

	protected ApiResponse createOrder() {
		// Stays null if the request throws, and onOrderResult reports that as a server error.
		ApiResponse r=null;
		try {
			r = ApiClient.getInstance(activity.context).createBankOrder("sft", activity.amount, XHDSDKService.userInfo.username, activity.roleId, activity.serverId, XHDSDKService.gameId, activity.merchantOrderNo, XHDSDKService.deviceInfo.deviceId, XHDSDKService.appId,
					XHDSDKService.agent, activity.productName, activity.productDesc,activity.attach);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	protected void onOrderResult(ApiResponse r) {
		super.onPostExecute(r);
		try {
			LoadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(null != r && r.code == 1){
			activity.submitPayment();
		}else{
			// A null response gets a fixed server-error text; otherwise the server's own message
			// is shown.
			String toastText = null == r ? "服务端异常请稍候重试！" : r.message;
			Toast.makeText(activity.context, toastText, Toast.LENGTH_SHORT).show();
			activity.finish();
			// ChargeActivity is closed through ActivityStack too, so a failed order does not leave
			// the charge screen open.
			ActivityStack.getInstance().finishActivity("ChargeActivity");
		}
	}

	BankPayTask(ShenFuPayBankActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return createOrder();
	}

	@Override
	protected void onPostExecute(Object result) {
		onOrderResult((ApiResponse) result);
	}
}
