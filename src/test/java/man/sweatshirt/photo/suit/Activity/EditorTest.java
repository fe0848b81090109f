/*
 * Robolectric tests that drive ManMotoActivity's editing tools through its views: background image
 * and colour, image stickers, text, and overlay opacity. editor puts a blue 200x200 picture in
 * SharedImages.originalBitmap before building the activity, and setUp gives each test a new one.
 * Helpers click views, fire item clicks on adapter views, pick black in the latest colour dialog,
 * and read a StickerView's private bounds by reflection to tell from its pixels whether it is
 * drawn in edit mode.
 */
package man.sweatshirt.photo.suit.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import java.lang.reflect.Method;

import man.sweatshirt.photo.suit.R;
import man.sweatshirt.photo.suit.Subfile.SharedImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import q2.StickerView;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    ManMotoActivity a;

    // The editor on a blue 200x200 picture, after the stand-in ads have answered "no fill".
    static ManMotoActivity editor() {
        SharedImages.originalBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        SharedImages.originalBitmap.eraseColor(Color.BLUE);
        ManMotoActivity a = Robolectric.buildActivity(ManMotoActivity.class).setup().get();
        // Idling the main looper runs posted work so the screen is settled before a test acts.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Before
    public void setUp() {
        a = editor();
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    void item(int list, int n) {
        AdapterView<?> l = a.findViewById(list);
        // Uses n as both position and id; the child at n must already exist.
        l.performItemClick(l.getChildAt(n), n, n);
    }

    // Taps the black swatch in the colour picker and presses ok.
    void pickBlack() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Swatches are found by their colour tag, so one must be tagged Color.BLACK.
        d.getWindow().getDecorView().findViewWithTag(Color.BLACK).performClick();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RectF bounds(StickerView s) throws Exception {
        Method m = StickerView.class.getDeclaredMethod("bounds");
        m.setAccessible(true);
        return (RectF) m.invoke(s);
    }

    // In edit mode the blue delete handle is drawn on the top-left corner.
    static boolean inEdit(StickerView s) throws Exception {
        Bitmap b = Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888);
        s.draw(new Canvas(b));
        RectF r = bounds(s);
        // Samples 8 px left of the top-left corner, inside the handle circle but outside the
        // image, so only a drawn handle gives that colour.
        return b.getPixel((int) r.left - 8, (int) r.top) == 0xFF1E88E5;
    }

    @Test
    public void background() {
        click(R.id.bg);
        item(R.id.framelist, 2);
        ImageView bg = a.findViewById(R.id.iv_background);
        // getCreatedFromResId tells which drawable resource the background was loaded from.
        assertEquals(R.drawable.bg_2, shadowOf(bg.getBackground()).getCreatedFromResId());
        click(R.id.bg_color);
        pickBlack();
        assertEquals(Color.BLACK, ((ColorDrawable) bg.getBackground()).getColor());
    }

    @Test
    public void stickers() throws Exception {
        click(R.id.sticker);
        item(R.id.fmsticker, 0);
        item(R.id.fmsticker, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup f = a.findViewById(R.id.main_frame);
        // The two stickers are expected at frame children 4 and 5, after four other views; the
        // last added one starts in edit.
        StickerView s1 = (StickerView) f.getChildAt(4), s2 = (StickerView) f.getChildAt(5);
        assertTrue(inEdit(s2));
        assertFalse(inEdit(s1));
        RectF r = bounds(s1);
        // A down on s1's centre should select it and move edit mode from s2 to s1.
        s1.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        assertSame(s1, a.activeSticker);
        assertTrue(inEdit(s1));
        assertFalse(inEdit(s2));
        // A down on the top-left corner now hits the delete handle of the editing s1.
        s1.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.left, r.top, 0));
        assertNull(s1.getParent());
        assertFalse(a.stickerViews.contains(s1));
    }

    @Test
    public void text() {
        click(R.id.text);
        ((EditText) a.findViewById(R.id.t_edtText)).setText("Hi");
        item(R.id.t_font, 2);
        click(R.id.t_color);
        pickBlack();
        click(R.id.t_ok);
        ViewGroup st = a.findViewById(R.id.stickerText);
        TextView t = (TextView) st.getChildAt(0);
        assertEquals("Hi", t.getText().toString());
        // The typeface must be the same object as entry 2 of the activity's font list.
        assertSame(a.fontTypefaces.get(2), t.getTypeface());
        assertEquals(Color.BLACK, t.getCurrentTextColor());
        View panel = a.findViewById(R.id.linText);
        assertEquals(View.GONE, panel.getVisibility());
        click(R.id.text); // clears the input
        // An ok with empty input adds no text but still hides the panel.
        click(R.id.t_ok);
        assertEquals(1, st.getChildCount());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void overlay() {
        click(R.id.overlay);
        ImageView o = a.findViewById(R.id.overlayimage);
        item(R.id.fmoverlay, 3);
        assertEquals(R.drawable.over3, shadowOf(o.getDrawable()).getCreatedFromResId());
        item(R.id.fmoverlay, 0);
        assertEquals(R.drawable.trans, shadowOf(o.getDrawable()).getCreatedFromResId());
        ((SeekBar) a.findViewById(R.id.overlay_seekbar)).setProgress(325);
        assertEquals(0.5f, o.getAlpha(), 1e-4);
    }
}
