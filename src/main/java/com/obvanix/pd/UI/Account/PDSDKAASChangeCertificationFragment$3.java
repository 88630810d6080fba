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

class PDSDKAASChangeCertificationFragment$3 implements View.OnClickListener {
    final PDSDKAASChangeCertificationFragment this$0;
    final Bundle val$bundle;

    PDSDKAASChangeCertificationFragment$3(PDSDKAASChangeCertificationFragment fragment, Bundle bundle) {
        this.this$0 = fragment;
        this.val$bundle = bundle;
    }

    @Override
    public void onClick(View v) {
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_underage_realname_confirm", "");
        // Both inputs are copied before any check, so the fragment holds the latest typed text
        // even when validation fails.
        PDSDKAASChangeCertificationFragment._access$102(this.this$0, PDSDKAASChangeCertificationFragment._access$200(this.this$0).getText().toString());
        PDSDKAASChangeCertificationFragment._access$302(this.this$0, PDSDKAASChangeCertificationFragment._access$400(this.this$0).getText().toString());
        if (TextUtils.isEmpty(PDSDKAASChangeCertificationFragment._access$100(this.this$0))) {
            PDPopMsg.showMsg(PDSDKAASChangeCertificationFragment._access$000(this.this$0), ResourceUtils.getString("pd_sdk_aas_realname_certification_name_null"));
        } else if (!TextUtils.isEmpty(PDSDKAASChangeCertificationFragment._access$300(this.this$0)) && PDStringUtils.isCID(PDSDKAASChangeCertificationFragment._access$300(this.this$0))) {
            // Only a non-empty ID that passes isCID reaches here. The name is checked first, so
            // when both are wrong the empty-name message is the one shown.
            if (!IdentityUtil.isAdult(PDSDKAASChangeCertificationFragment._access$300(this.this$0))) {
                // Minors are not submitted here. Name, ID and aas_type "1" go into the bundle from
                // _access$500(), not the caller's bundle, and PDSDKAdultnoticeFragment is shown
                // instead.
                PDSDKAASChangeCertificationFragment._access$500().putString("aas_name", PDSDKAASChangeCertificationFragment._access$100(this.this$0));
                PDSDKAASChangeCertificationFragment._access$500().putString("aas_id", PDSDKAASChangeCertificationFragment._access$300(this.this$0));
                PDSDKAASChangeCertificationFragment._access$500().putString("aas_type", "1");
                ((PDSDKMainActivity)PDSDKAASChangeCertificationFragment._access$000(this.this$0)).changeDialogFragment("PDSDKAdultnoticeFragment", PDSDKAASChangeCertificationFragment._access$500());
            } else {
                // Adults continue directly with the caller's bundle.
                PDSDKAASChangeCertificationFragment._access$600(this.this$0, this.val$bundle);
            }
        } else {
            PDPopMsg.showMsg(PDSDKAASChangeCertificationFragment._access$000(this.this$0), ResourceUtils.getString("pd_sdk_aas_realname_certification_cid_null"));
        }
    }
}
