/*
 * Relays SDK results to the single OnPDHandleCallback registered through setHandleCallback,
 * logging each result first. Results that arrive before registration are only logged.
 * callBackLogin also writes a successful login's token and user id into the game info.
 */
package com.obvanix.pd.Callback;

import android.os.Bundle;

import com.obvanix.pd.PDManager;
import com.obvanix.utils.LogUtils.PDLog;

/**
 * 把SDK各流程的结果交给游戏在 init 时给的 OnPDHandleCallback；init 之前的结果只记日志。
 */
public class PDReflectResult {

    /**
     * Static and shared by all callers: a later setHandleCallback replaces the earlier callback,
     * and passing null stops delivery.
     */
    private static OnPDHandleCallback handleCallback;

    public static void setHandleCallback(OnPDHandleCallback callback) {
        handleCallback = callback;
    }

    public static void callBackInit(int code) {
        PDLog.d("callBackInit " + code);
        if (handleCallback != null) {
            handleCallback.onInitResult(code);
        }
    }

    public static void callBackLogin(int code, Bundle data) {
        PDLog.d("callBackLogin " + code);
        // 登录成功的账号记入游戏信息（三方扫码登录页的token、userid用它），登出时随游戏信息一起清空
        if (code == ResultCode.RESULT_CODE_SUCCESS) {
            PDManager.getInstance().getPdGameInfo().setToken(data.getString("token"));
            PDManager.getInstance().getPdGameInfo().setGameUid(data.getString("userid"));
        }
        if (handleCallback != null) {
            handleCallback.onLoginResult(code, data);
        }
    }

    public static void callBackLogout(int code, Bundle data) {
        PDLog.d("callBackLogout " + code);
        if (handleCallback != null) {
            handleCallback.onLogoutResult(code, data);
        }
    }

    public static void callBackPay(int code) {
        PDLog.d("callBackPay " + code);
        if (handleCallback != null) {
            handleCallback.onPayResult(code);
        }
    }

    public static void callBackCertification(int code, Bundle data) {
        PDLog.d("callBackCertification " + code);
        if (handleCallback != null) {
            handleCallback.onCertificationResult(code, data);
        }
    }
}
