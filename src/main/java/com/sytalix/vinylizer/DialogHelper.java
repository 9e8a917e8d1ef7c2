/*
 * Shows styled dialogs built on CustomDialog. A shared builder sets the title, the message and a
 * positive button. Each public method then adds extras, such as a negative button, an inflated
 * about view or a rating bar, and calls show last. Every public method wraps both building and
 * showing in a try that logs any Exception, so a failure leaves no dialog instead of reaching the
 * caller. The about view loads a disclaimer into a WebView and, on click, opens WebViewActivity
 * with privacy-policy HTML.
 */
package com.sytalix.vinylizer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

/**
 * Helper class for creating dialogs
 */
public class DialogHelper {

    private final static String LOG_TAG = DialogHelper.class.getSimpleName();

    /*
     * Creates an AlertDialog with a positive and negative button.
     * */
    public static void showAlertDialog(Context context, int titleResId, int messageResId,
                                       int positiveButtonResId, int negativeButtonResId,
                                       DialogInterface.OnClickListener onPositiveClickListener) {
        // Construction is inside the try as well, so layout or resource failures are logged along
        // with failures in show.
        try {
            // The positive button is added here first, so it comes before the negative button in
            // the row.
            CustomDialog dialog = getCustomDialog(context, titleResId, messageResId, positiveButtonResId,
                    onPositiveClickListener);
            dialog.setNegativeButton(negativeButtonResId,
                    onPositiveClickListener);
            dialog.show();
        } catch (Exception exception) {
            Log.e(LOG_TAG, ":: showAlertDialog ::", exception);
        }
    }

    /**
     * Returns the dialog without showing it so callers can add buttons or views first; its buttons
     * keep auto-dismiss on.
     */
    private static CustomDialog getCustomDialog(Context context, int titleResId, int messageResId, int positiveButtonResId, DialogInterface.OnClickListener onPositiveClickListener) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(titleResId);
        dialog.setMessage(messageResId);
        dialog.setPositiveButton(positiveButtonResId,
                onPositiveClickListener);
        return dialog;
    }

    /*
     * Create a simple AlertDialog with just a positive button
     * */
    public static void showAlertDialog(Context context, int titleResId,
                                       int messageResId, int positiveResId,
                                       DialogInterface.OnClickListener onPositiveClickListener) {
        try {
            getCustomDialog(context, titleResId, messageResId, positiveResId, onPositiveClickListener).show();
        } catch (Exception exception) {
            Log.e(LOG_TAG, ":: showAlertDialog ::", exception);
        }
    }

    /*
     * Create the AlertDialog headed to the About Page of the application
     * */
    public static void showAboutDialog(Context context,
                                       DialogInterface.OnClickListener onFeedbackClickListener) {
        try {
            createAboutDialog(context, onFeedbackClickListener).show();
        } catch (Exception exception) {
            Log.e(LOG_TAG, ":: showAboutDialog ::", exception);
        }
    }

    private static CustomDialog createAboutDialog(Context context, DialogInterface.OnClickListener onFeedbackClickListener) {
        CustomDialog dialog = getCustomDialog(context, R.string.about,
                R.string.about_message,
                R.string.send_feedback,
                onFeedbackClickListener);
        // Inflated with no parent; setPlaceHolderView attaches it to the dialog afterwards.
        View view = LayoutInflater.from(context).inflate(R.layout.about_dialog, null);
        view.findViewById(R.id.about_dialog_privacy_policy).setOnClickListener(createPrivacyPolicyOnClickListener(context));
        WebView webView = view.findViewById(R.id.about_dialog_webview);
        // The disclaimer string is rendered as UTF-8 HTML.
        webView.loadData(context.getString(R.string.disclaimer_of_warranties), "text/html", "utf-8");
        dialog.setPlaceHolderView(view);
        return dialog;
    }

    private static View.OnClickListener createPrivacyPolicyOnClickListener(final Context context) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The captured context starts the activity, passing the privacy-policy HTML string
                // under the activity's extra key.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.INTENT_KEY_HTML_CONTENT,
                        context.getString(R.string.privacy_policy_html));
                context.startActivity(intent);
            }
        };
    }

    /*
     *Create the AlertDialog headed to the Rating Page of the application
     * */
    public static void showRateDialog(Context context, NiceRatingBar ratingBar, DialogInterface.OnClickListener onPositiveClickListener) {
        try {
            CustomDialog dialog = getCustomDialog(context, R.string.rate_dialog_title,
                    R.string.rate_dialog_message,
                    R.string.rate,
                    onPositiveClickListener);
            // The rating bar becomes a child of the dialog, so a bar that already has a parent
            // makes addView throw, and the catch below logs that.
            dialog.setPlaceHolderView(ratingBar);
            // With auto-dismiss off, the Rate button leaves the dialog open; the positive listener
            // receives the dialog as its DialogInterface and has to dismiss it itself.
            dialog.disableAutoDismiss();
            dialog.show();
        } catch (Exception exception) {
            Log.e(LOG_TAG, ":: showRateDialog ::", exception);
        }
    }

}
