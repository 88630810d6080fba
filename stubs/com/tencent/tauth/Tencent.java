/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (the QQ SDK is not served by a package
 * registry). It plays the QQ app installed on the phone, signed in with one QQ user: that user's
 * openid is made once and kept in this app's SharedPreferences. login answers at once (on the main
 * looper) with {ret, openid, access_token, expires_in}, where access_token is
 * "qq-" + openid + "-" + a fresh random id, which the stand-in account server accepts as a QQ
 * token and keys the account by the openid inside it. shareToQQ checks the share (title and
 * target url are required) and answers the same way. Nothing comes back as an activity result, so
 * onActivityResultData finds nothing of QQ's.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.share.QQShare;

import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private static final String TAG = "QQStandIn";

    private final String appId;
    private final Context context;
    private String accessToken;
    private String openId;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return true;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        String user = qqUser();
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", user);
            response.put("access_token", "qq-" + user + "-" + newId());
            response.put("expires_in", "7776000");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Log.d(TAG, "login appId=" + appId + " scope=" + scope + " openid=" + user);
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final boolean complete = !TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TITLE))
                && !TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        Log.d(TAG, "shareToQQ " + params.getString(QQShare.SHARE_TO_QQ_TITLE) + " " + params.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        answer(new Runnable() {
            @Override
            public void run() {
                if (complete) {
                    listener.onComplete(new JSONObject());
                } else {
                    listener.onError(new UiError(-6, "title and targetUrl are required", null));
                }
            }
        });
    }

    private String qqUser() {
        SharedPreferences sp = context.getSharedPreferences("qq_standin", Context.MODE_PRIVATE);
        String user = sp.getString("openid", null);
        if (user == null) {
            user = newId();
            sp.edit().putString("openid", user).apply();
        }
        return user;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
