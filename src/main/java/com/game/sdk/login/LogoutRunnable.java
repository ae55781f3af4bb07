/*
 * Tells the server to end a login session that LoginTask did not apply, using the username from
 * that login response.
 */
package com.game.sdk.login;

import android.util.Log;

import com.game.sdk.XHDSDKService;
import com.game.sdk.domain.ApiResponse;
import com.game.sdk.util.ApiClient;

import org.json.JSONObject;

/**
 * 通知服务端注销本次登录会话的 Runnable。
 */
class LogoutRunnable implements Runnable {

    LogoutRunnable(LoginTask task, ApiResponse result) {
        this.task = task;
        this.result = result;
    }

    final LoginTask task;
    final ApiResponse result;

    @Override
    public void run() {
        try {
            // The response username is written into userInfo and XHDSDKService.userInfo before
            // toBasicJson builds the logout body. Any exception is only printed.
            task.dialog.userInfo.username = result.username;
            XHDSDKService.userInfo = task.dialog.userInfo;
            JSONObject loginOutJson = task.dialog.userInfo.toBasicJson();
            ApiClient.getInstance(LoginDialog.activity).logout(loginOutJson.toString());
            Log.v(LoginDialog.TAG, "onPostExecute -> loginOut -> " + loginOutJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
