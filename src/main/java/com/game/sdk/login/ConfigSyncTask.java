/*
 * Fetches remote configuration in the background and stores each pair from its data array through
 * UserDao. Back on the main thread it dismisses the loading indicator, then either clears the
 * first-install flag and calls LoginDialog.onConfigLoaded, or shows a toast. LoginDialog.activity
 * and the dialog's preferences must be set before the task runs.
 */
package com.game.sdk.login;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.game.sdk.XHDSDKService;
import com.game.sdk.data.db.UserDao;
import com.game.sdk.domain.ApiResponse;
import com.game.sdk.util.ApiClient;
import com.game.sdk.util.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 异步任务：请求配置信息并保存到本地。
 */
class ConfigSyncTask extends AsyncTask<Void, Void, ApiResponse> {

    ConfigSyncTask(LoginDialog dialog) {
    	this.dialog = dialog;
	}

	final LoginDialog dialog;

	@Override
	protected ApiResponse doInBackground(Void... voids) {
		try {
			ApiResponse apiResponse = new ApiResponse();
			String config = ApiClient.getInstance(LoginDialog.activity).getConfig(XHDSDKService.appId, XHDSDKService.deviceInfo.deviceId);

			// A null or empty response sets code 1 with an empty message, which onPostExecute
			// handles the same way as a loaded config.
			if (config == null || "".equals(config)) {
				apiResponse.code = 1;
				apiResponse.message = "";
			} else {
				JSONObject root = new JSONObject(config);

				JSONArray array = root.getJSONArray("data");
				int length = array.length();
				for (int index = 0; index < length; index++) {
					JSONObject entry = array.getJSONObject(index);
					// Each entry needs string fields "a" and "b". A missing field throws
					// JSONException, which is caught below, so entries saved before it remain
					// stored and the task returns null.
					UserDao.getInstance(LoginDialog.activity).saveUser(entry.getString("a"), entry.getString("b"));
				}

				// A missing or JSON-null code becomes 0, which takes the toast branch in
				// onPostExecute.
				apiResponse.code = root.isNull("code") ? 0 : root.getInt("code");
				apiResponse.message = root.isNull("msg") ? "" : root.getString("msg");
			}
			return apiResponse;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ApiResponse apiResponse) {
		try {
            LoadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
		super.onPostExecute(apiResponse);
		// Only code 1 clears isfirst_install_config and continues the flow. A null result toasts
		// the generic server-error text, and any other code toasts the server's message.
		if (apiResponse!=null&&apiResponse.code == 1) {
			SharedPreferences.Editor edit = dialog.preferences.edit();
			edit.putBoolean("isfirst_install_config", false);
			edit.commit();
			dialog.onConfigLoaded();
		} else {
			Toast.makeText(LoginDialog.activity, apiResponse!=null?apiResponse.message:"服务器内部错误，请您联系客服", Toast.LENGTH_SHORT).show();
		}

	}
}
