/*
 * Receives the result of the request for a phone-login verification code. On success it starts the
 * fragment's countdown timer, shows the success message from string resources and logs a game
 * event with result 1. On failure it logs the error and a result 0 event that carries the code.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKPhoneCodeLoginFragmentCodeListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {

    final PDSDKPhoneCodeLoginFragment fragment;

PDSDKPhoneCodeLoginFragmentCodeListener(PDSDKPhoneCodeLoginFragment pdsdkPhoneCodeLoginFragment) {
        fragment = pdsdkPhoneCodeLoginFragment;
}

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int i, HttpMoudleBase mudule) {
        PDSDKPhoneCodeLoginFragment.getCountDownTimer(fragment).start();
        PDPopMsg.showMsg(PDSDKPhoneCodeLoginFragment.getActivity(fragment), PDSDKPhoneCodeLoginFragment.getActivity(fragment).getString(ResourceUtils.getString("pd_sdk_Dialog_Regist_Phone_Tips_GetSuccess")));
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"LAR_loginphone_verificaresult","{\"result\":\"1\"}");
    }

    @Override
    public void onFailed(int i, String str, Object obj) {
        PDLog.e("GetRegistByPhoneCode failed " + i + " " + str);
        // For code 123 the payload is {"result":"0","reason":"123"}; the message is left out of
        // the event.
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"LAR_loginphone_verificaresult","{\"result\":\"0\",\"reason\":\""+i+"\"}");
    }
}
