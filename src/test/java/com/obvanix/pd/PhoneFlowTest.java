/*
 * Exercises the account flows that end in a login callback. Each test opens the SDK with
 * PDManager.login, walks the dialogs by fragment tag and view id name, and reads verification
 * codes straight from the server. It then checks the recorded callback, the saved account list and
 * that the SDK activity finishes. Dialogs appear only after server answers arrive on the main
 * looper, so every step waits through await or waitFor before touching views. passwordLogin calls
 * the login request directly, without the UI, to prove which password the server now accepts.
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

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.SdkTestSupport.Answer;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.httpResquest.PDRegisterRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Phone-code login, registration by phone and by e-mail, password retrieval and one-key login, from
 * PDManager.login through the SDK's dialogs, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneFlowTest {

    /**
     * Eleven digits: the main dialog's field shows them grouped as 138 0000 0000, while the SMS
     * screen, the server and the callback use the bare digits.
     */
    private static final String PHONE = "13800000000";
    /**
     * A valid address for the e-mail register and retrieve flows; the shorter "a@b" is the form
     * that gets refused.
     */
    private static final String EMAIL = "a@b.com";
    private SdkTestSupport sdk;
    /**
     * The SDK activity of the current flow, set by login() or reassigned when a second login is
     * opened; await and every dialog lookup read it, so it must be set first.
     */
    private PDSDKMainActivity act;

    @Before
    public void setUp() throws Exception {
        sdk = SdkTestSupport.start("test-app");
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    private DialogFragment login() {
        PDManager.getInstance().login(sdk.activity, new Bundle());
        act = sdk.openSdk();
        return await("PDSDKMainFragment");
    }

    private DialogFragment await(String tag) {
        // A fragment can be added before its Dialog exists or is shown, so all three checks must
        // hold; looking up views any earlier would hit a null dialog.
        waitFor(() -> dialog(act, tag) != null && dialog(act, tag).getDialog() != null && dialog(act, tag).getDialog().isShowing());
        return dialog(act, tag);
    }

    private static void click(DialogFragment dialog, String idName) {
        view(dialog, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView field(DialogFragment dialog, String idName) {
        return (TextView) view(dialog, idName);
    }

    private static void refused(String toast) {
        // Waits instead of asserting at once, because the refusal toast may come from a server
        // answer that is still on its way.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The SMS screen: waits for the code the server sent to who, types it and gives it back. */
    private String typeCode(String who) {
        DialogFragment sms = await("PDSDKSmsCodeVerifyFragment");
        // The server records the code only once the send request reaches it, so this waits rather
        // than reading it at once.
        waitFor(() -> sdk.server.codeFor(who) != null);
        String code = sdk.server.codeFor(who);
        // No confirm click follows; callers go straight to waiting for the login result once the
        // full code is typed.
        field(sms, "pd_sdk_sms_code_input").setText(code);
        return code;
    }

    private void loggedIn(String account, String accountType) {
        // Checks a finished login: SUCCESS, the account id and type in the callback bundle, the
        // account at the head of getAccList(5), and a finishing activity.
        waitFor(() -> sdk.last("login") != null);
        assertEquals(ResultCode.RESULT_CODE_SUCCESS, sdk.last("login").code);
        assertEquals(account, sdk.last("login").data.getString("account_id"));
        assertEquals(accountType, sdk.last("login").data.getString("account_type"));
        assertEquals(account, PDDBManager.getInstance().getmPddbMaster().getAccList(5).get(0).getmAcc());
        assertTrue(act.isFinishing());
    }

    private Answer<HttpMoudleBase> passwordLogin(String account, String password) {
        PDLoginRequestBean bean = new PDLoginRequestBean();
        bean.setAccount(account);
        bean.setPassword(password);
        Answer<HttpMoudleBase> answer = new Answer<>();
        // A direct request with null as its first argument, so no dialog is involved; await blocks
        // until the listener records the answer.
        PDLoginRequest.PDLogin(null, sdk.activity, bean, answer);
        return answer.await();
    }

    @Test
    public void phoneCodeLoginFromTheMainDialogsNumberField() {
        DialogFragment main = login();
        EditText phone = (EditText) view(main, "pd_sdk_main_phone");
        // Seven digits is too short: the code button only toasts, and no SMS screen is added.
        phone.setText("1380000");
        click(main, "pd_sdk_main_get_code");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(act, "PDSDKSmsCodeVerifyFragment"));

        phone.setText("");
        // Appending one character at a time lets the field's formatting run on each change,
        // producing the spaced form checked next.
        for (char c : PHONE.toCharArray()) {
            phone.append(String.valueOf(c));
        }
        assertEquals("138 0000 0000", phone.getText().toString());
        click(main, "pd_sdk_main_get_code");
        String code = typeCode(PHONE);
        DialogFragment sms = dialog(act, "PDSDKSmsCodeVerifyFragment");
        assertEquals(PHONE, field(sms, "pd_sdk_sms_code_account").getText().toString());
        // The sixth code box shows the code's last character; for example, code 482913 gives 3 in
        // box 6.
        assertEquals(code.substring(5), field(sms, "pd_sdk_sms_code_6").getText().toString());
        loggedIn(PHONE, "phone_acc_type");
    }

    @Test
    public void phoneCodeDialogOfAccountLoginRefusesAWrongCodeThenLogsIn() {
        click(login(), "pd_sdk_main_account");
        click(await("PDSDKLoginFragment"), "pd_sdk_login_phone_code");
        DialogFragment dialog = await("PDSDKPhoneCodeLoginFragment");
        field(dialog, "pd_sdk_phone_code_login_phone").setText(PHONE);
        click(dialog, "pd_sdk_phone_code_login_login");
        // A login without a code is refused before any request is made.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        click(dialog, "pd_sdk_phone_code_login_get_code");
        waitFor(() -> sdk.server.codeFor(PHONE) != null);
        refused("验证码已发送");
        // After a send, the get-code button stays disabled.
        assertFalse(view(dialog, "pd_sdk_phone_code_login_get_code").isEnabled());
        String code = sdk.server.codeFor(PHONE);
        // Picks a code certain to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        field(dialog, "pd_sdk_phone_code_login_code").setText(code.equals("000000") ? "111111" : "000000");
        click(dialog, "pd_sdk_phone_code_login_login");
        refused("验证码错误");
        assertNull(sdk.last("login"));
        // A wrong code leaves no login result, and the dialog stays open for another try.
        assertTrue(dialog.getDialog().isShowing());

        field(dialog, "pd_sdk_phone_code_login_code").setText(code);
        click(dialog, "pd_sdk_phone_code_login_login");
        loggedIn(PHONE, "phone_acc_type");
    }

    @Test
    public void registerByPhoneThenLogsInWithTheNewPassword() {
        click(login(), "pd_sdk_main_register");
        click(await("PDSDKRegistFragment"), "pd_sdk_regist_by_phone");
        DialogFragment form = await("PDSDKRegisterByPhoneFragment");
        // Four digits fail the phone check before any code is sent.
        field(form, "pd_sdk_register_phone_phone").setText("1234");
        field(form, "pd_sdk_register_phone_password").setText("secret1");
        click(form, "pd_sdk_register_phone_get_code");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(act, "PDSDKSmsCodeVerifyFragment"));

        field(form, "pd_sdk_register_phone_phone").setText(PHONE);
        click(form, "pd_sdk_register_phone_get_code");
        typeCode(PHONE);
        // After the code, registration opens the auto-login dialog with content type 1006, which
        // completes the login with no further input.
        assertEquals(1006, await("PDSDKAutoLoginFragment").getArguments().getInt("content_type"));
        loggedIn(PHONE, "phone_acc_type");
        // A password login with the password chosen at registration proves the server stored it.
        assertTrue(passwordLogin(PHONE, "secret1").ok);
    }

    @Test
    public void registerByEmailRefusesAnInvalidAddressThenLogsIn() {
        click(login(), "pd_sdk_main_register");
        click(await("PDSDKRegistFragment"), "pd_sdk_regist_by_email");
        DialogFragment form = await("PDSDKRegisterByEmailFragment");
        field(form, "pd_sdk_register_email_email").setText("a@b");
        field(form, "pd_sdk_register_email_password").setText("secret1");
        click(form, "pd_sdk_register_email_regist");
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        // The refused address was never registered, so a password login for it fails.
        assertFalse(passwordLogin("a@b", "secret1").ok);

        field(form, "pd_sdk_register_email_email").setText(EMAIL);
        click(form, "pd_sdk_register_email_regist");
        // E-mail registration needs no code: the auto-login dialog opens directly, with content
        // type 1007.
        assertEquals(1007, await("PDSDKAutoLoginFragment").getArguments().getInt("content_type"));
        loggedIn(EMAIL, "email_acc_type");
    }

    @Test
    public void retrievePasswordResetsItAndLogsInWithTheNewOne() {
        Answer<HttpMoudleBase> registered = new Answer<>();
        // Registers the address directly through the request, so the reset has an existing account
        // with password secret1.
        PDRegisterRequest.PDRegistByEmailAndSendEmail(sdk.activity, EMAIL, "secret1", registered);
        assertTrue(registered.await().ok);
        click(login(), "pd_sdk_main_account");
        click(await("PDSDKLoginFragment"), "pd_sdk_login_forget");
        DialogFragment form = await("PDSDKRetrievePasswordFragment");
        // "abc" is neither a phone number nor an e-mail address, so the code request is refused
        // and no SMS screen opens.
        field(form, "pd_sdk_retrieve_account").setText("abc");
        field(form, "pd_sdk_retrieve_password").setText("newpass2");
        click(form, "pd_sdk_retrieve_get_code");
        assertEquals("请输入正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(act, "PDSDKSmsCodeVerifyFragment"));

        field(form, "pd_sdk_retrieve_account").setText(EMAIL);
        click(form, "pd_sdk_retrieve_get_code");
        // The server files the code for an e-mail account under the address, just as it files a
        // phone code under the number.
        typeCode(EMAIL);
        assertEquals(1008, await("PDSDKAutoLoginFragment").getArguments().getInt("content_type"));
        loggedIn(EMAIL, "email_acc_type");
        // After the reset, the old password is refused with code 10112102 and the new one works.
        assertEquals(10112102, passwordLogin(EMAIL, "secret1").code);
        assertTrue(passwordLogin(EMAIL, "newpass2").ok);
    }

    @Test
    public void oneKeyLoginExchangesTheNumberTokenAndLogsIn() {
        DialogFragment main = login();
        // Gives the device a line number, which the one-key login exchanges for a login; the next
        // test clicks without one.
        shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13912345678");
        click(main, "pd_sdk_main_onekey");
        loggedIn("13912345678", "phone_acc_type");
        // Success also removes the loading dialog.
        assertNull(dialog(act, "PDLoadingDialogFragment"));
    }

    @Test
    public void oneKeyLoginFailureHidesTheLoadingOnTheMainDialogAndTheList() {
        // No line number is set here, so one-key login on the main dialog fails and removes its
        // loading dialog.
        click(login(), "pd_sdk_main_onekey");
        assertNull(dialog(act, "PDLoadingDialogFragment"));

        // A stored account makes the next login open the account-list dialog
        // PDSDKLoginFragmentSpinner instead of the main one.
        PDDBManager.getInstance().login(EMAIL, "token-1", "10001", "ACCOUNT", "email_acc_type");
        PDManager.getInstance().login(sdk.activity, new Bundle());
        // A new SDK activity, so act must be reassigned before await looks up the list dialog.
        act = sdk.openSdk();
        click(await("PDSDKLoginFragmentSpinner"), "pd_sdk_spinner_onekey");
        assertNull(dialog(act, "PDLoadingDialogFragment"));
        // with a number but no network, the exchange fails and hides the loading too
        shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13912345678");
        // Removing the active network makes the number exchange fail even though a number is now
        // set.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(await("PDSDKLoginFragmentSpinner"), "pd_sdk_spinner_onekey");
        assertNull(dialog(act, "PDLoadingDialogFragment"));
        // Neither failure produced a login callback.
        assertNull(sdk.last("login"));
    }
}
