/*
 * Drives the app's home-screen clock widgets under Robolectric, with the shadow AppWidgetManager
 * acting as the launcher and the shadow AlarmManager holding each widget service's next start.
 * Each test places widgets, writes preferences through MySharedPreferences, then calls
 * runDueWidgetServices, which fires alarms already due and runs every started
 * DigiWidgetService-named service until it stops itself. Views are then read back from the shadow
 * home screen. Because the widgets draw the real clock, text checks accept the time taken just
 * before or just after a run. The default time zone is saved before each test and restored after,
 * since one test replaces it.
 */
package com.evribex.freealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The clock widgets with Robolectric's AppWidgetManager as the home screen: the digital widgets'
 * minute services, the analog widgets, WidgetSettings, LightScreen and NextAlarmService's refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /** Provider, its layout, and the view that carries the spoken text of the drawn clock. */
    private static final Object[][] DIGITAL = {
            {DigiWidget.class, R.layout.digi_widget, R.id.DigiView},
            {DigiWidget0.class, R.layout.digi_widget0, R.id.DigiWidgetViews},
            {DigiWidget2.class, R.layout.digi_widget2, R.id.DigiView},
            {DigiWidget3.class, R.layout.digi_widget3, R.id.label_bg}};

    private Application app;
    private ShadowAppWidgetManager home;
    private ShadowAlarmManager alarms;
    /**
     * The process-wide default zone as it was before the test, put back in tearDown so a changed
     * zone cannot leak into later tests.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        home = shadowOf(AppWidgetManager.getInstance(app));
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        zone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void digitalWidgetsDrawTimeDateAndNextAlarmThenReArmForTheNextMinute() throws Exception {
        // With TimeFormat false the widgets are expected to use the 12-hour "hh:mm aaa" pattern
        // below; the stored next-alarm text and a non-zero alarm count make the alarm icon and the
        // ". Next alarm:" tail appear.
        MySharedPreferences.writeBoolean(app, "TimeFormat", false);
        MySharedPreferences.writeString(app, "NextAlarmStr", "Monday, 07:30");
        MySharedPreferences.writeInteger(app, "NbActivatedAlarms", 1);
        int[] ids = placeDigital();
        // Reading the clock on both sides of the run lets the check pass even if the minute rolls
        // over while the services draw.
        String before = now("hh:mm aaa EEE, dd MMMM");
        runDueWidgetServices();

        String after = now("hh:mm aaa EEE, dd MMMM");
        for (int i = 0; i < DIGITAL.length; i++) {
            View widget = home.getViewFor(ids[i]);
            // Every variant draws its clock as a bitmap into DigiView, even where the spoken text
            // sits on another view.
            assertTrue(((ImageView) widget.findViewById(R.id.DigiView)).getDrawable() instanceof BitmapDrawable);
            assertEquals(View.GONE, widget.findViewById(R.id.WidgetLoading).getVisibility());
            assertEquals(View.VISIBLE, widget.findViewById(R.id.DigiAlarmIcon).getVisibility());
            assertShows(before, after, ". Next alarm: Monday, 07:30", spoken(widget, i));
        }
        // Each service armed its own next start at the coming whole minute.
        assertEquals(4, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm next : alarms.getScheduledAlarms()) {
            // A trigger time divisible by 60000 ms lies on a whole minute; for example, a service
            // running at 10:15:42 arms 10:16:00.
            assertEquals(0, next.triggerAtTime % 60000);
            // Allows one second in the past and at most one minute ahead of this check.
            assertTrue(next.triggerAtTime > System.currentTimeMillis() - 1000);
            assertTrue(next.triggerAtTime <= System.currentTimeMillis() + 60000);
            // The pending intent starts a service rather than sending a broadcast, which is what
            // runDueWidgetServices later picks up.
            assertTrue(shadowOf(next.operation).isServiceIntent());
        }
    }

    @Test
    public void digiWidgetRedrawsAllDigitalClocksWhenTheTimeZoneChanges() throws Exception {
        int[] ids = placeDigital();
        runDueWidgetServices();
        // Picks GMT+03:00 unless the current offset already starts with +03, then GMT, so the
        // default zone always really changes.
        TimeZone.setDefault(TimeZone.getTimeZone(
                new SimpleDateFormat("Z").format(new Date()).startsWith("+03") ? "GMT" : "GMT+03:00"));
        // Expected text with no preferences written: 24-hour time, two spaces, then the date, and
        // no next-alarm tail.
        String before = now("HH:mm  EEE, dd MMMM");

        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        // Idling delivers the broadcast; the services it starts are only run by the following
        // call.
        shadowOf(Looper.getMainLooper()).idle();
        runDueWidgetServices();
        String after = now("HH:mm  EEE, dd MMMM");
        for (int i = 0; i < DIGITAL.length; i++) {
            assertShows(before, after, "", spoken(home.getViewFor(ids[i]), i));
        }
    }

    @Test
    public void digitalWidgetTapsOpenSplashAndTheLightButtonOpensLightScreen() throws Exception {
        int[] ids = placeDigital();
        runDueWidgetServices();
        for (int i = 0; i < DIGITAL.length; i++) {
            View widget = home.getViewFor(ids[i]);
            View light = widget.findViewById(R.id.DigiWidButton1);
            // The second variant has no separate buttons: its whole root opens the splash, and its
            // light button is not checked.
            View open = i == 1 ? widget.findViewById(R.id.DigiWidget) : widget.findViewById(R.id.DigiWidButton2);
            assertTrue(open.performClick());
            // nextActivity takes the oldest started activity, so each click has to be checked
            // before the next one.
            assertEquals(SplashActivity.class.getName(), nextActivity());
            if (i != 1) {
                assertTrue(light.performClick());
                assertEquals(LightScreen.class.getName(), nextActivity());
            }
        }
    }

    @Test
    public void analogWidgetsShowTheAlarmIconWhileAlarmsAreActiveAndTapsOpenSplash() {
        // Each row holds the provider, its layout and the view whose click opens the splash.
        Object[][] analog = {{AnalogWidget.class, R.layout.analog_widget, R.id.AnalogWidget},
                {AnalogWidget2.class, R.layout.analog_widget2, R.id.AnalogWidget2},
                {AnalogWidget3.class, R.layout.analog_widget3, R.id.AnalogWidget}};
        for (Object[] kind : analog) {
            @SuppressWarnings("unchecked")
            Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) kind[0];
            int id = home.createWidget(provider, (Integer) kind[1]);
            // Two active alarms and then none, in that order, so the second update must hide the
            // icon the first one showed.
            for (int active : new int[] {2, 0}) {
                MySharedPreferences.writeInteger(app, "NbActivatedAlarms", active);
                // The update as the app sends it to its analog widgets, without ids.
                app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setComponent(new ComponentName(app, provider)));
                // Idling lets the provider handle the update before its view is read.
                shadowOf(Looper.getMainLooper()).idle();
                View widget = home.getViewFor(id);
                assertEquals(active > 0 ? View.VISIBLE : View.GONE, widget.findViewById(R.id.AnalogAlarmIcon).getVisibility());
                assertTrue(widget.findViewById((Integer) kind[2]).performClick());
                assertEquals(SplashActivity.class.getName(), nextActivity());
            }
        }
    }

    @Test
    public void widgetSettingsStylesThePreviewAndTheNextDigiWidget3UpdateUsesTheSavedStyle() throws Exception {
        int id = home.createWidget(DigiWidget3.class, R.layout.digi_widget3);
        runDueWidgetServices();
        WidgetSettings settings = Robolectric.setupActivity(WidgetSettings.class);
        ImageView preview = settings.findViewById(R.id.DigiView);
        // Width of the preview before any style is changed.
        assertEquals(475, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        settings.findViewById(R.id.NextTitlesSize).performClick();
        settings.findViewById(R.id.NextTextColor).performClick();
        settings.findViewById(R.id.NextBGColor).performClick();
        settings.findViewById(R.id.NextTitlesFont).performClick();
        // Going by the values checked after OK, each Next moves its option one step and Prev on
        // the text font lands on that array's last entry.
        settings.findViewById(R.id.PrevTextFont).performClick();
        ((SeekBar) settings.findViewById(R.id.TransparencyBar)).setProgress(80);
        ((SeekBar) settings.findViewById(R.id.TransparencyBar2)).setProgress(200);
        ((SeekBar) settings.findViewById(R.id.TransparencyBar3)).setProgress(60);
        ((Spinner) settings.findViewById(R.id.DateFormatSpinner)).setSelection(11);
        // Lets the seek bar and spinner listeners redraw the preview before it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(522, shown.getWidth());
        // The preview is 120 px taller than the 255 px background the widget itself gets below.
        assertEquals(255 + 120, shown.getHeight());
        // The first bar's progress becomes the background alpha; the widget later shows the same
        // 80 on label_bg and the second bar's 200 on DigiView.
        assertEquals(80, settings.findViewById(R.id.MainLayout).getBackground().getAlpha());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.DigiWidButton1).getVisibility());

        // OK saves the choices to preferences and finishes the activity.
        settings.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertEquals(2, MySharedPreferences.readInteger(app, "WidBGColor", -1));
        assertEquals(1, MySharedPreferences.readInteger(app, "WidTxtColor", -1));
        assertEquals(1, MySharedPreferences.readInteger(app, "WidgetTimeFontPos", -1));
        assertEquals(settings.getResources().getStringArray(R.array.TextFontArray).length - 1,
                MySharedPreferences.readInteger(app, "WidgetTxtFontPos", -1));

        // Date spinner position 11 is expected to give the yyyy-MM-dd pattern.
        String before = now("HH:mm  yyyy-MM-dd");
        runDueWidgetServices();
        View widget = home.getViewFor(id);
        assertShows(before, now("HH:mm  yyyy-MM-dd"), "", spoken(widget, 3));
        ImageView background = widget.findViewById(R.id.label_bg);
        // The saved title size carries over as the 522 px width, while the height stays at 255.
        assertEquals(522, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
        assertEquals(255, ((BitmapDrawable) background.getDrawable()).getBitmap().getHeight());
        assertEquals(80, background.getImageAlpha());
        assertEquals(200, ((ImageView) widget.findViewById(R.id.DigiView)).getImageAlpha());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.DigiWidButton1).getVisibility());
    }

    @Test
    public void lightScreenOpensAtTheSavedBrightnessAndSwipesChangeIt() {
        // The stored percent is divided by 100 for the window brightness: 50 gives 0.5.
        MySharedPreferences.writeInteger(app, "ScreenLightBright", 50);
        LightScreen light = Robolectric.setupActivity(LightScreen.class);
        assertEquals(0.5f, light.getWindow().getAttributes().screenBrightness, 0.001f);

        View screen = light.findViewById(R.id.ScreenLightLay);
        // An upward swipe from y 600 to y 200 adds ten points: 50 becomes 60.
        swipe(screen, 600, 200);
        assertEquals(0.6f, light.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(60, MySharedPreferences.readInteger(app, "ScreenLightBright", -1));
        // Seven downward swipes would take 60 past zero; the floor holds it at 1.
        for (int i = 0; i < 7; i++) swipe(screen, 200, 600);
        // Swiping down stops at 1 %.
        assertEquals(0.01f, light.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals(1, MySharedPreferences.readInteger(app, "ScreenLightBright", -1));
    }

    /**
     * Sends a down, a move to the midpoint and an up, 20 ms apart, sharing one down time and a
     * fixed x of 100.
     */
    private static void swipe(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void nextAlarmServiceRefreshesAllSevenClockWidgets() throws Exception {
        int[] digital = placeDigital();
        int[] analog = {home.createWidget(AnalogWidget.class, R.layout.analog_widget),
                home.createWidget(AnalogWidget2.class, R.layout.analog_widget2),
                home.createWidget(AnalogWidget3.class, R.layout.analog_widget3)};
        runDueWidgetServices();
        DatabaseHelper db = new DatabaseHelper(app);
        // One alarm at 09:00; the other constructor arguments are passed as the app stores them.
        db.addAlarm(new Alarm("", "09", "00", "0", "", null, "1", "100", "1", "300", "0", "3", "0",
                null, null, "0", "1", "0", "0", 0));
        db.close();
        MySharedPreferences.writeInteger(app, "NbActivatedAlarms", 1);

        // As AlarmsReceiver and AlarmDisplay start it after an alarm change.
        Robolectric.buildService(NextAlarmService.class,
                new Intent(app, NextAlarmService.class).putExtra("AlarmID", 1)).create().startCommand(0, 1);
        // Idling delivers the update broadcasts the service sends.
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> updated = new HashSet<>();
        // Only the component names of update broadcasts are kept; the set counts repeated updates
        // to one provider once.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction())) {
                updated.add(sent.getComponent().getShortClassName());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(".DigiWidget", ".DigiWidget0", ".DigiWidget2", ".DigiWidget3",
                ".AnalogWidget", ".AnalogWidget2", ".AnalogWidget3")), updated);
        String next = MySharedPreferences.readString(app, "NextAlarmStr", "");
        // The string is passed as the failure message so a wrong next-alarm text shows up in the
        // report.
        assertTrue(next, next.endsWith("09:00"));
        for (int id : analog) {
            assertEquals(View.VISIBLE, home.getViewFor(id).findViewById(R.id.AnalogAlarmIcon).getVisibility());
        }
        // The digital clocks only show the new alarm after their services draw again.
        runDueWidgetServices();
        for (int i = 0; i < DIGITAL.length; i++) {
            View widget = home.getViewFor(digital[i]);
            assertEquals(View.VISIBLE, widget.findViewById(R.id.DigiAlarmIcon).getVisibility());
            assertTrue(spoken(widget, i).endsWith(". Next alarm: " + next));
        }
    }

    private static String now(String pattern) {
        // Formats with the default zone and locale as they are at the moment of the call.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The widgets draw the real time: the text must be the time before or after they ran. */
    private static void assertShows(String before, String after, String tail, String actual) {
        // The failure message is the actual text, so a mismatch shows what the widget said.
        assertTrue(actual, actual.equals(before + tail) || actual.equals(after + tail));
    }

    private String nextActivity() {
        // Fails the test with a null check if nothing was started, instead of a
        // NullPointerException on the next line.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started.getComponent().getClassName();
    }

    /** Puts one of each digital widget on the home screen; returns their ids in DIGITAL's order. */
    @SuppressWarnings("unchecked")
    private int[] placeDigital() {
        int[] ids = new int[DIGITAL.length];
        for (int i = 0; i < DIGITAL.length; i++) {
            ids[i] = home.createWidget((Class<? extends AppWidgetProvider>) DIGITAL[i][0], (Integer) DIGITAL[i][1]);
        }
        return ids;
    }

    private String spoken(View widget, int i) {
        // String.valueOf turns a missing description into "null", which then fails the equality
        // check instead of throwing.
        return String.valueOf(widget.findViewById((Integer) DIGITAL[i][2]).getContentDescription());
    }

    /** Fires the due alarms and runs each widget service they start until it stops itself. */
    private void runDueWidgetServices() throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Alarms set for a later minute are left alone, so a second call runs no service twice
            // unless something new started it.
            if (a.triggerAtTime <= System.currentTimeMillis()) alarms.fireAlarm(a);
        }
        Intent started;
        // Drains every service start recorded so far; starts of other services are skipped.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            // A prefix check, so services whose class names extend DigiWidgetService's name are
            // run as well.
            if (!name.startsWith(DigiWidgetService.class.getName())) continue;
            // The class is loaded by name and built with the recorded intent, so the service sees
            // the same extras it was started with.
            Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started)
                    .create().startCommand(0, 1).get();
            // Polls up to 400 times with 5 ms sleeps, about two seconds, idling the main looper
            // each time so posted work can finish; after that it moves on without failing.
            for (int i = 0; i < 400 && !shadowOf(service).isStoppedBySelf(); i++) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
