/*
 * Runs home-screen stopwatch widgets as a started service that is driven only by intents. Each
 * intent carries "widgetId" and a "StopWatchStart" code: 1 starts, 2 pauses, 4 takes a lap and 7
 * resets. Per-widget state sits in four static parallel lists, with the row found by the widget's
 * index in WidIdsArray. A SparseArray maps each widget id to its ticking runnable. While a
 * widget's flag is true, its runnable reposts itself on one shared Handler about once a second.
 * When the flag is cleared, the next run saves the total, counts a lap and redraws the widget as
 * paused. UpdateWidget rebuilds the views and binds every button back to this service.
 */
package com.evribex.freealarmclock;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Locale;

public class StopwatchWidgetService extends Service {

	private UpdateStopWatchRun m_runnable;
	private Handler m_handler;
	/**
	 * Maps widget id to its current tick runnable, so that a restart can cancel the old runnable
	 * and keep its total, and a reset can cancel it.
	 */
	private final SparseArray<UpdateStopWatchRun> m_runnables = new SparseArray<>();
	private int mAppWidgetId;
	/**
	 * Only ever set to zero in this class; each runnable keeps its own running total.
	 */
	private long accumTime = 0;
    /**
     * Row i of each list belongs to the widget id at index i of WidIdsArray. Rows are appended to
     * all four lists together and never removed, so the lists stay the same length.
     */
    private static ArrayList<Boolean> WidRunArray;
    private static ArrayList<Integer> WidIdsArray;
    private static ArrayList<Integer> WidLapsArray;
    private static ArrayList<Integer> WidTimeArray;

    private int StartImg;
	private int PauseImg;
	private int StartBg;
	private int StartBg2;
	private int PauseBg;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate(){
		super.onCreate();			
		// Created on the thread that runs onCreate, which is the main thread for a service, so all
		// ticks and widget updates run there.
		m_handler = new Handler();
		WidRunArray = new ArrayList<>();
		WidIdsArray = new ArrayList<>();
		WidLapsArray = new ArrayList<>();
		WidTimeArray = new ArrayList<>();
		StartImg = R.drawable.ic_start;
		PauseImg = R.drawable.ic_pause;	
		StartBg = R.drawable.timer_start;
		StartBg2 = R.drawable.timer_start2;
		PauseBg = R.drawable.timer_pause;
	}

	@Override
	public void onDestroy() {
		try{
			WidRunArray.clear();
			WidIdsArray.clear();
			WidLapsArray.clear();
			WidTimeArray.clear();
			WidIdsArray = null;
			WidRunArray = null;
			WidLapsArray = null;
			WidTimeArray = null; 
		}catch (Exception ignored){}	
		try{
			// Drops every pending tick of every widget on m_handler, so none of them runs after
			// the service is gone.
			m_handler.removeCallbacksAndMessages(null);}catch (Exception ignored){}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent Myintent, int flags, int startId) {	
		// A null intent returns 0, and so does an intent whose widget id is missing or invalid.
		int result = 0;
		if (Myintent != null) {
			int StopWatchStart = 0;
			try{
				// If getExtras() is null, the exception is swallowed, StopWatchStart stays 0 and
				// nothing is dispatched.
				mAppWidgetId = Myintent.getExtras()
						.getInt("widgetId",
								AppWidgetManager.INVALID_APPWIDGET_ID);
				if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID){
					return 0;}
				StopWatchStart = Myintent.getExtras().getInt("StopWatchStart");
			}catch (Exception ignored){}
			// The codes match the ones UpdateWidget puts into its PendingIntents; any other code
			// is ignored.
			if(StopWatchStart > 0){
				// Only the millisecond phase of the wall clock is used. Durations come from
				// elapsedRealtime, which does not jump when the user changes the clock.
				long now0 = System.currentTimeMillis();
				long now = SystemClock.elapsedRealtime();
				switch (StopWatchStart) {
				case 1:
					startChronoButtonClick(now, now0,mAppWidgetId,0);
					break;
				case 2:
					stopChronoButtonClick(mAppWidgetId);
					break;
				case 7:
					resetChronoButtonClick(mAppWidgetId);
					break;
				case 4:
					lapButtonClick(now, now0, mAppWidgetId);
					break;
				}
			}
			result = super.onStartCommand(Myintent, flags, startId);
		}
		return result;
	}

	/**
	 * Draws the running state, sets the widget's row to running (adding a row for a new id),
	 * replaces any previous runnable and schedules the first tick. With open==1, as called from a
	 * lap, the start instant moves 500 ms earlier, so the first tick adds 500 ms more.
	 */
	private void startChronoButtonClick(long now, long now0, int m_widgetId, int open) {		
		// For example, a wall time ending in .347 gives 347, the phase that later tick delays aim
		// for.
		long StartMillis = now0 % 1000;
		if(open==1){
			now = now - 500;
		}	

		String CurentTime = formatTimeCounter2(accumTime);
		String CurentLapTime = formatTimeCounter2(0);
		UpdateWidget(CurentTime, CurentLapTime, m_widgetId, 1, 0);
		int Position;
		// The lists are null only after onDestroy; in that case nothing is started.
		if(WidIdsArray != null){
			if(WidIdsArray.contains(m_widgetId)){
				Position = WidIdsArray.indexOf(m_widgetId);
				WidRunArray.set(Position, true);			
			}else{
				WidRunArray.add(true);
				WidLapsArray.add(0);
				WidTimeArray.add(0);
				WidIdsArray.add(m_widgetId);
				Position = WidLapsArray.size()-1;				
			}				
		
			// The old runnable's pending tick is cancelled so that only one runnable ticks per
			// widget, and its total is carried into the new one.
			UpdateStopWatchRun previous = m_runnables.get(m_widgetId);
			m_runnable = new UpdateStopWatchRun(m_widgetId); 
			m_runnable.setData(now, StartMillis);
			if(previous != null){
				m_handler.removeCallbacks(previous);
				m_runnable.accumTime = previous.accumTime;
			}
			m_runnables.put(m_widgetId, m_runnable);
			// Example: with now%1000=500 and StartMillis=347 the delay is 1000-153=847 ms; with
			// now%1000=200 it is 1147 ms.
			Long newInterval = 1000 - (now%1000 - StartMillis);
			m_handler.postDelayed(m_runnable, newInterval); 
		}

	}

	/**
	 * Only clears the running flag. The widget's runnable sees this on its next tick and does the
	 * pause work there.
	 */
	private void stopChronoButtonClick(int m_widgetId) {	
		int Position;
		if(WidIdsArray.contains(m_widgetId)){
			Position = WidIdsArray.indexOf(m_widgetId);
			WidRunArray.set(Position, false);
		}else{
			WidRunArray.add(false);
			WidLapsArray.add(0);
			WidTimeArray.add(0);
			WidIdsArray.add(m_widgetId);
		}	
	}

	/**
	 * Cancels and forgets the widget's runnable, zeroes its row, then draws state 3 showing
	 * 00:00:00.
	 */
	private void resetChronoButtonClick(int m_widgetId) {		
		accumTime = 0;
		m_handler.removeCallbacks(m_runnables.get(m_widgetId));
		m_runnables.remove(m_widgetId);
		int Position;
		if(WidIdsArray.contains(m_widgetId)){
			Position = WidIdsArray.indexOf(m_widgetId);
			WidRunArray.set(Position, false);
			WidTimeArray.set(Position, 0);
			WidLapsArray.set(Position, 0);
		}
		String CurentTime = formatTimeCounter2(0);
		UpdateWidget(CurentTime, CurentTime, m_widgetId, 3, 0);	

		// The service stops itself once every started widget is reset, so a paused total is kept.
		if (m_runnables.size() == 0){
			stopSelf();
		}
	}

	/**
	 * Clears the flag, so the tick that runs next records the lap and shows the paused state.
	 * After 1100 ms, a little more than one nominal tick, the widget is restarted with open=1.
	 */
	private void lapButtonClick(final long now,	final long now0, final int m_widgetId) {
		stopChronoButtonClick(m_widgetId);
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				startChronoButtonClick(now, now0, m_widgetId, 1);
			}
		}, 1100);
	}

	/**
	 * StartPause 0 is a periodic tick: only the texts change, and the start button keeps sending
	 * pause. LapNumber -1 hides lap text and 0 adds none. A value above 0 shows, for example, "[2]
	 * 00:00:05 / 00:01:10". updateAppWidget replaces the widget's whole view state, so every call
	 * binds all four buttons again.
	 */
	private void UpdateWidget(String CurentTime, String CurentLapTime, int m_widgetId, int StartPause, int LapNumber){
		
		Intent StartAppIntent = new Intent(getApplicationContext(), AlarmsActivity.class);	
		Intent startIntent = new Intent(getApplicationContext(), StopwatchWidgetService.class);
		Intent lapIntent = new Intent(getApplicationContext(), StopwatchWidgetService.class);
		Intent resetIntent = new Intent(getApplicationContext(), StopwatchWidgetService.class);
		resetIntent.putExtra("StopWatchStart", 7);
		RemoteViews updateViews = new RemoteViews(getApplicationContext()
				.getPackageName(), R.layout.stopwatch_widget);
		/*StartPause values
			1 - Pause button, start stopwatch, show Lap button
			2 - Start button, pause stopwatch, show Reset button
			3 - Start button, reset stopwatch
		*/
		if(StartPause == 1){
			startIntent.putExtra("StopWatchStart", 2);
			updateViews.setImageViewResource(R.id.StartStopwatch, PauseImg);
			updateViews.setInt(R.id.StartStopwatch, "setBackgroundResource", PauseBg);
			updateViews.setViewVisibility(R.id.LapStopwatch, View.VISIBLE);
			updateViews.setViewVisibility(R.id.ResetStopwatch, View.GONE);
			updateViews.setViewVisibility(R.id.time_text, View.VISIBLE);
		}else if(StartPause == 2){
			startIntent.putExtra("StopWatchStart", 1);
			updateViews.setImageViewResource(R.id.StartStopwatch, StartImg);
			updateViews.setInt(R.id.StartStopwatch, "setBackgroundResource", StartBg2);	
			updateViews.setViewVisibility(R.id.ResetStopwatch, View.VISIBLE);
			updateViews.setViewVisibility(R.id.LapStopwatch, View.GONE);
		}else if(StartPause == 3){
			startIntent.putExtra("StopWatchStart", 1);
			updateViews.setImageViewResource(R.id.StartStopwatch, StartImg);
			updateViews.setInt(R.id.StartStopwatch, "setBackgroundResource", StartBg);	
			updateViews.setViewVisibility(R.id.time_text1, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.time_text, View.INVISIBLE);
		}
		if(LapNumber >-1){
			if(LapNumber > 0){
				String LapInfo = "["+LapNumber+"] "+CurentLapTime+" / "+CurentTime;
				updateViews.setViewVisibility(R.id.time_text1, View.VISIBLE);
				updateViews.setTextViewText(R.id.time_text1, LapInfo);
			}
		}

		// Only ticks and resets write the time texts; states 1 and 2 leave the texts already
		// shown.
		if(StartPause == 0 || StartPause==3){
			if(StartPause==0){
				startIntent.putExtra("StopWatchStart", 2);
			}
			updateViews.setTextViewText(R.id.StopWatchTime, CurentTime);
			updateViews.setTextViewText(R.id.time_text, CurentLapTime);
		}
		
		lapIntent.putExtra("StopWatchStart", 4);
		startIntent.putExtra("widgetId", m_widgetId);
		resetIntent.putExtra("widgetId", m_widgetId);
		startIntent.putExtra("widgetId", m_widgetId);
		lapIntent.putExtra("widgetId", m_widgetId);

		// Intents to this service differ only in their extras, which PendingIntent matching
		// ignores. The request codes id, -id, 150000+id and 250000+id therefore keep each button's
		// intent separate. FLAG_UPDATE_CURRENT puts the new extras into an existing intent.
		PendingIntent startPendingIntent = PendingIntent.getService(
				getApplicationContext(), m_widgetId, startIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent resetPendingIntent = PendingIntent.getService(
				getApplicationContext(), -m_widgetId, resetIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent StartAppPendingIntent = PendingIntent.getActivity(getApplicationContext(), 250000+m_widgetId,
				StartAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent lapPendingIntent = PendingIntent.getService(
				getApplicationContext(), 150000+m_widgetId, lapIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		updateViews.setOnClickPendingIntent(R.id.StartStopwatch, startPendingIntent);
		updateViews.setOnClickPendingIntent(R.id.ResetStopwatch, resetPendingIntent);
		updateViews.setOnClickPendingIntent(R.id.btnStartApp, StartAppPendingIntent);
		updateViews.setOnClickPendingIntent(R.id.LapStopwatch, lapPendingIntent);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
		appWidgetManager.updateAppWidget(m_widgetId, updateViews);	
	}

	/**
	 * Adds 5 ms before cutting to whole seconds, so 59996 ms gives "00:01:00". Hours do not wrap:
	 * 90061000 ms gives "25:01:01".
	 */
	private String formatTimeCounter2(long getTime) {
		long mSeconds = getTime + 5;		
		int seconds = (int) (mSeconds / 1000);
		int minutes = seconds / 60;
		int hours = minutes / 60;
		seconds = seconds % 60;
		minutes = minutes % 60;

		return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
	}

	/**
	 * One widget's tick. StartTime is the instant last added to the total, and LapStartTime is the
	 * start of the current lap segment.
	 */
	private class UpdateStopWatchRun implements Runnable {
		final int m_widgetId;
		long StartTime;
		long accumTime;
		long LapStartTime;
		long LapTiming;
		int Position;
		int LapNumber;
		boolean StopwatchRun;
		long StartMillis;

		UpdateStopWatchRun(int widgetId) {
			m_widgetId = widgetId;
		}

		void setData(long startTime, long StartMillis122){
			StartTime = startTime;
			StartMillis = StartMillis122;					
			LapStartTime = startTime;
		}

		public void run() {		
			// Reads the flag and lap count on every tick, which is how pause, lap and reset from
			// onStartCommand reach a running runnable.
			Position = WidIdsArray.indexOf(m_widgetId);
			if(Position >-1){
				StopwatchRun = WidRunArray.get(Position);
				LapNumber = WidLapsArray.get(Position);
			}
			if (StopwatchRun) {
				long now = SystemClock.elapsedRealtime();
				String CurentTime;
				String CurentLapTime;
				// A zero total, as in a new runnable, resumes from the stored total in the
				// widget's row.
				if(accumTime == 0){
					accumTime = WidTimeArray.get(Position);
				}
				// Adds only the time since the last tick and then moves StartTime forward, so each
				// interval is counted once. For example, a total of 5000 with StartTime 10000 and
				// now 11000 becomes 6000.
				accumTime = accumTime + now - StartTime;
				LapTiming = now - LapStartTime;
				StartTime = now;
				CurentTime = formatTimeCounter2(accumTime);
				Long newInterval = 1000 - (now%1000 - StartMillis);
				// Reposts before the widget is drawn; ticking goes on until the flag is false or
				// the callback is removed.
				m_handler.postDelayed(this, newInterval);	
				CurentLapTime = formatTimeCounter2(LapTiming);
				UpdateWidget(CurentTime, CurentLapTime, m_widgetId, 0, -1);

			} else {
				if(Position >-1){
					if(accumTime == 0){
						accumTime = WidTimeArray.get(Position);
					}
					// Paused branch: there is no repost, so ticking stops here. The total is saved
					// in milliseconds as an int, and the lap count goes up by one.
					LapNumber++;
					WidTimeArray.set(Position, (int) accumTime);
					WidLapsArray.set(Position, LapNumber);
				}
				long now = SystemClock.elapsedRealtime();
				StartTime = now;
				LapStartTime = now;

				String CurentTime = formatTimeCounter2(accumTime);
				// LapTiming still holds the value from the last running tick.
				String CurentLapTime = formatTimeCounter2(LapTiming);
				UpdateWidget(CurentTime, CurentLapTime, m_widgetId, 2, LapNumber);
			}
		}
	}
}
