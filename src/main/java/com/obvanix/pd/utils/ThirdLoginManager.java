/*
 * Exchanges a third-party login token for an SDK login. loginWithToken posts the device id, app
 * key, type and token to the PD_THIRD_TOKEN_LOGIN_URL address with
 * PDResultConvertHttpRequest.PDDoPostEncryptAccountResult. It forwards the server's answer to a
 * LoginCallBack, and both outcomes report the login type as an int parsed from the type string.
 */
package com.obvanix.pd.utils;

import android.content.Context;

import com.obvanix.pd.Callback.LoginCallBack;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.config.PDHttpContants;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.httpResquest.PDResultConvertHttpRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.SystemUtils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用第三方给的登录令牌在 SDK 服务器换取本 SDK 的登录态（应答里有 token、userid、mobile 与实名信息）。
 */
public class ThirdLoginManager {

    private static ThirdLoginManager instance;

    /**
     * The instance is created on the first call, and synchronized keeps two concurrent first calls
     * from creating two instances.
     */
    public static synchronized ThirdLoginManager getInstance() {
        if (instance == null) {
            instance = new ThirdLoginManager();
        }
        return instance;
    }

    public void loginWithToken(Context context, String type, String token, final LoginCallBack callBack) {
        // A non-numeric type such as "qq" logs a debug line and reports 0, while the raw string is
        // still sent as the "type" parameter; "3" reports 3.
        int loginType = 0;
        try {
            loginType = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            PDLog.d("third_login_type is not a number: " + type);
        }
        final int openLoginType = loginType;

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("device", SystemUtils.getDeviceId(context));
        mapParams.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
        mapParams.put("type", type);
        mapParams.put("token", token);

        PDResultConvertHttpRequest.PDDoPostEncryptAccountResult(context,
                PDHttpContants.getURL(PDHttpContants.PD_THIRD_TOKEN_LOGIN_URL), mapParams,
                new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int code, HttpMoudleBase result) {
                        // The whole data payload of the reply goes to the game as a string in the
                        // third argument, and the message argument is empty.
                        callBack.onSuccess(openLoginType, "", result.getData().toString());
                    }

                    @Override
                    public void onFailed(int code, String msg, Object data) {
                        callBack.onFailed(openLoginType, msg);
                    }
                });
    }
}
