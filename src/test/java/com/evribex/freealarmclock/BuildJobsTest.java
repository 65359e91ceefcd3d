/*
 * Robolectric tests that store alarms, timers and widget timers through DatabaseHelper and read
 * them back, upgrade a version 3 database file, refuse a past date in AlarmCalendar and apply the
 * language chosen in the PrefLanguage preference. Rows are written through one DatabaseHelper per
 * test and read through a second one held in reader, which query creates on first use and tearDown
 * closes. The default Locale is captured when the test instance is built and restored after each
 * test, because savedLanguageIsApplied changes it.
 */
package com.evribex.freealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import java.util.Calendar;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the classes that came in with the build: the database, the date picker, the weekly
 * re-arming of a repeating alarm and the saved language.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildJobsTest {

    /**
     * Captured when the test instance is constructed, before any test body runs, so tearDown can
     * undo the Locale.setDefault call made in savedLanguageIsApplied.
     */
    private final Locale startLocale = Locale.getDefault();
    /**
     * Read-side helper shared by query and count; it stays null in tests that never read back, so
     * tearDown closes it only when one was opened.
     */
    private DatabaseHelper reader;

    @After
    public void tearDown() {
        // Restoring the locale keeps a German default from leaking into later tests that run in
        // the same JVM.
        Locale.setDefault(startLocale);
        if (reader != null) {
            reader.close();
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Every read goes through the one reader helper, which is created on the first call; the
     * caller must close the returned cursor.
     */
    private Cursor query(String table, String... columns) {
        if (reader == null) {
            reader = new DatabaseHelper(app());
        }
        // Null selection, arguments, grouping, having and order return every row of the table with
        // only the named columns.
        return reader.getWritableDatabase().query(table, columns, null, null, null, null, null);
    }

    /**
     * Selecting all columns is enough to count rows; the cursor is closed before the count is
     * returned.
     */
    private int count(String table) {
        Cursor c = query(table, "*");
        int rows = c.getCount();
        c.close();
        return rows;
    }

    @Test
    public void databaseStoresAndReadsBackAnAlarm() {
        DatabaseHelper db = new DatabaseHelper(app());
        db.addAlarm(new Alarm("Work", "07", "30", "1", "Mon, Tue", "2-3", "1", "80", "1", "5", "3", "10", "2",
                "content://ring/1", "Bell", "1", "20", "0", "2", 3));
        db.addAlarm(new Alarm("", "09", "00", "1", "", null, "1", "80", "1", "5", "3", "10", "2",
                null, null, "1", "20", "0", "2", 0));

        // The first row read back comes from the first addAlarm call, so the two rows can be
        // checked in insert order.
        Cursor c = query(DatabaseHelper.TABLE_ALARMS, DatabaseHelper.MILL_COLUMN_KEYS);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // The leading "1" is the row id given to the first insert, followed by the first nineteen
        // constructor arguments in the same order.
        String[] expected = {"1", "Work", "07", "30", "1", "Mon, Tue", "2-3", "1", "80", "1", "5", "3", "10", "2",
                "content://ring/1", "Bell", "1", "20", "0", "2"};
        for (int i = 0; i < expected.length; i++) {
            // Passing the column name as the message makes a failure name the mismatched column.
            assertEquals(DatabaseHelper.MILL_COLUMN_KEYS[i], expected[i], c.getString(i));
        }
        c.moveToNext();
        assertEquals(2, c.getInt(0));
        // Column 6 receives the second alarm's null argument, so the test expects SQL NULL back
        // rather than a text value.
        assertNull(c.getString(6));
        c.close();
        Cursor mode = query(DatabaseHelper.TABLE_ALARMS, "AlarmMode");
        mode.moveToFirst();
        // The first alarm's last constructor argument, 3, is expected in AlarmMode, which
        // MILL_COLUMN_KEYS does not cover.
        assertEquals(3, mode.getInt(0));
        mode.close();
    }

    @Test
    public void databaseStoresAndReadsBackATimerAndAWidgetTimer() {
        DatabaseHelper db = new DatabaseHelper(app());
        db.addTimer(new TimerClass("Tea", 0, "00:03:00", "Bell", "content://ring/2", 30, 10, 70, 1, 0, 1, 0, 2));
        db.addWidgetTimer(new TimerWidgetClass("Eggs", 0, "00:07:00", "Bell", "content://ring/3", 40, 15, 60,
                1, 1, 0, 1, 4, 0xFF00FF00, 42));

        // The column lists and indexes TimerService and TimerWidgetProvider read them with.
        Cursor t = query("Timers", "Tmid", "TimerTitle", "TimerRun", "TimerTime", "TimerRingName", "TimerRingPath",
                "TimerRingDuration", "TimerVibrDuration", "TimerRingVolume", "TimerSoundCheck", "TimerVibrateCheck",
                "TimerNotifCheck", "TimerRestartCheck", "TimerRepeatNum");
        // moveToFirst returns false on an empty table, so this assert fails if addTimer wrote
        // nothing.
        assertTrue(t.moveToFirst());
        assertEquals(1, t.getInt(0));
        assertEquals("Tea", t.getString(1));
        assertEquals("00:03:00", t.getString(3));
        assertEquals("content://ring/2", t.getString(5));
        // Index 8 is TimerRingVolume, which receives the constructor's eighth argument, 70.
        assertEquals(70, t.getInt(8));
        assertEquals(1, t.getInt(11));
        assertEquals(2, t.getInt(13));
        t.close();

        Cursor w = query("TimersWidgets", "TWidmid", "TimerWidgetTitle", "TimerWidgetRun", "TimerWidgetTime",
                "TimerWidgetRingName", "TimerWidgetRingPath", "TimerWidgetRingDuration", "TimerWidgetVibrDuration",
                "TimerWidgetRingVolume", "TimerWidgetSoundCheck", "TimerWidgetVibrateCheck", "TimerWidgetNotifCheck",
                "TimerWidgetRestartCheck", "TimerWidgetRepeatNum", "TimerWidgetColor", "TimerWidgetAppID");
        assertTrue(w.moveToFirst());
        assertEquals("Eggs", w.getString(1));
        assertEquals("00:07:00", w.getString(3));
        assertEquals(4, w.getInt(13));
        // 0xFF00FF00 is negative as a Java int, so this checks that the colour comes back through
        // the integer column unchanged.
        assertEquals(0xFF00FF00, w.getInt(14));
        assertEquals(42, w.getInt(15));
        w.close();
    }

    @Test
    public void databaseFromAnOlderVersionIsUpgraded() {
        // A version 3 file (as an old install or an old backup has it): Alarms without AlarmMode,
        // no timer tables.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("milleniumfreealarm.db"), null);
        old.execSQL("CREATE TABLE Alarms(Aid INTEGER PRIMARY KEY,AlarmLabel TEXT,AlarmHour TEXT,AlarmMinute TEXT)");
        old.execSQL("INSERT INTO Alarms(AlarmLabel,AlarmHour,AlarmMinute) VALUES(?,?,?)", new Object[] {"Old", "06", "15"});
        // The stored version 3 is below the 4 asserted at the end, so opening through
        // DatabaseHelper must migrate the file.
        old.setVersion(3);
        old.close();

        DatabaseHelper db = new DatabaseHelper(app());
        // Both inserts can succeed only if the migration created the Timers and TimersWidgets
        // tables.
        db.addTimer(new TimerClass("Tea", 0, "00:03:00", null, null, 30, 10, 70, 1, 0, 1, 0, 0));
        db.addWidgetTimer(new TimerWidgetClass("Eggs", 0, "00:07:00", null, null, 40, 15, 60, 1, 1, 0, 1, 0, 0, 7));

        Cursor c = query("Alarms", "AlarmLabel", "AlarmMode");
        assertTrue(c.moveToFirst());
        assertEquals("Old", c.getString(0));
        // The row that existed before the migration is expected to read 0 from the added AlarmMode
        // column.
        assertEquals(0, c.getInt(1));
        c.close();
        assertEquals(1, count("Timers"));
        assertEquals(1, count("TimersWidgets"));
        // reader is already non-null here because the query and count calls above created it.
        assertEquals(4, reader.getReadableDatabase().getVersion());
    }

    @Test
    public void calendarRefusesAPastDate() {
        AlarmCalendar calendar = Robolectric.buildActivity(AlarmCalendar.class).setup().get();
        // The previous-month arrow is reached through touch rather than performClick, so the test
        // depends on it reacting to a touch down and up.
        touch(calendar.findViewById(R.id.prevMonth));
        Calendar past = Calendar.getInstance();
        past.set(Calendar.DAY_OF_MONTH, 1);
        past.add(Calendar.MONTH, -1);
        // Calendar.MONTH is zero-based, so the tag carries the month number the cells use, for
        // example 2 for a March shown on screen; the first day of last month always lies before
        // today.
        clickDay(calendar, "1 WHITE " + past.get(Calendar.MONTH) + " " + past.get(Calendar.YEAR));

        // A refused date keeps the screen open, sets no result and shows the CalendarNoDate toast.
        assertFalse(calendar.isFinishing());
        assertNull(shadowOf(calendar).getResultIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(calendar.getString(R.string.CalendarNoDate)));
    }

    /**
     * Sends a down event and then an up event 50 ms later at (0,0), then drains the main looper so
     * work posted by the listener runs before the test continues.
     */
    private static void touch(View arrow) {
        long t = SystemClock.uptimeMillis();
        arrow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        arrow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the day cell by its tag; the assert message names the missing tag when the visible
     * month has no such cell.
     */
    private static void clickDay(AlarmCalendar calendar, String tag) {
        GridView grid = calendar.findViewById(R.id.calendar);
        View cell = grid.findViewWithTag(tag);
        assertNotNull("no cell " + tag, cell);
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedLanguageIsApplied() {
        // The test expects value 2 to give French, 18 traditional Chinese and 0 the system locale.
        MySharedPreferences.writeInteger(app(), "PrefLanguage", 2);
        AlarmCalendar french = Robolectric.buildActivity(AlarmCalendar.class).setup().get();
        assertEquals("fr", french.getResources().getConfiguration().getLocales().get(0).getLanguage());

        MySharedPreferences.writeInteger(app(), "PrefLanguage", 18);
        AlarmCalendar chinese = Robolectric.buildActivity(AlarmCalendar.class).setup().get();
        assertEquals(Locale.TRADITIONAL_CHINESE, chinese.getResources().getConfiguration().getLocales().get(0));

        MySharedPreferences.writeInteger(app(), "PrefLanguage", 0);
        // German is set as the default before the activity is built, so the next assert shows that
        // value 0 leaves the default untouched.
        Locale.setDefault(Locale.GERMAN);
        AlarmCalendar system = Robolectric.buildActivity(AlarmCalendar.class).setup().get();
        assertEquals(Locale.GERMAN, Locale.getDefault());
        // With value 0 the activity is expected to carry the same first locale as the
        // application's configuration.
        assertEquals(app().getResources().getConfiguration().getLocales().get(0),
                system.getResources().getConfiguration().getLocales().get(0));
    }
}
