/*
 * Receives the result of the guest login request sent from the temporary-account screen. On both
 * success and failure it re-enables that screen's login button and hides the main activity's
 * loading dialog. On success it converts the response data to a string and passes it, together
 * with the guest uid, to the screen's success handler.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKLookTemporaryAccountRequestListener implements PDHttpBase.OnRequestListener<HttpMoudleBase> {

    final PDSDKLookTemporaryAccount account;
    /**
     * Guest uid given when the request was made; it goes unchanged to the success handler.
     */
    final String guestUid;

PDSDKLookTemporaryAccountRequestListener(PDSDKLookTemporaryAccount pdsdkLookTemporaryAccount, String str) {
        account = pdsdkLookTemporaryAccount;
        guestUid = str;
}

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int i, HttpMoudleBase mudule) {
            PDLog.i("login success");
        PDSDKLookTemporaryAccount.getLoginButton(account).setEnabled(true);
        ((PDSDKMainActivity) PDSDKLookTemporaryAccount.getActivity(account)).hideLoadingDialogFragment();
            PDSDKLookTemporaryAccount.handleGuestLoginSuccess(account, guestUid, mudule.getData().toString());
    }

    @Override
    public void onFailed(int i, String str, Object obj) {
        PDSDKLookTemporaryAccount.getLoginButton(account).setEnabled(true);
        PDLog.e("login failed  " + i + " " + str);
        ((PDSDKMainActivity) PDSDKLookTemporaryAccount.getActivity(account)).hideLoadingDialogFragment();
    }

}
