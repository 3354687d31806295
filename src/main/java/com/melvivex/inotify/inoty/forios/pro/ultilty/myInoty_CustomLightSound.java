/*
 * A hand-drawn vertical level control. onDraw paints a translucent black track over the whole
 * view, then a white fill whose height is progress percent of the view. It also draws one of two
 * icons in a square centred horizontally near the bottom. Touch moves turn the finger's height
 * into a level through setProgress, which is the only path that clamps and redraws, and then
 * report the clamped value to the listener. The listener also hears press and release.
 */
package com.melvivex.inotify.inoty.forios.pro.ultilty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical slider from 0 (bottom) to 100 (top): a track, the level filled from the bottom up,
 * and an icon near the bottom.
 */
public class myInoty_CustomLightSound extends View {
    private static final int MAX = 100;
    /**
     * Either bitmap may be null, in which case no icon is drawn for that state.
     */
    private Bitmap bmLow, bmHigh;
    private int progress = 0;
    private Paint trackPaint, levelPaint, iconPaint;
    private Rect iconRect = new Rect();
    private OnTouchViewSeekBar onTouchViewSeekBar;

    public myInoty_CustomLightSound(Context context) {
        super(context);
        init();
    }

    public myInoty_CustomLightSound(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public myInoty_CustomLightSound(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 0x66 alpha makes the dark track partly transparent over whatever lies behind the view.
        trackPaint.setColor(0x66000000);
        levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        levelPaint.setColor(0xFFFFFFFF);
        iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * The icon is bmLow while the level is 0 and bmHigh otherwise.
     */
    public void setBmImage(Bitmap bmLow, Bitmap bmHigh) {
        this.bmLow = bmLow;
        this.bmHigh = bmHigh;
        invalidate();
    }

    /**
     * Sets the level, clamped to 0..100, and redraws.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setOnTouchViewSeekBar(OnTouchViewSeekBar onTouchViewSeekBar) {
        this.onTouchViewSeekBar = onTouchViewSeekBar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, trackPaint);
        // Multiplying before dividing keeps integer precision. With height 300 and progress 40,
        // the fill starts at 300 - 12000/100 = 180 and runs to the bottom; at 0 it is empty.
        canvas.drawRect(0, height - height * progress / MAX, width, height, levelPaint);
        Bitmap icon = progress == 0 ? bmLow : bmHigh;
        if (icon != null) {
            // The icon is a square half the shorter side. In a 100×300 view, size is 50, left is
            // 25 and bottom is 275, so the icon covers x 25..75 and y 225..275.
            int size = Math.min(width, height) / 2;
            int left = (width - size) / 2;
            int bottom = height - size / 2;
            iconRect.set(left, bottom - size, left + size, bottom);
            canvas.drawBitmap(icon, null, iconRect, iconPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onTouchViewSeekBar != null) {
                    onTouchViewSeekBar.touchDown(this);
                }
                // Returning true on down is what makes the view receive the following move and up
                // events. A press alone does not change the level.
                return true;
            case MotionEvent.ACTION_MOVE:
                int height = getHeight();
                if (height > 0) {
                    // 0 at the bottom edge, 100 at the top edge, clamped outside the view.
                    int value = Math.round((height - event.getY()) * MAX / height);
                    setProgress(value);
                    if (onTouchViewSeekBar != null) {
                        // The listener gets the clamped field, not the raw value, so it only sees
                        // 0..100.
                        onTouchViewSeekBar.touchMove(this, progress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like up so the listener always gets a closing call after
            // touchDown.
            case MotionEvent.ACTION_CANCEL:
                if (onTouchViewSeekBar != null) {
                    onTouchViewSeekBar.touchUp(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchViewSeekBar {
        void touchDown(myInoty_CustomLightSound v);

        void touchMove(myInoty_CustomLightSound v, int value);

        void touchUp(myInoty_CustomLightSound v);
    }
}
