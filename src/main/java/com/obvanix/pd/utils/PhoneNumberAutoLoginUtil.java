/*
 * Starts a one-tap login through PhoneNumberAuthHelper and turns the helper's JSON replies into
 * the three methods of PhoneNumberAutoLoginCallBack. A success reply carrying CODE_SUCCESS
 * delivers the token. A failure reply carrying CODE_USER_CANCEL becomes onCancel, and every other
 * failure becomes onFailed.
 */
package com.obvanix.pd.utils;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

/**
 * 本机号码一键登录：向运营商号码认证服务取本机号码的token，交给回调
 * （再由对话框用 PDLoginRequest.PDPhoneNumberAutoLoginLogin 换登录态）。
 */
public class PhoneNumberAutoLoginUtil {

    /** 取token成功 */
    private static final int CODE_SUCCESS = 600000;
    /** 用户取消 */
    private static final int CODE_USER_CANCEL = 700000;

    public interface PhoneNumberAutoLoginCallBack {
        void onSuccess(int code, String msg, String token);

        void onCancel(int code, String msg);

        void onFailed(int code, String msg);
    }

    public static void startLogin(Activity activity, final PhoneNumberAutoLoginCallBack callBack) {
        PhoneNumberAuthHelper.getInstance(activity, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                try {
                    JSONObject json = new JSONObject(ret);
                    // 授权页拉起等中间状态也走这里，只有拿到token才算成功
                    if (json.getInt("code") == CODE_SUCCESS) {
                        // Other success codes call nothing at all. A CODE_SUCCESS reply without a
                        // "token" field makes getString throw, which lands in the catch and
                        // reports -1.
                        callBack.onSuccess(CODE_SUCCESS, json.optString("msg"), json.getString("token"));
                    }
                } catch (Exception e) {
                    PDLog.e(e);
                    callBack.onFailed(-1, "一键登录结果解析失败");
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                int code = -1;
                // If ret is not JSON, code stays -1 and msg stays the raw reply, so the caller
                // still gets some text. If it parses but has no "code", the raw reply is kept as
                // well.
                String msg = ret;
                try {
                    JSONObject json = new JSONObject(ret);
                    code = json.getInt("code");
                    msg = json.optString("msg");
                } catch (Exception e) {
                    PDLog.e(e);
                }
                if (code == CODE_USER_CANCEL) {
                    callBack.onCancel(code, msg);
                } else {
                    callBack.onFailed(code, msg);
                }
            }
        }).getLoginToken(activity, 5000);
    }
}
