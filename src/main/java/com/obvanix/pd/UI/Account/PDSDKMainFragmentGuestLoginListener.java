/*
 * Receives the result of the guest login request sent from the main fragment, and hides the main
 * activity's loading dialog in both cases.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKMainFragmentGuestLoginListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {

    final PDSDKMainFragment fragment;

PDSDKMainFragmentGuestLoginListener(PDSDKMainFragment pdsdkMainFragment) {
        fragment = pdsdkMainFragment;
}

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int i, HttpMoudleBase mudule) {
        PDLog.i("guest login success");
        ((PDSDKMainActivity) PDSDKMainFragment.getActivity(fragment)).hideLoadingDialogFragment();
        // The response data is converted with toString and passed to the fragment as the login
        // payload.
        PDSDKMainFragment.handleGuestLoginSuccess(fragment, mudule.getData().toString());
    }

    @Override
    public void onFailed(int i, String str, Object obj) {
        PDLog.e("guest login failed " + i + " " + str);
        // The code, message and extra object are passed to the fragment's failure handler before
        // the dialog is hidden.
        PDSDKMainFragment.handleGuestLoginFailed(fragment, i, str, obj);
        ((PDSDKMainActivity) PDSDKMainFragment.getActivity(fragment)).hideLoadingDialogFragment();
    }
}
