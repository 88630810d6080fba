/*
 * Collects a real name and ID number, then reruns the login that opened this dialog with them
 * attached, choosing the request from the arguments bundle. onCreateView binds the views, reads
 * the bundle and wires the listeners in that order. The confirm listener copies the inputs into
 * name and cid before calling doCertification. Each request gets its own listener holding this
 * fragment, and those listeners read and write its fields and bundle directly. For example,
 * failure listeners overwrite content_type, so the next submit takes a different branch.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.bean.PDAutoLoginRequestBean;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.utils.ResourceUtils;

/**
 * 登录时的实名认证页面：服务器要求实名时由登录回调打开，bundle中的content_type决定用姓名和身份证号
 * 重新进行哪一种登录（1001/1002账号或令牌，1011令牌，1016短信，1010/1014/1015微信/微博/QQ，其余为游客）。
 */
public class PDSDKCertificationFragment extends BaseDialogFragment2 {

    /** 证件类型：身份证 */
    private static final String ID_TYPE = "1";

    /**
     * Set by a click listener just before doCertification and read only by the request builders,
     * never straight from the inputs.
     */
    String name;
    String cid;
    EditText nameInput;
    EditText cidInput;
    /**
     * Cast to PDSDKMainActivity for the loading dialog and fragment switching, so the host must be
     * that activity.
     */
    Activity mActivity;
    /**
     * Same object as the fragment arguments, so a listener's putInt on content_type carries over
     * to the next submit.
     */
    Bundle bundle;
    /**
     * Read from open_id and open_token in loadArguments; openToken goes with every open login,
     * openId only with the QQ nick request.
     */
    String openId;
    String openToken;
    /**
     * Filled by the WeChat open-login listener on success and read back by its nick listener.
     */
    String wxToken;
    String wxUserid;
    String wxOpenId;

    private Button confirmButton;
    private Button testButton;
    /**
     * Passed only to the account, token and SMS requests; the open logins and guest registration
     * take none.
     */
    private Handler mHandler = new PDSDKCertificationFragmentHandler(this);

    public static PDSDKCertificationFragment newInstance(Bundle bundle) {
        PDSDKCertificationFragment dialogFragment = new PDSDKCertificationFragment();
        dialogFragment.setArguments(bundle);
        // Style 0 is DialogFragment.STYLE_NORMAL; the theme id is looked up by name at runtime.
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must be set here because onCreateView already needs it to resolve the layout.
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_certification", mActivity), container, false);
        // Views are bound first because bindListeners attaches to confirmButton and testButton.
        bindViews(rootView);
        loadArguments();
        bindListeners();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the dialog exists by then; the listener swallows Back so the
        // dialog cannot be dismissed without submitting.
        getDialog().setOnKeyListener(new PDSDKCertificationFragmentOnKeyListener(this));
    }

    protected void bindViews(View rootView) {
        nameInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_certification_name"));
        cidInput = (EditText) rootView.findViewById(ResourceUtils.getId("pd_sdk_certification_cid"));
        confirmButton = (Button) rootView.findViewById(ResourceUtils.getId("pd_sdk_certification_confirm"));
        testButton = (Button) rootView.findViewById(ResourceUtils.getId("pd_sdk_certification_test"));
    }

    protected void loadArguments() {
        bundle = getArguments();
        // getString yields null for an absent key, and that null is sent on as is.
        openId = bundle.getString("open_id");
        openToken = bundle.getString("open_token");
    }

    protected void bindListeners() {
        confirmButton.setOnClickListener(new PDSDKCertificationFragmentConfirmListener(this));
        // 固定测试数据的认证只在调试模式下可用
        if (PDManager.getInstance().getPdInfo().getDebugMoudle()) {
            testButton.setVisibility(View.VISIBLE);
            testButton.setOnClickListener(new PDSDKCertificationFragmentSampleValuesListener(this));
        }
    }

    /**
     * 带上姓名和身份证号，重新进行打开本页面的那一种登录
     */
    void doCertification() {
        ((PDSDKMainActivity) mActivity).showLoadingDialogFragment(
                mActivity.getString(ResourceUtils.getString("pd_sdk_certification_loading")),
                new PDSDKCertificationFragmentTimeOutListener(this));
        // getInt returns 0 for a missing content_type, so it falls to default and registers a
        // guest by device.
        switch (bundle.getInt("content_type")) {
            case 1001:
                PDLoginRequest.PDLogin(mHandler, mActivity, loginBean(), new PDSDKCertificationFragmentLoginListener(this));
                break;
            case 1002:
                // login_type 1: 令牌自动登录；否则为注册、找回密码后的账号密码登录
                if (bundle.getInt("login_type") == 1) {
                    PDLoginRequest.PDAutoLogin(mHandler, mActivity, autoLoginBean(), new PDSDKCertificationFragmentRegisterLoginListener(this));
                } else {
                    PDLoginRequest.PDLogin(mHandler, mActivity, loginBean(), new PDSDKCertificationFragmentRegisterLoginListener(this));
                }
                break;
            case 1011:
                PDLoginRequest.PDAutoLogin(mHandler, mActivity, autoLoginBean(), new PDSDKCertificationFragmentAutoLoginListener(this));
                break;
            case 1016:
                // Passes login_name and login_password from the bundle unchanged, followed by the
                // entered ID number, type and name.
                PDLoginRequest.PDPhoneCodeLogin(mHandler, mActivity, bundle.getString("login_name"),
                        bundle.getString("login_password"), cid, ID_TYPE, name, new PDSDKCertificationFragmentLoginListener(this));
                break;
            case 1010:
                // Open logins send only openToken plus the ID fields; the account comes from the
                // server reply.
                PDLoginRequest.PDOpenLogin(mActivity, "weixin", openToken, cid, ID_TYPE, name, new PDSDKCertificationFragmentWechatLoginListener(this));
                break;
            case 1014:
                PDLoginRequest.PDOpenLogin(mActivity, "weibo", openToken, cid, ID_TYPE, name, new PDSDKCertificationFragmentWeiboLoginListener(this));
                break;
            case 1015:
                PDLoginRequest.PDOpenLogin(mActivity, "qq", openToken, cid, ID_TYPE, name, new PDSDKCertificationFragmentQQLoginListener(this));
                break;
            default:
                PDRegisterRequest.RegistByDevice(mActivity, cid, ID_TYPE, name, new PDSDKCertificationFragmentGuestLoginListener(this));
                break;
        }
    }

    /**
     * Built fresh on each submit, so corrected name and cid values are picked up; the ID type is
     * always the ID-card constant.
     */
    private PDLoginRequestBean loginBean() {
        PDLoginRequestBean loginBean = new PDLoginRequestBean();
        loginBean.setAccount(bundle.getString("login_name"));
        loginBean.setPassword(bundle.getString("login_password"));
        loginBean.setIdno(cid);
        loginBean.setIdtype(ID_TYPE);
        loginBean.setName(name);
        return loginBean;
    }

    /**
     * token and userid come from the bundle, not from the inputs.
     */
    private PDAutoLoginRequestBean autoLoginBean() {
        PDAutoLoginRequestBean autoBean = new PDAutoLoginRequestBean();
        autoBean.setToken(bundle.getString("token"));
        autoBean.setUserid(bundle.getString("userid"));
        autoBean.setIdno(cid);
        autoBean.setIdtype(ID_TYPE);
        autoBean.setName(name);
        return autoBean;
    }

    /**
     * 实名后的账号、令牌、短信登录成功：保存账号并回调游戏，然后关闭SDK界面
     */
    void handleLoginResult(String result) {
        ((PDSDKMainActivity) mActivity).hideLoadingDialogFragment();
        // Account name and type come from the bundle that opened this page, with the server reply
        // as the login data.
        LoginSuccessHandler.handle(mActivity, bundle.getString("login_name"), bundle.getString("account_type"), result);
    }

    /**
     * 游客实名注册成功
     */
    void handleGuestLogin(String result) {
        // No account name is passed, and the guest listener has already hidden the loading dialog.
        LoginSuccessHandler.handle(mActivity, null, PDSDKLookTemporaryAccount.GUEST_ACC_TYPE, result);
    }

    /**
     * 设备尚未注册游客：转到游客注册
     */
    void showGuestRegister() {
        ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKGuestConfirmFragment", bundle);
        // Allowing state loss lets the dismissal commit even if the activity has already saved its
        // state.
        dismissAllowingStateLoss();
    }
}
