/*
 * Process-wide singleton that records login state in two stores: the account database reached
 * through PDDBMaster, and the login-info preferences written by SPUtils. init must succeed before
 * the other methods, since they go through the PDDBMaster it stores. Reads fall back to the
 * preferences: when the database yields no list or no user ID, one bean is rebuilt from the
 * pdsdk_logininfo_* keys.
 */
package com.obvanix.pd.DB;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.pd.utils.SPUtils;
import com.obvanix.utils.LogUtils.PDLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据处理入口
 * 需要进行更新和登录信息增删
 */
public class PDDBManager {
    private PDDBMaster mPddbMaster;
    private Context mContext;
    private String mDbName;



    /**
     * The instance is created once, on the first getInstance call, through JVM class
     * initialization of this holder.
     */
    private static class SingletonHolder {
        private static PDDBManager instance = new PDDBManager();
    }

    public static PDDBManager getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * On failure it returns false and leaves any earlier master in place, because setmPddbMaster
     * is only reached when the helper opened a writable database.
     */
    public boolean init(Context context,String dbName){
        mContext=context;
        mDbName=dbName;
        PDDBMaster pddbMaster=new PDDBMaster();
        if (pddbMaster.init(mContext,mDbName)){
            setmPddbMaster(pddbMaster);
        }else {
            return false;
        }
        return true;
    }


    public PDDBMaster getmPddbMaster() {
        return mPddbMaster;
    }

    public void setmPddbMaster(PDDBMaster pddbMaster) {
        mPddbMaster = pddbMaster;
    }


    /**
     * Saves the account as logged in (state 1) to the database, then writes it to the preferences
     * with state "1" even when the database write threw. The preferences get accountType as given,
     * while the bean turns a null one into "pd".
     */
    public void login(String acc, String token, String user_id, String type, String accountType) {
        try {
            PdAccBean pdAccBean = new PdAccBean();
            pdAccBean.setmAcc(acc);
            pdAccBean.setmToken(token);
            pdAccBean.setmState(1);
            pdAccBean.setmType(type);
            pdAccBean.setmUserID(user_id);
            // Stored in seconds; for example, 1700000000123 ms becomes 1700000000.
            pdAccBean.setmTimeStamp(new Date(System.currentTimeMillis()).getTime() / 1000);
            pdAccBean.setAccountType(accountType==null?"pd":accountType);
            getmPddbMaster().login(pdAccBean);
        } catch (Exception e) {
            PDLog.e("login 数据库读写失败");
            String message=String.valueOf(e.getMessage());
            int errorLength=message.length()<120?message.length():120;
            message=message.substring(0,errorLength);
        }
        PDLog.d("登录数据写入sp");

        SPUtils.setLoginInfoSP(token, acc, user_id, type,accountType,"1");

        PDLog.d("登录数据写入sp成功");
    }

    /**
     * Returns rows with the given state. An exception leaves the initial empty list, and an empty
     * result is replaced by one bean built from the preferences, so callers get at least that
     * bean.
     */
    public  List<PdAccBean> getAcclist(int state) {

        List<PdAccBean> list=new ArrayList<>();

        try {
            list = getmPddbMaster().getAccList(state);
        }catch (Exception e){
        PDLog.e("当前list获取异常");
        }

        if (list.isEmpty()){

            PDLog.e("当前list为空");
            list=new ArrayList<>();
            PdAccBean pdAccBean = new PdAccBean();
            pdAccBean.setmUserID(SPUtils.getLoginInfoSP("pdsdk_logininfo_userid"));
            pdAccBean.setmToken(SPUtils.getLoginInfoSP("pdsdk_logininfo_token"));
            pdAccBean.setmAcc(SPUtils.getLoginInfoSP("pdsdk_logininfo_account"));
            pdAccBean.setAccountType(SPUtils.getLoginInfoSP("pdsdk_logininfo_accounttype"));
            pdAccBean.setmType(SPUtils.getLoginInfoSP("pdsdk_logininfo_token_type"));
            pdAccBean.setmState(Integer.parseInt(SPUtils.getLoginInfoSP("pdsdk_logininfo_state")));
            list.add(pdAccBean);
            return list;
        }
        return list;
    }
    /**
     * Removing the whole preferences file also drops the fallback that getAcclist and getLoginAcc
     * read.
     */
    public void deleteAcc(PdAccBean pdAccBean) {
        getmPddbMaster().delete(pdAccBean);
        //如果删除，则删除sp中的登录信息
        SPUtils.removeLoginInfoSPFile();
    }

    /**
     * Sets state 0 in the database and in the preferences. The other login fields in the
     * preferences stay as they are.
     */
    public void logout() {
        getmPddbMaster().logout();

        //如果注销，则更新sp中的state
        SPUtils.updateLoginInfoSP("pdsdk_logininfo_state","0");
    }

    /**
     * Tries three sources in turn: the logged-in row, then the last-login row, then the
     * preferences. An empty user ID is what moves the lookup to the next source.
     */
    public PdAccBean getLoginAcc() {
        PdAccBean bean=new PdAccBean();
        try{
            bean = getmPddbMaster().getLoginAcc();
            if(TextUtils.isEmpty(bean.getmUserID())){ //获取最后一次登录的信息，容错
                bean = getmPddbMaster().getLastLoginAcc();
            }
        }catch (Exception e){
            PDLog.e("获取当前登录信息失败");
            PDLog.e(e.toString());
        }
        if(TextUtils.isEmpty(bean.getmUserID())){ //数据库有可能异常，所以尝试从sp获取
            PDLog.e("从数据库获取数据失败，从sp中获取");
            bean = new PdAccBean();
            bean.setmUserID(SPUtils.getLoginInfoSP("pdsdk_logininfo_userid"));
            bean.setmToken(SPUtils.getLoginInfoSP("pdsdk_logininfo_token"));
            bean.setmAcc(SPUtils.getLoginInfoSP("pdsdk_logininfo_account"));
            bean.setAccountType(SPUtils.getLoginInfoSP("pdsdk_logininfo_accounttype"));
            bean.setmAcc(SPUtils.getLoginInfoSP("pdsdk_logininfo_account"));
            bean.setmType(SPUtils.getLoginInfoSP("pdsdk_logininfo_token_type"));
            bean.setmState(Integer.parseInt(SPUtils.getLoginInfoSP("pdsdk_logininfo_state")));
        }
        return bean;
    }


}
