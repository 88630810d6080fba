/*
 * Formats account names and error text for display.
 */
package com.obvanix.pd.utils;

import android.content.Context;
import android.text.TextUtils;

public class ErrorMessageUtils {

    /**
     * 欢迎提示里显示的账号名：手机号隐藏中间四位，其余只留首尾，如 player01 -> pl****01，abc -> a****c
     */
    public static String formatAccountName(String accountName) {
        // Null and "" are returned unchanged.
        if (TextUtils.isEmpty(accountName)) {
            return accountName;
        }
        // Phone numbers are checked before the length rules, so a mobile number never reaches the
        // generic masking below.
        if (PDStringUtils.isMobileNO(accountName)) {
            return PDStringUtils.hideMiddlePhoneNumber(accountName);
        }
        if (accountName.length() <= 2) {
            // One- and two-character names keep only the first character: "ab" becomes "a*".
            return accountName.charAt(0) + "*";
        }
        // Names of 3 to 6 characters keep 1 character at each end, and longer names keep 2. For
        // example, "abcdef" becomes "a****f".
        int keep = accountName.length() > 6 ? 2 : 1;
        return accountName.substring(0, keep) + "****" + accountName.substring(accountName.length() - keep);
    }

    /**
     * 服务器给了提示就用它，否则为通用出错提示加错误码
     */
    public static String getErrorMessage(int errorCode, Context context, String serverMsg) {
        if (!TextUtils.isEmpty(serverMsg)) {
            return serverMsg;
        }
        // The error code is appended in parentheses, so identical generic messages can still be
        // told apart.
        return context.getString(ResourceUtils.getString("pd_sdk_error_toast_other")) + "(" + errorCode + ")";
    }
}
