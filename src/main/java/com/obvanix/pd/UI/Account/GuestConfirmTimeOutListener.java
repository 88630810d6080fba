/*
 * Timeout callback for the guest-confirm loading dialog; dismiss is empty, so a timeout triggers
 * nothing from this listener.
 */
package com.obvanix.pd.UI.Account;

class GuestConfirmTimeOutListener implements PDLoadingDialogFragment.TimeOutListener {
    final PDSDKGuestConfirmFragment fragment;

    GuestConfirmTimeOutListener(PDSDKGuestConfirmFragment pdsdkGuestConfirmFragment) {
        this.fragment = pdsdkGuestConfirmFragment;
    }

    public void dismiss() {
    }
}
