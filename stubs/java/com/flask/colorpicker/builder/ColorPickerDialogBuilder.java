// Stand-in for the QuadFlask colour picker library's dialog builder: a grid of swatches (each tagged with its Integer colour).
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import java.util.ArrayList;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private Context context;
    private String title, okLabel, cancelLabel;
    private int color, density;
    private OnColorSelectedListener onSelected;
    private ColorPickerClickListener onOk;
    private DialogInterface.OnClickListener onCancel;

    public static ColorPickerDialogBuilder with(Context context) {
        ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder();
        builder.context = context;
        return builder;
    }

    /**
     * These setters return void, unlike the library's builder, whose setters return the builder so
     * that calls can be chained.
     */
    public void setTitle(String title) { this.title = title; }
    public void initialColor(int initialColor) { color = initialColor; }
    public void wheelType(ColorPickerView.WHEEL_TYPE wheelType) {} // one look only: the wheel type is ignored
    public void density(int density) { this.density = density; }
    public void setOnColorSelectedListener(OnColorSelectedListener onSelected) { this.onSelected = onSelected; }
    public void setPositiveButton(String label, ColorPickerClickListener onOk) { okLabel = label; this.onOk = onOk; }
    public void setNegativeButton(String label, DialogInterface.OnClickListener onCancel) { cancelLabel = label; this.onCancel = onCancel; }

    // density hues, then white and black; the initial colour goes first if it is not among them.
    public AlertDialog build() {
        // The library draws a colour wheel with a lightness slider, while this stub offers only a
        // fixed grid of swatches.
        ArrayList<Integer> colors = new ArrayList<>();
        for (int h = 0; h < density; h++) {
            colors.add(Color.HSVToColor(new float[]{360f * h / density, 1f, 1f}));
        }
        colors.add(Color.WHITE);
        colors.add(Color.BLACK);
        if (!colors.contains(color)) {
            colors.add(0, color);
        }
        final GridLayout grid = new GridLayout(context);
        grid.setColumnCount(6);
        grid.setUseDefaultMargins(true);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        View.OnClickListener tap = new View.OnClickListener() {
            @Override
            public void onClick(View swatch) {
                color = (Integer) swatch.getTag();
                mark(grid);
                onSelected.onColorSelected(color);
            }
        };
        for (Integer c : colors) {
            View swatch = new View(context);
            swatch.setTag(c);
            swatch.setOnClickListener(tap);
            grid.addView(swatch, size, size);
        }
        mark(grid);
        final Integer[] all = colors.toArray(new Integer[0]);
        return new AlertDialog.Builder(context).setTitle(title).setView(grid)
                .setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOk.onClick(dialog, color, all);
                    }
                })
                .setNegativeButton(cancelLabel, onCancel).create();
    }

    // The chosen swatch gets a thick border.
    private void mark(GridLayout grid) {
        for (int n = 0; n < grid.getChildCount(); n++) {
            View swatch = grid.getChildAt(n);
            GradientDrawable d = new GradientDrawable();
            d.setColor((Integer) swatch.getTag());
            d.setStroke(swatch.getTag().equals(color) ? 8 : 2, Color.DKGRAY);
            swatch.setBackground(d);
        }
    }
}
