/*
 * String constants for the account server: API paths that getURL prefixes with
 * ServerConfig.loginDomain, plus keys used in requests. Request classes pass a path constant
 * through getURL to build the full address for PDHttpBase. Paths are kept relative, so changing
 * loginDomain at runtime redirects every call.
 */
package com.obvanix.pd.config;

/**
 * 账号服务器的接口路径（拼在 ServerConfig.loginDomain 之后）和请求用到的密钥。
 */
public class PDHttpContants {

    /**
     * DES key that PDHttpBase.PDDoPostEncrypt uses to encrypt every encrypted request body. The
     * server must decrypt with the same value, so changing it breaks all encrypted calls.
     */
    public static final String PHONEKEY1 = "PHONE_KEY_PLACEHOLDER";
    public static final String EMAILKEY1 = "EMAIL_KEY_PLACEHOLDER";

    // 登录
    public static final String PD_LOGIN_URL = "/api/user/login";
    public static final String PD_AUTO_LOGIN_URL = "/api/user/autologin";
    public static final String PD_GUEST_RECODE_URL = "/api/guest/login";
    public static final String PD_OPEN_LOGIN_URL = "/api/open/login";
    public static final String PD_PHONENUMBER_AUTOLOGIN_URL = "/api/open/phonelogin";
    public static final String PD_THIRD_TOKEN_LOGIN_URL = "/api/third/tokenlogin";
    public static final String PD_LOGIN_PHONE_SEND_PHONEMSG_URL = "/api/login/phonecode";
    // 注册
    public static final String PD_REGIST_DEVICE_URL = "/api/guest/register";
    public static final String PD_REGIST_EMAIl_SEND_EMAIL_URL = "/api/register/email";
    public static final String PD_REGIST_PHONE_SEND_PHONEMSG_URL = "/api/register/phonecode";
    public static final String PD_REGIST_PHONE_URL = "/api/register/phone";
    // 找回密码
    public static final String PD_RETIEVE_EMAIL_SENDEMAIl_URL = "/api/retrieve/email";
    public static final String PD_RETIEVE_SEND_MSG_URL = "/api/retrieve/code";
    public static final String PD_RETIEVE_RESET_URL = "/api/retrieve/reset";
    // 账号
    public static final String PD_CERTIFICATION_URL = "/api/user/certification";
    public static final String PD_QRCODE_CONFIRM_URL = "/api/qrcode/confirm";
    public static final String PD_PAY_CASHIER_URL = "/api/pay/cashier";
    public static final String PD_CAPTCHA_PAGE_URL = "/html/captcha.html";

    /**
     * Concatenates loginDomain and the path with no separator, so each path must begin with "/".
     * The result depends on loginDomain when getURL is called. If loginDomain is still null, Java
     * string concatenation yields a "null" prefix, so call this only after ServerConfig.init or
     * PDManager.setLoginDomain.
     */
    public static String getURL(String key) {
        return ServerConfig.loginDomain + key;
    }
}
