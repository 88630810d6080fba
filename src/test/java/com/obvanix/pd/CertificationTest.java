/*
 * Drives the SDK's real-name screens under Robolectric against the local server that
 * SdkTestSupport starts, and checks the results the SDK reports, read through sdk.last. Each test
 * calls SdkTestSupport.start, directly or through loggedIn, and tearDown stops it, so any new test
 * must assign sdk. Helpers type into and click views found by id name, then idle the main looper
 * so that posted UI work and Toasts exist before the asserts. The login tests end in certifyLogin,
 * and the form tests loop over openCertification and openChangeCertification.
 */
package com.obvanix.pd;

import static com.obvanix.pd.SdkTestSupport.dialog;
import static com.obvanix.pd.SdkTestSupport.view;
import static com.obvanix.pd.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.SdkTestSupport.Answer;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.UI.Base.PDBaseWebActivity;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.utils.AASInnercontants;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.pd.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Real-name certification: during login (the server asks, PDSDKCertificationFragment repeats that
 * login with name + ID), openCertification / openChangeCertification with the minors' notice, and the
 * help pages, as a game runs them against the stand-in server ("realname" in the app key makes it ask).
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /**
     * Both IDs pass the check digit: for each, the weighted sum modulo 11 gives 9, which maps to
     * '3'. MINOR's birth digits make it the minor case.
     */
    private static final String ADULT = "110101199003071233";
    private static final String MINOR = "110101201501011233";
    private SdkTestSupport sdk;

    @After
    public void tearDown() {
        sdk.stop();
    }

    private void register(String email) {
        Answer<HttpMoudleBase> answer = new Answer<>();
        PDRegisterRequest.PDRegistByEmailAndSendEmail(sdk.activity, email, "secret1", answer);
        assertTrue(answer.await().ok);
    }

    /** A registered e-mail account logged in (under a key that asks no real name) and saved as the SDK saves it. */
    private void loggedIn(String email) throws Exception {
        sdk = SdkTestSupport.start("test-app");
        register(email);
        PDLoginRequestBean bean = new PDLoginRequestBean();
        bean.setAccount(email);
        bean.setPassword("secret1");
        Answer<HttpMoudleBase> answer = new Answer<>();
        PDLoginRequest.PDLogin(null, sdk.activity, bean, answer);
        JSONObject data = answer.await().json();
        // Saves the server's token and userid as a local account row and as login info, so the SDK
        // treats this account as logged in.
        PDDBManager.getInstance().login(email, data.getString("token"), data.getString("userid"), "ACCOUNT", "email_acc_type");
    }

    private static void type(DialogFragment dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    private static void click(DialogFragment dialog, String idName) {
        view(dialog, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment await(PDSDKMainActivity act, String tag) {
        // The wait also needs getDialog(), so callers never touch a fragment that has been added
        // but has not yet built its dialog.
        waitFor(() -> dialog(act, tag) != null && dialog(act, tag).getDialog() != null);
        return dialog(act, tag);
    }

    private String text(String name) {
        // Resolves a string resource by name, so the Toast assertions follow whatever text the
        // resources hold.
        return sdk.activity.getString(ResourceUtils.getString(name));
    }

    /** The certification dialog opened with that content_type; a name + adult ID completes the login. */
    private void certifyLogin(PDSDKMainActivity act, int contentType, String account, String accountType) {
        DialogFragment cert = await(act, "PDSDKCertificationFragment");
        // content_type records which login path asked for certification: 1001 in the account-form
        // test, 1016 for the phone code, 1011 for the stored account list and 1002 for auto login.
        assertEquals(contentType, cert.getArguments().getInt("content_type"));
        type(cert, "pd_sdk_certification_name", "张三");
        type(cert, "pd_sdk_certification_cid", ADULT);
        click(cert, "pd_sdk_certification_confirm");
        // The login result arrives asynchronously after the retried request, hence the wait.
        waitFor(() -> sdk.last("login") != null);
        assertEquals(ResultCode.RESULT_CODE_SUCCESS, sdk.last("login").code);
        assertEquals(account, sdk.last("login").data.getString("account_id"));
        assertEquals(accountType, sdk.last("login").data.getString("account_type"));
        assertEquals("1", AASInnercontants.isRealName);
        // A finishing activity shows that the SDK screen closed itself after reporting success.
        assertTrue(act.isFinishing());
    }

    @Test
    public void accountLoginAsksRealNameRefusesBadInputAndRetriesWithIt() throws Exception {
        sdk = SdkTestSupport.start("realname-app");
        register("a@b.com");
        PDManager.getInstance().login(sdk.activity, new Bundle());
        PDSDKMainActivity act = sdk.openSdk();
        click(dialog(act, "PDSDKMainFragment"), "pd_sdk_main_account");
        DialogFragment login = await(act, "PDSDKLoginFragment");
        type(login, "pd_sdk_login_account", "a@b.com");
        type(login, "pd_sdk_login_password", "secret1");
        click(login, "pd_sdk_login_button");
        DialogFragment cert = await(act, "PDSDKCertificationFragment");
        // No loading dialog remains once the certification dialog is up, so the first login
        // request's loading dialog was dismissed.
        assertNull(dialog(act, "PDLoadingDialogFragment"));
        // empty name, then a malformed ID: the code's message, and no request (no loading dialog)
        type(cert, "pd_sdk_certification_cid", ADULT);
        click(cert, "pd_sdk_certification_confirm");
        assertEquals(text("pd_sdk_realname_certification_name_null"), ShadowToast.getTextOfLatestToast());
        type(cert, "pd_sdk_certification_name", "张三");
        // This ID differs from ADULT only in its last digit, which no longer matches the check
        // digit 3, so the form rejects it locally.
        type(cert, "pd_sdk_certification_cid", "110101199003071234");
        click(cert, "pd_sdk_certification_confirm");
        assertEquals(text("pd_sdk_realname_certification_cid_null"), ShadowToast.getTextOfLatestToast());
        assertNull(dialog(act, "PDLoadingDialogFragment"));
        assertNull(sdk.last("login"));
        certifyLogin(act, 1001, "a@b.com", "email_acc_type");
    }

    @Test
    public void phoneCodeLoginAsksRealNameAndRetriesWithTheSameCode() throws Exception {
        sdk = SdkTestSupport.start("realname-app");
        PDManager.getInstance().login(sdk.activity, new Bundle());
        PDSDKMainActivity act = sdk.openSdk();
        DialogFragment main = dialog(act, "PDSDKMainFragment");
        type(main, "pd_sdk_main_phone", "13800000000");
        click(main, "pd_sdk_main_get_code");
        // codeFor returns the code the local server issued for that number, and null until the
        // send request has arrived.
        waitFor(() -> sdk.server.codeFor("13800000000") != null);
        // The code is only typed, never confirmed with a click. The login is expected to start
        // from the input itself, and the retry after certification reuses the same code.
        type(await(act, "PDSDKSmsCodeVerifyFragment"), "pd_sdk_sms_code_input", sdk.server.codeFor("13800000000"));
        certifyLogin(act, 1016, "13800000000", "phone_acc_type");
    }

    @Test
    public void storedAccountListLoginAsksRealNameWithContentType1011() throws Exception {
        loggedIn("s@b.com");
        // Switching the key after loggedIn makes the next login ask for a real name while the
        // stored account stays.
        sdk.info.setAppKey("realname-app");
        PDManager.getInstance().login(sdk.activity, new Bundle());
        PDSDKMainActivity act = sdk.openSdk();
        // With an account stored, the SDK shows the account-list fragment, and its login button
        // logs in that stored account.
        click(dialog(act, "PDSDKLoginFragmentSpinner"), "pd_sdk_spinner_login");
        certifyLogin(act, 1011, "s@b.com", "email_acc_type");
    }

    @Test
    public void autoLoginAsksRealNameWithContentType1002AndTheStoredToken() throws Exception {
        loggedIn("s@b.com");
        sdk.info.setAppKey("realname-app");
        // Auto login needs no click: the SDK logs in with the stored token as soon as it opens.
        sdk.info.setbAutoLogin(true);
        PDManager.getInstance().login(sdk.activity, new Bundle());
        PDSDKMainActivity act = sdk.openSdk();
        // In the fragment arguments, login_type is 1 in this auto-login case, alongside
        // content_type 1002.
        assertEquals(1, await(act, "PDSDKCertificationFragment").getArguments().getInt("login_type"));
        certifyLogin(act, 1002, "s@b.com", "email_acc_type");
    }

    private PDSDKMainActivity openForm(boolean change) {
        // change selects the change-certification entry point; either call starts the SDK activity
        // that openSdk then returns.
        if (change) {
            PDManager.getInstance().openChangeCertification(sdk.activity);
        } else {
            PDManager.getInstance().openCertification(sdk.activity);
        }
        return sdk.openSdk();
    }

    private static String form(boolean change) {
        return change ? "PDSDKAASChangeCertificationFragment" : "PDSDKAASCertificationFragment";
    }

    private static void fill(DialogFragment form, String name, String cid) {
        type(form, "pd_sdk_aas_name", name);
        type(form, "pd_sdk_aas_cid", cid);
        click(form, "pd_sdk_aas_confirm");
    }

    private SdkTestSupport.Result certification() {
        waitFor(() -> sdk.last("certification") != null);
        SdkTestSupport.Result result = sdk.last("certification");
        // Clearing the results makes the next loop pass wait for its own report instead of finding
        // this one.
        sdk.results.clear();
        return result;
    }

    @Test
    public void anAdultIsCertifiedStoredAndReported() throws Exception {
        loggedIn("c@b.com");
        // Both form variants run in turn on the same logged-in account, so the second pass
        // certifies again after the first has stored real-name data.
        for (boolean change : new boolean[]{false, true}) {
            PDSDKMainActivity act = openForm(change);
            DialogFragment form = dialog(act, form(change));
            // This is the same last-digit mismatch as in the login test; this form shows its own
            // aas message.
            fill(form, "张三", "110101199003071234");
            assertEquals(text("pd_sdk_aas_realname_certification_cid_null"), ShadowToast.getTextOfLatestToast());
            fill(form, "张三", ADULT);
            assertEquals(ResultCode.RESULT_CODE_SUCCESS, certification().code);
            assertEquals("1", SPUtils.getLoginInfoSP("pdsdk_logininfo_isRealName"));
            // The stored ID keeps the first six and the last four digits with eight asterisks
            // between them: 6 + 8 + 4 = 18 characters.
            assertEquals("110101********1233", SPUtils.getLoginInfoSP("pdsdk_logininfo_idcard"));
            assertFalse(SPUtils.getLoginInfoSP("pdsdk_logininfo_id_token").isEmpty());
            assertTrue(act.isFinishing());
        }
    }

    @Test
    public void cancelReportsCancelAndCloses() throws Exception {
        loggedIn("c@b.com");
        for (boolean change : new boolean[]{false, true}) {
            PDSDKMainActivity act = openForm(change);
            // Cancel needs no input; it reports cancel and closes straight away.
            click(dialog(act, form(change)), "pd_sdk_aas_cancel");
            assertEquals(ResultCode.RESULT_CODE_CANCEL, certification().code);
            assertTrue(act.isFinishing());
        }
    }

    @Test
    public void aMinorConfirmsTheNoticeFirstAndBackReturnsToTheForm() throws Exception {
        loggedIn("m@b.com");
        for (boolean change : new boolean[]{false, true}) {
            PDSDKMainActivity act = openForm(change);
            DialogFragment form = dialog(act, form(change));
            fill(form, "李四", MINOR);
            DialogFragment notice = await(act, "PDSDKAdultnoticeFragment");
            // aas_type carries which form opened the notice: "1" for the change form and "0" for
            // the plain one.
            assertEquals(change ? "1" : "0", notice.getArguments().getString("aas_type"));
            click(notice, "pd_sdk_adultnotice_back");
            assertNull(dialog(act, "PDSDKAdultnoticeFragment"));
            // Back removes only the notice: the form is still showing, and no result has been
            // reported yet.
            assertTrue(form.getDialog().isShowing());
            assertNull(sdk.last("certification"));
            // Confirming again reopens the notice, and only its confirm button sends the
            // certification.
            click(form, "pd_sdk_aas_confirm");
            click(await(act, "PDSDKAdultnoticeFragment"), "pd_sdk_adultnotice_confirm");
            assertEquals(ResultCode.RESULT_CODE_SUCCESS, certification().code);
            assertEquals("1", SPUtils.getLoginInfoSP("pdsdk_logininfo_isRealName"));
            assertTrue(act.isFinishing());
        }
    }

    @Test
    public void aServerRefusalReachesTheGameAsErrorMessage() throws Exception {
        loggedIn("r@b.com");
        // An expired stored token makes the server refuse every certification request, for both
        // ages and both forms.
        SPUtils.updateLoginInfoSP("pdsdk_logininfo_token", "expired");
        for (String cid : new String[]{ADULT, MINOR}) {
            for (boolean change : new boolean[]{false, true}) {
                PDSDKMainActivity act = openForm(change);
                fill(dialog(act, form(change)), "张三", cid);
                if (cid.equals(MINOR)) {
                    click(await(act, "PDSDKAdultnoticeFragment"), "pd_sdk_adultnotice_confirm");
                }
                SdkTestSupport.Result result = certification();
                assertEquals(ResultCode.RESULT_CODE_FAIL, result.code);
                // The game receives the server's own message text in errorMessage.
                assertEquals("登录已失效，请重新登录", result.data.getString("errorMessage"));
                // On failure the SDK screen stays open, unlike after success or cancel.
                assertFalse(act.isFinishing());
            }
        }
    }

    @Test
    public void helpLinksOpenTheServersPagesInTheWebActivity() throws Exception {
        loggedIn("w@b.com");
        for (boolean change : new boolean[]{false, true}) {
            PDSDKMainActivity act = openForm(change);
            for (String[] link : new String[][]{{"pd_sdk_aas_rna_help", "rnaHelp"}, {"pd_sdk_aas_other_certificate", "otherCertificate"}}) {
                click(dialog(act, form(change)), link[0]);
                // Each click starts one activity; getNextStartedActivity takes that intent off the
                // queue, so each link reads its own intent.
                Intent started = shadowOf(act).getNextStartedActivity();
                // Building the web activity from the captured intent loads the page as the SDK
                // would show it.
                PDBaseWebActivity web = Robolectric.buildActivity(PDBaseWebActivity.class, started).setup().get();
                // The pages come from the local server's /html/ path and are named after the link:
                // rnaHelp and otherCertificate.
                String url = "http://127.0.0.1:" + sdk.server.port() + "/html/" + link[1] + ".html";
                WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
                assertEquals(url, shadowOf(page).getLastLoadedUrl());
            }
        }
    }
}
