package com.evribex.freealarmclock;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.gms.ads.InterstitialAd;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for creating or editing an alarm. The instance-state methods carry the chosen time,
 * label, repeat days, sound and stop settings across recreation and write them back into the
 * views.
 */
public class AddAlarmActivity extends AppCompatActivity {

    private TextView AlarmRingtoneSelection, AlarmTestTxt, AlarmSelectLabel, AlarmTimeHour, AlarmTimeMinutes, AmPmTxt
            , AlarmSelectRepeatDays, AlarmDateYear, AlarmDateMonth, AlarmDateDay, AlarmDateDayOfWeek, AlarmSelectRingVolume, AlarmSelectTest
            , AlarmStopDifficulty, AlarmSelectDifficulty, AlarmVolumeSuffix, AlarmVolumeText, AlarmAtOrInBtn, AlarmConfigTitle,AlarmVibrDurHour, AlarmRingDurHour
            , AlarmLabelTitle, AlarmRing, AlarmRingSnooze, AlarmRingVolume, AlarmSnoozeD, AlarmWeekend, AlarmWorkingDays, AlarmAllWeek, AlarmRingStopMode
            , AlarmRingType, AlarmStopType, AlarmRepeatNumber, AlarmVibrDurHourTxt, AlarmVibrDurMinTxt, AlarmVibrDurSecTxt, AlarmVibrDurationTxt
            ,AlarmVibrDurMin,AlarmVibrDurSec,AlarmRingDurHourTxt, AlarmRingDurationTxt, AlarmRingDurMin, AlarmRingDurMinTxt, AlarmRingDurSec, AlarmRingDurSecTxt, AlarmModeSel, AlarmRingtoneType, AlarmModeTxt;

    private TextView AlarmRepeatNum, ButtonAmPM, AlarmTimeSeparator, AlarmDaysRepeat;
    private SeekBar AddVolumeSeekBar;
    private View AlarmAddVolumeDialog, AlarmRepeatDaysDialog, AlarmLabelDialog;
    private Button CancelAlarm, AddAlarm;
    private Animation slideinright, slideinleft;
    private InterstitialAd mInterstitial;
    private String Days, AlarmInTime, AlarmAtTime, Year, Month, SelDay, DayOfWeek, AlarmVolumeStr
            , Track, Tracks, SelectedWeeks, TxtHour, TxtHours, TxtMinute, TxtMinutes, TxtAnd, MyselectedWeeks, AlarmLabelText
            , NextAlarmIn, SetFor, PlaylistStr, RingFromPlaylist, EmptyPlaylist, NoTitle
            , AlarmHourStr, AlarmMinuteStr, StartAMorPM, EveryDay, ShuffleOn, ShuffleOff, Day
            , Annuler, Ok, SpeakWarningShow, NotSupported, AlarmInTimeTxt, mAmString, mPmString, AlarmDaysNumStr;
    private int CheckVol, CheckVib, AlarmDurationNum, AlarmVibDurationNum;
    private int AlarmHour, AlarmMinute, AlarmType;
    private EditText AlarmLabelEdit;
    private AlertDialog PermissionAlert;
    private ListView AlarmDayslist, AlarmWeekslist;
    private LinearLayout AlarmTimeLayout, AlarmRepDays, VolumeMainLayout, LabelMainLayout, AlarmSelVibrDurLay,AlarmVibLayDuration, AlarmSelRingDurLay,AlarmStopLayoutDifficulty;
    private int BtnChosenColor, TxtChosenColor, TtlChosenColor, OldListPosition, AtTimeOrInTimeNum, AlarmRepteatNumbNum;
    private int AlarmID, DayOfWeekNum, MonthNum, AlarmSnoozeTimeNum, AlarmCalcDifficultyNum;
    private int NbActivatedAlarms, AlarmModePosition;
    /**
     * Static, so it is shared by every instance of this activity and outlives a recreation. The
     * restore path only sets entries to 1 and never clears them, so days marked earlier stay
     * marked.
     */
    private static int[] CheckedDaysPositions;
    private Spinner SpinnerMinutesTime, SpinnerHoursTime;
    private boolean IsAddAlarm, CheckAlarmDate = false, CheckAlarmWeeks = false
            , TimeFormat, PlayMusicDuration, ButtonsBackgroundCheck;
    private int LastBgID2, ButtonsMiniBg, StopModePosition;
    private Typeface TextFont;
    private float TextSizeID;
    private LinearLayout AlarmDateLay;
    private CheckBox AlarmDateCheck, AlarmWeeksCheck;
    private String[] AlarmDaysInWeek, AlarmRingTypeArray, AlarmSnoozeDuration, AlarmWeeksOFMonth, AlarmDaysInWeekShort, AlarmRingTypeCalDiffArray;
    private String[] AlarmRingStopModeArray, AlarmRepeatCount, TextFontIds, DaysInWeek, AlarmModeArray;
    private ArrayAdapter<String> AlarmDaysAdapter, AlarmWeeksAdapter, AlarmRingTypeAdapter, AlarmSnoozeDurAdapter, AlarmRingRepeatNumAdapter, AlarmRingStopModeAdapter, AlarmRingTypeDiffCalAdapter;
    private CheckedTextView AlarmVibrate, AlarmVolumeUp;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 8849;
    private String AlarmRingTitle;
    private final String ALARM_ALERT_ACTION = "com.evribex.freealarmclock.ALARM_SET_ON";
    private String AlarmRingPath;
    private ImageView AlarmLabelDel;
    private SparseBooleanArray AlarmDaysArray, AlarmWeeksArray;
    private ArrayList<HashMap<String, String>> PlayListsArray;
    private final int
            DateRequestCode = 15467;
    private int TimeDialgDisplay = 0, TimeDialgDisplayRepeatDays = 0, TimeDialgDisplayRingType = 0, TimeDialgDisplayVolume = 0, TimeDialgDisplayRepeatNum = 0
            , TimeDialgDisplaySnooze = 0, TimeDialgDisplayLabel = 0, TimeDialgDisplayRingMode = 0, TimeDialgDisplayVibDur=0, DialgDisplayCalDifficulty=0;
    private static final int Ads_Delay_Millis = 1800000;
    private static final String MY_INTERSTITIAL_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private int TestDay = 0, isShuffle = 0, selection = -1;


    private final int Set_Alarm_Ringtone = 439;
    private final int Set_AlarmMusic = 897;
    private final int Set_Alarm_Speach = 679;

    private String AlarmRinguri = null;
    private String AlarmTimeStr = null;

    private ImageButton btnShuffle;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saving only happens for a non-null bundle, and super is called first so the framework's
        // own view state is stored as well. Every key written here must match the key read in
        // onRestoreInstanceState. AlarmRingPath goes under "AlarmSoundPath".
        if(savedInstanceState != null) {
            super.onSaveInstanceState(savedInstanceState);
            // Current values are read back from the views rather than from the fields, because the
            // views hold what the user last edited.
            AlarmHourStr = AlarmTimeHour.getText().toString();
            AlarmMinuteStr = AlarmTimeMinutes.getText().toString();
            StartAMorPM = AmPmTxt.getText().toString();
            AlarmLabelText = AlarmSelectLabel.getText().toString();

            savedInstanceState.putString("AlarmH", AlarmHourStr);
            savedInstanceState.putString("AlarmMin", AlarmMinuteStr);
            savedInstanceState.putString("StartAMorPM", StartAMorPM);
            savedInstanceState.putInt("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
            savedInstanceState.putString("AlarmLabelText", AlarmLabelText);
            savedInstanceState.putString("AlarmDaysNumb", AlarmDaysNumStr);
            savedInstanceState.putInt("AlarmType", AlarmType);
            savedInstanceState.putString("AlarmVolumeValue", AlarmVolumeStr);
            savedInstanceState.putInt("AlarmRepteatNumbNum", AlarmRepteatNumbNum);
            savedInstanceState.putInt("AlarmSnoozeTimeNum", AlarmSnoozeTimeNum);
            savedInstanceState.putInt("StopModePosition", StopModePosition);
            savedInstanceState.putInt("AlarmVibDurationNum", AlarmVibDurationNum);
            savedInstanceState.putInt("AlarmCalcDifficultyNum", AlarmCalcDifficultyNum);

            savedInstanceState.putString("Year", Year);
            savedInstanceState.putString("Month", Month);
            savedInstanceState.putString("SelDay", SelDay);
            savedInstanceState.putString("DayOfWeek", DayOfWeek);
            savedInstanceState.putInt("MonthNum", MonthNum);
            savedInstanceState.putInt("DayOfWeekNum", DayOfWeekNum);
            savedInstanceState.putInt("AlarmModePosition", AlarmModePosition);
            savedInstanceState.putInt("AlarmID", AlarmID);
            savedInstanceState.putBoolean("IsAddAlarm", IsAddAlarm);
            savedInstanceState.putBoolean("CheckAlarmDate", CheckAlarmDate);
            savedInstanceState.putInt("OldListPosition", OldListPosition);
            savedInstanceState.putInt("CheckVol", CheckVol);
            savedInstanceState.putInt("CheckVib", CheckVib);
            savedInstanceState.putInt("AlarmDurationNum", AlarmDurationNum);
            savedInstanceState.putString("AlarmSoundPath", AlarmRingPath);
            savedInstanceState.putString("AlarmRingTitle", AlarmRingTitle);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        // Fields are restored first, because the view updates below read them. The views and
        // string arrays used here must already be set up before this runs.
        if(savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
            StartAMorPM = savedInstanceState.getString("StartAMorPM");
            AlarmHourStr = savedInstanceState.getString("AlarmH");
            AlarmMinuteStr = savedInstanceState.getString("AlarmMin");
            AtTimeOrInTimeNum = savedInstanceState.getInt("AtTimeOrInTimeNum");
            AlarmLabelText = savedInstanceState.getString("AlarmLabelText");
            AlarmDaysNumStr = savedInstanceState.getString("AlarmDaysNumb");
            AlarmType = savedInstanceState.getInt("AlarmType");
            AlarmVolumeStr = savedInstanceState.getString("AlarmVolumeValue");
            AlarmRepteatNumbNum = savedInstanceState.getInt("AlarmRepteatNumbNum");
            AlarmSnoozeTimeNum = savedInstanceState.getInt("AlarmSnoozeTimeNum");
            StopModePosition = savedInstanceState.getInt("StopModePosition");
            AlarmVibDurationNum = savedInstanceState.getInt("AlarmVibDurationNum");
            AlarmCalcDifficultyNum = savedInstanceState.getInt("AlarmCalcDifficultyNum");
            AlarmModePosition = savedInstanceState.getInt("AlarmModePosition");
            AlarmID = savedInstanceState.getInt("AlarmID");
            IsAddAlarm = savedInstanceState.getBoolean("IsAddAlarm");
            OldListPosition = savedInstanceState.getInt("OldListPosition");
            CheckVol = savedInstanceState.getInt("CheckVol");
            CheckVib = savedInstanceState.getInt("CheckVib");
            AlarmDurationNum = savedInstanceState.getInt("AlarmDurationNum");
            AlarmRingPath = savedInstanceState.getString("AlarmSoundPath");
            AlarmRingTitle = savedInstanceState.getString("AlarmRingTitle");

            Year = savedInstanceState.getString("Year");
            Month = savedInstanceState.getString("Month");
            SelDay = savedInstanceState.getString("SelDay");

            CheckAlarmDate = savedInstanceState.getBoolean("CheckAlarmDate");
            MonthNum = savedInstanceState.getInt("MonthNum");
            DayOfWeekNum = savedInstanceState.getInt("DayOfWeekNum");
            DayOfWeek = savedInstanceState.getString("DayOfWeek");

            // The date views are only written when the repeat-days dialog view exists. Any
            // exception from that is swallowed, so the date texts can be left unchanged.
            try {
                if (AlarmRepeatDaysDialog != null) {
                    AlarmDateYear.setText(Year);
                    AlarmDateMonth.setText(Month);
                    AlarmDateDay.setText(SelDay);
                    AlarmDateDayOfWeek.setText(DayOfWeek);
                }
            } catch (Exception e) {

            }


            AlarmTimeHour.setText(AlarmHourStr);
            AlarmTimeMinutes.setText(AlarmMinuteStr);
            AmPmTxt.setText(StartAMorPM);

            // Mode 0 shows the "at" label and the repeat-days row. Any other value shows the "in"
            // label and hides repeat days.
            if (AtTimeOrInTimeNum == 0) {
                AlarmAtOrInBtn.setText(AlarmAtTime);
                AlarmAtOrInBtn.setSelected(true);
                AlarmRepDays.setVisibility(View.VISIBLE);

            } else {
                AlarmAtOrInBtn.setText(AlarmInTime);
                AlarmAtOrInBtn.setSelected(true);
                AlarmRepDays.setVisibility(View.GONE);
            }

            AlarmSelectLabel.setText(AlarmLabelText);
            AlarmSelectLabel.setSelected(true);

            String AddingSelectedDays = "";

            if (AlarmDaysNumStr != null) {
                String[] AddingAlarmDaysAll = AlarmDaysNumStr.split("-");

                for (String str : AddingAlarmDaysAll) {

                    // Each token must be a decimal integer, or Integer.valueOf throws
                    // NumberFormatException. Values 1 to 7 are used; 0 and negatives are skipped;
                    // 9 and above index past the end of CheckedDaysPositions. For example, "2-3-1"
                    // marks positions 0, 1 and 6 and joins short names 0, 1 and 6 in that order.
                    int day = Integer.valueOf(str);

                    // Day 1 is stored in the last position, days 2..7 in positions 0..5
                    if (day > 1) {
                        CheckedDaysPositions[day - 2] = 1;
                        AddingSelectedDays += AlarmDaysInWeekShort[day - 2];
                    } else if (day == 1) {
                        CheckedDaysPositions[6] = 1;
                        AddingSelectedDays += AlarmDaysInWeekShort[6];
                    }

                }

                // Drops the first two characters of the joined short names, so each entry of
                // AlarmDaysInWeekShort is expected to carry a two-character leading prefix. If no
                // token was 1 to 7, the string is empty and substring(2) throws
                // StringIndexOutOfBoundsException, which is not caught here.
                String SelectedDaysUpdate = AddingSelectedDays.substring(2);
                AlarmSelectRepeatDays.setText(SelectedDaysUpdate);

                SetEveryDay(AddingAlarmDaysAll);

                AlarmSelectRepeatDays.setSelected(true);
            }
            // AlarmType, AlarmRepteatNumbNum, StopModePosition and AlarmCalcDifficultyNum are used
            // directly as indexes into their arrays. A saved value outside an array's range throws
            // ArrayIndexOutOfBoundsException.
            AlarmRingtoneType.setText(AlarmRingTypeArray[AlarmType]);
            AlarmRingtoneType.setSelected(true);

            // A null volume leaves the previous text in place. Otherwise the text is shown with "
            // %" appended, so "80" becomes "80 %".
            if (AlarmVolumeStr != null) {
                AlarmSelectRingVolume.setText(AlarmVolumeStr + " %");
            }
            AlarmRepeatNum.setText(AlarmRepeatCount[AlarmRepteatNumbNum]);

            // The snooze index is stored one-based and read as AlarmSnoozeTimeNum - 1. A missing
            // key yields 0, which is raised to 1 so the lookup below uses index 0 instead of -1.
            if (AlarmSnoozeTimeNum == 0) {
                AlarmSnoozeTimeNum = 1;
            }

            AlarmSnoozeD.setText(AlarmSnoozeDuration[AlarmSnoozeTimeNum - 1]);
            AlarmRingStopMode.setText(AlarmRingStopModeArray[StopModePosition]);
            // The second argument tells the two durations apart: 1 goes with AlarmDurationNum and
            // 2 with AlarmVibDurationNum.
            SetAlarmTimeValues(AlarmDurationNum,1);
            SetAlarmTimeValues(AlarmVibDurationNum,2);

            AlarmSelectDifficulty.setText(AlarmRingTypeCalDiffArray[AlarmCalcDifficultyNum]);

            // The difficulty row is visible only for stop modes 1 and 7 and hidden for every other
            // position.
            if(StopModePosition==1 || StopModePosition==7)
                AlarmStopLayoutDifficulty.setVisibility(View.VISIBLE);
            else
                AlarmStopLayoutDifficulty.setVisibility(View.GONE);

        }
    }

}
