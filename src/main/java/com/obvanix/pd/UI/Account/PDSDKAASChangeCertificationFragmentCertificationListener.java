/*
 * Turns the server's answer to a change-certification request into the game's certification
 * callback. A body with code 0 stores the real-name flag, ID card and token in login-info
 * preferences, reports success and closes the host activity. Any other code reports failure with
 * the server's msg, and a transport failure or an exception while reading the body also reports
 * failure.
 */
package com.obvanix.pd.UI.Account;

import android.os.Bundle;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.utils.SPUtils;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

class PDSDKAASChangeCertificationFragmentCertificationListener implements PDHttpBase.OnRequestListener<JSONObject> {
    final PDSDKAASChangeCertificationFragment fragment;
    final Bundle bundle;

    PDSDKAASChangeCertificationFragmentCertificationListener(PDSDKAASChangeCertificationFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject result) {
        PDLog.i("certification success");

        try {
            // getInt and getString throw on a missing key, so a body lacking idcard or id_token
            // goes to the catch branch and is reported as a failure; nothing is stored, because
            // both reads come before the first write.
            if (result.getInt("code") == 0) {
                String idcard = result.getString("idcard");
                String id_token = result.getString("id_token");
                SPUtils.updateLoginInfoSP("pdsdk_logininfo_isRealName", "1");
                SPUtils.updateLoginInfoSP("pdsdk_logininfo_idcard", idcard);
                SPUtils.updateLoginInfoSP("pdsdk_logininfo_id_token", id_token);
                PDReflectResult.callBackCertification(ResultCode.RESULT_CODE_SUCCESS, this.bundle);
                PDSDKAASChangeCertificationFragment.getHostActivity(this.fragment).finish();
            } else {
                String msg = result.getString("msg");
                // Written into the listener's own bundle, so the Bundle passed to the callback
                // carries errorMessage.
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
        PDReflectResult.callBackCertification(ResultCode.RESULT_CODE_FAIL, this.bundle);
    }

    @Override
    public void onStart() {
    }
}
