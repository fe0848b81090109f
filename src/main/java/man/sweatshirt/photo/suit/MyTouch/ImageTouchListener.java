/*
 * Moves and scales an ImageView's image from touch events using its own matrix. On the first touch
 * it copies the view's current image matrix and switches to MATRIX scale type; each move rebuilds
 * matrix from the start snapshot plus the offset or scale since the gesture began. Every event
 * ends by applying matrix to the view.
 */
package man.sweatshirt.photo.suit.MyTouch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

// Drags the touched ImageView's image with one finger and pinch-zooms it with two.
public class ImageTouchListener implements View.OnTouchListener {
    Matrix matrix = new Matrix();
    Matrix start = new Matrix();
    float startX, startY, startDist, midX, midY;
    int mode; // 1 drag, 2 zoom

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView image = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keep the current look when switching to a matrix.
                matrix.set(image.getImageMatrix());
                image.setScaleType(ImageView.ScaleType.MATRIX);
                start.set(matrix);
                startX = event.getX();
                startY = event.getY();
                mode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDist = spacing(event);
                // Pinches with fingers under 10 px apart are ignored, which also keeps startDist
                // from being a near-zero divisor.
                if (startDist > 10) {
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    start.set(matrix);
                    mode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 0) {
                    break;
                }
                matrix.set(start);
                if (mode == 1) {
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                } else {
                    // Current finger spacing over the starting spacing, e.g. 100 px growing to 150
                    // px gives 1.5, applied about the first midpoint.
                    float scale = spacing(event) / startDist;
                    matrix.postScale(scale, scale, midX, midY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger of a pinch stops all movement until the next first touch.
                mode = 0;
        }
        image.setImageMatrix(matrix);
        return true;
    }

    static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
