/*
 * Drives the alarm app's main list screen and its add, modify, calendar, dialog and menu flows
 * under Robolectric, then checks that the Alarms table, the shadow AlarmManager, the shared
 * preferences and the list rows agree. Rows and preferences are written straight through
 * DatabaseHelper and MySharedPreferences before a screen is started, so the screen finds them when
 * it loads. Clicks then run through framework and support dialogs found with ShadowDialog, with
 * the main looper drained after each step. Results are read back by column index from the table,
 * by the AlarmID extra of scheduled PendingIntents, and by rebuilding rows through the static
 * adapter.
 */
package com.evribex.freealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.SeekBar;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test on the JVM against Robolectric's shadows of the Android framework, so dialogs,
 * alarms and started activities are recorded and can be inspected.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsScreenTest {

    /**
     * Runs the tasks queued on the main looper, so work posted by a click has run before the next
     * step reads the screen, the table or the scheduled alarms.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume before the loop.
     */
    private AlarmsActivity start() throws Exception {
        AlarmsActivity a = Robolectric.buildActivity(AlarmsActivity.class).setup().get();
        // Waits 40 rounds of 5 ms, about 200 ms in all, draining the main looper after each wait,
        // so results posted some time after setup are still handled before the test looks at the
        // screen.
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(5);
        }
        return a;
    }

    /**
     * The application context that the helpers pass to DatabaseHelper and MySharedPreferences.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores an alarm row as the app writes it and returns its Aid. */
    private static int store(String label, String hour, String minute, String days, String daysNum,
            String state, String atOrIn) {
        // A new helper is opened for each call and closed at the end.
        DatabaseHelper db = new DatabaseHelper(app());
        // The fixed "80" and "3" are the values the test-entry test later expects as the
        // AlarmVolume and AlarmSnoozeTime extras.
        db.addAlarm(new Alarm(label, hour, minute, "0", days, daysNum, state, "80", "0", "300", "0", "3", "0",
                null, null, "0", "1", atOrIn, "0", 0));
        // Takes the largest Aid as the row just added, which holds only while each insert gets a
        // larger Aid than the rows before it.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT max(Aid) FROM Alarms", null);
        c.moveToFirst();
        int aid = c.getInt(0);
        c.close();
        db.close();
        return aid;
    }

    /** Starts the main screen after the first run, unlocked or not, in 24 h or 12 h. */
    private AlarmsActivity startLater(boolean unlocked, boolean h24) throws Exception {
        // With AppFirstRun false, the start skips what the first-run test checks for, namely three
        // default rows and the guide dialog, so only the rows the test stored are listed.
        MySharedPreferences.writeBoolean(app(), "AppFirstRun", false);
        // LockedFeature is the inverse of the unlocked flag: startLater(false, ...) leaves the
        // skip feature locked.
        MySharedPreferences.writeBoolean(app(), "LockedFeature", !unlocked);
        // TimeFormat true gives 24 h display; the list test shows 19:30 with an empty AM/PM field
        // in that mode and 07:30 PM otherwise.
        MySharedPreferences.writeBoolean(app(), "TimeFormat", h24);
        return start();
    }

    /**
     * Calls getView on the static AlarmsAdapter with no view to recycle, so each call builds a new
     * row from the adapter's current data, and clicks on it reach the listeners that getView
     * attaches.
     */
    private static View rowView(AlarmsActivity main, int position) {
        return AlarmsActivity.AlarmsAdapter.getView(position, null, (ListView) main.findViewById(R.id.ListAlarms));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the activate icon's drawable was created from, so it can be compared
     * with R.drawable.btn_alarm_on or btn_alarm_off.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.AlarmActivate)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Zero-pads the 24 h hour and minute, so 7:05 pm gives "19:05"; split on ":" it yields the
     * hour and minute strings in the form the rows store.
     */
    private static String hm(Calendar c) {
        return String.format("%02d", c.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", c.get(Calendar.MINUTE));
    }

    private static android.app.Dialog dialog() {
        // Drains the looper first, so a dialog shown by posted work is already the latest one.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Handles both the framework AlertDialog and the support AlertDialog; any other dialog type
     * fails with a ClassCastException.
     */
    private static void press(android.app.Dialog d, int button) {
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(button)
                : ((android.support.v7.app.AlertDialog) d).getButton(button)).performClick();
        idle();
    }

    /**
     * Clicks an entry of a dialog's list, passing the index as both position and id, with an item
     * view built fresh by the list's adapter.
     */
    private static void pick(android.app.Dialog d, int item) {
        ListView list = d instanceof AlertDialog ? ((AlertDialog) d).getListView()
                : ((android.support.v7.app.AlertDialog) d).getListView();
        // performItemClick calls the list's item click listener the same way a tap would, which is
        // how the dialog's choice handler receives the index.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle();
    }

    /**
     * Columns come back in a fixed order: 0 Aid, 1 label, 2 hour, 3 minute, 4 days text, 5 day
     * numbers, 6 state, 7 volume, 8 snooze, 9 stop mode, 10 AlarmCalcDifficulty, 11 vibrate, 12
     * progressive volume. The where text is pasted into the SQL, and only its ? marks are bound
     * from args.
     */
    private static String[] row(String where, String... args) {
        DatabaseHelper db = new DatabaseHelper(app());
        Cursor c = db.getReadableDatabase().rawQuery("SELECT Aid, AlarmLabel, AlarmHour, AlarmMinute, AlarmDays, AlarmDaysNum, AlarmState,"
                        + " AlarmVolume, AlarmSnoozeTime, AlarmStopMode, AlarmCalcDifficulty, AlarmVibrateCheck,"
                        + " AlarmPrgressVolCheck FROM Alarms WHERE " + where, args);
        // Returns null when nothing matches and only the first row when several do.
        String[] r = c.moveToFirst() ? new String[c.getColumnCount()] : null;
        for (int i = 0; r != null && i < r.length; i++) r[i] = c.getString(i);
        c.close();
        db.close();
        return r;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm armed for this Aid. */
    private static ShadowAlarmManager.ScheduledAlarm armed(int aid) {
        ShadowAlarmManager.ScheduledAlarm armed = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getIntExtra("AlarmID", -1) == aid) armed = a;
        }
        return armed;
    }

    /** Picks the working days on the add screen, in every week of the month but the second. */
    private static void pickWorkingDaysButTheSecondWeek(AddAlarmActivity add) {
        // In the week list, index 1 is the second week; it is unchecked after the weeks option is
        // turned on.
        add.findViewById(R.id.AlarmSelectRepeatDays).performClick();
        android.app.Dialog days = dialog();
        days.findViewById(R.id.AlarmWorkingDays).performClick();
        ((android.widget.CheckBox) days.findViewById(R.id.AlarmWeeksCheck)).setChecked(true);
        ((ListView) days.findViewById(R.id.AlarmWeekslist)).setItemChecked(1, false);
        press(days, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Starts without startLater, so the preferences are at their defaults. The first start must
     * store three alarms, show them with the first at 07:00 and off, show the guide dialog and
     * write AppFirstRun as false.
     */
    @Test
    public void firstRunStoresShowsDefaultAlarmsAndTheFirstRunDialog() throws Exception {
        AlarmsActivity main = start();
        assertEquals(3, count());
        assertEquals(3, ((ListView) main.findViewById(R.id.ListAlarms)).getAdapter().getCount());
        assertEquals("07:00", text(rowView(main, 0), R.id.AlarmTime));
        assertEquals(R.drawable.btn_alarm_off, icon(rowView(main, 0)));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.FirstUsersGuide));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(false, MySharedPreferences.readBoolean(app(), "AppFirstRun", true));
    }

    /**
     * State "1" and "2" both show the on icon and "0" the off icon. The expected positions put the
     * three rows stored with a last argument of "0" in time order (07:05, 08:00, 19:30) and the
     * row stored with "1" last.
     */
    @Test
    public void listShowsTimeDaysDateInRangeLabelAndState() throws Exception {
        store("Work", "07", "05", "Mo, Tu", "2-3", "1", "0");
        // Only the text after the first "-" of the days string is shown, upper-cased, as "TUESDAY,
        // 9 JUNE 2099".
        store("Trip", "19", "30", "5:3-Tuesday, 9 June 2099", null, "0", "0");
        // The stored "10:00 / 14:30" is shown in 12 h form as "10:00 AM / 02:30 PM", and this row
        // also fills the AlarmInTime field.
        store("Nap", "01", "30", "10:00 / 14:30", null, "1", "1");
        store("Rung", "08", "00", "", null, "2", "0");
        AlarmsActivity main = startLater(true, false);
        View work = rowView(main, 0), rung = rowView(main, 1), trip = rowView(main, 2), nap = rowView(main, 3);
        assertEquals("07:05", text(work, R.id.AlarmTime));
        assertEquals("AM", text(work, R.id.AlarmTimeFormat));
        assertEquals("MO, TU", text(work, R.id.AlarmInfo));
        assertEquals("Work", text(work, R.id.AlarmLabel));
        assertEquals(R.drawable.btn_alarm_on, icon(work));
        assertEquals("07:30", text(trip, R.id.AlarmTime));
        assertEquals("PM", text(trip, R.id.AlarmTimeFormat));
        assertEquals("TUESDAY, 9 JUNE 2099", text(trip, R.id.AlarmInfo));
        assertEquals(R.drawable.btn_alarm_off, icon(trip));
        assertEquals("01:30", text(nap, R.id.AlarmTime));
        assertEquals("10:00 AM / 02:30 PM", text(nap, R.id.AlarmInfo));
        assertTrue(text(nap, R.id.AlarmInTime).trim().length() > 0);
        assertEquals(R.drawable.btn_alarm_on, icon(rung));

        // A second activity is started after switching to 24 h. Its row 2 is still the trip row,
        // now shown as 19:30 with no AM/PM.
        MySharedPreferences.writeBoolean(app(), "TimeFormat", true);
        View trip24 = rowView(start(), 2);
        assertEquals("19:30", text(trip24, R.id.AlarmTime));
        assertEquals("", text(trip24, R.id.AlarmTimeFormat));
    }

    /**
     * The tap on a row must start AlarmModifyActivity. That screen is built from the captured
     * intent, the label is changed through its dialog and the alarm is saved, after which the row
     * reads "New", its state is "1", its AlarmID is scheduled and the rebuilt list row shows the
     * label and the on icon.
     */
    @Test
    public void rowTapEditsThroughModifyScreenStoresRearmsAndShows() throws Exception {
        int aid = store("Old", "06", "10", "", null, "0", "0");
        AlarmsActivity main = startLater(true, true);
        rowView(main, 0).findViewById(R.id.AlarmItemsLayout).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmModifyActivity.class.getName(), edit.getComponent().getClassName());
        AlarmModifyActivity modify = Robolectric.buildActivity(AlarmModifyActivity.class, edit).setup().get();
        modify.findViewById(R.id.AlarmLabelTXT).performClick();
        android.app.Dialog label = dialog();
        ((EditText) label.findViewById(R.id.AlarmLabel)).setText("New");
        press(label, AlertDialog.BUTTON_POSITIVE);
        modify.findViewById(R.id.btnAddAlarm).performClick();
        idle();
        String[] r = row("Aid=?", String.valueOf(aid));
        assertEquals("New", r[1]);
        assertEquals("1", r[6]);
        Intent armed = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(aid, armed.getIntExtra("AlarmID", -1));
        assertEquals("New", text(rowView(main, 0), R.id.AlarmLabel));
        assertEquals(R.drawable.btn_alarm_on, icon(rowView(main, 0)));
    }

    /**
     * Two hours ahead keeps the alarm in the future whatever the current time. The first toggle
     * stores state "1", schedules the alarm, shows the NextAlarmIn toast and puts the time in the
     * banner. The second toggle stores "0" and leaves nothing scheduled.
     */
    @Test
    public void toggleArmsShowsToastAndNextAlarmThenCancels() throws Exception {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 2);
        String[] t = hm(at).split(":");
        int aid = store("Toggle", t[0], t[1], "", null, "0", "0");
        AlarmsActivity main = startLater(true, true);
        rowView(main, 0).findViewById(R.id.AlarmActivate).performClick();
        idle();
        assertEquals("1", row("Aid=?", String.valueOf(aid))[6]);
        ShadowAlarmManager.ScheduledAlarm next = alarms().getNextScheduledAlarm();
        assertEquals(aid, shadowOf(next.operation).getSavedIntent().getIntExtra("AlarmID", -1));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.NextAlarmIn)));
        assertTrue(((TextView) main.findViewById(R.id.NextAlarmDisplay)).getText().toString().contains(hm(at)));
        assertEquals(R.drawable.btn_alarm_on, icon(rowView(main, 0)));

        rowView(main, 0).findViewById(R.id.AlarmActivate).performClick();
        idle();
        assertEquals("0", row("Aid=?", String.valueOf(aid))[6]);
        assertEquals(null, alarms().getNextScheduledAlarm());
        assertEquals(R.drawable.btn_alarm_off, icon(rowView(main, 0)));
    }

    /**
     * Uses start(), so the first run's three default alarms exist, and the list must hold 4 after
     * the add. Each setting goes through its own dialog, and the stored values trace the picks:
     * snooze entry 4 is stored as "5", stop-mode entry 1 as "1", difficulty entry 2 as "2", and
     * All Week as "2-3-4-5-6-7-1".
     */
    @Test
    public void addSavesStoresArmsAndShowsTheNewAlarm() throws Exception {
        AlarmsActivity main = start();
        main.findViewById(R.id.btnAddAlarm).performClick();
        AddAlarmActivity add = Robolectric.buildActivity(AddAlarmActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 2);
        int h = at.get(Calendar.HOUR_OF_DAY), m = at.get(Calendar.MINUTE);

        add.findViewById(R.id.AlarmTimeLayout).performClick();
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(h, m);
        press(picker, AlertDialog.BUTTON_POSITIVE);

        add.findViewById(R.id.AlarmSelectRepeatDays).performClick();
        android.app.Dialog days = dialog();
        days.findViewById(R.id.AlarmAllWeek).performClick();
        press(days, AlertDialog.BUTTON_POSITIVE);

        add.findViewById(R.id.AlarmLabelTXT).performClick();
        android.app.Dialog label = dialog();
        ((EditText) label.findViewById(R.id.AlarmLabel)).setText("Gym");
        press(label, AlertDialog.BUTTON_POSITIVE);

        add.findViewById(R.id.AlarmSelectRingVolume).performClick();
        android.app.Dialog vol = dialog();
        ((SeekBar) vol.findViewById(R.id.VolumeSeekBar)).setProgress(60);
        press(vol, AlertDialog.BUTTON_POSITIVE);

        add.findViewById(R.id.AlarmSelectSnoozeDuration).performClick();
        pick(dialog(), 4);
        add.findViewById(R.id.AlarmSelectStopMode).performClick();
        pick(dialog(), 1);
        add.findViewById(R.id.AlarmSelectDifficulty).performClick();
        pick(dialog(), 2);
        add.findViewById(R.id.AlarmVibrate).performClick();

        add.findViewById(R.id.btnAddAlarm).performClick();
        idle();

        String[] r = row("AlarmLabel=?", "Gym");
        assertNotNull("no row stored", r);
        assertEquals(String.format("%02d", h), r[2]);
        assertEquals(String.format("%02d", m), r[3]);
        assertEquals("2-3-4-5-6-7-1", r[5]);
        assertEquals("1", r[6]);
        assertEquals("60", r[7]);
        assertEquals("5", r[8]);
        assertEquals("1", r[9]);
        assertEquals("2", r[10]);
        assertEquals("1", r[11]);

        ShadowAlarmManager.ScheduledAlarm next = alarms().getNextScheduledAlarm();
        assertNotNull(next);
        Intent fired = shadowOf(next.operation).getSavedIntent();
        assertEquals("com.evribex.freealarmclock.ALARM_SET_ON", fired.getAction());
        assertEquals(Integer.parseInt(r[0]), fired.getIntExtra("AlarmID", -1));
        // The picker sets only hour and minute, so the trigger falls on second 0. Both sides are
        // compared in whole seconds.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals(at.getTimeInMillis() / 1000, next.triggerAtTime / 1000);

        // The static list after the add: three first-run rows plus the new one.
        assertEquals(4, AlarmsActivity.AlarmsArrayList.size());
        assertTrue(add.isFinishing());
    }

    /**
     * Counts every row of the Alarms table with a fresh helper that is closed afterwards.
     */
    static int count() {
        DatabaseHelper db = new DatabaseHelper(app());
        Cursor c = db.getReadableDatabase().rawQuery("SELECT count(*) FROM Alarms", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    /** Long-presses a row and picks an entry of its menu (0 edit, 1 duplicate, 2 test, 3 delete). */
    private static void rowMenu(AlarmsActivity main, int position, int item) {
        // A long press on a row opens its menu dialog, and pick() chooses the entry by index.
        rowView(main, position).findViewById(R.id.AlarmItemsLayout).performLongClick();
        pick(dialog(), item);
    }

    /**
     * Covers duplicate from the row menu, single delete with the row's delete button, then select
     * all and delete checked. After each step the table count and the static list size must match,
     * and deleting the armed row must leave no scheduled alarm.
     */
    @Test
    public void duplicateDeleteOneSelectAllAndDeleteCheckedKeepDatabaseAlarmsAndListInStep() throws Exception {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 3);
        String[] t = hm(at).split(":");
        store("Armed", t[0], t[1], "", null, "0", "0");
        store("Copy me", "23", "59", "Mo", "2", "0", "0");
        AlarmsActivity main = startLater(true, true);
        // The rows sort by time, so the armed row is first when its HH:mm sorts before "23:59".
        // For example 10:15 gives index 0, while 23:59 itself compares equal and gives 1.
        int armed = hm(at).compareTo("23:59") < 0 ? 0 : 1;
        rowView(main, armed).findViewById(R.id.AlarmActivate).performClick();
        assertNotNull(alarms().getNextScheduledAlarm());

        rowMenu(main, 1 - armed, 1);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, count());
        // The bound "2" expects the two stored rows to have Aids 1 and 2, so any "Copy me" row
        // above that is the duplicate.
        assertNotNull(row("AlarmLabel=? AND Aid>?", "Copy me", "2"));
        assertEquals(3, AlarmsActivity.AlarmsArrayList.size());

        // Set before the next line builds the row, so the delete button is used on a row built
        // after the preference was written.
        MySharedPreferences.writeBoolean(app(), "ShowDeleteButton", true);
        rowView(main, armed).findViewById(R.id.btnAlarmDel).performClick();
        // The neutral button is the one that confirms the delete in this dialog, both here and for
        // the delete-checked dialog below.
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(2, count());
        assertEquals(null, row("AlarmLabel=?", "Armed"));
        assertEquals(null, alarms().getNextScheduledAlarm());
        assertEquals(2, AlarmsActivity.AlarmsArrayList.size());

        main.findViewById(R.id.btnAlarmSelect).performClick();
        // After select all, the rebuilt second row has its check box ticked.
        assertTrue(((android.widget.CheckBox) rowView(main, 1).findViewById(R.id.AlarmCheckBox)).isChecked());
        main.findViewById(R.id.btnAlarmDelete).performClick();
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, count());
        assertEquals(0, AlarmsActivity.AlarmsArrayList.size());
    }

    /**
     * A long press on the add button starts speech recognition. The result list holds "wake me"
     * and "at 7 45", and the confirm dialog must show 07 and 45. Changing the time to 15:30
     * through the picker dialog and confirming must store and arm the alarm and put it first in
     * the static list.
     */
    @Test
    public void voicePhraseOpensConfirmDialogAndSavesTheAlarm() throws Exception {
        AlarmsActivity main = startLater(true, true);
        main.findViewById(R.id.btnAddAlarm).performLongClick();
        Intent speech = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        Intent heard = new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS,
                new java.util.ArrayList<>(java.util.Arrays.asList("wake me", "at 7 45")));
        shadowOf(main).receiveResult(speech, android.app.Activity.RESULT_OK, heard);
        android.app.Dialog confirm = dialog();
        // Both fields are read from the root view of the hour field.
        assertEquals("07", text(confirm.findViewById(R.id.SpeakHourTxt).getRootView(), R.id.SpeakHourTxt));
        assertEquals("45", text(confirm.findViewById(R.id.SpeakHourTxt).getRootView(), R.id.SpeakMinuteTxt));

        confirm.findViewById(R.id.LayoutSpeakTime).performClick();
        android.app.Dialog picker = dialog();
        picker.findViewById(R.id.Heures15TXT).performClick();
        picker.findViewById(R.id.Minutes30TXT).performClick();
        press(picker, AlertDialog.BUTTON_POSITIVE);
        press(confirm, AlertDialog.BUTTON_POSITIVE);

        String[] r = row("AlarmHour=? AND AlarmMinute=?", "15", "30");
        assertNotNull(r);
        assertEquals("1", r[6]);
        assertEquals(Integer.parseInt(r[0]),
                shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent().getIntExtra("AlarmID", -1));
        assertEquals("15:30", AlarmsActivity.AlarmsArrayList.get(0).get("AlarmTime"));
    }

    /**
     * Menu entry 2 schedules an alarm due at or before now. Firing it must start AlarmDisplay with
     * the row's label, the "Testing" marker, and the volume 80 and snooze 3 that store() writes.
     */
    @Test
    public void testEntryOpensAlarmDisplayAtOnceWithTheAlarmsSettings() throws Exception {
        store("Try me", "06", "00", "", null, "0", "0");
        AlarmsActivity main = startLater(true, true);
        rowMenu(main, 0, 2);
        ShadowAlarmManager.ScheduledAlarm test = alarms().getScheduledAlarms().get(0);
        assertTrue(test.triggerAtTime <= System.currentTimeMillis());
        alarms().fireAlarm(test);
        Intent display = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmDisplay.class.getName(), display.getComponent().getClassName());
        assertEquals("Try me", display.getStringExtra("AlarmLabel"));
        assertEquals("Testing", display.getStringExtra("AlarmTest"));
        assertEquals(80, display.getIntExtra("AlarmVolume", -1));
        assertEquals(3, display.getIntExtra("AlarmSnoozeTime", -1));
    }

    /**
     * Both rows repeat on every day and are on, so the banner shows the one two hours ahead.
     * Confirming the skip stores its time in SkipedTimeMillis and moves the banner to the
     * five-hour alarm. The neutral button turns the skip off again.
     */
    @Test
    public void bannerShowsSoonestAlarmSkipsItAndTurnsTheSkipOff() throws Exception {
        Calendar soon = Calendar.getInstance(), later = Calendar.getInstance();
        soon.add(Calendar.HOUR_OF_DAY, 2);
        later.add(Calendar.HOUR_OF_DAY, 5);
        String[] s1 = hm(soon).split(":"), s2 = hm(later).split(":");
        String every = "1-2-3-4-5-6-7";
        store("Later", s2[0], s2[1], "All", every, "1", "0");
        store("Soon", s1[0], s1[1], "All", every, "1", "0");
        AlarmsActivity main = startLater(true, true);
        TextView banner = main.findViewById(R.id.NextAlarmDisplay);
        assertTrue(banner.getText().toString(), banner.getText().toString().contains(hm(soon)));

        TextView skip = main.findViewById(R.id.SkipNextAlarm);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        long skipped = MySharedPreferences.readLong(app(), "SkipedTimeMillis", 0);
        assertEquals(hm(soon), new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(skipped)));
        assertTrue(banner.getText().toString(), banner.getText().toString().contains(hm(later)));

        skip.performClick();
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        // The default of -1 makes the assertion tell a stored 0 apart from a missing key.
        assertEquals(0, MySharedPreferences.readLong(app(), "SkipedTimeMillis", -1));
        assertTrue(banner.getText().toString().contains(hm(soon)));
    }

    /**
     * Starts locked: the skip label reads Unlock and the banner hides the soonest time. The
     * negative button leaves the lock, and a cancelled share keeps it. Only a RESULT_OK from the
     * share chooser clears LockedFeature, turns the label into SkipAlarm and shows the time.
     */
    @Test
    public void lockedSkipStaysLockedUntilTheShareResultUnlocksIt() throws Exception {
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.HOUR_OF_DAY, 2);
        String[] s1 = hm(soon).split(":");
        store("Soon", s1[0], s1[1], "", null, "1", "0");
        AlarmsActivity main = startLater(false, true);
        TextView skip = main.findViewById(R.id.SkipNextAlarm), banner = main.findViewById(R.id.NextAlarmDisplay);
        assertEquals(main.getString(R.string.Unlock), skip.getText().toString());
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertTrue(!banner.getText().toString().contains(hm(soon)));
        skip.performClick();
        android.app.Dialog unlock = dialog();
        press(unlock, AlertDialog.BUTTON_NEGATIVE);
        // The default of false makes this prove that true is stored.
        assertEquals(true, MySharedPreferences.readBoolean(app(), "LockedFeature", false));

        skip.performClick();
        dialog().findViewById(R.id.UlockShareBtn).performClick();
        Intent share = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        shadowOf(main).receiveResult(share, android.app.Activity.RESULT_CANCELED, new Intent());
        assertEquals(true, MySharedPreferences.readBoolean(app(), "LockedFeature", false));
        shadowOf(main).receiveResult(share, android.app.Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(false, MySharedPreferences.readBoolean(app(), "LockedFeature", true));
        assertEquals(main.getString(R.string.SkipAlarm), skip.getText().toString());
        assertTrue(banner.getText().toString().contains(hm(soon)));
    }

    /**
     * Explicit intents are named by their short class name, and implicit ones such as the rate
     * link and the share chooser by their action.
     */
    private static String opened(AlarmsActivity main) {
        Intent i = shadowOf(main).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction();
    }

    /**
     * An AppRateMsg of 4 makes the start show the rate prompt, which is dismissed with RateLater.
     * The header buttons and each popup menu entry must start the expected screen or intent, and
     * About and the sleep button must each show a dialog.
     */
    @Test
    public void headerAndMenuOpenTheirScreensAndIntents() throws Exception {
        MySharedPreferences.writeInteger(app(), "AppRateMsg", 4);
        AlarmsActivity main = startLater(true, true);
        assertNotNull("rate prompt", ShadowDialog.getLatestDialog().findViewById(R.id.RateLater));
        ShadowDialog.getLatestDialog().findViewById(R.id.RateLater).performClick();

        main.findViewById(R.id.AppParameters).performClick();
        assertEquals(".PreferencesActivity", opened(main));
        main.findViewById(R.id.NightMode).performClick();
        assertEquals(".NightModeActivity", opened(main));

        int[] items = {R.id.menu_alarm_profile, R.id.menu_users_guide, R.id.menu_widget, R.id.menu_rate, R.id.menu_share};
        String[] expect = {".AlarmDefaultProfile", ".UsersGuideActivity", ".WidgetSettings", Intent.ACTION_VIEW,
                Intent.ACTION_CHOOSER};
        for (int k = 0; k < items.length; k++) {
            main.findViewById(R.id.AppMenu).performClick();
            android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
            // Calls the popup's click listener directly with the menu item, as a tap on that entry
            // would.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(items[k]));
            assertEquals(expect[k], opened(main));
        }
        main.findViewById(R.id.AppMenu).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_about));
        assertTrue(dialog().isShowing());

        main.findViewById(R.id.btnAlarmSleep).performClick();
        assertTrue(dialog().isShowing());
    }

    /**
     * A phrase without a time must only show the SpeakWarning toast, with the latest dialog still
     * the same object as before. In countdown mode a picked 00:00 is shown as "01" minutes, and
     * confirming the repeat-days dialog with nothing picked leaves the days text empty.
     */
    @Test
    public void entriesTheCodeChecksAreRefusedItsWay() throws Exception {
        AlarmsActivity main = startLater(true, true);
        main.findViewById(R.id.btnAddAlarm).performLongClick();
        Intent speech = shadowOf(main).getNextStartedActivityForResult().intent;
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(main).receiveResult(speech, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                android.speech.RecognizerIntent.EXTRA_RESULTS, new java.util.ArrayList<>(java.util.Arrays.asList("hello there"))));
        idle();
        assertEquals(main.getString(R.string.SpeakWarning), ShadowToast.getTextOfLatestToast());
        assertTrue(before == ShadowDialog.getLatestDialog());

        main.findViewById(R.id.btnAddAlarm).performClick();
        AddAlarmActivity add = Robolectric.buildActivity(AddAlarmActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.AlarmAtOrInBtn).performClick();
        add.findViewById(R.id.AlarmTimeLayout).performClick();
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(0, 0);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        assertEquals("01", ((TextView) add.findViewById(R.id.AlarmTimeMinutes)).getText().toString());
        add.findViewById(R.id.AlarmSelectRepeatDays).performClick();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("", ((TextView) add.findViewById(R.id.AlarmSelectRepeatDays)).getText().toString());
    }

    /**
     * Clicks add on the main screen and builds AddAlarmActivity from the intent it started, taken
     * through setup.
     */
    private AddAlarmActivity openAdd(AlarmsActivity main) {
        main.findViewById(R.id.btnAddAlarm).performClick();
        return Robolectric.buildActivity(AddAlarmActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Sets the add screen's time through its TimePickerDialog and confirms it.
     */
    private static void setTime(AddAlarmActivity add, int h, int m) {
        add.findViewById(R.id.AlarmTimeLayout).performClick();
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(h, m);
        press(picker, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Three saves cover three cases. The first takes a date picked in AlarmCalendar and arms at
     * 09:15:00 on that date. The second takes a countdown of 1 h 30 and arms about 90 minutes from
     * now. The third takes working days with the second week dropped, and those weeks land in
     * AlarmCalcDifficulty.
     */
    @Test
    public void addTakesADateFromAlarmCalendarACountdownAndWeeksOfTheMonth() throws Exception {
        AlarmsActivity main = startLater(true, true);
        AddAlarmActivity add = openAdd(main);
        add.findViewById(R.id.AlarmSelectRepeatDays).performClick();
        android.app.Dialog days = dialog();
        ((android.widget.CheckBox) days.findViewById(R.id.AlarmDateCheck)).setChecked(true);
        days.findViewById(R.id.AlarmDateLay).performClick();
        Intent pickDate = shadowOf(add).getNextStartedActivityForResult().intent;
        AlarmCalendar calendar = Robolectric.buildActivity(AlarmCalendar.class, pickDate).setup().get();
        android.widget.GridView grid = calendar.findViewById(R.id.calendar);
        View last = null;
        // Keeps the last cell whose tag contains " WHITE ", and that cell is the one clicked.
        for (int k = 0; k < grid.getAdapter().getCount(); k++) {
            View cell = grid.getAdapter().getView(k, null, grid).findViewById(R.id.calendar_days);
            if (cell.getTag().toString().contains(" WHITE ")) last = cell;
        }
        last.performClick();
        grid.getAdapter().getView(0, null, grid);
        // The calendar finishes with result code 1, and that code and its result intent are handed
        // back to the add screen.
        assertEquals(1, shadowOf(calendar).getResultCode());
        shadowOf(add).receiveResult(pickDate, 1, shadowOf(calendar).getResultIntent());
        press(days, AlertDialog.BUTTON_POSITIVE);
        setTime(add, 9, 15);
        add.findViewById(R.id.btnAddAlarm).performClick();
        idle();
        // The code reads the split tag as tag[0] day of month, tag[2] Calendar month field and
        // tag[3] year to rebuild the expected trigger.
        String[] tag = last.getTag().toString().split(" ");
        Calendar date = Calendar.getInstance();
        date.set(Integer.parseInt(tag[3]), Integer.parseInt(tag[2]), Integer.parseInt(tag[0]), 9, 15, 0);
        String[] r = row("AlarmHour=?", "09");
        // The days text must begin with the month, a colon, the day of week number and a dash,
        // while the day numbers stay null.
        assertTrue(r[4], r[4].startsWith(tag[2] + ":" + date.get(Calendar.DAY_OF_WEEK) + "-"));
        assertEquals(null, r[5]);
        assertEquals(date.getTimeInMillis() / 1000, alarms().getNextScheduledAlarm().triggerAtTime / 1000);

        add = openAdd(main);
        add.findViewById(R.id.AlarmAtOrInBtn).performClick();
        setTime(add, 1, 30);
        add.findViewById(R.id.btnAddAlarm).performClick();
        idle();
        r = row("AtTimeOrInTime=?", "1");
        assertEquals("01", r[2]);
        long in = armed(Integer.parseInt(r[0])).triggerAtTime;
        // Adding 30 s before cutting to whole minutes rounds to the nearest minute. For example, a
        // gap of 5,399,800 ms becomes 5,429,800 ms, which is 5429 s and then 90 minutes, so 5400
        // s.
        assertEquals(90 * 60, (in - System.currentTimeMillis() + 30000) / 1000 / 60 * 60);

        add = openAdd(main);
        pickWorkingDaysButTheSecondWeek(add);
        setTime(add, 6, 40);
        add.findViewById(R.id.btnAddAlarm).performClick();
        idle();
        r = row("AlarmHour=?", "06");
        // The working days are Monday to Friday as numbers 2 to 6.
        assertEquals("2-3-4-5-6", r[5]);
        // The column holds a first value, a space, then one flag per week, with 0 for the dropped
        // second week.
        assertTrue(r[10], r[10].startsWith("0 1-0-1"));
        assertTrue(r[4], r[4].contains("("));

        // Weeks chosen and then unchecked again are not sent to the alarm.
        add = openAdd(main);
        pickWorkingDaysButTheSecondWeek(add);
        add.findViewById(R.id.AlarmSelectRepeatDays).performClick();
        days = dialog();
        ((android.widget.CheckBox) days.findViewById(R.id.AlarmWeeksCheck)).setChecked(false);
        press(days, AlertDialog.BUTTON_POSITIVE);
        setTime(add, 6, 50);
        add.findViewById(R.id.btnAddAlarm).performClick();
        idle();
        r = row("AlarmMinute=?", "50");
        // Unchecking the weeks option stores just "0", and the armed intent then carries no
        // AlarmWeeksOfMonth extra.
        assertEquals("0", r[10]);
        assertEquals(null, shadowOf(armed(Integer.parseInt(r[0])).operation).getSavedIntent().getStringExtra("AlarmWeeksOfMonth"));
    }

    /**
     * The UPDATE has no WHERE, so it sets weeks flags on every row, here only the one stored.
     * Unchecking weeks on the modify screen and saving must write back "0" and arm the alarm
     * without a weeks extra.
     */
    @Test
    public void modifyScreenDropsTheWeeksOfAnAlarmWhenTheirOptionIsUnchecked() throws Exception {
        int aid = store("Weeks", "06", "40", "Mo, Tu (1st, 3rd)", "2-3", "0", "0");
        DatabaseHelper db = new DatabaseHelper(app());
        db.getWritableDatabase().execSQL("UPDATE Alarms SET AlarmCalcDifficulty = '0 1-0-1-1-1'");
        db.close();
        AlarmsActivity main = startLater(true, true);
        rowView(main, 0).findViewById(R.id.AlarmItemsLayout).performClick();
        AlarmModifyActivity modify = Robolectric.buildActivity(AlarmModifyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        modify.findViewById(R.id.AlarmSelectRepeatDays).performClick();
        android.app.Dialog days = dialog();
        ((android.widget.CheckBox) days.findViewById(R.id.AlarmWeeksCheck)).setChecked(false);
        press(days, AlertDialog.BUTTON_POSITIVE);
        modify.findViewById(R.id.btnAddAlarm).performClick();
        idle();
        assertEquals("0", row("Aid=?", String.valueOf(aid))[10]);
        Intent armed = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(aid, armed.getIntExtra("AlarmID", -1));
        assertEquals(null, armed.getStringExtra("AlarmWeeksOfMonth"));
    }

    /** Media store stand-in holding one playlist with two tracks. */
    public static class Media extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers by path only. A path containing "members" gets two _data rows, and any other
         * path gets one row with _id 42 and name "Morning". The projection, selection and sort
         * arguments are ignored.
         */
        @Override public Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c;
            if (uri.getPath().contains("members")) {
                c = new android.database.MatrixCursor(new String[] {"_data"});
                c.addRow(new Object[] {"/a.mp3"});
                c.addRow(new Object[] {"/b.mp3"});
            } else {
                c = new android.database.MatrixCursor(new String[] {"_id", "name"});
                c.addRow(new Object[] {42L, "Morning"});
            }
            return c;
        }
        /**
         * Type lookups, inserts, deletes and updates do nothing and return null or 0.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Saves the add screen, then reads the newest row by Aid and joins type, sound path, duration
     * and mode with "|". The || is SQLite's string concatenation. It clicks save itself, so call
     * it once per add screen.
     */
    private static String soundOf(AddAlarmActivity add) {
        add.findViewById(R.id.btnAddAlarm).performClick();
        idle();
        DatabaseHelper db = new DatabaseHelper(app());
        Cursor c = db.getReadableDatabase().rawQuery("SELECT AlarmType || '|' || AlarmSoundPath || '|' || AlarmDuration"
                + " || '|' || AlarmMode FROM Alarms ORDER BY Aid DESC", null);
        c.moveToFirst();
        String v = c.getString(0);
        c.close();
        db.close();
        return v;
    }

    @Test
    public void addTakesRingtoneMusicPlaylistDurationAlarmModeAndTheProfileValues() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, "media");
        MySharedPreferences.writeBoolean(app(), "AlarmProfileStates", true);
        MySharedPreferences.writeString(app(), "AlarmHour", "05");
        MySharedPreferences.writeString(app(), "AlarmMinute", "20");
        MySharedPreferences.writeString(app(), "AlarmLabel", "Profile");
        AlarmsActivity main = startLater(true, true);

        AddAlarmActivity add = openAdd(main);
        assertEquals("05", ((TextView) add.findViewById(R.id.AlarmTimeHour)).getText().toString());
        assertEquals("Profile", ((TextView) add.findViewById(R.id.AlarmLabelTXT)).getText().toString());
        add.findViewById(R.id.AlarmSelectRing).performClick();
        Intent ringPick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(android.media.RingtoneManager.ACTION_RINGTONE_PICKER, ringPick.getAction());
        shadowOf(add).receiveResult(ringPick, android.app.Activity.RESULT_OK, new Intent().putExtra(
                android.media.RingtoneManager.EXTRA_RINGTONE_PICKED_URI, android.net.Uri.parse("content://media/internal/audio/media/7")));
        add.findViewById(R.id.AlarmSelRingDurLay).performClick();
        android.app.Dialog quick = dialog();
        ((EditText) quick.findViewById(R.id.TimerHours)).setText("0");
        ((EditText) quick.findViewById(R.id.TimerMin)).setText("2");
        ((EditText) quick.findViewById(R.id.TimerSec)).setText("30");
        quick.findViewById(R.id.SaveBtn).performClick();
        add.findViewById(R.id.AlarmModeSel).performClick();
        // Mode entry 2 is stored as 2 and also turns vibrate on.
        pick(dialog(), 2);
        assertTrue(((android.widget.CheckedTextView) add.findViewById(R.id.AlarmVibrate)).isChecked());
        assertEquals("0|content://media/internal/audio/media/7|150000|2", soundOf(add));

        add = openAdd(main);
        add.findViewById(R.id.AlarmSelectRingType).performClick();
        pick(dialog(), 1);
        android.net.Uri song = android.net.Uri.parse("content://media/external/audio/media/9");
        // Registers a 60000 ms duration with no preparation delay for the song URI, so
        // ShadowMediaPlayer can report it when the screen loads that file.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(app(), song),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        add.findViewById(R.id.AlarmSelectRing).performClick();
        Intent musicPick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(musicPick, android.app.Activity.RESULT_OK,
                new Intent().setData(song));
        assertTrue(soundOf(add).startsWith("1|content://media/external/audio/media/9|"));

        add = openAdd(main);
        add.findViewById(R.id.AlarmSelectRingType).performClick();
        // Ring type entry 3 lists the playlists from Media. Entry 0 is the "Morning" row, and its
        // _id 42 appears in the stored path "0 42".
        pick(dialog(), 3);
        add.findViewById(R.id.AlarmSelectRing).performClick();
        pick(dialog(), 0);
        assertEquals("Morning", ((TextView) add.findViewById(R.id.AlarmSelectRing)).getText().toString());
        assertTrue(soundOf(add).startsWith("3|0 42|"));
    }
}
