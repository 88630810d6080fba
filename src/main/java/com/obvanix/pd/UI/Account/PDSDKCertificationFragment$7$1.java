package com.obvanix.pd.UI.Account;

import com.obvanix.pd.UI.Base.PDConfirmAlertDialog;

class PDSDKCertificationFragment$7$1 implements PDConfirmAlertDialog.IOnConfirmListener {
    final PDSDKCertificationFragment$7 parent;

    PDSDKCertificationFragment$7$1(PDSDKCertificationFragment$7 listener) {
        parent = listener;
    }

    /**
     * Confirming does nothing further; no login state changes.
     */
    public void onConfirm(PDConfirmAlertDialog dialog){
    }
}
