/*
 * Reports privacy-policy confirmation: versions on success, otherwise a code and a message.
 */
package com.obvanix.pd.Callback;

/**
 * 隐私政策确认结果
 */
public interface PDPolicyCallback {

    void onSuccess(String policyVersion, String sdkVersion);

    void onFailed(String code, String msg);

    void onCancel(String code, String msg);
}
