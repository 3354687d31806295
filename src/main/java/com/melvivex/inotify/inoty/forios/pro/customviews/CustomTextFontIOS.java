/*
 * A TextView in the fontsan typeface at normal style, inflatable from XML through the two-argument
 * constructor.
 */
package com.melvivex.inotify.inoty.forios.pro.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.melvivex.inotify.inoty.forios.pro.ultilty.FontsanTextViewCustom;

public class CustomTextFontIOS extends FontsanTextViewCustom {
    public CustomTextFontIOS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
