/*
 * Holds the phone number, the SMS code and the two verification values for a code login. There are
 * only getters, so within this class every field stays at its starting value of null.
 */
package com.obvanix.pd.bean;

/**
 * 手机验证码登录的参数（PDLoginRequest.PDLoginWithPhoneCode）
 */
public class PDLoginWithPhoneCodeRequestBean {

    private String account;
    private String phoneCode;
    private String vertifyTicket;
    private String vertifyRand;

    public String getAccount() {
        return account;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getVertifyTicket() {
        return vertifyTicket;
    }

    public String getVertifyRand() {
        return vertifyRand;
    }
}
