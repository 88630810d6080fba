/*
 * Receives the result of the request for a phone registration verification code. On success it
 * starts the fragment's countdown timer, logs a result 1 event and shows the success message from
 * string resources. On failure it only logs a result 0 event with the code as its reason.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

class PDSDKRegisterByPhoneFragmentRequestListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {

    final PDSDKRegisterByPhoneFragment fragment;

PDSDKRegisterByPhoneFragmentRequestListener(PDSDKRegisterByPhoneFragment pdsdkRegisterByPhoneFragment) {
        fragment = pdsdkRegisterByPhoneFragment;
}

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int code, HttpMoudleBase mudule) {
        PDSDKRegisterByPhoneFragment.getCountDownTimer(fragment).start();
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"LAR_register_verificaesult","{\"result\":\"1\"}");
        PDPopMsg.showMsg(PDSDKRegisterByPhoneFragment.getActivity(fragment), PDSDKRegisterByPhoneFragment.getActivity(fragment).getString(ResourceUtils.getString("pd_sdk_Dialog_Regist_Phone_Tips_GetSuccess")));

    }

    @Override
    public void onFailed(int code, String msg, Object obj) {
            // Nothing is shown to the user here; for code 7 the payload is
            // {"result":"0","reason":"7"}.
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"LAR_register_verificaesult","{\"result\":\"0\",\"reason\":\""+code+"\"}");
    }

}
