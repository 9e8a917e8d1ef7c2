/*
 * Robolectric tests of WebViewActivity. Each test builds the activity from an intent through open,
 * then reads its WebView shadow for the last URL or HTML data handed over. The first test reaches
 * the activity from the about dialog's privacy policy link; the others pass a URL plus fallback
 * HTML directly.
 */
package com.sytalix.vinylizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class WebViewActivityTest extends HostedTest {

    /**
     * Set by open so tests can reach the activity after only the shadow is returned.
     */
    private WebViewActivity mWebViewActivity;

    private ShadowWebView open(Intent intent) {
        // setup runs the lifecycle to resumed, so loads made at creation are recorded before the
        // shadow is read.
        mWebViewActivity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) mWebViewActivity.findViewById(R.id.activity_webview_webview));
    }

    private Intent intentWithUrl(String url) {
        return new Intent(mApplication, WebViewActivity.class)
                .putExtra(WebViewActivity.INTENT_KEY_URL, url)
                .putExtra(WebViewActivity.INTENT_KEY_HTML_CONTENT, "<p>fallback</p>");
    }

    @Test
    public void thePrivacyPolicyLinkShowsItsHtmlAndUpCloses() {
        startMainActivity();
        select(R.id.menu_about).findViewById(R.id.about_dialog_privacy_policy)
                .performClick();
        // The intent the click fired is replayed, building the activity as the app would.
        ShadowWebView webView = open(shadowOf(mApplication).getNextStartedActivity());
        assertEquals(mActivity.getString(R.string.privacy_policy_html), webView.getLastLoadData().data);

        ActionBar actionBar = mWebViewActivity.getSupportActionBar();
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(mWebViewActivity).clickMenuItem(android.R.id.home);
        assertTrue(mWebViewActivity.isFinishing());
    }

    @Test
    public void aValidUrlLoadsBeforeTheHtml() {
        ShadowWebView webView = open(intentWithUrl("https://example.com/privacy"));
        assertEquals("https://example.com/privacy", webView.getLastLoadedUrl());
        assertNull(webView.getLastLoadData());
    }

    @Test
    public void anInvalidUrlLeavesThePageBlank() {
        ShadowWebView webView = open(intentWithUrl("not a url"));
        // No load is recorded, so a bad URL also skips the fallback HTML.
        assertNull(webView.getLastLoadedUrl());
        assertNull(webView.getLastLoadData());
    }
}
