/*
 * Reads a guest ID and code and sends them through PDLoginRequest.PDRecodeLogin. On success it
 * shows a message and hands both values to the PDSDKGuestConfirmFragment found by tag in the same
 * fragment manager. Views are bound in onCreateView before listeners are set, and the key listener
 * is attached in onStart, once the dialog exists. The static helpers take the fragment as a
 * parameter, and this fragment is what the request and key listener objects are given.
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

import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;

/**
 * 游客账号激活界面：输入已有游客账号的ID和识别码（保存的账号图片上），在本设备上激活。
 * 由PDSDKGuestConfirmFragment打开（叠在它上面）；激活成功后回到它，返回键只关闭本界面。
 */
public class PDActivationFragment extends BaseDialogFragment2 implements View.OnClickListener {

    private Activity mActivity;
    private EditText idInput;
    private EditText codeInput;
    private View activationButton;
    /**
     * Set on each click before validation, so they always hold the latest click's trimmed input.
     */
    private String guestId;
    private String guestCode;

    public static PDActivationFragment newInstance(Bundle bundle) {
        PDActivationFragment fragment = new PDActivationFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return fragment;
    }

    /**
     * Back only dismisses this dialog. dismissAllowingStateLoss also works after the activity's
     * state has been saved.
     */
    static void handleBackKey(PDActivationFragment fragment) {
        fragment.dismissAllowingStateLoss();
    }

    static void onActivationSuccess(PDActivationFragment fragment) {
        // A PDSDKGuestConfirmFragment must be registered under that tag; if findFragmentByTag
        // returns null, the call throws.
        PDPopMsg.showMsg(fragment.mActivity, fragment.mActivity.getString(ResourceUtils.getString("pd_sdk_activation_success")));
        ((PDSDKGuestConfirmFragment) fragment.getParentFragmentManager().findFragmentByTag("PDSDKGuestConfirmFragment")).onGuestActivated(fragment.guestId, fragment.guestCode);
    }

    protected void bindViews(View rootView) {
        idInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_activation_id"));
        codeInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_activation_code"));
        // Only the confirm button gets a listener, and bindListeners relies on bindViews having
        // set this field.
        activationButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_activation_confirm"));
    }

    protected void bindListeners() {
        activationButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimmed, so input made only of spaces counts as empty and no request is sent.
        guestId = idInput.getText().toString().trim();
        guestCode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(guestId) || TextUtils.isEmpty(guestCode)) {
            PDPopMsg.showMsg(mActivity, mActivity.getString(ResourceUtils.getString("pd_sdk_activation_empty")));
            return;
        }
        // 失败时请求层已提示服务器消息，本界面留着可重试
        PDLoginRequest.PDRecodeLogin(mActivity, guestId, guestCode, new ActivationRequestListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_activation", mActivity), container, false);
        bindViews(rootView);
        // Must follow bindViews, or activationButton is still null.
        bindListeners();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is only available once the dialog has been created, which is why this runs in
        // onStart rather than onCreateView.
        getDialog().setOnKeyListener(new ActivationKeyListener(this));
    }
}
