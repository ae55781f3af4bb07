package com.game.sdk.ui;

import android.app.Activity;

import com.game.sdk.domain.OnLoginListener;

public class LoginActivity extends Activity {
    public static OnLoginListener loginListener;
}
