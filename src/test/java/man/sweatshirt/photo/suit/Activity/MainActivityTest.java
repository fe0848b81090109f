/*
 * Robolectric tests for the home screen, MainActivity. They check its three buttons, the services
 * list loaded over HTTP, and the rate link that falls back from the market URI to the web URL.
 * They also check the album button, and the Start path of storage permission, image pick and free
 * crop. Network tests go through StartApp.startServices, which routes plain HTTP through a local
 * server. StartApp.waitFor then idles the main looper until the services section appears.
 */
package man.sweatshirt.photo.suit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import man.sweatshirt.photo.suit.R;
import man.sweatshirt.photo.suit.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both storage permissions, in the order used to answer and to grant requests.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    MainActivity home() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // isShown() can be true.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensOnHomeScreen() {
        MainActivity activity = home();
        assertTrue(activity.findViewById(R.id.start).isShown());
        assertTrue(activity.findViewById(R.id.my_album).isShown());
        assertTrue(activity.findViewById(R.id.rate).isShown());
    }

    @Test
    public void servicesFromServerAreListedAndOpenTheirPath() throws Exception {
        HttpServer server = StartApp.startServices(new File("stubs/services"));
        MainActivity activity = home();
        StartApp.waitFor(activity.findViewById(R.id.linearService));
        // The server is stopped once the list has loaded, because later steps use only the
        // adapter.
        server.stop(0);
        ListView list = activity.findViewById(R.id.listService);
        assertEquals(3, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://services.example/apps/2", view.getDataString());
    }

    @Test
    public void bodyThatIsNotJsonLeavesServicesHidden() throws Exception {
        File dir = Files.createTempDirectory("services").toFile();
        // The services file is given an HTML body that cannot be parsed as JSON.
        Files.write(new File(dir, "photosuit.json").toPath(), "<html>busy</html>".getBytes());
        HttpServer server = StartApp.startServices(dir);
        MainActivity activity = home();
        // The section never appears here, so waitFor runs its full 100 rounds of 50 ms. That gives
        // the request about five seconds to finish before the checks.
        StartApp.waitFor(activity.findViewById(R.id.linearService));
        server.stop(0);
        assertEquals(View.GONE, activity.findViewById(R.id.linearService).getVisibility());
        // A failed parse leaves the list without any adapter, not just an empty one.
        assertNull(((ListView) activity.findViewById(R.id.listService)).getAdapter());
    }

    @Test
    public void rateOpensMarketAndFallsBackToWebLink() {
        MainActivity activity = home();
        activity.findViewById(R.id.rate).performClick();
        // Robolectric does not check for a resolver by default, so the market intent counts as
        // started.
        assertEquals("market://details?id=man.sweatshirt.photo.suit",
                shadowOf(activity).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=man.sweatshirt.photo.suit";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, only the registered web URL resolves. Starting the market
        // intent then throws ActivityNotFoundException, and the app is expected to retry with the
        // web link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rate).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void myAlbumOpensAndAnEmptyAlbumShowsNothing() {
        MainActivity activity = home();
        activity.findViewById(R.id.my_album).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCreation.class.getName(), album.getComponent().getClassName());
        // The started intent is fed into MyCreation; with no saved images, its grid has zero
        // items.
        MyCreation creations = Robolectric.buildActivity(MyCreation.class, album).setup().get();
        assertEquals(0, ((GridView) creations.findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void startAsksForStorageAndRefusalShowsToast() {
        MainActivity activity = home();
        activity.findViewById(R.id.start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Start requests both storage permissions under request code 7.
        assertEquals(7, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        activity.onRequestPermissionsResult(7, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void grantedStartPicksImageAndOpensFreeCrop() {
        // Granting before the activity is built means Start requests nothing and goes straight to
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity activity = home();
        activity.findViewById(R.id.start).performClick();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        // Idling runs the work queued by the result handler, which is what starts
        // FreeCropActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeCropActivity.class.getName(), crop.getComponent().getClassName());
        // The picked URI reaches the crop screen as a string extra under "uri_img".
        assertEquals("content://media/external/images/media/5", crop.getStringExtra("uri_img"));
    }
}
