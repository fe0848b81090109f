// Stand-in for the QuadFlask colour picker library's picker view; only its wheel-type enum is used.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
