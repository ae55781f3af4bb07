/*
 * Runs ShenFuPayBankActivity.createPaymentOrder with the given name-value pairs on a background
 * thread and reads the returned map on the UI thread. A SUCCESS returnCode writes sessionToken
 * into the activity, and BankCardCheckTask later passes it on. Any other code shows returnMessage
 * and closes both this activity and ChargeActivity. A null map, from a failed call or an
 * exception, only shows a toast and leaves the activity open.
 */
package com.game.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;

import com.game.sdk.util.ActivityStack;
import com.game.sdk.util.LoadingDialog;

/**
 * Requests a session token for the bank payment and stores it in sessionToken for later steps.
 */
class SessionTokenTask extends AsyncTask {
	final ShenFuPayBankActivity activity;
	final NameValuePair[] pairs;

	protected Map requestSessionToken() {
		Map resultMap = null;
		try {
			resultMap = ShenFuPayBankActivity.createPaymentOrder(pairs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	protected void onSessionTokenResult(Map result) {
		try {
			LoadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(null == result){
			Toast.makeText(activity.context, "请求失败", Toast.LENGTH_SHORT).show();
		}else{
			// The map must hold returnCode, plus sessionToken or returnMessage depending on the
			// result. A missing key makes toString fail here on the UI thread.
			if (result.get("returnCode").toString().equals("SUCCESS")) {
				activity.sessionToken = result.get("sessionToken").toString();
			} else {
				Toast.makeText(activity.context, result.get("returnMessage").toString(), Toast.LENGTH_SHORT).show();
				activity.finish();
				ActivityStack.getInstance().finishActivity("ChargeActivity");
			}
		}
	}
	SessionTokenTask(ShenFuPayBankActivity activity, NameValuePair[] pairs) {
		this.activity = activity;
		this.pairs = pairs;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestSessionToken();
	}

	@Override
	protected void onPostExecute(Object result) {
		onSessionTokenResult((Map) result);
	}
}
