/*
 * Stand-in for the maker's analytics SDK (its service manager), which can't be had here.
 * It only keeps the application context the SDK hands it, for MBILogManager's callers.
 */
package com.obvanix.sdk.mbi.manager;

import android.content.Context;

public class MBIServiceManager {

    private static Context context;

    /**
     * Keeps the application context of the first context given; later calls change nothing.
     */
    public static synchronized void init(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** null until init has been called */
    public static Context getContext() {
        return context;
    }
}
