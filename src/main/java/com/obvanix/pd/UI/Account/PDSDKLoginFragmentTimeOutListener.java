/*
 * Holds the login fragment it was given but never reads it; dismiss() changes no state.
 */
package com.obvanix.pd.UI.Account;

/**
 * 账号登录等待框的超时监听；超时不做处理，登录按钮在请求返回时恢复
 */
class PDSDKLoginFragmentTimeOutListener implements PDLoadingDialogFragment.TimeOutListener {

    final PDSDKLoginFragment fragment;

    PDSDKLoginFragmentTimeOutListener(PDSDKLoginFragment pdsdkLoginFragment) {
        fragment = pdsdkLoginFragment;
    }

    @Override
    public void dismiss() {
    }
}
