/*
 * Runs countdown timers for home-screen widgets, driven entirely by intents to this service. Each
 * start intent carries a widget id and a StartTimer code (2 start or resume, 1 pause, 0 reset).
 * The service overlays any stored settings row for that widget, redraws the start button and
 * points its click at the opposite action, then starts, pauses or resets the timer. A running
 * timer is an UpdateTimer runnable re-posted on the service's Handler about once a second; each
 * tick redraws the countdown, applies pending add-time requests, and at zero speaks, rings,
 * notifies and can restart. Three static lists share one index per widget (id, running flag,
 * pending add count), and ticks read them, so pause and add-time intents take effect on the next
 * tick.
 */
package com.evribex.freealarmclock;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimerWidgetService extends Service {

    /**
     * Widget id taken from the latest start intent; the helper methods take their own parameter of
     * the same name, which hides this field inside them.
     */
    private int mAppWidgetId = 0;
    /**
     * Patterns for the clock time that is spoken and shown at finish, chosen by the device's
     * 24-hour setting in GetcurentTime.
     */
    private final static String M12 = "hh:mm aaa";
    private final static String M24 = "HH:mm";
    /**
     * Drawable resource ids cached in onCreate for the start/pause button image and background.
     */
    private int StartImg;
    private int PauseImg;
    private int StartBg;
    private int StartBg2;
    private int PauseBg;

    private TextToSpeech TimerWidgetTTS;

    private NotificationManagerCompat mNotificationManager;
    private Handler TimerWidgetHandler;
    // The tick loop last posted for each widget id, so a new start can remove the old loop.
    private final SparseArray<UpdateTimer> WidRunnables = new SparseArray<>();
    /**
     * Running flag for each tracked widget, at the same index as its id in WidIdsArray; ticks read
     * it, and pause, reset and finish write false.
     */
    static ArrayList<Boolean> WidRunArray;
    /**
     * Pending add-time presses per widget; a tick turns each press into 30 extra seconds and then
     * resets the count to 0.
     */
    private static ArrayList<Integer> WidAddTimeArray;
    /**
     * Widget ids of the tracked timers; the index of an id here is the position used in the other
     * two lists, and entries are appended together in StartTimerTime.
     */
    static ArrayList<Integer> WidIdsArray;
    /**
     * System alarm service used for the wake-up alarm that marks each timer's expected finish.
     */
    private AlarmManager TimerWakup;


    @Override
    public void onCreate() {
        super.onCreate();
        // Service callbacks run on the main thread, so this Handler and every tick it runs share
        // that thread with onStartCommand and need no locking on the lists.
        TimerWidgetHandler = new Handler();
        // The lists are rebuilt on each service creation, so tracked timers do not outlive the
        // service instance.
        WidRunArray = new ArrayList<>();
        WidAddTimeArray = new ArrayList<>();
        WidIdsArray = new ArrayList<>();

        TimerWakup = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        mNotificationManager = NotificationManagerCompat.from(this);
        StartImg = R.drawable.ic_start;
        PauseImg = R.drawable.ic_pause;
        StartBg = R.drawable.timer_start;
        StartBg2 = R.drawable.timer_start2;
        PauseBg = R.drawable.timer_pause;
    }

    @Override
    public void onDestroy() {
        // The lists are nulled so a tick still queued after destruction finds them null and
        // returns without re-posting; the catch ignores a second clear on lists that are already
        // null.
        try {
            WidRunArray.clear();
            WidIdsArray.clear();
            WidAddTimeArray.clear();

            WidIdsArray = null;
            WidRunArray = null;
            WidAddTimeArray = null;
        } catch (Exception e)
        {
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started through intents; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent Myintent, int flags, int startId) {

        // A null intent, as when the system restarts the service, changes nothing and goes
        // straight to the default return.
        if (Myintent!=null)
        {
            // Intents from the wake-up alarm carry WakeUp=1 and no StartTimer extra, so after
            // taking the CPU wake lock they end at the StartTimer check below.
            int WakeUp = Myintent.getExtras().getInt("WakeUp", -1);
            if (WakeUp == 1)
                AlarmWakeLock.acquireCpuWakeLock(getApplicationContext());

            // An add-time intent only raises the widget's pending count; the running tick applies
            // it. The return value 0 is START_STICKY_COMPATIBILITY.
            int AddTime = Myintent.getExtras().getInt("AddTime", -1);

            if (AddTime == 1) {
                // With no tracked timers there is nothing to extend.
                if (WidIdsArray == null || WidIdsArray.size() == 0) {
                    return 0;
                }
                int widgetId = Myintent.getExtras().getInt("widgetId");
                int position = WidIdsArray.indexOf(widgetId);
                // A widget whose timer this service does not track has no count to raise.
                if (position == -1)
                    return 0;

                if (WidAddTimeArray == null) {
                    WidAddTimeArray = new ArrayList<>();
                    WidAddTimeArray.set(0, 1);
                }
                else {
                    // Presses add up until the next tick; for example two presses before a tick
                    // give a count of 2, which the tick applies as 2 × 30 000 ms plus 1 000 ms.
                    int AddTimeNb = WidAddTimeArray.get(position);
                    WidAddTimeArray.set(position, ++AddTimeNb);
                }
                return 0;
            } else {
                // Intents without a StartTimer code are ignored after the wake-lock step above.
                int StartTimer = Myintent.getExtras().getInt("StartTimer", -1);
                if (StartTimer == -1)
                {
                    return 0;
                }
                long TimerTime;
                int TimerProgress;
                String TimerTitle;
                String TimerRingtonePath;
                int TimerRingDuration;
                int TimerVibrDuration;
                int TimerVolValueNumb;
                int TimerRingCheckNum;
                int TimerVibrStateNum;
                int TimerNotifStateNum;
                int TimerAutoStateNum;
                int TimerRepeatNum;
                String TimerTimeStr = Myintent.getExtras().getString("TimerTime");
                // Total duration text in HH:MM:SS form, turned into milliseconds; the same text is
                // carried forward unchanged in the next click intent.
                TimerTime = formatTimeMilis(TimerTimeStr);

                Bundle extras =  Myintent.getExtras();
                if (extras != null) {
                    // Without the extra the id falls back to INVALID_APPWIDGET_ID (0), which still
                    // feeds the database lookup and the widget update below.
                    mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                }

                // Milliseconds already run before a pause; 0 for a fresh start, so a resume
                // continues from where the timer stopped.
                TimerProgress = Myintent.getExtras().getInt("TimerProgress",0);
                TimerTitle = Myintent.getExtras().getString("TimerTitle");
                TimerRingtonePath = Myintent.getExtras().getString("TimerRingtonePath");
                TimerRingDuration = Myintent.getExtras().getInt("TimerRingDuration");
                TimerVibrDuration = Myintent.getExtras().getInt("TimerVibrDuration");
                TimerVolValueNumb = Myintent.getExtras().getInt("TimerVolValue");
                TimerVibrStateNum = Myintent.getExtras().getInt("TimerVibrStateNum");
                TimerNotifStateNum = Myintent.getExtras().getInt("TimerNotifStateNum");
                TimerAutoStateNum = Myintent.getExtras().getInt("TimerAutoStateNum");

                TimerRepeatNum = Myintent.getExtras().getInt("TimerRepeatNum");
                TimerRingCheckNum =  Myintent.getExtras().getInt("TimerRingCheckNum");

                // Stored widget settings override the values passed in the intent
                DatabaseHelper dbCon = new DatabaseHelper(this);
                // The reads below use column positions, so this order must be kept: index 12 is
                // the widget id matched against the intent, and indices 0 and 2 are fetched but
                // never read.
                String[] colonnesARecuper = new String[]{"TWidmid", "TimerWidgetTitle","TimerWidgetRingName",
                        "TimerWidgetRingPath","TimerWidgetRingDuration",
                        "TimerWidgetVibrDuration","TimerWidgetRingVolume",
                        "TimerWidgetSoundCheck","TimerWidgetVibrateCheck",
                        "TimerWidgetNotifCheck","TimerWidgetRestartCheck", "TimerWidgetRepeatNum",
                        "TimerWidgetAppID"};
                SQLiteDatabase dbInfo = dbCon.getWritableDatabase();
                // Scans every row and stops at the first whose widget id matches; if none matches,
                // the intent's values are kept.
                Cursor Alarmscurs = dbInfo.query("TimersWidgets", colonnesARecuper, null, null, null, null, null, null);
                try {
                    if (Alarmscurs != null) {
                        int numb = Alarmscurs.getCount();

                        for (int i = 0; i < numb; i++) {
                            Alarmscurs.moveToPosition(i);
                            int TimerWidgetAppID = Alarmscurs.getInt(12);
                                if (mAppWidgetId == TimerWidgetAppID)
                                {
                                    TimerTitle = Alarmscurs.getString(1);
                                    TimerRingtonePath = Alarmscurs.getString(3);
                                    TimerRingDuration = Alarmscurs.getInt(4);
                                    TimerVibrDuration = Alarmscurs.getInt(5);
                                    TimerVolValueNumb = Alarmscurs.getInt(6);
                                    TimerRingCheckNum = Alarmscurs.getInt(7);
                                    TimerVibrStateNum = Alarmscurs.getInt(8);
                                    TimerNotifStateNum = Alarmscurs.getInt(9);
                                    TimerAutoStateNum = Alarmscurs.getInt(10);
                                    TimerRepeatNum = Alarmscurs.getInt(11);
                                    break;
                                }
                        }
                    }
                } finally {
                    // Runs whether or not reading threw, closing both the helper and the cursor.
                    if (dbCon != null)
                        dbCon.close();
                    if (Alarmscurs != null)
                        Alarmscurs.close();
                }

                RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.timer_widget);
                // Becomes the click action of the start button and carries the resolved settings
                // plus the StartTimer code of the opposite action.
                Intent StartIntent = new Intent(getApplicationContext(), TimerWidgetService.class);

                StartIntent.putExtra("TimerTitle",TimerTitle);
                StartIntent.putExtra("TimerRingtonePath",TimerRingtonePath);
                StartIntent.putExtra("TimerRingDuration",TimerRingDuration);
                StartIntent.putExtra("TimerVibrDuration",TimerVibrDuration);
                StartIntent.putExtra("TimerVolValue",TimerVolValueNumb);
                StartIntent.putExtra("TimerRingCheckNum",TimerRingCheckNum);
                StartIntent.putExtra("TimerVibrStateNum",TimerVibrStateNum);
                StartIntent.putExtra("TimerNotifStateNum",TimerNotifStateNum);
                StartIntent.putExtra("TimerAutoStateNum",TimerAutoStateNum);
                StartIntent.putExtra("TimerRepeatNum",TimerRepeatNum);

                // Each case shows the button for the next action and stores its code: starting (2)
                // makes the next click pause (1); pausing (1) makes it resume (2) with the same
                // progress; reset (0) makes it start again from progress 0.
                switch (StartTimer) {
                    case 2:
                        remoteViews.setImageViewResource(R.id.StartTimer, PauseImg);
                        remoteViews.setInt(R.id.StartTimer, "setBackgroundResource", PauseBg);
                        remoteViews.setViewVisibility(R.id.AddTime, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.ResetTimer, View.GONE);

                        StartIntent.putExtra("StartTimer", 1);
                        StartIntent.putExtra("TimerTime", TimerTimeStr);
                        // Progress is passed on unchanged here; once the tick sees the paused flag
                        // it rewrites this click intent with the real elapsed time.
                        StartIntent.putExtra("TimerProgress", TimerProgress);
                        StartTimerTime(2,mAppWidgetId, TimerTime, TimerProgress,
                                TimerRingtonePath,TimerTitle,
                                TimerRingDuration,TimerVibrDuration,TimerVolValueNumb,
                                TimerRingCheckNum,TimerVibrStateNum,TimerNotifStateNum,
                                TimerAutoStateNum,TimerRepeatNum);
                        break;

                    case 1:
                        remoteViews.setImageViewResource(R.id.StartTimer, StartImg);
                        remoteViews.setInt(R.id.StartTimer, "setBackgroundResource", StartBg2);
                        remoteViews.setViewVisibility(R.id.ResetTimer, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.AddTime, View.GONE);
                        StartIntent.putExtra("StartTimer", 2);
                        StartIntent.putExtra("TimerTime", TimerTimeStr);
                        StartIntent.putExtra("TimerProgress", TimerProgress);
                        StartTimerTime(1,mAppWidgetId, TimerTime, TimerProgress,
                                TimerRingtonePath,TimerTitle,
                                TimerRingDuration,TimerVibrDuration,TimerVolValueNumb,
                                TimerRingCheckNum,TimerVibrStateNum,TimerNotifStateNum,
                                TimerAutoStateNum,TimerRepeatNum);
                        break;

                    case 0:
                        remoteViews.setImageViewResource(R.id.StartTimer, StartImg);
                        remoteViews.setInt(R.id.StartTimer, "setBackgroundResource", StartBg);
                        StartIntent.putExtra("StartTimer", 2);
                        StartIntent.putExtra("TimerTime", TimerTimeStr);
                        StartIntent.putExtra("TimerProgress", 0);
                        // Reset goes through ResetTimerTime, which clears the flag, alarm and
                        // notification and redraws the full duration.
                        ResetTimerTime(mAppWidgetId, TimerTime);

                        break;
                }

                StartIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);

                // The widget id as request code gives each widget its own PendingIntent, and
                // FLAG_UPDATE_CURRENT swaps in the new extras for the one already held.
                PendingIntent StartPendingIntent = PendingIntent.getService(getApplicationContext(),mAppWidgetId,
                        StartIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                remoteViews.setOnClickPendingIntent(R.id.StartTimer, StartPendingIntent);

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(
                        getBaseContext());
                appWidgetManager.updateAppWidget(mAppWidgetId, remoteViews);

                // After a reset the service stops itself once no tracked widget is still running.
                if (StartTimer==0)
                {
                    if (!WidRunArray.contains(true))
                        stopSelf();
                }
            }
        }
        // Returns the default start mode of Service for the start and pause paths.
        return super.onStartCommand(Myintent, flags, startId);
    }

    /**
     * Type 2 registers or re-flags the widget and posts a fresh tick loop; any other type pauses
     * by clearing the running flag, which the loop reads on its next tick.
     */
    private void StartTimerTime(int type,int mAppWidgetId, long StartTime, long TimerProgress,
                                String TimerRingtonePath, String TimerTitle, int TimerRingDuration,
                                int TimerVibrDuration,int TimerVolValueNumb, int TimerRingCheckNum,
                                int TimerVibrStateNum,int TimerNotifStateNum, int TimerAutoStateNum,
                                int TimerRepeatNum){
        if (type == 2)
        {
            UpdateTimer runnable = new UpdateTimer(mAppWidgetId);
            int position;
            // A known widget reuses its slot; a new one is appended to all three lists at once so
            // the shared index stays aligned, starting with 0 pending adds.
            if (WidIdsArray.contains(mAppWidgetId))
            {
                position = WidIdsArray.indexOf(mAppWidgetId);
                WidRunArray.set(position, true);
            }
            else
            {
                WidRunArray.add(true);
                WidAddTimeArray.add(0);
                WidIdsArray.add(mAppWidgetId);
                position = WidAddTimeArray.size()-1;
            }

            // Uptime is the clock Handler.postAtTime uses; elapsedRealtime also counts deep sleep
            // and is the clock for measuring the timer.
            long StartTimerMilis = SystemClock.uptimeMillis();
            long now = SystemClock.elapsedRealtime();
            // Keep the tick offset away from the second boundary
            long StartMillis = now%1000;
            if (StartMillis>950) StartMillis-=50;
            else if (StartMillis<50) StartMillis+=50;
            // First tick time: with now%1000 = 980 and StartMillis 930 the tick runs 950 ms ahead;
            // with 20 and 70 it runs 1 050 ms ahead; otherwise exactly 1 000 ms ahead.
            long next = StartTimerMilis+1000-now%1000+StartMillis;

            // Backdates the start by the prior progress so elapsed time continues, e.g. 20 000 ms
            // of progress puts the virtual start 20 s in the past; a repeat count of 0 is stored
            // as -2, the unlimited marker.
            runnable.setData(StartTime, StartMillis, now-TimerProgress, position,
                    TimerRingtonePath,TimerTitle,TimerRingDuration,TimerVibrDuration,TimerVolValueNumb,
                    TimerRingCheckNum,TimerVibrStateNum,TimerNotifStateNum,
                    TimerAutoStateNum,(TimerRepeatNum == 0) ? -2:TimerRepeatNum);
            // Removing the loop last posted for this widget keeps a second start from running two
            // loops.
            TimerWidgetHandler.removeCallbacks(WidRunnables.get(mAppWidgetId));
            WidRunnables.put(mAppWidgetId, runnable);
            TimerWidgetHandler.postAtTime(runnable, next);

            // Wake-up alarm for the remaining time, StartTime minus progress from now, under
            // request code 50000 plus the widget id.
            SetWakupAlarm(TimerWakup, StartTime - TimerProgress, 50000+mAppWidgetId);

        }
        else
        {
            // Pausing cancels the finish alarm; the loop itself stops when its next tick reads the
            // false flag and does not re-post.
            CancelTimerAlarm(TimerWakup, 50000+mAppWidgetId);
            UpdateTimer runnable = new UpdateTimer(mAppWidgetId);
            TimerWidgetHandler.removeCallbacks(runnable);
            // Computed before the membership check, so it is -1 for an unknown widget but then
            // only the start branch uses the arguments.
            int position = WidIdsArray.indexOf(mAppWidgetId);
            // A pause for a widget the lists do not hold, such as after the service was recreated,
            // starts the timer instead.
            if (!WidIdsArray.contains(mAppWidgetId))
                StartTimerTime(2,mAppWidgetId, StartTime, TimerProgress,TimerRingtonePath,TimerTitle,
                        TimerRingDuration,TimerVibrDuration,TimerVolValueNumb,TimerRingCheckNum,
                        TimerVibrStateNum,TimerNotifStateNum,TimerAutoStateNum,TimerRepeatNum);
            else WidRunArray.set(position, false);
        }
    }

    /**
     * Clears the running flag, removes this widget's finish notification and wake-up alarm,
     * redraws the full duration with nothing passed, and asks the widget provider to update all of
     * its widgets.
     */
    private void ResetTimerTime(int mAppWidgetId,long TimerTime){
        if (WidIdsArray.contains(mAppWidgetId))
        {
            int position = WidIdsArray.indexOf(mAppWidgetId);
            WidRunArray.set(position, false);
        }
        mNotificationManager.cancel(-500000-mAppWidgetId);
        CancelTimerAlarm(TimerWakup, 50000+mAppWidgetId);
        UpdateWidget(TimerTime,TimerTime,0, mAppWidgetId);

        Intent intent0 = new Intent(this, TimerWidgetProvider.class);
        intent0.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager0 = AppWidgetManager.getInstance(getBaseContext());
        ComponentName myWidget0 = new ComponentName(getBaseContext(), TimerWidgetProvider.class);
        int[] ids0 = appWidgetManager0.getAppWidgetIds(myWidget0);
        intent0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids0);
        sendBroadcast(intent0);
    }

    /**
     * Tick loop for one widget: holds that timer's settings, a virtual start time on the
     * elapsedRealtime clock and the tick phase StartMillis, and re-posts itself while the timer
     * runs.
     */
    private class UpdateTimer implements Runnable {
        long TimerTime;
        long CounterTime;
        long Passed;
        long StartMillis;
        long StartTimeMillis;
        int TimerRepeatNum, TimerRingDuration, TimerVolValueNumb, TimerVibrDuration, AddTimeNb, Position;
        String TimerTitle, TimerRingtonePath;
        boolean RunState, AutoRestartTimer, TimerRingCheckState, TimerVibrState, TimerNotifState;
        /**
         * Fixed per loop; Position is only a cached index and is checked against this id on every
         * tick.
         */
        final int mAppWidgetId;

        UpdateTimer(int mAppWidgetId){
            this.mAppWidgetId = mAppWidgetId;
        }

        /**
         * Must be called before the loop is first posted; the 0/1 flags from intents become
         * booleans here.
         */
        void setData(long TimerTime, long StartMillis, long StartTimeMillis, int position,
                     String timerRingtonePath,String timerTitle,int timerRingDuration,
                     int timerVibrDuration,int timerVolValueNumb, int timerRingCheckNum,
                     int timerVibrStateNum, int timerNotifStateNum,int timerAutoStateNum,
                     int timerRepeatNum){
            this.TimerTime = TimerTime;
            this.StartMillis = StartMillis;
            this.StartTimeMillis = StartTimeMillis;
            this.Position = position;
            this.TimerNotifState = timerNotifStateNum == 1;
            this.TimerVibrState = timerVibrStateNum == 1;
            this.TimerVibrDuration = timerVibrDuration;
            this.TimerRingCheckState = timerRingCheckNum == 1;
            this.TimerRingtonePath = timerRingtonePath;
            this.TimerTitle = timerTitle;
            this.TimerRingDuration = timerRingDuration;
            this.TimerVolValueNumb = timerVolValueNumb;
            this.AutoRestartTimer = timerAutoStateNum == 1;
            this.TimerRepeatNum = timerRepeatNum;
        }

        @Override
        public void run() {
            // Null or empty lists mean the service was destroyed or tracks nothing; returning
            // without re-posting ends the loop.
            if ((WidRunArray == null) || (WidRunArray.size() == 0))
                return;
            long now = SystemClock.uptimeMillis();
            long startMillis = SystemClock.elapsedRealtime();
            // Snaps the clock to this tick's phase, e.g. elapsed 12 346 935 with StartMillis 930
            // gives 12 346 930, so small posting delays do not change the seconds count.
            startMillis = startMillis-startMillis%1000+StartMillis;
            long SpendTime = startMillis - StartTimeMillis;
            // Moves Position if the cached slot no longer holds this widget, and ends the loop if
            // the widget is gone.
            int WidgetId = WidIdsArray.get(Position);
            if (mAppWidgetId != WidgetId){
                Position = WidIdsArray.indexOf(mAppWidgetId);
                if (Position == -1)
                    return;
            }

            RunState = WidRunArray.get(Position);

            AddTimeNb = WidAddTimeArray.get(Position);

            // Each pending "add time" request extends the timer by 30 seconds
            if (AddTimeNb>0) {
                // Each press moves the virtual start 30 s later, plus 1 s per batch, e.g.
                // TimerTime 60 000 with 45 000 spent and one press leaves 14 000 spent and 46 000
                // left; the clamp keeps spent time from going below 0, which refills the timer.
                StartTimeMillis = StartTimeMillis + AddTimeNb * 30000L + 1000;
                if (StartTimeMillis > startMillis){
                    StartTimeMillis = startMillis;
                }
                SpendTime = startMillis - StartTimeMillis;

                // The wake-up alarm is moved to the new remaining time, and the count is cleared
                // so each press is applied once.
                long WakupTime = TimerTime - SpendTime - SpendTime%1000;
                ResetWakupAlarm(TimerWakup, WakupTime, 50000+mAppWidgetId);
                WidAddTimeArray.set(Position, 0);
            }

            // Drops partial seconds, then caps Passed at TimerTime, so CounterTime is the whole
            // seconds left and never negative.
            SpendTime-=SpendTime%1000;
            if (SpendTime<= TimerTime)
                Passed = SpendTime;
            else Passed = TimerTime;
            CounterTime = TimerTime-Passed;

            // Paused: the loop is not re-posted, and the click intent is rewritten to resume with
            // the elapsed time less one second as progress.
            if (!RunState){

                int TimerRingCheckNum = TimerRingCheckState? 1:0;
                int TimerVibrStateNum =  TimerVibrState? 1:0;
                int TimerNotifStateNum =  TimerNotifState? 1:0;
                int i = AutoRestartTimer? 1:0;

                Intent StartIntent = new Intent(getApplicationContext(), TimerWidgetService.class);

                StartIntent.putExtra("StartTimer", 2);

                String TimerTimeStr = formatTimeCounter(TimerTime);

                StartIntent.putExtra("TimerTime", TimerTimeStr);
                StartIntent.putExtra("TimerTitle",TimerTitle);
                StartIntent.putExtra("TimerRingtonePath",TimerRingtonePath);
                StartIntent.putExtra("TimerRingDuration",TimerRingDuration);
                StartIntent.putExtra("TimerVibrDuration",TimerVibrDuration);
                StartIntent.putExtra("TimerVolValue",TimerVolValueNumb);
                StartIntent.putExtra("TimerRingCheckNum",TimerRingCheckNum);
                StartIntent.putExtra("TimerVibrStateNum",TimerVibrStateNum);
                StartIntent.putExtra("TimerNotifStateNum",TimerNotifStateNum);
                StartIntent.putExtra("TimerAutoStateNum",i);
                StartIntent.putExtra("TimerRepeatNum",TimerRepeatNum);
                StartIntent.putExtra("TimerProgress", (int) Passed-1000);

                StartIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);

                PendingIntent StartPendingIntent = PendingIntent.getService(getApplicationContext(),mAppWidgetId,
                        StartIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                RemoteViews   remoteViews = new RemoteViews(
                        getApplicationContext().getPackageName(),
                        R.layout.timer_widget);

                remoteViews.setOnClickPendingIntent(R.id.StartTimer, StartPendingIntent);

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(
                        getBaseContext());

                appWidgetManager.updateAppWidget(mAppWidgetId, remoteViews);

            }
            else if (Passed < TimerTime)
            {
                // Because startMillis%1000 equals StartMillis after the snap above, this is always
                // one second after now, so the condition below holds on every tick.
                long next = now + (1000 - startMillis%1000 + StartMillis);

                if (next>now)
                {
                    // Removing first keeps exactly one pending post of this runnable.
                    TimerWidgetHandler.removeCallbacks(this);
                    TimerWidgetHandler.postAtTime(this,next);
                    UpdateWidget(TimerTime,CounterTime,Passed, mAppWidgetId);
                }

            }

            else if (CounterTime==0){
                // The announcement is optional; the TTS engine initialises asynchronously, so the
                // speech and the listener that shuts the engine down are both set in onInit.
                boolean TimersVoiceCheck = MySharedPreferences.readBoolean(getApplicationContext(), "TimersVoiceCheck", false);
                if (TimersVoiceCheck) {
                    String TimerFinished = getString(R.string.TimerFinished);
                    String Widget = getString(R.string.Widget);
                    final String TextToSay = Widget + " " + TimerTitle + ", " + TimerFinished + " " + GetcurentTime();
                    TimerWidgetTTS = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                speakWords(TimerWidgetTTS, TextToSay);
                                setProgressListener(TimerWidgetTTS);
                            }
                        }
                    });
                }

                RunState = false;
                // Passing Passed equal to TimerTime makes UpdateWidget show the finished layout
                // with the reset button.
                UpdateWidget(TimerTime,CounterTime,TimerTime, mAppWidgetId);

                // When sound or vibration is on, the alarm screen gets the settings; its TimerID
                // 50000 plus the widget id matches the wake-up alarm's request code.
                if (TimerRingCheckState || TimerVibrState) {
                    Intent MylaunchAlarm = new Intent(TimerWidgetService.this, TimerAlarm.class);
                    int TimerRingCheckState1 = TimerRingCheckState ? 1 : 0;
                    int AutoRestartNum = AutoRestartTimer ? 1 : 0;
                    int TimerVibrateNum = TimerVibrState ? 1 : 0;

                    String TimerTimeStr = formatTimeCounter(TimerTime);
                    MylaunchAlarm.putExtra("TimerRingtoneNum", TimerRingCheckState1);
                    MylaunchAlarm.putExtra("TimerRingtonePath", TimerRingtonePath);
                    MylaunchAlarm.putExtra("TimerRingDuration", TimerRingDuration);
                    MylaunchAlarm.putExtra("TimerTitle", TimerTitle);
                    MylaunchAlarm.putExtra("StartTime", TimerTimeStr);
                    MylaunchAlarm.putExtra("TimerID", 50000+mAppWidgetId);
                    MylaunchAlarm.putExtra("Position", Position);
                    MylaunchAlarm.putExtra("TimerVolValueNumb", TimerVolValueNumb);
                    MylaunchAlarm.putExtra("AutoRestartNum", AutoRestartNum);
                    MylaunchAlarm.putExtra("TimerVibration", TimerVibrateNum);
                    MylaunchAlarm.putExtra("TimerVibrDuration", TimerVibrDuration);
                    MylaunchAlarm.putExtra("mAppWidgetId", mAppWidgetId);

                    MylaunchAlarm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MylaunchAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(MylaunchAlarm);
                }

                // The notification id -500000 minus the widget id is the one ResetTimerTime
                // cancels; the content intent uses 500000 plus the id so each widget keeps its own
                // PendingIntent.
                if (TimerNotifState)
                {
                    Intent TimerNotif = new Intent(getApplicationContext(), AlarmsActivity.class);
                    String TimerFinished = getString(R.string.TimerFinished);
                    String Widget = getString(R.string.Widget);
                    TimerNotif.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent detailsIntent = PendingIntent.getActivity(getApplicationContext(),
                            500000+mAppWidgetId, TimerNotif, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(TimerWidgetService.this);

                    mBuilder.setAutoCancel(true)
                            .setTicker(Widget + " " + TimerTitle + " " + TimerFinished + " " +  GetcurentTime())
                            .setContentTitle(Widget + " " + TimerTitle)
                            .setContentText(TimerFinished + " " +  GetcurentTime())
                            .setContentIntent(detailsIntent)
                            .setSmallIcon(R.drawable.timericon)
                            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                            .setWhen(System.currentTimeMillis());

                    mNotificationManager.notify(-500000-mAppWidgetId, mBuilder.build());
                }

                // -2 means repeat without limit
                if (TimerRepeatNum>-2) {
                    TimerRepeatNum--;
                }
                if (AutoRestartTimer && (TimerRepeatNum>=0 || TimerRepeatNum==-2)) {
                    // Restart: a new virtual start now and a new phase within the 50 to 950 ms
                    // band; the first tick is 51 to 1 950 ms away depending on the uptime second.
                    StartTimeMillis = SystemClock.elapsedRealtime();
                    StartMillis = StartTimeMillis%1000;
                    if (StartMillis>950) StartMillis-=50;
                    else if (StartMillis<50) StartMillis+=50;
                    now = SystemClock.uptimeMillis();
                    long next = now + (1000 - now%1000 + StartMillis);
                    // The service's own Handler, so a new start can still remove this loop.
                    Handler TimerHandler = TimerWidgetHandler;

                    // The running flag goes back into the shared list at this widget's current
                    // slot, and the wake-up alarm is re-armed for a full TimerTime.
                    CounterTime =  TimerTime-1000;
                    RunState = true;

                    int WidgetID = WidIdsArray.get(Position);
                    if (mAppWidgetId != WidgetID)
                        Position = WidIdsArray.indexOf(mAppWidgetId);

                    WidRunArray.set(Position, RunState);

                    TimerHandler.postAtTime(this, next);
                    ResetWakupAlarm(TimerWakup, TimerTime, 50000+mAppWidgetId);

                    // The CPU wake lock is released here only when no alarm screen was started for
                    // ringing or vibration.
                    if (!TimerRingCheckState && !TimerVibrState)
                        AlarmWakeLock.releaseCpuLock();

                }else{
                    if (!TimerRingCheckState && !TimerVibrState)
                        AlarmWakeLock.releaseCpuLock();
                    // With no restart, the service stops itself once no tracked widget is still
                    // running.
                    if (!WidRunArray.contains(true))
                        stopSelf();
                }
            }
        }
    }

    /**
     * Redraws one widget: the countdown and elapsed texts plus a progress bar in milliseconds on
     * every call, while visibility changes only at three points: finished, idle (0 passed) and the
     * first running second (1 000 passed).
     */
    private void UpdateWidget(long TimerTime, long CounterTime, long Passed, int mAppWidgetId){
        RemoteViews remoteViews = new RemoteViews(
                getApplicationContext().getPackageName(),
                R.layout.timer_widget);

        String TimerTimeStr = formatTimeCounter(CounterTime);
        String PassedStr = formatTimeCounter(Passed);

        // Finished: the reset button replaces add-time, and the start button is hidden but keeps
        // its space.
        if (Passed == TimerTime){
            remoteViews.setViewVisibility(R.id.ResetTimer,View.VISIBLE);
            remoteViews.setViewVisibility(R.id.AddTime,View.GONE);
            remoteViews.setViewVisibility(R.id.StartTimer,View.INVISIBLE);
        }
        if (Passed == 0){
            remoteViews.setViewVisibility(R.id.StartTimer,View.VISIBLE);
            remoteViews.setViewVisibility(R.id.TimerPassing,View.GONE);
            remoteViews.setViewVisibility(R.id.TimerProgress,View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.btnTimerSettings,View.VISIBLE);
        }
        else if (Passed ==1000)
        {
            remoteViews.setViewVisibility(R.id.btnTimerSettings,View.GONE);
            remoteViews.setViewVisibility(R.id.TimerProgress,View.VISIBLE);
            remoteViews.setViewVisibility(R.id.TimerPassing,View.VISIBLE);
        }

        remoteViews.setTextViewText(R.id.TimerTime, TimerTimeStr);
        remoteViews.setTextViewText(R.id.TimerPassing, PassedStr);
        remoteViews.setProgressBar(R.id.TimerProgress, (int) TimerTime, (int) Passed, false);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(
                getBaseContext());
        appWidgetManager.updateAppWidget(mAppWidgetId, remoteViews);

    }

    /**
     * Splits milliseconds into total hours, then the remainder's minutes and seconds, e.g. 3 725
     * 000 gives 1 h, 62 − 60 = 2 min and 3 725 − 3 720 = 5 s, "01:02:05"; hours above 99 print
     * with more digits.
     */
    private String formatTimeCounter(long timeMs){
        Long hours = TimeUnit.MILLISECONDS.toHours(timeMs);
        Long minutes = TimeUnit.MILLISECONDS.toMinutes(timeMs);
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes - TimeUnit.HOURS.toMinutes(hours)
                , TimeUnit.MILLISECONDS.toSeconds(timeMs) - TimeUnit.MINUTES.toSeconds(minutes));
    }

    /**
     * Reads fixed positions of an HH:MM:SS text, e.g. "00:10:30" gives 630 000 ms; a null or
     * too-short text falls back to one minute (60 000 ms).
     */
    private long formatTimeMilis(String TimerTime){
        String TimerHr;
        String TimerMn;
        String TimerSc;
        try {
            TimerHr = TimerTime. substring(0, 2);
            TimerMn = TimerTime. substring(3, 5);
            TimerSc = TimerTime. substring(6, 8);
        } catch (Exception e) {
            TimerHr = String.valueOf(0);
            TimerMn = String.valueOf(1);
            TimerSc = String.valueOf(0);
        }

        return Integer.valueOf(TimerHr) * 60 * 60 * 1000
                + Integer.valueOf(TimerMn) * 60 * 1000
                + Integer.valueOf(TimerSc) * 1000;

    }

    /**
     * Picks the most exact wake-up call the API level offers: setAlarmClock from Lollipop,
     * setExact from API 19, plain set before that; the time is wall-clock milliseconds.
     */
    private void SetMyAlarm(AlarmManager alarmManagerAlarm, long alarmTimeMillis, PendingIntent IntentAddAlarm)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTimeMillis, IntentAddAlarm);
            alarmManagerAlarm.setAlarmClock(alarmClockInfo, IntentAddAlarm);

        }else if (Build.VERSION.SDK_INT >= 19){
            alarmManagerAlarm.setExact(AlarmManager.RTC_WAKEUP, alarmTimeMillis, IntentAddAlarm);

        } else{
            alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, alarmTimeMillis, IntentAddAlarm);
        }
    }

    /**
     * WakupTime is a duration from now, not a clock time; e.g. 90 000 sets the alarm 90 s from
     * now, rounded down to the whole second, and its intent carries WakeUp=1 for onStartCommand.
     */
    private void SetWakupAlarm(AlarmManager TimerWakup,long WakupTime, int TimerNotifID){

        Calendar WakeUpCal = Calendar.getInstance();
        long currentTimeCal = WakeUpCal.getTimeInMillis();
        WakeUpCal.setTimeInMillis(currentTimeCal + WakupTime);
        WakeUpCal.set(Calendar.MILLISECOND, 0);

        Intent TimerWakupIntent = new Intent(this, TimerWidgetService.class);
        TimerWakupIntent.putExtra("WakeUp", 1);
        PendingIntent serviceIntent = PendingIntent.getService(this, TimerNotifID, TimerWakupIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        SetMyAlarm(TimerWakup, WakeUpCal.getTimeInMillis(), serviceIntent);
    }

    /**
     * PendingIntent matching ignores extras, so this finds the alarm set by SetWakupAlarm with the
     * same request code even though it carried WakeUp.
     */
    private void CancelTimerAlarm(AlarmManager TimerWakup, int timerUsedID){
        Intent TimerWakupIntent = new Intent(this, TimerWidgetService.class);
        PendingIntent serviceIntent = PendingIntent.getService(this,timerUsedID,TimerWakupIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        TimerWakup.cancel(serviceIntent);
    }

    /**
     * Cancelling first leaves one alarm per request code once the new time is set.
     */
    private void ResetWakupAlarm(AlarmManager TimerWakup,long WakupTime, int TimerNotifID){
        CancelTimerAlarm(TimerWakup, TimerNotifID);
        SetWakupAlarm(TimerWakup,WakupTime, TimerNotifID);
    }

    /**
     * Current clock time for the spoken and notification text; Locale.US keeps the AM/PM markers
     * in English.
     */
    private String GetcurentTime (){
        Calendar c = Calendar.getInstance();
        String CurrentTime;
        boolean TimeFormat = DateFormat.is24HourFormat(getApplicationContext());
        String DateFormatStr;
        if (TimeFormat)
            DateFormatStr = M24;
        else
            DateFormatStr = M12;
        SimpleDateFormat df = new SimpleDateFormat(DateFormatStr, Locale.US);
        CurrentTime = df.format(c.getTime());

        return CurrentTime;
    }

    @SuppressWarnings("deprecation")
    private void speakWords(TextToSpeech tts2,String CurrentTime){

        if (Build.VERSION.SDK_INT >= 21){
            tts2.speak(CurrentTime, TextToSpeech.QUEUE_FLUSH, null, null);
        } else{
            tts2.speak(CurrentTime, TextToSpeech.QUEUE_FLUSH, null);
        }

    }

    /**
     * Both listener types stop and shut down the engine once the utterance completes; the older
     * completion callback covers levels below ICE_CREAM_SANDWICH_MR1.
     */
    private void setProgressListener(TextToSpeech timerTTS){
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            timerTTS.setOnUtteranceProgressListener(new MyUtteranceProgressListener(timerTTS));
        }else{
            timerTTS.setOnUtteranceCompletedListener(new MyOnUtteranceCompletedListener(timerTTS));
        }
    }

    /**
     * Static, so it holds only the engine and not the service; exceptions during shutdown are
     * ignored.
     */
    private static class MyOnUtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener{
        private final TextToSpeech timerTTS;

        MyOnUtteranceCompletedListener(TextToSpeech timerTTS) {
            this.timerTTS = timerTTS;
        }

        @Override
        public void onUtteranceCompleted(String s) {
            try {
                if(timerTTS !=null){
                    timerTTS.stop();
                    timerTTS.shutdown();
                }
            }catch (Exception e) {
            }
        }
    }

    /**
     * Same shutdown as the older listener, driven by onDone; start and error events do nothing.
     */
    private static class MyUtteranceProgressListener extends UtteranceProgressListener {
        private final TextToSpeech timerTTS;

        MyUtteranceProgressListener(TextToSpeech timerTTS) {
            this.timerTTS = timerTTS;
        }

        @Override
        public void onStart(String utteranceId) {

        }

        @Override
        public void onDone(String utteranceId) {
            try {
                if(timerTTS !=null) {
                    timerTTS.stop();
                    timerTTS.shutdown();
                }
            }catch (Exception e) {
            }
        }

        @Override
        public void onError(String utteranceId) {

        }
    }
}
