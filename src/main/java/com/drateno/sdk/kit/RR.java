package com.drateno.sdk.kit;

import android.content.Context;

/**
 * Looks resources up by name in the app package (the merged app R), so the SDK code does not
 * depend on a library R class.
 */
public class RR {

    /**
     * Returns 0 when the app package has no resource of that name and type.
     */
    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int drawable(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int style(Context context, String name) {
        return getId(context, name, "style");
    }

    public static String stringTo(Context context, String name) {
        // A missing name gives id 0, which getString rejects with Resources.NotFoundException.
        return context.getResources().getString(getId(context, name, "string"));
    }
}
