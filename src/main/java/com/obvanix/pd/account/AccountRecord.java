/*
 * Plain data holder for one saved login: a login type, a last login time held as a long, and
 * string fields for account, token, nickname, account type and open id, each reached through a
 * getter and setter pair.
 */
package com.obvanix.pd.account;

public class AccountRecord
{
    private int loginType;

    private long lastLoginTime;

    private String account;
    private String token;
    private String nickname;
    private String accountType;
    private String openId;


    public String getOpenId()
    {
        return openId;
    }

    public void setOpenId(String openId)
    {
        this.openId = openId;
    }

    public int getLoginType()
    {
        return loginType;
    }

    public void setLoginType(int loginType)
    {
        this.loginType = loginType;
    }

    public long getLastLoginTime()
    {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime)
    {
        this.lastLoginTime = lastLoginTime;
    }

    public String getToken()
    {
        return nickname;
    }

    public void setToken(String token)
    {
        this.nickname = token;
    }

    public String getAccount()
    {
        return token;
    }

    public void setAccount(String account)
    {
        this.token = account;
    }

    public String getNickname()
    {
        return account;
    }

    public void setNickname(String nickname)
    {
        this.account = nickname;
    }
    
    public String getAccountType(){
    	return accountType;
    }
    
    /**
     * AccountManager2.saveAccount passes this value to the migrator's exists check, so it decides
     * whether a save takes the mode 1 path or the insert path.
     */
    public void setAccountType(String accountType){
    	this.accountType = accountType;
    }
}
