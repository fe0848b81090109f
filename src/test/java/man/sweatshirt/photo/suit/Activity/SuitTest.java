/*
 * Robolectric tests for the face crop and suit screens. FreeCropActivity traces a face on a red
 * photo and hands the cut-out to ImageActivity through SharedImages.bitmap. ImageActivity steps
 * through the suit drawables, checking both ends of the list, and passes its capture to
 * ManMotoActivity through SharedImages.originalBitmap. The last test relies on the Facebook banner
 * stub failing with NO_FILL, after which an AdMob banner is shown instead.
 */
package man.sweatshirt.photo.suit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

import man.sweatshirt.photo.suit.R;
import man.sweatshirt.photo.suit.Subfile.HorizontalListView;
import man.sweatshirt.photo.suit.Subfile.SharedImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuitTest {

    FreeCropActivity freeCrop() throws Exception {
        // A solid red 100 by 100 photo is written to a temporary PNG and passed as a file URI
        // string under "uri_img", the same key MainActivity uses.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("uri_img", Uri.fromFile(file).toString());
        return Robolectric.buildActivity(FreeCropActivity.class, intent).setup().get();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time is 0 and event time is the current uptime, so each event in a gesture gets a
        // later time.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void tracedFaceIsCutOutAndSetInSuit() throws Exception {
        FreeCropActivity activity = freeCrop();
        View crop = activity.findViewById(R.id.crop_view);
        // The four points form a diamond around the centre with a radius of a quarter of the
        // width. For a 400 px wide view, r is 100, so the points are 100 px above, right of, below
        // and left of the centre.
        float cx = crop.getWidth() / 2f, cy = crop.getHeight() / 2f, r = crop.getWidth() / 4f;
        touch(crop, MotionEvent.ACTION_DOWN, cx, cy - r);
        touch(crop, MotionEvent.ACTION_MOVE, cx + r, cy);
        touch(crop, MotionEvent.ACTION_MOVE, cx, cy + r);
        touch(crop, MotionEvent.ACTION_MOVE, cx - r, cy);
        // UP comes back at the starting point, closing the traced outline.
        touch(crop, MotionEvent.ACTION_UP, cx, cy - r);
        activity.findViewById(R.id.done).performClick();

        Bitmap face = SharedImages.bitmap;
        // The cut-out is cropped to the traced area, so it must be narrower than the photo. Its
        // corner (1,1) lies outside the outline and is transparent, while its centre keeps the
        // photo's red.
        assertTrue(face.getWidth() < 100 && face.getWidth() > 20);
        assertEquals(Color.TRANSPARENT, face.getPixel(1, 1));
        assertEquals(Color.RED, face.getPixel(face.getWidth() / 2, face.getHeight() / 2));
        assertEquals(ImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneWithNothingTracedAsksForTrace() throws Exception {
        // Clearing the field first means the null check afterwards proves Done wrote nothing.
        SharedImages.bitmap = null;
        FreeCropActivity activity = freeCrop();
        activity.findViewById(R.id.done).performClick();
        assertEquals("Please trace round the face", ShadowToast.getTextOfLatestToast());
        assertNull(SharedImages.bitmap);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    ImageActivity suitScreen() {
        // ImageActivity takes its face image from SharedImages.bitmap, so the field must be set
        // before the activity is built.
        SharedImages.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        SharedImages.bitmap.eraseColor(Color.BLUE);
        return Robolectric.buildActivity(ImageActivity.class).setup().get();
    }

    static int suitShown(ImageActivity activity) {
        // Reads which drawable resource the suit image view was created from, through
        // Robolectric's drawable shadow.
        return shadowOf(((ImageView) activity.findViewById(R.id.frame2)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void suitListAndPreviousNextChangeSuitWithinEnds() {
        ImageActivity activity = suitScreen();
        assertEquals(R.drawable.suit_1, suitShown(activity));
        activity.findViewById(R.id.Keybord).performClick();
        // Keybord steps back and iv_keyboard1 steps forward. On the first suit, stepping back only
        // shows a toast and leaves suit_1 in place.
        assertEquals("Please Select Next photo", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_keyboard1).performClick();
        assertEquals(R.drawable.suit_2, suitShown(activity));

        HorizontalListView list = activity.findViewById(R.id.select_list);
        // Item 54, counted from zero, is suit_55, the last one, so stepping forward from there
        // gives the "Previous" toast and stepping back gives suit_54.
        list.performItemClick(list.getChildAt(54), 54, 54);
        assertEquals(R.drawable.suit_55, suitShown(activity));
        activity.findViewById(R.id.iv_keyboard1).performClick();
        assertEquals("Please Select Previous photo", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.Keybord).performClick();
        assertEquals(R.drawable.suit_54, suitShown(activity));
    }

    @Test
    public void doneOpensEditorWithCapturedSuit() throws Exception {
        ImageActivity activity = suitScreen();
        // Cleared so the later not-null check shows that the Done click fills it.
        SharedImages.originalBitmap = null;
        activity.findViewById(R.id.iv_don).performClick();
        Intent editor = null;
        // The editor is started only after queued work runs, so this polls up to 100 times at 50
        // ms, about five seconds, idling the main looper each round.
        for (int i = 0; i < 100 && editor == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            editor = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ManMotoActivity.class.getName(), editor.getComponent().getClassName());
        assertNotNull(SharedImages.originalBitmap);
        ManMotoActivity editorScreen = Robolectric.buildActivity(ManMotoActivity.class, editor).setup().get();
        // The editor must display the very bitmap object that was stored in
        // SharedImages.originalBitmap, not a copy.
        assertSame(SharedImages.originalBitmap,
                ((BitmapDrawable) ((ImageView) editorScreen.findViewById(R.id.image)).getDrawable()).getBitmap());
    }

    @Test
    public void facebookBannerNoFillShowsAdMobBanner() {
        ImageActivity activity = suitScreen();
        // Idling runs the Facebook banner's queued NO_FILL error, and the activity answers it by
        // putting an AdMob AdView into the banner container.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
}
