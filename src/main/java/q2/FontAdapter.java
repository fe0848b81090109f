/*
 * Adapter over typefaces: each view is a new centred TextView showing the same label at 20 sp in
 * that position's typeface, and getItem returns the Typeface itself.
 */
package q2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// Shows the label once in each typeface.
public class FontAdapter extends BaseAdapter {
    Context context;
    ArrayList<Typeface> fonts;
    String label;

    public FontAdapter(Context context, ArrayList<Typeface> fonts, String label) {
        this.context = context;
        this.fonts = fonts;
        this.label = label;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, matching the index into fonts.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView text = new TextView(context);
        text.setText(label);
        text.setTypeface(fonts.get(position));
        text.setTextSize(20);
        text.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        text.setPadding(16, 0, 16, 0);
        return text;
    }
}
