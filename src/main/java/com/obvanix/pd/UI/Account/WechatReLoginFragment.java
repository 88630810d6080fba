/*
 * Starts the third-party login of type LoginWithTypeFragment.TYPE_WECHAT again and shows a tip.
 * The tip text depends on whether PDSDKMainActivity.wxApi reports its app as installed. The tip is
 * set when the view is created and again after each button press, so it reflects an install made
 * while the dialog is open. The static wxApi must be set before the view is built, because showTip
 * reads it.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.utils.ResourceUtils;

/**
 * 微信重新登录：微信授权没有完成时再次发起微信登录；没有安装微信时提示
 */
public class WechatReLoginFragment extends BaseDialogFragment2 implements View.OnClickListener {

    private Activity mActivity;
    private TextView tipText;

    public static WechatReLoginFragment newInstance(Bundle bundle) {
        WechatReLoginFragment dialogFragment = new WechatReLoginFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    @Override
    public void onClick(View view) {
        // The login starts first and the tip is refreshed afterwards. Both use mActivity, which is
        // captured in onAttach.
        PDSDKAutoLoginFragment.startThirdLogin(mActivity, LoginWithTypeFragment.TYPE_WECHAT);
        showTip();
    }

    private void showTip() {
        // Picks the string resource by name: the relogin tip when the app is installed, otherwise
        // the not-found error.
        tipText.setText(ResourceUtils.getString(PDSDKMainActivity.wxApi.isWXAppInstalled()
                ? "pd_sdk_wechat_relogin_tip" : "pd_sdk_error_not_find_wechat"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_wechat_relogin", mActivity), container, false);
        tipText = (TextView) rootView.findViewById(ResourceUtils.getId("pd_sdk_wechat_relogin_tip"));
        rootView.findViewById(ResourceUtils.getId("pd_sdk_wechat_relogin_button")).setOnClickListener(this);
        // Called only after tipText is bound, because showTip writes into it.
        showTip();
        return rootView;
    }
}
