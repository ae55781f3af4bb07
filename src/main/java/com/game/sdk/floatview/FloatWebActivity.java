package com.game.sdk.floatview;

import android.app.Activity;

public class FloatWebActivity extends Activity {
}
