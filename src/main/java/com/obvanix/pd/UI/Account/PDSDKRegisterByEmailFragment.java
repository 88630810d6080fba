/*
 * Registers with an email and password. onClick validates both inputs, sets a two-second click
 * guard and sends PDRegistByEmailAndSendEmail with a listener built on this fragment. The listener
 * and the reset task reach the activity, arguments, entered values and guard through the static
 * accessors.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.PDStringUtils;
import com.obvanix.pd.utils.ResourceUtils;

import java.util.Timer;

/**
 * 邮箱注册界面：邮箱+密码，注册成功后以 content 1007 交给自动登录
 */
public class PDSDKRegisterByEmailFragment extends BaseDialogFragment2 implements View.OnClickListener {

    private Activity mActivity;
    private Bundle bundle;
    private EditText emailInput;
    private EditText passwordInput;
    private Button registButton;
    private String loginName;
    private String password;
    /** 点击后置true，2秒后由 PDSDKRegisterByEmailFragmentResetTask 清除，期间的点击被忽略 */
    private volatile boolean clicked;

    public static PDSDKRegisterByEmailFragment newInstance(Bundle bundle) {
        PDSDKRegisterByEmailFragment dialogFragment = new PDSDKRegisterByEmailFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    static Activity getActivity(PDSDKRegisterByEmailFragment fragment) {
        return fragment.mActivity;
    }

    static Bundle getLoginArgs(PDSDKRegisterByEmailFragment fragment) {
        return fragment.bundle;
    }

    static String getLoginName(PDSDKRegisterByEmailFragment fragment) {
        return fragment.loginName;
    }

    static String getPassword(PDSDKRegisterByEmailFragment fragment) {
        return fragment.password;
    }

    /**
     * The field is volatile because the reset task writes it on the Timer thread while onClick
     * reads it on the UI thread.
     */
    static void setClickEnabled(PDSDKRegisterByEmailFragment fragment, boolean clicked) {
        fragment.clicked = clicked;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_register_email", mActivity), container, false);
        emailInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_register_email_email"));
        passwordInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_register_email_password"));
        registButton = (Button) rootView.findViewById(ResourceUtils.getId("pd_sdk_register_email_regist"));
        bundle = getArguments();
        registButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // A guarded click is dropped before any input is read.
        if (clicked) {
            return;
        }
        // Both fields are stored before validation, so the accessors can return values from a
        // rejected attempt.
        loginName = emailInput.getText().toString();
        password = passwordInput.getText().toString();
        if (!PDStringUtils.isEmail(loginName)) {
            PDPopMsg.showMsg(mActivity, ResourceUtils.getString("pd_sdk_regist_email_error"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            PDPopMsg.showMsg(mActivity, ResourceUtils.getString("pd_sdk_regist_password_empty"));
            return;
        }
        // The guard is set only after both checks pass. A bad email shows an error, and an
        // immediate corrected tap is still sent.
        clicked = true;
        // A daemon Timer runs the reset 2000 ms later without keeping the process alive.
        new Timer(true).schedule(new PDSDKRegisterByEmailFragmentResetTask(this), 2000);
        PDRegisterRequest.PDRegistByEmailAndSendEmail(mActivity, loginName, password, new PDSDKRegisterByEmailFragmentRequestListener(this));
    }
}
