/*
 * Holds a third-party login's platform name and code, which both have setters. It also holds two
 * verification values that have only getters and start as null.
 */
package com.obvanix.pd.bean;

/**
 * 第三方登录的参数（PDLoginRequest.PDOpenLogin）：openname 为平台（qq、weibo、weixin ...），code 为平台令牌
 */
public class PDOpenLoginRequestBean {

    private String openname;
    /**
     * The platform-issued value, kept exactly as set.
     */
    private String code;
    private String vertifyTicket;
    private String vertifyRand;

    public String getOpenname() {
        return openname;
    }

    public void setOpenname(String openname) {
        this.openname = openname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVertifyTicket() {
        return vertifyTicket;
    }

    public String getVertifyRand() {
        return vertifyRand;
    }
}
