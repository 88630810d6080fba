package com.obvanix.pd.UI.Account;

import android.view.View;

import com.obvanix.pd.PDManager;

class PDSDKAASChangeCertificationFragment$5 implements View.OnClickListener {
    final PDSDKAASChangeCertificationFragment this$0;

    PDSDKAASChangeCertificationFragment$5(PDSDKAASChangeCertificationFragment fragment) {
        this.this$0 = fragment;
    }

    /**
     * Opens the "rnaHelp" web page. Nothing is logged and the dialog stays open.
     */
    @Override
    public void onClick(View v) {
        PDManager.getInstance().callwebview(PDSDKAASChangeCertificationFragment._access$000(this.this$0), "rnaHelp");
    }
}
