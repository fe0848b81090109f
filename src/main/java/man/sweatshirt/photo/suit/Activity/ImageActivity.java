/*
 * Lets the user lay the bitmap held in SharedImages.bitmap, draggable through ImageTouchListener,
 * over one of 55 suit drawables and then save the combined picture. The suit shown in
 * selectedFrame can be picked from the horizontal list or with the two step buttons, and both
 * paths keep currentIndex in step with it. The done button runs SaveImageTask, which draws
 * main_frame into a bitmap, trims its transparent border with cropTransparent, stores the result
 * in SharedImages.originalBitmap and opens ManMotoActivity. A Facebook banner is requested in
 * onCreate, and an AdMob adaptive banner is built and loaded into the same container only if that
 * request reports an error.
 */
package man.sweatshirt.photo.suit.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import man.sweatshirt.photo.suit.R;
import man.sweatshirt.photo.suit.MyTouch.ImageTouchListener;
import man.sweatshirt.photo.suit.Subfile.HorizontalListView;
import man.sweatshirt.photo.suit.Subfile.SharedImages;

import adapter.SuitAdapter;
import model.SuitItem;

public class ImageActivity extends Activity implements View.OnClickListener {
    /**
     * Position in suits of the suit currently in selectedFrame; the bounds checks in onClick keep
     * it between 0 and suits.size() - 1, and list taps set it directly.
     */
    public int currentIndex = 0;
    HorizontalListView suitList;
    Dialog waitDialog;
    ArrayList<SuitItem> suits;
    ImageView selectedFrame;
    ImageView topFrame;
    FrameLayout mainFrame;
    ImageView nextButton;
    ImageView keyboardButton;
    ImageView doneButton;
    LinearLayout suitContainer;
    ImageView backButton;
    private SuitAdapter suitAdapter;
    /**
     * Created in onCreate and placed in banner_container only once it reports a successful load.
     */
    private AdView fbBannerAd;
    // AdMob banner shown when the Facebook banner fails to load.
    com.google.android.gms.ads.AdView adMobBanner;


    /**
     * Looks up the views, puts the shared bitmap into the top frame with its touch listener, and
     * routes button clicks to this activity's onClick; it must run before onCreate touches
     * selectedFrame or suitList.
     */
    private void initViews() {
        topFrame = findViewById(R.id.frame3);
        topFrame.setImageBitmap(SharedImages.bitmap);
        topFrame.setOnTouchListener(new ImageTouchListener());
        selectedFrame= findViewById(R.id.frame2);
        suitList = findViewById(R.id.select_list);
        suitContainer = findViewById(R.id.lv);
        keyboardButton = findViewById(R.id.Keybord);
        keyboardButton.setOnClickListener(this);
        nextButton = findViewById(R.id.iv_keyboard1);
        nextButton.setOnClickListener(this);
        doneButton = findViewById(R.id.iv_don);
        doneButton.setOnClickListener(this);
        mainFrame = findViewById(R.id.main_frame);
        mainFrame.setOnClickListener(this);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    /**
     * The adaptive size API takes a width in dp, so the pixel width is divided by density; for
     * example 1080 px at density 3.0 gives 360 dp, and the cast drops any fraction.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ADSize and return it.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The view must already be laid out, since Bitmap.createBitmap rejects a zero width or height;
     * ARGB_8888 keeps the alpha channel that cropTransparent uses to find the empty margins.
     */
    private Bitmap captureView(View mainFrame) {
        Bitmap viewBitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        mainFrame.draw(canvas);
        return cropTransparent(viewBitmap);
    }


    /* Load admob ads request...*/

    private void loadAdMobRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adMobBanner.setAdSize(adSize);
        // Start loading the ad in the background.
        adMobBanner.loadAd(adRequest);
    }

    /**
     * Builds the progress dialog once; SaveImageTask shows and dismisses it, and
     * setCancelable(false) stops the back key from closing it during the save.
     */
    private void initWaitDialog() {
        waitDialog = new Dialog(this, R.style.Theme_Dialog);
        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitDialog.setCancelable(false);
        waitDialog.setContentView(R.layout.wait_dialog);
    }

    /**
     * List order fixes each suit's index: index 0 (suit_1) is shown first by onCreate, and the
     * step buttons walk this order. Adding entries needs no other change, since onClick takes its
     * bounds from suits.size().
     */
    private void initSuits() {
        suits = new ArrayList<>();
        suits.add(new SuitItem(R.drawable.suit_1));
        suits.add(new SuitItem(R.drawable.suit_2));
        suits.add(new SuitItem(R.drawable.suit_3));
        suits.add(new SuitItem(R.drawable.suit_4));
        suits.add(new SuitItem(R.drawable.suit_5));
        suits.add(new SuitItem(R.drawable.suit_6));
        suits.add(new SuitItem(R.drawable.suit_7));
        suits.add(new SuitItem(R.drawable.suit_8));
        suits.add(new SuitItem(R.drawable.suit_9));
        suits.add(new SuitItem(R.drawable.suit_10));
        suits.add(new SuitItem(R.drawable.suit_11));
        suits.add(new SuitItem(R.drawable.suit_12));
        suits.add(new SuitItem(R.drawable.suit_13));
        suits.add(new SuitItem(R.drawable.suit_14));
        suits.add(new SuitItem(R.drawable.suit_15));
        suits.add(new SuitItem(R.drawable.suit_16));
        suits.add(new SuitItem(R.drawable.suit_17));
        suits.add(new SuitItem(R.drawable.suit_18));
        suits.add(new SuitItem(R.drawable.suit_19));
        suits.add(new SuitItem(R.drawable.suit_20));
        suits.add(new SuitItem(R.drawable.suit_21));
        suits.add(new SuitItem(R.drawable.suit_22));
        suits.add(new SuitItem(R.drawable.suit_23));
        suits.add(new SuitItem(R.drawable.suit_24));
        suits.add(new SuitItem(R.drawable.suit_25));
        suits.add(new SuitItem(R.drawable.suit_26));
        suits.add(new SuitItem(R.drawable.suit_27));
        suits.add(new SuitItem(R.drawable.suit_28));
        suits.add(new SuitItem(R.drawable.suit_29));
        suits.add(new SuitItem(R.drawable.suit_30));
        suits.add(new SuitItem(R.drawable.suit_31));
        suits.add(new SuitItem(R.drawable.suit_32));
        suits.add(new SuitItem(R.drawable.suit_33));
        suits.add(new SuitItem(R.drawable.suit_34));
        suits.add(new SuitItem(R.drawable.suit_35));
        suits.add(new SuitItem(R.drawable.suit_36));
        suits.add(new SuitItem(R.drawable.suit_37));
        suits.add(new SuitItem(R.drawable.suit_38));
        suits.add(new SuitItem(R.drawable.suit_39));
        suits.add(new SuitItem(R.drawable.suit_40));
        suits.add(new SuitItem(R.drawable.suit_41));
        suits.add(new SuitItem(R.drawable.suit_42));
        suits.add(new SuitItem(R.drawable.suit_43));
        suits.add(new SuitItem(R.drawable.suit_44));
        suits.add(new SuitItem(R.drawable.suit_45));
        suits.add(new SuitItem(R.drawable.suit_46));
        suits.add(new SuitItem(R.drawable.suit_47));
        suits.add(new SuitItem(R.drawable.suit_48));
        suits.add(new SuitItem(R.drawable.suit_49));
        suits.add(new SuitItem(R.drawable.suit_50));
        suits.add(new SuitItem(R.drawable.suit_51));
        suits.add(new SuitItem(R.drawable.suit_52));
        suits.add(new SuitItem(R.drawable.suit_53));
        suits.add(new SuitItem(R.drawable.suit_54));
        suits.add(new SuitItem(R.drawable.suit_55));

    }

    /**
     * Returns the smallest sub-bitmap holding every pixel with nonzero alpha, or null if there is
     * none. Lower bounds start at the full width and height and upper bounds at -1, so the first
     * visible pixel sets all four. Example: a 100 by 80 bitmap whose visible pixels lie only in
     * columns 10 to 29 and rows 5 to 14 yields a 20 by 10 bitmap taken from (10, 5).
     */
    Bitmap cropTransparent(Bitmap source) {
        int maxWidth = source.getWidth();
        int maxHeight = source.getHeight();
        int minWidth = maxWidth;
        int minHeight = maxHeight;
        int maxX = -1, maxY = -1;
        for (int i = 0; i < source.getHeight(); i++) {
            for (int j = 0; j < source.getWidth(); j++) {
                // getPixel returns packed ARGB, so alpha is the top byte; the mask is needed
                // because >> copies the sign bit, which would turn an alpha of 255 into -1.
                if (((source.getPixel(j, i) >> 24) & 0xff) > 0) {
                    if (j < minWidth) minWidth = j;
                    if (j > maxX) maxX = j;
                    if (i < minHeight) minHeight = i;
                    if (i > maxY) maxY = i;
                }
            }
        }
        // With no visible pixel, maxX stays at -1, below minWidth, so a fully transparent view
        // yields null, and that null reaches SharedImages.originalBitmap.
        if ((maxX < minWidth) || (maxY < minHeight)) return null;
        // The bounds are inclusive, hence the + 1: columns 10 to 29 give a width of 20.
        return Bitmap.createBitmap(source, minWidth, minHeight, maxX - minWidth + 1, maxY - minHeight + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_don:
                new SaveImageTask().execute();
                break;
            case R.id.iv_keyboard1:
                // At the last suit (or, in the next case, the first) the index stays unchanged and
                // only a toast is shown.
                if (currentIndex == suits.size() - 1) {
                    Toast.makeText(this, "Please Select Previous photo", Toast.LENGTH_LONG).show();
                    return;
                }
                currentIndex++;
                selectedFrame.setImageResource(suits.get(currentIndex).getImageId());
                break;
            case R.id.Keybord:
                if (currentIndex == 0) {
                    Toast.makeText(this, "Please Select Next photo", Toast.LENGTH_LONG).show();
                    return;
                }
                currentIndex--;
                selectedFrame.setImageResource(suits.get(currentIndex).getImageId());
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before the adapter and listeners are attached, and suits must be filled
        // before the adapter is built and suits.get(0) is shown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        initViews();
        initSuits();
        initWaitDialog();
        suitAdapter = new SuitAdapter(ImageActivity.this, suits);
        suitList.setAdapter(suitAdapter);
        selectedFrame.setImageResource(suits.get(0).getImageId());
        suitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeping currentIndex in step means the step buttons continue from the suit
                // picked in the list.
                currentIndex = position;
                selectedFrame.setImageResource(suits.get(position).getImageId());
            }
        });

        fbBannerAd = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        fbBannerAd.loadAd();
        fbBannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fallback path: builds the AdMob view, clears the container so it holds a single
                // banner, adds the view and only then requests the ad.
                adMobBanner = new com.google.android.gms.ads.AdView(ImageActivity.this);
                adMobBanner.setAdUnitId(  getResources().getString(R.string.admob_banner));
                LinearLayout adContainer = findViewById(R.id.banner_container);
                adContainer.removeAllViews();
                adContainer.addView(adMobBanner);
                loadAdMobRequest();
                adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener(){
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LinearLayout adContainer = findViewById(R.id.banner_container);
                adContainer.removeAllViews();
                adContainer.addView(fbBannerAd);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
    }

    /* AdMob and Facebook banner ads are destroyed here. */
    @Override
    protected void onDestroy() {
        // adMobBanner stays null unless the Facebook banner failed, hence the separate checks.
        super.onDestroy();
        if (fbBannerAd != null) {
            fbBannerAd.destroy();
        }

        if (adMobBanner != null) {
            adMobBanner.destroy();

        }
    }

    /**
     * doInBackground does no work. The capture runs in onPreExecute on the main thread, where
     * views can be drawn, and onPostExecute hides the dialog and opens ManMotoActivity with
     * SharedImages.originalBitmap already set.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            waitDialog.dismiss();
            startActivity(new Intent(ImageActivity.this, ManMotoActivity.class));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Captured before the dialog is shown; the result is null when cropTransparent finds
            // no visible pixel.
            SharedImages.originalBitmap = captureView(mainFrame);
            waitDialog.show();
        }
    }

}
