package com.evribex.freealarmclock;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

/**
 * Screen for editing the default alarm profile. Each value is read from MySharedPreferences on
 * display and written back when changed.
 */
public class AlarmDefaultProfile extends AppCompatActivity {

    private static int[] CheckedDaysPositions;
    private TextView AlarmTimeHour, AlarmTimeMinutes;
    private TextView AlarmAtOrInBtn, AlarmSelectLabel,AlarmSelectRepeatDays, AlarmRingtoneType, AlarmSelectRingVolume, AlarmRepeatNum, AlarmSnoozeD,
                    AmPmTxt, AlarmRingtoneSelection, AlarmRingStopMode, AlarmSelectDifficulty, AlarmModeSel;
    private CheckedTextView AlarmVolumeUp, AlarmVibrate;
    private LinearLayout AlarmTimeLayout, AlarmRepDays, AlarmSelVibrDurLay, AlarmSelRingDurLay,  AlarmStopLayoutDifficulty ;

    private int RingTypePosition, CheckVol, CheckVib, RingRepNbPosition, RingSnoozeDuraPosition, AtTimeOrInTimeNum, AlarmDurationNum, AlarmVibDurationNum;
    private  int RingModePosition, RingModeCalDiffPosition;
    private String[] AlarmRepeatCount, AlarmSnoozeDuration;
    private String[] AlarmRingTypeArray , AlarmRingTypeCalDiffArray , AlarmDaysInWeekShort, AlarmRingStopModeArray;
    private String AlarmRingTitle, AlarmRingPath, AlarmAtTime, AlarmInTime, AlarmVolumeValue, AlarmRinguri;
    private String StartAMorPM, mAmString, mPmString;
    private String NoTitle,  NotSupported, SpeakWarningShow;
    private boolean TimeFormat, ButtonsBackgroundCheck;
    private int TtlChosenColor, ButtonsMiniBg, isShuffle;

    /**
     * Opens free-form speech recognition with a prompt. The spoken result comes back in
     * onActivityResult under request code 476.
     */
    private void DefAlarmVoiceRecognition()
    {
        String SpeakHourNow = getString(R.string.SpeakHourMinute);
        Intent SayAlarmintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        SayAlarmintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        SayAlarmintent.putExtra(RecognizerIntent.EXTRA_PROMPT, SpeakHourNow);
        startActivityForResult(SayAlarmintent, 476);

    }

    @Override
    // Handling the intent results
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // if the SelectAlarmRingtone intent returned the Ring Uri
        super.onActivityResult(requestCode, resultCode, intent);
        // These request codes must match the ones used to launch each activity: 719 for the
        // ringtone picker, 157 for the music chooser, and 476 for speech recognition.
        if (requestCode == 719 && resultCode == Activity.RESULT_OK) {
            // We know the user picked a ringtone, so get and save the Ringtone Uri
            Uri uri1 = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A null picked Uri returns early and leaves the saved ringtone and its label
            // unchanged.
            if (uri1 == null)
            {
                return;
            } else {
                // We know a ring is picked, so get the AlarmRingtoneUri before anything else
                String MyUri1 = uri1.toString();

                AlarmRinguri = MyUri1;
                // Split the Uri and get the Alarm Title from the last item
                String[] RingT = MyUri1.split("/");
                // Get the ringtone by Uri
                Ringtone ringtone1 = RingtoneManager.getRingtone(this, uri1);
                int RingTlength = RingT.length;
                // the Alarm Title is set here as a fail safe
                // then it can be changed to the received title
                String Title = RingT[(RingTlength - 1)];
                if (ringtone1 != null)
                    Title = ringtone1.getTitle(this);
                // Display the name of the selected ringtone
                AlarmRingtoneSelection.setText(Title);
                AlarmRingtoneSelection.setTextColor(TtlChosenColor);
                AlarmRingtoneSelection.setSelected(true);
                // Save the changes
                AlarmRingPath = MyUri1;
                AlarmRingTitle = Title;
                MySharedPreferences.writeString(AlarmDefaultProfile.this,"AlarmRingTitle",AlarmRingTitle);
                MySharedPreferences.writeString(AlarmDefaultProfile.this, "AlarmRingPath",AlarmRingPath);


                // The ringtone duration is looked up only when the PlayMusicDuration preference is
                // on.
                boolean PlayMusicDuration = MySharedPreferences.readBoolean(getApplicationContext(), "PlayMusicDuration", false);
                if (PlayMusicDuration)SetAlarmRingtoneDuration(uri1);

            }

        }
        // if the SelectMusicFromDialog intent returned the Ring Uri
        else if (requestCode == 157 && resultCode == Activity.RESULT_OK) {
            // Retrieve the ringtone uri
            Uri uri = null;
            // A null intent or a missing data Uri both end up as uri = null, which leads to the
            // unsupported toast below.
            try {
                uri = intent.getData();
            } catch (Exception e) {
                uri = null;
            }

            // Get the ringtone by Uri
            Ringtone ringtone = null;
            if (uri != null) {
                ringtone = RingtoneManager.getRingtone(this, uri);

            }

            // Get the music title only
            String Title = NoTitle;
            if (ringtone != null) {
                Title = ringtone.getTitle(this);

            // if the music isn't supported tell the user
            } else {
                // The toast also appears when uri is null. Nothing is saved unless a Ringtone
                // could be built from the Uri.
                Toast.makeText(getApplicationContext(), NotSupported, Toast.LENGTH_LONG).show();
            }
            if (uri != null)
            {
                if(ringtone != null)
                {

                    // We know the user picked a ringtone, so get and save the Ringtone Uri
                    String MyUri = uri.toString();
                    // Display the name of the selected ringtone
                    AlarmRingtoneSelection.setText(Title);
                    AlarmRingtoneSelection.setTextColor(TtlChosenColor);
                    AlarmRingtoneSelection.setSelected(true);

                    // Save the changes
                    AlarmRingPath = MyUri;
                    AlarmRingTitle = Title;
                    MySharedPreferences.writeString(AlarmDefaultProfile.this,"AlarmRingTitle",AlarmRingTitle);
                    MySharedPreferences.writeString(AlarmDefaultProfile.this, "AlarmRingPath",AlarmRingPath);

                    boolean PlayMusicDuration = MySharedPreferences.readBoolean(getApplicationContext(), "PlayMusicDuration", false);
                    if (PlayMusicDuration)SetAlarmRingtoneDuration(uri);
                }
            }
        }
        // if the ACTION_RECOGNIZE_SPEECH intent returned successfully
        else if (requestCode == 476 && resultCode == Activity.RESULT_OK) {

            // Use the first result from the list that contains valid numbers
            ArrayList<String> defSpokenHourList = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                int SpokenHourListLength = defSpokenHourList.size();
                for (int i = 0; i < SpokenHourListLength; i++) {
                    int Test = 0;
                    String HourMinStrAll = defSpokenHourList.get(i);
                    // Results are split on single spaces. "7 30" sets hour and minute, "7 h 30"
                    // uses the first and third words and ignores the middle one, and "7" sets only
                    // the hour and keeps the current minutes. Any other word count is skipped.
                    String[] HourMinAll = HourMinStrAll.split(" ");

                        if (HourMinAll.length == 2) {

                            String VoiceHour = HourMinAll[0];
                            String VoiceMin = HourMinAll[1];

                                if (TryParseInt(VoiceHour)) {

                                    int MyHour = Integer.valueOf(VoiceHour);

                                        if (MyHour < 24) {
                                            if (MyHour < 10) {
                                                // Single digit values are padded, so "7" becomes
                                                // "07".
                                                AlarmTimeHour.setText("0" + VoiceHour);
                                            } else {
                                                AlarmTimeHour.setText(VoiceHour);
                                            }
                                            Test = 1;
                                        }
                                }
                                // Check if voice recognition understand the numbers and not words
                                if (TryParseInt(VoiceMin)) {
                                    int MyMinute = Integer.valueOf(VoiceMin);

                                        if (MyMinute < 60) {
                                            if (MyMinute < 10) {
                                                AlarmTimeMinutes.setText("0" + VoiceMin);
                                            } else {
                                                AlarmTimeMinutes.setText(VoiceMin);
                                            }
                                            Test = 1;
                                        }

                                }

                        } else if (HourMinAll.length == 3) {

                            String VoiceHour = HourMinAll[0];
                            String VoiceMin = HourMinAll[2];


                               if (TryParseInt(VoiceHour)) {

                                   int MyHour = Integer.valueOf(VoiceHour);

                                            if (MyHour < 24) {
                                                if (MyHour < 10) {
                                                    AlarmTimeHour.setText("0" + VoiceHour);
                                                } else {
                                                    AlarmTimeHour.setText(VoiceHour);
                                                }
                                                Test = 1;
                                            }

                                }

                                // Check if voice recognition understand the numbers and not words
                                if (TryParseInt(VoiceMin)) {

                                    int MyMinute = Integer.valueOf(VoiceMin);
                                    if (MyMinute < 60) {
                                        if (MyMinute < 10) {
                                            AlarmTimeMinutes.setText("0" + VoiceMin);
                                        } else {
                                            AlarmTimeMinutes.setText(VoiceMin);
                                        }
                                        Test = 1;
                                    }
                                }

                        }  else if (HourMinAll.length == 1)
                        {
                            String VoiceHour = HourMinAll[0];

                                // Check if voice recognition understand the numbers and not words
                                if (TryParseInt(VoiceHour)) {

                                    int MyHour = Integer.valueOf(VoiceHour);

                                            if (MyHour < 24) {
                                                if (MyHour < 10) {
                                                    AlarmTimeHour.setText("0" + VoiceHour);
                                                } else {
                                                    AlarmTimeHour.setText(VoiceHour);
                                                }
                                                Test = 1;
                                            }

                                }

                        }
                        // The first result that sets a valid hour or minute wins and ends the
                        // handler. The warning is shown only when the last result also failed, so
                        // one bad result alone never shows it.
                        if (Test == 1) {

                                 // The 12 hour conversion runs only in "at time" mode with 24 hour
                                 // format off. The "in time" mode keeps the spoken values
                                 // unchanged.
                                 if (TimeFormat || (AtTimeOrInTimeNum !=0))

                                 {

                                              // do nothing
                                 }
                                 // Change hour and minute to 12 hour format with AM or PM
                                 else
                                 {



                                             StartAMorPM = mAmString;
                                             // Update the alarm time preference 12 hour format
                                             String TimeH = AlarmTimeHour.getText().toString();
                                             int TimeHNumb = Integer.valueOf(TimeH);
                                             // The spoken hour is 0 to 23 here. Worked examples: 0
                                             // shows "12" AM, 12 shows "12" PM, and 15 shows "03"
                                             // PM.
                                             if (TimeHNumb == 0) {
                                                 AlarmTimeHour.setText("12");
                                             } else if (TimeHNumb >= 12) {
                                                 StartAMorPM = mPmString;
                                                 if (TimeHNumb > 12) {
                                                     TimeHNumb = TimeHNumb - 12;
                                                 }
                                                 String TimeH1 = String.valueOf(TimeHNumb);
                                                 if (TimeHNumb < 10) TimeH1 = "0" + TimeH1;
                                                 AlarmTimeHour.setText(TimeH1);
                                             }
                                             // Only the first two characters of the minutes text
                                             // are kept.
                                             String TimeMin = AlarmTimeMinutes.getText().toString().substring(0, 2);
                                             AlarmTimeMinutes.setText(TimeMin);
                                             AmPmTxt.setText(StartAMorPM);


                                 }
                                return;

                        } else if (i == SpokenHourListLength - 1) {
                            Toast.makeText(getApplicationContext(), SpeakWarningShow, Toast.LENGTH_LONG).show();
                        }


                }


            }


    }
    // Check if the words are numbers
    private boolean TryParseInt(String myString) {
        try {
            int parsedValue = Integer.parseInt(myString);
             // Only non-negative whole numbers pass, so "-5" and words like "seven" are rejected.
             // The upper bounds of 24 and 60 are still checked by the caller.
             return parsedValue > -1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Loads every saved default alarm setting into the views. The button background is applied
     * before the views are filled.
     */
    private void DisplayAlarmPreferences() {

        // The same index selects from both ButtonsBgd and ButtonsBgdMini, so the two arrays must
        // stay in the same order. Each TypedArray is recycled right after reading, as the platform
        // requires.
        int buttonsBgNumber = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "ButtonsBg", 8);

        // check what button background is picked
        TypedArray ButtonsBgIds = getResources().obtainTypedArray(R.array.ButtonsBgd);
        int bgButtonsID = ButtonsBgIds.getResourceId(buttonsBgNumber, R.drawable.buttons_click);
        ButtonsBgIds.recycle();
        TypedArray ButtonsMiniBgIds = getResources().obtainTypedArray(R.array.ButtonsBgdMini);
        ButtonsMiniBg = ButtonsMiniBgIds.getResourceId(buttonsBgNumber, R.drawable.buttons_click_mini);
        ButtonsMiniBgIds.recycle();
        ButtonsBackgroundCheck = MySharedPreferences.readBoolean(getApplicationContext(), "ButtonsBackgroundCheck", false);
        // Change button background
        SetButtonsBg(bgButtonsID);

        String StartAlarmH;
        String AlarmRepeatDays;
        StartAMorPM = mAmString;
        AtTimeOrInTimeNum = MySharedPreferences.readInteger( AlarmDefaultProfile.this, "AtTimeOrInTimeNum", 0);
        String alarmHour = MySharedPreferences.readString(AlarmDefaultProfile.this, "AlarmHour","08");
        String alarmMinute = MySharedPreferences.readString(this, "AlarmMinute", "00");


        // The saved hour is always 00 to 23. It is shown as is in 24 hour format and in "in time"
        // mode (AtTimeOrInTimeNum 1), where it is a delay rather than a clock time.
        if (TimeFormat || (AtTimeOrInTimeNum == 1)){

            // 24 hour format
            AlarmTimeHour.setText(alarmHour);
            AlarmTimeMinutes.setText(alarmMinute);

        } else{

            // Change hour and minute to 12 hour format with AM or PM
            int StartAlarmHNum = Integer.valueOf(alarmHour);

            StartAlarmH = alarmHour;

            //if hour is 00 make it 12, StartAMorPM and StartAlarmH hold the
            //text of AMPM and time Hour
            if (StartAlarmHNum == 0)
            {
                StartAlarmH = "12";

            }else if (StartAlarmHNum >= 12)
            {
                StartAMorPM = mPmString;
                if(StartAlarmHNum > 12)
                {
                    StartAlarmHNum = StartAlarmHNum - 12;

                }
                if (StartAlarmHNum > 9) {
                    StartAlarmH = String.valueOf(StartAlarmHNum);
                } else {
                    StartAlarmH = "0" + String.valueOf(StartAlarmHNum);
                }
            }
            AlarmTimeHour.setText(StartAlarmH);
            AlarmTimeMinutes.setText(alarmMinute);
            AmPmTxt.setText(StartAMorPM);

        }

        AlarmSelectLabel.setText(MySharedPreferences.readString(AlarmDefaultProfile.this, "AlarmLabel", ""));
        AlarmSelectLabel.setSelected(true);
        //then the checked days
        String RepeatDaysNum = MySharedPreferences.readString(AlarmDefaultProfile.this, "AlarmSelDaysN",null);

        // Days are stored as numbers joined by "-", for example "2-3-1". Each found day marks its
        // slot in CheckedDaysPositions and appends its short name.
        if (RepeatDaysNum != null){
            String [] AddingAlarmDaysAll = RepeatDaysNum.split("-");
            // Check what days are pick up
            AlarmRepeatDays = "";
            for (String aAddingAlarmDaysAll : AddingAlarmDaysAll) {
                int day = Integer.valueOf(aAddingAlarmDaysAll);
                // Change the list from Sunday to Monday to start first from Monday and Sunday last, the days in the list start from 2-8 instead of 1-7
                // Therefore if the day is 2 the selected day will be monday which is position 2-2 = 0, while if the day is 1 then the selected day will be Sunday
                // stored last in the array at position 6
                if (day > 1) {
                    CheckedDaysPositions[day - 2] = 1;
                    AlarmRepeatDays += AlarmDaysInWeekShort[day - 2];
                } else if (day == 1) {
                    CheckedDaysPositions[6] = 1;
                    AlarmRepeatDays += AlarmDaysInWeekShort[6];
                }
            }
            // Display selected days
            int length = AlarmRepeatDays.length();
            // The first two characters of the joined day names are dropped before display.
            String SelectedDaysUpdate = AlarmRepeatDays.substring(2,length);
            // Set the days of repetition that the user choose, in case he chose any
            AlarmSelectRepeatDays.setText(SelectedDaysUpdate);
            // Check if every day was selected and display the result
            SetEveryDay( AddingAlarmDaysAll);
            AlarmSelectRepeatDays.setSelected(true);

        }

        RingTypePosition = MySharedPreferences.readInteger(this, "AlarmRingTypePos", 0);
        // Display the type of alarm selected
        AlarmRingtoneType.setText(AlarmRingTypeArray[RingTypePosition]);
        AlarmRingtoneType.setSelected(true);

        // get the selected ringtone
        AlarmRingTitle = MySharedPreferences.readString(this, "AlarmRingTitle", null);
        AlarmRingPath = MySharedPreferences.readString(this, "AlarmRingPath", null);

        // The ringtone label is shown only when both the title and the path were saved.
        if((AlarmRingTitle != null) && (AlarmRingPath != null) ){
            AlarmRingtoneSelection.setText(AlarmRingTitle);
            AlarmRingtoneSelection.setTextColor(TtlChosenColor);
            AlarmRingtoneSelection.setSelected(true);


            //get custom state : shuffle or shuffle subfolder
            if(RingTypePosition == 2 || RingTypePosition == 3){
                try{
                    // For ring types 2 and 3 the first character of the saved path holds the
                    // shuffle state as a digit, so "1..." gives isShuffle = 1. A parse failure
                    // leaves isShuffle at its previous value.
                    isShuffle = Integer.valueOf(AlarmRingPath.substring(0,1));
                } catch(Exception e){
                    //do nothing
                }
            }

        }

        AlarmVolumeValue = MySharedPreferences.readString(this, "AlarmVolValue", null);

        if(AlarmVolumeValue != null){
            AlarmSelectRingVolume.setText(AlarmVolumeValue + " %");
        }


        // Check if the Alarm is At or Time
        if (AtTimeOrInTimeNum == 0) {
            AlarmAtOrInBtn.setText(AlarmAtTime);
            AlarmAtOrInBtn.setSelected(true);
            AlarmRepDays.setVisibility(View.VISIBLE);

        } else {
            AlarmAtOrInBtn.setText(AlarmInTime);
            AlarmAtOrInBtn.setSelected(true);
            AlarmRepDays.setVisibility(View.GONE);

        }
        // check if the Volume up is selected or not
        CheckVol = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "CheckVol", 0);
        if(CheckVol == 1){
            AlarmVolumeUp.setChecked(true);

        } else{
            AlarmVolumeUp.setChecked(false);

        }
        // check if the Vibration is selected or not
        CheckVib = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "CheckVib", 0);
        if(CheckVib == 1){
            AlarmVibrate.setChecked(true);

        } else{
            AlarmVibrate.setChecked(false);

        }

        AlarmDurationNum = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "RingDurationPosition", 300000);
        AlarmVibDurationNum = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "RingVibrateDuraPosition", 60000);

        // values below 1000 are taken as seconds and converted to milliseconds, 0 gets the default
        if (AlarmDurationNum < 1000){
            if(AlarmDurationNum == 0){
                AlarmDurationNum = 300000;
            } else{
                AlarmDurationNum = AlarmDurationNum * 1000;
            }
            MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "RingDurationPosition", AlarmDurationNum);
        }
        // Same rule for vibration: 45 becomes 45000, and 0 becomes the default of 60000.
        if (AlarmVibDurationNum < 1000){
            if(AlarmVibDurationNum == 0){
                AlarmVibDurationNum = 60000;
            } else{
                AlarmVibDurationNum = AlarmVibDurationNum * 1000;
            }
            MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "RingVibrateDuraPosition", AlarmVibDurationNum);
        }
        // ALarm Ringing Duration
        SetAlarmTimeValues(AlarmDurationNum,1,0);

        // Vibration Duration
        SetAlarmTimeValues(AlarmVibDurationNum,2,0);

        // check the Ring number of repetition
        RingRepNbPosition = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "RingRepNbPosition", 0);
        // The stored positions index the arrays directly, so each saved value must stay within its
        // array's length. The snooze default is position 2.
        AlarmRepeatNum.setText(AlarmRepeatCount[RingRepNbPosition]);

        // check the snooze duration
        RingSnoozeDuraPosition = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "RingSnoozeDuraPosition", 2);
        AlarmSnoozeD.setText(AlarmSnoozeDuration[RingSnoozeDuraPosition]);

        RingModePosition = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "RingModePosition", 0);
        AlarmRingStopMode.setText(AlarmRingStopModeArray[RingModePosition]);


        RingModeCalDiffPosition = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "RingModeCalDiffPosition", 0);
        // The difficulty row is shown only for stop modes 1 and 7, but its text is set in every
        // case.
        if ((RingModePosition == 1) || (RingModePosition == 7))
        {
            AlarmStopLayoutDifficulty.setVisibility(View.VISIBLE);

        }else{
            AlarmStopLayoutDifficulty.setVisibility(View.GONE);
        }
        AlarmSelectDifficulty.setText(AlarmRingTypeCalDiffArray[RingModeCalDiffPosition]);

    }



    // Apply the chosen background to the buttons when that option is enabled
    private void SetButtonsBg(int BtnsBg) {
        // Backgrounds change only when the ButtonsBackgroundCheck option is on. Otherwise the
        // layout backgrounds are left as they are.
        if (ButtonsBackgroundCheck) {
            AlarmAtOrInBtn.setBackgroundResource(BtnsBg);
            AlarmTimeLayout.setBackgroundResource(BtnsBg);
            AlarmSelectLabel.setBackgroundResource(BtnsBg);
            AlarmSelectRepeatDays.setBackgroundResource(BtnsBg);
            AlarmRingtoneType.setBackgroundResource(BtnsBg);
            AlarmRingtoneSelection.setBackgroundResource(BtnsBg);
            AlarmSelectRingVolume.setBackgroundResource(BtnsBg);
            AlarmRepeatNum.setBackgroundResource(BtnsBg);
            AlarmSnoozeD.setBackgroundResource(BtnsBg);
            AlarmRingStopMode.setBackgroundResource(BtnsBg);
            AlarmSelectDifficulty.setBackgroundResource(BtnsBg);
            AlarmSelRingDurLay.setBackgroundResource(BtnsBg);
            AlarmSelVibrDurLay.setBackgroundResource(BtnsBg);
            AlarmModeSel.setBackgroundResource(BtnsBg);
        }

    }
}
