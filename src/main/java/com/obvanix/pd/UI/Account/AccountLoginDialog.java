/*
 * Shows a dialog that loads a server-hosted third-party login page in a WebView and turns that
 * page's result into an SDK login. When the view is created, the views are bound and the WebView
 * is configured. Then loadArguments reads the login way and fetches game and SDK info from
 * PDManager, and buildUrl builds a sorted query with an MD5 sign before the page is loaded. The
 * page calls back through the pdActv JavaScript bridge: exit and cancel finish the host activity,
 * webopen hands a link to an external viewer, and onLoginSuccess parses the login JSON, stores it
 * and reports success or failure through PDReflectResult. Bridge calls that touch the UI run on
 * the main thread and are ignored unless the WebView's current page shares scheme, host and port
 * with the server base URL.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.config.PDInfo;
import com.obvanix.pd.config.ServerConfig;
import com.obvanix.pd.utils.AASInnercontants;
import com.obvanix.pd.utils.ErrorMessageUtils;
import com.obvanix.pd.utils.EncryptionUtils;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.pd.utils.SPUtils;
import com.obvanix.pd.utils.PDPopMsg;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.SystemUtils.SystemUtils;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 三方扫码登录页面
 */

public class AccountLoginDialog extends BaseDialogFragment2 implements View.OnClickListener {

    private WebView webView;
    private ImageView closeButton;
    private ImageView refreshButton;
    private Activity activity;
    private Bundle arguments;
    /**
     * Prefix of the action sent to the page; loadArguments appends the login way, so "weixin"
     * gives "pd_open_weixin", and that full value goes into both the query and the sign.
     */
    private String action = "pd_open_";
    private String loginWay = "";
    /**
     * Set once in buildUrl and used for both the "t" query parameter and the sign, so the two
     * always carry the same timestamp.
     */
    private Long startTime;
    PDGanmeInfo gameInfo;
    PDInfo pdInfo;
    private String url = "";
    /**
     * Appended last to the string hashed by buildSign; it is never put in the query itself.
     */
    private String signKey = "SIGN_KEY_PLACEHOLDER";


    public static AccountLoginDialog newInstance(Bundle bundle) {
        AccountLoginDialog dialogFragment = new AccountLoginDialog();
        dialogFragment.setArguments(bundle);
        // Style 0 is DialogFragment's normal style; the theme comes from the SDK resource looked
        // up by name.
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    /**
     * 构建入参
     */
    private String buildQuery(Map params) {

        // Joins entries in the map's iteration order as key=value pairs separated by "&", with no
        // trailing separator; a null value becomes empty, so {a=1, b=null} gives "a=1&b=".
        StringBuffer query = new StringBuffer();
        Set entries = params.entrySet();
        Iterator iterator = entries.iterator();


        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            query.append(entry.getKey().toString())
                    .append("=")
                    .append(entry.getValue() == null ? "" : entry.getValue().toString())
                    .append(iterator.hasNext() ? "&" : "");
        }
        return query.toString();
    }

    /**
     * 生成签名
     */
    private String buildSign() {
        // Stays empty if any step throws, so the URL then carries "sign=" with no value.
        String sign = "";
        try {
            // balance+channelId+roleId+roleLevel+serverId+vipLevel
            String fString = gameInfo.getBalance() + pdInfo.getChannelId()
                    + gameInfo.getRoleId() + gameInfo.getRoleLevel()
                    + gameInfo.getServerId() + gameInfo.getVipLevel();

            String fMD5 = EncryptionUtils.getMd5Digest(fString);

            // action+t+f+gameUid+signKey
            String s = action + startTime + fMD5 + gameInfo.getGameUid() + signKey;

            sign = EncryptionUtils.getMd5Digest(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;
    }

    private void buildUrl() {

        String loginType = "";
        String preUrl = ServerConfig.getBaseUrl() + "/html/dispatch/list.html";

        StringBuilder sbUrl = new StringBuilder(preUrl);
        // A TreeMap keeps keys in alphabetical order, so buildQuery always emits parameters in a
        // stable sorted order, from appkey through viplevel.
        SortedMap<String, Object> params = new TreeMap<>();

        // Default used when no ad-user flag was stored at login; a stored value replaces it.
        int isAduser = 20;
        if (!TextUtils.isEmpty(SPUtils.getLoginInfoSP("pdsdk_logininfo_isAdUser"))) {
            isAduser = Integer.parseInt(SPUtils.getLoginInfoSP("pdsdk_logininfo_isAdUser"));
        }
        loginType = SPUtils.getLoginInfoSP("pdsdk_logininfo_AssLoginType");

        // Taken before the parameters and the sign are built so both read the same value.
        startTime = System.currentTimeMillis();
        try {

            params.put("token", gameInfo.getToken());
            params.put("balance", gameInfo.getBalance());
            params.put("channelId", gameInfo.getChannelId());
            params.put("device", SystemUtils.getDeviceId(activity));

            String username = gameInfo.getRolename();
            // Encoded twice so the value stays encoded after one decode on the page; a space
            // becomes "+" and then "%2B", and "%" from the first pass becomes "%25".
            username = URLEncoder.encode(username, "UTF-8");
            username = URLEncoder.encode(username, "UTF-8");


            params.put("rolename", username);
            params.put("userid", gameInfo.getGameUid());
            params.put("roleid", gameInfo.getRoleId());
            params.put("rolelevel", gameInfo.getRoleLevel());
            params.put("serverid", gameInfo.getServerId());

            username = gameInfo.getServerName();
            username = URLEncoder.encode(username, "UTF-8");
            username = URLEncoder.encode(username, "UTF-8");
            params.put("servername", username);

            params.put("viplevel", gameInfo.getVipLevel());

            username = gameInfo.getPartyName();
            username = URLEncoder.encode(username, "UTF-8");
            username = URLEncoder.encode(username, "UTF-8");
            params.put("partyname", username);

            params.put("t", startTime);
            params.put("appkey", pdInfo.getAppKey());
            // The ecid parameter is added only for that one channel id and only when an ECID is
            // present.
            if (PDManager.getInstance().getPdInfo().getChannelId().
                    equals("1000000002") &&
                    !TextUtils.isEmpty(PDManager.getInstance().getPdInfo().getECID())) {
                params.put("ecid", PDManager.getInstance().getPdInfo().getECID());
            }

            params.put("logintype", loginType);
            params.put("isaduser", isAduser);

            params.put("action", action);
            // The sign is appended after the sorted query rather than put in the map, so it is
            // always the last parameter.
            String paramsString = buildQuery(params);

            String sign = buildSign();

            sbUrl.append("?").append(paramsString).append("&")
                    .append("sign=").append(sign);
            url = sbUrl.toString();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building leaves an empty URL, which is what loadArguments then
            // loads.
            url = "";
        }
        // 只打印基础地址，避免日志中出现 token 与签名
        PDLog.e("三方扫码登录 url:" + preUrl);
    }

    private boolean isServerPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(ServerConfig.getBaseUrl());
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    private void initWebView() {

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webView.requestFocusFromTouch();//支持获取手势焦点
        //关闭缩放
        webSetting.setSupportZoom(false);
        webSetting.setTextZoom(100);
        //隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // Lays the page out in one column, with wide viewport and overview mode fitting it to the
        // dialog width.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                PDLog.d("handleWebView,onPageFinished:" + url);
                // Turns automatic image loading back on once a page finishes, in case it was off.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PDLog.d("handleWebView,shouldOverrideUrlLoading:" + url);
                // Returning false lets the WebView load every navigation itself instead of handing
                // it to another app.
                return false;
            }
        });

        //设置打印JS
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                PDLog.d("三方扫码登录 onConsoleMessage:" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        webView.freeMemory();
        // The page reaches the bridge under the name "pdActv"; only methods marked
        // @JavascriptInterface are callable from JavaScript.
        webView.addJavascriptInterface(new PdActvJsBridge(), "pdActv");

    }


    /**
     * Methods are called from page JavaScript on a WebView background thread, which is why the
     * ones that touch views or start activities post their work to the UI thread.
     */
    public class PdActvJsBridge {

        @JavascriptInterface
        public void exit() {
            PDLog.d("exit :");
            // Finishes the whole host activity, not only this dialog.
            activity.finish();
        }

        @JavascriptInterface
        public void cancel() {
            PDLog.d("cancel :");
            activity.finish();
        }

        @JavascriptInterface
        public void webopen(final String url) {

            // webView.getUrl must be read on the UI thread, so the page check is done inside the
            // posted runnable.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isServerPage(webView.getUrl())) {
                        PDLog.e("webopen ignored for page outside server");
                        return;
                    }
                    Intent intent = new Intent();
                    String urlString = "";
                    PDLog.d("三方扫码登录 webopen is :" + url);
                    try {
                        // Used only to validate: a string without a known protocol, such as
                        // "example", throws MalformedURLException and is logged instead of opened;
                        // a failing startActivity is caught the same way.
                        new URL(url);
                        urlString = url;
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlString));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        PDLog.e("webopen url is not url");
                    }
                }
            });

        }

        @JavascriptInterface
        public void onLoginSuccess(final String json) {

            // 登录结果含 token 等敏感信息，不打印内容
            PDLog.d("三方扫码登录 onLoginSuccess");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (!isServerPage(webView.getUrl())) {
                        PDLog.e("onLoginSuccess ignored for page outside server");
                        return;
                    }

                    try {
                        // Expects {"loginRes":{"status", "data" or "info"/"msg"},
                        // "openInfo":{"nickname"}}; a missing required key throws and ends in the
                        // failure callback below.
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject res = jsonObject.getJSONObject("loginRes");
                        if (res.getInt("status") == 1) {
                            JSONObject openInfo = jsonObject.getJSONObject("openInfo");
                            String nickName = openInfo.optString("nickname", "");

                            // From here res points at loginRes.data, which holds the token, user
                            // id and account fields.
                            res = res.getJSONObject("data");
                            String open = res.optString("open", "");

                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(),
                                    "LAR_threewaylogin_acc",
                                    "{\"result\":\"1\",\"Method\":\"" + open + "\" }");


                            Bundle bun = new Bundle();


                            String token = res.getString("token");
                            String userid = res.getString("userid");

                            // getString throws if any of these keys is missing, so all of them
                            // must be present for success; only millsec is optional.
                            AASInnercontants.idcard = res.getString("idcard");
                            AASInnercontants.isRealName = res.getString("isRealName");
                            AASInnercontants.regDateTime = res.getString("create");
                            AASInnercontants.isAdUser = res.getString("isAdUser");
                            AASInnercontants.certificate = res.getString("certificate");
                            AASInnercontants.aas = res.getString("aas");
                            AASInnercontants.idToken = res.getString("id_token");
                            if (res.has("millsec")) {
                                AASInnercontants.timeToken = res.getString("millsec");
                            }
                            String accountType = getAccountType(open);

                            bun.putString("token", token);
                            bun.putString("userid", userid);
                            bun.putString("account_id", nickName);
                            bun.putString("nickname", nickName);
                            bun.putString("account_type", accountType);
                            // The nickname is stored as the account name and also used as both
                            // account_id and nickname in the callback bundle.
                            PDDBManager.getInstance().login(nickName, token, userid, "ACCOUNT", accountType);
                            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bun);

                            // Finishing after the callback closes the login screen once the result
                            // has been delivered.
                            activity.finish();
                        } else {
                            // On a non-1 status, loginRes.info is read as an integer error code
                            // and mapped to a user-facing message, with msg as the fallback text.
                            int errorCode = res.getInt("info");
                            String message = res.optString("msg", "");

                            String errorMessage = ErrorMessageUtils.getErrorMessage(errorCode, activity, message);
                            PDPopMsg.showMsg(activity, errorMessage);
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(),
                                    "LAR_threewaylogin_acc",
                                    "{\"result\":\"0\",\"Method\":\"" + loginWay + "\",\"reason\":\"" + errorCode + "\"}");
                            Bundle bun = new Bundle();
                            bun.putString("token", "errorToken");
                            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bun);
                            activity.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        Bundle bun = new Bundle();
                        bun.putString("token", "errorToken");
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bun);
                        activity.finish();

                    }

                }
            });
        }
    }

    /**
     * Maps the server's login provider name, ignoring case, to the SDK account type; any other
     * name yields an empty string.
     */
    public String getAccountType(String open) {
        String accountType = "";
        if (open.equalsIgnoreCase("weixin")) {
            accountType = "wx_acc_type";
        } else if (open.equalsIgnoreCase("qq")) {
            accountType = "qq_acc_type";
        } else if (open.equalsIgnoreCase("weibo")) {
            accountType = "sina_acc_type";
        } else if (open.equalsIgnoreCase("taptap")) {
            accountType = "taptap_acc_type";
        }
        return accountType;
    }

    /**
     * Must run after bindViews because it loads the URL into the WebView.
     */
    protected void loadArguments() {
        arguments = getArguments();
        try {
            loginWay = arguments.getString("login_way", "");
            action = action + loginWay;
            PDLog.d("三方扫码登录页 action:" + action);

            gameInfo = PDManager.getInstance().getPdGameInfo();
            pdInfo = PDManager.getInstance().getPdInfo();
            // Dismissal is only scheduled; the code carries on to buildUrl, where a null info
            // throws inside its try and leaves the URL empty.
            if (gameInfo == null || pdInfo == null) {
                PDLog.e("userDefined activity can not get info");
                dismissAllowingStateLoss();
            }

        } catch (Exception e) {

        }

        buildUrl();
        webView.loadUrl(url);
    }

    protected void bindViews(View rootView) {
        webView = (WebView) rootView.findViewById(ResourceUtils.getId("pd_sdk_captcha_webview"));
        closeButton = (ImageView) rootView.findViewById(ResourceUtils.getId("pd_webview_close_iv"));
        refreshButton = (ImageView) rootView.findViewById(ResourceUtils.getId("pd_webview_refresh_iv"));

        initWebView();
    }

    protected void bindListeners() {
        closeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    /**
     * Keeps the host activity for the bridge, device id lookup and layout lookup, all of which run
     * after attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            dismissAllowingStateLoss();
        } else if (view == refreshButton) {
            webView.reload();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound and the WebView configured first, then the URL is built and loaded, and
        // the buttons are wired last.
        int layout = ResourceUtils.getLayoutId("pd_sdk_dialog_thirdlogin_by_qrcode", activity);
        View rootView = inflater.inflate(layout, container, false);
        bindViews(rootView);
        loadArguments();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches child views before destroying the WebView so its resources are released with
        // the dialog.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs in onResume because the dialog window exists by then; the size comes from dimension
        // resources, not the layout.
        int width = getResources().getDimensionPixelSize(ResourceUtils.getDimenId("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourceUtils.getDimenId("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }
}
