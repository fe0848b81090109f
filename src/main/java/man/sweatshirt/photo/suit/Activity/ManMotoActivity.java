/*
 * Composes an edited photo from SharedImages.originalBitmap, which is the starting image. The user
 * can add stickers, a text item, an overlay with adjustable alpha, and a background drawable or
 * solid color, then save the container as a JPEG and go on to ShareActivity. onCreate binds the
 * views, reads the source size, builds the text editor, the save dialog and the ads. Each toolbar
 * tap in onClick hides every panel, opens one, and rebuilds that panel's list. Stickers are
 * tracked in stickerViews beside stickerContainer, and activeSticker is the one in edit mode.
 * Saving runs SaveImageTask, which reports through SharedImages.savedPath; the save button then
 * shows a Facebook or AdMob interstitial, and closing it opens ShareActivity.
 */
package man.sweatshirt.photo.suit.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import man.sweatshirt.photo.suit.MyTouch.ImageTouchListener;
import man.sweatshirt.photo.suit.R;
import man.sweatshirt.photo.suit.Subfile.HorizontalListView;
import man.sweatshirt.photo.suit.Subfile.SharedImages;
import man.sweatshirt.photo.suit.Subfile.StickerTextView;

import n2.StickerAdapter;
import n2.ThumbnailAdapter;

import o2.DrawableItem;

import q2.FontAdapter;
import q2.FontProvider;
import q2.StickerListener;
import q2.StickerView;

/**
 * Implements View.OnClickListener so one onClick switch serves every toolbar button registered in
 * bindViews.
 */
public class ManMotoActivity extends Activity implements View.OnClickListener
{
    /**
     * Static and public, so it lives across instances; onCreate sets it from
     * SharedImages.originalBitmap, and createScaledBitmap and updatePreview read it.
     */
    public static Bitmap sourceBitmap;
    SeekBar overlaySeekBar;
    ImageView overlayImage;
    ArrayList<DrawableItem> overlayImages;
    Animation scaleUpAnim;
    LinearLayout stickerButton;
    StickerAdapter stickerAdapter;
    /**
     * Set to the resource id of each sticker thumbnail tapped.
     */
    Integer selectedStickerRes;
    ArrayList<Integer> stickerResIds;
    HorizontalListView suitList;
    LinearLayout textButton;
    /**
     * Width of sourceBitmap as read in onCreate; createScaledBitmap sizes its output from it and
     * canvasHeight.
     */
    int canvasWidth;
    StickerTextView stickerTextView;
    LinearLayout textPanel;
    EditText textInput;
    ImageView textColorButton;
    ImageView textOkButton;
    HorizontalListView fontList;
    String textContent;
    Typeface currentTypeface;
    Dialog saveDialog;
    LinearLayout saveProgressLayout;
    LinearLayout saveDoneLayout;
    Button saveButton;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private AdView bannerAdView;
    FontAdapter fontAdapter;
    com.google.android.gms.ads.AdView admobBanner;
    ImageView backButton;
    ArrayList<DrawableItem> backgroundResIds;
    LinearLayout backgroundButton;
    Button bgColorButton;
    Bitmap currentBitmap;
    ImageView doneButton;
    LinearLayout eraserButton;
    HorizontalListView overlayList;
    HorizontalListView stickerList;
    ArrayList<Typeface> fontTypefaces;
    HorizontalListView frameList;
    /**
     * Height of sourceBitmap as read in onCreate, paired with canvasWidth.
     */
    int canvasHeight;

    ImageView previewImage;

    ImageView backgroundImage;

    LinearLayout framePanel;

    LinearLayout stickerPanel;

    LinearLayout suitPanel;

    /**
     * The sticker currently in edit mode. It stays null until the first sticker is placed, and
     * deselect only clears edit mode, not the reference.
     */
    StickerView activeSticker;

    FrameLayout stickerContainer;

    LinearLayout overlayButton;

    LinearLayout overlayPanel;

    /**
     * Starting color of both color pickers. Only its declaration assigns it, so the pickers open
     * on white every time.
     */
    int selectedColor = Color.WHITE;

    /**
     * Color passed to StickerTextView.addText for each new text item; the text color picker's OK
     * button updates it.
     */
    int textColor;

    /**
     * textColor starts as opaque white.
     */
    public ManMotoActivity() {
        // Both collections are built in the constructor, so they exist before onCreate or any
        // click handler can touch them.
        this.stickerViews = new ArrayList<View>();

        // Turns edit mode off on the active sticker, if any, and keeps the reference. onClick
        // calls it before switching panels and before saving.
        this.stickerListener = new StickerListener() {
            @Override
            public void deselect() {
                // The null check covers panel switches made before any sticker has been placed.
                if (ManMotoActivity.this.activeSticker != null) {
                    ManMotoActivity.this.activeSticker.setInEdit(false);
                }
            }
        };

        // Opaque white, so text added before any color is picked shows in white.
        this.textColor = Color.WHITE;
    }

    /**
     * Stickers in stacking order as this activity records it: the last element is the front one,
     * as onStickerMovedToFront keeps it.
     */
    ArrayList<View> stickerViews;
    /**
     * Builds 41 entries: a transparent item at index 0, then bg_1 to bg_40. A list position maps
     * straight to an index here.
     */
    private void loadBackgrounds() {
        (this.backgroundResIds = new ArrayList<DrawableItem>()).add(new DrawableItem(R.drawable.trans));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_1));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_2));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_3));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_4));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_5));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_6));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_7));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_8));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_9));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_10));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_11));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_12));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_13));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_14));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_15));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_16));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_17));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_18));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_19));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_20));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_21));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_22));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_23));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_24));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_25));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_26));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_27));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_28));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_29));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_30));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_31));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_32));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_33));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_34));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_35));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_36));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_37));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_38));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_39));
        this.backgroundResIds.add(new DrawableItem(R.drawable.bg_40));
    }

    /**
     * Runs on every open of the background panel, so the list and its adapter are rebuilt each
     * time from a fresh backgroundResIds.
     */
    private void setupBackgroundList() {
        this.loadBackgrounds();
        this.frameList.setAdapter(new ThumbnailAdapter(this, this.backgroundResIds));
        this.frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // The position indexes backgroundResIds, which matches the adapter because both
                // are built in the same call.
                int resourceId = ManMotoActivity.this.backgroundResIds.get(position).getResourceId();
                // Clears whatever background is present, including a solid color from the
                // background color picker, before the chosen drawable is applied.
                ManMotoActivity.this.backgroundImage.setBackground(null);
                ManMotoActivity.this.backgroundImage.setBackgroundResource(resourceId);
            }
        });
    }

    /**
     * Runs on every open of the sticker panel, rebuilding the 50-item id list and a new
     * StickerAdapter.
     */
    private void setupStickerList() {
        this.loadStickers();
        this.stickerList.setAdapter(this.stickerAdapter = new StickerAdapter(this, this.stickerResIds));
        this.stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Moves edit mode to the given sticker: the previous one leaves edit mode first, so
            // only one sticker shows as being edited.
            private void selectSticker(final StickerView sticker) {
                if (ManMotoActivity.this.activeSticker != null) {
                    ManMotoActivity.this.activeSticker.setInEdit(false);
                }
                ManMotoActivity.this.activeSticker = sticker;
                sticker.setInEdit(true);
            }

            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Each tap makes a new StickerView, so tapping the same thumbnail twice places two
                // separate stickers.
                final StickerView stickerView = new StickerView(ManMotoActivity.this);
                stickerView.setImageResource(ManMotoActivity.this.selectedStickerRes = ManMotoActivity.this.stickerResIds.get(position));
                stickerView.setOperationListener(new StickerView.StickerOperationListener() {
                    @Override
                    public void onStickerDeleted() {
                        // Removes the sticker from both the list and the container, so the two
                        // stay in step.
                        ManMotoActivity.this.stickerViews.remove(stickerView);
                        ManMotoActivity.this.stickerContainer.removeView(stickerView);
                    }

                    @Override
                    public void onStickerMovedToFront(StickerView stickerView) {
                        // Moves the sticker to the end of stickerViews unless it is already last.
                        // For example, [A, B, C] with B brought forward becomes [A, C, B]. Only
                        // the list order changes here.
                        int index = ManMotoActivity.this.stickerViews.indexOf(stickerView);
                        if (index != ManMotoActivity.this.stickerViews.size() - 1) {
                            ManMotoActivity.this.stickerViews.add(ManMotoActivity.this.stickerViews.remove(index));
                        }
                    }

                    @Override
                    public void onStickerSelected(StickerView stickerView) {
                        // Turns edit mode off on the previous sticker and hands it to the touched
                        // one, as selectSticker does.
                        ManMotoActivity.this.activeSticker.setInEdit(false);
                        ManMotoActivity.this.activeSticker = stickerView;
                        stickerView.setInEdit(true);
                    }
                });
                // MATCH_PARENT on both sides, so each sticker view covers the whole container and
                // positions its image within itself.
                ManMotoActivity.this.stickerContainer.addView(stickerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // Appended last, so a new sticker is the front one in stickerViews, matching its
                // place as the newest child of stickerContainer.
                ManMotoActivity.this.stickerViews.add(stickerView);
                // A new sticker starts in edit mode and takes that mode from any sticker that had
                // it.
                this.selectSticker(stickerView);
            }
        });
    }

    /**
     * Looks up the main views and registers this activity as click listener for the toolbar
     * buttons. textPanel is not bound here; setupTextEditor binds it.
     */
    private void bindViews() {
        (this.previewImage = this.findViewById(R.id.image)).setImageBitmap(SharedImages.originalBitmap);
        this.previewImage.setOnTouchListener(new ImageTouchListener());
        (this.backgroundImage = this.findViewById(R.id.iv_background)).setBackgroundResource(R.drawable.bg_1);
        (this.backButton = this.findViewById(R.id.back)).setOnClickListener(this);
        (this.eraserButton = this.findViewById(R.id.eraser)).setOnClickListener(this);
        // The sticker views are added to this container, and SaveImageTask captures it as the
        // saved image.
        this.stickerContainer = this.findViewById(R.id.main_frame);
        this.overlaySeekBar = this.findViewById(R.id.overlay_seekbar);
        this.overlayImage = this.findViewById(R.id.overlayimage);
        this.suitPanel = this.findViewById(R.id.listsuit);
        this.suitList = this.findViewById(R.id.suitlist);
        this.framePanel = this.findViewById(R.id.listframe);
        this.frameList = this.findViewById(R.id.framelist);
        this.overlayList = this.findViewById(R.id.fmoverlay);
        this.overlayPanel = this.findViewById(R.id.overlay_list);
        this.stickerPanel = this.findViewById(R.id.liststicker);
        this.stickerList = this.findViewById(R.id.fmsticker);
        (this.textButton = this.findViewById(R.id.text)).setOnClickListener(this);
        (this.stickerButton = this.findViewById(R.id.sticker)).setOnClickListener(this);
        (this.overlayButton = this.findViewById(R.id.overlay)).setOnClickListener(this);
        (this.backgroundButton = this.findViewById(R.id.bg)).setOnClickListener(this);
        (this.doneButton = this.findViewById(R.id.done)).setOnClickListener(this);
        (this.bgColorButton = this.findViewById(R.id.bg_color)).setOnClickListener(this);
        // scale_up is shared by every panel that onClick opens.
        this.scaleUpAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.scale_up);
    }

    /**
     * Hides all five panels, so opening one panel closes the others. It reads textPanel, so it
     * needs setupTextEditor to have run, which onCreate does before any click.
     */
    public void hidePanels() {
        this.suitPanel.setVisibility(View.GONE);
        this.stickerPanel.setVisibility(View.GONE);
        this.overlayPanel.setVisibility(View.GONE);
        this.framePanel.setVisibility(View.GONE);
        this.textPanel.setVisibility(View.GONE);
    }

    private Bitmap createScaledBitmap() {
        // For a 1000 by 800 source this makes an 800 by 560 ARGB_8888 bitmap.
        final Bitmap bitmap = Bitmap.createBitmap((int) (this.canvasWidth * 0.8), (int) (this.canvasHeight * 0.7), Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        // With the same 1000 by 800 source, the destination runs from 0,0 to 900 by 720, and
        // drawBitmap scales all of sourceBitmap into it.
        Rect dstRect = new Rect(0, 0, (int) (this.canvasWidth * 0.9), (int) (this.canvasHeight * 0.9));
        canvas.drawBitmap(sourceBitmap, null, dstRect, new Paint());
        return bitmap;
    }

    /**
     * Builds an anchored adaptive banner size for the screen width in dp.
     */
    private com.google.android.gms.ads.AdSize createAdSize() {
        final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Width in dp is pixels divided by density, for example 1080 / 2.75 = 392.
        int width = (int)(displayMetrics.widthPixels / displayMetrics.density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, width);
    }

    /**
     * Renders the view into a bitmap of its own size, then trims the transparent border. The view
     * must be laid out with a non-zero size, since createBitmap rejects zero width or height.
     */
    private Bitmap captureView(final View view) {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return this.trimTransparent(bitmap);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, sent by the eraser button, is handled. resultCode is not checked,
        // so returning from EraseActivity in any way rebuilds the preview.
        if (requestCode != 1) {
            return;
        }
        this.currentBitmap = this.createScaledBitmap();
        this.flipHorizontal(this.currentBitmap);
        // The preview shows whatever sourceBitmap holds when the eraser returns.
        this.updatePreview();
    }

    private Bitmap flipHorizontal(Bitmap flipped) {
        final Matrix matrix = new Matrix();
        // A scale of -1 on x mirrors left to right; createBitmap applies the matrix and returns a
        // new bitmap, leaving the argument as it was.
        matrix.preScale(-1.0f, 1.0f);
        flipped = Bitmap.createBitmap(flipped, 0, 0, flipped.getWidth(), flipped.getHeight(), matrix, false);
        // DENSITY_DEFAULT is the platform baseline density of 160 dpi.
        flipped.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return flipped;
    }

    /**
     * Only called from the Facebook banner's onError, after admobBanner has been created and added
     * to the container.
     */
    private void loadBannerAd()
    {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.AdSize mAdSize = createAdSize();
        // The size is set before loadAd, because an AdMob view needs its size before it loads.
        admobBanner.setAdSize(mAdSize);
        admobBanner.loadAd(adRequest);

    }

    /**
     * Writes the bitmap under the app-named folder on external storage and records its path in
     * SharedImages.savedPath; on failure it removes the file and sets the path to null. It runs
     * off the UI thread, from doInBackground.
     */
    private void saveImageToCache(final Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        final File externalStorageDirectory = Environment.getExternalStorageDirectory();
        final File albumDir = new File(externalStorageDirectory.getAbsolutePath() + "/" + this.getString(R.string.app_name));
        // The result of mkdirs is not checked. If the folder is missing, opening the stream fails
        // and the save counts as failed.
        albumDir.mkdirs();
        // The name comes from the date and time down to the second, so two saves in the same
        // second reuse one name and the second write replaces the first.
        final String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        final File imageFile = new File(albumDir, fileName);
        // Only logged; savedPath below holds the same path without the scheme.
        final String fileUri = "file://" + externalStorageDirectory.getAbsolutePath() + "/" + this.getString(R.string.app_name) + "/" + fileName;
        // ShareActivity reads this path; it is cleared again when the write fails.
        SharedImages.savedPath = externalStorageDirectory.getAbsolutePath() + "/" + this.getString(R.string.app_name) + "/" + fileName;
        Log.d("cache uri=", fileUri);
        try (final FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            // JPEG at quality 100. JPEG keeps no alpha channel, so transparent areas of the
            // capture are not kept as transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Asks the media scanner to index the new file so gallery apps can list it.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
        }
        catch (Exception ex) {
            // A null bitmap also ends up here, as the NullPointerException from compress is
            // caught.
            ex.printStackTrace();
            imageFile.delete();
            SharedImages.savedPath = null;
        }
    }
    /**
     * Fills stickerResIds with st1 to st50 in order, so a list position is the sticker's index
     * here.
     */
    private void loadStickers() {
        (this.stickerResIds = new ArrayList<Integer>()).add(R.drawable.st1);
        this.stickerResIds.add(R.drawable.st2);
        this.stickerResIds.add(R.drawable.st3);
        this.stickerResIds.add(R.drawable.st4);
        this.stickerResIds.add(R.drawable.st5);
        this.stickerResIds.add(R.drawable.st6);
        this.stickerResIds.add(R.drawable.st7);
        this.stickerResIds.add(R.drawable.st8);
        this.stickerResIds.add(R.drawable.st9);
        this.stickerResIds.add(R.drawable.st10);
        this.stickerResIds.add(R.drawable.st11);
        this.stickerResIds.add(R.drawable.st12);
        this.stickerResIds.add(R.drawable.st13);
        this.stickerResIds.add(R.drawable.st14);
        this.stickerResIds.add(R.drawable.st15);
        this.stickerResIds.add(R.drawable.st16);
        this.stickerResIds.add(R.drawable.st17);
        this.stickerResIds.add(R.drawable.st18);
        this.stickerResIds.add(R.drawable.st19);
        this.stickerResIds.add(R.drawable.st20);
        this.stickerResIds.add(R.drawable.st21);
        this.stickerResIds.add(R.drawable.st22);
        this.stickerResIds.add(R.drawable.st23);
        this.stickerResIds.add(R.drawable.st24);
        this.stickerResIds.add(R.drawable.st25);
        this.stickerResIds.add(R.drawable.st26);
        this.stickerResIds.add(R.drawable.st27);
        this.stickerResIds.add(R.drawable.st28);
        this.stickerResIds.add(R.drawable.st29);
        this.stickerResIds.add(R.drawable.st30);
        this.stickerResIds.add(R.drawable.st31);
        this.stickerResIds.add(R.drawable.st32);
        this.stickerResIds.add(R.drawable.st33);
        this.stickerResIds.add(R.drawable.st34);
        this.stickerResIds.add(R.drawable.st35);
        this.stickerResIds.add(R.drawable.st36);
        this.stickerResIds.add(R.drawable.st37);
        this.stickerResIds.add(R.drawable.st38);
        this.stickerResIds.add(R.drawable.st39);
        this.stickerResIds.add(R.drawable.st40);
        this.stickerResIds.add(R.drawable.st41);
        this.stickerResIds.add(R.drawable.st42);
        this.stickerResIds.add(R.drawable.st43);
        this.stickerResIds.add(R.drawable.st44);
        this.stickerResIds.add(R.drawable.st45);
        this.stickerResIds.add(R.drawable.st46);
        this.stickerResIds.add(R.drawable.st47);
        this.stickerResIds.add(R.drawable.st48);
        this.stickerResIds.add(R.drawable.st49);
        this.stickerResIds.add(R.drawable.st50);
    }

    @Override
    public void onClick(final View view) {
        // Switches on the tapped view's id. Each case opens a panel, runs an action or does
        // nothing, then returns.
        switch (view.getId()) {
            default: {
                // Ids without a case are ignored.
                return;
            }
            case R.id.back: {
                this.finish();
                return;
            }
            case R.id.bg: {
                this.hidePanels();
                this.framePanel.setVisibility(View.VISIBLE);
                this.framePanel.startAnimation(this.scaleUpAnim);
                this.setupBackgroundList();
                // Deselection runs after the list is rebuilt, so the previous sticker leaves edit
                // mode while the panel is open.
                stickerListener.deselect();
                return;
            }
            case R.id.done: {
                // Edit mode is turned off before SaveImageTask starts, because onPreExecute
                // captures the container right away.
                stickerListener.deselect();
                this.hidePanels();
                new SaveImageTask().execute();
                return;
            }
            case R.id.eraser: {
                // Request code 1 is the value onActivityResult checks for.
                this.startActivityForResult(new Intent(this, EraseActivity.class), 1);
                return;
            }
            case R.id.text: {
                stickerListener.deselect();
                this.hidePanels();
                // The input is emptied on each open, while the chosen font and color carry over.
                this.textInput.setText("");
                this.textPanel.setVisibility(View.VISIBLE);
                this.textPanel.startAnimation(this.scaleUpAnim);
                return;
            }
            case R.id.overlay: {
                stickerListener.deselect();
                this.hidePanels();
                this.overlayPanel.setVisibility(View.VISIBLE);
                this.overlayPanel.startAnimation(this.scaleUpAnim);
                // The overlay list and its adapter are rebuilt on every open, so a position always
                // matches the list set here.
                this.loadOverlays();
                // At the starting progress of 50 the overlay alpha is 50 / 650, about 0.077.
                this.overlaySeekBar.setProgress(50);
                this.overlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                        // Alpha is progress divided by 650; for example progress 325 gives 0.5.
                        ManMotoActivity.this.overlayImage.setAlpha(progress / 650.0f);
                    }

                    @Override
                    public void onStartTrackingTouch(final SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(final SeekBar seekBar) {
                    }
                });
                this.overlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                        // Position 0 is the transparent entry, which clears the overlay; other
                        // positions index overlayImages, rebuilt just above.
                        if (position == 0) {
                            ManMotoActivity.this.overlayImage.setImageResource(R.drawable.trans);
                        } else {
                            ManMotoActivity.this.overlayImage.setImageResource(ManMotoActivity.this.overlayImages.get(position).getResourceId());
                        }
                    }
                });
                return;
            }
            case R.id.sticker: {
                this.hidePanels();
                this.stickerPanel.setVisibility(View.VISIBLE);
                this.stickerPanel.startAnimation(this.scaleUpAnim);
                // Builds a fresh StickerAdapter on every open.
                this.setupStickerList();
                stickerListener.deselect();
                return;
            }
            case R.id.bg_color: {
                final ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
                builder.setTitle("Choose color");
                // Opens on selectedColor, which stays white here.
                builder.initialColor(this.selectedColor);
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.density(12);
                builder.setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(final int color) {
                    }
                });
                builder.setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int backgroundColor, final Integer[] allColors) {
                        // Resource 0 removes the drawable background before the solid color is
                        // set, so the color shows in place of the pattern.
                        ManMotoActivity.this.backgroundImage.setBackgroundResource(0);
                        ManMotoActivity.this.backgroundImage.setBackgroundColor(backgroundColor);
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                    }
                });
                builder.build().show();
                return;
            }
        }
    }

    /**
     * Set in the constructor; shared by onClick, which calls deselect before panel changes and
     * saving.
     */
    StickerListener stickerListener;

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_man_moto);
        // Full-screen flag for this window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.bindViews();
        // SharedImages.originalBitmap must be set before this activity starts; a null there throws
        // here. Its size becomes the canvas size for createScaledBitmap.
        this.canvasWidth = (sourceBitmap = SharedImages.originalBitmap).getWidth();
        this.canvasHeight = sourceBitmap.getHeight();
        // Must run before any click that calls hidePanels, since it binds textPanel.
        this.setupTextEditor();
        // Also builds saveDialog and its layouts, which SaveImageTask needs.
        this.setupInterstitialAd();
        // Needs canvasWidth and canvasHeight, which are set just above.
        this.currentBitmap = this.createScaledBitmap();
        this.flipHorizontal(this.currentBitmap);
        this.updatePreview();
        (this.bannerAdView = new AdView(this, this.getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50)).loadAd();
        this.bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(final Ad ad) {
                final LinearLayout linearLayout = ManMotoActivity.this.findViewById(R.id.banner_container);
                // Clears the container so only one banner is shown.
                linearLayout.removeAllViews();
                linearLayout.addView(ManMotoActivity.this.bannerAdView);
            }

            @Override
            public void onError(final Ad ad, final com.facebook.ads.AdError adError) {
                // On a Facebook banner error, an AdMob banner is created, put in the same
                // container and loaded.
                ManMotoActivity.this.admobBanner = new com.google.android.gms.ads.AdView(ManMotoActivity.this);
                ManMotoActivity.this.admobBanner.setAdUnitId(ManMotoActivity.this.getResources().getString(R.string.admob_banner));
                final LinearLayout linearLayout = ManMotoActivity.this.findViewById(R.id.banner_container);
                linearLayout.removeAllViews();
                linearLayout.addView(ManMotoActivity.this.admobBanner);
                ManMotoActivity.this.loadBannerAd();
                ManMotoActivity.this.admobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        });


    }

    /**
     * Loads 11 typefaces from FontProvider; a font list position indexes this list directly.
     */
    private void loadFonts() {
        (this.fontTypefaces = new ArrayList<Typeface>()).add(FontProvider.loadFont1(this.getApplicationContext()));
        this.fontTypefaces.add(FontProvider.loadFont2(this.getApplicationContext()));
        this.fontTypefaces.add(FontProvider.loadFont3(this.getApplicationContext()));
        this.fontTypefaces.add(FontProvider.loadFont4(this.getApplicationContext()));
        this.fontTypefaces.add(FontProvider.loadFont5(this.getApplicationContext()));
        this.fontTypefaces.add(FontProvider.loadFont6(this.getApplicationContext()));
        this.fontTypefaces.add(FontProvider.loadFont7(this.getApplicationContext()));
        this.fontTypefaces.add(FontProvider.loadFont8(this.getApplicationContext()));
        this.fontTypefaces.add(FontProvider.loadFont9(this.getApplicationContext()));
        this.fontTypefaces.add(FontProvider.loadFont10(this.getApplicationContext()));
        this.fontTypefaces.add(FontProvider.loadFont11(this.getApplicationContext()));
    }
    /**
     * Builds 26 entries: a transparent item at index 0, then over1 to over25, and installs a new
     * ThumbnailAdapter on overlayList.
     */
    private void loadOverlays() {
        (this.overlayImages = new ArrayList<DrawableItem>()).add(new DrawableItem(R.drawable.trans));
        this.overlayImages.add(new DrawableItem(R.drawable.over1));
        this.overlayImages.add(new DrawableItem(R.drawable.over2));
        this.overlayImages.add(new DrawableItem(R.drawable.over3));
        this.overlayImages.add(new DrawableItem(R.drawable.over4));
        this.overlayImages.add(new DrawableItem(R.drawable.over5));
        this.overlayImages.add(new DrawableItem(R.drawable.over6));
        this.overlayImages.add(new DrawableItem(R.drawable.over7));
        this.overlayImages.add(new DrawableItem(R.drawable.over8));
        this.overlayImages.add(new DrawableItem(R.drawable.over9));
        this.overlayImages.add(new DrawableItem(R.drawable.over10));
        this.overlayImages.add(new DrawableItem(R.drawable.over11));
        this.overlayImages.add(new DrawableItem(R.drawable.over12));
        this.overlayImages.add(new DrawableItem(R.drawable.over13));
        this.overlayImages.add(new DrawableItem(R.drawable.over14));
        this.overlayImages.add(new DrawableItem(R.drawable.over15));
        this.overlayImages.add(new DrawableItem(R.drawable.over16));
        this.overlayImages.add(new DrawableItem(R.drawable.over17));
        this.overlayImages.add(new DrawableItem(R.drawable.over18));
        this.overlayImages.add(new DrawableItem(R.drawable.over19));
        this.overlayImages.add(new DrawableItem(R.drawable.over20));
        this.overlayImages.add(new DrawableItem(R.drawable.over21));
        this.overlayImages.add(new DrawableItem(R.drawable.over22));
        this.overlayImages.add(new DrawableItem(R.drawable.over23));
        this.overlayImages.add(new DrawableItem(R.drawable.over24));
        this.overlayImages.add(new DrawableItem(R.drawable.over25));
        this.overlayList.setAdapter(new ThumbnailAdapter(this, this.overlayImages));
    }

    /**
     * onPreExecute captures the views and shows the progress layout, doInBackground writes the
     * image, and onPostExecute swaps to the done layout, or closes the dialog when the write
     * failed. The dialog cannot be cancelled, so it stays until the save button is pressed.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(final Void... params) {
            // captureView can return null when the container has nothing visible; the write then
            // fails.
            ManMotoActivity.this.saveImageToCache(SharedImages.capturedBitmap);
            // The outcome is passed through SharedImages.savedPath instead of the return value.
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // A null path means saveImageToCache failed, so the dialog closes and a toast reports
            // it.
            if (SharedImages.savedPath == null) {
                ManMotoActivity.this.saveDialog.dismiss();
                Toast.makeText(ManMotoActivity.this, "Image not saved", Toast.LENGTH_LONG).show();
                return;
            }
            // Swaps progress for the done layout, which holds the save button.
            ManMotoActivity.this.saveDoneLayout.setVisibility(View.VISIBLE);
            ManMotoActivity.this.saveProgressLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Drawing a view must happen on the UI thread, so the capture is made here and handed
            // to doInBackground through SharedImages.capturedBitmap.
            SharedImages.capturedBitmap = ManMotoActivity.this.captureView(ManMotoActivity.this.stickerContainer);
            ManMotoActivity.this.saveProgressLayout.setVisibility(View.VISIBLE);
            ManMotoActivity.this.saveDoneLayout.setVisibility(View.GONE);
            ManMotoActivity.this.saveDialog.show();
        }
    }

    /**
     * Loads the Facebook interstitial, prepares the AdMob fallback on its error, and builds the
     * save dialog whose button picks which ad to show.
     */
    private void setupInterstitialAd() {
        (this.interstitialAd = new InterstitialAd(this, this.getString(R.string.fb_interestial))).setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(final Ad ad) {
            }

            @Override
            public void onAdLoaded(final Ad ad) {
            }

            @Override
            public void onError(final Ad ad, final AdError adError) {
                // Falls back to an AdMob interstitial when the Facebook one fails
                ManMotoActivity.this.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(ManMotoActivity.this);
                // admobInterstitial stays null unless the Facebook interstitial reported an error.
                ManMotoActivity.this.admobInterstitial.setAdUnitId(ManMotoActivity.this.getString(R.string.admob_Interstitial));
                ManMotoActivity.this.admobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                ManMotoActivity.this.admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Requests a new ad when the shown one closes, then opens ShareActivity.
                        ManMotoActivity.this.admobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                        ManMotoActivity.this.startActivity(new Intent(ManMotoActivity.this, ShareActivity.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdLeftApplication() { }

                    @Override
                    public void onAdLoaded() { }

                    @Override
                    public void onAdOpened() { }
                });
            }

            @Override
            public void onInterstitialDismissed(final Ad ad) {
                // Closing the Facebook interstitial leads to ShareActivity.
                ManMotoActivity.this.startActivity(new Intent(ManMotoActivity.this, ShareActivity.class));
            }

            @Override
            public void onInterstitialDisplayed(final Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        });
        this.interstitialAd.loadAd();
        (this.saveDialog = new Dialog(this, R.style.Theme_Dialog)).requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be dismissed by back or an outside tap; only the save button or a
        // failed save closes it.
        this.saveDialog.setCancelable(false);
        this.saveDialog.setContentView(R.layout.save_dialog);
        // lin1 is the progress layout and lin2 the done layout; SaveImageTask shows one and hides
        // the other.
        this.saveProgressLayout = this.saveDialog.findViewById(R.id.lin1);
        this.saveDoneLayout = this.saveDialog.findViewById(R.id.lin2);
        (this.saveButton = this.saveDialog.findViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ManMotoActivity.this.saveDialog.dismiss();
                // Tries the Facebook ad first, then AdMob if it exists and has loaded, and
                // otherwise goes straight to ShareActivity. Every branch ends in ShareActivity,
                // directly or once the ad closes.
                if (ManMotoActivity.this.interstitialAd.isAdLoaded()) {
                    ManMotoActivity.this.interstitialAd.show();
                } else if (ManMotoActivity.this.admobInterstitial != null && ManMotoActivity.this.admobInterstitial.isLoaded()) {
                    ManMotoActivity.this.admobInterstitial.show();
                } else {
                    ManMotoActivity.this.startActivity(new Intent(ManMotoActivity.this, ShareActivity.class));
                }
            }
        });
    }

    /**
     * Binds the text panel, fills the font list and wires the OK and color buttons. Text added
     * here uses currentTypeface and textColor as they are when OK is pressed.
     */
    private void setupTextEditor() {
        this.loadFonts();
        // Typeface.DEFAULT is used until a font in the list is tapped.
        this.currentTypeface = Typeface.DEFAULT;
        this.stickerTextView = this.findViewById(R.id.stickerText);
        this.textPanel = this.findViewById(R.id.linText);
        this.textInput = this.findViewById(R.id.t_edtText);
        this.textColorButton = this.findViewById(R.id.t_color);
        this.textOkButton = this.findViewById(R.id.t_ok);
        this.fontList = this.findViewById(R.id.t_font);
        this.fontList.setAdapter(this.fontAdapter = new FontAdapter(this, this.fontTypefaces, "Font"));
        this.fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Keeps the chosen typeface for the next text item and shows it on the input field
                // as a preview.
                ManMotoActivity.this.currentTypeface = ManMotoActivity.this.fontTypefaces.get(position);
                ManMotoActivity.this.textInput.setTypeface(ManMotoActivity.this.fontTypefaces.get(position));
            }
        });
        this.textOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ManMotoActivity.this.textContent = ManMotoActivity.this.textInput.getText().toString();
                // Empty input adds nothing, but the panel still closes.
                if (!TextUtils.isEmpty(ManMotoActivity.this.textContent)) {
                    ManMotoActivity.this.stickerTextView.addText(ManMotoActivity.this.textContent, ManMotoActivity.this.currentTypeface, ManMotoActivity.this.textColor);
                }
                ManMotoActivity.this.hidePanels();
            }
        });
        this.textColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(ManMotoActivity.this);
                builder.setTitle("Choose color");
                builder.initialColor(ManMotoActivity.this.selectedColor);
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.density(12);
                builder.setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(final int color) {
                    }
                });
                builder.setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int textColor, final Integer[] allColors) {
                        // Stored for the next addText call and applied to the input field as a
                        // preview.
                        ManMotoActivity.this.textColor = textColor;
                        ManMotoActivity.this.textInput.setTextColor(textColor);
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                    }
                });
                builder.build().show();
            }
        });
    }

    /**
     * Called after onCreate and after the eraser returns.
     */
    private void updatePreview() {
        this.previewImage.setImageBitmap(sourceBitmap);
    }

    @Override
    protected void onDestroy() {
        // Each ad object is released only if it was created; admobBanner exists only after a
        // Facebook banner error.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        if (this.bannerAdView != null) {
            this.bannerAdView.destroy();
        }
        if (this.admobBanner != null) {
            this.admobBanner.destroy();
        }
        // The ad views are released before the activity's own teardown.
        super.onDestroy();
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null when none is visible.
    Bitmap trimTransparent(final Bitmap bitmap) {
        // Minimums start at the size and maximums at -1, so the first visible pixel sets all four
        // bounds.
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Shifting by 24 and masking with 0xFF gives the alpha byte; any value above 0
                // counts as visible.
                if ((bitmap.getPixel(x, y) >> 24 & 0xFF) > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        // For example, visible pixels only at (1,1) and (2,3) give minX 1, maxX 2, minY 1, maxY 3,
        // so the crop starts at (1,1) and is 2 wide and 3 tall.
        if (maxX >= minX && maxY >= minY) {
            return Bitmap.createBitmap(bitmap, minX, minY, maxX - minX + 1, maxY - minY + 1);
        }
        // Reached when no pixel has any alpha, since the maximums stay below the minimums.
        return null;
    }


}
