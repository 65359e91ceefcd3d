package com.evribex.freealarmclock;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Reschedules one repeating alarm: reads its settings from the start intent, works out how many
 * days ahead the next ring is, and sets a new broadcast alarm carrying the same extras.
 */
public class RepeatingAlarmsService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    @Override
    public void onCreate()
    {

    }
    @Override
    public void onDestroy()
    {

    }


    @SuppressWarnings("deprecation, ConstantConditions")
    @Override
    public int onStartCommand ( Intent intent, int flags, int startId )
    {
        // A null intent reaches a restarted sticky service; with nothing to reschedule it stops,
        // and START_NOT_STICKY keeps it from being restarted again with null.
        if (intent == null)
        {
            stopSelf();

            return START_NOT_STICKY;
        }

        boolean IsLolipop = IsLOLLIPOP();

        Bundle RepeatingBundle = intent.getExtras();
        BaseBundle RepeatingBundle1 = intent.getExtras();

        if (IsLolipop && RepeatingBundle != null)
        {
            RepeatingBundle.clear();
        }


        // Missing int extras read as 0; a missing day array comes back null, and SetRepeatingAlarm
        // then throws on its length.
        int AlarmID = getIntentInt(RepeatingBundle, RepeatingBundle1, IsLolipop, "AlarmID");
        String[] AlarmDaysAll = getIntentStrArray(RepeatingBundle, RepeatingBundle1, IsLolipop, "AlarmDaysAll");

        // setting the alarm if the alarm is repeated on multiple days
        //---------------------------------------------------------------

        SetRepeatingAlarm(getApplicationContext(), AlarmID, RepeatingBundle, RepeatingBundle1, IsLolipop,
                                                        AlarmDaysAll);

        stopSelf();

        return START_STICKY;
    }


    // -------------------------------------------------------------------------------------------------------
    // ---------------------------------set alarm if the alarm is repeated on multiple days
    // -------------------------------------------------------------------------------------------------------

    private void SetRepeatingAlarm(Context context, int myAlarmID, Bundle Mybundle, BaseBundle Mybundle1, boolean IsLolipp,
                                                                                    String[] AlarmDaysAll)
    {
        // An absent CurrentTime extra reads as 0, so the next ring is counted from now instead.
        long CurrentTime = getIntentLong(Mybundle, Mybundle1, IsLolipp, "CurrentTime");

        if(CurrentTime == 0)
            CurrentTime = System.currentTimeMillis();

        int diffDays = 1;// the difference in days between the current day number and the day number next alarm must ring on

        // A single selected day always means one week ahead, whatever today is.
        if(AlarmDaysAll.length == 1)//in the alarm is set to repeat only once per week
        {
            diffDays = 7;
        }
        else
        {
            int curDayOFWeek;// current day of the week

            //For the days of the week
            // 1 Sunday
            // 2 Monday
            // 3 Tuesday
            // 4 Wednesday
            // 5 Thursday
            // 6 Friday
            // 7 Saturday

            Calendar calendar = Calendar.getInstance();
            curDayOFWeek = calendar.get(Calendar.DAY_OF_WEEK);
            List<String> AlarmDaysList = Arrays.asList(AlarmDaysAll);

            // Entries must be numeric strings 1 to 7, or Integer.valueOf throws. Only the first
            // entry, or on Saturday the last one, is parsed, and an empty array throws on that
            // index. Example: Monday with days {"4","6"} gives 2 days.
            switch (curDayOFWeek )
            {
                case 1://if current day is sunday
                    diffDays = Integer.valueOf(AlarmDaysAll[0]) - 1;
                    break;

                case 2://if current day is monday
                    if(AlarmDaysList.contains("3"))//if next alarm is on tuesday
                        diffDays = 1;
                    else
                    if(AlarmDaysList.contains("4"))//if next alarm is on wednesday
                        diffDays = 2;
                    else
                    if(AlarmDaysList.contains("5"))//if next alarm is on thursday
                        diffDays = 3;
                    else
                    if(AlarmDaysList.contains("6"))//if next alarm is on friday
                        diffDays = 4;
                    else
                    if(AlarmDaysList.contains("7"))//if next alarm is on saturday
                        diffDays = 5;
                    else
                    if(AlarmDaysList.contains("1"))//if next alarm is on sunday
                        diffDays = 6;
                    else//if next alarm is on monday
                        diffDays = 7;

                    break;

                case 3://if current day is tuesday

                    // Checked from the nearest day onward, so the first match is the next ring
                    // day.
                    if(AlarmDaysList.contains("4"))//if next alarm is on wednesday
                        diffDays = 1;
                    else
                    if(AlarmDaysList.contains("5"))//if next alarm is on thursday
                        diffDays = 2;
                    else
                    if(AlarmDaysList.contains("6"))//if next alarm is on friday
                        diffDays = 3;
                    else
                    if(AlarmDaysList.contains("7"))//if next alarm is on saturday
                        diffDays = 4;
                    else
                    if(AlarmDaysList.contains("1"))//if next alarm is on sunday
                        diffDays = 5;
                    else//if next alarm is on monday
                        diffDays = 6;
                    break;

                case 4://if current day is wednesday

                    if(AlarmDaysList.contains("5"))//if next alarm is on thursday
                        diffDays = 1;
                    else
                    if(AlarmDaysList.contains("6"))//if next alarm is on friday
                        diffDays = 2;
                    else
                    if(AlarmDaysList.contains("7"))//if next alarm is on saturday
                        diffDays = 3;
                    else
                    if(AlarmDaysList.contains("1"))//if next alarm is on sunday
                        diffDays = 4;
                    else//if next alarm is on monday or later
                        diffDays = Integer.valueOf(AlarmDaysAll[0]) + 3;
                    break;

                case 5://if current day is thursday

                    if(AlarmDaysList.contains("6"))//if next alarm is on friday
                        diffDays = 1;
                    else
                    if(AlarmDaysList.contains("7"))//if next alarm is on saturday
                        diffDays = 2;
                    else
                    if(AlarmDaysList.contains("1"))//if next alarm is on sunday
                        diffDays = 3;
                    else//if next alarm is on monday or later
                        diffDays = Integer.valueOf(AlarmDaysAll[0]) + 2;
                    break;

                case 6://if current day is  friday

                    if(AlarmDaysList.contains("7"))//if next alarm is on saturday
                        diffDays = 1;
                    else
                    if(AlarmDaysList.contains("1"))//if next alarm is on sunday
                        diffDays = 2;
                    else//if next alarm is on monday or later
                        diffDays = Integer.valueOf(AlarmDaysAll[0]) + 1;
                    break;

                case 7://if current day is saturday

                    if(Integer.valueOf(AlarmDaysAll[AlarmDaysAll.length - 1]) == 1)//if next alarm is on sunday
                        diffDays = 1;
                    else
                        diffDays = Integer.valueOf(AlarmDaysAll[0]);

                    break;
            }
        }

        // A zero can come from the Sunday case when the first day is "1".
        if (diffDays == 0)//never schedule for the same moment, use at least one day
            diffDays = 1;


        // -------------------------------------RESETTING THE ALARM FOR THE NEXT DAY OR WEEK ----------------

        String ALARM_ALERT_ACTION = "com.evribex.freealarmclock.ALARM_SET_ON";
        Intent StartNewAlarm = new Intent(ALARM_ALERT_ACTION);

        int AlarmTypeNum;
        int AlarmVolumeNum;
        int AlarmPrgressVolCheckNum;
        int AlarmDurationNum;
        int AlarmRepteatNumbNum;
        int AlarmSnoozeTimeNum;
        int AlarmStopModeNum;
        int AlarmVibrateCheckNum;
        int AlarmVibDurationNum;
        int AtTimeOrInTimeNum;
        int AlarmCalcDifficultyNum;
        int AlarmModePosition;
        String AlarmLabel;
        String AlarmDaysNum;
        String AlarmSoundPath;
        String Myselectedweeks;


        AlarmLabel = getIntentStr(Mybundle, Mybundle1, IsLolipp, "AlarmLabel");
        AlarmTypeNum = getIntentInt(Mybundle, Mybundle1, IsLolipp, "AlarmType");
        AlarmDaysNum = getIntentStr(Mybundle, Mybundle1, IsLolipp, "AlarmDaysNum");
        AlarmVolumeNum = getIntentInt(Mybundle, Mybundle1, IsLolipp, "AlarmVolume");
        AlarmPrgressVolCheckNum = getIntentInt(Mybundle, Mybundle1, IsLolipp, "AlarmPrgressVolCheck");
        AlarmDurationNum = getIntentInt(Mybundle, Mybundle1, IsLolipp, "AlarmDuration");
        AlarmRepteatNumbNum = getIntentInt(Mybundle, Mybundle1, IsLolipp, "AlarmRepteatNumb");
        AlarmSnoozeTimeNum = getIntentInt(Mybundle, Mybundle1, IsLolipp, "AlarmSnoozeTime");
        AlarmStopModeNum = getIntentInt(Mybundle, Mybundle1, IsLolipp, "AlarmStopMode");
        AlarmSoundPath = getIntentStr(Mybundle, Mybundle1, IsLolipp, "AlarmSoundPath");
        AlarmVibrateCheckNum = getIntentInt(Mybundle, Mybundle1, IsLolipp, "AlarmVibrateCheck");
        AlarmVibDurationNum = getIntentInt(Mybundle, Mybundle1, IsLolipp, "AlarmVibDuration");
        AtTimeOrInTimeNum = getIntentInt(Mybundle, Mybundle1, IsLolipp, "AtTimeOrInTimeNum");
        AlarmCalcDifficultyNum = getIntentInt(Mybundle, Mybundle1, IsLolipp, "AlarmCalcDifficulty");
        Myselectedweeks = getIntentStr(Mybundle, Mybundle1, IsLolipp, "AlarmWeeksOfMonth");
        AlarmModePosition = getIntentInt(Mybundle, Mybundle1, IsLolipp, "AlarmModePosition");

        // Every setting is copied forward so the next ring, and the reschedule after it, see the
        // same values.
        StartNewAlarm.putExtra("AlarmID", myAlarmID);
        StartNewAlarm.putExtra("AlarmLabel", AlarmLabel);
        StartNewAlarm.putExtra("AlarmType", AlarmTypeNum);
        StartNewAlarm.putExtra("AlarmDaysNum", AlarmDaysNum);
        StartNewAlarm.putExtra("AlarmVolume", AlarmVolumeNum);
        StartNewAlarm.putExtra("AlarmPrgressVolCheck", AlarmPrgressVolCheckNum);
        StartNewAlarm.putExtra("AlarmDuration", AlarmDurationNum);
        StartNewAlarm.putExtra("AlarmRepteatNumb", AlarmRepteatNumbNum);
        StartNewAlarm.putExtra("AlarmSnoozeTime", AlarmSnoozeTimeNum);
        StartNewAlarm.putExtra("AlarmStopMode", AlarmStopModeNum);
        StartNewAlarm.putExtra("AlarmSoundPath", AlarmSoundPath);
        StartNewAlarm.putExtra("AlarmVibrateCheck", AlarmVibrateCheckNum);
        StartNewAlarm.putExtra("AlarmVibDuration", AlarmVibDurationNum);
        StartNewAlarm.putExtra("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
        StartNewAlarm.putExtra("AlarmCalcDifficulty", AlarmCalcDifficultyNum);
        StartNewAlarm.putExtra("AlarmWeeksOfMonth", Myselectedweeks);
        StartNewAlarm.putExtra("AlarmModePosition", AlarmModePosition);


        // The alarm ID is the request code, so with FLAG_UPDATE_CURRENT an existing pending alarm
        // for this ID gets the new extras instead of a second one being created.
        PendingIntent displayIntentAlarm = PendingIntent.getBroadcast(context, myAlarmID, StartNewAlarm, PendingIntent.FLAG_UPDATE_CURRENT);//broadcast delivered when the alarm fires

        //setting the new alarm
        AlarmManager MyalarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The days are added on a calendar, so the wall-clock time is kept across a daylight
        // saving change.
        Calendar nextRing = Calendar.getInstance();
        nextRing.setTimeInMillis(CurrentTime);
        nextRing.add(Calendar.DAY_OF_MONTH, diffDays);
        SetMyAlarm(MyalarmManager, nextRing.getTimeInMillis(), displayIntentAlarm);

    }





    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    private void SetMyAlarm(AlarmManager alarmManagerAlarm, long alarmTimeMillis, PendingIntent IntentAddAlarm)
    {
        // On API 21+ setAlarmClock gives an exact alarm that the system treats as a user alarm
        // clock. Its show intent opens AlarmsActivity.
        if (Build.VERSION.SDK_INT >= 21)
        {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTimeMillis, PendingIntent.getActivity(this, 0, new Intent(this, AlarmsActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            alarmManagerAlarm.setAlarmClock(alarmClockInfo, IntentAddAlarm);
        }
        else
        if (Build.VERSION.SDK_INT >= 19)//KitKat
        {
            // From KitKat, set() may be delayed for batching, so setExact keeps the ring on time.
            alarmManagerAlarm.setExact(AlarmManager.RTC_WAKEUP, alarmTimeMillis, IntentAddAlarm);
        }
        else
        {
            // Before KitKat, set() is already exact.
            alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, alarmTimeMillis, IntentAddAlarm);
        }
    }





    //===================================================================================
    //============================= Check if android version is Lolipop =======================
    //===================================================================================

    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    private boolean IsLOLLIPOP()
    {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }



    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    private int getIntentInt(Bundle AlarmBundle, BaseBundle AlarmBundle1, boolean IsLoolipp, String StrKey)
    {
        // The flag selects which of the two bundle references is read. A missing key returns 0.
        return IsLoolipp ? AlarmBundle1.getInt(StrKey) : AlarmBundle.getInt(StrKey);
    }


    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    private long getIntentLong(Bundle AlarmBundle, BaseBundle AlarmBundle1, boolean IsLoolipp, String StrKey)
    {
        return IsLoolipp ? AlarmBundle1.getLong(StrKey, 0) : AlarmBundle.getLong(StrKey, 0);
    }

    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    private String getIntentStr(Bundle AlarmBundle, BaseBundle AlarmBundle1, boolean IsLoolipp, String StrKey)
    {
        String errorGetIntent = null;

        try
        {
            // Any failure while reading yields null instead of an exception. A missing key is null
            // as well.
            errorGetIntent = IsLoolipp ? AlarmBundle1.getString(StrKey) : AlarmBundle.getString(StrKey);
        }
        catch(Exception ignored){}

        return errorGetIntent;
    }


    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    private String[] getIntentStrArray(Bundle AlarmBundle, BaseBundle AlarmBundle1, boolean IsLoolipp, String StrKey)
    {
        return IsLoolipp ? AlarmBundle1.getStringArray(StrKey) : AlarmBundle.getStringArray(StrKey);
    }

}
