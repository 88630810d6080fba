/*
 * Timeout listener for the SMS-code login loading dialog whose empty dismiss gives a timeout no
 * follow-up action.
 */
package com.obvanix.pd.UI.Account;

class PDSDKSmsCodeVerifyFragmentLoginTimeOutListener implements PDLoadingDialogFragment.TimeOutListener {
    final PDSDKSmsCodeVerifyFragment fragment;

    PDSDKSmsCodeVerifyFragmentLoginTimeOutListener(PDSDKSmsCodeVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dismiss() {
    }
}
