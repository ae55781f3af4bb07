/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.game.sdk.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "XHDSDK";

    public static void msg(String msg) {
        Log.d(TAG, msg);
    }
}
