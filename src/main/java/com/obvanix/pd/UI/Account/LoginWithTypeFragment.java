/*
 * A dialog that starts a third-party login as soon as it is created, using the international_login
 * int from its arguments. Its inflated layout is all it shows while that login runs. For type 1 it
 * also asks the main activity to switch to PDSDKWechatReLoginFragment, passing the same arguments.
 * No click handling or result handling lives here.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.utils.ResourceUtils;

/**
 * 按类型登录（content 1019，bundle中international_login为类型）：打开后直接开始该类型的三方登录。
 * 微信登录开始后再打开微信重新登录界面，以便授权没有完成时再次发起。
 */
public class LoginWithTypeFragment extends BaseDialogFragment2 {

    /**
     * Values of international_login; onCreate compares only against TYPE_WECHAT.
     */
    static final int TYPE_WECHAT = 1;
    static final int TYPE_TAPTAP = 4;

    private Activity mActivity;

    public static LoginWithTypeFragment newInstance(Bundle bundle) {
        LoginWithTypeFragment dialogFragment = new LoginWithTypeFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept from onAttach because onCreate runs after attach and needs the activity before any
        // view exists.
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, as newInstance does. If the key is missing, getInt returns 0, and
        // that 0 is passed on as the type.
        int type = getArguments().getInt("international_login");
        PDSDKAutoLoginFragment.startThirdLogin(mActivity, type);
        // The WeChat re-login screen is opened only after the login has been started, and with the
        // same arguments.
        if (type == TYPE_WECHAT) {
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKWechatReLoginFragment", getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is looked up by name through ResourceUtils, with the attached activity.
        return inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_login_with_type", mActivity), container, false);
    }
}
