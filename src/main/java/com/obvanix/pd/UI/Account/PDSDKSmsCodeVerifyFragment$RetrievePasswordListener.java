package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKSmsCodeVerifyFragment$RetrievePasswordListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKSmsCodeVerifyFragment this$0;

    PDSDKSmsCodeVerifyFragment$RetrievePasswordListener(PDSDKSmsCodeVerifyFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onStart() {
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment._access$400(this$0)).showLoadingDialogFragment((String) PDSDKSmsCodeVerifyFragment._access$400(this$0).getText(ResourceUtils.getString("pd_sdk_msg_changepasswording")), new PDLoadingDialogFragment.TimeOutListener() {
            @Override
            public void dismiss() {
            }
        });
    }

    @Override
    public void onSuccess(int code, HttpMoudleBase object) {
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_retrievepw_changeresult", "{\"result\":\"1\"}");
        PDLog.i("Retrieve onSuccess");
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment._access$400(this$0)).hideLoadingDialogFragment();
        // Success runs _access$500 with the same arguments used by the other success paths, before
        // switching fragments.
        PDSDKSmsCodeVerifyFragment._access$500(this$0, PDSDKSmsCodeVerifyFragment._access$400(this$0), PDSDKSmsCodeVerifyFragment._access$000(this$0));
        // Content type 1008 tells PDSDKAutoLoginFragment this came from password retrieval. The
        // shared _access$900 object is reused, so keys set by earlier paths stay in it.
        PDSDKSmsCodeVerifyFragment._access$900(this$0).putInt("content_type", 1008);
        PDSDKSmsCodeVerifyFragment._access$900(this$0).putString("login_name", PDSDKSmsCodeVerifyFragment._access$1000(this$0));
        PDSDKSmsCodeVerifyFragment._access$900(this$0).putString("login_password", PDSDKSmsCodeVerifyFragment._access$1100(this$0));
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment._access$400(this$0)).changeDialogFragment("PDSDKAutoLoginFragment", PDSDKSmsCodeVerifyFragment._access$900(this$0));
    }

    @Override
    public void onFailed(int code, String msg, Object object) {
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment._access$400(this$0)).hideLoadingDialogFragment();
        // Only the numeric code goes into the event's reason field. The server msg is written to
        // the local log only.
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_retrievepw_changeresult", "{\"result\":\"0\",\"reason\":\"" + code + "\"}");
        PDLog.e("Retrieve failed " + code + " " + msg);
    }
}
