package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

class PDSDKSmsCodeVerifyFragment$LoginListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKSmsCodeVerifyFragment this$0;

    PDSDKSmsCodeVerifyFragment$LoginListener(PDSDKSmsCodeVerifyFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int code, HttpMoudleBase object) {
        PDLog.i("login success");
        // _access$500 runs before the dialog is hidden and before _access$800 gets the data.
        PDSDKSmsCodeVerifyFragment._access$500(this$0, PDSDKSmsCodeVerifyFragment._access$400(this$0), PDSDKSmsCodeVerifyFragment._access$000(this$0));
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_loginphone_loginresult", "{\"result\":\"1\"}");
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment._access$400(this$0)).hideLoadingDialogFragment();
        // Assumes getData() is non-null, because toString() on null throws.
        PDSDKSmsCodeVerifyFragment._access$800(this$0, object.getData().toString());
    }

    @Override
    public void onFailed(int code, String msg, Object object) {
        PDLog.e("login failed  " + code + " " + msg);
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_loginphone_loginresult", "{\"result\":\"0\",\"reason\":\"" + code + "\"}");
        ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment._access$400(this$0)).hideLoadingDialogFragment();
        String certificationFlag;
        // Only these two codes move on, to PDSDKCertificationFragment. Every other failure just
        // hides the dialog and stays on this screen.
        switch (code) {
            // Content type 1016 with the six-character code from _access$100 as login_password.
            // This case differs from the next only in account_type.
            case 10112111:
                PDSDKSmsCodeVerifyFragment._access$900(this$0).putInt("content_type", 1016);
                PDSDKSmsCodeVerifyFragment._access$900(this$0).putString("login_password", PDSDKSmsCodeVerifyFragment._access$100(this$0));
                PDSDKSmsCodeVerifyFragment._access$900(this$0).putString("login_name", PDSDKSmsCodeVerifyFragment._access$1000(this$0));
                PDSDKSmsCodeVerifyFragment._access$900(this$0).putString("account_type", "email_acc_type");
                // Casts the failure object to JSONObject, so for these codes the payload must be
                // one or this throws ClassCastException.
                certificationFlag = BaseMethod.getCertificationFlag((JSONObject) object);
                PDSDKSmsCodeVerifyFragment._access$900(this$0).putString("certification_flag", certificationFlag);
                ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment._access$400(this$0)).changeDialogFragment("PDSDKCertificationFragment", PDSDKSmsCodeVerifyFragment._access$900(this$0));
                return;
            case 10112209:
                PDSDKSmsCodeVerifyFragment._access$900(this$0).putInt("content_type", 1016);
                PDSDKSmsCodeVerifyFragment._access$900(this$0).putString("login_password", PDSDKSmsCodeVerifyFragment._access$100(this$0));
                PDSDKSmsCodeVerifyFragment._access$900(this$0).putString("login_name", PDSDKSmsCodeVerifyFragment._access$1000(this$0));
                PDSDKSmsCodeVerifyFragment._access$900(this$0).putString("account_type", "phone_acc_type");
                certificationFlag = BaseMethod.getCertificationFlag((JSONObject) object);
                PDSDKSmsCodeVerifyFragment._access$900(this$0).putString("certification_flag", certificationFlag);
                ((PDSDKMainActivity) PDSDKSmsCodeVerifyFragment._access$400(this$0)).changeDialogFragment("PDSDKCertificationFragment", PDSDKSmsCodeVerifyFragment._access$900(this$0));
                return;
            default:
                return;
        }
    }
}
