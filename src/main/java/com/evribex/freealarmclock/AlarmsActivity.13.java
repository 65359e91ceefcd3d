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
 * Runs two countdown timers, 3 and 4, that share the main display TimerTime, the start button, the
 * ring handler, the vibrator and the fields CounterTime1, TimerRingPathUri1 and the ring and
 * vibration settings, so the last timer to tick or finish sets them.
 */
public class AlarmsActivity extends Activity implements AdListener {

	Context context;
	private TextView TimerTime;
	private TextView TimerTime3,TimerTime4;
	TextView StartTimerTime3,StartTimerTime4;
	Button TimerStartButton;
	int FinishedTimer3 = 0;
	int FinishedTimer4 = 0;
	String STARTMini;
	String Start;
	int Counter3Running;
	int Counter4Running;
	String Timer;
	Uri TimerRingPathUri1;
	private String TimerRingtonePath1;
	int TimerRingDuration1;
	int TimerVolValueNumb;
	boolean TimerRingCheckState;
	boolean TimerNotifState1;
	
	private Handler Timer1Handler;
	public Runnable CloseTimerPlayer;
	
	ImageView IconTimerTime3,IconTimerTime4;
	
	String[] VibrateIntensities;
	int TimerVibrDuration1;
	boolean TimerVibrState1;
	int TimerVibrationDur;
	int TimerVibrationPause;
	static Vibrator TimerVibrator;
	private Handler TimerhandlerVibrate;
	
	NotificationManager NotifyTask;
	
	RadioButton TimerRadioBtn3,TimerRadioBtn4;
	
	long CounterTime1;
	
	//Timer count down
    CountDownTimer MyTimer3;
    CountDownTimer MyTimer4;
    private long Timer3CountInterval;
    private long Timer4CountInterval;
    String Timer3CountTimeStr,Timer3CountHourStr,Timer3CountMinuteStr,Timer3CountSecondStr;
    String Timer4CountTimeStr,Timer4CountHourStr,Timer4CountMinuteStr,Timer4CountSecondStr;
    int Timer3CountHour,Timer3CountMinute,Timer3CountSecond;
    int Timer4CountHour,Timer4CountMinute,Timer4CountSecond;

    
    Animation TimerAlarmAnim;
	String TimerLabel3;
	String Timer3TimeValue;
	String TimerLabel4;
	String Timer4TimeValue;
	
	
    //Timer3 methode
    public void StartTimer3(final long TimeMillis) {
    	// Starts countdown timer 3 for TimeMillis. Zero or negative values start nothing, so
    	// onFinish never runs and no ringtone, notification or vibration follows.
    	if (TimeMillis > 0L) {

    		// The extra 800 ms stops the first tick, which truncates to whole seconds, from
    		// showing one second less. For 10000 ms it counts from 10800 and first shows 00:00:10.
    		// The interval is read here, so the 1000 set in onTick only applies to timers built
    		// later.
    		MyTimer3 = new CountDownTimer(TimeMillis + 800, Timer3CountInterval) {

    			public void onTick (long millis) {
    				// Shared with timer 4, so it holds whichever timer ticked last.
    				CounterTime1 = millis;
        	    	Timer3CountInterval = 1000;
        	    	// For millis 3723500 this gives 1 h, 2 min and 3 s. Hours are not wrapped at
        	    	// 24.
        	    	Timer3CountHour = (int)(millis / (1000 * 60 * 60));
        	    	Timer3CountMinute = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        	    	Timer3CountSecond = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        	    	
        	    	// Pads each part to two digits, so the example shows 01:02:03.
        	    	if (Timer3CountHour < 10) { Timer3CountHourStr = "0" + String.valueOf(Timer3CountHour);
        	    	} else { Timer3CountHourStr = String.valueOf(Timer3CountHour); }
        	    	if (Timer3CountMinute < 10) { Timer3CountMinuteStr = "0" + String.valueOf(Timer3CountMinute);
        	    	} else { Timer3CountMinuteStr = String.valueOf(Timer3CountMinute); }
        	    	if (Timer3CountSecond < 10) { Timer3CountSecondStr = "0" + String.valueOf(Timer3CountSecond);
        	    	} else { Timer3CountSecondStr = String.valueOf(Timer3CountSecond); }
        	    	Timer3CountTimeStr = Timer3CountHourStr + ":" + Timer3CountMinuteStr + ":" + Timer3CountSecondStr;
        	    	
        	    	TimerTime3.setText(Timer3CountTimeStr);
        	    	// The main display mirrors only the timer whose radio button is checked.
        	    	if(TimerRadioBtn3.isChecked()) {
        	    		TimerTime.setText(Timer3CountTimeStr);
        	    	}
            	}
                public void onFinish() {
    				TimerTime3.setText("00:00:00");
    				Counter3Running = 0;
    				
    				StartTimerTime3.setText(STARTMini);
    				if(TimerRadioBtn3.isChecked()) {
						TimerTime.setText("00:00:00");
						TimerStartButton.setText(Start);
						}
                	/* ===================================================================================
                 	*  Play ringtone when Timer3 is finished
                	*  =================================================================================== */
    	    		TimerRingCheckState = MySharedPreferences.readBoolean(context, "TimerRing3CheckState", false);
    	    		if (TimerRingCheckState) {
    	        		
    	        		//play ringtone
    	        		TimerRingtonePath1 = MySharedPreferences.readString(context, "Timer3RingPath", null);
    	                // With no saved path, TimerRingPathUri1 keeps whatever value an earlier
    	                // finish left.
    	                if (TimerRingtonePath1 != null) { TimerRingPathUri1 = Uri.parse(TimerRingtonePath1); }
    	        		TimerRingDuration1 = MySharedPreferences.readInteger(context, "TimerRingDuration3", 0);
    	        		// A stored 2 gives 180000 ms.
    	        		TimerRingDuration1 = (TimerRingDuration1 + 1) * 60 * 1000;//0 = 1 min, 1 = 2 min...
    	        		// The volume is stored as a string. A non-numeric value throws
    	        		// NumberFormatException here.
    	        		TimerVolValueNumb = Integer.valueOf(MySharedPreferences.readString(context, "TimerVolValue3", "100"));
    	        		playSound(context, getAlarmUri(TimerRingPathUri1),TimerVolValueNumb );
    	        		
    	        		//play animation
    	        		IconTimerTime3.startAnimation(TimerAlarmAnim);
    	        		
    	        		Timer1Handler.removeCallbacks(null);
        				// Both timers post the same CloseTimerPlayer on the shared handler, which
        				// stops playback after the ring duration.
        				Timer1Handler.postDelayed(CloseTimerPlayer, TimerRingDuration1);
        	        }
                	/* ===================================================================================
                	*  Notify Timer3 is finished
                	*  =================================================================================== */
                	TimerNotifState1 = MySharedPreferences.readBoolean(context, "TimerNotifState3", true);
                	if(TimerNotifState1) {
                		
                		TimerLabel3 = MySharedPreferences.readString(context, "Timer3Label", "");
                		// The default is used when no time was saved for this timer.
                		Timer3TimeValue = MySharedPreferences.readString(context, "Timer3Time", "00:00:00");
                		Intent TimerNotif = new Intent(context, AlarmsActivity.class);
                		// These flags reuse an instance already on top of the stack instead of
                		// stacking a new one.
                		TimerNotif.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            			PendingIntent detailsIntent;
            			// Timer 4 uses a different id, so the two notifications do not replace
            			// each other. The same id is used for the request code and for notify.
            			detailsIntent = PendingIntent.getActivity(context, 23608 - 12464, TimerNotif, PendingIntent.FLAG_UPDATE_CURRENT);
            			Notification notifTask = new Notification (R.drawable.timer, TimerLabel3, System.currentTimeMillis());
            			// The notification is removed when tapped.
            			notifTask.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            			notifTask.setLatestEventInfo(context, TimerLabel3, Timer + " 3" + " ("+ Timer3TimeValue + ")", detailsIntent);
            			NotifyTask.notify(23608 - 12464, notifTask);
                		
            			// Set only when a notification is posted.
            			FinishedTimer3 = 1;
            			
                	}
                	/* ===================================================================================
                	*  Vibrate Timer3 is finished
                	*  =================================================================================== */
                	TimerVibrState1 = MySharedPreferences.readBoolean(context, "TimerVibrState3", false);
    	        	if (TimerVibrState1 == true) {
        	        	
    	        		TimerVibrDuration1 = MySharedPreferences.readInteger(context, "TimerVibrDuration3", 0);
    	        		TimerVibrDuration1 = (TimerVibrDuration1 + 1) * 60 * 1000;//0 = 1 min, 1 = 2 min...
    	        	
    					// TimerVibrator is static, so the cancel runnable below stops whichever
    					// vibrator the field holds when it runs.
    					TimerVibrator = (Vibrator) AlarmsActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
    					
    					// Both positions index VibrateIntensities and must be within its bounds.
    					TimerVibrationDur = MySharedPreferences.readInteger(context, "VibrationDurationPosition", 4);
    		    		TimerVibrationPause = MySharedPreferences.readInteger(context, "VibrationPausePosition", 4);
    		    		
    		    		// An entry of "5" gives 500 ms.
    		    		TimerVibrationDur = Integer.valueOf(VibrateIntensities[TimerVibrationDur])*100;
    		    		TimerVibrationPause = Integer.valueOf(VibrateIntensities[TimerVibrationPause])*100;
    		    		
    		    		// Starts at once, vibrates for the duration, then pauses.
    		    		long[] TimervibrateParams = new long[]{0,(long)TimerVibrationDur,(long)TimerVibrationPause};
    		    		
    		    		// Repeat index 0 loops the pattern until it is cancelled.
    		    		TimerVibrator.vibrate(TimervibrateParams, 0);
    		    		
    		    		// Stops the vibration after TimerVibrDuration1, for example 60000 ms for a
    		    		// stored 0.
    		    		TimerhandlerVibrate.postDelayed(new Runnable() {
    		    			@Override
    		    			public void run() {
    		    				if(TimerVibrator != null) {
    		    					TimerVibrator.cancel();
    		    			     }
    		    			}
    		    		 }, TimerVibrDuration1);
    					
    	        	}
    				
            	}
    		};MyTimer3.start();
        }
    }
    
    //Timer4 methode
  	public void StartTimer4(final long TimeMillis) {
        	// Starts countdown timer 4 and mirrors timer 3 with its own keys and views. Zero or
        	// negative values start nothing.
        	if (TimeMillis > 0L) {

        		// The 800 ms pad keeps the first displayed second whole, as for timer 3.
        		MyTimer4 = new CountDownTimer(TimeMillis + 800, Timer4CountInterval) {

        			public void onTick(long millis) {
        				CounterTime1 = millis;
            	    	Timer4CountInterval = 1000;
            	    	// For millis 3723500 this gives 01:02:03 after padding.
            	    	Timer4CountHour = (int)(millis / (1000 * 60 * 60));
            	    	Timer4CountMinute = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
            	    	Timer4CountSecond = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
            	    	if (Timer4CountHour < 10) { Timer4CountHourStr = "0" + String.valueOf(Timer4CountHour);
            	    	} else { Timer4CountHourStr = String.valueOf(Timer4CountHour); }
            	    	if (Timer4CountMinute < 10) { Timer4CountMinuteStr = "0" + String.valueOf(Timer4CountMinute);
            	    	} else { Timer4CountMinuteStr = String.valueOf(Timer4CountMinute); }
            	    	if (Timer4CountSecond < 10) { Timer4CountSecondStr = "0" + String.valueOf(Timer4CountSecond);
            	    	} else { Timer4CountSecondStr = String.valueOf(Timer4CountSecond); }
            	    	Timer4CountTimeStr = Timer4CountHourStr + ":" + Timer4CountMinuteStr + ":" + Timer4CountSecondStr;
            	    	
            	    	TimerTime4.setText(Timer4CountTimeStr);
                		if(TimerRadioBtn4.isChecked()) {
                			TimerTime.setText(Timer4CountTimeStr);
                		}
                	}
                    public void onFinish() {
                    	TimerTime4.setText("00:00:00");
        				Counter4Running = 0;
        				
        				StartTimerTime4.setText(STARTMini);
        				if(TimerRadioBtn4.isChecked()) {
    						TimerTime.setText("00:00:00");
    						TimerStartButton.setText(Start);
    						}
                     /* ===================================================================================
                      *  Play ringtone when Timer4 is finished
                      *  =================================================================================== */	
        	        		TimerRingCheckState = MySharedPreferences.readBoolean(context, "TimerRing4CheckState", false);
        	        		if (TimerRingCheckState) {
        	        		
        	        		//play ringtone
        	                TimerRingtonePath1 = MySharedPreferences.readString(context, "Timer4RingPath", null);
        	                // With no saved path, the shared URI keeps the value an earlier finish
        	                // left.
        	                if (TimerRingtonePath1 != null) { TimerRingPathUri1 = Uri.parse(TimerRingtonePath1); }
        	        		TimerRingDuration1 = MySharedPreferences.readInteger(context, "TimerRingDuration4", 0);
        	        		// A stored 2 gives 180000 ms.
        	        		TimerRingDuration1 = (TimerRingDuration1 + 1) * 60 * 1000;//0 = 1 min, 1 = 2 min...
        	        		TimerVolValueNumb = Integer.valueOf(MySharedPreferences.readString(context, "TimerVolValue4", "100"));
        	        		playSound(context, getAlarmUri(TimerRingPathUri1),TimerVolValueNumb );
        	        		
        	        		//play animation
        	        		IconTimerTime4.startAnimation(TimerAlarmAnim);
        	        		
        	        		Timer1Handler.removeCallbacks(null);
        	             	// This shares CloseTimerPlayer with timer 3.
        	             	Timer1Handler.postDelayed(CloseTimerPlayer, TimerRingDuration1);
        	        	}
        	        	
        	        	
        	        	/* ===================================================================================
                     *  Notify Timer4 is finished
                     *  =================================================================================== */
                    	TimerNotifState1 = MySharedPreferences.readBoolean(context, "TimerNotifState4", true);
                    	if(TimerNotifState1) {
                    		
                    		TimerLabel4 = MySharedPreferences.readString(context, "Timer4Label", "");
                    		Timer4TimeValue = MySharedPreferences.readString(context, "Timer4Time", "00:00:00");
                    		Intent TimerNotif = new Intent(context, AlarmsActivity.class);
                    		TimerNotif.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                			PendingIntent detailsIntent;
                			// This id differs from timer 3's, so both notifications can show at
                			// once.
                			detailsIntent = PendingIntent.getActivity(context, 23608 - 5464, TimerNotif, PendingIntent.FLAG_UPDATE_CURRENT);
                			Notification notifTask = new Notification (R.drawable.timer, TimerLabel4, System.currentTimeMillis());
                			notifTask.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                			notifTask.setLatestEventInfo(context, TimerLabel4, Timer + " 4" + " ("+ Timer4TimeValue + ")", detailsIntent);
                			NotifyTask.notify(23608 - 5464, notifTask);
                    		
                			// Set only when a notification is posted.
                			FinishedTimer4 = 1;
                			
                    	}
                    	/* ===================================================================================
                    	*  Vibrate Timer4 is finished
                    	*  =================================================================================== */
                        	TimerVibrState1 = MySharedPreferences.readBoolean(context, "TimerVibrState4", false);
        	        	if (TimerVibrState1 == true) {
            	        	
        	        		TimerVibrDuration1 = MySharedPreferences.readInteger(context, "TimerVibrDuration4", 0);
        	        		TimerVibrDuration1 = (TimerVibrDuration1 + 1) * 60 * 1000;//0 = 1 min, 1 = 2 min...
        	        	
        					TimerVibrator = (Vibrator) AlarmsActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
        					
        					TimerVibrationDur = MySharedPreferences.readInteger(context, "VibrationDurationPosition", 4);
        		    		TimerVibrationPause = MySharedPreferences.readInteger(context, "VibrationPausePosition", 4);
        		    		
        		    		// Both positions must be valid indexes into VibrateIntensities.
        		    		TimerVibrationDur = Integer.valueOf(VibrateIntensities[TimerVibrationDur])*100;
        		    		TimerVibrationPause = Integer.valueOf(VibrateIntensities[TimerVibrationPause])*100;
        		    		
        		    		long[] TimervibrateParams = new long[]{0,(long)TimerVibrationDur,(long)TimerVibrationPause};
        		    		
        		    		// This repeats until the delayed cancel below runs.
        		    		TimerVibrator.vibrate(TimervibrateParams, 0);
        		    		
        		    		TimerhandlerVibrate.postDelayed(new Runnable() {
        		    			@Override
        		    			public void run() {
        		    				if(TimerVibrator != null) {
        		    					TimerVibrator.cancel();
        		    			     }
        		    			}
        		    		 }, TimerVibrDuration1);
        					
        	        	}
        				
                	}
                };MyTimer4.start();
            }
        }
    
}
