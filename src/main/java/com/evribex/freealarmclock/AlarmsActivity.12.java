package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.google.ads.AdListener;

/**
 * Runs two independent countdown timers and, when each one finishes, can play a ringtone, post a
 * notification and vibrate, depending on that timer's saved preferences.
 */
public class AlarmsActivity extends Activity implements AdListener {

	ImageView IconTimerTime1;
	ImageView IconTimerTime2;
	Button TimerStartButton;
	String Start;
	String STARTMini;
	
	Context context;
	private TextView TimerTime1;
	String[] VibrateIntensities;
	
		CountDownTimer MyTimer1;
		CountDownTimer MyTimer2;
		int Timer1CountHour, Timer1CountMinute, Timer1CountSecond;
		String Timer1CountHourStr, Timer1CountMinuteStr, Timer1CountSecondStr;
		String Timer1CountTimeStr;
		private long Timer1CountInterval;
		int FinishedTimer1 = 0;
		
		int FinishedTimer2 = 0;
		
		int Counter1Running;
		int Counter2Running;
		
		String TimerLabel1, Timer1TimeValue;
		
		
		NotificationManager  NotifyTask;
		boolean TimerNotifState1;
		public Runnable CloseTimerPlayer;
		private Handler Timer1Handler;
		Uri TimerRingPathUri1;
		int TimerRingDuration1;
		Animation TimerAlarmAnim;
		boolean TimerRingCheckState;
		private String TimerRingtonePath1;
		int TimerVolValueNumb;
		
		private Handler TimerhandlerVibrate;
		boolean TimerVibrState1;
		/**
		 * Static, so every instance of this activity shares one vibrator reference.
		 */
		static Vibrator TimerVibrator;
		int TimerVibrDuration1;
		int TimerVibrationDur, TimerVibrationPause;
		
		private TextView TimerTime;
		
		String Timer;
		RadioButton TimerRadioBtn1, TimerRadioBtn2;

		TextView StartTimerTime1, StartTimerTime2;
		
		
		
		/**
		 * Zero or negative durations start nothing. Each call builds a new timer, and MyTimer1
		 * keeps only the latest one.
		 */
		public void StartTimer1(long TimeMillis)
		{
			if (TimeMillis > 0)
			{

				// Adds 800 ms to the requested time. For 5000 ms the first tick reports about 5800
				// ms, which still truncates to 00:00:05. The interval is read here once, so the
				// 1000 set in onTick only applies to timers built later.
				MyTimer1 = new CountDownTimer(TimeMillis + 800, Timer1CountInterval)
				{

				@Override
				public void onTick(long millis)
					{
					// Timer 2 writes this same field, so it holds the remaining time of whichever
					// timer ticked last.
					CounterTime1 = millis;
					Timer1CountInterval = 1000;
					
					// Example: 3725000 ms gives 1 h, 2 min, 5 s, shown as "01:02:05". Hours are
					// not capped, so 100 h or more shows three digits.
					Timer1CountHour = (int) (millis / 3600000);
					Timer1CountMinute = (int) (millis % 3600000 / 60000);
					Timer1CountSecond = (int) (millis % 3600000 % 60000 / 1000);
					
					// Pad each part to two digits
					if (Timer1CountHour < 10)
						Timer1CountHourStr = "0" + String.valueOf(Timer1CountHour);
					else
						Timer1CountHourStr = String.valueOf(Timer1CountHour);
					
					if (Timer1CountMinute < 10)
						Timer1CountMinuteStr = "0" + String.valueOf(Timer1CountMinute);
					else
						Timer1CountMinuteStr = String.valueOf(Timer1CountMinute);
					
					if (Timer1CountSecond < 10)
						Timer1CountSecondStr = "0" + String.valueOf(Timer1CountSecond);
					else
						Timer1CountSecondStr = String.valueOf(Timer1CountSecond);
					
					Timer1CountTimeStr = Timer1CountHourStr + ":" + Timer1CountMinuteStr + ":" + Timer1CountSecondStr;
					
					TimerTime1.setText(Timer1CountTimeStr);
					
					// The large display mirrors only the timer whose radio button is selected.
					if (TimerRadioBtn1.isChecked())
					{
						TimerTime.setText(Timer1CountTimeStr);
					}
					}

				@Override
				public void onFinish()
					{

					TimerTime1.setText("00:00:00");
					
					Counter1Running = 0; 
					
					StartTimerTime1.setText(STARTMini);
					
					if (TimerRadioBtn1.isChecked())
					{
						
						TimerTime.setText("00:00:00");
						
						TimerStartButton.setText(Start);
					}
					
					TimerRingCheckState = MySharedPreferences.readBoolean(context, "TimerRing1CheckState", false);
							if (TimerRingCheckState)
							{
								TimerRingtonePath1 = MySharedPreferences.readString(context, "Timer1RingPath", null);
									// If no path is saved, the URI from an earlier finish is kept,
									// and it may be null.
									if (TimerRingtonePath1 != null)
										{
											TimerRingPathUri1 = Uri.parse(TimerRingtonePath1);
										}
									
									TimerRingDuration1 = MySharedPreferences.readInteger(context, "TimerRingDuration1", 0);
									// The stored value counts minutes from zero: 0 gives 60000 ms
									// and 4 gives 300000 ms.
									TimerRingDuration1 = (TimerRingDuration1 + 1) * 60 * 1000;
								
									// Volume is stored as a string. A non-numeric value throws
									// NumberFormatException here.
									TimerVolValueNumb = Integer.valueOf(MySharedPreferences.readString(context, "TimerVolValue1", "100"));
									playSound(context, getAlarmUri(TimerRingPathUri1), TimerVolValueNumb);
									
									IconTimerTime1.startAnimation(TimerAlarmAnim);
									
									
									Timer1Handler.removeCallbacks(null);
									// CloseTimerPlayer runs after the ring duration. Both timers
									// post to this same handler.
									Timer1Handler.postDelayed( CloseTimerPlayer , TimerRingDuration1);
									
							}
					
					TimerNotifState1 = MySharedPreferences.readBoolean(context, "TimerNotifState1", true);
							if (TimerNotifState1)
							{
							
							TimerLabel1 = MySharedPreferences.readString(context, "Timer1Label", "");
							Timer1TimeValue = MySharedPreferences.readString(context, "Timer1Time", "00:00:00");
								
							Intent TimerNotif = new Intent(context, AlarmsActivity.class);   
					        TimerNotif.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					        // Timer 1 uses request code and notification id 13144, and timer 2
					        // uses 12144. This keeps the two notifications from replacing each
					        // other. CLEAR_TOP with SINGLE_TOP brings back an existing instance of
					        // this activity instead of stacking a new one.
					        PendingIntent detailsIntent = PendingIntent.getActivity(context, 13144, TimerNotif, PendingIntent.FLAG_UPDATE_CURRENT);
		                    Notification notifTask = new Notification(R.drawable.timer, TimerLabel1, System.currentTimeMillis());
		                    notifTask.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		                    // Body reads like "<Timer> 1 (00:05:00)", using the saved start time,
		                    // not the elapsed time.
		                    notifTask.setLatestEventInfo(context, TimerLabel1, Timer + " 1" + " (" + Timer1TimeValue + ")", detailsIntent);
		                    NotifyTask.notify(13144, notifTask);
		                    // Set only when a notification is posted. A finish with notifications
		                    // off leaves it unchanged.
		                    FinishedTimer1 = 1;
							}
							
							TimerVibrState1 = MySharedPreferences.readBoolean(context, "TimerVibrState1", false);
							 
							
							   if (TimerVibrState1) 
							   {
								   
								   TimerVibrDuration1 = MySharedPreferences.readInteger(context, "TimerVibrDuration1", 0);
								   TimerVibrDuration1 = (TimerVibrDuration1 + 1) * 60 * 1000;
								   
								   TimerVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
								   // Both values are indices into VibrateIntensities and default
								   // to position 4. An index outside the array throws.
								   TimerVibrationDur = MySharedPreferences.readInteger(context, "VibrationDurationPosition", 4);
								   TimerVibrationPause = MySharedPreferences.readInteger(context, "VibrationPausePosition", 4);
							   
								   TimerVibrationDur = Integer.valueOf(VibrateIntensities[TimerVibrationDur]);
								   // Each entry counts tenths of a second, so "5" becomes 500 ms.
								   TimerVibrationDur = TimerVibrationDur * 100;
								   
								   TimerVibrationPause = Integer.valueOf(VibrateIntensities[TimerVibrationPause]);
								   TimerVibrationPause = TimerVibrationPause * 100;
								   
								   // No initial delay, then vibrate and pause. Repeat index 0
								   // loops the whole pattern until cancel() is called.
								   long[] TimervibrateParams = { 
										   0,
										   TimerVibrationDur, TimerVibrationPause
							                 };
								   TimerVibrator.vibrate(TimervibrateParams, 0);
								   
								   // Stops the repeating pattern after the chosen duration. The
								   // null check guards the shared static field.
								   TimerhandlerVibrate.postDelayed(new Runnable() {

									    public void run() {
									    	if (TimerVibrator != null)
											   {
									    		  
												   TimerVibrator.cancel();
												   
											   }
									    }
									}, TimerVibrDuration1);
								   
							    }
					}
				};
				MyTimer1.start();
			}
		}
		
		String Timer2TimeValue;
		
		int Timer2CountHour, Timer2CountMinute, Timer2CountSecond;
		String Timer2CountHourStr, Timer2CountMinuteStr, Timer2CountSecondStr;
		long CounterTime1;
		private long Timer2CountInterval;
		String Timer2CountTimeStr;
		
		
		
		String TimerLabel2;
		
		private TextView TimerTime2;
		
		/**
		 * Mirrors StartTimer1 with timer 2's preference keys and views.
		 */
		public void StartTimer2(long TimeMillis)
		{
			if (TimeMillis > 0)
			{

				MyTimer2 = new CountDownTimer(TimeMillis + 800, Timer2CountInterval)
				{

				@Override
				public void onTick(long millis)
					{
					CounterTime1 = millis;
					Timer2CountInterval = 1000;
					
					Timer2CountHour = (int) (millis / 3600000);
					Timer2CountMinute = (int) (millis % 3600000 / 60000);
					Timer2CountSecond = (int) (millis % 3600000 % 60000 / 1000);
					
					// Pad each part to two digits
					if (Timer2CountHour < 10)
						Timer2CountHourStr = "0" + String.valueOf(Timer2CountHour);
					else
						Timer2CountHourStr = String.valueOf(Timer2CountHour);
					
					if (Timer2CountMinute < 10)
						Timer2CountMinuteStr = "0" + String.valueOf(Timer2CountMinute);
					else
						Timer2CountMinuteStr = String.valueOf(Timer2CountMinute);
					
					if (Timer2CountSecond < 10)
						Timer2CountSecondStr = "0" + String.valueOf(Timer2CountSecond);
					else
						Timer2CountSecondStr = String.valueOf(Timer2CountSecond);
					
					Timer2CountTimeStr = Timer2CountHourStr + ":" + Timer2CountMinuteStr + ":" + Timer2CountSecondStr;
					
					TimerTime2.setText(Timer2CountTimeStr);
					
					if (TimerRadioBtn2.isChecked())
					{
						TimerTime.setText(Timer2CountTimeStr);
					}
					}

				@Override
				public void onFinish()
					{

					TimerTime2.setText("00:00:00");
					
					Counter2Running = 0; 
					
					StartTimerTime2.setText(STARTMini);
					
					if (TimerRadioBtn2.isChecked())
					{
						
						TimerTime.setText("00:00:00");
						
						TimerStartButton.setText(Start);
					}
					
					TimerRingCheckState = MySharedPreferences.readBoolean(context, "TimerRing2CheckState", false);
							if (TimerRingCheckState)
							{
								// The ringtone, volume, handler and vibration fields are shared
								// with timer 1. If both timers finish close together, the later
								// one overwrites these values.
								TimerRingtonePath1 = MySharedPreferences.readString(context, "Timer2RingPath", null);
									if (TimerRingtonePath1 != null)
										{
											TimerRingPathUri1 = Uri.parse(TimerRingtonePath1);
										}
									
									TimerRingDuration1 = MySharedPreferences.readInteger(context, "TimerRingDuration2", 0);
									TimerRingDuration1 = (TimerRingDuration1 + 1) * 60 * 1000;
									
									TimerVolValueNumb = Integer.valueOf(MySharedPreferences.readString(context, "TimerVolValue2", "100"));
									playSound(context, getAlarmUri(TimerRingPathUri1), TimerVolValueNumb);
									
									IconTimerTime2.startAnimation(TimerAlarmAnim);
									
									Timer1Handler.removeCallbacks(null);
									Timer1Handler.postDelayed( CloseTimerPlayer , TimerRingDuration1);
							}
					
					TimerNotifState1 = MySharedPreferences.readBoolean(context, "TimerNotifState2", true);
							if (TimerNotifState1)
							{
							
							TimerLabel2 = MySharedPreferences.readString(context, "Timer2Label", "");
							Timer2TimeValue = MySharedPreferences.readString(context, "Timer2Time", "00:00:00");
							
							
							Intent TimerNotif = new Intent(context, AlarmsActivity.class);   
					        TimerNotif.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					        PendingIntent detailsIntent = PendingIntent.getActivity(context, 12144, TimerNotif, PendingIntent.FLAG_UPDATE_CURRENT);
					        
		                    Notification notifTask = new Notification(R.drawable.timer, TimerLabel2, System.currentTimeMillis());
					        notifTask.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		                    notifTask.setLatestEventInfo(context, TimerLabel2, Timer + " 2" + " (" + Timer2TimeValue + ")", detailsIntent);
		                    
		                    NotifyTask.notify(12144, notifTask);
		                    
		                    FinishedTimer2 = 1;
							}
							
							TimerVibrState1 = MySharedPreferences.readBoolean(context, "TimerVibrState2", false);
							   if (TimerVibrState1) 
							   {
								   
								   TimerVibrDuration1 = MySharedPreferences.readInteger(context, "TimerVibrDuration2", 0);
								   TimerVibrDuration1 = (TimerVibrDuration1 + 1) * 60 * 1000;
								   
								   TimerVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
								   TimerVibrationDur = MySharedPreferences.readInteger(context, "VibrationDurationPosition", 4);
								   TimerVibrationPause = MySharedPreferences.readInteger(context, "VibrationPausePosition", 4);
							   
								   TimerVibrationDur = Integer.valueOf(VibrateIntensities[TimerVibrationDur]);
								   TimerVibrationDur = TimerVibrationDur * 100;
								   
								   TimerVibrationPause = Integer.valueOf(VibrateIntensities[TimerVibrationPause]);
								   TimerVibrationPause = TimerVibrationPause * 100;
								   
								   long[] TimervibrateParams = { 
										 0,
										   TimerVibrationDur, TimerVibrationPause
							                 };
								   TimerVibrator.vibrate(TimervibrateParams, 0);
								   
								   TimerhandlerVibrate.postDelayed(new Runnable() {

									    public void run() {
									    	if (TimerVibrator != null)
											   {
									    		  
												   TimerVibrator.cancel();
												   
											   }
									    }
									}, TimerVibrDuration1);
								   
							    }
					}
				};
				MyTimer2.start();
			}
		}
		
		
		
}
