/*
 * Hosts the login screen: it inflates ttw_login and hands the activity to a new LoginDialog, which
 * finds and drives the views.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.login.LoginDialog;
import com.game.sdk.util.ResUtils;

/**
 * 登录界面：XHDSDKManager.showLogin 启动，界面的状态与逻辑在 LoginDialog。
 */
public class LoginActivity extends Activity {
	public static OnLoginListener loginListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(this, "ttw_login"));
		// Must follow setContentView, because LoginDialog looks up the views at once; a missing
		// "isQuickLogin" extra means false.
		new LoginDialog(this, getIntent().getBooleanExtra("isQuickLogin", false));
	}
}
