package com.obvanix.pd.Callback;

import android.os.Bundle;

/**
 * 游戏实现的回调，在 PDManager.init 时传入。code 为 ResultCode 中的值。
 */
public interface OnPDHandleCallback {

    void onInitResult(int code);

    /**
     * 成功时 data 含 token、userid、account_id、nickname、account_type
     */
    void onLoginResult(int code, Bundle data);

    void onLogoutResult(int code, Bundle data);

    void onPayResult(int code);

    void onCertificationResult(int code, Bundle data);
}
