/*
 * Drives the password-change request of the retrieval flow. onStart opens the host activity's
 * loading dialog with the changing-password text and a no-op timeout listener. Success records a
 * result-1 event, closes the dialog, hides the keyboard and forwards the login name and password
 * to the auto-login fragment through the shared bundle. Failure closes the dialog and records a
 * result-0 event and an error log.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKSmsCodeVerifyFragmentRetrievePasswordListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKSmsCodeVerifyFragment fragment;

    PDSDKSmsCodeVerifyFragmentRetrievePasswordListener(PDSDKSmsCodeVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment.getHostActivity(fragment)).showLoadingDialogFragment((String) PDSDKSmsCodeVerifyFragment.getHostActivity(fragment).getText(ResourceUtils.getString("pd_sdk_msg_changepasswording")), new PDLoadingDialogFragment.TimeOutListener() {
            // The anonymous listener's empty dismiss gives a timeout no follow-up action.
            @Override
            public void dismiss() {
            }
        });
    }

    @Override
    public void onSuccess(int code, HttpMoudleBase object) {
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_retrievepw_changeresult", "{\"result\":\"1\"}");
        PDLog.i("Retrieve onSuccess");
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment.getHostActivity(fragment)).hideLoadingDialogFragment();
        // Success runs hideSoftInput with the same arguments used by the other success paths, before
        // switching fragments.
        PDSDKSmsCodeVerifyFragment.hideSoftInput(fragment, PDSDKSmsCodeVerifyFragment.getHostActivity(fragment), PDSDKSmsCodeVerifyFragment.getCodeInput(fragment));
        // Content type 1008 tells PDSDKAutoLoginFragment this came from password retrieval. The
        // shared bundle object is reused, so keys set by earlier paths stay in it.
        PDSDKSmsCodeVerifyFragment.getBundle(fragment).putInt("content_type", 1008);
        PDSDKSmsCodeVerifyFragment.getBundle(fragment).putString("login_name", PDSDKSmsCodeVerifyFragment.getLoginName(fragment));
        // The password is the value from getPassword, not the SMS code from getCode.
        PDSDKSmsCodeVerifyFragment.getBundle(fragment).putString("login_password", PDSDKSmsCodeVerifyFragment.getPassword(fragment));
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment.getHostActivity(fragment)).changeDialogFragment("PDSDKAutoLoginFragment", PDSDKSmsCodeVerifyFragment.getBundle(fragment));
    }

    @Override
    public void onFailed(int code, String msg, Object object) {
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment.getHostActivity(fragment)).hideLoadingDialogFragment();
        // Here the event is recorded after hideLoadingDialogFragment, the reverse of onSuccess,
        // and no message is shown to the user.
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_retrievepw_changeresult", "{\"result\":\"0\",\"reason\":\"" + code + "\"}");
        PDLog.e("Retrieve failed " + code + " " + msg);
    }
}
