package com.obvanix.pd.UI.Account;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for the loading dialog
 */
class LoadingKeyListener implements DialogInterface.OnKeyListener {
    private final PDLoadingDialogFragment loadingFragment;

    LoadingKeyListener(PDLoadingDialogFragment loadingFragment) {
        this.loadingFragment = loadingFragment;
    }

    /**
     * Disable back button
     *
     * @param dialog dialog
     * @param keyCode key code
     * @param event event
     * @return true if the key was consumed
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is swallowed for both down and up events, so the loading dialog cannot be cancelled
        // by the user. Other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Disable the back button
            return true;
        } else {
            return false;
        }
    }
}
