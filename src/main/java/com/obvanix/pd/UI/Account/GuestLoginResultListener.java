/*
 * Handles the guest-login reply for PDSDKGuestConfirmFragment. Each outcome logs a result event,
 * hides the host activity's loading dialog and passes the outcome to the fragment's guest-login
 * handlers.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

class GuestLoginResultListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKGuestConfirmFragment fragment;
    /**
     * Set at construction and forwarded unchanged to both the success and the failure handler;
     * this listener does not read it otherwise.
     */
    final boolean isSaveImage;

    GuestLoginResultListener(PDSDKGuestConfirmFragment pdsdkGuestConfirmFragment, boolean z) {
        this.fragment = pdsdkGuestConfirmFragment;
        this.isSaveImage = z;
    }

    public void onStart() {
    }

    public void onSuccess(int i, HttpMoudleBase httpMoudleBase) {
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_gusetlogin_result", "{\"result\":\"1\"}");
        PDLog.i("guest login success");
        ((PDSDKMainActivity) PDSDKGuestConfirmFragment.getActivity(this.fragment)).hideLoadingDialogFragment();
        PDSDKGuestConfirmFragment.handleGuestLoginSuccess(this.fragment, this.isSaveImage, httpMoudleBase.getData().toString());
    }

    /**
     * The reason in the logged event is the numeric error code; the failure handler runs before
     * the loading dialog is hidden, while success hides the dialog first.
     */
    public void onFailed(int i, String str, Object obj) {
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_gusetlogin_result", "{\"result\":\"0\",\"reason\":\"" + i + "\"}");
        PDLog.e("guest login failed " + i + " " + str);
        PDSDKGuestConfirmFragment.handleGuestLoginFailure(this.fragment, this.isSaveImage, i, str, obj);
        ((PDSDKMainActivity) PDSDKGuestConfirmFragment.getActivity(this.fragment)).hideLoadingDialogFragment();
    }
}
