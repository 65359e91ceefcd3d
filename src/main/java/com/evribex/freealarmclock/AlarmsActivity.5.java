package com.evribex.freealarmclock;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;
import com.google.ads.AdListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

public class AlarmsActivity extends Activity implements AdListener {

	public static	CustomAdapter	AlarmsAdapter;
	public static ArrayList<HashMap<String,Object>> AlarmsArrayList;
	Cursor Alarmscurs;
	String	Days;
	int	NbActivatedAlarms;
	String	NextAlarmIn;
	String	SetFor;
	String	TxtAnd;
	String	TxtHour;
	String	TxtHours;
	String	TxtMinute;
	String	TxtMinutes;
	Context	context;
	int	TestDay = 0;
	
	/*
	 * Toggles the alarm at the given list position: updates its row in the database,
	 * schedules or cancels it, and refreshes the displayed list and the status bar.
	 */
	public void changeAlarmState(final int position)	{
		DatabaseHelper dbCon = new DatabaseHelper(this);
		final String   AlarmInTimeTxt = getString(R.string.AlarmInTime, this);
		final String[] colonnesARecuper = {"Aid","AlarmLabel","AlarmHour", "AlarmMinute", "AtTimeOrInTime", "AlarmDays", "AlarmState", "AlarmType", "AlarmDaysNum","AlarmVolume", "AlarmPrgressVolCheck", "AlarmDuration",  "AlarmRepteatNumb", "AlarmSnoozeTime", "AlarmStopMode", "AlarmSoundPath", "AlarmSoundName", "AlarmVibrateCheck", "AlarmVibDuration", "AlarmCalcDifficulty"};
		// The sort order must match the one used to fill AlarmsArrayList, so that position selects
		// the same row here as in the list. The "0+" prefix makes the hour and minute text columns
		// sort as numbers.
		Alarmscurs  = dbCon.getWritableDatabase().query
		("Alarms", colonnesARecuper, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
		startManagingCursor(Alarmscurs);
		
		Alarmscurs.moveToPosition(position);
        String  AlarmId                 = Alarmscurs.getString(0);
		int   	Aid                 	= Integer.valueOf(AlarmId);
		String  AlarmLabel              = Alarmscurs.getString(1);
        String  AlarmHour               = Alarmscurs.getString(2);
        String  AlarmMinute             = Alarmscurs.getString(3);
        String  AlarmTime               = AlarmHour+":"+AlarmMinute;
        String  AtTimeOrInTime          = Alarmscurs.getString(4);
        int  	AtTimeOrInTimeNum       = Integer.valueOf(AtTimeOrInTime);
        String  AlarmDays               = Alarmscurs.getString(5);
        String  AlarmState              = Alarmscurs.getString(6);
        String  AlarmType               = Alarmscurs.getString(7);
        String  AlarmDaysNum            = Alarmscurs.getString(8);
        String  AlarmVolume             = Alarmscurs.getString(9);
        String  AlarmPrgressVolCheck    = Alarmscurs.getString(10);
        String  AlarmDuration           = Alarmscurs.getString(11);
        String  AlarmRepteatNumb        = Alarmscurs.getString(12);
        String  AlarmSnoozeTime         = Alarmscurs.getString(13);
        String  AlarmStopMode           = Alarmscurs.getString(14);
        String  AlarmSoundPath          = Alarmscurs.getString(15);
        String  AlarmSoundName          = Alarmscurs.getString(16);
        String  AlarmVibrateCheck       = Alarmscurs.getString(17);
        String  AlarmVibDuration        = Alarmscurs.getString(18);
        String  AlarmCalcDifficulty     = Alarmscurs.getString(19);
		int  	AlarmStateNum 		   = Integer.valueOf(AlarmState);
		String  AlarmInTime				= "";
		Calendar calendar 				= Calendar.getInstance();
		int		curDay					= calendar.get(Calendar.DAY_OF_MONTH);
		int		curHour					= calendar.get(Calendar.HOUR_OF_DAY);
		int		curMinute				= calendar.get(Calendar.MINUTE);
		int		AlarmHourNum			= Integer.valueOf(AlarmHour);
		int		AlarmMinuteNum			= Integer.valueOf(AlarmMinute);
		int		AlarmAtHour;
		int		AlarmAtMin;
		int		Year = 0, MonthNum = 0, SelDay = 0;
		boolean	CheckAlarmDate = false;
		String	AlarmDaysStr = AlarmDays;
		// values written back to the alarm row
		ContentValues updateAlarmStateValue = new ContentValues();
		if(AtTimeOrInTimeNum==1)	{
			AlarmInTime = AlarmInTimeTxt;
			// For an in-time alarm, the stored hour and minute are a duration added to now.
			// Example: 23:50 + 0:15 gives minute 65, which becomes 00:05. AlarmDays is then stored
			// as "23:50 / 00:05".
			AlarmAtHour = curHour + AlarmHourNum;
			AlarmAtMin  = curMinute+AlarmMinuteNum;
			if (AlarmAtMin > 59)	{
				AlarmAtHour++;
				AlarmAtMin = AlarmAtMin% 60;
			}
			if (AlarmAtHour >= 24){
				AlarmAtHour -= 24;
			}
			String AlarmAtMinTxt =  String.valueOf(AlarmAtMin);
			if (AlarmAtMin < 10)	{
				AlarmAtMinTxt = "0"+String.valueOf(AlarmAtMin);
			}
			String AlarmAtHourTxt = String.valueOf(AlarmAtHour);
			if (AlarmAtHour < 10)	{
				AlarmAtHourTxt ="0"+String.valueOf(AlarmAtHour);
			}
			String curMinuteTxt =  String.valueOf(curMinute);
			if (curMinute < 10)	{
				curMinuteTxt = "0"+String.valueOf(curMinute);
			}
			String curHourTxt =  String.valueOf(curHour);	
			if (curHour < 10)	{
				curHourTxt = "0"+String.valueOf(curHour);
			}
			AlarmDays = curHourTxt+":"+curMinuteTxt+" / "+AlarmAtHourTxt+":"+AlarmAtMinTxt;
			updateAlarmStateValue.put("AlarmDays", AlarmDays);
				
		}
		else		{
			try 			{
				// A dated alarm stores "<month>:...-<text>" in AlarmDays. The space-separated
				// fields 1 and 3 hold the day and the year. Setting AlarmDaysNum to null skips the
				// weekday branch below. Any parse error leaves CheckAlarmDate false, and the row
				// is then treated as undated.
				String AlarmDaysAl [] = AlarmDays.split("-");
				if (AlarmDaysAl.length == 2 )		{
					String	AlarmParams = AlarmDaysAl[0];
					AlarmDaysStr = AlarmDaysAl[1];
					AlarmDaysAl = AlarmParams.split(":");
					MonthNum= Integer.valueOf(AlarmDaysAl[0]);
					AlarmDaysAl = AlarmDays.split(" ");
					Year = Integer.valueOf(AlarmDaysAl[3]);
					SelDay = Integer.valueOf(AlarmDaysAl[1]);
					AlarmDaysNum = null;
					CheckAlarmDate = true;

				}	
			}catch (Exception e) {				
			}
		}	
		// This map replaces the list entry at position. It is built anew, so only the keys put
		// here are shown.
		HashMap<String,Object> temp = new HashMap<String,Object>();
		if (CheckAlarmDate == true){
			temp.put("AlarmInfo", AlarmDaysStr);
		}
		else {
			temp.put("AlarmInfo", AlarmDays);
		}
		temp.put("AlarmTime", AlarmTime);
		temp.put("AlarmInTime", AlarmInTime);
		temp.put("AlarmLabel", AlarmLabel);
		
		// State "1" turns the alarm off and "0" turns it on. Any other value leaves the state
		// unchanged and puts no icon in the list entry.
		if(AlarmStateNum ==1) {
			temp.put("AlarmActivate", R.drawable.btn_alarm_off);
			AlarmState= String.valueOf(0);
			// An in-time alarm shows no info text while it is off.
			if(AtTimeOrInTimeNum==1)	{
				temp.put("AlarmInfo", "");
			}
			AlarmsDesactivate(Aid);
			NbActivatedAlarms = MySharedPreferences.readInteger(getApplicationContext(), "NbActivatedAlarms", 0);
			NbActivatedAlarms--;
			// The stored count is kept at 0 or above. When it reaches 0, the status bar icon is
			// hidden and DisableSkip runs.
			if (NbActivatedAlarms <= 0)		{
				setStatusBarIcon(this, false);
				NbActivatedAlarms = 0;
				DisableSkip();
			}
			MySharedPreferences.writeInteger(getApplicationContext(), "NbActivatedAlarms", NbActivatedAlarms);
		}
		else if(AlarmStateNum == 0)			{
			//Activate the Alarm
			temp.put("AlarmActivate", R.drawable.btn_alarm_on);
			String TxtMin = TxtMinutes;
			String TxtH = TxtHours;
			if (AlarmMinuteNum == 1)	{
				TxtMin = TxtMinute;
			}
			if (AlarmHourNum == 1)	{
				TxtH = TxtHour;
			}
			if(AtTimeOrInTimeNum==1)	{
				String AlarmIN = AlarmHourNum+" "+TxtH+"  "+AlarmMinuteNum+" "+TxtMin;
				// When the minutes are 0, only the hours are shown, even if the hours are also 0.
				if (AlarmHourNum==0)	{
					AlarmIN = AlarmMinuteNum+" "+TxtMin;
				}
				if (AlarmMinuteNum == 0)	{
					AlarmIN = AlarmHourNum+" "+TxtH;
				}
				Toast.makeText(this, NextAlarmIn+" "+AlarmIN, Toast.LENGTH_LONG).show();
				
			}
			else	if(AlarmDaysNum !=null){
				int	DayOfWeekValue, DaysToAlarm;
				Calendar MaycalendarActivate = Calendar.getInstance();
				DayOfWeekValue = MaycalendarActivate.get(Calendar.DAY_OF_WEEK);
				String	 AlarmGivenDays = AlarmDaysNum;
				String[] AlarmGivenDaysAl = AlarmGivenDays.split("-");
				ArrayList<String> AlarmsDaysList = new ArrayList<String>(Arrays.asList(AlarmGivenDaysAl));
				// DAY_OF_WEEK runs from 1 (Sunday) to 7. AlarmDaysNum holds these numbers as
				// dash-separated text.
				if(AlarmsDaysList.contains(String.valueOf(DayOfWeekValue))) // check if today is an alarm day
				{
					// Example: now 08:40 and alarm 10:15. SetHour is 2, and 15 < 40, so the
					// minutes are 60-40+15 = 35 and SetHour drops to 1.
					if (AlarmHourNum > curHour)	{
						int SetHour = AlarmHourNum - curHour, SetMinute;
						if (AlarmMinuteNum >= curMinute)	{
							SetMinute = AlarmMinuteNum - curMinute;
						}
						else	{
							SetMinute = 60 - curMinute + AlarmMinuteNum;
							SetHour--;
						}
						String SetHourStr	=	String.valueOf(SetHour);
						String SetMinuteStr =   String.valueOf(SetMinute);
						String ShowedHour = TxtHours, ShowedMinute= TxtMinutes, AlarmAt;
						if (SetHour==1)	{
							ShowedHour = TxtHour;
						}
						if (SetMinute==1)		{
							ShowedMinute = TxtMinute;
						}
						if (SetMinute==0)	{
							AlarmAt = SetHourStr+" "+ShowedHour;
						}
						else			{
							AlarmAt = SetHourStr+" "+ShowedHour+" "+TxtAnd+" "+SetMinuteStr+" "+ShowedMinute;
						}
						if (SetHour==0)	{
							AlarmAt = SetMinuteStr+" "+ShowedMinute;
						}
						Toast.makeText(this, NextAlarmIn+" "+AlarmAt, Toast.LENGTH_LONG).show();
						// A value of 2 means a toast was already shown, so the day search below is
						// skipped.
						TestDay = 2;
					}
					else if (AlarmHourNum == curHour){									
						if(AlarmMinuteNum > curMinute)		{
							int SetMinute = AlarmMinuteNum - curMinute;
							String SetMinuteStr = String.valueOf(SetMinute), AlarmAt;
							String ShowedMinute = TxtMinutes;
							if (SetMinute==1){
								AlarmAt = getString(R.string.LessThanMin, this);
							}
							else			{
								AlarmAt = SetMinuteStr+" "+ShowedMinute;
							}
							Toast.makeText(this, NextAlarmIn+" "+AlarmAt, Toast.LENGTH_LONG).show();
							TestDay = 2;
						}
						else	if(AlarmMinuteNum == curMinute)	{
							// A single selected day at exactly this minute is next due in one
							// week. With several days, the search below handles it.
							if(AlarmsDaysList.size() == 1 ){
								String AlarmAt = getString(R.string.OneWeek, this);
								Toast.makeText(this, NextAlarmIn+" "+AlarmAt, Toast.LENGTH_LONG).show();
								TestDay = 2;
							}
						}
						else	{
							if(AlarmsDaysList.size() == 1 ) {
								// A single selected day, earlier in this hour, is due almost a
								// week later. Example: now 10:40 and alarm 10:15 gives "6 days 23
								// hours and 35 minutes".
								int MyMinutes = 60 - curMinute + AlarmMinuteNum;
								String ShowedMinute = TxtMinutes;
								if (MyMinutes==1)	{
									ShowedMinute = TxtMinute;
								}
								String MyMinutesStr = String.valueOf(MyMinutes);
								String AlarmAt = "6 "+Days+" 23 "+TxtHours+" "+TxtAnd+" "+MyMinutesStr+" "+ShowedMinute;
								Toast.makeText(this, NextAlarmIn+" "+AlarmAt, Toast.LENGTH_LONG).show();
								TestDay = 2;
							}
						}
					}
					else	{
						if(AlarmsDaysList.size() == 1 ) {
							// Example: now 14:20 and alarm 09:30 gives 19 hours and 10 minutes.
							// This is shown after "6 days".
							int HourShow = AlarmHourNum + 24 - curHour;
							String ShowedHour = TxtHours;
							String ShowedMinute = TxtMinutes;
							if (HourShow == 1)	{
								ShowedHour = TxtHour;
							}
							String AlarmAt;
							if (AlarmMinuteNum > curMinute){
								int MinShow = AlarmMinuteNum - curMinute;
								ShowedMinute = TxtMinutes;
								if (MinShow == 1)	{
									ShowedMinute = TxtMinute;
								}
								AlarmAt = HourShow+" "+ShowedHour+" "+TxtAnd+" "+MinShow+" "+ShowedMinute;
							}
							else if (AlarmMinuteNum == curMinute)	{
								AlarmAt = ""+TxtAnd+" "+HourShow+" "+ShowedHour;
							}
							else		{
								int MinShow = 60 - curMinute + AlarmMinuteNum;
								HourShow--;
								if (HourShow == 1)	{
									ShowedHour = TxtHour;
								}
								if (MinShow == 1)	{
									ShowedMinute = TxtMinute;
								}
								AlarmAt = HourShow+" "+ShowedHour+" "+TxtAnd+" "+MinShow+" "+ShowedMinute;
							}
							Toast.makeText(this, NextAlarmIn+" "+" 6 "+Days+" "+AlarmAt, Toast.LENGTH_LONG).show();
							TestDay = 2;
						}
					}
				}
				if(TestDay !=2) {
				
					/*	find the nearest alarm day after today, or else the earliest one before it	*/
				
				    int DayOfWeekPositive=0, DifferencePlus = 7,
				    DifferenceMoins= -1, InDays, DiffPlus = 7, DiffMoins = 7;
				    // This finds the nearest selected day after today, or else the earliest one
				    // before today. Days equal to today are skipped. DiffPlus and DiffMoins keep
				    // their values from earlier passes. Example: today is Wednesday (4) and the
				    // days are "2-3". DiffPlus stays 7 and DifferenceMoins becomes 2, so the alarm
				    // is 7-2 = 5 days away.
				    AlarmGivenDaysAl = AlarmDaysNum.split("-");

				    for (int l = 0; l < AlarmGivenDaysAl.length; l++) {

				    	DayOfWeekPositive = Integer.valueOf(AlarmGivenDaysAl[l]);
				    	if(DayOfWeekPositive > DayOfWeekValue){
				    		DiffPlus = DayOfWeekPositive - DayOfWeekValue;
				    	}
				    	else if(DayOfWeekPositive < DayOfWeekValue) {
				    		DiffMoins = DayOfWeekValue - DayOfWeekPositive;
				    	}
				    
				    	if(DiffPlus < DifferencePlus) {
				    		DifferencePlus = DiffPlus;
				    	}
				    	if(DiffMoins >DifferenceMoins) {
				    		DifferenceMoins = DiffMoins;
				    	}
				    }
		   		    if(DifferencePlus < 7){
				    			DaysToAlarm =  DifferencePlus;
				    		   // display the toast info
				    		   if(DaysToAlarm==1) {
				    			   InDays = 1;
				    			   DisplayToastOneDay(InDays, AlarmHourNum, curHour, AlarmMinuteNum, curMinute);
				    		   }
				    		   else if(DaysToAlarm>1) {
				    			   InDays = DaysToAlarm;
				    			   DisplayToastOneDay(InDays, AlarmHourNum, curHour, AlarmMinuteNum, curMinute);
				    		   }
				    		}	
				    else 		{
				    			DaysToAlarm =  7 - (DifferenceMoins);
				    		    if(DaysToAlarm>1) {
				    			    InDays = DaysToAlarm;
				    			    DisplayToastOneDay(InDays, AlarmHourNum, curHour, AlarmMinuteNum, curMinute);
				    		    }
				    		    else if(DaysToAlarm==1) {
				    			    InDays = DaysToAlarm;
				    			    DisplayToastOneDay(InDays, AlarmHourNum, curHour, AlarmMinuteNum, curMinute);
				    		    }
				    		}
				}	
			}
			else	if(CheckAlarmDate == true){
				Toast.makeText(context, SetFor+" "+AlarmDaysStr, Toast.LENGTH_LONG).show();
			}
			else	{
				// An alarm with no repeat days is due within a day, so InDays is 0.
				int InDays=0;
				DisplayToastOneDay(InDays, AlarmHourNum, curHour,
						AlarmMinuteNum, curMinute);
			}
			AlarmState= String.valueOf(1);
			// If the alarm time is not later than now, the calendar moves to tomorrow. The lenient
			// Calendar rolls a day past the month's end into the next month.
			if (AlarmHourNum < curHour || ((AlarmHourNum == curHour) && (AlarmMinuteNum <= curMinute)))	{
				calendar.set(Calendar.DATE, Integer.valueOf(curDay + 1));
			}
			
			AlarmsActivate(Aid, AlarmLabel, AlarmHour, AlarmMinute, AlarmType, AlarmDays, AlarmDaysNum, AlarmState, AlarmVolume, AlarmPrgressVolCheck, 
			AlarmDuration, AlarmRepteatNumb, AlarmSnoozeTime, AlarmStopMode, AlarmSoundPath, AlarmSoundName, AlarmVibrateCheck, AlarmVibDuration, AtTimeOrInTime, 
			AlarmHourNum, AlarmMinuteNum, calendar, AlarmCalcDifficulty, CheckAlarmDate, Year, MonthNum, SelDay);
			NbActivatedAlarms = MySharedPreferences.readInteger(getApplicationContext(), "NbActivatedAlarms", 0);
			// Show an icon on the status bar
		 	setStatusBarIcon(this, true);
			MySharedPreferences.writeInteger(getApplicationContext(), "NbActivatedAlarms", NbActivatedAlarms+1);
		}
	    // AlarmState is written as "0" or "1". For in-time alarms, the new AlarmDays text is
	    // written in the same update.
	    updateAlarmStateValue.put("AlarmState", AlarmState );
	    dbCon.getWritableDatabase().update("Alarms", updateAlarmStateValue, "Aid=?", new String[]{AlarmId});
	    dbCon.close();		   	
		AlarmsArrayList.set(position, temp);
		AlarmsAdapter.notifyDataSetChanged();
		DisplayNextAlarm();
	}
}
