/*
 * PDManager is a process-wide singleton that holds the game's context, configuration, current role
 * info and share helper, and gives the game its SDK entry points. init must run first: it stores
 * the context and config, creates an empty role info object, sets up resources, the app key,
 * sharing, preferences and the local database, and then reports the outcome. Login, pay,
 * certification and user-center screens are opened by starting PDSDKMainActivity, with an int
 * "content" extra choosing what it shows. Results go back to the game through static
 * PDReflectResult callbacks, not return values. Role updates copy chosen fields into the one
 * shared PDGanmeInfo object instead of replacing it.
 */
package com.obvanix.pd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.taptap.sdk.review.TapTapReview;
import com.obvanix.pd.Callback.LoginCallBack;
import com.obvanix.pd.Callback.OnPDHandleCallback;
import com.obvanix.pd.Callback.PDPolicyCallback;
import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.UI.Base.PDBaseWebActivity;
import com.obvanix.pd.UI.FloatWindows.PDFloatWebActivity;
import com.obvanix.pd.UI.FloatWindows.PDFloatWindowsManger;
import com.obvanix.pd.UI.xToast.PDToast;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.adapter.PayItem;
import com.obvanix.pd.api.CertificationWebviewBaseImpl;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.config.PDInfo;
import com.obvanix.pd.config.ServerConfig;
import com.obvanix.pd.httpResquest.PDHttpBase;
import com.obvanix.pd.httpResquest.PayCashierRequest;
import com.obvanix.pd.qrcode.PdQrcode;
import com.obvanix.pd.share.PDShare;
import com.obvanix.pd.share.PDShareCallback;
import com.obvanix.pd.share.PDShareInfo;
import com.obvanix.pd.utils.AASInnercontants;
import com.obvanix.pd.utils.ErrorMessageUtils;
import com.obvanix.pd.utils.InitTaskManager;
import com.obvanix.pd.utils.NetworkUtils;
import com.obvanix.pd.utils.PolicyManager;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.pd.utils.SPUtils;
import com.obvanix.pd.utils.ThirdLoginManager;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.appkey.AppKeyManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PDManager {

    private static class SingletonHolder {
        private static PDManager instance = new PDManager();
    }


    /**
     * The JVM initializes this holder class only on the first getInstance call and guarantees that
     * happens once, so exactly one PDManager is created, without locking.
     */
    private static class InstanceHolder {
        private static PDManager instance = new PDManager();
    }


    public static PDManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set by init. Used to read the network state and as the toast host, and checked for null by
     * share and showWelcomeToast to detect that init has run.
     */
    private Context context;
    private PDInfo pdInfo;
    /**
     * Null until init or setPdGameInfo runs. Every Update method dereferences it, so they all
     * require init to have run first.
     */
    private PDGanmeInfo pdGameInfo;
    private PDShare pdShare;

    /**
     * Copies ten fields and then refreshes the network state. Unlike UpdatePdGanmeInfo, it leaves
     * channelId as it was.
     */
    public void UpdateBasePdGanmeInfo(PDGanmeInfo pdGanmeInfo) {
        this.pdGameInfo.setServerId(pdGanmeInfo.getServerId());
        this.pdGameInfo.setServerName(pdGanmeInfo.getServerName());
        this.pdGameInfo.setRoleId(pdGanmeInfo.getRoleId());
        this.pdGameInfo.setRoleLevel(pdGanmeInfo.getRoleLevel());
        this.pdGameInfo.setRolename(pdGanmeInfo.getRolename());
        this.pdGameInfo.setBalance(pdGanmeInfo.getBalance());
        this.pdGameInfo.setVipLevel(pdGanmeInfo.getVipLevel());
        this.pdGameInfo.setPartyName(pdGanmeInfo.getPartyName());
        this.pdGameInfo.setPushInfo(pdGanmeInfo.getPushInfo());
        this.pdGameInfo.setChannelOid(pdGanmeInfo.getChannelOid());
        // The network state is read fresh from the stored context, not copied from the argument.
        this.pdGameInfo.setNetState(NetworkUtils.getNetState(context));

    }

    /**
     * Copies only server id, server name, role id, role level and role name. Balance, VIP level,
     * party, push info, channel fields and network state keep their earlier values.
     */
    public void UpdateCreateRolePdGanmeInfo(PDGanmeInfo pdGanmeInfo) {

        this.pdGameInfo.setServerId(pdGanmeInfo.getServerId());
        this.pdGameInfo.setServerName(pdGanmeInfo.getServerName());
        this.pdGameInfo.setRoleId(pdGanmeInfo.getRoleId());
        this.pdGameInfo.setRoleLevel(pdGanmeInfo.getRoleLevel());
        this.pdGameInfo.setRolename(pdGanmeInfo.getRolename());

    }

    /**
     * Copies the same five fields as UpdateCreateRolePdGanmeInfo, so both updateUserInfo states 1
     * and 2 give the same result.
     */
    public void UpdateLevelUpPdGanmeInfo(PDGanmeInfo pdGanmeInfo) {

        this.pdGameInfo.setServerId(pdGanmeInfo.getServerId());
        this.pdGameInfo.setServerName(pdGanmeInfo.getServerName());
        this.pdGameInfo.setRoleId(pdGanmeInfo.getRoleId());
        this.pdGameInfo.setRoleLevel(pdGanmeInfo.getRoleLevel());
        this.pdGameInfo.setRolename(pdGanmeInfo.getRolename());

    }

    /**
     * Full copy, including channelId, which no other update method sets. updateUserInfo does not
     * call it.
     */
    public void UpdatePdGanmeInfo(PDGanmeInfo pdGanmeInfo) {
        this.pdGameInfo.setServerId(pdGanmeInfo.getServerId());
        this.pdGameInfo.setServerName(pdGanmeInfo.getServerName());
        this.pdGameInfo.setRoleId(pdGanmeInfo.getRoleId());
        this.pdGameInfo.setRoleLevel(pdGanmeInfo.getRoleLevel());
        this.pdGameInfo.setRolename(pdGanmeInfo.getRolename());
        this.pdGameInfo.setBalance(pdGanmeInfo.getBalance());
        this.pdGameInfo.setVipLevel(pdGanmeInfo.getVipLevel());
        this.pdGameInfo.setPartyName(pdGanmeInfo.getPartyName());
        this.pdGameInfo.setPushInfo(pdGanmeInfo.getPushInfo());
        this.pdGameInfo.setChannelOid(pdGanmeInfo.getChannelOid());
        this.pdGameInfo.setChannelId(pdGanmeInfo.getChannelId());
        this.pdGameInfo.setNetState(NetworkUtils.getNetState(context));
    }

    /**
     * 初始化PDSDK接口
     *
     * @param context:      当前activity
     * @param pdInfo:       游戏信息
     * @param pdrscallback: 回调函数
     */
    public void init(final Context context, PDInfo pdInfo, OnPDHandleCallback pdrscallback) {
        try {
            // pdInfo is dereferenced here first, so a null pdInfo throws straight into the catch
            // and is reported as an init failure.
            PDLog.setIsDebug(pdInfo.getDebugMoudle());
            PDReflectResult.setHandleCallback(pdrscallback);
            // The context must be stored before setPdGameInfo on the next lines, because that
            // setter reads the network state through this context.
            this.setContext(context);
            this.setPdInfo(pdInfo);
            this.setPdGameInfo(new PDGanmeInfo());

            ResourceUtils.init(context);
            AppKeyManager.getInstance().setAppKey(pdInfo.getAppKey());

            PDShare pdShare = new PDShare();
            pdShare.initshare(context);
            this.setPdShare(pdShare);

            SPUtils.initSPUtils(context);

            // If the database cannot be opened, failure is reported and the method returns.
            // ServerConfig.init and the background init tasks are then skipped.
            if (!(PDDBManager.getInstance().init(context, pdInfo.getAppKey()))) {
                PDReflectResult.callBackInit(ResultCode.RESULT_CODE_FAIL);
                return;
            }
            PDReflectResult.callBackInit(ResultCode.RESULT_CODE_SUCCESS);
            // Reached only after the database opened and success was already reported to the game.
            ServerConfig.init(context);

        } catch (Exception e) {

            PDLog.e(e);
            PDReflectResult.callBackInit(ResultCode.RESULT_CODE_FAIL);

        }
        // This runs after a caught exception too, so background init tasks start even when init
        // has reported failure. Only the early return after a failed PDDBManager.init skips
        // them.
        InitTaskManager.getInstance().start(context);
    }

    /**
     * 用户登录
     *
     * @param context: 当前activity
     * @param bundle
     */
    public void login(Context context, Bundle bundle) {
        // A null bundle throws here inside the try. The error is only logged, so no screen opens
        // and no login callback fires.
        try {
            Intent intent = new Intent(context,
                    PDSDKMainActivity.class);
            // The key is written into the caller's own Bundle, so that object still holds
            // "content" after the call.
            bundle.putInt("content", 1001);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * The bundle is read outside any try, so it must be non-null. The result always arrives
     * through PDReflectResult.callBackLogin, and on the token path it arrives later, from
     * ThirdLoginManager's callback.
     */
    public void loginwithToken(Context context, Bundle bundle) {
        String third_token = bundle.getString("third_token", "");
        // A missing or empty third_token fails at once with an empty bundle, without contacting
        // ThirdLoginManager.
        if (TextUtils.isEmpty(third_token)) {
            Bundle bundleex = new Bundle();
            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundleex);
        } else {
            // Defaults to "" when absent. It is passed as given, with no check here.
            String third_login_type = bundle.getString("third_login_type", "");
            ThirdLoginManager.getInstance().loginWithToken(context, third_login_type, third_token, new LoginCallBack() {
                @Override
                public void onSuccess(int openlogintype, String openid, String jsonObject) {
                    try {
                        JSONObject logininfo = new JSONObject(jsonObject);
                        PDLog.d("loginwithToken: success");
                        // This local bundle shadows the method's parameter. The caller's bundle is
                        // not changed on this path.
                        Bundle bundle = new Bundle();
                        // Each getString below throws JSONException when its key is missing, which
                        // reaches the catch and reports failure with token "errorToken".
                        // AASInnercontants fields assigned before the missing key keep their new
                        // values.
                        String token = logininfo.getString("token");
                        String userid = logininfo.getString("userid");
                        String mobile = logininfo.getString("mobile");
                        AASInnercontants.idcard = logininfo.getString("idcard");
                        AASInnercontants.isRealName = logininfo.getString("isRealName");
                        AASInnercontants.regDateTime = logininfo.getString("create");
                        AASInnercontants.isAdUser = logininfo.getString("isAdUser");
                        AASInnercontants.certificate = logininfo.getString("certificate");
                        AASInnercontants.aas = logininfo.getString("aas");
                        String  id_token = logininfo.getString("id_token");
                        AASInnercontants.idToken = id_token;

                        // millsec is the only optional key; when absent, the previous
                        // AASInnercontants.timeToken value stays.
                        if(logininfo.has("millsec")){
                            AASInnercontants.timeToken = logininfo.getString("millsec");
                        }

                        // account_id and nickname both get the mobile value, and account_type is
                        // fixed to phone_acc_type whatever third_login_type was.
                        bundle.putString("token", token);
                        bundle.putString("userid", userid);
                        bundle.putString("account_id", mobile);
                        bundle.putString("nickname", mobile);
                        bundle.putString("account_type", "phone_acc_type");

                        // The session is saved to the local database before the game is told it
                        // succeeded, so a success callback always follows a stored login.
                        PDDBManager.getInstance().login(mobile, token, userid, "ACCOUNT", "phone_acc_type");
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle); // 回调
                    } catch (Exception e) {
                        PDLog.e("登录失败，解析json异常");
                        PDLog.e(e);
                        Bundle bundleex = new Bundle();
                        bundleex.putString("token", "errorToken");
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundleex); // 回调
                    }
                }

                @Override
                public void onFailed(int openlogintype, String msg) {
                    // The failure message is only logged. The game gets an empty bundle with no
                    // reason.
                    PDLog.e("loginwithToken: msg:" + msg);
                    Bundle bundleex = new Bundle();
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundleex); // 回调
                }

                @Override
                public void onCancel(int openlogintype, String msg) {
                    Bundle bundleex = new Bundle();
                    // Cancel is reported with its own result code, so the game can tell it apart
                    // from a failure.
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_CANCEL, bundleex); // 回调
                }
            });
        }
    }

    /**
     * 用户同意隐私政策后，按指定类型登录
     *
     * @param context:
     * @param type
     */
    public void login(final Context context, final Bundle bundle, final int type) {
        // The context is cast to Activity below, so it must be one. Otherwise the
        // ClassCastException is caught and logged and nothing else happens.
        try {
            PDLog.d("login with tpye:" + type);

            // The login screen opens only after the policy is accepted. On refusal or cancel the
            // game gets no login callback at all.
            PolicyManager.getInstance().checkPolicy((Activity)context, new PDPolicyCallback() {
                @Override
                public void onSuccess(String code, String msg) {
                    loginTypeNew(context, bundle, type);
                }

                @Override
                public void onFailed(String code, String msg) {
                    PDLog.d("没有同意");
                }

                @Override
                public void onCancel(String code, String msg) {
                    PDLog.d("没有同意");
                }
            });
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * Writes "content" 1019 and the login type as "international_login" into the caller's bundle,
     * which must be non-null, and then starts the main activity.
     */
    final void loginTypeNew(Context context, Bundle bundle, int type) {
        Intent intent = new Intent(context, PDSDKMainActivity.class);

        bundle.putInt("content", 1019);
        bundle.putInt("international_login", type);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 登出接口
     *
     * @param activity
     */
    public void logout(Activity activity) {

        try {

            // A failure clearing the stored session is printed and does not stop the steps below.
            if (PDDBManager.getInstance() != null)
                PDDBManager.getInstance().logout();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logout always reports success, even when PDDBManager.logout threw. The game info is
        // reset before the callback, so the game sees no role data from then on.
        Bundle bundle = new Bundle();
        PDManager.getInstance().setPdGameInfo(new PDGanmeInfo());
        PDReflectResult.callBackLogout(ResultCode.RESULT_CODE_SUCCESS, bundle); // 回调
        try {
            // Hiding the float window runs after the callback, and any error it throws is only
            // logged.
            PDManager.getInstance().hideFloatWindow(activity);
        } catch (Exception e) {
            PDLog.e(e.toString());
        }
    }

    /**
     * 充值接口
     *
     * @param context: 当前activity
     * @param bundle
     */
    public void dopay(final Context context, final Bundle bundle) {
        // One list is shared by both callbacks. It stays empty when the request fails or the
        // response cannot be parsed, and the pay screen opens either way.
        final List<PayItem> datas = new ArrayList<PayItem>();
        PayCashierRequest.requestPayCashier(context, new PDHttpBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onSuccess(int code, HttpMoudleBase result) {
                PDLog.i("RequestPayCashier success");
                try {
                    // The response data is turned into text and parsed as a JSON array. If parsing
                    // throws partway through, the items already added stay in the list.
                    String json = result.getData().toString();
                    JSONArray jsonarray = new JSONArray(json);
                    if (jsonarray.length() > 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            // optJSONObject gives null for an entry that is not an object. The
                            // optString call that follows then throws and ends the loop through
                            // the catch.
                            JSONObject item = jsonarray.optJSONObject(i);
                            PayItem pPayItemInfo = new PayItem();
                            pPayItemInfo.setPaymentId(item.optString("paymentId"));
                            // 图标和名称用同一个资源名 pd_sdk_pay_<paymentId>，没有名称资源时显示paymentId
                            String way = "pd_sdk_pay_" + item.optString("paymentId");
                            pPayItemInfo.setPhoto(ResourceUtils.getDrawableId(way));
                            pPayItemInfo.setName(ResourceUtils.getString(way) == 0 ? item.optString("paymentId") : context.getString(ResourceUtils.getString(way)));
                            pPayItemInfo.setRecommend(item.optInt("recommend"));
                            pPayItemInfo.setActivityTip(item.optString("activityTip"));
                            // sort is stored on each item, but the list keeps the server's order.
                            // The first entry in that order is the one marked as checked.
                            pPayItemInfo.setSort(item.optInt("sort"));
                            pPayItemInfo.setH5Url(item.optString("h5Url"));
                            if (i == 0) {
                                pPayItemInfo.setCheck(true);
                            }
                            datas.add(pPayItemInfo);
                        }
                    }
                } catch (Exception e) {
                    PDLog.e("RequestPayCashier，解析json异常");
                    PDLog.e(e);
                }

                // Called on both success and parse failure, so the pay screen always opens once
                // the request returns.
                doNewPay(context, bundle, datas);
            }

            @Override
            public void onFailed(int code, String msg, Object result) {
                PDLog.e("RequestPayCashier failed " + code + " " + msg);
                doNewPay(context, bundle, datas);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Writes "content" 1010 and the items into the caller's bundle. The Serializable cast holds
     * for the ArrayList that dopay passes in.
     */
    final void doNewPay(Context context, Bundle bundle, List<PayItem> datas) {
        try {
            Intent intent = new Intent(context, PDSDKMainActivity.class);
            bundle.putInt("content", 1010);
            bundle.putSerializable("datas", (Serializable) datas);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * 打开用户中心
     *
     * @param context
     * @param bundle
     */
    @Deprecated
    public void usercenter(final Context context, final Bundle bundle) {
        // Writes "content" 1003 into the caller's bundle and starts the main activity. A null
        // bundle throws, and the error is only logged.
        try {
            Intent intent = new Intent(context, PDSDKMainActivity.class);
            bundle.putInt("content", 1003);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * 打开用户中心
     *
     * @param activity
     */
    public void usercenter(Activity activity) {
        // Opens the float web page directly rather than the main activity, and clears the tips
        // point once the page is started.
        try {
            activity.startActivity(new Intent(activity,
                    PDFloatWebActivity.class));
            PDFloatWindowsManger.hideTipsPoint();
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * Uses a fresh bundle, so the caller supplies no extras. The content value here is 1017.
     */
    public void openCertification(final Context context) {
        try {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(context, PDSDKMainActivity.class);
            bundle.putInt("content", 1017);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * Same as openCertification but with content value 1018. The parameter is typed as Activity.
     */
    public void openChangeCertification(final Activity context) {
        try {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(context, PDSDKMainActivity.class);
            bundle.putInt("content", 1018);

            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * activity onActivityResult回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the share helper receives activity results. Before init, pdShare is null and the
        // result is dropped after logging.
        PDLog.d(" pd handler onActivityResult requestCode :" + requestCode + " resultCode :" + resultCode);

        try {

            if (getPdShare() != null)
                getPdShare()
                        .onActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {
            PDLog.e(" pd handler onActivityResult error");
            PDLog.e(e);

        }
    }

    /**
     * 获取context
     *
     * @return context
     */
    public Context getContext() {
        return context;
    }

    /**
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 获取pdinfo
     *
     * @return PDInfo对象
     */
    public PDInfo getPdInfo() {
        return pdInfo;
    }

    /**
     * 设置pdinfo
     *
     * @param pdInfo
     */
    public void setPdInfo(PDInfo pdInfo) {
        this.pdInfo = pdInfo;
    }

    /**
     * 获取pdshare
     *
     * @return PDShare对象
     */
    public PDShare getPdShare() {
        return pdShare;
    }

    /**
     * 设置pdshare
     *
     * @param pdShare
     */
    public void setPdShare(PDShare pdShare) {
        this.pdShare = pdShare;
    }

    /**
     * @param gameinfo
     * @param state    0：BASE 1：LEVELUP 2：CREATEROLE
     */
    public void updateUserInfo(PDGanmeInfo gameinfo, int state) {

        // 0 selects the base update, 1 the level-up update and 2 the create-role update. Any other
        // value is silently ignored. For example, state 1 with roleLevel 30 sets the level to 30
        // and leaves the VIP level untouched.
        switch (state) {
            case 0:

                UpdateBasePdGanmeInfo(gameinfo);
                break;
            case 1:

                UpdateLevelUpPdGanmeInfo(gameinfo);
                break;
            case 2:
                UpdateCreateRolePdGanmeInfo(gameinfo);
                break;
            default:

        }
    }

    /**
     * 在指定Activity上显示悬浮球
     *
     * @param activity
     */
    public void showFloatWindow(Activity activity) {

        // Delegates to PDFloatWindowsManger with no try, so any exception reaches the caller.
        PDFloatWindowsManger.showFloatWindow(activity);
    }

    /**
     * 在指定Activity上显示悬浮球
     *
     * @param activity
     * @param orientation
     */
    public void showFloatWindow(Activity activity, int orientation) {

        PDFloatWindowsManger.showFloatWindow(activity, orientation);
    }

    /**
     * 由游戏主动隐藏悬浮球
     */
    public void hideFloatWindow(Activity activity) {

        // Not wrapped in a try, unlike the tips-point methods. logout catches what this throws.
        PDFloatWindowsManger.hideFloatWindow(activity);
    }

    /**
     * 显示提示点
     */
    public void callTipsPoint() {

        try {
            // Errors from the float window manager are logged, not passed on to the game.
            PDFloatWindowsManger.callTipsPoint();
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * 隐藏提示点
     */
    public void hideTipsPoint() {

        try {
            PDFloatWindowsManger.hideTipsPoint();
        } catch (Exception e) {
            PDLog.e(e);
        }
    }


    /**
     * 分享功能调用
     *
     * @param activity
     * @param shareInfo
     * @param callback
     */
    public void share(Activity activity, PDShareInfo shareInfo, PDShareCallback callback) {


        // Returns without calling the callback when init has not run or shareInfo is null, so the
        // game hears nothing back in those cases.
        if (context == null || shareInfo == null || pdShare == null) {
            return;
        }
        // The activity given here is passed on, not the context stored at init.
        pdShare.doshare(activity, shareInfo, callback);
    }

    public PDGanmeInfo getPdGameInfo() {
        // Returns the live shared object. Changes the caller makes to it change the SDK's role
        // state directly.
        return pdGameInfo;
    }

    /**
     * 设置pdgameinfo
     *
     * @param pdGameInfo
     */
    public void setPdGameInfo(PDGanmeInfo pdGameInfo) {

        // The argument must be non-null, because its network state is set right after it is
        // stored.
        this.pdGameInfo = pdGameInfo;

        pdGameInfo.setNetState(NetworkUtils.getNetState(context));
    }

    public void setActivityIP(String IP) {
        // Writes a static ServerConfig field, so the value is shared across the process and is not
        // tied to this instance.
        ServerConfig.activityIP = IP;
    }

    public void setLoginDomain(String LoginDomain) {
        ServerConfig.loginDomain = LoginDomain;
    }

    public void setLogincenter(String logincenter) {
        ServerConfig.loginCenter = logincenter;
    }

    public String getDouyinCloudMessageUrl() {
        // Resolves ServerConfig.douyinCloudMessage through ServerConfig.getUrl each time it is
        // called.
        return ServerConfig.getUrl(ServerConfig.douyinCloudMessage);
    }

    public void doStartQRLogin(final Context context, final Bundle bundle) {
        // Passes the call straight to PdQrcode with the caller's context and bundle.
        PdQrcode.PdhandleqrcodeConfirm(context, bundle);
    }


    /**
     * 从本地登录信息中读取实名认证等账号信息
     */
    public Bundle getaasinfo() {

        // Each numeric value is parsed with no try. If the stored text is missing or not a number,
        // NumberFormatException reaches the caller, so a login must have saved these values first.
        // For example, "1" becomes isRealName 1.
        int isRealName = Integer.parseInt(SPUtils.getLoginInfoSP("pdsdk_logininfo_isRealName"));
        String userid = SPUtils.getLoginInfoSP("pdsdk_logininfo_userid");
        String idcard = SPUtils.getLoginInfoSP("pdsdk_logininfo_idcard");
        // Parsed as a Long and then unboxed by putLong, so a stored value like "1700000000000"
        // passes through unchanged.
        Long regDateTime = Long.parseLong(SPUtils.getLoginInfoSP("pdsdk_logininfo_regDateTime"));
        int isAdUser = Integer.parseInt(SPUtils.getLoginInfoSP("pdsdk_logininfo_isAdUser"));
        String loginType = SPUtils.getLoginInfoSP("pdsdk_logininfo_AssLoginType");
        String certificateValue = SPUtils.getLoginInfoSP("pdsdk_logininfo_certificate");
        String idTokenValue = SPUtils.getLoginInfoSP("pdsdk_logininfo_id_token");

        Bundle returnbundle = new Bundle();
        returnbundle.putInt("isRealName", isRealName);
        returnbundle.putString("userid", userid);
        returnbundle.putString("idcard", idcard);
        returnbundle.putLong("regDateTime", regDateTime);
        returnbundle.putInt("isAdUser", isAdUser);
        returnbundle.putString("loginType", loginType);
        returnbundle.putString("certificate", certificateValue);
        returnbundle.putString("id_token", idTokenValue);

        return returnbundle;
    }

    public void showWelcomeToast(final String account_type, final String account_name) {
        try {
            PDLog.d("showWelcomeToast===accountType-" + account_type + ",accountName-" + account_name);

            int icon;
            // Chooses the small icon that matches the account type. A null or unknown type falls
            // back to the guest icon.
            if (account_type != null) {
                if ("qq_acc_type".equals(account_type)) {
                    icon = ResourceUtils.getDrawableId("pd_sdk_menu_small_qq_nor");
                } else if ("wx_acc_type".equals(account_type)) {
                    icon = ResourceUtils.getDrawableId("pd_sdk_menu_small_wechat_nor");
                } else if ("sina_acc_type".equals(account_type)) {
                    icon = ResourceUtils.getDrawableId("pd_sdk_menu_small_weibo_nor");
                } else if ("phone_acc_type".equals(account_type)) {
                    icon = ResourceUtils.getDrawableId("pd_sdk_menu_small_phone_nor");
                } else if ("email_acc_type".equals(account_type)) {
                    icon = ResourceUtils.getDrawableId("pd_sdk_menu_small_email_nor");
                } else if ("taptap_acc_type".equals(account_type)) {
                    icon = ResourceUtils.getDrawableId("pd_sdk_menu_small_taptap_nor");
                } else {
                    icon = ResourceUtils.getDrawableId("pd_sdk_menu_small_guest_nor");
                }
            } else {
                icon = ResourceUtils.getDrawableId("pd_sdk_menu_small_guest_nor");
            }
            // The toast shows only when a name was given and init has stored a context. Otherwise
            // the method only logs.
            if (!TextUtils.isEmpty(account_name) && context != null) {
                PDToast xToast = new PDToast(context);
                xToast.setDuration(3000)
                        .setView(ResourceUtils.getLayoutId("pd_sdk_dialog_user_welcom_hint", context))
                        .setAnimStyle(ResourceUtils.getStyleId("TopAnimStyle"))
                        .setImageDrawable(android.R.id.icon, icon)
                        .setText(android.R.id.message, ErrorMessageUtils.formatAccountName(account_name) + ",欢迎进入游戏")
                        .setGravity(Gravity.TOP).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PDLog.e("showWelcomeToast e:" + e.getMessage());
        }
    }

    /**
     * 唤醒评论界面
     */

    public void callStoreReview(Activity activity) {
        try {

            // The review opens only when the config flag isShowTaptapLogin is set. Before init,
            // getPdInfo is null and the resulting exception is caught.
            if (PDManager.getInstance().getPdInfo().isShowTaptapLogin()) {
                TapTapReview.openReview();
            } else {
                PDLog.d("callStoreReview()不支持");
            }
        } catch (Throwable e) {
            PDLog.e("taptap评价出错:" + e.getMessage());
            e.printStackTrace();
        }
    }


    public void callwebview(Activity activity, String url) {
        // Wraps the URL in a CertificationWebviewBaseImpl and opens the shared web activity on top
        // of the given activity.
        PDBaseWebActivity.start(activity, new CertificationWebviewBaseImpl(url));
    }


}
