/*
 * Handles the server's reply to a QQ open login for the certification fragment. On success it
 * parses the reply as JSON and copies the account's AAS fields into the static AASInnercontants.
 * It then starts a QQ nickname request, and that request's listener receives the token and user id
 * and finishes the login. On failure the code picks one of three paths: a certification-flag
 * message to the main activity's handler, nothing, or a failed login callback. Both methods reach
 * the UI only through messages to PDSDKMainActivity.myActivity.mHandler.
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
 * callback of qq open login
 */
class PDSDKCertificationFragmentQQLoginListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKCertificationFragment outer;

    PDSDKCertificationFragmentQQLoginListener(PDSDKCertificationFragment fragment) {
        outer = fragment;
    }

    public void onStart(){}

    public void onSuccess(int code, HttpMoudleBase result) {
        PDLog.i("qq open login success");
        try {
            // getString throws JSONException when a key is absent, so any missing required field
            // lands in the catch and the login is reported failed with token errorToken. Fields
            // copied before the missing one keep their new values.
            JSONObject jObj = new JSONObject( result.getData().toString());
            String strToken = jObj.getString("token");
            String strUserid = jObj.getString("userid");
            jObj.getString("open_id");
            AASInnercontants.idcard = jObj.getString("idcard");
            AASInnercontants.isRealName = jObj.getString("isRealName");
            AASInnercontants.regDateTime = jObj.getString("create");
            AASInnercontants.isAdUser = jObj.getString("isAdUser");
            AASInnercontants.certificate = jObj.getString("certificate");
            AASInnercontants.aas = jObj.getString("aas");
            AASInnercontants.idToken = jObj.getString("id_token");

            // millsec is optional; when it is absent, timeToken keeps whatever value it held
            // before.
            if (jObj.has("millsec")) {
                AASInnercontants.timeToken = jObj.getString("millsec");
            }
            // requesting of qq nick
            PDLoginRequest.RequestQqNick(PDSDKMainActivity.myActivity,
                    outer.openId, outer.openToken, new PDSDKCertificationFragmentQQNickListener(this, strToken, strUserid));
            }
        catch (Exception e) {
                PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
        }

        // Sent after the try, so the handler gets what 2 on both the success path and the
        // parse-failure path.
        Message uiMsg = new Message();
        uiMsg.what = 2;
        PDSDKMainActivity.myActivity.mHandler.sendMessage(uiMsg);
    }

    public void onFailed(int code, String msg, Object extra){
        Message message = new Message();
        Bundle bundle = new Bundle();

        PDLog.e("qq open login failed " + code + " " + msg);
        switch (code) {
            // The handler receives what 7 with the flag taken from extra plus the fragment's
            // openId and openToken.
            case 10112609:
                message.what = 7;

                try {
                    // extra must be a JSONObject for this code; a cast or parse error is logged
                    // and the method returns without sending any message.
                    bundle.putString("certification_flag", BaseMethod.getCertificationFlag((JSONObject)extra));
                    bundle.putString("open_id", outer.openId);
                    bundle.putString("open_token", outer.openToken);
                } catch (Exception e) {
                    e.printStackTrace();
                    PDLog.e("解析QQ验证json异常");
                    return;
                }
                message.setData(bundle);

                PDSDKMainActivity.myActivity.mHandler.sendMessage(message);
                break;
            // This code ends the callback with only the log line above.
            case 10112608:
                break;
            // Every other code reports a failed login with token errorToken and sends what 2, as
            // the parse-failure path of onSuccess does.
            default:
                Bundle bundle1 = new Bundle();
                bundle1.putString("token", "errorToken");
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle1);
                Message uiMsg = new Message();
                uiMsg.what = 2;
                PDSDKMainActivity.myActivity.mHandler.sendMessage(uiMsg);
        }

    }
}
