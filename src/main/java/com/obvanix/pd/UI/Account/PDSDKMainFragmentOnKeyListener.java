/*
 * Key listener for a dialog shown by the main fragment. It returns true for the back key, which
 * consumes that key so the dialog's own back handling does not run.
 */
package com.obvanix.pd.UI.Account;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PDSDKMainFragmentOnKeyListener implements DialogInterface.OnKeyListener {

    final PDSDKMainFragment fragment;

PDSDKMainFragmentOnKeyListener(PDSDKMainFragment pdsdkMainFragment) {
        fragment = pdsdkMainFragment;
}

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return i == KeyEvent.KEYCODE_BACK;
    }
}
