/*
 * Reacts to the change-password request for PDSDKChangePasswordFragment and hides the host
 * activity's loading dialog whatever the outcome.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;

class ChangePasswordResultListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKChangePasswordFragment fragment;

    ChangePasswordResultListener(PDSDKChangePasswordFragment pdsdkChangePasswordFragment) {
        this.fragment = pdsdkChangePasswordFragment;
    }

    public void onStart() {
    }

    /**
     * On success it shows the localized success text, looked up by resource name through
     * ResourceUtils, then replaces the screen with PDSDKUserCenterFragment and passes the
     * fragment's bundle along unchanged.
     */
    public void onSuccess(int i, HttpMoudleBase httpMoudleBase) {
        PDLog.i("change pass success");
        ((PDSDKMainActivity) PDSDKChangePasswordFragment.getActivity(this.fragment)).hideLoadingDialogFragment();
        PDPopMsg.showMsg(PDSDKChangePasswordFragment.getActivity(this.fragment), PDSDKChangePasswordFragment.getActivity(this.fragment).getString(ResourceUtils.getString("pd_sdk_Dialog_ChangePassword_Password_success")));
        ((PDSDKMainActivity) PDSDKChangePasswordFragment.getActivity(this.fragment)).changeDialogFragment("PDSDKUserCenterFragment", PDSDKChangePasswordFragment.getBundle(this.fragment));
    }

    /**
     * Failure only logs the code and message and hides the loading dialog; the change-password
     * screen stays open and no message is shown.
     */
    public void onFailed(int i, String str, Object obj) {
        PDLog.e("change pass failed  " + i + " " + str);
        ((PDSDKMainActivity) PDSDKChangePasswordFragment.getActivity(this.fragment)).hideLoadingDialogFragment();
    }
}
