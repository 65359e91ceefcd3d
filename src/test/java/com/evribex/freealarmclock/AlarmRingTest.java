/*
 * Drives whole alarm flows under Robolectric: each test saves alarms by clicking through
 * AddAlarmActivity, lets AlarmManager's shadow fire them through ring, then checks AlarmDisplay's
 * views, the recorded media players, the scheduled alarms, notifications, settings and the Alarms
 * table. State passes between steps only through the shadows, the settings file and the database.
 * The helpers need an order: newAlarm before the save click, ring only once an alarm is scheduled,
 * and runServices after any step that starts services, since started services are only queued
 * until it runs them.
 */
package com.evribex.freealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

/**
 * The alarm rings: an alarm added on AddAlarmActivity goes through AlarmManager to AlarmsReceiver,
 * which opens AlarmDisplay; snooze, dismiss, the calculation stop mode, repeating alarms and the
 * boot reset. Alarms fire through AlarmManager's shadow; started services are run as started.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {

    /**
     * Action expected on the PendingIntent of an armed alarm; the next constant is the one
     * expected for a snoozed alarm.
     */
    private static final String ALARM_SET_ON = "com.evribex.freealarmclock.ALARM_SET_ON";
    private static final String ALARM_NOOZED = "com.evribex.freealarmclock.ALARM_NOOZED";

    private final Application app = RuntimeEnvironment.getApplication();
    private AlarmManager alarms;
    /**
     * Every MediaPlayer the app creates is added here by the create listener, so player() always
     * sees the newest one.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        alarms = app.getSystemService(AlarmManager.class);
        // AlarmWakeLock keeps its lock in a static field that can outlive one test; clearing it
        // makes acquireCpuWakeLock build a fresh lock, which ShadowPowerManager then reports as
        // the latest.
        AlarmWakeLock.releaseCpuLock();
        // Every data source reports a 60000 ms duration and a 0 ms preparation delay, so any
        // chosen sound can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void alarmSetAheadRingsThroughAlarmsReceiverAndPlays() {
        Calendar at = addAlarm(2);
        ScheduledAlarm set = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(ALARM_SET_ON, shadowOf(set.operation).getSavedIntent().getAction());
        // Only hour and minute are picked in the time dialog, so the armed time is compared at
        // minute precision.
        assertEquals(hhmm(at.getTimeInMillis()), hhmm(set.triggerAtTime));

        // The time is taken before and after ringing, so the displayed minute matches even if a
        // minute boundary passes during ring().
        long rings = System.currentTimeMillis();
        AlarmDisplay display = ring();
        String shown = ((TextView) display.findViewById(R.id.AlarmTime)).getText().toString();
        assertTrue(shown.equals(hhmm(rings)) || shown.equals(hhmm(System.currentTimeMillis())));
        assertEquals("Wake up", ((TextView) display.findViewById(R.id.AlarmLabel)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), player().getSourceUri());
        // The lock taken for the broadcast has been released by the time the display is up.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Aid 1 is the first alarm saved in the test's fresh database; its row holds "2" while it
        // rings.
        assertEquals("2", alarmState(1));
    }

    @Test
    public void itRingsAtItsVolumeRisingVibratesAndStopsByItselfAfterItsDuration() {
        AddAlarmActivity add = newAlarm(inMinutes(2));
        add.findViewById(R.id.AlarmVibrate).performClick();
        add.findViewById(R.id.btnAddAlarm).performClick();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Kept to check that the alarm stream is set back to this volume once ringing ends.
        int before = audio.getStreamVolume(AudioManager.STREAM_ALARM);
        ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));

        AlarmDisplay display = ring();
        // Ringing starts at volume 1 and rises; after 30 s it has reached the alarm's own volume.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(vibrator.isVibrating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // AddAlarmActivity's default volume is 80 %.
        assertEquals(Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM) * 0.8f),
                audio.getStreamVolume(AudioManager.STREAM_ALARM));

        // Its default ring duration is 5 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(display.isFinishing());
        assertFalse(vibrator.isVibrating());
        assertEquals(ShadowMediaPlayer.State.END, player().getState());
        assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals("0", alarmState(1));
    }

    @Test
    public void theChosenSoundPlaysAndOneThatFailsFallsBackToTheDefaultAlarm() {
        Uri chosen = Uri.parse("content://media/internal/audio/media/7");
        AddAlarmActivity add = newAlarm(inMinutes(2));
        add.findViewById(R.id.AlarmSelectRing).performClick();
        // The click starts the ringtone picker; receiveResult hands back the chosen Uri as if the
        // picker returned it.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chosen));
        add.findViewById(R.id.btnAddAlarm).performClick();

        AlarmDisplay display = ring();
        assertEquals(chosen, player().getSourceUri());
        display.finish();

        // From now on, setting this Uri as a source throws, so a second AlarmDisplay built from
        // the same intent has to fall back to the default alarm sound.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, chosen), new IOException("gone"));
        Robolectric.buildActivity(AlarmDisplay.class, display.getIntent()).setup();
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), player().getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    }

    @Test
    public void snoozeSchedulesTheSnoozeBroadcastAndRingsAgain() {
        addAlarm(2);
        AlarmDisplay display = ring();
        display.findViewById(R.id.btnAlarmSnooze).performClick();
        assertTrue(display.isFinishing());

        ScheduledAlarm snooze = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(ALARM_NOOZED, shadowOf(snooze.operation).getSavedIntent().getAction());
        assertEquals(1, shadowOf(snooze.operation).getRequestCode());
        // AddAlarmActivity's default snooze time is 3 minutes.
        assertEquals(System.currentTimeMillis() + 3 * 60000, snooze.triggerAtTime, 2000);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Notification 10001 is shown while the alarm is snoozed, and the next ring removes it.
        assertNotNull(shadowOf(notifications).getNotification(10001));

        // This ring fires the snooze broadcast scheduled above.
        ring();
        assertNull(shadowOf(notifications).getNotification(10001));
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void noSnoozeIsOfferedOnceTheChosenSnoozesAreUsed() {
        AddAlarmActivity add = newAlarm(inMinutes(2));
        // List position 1 of the snooze-count choice; after one snooze the alarm offers no more.
        choose(add, R.id.AlarmSelectRepeatNumber, 1);
        add.findViewById(R.id.btnAddAlarm).performClick();
        ring().findViewById(R.id.btnAlarmSnooze).performClick();

        AlarmDisplay again = ring();
        assertEquals(View.GONE, again.btnAlarmSnooze.getVisibility());
        // Dropping on the weather target must not bring the snooze choices back.
        drag(again, again.WeatherIcon);
        assertEquals(View.GONE, again.btnAlarmSnooze.getVisibility());
        assertEquals(View.GONE, again.CustomSnooze.getVisibility());
        assertFalse(again.isFinishing());
        // A snoozed alarm that has used up its snoozes leaves nothing armed.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void dismissingAOneShotAlarmLeavesItOffAndTheNextAlarmMovesOn() throws Exception {
        addAlarm(2);
        Calendar later = addAlarm(10);
        // Read after both saves, so the dismissal must take exactly one off this count.
        int activated = MySharedPreferences.readInteger(app, "NbActivatedAlarms", 0);

        AlarmDisplay display = ring();
        display.findViewById(R.id.btnAlarmCancel).performClick();
        assertTrue(display.isFinishing());
        // Dismissal only queues services; running them updates the count and the next-alarm text
        // checked below.
        runServices();

        assertEquals("0", alarmState(1));
        assertEquals(activated - 1, MySharedPreferences.readInteger(app, "NbActivatedAlarms", 0));
        // The alarm ten minutes ahead is now the next one, so its time ends the stored text.
        assertTrue(MySharedPreferences.readString(app, "NextAlarmStr", "").endsWith(hhmm(later.getTimeInMillis())));
    }

    @Test
    public void repeatingAlarmIsArmedAgainForItsNextDay() throws Exception {
        AddAlarmActivity add = newAlarm(inMinutes(2));
        everyDay(add);
        add.findViewById(R.id.btnAddAlarm).performClick();
        AlarmDisplay display = ring();
        long rangAt = System.currentTimeMillis();
        runServices();

        ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(ALARM_SET_ON, shadowOf(next.operation).getSavedIntent().getAction());
        // A daily alarm is armed again for the same time one day later, within 2 s.
        assertEquals(rangAt + 86400000L, next.triggerAtTime, 2000);
        display.findViewById(R.id.btnAlarmCancel).performClick();
        // Dismissing a repeating alarm leaves its row enabled ("1"), unlike the one-shot case.
        assertEquals("1", alarmState(1));
    }

    @Test
    public void calculationStopModeRefusesAWrongAnswerAndTakesTheRightOne() {
        AddAlarmActivity add = newAlarm(inMinutes(2));
        // List position 1 of the stop-mode choice is the calculation mode this test checks.
        choose(add, R.id.AlarmSelectStopMode, 1);
        add.findViewById(R.id.btnAddAlarm).performClick();
        AlarmDisplay display = ring();

        display.findViewById(R.id.btnAlarmCancel).performClick();
        // -1 is taken as the wrong answer: the dialog closes, yet the display stays open and the
        // sound keeps playing.
        answer(-1);
        assertFalse(display.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        display.findViewById(R.id.btnAlarmCancel).performClick();
        AlertDialog problem = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog title has the form "a + b = ?"; with " = ?" removed, splitting on " + "
        // leaves the two terms, e.g. "12 + 30 = ?" gives 12 and 30, and the answer is 42.
        String[] terms = ((TextView) problem.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText()
                .toString().replace(" = ?", "").split(" \\+ ");
        answer(Integer.parseInt(terms[0]) + Integer.parseInt(terms[1]));
        assertTrue(display.isFinishing());
        assertEquals("0", alarmState(1));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void draggingTheAlarmOntoWeatherCustomSnoozeOrDismissRunsIt() {
        // Stored before the alarm rings, so the weather target has a town to show.
        MySharedPreferences.writeString(app, "WeatherLocation", "Lyon");
        addAlarm(2);
        AlarmDisplay display = ring();

        drag(display, display.WeatherIcon);
        assertEquals("Lyon", ShadowToast.getTextOfLatestToast());
        assertEquals("Lyon", display.WeatherTown.getText().toString());
        assertFalse(display.isFinishing());

        drag(display, display.CustomSnooze);
        AlertDialog minutes = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) find(minutes.getWindow().getDecorView(), NumberPicker.class)).setValue(7);
        minutes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(display.isFinishing());
        assertEquals(System.currentTimeMillis() + 7 * 60000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime, 2000);

        // A new display built from the same intent stands for the snoozed alarm ringing again, to
        // test dismissal by dragging.
        AlarmDisplay again = Robolectric.buildActivity(AlarmDisplay.class, display.getIntent()).setup().get();
        drag(again, again.btnAlarmCancel);
        assertTrue(again.isFinishing());
        assertEquals("0", alarmState(1));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void editStopsRingingAndOpensTheAlarmInAddAlarmActivity() {
        Calendar at = addAlarm(2);
        AlarmDisplay display = ring();
        // Emptied so the next started activity read below is the one the edit drag opens.
        shadowOf(app).clearNextStartedActivities();
        drag(display, display.btnAlarmEdit);
        assertTrue(display.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, player().getState());

        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(AddAlarmActivity.class.getName(), edit.getComponent().getClassName());
        AddAlarmActivity add = Robolectric.buildActivity(AddAlarmActivity.class, edit).setup().get();
        // The edit screen shows the alarm's minute as two digits, e.g. 5 as "05".
        assertEquals(String.format(Locale.US, "%02d", at.get(Calendar.MINUTE)),
                ((TextView) add.findViewById(R.id.AlarmTimeMinutes)).getText().toString());
        assertEquals("Wake up", ((TextView) add.findViewById(R.id.AlarmLabelTXT)).getText().toString());
    }

    @Test
    public void afterABootTheActiveAlarmsAreArmedAgain() throws Exception {
        Calendar once = addAlarm(2);
        Calendar daily = inMinutes(5);
        AddAlarmActivity add = newAlarm(daily);
        everyDay(add);
        add.findViewById(R.id.btnAddAlarm).performClick();
        // Cancelling every armed alarm stands for what a reboot clears, so only the boot handling
        // can arm them again.
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            alarms.cancel(alarm.operation);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        runServices();

        Set<String> armed = new HashSet<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            armed.add(shadowOf(alarm.operation).getSavedIntent().getAction() + " " + hhmm(alarm.triggerAtTime));
        assertEquals(new HashSet<>(Arrays.asList(ALARM_SET_ON + " " + hhmm(once.getTimeInMillis()),
                ALARM_SET_ON + " " + hhmm(daily.getTimeInMillis()))), armed);
    }

    private static Calendar inMinutes(int minutes) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        return at;
    }

    /**
     * Opens AddAlarmActivity for a new alarm as the main screen does, picks the time and the label
     * "Wake up"; the caller saves it.
     */
    private AddAlarmActivity newAlarm(Calendar at) {
        // AlarmId -1 opens the screen with no stored alarm to edit.
        AddAlarmActivity add = Robolectric.buildActivity(AddAlarmActivity.class,
                new Intent(app, AddAlarmActivity.class).putExtra("AlarmId", -1)).setup().get();
        add.findViewById(R.id.AlarmTimeLayout).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.AlarmLabelTXT).performClick();
        AlertDialog label = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) label.findViewById(R.id.AlarmLabel)).setText("Wake up");
        label.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialogs' dismissals and the screen's updates run before the caller saves.
        settle();
        return add;
    }

    private Calendar addAlarm(int minutesAhead) {
        Calendar at = inMinutes(minutesAhead);
        newAlarm(at).findViewById(R.id.btnAddAlarm).performClick();
        return at;
    }

    private static void everyDay(AddAlarmActivity add) {
        add.findViewById(R.id.AlarmSelectRepeatDays).performClick();
        // The days dialog is a platform AlertDialog, read through ShadowAlertDialog, while the
        // other dialogs are support ones read through ShadowDialog.
        android.app.AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        days.findViewById(R.id.AlarmAllWeek).performClick();
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void choose(AddAlarmActivity add, int viewId, int item) {
        add.findViewById(viewId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /**
     * Lets the soonest alarm go off, then the AlarmDisplay it schedules, and opens that screen.
     */
    private AlarmDisplay ring() {
        // The first fire runs the alarm broadcast, which schedules the display; the second fire
        // starts AlarmDisplay.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        settle();
        // Emptied so the next started activity read below is the display the second fire starts.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        Intent display = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AlarmDisplay.class, display).setup().get();
    }

    @SuppressWarnings("unchecked")
    private void runServices() throws Exception {
        Intent started;
        // Loops until the queue is empty, so services started by other services also run; each is
        // created and given one start command with flags 0 and start id 1.
        while ((started = shadowOf(app).getNextStartedService()) != null)
            Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()),
                    started).create().startCommand(0, 1);
    }

    /**
     * Touches the alarm icon and lets it go on the target's centre.
     */
    private static void drag(AlarmDisplay display, View target) {
        // The targets' endless bounce would keep an unpaused choreographer drawing at one instant.
        ShadowChoreographer.setPaused(true);
        View icon = display.findViewById(R.id.AlarmIcon);
        int[] from = centre(icon);
        // Touches down at the alarm icon's centre, then lets go at the target's centre after the
        // screen has settled.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        settle();
        int[] to = centre(target);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to[0], to[1], 0));
        settle();
    }

    /**
     * Runs the main looper a little: handler messages, and a drawing frame for pending layouts.
     */
    private static void settle() {
        // 100 ms of idle time runs the due handler messages and, when the choreographer is not
        // paused, a drawing frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen coordinates of the centre, e.g. a view at (100, 200) that is 60 × 40 gives (130,
        // 220).
        return new int[] { at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2 };
    }

    private ShadowMediaPlayer player() {
        // The newest player, i.e. the one created by the latest ringing screen.
        return players.get(players.size() - 1);
    }

    /**
     * Fills the open problem dialog's only text field searched for and confirms it with the
     * positive button.
     */
    private static void answer(int value) {
        AlertDialog problem = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(problem.getWindow().getDecorView(), EditText.class)).setText(String.valueOf(value));
        problem.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static View find(View view, Class<?> type) {
        // Depth-first search: returns the view itself if it matches, else the first match among
        // its children in order, or null when none matches.
        if (type.isInstance(view))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    private String alarmState(int aid) {
        // Reads AlarmState as text for the row with this Aid; the cursor is closed by the try
        // block, and a missing row makes getString throw.
        try (Cursor row = new DatabaseHelper(app).getReadableDatabase().query("Alarms", new String[] { "AlarmState" },
                "Aid=?", new String[] { String.valueOf(aid) }, null, null, null)) {
            row.moveToFirst();
            return row.getString(0);
        }
    }

    private static String hhmm(long millis) {
        // Uses the default locale, so the text matches times the app formats on the same device.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(millis);
    }
}
