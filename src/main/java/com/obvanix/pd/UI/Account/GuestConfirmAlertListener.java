/*
 * Confirm callback for the guest-confirm alert dialog; onConfirm has an empty body, so pressing
 * confirm runs nothing from this listener.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.UI.Base.PDConfirmAlertDialog;

class GuestConfirmAlertListener implements PDConfirmAlertDialog.IOnConfirmListener {
    final PDSDKGuestConfirmFragment fragment;

    GuestConfirmAlertListener(PDSDKGuestConfirmFragment pdsdkGuestConfirmFragment) {
        this.fragment = pdsdkGuestConfirmFragment;
    }

    public void onConfirm(PDConfirmAlertDialog pDConfirmAlertDialog) {
    }
}
