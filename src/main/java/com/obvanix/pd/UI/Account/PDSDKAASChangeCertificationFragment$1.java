package com.obvanix.pd.UI.Account;

import android.view.View;

import com.obvanix.pd.PDManager;

class PDSDKAASChangeCertificationFragment$1 implements View.OnClickListener {
    final PDSDKAASChangeCertificationFragment this$0;

    PDSDKAASChangeCertificationFragment$1(PDSDKAASChangeCertificationFragment fragment) {
        this.this$0 = fragment;
    }

    /**
     * Opens the "otherCertificate" web page over the form. Nothing is logged and this dialog is
     * not closed.
     */
    @Override
    public void onClick(View v) {
        PDManager.getInstance().callwebview(PDSDKAASChangeCertificationFragment._access$000(this.this$0), "otherCertificate");
    }
}
