package com.sytalix.vinylizer;

import android.content.Context;
import android.widget.TextView;

/**
 * A text view that shows one icon, given as a string resource such as a star glyph.
 */
public class IconView extends TextView {

    public IconView(Context context) {
        super(context);
    }

    public void setIcon(int resId) {
        setText(resId);
    }
}
