package com.melvivex.inotify.inoty.forios.pro.ultilty;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the app's own font, assets/fonts/fontsan.otf. The app's other text views
 * extend it.
 */
public class FontsanTextViewCustom extends TextView {
    private static Typeface fontsan;

    public FontsanTextViewCustom(Context context, AttributeSet attrs) {
        this(context, attrs, Typeface.NORMAL);
    }

    protected FontsanTextViewCustom(Context context, AttributeSet attrs, int style) {
        super(context, attrs);
        if (fontsan == null) {
            fontsan = Typeface.createFromAsset(context.getAssets(), "fonts/fontsan.otf");
        }
        setTypeface(fontsan, style);
    }
}
