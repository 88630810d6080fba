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

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getVertifyTicket() {
        return vertifyTicket;
    }

    public String getVertifyRand() {
        return vertifyRand;
    }
}
