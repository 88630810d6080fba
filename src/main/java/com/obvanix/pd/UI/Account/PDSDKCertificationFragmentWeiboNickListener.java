/*
 * Finishes the Weibo login by turning the nickname reply into the login result. The token and
 * userid from the earlier Weibo open login response are held by this listener until the nickname
 * request answers. A readable screen_name is saved through PDDBManager and reported as a success
 * bundle through PDReflectResult. A missing field or a failed request instead reports a failure
 * whose token is errorToken.
 */
package com.obvanix.pd.UI.Account;

import android.os.Bundle;
import android.os.Message;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

/**
 * The reply arrives as a bare JSONObject rather than the HttpMoudleBase wrapper used by the login
 * step, so screen_name is read from its top level.
 */
class PDSDKCertificationFragmentWeiboNickListener implements PDHttpBase.OnRequestListener<JSONObject> {
    final PDSDKCertificationFragmentWeiboLoginListener parent;
    final String strToken;
    final String strUserid;

    /**
     * The token and userid come from the open login response, which has already been parsed and
     * stored by the time this listener exists.
     */
    PDSDKCertificationFragmentWeiboNickListener(PDSDKCertificationFragmentWeiboLoginListener listener, String token, String userid) {
        parent = listener;
        this.strToken = token;
        this.strUserid = userid;
    }

    public void onStart(){
    }

    /**
     * Weibo nick step; screen_name is the only required field and there is no ret check.
     */
    public void onSuccess(int code, JSONObject json){
        PDLog.i("weibo request nick success");
        try {
            String strNick = json.getString("screen_name");
            Bundle bundle = new Bundle();
            // The success bundle joins values from two replies: the token and userid from the
            // login response, and the nickname from this one.
            bundle.putString("token", this.strToken);
            bundle.putString("userid", this.strUserid);
            bundle.putString("account_id", strNick);
            bundle.putString("nickname", strNick);
            bundle.putString("account_type", "sina_acc_type");
            // The nickname serves as account_id and is saved locally under sina_acc_type before
            // the success callback.
            PDDBManager.getInstance().login(strNick, this.strToken, this.strUserid,
                    "ACCOUNT", "sina_acc_type");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);

            // Message 2 is sent on every outcome, including onFailed, after the login callback has
            // fired.
            Message uiMsg = new Message();
            uiMsg.what = 2;
            PDSDKMainActivity.myActivity.mHandler.sendMessage(uiMsg);
        } catch (Exception e) {
            PDLog.e(e);
            // A missing screen_name reports the placeholder token errorToken.
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);

            Message uiMsg = new Message();
            uiMsg.what = 2;
            PDSDKMainActivity.myActivity.mHandler.sendMessage(uiMsg);
        }
    }

    @Override
    public void onFailed(int code, String msg, Object extra){
        // The failure code and message are only logged; the login callback still carries nothing
        // but errorToken, and extra is ignored.
        PDLog.e("weibo request nick failed " + code + " " + msg);
        Bundle bundle = new Bundle();
        bundle.putString("token", "errorToken");
        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);

        Message uiMsg = new Message();
        uiMsg.what = 2;
        PDSDKMainActivity.myActivity.mHandler.sendMessage(uiMsg);
    }
}
