/*
 * Handles the result of one-tap phone-number login started by the main fragment. On success it
 * passes the encrypted phone number to the fragment's result handler. On cancel or failure it only
 * logs and hides the activity's auto-login loading view.
 */
package com.obvanix.pd.UI.Account;

import com.obvanix.pd.utils.PhoneNumberAutoLoginUtil;
import com.obvanix.utils.LogUtils.PDLog;

class PDSDKMainFragmentAutoLoginCallback implements PhoneNumberAutoLoginUtil.PhoneNumberAutoLoginCallBack {

    final PDSDKMainFragment fragment;

PDSDKMainFragmentAutoLoginCallback(PDSDKMainFragment pdsdkMainFragment) {
        fragment = pdsdkMainFragment;
}

    @Override
    public void onSuccess(int errCode, String errMsg, String encryptPhoneNum) {
        PDLog.d("一键登录返回成功");
        PDSDKMainFragment.handleAutoLoginResult(fragment, encryptPhoneNum);
    }

    @Override
    public void onCancel(int errCode, String errMsg) {
        PDLog.d("一键登录取消");
        // On cancel, the loading view is hidden only while the fragment still has an activity.
        if (PDSDKMainFragment.getActivity(fragment) != null) {
            ((PDSDKMainActivity) PDSDKMainFragment.getActivity(fragment)).hideAutologinLoadingFragement();
        }
    }

    @Override
    public void onFailed(int errCode, String errMsg) {

        PDLog.d("一键登录返回失败[" + errCode + "] :" + errMsg);
        ((PDSDKMainActivity) PDSDKMainFragment.getActivity(fragment)).hideAutologinLoadingFragement();
    }
}
