/*
 * Handles the reply to a WeChat open login for the certification fragment. Unlike the QQ path, the
 * token, user id and open id are stored on the fragment's wx fields. The nickname listener reads
 * them back through its parent's outer reference, so this onSuccess must store them before that
 * listener runs. The AAS account fields go to the static AASInnercontants, and then a WeChat
 * nickname request is started. On failure the loading dialog is hidden first, and the code then
 * chooses what reaches the main activity's handler.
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
 * callback of wechat open login
 */
class PDSDKCertificationFragmentWechatLoginListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKCertificationFragment outer;

    PDSDKCertificationFragmentWechatLoginListener(PDSDKCertificationFragment fragment) {
        outer = fragment;
    }

    public void onStart(){}

    public void onSuccess(int code, HttpMoudleBase result){
        PDLog.i("weixin open login success");
        try {
            JSONObject jObj = new JSONObject(result.getData().toString());
            // A missing key throws JSONException into the catch, which reports a failed login. wx
            // and AAS fields set before the missing key stay set.
            outer.wxToken = jObj.getString("token");
            outer.wxUserid = jObj.getString("userid");
            outer.wxOpenId = jObj.getString("open_id");

            AASInnercontants.idcard = jObj.getString("idcard");
            AASInnercontants.isRealName = jObj.getString("isRealName");
            AASInnercontants.regDateTime = jObj.getString("create");
            AASInnercontants.isAdUser = jObj.getString("isAdUser");
            AASInnercontants.certificate = jObj.getString("certificate");
            AASInnercontants.aas = jObj.getString("aas");
            AASInnercontants.idToken = jObj.getString("id_token");
            if (jObj.has("millsec")) {
                AASInnercontants.timeToken = jObj.getString("millsec");
            }
            // The request pairs the stored WeChat open id with the fragment's openToken.
            PDLoginRequest.RequestWeixinNick(PDSDKMainActivity.myActivity,
                    outer.wxOpenId, outer.openToken, new PDSDKCertificationFragmentWechatNickListener(this));
        } catch (Exception e) {
            PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
        }
        // The handler gets what 2 after both the success path and the parse-failure path.
        Message uiMsg = new Message();
        uiMsg.what = 2;
        PDSDKMainActivity.myActivity.mHandler.sendMessage(uiMsg);
    }

    @Override
    public void onFailed(int code, String msg, Object extra){
        ((PDSDKMainActivity) outer.mActivity).hideLoadingDialogFragment();
        Message message = new Message();
        Bundle bundle = new Bundle();

        switch (code) {
            case 10112608:
                Message guestMsg = new Message();
                guestMsg.what = 4;
                // extra is cast to String for this code, so any other type throws
                // ClassCastException out of onFailed.
                bundle.putString("open_id", (String)extra);
                guestMsg.setData(bundle);
                break;
            case 10112609:
                try {
                    // extra is used two ways: its toString is reparsed to read open_id, and it is
                    // cast to JSONObject for the flag. Any error is logged and the method returns
                    // without sending.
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
            // Other codes do nothing beyond hiding the loading dialog.
            default:
                break;
        }
    }
}
