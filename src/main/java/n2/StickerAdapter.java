/*
 * ThumbAdapter over drawable ids, each entry used directly as the image resource.
 */
package n2;

import android.content.Context;

import java.util.ArrayList;

public class StickerAdapter extends ThumbAdapter {
    public StickerAdapter(Context context, ArrayList<Integer> items) {
        super(context, items);
    }

    @Override
    protected int getResId(int position) {
        return (Integer) items.get(position);
    }
}
