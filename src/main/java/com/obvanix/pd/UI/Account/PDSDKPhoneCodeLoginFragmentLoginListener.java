/*
 * Receives the result of the phone verification-code login request. On success it logs a result 1
 * event, hides the loading dialog and passes the response data, as a string, to the fragment's
 * success handler. On failure it logs a result 0 event with the code and hides the dialog. For two
 * specific codes it also fills the fragment's login arguments and switches the main activity to
 * the certification fragment.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

class PDSDKPhoneCodeLoginFragmentLoginListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {

    final PDSDKPhoneCodeLoginFragment fragment;

PDSDKPhoneCodeLoginFragmentLoginListener(PDSDKPhoneCodeLoginFragment pdsdkPhoneCodeLoginFragment) {
        fragment = pdsdkPhoneCodeLoginFragment;
}

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int i, HttpMoudleBase mudule) {
        PDLog.i("login success");
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"LAR_loginphone_loginresult","{\"result\":\"1\"}");
        ((PDSDKMainActivity) PDSDKPhoneCodeLoginFragment.getActivity(fragment)).hideLoadingDialogFragment();
        PDSDKPhoneCodeLoginFragment.handleLoginSuccess(fragment, mudule.getData().toString());
    }

    @Override
    public void onFailed(int i, String str, Object obj) {
        PDLog.e("login failed  " + i + " " + str);
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"LAR_loginphone_loginresult","{\"result\":\"0\",\"reason\":\""+i+"\"}");
        ((PDSDKMainActivity) PDSDKPhoneCodeLoginFragment.getActivity(fragment)).hideLoadingDialogFragment();
        // Only the two listed codes do more; any other failure code ends after logging and hiding
        // the dialog.
        switch (i) {
            // Stores content type 1016, the fragment's password and login name, account type
            // phone_acc_type and the certification flag in the shared login arguments, then opens
            // the certification fragment with those arguments.
            case 10112209:
                PDSDKPhoneCodeLoginFragment.getLoginArgs(fragment).putInt("content_type", 1016);
                PDSDKPhoneCodeLoginFragment.getLoginArgs(fragment).putString("login_password", PDSDKPhoneCodeLoginFragment.getPassword(fragment));
                PDSDKPhoneCodeLoginFragment.getLoginArgs(fragment).putString("login_name", PDSDKPhoneCodeLoginFragment.getLoginName(fragment));
                PDSDKPhoneCodeLoginFragment.getLoginArgs(fragment).putString("account_type", "phone_acc_type");
                // The extra failure object is cast to JSONObject, so for this code it must be one
                // or the cast throws ClassCastException.
                String flag = BaseMethod.getCertificationFlag((JSONObject) obj);
                PDSDKPhoneCodeLoginFragment.getLoginArgs(fragment).putString("certification_flag",flag);
                ((PDSDKMainActivity) PDSDKPhoneCodeLoginFragment.getActivity(fragment)).changeDialogFragment("PDSDKCertificationFragment", PDSDKPhoneCodeLoginFragment.getLoginArgs(fragment));
                break;
            // Same steps as the case above, except that the account type is email_acc_type.
            case 10112111:
                PDSDKPhoneCodeLoginFragment.getLoginArgs(fragment).putInt("content_type", 1016);
                PDSDKPhoneCodeLoginFragment.getLoginArgs(fragment).putString("login_password", PDSDKPhoneCodeLoginFragment.getPassword(fragment));
                PDSDKPhoneCodeLoginFragment.getLoginArgs(fragment).putString("login_name", PDSDKPhoneCodeLoginFragment.getLoginName(fragment));
                PDSDKPhoneCodeLoginFragment.getLoginArgs(fragment).putString("account_type", "email_acc_type");
                String flag1 = BaseMethod.getCertificationFlag((JSONObject) obj);
                PDSDKPhoneCodeLoginFragment.getLoginArgs(fragment).putString("certification_flag",flag1);
                ((PDSDKMainActivity) PDSDKPhoneCodeLoginFragment.getActivity(fragment)).changeDialogFragment("PDSDKCertificationFragment", PDSDKPhoneCodeLoginFragment.getLoginArgs(fragment));
                break;
        }
    }
}
