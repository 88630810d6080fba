/*
 * Checks third-party logins started through PDManager.login, always behind a consent alert that
 * must be answered before anything starts. This covers the qq, wechat and weibo buttons on the
 * main and account-list dialogs and login with a type number. For TapTap, that type loads the
 * server's dispatch page in a WebView, and the page's pdActv bridge is called by hand with what
 * pageLogin fetches from the server. It also covers login with a token and confirming a QR code
 * login. There is no @Before: each test calls SdkTestSupport.start itself with the app key that
 * sets the server's rules, and tearDown stops that server.
 */
package com.obvanix.pd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.UI.Account.AccountLoginDialog;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.taptap.sdk.core.TapTapSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Jobs 12-16: QQ / WeChat / Weibo buttons behind the privacy consent, login with a type (TapTap on the
 * server's third-party page), login with a token, and QR code login. The platforms' nickname look-ups
 * reach the account server's stand-in for QQ's and Weibo's user-info hosts (the build's test settings).
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    private SdkTestSupport sdk;

    @After
    public void tearDown() {
        sdk.stop();
    }

    private PDSDKMainActivity openLogin() {
        PDManager.getInstance().login(sdk.activity, new Bundle());
        // The SDK activity's first dialog depends on whether an account is stored: the main dialog
        // if none is, the account list if one is.
        return sdk.openSdk();
    }

    private static void click(PDSDKMainActivity act, String tag, String idName) {
        SdkTestSupport.view(SdkTestSupport.dialog(act, tag), idName).performClick();
        // Idles so that a consent alert or request posted by the click is ready for the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers PolicyManager's consent dialog. */
    private static void consent(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Idles after the button so that the login the consent lets through, or the refusal, has
        // run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the server's third-party page hands to pdActv.onLoginSuccess after its open login. */
    private String pageLogin(String open, String token) throws Exception {
        // Posts the same form the page would send, namely openname, openID and the app key, to the
        // server's open-login endpoint.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + sdk.server.port() + "/api/open/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("openname=" + open + "&openID=" + token + "&appkey=" + sdk.info.getAppKey()).getBytes("UTF-8"));
        JSONObject res = new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
        // The nickname is the account field of data; when the answer has no data, the nickname is
        // empty and the answer is passed on unchanged.
        String nickname = res.optJSONObject("data") == null ? "" : res.getJSONObject("data").getString("account");
        // Builds {loginRes: <server answer>, openInfo: {nickname}}, the string onLoginSuccess is
        // given.
        return new JSONObject().put("loginRes", res).put("openInfo", new JSONObject().put("nickname", nickname)).toString();
    }

    /** SUCCESS under the platform's nickname, and the account saved and in the stored-account list. */
    private void assertSavedLogin(String accountType, String platformNickname) {
        Bundle data = sdk.last("login").data;
        // Code 0 is the login success code in this class; 1 marks a failure below.
        assertEquals(0, sdk.last("login").code);
        assertEquals(accountType, data.getString("account_type"));
        // The nickname only has to start with the platform's prefix, while the stored entry must
        // match both the nickname and the userid.
        assertTrue(data.getString("nickname"), data.getString("nickname").startsWith(platformNickname));
        assertTrue(PDDBManager.getInstance().getmPddbMaster().getAccList(5).stream().anyMatch(a ->
                a.getmAcc().equals(data.getString("nickname")) && a.getmUserID().equals(data.getString("userid"))));
    }

    private static WebView page(PDSDKMainActivity act) {
        // The dispatch page is loaded into the WebView of the QR-code third-login dialog.
        return (WebView) SdkTestSupport.view(SdkTestSupport.dialog(act, "PDSDKThirdLoginByQrCodeFragment"), "pd_sdk_captcha_webview");
    }

    @Test
    public void qqButtonLogsInUnderTheQqNickname() throws Exception {
        sdk = SdkTestSupport.start("c5-app");
        PDSDKMainActivity act = openLogin();
        // The click only raises the consent alert; nothing starts until it is answered.
        click(act, "PDSDKMainFragment", "pd_sdk_main_qq");
        consent(DialogInterface.BUTTON_POSITIVE);
        SdkTestSupport.waitFor(() -> sdk.last("login") != null);
        assertSavedLogin("qq_acc_type", "QQ用户");
        assertTrue(act.isFinishing());
    }

    @Test
    public void qqButtonWithoutANetworkReportsTheLoginFailed() throws Exception {
        sdk = SdkTestSupport.start("c5-app");
        PDSDKMainActivity act = openLogin();
        // With no active network, the QQ login fails at once after consent: code 1 and token
        // errorToken are reported without any wait.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(act, "PDSDKMainFragment", "pd_sdk_main_qq");
        consent(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, sdk.last("login").code);
        assertEquals("errorToken", sdk.last("login").data.getString("token"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void refusedConsentStartsNothing() throws Exception {
        sdk = SdkTestSupport.start("c5-app");
        PDSDKMainActivity act = openLogin();
        click(act, "PDSDKMainFragment", "pd_sdk_main_weibo");
        // Refusing consent, both on the Weibo button and on login with type 2, leaves no started
        // activity, no login result and the SDK activity open.
        consent(DialogInterface.BUTTON_NEGATIVE);
        PDManager.getInstance().login(sdk.activity, new Bundle(), 2);
        consent(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(sdk.activity).getNextStartedActivity());
        assertNull(sdk.last("login"));
        assertFalse(act.isFinishing());
    }

    @Test
    public void accountListWeChatThenWeibo() throws Exception {
        sdk = SdkTestSupport.start("c5-app");
        // A stored phone account makes the account-list dialog open, and its buttons are used
        // below.
        PDDBManager.getInstance().login("13800000000", "t0", "1", "ACCOUNT", "phone_acc_type");
        PDSDKMainActivity act = openLogin();
        click(act, "PDSDKLoginFragmentSpinner", "pd_sdk_spinner_wechat");
        consent(DialogInterface.BUTTON_POSITIVE);
        // The WeChat button only toasts that the app is missing.
        assertEquals("未安装微信，请安装后再试", ShadowToast.getTextOfLatestToast());
        click(act, "PDSDKLoginFragmentSpinner", "pd_sdk_spinner_weibo");
        // No consent is answered for Weibo after the one accepted for WeChat; the login completes
        // directly.
        SdkTestSupport.waitFor(() -> sdk.last("login") != null);
        assertSavedLogin("sina_acc_type", "微博用户");
    }

    @Test
    public void openLoginServerCodes10112609And10112608() throws Exception {
        // The realname key makes the server require certification, so the QQ login stops at the
        // certification dialog.
        sdk = SdkTestSupport.start("realname-c5");
        PDSDKMainActivity act = openLogin();
        click(act, "PDSDKMainFragment", "pd_sdk_main_qq");
        consent(DialogInterface.BUTTON_POSITIVE);
        SdkTestSupport.waitFor(() -> SdkTestSupport.dialog(act, "PDSDKCertificationFragment") != null);
        DialogFragment cert = SdkTestSupport.dialog(act, "PDSDKCertificationFragment");
        assertEquals(1015, cert.getArguments().getInt("content_type"));   // handler case 7: QQ
        ((TextView) SdkTestSupport.view(cert, "pd_sdk_certification_name")).setText("张三");
        ((TextView) SdkTestSupport.view(cert, "pd_sdk_certification_cid")).setText("110101199003071233");
        // Confirming a name and an ID number completes the login that was held back.
        click(act, "PDSDKCertificationFragment", "pd_sdk_certification_confirm");
        SdkTestSupport.waitFor(() -> sdk.last("login") != null);
        assertSavedLogin("qq_acc_type", "QQ用户");

        SdkTestSupport.Result certified = sdk.last("login");
        // Freezes the QQ account on the server, named qq_ plus the open id taken from the
        // certification dialog's arguments.
        sdk.server.freeze("qq_" + cert.getArguments().getString("open_id"));
        PDSDKMainActivity again = openLogin();
        // The account-list QQ button is pressed without a consent answer, and the frozen reply
        // only toasts.
        click(again, "PDSDKLoginFragmentSpinner", "pd_sdk_spinner_qq");
        SdkTestSupport.waitFor(() -> "账号已被冻结".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(certified, sdk.last("login"));   // 10112608 is ignored
        // The SDK activity stays open after the frozen toast.
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginWithTypeTapTapReportsThroughTheServersPage() throws Exception {
        sdk = SdkTestSupport.start("c5-app");
        // With TapTap shown and its client id and token set, login with type 4 initialises
        // TapTapSdk with that id.
        sdk.info.setShowTaptapLogin(true);
        sdk.info.setTaptapClientId("tap-c5");
        sdk.info.setTaptapClientToken("tap-token");
        PDManager.getInstance().login(sdk.activity, new Bundle(), 4);
        consent(DialogInterface.BUTTON_POSITIVE);
        PDSDKMainActivity act = sdk.openSdk();
        assertEquals("tap-c5", TapTapSdk.getClientId());
        String url = shadowOf(page(act)).getLastLoadedUrl();
        // The dispatch URL carries action=pd_open_taptap and an empty token, since nobody is
        // logged in yet.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + sdk.server.port() + "/html/dispatch/list.html?")
                && url.contains("action=pd_open_taptap") && url.contains("token=&"));
        ((AccountLoginDialog.PdActvJsBridge) shadowOf(page(act)).getJavascriptInterface("pdActv")).onLoginSuccess(pageLogin("taptap", "tapuser"));
        // The bridge call, fed with the server's open-login answer, completes the login and stores
        // a taptap_acc_type account.
        SdkTestSupport.waitFor(() -> sdk.last("login") != null);
        Bundle ok = sdk.last("login").data;
        assertEquals(0, sdk.last("login").code);
        assertEquals("taptap_acc_type", PDDBManager.getInstance().getLoginAcc().getAccountType());

        // the page again carries the account now logged in; the server refuses it frozen
        PDManager.getInstance().login(sdk.activity, new Bundle(), 4);
        PDSDKMainActivity again = sdk.openSdk();
        url = shadowOf(page(again)).getLastLoadedUrl();
        // This time the URL carries the token and userid of the login just made.
        assertTrue(url, url.contains("token=" + ok.getString("token")) && url.contains("userid=" + ok.getString("userid")));
        // Freezing under the nickname makes the next open login come back frozen.
        sdk.server.freeze(ok.getString("nickname"));
        ((AccountLoginDialog.PdActvJsBridge) shadowOf(page(again)).getJavascriptInterface("pdActv")).onLoginSuccess(pageLogin("taptap", "tapuser"));
        // A frozen answer through the page is reported as code 1 with a toast, and the activity
        // finishes.
        SdkTestSupport.waitFor(() -> sdk.last("login").code == 1);
        assertEquals("账号已被冻结", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginWithTypeWeChatOpensTheReLoginDialog() throws Exception {
        sdk = SdkTestSupport.start("c5-app");
        // Login with type 1 opens the WeChat re-login dialog, whose tip says the app is missing.
        PDManager.getInstance().login(sdk.activity, new Bundle(), 1);
        consent(DialogInterface.BUTTON_POSITIVE);
        DialogFragment relogin = SdkTestSupport.dialog(sdk.openSdk(), "PDSDKWechatReLoginFragment");
        assertEquals("未安装微信，请安装后再试", ((TextView) SdkTestSupport.view(relogin, "pd_sdk_wechat_relogin_tip")).getText().toString());
    }

    @Test
    public void tokenLoginThenQrCodeLoginConfirm() throws Exception {
        sdk = SdkTestSupport.start("c5-app");
        Bundle bundle = new Bundle();
        PDManager.getInstance().loginwithToken(sdk.activity, bundle);
        // The bundle has no third_token, so code 1 is recorded synchronously.
        assertEquals(1, sdk.last("login").code);   // empty token: at once, no request

        SdkTestSupport.Answer<HttpMoudleBase> number = new SdkTestSupport.Answer<>();
        // Gets a phone-number login token straight from the server; the token in its JSON then
        // drives loginwithToken.
        PDLoginRequest.PDPhoneNumberAutoLoginLogin(sdk.activity, "num-13800000000-x", number);
        bundle.putString("third_token", number.await().json().getString("token"));
        PDManager.getInstance().loginwithToken(sdk.activity, bundle);
        SdkTestSupport.waitFor(() -> sdk.last("login").code == 0);
        assertEquals("phone_acc_type", sdk.last("login").data.getString("account_type"));

        // Creates a QR code on the server, the one a scanning device would read.
        HttpURLConnection pc = (HttpURLConnection) new URL("http://127.0.0.1:" + sdk.server.port() + "/api/qrcode/create").openConnection();
        pc.setRequestMethod("POST");
        Bundle scanned = new Bundle();
        scanned.putString("qrcode", new JSONObject(new String(pc.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("data").getString("qrcode"));
        // Builds the SDK activity directly with the qrcode extra and content 1011, without going
        // through PDManager.
        Intent intent = new Intent(sdk.activity, PDSDKMainActivity.class).putExtras(scanned).putExtra("content", 1011);
        PDSDKMainActivity act = Robolectric.buildActivity(PDSDKMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog shows the account that the token login just signed in.
        assertEquals("13800000000", ((TextView) SdkTestSupport.view(SdkTestSupport.dialog(act, "PDSDKQrcodeLoginFragment"), "pd_sdk_qrcode_login_account")).getText().toString());
        click(act, "PDSDKQrcodeLoginFragment", "pd_sdk_qrcode_login_confirm");
        SdkTestSupport.waitFor(() -> "扫码登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(act.isFinishing());
        // Starting the already-confirmed code again is answered with a toast saying the code is no
        // longer valid.
        PDManager.getInstance().doStartQRLogin(sdk.activity, scanned);
        SdkTestSupport.waitFor(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));
    }
}
