/*
 * A TextView in the fontsan typeface drawn bold, through FontsanTextViewCustom's protected style
 * constructor.
 */
package com.melvivex.inotify.inoty.forios.pro.ultilty;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TextBoldTextView extends FontsanTextViewCustom {
    public TextBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs, Typeface.BOLD);
    }
}
