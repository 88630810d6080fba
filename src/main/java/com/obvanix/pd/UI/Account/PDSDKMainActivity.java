/*
 * Hosts the SDK's login, account, payment and identity-check dialogs inside one activity, and runs
 * the QQ and Weibo third-party login flows. The intent's "content" code picks the first dialog.
 * changeDialogFragment then adds each later dialog on the main thread and records its tag and the
 * fragment that receives activity results. Third-party callbacks store tokens in static fields and
 * exchange them with the SDK server through PDLoginRequest. They then save the account, report
 * through PDReflectResult and post to mHandler, which closes the activity or opens the
 * certification dialog. onCreate must run before the static login methods, because they reach the
 * activity, handler and SDK clients only through static fields it sets.
 */
package com.obvanix.pd.UI.Account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseActivity;
import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.bean.PDOpenLoginRequestBean;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.utils.AASInnercontants;
import com.obvanix.pd.utils.BaseMethod;
import com.obvanix.pd.utils.PayResult2;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.pd.utils.SPUtils;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One instance is live at a time as far as the static fields are concerned: every onCreate
 * overwrites myActivity and the SDK clients, so login callbacks always target the most recently
 * created instance.
 */
public class PDSDKMainActivity extends BaseActivity {

    /**
     * These are static so that reDoQQLogin, reDoWeiboLogin and the listeners can reach them
     * without an instance. onCreate assigns all of them except tencentApi, which it creates only
     * while that field is still null.
     */
    public static WeiboLoginListener        weiboAuthListener;
    public static Tencent                   tencentApi;
    public static IWXAPI                    wxApi;
    public static IWBAPI                    mWBAPI;
    public static PDSDKMainActivity         myActivity;

    /**
     * Set by QqLoginListener just before it calls reDoQQLogin, which reads access_token,
     * expires_in and openid from it; a null value there ends in the generic failure catch.
     */
    private static JSONObject               qqLoginJson;        //QQ登陆回调返回的json
    /**
     * These start empty and keep the last Weibo login's values for the life of the process. The
     * auth listener fills the token and uid, and the nickname request fills weiboNickname.
     * reDoWeiboLogin and the Weibo certification message then read them.
     */
    private static String                   weiboAccessToken = "";
    private static String                   weiboUid = "";
    private static String                   weiboNickname = "";

    /**
     * Holds the intent extras, assigned in handleIntentContent. The start-screen logic and handler
     * cases 3, 5 and 7 write more keys into this same Bundle before passing it on, so every later
     * dialog opened with args also sees them.
     */
    private Bundle                          args;

    private FragmentManager                 fragmentManager;

    /**
     * The latest dialog that onActivityResult forwards to; changeDialogFragment replaces it for
     * every known tag except the adult notice.
     */
    BaseDialogFragment2                     myFragment;
    private PDSDKMainFragment                    mainFragment;
    private PDSDKLoginFragment                   loginFragment;
    private PDSDKLoginFragmentSpinner            loginSpinnerFragment;
    private PDSDKLookTemporaryAccount    lookTemporaryAccountFragment;
    /**
     * Last tag passed to changeDialogFragment, set even when the tag matches no dialog;
     * onBackPressed decides from it alone.
     */
    private String                          currentFragmentTag;

    private RegistFragment                  registFragment;     //注册界面
    private PDSDKRegisterByPhoneFragment         registerByPhoneFragment;    //手机注册界面
    private PDSDKRegisterByEmailFragment         registerByEmailFragment; //邮箱注册界面
    private PDSDKRetrievePasswordFragment        retrievePasswordFragment;   //找回密码界面
    private PDSDKGuestConfirmFragment            guestConfirmFragment;      //游客确认登录界面
    private PDSDKAutoLoginFragment               autoLoginFragment;
    private PDLoadingDialogFragment          autoLoginLoadingDialog;

    private PDSDKUserCenterFragment         userCenterFragment;
    private PDSDKChangePasswordFragment          changePasswordFragment;

    private PDSDKPayMainFragment            payMainFragment;

    private WechatReLoginFragment           wechatReLoginFragment;
    private PDLoadingDialogFragment                   loadingDialog;
    private PDSDKCertificationFragment           certificationFragment;
    private PDSDKQrcodeLoginFragment             qrcodeLoginFragment;        //二维码登陆界面

    private PDSDKGuestForbiddenPayFragment       guestForbiddenPayFragment;
    private PDSDKAASCertificationFragment        aasCertificationFragment;
    private PDSDKAASChangeCertificationFragment  aasChangeCertificationFragment;
    private PDSDKAdultnoticeFragment             adultNoticeFragment;
    private LoginWithTypeFragment           loginWithTypeFragment;

    private PDSDKSmsCodeVerifyFragment           smsCodeVerifyFragment;

    private AccountLoginDialog              thirdLoginByQrCodeFragment;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * creating the activity, normally the main thread. Login callbacks send messages here to show
     * toasts, open dialogs or finish. Code 1 carries a payment result map, code 2 closes the
     * activity, and codes 3, 5 and 7 open the certification dialog.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            String openID;
            String openToken;
            String certificationFlag;
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult2 payResult = new PayResult2((Map<String, String>) msg.obj);
                    // The return value of getResult is not used; only resultStatus decides which
                    // branch runs.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    PDLog.i("alipay resultStatus: "+resultStatus);
                    // Trace: a status of "9000" shows the success toast, reports
                    // RESULT_CODE_SUCCESS, then finishes the activity.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PDSDKMainActivity.this,
                                getString(ResourceUtils.getString("pd_sdk_toast_pay_success")), Toast.LENGTH_SHORT).show();
                        PDReflectResult.callBackPay(ResultCode.RESULT_CODE_SUCCESS);
                        PDSDKMainActivity.this.finish();
                    } else if (TextUtils.equals(resultStatus, "8000")){//8000支付结果确认中
                        // This status is still being confirmed, yet the game receives the same
                        // RESULT_CODE_SUCCESS as for "9000", with only the toast text differing.
                        Toast.makeText(PDSDKMainActivity.this,
                                getString(ResourceUtils.getString("pd_sdk_toast_paying")), Toast.LENGTH_SHORT).show();
                        PDReflectResult.callBackPay(ResultCode.RESULT_CODE_SUCCESS);
                        PDSDKMainActivity.this.finish();
                    }else{
                        // Any other status, including null (TextUtils.equals returns false for
                        // it), reports RESULT_CODE_FAIL; all three branches finish the activity.
                        Toast.makeText(PDSDKMainActivity.this,
                                getString(ResourceUtils.getString("pd_sdk_toast_pay_fail")), Toast.LENGTH_SHORT).show();
                        PDReflectResult.callBackPay(ResultCode.RESULT_CODE_FAIL);
                        PDSDKMainActivity.this.finish();
                    }
                    break;

                case 2:
                    // Sent by the login flows once a result has been reported, or when nothing
                    // more can be done, so the SDK screen closes.
                    PDSDKMainActivity.this.finish();
                    break;

                case 3:
                    // Cases 3, 5 and 7 copy the same three values out of the message data. They
                    // write into the shared args Bundle rather than a new one, so existing intent
                    // extras travel with them to the certification dialog.
                    openID = msg.getData().getString("open_id");
                    openToken = msg.getData().getString("open_token");
                    certificationFlag = msg.getData().getString("certification_flag");
                    // content_type is the only value that differs between the three cases: 1010
                    // here, 1014 in case 5 sent by the Weibo flow, and 1015 in case 7 sent by the
                    // QQ flow.
                    args.putInt("content_type", 1010);
                    args.putString("open_id", openID);
                    args.putString("open_token", openToken);
                    args.putString("certification_flag", certificationFlag);
                    changeDialogFragment("PDSDKCertificationFragment", args);
                    break;

                case 5:
                    openID = msg.getData().getString("open_id");
                    openToken = msg.getData().getString("open_token");
                    certificationFlag = msg.getData().getString("certification_flag");
                    args.putInt("content_type", 1014);
                    args.putString("open_id", openID);
                    args.putString("open_token", openToken);
                    args.putString("certification_flag", certificationFlag);
                    changeDialogFragment("PDSDKCertificationFragment", args);
                    break;
                case 7:
                    openID = msg.getData().getString("open_id");
                    openToken = msg.getData().getString("open_token");
                    certificationFlag = msg.getData().getString("certification_flag");
                    args.putInt("content_type", 1015);
                    args.putString("open_id", openID);
                    args.putString("open_token", openToken);
                    args.putString("certification_flag", certificationFlag);
                    changeDialogFragment("PDSDKCertificationFragment", args);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This is the listener handed to Tencent.onActivityResultData in onActivityResult; a
     * successful result reaches reDoQQLogin through it.
     */
    IUiListener qqListener = new QqLoginListener();

    @Override
    protected void initLayout() {
        // The layout is looked up by name at runtime through ResourceUtils, so a resource with
        // this exact name must exist in the packaged app.
        setContentView(ResourceUtils.getLayoutId("pd_mailactivity_layout", this));
    }

    @Override
    protected void handleIntentContent() {
        // Assigned before any dialog is requested, because every transaction in
        // changeDialogFragment and the loading dialogs uses it.
        fragmentManager = getSupportFragmentManager();
        args = this.getIntent().getExtras();
        // getInt yields 0 when "content" is absent, which lands in default: no dialog is added and
        // the activity stays up empty.
        int content = args.getInt("content");
        switch (content) {
            // Example: content 1001 runs showStartFragment, which chooses a screen from stored
            // accounts, while 1010 opens the payment dialog with the intent extras as its
            // arguments.
            case 1001:
                showStartFragment();
                break;
            case 1003:
                showUserCenter();
                break;
            case 1010:
                showPayMain();
                break;
            case 1011:
                showQrcodeLogin();
                break;
            case 1017:
                showAasCertification();
            break;
            case 1018:
                showAasChangeCertification();
            break;
            case 1019:
                showLoginWithType();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListeners() {
    }

    private void showLoginWithType() {
        // Passes the intent extras unchanged to the login-with-type dialog.
        changeDialogFragment("PDSDKLoginWithTypeFragment", args);
    }

    /**
     * 显示实名制更改页面
     */
    private void showAasChangeCertification() {
        // A fresh local Bundle shadows the args field, so this dialog receives only the stored
        // token and userid, not the intent extras.
        Bundle args = new Bundle();
        String token = SPUtils.getLoginInfoSP("pdsdk_logininfo_token");
        String userid = SPUtils.getLoginInfoSP("pdsdk_logininfo_userid");
        // Both stored values must be non-empty. Otherwise the error is logged and the activity
        // closes without showing anything and without reporting a result.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            args.putString("token", token);
            args.putString("userid", userid);
            changeDialogFragment("PDSDKAASChangeCertificationFragment", args);
        }else{
            PDLog.e("SP中用户缓存数据为空,不要进行实名制");
            this.finish();
        }
    }

    /**
     * 显示支付首页
     */
    private void showPayMain() {
        // Payment reuses the intent extras as its arguments without adding keys.
        changeDialogFragment("PDSDKPayMainFragment", args);
    }

    /**
     * 显示二维码登录界面
     */
    private void showQrcodeLogin() {
        // The QR code login dialog also gets the intent extras unchanged.
        changeDialogFragment("PDSDKQrcodeLoginFragment", args);
    }

    /**
     * 显示实名制认证页面
     */
    private void showAasCertification() {
        // Same rule as showAasChangeCertification: a new Bundle with only token and userid, and if
        // either is empty the activity just closes.
        Bundle args = new Bundle();
        String token = SPUtils.getLoginInfoSP("pdsdk_logininfo_token");
        String userid = SPUtils.getLoginInfoSP("pdsdk_logininfo_userid");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            args.putString("token", token);
            args.putString("userid", userid);
            changeDialogFragment("PDSDKAASCertificationFragment", args);
        }else{
            PDLog.e("SP中用户缓存数据为空,不要进行实名制");
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 主界面和用户中心不响应返回键
        if (!TextUtils.isEmpty(currentFragmentTag)) {
            // The check uses only the last tag requested. If another dialog was opened on top of
            // the main screen or user center, back acts normally even though those screens are
            // still present.
            if (currentFragmentTag.equals("PDSDKMainFragment") || currentFragmentTag.equals("PDSDKUserCenterFragment")) {
                return;
            }
        }
        // Any other tag, or none yet, falls through to the default back handling.
        super.onBackPressed();
    }

    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            qqLoginJson = jsonResponse;
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_threewaylogin_user", "{\"result\":\"1\",\"Method\":\"QQ\"}");
            reDoQQLogin();
        }

        @Override
        public void onError(UiError e) {
            PDLog.e("qqlogin onerror");
            PDLog.e(e);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
        }

        @Override
        public void onCancel() {
            PDLog.e("qqlogin onCancel");
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
        }

        @Override
        public void onWarning(int code) {
        }
    }

    /**
     * Receives the QQ authorization result. On success it keeps the JSON for reDoQQLogin; error
     * and cancel only log and build a bundle, so no result is reported and the activity stays
     * open.
     */
    private class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // A null response or an empty JSON object is ignored silently: no login result is
            // reported and the dialog remains.
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            qqLoginJson = jsonResponse;
            // Records a successful user-side QQ authorization event before the server exchange
            // begins.
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_threewaylogin_user", "{\"result\":\"1\",\"Method\":\"QQ\"}");
            reDoQQLogin();
        }

        @Override
        public void onError(UiError e) {
            PDLog.e("qqlogin onerror");
            PDLog.e(e);
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
        }

        @Override
        public void onCancel() {
            PDLog.e("qqlogin onCancel");
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
        }

        @Override
        public void onWarning(int code) {
        }
    }


    /**
     * Reads qqLoginJson, tencentApi and myActivity, so the listener and onCreate must have set
     * them before this runs. It hands the QQ session to tencentApi and exchanges the access token
     * with the SDK server. On success it fills AASInnercontants, fetches the QQ nickname, saves
     * the account and reports the login.
     */
    public static void reDoQQLogin(){
        String accessToken,expires,openId;
        PDLog.i("qqlogin doComplete");
        try {
            // getString throws when a key is missing. The outer catch then reports failure with
            // "errorToken" and closes the activity.
            accessToken = qqLoginJson.getString("access_token");
            expires = qqLoginJson.getString("expires_in");
            openId = qqLoginJson.getString("openid");
            // If any of the three values is empty, nothing further happens: no request, no result
            // callback, and the activity stays open.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                // Stores the token, expiry and openid on the shared QQ client, so later calls
                // through tencentApi use this session.
                tencentApi.setAccessToken(accessToken, expires);
                tencentApi.setOpenId(openId);
                PDOpenLoginRequestBean pdParam = new PDOpenLoginRequestBean();
                pdParam.setOpenname("qq");
                pdParam.setCode(accessToken);
                // The server request carries platform "qq" and the QQ access token; PDOpenLogin adds the
                // app key from PDManager's info.
                PDLoginRequest.PDOpenLogin(myActivity, pdParam, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int i, HttpMoudleBase httpModuleBase) {
                        String token, userid, serverOpenId;
                        PDLog.i("qq open login success");
                        try {
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_threewaylogin_acc", "{\"result\":\"1\",\"Method\":\"QQ\"}");
                            // The response data is reparsed from its string form. Each getString
                            // below throws on a missing key and jumps to the catch; millsec is the
                            // only optional field.
                            JSONObject data = new JSONObject(httpModuleBase.getData().toString());
                            token = data.getString("token");
                            userid = data.getString("userid");
                            serverOpenId = data.getString("open_id");
                            // Real-name and account status values go into static AASInnercontants
                            // fields. They are set before the nickname request, so they stay set
                            // even if that request later fails.
                            AASInnercontants.idcard = data.getString("idcard");
                            AASInnercontants.isRealName = data.getString("isRealName");
                            AASInnercontants.regDateTime = data.getString("create");
                            AASInnercontants.isAdUser = data.getString("isAdUser");
                            AASInnercontants.certificate = data.getString("certificate");
                            AASInnercontants.aas = data.getString("aas");
                            AASInnercontants.idToken = data.getString("id_token");
                            if (data.has("millsec")) {
                                AASInnercontants.timeToken = data.getString("millsec");
                            }
                            //获取QQ昵称(用于账号记录)
                            PDLoginRequest.RequestQqNick(myActivity, serverOpenId, accessToken, new PDHttpBase.OnRequestListener<JSONObject>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(int i, JSONObject jsonObject) {
                                    int ret;
                                    String nickName;
                                    PDLog.i("qq request nick success");
                                    try {
                                        ret = jsonObject.getInt("ret");
                                        nickName = jsonObject.getString("nickname");
                                        // Only ret 0 counts as success, even though nickname was
                                        // already read. Any other ret reports failure with
                                        // "errorToken", and no account is saved.
                                        if (ret == 0) {

                                            Bundle bundle = new Bundle();
                                            bundle.putString("token", token);
                                            bundle.putString("userid", userid);
                                            bundle.putString("account_id", nickName);
                                            bundle.putString("nickname", nickName);
                                            bundle.putString("account_type", "qq_acc_type");
                                            // The account is saved under the nickname with type
                                            // "qq_acc_type" before the success callback is made.
                                            PDDBManager.getInstance().login(nickName, token, userid, "ACCOUNT", "qq_acc_type");
                                            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
                                        }else{
                                            Bundle bundle = new Bundle();
                                            bundle.putString("token", "errorToken");
                                            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                                        }
                                    } catch (Exception e) {
                                        PDLog.e(e);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("token", "errorToken");
                                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                                    }
                                }

                                @Override
                                public void onFailed(int i, String s, Object o) {
                                    PDLog.e("qq request nick failed "+ i+" "+ s);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("token", "errorToken");
                                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                                }
                            });

                        } catch (Exception e) {
                            PDLog.e("登录失败，解析json异常");
                            PDLog.e(e);
                            Bundle bundle = new Bundle();
                            bundle.putString("token", "errorToken");
                            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                        }

                        // This close request is sent once the nickname request has been started,
                        // or after a parse failure, not when the nickname answer arrives. The
                        // activity may therefore close while that request is still running, whose
                        // callbacks use only static calls and captured values.
                        Message msg = new Message();
                        msg.what = 2;
                        myActivity.mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(int i, String s, Object o) {
                        Message msg;
                        Bundle bundle;
                        // The server error code is inserted as the reason into a hand-built JSON
                        // event string.
                        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_threewaylogin_acc", "{\"result\":\"0\",\"Method\":\"QQ\",\"reason\":\""+i+"\"}");
                        msg = new Message();
                        bundle = new Bundle();
                        PDLog.e("qq open login failed "+i+" "+s);
                        switch (i) {
                            // For this code nothing is reported and no message is sent, so the
                            // activity stays open.
                            case 10112608:
                                // 此错误码不做处理
                                break;
                            case 10112609://弹出实名制窗口
                                msg.what = 7;
                                try {
                                    // o.toString() is parsed only to confirm it is JSON, and the
                                    // next line casts o itself to JSONObject. On any exception the
                                    // method returns with no result and no message.
                                    new JSONObject(o.toString());
                                    bundle.putString("certification_flag", BaseMethod.getCertificationFlag((JSONObject) o));
                                    // The QQ openid and access token from the enclosing scope
                                    // become open_id and open_token for the certification dialog
                                    // via handler case 7.
                                    bundle.putString("open_id", openId);
                                    bundle.putString("open_token", accessToken);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    PDLog.e("解析QQ验证json异常");
                                    return;
                                }
                                msg.setData(bundle);
                                myActivity.mHandler.sendMessage(msg);
                                break;
                            default:
                                // Every other server error reports failure with "errorToken" and
                                // closes the activity.
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("token", "errorToken");
                                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle1);
                                msg.what = 2;
                                myActivity.mHandler.sendMessage(msg);
                                break;
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Reached on a missing key or a null qqLoginJson; failure is reported and the activity
            // closes.
            e.printStackTrace();
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("token", "errorToken");
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
            msg.what = 2;
            myActivity.mHandler.sendMessage(msg);
        }
    }

    /**
     * Same server exchange as the QQ flow, with platform "weibo" and the stored weiboAccessToken.
     * It must run after a Weibo listener has stored the token, uid and nickname, because no
     * nickname is fetched here.
     */
    public static void reDoWeiboLogin() {
        PDOpenLoginRequestBean pdParam = new PDOpenLoginRequestBean();
        pdParam.setOpenname("weibo");
        pdParam.setCode(weiboAccessToken);
        PDLoginRequest.PDOpenLogin(myActivity, pdParam, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, HttpMoudleBase httpModuleBase) {
                String token, userid;
                PDLog.i("weibo open login success");
                try {
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_threewaylogin_acc", "{\"result\":\"1\",\"Method\":\"weibo\"}");
                    // Same parsing as the QQ flow: every key except millsec is required, and a
                    // missing one goes to the catch below.
                    JSONObject data = new JSONObject(httpModuleBase.getData().toString());
                    token = data.getString("token");
                    userid = data.getString("userid");
                    AASInnercontants.idcard = data.getString("idcard");
                    AASInnercontants.isRealName = data.getString("isRealName");
                    AASInnercontants.regDateTime = data.getString("create");
                    AASInnercontants.isAdUser = data.getString("isAdUser");
                    AASInnercontants.certificate = data.getString("certificate");
                    AASInnercontants.aas = data.getString("aas");
                    AASInnercontants.idToken = data.getString("id_token");
                    if (data.has("millsec")) {
                        AASInnercontants.timeToken = data.getString("millsec");
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("token", token);
                    bundle.putString("userid", userid);
                    bundle.putString("account_id", weiboNickname);
                    bundle.putString("nickname", weiboNickname);
                    bundle.putString("account_type", "sina_acc_type");
                    // Saved under weiboNickname, filled by the nickname request that precedes this
                    // call, with account type "sina_acc_type".
                    PDDBManager.getInstance().login(weiboNickname, token, userid, "ACCOUNT", "sina_acc_type");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);

                    // Unlike the QQ flow, the close request is sent only after the result has been
                    // reported.
                    Message msg = new Message();
                    msg.what = 2;
                    myActivity.mHandler.sendMessage(msg);

                } catch (Exception e) {
                    // Any parse failure, including a missing key, reports failure with
                    // "errorToken" and closes the activity.
                    Bundle bundle = new Bundle();
                    bundle.putString("token", "errorToken");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                    Message msg = new Message();
                    msg.what = 2;
                    myActivity.mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailed(int i, String s, Object o) {
                Message msg;
                Bundle bundle;
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_threewaylogin_acc", "{\"result\":\"0\",\"Method\":\"weibo\",\"reason\":\""+i+"\"}");
                msg = new Message();
                bundle = new Bundle();
                PDLog.e("PDOpenLogin failed " + i);
                // Error codes are handled as in the QQ flow. For 10112609 the certification dialog
                // opens through handler case 5, with the Weibo uid as open_id and the Weibo token
                // as open_token.
                switch (i) {
                    case 10112608:
                        // 此错误码不做处理
                        break;
                    case 10112609://弹出实名制窗口
                        msg.what = 5;
                        try {
                            // Parsing o.toString() only checks it is JSON; o itself is then cast
                            // to JSONObject, and any exception returns with nothing reported and
                            // the activity still open.
                            new JSONObject(o.toString());
                            bundle.putString("certification_flag", BaseMethod.getCertificationFlag((JSONObject) o));
                            bundle.putString("open_id", weiboUid);
                            bundle.putString("open_token", weiboAccessToken);
                        } catch (Exception e) {
                            e.printStackTrace();
                            PDLog.e("解析微信验证json异常");
                            return;
                        }
                        msg.setData(bundle);
                        myActivity.mHandler.sendMessage(msg);
                        break;
                    default:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("token", "errorToken");
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle1);
                        msg.what = 2;
                        myActivity.mHandler.sendMessage(msg);
                        break;
                }
            }
        });
    }

    /**
     * Instance stored in weiboAuthListener during onCreate. On success it fetches the Weibo screen
     * name through PDLoginRequest and only then calls reDoWeiboLogin.
     */
    class WeiboLoginListener implements WbAuthListener {

        private WeiboLoginListener() {
        }

        @Override
        public void onCancel() {
            // Cancel only records an event: no login result is reported and the activity stays
            // open.
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_threewaylogin_user", "{\"result\":\"0\",\"Method\":\"weibo\",\"reason\":\"user_cancel\"}");
            PDLog.d("weibo取消登陆的操作，不进行关闭对话框的操作");
        }

        @Override
        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            // Token and uid go into static fields because reDoWeiboLogin and the certification
            // message read them from there.
            weiboAccessToken = oauth2AccessToken.getAccessToken();
            weiboUid = oauth2AccessToken.getUid();
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_threewaylogin_user", "{\"result\":\"1\",\"Method\":\"weibo\"}");
            PDLoginRequest.RequestWeiboNick(myActivity, weiboUid, weiboAccessToken, new PDHttpBase.OnRequestListener<JSONObject>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int i, JSONObject jsonObject) {
                    PDLog.i("weibo request nick success");
                    try {
                        // screen_name becomes the nickname. A missing key throws, and the catch
                        // reports failure and closes without contacting the SDK server.
                        weiboNickname  =  jsonObject.getString("screen_name");
                        reDoWeiboLogin();
                    } catch (Exception e) {
                        PDLog.e(e);
                        Bundle bundle = new Bundle();
                        bundle.putString("token", "errorToken");
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                        Message msg = new Message();
                        msg.what = 2;
                        myActivity.mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailed(int i, String s, Object o) {
                    // When the nickname request fails, the login fails as a whole; the Weibo token
                    // is never sent to the SDK server.
                    PDLog.e("weibo request nick failed "+i+" "+ s);
                    Bundle bundle = new Bundle();
                    bundle.putString("token", "errorToken");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                    Message msg = new Message();
                    msg.what = 2;
                    myActivity.mHandler.sendMessage(msg);
                }
            });
        }

        @Override
        public void onError(com.sina.weibo.sdk.common.UiError uiError) {
            // If the Weibo app is missing, only a toast and an event are produced, with no result
            // and the activity left open. Any other error reports failure with an empty bundle, no
            // "errorToken" key, and closes.
            if (!mWBAPI.isWBAppInstalled()) {
                Toast.makeText(myActivity, "请安装微博客户端进行登录", Toast.LENGTH_LONG).show();
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_threewaylogin_user", "{\"result\":\"0\",\"Method\":\"weibo\",\"reason\":\"未安装微博\"}");
            } else {
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_threewaylogin_user", "{\"result\":\"0\",\"Method\":\"weibo\",\"reason\":\"其他微博错误\"}");
                Bundle bundle = new Bundle();
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                Message msg = new Message();
                msg.what = 2;
                myActivity.mHandler.sendMessage(msg);
            }
        }
    }


    class PDWbAuthListener implements WbAuthListener {

        private PDWbAuthListener() {
        }

        @Override
        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            weiboAccessToken = oauth2AccessToken.getAccessToken();
            weiboUid = oauth2AccessToken.getUid();
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_threewaylogin_user", "{\"result\":\"1\",\"Method\":\"weibo\"}");
            PDLoginRequest.RequestWeiboNick(myActivity, weiboUid, weiboAccessToken, new PDHttpBase.OnRequestListener<JSONObject>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int i, JSONObject result) {
                    PDLog.i("weibo request nick success");
                    try {
                        weiboNickname  =  result.getString("screen_name");
                        reDoWeiboLogin();
                    } catch (Exception e) {
                        PDLog.e(e);
                        Bundle bundle = new Bundle();
                        bundle.putString("token", "errorToken");
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                        Message msg = new Message();
                        msg.what = 2;
                        ((PDSDKMainActivity) myActivity).mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailed(int i, String s, Object o) {
                    PDLog.e("weibo request nick failed "+i+" "+ s);
                    Bundle bundle = new Bundle();
                    bundle.putString("token", "errorToken");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                    Message msg = new Message();
                    msg.what = 2;
                    ((PDSDKMainActivity) myActivity).mHandler.sendMessage(msg);
                }
            });
        }


        @Override
        public void onCancel() {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_threewaylogin_user", "{\"result\":\"0\",\"Method\":\"weibo\",\"reason\":\"user_cancel\"}");
            PDLog.d("weibo取消登陆的操作，不进行关闭对话框的操作");
        }


        @Override
        public void onError(com.sina.weibo.sdk.common.UiError uiError) {
            if (!mWBAPI.isWBAppInstalled()) {
                Toast.makeText(myActivity, "请安装微博客户端进行登录", Toast.LENGTH_LONG).show();
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_threewaylogin_user", "{\"result\":\"0\",\"Method\":\"weibo\",\"reason\":\"未安装微博\"}");
            } else {
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "LAR_threewaylogin_user", "{\"result\":\"0\",\"Method\":\"weibo\",\"reason\":\"其他微博错误\"}");
                Bundle bundle = new Bundle();
                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                Message msg = new Message();
                msg.what = 2;
                ((PDSDKMainActivity) myActivity).mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 10861 skip both the QQ and Weibo dispatch and reach only
        // myFragment; every other code is offered to all three.
        if (requestCode != 10861) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

        // mWBAPI is static and created in onCreate, so it is null only if no instance has finished
        // onCreate yet.
        if (null != mWBAPI) {
            if (requestCode != 10861) {
                mWBAPI.authorizeCallback(this, requestCode, resultCode, data);
            }
        }

        // Forwards to the latest dialog recorded by changeDialogFragment, so the adult notice
        // dialog never receives activity results.
        if (null != myFragment) {
            myFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout, intent dispatch and then SDK setup. handleIntentContent only posts the dialog
        // work to the main looper, so dialogs are built after onCreate returns, when myActivity
        // and the SDK clients below are already set.
        super.onCreate(savedInstanceState);
        initLayout();
        handleIntentContent();
        initListeners();
        // The QQ client is created once per process from the key in PDManager's info and reused by
        // later instances.
        if (null == tencentApi) {
            tencentApi = Tencent.createInstance(PDManager.getInstance().getPdInfo().getQqKey(), getApplicationContext());
        }
        //wx
        wxApi = WXAPIFactory.createWXAPI(this, PDManager.getInstance().getPdInfo().getWxKey() , false);
        wxApi.registerApp(PDManager.getInstance().getPdInfo().getWxKey());
        //wb
        String weiboKey = PDManager.getInstance().getPdInfo().getSinaWeiboKey();
        String redirectUrl = "https://api.weibo.com/oauth2/default.html";
        String scopeUrl = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
        // The Weibo key from PDManager's info, a fixed redirect and a fixed scope list form the
        // AuthInfo used to register mWBAPI.
        AuthInfo weiboAuthInfo = new AuthInfo(this, weiboKey, redirectUrl, scopeUrl);

        mWBAPI = WBAPIFactory.createWBAPI(this);
        // myActivity must be assigned before any login callback arrives, since the static flows
        // route every message through myActivity.mHandler.
        myActivity = this;
        weiboAuthListener = new WeiboLoginListener();
        mWBAPI.registerApp(this, weiboAuthInfo);

        //Taptap登录初始化
        String clientId = PDManager.getInstance().getPdInfo().getTaptapClientId();
        String clientToken = PDManager.getInstance().getPdInfo().getTaptapClientToken();
        // TapTap is set up only when its login option is on and both client id and token are
        // non-empty. If the option is on but a value is missing, only an error is logged.
        if (PDManager.getInstance().getPdInfo().isShowTaptapLogin()) {
            if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(clientToken)) {
                TapTapSdkOptions builder = new TapTapSdkOptions(clientId, clientToken, 0);
                builder.setEnableLog(PDManager.getInstance().getPdInfo().getDebugMoudle());
                TapTapSdk.init(this, builder);
            }else{
                PDLog.e("没有设置tapClientId和tapClientToken");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on only to the guest confirm dialog, and only once it has
        // been opened in this instance.
        if (guestConfirmFragment != null) {
            guestConfirmFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showAutoLoginLoading(Bundle arg) {
        // Shows the auto-login wait dialog with a message read from resources. Its dismiss
        // listener closes it again through hideAutologinLoadingFragement.
        autoLoginLoadingDialog = PDLoadingDialogFragment.newInstance(arg);
        String strMessage = (String) myActivity.getText(ResourceUtils.getString("pd_sdk_phone_autologin_loading_msg"));
        arg.putString("msg", strMessage);
        autoLoginLoadingDialog.setMessage(strMessage);
        autoLoginLoadingDialog.setDismissListener(new PDLoadingDialogFragment.TimeOutListener() {
            @Override
            public void dismiss() {
				hideAutologinLoadingFragement();
			}
        });
        // Uses the same tag as showLoadingDialogFragment's dialog, so a lookup by
        // "PDLoadingDialogFragment" cannot tell the two apart.
        fragmentManager.beginTransaction().add(autoLoginLoadingDialog, "PDLoadingDialogFragment").commitAllowingStateLoss();
    }

    /**
     * 切换对话框Fragment
     *
     * @param tag  对话框fragment类型
     * @param args 携带数据
     */
    public void changeDialogFragment(final String tag, final Bundle args) {

        // Posted to the main looper so that network callbacks on other threads can open dialogs.
        // Even on the main thread the work runs after the caller returns, so keys the caller adds
        // to args afterwards are still seen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Set for every tag, including one that matches no branch; then nothing is added,
                // but onBackPressed still uses the new tag.
                currentFragmentTag = tag;
                // Each tag is tested with a separate if, and since the tags differ at most one
                // branch runs. Each branch adds a new dialog on top and never removes earlier
                // ones.
                if (tag.equals("PDSDKMainFragment")) {
                    mainFragment = PDSDKMainFragment.newInstance(args);
                    // commitAllowingStateLoss lets the add proceed even after the activity state
                    // has been saved, at the cost that the change may be lost if the activity is
                    // restored.
                    fragmentManager.beginTransaction().add(mainFragment, tag).commitAllowingStateLoss();
                    myFragment = mainFragment;
                }
                if (tag.equals("PDSDKGuestConfirmFragment")) {
                    guestConfirmFragment = PDSDKGuestConfirmFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(guestConfirmFragment, tag).commitAllowingStateLoss();
                    myFragment = guestConfirmFragment;
                }
                if (tag.equals("PDSDKLoginFragment")) {
                    loginFragment = PDSDKLoginFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(loginFragment, tag).commitAllowingStateLoss();
                    myFragment = loginFragment;
                }
                if (tag.equals("PDSDKLoginFragmentSpinner")) {
                    loginSpinnerFragment = PDSDKLoginFragmentSpinner.newInstance(args);
                    fragmentManager.beginTransaction().add(loginSpinnerFragment, tag).commitAllowingStateLoss();
                    myFragment = loginSpinnerFragment;
                }
                if (tag.equals("PDSDKLookTemporaryAccount")) {
                    lookTemporaryAccountFragment = PDSDKLookTemporaryAccount.newInstance(args);
                    fragmentManager.beginTransaction().add(lookTemporaryAccountFragment, tag).commitAllowingStateLoss();
                    myFragment = lookTemporaryAccountFragment;
                }
                if (tag.equals("PDSDKRegistFragment")) {
                    registFragment = RegistFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(registFragment, tag).commitAllowingStateLoss();
                    myFragment = registFragment;
                }
                if (tag.equals("PDSDKAutoLoginFragment")) {
                    autoLoginFragment = PDSDKAutoLoginFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(autoLoginFragment, tag).commitAllowingStateLoss();
                    myFragment = autoLoginFragment;
                }
                if (tag.equals("PDSDKRegisterByPhoneFragment")) {
                    registerByPhoneFragment = PDSDKRegisterByPhoneFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(registerByPhoneFragment, tag).commitAllowingStateLoss();
                    myFragment = registerByPhoneFragment;
                }
                if (tag.equals("PDSDKRegisterByEmailFragment")) {
                    registerByEmailFragment = PDSDKRegisterByEmailFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(registerByEmailFragment, tag).commitAllowingStateLoss();
                    myFragment = registerByEmailFragment;
                }
                if (tag.equals("PDSDKRetrievePasswordFragment")) {
                    retrievePasswordFragment = PDSDKRetrievePasswordFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(retrievePasswordFragment, tag).commitAllowingStateLoss();
                    myFragment = retrievePasswordFragment;
                }
                if (tag.equals("PDSDKUserCenterFragment")) {
                    userCenterFragment = PDSDKUserCenterFragment.newInewInstance(args);
                    fragmentManager.beginTransaction().add(userCenterFragment, tag).commitAllowingStateLoss();
                    myFragment = userCenterFragment;
                }
                if (tag.equals("PDSDKChangePasswordFragment")) {
                    changePasswordFragment = PDSDKChangePasswordFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(changePasswordFragment, tag).commitAllowingStateLoss();
                    myFragment = changePasswordFragment;
                }
                if (tag.equals("PDSDKPayMainFragment")) {
                    payMainFragment = PDSDKPayMainFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(payMainFragment, tag).commitAllowingStateLoss();
                    myFragment = payMainFragment;
                }
                if (tag.equals("PDSDKWechatReLoginFragment")) {
                    wechatReLoginFragment = WechatReLoginFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(wechatReLoginFragment, tag).commitAllowingStateLoss();
                    myFragment = wechatReLoginFragment;
                }
                if (tag.equals("PDSDKCertificationFragment")) {
                    certificationFragment = PDSDKCertificationFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(certificationFragment, tag).commitAllowingStateLoss();
                    myFragment = certificationFragment;
                }
                if (tag.equals("PDSDKQrcodeLoginFragment")) {
                    qrcodeLoginFragment = PDSDKQrcodeLoginFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(qrcodeLoginFragment, tag).commitAllowingStateLoss();
                    myFragment = qrcodeLoginFragment;
                }
                if (tag.equals("PDSDKGuestForbiddenPayFragment")) {
                    guestForbiddenPayFragment = PDSDKGuestForbiddenPayFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(guestForbiddenPayFragment, tag).commitAllowingStateLoss();
                    myFragment = guestForbiddenPayFragment;
                }
                if (tag.equals("PDSDKAASCertificationFragment")) {
                    aasCertificationFragment = PDSDKAASCertificationFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(aasCertificationFragment, tag).commitAllowingStateLoss();
                    myFragment = aasCertificationFragment;
                }
                if (tag.equals("PDSDKAASChangeCertificationFragment")) {
                    aasChangeCertificationFragment = PDSDKAASChangeCertificationFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(aasChangeCertificationFragment, tag).commitAllowingStateLoss();
                    myFragment = aasChangeCertificationFragment;
                }
                if (tag.equals("PDSDKAdultnoticeFragment")) {
                    adultNoticeFragment = PDSDKAdultnoticeFragment.newInstance(args);
                    // Since myFragment is left unchanged, activity results keep going to the
                    // dialog beneath the notice.
                    fragmentManager.beginTransaction().add(adultNoticeFragment, tag).commitAllowingStateLoss();
                    // 防沉迷弹出不作为myFragment
                }
                if (tag.equals("PDSDKLoginWithTypeFragment")) {
                    PDLog.d("changeDialogFragment DIALOG_FRAGMENT_TYPE_LOGIN_WITH_TYPE");
                    loginWithTypeFragment = LoginWithTypeFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(loginWithTypeFragment, tag).commitAllowingStateLoss();
                    myFragment = loginWithTypeFragment;
                }
                if (tag.equals("PDSDKSmsCodeVerifyFragment")) {
                    PDLog.d("changeDialogFragment DIALOG_FRAGMENT_TYPE_SMS_CODE_VERIFY");
                    smsCodeVerifyFragment = PDSDKSmsCodeVerifyFragment.newInstance(args);
                    fragmentManager.beginTransaction().add(smsCodeVerifyFragment, tag).commitAllowingStateLoss();
                    myFragment = smsCodeVerifyFragment;
                }
                if (tag.equals("PDSDKThirdLoginByQrCodeFragment")) {
                    PDLog.d("changeDialogFragment PDSDKThirdLoginByQrCodeFragment");
                    // This tag builds an AccountLoginDialog, kept in thirdLoginByQrCodeFragment,
                    // and it becomes the activity-result target like the other dialogs.
                    thirdLoginByQrCodeFragment = AccountLoginDialog.newInstance(args);
                    fragmentManager.beginTransaction().add(thirdLoginByQrCodeFragment, tag).commitAllowingStateLoss();
                    myFragment = thirdLoginByQrCodeFragment;
                }
            }
        });

    }

    /**
     * 显示等待中对话框
     *
     * @param message       提示消息
     * @param dismissListener dialog消失监听
     */
    public void showLoadingDialogFragment(String message, PDLoadingDialogFragment.TimeOutListener dismissListener) {
        // The message goes both into the dialog's arguments and directly through setMessage.
        Bundle bundle = new Bundle();
        bundle.putString("msg", message);
        loadingDialog = PDLoadingDialogFragment.newInstance(bundle);
        loadingDialog.setMessage(message);
        loadingDialog.setDismissListener(dismissListener);
        // Unlike changeDialogFragment, this commits immediately on the calling thread and does not
        // update currentFragmentTag or myFragment.
        fragmentManager.beginTransaction().add(loadingDialog, "PDLoadingDialogFragment").commitAllowingStateLoss();
    }

    /**
     * 显示第一个要显示的界面
     */
    public void showStartFragment() {
        List<PdAccBean> accountRecordList;
        try {
            // Reads up to 5 recent accounts. A read error is logged and treated as an empty list,
            // which sends the user to the main screen.
            accountRecordList = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
        } catch (Exception e) {
            PDLog.e(e);
            accountRecordList = new ArrayList<>();
        }
        if (accountRecordList.isEmpty()) {
            // The flag is put after changeDialogFragment, which only posts its work, so on the
            // main thread it is already in args when the main fragment is built.
            changeDialogFragment("PDSDKMainFragment", args);
            args.putBoolean("switch_user_flag", true);
        }else {
            args.putBoolean("switch_user_flag", false);
            // With auto-login off, the spinner login dialog opens with content_type 1000 and the
            // newest account's login name prefilled.
            if (!PDManager.getInstance().getPdInfo().isbAutoLogin()) {
                args.putInt("content_type", 1000);
                String account_id = accountRecordList.get(0).getmAcc();
                args.putString("login_name", account_id);

                changeDialogFragment("PDSDKLoginFragmentSpinner", args);
            }else{//需要自动登陆并且expired为1时进行自动登陆
                // Example: with auto-login on and the newest record's expired equal to 1, the
                // auto-login dialog gets its token, login name, userid and account type.
                if (accountRecordList.get(0).getmState() == 1) {
                    String token, account_id, user_id, account_type;
                    token = accountRecordList.get(0).getmToken();
                    account_id = accountRecordList.get(0).getmAcc();
                    user_id = accountRecordList.get(0).getmUserID();
                    account_type = accountRecordList.get(0).getAccountType();
                    args.putInt("content_type", 1000);
                    args.putString("token", token);
                    args.putString("login_name", account_id);
                    args.putString("userid", user_id);
                    args.putString("account_type", account_type);
                    changeDialogFragment("PDSDKAutoLoginFragment", args);
                }else if(accountRecordList.get(0).getmState() == 0){
                    args.putInt("content_type", 1000);
                    String account_id = accountRecordList.get(0).getmAcc();
                    args.putString("login_name", account_id);
                    changeDialogFragment("PDSDKLoginFragmentSpinner", args);
                }else{
                    changeDialogFragment("PDSDKMainFragment", args);
                }
            }
        }
    }


    public void hideAutologinLoadingFragement() {
        // Does nothing if the auto-login dialog was never shown in this instance; otherwise it is
        // dismissed even after state has been saved.
        if (null != autoLoginLoadingDialog) {
            autoLoginLoadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 关闭等待中对话框
     */
    public void hideLoadingDialogFragment() {
        // Precondition: showLoadingDialogFragment must have run on this instance first, since
        // loadingDialog is assigned only there.
        loadingDialog.dismissLoading();
    }

    /**
     * 显示用户中心对话框
     */
    public void showUserCenter() {
        // Opens the user center with the intent extras as its arguments; onBackPressed then
        // ignores back while it is the last requested dialog.
        changeDialogFragment("PDSDKUserCenterFragment", args);
    }


}
