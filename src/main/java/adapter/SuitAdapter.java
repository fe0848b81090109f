/*
 * Thumbnail adapter over SuitItem entries: ThumbAdapter builds each ImageView and this subclass
 * supplies the SuitItem's drawable id.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

import model.SuitItem;
import n2.ThumbAdapter;

public class SuitAdapter extends ThumbAdapter {
    public SuitAdapter(Context context, ArrayList<SuitItem> suits) {
        super(context, suits);
    }

    @Override
    protected int getResId(int position) {
        return ((SuitItem) items.get(position)).getImageId();
    }
}
