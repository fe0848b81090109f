/*
 * Lets the user rub out parts of a mutable copy of ManMotoActivity.sourceBitmap with a finger, on
 * a CropView set to erase mode. Done writes the copy back and returns RESULT_OK; back finishes
 * without changing sourceBitmap.
 */
package man.sweatshirt.photo.suit.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;

import man.sweatshirt.photo.suit.R;

public class EraseActivity extends Activity implements View.OnClickListener {
    FreeCropActivity.CropView eraseView;

    private void initViews() {
        eraseView = findViewById(R.id.erase_view);
        // A mutable copy is needed because erase mode draws straight into bitmap.
        eraseView.bitmap = ManMotoActivity.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        eraseView.erase = true;
        eraseView.paint.setStrokeWidth(40);
        // CLEAR makes the 40 px stroke turn pixels fully transparent instead of painting colour.
        eraseView.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:
                ManMotoActivity.sourceBitmap = eraseView.bitmap;
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        initViews();
    }
}
