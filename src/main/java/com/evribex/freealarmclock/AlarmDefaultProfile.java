package com.evribex.freealarmclock;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity for editing the default alarm settings. It saves and restores its selections across
 * recreation, using the same bundle keys in both directions.
 */
public class AlarmDefaultProfile extends AppCompatActivity {

    private SeekBar AddVolumeSeekBar;

    private ListView AlarmDayslist, AlarmWeekslist;
    private TextView AlarmSelectLabel;
    private LinearLayout AlarmRepDays;

    private String StartAMorPM;
    private String AlarmInTime;
    private String AlarmAtTime;
    private String SpeakWarningShow;

    //Alarm Timer
    private TextView AlarmTimeHour;
    private TextView AlarmTimeSeparator;
    private TextView AlarmTimeMinutes;
    private TextView AmPmTxt;
    private LinearLayout AlarmTimeLayout;
    private ArrayAdapter<String> AlarmDaysAdapter, AlarmModeAdapter;
    private ArrayAdapter<String> AlarmRingTypeDiffCalAdapter;
    private ArrayAdapter<String> AlarmRingTypeAdapter;
    private ArrayAdapter<String> AlarmRingStopModeAdapter;
    private String[] AlarmDaysInWeekShort, AlarmDaysInWeek, AlarmRepeatCount, AlarmModeArray;
    private String[] AlarmRingTypeCalDiffArray, AlarmRingTypeArray, AlarmRingStopModeArray;
    /**
     * Static, so marks set here outlive the activity instance. Restoring only sets entries to 1
     * and never clears them.
     */
    private static int CheckedDaysPositions[];
    private String AlarmHourText, AlarmMinuteText;
    private String AlarmDaysNumb, AlarmProfileDefault;
    private CheckedTextView DefaultProfileCheck;
    private TextView AlarmLabelTitle, AlarmWorkingDays, AlarmWeekend, AlarmAllWeek;
    private TextView AlarmConfigTitle, AlarmDaysRepeat;

    private String AlarmRingPath, AlarmRingTitle, Activated, Disabled;
    private String AlarmLabelText;
    private ArrayList<HashMap<String, String>> PlayListsArray;
    private int AlarmDurationNum, AlarmVibDurationNum;
    private View AlarmLabelDialog, AlarmAddVolumeDialog, AlarmRepeatDaysDialog;
    private EditText AlarmLabelEdit;
    private ImageButton btnShuffle;
    private ImageView AlarmLabelDel;
    private int CheckVol, CheckVib, AtTimeOrInTimeNum;
    private String NotSupported, EmptyPlaylist;

    private Typeface TextFont;
    private String[] TextFontIds;

    private String NoTitle, RingFromPlaylist, PlaylistStr, Tracks, Track;
    private String ShuffleOn, ShuffleOff;
    private boolean ButtonsBackgroundCheck, TimeFormat;
    private int ButtonsMiniBg, LastBgID2;
    private int TxtChosenColor, TtlChosenColor, BtnChosenColor;
    private float TextSizeID;
    private int RingSnoozeDuraPosition, RingModePosition, RingModeCalDiffPosition;



    private AlertDialog PermissionAlert;
    private int TimeDialgDisplay = 0, TimeDialgDisplayRepeatDays = 0;
    private int TimeDialgDisplayRingType = 0, TimeDialgDisplayVolume = 0;
    private int TimeDialgDisplayRepeatNum = 0, TimeDialgDisplaySnooze = 0;
    private int TimeDialgDisplayLabel = 0, TimeDialgDisplayRingMode = 0;
    private int TimeDialgDisplayVibDur = 0, DialgDisplayCalDifficulty = 0;
    private int RingTypePosition, RingRepNbPosition;


    private String AlarmRinguri = null, Annuler, Ok, AlarmVolumeValue;
    private String AlarmSelectedDaysNumber = null, EveryDay;
    /**
     * Request codes should stay distinct so each result can be told apart.
     */
    private final int Set_Alarm_Ringtone = 719, Set_AlarmMusic = 157, Set_Def_Alarm_Speach = 476;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 8849;

    private Spinner SpinnerHoursTime, SpinnerMinutesTime;

    private LinearLayout AlarmSelVibrDurLay, AlarmSelRingDurLay;
    private TextView AlarmRingDurationTxt, AlarmVibrDurationTxt, AlarmAtOrInBtn;
    private TextView AlarmRingDurHourTxt, AlarmRingDurMinTxt, AlarmRingDurSecTxt;
    private TextView AlarmVibrDurHourTxt, AlarmVibrDurMinTxt, AlarmVibrDurSecTxt;
    private TextView AlarmRingDurHour, AlarmRingDurMin, AlarmRingDurSec;
    private TextView AlarmVibrDurHour, AlarmVibrDurMin, AlarmVibrDurSec;
    private TextView TimeHoursTXT, TimeMinutesTXT, AlarmRingStopMode;
    private TextView AlarmModeSel, AlarmModeTxt, AlarmRepeatNum, AlarmSnoozeD;
    private TextView AlarmRingtoneSelection, AlarmSelectRepeatDays;

    private TextView AlarmVolumeText;
    private String mAmString, mPmString;
    private TextView AlarmSelectRingVolume, AlarmRepeatNumber;
    private TextView AlarmSelectDifficulty, AlarmVolumeSuffix, AlarmStopDifficulty;
    private TextView ButtonHour22, ButtonHour20, ButtonHour18, ButtonHour15, ButtonHour09;
    private TextView ButtonHour08, ButtonHour07, ButtonHour06, ButtonHour05, ButtonHour04;
    private TextView ButtonHour02, ButtonHour00, ButtonAmPM, AlarmRing;
    private TextView AlarmRingSnooze, AlarmStopType, AlarmRingVolume, AlarmRingType;
    private CheckedTextView AlarmVibrate, AlarmVolumeUp;
    private TextView AlarmRingtoneType;

    private int selection = -1;
    private TextView ButtonMinutes55, ButtonMinutes50, ButtonMinutes45;
    private TextView ButtonMinutes40, ButtonMinutes35, ButtonMinutes30;
    private TextView ButtonMinutes25, ButtonMinutes20, ButtonMinutes15;
    private TextView ButtonMinutes10, ButtonMinutes05, ButtonMinutes00;
    private LinearLayout AlarmStopLayoutDifficulty, AlarmVibLayDuration;
    private ArrayAdapter<String> AlarmSnoozeDurAdapter;
    private String[] AlarmSnoozeDuration;
    private int AlarmModePosition;
    private LinearLayout LabelMainLayout, VolumeMainLayout;
    private ArrayAdapter<String> AlarmRingRepeatNumAdapter;

    private int isShuffle = 0;

@Override
public void onSaveInstanceState(Bundle savedInstanceState) {

    // Skips both the superclass call and the saving when no bundle is given.
    if(savedInstanceState != null) {

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);

        // The current values are read back from the views, so the saved state matches what is on
        // screen.
        AlarmHourText = AlarmTimeHour.getText().toString();
        AlarmMinuteText = AlarmTimeMinutes.getText().toString();

        StartAMorPM = AmPmTxt.getText().toString();
        AlarmLabelText = AlarmSelectLabel.getText().toString();

        savedInstanceState.putString("AlarmH", AlarmHourText);
        savedInstanceState.putString("AlarmMin", AlarmMinuteText);
        savedInstanceState.putString("StartAMorPM", StartAMorPM);
        savedInstanceState.putInt("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
        savedInstanceState.putString("AlarmLabelText", AlarmLabelText);
        // Saved under "AlarmDaysNumb" and restored into AlarmDaysNumb, not
        // AlarmSelectedDaysNumber. A save and its restore must use the same key string.
        savedInstanceState.putString("AlarmDaysNumb", AlarmSelectedDaysNumber);
        savedInstanceState.putInt("RingTypePosition", RingTypePosition);
        savedInstanceState.putString("AlarmVolumeValue", AlarmVolumeValue);
        savedInstanceState.putInt("RingRepNbPosition", RingRepNbPosition);
        savedInstanceState.putInt("RingSnoozeDuraPosition", RingSnoozeDuraPosition);
        savedInstanceState.putInt("RingModePosition", RingModePosition);
        savedInstanceState.putInt("RingModeCalDiffPosition", RingModeCalDiffPosition);
        savedInstanceState.putInt("AlarmDurationNum", AlarmDurationNum);
        savedInstanceState.putInt("AlarmVibDurationNum", AlarmVibDurationNum);

    }

}

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        if(savedInstanceState != null ) {

            // Always call the superclass so it can restore the view hierarchy
            super.onRestoreInstanceState(savedInstanceState);

            StartAMorPM = savedInstanceState.getString("StartAMorPM");
            AlarmHourText = savedInstanceState.getString("AlarmH");
            AlarmMinuteText = savedInstanceState.getString("AlarmMin");
            // A missing int key comes back as 0. For the position fields that means the first
            // entry of each array.
            AtTimeOrInTimeNum = savedInstanceState.getInt("AtTimeOrInTimeNum");
            AlarmLabelText = savedInstanceState.getString("AlarmLabelText");
            AlarmDaysNumb = savedInstanceState.getString("AlarmDaysNumb");
            RingTypePosition = savedInstanceState.getInt("RingTypePosition");
            AlarmVolumeValue = savedInstanceState.getString("AlarmVolumeValue");
            RingRepNbPosition = savedInstanceState.getInt("RingRepNbPosition");
            RingSnoozeDuraPosition = savedInstanceState.getInt("RingSnoozeDuraPosition");
            RingModePosition = savedInstanceState.getInt("RingModePosition");
            RingModeCalDiffPosition = savedInstanceState.getInt("RingModeCalDiffPosition");
            AlarmDurationNum = savedInstanceState.getInt("AlarmDurationNum");
            AlarmVibDurationNum = savedInstanceState.getInt("AlarmVibDurationNum");

            AlarmTimeHour.setText(AlarmHourText);
            AlarmTimeMinutes.setText(AlarmMinuteText);
            AmPmTxt.setText(StartAMorPM);

            // Mode 0 shows the repeat-days row; any other value hides it.
            if(AtTimeOrInTimeNum == 0) {

                AlarmAtOrInBtn.setText(AlarmAtTime);
                // setSelected(true) lets a marquee-ellipsized TextView scroll its text.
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

            if(AlarmDaysNumb != null) {

                // The days string holds numbers joined by "-". Each piece must parse as an
                // integer, so an empty piece such as in "2--3" throws.
                String[] AddingAlarmDaysAll = AlarmDaysNumb.split("-");

                for (String aAddingAlarmDaysAll : AddingAlarmDaysAll) {

                    int day = Integer.valueOf(aAddingAlarmDaysAll);

                    // Values 2 and up fill slots value-2, and value 1 fills slot 6. For "2-7-1"
                    // that gives slots 0, 5 and 6. Values below 1 are ignored.
                    if (day > 1) {

                        CheckedDaysPositions[day - 2] = 1;
                        AddingSelectedDays = AddingSelectedDays + AlarmDaysInWeekShort[day - 2];

                    } else if (day == 1) {

                        CheckedDaysPositions[6] = 1;
                        AddingSelectedDays = AddingSelectedDays + AlarmDaysInWeekShort[6];

                    }

                }

                // Each short day name is expected to begin with a two-character separator, and
                // this drops the leading one. At least one value of 1 or more is needed, or the
                // string is too short to cut.
                String SelectedDaysUpdate = AddingSelectedDays.substring(2);
                AlarmSelectRepeatDays.setText(SelectedDaysUpdate);
                SetEveryDay(AddingAlarmDaysAll);
                AlarmSelectRepeatDays.setSelected(true);

            }

            // The restored positions index the arrays directly, so each must be within its array's
            // length.
            AlarmRingtoneType.setText(AlarmRingTypeArray[RingTypePosition]);
            AlarmRingtoneType.setSelected(true);
            // When no volume was saved, the volume text is left unchanged.
            if(AlarmVolumeValue != null) AlarmSelectRingVolume.setText(AlarmVolumeValue + " %");
            AlarmRepeatNum.setText(AlarmRepeatCount[RingRepNbPosition]);
            AlarmSnoozeD.setText(AlarmSnoozeDuration[RingSnoozeDuraPosition]);
            AlarmRingStopMode.setText(AlarmRingStopModeArray[RingModePosition]);
            // The same helper fills both durations: 1 goes with the ring duration and 2 with the
            // vibration duration.
            SetAlarmTimeValues(AlarmDurationNum, 1, 0);
            SetAlarmTimeValues(AlarmVibDurationNum, 2, 0);
            AlarmSelectDifficulty.setText(AlarmRingTypeCalDiffArray[RingModeCalDiffPosition]);

            // The difficulty row appears only for stop modes 1 and 7.
            if(RingModePosition == 1 || RingModePosition == 7) {

                AlarmStopLayoutDifficulty.setVisibility(View.VISIBLE);

            } else AlarmStopLayoutDifficulty.setVisibility(View.GONE);

        }

    }

}
