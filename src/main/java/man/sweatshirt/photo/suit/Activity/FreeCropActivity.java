/*
 * Lets the user trace a free-hand outline round part of a picked photo and crops the photo to it.
 * onCreate decodes the photo named by the "uri_img" extra into the CropView, which maps each touch
 * back into bitmap coordinates and appends it to its path. Done takes the path's bounds, clips the
 * photo to the path inside them, stores the result in SharedImages.bitmap and opens ImageActivity.
 * CropView is also used by EraseActivity, where erase makes strokes clear pixels.
 */
package man.sweatshirt.photo.suit.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;

import man.sweatshirt.photo.suit.R;
import man.sweatshirt.photo.suit.Subfile.SharedImages;

public class FreeCropActivity extends Activity implements View.OnClickListener {
    CropView cropView;

    private void initViews() {
        cropView = findViewById(R.id.crop_view);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
    }

    // Decodes the picked photo, its longer side scaled down to 1024 px at most; null on failure.
    private Bitmap loadPhoto(String uri) {
        try {
            InputStream in = getContentResolver().openInputStream(Uri.parse(uri));
            Bitmap photo = BitmapFactory.decodeStream(in);
            in.close();
            // e.g. a 4000x3000 photo gives 0.256 and comes out 1024x768, while 800x600 gives 1.28
            // and is returned as is; a photo that fails to decode throws on getWidth, lands in the
            // catch and yields null.
            float scale = 1024f / Math.max(photo.getWidth(), photo.getHeight());
            return scale < 1 ? Bitmap.createScaledBitmap(photo, (int) (photo.getWidth() * scale), (int) (photo.getHeight() * scale), true) : photo;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:
                RectF bounds = new RectF();
                // The bounds are in bitmap pixels because every touch was mapped through the
                // inverse of the fit matrix.
                cropView.path.computeBounds(bounds, true);
                Rect r = new Rect();
                // roundOut widens to whole pixels so a partly covered edge pixel is kept.
                bounds.roundOut(r);
                // Needs at least three traced points and a box that overlaps the photo; intersect
                // also trims r to the photo, e.g. a trace from -20 to 150 becomes 0 to 150.
                if (cropView.points < 3 || !r.intersect(0, 0, cropView.bitmap.getWidth(), cropView.bitmap.getHeight()) || r.isEmpty()) {
                    Toast.makeText(this, "Please trace round the face", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap out = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(out);
                // Shifting by r's corner puts the crop's top-left at the output's origin, so
                // clipPath and drawBitmap can keep using bitmap coordinates.
                c.translate(-r.left, -r.top);
                c.clipPath(cropView.path);
                c.drawBitmap(cropView.bitmap, 0, 0, null);
                SharedImages.bitmap = out;
                startActivity(new Intent(this, ImageActivity.class));
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        initViews();
        cropView.bitmap = loadPhoto(getIntent().getStringExtra("uri_img"));
        if (cropView.bitmap == null) {
            Toast.makeText(this, "Cannot open photo", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows bitmap fitted centre-inside and records the finger's trace in bitmap coordinates.
     * With erase set (EraseActivity) the trace clears bitmap's pixels instead of being drawn.
     */
    public static class CropView extends View {
        Bitmap bitmap;
        Path path = new Path();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Matrix matrix = new Matrix();
        boolean erase;
        /**
         * Points in the current trace; done requires at least three.
         */
        int points;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(6);
            paint.setColor(Color.RED);
        }

        /**
         * Maps bitmap space onto the view, scaled evenly and centred; e.g. a 1000x500 bitmap in a
         * 500x500 view scales by 0.5 and sits 125 px down.
         */
        private Matrix fit() {
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            return matrix;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.concat(fit());
            canvas.drawBitmap(bitmap, 0, 0, null);
            if (!erase) canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // The inverse of fit turns screen touch points into bitmap pixels, so path stays valid
            // whatever size the view has.
            Matrix inverse = new Matrix();
            fit().invert(inverse);
            float[] p = {e.getX(), e.getY()};
            inverse.mapPoints(p);
            // Each new first touch restarts the trace; every later event, up included, adds a
            // point.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                path.reset();
                path.moveTo(p[0], p[1]);
                points = 1;
            } else {
                path.lineTo(p[0], p[1]);
                points++;
            }
            // In erase mode the whole path so far is drawn into the bitmap on each event;
            // redrawing already cleared pixels changes nothing.
            if (erase) new Canvas(bitmap).drawPath(path, paint);
            invalidate();
            return true;
        }
    }
}
