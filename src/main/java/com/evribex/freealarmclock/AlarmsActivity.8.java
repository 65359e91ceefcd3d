package com.evribex.freealarmclock;
import android.app.Activity;
import com.google.ads.AdListener;
import java.util.ArrayList;
import java.util.HashMap;

public class AlarmsActivity  extends Activity  implements AdListener {
	// vars
	public static CustomAdapter AlarmsAdapter;
	public static ArrayList<HashMap<String, Object>> AlarmsArrayList;
	static boolean[] AlarmsCheckBoxState;
	

	/**
	 * Inserts three default alarms into the database and the list, all off: 07:00 on the first
	 * five days, 09:00 with no days, and 10:30 on the last two days.
	 */
	public void AddTwoAlarms () {
		int Aid = Alarm.Aid;
		String AlarmHour = "07", AlarmMinute = "00", AlarmType = String.valueOf(0);
		String[] StringName = getResources().getStringArray(R.array.DaysOFWeekShort);
		// The first day name in the joined list drops its first two characters
	 	String AlarmDays = StringName[0].substring(2) + StringName[1] + StringName[2] + StringName[3] + StringName[4];
		// The dash-separated day numbers must name the same days, in the same order, as the names
		// joined into AlarmDays.
		String AlarmDaysNum = "2-3-4-5-6", AlarmState = String.valueOf(0), 
				AlarmPrgressVolCheck = String.valueOf(1), AlarmDuration = String.valueOf(300), AlarmRepteatNumb = String.valueOf(0), 
				AlarmSnoozeTime = String.valueOf(3), AlarmStopMode  = String.valueOf(0),
							AlarmVibrateCheck  = String.valueOf(0), AlarmVibDuration  = String.valueOf(1),
							AtTimeOrInTime = String.valueOf(0), AlarmCalcDifficulty = String.valueOf(0);
		String AlarmVolume = "100";
		
	//First Alarm
		
		String AlarmLabel = getString(R.string.EveryWorkDay, this);
		Alarm MyAlarm = new Alarm(Aid, AlarmLabel, AlarmHour, AlarmMinute, AlarmType, AlarmDays, AlarmDaysNum, AlarmState,  AlarmVolume, 
								  AlarmPrgressVolCheck, AlarmDuration, AlarmRepteatNumb , AlarmSnoozeTime, AlarmStopMode,
								  null, null, AlarmVibrateCheck, AlarmVibDuration, AtTimeOrInTime, AlarmCalcDifficulty);
		
		DatabaseHelper dbCon = new DatabaseHelper(this);
		dbCon.addAlarm(MyAlarm);
		
		// Add to List
		AddAlarmToList(Aid, AlarmHour, AlarmMinute, AlarmLabel, AlarmDays);
	
	// Second Alarm
		
		Aid = Alarm.Aid;
		// With no days and null day numbers, this alarm does not repeat.
		AlarmDays = ""; AlarmDaysNum = null; 
		AlarmHour = "09"; AlarmMinute = "00"; AlarmLabel = "";
		MyAlarm = new Alarm(Aid, AlarmLabel, AlarmHour, AlarmMinute, AlarmType, AlarmDays, AlarmDaysNum, AlarmState, AlarmVolume, 
							AlarmPrgressVolCheck, AlarmDuration, AlarmRepteatNumb, AlarmSnoozeTime, AlarmStopMode,
							null, null, AlarmVibrateCheck, AlarmVibDuration, AtTimeOrInTime, AlarmCalcDifficulty);

		// Inserting Row
		dbCon.addAlarm(MyAlarm);
		dbCon.close();
		
		// Add to List
		AddAlarmToList(Aid, AlarmHour, AlarmMinute, AlarmLabel, AlarmDays);
		
	// Third Alarm
		
		Aid = Alarm.Aid;
		AlarmDays = StringName[5].substring(2) + StringName[6];
		AlarmDaysNum = "7-1"; 
		AlarmHour = "10"; AlarmMinute = "30"; AlarmLabel = getString(R.string.EveryWeekEnd, this);
		MyAlarm = new Alarm(Aid, AlarmLabel, AlarmHour, AlarmMinute, AlarmType, AlarmDays, AlarmDaysNum, AlarmState, 
				  			AlarmVolume, AlarmPrgressVolCheck, AlarmDuration, AlarmRepteatNumb, AlarmSnoozeTime, AlarmStopMode,
				  			null, null, AlarmVibrateCheck, AlarmVibDuration, AtTimeOrInTime, AlarmCalcDifficulty);
	
		// Inserting Row
		dbCon.addAlarm(MyAlarm);
		
		// Add to List
		AddAlarmToList(Aid, AlarmHour, AlarmMinute, AlarmLabel, AlarmDays);
	}
	
	/**
	 * AlarmsArrayList and AlarmsAdapter must already be set, or this throws a
	 * NullPointerException.
	 */
	public void AddAlarmToList (int myAlarmID, String AlarmHour, String AlarmMinute, String AlarmLabel, String AlarmDays) {
		HashMap<String, Object> tempAddAlarm = new HashMap<String, Object>();
		// Hour and minute come zero-padded, so "07" and "00" give "07:00".
		String AlarmTime = AlarmHour + ":" + AlarmMinute;
		tempAddAlarm.put("AlarmTime", AlarmTime); 
		tempAddAlarm.put("AlarmInfo", AlarmDays); 
		tempAddAlarm.put("AlarmInTime", ""); 
		tempAddAlarm.put("AlarmLabel", AlarmLabel);
		// The off icon matches the AlarmState of "0" used for every default alarm.
		tempAddAlarm.put("AlarmActivate", R.drawable.btn_alarm_off);
		// Add to List
		AlarmsArrayList.add(tempAddAlarm);
		
		// Update the boolean array
		AlarmsCheckBoxState = new boolean[AlarmsArrayList.size()];
		AlarmsAdapter.notifyDataSetChanged();
	}

}
