/*
 * Stand-in for the maker's analytics SDK (its game-event log), which can't be had here.
 * Events are not sent anywhere: each one is written to the Android log (tag MBI).
 */
package com.obvanix.sdk.mbi.manager;

import android.content.Context;
import android.util.Log;

public class MBILogManager {

    /**
     * @param context may be null (before the SDK's init has handed over its context)
     * @param json    the event's data as JSON text, or ""
     */
    public static void printGameEventLog(Context context, String event, String json) {
        Log.i("MBI", event + " " + json);
    }
}
