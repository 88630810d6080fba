/*
 * Closes the adult-notice dialog so the user can enter their details again, after first logging
 * which flow was backed out of.
 */
package com.obvanix.pd.UI.Account;

import android.view.View;

import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKAdultnoticeFragmentBackListener implements View.OnClickListener {
    final PDSDKAdultnoticeFragment fragment;

    PDSDKAdultnoticeFragmentBackListener(PDSDKAdultnoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // aas_type "0" logs the first-time event; any other value, such as the "1" set by the
        // change-certification screen, logs the change event.
        if (PDSDKAdultnoticeFragment.getAasType(this.fragment).equals("0")) {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_first_underage_tips_bk", "");
        } else {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_change_underage_tips_bk", "");
        }

        PDLog.d("返回重新输入");
        this.fragment.dismissAllowingStateLoss();
    }
}
