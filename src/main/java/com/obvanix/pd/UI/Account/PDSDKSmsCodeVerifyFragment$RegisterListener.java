package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

class PDSDKSmsCodeVerifyFragment$RegisterListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKSmsCodeVerifyFragment this$0;

    PDSDKSmsCodeVerifyFragment$RegisterListener(PDSDKSmsCodeVerifyFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int code, HttpMoudleBase object) {
        // Same _access$500 call as the retrieval and login success paths, made before the dialog
        // is hidden.
        PDSDKSmsCodeVerifyFragment._access$500(this$0, PDSDKSmsCodeVerifyFragment._access$400(this$0), PDSDKSmsCodeVerifyFragment._access$000(this$0));
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_register_finish", "{\"result\":\"1\"}");
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment._access$400(this$0)).hideLoadingDialogFragment();
        // Content type 1006 marks the registration path, while retrieval uses 1008. Both open
        // PDSDKAutoLoginFragment with the name and password from _access$1000 and _access$1100.
        PDSDKSmsCodeVerifyFragment._access$900(this$0).putInt("content_type", 1006);
        PDSDKSmsCodeVerifyFragment._access$900(this$0).putString("login_name", PDSDKSmsCodeVerifyFragment._access$1000(this$0));
        PDSDKSmsCodeVerifyFragment._access$900(this$0).putString("login_password", PDSDKSmsCodeVerifyFragment._access$1100(this$0));
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment._access$400(this$0)).changeDialogFragment("PDSDKAutoLoginFragment", PDSDKSmsCodeVerifyFragment._access$900(this$0));
    }

    @Override
    public void onFailed(int code, String msg, Object object) {
        // Failure only reports the code and hides the dialog. No message is shown and the fragment
        // stays open.
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_register_finish", "{\"result\":\"0\",\"reason\":\"" + code + "\"}");
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment._access$400(this$0)).hideLoadingDialogFragment();
    }
}
