/*
 * Timer task bound to the phone-code login fragment; its run method does nothing.
 */
package com.obvanix.pd.UI.Account;

import java.util.TimerTask;

class PDSDKPhoneCodeLoginFragmentTimerTask extends TimerTask {

    final PDSDKPhoneCodeLoginFragment fragment;

PDSDKPhoneCodeLoginFragmentTimerTask(PDSDKPhoneCodeLoginFragment pdsdkPhoneCodeLoginFragment) {
        fragment = pdsdkPhoneCodeLoginFragment;
}

    @Override
    public void run() {
    }
}
