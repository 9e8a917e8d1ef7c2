package com.sytalix.vinylizer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom widget that loads a font on the fly
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The typeface is created from the assets every time an instance is constructed.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "BaroqueScript.ttf"));
    }

}
