/*
 * Exercises the user centre end to end against the server that SdkTestSupport starts. logIn
 * registers a fresh email account through PDRegisterRequest and signs in with it through the
 * account-login dialog. usercenter called with a Bundle opens the centre dialog, and called
 * without one starts the web page. A password change is checked both by its toasts and by logging
 * in again directly with PDLoginRequest. logIn must run before the centre is opened, and
 * changePasswordDialog expects the centre to be showing already.
 */
package com.obvanix.pd;

import static com.obvanix.pd.SdkTestSupport.dialog;
import static com.obvanix.pd.SdkTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.SdkTestSupport.Answer;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.UI.FloatWindows.PDFloatWebActivity;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.httpResquest.PDRegisterRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 19 and 22: the user centre (content 1003 and the web page), change password, the float ball on logout.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Each test that logs in registers this same address again after setUp has started
     * SdkTestSupport anew.
     */
    private static final String EMAIL = "a@b.com";
    private SdkTestSupport sdk;

    @Before
    public void setUp() throws Exception {
        sdk = SdkTestSupport.start("test-app");
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    /**
     * Runs pending main-thread work such as fragment transactions and dialog shows, so later
     * lookups by tag find them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers EMAIL with password secret1 and logs in with it through the account-login dialog. */
    private void logIn() {
        Answer<HttpMoudleBase> register = new Answer<>();
        PDRegisterRequest.PDRegistByEmailAndSendEmail(sdk.activity, EMAIL, "secret1", register);
        // await blocks until the callback arrives, and registration must have succeeded before the
        // login dialog can accept these credentials.
        assertTrue(register.await().ok);
        // Starting login with a Bundle opens the SDK activity, and sdk.openSdk() supplies that
        // PDSDKMainActivity so its dialogs can be reached.
        PDManager.getInstance().login(sdk.activity, new Bundle());
        PDSDKMainActivity act = sdk.openSdk();
        // Tapping the account entry on the main dialog leads to PDSDKLoginFragment, which is found
        // only after the idle below.
        view(dialog(act, "PDSDKMainFragment"), "pd_sdk_main_account").performClick();
        idle();
        DialogFragment login = dialog(act, "PDSDKLoginFragment");
        ((TextView) view(login, "pd_sdk_login_account")).setText(EMAIL);
        ((TextView) view(login, "pd_sdk_login_password")).setText("secret1");
        view(login, "pd_sdk_login_button").performClick();
        // The login finishes asynchronously, so waitFor polls until the SDK has reported a "login"
        // result, and code 0 marks success.
        sdk.waitFor(() -> sdk.last("login") != null);
        assertEquals(0, sdk.last("login").code);
    }

    /** Opens the user centre (content 1003) and from it the change-password dialog. */
    private DialogFragment changePasswordDialog(PDSDKMainActivity act) {
        DialogFragment centre = dialog(act, "PDSDKUserCenterFragment");
        view(centre, "pd_sdk_user_center_change_password").performClick();
        idle();
        // Tapping the centre's change-password entry and idling brings up the change dialog under
        // its own tag.
        return dialog(act, "PDSDKChangePasswordFragment");
    }

    private static void type(DialogFragment change, String oldPassword, String newPassword) {
        ((TextView) view(change, "pd_sdk_change_password_old")).setText(oldPassword);
        ((TextView) view(change, "pd_sdk_change_password_new")).setText(newPassword);
        view(change, "pd_sdk_change_password_confirm").performClick();
    }

    private boolean passwordLogsIn(String password) {
        PDLoginRequestBean bean = new PDLoginRequestBean();
        bean.setAccount(EMAIL);
        bean.setPassword(password);
        Answer<HttpMoudleBase> answer = new Answer<>();
        // Logs in directly, without any dialog and with null as the first argument, to see which
        // password the server now accepts.
        PDLoginRequest.PDLogin(null, sdk.activity, bean, answer);
        return answer.await().ok;
    }

    @Test
    public void userCentreShowsTheAccountIgnoresBackAndChangesThePassword() {
        logIn();
        PDManager.getInstance().usercenter(sdk.activity, new Bundle());
        PDSDKMainActivity act = sdk.openSdk();
        DialogFragment centre = dialog(act, "PDSDKUserCenterFragment");
        assertEquals(EMAIL, ((TextView) view(centre, "pd_sdk_user_center_account")).getText().toString());
        // Both the dialog's back press and the activity's back press are tried, yet the centre
        // stays up and the activity does not finish.
        centre.getDialog().onBackPressed();
        act.onBackPressed();
        idle();
        assertTrue(centre.getDialog().isShowing());
        assertFalse(act.isFinishing());

        type(changePasswordDialog(act), "secret1", "newpass1");
        // After the success toast and an idle, the centre comes back as a new fragment instance,
        // which assertNotSame proves.
        sdk.waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        DialogFragment back = dialog(act, "PDSDKUserCenterFragment");
        assertNotSame(centre, back);
        assertTrue(back.getDialog().isShowing());
        // The new password logs in and the old one no longer does, so the change reached the
        // server.
        assertTrue(passwordLogsIn("newpass1"));
        assertFalse(passwordLogsIn("secret1"));
    }

    @Test
    public void emptyFieldsAWrongOldPasswordAndNoNetworkAreRefused() {
        logIn();
        PDManager.getInstance().usercenter(sdk.activity, new Bundle());
        PDSDKMainActivity act = sdk.openSdk();
        DialogFragment change = changePasswordDialog(act);
        // An empty old password and then an empty new password each give their own toast, and no
        // loading dialog appears, so neither attempt is sent.
        type(change, "", "newpass1");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(change, "secret1", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(act, "PDLoadingDialogFragment"));

        // A wrong old password does reach the server: the refusal toast appears, the loading
        // dialog is gone, the change dialog stays open, and secret1 still logs in.
        type(change, "wrong1", "newpass1");
        sdk.waitFor(() -> "验证码或原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertNull(dialog(act, "PDLoadingDialogFragment"));
        assertTrue(change.getDialog().isShowing());
        assertTrue(passwordLogsIn("secret1"));

        // With no active network, the toast appears after a single idle without waitFor, so the
        // refusal happens before any request is made.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(change, "secret1", "newpass1");
        idle();
        assertEquals("网络未连接，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(act, "PDLoadingDialogFragment"));
    }

    @Test
    public void webUserCentreOpensTheServersPageForTheLoggedInAccount() {
        logIn();
        // Called without a Bundle, usercenter starts PDFloatWebActivity, and the test builds it
        // from the captured intent because Robolectric does not launch it.
        PDManager.getInstance().usercenter(sdk.activity);
        PDFloatWebActivity web = Robolectric.buildActivity(PDFloatWebActivity.class,
                shadowOf(sdk.activity).getNextStartedActivity()).setup().get();
        // The WebView is taken as the first child of the web activity's content view.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        Bundle login = sdk.last("login").data;
        assertEquals("http://127.0.0.1:" + sdk.server.port() + "/html/usercenter.html?userid=" + login.getString("userid")
                + "&token=" + login.getString("token"), url);
    }

    @Test
    public void logoutHidesTheFloatBall() {
        // No login is needed here, since only the ball's removal and the "logout" result code are
        // checked.
        ViewGroup content = sdk.activity.findViewById(android.R.id.content);
        PDManager.getInstance().showFloatWindow(sdk.activity);
        assertEquals(1, content.getChildCount());
        PDManager.getInstance().logout(sdk.activity);
        assertEquals(0, content.getChildCount());
        assertEquals(0, sdk.last("logout").code);
    }
}
