/*
 * Finishes a QQ login once the nickname request returns. The token and user id from the QQ login
 * reply come in through the constructor. When ret is 0, the nickname becomes the account name, the
 * account is recorded through PDDBManager, and the login callback reports success with a bundle.
 * Every other outcome reports failure with token errorToken.
 */
package com.obvanix.pd.UI.Account;

import android.os.Bundle;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

class PDSDKCertificationFragmentQQNickListener implements PDHttpBase.OnRequestListener<JSONObject> {
    final PDSDKCertificationFragmentQQLoginListener parent;
    final String strToken;
    final String strUserid;

    PDSDKCertificationFragmentQQNickListener(PDSDKCertificationFragmentQQLoginListener listener, String token, String userid) {
        parent = listener;
        this.strToken = token;
        this.strUserid = userid;
    }

    public void onStart(){
    }

    public void onSuccess(int code, JSONObject json){
        PDLog.i("qq request nick success");
        try {
            // Both keys are read before ret is checked, so a reply without nickname fails through
            // the catch whatever ret holds.
            int i = json.getInt("ret");
            String strNick = json.getString("nickname");
            if(i == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("token", this.strToken);
                bundle.putString("userid", this.strUserid);
                // The nickname fills both account_id and nickname.
                bundle.putString("account_id", strNick);
                bundle.putString("nickname", strNick);
                bundle.putString("account_type", "qq_acc_type");
                // The account is stored under the nickname with type ACCOUNT before the success
                // callback runs.
                PDDBManager.getInstance().login(strNick, this.strToken, this.strUserid, "ACCOUNT", "qq_acc_type");
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("token", "errorToken");
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
            }
        } catch (Exception e) {
            // A missing ret or nickname, or any exception inside the success branch, ends here as
            // a failed login.
            PDLog.e(e);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
        }
    }

    @Override
    public void onFailed(int code, String msg, Object extra){
        PDLog.e("qq request nick failed " + code + " " + msg);
        Bundle bundle = new Bundle();
        bundle.putString("token", "errorToken");
        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
    }
}
