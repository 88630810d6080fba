package com.obvanix.pd.UI.Account;

import android.view.View;

import com.obvanix.pd.PDManager;

class RnaHelpClickListener implements View.OnClickListener {
    private final PDSDKAASCertificationFragment certFragment;



    RnaHelpClickListener(PDSDKAASCertificationFragment certFragment) {
        this.certFragment = certFragment;
    }

    /**
     * Opens the real-name help web page
     * @param v Clicked the view
     */
    @Override
    public void onClick(View v) {
        // The "rnaHelp" key selects the page, which opens in the host activity of the fragment.
        PDManager.getInstance().callwebview(PDSDKAASCertificationFragment.getHostActivity(certFragment), "rnaHelp");
    }
}
