/*
 * Carries only the two verification values for a device registration. Both have only getters and
 * start as null.
 */
package com.obvanix.pd.bean;

/**
 * 设备（游客）注册的参数（PDRegisterRequest.RegistByDevice）
 */
public class PDRegistRequestBean {

    private String vertifyTicket;
    private String vertifyRand;

    public String getVertifyTicket() {
        return vertifyTicket;
    }

    public String getVertifyRand() {
        return vertifyRand;
    }
}
