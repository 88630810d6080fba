/*
 * Finishes a WeChat login after the nickname request returns. It hides the loading dialog and
 * reads the token and user id from the fragment fields that the WeChat login listener filled. It
 * then stores the account through PDDBManager and reports success. A parse error or a failed
 * request reports a failed login with token errorToken.
 */
package com.obvanix.pd.UI.Account;

import android.os.Bundle;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

class PDSDKCertificationFragmentWechatNickListener implements PDHttpBase.OnRequestListener<JSONObject> {
    final PDSDKCertificationFragmentWechatLoginListener parent;

    PDSDKCertificationFragmentWechatNickListener(PDSDKCertificationFragmentWechatLoginListener listener) {
        parent = listener;
    }

    public void onStart(){
    }

    public void onSuccess(int code, JSONObject json){
        PDLog.i("weixin request nick success");
        ((PDSDKMainActivity) parent.outer.mActivity).hideLoadingDialogFragment();
        try {
            String strNick = json.getString("nickname");
            Bundle bundle = new Bundle();
            bundle.putString("token", parent.outer.wxToken);
            bundle.putString("userid", parent.outer.wxUserid);
            bundle.putString("account_id", strNick);
            // Only the displayed and stored name carry the wechat_ prefix: nickname Lee gives
            // account_id Lee, but nickname and DB account wechat_Lee.
            bundle.putString("nickname", "wechat_" + strNick);
            bundle.putString("account_type", "wx_acc_type");

            PDDBManager.getInstance().login("wechat_" + strNick, parent.outer.wxToken,
                    parent.outer.wxUserid, "ACCOUNT", "wx_acc_type");

            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
        } catch (Exception e) {
            // Reached when nickname is missing; the loading dialog was already hidden at the top
            // of onSuccess.
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
        }
    }

    public void onFailed(int code, String msg, Object extra){
        PDLog.e("weixin request nick failed " + code + " " + msg);
        Bundle bundle = new Bundle();
        bundle.putString("token", "errorToken");
        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
    }
}
