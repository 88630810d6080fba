/*
 * Click handler that sets the certification fragment's name and cid to fixed sample values and
 * then runs doCertification with them.
 */
package com.obvanix.pd.UI.Account;

import android.view.View;

class PDSDKCertificationFragmentSampleValuesListener implements View.OnClickListener {
    final PDSDKCertificationFragment outer;

    PDSDKCertificationFragmentSampleValuesListener(PDSDKCertificationFragment fragment) {
        outer = fragment;
    }

    public void onClick(View view){
        outer.name = "examplecorp";
        outer.cid = "0000000000";
        outer.doCertification();
    }
}
