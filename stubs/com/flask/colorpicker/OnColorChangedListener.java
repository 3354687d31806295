// Stand-in for the com.flask.colorpicker library, which no registry serves:
// told about every colour the wheel moves to.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
