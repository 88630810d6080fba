package com.obvanix.pd.UI.Account;

import android.os.Handler;
import android.os.Message;

/**
 * Re-enables _access$000 on message 199, which CodeTextWatcher posts 2000 ms after disabling it.
 */
class PDSDKSmsCodeVerifyFragment$EnableHandler extends Handler {
    final PDSDKSmsCodeVerifyFragment this$0;

    PDSDKSmsCodeVerifyFragment$EnableHandler(PDSDKSmsCodeVerifyFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 199) {
            PDSDKSmsCodeVerifyFragment._access$000(this$0).setEnabled(true);
        }
    }
}
