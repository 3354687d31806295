/*
 * A TextView in the fontsan typeface at normal style, usable from XML layouts.
 */
package com.melvivex.inotify.inoty.forios.pro.ultilty;

import android.content.Context;
import android.util.AttributeSet;

public class TextRegularTextView extends FontsanTextViewCustom {
    public TextRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
