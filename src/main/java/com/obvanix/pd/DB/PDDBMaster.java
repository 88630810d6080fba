/*
 * Thin layer over one PDDBHelper and a PDAccDao bound to it, turning login, bind and logout
 * actions into DAO calls. init must run first, and it reports whether the helper could open a
 * writable database.
 */
package com.obvanix.pd.DB;

import android.content.Context;

import java.util.List;

public class PDDBMaster {

    /**
     * These match the literal 1 and 0 that login and logout pass to updateState.
     */
    public static final int STATE_LOGIN_SUCCESS = 1;
    public static final int STATE_LOGOUT = 0;
    private PDDBHelper mHelper;
    private PDAccDao mDao;



    public boolean init(Context context,String dbName) {
        mHelper = new PDDBHelper(context,dbName);
        mDao = new PDAccDao(mHelper);
        return mHelper.isInitFinished();
    }

    public boolean save(PdAccBean pdAccBean) {
    return  mDao.insert(pdAccBean);
    }

    public List<PdAccBean> getAccList(int state) {
        return mDao.selectList(state);
    }

    public void delete(PdAccBean pdAccBean) {
        mDao.delete(pdAccBean);
    }

    /**
     * Keyed on user ID: a stored user gets state 1 through updateState, and an unknown one is
     * inserted with all fields of the bean.
     */
    public void login(PdAccBean pdAccBean) {
        if(mDao.contain(pdAccBean.getmUserID())){
            //当前用户信息已存储
            mDao.updateState(1,pdAccBean);
        }else {
            //当前用户信息未保存，插入新数据
            mDao.insert(pdAccBean);
        }

    }

    /**
     * Does nothing when the user ID is not stored yet.
     */
    public void BindSuccess(PdAccBean pdAccBean) {
        if(mDao.contain(pdAccBean.getmUserID())){
            //当前用户信息已存储
            mDao.BindCn(1,pdAccBean);
        }
    }
    /**
     * The bean passed is empty, so which rows get state 0 is decided inside PDAccDao.updateState.
     */
    public void logout() {
        PdAccBean pdAccBean=new PdAccBean();
        mDao.updateState(0,pdAccBean);
    }

    public PdAccBean getLoginAcc() {
        return mDao.getLoginBean();
    }

    public PdAccBean getLastLoginAcc() {
        PdAccBean bean = new PdAccBean();
        return mDao.getLastLoginBean();
    }
}
