/*
 * Shared helpers for the Robolectric tests, plus one test method that launches the app and saves a
 * screenshot. startServices puts a local HTTP server in front of the app by setting the JVM-wide
 * proxy properties. waitFor idles the main looper until a view becomes visible. start() combines
 * the two, launches the manifest's launcher activity, and draws its window into target/home.png.
 */
package man.sweatshirt.photo.suit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import services.ServicesStandIn;

/** The start (README): not a test; run with mvn test -Dtest=StartApp. Writes target/home.png. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** Starts the services stand-in and points the JVM's HTTP proxy at it. */
    public static HttpServer startServices(File dataDir) throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from the server's
        // address.
        HttpServer server = ServicesStandIn.start(0, dataDir);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy properties stay set after this returns and apply to every plain HTTP request
        // in the JVM until they are overwritten.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Runs the main looper until the view shows, for at most five seconds. */
    public static void waitFor(View view) throws InterruptedException {
        // Runs 100 rounds of 50 ms, about five seconds. It returns quietly without failing if the
        // view never shows, so callers must check the visibility themselves when it matters.
        for (int i = 0; i < 100 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        HttpServer server = startServices(new File("stubs/services"));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        waitFor(activity.findViewById(R.id.linearService));
        // Another 20 rounds of 50 ms, about one second, let queued work and layout settle before
        // the capture.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at xhdpi, the 360dp by 640dp qualifiers
        // are 720 by 1280 px.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop(0);
    }
}
