package com.evribex.freealarmclock;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.widget.CheckedTextView;
import android.widget.TextView;

/**
 * Screen for editing the default alarm profile. The helpers below style widgets from the
 * preference fields, so those widget fields must be assigned before any helper runs, or the first
 * call on a null widget throws.
 */
public class AlarmDefaultProfile extends AppCompatActivity {

    //Preferences Variables
    private Typeface TextFont;
    /**
     * Text size in pixels, used with COMPLEX_UNIT_PX throughout.
     */
    private float TextSizeID;
    private String AlarmHourText, AlarmMinuteText, StartAMorPM;
    private int BtnChosenColor, TxtChosenColor, TtlChosenColor;
    private boolean TimeFormat, ButtonsBackgroundCheck;
    /**
     * When this value is 1, SaveAlarmPreferences stores the hour text without 12-to-24-hour
     * conversion.
     */
    private int AtTimeOrInTimeNum;

    //External String
    private String mPmString;

    /*---------------------- my private methods ------------------------------*/

    /*---------  change Picker Buttons Backgrounds ----------*/
    private void SetPickerButtonsBg(int BtnsBg) {

        // Backgrounds are applied only when ButtonsBackgroundCheck is set. Otherwise the layout's
        // own backgrounds stay. Text styling is handled separately in SetPickerTextBtnsColors.
        if (ButtonsBackgroundCheck) {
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

        }
    }
    /*---------  change Picker Buttons Text Color, Font and Size ----------*/
    private void SetPickerTextBtnsColors() {

        // Picker buttons get BtnChosenColor, while the two time labels further down get
        // TxtChosenColor.
        ButtonAmPM.setTextColor(BtnChosenColor);

        ButtonHour00.setTextColor(BtnChosenColor);
        ButtonHour02.setTextColor(BtnChosenColor);
        ButtonHour05.setTextColor(BtnChosenColor);
        ButtonHour08.setTextColor(BtnChosenColor);
        ButtonHour09.setTextColor(BtnChosenColor);
        ButtonHour15.setTextColor(BtnChosenColor);
        ButtonHour18.setTextColor(BtnChosenColor);
        ButtonHour20.setTextColor(BtnChosenColor);

        ButtonHour04.setTextColor(BtnChosenColor);
        ButtonHour06.setTextColor(BtnChosenColor);
        ButtonHour07.setTextColor(BtnChosenColor);
        ButtonHour22.setTextColor(BtnChosenColor);

        ButtonMinutes00.setTextColor(BtnChosenColor);
        ButtonMinutes10.setTextColor(BtnChosenColor);
        ButtonMinutes15.setTextColor(BtnChosenColor);
        ButtonMinutes20.setTextColor(BtnChosenColor);
        ButtonMinutes30.setTextColor(BtnChosenColor);
        ButtonMinutes40.setTextColor(BtnChosenColor);
        ButtonMinutes45.setTextColor(BtnChosenColor);
        ButtonMinutes50.setTextColor(BtnChosenColor);

        ButtonMinutes05.setTextColor(BtnChosenColor);
        ButtonMinutes25.setTextColor(BtnChosenColor);
        ButtonMinutes35.setTextColor(BtnChosenColor);
        ButtonMinutes55.setTextColor(BtnChosenColor);

        TimeHoursTXT.setTextColor(TxtChosenColor);
        TimeMinutesTXT.setTextColor(TxtChosenColor);


        ButtonAmPM.setTypeface(TextFont);

        ButtonHour00.setTypeface(TextFont);
        ButtonHour02.setTypeface(TextFont);
        ButtonHour05.setTypeface(TextFont);
        ButtonHour08.setTypeface(TextFont);
        ButtonHour09.setTypeface(TextFont);
        ButtonHour15.setTypeface(TextFont);
        ButtonHour18.setTypeface(TextFont);
        ButtonHour20.setTypeface(TextFont);

        ButtonHour04.setTypeface(TextFont);
        ButtonHour06.setTypeface(TextFont);
        ButtonHour07.setTypeface(TextFont);
        ButtonHour22.setTypeface(TextFont);

        ButtonMinutes00.setTypeface(TextFont);
        ButtonMinutes10.setTypeface(TextFont);
        ButtonMinutes15.setTypeface(TextFont);
        ButtonMinutes20.setTypeface(TextFont);
        ButtonMinutes30.setTypeface(TextFont);
        ButtonMinutes40.setTypeface(TextFont);
        ButtonMinutes45.setTypeface(TextFont);
        ButtonMinutes50.setTypeface(TextFont);

        ButtonMinutes05.setTypeface(TextFont);
        ButtonMinutes25.setTypeface(TextFont);
        ButtonMinutes35.setTypeface(TextFont);
        ButtonMinutes55.setTypeface(TextFont);

        TimeHoursTXT.setTypeface(TextFont);
        TimeMinutesTXT.setTypeface(TextFont);


        // TextSizeID is a raw pixel size, so COMPLEX_UNIT_PX stops Android from scaling it a
        // second time as sp.
        ButtonAmPM.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

        ButtonHour00.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonHour02.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonHour05.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonHour08.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonHour09.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonHour15.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonHour18.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonHour20.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

        ButtonHour04.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonHour06.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonHour07.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonHour22.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

        ButtonMinutes00.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonMinutes10.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonMinutes15.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonMinutes20.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonMinutes30.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonMinutes40.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonMinutes45.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonMinutes50.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

        ButtonMinutes05.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonMinutes25.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonMinutes35.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        ButtonMinutes55.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

        TimeHoursTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        TimeMinutesTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

    }
    /*---------  change Days Buttons Background ----------*/
    private void SetDaysButtonsBg(int BtnsBg) {

        // Only the background depends on ButtonsBackgroundCheck. The color, font and size below
        // are always applied.
        if (ButtonsBackgroundCheck) {
            AlarmAllWeek.setBackgroundResource(BtnsBg);
            AlarmWorkingDays.setBackgroundResource(BtnsBg);
            AlarmWeekend.setBackgroundResource(BtnsBg);
        }

        AlarmAllWeek.setTextColor(BtnChosenColor);
        AlarmWorkingDays.setTextColor(BtnChosenColor);
        AlarmWeekend.setTextColor(BtnChosenColor);

        AlarmAllWeek.setTypeface(TextFont);
        AlarmWorkingDays.setTypeface(TextFont);
        AlarmWeekend.setTypeface(TextFont);

        AlarmAllWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmWorkingDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmWeekend.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

    }

    //Change App Language Activity
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // If wrapping with LocaleHelper fails, the base context is attached unwrapped. The
        // activity then runs in the device locale instead of failing to start.
        try {
            super.attachBaseContext(LocaleHelper.wrap(newBase));
        } catch (Throwable e) {
            super.attachBaseContext(newBase);
        }
    }

    //Alarm Save Settings
    private void SaveAlarmPreferences() {


        AlarmHourText = AlarmTimeHour.getText().toString();
        // Keeps only the first two characters of the minute text, so the text must be at least two
        // characters long or substring throws. Anything after those two characters is never
        // stored.
        AlarmMinuteText = AlarmTimeMinutes.getText().toString().substring(0, 2);

        // Make Time 24H Format
        if ((!TimeFormat) && (AtTimeOrInTimeNum != 1)) {
            int AlarmHourINT;
            // Integer.valueOf throws NumberFormatException if the hour text is empty or not a
            // number.
            AlarmHourINT = Integer.valueOf(AlarmHourText);

            // StartAMorPM must be non-null. Any value other than mPmString is treated as AM.
            if (StartAMorPM.equals(mPmString))
            {
                // PM hours other than 12 get 12 added
                if (AlarmHourINT != 12)
                {
                    // For example, 3 PM becomes 15. 12 PM is left as 12, which is already correct
                    // in 24-hour time.
                    AlarmHourINT += 12;
                    AlarmHourText = String.valueOf(AlarmHourINT);
                }
            } else if (AlarmHourINT == 12) {
                // Correct Time 12AM to 00
                AlarmHourText = "00";
            }

        }

        // The hour is stored as text. Only 12 AM is rewritten as "00"; other hours keep the form
        // they had on screen, such as "15" or whatever AM text was shown.
        MySharedPreferences.writeString(this, "AlarmHour", AlarmHourText);
        MySharedPreferences.writeString(this, "AlarmMinute", AlarmMinuteText);


    }

    private void ChangeTitlesColor(int TextColorPosition, Typeface titlesfont){
        AlarmConfigTitle.setTextColor(TtlChosenColor);
        AlarmConfigTitle.setTypeface(titlesfont);
        // The title is 10% larger than body text; for example, 40px becomes 44px.
        AlarmConfigTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1F * TextSizeID);
        // A shadow is added only for positions 1 and 3. For other positions, any shadow already on
        // the title is left unchanged.
        switch (TextColorPosition) {
            case 1:
            case 3:
                // Radius 2 with zero offset, so the shadow forms an even glow around the title.
                AlarmConfigTitle.setShadowLayer(2F, getMyColor(this, R.color.TitlesColors), 0, 0);
                break;
        }
    }

    /**
     * The TextSizeID parameter shadows the field of the same name, so sizes here come from the
     * caller's argument, not the stored preference.
     */
    private void ChangeTextColor(Typeface textfont, float TextSizeID) {
        AlarmLabelTitle.setTextColor(TxtChosenColor);
        AlarmDaysRepeat.setTextColor(TxtChosenColor);
        AlarmRingType.setTextColor(TxtChosenColor);
        AlarmRing.setTextColor(TxtChosenColor);
        AlarmRingVolume.setTextColor(TxtChosenColor);
        AlarmVolumeUp.setTextColor(TxtChosenColor);
        DefaultProfileCheck.setTextColor(TxtChosenColor);
        AlarmRingDurationTxt.setTextColor(TxtChosenColor);
        AlarmVibrDurationTxt.setTextColor(TxtChosenColor);
        AlarmRepeatNumber.setTextColor(TxtChosenColor);
        AlarmRingSnooze.setTextColor(TxtChosenColor);
        AlarmStopType.setTextColor(TxtChosenColor);
        AlarmStopDifficulty.setTextColor(TxtChosenColor);
        AlarmVibrate.setTextColor(TxtChosenColor);
        AlarmModeTxt.setTextColor(TxtChosenColor);

        AlarmLabelTitle.setTypeface(textfont);
        AlarmDaysRepeat.setTypeface(textfont);
        AlarmRingType.setTypeface(textfont);
        AlarmRing.setTypeface(textfont);
        AlarmRingVolume.setTypeface(textfont);
        AlarmVolumeUp.setTypeface(textfont);
        DefaultProfileCheck.setTypeface(textfont);
        AlarmRingDurationTxt.setTypeface(textfont);
        AlarmVibrDurationTxt.setTypeface(textfont);
        AlarmRepeatNumber.setTypeface(textfont);
        AlarmRingSnooze.setTypeface(textfont);
        AlarmStopType.setTypeface(textfont);
        AlarmStopDifficulty.setTypeface(textfont);
        AlarmVibrate.setTypeface(textfont);
        AlarmModeTxt.setTypeface(textfont);

        AlarmLabelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmDaysRepeat.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingType.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRing.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmVolumeUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        DefaultProfileCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingDurationTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmVibrDurationTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRepeatNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingSnooze.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmStopType.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmStopDifficulty.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmVibrate.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmModeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
    }

    /*---------------------- Widgets Declaration ------------------*/

    // AlarmConfigTitle
    private TextView AlarmConfigTitle;
    // AlarmDaysRepeat
    private TextView AlarmWorkingDays, AlarmAllWeek, AlarmWeekend, AlarmDaysRepeat, AlarmModeTxt;

    // Alarm Minute/ Hour Picker Buttons Widgets
    private TextView ButtonHour00, ButtonHour02, ButtonHour05, ButtonHour08, ButtonHour09;
    private TextView ButtonHour15, ButtonHour18, ButtonHour20, ButtonHour04, ButtonHour06, ButtonHour07, ButtonHour22;
    private TextView ButtonMinutes00, ButtonMinutes10, ButtonMinutes15, ButtonMinutes20;
    private TextView ButtonMinutes30, ButtonMinutes40, ButtonMinutes45, ButtonMinutes50;
    private TextView ButtonMinutes05, ButtonMinutes25, ButtonMinutes35, ButtonMinutes55;

    private TextView ButtonAmPM, TimeHoursTXT, TimeMinutesTXT, AlarmTimeHour, AlarmTimeMinutes;

    // AlarmRingType
    private TextView AlarmRingType;
    // AlarmRing
    private TextView AlarmRing;
    // AlarmRingVolume
    private TextView AlarmRingVolume;
    private CheckedTextView AlarmVolumeUp;
    // AlarmRingDuration
    private TextView AlarmRingDurationTxt, AlarmVibrDurationTxt;
    // AlarmRepeatNumber
    private TextView AlarmRepeatNumber;
    private CheckedTextView AlarmVibrate;
    // AlarmRingSnooze
    private TextView AlarmRingSnooze;
    // AlarmStopType
    private TextView AlarmStopType;
    // AlarmStopDifficulty
    private TextView AlarmStopDifficulty;
    // AlarmLabel / DefaultProfileCheck
    private CheckedTextView DefaultProfileCheck;
    private TextView AlarmLabelTitle;

}
