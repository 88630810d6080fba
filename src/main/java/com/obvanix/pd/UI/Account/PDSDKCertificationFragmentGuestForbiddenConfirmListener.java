/*
 * Confirm callback for the dialog shown when guest activation is refused; it keeps the guest
 * listener that built it, and confirming takes no further action.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.UI.Base.PDConfirmAlertDialog;

class PDSDKCertificationFragmentGuestForbiddenConfirmListener implements PDConfirmAlertDialog.IOnConfirmListener {
    final PDSDKCertificationFragmentGuestLoginListener parent;

    PDSDKCertificationFragmentGuestForbiddenConfirmListener(PDSDKCertificationFragmentGuestLoginListener listener) {
        parent = listener;
    }

    /**
     * Confirming does nothing further; no login state changes.
     */
    public void onConfirm(PDConfirmAlertDialog dialog){
    }
}
