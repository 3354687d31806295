// Stand-in for the com.flask.colorpicker library, which no registry serves:
// the positive button's callback of ColorPickerDialogBuilder.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
