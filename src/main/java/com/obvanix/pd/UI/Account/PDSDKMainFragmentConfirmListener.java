/*
 * Confirm callback for a confirmation dialog shown by the main fragment; it holds the fragment and
 * its confirm handler does nothing.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.UI.Base.PDConfirmAlertDialog;

class PDSDKMainFragmentConfirmListener implements PDConfirmAlertDialog.IOnConfirmListener {

    final PDSDKMainFragment fragment;

PDSDKMainFragmentConfirmListener(PDSDKMainFragment pdsdkMainFragment) {
        fragment = pdsdkMainFragment;
}

    @Override
    public void onConfirm(PDConfirmAlertDialog alertDialog) {
}
}
