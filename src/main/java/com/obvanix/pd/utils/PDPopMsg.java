/*
 * Shows a short Toast at once, built either from a ready string or from a string resource id
 * looked up by name.
 */
package com.obvanix.pd.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示（Toast）
 */
public class PDPopMsg {

    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param resId 字符串资源 id（ResourceUtils.getString 的结果）
     */
    public static void showMsg(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
