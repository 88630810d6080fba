/*
 * Mutable holder for the game's integration settings, which SDK code reads back through
 * PDManager.getInstance().getPdInfo(). Request classes send the app key as "appkey" and the
 * channel id as "channel". PDShare.initshare registers the WeChat, QQ and Weibo SDKs with the
 * three platform keys. String fields start as "" rather than null, and boolean fields start as
 * false, so a field the game never sets is still safe to concatenate or send as a parameter.
 */
package com.obvanix.pd.config;

/**
 * 游戏接入信息，游戏填好后传给 PDManager.init。
 * 名字照调用方的写法保留（getDebugMoudle、isbAutoLogin、getECID）。
 */
public class PDInfo {

    /**
     * Sent as the "appkey" parameter by PDCertificationRequest and PayCashierRequest, so it must
     * be set before any request is made.
     */
    private String appKey = "";
    /**
     * Sent as the "channel" parameter by PayCashierRequest.
     */
    private String channelId = "";
    private String ECID = "";
    /**
     * QQ app id passed to Tencent.createInstance in PDShare.initshare.
     */
    private String qqKey = "";
    /**
     * WeChat app id; PDShare uses it both to create the API and to register the app.
     */
    private String wxKey = "";
    /**
     * Weibo app key, wrapped in an AuthInfo in PDShare.initshare.
     */
    private String sinaWeiboKey = "";
    private String taptapClientId = "";
    private String taptapClientToken = "";
    private boolean debugMoudle;
    private boolean showTaptapLogin;
    private boolean bAutoLogin;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getECID() {
        return ECID;
    }

    public void setECID(String ECID) {
        this.ECID = ECID;
    }

    public String getQqKey() {
        return qqKey;
    }

    public void setQqKey(String qqKey) {
        this.qqKey = qqKey;
    }

    public String getWxKey() {
        return wxKey;
    }

    public void setWxKey(String wxKey) {
        this.wxKey = wxKey;
    }

    public String getSinaWeiboKey() {
        return sinaWeiboKey;
    }

    public void setSinaWeiboKey(String sinaWeiboKey) {
        this.sinaWeiboKey = sinaWeiboKey;
    }

    public String getTaptapClientId() {
        return taptapClientId;
    }

    public void setTaptapClientId(String taptapClientId) {
        this.taptapClientId = taptapClientId;
    }

    public String getTaptapClientToken() {
        return taptapClientToken;
    }

    public void setTaptapClientToken(String taptapClientToken) {
        this.taptapClientToken = taptapClientToken;
    }

    public boolean getDebugMoudle() {
        return debugMoudle;
    }

    public void setDebugMoudle(boolean debugMoudle) {
        this.debugMoudle = debugMoudle;
    }

    public boolean isShowTaptapLogin() {
        return showTaptapLogin;
    }

    public void setShowTaptapLogin(boolean showTaptapLogin) {
        this.showTaptapLogin = showTaptapLogin;
    }

    public boolean isbAutoLogin() {
        return bAutoLogin;
    }

    public void setbAutoLogin(boolean bAutoLogin) {
        this.bAutoLogin = bAutoLogin;
    }
}
