package com.obvanix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvanix.pd.UI.Account.AccountLoginDialog;
import com.obvanix.pd.utils.ResourceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import server.AccountServer;

/**
 * Runs GameActivity under Robolectric, which plays the Android host here (not a test: it asserts
 * nothing). It starts the stand-in account server, creates the game activity (init), then runs the
 * steps of -Dexample.steps (default "login"), opening each activity the SDK starts and printing the
 * game's callbacks, toasts and the texts, fields and buttons of the newest dialog that shows. Steps:
 * a game call (login, pay, usercenter, certification, logout, share, floatwindow),
 * click:TEXT (clicks the shown view with that text or id name; in a list's row, chooses the row),
 * type:ID=VALUE (fills a field; VALUE @code:WHO is the last code the server "sent" to WHO),
 * bridge:NAME.METHOD=ARG (plays a page's part: calls the JavaScript bridge NAME of the shown
 * WebView), page:OPEN=TOKEN (plays the server's third-party login page: logs in as its 登录 does).
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    private final List<Activity> activities = new ArrayList<>();
    private AccountServer server;
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        server = new AccountServer(Integer.getInteger("pd.port", 18080));
        server.start();
        System.setProperty("pd.server", "http://127.0.0.1:" + server.port());
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            activities.add(game);
            for (String step : System.getProperty("example.steps", "login").split(",")) {
                System.out.println("== " + step);
                if (step.startsWith("click:")) {
                    View view = find(step.substring(6));
                    if (view == null) {
                        System.out.println("[host] nothing shown to click: " + step.substring(6));
                    } else {
                        view.performClick();
                    }
                } else if (step.startsWith("bridge:")) {
                    // Robolectric's WebView runs no JavaScript: this plays the page's part and calls
                    // the object the SDK added to the shown WebView, bridge:NAME.METHOD=ARG.
                    String[] call = step.substring(7).split("=", 2);
                    String[] target = call[0].split("\\.", 2);
                    Object bridge = shadowOf((WebView) find("WebView")).getJavascriptInterface(target[0]);
                    bridge.getClass().getMethod(target[1], String.class).invoke(bridge, call[1]);
                } else if (step.startsWith("page:")) {
                    // plays the script of the server's third-party login page (LIST_PAGE) as its 登录 button
                    // runs it, page:OPEN=TOKEN: posts the page's form, hands the answer, wrapped, to pdActv
                    String[] login = step.substring(5).split("=", 2);
                    WebView page = (WebView) find("WebView");
                    Uri shown = Uri.parse(page.getUrl());
                    URLConnection post = new URL(new URL(page.getUrl()), "/api/open/login").openConnection();
                    post.setDoOutput(true);  // a POST, sent as application/x-www-form-urlencoded like the page's
                    post.getOutputStream().write(new Uri.Builder().appendQueryParameter("openname", login[0])
                            .appendQueryParameter("openID", login[1])
                            .appendQueryParameter("device", shown.getQueryParameter("device"))
                            .appendQueryParameter("appkey", shown.getQueryParameter("appkey"))
                            .build().getEncodedQuery().getBytes("UTF-8"));
                    JSONObject res = new JSONObject(new String(post.getInputStream().readAllBytes(), "UTF-8"));
                    String nickname = res.optJSONObject("data") == null ? "" : res.getJSONObject("data").optString("account");
                    ((AccountLoginDialog.PdActvJsBridge) shadowOf(page).getJavascriptInterface("pdActv")).onLoginSuccess(new JSONObject()
                            .put("loginRes", res).put("openInfo", new JSONObject().put("nickname", nickname)).toString());
                } else if (step.equals("result")) {
                    // what an app the SDK handed over to (e.g. Weibo) sends back when it returns
                    shadowOf(game).callOnActivityResult(0, Activity.RESULT_OK, new Intent());
                } else if (step.startsWith("type:")) {
                    String[] field = step.substring(5).split("=", 2);
                    String value = field[1].startsWith("@code:") ? server.codeFor(field[1].substring(6)) : field[1];
                    ((TextView) find(field[0])).setText(value);
                } else {
                    GameActivity.class.getMethod(step).invoke(game);
                }
                settle();
                show();
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper while HTTP answers arrive and opens every activity that was started. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Activity activity : new ArrayList<>(activities)) {
                Intent started;
                while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                    start(started);
                }
            }
            Thread.sleep(100);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity started = Robolectric.buildActivity(type, intent).setup().get();
            // the SIM's number that the carrier's one-key login service reads (-Dpd.phone)
            shadowOf((TelephonyManager) started.getSystemService(Context.TELEPHONY_SERVICE))
                    .setLine1Number(System.getProperty("pd.phone"));
            activities.add(started);
            System.out.println("[host] started " + type.getSimpleName());
        } catch (Exception e) {
            System.out.println("[host] not started: " + intent);
        }
    }

    private void show() {
        Toast latest = ShadowToast.getLatestToast();
        if (latest != null && latest != lastToast) {
            lastToast = latest;
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            } else if (latest.getView() != null) {
                System.out.println("[toast]");
                print(latest.getView());
            }
        }
        Dialog alert = ShadowDialog.getLatestDialog();
        for (Activity activity : activities) {
            if (activity.isFinishing() || !(activity instanceof FragmentActivity)) {
                continue;
            }
            Fragment top = null;
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    top = fragment;
                }
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() == alert) {
                    alert = null;
                }
            }
            if (top != null) {
                System.out.println("[dialog " + top.getTag() + "]");
                print(((DialogFragment) top).getDialog().getWindow().getDecorView());
            }
        }
        if (alert != null && alert.isShowing()) {
            System.out.println("[alert]");
            print(alert.getWindow().getDecorView());
        }
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("  page: " + ((WebView) view).getUrl());
        } else if (view instanceof EditText) {
            System.out.println("  field " + name(view) + ": " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")");
        } else if (view instanceof Button || (view instanceof TextView && view.isClickable())) {
            System.out.println("  button " + name(view) + ": " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view.isClickable() && view.getId() != View.NO_ID) {
            System.out.println("  button " + name(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
    }

    /** The decor views of the shown dialogs, newest first. */
    private List<View> shownDialogs() {
        List<View> roots = new ArrayList<>();
        Dialog alert = ShadowDialog.getLatestDialog();
        if (alert != null && alert.isShowing()) {
            roots.add(alert.getWindow().getDecorView());
        }
        for (int a = activities.size() - 1; a >= 0; a--) {
            if (!(activities.get(a) instanceof FragmentActivity) || activities.get(a).isFinishing()) {
                continue;
            }
            List<Fragment> fragments = ((FragmentActivity) activities.get(a)).getSupportFragmentManager().getFragments();
            for (int f = fragments.size() - 1; f >= 0; f--) {
                if (fragments.get(f) instanceof DialogFragment && ((DialogFragment) fragments.get(f)).getDialog() != null
                        && ((DialogFragment) fragments.get(f)).getDialog().isShowing()) {
                    roots.add(((DialogFragment) fragments.get(f)).getDialog().getWindow().getDecorView());
                }
            }
        }
        return roots;
    }

    /** The shown view whose text or id name is key (a WebView for "WebView"), newest dialog first. */
    private View find(String key) {
        ListView list = ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() : null;
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (withText(row, key) != null) {  // a list item: clicking it chooses the item
                return item(list, row, i);
            }
        }
        for (View root : shownDialogs()) {
            View byId = root.findViewById(ResourceUtils.getId(key));
            View found = byId != null ? byId : withText(root, key);
            for (View row = found; row != null && !found.hasOnClickListeners() && row.getParent() instanceof View;
                    row = (View) row.getParent()) {
                if (row.getParent() instanceof ListView) {  // in a list's row: clicking it chooses the row
                    return item((ListView) row.getParent(), row, ((ListView) row.getParent()).getPositionForView(row));
                }
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A view whose click chooses the list's row at (the row itself keeps its own listeners). */
    private static View item(ListView list, View row, int at) {
        View click = new View(list.getContext());
        click.setOnClickListener(v -> list.performItemClick(row, at, list.getItemIdAtPosition(at)));
        return click;
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || view instanceof WebView && text.equals("WebView")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
