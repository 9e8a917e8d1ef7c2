package com.sytalix.vinylizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


public class MenuTest extends HostedTest {

    @Before
    public void start() {
        startMainActivity();
    }

    private static ViewGroup buttons(Dialog dialog) {
        return (ViewGroup) dialog.findViewById(R.id.custom_dialog_buttons_row);
    }

    private Intent nextStarted() {
        return shadowOf(mApplication).getNextStartedActivity();
    }

    private void assertFeedbackMail(Intent intent) {
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:" + mActivity.getString(R.string.feedback_email),
                intent.getData().toString());
    }

    @Test
    public void aboutShowsTheDisclaimerThePrivacyPolicyAndFeedback() {
        Dialog dialog = select(R.id.menu_about);
        TextView title = dialog.findViewById(R.id.custom_dialog_title);
        assertEquals(mActivity.getString(R.string.about), title.getText().toString());
        assertTrue(title instanceof CustomFontTextView);
        assertEquals(Typeface.createFromAsset(mActivity.getAssets(), "BaroqueScript.ttf"),
                title.getTypeface());
        WebView disclaimer = dialog.findViewById(R.id.about_dialog_webview);
        assertEquals(mActivity.getString(R.string.disclaimer_of_warranties),
                shadowOf(disclaimer).getLastLoadData().data);

        dialog.findViewById(R.id.about_dialog_privacy_policy).performClick();
        Intent privacyPolicy = nextStarted();
        assertEquals(WebViewActivity.class.getName(), privacyPolicy.getComponent().getClassName());
        assertEquals(mActivity.getString(R.string.privacy_policy_html),
                privacyPolicy.getStringExtra(WebViewActivity.INTENT_KEY_HTML_CONTENT));

        buttons(dialog).getChildAt(0).performClick();
        assertFeedbackMail(nextStarted());
        assertFalse(dialog.isShowing());
    }

    private Dialog rateWithStars(int stars) {
        Dialog dialog = select(R.id.menu_rate);
        ViewGroup ratingBar = (ViewGroup) ((ViewGroup) dialog
                .findViewById(R.id.custom_dialog_placeholder_layout)).getChildAt(0);
        if (stars > 0) {
            ratingBar.getChildAt(stars - 1).performClick();
            idleFor(1000);
            for (int i = 0; i < 5; i++) {
                TextView star = (TextView) ratingBar.getChildAt(i);
                assertEquals(i < stars, star.isSelected());
                assertEquals(mActivity.getColor(i < stars ? R.color.color_primary_light
                        : R.color.color_star), star.getCurrentTextColor());
            }
        }
        buttons(dialog).getChildAt(0).performClick();
        return dialog;
    }

    @Test
    public void rateWithNoStarStaysOpenAndAsksForStars() {
        Dialog dialog = rateWithStars(0);
        assertTrue(dialog.isShowing());
        assertEquals(mActivity.getString(R.string.rate_choose_stars), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void rateWithFourStarsOpensTheStorePage() {
        assertFalse(rateWithStars(4).isShowing());
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.sytalix.vinylizer", store.getData().toString());
    }

    @Test
    public void rateWithThreeStarsSendsFeedback() {
        assertFalse(rateWithStars(3).isShowing());
        assertFeedbackMail(nextStarted());
    }
}
