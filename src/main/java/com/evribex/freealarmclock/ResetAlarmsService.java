/*
 * Re-registers with AlarmManager each alarm row whose AlarmState is 1, then tells the rest of the
 * app. onStartCommand passes a non-null start to ResetAll, which runs ActivateAllAlarms to read
 * the Alarms table. For each row, ActivateAllAlarms picks a single, end-time, dated or weekly
 * schedule and sets it through SetMyAlarm; dated alarms already in the past are cancelled and
 * disabled instead. ResetAll may then post a notification and start NextAlarmNotifService, and
 * when shared preferences report active alarms it broadcasts ALARM_CHANGED and refreshes seven
 * widget providers. A CPU wake lock is held from onCreate to onDestroy, and the stopservice field
 * keeps ResetAll from calling stopSelf a second time once setStatusBarIcon has already called it.
 */
package com.evribex.freealarmclock;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ResetAlarmsService extends Service {
    /**
     * Action of the broadcast Intent used both to schedule and to cancel alarms. A PendingIntent
     * is matched by action and request code, and extras are ignored, so AlarmsDesactivate finds
     * the ones ActivateAllAlarms set with the same alarm id.
     */
    private final String ALARM_ALERT_ACTION = "com.evribex.freealarmclock.ALARM_SET_ON";
    /**
     * Stays 0 until setStatusBarIcon calls stopSelf and sets it to 1; ResetAll checks it at its
     * end so it stops the service only when that has not already happened.
     */
    private int stopservice = 0;




    public ResetAlarmsService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {


        // Paired with the release in onDestroy, so the CPU stays awake for the whole life of the
        // service, including the synchronous work done in onStartCommand.
        AlarmWakeLock.acquireCpuWakeLock(ResetAlarmsService.this);




    }

    @Override
    public void onDestroy() {


        AlarmWakeLock.releaseCpuLock();


    }

    /**
     * Runs all work synchronously on the calling thread. ResetAll ends in stopSelf on every path
     * that returns normally, so START_STICKY only matters if the process is killed before that.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // A null intent, as the system delivers when it restarts a START_STICKY service with no
        // pending start, stops the service at once without touching any alarm.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        } else {
            ResetAll();
            return START_STICKY;

        }

    }


    /**
     * Alarms are armed first, so the notification, the AppRestart flag and the widget refresh all
     * follow the new AlarmManager state. An exception thrown from ActivateAllAlarms skips
     * everything after it, including stopSelf.
     */
    private void ResetAll() {
        ActivateAllAlarms();

        boolean ShowBootNotif = MySharedPreferences.readBoolean(getApplicationContext(), "ShowBootNotif", false);

        if (ShowBootNotif) {
            String alarmsActivat = getString(R.string.Successful);

            String alarmsClock = getString(R.string.ActivAlarmsTitle);


            Intent StartAlarmClock = new Intent(ResetAlarmsService.this, AlarmsActivity.class);


            // create the pending intent and add to the intent
            StartAlarmClock.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The request code 1931 is also the notification id below. FLAG_ONE_SHOT makes the tap
            // intent usable once, and FLAG_UPDATE_CURRENT replaces the extras of an earlier one
            // with the same code.
            PendingIntent detailsIntent = PendingIntent.getActivity(ResetAlarmsService.this, 1931, StartAlarmClock, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ResetAlarmsService.this);
            mBuilder.setAutoCancel(true)
                    .setTicker(alarmsClock + " " + alarmsActivat)
                     .setContentTitle(alarmsClock)
                    .setContentText(alarmsActivat)
                    .setContentIntent(detailsIntent)
                    .setSmallIcon(R.drawable.go_alarm)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                    .setWhen(System.currentTimeMillis());

            NotificationManager NotifyTask = (NotificationManager) ResetAlarmsService.this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Reusing id 1931 replaces any earlier notification from this service instead of
            // stacking a new one.
            NotifyTask.notify(1931, mBuilder.build());
        }
        // The count comes from shared preferences, not from the rows just read, so it reflects
        // whatever last wrote that key rather than what ActivateAllAlarms armed.
        int NbActivatedAlarms = MySharedPreferences.readInteger(ResetAlarmsService.this, "NbActivatedAlarms", 0);


        if (NbActivatedAlarms > 0) {

            MySharedPreferences.writeBoolean(getApplicationContext(), "AppRestart", true);

            boolean NotifyNextAlarm = MySharedPreferences.readBoolean(getApplicationContext(), "NotifyNextAlarm", false);


            if (NotifyNextAlarm) {

                String NextAlarmStr = MySharedPreferences.readString(getApplicationContext(), "NextAlarmStr", "");
                // The default is the empty string, so no next-alarm text means no call to
                // NextAlarmNotifService.
                if (NextAlarmStr.length() > 0) {
                    String NextAlarm = getString(R.string.NextAlarm);
                    // NextAlarmNotifService receives both the bare text and the same text with the
                    // localized prefix, as the NextAlarm1 and NextAlarm2 extras.
                    StartForegroundService0(getApplicationContext(), NextAlarmStr, NextAlarm + " " + NextAlarmStr);



            }
            }

            // Besides broadcasting, this refreshes the widgets, calls stopSelf and sets
            // stopservice to 1.
            setStatusBarIcon(ResetAlarmsService.this, true);
        }


        if (stopservice == 0) {
            stopSelf();
        }


    }


    /**
     * Any exception from startService is swallowed, for example the IllegalStateException that
     * newer Android versions throw for background starts. In that case ResetAll carries on with no
     * next-alarm service running.
     */
    private void StartForegroundService0(Context context, String NextAlarmString, String NextAlarmString2) {
        try {
            Intent serviceLauncher = new Intent(context, NextAlarmNotifService.class);

            serviceLauncher.putExtra("NextAlarm1", NextAlarmString);
            serviceLauncher.putExtra("NextAlarm2", NextAlarmString2);


            context.startService(serviceLauncher);


        } catch (Exception e) {

        }


    }


    /**
     * Reads every row in the sort order below, then, for rows in state 1, builds one broadcast
     * PendingIntent keyed by the alarm id. The schedule depends on the row: empty AlarmDays gives
     * the next occurrence of hour:minute; AtTimeOrInTime 1 with more than 7 characters of days
     * gives an end time; days that split on '-' into exactly two parts give one dated alarm; all
     * other days give a weekly repeat.
     */
    private void ActivateAllAlarms() {
        DatabaseHelper dbCon = new DatabaseHelper(ResetAlarmsService.this);
        Cursor Alarmscurs = null;

        // The getString and getInt indices below follow this array's order, so inserting or
        // reordering a column shifts every index after it.
        String[] colonnesARecuper = {"Aid", "AlarmLabel", "AlarmHour", "AlarmMinute", "AtTimeOrInTime", "AlarmDays", "AlarmState", "AlarmType", "AlarmDaysNum", "AlarmVolume", "AlarmPrgressVolCheck", "AlarmDuration", "AlarmRepteatNumb", "AlarmSnoozeTime", "AlarmStopMode", "AlarmSoundPath", "AlarmSoundName", "AlarmVibrateCheck", "AlarmVibDuration", "AlarmCalcDifficulty", "AlarmMode"};
        // The "0+" prefix makes SQLite compare the text columns as numbers, so hour "9" sorts
        // before "10"; as plain text, "10" would come first.
        String SortOrder = "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc";
        SQLiteDatabase mydatabase = dbCon.getWritableDatabase();
        Alarmscurs = mydatabase.query("Alarms", colonnesARecuper, null, null, null, null, SortOrder, null);
        try {
            if (Alarmscurs != null) {


                int CurNb = Alarmscurs.getCount();
                Calendar resetCalendar;


                int myAlarmID = 0;
                int AlarmStateNum = 0, AlarmTypeNum = 0, AlarmVibrateCheckNum = 0, AlarmPrgressVolCheckNum = 0, AlarmDurationNum = 0, AlarmRepteatNumbNum = 0, AlarmSnoozeTimeNum = 0, AlarmStopModeNum = 0, AlarmCalcDifficultyNum = 0, AlarmHourNum = 0, AlarmMinuteNum = 0
                        , AlarmVibDurationNum = 0, AlarmVolumeNum = 0, AtTimeOrInTimeNum = 0;
                String AlarmLabel = "", AlarmDaysNum = "", AlarmVibDuration = "", AlarmVibrateCheck = "", alarmPrgressVolCheck = "", alarmCalcDifficulty = "", AlarmHour = "", AlarmMinute = "", AlarmDays = "", AlarmSoundPath = "", AlarmVolume = "", AlarmType = "", AlarmDuration = "", AlarmRepteatNumb = "", alarmSnoozeTime = "", alarmStopMode = "", AlarmWeeksOfMonth = "";


                int curDay = 0, curHour = 0, curMinute = 0, curMonth = 0, curYear;

                int AlarmModePosition = 0;

                for (int i = 0; i < CurNb; i++) {


                    Alarmscurs.moveToPosition(i);


                    // A fresh Calendar for each row keeps the date changes made for one alarm from
                    // leaking into the next, and the cur values give the "now" that each row is
                    // compared with.
                    resetCalendar = Calendar.getInstance();

                    curDay = resetCalendar.get(Calendar.DAY_OF_MONTH);
                    curHour = resetCalendar.get(Calendar.HOUR_OF_DAY);
                    curMinute = resetCalendar.get(Calendar.MINUTE);
                    curYear = resetCalendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, with January as 0, and it is compared directly
                    // with the stored month in the dated-alarm test.
                    curMonth = resetCalendar.get(Calendar.MONTH);


                    // All numeric columns are stored as text and parsed with Integer.valueOf. A
                    // value that does not parse throws NumberFormatException, which this loop does
                    // not catch; the finally block still closes the helper and the cursor.
                    AlarmStateNum = Integer.valueOf(Alarmscurs.getString(6));


                    if (AlarmStateNum == 1) {

                        myAlarmID = Alarmscurs.getInt(0);


                        AlarmLabel = Alarmscurs.getString(1);
                        AlarmHour = Alarmscurs.getString(2);

                        AlarmMinute = Alarmscurs.getString(3);

                        AtTimeOrInTimeNum = Integer.valueOf(Alarmscurs.getString(4));


                        AlarmDays = Alarmscurs.getString(5);


                        AlarmType = Alarmscurs.getString(7);


                        AlarmDaysNum = Alarmscurs.getString(8);


                        AlarmVolume = Alarmscurs.getString(9);

                        alarmPrgressVolCheck = Alarmscurs.getString(10);


                        AlarmDuration = Alarmscurs.getString(11);

                        AlarmRepteatNumb = Alarmscurs.getString(12);


                        alarmSnoozeTime = Alarmscurs.getString(13);


                        alarmStopMode = Alarmscurs.getString(14);
                        AlarmSoundPath = Alarmscurs.getString(15);


                        AlarmVibrateCheck = Alarmscurs.getString(17);
                        AlarmVibDuration = Alarmscurs.getString(18);
                        alarmCalcDifficulty = Alarmscurs.getString(19);


                        AlarmModePosition = Alarmscurs.getInt(20);


                        AlarmTypeNum = Integer.valueOf(AlarmType);
                        AlarmVibrateCheckNum = Integer.valueOf(AlarmVibrateCheck);
                        AlarmPrgressVolCheckNum = Integer.valueOf(alarmPrgressVolCheck);
                        AlarmDurationNum = Integer.valueOf(AlarmDuration);
                        AlarmRepteatNumbNum = Integer.valueOf(AlarmRepteatNumb);
                        AlarmSnoozeTimeNum = Integer.valueOf(alarmSnoozeTime);
                        AlarmStopModeNum = Integer.valueOf(alarmStopMode);

                        // Only the first character of this column is the difficulty digit.
                        // Characters from index 2 onward become AlarmWeeksOfMonth below, and the
                        // character at index 1 is skipped.
                        AlarmCalcDifficultyNum = Integer.valueOf(alarmCalcDifficulty.substring(0, 1));


                        AlarmVibDurationNum = Integer.valueOf(AlarmVibDuration);


                        AlarmVolumeNum = Integer.valueOf(AlarmVolume);


                        // The Intent names only an action, with no component, and carries every
                        // setting of the alarm as extras for whichever receiver handles it.
                        Intent StartNewAlarm = new Intent(ALARM_ALERT_ACTION);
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

                        StartNewAlarm.putExtra("AlarmModePosition", AlarmModePosition);

                        AlarmWeeksOfMonth = null;
                        // A one-character value leaves AlarmWeeksOfMonth null. A value of exactly
                        // two characters gives an empty string, because substring(2) at the end
                        // returns "".
                        if (alarmCalcDifficulty.length() > 1) {
                            AlarmWeeksOfMonth = alarmCalcDifficulty.substring(2);
                        }
                        StartNewAlarm.putExtra("AlarmWeeksOfMonth", AlarmWeeksOfMonth);


                        AlarmHourNum = Integer.valueOf(AlarmHour);


                        AlarmMinuteNum = Integer.valueOf(AlarmMinute);


                        // A time already passed today, or equal to the current minute, moves the
                        // alarm to tomorrow. At 07:30 an alarm for 07:30 lands on the next day,
                        // while one for 07:31 stays today. The Calendar is lenient, so day 31 + 1
                        // rolls into the next month.
                        if (AlarmHourNum < curHour || (AlarmHourNum == curHour && AlarmMinuteNum <= curMinute)) {
                            resetCalendar.set(Calendar.DAY_OF_MONTH, (curDay + 1));
                        }


                        resetCalendar.set(Calendar.HOUR_OF_DAY, AlarmHourNum);
                        resetCalendar.set(Calendar.MINUTE, AlarmMinuteNum);
                        resetCalendar.set(Calendar.SECOND, 0);

                        // FLAG_UPDATE_CURRENT keeps a single PendingIntent per alarm id and
                        // overwrites its extras with this row's values.
                        PendingIntent IntentAddAlarm = PendingIntent.getBroadcast(getApplicationContext(), myAlarmID, StartNewAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

                        AlarmManager alarmManagerAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);

                        if ((AlarmDays == null) || AlarmDays.length() == 0) {
                            SetMyAlarm(alarmManagerAlarm, resetCalendar.getTimeInMillis(), IntentAddAlarm);
                        } else {
                            // In this branch the alarm fires at an end time taken from the last
                            // five characters of AlarmDays, not at AlarmHour:AlarmMinute. A string
                            // ending in "07:45" gives hour 7 and minute 45. When the text does not
                            // split into exactly two parts on ':', the first two and last two
                            // characters are used instead.
                            if (AtTimeOrInTimeNum == 1 && AlarmDays.length() > 7) {
                                String alarmEnd = AlarmDays.substring(AlarmDays.length() - 5);
                                String[] AlarmEndAll = alarmEnd.split(":");
                                String AlarmEndH;
                                String AlarmEndMin;
                                int AlarmEndHNum;
                                int AlarmEndMinNum;
                                if (AlarmEndAll.length == 2) {
                                    AlarmEndH = AlarmEndAll[0];
                                    AlarmEndMin = AlarmEndAll[1];

                                } else {
                                    AlarmEndH = alarmEnd.substring(0, 2);
                                    AlarmEndMin = alarmEnd.substring(alarmEnd.length() - 2);
                                }
                                try {
                                    AlarmEndHNum = Integer.valueOf(AlarmEndH);
                                } catch (Exception e) {
                                    // If parsing fails, the start hour plus 11 is used: start 9
                                    // gives 20. Because the Calendar is lenient, a result of 24 or
                                    // more rolls into the following day.
                                    AlarmEndHNum = AlarmHourNum + 11;
                                }

                                try {
                                    AlarmEndMinNum = Integer.valueOf(AlarmEndMin);
                                } catch (Exception e) {
                                    AlarmEndMinNum = AlarmMinuteNum + 12;
                                }


                                // Puts the date back to today, because the start-time check above
                                // may already have moved it to tomorrow; only the end time decides
                                // the day here.
                                resetCalendar.set(Calendar.DATE, curDay);


                                // With the time now 14:00, an end time of 13:30 goes to tomorrow,
                                // while 14:30 stays today.
                                if ((AlarmEndHNum < curHour) || (AlarmEndHNum == curHour && AlarmEndMinNum <= curMinute)) {
                                    resetCalendar.set(Calendar.DATE, (curDay + 1));
                                }
                                resetCalendar.set(Calendar.HOUR_OF_DAY, AlarmEndHNum);


                                resetCalendar.set(Calendar.MINUTE, AlarmEndMinNum);

                                SetMyAlarm(alarmManagerAlarm, resetCalendar.getTimeInMillis(), IntentAddAlarm);
                            } else if (AlarmDays != null) {
                                // Any parse or index error on a dated or weekly row is swallowed.
                                // The row is then neither scheduled nor disabled, and the loop
                                // goes on to the next alarm.
                                try {

                                    int monthNum;
                                    int yearNum;
                                    int selDayNum;
                                    // Exactly one '-' marks a dated alarm. The first field before
                                    // it, split on ':', is the month. The part after it, split on
                                    // spaces, needs at least four fields: field 1 is the day of
                                    // the month and field 3 is the year. Any other number of '-'
                                    // parts falls through to the weekly repeat.
                                    String[] AlarmDaysAl = AlarmDays.split("-");
                                    if (AlarmDaysAl.length == 2) {

                                        AlarmDays = AlarmDaysAl[1];
                                        String AlarmParams = AlarmDaysAl[0];
                                        String[] AlarmDaysAl1 = AlarmParams.split(":");

                                        monthNum = Integer.valueOf(AlarmDaysAl1[0]);
                                        String[] AlarmDaysAl2 = AlarmDays.split(" ");


                                        yearNum = Integer.valueOf(AlarmDaysAl2[3]);

                                        selDayNum = Integer.valueOf(AlarmDaysAl2[1]);


                                        // Compares year, month, day, hour and minute in that
                                        // order, and accepts only a moment strictly after the
                                        // current minute; an alarm set for the current minute
                                        // counts as past.
                                        if (yearNum > curYear || (yearNum == curYear && monthNum > curMonth) || (yearNum == curYear && monthNum == curMonth && selDayNum > curDay) || (yearNum == curYear && monthNum == curMonth && selDayNum == curDay && AlarmHourNum > curHour) || (yearNum == curYear && monthNum == curMonth && selDayNum == curDay && AlarmHourNum == curHour && AlarmMinuteNum > curMinute)) {

                                            resetCalendar.set(Calendar.YEAR, yearNum);
                                            resetCalendar.set(Calendar.MONTH, monthNum);
                                            // Hour, minute and second were already set above, and
                                            // setting DATE here overrides any move to tomorrow
                                            // made by the start-time check.
                                            resetCalendar.set(Calendar.DATE, selDayNum);

                                            SetMyAlarm(alarmManagerAlarm, resetCalendar.getTimeInMillis(), IntentAddAlarm);




                                        } else {
                                            // A dated alarm already in the past is cancelled in
                                            // AlarmManager and marked 0 in the table, so the next
                                            // run skips it. Failures here are ignored.
                                            try {
                                                AlarmsDesactivate(myAlarmID);
                                                AlarmsDesabled(String.valueOf(myAlarmID), dbCon);
                                            } catch (Exception e) {

                                            }


                                        }

                                    } else {


                                        // AlarmDaysNum holds the weekdays, and the calendar
                                        // already carries the alarm time, possibly moved to
                                        // tomorrow by the start-time check.
                                        SetMyRepeatingAlarm(resetCalendar, AlarmDaysNum, alarmManagerAlarm, IntentAddAlarm);


                                    }

                                } catch (Exception e) {

                                }


                            }
                        }

                    }


                }
            }
        }
        finally {

                // Runs on every exit path, including a NumberFormatException thrown from the loop.
                if (dbCon != null) {
                    dbCon.close();
                }
                if (Alarmscurs != null) {


                    Alarmscurs.close();
                }
            }
    }


    /**
     * Writes "0" as text, matching how AlarmState is parsed on read. It uses the helper that is
     * still open for the query cursor, and matches the row by Aid.
     */
    private void AlarmsDesabled(String Alarmid, DatabaseHelper dbCon) {

        ContentValues updateAlarmState = new ContentValues();

        updateAlarmState.put("AlarmState", String.valueOf(0));

        SQLiteDatabase mydatabase = dbCon.getWritableDatabase();

        mydatabase.update("Alarms", updateAlarmState, "Aid=?", new String[]{Alarmid});



    }



    /**
     * Rebuilds PendingIntents that match the scheduled ones by action and request code; extras do
     * not take part in the match. The snooze action under the same id is cancelled too, along with
     * the notification whose id is the alarm id plus 10000, so alarm 7 clears notification 10007.
     */
    private void AlarmsDesactivate(int Aid) {
        // invalide l'alarme via alarmManager


        Intent DeleteAlarm = new Intent(ALARM_ALERT_ACTION);


        PendingIntent IntentDelAlarm = PendingIntent.getBroadcast(this, Aid,
                DeleteAlarm, 0);

        AlarmManager alarmManagerAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManagerAlarm.cancel(IntentDelAlarm);


        String ALARM_SNOOZE_ACTION = "com.evribex.freealarmclock.ALARM_NOOZED";

        Intent DeleteRepeatingAlarm = new Intent(ALARM_SNOOZE_ACTION);
        PendingIntent IntentDelRepeatingAlarm = PendingIntent.getBroadcast(this, Aid,
                DeleteRepeatingAlarm, 0);

        alarmManagerAlarm.cancel(IntentDelRepeatingAlarm);

        NotificationManager NotifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotifManager.cancel(Aid + 10000);

    }


    /**
     * FLAG_RECEIVER_REPLACE_PENDING lets this broadcast replace an undelivered earlier one instead
     * of queueing behind it. The service is then stopped and stopservice is set to 1, so ResetAll
     * does not call stopSelf again.
     */
    private void setStatusBarIcon(Context context, boolean Alarmisset) {


        Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");

        alarmChanged.putExtra("alarmSet", Alarmisset);
        alarmChanged.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
        context.sendBroadcast(alarmChanged);

        UpdateDigiWidget();
        stopSelf();
        stopservice = 1;

    }


    /**
     * Sends an explicit APPWIDGET_UPDATE to each of seven providers. The four digital ones also
     * get the ids of their placed instances under "appWidgetIds", the key AppWidgetManager uses
     * for EXTRA_APPWIDGET_IDS; an app with none placed sends an empty array.
     */
    private void UpdateDigiWidget() {

        Intent intent0 = new Intent(this, DigiWidget0.class);
        String WidUpdateStr = "android.appwidget.action.APPWIDGET_UPDATE";
        intent0.setAction(WidUpdateStr);
        int[] ids0 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget0.class));
        intent0.putExtra("appWidgetIds", ids0);

        this.sendBroadcast(intent0);


        Intent intent2 = new Intent(this, DigiWidget.class);
        intent2.setAction(WidUpdateStr);
        int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget.class));
        intent2.putExtra("appWidgetIds", ids);

        this.sendBroadcast(intent2);

        Intent intent21 = new Intent(this, DigiWidget2.class);
        intent21.setAction(WidUpdateStr);
        int[] ids2 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget2.class));
        intent21.putExtra("appWidgetIds", ids2);

        this.sendBroadcast(intent21);


        Intent intent31 = new Intent(this, DigiWidget3.class);
        intent31.setAction(WidUpdateStr);
        int[] ids3 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget3.class));
        intent31.putExtra("appWidgetIds", ids3);

        this.sendBroadcast(intent31);


        // The three analog providers receive the update action with no widget ids attached.
        Intent intent41 = new Intent(this, AnalogWidget.class);
        intent41.setAction(WidUpdateStr);

        this.sendBroadcast(intent41);

        Intent intent51 = new Intent(this, AnalogWidget2.class);
        intent51.setAction(WidUpdateStr);

        this.sendBroadcast(intent51);


        Intent intent61 = new Intent(this, AnalogWidget3.class);
        intent61.setAction(WidUpdateStr);

        this.sendBroadcast(intent61);


    }

    /**
     * On Lollipop and later, setAlarmClock lets the system show the alarm as the next alarm clock,
     * with a show intent that opens AlarmsActivity. On KitKat, setExact is used because plain
     * set() may be delivered late from that level on.
     */
    private void SetMyAlarm(AlarmManager alarmManagerAlarm, long SetAlarmTime, PendingIntent IntentAddAlarm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(SetAlarmTime, PendingIntent.getActivity(this, 0, new Intent(this, AlarmsActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            alarmManagerAlarm.setAlarmClock(alarmClockInfo, IntentAddAlarm);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManagerAlarm.setExact(AlarmManager.RTC_WAKEUP, SetAlarmTime, IntentAddAlarm);
        } else {

            // Before KitKat, set() with RTC_WAKEUP is delivered at the exact time and wakes the
            // device.
            alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, SetAlarmTime, IntentAddAlarm);
        }
    }


    private void SetMyRepeatingAlarm(Calendar resetCalendar, String AlarmDaysNum, AlarmManager alarmManagerAlarm, PendingIntent IntentAddAlarm) {
        // The days are added on the calendar, so the wall-clock time is kept across a daylight
        // saving change.
        resetCalendar.add(Calendar.DAY_OF_MONTH, getNumberOfDays(resetCalendar, AlarmDaysNum));
        SetMyAlarm(alarmManagerAlarm, resetCalendar.getTimeInMillis(), IntentAddAlarm);
    }

    /**
     * Returns how many days to add so the calendar falls on a listed weekday, using
     * Calendar.DAY_OF_WEEK numbers from 1 for Sunday to 7 for Saturday, joined by '-', as in
     * "2-4-6". If the calendar's own day is listed, the result is 0. That day may already be
     * tomorrow from the start-time check, so a passed time on a listed day is handled before this
     * runs.
     */
    private int getNumberOfDays(Calendar resetCalendar, String AlarmDaysNum) {
        int DiffDays = 1;
        String[] AlarmDaysAll = AlarmDaysNum.split("-");
        int DaysLength = AlarmDaysAll.length;

        int curDayOFWeek = resetCalendar.get(Calendar.DAY_OF_WEEK);
        if (curDayOFWeek == 8) {
            curDayOFWeek = 1;
        }


        List<String> AlarmDaysList = Arrays.asList(AlarmDaysAll);
        if (AlarmDaysList.contains(String.valueOf(curDayOFWeek))) {
            DiffDays = 0;
        } else {

            // Each branch finds the distance to the next listed day, reading AlarmDaysAll[0] as
            // the earliest day, so the list is expected in ascending order. On Sunday, "3-5" gives
            // 3 - 1 = 2, which is Tuesday.
            switch (curDayOFWeek) {
                case Calendar.SUNDAY://1
                    DiffDays = Integer.valueOf(AlarmDaysAll[0]) - 1;
                    break;
                case Calendar.MONDAY://2
                    // On Monday, "5-6" gives 5 - 2 = 3, which is Thursday. A list whose first day
                    // is 1 (Sunday) gives -1, which is then changed to 6.
                    DiffDays = Integer.valueOf(AlarmDaysAll[0]) - 2;
                    if (DiffDays < 0) {
                        DiffDays = 6;
                    }
                    break;
                case Calendar.TUESDAY://3
                    // Checks the days after Tuesday in order, wrapping to Sunday. When none of
                    // them is listed, the 6 in the else branch points to Monday.
                    if (AlarmDaysList.contains("4")) {
                        DiffDays = 1;
                    } else if (AlarmDaysList.contains("5")) {
                        DiffDays = 2;
                    } else if (AlarmDaysList.contains("6")) {
                        DiffDays = 3;
                    } else if (AlarmDaysList.contains("7")) {
                        DiffDays = 4;
                    } else if (AlarmDaysList.contains("1")) {
                        DiffDays = 5;
                    } else {
                        DiffDays = 6;
                    }
                    break;
                case Calendar.WEDNESDAY: //4

                    if (AlarmDaysList.contains("5")) {
                        DiffDays = 1;
                    } else if (AlarmDaysList.contains("6")) {
                        DiffDays = 2;
                    } else if (AlarmDaysList.contains("7")) {
                        DiffDays = 3;
                    } else if (AlarmDaysList.contains("1")) {
                        DiffDays = 4;
                    } else {
                        // This branch runs only when no day from Thursday to Sunday is listed.
                        // With "2", it gives 2 + 3 = 5, which is Monday; with "3", it gives 6,
                        // which is Tuesday.
                        DiffDays = Integer.valueOf(AlarmDaysAll[0]) + 3;
                    }
                    break;
                case Calendar.THURSDAY: //5

                    if (AlarmDaysList.contains("6")) {
                        DiffDays = 1;
                    } else if (AlarmDaysList.contains("7")) {
                        DiffDays = 2;
                    } else if (AlarmDaysList.contains("1")) {
                        DiffDays = 3;
                    } else {
                        // On Thursday, "2" gives 2 + 2 = 4, which is Monday.
                        DiffDays = Integer.valueOf(AlarmDaysAll[0]) + 2;
                    }
                    break;
                case Calendar.FRIDAY: //6

                    if (AlarmDaysList.contains("7")) {
                        DiffDays = 1;
                    } else if (AlarmDaysList.contains("1")) {
                        DiffDays = 2;
                    } else {
                        // On Friday, "3" gives 3 + 1 = 4, which is Tuesday.
                        DiffDays = Integer.valueOf(AlarmDaysAll[0]) + 1;
                    }
                    break;
                case Calendar.SATURDAY: //7
                    // On Saturday a Sunday alarm is one day away; otherwise the first listed
                    // number equals the distance, so "2-4" gives 2, which is Monday.
                    if (Integer.valueOf(AlarmDaysAll[DaysLength - 1]) == 1) {
                        DiffDays = 1;
                    } else {
                        DiffDays = Integer.valueOf(AlarmDaysAll[0]);
                    }
                    break;
                default: {
                }

            }
        }

        return DiffDays;
    }
}
