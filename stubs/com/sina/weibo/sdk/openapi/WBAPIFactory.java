/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.openapi.WBAPIFactory (the Weibo SDK is not
 * served by a package registry). The client it makes plays the Weibo app installed on the phone,
 * signed in with one Weibo user whose uid is made once and kept in this app's SharedPreferences.
 * authorizeClient answers at once (on the main looper) with that uid and the token
 * "wb-" + uid + "-" + a fresh random id, which the stand-in account server accepts as a Weibo
 * token and keys the account by the uid inside it. shareMessage checks the post (its text is
 * required) and keeps the answer until the app hands its next activity result to doResultIntent,
 * as the Weibo app's answer comes back to the app.
 */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.UUID;

public class WBAPIFactory {

    private static final String TAG = "WeiboStandIn";

    public static IWBAPI createWBAPI(final Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;
            private UiError shareError;
            private boolean sharePending;

            @Override
            public void registerApp(Context c, AuthInfo info) {
                authInfo = info;
            }

            @Override
            public boolean isWBAppInstalled() {
                return true;
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void authorizeClient(Activity activity, final WbAuthListener listener) {
                final String uid = weiboUser(context);
                final boolean registered = authInfo != null;
                Log.d(TAG, "authorizeClient uid=" + uid);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (registered) {
                            listener.onComplete(new Oauth2AccessToken("wb-" + uid + "-" + newId(), uid));
                        } else {
                            listener.onError(new UiError(-1, "app not registered", null));
                        }
                    }
                });
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                sharePending = true;
                shareError = message.textObject == null || TextUtils.isEmpty(message.textObject.text)
                        ? new UiError(-1, "empty post", null) : null;
                Log.d(TAG, "shareMessage " + (shareError == null ? message.textObject.text : shareError));
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                if (!sharePending) {
                    return;
                }
                sharePending = false;
                if (shareError == null) {
                    callback.onComplete();
                } else {
                    callback.onError(shareError);
                }
            }
        };
    }

    private static String weiboUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences("weibo_standin", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = newId();
            sp.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
