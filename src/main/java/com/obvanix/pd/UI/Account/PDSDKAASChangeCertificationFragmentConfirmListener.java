/*
 * Validates the name and ID number typed on the change-certification screen and routes the result.
 * Both inputs are copied into the fragment first. An empty name, or an empty or malformed ID,
 * shows a message and stops. A valid adult ID is submitted directly with the listener's bundle,
 * while a minor's ID is handed to the adult-notice screen instead of being submitted.
 */
package com.obvanix.pd.UI.Account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obvanix.pd.utils.IdentityUtil;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.PDStringUtils;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

class PDSDKAASChangeCertificationFragmentConfirmListener implements View.OnClickListener {
    final PDSDKAASChangeCertificationFragment fragment;
    final Bundle bundle;

    PDSDKAASChangeCertificationFragmentConfirmListener(PDSDKAASChangeCertificationFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View v) {
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_underage_realname_confirm", "");
        // Copies the fields into the fragment before checking, so the later getters and
        // submitChange see the values typed for this click.
        PDSDKAASChangeCertificationFragment.setRealName(this.fragment, PDSDKAASChangeCertificationFragment.getNameInput(this.fragment).getText().toString());
        PDSDKAASChangeCertificationFragment.setCid(this.fragment, PDSDKAASChangeCertificationFragment.getCidInput(this.fragment).getText().toString());
        // The name is checked first, so an empty name is reported even when the ID is also wrong.
        if (TextUtils.isEmpty(PDSDKAASChangeCertificationFragment.getRealName(this.fragment))) {
            PDPopMsg.showMsg(PDSDKAASChangeCertificationFragment.getHostActivity(this.fragment), ResourceUtils.getString("pd_sdk_aas_realname_certification_name_null"));
        } else if (!TextUtils.isEmpty(PDSDKAASChangeCertificationFragment.getCid(this.fragment)) && PDStringUtils.isCID(PDSDKAASChangeCertificationFragment.getCid(this.fragment))) {
            // isAdult is reached only for a non-empty ID that passed isCID.
            if (!IdentityUtil.isAdult(PDSDKAASChangeCertificationFragment.getCid(this.fragment))) {
                // Minors are not submitted here. Name, ID and aas_type "1" go into the bundle from
                // getAasBundle(), not the caller's bundle, and PDSDKAdultnoticeFragment is shown
                // instead.
                PDSDKAASChangeCertificationFragment.getAasBundle().putString("aas_name", PDSDKAASChangeCertificationFragment.getRealName(this.fragment));
                PDSDKAASChangeCertificationFragment.getAasBundle().putString("aas_id", PDSDKAASChangeCertificationFragment.getCid(this.fragment));
                PDSDKAASChangeCertificationFragment.getAasBundle().putString("aas_type", "1");
                ((PDSDKMainActivity)PDSDKAASChangeCertificationFragment.getHostActivity(this.fragment)).changeDialogFragment("PDSDKAdultnoticeFragment", PDSDKAASChangeCertificationFragment.getAasBundle());
            } else {
                PDSDKAASChangeCertificationFragment.submitChange(this.fragment, this.bundle);
            }
        } else {
            // Reached both for an empty ID and for one that isCID rejects; one message covers both
            // cases.
            PDPopMsg.showMsg(PDSDKAASChangeCertificationFragment.getHostActivity(this.fragment), ResourceUtils.getString("pd_sdk_aas_realname_certification_cid_null"));
        }
    }
}
