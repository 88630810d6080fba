/*
 * Passes every message to the base Handler and returns; the switch has only a default case, and
 * the fragment argument is ignored.
 */
package com.obvanix.pd.UI.Account;

import android.os.Handler;
import android.os.Message;

class PDSDKCertificationFragmentHandler extends Handler {
    PDSDKCertificationFragmentHandler(PDSDKCertificationFragment fragment) {}

    public void handleMessage(Message message){
        super.handleMessage(message);
        switch (message.what) {
            default:
            return;

        }
    }
}
