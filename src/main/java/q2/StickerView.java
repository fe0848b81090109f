/*
 * Draws one bitmap sticker at a centre point and scale in view coordinates, with an outline and
 * two handles while in edit mode. onSizeChanged sets the starting place on the first layout,
 * bounds derives the drawn rectangle from centre and scale, and onTouchEvent turns a down on the
 * delete handle, resize handle or body into delete, resize or move. Those actions are reported to
 * the operation listener. A bitmap must be set before the first layout and a listener before the
 * first touch on the sticker.
 */
package q2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

// An image sticker that can be moved; in edit mode it has a delete (top-left) and a resize
// (bottom-right) handle. It fills its parent and draws the image inside itself.
public class StickerView extends View {
    public interface StickerOperationListener {
        void onStickerDeleted();

        void onStickerMovedToFront(StickerView v);

        void onStickerSelected(StickerView v);
    }

    static final int COLOR = 0xFF1E88E5;
    Bitmap bitmap;
    StickerOperationListener listener;
    boolean inEdit;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * radius is the handle size, 14 dp in pixels; it also sets the mark text size, and a sixth of
     * it the line width.
     */
    float radius, centerX, centerY, scale, lastX, lastY;
    int mode; // 1 move, 2 resize

    public StickerView(Context context) {
        super(context);
        radius = 14 * getResources().getDisplayMetrics().density;
        paint.setTextSize(radius);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(radius / 6);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        if (oldW == 0) {
            // First layout: centred, at most half the view in each direction.
            centerX = w / 2f;
            centerY = h / 2f;
            // e.g. a 1000x400 bitmap in a 1080x1920 view gives min(540/1000, 960/400) = 0.54, so
            // it shows 540x216; the cap of 1 means small images are never enlarged.
            scale = Math.min(1, Math.min(w / 2f / bitmap.getWidth(), h / 2f / bitmap.getHeight()));
        }
    }

    RectF bounds() {
        float halfW = bitmap.getWidth() * scale / 2, halfH = bitmap.getHeight() * scale / 2;
        return new RectF(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF b = bounds();
        canvas.drawBitmap(bitmap, null, b, null);
        if (inEdit) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(COLOR);
            canvas.drawRect(b, paint);
            drawHandle(canvas, b.left, b.top, "x");
            drawHandle(canvas, b.right, b.bottom, "\u2198");
        }
    }

    void drawHandle(Canvas canvas, float x, float y, String mark) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(mark, x, y + radius / 3, paint);
    }

    static float dist(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        RectF b = bounds();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Handle hits allow 1.5 radii, a little beyond the drawn circle, e.g. 31.5 px at
            // density 1.5.
            if (inEdit && dist(x, y, b.left, b.top) < radius * 1.5f) {
                // Deletion returns before the front-raising and position bookkeeping below.
                listener.onStickerDeleted();
                return true;
            }
            if (inEdit && dist(x, y, b.right, b.bottom) < radius * 1.5f) {
                mode = 2;
            } else if (b.contains(x, y)) {
                mode = 1;
                // Only a sticker not already in edit reports itself as selected.
                if (!inEdit) {
                    listener.onStickerSelected(this);
                }
            } else {
                // Let the touch reach the views below.
                return false;
            }
            // Every handled down raises this view above its siblings and tells the listener.
            bringToFront();
            listener.onStickerMovedToFront(this);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // mode stays as set by the last handled down; after a down outside the sticker the
            // view gets no further events of that gesture.
            if (mode == 1) {
                centerX += x - lastX;
                centerY += y - lastY;
            } else {
                // Scale about the centre by how far the finger moved from it.
                scale *= dist(x, y, centerX, centerY) / dist(lastX, lastY, centerX, centerY);
            }
            invalidate();
        }
        // Stored on each event so a move applies only the change since the previous event.
        lastX = x;
        lastY = y;
        return true;
    }
}
