/*
 * Receives the result of the phone-login code request that sendCode makes when no flow type is
 * set. Success starts the resend timer, shows the code-sent message and reports result 1. Failure
 * logs and reports result 0 with the code, and onStart does nothing.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKSmsCodeVerifyFragmentGetPhoneCodeListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKSmsCodeVerifyFragment fragment;

    PDSDKSmsCodeVerifyFragmentGetPhoneCodeListener(PDSDKSmsCodeVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int code, HttpMoudleBase object) {
        // The countdown starts only after the request succeeds. On failure nothing on
        // screen changes.
        PDSDKSmsCodeVerifyFragment.getCountDownTimer(fragment).start();
        // The message text is looked up through the host activity, so the fragment must still be
        // attached when the response arrives.
        PDPopMsg.showMsg(PDSDKSmsCodeVerifyFragment.getHostActivity(fragment), PDSDKSmsCodeVerifyFragment.getHostActivity(fragment).getString(ResourceUtils.getString("pd_sdk_Dialog_Regist_Phone_Tips_GetSuccess")));
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_loginphone_verificaresult", "{\"result\":\"1\"}");
    }

    @Override
    public void onFailed(int code, String msg, Object object) {
        // Failures are logged and reported with the code only. No message is shown to the user.
        PDLog.e("GetRegistByPhoneCode failed " + code + " " + msg);
        // The reason is the numeric code pasted into hand-built JSON, so code 500 gives
        // {"result":"0","reason":"500"}.
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_loginphone_verificaresult", "{\"result\":\"0\",\"reason\":\"" + code + "\"}");
    }
}
