// Stand-in for the com.flask.colorpicker library, which no registry serves:
// a colour wheel (hue around the centre, saturation outwards) drawn as rings of dots.
// A touch picks the colour by maths from the touch position, so no pixels are read.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    /** The wheel is always drawn as rings of dots ("flower"), the one type the app asks for. */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final List<OnColorChangedListener> changedListeners = new ArrayList<>();
    private final List<OnColorSelectedListener> selectedListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListeners.add(listener);
    }

    /** Number of rings from the centre (white) to the rim (full saturation); at least 2. */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** Selects a colour without telling the listeners (e.g. the starting colour). */
    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (250 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(preferred, widthMeasureSpec),
                resolveSize(preferred, heightMeasureSpec));
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    /** Ring 0 is the single centre dot; ring i holds 6 * i dots. */
    private static int dotsInRing(int ring) {
        return ring == 0 ? 1 : 6 * ring;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = radius();
        float step = radius / (density - 1);
        float[] hsv = {0f, 0f, 1f};
        paint.setStyle(Paint.Style.FILL);
        for (int ring = 0; ring < density; ring++) {
            int dots = dotsInRing(ring);
            hsv[1] = ring / (float) (density - 1);
            for (int i = 0; i < dots; i++) {
                hsv[0] = 360f * i / dots;
                double angle = Math.toRadians(hsv[0]);
                paint.setColor(Color.HSVToColor(hsv));
                canvas.drawCircle(cx + (float) (Math.cos(angle) * ring * step),
                        cy - (float) (Math.sin(angle) * ring * step), step * 0.45f, paint);
            }
        }
        // Mark the selected colour where it sits on the wheel.
        Color.colorToHSV(selectedColor, hsv);
        double angle = Math.toRadians(hsv[0]);
        float x = cx + (float) (Math.cos(angle) * hsv[1] * radius);
        float y = cy - (float) (Math.sin(angle) * hsv[1] * radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(step * 0.15f);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(x, y, step * 0.5f, paint);
    }

    /** The colour of the dot nearest to (x, y). */
    private int colorAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = getHeight() / 2f - y;
        float radius = radius();
        float distance = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        int ring = Math.round(distance * (density - 1));
        int dots = dotsInRing(ring);
        double degrees = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        int dot = (int) Math.round(degrees * dots / 360) % dots;
        float[] hsv = {360f * dot / dots, ring / (float) (density - 1), 1f};
        return Color.HSVToColor(hsv);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int color = colorAt(event.getX(), event.getY());
                selectedColor = color;
                invalidate();
                for (OnColorChangedListener listener : changedListeners) {
                    listener.onColorChanged(color);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    for (OnColorSelectedListener listener : selectedListeners) {
                        listener.onColorSelected(color);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
