package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import com.google.ads.AdListener;

/**
 * Activity that works on rows of the Alarms table. Every method takes a list position, which
 * indexes rows in the order given by the shared ORDER BY clause.
 */
public class AlarmsActivity extends Activity implements AdListener {
	
	/**
	 * Used both as the AlarmID extra and as the PendingIntent request code. With
	 * FLAG_UPDATE_CURRENT, a new test replaces the extras of a test still pending.
	 */
	int TestID=99989;
	Cursor Alarmscurs;
	String AlarmTimeStr, AMorPMStr, mPmString, mAmString;
	
	

	
	/** FUNCTION USED TO TEST ALARMS **/
    public void TestAlarm(int position) {
    	
    	/** GETTING THE CURRENT ALARM INFORMATIONS**/
    	DatabaseHelper dbCon= new DatabaseHelper(this);
        // The column order here fixes the indexes read below, from 0 for Aid to 19 for
        // AlarmCalcDifficulty. Reordering this array means renumbering every getString call.
        String[] colonnesARecuper = new String[]{"Aid", "AlarmLabel","AlarmHour","AlarmMinute","AtTimeOrInTime","AlarmDays","AlarmState",
        		"AlarmType", "AlarmDaysNum", "AlarmVolume", "AlarmPrgressVolCheck", "AlarmDuration","AlarmRepteatNumb",
        		"AlarmSnoozeTime", "AlarmStopMode", "AlarmSoundPath", "AlarmSoundName","AlarmVibrateCheck","AlarmVibDuration",
        		"AlarmCalcDifficulty"};
        // The 0+ forces a numeric sort on the hour and minute, so 9 sorts before 10. All four
        // methods must use this same ordering, or a position points at a different row.
        Alarmscurs = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
        
        startManagingCursor(Alarmscurs);
        // The position must be below the row count. Otherwise the cursor reads that follow throw.
        Alarmscurs.moveToPosition(position);
        String AlarmLabel=Alarmscurs.getString(1);
        String AtTimeOrInTime=Alarmscurs.getString(4);
        
        // Integer.valueOf throws NumberFormatException when a column is null or not numeric. The
        // same holds for every conversion below.
        int AtTimeOrInTimeNum=Integer.valueOf(AtTimeOrInTime);
        String AlarmType=Alarmscurs.getString(7);
        String AlarmDaysNum=Alarmscurs.getString(8);
        String AlarmVolume=Alarmscurs.getString(9);
        String AlarmPrgressVolCheck=Alarmscurs.getString(10);
        String AlarmDuration=Alarmscurs.getString(11);
        String AlarmRepteatNumb=Alarmscurs.getString(12);
        String AlarmSnoozeTime=Alarmscurs.getString(13);
        String AlarmStopMode=Alarmscurs.getString(14);
        String AlarmSoundPath=Alarmscurs.getString(15);
        
        String AlarmVibrateCheck=Alarmscurs.getString(17);
        String AlarmVibDuration=Alarmscurs.getString(18);
        String AlarmCalcDifficulty=Alarmscurs.getString(19);
        
        dbCon.close();
        
        Uri alarmRingtone= null;
        
        if(AlarmSoundPath!=null){
        	alarmRingtone=Uri.parse(AlarmSoundPath);
        }
        
        String alarmRing=null;
        
        // alarmRing stays null when no sound path is stored.
        if(alarmRingtone!=null){
        	alarmRing=alarmRingtone.toString();
        }
        
        int AlarmTypeNum=Integer.valueOf(AlarmType);
        int AlarmVibrateCheckNum=Integer.valueOf(AlarmVibrateCheck);
        int AlarmVibDurationNum=Integer.valueOf(AlarmVibDuration);
        int AlarmVolumeNum=Integer.valueOf(AlarmVolume);
        int AlarmPrgressVolCheckNum=Integer.valueOf(AlarmPrgressVolCheck);
        int AlarmDurationNum=Integer.valueOf(AlarmDuration);
        int AlarmSnoozeTimeNum=Integer.valueOf(AlarmSnoozeTime);
        int AlarmRepteatNumbNum=Integer.valueOf(AlarmRepteatNumb);
        int AlarmStopModeNum=Integer.valueOf(AlarmStopMode);
        // Only the first character is the difficulty digit. For example, "3" or "3" followed by
        // more text both give 3.
        int AlarmCalcDifficultyNum=Integer.valueOf(AlarmCalcDifficulty.substring(0, 1));
        
        
        Intent StartNewAlarm=new Intent(AlarmsActivity.this,AlarmDisplay.class);
        
        /** PASSING THE CURRENT ALARM INFORMATIONS TO THE NEW ALARM**/
        StartNewAlarm.putExtra("AlarmID", TestID);
        StartNewAlarm.putExtra("AlarmTest", "Testing");
        StartNewAlarm.putExtra("AlarmLabel", AlarmLabel);
        StartNewAlarm.putExtra("AlarmType", AlarmTypeNum);
        StartNewAlarm.putExtra("AlarmDaysNum", AlarmDaysNum);
        StartNewAlarm.putExtra("AlarmVolume", AlarmVolumeNum);
        StartNewAlarm.putExtra("AlarmPrgressVolCheck", AlarmPrgressVolCheckNum);
        StartNewAlarm.putExtra("AlarmDuration", AlarmDurationNum);
        
        // A stored repeat count of 0 is sent as -1.
        if(AlarmRepteatNumbNum==0){
        	StartNewAlarm.putExtra("AlarmRepteatNumb", -1);
        }else{
        	StartNewAlarm.putExtra("AlarmRepteatNumb", AlarmRepteatNumbNum);
        }
        StartNewAlarm.putExtra("AlarmSnoozeTime", AlarmSnoozeTimeNum);
        StartNewAlarm.putExtra("AlarmStopMode", AlarmStopModeNum);
        
        StartNewAlarm.putExtra("AlarmSoundPath", AlarmSoundPath);
        StartNewAlarm.putExtra("AlarmVibrateCheck", AlarmVibrateCheckNum);
        StartNewAlarm.putExtra("AlarmVibDuration", AlarmVibDurationNum);
        StartNewAlarm.putExtra("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
        StartNewAlarm.putExtra("AlarmCalcDifficulty", AlarmCalcDifficultyNum);
        StartNewAlarm.putExtra("alarmRingtone", alarmRing);
        
        //SCHEDULING THE ALARMDISPLAY RIGHT NOW
        PendingIntent IntentTestAlarm=PendingIntent.getActivity(getApplicationContext(), TestID, StartNewAlarm, PendingIntent.FLAG_UPDATE_CURRENT);	
        AlarmManager alarmManagerAlarm=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // The trigger time is now, so AlarmDisplay opens at once. RTC_WAKEUP wakes the device if
        // it is asleep.
        alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), IntentTestAlarm);
    }
    
    
    /** FUNCTION USED TO DUPLICATE ALARMS **/
    public void DuplicateAlarm(int position) {
    	
    	/** GETTING THE CURRENT ALARM INFORMATIONS**/
    	DatabaseHelper dbCon= new DatabaseHelper(this);
    	
        // The last entry holds two names joined by a comma, so the query still returns twenty
        // columns. Index 19 stays AlarmCalcDifficulty.
        String[] colonnesARecuper = new String[]{"Aid", "AlarmLabel","AlarmHour","AlarmMinute","AtTimeOrInTime","AlarmDays","AlarmState",
        		"AlarmType", "AlarmDaysNum", "AlarmVolume", "AlarmPrgressVolCheck", "AlarmDuration","AlarmRepteatNumb",
        		"AlarmSnoozeTime", "AlarmStopMode", "AlarmSoundPath", "AlarmSoundName","AlarmVibrateCheck","AlarmVibDuration,AlarmCalcDifficulty"};
        Alarmscurs = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
        
        startManagingCursor(Alarmscurs);

        Alarmscurs.moveToPosition(position);
        String AlarmLabel=Alarmscurs.getString(1);
        String AlarmHour=Alarmscurs.getString(2);
        String AlarmMinute=Alarmscurs.getString(3);
        String AtTimeOrInTime=Alarmscurs.getString(4);
        // Hour, minute, mode and label are the only values handed to ShowSetDialog. The other
        // settings of the row are not read here.
        int AtTimeOrInTimeNum=Integer.valueOf(AtTimeOrInTime);   
        int AlarmHNum=Integer.valueOf(AlarmHour);
        
        int AlarmMinNum=Integer.valueOf(AlarmMinute);
  
        //USING THIS INFORMATIONS I CALL THE SHOWSETDIALOG SO AS TO CREATE A NEW ALARM WITH THE SAME INFORMATIONS
        ShowSetDialog(AlarmHNum, AlarmMinNum, position, AtTimeOrInTimeNum, AlarmLabel);
       
        dbCon.close();
    }

    /** FUNCTION USED TO SHOW AN ALARM TIME**/
    public String getAlarmTime(int position){
    	
    	AlarmTimeStr="";
    	
    	//I RETRIEVE THE CURRENT ALARM INFORMATIONS FROM THE DATABASE
    	DatabaseHelper dbCon= new DatabaseHelper(this);
        
        String[] colonnesARecuper = new String[]{"Aid", "AlarmLabel","AlarmHour","AlarmMinute","AtTimeOrInTime","AlarmDays","AlarmState",
        		"AlarmType", "AlarmDaysNum", "AlarmVolume", "AlarmPrgressVolCheck", "AlarmDuration","AlarmRepteatNumb",
        		"AlarmSnoozeTime", "AlarmStopMode", "AlarmSoundPath", "AlarmSoundName","AlarmVibrateCheck","AlarmVibDuration,AlarmCalcDifficulty"};
        Alarmscurs = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
        
        startManagingCursor(Alarmscurs);
        
        Alarmscurs.moveToPosition(position);
        String AlarmHour=Alarmscurs.getString(2);
        String AlarmMinute=Alarmscurs.getString(3);
        
        int AlarmHNum=Integer.valueOf(AlarmHour);
		// AM is the default. Hours 1 to 11 keep their stored text unchanged, with no zero added.
		AMorPMStr= mAmString;
		
		// Hour 0 shows as 12 AM and 12 shows as 12 PM. Hours 13 to 23 drop by 12 and are padded to
		// two digits, for example 15 becomes "03" PM and 22 becomes "10" PM.
		if(AlarmHNum==0){
			AlarmHour=String.valueOf("12");
		}else
		if(AlarmHNum>=12){
			AMorPMStr= mPmString;
			if(AlarmHNum > 12){
				AlarmHNum = AlarmHNum - 12;
			} 
		
			if(AlarmHNum > 9){
				AlarmHour = String.valueOf(AlarmHNum);
				
			}else{
				AlarmHour =  "0"+String.valueOf(AlarmHNum);
			}

		}
    	
		//RETURN THIS TIME STRING 
		AlarmTimeStr=AlarmHour+":"+AlarmMinute+" "+AMorPMStr;
		
        
        dbCon.close();
        
        return AlarmTimeStr;
    }


/** FUNCTION USED TO MODIFY AN ALARM**/
public void ModifyAlarm(int position) {

	/** GETTING THE CURRENT ALARM INFORMATIONS**/
	DatabaseHelper dbCon= new DatabaseHelper(this);
    String[] colonnesARecuper = new String[]{"Aid", "AlarmLabel","AlarmHour","AlarmMinute","AtTimeOrInTime","AlarmDays","AlarmState",
    		"AlarmType", "AlarmDaysNum", "AlarmVolume", "AlarmPrgressVolCheck", "AlarmDuration","AlarmRepteatNumb",
    		"AlarmSnoozeTime", "AlarmStopMode", "AlarmSoundPath", "AlarmSoundName","AlarmVibrateCheck",
    		"AlarmVibDuration,AlarmCalcDifficulty"};
    // This uses the same ordering as the list, so the position selects the row the user picked.
    Alarmscurs = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
    startManagingCursor(Alarmscurs);
    Alarmscurs.moveToPosition(position);
    // The row id is sent alongside the list position, so the modify screen gets both.
    int AlarmIdUp=Alarmscurs.getInt(0);
    String AlarmLabel=Alarmscurs.getString(1);
    String AlarmHour=Alarmscurs.getString(2);
    String AlarmMinute=Alarmscurs.getString(3);
    String AtTimeOrInTime=Alarmscurs.getString(4);
    int AtTimeOrInTimeNum=Integer.valueOf(AtTimeOrInTime);
    String AlarmDays=Alarmscurs.getString(5);
    String AlarmState=Alarmscurs.getString(6);
    String AlarmType=Alarmscurs.getString(7);
    String AlarmDaysNum=Alarmscurs.getString(8);
    String AlarmVolume=Alarmscurs.getString(9);
    String AlarmPrgressVolCheck=Alarmscurs.getString(10);
    String AlarmDuration=Alarmscurs.getString(11);
    String AlarmRepteatNumb=Alarmscurs.getString(12);
    String AlarmSnoozeTime=Alarmscurs.getString(13);
    String AlarmStopMode=Alarmscurs.getString(14);
    String AlarmSoundPath=Alarmscurs.getString(15);
    String AlarmSoundName=Alarmscurs.getString(16);
    
    String AlarmVibrateCheck=Alarmscurs.getString(17);
    String AlarmVibDuration=Alarmscurs.getString(18);
    String AlarmCalcDifficulty=Alarmscurs.getString(19);
    
    int AlarmStateNum=Integer.valueOf(AlarmState);
    int AlarmTypeNum=Integer.valueOf(AlarmType);
    int AlarmVibrateCheckNum=Integer.valueOf(AlarmVibrateCheck);
    int AlarmPrgressVolCheckNum=Integer.valueOf(AlarmPrgressVolCheck);
    int AlarmDurationNum=Integer.valueOf(AlarmDuration);
    int AlarmRepteatNumbNum=Integer.valueOf(AlarmRepteatNumb);
    int AlarmSnoozeTimeNum=Integer.valueOf(AlarmSnoozeTime);
    int AlarmStopModeNum=Integer.valueOf(AlarmStopMode);
    
    // The first character is the difficulty digit.
    int AlarmCalcDifficultyNum=Integer.valueOf(AlarmCalcDifficulty.substring(0, 1));
    String AlarmWeeks="";
    
    // Everything from index 2 onward is taken as the weeks value, skipping the character at index
    // 1. A two-character value yields an empty string. A one-character value keeps the default "".
    if(AlarmCalcDifficulty.length()>1)
    	AlarmWeeks=AlarmCalcDifficulty.substring(2);
    
    int AlarmVibDurationNum=Integer.valueOf(AlarmVibDuration);

    
    
    // Every value is copied into locals before this call, so closing the helper does not affect
    // the extras built below.
    dbCon.close();

    Intent ModifyAlarmIntent=new Intent(AlarmsActivity.this,AlarmModifyActivity.class);

    /** PASSING THE CURRENT ALARM INFORMATIONS TO THE MODIFY ALARM**/
    ModifyAlarmIntent.putExtra("AlarmId", AlarmIdUp);
    ModifyAlarmIntent.putExtra("ListPosition", position);
    ModifyAlarmIntent.putExtra("AlarmLabel", AlarmLabel);
    ModifyAlarmIntent.putExtra("AlarmHour", AlarmHour);
    ModifyAlarmIntent.putExtra("AlarmMinute", AlarmMinute);
    ModifyAlarmIntent.putExtra("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
    ModifyAlarmIntent.putExtra("AlarmDays", AlarmDays);
    ModifyAlarmIntent.putExtra("AlarmStateNum", AlarmStateNum);
    ModifyAlarmIntent.putExtra("AlarmTypeNum", AlarmTypeNum);
    ModifyAlarmIntent.putExtra("AlarmPrgressVolCheckNum", AlarmPrgressVolCheckNum);
    ModifyAlarmIntent.putExtra("AlarmVibrateCheckNum", AlarmVibrateCheckNum);
    ModifyAlarmIntent.putExtra("AlarmDaysNum", AlarmDaysNum);
    ModifyAlarmIntent.putExtra("AlarmVolume", AlarmVolume);
    ModifyAlarmIntent.putExtra("AlarmDurationNum", AlarmDurationNum);
    ModifyAlarmIntent.putExtra("AlarmRepteatNumbNum", AlarmRepteatNumbNum);
    ModifyAlarmIntent.putExtra("AlarmSnoozeTimeNum", AlarmSnoozeTimeNum);
    ModifyAlarmIntent.putExtra("AlarmStopModeNum", AlarmStopModeNum);
    ModifyAlarmIntent.putExtra("AlarmCalcDifficultyNum", AlarmCalcDifficultyNum);
    ModifyAlarmIntent.putExtra("AlarmSoundPath", AlarmSoundPath);
    ModifyAlarmIntent.putExtra("AlarmSoundName", AlarmSoundName);
    ModifyAlarmIntent.putExtra("AlarmVibDurationNum", AlarmVibDurationNum);
    ModifyAlarmIntent.putExtra("AlarmWeeks", AlarmWeeks);

    
    //CALLING THE ALARMMODIFYACTIVITY
    startActivity(ModifyAlarmIntent);
}



}
