/*
 * Keeps the current login in one private SharedPreferences file. initSPUtils opens it, and the
 * static get, update, set and remove methods read and write it. Calling any of them before
 * initSPUtils throws NullPointerException because loginInfoSP is still null. Writes use apply, so
 * they are visible to reads at once and reach disk later.
 */
package com.obvanix.pd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息的 SharedPreferences（文件 pdsdk_logininfo），键名形如 pdsdk_logininfo_token。
 * initSPUtils 之后才能使用。
 */
public class SPUtils {

    private static final String LOGIN_INFO_SP_NAME = "pdsdk_logininfo";
    private static SharedPreferences loginInfoSP;

    public static void initSPUtils(Context context) {
        loginInfoSP = context.getApplicationContext().getSharedPreferences(LOGIN_INFO_SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有这个键时返回 ""
     */
    public static String getLoginInfoSP(String key) {
        // After removeLoginInfoSPFile every key reads back as "", which PDDBManagerTest's delete
        // case checks for the userid.
        return loginInfoSP.getString(key, "");
    }

    public static void updateLoginInfoSP(String key, String value) {
        loginInfoSP.edit().putString(key, value).apply();
    }

    /**
     * 登录成功后记下当前账号，state "1" 为已登录（PDDBManager 读回这些键）；
     * 同时记下这次登录服务器返回的实名信息（AASInnercontants），AssLoginType 为账号类型（PDManager.getaasinfo 读回）
     */
    public static void setLoginInfoSP(String token, String account, String userid, String tokenType,
                                      String accountType, String state) {
        // The AASInnercontants fields are read at call time, so they must already hold this
        // login's answer. accountType is written twice, under accounttype and AssLoginType.
        // Example: ("t9", "player9", "u9", "ACCOUNT", "pd", "1") stores token t9, account player9,
        // userid u9, token_type ACCOUNT, accounttype pd and state 1.
        loginInfoSP.edit()
                .putString("pdsdk_logininfo_token", token)
                .putString("pdsdk_logininfo_account", account)
                .putString("pdsdk_logininfo_userid", userid)
                .putString("pdsdk_logininfo_token_type", tokenType)
                .putString("pdsdk_logininfo_accounttype", accountType)
                .putString("pdsdk_logininfo_state", state)
                .putString("pdsdk_logininfo_isRealName", AASInnercontants.isRealName)
                .putString("pdsdk_logininfo_idcard", AASInnercontants.idcard)
                .putString("pdsdk_logininfo_regDateTime", AASInnercontants.regDateTime)
                .putString("pdsdk_logininfo_isAdUser", AASInnercontants.isAdUser)
                .putString("pdsdk_logininfo_AssLoginType", accountType)
                .putString("pdsdk_logininfo_certificate", AASInnercontants.certificate)
                .putString("pdsdk_logininfo_id_token", AASInnercontants.idToken)
                .apply();
    }

    public static void removeLoginInfoSPFile() {
        // clear removes every key in the file, including the real-name fields, not only the
        // account keys.
        loginInfoSP.edit().clear().apply();
    }
}
