/*
 * Auto-login dialog. onCreate keeps the arguments, creates AutoLoginHandler and schedules a single
 * AutoLoginTimerTask after 1500 ms. startLogin picks a request by content_type and passes it the
 * handler and a result listener. The static accessors let those helper classes reach the bundle,
 * activity, handler and this dialog. startThirdLogin starts an external login by type, and
 * handleLoginResult chooses the account type before handing off to LoginSuccessHandler. onDestroy
 * cancels the timer.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Timer;

/**
 * 自动登录界面：显示正在登录的账号，稍候开始登录。
 * content_type 1000 用保存的token登录；1006/1007/1008（手机注册、邮箱注册、找回密码之后）用账号密码登录。
 */
public class PDSDKAutoLoginFragment extends BaseDialogFragment2 {

    private Activity mActivity;
    private Bundle bundle;
    /**
     * Every login request in startLogin is given this handler.
     */
    private Handler handler;
    private Timer timer;

    public static PDSDKAutoLoginFragment newInstance(Bundle bundle) {
        PDSDKAutoLoginFragment dialogFragment = new PDSDKAutoLoginFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    /**
     * 登录中显示的就是本界面的对话框，登录有结果时取消它
     */
    static Dialog getLoadingDialog(PDSDKAutoLoginFragment fragment) {
        return fragment.getDialog();
    }

    static Bundle getBundle(PDSDKAutoLoginFragment fragment) {
        return fragment.bundle;
    }

    /**
     * This static overload takes a parameter, so it does not clash with the instance
     * getActivity(). It returns the activity saved in onAttach.
     */
    static Activity getActivity(PDSDKAutoLoginFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * bundle is set in onCreate. Calling this earlier throws NullPointerException.
     */
    static String getUserId(PDSDKAutoLoginFragment fragment) {
        return fragment.bundle.getString("userid");
    }

    static String getAccountType(PDSDKAutoLoginFragment fragment) {
        return fragment.bundle.getString("account_type");
    }

    static Handler getHandler(PDSDKAutoLoginFragment fragment) {
        return fragment.handler;
    }

    static void startLoginWithType(PDSDKAutoLoginFragment fragment, int type) {
        startThirdLogin(fragment.mActivity, type);
    }

    /**
     * 开始三方登录：1 微信，2 QQ，3 微博，4 TapTap。结果由PDSDKMainActivity的各登录回调处理
     */
    static void startThirdLogin(Activity activity, int type) {
        try {
            switch (type) {
                case 1:
                    // WeChat and QQ are checked for availability first. Case 2 and the TapTap case
                    // cast activity to PDSDKMainActivity, so any other activity throws
                    // ClassCastException, which the catch below only logs.
                    if (PDSDKMainActivity.wxApi.isWXAppInstalled()) {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_pd_auth";
                        PDSDKMainActivity.wxApi.sendReq(req);
                    } else {
                        PDLog.e("未安装微信！");
                        Toast.makeText(activity, activity.getString(ResourceUtils.getString("pd_sdk_error_not_find_wechat")), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    if (PDSDKMainActivity.tencentApi.isSupportSSOLogin(activity)) {
                        PDSDKMainActivity.tencentApi.login(activity, "all", ((PDSDKMainActivity) activity).qqListener);
                    } else {
                        PDLog.e("未安装QQ！");
                        Toast.makeText(activity, activity.getString(ResourceUtils.getString("pd_sdk_error_not_find_qq")), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Weibo has no installed check. authorizeClient is called directly with the
                    // shared listener.
                    PDSDKMainActivity.mWBAPI.authorizeClient(activity, PDSDKMainActivity.weiboAuthListener);
                    break;
                // Case labels in a switch must be distinct, so TYPE_TAPTAP cannot equal 1, 2 or 3.
                case LoginWithTypeFragment.TYPE_TAPTAP:
                    // TapTap登录走SDK服务器的三方登录页
                    Bundle args = new Bundle();
                    args.putString("login_way", "taptap");
                    ((PDSDKMainActivity) activity).changeDialogFragment("PDSDKThirdLoginByQrCodeFragment", args);
                    break;
                default:
                    PDLog.e("不支持的登录类型:" + type);
                    break;
            }
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * 登录成功：token登录时账号类型是保存的类型，账号密码登录时按账号判断
     */
    static void handleLoginResult(PDSDKAutoLoginFragment fragment, String responseData) {
        String loginName = fragment.bundle.getString("login_name");
        // Example: content_type 1000 uses the stored account_type as is, while content_type 1006
        // derives the type from login_name through accountTypeOf.
        String accountType = fragment.bundle.getInt("content_type") == 1000
                ? fragment.bundle.getString("account_type") : LoginSuccessHandler.accountTypeOf(loginName);
        LoginSuccessHandler.handle(fragment.mActivity, loginName, accountType, responseData);
    }

    /**
     * AutoLoginTimerTask到时后由AutoLoginHandler在主线程调用
     */
    void startLogin() {
        // getInt returns 0 when the key is missing. 0 matches neither 1000 nor 1008, so it takes
        // the account and password path with LoginResultListener.
        int contentType = bundle.getInt("content_type");
        if (contentType == 1000) {
            PDLoginRequest.PDAutoLogin(handler, mActivity, bundle.getString("token"), bundle.getString("userid"), new AutoLoginErrorListener(this));
            return;
        }
        PDLoginRequestBean loginBean = new PDLoginRequestBean();
        loginBean.setAccount(bundle.getString("login_name"));
        loginBean.setPassword(bundle.getString("login_password"));
        // Only 1008 uses LoginResultListenerAlt. 1006, 1007 and any other value use
        // LoginResultListener.
        if (contentType == 1008) {
            PDLoginRequest.PDLoginAutoLoginFrag(handler, mActivity, loginBean, new LoginResultListenerAlt(this));
        } else {
            PDLoginRequest.PDLoginAutoLoginFrag(handler, mActivity, loginBean, new LoginResultListener(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The accessors and onCreateView depend on bundle being set here, before the view is
        // created.
        bundle = getArguments();
        handler = new AutoLoginHandler(this);
        timer = new Timer(true);
        // This runs once with no period. If the fragment is destroyed within 1.5 s, onDestroy
        // cancels the task and login never starts.
        timer.schedule(new AutoLoginTimerTask(this), 1500);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_auto_login", mActivity), container, false);
        TextView accountText = (TextView) rootView.findViewById(ResourceUtils.getId("pd_sdk_auto_login_account"));
        accountText.setText(bundle.getString("login_name"));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setOnKeyListener(new AutoLoginKeyListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a timer whose single task has already run has no effect, so this is harmless
        // after login has started.
        timer.cancel();
    }
}
