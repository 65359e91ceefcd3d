/*
 * Runs countdown timers in the background. Each request from the app or a notification button
 * lands in onStartCommand, which reads the timer's settings from intent extras, posts an
 * UpdateTimer runnable and sets an AlarmManager wakeup for the end. Every second the runnable
 * measures elapsed time on the elapsedRealtime clock, writes the remaining and passed time into
 * AlarmsActivity.TimersList and rebuilds an ongoing notification through ShowNotif. The static
 * RunArray and AddTimeArray, indexed by list position, carry stop requests and added 30-second
 * steps from onStartCommand to the running runnable. StartTimerTime and ResetTimerTime update the
 * Timers table and the list entry, then re-enter the service with startService. When a countdown
 * ends the runnable can speak, launch TimerAlarm, post a finished notification, start the next
 * queued timer, auto-restart, or stop the service once no timer runs.
 */
package com.evribex.freealarmclock;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimerService extends Service {

	/**
	 * Ticks are posted here with postAtTime against uptimeMillis; onDestroy clears its queue.
	 */
	private Handler TimerHandler;
	/**
	 * Cached copy of the TimeNotification preference, which defaults to true. ShowNotif reads this
	 * field rather than the preference, so most callers refresh it just before building a
	 * notification. True gives the full notification with buttons and progress, false the compact
	 * one.
	 */
	private boolean TimeNotification; 
	private String Timer;
	/**
	 * Index of a deleted timer, or -1; run() shifts positions above it down by one.
	 */
	private int DeletedTimerNum;
	/**
	 * One builder shared by all timers and reused on every ShowNotif call, so a value set by one
	 * call stays until a later call replaces it.
	 */
	private NotificationCompat.Builder mBuilder;
	private NotificationManagerCompat mNotificationManager;
	private TextToSpeech TimerTTS;
	private AlarmManager TimerWakup;
	/**
	 * isOldVersion hides the notification buttons below API 14; isHoneyComb decides whether the
	 * tap intent must be set on the Notification object directly.
	 */
	private boolean isHoneyComb;
	private boolean isOldVersion;
	private int StartImg, PauseImg, StartBg2, PauseBg;
	/**
	 * Run flags and pending add-30-second counts, both indexed by position in
	 * AlarmsActivity.TimersList and sized to it in onCreate. onStartCommand writes them and each
	 * UpdateTimer reads them on its next tick.
	 */
	static ArrayList<Boolean> RunArray;
	static ArrayList<Integer> AddTimeArray;
	/**
	 * Run state last decided in onStartCommand, copied into RunArray and the new runnable.
	 */
	private static boolean mRun;
    private static final String M24 = "HH:mm";
    private static final String M12 = "hh:mm aaa";

	/**
	 * Started only, never bound: every request arrives as an intent in onStartCommand.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// With no timers the service stops at once and leaves its handler and arrays unset.
		if (AlarmsActivity.TimersList == null || AlarmsActivity.TimersList.size() == 0) {
			stopSelf(); return;}
		TimerHandler = new Handler();
		// Arrays.asList over a new Boolean array gives a fixed-size list of nulls; copying it into
		// an ArrayList and filling it means run() unboxes false rather than null.
		RunArray = new ArrayList<>(Arrays.asList(new Boolean[AlarmsActivity.TimersList.size()]));
		Collections.fill(RunArray, false);
		AddTimeArray = new ArrayList<>(Arrays.asList(new Integer[AlarmsActivity.TimersList.size()]));
		Collections.fill(AddTimeArray, 0);
    // TimersRunning stays true until onDestroy writes false.
    MySharedPreferences.writeBoolean(getApplicationContext(), "TimersRunning", true);
		Timer = getString(R.string.Timer);
		StartImg = R.drawable.ic_start;
		PauseImg = R.drawable.ic_pause;
		StartBg2 = R.drawable.timer_start2;
		PauseBg = R.drawable.timer_pause;
		mNotificationManager = NotificationManagerCompat.from(this);
	    TimerWakup = (AlarmManager) getSystemService(ALARM_SERVICE);
		isOldVersion = Build.VERSION.SDK_INT < 14;
		isHoneyComb = Build.VERSION.SDK_INT >= 11;
	}
	
	@Override
	public void onDestroy() {
		// Clean up
		MySharedPreferences.writeBoolean(getApplicationContext(), "TimersRunning", false);
		mRun = false;
		// TimerHandler, RunArray and AddTimeArray are null when onCreate returned early; these try
		// blocks swallow the resulting exceptions.
		try {TimerHandler.removeCallbacksAndMessages(null); } catch (Exception e) {}
		try {RunArray.clear();} catch (Exception e) {}
		try {AddTimeArray.clear();} catch (Exception e) {}
		super.onDestroy();
		// Releases the CPU wake lock that a WakeUp intent acquired in onStartCommand.
		AlarmWakeLock.releaseCpuLock();
		}
	
	@Override
	public int onStartCommand(Intent Myintent, int flags, int startId) {	
		// Stays 0 unless the final branch below replaces it with super.onStartCommand's value.
		int StartId = 0;
		if (Myintent != null) {
			// The WakeUp intent from SetWakupAlarm carries only this extra, so after the lock is
			// taken TimerID reads 0, Position becomes -1 and the method returns at the Position
			// check below. getExtras() is assumed non-null here.
			int WakeUp = Myintent.getExtras().getInt("WakeUp", -1);
			if (WakeUp == 1) { AlarmWakeLock.acquireCpuWakeLock(getApplicationContext()); }
			// A DeletedTimer extra only records the index for run() and ends the call.
			try {DeletedTimerNum = Myintent.getExtras().getInt("DeletedTimer", -1); if (DeletedTimerNum > -1) {return StartId;}}
			catch (Exception e) {}
			int TimerID = 0, TimerRun = 0;
			try {TimerID = Myintent.getExtras().getInt("TimerID");
			TimerRun = Myintent.getExtras().getInt("TimerRun");}
			catch (Exception e) {TimerID = 0;}
			// Position starts as a guess from the ID (ID 3 gives index 2), is clamped to the last
			// entry, and is corrected by searching for the matching TimerID when the guess holds
			// another timer. Example: TimerID 5 with three timers gives 4, clamped to 2.
			int Position = TimerID -1, myTimerID;
			if (AlarmsActivity.TimersList == null) {return 0;}
			int ListSize = AlarmsActivity.TimersList.size();
			if (Position >= ListSize) { Position = ListSize -1;}
			if (Position == -1) {return 0;}  
			myTimerID = (Integer) AlarmsActivity.TimersList.get(Position).get("TimerID");
			if (myTimerID != TimerID) {
			for (int i=0; i<  AlarmsActivity.TimersList.size(); i++) {
				myTimerID = (Integer) AlarmsActivity.TimersList.get(i).get("TimerID");
				if (myTimerID == TimerID) {Position = i; break;}
				}}
			// RunId names the ongoing notification. TimerNotifID is the request code for the
			// open-app and wakeup PendingIntents, and its negative names the finished
			// notification. For timer 3 they are 500003, 650003 and -650003.
			int RunId = myTimerID+500000;
			int TimerNotifID = myTimerID + 650000;
			// A default of 0 keeps requests without this extra out of the button handling.
			int TimerUpdate = Myintent.getIntExtra("TimerUpdate", 0);
			// Values 1, 2, 3, 7 and 9 come from the buttons built in ShowNotif; 0, a missing extra
			// and 11 fall through to the start and stop handling in the else branch.
			if (TimerUpdate > 0 && TimerUpdate != 11) {
				// Actions sent from the notification buttons
				if (TimerUpdate == 9) {
					// Add time 30 sec
					if (AddTimeArray == null) {
						AddTimeArray = new ArrayList<>(Arrays.asList(new Integer[AlarmsActivity.TimersList.size()]));
						Collections.fill(AddTimeArray, 0);}
					// Presses for positions beyond the array, which was sized in onCreate, are
					// ignored.
					if (Position < AddTimeArray.size()) {
						int AddTimeNb = AddTimeArray.get(Position); 
						AddTimeArray.set(Position, AddTimeNb+1);}} 
				else if (TimerUpdate == 3 || TimerUpdate == 7) {
					// Cancel or reset the timer
					ResetTimerTime(this, Position, TimerUpdate, myTimerID);} 
				else if (TimerUpdate < 3) { 
					// Start or pause the timer
					StartTimerTime (this, Position, TimerUpdate, myTimerID, 0);}
				} else {
			int StartTimer = Myintent.getExtras().getInt("StartTimer");
			// A count of 0 or a missing extra becomes -2, which run() never decrements and always
			// lets restart when auto-restart is on.
			int TimerRepeatNum = Myintent.getExtras().getInt("TimerRepeatNum"); if (TimerRepeatNum == 0) {TimerRepeatNum = -2;}
			int TimerRestartCheck = Myintent.getExtras().getInt("TimerRestartCheck");
			boolean AutoRestartTimer; if (TimerRestartCheck == 1) { AutoRestartTimer = true;} else { AutoRestartTimer = false;}
			if (TimerID > 0 && TimerRun == 1) { 
			// Running the timer
			long currentTime = SystemClock.uptimeMillis();
			long currentRealTime = SystemClock.elapsedRealtime();
			String TimerTitle = Myintent.getExtras().getString("TimerTitle");
			// An empty title becomes the Timer string plus the 1-based position.
			if (TimerTitle.length() == 0) {TimerTitle = Timer + " " + (Position+1);}
			long TimerTime = Myintent.getExtras().getLong("TimerTime");	
			long TimerTotalTimeMillis = Myintent.getExtras().getLong("TimerTotalTimeMillis");
			// Progress is the milliseconds already elapsed out of ProgressMax, the full duration;
			// a fresh start reports 0.
			int ProgressMax = (int) TimerTotalTimeMillis; int Progress = ProgressMax - (int) TimerTime;
			if (StartTimer == 1) {Progress = 0; mRun = true;} else { mRun = false;}
			String StartTime = Myintent.getExtras().getString("TimerTotalTime") ;
			TimerTitle = TimerTitle + " ["+ formatedTimeStr(StartTime) + "]";
			String CounterTime = StartTime; String PassedTime = "00:00:00";
			// Ticks fire at this offset within each second, kept at least 50 ms from the second
			// boundary by the adjustment below.
			long StartMillis = currentRealTime % 1000; 
			// Delay the timer to make coincide the countdown with the system time
			if (StartMillis > 950) {StartMillis = StartMillis - 50;} else if (StartMillis < 50) {StartMillis = StartMillis +50;} 
			// A resumed timer keeps its elapsed part even when StartTimer is 1, replacing the 0
			// set above. Example: 300000 total with 120000 left gives Progress 180000 and
			// PassedTime 00:03:00.
			if (TimerTime != TimerTotalTimeMillis) {
				Progress = (int) (TimerTotalTimeMillis - (int) TimerTime);
				CounterTime = formatTimeCounter(TimerTime);
				PassedTime = formatTimeCounter(Progress);}
			TimeNotification = MySharedPreferences.readBoolean(getApplicationContext(), "TimeNotification", true);
			// Full mode passes the intent so ShowNotif can attach buttons (Type 0); compact mode
			// passes null, no passed time, zero progress and Type 1.
			if (TimeNotification ) {
				mNotificationManager.notify(RunId, ShowNotif(RunId, Myintent, CounterTime, PassedTime, ProgressMax, Progress, TimerTitle, TimerNotifID, Position, 0, AutoRestartTimer, TimerRepeatNum));
				} else {mNotificationManager.notify(RunId, ShowNotif(RunId, null, CounterTime, "", ProgressMax, 0, TimerTitle, TimerNotifID, Position, 1, AutoRestartTimer, TimerRepeatNum));}
			// A fresh runnable per start keeps its own copy of the timer data and consults
			// RunArray and AddTimeArray on each tick.
			UpdateTimer runnable = new UpdateTimer(myTimerID);
			runnable.setPosition(Position); runnable.setRunID(RunId, TimerNotifID);
			// A later stop request ends this runnable through this flag, because run() reloads its
			// run state from RunArray on every tick.
			RunArray.set(Position, mRun); //Set the running state of the timer			
			int TimerRingCheckStateNum = Myintent.getExtras().getInt("TimerRingCheckState");
			int TimerVolValueNumb = Myintent.getExtras().getInt("TimerVolValueNumb");
			int TimerRingDuration = Myintent.getExtras().getInt("TimerRingDuration");
			String TimerRingtonePath = Myintent.getExtras().getString("TimerRingtonePath");
			int TimerNotifStateNum = Myintent.getExtras().getInt("TimerNotifState"); 
			int TimerVibrStateNum = Myintent.getExtras().getInt("TimerVibrState"); int TimerVibrDuration = Myintent.getExtras().getInt("TimerVibrDuration");	
			boolean TimerNotifState, TimerRingCheckState, TimerVibrState;
			if (TimerNotifStateNum == 1) {TimerNotifState = true;} else {TimerNotifState = false;}
			if (TimerRingCheckStateNum == 1) {TimerRingCheckState = true;} else {TimerRingCheckState = false;} 
			if (TimerVibrStateNum == 1) {TimerVibrState = true;} else {TimerVibrState = false;}
			runnable.setRunState(mRun);
			// The last argument back-dates the virtual start by the elapsed part, so a resumed
			// timer measures from when it would have started: with 180000 ms elapsed, the start is
			// now minus 180000.
			runnable.setTimerData(TimerTitle, TimerTime, CounterTime, Progress, ProgressMax, TimerNotifState, TimerVibrState, TimerVibrDuration,
					TimerRingCheckState, TimerRingtonePath, TimerRingDuration, TimerVolValueNumb, AutoRestartTimer, TimerRepeatNum,
					StartMillis, currentRealTime - Progress);
			// CounterTime starts at the full duration so the first tick passes its CounterTime > 0
			// check.
			runnable.setCurrentTime(TimerTotalTimeMillis);
			// The first tick lands on the chosen phase: with currentRealTime ending in 980,
			// StartMillis becomes 930 and the delay 1000 - 980 + 930 = 950 ms; ending in 20 gives
			// 70 and 1050 ms.
			long delay = 1000L - (currentRealTime % 1000) + StartMillis; 
			long next = currentTime + delay;
			TimerHandler.removeCallbacks(runnable);
			TimerHandler.postAtTime(runnable, next);
			// Schedules a WakeUp alarm for when the remaining time runs out; when delivered, it
			// acquires the CPU wake lock.
			SetWakupAlarm(TimerWakup, TimerTime, TimerNotifID);
			}
			else if (TimerID > 0 && StartTimer == 2) { // stop the timer
				// While time remains, run() reads this false flag on its next tick, matches
				// neither of its branches and does not repost, which ends that timer's loop.
				RunArray.set(Position, false); // Stop the running
				TimeNotification = MySharedPreferences.readBoolean(getApplicationContext(), "TimeNotification", true);
				if (TimeNotification) {	
					String TimerTitle = Myintent.getExtras().getString("TimerTitle");
					if (TimerTitle.length() == 0) {TimerTitle = Timer + " " + (Position+1);}
					long TimerTime = Myintent.getExtras().getLong("TimerTime");	
					long TimerTotalTimeMillis = Myintent.getExtras().getLong("TimerTotalTimeMillis");
					int ProgressMax = (int) TimerTotalTimeMillis; int Progress = ProgressMax - (int) TimerTime;
					if (StartTimer == 1) {Progress = 0; mRun = true;} else { mRun = false;}
					String StartTime = Myintent.getExtras().getString("TimerTotalTime") ;
					TimerTitle = TimerTitle + " ["+ formatedTimeStr(StartTime) + "]";
					String CounterTime = StartTime; String PassedTime = "00:00:00";
					if (TimerTime != TimerTotalTimeMillis) {
						Progress = (int) (TimerTotalTimeMillis - TimerTime);
						CounterTime = formatTimeCounter(TimerTime);
						PassedTime = formatTimeCounter(Progress);}
					// The paused notification uses Type 6, which shows the start button and the
					// reset button.
					CancelTimerAlarm(TimerWakup, TimerNotifID);
					mNotificationManager.notify(RunId, ShowNotif(RunId, Myintent, CounterTime, PassedTime, ProgressMax, Progress, TimerTitle, TimerNotifID, Position, 6, AutoRestartTimer, TimerRepeatNum));
				}	
					// The service stops itself once no position in RunArray is running.
					if (!RunArray.contains(true)) {stopSelf();} 
					}
			else {
			// Reached by StopForegroundService's request and by any other request that neither
			// runs nor stops a timer.
			long TimerTime = Myintent.getExtras().getLong("TimerTime");
			UpdateTimer runnable = new UpdateTimer(myTimerID);
			int timersListSize = AlarmsActivity.TimersList.size();
			int runSize = RunArray.size();
			// When TimersList no longer matches the size RunArray got in onCreate, the position is
			// moved down by one.
			if (timersListSize != runSize) {Position = Position - 1;}
			runnable.setPosition(Position); runnable.setRunID(RunId, TimerNotifID);
			TimerHandler.removeCallbacks(runnable);
			if (RunArray != null) {if (Position < RunArray.size()) {RunArray.set(Position, false);}} // Stop the running
			// With TimerTime 0 and TimerUpdate 11, an ended notification (Type 6) is shown;
			// otherwise the ongoing notification, the finished notification and the wakeup alarm
			// are all removed, as for a cancelled timer.
			if (TimerTime == 0) {
				if (Myintent != null && TimerUpdate == 11) {
					TimeNotification = MySharedPreferences.readBoolean(getApplicationContext(), "TimeNotification", true);
					if (TimeNotification) {	
						String TimerTitle = Myintent.getExtras().getString("TimerTitle");
						if (TimerTitle.length() == 0) {TimerTitle = Timer + " " + (Position+1);}
						TimerTime = Myintent.getExtras().getLong("TimerTime");	
						long TimerTotalTimeMillis = Myintent.getExtras().getLong("TimerTotalTimeMillis");
						int Progress = 0; int ProgressMax = (int) TimerTotalTimeMillis;
						Progress = (int) (ProgressMax - (int) TimerTime); mRun = false;
						String StartTime = Myintent.getExtras().getString("TimerTotalTime") ;
						TimerTitle = TimerTitle + " ["+ formatedTimeStr(StartTime) + "]";
						String CounterTime = StartTime; String PassedTime = "00:00:00";
						if (TimerTime != TimerTotalTimeMillis) {
							Progress = (int) ((TimerTotalTimeMillis - (int) TimerTime));
							CounterTime = formatTimeCounter(TimerTime);
							PassedTime = formatTimeCounter(Progress);}
						mNotificationManager.notify(RunId, ShowNotif(RunId, Myintent, CounterTime, PassedTime, ProgressMax, Progress, TimerTitle, TimerNotifID, Position, 6, AutoRestartTimer, TimerRepeatNum));
						}		
				} else { mNotificationManager.cancel(RunId); mNotificationManager.cancel(-TimerNotifID); CancelTimerAlarm(TimerWakup, TimerNotifID);}
					if (!RunArray.contains(true)) {stopSelf();} 
				} 
				
			// Only this branch returns super's value; the other paths return 0.
			StartId = super.onStartCommand(Myintent, flags, startId); 
			}
		} 
		}

		return StartId;
	}

	/**
	 * Splits milliseconds into whole hours, minutes and seconds and drops the part below a second:
	 * 3723999 gives 01:02:03. Hours are not capped, so 100 hours print as 100.
	 */
	private String formatTimeCounter(long TimerTime) {
		Long hours = TimeUnit.MILLISECONDS.toHours(TimerTime);
		Long minutes = TimeUnit.MILLISECONDS.toMinutes(TimerTime);
		return String.format(Locale.US, "%02d:%02d:%02d", hours , (minutes-TimeUnit.HOURS.toMinutes(hours)), (TimeUnit.MILLISECONDS.toSeconds(TimerTime) - TimeUnit.MINUTES.toSeconds(minutes)));		
	}
	
	/**
	 * Clock time in the device's 12- or 24-hour style, always in US locale; getCurentTime below
	 * gives the same result.
	 */
	private String GetcurentTime() {
		Calendar c = Calendar.getInstance(); 
		boolean TimeFormat = DateFormat.is24HourFormat(getApplicationContext());
		String DateFormat;
		if (TimeFormat) {DateFormat = M24;}  else {  DateFormat = M12; } 
		SimpleDateFormat df = new SimpleDateFormat(DateFormat, Locale.US);
		return df.format(c.getTime());
	}
	
	// Send the timer status as a notification 
	private Notification ShowNotif(int RunId, Intent Myintent, String Text2, String Text3, int TimerTime, int Progress, 
			String TimerTitle, int TimerNotifID, int Position, int Type, boolean AutoRestartTimer, int TimerRepeatNum) {	
		
		// Created once; the icon, category and visibility set here apply to every timer's
		// notification afterward.
		if (mBuilder == null) {
			mBuilder = new NotificationCompat.Builder(this)
				 	.setSmallIcon(R.drawable.timericon)
		            .setWhen(System.currentTimeMillis())
		            .setCategory(NotificationCompat.CATEGORY_ALARM)
		            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
			}
		// Call to open the app when tapping on the notification
		Intent notiIntent = new Intent(getApplicationContext(), AlarmsActivity.class);
		notiIntent.putExtra("StopWatchOpen", 1);
		notiIntent.putExtra("TimerNb", Position+1);
		notiIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Request code TimerNotifID keeps each timer's open-app intent separate, and
		// FLAG_UPDATE_CURRENT refreshes its TimerNb extra.
		PendingIntent OpenAppIntent = PendingIntent.getActivity(getApplicationContext(), TimerNotifID, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.timer_notification);
		// Type selects the look: 0 and 1 come from a new start, 2 from each tick, 3 from an
		// auto-restart and 6 from a stop or an end. Ticks skip this block, so they set no title or
		// status texts.
		if (Type != 2) {
		mBuilder.setContentTitle(TimerTitle);
		String NowStr = getCurentTime(this);
		contentView.setTextViewText(R.id.status_text, TimerTitle);
		contentView.setTextViewText(R.id.status_text3, "["+ NowStr + "]");
		contentView.setOnClickPendingIntent(R.id.status_text, OpenAppIntent);
		// Compact mode and devices below API 14 lose all four buttons; compact mode also hides the
		// progress bar.
		if (TimeNotification == false || isOldVersion) {
			contentView.setViewVisibility(R.id.StartTimer, View.GONE);
			contentView.setViewVisibility(R.id.ResetTimer, View.GONE);
			contentView.setViewVisibility(R.id.CancelTimer, View.GONE);
			contentView.setViewVisibility(R.id.AddTime, View.GONE);
			if (TimeNotification == false) {contentView.setViewVisibility(R.id.status_progress, View.GONE);}}
		if (TimeNotification == false) {
		mBuilder.setCustomContentView(contentView)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(TimerTitle))
        .setSubText(Text2);
		}
		}
		// TimerTime here is the progress maximum, the full duration, not the remaining time.
		contentView.setProgressBar(R.id.status_progress, TimerTime, Progress, false);
		
		if (Type == 6) { // when timer reach end
			contentView.setImageViewResource(R.id.StartTimer, StartImg);
			contentView.setInt(R.id.StartTimer, "setBackgroundResource", StartBg2);
			contentView.setViewVisibility(R.id.ResetTimer, View.VISIBLE);
			contentView.setViewVisibility(R.id.AddTime, View.GONE);}
			else {if (Type < 2) { 
				contentView.setImageViewResource(R.id.StartTimer, PauseImg);
				contentView.setInt(R.id.StartTimer, "setBackgroundResource", PauseBg);
				if (TimeNotification && isOldVersion == false) {contentView.setViewVisibility(R.id.AddTime, View.VISIBLE);}
				contentView.setViewVisibility(R.id.ResetTimer, View.GONE);}}
			// The timer counts as finished when progress equals the maximum and it will not
			// restart, either because auto-restart is off or because StartTimerTime marked the
			// repeats as used up with -10. The line then reads finished plus the clock time, and
			// the start button, time and clock texts are hidden.
			if ((AutoRestartTimer == false || (AutoRestartTimer == true && TimerRepeatNum == -10)) && TimerTime == Progress) {
				String TimerFinished = getString(R.string.TimerFinished);
				Text2 = TimerFinished + " "+ GetcurentTime();
				contentView.setViewVisibility(R.id.StartTimer, View.GONE);
				contentView.setViewVisibility(R.id.time_text, View.GONE);
				contentView.setViewVisibility(R.id.status_text3, View.GONE);}
				else {if (TimeNotification && isOldVersion == false ) {
					contentView.setViewVisibility(R.id.StartTimer, View.VISIBLE);
					contentView.setViewVisibility(R.id.time_text, View.VISIBLE);
					contentView.setViewVisibility(R.id.status_text3, View.VISIBLE);}}
			contentView.setTextViewText(R.id.status_text2, Text2);
			contentView.setTextViewText(R.id.time_text, Text3);
		
		// Only calls that pass an intent wire the buttons.
		if (Myintent != null) {
			int TimerUpdate = Myintent.getIntExtra("TimerUpdate", 0);
			Intent StartIntent = new Intent(getApplicationContext(), TimerService.class);
			Intent ResetIntent = new Intent(getApplicationContext(), TimerService.class);
			Intent CancelIntent = new Intent(getApplicationContext(), TimerService.class);
			Intent AddTimeIntent = new Intent(getApplicationContext(), TimerService.class);
			// The start button reuses and mutates the caller's intent, flipping TimerUpdate
			// between 1 and 2 (0 becomes 1), so each press toggles start and pause. The other
			// three copy the extras after this flip, then overwrite TimerUpdate with 7, 9 or 3.
			StartIntent = Myintent;
			if (TimerUpdate == 1) {StartIntent.putExtra("TimerUpdate", 2);}
			else if (TimerUpdate == 0 || TimerUpdate == 2){StartIntent.putExtra("TimerUpdate", 1);}
			AddTimeIntent.putExtras(Myintent.getExtras());
			ResetIntent.putExtras(Myintent.getExtras());
			CancelIntent.putExtras(Myintent.getExtras());
			ResetIntent.putExtra("TimerUpdate", 7);
			AddTimeIntent.putExtra("TimerUpdate", 9);
			CancelIntent.putExtra("TimerUpdate", 3);
			// PendingIntents to the same service differ only by request code because extras are
			// ignored when matching, so the four offsets keep them apart. For RunId 500003 the
			// codes are start -688437, add -888437, reset 888437 and cancel 688437.
			PendingIntent StartPendingIntent = PendingIntent.getService(getApplicationContext(), -RunId-188434, StartIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent AddTimePendingIntent = PendingIntent.getService(getApplicationContext(), -RunId-388434, AddTimeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent ResetPendingIntent = PendingIntent.getService(getApplicationContext(), RunId+388434, ResetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent CancelPendingIntent = PendingIntent.getService(getApplicationContext(), RunId+188434, CancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			contentView.setOnClickPendingIntent(R.id.StartTimer, StartPendingIntent);
			contentView.setOnClickPendingIntent(R.id.ResetTimer, ResetPendingIntent);
			contentView.setOnClickPendingIntent(R.id.AddTime, AddTimePendingIntent);
			contentView.setOnClickPendingIntent(R.id.CancelTimer, CancelPendingIntent);}
		if (TimeNotification == true) {mBuilder.setCustomContentView(contentView);}
		
		mBuilder.setOngoing(true); 
		
		// Update the timer in the app if it's open too
		try {
			// Mirrors progress into the app's list; when the entry or adapter is unavailable, the
			// exception is printed and the notification is still built.
			AlarmsActivity.TimersList.get(Position).put("TimerProgressNum", Progress);
			AlarmsActivity.timerAdapter.notifyItemChanged(Position, "0");
		} catch (Exception E) {
			E.printStackTrace();
		}
		
		// Building the notification 
		Notification notification;
		// Below API 11 the open-app intent is attached to the Notification itself; on later
		// versions the only tap target is the status_text click set for non-tick types.
		if (isHoneyComb == false) {
		notification = mBuilder.build();
		notification.contentIntent = OpenAppIntent;
		 } else {notification = mBuilder.build();}
		return notification;
	}
	
	// Start and Stop  the timer
	private void StartTimerTime(Context context, int Position, int TimerUpdate, int TimerID, int Type){		
		// Returns early for an empty list or an out-of-range position.
		if (AlarmsActivity.TimersList == null || AlarmsActivity.TimersList.size() == 0 || Position == -1 || Position >= AlarmsActivity.TimersList.size()) {return;}
		int myTimerID = TimerID;
		// Types 0 and 3 take the ID from the list entry at Position; Type 1, used to chain to the
		// next queued timer, keeps the ID passed in.
		if (Type == 0 || Type == 3) {
		myTimerID = (Integer) AlarmsActivity.TimersList.get(Position).get("TimerID");
		if (myTimerID != TimerID) {
		for (int i=0; i<AlarmsActivity.TimersList.size(); i++) {
			int timerID1 = (Integer) AlarmsActivity.TimersList.get(i).get("TimerID");
			if (myTimerID == timerID1) {Position = i; myTimerID = timerID1; break;}}}}
		DatabaseHelper dbCon = new DatabaseHelper(context); int ClicSwitau = -1;
		String[] colonnesARecuper = {"Tmid", "TimerTitle", "TimerRun", "TimerTime", "TimerRingName", "TimerRingPath", "TimerRingDuration", 
				"TimerVibrDuration", "TimerRingVolume", "TimerSoundCheck", "TimerVibrateCheck", "TimerNotifCheck", "TimerRestartCheck", "TimerRepeatNum"};
		Cursor Alarmscurs = dbCon.getWritableDatabase().query("Timers", colonnesARecuper, null, null, null, null, null, null);
		try {	
		if (Alarmscurs != null && Alarmscurs.getCount() > 0) { ClicSwitau =1; }
		if (ClicSwitau == 1 ) {
			// All rows are read unordered and the row is chosen by Position, so the table's row
			// order must match TimersList order.
			Alarmscurs.moveToPosition(Position);
			int Tmid = Alarmscurs.getInt(0); String TimerTitle = Alarmscurs.getString(1); int TimerRun = Alarmscurs.getInt(2);
			String timerTimeString = Alarmscurs.getString(3);
			String TimerRingtonePath = Alarmscurs.getString(5); int TimerRingDuration = Alarmscurs.getInt(6);int TimerVibrDuration = Alarmscurs.getInt(7);
			int TimerVolValueNumb = Alarmscurs.getInt(8); int TimerRingCheckState = Alarmscurs.getInt(9); int TimerVibrState = Alarmscurs.getInt(10);
			int TimerNotifState = Alarmscurs.getInt(11); int TimerRestartCheck = Alarmscurs.getInt(12); int TimerRepeatNum = Alarmscurs.getInt(13);
			// -10 marks a timer whose repeats are over; ShowNotif then shows it as finished
			// instead of paused.
			if (Type == 3) {TimerRepeatNum = -10;} 
			// The stored run flag is flipped, so a running timer stops and a stopped one starts; a
			// reset (7) always ends stopped.
			if (TimerRun == 0) {TimerRun = 1;} else {TimerRun = 0;}		
			if (TimerUpdate == 7) {TimerRun = 0;} 

			ContentValues updateTimerSettings = new ContentValues();
			updateTimerSettings.put("TimerRun", TimerRun);
			
			HashMap<String, Object> tempUpdateTimer = AlarmsActivity.TimersList.get(Position);
			tempUpdateTimer.put("TimerRun", TimerRun);
			dbCon.getWritableDatabase().update("Timers", updateTimerSettings, "Tmid=?", new String[]{String.valueOf(Tmid)});
			
			Intent serviceLauncher = new Intent(context, TimerService.class);
			// The remaining time comes from the list entry, which run() keeps current, and the
			// full duration from the database, so a resumed timer continues where it paused.
			String TimerTimeStr = (String) tempUpdateTimer.get("TimerTime");
			// StartTimer 1 sends the request to the run branch of onStartCommand, and 2 to the
			// stop branch.
			int StartTimer = 2;
			if (TimerRun == 1) {StartTimer = 1;}
			tempUpdateTimer.put("StartTimer", StartTimer);
			try {AlarmsActivity.timerAdapter.notifyItemChanged(Position, null);}
			catch (Exception e) {}
			long TimerTime = formatTimeMilis(TimerTimeStr);
			long TimerTotalTimeMillis = formatTimeMilis(timerTimeString);
			serviceLauncher.putExtra("StartTimer", StartTimer);
			serviceLauncher.putExtra("TimerRun", TimerRun);
			serviceLauncher.putExtra("TimerTitle", TimerTitle);
			serviceLauncher.putExtra("TimerRestartCheck", TimerRestartCheck);
			serviceLauncher.putExtra("TimerNotifState", TimerNotifState);
			serviceLauncher.putExtra("TimerVibrState", TimerVibrState); 
			serviceLauncher.putExtra("TimerRingCheckState", TimerRingCheckState);
			serviceLauncher.putExtra("TimerRingDuration", TimerRingDuration); 
			serviceLauncher.putExtra("TimerVolValueNumb", TimerVolValueNumb);
			serviceLauncher.putExtra("TimerVibrDuration", TimerVibrDuration);
			serviceLauncher.putExtra("TimerRingtonePath", TimerRingtonePath);
			serviceLauncher.putExtra("TimerTime", TimerTime);
			serviceLauncher.putExtra("TimerTotalTime", timerTimeString);
			serviceLauncher.putExtra("TimerTotalTimeMillis", TimerTotalTimeMillis);
			serviceLauncher.putExtra("TimerID", myTimerID);
			serviceLauncher.putExtra("TimerRepeatNum", TimerRepeatNum);
			if (TimerUpdate == 1) {TimerUpdate = 2;}  else {TimerUpdate = 1;}
			if (TimerUpdate == 11) {StartTimer = 2; TimerRun = 0;serviceLauncher.putExtra("StartTimer", StartTimer); serviceLauncher.putExtra("TimerRun", TimerRun);}
			// TimerUpdate 0 keeps onStartCommand from treating this request as a button press
			// again.
			serviceLauncher.putExtra("TimerUpdate", 0);
			context.startService(serviceLauncher);			
		}} catch (Throwable e) {if (dbCon != null) {dbCon.close();} if (Alarmscurs != null) {Alarmscurs.close();}; throw e;}
		if (dbCon != null) {dbCon.close();} if (Alarmscurs != null) {Alarmscurs.close();}
	}
			
	/**
	 * Shared by the reset (7) and cancel (3) buttons. Both mark the timer stopped and restore its
	 * full time in the list; reset then reissues it as a stopped timer through StartTimerTime,
	 * while cancel clears it through StopForegroundService.
	 */
	private void ResetTimerTime(Context context, int Position, int TimerUpdate, int TimerID){		
		if (AlarmsActivity.TimersList == null || AlarmsActivity.TimersList.size() == 0 || Position == -1 || Position >= AlarmsActivity.TimersList.size()) {return;}
		int ClicSwitau = -1;
		int myTimerID = (Integer) AlarmsActivity.TimersList.get(Position).get("TimerID");
		if (myTimerID != TimerID) {
		for (int i=0; i<AlarmsActivity.TimersList.size(); i++) {
			int timerID1 = (Integer) AlarmsActivity.TimersList.get(i).get("TimerID");
			if (myTimerID == timerID1) {Position = i; myTimerID = (Integer) AlarmsActivity.TimersList.get(Position).get("TimerID"); break;}}}
		// The CounterRunningTimers preference is decremented on every reset or cancel.
		int CounterRunningTimers = MySharedPreferences.readInteger(context, "CounterRunningTimers", 0);
		// The 00:05:00 default survives only when the table has no rows.
		int TimerRun = 0; String TimerTimeStr = "00:05:00";
		CounterRunningTimers--; 
		MySharedPreferences.writeInteger(context, "CounterRunningTimers", CounterRunningTimers);
		DatabaseHelper dbCon = new DatabaseHelper(context); 
		HashMap<String, Object> tempUpdateTimer = AlarmsActivity.TimersList.get(Position);
		String[] colonnesARecuper = {"Tmid", "TimerTime"};
		Cursor Alarmscurs = dbCon.getWritableDatabase().query("Timers", colonnesARecuper, null, null, null, null, null, null);
		try {	
		if (Alarmscurs != null && Alarmscurs.getCount() > 0) { ClicSwitau =1; }
		if (ClicSwitau == 1 ) {
			Alarmscurs.moveToPosition(Position);
			int Tmid = Alarmscurs.getInt(0); TimerTimeStr = Alarmscurs.getString(1);
	
			ContentValues updateTimerSettings = new ContentValues();
			updateTimerSettings.put("TimerRun", TimerRun);
			
			tempUpdateTimer.put("TimerRun", TimerRun);
			dbCon.getWritableDatabase().update("Timers", updateTimerSettings, "Tmid=?", new String[]{String.valueOf(Tmid)});
		}} catch (Throwable e) {if (dbCon != null) {dbCon.close();} if (Alarmscurs != null) {Alarmscurs.close();}; throw e;}
		if (dbCon != null) {dbCon.close();} if (Alarmscurs != null) {Alarmscurs.close();}
		
		tempUpdateTimer.put("TimerTime", TimerTimeStr);
		tempUpdateTimer.put("StartTimer", 0);
		tempUpdateTimer.put("TimerProgressNum", 0);
		try {AlarmsActivity.timerAdapter.notifyItemChanged(Position, null);} 
		catch (Exception e) {}

		// StartTimerTime forces TimerRun 0 for update 7, so a reset timer shows a paused
		// notification at its full duration rather than starting.
		if (TimerUpdate == 7) {
			StartTimerTime (this, Position, TimerUpdate, myTimerID, 0);
			} else {
		StopForegroundService(context, myTimerID);
			}	
	}	
	/**
	 * Sends TimerTime 0 and StartTimer 0, which onStartCommand's last branch takes as a request to
	 * cancel the notifications and the wakeup alarm.
	 */
	private void StopForegroundService(Context context, int TimerID){
		Intent serviceLauncher = new Intent(context, TimerService.class);
		serviceLauncher.putExtra("TimerTime", 0l);
		serviceLauncher.putExtra("TimerID", TimerID);		
		serviceLauncher.putExtra("StartTimer", 0);
		serviceLauncher.putExtra("TimerRun", 0);
		context.startService(serviceLauncher);
	}
	
// Format the sting of timer time to milis	
	private long formatTimeMilis(String TimerTime) {
		// Expects HH:MM:SS: '01:30:05' gives 3600000 + 1800000 + 5000 = 5405000. A null or short
		// string falls back to one minute (60000 ms); non-digit fields throw from Integer.valueOf,
		// which sits outside the try.
		long TimerTimeMillis, retValue;
		String TimerHr, TimerMn, TimerSc;
		try {
		TimerHr = TimerTime.substring(0, 2);
		TimerMn = TimerTime.substring(3, 5);
		TimerSc = TimerTime.substring(6, 8);
		} catch (Exception e) {
			TimerHr = String.valueOf(0);
			TimerMn = String.valueOf(1);
			TimerSc = String.valueOf(0);}
		
		TimerTimeMillis = Integer.valueOf(TimerHr)*60*60*1000 + Integer.valueOf(TimerMn)*60*1000 + Integer.valueOf(TimerSc)*1000;
		retValue = TimerTimeMillis;
		return retValue;
	}
	
// Format the HH:MM:SS timer time string into a readable duration
	private String formatedTimeStr(String TimerTime) {	
		// Drops zero parts and joins the rest with colons, using the lowercase hour, minute and
		// second labels: '01:00:30' becomes 1 and the hour label, then ':30' and the second label.
		// '00:00:00' gives an empty string.
		String TimerHr, TimerMn, TimerSc;	
		TimerHr = TimerTime.substring(0, 2);
		TimerMn = TimerTime.substring(3, 5);
		TimerSc = TimerTime.substring(6, 8);
		String Htxt = getString(R.string.TaskRemindInHour);
		String Mintxt = getString(R.string.TaskRemindInMinutes);
		String Sectxt = getString(R.string.Sec);				
		try {int HrNum = Integer.valueOf(TimerHr);
		if (HrNum == 0) {TimerHr = "";} else {TimerHr = String.valueOf(HrNum) + Htxt.toLowerCase();}
		int MinNum = Integer.valueOf(TimerMn);
		if (MinNum == 0) { TimerMn = "";} else {TimerMn = String.valueOf(MinNum) + Mintxt.toLowerCase();
			if (HrNum > 0) {TimerMn = ":" +TimerMn;}}
		int SecNum = Integer.valueOf(TimerSc);
		if (SecNum == 0) { TimerSc = "";} else {TimerSc = String.valueOf(SecNum) + Sectxt.toLowerCase();
			if (HrNum > 0 || MinNum > 0) {TimerSc = ":" +TimerSc;}}
		} catch (Exception e) {TimerHr = TimerHr + Htxt + ":"; TimerMn = TimerMn + Mintxt + ":";
			TimerSc = TimerSc + Sectxt;}	
		String StrNew = TimerHr + TimerMn + TimerSc;
		return StrNew;
	}
	
	private String getCurentTime(Context context) {
		String format = M12;
		if (DateFormat.is24HourFormat(context)) { format = M24;}

		java.text.DateFormat df = new SimpleDateFormat(format, Locale.US);
		return df.format(Calendar.getInstance().getTime());
	}
	
	// Funtions to set the timer wakup
	private void SetMyAlarm (AlarmManager alarmManagerAlarm, long alarmTimeMillis, PendingIntent IntentAddAlarm){
	    // setAlarmClock fires exactly, even in idle. From API 19, set is inexact, so setExact is
	    // used there.
	    if(Build.VERSION.SDK_INT >= 21) {
	    	// The same PendingIntent serves as the alarm clock's show intent and as the operation
	    	// fired at the set time.
	    	AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTimeMillis, IntentAddAlarm);
	    	alarmManagerAlarm.setAlarmClock(alarmClockInfo, IntentAddAlarm);
	    } else if (android.os.Build.VERSION.SDK_INT >= 19){
	    	alarmManagerAlarm.setExact(AlarmManager.RTC_WAKEUP, alarmTimeMillis, IntentAddAlarm);
	    } else {
	    	alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, alarmTimeMillis, IntentAddAlarm);}
	}
	private void SetWakupAlarm(AlarmManager TimerWakup, long WakupTime, int TimerNotifID) {		
		Calendar WakeUpCal = Calendar.getInstance();
		long currentTimeCal = WakeUpCal.getTimeInMillis();
		// Wall-clock end time: now plus the remaining milliseconds, with the millisecond field
		// cleared, so it rounds down to the second.
		WakeUpCal.setTimeInMillis(currentTimeCal + WakupTime);
		WakeUpCal.set(Calendar.MILLISECOND, 0);
		Intent TimerWakupIntent;		
		TimerWakupIntent = new Intent(this, TimerService.class);
		TimerWakupIntent.putExtra("WakeUp", 1); 
		// Request code TimerNotifID gives each timer its own alarm. CancelTimerAlarm's intent
		// matches it despite lacking the WakeUp extra, since extras are not compared.
		PendingIntent PendingTimerWakup = PendingIntent.getService(this, TimerNotifID, TimerWakupIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		SetMyAlarm(TimerWakup, WakeUpCal.getTimeInMillis(), PendingTimerWakup);
	}
	private void CancelTimerAlarm(AlarmManager TimerWakup, int timerUsedID) {
		Intent TimerWakupIntent;		
		TimerWakupIntent = new Intent(this, TimerService.class);
		PendingIntent PendingTimerWakup = PendingIntent.getService(this, timerUsedID, TimerWakupIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        TimerWakup.cancel(PendingTimerWakup);
	}
	private void ResetWakupAlarm(AlarmManager TimerWakup, long WakupTime, int TimerNotifID) {
		CancelTimerAlarm(TimerWakup, TimerNotifID);
		SetWakupAlarm(TimerWakup, WakupTime, TimerNotifID);
	}
	
	private void speakWords(TextToSpeech tts2, String speech) {
		// QUEUE_FLUSH drops anything still being spoken before this text.
		if (Build.VERSION.SDK_INT >= 21) { tts2.speak(speech, TextToSpeech.QUEUE_FLUSH, null, null); }
		else { tts2.speak(speech, TextToSpeech.QUEUE_FLUSH, null); } }

	/**
	 * The listener stops and shuts down the engine after its one utterance ends or fails.
	 */
	private void setProgressListener(final TextToSpeech timerTTS){
		if (Build.VERSION.SDK_INT >= 15) {
			timerTTS.setOnUtteranceProgressListener(new MyUtteranceProgressListener(timerTTS));
		} else {
			//noinspection deprecation
			timerTTS.setOnUtteranceCompletedListener(new MyOnUtteranceCompletedListener(timerTTS));
		}
	}
	/**
	 * Pre-API-15 listener that releases the engine when the utterance completes.
	 */
	private static class MyOnUtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener {
		private final TextToSpeech timerTTS;
		MyOnUtteranceCompletedListener(TextToSpeech timerTTS){this.timerTTS = timerTTS;}
		@Override
		public void onUtteranceCompleted(String s) {
			try {if (timerTTS != null) {timerTTS.stop(); timerTTS.shutdown();}}
			catch (Exception ignored) {}
		}
	}

	private static class MyUtteranceProgressListener extends UtteranceProgressListener {
		private final TextToSpeech timerTTS;
		MyUtteranceProgressListener(TextToSpeech timerTTS){this.timerTTS = timerTTS;}
		@Override
		public void onStart(String s) {}

		@Override
		public void onDone(String s) {
			try {if (timerTTS != null) {timerTTS.stop(); timerTTS.shutdown();}} catch (Exception ignored) {}
		}
		@Override
		public void onError(String s) {
			try {if (timerTTS != null) {timerTTS.stop(); timerTTS.shutdown();}} catch (Exception ignored) {}
		}
	}

	// the updater. To update the notification and the timer
	private class UpdateTimer implements Runnable{
		/**
		 * Progress holds the elapsed part of a resumed timer until the first tick uses it;
		 * AddTimeNb is the press count taken from AddTimeArray.
		 */
		int ProgressMax, Progress, AddTimeNb, RunId, TimerNotifID, TimerRepeatNum, Numb, Position, TimerVibrDuration, TimerRingDuration, TimerVolValueNumb;
		String TimerTitle, TimerRingtonePath, StartTime;
		/**
		 * TimerTime is the span being counted: the remaining time at a resume until the first
		 * tick, then the full duration. CounterTime is the time left, StartTimeMillis the virtual
		 * start on the elapsedRealtime clock, and StartMillis the sub-second phase of every tick.
		 */
		long TimerTime, CounterTime, StartMillis, StartTimeMillis;
		boolean RunState, TimerNotifState, TimerVibrState, TimerRingCheckState, AutoRestartTimer;
		/**
		 * TimerID is fixed, while Position can drift as timers are deleted and is found again from
		 * this ID on each tick.
		 */
		final int TimerID;
		long Passed;
		UpdateTimer(int TimerID) {
			this.TimerID = TimerID;
			}
		void setTimerData (String TimerTitle, long TimerTime, String CounterTime, int Progress, int ProgressMax, boolean TimerNotifState, 
				boolean TimerVibrState, int TimerVibrDuration, boolean TimerRingCheckState, String TimerRingtonePath, int TimerRingDuration, int TimerVolValueNumb,
				boolean AutoRestartTimer, int TimerRepeatNum, long StartMillis, long StartTimeMillis) {
			this.TimerTitle = TimerTitle; this.TimerTime = TimerTime; this.StartTime = CounterTime; this.Progress = Progress;
			this.ProgressMax = ProgressMax; this.TimerNotifState = TimerNotifState;	this.TimerVibrState = TimerVibrState;
			this.TimerVibrDuration = TimerVibrDuration; this.TimerRingCheckState = TimerRingCheckState; this.TimerRingtonePath = TimerRingtonePath;
			this.TimerRingDuration = TimerRingDuration; this.TimerVolValueNumb = TimerVolValueNumb; this.AutoRestartTimer = AutoRestartTimer; 
			this.TimerRepeatNum = TimerRepeatNum; this.StartMillis = StartMillis; this.StartTimeMillis = StartTimeMillis;}
		void setCurrentTime (long CounterTime) {
			this.CounterTime = CounterTime;
		}
		void setPosition(int Position) {
			this.Position = Position; Numb = Position+1;
		}
		void setRunID(int RunId, int TimerNotifID) {
			this.RunId = RunId; this.TimerNotifID = TimerNotifID;
		}
		void setRunState(boolean RunState) {
			this.RunState = RunState;
		}
		@Override
		public void run() {
			// Ends the service when the app's list is gone or empty.
			if ((AlarmsActivity.TimersList == null || AlarmsActivity.TimersList.size() == 0)) {stopSelf(); return;}
			long now = SystemClock.uptimeMillis();
			long currentRealTime = SystemClock.elapsedRealtime();
			// Snaps the clock to whole seconds plus StartMillis; any remainder left in SpendTime
			// is trimmed below.
			currentRealTime = currentRealTime-(currentRealTime%1000) + StartMillis; 
			long SpendTime = currentRealTime - StartTimeMillis;

			// After a deletion, positions above the deleted index move down by one; the ID check
			// below then corrects any mismatch.
			if (DeletedTimerNum > -1) {
				if (Position > DeletedTimerNum) {Position = Position -1;}
			} 
			if (Position >= AlarmsActivity.TimersList.size()) {Position = AlarmsActivity.TimersList.size() -1;}
			int myTimerID = (Integer) AlarmsActivity.TimersList.get(Position).get("TimerID");
			if (myTimerID != TimerID) {
			for (int i=0; i<AlarmsActivity.TimersList.size(); i++) {
				myTimerID = (Integer) AlarmsActivity.TimersList.get(i).get("TimerID");
				if (myTimerID == TimerID) {Position = i; Numb = Position+1; break;}}}
			// Returning without reposting ends this runnable's loop.
			if (RunArray == null || RunArray.size() == 0) {return;}
			RunState = RunArray.get(Position);
			AddTimeNb = AddTimeArray.get(Position);
			if (AddTimeNb > 0) {
				// Each press moves the virtual start 30 s later, plus 1 s, and the start is capped
				// at now. Example: two presses with 100000 ms spent give 100000 - 61000 = 39000 ms
				// spent, so 61 s more remain, and the wakeup alarm moves to the new end.
				StartTimeMillis = StartTimeMillis + (AddTimeNb * 30000L) + 1000;
				if (StartTimeMillis > currentRealTime) { StartTimeMillis = currentRealTime;} // The start can't be later than now
				SpendTime = currentRealTime - StartTimeMillis;
				long WakupTime = (TimerTime - SpendTime) - SpendTime % 1000;
				ResetWakupAlarm(TimerWakup, WakupTime, TimerNotifID);
				AddTimeArray.set(Position, 0); // Reset the added time number
			}
			if (RunState && CounterTime > 0) { // The timer running and will still counted down
				// The count down of the timer and the passed time
				long Delay = SpendTime % 1000;
				SpendTime = SpendTime - Delay;
				if (SpendTime <= TimerTime) {Passed = SpendTime;} else {Passed = TimerTime;} 
				CounterTime = TimerTime - Passed; 
				// On a resume, the first tick switches to measuring against the full duration:
				// with 300000 total and 180000 already elapsed, Passed becomes 181000 and
				// CounterTime 119000. Later ticks compute these from the back-dated start.
				if (Progress > 0) { // the case of restart
					Passed = Progress + 1000;
					TimerTime = ProgressMax;
					CounterTime = TimerTime - Passed;
					Progress = 0;}

				String counted = formatTimeCounter(CounterTime); 
				String passed = formatTimeCounter(Passed);
				try {
					AlarmsActivity.TimersList.get(Position).put("TimerTime", counted);
					AlarmsActivity.TimersList.get(Position).put("TimerPassedTime", passed);
				} catch (Exception e) {}

				TimeNotification = MySharedPreferences.readBoolean(getApplicationContext(), "TimeNotification", true);
				// Full mode rebuilds the notification, which also updates the list's progress;
				// compact mode leaves the notification alone and only refreshes the list row.
				if (TimeNotification) {
				mNotificationManager.notify(RunId, ShowNotif(RunId, null, counted, passed, ProgressMax, (int) Passed, TimerTitle, TimerNotifID, Position, 2, AutoRestartTimer, TimerRepeatNum));}	
				else {try {
					AlarmsActivity.TimersList.get(Position).put("TimerProgressNum", (int)Passed);	
				AlarmsActivity.timerAdapter.notifyItemChanged(Position, "0");
				} catch (Exception e) {} }

				// currentRealTime was rebuilt to end in StartMillis, so this delay is always
				// exactly 1000 ms and next is always later than now.
				long delay = (1000 - currentRealTime % 1000) + StartMillis; 
				long next = now + delay;
				if (next > now) {
				TimerHandler.removeCallbacks(this);
				TimerHandler.postAtTime(this, next);}
				} 
			else  //Execute when the timer is time ends
				if (CounterTime == 0) {
					boolean TimersVoiceCheck = MySharedPreferences.readBoolean(getApplicationContext(), "TimersVoiceCheck", false);
					if (TimersVoiceCheck) {
						String TimerFinished = getString(R.string.TimerFinished);
						final String TextToSay = TimerTitle + ", " + TimerFinished + " " + GetcurentTime();
						
						// The one-element array lets onInit reach the engine created in the same
						// statement.
						final TextToSpeech[] ttsHolder = new TextToSpeech[1];
						ttsHolder[0] = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
							 
						    @Override 
						    public void onInit(int status) {
						        if(status == TextToSpeech.SUCCESS) {
									setProgressListener(ttsHolder[0]);
									speakWords(ttsHolder[0], TextToSay);}
						        else if (ttsHolder[0] != null) {ttsHolder[0].shutdown();}}});
						TimerTTS = ttsHolder[0];
					}
					RunState = false;
					try {
						AlarmsActivity.TimersList.get(Position).put("TimerTime", "00:00:00");
						AlarmsActivity.TimersList.get(Position).put("StartTimer", 3); // The timer in the end run state
					} catch (Exception e) {}
						// The alert screen gets the ring, vibration, restart and volume settings
						// as extras, and starts only when ringing or vibration is on.
						if (TimerRingCheckState || TimerVibrState) {
							Intent MylaunchAlarm = new Intent(TimerService.this, TimerAlarm.class); 
							int AutoRestartNum = 0; if (AutoRestartTimer) {AutoRestartNum = 1;}
							int timerRingtone = 0; if (TimerRingCheckState) {timerRingtone = 1;} 
							int timerVibration = 0; if (TimerVibrState) {timerVibration = 1;}
							MylaunchAlarm.putExtra("TimerRingtoneNum", timerRingtone); 
							MylaunchAlarm.putExtra("TimerRingtonePath", TimerRingtonePath);
							MylaunchAlarm.putExtra("TimerRingDuration", TimerRingDuration);
							MylaunchAlarm.putExtra("TimerTitle", TimerTitle); MylaunchAlarm.putExtra("StartTime", StartTime);
							MylaunchAlarm.putExtra("TimerID", TimerID); MylaunchAlarm.putExtra("Position", Position);
							MylaunchAlarm.putExtra("TimerVolValueNumb", TimerVolValueNumb);
							MylaunchAlarm.putExtra("AutoRestartNum", AutoRestartNum); 
							MylaunchAlarm.putExtra("TimerVibration", timerVibration); MylaunchAlarm.putExtra("TimerVibrDuration", TimerVibrDuration);
							MylaunchAlarm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							MylaunchAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(MylaunchAlarm);
						}

						// A separate auto-cancel notification under -TimerNotifID stays apart from
						// the ongoing one under RunId; a tap opens the app on this timer.
						if (TimerNotifState) {
							Intent TimerNotif = new Intent(getApplicationContext(), AlarmsActivity.class);
							TimerNotif.putExtra("StopWatchOpen", 1);
							String TimerFinished = getString(R.string.TimerFinished);
							TimerNotif.putExtra("TimerNb", Numb);
							TimerNotif.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
							PendingIntent DetailsIntent = PendingIntent.getActivity(getApplicationContext(), TimerNotifID, TimerNotif, PendingIntent.FLAG_UPDATE_CURRENT);
							NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(TimerService.this);
							mBuilder
							.setAutoCancel(true)
							.setTicker(TimerTitle + " " +  TimerFinished + " "+ GetcurentTime())
							.setContentTitle(TimerTitle)
							.setContentText(TimerFinished + " " + GetcurentTime())
							.setContentIntent(DetailsIntent)
						    .setSmallIcon(R.drawable.timericon)
							.setDefaults(Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND)
				            .setWhen(System.currentTimeMillis());
							mNotificationManager.notify(-TimerNotifID, mBuilder.build());}
						// To restart the timer
						if (TimerRepeatNum > -2) {TimerRepeatNum = TimerRepeatNum -1;}
						// When this timer heads TimersOrderArray and more entries follow, it is
						// removed and the new head is started through StartTimerTime with Type 1.
						if (AlarmsActivity.TimersList != null && AlarmsActivity.TimersOrderArray != null && AlarmsActivity.TimersOrderArray.size() > 1) {
							int TimerId = AlarmsActivity.TimersOrderArray.get(0);
							int myPosition = Position;
								if (TimerID == TimerId) {
									AlarmsActivity.TimersOrderArray.remove(0);
									TimerId = AlarmsActivity.TimersOrderArray.get(0);
									for (int i=0; i<AlarmsActivity.TimersList.size(); i++) {
										myTimerID = (Integer) AlarmsActivity.TimersList.get(i).get("TimerID");
										if (TimerId == myTimerID) {
											myPosition = i;
											break;}}
									StartTimerTime (TimerService.this, myPosition, 0, TimerId, 1);
							}
						}
						// Auto-restart continues in this same runnable instead of sending a new
						// service request; it finds the position again, then counts from a start
						// placed one second in the past.
						if (AlarmsActivity.TimersList != null && Position < AlarmsActivity.TimersList.size() && AutoRestartTimer &&
								(TimerRepeatNum >= 0 || TimerRepeatNum == -2)) {
							int myTimerID2 = (Integer) AlarmsActivity.TimersList.get(Position).get("TimerID");
							if (TimerID != myTimerID2) {
							for (int i=0; i<AlarmsActivity.TimersList.size(); i++) {
								myTimerID = (Integer) AlarmsActivity.TimersList.get(i).get("TimerID");
								if (TimerID == myTimerID) {Position = i; Numb = Position+1; break;}}}	
							// The phase gets the same 50 ms adjustment near the second boundary as
							// in onStartCommand.
							StartTimeMillis = SystemClock.elapsedRealtime()-1000; StartMillis = StartTimeMillis % 1000;
							if (StartMillis > 950) {StartMillis = StartMillis - 50;} else if (StartMillis < 50) {StartMillis = StartMillis +50;} 
							long currentTime = SystemClock.uptimeMillis();
							long delay = 1000 - (currentTime % 1000) + StartMillis; 
							long next = currentTime + delay;
							Handler TimerHandler = new Handler();
							RunState = true; TimerTime = ProgressMax; Progress = 0; 
							// The restart shows 1 s already passed, matching the start placed one
							// second back.
							CounterTime = TimerTime -1000;
							String counted = formatTimeCounter(CounterTime); 
							String passed = formatTimeCounter(1000);
							if (TimeNotification) {
							mNotificationManager.notify(RunId, ShowNotif(RunId, null, counted, passed, 
									ProgressMax, 1000, TimerTitle, TimerNotifID, Position, 3, AutoRestartTimer, TimerRepeatNum));
							}				
							try {
								AlarmsActivity.TimersList.get(Position).put("TimerTime", counted);
								AlarmsActivity.TimersList.get(Position).put("TimerPassedTime", passed);
								AlarmsActivity.TimersList.get(Position).put("TimerProgressNum", 1000);
								AlarmsActivity.timerAdapter.notifyItemChanged(Position, "0");
							} catch (Exception e) {}
							TimerHandler.postAtTime(this, next);
							// Moves the wakeup alarm to the end of the restarted countdown.
							ResetWakupAlarm(TimerWakup, CounterTime, TimerNotifID);
							if (!TimerRingCheckState && !TimerVibrState) {AlarmWakeLock.releaseCpuLock();}
							} else {
						// With no restart, Type 3 flips the stored run flag; from 1 this becomes a
						// stop request carrying -10, which shows the finished notification in full
						// mode.
						StartTimerTime (TimerService.this, Position, 3, TimerID, 3);
								TimeNotification = MySharedPreferences.readBoolean(getApplicationContext(), "TimeNotification", true);
								// Compact mode removes the ongoing notification, because the stop
								// branch only redraws it in full mode.
								if (!TimeNotification) {mNotificationManager.cancel(RunId);}
								if (!TimerRingCheckState && !TimerVibrState) {AlarmWakeLock.releaseCpuLock();}
								if (!RunArray.contains(true)) {stopSelf();}
								}}}
	}

}
