/*
 * Fetches the user's balance on a background thread and stores it in the shared
 * XHDSDKService.ptbBalance field. doInBackground runs queryBalance, which sends a JSON body with
 * the app id and username through ApiClient. onPostExecute then passes the response to
 * applyBalance on the UI thread, which updates the field, shows a toast and writes the balance
 * into the activity's view.
 */
package com.game.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.game.sdk.XHDSDKService;
import com.game.sdk.domain.ApiResponse;
import com.game.sdk.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceRefreshTask extends AsyncTask {
	final PtbActivity activity;

	protected ApiResponse queryBalance() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("a", XHDSDKService.appId);
			jsonObject.put("b", XHDSDKService.userInfo.username);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ApiClient.getInstance(activity.context).getBalance(jsonObject.toString());
	}

	protected  void applyBalance(ApiResponse r){
		if(null != r){
			String message="";
			// Code 1 parses data as the new balance, and -2 counts as a successful refresh with a
			// balance of 0. Any other code keeps the old value. If data is not an integer, the
			// balance is unchanged and the toast text stays empty.
			if(r.code==1){
				try {
					XHDSDKService.ptbBalance = Integer.parseInt(r.data);
					message="余额刷新成功！";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(r.code == -2){
				XHDSDKService.ptbBalance = 0;
				message="余额刷新成功！";
			}else{
				message="余额刷新失败！";
			}
			Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
			activity.ttbRestView.setText(String.valueOf(XHDSDKService.ptbBalance));

			// Click tracking is reset after every non-null response, whether the refresh succeeded
			// or not.
			activity.lastClickTime = System.currentTimeMillis();
			activity.clickCount = 1;
		}
	}
	BalanceRefreshTask(PtbActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return queryBalance();
	}

	@Override
	protected void onPostExecute(Object result) {
		applyBalance((ApiResponse) result);
	}
}
