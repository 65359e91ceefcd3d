/*
 * Widget provider that keeps DigiWidgetService started through AlarmManager and fans out refreshes
 * when the system time or time zone changes. onUpdate arms an RTC alarm at the start of the
 * current minute, a time already past, so the service is started at once. onDisabled cancels that
 * alarm and stops the service. onReceive catches time and zone change broadcasts and sends an
 * update broadcast to five providers, including this one, DigiWidget0 and DigiWidget2, whose
 * onUpdate re-arms their service alarms.
 */
package com.evribex.freealarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class DigiWidget extends AppWidgetProvider {


    /**
     * These fields are cached per receiver instance and rebuilt whenever null. onDisabled rebuilds
     * them too, so it does not depend on onUpdate having run on the same instance.
     */
    private AlarmManager alarmManager;
    private PendingIntent service = null;
    private Intent Myintent;



    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {




        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        // Example: 10:42:37.512 becomes 10:42:00.000, which has already passed, so AlarmManager
        // delivers the alarm right away instead of waiting for the next minute.
        Calendar TIME = Calendar.getInstance();
        TIME.set(Calendar.SECOND, 0);
        TIME.set(Calendar.MILLISECOND, 0);

        if (Myintent == null) {
            Myintent = new Intent(context, DigiWidgetService.class);
        }


        if (service == null) {
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same intent and
            // request code before making this one. The other providers also use request code 0,
            // but each token is kept apart because it targets a different service class.
            service = PendingIntent.getService(context, 0, Myintent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        SetMyAlarm(alarmManager, TIME.getTime().getTime(), service);

    }



    private void SetMyAlarm(AlarmManager alarmManager, long alarmTimeMillis, PendingIntent IntentAddAlarm) {

        // setExact exists from API 19. From that level, plain set may be deferred by the system.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC, alarmTimeMillis, IntentAddAlarm);
        } else {
            alarmManager.set(AlarmManager.RTC, alarmTimeMillis, IntentAddAlarm);
        }

    }

    /**
     * Runs when the last instance of this widget is removed. The PendingIntent is rebuilt with the
     * same service and request code, so cancel removes the alarm armed in onUpdate even on a fresh
     * receiver.
     */
    @Override
    public void onDisabled(Context context) {



        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        if (Myintent == null) {
            Myintent = new Intent(context, DigiWidgetService.class);
        }


        if (service == null) {
            service = PendingIntent.getService(context, 0, Myintent, 0);
        }

        if(service!=null){
            alarmManager.cancel(service);
        }

        if (Myintent != null) {

            try {
                context.stopService(Myintent);
                Myintent = null;

            } catch (Exception e) {

            }
        }



        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {



        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        if (Myintent == null) {
            Myintent = new Intent(context, DigiWidgetService.class);
        }

        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        final String action = intent.getAction();

        if (action != null) {

            // Only time and zone changes trigger the refresh. Every action still reaches
            // super.onReceive, which dispatches the standard widget actions to onUpdate, onEnabled
            // or onDisabled.
            if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                UpdateDigiWidget(context);
            }


        }
        super.onReceive(context, intent);
    }


    private void UpdateDigiWidget(Context context) {


        Intent intentDigiWidget0 = new Intent(context, DigiWidget0.class);
        intentDigiWidget0.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Each broadcast carries the IDs of that provider's placed widgets. With the stock
        // AppWidgetProvider dispatch, an empty array leads to no onUpdate call.
        int[] idswdigi0 = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), DigiWidget0.class));
        intentDigiWidget0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idswdigi0);
        context.sendBroadcast(intentDigiWidget0);


        Intent intentDigiWidget = new Intent(context, DigiWidget.class);
        intentDigiWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] idswdigi = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), DigiWidget.class));
        intentDigiWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idswdigi);
        context.sendBroadcast(intentDigiWidget);


        Intent intentDigiWidget2 = new Intent(context, DigiWidget2.class);
        intentDigiWidget2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] idswidigi2 = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), DigiWidget2.class));
        intentDigiWidget2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idswidigi2);
        context.sendBroadcast(intentDigiWidget2);




        Intent intentDigiWidget3 = new Intent(context, DigiWidget3.class);
        intentDigiWidget3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] idswidigi3 = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), DigiWidget3.class));
        intentDigiWidget3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idswidigi3);
        context.sendBroadcast(intentDigiWidget3);



        // AnalogWidget is sent the update action with no widget IDs extra.
        Intent intentAnalogWidget = new Intent(context, AnalogWidget.class);
        intentAnalogWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        context.sendBroadcast(intentAnalogWidget);

    }



}
