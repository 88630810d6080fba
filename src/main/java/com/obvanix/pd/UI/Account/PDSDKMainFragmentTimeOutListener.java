/*
 * Timeout callback for the main fragment's loading dialog; it holds the fragment and its dismiss
 * does nothing.
 */
package com.obvanix.pd.UI.Account;

class PDSDKMainFragmentTimeOutListener implements PDLoadingDialogFragment.TimeOutListener {

    final PDSDKMainFragment fragment;

PDSDKMainFragmentTimeOutListener(PDSDKMainFragment pdsdkMainFragment) {
        fragment = pdsdkMainFragment;
}

    @Override
    public void dismiss() {
    }
}
