/*
 * Robolectric tests for the editor's eraser, the save-to-album flow with its failure path, and the
 * share screen. The eraser and save tests start from EditorTest.editor(), which returns a
 * ManMotoActivity. Results pass between screens through static fields:
 * ManMotoActivity.sourceBitmap carries the erased image back, and SharedImages.savedPath carries
 * the saved file's path into ShareActivity.
 */
package man.sweatshirt.photo.suit.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import man.sweatshirt.photo.suit.R;
import man.sweatshirt.photo.suit.StartApp;
import man.sweatshirt.photo.suit.Subfile.SharedImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EraseSaveShareTest {
    // Opens the eraser, rubs across the middle, then presses the button.
    static void rub(Intent i, int button) {
        // The eraser is built from the intent the editor started. The loop sends five events at
        // half height with event time n: DOWN at 0.3 of the width, MOVE at 0.4, 0.5 and 0.6, and
        // UP at 0.7. That makes one horizontal stroke across the middle.
        EraseActivity e = Robolectric.buildActivity(EraseActivity.class, i).setup().get();
        View v = e.findViewById(R.id.erase_view);
        for (int n = 0; n < 5; n++) {
            int action = n == 0 ? MotionEvent.ACTION_DOWN : n == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, n, action, v.getWidth() * (3 + n) / 10f, v.getHeight() / 2f, 0));
        }
        e.findViewById(button).performClick();
        // Whichever button is pressed, it must close the eraser.
        assertTrue(e.isFinishing());
    }

    @Test
    public void eraser() {
        ManMotoActivity a = EditorTest.editor();
        a.findViewById(R.id.eraser).performClick();
        // The eraser is started for a result with request code 1, and the test later replays that
        // result into the editor.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, r.requestCode);
        Bitmap before = ManMotoActivity.sourceBitmap;
        rub(r.intent, R.id.back);
        // Back must leave the very same bitmap object in place, with pixel (100,100) still blue,
        // so the stroke is thrown away.
        assertSame(before, ManMotoActivity.sourceBitmap);
        assertEquals(Color.BLUE, before.getPixel(100, 100));
        rub(r.intent, R.id.done);
        Bitmap after = ManMotoActivity.sourceBitmap;
        // After Done, the stroked pixel (100,100) is fully transparent while the corner (0,0)
        // keeps its blue, so the erase stays local to the stroke.
        assertEquals(0, Color.alpha(after.getPixel(100, 100)));
        assertEquals(Color.BLUE, after.getPixel(0, 0));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        // Only after the result is delivered does the editor's image view show the new bitmap.
        assertSame(after, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image)).getDrawable()).getBitmap());
    }

    @Test
    public void save() throws Exception {
        ManMotoActivity a = EditorTest.editor();
        a.findViewById(R.id.done).performClick();
        StartApp.waitFor(a.saveDoneLayout);
        assertEquals(View.VISIBLE, a.saveDoneLayout.getVisibility());
        File f = new File(SharedImages.savedPath);
        // The image goes into a folder named after the app's name string, directly under external
        // storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)), f.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(f.getPath());
        View frame = a.findViewById(R.id.main_frame);
        // The saved size matches main_frame rather than the source bitmap, so the frame as laid
        // out is what gets captured.
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
        // The first broadcast the editor sent must carry the saved file's URI.
        assertEquals(Uri.fromFile(f), shadowOf(a).getBroadcastIntents().get(0).getData());
        a.saveButton.performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        MyCreation m = Robolectric.buildActivity(MyCreation.class).setup().get();
        assertEquals(1, m.grid.getAdapter().getCount());
    }

    @Test
    public void saveFails() throws Exception {
        ManMotoActivity a = EditorTest.editor();
        // A file stands where the album folder goes, so the write fails.
        new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)).createNewFile();
        a.findViewById(R.id.done).performClick();
        // Polls up to 100 times at 50 ms, about five seconds, until the progress dialog closes.
        for (int i = 0; i < 100 && a.saveDialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(a.saveDialog.isShowing());
        // A failed write must leave savedPath null.
        assertNull(SharedImages.savedPath);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void share() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.jpeg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An 8 by 8 JPEG in the app's files folder is set as the last saved image, so
        // ShareActivity has a real file to send.
        SharedImages.savedPath = f.getPath();
        ShareActivity s = Robolectric.buildActivity(ShareActivity.class).setup().get();
        s.findViewById(R.id.share).performClick();
        Intent c = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        // The send intent sits inside the chooser as EXTRA_INTENT, with the file URI as
        // EXTRA_STREAM.
        Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
