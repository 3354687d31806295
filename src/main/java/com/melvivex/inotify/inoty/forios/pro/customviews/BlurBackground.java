package com.melvivex.inotify.inoty.forios.pro.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows the view set by setBlurredView, blurred, over its own bounds. Place it above that view
 * (for example as a later sibling covering it): each draw copies the blurred view into a bitmap
 * made smaller by the downsample factor, box-blurs it with the radius and draws it back scaled up.
 */
public class BlurBackground extends View {
    private View blurredView;
    private int blurRadius = 2;
    private int downsampleFactor = 4;
    private Bitmap bitmap;
    private int[] pixels;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dest = new Rect();
    // Redraws this view whenever the blurred view is about to be redrawn (a new image, say).
    private final ViewTreeObserver.OnPreDrawListener followBlurredView = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (blurredView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && blurredView.isDirty()) {
                invalidate();
            }
            return true;
        }
    };

    public BlurBackground(Context context) {
        super(context);
    }

    public BlurBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    public void setBlurRadius(int radius) {
        blurRadius = Math.max(0, radius);
        invalidate();
    }

    public void setDownsampleFactor(int factor) {
        downsampleFactor = Math.max(1, factor);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(followBlurredView);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(followBlurredView);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int w = Math.max(1, getWidth() / downsampleFactor);
        int h = Math.max(1, getHeight() / downsampleFactor);
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            pixels = new int[w * h];
        }
        bitmap.eraseColor(0);

        // Where the blurred view sits relative to this view, so the copy lines up with it.
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationInWindow(mine);
        blurredView.getLocationInWindow(theirs);

        Canvas small = new Canvas(bitmap);
        small.scale((float) w / getWidth(), (float) h / getHeight());
        small.translate(theirs[0] - mine[0], theirs[1] - mine[1]);
        blurredView.draw(small);

        if (blurRadius > 0) {
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // Two box-blur passes come close to a Gaussian blur.
            boxBlur(pixels, w, h, blurRadius);
            boxBlur(pixels, w, h, blurRadius);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        }
        dest.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, null, dest, paint);
    }

    /**
     * Blurs the ARGB pixels in place: a running-sum average over 2r+1 pixels, across the rows
     * then down the columns, with the edge pixels repeated past the border.
     */
    private static void boxBlur(int[] pix, int w, int h, int r) {
        int[] tmp = new int[pix.length];
        blurLines(pix, tmp, w, h, 1, w, r);
        blurLines(tmp, pix, h, w, w, 1, r);
    }

    /**
     * Blurs "lines" lines of "length" pixels each; step is the distance between neighbours in a
     * line and lineStep the distance between the first pixels of two lines.
     */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep, int r) {
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[start + clamp(i, length) * step];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int add = in[start + clamp(i + r + 1, length) * step];
                int sub = in[start + clamp(i - r, length) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
