/*
 * Runs the app without asserting anything: one GPS start event, then one drive per comma-separated
 * speed. The last frame is then written to a PNG file, and its absolute path is printed.
 */
package oops.ledspeedometer;

import android.graphics.Bitmap;
import android.location.GpsStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here, and saves what its screen shows. Not a test and
 * not part of the default test run:
 *
 *     mvn -q test -Dtest=Launcher -Dspeeds=12.5,27.8
 *
 * Each speed (m/s) is given as a GPS fix, a short pause apart; the last frame that the app drew
 * goes to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The app asks for landscape at its first start, and every run here is a first start.
@Config(qualifiers = "land")
public class Launcher {

    @Test
    public void launch() throws Exception {
        MainActivity activity = App.start().get();
        App.gps(activity).report(GpsStatus.GPS_EVENT_STARTED);
        // An unset property gives one empty string, and "12.5,,27.8" gives an empty middle part;
        // both are skipped. A part that is not a number makes parseFloat throw and ends the run.
        for (String speed : System.getProperty("speeds", "").split(",")) {
            if (!speed.isEmpty()) {
                App.drive(activity, Float.parseFloat(speed));
            }
        }
        File screen = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(screen)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            App.frame(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen.getAbsolutePath());
        App.stopAll();
    }
}
