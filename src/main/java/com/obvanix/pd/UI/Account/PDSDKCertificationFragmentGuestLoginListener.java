/*
 * Handles the reply to device-based guest registration, which doCertification starts when
 * content_type matches no other case. Both outcomes hide the loading dialog first. Success hands
 * the reply text to the fragment; failure either moves to guest registration or shows a refusal
 * dialog.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.UI.Base.PDConfirmAlertDialog;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKCertificationFragmentGuestLoginListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKCertificationFragment outer;

    PDSDKCertificationFragmentGuestLoginListener(PDSDKCertificationFragment fragment){
        outer = fragment;
    }

    public void onStart(){
    }

    /**
     * The loading dialog is hidden before the reply goes to handleGuestLogin.
     */
    public void onSuccess(int code, HttpMoudleBase result){
        PDLog.i("guest login success");
        ((PDSDKMainActivity) outer.mActivity).hideLoadingDialogFragment();
        outer.handleGuestLogin(  result.getData().toString()  );
    }

    public void onFailed(int code, String msg, Object extra){
        PDLog.e("guest login failed " + code + " " + msg);
        ((PDSDKMainActivity) outer.mActivity).hideLoadingDialogFragment();
        // 10111107 opens guest registration. 10111106 shows a two-part tip joined by a comma. Any
        // other code only logs.
        switch (code) {
            case 10111107:
                // showGuestRegister hands this fragment's bundle to the next screen and dismisses
                // this dialog.
                outer.showGuestRegister();
                break;
            case 10111106:
                PDConfirmAlertDialog dialog = new PDConfirmAlertDialog(outer.mActivity);
                // Both tip strings are looked up by name and joined as tip1 + "," + tip2.
                dialog.setMessage(outer.mActivity.getString(ResourceUtils.getString("pd_sdk_guest_activation_forbidden_tip1")) + "," + outer.mActivity.getString(ResourceUtils.getString("pd_sdk_guest_activation_forbidden_tip2")));
                dialog.setConfirm("确认", new PDSDKCertificationFragmentGuestForbiddenConfirmListener(this));
                dialog.show();
            // Case 10111106 has no break and falls into default, so anything added under default
            // would also run after the dialog is shown.
            default:
                break;
        }
    }
}
