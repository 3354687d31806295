// Stand-in for the uz.shift colorpicker library, which no registry serves:
// told about the colour of the LineColorPicker cell that was tapped.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}
