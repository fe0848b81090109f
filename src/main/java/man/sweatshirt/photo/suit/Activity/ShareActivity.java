/*
 * Shows the saved result and offers to send it. The picture is decoded from
 * SharedImages.savedPath, with SharedImages.capturedBitmap shown instead when that file cannot be
 * decoded; share sends a file URI for that path as an image/jpeg ACTION_SEND through a chooser.
 */
package man.sweatshirt.photo.suit.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import man.sweatshirt.photo.suit.R;
import man.sweatshirt.photo.suit.Subfile.SharedImages;

public class ShareActivity extends Activity implements View.OnClickListener {
    ImageView savedImage;

    private void initViews() {
        savedImage = findViewById(R.id.image);
        Bitmap saved = BitmapFactory.decodeFile(SharedImages.savedPath);
        savedImage.setImageBitmap(saved != null ? saved : SharedImages.capturedBitmap);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                // The URI names the saved file even when the shown picture came from the fallback
                // bitmap.
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(SharedImages.savedPath)));
                startActivity(Intent.createChooser(send, "Share via"));
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initViews();
    }
}
