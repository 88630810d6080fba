/*
 * Swallows the back key for the certification dialog: onKey returns true for KEYCODE_BACK, so the
 * dialog does not act on it, and false for every other key.
 */
package com.obvanix.pd.UI.Account;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PDSDKCertificationFragmentOnKeyListener implements DialogInterface.OnKeyListener {
    PDSDKCertificationFragmentOnKeyListener(PDSDKCertificationFragment fragment) {}

    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent keyEvent){
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
