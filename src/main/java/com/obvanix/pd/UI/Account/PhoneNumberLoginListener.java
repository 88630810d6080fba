/*
 * Handles the reply to a one-tap phone-number login. On both success and failure it hides the
 * host's auto-login loading dialog. On success it also passes the response data, as a string, to
 * LoginSuccessHandler tagged "phone_acc_type". The activity must be a PDSDKMainActivity, because
 * both callbacks cast to it.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.utils.LogUtils.PDLog;

/**
 * 一键登录（本机号码token换登录态）的请求回调，主界面和账号列表界面共用。
 */
class PhoneNumberLoginListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {

    final Activity activity;

    PhoneNumberLoginListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int code, HttpMoudleBase result) {
        PDLog.i("phone number login success");
        ((PDSDKMainActivity) activity).hideAutologinLoadingFragement();
        // getData() must not be null here, because toString is called on it.
        LoginSuccessHandler.handle(activity, null, "phone_acc_type", result.getData().toString());
    }

    @Override
    public void onFailed(int code, String msg, Object obj) {
        PDLog.e("phone number login failed " + code + " " + msg);
        ((PDSDKMainActivity) activity).hideAutologinLoadingFragement();
    }
}
