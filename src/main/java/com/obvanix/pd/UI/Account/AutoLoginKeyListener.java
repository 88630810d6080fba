/*
 * Consumes the back key for the auto-login dialog by returning true for it, so back cannot close
 * the dialog; every other key passes through unhandled.
 */
package com.obvanix.pd.UI.Account;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AutoLoginKeyListener implements DialogInterface.OnKeyListener {
    final PDSDKAutoLoginFragment fragment;

    AutoLoginKeyListener(PDSDKAutoLoginFragment pdsdkAutoLoginFragment) {
        this.fragment = pdsdkAutoLoginFragment;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
