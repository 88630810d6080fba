package com.obvanix.pd.share;

/**
 * 分享结果回调，platform 为 "wechat"、"qq" 或 "weibo"。
 */
public interface PDShareCallback {

    void onSuccess(String platform, String msg);

    void onFailed(String platform, String msg);

    void onCancel(String platform, String msg);
}
