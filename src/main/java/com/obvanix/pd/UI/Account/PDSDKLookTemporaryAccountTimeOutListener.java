/*
 * Timeout callback for the temporary-account screen's loading dialog; it holds the screen and its
 * dismiss does nothing.
 */
package com.obvanix.pd.UI.Account;

class PDSDKLookTemporaryAccountTimeOutListener implements PDLoadingDialogFragment.TimeOutListener {

    final PDSDKLookTemporaryAccount account;

PDSDKLookTemporaryAccountTimeOutListener(PDSDKLookTemporaryAccount pdsdkLookTemporaryAccount) {
        account = pdsdkLookTemporaryAccount;
}

    @Override
    public void dismiss() {
    }
}
