/*
 * Fills the activity with a single WebView, loads the url extra in onCreate when one is given, and
 * destroys the WebView in onDestroy.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.drateno.sdk.kit.YLog;

/**
 * Shows the page named by the "url" extra in a WebView.
 */
public class Yodo1WebActivity extends Activity {

    private static final String TAG = "[Yodo1WebActivity] ";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        String url = getIntent().getStringExtra("url");
        YLog.d(TAG + "load url: " + url);
        // Without the extra, the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy; clearing the field makes a second
            // pass skip it.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
