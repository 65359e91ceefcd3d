package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.Toast;
import com.google.ads.AdListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

public class AlarmsActivity extends Activity implements AdListener{
	Context context;
	public static ArrayList<HashMap<String, Object>> AlarmsArrayList ;
	public static CustomAdapter AlarmsAdapter;
	static ListView ListAlarms;
	Cursor curs,Alarmscurs;
	static boolean[] AlarmsCheckBoxState;

	int NbActivatedAlarms;

	String 	Days,AlarmInTime,NextAlarmIn,TxtAnd,TxtHour,TxtMinute,TxtHours,TxtMinutes;
	int TestDay=0;

	/**
	 * Saves a spoken alarm as a new row, schedules it if active and inserts it into the shown
	 * list. When SpeakAtOrInState is 1, SpeakH and SpeakMin are an offset from now rather than a
	 * clock time. When position is -1, the other settings come from the shared preferences;
	 * otherwise they are copied from the row at that position in the sorted list.
	 */
	public void SaveSpokenAlarm(int SpeakH,int SpeakMin,int SpeakAtOrInState,int position,String label){
		int Aid=Alarm.Aid;
		String AlarmHour=String.valueOf(SpeakH);
		// Zero-pads to two digits so the stored text reads as HH:MM, e.g. 7 becomes "07".
		if(SpeakH<10){AlarmHour="0"+String.valueOf(SpeakH);}
		String AlarmMinute=String.valueOf(SpeakMin);
		if(SpeakMin<10){AlarmMinute="0"+String.valueOf(SpeakMin);}
		String AlarmLabel=MySharedPreferences.readString(this, "AlarmLabel", "");
		int MyRingTypePosition=MySharedPreferences.readInteger(this, "AlarmRingTypePos", 0);
		int MyRingModeCalDiffPos=MySharedPreferences.readInteger(this, "RingModeCalDiffPosition", 0);
		String AlarmDays=MySharedPreferences.readString(this, "AlarmSelDaysTxt", "");
		String AlarmDaysNum=MySharedPreferences.readString(this, "AlarmSelDaysN", null);
		String AlarmVolume=MySharedPreferences.readString(this, "AlarmVolValue", "100");
		int VolCheckState=MySharedPreferences.readInteger(this, "CheckVol", 0);
		int AlarmDurationPos=MySharedPreferences.readInteger(this, "RingDurationPosition", 4);
		int RingDurationAlarm=MySharedPreferences.readInteger(this, "RingDefaultDuration", 0);
		int AlarmRepteatNumbPosition=MySharedPreferences.readInteger(this, "RingRepNbPosition", 0);
		int AlarmSnoozeTimePos=MySharedPreferences.readInteger(this, "RingSnoozeDuraPosition", 2);
		int AlarmStopModePos=MySharedPreferences.readInteger(this, "RingModePosition", 0);
		String AlarmSoundPath=MySharedPreferences.readString(this, "AlarmRingPath", null);
		String AlarmSoundName=MySharedPreferences.readString(this, "AlarmRingTitle", null);
		int AlarmVibrateCheckNumber=MySharedPreferences.readInteger(this, "CheckVib", 0);
		int AlarmVibDuraPos=MySharedPreferences.readInteger(this, "RingVibrateDuraPosition", 0);

		String AlarmType=String.valueOf(MyRingTypePosition);
		String AlarmCalcDifficulty=String.valueOf(MyRingModeCalDiffPos);
		String AlarmState=String.valueOf(1);
		String AlarmPrgressVolCheck=String.valueOf(VolCheckState);
		// Converts the zero-based duration position to a value, e.g. the default position 4 gives
		// 300. A positive RingDefaultDuration overrides it.
		String AlarmDuration=String.valueOf((AlarmDurationPos+1)*60);		
		if(RingDurationAlarm>0){AlarmDuration=String.valueOf(RingDurationAlarm);}
		String AlarmRepteatNumb=String.valueOf(AlarmRepteatNumbPosition);
		// Positions are zero-based and the stored values one-based, e.g. snooze position 2 is
		// stored as 3.
		String AlarmSnoozeTime=String.valueOf(AlarmSnoozeTimePos+1);
		String AlarmStopMode=String.valueOf(AlarmStopModePos);
		String AlarmVibrateCheck=String.valueOf(AlarmVibrateCheckNumber);
		String AlarmVibDuration=String.valueOf(AlarmVibDuraPos+1);

		String AtTimeOrInTime=String.valueOf(SpeakAtOrInState);
		int AtTimeOrInTimeNum=SpeakAtOrInState;
		String MyselectedWeeks=null;

		if(position>-1){
			DatabaseHelper dbCon = new DatabaseHelper(this);
			// The getString indexes below follow this array's order. The last entry names two
			// columns, which become indexes 18 and 19.
			String[] colonnesARecuper = new String[]{"Aid","AlarmLabel","AlarmHour","AlarmMinute","AtTimeOrInTime","AlarmDays"
			,"AlarmState","AlarmType","AlarmDaysNum","AlarmVolume","AlarmPrgressVolCheck","AlarmDuration","AlarmRepteatNumb"
			,"AlarmSnoozeTime","AlarmStopMode","AlarmSoundPath","AlarmSoundName","AlarmVibrateCheck","AlarmVibDuration,AlarmCalcDifficulty"};
			SQLiteDatabase db = dbCon.getWritableDatabase();
			// This order must match the list's order so that position selects the same row. "0+"
			// forces numeric comparison of the text columns so "9" sorts before "10".
			Alarmscurs = db.query("Alarms", colonnesARecuper, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
			startManagingCursor(Alarmscurs);
			Alarmscurs.moveToPosition(position);				
			AtTimeOrInTime=Alarmscurs.getString(4);
			AtTimeOrInTimeNum=Integer.valueOf(AtTimeOrInTime);
			AlarmDays=Alarmscurs.getString(5);
			AlarmState=Alarmscurs.getString(6);
			AlarmType=Alarmscurs.getString(7);
			AlarmDaysNum=Alarmscurs.getString(8);
			AlarmVolume=Alarmscurs.getString(9);
			AlarmPrgressVolCheck=Alarmscurs.getString(10);
			AlarmDuration=Alarmscurs.getString(11);
			AlarmRepteatNumb=Alarmscurs.getString(12);
			AlarmSnoozeTime=Alarmscurs.getString(13);
			AlarmStopMode=Alarmscurs.getString(14);
			AlarmSoundPath=Alarmscurs.getString(15);
			AlarmSoundName=Alarmscurs.getString(16);
			AlarmVibrateCheck=Alarmscurs.getString(17);
			AlarmVibDuration=Alarmscurs.getString(18);
			AlarmCalcDifficulty=Alarmscurs.getString(19);
			dbCon.close();
			AlarmLabel=label;	
			if(AlarmCalcDifficulty.length()>1){					
				MyselectedWeeks=AlarmCalcDifficulty.substring(2);
			}
		}
		Calendar calendar = Calendar.getInstance();
		int curDay=calendar.get(Calendar.DAY_OF_MONTH);
		int curHour= calendar.get(Calendar.HOUR_OF_DAY);
		int curMinute= calendar.get(Calendar.MINUTE);
		int AlarmHourNum=Integer.valueOf(AlarmHour);
		int AlarmMinuteNum=Integer.valueOf(AlarmMinute);
		// Adds the offset to the current time with a single carry. Both minute values are below
		// 60, so their sum is at most 118; e.g. 22:50 plus 1:20 gives 23:70, then 00:10.
		int AlarmAtHour=curHour+AlarmHourNum;
		int AlarmAtMin=curMinute+AlarmMinuteNum;
		if(AlarmAtMin>59){
			AlarmAtHour=AlarmAtHour+1;
			AlarmAtMin=AlarmAtMin%60;
		}
		if(AlarmAtHour>=24){
			AlarmAtHour=AlarmAtHour-24;
		}
		if(AtTimeOrInTimeNum==1){				
			String AlarmAtMinTxt=String.valueOf(AlarmAtMin);
			if(AlarmAtMin<10){AlarmAtMinTxt="0"+String.valueOf(AlarmAtMin);}
			String AlarmAtHourTxt=String.valueOf(AlarmAtHour);
			if(AlarmAtHour<10){AlarmAtHourTxt="0"+String.valueOf(AlarmAtHour);}				
			String curMinuteTxt=String.valueOf(curMinute);
			if(curMinute<10){curMinuteTxt="0"+String.valueOf(curMinute);}				
			String curHourTxt=String.valueOf(curHour);
			if(curHour<10){curHourTxt="0"+String.valueOf(curHour);}			
			AlarmDays=curHourTxt+":"+curMinuteTxt+" / "+AlarmAtHourTxt+":"+AlarmAtMinTxt;
		}

		Alarm MyAlarm=new Alarm(Aid, AlarmLabel, AlarmHour, AlarmMinute, AlarmType, AlarmDays
				, AlarmDaysNum, AlarmState, AlarmVolume, AlarmPrgressVolCheck, AlarmDuration
				, AlarmRepteatNumb, AlarmSnoozeTime, AlarmStopMode, AlarmSoundPath, AlarmSoundName
				, AlarmVibrateCheck, AlarmVibDuration, AtTimeOrInTime, AlarmCalcDifficulty);

		DatabaseHelper dbCon = new DatabaseHelper(this);
		dbCon.addAlarm(MyAlarm);
		String MyColumn[]=new String[]{"Aid"};
		SQLiteDatabase db = dbCon.getWritableDatabase();
		// The new Aid is read from the last row of an unordered query, which assumes the
		// just-inserted row comes last.
		curs = db.query("Alarms", MyColumn, null,null, null, null, null, null);
		startManagingCursor(curs);
		curs.moveToLast();
		int myAlarmID=curs.getInt(0);						
		dbCon.close();

		int AlarmStateNum=Integer.valueOf(AlarmState);

		if (AlarmStateNum==1) {
			int AlarmTypeNum=Integer.valueOf(AlarmType);
			int AlarmVibrateCheckNum=Integer.valueOf(AlarmVibrateCheck);
			int AlarmVibDurationNum=Integer.valueOf(AlarmVibDuration);
			int AlarmVolumeNum=Integer.valueOf(AlarmVolume);
			int AlarmPrgressVolCheckNum=Integer.valueOf(AlarmPrgressVolCheck);
			int AlarmDurationNum=Integer.valueOf(AlarmDuration);
			int AlarmSnoozeTimeNum=Integer.valueOf(AlarmSnoozeTime);
			int AlarmRepteatNumbNum=Integer.valueOf(AlarmRepteatNumb);
			int AlarmStopModeNum=Integer.valueOf(AlarmStopMode);
			int AlarmCalcDifficultyNum=Integer.valueOf(AlarmCalcDifficulty.substring(0,1));

			Intent StartNewAlarm = new Intent("com.evribex.freealarmclock.ALARM_SET_ON");

			StartNewAlarm.putExtra("AlarmID", myAlarmID);
			StartNewAlarm.putExtra("AlarmLabel", AlarmLabel);
			StartNewAlarm.putExtra("AlarmType", AlarmTypeNum);
			StartNewAlarm.putExtra("AlarmDaysNum", AlarmDaysNum);
			StartNewAlarm.putExtra("AlarmVolume", AlarmVolumeNum);
			StartNewAlarm.putExtra("AlarmPrgressVolCheck", AlarmPrgressVolCheckNum);
			StartNewAlarm.putExtra("AlarmDuration", AlarmDurationNum);
			StartNewAlarm.putExtra("AlarmRepteatNumb", AlarmRepteatNumbNum);
			StartNewAlarm.putExtra("AlarmSnoozeTime", AlarmSnoozeTimeNum);
			StartNewAlarm.putExtra("AlarmStopMode", AlarmStopModeNum);
			StartNewAlarm.putExtra("AlarmSoundPath", AlarmSoundPath);
			StartNewAlarm.putExtra("AlarmVibrateCheck", AlarmVibrateCheckNum);
			StartNewAlarm.putExtra("AlarmVibDuration", AlarmVibDurationNum);
			StartNewAlarm.putExtra("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
			StartNewAlarm.putExtra("AlarmCalcDifficulty", AlarmCalcDifficultyNum);
			StartNewAlarm.putExtra("AlarmWeeksOfMonth",MyselectedWeeks);

			// A time equal to or before now moves to tomorrow. Calendar is lenient by default, so
			// day 32 rolls into the next month.
			if(AlarmHourNum< curHour ||(AlarmHourNum == curHour && AlarmMinuteNum <= curMinute)){
				calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(curDay+1));
			}
			calendar.set(Calendar.HOUR_OF_DAY, AlarmHourNum);
			calendar.set(Calendar.MINUTE, AlarmMinuteNum);
			calendar.set(Calendar.SECOND, 0);

			// Using the alarm id as the request code keeps one PendingIntent per alarm.
			// FLAG_UPDATE_CURRENT replaces the extras of an existing one.
			PendingIntent IntentAddAlarm = PendingIntent.getBroadcast(context, myAlarmID, StartNewAlarm , PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManagerAlarm = (AlarmManager)getSystemService(ALARM_SERVICE);
			if(AlarmDays.length() == 0){
				alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),IntentAddAlarm);					
			}else{	
				if(AtTimeOrInTimeNum==1){
					// At most 23h59m is 86,340,000 ms, which fits in an int.
					int InTimeAlarm=AlarmHourNum*60*60*1000+AlarmMinuteNum*60*1000;
					alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+InTimeAlarm,IntentAddAlarm);
				}else{
					// 86,400,000 ms is one day, which also fits in an int.
					int  DayDuration=1*24*60*60*1000;
					alarmManagerAlarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), DayDuration,IntentAddAlarm); // Millisec * Second * Minute * HR
				}
			}
			NbActivatedAlarms=MySharedPreferences.readInteger(getApplicationContext(), "NbActivatedAlarms", 0);
			// The status bar icon is turned on only when the count goes from 0 to 1.
			if(NbActivatedAlarms==0){
				setStatusBarIcon(this,true);						
			}
			int NbActiv=NbActivatedAlarms+1;
			MySharedPreferences.writeInteger(getApplicationContext(),"NbActivatedAlarms",NbActiv);
		}

		HashMap<String, Object> tempAddAlarm = new HashMap<String, Object>();
		String AlarmTime=String.valueOf(AlarmHour)+":"+String.valueOf(AlarmMinute);
		String AlarmInTimes="";
		if(AtTimeOrInTimeNum==1){AlarmInTimes=AlarmInTime;}

		tempAddAlarm.put("AlarmTime", AlarmTime);
		tempAddAlarm.put("AlarmInfo", AlarmDays);
		tempAddAlarm.put("AlarmInTime", AlarmInTimes);
		tempAddAlarm.put("AlarmLabel", AlarmLabel);
		if(AlarmStateNum==0){
			tempAddAlarm.put("AlarmActivate", R.drawable.btn_alarm_off);
			// An inactive "in" alarm shows no start/ring text.
			if(AtTimeOrInTimeNum==1){tempAddAlarm.put("AlarmInfo","");}
		}else if(AlarmStateNum==1){					
			tempAddAlarm.put("AlarmActivate", R.drawable.btn_alarm_on);
			if(AtTimeOrInTimeNum==1){
				String ShowedHour=TxtHours;
				String ShowedMinute=TxtMinutes;
				if(AlarmHourNum==1){ShowedHour=TxtHour;}
				if(AlarmMinuteNum==1){ShowedMinute=TxtMinute;}

				// Drops a zero part, e.g. 0h 5m shows only "5 minutes" and 2h 0m only "2 hours".
				String AlarmIN=String.valueOf(AlarmHourNum)+" "+ShowedHour+" "+" "+TxtAnd+" "+String.valueOf(AlarmMinuteNum)+" "+ShowedMinute;
				if(AlarmHourNum==0){AlarmIN=String.valueOf(AlarmMinuteNum)+" "+ShowedMinute;}
				if(AlarmMinuteNum==0){AlarmIN=String.valueOf(AlarmHourNum)+" "+ShowedHour;}					
				Toast.makeText(this,NextAlarmIn+" "+AlarmIN,Toast.LENGTH_LONG).show();
			}else if(AlarmDaysNum!=null ){
				Calendar Maycalendar = Calendar.getInstance();	
				// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). AlarmDaysNum lists these
				// numbers joined by "-", e.g. "2-4-6".
				int DayOfWeekValue=Maycalendar.get(Calendar.DAY_OF_WEEK);								
				String AlarmGivenDays=AlarmDaysNum;
				String[] AlarmDaysAll=AlarmGivenDays.split("-");
				ArrayList<String> AlarmsDaysList =  new ArrayList<String>(Arrays.asList(AlarmDaysAll));
				// Today is a selected day, so the toast counts to today's ring. TestDay=2 marks it
				// as shown so the day search below is skipped.
				if(AlarmsDaysList.contains(String.valueOf(DayOfWeekValue))){	
					if(AlarmHourNum>curHour){
						int SetHour=AlarmHourNum-curHour;
						int SetMinute;
						if(AlarmMinuteNum>=curMinute){
							SetMinute=AlarmMinuteNum-curMinute;
						}else{
							// Borrows an hour, e.g. from 9:50 to 11:10: 2 hours become 1, and the
							// minutes are 60-50+10=20.
							SetMinute=60-curMinute+AlarmMinuteNum;
							SetHour=SetHour-1;
						}
						String SetHourStr=String.valueOf(SetHour);
						String SetMinuteStr=String.valueOf(SetMinute);
						String ShowedHour=TxtHours;
						String ShowedMinute=TxtMinutes;
						if(SetHour==1){ShowedHour=TxtHour;}
						if(SetMinute==1){ShowedMinute=TxtMinute;}	
						String AlarmAt;
						if(SetMinute==0){
							AlarmAt=SetHourStr+" "+ShowedHour;
						}else{
							AlarmAt=SetHourStr+" "+ShowedHour+" "+TxtAnd+" "+SetMinuteStr+" "+ShowedMinute;}
						if(SetHour==0){AlarmAt=SetMinuteStr+" "+ShowedMinute;}
						Toast.makeText(this,NextAlarmIn+" "+AlarmAt,Toast.LENGTH_LONG).show();		
						TestDay=2;
					}else if(AlarmHourNum==curHour){
						if(AlarmMinuteNum>curMinute){
							int SetMinute=AlarmMinuteNum-curMinute;
							String SetMinuteStr=String.valueOf(SetMinute);
							String ShowedMinute=TxtMinutes;
							String AlarmAt;
							if(SetMinute==1){
								AlarmAt =getString(R.string.LessThanMin, this);
							}else{
								AlarmAt=SetMinuteStr+" "+ShowedMinute;}
							Toast.makeText(this,NextAlarmIn+" "+AlarmAt,Toast.LENGTH_LONG).show();	
							TestDay=2;
						}else if(AlarmMinuteNum==curMinute){
							// With other days selected, the same-minute case is left to the
							// nearest-day search below.
							if(AlarmsDaysList.size()==1){
								String AlarmAt =getString(R.string.OneWeek, this);
								Toast.makeText(this,NextAlarmIn+" "+AlarmAt,Toast.LENGTH_LONG).show();
								TestDay=2;
							}
						}else{
							if(AlarmsDaysList.size()==1){
								// The ring time passed this hour and today is the only day. Now
								// 10:40 with an alarm at 10:15 gives 60-40+15=35, so "6 days 23
								// hours and 35 minutes".
								int MyMinutes=60-curMinute+AlarmMinuteNum; 
								String ShowedMinute=TxtMinutes;
								if(MyMinutes==1){ShowedMinute=TxtMinute;}
								String MyMinutesStr=String.valueOf(MyMinutes);
								String AlarmAt="6 "+Days+" 23 "+TxtHours+" "+TxtAnd+" "+MyMinutesStr+" "+ShowedMinute;
								Toast.makeText(this,NextAlarmIn+" "+AlarmAt,Toast.LENGTH_LONG).show();	
								TestDay=2;
							}
						}
					}else{													
						if(AlarmsDaysList.size()==1){
							// Now 15:20 with an alarm at 09:40 gives 24+9-15=18 hours and 20
							// minutes. Now 15:40 with an alarm at 09:20 gives 17 hours and 40
							// minutes.
							int HourShow=(AlarmHourNum+24)-curHour;
							String ShowedHour=TxtHours;
							String ShowedMinute=TxtMinutes;
							if(HourShow==1){ShowedHour=TxtHour;}
							String AlarmAt;
							if(AlarmMinuteNum>curMinute){
								int MinShow=AlarmMinuteNum-curMinute;
								ShowedMinute=TxtMinutes;
								if(MinShow==1){ShowedMinute=TxtMinute;}	
								AlarmAt=HourShow+" "+ShowedHour+" "+TxtAnd+" "+MinShow+" "+ShowedMinute;
							}else if(AlarmMinuteNum==curMinute){
								AlarmAt=TxtAnd+" "+HourShow+" "+ShowedHour;
							}else{
								int MinShow=(60-curMinute)+AlarmMinuteNum; 
								HourShow=HourShow-1;
								if(HourShow==1){ShowedHour=TxtHour;}
								if(MinShow==1){ShowedMinute=TxtMinute;}
								AlarmAt=HourShow+" "+ShowedHour+" "+TxtAnd+" "+MinShow+" "+ShowedMinute;	

							}
							Toast.makeText(this,NextAlarmIn+" "+" 6 "+Days+" "+AlarmAt,Toast.LENGTH_LONG).show();
							TestDay=2;					
						}
					}	
				}
				if(TestDay!=2){
					// Find the nearest selected day after today, or else the earliest one in the following week
					int DifferencePlus=7;int DifferenceMoins=-1;
					int DiffPlus=7;int DiffMoins=7;int SelDay;
					for (int l=0;l<AlarmDaysAll.length;l++){
						SelDay=Integer.valueOf(AlarmDaysAll[l]);							
						if(SelDay>DayOfWeekValue){DiffPlus=SelDay-DayOfWeekValue;}else if(SelDay<DayOfWeekValue){DiffMoins=DayOfWeekValue-SelDay;}							
						if(DiffPlus<DifferencePlus){DifferencePlus=DiffPlus;}							 
						if(DiffMoins>DifferenceMoins){DifferenceMoins=DiffMoins;}	
					}
					int InDays;
					if(DifferencePlus<7){
						InDays=DifferencePlus;
					}else{
						InDays=7-DifferenceMoins;
					}
					if(InDays==1){
						int IndaysState=1;
						DisplayToastOneDay(IndaysState,AlarmHourNum,curHour,AlarmMinuteNum,curMinute);					
					}else if (InDays>1){																								
						DisplayToastOneDay(InDays,AlarmHourNum,curHour,AlarmMinuteNum,curMinute);
					}
				}					
			}else{
				// No days are selected, so this is a one-shot alarm and 0 is passed as the day
				// count.
				int IndaysState=0;
				DisplayToastOneDay(IndaysState,AlarmHourNum,curHour,AlarmMinuteNum,curMinute);
			}
		}
		int ListPosition=FindPosition(myAlarmID);
		AlarmsArrayList.add(ListPosition,tempAddAlarm); 
		// Reallocated to the new size, which sets every checkbox state back to false.
		AlarmsCheckBoxState = new boolean[AlarmsArrayList.size()];

		AlarmsAdapter.notifyDataSetChanged();
		ListAlarms.setSelection(ListPosition);
		DisplayNextAlarm();
	}

}
