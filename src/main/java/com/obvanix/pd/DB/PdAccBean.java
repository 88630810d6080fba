/*
 * Plain holder for one saved account row, with only getters and setters. No field is checked or
 * given a default, so unset strings stay null and the state and timestamp stay 0 until set. The
 * m-prefixed accessor names mirror the fields, and callers must use those exact names.
 */
package com.obvanix.pd.DB;

/**
 * pd_acc 表的一行：账号、令牌、用户id、状态（PDDBMaster.STATE_*）、时间、令牌类型、账号类型
 */
public class PdAccBean {

    private String mAcc;
    private String mToken;
    private String mUserID;
    private String mType;
    private int mState;
    private long mTimeStamp;
    private String accountType;

    public String getmAcc() {
        return mAcc;
    }

    public void setmAcc(String mAcc) {
        this.mAcc = mAcc;
    }

    public String getmToken() {
        return mToken;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public String getmUserID() {
        return mUserID;
    }

    public void setmUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public int getmState() {
        return mState;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }

    public long getmTimeStamp() {
        return mTimeStamp;
    }

    public void setmTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
