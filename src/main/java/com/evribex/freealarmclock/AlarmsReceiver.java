/*
 * Handles each alarm broadcast from AlarmManager and decides whether the alarm rings now. The
 * extras carry the alarm settings. For a repeating alarm the receiver starts
 * RepeatingAlarmsService, then checks the day of week, the blocked weeks of the month and a stored
 * skip time; a one-shot alarm passes straight through. When the alarm may ring and vacation mode
 * is off, it schedules AlarmDisplay through AlarmManager for the current moment. The CPU wake lock
 * taken at the start stays held when work passes to NextAlarmService or to the display, and is
 * otherwise released before onReceive returns.
 */
package com.evribex.freealarmclock;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlarmManager.AlarmClockInfo;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;

import java.util.Calendar;
import java.util.HashMap;

public class AlarmsReceiver extends BroadcastReceiver {
	/**
	 * Set to 1 when the alarm passes the day check or takes the one-shot path, and set back to 0
	 * by any later check that blocks it; it is cleared again just after the display is scheduled.
	 */
	private int CanSetAlarm = 0;
	/**
	 * Set to 1 when the wake lock must outlive onReceive, because NextAlarmService was started or
	 * AlarmDisplay was scheduled; onReceive reads it once at the end and then resets it to 0.
	 */
	private int KeepWakeLock = 0;

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent Myintent) {
		String myAction = Myintent.getAction();
		// An intent with no action does nothing, so no wake lock is taken for it.
		if (myAction != null) {
			AlarmWakeLock.acquireCpuWakeLock(context);
			long CurrentTime = System.currentTimeMillis();
			boolean vacState = MySharedPreferences.readBoolean(context, "VacationState", false);
			boolean IsLollipop = IsLOLLIPOP();
			int AlarmID ,AtTimeOrInTimeNum,AlarmModePosition;
			int MustUpdateAlarm = 0;
			Bundle AlarmBundle =null;
			String AlarmDaysNum ;
			AlarmBundle = Myintent.getExtras();
						
			// getIntentInt yields 0 for an absent key, so a missing AtTimeOrInTimeNum counts as
			// "not 1" in the branch below.
			AlarmID = getIntentInt(AlarmBundle, IsLollipop, "AlarmID");
			AtTimeOrInTimeNum = getIntentInt(AlarmBundle, IsLollipop, "AtTimeOrInTimeNum");
			AlarmDaysNum = getIntentStr(AlarmBundle, IsLollipop, "AlarmDaysNum");
			AlarmModePosition = getIntentInt(AlarmBundle, IsLollipop, "AlarmModePosition");
			// A repeating alarm needs a days string and an AtTimeOrInTimeNum other than 1; a value
			// of 1, or no days string, takes the one-shot path below.
			if ((AlarmDaysNum != null) && (AtTimeOrInTimeNum != 1)) {
				String[] AlarmDaysAll = AlarmDaysNum.split("-");
				// RepeatingAlarmsService is started on every repeating fire, before the checks
				// that follow and whatever they decide, with the split days, the fire time and all
				// original extras.
				Intent serviceLauncher = new Intent(context, RepeatingAlarmsService.class);
				serviceLauncher.putExtra("AlarmID", AlarmID);
				serviceLauncher.putExtra("AlarmDaysAll", AlarmDaysAll);
				serviceLauncher.putExtra("CurrentTime", CurrentTime);
				serviceLauncher.putExtras(AlarmBundle);
				context.startService(serviceLauncher);
				Calendar calendar = Calendar.getInstance();
				int setdays = 0;
				int curDayOFWeek = calendar.get(Calendar.DAY_OF_WEEK);
				boolean DaysSelected = false;
				// Day numbers are compared directly with Calendar.DAY_OF_WEEK, where Sunday is 1
				// and Saturday is 7, and each part must parse as an integer or Integer.valueOf
				// throws. If no part matches today, CanSetAlarm is not set here.
				for (String s : AlarmDaysAll) {
					setdays = Integer.valueOf(s);
					if (setdays == curDayOFWeek) {
						CanSetAlarm = 1;
						DaysSelected = true;
						break;
					}
				}
				if (DaysSelected && (CanSetAlarm == 1)) {
					// In vacation mode the week and skip checks are passed over, and the ring step
					// below is also skipped because it requires vacation mode off.
					if (!vacState) {
						String myselectedWeeks = getIntentStr(AlarmBundle, IsLollipop, "AlarmWeeksOfMonth");				
						// A "0" marks a week of the month in which the alarm must not ring
						if (myselectedWeeks != null && myselectedWeeks.contains("0")) {
							String[] MyselectedWeeksAll = myselectedWeeks.split("-");
							String[] alarmWeeksOFMonth = context.getResources().getStringArray(R.array.AlarmWeeksOFMonth);
							String DateRange ,MinLimiteDay,MaxLimiteDay;
							int curDayOFMonth = calendar.get(Calendar.DAY_OF_MONTH);
							int MinLimiteDayNum,MaxLimiteDayNum;
							// Position l in the selected-weeks list indexes the AlarmWeeksOFMonth
							// resource array, so both must list weeks in the same order. The first
							// two and last two characters of that entry are read as day numbers:
							// for an entry starting "08" and ending "14", days 8 to 14 of the
							// month block the alarm.
							for (int l = 0; l < MyselectedWeeksAll.length; l++) {
								if (Integer.valueOf(MyselectedWeeksAll[l]) == 0) {
									DateRange = alarmWeeksOFMonth[l];
									MinLimiteDay = DateRange.substring(0, 2);
									MaxLimiteDay = DateRange.substring(DateRange.length() - 2);
									MinLimiteDayNum = Integer.valueOf(MinLimiteDay);
									MaxLimiteDayNum = Integer.valueOf(MaxLimiteDay);
									if ((curDayOFMonth >= MinLimiteDayNum) && (curDayOFMonth <= MaxLimiteDayNum)) {
										CanSetAlarm = 0;
										break;
									}
								}
							}
						}
						if (CanSetAlarm == 1) {
							// The skip time is compared at minute precision, because the seconds
							// and milliseconds of the current time are zeroed first.
							long skipedTimeMillis = MySharedPreferences.readLong(context, "SkipedTimeMillis", 0);
							if (skipedTimeMillis >0) {
								Calendar TestCalendarSkip = Calendar.getInstance();
								TestCalendarSkip.set(Calendar.SECOND, 0);
								TestCalendarSkip.set(Calendar.MILLISECOND, 0);
								long selectedCurTime = TestCalendarSkip.getTimeInMillis();
								// Any skip time at or after the current minute blocks this fire.
								// Example: a fire at 07:00:25 gives 07:00:00.000; a stored 07:00
								// skip blocks it and is cleared to 0, while a stored 07:05 skip
								// blocks it and is kept.
								if (skipedTimeMillis >= selectedCurTime) {
									CanSetAlarm = 0;
									if (skipedTimeMillis == selectedCurTime) {
										skipedTimeMillis = 0;
										MySharedPreferences.writeLong(context, "SkipedTimeMillis", skipedTimeMillis);
									}
								}
							}
						}
					}
				}
			} 
			else {
				// A one-shot alarm may always ring from here, and MustUpdateAlarm tells
				// updateNextAlarm to mark its row as fired; in vacation mode the alarm is switched
				// off in the database and list instead.
				MustUpdateAlarm = 1;
				CanSetAlarm = 1;
				if (vacState) {
					AlarmDesactivated(context, AlarmID);
				}
			}
			String AlarmLabel = getIntentStr(AlarmBundle, IsLollipop, "AlarmLabel");
			// Runs in vacation mode too, so next-alarm handling follows any fire that passed the
			// checks.
			if(CanSetAlarm ==1 )updateNextAlarm(context,MustUpdateAlarm,AlarmID,vacState);
			if ((CanSetAlarm == 1) && !vacState) {
			    // Open system dialogs are closed before the alarm screen appears.
			    Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			    context.sendBroadcast(closeDialogs);
				CanSetAlarm = 0;
				// Each setting is copied from the incoming extras into the AlarmDisplay intent;
				// absent integers arrive as 0 and absent strings as null.
				int AlarmType = getIntentInt(AlarmBundle, IsLollipop, "AlarmType");
				int AlarmDuration = getIntentInt(AlarmBundle, IsLollipop, "AlarmDuration");
				int AlarmStopMode = getIntentInt(AlarmBundle, IsLollipop, "AlarmStopMode");
				int AlarmCalcDifficulty = getIntentInt(AlarmBundle, IsLollipop, "AlarmCalcDifficulty");
				
				String AlarmSoundPath = getIntentStr(AlarmBundle, IsLollipop, "AlarmSoundPath");
				Uri alarmRingtone = null;
				if (AlarmSoundPath != null) {
					alarmRingtone = Uri.parse(AlarmSoundPath);
				} 
				
				int AlarmVolume = getIntentInt(AlarmBundle, IsLollipop, "AlarmVolume");
				int AlarmPrgressVolCheck = getIntentInt(AlarmBundle, IsLollipop, "AlarmPrgressVolCheck");
				
				int AlarmVibrateCheck = getIntentInt(AlarmBundle, IsLollipop, "AlarmVibrateCheck");
				int AlarmVibDuration = getIntentInt(AlarmBundle, IsLollipop, "AlarmVibDuration");
				int AlarmRepteatNumb = getIntentInt(AlarmBundle, IsLollipop, "AlarmRepteatNumb");
				int AlarmSnoozeTime = getIntentInt(AlarmBundle, IsLollipop, "AlarmSnoozeTime");
				
				AlarmManager MyalarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent MylaunchAlarm = new Intent(context, AlarmDisplay.class);
				String alarmRing = null;
				if (alarmRingtone != null) {
					alarmRing = alarmRingtone.toString();
				}
				
				MylaunchAlarm.putExtra("AlarmID", AlarmID);
				MylaunchAlarm.putExtra("MustUpdateAlarm", MustUpdateAlarm);
				MylaunchAlarm.putExtra("AlarmLabel", AlarmLabel);
				MylaunchAlarm.putExtra("AlarmType", AlarmType);
				MylaunchAlarm.putExtra("AlarmDuration", AlarmDuration);
				MylaunchAlarm.putExtra("AlarmStopMode", AlarmStopMode);
				MylaunchAlarm.putExtra("AlarmCalcDifficulty", AlarmCalcDifficulty);
				MylaunchAlarm.putExtra("AlarmModePosition", AlarmModePosition);
				MylaunchAlarm.putExtra("alarmRingtone", alarmRing);
				MylaunchAlarm.putExtra("AlarmSoundPath", AlarmSoundPath);
				MylaunchAlarm.putExtra("AlarmRepteatNumb", AlarmRepteatNumb);
				// A repeat count of 0 is sent as -1, overwriting the value put just above.
				if(AlarmRepteatNumb == 0)MylaunchAlarm.putExtra("AlarmRepteatNumb", -1);
				MylaunchAlarm.putExtra("AlarmSnoozeTime", AlarmSnoozeTime);
				MylaunchAlarm.putExtra("AlarmVolume", AlarmVolume);
				MylaunchAlarm.putExtra("AlarmPrgressVolCheck", AlarmPrgressVolCheck);
				MylaunchAlarm.putExtra("AlarmVibrateCheck", AlarmVibrateCheck);
				MylaunchAlarm.putExtra("AlarmVibDuration", AlarmVibDuration);
				MylaunchAlarm.putExtra("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
				MylaunchAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The request code is the alarm ID and FLAG_UPDATE_CURRENT is set, so a new fire
				// of the same alarm replaces the extras of its existing PendingIntent instead of
				// adding a second one.
				PendingIntent displayIntentAlarm = PendingIntent.getActivity(context, AlarmID, MylaunchAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
				// The display is scheduled for the current time, so AlarmManager starts
				// AlarmDisplay at once while the wake lock remains held.
				SetMyAlarm(MyalarmManager, System.currentTimeMillis(), displayIntentAlarm);	
				KeepWakeLock = 1;
			}
			// The lock is released only if no step handed it on; KeepWakeLock is then reset for
			// the next broadcast.
			if(KeepWakeLock == 0)AlarmWakeLock.releaseCpuLock();
			KeepWakeLock = 0;
		}
	}

	/**
	 * Marks a fired one-shot alarm as state 2 unless in vacation mode. If AlarmsActivity is running
	 * it is brought to the front; otherwise NextAlarmService is started with the wake lock kept.
	 * Any exception falls back to the service.
	 */
	private void updateNextAlarm(Context context , int MustUpdateAlarm, int AlarmID , boolean vacation) {
		try{
			// Only the one-shot path passes MustUpdateAlarm as 1, so repeating alarms keep their
			// stored state.
			if ((MustUpdateAlarm == 1)&& !vacation) {
				ChangeAlarmState(context, AlarmID);
			}	
            // Static flag on AlarmsActivity, set on every call before the activity or the service
            // is started.
            AlarmsActivity.AlarmActivityData.NextAlarmUpdate = 1;
			if(AlarmsActivity.AlarmActivityData.ActivityRunning == 1){			
			   Intent intent = new Intent(context, AlarmsActivity.class);
			   // SINGLE_TOP with CLEAR_TOP reuses the running AlarmsActivity instance instead of
			   // stacking a new one.
			   intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   context.startActivity(intent);
			}
			else{
				KeepWakeLock = 1;
				NextAlarmService(context, AlarmID);
			}
		}catch(Exception ex){
			KeepWakeLock = 1;
			NextAlarmService(context, AlarmID);
		}
		
	}
	
	/**
	 * Writes AlarmState 2 for the given Aid in the Alarms table; any database error is swallowed,
	 * so the state stays as it was and the alarm still rings.
	 */
	private void ChangeAlarmState(Context context, int Aid) {
		try {
			DatabaseHelper dbCon = new DatabaseHelper(context);
			SQLiteDatabase db = dbCon.getWritableDatabase();
			String columnAid = "Aid";
			String columnState = "AlarmState";
			ContentValues updateAlarmState = new ContentValues();
							
			updateAlarmState.put(columnState, 2);
			
			db.update("Alarms", updateAlarmState, columnAid + "=?", new String[] { String.valueOf(Aid) });
		
			dbCon.close();
		} catch (Exception ex) {
		}

	}
	
	/**
	 * Starts NextAlarmService for the alarm; callers set KeepWakeLock first so onReceive leaves
	 * the CPU wake lock held.
	 */
	private void NextAlarmService(Context context, int Aid) {
		Intent serviceLauncher = new Intent(context, NextAlarmService.class);
		serviceLauncher.putExtra("AlarmID", Aid);
		context.startService(serviceLauncher);
	}

	/**
	 * Sets AlarmState to "0" for this alarm and mirrors the row into the AlarmsActivity list. It
	 * then lowers NbActivatedAlarms, never below 0. When the count reaches 0, it broadcasts that
	 * no alarm is set and clears the skip time. AlarmDisplay calls it too.
	 */
	void AlarmDesactivated(Context context, int AlarmID) {
		String AlarmId = String.valueOf(AlarmID);
		String AlarmDesactivate = String.valueOf(0);
		DatabaseHelper dbCon = new DatabaseHelper(context);
		String[] colonnesARecuper = { "Aid", "AlarmLabel", "AlarmHour", 
				"AlarmMinute", "AtTimeOrInTime", "AlarmDays", "AlarmType"
				, "AlarmVibrateCheck", "AlarmMode" , };
		// Rows are ordered by AtTimeOrInTime, then hour and minute; the "0+" prefix makes SQLite
		// compare them as numbers, so "9" sorts before "10". This order must match
		// AlarmsActivity.AlarmsArrayList, since cursor position i is written to list index i.
		Cursor Alarmscurs = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null, null,
				"AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
		try {
			boolean newId;
			int CurNumb = Alarmscurs.getCount();
			String AlarmInTime, AlarmDays, AlarmLabel, AlarmHour, AlarmMinute, AtTimeOrInTime, AlarmType, AlarmVibrateCheck, AlarmMode;
			String AlarmInTimeTxt, AlarmTime;
			String [] AlarmDaysAl ;
			int AlarmVibrateCheckNum ,AlarmTypeNum,  AtTimeOrInTimeNb, AlarmModePosition;
			HashMap<String, Object> temp = new HashMap<String, Object>();
			AlarmInTimeTxt = context.getString(R.string.AlarmInTime);
			if (Alarmscurs != null) {
				ContentValues updateAlarmState = new ContentValues();
				updateAlarmState.put("AlarmState", AlarmDesactivate);
				// The state update runs even if the Aid is not in the cursor; only the list update
				// and the counter below need the matching row.
				dbCon.getWritableDatabase().update("Alarms", updateAlarmState, "Aid=?", new String[] { AlarmId });
					for (int i = 0; i < CurNumb; i++) {
						Alarmscurs.moveToPosition(i);
						newId = Alarmscurs.getInt(0) == AlarmID;
						if (newId) {
							AtTimeOrInTime = Alarmscurs.getString(4);
							
							AlarmInTime = "";
							AlarmDays = Alarmscurs.getString(5);					
							AtTimeOrInTimeNb = Integer.valueOf(AtTimeOrInTime);
							// A value of 1 marks an in-time alarm, which shows the AlarmInTime
							// text and no days.
							if (AtTimeOrInTimeNb == 1) {
								AlarmInTime = AlarmInTimeTxt;
								AlarmDays = "";
							}
							AlarmLabel = Alarmscurs.getString(1);
							AlarmHour = Alarmscurs.getString(2);
							AlarmMinute = Alarmscurs.getString(3);
							AlarmType = Alarmscurs.getString(6);
							AlarmVibrateCheck = Alarmscurs.getString(7);
							
							AlarmMode = Alarmscurs.getString(8);
							AlarmTypeNum = Integer.valueOf(AlarmType);
							AlarmVibrateCheckNum = Integer.valueOf(AlarmVibrateCheck);
							AlarmModePosition = Integer.valueOf(AlarmMode);
							AlarmTime = AlarmHour + ":" + AlarmMinute;
							temp.put("AlarmTime", AlarmTime);
							try {
								// A days string with exactly two "-" parts is shown as its second
								// part, so "a-b" becomes "b"; a null days value throws here and is
								// caught, leaving it null.
								AlarmDaysAl = AlarmDays.split("-");
								if (AlarmDaysAl.length == 2) {
									AlarmDays = AlarmDaysAl[1];
								}
							} catch (Exception e) {
							}
							temp.put("AlarmInfo", AlarmDays);
							temp.put("AlarmInTime", AlarmInTime);
							temp.put("AlarmLabel", AlarmLabel);
							temp.put("AlarmActivate", R.drawable.btn_alarm_off);
							temp.put("AlarmTypeNum", AlarmTypeNum);
							temp.put("VibrateNum", AlarmVibrateCheckNum);
							temp.put("AlarmModeNum", AlarmModePosition);
							// The list update is skipped when the list is absent or has no index
							// i; any error there is ignored, so the counter below is still
							// updated.
							try{if(AlarmsActivity.AlarmsArrayList != null && i >= 0 && i < AlarmsActivity.AlarmsArrayList.size()){
								AlarmsActivity.AlarmsArrayList.set(i, temp);
								AlarmsActivity.AlarmsAdapter.notifyDataSetChanged();		
							}}catch(Exception ex){}
							// Counter example: 1 active alarm becomes 0, which sends the no-alarm
							// broadcast and clears the skip time; a stored 0 would give -1 and is
							// clamped to 0.
							int nbActivatedAlarms = MySharedPreferences.readInteger(context, "NbActivatedAlarms", 0) - 1;						
							if(nbActivatedAlarms <=0){
								nbActivatedAlarms = 0;
								setStatusBarIcon(context);
								MySharedPreferences.writeLong(context, "SkipedTimeMillis", 0);
							}
							MySharedPreferences.writeInteger(context, "NbActivatedAlarms", nbActivatedAlarms);
							break;
						}
					}
			}
		} finally {
			if (dbCon != null) {
				dbCon.close();
			}
			if (Alarmscurs != null) {
				Alarmscurs.close();
			}
		}
	}

	/**
	 * Broadcasts the system ALARM_CHANGED action with alarmSet false, meaning no alarm remains
	 * set.
	 */
	private void setStatusBarIcon(Context context) {
			Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
			alarmChanged.putExtra("alarmSet", false);
			// A pending, undelivered copy of this broadcast is replaced rather than queued again.
			alarmChanged.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
			context.sendBroadcast(alarmChanged);
			
	}

	
	/**
	 * Picks the exact-alarm call by API level: setAlarmClock from Lollipop, with the same
	 * PendingIntent as its show intent; setExact from KitKat, where plain set became inexact; and
	 * set on older versions, where it is already exact. Each wakes the device at the given
	 * wall-clock time.
	 */
	void SetMyAlarm(AlarmManager alarmManagerAlarm, long alarmTimeMillis, PendingIntent IntentAddAlarm){

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			    AlarmClockInfo alarmClockInfo = new AlarmClockInfo(alarmTimeMillis, IntentAddAlarm);
				alarmManagerAlarm.setAlarmClock(alarmClockInfo, IntentAddAlarm);
		} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {	
			alarmManagerAlarm.setExact(AlarmManager.RTC_WAKEUP, alarmTimeMillis, IntentAddAlarm);
		}
		else{
			     alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP,alarmTimeMillis, IntentAddAlarm);
		}
	}

	
	private boolean IsLOLLIPOP() {
		return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
	}

	
	/**
	 * Both branches call the same getInt; the BaseBundle cast is made only from Lollipop, where
	 * Bundle extends BaseBundle. An absent key yields 0.
	 */
	private int getIntentInt(Bundle AlarmBundle, boolean IsLoolipp, String StrKey) {
		return IsLoolipp ? ((BaseBundle) AlarmBundle).getInt(StrKey) : AlarmBundle.getInt(StrKey);
	}

	
	/**
	 * Returns null for an absent key, and also when the lookup throws, for example on a null
	 * bundle.
	 */
	private String getIntentStr(Bundle AlarmBundle, boolean IsLoolipp, String StrKey) {
		String s = null;
		try {
			s = IsLoolipp ? ((BaseBundle) AlarmBundle).getString(StrKey) : AlarmBundle.getString(StrKey);
		} catch (Exception ex) {
		}
		return s;
	}

}
