/*
 * Exercises the timers, the stopwatch, TimerAlarm and their widgets against Robolectric's paused
 * main looper, with the app's classes instrumented so their clock reads follow that looper. Time
 * moves only through idle, in 10 ms slices, so a one-second tick lands within 10 ms of its due
 * time, and the tests compare displayed text after chosen spans. Settings go in through
 * MySharedPreferences before main() builds AlarmsActivity, or are read back after dialogs save
 * them. Services run through ServiceControllers, with runNextStartedService handing a controller
 * the intent a click sent. Each dialog is reached as the latest one ShadowDialog holds, so the
 * step that opens it must come right before the lookup.
 */
package com.evribex.freealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.TimePicker;
import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The main screen's five timers and stopwatch, TimerAlarm, and the timer and stopwatch widgets. */
@RunWith(RobolectricTestRunner.class)
// Instrumented, the app's own System.currentTimeMillis() calls follow Robolectric's clock.
@Config(instrumentedPackages = "com.evribex.freealarmclock")
public class TimersStopwatchTest {

    @Before
    public void setUp() {
        // Unpaused, each frame asked for by a ticking timer moves the clock on by itself.
        ShadowChoreographer.setPaused(true);
        // The default alarm sound, playable as a one-second clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Settings.System.DEFAULT_ALARM_ALERT_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private AlarmsActivity main() {
        // Every call builds a new activity, which reads whatever preferences the test wrote before
        // the call.
        AlarmsActivity a = Robolectric.buildActivity(AlarmsActivity.class).setup().get();
        idle(50);
        return a;
    }

    /** Lets ms pass in 10 ms steps, so each task runs close to its time. */
    private static void idle(long ms) {
        // For 25 ms the loop idles 10, 10 and then 5. For 0 it idles nothing.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - t)));
        }
    }

    private static AlertDialog dialog() {
        // The cast fails with ClassCastException if the latest dialog is a support AlertDialog, as
        // in the widget configuration test, which is why that test casts on its own.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void timerDialogSetsTimeLabelRingtoneDurationVolumeVibrationAndNotification() {
        AlarmsActivity a = main();
        a.findViewById(R.id.TitleTimerTime2).performClick();
        ((EditText) dialog().findViewById(R.id.AlarmLabel)).setText("Tea");
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The label dialog saves as soon as its positive button is pressed, before the edit dialog
        // is ever opened.
        assertEquals("Tea", MySharedPreferences.readString(a, "Timer2Label", ""));

        a.findViewById(R.id.TimerTime2).performClick();
        // The edit dialog is kept in a variable, because each sub-dialog it opens becomes the
        // latest one while the edit dialog's own views and buttons are still needed.
        AlertDialog edit = dialog();
        edit.findViewById(R.id.TimerPickerLayout).performClick();
        ((TimePicker) dialog().findViewById(R.id.TimerHourMinute)).setCurrentMinute(2);
        ((TimePicker) dialog().findViewById(R.id.TimerSecond)).setCurrentMinute(5);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        edit.findViewById(R.id.TimerLabelSel).performClick();
        ((EditText) dialog().findViewById(R.id.AlarmLabel)).setText("Eggs");
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        ((CheckBox) edit.findViewById(R.id.TimerAlarmCheck)).setChecked(true);
        edit.findViewById(R.id.TimerSelectRing).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // This hands the ringtone URI back as if the picker returned it, and the URI ends up saved
        // as Timer2RingPath.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        edit.findViewById(R.id.TimerSelRingDur).performClick();
        // Position 2 of the duration list is stored as the number 2 under TimerRingDuration2.
        dialog().getListView().performItemClick(null, 2, 2);
        idle(50);
        edit.findViewById(R.id.TimerSelectRingVolume).performClick();
        ((SeekBar) dialog().findViewById(R.id.VolumeSeekBar)).setProgress(30);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Each layout click flips its box. Vibration ends up checked and notification unchecked,
        // as the reads below show.
        edit.findViewById(R.id.TimerVibrateLayout).performClick();
        edit.findViewById(R.id.TimerNotifLayout).performClick();
        click(edit, DialogInterface.BUTTON_POSITIVE);

        assertEquals("00:02:05", text(a, R.id.TimerTime2));
        assertEquals("Eggs", text(a, R.id.TitleTimerTime2));
        assertEquals("00:02:05", MySharedPreferences.readString(a, "Timer2Time", ""));
        assertEquals("Eggs", MySharedPreferences.readString(a, "Timer2Label", ""));
        assertEquals(tone.toString(), MySharedPreferences.readString(a, "Timer2RingPath", null));
        assertTrue(MySharedPreferences.readBoolean(a, "TimerRing2CheckState", false));
        assertEquals(2, MySharedPreferences.readInteger(a, "TimerRingDuration2", 0));
        assertEquals("30", MySharedPreferences.readString(a, "TimerVolValue2", ""));
        assertTrue(MySharedPreferences.readBoolean(a, "TimerVibrState2", false));
        // The read defaults to true, so this passes only if false was actually written.
        assertFalse(MySharedPreferences.readBoolean(a, "TimerNotifState2", true));
    }

    private static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // The 50 ms idle lets the dialog's dismissal and its handlers run before the next lookup.
        idle(50);
    }

    @Test
    public void selectedTimerStartsPausesCountsDownRingsNotifiesAndResets() {
        // Timer 5 is set up before main() so the new activity loads it.
        MySharedPreferences.writeString(app(), "Timer5Time", "00:00:03");
        MySharedPreferences.writeBoolean(app(), "TimerRing5CheckState", true);
        MySharedPreferences.writeBoolean(app(), "TimerVibrState5", true);
        MySharedPreferences.writeString(app(), "TimerVolValue5", "50");
        AlarmsActivity a = main();
        // Selecting timer 5 shows its time in the large TimerTime display as well.
        a.findViewById(R.id.Timer5RadioBtn).performClick();
        assertEquals("00:00:03", text(a, R.id.TimerTime));
        a.findViewById(R.id.TimerStartBtn).performClick();
        // After 1.1 s of a 3 s timer, 2 s are left on both the row and the large display.
        idle(1100);
        assertEquals("00:00:02", text(a, R.id.TimerTime5));
        assertEquals("00:00:02", text(a, R.id.TimerTime));
        // The row's own button pauses the timer, so 2 s of idling leave it unchanged.
        a.findViewById(R.id.StartTimerTime5).performClick();
        idle(2000);
        assertEquals("00:00:02", text(a, R.id.TimerTime5));
        // Resuming with 2 s left and idling 3 s takes the timer to zero and makes it ring.
        a.findViewById(R.id.TimerStartBtn).performClick();
        idle(3000);
        assertEquals("00:00:00", text(a, R.id.TimerTime));
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(19247));
        AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // A saved volume of "50" shows up as alarm stream level 4.
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_ALARM));
        Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Any user interaction stops the vibration and removes notification 19247.
        a.onUserInteraction();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertNull(shadowOf(nm).getNotification(19247));
        a.findViewById(R.id.TimerResetBtn).performClick();
        // Reset brings the row back to the saved 00:00:03.
        assertEquals("00:00:03", text(a, R.id.TimerTime5));
    }

    @Test
    public void timerAtZeroDoesNotStartAndARunningTimerCannotBeEdited() {
        AlarmsActivity a = main();
        a.findViewById(R.id.TimerStartBtn).performClick();
        a.findViewById(R.id.StartTimerTime3).performClick();
        // A timer at 00:00:00 starts no service from either start button.
        assertNull(shadowOf(a.getApplication()).getNextStartedService());
        assertEquals("00:00:00", text(a, R.id.TimerTime3));

        MySharedPreferences.writeString(app(), "Timer3Time", "00:01:00");
        // The activity is rebuilt because the new time is only read when it is built.
        a = main();
        a.findViewById(R.id.StartTimerTime3).performClick();
        Dialog before = latest();
        a.findViewById(R.id.TimerTime3).performClick();
        // While timer 3 runs, clicking its time opens no dialog, so the latest dialog is the same
        // object as before.
        assertTrue(before == latest());
        a.findViewById(R.id.ResetTimerTime3).performClick();
        a.findViewById(R.id.TimerTime3).performClick();
        assertNotNull(latest().findViewById(R.id.TimerPickerLayout));
    }

    @Test
    public void stopwatchStartsLapsStopsResetsAndSharesOrSavesItsScreenshot() {
        AlarmsActivity a = main();
        ((SlidingDrawer) a.findViewById(R.id.SlidingDrawer)).open();
        a.findViewById(R.id.TimerTimeIcon).performClick();
        a.findViewById(R.id.start).performClick();
        assertEquals(StopwatchService.class.getName(), shadowOf(a.getApplication()).getNextStartedService().getComponent().getClassName());
        // Display precision is tenths: 1500 ms shows as 1.5.
        idle(1500);
        assertEquals("0:00:01.5", text(a, R.id.StopWatchtime));
        // Reset pressed while running adds lap 1 at 1.50. The start click a second later adds lap
        // 2, with lap time 2.50 − 1.50 = 1.00.
        a.findViewById(R.id.reset).performClick();
        idle(1000);
        a.findViewById(R.id.start).performClick();
        assertEquals("0:00:02.5", text(a, R.id.StopWatchtime));
        ListView laps = a.findViewById(R.id.ListLaps);
        assertEquals(2, laps.getAdapter().getCount());
        assertEquals("02", ((HashMap<?, ?>) laps.getAdapter().getItem(1)).get("LapNumber"));
        assertEquals("0:00:01.00", ((HashMap<?, ?>) laps.getAdapter().getItem(1)).get("LapTime"));
        assertEquals("0:00:02.50", ((HashMap<?, ?>) laps.getAdapter().getItem(1)).get("StopWatchTime"));

        a.findViewById(R.id.StopWatchtime).performClick();
        // A short click on the time opens a share chooser and writes StopWatch.jpg to external
        // storage.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "StopWatch.jpg").length() > 0);
        // A long click asks for a name and saves the screenshot under it, here Race.png.
        a.findViewById(R.id.StopWatchtime).performLongClick();
        ((EditText) dialog().findViewById(R.id.AlarmLabel)).setText("Race");
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Race.png").length() > 0);

        // This time reset empties the lap list and zeroes the display, where the earlier reset
        // added a row.
        a.findViewById(R.id.reset).performClick();
        assertEquals(0, laps.getAdapter().getCount());
        assertEquals("0:00:00.0", text(a, R.id.StopWatchtime));
    }

    @Test
    public void stopwatchServiceNotifiesAndPutsItsLapsInTheMainScreenList() {
        AlarmsActivity a = main();
        ServiceController<StopwatchService> sc = Robolectric.buildService(StopwatchService.class).create();
        // Creating the service alone sets AlarmsActivity.RunningService.
        assertTrue(AlarmsActivity.RunningService);
        // 1 in "StopWatchStart" starts the stopwatch. Further down, 4 takes a lap and 3 cancels,
        // as the comments there note.
        sc.withIntent(new Intent().putExtra("StopWatchStart", 1)).startCommand(0, 1);
        idle(1200);
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification as the first tick redrew it still pauses the stopwatch from its button.
        shadowOf(nm).getNotification(5257026).contentView.apply(a, null).findViewById(R.id.StartStopwatch).performClick();
        assertEquals(2, shadowOf(a.getApplication()).getNextStartedService().getIntExtra("StopWatchStart", 0));
        // The notification's lap button
        sc.withIntent(new Intent().putExtra("StopWatchStart", 4)).startCommand(0, 2);
        ListView laps = a.findViewById(R.id.ListLaps);
        assertEquals(1, laps.getAdapter().getCount());
        // The lap time equals the 1200 ms idled, shown with two-digit hours, unlike the activity's
        // own laps.
        assertEquals("00:00:01.20", ((HashMap<?, ?>) laps.getAdapter().getItem(0)).get("LapTime"));
        // and its cancel button
        sc.withIntent(new Intent().putExtra("StopWatchStart", 3)).startCommand(0, 3);
        assertEquals(0, laps.getAdapter().getCount());
        assertNull(shadowOf(nm).getNotification(5257026));
        // Cancel also makes the service stop itself.
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
    }

    /** TimerAlarm started as TimerService starts it for a finished timer that rings and vibrates. */
    private ActivityController<TimerAlarm> timerAlarm() {
        // TimerID 3 is echoed back in the reset intent that Dismiss sends, and TimerVolValueNumb
        // 50 sets the stream level while ringing.
        Intent ring = new Intent(app(), TimerAlarm.class).putExtra("TimerRingtoneNum", 1).putExtra("TimerRingDuration", 30)
                .putExtra("TimerTitle", "Tea").putExtra("StartTime", "00:03:00").putExtra("TimerID", 3).putExtra("Position", 0)
                .putExtra("TimerVolValueNumb", 50).putExtra("TimerVibration", 1).putExtra("TimerVibrDuration", 0);
        idle(5000); // a device up for a few seconds: TimerAlarm takes a start of 0 for "not yet set"
        ActivityController<TimerAlarm> c = Robolectric.buildActivity(TimerAlarm.class, ring).setup();
        idle(50);
        return c;
    }

    @Test
    public void timerAlarmRingsAtItsVolumeVibratesSilencesAndDismissResetsTheTimer() {
        AudioManager am = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Starting the alarm stream at 2 lets the test see that TimerAlarm raises it to 4 while
        // ringing and puts it back to 2 on destroy.
        am.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        ActivityController<TimerAlarm> c = timerAlarm();
        TimerAlarm alarm = c.get();
        assertEquals("Tea", text(alarm, R.id.TimerTitle));
        assertEquals("00:03:00", text(alarm, R.id.TimerTime));
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(shadowOf(vibrator).isVibrating());
        idle(2000);
        // The extra time counts up from when the alarm started: 2 s of idling shows +00:00:02.
        assertEquals("+00:00:02", text(alarm, R.id.TimerExtraTime));
        alarm.findViewById(R.id.btnSilent).performClick();
        idle(50);
        assertFalse(shadowOf(vibrator).isVibrating());
        // Silent stops the vibration but keeps the alarm screen open.
        assertFalse(alarm.isFinishing());
        alarm.findViewById(R.id.btnDismiss).performClick();
        assertTrue(alarm.isFinishing());
        Intent reset = shadowOf(alarm).getNextStartedService();
        assertEquals(TimerService.class.getName(), reset.getComponent().getClassName());
        assertEquals(3, reset.getIntExtra("TimerID", 0));
        // The default of -1 means this passes only if the intent carries an explicit 0.
        assertEquals(0L, reset.getLongExtra("TimerTime", -1));
        c.destroy();
        assertEquals(2, am.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void aSecondTimerAlarmKeepsCountingWhenTheFirstIsDismissed() {
        ActivityController<TimerAlarm> first = timerAlarm();
        // Each timerAlarm call idles 5 s first, so the second alarm starts later, and its own
        // count is the one checked after the first is dismissed and destroyed.
        ActivityController<TimerAlarm> second = timerAlarm();
        first.get().findViewById(R.id.btnDismiss).performClick();
        first.destroy();
        idle(2000);
        assertEquals("+00:00:02", text(second.get(), R.id.TimerExtraTime));
    }

    @Test
    public void timerAlarmEditOpensTheMainScreen() {
        TimerAlarm alarm = timerAlarm().get();
        alarm.findViewById(R.id.btnEdit).performClick();
        assertEquals(AlarmsActivity.class.getName(), shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());
        // Edit opens the main screen and closes the alarm screen.
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void timerWidgetIsConfiguredSavedStartedPausedAndRingsWhenItEnds() {
        AppWidgetManager awm = AppWidgetManager.getInstance(app());
        // The widget is created with the timer provider and its layout, and the configure intent
        // carries its id.
        int id = shadowOf(awm).createWidget(TimerWidgetProvider.class, R.layout.timer_widget);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        TimerWidgetConfigActivity config = Robolectric.buildActivity(TimerWidgetConfigActivity.class, configure).setup().get();
        idle(50);
        // First start asks for the label, then for the time.
        ((EditText) latest().findViewById(R.id.AlarmLabel)).setText("Pasta");
        ((android.support.v7.app.AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        ((EditText) latest().findViewById(R.id.TimerMin)).setText("0");
        ((EditText) latest().findViewById(R.id.TimerSec)).setText("03");
        idle(50);
        // The minute and second fields update the displayed time as they are typed, before OK is
        // pressed.
        assertEquals("00:00:03", text(config, R.id.TimerTime));
        config.findViewById(R.id.btnOk).performClick();
        idle(50);
        assertTrue(config.isFinishing());

        View widget = shadowOf(awm).getViewFor(id);
        assertEquals("00:00:03", ((TextView) widget.findViewById(R.id.TimerTime)).getText().toString());
        assertEquals("Pasta", ((TextView) widget.findViewById(R.id.TimerTitle)).getText().toString());
        widget.findViewById(R.id.StartTimer).performClick();
        // The service is created separately. Each widget click only records a started-service
        // intent, which runNextStartedService then delivers.
        ServiceController<TimerWidgetService> sc = Robolectric.buildService(TimerWidgetService.class).create();
        runNextStartedService(sc);
        idle(1100);
        // 1.1 s of a 3 s widget timer leaves 2 s.
        assertEquals("00:00:02", widgetText(awm, id, R.id.TimerTime));
        shadowOf(awm).getViewFor(id).findViewById(R.id.StartTimer).performClick(); // pause
        runNextStartedService(sc);
        idle(2000);
        // While paused, 2 s of idling leave 2 s on the widget.
        assertEquals("00:00:02", widgetText(awm, id, R.id.TimerTime));
        shadowOf(awm).getViewFor(id).findViewById(R.id.StartTimer).performClick(); // resume
        runNextStartedService(sc);
        idle(1100);
        // After resuming, another 1.1 s leaves 1 s.
        assertEquals("00:00:01", widgetText(awm, id, R.id.TimerTime));
        // +30 s moves the start on, but never past now: the full 3 s are left again.
        shadowOf(awm).getViewFor(id).findViewById(R.id.AddTime).performClick();
        runNextStartedService(sc);
        idle(1000);
        assertEquals("00:00:03", widgetText(awm, id, R.id.TimerTime));
        idle(3500);
        // The extra 3.5 s run the timer out, and TimerAlarm is started through the application.
        assertEquals("00:00:00", widgetText(awm, id, R.id.TimerTime));
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TimerAlarm.class.getName(), ring.getComponent().getClassName());
        // Dismiss on TimerAlarm resets the widget's timer.
        TimerAlarm alarm = Robolectric.buildActivity(TimerAlarm.class, ring).setup().get();
        alarm.findViewById(R.id.btnDismiss).performClick();
        // Dismiss's reset command goes to the widget service, which puts the timer back to its
        // configured 3 s and then stops itself.
        runNextStartedService(sc);
        assertEquals("00:00:03", widgetText(awm, id, R.id.TimerTime));
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
    }

    @Test
    public void timerWidgetResumedWithinASecondFinishesOnceAndIgnoresTimeForAnUntrackedWidget() {
        AppWidgetManager awm = AppWidgetManager.getInstance(app());
        int id = shadowOf(awm).createWidget(TimerWidgetProvider.class, R.layout.timer_widget);
        ServiceController<TimerWidgetService> sc = Robolectric.buildService(TimerWidgetService.class).create();
        // The service is started directly in state 2 for a 3 s timer that rings, without any
        // configuration step.
        sc.withIntent(new Intent().putExtra("StartTimer", 2).putExtra("TimerTime", "00:00:03").putExtra("TimerRingCheckNum", 1)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).startCommand(0, 1);
        idle(1100);
        // This AddTime targets id + 1, which the service does not track. The later checks show it
        // changes nothing for the real widget.
        sc.withIntent(new Intent().putExtra("AddTime", 1).putExtra("widgetId", id + 1)).startCommand(0, 2);
        shadowOf(awm).getViewFor(id).findViewById(R.id.StartTimer).performClick(); // pause
        runNextStartedService(sc);
        // Pause and resume are only 300 ms apart.
        idle(300);
        shadowOf(awm).getViewFor(id).findViewById(R.id.StartTimer).performClick(); // resume
        runNextStartedService(sc);
        idle(6000);
        assertEquals(TimerAlarm.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The second read is null, so the run-out started TimerAlarm exactly once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void stopwatchWidgetKeepsAPausedTotalWhileAnotherIsResetAndTheResetOneStaysAtZero() {
        AppWidgetManager awm = AppWidgetManager.getInstance(app());
        int a = shadowOf(awm).createWidget(StopwatchWidgetProvider.class, R.layout.stopwatch_widget);
        int b = shadowOf(awm).createWidget(StopwatchWidgetProvider.class, R.layout.stopwatch_widget);
        ServiceController<StopwatchWidgetService> sc = Robolectric.buildService(StopwatchWidgetService.class).create();
        shadowOf(awm).getViewFor(a).findViewById(R.id.StartStopwatch).performClick();
        runNextStartedService(sc);
        shadowOf(awm).getViewFor(b).findViewById(R.id.StartStopwatch).performClick();
        runNextStartedService(sc);
        idle(2100);
        // Widget a is paused at about 2.1 s while widget b keeps running.
        shadowOf(awm).getViewFor(a).findViewById(R.id.StartStopwatch).performClick(); // pause
        runNextStartedService(sc);
        idle(1500);
        shadowOf(awm).getViewFor(b).findViewById(R.id.ResetStopwatch).performClick();
        runNextStartedService(sc);
        // With a still holding a paused total, resetting b does not make the service stop itself.
        assertFalse(shadowOf(sc.get()).isStoppedBySelf());
        idle(1500);
        shadowOf(awm).getViewFor(b).findViewById(R.id.StartStopwatch).performClick();
        runNextStartedService(sc);
        idle(1100);
        // b restarted after its reset counts from zero: 1.1 s shows 1 s, not a total carried over
        // from before.
        assertEquals("00:00:01", widgetText(awm, b, R.id.StopWatchTime));
    }

    @Test
    public void stopwatchWidgetStartsLapsPausesAndResetsFromItsButtons() {
        AppWidgetManager awm = AppWidgetManager.getInstance(app());
        int id = shadowOf(awm).createWidget(StopwatchWidgetProvider.class, R.layout.stopwatch_widget);
        ServiceController<StopwatchWidgetService> sc = Robolectric.buildService(StopwatchWidgetService.class).create();
        shadowOf(awm).getViewFor(id).findViewById(R.id.StartStopwatch).performClick();
        runNextStartedService(sc);
        idle(2100);
        assertEquals("00:00:02", widgetText(awm, id, R.id.StopWatchTime));
        shadowOf(awm).getViewFor(id).findViewById(R.id.LapStopwatch).performClick();
        runNextStartedService(sc);
        idle(1500);
        // The first lap shows its number, then lap time and total, which are equal for lap 1.
        assertEquals("[1] 00:00:02 / 00:00:02", widgetText(awm, id, R.id.time_text1));
        shadowOf(awm).getViewFor(id).findViewById(R.id.StartStopwatch).performClick(); // pause
        runNextStartedService(sc);
        idle(1500);
        String paused = widgetText(awm, id, R.id.StopWatchTime);
        idle(2000);
        // The paused total stays put across 2 s of idling.
        assertEquals(paused, widgetText(awm, id, R.id.StopWatchTime));
        shadowOf(awm).getViewFor(id).findViewById(R.id.ResetStopwatch).performClick();
        runNextStartedService(sc);
        assertEquals("00:00:00", widgetText(awm, id, R.id.StopWatchTime));
        // Reset zeroes the only widget's display, and the service then stops itself.
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
    }

    private static String widgetText(AppWidgetManager awm, int id, int view) {
        // The view is fetched through the shadow manager on every call rather than held, as the
        // widget is updated by the service in between.
        return ((TextView) shadowOf(awm).getViewFor(id).findViewById(view)).getText().toString();
    }

    private static void runNextStartedService(ServiceController<?> sc) {
        // assertNotNull fails here if the preceding click started no service.
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(command);
        // The intent goes to this controller whatever component it names, with start id 1 each
        // time, followed by 50 ms of idling.
        sc.withIntent(command).startCommand(0, 1);
        idle(50);
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
