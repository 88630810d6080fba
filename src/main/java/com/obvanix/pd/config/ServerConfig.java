/*
 * Holds the three server base addresses as mutable static fields shared across the process. The
 * game may assign them at any time through PDManager setters. init fills in only the fields that
 * are still null or empty, so a value set before init survives. Readers such as
 * PDHttpContants.getURL, getUrl and getBaseUrl concatenate the current value on each call.
 */
package com.obvanix.pd.config;

import android.content.Context;
import android.text.TextUtils;

/**
 * SDK 服务器地址。loginDomain 是账号接口（PDHttpContants.getURL），loginCenter 是网页
 * （getBaseUrl），activityIP 是活动与消息接口（getUrl）。游戏可在 init 前后用
 * PDManager.setLoginDomain / setLogincenter / setActivityIP 改写；init 只补上未设置的默认值。
 */
public class ServerConfig {

    private static final String DEFAULT_LOGIN_DOMAIN = "https://login.obvanix.com";
    private static final String DEFAULT_LOGIN_CENTER = "https://usercenter.obvanix.com";
    private static final String DEFAULT_ACTIVITY_IP = "https://activity.obvanix.com";

    public static String activityIP;
    public static String loginDomain;
    public static String loginCenter;
    public static String douyinCloudMessage = "/api/douyin/cloud/message";

    public static void init(Context context) {
        // TextUtils.isEmpty treats both null and "" as unset, so an empty override is replaced by
        // the default.
        if (TextUtils.isEmpty(loginDomain)) {
            loginDomain = DEFAULT_LOGIN_DOMAIN;
        }
        if (TextUtils.isEmpty(loginCenter)) {
            loginCenter = DEFAULT_LOGIN_CENTER;
        }
        if (TextUtils.isEmpty(activityIP)) {
            activityIP = DEFAULT_ACTIVITY_IP;
        }
    }

    /**
     * 活动服务器上的地址，如 getUrl(douyinCloudMessage)
     */
    public static String getUrl(String path) {
        // No separator is inserted, so path must start with "/".
        return activityIP + path;
    }

    /**
     * 网页（用户中心、扫码登录页、实名帮助页）的根地址
     */
    public static String getBaseUrl() {
        return loginCenter;
    }
}
