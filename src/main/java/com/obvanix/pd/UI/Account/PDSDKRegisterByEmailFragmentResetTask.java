/*
 * Timer task that calls the email registration fragment's setClickEnabled with false; a
 * java.util.Timer runs it off the UI thread.
 */
package com.obvanix.pd.UI.Account;

import java.util.TimerTask;

class PDSDKRegisterByEmailFragmentResetTask extends TimerTask {

    final PDSDKRegisterByEmailFragment fragment;

PDSDKRegisterByEmailFragmentResetTask(PDSDKRegisterByEmailFragment pdsdkRegisterByEmailFragment) {
        fragment = pdsdkRegisterByEmailFragment;
}

    @Override
    public void run() {
        PDSDKRegisterByEmailFragment.setClickEnabled(fragment, false);
    }
}
