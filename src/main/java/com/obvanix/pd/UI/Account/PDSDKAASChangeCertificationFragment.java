/*
 * Change-certification dialog that reuses the parent's layout, views and submit path. It overrides
 * onStart and bindListeners to install change-specific key and click listeners, and submitChange
 * sends the same request with aas_type "1".
 */
package com.obvanix.pd.UI.Account;

import android.os.Bundle;

/**
 * 更改实名认证页面（content 1018）：与首次实名相同的表单，提交时aas_type为"1"
 */
public class PDSDKAASChangeCertificationFragment extends PDSDKAASCertificationFragment {

    public static PDSDKAASChangeCertificationFragment newInstance(Bundle bundle) {
        return init(new PDSDKAASChangeCertificationFragment(), bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart installs the parent's key listener first. A dialog holds only one key
        // listener, so this call replaces it.
        getDialog().setOnKeyListener(new PDSDKAASChangeCertificationFragmentOnKeyListener(this));
    }

    @Override
    protected void bindListeners() {
        confirmButton.setOnClickListener(new PDSDKAASChangeCertificationFragmentConfirmListener(this, getArguments()));
        cancelButton.setOnClickListener(new PDSDKAASChangeCertificationFragmentCancelListener(this, getArguments()));
        otherCertificateView.setOnClickListener(new PDSDKAASChangeCertificationFragmentOtherCertificateListener(this));
        rnaHelpView.setOnClickListener(new PDSDKAASChangeCertificationFragmentRnaHelpListener(this));
    }

    static void submitChange(PDSDKAASChangeCertificationFragment fragment, Bundle bundle) {
        // Same request as finishCertification, but "1" marks a change of real name, and the result
        // goes to the change-specific listener.
        fragment.submit("1", new PDSDKAASChangeCertificationFragmentCertificationListener(fragment, bundle));
    }
}
