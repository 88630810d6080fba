/*
 * Acts as the login entry dialog. It binds one phone field and eleven buttons, and onClick routes
 * each button either to another dialog through PDSDKMainActivity.changeDialogFragment or to a
 * network or third-party login. onCreateView runs bindViews, then loadArguments, then
 * bindListeners in that order, because loadArguments changes the visibility of views that must
 * already be found. The package-level static helpers let the separate listener, timer and callback
 * classes read the activity and clear button, flip the click guard and finish one-key or guest
 * login. The argument bundle is passed on, or copied and extended, to each dialog opened from
 * here.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.Callback.PDPolicyCallback;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.UI.Base.PDConfirmAlertDialog;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.pd.utils.PDStringUtils;
import com.obvanix.pd.utils.PhoneNumberAutoLoginUtil;
import com.obvanix.pd.utils.PolicyManager;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

import java.util.Timer;

/**
 * 登录主界面：手机号验证码登录、一键登录、账号登录、注册、游客登录和三方登录的入口
 */
public class PDSDKMainFragment extends BaseDialogFragment2 implements View.OnClickListener {

    private Activity mActivity;
    private Bundle bundle;
    private EditText phoneInput;
    private View clearButton;
    private View getCodeButton;
    private View oneKeyButton;
    private View accountButton;
    private View registerButton;
    private View guestButton;
    private View qqButton;
    private View wechatButton;
    private View weiboButton;
    private View taptapButton;
    private View backButton;
    /**
     * 游客登录、一键登录发出请求后置为true，PDSDKMainFragmentResetTask两秒后复位，防止重复点击
     */
    private boolean isClicked = false;

    /**
     * Style 0 is DialogFragment.STYLE_NORMAL, and the theme is looked up by name at runtime; the
     * bundle becomes the arguments that loadArguments reads later.
     */
    public static PDSDKMainFragment newInstance(Bundle bundle) {
        PDSDKMainFragment dialogFragment = new PDSDKMainFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    /**
     * Static accessors like this one give helper classes in the package the private fields without
     * exposing them publicly.
     */
    static Activity getActivity(PDSDKMainFragment fragment) {
        return fragment.mActivity;
    }

    static View getClearButton(PDSDKMainFragment fragment) {
        return fragment.clearButton;
    }

    /**
     * Passing false re-opens the one-key and guest buttons, since onClick ignores both while the
     * flag is true.
     */
    static void setClickEnabled(PDSDKMainFragment fragment, boolean clicked) {
        fragment.isClicked = clicked;
    }

    /**
     * 一键登录取得本机号码token后，到服务器换登录态
     */
    static void handleAutoLoginResult(PDSDKMainFragment fragment, String token) {
        // The server result goes to a PhoneNumberLoginListener built on the fragment's activity,
        // so this fragment does no further work for one-key login.
        PDLoginRequest.PDPhoneNumberAutoLoginLogin(fragment.mActivity, token, new PhoneNumberLoginListener(fragment.mActivity));
    }

    /**
     * 本设备已有游客账号：以游客账号登录
     */
    static void handleGuestLoginSuccess(PDSDKMainFragment fragment, String responseData) {
        // The login name is null for a guest, and the account type is the guest constant; the raw
        // response data is passed through unchanged.
        LoginSuccessHandler.handle(fragment.mActivity, null, PDSDKLookTemporaryAccount.GUEST_ACC_TYPE, responseData);
    }

    /**
     * 10111108：游客需要实名，到实名认证界面带姓名和身份证号注册游客（不带content_type即游客）；
     * 10111106：游客登录已关闭，提示
     */
    static void handleGuestLoginFailed(PDSDKMainFragment fragment, int code, String msg, Object obj) {
        switch (code) {
            case 10111108:
                // A copy is made so that removing content_type leaves this fragment's own
                // arguments intact for later clicks.
                Bundle args = new Bundle(fragment.bundle);
                args.remove("content_type");
                // obj must be a JSONObject here or the cast throws; the certification flag is read
                // from it by BaseMethod.
                args.putString("certification_flag", BaseMethod.getCertificationFlag((JSONObject) obj));
                ((PDSDKMainActivity) fragment.mActivity).changeDialogFragment("PDSDKCertificationFragment", args);
                break;
            case 10111106:
                // The message joins two string resources with a comma, and the confirm listener
                // receives this fragment.
                PDConfirmAlertDialog dialog = new PDConfirmAlertDialog(fragment.mActivity);
                dialog.setMessage(fragment.mActivity.getString(ResourceUtils.getString("pd_sdk_guest_activation_forbidden_tip1")) + "," + fragment.mActivity.getString(ResourceUtils.getString("pd_sdk_guest_activation_forbidden_tip2")));
                dialog.setConfirm("确认", new PDSDKMainFragmentConfirmListener(fragment));
                dialog.show();
                break;
            // Any other failure code is ignored, so the user sees no message for it.
            default:
                break;
        }
    }

    /**
     * Ids are resolved by name through ResourceUtils; if one is missing, the field stays null and
     * bindListeners fails when it sets the click listener.
     */
    protected void bindViews(View rootView) {
        phoneInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_main_phone"));
        clearButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_main_phone_clear"));
        getCodeButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_main_get_code"));
        oneKeyButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_main_onekey"));
        accountButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_main_account"));
        registerButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_main_register"));
        guestButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_main_guest"));
        qqButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_main_qq"));
        wechatButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_main_wechat"));
        weiboButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_main_weibo"));
        taptapButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_main_taptap"));
        backButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_main_back"));
    }

    protected void loadArguments() {
        bundle = getArguments();
        // 从账号列表切换过来时（switch_user_flag为false）可以返回列表；列表已删空（content_type 1011）时不能返回
        if (!bundle.getBoolean("switch_user_flag", true) && bundle.getInt("content_type") != 1011) {
            backButton.setVisibility(View.VISIBLE);
        }
        // The TapTap button keeps its layout visibility unless the pd info enables TapTap login.
        if (PDManager.getInstance().getPdInfo().isShowTaptapLogin()) {
            taptapButton.setVisibility(View.VISIBLE);
        }
    }

    protected void bindListeners() {
        phoneInput.addTextChangedListener(new PhoneNumberTextWatcher(phoneInput, this));
        // Every button shares this one listener, so onClick tells them apart by comparing the view
        // with each field.
        View[] buttons = {clearButton, getCodeButton, oneKeyButton, accountButton, registerButton, guestButton,
                qqButton, wechatButton, weiboButton, taptapButton, backButton};
        for (View button : buttons) {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The cast assumes the host activity is always PDSDKMainActivity.
        PDSDKMainActivity activity = (PDSDKMainActivity) mActivity;
        if (view == clearButton) {
            phoneInput.setText("");
        } else if (view == getCodeButton) {
            // Spaces are stripped before validation, so an input like "138 0000 0000" is checked
            // and forwarded as one 11-digit string.
            String phone = phoneInput.getText().toString().replace(" ", "");
            if (!PDStringUtils.isMobileNO(phone)) {
                PDPopMsg.showMsg(mActivity, ResourceUtils.getString("pd_sdk_regist_phone_error"));
                return;
            }
            // The bundle is copied so that adding login_name does not leak into this fragment's
            // arguments.
            Bundle args = new Bundle(bundle);
            args.putString("login_name", phone);
            activity.changeDialogFragment("PDSDKSmsCodeVerifyFragment", args);
        } else if (view == accountButton) {
            activity.changeDialogFragment("PDSDKLoginFragment", bundle);
        } else if (view == registerButton) {
            activity.changeDialogFragment("PDSDKRegistFragment", bundle);
        } else if (view == oneKeyButton || view == guestButton) {
            // One guard covers both buttons. A tap at 0 s starts a request, a tap on either button
            // at 1.5 s is dropped, and a tap after the 2000 ms task has run goes through again.
            if (isClicked) {
                return;
            }
            isClicked = true;
            // Each accepted tap creates a new daemon Timer, so the pending reset never keeps the
            // process alive.
            new Timer(true).schedule(new PDSDKMainFragmentResetTask(this), 2000);
            if (view == oneKeyButton) {
                // The loading view is shown before PhoneNumberAutoLoginUtil starts, and the
                // callback object holds this fragment for the result.
                activity.showAutoLoginLoading(new Bundle());
                PhoneNumberAutoLoginUtil.startLogin(mActivity, new PDSDKMainFragmentAutoLoginCallback(this));
            } else if (!hasGuestAccount()) {
                // 本设备还没有保存游客账号：先到游客确认界面注册（或激活已有的游客账号）
                activity.changeDialogFragment("PDSDKGuestConfirmFragment", bundle);
            } else {
                // A loading dialog with a timeout listener covers the request; registering by
                // device with an empty bean logs in the guest account stored on this device.
                activity.showLoadingDialogFragment(mActivity.getString(ResourceUtils.getString("pd_sdk_main_guest_loading")), new PDSDKMainFragmentTimeOutListener(this));
                PDRegisterRequest.RegistByDevice(mActivity, new PDRegistRequestBean(), new PDSDKMainFragmentGuestLoginListener(this));
            }
        } else if (view == wechatButton) {
            // Each third-party button passes its own type number: WeChat 1, QQ 2, Weibo 3, and
            // TapTap the LoginWithTypeFragment constant.
            loginWithPolicy(1);
        } else if (view == qqButton) {
            loginWithPolicy(2);
        } else if (view == weiboButton) {
            loginWithPolicy(3);
        } else if (view == taptapButton) {
            loginWithPolicy(LoginWithTypeFragment.TYPE_TAPTAP);
        } else if (view == backButton) {
            // The account list is opened and this dialog dismissed; allowing state loss lets the
            // dismiss work even after the activity saved its state.
            activity.changeDialogFragment("PDSDKLoginFragmentSpinner", bundle);
            dismissAllowingStateLoss();
        }
    }

    /**
     * 本地账号库里有游客账号（guest_acc_type）
     */
    private static boolean hasGuestAccount() {
        // Every stored account returned for -1 is scanned, stopping at the first guest-type match;
        // an empty list returns false, which sends the user to the guest confirm screen.
        for (PdAccBean account : PDDBManager.getInstance().getmPddbMaster().getAccList(-1)) {
            if (PDSDKLookTemporaryAccount.GUEST_ACC_TYPE.equals(account.getAccountType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 同意隐私政策后按类型开始三方登录（同PDSDKAutoLoginFragment.startLoginWithType）
     */
    private void loginWithPolicy(final int type) {
        // Third-party login starts only in onSuccess; failure or cancel just logs and leaves this
        // dialog open.
        PolicyManager.getInstance().checkPolicy(mActivity, new PDPolicyCallback() {
            @Override
            public void onSuccess(String policyVersion, String sdkVersion) {
                PDSDKAutoLoginFragment.startThirdLogin(mActivity, type);
            }

            @Override
            public void onFailed(String policyVersion, String sdkVersion) {
                PDLog.e("没有同意用户隐私条例");
            }

            @Override
            public void onCancel(String policyVersion, String sdkVersion) {
                PDLog.e("没有同意用户隐私条例");
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here so it is set before onCreateView and the static helpers use it.
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_main", mActivity), container, false);
        bindViews(rootView);
        loadArguments();
        bindListeners();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The key listener is set in onStart because the dialog exists by then; back-key handling
        // is delegated to the listener class with this fragment.
        getDialog().setOnKeyListener(new PDSDKMainFragmentOnKeyListener(this));
    }
}
