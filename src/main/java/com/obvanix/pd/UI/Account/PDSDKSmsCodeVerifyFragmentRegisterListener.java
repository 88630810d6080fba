/*
 * Handles the result of the final registration request. Success hides the keyboard, records a
 * result-1 finish event, closes the loading dialog and hands the entered credentials to the
 * auto-login fragment through the fragment's shared bundle. Failure records a result-0 event with
 * the code and closes the dialog without switching fragments.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

class PDSDKSmsCodeVerifyFragmentRegisterListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKSmsCodeVerifyFragment fragment;

    PDSDKSmsCodeVerifyFragmentRegisterListener(PDSDKSmsCodeVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int code, HttpMoudleBase object) {
        // Same hideSoftInput call as the retrieval and login success paths, made before the dialog
        // is hidden.
        PDSDKSmsCodeVerifyFragment.hideSoftInput(fragment, PDSDKSmsCodeVerifyFragment.getHostActivity(fragment), PDSDKSmsCodeVerifyFragment.getCodeInput(fragment));
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_register_finish", "{\"result\":\"1\"}");
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment.getHostActivity(fragment)).hideLoadingDialogFragment();
        // Content type 1006 marks the registration path, while retrieval uses 1008. Both open
        // PDSDKAutoLoginFragment with the name and password from getLoginName and getPassword.
        PDSDKSmsCodeVerifyFragment.getBundle(fragment).putInt("content_type", 1006);
        PDSDKSmsCodeVerifyFragment.getBundle(fragment).putString("login_name", PDSDKSmsCodeVerifyFragment.getLoginName(fragment));
        // The password comes from getPassword, not from the SMS code that getCode holds for the
        // certification path.
        PDSDKSmsCodeVerifyFragment.getBundle(fragment).putString("login_password", PDSDKSmsCodeVerifyFragment.getPassword(fragment));
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment.getHostActivity(fragment)).changeDialogFragment("PDSDKAutoLoginFragment", PDSDKSmsCodeVerifyFragment.getBundle(fragment));
    }

    @Override
    public void onFailed(int code, String msg, Object object) {
        // The reason field carries the failure code; the verification screen stays shown because
        // no fragment change follows.
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_register_finish", "{\"result\":\"0\",\"reason\":\"" + code + "\"}");
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment.getHostActivity(fragment)).hideLoadingDialogFragment();
    }
}
