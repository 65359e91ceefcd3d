package com.evribex.freealarmclock;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.ads.AdListener;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class AlarmsActivity extends Activity implements AdListener{

	/**
	 * These static flags outlive the activity instance and are read in onRestart and onResume to
	 * decide what to rebuild.
	 */
	public static class AlarmActivityData {
		public static int AlarmHourSleep = 0;
		public static int AlarmMinSleep = 30;
		public static int SleepSelectedRing = 0;
		public static int SleepSelectedNature = 0;
		public static int CheckBoxVol = 0;
		public static int CheckBoxNature = 0;
		public static int CheckBoxMusic = 0;
		public static int SleepVisiblePlayLayouts = 0;
		public static String SleepRingTitle = null;
		public static Uri SleepRingURI = null;
		public static String SleepRingTitleNature = null;
		public static Uri SleepRingURINature = null;
		public static String SleepVolumeValue = null;

		public static long SleepCounterValue = 0;
		public static int CounterHourVisible = 0;

		public static int LanguageChanged = 0;
		public static int ThemeChanged = 0;
		public static int BackgroundChanged = 0;
		public static int NextAlarmUpdate = 0;

	}

	View titleBar;
	static RelativeLayout SliderLayout;

	static Vibrator TimerVibrator;

	private TextView TimerTime;
	private TextView TimerTime5;

	private Dialog ProgressDialog;
	Context context;
	String STARTMini;
	
	Cursor Alarmscurs, Alarmscurs2;
	int BgNumber, LastBgID;
	int LastBgID2;
	public static ArrayList<HashMap<String, Object>> AlarmsArrayList;
	HashMap<String, Object> AlarmTemp;
	TypedArray BackgroundIds;
	TypedArray BackgroundIds2;

	public Runnable CloseTimerPlayer ;
	ImageView IconTimerTime5;
	private Handler Timer1Handler;
	boolean TimerRingCheckState, TimerNotifState1, TimerVibrState1;
	private String TimerRingtonePath1;
	Uri TimerRingPathUri1;
	int TimerRingDuration1, TimerVolValueNumb, TimerVibrDuration1, TimerVibrationDur, TimerVibrationPause;
	private Handler TimerhandlerVibrate;
	NotificationManager NotifyTask;
	Animation TimerAlarmAnim;
	String Timer, Start;
	String TimerLabel5;
	int Timer5CountHour, Timer5CountMinute, Timer5CountSecond;
	int Counter5Running = 0;
	int FinishedTimer5 = 0;
	CountDownTimer MyTimer5;
	private long Timer5CountInterval;
	long CounterTime1;
	
	String Timer5CountHourStr, Timer5CountMinuteStr, Timer5CountSecondStr, Timer5CountTimeStr, Timer5TimeValue;
	
	TextView StartTimerTime5;	

	Button   TimerStartButton;
	private TextView StopWatchTime;

	RadioButton TimerRadioBtn5;
	Cursor Alarmscur, curs, cursorAlarm; 

	/**
	 * Failures such as lists that are still null are swallowed.
	 */
	public void RemoveData() {		
		try{
			AlarmTemp.clear();
			AlarmsArrayList.clear();
		}catch (Exception e) {

		}
	}

	@Override
	public void startManagingCursor(Cursor c) {
		// From API 11 on, cursors are not handed to the activity for managing.
		if (Build.VERSION.SDK_INT < 11) {super.startManagingCursor(c);}
	}
	
	public void StartTimer5(long TimeMillis) {
		// Zero or negative durations start nothing, and MyTimer5 keeps whatever timer it held
		// before.
		if (TimeMillis > 0) {

			// The 800 ms margin keeps the first ticks on the full duration: a 90 000 ms timer
			// starts at 90 800 ms, which still truncates to 00:01:30. Setting Timer5CountInterval
			// inside onTick does not change this timer's tick rate, only that of the next timer
			// built here.
			MyTimer5 = new CountDownTimer(TimeMillis+800, Timer5CountInterval) {

				public void onTick(long millisUntilFinished) {
					CounterTime1 = millisUntilFinished;
					Timer5CountInterval = 1000;

					// Hours are not wrapped at 24, so 3 725 000 ms shows as 01:02:05 and 100 hours
					// shows as "100".
					Timer5CountHour = (int)(millisUntilFinished/(1000*3600));					
					Timer5CountMinute = (int)(millisUntilFinished%(1000*3600)/(1000*60));					
					Timer5CountSecond = (int)((millisUntilFinished%(1000*3600)%(1000*60))/1000);

					if(Timer5CountHour < 10){Timer5CountHourStr = "0"+String.valueOf(Timer5CountHour);
					}else {Timer5CountHourStr = String.valueOf(Timer5CountHour);}

					if(Timer5CountMinute < 10){Timer5CountMinuteStr = "0"+String.valueOf(Timer5CountMinute);
					}else {Timer5CountMinuteStr = String.valueOf(Timer5CountMinute);}

					if(Timer5CountSecond < 10){Timer5CountSecondStr = "0"+String.valueOf(Timer5CountSecond);
					}else{Timer5CountSecondStr = String.valueOf(Timer5CountSecond);}

					Timer5CountTimeStr = Timer5CountHourStr+":"+Timer5CountMinuteStr+":"+Timer5CountSecondStr;
					
					TimerTime5.setText(Timer5CountTimeStr);

					if(TimerRadioBtn5.isChecked()){
						TimerTime.setText(Timer5CountTimeStr);
					}	
				}

				public void onFinish() { 

					TimerTime5.setText("00:00:00");
					Counter5Running = 0;
					StartTimerTime5.setText(STARTMini);	

					if(TimerRadioBtn5.isChecked()){
						TimerTime.setText("00:00:00");
						TimerStartButton.setText(Start);
					}

					TimerRingCheckState = MySharedPreferences.readBoolean(context, "TimerRing5CheckState", false);

					if(TimerRingCheckState) {

						TimerRingtonePath1 = MySharedPreferences.readString(context,"Timer5RingPath", null); 	
						// When no path is stored, TimerRingPathUri1 keeps its previous value,
						// which may be null, and that value goes to getAlarmUri.
						if(TimerRingtonePath1 != null){ TimerRingPathUri1 = Uri.parse(TimerRingtonePath1); }
						TimerRingDuration1 = MySharedPreferences.readInteger(context,"TimerRingDuration5", 0);
						// The stored value counts from zero minutes, so 0 becomes 60 000 ms and 2
						// becomes 180 000 ms.
						TimerRingDuration1 = (TimerRingDuration1+1) * 60 * 1000;

						// A stored volume that is not a whole number throws NumberFormatException
						// here.
						TimerVolValueNumb = Integer.valueOf(MySharedPreferences.readString(context,"TimerVolValue5", "100"));

						playSound(context,getAlarmUri(TimerRingPathUri1),TimerVolValueNumb);						
						IconTimerTime5.startAnimation(TimerAlarmAnim);

						Timer1Handler.removeCallbacks(null);
						Timer1Handler.postDelayed(CloseTimerPlayer, TimerRingDuration1);
					}					

					TimerNotifState1 = MySharedPreferences.readBoolean(context, "TimerNotifState5", true);

					if(TimerNotifState1){

						TimerLabel5 = MySharedPreferences.readString(context,"Timer5Label","");
						Timer5TimeValue = MySharedPreferences.readString(context,"Timer5Time","00:00:00");

						Intent TimerNotif = new Intent(context, AlarmsActivity.class);
						// These flags bring an existing AlarmsActivity to the front instead of
						// stacking a new one.
						TimerNotif.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP );
						// Request code 19247 matches the notification id, so each finish replaces
						// the earlier notification and its intent extras.
						PendingIntent detailsIntent = PendingIntent.getActivity(context, 19247, TimerNotif, PendingIntent.FLAG_UPDATE_CURRENT);

						Notification notifTask = new Notification(R.drawable.timer,TimerLabel5, System.currentTimeMillis());
						notifTask.flags |= Notification.FLAG_SHOW_LIGHTS;
						notifTask.flags |= Notification.FLAG_AUTO_CANCEL;

						notifTask.setLatestEventInfo(context, TimerLabel5,
								Timer+" 5"+ " ("+Timer5TimeValue+")", detailsIntent);
						NotifyTask.notify(19247, notifTask);
						// This flag is set only when a notification was shown.
						FinishedTimer5 = 1;
					}

					TimerVibrState1 = MySharedPreferences.readBoolean(context, "TimerVibrState5", false);
					if(TimerVibrState1){
						TimerVibrDuration1 = MySharedPreferences.readInteger(context,"TimerVibrDuration5", 0);
						TimerVibrDuration1 = (TimerVibrDuration1+1) * 60 * 1000;
						TimerVibrationDur = MySharedPreferences.readInteger(context, "VibrationDurationPosition", 4);
						TimerVibrationPause = MySharedPreferences.readInteger(context, "VibrationPausePosition", 4);
						// The stored positions index VibrateIntensities, and each entry is scaled
						// by 100 ms, so an entry of "5" gives 500 ms. VibrateIntensities must be
						// filled before any timer finishes.
						TimerVibrationDur = (Integer.valueOf(VibrateIntensities[TimerVibrationDur])) * 100;
						TimerVibrationPause = (Integer.valueOf(VibrateIntensities[TimerVibrationPause])) * 100;

						// Pattern: no initial delay, vibrate, pause; repeated from index 0
						long[] TimervibrateParams = new long[3];

						TimervibrateParams[1] = TimerVibrationDur;
						TimervibrateParams[2] = TimerVibrationPause;

						// Repeat index 0 loops the pattern with no end, so the posted cancel is
						// the only thing that stops it.
						TimerVibrator.vibrate(TimervibrateParams, 0);					
						TimerhandlerVibrate.postDelayed(new Runnable()
						{public void run(){if(TimerVibrator != null) {TimerVibrator.cancel();} } }, TimerVibrDuration1);
					}
				}
			};

			MyTimer5.start();
		}
	}
	
	Handler StopWatchHandler;
	private long accumTime = 0, startTime = 0, lapStartTime = 0; 
	private boolean timerRunning;
	long TotalLapsTime;
	ArrayList<HashMap<String, Object>> LapsArrayList;
	ListView ListViewLaps;
	Animation StopWatchAnim;
	View StopWatchChild;
	StopWatchCustomAdapter StropWatchAdapter;
	
	/**
	 * Removing the callback first keeps repeated starts from posting two update loops.
	 */
	private void startChronoButtonClick(long now) {
		 StopWatchHandler.removeCallbacks(updateStopWatchTask);
		 startTime = now;
		 lapStartTime = now;
		 timerRunning = true;
		 StopWatchHandler.postDelayed(updateStopWatchTask, 100);
	}
	
	private void stopChronoButtonClick(long now) {
		if(!timerRunning) return;
		 StopWatchHandler.removeCallbacks(updateStopWatchTask);
		 // The final lap is recorded while timerRunning is still true, before the run is closed.
		 lapButtonClick(now);
		 // Only the current run is added: a start at 10 000 and a stop at 13 500 add 3 500 ms.
		 accumTime += now - startTime;
		 StopWatchTime.setText(formatTimeCounter(accumTime));
		timerRunning = false;
	}
	
	private void resetChronoButtonClick(long now) {
		 accumTime = 0; 		 
		 try {
			  LapsArrayList.clear();
			  TotalLapsTime = 0;
			  StropWatchAdapter.notifyDataSetChanged();
		  } catch (Exception e) {}
		 StopWatchTime.setText(formatTimeCounter(0));
		// A reset while running starts a new run at now, so the counter continues from zero.
		if(timerRunning){	
			startTime = now;
			lapStartTime = now;
		}
	}
	
	
   private void lapButtonClick(long now){        	
       if(timerRunning){
        	// Each lap covers the time since the previous lap or start, and TotalLapsTime is their
        	// running sum.
        	long lapTime = now - lapStartTime;
        	lapStartTime = now;
        	TotalLapsTime += lapTime;
        	
        	HashMap<String, Object> AddLap = new HashMap<String, Object>();
        	int LapNumber = LapsArrayList.size() + 1;
        	String LapNumStr = String.valueOf(LapNumber);
        	
        	// Laps below 10 get a leading zero, so lap 7 shows "07" and lap 12 shows "12".
        	if (LapNumber < 10){
        	    LapNumStr = "0"+ String.valueOf(LapNumber);
        	   
        	}
        	AddLap.put("LapNumber", LapNumStr);
            AddLap.put("LapTime", formatTime(lapTime));
            AddLap.put("StopWatchTime", formatTime(TotalLapsTime));
            LapsArrayList.add(AddLap);
        	StropWatchAdapter.notifyDataSetChanged();
        	ListViewLaps.setSelection(LapNumber-1);
        	
        	StopWatchChild = null;
            //set animation 
        	StopWatchChild = ListViewLaps.getChildAt(ListViewLaps.getChildCount() - 1);
        	
        	
           if(StopWatchChild != null){
        	   StopWatchChild.startAnimation(StopWatchAnim);
           } 
        } 
      }
     
  private Runnable updateStopWatchTask;

  boolean BtnsBackgroundCheckState;
  TextView ButtonAmPM;
  TextView ButtonHour00, ButtonHour02, ButtonHour04, ButtonHour05, ButtonHour06, ButtonHour07, ButtonHour08,
		  ButtonHour09, ButtonHour15, ButtonHour18, ButtonHour20, ButtonHour22;
  TextView ButtonMinutes00, ButtonMinutes05, ButtonMinutes10, ButtonMinutes15, ButtonMinutes20, ButtonMinutes25,
		  ButtonMinutes30, ButtonMinutes35, ButtonMinutes40, ButtonMinutes45, ButtonMinutes50, ButtonMinutes55;
  
  private void SetPickerButtonsBg(int BtnsBg){
	  
	  // The default is true. When the setting is false, button backgrounds are left as they are.
	  BtnsBackgroundCheckState = MySharedPreferences.readBoolean(context,"ButtonsBackgroundCheck", true);
	  
	  if(BtnsBackgroundCheckState){  	  
	  ButtonAmPM.setBackgroundResource(BtnsBg);

	  ButtonHour00.setBackgroundResource(BtnsBg);
	  ButtonHour02.setBackgroundResource(BtnsBg);
	  ButtonHour05.setBackgroundResource(BtnsBg);
	  ButtonHour08.setBackgroundResource(BtnsBg);
	  ButtonHour09.setBackgroundResource(BtnsBg);
	  ButtonHour15.setBackgroundResource(BtnsBg);
	  ButtonHour18.setBackgroundResource(BtnsBg);
	  ButtonHour20.setBackgroundResource(BtnsBg);
	  ButtonHour04.setBackgroundResource(BtnsBg);
	  ButtonHour06.setBackgroundResource(BtnsBg);
	  ButtonHour07.setBackgroundResource(BtnsBg);
	  ButtonHour22.setBackgroundResource(BtnsBg);

	  ButtonMinutes00.setBackgroundResource(BtnsBg);
	  ButtonMinutes10.setBackgroundResource(BtnsBg);
	  ButtonMinutes15.setBackgroundResource(BtnsBg);
	  ButtonMinutes20.setBackgroundResource(BtnsBg);
	  ButtonMinutes30.setBackgroundResource(BtnsBg);
	  ButtonMinutes40.setBackgroundResource(BtnsBg);
	  ButtonMinutes45.setBackgroundResource(BtnsBg);
	  ButtonMinutes50.setBackgroundResource(BtnsBg);
	  ButtonMinutes05.setBackgroundResource(BtnsBg);
	  ButtonMinutes25.setBackgroundResource(BtnsBg);
	  ButtonMinutes35.setBackgroundResource(BtnsBg);
	  ButtonMinutes55.setBackgroundResource(BtnsBg);
	  } 
	  
  }

	@Override
	public void onResume(){super.onResume();

	  if(AlarmActivityData.NextAlarmUpdate == 1){
			// The flag is cleared before the call, so a failing display is not retried on every
			// resume.
			AlarmActivityData.NextAlarmUpdate = 0;
			try {DisplayNextAlarm();} catch (Exception e) { }
		}  
	}		
	
	ProgressBar progressBar;
	Handler RestartsHandler;

	@Override
	public void onRestart() {
		super.onRestart();

		stopManagingCursor(Alarmscurs);
		stopManagingCursor(Alarmscurs2);
		stopManagingCursor(cursorAlarm);
		stopManagingCursor(Alarmscur);
		stopManagingCursor(curs);

		// A language or theme change clears every other pending flag, including a background
		// change, because the whole screen is rebuilt.
		if(AlarmActivityData.LanguageChanged == 1 || AlarmActivityData.ThemeChanged == 1){
			AlarmActivityData.LanguageChanged = 0;
			AlarmActivityData.ThemeChanged = 0;
			AlarmActivityData.BackgroundChanged = 0;
			AlarmActivityData.NextAlarmUpdate = 0;

			ProgressDialog = new Dialog(this, R.style.progress_dialog);
			progressBar = (ProgressBar) ProgressDialog.findViewById(R.id.progressBar);		
			ProgressDialog.setContentView(R.layout.loading_dialog);
			ProgressDialog.setCancelable(false);
			ProgressDialog.show();

			// The thread only posts back to the UI thread, where message 0 triggers the rebuild
			// and the dialog closes.
			Thread backgroundThread = new Thread(new Runnable() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							RestartsHandler.sendEmptyMessage(0);
							ProgressDialog.dismiss();
						}
					});
				}
			});
			backgroundThread.start();
		}else if (AlarmActivityData.BackgroundChanged > 0){

			RelativeLayout AlarmPrefLayout;
			AlarmPrefLayout = (RelativeLayout)findViewById(R.id.LayoutAlarms);

			// If either layout is missing, BackgroundChanged stays set and is handled on the next
			// restart.
			if(AlarmPrefLayout != null && SliderLayout != null){		    	

				WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());

				// The values are 1 for the system wallpaper, 2 for the saved background index, 3
				// for the default image and 4 for black. Any other value only clears the flag.
				if(AlarmActivityData.BackgroundChanged == 1 && myWallpaperManager != null){

					UnloadBackground(true,AlarmPrefLayout);
					BgNumber = MySharedPreferences.readInteger(context, "BackGround", 10);				
					// A saved index of 10 is the default, and background_1 is used when the array
					// has no resource there.
					LastBgID2 = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
		
					Drawable BgImg = myWallpaperManager.getDrawable();					  
					AlarmPrefLayout.setBackgroundDrawable(BgImg);

					SliderLayout.setBackgroundResource(R.color.SemiTransparent2);

					titleBar.setBackgroundResource(LastBgID2);

				}else if(AlarmActivityData.BackgroundChanged == 2){

					BgNumber = MySharedPreferences.readInteger(context, "BackGround", 10);				
					LastBgID = BackgroundIds.getResourceId(BgNumber, R.drawable.background_1);
					LastBgID2 = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);

					UnloadBackground(true,AlarmPrefLayout);
					AlarmPrefLayout.setBackgroundResource(LastBgID);
					SliderLayout.setBackgroundResource(LastBgID);		

					titleBar.setBackgroundResource(LastBgID2);

				}else if(AlarmActivityData.BackgroundChanged == 3){
					LastBgID = R.drawable.background_1;
					LastBgID2 = R.drawable.background_1;

					UnloadBackground(true,AlarmPrefLayout);
					AlarmPrefLayout.setBackgroundResource(LastBgID);
					SliderLayout.setBackgroundResource(LastBgID);		

					titleBar.setBackgroundResource(LastBgID2);
				}
				else if(AlarmActivityData.BackgroundChanged == 4){

					UnloadBackground(true,AlarmPrefLayout);
					AlarmPrefLayout.setBackgroundResource(0);
					SliderLayout.setBackgroundResource(android.R.color.black);		
					titleBar.setBackgroundResource(android.R.color.black);
				}
				AlarmActivityData.BackgroundChanged = 0;    	
			} 		
		}    
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Failures while switching layouts are swallowed, so the previous layout stays.
		try {newOrientation = newConfig.orientation;
		if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {SetLandscapeConfig();
		} else {SetPortraitConfig();}}catch (Exception e) {}
	}

	int newOrientation;

	String[] VibrateIntensities;
		
}
