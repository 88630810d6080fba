/*
 * Confirm button of the real-name certification screen. It copies the name and ID number from the
 * two inputs into the fragment, then shows a message and stops on an empty name or on an ID that
 * fails PDStringUtils.isCID. Then it branches on age. For a minor, the name, the ID and type "0"
 * go into the shared AAS bundle, and the host switches to the adult-notice fragment. For an adult,
 * certification finishes with this listener's bundle.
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

class ConfirmCertificationClickListener implements View.OnClickListener {
    private final PDSDKAASCertificationFragment certFragment;
    private final Bundle bundle;
    ConfirmCertificationClickListener(PDSDKAASCertificationFragment certFragment, Bundle bundle) {
        this.certFragment = certFragment;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View v) {

        MBILogManager.printGameEventLog(
                MBIServiceManager.getContext(),
                "LAR_realname_confirm",
                ""
        );

        // The text is stored first, so the checks and both branches read the fragment's copy
        // rather than the views.
        PDSDKAASCertificationFragment.setRealName(certFragment,
                PDSDKAASCertificationFragment
                        .getNameInput(certFragment)
                        .getText()
                        .toString()
        );
        PDSDKAASCertificationFragment.setCid(certFragment,
                PDSDKAASCertificationFragment
                        .getCidInput(certFragment)
                        .getText()
                        .toString()
        );
        if (TextUtils.isEmpty(PDSDKAASCertificationFragment.getRealName(certFragment))) {
                PDPopMsg.showMsg(PDSDKAASCertificationFragment.getHostActivity(certFragment)
                        , ResourceUtils.getString("pd_sdk_aas_realname_certification_name_null"));
                return;
        }
        // Empty and malformed IDs share one message key.
        if (TextUtils.isEmpty(PDSDKAASCertificationFragment.getCid(certFragment)) ||
                !PDStringUtils.isCID(PDSDKAASCertificationFragment.getCid(certFragment))){
            PDPopMsg.showMsg(PDSDKAASCertificationFragment.getHostActivity(certFragment)
                    , ResourceUtils.getString("pd_sdk_aas_realname_certification_cid_null"));
            return;
        }
        // Adulthood is decided from the ID number alone.
        boolean adult = IdentityUtil.isAdult(PDSDKAASCertificationFragment.getCid(certFragment));

        // The host must be a PDSDKMainActivity, or the cast on the minor path throws
        // ClassCastException.
        if(!adult){
            // getAasBundle is static, so these keys are shared with the fragment shown next, which
            // receives the same bundle.
            PDSDKAASCertificationFragment.getAasBundle().putString("aas_name",PDSDKAASCertificationFragment.getRealName(certFragment));
            PDSDKAASCertificationFragment.getAasBundle().putString("aas_id",PDSDKAASCertificationFragment.getCid(certFragment));
            PDSDKAASCertificationFragment.getAasBundle().putString("aas_type","0");

            ((PDSDKMainActivity)PDSDKAASCertificationFragment.getHostActivity(certFragment)).changeDialogFragment("PDSDKAdultnoticeFragment", PDSDKAASCertificationFragment.getAasBundle());
        }else {
           // Adults skip the notice and complete with the bundle given to this listener, not the
           // AAS bundle.
           PDSDKAASCertificationFragment.finishCertification(certFragment, bundle);
        }

    }
}
