package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.google.ads.AdListener;
import java.util.Calendar;

/**
 * Shows the next alarm and a button to skip it. The skip is kept as one instant, stored under
 * "SkipedTimeMillis" in MySharedPreferences, where 0 means no skip.
 */
public class AlarmsActivity extends Activity implements AdListener {

	long Diff ;
	String [] colonnesARecupera;
	Cursor Alarmscurs2 ;	
	long CurTimeLong;
	long SkipedTimeMillis;
	Calendar TestCalendar;
	
    Context context ;
    String SkipUntilMessage;    
	TextView SkipUntil;
	TextView SkipNextAlarm;
	AlertDialog alertDialogDelAlarms; 
	
	Calendar calendarNext;
	
	TextView NextAlarmDisplay;
	 
	String NextAlarm ;
    String SkipLimit ;

    String Skip;
    String TurnOFF;	
    String Annuler;
    
    String fmt = "EEEE,",fmtYear = "EEEE, dd MMMM yyyy",fmtMonth = "EEEE, dd MMMM",fmtWeek = "EEEE,",fmt24 = " kk:mm",fmt12 = " hh:mm aaa";
    

    int DisplayUnlockDialog = 0;	
	boolean LockedFeature ;

	String NextAlarmTimeStr ;


	int YearNum ;
	int MonthNum ;
	
	long LastTimeMillis = 0;
	String AlarmDays1 ,AlarmState1;
	String[] AlarmDaysAlz,AlarmDaysAlz2;
	
	int AtTimeOrInTimeNums;
	String AtTimeOrInTime1 ;

	String MyselectedWeeksz ;	
    String[] MyselectedWeeksAll,AlarmWeeksOFMonth;
	String AlarmParamz,AlarmDaysNums;
	String[] AlarmDaysAllz;
	
	int AlarmStateNums,curDay,curDayOFWeek,AlarmEndHNum,AlarmEndMinNum,AlarmHourNumz,AlarmMinuteNumz,SelDayNum;
	
	String AlarmCalcDifficultyz,AlarmEnd,AlarmEndH,AlarmEndMin,AlarmHourz,AlarmMinutez;
	
	String[] AlarmEndAll ;
	int curHour,curMinute,curYear,curMonth,DayDurationVal;
	
	String TxtHour,TxtHours,TxtMinute,TxtMinutes;
	
	Drawable SkipImg2;
	
	int LastAlarmID = -1 ;
	
	boolean TimeFormat;

	
	  /**
	   * Finds the earliest enabled alarm that lies after now and after the skip mark, shows it and
	   * updates the skip button. SelectedTime holds the best candidate so far (-1 for none),
	   * NewCurTime holds the previous best, and LastAlarmId1 holds that alarm's id.
	   */
	  public void DisplayNextAlarmOk() {

			    int MyAlarmId1 = 0; int LastAlarmId1 = 0;

		           long NewCurTime;
                   int nextDay  = 0 ;
                      
                    int showNextAlarm = 0;

                    String MyselectedWeeksz1 ;
		          
		            long CurTime ;
		            long SelectedTime = -1;
		            
		            DatabaseHelper dbCon = new DatabaseHelper(this); 

		            // The last entry holds two names joined by a comma and goes into the select
		            // list as written. The cursor therefore has 20 columns, and index 19 is
		            // AlarmCalcDifficulty.
		            colonnesARecupera = new String [] { "Aid",
		            		"AlarmLabel",
		            		"AlarmHour", 
		            		"AlarmMinute", 
		            		"AtTimeOrInTime", 
		            		"AlarmDays",
		            		"AlarmState",
		            		"AlarmType",
		            		"AlarmDaysNum",
		            		"AlarmVolume",
		            		"AlarmPrgressVolCheck",
		            		"AlarmDuration",
		            		"AlarmRepteatNumb",
		            	    "AlarmSnoozeTime",
		            	    "AlarmStopMode",
		            	    "AlarmSoundPath",
		            	    "AlarmSoundName",
	            			"AlarmVibrateCheck",
		            		"AlarmVibDuration,AlarmCalcDifficulty"
		            };	
		            
		            SQLiteDatabase db = dbCon.getWritableDatabase();
		
		            // Adding 0 makes SQLite sort hour and minute as numbers, so "9" comes before
		            // "10".
		            Alarmscurs2 = db.query(
		            		"Alarms",colonnesARecupera, null, null, null, null,
		            		"AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc"
		            		, null);
		            
		            startManagingCursor(Alarmscurs2);
		            
		            int CurNb = Alarmscurs2.getCount();

		            if(Alarmscurs2 != null)
			          {
		                   SkipedTimeMillis = MySharedPreferences.readLong(context,"SkipedTimeMillis",0);

		                   calendarNext = Calendar.getInstance();
		                   
		                  TestCalendar = Calendar.getInstance();
		                 TestCalendar.set(Calendar.MILLISECOND, 0);
		               	CurTime = calendarNext.getTimeInMillis();

		               	NewCurTime = CurTime;

		                curDay = calendarNext.get(Calendar.DAY_OF_MONTH);
		                
                        curDayOFWeek = calendarNext.get(Calendar.DAY_OF_WEEK);
                            
                        curHour = calendarNext.get(Calendar.HOUR_OF_DAY);
                        
                        curMinute = calendarNext.get(Calendar.MINUTE);   
                        
                        curYear = calendarNext.get(Calendar.YEAR);
                        
                        curMonth =  calendarNext.get(Calendar.MONTH);    
			              
			                // For each alarm
			                for(int i = 0;i < CurNb ; i++)
				              {
				            	  Alarmscurs2.moveToPosition(i);

					          	    // A fresh calendar per alarm, so no date set for an earlier
					          	    // row carries over.
					          	    calendarNext = Calendar.getInstance();
					          	    
					          	    calendarNext.set(Calendar.MILLISECOND, 0);
					          	    
									calendarNext.set(Calendar.DAY_OF_MONTH,Integer.valueOf(curDay));		

					        	  AlarmState1 = Alarmscurs2.getString(6);
					        	  
					        	  AlarmStateNums = Integer.valueOf(AlarmState1);
					        	   
					        	  if(AlarmStateNums == 1)
					        	  {
					        	    	showNextAlarm ++;
					        	    	
					        	    	MyAlarmId1 = Alarmscurs2.getInt(0);

					    	            	AtTimeOrInTime1 = Alarmscurs2.getString(4);
					    	            	
					    	            	AtTimeOrInTimeNums = Integer.valueOf(AtTimeOrInTime1);

					    	        	   AlarmDays1 = Alarmscurs2.getString(5);
					    					  
					    	              if(AtTimeOrInTimeNums == 1 && AlarmDays1.length() > 7){
					    					   // Timer alarm: the end time is kept as "HH:mm" at the end of AlarmDays
					    	            	   try
					          				  {
					              				  AlarmEnd =   AlarmDays1.substring( AlarmDays1.length() - 5);

					              				AlarmEndAll = AlarmEnd.split(":");

					              				AlarmEndH = AlarmEndAll[0];
					              				
					              				AlarmEndMin = AlarmEndAll[1];

					              				AlarmEndHNum = Integer.valueOf(AlarmEndH);
					              				
						              			AlarmEndMinNum = Integer.valueOf(AlarmEndMin);
					              				
					              				calendarNext.set(Calendar.DAY_OF_MONTH,Integer.valueOf(curDay));		

					              				// An end time at or before the current minute lies
					              				// tomorrow. On the last day of a month, day curDay +
					              				// 1 relies on the lenient Calendar rolling over, so
					              				// day 32 of January becomes 1 February.
					              				if(AlarmEndHNum < curHour || (AlarmEndHNum == curHour && AlarmEndMinNum <= curMinute)){
					              					calendarNext.set(Calendar.DAY_OF_MONTH,Integer.valueOf(curDay + 1));		
					              				}

					              				calendarNext.set(Calendar.HOUR_OF_DAY, AlarmEndHNum);							
					          					calendarNext.set(Calendar.MINUTE,AlarmEndMinNum);

					              					// The first timer found ends the scan. The break
					              					// leaves the for loop, so later rows are never
					              					// looked at.
					              					if(SelectedTime == -1){
					              						 SelectedTime = calendarNext.getTimeInMillis();
					              						 
					              					DisplayFormatedTime(SelectedTime,MyAlarmId1);
					              					
					              					  break;
					              					}
					              					
					               					else{                				
					               						NewCurTime = SelectedTime;
					               						SelectedTime = calendarNext.getTimeInMillis();   				

					               				// Keeps the earlier candidate when both lie ahead
					               				// and the earlier one is past the skip mark. Either
					               				// way, the break below ends the scan.
					               				if(	SelectedTime > CurTime &&
					            		   	(NewCurTime > CurTime) && (SelectedTime > NewCurTime) && NewCurTime > SkipedTimeMillis
					            		   			)
					            		   			{
					            		   				SelectedTime = NewCurTime;
					            		   				MyAlarmId1 = LastAlarmId1;
					            		   			}
					            		   					
					               				break;
					              					}
					          				  }

					           catch (Exception e)
					    	            	   {
					              // A malformed timer end falls through and is treated as a plain
					              // alarm. The one exception is the fifth enabled alarm, where the
					              // scan stops.
					              if(showNextAlarm == 5){
					            	      break;
					              }
					    		            }
					    	              }

							        	    AlarmHourz = Alarmscurs2.getString(2);
							        	    AlarmMinutez = Alarmscurs2.getString(3);
							        	    
								        	  AlarmDaysNums = Alarmscurs2.getString(8);
								        	  
								        		AlarmCalcDifficultyz = Alarmscurs2.getString(19);
								        		MyselectedWeeksz1 = null;
								        	    	// Week-of-month flags start at index 2. A value of
								        	    	// length 2 leaves an empty string, which contains no
								        	    	// "0" and so restricts nothing.
								        	    	if(AlarmCalcDifficultyz.length() > 1)
								            		{
								    	        	MyselectedWeeksz1 = AlarmCalcDifficultyz.substring(2);
								            		}
								            		
								            		MyselectedWeeksz = MyselectedWeeksz1;

								        		AlarmHourNumz = Integer.valueOf(AlarmHourz);
								        			AlarmMinuteNumz = Integer.valueOf(AlarmMinutez);

								                         nextDay = 0;                     	
										     	         // A time equal to the current minute counts as
										     	         // passed, so it moves to tomorrow, and nextDay
										     	         // records that shift.
										     	         if(AlarmHourNumz < curHour || (AlarmHourNumz == curHour && AlarmMinuteNumz <= curMinute))
										                	{
										     	         nextDay = 1;                     	
										                		calendarNext.set(Calendar.DAY_OF_MONTH,Integer.valueOf(curDay + 1));		
										                	}
								                         
								               calendarNext.set(Calendar.HOUR_OF_DAY, AlarmHourNumz);							
								         	calendarNext.set(Calendar.MINUTE,AlarmMinuteNumz);
								         	calendarNext.set(Calendar.SECOND, 0);

							    	              try
							    	            	 {
							    	            		 if(AlarmDays1 != null && AlarmDays1.length() != 0)
							    	            		 {
							    	                         AlarmDaysAlz = AlarmDays1.split("-");

							    	            		 // Dated alarm: the part before "-" starts with the
							    	            		 // month. The part after it splits on spaces, with
							    	            		 // the day at token 1 and the year at token 3. The
							    	            		 // month is compared with Calendar.MONTH, so it must
							    	            		 // be 0-based (0 = January).
							    	            		 if(AlarmDaysAlz.length == 2)
							    	            		 	{
							    	            			// Alarm at a specific date
							    	            			try
							    	            			{
							    	            				AlarmDays1 =   AlarmDaysAlz[1];

							    	                            AlarmParamz =  AlarmDaysAlz[0];
												
							    	                            AlarmDaysAlz2 =  AlarmParamz.split(":");

								    	                        MonthNum =    Integer.valueOf(AlarmDaysAlz2[0]);

								    	                            AlarmDaysAlz2 = AlarmDays1.split(" ");

								    	                            YearNum =  Integer.valueOf(AlarmDaysAlz2[3]);

								    	                      SelDayNum =  Integer.valueOf(AlarmDaysAlz2[1]);

							    	                            curYear = calendarNext.get(Calendar.YEAR);
							    	                            
							    	                            curMonth = calendarNext.get(Calendar.MONTH);    
							    	                            
							    	                            // The stored date is applied only if it is strictly
							    	                            // in the future; otherwise the today/tomorrow time
							    	                            // from above stays. Parse errors leave that time in
							    	                            // place too.
							    	                            if(
							    	                            	(YearNum > curYear || 
							    	                            	( YearNum == curYear && MonthNum > curMonth ) ||
							    	                            	( YearNum == curYear  && MonthNum == curMonth && SelDayNum > curDay ) ||
							    	                            	( YearNum == curYear && MonthNum == curMonth && SelDayNum == curDay && AlarmHourNumz > curHour ) ||
							    	                            	( YearNum == curYear && MonthNum == curMonth && SelDayNum == curDay && AlarmHourNumz == curHour && AlarmMinuteNumz > curMinute ) )
							       	                            		)
							    	                            {
							        	                        calendarNext.set(Calendar.YEAR, YearNum);
							        	                        calendarNext.set(Calendar.MONTH, MonthNum);
							        	                        calendarNext.set(Calendar.DAY_OF_MONTH, SelDayNum);
							    	                            }
							    	            			}
							    	            			catch (Exception e)
							    	            			{

							    	            			}   
							    	            		    }

							    	            		 else if(AlarmDaysNums != null){
							    	            		
							    	          	         // Weekday list: dash-separated Calendar.DAY_OF_WEEK
							    	          	         // values, from 1 = Sunday to 7 = Saturday.
							    	          	         AlarmDaysAllz = AlarmDaysNums.split("-");
							    	          	         
							    	          		  	 if(AlarmDaysAllz.length < 8)             		  	 
							    	          		    {
							    	          	        	 int setdays ;
							    	          
							    	        	            int Diff = -1;
							    	        		          	
							    	        		          	int LastDiff = -1;
							    	        		          	
							    	        		              	boolean NonSkipped = false,KeepIt = false ;

									                   if(calendarNext.getTimeInMillis() > SkipedTimeMillis){
							    	        		          	NonSkipped = true;
							    	        		                       }                        	         
							    	        		        	           
							    	        		        	           for (int g = 0; g < AlarmDaysAllz.length; g++) 
							    	        		        	{
							    	        		            setdays = Integer.valueOf( AlarmDaysAllz[g]);

							    	        		 // KeepIt means the day already set is a selected
							    	        		 // weekday and lies after the skip mark, so no shift
							    	        		 // is needed. That day is today, or tomorrow when
							    	        		 // nextDay is 1.
							    	        		 if(
							    	        			 NonSkipped &&
							    	        			 (
							    	        			 (curDayOFWeek < 7 && nextDay == 1 && (setdays == (curDayOFWeek+ 1))	 ) 			
							    	    	             || 
							    	    	             (curDayOFWeek == 7 && setdays == 1) 			
							    	    	             ||   
							    	    	             (nextDay == 0 && (curDayOFWeek == setdays))
							    	    	             ))
							    	        		 {
							    	        				 KeepIt = true;							    	        				 

							    	        				 break;
							    	        		 }
							    	        		 else{

							    	        			if(
							    	        			setdays <= curDayOFWeek	    	        	
							    	        			)
							    	        			{
							    	        				// Days not after today wrap to next week, so Diff is
							    	        				// 1 to 7. For example, today is Wednesday (4) and
							    	        				// Monday (2) becomes 9, giving Diff 5.
							    	        				setdays = 7    +	setdays;       	
							    	        			}
							    	        		  
							    	        			 if(Diff > -1)
							    	        			 {
							    	        				 LastDiff = Diff;
							    	        			 }
							    	        			 
							    	        			 Diff =  setdays - (curDayOFWeek) ;

														           // Drops this offset when that day is at or before
														           // the skip mark, or when an earlier positive offset
														           // is nearer. The loop thus keeps the nearest day
														           // past the skip.
														           if(notSkipped(Diff,nextDay) <= SkipedTimeMillis || (Diff > LastDiff) && (LastDiff > 0))
														           {
														        	   Diff = LastDiff;
														           }
							    	        	                           }
							    	        		 }

							    	        		                  if(!KeepIt && Diff > -1)
							    	        		                  {
							    	        		                	  // Diff counts from today, but the calendar already
							    	        		                	  // moved to tomorrow when nextDay is 1. For example,
							    	        		                	  // on Wednesday after the alarm time with Friday
							    	        		                	  // selected, Diff is 2, the calendar is on Thursday,
							    	        		                	  // and 1 day is added.
							    	        		                	  if(nextDay == 1) Diff--;
							    	        		                      calendarNext.set(Calendar.DAY_OF_MONTH,calendarNext.get(Calendar.DAY_OF_MONTH) + Diff);
							    	        		                  }
							    	          		    }

							    	            	        	// Restrict to the selected weeks of the month
							    	            	        	if(MyselectedWeeksz != null && MyselectedWeeksz.contains("0"))
							    	            	        	{
							    	            	        		// Each flag pairs with the AlarmWeeksOFMonth entry
							    	            	        		// at the same index. That entry's first and last two
							    	            	        		// characters are the first and last day of the week.
							    	            	        		MyselectedWeeksAll = MyselectedWeeksz.split("-");

							    	            	        		int selectDay, month = 0, yearR2, selectDayOfWeek, checkstate, MinLimiteDayNum1, MaxLimiteDayNum1;
							    	            	        		
							    	            	        		String DateRange1,MinLimiteDay1,MaxLimiteDay1;

																		boolean leave = false;

								    	            		              int counter  = 0;

							    	            		              int selectDayR = calendarNext.get(Calendar.DAY_OF_MONTH);
							    	            		              
							    	            		              int monthR = calendarNext.get(Calendar.MONTH);
							    	            		              
									                            	int yearR = calendarNext.get(Calendar.YEAR) ;

																	while(true)
									                            	   {  
								                         	              counter++;

							    		                                for(int h = 0;h < MyselectedWeeksAll.length;h++)
							    		                                {
							    		                                	checkstate = Integer.valueOf(MyselectedWeeksAll[h]);

							    	    		                                if(checkstate == 1)	{
							    	    		                                	
							    	    		                                   DateRange1 =  AlarmWeeksOFMonth[h];
							    	    		                                   
							    	    		                                   MinLimiteDay1 = DateRange1.substring(0,2);
							    	    		                                   
							    	    		                                   MaxLimiteDay1 = DateRange1.substring(DateRange1.length() - 2);
							    	    		                                   
							    	    		                                   MinLimiteDayNum1 = Integer.valueOf(MinLimiteDay1);
							    	    		                                   
							    	    		                                   MaxLimiteDayNum1 = Integer.valueOf(MaxLimiteDay1);

							    	    		                                   // Day numbers past the month end roll into the next
							    	    		                                   // month through the lenient Calendar, which the
							    	    		                                   // month and year checks below catch.
							    	    		                                   for(int z = MinLimiteDayNum1;z< MaxLimiteDayNum1+1;z++){

							    	    		   		        	         	        calendarNext.set(Calendar.DAY_OF_MONTH,z);		
							    	    			   		        	         	    
							    	    			   		        	         	    selectDay = calendarNext.get(Calendar.DAY_OF_MONTH);
							    	    			   		        	         	    
							    	    			   		        	         	    month = calendarNext.get(Calendar.MONTH);

							    	    			   		        	         	    yearR2 = calendarNext.get(Calendar.YEAR);
							    	    			   		        	         	    
							    	    			   		   	                    selectDayOfWeek = calendarNext.get(Calendar.DAY_OF_WEEK);

																// contains() looks for a single digit in the
																// dash-separated list. A day qualifies if it is on
																// or after the candidate day, or falls in a later
																// month or year.
																if(AlarmDaysNums.contains(String.valueOf(selectDayOfWeek)) &&
							    	    			   		        	         	    ((selectDay >= selectDayR) || month > monthR || yearR2 > yearR))
							    	    			   		        	         	    {
							    	    			   		        	         	    	leave = true;
									                                	              break;
							    	    			   		        	         	    }
							    	    		                                   }
							    	    		                                   
						                                     	                       if(leave) break;
							    	    		                                   }
							    	    		                                }

																		// With no match this month, the search moves to the
																		// next month and retries. Month 12 rolls into
																		// January of the next year. There are three passes
																		// at most, so the loop always ends.
																		if(!leave) calendarNext.set(Calendar.MONTH, month + 1);

																		// Try the following months, at most three times
																		if(leave || counter >= 3) break;
									                                }
							    	            	        	}
							    	            		       } 
							    	           }

													AlarmDays1 = null;

								             } catch (Exception e) {
								            	 }

							// Determine next more exact date
								            if(SelectedTime > -1) NewCurTime = SelectedTime;

							            	SelectedTime = calendarNext.getTimeInMillis();   									

															if(SelectedTime > -1)
															{
																if(SelectedTime > CurTime)
																{		
																	if(NewCurTime > CurTime)
																	{
								if((SelectedTime < NewCurTime && SelectedTime <= SkipedTimeMillis && SkipedTimeMillis > 0)|| 
							(SelectedTime > NewCurTime && (NewCurTime > SkipedTimeMillis )   ) 
																									)													
																					{
																						SelectedTime = NewCurTime;
																				
																						MyAlarmId1 = LastAlarmId1;
																					}											
																	}							
																}
															}

								    			   				// LastAlarmId1 follows the id of whatever time
								    			   				// SelectedTime now holds.
								    			   				if(SelectedTime > -1) LastAlarmId1 = MyAlarmId1;
					            	}
				              }

							                if(SelectedTime > -1){
						                      DisplayFormatedTime(SelectedTime,MyAlarmId1);
						                }

                                   dbCon.close();
                                       
						                // With no enabled alarm, the text is cleared and the skip
						                // button hidden, unless LockedFeature is set.
						                if(showNextAlarm == 0 && LockedFeature == false){

						                	NextAlarmDisplay.setText("");

						                	SkipNextAlarm.setVisibility(View.GONE);

						                	return;
						                }						

		//-------------------ALARM NO LONGER SKIPPED NEXT TIME-------------------//
						                
						                if(SelectedTime == SkipedTimeMillis)
						                {
						                	if(SkipLimit == null) SkipLimit = getString(R.string.SkipLimit);

											Toast.makeText(context,
													SkipLimit,
													Toast.LENGTH_LONG).show();
 
											// The chosen time equals the skip mark here. Moving
											// the mark back one millisecond makes the <= tests
											// fail for that time, so on the next pass it no longer
											// counts as skipped.
											SkipedTimeMillis -= 1;

											MySharedPreferences.writeLong(context, "SkipedTimeMillis", SkipedTimeMillis);
						                }
			          }        
		    }

		  /**
		   * Returns the time calendarNext would have after moving Diff days ahead, with the same
		   * nextDay correction. It works on TestCalendar, so calendarNext stays put. A Diff below
		   * 0 returns calendarNext's time unchanged.
		   */
		  public long notSkipped(int Diff , int nextDay)
		  {
			  TestCalendar.setTimeInMillis(calendarNext.getTimeInMillis());
			  
	        	if(Diff > -1)
	        	{
			       if(nextDay == 1)  Diff--;

		            TestCalendar.set(Calendar.DAY_OF_MONTH,TestCalendar.get(Calendar.DAY_OF_MONTH) +Diff);
	        	}
	        	
	        	return TestCalendar.getTimeInMillis();
		  }
		  
	  /**
	   * Builds the text for the time left until LastTimeMillis in hours and minutes. It is empty
	   * unless that time is ahead and less than DayDurationVal away. DayDurationVal is 0 until
	   * DisplayFormatedTime has run, so the result is empty before then.
	   */
	  public String DisplayTimeToAlarm()
	  {
		  String Time = "";
		  String TimeH = "";
		  String TimeMin = "";

		  calendarNext = Calendar.getInstance();
		  CurTimeLong = calendarNext.getTimeInMillis();

		  long Diff =   LastTimeMillis - CurTimeLong;

		  if(LastTimeMillis > 0 && Diff > 0 && Diff < DayDurationVal)
		  {
		  // Leftover seconds round up to a full minute. For example, 59 min 30 s (3,570,000 ms)
		  // becomes 60 minutes, which the carry below turns into 1 hour.
		  int seconds = (int) ((5+Diff) / 1000);
          int minutes = seconds / 60;
          int hours = minutes / 60;
          
          minutes = minutes%60;
          
		     if(seconds%60 > 0) minutes += 1;
		     
              if(minutes == 60) 
              {
              	hours += 1;
              	minutes = 0;
              }   

          if(hours > 0) {
          
          	TimeH = String.format("%d", hours);
          	
          	if(hours == 1){

          		TimeH = TimeH   + " "+TxtHour ; 
          	}
          	else{
          		TimeH = TimeH   + " "+TxtHours ;
          	}
          	
          }
          if(minutes > 0) {
          
          	TimeMin =  String.format("%d",minutes);
          	
          	if(minutes == 1){
          		TimeMin = TimeMin   + " "+TxtMinute ;
          		
          	}
          	else{

          		TimeMin = TimeMin   + " "+TxtMinutes ;
          	}

          }
          
          Time = TimeH+" "+ TimeMin;

		  }
          return Time;
	  }
	  
	  public void DisplayFormatedTime(final long SlectedTime,int MAlarmId)
	  {

			// 86,400,000 ms is one day.
			if(DayDurationVal == 0) DayDurationVal = 86400000;

			LastTimeMillis = SlectedTime;
			
			LastAlarmID = MAlarmId;
	        
		        calendarNext = Calendar.getInstance();
			    CurTimeLong = calendarNext.getTimeInMillis();
                    
		        // The format depends only on the distance, so a past time is measured the same
		        // way.
		        Diff =   SlectedTime - CurTimeLong;

		        if(Diff < 0)
		        {Diff = -Diff;}

            long DiffDay = Diff / DayDurationVal;

		        // The distance picks the date part. Over 364 days adds the year, 7 to 364 days
		        // adds day and month, and 1 to 6 days shows the weekday only. Under a day, the
		        // weekday appears only from 23 hours on; otherwise the time stands alone.
		        if(DiffDay > 364) {
		        fmt = fmtYear;
		        }
		        
		        else {
		        	if(DiffDay > 6) { 
			          fmt = fmtMonth;
		        	}
			        else {		        		
				        if(DiffDay <= 7  && DiffDay >=1) {				
					      fmt = fmtWeek;
				        }
				        else {
					         if(Diff < DayDurationVal)
					        {
					        	  DiffDay = ((SlectedTime - CurTimeLong) / (1000*60*60) );
					        	  
	        if(DiffDay < 0) {
	        	DiffDay = -DiffDay;
	        }

				              if(DiffDay >= 23)
				            	 {
								      fmt = fmtWeek;
				            	 }

				              else{
									fmt = "";
				              }
					      }
				        }
		        }
		        }
		        
		        if(TimeFormat)
		        {
		        	NextAlarmTimeStr = getDate(SlectedTime,fmt+fmt24);
		        	
		        	// The kk pattern numbers hours 1 to 24, so midnight would read 24:. It is
		        	// shown as 00: instead.
		        	if(NextAlarmTimeStr.contains("24:"))
		        	{
		        		NextAlarmTimeStr = NextAlarmTimeStr.replace("24:", "00:");
		        	}
		        	}
		        
		        else{
		        	NextAlarmTimeStr = getDate(SlectedTime,fmt+fmt12);
		        }
		        
			NextAlarmDisplay.setText(NextAlarm +" "+NextAlarmTimeStr);

			NextAlarmDisplay.setSelected(true);//Make text scroll

			if(SkipImg2 == null)
			{
				SkipImg2 = getResources().getDrawable(
			            android.R.drawable.star_on);
			}

        // CurTimeLong now marks one day ahead. The button is hidden only if the alarm is at least
        // that far away and no skip is active. The click handler below reads this shifted value.
        CurTimeLong = CurTimeLong + DayDurationVal;
        
        if(SlectedTime >= CurTimeLong
        		&&
        		SkipedTimeMillis <= 0
           )
		{
			 if(LockedFeature  == false) {  
				 SkipNextAlarm.setVisibility(View.GONE);
			 }
        }
		
		else
		{

			SkipNextAlarm.setText(Skip);
			SkipNextAlarm.setVisibility(View.VISIBLE);
			
			// Enable Skip Alarm
			
			if(SkipedTimeMillis > 0 && SkipImg2 != null)
			{
				SkipNextAlarm.setCompoundDrawablesWithIntrinsicBounds(null, null,SkipImg2,
						null);
			}
			
			else
			{
				SkipNextAlarm.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						null);
			}


			SkipNextAlarm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// DisplayUnlockDialog stops a second dialog from opening. Every button and a
					// cancel set it back to 0.
					if(DisplayUnlockDialog == 0){       	 

						DisplayUnlockDialog = 1;

						  alertDialogDelAlarms = new AlertDialog.Builder(
	                         AlarmsActivity.this).create();

						  alertDialogDelAlarms.setTitle(Skip+NextAlarmTimeStr
						  	);
							 if(SkipUntilMessage == null) SkipUntilMessage =  getString(R.string.SkipUntil);

							alertDialogDelAlarms.setMessage(SkipUntilMessage);

							// Skip is offered only for an alarm within the next day, and only
							// while the skip mark (0 included) is before that horizon.
							if(SlectedTime < CurTimeLong  && SkipedTimeMillis < CurTimeLong)
			                {

						  alertDialogDelAlarms.setButton(
									Skip,
									new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {

									DisplayUnlockDialog = 0;

									// The skip mark is stored only when CancelNonRepeatingSkip
									// returns true for the shown alarm. DisplayNextAlarm runs
									// either way.
									if (AlarmsActivity.this.CancelNonRepeatingSkip(LastAlarmID)) {
				        			MySharedPreferences.writeLong(context, "SkipedTimeMillis", LastTimeMillis);
				                  } 
				   			
										DisplayNextAlarm(); 

								}
							});
			                }

							if(SkipedTimeMillis > 0)
			                {

							alertDialogDelAlarms.setButton3(
									TurnOFF,
									new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {

									DisplayUnlockDialog = 0;

				        			// Writing 0 clears the skip.
				        			MySharedPreferences.writeLong(context, "SkipedTimeMillis", 0);

				   	   			      DisplayNextAlarm();
								}
							});
			                }

							alertDialogDelAlarms
									.setButton2(
													Annuler,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {

													DisplayUnlockDialog = 0;

													return;
												}
											});

							alertDialogDelAlarms
									.setOnCancelListener(new DialogInterface.OnCancelListener() {

										public void onCancel(
												DialogInterface dialog) {

							DisplayUnlockDialog = 0;

										}
									});

							// Showing Alert Message
							alertDialogDelAlarms.show();
							
					 }             
				}
			});
		}
	  }

}
