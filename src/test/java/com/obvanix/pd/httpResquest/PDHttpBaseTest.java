package com.obvanix.pd.httpResquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.config.PDHttpContants;
import com.obvanix.pd.config.ServerConfig;
import com.obvanix.pd.utils.ResourceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.AccountServer;

/**
 * The HTTP layer against the stand-in server: encrypted posts, the answer / refusal split, and no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PDHttpBaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AccountServer server;

    /** Records each listener call, with the thread it came on. */
    static class Recorder<T> implements PDHttpBase.OnRequestListener<T> {
        final List<Object> calls = new ArrayList<>();
        boolean mainThread = true;

        void note(Object... call) {
            mainThread &= Looper.myLooper() == Looper.getMainLooper();
            calls.add(call.length == 1 ? call[0] : call);
        }

        public void onStart() {
            note("start");
        }

        public void onSuccess(int code, T t) {
            note("success", t);
        }

        public void onFailed(int code, String msg, Object data) {
            note(code, msg, data);
        }

        Object[] await() {
            long deadline = System.currentTimeMillis() + 10000;
            while (calls.size() < 2 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("start", calls.get(0));
            assertTrue(mainThread);
            return (Object[]) calls.get(1);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new AccountServer(0);
        server.start();
        ServerConfig.loginDomain = "http://127.0.0.1:" + server.port();
        ResourceUtils.init(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void post(Recorder<HttpMoudleBase> recorder, String key, String... pairs) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("appkey", "realname-app");
        PDHttpBase.PDDoPostEncrypt(context, PDHttpContants.getURL(key), params, headers, recorder);
    }

    @Test
    public void encryptedPostGivesTheDataOrTheRefusalWithItsData() throws Exception {
        Recorder<HttpMoudleBase> cashier = new Recorder<>();
        post(cashier, PDHttpContants.PD_PAY_CASHIER_URL, "appkey", "realname-app");
        JSONArray ways = new JSONArray(((HttpMoudleBase) cashier.await()[1]).getData().toString());
        assertEquals("alipay", ways.getJSONObject(0).getString("paymentId"));

        // an open login that needs real-name certification: the data is the JSONObject the listeners cast
        Recorder<HttpMoudleBase> open = new Recorder<>();
        post(open, PDHttpContants.PD_OPEN_LOGIN_URL, "appkey", "realname-app", "openname", "qq", "openID", "t1");
        Object[] refusal = open.await();
        assertEquals(10112609, refusal[0]);
        assertTrue(((JSONObject) refusal[2]).has("open_id"));
    }

    @Test
    public void noAnswerFailsWith404() {
        server.stop();
        Recorder<JSONObject> recorder = new Recorder<>();
        PDHttpBase.PDDoJSONGet(context, PDHttpContants.getURL("/2/users/show.json"), new HashMap<>(), recorder);
        Object[] failure = recorder.await();
        assertEquals(404, failure[0]);
        assertEquals("网络连接失败，请稍后再试", failure[1]);
        assertNull(failure[2]);
    }
}
