/*
 * ThumbAdapter over DrawableItem entries, each shown by its resource id.
 */
package n2;

import android.content.Context;

import java.util.ArrayList;

import o2.DrawableItem;

public class ThumbnailAdapter extends ThumbAdapter {
    public ThumbnailAdapter(Context context, ArrayList<DrawableItem> items) {
        super(context, items);
    }

    @Override
    protected int getResId(int position) {
        return ((DrawableItem) items.get(position)).getResourceId();
    }
}
