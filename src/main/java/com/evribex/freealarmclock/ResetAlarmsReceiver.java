/*
 * Restarts alarm handling after a boot, clock change or time zone change. If the stored count of
 * activated alarms is above zero, it starts ResetAlarmsService and broadcasts that an alarm is
 * set.
 */
package com.evribex.freealarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ResetAlarmsReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent Myintent)
    {
        String MyAction = Myintent.getAction();

        // An intent can arrive with no action, so this return keeps equals from being called on
        // null.
        if(MyAction == null)
            return;

        if(MyAction.equals(Intent.ACTION_BOOT_COMPLETED) || MyAction.equals(Intent.ACTION_TIME_CHANGED) ||
           MyAction.equals(Intent.ACTION_TIMEZONE_CHANGED))
        {
            // A missing preference reads as 0, so nothing is restarted.
            int NbActivatedAlarms = MySharedPreferences.readInteger(context, "NbActivatedAlarms", 0);

            if(NbActivatedAlarms > 0)
            {
                Intent serviceLauncher = new Intent(context, ResetAlarmsService.class);
                context.startService(serviceLauncher);
                setStatusBarIcon(context, true);
            }
        }
    }


    //=================================================================================
    //================== to display the drawing in the statusbar to indicate the alarm is on =================
    //=================================================================================

    public void setStatusBarIcon(Context context, boolean enabled)
    {
        Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");

        alarmChanged.putExtra("alarmSet", enabled);
        // A newer copy of this broadcast replaces one still waiting for delivery, so repeated
        // calls collapse into one.
        alarmChanged.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
        context.sendBroadcast(alarmChanged);
    }
}
