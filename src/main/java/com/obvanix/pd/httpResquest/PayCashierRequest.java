/*
 * Requests the payment-method list (cashier) for the current game and user. It checks
 * connectivity, sends the app key, channel and stored user id, and posts through
 * PDDoPostEncryptAccountResult, which receives the reply as an HttpMoudleBase.
 */
package com.obvanix.pd.httpResquest;

import android.content.Context;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.config.PDHttpContants;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.pd.utils.SPUtils;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.network.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

public class PayCashierRequest extends PDResultConvertHttpRequest {

    /**
     * 收银台：应答 data 是支付方式数组 [{paymentId, recommend, activityTip, sort, h5Url}]
     */
    public static void requestPayCashier(final Context context,
                                         final OnRequestListener<HttpMoudleBase> listener) {
        // When offline, the method shows a toast and calls onFailed(404, "", null) synchronously,
        // without calling onStart and without contacting the server.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourceUtils.getString("pd_sdk_error_connect_check")));
            listener.onFailed(404, "", null);
            return;
        }

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
        mapParams.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
        // The user id comes from the login info saved by the SDK, not from a parameter. A call
        // made before any login sends whatever that storage holds for the key.
        mapParams.put("userid", SPUtils.getLoginInfoSP("pdsdk_logininfo_userid"));

        PDDoPostEncryptAccountResult(context, PDHttpContants.getURL(PDHttpContants.PD_PAY_CASHIER_URL), mapParams, listener);
    }
}
