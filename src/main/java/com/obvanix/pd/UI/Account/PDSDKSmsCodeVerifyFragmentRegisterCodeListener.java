/*
 * Handles the answer to the request that sends a registration verification code. Success starts
 * the fragment's countdown timer, records a result-1 event and pops a got-code message. Failure
 * only records a result-0 event with the code as the reason, and the countdown is not started.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

class PDSDKSmsCodeVerifyFragmentRegisterCodeListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKSmsCodeVerifyFragment fragment;

    PDSDKSmsCodeVerifyFragmentRegisterCodeListener(PDSDKSmsCodeVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int code, HttpMoudleBase object) {
        PDSDKSmsCodeVerifyFragment.getCountDownTimer(fragment).start();
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_register_verificaesult", "{\"result\":\"1\"}");
        PDPopMsg.showMsg(PDSDKSmsCodeVerifyFragment.getHostActivity(fragment), PDSDKSmsCodeVerifyFragment.getHostActivity(fragment).getString(ResourceUtils.getString("pd_sdk_Dialog_Regist_Phone_Tips_GetSuccess")));
    }

    @Override
    public void onFailed(int code, String msg, Object object) {
        // Nothing is shown to the user here, so this failure is visible only through the event.
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_register_verificaesult", "{\"result\":\"0\",\"reason\":\"" + code + "\"}");
    }
}
