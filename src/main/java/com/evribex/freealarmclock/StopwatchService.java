/*
 * Runs a stopwatch as a started service driven by intents whose "StopWatchStart" extra picks the
 * action: 1 start, 2 pause, 4 lap, 3 reset and shut down, 7 reset but keep the notification, 5
 * shut down only when idle with no laps. While running, a Handler task re-posts itself every 100
 * ms, adds the realtime elapsed since startTime to accumTime and broadcasts the formatted time.
 * Laps are appended to the shared AlarmsActivity.LapsArrayList and its adapter is refreshed. An
 * ongoing custom notification from ShowNotif mirrors the state, and its buttons send the same
 * kinds back to this service.
 */
package com.evribex.freealarmclock;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class StopwatchService extends Service {
    /**
     * Running total in milliseconds; the tick and stop add the time since startTime and then move
     * startTime forward, so time spent paused is never counted.
     */
    private long accumTime = 0;
	/**
	 * Notification id for every notify and cancel, also used as the request code of the open-app
	 * PendingIntent.
	 */
	private final static int myID = 5257026;
	/**
	 * TimeZero1 holds the total at the last lap, TimeZero2 the last lap's length, LapNumb the
	 * two-digit number of the last lap; the notification shows these between laps.
	 */
	private String TimeZero1, TimeZero2, LapNumb, StopwatchTitle;
	private int StopwachIcon, StartImg, PauseImg, StartBg2, PauseBg;
	private NotificationCompat.Builder StopWatchmBuilder;
    private NotificationManagerCompat SNotifManager;
	private Handler StopWatchHandler;
	private Intent myIntent;
	/**
	 * startTime is the realtime reference for accumTime, lapStartTime marks where the current lap
	 * began, and TotalLapsTime sums all recorded laps so the current lap's running time can be
	 * derived.
	 */
	private long startTime = 0, lapStartTime = 0, TotalLapsTime;
	private final long StopWatchInterval = 100L;
	/**
	 * timerRunning gates lap and stop, while StopwatchRun keeps the tick loop alive; reset clears
	 * only StopwatchRun.
	 */
	private boolean timerRunning = false, StopwatchRun, TimeNotification;
	private boolean isOldVersion, isHoneyComb;
	/**
	 * Realtime of the last notification update made by the tick.
	 */
	private long nowTest = 0;
	@Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
	
	@Override
    public void onCreate() {
        super.onCreate();
		StopWatchHandler = new Handler();
		myIntent = new Intent();
		// myIntent is reused for every broadcast, so extras such as "stopWatchStart" persist
		// across sends until overwritten.
		String BROADCAST_ACTION = "com.evribex.freealarmclock.updateprogress" ;
		myIntent.setAction(BROADCAST_ACTION);
		// Both start as "00:00:00.00".
		TimeZero1=formatTime(0L); TimeZero2 = formatTime(0L);
		StopwachIcon=R.drawable.stopwatchicon;
		LapNumb = "00";
		StopwatchTitle = getString(R.string.StopWatch);
		StartImg = R.drawable.ic_start;
		PauseImg = R.drawable.ic_pause;
		StartBg2=R.drawable.timer_start2;
		PauseBg=R.drawable.timer_pause;
		isOldVersion = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	    isHoneyComb = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB ? false : true;
		SNotifManager = NotificationManagerCompat.from(this);
		// Static flag telling the activity the service is alive; onDestroy clears it.
		try {
		AlarmsActivity.RunningService = true;
		}
		catch (Exception e) {
			//Do nothing
			}
		}
	
    @Override
    public void onDestroy() {
		try {
		// Removes any pending tick so the loop cannot run after destruction.
		StopWatchHandler.removeCallbacksAndMessages(null);
		}
		catch (Exception e) {
			//Do nothing
			}
		
		try {
		SNotifManager.cancel(myID);
		AlarmsActivity.RunningService = false;
		}
		catch (Exception e) {
			//Do nothing
			}	
        super.onDestroy();
   	}

  @Override
    public int onStartCommand(final Intent Myintent, int flags, final int startId) {
	   // A null intent returns 0 without touching any state.
	   if (Myintent !=null) {
	   int StopWatchKind = 0;
	     try {
	      // When extras are missing the exception is swallowed, the kind stays 0 and no branch
	      // runs.
	      StopWatchKind = Myintent.getExtras().getInt("StopWatchStart");
	    	 }
	       catch (Exception e) {
	          //Do nothing
	      }
	  if (StopWatchKind == 5) {
		  try{
		  if (timerRunning == false && AlarmsActivity.LapsArrayList.size()==0) {stopSelf();}
		  }
		catch (Exception e) {
				//Do nothing
				}
	     }
	  else if (StopWatchKind >0) {
		  // Read once per command; the tick uses this cached value until the next command.
		  TimeNotification = MySharedPreferences.readBoolean(getApplicationContext(), "TimeNotification", true);
		  // One timestamp is shared by every step of this command so start, lap and stop agree on
		  // the same instant.
		  long now = SystemClock.elapsedRealtime();	  
	   if (StopWatchKind == 1 || StopWatchKind == 2) {
	      	// The two preferences are toggled together on both kind 1 and kind 2: 0 becomes 1,
	      	// anything else becomes 0.
	      	int noXStartOrStopStopWatch = MySharedPreferences.readInteger(getApplicationContext(), "StartOrStopStopWatch", 0);
	      	if (noXStartOrStopStopWatch == 0) {
	      	MySharedPreferences.writeInteger(getApplicationContext(), "StartOrStopStopWatch", 1);
	      	MySharedPreferences.writeInteger(getApplicationContext(), "ResetOrLapStopWatch", 1);
	      	}
	      	else {
	      		MySharedPreferences.writeInteger(getApplicationContext(), "StartOrStopStopWatch", 0);
	         	MySharedPreferences.writeInteger(getApplicationContext(), "ResetOrLapStopWatch", 0);
	          	 }
	    		 if (StopWatchKind == 1) {
	        	 // Start posts the running layout before the loop begins, showing a zero lap time
	        	 // and the last total without its hundredths.
	        	 SNotifManager.notify(myID, ShowNotif("0:00:00", TimeZero1.substring(0, TimeZero1.length()-3), LapNumb, TimeZero2, StopWatchKind));
	             startChronoButtonClick(now);}
	    
	         else if (StopWatchKind == 2) {
	         // Stopping first records the final lap and updates the lap fields, so the
	         // notification then shows them in the stopped layout.
	         stopChronoButtonClick(now);
	         SNotifManager.notify(myID, ShowNotif("0:00:00", TimeZero1.substring(0, TimeZero1.length()-3), LapNumb, TimeZero2, StopWatchKind));
	             }
	   }
	          else if (StopWatchKind == 3 || StopWatchKind == 7) {
	           resetChronoButtonClick(now, StopWatchKind);	         		         
			 }
			     else if (StopWatchKind == 4) {	    
				 lapButtonClick(now);
	            }
	 }
	      return super.onStartCommand(Myintent, flags, startId);
	  }
	else {
	return 0;
	      }
	 }
	
	private void startChronoButtonClick(long now) {
		// Clears pending ticks so a repeated start cannot leave two loops running.
		StopWatchHandler.removeCallbacksAndMessages(null);
        // accumTime is not reset here, so a start after a pause continues from the previous total.
        startTime = now;
        lapStartTime = now;
        timerRunning = true;
        StopwatchRun = true;
        myIntent.putExtra("stopWatchStart", 1);
        sendBroadcast(myIntent);
	    Runnable updateStopWatch = new UpdateStopWatchTask();
	    StopWatchHandler.postDelayed(updateStopWatch, StopWatchInterval);	    	 		
	}
	 
	 private class UpdateStopWatchTask implements Runnable {
		 /**
		  * Fields reused by each tick instead of new locals.
		  */
		 long now; String CurentTime; long NowDiff; String Millis; String CurentLapTime;
		
		 @Override
	     public void run() {
		 if (StopwatchRun) {	 
		     now = SystemClock.elapsedRealtime();
		     // E.g. accumTime 4,000 and 100 ms since startTime gives 4,100; startTime then moves
		     // to now so the next tick adds only new time.
		     accumTime = accumTime + (now - startTime);
		     startTime = now;
		     CurentTime =formatTimeCounter(accumTime);
		     myIntent.putExtra("CurentTime", CurentTime);
	         sendBroadcast(myIntent);
		     // Removing before re-posting keeps a single pending copy of this task.
		     StopWatchHandler.removeCallbacks(this);
	         StopWatchHandler.postDelayed(this, StopWatchInterval);
	         if (TimeNotification) {
	         // Last character of the counter text is the tenths digit.
	         Millis = CurentTime.substring(CurentTime.length()-1);
		     NowDiff = now - nowTest;
		      // Updates the notification about once a second: when the tenths digit is 0, or when
		      // it is 1 and over 900 ms have passed, catching a second whose .0 tick was skipped.
		      if (Millis.equals("0") || (NowDiff > 900 && Millis.equals("1"))) {
			   nowTest = now;
			   // Whole seconds of the total minus whole seconds of the laps; e.g. 65,430 and
			   // 12,700 give 65,000 − 12,000 = 53,000, shown as "00:00:53".
			   long lapTiming = (accumTime  - accumTime % 1000) - (TotalLapsTime - TotalLapsTime % 1000);
			   CurentLapTime = formatTimeCounter2(lapTiming);
		       SNotifManager.notify(myID, ShowNotif(CurentLapTime, CurentTime.substring(0, CurentTime.length()-2), LapNumb, TimeZero2, 0));
			   }}
		      }
		 }
	 	 }
	   
	 private void stopChronoButtonClick(long now) {  
		  if (timerRunning) {
			  // run only re-posts while StopwatchRun is true, so clearing it ends the loop at the
			  // next tick.
			  StopwatchRun = false;
			  StopWatchHandler.removeCallbacks(null);
		      // Called while timerRunning is still true, so every pause records a lap for the
		      // segment just ended.
		      lapButtonClick(now);		      
			  // Adds the last partial segment that the tick had not counted.
			  accumTime = accumTime + (now - startTime);
			  String CurentTime = formatTimeCounter(accumTime);
			  myIntent.putExtra("CurentTime", CurentTime);
		      myIntent.putExtra("stopWatchStart", 0);
	          sendBroadcast(myIntent);
			  timerRunning = false;
		     
			 }	        
	 }
	 
	 private void resetChronoButtonClick(long now, final int StopWkind) {	
	        accumTime = 0;
			StopwatchRun = false;
			StopWatchHandler.removeCallbacks(null);
		    // TimeZero2 becomes "00:00:00.0" from the tenths formatter.
		    TimeZero1=formatTime(0L); TimeZero2= formatTimeCounter(0L); LapNumb = "00";
		    // Kind 7 broadcasts the zero time with state 7 and keeps the notification in its
		    // stopped layout.
		    if (StopWkind == 7) {
		    	String CurentTime = formatTimeCounter(accumTime);
		    	myIntent.putExtra("CurentTime", CurentTime);
		        myIntent.putExtra("stopWatchStart", 7);
			    sendBroadcast(myIntent);
				SNotifManager.notify(myID, ShowNotif("0:00:00", TimeZero1.substring(0, TimeZero1.length()-3), LapNumb, TimeZero1, 2));
		    	}
		    else {myIntent.putExtra("CurentTime", TimeZero2); sendBroadcast(myIntent);}
			
		    if (StopWkind == 3) {SNotifManager.cancel(myID);}
		    // Adapter or list may be absent; any failure is swallowed and TotalLapsTime may then
		    // stay unchanged.
		    try {
		    AlarmsActivity.LapsArrayList.clear();
		    TotalLapsTime = 0;
		    AlarmsActivity.StropWatchAdapter.notifyDataSetChanged();
		   }
		    catch (Exception e) {
				//Do nothing
				}
		    
			// If the timer was running, the reference times restart at the reset moment so later
			// laps measure from there.
			if (timerRunning) {
			startTime = now;
	        lapStartTime = now;
						}
			if (StopWkind == 3) {
				// Kind 3 ends the service; onDestroy then removes ticks and the notification.
				stopSelf();			    
				}
	        }
	 
	 private void lapButtonClick(long now) {	 			
			 if (timerRunning) {
				 		// Lap length is realtime since the previous lap or the start.
				 		long laps = now - lapStartTime;
				 		lapStartTime = now;
				 		TotalLapsTime += laps;
				 		String LapNumS; HashMap<String, Object> AddLap = new HashMap<String, Object>();
			 			if (AlarmsActivity.LapsArrayList == null) {AlarmsActivity.LapsArrayList  = new ArrayList<HashMap<String, Object>>();}
			 			// Numbers follow the list size, padded to two digits: 7 becomes "07", 12
			 			// stays "12".
			 			int LapNumber = AlarmsActivity.LapsArrayList.size() + 1;
			 			LapNumS = String.valueOf(LapNumber);
			 			if (LapNumber < 10) {LapNumS = "0" + String.valueOf(LapNumber); }
			 			String TimeLap = formatTime(laps); 
			 			String TotalTimeLap = formatTime(TotalLapsTime);				 			
			 			AddLap.put("LapNumber", LapNumS); AddLap.put("LapTime", TimeLap);
			 		    AddLap.put("StopWatchTime", TotalTimeLap);
			 		    AlarmsActivity.LapsArrayList.add(AddLap);
			 		    try {
			 		    AlarmsActivity.StropWatchAdapter.notifyDataSetChanged(); }
	  	                catch (Exception e) {
	  	                	//Do nothing
	  	                }
	  	                LapNumb = LapNumS;
	  	                // Later notifications show this lap until the next one.
	  	                TimeZero2 = TimeLap; TimeZero1 = TotalTimeLap;
			 		    // Kind 5 keeps status_text2 unchanged in ShowNotif.
			 		    SNotifManager.notify(myID, ShowNotif("00:00:00",
			 		    TimeZero1.substring(0, TimeZero1.length()-3), LapNumb, TimeZero2, 5));
						
			 }
	  }
	 
	private String formatTime(long millis) {
		     // Adding 5 ms rounds to the nearest hundredth: 1,996 becomes 2,001 and formats as
		     // "00:00:02.00"; 1,234 gives "00:00:01.23".
		     millis = millis + 5;
		     int seconds = (int) (millis / 1000);
		     int minutes = seconds / 60;
		     int hours = minutes / 60;
		     
		     minutes = minutes % 60;
		     seconds = seconds % 60;
		     
		     int milisL = (int) (millis % 1000) / 10;
		     String retValue = String.format(Locale.US, "%02d:%02d:%02d.%02d", hours, minutes, seconds, milisL);
		     
		     return retValue;
		 }
	 
	 private String formatTimeCounter(long millis) { 
		 millis = millis + 5; 
		  int seconds = (int) (millis / 1000);
		  int minutes = seconds / 60;
		  int hours = minutes / 60;
		  
		  minutes = minutes % 60;
		  seconds = seconds % 60;
		  
		  // Tenths only: 1,994 becomes 1,999 and formats as "00:00:01.9".
		  int milisL = (int) (millis % 1000) / 100;
		  String retValue = String.format(Locale.US, "%02d:%02d:%02d.%d", hours, minutes, seconds, milisL);
		  
		  return retValue;
		 }
	 
	 private String formatTimeCounter2(long millis) { 
		  // No fraction; 65,000 gives "00:01:05".
		  int seconds = (int) ((millis + 5) / 1000);
		  int minutes = seconds / 60;
		  int hours = minutes / 60;
		  
		  minutes = minutes % 60;
		  seconds = seconds % 60;
		  
		  String retValue = String.format(Locale.US, "%02d:%02d:%02d", hours , minutes, seconds);
		  
		  return retValue;
		 }
	 
	private Notification ShowNotif(String CurentLapTime, String TimeZero, String LapNumb, String TimeZero2, int Starting)
	{		
		// A fresh RemoteViews each call, so every visibility and text is set again below.
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.stopwatch_notification);
		Intent StartIntent = new Intent(getApplicationContext(), StopwatchService.class);
		// The builder is created once and reused, so the notification's time stays that of the
		// first post.
		if (StopWatchmBuilder == null) {
		long now = System.currentTimeMillis();
		StopWatchmBuilder = new NotificationCompat.Builder(this);
		StopWatchmBuilder.setContentTitle(StopwatchTitle).setSmallIcon(StopwachIcon).setOngoing(true).setWhen(now)
		.setCategory(NotificationCompat.CATEGORY_ALARM).setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		}
		Intent notiIntent = new Intent(getApplicationContext(), AlarmsActivity.class);
		notiIntent.putExtra("StopWatchOpen", 2);
		notiIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
	            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity( getApplicationContext(),
                myID, notiIntent, 0);
	    Intent LapIntent = new Intent(getApplicationContext(), StopwatchService.class);
    	Intent ResetIntent = new Intent(getApplicationContext(), StopwatchService.class);
    	Intent CancelIntent = new Intent(getApplicationContext(), StopwatchService.class);
	    // Extras do not make PendingIntents distinct, so each button uses its own request code to
	    // keep FLAG_UPDATE_CURRENT from merging them.
	    LapIntent.putExtra("StopWatchStart", 4); CancelIntent.putExtra("StopWatchStart", 3); ResetIntent.putExtra("StopWatchStart", 7);
	    PendingIntent LapPendingIntent = PendingIntent.getService( getApplicationContext(),
                -5445460, LapIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    PendingIntent CancelPendingIntent = PendingIntent.getService( getApplicationContext(),
                -5645460, CancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    PendingIntent ResetPendingIntent = PendingIntent.getService( getApplicationContext(),
                5645460, ResetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	   
	   contentView.setOnClickPendingIntent(R.id.status_text, pi);
	   contentView.setOnClickPendingIntent(R.id.LapStopwatch, LapPendingIntent);
	   contentView.setOnClickPendingIntent(R.id.CancelStopwatch, CancelPendingIntent);
	   contentView.setOnClickPendingIntent(R.id.ResetStopwatch, ResetPendingIntent);
		// Uses the field TimeZero1, the total at the last lap, not the TimeZero parameter.
		String TimeZero3 = TimeZero1;
		String NowStr = getCurentTime(this);	    	    
	    // The TimeZero parameter is shown for every Starting value except 5 (lap).
	    if (Starting != 5) {contentView.setTextViewText(R.id.status_text2, TimeZero);}
	    contentView.setTextViewText(R.id.status_text3, "["+ LapNumb + "]");
	    contentView.setTextViewText(R.id.time_text, TimeZero2 + " / " + CurentLapTime);
	    contentView.setTextViewText(R.id.time_text2, TimeZero3);
	   
	    if (TimeNotification == true && !isOldVersion) {
	    // Starting 1, 0 (tick) and 5 (lap) mean running, so the pause and lap buttons are shown. Starting 2 means
	    // stopped, so the start and reset buttons are shown. On ICS and later this applies only
	    // when TimeNotification is on.
	    if (Starting == 1 || Starting == 0 || Starting == 5) {
	    	// While running, the main button sends kind 2 (pause).
	    	StartIntent.putExtra("StopWatchStart", 2); contentView.setImageViewResource(R.id.StartStopwatch, PauseImg);
	    	contentView.setInt(R.id.StartStopwatch, "setBackgroundResource", PauseBg);	
	    	contentView.setViewVisibility(R.id.status_text3, View.VISIBLE);
	    	contentView.setViewVisibility(R.id.time_text, View.VISIBLE); contentView.setViewVisibility(R.id.status_text2, View.VISIBLE);
	    	contentView.setViewVisibility(R.id.StartStopwatch, View.VISIBLE); contentView.setViewVisibility(R.id.CancelStopwatch, View.VISIBLE);
	    	contentView.setViewVisibility(R.id.LapStopwatch, View.VISIBLE);
	    	contentView.setViewVisibility(R.id.ResetStopwatch, View.GONE);
	    }
	    else if (Starting == 2) {
	    	// While stopped, the main button sends kind 1 (start).
	    	StartIntent.putExtra("StopWatchStart", 1); contentView.setImageViewResource(R.id.StartStopwatch, StartImg);
        	contentView.setInt(R.id.StartStopwatch, "setBackgroundResource", StartBg2);
        	contentView.setViewVisibility(R.id.status_text3, View.VISIBLE);
        	contentView.setViewVisibility(R.id.time_text, View.VISIBLE); contentView.setViewVisibility(R.id.status_text2, View.VISIBLE);
	    	contentView.setViewVisibility(R.id.StartStopwatch, View.VISIBLE); contentView.setViewVisibility(R.id.CancelStopwatch, View.VISIBLE);
	    	contentView.setViewVisibility(R.id.LapStopwatch, View.GONE);
	    	contentView.setViewVisibility(R.id.ResetStopwatch, View.VISIBLE);
	    }}
	    else {
	    	 // Before ICS or with TimeNotification off, every control is hidden and StartIntent
	    	 // gets no extra.
	    	 contentView.setViewVisibility(R.id.status_text2, View.GONE);
    	contentView.setViewVisibility(R.id.StartStopwatch, View.GONE); contentView.setViewVisibility(R.id.ResetStopwatch, View.GONE);
    	contentView.setViewVisibility(R.id.LapStopwatch, View.GONE); contentView.setViewVisibility(R.id.CancelStopwatch, View.GONE);
    	// With TimeNotification off, a single line shows "[lap] last lap / total".
    	if (TimeNotification == false) {
    		contentView.setViewVisibility(R.id.status_text3, View.GONE);
	        contentView.setViewVisibility(R.id.time_text, View.GONE);
	        contentView.setTextViewText(R.id.time_text2, "[" + LapNumb + "] " + TimeZero2 + " / " + TimeZero3);
	    	}
	        }
	    PendingIntent StartPendingIntent = PendingIntent.getService( getApplicationContext(),
                6045460, StartIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    // The wall-clock time is added to the title only on start and stop.
	    if (Starting == 1 || Starting == 2) {contentView.setTextViewText(R.id.status_text, StopwatchTitle  + " [" + NowStr + "]");}
	    contentView.setOnClickPendingIntent(R.id.StartStopwatch, StartPendingIntent);
		StopWatchmBuilder.setCustomContentView(contentView);
		Notification notification; 
		// Before Honeycomb the whole notification opens the activity through contentIntent.
		if (isHoneyComb == false) {
		notification = StopWatchmBuilder.build();
		notification.contentIntent = pi;
		}
		else {
		notification = StopWatchmBuilder.build();
		}
		return notification;
	}
	private String getCurentTime(Context context) {
		// 12-hour "hh:mm aaa" unless the device uses 24-hour time.
		String format = "hh:mm aaa";
	       if (DateFormat.is24HourFormat(context)) {
	            format = "HH:mm";
	        }
	     // Locale.US keeps the digits and AM/PM markers in English.
	     java.text.DateFormat df = new SimpleDateFormat(format, Locale.US);
	     return df.format(Calendar.getInstance().getTime());
	}}
