// Stand-in for the QuadFlask colour picker library: called when a colour is tapped.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
