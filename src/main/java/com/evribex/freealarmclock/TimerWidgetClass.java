/*
 * Holds one timer's settings together with a widget colour and TimerWidgetAppID, as an immutable
 * value. Every field is final and there are no setters, so an instance never changes after
 * construction. Other code that needs changed settings builds a new instance.
 */
package com.evribex.freealarmclock;

class TimerWidgetClass {
	//private fields for values
	private final String TimerTitle;
	private final int TimerRun;
	private final String TimerTime;
	private final String TimerRingName;
	private final String TimerRingPath;
	private final int TimerRingDuration;
	private final int TimerVibrDuration;
	private final int TimerRingVolume;
	private final int TimerSoundCheck;
	private final int TimerVibrateCheck;
	private final int TimerNotifCheck;
	private final int TimerRestartCheck;
	private final int TimerRepeatNum;
	/**
	 * Stored as a plain int, with no conversion or range check in this class.
	 */
	private final int TimerWidgetColor;
	private final int TimerWidgetAppID;
	
	//constructor for setting values
	TimerWidgetClass(String Title, int Run, String Time, String RingName, String RingPath, int RingDuration, int VibrDuration, int RingVolume, int SoundCheck, int VibrateCheck, int NotifCheck, int RestartCheck, int RepeatNum, int WidgetColor, int WidgetAppID){
		// Arguments are stored as given, with no validation, so nulls and any int values pass
		// through unchanged.
		TimerTitle = Title;
		TimerRun = Run;
		TimerTime = Time;
		TimerRingName = RingName;
		TimerRingPath = RingPath;
		TimerRingDuration = RingDuration;
		TimerVibrDuration = VibrDuration;
		TimerRingVolume = RingVolume;
		TimerSoundCheck = SoundCheck;
		TimerVibrateCheck = VibrateCheck;
		TimerNotifCheck = NotifCheck;
		TimerRestartCheck = RestartCheck;
		TimerRepeatNum = RepeatNum;
		TimerWidgetColor = WidgetColor;
		TimerWidgetAppID = WidgetAppID;
		
	}	

	String getTimerTitle() {
		return this.TimerTitle;
	}
	int getTimerRun() {
		return this.TimerRun;
	}	

	String getTimerTime() {
		return this.TimerTime;
	}

	String getTimerRingName() {
		return this.TimerRingName;
	}
	String getTimerRingPath() {
		return this.TimerRingPath;
	}
	int getTimerRingDuration() {
		return this.TimerRingDuration;
	}
	int getTimerVibrDuration() {
		return this.TimerVibrDuration;
	}
	int getTimerRingVolume() {
		return this.TimerRingVolume;
	}
	int getTimerSoundCheck() {
		return this.TimerSoundCheck;
	}
	int getTimerVibrateCheck() {
		return this.TimerVibrateCheck;
	}
	int getTimerNotifCheck() {
		return this.TimerNotifCheck;
	}
	int getTimerRestartCheck() {
		return this.TimerRestartCheck;
	}
	int getTimerRepeatNum() {
		return this.TimerRepeatNum;
	}
	int getTimerWidgetColor() {
		return this.TimerWidgetColor;
	}
	int getTimerWidgetAppID() {
		// Returns TimerWidgetAppID exactly as passed to the constructor.
		return this.TimerWidgetAppID;
	}
}
