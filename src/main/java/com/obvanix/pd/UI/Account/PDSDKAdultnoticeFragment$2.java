package com.obvanix.pd.UI.Account;

import android.os.Bundle;
import android.view.View;

import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKAdultnoticeFragment$2 implements View.OnClickListener {
    final PDSDKAdultnoticeFragment this$0;
    final Bundle val$bundle;

    PDSDKAdultnoticeFragment$2(PDSDKAdultnoticeFragment fragment, Bundle bundle) {
        this.this$0 = fragment;
        this.val$bundle = bundle;
    }

    /**
     * Logging follows the same "0" rule as the back button. _access$100 gets the caller's bundle
     * before the notice is dismissed.
     */
    @Override
    public void onClick(View v) {
        PDLog.d("确认输入");
        if (PDSDKAdultnoticeFragment._access$000(this.this$0).equals("0")) {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_first_underage_tips_confirm", "");
        } else {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_change_underage_tips_confirm", "");
        }

        PDSDKAdultnoticeFragment._access$100(this.this$0, this.val$bundle);
        this.this$0.dismissAllowingStateLoss();
    }
}
