package man.sweatshirt.photo.suit.Subfile;

import android.graphics.Bitmap;

// Images and the saved file path handed from one screen to the next.
public class SharedImages {
    public static Bitmap bitmap, originalBitmap, capturedBitmap;
    public static String savedPath;
}
