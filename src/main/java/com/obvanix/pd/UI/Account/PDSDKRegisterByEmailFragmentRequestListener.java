/*
 * Receives the result of the email registration request. On success it stores content type 1007
 * and the fragment's login name and password in the login arguments. It then switches the main
 * activity to the auto-login fragment with those arguments and dismisses the registration
 * fragment. Failure is only logged.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKRegisterByEmailFragmentRequestListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {

    final PDSDKRegisterByEmailFragment fragment;

PDSDKRegisterByEmailFragmentRequestListener(PDSDKRegisterByEmailFragment pdsdkRegisterByEmailFragment) {
        fragment = pdsdkRegisterByEmailFragment;
}

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int code, HttpMoudleBase mudule) {
        PDLog.i("RegistByEmailAndSendEmail onSuccess");
        PDSDKRegisterByEmailFragment.getLoginArgs(fragment).putInt("content_type", 1007);
        PDSDKRegisterByEmailFragment.getLoginArgs(fragment).putString("login_name", PDSDKRegisterByEmailFragment.getLoginName(fragment));
        PDSDKRegisterByEmailFragment.getLoginArgs(fragment).putString("login_password", PDSDKRegisterByEmailFragment.getPassword(fragment));
        ((PDSDKMainActivity) PDSDKRegisterByEmailFragment.getActivity(fragment)).changeDialogFragment("PDSDKAutoLoginFragment", PDSDKRegisterByEmailFragment.getLoginArgs(fragment));
        // dismissAllowingStateLoss does not throw if the activity has already saved its state,
        // unlike dismiss.
        fragment.dismissAllowingStateLoss();

    }

    @Override
    public void onFailed(int code, String msg, Object obj) {

        PDLog.e("RegistByEmailAndSendEmail failed " + code + " " + msg);

    }

}
