/*
 * Home screen that starts the photo flow and also shows a server-supplied list of services and a
 * Facebook native ad. The start button checks both storage permissions. If either is missing it
 * asks for them under request code 7; otherwise it opens the gallery picker under code 100, and
 * the picked image's URI goes to FreeCropActivity as the "uri_img" extra. onCreate also starts a
 * Volley GET whose JSON reply is parsed on a worker thread into services, after which message 1 to
 * messageHandler fills the list on the main thread. When the native ad loads, its layout replaces
 * the top layout.
 */
package man.sweatshirt.photo.suit.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.ServiceAdapter;
import man.sweatshirt.photo.suit.R;
import man.sweatshirt.photo.suit.Subfile.ServiceItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout myAlbumButton;
    LinearLayout startButton;
    LinearLayout rateButton;
    Uri selectedImageUri;
    NativeAdLayout nativeAdContainer;
    LinearLayout adChoicesContainer;
    /**
     * Screen width in pixels, set in loadFacebookNativeAd before the ad loads and read in
     * bindNativeAdView to size the call-to-action button.
     */
    static int screenWidth;
    LinearLayout serviceLayout;
    ListView serviceList;
    /**
     * Written by the parsing thread in fetchServices and read on the main thread once message 1
     * arrives; that message is sent only after the parsing loop ends.
     */
    ArrayList<ServiceItem> services = new ArrayList<>();
    LinearLayout topLayout, nativeLayout, fbNativeLayout;
    private LinearLayout nativeAdUnitView;
    private NativeAd fbNativeAd;
    private RequestQueue requestQueue;
    /**
     * Built during field initialization on the main thread, so its callback runs there and may
     * touch views. Message 1 means parsing finished; the 2 and 3 sent on parse failures match no
     * case and have no effect.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty list leaves serviceLayout at the visibility its layout gives it.
                    if (services.size() > 0) {
                        serviceLayout.setVisibility(View.VISIBLE);
                        serviceList.setAdapter(new ServiceAdapter(
                                MainActivity.this, services,
                                new ServiceAdapter.ServiceClickListener() {
                                    @Override
                                    public void onServiceClick(int pos) {
                                        // Each row opens its item's URL through ACTION_VIEW; any
                                        // failure, such as no app to handle it, is caught and
                                        // ignored.
                                        try {
                                            Intent i= new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse(services.get(pos).getUrl()));
                                            startActivity(i);
                                        } catch (Exception e) {
                                        }
                                    }
                                }));
                    }
                    break;

            }
            return false;
        }
    });

    /**
     * Code 7 and the read-then-write order must match onRequestPermissionsResult, which takes the
     * read result from index 0 and the write result from index 1.
     */
    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
    }

    private void initViews() {
        topLayout = findViewById(R.id.linTop);
        nativeLayout = findViewById(R.id.linNative);
        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(this);
        myAlbumButton = findViewById(R.id.my_album);
        rateButton = findViewById(R.id.rate);
        myAlbumButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        serviceLayout = findViewById(R.id.linearService);
        serviceList = findViewById(R.id.listService);
    }


    /**
     * Inflates the native ad layout into its container before loading, so the view exists when
     * onAdLoaded binds it; only the successful-load callback does any work.
     */
    private void loadFacebookNativeAd() {
        fbNativeLayout = findViewById(R.id.linFBNative);

        Resources resources = this.getResources();
        screenWidth = resources.getDisplayMetrics().widthPixels;

        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Add the Ad view into the ad container.
        nativeAdUnitView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdUnitView);

        fbNativeAd = new NativeAd(this, getString(R.string.fb_native));

        // Set a listener to get notified on changes or when the user interact with the ad.
        fbNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                if (nativeAdUnitView == null) {
                    return;
                }

                // Drops any earlier view registration before bindNativeAdView registers the views
                // again.
                fbNativeAd.unregisterView();

                fbNativeLayout.setVisibility(View.VISIBLE);
                // The native layout takes the top layout's place only once there is an ad to fill
                // it.
                topLayout.setVisibility(View.GONE);
                // Create native UI using the ad metadata.
                bindNativeAdView(fbNativeAd, nativeAdUnitView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        fbNativeAd.loadAd();
    }

    /**
     * Code 100 is the value onActivityResult checks for the picked image.
     */
    private void pickImage() {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                100);
    }

    /**
     * True only when both read and write are granted; if either is missing, the start button takes
     * the request path.
     */
    public boolean hasStoragePermissions() {
        int readPermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readPermissionCheck == PackageManager.PERMISSION_GRANTED
                && writePermissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sends a GET with a 90-second initial timeout and Volley's default retry count and backoff.
     * The reply should be a JSON object whose "magic" array holds objects with string fields name,
     * image and path; each becomes a ServiceItem in services. A reply without "magic" still sends
     * message 1 with nothing added. A missing field throws JSONException after earlier items were
     * added and sends message 2. The new RequestQueue is kept in requestQueue so onDestroy can
     * stop it.
     */
    public void fetchServices() {
        Request<String> request = new StringRequest(Request.Method.GET,
                "http://services.example/photosuiteditor/photosuit.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // Volley delivers responses on the main thread, so parsing moves to a new
                        // thread and its results return through messageHandler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    Log.d("JSON", "JSON");
                                    if (object.has("magic")) {
                                        JSONArray array = object
                                                .getJSONArray("magic");
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject obj = array.getJSONObject(i);
                                            String name = obj.getString("name");
                                            String image = obj.getString("image");
                                            String path= obj.getString("path");
                                            ServiceItem item
                                                    = new ServiceItem(name, image,path);
                                            services.add(item);
                                        }
                                    }

                                    messageHandler.sendEmptyMessage(1);
                                } catch (JSONException e) {
                                    messageHandler.
                                            sendEmptyMessage(2);
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    messageHandler.
                                            sendEmptyMessage(3);
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                Log.d("JSON", "getParams");
                return map;
            }
        };
        // 90000 ms is the initial timeout; DefaultRetryPolicy grows it by the backoff multiplier
        // on each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Fills the inflated native ad view from the ad's metadata and scales the call-to-action
     * button to the screen. It then registers the icon, media and button as clickable and tags
     * each part with its ad component role.
     */
    public void bindNativeAdView(NativeAd nativeAd, View adView) {
        adView.setVisibility(View.VISIBLE);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        //native title
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        // The AdChoices container is looked up in the activity rather than in adView; when present
        // it is cleared first, so a second bind leaves only one options icon.
        adChoicesContainer = findViewById(R.id.ad_choices_container);

        if (adChoicesContainer != null) {
            AdOptionsView adChoicesView = new AdOptionsView(this, nativeAd, nativeAdContainer);
            adChoicesView.setIconColor(Color.WHITE);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView, 0);
        }

        // Set the Media View.
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onPlay(MediaView mediaView) {

            }

            @Override
            public void onVolumeChange(MediaView mediaView, float v) {

            }

            @Override
            public void onPause(MediaView mediaView) {

            }

            @Override
            public void onComplete(MediaView mediaView) {

            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {

            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {

            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {

            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {

            }
        });
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        //call to action.
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        ViewGroup.LayoutParams params = nativeAdCallToAction.getLayoutParams();
        // Sizes scale from a 1080-pixel reference width, multiplying before dividing so integer
        // division loses little: at screenWidth 720 the button becomes 720 * 850 / 1080 = 566 by
        // 720 * 110 / 1080 = 73 pixels.
        params.width = screenWidth * 850 / 1080;
        params.height = screenWidth * 110 / 1080;
        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Register the icon, media and call-to-action views to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            selectedImageUri = data.getData();
            Intent i = new Intent(MainActivity.this, FreeCropActivity.class);
            i.putExtra("uri_img", selectedImageUri.toString());
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_album:
                startActivity(new Intent(MainActivity.this, MyCreation.class));
                break;
            case R.id.rate:
                // Tries the store app's market URI first and falls back to the store's web page
                // when no app can handle it; the flags open the store as its own task and keep it
                // out of the back stack.
                final Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + this.getPackageName())));
                }
                break;
            case R.id.start:
                // Without both permissions the picker is not opened here;
                // onRequestPermissionsResult opens it once both are granted.
                if (!hasStoragePermissions())
                    requestStoragePermissions();
                else pickImage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews runs before fetchServices and loadFacebookNativeAd because messageHandler and
        // the native ad listener use serviceLayout, serviceList and topLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        fetchServices();
        loadFacebookNativeAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad and stops the Volley queue created in fetchServices.
        super.onDestroy();
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 7 && grantResults.length > 0) {
            boolean isReadAllowed = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean isWriteAllowed = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (isReadAllowed && isWriteAllowed) {
                pickImage();
            } else {
                Toast.makeText(MainActivity.this, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
