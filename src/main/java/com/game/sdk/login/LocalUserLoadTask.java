/*
 * Reads the last saved user from UserDao in the background. On the main thread it fills the login
 * inputs and chooses between the auto-login view and the plain login form.
 */
package com.game.sdk.login;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.data.db.UserDao;
import com.game.sdk.domain.SdkRequest;
import com.game.sdk.util.Logger;

/**
 * 异步任务：从本地 SQLite 读取上次登录用户信息。
 */
class LocalUserLoadTask extends AsyncTask<Void, Void, SdkRequest> {

    LocalUserLoadTask(LoginDialog dialog) {
        this.dialog = dialog;
    }

    final LoginDialog dialog;

    @Override
    protected SdkRequest doInBackground(Void... voids) {
        SdkRequest sdkRequest = null;
        try {
            // Any exception is logged and swallowed, which leaves null, so the login form is
            // shown.
            sdkRequest = UserDao.getInstance(LoginDialog.activity).getLastUser();
        } catch (Exception e) {
            Logger.msg(e.getMessage() + "");
            e.printStackTrace();
        }
        return sdkRequest;
    }

    @Override
    protected void onPostExecute(SdkRequest sdkRequest) {
        Log.d(LoginDialog.TAG, "getSQLiteUser -> onPostExecute");
        // Both username and password must be non-empty to prefill the inputs. Otherwise the manual
        // form is shown.
        if (sdkRequest != null && !TextUtils.isEmpty(sdkRequest.username) && !TextUtils.isEmpty(sdkRequest.password)) {
            // When TempUser is active, its credentials are displayed instead of the stored ones,
            // although the stored record still decides whether this branch runs.
            if(TempUser.active){
                //临时用户信息
                dialog.usernameInput.setText(TempUser.username);
                dialog.passwordInput.setText(TempUser.password);
                dialog.autoLoginText.setText(TempUser.username + ",");
            }else{
                dialog.usernameInput.setText(sdkRequest.username);
                dialog.passwordInput.setText(sdkRequest.password);
                dialog.autoLoginText.setText(sdkRequest.username + ",");
            }
            // The dialog's autoLogin flag decides whether login starts at once after the
            // auto-login view appears.
            if (dialog.autoLogin) {
                dialog.showAutoLoginView();
                dialog.startAutoLogin();
            } else {
                dialog.showLoginForm();
            }
        } else {
            dialog.showLoginForm();
        }
        super.onPostExecute(sdkRequest);
    }
}
