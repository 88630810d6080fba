/*
 * Shows a verification page in a WebView with JavaScript enabled. It exposes this activity to the
 * page as pdCaptcha so the page can call onVerified to close it. The session value is read from
 * the JSON string given to open and is sent as the sid query parameter.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obvanix.pd.config.PDHttpContants;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

/**
 * 人机验证页：服务器应答 15 时打开，页面在 SDK 服务器上（data 里的 sid 标识这次验证）。
 * 页面验证通过后调用 window.pdCaptcha.onVerified()，本页关闭，用户再点登录即可。
 */
public class PDTencentCaptchaActivity extends Activity {

    public static void open(Context context, String data) {
        Intent intent = new Intent(context, PDTencentCaptchaActivity.class);
        intent.putExtra("data", data);
        // Starting an activity from a context that is not an activity needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "pdCaptcha");
        setContentView(webView);

        // If the data extra is missing or is not JSON, the exception is logged and sid stays
        // empty. optString also returns empty when the key is absent, so the page still loads.
        String sid = "";
        try {
            sid = new JSONObject(getIntent().getStringExtra("data")).optString("sid");
        } catch (Exception e) {
            PDLog.e(e);
        }
        // Uri.encode escapes the sid, so characters such as & or spaces cannot break the query
        // string.
        webView.loadUrl(PDHttpContants.getURL(PDHttpContants.PD_CAPTCHA_PAGE_URL) + "?sid=" + Uri.encode(sid));
    }

    @JavascriptInterface
    public void onVerified() {
        PDLog.d("captcha verified");
        // Calls from a JavaScript interface arrive on a WebView background thread, so finish is
        // posted to the UI thread.
        runOnUiThread(this::finish);
    }
}
