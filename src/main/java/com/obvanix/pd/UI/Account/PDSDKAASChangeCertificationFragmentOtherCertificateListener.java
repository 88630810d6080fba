/*
 * When its view is clicked, asks PDManager's callwebview to open the otherCertificate entry,
 * passing the activity that getHostActivity returns for the fragment.
 */
package com.obvanix.pd.UI.Account;

import android.view.View;

import com.obvanix.pd.PDManager;

class PDSDKAASChangeCertificationFragmentOtherCertificateListener implements View.OnClickListener {
    final PDSDKAASChangeCertificationFragment fragment;

    PDSDKAASChangeCertificationFragmentOtherCertificateListener(PDSDKAASChangeCertificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PDManager.getInstance().callwebview(PDSDKAASChangeCertificationFragment.getHostActivity(this.fragment), "otherCertificate");
    }
}
