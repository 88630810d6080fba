/*
 * Swallows the back key in the change-password dialog by returning true for KEYCODE_BACK, leaving
 * every other key to the dialog's normal handling.
 */
package com.obvanix.pd.UI.Account;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ChangePasswordKeyListener implements DialogInterface.OnKeyListener {
    final PDSDKChangePasswordFragment fragment;

    ChangePasswordKeyListener(PDSDKChangePasswordFragment pdsdkChangePasswordFragment) {
        this.fragment = pdsdkChangePasswordFragment;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
