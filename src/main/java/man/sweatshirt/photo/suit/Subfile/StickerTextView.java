/*
 * A FrameLayout that adds each given text as a centred TextView at 30 sp in the chosen typeface
 * and colour. Each text gets its own touch listener that drags it with the finger.
 */
package man.sweatshirt.photo.suit.Subfile;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

// Holds the added texts; each one can be dragged with a finger.
public class StickerTextView extends FrameLayout {
    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addText(String text, Typeface typeface, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTypeface(typeface);
        view.setTextColor(color);
        view.setTextSize(30);
        view.setOnTouchListener(new OnTouchListener() {
            float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = e.getX();
                    downY = e.getY();
                } else {
                    // Event coordinates are relative to the text, which moves with them, so adding
                    // the offset from the down point keeps the same spot of the text under the
                    // finger.
                    v.setX(v.getX() + e.getX() - downX);
                    v.setY(v.getY() + e.getY() - downY);
                }
                return true;
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
