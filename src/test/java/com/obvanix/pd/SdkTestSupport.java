package com.obvanix.pd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obvanix.pd.Callback.OnPDHandleCallback;
import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.config.PDInfo;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.pd.httpResquest.PDHttpBase;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AccountServer;

/**
 * Shared test support (not a test): the stand-in account server in-process on a free port, the SDK's
 * server settings pointed at it, a host activity, and PDManager.init with a callback that records
 * every result. Use:
 * <pre>
 *   sdk = SdkTestSupport.start("test-app");          // @Before; "realname" / "noguest" in the key
 *                                                     // switch the server's rules (AccountServer)
 *   ... PDManager.getInstance().login(sdk.activity, new Bundle()) ...
 *   sdk.waitFor(() -> sdk.last("login") != null);     // idles the main looper, fails after 10 s
 *   sdk.server.codeFor("13800000000");               // the SMS / e-mail code the server "sent"
 *   Answer&lt;HttpMoudleBase&gt; a = new Answer&lt;&gt;();      // a recording request listener
 *   PDLoginRequest.PDLogin(null, sdk.activity, bean, a);
 *   a.await().ok / a.code / a.msg / a.json()
 *   sdk.stop();                                      // @After
 * </pre>
 */
public class SdkTestSupport {

    /** One callback from the SDK: kind is init, login, logout, pay or certification. */
    public static class Result {
        public final String kind;
        public final int code;
        public final Bundle data;

        Result(String kind, int code, Bundle data) {
            this.kind = kind;
            this.code = code;
            this.data = data;
        }
    }

    /** A request listener that records the answer (data: the HttpMoudleBase or JSONObject on success). */
    public static class Answer<T> implements PDHttpBase.OnRequestListener<T> {
        public boolean started, done, ok, mainThread = true;
        public int code;
        public String msg;
        public Object data;

        public void onStart() {
            started = true;
        }

        public void onSuccess(int code, T t) {
            onFailed(code, null, t);
            ok = true;
        }

        public void onFailed(int code, String msg, Object data) {
            mainThread &= Looper.myLooper() == Looper.getMainLooper();
            this.code = code;
            this.msg = msg;
            this.data = data;
            done = true;
        }

        public Answer<T> await() {
            waitFor(() -> done);
            return this;
        }

        /** The success data of an account-server answer as JSON. */
        public JSONObject json() throws Exception {
            return new JSONObject(((HttpMoudleBase) data).getData().toString());
        }
    }

    public final AccountServer server;
    public final Activity activity;
    public final PDInfo info = new PDInfo();
    public final List<Result> results = new ArrayList<>();

    private SdkTestSupport(String appKey) throws Exception {
        server = new AccountServer(0);
        server.start();
        String address = "http://127.0.0.1:" + server.port();
        PDManager.getInstance().setLoginDomain(address);
        PDManager.getInstance().setLogincenter(address);
        PDManager.getInstance().setActivityIP(address);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        info.setAppKey(appKey);
        info.setChannelId("1");
        PDManager.getInstance().init(activity, info, new OnPDHandleCallback() {
            public void onInitResult(int code) {
                results.add(new Result("init", code, null));
            }

            public void onLoginResult(int code, Bundle data) {
                results.add(new Result("login", code, data));
            }

            public void onLogoutResult(int code, Bundle data) {
                results.add(new Result("logout", code, data));
            }

            public void onPayResult(int code) {
                results.add(new Result("pay", code, null));
            }

            public void onCertificationResult(int code, Bundle data) {
                results.add(new Result("certification", code, data));
            }
        });
    }

    public static SdkTestSupport start(String appKey) throws Exception {
        return new SdkTestSupport(appKey);
    }

    public void stop() {
        server.stop();
    }

    /** The latest result of that kind, or null. */
    public Result last(String kind) {
        for (int i = results.size() - 1; i >= 0; i--) {
            if (results.get(i).kind.equals(kind)) {
                return results.get(i);
            }
        }
        return null;
    }

    /** Builds the PDSDKMainActivity that the host activity started last, and lets its dialog open. */
    public PDSDKMainActivity openSdk() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        PDSDKMainActivity sdkActivity = Robolectric.buildActivity(PDSDKMainActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return sdkActivity;
    }

    /** The dialog added with that tag, or null. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The view of a dialog with that id name (ResourceUtils), or null. */
    public static View view(DialogFragment dialog, String idName) {
        return dialog.getDialog().findViewById(ResourceUtils.getId(idName));
    }

    /** Runs the main looper (where HTTP answers arrive) until done holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
