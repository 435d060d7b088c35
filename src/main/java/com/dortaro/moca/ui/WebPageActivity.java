/*
 * Opens a full-screen WebView for a campaign action and loads either the given address or the
 * given HTML, closing at once when the intent carries neither.
 */
package com.dortaro.moca.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page (extra ACTION_URL) or the HTML (extra ACTION_EMBEDDED_HTML) of a campaign
 * action.
 */
public class WebPageActivity extends Activity {

    public static final String EXTRA_URL = "com.dortaro.moca.ui.ACTION_URL";
    public static final String EXTRA_EMBEDDED_HTML = "com.dortaro.moca.ui.ACTION_EMBEDDED_HTML";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, followed links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String url = getIntent().getStringExtra(EXTRA_URL);
        String html = getIntent().getStringExtra(EXTRA_EMBEDDED_HTML);
        // The address wins when both extras are present.
        if (url != null) {
            webView.loadUrl(url);
        } else if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else {
            finish();
        }
    }
}
