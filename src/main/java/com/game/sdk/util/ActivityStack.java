/*
 * Keeps one process-wide map from a name to a payment activity, so a later screen can close an
 * earlier one by that name.
 */
package com.game.sdk.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称登记支付界面，便于后续界面关闭前面的界面。
 */
public class ActivityStack {
    private static ActivityStack sInstance;
    private final Map<String, Activity> activities = new HashMap<>();

    public static synchronized ActivityStack getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityStack();
        }
        return sInstance;
    }

    /**
     * Registering a second activity under the same name replaces the first, which finishActivity
     * can then no longer reach.
     */
    public void addActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    /**
     * The entry is removed first, so a repeated call does nothing, and an activity that is already
     * finishing is left alone.
     */
    public void finishActivity(String name) {
        Activity activity = activities.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
