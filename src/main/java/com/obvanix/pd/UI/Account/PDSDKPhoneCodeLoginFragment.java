/*
 * Logs in with a phone number and SMS code. The get-code button requests a code through
 * PDRegisterRequest, and the login button sends the number and code through
 * PDLoginRequest.PDPhoneCodeLogin after showing a loading dialog. Both results go to listener
 * classes built with this fragment. Those classes reach the activity, timer, arguments and the
 * last entered name and code through the static accessors, and handleLoginSuccess completes login
 * as a phone account.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.PDStringUtils;
import com.obvanix.pd.utils.ResourceUtils;

/**
 * 手机号+验证码登录界面（由账号登录界面打开）
 */
public class PDSDKPhoneCodeLoginFragment extends BaseDialogFragment2 implements View.OnClickListener {

    private Activity mActivity;
    private Bundle bundle;
    private EditText phoneInput;
    private EditText codeInput;
    private Button getCodeButton;
    private Button loginButton;
    private CountDownTimer countDownTimer;
    private String loginName;
    private String password;

    public static PDSDKPhoneCodeLoginFragment newInstance(Bundle bundle) {
        PDSDKPhoneCodeLoginFragment dialogFragment = new PDSDKPhoneCodeLoginFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    static Activity getActivity(PDSDKPhoneCodeLoginFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * The timer is only created in this class, bound to the get-code button, and never started
     * here.
     */
    static CountDownTimer getCountDownTimer(PDSDKPhoneCodeLoginFragment fragment) {
        return fragment.countDownTimer;
    }

    static Bundle getLoginArgs(PDSDKPhoneCodeLoginFragment fragment) {
        return fragment.bundle;
    }

    /** 验证码登录时用验证码充当密码，实名认证界面用它重新登录 */
    static String getPassword(PDSDKPhoneCodeLoginFragment fragment) {
        return fragment.password;
    }

    static String getLoginName(PDSDKPhoneCodeLoginFragment fragment) {
        return fragment.loginName;
    }

    static void handleLoginSuccess(PDSDKPhoneCodeLoginFragment fragment, String data) {
        // The login name is the number from the last click, and the account type is fixed to
        // phone.
        LoginSuccessHandler.handle(fragment.mActivity, fragment.loginName, "phone_acc_type", data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_phone_code_login", mActivity), container, false);
        bindViews(rootView);
        // Arguments are only kept for getLoginArgs; onClick does not read them.
        bundle = getArguments();
        bindListeners();
        return rootView;
    }

    private void bindViews(View rootView) {
        phoneInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_phone_code_login_phone"));
        codeInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_phone_code_login_code"));
        getCodeButton = (Button) rootView.findViewById(ResourceUtils.getId("pd_sdk_phone_code_login_get_code"));
        loginButton = (Button) rootView.findViewById(ResourceUtils.getId("pd_sdk_phone_code_login_login"));
        countDownTimer = new CodeCountDownTimer(getCodeButton);
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The number is stored before it is checked, so after a rejected tap getLoginName returns
        // the invalid text. Both buttons stop here on a bad number.
        loginName = phoneInput.getText().toString();
        if (!PDStringUtils.isMobileNO(loginName)) {
            PDPopMsg.showMsg(mActivity, ResourceUtils.getString("pd_sdk_regist_phone_error"));
            return;
        }
        if (view == getCodeButton) {
            // Requesting a code returns without reading the code field.
            PDRegisterRequest.PDGetLoginByPhoneCode(mActivity, loginName, new PDSDKPhoneCodeLoginFragmentCodeListener(this));
            return;
        }
        // An empty code stops with a message before any loading dialog or request.
        password = codeInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            PDPopMsg.showMsg(mActivity, ResourceUtils.getString("pd_sdk_sms_code_empty"));
            return;
        }
        ((PDSDKMainActivity) mActivity).showLoadingDialogFragment(mActivity.getString(ResourceUtils.getString("pd_sdk_sms_logining")), new PDSDKPhoneCodeLoginFragmentTimeOutListener(this));
        // The first argument is null, and the three trailing values are passed as empty strings.
        PDLoginRequest.PDPhoneCodeLogin(null, mActivity, loginName, password, "", "", "", new PDSDKPhoneCodeLoginFragmentLoginListener(this));
    }
}
