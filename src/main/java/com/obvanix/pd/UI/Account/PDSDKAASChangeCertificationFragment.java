package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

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
        getDialog().setOnKeyListener(new PDSDKAASChangeCertificationFragment$4(this));
    }

    @Override
    protected void bindListeners() {
        confirmButton.setOnClickListener(new PDSDKAASChangeCertificationFragment$3(this, getArguments()));
        cancelButton.setOnClickListener(new PDSDKAASChangeCertificationFragment$2(this, getArguments()));
        otherCertificateView.setOnClickListener(new PDSDKAASChangeCertificationFragment$1(this));
        rnaHelpView.setOnClickListener(new PDSDKAASChangeCertificationFragment$5(this));
    }

    static Activity _access$000(PDSDKAASChangeCertificationFragment fragment) {
        return getHostActivity(fragment);
    }

    static String _access$100(PDSDKAASChangeCertificationFragment fragment) {
        return getRealName(fragment);
    }

    static void _access$102(PDSDKAASChangeCertificationFragment fragment, String realName) {
        setRealName(fragment, realName);
    }

    static EditText _access$200(PDSDKAASChangeCertificationFragment fragment) {
        return getNameInput(fragment);
    }

    static String _access$300(PDSDKAASChangeCertificationFragment fragment) {
        return getCid(fragment);
    }

    static void _access$302(PDSDKAASChangeCertificationFragment fragment, String cid) {
        setCid(fragment, cid);
    }

    static EditText _access$400(PDSDKAASChangeCertificationFragment fragment) {
        return getCidInput(fragment);
    }

    static Bundle _access$500() {
        return getAasBundle();
    }

    static void _access$600(PDSDKAASChangeCertificationFragment fragment, Bundle bundle) {
        fragment.submit("1", new PDSDKAASChangeCertificationFragment$6(fragment, bundle));
    }
}
