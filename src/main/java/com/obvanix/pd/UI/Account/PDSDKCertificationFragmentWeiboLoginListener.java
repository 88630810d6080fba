/*
 * Handles the reply to a Weibo open login for the certification fragment. Success parses the reply
 * and copies the AAS account fields into the static AASInnercontants. It then starts a Weibo
 * nickname request, passing the token and user id along with the fragment's openId and openToken.
 * Failure hides the loading dialog, and for code 10112609 sends the certification flag and open id
 * to the main activity's handler.
 */
package com.obvanix.pd.UI.Account;

import android.os.Bundle;
import android.os.Message;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.utils.AASInnercontants;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

/**
 * callback of weibo open login
 */
class PDSDKCertificationFragmentWeiboLoginListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKCertificationFragment outer;

    PDSDKCertificationFragmentWeiboLoginListener(PDSDKCertificationFragment fragment) {
        outer = fragment;
    }

    public void onStart(){}

    public void onSuccess(int code, HttpMoudleBase result) {
        PDLog.i("weibo open login success");
        try {
            // getString throws on a missing key, so any absent required field moves to the catch;
            // AAS fields copied before it keep their new values.
            JSONObject jObj = new JSONObject(result.getData().toString());
            String strToken = jObj.getString("token");
            String strUserid = jObj.getString("userid");
            AASInnercontants.idcard = jObj.getString("idcard");
            AASInnercontants.isRealName = jObj.getString("isRealName");
            AASInnercontants.regDateTime = jObj.getString("create");
            AASInnercontants.isAdUser = jObj.getString("isAdUser");
            AASInnercontants.certificate = jObj.getString("certificate");
            AASInnercontants.aas = jObj.getString("aas");
            AASInnercontants.idToken = jObj.getString("id_token");
            // millsec is optional and only overwrites timeToken when present.
            if (jObj.has("millsec")) {
                AASInnercontants.timeToken = jObj.getString("millsec");
            }
            PDLoginRequest.RequestWeiboNick(PDSDKMainActivity.myActivity,
                    outer.openId, outer.openToken, new PDSDKCertificationFragmentWeiboNickListener(this, strToken, strUserid));
        } catch (Exception e) {
                Bundle bundle = new Bundle();
                bundle.putString("token", "errorToken");
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);

            // Unlike the QQ and WeChat listeners, this one sends what 2 only when parsing fails.
            Message uiMsg = new Message();
            uiMsg.what = 2;
            PDSDKMainActivity.myActivity.mHandler.sendMessage(uiMsg);
        }
    }

    public void onFailed(int code, String msg, Object extra){
        ((PDSDKMainActivity)outer.mActivity).hideLoadingDialogFragment();
        Message message = new Message();
        Bundle bundle = new Bundle();

        switch (code) {
            case 10112609:
                try {
                    // The text of extra is reparsed to read open_id, while extra itself is cast to
                    // JSONObject for the flag. Any error is logged and the method returns before
                    // sending.
                    JSONObject jObj = new JSONObject(extra.toString());
                    bundle.putString("certification_flag", BaseMethod.getCertificationFlag((JSONObject)extra));
                    bundle.putString("open_id", jObj.getString("open_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                    PDLog.e("解析微信验证json异常");
                    return;
                }
                message.setData(bundle);

                PDSDKMainActivity.myActivity.mHandler.sendMessage(message);
                break;
            case 10112608:
                Message guestMsg = new Message();
                guestMsg.what = 4;
                // extra is cast to String for this code, so a value of any other type throws
                // ClassCastException.
                bundle.putString("open_id", (String)extra);
                guestMsg.setData(bundle);
                break;
            // Other codes stop after the loading dialog is hidden.
            default:
                break;
        }
    }
}
