/*
 * Timeout hook for the loading dialog; its dismiss callback does nothing.
 */
package com.obvanix.pd.UI.Account;

class PDSDKCertificationFragmentTimeOutListener implements PDLoadingDialogFragment.TimeOutListener {
    PDSDKCertificationFragmentTimeOutListener(PDSDKCertificationFragment fragment) {}

    public void dismiss(){
    }
}
