/*
 * Turns a back press on the guest pay-blocked screen into a cancelled payment result and closes
 * both the fragment and its activity.
 */
package com.obvanix.pd.UI.Account;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;

class GuestForbiddenPayKeyListener implements DialogInterface.OnKeyListener {
    final PDSDKGuestForbiddenPayFragment fragment;

    GuestForbiddenPayKeyListener(PDSDKGuestForbiddenPayFragment pdsdkGuestForbiddenPayFragment) {
        this.fragment = pdsdkGuestForbiddenPayFragment;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Key 4 is KeyEvent.KEYCODE_BACK, and other keys return false; the cancel result is
        // reported before the activity finishes.
        if (keyCode != 4) {
            return false;
        }
        PDReflectResult.callBackPay(ResultCode.RESULT_CODE_CANCEL);
        this.fragment.dismissAllowingStateLoss();
        PDSDKGuestForbiddenPayFragment.getActivity(this.fragment).finish();
        return true;
    }
}
