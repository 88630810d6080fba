/*
 * When the timer fires, posts message 1 to the fragment's handler, so startLogin runs on the
 * handler's thread rather than on the timer's background thread.
 */
package com.obvanix.pd.UI.Account;

import android.os.Message;

import java.util.TimerTask;

class AutoLoginTimerTask extends TimerTask {
    final PDSDKAutoLoginFragment fragment;

    AutoLoginTimerTask(PDSDKAutoLoginFragment pdsdkAutoLoginFragment) {
        this.fragment = pdsdkAutoLoginFragment;
    }

    public void run() {
        Message message = new Message();
        message.what = 1;
        PDSDKAutoLoginFragment.getHandler(this.fragment).sendMessage(message);
    }
}
