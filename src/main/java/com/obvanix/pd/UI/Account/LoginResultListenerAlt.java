/*
 * Processes a login reply for PDSDKAutoLoginFragment with the same steps and routing as
 * LoginResultListener. Success cancels the loading dialog, passes the response text to
 * handleLoginResult and logs result 1. Failure logs the code as the reason, cancels the dialog and
 * dismisses the fragment before it chooses a next screen.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

class LoginResultListenerAlt implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKAutoLoginFragment fragment;

    LoginResultListenerAlt(PDSDKAutoLoginFragment pdsdkAutoLoginFragment) {
        this.fragment = pdsdkAutoLoginFragment;
    }

    public void onStart() {
    }

    /**
     * The success event is logged only after handleLoginResult returns, so an exception thrown
     * there leaves the event unrecorded.
     */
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
        // This is written before the code is checked, so every failure path, even one that opens
        // nothing, leaves content_type 1002 in the shared bundle.
        PDSDKAutoLoginFragment.getBundle(this.fragment).putInt("content_type", 1002);
        switch (i) {
            // These codes end the flow: no fragment is opened after the dismissal.
            case 10112110:
            case 10112208:
                return;
            // Codes 10112209 and 10112111 both open PDSDKCertificationFragment with login_type 0
            // and a flag read from obj, which must be a JSONObject or null for the cast;
            // account_type becomes account_phone or email_acc_type respectively.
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
            // Unlisted codes reopen PDSDKLoginFragmentSpinner.
            default:
                ((PDSDKMainActivity) PDSDKAutoLoginFragment.getActivity(this.fragment)).changeDialogFragment("PDSDKLoginFragmentSpinner", PDSDKAutoLoginFragment.getBundle(this.fragment));
                return;
        }
    }
}
