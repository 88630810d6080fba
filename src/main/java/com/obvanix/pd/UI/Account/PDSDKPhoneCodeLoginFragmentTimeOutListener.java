/*
 * Timeout callback for the phone-code login fragment's loading dialog; it holds the fragment and
 * its dismiss does nothing.
 */
package com.obvanix.pd.UI.Account;

class PDSDKPhoneCodeLoginFragmentTimeOutListener implements PDLoadingDialogFragment.TimeOutListener {

    final PDSDKPhoneCodeLoginFragment fragment;

PDSDKPhoneCodeLoginFragmentTimeOutListener(PDSDKPhoneCodeLoginFragment pdsdkPhoneCodeLoginFragment) {
        fragment = pdsdkPhoneCodeLoginFragment;
}

    @Override
    public void dismiss() {

    }
}
