/*
 * Copies both fields into the fragment, then shows a message and stops on an empty name or on an
 * empty or malformed ID; doCertification is called only when both checks pass.
 */
package com.obvanix.pd.UI.Account;

import android.text.TextUtils;
import android.view.View;

import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.PDStringUtils;
import com.obvanix.pd.utils.ResourceUtils;

/**
* click handler of certification by input real name and cid
*/
class PDSDKCertificationFragmentConfirmListener implements View.OnClickListener {
    final PDSDKCertificationFragment outer;

    PDSDKCertificationFragmentConfirmListener(PDSDKCertificationFragment fragment) {
        outer = fragment;
    }

    public void onClick(View view){
        // The copies stay on the fragment even when validation fails, so they always hold the
        // input from the last click.
        outer.name = outer.nameInput.getText().toString();
        outer.cid = outer.cidInput.getText().toString();
        if(TextUtils.isEmpty(outer.name)) {
            PDPopMsg.showMsg(outer.mActivity, ResourceUtils.getString("pd_sdk_realname_certification_name_null"));
        } else if ( ( TextUtils.isEmpty(outer.cid)) || (! PDStringUtils.isCID(outer.cid)) ) {
            PDPopMsg.showMsg(outer.mActivity, ResourceUtils.getString("pd_sdk_realname_certification_cid_null"));
        } else {
            outer.doCertification();
        }
    }
}
