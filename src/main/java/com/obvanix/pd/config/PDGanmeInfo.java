/*
 * Mutable holder for the current game session's values: server, role, balance, vip, party, push,
 * channel, token and game uid. These are all strings preset to the empty string, plus an int
 * network state. Setters store values as given with no checks, so passing null replaces the
 * empty-string default. Levels and the balance are kept as strings, so any number formatting is
 * left to the caller.
 */
package com.obvanix.pd.config;

/**
 * 游戏角色、区服信息（由 PDManager.updateUserInfo 等更新），未设置的项为空串。
 */
public class PDGanmeInfo {

    /**
     * The empty-string defaults mean every getter returns non-null text until a setter stores
     * null.
     */
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    /**
     * Kept as a string, like balance and vipLevel.
     */
    private String roleLevel = "";
    private String rolename = "";
    private String balance = "";
    private String vipLevel = "";
    private String partyName = "";
    private String pushInfo = "";
    private String channelOid = "";
    private String channelId = "";
    private String token = "";
    private String gameUid = "";
    /**
     * An int that stays 0 until setNetState is called.
     */
    private int netState;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public String getChannelOid() {
        return channelOid;
    }

    public void setChannelOid(String channelOid) {
        this.channelOid = channelOid;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGameUid() {
        return gameUid;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }
}
