/*
 * Returns a device id. It uses ANDROID_ID when the system gives a non-empty one. Otherwise it
 * generates a random UUID on the first call, stores it in the private pdsdk_device preferences and
 * reads it back on later calls, so the fallback id stays the same until the app's data is cleared.
 */
package com.obvanix.utils.SystemUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class SystemUtils {

    private static final String DEVICE_SP_NAME = "pdsdk_device";
    private static final String DEVICE_ID_KEY = "device_id";

    /**
     * 设备标识：ANDROID_ID；取不到时用一个随机 UUID，存进 SharedPreferences，以后一直用它
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences(DEVICE_SP_NAME, Context.MODE_PRIVATE);
        String deviceId = sp.getString(DEVICE_ID_KEY, "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString(DEVICE_ID_KEY, deviceId).apply();
        }
        return deviceId;
    }
}
