/*
 * Holds one timer's settings: title, run value, time text, ringtone name and path, ring and
 * vibration durations, volume, four check values and a repeat count. Title, time and the four
 * checks can be changed through setters; every other field is final and fixed at construction.
 */
package com.evribex.freealarmclock;

class TimerClass  {
//private fields for values
	private String TimerTitle;
	/**
	 * Only readable. Changing a timer's run value means building a new TimerClass.
	 */
	private final int TimerRun;
	private String TimerTime;
	private final String TimerRingName;
	private final String TimerRingPath;
	private final int TimerRingDuration;
	private final int TimerVibrDuration;
	private final int TimerRingVolume;
	/**
	 * The four checks are plain ints, and their setters accept any value without a range check.
	 */
	private int TimerSoundCheck;
	private int TimerVibrateCheck;
	private int TimerNotifCheck;
	private int TimerRestartCheck;
	private final int TimerRepeatNum;

	//constructor for setting values
	TimerClass(String Title, int Run, String Time, String RingName, String RingPath, int RingDuration, int VibrDuration, int RingVolume, int SoundCheck, int VibrateCheck, int NotifCheck, int RestartCheck, int RepeatNum){
		// Stores every argument exactly as given, with no validation, so null strings stay null.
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
	}	

	// This is the getter function which will get the value
	String getTimerTitle() {
		// Returns the current title, which may differ from the constructor argument after
		// setTimerTitle.
		return this.TimerTitle;
	}
	
	// This is the setter function which will set the value
	void setTimerTitle(String Title) {
		this.TimerTitle = Title;
	}
	void setTimerNotifCheck(int Notifcheck) {
		this.TimerNotifCheck = Notifcheck;
	}
	void setTimerVibrateCheck(int Vibratecheck) {
		this.TimerVibrateCheck = Vibratecheck;
	}	
	void setTimerSoundCheck(int Soundcheck) {
		this.TimerSoundCheck = Soundcheck;
	}	
	void setTimerRestartCheck(int Restartcheck) {
		this.TimerRestartCheck = Restartcheck;
	}	

	int getTimerRun() {
		return this.TimerRun;
	}	

	String getTimerTime() {
		// Returns the current time text as last set, with no parsing or formatting here.
		return this.TimerTime;
	}
	
	// This is the setter function which will set the value
	void setTimerTime(String Time) {
		this.TimerTime = Time;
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
}
