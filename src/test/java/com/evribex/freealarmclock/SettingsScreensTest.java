/*
 * Drives the settings screen and the screens reached from it through their real views and dialogs,
 * then checks what lands in MySharedPreferences, the Alarms table, the main screen and the intents
 * each screen starts. One AlarmsActivity controller, built on first use by openFromMain and held
 * in the main field, is shared within a test. Helpers tap its buttons, take the intent it started
 * and build that screen from it, then return through backToMain, or through mainRestarted when a
 * change needs a rebuild. The static AlarmActivityData flags and the default Locale are
 * process-wide, so the flags are cleared before and after each test and the Locale is put back
 * afterwards. Work done on background threads is awaited by polling the main looper with 5 ms
 * sleeps, for at most 400 rounds.
 */
package com.evribex.freealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.time.Duration;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The settings screen and the screens reached from it or from the main screen: backup, default
 * alarm profile, night mode and the users guide. Each screen is opened from the main screen and
 * used through its own views and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreensTest {

    /**
     * JUnit makes a new instance for each test, so this starts null every time and is built by the
     * first openFromMain call.
     */
    private ActivityController<AlarmsActivity> main;
    /**
     * The default Locale as it stood before the test; restoreLocale writes it back so a language
     * picked in one test does not change the next.
     */
    private Locale locale;

    @Before
    public void keepLocale() {
        locale = Locale.getDefault();
        // Clearing here as well as in restoreLocale keeps a flag raised by anything run earlier in
        // the same process from reaching this test.
        clearFlags();
    }

    @After
    public void restoreLocale() {
        clearFlags();
        Locale.setDefault(locale);
    }

    /** The main screen's static flags outlive a test; a flag left raised would rebuild the next one. */
    private static void clearFlags() {
        AlarmsActivity.AlarmActivityData.LanguageChanged = 0;
        AlarmsActivity.AlarmActivityData.ThemeChanged = 0;
        AlarmsActivity.AlarmActivityData.BackgroundChanged = 0;
        AlarmsActivity.AlarmActivityData.ButtonsChange = 0;
        AlarmsActivity.AlarmActivityData.UpdateDays = 0;
    }

    // ------------------------------------------------------------------ helpers

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the tasks queued on the main looper that are due now, without moving the looper's
     * clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen (first time only), taps one of its buttons and opens what it starts. */
    private <T extends Activity> ActivityController<T> openFromMain(int button, Class<T> screen) {
        // Only the first call builds and idles the main screen; later calls in the same test reuse
        // it, so it must already be back in front (through backToMain or mainRestarted) before
        // another button is tapped.
        if (main == null) {
            main = Robolectric.buildActivity(AlarmsActivity.class).setup();
            idle();
        }
        main.get().findViewById(button).performClick();
        // Pausing and stopping the main screen mirrors it going into the background while the new
        // screen comes to the front.
        main.pause().stop();
        return next(main.get(), screen);
    }

    private ActivityController<PreferencesActivity> openSettings() {
        return openFromMain(R.id.AppParameters, PreferencesActivity.class);
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so the next call sees the
        // following start, or null.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The target is built from the started intent itself, so any extras the caller put on it
        // reach the new screen.
        return Robolectric.buildActivity(screen, started).setup();
    }

    /** Leaves a screen for the main screen, which comes back without rebuilding itself. */
    private void backToMain(ActivityController<?> screen) {
        // The left screen is destroyed; the main screen only runs onRestart, onStart and onResume,
        // not onCreate, so it keeps its views and its controller.
        screen.pause().stop().destroy();
        main.restart().resume();
        idle();
    }

    /**
     * Back on the main screen after a change that needs a rebuild: it asks for its restart
     * (RestartsHandler message 0, which relaunches it and ends the process on a device). The test
     * takes that message off and stands in for the new process by starting the main screen afresh.
     */
    private AlarmsActivity mainRestarted() throws InterruptedException {
        // onRestart and onStart run here; the restart request is then waited for on the looper
        // rather than assumed to be queued at once.
        main.restart();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each round runs one queued task, or sleeps 5 ms when the looper is idle so work on
        // another thread can post its result; 400 rounds cap the sleeping at about two seconds.
        for (int i = 0; i < 400 && !main.get().RestartsHandler.hasMessages(0); i++) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        assertTrue("the main screen did not ask for its restart", main.get().RestartsHandler.hasMessages(0));
        main.get().RestartsHandler.removeMessages(0);
        // The new main screen is built from the intent the first one was launched with, so it
        // starts the way the first launch did.
        return Robolectric.buildActivity(AlarmsActivity.class, main.getIntent()).setup().get();
    }

    /** The settings screen reloads itself from a background thread; waits for that relaunch. */
    private static Intent relaunchOf(Activity screen) throws InterruptedException {
        // Each round idles first, so a relaunch posted back to the main thread runs, and then
        // checks for a started activity; about two seconds of sleeping in all before the error is
        // thrown.
        for (int i = 0; i < 400; i++) {
            idle();
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(5);
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " did not reload itself");
    }

    private static ActivityController<PreferencesActivity> reloaded(ActivityController<PreferencesActivity> prefs)
            throws InterruptedException {
        // Only the new screen is built here; the old controller stays alive, and a caller that
        // keeps using the main screen destroys it itself.
        return Robolectric.buildActivity(PreferencesActivity.class, relaunchOf(prefs.get())).setup();
    }

    private static String startedClass(Activity from) {
        // This consumes the next started intent and throws a NullPointerException if nothing was
        // started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static KeyEvent key(int code) {
        // A down event with repeat count 0, passed directly to onKeyDown rather than dispatched
        // through the window.
        return new KeyEvent(KeyEvent.ACTION_DOWN, code);
    }

    private static Dialog dialog() {
        // The most recently shown dialog in the whole process, so each call must come right after
        // the action that opens the wanted dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int which) {
        // Screens show both support-library and framework AlertDialogs; any other Dialog subclass
        // fails the cast with a ClassCastException.
        View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }

    private static void pick(Dialog list, int item) {
        // Handles only support-library AlertDialogs; the click goes to the list's item listener as
        // a user tap would.
        shadowOf(((AlertDialog) list).getListView()).performItemClick(item);
        idle();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static int readInteger(String key) {
        // -1 as the default makes a missing key read -1, which never matches a real list position
        // such as 0.
        return MySharedPreferences.readInteger(app(), key, -1);
    }

    private static int resourceIn(int array, int index) {
        // getResourceId yields 0 when the array entry at that index is not a resource reference;
        // the TypedArray must be recycled after use.
        android.content.res.TypedArray ids = app().getResources().obtainTypedArray(array);
        int id = ids.getResourceId(index, 0);
        ids.recycle();
        return id;
    }

    private static int backgroundOf(View view) {
        // Compares by the resource id the background drawable was loaded from, not by its pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void setAlarmDays(int aid, String daysNum, String days, String difficulty) {
        DatabaseHelper helper = new DatabaseHelper(app());
        // Only these three columns change; an Aid with no row updates nothing and raises no error.
        ContentValues values = new ContentValues();
        values.put("AlarmDaysNum", daysNum);
        values.put("AlarmDays", days);
        values.put("AlarmCalcDifficulty", difficulty);
        helper.getWritableDatabase().update("Alarms", values, "Aid=?", new String[] {String.valueOf(aid)});
        helper.close();
    }

    private static String alarmDays(int aid) {
        DatabaseHelper helper = new DatabaseHelper(app());
        Cursor cursor = helper.getReadableDatabase().rawQuery("select AlarmDays from Alarms where Aid=?",
                new String[] {String.valueOf(aid)});
        // With no matching row moveToFirst returns false and getString then throws, so callers
        // must pass an existing Aid.
        cursor.moveToFirst();
        String days = cursor.getString(0);
        cursor.close();
        helper.close();
        return days;
    }

    private static void deleteAlarm(int aid) {
        DatabaseHelper helper = new DatabaseHelper(app());
        // Alarm 2 is the row the tests remove; restoring a backup is then expected to bring the
        // count from 2 back to 3.
        helper.getWritableDatabase().delete("Alarms", "Aid=?", new String[] {String.valueOf(aid)});
        helper.close();
    }

    /** Row `position` of the main screen's alarm list, as its adapter draws it. */
    private static View listRow(AlarmsActivity screen, int position) {
        ListView list = screen.findViewById(R.id.ListAlarms);
        // A null convertView makes the adapter inflate a fresh row, which is what the list would
        // draw for that position.
        return list.getAdapter().getView(position, null, list);
    }

    // ------------------------------------------------------------------ settings screen

    @Test
    public void languageReloadsSettingsAndRestartsMainScreenInIt() throws Exception {
        ActivityController<PreferencesActivity> prefs = openSettings();
        prefs.get().findViewById(R.id.LayoutSelLanguage).performClick();
        // Selecting a language item saves its position and reloads the settings screen from a
        // background thread.
        pick(dialog(), 2); // French

        // The preference holds the list position (2), not a language code.
        assertEquals(2, readInteger("PrefLanguage"));
        // The reloaded screen is a new PreferencesActivity built from the relaunch intent, and its
        // resources must already carry the French locale.
        PreferencesActivity french = reloaded(prefs).get();
        assertEquals("fr", french.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("French", text(french.findViewById(R.id.LanguagePref)));

        // The rebuilt main screen must also come up in French, showing the choice outlives the
        // process restart.
        AlarmsActivity restarted = mainRestarted();
        assertEquals("fr", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void galleryBackgroundAndWallpaperShowOnMainScreen() throws Exception {
        ActivityController<PreferencesActivity> prefs = openSettings();
        Gallery gallery = prefs.get().findViewById(R.id.gallery);
        // performItemClick takes the view (null here), the position and the row id; position 5 is
        // stored as the BackGround preference.
        gallery.performItemClick(null, 5, 5);
        assertEquals(5, readInteger("BackGround"));
        backToMain(prefs);
        // Returning to the main screen without a rebuild still updates it: its layout background
        // is the BackgroundColor array entry at the same index, 5.
        assertEquals(resourceIn(R.array.BackgroundColor, 5), backgroundOf(main.get().findViewById(R.id.LayoutAlarms)));

        prefs = openSettings();
        gallery = prefs.get().findViewById(R.id.gallery);
        // With N adapter entries, index N - 1 is the wallpaper choice; every lower index maps to a
        // colour resource.
        int wallpaper = gallery.getAdapter().getCount() - 1; // the last entry stands for the wallpaper
        gallery.performItemClick(null, wallpaper, wallpaper);
        assertEquals(wallpaper, readInteger("BackGround"));
        backToMain(prefs);
        // For the wallpaper the alarm layout does not take an array colour; instead the slider
        // layout gets the SemiTransparent2 overlay.
        assertEquals(R.color.SemiTransparent2, backgroundOf(main.get().findViewById(R.id.SliderLayout)));
    }

    @Test
    public void buttonStyleIsSavedAndUsedByMainScreenDialogs() throws Exception {
        ActivityController<PreferencesActivity> prefs = openSettings();
        // Ticking the custom button background saves ButtonsBackgroundCheck at once and triggers a
        // reload of the settings screen.
        prefs.get().findViewById(R.id.BGApearanceBtns).performClick();
        assertTrue(MySharedPreferences.readBoolean(app(), "ButtonsBackgroundCheck", false));

        // The reloaded screen shows the style chooser row, hidden while the option is off.
        ActivityController<PreferencesActivity> again = reloaded(prefs);
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.BtnsApearanceBtnsLay).getVisibility());
        again.get().findViewById(R.id.NextBtnAppearanceBtn).performClick(); // from the last style round to the first
        assertEquals(0, readInteger("ButtonsBg"));

        // Two settings screens are alive now, the original and its reload, so both are torn down
        // before going back.
        prefs.pause().stop().destroy();
        backToMain(again);
        main.get().findViewById(R.id.TimerTime1).performClick();
        // Tapping the first timer time on the main screen opens a dialog; its label button uses
        // buttons_click, the drawable of style 0.
        assertEquals(R.drawable.buttons_click, backgroundOf(dialog().findViewById(R.id.TimerLabelSel)));
    }

    @Test
    public void coloursFontsAndSizesAreSavedAndMainScreenRebuildsWithThem() throws Exception {
        ActivityController<PreferencesActivity> prefs = openSettings();
        prefs.get().findViewById(R.id.TextColorSelect).performClick();
        // Each Next button in the colour dialog moves its setting one step along its list and
        // saves the new index only when the dialog is confirmed.
        Dialog colours = dialog();
        colours.findViewById(R.id.NextTitlesColor).performClick();
        colours.findViewById(R.id.NextTextColor).performClick();
        for (int i = 0; i < 4; i++) {
            colours.findViewById(R.id.NextTextFont).performClick(); // to the first font file
        }
        colours.findViewById(R.id.NextTextSize).performClick();

        colours.findViewById(R.id.FABsColorSelect).performClick();
        Dialog picker = dialog();
        idle();
        // The hue bar of the colour picker dialog that the FAB colour entry opens.
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // A down event at x 1, halfway up the bar, with down and event times 0 and no meta state;
        // touching the bar moves the picked hue so the colour differs from its start.
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 2f, 0));
        press(picker, DialogInterface.BUTTON_POSITIVE);
        // The constant is both the default passed to readInteger and the value compared against,
        // so the test passes only if a different colour was stored.
        assertNotEquals(0xff3785c1, MySharedPreferences.readInteger(app(), "FabsColor", 0xff3785c1));

        // Confirming stores all four indexes together, read back just below.
        press(colours, DialogInterface.BUTTON_POSITIVE);
        assertEquals(35, readInteger("TitlesColor"));
        assertEquals(1, readInteger("TextColor"));
        assertEquals(4, readInteger("TextFont"));
        assertEquals(4, readInteger("TextSize"));
        relaunchOf(prefs.get()); // a new size reloads the settings screen

        AlarmsActivity rebuilt = mainRestarted();
        TextView nextAlarm = rebuilt.findViewById(R.id.NextAlarmDisplay);
        // Text colour index 1 maps to the TextColor1 resource, which the rebuilt main screen
        // applies to its next-alarm line.
        assertEquals(app().getColor(R.color.TextColor1), nextAlarm.getCurrentTextColor());
    }

    @Test
    public void displayTogglesAreSavedAndMainScreenShowsTheTimeFormat() throws Exception {
        PreferencesActivity prefs = openSettings().get();
        prefs.findViewById(R.id.MoreParamsSelect).performClick();
        Dialog more = dialog();
        // toggles and keys are parallel arrays: the view at index i writes the boolean preference
        // named at index i.
        int[] toggles = {R.id.ApplyhFormat, R.id.FullScreen, R.id.StartAnim, R.id.SpeakersSound, R.id.ShowNextAlarm,
                R.id.TimeNotif, R.id.ShowAlarmNotif, R.id.KeepActivity, R.id.ApplyToAlarms, R.id.BigButtons,
                R.id.EditButton, R.id.DismissButton, R.id.ApplyBg, R.id.ApplyBootNotif, R.id.ApplyShowHelp,
                R.id.ApplyShowDelete, R.id.ApplyKeepOn, R.id.ApplyShowBattery, R.id.DefaultTimeSelector,
                R.id.ApplySayTime};
        String[] keys = {"TimeFormat", "FullScreenState", "StartAnimCheckState", "SpeakersSound", "NotifyNextAlarm",
                "TimeNotification", "AlarmNotif", "KeepActivityCheckState", "ApplyColorToAlarmsState", "BiggerButtons",
                "ShowEditAlarm", "ShowDismissAlarm", "ApplyBGdState", "ShowBootNotif", "ShowHelpState",
                "ShowDeleteButton", "KeepOnState", "ShowBatteryState", "TimePickerState", "SpeakTimeNight"};
        // Each click flips both the checked state and the stored value; reading with the old state
        // as default makes a missing key fail the assertion.
        for (int i = 0; i < toggles.length; i++) {
            CheckedTextView toggle = more.findViewById(toggles[i]);
            boolean was = toggle.isChecked();
            toggle.performClick();
            assertEquals(keys[i], !was, toggle.isChecked());
            assertEquals(keys[i], !was, MySharedPreferences.readBoolean(app(), keys[i], was));
        }
        // Turning the dismiss button on or off also stores ShowLockIcon as true, so the lock icon
        // takes that place.
        assertTrue("the lock icon takes the dismiss button's place",
                MySharedPreferences.readBoolean(app(), "ShowLockIcon", false));
        // The full-screen toggle is applied to the open settings window at once, not only after a
        // restart.
        assertTrue((prefs.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The next-alarm toggle leaves NextAlarmUpdate at 1 for the main screen to act on.
        assertEquals(1, AlarmsActivity.AlarmActivityData.NextAlarmUpdate);

        AlarmsActivity rebuilt = mainRestarted(); // 24-hour time: the 07:00 alarm shows no AM/PM
        assertTrue(MySharedPreferences.readBoolean(app(), "TimeFormat", false));
        // Row 0 is the first alarm the database lists; its AM/PM field is empty once 24-hour time
        // is on.
        assertEquals("", text(listRow(rebuilt, 0).findViewById(R.id.AlarmTimeFormat)));
    }

    @Test
    public void alarmIntensityIsSaved() {
        PreferencesActivity prefs = openSettings().get();
        prefs.findViewById(R.id.AlarmIntensity).performClick();
        Dialog intensity = dialog();
        // Position 3 of the intensity list is stored as the index and shown on the button as its
        // label, "40 seconds".
        shadowOf((ListView) intensity.findViewById(R.id.AlarmIntensitylist)).performItemClick(3);
        idle();
        assertEquals(3, readInteger("AlarmIntensityPosition"));
        assertEquals("40 seconds", text(prefs.findViewById(R.id.AlarmIntensity)));

        prefs.findViewById(R.id.AlarmIntensity).performClick(); // a rise time of its own
        intensity = dialog();
        ((CheckBox) intensity.findViewById(R.id.AlarmCustomIntCheck)).setChecked(true);
        intensity.findViewById(R.id.LayAlarmIntensity).performClick();
        TimePickerDialog time = (TimePickerDialog) dialog();
        // The picker's hour and minute fields are read as minutes and seconds: 2 and 30 are saved
        // as the zero-padded strings "02" and "30".
        time.updateTime(2, 30);
        press(time, DialogInterface.BUTTON_POSITIVE);
        // Closing with the negative button still leaves the custom rise time stored, as the
        // assertions below require.
        press(intensity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(MySharedPreferences.readBoolean(app(), "AdvancedIntensityState", false));
        assertEquals("02", MySharedPreferences.readString(app(), "AdvancedIntensityMin", null));
        assertEquals("30", MySharedPreferences.readString(app(), "AdvancedIntensitySec", null));
        assertTrue(text(prefs.findViewById(R.id.AlarmIntensity)).startsWith("02"));
    }

    @Test
    public void weatherLocationIsSaved() {
        PreferencesActivity prefs = openSettings().get();
        prefs.findViewById(R.id.AlarmWeatherLocatSelect).performClick();
        Dialog weather = dialog();
        ((EditText) weather.findViewById(R.id.AlarmLabel)).setText("Berlin");
        press(weather, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Berlin", MySharedPreferences.readString(app(), "WeatherLocation", null));
        // The entered name replaces the row's label on the settings screen as well as being saved.
        assertEquals("Berlin", text(prefs.findViewById(R.id.AlarmWeatherLocatSelect)));
    }

    @Test
    public void advancedAlarmOptionsAreSaved() {
        PreferencesActivity prefs = openSettings().get();
        prefs.findViewById(R.id.AlarmsAdvancedBtn).performClick();
        Dialog advanced = dialog();
        // checks and keys are parallel arrays; each check box starts off here, so one click must
        // store true.
        int[] checks = {R.id.CheckBoxAlarmRingOnce, R.id.CheckBoxApplyPb};
        String[] keys = {"PlayMusicDuration", "ApplyPbToSnooze"};
        for (int i = 0; i < checks.length; i++) {
            advanced.findViewById(checks[i]).performClick();
            assertTrue(keys[i], MySharedPreferences.readBoolean(app(), keys[i], false));
        }
        advanced.findViewById(R.id.ScreenOrientationSel).performClick();
        // Orientation position 2 is saved as its index and shown as "Landscape" on the selector.
        pick(dialog(), 2);
        assertEquals(2, readInteger("ScreenOrientationPosition"));
        assertEquals("Landscape", text(advanced.findViewById(R.id.ScreenOrientationSel)));
    }

    @Test
    public void vacationModeKeepsAlarmsFromRinging() {
        PreferencesActivity prefs = openSettings().get();
        NotificationManager notifications = (NotificationManager) prefs.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmManager alarms = (AlarmManager) prefs.getSystemService(Context.ALARM_SERVICE);
        // The 09:00 one-shot alarm fires as AlarmsActivity arms it.
        Intent ring = new Intent("com.evribex.freealarmclock.ALARM_SET_ON").putExtra("AlarmID", 2)
                .putExtra("AtTimeOrInTimeNum", 0).putExtra("AlarmLabel", "");

        // Switching vacation on saves the flag and posts exactly one notification.
        prefs.findViewById(R.id.VacationCheck).performClick();
        assertTrue(MySharedPreferences.readBoolean(app(), "VacationState", false));
        assertEquals(1, shadowOf(notifications).size());
        // The ring intent goes out as a real broadcast; while vacation is on, handling it must
        // schedule nothing with the AlarmManager.
        prefs.sendBroadcast(ring);
        idle();
        assertTrue("an alarm rang in vacation mode", shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Switching vacation off clears the flag and removes the notification.
        prefs.findViewById(R.id.VacationCheck).performClick();
        assertFalse(MySharedPreferences.readBoolean(app(), "VacationState", true));
        assertEquals(0, shadowOf(notifications).size());
        prefs.sendBroadcast(ring);
        idle();
        // With vacation off the same broadcast schedules an alarm whose PendingIntent opens
        // AlarmDisplay.
        PendingIntent display = shadowOf(alarms).getNextScheduledAlarm().operation;
        assertEquals(AlarmDisplay.class.getName(), shadowOf(display).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void restoreDefaultsWritesDefaultsBackAndRebuildsTheScreens() throws Exception {
        PreferencesActivity prefs = openSettings().get();
        // Vacation is switched on first so the restore has a non-default value to reset.
        prefs.findViewById(R.id.VacationCheck).performClick();
        prefs.findViewById(R.id.RestoreDefault).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        assertFalse(MySharedPreferences.readBoolean(app(), "VacationState", true));
        // The restored values are checked as plain numbers; each is the index the defaults write
        // for that setting.
        assertEquals(20, readInteger("TitlesColor"));
        assertEquals(13, readInteger("BackGround"));
        assertEquals(8, readInteger("ClockFont"));
        assertEquals(0, readInteger("PrefLanguage"));
        // Restoring raises UpdateDays, so the next settings screen relabels stored alarm days.
        assertEquals(1, AlarmsActivity.AlarmActivityData.UpdateDays);
        // Restoring both reloads the settings screen and, through mainRestarted, requests a main
        // screen restart, which that helper asserts.
        assertEquals(PreferencesActivity.class.getName(), relaunchOf(prefs).getComponent().getClassName());
        mainRestarted();
    }

    @Test
    public void aboutShowsVersionAndOpensGuide() {
        PreferencesActivity prefs = openSettings().get();
        prefs.findViewById(R.id.AboutPreference).performClick();
        Dialog about = dialog();
        // The about dialog ends its version line with the app's version name after a space.
        assertTrue(text(about.findViewById(R.id.AboutAppVersion)).endsWith(" 5.0"));
        about.findViewById(R.id.FirstUsersGuide).performClick();
        idle();
        // Opening the guide from the about dialog closes the dialog before starting
        // UsersGuideActivity.
        assertFalse(about.isShowing());
        assertEquals(UsersGuideActivity.class.getName(), startedClass(prefs));
    }

    // ------------------------------------------------------------------ day names

    @Test
    public void languageChangeRelabelsStoredAlarmDaysAndListShowsThem() throws Exception {
        ActivityController<PreferencesActivity> prefs = openSettings();
        setAlarmDays(1, "2-3-4-5-6", "Lun, Mar, Mer, Jeu, Ven", "0"); // saved under another language
        prefs.get().findViewById(R.id.LayoutSelLanguage).performClick();
        // Position 1 is English; as in the French test, the choice reloads the settings screen,
        // which relabels the stored days.
        pick(dialog(), 1); // English
        reloaded(prefs);

        // The stored label is rewritten from the day numbers 2 to 6, Monday to Friday, in the new
        // language.
        assertEquals("Mon, Tue, Wed, Thu, Fri", alarmDays(1));
        AlarmsActivity rebuilt = mainRestarted();
        // The main list draws the stored label in upper case.
        assertEquals("MON, TUE, WED, THU, FRI", text(listRow(rebuilt, 0).findViewById(R.id.AlarmInfo)));
    }

    @Test
    public void dayLabelsFollowWeeksOfMonthEveryDayAndDates() {
        openSettings();
        // Day numbers 2 and 4 with the week field 0-1-0-1-0-0 become Mon and Wed for the 01-07 and
        // 15-21 week ranges, as asserted below.
        setAlarmDays(1, "2-4", "x", "0-1-0-1-0-0");
        // All seven day numbers collapse to the single label "Every day".
        setAlarmDays(3, "1-2-3-4-5-6-7", "x", "0");
        // With no day numbers the label is a date string: its weekday and month words are
        // rewritten in the current language.
        setAlarmDays(2, null, "3:2-x, 14 y 2027", "0");
        AlarmsActivity.AlarmActivityData.UpdateDays = 1; // as a language choice or restored defaults leave it
        // A fresh settings screen does the relabelling when it is created with UpdateDays raised,
        // then lowers the flag to 0.
        Robolectric.buildActivity(PreferencesActivity.class).setup();

        assertEquals("Mon, Wed ( 01 to 07, 15 to 21)", alarmDays(1));
        assertEquals("Every day", alarmDays(3));
        assertEquals("3:2-Monday, 14 April 2027", alarmDays(2));
        assertEquals(0, AlarmsActivity.AlarmActivityData.UpdateDays);
    }

    // ------------------------------------------------------------------ app picker

    @Test
    public void appPickerListsInstalledAppsAndSavesTheChosenOne() throws Exception {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "org.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        // Registers a package labelled Notes with the shadow package manager, so the app picker
        // has a known entry to find.
        shadowOf(app().getPackageManager()).installPackage(notes);

        PreferencesActivity prefs = openSettings().get();
        prefs.findViewById(R.id.AlarmsAdvancedBtn).performClick();
        Dialog advanced = dialog();
        advanced.findViewById(R.id.AlarmLaunchAppSel).performClick();
        Dialog apps = advanced;
        // Waits until a new dialog holding the Appslist view has replaced the advanced dialog as
        // the latest one, for at most 400 rounds.
        for (int i = 0; i < 400 && (apps == advanced || apps.findViewById(R.id.Appslist) == null); i++) {
            Thread.sleep(5); // the list is built after a hop through a background thread
            idle();
            apps = dialog();
        }
        ListView list = apps.findViewById(R.id.Appslist);
        int row = -1;
        // Every row is scanned and row keeps the last match; -1 means Notes never appeared.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Notes".equals(text(list.getAdapter().getView(i, null, list)))) {
                row = i;
            }
        }
        assertTrue("Notes is not listed", row >= 0);
        shadowOf(list).performItemClick(row);
        idle();

        // Picking a row stores the label, the package name and the launch flag, and shows the
        // label on the advanced dialog's selector.
        assertEquals("Notes", MySharedPreferences.readString(app(), "SelectedApp", null));
        assertEquals("org.example.notes", MySharedPreferences.readString(app(), "SelectedPack", null));
        assertTrue(MySharedPreferences.readBoolean(app(), "LaunchAppCheck", false));
        assertEquals("Notes", text(advanced.findViewById(R.id.AlarmLaunchAppSel)));
    }

    // ------------------------------------------------------------------ backup and restore

    private BackupActivity openBackup() {
        // The shadow environment reports external storage as mounted before the backup screen
        // checks for it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferencesActivity prefs = openSettings().get();
        prefs.findViewById(R.id.BackupRestoreSel).performClick();
        return next(prefs, BackupActivity.class).get();
    }

    @Test
    public void localBackupAndRestoreBringBackTheAlarms() {
        BackupActivity backup = openBackup();
        backup.findViewById(R.id.BackupLocalBtn).performClick();
        // A local backup leaves a non-empty file at IMPORT_FILE, which the local restore reads.
        assertTrue(BackupRestore.IMPORT_FILE.length() > 0);
        deleteAlarm(2);

        backup.findViewById(R.id.RestoreLocalBtn).performClick();
        assertEquals("Alarms restored.", text(backup.findViewById(R.id.BackupStatus)));
        // After one of the three alarms is deleted, the restore must bring the count back to 3.
        assertEquals(3, AlarmsScreenTest.count());
        // A successful restore starts ResetAlarmsService, so the alarms restored from the file are
        // armed again.
        assertEquals(ResetAlarmsService.class.getName(),
                shadowOf(backup).getNextStartedService().getComponent().getClassName());
        // Raising LanguageChanged is how the restore makes the main screen reload its list.
        assertEquals(1, AlarmsActivity.AlarmActivityData.LanguageChanged); // the main screen reloads its list
    }

    @Test
    public void driveBackupAndRestoreBringBackTheAlarms() {
        BackupActivity backup = openBackup();
        backup.findViewById(R.id.BackupDriveBtn).performClick();
        idle();
        assertEquals("Backup sent to Drive.", text(backup.findViewById(R.id.BackupStatus)));
        deleteAlarm(2);

        backup.findViewById(R.id.RestoreDriveBtn).performClick();
        // The Drive restore finishes on a delayed task; idling two seconds of looper time lets it
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Alarms restored.", text(backup.findViewById(R.id.BackupStatus)));
        assertEquals(3, AlarmsScreenTest.count());
    }

    @Test
    public void restoreWithoutBackupSaysSoAndKeepsTheAlarms() {
        BackupActivity backup = openBackup();
        // Removing the backup file makes the local restore find nothing.
        BackupRestore.IMPORT_FILE.delete();
        deleteAlarm(2);

        backup.findViewById(R.id.RestoreLocalBtn).performClick();
        assertEquals("No backup found on this phone.", text(backup.findViewById(R.id.BackupStatus)));
        backup.findViewById(R.id.RestoreDriveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("No backup found on Drive.", text(backup.findViewById(R.id.BackupStatus)));
        // Both failed restores leave the table as it was after the deletion: 2 alarms.
        assertEquals(2, AlarmsScreenTest.count());
    }

    // ------------------------------------------------------------------ default alarm profile

    @Test
    public void defaultProfileIsWhatNewAlarmStartsWith() {
        PreferencesActivity prefs = openSettings().get();
        prefs.findViewById(R.id.AlarmProfileSelect).performClick();
        ActivityController<AlarmDefaultProfile> profile = next(prefs, AlarmDefaultProfile.class);
        AlarmDefaultProfile screen = profile.get();
        // The check box turns on use of the default profile for new alarms.
        screen.findViewById(R.id.DefaultProfileCheck).performClick();
        screen.findViewById(R.id.AlarmLabelTXT).performClick();
        Dialog label = dialog();
        ((EditText) label.findViewById(R.id.AlarmLabel)).setText("Gym");
        press(label, DialogInterface.BUTTON_POSITIVE);
        screen.findViewById(R.id.AlarmSelectSnoozeDuration).performClick();
        // Position 6 of the snooze list; its shown text is kept so the new alarm can be compared
        // with it, whatever the language.
        pick(dialog(), 6);
        String snooze = text(screen.findViewById(R.id.AlarmSelectSnoozeDuration));
        // Going back is what leaves the profile's label and snooze in effect for the next new
        // alarm, as the assertions below show.
        screen.onBackPressed();
        profile.pause().stop().destroy();

        // A new alarm, as the main screen's add button opens it.
        AddAlarmActivity add = Robolectric.buildActivity(AddAlarmActivity.class,
                new Intent(app(), AddAlarmActivity.class).putExtra("AlarmId", -1)).setup().get();
        assertEquals("Gym", text(add.findViewById(R.id.AlarmLabelTXT)));
        assertEquals(snooze, text(add.findViewById(R.id.AlarmSelectSnoozeDuration)));
    }

    // ------------------------------------------------------------------ night mode

    @Test
    public void nightModeClocksBrightnessAndBattery() {
        ActivityController<NightModeActivity> night = openFromMain(R.id.NightMode, NightModeActivity.class);
        NightModeActivity screen = night.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.digitalClock2).getVisibility()); // with seconds
        screen.findViewById(R.id.ShowClockBtn).performClick();
        // The show-clock button switches from the clock with seconds to the plain digital clock.
        assertEquals(View.GONE, screen.findViewById(R.id.digitalClock2).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.AlarmDigitalClock).getVisibility());
        // The clock button then swaps the digital clock for the analog one.
        screen.findViewById(R.id.ClockBtn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.NightAnalogClock).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.AlarmDigitalClock).getVisibility());

        screen.findViewById(R.id.BrightnessBtn).performClick();
        ((SeekBar) screen.findViewById(R.id.BrightnessBar)).setProgress(40);
        // Seek bar progress 40 of 100 becomes a window brightness of 0.4, and 40 is saved for the
        // next visit.
        assertEquals(0.4f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(40, readInteger("ScreenBrightness"));

        // Level 15 on a scale of 50 is 15 * 100 / 50 = 30 percent, shown as text and as the
        // battery bar's progress.
        screen.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 15).putExtra("scale", 50));
        idle();
        assertEquals("30%", text(screen.findViewById(R.id.BatteryInfo)));
        assertEquals(30, ((SeekBar) screen.findViewById(R.id.BatterySeekBar)).getProgress());
        night.pause().stop().destroy(); // stops the second hand's thread
    }

    @Test
    public void nightModeSpeaksTimeAndNextAlarmFromVolumeKeys() {
        // The next-alarm text must be in preferences before night mode opens, since the screen
        // reads it when created.
        MySharedPreferences.writeString(app(), "NextAlarmStr", "Mon 07:00");
        ActivityController<NightModeActivity> night = openFromMain(R.id.NightMode, NightModeActivity.class);
        NightModeActivity screen = night.get();
        String nextAlarm = text(screen.findViewById(R.id.NightAlarmDisplay));
        assertTrue(nextAlarm.endsWith("Mon 07:00"));

        // Volume up is consumed and speaks a sentence that begins with the current-time phrase.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key(KeyEvent.KEYCODE_VOLUME_UP)));
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertTrue(speech.getLastSpokenText().startsWith(screen.getString(R.string.SpeachCurrentTime)));
        // Volume down is consumed and speaks exactly the next-alarm text the screen shows.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, key(KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(nextAlarm, speech.getLastSpokenText());
        night.pause().stop().destroy();
    }

    // ------------------------------------------------------------------ users guide

    @Test
    public void guidePagesForwardAndBack() {
        PreferencesActivity prefs = openSettings().get();
        prefs.findViewById(R.id.UsersGuidePref).performClick();
        UsersGuideActivity guide = next(prefs, UsersGuideActivity.class).get();
        ViewFlipper pages = guide.findViewById(R.id.UsersGuideFlipper);
        // Four pages; each page has its own next and previous buttons, numbered from that page.
        assertEquals(4, pages.getChildCount());
        assertEquals(0, pages.getDisplayedChild());
        guide.findViewById(R.id.GuiNextBtn1).performClick();
        guide.findViewById(R.id.GuiNextBtn2).performClick();
        guide.findViewById(R.id.GuiNextBtn3).performClick();
        // The next buttons of pages 1, 2 and 3 step the flipper from index 0 to index 3.
        assertEquals(3, pages.getDisplayedChild());
        guide.findViewById(R.id.GuiPrevBtn4).performClick();
        guide.findViewById(R.id.GuiPrevBtn3).performClick();
        // The previous buttons of pages 4 and 3 step back from index 3 to index 1.
        assertEquals(1, pages.getDisplayedChild());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.GuiNextBtn2).getVisibility());
    }

    // ------------------------------------------------------------------ fonts

    @Test
    public void everyFontOfTheListLoadsFromAssets() {
        PreferencesActivity prefs = openSettings().get();
        prefs.findViewById(R.id.TextColorSelect).performClick();
        Dialog colours = dialog();
        TextView preview = colours.findViewById(R.id.TextFontSel);
        String[] fonts = prefs.getResources().getStringArray(R.array.TextFontArray);
        // Position 0 is the font shown when the dialog opens; each click advances one position,
        // and from position 4 on the font must be loaded from a file.
        for (int position = 1; position < fonts.length; position++) {
            colours.findViewById(R.id.NextTextFont).performClick();
            if (position >= 4) {
                // assertNotSame compares identity: a font that failed to load would be the shared
                // SANS_SERIF instance itself.
                assertNotSame(fonts[position] + " fell back", Typeface.SANS_SERIF, preview.getTypeface());
            }
        }
        colours.findViewById(R.id.NextTextFont).performClick(); // past the last one, back to the first
        // Wrapping back to position 0 shows Typeface.DEFAULT, the system font, again.
        assertEquals(Typeface.DEFAULT, preview.getTypeface());
    }
}
