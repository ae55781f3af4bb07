/*
 * Drives the login screen that LoginActivity has already inflated: it finds the views by resource
 * name, wires the three clickable views and starts loading the saved accounts. On first install it
 * first runs ConfigSyncTask behind a loading dialog. A manual login copies the typed credentials
 * into userInfo and starts LoginTask with false; startAutoLogin does the same from the filled
 * fields with true. The activity and the login listener are static fields, so the newest
 * LoginDialog replaces them for every instance and task that reads them.
 */
package com.game.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.data.db.UserDao;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.SdkRequest;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.util.LoadingDialog;
import com.game.sdk.util.ResUtils;

import java.util.List;

/**
 * 登录界面的状态与逻辑。
 */
public class LoginDialog implements View.OnClickListener {
    static final String TAG = LoginDialog.class.getSimpleName();
    /**
     * Static, so every instance and task sees the activity of the most recently created dialog.
     */
    static Activity activity;
    static OnLoginListener loginListener;

    SdkRequest userInfo = new SdkRequest();
    SharedPreferences preferences;
    EditText usernameInput;
    EditText passwordInput;
    TextView autoLoginText;
    boolean autoLogin;
    /**
     * Set when the user switches account; a new manual login clears it again.
     */
    boolean loginCancelled;
    List userList;
    UserListAdapter userListAdapter;
    PopupWindow userListPopup;
    SdkRequest selectedUser;

    /**
     * 接管 activity 已设好的 ttw_login 界面。
     *
     * @param autoLogin 有保存的帐号时是否自动登录
     */
    public LoginDialog(Activity activity, boolean autoLogin) {
        LoginDialog.activity = activity;
        // Copies whatever listener LoginActivity holds at construction time; a later change there
        // is not seen here.
        loginListener = LoginActivity.loginListener;
        this.autoLogin = autoLogin;
        usernameInput = (EditText) findView("et_username");
        passwordInput = (EditText) findView("et_pwd");
        autoLoginText = (TextView) findView("tv_quick_username");
        findView("btn_login").setOnClickListener(this);
        findView("iv_userselect").setOnClickListener(this);
        findView("tv_cut_login").setOnClickListener(this);

        preferences = activity.getSharedPreferences("xhdsdk_login", Context.MODE_PRIVATE);
        // The key defaults to true, so a missing preference counts as a first install.
        if (preferences.getBoolean("isfirst_install_config", true)) {
            // 首次安装：先取回服务器上本设备的帐号
            LoadingDialog.show(activity, "正在加载...");
            new ConfigSyncTask(this).execute();
        } else {
            new LocalUserLoadTask(this).execute();
        }
    }

    private View findView(String name) {
        return activity.findViewById(ResUtils.getId(activity, name));
    }

    @Override
    public void onClick(View view) {
        // Ids are looked up by name on every click; the three branches match the three views
        // registered in the constructor.
        if (view.getId() == ResUtils.getId(activity, "btn_login")) {
            login();
        } else if (view.getId() == ResUtils.getId(activity, "iv_userselect")) {
            showUserList();
        } else if (view.getId() == ResUtils.getId(activity, "tv_cut_login")) {
            // 切换帐号：放弃进行中的自动登录
            loginCancelled = true;
            showLoginForm();
        }
    }

    private void login() {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        // Either field being empty stops here with a toast, before userInfo is changed.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "请输入帐号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        userInfo.username = username;
        userInfo.password = password;
        // Cleared so that an earlier switch-account click does not count against this new attempt.
        loginCancelled = false;
        LoadingDialog.show(activity, "正在登录...");
        new LoginTask(this, false).execute();
    }

    private void showUserList() {
        // Reloaded from the database each time the list opens, so accounts saved since the last
        // opening appear.
        userList = UserDao.getInstance(activity).getUserList();
        userListAdapter = new UserListAdapter(this);
        View content = View.inflate(activity, ResUtils.getLayoutId(activity, "ttw_pw_list"), null);
        ListView listView = (ListView) content.findViewById(ResUtils.getId(activity, "lv_pw"));
        listView.setAdapter(userListAdapter);
        listView.setOnItemClickListener(new UserSelectListener(this));
        // Same width as the username field, focusable, and anchored directly below that field.
        userListPopup = new PopupWindow(content, usernameInput.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        userListPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        userListPopup.showAsDropDown(usernameInput);
    }

    void showLoginForm() {
        findView("ll_quick_login").setVisibility(View.GONE);
        findView("rl_login").setVisibility(View.VISIBLE);
    }

    void showAutoLoginView() {
        findView("rl_login").setVisibility(View.GONE);
        findView("ll_quick_login").setVisibility(View.VISIBLE);
    }

    void startAutoLogin() {
        // Reads the input fields, so they must already hold the account to use when this is
        // called.
        userInfo.username = usernameInput.getText().toString();
        userInfo.password = passwordInput.getText().toString();
        new LoginTask(this, true).execute();
    }

    /**
     * Continues with the same local account load that the constructor starts directly when no sync
     * is needed.
     */
    void onConfigLoaded() {
        new LocalUserLoadTask(this).execute();
    }
}
