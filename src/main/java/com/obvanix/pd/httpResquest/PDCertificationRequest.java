/*
 * Sends identity verification for a logged-in account. It first checks connectivity, then builds a
 * form body and posts it through PDHttpBase.PDDoNormalPost. That method returns the server's raw
 * JSON to the listener on the main thread.
 */
package com.obvanix.pd.httpResquest;

import android.content.Context;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.config.PDHttpContants;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.network.NetWorkUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PDCertificationRequest extends PDHttpBase {

    /**
     * 已登录账号的实名认证（aasType "0" 首次实名，"1" 更改实名）。
     * 应答 {code, msg, idcard, id_token}，code 为 0 表示认证成功。
     */
    public static void PDCertification(Context context, String token, String userid, String name,
                                       String idno, String aasType, OnRequestListener<JSONObject> listener) {
        // When offline, the method shows a toast and calls onFailed(404, "", null) synchronously
        // on the caller's thread. In this case onStart is never called, so listeners must not
        // assume onStart precedes onFailed.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404, "", null);
            return;
        }

        Map<String, String> mapParams = new HashMap<>();
        // The app key is read from PDInfo at call time, so PDManager must already hold the game's
        // PDInfo.
        mapParams.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
        mapParams.put("token", token);
        mapParams.put("userid", userid);
        mapParams.put("name", name);
        mapParams.put("idno", idno);
        mapParams.put("aas_type", aasType);

        // The request is a plain form POST, not DES-encrypted. The ID number and name therefore go
        // as URL-encoded text.
        PDDoNormalPost(context, PDHttpContants.getURL(PDHttpContants.PD_CERTIFICATION_URL), mapParams, listener);
    }
}
