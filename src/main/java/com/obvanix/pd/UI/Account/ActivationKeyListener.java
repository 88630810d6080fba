package com.obvanix.pd.UI.Account;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for the activation dialog
 */
class ActivationKeyListener implements DialogInterface.OnKeyListener {
    private final PDActivationFragment activationFragment;

    ActivationKeyListener(PDActivationFragment activationFragment) {
        this.activationFragment = activationFragment;
    }

    /**
     * Listen to key press events
     *
     * @param dialog dialog
     * @param keyCode key code
     * @param event event
     * @return true if the key was consumed
     */
    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // onKey fires for both key down and key up, so handleBackKey runs for each. Returning true
        // stops the dialog from closing itself.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Let the fragment handle the back key
            PDActivationFragment.handleBackKey(activationFragment);
            return true;
        } else {
            return false;
        }
    }
}
