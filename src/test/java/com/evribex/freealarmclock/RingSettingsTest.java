/*
 * Each setting is changed by tapping controls in a freshly built PreferencesActivity or its
 * dialogs, and each alarm is added through AddAlarmActivity with AlarmId -1. ring fires the
 * soonest scheduled alarm, waits 100 ms, clears started activities, fires the ring screen it
 * scheduled and builds AlarmDisplay from the started intent. When a setting changes after a screen
 * is already open, the test builds AlarmDisplay again from the same intent so the new values are
 * read at setup. setUp gives every media source a 60-second length so the ringtone player can
 * prepare.
 */
package com.evribex.freealarmclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The ring settings of the settings screen take effect on AlarmDisplay. Each
 * setting is changed through PreferencesActivity; the alarm is added on AddAlarmActivity and rung
 * through AlarmManager's shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class RingSettingsTest {

    /**
     * Package of a launcher app installed only in the shadow package manager, used as the app to
     * start after a snooze.
     */
    private static final String NOTES = "org.example.notes";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = app.getSystemService(AlarmManager.class);
    private final AudioManager audio = app.getSystemService(AudioManager.class);

    @Before
    public void setUp() {
        // MediaInfo(60000, 0) gives every source a duration of 60000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void item3WaveAndVolumeKeysDoWhatTheSettingsChose() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // The maximum range of 5 is also the first reading sent below, so that reading counts as
        // far.
        shadowOf(proximity).setMaximumRange(5);
        shadowOf(sensors).addSensor(proximity);
        addAlarm(false);
        AlarmDisplay display = ring().get();
        // By default a volume key changes the volume, which then stops rising.
        display.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idle(Duration.ofMinutes(1));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // A minute later the screen is still open, so the key press neither snoozed nor dismissed.
        assertFalse(display.isFinishing());

        Dialog advanced = advancedSettings();
        advanced.findViewById(R.id.AlarmWaveSel).performClick();
        pick(1); // Snooze
        advanced.findViewById(R.id.AlarmVolSel).performClick();
        pick(2); // Dismiss
        // Rebuilt from the same intent so the new wave and volume-key choices are read at setup.
        display = Robolectric.buildActivity(AlarmDisplay.class, display.getIntent()).setup().get();
        // A reading at the maximum range followed by 0 cm makes one wave past the sensor.
        for (float cm : new float[] { 5, 0 })
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { cm }).build());
        assertTrue(display.isFinishing());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size()); // the snooze

        // ring fires the snooze left scheduled above, so this is the same alarm ringing again.
        display = ring().get();
        display.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(display.isFinishing());
        // Volume-down dismisses, and nothing is left scheduled afterwards.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void item4TheChosenAppStartsAfterTheChosenStop() throws Exception {
        PackageInfo notes = new PackageInfo();
        notes.packageName = NOTES;
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = NOTES;
        // The package, its Main activity and a MAIN/LAUNCHER filter make the app show up as
        // launchable.
        shadowOf(app.getPackageManager()).installPackage(notes);
        ComponentName main = new ComponentName(NOTES, NOTES + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        Dialog advanced = advancedSettings();
        advanced.findViewById(R.id.AlarmLaunchAppSel).performClick();
        Dialog apps = advanced;
        // Polls up to 400 times with 5 ms sleeps, about two seconds, until a dialog other than the
        // advanced one, containing Appslist, is the latest.
        for (int i = 0; i < 400 && (apps == advanced || apps.findViewById(R.id.Appslist) == null); i++) {
            Thread.sleep(5); // the list is built after a hop through a background thread
            idle(Duration.ZERO);
            apps = ShadowDialog.getLatestDialog();
        }
        apps.findViewById(R.id.AppsChoice).performClick(); // "After snoozing the alarm"
        ListView list = apps.findViewById(R.id.Appslist);
        // Finds the row whose package is NOTES and clicks it; no row is clicked if the app was not
        // listed.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (NOTES.equals(((Apps) list.getAdapter().getItem(i)).getPackageName()))
                shadowOf(list).performItemClick(i);

        addAlarm(false);
        ring().get().findViewById(R.id.btnAlarmSnooze).performClick();
        // Snoozing is expected to start the chosen app's launcher activity.
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        AlarmDisplay again = ring().get();
        shadowOf(app).clearNextStartedActivities();
        // Cancelling the snoozed alarm when it rings again closes the screen without starting the
        // app.
        again.findViewById(R.id.btnAlarmCancel).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void item5SpeakerLightBiggerButtonsLockIconAndNotificationFollowTheSettings() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        addAlarm(false);
        ActivityController<AlarmDisplay> first = ring();
        AlarmDisplay display = first.get();
        assertNotNull(shadowOf(notifications).getNotification(20001)); // AlarmNotif is on by default
        // Baseline size, taken before BigButtons is changed, for the 1.5x check below.
        float textSize = ((TextView) display.btnAlarmCancel).getTextSize();
        assertFalse(audio.isSpeakerphoneOn());
        display.btnAlarmCancel.performClick();
        // Destroying the first screen is expected to remove notification 20001.
        first.destroy();
        assertNull(shadowOf(notifications).getNotification(20001));

        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        prefs.findViewById(R.id.MoreParamsSelect).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        // Each box is tapped once, flipping speaker, bigger buttons, lock button and the alarm
        // notification from their defaults.
        for (int id : new int[] { R.id.SpeakersSound, R.id.BigButtons, R.id.LockButton, R.id.ShowAlarmNotif })
            more.findViewById(id).performClick();
        prefs.findViewById(R.id.LightIntensity).performClick();
        AlertDialog light = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) light.findViewById(R.id.CheckAlarmLight)).setChecked(true);
        ((CheckBox) light.findViewById(R.id.CheckAlarmGradLight)).setChecked(true);
        ((SeekBar) light.findViewById(R.id.AlarmLightSeekBar)).setProgress(80);
        light.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);

        display = Robolectric.buildActivity(AlarmDisplay.class, display.getIntent()).setup().get();
        assertTrue(audio.isSpeakerphoneOn());
        // Gradual light starts at 0.01 and a minute later reaches 0.8, the seek bar's 80 out of
        // 100.
        assertEquals(0.01f, display.getWindow().getAttributes().screenBrightness, 0.001f);
        idle(Duration.ofMinutes(1));
        assertEquals(0.8f, display.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(textSize * 1.5f, ((TextView) display.btnAlarmCancel).getTextSize(), 0.5f);
        // With the lock on, the cancel button is hidden and the alarm icon becomes the system lock
        // drawable.
        assertEquals(View.GONE, display.btnAlarmCancel.getVisibility());
        assertEquals(android.R.drawable.ic_lock_idle_lock,
                shadowOf(((ImageView) display.findViewById(R.id.AlarmIcon)).getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(notifications).getNotification(20001));
    }

    @Test
    public void item6TheAlarmVibratesInTheSettingsDefaultPattern() {
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        prefs.findViewById(R.id.VibrateIntensity).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        // The spinners hold values in tenths of a second, so an entry of "5" becomes 500 ms.
        long on = 100 * Long.parseLong((String) ((Spinner) shown.findViewById(R.id.SpinnerVibrDuration)).getSelectedItem());
        long off = 100 * Long.parseLong((String) ((Spinner) shown.findViewById(R.id.SpinnerVibrPause)).getSelectedItem());
        addAlarm(true);
        ring();
        // The expected pattern starts at once (0 ms delay) and then alternates the chosen on and
        // off times.
        assertArrayEquals(new long[] { 0, on, off }, shadowOf(app.getSystemService(Vibrator.class)).getPattern());
    }

    private void addAlarm(boolean vibrate) {
        AddAlarmActivity add = Robolectric.buildActivity(AddAlarmActivity.class,
                new Intent(app, AddAlarmActivity.class).putExtra("AlarmId", -1)).setup().get();
        if (vibrate)
            add.findViewById(R.id.AlarmVibrate).performClick();
        add.findViewById(R.id.btnAddAlarm).performClick();
    }

    /**
     * Lets the soonest alarm go off, then the AlarmDisplay it schedules, and opens that screen.
     */
    private ActivityController<AlarmDisplay> ring() {
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        idle(Duration.ofMillis(100));
        shadowOf(app).clearNextStartedActivities();
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        return Robolectric.buildActivity(AlarmDisplay.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /**
     * Each call builds a new settings screen and returns the advanced dialog its button opens.
     */
    private static Dialog advancedSettings() {
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        prefs.findViewById(R.id.AlarmsAdvancedBtn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Casts to the support-library AlertDialog, which the advanced settings choice lists are
     * expected to be.
     */
    private static void pick(int item) {
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        idle(Duration.ZERO);
    }

    /**
     * Advances the main looper's clock by time and runs everything due by then; Duration.ZERO runs
     * only work already due.
     */
    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
