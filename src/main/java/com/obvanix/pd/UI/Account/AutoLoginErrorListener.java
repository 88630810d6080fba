/*
 * Handles the server's reply to an auto-login request made by PDSDKAutoLoginFragment. It reads and
 * writes that fragment's shared bundle, loading dialog and host activity through static accessors.
 * Success closes the dialog, hands the response data to the fragment and logs a result event.
 * Failure logs the code, closes the dialog and the fragment, then picks the next screen or login
 * path from the code, the stored account type and the saved account list.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

import java.util.List;

import org.json.JSONObject;

class AutoLoginErrorListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
    final PDSDKAutoLoginFragment fragment;

    AutoLoginErrorListener(PDSDKAutoLoginFragment pdsdkAutoLoginFragment) {
        this.fragment = pdsdkAutoLoginFragment;
    }

    public void onStart() {
    }

    /**
     * The response data is turned into text with toString before it reaches handleLoginResult, and
     * the result event is logged only after that call returns.
     */
    public void onSuccess(int i, HttpMoudleBase httpMoudleBase) {
        PDLog.i("auto login success");
        PDSDKAutoLoginFragment.getLoadingDialog(this.fragment).cancel();
        PDSDKAutoLoginFragment.handleLoginResult(this.fragment, httpMoudleBase.getData().toString());
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_AutoLogin_Result", "{\"result\":\"1\"}");
    }

    /**
     * Every failure first records an event whose reason is the numeric code, e.g. code 404 gives
     * {"result":"0","reason":"404"}, then cancels the loading dialog and dismisses the fragment
     * before routing.
     */
    public void onFailed(int i, String str, Object obj) {
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_AutoLogin_Result", "{\"result\":\"0\",\"reason\":\"" + i + "\"}");
        PDLog.e("auto login failed  " + i + " " + str);
        PDSDKAutoLoginFragment.getLoadingDialog(this.fragment).cancel();
        this.fragment.dismiss();
        // Code 404 skips the account cleanup below and goes straight to PDSDKLoginFragmentSpinner
        // with content_type 1002.
        if (i == 404) {
            PDSDKAutoLoginFragment.getBundle(this.fragment).putInt("content_type", 1002);
            ((PDSDKMainActivity) PDSDKAutoLoginFragment.getActivity(this.fragment)).changeDialogFragment("PDSDKLoginFragmentSpinner", PDSDKAutoLoginFragment.getBundle(this.fragment));
            return;
        }
        switch (i) {
            // For this code the flow ends here: the fragment is already dismissed and no next
            // screen opens.
            case 10112409:
                return;
            case 10112410:
            case 10112411:
                // For these codes obj must be a JSONObject or null, since it is cast directly to
                // read the certification flag.
                PDSDKAutoLoginFragment.getBundle(this.fragment).putString("certification_flag", BaseMethod.getCertificationFlag((JSONObject) obj));
                PDSDKAutoLoginFragment.getBundle(this.fragment).putInt("login_type", 1);
                PDSDKAutoLoginFragment.getBundle(this.fragment).putInt("content_type", 1002);
                ((PDSDKMainActivity) PDSDKAutoLoginFragment.getActivity(this.fragment)).changeDialogFragment("PDSDKCertificationFragment", PDSDKAutoLoginFragment.getBundle(this.fragment));
                return;
            default:
                // Any other code removes every saved account whose user id equals the fragment's;
                // an exception while reading or deleting is only logged, so the routing below
                // still runs.
                try {
                    for (PdAccBean pdAccBean : PDDBManager.getInstance().getmPddbMaster().getAccList(5)) {
                        if (pdAccBean.getmUserID().equals(PDSDKAutoLoginFragment.getUserId(this.fragment))) {
                            PDDBManager.getInstance().getmPddbMaster().delete(pdAccBean);
                        }
                    }
                } catch (Exception e) {
                    PDLog.e(e);
                }
                // Third-party account types restart login through startLoginWithType with 2, 3 or
                // 1; the account type must not be null, because a switch on a null String throws
                // NullPointerException.
                switch (PDSDKAutoLoginFragment.getAccountType(this.fragment)) {
                    case "qq_acc_type":
                        PDSDKAutoLoginFragment.startLoginWithType(this.fragment, 2);
                        return;
                    case "sina_acc_type":
                        PDSDKAutoLoginFragment.startLoginWithType(this.fragment, 3);
                        return;
                    case "wx_acc_type":
                        PDSDKAutoLoginFragment.startLoginWithType(this.fragment, 1);
                        return;
                    default:
                        PDSDKAutoLoginFragment.getBundle(this.fragment).putInt("content_type", 1002);
                        try {
                            // The list is read again after the deletions, so the rejected account
                            // no longer counts: if it was the only saved one, the list is empty
                            // and PDSDKMainFragment opens; otherwise the first entry's state
                            // decides, 1 giving PDSDKMainFragment and any other value
                            // PDSDKLoginFragmentSpinner.
                            List<PdAccBean> accList = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
                            if (!accList.isEmpty()) {
                                if (accList.get(0).getmState() == 1) {
                                    ((PDSDKMainActivity) PDSDKAutoLoginFragment.getActivity(this.fragment)).changeDialogFragment("PDSDKMainFragment", PDSDKAutoLoginFragment.getBundle(this.fragment));
                                    return;
                                } else {
                                    ((PDSDKMainActivity) PDSDKAutoLoginFragment.getActivity(this.fragment)).changeDialogFragment("PDSDKLoginFragmentSpinner", PDSDKAutoLoginFragment.getBundle(this.fragment));
                                    return;
                                }
                            }
                            ((PDSDKMainActivity) PDSDKAutoLoginFragment.getActivity(this.fragment)).changeDialogFragment("PDSDKMainFragment", PDSDKAutoLoginFragment.getBundle(this.fragment));
                            return;
                        } catch (Exception e2) {
                            PDLog.e(e2);
                            return;
                        }
                }
        }
    }
}
