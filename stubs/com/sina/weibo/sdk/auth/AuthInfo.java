/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.AuthInfo (the Weibo SDK is not served by a
 * package registry): the app key, redirect url and scope an app registers with.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
