/*
 * Handles a login reply for PDSDKAutoLoginFragment and logs its result under the same
 * LAR_AutoLogin_Result event as auto-login. Success cancels the loading dialog and hands the
 * response data, as text, to handleLoginResult. Failure cancels the dialog, dismisses the fragment
 * and routes by error code to certification, to the login spinner, or to no screen at all.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

class LoginResultListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKAutoLoginFragment fragment;

    LoginResultListener(PDSDKAutoLoginFragment pdsdkAutoLoginFragment) {
        this.fragment = pdsdkAutoLoginFragment;
    }

    public void onStart() {
    }

    public void onSuccess(int i, HttpMoudleBase httpMoudleBase) {
        PDLog.i("login success");
        PDSDKAutoLoginFragment.getLoadingDialog(this.fragment).cancel();
        PDSDKAutoLoginFragment.handleLoginResult(this.fragment, httpMoudleBase.getData().toString());
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_AutoLogin_Result", "{\"result\":\"1\"}");
    }

    public void onFailed(int i, String str, Object obj) {
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_AutoLogin_Result", "{\"result\":\"0\",\"reason\":\"" + i + "\"}");
        PDLog.e("login failed  " + i + " " + str);
        PDSDKAutoLoginFragment.getLoadingDialog(this.fragment).cancel();
        this.fragment.dismiss();
        // content_type is set to 1002 before the switch, so the bundle carries it on every path,
        // including the codes that open no screen.
        PDSDKAutoLoginFragment.getBundle(this.fragment).putInt("content_type", 1002);
        switch (i) {
            // For these two codes the flow stops with the fragment dismissed and no next screen.
            case 10112110:
            case 10112208:
                return;
            // Both certification paths set login_type 0 and need obj to be a JSONObject or null
            // for the flag lookup; they differ only in account_type, which is account_phone here
            // and email_acc_type for 10112111.
            case 10112209:
                PDSDKAutoLoginFragment.getBundle(this.fragment).putString("account_type", "account_phone");
                PDSDKAutoLoginFragment.getBundle(this.fragment).putInt("login_type", 0);
                PDSDKAutoLoginFragment.getBundle(this.fragment).putString("certification_flag", BaseMethod.getCertificationFlag((JSONObject) obj));
                ((PDSDKMainActivity) PDSDKAutoLoginFragment.getActivity(this.fragment)).changeDialogFragment("PDSDKCertificationFragment", PDSDKAutoLoginFragment.getBundle(this.fragment));
                return;
            case 10112111:
                PDSDKAutoLoginFragment.getBundle(this.fragment).putString("account_type", "email_acc_type");
                PDSDKAutoLoginFragment.getBundle(this.fragment).putInt("login_type", 0);
                PDSDKAutoLoginFragment.getBundle(this.fragment).putString("certification_flag", BaseMethod.getCertificationFlag((JSONObject) obj));
                ((PDSDKMainActivity) PDSDKAutoLoginFragment.getActivity(this.fragment)).changeDialogFragment("PDSDKCertificationFragment", PDSDKAutoLoginFragment.getBundle(this.fragment));
                return;
            // Any other code sends the user back to PDSDKLoginFragmentSpinner with the bundle as
            // prepared above.
            default:
                ((PDSDKMainActivity) PDSDKAutoLoginFragment.getActivity(this.fragment)).changeDialogFragment("PDSDKLoginFragmentSpinner", PDSDKAutoLoginFragment.getBundle(this.fragment));
                return;
        }
    }
}
