/*
 * Each test starts a fresh MainActivity through App, acts on it through GPS events, clicks,
 * touches or looper time, and checks the result. The checks use saved preferences, shown drawable
 * ids, dialogs or rendered pixels. Robolectric gives every test a new application, so preferences
 * start empty unless a test writes them before start. Frames are compared as whole bitmaps with
 * sameAs, so a check only proves that something changed, not what changed. The @After method tears
 * down every activity, because the app's threads would otherwise keep running into the next test.
 */
package oops.ledspeedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** One test for each job that MainActivity offers, in the order of the jobs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land", shadows = App.Speaker.class)
public class MainActivityTest {

    /**
     * Compared exactly with one pixel from App.overlay, so the overlay must draw this colour
     * unblended at that point.
     */
    static final int SEARCHING = Color.parseColor("#1565C0");
    static final int GPS_OFF = Color.parseColor("#C62828");

    @After
    public void stop() {
        App.stopAll();
    }

    @Test
    public void firstStartOpensFullScreenAndAsksForGpsConsentOnce() throws Exception {
        // With empty preferences, this start is a first start, so the consent dialog appears.
        MainActivity activity = App.start().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof SurfaceView);
        assertNotNull(activity.findViewById(R.id.hudbutton));
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // start's 200 ms pumping must already have produced a frame.
        assertNotNull(App.frame(activity));

        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        // The default of false means the test passes only if true was actually written.
        assertTrue(App.prefs().getBoolean("agreement", false));

        App.stopAll();
        App.start();
        // The second start finds agreement saved, so no new alert dialog is created and the latest
        // one is still the first.
        assertSame(consent, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void gpsSpeedIsDrawnInKilometresPerHour() throws Exception {
        ActivityController<MainActivity> controller = App.start();
        Bitmap still = App.digits(controller.get());
        // 27.8 m/s times 3.6 is 100.08 km/h, which is saved as a maximum of 100.
        App.drive(controller.get(), 27.8f);
        assertFalse(still.sameAs(App.digits(controller.get())));
        // The maximum is only checked after pause, which is when this test expects it to be in the
        // preferences.
        controller.pause();
        assertEquals(100, App.prefs().getInt("resultMaxspeed", 0));
    }

    @Test
    public void unitButtonsConvertTheSpeedSwapImagesAndSave() throws Exception {
        MainActivity activity = App.start().get();
        App.drive(activity, 27.8f);
        activity.findViewById(R.id.mphbutton).performClick();
        App.run(200);
        Bitmap mph = App.digits(activity);
        assertEquals(R.drawable.mphon, App.image(activity, R.id.mphbutton));
        assertEquals(R.drawable.kmhoff, App.image(activity, R.id.kmhbutton));
        assertEquals(R.drawable.ktsoff, App.image(activity, R.id.ktsbutton));
        // Clicking mph stores 2; RulesTest stores 3 for knots in the same key.
        assertEquals(2, App.prefs().getInt("unitOfMeasurement", 0));

        activity.findViewById(R.id.kmhbutton).performClick();
        // 17.23 m/s is 62.03 km/h, and 27.8 m/s is 62.19 mph, so both show 62. Identical digit
        // bands prove the mph frame showed 62 for 27.8 m/s.
        App.drive(activity, 17.23f); // 62 km/h
        assertTrue(mph.sameAs(App.digits(activity)));
    }

    @Test
    public void gpsOffShowsItsOverlayAndButtonThenSearchingUntilTheFirstFix() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The provider is switched off before start, so the app starts in its GPS-off state.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = App.start().get();
        App.run(200);
        View gpsButton = activity.findViewById(R.id.gpson);
        assertEquals(View.VISIBLE, gpsButton.getVisibility());
        assertEquals(GPS_OFF, App.overlay(activity));
        gpsButton.performClick();
        // The GPS button is expected to open the system location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        App.run(200);
        // After the provider comes back, a start event alone leaves the app searching; only
        // drive's first fix and location end that.
        App.gps(activity).report(GpsStatus.GPS_EVENT_STARTED);
        App.run(200);
        assertEquals(View.INVISIBLE, gpsButton.getVisibility());
        assertEquals(SEARCHING, App.overlay(activity));
        App.drive(activity, 10f);
        assertTrue(SEARCHING != App.overlay(activity));
    }

    @Test
    public void touchShowsTheControlsForSixSecondsAndADialogHidesThem() throws Exception {
        MainActivity activity = App.start().get();
        View hud = activity.findViewById(R.id.hudbutton);
        assertEquals(View.INVISIBLE, hud.getVisibility());
        // A down event at (10, 300), given as screen coordinates to the activity's touch handler.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        assertEquals(View.VISIBLE, hud.getVisibility());
        // Advances the looper clock by six seconds, so that a delayed hide posted at the touch
        // runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(View.INVISIBLE, hud.getVisibility());

        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // Opening the colour picker hides the controls at once, without waiting six seconds.
        activity.findViewById(R.id.color).performClick();
        assertEquals(View.INVISIBLE, hud.getVisibility());
    }

    @Test
    public void displayTogglesSwapTheirImagesChangeTheDrawingAndSave() throws Exception {
        MainActivity activity = App.start().get();
        // Digits and a maximum are on screen first, so that hiding the maximum or the unit changes
        // the frame.
        App.drive(activity, 27.8f);
        int[][] toggles = {{R.id.hudbutton, R.drawable.hudon}, {R.id.reverse, R.drawable.reverseon},
                {R.id.hidemax, R.drawable.hidemaxon}, {R.id.hideunit, R.drawable.hideuniton}};
        // Pairs by index with toggles: each click must show the "on" image, store true under its
        // key and change the frame.
        String[] keys = {"isHUDMode", "isreverse", "isHideMax", "isHideUnit"};
        for (int i = 0; i < toggles.length; i++) {
            // Taken before the click, because frame returns the last posted bitmap and a redraw
            // would replace it.
            Bitmap before = App.frame(activity);
            activity.findViewById(toggles[i][0]).performClick();
            App.run(200);
            assertEquals(toggles[i][1], App.image(activity, toggles[i][0]));
            assertTrue(keys[i], App.prefs().getBoolean(keys[i], false));
            assertFalse(keys[i], before.sameAs(App.frame(activity)));
        }
    }

    @Test
    public void rotateButtonSwitchesToPortraitForThisAndTheNextStart() throws Exception {
        MainActivity activity = App.start().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.findViewById(R.id.rotatebutton).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The default of true means the test passes only if false was actually written.
        assertFalse(App.prefs().getBoolean("isgaro", true));

        App.stopAll();
        // A new start reads isgaro as false and asks for portrait, although the config qualifier
        // is land.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                App.start().get().getRequestedOrientation());
    }

    @Test
    public void colourPickersSetTheTextAndBackgroundColours() throws Exception {
        MainActivity activity = App.start().get();
        App.drive(activity, 27.8f);
        activity.findViewById(R.id.color).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        GridView swatches = picker.findViewById(R.id.gridViewColors);
        // The text picker offers 54 swatches; item 0 is red, saved as "#FF0000".
        assertEquals(54, swatches.getAdapter().getCount());
        swatches.performItemClick(null, 0, 0);
        assertFalse(picker.isShowing());
        assertEquals("#FF0000", App.prefs().getString("inputTextColor", null));

        activity.findViewById(R.id.color2).performClick();
        swatches = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewColors);
        // The background picker offers 12 swatches; item 0 is saved as "#350000".
        assertEquals(12, swatches.getAdapter().getCount());
        swatches.performItemClick(null, 0, 0);
        assertEquals("#350000", App.prefs().getString("backroundColor", null));

        App.run(200);
        Bitmap digits = App.digits(activity);
        int corner = digits.getPixel(0, 0);
        // The dark red background shows at the band's corner, where no digit is drawn.
        assertTrue(Color.red(corner) > Color.green(corner) + 20);
        boolean redText = false;
        // Scans the middle row of the digits band for a pixel that is clearly red: red over 200
        // and green under 60.
        for (int x = 0; x < digits.getWidth(); x++) {
            int pixel = digits.getPixel(x, digits.getHeight() / 2);
            redText |= Color.red(pixel) > 200 && Color.green(pixel) < 60;
        }
        assertTrue(redText);
    }

    @Test
    public void resetMaxAsksFirstAndOnlyYesClearsTheMaximum() throws Exception {
        ActivityController<MainActivity> controller = App.start();
        MainActivity activity = controller.get();
        App.drive(activity, 27.8f);
        // Dropping to 0 m/s leaves 0 on screen while the maximum stays at 100.
        App.drive(activity, 0f);
        activity.findViewById(R.id.resetmax).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
                .performClick();
        App.idle();
        controller.pause();
        // No keeps the maximum at 100.
        assertEquals(100, App.prefs().getInt("resultMaxspeed", 0));

        controller.resume();
        activity.findViewById(R.id.resetmax).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        App.idle();
        controller.pause();
        // Yes clears it; the default of -1 proves that 0 was written.
        assertEquals(0, App.prefs().getInt("resultMaxspeed", -1));
    }

    @Test
    public void brightnessSliderSetsTheWindowFromTenToOneHundredPercentAndIsKept()
            throws Exception {
        MainActivity activity = App.start().get();
        SeekBar slider = activity.findViewById(R.id.seekBar1);
        slider.setProgress(0);
        // The window brightness is (progress + 10) / 100: 0 gives 0.1, 90 gives 1.0, and 40 gives
        // 0.5.
        assertEquals(0.1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        slider.setProgress(90);
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        slider.setProgress(40);
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        App.stopAll();
        activity = App.start().get();
        // A restart restores both the slider position and the window brightness from the saved
        // value.
        assertEquals(40, ((SeekBar) activity.findViewById(R.id.seekBar1)).getProgress());
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void speedLimitDialogSavesOnCloseAndShowsTheSavedValues() throws Exception {
        MainActivity activity = App.start().get();
        activity.findViewById(R.id.alertbutton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alerton).performClick();
        ((EditText) dialog.findViewById(R.id.speedlimitvalue)).setText("80");
        dialog.findViewById(R.id.limitmph).performClick();
        // With empty preferences, vibration starts unticked and beep starts ticked, so one click
        // each stores true and false.
        dialog.findViewById(R.id.vibrationcheck).performClick();
        dialog.findViewById(R.id.beepcheck).performClick();
        ((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(5);
        dialog.findViewById(R.id.closedialog).performClick();
        assertFalse(dialog.isShowing());
        SharedPreferences prefs = App.prefs();
        assertTrue(prefs.getBoolean("isLimit", false));
        assertEquals(80, prefs.getInt("limitValue", 0));
        // mph is stored as 2 here too, and km/h as 1 (see RulesTest).
        assertEquals(2, prefs.getInt("unitOfLimit", 0));
        assertTrue(prefs.getBoolean("isVibration", false));
        assertFalse(prefs.getBoolean("isBeep", true));
        assertEquals(5, prefs.getInt("CurrentVolumn", 0));

        activity.findViewById(R.id.alertbutton).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Reopening the dialog must show every value saved at close.
        assertTrue(((CheckBox) dialog.findViewById(R.id.alerton)).isChecked());
        assertEquals("80", ((EditText) dialog.findViewById(R.id.speedlimitvalue)).getText()
                .toString());
        assertTrue(((CheckBox) dialog.findViewById(R.id.limitmph)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.limitkmh)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.vibrationcheck)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.beepcheck)).isChecked());
        assertEquals(5, ((SeekBar) dialog.findViewById(R.id.seekBar1)).getProgress());
    }

    @Test
    public void overLimitBeepsVibratesAndShowsTheAlertOffButton() throws Exception {
        // Written before start, so the app reads this limit as it starts.
        App.prefs().edit().putBoolean("isLimit", true).putInt("limitValue", 50)
                .putBoolean("isVibration", true).commit();
        MainActivity activity = App.start().get();
        View alertOff = activity.findViewById(R.id.alertoff);
        // 100 km/h is over the limit of 50.
        App.drive(activity, 27.8f);
        assertEquals(View.VISIBLE, alertOff.getVisibility());
        assertTrue(App.Speaker.beeps() > 0);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration asked for lasts 200 ms.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        App.drive(activity, 0f);
        // Back under the limit, the button hides again.
        assertEquals(View.INVISIBLE, alertOff.getVisibility());
        App.drive(activity, 27.8f);
        alertOff.performClick();
        // Alert off also switches the limit itself off in the saved settings.
        assertFalse(App.prefs().getBoolean("isLimit", true));
        App.run(200);
        assertEquals(View.INVISIBLE, alertOff.getVisibility());
    }

    @Test
    public void privacyButtonOpensThePolicyInABrowser() throws Exception {
        MainActivity activity = App.start().get();
        activity.findViewById(R.id.privacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://privacy.example/policy", intent.getDataString());
    }

    @Test
    public void backKeyAsksBeforeQuitting() throws Exception {
        MainActivity activity = App.start().get();
        // A full press, down then up, shows the quit dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A down event alone opens a new dialog, so the dialog appears on key down.
        assertNotSame(quit, ShadowAlertDialog.getLatestAlertDialog());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        App.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseSavesAndStopsTheThreadsAndResumeStartsThemAgain() throws Exception {
        ActivityController<MainActivity> controller = App.start();
        MainActivity activity = controller.get();
        DeviceGpsStatus gps = App.gps(activity);
        // Start registers exactly one GPS status listener.
        assertEquals(1, gps.getGpsStatusListeners().size());
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(20);

        controller.pause();
        // Progress 20 is saved as 30, the same plus-ten offset used for window brightness.
        assertEquals(30, App.prefs().getInt("brightness", 0));
        assertTrue(gps.getGpsStatusListeners().isEmpty());
        assertTrue(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        Bitmap last = App.frame(activity);
        App.run(200);
        // The same bitmap object after 200 ms shows that the render thread posts nothing while
        // paused.
        assertSame(last, App.frame(activity));

        controller.resume();
        App.run(300);
        assertEquals(1, gps.getGpsStatusListeners().size());
        assertEquals(1, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        // A new bitmap object shows that drawing has started again.
        assertNotSame(last, App.frame(activity));
    }

    @Test
    public void adBannerFollowsTheActivity() throws Exception {
        ActivityController<MainActivity> controller = App.start();
        AdView banner = controller.get().findViewById(R.id.adView);
        // These flags come from the stub AdView and record only the calls the activity made.
        assertTrue(banner.loaded);
        assertFalse(banner.paused);
        controller.pause();
        assertTrue(banner.paused);
        controller.resume();
        assertFalse(banner.paused);
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
    }
}
