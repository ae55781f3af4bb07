package com.game.sdk.util;

import android.content.Context;

public class ResUtils {
    public static int getAnimId(Context activity, String str) {
        return getResId(activity, "anim", str);
    }

    public static int getColorId(Context activity, String str) {
        return getResId(activity, "color", str);
    }

    public static int getDrawableId(Context activity, String str) {
        return getResId(activity, "drawable", str);
    }

    public static int getId(Context activity, String str) {
        return getResId(activity, "id", str);
    }

    public static int getLayoutId(Context activity, String str) {
        return getResId(activity, "layout", str);
    }

    public static int getResId(Context activity, String str, String str2) {
        return activity.getResources().getIdentifier(str2, str, activity.getPackageName());
    }

    public static int getStringId(Context activity, String str) {
        return getResId(activity, "string", str);
    }

    public static int getStyleId(Context activity, String str) {
        return getResId(activity, "style", str);
    }

    public static Object getStyleableId(Context activity, String str) {
        try {
            return Class.forName(activity.getPackageName() + ".R$styleable").getField(str).get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
