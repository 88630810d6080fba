/*
 * Cancel button of the real-name certification screen. It logs the LAR_realname_backgame event
 * with an empty value, and it reports RESULT_CODE_CANCEL with the screen's bundle through
 * PDReflectResult. It then finishes the host activity, so the cancel result is delivered before
 * the screen closes.
 */
package com.obvanix.pd.UI.Account;

import android.os.Bundle;
import android.view.View;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

class CancelCertificationClickListener implements View.OnClickListener {
    private final PDSDKAASCertificationFragment certFragment;

    private final Bundle bundle;

    CancelCertificationClickListener(PDSDKAASCertificationFragment certFragment, Bundle bundle) {
        this.certFragment = certFragment;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View v) {

        MBILogManager.printGameEventLog(
                MBIServiceManager.getContext(),
                "LAR_realname_backgame",
                ""
        );

        PDReflectResult.callBackCertification(ResultCode.RESULT_CODE_CANCEL, bundle);


        certFragment.getActivity().finish();


    }
}
