/*
 * Widget provider that keeps DigiWidgetService0 started through AlarmManager. onUpdate arms an RTC
 * alarm at the start of the current minute, which has already passed, so the service starts at
 * once. onDisabled cancels that alarm and stops the service once the last widget is removed.
 * DigiWidget sends this provider update broadcasts on time and zone changes, which run onUpdate
 * again.
 */
package com.evribex.freealarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class DigiWidget0 extends AppWidgetProvider {

    private AlarmManager alarmManager;
    private PendingIntent service = null;
    private Intent Myintent;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        // Seconds and milliseconds are zeroed; for example, 08:15:59.900 becomes 08:15:00.000.
        Calendar TIME = Calendar.getInstance();
        TIME.set(Calendar.SECOND, 0);
        TIME.set(Calendar.MILLISECOND, 0);

        if (Myintent == null) {
            Myintent = new Intent(context, DigiWidgetService0.class);
        }


        if (service == null) {
            // Request code 0 is shared with the other providers, but targeting DigiWidgetService0
            // keeps this token separate from theirs.
            service = PendingIntent.getService(context, 0, Myintent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        SetMyAlarm(alarmManager, TIME.getTime().getTime(), service);

    }



    private void SetMyAlarm(AlarmManager alarmManager, long alarmTimeMillis, PendingIntent IntentAddAlarm) {

        // setExact is used from API 19 on, where plain set may be deferred.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC, alarmTimeMillis, IntentAddAlarm);
        } else {
            alarmManager.set(AlarmManager.RTC, alarmTimeMillis, IntentAddAlarm);
        }

    }

    @Override
    public void onDisabled(Context context) {

        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        if (Myintent == null) {
            Myintent = new Intent(context, DigiWidgetService0.class);
        }


        if (service == null) {
            // Rebuilt with the same intent and request code as in onUpdate, so cancel matches the
            // armed alarm even on a new receiver instance.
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
            Myintent = new Intent(context, DigiWidgetService0.class);
        }

        super.onEnabled(context);
    }


}
