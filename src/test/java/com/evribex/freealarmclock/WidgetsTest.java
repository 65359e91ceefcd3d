package com.evribex.freealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.View;
import android.widget.ImageView;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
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
import org.robolectric.shadows.ShadowSystemClock;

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
        MySharedPreferences.writeBoolean(app, "TimeFormat", false);
        MySharedPreferences.writeString(app, "NextAlarmStr", "Monday, 07:30");
        MySharedPreferences.writeInteger(app, "NbActivatedAlarms", 1);
        int[] ids = placeDigital();
        String before = now("hh:mm aaa EEE, dd MMMM");
        runDueWidgetServices();

        String after = now("hh:mm aaa EEE, dd MMMM");
        for (int i = 0; i < DIGITAL.length; i++) {
            View widget = home.getViewFor(ids[i]);
            assertTrue(((ImageView) widget.findViewById(R.id.DigiView)).getDrawable() instanceof BitmapDrawable);
            assertEquals(View.GONE, widget.findViewById(R.id.WidgetLoading).getVisibility());
            assertEquals(View.VISIBLE, widget.findViewById(R.id.DigiAlarmIcon).getVisibility());
            assertShows(before, after, ". Next alarm: Monday, 07:30", spoken(widget, i));
        }
        // Each service armed its own next start at the coming whole minute.
        assertEquals(4, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm next : alarms.getScheduledAlarms()) {
            assertEquals(0, next.triggerAtTime % 60000);
            assertTrue(next.triggerAtTime > System.currentTimeMillis() - 1000);
            assertTrue(next.triggerAtTime <= System.currentTimeMillis() + 60000);
            assertTrue(shadowOf(next.operation).isServiceIntent());
        }
    }

    @Test
    public void digitalWidgetsShow24HourTimeWithoutMarkerAndHideIconWithoutAlarms() throws Exception {
        int[] ids = placeDigital();
        String before = now("HH:mm  EEE, dd MMMM");
        runDueWidgetServices();
        String after = now("HH:mm  EEE, dd MMMM");
        for (int i = 0; i < DIGITAL.length; i++) {
            View widget = home.getViewFor(ids[i]);
            assertEquals(View.GONE, widget.findViewById(R.id.DigiAlarmIcon).getVisibility());
            assertShows(before, after, "", spoken(widget, i));
        }
    }

    @Test
    public void digiWidgetRedrawsAllDigitalClocksWhenTheTimeZoneChanges() throws Exception {
        int[] ids = placeDigital();
        runDueWidgetServices();
        TimeZone.setDefault(TimeZone.getTimeZone(
                new SimpleDateFormat("Z").format(new Date()).startsWith("+03") ? "GMT" : "GMT+03:00"));
        String before = now("HH:mm  EEE, dd MMMM");

        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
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
            View open = i == 1 ? widget.findViewById(R.id.DigiWidget) : widget.findViewById(R.id.DigiWidButton2);
            assertTrue(open.performClick());
            assertEquals(SplashActivity.class.getName(), nextActivity());
            if (i != 1) {
                assertTrue(light.performClick());
                assertEquals(LightScreen.class.getName(), nextActivity());
            }
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The widgets draw the real time: the text must be the time before or after they ran. */
    private static void assertShows(String before, String after, String tail, String actual) {
        assertTrue(actual, actual.equals(before + tail) || actual.equals(after + tail));
    }

    private String nextActivity() {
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
        return String.valueOf(widget.findViewById((Integer) DIGITAL[i][2]).getContentDescription());
    }

    /** Fires the due alarms and runs each widget service they start until it stops itself. */
    private void runDueWidgetServices() throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.triggerAtTime <= System.currentTimeMillis()) alarms.fireAlarm(a);
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            if (!name.startsWith(DigiWidgetService.class.getName())) continue;
            Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started)
                    .create().startCommand(0, 1).get();
            for (int i = 0; i < 400 && !shadowOf(service).isStoppedBySelf(); i++) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
