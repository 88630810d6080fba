/*
 * Runs the request classes over the HTTP layer against the server that SdkTestSupport starts for
 * "realname-app". Each request reports to an Answer, which records started, ok, mainThread, done,
 * code, msg and data. One test covers a success that delivers HttpMoudleBase and a refusal that
 * delivers a JSONObject. The other two cover a server that never replies and a device with no
 * active network.
 */
package com.obvanix.pd.httpResquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.SdkTestSupport;
import com.obvanix.pd.SdkTestSupport.Answer;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.bean.PDOpenLoginRequestBean;
import com.obvanix.pd.config.PDHttpContants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * The HTTP layer under the request classes, against the stand-in server: the encrypted post and its
 * answer / refusal split, no answer, no network.
 */
@RunWith(RobolectricTestRunner.class)
public class PDHttpBaseTest {

    private SdkTestSupport sdk;

    @Before
    public void setUp() throws Exception {
        // The open-login refusal below relies on what the server returns for this app name.
        sdk = SdkTestSupport.start("realname-app");
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    @Test
    public void answerReachesOnSuccessAndRefusalOnFailedWithItsData() throws Exception {
        Answer<HttpMoudleBase> cashier = new Answer<>();
        PayCashierRequest.requestPayCashier(sdk.activity, cashier);
        cashier.await();
        // Taken together, these flags show that the start hook ran and that success was delivered
        // on the main thread.
        assertTrue(cashier.started && cashier.ok && cashier.mainThread);
        // The payload from getData is re-parsed as a JSON array through toString, and its first
        // entry's paymentId is read.
        JSONArray ways = new JSONArray(((HttpMoudleBase) cashier.data).getData().toString());
        assertEquals("alipay", ways.getJSONObject(0).getString("paymentId"));

        // the app asks for real names: the open login is refused with the JSONObject the listeners cast
        PDOpenLoginRequestBean bean = new PDOpenLoginRequestBean();
        bean.setOpenname("qq");
        bean.setCode("qq-token");
        Answer<HttpMoudleBase> open = new Answer<>();
        PDLoginRequest.PDOpenLogin(sdk.activity, bean, open);
        open.await();
        // The refusal carries code 10112609, its data is a JSONObject rather than an
        // HttpMoudleBase, and its message also appears as a toast.
        assertEquals(10112609, open.code);
        assertEquals("1", ((JSONObject) open.data).getString("certification_flag"));
        assertTrue(((JSONObject) open.data).has("open_id"));
        assertEquals(open.msg, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAnswerFailsWith404() {
        // With the server stopped, the GET gets no reply and fails with code 404, a fixed message
        // and null data.
        sdk.server.stop();
        Answer<JSONObject> answer = new Answer<>();
        PDHttpBase.PDDoJSONGet(sdk.activity, PDHttpContants.getURL("/2/users/show.json"), new HashMap<>(), answer);
        answer.await();
        assertEquals(404, answer.code);
        assertEquals("网络连接失败，请稍后再试", answer.msg);
        assertNull(answer.data);
    }

    @Test
    public void noNetworkShowsTheToastAndFailsWith404() {
        ConnectivityManager manager = (ConnectivityManager) sdk.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        PDLoginRequestBean bean = new PDLoginRequestBean();
        bean.setAccount("13800000000");
        bean.setPassword("secret1");
        Answer<HttpMoudleBase> answer = new Answer<>();
        PDLoginRequest.PDLogin(null, sdk.activity, bean, answer);
        // done is true while started is false, so the failure was delivered synchronously, before
        // any request began.
        assertTrue(answer.done);
        assertFalse(answer.started);
        assertEquals(404, answer.code);
        assertEquals("网络未连接，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }
}
