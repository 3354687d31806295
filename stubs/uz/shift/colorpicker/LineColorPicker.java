// Stand-in for the uz.shift colorpicker library, which no registry serves:
// a row (or column) of colour cells; a tap selects the cell under the finger and reports its
// colour. Attributes (read through the committed uz.shift.colorpicker.R): app:colors (an array
// resource of colours), app:selectedColorIndex, app:orientation (horizontal / vertical).
package uz.shift.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Splits the view's length evenly among the colours and draws the selected cell at full thickness.
 * A tap counts only on ACTION_UP, where the release position picks the cell, so the cell under the
 * finger when it lifts wins.
 */
public class LineColorPicker extends View {

    private static final int HORIZONTAL = 0;
    private static final int[] DEFAULT_COLORS = {
            Color.BLACK, Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.GRAY
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = DEFAULT_COLORS;
    private int selectedIndex;
    private int orientation = HORIZONTAL;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context) {
        this(context, null);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineColorPicker);
        orientation = a.getInt(R.styleable.LineColorPicker_orientation, HORIZONTAL);
        selectedIndex = a.getInt(R.styleable.LineColorPicker_selectedColorIndex, 0);
        int colorsId = a.getResourceId(R.styleable.LineColorPicker_colors, 0);
        a.recycle();
        if (colorsId != 0) {
            TypedArray array = getResources().obtainTypedArray(colorsId);
            colors = new int[array.length()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = array.getColor(i, Color.BLACK);
            }
            array.recycle();
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private float cellSize() {
        int length = orientation == HORIZONTAL ? getWidth() : getHeight();
        return length / (float) colors.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellSize();
        float thickness = orientation == HORIZONTAL ? getHeight() : getWidth();
        for (int i = 0; i < colors.length; i++) {
            // The selected cell takes the full thickness; the others are inset by a quarter.
            float inset = i == selectedIndex ? 0 : thickness / 4;
            paint.setColor(colors[i]);
            if (orientation == HORIZONTAL) {
                canvas.drawRect(i * cell, inset, (i + 1) * cell, thickness - inset, paint);
            } else {
                canvas.drawRect(inset, i * cell, thickness - inset, (i + 1) * cell, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float position = orientation == HORIZONTAL ? event.getX() : event.getY();
            float cell = cellSize();
            // Before layout the cell size is zero, so the tap is dropped instead of dividing by
            // zero.
            int index = cell > 0 ? (int) (position / cell) : -1;
            if (index >= 0 && index < colors.length) {
                selectedIndex = index;
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(colors[index]);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
