/*
 * Receives the result of the SMS-code login request. Success hides the keyboard, records a
 * result-1 event, closes the loading dialog and passes the response data as a string to
 * handleLoginSuccess. Failure logs the error, records a result-0 event, closes the dialog, and for
 * two server codes fills the fragment's shared bundle and switches to the certification fragment.
 * Any other failure code stops after the logging.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

class PDSDKSmsCodeVerifyFragmentLoginListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKSmsCodeVerifyFragment fragment;

    PDSDKSmsCodeVerifyFragmentLoginListener(PDSDKSmsCodeVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int code, HttpMoudleBase object) {
        PDLog.i("login success");
        // hideSoftInput runs before the dialog is hidden and before handleLoginSuccess gets the data.
        PDSDKSmsCodeVerifyFragment.hideSoftInput(fragment, PDSDKSmsCodeVerifyFragment.getHostActivity(fragment), PDSDKSmsCodeVerifyFragment.getCodeInput(fragment));
        // The event payload is a hand-built JSON string in which result 1 marks success, against
        // the 0 that onFailed sends.
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_loginphone_loginresult", "{\"result\":\"1\"}");
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment.getHostActivity(fragment)).hideLoadingDialogFragment();
        // getData must return non-null here, since toString is called on it directly.
        PDSDKSmsCodeVerifyFragment.handleLoginSuccess(fragment, object.getData().toString());
    }

    @Override
    public void onFailed(int code, String msg, Object object) {
        PDLog.e("login failed  " + code + " " + msg);
        // The numeric failure code is placed as a JSON string; for example, code 42 gives
        // {"result":"0","reason":"42"}.
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_loginphone_loginresult", "{\"result\":\"0\",\"reason\":\"" + code + "\"}");
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment.getHostActivity(fragment)).hideLoadingDialogFragment();
        String certificationFlag;
        // For both handled codes the object argument is cast to JSONObject, so the request layer
        // has to pass the error data as a JSONObject for these codes.
        switch (code) {
            // Content type 1016 with the six-character code from getCode as login_password.
            // This case differs from the next only in account_type.
            case 10112111:
                PDSDKSmsCodeVerifyFragment.getBundle(fragment).putInt("content_type", 1016);
                PDSDKSmsCodeVerifyFragment.getBundle(fragment).putString("login_password", PDSDKSmsCodeVerifyFragment.getCode(fragment));
                PDSDKSmsCodeVerifyFragment.getBundle(fragment).putString("login_name", PDSDKSmsCodeVerifyFragment.getLoginName(fragment));
                PDSDKSmsCodeVerifyFragment.getBundle(fragment).putString("account_type", "email_acc_type");
                // getCertificationFlag returns the data's certification_flag, or 1 when the object
                // is null or has no such key.
                certificationFlag = BaseMethod.getCertificationFlag((JSONObject) object);
                PDSDKSmsCodeVerifyFragment.getBundle(fragment).putString("certification_flag", certificationFlag);
                ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment.getHostActivity(fragment)).changeDialogFragment("PDSDKCertificationFragment", PDSDKSmsCodeVerifyFragment.getBundle(fragment));
                return;
            case 10112209:
                PDSDKSmsCodeVerifyFragment.getBundle(fragment).putInt("content_type", 1016);
                PDSDKSmsCodeVerifyFragment.getBundle(fragment).putString("login_password", PDSDKSmsCodeVerifyFragment.getCode(fragment));
                PDSDKSmsCodeVerifyFragment.getBundle(fragment).putString("login_name", PDSDKSmsCodeVerifyFragment.getLoginName(fragment));
                PDSDKSmsCodeVerifyFragment.getBundle(fragment).putString("account_type", "phone_acc_type");
                certificationFlag = BaseMethod.getCertificationFlag((JSONObject) object);
                PDSDKSmsCodeVerifyFragment.getBundle(fragment).putString("certification_flag", certificationFlag);
                ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment.getHostActivity(fragment)).changeDialogFragment("PDSDKCertificationFragment", PDSDKSmsCodeVerifyFragment.getBundle(fragment));
                return;
            // Any other failure code leaves the user on this screen, with only the log and the
            // event recorded.
            default:
                return;
        }
    }
}
