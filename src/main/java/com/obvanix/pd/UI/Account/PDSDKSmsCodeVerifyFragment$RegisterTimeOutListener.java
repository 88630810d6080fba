package com.obvanix.pd.UI.Account;

/**
 * Implements the timeout callback with no action, so a timeout changes nothing here.
 */
class PDSDKSmsCodeVerifyFragment$RegisterTimeOutListener implements PDLoadingDialogFragment.TimeOutListener {
    final PDSDKSmsCodeVerifyFragment this$0;

    PDSDKSmsCodeVerifyFragment$RegisterTimeOutListener(PDSDKSmsCodeVerifyFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void dismiss() {
    }
}
