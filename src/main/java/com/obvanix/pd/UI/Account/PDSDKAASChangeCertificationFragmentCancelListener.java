/*
 * Handles the cancel button of the change-certification screen: it logs a game event, reports a
 * cancelled certification with the bundle it was built with, then finishes the host activity.
 */
package com.obvanix.pd.UI.Account;

import android.os.Bundle;
import android.view.View;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

class PDSDKAASChangeCertificationFragmentCancelListener implements View.OnClickListener {
    final PDSDKAASChangeCertificationFragment fragment;
    final Bundle bundle;

    PDSDKAASChangeCertificationFragmentCancelListener(PDSDKAASChangeCertificationFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View v) {
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_underage_realname_backgame", "");
        PDReflectResult.callBackCertification(ResultCode.RESULT_CODE_CANCEL, this.bundle);
        // The fragment must still be attached at click time, since getActivity() supplies the
        // activity that is finished.
        this.fragment.getActivity().finish();
    }
}
