/*
 * Shows six code boxes over one hidden input, sends and resends the SMS code, and submits the code
 * for one of three flows chosen by "sms_code_type". Typed text goes into codeInput, and the
 * watcher mirrors it into the six TextViews. At six characters the watcher calls submitCode,
 * disables input and asks the handler to re-enable it later. The type picks the request in both
 * sendCode and submitCode. The listener classes reach this fragment's private state through the
 * static accessors and write their results into the shared argument bundle before switching
 * fragments. onCreateView must bind views before loading arguments, because a code sent on open
 * starts the timer made in bindViews.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.httpResquest.PDRetrieveRequest;
import com.obvanix.pd.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 6格短信验证码界面，参数"sms_code_type"选择流程：
 * 无 = 手机验证码登录（打开时发送验证码，"login_name"为手机号）；
 * "register" = 手机注册（"login_name"手机号，"login_password"密码，验证码已由上一界面发送）；
 * "retrieve" = 找回密码（"login_name"手机号或邮箱，"login_password"新密码，验证码已由上一界面发送）。
 * 输满6位即提交。
 */
public class PDSDKSmsCodeVerifyFragment extends BaseDialogFragment2 implements View.OnClickListener {

    /**
     * The six box views in screen order, index 0 to 5. They are package-visible so the watcher can
     * index them by the edit position.
     */
    List<TextView> codes = new ArrayList<>();
    private Activity mActivity;
    /**
     * This is the same object as getArguments(), not a copy, so keys the listeners put in it also
     * change this fragment's arguments before the bundle is passed on.
     */
    private Bundle bundle;
    private EditText codeInput;
    private TextView accountText;
    private Button resendButton;
    private CountDownTimer countDownTimer;
    /**
     * Re-enables codeInput when the watcher's delayed message 199 arrives.
     */
    private Handler handler = new PDSDKSmsCodeVerifyFragmentEnableHandler(this);
    /**
     * Set by the watcher on submit. The login listener reuses it as login_password when it moves
     * to the certification screen.
     */
    private String code;
    private String loginName;
    private String password;
    private String type;

    public static PDSDKSmsCodeVerifyFragment newInstance(Bundle bundle) {
        PDSDKSmsCodeVerifyFragment dialogFragment = new PDSDKSmsCodeVerifyFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    static EditText getCodeInput(PDSDKSmsCodeVerifyFragment fragment) {
        return fragment.codeInput;
    }

    static String getCode(PDSDKSmsCodeVerifyFragment fragment) {
        return fragment.code;
    }

    static void setCode(PDSDKSmsCodeVerifyFragment fragment, String code) {
        fragment.code = code;
    }

    static void submitCode(PDSDKSmsCodeVerifyFragment fragment, String code) {
        fragment.submitCode(code);
    }

    static Handler getHandler(PDSDKSmsCodeVerifyFragment fragment) {
        return fragment.handler;
    }

    static Activity getHostActivity(PDSDKSmsCodeVerifyFragment fragment) {
        return fragment.mActivity;
    }

    /** 收起软键盘 */
    static void hideSoftInput(PDSDKSmsCodeVerifyFragment fragment, Activity activity, EditText input) {
        // The listeners' success paths call this before leaving the screen, so the keyboard does
        // not stay open over the next fragment.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /** 弹出软键盘 */
    static void showSoftInput(PDSDKSmsCodeVerifyFragment fragment, Activity activity, EditText input) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus comes first so the keyboard opens for this input rather than for some other
        // focused view.
        input.requestFocus();
        imm.showSoftInput(input, 0);
    }

    static CountDownTimer getCountDownTimer(PDSDKSmsCodeVerifyFragment fragment) {
        return fragment.countDownTimer;
    }

    static void handleLoginSuccess(PDSDKSmsCodeVerifyFragment fragment, String data) {
        // The account type is always "phone_acc_type" here, and the login name comes from the
        // arguments.
        LoginSuccessHandler.handle(fragment.mActivity, fragment.loginName, "phone_acc_type", data);
    }

    static Bundle getBundle(PDSDKSmsCodeVerifyFragment fragment) {
        return fragment.bundle;
    }

    static String getLoginName(PDSDKSmsCodeVerifyFragment fragment) {
        return fragment.loginName;
    }

    static String getPassword(PDSDKSmsCodeVerifyFragment fragment) {
        return fragment.password;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_sms_code_verify", mActivity), container, false);
        bindViews(rootView);
        loadArguments();
        bindListeners();
        return rootView;
    }

    private void bindViews(View rootView) {
        codeInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_sms_code_input"));
        // Ids pd_sdk_sms_code_1 to pd_sdk_sms_code_6 fill codes at index 0 to 5, matching the
        // character positions in codeInput.
        for (int i = 1; i <= 6; i++) {
            codes.add((TextView) rootView.findViewById(ResourceUtils.getId("pd_sdk_sms_code_" + i)));
        }
        accountText = (TextView) rootView.findViewById(ResourceUtils.getId("pd_sdk_sms_code_account"));
        resendButton = (Button) rootView.findViewById(ResourceUtils.getId("pd_sdk_sms_code_resend"));
        // The timer is created here so that it exists before loadArguments can send a code whose
        // success starts it.
        countDownTimer = new CodeCountDownTimer(resendButton);
    }

    private void loadArguments() {
        bundle = getArguments();
        loginName = bundle.getString("login_name");
        password = bundle.getString("login_password");
        type = bundle.getString("sms_code_type");
        accountText.setText(loginName);
        // No type means the phone-login flow. A missing key gives null, which isEmpty accepts.
        // That flow has no earlier screen to request the code, so it is sent on open, while
        // register and retrieve arrive with the code already requested.
        if (TextUtils.isEmpty(type)) {
            sendCode();
        }
    }

    private void bindListeners() {
        codeInput.addTextChangedListener(new PDSDKSmsCodeVerifyFragmentCodeTextWatcher(this));
        resendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Resend goes through the same type switch, so each flow resends through its own request.
        sendCode();
    }

    private void sendCode() {
        // Any type other than "register" or "retrieve", including none, falls through to the
        // phone-login code request.
        if ("register".equals(type)) {
            PDRegisterRequest.PDGetRegistByPhoneCode(mActivity, loginName, new PDSDKSmsCodeVerifyFragmentRegisterCodeListener(this));
        } else if ("retrieve".equals(type)) {
            PDRetrieveRequest.PDRetrieveGetCode(mActivity, loginName, new PDSDKSmsCodeVerifyFragmentRetrieveCodeListener(this));
        } else {
            PDRegisterRequest.PDGetLoginByPhoneCode(mActivity, loginName, new PDSDKSmsCodeVerifyFragmentGetPhoneCodeListener(this));
        }
    }

    private void submitCode(String code) {
        PDSDKMainActivity activity = (PDSDKMainActivity) mActivity;
        if ("register".equals(type)) {
            // The loading dialog is shown before the request so that the listener's
            // hideLoadingDialogFragment has a dialog to close.
            activity.showLoadingDialogFragment(mActivity.getString(ResourceUtils.getString("pd_sdk_sms_registering")), new PDSDKSmsCodeVerifyFragmentRegisterTimeOutListener(this));
            PDRegisterRequest.PDRegistByPhone(mActivity, loginName, code, password, new PDSDKSmsCodeVerifyFragmentRegisterListener(this));
        } else if ("retrieve".equals(type)) {
            // RetrievePasswordListener 在 onStart 中显示等待框
            PDRetrieveRequest.PDRetrieve(mActivity, loginName, code, password, new PDSDKSmsCodeVerifyFragmentRetrievePasswordListener(this));
        } else {
            activity.showLoadingDialogFragment(mActivity.getString(ResourceUtils.getString("pd_sdk_sms_logining")), new PDSDKSmsCodeVerifyFragmentLoginTimeOutListener(this));
            // Example: with no type, a phone number as login name and code "123456", this sends a
            // phone-code login with that code and three empty strings. Success goes to
            // handleLoginSuccess, and failure codes 10112111 and 10112209 lead to the
            // certification screen.
            PDLoginRequest.PDPhoneCodeLogin(null, mActivity, loginName, code, "", "", "", new PDSDKSmsCodeVerifyFragmentLoginListener(this));
        }
    }
}
