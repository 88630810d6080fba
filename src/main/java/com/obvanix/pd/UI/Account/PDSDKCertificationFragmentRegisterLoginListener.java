/*
 * Receives the reply to the login request sent from the certification fragment. Success passes the
 * raw reply data string to the fragment's handleLoginResult. Failure hides the loading dialog and
 * sets content_type 1002 in the fragment's bundle without switching screens.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKCertificationFragmentRegisterLoginListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKCertificationFragment outer;

    PDSDKCertificationFragmentRegisterLoginListener(PDSDKCertificationFragment fragment){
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
        ((PDSDKMainActivity) outer.mActivity).hideLoadingDialogFragment();
        outer.bundle.putInt("content_type", 1002);
    }
}
