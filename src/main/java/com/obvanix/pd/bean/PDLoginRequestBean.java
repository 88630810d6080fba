/*
 * Plain holder for account-and-password login values. The account, the password and the identity
 * fields are set through setters. The two verification values have only getters here and start as
 * null.
 */
package com.obvanix.pd.bean;

/**
 * 账号密码登录的参数（PDLoginRequest.PDLogin）；password 为明文，发送前取 md5
 */
public class PDLoginRequestBean {

    private String account;
    /**
     * Stored exactly as given; this class does no hashing.
     */
    private String password;
    private String idno;
    private String idtype;
    private String name;
    private String vertifyTicket;
    private String vertifyRand;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVertifyTicket() {
        return vertifyTicket;
    }

    public String getVertifyRand() {
        return vertifyRand;
    }
}
