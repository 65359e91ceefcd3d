/*
 * Robolectric tests of skipping the next alarm, reopening About, restoring a local backup and
 * rearming after boot, and the list's long-click and delete-button settings. Data is written
 * straight into DatabaseHelper before AlarmsActivity is built, so the list shows that row when it
 * is set up. Settings are changed by tapping controls in a freshly built PreferencesActivity and
 * its dialogs; row then builds a new list row, so each check sees the settings in force at that
 * moment. dialog and press drain the main looper before and after acting, so dialogs shown by
 * posted work exist when ShadowDialog is asked.
 */
package com.evribex.freealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Skip, About, restore, and the list's long click and delete button as the settings set them. */
@RunWith(RobolectricTestRunner.class)
public class ListSlipsTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Idling first lets a dialog shown through posted work become the latest one ShadowDialog
     * reports.
     */
    private static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Casts to the framework AlertDialog, so it cannot press buttons on the support-library dialog
     * that longClickSetTo handles.
     */
    private static void press(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call builds a new activity, so controls are tapped on a screen that has just read the
     * current preferences.
     */
    private static PreferencesActivity settings() {
        return Robolectric.buildActivity(PreferencesActivity.class).setup().get();
    }

    /** Stores an enabled daily alarm two hours ahead, as the add screen writes it. */
    private static void alarmInTwoHours() {
        // Adding two hours can cross midnight, in which case the stored hour belongs to the next
        // day; for example 23:10 becomes "01" and "10".
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 2);
        // "%02d" pads the hour and minute to two digits, like the "07" and "30" in BuildJobsTest;
        // seconds are dropped.
        new DatabaseHelper(app()).addAlarm(new Alarm("Soon", String.format("%02d", at.get(Calendar.HOUR_OF_DAY)),
                String.format("%02d", at.get(Calendar.MINUTE)), "0", "All", "1-2-3-4-5-6-7", "1", "80", "0", "300",
                "0", "3", "0", null, null, "0", "1", "0", "0", 0));
    }

    /**
     * Both flags are written before the build so the activity sees them during setup.
     */
    private static AlarmsActivity unlockedMain() {
        MySharedPreferences.writeBoolean(app(), "AppFirstRun", false);
        MySharedPreferences.writeBoolean(app(), "LockedFeature", false);
        AlarmsActivity a = Robolectric.buildActivity(AlarmsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Calls the adapter's static getView with a null convertView, which builds a new view for
     * position 0 instead of reusing one already on screen.
     */
    private static View row(AlarmsActivity main) {
        return AlarmsActivity.AlarmsAdapter.getView(0, null, (ListView) main.findViewById(R.id.ListAlarms));
    }

    @Test
    public void skipIsOfferedAfterTheNextAlarmLineIsTapped() {
        alarmInTwoHours();
        AlarmsActivity main = unlockedMain();
        main.findViewById(R.id.NextAlarmDisplay).performClick();
        // The tap on the next-alarm line opens a dialog that is dismissed with its negative button
        // before SkipNextAlarm is tapped.
        press(AlertDialog.BUTTON_NEGATIVE);
        main.findViewById(R.id.SkipNextAlarm).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // readLong falls back to 0 when the key is absent, so a positive value shows that the skip
        // stored a time.
        assertEquals(true, MySharedPreferences.readLong(app(), "SkipedTimeMillis", 0) > 0);
    }

    @Test
    public void aboutClosedWithBackOpensAgain() {
        PreferencesActivity prefs = settings();
        prefs.findViewById(R.id.AboutPreference).performClick();
        Dialog about = dialog();
        // Closing with back rather than a button is the case under test.
        about.onBackPressed();
        // Called only to drain the looper after the back press.
        dialog();
        prefs.findViewById(R.id.AboutPreference).performClick();
        // A different dialog object shows that About was built again instead of being refused or
        // reused.
        assertNotSame(about, dialog());
    }

    @Test
    public void restoredEnabledAlarmsAreArmedAfterABoot() {
        alarmInTwoHours();
        // Marks external storage as mounted for the local backup and restore buttons.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        backup.findViewById(R.id.BackupLocalBtn).performClick();
        // Emptying Alarms between backup and restore means any alarm armed afterwards can only
        // come from the restored data.
        new DatabaseHelper(app()).getWritableDatabase().delete("Alarms", null, null); // a new phone
        backup.findViewById(R.id.RestoreLocalBtn).performClick();
        shadowOf(backup.getApplication()).clearStartedServices(); // what it armed goes at the reboot
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Runs each queued service intent through ResetAlarmsService with one start command,
        // startId 1, then destroys it; the loop stops when getNextStartedService returns null.
        while ((started = shadowOf(backup.getApplication()).getNextStartedService()) != null)
            Robolectric.buildService(ResetAlarmsService.class, started).create().startCommand(0, 1).destroy();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm is expected, for the one enabled row that was restored.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // Tapping the system's next-alarm indicator opens the app instead of ringing the alarm.
        assertTrue(shadowOf(alarms.getNextAlarmClock().getShowIntent()).isActivityIntent());
    }

    @Test
    public void longClickEditsOrDeletesAsSet() {
        alarmInTwoHours();
        AlarmsActivity main = unlockedMain();
        // Item 1 of the long-click list is expected to open AlarmModifyActivity and item 2 the
        // delete confirmation.
        longClickSetTo(1);
        row(main).findViewById(R.id.AlarmItemsLayout).performLongClick();
        assertEquals(AlarmModifyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        longClickSetTo(2);
        row(main).findViewById(R.id.AlarmItemsLayout).performLongClick();
        assertEquals(main.getString(R.string.DeleteAlarmsTitle), shadowOf((AlertDialog) dialog()).getTitle().toString());
    }

    /**
     * Opens the advanced settings dialog from a new settings screen, then the long-click choice
     * list, and clicks entry item; the list's adapter supplies the row view, and item serves as
     * both position and id.
     */
    private static void longClickSetTo(int item) {
        settings().findViewById(R.id.AlarmsAdvancedBtn).performClick();
        dialog().findViewById(R.id.AlarmLongClickSel).performClick();
        ListView list = ((android.support.v7.app.AlertDialog) dialog()).getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    @Test
    public void deleteButtonShowsOnlyWhenSet() {
        alarmInTwoHours();
        AlarmsActivity main = unlockedMain();
        // The default row hides the delete button; the same row built again after ApplyShowDelete
        // is tapped must show it.
        assertEquals(View.GONE, row(main).findViewById(R.id.btnAlarmDel).getVisibility());
        settings().findViewById(R.id.MoreParamsSelect).performClick();
        dialog().findViewById(R.id.ApplyShowDelete).performClick();
        assertEquals(View.VISIBLE, row(main).findViewById(R.id.btnAlarmDel).getVisibility());
    }

    @Test
    public void aSnoozedAlarmDeletedFromTheListNeverRingsAgain() {
        // Only AppFirstRun is cleared here; LockedFeature is left as it is.
        MySharedPreferences.writeBoolean(app(), "AppFirstRun", false);
        AlarmsActivity main = Robolectric.buildActivity(AlarmsActivity.class).setup().get();
        main.findViewById(R.id.btnAddAlarm).performClick();
        // The alarm is added with every field at the add screen's defaults.
        Robolectric.buildActivity(AddAlarmActivity.class, shadowOf(main).getNextStartedActivity()).setup().get()
                .findViewById(R.id.btnAddAlarm).performClick();
        ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
        for (int fire = 0; fire < 2; fire++) { // the alarm, then the ring screen it arms
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The ring screen is built from the intent the second fire started, and snoozed from
        // there.
        Robolectric.buildActivity(AlarmDisplay.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().get()
                .findViewById(R.id.btnAlarmSnooze).performClick();
        // The preference is written directly so the row built next shows the delete button.
        MySharedPreferences.writeBoolean(app(), "ShowDeleteButton", true);
        row(main).findViewById(R.id.btnAlarmDel).performClick();
        // Deleting is confirmed with the dialog's neutral button.
        press(AlertDialog.BUTTON_NEUTRAL);
        // After deletion no alarm may stay scheduled and notification 10001 must be gone, so the
        // snooze cannot ring again.
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertNull(shadowOf(app().getSystemService(NotificationManager.class)).getNotification(10001));
    }
}
