/*
 * Handles the notice's confirm button: it logs an event according to aas_type, starts the
 * certification request and then closes the notice.
 */
package com.obvanix.pd.UI.Account;

import android.os.Bundle;
import android.view.View;

import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKAdultnoticeFragmentConfirmListener implements View.OnClickListener {
    final PDSDKAdultnoticeFragment fragment;
    final Bundle bundle;

    PDSDKAdultnoticeFragmentConfirmListener(PDSDKAdultnoticeFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    /**
     * Logging follows the same "0" rule as the back button. submitCertification gets the caller's bundle
     * before the notice is dismissed.
     */
    @Override
    public void onClick(View v) {
        PDLog.d("确认输入");
        if (PDSDKAdultnoticeFragment.getAasType(this.fragment).equals("0")) {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_first_underage_tips_confirm", "");
        } else {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_change_underage_tips_confirm", "");
        }

        // Dismissing afterwards does not stop the request. The result listener still holds this
        // fragment and reads its aasType and activity when the response arrives.
        PDSDKAdultnoticeFragment.submitCertification(this.fragment, this.bundle);
        this.fragment.dismissAllowingStateLoss();
    }
}
