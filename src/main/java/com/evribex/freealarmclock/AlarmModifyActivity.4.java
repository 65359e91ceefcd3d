package com.evribex.freealarmclock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.ads.AdListener;
import com.inmobi.androidsdk.IMAdListener;
import com.millennialmedia.android.RequestListener;
import java.util.ArrayList;

/**
 * Modify Alarm activity class.
 */
public class AlarmModifyActivity extends Activity implements AdListener, IMAdListener, RequestListener {

    String AlarmRinguri = null;
    
    String Year,Month, SelDay, DayOfWeek;
    
    String[] DaysInWeek;
    
    /**
     * Request codes must stay distinct from 648, 398 and 467 so that onActivityResult can tell the
     * results apart.
     */
    int DayOfWeekNum,MonthNum, DateRequestCode = 46197;
    
    Button AddAlarm, CancelAlarm;
    
    LinearLayout AlarmTimeLayout;

    TextView ButtonAmPM, AlarmRingtoneDuration,ButtonHour00,ButtonHour02 ,ButtonHour04, ButtonHour05, ButtonHour06 ,ButtonHour07 ,ButtonHour08, ButtonHour09, ButtonHour15 ,ButtonHour18, ButtonHour20, ButtonHour22, ButtonMinutes00,ButtonMinutes05, ButtonMinutes10, ButtonMinutes15 ,ButtonMinutes20, ButtonMinutes25, ButtonMinutes30, ButtonMinutes35, ButtonMinutes40, ButtonMinutes45 ,ButtonMinutes50, ButtonMinutes55, AlarmRingtoneSelection, AlarmRingStopMode, AlarmRepeatNum, AlarmSnoozeD, AlarmVibrateD, AlarmSelectLabel, AlarmSelectRingVolume, UpdAlarmTimeHour, UpdAlarmTimeMinutes, AlarmSelectRepeatDays, AlarmUpSelectDifficulty, AlarmSelectTest, AlarmDateYear, AlarmDateMonth, AlarmDateDay, AlarmDateDayOfWeek, AlarmAtOrInBtn, AlarmRingtoneType ;
    
    boolean ButtonsBackgroundCheck, PlayMusicDuration, TimeFormat;
    
    String StartAMorPM, mAmString, mPmString ,NoTitle, NotSupported, SpeakWarningShow;
    
    ArrayList<String> ModifSpokenHourList;
    
    int  Set_Alarm_Ringtone = 648;
    int Set_AlarmMusic = 398, Set_Modif_Alarm_Speach = 467; // Request codes
    
    /**
     * This is a class to save alarm data,
     *
     */
    public static class UpdateAlarmData {
        public static String UpAlarmSelectedDaysNum = null;
        public static int UpRingToneTypePosition = 0,UpRingDurationPosition = 4, UpRingRepNbPosition = 0, UpRingSnoozeDuraPosition = 2, UpRingModePosition = 0, UpRingModeCalDiffPosition = 0, UpRingVibrateDuraPosition = 0;
        public static String UpAlarmRingtone = null;
        public static String UpAlarmRingTitle = null;
        public static String UpAlarmVolumeValue = null;
        public static int UpAtTimeOrInTimeNum = 0,UpCheckVol = 0,UpCheckVib = 0;

    }
    
    @SuppressWarnings("deprecation")
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    { super.onActivityResult(requestCode, resultCode, data);
        // Defining the pick ringtone selection result
        if (requestCode == Set_Alarm_Ringtone && resultCode == RESULT_OK) {	
            // A null picked URI leaves both the shown and the saved ringtone unchanged.
            Uri Updatealert = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (Updatealert != null) {
                String RingtoneStr = Updatealert.toString();
                // Only the picker branch updates AlarmRinguri. The file branch writes only
                // UpdateAlarmData.
                AlarmRinguri = RingtoneStr; // Defining the new ringtone variable which is to be saved
                String[] RingT = RingtoneStr.split("/");
                Ringtone RingUri = RingtoneManager.getRingtone(this, Updatealert);
                int RingTlength = RingT.length;
                String RingTone = RingT[RingTlength - 1], Title = RingTone;
                if (RingUri != null) {
                    Title = RingUri.getTitle(this);
                }
                AlarmRingtoneSelection.setText(Title);
                AlarmRingtoneSelection.setTextColor(getResources().getColor(R.color.SelectedRing));
                AlarmRingtoneSelection.setSelected(true); // Added to make the text scroll (long text)
       
                // Changing the UpdateAlarmData class's value
                UpdateAlarmData.UpAlarmRingtone = RingtoneStr;
                UpdateAlarmData.UpAlarmRingTitle = Title;

    			// The duration is refreshed only when PlayMusicDuration is set.
    			if(PlayMusicDuration)
    			{SetAlarmRingtoneDuration(Updatealert);}
            } // End of if
        } // End of if
        else if (requestCode == Set_AlarmMusic && resultCode == RESULT_OK) {	
        	// Get the Uri of the selected file
        	Uri uri = data.getData();
        	
        	// getRingtone returning null counts as an unsupported file. The user sees the
        	// NotSupported toast and nothing is saved.
        	Ringtone SelectedRingtone = RingtoneManager.getRingtone(this, uri);
        	
        	String Title = NoTitle;
        	 if (SelectedRingtone != null) {
                 Title = SelectedRingtone.getTitle(this);
             }
        	 else
        	 {Toast.makeText(getApplicationContext(), NotSupported,Toast.LENGTH_LONG).show();}
        	
        	// The display and the saved values change only when both the URI and its Ringtone
        	// exist.
        	if (uri != null && SelectedRingtone != null) {
        		String SelRingtoneStr = uri.toString();
        	
        		AlarmRingtoneSelection.setText(Title);
        		AlarmRingtoneSelection.setTextColor(getResources().getColor(R.color.SelectedRing));
        		AlarmRingtoneSelection.setSelected(true); // Added to make the text scroll (long text)

        		// Changing the UpdateAlarmData class's value
            	UpdateAlarmData.UpAlarmRingtone = SelRingtoneStr;
            	UpdateAlarmData.UpAlarmRingTitle = Title;

    			if(PlayMusicDuration)
    			{SetAlarmRingtoneDuration(uri);}

        	} // End of if
        	
        	 
        } // End of else if
        else if (requestCode == Set_Modif_Alarm_Speach && resultCode == RESULT_OK) {
            ModifSpokenHourList= data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            int Test=0;
            int SpokenHourListLength = ModifSpokenHourList.size();
            for (int i = 0; i < SpokenHourListLength; i++) {
                String HourMinStrAll = ModifSpokenHourList.get(i);
                // Words are separated by a space: the first one is the hour,
                // the last one (second or third) the minutes
                String[] HourMinAll = HourMinStrAll.split(" ");
                // Two words are read as hour and minutes. Three words are read as hour, an ignored
                // middle word and minutes. One word is read as the hour only. Any other word count
                // changes nothing.
                if(HourMinAll.length == 2)
                {String VoiceHour = HourMinAll[0];
                String VoiceMin = HourMinAll[1];
                //Check if the spoken value is a number in range
                if (TryParseInt(VoiceHour,8))
                {
                	int MyHour = Integer.valueOf(VoiceHour);
                	if(MyHour<24 )
                	{ if(MyHour<10)
                	{UpdAlarmTimeHour.setText("0"+VoiceHour);} else
                	{UpdAlarmTimeHour.setText(VoiceHour);}
                	Test = 1;
                	}
                }
                if (TryParseInt(VoiceMin,30))
                {
                	int MyMinute = Integer.valueOf(VoiceMin);
                	if(MyMinute<60)
                    { if(MyMinute<10)
                	{UpdAlarmTimeMinutes.setText("0"+VoiceMin);} else
                	{UpdAlarmTimeMinutes.setText(VoiceMin);}
                	Test = 1;
                    }
                }
                }else
                  if(HourMinAll.length == 3)
                  {String VoiceHour = HourMinAll[0];
                  String VoiceMin = HourMinAll[2];
                //Check if the spoken value is a number in range
                  if (TryParseInt(VoiceHour,8))
                  {
                	  int MyHour = Integer.valueOf(VoiceHour);
                  	if(MyHour<24 )
                  	{ if(MyHour<10)
                  	{UpdAlarmTimeHour.setText("0"+VoiceHour);} else
                  	{UpdAlarmTimeHour.setText(VoiceHour);}
                  	Test = 1;
                  	}
                  }
                  if (TryParseInt(VoiceMin,30))
                  {
                  	int MyMinute = Integer.valueOf(VoiceMin);
                  	if(MyMinute<60)
                    { if(MyMinute<10)
                  	{UpdAlarmTimeMinutes.setText("0"+VoiceMin);} else
                  	{UpdAlarmTimeMinutes.setText(VoiceMin);}
                  	Test = 1;
                    }
                  }
                              }else
                                if(HourMinAll.length == 1)
                                { String VoiceHour = HourMinAll[0];
                                //Check if the spoken value is a number in range
                                  if (TryParseInt(VoiceHour,8))
                                  {
                                	  int MyHour = Integer.valueOf(VoiceHour);
                                  	if(MyHour<24 )
                                  	{ if(MyHour<10)
                                  	{UpdAlarmTimeHour.setText("0"+VoiceHour);} else
                                  	{UpdAlarmTimeHour.setText(VoiceHour);}
                                  	Test = 1;
                                  	}
                                  }
                                  }
              
                // Test is 1 if either the hour or the minutes were accepted, so one valid part is
                // enough to finish.
                if(Test == 1)
 		        { //Check if time format is set to 24hrs format or 12 hrs format
                    // The conversion runs only in 12-hour mode and only while UpAtTimeOrInTimeNum
                    // is 0. Otherwise the hour stays in 0 to 23 form.
                    if (TimeFormat == false && UpdateAlarmData.UpAtTimeOrInTimeNum == 0)
                    {StartAMorPM = mAmString;
                    	 String TimeH = UpdAlarmTimeHour.getText().toString();
                         // Reads the hour back from the view, so it also covers a minutes-only
                         // result, where the hour is the one already shown.
                         int TimeHNumb = Integer.valueOf(TimeH); 
                    	// 12-hour conversion: hour 0 shows as "12" AM, 12 stays "12" PM, and 13 to
                    	// 23 lose 12 and are zero-padded. For example, 15 becomes "03" PM.
                    	if (TimeHNumb == 0)
                        { UpdAlarmTimeHour.setText("12");
                          StartAMorPM = mAmString;
                          }
                        else
                        { if(TimeHNumb >= 12)
                        {StartAMorPM = mPmString;
                            if (TimeHNumb > 12)
                            {TimeHNumb-=12;}
                            String TimeH1 = String.valueOf(TimeHNumb);
                            if (TimeHNumb<10)
                            {TimeH1 = "0"+TimeH1;}
                            UpdAlarmTimeHour.setText(TimeH1);
                        }
                        }

                         // Keeps only the first two characters of the minutes text and appends the
                         // new suffix, so a suffix left from an earlier result is dropped. For
                         // example, "30 AM" becomes "30 PM" after hour 15. The text must have at
                         // least two characters here.
                         String TimeMin = UpdAlarmTimeMinutes.getText().toString().substring(0, 2)+" "+StartAMorPM;
                         UpdAlarmTimeMinutes.setText(TimeMin);
	 		           
                    }  
                    // Stops at the first recognizer candidate that set an hour or a minute. Later
                    // candidates are never looked at.
                    break;}
                else 
	        	{if (i == SpokenHourListLength-1)
                { // If the hour is not set because of an incompatible speech language
                    // The warning is shown only after the last candidate has failed. An empty
                    // result list shows nothing.
                    Toast.makeText(getApplicationContext(), SpeakWarningShow, Toast.LENGTH_LONG).show();
                }}
			
             } // End of for loop
        }

        else if (requestCode == DateRequestCode && resultCode == 1) {           	
        	// Values of date
        	try {
        		// This branch matches resultCode 1, not RESULT_OK (-1). A missing extra or a
        		// DayOfWeekNum outside DaysInWeek throws, and the exception is shown as a toast.
        		// The text views are set only after every read succeeds. Fields read before the
        		// failure keep their new values.
        		Year = data.getExtras().getString("Year");
        		Month = data.getExtras().getString("Month");
        		MonthNum = data.getExtras().getInt("MonthNum");
        		SelDay = data.getExtras().getString("Day");
        		DayOfWeekNum =  data.getExtras().getInt("DayOfWeekNum");
        		DayOfWeek = DaysInWeek[DayOfWeekNum];
                // For Date part
                AlarmDateYear.setText(Year);
                AlarmDateMonth.setText(Month);
                AlarmDateDay.setText(SelDay);
                AlarmDateDayOfWeek.setText(DayOfWeek);
        		
			} catch (Exception e) {
            	String error = getResources().getString(R.string.AlarmNoRepeat);
				Toast.makeText(this, error+"!", Toast.LENGTH_LONG).show();

			}
        
        } //end of else

    } // End of onActivityResult

    /**
     * Returns true if the string parses as an int; the second parameter is not used.
     */
    boolean TryParseInt(String myString, int number) {
    	// Accepts any int text, including negative values. Range checks are left to the caller.
    	try {Integer.parseInt(myString);
		return true;} catch (NumberFormatException e) {
			return false;}
}

    // (To detect the alarm id position in list)
    public int FindPosition(int MyAlarmId) { 
        DatabaseHelper dbCon = new DatabaseHelper(this);
    	
        // Column table of our DB
        String[] colonnesARecuper = new String[] {
        		"Aid",
        		"AlarmHour",
        		"AlarmMinute",
        		"AtTimeOrInTime"};
        // Cursor table for list of alarms in DB
        SQLiteDatabase AlarmsDBase = dbCon.getWritableDatabase();
        // The order must match the order of the alarm list, or the returned position points at
        // another row. "0+" makes SQLite compare the text columns as numbers, so "9" sorts before
        // "10".
        Cursor Alarmscurs = AlarmsDBase.query("Alarms",colonnesARecuper, null, null,null,null,"AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
    	// Hands the cursor's lifecycle to the activity.
    	startManagingCursor(Alarmscurs); 
        int CurNumb = Alarmscurs.getCount();  
        int outputId = 0;
        
        if (Alarmscurs != null)
        {for (int i = 0; i < CurNumb; i++) { 
        	Alarmscurs.moveToPosition(i);//Check if the alarm in row i has the searched id
        	// Column 0 is "Aid", the first entry of colonnesARecuper.
        	int newId = Alarmscurs.getInt(0);
        	if(newId == MyAlarmId)
        	{outputId =i;
        	break;}
        } 
        dbCon.close();
        } // end of if
        // Returns 0 when the id is not found, which cannot be told apart from a match in the first
        // row.
        return outputId;
   }
    
    
    /**
     * Broadcasts the alarm status bar icon state and refreshes the clock widgets.
     */
    private void setStatusBarIcon(Context context, boolean enabled) {
        Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        // Receivers read the "alarmSet" flag to show or hide the alarm icon.
        alarmChanged.putExtra("alarmSet", enabled);
        context.sendBroadcast(alarmChanged);
        UpdateDigiWidget();
    }
/**
 * Sends update broadcasts to the digi/analog clock widgets.
 */
	public void UpdateDigiWidget() {
		// Update digi/analog widget for alarm activated icon in status bar
		AppWidgetManager gm = AppWidgetManager.getInstance(getApplication());
		// Update digi widget1
		Intent update = new Intent(this, DigiWidget.class);
		update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// Each digital widget class gets its own id list. The analog widget broadcasts below carry
		// no id extra.
		int[] ids = gm.getAppWidgetIds(new ComponentName(getApplication(), DigiWidget.class));
		update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
           sendBroadcast(update); 
           // Update digi widget2
           Intent update2 = new Intent(this, DigiWidget2.class);
           update2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
           int[] ids2 = gm.getAppWidgetIds(new ComponentName(getApplication(), DigiWidget2.class));
           update2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
           sendBroadcast(update2);
           // Update digi widget3
           Intent update3 = new Intent(this, DigiWidget3.class);
           update3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
           int[] ids3 = gm.getAppWidgetIds(new ComponentName(getApplication(), DigiWidget3.class));
           update3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids3);
           sendBroadcast(update3);
           // Update analog widget
           Intent update4 = new Intent(this, AnalogWidget.class);
           update4.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
           sendBroadcast(update4);
           // Update analog widget2
           Intent update5 = new Intent(this, AnalogWidget2.class);
           update5.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
           sendBroadcast(update5);
	}
/**
 * Sets the background drawable of the alarm setting buttons.
 */
   private void SetButtonsBg(int BtnsBg) {
	   //Condition for setting AddAlarmbtn background style
       if(ButtonsBackgroundCheck)
       {  
    	   AlarmAtOrInBtn.setBackgroundResource(BtnsBg);
    	   AlarmTimeLayout.setBackgroundResource(BtnsBg);
    	   		AlarmSelectLabel.setBackgroundResource(BtnsBg);
    	   		AlarmSelectRepeatDays.setBackgroundResource(BtnsBg);
    	   		
    	   		AlarmRingtoneType.setBackgroundResource(BtnsBg);
       			AlarmRingtoneSelection.setBackgroundResource(BtnsBg);
       			AlarmSelectRingVolume.setBackgroundResource(BtnsBg);
       			AlarmRingtoneDuration.setBackgroundResource(BtnsBg);
       		AlarmRepeatNum.setBackgroundResource(BtnsBg);
       		AlarmSnoozeD.setBackgroundResource(BtnsBg);
       		AlarmRingStopMode.setBackgroundResource(BtnsBg);
       		AlarmVibrateD.setBackgroundResource(BtnsBg);
       	AlarmSelectTest.setBackgroundResource(BtnsBg);
       	AlarmUpSelectDifficulty.setBackgroundResource(BtnsBg);   		
       		AddAlarm.setBackgroundResource(BtnsBg);
       		CancelAlarm.setBackgroundResource(BtnsBg);


       } // End of if 		
   } // End of SetButtonsBg
   
/**
 * For time picker layout buttons set background drawable .
 */
   private void SetPickerButtonsBg(int BtnsBg) {
	   //Condition for setting AddAlarmbtn background style
    if(ButtonsBackgroundCheck)
    {  
    	ButtonAmPM.setBackgroundResource(BtnsBg);
    	ButtonHour00.setBackgroundResource(BtnsBg);
    	ButtonHour02.setBackgroundResource(BtnsBg);
    	ButtonHour05.setBackgroundResource(BtnsBg);
    	ButtonHour08.setBackgroundResource(BtnsBg);
    	ButtonHour09.setBackgroundResource(BtnsBg);
    	ButtonHour15.setBackgroundResource(BtnsBg);
    	ButtonHour18.setBackgroundResource(BtnsBg);
    	ButtonHour20.setBackgroundResource(BtnsBg);
    	ButtonHour04.setBackgroundResource(BtnsBg);
    	ButtonHour06.setBackgroundResource(BtnsBg);
    	ButtonHour07.setBackgroundResource(BtnsBg);
    	ButtonHour22.setBackgroundResource(BtnsBg);
    	
    	ButtonMinutes00.setBackgroundResource(BtnsBg);
    	ButtonMinutes10.setBackgroundResource(BtnsBg);
    	ButtonMinutes15.setBackgroundResource(BtnsBg);
    	ButtonMinutes20.setBackgroundResource(BtnsBg);
    	ButtonMinutes30.setBackgroundResource(BtnsBg);
    	ButtonMinutes40.setBackgroundResource(BtnsBg);
    	ButtonMinutes45.setBackgroundResource(BtnsBg);
    	ButtonMinutes50.setBackgroundResource(BtnsBg);
    	ButtonMinutes05.setBackgroundResource(BtnsBg);
    	ButtonMinutes25.setBackgroundResource(BtnsBg);
    	ButtonMinutes35.setBackgroundResource(BtnsBg);
    	ButtonMinutes55.setBackgroundResource(BtnsBg);

    } // End of if 		
} 
} // End of class
