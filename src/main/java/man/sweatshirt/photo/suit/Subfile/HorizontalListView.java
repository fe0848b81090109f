/*
 * Lays every adapter view out left to right at its own measured size and scrolls the row by
 * changing scrollX within 0 to maxScroll. fill rebuilds all children from the adapter on
 * setAdapter and on each data change; onLayout places them and recomputes maxScroll. A
 * GestureDetector turns drags into scrolls and taps into performItemClick on the child under the
 * finger. Nothing is recycled: each child is a new adapter view.
 */
package man.sweatshirt.photo.suit.Subfile;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

// Shows all of the adapter's views in one row, scrolled by dragging; a tap clicks the item.
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    int maxScroll;
    GestureDetector detector;
    /**
     * Registered on the current adapter so a data change rebuilds the row.
     */
    DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down is required for the detector to report the later scroll and
                // tap.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is positive when the finger moves left, which reveals later items; the result
                // is clamped to 0..maxScroll.
                scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + (int) dx)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding scrollX turns the tap into content coordinates that match child bounds,
                // e.g. a tap at 50 with scrollX 300 hits the child spanning 300 to 400.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position because fill adds one child
                        // per position in order.
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
        detector.setIsLongpressEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        // The new adapter must be non-null.
        adapter.registerDataSetObserver(observer);
        scrollTo(0, 0);
        fill();
    }

    void fill() {
        // Views are added in layout, which asks for no layout per child; one requestLayout
        // follows.
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            addViewInLayout(adapter.getView(i, null, this), i, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Children get the exact height when there is one, else their own size.
        int childSpec = MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY ? heightSpec : 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(0, childSpec);
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        // Width fills what the parent offers; height is the tallest child, limited by the parent's
        // spec.
        setMeasuredDimension(getDefaultSize(0, widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Content width minus view width, e.g. five 100 px children in a 320 px view give 180;
        // never negative.
        maxScroll = Math.max(0, x - (r - l));
        // Pulls scrollX back in when the children shrink or the view widens.
        scrollTo(Math.min(getScrollX(), maxScroll), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
