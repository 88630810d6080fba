/*
 * Shows the logged-in account name and user id in a dialog that cannot be cancelled, with one
 * button that swaps to the change-password dialog and one that finishes the host activity.
 * onCreateView runs the setup in a fixed order: inflate the layout, look up the views, fill them
 * from the stored login account, then attach the listeners. The host activity is captured in
 * onAttach. It must be a PDSDKMainActivity for the change-password path, because it is cast to
 * that type. The arguments bundle read at creation is passed unchanged to the next dialog.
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

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;

/**
 * 用户中心：显示当前登录的账号，可进入修改密码。返回键不响应（与PDSDKMainActivity.onBackPressed一致）。
 */
public class PDSDKUserCenterFragment extends BaseDialogFragment2 implements View.OnClickListener {

    /**
     * Host activity captured in onAttach. It is used for the layout lookup, the dialog swap and
     * finish.
     */
    private Activity mActivity;
    private Bundle bundle;
    private TextView accountText;
    private TextView useridText;
    private View changePasswordButton;
    private View closeButton;

    /**
     * Sets the bundle as arguments, applies the SDK dialog style and turns off cancelling, so
     * neither the back key nor an outside touch dismisses the dialog.
     */
    public static PDSDKUserCenterFragment newInewInstance(Bundle bundle) {
        PDSDKUserCenterFragment fragment = new PDSDKUserCenterFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        fragment.setCancelable(false);
        return fragment;
    }

    protected void bindViews(View rootView) {
        // Ids are resolved by name at runtime through ResourceUtils. If the layout lacks a name,
        // findViewById gives null and the later setText or setOnClickListener throws.
        accountText = (TextView) rootView.findViewById(ResourceUtils.getId("pd_sdk_user_center_account"));
        useridText = (TextView) rootView.findViewById(ResourceUtils.getId("pd_sdk_user_center_userid"));
        changePasswordButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_user_center_change_password"));
        closeButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_user_center_close"));
    }

    /**
     * Must run after bindViews, because it writes into accountText and useridText.
     */
    protected void loadArguments() {
        bundle = getArguments();
        try {
            // Any exception while reading the stored login is only logged, including a null
            // account. The two text views then keep whatever text the layout gives them.
            PdAccBean acc = PDDBManager.getInstance().getLoginAcc();
            accountText.setText(acc.getmAcc());
            useridText.setText(acc.getmUserID());
        } catch (Exception e) {
            // 从未登录时SP中没有登录状态
            PDLog.e(e);
        }
    }

    protected void bindListeners() {
        changePasswordButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The action is chosen by identity comparison against the views bound in bindViews.
        if (view == changePasswordButton) {
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKChangePasswordFragment", bundle);
            // Dismissing with state loss allowed avoids an exception when the click arrives after
            // the activity has saved its state. The next dialog has already been requested by
            // then.
            dismissAllowingStateLoss();
        } else if (view == closeButton) {
            // Closing finishes the whole host activity, not only this dialog.
            mActivity.finish();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: views must be bound before loadArguments fills them and before
        // bindListeners attaches clicks to them.
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_user_center", mActivity), container, false);
        bindViews(rootView);
        loadArguments();
        bindListeners();
        return rootView;
    }
}
