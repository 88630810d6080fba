/*
 * Turns the server's answer to the adult-notice certification request into analytics events and
 * the game's certification callback. Each answer first logs a confirm-result event: the first-time
 * name when aas_type is "0", the change name otherwise. Code 0 stores the real-name flag, ID card
 * and token in login-info preferences, reports success and finishes the host activity if there is
 * one. Any other code reports failure with the server's msg.
 */
package com.obvanix.pd.UI.Account;

import android.os.Bundle;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.SPUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

class PDSDKAdultnoticeFragmentCertificationListener implements PDHttpBase.OnRequestListener<JSONObject> {
    final PDSDKAdultnoticeFragment fragment;
    final Bundle bundle;

    PDSDKAdultnoticeFragmentCertificationListener(PDSDKAdultnoticeFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject result) {
        // log only the result code; the body carries the ID card number and token
        PDLog.d("result :" + result.optInt("code"));

        try {
            if (PDSDKAdultnoticeFragment.getAasType(this.fragment).equals("0")) {
                // The event records result 1 on any HTTP success, before the body's code is read,
                // so a body with a non-zero code still logs as 1.
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_realname_confirmresult", "{\"result\":\"1\"}");
            } else {
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_underage_realname_confirmresult", "{\"result\":\"1\"}");
            }

            if (result.getInt("code") == 0) {
                String idcard = result.getString("idcard");
                String id_token = result.getString("id_token");
                SPUtils.updateLoginInfoSP("pdsdk_logininfo_isRealName", "1");
                SPUtils.updateLoginInfoSP("pdsdk_logininfo_idcard", idcard);
                SPUtils.updateLoginInfoSP("pdsdk_logininfo_id_token", id_token);
                PDReflectResult.callBackCertification(ResultCode.RESULT_CODE_SUCCESS, this.bundle);
                // The null check covers a fragment that is no longer attached when the answer
                // arrives; the success callback has already gone out either way.
                if (PDSDKAdultnoticeFragment.getHostActivity(this.fragment) != null) {
                    PDSDKAdultnoticeFragment.getHostActivity(this.fragment).finish();
                }
            } else {
                String msg = result.getString("msg");
                this.bundle.putString("errorMessage", msg);
                PDReflectResult.callBackCertification(ResultCode.RESULT_CODE_FAIL, this.bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PDReflectResult.callBackCertification(ResultCode.RESULT_CODE_FAIL, this.bundle);
        }

    }

    @Override
    public void onFailed(int statusCode, String msg, Object obj) {
        if (PDSDKAdultnoticeFragment.getAasType(this.fragment).equals("0")) {
            // Failure events carry the HTTP status code as the reason, so a status of 500 logs
            // {"result":"0","reason":"500"}.
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_realname_confirmresult", "{\"result\":\"0\",\"reason\":\"" + statusCode + "\"}");
        } else {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_underage_realname_confirmresult", "{\"result\":\"0\",\"reason\":\"" + statusCode + "\"}");
        }

        PDReflectResult.callBackCertification(ResultCode.RESULT_CODE_FAIL, this.bundle);
    }

    @Override
    public void onStart() {
    }
}
