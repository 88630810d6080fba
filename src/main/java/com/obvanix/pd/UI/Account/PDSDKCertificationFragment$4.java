package com.obvanix.pd.UI.Account;

class PDSDKCertificationFragment$4 implements PDLoadingDialogFragment.TimeOutListener {
    PDSDKCertificationFragment$4(PDSDKCertificationFragment fragment) {}

    /**
     * The timeout notice is ignored; no fragment state changes here.
     */
    public void dismiss(){
    }
}
