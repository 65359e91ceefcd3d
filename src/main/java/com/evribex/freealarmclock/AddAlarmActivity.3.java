package com.evribex.freealarmclock;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

public class AddAlarmActivity extends AppCompatActivity 
{
	private String[] DaysInWeek; 
	private int MonthNum,DayOfWeekNum,AlarmType,
	AlarmSnoozeTimeNum, AlarmRepteatNumbNum, AlarmCalcDifficultyNum, AlarmModePosition;
	private boolean PlayMusicDuration, TimeFormat;
	private String Year, Month, SelDay, DayOfWeek, 
	NoTitle, NotSupported, AlarmRinguri, AlarmDaysNumStr, AlarmRingTitle, AlarmRingPath;
	private String SpeakWarningShow, StartAMorPM;
	private String mPmString, mAmString;
	private TextView AlarmRingtoneSelection, AlarmSelectRingVolume, AmPmTxt;
	private CheckedTextView AlarmVolumeUp, AlarmVibrate;
	private TextView AlarmDateYear, AlarmDateMonth, AlarmDateDay, AlarmDateDayOfWeek;
	private int TtlChosenColor, AtTimeOrInTimeNum, StopModePosition;
	private TextView AlarmTimeHour, AlarmTimeMinutes,AlarmSelectLabel;	
	 
	private void TestAlarm() 
	{
	String AlarmLabel = AlarmSelectLabel.getText().toString();
	String AlarmCalcDifficulty = String.valueOf(AlarmCalcDifficultyNum);
		
			String AlarmDaysNum = AlarmDaysNumStr;
			
			String AlarmVolumeName = AlarmSelectRingVolume.getText().toString();		
			// Only the first space-separated word of the volume label is kept, e.g. "80 %" gives
			// "80". Integer.valueOf below throws if that word is not a number.
			String AlarmVolume = AlarmVolumeName.split(" ")[0]; 
			String AlarmPrgressVolCheck = String.valueOf(0);	
			if (AlarmVolumeUp.isChecked())AlarmPrgressVolCheck = String.valueOf(1); 
		    
			String AlarmDuration = getAlarmDuration(1); 
			String AlarmVibDuration = getAlarmDuration(2); 		
			String AlarmRepteatNumb = String.valueOf(AlarmRepteatNumbNum); 
			// AlarmSnoozeTimeNum is a zero-based position, so one is added before sending
			// (position 0 becomes 1).
			String AlarmSnoozeTime = String.valueOf(AlarmSnoozeTimeNum+1); 
			String AlarmStopMode = String.valueOf(StopModePosition); 
			
			String mAlarmSoundPath = AlarmRingPath;
			Uri mAlarmSoundTone = null;
			// A null ring path gives a null alarmRingtone extra.
			if (mAlarmSoundPath != null) mAlarmSoundTone = Uri.parse(mAlarmSoundPath);
            String alarmRingtone = (mAlarmSoundTone == null) ? null : mAlarmSoundTone.toString();
			
			String AlarmVibrateCheck = String.valueOf(0);
			if (AlarmVibrate.isChecked()) AlarmVibrateCheck = String.valueOf(1);
						
			String AtTimeOrInTime = String.valueOf(AtTimeOrInTimeNum);
			int AtTimeOrInTimeNum = Integer.valueOf(AtTimeOrInTime); 
		    int AlarmTypeNum = AlarmType;	
		    int AlarmVibrateCheckNum = Integer.valueOf(AlarmVibrateCheck); 
		    int AlarmVibDurationNum = Integer.valueOf(AlarmVibDuration); 
		    int AlarmVolumeNum = Integer.valueOf(AlarmVolume); 
		    int AlarmPrgressVolCheckNum = Integer.valueOf(AlarmPrgressVolCheck);	
		    int AlarmDurationNum = Integer.valueOf(AlarmDuration); 
		    int AlarmSnoozeTimeNum = Integer.valueOf(AlarmSnoozeTime); 
		    int AlarmRepteatNumbNum = Integer.valueOf(AlarmRepteatNumb); 	
		    int AlarmStopModeNum = Integer.valueOf(AlarmStopMode); 
		    int AlarmCalcDifficultyNum =  Integer.valueOf(AlarmCalcDifficulty);	
		    
			Intent StartNewAlarm = new Intent(this, AlarmDisplay.class);
			int testID = 99989;
			StartNewAlarm.putExtra("AlarmID",testID);
			StartNewAlarm.putExtra("AlarmTest","Testing");
			StartNewAlarm.putExtra("AlarmLabel",AlarmLabel);
			StartNewAlarm.putExtra("AlarmType", AlarmTypeNum);
			StartNewAlarm.putExtra("AlarmDaysNum", AlarmDaysNum);
			StartNewAlarm.putExtra("AlarmVolume", AlarmVolumeNum);
			StartNewAlarm.putExtra("AlarmPrgressVolCheck", AlarmPrgressVolCheckNum);
			StartNewAlarm.putExtra("AlarmDuration", AlarmDurationNum);
			// A repeat count of 0 is sent as -1 rather than 0; any other count is passed
			// unchanged.
			if (AlarmRepteatNumbNum ==0) StartNewAlarm.putExtra("AlarmRepteatNumb", -1);
			else StartNewAlarm.putExtra("AlarmRepteatNumb", AlarmRepteatNumbNum);
			StartNewAlarm.putExtra("AlarmSnoozeTime", AlarmSnoozeTimeNum);
			StartNewAlarm.putExtra("AlarmStopMode", AlarmStopModeNum);
			StartNewAlarm.putExtra("AlarmSoundPath", mAlarmSoundPath);
			StartNewAlarm.putExtra("AlarmVibrateCheck", AlarmVibrateCheckNum);
			StartNewAlarm.putExtra("AlarmVibDuration", AlarmVibDurationNum);
			StartNewAlarm.putExtra("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
			StartNewAlarm.putExtra("AlarmCalcDifficulty", AlarmCalcDifficultyNum);
			StartNewAlarm.putExtra("alarmRingtone", alarmRingtone);	
			StartNewAlarm.putExtra("AlarmModePosition", AlarmModePosition);	
			// The fixed request code with FLAG_UPDATE_CURRENT means each test reuses one pending
			// intent and replaces its extras.
			PendingIntent IntentTestAlarm = PendingIntent.getActivity(getApplicationContext(), testID, StartNewAlarm, PendingIntent.FLAG_UPDATE_CURRENT);					
			AlarmManager alarmManagerAlarm = (AlarmManager)getSystemService(ALARM_SERVICE);
			// The trigger time is the current time, so the test alarm fires at once.
			SetMyAlarm(alarmManagerAlarm, System.currentTimeMillis(), IntentTestAlarm); 
		
	}
	 
	 
	private void AlarmVoiceRecognition()
	{
		String SpeakHourNow = getString(R.string.SpeakHourMinute);	
		Intent SayAlarmintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		SayAlarmintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		SayAlarmintent.putExtra(RecognizerIntent.EXTRA_PROMPT, SpeakHourNow);
		// Request code 679 must match the speech branch in onActivityResult.
		startActivityForResult(SayAlarmintent, 679);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{	
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == 439) 
		{			
			if (resultCode == RESULT_OK) 
			{			
				// This extra may be null, and in that case nothing changes.
				Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if(uri!= null)
				{
					String mRingPath = uri.toString();
					AlarmRinguri = mRingPath;
					String[] RingT = mRingPath.split("/");	
					Ringtone ri = RingtoneManager.getRingtone(this, uri);
					int RingTlength = RingT.length;
					// The last path segment is the fallback title when no Ringtone can be built
					// for the URI.
					String Title = RingT[RingTlength-1];
					if (ri != null) Title = ri.getTitle(this);	
					AlarmRingtoneSelection.setText(Title); 
					AlarmRingtoneSelection.setTextColor(TtlChosenColor);
					AlarmRingtoneSelection.setSelected(true);
					AlarmRingPath = mRingPath;
					AlarmRingTitle = Title;
					if (PlayMusicDuration) SetAlarmRingtoneDuration(uri); 
				}
			}
		} 

		else if (requestCode == 897 && resultCode == RESULT_OK)
		{
			Uri uri = null;
			try 
			{
				uri = intent.getData();
			} 
			catch (Exception e) 
			{}
			Ringtone r = null;
			if (uri != null) r = RingtoneManager.getRingtone(this, uri);
			String Title = NoTitle;
			if(r != null) Title = r.getTitle(this);
			else Toast.makeText(getApplicationContext(), NotSupported,Toast.LENGTH_LONG).show();
			// The selection changes only when a Ringtone can be built. Otherwise the previous path
			// and title stay. Unlike the picker branch, AlarmRinguri is not updated here.
			if(uri != null && r != null)
			{
				String mRingPath = uri.toString();
				AlarmRingtoneSelection.setText(Title); 
				AlarmRingtoneSelection.setTextColor(TtlChosenColor);
				AlarmRingtoneSelection.setSelected(true);
				AlarmRingPath = mRingPath;
				AlarmRingTitle = Title;
				if (PlayMusicDuration)  SetAlarmRingtoneDuration(uri); 
			}
			
		}
		else if (requestCode == 679 && resultCode == RESULT_OK)
		{			
			ArrayList<String> spokenHourList = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			int SpokenHourListLength = spokenHourList.size();
			for(int i = 0 ; i<SpokenHourListLength;i++)
			{
				String HourMinStrAll = spokenHourList.get(i);
				// One word is read as the hour only. Two words are read as hour and minute. With
				// three words the middle one is skipped, e.g. "7 h 30" sets 07:30. Any other word
				// count is ignored.
				String[] HourMinAll = HourMinStrAll.split(" ");
				int Test = 0;
				if (HourMinAll.length ==2)
				{
					String VoiceHour = HourMinAll[0];
					String VoiceMin = HourMinAll[1];
					if (TryParseInt(VoiceHour))
					{
						int MyHour = Integer.valueOf(VoiceHour);
						if(MyHour < 24)
						{
							// Hours below 10 get a leading zero, so "7" shows as "07".
							if (MyHour <10) AlarmTimeHour.setText("0"+VoiceHour);
							else AlarmTimeHour.setText(VoiceHour);
							// Hour and minute are checked separately, so a result counts as
							// accepted if either one is valid.
							Test = 1;						
						}
					}
					if (TryParseInt(VoiceMin) )
					{
						int MyMinute = Integer.valueOf(VoiceMin);
						if(MyMinute < 60)
						{
							String VoiceMinStr = VoiceMin;
							if (MyMinute < 10)VoiceMinStr ="0"+VoiceMin;
							AlarmTimeMinutes.setText(VoiceMinStr);
							Test = 1;							
						}
					}
				}

				else if(HourMinAll.length ==3)
				{
					String VoiceHour = HourMinAll[0];
					String VoiceMin = HourMinAll[2];
					if (TryParseInt(VoiceHour) ) 
					{
						int MyHour = Integer.valueOf(VoiceHour);
						if(MyHour < 24)
						{
							if (MyHour <10) AlarmTimeHour.setText("0"+VoiceHour);
							else AlarmTimeHour.setText(VoiceHour);
							Test = 1;
						}
					}
					if (TryParseInt(VoiceMin) )
					{
						int MyMinute = Integer.valueOf(VoiceMin);
						if(MyMinute < 60)
						{
							String VoiceMinStr = VoiceMin;
							if (MyMinute < 10)VoiceMinStr ="0"+VoiceMin;
							AlarmTimeMinutes.setText(VoiceMinStr);
							Test = 1;							
						}
					}
				}
				else if(HourMinAll.length ==1)
				{
					String VoiceHour = HourMinAll[0];
					if (TryParseInt(VoiceHour))
					{
						int MyHour = Integer.valueOf(VoiceHour); 
						if(MyHour < 24)
						{
							if (MyHour <10) AlarmTimeHour.setText("0"+VoiceHour);
							else AlarmTimeHour.setText(VoiceHour);
							Test = 1;
						}
					}
				} 
				if(Test ==1)
				{
					// This converts to 12-hour display only when TimeFormat is false and
					// AtTimeOrInTimeNum is 0. For example, 0 becomes "12" AM, 12 stays "12" PM,
					// and 15 becomes "03" PM.
					if (!TimeFormat && AtTimeOrInTimeNum ==0) 
					{
						StartAMorPM = mAmString;
						String TimeH = AlarmTimeHour.getText().toString();
						int TimeHNumb = Integer.valueOf(TimeH);
						if (TimeHNumb ==0) AlarmTimeHour.setText("12"); // midnight
						else if ((TimeHNumb ) >=12) // afternoon
						{
							StartAMorPM = mPmString;
							if ((TimeHNumb ) > 12) TimeHNumb = TimeHNumb - 12;
							String TimeH1 = String.valueOf(TimeHNumb);
							if (TimeHNumb <10) TimeH1 = "0"+ TimeH1;
							AlarmTimeHour.setText(TimeH1);
						}								
						// The minute text is cut to its first two characters.
						String TimeMin = AlarmTimeMinutes.getText().toString().substring(0,2);
						AlarmTimeMinutes.setText(TimeMin);
						AmPmTxt.setText(StartAMorPM);	
					} 
					// The first accepted result wins, and later alternatives are not looked at.
					break;
				}
				else if(i ==(SpokenHourListLength -1))Toast.makeText(getApplicationContext(), SpeakWarningShow,Toast.LENGTH_LONG).show();
			}

		}

		else if (requestCode == 15467 && resultCode == 1)
		{
			// This request is accepted on result code 1, not RESULT_OK. A missing extra or an
			// out-of-range DayOfWeekNum leads to the toast in the catch block.
			try 
			{
				Year = intent.getExtras().getString("Year");
				Month = intent.getExtras().getString("Month");
				MonthNum = intent.getExtras().getInt("MonthNum");
				SelDay = intent.getExtras().getString("Day");
				DayOfWeekNum = intent.getExtras().getInt("DayOfWeekNum");
				// The day names are loaded only once, and DayOfWeekNum indexes into them.
				if(DaysInWeek == null)DaysInWeek = getResources().getStringArray(R.array.DaysOFWeek);
				DayOfWeek = DaysInWeek[DayOfWeekNum];

				AlarmDateYear.setText(Year);
				AlarmDateMonth.setText(Month);
				AlarmDateDay.setText(SelDay);
				AlarmDateDayOfWeek.setText(DayOfWeek);
			} 
			catch (Exception e) 
			{
				String error = getString(R.string.AlarmNoRepeat);
				Toast.makeText(this, error+"!", Toast.LENGTH_LONG).show();
			}
		}
	}	

	private boolean TryParseInt(String myString) 
	{
		int MyInt;
		boolean TempBool = false;
		try	{
            MyInt = Integer.parseInt(myString);
			// Negative numbers are rejected as well as non-numeric text, so "-3" gives false.
			TempBool = (MyInt > -1);
		}
		catch (NumberFormatException nfe) {}
		return TempBool;
	}

	private int FindPosition(int MyAlarmId)
	{

		DatabaseHelper dbCon = new DatabaseHelper(this);
		int output = 0;
		String[] colonnesARecuper = { "Aid","AlarmHour","AlarmMinute","AtTimeOrInTime"};
		SQLiteDatabase MaBase = dbCon.getWritableDatabase(); 
		Cursor Alarmscurs = MaBase.query(
				"Alarms",
				colonnesARecuper, 
				null,
				null,
				null,
				null,
				"AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc",
				null
				);
		try
		{
			if (Alarmscurs != null)
			{	
				int CurNumb = Alarmscurs.getCount();

				if(CurNumb >0)
				{
					for (int i = 0; i < CurNumb; i++)	
					{	
						Alarmscurs.moveToPosition(i);
						final int newId = Alarmscurs.getInt(0);

						if (newId == MyAlarmId)
						{	
							// The returned value is the row index in the sort order above. It
							// stays 0 when the id is not found, which is the same value as for the
							// first row.
							output = i;
							break; 
						}
					}
				}
			}
		}
		finally
		{			
			// The helper and the cursor are closed in finally, so they are released even if the
			// loop throws.
			if(dbCon!= null) dbCon.close();
			if (Alarmscurs != null) Alarmscurs.close();
		}
		return output;
	}

	private void setStatusBarIcon(Context context, boolean enabled) 
	{
		// This broadcasts the alarm-set state and then refreshes every home-screen widget.
		Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
		alarmChanged.putExtra("alarmSet", enabled);
		context.sendBroadcast(alarmChanged);
		UpdateDigiWidget();
	}

	private void UpdateDigiWidget() 
	{            
		Intent intent0 = new Intent(this, DigiWidget0.class);
		String WidUpdateStr = "android.appwidget.action.APPWIDGET_UPDATE";
		intent0.setAction(WidUpdateStr);
		// The digital widgets are sent their current ids. The analog widgets below get the update
		// action without ids.
		int[] ids0  = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget0.class));
		intent0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids0);
		sendBroadcast(intent0);   

		intent0 = new Intent(this, DigiWidget.class);
		intent0.setAction(WidUpdateStr);
		int[] ids  = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget.class));
		intent0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		sendBroadcast(intent0);   

		intent0 = new Intent(this, DigiWidget2.class);
		intent0.setAction(WidUpdateStr);
		int[] ids2  = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget2.class));
		intent0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
		sendBroadcast(intent0);   

		intent0 = new Intent(this, DigiWidget3.class);
		intent0.setAction(WidUpdateStr);
		int[] ids3  = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget3.class));
		intent0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids3);
		sendBroadcast(intent0);  

		intent0 = new Intent(this, AnalogWidget.class);
		intent0.setAction(WidUpdateStr);
		sendBroadcast(intent0);    

		intent0 = new Intent(this, AnalogWidget2.class);
		intent0.setAction(WidUpdateStr);
		sendBroadcast(intent0);    

		intent0 = new Intent(this, AnalogWidget3.class);
		intent0.setAction(WidUpdateStr);
		sendBroadcast(intent0);    	          
	}
}
