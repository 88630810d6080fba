/*
 * Process-wide static fields holding identity-verification details from the latest login response.
 * Any code can read or overwrite them, and the last write wins.
 */
package com.obvanix.pd.utils;

/**
 * 最近一次登录时服务器返回的实名信息
 */
public class AASInnercontants {

    public static String idcard;
    public static String isRealName;
    /** 注册时间，服务器字段 create */
    public static String regDateTime;
    public static String isAdUser;
    public static String certificate;
    public static String aas;
    /** 服务器字段 id_token */
    public static String idToken;
    /** 服务器字段 millsec（可能没有） */
    public static String timeToken;
}
