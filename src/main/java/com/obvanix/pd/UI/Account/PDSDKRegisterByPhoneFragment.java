/*
 * Starts phone registration. It validates the number and password, asks the server for a
 * registration SMS code and, without waiting for the reply, switches to
 * PDSDKSmsCodeVerifyFragment. The switch carries the number, password and a register type in a
 * copy of the arguments. The request listener is built on this fragment and can reach the activity
 * and timer through the static accessors.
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
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.PDStringUtils;
import com.obvanix.pd.utils.ResourceUtils;

/**
 * 手机注册界面：手机号+密码，获取验证码后在6格验证码界面输入，由它完成注册（content 1006 交给自动登录）
 */
public class PDSDKRegisterByPhoneFragment extends BaseDialogFragment2 implements View.OnClickListener {

    private Activity mActivity;
    private EditText phoneInput;
    private EditText passwordInput;
    private Button getCodeButton;
    private CountDownTimer countDownTimer;

    public static PDSDKRegisterByPhoneFragment newInstance(Bundle bundle) {
        PDSDKRegisterByPhoneFragment dialogFragment = new PDSDKRegisterByPhoneFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    static Activity getActivity(PDSDKRegisterByPhoneFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * The timer is bound to the get-code button and never started in this class.
     */
    static CountDownTimer getCountDownTimer(PDSDKRegisterByPhoneFragment fragment) {
        return fragment.countDownTimer;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_register_phone", mActivity), container, false);
        phoneInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_register_phone_phone"));
        passwordInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_register_phone_password"));
        getCodeButton = (Button) rootView.findViewById(ResourceUtils.getId("pd_sdk_register_phone_get_code"));
        countDownTimer = new CodeCountDownTimer(getCodeButton);
        getCodeButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Both values are read before validation, and the number is checked first.
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (!PDStringUtils.isMobileNO(phone)) {
            PDPopMsg.showMsg(mActivity, ResourceUtils.getString("pd_sdk_regist_phone_error"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            PDPopMsg.showMsg(mActivity, ResourceUtils.getString("pd_sdk_regist_password_empty"));
            return;
        }
        // The code request goes out before the switch, and its reply is handled by the listener,
        // not by this method.
        PDRegisterRequest.PDGetRegistByPhoneCode(mActivity, phone, new PDSDKRegisterByPhoneFragmentRequestListener(this));
        // The arguments are copied, so sms_code_type, login_name and login_password go only to the
        // verify dialog.
        Bundle args = new Bundle(getArguments());
        args.putString("sms_code_type", "register");
        args.putString("login_name", phone);
        args.putString("login_password", password);
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKSmsCodeVerifyFragment", args);
    }
}
