/*
 * Reports a third-party login's outcome; each method receives the login type as openlogintype.
 */
package com.obvanix.pd.Callback;

/**
 * 第三方登录结果（openlogintype 为登录方式）
 */
public interface LoginCallBack {

    /**
     * @param jsonObject 服务器返回的登录数据（JSON 文本）
     */
    void onSuccess(int openlogintype, String openid, String jsonObject);

    void onFailed(int openlogintype, String msg);

    void onCancel(int openlogintype, String msg);
}
