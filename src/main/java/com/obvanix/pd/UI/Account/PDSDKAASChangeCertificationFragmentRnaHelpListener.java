/*
 * On click, asks PDManager's callwebview to open the rnaHelp page, passing the activity that
 * getHostActivity returns for the change-certification fragment.
 */
package com.obvanix.pd.UI.Account;

import android.view.View;

import com.obvanix.pd.PDManager;

class PDSDKAASChangeCertificationFragmentRnaHelpListener implements View.OnClickListener {
    final PDSDKAASChangeCertificationFragment fragment;

    PDSDKAASChangeCertificationFragmentRnaHelpListener(PDSDKAASChangeCertificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PDManager.getInstance().callwebview(PDSDKAASChangeCertificationFragment.getHostActivity(this.fragment), "rnaHelp");
    }
}
