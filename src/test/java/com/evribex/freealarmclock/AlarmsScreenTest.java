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
import android.widget.ListView;
import android.widget.SeekBar;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmsScreenTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlarmsActivity start() throws Exception {
        AlarmsActivity a = Robolectric.buildActivity(AlarmsActivity.class).setup().get();
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(5);
        }
        return a;
    }

    private static android.app.Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void press(android.app.Dialog d, int button) {
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(button)
                : ((android.support.v7.app.AlertDialog) d).getButton(button)).performClick();
        idle();
    }

    private static void pick(android.app.Dialog d, int item) {
        ListView list = d instanceof AlertDialog ? ((AlertDialog) d).getListView()
                : ((android.support.v7.app.AlertDialog) d).getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle();
    }

    private static String[] row(String where, String... args) {
        Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT Aid, AlarmLabel, AlarmHour, AlarmMinute, AlarmDays, AlarmDaysNum, AlarmState,"
                        + " AlarmVolume, AlarmSnoozeTime, AlarmStopMode, AlarmCalcDifficulty, AlarmVibrateCheck,"
                        + " AlarmPrgressVolCheck FROM Alarms WHERE " + where, args);
        if (!c.moveToFirst()) return null;
        String[] r = new String[c.getColumnCount()];
        for (int i = 0; i < r.length; i++) r[i] = c.getString(i);
        c.close();
        return r;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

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
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals(at.getTimeInMillis() / 1000, next.triggerAtTime / 1000);

        assertEquals(4, AlarmsActivity.AlarmsArrayList.size());
        assertTrue(add.isFinishing());
    }
}
