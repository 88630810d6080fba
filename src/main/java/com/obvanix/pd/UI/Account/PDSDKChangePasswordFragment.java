/*
 * Lets the logged-in user change their password from a dialog with old and new password fields. On
 * confirm, both fields are checked for text, the account name is read from the locally stored
 * login, and a loading dialog is shown. The request is then sent with its result and timeout
 * listeners. The back button passes the same arguments bundle on to the user center screen.
 * mActivity is set in onAttach and the views are bound in onCreateView, so both must have run
 * before any click or accessor use.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.httpResquest.PDRetrieveRequest;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;

/**
 * 修改密码：当前登录账号的原密码和新密码交给服务器的重置密码接口（原密码作为验证），
 * 成功后回到用户中心。返回键不响应，用“返回”按钮回到用户中心。
 */
public class PDSDKChangePasswordFragment extends BaseDialogFragment2 implements View.OnClickListener {

    /**
     * Set in onAttach and cast to PDSDKMainActivity for dialog switching, so this fragment can
     * only be hosted by that activity.
     */
    private Activity mActivity;
    /**
     * Taken from getArguments() with no default; it is forwarded unchanged when moving to the user
     * center.
     */
    private Bundle bundle;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private View confirmButton;
    private View backButton;

    public static PDSDKChangePasswordFragment newInstance(Bundle bundle) {
        PDSDKChangePasswordFragment fragment = new PDSDKChangePasswordFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return fragment;
    }

    /**
     * Package-level static accessors give the listener classes in this package access to private
     * state without widening its visibility.
     */
    static Activity getActivity(PDSDKChangePasswordFragment fragment) {
        return fragment.mActivity;
    }

    static Bundle getBundle(PDSDKChangePasswordFragment fragment) {
        return fragment.bundle;
    }

    private void changePassword() {
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        // The check only rejects empty text, so a password made only of spaces passes and is sent
        // as typed.
        if (TextUtils.isEmpty(oldPassword)) {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourceUtils.getString("pd_sdk_change_password_old_null")));
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourceUtils.getString("pd_sdk_change_password_new_null")));
            return;
        }
        // The account is not typed by the user; it comes from the login record held by
        // PDDBManager.
        String account = PDDBManager.getInstance().getLoginAcc().getmAcc();
        ((PDSDKMainActivity) mActivity).showLoadingDialogFragment(
                mActivity.getString(ResourceUtils.getString("pd_sdk_change_password_loading")),
                new ChangePasswordTimeOutListener(this));
        // The loading dialog and its timeout listener are in place before the request starts, so a
        // slow reply is already covered.
        PDRetrieveRequest.PDRetrieve(mActivity, account, oldPassword, newPassword, new ChangePasswordResultListener(this));
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            changePassword();
        } else if (view == backButton) {
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKUserCenterFragment", bundle);
            // dismissAllowingStateLoss avoids the IllegalStateException that dismiss() throws
            // after the activity has saved its state.
            dismissAllowingStateLoss();
        }
    }

    protected void bindViews(View rootView) {
        oldPasswordInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_change_password_old"));
        newPasswordInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_change_password_new"));
        confirmButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_change_password_confirm"));
        backButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_change_password_back"));
    }

    protected void loadArguments() {
        bundle = getArguments();
    }

    protected void bindListeners() {
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindListeners relies on the button fields set by bindViews, so these three calls must
        // keep this order.
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_change_password", mActivity), container, false);
        bindViews(rootView);
        loadArguments();
        bindListeners();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart, so the key listener is attached here rather than in
        // onCreateView.
        getDialog().setOnKeyListener(new ChangePasswordKeyListener(this));
    }
}
