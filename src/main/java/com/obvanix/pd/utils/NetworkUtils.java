/*
 * Sorts the device's current connection into one int code by asking ConnectivityManager for the
 * active network. It returns 0 when there is no context, no network or no connected network, then
 * 1 for Wi-Fi, 2 for mobile and 3 for any other type.
 */
package com.obvanix.pd.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static final int NET_NONE = 0;
    private static final int NET_WIFI = 1;
    private static final int NET_MOBILE = 2;
    private static final int NET_OTHER = 3;

    /**
     * 当前网络：0 无网络（或还没有 context），1 WiFi，2 移动网络，3 其他
     */
    public static int getNetState(Context context) {
        if (context == null) {
            return NET_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none, the same as a missing
        // one.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NET_MOBILE;
        }
        return NET_OTHER;
    }
}
