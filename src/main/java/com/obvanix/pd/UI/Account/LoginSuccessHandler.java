/*
 * Turns a login response's data into SDK login state. handle parses the JSON, copies identity and
 * real-name fields into AASInnercontants statics, saves the account through PDDBManager and
 * reports success to the game. If parsing fails anywhere, it reports failure with token errorToken
 * instead. On both paths it then sends message 2 to the activity's handler, so the activity passed
 * in must be a PDSDKMainActivity.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.utils.AASInnercontants;
import com.obvanix.pd.utils.PDStringUtils;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

/**
 * 登录请求成功后的共同处理：记下服务器返回的实名信息，保存账号（数据库和SP），回调游戏，关闭SDK界面。
 */
final class LoginSuccessHandler {

    private LoginSuccessHandler() {
    }

    /**
     * 手机号记为phone_acc_type，邮箱记为email_acc_type，其余为SDK账号"pd"
     */
    static String accountTypeOf(String account) {
        // The mobile check runs first, so a string accepted by both checks is typed as phone.
        if (PDStringUtils.isMobileNO(account)) {
            return "phone_acc_type";
        }
        if (PDStringUtils.isEmail(account)) {
            return "email_acc_type";
        }
        return "pd";
    }

    /**
     * @param account     账号名；为空时用返回数据里的mobile（一键登录）或id（游客），都没有时用userid
     * @param accountType 账号类型
     * @param data        登录请求返回的data
     */
    static void handle(Activity activity, String account, String accountType, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String token = json.getString("token");
            String userid = json.getString("userid");
            if (TextUtils.isEmpty(account)) {
                // optString returns "" for a missing mobile. Example: with no mobile and no id,
                // the account becomes the userid.
                account = !json.optString("mobile").isEmpty() ? json.getString("mobile") : json.optString("id", userid);
            }
            // These keys are required: a missing one throws, and the whole login is reported as a
            // failure even after token and userid parsed. Fields assigned before the throw keep
            // their new values. Only millsec is optional; when it is absent, the previous
            // timeToken stays.
            AASInnercontants.idcard = json.getString("idcard");
            AASInnercontants.isRealName = json.getString("isRealName");
            AASInnercontants.regDateTime = json.getString("create");
            AASInnercontants.isAdUser = json.getString("isAdUser");
            AASInnercontants.certificate = json.getString("certificate");
            AASInnercontants.aas = json.getString("aas");
            AASInnercontants.idToken = json.getString("id_token");
            if (json.has("millsec")) {
                AASInnercontants.timeToken = json.getString("millsec");
            }

            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("userid", userid);
            bundle.putString("account_id", account);
            bundle.putString("nickname", account);
            bundle.putString("account_type", accountType);
            // Saved before the game is called back, so the stored account matches the one the game
            // receives.
            PDDBManager.getInstance().login(account, token, userid, "ACCOUNT", accountType);
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
        } catch (Exception e) {
            PDLog.e("登录失败，解析json异常");
            PDLog.e(e);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            // The failure bundle holds only the token, and its code is not success, so
            // PDReflectResult skips writing to the game info.
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
        }
        // Sent after both success and failure. A non-PDSDKMainActivity would throw
        // ClassCastException on the cast below.
        Message uiMsg = new Message();
        uiMsg.what = 2;
        ((PDSDKMainActivity) activity).mHandler.sendMessage(uiMsg);
    }
}
