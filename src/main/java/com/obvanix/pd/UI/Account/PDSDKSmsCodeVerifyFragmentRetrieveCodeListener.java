/*
 * Handles the answer to the request that sends a password-retrieval verification code. Success
 * logs it, records a result-1 event, starts the fragment's countdown timer and shows the same
 * got-code message the registration path uses. Failure only records a result-0 event carrying the
 * code.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKSmsCodeVerifyFragmentRetrieveCodeListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKSmsCodeVerifyFragment fragment;

    PDSDKSmsCodeVerifyFragmentRetrieveCodeListener(PDSDKSmsCodeVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int code, HttpMoudleBase object) {
        PDLog.i("RetrieveGetCode onSuccess");
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_retrievepw_verificaresult", "{\"result\":\"1\"}");
        PDSDKSmsCodeVerifyFragment.getCountDownTimer(fragment).start();
        PDPopMsg.showMsg(PDSDKSmsCodeVerifyFragment.getHostActivity(fragment), PDSDKSmsCodeVerifyFragment.getHostActivity(fragment).getString(ResourceUtils.getString("pd_sdk_Dialog_Regist_Phone_Tips_GetSuccess")));
    }

    @Override
    public void onFailed(int code, String msg, Object object) {
        // As with the registration code listener, failure shows nothing to the user and only the
        // event is recorded.
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_retrievepw_verificaresult", "{\"result\":\"0\",\"reason\":\"" + code + "\"}");
    }
}
