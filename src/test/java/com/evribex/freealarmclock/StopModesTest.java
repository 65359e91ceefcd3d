/*
 * Checks each way of stopping a ringing alarm. ring adds an alarm with a chosen stop-mode position
 * through AddAlarmActivity, fires it through the shadow AlarmManager and opens AlarmDisplay from
 * the intent that firing starts. Each test presses the cancel button, which for task modes raises
 * a dialog, and answers it through type, tap or move, each of which ends in settle so posted work
 * runs. isFinishing tells whether the alarm let go. Settings are changed through
 * PreferencesActivity's advanced dialog, and whatever they write stays in effect for later ring
 * calls in the same test.
 */
package com.evribex.freealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Each stop mode chosen on AddAlarmActivity and the settings' shake and
 * flip to stop, on the ringing AlarmDisplay. The phone's accelerometer is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
public class StopModesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same sensor object is registered in setUp and stamped on every event move sends, so
     * listeners see one consistent accelerometer.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void setUp() {
        // Registering it before any activity is built lets sensor lookups made during the test
        // find an accelerometer.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
    }

    @Test
    public void captchaTakesOnlyTheShownCharacters() {
        // Stop-mode positions are picked from the chooser list. Going by what each test answers, 2
        // gives the captcha, 3 the colour task, 4 the number puzzle, 5 shake and 6 turn over.
        AlarmDisplay display = ring(2);
        dismiss(display);
        String shown = title();
        // Prefixing one character to the last four keeps the answer five characters long, like the
        // real answer further down, so only its content is wrong.
        type("1" + shown.substring(shown.length() - 4)); // 1 is never shown
        assertFalse(display.isFinishing());
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());

        // Cancelling again raises a fresh captcha, so the title has to be read anew.
        dismiss(display);
        shown = title();
        // The answer is typed in lower case, so the check must not depend on letter case.
        type(shown.substring(shown.length() - 5).toLowerCase());
        assertTrue(display.isFinishing());
    }

    @Test
    public void visualTestTakesOnlyTheNamedColour() {
        AlarmDisplay display = ring(3);
        dismiss(display);
        // Any swatch not of the named colour is a wrong tap. This needs at least one such swatch,
        // or get(0) throws.
        tap(swatches(false).get(0));
        assertFalse(display.isFinishing());

        dismiss(display);
        tap(swatches(true).get(0));
        assertTrue(display.isFinishing());
    }

    @Test
    public void puzzleTakesTheNumbersOnlyInAscendingOrder() {
        AlarmDisplay display = ring(4);
        dismiss(display);
        List<Button> numbers = numbers();
        // numbers() is sorted ascending, so tapping the first and then the third skips the second
        // and breaks the order.
        tap(numbers.get(0));
        tap(numbers.get(2));
        assertFalse(display.isFinishing());

        dismiss(display);
        for (Button number : numbers())
            tap(number);
        assertTrue(display.isFinishing());
    }

    @Test
    public void shakeModeStopsOnlyWhenThePhoneIsShaken() {
        AlarmDisplay display = ring(5);
        dismiss(display);
        // This is gravity alone on z with the phone lying flat, so the reading is no shake at all.
        move(0, 0, 9.8f);
        assertFalse(display.isFinishing());
        // A 30 m/s² jolt on x is enough for shake mode at the settings in force here.
        move(30, 0, 9.8f);
        assertTrue(display.isFinishing());
    }

    @Test
    public void turnOverModeStopsOnlyWhenThePhoneGoesFaceDown() {
        AlarmDisplay display = ring(6);
        dismiss(display);
        // Upright and then face up, neither of which puts gravity on negative z.
        move(0, 9.8f, 0);
        move(0, 0, 9.8f);
        assertFalse(display.isFinishing());
        move(0, 0, -9.8f);
        assertTrue(display.isFinishing());
    }

    @Test
    public void mixedModeAsksTheSettingsCountsOfEachTaskInTurn() {
        // The spinner positions set how many of each task mixed mode asks. The answers below go
        // math, captcha, puzzle.
        Dialog mixed = advancedSetting(R.id.MixedAlarmSel);
        ((Spinner) mixed.findViewById(R.id.MathMixPick)).setSelection(0); // one
        ((Spinner) mixed.findViewById(R.id.CaptchaMixPick)).setSelection(1);
        ((Spinner) mixed.findViewById(R.id.VisualMixPick)).setSelection(0);
        ((Spinner) mixed.findViewById(R.id.PuzzleMixPick)).setSelection(1);
        ((AlertDialog) mixed).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlarmDisplay display = ring(7);

        dismiss(display);
        // sum reads the math problem from the title, and the typed reply must match it.
        type(String.valueOf(sum(title())));
        // "?" is a wrong captcha, so one right task followed by a wrong one still leaves the alarm
        // ringing.
        type("?");
        assertFalse(display.isFinishing());

        // The second round starts again from a math problem, since its sum is what gets typed
        // first.
        dismiss(display);
        type(String.valueOf(sum(title())));
        String shown = title();
        type(shown.substring(shown.length() - 5));
        for (Button number : numbers())
            tap(number);
        assertTrue(display.isFinishing());
    }

    @Test
    public void shakeToStopNeedsItsStrengthAndFlipToStopATurnOver() {
        // Clicking the shake box turns on stopping by shake for alarms of any stop mode.
        advancedSetting(R.id.CheckAlarmStopShake);
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        prefs.findViewById(R.id.ShakeIntensity).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4); // very strong
        // Position 0 is used so that only the setting, not the stop mode, can stop the alarm.
        AlarmDisplay display = ring(0);
        // 30 on x, which stopped shake mode above, falls short at this strength, while 40 does
        // not.
        move(30, 0, 9.8f);
        assertFalse(display.isFinishing());
        move(40, 0, 9.8f);
        assertTrue(display.isFinishing());

        // The shake box is clicked a second time on the way to the flip box. After this, the 40
        // that stopped the alarm above no longer does, and only face down does.
        advancedSetting(R.id.CheckAlarmStopShake).findViewById(R.id.CheckAlarmStopFlip).performClick();
        display = ring(0);
        move(40, 0, 9.8f);
        move(0, 0, 9.8f);
        assertFalse(display.isFinishing());
        move(0, 0, -9.8f);
        assertTrue(display.isFinishing());
    }

    /** Opens the settings' advanced dialog, clicks one of its views and returns the latest dialog. */
    private static Dialog advancedSetting(int view) {
        // A new PreferencesActivity is built on every call, so each call starts from a fresh
        // screen that reads the saved settings.
        Robolectric.buildActivity(PreferencesActivity.class).setup().get().findViewById(R.id.AlarmsAdvancedBtn)
                .performClick();
        ShadowDialog.getLatestDialog().findViewById(view).performClick();
        // The latest dialog is whatever the click opened. If the click opened nothing, as with a
        // checkbox, it is the advanced dialog itself.
        return ShadowDialog.getLatestDialog();
    }

    /** Adds an alarm with this stop mode on AddAlarmActivity, lets it go off and opens AlarmDisplay. */
    private AlarmDisplay ring(int stopMode) {
        // "AlarmId" is set to -1 for the alarm added here.
        AddAlarmActivity add = Robolectric.buildActivity(AddAlarmActivity.class,
                new Intent(app, AddAlarmActivity.class).putExtra("AlarmId", -1)).setup().get();
        add.findViewById(R.id.AlarmSelectStopMode).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, stopMode, stopMode);
        add.findViewById(R.id.btnAddAlarm).performClick();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Both peeks must find a scheduled alarm, or fireAlarm gets null.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        settle();
        // Activities started by the first firing are cleared, so the intent taken below is the one
        // the second firing starts.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        return Robolectric.buildActivity(AlarmDisplay.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void settle() {
        // Runs every task due on the paused main looper within the next 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void dismiss(AlarmDisplay display) {
        display.findViewById(R.id.btnAlarmCancel).performClick();
        settle();
    }

    private void move(float x, float y, float z) {
        // One event goes to every registered listener, with values as x, y and z acceleration in
        // m/s².
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, z }).build());
        settle();
    }

    private static String title() {
        // The appcompat title id is used because the task dialogs are support AlertDialogs.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle))
                .getText().toString();
    }

    /**
     * For "12 + 7 = ?", removing " = ?" leaves "12 + 7", which splits into "12" and "7" and
     * returns 19. Only the first two terms are added.
     */
    private static int sum(String problem) {
        String[] terms = problem.replace(" = ?", "").split(" \\+ ");
        return Integer.parseInt(terms[0]) + Integer.parseInt(terms[1]);
    }

    private static void type(String answer) {
        AlertDialog task = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(task.getWindow().getDecorView(), EditText.class).get(0)).setText(answer);
        task.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void tap(View view) {
        view.performClick();
        settle();
    }

    /** The latest dialog's swatches that are, or are not, of the colour its title names. */
    private List<Button> swatches(boolean named) {
        List<String> names = Arrays.asList(app.getResources().getStringArray(R.array.StopTaskColours));
        String title = title();
        // The colour-name array and TASK_COLOURS are matched by index, using the title's last
        // word. If that word is not in the array, indexOf gives -1 and the lookup throws.
        int colour = AlarmDisplay.TASK_COLOURS[names.indexOf(title.substring(title.lastIndexOf(' ') + 1))];
        List<Button> found = new ArrayList<>();
        for (View swatch : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class))
            if (swatch.getBackground() instanceof ColorDrawable
                    && (((ColorDrawable) swatch.getBackground()).getColor() == colour) == named)
                found.add((Button) swatch);
        return found;
    }

    /** The latest dialog's number buttons, smallest first. */
    private static List<Button> numbers() {
        List<Button> found = new ArrayList<>();
        for (View button : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class))
            if (((Button) button).getText().toString().matches("\\d+"))
                found.add((Button) button);
        // Sorting by numeric value means "10" comes after "9", which a sort by text would not do.
        Collections.sort(found, (a, b) -> Integer.parseInt(a.getText().toString())
                - Integer.parseInt(b.getText().toString()));
        return found;
    }

    private static List<View> find(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        // Only visible views are collected. Children are still searched under a hidden group,
        // though, so a visible child of a hidden parent would be returned.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE)
            found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        return found;
    }
}
