/*
 * Plain holder for the values of a token login request. Token, user id and the identity fields
 * have setters. Tag, way and the two verification values have only getters here and start as null.
 */
package com.obvanix.pd.bean;

/**
 * 令牌登录的参数（PDLoginRequest.PDAutoLogin）；idno/idtype/name 为实名信息，vertify* 为图形验证结果
 */
public class PDAutoLoginRequestBean {

    /**
     * Login token, sent together with userid.
     */
    private String token;
    private String userid;
    private String idno;
    private String idtype;
    private String name;
    private String tag;
    private String way;
    private String vertifyTicket;
    private String vertifyRand;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getTag() {
        return tag;
    }

    public String getWay() {
        return way;
    }

    public String getVertifyTicket() {
        return vertifyTicket;
    }

    public String getVertifyRand() {
        return vertifyRand;
    }
}
