package com.game.sdk.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.SdkRequest;

import java.util.List;

/**
 * 登录界面的状态与逻辑。
 */
public class LoginDialog {
    static final String TAG = LoginDialog.class.getSimpleName();
    static Activity activity;
    static OnLoginListener loginListener;

    SdkRequest userInfo = new SdkRequest();
    SharedPreferences preferences;
    EditText usernameInput;
    EditText passwordInput;
    TextView autoLoginText;
    boolean autoLogin;
    boolean loginCancelled;
    List userList;
    UserListAdapter userListAdapter;
    PopupWindow userListPopup;
    SdkRequest selectedUser;

    void showLoginForm() {
    }

    void showAutoLoginView() {
    }

    void startAutoLogin() {
    }

    void onConfigLoaded() {
    }
}
