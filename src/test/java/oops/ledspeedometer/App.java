/*
 * Shared helpers for the tests and the launcher, each a thin step over Robolectric. start builds
 * MainActivity, records its controller for stopAll and pumps the main looper. run alternates real
 * sleeps with looper idles, so the app's own threads can work and whatever they post gets handled.
 * drive feeds GPS events through the DeviceGpsStatus shadow, and frame, overlay and digits read
 * back the bitmap that the DeviceScreen shadow keeps. Call start first, and stopAll after each
 * test, so that no activity or its threads outlive it.
 */
package oops.ledspeedometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity under Robolectric and runs the main looper while the app's threads work. */
final class App {

    /**
     * Static, so it lives across tests in one JVM; stopAll empties it after tearing each
     * controller down.
     */
    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    static SharedPreferences prefs() {
        // The tests read the values the app saved from this preferences file, so the name must
        // stay exactly as written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SaveSate", Context.MODE_PRIVATE);
    }

    /** MainActivity through create, start and resume, once its GPS poller has registered. */
    static ActivityController<MainActivity> start() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Recorded before setup, so stopAll still sees the controller if setup throws part way.
        started.add(controller);
        controller.setup();
        // Ten steps of 20 ms, which is enough for the app's threads to register and draw a first
        // frame.
        run(200);
        return controller;
    }

    /** Pauses and destroys every activity that a test started and left alive. */
    static void stopAll() {
        for (ActivityController<MainActivity> controller : started) {
            // Skips controllers a test already destroyed itself, as adBannerFollowsTheActivity
            // does, since the lifecycle cannot go back through pause.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
    }

    static void idle() {
        // Robolectric's main looper does not run posted work by itself; without this call, posts
        // from other threads would wait forever.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the render and GPS threads run while the main looper handles what they post. */
    static void run(long millis) throws InterruptedException {
        // Works in 20 ms steps and rounds up: run(30) takes two steps, and run(300) takes fifteen
        // sleeps and fifteen idles.
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            idle();
        }
    }

    static DeviceGpsStatus gps(Activity activity) {
        // The cast holds only while DeviceGpsStatus is the shadow installed for LocationManager.
        return Shadow.extract(activity.getSystemService(Context.LOCATION_SERVICE));
    }

    /** Reports a first fix, then a location at this speed in m/s, and lets frames draw it. */
    static void drive(Activity activity, float metresPerSecond) throws InterruptedException {
        gps(activity).report(GpsStatus.GPS_EVENT_FIRST_FIX);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setSpeed(metresPerSecond);
        gps(activity).simulateLocation(location);
        // Fifteen pump steps give the render thread time to draw the new speed.
        run(300);
    }

    /** The last frame that the render thread posted. */
    static Bitmap frame(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content root's first child is the SurfaceView (firstStart test checks this), and its
        // DeviceScreen shadow holds the last posted frame.
        DeviceScreen screen = Shadow.extract(content.getChildAt(0));
        return screen.lastFrame();
    }

    /** The colour at a point inside the GPS overlay of a landscape frame, where it has no text. */
    static int overlay(Activity activity) {
        Bitmap frame = frame(activity);
        // A point 30% across and 35% down: on an 800 by 480 frame that is pixel (240, 168).
        return frame.getPixel(frame.getWidth() * 3 / 10, frame.getHeight() * 35 / 100);
    }

    /** The drawable resource that an ImageView shows. */
    static int image(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        // Gives the resource id that the drawable was loaded from, so tests can compare it with
        // R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The middle band of a landscape frame, where only the speed digits are drawn. */
    static Bitmap digits(Activity activity) {
        Bitmap frame = frame(activity);
        // Rows from 35% to 65% of the height: on a 480 high frame, a band 144 rows tall from row
        // 168.
        return Bitmap.createBitmap(frame, 0, frame.getHeight() * 35 / 100, frame.getWidth(),
                frame.getHeight() * 30 / 100);
    }

    /** Keeps the SoundPool that the app loads its beep into, so that a test can count the beeps. */
    @Implements(SoundPool.class)
    public static class Speaker extends ShadowSoundPool {
        /**
         * Set on each load, so it points to the SoundPool that loaded most recently. It stays null
         * until some pool loads.
         */
        static Speaker last;

        @Implementation
        protected int load(Context context, int resId, int priority) {
            last = this;
            // Delegates, so ShadowSoundPool still records the load and later playbacks.
            return super.load(context, resId, priority);
        }

        static int beeps() {
            // The count only grows over a test, so callers compare it with a count taken earlier.
            return last.getResourcePlaybacks(R.raw.beep).size();
        }
    }
}
