/*
 * Click handler that asks PDManager to open its web view on the "otherCertificate" page, over the
 * host activity of the certification fragment.
 */
package com.obvanix.pd.UI.Account;

import android.view.View;

import com.obvanix.pd.PDManager;

class OtherCertificateClickListener implements View.OnClickListener {
    private final PDSDKAASCertificationFragment certFragment;

    OtherCertificateClickListener(PDSDKAASCertificationFragment certFragment) {
        this.certFragment = certFragment;
    }



    /**
     * Opens the other-certificate web page
     *
     * @param v Clicked the view
     */
    @Override
    public void onClick(View v) {
        PDManager.getInstance().callwebview(PDSDKAASCertificationFragment.getHostActivity(certFragment), "otherCertificate");
    }
}
