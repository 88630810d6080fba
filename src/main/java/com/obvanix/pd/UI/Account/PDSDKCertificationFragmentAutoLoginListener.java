/*
 * Handles the certification screen's auto-login request. On success, the response data is passed
 * as a string to the fragment's handleLoginResult. On failure, the code and message are logged,
 * the loading dialog is hidden, and content_type 0 is set in the fragment's bundle.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKCertificationFragmentAutoLoginListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKCertificationFragment outer;

    PDSDKCertificationFragmentAutoLoginListener(PDSDKCertificationFragment fragment) {
        outer = fragment;
    }

    public void onStart(){
    }

    public void onSuccess(int code, HttpMoudleBase result){
        PDLog.i("login success");
        outer.handleLoginResult(result.getData().toString());
    }

    public void onFailed(int code, String msg, Object extra){
        PDLog.e("login failed  " + code + " " + msg);
        ((PDSDKMainActivity)outer.mActivity).hideLoadingDialogFragment();
        outer.bundle.putInt("content_type", 0);
    }
}
