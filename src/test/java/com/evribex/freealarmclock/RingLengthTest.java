/*
 * Robolectric tests that an alarm rings for the length its screens show, whether the length comes
 * from the add screen, from editing or from a first-run alarm. editAnAlarmAddedWithALengthOf goes
 * from the main screen to AddAlarmActivity through the started intent, sets a time two minutes
 * ahead and a length in hours and minutes, saves, then taps the row to open AlarmModifyActivity.
 * ringsFor fires the scheduled alarm and then the ring screen it schedules, and checks that
 * AlarmDisplay is still open two seconds before the length and closed one second after it.
 */
package com.evribex.freealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ring length: an alarm rings for the length its screens show, whichever way it was made.
 */
@RunWith(RobolectricTestRunner.class)
public class RingLengthTest {

    /**
     * Its shadow holds the alarms the app schedules, which ringsFor fires in order.
     */
    private final AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);

    @Test
    public void anAddedAlarmOpensInTheEditScreenWithItsLengthAndRingsIt() {
        AlarmModifyActivity modify = editAnAlarmAddedWithALengthOf("", "20");
        String[] lengths = modify.getResources().getStringArray(R.array.AlarmDuration);
        // Twenty minutes is expected to show entry 19 of the zero-based AlarmDuration array.
        assertEquals(lengths[19], ((TextView) modify.findViewById(R.id.AlarmSelectRingDuration)).getText().toString());
        modify.findViewById(R.id.btnAddAlarm).performClick();
        settle();
        ringsFor(Duration.ofMinutes(20));
    }

    @Test
    public void aLengthPastTheEditListIsCappedAtItsLastEntry() {
        AlarmModifyActivity modify = editAnAlarmAddedWithALengthOf("1", "30");
        String[] lengths = modify.getResources().getStringArray(R.array.AlarmDuration);
        // One hour thirty is 90 minutes, yet the edit screen is expected to show entry 59.
        assertEquals(lengths[59], ((TextView) modify.findViewById(R.id.AlarmSelectRingDuration)).getText().toString());
        modify.findViewById(R.id.btnAddAlarm).performClick();
        settle();
        // 3600000 ms is 60 minutes, not the 90 entered, so saving from the edit screen stores the
        // length of the entry shown.
        assertEquals("3600000", DatabaseUtils.stringForQuery(new DatabaseHelper(modify).getReadableDatabase(),
                "SELECT AlarmDuration FROM Alarms", null));
    }

    /** Adds an alarm two minutes ahead with the given ring length, then taps its row. */
    private AlarmModifyActivity editAnAlarmAddedWithALengthOf(String hours, String minutes) {
        // AppFirstRun is cleared so the new alarm is the only row, at position 0;
        // aFirstRunAlarmRingsForFiveMinutes leaves it set and uses position 1.
        MySharedPreferences.writeBoolean(RuntimeEnvironment.getApplication(), "AppFirstRun", false);
        AlarmsActivity main = Robolectric.buildActivity(AlarmsActivity.class).setup().get();
        main.findViewById(R.id.btnAddAlarm).performClick();
        AddAlarmActivity add = Robolectric.buildActivity(AddAlarmActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Calendar at = Calendar.getInstance();
        // Two minutes ahead keeps the alarm in the future; near midnight the hour wraps to the
        // next day.
        at.add(Calendar.MINUTE, 2);
        add.findViewById(R.id.AlarmTimeLayout).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.AlarmSelRingDurLay).performClick();
        Dialog length = ShadowDialog.getLatestDialog();
        ((EditText) length.findViewById(R.id.TimerHours)).setText(hours);
        ((EditText) length.findViewById(R.id.TimerMin)).setText(minutes);
        length.findViewById(R.id.SaveBtn).performClick();
        add.findViewById(R.id.btnAddAlarm).performClick();
        settle();

        // Drops anything started since the add screen was opened, so the next started activity
        // read is the one the row tap starts.
        shadowOf(main).clearNextStartedActivities();
        AlarmsActivity.AlarmsAdapter.getView(0, null, (ListView) main.findViewById(R.id.ListAlarms))
                .findViewById(R.id.AlarmItemsLayout).performClick();
        return Robolectric.buildActivity(AlarmModifyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aFirstRunAlarmRingsForFiveMinutes() {
        AlarmsActivity main = Robolectric.buildActivity(AlarmsActivity.class).setup().get();
        settle();
        // Taps the AlarmActivate control of the second row to arm that alarm.
        AlarmsActivity.AlarmsAdapter.getView(1, null, (ListView) main.findViewById(R.id.ListAlarms))
                .findViewById(R.id.AlarmActivate).performClick();
        settle();
        ringsFor(Duration.ofMinutes(5));
    }

    /** Lets the armed alarm go off, opens the ring screen it starts and watches it time out. */
    private void ringsFor(Duration length) {
        // The first fire only schedules the ring screen; the settle lets that work run before the
        // queue is cleared.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The second fire is the one that starts AlarmDisplay, so its intent is the only started
        // activity left to read.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AlarmDisplay display = Robolectric.buildActivity(AlarmDisplay.class, ring).setup().get();
        // For 20 minutes this idles to 19:58, then to 20:01; the screen must be open at the first
        // point and finishing at the second.
        shadowOf(Looper.getMainLooper()).idleFor(length.minusSeconds(2));
        assertFalse(display.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(display.isFinishing());
    }

    private static void settle() {
        // 100 ms of simulated time runs posted work without getting near any ring length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
