/*
 * Builds a title-less dialog from custom_dialog_layout, sized to 90% of the screen width, whose
 * title, message, buttons and an extra placeholder view are filled in by setter calls after
 * construction. Each button passes its click to the caller's listener with the matching BUTTON_
 * constant, then dismisses the dialog unless disableAutoDismiss was called. That flag is read at
 * click time, so it can be set at any point before the click.
 */
package com.sytalix.vinylizer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Custom dialog component
 */
public class CustomDialog extends Dialog {

    private DisplayMetrics mDisplayMetrics;
    private LinearLayout mButtonsRow;
    private boolean mAutoDismiss = true;

    public CustomDialog(Context context) {
        super(context);

        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_layout);

        // initDensity must run before setDialogWidth, which reads the metrics, and setContentView
        // must come before initViews so the buttons row can be found.
        initDensity();
        setDialogWidth();
        initViews();
    }

    private void initDensity() {
        mDisplayMetrics = getContext().getResources().getDisplayMetrics();
    }

    private void setDialogWidth() {
        // The width is truncated to an int, so a 1080-pixel-wide display gives 972 pixels; the
        // height wraps the content.
        getWindow().setLayout((int) (mDisplayMetrics.widthPixels * 0.9),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initViews() {
        mButtonsRow = findViewById(R.id.custom_dialog_buttons_row);
    }

    @Override
    public void setTitle(int resId) {
        ((TextView) findViewById(R.id.custom_dialog_title)).setText(resId);
    }

    public void setMessage(int resId) {
        ((TextView) findViewById(R.id.custom_dialog_message)).setText(resId);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.custom_dialog_message)).setText(message);
    }

    /**
     * Each call appends a new button, so buttons appear in the order they were set and repeated
     * calls add more buttons; the listener is called without a null check, so it must not be null.
     */
    public void setPositiveButton(int resId,
                                  final DialogInterface.OnClickListener listener) {
        Button button = createButton(resId);
        setButtonOnClickListener(button, listener, DialogInterface.BUTTON_POSITIVE);
        button.setTextColor(getContext().getResources().getColor(R.color.color_primary_light));
        mButtonsRow.addView(button);
    }

    private Button createButton(int resId) {
        Button button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_button_layout, null);
        button.setText(resId);
        return button;
    }

    private void setButtonOnClickListener(View button, final DialogInterface.OnClickListener listener, final int which) {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(CustomDialog.this, which);
                dismissIfAllowed();
            }

        });
    }

    private void dismissIfAllowed() {
        if (mAutoDismiss) {
            dismiss();
        }
    }

    public void setNegativeButton(int resId,
                                  final DialogInterface.OnClickListener listener) {
        Button button = createButton(resId);
        setButtonOnClickListener(button, listener, DialogInterface.BUTTON_NEGATIVE);
        mButtonsRow.addView(button);
    }

    /**
     * The view is added as a child of the placeholder layout, so it must not already have a
     * parent, and each call adds one more child.
     */
    public void setPlaceHolderView(View view) {
        RelativeLayout placeHolderLayout = findViewById(R.id.custom_dialog_placeholder_layout);
        placeHolderLayout.addView(view);
    }

    public void disableAutoDismiss() {
        mAutoDismiss = false;
    }


}
