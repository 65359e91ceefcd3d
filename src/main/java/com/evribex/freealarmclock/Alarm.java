/*
 * Holds one alarm's settings as a value object that other code in the package builds once and then
 * only reads. Nineteen settings are kept as text and one, the mode, as an int. The constructor
 * copies each argument straight into a final field, and each getter hands that field back
 * unchanged.
 */
package com.evribex.freealarmclock;

public class Alarm {

	/**
	 * Hour, minute, volume, durations and the other settings stay text exactly as passed; nothing
	 * here parses them, so callers convert them and must deal with null or non-numeric values
	 * themselves.
	 */
	private final String AlarmLabel,AlarmHour,AlarmMinute,AlarmType, AlarmDays,AlarmDaysNum,AlarmState,AlarmVolume,AlarmPrgressVolCheck,AlarmDuration,AlarmRepteatNumb,AlarmSnoozeTime,AlarmStopMode,AlarmSoundPath,AlarmSoundName,AlarmVibrateCheck,AlarmVibDuration,AtTimeOrInTime,AlarmCalcDifficulty;
	private final int AlarmMode;

	/**
	 * All nineteen string parameters share one type, so passing two in the wrong order still
	 * compiles and silently mixes settings; the order must match the field list. Null is accepted
	 * for any string.
	 */
	Alarm(String AlarmLabel,String AlarmHour,String AlarmMinute,String AlarmType,String AlarmDays,String AlarmDaysNum,String AlarmState,String AlarmVolume,String AlarmPrgressVolCheck,String AlarmDuration,String AlarmRepteatNumb,String AlarmSnoozeTime,String AlarmStopMode,String AlarmSoundPath,String AlarmSoundName,String AlarmVibrateCheck,String AlarmVibDuration,String AtTimeOrInTime,String AlarmCalcDifficulty,int AlarmMode) {
		this.AlarmLabel = AlarmLabel;
		this.AlarmHour = AlarmHour;
		this.AlarmMinute = AlarmMinute;
		this.AlarmType = AlarmType;
		this.AlarmDays = AlarmDays;
		this.AlarmDaysNum = AlarmDaysNum;
		this.AlarmState = AlarmState;  
		this.AlarmVolume = AlarmVolume;  	
		this.AlarmPrgressVolCheck = AlarmPrgressVolCheck;
		this.AlarmDuration = AlarmDuration; 
		this.AlarmRepteatNumb = AlarmRepteatNumb;
		this.AlarmSnoozeTime = AlarmSnoozeTime;
		this.AlarmStopMode = AlarmStopMode;
		this.AlarmSoundPath = AlarmSoundPath; 
		this.AlarmSoundName = AlarmSoundName; 
		this.AlarmVibrateCheck = AlarmVibrateCheck;
		this.AlarmVibDuration = AlarmVibDuration;
		this.AtTimeOrInTime = AtTimeOrInTime;
		this.AlarmCalcDifficulty = AlarmCalcDifficulty;
		this.AlarmMode = AlarmMode;
	}

	/**
	 * Getters have package access, so only code in this package can read an alarm.
	 */
	String getAlarmLabel() { return AlarmLabel; }

	String getAlarmHour() { return AlarmHour; }

	String getAlarmMinute() { return AlarmMinute; }
	
	String getAlarmType() { return AlarmType; }

	String getAlarmDays() { return AlarmDays; }
	
	String getAlarmDaysNum() { return AlarmDaysNum; }
	
	String getAlarmState() { return AlarmState; }
	
	String getAlarmVolume() { return AlarmVolume; }
	
	String getAlarmPrgressVolCheck() { return AlarmPrgressVolCheck; }
	
	String getAlarmDuration() { return AlarmDuration; }  
	
	String getAlarmStopMode() { return AlarmStopMode; } 

	String getAlarmSnoozeTime() { return AlarmSnoozeTime; } 
	
	String getAlarmRepteatNumb() { return AlarmRepteatNumb; } 
	
	String getAlarmSoundPath() { return AlarmSoundPath; }

	String getAlarmSoundName() { return AlarmSoundName; }
	
	String getAlarmVibrateCheck() { return AlarmVibrateCheck; }

	String getAlarmVibDuration() { return AlarmVibDuration; }

	String getAtTimeOrInTime() { return AtTimeOrInTime; }

	String getAlarmCalcDifficulty() { return AlarmCalcDifficulty; }
	
	/**
	 * Unlike the text settings, the mode is a primitive, so it can never be null.
	 */
	int getAlarmMode() { return AlarmMode; }
}
