/*
 * Timeout callback for the change-password loading dialog; its dismiss body is empty, so a timeout
 * triggers no action here.
 */
package com.obvanix.pd.UI.Account;

class ChangePasswordTimeOutListener implements PDLoadingDialogFragment.TimeOutListener {
    final PDSDKChangePasswordFragment fragment;

    ChangePasswordTimeOutListener(PDSDKChangePasswordFragment pdsdkChangePasswordFragment) {
        this.fragment = pdsdkChangePasswordFragment;
    }

    public void dismiss() {
    }
}
