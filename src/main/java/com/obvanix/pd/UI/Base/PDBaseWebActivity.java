/*
 * Hosts a full-screen WebView that loads one page with JavaScript and DOM storage enabled. The
 * back key steps back through the page history before it leaves the activity. The address comes
 * from getUrl, which by default reads the "url" extra that start puts into the intent. Subclasses
 * override getUrl to build the address themselves.
 */
package com.obvanix.pd.UI.Base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvanix.pd.api.CertificationWebviewBaseImpl;
import com.obvanix.utils.LogUtils.PDLog;

/**
 * 用WebView显示SDK服务器上的网页，返回键先在网页内后退。
 */
public class PDBaseWebActivity extends Activity {

    /**
     * Created in onCreate and destroyed in onDestroy. It is protected so subclasses can reach it.
     */
    protected WebView webView;

    public static void start(Activity activity, CertificationWebviewBaseImpl page) {
        Intent intent = new Intent(activity, PDBaseWebActivity.class);
        intent.putExtra("url", page.getUrl());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 链接都在本页内打开
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The address is read through the overridable getUrl, so a subclass changes only the
        // address and keeps the rest of the setup.
        String url = getUrl();
        PDLog.d("PDBaseWebActivity load:" + url);
        webView.loadUrl(url);
    }

    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
