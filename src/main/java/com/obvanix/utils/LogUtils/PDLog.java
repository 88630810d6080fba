/*
 * Writes to android.util.Log under the tag PDSDK. isDebug starts false, so d and i print nothing
 * until setIsDebug(true), while e prints regardless.
 */
package com.obvanix.utils.LogUtils;

import android.util.Log;

/**
 * SDK 日志（tag PDSDK）：d、i 只在调试模式（PDInfo.getDebugMoudle）下输出，e 总是输出
 */
public class PDLog {

    private static final String TAG = "PDSDK";
    private static boolean isDebug;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 异常连同堆栈输出，其他对象（如 QQ 的 UiError）输出其文本
     */
    public static void e(Object obj) {
        // A String argument binds to e(String) at compile time; this overload takes everything
        // else. A Throwable with a null message is logged as "null" together with its stack trace.
        if (obj instanceof Throwable) {
            Log.e(TAG, String.valueOf(((Throwable) obj).getMessage()), (Throwable) obj);
        } else {
            Log.e(TAG, String.valueOf(obj));
        }
    }
}
