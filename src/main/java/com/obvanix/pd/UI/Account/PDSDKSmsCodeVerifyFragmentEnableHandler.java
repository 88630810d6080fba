package com.obvanix.pd.UI.Account;

import android.os.Handler;
import android.os.Message;

/**
 * Re-enables the code input on message 199, which CodeTextWatcher posts 2000 ms after disabling it.
 */
class PDSDKSmsCodeVerifyFragmentEnableHandler extends Handler {
    final PDSDKSmsCodeVerifyFragment fragment;

    PDSDKSmsCodeVerifyFragmentEnableHandler(PDSDKSmsCodeVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 199) {
            PDSDKSmsCodeVerifyFragment.getCodeInput(fragment).setEnabled(true);
        }
    }
}
