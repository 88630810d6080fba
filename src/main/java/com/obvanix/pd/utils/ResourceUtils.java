/*
 * Looks up resource ids by name and type in the host app's package, so lookups work without an R
 * class of the SDK's own. An unknown name yields 0, as Resources.getIdentifier does. Every method
 * except getLayoutId uses the context stored by init, so init must run first; otherwise mContext
 * is null and the call throws NullPointerException.
 */
package com.obvanix.pd.utils;

import android.content.Context;

/**
 * 按名字查资源 id（getIdentifier，用应用的包名），SDK 不引用自己的 R。init 之后使用。
 */
public class ResourceUtils {

    private static Context mContext;

    public static void init(Context context) {
        // Storing the application context instead of the one passed in keeps an Activity out of a
        // static field.
        mContext = context.getApplicationContext();
    }

    public static int getLayoutId(String name, Context context) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getString(String name) {
        return getIdentifier(name, "string");
    }

    public static int getStyleId(String name) {
        return getIdentifier(name, "style");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getDimenId(String name) {
        return getIdentifier(name, "dimen");
    }

    private static int getIdentifier(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
