/*
 * Confirms a scanned QR login using the account currently stored on the device. The qrcode from
 * the bundle and the saved user id and token are posted through
 * PDResultConvertHttpRequest.PDDoPostEncryptAccountResult. An inline listener shows a toast on
 * success and only logs on failure.
 */
package com.obvanix.pd.qrcode;

import android.content.Context;
import android.os.Bundle;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.config.PDHttpContants;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.httpResquest.PDResultConvertHttpRequest;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.pd.utils.SPUtils;
import com.obvanix.utils.LogUtils.PDLog;

import java.util.HashMap;
import java.util.Map;

public class PdQrcode {

    /**
     * 扫码登录确认：bundle 的 "qrcode" 是扫到的二维码内容，以当前登录的账号向服务器确认。
     * 成功提示扫码登录成功；失败时服务器的说明由 PDDoPostEncryptAccountResult 提示。
     */
    public static void PdhandleqrcodeConfirm(final Context context, Bundle bundle) {
        Map<String, String> mapParams = new HashMap<>();
        // A bundle without "qrcode" sends an empty string rather than failing locally, so the
        // server decides the outcome.
        mapParams.put("qrcode", bundle.getString("qrcode", ""));
        mapParams.put("userid", SPUtils.getLoginInfoSP("pdsdk_logininfo_userid"));
        // The user id and token are both read from saved login info, so the confirmation acts for
        // whichever account logged in last.
        mapParams.put("token", SPUtils.getLoginInfoSP("pdsdk_logininfo_token"));

        PDResultConvertHttpRequest.PDDoPostEncryptAccountResult(context,
                PDHttpContants.getURL(PDHttpContants.PD_QRCODE_CONFIRM_URL), mapParams,
                new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
                    // No progress UI is shown for this request.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int code, HttpMoudleBase result) {
                        PDLog.i("qrcode confirm success");
                        PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_qrcode_confirm_success")));
                    }

                    @Override
                    public void onFailed(int code, String msg, Object data) {
                        // The log line includes the code, which is the server's info value from
                        // the wrapped reply.
                        PDLog.e("qrcode confirm failed " + code + " " + msg);
                    }
                });
    }
}
