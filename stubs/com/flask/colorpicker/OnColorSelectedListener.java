// Stand-in for the com.flask.colorpicker library, which no registry serves:
// told about the colour under the finger when it is lifted from the wheel.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
