/*
 * Base for adapters whose rows are just a drawable: getView builds a padded ImageView that keeps
 * the image's aspect and asks the subclass for the resource id at that position.
 */
package n2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

// One thumbnail ImageView per entry; subclasses give the drawable of each entry.
public abstract class ThumbAdapter extends BaseAdapter {
    Context context;
    /**
     * Typed as List<?> so each subclass casts to its own item type in getResId.
     */
    protected List<?> items;

    protected ThumbAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract int getResId(int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new view is built every time; the convertView is not reused.
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setPadding(4, 4, 4, 4);
        image.setImageResource(getResId(position));
        return image;
    }
}
