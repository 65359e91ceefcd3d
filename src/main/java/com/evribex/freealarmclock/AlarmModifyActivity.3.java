package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;
import com.google.ads.AdListener;
import com.inmobi.androidsdk.IMAdListener;
import com.millennialmedia.android.RequestListener;

public class AlarmModifyActivity extends Activity implements AdListener , IMAdListener,RequestListener {

	
	/** Static class for the alarm options*/
	public static class UpdateAlarmData {
		
		
		public static String UpAlarmSelectedDaysNum = null;
		public static int UpRingToneTypePosition = 0;
		public static int UpRingDurationPosition = 4;
		public static int UpRingRepNbPosition = 0;
		public static int UpRingSnoozeDuraPosition = 2;
		public static int UpRingModePosition = 0;
		public static int UpRingModeCalDiffPosition = 0;
		public static int UpRingVibrateDuraPosition = 0;
		public static String UpAlarmRingtone = null;
		public static String UpAlarmRingTitle = null;
		public static String UpAlarmVolumeValue = null;
		public static int UpAtTimeOrInTimeNum = 0;
		public static int UpCheckVol = 0;
		public static int UpCheckVib = 0;
	}

	/**
	 * The same value is sent as the AlarmID extra and used as the PendingIntent request code.
	 */
	int TestID = 99989;
	
	Uri alarmRingtone;
	
	int Set_Modif_Alarm_Speach = 467;
	
	String TxtHours; String TxtHour; String TxtMinutes; String TxtMinute; String Days; String Day; String TxtAnd;
	
	String NextAlarmIn;
	int AlarmDurationNumb = 0;
	TextView AlarmSelectLabel;
	TextView AlarmSelectRingVolume;
	CheckBox VolCheck;

	CheckBox VibrCheck;

	public void TestAlarm() {
		// Here we prepare the intent with the widget Values and send it to launch the Activity Alarm Display for a Test
		String AlarmLabel = AlarmSelectLabel.getText().toString();
		String AlarmType = String.valueOf(UpdateAlarmData.UpRingToneTypePosition);// default =num select, 0:rignt 1:notif, 2:Alarm
		String AlarmCalcDifficulty = String.valueOf(UpdateAlarmData.UpRingModeCalDiffPosition);

		String AlarmDaysNum = UpdateAlarmData.UpAlarmSelectedDaysNum;
		String AlarmVolumeName = AlarmSelectRingVolume.getText().toString();// volume text, the number comes first
		// Only the leading number of the volume text is used; if it is not numeric, the
		// Integer.valueOf below throws NumberFormatException.
		String AlarmVolume = AlarmVolumeName.split(" ")[0];
		String AlarmPrgressVolCheck = String.valueOf(0);
		if (VolCheck.isChecked()) {
			// 1 if Volume is progressive
			AlarmPrgressVolCheck = String.valueOf(1);
		}
		// Positions are 0-based minutes converted to seconds, so the default position 4 gives
		// (4+1)*60 = 300 s. Any positive AlarmDurationNumb replaces this value.
		String AlarmDuration = String.valueOf((UpdateAlarmData.UpRingDurationPosition + 1) * 60); // default =5 min, value in secondes
		if (AlarmDurationNumb>0){
			AlarmDuration = String.valueOf(AlarmDurationNumb);	}

		String AlarmRepteatNumb = String.valueOf(UpdateAlarmData.UpRingRepNbPosition);// 0: always
		// The snooze position is 0-based, so the default position 2 means 3.
		String AlarmSnoozeTime = String.valueOf(UpdateAlarmData.UpRingSnoozeDuraPosition + 1);

		String AlarmStopMode = String.valueOf(UpdateAlarmData.UpRingModePosition);
		String AlarmSoundPath = UpdateAlarmData.UpAlarmRingtone;// get alarm ringtone

		// A null ringtone path leaves both alarmRingtone and alarmRing null, and the null is still
		// put in the extras.
		if (AlarmSoundPath != null) {
			alarmRingtone = Uri.parse(AlarmSoundPath);
		}	else {
			alarmRingtone = null;
		}
		String alarmRing = null;
		if (alarmRingtone != null) {
			alarmRing = alarmRingtone.toString();

		}
		String AlarmVibrateCheck = String.valueOf(0);
		if (VibrCheck.isChecked()) {
			// 1 if vibration is checked
			AlarmVibrateCheck = String.valueOf(1);

		}
		String AlarmVibDuration = String.valueOf(UpdateAlarmData.UpRingVibrateDuraPosition + 1);

		String AtTimeOrInTime = String.valueOf(UpdateAlarmData.UpAtTimeOrInTimeNum);//default 0
		int AtTimeOrInTimeNum = Integer.valueOf(AtTimeOrInTime);// transform to num
		int AlarmTypeNum = Integer.valueOf(AlarmType);
		int AlarmVibrateCheckNum = Integer.valueOf(AlarmVibrateCheck);
		int AlarmVibDurationNum = Integer.valueOf(AlarmVibDuration);
		int AlarmVolumeNum = Integer.valueOf(AlarmVolume);
		int AlarmPrgressVolCheckNum = Integer.valueOf(AlarmPrgressVolCheck);
		int AlarmDurationNum = Integer.valueOf(AlarmDuration);
		int AlarmSnoozeTimeNum = Integer.valueOf(AlarmSnoozeTime);
		int AlarmRepteatNumbNum = Integer.valueOf(AlarmRepteatNumb);
		int AlarmStopModeNum = Integer.valueOf(AlarmStopMode);
		int AlarmCalcDifficultyNum = Integer.valueOf(AlarmCalcDifficulty);
		Intent StartNewAlarm = new Intent(this, AlarmDisplay.class);
		StartNewAlarm.putExtra("AlarmID", TestID);
		StartNewAlarm.putExtra("AlarmTest", "Testing");
		StartNewAlarm.putExtra("AlarmLabel", AlarmLabel);
		StartNewAlarm.putExtra("AlarmType", AlarmTypeNum);
		StartNewAlarm.putExtra("AlarmDaysNum", AlarmDaysNum);
		StartNewAlarm.putExtra("AlarmVolume", AlarmVolumeNum);
		StartNewAlarm.putExtra("AlarmPrgressVolCheck", AlarmPrgressVolCheckNum);
		StartNewAlarm.putExtra("AlarmDuration", AlarmDurationNum);
		// Repeat position 0 is sent as -1 rather than 0.
		if (AlarmRepteatNumbNum == 0) {
			StartNewAlarm.putExtra("AlarmRepteatNumb", -1);

		} else {
			StartNewAlarm.putExtra("AlarmRepteatNumb", AlarmRepteatNumbNum);
		}
		StartNewAlarm.putExtra("AlarmSnoozeTime", AlarmSnoozeTimeNum);
		StartNewAlarm.putExtra("AlarmStopMode", AlarmStopModeNum);
		StartNewAlarm.putExtra("AlarmSoundPath", AlarmSoundPath);
		StartNewAlarm.putExtra("AlarmVibrateCheck", AlarmVibrateCheckNum);
		StartNewAlarm.putExtra("AlarmVibDuration", AlarmVibDurationNum);
		StartNewAlarm.putExtra("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
		StartNewAlarm.putExtra("AlarmCalcDifficulty", AlarmCalcDifficultyNum);

		StartNewAlarm.putExtra("alarmRingtone", alarmRing);
		// Request code TestID with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new test
		// replaces the previous test's extras instead of adding a second one.
		PendingIntent IntentTestAlarm = PendingIntent.getActivity(
				getApplicationContext(), TestID, StartNewAlarm, 
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManagerAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP at the current time makes the test fire at once, waking the device if needed.
		alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				IntentTestAlarm);// set the Alarm for Test
	}

	private void AlarmVoiceRecognition() {
		String SpeakHourNow =  getString(R.string.SpeakHourMinute, AlarmModifyActivity.this);
		Intent SayAlarmintent = new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		SayAlarmintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		SayAlarmintent.putExtra(RecognizerIntent.EXTRA_PROMPT, SpeakHourNow);
		// The speech result returns with this request code.
		startActivityForResult(SayAlarmintent, Set_Modif_Alarm_Speach);// request code for the speech result
	}

	/**
	 * Builds the "next alarm in" toast from the alarm and current hour and minute, plus
	 * IndaysState days ahead. For example, alarm 10:05 at 8:40 gives 2 hours, then a minute borrow
	 * gives "1 hour and 25 minutes". With IndaysState of 7 or more in the later-hour branch, the
	 * text stays empty.
	 */
	public void DisplayToastOneDay(int IndaysState, int AlarmHourNum, int curHour, int AlarmMinuteNum, int curMinute) {
		String NextAlarmIn0="";
		String ShowedHour=TxtHours;
		String ShowedMinute=TxtMinutes;
		String DaysShow=Days;
		String IndaysStateStr=String.valueOf(IndaysState);
		int HourShow;
		int MinShow;
		if (AlarmHourNum==1){ShowedMinute=TxtMinute;}

		if (AlarmHourNum>curHour){//alarm later in hour

			HourShow=(AlarmHourNum-curHour);	
			if (AlarmMinuteNum>=curMinute) {
				MinShow = AlarmMinuteNum - curMinute;

			}else{
				//alarm minute past current
				MinShow = (60- curMinute)+AlarmMinuteNum;
				HourShow=HourShow-1;

			}

			if (HourShow==1){ShowedHour=TxtHour;}

			if (MinShow==1){ShowedMinute=TxtMinute;}
			if (IndaysState == 0) {		
				NextAlarmIn0 =  HourShow+" "+ ShowedHour +" "+ TxtAnd +" "+ MinShow+" "+ ShowedMinute; 	
			}
			else if (IndaysState == 1) {
				NextAlarmIn0 =  "1 "+Day+" "+HourShow+" "+ ShowedHour +" "+ TxtAnd +" "+ MinShow+" "+ ShowedMinute;
			}
			else if (IndaysState<7) {
				NextAlarmIn0 =  IndaysStateStr+" "+DaysShow+" "+HourShow+" "+ ShowedHour +" "+ TxtAnd +" "+ MinShow+" "+ ShowedMinute;
			}
			// A zero hour or zero minute part replaces the full text, so "0 hours" or "0 minutes"
			// is never shown.
			if (HourShow == 0) {			
				if (IndaysState == 0) {
					NextAlarmIn0 =  MinShow+" "+ ShowedMinute; 	
				}
				else if (IndaysState == 1) {
					NextAlarmIn0 =  "1 "+Day+" "+TxtAnd+" "+MinShow+" "+ ShowedMinute;
				}
				else if (IndaysState<7) {
					NextAlarmIn0 =  IndaysStateStr+" "+DaysShow+" "+TxtAnd+" "+MinShow+" "+ ShowedMinute;
				}
			}
			if (MinShow == 0) {			
				if (IndaysState == 0) {
					NextAlarmIn0 =  HourShow+" "+ ShowedHour; 	
				}
				else if (IndaysState == 1) {
					NextAlarmIn0 =  "1 "+Day+" "+TxtAnd+" "+HourShow+" "+ ShowedHour;
				}
				else if (IndaysState<7) {
					NextAlarmIn0 =  IndaysStateStr+" "+DaysShow+" "+TxtAnd+" "+HourShow+" "+ ShowedHour;
				}
			}			
		}
		else if (AlarmHourNum==curHour){//curhour=alarmhour
			if (AlarmMinuteNum>curMinute){
				// The alarm minute is exactly one ahead, so on the same day the "less than a
				// minute" text is shown.
				int DifferenceMin=AlarmMinuteNum-1;
				if (DifferenceMin==curMinute){
					if (IndaysState == 0) {
						String LessThanMin = getString(R.string.LessThanMin, AlarmModifyActivity.this);
						NextAlarmIn0 = LessThanMin;	
					}
					else if (IndaysState == 1) {
						NextAlarmIn0 = "1 "+Day+" "+TxtAnd+" 1 "+TxtMinute;
					}
					else if (IndaysState<7) {
						NextAlarmIn0 = IndaysStateStr+" "+DaysShow+" "+TxtAnd+" 1 "+TxtMinute;
					}

				}else{
					int DisplayDifferenceMin=AlarmMinuteNum-curMinute;

					if (IndaysState == 0) {
						NextAlarmIn0 =  DisplayDifferenceMin+" "+ TxtMinutes; 	
					}
					else if (IndaysState == 1) {
						NextAlarmIn0 =  "1 "+Day+" "+TxtAnd+" "+DisplayDifferenceMin+" "+ TxtMinutes;
					}
					else if (IndaysState<7) {
						NextAlarmIn0 =  IndaysStateStr+" "+DaysShow+" "+TxtAnd+" "+DisplayDifferenceMin+" "+ TxtMinutes;
					}

				}
			}else if (AlarmMinuteNum==curMinute){
				//in 24h
				if (IndaysState>1 && IndaysState<7) {
					NextAlarmIn0 =  IndaysStateStr+" "+Days; 	
				}
				else {
					NextAlarmIn0 =  " 1 "+Day;

				}

			}else{
				//backcountdown day to day
				MinShow=60-curMinute+AlarmMinuteNum;
				ShowedMinute= TxtMinutes;;
				int Indays=IndaysState-1;
				IndaysStateStr=String.valueOf(Indays);
				if (Indays==1){DaysShow=Day;}
				if (MinShow==1){ShowedMinute=TxtMinute;}

				if (IndaysState>1 && IndaysState<7) {
					NextAlarmIn0 =  IndaysStateStr+" "+DaysShow+" "+23+" "+ TxtHours+" "+TxtAnd+" "+MinShow+" "+ShowedMinute; 	
				}
				else {
					NextAlarmIn0 =  "23 "+TxtHours+" "+TxtAnd+" "+MinShow+" "+ShowedMinute;
				}
			}
		}
		else{
			//next day
			HourShow=24+AlarmHourNum-curHour;
			ShowedHour=TxtHours;
			ShowedMinute=TxtMinutes;
			int Indays=IndaysState-1;
			IndaysStateStr=String.valueOf(Indays);
			if (Indays==1){DaysShow=Day;}

			if (HourShow==1){ShowedHour=TxtHour;}

			if (AlarmMinuteNum>curMinute){
				MinShow=AlarmMinuteNum-curMinute;
				ShowedMinute= TxtMinutes;
				if (MinShow==1){ShowedMinute=TxtMinute;}

				if (IndaysState>1 && IndaysState<7) {
					NextAlarmIn0 =  IndaysStateStr+" "+DaysShow+" "+HourShow+" "+ ShowedHour +" "+ TxtAnd +" "+ MinShow+" "+ ShowedMinute;
				}
				else {
					NextAlarmIn0 =  HourShow+" "+ ShowedHour +" "+ TxtAnd +" "+ MinShow+" "+ ShowedMinute; 					
				}
			}else if (AlarmMinuteNum==curMinute){
				if (IndaysState>1 && IndaysState<7) {
					NextAlarmIn0 =  IndaysStateStr+" "+DaysShow +" "+ TxtAnd +" "+ HourShow+" "+ ShowedHour;
				}
				else {
					NextAlarmIn0 =  HourShow+" "+ ShowedHour ; 					

				}
			}
			else{
				//backcountdown
				MinShow=60-curMinute+AlarmMinuteNum;
				HourShow-=1;

				if (HourShow==1){ShowedHour=TxtHour;}
				if (MinShow==1){ShowedMinute=TxtMinute;}

				if (IndaysState>1 && IndaysState<7) {
					NextAlarmIn0 =  IndaysStateStr+" "+DaysShow+" "+HourShow+" "+ ShowedHour +" "+ TxtAnd +" "+ MinShow+" "+ ShowedMinute;
				}
				else {
					NextAlarmIn0 =  HourShow+" "+ ShowedHour +" "+ TxtAnd +" "+ MinShow+" "+ ShowedMinute; 					
				}
			}
		}
		// NextAlarmIn is the localized prefix placed before the computed span.
		Toast.makeText(AlarmModifyActivity.this, NextAlarmIn+" "+NextAlarmIn0, Toast.LENGTH_LONG).show();
	}
	
}
