/*
 * Handles the server reply to a real-name certification request. A failed request and a reply with
 * a nonzero "code" both report RESULT_CODE_FAIL. Code 0 stores the real-name flag, ID card and ID
 * token in the login preferences, reports RESULT_CODE_SUCCESS and closes the activity. Every
 * outcome goes to PDReflectResult with the same bundle.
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

class CertificationResultListener implements PDHttpBase.OnRequestListener<JSONObject> {
    private final PDSDKAASCertificationFragment certFragment;

    private final Bundle bundle;

    CertificationResultListener(PDSDKAASCertificationFragment certFragment, Bundle bundle) {
        this.certFragment = certFragment;
        this.bundle = bundle;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailed(int code, String msg, Object object) {

        // The failure code becomes the reason; for example, code 500 logs
        // {"result":"0","reason":"500"}.
        MBILogManager.printGameEventLog(
                MBIServiceManager.getContext(),
                "LAR_realname_confirmresult",
                "{\"result\":\"0\",\"reason\":\"" + code + "\"}"
        );
        PDReflectResult.callBackCertification(ResultCode.RESULT_CODE_FAIL,bundle);
    }

    @Override
    public void onSuccess(int code, JSONObject jsonObject) {
        PDLog.d("result :" + jsonObject.toString());


        try {

            // Result 1 is logged for every reply that arrives, before the body's own code is
            // checked.
            MBILogManager.printGameEventLog(
                    MBIServiceManager.getContext(),
                    "LAR_realname_confirmresult",
                    "{\"result\":\"1\"}"
            );

            int result = jsonObject.getInt("code");
            if (result == 0) {
                // Both values are read before any preference is written, so a missing key here
                // leaves the preferences unchanged.
                String idcard = jsonObject.getString("idcard");
                String id_token = jsonObject.getString("id_token");
                SPUtils.updateLoginInfoSP("pdsdk_logininfo_isRealName","1");
                SPUtils.updateLoginInfoSP("pdsdk_logininfo_idcard",idcard);
                SPUtils.updateLoginInfoSP("pdsdk_logininfo_id_token",id_token);
                PDReflectResult.callBackCertification(ResultCode.RESULT_CODE_SUCCESS, bundle);
                certFragment.getActivity().finish();
            }else {
                // The server text is put under errorMessage so the failure callback can show it.
                String msg = jsonObject.getString("msg");
                bundle.putString("errorMessage",msg);
                PDReflectResult.callBackCertification(ResultCode.RESULT_CODE_FAIL,bundle);
            }

        } catch (Exception e) {
            // A missing code, idcard, id_token or msg key makes the JSON getters throw, and that
            // is reported as a failure.
            e.printStackTrace();
            PDReflectResult.callBackCertification(ResultCode.RESULT_CODE_FAIL, bundle);
        }

    }
}
