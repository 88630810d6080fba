/*
 * Logs in with an account name and password. login checks both fields, disables the login button
 * and shows a loading dialog with a timeout listener. It then sends the request with a listener
 * that keeps the typed name and password. On success, handleLoginSuccess passes the response to
 * LoginSuccessHandler along with an account type derived from the name. The other buttons move to
 * phone-code login, registration or password recovery and pass along the same arguments bundle.
 * The static accessors let the listener classes reach the button, activity and bundle.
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
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.ResourceUtils;

/**
 * 账号密码登录界面
 */
public class PDSDKLoginFragment extends BaseDialogFragment2 implements View.OnClickListener {

    private Activity mActivity;
    /**
     * The arguments bundle is shared with the next screens. On a certification status, the login
     * listener writes content_type, login_name, login_password, account_type and
     * certification_flag into it.
     */
    private Bundle bundle;
    private EditText accountInput;
    private EditText passwordInput;
    private View loginButton;
    private View phoneCodeButton;
    private View registerButton;
    private View forgetButton;

    public static PDSDKLoginFragment newInstance(Bundle bundle) {
        PDSDKLoginFragment dialogFragment = new PDSDKLoginFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    /**
     * Package-level accessors give PDSDKLoginFragmentLoginListener and the timeout listener access
     * to private fields.
     */
    static View getLoginButton(PDSDKLoginFragment fragment) {
        return fragment.loginButton;
    }

    static Activity getHostActivity(PDSDKLoginFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * 登录成功
     */
    static void handleLoginSuccess(PDSDKLoginFragment fragment, String userName, String responseData) {
        // The account type is not chosen by the user; LoginSuccessHandler.accountTypeOf derives it
        // from the typed name.
        LoginSuccessHandler.handle(fragment.mActivity, userName, LoginSuccessHandler.accountTypeOf(userName), responseData);
    }

    static Bundle getBundle(PDSDKLoginFragment fragment) {
        return fragment.bundle;
    }

    protected void bindViews(View rootView) {
        accountInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_login_account"));
        passwordInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_login_password"));
        loginButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_login_button"));
        phoneCodeButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_login_phone_code"));
        registerButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_login_register"));
        forgetButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_login_forget"));
    }

    protected void loadArguments() {
        bundle = getArguments();
    }

    protected void bindListeners() {
        loginButton.setOnClickListener(this);
        phoneCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            login();
        } else if (view == phoneCodeButton) {
            // Phone-code login is added on top of this dialog rather than replacing it, while
            // register and forgot-password go through changeDialogFragment.
            getParentFragmentManager().beginTransaction()
                    .add(PDSDKPhoneCodeLoginFragment.newInstance(bundle), "PDSDKPhoneCodeLoginFragment").commitAllowingStateLoss();
        } else if (view == registerButton) {
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKRegistFragment", bundle);
        } else if (view == forgetButton) {
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKRetrievePasswordFragment", bundle);
        }
    }

    private void login() {
        // Only the account name is trimmed; the password is sent as typed, including any spaces.
        String userName = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            PDPopMsg.showMsg(mActivity, ResourceUtils.getString("pd_sdk_login_account_empty"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            PDPopMsg.showMsg(mActivity, ResourceUtils.getString("pd_sdk_regist_password_empty"));
            return;
        }
        PDLoginRequestBean loginBean = new PDLoginRequestBean();
        loginBean.setAccount(userName);
        loginBean.setPassword(password);
        // The button stays disabled until the login listener re-enables it, on both success and
        // failure, which blocks repeat submits.
        loginButton.setEnabled(false);
        ((PDSDKMainActivity) mActivity).showLoadingDialogFragment(
                mActivity.getString(ResourceUtils.getString("pd_sdk_login_loading")), new PDSDKLoginFragmentTimeOutListener(this));
        PDLoginRequest.PDLogin(null, mActivity, loginBean, new PDSDKLoginFragmentLoginListener(this, userName, password));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindListeners relies on the views set by bindViews, so this order must be kept.
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_login", mActivity), container, false);
        bindViews(rootView);
        loadArguments();
        bindListeners();
        return rootView;
    }
}
