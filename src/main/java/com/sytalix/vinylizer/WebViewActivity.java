/*
 * Shows either a web page or an HTML string passed in the starting intent. A non-empty URL takes
 * precedence and loads only if URLUtil accepts it. Only when the URL is empty is the HTML loaded
 * as UTF-8 text/html. The action bar's up arrow simply finishes the activity.
 */
package com.sytalix.vinylizer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {

    public static final String ENCODING_UTF8 = "utf-8";
    public static final String CHARSET_UTF8 = "charset=" + ENCODING_UTF8;
    public static final String MIME_TYPE_TEXT_HTML = "text/html";
    public static final String INTENT_KEY_URL = "intent_key_url";
    public static final String INTENT_KEY_HTML_CONTENT = "intent_key_html_content";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initActionBar();
        initWebView();
        handleLoadContentIfNeeded();
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void initWebView() {
        mWebView = findViewById(R.id.activity_webview_webview);
    }

    private void handleLoadContentIfNeeded() {
        Intent intent = getIntent();
        if (intent != null) {
            handleLoadContent(intent.getStringExtra(INTENT_KEY_URL),
                    intent.getStringExtra(INTENT_KEY_HTML_CONTENT));
        }
    }

    private void handleLoadContent(String url, String htmlContent) {
        // An invalid non-empty URL does not fall back to the HTML. If both extras are given and
        // the URL is rejected, nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            loadUrlIfValid(url);
        } else if (!TextUtils.isEmpty(htmlContent)) {
            loadHtmlContent(htmlContent);
        }
    }

    private void loadUrlIfValid(String url) {
        if (URLUtil.isValidUrl(url)) {
            mWebView.loadUrl(url);
        }
    }

    private void loadHtmlContent(String htmlContent) {
        // The MIME type becomes "text/html;charset=utf-8", declaring the character set alongside
        // the type.
        mWebView.loadData(htmlContent, MIME_TYPE_TEXT_HTML + ";" + CHARSET_UTF8, ENCODING_UTF8);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, marking every menu selection as handled here, while only
        // the home item has any effect.
        return true;
    }
}
