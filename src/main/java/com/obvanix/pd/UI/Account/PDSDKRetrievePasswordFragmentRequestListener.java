/*
 * Receives the result of the request for a password-recovery verification code. On success it
 * logs, records a result 1 game event, starts the fragment's countdown timer and shows the success
 * message. On failure it only records a result 0 event whose reason is the code.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKRetrievePasswordFragmentRequestListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {

    final PDSDKRetrievePasswordFragment fragment;


    PDSDKRetrievePasswordFragmentRequestListener(PDSDKRetrievePasswordFragment pdsdkRetrievePasswordFragment) {
        fragment = pdsdkRetrievePasswordFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int code, HttpMoudleBase mudule) {
        PDLog.i("RetrieveGetCode onSuccess");
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_retrievepw_verificaresult", "{\"result\":\"1\"}");
        PDSDKRetrievePasswordFragment.getCountDownTimer(fragment).start();
        // ResourceUtils.getString looks up the resource id by name, and the activity then turns
        // that id into text.
        PDPopMsg.showMsg(PDSDKRetrievePasswordFragment.getActivity(fragment), PDSDKRetrievePasswordFragment.getActivity(fragment).getString(ResourceUtils.getString("pd_sdk_Dialog_Regist_Phone_Tips_GetSuccess")));
    }

    @Override
    public void onFailed(int code, String msg, Object obj) {
        // The message and extra object passed to onFailed are not used.
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_retrievepw_verificaresult", "{\"result\":\"0\",\"reason\":\"" + code + "\"}");
    }
}
