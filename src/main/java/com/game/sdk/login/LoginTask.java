/*
 * Posts the dialog's userInfo as JSON to the login API in the background, then on the main thread
 * either completes the login or discards it. On success it replaces the stored credentials, sets
 * XHDSDKService's shared login state and notifies LoginDialog.loginListener. It then starts
 * XHDSDKService with a login_success extra and finishes the activity. A successful result that is
 * no longer wanted is handed to LogoutRunnable instead.
 */
package com.game.sdk.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.game.sdk.XHDSDKService;
import com.game.sdk.data.db.UserDao;
import com.game.sdk.domain.ApiResponse;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LoginInfo;
import com.game.sdk.util.ApiClient;
import com.game.sdk.util.LoadingDialog;
import com.game.sdk.util.TaskExecutor;

/**
 * LoginTask 登录异步任务，执行登录请求并处理结果。
 */
public class LoginTask extends AsyncTask<Void, Void, ApiResponse> {

    final LoginDialog dialog;

    /**
     * True for auto-login, where the result is applied even without an open loading dialog.
     */
    private boolean autoLogin;

    /**
     * 构造登录任务。
     *
     * @param dialog 登录弹窗引用
     * @param autoLogin 是否为自动登录
     */
    public LoginTask(LoginDialog dialog, boolean autoLogin) {
        this.dialog = dialog;
        this.autoLogin = autoLogin;
    }

    @Override
    protected ApiResponse doInBackground(Void... voids) {
        // userInfo is read when the task runs, so it must be filled in before execute.
        return ApiClient.getInstance(LoginDialog.activity).login(dialog.userInfo.toJson().toString());
    }

    @Override
    protected void onPostExecute(final ApiResponse apiResponse) {
        // The result is applied only if the dialog was not cancelled and either this is auto-login
        // or the loading dialog is still showing. A manual login whose loading dialog was closed
        // falls to the else branch.
        if ((autoLogin || LoadingDialog.isShowing()) && !dialog.loginCancelled) {
            super.onPostExecute(apiResponse);
            try {
                LoadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoginInfo loginInfo = new LoginInfo();
            if (apiResponse!=null&&apiResponse.code == 1) {
                //如果此用户已存在，先删除旧记录再保存
                if (UserDao.getInstance(LoginDialog.activity).hasUser(apiResponse.username)) {
                    UserDao.getInstance(LoginDialog.activity).deleteUser(apiResponse.username);
                }
                UserDao.getInstance(LoginDialog.activity).saveUser(apiResponse.username, apiResponse.password);
                XHDSDKService.userInfo = dialog.userInfo;

                XHDSDKService.loggedIn = true;
                XHDSDKService.gameKey = apiResponse.gameKey;
                loginInfo.logintime = apiResponse.timestamp;
                loginInfo.sign = apiResponse.sign;
                loginInfo.username = apiResponse.username;
                LoginDialog.loginListener.loginSuccess(loginInfo);

                Intent intent = new Intent(LoginDialog.activity, XHDSDKService.class);
                intent.putExtra("login_success", "login_success");
                LoginDialog.activity.startService(intent);
                LoginDialog.activity.finish();
            } else {
                dialog.showLoginForm();
                // A null response becomes code 0 with the generic server-error text, which goes to
                // both the listener and the toast.
                LoginErrorMsg loginErrorMsg = new LoginErrorMsg(apiResponse!=null?apiResponse.code:0, apiResponse!=null?apiResponse.message:"服务器内部错误，请您联系客服");
                LoginDialog.loginListener.loginError(loginErrorMsg);
                Toast.makeText(LoginDialog.activity, apiResponse!=null?apiResponse.message:"服务器内部错误，请您联系客服", Toast.LENGTH_SHORT).show();
            }
        }else {
            // 登录结果不再使用时，通知服务端注销本次会话
            if (apiResponse!=null&&apiResponse.code == 1) {
                // Only a successful login is logged out, and that call runs on TaskExecutor, off
                // the main thread.
                TaskExecutor.getInstance().execute(new LogoutRunnable(this, apiResponse));
            }

        }
    }
}
