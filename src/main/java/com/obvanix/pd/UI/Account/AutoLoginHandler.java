/*
 * Runs auto-login steps on the thread whose looper this Handler is bound to, which is the creating
 * thread because the implicit no-argument super constructor is used. Message 1 starts the
 * fragment's login; messages 2 and 3 open PDSDKLoginFragmentSpinner with content_type 1002 or 1001
 * in the shared bundle; any other value is ignored.
 */
package com.obvanix.pd.UI.Account;

import android.os.Handler;
import android.os.Message;

import com.obvanix.utils.LogUtils.PDLog;

class AutoLoginHandler extends Handler {
    final PDSDKAutoLoginFragment fragment;

    AutoLoginHandler(PDSDKAutoLoginFragment pdsdkAutoLoginFragment) {
        this.fragment = pdsdkAutoLoginFragment;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // Exceptions from startLogin are caught and logged so a failed request never
                // escapes the handler's looper.
                try {
                    this.fragment.startLogin();
                    return;
                } catch (Exception e) {
                    PDLog.e("网络请求异常");
                    return;
                }
            case 2:
                PDSDKAutoLoginFragment.getBundle(this.fragment).putInt("content_type", 1002);
                ((PDSDKMainActivity) PDSDKAutoLoginFragment.getActivity(this.fragment)).changeDialogFragment("PDSDKLoginFragmentSpinner", PDSDKAutoLoginFragment.getBundle(this.fragment));
                return;
            case 3:
                PDSDKAutoLoginFragment.getBundle(this.fragment).putInt("content_type", 1001);
                ((PDSDKMainActivity) PDSDKAutoLoginFragment.getActivity(this.fragment)).changeDialogFragment("PDSDKLoginFragmentSpinner", PDSDKAutoLoginFragment.getBundle(this.fragment));
                return;
            default:
                return;
        }
    }
}
