/*
 * Runs the account side of the SDK as a game would, through PDManager and the dialogs, with a
 * local server answering. setUp starts SdkTestSupport with test-app before every test. register
 * creates email accounts with password secret1 directly on the server, and accountLogin then signs
 * them in through the dialogs. login opens a new SDK activity on each call. logins counts login
 * results, so a wait compares against the count taken before an action. stored reads the account
 * database, whose first row is the account logged in most recently.
 */
package com.obvanix.pd;

import static com.obvanix.pd.SdkTestSupport.view;
import static com.obvanix.pd.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.SdkTestSupport.Answer;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.UI.FloatWindows.PDTencentCaptchaActivity;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.httpResquest.PDRegisterRequest;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.pd.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Init, the start of login, account login, the stored-account list, auto login, logout and getaasinfo,
 * as a game runs them through PDManager and the user works the dialogs, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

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

    private void register(String email) {
        Answer<HttpMoudleBase> answer = new Answer<>();
        // The test stops at once if the server does not answer ok, so later steps can count on the
        // account existing.
        PDRegisterRequest.PDRegistByEmailAndSendEmail(sdk.activity, email, "secret1", answer);
        assertTrue(answer.await().ok);
    }

    private PDSDKMainActivity login() {
        PDManager.getInstance().login(sdk.activity, new Bundle());
        return sdk.openSdk();
    }

    private int logins() {
        // Only login entries count; results also hold init and logout reports.
        return (int) sdk.results.stream().filter(r -> r.kind.equals("login")).count();
    }

    private static List<PdAccBean> stored() {
        return PDDBManager.getInstance().getmPddbMaster().getAccList(5);
    }

    private static DialogFragment showing(PDSDKMainActivity activity, String tag) {
        DialogFragment dialog = SdkTestSupport.dialog(activity, tag);
        // The check runs at once rather than polling, and the tag becomes the failure message.
        assertTrue(tag, dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog;
    }

    private static void click(DialogFragment dialog, String idName) {
        view(dialog, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(DialogFragment dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    private static void type(DialogFragment dialog, String idName, String value) {
        ((TextView) view(dialog, idName)).setText(value);
    }

    /** The main dialog's 账号登录 (reached through 切换账号 when the stored-account list shows). */
    private DialogFragment accountDialog(PDSDKMainActivity activity) {
        // With an account stored, the list opens first, so switch is clicked to reach the main
        // dialog.
        if (SdkTestSupport.dialog(activity, "PDSDKLoginFragmentSpinner") != null) {
            click(showing(activity, "PDSDKLoginFragmentSpinner"), "pd_sdk_spinner_switch");
        }
        click(showing(activity, "PDSDKMainFragment"), "pd_sdk_main_account");
        return showing(activity, "PDSDKLoginFragment");
    }

    private void accountLogin(String account) {
        DialogFragment dialog = accountDialog(login());
        type(dialog, "pd_sdk_login_account", account);
        type(dialog, "pd_sdk_login_password", "secret1");
        // The count is taken just before the click, so the wait ends on this login's result.
        int before = logins();
        click(dialog, "pd_sdk_login_button");
        waitFor(() -> logins() > before);
    }

    /** A stored-list row's delete button, then 删除 in the confirm dialog. */
    private static void delete(ListView rows, int position) {
        // The row view is built from the adapter and its delete button clicked; the positive
        // button of the confirm AlertDialog then deletes the row.
        rows.getAdapter().getView(position, null, rows).findViewById(ResourceUtils.getId("pd_sdk_user_spinner_delete")).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initReportsSuccessWithTheAccountDbOpen() {
        // start has already run init, so its result exists before any step of the test.
        assertEquals(ResultCode.RESULT_CODE_SUCCESS, sdk.last("init").code);
        assertTrue(stored().isEmpty());
    }

    @Test
    public void accountLoginFromTheMainDialogReportsAndSavesTheAccount() {
        register(EMAIL);
        PDSDKMainActivity activity = login();
        DialogFragment dialog = accountDialog(activity);
        click(dialog, "pd_sdk_login_button");
        // An empty account and then an empty password are each refused with a toast before any
        // request is sent.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(dialog, "pd_sdk_login_account", EMAIL);
        click(dialog, "pd_sdk_login_button");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(dialog, "pd_sdk_login_password", "wrong1");
        click(dialog, "pd_sdk_login_button");
        // After a wrong password the server's error shows as a toast, nothing is reported, and
        // both the dialog and its button stay usable.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, logins());
        assertTrue(dialog.getDialog().isShowing() && view(dialog, "pd_sdk_login_button").isEnabled());

        type(dialog, "pd_sdk_login_password", "secret1");
        click(dialog, "pd_sdk_login_button");
        waitFor(() -> logins() == 1);
        Bundle data = sdk.last("login").data;
        assertEquals(ResultCode.RESULT_CODE_SUCCESS, sdk.last("login").code);
        // For an email account both account_id and nickname are the email itself.
        assertEquals(Arrays.asList(EMAIL, EMAIL, "email_acc_type"),
                Arrays.asList(data.getString("account_id"), data.getString("nickname"), data.getString("account_type")));
        PdAccBean saved = stored().get(0);
        // The saved row holds the account, the returned token and user id, and state 1; the logout
        // test shows state 0.
        assertEquals(Arrays.asList(EMAIL, data.getString("token"), data.getString("userid"), 1),
                Arrays.asList(saved.getmAcc(), saved.getmToken(), saved.getmUserID(), saved.getmState()));
        // The token is also written to shared preferences, and the activity finishes after the
        // success.
        assertEquals(data.getString("token"), SPUtils.getLoginInfoSP("pdsdk_logininfo_token"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterThreeWrongPasswordsTheServersCode15OpensTheCaptchaPage() {
        register(EMAIL);
        PDLoginRequestBean bean = new PDLoginRequestBean();
        bean.setAccount(EMAIL);
        bean.setPassword("wrong1");
        // Each await lets the request finish before the next one is sent, so the server sees three
        // failures in a row.
        for (int i = 0; i < 3; i++) {
            Answer<HttpMoudleBase> wrong = new Answer<>();
            PDLoginRequest.PDLogin(null, sdk.activity, bean, wrong);
            wrong.await();
        }
        bean.setPassword("secret1");
        PDLoginRequest.PDLogin(null, sdk.activity, bean, new Answer<>());
        // Peeking leaves the intent in place for getNextStartedActivity to read and check below.
        waitFor(() -> shadowOf(sdk.activity).peekNextStartedActivity() != null);
        assertEquals(PDTencentCaptchaActivity.class.getName(),
                shadowOf(sdk.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedAccountListLogsInWithTheStoredTokenAndDeletesAfterConfirming() {
        register(EMAIL);
        register("c@d.com");
        accountLogin(EMAIL);
        accountLogin("c@d.com");
        PdAccBean newest = stored().get(0);
        PDSDKMainActivity activity = login();
        DialogFragment list = showing(activity, "PDSDKLoginFragmentSpinner");
        assertEquals("c@d.com", text(list, "pd_sdk_spinner_account"));
        // The last-login label reads "上次登录 刚刚" for a login made moments earlier.
        assertEquals("上次登录 刚刚", text(list, "pd_sdk_spinner_last_login"));
        click(list, "pd_sdk_spinner_login");
        // This is the third login result after the two accountLogin calls, and it is made with the
        // stored token.
        waitFor(() -> logins() == 3);
        assertEquals(ResultCode.RESULT_CODE_SUCCESS, sdk.last("login").code);
        assertEquals(newest.getmUserID(), sdk.last("login").data.getString("userid"));
        // The stored token is replaced by the one this login returned.
        assertNotEquals(newest.getmToken(), stored().get(0).getmToken());
        assertTrue(activity.isFinishing());

        // the older account chosen, then the row above it deleted: the choice still logs that account in
        list = showing(login(), "PDSDKLoginFragmentSpinner");
        ListView rows = (ListView) view(list, "pd_sdk_spinner_list");
        // Row 1 is the older account; a null view is enough to select it.
        rows.performItemClick(null, 1, 1);
        delete(rows, 0);
        click(list, "pd_sdk_spinner_login");
        waitFor(() -> logins() == 4);
        assertEquals(EMAIL, sdk.last("login").data.getString("account_id"));

        accountLogin("c@d.com");
        activity = login();
        list = showing(activity, "PDSDKLoginFragmentSpinner");
        rows = (ListView) view(list, "pd_sdk_spinner_list");
        assertEquals(2, rows.getAdapter().getCount());
        delete(rows, 0);
        assertEquals(1, rows.getAdapter().getCount());
        // With the top row deleted, the header shows the remaining account.
        assertEquals(EMAIL, text(list, "pd_sdk_spinner_account"));
        delete(rows, 0);
        assertTrue(stored().isEmpty());
        // Deleting the last row empties the database, and the main dialog shows in place of the
        // list.
        showing(activity, "PDSDKMainFragment");
    }

    @Test
    public void autoLoginLogsTheNewestLoggedInAccountInWithItsToken() {
        register(EMAIL);
        accountLogin(EMAIL);
        // Auto login takes effect on the next login call.
        sdk.info.setbAutoLogin(true);
        PDSDKMainActivity activity = login();
        assertEquals(EMAIL, text(showing(activity, "PDSDKAutoLoginFragment"), "pd_sdk_auto_login_account"));
        waitFor(() -> logins() == 2);
        assertEquals(ResultCode.RESULT_CODE_SUCCESS, sdk.last("login").code);
        assertEquals("email_acc_type", sdk.last("login").data.getString("account_type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedAndUnreachableTokenLoginsTakeTheListenersFallbacks() {
        register(EMAIL);
        accountLogin(EMAIL);
        String userid = stored().get(0).getmUserID();
        // a stored token the server no longer accepts: the list ($5) and auto login both drop the record
        PDDBManager.getInstance().login(EMAIL, "expired", userid, "ACCOUNT", "email_acc_type");
        PDSDKMainActivity activity = login();
        click(showing(activity, "PDSDKLoginFragmentSpinner"), "pd_sdk_spinner_login");
        // The record is dropped first; idling then lets the main dialog replace the list.
        waitFor(() -> stored().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        showing(activity, "PDSDKMainFragment");

        accountLogin(EMAIL);
        PDDBManager.getInstance().login(EMAIL, "expired", userid, "ACCOUNT", "email_acc_type");
        sdk.info.setbAutoLogin(true);
        activity = login();
        waitFor(() -> stored().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        showing(activity, "PDSDKMainFragment");
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // Neither refused token login reached the game: the two results are the two accountLogin
        // calls.
        assertEquals(2, logins());

        // server unreachable (404): the record stays, auto login falls back to the list, the list stays
        accountLogin(EMAIL);
        // With the server stopped every later request fails, and auto login is still on.
        sdk.server.stop();
        PDSDKMainActivity offline = login();
        // Auto login fails first, then the list opens, so the test waits for it.
        waitFor(() -> SdkTestSupport.dialog(offline, "PDSDKLoginFragmentSpinner") != null);
        DialogFragment list = showing(offline, "PDSDKLoginFragmentSpinner");
        click(list, "pd_sdk_spinner_login");
        // The button is enabled again once the failed request returns.
        waitFor(() -> view(list, "pd_sdk_spinner_login").isEnabled());
        assertTrue(list.getDialog().isShowing() && !offline.isFinishing());
        // the name + password auto login after a register (content 1007, LoginResultListener) also falls back to the list
        Bundle afterRegister = new Bundle();
        afterRegister.putInt("content_type", 1007);
        afterRegister.putString("login_name", EMAIL);
        afterRegister.putString("login_password", "secret1");
        offline.changeDialogFragment("PDSDKAutoLoginFragment", afterRegister);
        // The fragment rewrites content_type in the Bundle it was given to 1002 when it falls
        // back, and the test waits on that change.
        waitFor(() -> afterRegister.getInt("content_type") == 1002);
        shadowOf(Looper.getMainLooper()).idle();
        // A new list fragment shows, not the one kept above.
        assertTrue(showing(offline, "PDSDKLoginFragmentSpinner") != list);
        assertEquals(1, stored().size());
        // The record is still there, and only the three accountLogin calls count as logins.
        assertEquals(3, logins());
    }

    @Test
    public void logoutMarksTheAccountLoggedOutResetsGameInfoAndLoginThenShowsTheList() {
        register(EMAIL);
        accountLogin(EMAIL);
        PDGanmeInfo role = new PDGanmeInfo();
        role.setRoleId("1001");
        // State 2 copies the role id, so its reset after logout can be seen.
        PDManager.getInstance().updateUserInfo(role, 2);
        PDManager.getInstance().logout(sdk.activity);
        assertEquals(ResultCode.RESULT_CODE_SUCCESS, sdk.last("logout").code);
        // Logout writes state 0 both to preferences and to the stored row.
        assertEquals("0", SPUtils.getLoginInfoSP("pdsdk_logininfo_state"));
        assertEquals(0, stored().get(0).getmState());
        assertEquals("", PDManager.getInstance().getPdGameInfo().getRoleId());
        sdk.info.setbAutoLogin(true);
        // Even with auto login on, a logged-out account makes login show the list.
        showing(login(), "PDSDKLoginFragmentSpinner");
    }

    @Test
    public void getaasinfoAfterALoginReturnsWhatTheServerSent() throws Exception {
        register(EMAIL);
        PDLoginRequestBean bean = new PDLoginRequestBean();
        bean.setAccount(EMAIL);
        bean.setPassword("secret1");
        bean.setName("张三");
        bean.setIdno("11010519491231002X");
        Answer<HttpMoudleBase> certify = new Answer<>();
        // A login that carries a name and ID number records real-name details, and its JSON gives
        // the idcard, certificate, id_token and create values compared below.
        PDLoginRequest.PDLogin(null, sdk.activity, bean, certify);
        JSONObject sent = certify.await().json();

        accountLogin(EMAIL);
        Bundle aas = PDManager.getInstance().getaasinfo();
        assertEquals(1, aas.getInt("isRealName"));
        assertEquals(1, aas.getInt("isAdUser"));
        assertEquals(Arrays.asList(sent.getString("idcard"), sent.getString("certificate"), sent.getString("id_token"), "email_acc_type"),
                Arrays.asList(aas.getString("idcard"), aas.getString("certificate"), aas.getString("id_token"), aas.getString("loginType")));
        // create arrives as a string, while getaasinfo returns it as a long.
        assertEquals(Long.parseLong(sent.getString("create")), aas.getLong("regDateTime"));
        assertEquals(sdk.last("login").data.getString("userid"), aas.getString("userid"));
    }
}
