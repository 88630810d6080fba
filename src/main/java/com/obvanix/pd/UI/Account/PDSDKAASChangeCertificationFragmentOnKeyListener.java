package com.obvanix.pd.UI.Account;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PDSDKAASChangeCertificationFragmentOnKeyListener implements DialogInterface.OnKeyListener {
    final PDSDKAASChangeCertificationFragment fragment;

    PDSDKAASChangeCertificationFragmentOnKeyListener(PDSDKAASChangeCertificationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every other key returns false and keeps its default handling, so only keycode 4 is
     * swallowed.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // consume the back key so the dialog cannot be dismissed with it
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
