/*
 * Stand-in for the carrier one-key number service (the number-authentication SDK,
 * com.mobile.auth.gatewayauth, is not served by a package registry). The carrier's gateway knows
 * the SIM's number: here it is the phone's line number (TelephonyManager.getLine1Number).
 * getLoginToken answers on the main looper: with a number, code "600000" and the token
 * "num-" + number + "-" + a fresh random id, which the stand-in account server exchanges for that
 * number (openname "aliyun"); without one (no SIM number, or no permission to read it),
 * code "600011" through onTokenFailed.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

public class PhoneNumberAuthHelper {

    private final TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void getLoginToken(Context context, int timeout) {
        String number = null;
        try {
            number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            Log.d("NumberAuthStandIn", "no permission to read the number: " + e.getMessage());
        }
        final boolean ok = !TextUtils.isEmpty(number);
        final JSONObject ret = new JSONObject();
        try {
            if (ok) {
                ret.put("code", "600000");
                ret.put("msg", "获取token成功");
                ret.put("token", "num-" + number + "-" + UUID.randomUUID().toString().replace("-", ""));
            } else {
                ret.put("code", "600011");
                ret.put("msg", "获取本机号码失败");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onTokenSuccess(ret.toString());
                } else {
                    listener.onTokenFailed(ret.toString());
                }
            }
        });
    }
}
