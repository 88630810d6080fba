/*
 * Acts as a game host for the SDK. onCreate points the SDK's login domain, login center and
 * activity address at one server URL, fills a PDInfo from fixed keys and system properties, and
 * passes it to PDManager.init with a callback. That callback prints each result and keeps the last
 * login Bundle and token, which welcome and loginwithtoken read later. Each other public method
 * makes one PDManager call, so they are meant to run after onCreate has called init.
 */
package com.obvanix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.pd.Callback.OnPDHandleCallback;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.config.PDInfo;
import com.obvanix.pd.share.PDShareCallback;
import com.obvanix.pd.share.PDShareInfo;

/**
 * A game's activity doing the host's part: it builds PDInfo, points the SDK's server settings at
 * the account server (system property pd.server, default the stand-in on 127.0.0.1:18080), calls
 * PDManager.init with a callback that prints every result, and offers the SDK's calls a game makes.
 */
public class GameActivity extends Activity {

    /**
     * Starts as an empty Bundle rather than null, so welcome before any login reads null strings
     * instead of throwing. Every login result replaces it, whether the login failed or not.
     */
    private Bundle lastLogin = new Bundle();

    /**
     * Holds the token of the last successful login and is left unchanged on failure. It stays
     * empty until then, so loginwithtoken without -Dpd.token sends an empty third_token.
     */
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three SDK server settings get the same URL, so one server answers login,
        // login-center and activity requests. They are set before init is called.
        String server = System.getProperty("pd.server", "http://127.0.0.1:18080");
        PDManager.getInstance().setLoginDomain(server);
        PDManager.getInstance().setLogincenter(server);
        PDManager.getInstance().setActivityIP(server);

        PDInfo info = new PDInfo();
        info.setAppKey(System.getProperty("pd.appkey", "example-app"));
        info.setChannelId("1");
        info.setQqKey("example-qq");
        info.setWxKey("example-wx");
        info.setSinaWeiboKey("example-weibo");
        // Boolean.getBoolean is true only when the system property pd.autologin equals "true",
        // ignoring case. If the property is unset the value is false, and the same holds for
        // pd.taptap below.
        info.setbAutoLogin(Boolean.getBoolean("pd.autologin"));
        info.setDebugMoudle(true);
        info.setShowTaptapLogin(Boolean.getBoolean("pd.taptap"));
        info.setTaptapClientId("example-tap");
        info.setTaptapClientToken("example-tap-token");
        // The anonymous callback below is the only place this activity learns SDK results. It
        // shares the lastLogin and token fields with the other methods.
        PDManager.getInstance().init(this, info, new OnPDHandleCallback() {
            public void onInitResult(int code) {
                print("init", code, null);
            }

            public void onLoginResult(int code, Bundle data) {
                lastLogin = data;
                print("login", code, data);
                // On code 0 (RESULT_CODE_SUCCESS) the new token replaces the old one. Any other
                // code keeps the previous token, so a failed retry does not erase a good one.
                token = code == 0 ? data.getString("token") : token;
            }

            public void onLogoutResult(int code, Bundle data) {
                print("logout", code, data);
            }

            public void onPayResult(int code) {
                print("pay", code, null);
            }

            public void onCertificationResult(int code, Bundle data) {
                print("certification", code, data);
            }
        });
    }

    /**
     * Builds one line "[game] <what> result: <code>" and appends " key=value" for each Bundle key.
     * With null data only the code is shown, e.g. print("pay", 1, null) gives "[game] pay result:
     * 1".
     */
    static void print(String what, int code, Bundle data) {
        StringBuilder line = new StringBuilder("[game] " + what + " result: " + code);
        if (data != null) {
            for (String key : data.keySet()) {
                line.append(" ").append(key).append("=").append(data.get(key));
            }
        }
        System.out.println(line);
    }

    public void login() {
        PDManager.getInstance().login(this, new Bundle());
    }

    public void loginwithtype() {
        // Integer.getInteger reads pd.logintype and falls back to 2 when the property is unset or
        // not a number.
        PDManager.getInstance().login(this, new Bundle(), Integer.getInteger("pd.logintype", 2));
    }

    public void loginwithtoken() {
        Bundle bundle = new Bundle();
        // A pd.token property, when set, overrides the token saved from the last login.
        bundle.putString("third_token", System.getProperty("pd.token", token));
        PDManager.getInstance().loginwithToken(this, bundle);
    }

    public void qrlogin() {
        Bundle bundle = new Bundle();
        bundle.putString("qrcode", System.getProperty("pd.qrcode", ""));
        PDManager.getInstance().doStartQRLogin(this, bundle);
    }

    public void pay() {
        Bundle order = new Bundle();
        // The current time in milliseconds makes each call's order id different, unless two calls
        // fall in the same millisecond.
        order.putString("orderid", "order-" + System.currentTimeMillis());
        order.putString("productname", "60钻石");
        order.putInt("amount", 600);
        PDManager.getInstance().dopay(this, order);
    }

    public void usercenter() {
        PDManager.getInstance().usercenter(this, new Bundle());
    }

    public void usercenterpage() {
        PDManager.getInstance().usercenter(this);
    }

    public void certification() {
        PDManager.getInstance().openCertification(this);
    }

    public void changecertification() {
        PDManager.getInstance().openChangeCertification(this);
    }

    public void logout() {
        PDManager.getInstance().logout(this);
    }

    public void share() {
        PDManager.getInstance().share(this, new PDShareInfo("一起来玩", "快来和我一起玩", "https://example.com"),
                new PDShareCallback() {
                    public void onSuccess(String platform, String msg) {
                        System.out.println("[game] share success: " + platform + " " + msg);
                    }

                    public void onFailed(String platform, String msg) {
                        System.out.println("[game] share failed: " + platform + " " + msg);
                    }

                    public void onCancel(String platform, String msg) {
                        System.out.println("[game] share cancelled: " + platform + " " + msg);
                    }
                });
    }

    public void aasinfo() {
        // Always reports code 0; the Bundle returned by getaasinfo is printed key by key.
        print("getaasinfo", 0, PDManager.getInstance().getaasinfo());
    }

    public void welcome() {
        // Both values come from the last login Bundle, so before any login they are null.
        PDManager.getInstance().showWelcomeToast(lastLogin.getString("account_type"), lastLogin.getString("nickname"));
    }

    public void floatwindow() {
        PDManager.getInstance().showFloatWindow(this);
    }

    public void review() {
        PDManager.getInstance().callStoreReview(this);
    }

    public void roleinfo() {
        PDGanmeInfo role = new PDGanmeInfo();
        role.setServerId("1");
        role.setServerName("一区");
        role.setRoleId("1001");
        role.setRoleLevel("10");
        role.setRolename("勇者");
        PDManager.getInstance().updateUserInfo(role, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calls the platform's own handling first and then passes every result to the SDK, so SDK
        // flows started from this activity can see what came back.
        PDManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
