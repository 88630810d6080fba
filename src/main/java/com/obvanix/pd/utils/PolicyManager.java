/*
 * Gates SDK use on privacy-policy consent. checkPolicy answers at once from a stored flag;
 * otherwise it shows a two-button confirm dialog whose buttons both report to the same
 * PDPolicyCallback. Agreement reports code "1" and refusal reports "0".
 */
package com.obvanix.pd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obvanix.pd.Callback.PDPolicyCallback;
import com.obvanix.pd.UI.Base.PDNewConfirmAlertDialog;
import com.obvanix.utils.LogUtils.PDLog;

/**
 * 隐私政策同意：第一次用弹框询问（同意 / 拒绝），同意后记在SharedPreferences里，之后直接放行；
 * 拒绝不记录，下次再问。
 */
public class PolicyManager {

    private static final String SP_NAME = "pdsdk_policy";
    private static final String KEY_AGREED = "pdsdk_policy_agreed";

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM runs that
     * initialisation once even if calls arrive concurrently.
     */
    private static class InstanceHolder {
        private static PolicyManager instance = new PolicyManager();
    }

    public static PolicyManager getInstance() {
        return InstanceHolder.instance;
    }

    public void checkPolicy(final Activity activity, final PDPolicyCallback callback) {
        // The flag lives in its own private file, pdsdk_policy, apart from the login info file, so
        // SPUtils.removeLoginInfoSPFile does not reset consent.
        final SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_AGREED, false)) {
            callback.onSuccess("1", "已同意隐私政策");
            return;
        }
        PDNewConfirmAlertDialog dialog = new PDNewConfirmAlertDialog(activity);
        dialog.setMessage(activity.getString(ResourceUtils.getString("pd_sdk_policy_message")));
        dialog.setConfirm(activity.getString(ResourceUtils.getString("pd_sdk_policy_agree")), new PDNewConfirmAlertDialog.IOnConfirmListener() {
            @Override
            public void onConfirm(PDNewConfirmAlertDialog d) {
                PDLog.d("同意隐私政策");
                // apply writes in the background, and the callback runs right after without
                // waiting for the write to finish.
                sp.edit().putBoolean(KEY_AGREED, true).apply();
                callback.onSuccess("1", "已同意隐私政策");
            }
        });
        dialog.setCancel(activity.getString(ResourceUtils.getString("pd_sdk_policy_refuse")), new PDNewConfirmAlertDialog.IOnCancelListener() {
            @Override
            public void onCancel(PDNewConfirmAlertDialog d) {
                callback.onFailed("0", "拒绝隐私政策");
            }
        });
        dialog.show();
    }
}
