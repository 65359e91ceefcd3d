/*
 * Works out when the next enabled alarm will ring and publishes that time as text. A start command
 * that carries an alarm id runs DisplayNextAlarm. It reads every row of the Alarms table and
 * builds a candidate date for each enabled row from its time, weekdays, one-off date or
 * week-of-month settings. It keeps a running earliest choice that takes a stored skipped instant
 * into account. DisplayFormatedTime formats the winner and writes it to shared preferences, the
 * legacy system setting, the widgets and an optional notification service. calendarNext is shared
 * working state that the computation, the formatting and getDate each overwrite in turn, and a CPU
 * wake lock is held from creation until the command finishes or the service is destroyed.
 */
package com.evribex.freealarmclock;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NextAlarmService extends Service {

	/**
	 * Date pattern prefix that DisplayFormatedTime picks from the distance to the alarm, with the
	 * clock part appended after it; each branch there reassigns it before it is read.
	 */
	private String fmt = "EEEE,";
	/**
	 * calendarNext is the shared working calendar: DisplayNextAlarm rebuilds it for each row,
	 * notSkipped reads it, DisplayFormatedTime resets it and getDate moves it to the instant being
	 * formatted. TestCalendar is scratch space for notSkipped, so projecting a weekday does not
	 * disturb the candidate.
	 */
	private Calendar calendarNext, TestCalendar;
	/**
	 * Hour and minute text of the row being processed, taken either from the end time inside the
	 * days value or from the hour and minute columns, then parsed to numbers for the candidate
	 * time.
	 */
	private String AlarmHourz;
	private String AlarmMinutez;
		
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; all the work happens through start commands.
		return null;
	}
	
	@Override
    public void onCreate() {
 		 //Keep the CPU awake while the next alarm is computed
        AlarmWakeLock.acquireCpuWakeLock(this);
    }
	
	@Override
    public void onDestroy() {
 		 //Release sleep lock
        AlarmWakeLock.releaseCpuLock();

    }
	 
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Stays START_NOT_STICKY on the early-exit paths; only a command that actually recomputes
		// the next alarm returns START_STICKY.
		int ReturnAgrument = START_NOT_STICKY;
		
	    if(intent == null) 
	    {  
	    	stopSelf();  
	    } 
	    else 
	    {  
	  	   // A missing AlarmID extra reads as -1 and is treated as an invalid request, so nothing
	  	   // is computed.
	  	   int MyAlarmId = intent.getIntExtra("AlarmID", -1);
	  	   if (MyAlarmId == -1) 
		   { 
			   stopSelf();
		   } 
	  	   else
	  	   {
	  		   // Runs synchronously on the service's main thread, so the wake lock taken in
	  		   // onCreate covers the whole computation and can be released straight after it.
	  		   DisplayNextAlarm(this);
	  		   
	  		 AlarmWakeLock.releaseCpuLock();
	  		  
	  		 ReturnAgrument = START_STICKY;
	  		  
	  		 stopSelf();
	  	   }
	    }
     
	    return ReturnAgrument;
	    
	}
	
	
	/**
	 * Computes the next alarm instant across all rows and passes it on. For each enabled row it
	 * builds calendarNext and compares it with the best so far in SelectedTime, while NewCurTime
	 * holds the previous best during a comparison. skipedTimeMillis, read from preferences, marks
	 * a skipped alarm instant, so candidates at or before it lose to later ones. The cursor and
	 * helper are closed in finally even if a parse throws.
	 */
	private void DisplayNextAlarm(Context context)
	 {
		 // Each entry describes one week of the month as a day range, read through its first two
		 // and last two characters in the week-of-month step below.
		 String[] AlarmWeeksOFMonth = context.getResources().getStringArray(R.array.AlarmWeeksOFMonth);
		 
		 DatabaseHelper dbCon = new DatabaseHelper(context);
		 Cursor Alarmscurs2 = null;
		  
		 String[] colonnesARecuper = {	"Aid", "AlarmLabel", "AlarmHour", "AlarmMinute",
				"AtTimeOrInTime",
		  		"AlarmDays", "AlarmState", "AlarmType", 
		  		"AlarmDaysNum",
		  		"AlarmVolume", "AlarmPrgressVolCheck",
		  		"AlarmDuration", "AlarmRepteatNumb",
		  		"AlarmSnoozeTime", "AlarmStopMode",
		  		"AlarmSoundPath", "AlarmSoundName",
		  		"AlarmVibrateCheck", "AlarmVibDuration", "AlarmCalcDifficulty", "AlarmMode"
		 };
		 
		 // Orders rows by mode, then numerically by hour and minute, because the 0+ prefix makes
		 // SQLite compare the text columns as numbers; the column indexes used below follow
		 // colonnesARecuper.
		 Alarmscurs2 = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null,
		  null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
		 		
		 try 
		 {
		  
		  if(Alarmscurs2 != null )
		  {
		  
		   int CurNb = Alarmscurs2.getCount();
		  
		   int AlarmToBeDisplayed = 0;
		   
		   // Zero when nothing is skipped, which makes every future candidate count as not skipped
		   // in the comparisons below.
		   long skipedTimeMillis = MySharedPreferences.readLong(context, "SkipedTimeMillis", 0);
		   
		   calendarNext = Calendar.getInstance();
		   TestCalendar = Calendar.getInstance();
		   TestCalendar.set(Calendar.MILLISECOND, 0);
		   
		   // Reference instant for every "in the future" check in the loop; the day, weekday, hour
		   // and minute below are snapshots of the same moment, so all rows are judged against one
		   // now.
		   long CurTime = calendarNext.getTimeInMillis();
		  
		   long SelectedTime = -1;
		   long NewCurTime = CurTime;
		   
		   int curDay = calendarNext.get(Calendar.DAY_OF_MONTH);
		   int curDayOFWeek = calendarNext.get(Calendar.DAY_OF_WEEK);
		   
		   int curHour = calendarNext.get(Calendar.HOUR_OF_DAY);
		   int curMinute = calendarNext.get(Calendar.MINUTE);
		  	   
			   for(int i=0;i<CurNb;i++)
			   {
				  
				Alarmscurs2.moveToPosition(i);
			
				calendarNext = Calendar.getInstance();
				// Each row starts from now on today's date with milliseconds cleared; seconds are
				// cleared once the alarm time is set.
				calendarNext.set(Calendar.MILLISECOND, 0);
				calendarNext.set(Calendar.DAY_OF_MONTH, curDay);
				
				
				// Column 6 is AlarmState; only state 1 rows are counted and scheduled, and
				// non-numeric text throws out of the method after finally closes the cursor.
				int status = Integer.valueOf(Alarmscurs2.getString(6)).intValue();
				
				Alarmscurs2.getInt(0);
					
				if(status == 1)
				{
					AlarmToBeDisplayed++;
					
				   // Column 4 selects the mode: 1 takes the time from the "HH:MM" end of the days
				   // text, 0 takes it from the hour and minute columns.
				   int atTimeOrInTime = Integer.valueOf(Alarmscurs2.getString(4)).intValue();
				   String alarmDays1 = Alarmscurs2.getString(5);
				   
				   //The end time is read from the last five characters of the alarm days value
				   if(atTimeOrInTime == 1 && alarmDays1.length() > 7)
				   {
					   try
					   {
						   // Example: a days value ending in "07:45" gives hour 7 and minute 45,
						   // and if 07:45 is not later than now the end time moves to tomorrow.
						   String alarmEnd = alarmDays1.substring(alarmDays1.length()-5);
						   String[] alarmEndAll = alarmEnd.split(":");
						   
						   String alarmEndH = alarmEndAll[0];
						   String alarmEndMin = alarmEndAll[1];
						   
						   AlarmHourz = alarmEndH;
						   AlarmMinutez = alarmEndMin;
						   
						   int alarmEndHNum = Integer.valueOf(alarmEndH).intValue();
						   int alarmEndMinNum = Integer.valueOf(alarmEndMin).intValue();
						   
						   calendarNext.set(Calendar.DAY_OF_MONTH, curDay);
						   
						   if(alarmEndHNum < curHour || (alarmEndHNum == curHour && alarmEndMinNum <= curMinute))
						   {
							   calendarNext.set(Calendar.DAY_OF_MONTH, curDay+1);
						   }
						   
						   calendarNext.set(Calendar.HOUR_OF_DAY, alarmEndHNum);
						   calendarNext.set(Calendar.MINUTE, alarmEndMinNum);
						   
						   //Compare the two values to display the most recent
						   if(SelectedTime == -1)
						   {
							   SelectedTime = calendarNext.getTimeInMillis();
						   }
						   else
						   {
							   // NewCurTime keeps the previous best, so of two future instants the
							   // earlier wins, unless the earlier one is at or before the skipped
							   // time.
							   NewCurTime = SelectedTime;
							   SelectedTime = calendarNext.getTimeInMillis();
							   
							   if(SelectedTime > CurTime && NewCurTime > CurTime)
							   {
								   if(SelectedTime > NewCurTime && NewCurTime > skipedTimeMillis) //Include the skipped time factor
								   {
									   SelectedTime = NewCurTime;
								   }
							   }
						   }
					   }
					   catch(Exception e)
					   {
						   // A malformed end time lets the row carry on, except that hitting it on
						   // the fifth enabled alarm ends the whole row loop.
						   if(AlarmToBeDisplayed == 5)
						   {
							   break;
						   }
					   }
				   } 
					   
				   // In this mode the alarm time comes straight from columns 2 and 3.
				   if(atTimeOrInTime == 0)
				   {  
					   AlarmHourz = Alarmscurs2.getString(2);	
					   AlarmMinutez = Alarmscurs2.getString(3);	   
				   }
				   
				   	   
				   // Column 8 holds weekday numbers joined by '-', using Calendar.DAY_OF_WEEK
				   // values from 1 (Sunday) to 7 (Saturday).
				   String alarmDaysNums = Alarmscurs2.getString(8); 
				   
				   String alarmCalcDifficultyz = Alarmscurs2.getString(19);   
				   String myselectedWeeksz = null;
				   // Column 19 text after its first two characters is the per-week flag list used
				   // by the week-of-month step; shorter values leave it null and skip that step.
				   if(alarmCalcDifficultyz.length()>1)
				   {
					   myselectedWeeksz = alarmCalcDifficultyz.substring(2);
				   }
			
				   int alarmHourNumz = Integer.valueOf(AlarmHourz).intValue();
				   int alarmMinuteNumz = Integer.valueOf(AlarmMinutez).intValue();
				   
				   boolean NextDay = false;
				   
				   // An alarm time not later than now belongs to tomorrow, and NextDay records
				   // that one-day shift so the weekday step can take it off again. Example: at
				   // 08:10, an alarm set for 08:10 moves to tomorrow; Calendar is lenient, so day
				   // 31 plus one rolls into the next month.
				   if(alarmHourNumz < curHour || (alarmHourNumz == curHour && alarmMinuteNumz <= curMinute))
				   {
					   calendarNext.set(Calendar.DAY_OF_MONTH, curDay+1);
					   NextDay = true;
				   }
				   
				   calendarNext.set(Calendar.HOUR_OF_DAY, alarmHourNumz);
				   calendarNext.set(Calendar.MINUTE, alarmMinuteNumz);
				   calendarNext.set(Calendar.SECOND, 0);
				   
				   if(alarmDays1 != null && alarmDays1.length() != 0)
				   {
					   
					   try
					   {
						   
						   String[] alarmDaysAlz = alarmDays1.split("-");
						   
						   // Exactly two '-'-separated parts mark a one-off date: the first part
						   // starts with the month number, and the second, split on spaces, gives
						   // the day at index 1 and the year at index 3.
						   if(alarmDaysAlz.length == 2)
						   {
							   												   
							   try 
							   {
								  alarmDays1 = alarmDaysAlz[1];
								  String alarmParamz = alarmDaysAlz[0];
								  int monthNum = Integer.valueOf(alarmParamz.split(":")[0]).intValue();
								  String[] alarmDaysAlz2 = alarmDays1.split(" ");
								  int yearNum = Integer.valueOf(alarmDaysAlz2[3]).intValue();
								  int selDayNum = Integer.valueOf(alarmDaysAlz2[1]).intValue();

								  int curYear = calendarNext.get(Calendar.YEAR);
								  int curMonth = calendarNext.get(Calendar.MONTH);
									  
								  // The stored date replaces the candidate only while it is still
								  // ahead, compared field by field from year down to minute;
								  // otherwise the today-or-tomorrow candidate stays. The month
								  // number is compared with and set as the zero-based
								  // Calendar.MONTH field.
								  if(yearNum > curYear || (yearNum == curYear && monthNum > curMonth) || (yearNum == curYear && monthNum == curMonth && selDayNum > curDay) ||
									(yearNum == curYear && monthNum == curMonth && selDayNum  == curDay && alarmHourNumz > curHour) ||
									(yearNum == curYear && monthNum == curMonth && selDayNum  == curDay && alarmHourNumz == curHour && alarmMinuteNumz > curMinute))
								  {
									  calendarNext.set(Calendar.YEAR, yearNum);
							      	  calendarNext.set(Calendar.MONTH, monthNum);
							      	  calendarNext.set(Calendar.DAY_OF_MONTH, selDayNum); 
								  }
								  
								  
							   }
							   catch(Exception e1)
							   {
								   
							   }
						   }
						   else if(alarmDaysNums != null)
						   {  
							   								   											   
							   String[] alarmDaysAllz = alarmDaysNums.split("-");
						   
							   if(alarmDaysAllz.length < 8)//Use only for weekly recurring alarms
							   {
								   int setdays;
								   int Diff = -1;
								   
								   int LastDiff = -1;
								   boolean KeepIt = false;
								   
								   boolean NonSkipped = false;
								   // NonSkipped tells whether the today-or-tomorrow candidate
								   // itself lies after the skipped instant, which decides whether
								   // it may be kept as it is.
								   if(calendarNext.getTimeInMillis() > skipedTimeMillis)
								   {
									   NonSkipped = true;
								   }
								   
								   
								   for(int a=0;a<alarmDaysAllz.length;a++)
								   {
									
									setdays = Integer.valueOf(alarmDaysAllz[a]).intValue();
									   
									//Keep the computed date when the set day already matches it
									if(NonSkipped)
									{
										// Matches the weekday the candidate already falls on:
										// tomorrow's weekday when NextDay is set, with Saturday
										// (7) wrapping to Sunday (1), or today's weekday
										// otherwise.
										if((curDayOFWeek < 7 && NextDay && setdays == (curDayOFWeek+1)) || (curDayOFWeek == 7 && setdays == 1 && NextDay) || (NextDay == false && curDayOFWeek == setdays))
										{
											KeepIt = true;
											break;
										} 
									}
									
									// Days not after today are pushed into next week, so each
									// day's distance ahead of today is 1 to 7.
									if(setdays <= curDayOFWeek)
									{
										setdays = setdays + 7;
									}
									
									if(Diff > -1)
									   {
										LastDiff = Diff;
									   }
									
									Diff = setdays-curDayOFWeek;//The earlier the bigger, because it provides for example 7 compared to 2 for loger recurring.
									
									//Include skipped values in the calculation
									if(notSkipped(Diff, NextDay) <= skipedTimeMillis)
									{
										// A day whose projected date is at or before the skipped
										// instant is dropped by falling back to the previous
										// distance, or to -1 if there is none yet.
										Diff = LastDiff;
									}
									
									// Across the loop the smallest positive distance survives.
									// Example: on Monday (2) with days "4-6", Wednesday gives 2,
									// then Friday gives 4, which is reset to 2.
									if(Diff > LastDiff && LastDiff > 0)
									{
										Diff = LastDiff;
									}
									   
								   }
							   
								   if(KeepIt == false && Diff > -1) 
								   {
									   if(NextDay)
									   {
										   // The candidate already sits one day ahead when NextDay
										   // is set, so one day is taken off the distance.
										   // Example: Monday, time passed, days "4": Diff 2
										   // becomes 1, moving Tuesday's candidate to Wednesday.
										   Diff = Diff -1;   
									   }
									   
									   calendarNext.set(Calendar.DAY_OF_MONTH, (calendarNext.get(Calendar.DAY_OF_MONTH))+Diff);
								   }
							   }
							   
							   
							   //Recurring week and month method
							   if(myselectedWeeksz != null && myselectedWeeksz.contains("0"))
							   {
								   // Runs only when the flag text contains a 0. It walks the
								   // selected week ranges of the candidate's month for a day whose
								   // weekday is in the days list and that is not before the
								   // candidate, moving on a month when none matches.
								   boolean leave = false;
							   
								   String[] myselectedWeeksAll = myselectedWeeksz.split("-");
							   
								   int selectDay = calendarNext.get(Calendar.DAY_OF_MONTH);
								   int month = 0;
								   int selectDayR = selectDay; 
								   int monthR = calendarNext.get(Calendar.MONTH);
								   int yearR = calendarNext.get(Calendar.YEAR); 
								   int checkstate;
							   
								   int counter = 0;
							   
								   while(leave == false)
								   {
								   
									   counter++;
								   
									   for(int h=0;h<myselectedWeeksAll.length;h++)
									   {
										   checkstate = Integer.valueOf(myselectedWeeksAll[h]).intValue();
									   
										   if(checkstate == 1)
										   {
											   	String DateRange1 = AlarmWeeksOFMonth[h];
											   	String MinLimiteDay1 = DateRange1.substring(0, 2);
											   	String MaxLimiteDay1 = DateRange1.substring(DateRange1.length()-2);
											   
											   	int MinLimiteDayNum1 = Integer.valueOf(MinLimiteDay1).intValue();
											   	int MaxLimiteDayNum1 = Integer.valueOf(MaxLimiteDay1).intValue();
												
											   	// Day numbers past the month's end roll into the
											   	// next month through lenient Calendar, and the
											   	// weekday test is a text contains on the days list.
											   	for(int z=MinLimiteDayNum1; z<MaxLimiteDayNum1+1; z++)
											   	{
											   		calendarNext.set(Calendar.DAY_OF_MONTH, z); 
											   	
											   		selectDay = calendarNext.get(Calendar.DAY_OF_MONTH);
											   		month = calendarNext.get(Calendar.MONTH);
											   		int year = calendarNext.get(Calendar.YEAR);
		
											   		if(alarmDaysNums.contains(String.valueOf(calendarNext.get(Calendar.DAY_OF_WEEK)))  && (selectDay < selectDayR && month <= monthR && year <= yearR) == false)
												   	{ 
												   		leave = true;
												   	}
											   
											   		if(leave)
											   		{
											   			break;
											   		}
											   	}
										   }
									   
										   if(leave)
										   {
											   break;
										   }
									   }
								   
									   if(leave == false)
									   {	   
										   // With no match, the calendar moves to the month after
										   // the last date examined, and the selected weeks are
										   // searched again.
										   calendarNext.set(Calendar.MONTH, month+1);
									   }
									
									   if(leave == false && counter >= 3) //Avoid infinite loop
									   {
										   // After three passes the search stops, and calendarNext
										   // keeps the last day it was set to.
										   leave = true;
									   }
								   }			  
								   
							   }//End Recurring week and month method
						   }
					   }
					   catch(Exception e)
					   {
					
					   }

				   }//End alarmDays1 != null
				   
				   // NewCurTime takes the best instant from earlier rows before SelectedTime is
				   // replaced by this row's candidate.
				   if(SelectedTime > -1)
				   {
					  NewCurTime = SelectedTime; 
				   }
				   
				   SelectedTime = calendarNext.getTimeInMillis();
				   
				   Log.i("Yan", "SelectedTime="+getDate(SelectedTime, "dd/MM/yyyy hh:mm"));
				   
				   //Allows to compare the selected time to the current time to ensure it's superior 
				   //The condition '(SelectedTime < NewCurTime && (SelectedTime <= skipedTimeMillis && skipedTimeMillis > 0)) || (SelectedTime > NewCurTime && NewCurTime > skipedTimeMillis)' takes the skipped alarm into consideration
				   if(SelectedTime > -1 && SelectedTime > CurTime && NewCurTime > CurTime && ((SelectedTime < NewCurTime && (SelectedTime <= skipedTimeMillis && skipedTimeMillis > 0)) || (SelectedTime > NewCurTime && NewCurTime > skipedTimeMillis)))
				   {
					   // Otherwise this row's candidate becomes the best so far, which includes
					   // every case where either instant is not in the future.
					   SelectedTime = NewCurTime;
				   }
				   
				}//End alarmstate==1
			}
					
			// SelectedTime stays -1 when no row is enabled, so nothing is formatted then.
			if(SelectedTime > -1)
			{
			 DisplayFormatedTime(context, SelectedTime);
			}
			
			// With no enabled alarms, each published copy of the next-alarm text is cleared and
			// the notification service is stopped.
			if(AlarmToBeDisplayed == 0)
			{
				try
				{
				 UpdateSystemNextAlarm(context, "");
				}
				catch(Exception e1)
				{
							
				}
					
				MySharedPreferences.writeString(context, "NextAlarmStr", "");
					
				StopForegroundService0(context);
			}
			//Re-initiate Next Alarm
			else if(SelectedTime == skipedTimeMillis)
			{
				// When the chosen alarm is exactly the skipped instant, lowering the stored value
				// by one millisecond makes later comparisons see that instant as after the skip,
				// so it is no longer passed over.
				skipedTimeMillis --;
				MySharedPreferences.writeLong(context, "SkipedTimeMillis", skipedTimeMillis);
			}
				
		  }
		
		 }
		 
		 finally
		 {
		  // Closed in finally, so the database and cursor are released even when a row fails to
		  // parse.
		  if (dbCon != null) {dbCon.close();}
		  if (Alarmscurs2 != null) {Alarmscurs2.close();}
		 }
	 }
	
	
	/**
	 * Projects the date the weekly step would jump to for distance Diff onto TestCalendar, so a
	 * day can be checked against the skipped instant without moving calendarNext. It applies the
	 * same NextDay correction as the final shift, and a negative Diff returns the candidate
	 * unchanged.
	 */
	private long notSkipped(int Diff, boolean NextDay)
	{

		TestCalendar.setTimeInMillis(calendarNext.getTimeInMillis());
		
		if(Diff > -1)
		{
			if(NextDay)
			{
				Diff = Diff - 1;   
			}
		   
			TestCalendar.set(Calendar.DAY_OF_MONTH, (TestCalendar.get(Calendar.DAY_OF_MONTH))+Diff);
		}
			
		return TestCalendar.getTimeInMillis();
		
	}
	
	
	/**
	 * Builds the display text for the chosen instant and publishes it. The date part grows with
	 * distance: 365 days or more adds the year, 7 to 364 days adds day and month, 1 to 6 days
	 * shows only the weekday, and under a day shows only the clock. Example: 3 days ahead with the
	 * 24-hour format gives the pattern "EEEE, HH:mm".
	 */
	private void DisplayFormatedTime(Context context, long SlectedTime)
	{
		String nextAlarm = getString(R.string.NextAlarm);
		   
		long DiffDay = 0;
		   
		calendarNext = Calendar.getInstance();
		   
		long curTimeLong = calendarNext.getTimeInMillis();
		long diff = SlectedTime - curTimeLong;
			   
		// Absolute distance, so a past instant is formatted by how far back it is.
		if(diff < 0)
		{
			diff = -diff;
		}
		   
		long dayDurationVal = (1000 * 60 * 60 * 24);
		// Whole days by integer division, so 6 days and 23 hours counts as 6.
		DiffDay = diff / dayDurationVal;
		   
		if(DiffDay > 364)
		{
			fmt = "EEEE, dd MMMM yyyy";
		}
		else if(DiffDay > 6)
		{
			fmt = "EEEE, dd MMMM";
		}
		else if(DiffDay <= 7 && DiffDay >=1)
		{
			fmt = "EEEE,";
		}
		else //  < 1 day
		{
			if(diff < dayDurationVal)
			{
			 dayDurationVal = 1000 * 60 * 60;
			 DiffDay = (SlectedTime - curTimeLong) / dayDurationVal;
			
			 if(DiffDay < 0)
				{
					DiffDay = -DiffDay;
				}
			 
			 // Example: 23 h 30 min away gives 23 whole hours, so the weekday prefix is kept; 5
			 // hours away leaves an empty prefix and shows only the time.
			 if(DiffDay >= 23)
			 {
				 fmt = "EEEE,";
			 }
			 else
			 {
				 fmt = "";
			 }
			}
			 
		}
		   
			// A missing preference defaults to the 24-hour clock; the 12-hour pattern adds the
			// AM/PM marker.
			boolean timeFormat = MySharedPreferences.readBoolean(context, "TimeFormat", true);//false or true
			   
			String nextAlarmTimeStr;
			if(timeFormat)
			{
				final String fmt2 = (" HH:mm").intern();
				// With an empty prefix the text starts with a space, which the capitalising in
				// getDate leaves as it is.
				nextAlarmTimeStr = getDate(SlectedTime, fmt+fmt2);
			}
		else
		{
			final String fmt3 = (" hh:mm aaa").intern();
			nextAlarmTimeStr = getDate(SlectedTime, fmt+fmt3);        
		}
		
		try
		{
			// Failures from the system setting are swallowed, so the preference, widgets and
			// notification are still updated.
			UpdateSystemNextAlarm(context, nextAlarmTimeStr);
		}
		catch(Exception e)
		{
			
		}
			
		try
		{   
			MySharedPreferences.writeString(context, "NextAlarmStr", nextAlarmTimeStr);
					   
			//************************************************<CODE FOR DIGITAL WIDGET UPDATE>*******************************************************
			UpdateDigiWidget(context);
			//************************************************</CODE FOR DIGITAL WIDGET UPDATE>******************************************************
				  
			boolean NotifyNextAlarm = MySharedPreferences.readBoolean(context, "NotifyNextAlarm", false);
			
			// The notification service gets the bare time text and a second copy prefixed with the
			// localized next-alarm label, and only when the NotifyNextAlarm preference is on,
			// which it is not by default.
			if (NotifyNextAlarm)
			{   
				StartForegroundService0(context, nextAlarmTimeStr, nextAlarm+" "+nextAlarmTimeStr);
			}
			
			if(Build.VERSION.SDK_INT < 21)
			{
				Settings.System.putString(context.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, nextAlarmTimeStr);
			}
			
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	
	
	
	/**
	 * Formats with the default locale and upper-cases the first character, so a lower-case weekday
	 * name starts with a capital. It also moves the shared calendarNext to the given instant.
	 */
	private String getDate(long milliSeconds, String dateFormat)
    {
		// Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat myformatDate = new SimpleDateFormat(dateFormat);
        
        calendarNext.setTimeInMillis(milliSeconds);
        
        String DateStr = myformatDate.format(calendarNext.getTime());
        
        return DateStr.substring(0, 1).toUpperCase()+DateStr.substring(1);
    }
	
	/**
	 * Hands the two texts to NextAlarmNotifService as the extras NextAlarm1 and NextAlarm2 through
	 * startService; any failure to start it is ignored.
	 */
	private void StartForegroundService0(Context context, String NextAlarmString, String NextAlarmString2)
	{
		try
		{
			Intent serviceLauncher = new Intent(context, NextAlarmNotifService.class);
			serviceLauncher.putExtra("NextAlarm1", NextAlarmString);
			serviceLauncher.putExtra("NextAlarm2", NextAlarmString2);
			
			context.startService(serviceLauncher);
		}
		catch(Exception ee)
		{}
	}
	
	/**
	 * Stops that same service when there is no enabled alarm; errors are ignored.
	 */
	private void StopForegroundService0(Context context)
	{
		try
		{
			Intent serviceLauncher = new Intent(context, NextAlarmNotifService.class);
			context.stopService(serviceLauncher);
		}
		catch(Exception ee)
		{}
	}
	
	/**
	 * Asks each widget provider to redraw. Four digital providers get an APPWIDGET_UPDATE
	 * broadcast carrying the ids of their placed instances, while three analog providers get the
	 * action without ids.
	 */
	private void UpdateDigiWidget(Context context)
	{
		//************************************************<CODE FOR DIGITAL WIDGET UPDATE>*******************************************************
				Intent intent0 = new Intent(context, DigiWidget0.class);
				String WidUpdateStr = "android.appwidget.action.APPWIDGET_UPDATE";
				intent0.setAction(WidUpdateStr);
				// Update the widgets via broadcast
				// Use an array and EXTRA_APPWIDGET_IDS instead of AppWidgetManager.EXTRA_APPWIDGET_ID,
				// since it seems the onUpdate() is only fired on that:
				int[] ids0 = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, DigiWidget0.class));
				intent0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids0);
				context.sendBroadcast(intent0);
  
				Intent intent = new Intent(context, DigiWidget.class);
				intent.setAction(WidUpdateStr);
				// Update the widgets via broadcast
				// Use an array and EXTRA_APPWIDGET_IDS instead of AppWidgetManager.EXTRA_APPWIDGET_ID,
				// since it seems the onUpdate() is only fired on that:
				int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, DigiWidget.class));
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
				context.sendBroadcast(intent);
				
				Intent intent2 = new Intent(context, DigiWidget2.class);
				// Update the widgets via broadcast
				intent2.setAction(WidUpdateStr);
				// Use an array and EXTRA_APPWIDGET_IDS instead of AppWidgetManager.EXTRA_APPWIDGET_ID,
				// since it seems the onUpdate() is only fired on that:
				int[] ids2 = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, DigiWidget2.class));
				intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
				context.sendBroadcast(intent2);
				
				Intent intent3 = new Intent(context, DigiWidget3.class);
				// Update the widgets via broadcast
				intent3.setAction(WidUpdateStr);
				// Use an array and EXTRA_APPWIDGET_IDS instead of AppWidgetManager.EXTRA_APPWIDGET_ID,
				// since it seems the onUpdate() is only fired on that:
				int[] ids3 = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, DigiWidget3.class));
				intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids3);
				context.sendBroadcast(intent3);
				
//************************************************</CODE FOR DIGITAL WIDGET UPDATE>******************************************************
			
//************************************************<CODE FOR ANALOG WIDGET UPDATE>*******************************************************
			    Intent WidgetIntent = new Intent(context, AnalogWidget.class);
			    // Update the widgets via broadcast
			    WidgetIntent.setAction(WidUpdateStr);
			    context.sendBroadcast(WidgetIntent);
			    
				Intent WidgetIntent2 = new Intent(context, AnalogWidget2.class);
			    // Update the widgets via broadcast
			    WidgetIntent2.setAction(WidUpdateStr);
			    context.sendBroadcast(WidgetIntent2);
			    
			    Intent WidgetIntent3 = new Intent(context, AnalogWidget3.class);
			    // Update the widgets via broadcast
			    WidgetIntent3.setAction(WidUpdateStr);
			    sendBroadcast(WidgetIntent3);
//************************************************</CODE FOR ANALOG WIDGET UPDATE>******************************************************
	}
	
	
	/**
	 * Below API 21 the text goes into Settings.System.NEXT_ALARM_FORMATTED, and an empty string
	 * clears it; on newer releases the call does nothing.
	 */
	@SuppressWarnings("deprecation")
	private void UpdateSystemNextAlarm(Context context, String Times)
	{
		//Check current API version dynamically
		if(Build.VERSION.SDK_INT < 21)
		{
		 Settings.System.putString(context.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, Times);
		}
	}
}
