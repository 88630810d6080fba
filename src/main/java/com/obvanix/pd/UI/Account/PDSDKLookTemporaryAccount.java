/*
 * Shows a guest account's ID and code and logs in with them when the single button is pressed.
 * onCreateView binds the views, fills them from the arguments and only then attaches the click
 * listener, so the text views must exist before loadArguments runs. A click disables the button,
 * shows a loading dialog and sends PDRecodeLogin with a listener that holds this fragment.
 * Listener classes reach the button and activity through the static accessors.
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
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.utils.ResourceUtils;

/**
 * 临时（游客）账号界面：显示游客账号的ID和识别码（args "guest_id"、"guest_code"），
 * 用它们登录（PDLoginRequest.PDRecodeLogin），保存账号并回调登录结果。
 */
public class PDSDKLookTemporaryAccount extends BaseDialogFragment2 implements View.OnClickListener {

    /**
     * 游客账号的账号类型（列表和欢迎提示对未知类型都显示游客图标）
     */
    static final String GUEST_ACC_TYPE = "guest_acc_type";

    /**
     * Set in onAttach, before onCreateView inflates the layout with it.
     */
    private Activity mActivity;
    private TextView idText;
    private TextView codeText;
    private View loginButton;
    /**
     * Read once from the arguments and reused for the request, so the text views are display only.
     */
    private String guestId;
    private String guestCode;

    public static PDSDKLookTemporaryAccount newInstance(Bundle bundle) {
        PDSDKLookTemporaryAccount fragment = new PDSDKLookTemporaryAccount();
        fragment.setArguments(bundle);
        fragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return fragment;
    }

    static View getLoginButton(PDSDKLookTemporaryAccount fragment) {
        return fragment.loginButton;
    }

    /**
     * A static overload, not Fragment.getActivity(); it returns the activity stored in onAttach.
     */
    static Activity getActivity(PDSDKLookTemporaryAccount fragment) {
        return fragment.mActivity;
    }

    /**
     * 以游客账号ID为账号名保存并回调登录结果，然后关闭SDK界面
     */
    static void handleGuestLoginSuccess(PDSDKLookTemporaryAccount fragment, String guestUid, String responseData) {
        LoginSuccessHandler.handle(fragment.mActivity, guestUid, GUEST_ACC_TYPE, responseData);
    }

    protected void bindViews(View rootView) {
        idText = (TextView) rootView.findViewById(ResourceUtils.getId("pd_sdk_temporary_account_id"));
        codeText = (TextView) rootView.findViewById(ResourceUtils.getId("pd_sdk_temporary_account_code"));
        loginButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_temporary_account_login"));
    }

    protected void loadArguments() {
        Bundle args = getArguments();
        // Missing keys give empty strings, which are shown and sent as they are; the arguments
        // bundle itself must be set or this line throws.
        guestId = args.getString("guest_id", "");
        guestCode = args.getString("guest_code", "");
        idText.setText(guestId);
        codeText.setText(guestCode);
    }

    protected void bindListeners() {
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Disabled before the request so repeated taps do not send a second one while it is
        // pending.
        loginButton.setEnabled(false);
        ((PDSDKMainActivity) mActivity).showLoadingDialogFragment(
                mActivity.getString(ResourceUtils.getString("pd_sdk_temporary_account_loading")),
                new PDSDKLookTemporaryAccountTimeOutListener(this));
        // guestId is handed to the request listener as well, alongside this fragment.
        PDLoginRequest.PDRecodeLogin(mActivity, guestId, guestCode, new PDSDKLookTemporaryAccountRequestListener(this, guestId));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_look_temporary_account", mActivity), container, false);
        bindViews(rootView);
        loadArguments();
        bindListeners();
        return rootView;
    }
}
