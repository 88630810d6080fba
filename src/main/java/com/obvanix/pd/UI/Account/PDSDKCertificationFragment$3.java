package com.obvanix.pd.UI.Account;

import android.view.View;

class PDSDKCertificationFragment$3 implements View.OnClickListener {
    final PDSDKCertificationFragment outer;

    PDSDKCertificationFragment$3(PDSDKCertificationFragment fragment) {
        outer = fragment;
    }

    /**
     * Unlike the submit handler, this runs doCertification with fixed values and no input checks.
     */
    public void onClick(View view){
        outer.name = "examplecorp";
        outer.cid = "0000000000";
        outer.doCertification();
    }
}
