package com.obvanix.pd.UI.Account;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Listen for button events
 */
class CertificationKeyListener implements DialogInterface.OnKeyListener {
    private final PDSDKAASCertificationFragment certFragment;
    CertificationKeyListener(PDSDKAASCertificationFragment certFragment) {
        this.certFragment = certFragment;
    }

    /**
     * Consumes the back key
     *
     * @param dialog dialog
     * @param keyCode key code
     * @param event event
     * @return true if the key was consumed
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is swallowed for both down and up events, so the certification dialog stays up.
        // Other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Disable return key
            return true;
        } else {
            return false;
        }
    }
}
