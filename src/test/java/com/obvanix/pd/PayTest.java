/*
 * Drives the payment path end to end under Robolectric. PDManager.dopay starts the SDK activity,
 * and the pay dialog lists the ways the account server returns. Pressing pay loads the chosen
 * way's page into a WebView. The page's JSON answer is then handed by hand to the fragment's pdPay
 * bridge, and each test reads the pay codes that the SDK callback recorded. Each test gets its own
 * server and result list from setUp, and pay() must run before any dialog lookup because it is
 * what opens the PDSDKMainActivity.
 */
package com.obvanix.pd;

import static com.obvanix.pd.SdkTestSupport.dialog;
import static com.obvanix.pd.SdkTestSupport.view;
import static com.obvanix.pd.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.UI.Account.PDSDKPayMainFragment;
import com.obvanix.pd.adapter.MyAdapter;
import com.obvanix.pd.utils.ResourceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 18, pay: PDManager.dopay -> cashier -> PDSDKPayMainFragment -> the chosen way's page (billing's
 * stand-in, which answers unpaid) -> the activity's handler -> the game's pay callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Holds the running server, the host activity and the recorded callback results for the
     * current test, and is replaced in every setUp.
     */
    private SdkTestSupport sdk;

    @Before
    public void setUp() throws Exception {
        // The key "test-app" contains neither of the words that switch the server's rules, so the
        // default rules apply.
        sdk = SdkTestSupport.start("test-app");
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    /**
     * Starts a pay for order "order-1" with amount 600 and returns the SDK activity it launched;
     * both order values reappear in the page URL checked later.
     */
    private PDSDKMainActivity pay() {
        Bundle order = new Bundle();
        order.putString("orderid", "order-1");
        order.putInt("amount", 600);
        PDManager.getInstance().dopay(sdk.activity, order);
        // The started intent shows up only after the main looper runs, so this polls with peek,
        // which leaves the intent in place for openSdk to take.
        waitFor(() -> shadowOf(sdk.activity).peekNextStartedActivity() != null);
        return sdk.openSdk();
    }

    /**
     * Keeps only the pay callback codes, in arrival order, so a test can compare a whole sequence
     * such as FAIL, SUCCESS, SUCCESS; init and login results are dropped.
     */
    private List<Integer> payResults() {
        List<Integer> codes = new ArrayList<>();
        for (SdkTestSupport.Result result : sdk.results) {
            if (result.kind.equals("pay")) {
                codes.add(result.code);
            }
        }
        return codes;
    }

    /**
     * getChildAt counts only rows the ListView has laid out, so this works here because both rows
     * are on screen.
     */
    private static View row(ListView list, int position, String idName) {
        return list.getChildAt(position).findViewById(ResourceUtils.getId(idName));
    }

    private static void click(DialogFragment dialog, String idName) {
        view(dialog, idName).performClick();
        // Idling runs whatever the click posted, such as a toast, a page load or another dialog,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payListsTheCashierWaysAndPaysThroughTheChosenWaysPage() throws Exception {
        PDSDKMainActivity act = pay();
        DialogFragment payMain = dialog(act, "PDSDKPayMainFragment");
        ListView list = (ListView) view(payMain, "pd_sdk_pay_main_list");
        MyAdapter adapter = (MyAdapter) list.getAdapter();
        // The cashier answer yields two ways: row 0 is recommended and has no tip, while row 1 has
        // a tip and hides its recommend mark as INVISIBLE rather than GONE.
        assertEquals(2, list.getCount());
        assertEquals("支付宝", ((TextView) row(list, 0, "pd_sdk_dialog_item_name")).getText().toString());
        assertNotNull(((ImageView) row(list, 0, "pd_sdk_dialog_item_photo")).getDrawable());
        assertEquals(View.VISIBLE, row(list, 0, "pd_sdk_dialog_item_recommand").getVisibility());
        assertEquals(View.GONE, row(list, 0, "pd_sdk_dialog_item_tip").getVisibility());
        assertEquals("微信支付", ((TextView) row(list, 1, "pd_sdk_dialog_item_name")).getText().toString());
        assertEquals(View.INVISIBLE, row(list, 1, "pd_sdk_dialog_item_recommand").getVisibility());
        assertEquals("首充双倍", ((TextView) row(list, 1, "pd_sdk_dialog_item_tip")).getText().toString());
        // The first way starts selected, so paying without touching the list would send "alipay".
        assertEquals("alipay", adapter.getCurrentSelectPayWay());
        // Clicking row 1's selector changes the adapter's current way, and that value becomes the
        // URL's paymentId.
        row(list, 1, "llSelect").performClick();
        assertEquals("wxpay", adapter.getCurrentSelectPayWay());

        click(payMain, "pd_sdk_pay_main_pay");
        WebView web = (WebView) view(payMain, "pd_sdk_pay_main_webview");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + sdk.server.port() + "/html/pay/index.html?paymentId=wxpay&"));
        assertTrue(url, url.contains("orderid=order-1") && url.contains("amount=600") && url.contains("appkey=test-app"));
        // Robolectric's WebView runs no JavaScript: hand the page's answer to its bridge as the page does
        String page;
        // Fetches the same page over HTTP so the answer its script would post can be read out of
        // it.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // (?s) lets .* span newlines; the lazy {.*?} ends at the first } that is directly followed
        // by )), which captures just the object passed to payResult.
        String answer = page.replaceAll("(?s).*payResult\\(JSON.stringify\\((\\{.*?\\})\\)\\).*", "$1");
        // The shadow returns the very object the fragment registered under pdPay, so calling it
        // runs the fragment's own result handling.
        PDSDKPayMainFragment.PdPayJsBridge bridge = (PDSDKPayMainFragment.PdPayJsBridge) shadowOf(web).getJavascriptInterface("pdPay");
        // Passing through JSONObject turns the script literal into strict JSON before the bridge
        // parses it.
        bridge.payResult(new JSONObject(answer).toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The page's own answer counts as unpaid: exactly one FAIL is recorded, a failure toast is
        // shown and the SDK activity finishes.
        assertEquals(List.of(ResultCode.RESULT_CODE_FAIL), payResults());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());

        // billing's stand-in never takes money: only here is the order said to be paid (or being confirmed)
        bridge.payResult("{\"resultStatus\":\"9000\"}");
        bridge.payResult("{\"resultStatus\":\"8000\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Each of the two status values is reported as SUCCESS, appended after the earlier FAIL.
        assertEquals(List.of(ResultCode.RESULT_CODE_FAIL, ResultCode.RESULT_CODE_SUCCESS, ResultCode.RESULT_CODE_SUCCESS), payResults());
    }

    @Test
    public void cashierFailureOpensAnEmptyListWhereNothingCanBeChosen() {
        // With the server stopped before pay, the cashier request fails, yet the dialog still
        // opens with an empty list.
        sdk.server.stop();
        PDSDKMainActivity act = pay();
        DialogFragment payMain = dialog(act, "PDSDKPayMainFragment");
        assertEquals(0, ((ListView) view(payMain, "pd_sdk_pay_main_list")).getCount());
        // With nothing selected, pay only toasts; no page loads and no pay result is sent yet.
        click(payMain, "pd_sdk_pay_main_pay");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) view(payMain, "pd_sdk_pay_main_webview")).getLastLoadedUrl());
        assertTrue(payResults().isEmpty());
        // Closing the dialog is what reports CANCEL and finishes the activity.
        click(payMain, "pd_sdk_pay_main_close");
        assertEquals(List.of(ResultCode.RESULT_CODE_CANCEL), payResults());
        assertTrue(act.isFinishing());
    }

    @Test
    public void guestIsSentToTheForbiddenPayNoticeAndBackCancels() {
        // Logs in as a guest first, through the main dialog, the guest confirm and the
        // temporary-account screens; each step waits because it opens only after a server answer.
        PDManager.getInstance().login(sdk.activity, new Bundle());
        PDSDKMainActivity login = sdk.openSdk();
        click(dialog(login, "PDSDKMainFragment"), "pd_sdk_main_guest");
        waitFor(() -> dialog(login, "PDSDKGuestConfirmFragment") != null);
        click(dialog(login, "PDSDKGuestConfirmFragment"), "pd_sdk_guest_confirm_enter");
        waitFor(() -> dialog(login, "PDSDKLookTemporaryAccount") != null);
        click(dialog(login, "PDSDKLookTemporaryAccount"), "pd_sdk_temporary_account_login");
        waitFor(() -> sdk.last("login") != null);

        // Pay starts only once the guest login callback has arrived.
        PDSDKMainActivity act = pay();
        DialogFragment payMain = dialog(act, "PDSDKPayMainFragment");
        WebView web = (WebView) view(payMain, "pd_sdk_pay_main_webview");
        click(payMain, "pd_sdk_pay_main_pay");
        // For a guest, the pay button loads no page and shows the forbidden-pay notice instead.
        assertNull(shadowOf(web).getLastLoadedUrl());
        DialogFragment forbidden = dialog(act, "PDSDKGuestForbiddenPayFragment");
        assertTrue(forbidden.getDialog().isShowing());
        // A back key on the notice's dialog is reported as CANCEL and finishes the SDK activity.
        forbidden.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(ResultCode.RESULT_CODE_CANCEL), payResults());
        assertTrue(act.isFinishing());
    }
}
