/*
 * Checks PDManager calls the host game makes besides login: the share chooser, store review, the
 * game info updates and the server address setters. setUp gives every test a fresh SdkTestSupport.
 * Share answers from every platform go through one callback into the shared list as strings, so
 * their order and text are asserted directly. sdkActivity builds the SDK activity with
 * Robolectric, and qrPageUrl reads the URL its QR login web view loaded. The game info and login
 * center tests use that URL to see which values reach a page.
 */
package com.obvanix.pd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.httpResquest.PayCashierRequest;
import com.obvanix.pd.share.PDShareCallback;
import com.obvanix.pd.share.PDShareInfo;
import com.obvanix.pd.utils.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's other calls through PDManager: share, store review, game info and server settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HostCallsTest {

    private SdkTestSupport sdk;
    /**
     * Each callback adds one entry with the platform name; only a failure adds the message, and a
     * cancel with no platform leaves a trailing space.
     */
    private final List<String> shared = new ArrayList<>();
    private final PDShareCallback callback = new PDShareCallback() {
        public void onSuccess(String platform, String msg) {
            shared.add("ok " + platform);
        }

        public void onFailed(String platform, String msg) {
            shared.add("failed " + platform + " " + msg);
        }

        public void onCancel(String platform, String msg) {
            shared.add("cancel " + platform);
        }
    };

    @Before
    public void setUp() throws Exception {
        sdk = SdkTestSupport.start("test-app");
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    private AlertDialog share(PDShareInfo info) {
        PDManager.getInstance().share(sdk.activity, info, callback);
        // This is the latest dialog Robolectric has seen. After ShadowDialog.reset it stays null
        // when share opens nothing.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private AlertDialog share() {
        return share(new PDShareInfo("一起来玩", "快来", "https://example.com"));
    }

    private static void choose(AlertDialog dialog, int which) {
        ListView list = dialog.getListView();
        // The item view is built from the adapter, because performItemClick takes a view, and the
        // position also serves as the id.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareListsThePlatformsAndReportsThroughEach() {
        AlertDialog dialog = share();
        ListView list = dialog.getListView();
        // Three platforms are listed: by the answers below, index 0 is wechat, 1 is QQ and 2 is
        // weibo.
        assertEquals(3, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(1, null, list).findViewById(ResourceUtils.getId("pd_sdk_share_item_name"));
        assertEquals("QQ", name.getText().toString());
        choose(dialog, 0);
        // Choosing a platform closes the chooser.
        assertFalse(dialog.isShowing());
        choose(share(), 1);
        choose(share(), 2);
        // Weibo's answer comes back through the game's next onActivityResult
        assertEquals(List.of("failed wechat 未安装微信", "ok qq"), shared);
        // Result code -1 is Activity.RESULT_OK; the weibo answer reaches the callback only when
        // the game forwards this call.
        PDManager.getInstance().onActivityResult(1, -1, new Intent());
        assertEquals("ok weibo", shared.get(2));
        share().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the chooser itself reports cancel with an empty platform, hence "cancel "
        // with a trailing space.
        assertEquals("cancel ", shared.get(3));
    }

    @Test
    public void shareDoesNothingBeforeInitOrWithoutInfo() {
        // Reset clears the latest dialog, so a null return proves share showed nothing.
        ShadowDialog.reset();
        assertNull(share(null));
        // Clearing the context and the share helper puts PDManager back in its state before init,
        // and share then shows nothing.
        PDManager.getInstance().setContext(null);
        PDManager.getInstance().setPdShare(null);
        assertNull(share());
        // A forwarded result reaches no callback either, so the list stays empty.
        PDManager.getInstance().onActivityResult(1, -1, new Intent());
        assertTrue(shared.isEmpty());
    }

    @Test
    public void storeReviewOpensTapTapOnlyWhenItsLoginIsOn() {
        sdk.info.setShowTaptapLogin(true);
        sdk.info.setTaptapClientId("tap-client");
        sdk.info.setTaptapClientToken("tap-token");
        sdkActivity(); // inits TapTap, as at login
        PDManager.getInstance().callStoreReview(sdk.activity);
        // getNextStartedActivity also consumes the intent, so the later null check sees only what
        // the second call started.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        sdk.info.setShowTaptapLogin(false);
        PDManager.getInstance().callStoreReview(sdk.activity);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static PDGanmeInfo role() {
        // Every field is set, so each update state shows by its output which fields it copies.
        PDGanmeInfo role = new PDGanmeInfo();
        role.setServerId("s7");
        role.setServerName("七区");
        role.setRoleId("r42");
        role.setRoleLevel("30");
        role.setRolename("勇者");
        role.setBalance("500");
        role.setVipLevel("3");
        role.setPartyName("公会");
        role.setPushInfo("push");
        role.setChannelOid("oid");
        role.setChannelId("c9");
        return role;
    }

    private PDSDKMainActivity sdkActivity() {
        Intent intent = new Intent(sdk.activity, PDSDKMainActivity.class).putExtra("content", 0);
        // setup() runs create, start and resume, so the activity's fragment manager can show
        // dialogs at once.
        return Robolectric.buildActivity(PDSDKMainActivity.class, intent).setup().get();
    }

    /** The URL AccountLoginDialog (the QR login page) loads. */
    private String qrPageUrl() {
        PDSDKMainActivity activity = sdkActivity();
        Bundle args = new Bundle();
        args.putString("login_way", "taptap");
        // The login_way argument of taptap selects the third-party QR login page.
        activity.changeDialogFragment("PDSDKThirdLoginByQrCodeFragment", args);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) SdkTestSupport.view(SdkTestSupport.dialog(activity, "PDSDKThirdLoginByQrCodeFragment"), "pd_sdk_captcha_webview");
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void gameInfoCopiesTheFieldsEachUpdateNames() {
        PDManager manager = PDManager.getInstance();
        manager.updateUserInfo(role(), 3);
        // State 3 copies nothing: serverId stays empty.
        assertEquals("", manager.getPdGameInfo().getServerId());
        for (int state = 1; state <= 2; state++) {
            // A fresh PDGanmeInfo each round keeps state 1's copy from hiding what state 2 copies.
            // Both copy the role name but not the balance.
            manager.setPdGameInfo(new PDGanmeInfo());
            manager.updateUserInfo(role(), state);
            assertEquals("勇者", manager.getPdGameInfo().getRolename());
            assertEquals("", manager.getPdGameInfo().getBalance());
        }
        manager.updateUserInfo(role(), 0);
        // State 0 copies the channel oid but not the channel id, while UpdatePdGanmeInfo copies
        // the channel id too.
        assertEquals("oid", manager.getPdGameInfo().getChannelOid());
        assertEquals("", manager.getPdGameInfo().getChannelId());
        manager.UpdatePdGanmeInfo(role());
        assertEquals("c9", manager.getPdGameInfo().getChannelId());
        String url = qrPageUrl();
        for (String part : new String[]{"serverid=s7", "roleid=r42", "rolelevel=30", "balance=500",
                "viplevel=3", "channelId=c9", "rolename=%25E5%258B%2587%25E8%2580%2585"}) {
            assertTrue(part + " in " + url, url.contains(part));
        }
    }

    private boolean cashierAnswers() {
        SdkTestSupport.Answer<HttpMoudleBase> answer = new SdkTestSupport.Answer<>();
        PayCashierRequest.requestPayCashier(sdk.activity, answer);
        // await blocks until the request answers, and ok is false when no server answered.
        return answer.await().ok;
    }

    @Test
    public void serverSettingsChangeEveryLaterRequest() {
        String server = "http://127.0.0.1:" + sdk.server.port();
        PDManager manager = PDManager.getInstance();
        // With the login domain on port 1 the cashier request fails, while the test server's port
        // succeeds, so the request follows the domain.
        manager.setLoginDomain("http://127.0.0.1:1");
        assertFalse(cashierAnswers());
        manager.setLoginDomain(server);
        assertTrue(cashierAnswers());
        manager.setLogincenter(server + "/center");
        // The login center set here becomes the start of the QR page URL.
        assertTrue(qrPageUrl().startsWith(server + "/center/html/dispatch/list.html?"));
        manager.setActivityIP("http://127.0.0.1:9");
        // The activity address is the prefix of the cloud message URL.
        assertEquals("http://127.0.0.1:9/api/douyin/cloud/message", manager.getDouyinCloudMessageUrl());
    }
}
