/*
 * Checks the rules behind the jobs: how consent is handled, how each unit is converted and cut to
 * whole numbers, in which unit the limit is compared and when it applies, how often the alert
 * repeats, and how GPS status returns to searching. Like MainActivityTest, each test starts its
 * own activity through App, often with preferences written first, and it is torn down afterwards.
 */
package oops.ledspeedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The rules that the jobs rest on: consent, units, the limit check, the alert, GPS status. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land", shadows = App.Speaker.class)
public class RulesTest {

    @After
    public void stop() {
        App.stopAll();
    }

    @Test
    public void disagreeingWithGpsUseClosesTheApp() throws Exception {
        MainActivity activity = App.start().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
                .performClick();
        App.idle();
        assertTrue(activity.isFinishing());
        // The default of true means that false must actually be written.
        assertFalse(App.prefs().getBoolean("agreement", true));
    }

    @Test
    public void knotsTruncateAndTheMaximumStaysInKilometresPerHour() throws Exception {
        MainActivity activity = App.start().get();
        activity.findViewById(R.id.ktsbutton).performClick();
        // 27.8 m/s is 100.08 km/h, and the maximum is kept as 100 even while the knots display is
        // active.
        App.drive(activity, 27.8f);
        Bitmap knots = App.digits(activity);
        activity.findViewById(R.id.kmhbutton).performClick();
        assertEquals(100, App.prefs().getInt("resultMaxspeed", 0));

        // 14.73 m/s is 53.03 km/h, shown as 53. A match means that knots came out as 53, not 54.
        // That fits 100 km/h divided by 1.852, which is 53.99, cut down rather than rounded.
        App.drive(activity, 14.73f); // 53 km/h
        assertTrue(knots.sameAs(App.digits(activity)));
    }

    @Test
    public void limitIsComparedInTheDisplayUnitOrInKilometresPerHourAndOnlyWhileOn()
            throws Exception {
        // A limit of 60 in unit 2, which is mph, as the limit dialog saves it.
        App.prefs().edit().putBoolean("isLimit", true).putInt("limitValue", 60)
                .putInt("unitOfLimit", 2).commit();
        MainActivity activity = App.start().get();
        View alertOff = activity.findViewById(R.id.alertoff);
        // In km/h display, 96 km/h trips the 60 mph limit.
        App.drive(activity, 26.67f); // 96 km/h, 59 mph
        assertEquals(View.VISIBLE, alertOff.getVisibility());
        // 26.4 m/s is 95.04 km/h, which does not trip it.
        App.drive(activity, 26.4f); // 95 km/h
        assertEquals(View.INVISIBLE, alertOff.getVisibility());

        activity.findViewById(R.id.mphbutton).performClick();
        App.drive(activity, 26.67f);
        // In mph display the comparison is in mph: 59 is under 60.
        assertEquals(View.INVISIBLE, alertOff.getVisibility());
        App.drive(activity, 26.95f); // 97 km/h, 60 mph
        // 60 mph equals the limit and trips it, so equal counts as over.
        assertEquals(View.VISIBLE, alertOff.getVisibility());

        alertOff.performClick();
        App.run(200);
        assertEquals(View.INVISIBLE, alertOff.getVisibility());
        activity.findViewById(R.id.kmhbutton).performClick();
        App.run(200);
        // Alert off switched the limit off, so a change of unit does not bring the alert back.
        assertEquals(View.INVISIBLE, alertOff.getVisibility());
    }

    @Test
    public void alertRepeatsEveryFifteenFramesAndEachWayOutResetsIt() throws Exception {
        ActivityController<MainActivity> controller = App.start();
        MainActivity activity = controller.get();
        controller.pause(); // from here on, only this test posts frames' codes to the handler
        int before = App.Speaker.beeps();
        // Sixteen code-0 messages give two beeps: one on the first and one fifteen frames later,
        // on the sixteenth.
        for (int frame = 1; frame <= 16; frame++) {
            activity.mHandler.sendEmptyMessage(0);
        }
        App.idle();
        assertEquals(before + 2, App.Speaker.beeps());

        // A code 1 resets the count, so the next code 0 beeps at once.
        activity.mHandler.sendEmptyMessage(1);
        activity.mHandler.sendEmptyMessage(0);
        App.idle();
        assertEquals(before + 3, App.Speaker.beeps());

        // Alert off also resets the count.
        activity.findViewById(R.id.alertoff).performClick();
        activity.mHandler.sendEmptyMessage(0);
        App.idle();
        assertEquals(before + 4, App.Speaker.beeps());

        activity.findViewById(R.id.alertbutton).performClick();
        CheckBox alertOn = ShadowDialog.getLatestDialog().findViewById(R.id.alerton);
        // Ticking and then unticking the alert box in the limit dialog is another way out that
        // resets the count.
        alertOn.setChecked(true);
        alertOn.setChecked(false);
        activity.mHandler.sendEmptyMessage(0);
        App.idle();
        assertEquals(before + 5, App.Speaker.beeps());
    }

    @Test
    public void limitDialogKeepsALimitForAnEmptyFieldAndTakesOneUnit() throws Exception {
        // A saved unit of 5 opens the dialog with knots ticked.
        App.prefs().edit().putInt("limitValue", 70).putInt("unitOfLimit", 5).commit();
        MainActivity activity = App.start().get();
        activity.findViewById(R.id.alertbutton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox kmh = dialog.findViewById(R.id.limitkmh);
        CheckBox mph = dialog.findViewById(R.id.limitmph);
        CheckBox kts = dialog.findViewById(R.id.limitkts);
        assertTrue(kts.isChecked() && !kmh.isChecked() && !mph.isChecked());
        ((EditText) dialog.findViewById(R.id.speedlimitvalue)).setText("");
        mph.performClick();
        // The three unit boxes act as one choice: ticking one unticks the others.
        assertTrue(mph.isChecked() && !kmh.isChecked() && !kts.isChecked());
        kmh.performClick();
        assertTrue(kmh.isChecked() && !mph.isChecked() && !kts.isChecked());
        dialog.findViewById(R.id.closedialog).performClick();
        // An empty field keeps the saved limit of 70 instead of storing a number.
        assertEquals(70, App.prefs().getInt("limitValue", 0));
        assertEquals(1, App.prefs().getInt("unitOfLimit", 0));
    }

    @Test
    public void searchingReturnsWhenFixesStopArriving() throws Exception {
        MainActivity activity = App.start().get();
        App.drive(activity, 10f);
        assertTrue(App.overlay(activity) != MainActivityTest.SEARCHING);
        // Waits up to 80 steps of 100 ms (about 8 s), stopping early once searching shows.
        for (int wait = 0; wait < 80 && App.overlay(activity) != MainActivityTest.SEARCHING;
                wait++) {
            App.run(100);
        }
        // Lets one more frame draw, so the final check does not depend on the loop's last look.
        App.run(300);
        assertEquals(MainActivityTest.SEARCHING, App.overlay(activity));
    }

    @Test
    @Config(qualifiers = "port")
    public void portraitDrawsTheMaximumAndTheUnitOnScreen() throws Exception {
        // Turning isgaro off makes the activity start in portrait, matching the port qualifier.
        App.prefs().edit().putBoolean("isgaro", false).commit();
        MainActivity activity = App.start().get();
        App.drive(activity, 27.8f);
        Bitmap both = App.frame(activity);
        activity.findViewById(R.id.hidemax).performClick();
        App.run(200);
        Bitmap unitOnly = App.frame(activity);
        activity.findViewById(R.id.hideunit).performClick();
        App.run(200);
        // Portrait frames are taller than wide, and in portrait the maximum and the unit are part
        // of the drawing, so hiding each changes the frame.
        assertTrue(both.getHeight() > both.getWidth());
        assertFalse(both.sameAs(unitOnly));
        assertFalse(unitOnly.sameAs(App.frame(activity)));
    }

    @Test
    public void restartShowsEverySavedSetting() throws Exception {
        // Every display setting is saved before start, so the first frame and every button already
        // show them.
        App.prefs().edit().putBoolean("isHUDMode", true).putInt("unitOfMeasurement", 3)
                .putBoolean("isHideMax", true).putBoolean("isHideUnit", true)
                .putBoolean("isreverse", true).putString("backroundColor", "#000080")
                .putInt("resultMaxspeed", 100).commit();
        ActivityController<MainActivity> controller = App.start();
        MainActivity activity = controller.get();
        assertEquals(R.drawable.hudon, App.image(activity, R.id.hudbutton));
        // unitOfMeasurement 3 selects knots.
        assertEquals(R.drawable.ktson, App.image(activity, R.id.ktsbutton));
        assertEquals(R.drawable.kmhoff, App.image(activity, R.id.kmhbutton));
        assertEquals(R.drawable.hidemaxon, App.image(activity, R.id.hidemax));
        assertEquals(R.drawable.hideuniton, App.image(activity, R.id.hideunit));
        assertEquals(R.drawable.reverseon, App.image(activity, R.id.reverse));
        int corner = App.frame(activity).getPixel(0, 0);
        // #000080 is blue 128 and red 0, so the corner is clearly bluer than it is red.
        assertTrue(Color.blue(corner) > Color.red(corner) + 40);
        controller.pause();
        assertEquals(100, App.prefs().getInt("resultMaxspeed", 0));
        // Pause writes the same values back unchanged.
        assertEquals(3, App.prefs().getInt("unitOfMeasurement", 0));
    }
}
