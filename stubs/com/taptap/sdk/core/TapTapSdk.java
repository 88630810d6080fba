/*
 * Stand-in for the TapTap SDK's com.taptap.sdk.core.TapTapSdk: keeps the app's context and client
 * id once started, for TapTapReview.
 */
package com.taptap.sdk.core;

import android.content.Context;
import android.util.Log;

public class TapTapSdk {

    private static Context context;
    private static String clientId;

    public static void init(Context c, TapTapSdkOptions options) {
        context = c.getApplicationContext();
        clientId = options.clientId;
        if (options.enableLog) {
            Log.d("TapTapStandIn", "init clientId=" + clientId);
        }
    }

    /** The started app's context (null before init). */
    public static Context getContext() {
        return context;
    }

    public static String getClientId() {
        return clientId;
    }
}
