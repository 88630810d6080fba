/*
 * Timer task that calls the main fragment's setClickEnabled with false when it runs.
 */
package com.obvanix.pd.UI.Account;

import java.util.TimerTask;

class PDSDKMainFragmentResetTask extends TimerTask {

    final PDSDKMainFragment fragment;

PDSDKMainFragmentResetTask(PDSDKMainFragment pdsdkMainFragment) {
        fragment = pdsdkMainFragment;
}

    @Override
    public void run() {
        // A java.util.Timer runs this on its own thread, not the UI thread.
        PDSDKMainFragment.setClickEnabled(fragment, false);
    }
}
