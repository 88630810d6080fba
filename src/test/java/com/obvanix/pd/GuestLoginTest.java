/*
 * Drives guest login end to end under Robolectric. Each test starts SdkTestSupport with an app key
 * that selects the server's answers, calls login to open the SDK activity, and then clicks through
 * dialog fragments found by tag, with views found by id name. The helpers all read the activity
 * held in act, so login must run before any click, text or type call. Results sent to the game
 * collect in sdk.results, and awaitLogin is given the count already expected. This is one in the
 * first login because start has already recorded init.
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

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.httpResquest.PDRegisterRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Guest login (job 6) from PDManager.login and the main dialog's guest button, against the stand-in
 * server: the guest confirm dialog, the temporary account, activation, and the server's guest codes
 * (10111106 forbidden, 10111107 register first, 10111108 real name).
 */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

    private static final String NAME = "张三";
    private static final String ID_NO = "11010519491231002X";

    private SdkTestSupport sdk;
    private PDSDKMainActivity act;

    @After
    public void tearDown() {
        // Runs after every test to stop what that test's start call set up, including the server
        // it answered from.
        sdk.stop();
    }

    /** The game calls login; the SDK screen opens (the main dialog when nothing is stored). */
    private void login() {
        // An empty Bundle passes no login options; openSdk returns the SDK activity that this call
        // started, and every helper below works on it through act.
        PDManager.getInstance().login(sdk.activity, new Bundle());
        act = sdk.openSdk();
    }

    private DialogFragment shown(String tag) {
        // Polls until the fragment for this tag exists and its dialog is created and showing, so a
        // click never lands on a dialog still being built or already dismissed.
        waitFor(() -> dialog(act, tag) != null && dialog(act, tag).getDialog() != null
                && dialog(act, tag).getDialog().isShowing());
        return dialog(act, tag);
    }

    private void click(String tag, String id) {
        view(shown(tag), id).performClick();
        // Idling the main looper runs work the click posted, such as a dialog swap, before the
        // test reads the screen again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(String tag, String id) {
        return ((TextView) view(shown(tag), id)).getText().toString();
    }

    private void type(String tag, String id, String value) {
        ((TextView) view(shown(tag), id)).setText(value);
    }

    private void certify() {
        type("PDSDKCertificationFragment", "pd_sdk_certification_name", NAME);
        type("PDSDKCertificationFragment", "pd_sdk_certification_cid", ID_NO);
        click("PDSDKCertificationFragment", "pd_sdk_certification_confirm");
    }

    /**
     * The wait also needs a login result to exist, so the return is never null. In the first test
     * results hold only init, so awaitLogin(1) returns on the first login and awaitLogin(2) on the
     * second.
     */
    private SdkTestSupport.Result awaitLogin(int before) {
        waitFor(() -> sdk.results.size() > before && sdk.last("login") != null);
        return sdk.last("login");
    }

    @Test
    public void firstGuestRegistersThroughConfirmThenSameDeviceGetsSameGuest() throws Exception {
        sdk = SdkTestSupport.start("test-app");
        login();
        click("PDSDKMainFragment", "pd_sdk_main_guest");
        // Save-and-enter registers a new guest for this device and opens the temporary-account
        // dialog with its id and code.
        click("PDSDKGuestConfirmFragment", "pd_sdk_guest_confirm_save_enter");
        String id = text("PDSDKLookTemporaryAccount", "pd_sdk_temporary_account_id");
        assertFalse(text("PDSDKLookTemporaryAccount", "pd_sdk_temporary_account_code").isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("账号图片"));
        click("PDSDKLookTemporaryAccount", "pd_sdk_temporary_account_login");
        SdkTestSupport.Result first = awaitLogin(1);
        assertEquals(ResultCode.RESULT_CODE_SUCCESS, first.code);
        // The id shown in the dialog comes back as both userid and account_id, and the stored
        // login row keeps the guest account type.
        assertEquals(id, first.data.getString("userid"));
        assertEquals(id, first.data.getString("account_id"));
        assertEquals("guest_acc_type", first.data.getString("account_type"));
        assertEquals("guest_acc_type", PDDBManager.getInstance().getLoginAcc().getAccountType());

        // A guest is stored now: the list, switch account, and the guest button logs in directly.
        login();
        // With a guest stored, the list dialog opens first, and switch leads back to the main
        // dialog.
        click("PDSDKLoginFragmentSpinner", "pd_sdk_spinner_switch");
        click("PDSDKMainFragment", "pd_sdk_main_guest");
        SdkTestSupport.Result second = awaitLogin(2);
        assertEquals(ResultCode.RESULT_CODE_SUCCESS, second.code);
        assertEquals(id, second.data.getString("userid"));
        assertEquals(id, second.data.getString("account_id"));
        // The tokens differ, so the second login is a fresh server login of the same guest id.
        assertFalse(first.data.getString("token").equals(second.data.getString("token")));
        // No confirm dialog was ever created, so a stored guest skips confirmation.
        assertNull(dialog(act, "PDSDKGuestConfirmFragment"));
    }

    @Test
    public void activationLogsInAnExistingGuestByIdAndCode() throws Exception {
        sdk = SdkTestSupport.start("test-app");
        login();
        SdkTestSupport.Answer<HttpMoudleBase> made = new SdkTestSupport.Answer<>();
        // Creates a guest directly through the request class; its JSON holds the id and code used
        // for activation below.
        PDRegisterRequest.RegistByDevice(act, new PDRegistRequestBean(), made);
        JSONObject guest = made.await().json();
        click("PDSDKMainFragment", "pd_sdk_main_guest");
        click("PDSDKGuestConfirmFragment", "pd_sdk_guest_confirm_activation");

        // back closes the activation dialog only
        DialogFragment activation = shown("PDActivationFragment");
        activation.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Back removed only the activation fragment, and the confirm dialog underneath can reopen
        // it.
        assertNull(dialog(act, "PDActivationFragment"));
        click("PDSDKGuestConfirmFragment", "pd_sdk_guest_confirm_activation");

        click("PDActivationFragment", "pd_sdk_activation_confirm");
        // With both fields empty the confirm is refused locally, with a toast asking for the guest
        // id and code.
        assertEquals("请输入游客账号ID和识别码", ShadowToast.getTextOfLatestToast());
        type("PDActivationFragment", "pd_sdk_activation_id", guest.getString("id"));
        type("PDActivationFragment", "pd_sdk_activation_code", "WRONG123");
        click("PDActivationFragment", "pd_sdk_activation_confirm");
        // A wrong code is refused by the server, and the activation dialog stays open for another
        // try.
        waitFor(() -> "游客账号或识别码错误".equals(ShadowToast.getTextOfLatestToast()));
        shown("PDActivationFragment");

        type("PDActivationFragment", "pd_sdk_activation_code", guest.getString("code"));
        click("PDActivationFragment", "pd_sdk_activation_confirm");
        // The right id and code lead to the temporary-account dialog for that same guest.
        assertEquals(guest.getString("id"), text("PDSDKLookTemporaryAccount", "pd_sdk_temporary_account_id"));
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        click("PDSDKLookTemporaryAccount", "pd_sdk_temporary_account_login");
        SdkTestSupport.Result result = awaitLogin(1);
        assertEquals(ResultCode.RESULT_CODE_SUCCESS, result.code);
        assertEquals(guest.getString("id"), result.data.getString("userid"));
    }

    @Test
    public void certificationGuestBranchAsksToRegisterFirstThenRealNameCompletesIt() throws Exception {
        // With the realname-app key the server gives the 10111107 and 10111108 answers traced
        // below.
        sdk = SdkTestSupport.start("realname-app");
        login();
        // name + ID for a device without a guest: 10111107 -> the guest confirm dialog
        act.changeDialogFragment("PDSDKCertificationFragment", new Bundle());
        certify();
        shown("PDSDKGuestConfirmFragment");
        // Waiting for the old certification fragment to go makes the next certify call type into a
        // newly opened one.
        waitFor(() -> dialog(act, "PDSDKCertificationFragment") == null);

        // registering an uncertified guest: 10111108 -> certification, then the certified guest logs in
        click("PDSDKGuestConfirmFragment", "pd_sdk_guest_confirm_enter");
        certify();
        // Certifying here completes the guest registration, and the login is reported as a guest.
        SdkTestSupport.Result result = awaitLogin(1);
        assertEquals(ResultCode.RESULT_CODE_SUCCESS, result.code);
        assertEquals("guest_acc_type", result.data.getString("account_type"));
    }

    @Test
    public void closedGuestRegistrationShowsTheForbiddenTip() throws Exception {
        // With the noguest-app key the server refuses guest registration with 10111106.
        sdk = SdkTestSupport.start("noguest-app");
        login();
        click("PDSDKMainFragment", "pd_sdk_main_guest");
        click("PDSDKGuestConfirmFragment", "pd_sdk_guest_confirm_enter");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        // The tip is a plain AlertDialog, not a dialog fragment, so it is read through
        // ShadowAlertDialog.
        assertEquals("该设备暂时不能激活游客账号,请使用手机号或其他方式登录", shadowOf(tip).getMessage().toString());
        // The confirm dialog stays up and nothing is reported to the game.
        assertTrue(dialog(act, "PDSDKGuestConfirmFragment").getDialog().isShowing());
        assertNull(sdk.last("login"));
    }

    @Test
    public void refusedTemporaryAccountLoginKeepsTheDialogForRetry() throws Exception {
        sdk = SdkTestSupport.start("test-app");
        login();
        click("PDSDKMainFragment", "pd_sdk_main_guest");
        click("PDSDKGuestConfirmFragment", "pd_sdk_guest_confirm_enter");
        // The server names the account as 游客 followed by the guest id, and freezing it makes the
        // next login of that guest fail.
        sdk.server.freeze("游客" + text("PDSDKLookTemporaryAccount", "pd_sdk_temporary_account_id"));
        click("PDSDKLookTemporaryAccount", "pd_sdk_temporary_account_login");
        waitFor(() -> "账号已被冻结".equals(ShadowToast.getTextOfLatestToast()));
        // The login button is enabled again after the refusal, so the user can retry from the same
        // dialog.
        assertTrue(view(shown("PDSDKLookTemporaryAccount"), "pd_sdk_temporary_account_login").isEnabled());
        assertNull(sdk.last("login"));
    }
}
