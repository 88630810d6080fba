/*
 * Collects an account (email or mobile number) and a new password, checks both, requests a
 * verification code for the account and then opens the six-box code screen with type "retrieve".
 * The code request and the screen change happen in the same click, so the next screen opens
 * without waiting for the server's answer. That answer goes to the listener built from this
 * fragment, which reaches the host activity and timer through the static accessors. The new
 * password is not sent here: it travels in the arguments and is used only when the six-digit code
 * is submitted.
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
import com.obvanix.pd.httpResquest.PDRetrieveRequest;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.PDStringUtils;
import com.obvanix.pd.utils.ResourceUtils;

/**
 * 找回密码界面：手机号或邮箱+新密码，获取验证码后在6格验证码界面输入，由它重置密码（content 1008 交给自动登录）
 */
public class PDSDKRetrievePasswordFragment extends BaseDialogFragment2 implements View.OnClickListener {

    private Activity mActivity;
    private EditText accountInput;
    private EditText passwordInput;
    private Button getCodeButton;
    private CountDownTimer countDownTimer;

    public static PDSDKRetrievePasswordFragment newInstance(Bundle bundle) {
        PDSDKRetrievePasswordFragment dialogFragment = new PDSDKRetrievePasswordFragment();
        dialogFragment.setArguments(bundle);
        // Style 0 is DialogFragment.STYLE_NORMAL, and only the theme comes from the named style
        // resource.
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    /**
     * These static accessors let listener classes in this package read the host activity and
     * timer, which are private fields here.
     */
    static Activity getActivity(PDSDKRetrievePasswordFragment fragment) {
        return fragment.mActivity;
    }

    static CountDownTimer getCountDownTimer(PDSDKRetrievePasswordFragment fragment) {
        return fragment.countDownTimer;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the layout lookup in onCreateView and for the messages and fragment switch in
        // onClick, all of which run after attach.
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_retrieve_password", mActivity), container, false);
        accountInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_retrieve_account"));
        passwordInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_retrieve_password"));
        getCodeButton = (Button) rootView.findViewById(ResourceUtils.getId("pd_sdk_retrieve_get_code"));
        // The timer is bound to the get-code button, and this fragment never starts it itself.
        countDownTimer = new CodeCountDownTimer(getCodeButton);
        getCodeButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        // The account passes if it is either an email or a mobile number. Failing both shows a
        // message and sends no request.
        if (!PDStringUtils.isEmail(account) && !PDStringUtils.isMobileNO(account)) {
            PDPopMsg.showMsg(mActivity, ResourceUtils.getString("pd_sdk_error_toast_account"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            PDPopMsg.showMsg(mActivity, ResourceUtils.getString("pd_sdk_regist_password_empty"));
            return;
        }
        PDRetrieveRequest.PDRetrieveGetCode(mActivity, account, new PDSDKRetrievePasswordFragmentRequestListener(this));
        // Copies the arguments so the three added keys reach the code screen without changing this
        // fragment's own arguments.
        Bundle args = new Bundle(getArguments());
        args.putString("sms_code_type", "retrieve");
        args.putString("login_name", account);
        args.putString("login_password", password);
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKSmsCodeVerifyFragment", args);
    }
}
