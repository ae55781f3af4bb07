/*
 * Looks up resource IDs by name at runtime in the calling app's package, so code can use layouts,
 * strings and other resources without compiled R constants; each typed getter passes its type to
 * getResId.
 */
package com.game.sdk.util;

import android.content.Context;

public class ResUtils {
    public static int getAnimId(Context context, String name) {
        return getResId(context, "anim", name);
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, "color", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, "drawable", name);
    }

    public static int getId(Context context, String name) {
        return getResId(context, "id", name);
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, "layout", name);
    }

    public static int getResId(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists, so callers must
        // check for 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, "string", name);
    }

    public static int getStyleId(Context context, String name) {
        return getResId(context, "style", name);
    }

    public static Object getStyleableId(Context context, String name) {
        try {
            // Reads the named static field of the app's generated R$styleable class by reflection;
            // any failure returns null.
            return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
