package com.evribex.freealarmclock;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AddAlarmActivity extends AppCompatActivity {

    private Typeface TextFont;
    private boolean ButtonsBackgroundCheck;
    private float TextSizeID;
    private int TxtChosenColor, BtnChosenColor, TtlChosenColor;

    private TextView AlarmAtOrInBtn, AlarmRingtoneType, AlarmRingtoneSelection,AlarmSelectRingVolume, AlarmLabelTitle,
            AlarmRepeatNum, AlarmSnoozeD, AlarmRingStopMode, AlarmSelectTest, AlarmModeSel,AlarmSelectDifficulty,
            AlarmAllWeek, AlarmWorkingDays, AlarmWeekend, AlarmDateYear, AlarmDateMonth, AlarmDateDay, AlarmDateDayOfWeek,
            AlarmConfigTitle, AlarmDaysRepeat, AlarmRingType, AlarmRing, AlarmRingVolume, AlarmRingDurationTxt,
            AlarmVibrDurationTxt, AlarmRepeatNumber, AlarmRingSnooze, AlarmStopType, AlarmStopDifficulty,
            AlarmTestTxt, AlarmModeTxt, AlarmSelectLabel, AlarmSelectRepeatDays;

    private CheckBox AlarmWeeksCheck, AlarmDateCheck;

    private CheckedTextView AlarmVibrate, AlarmVolumeUp;

    private Button AddAlarm, CancelAlarm;

    private String NextAlarmIn, AlarmTimeStr, TxtHours, TxtHour, TxtMinutes, TxtMinute, TxtAnd, Day, Days;

    private LinearLayout AlarmSelRingDurLay, AlarmSelVibrDurLay, AlarmTimeLayout, AlarmDateLay;

    /**
     * Builds the "time until the alarm" text and stores it in AlarmTimeStr, prefixed with
     * NextAlarmIn; nothing is displayed here. IndaysState is the whole-day offset: 0 means today,
     * 1 means one day, and 2 to 6 mean that many days. An IndaysState of 7 or more matches none of
     * the day branches, so AlarmAt keeps its initial empty value there.
     */
    private void DisplayToastOneDay(int IndaysState,int AlarmHourNum, int curHour, int AlarmMinuteNum, int curMinute){

        String AlarmAt="", ShowedHour = TxtHours, ShowedMinute = TxtMinutes, DaysShow = Days, IndaysStateStr  =String.valueOf(IndaysState), AlarmTmFull;

        int MinShow, HourShow;
        if (AlarmHourNum == 1){
            ShowedMinute = TxtMinute;
        }
        // The minute difference borrows an hour when needed. For example, alarm 10:05 at 8:50
        // gives 2 hours, then 60 - 50 + 5 = 15 minutes and 1 hour, so the text reads "1 hour and
        // 15 minutes".
        if(AlarmHourNum > curHour){ // Alarm hour is later than the current hour
            HourShow = AlarmHourNum - curHour;
            if(AlarmMinuteNum >= curMinute) {
                MinShow = AlarmMinuteNum - curMinute;
            }else{
                MinShow = 60 - curMinute + AlarmMinuteNum;
                --HourShow;
            }
            if(HourShow == 1){
                ShowedHour = TxtHour;
            }
            if(MinShow == 1){
                ShowedMinute = TxtMinute;
            }
            if(IndaysState == 0){
                AlarmAt = HourShow + " " + ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
            }else if(IndaysState == 1) {
                AlarmAt = "1 " + Day + " " + HourShow + " " + ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
            }else if(IndaysState < 7){
                AlarmAt = IndaysStateStr + " " + DaysShow + " " + HourShow + " " + ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
            }
            // These two blocks run after the full text is built and replace it. A zero hour part
            // drops the hours, as in alarm 9:10 at 8:50, which gives "20 minutes". A zero minute
            // part drops the minutes. Both cannot be zero, because a borrow always leaves at least
            // 1 minute.
            if(HourShow == 0){
                if(IndaysState == 0){
                    AlarmAt = MinShow + " " + ShowedMinute;
                }else if(IndaysState == 1) {
                    AlarmAt = "1 " + Day + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
                }else if(IndaysState < 7){
                    AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
                }
            }
            if(MinShow == 0){
                if(IndaysState == 0){
                    AlarmAt = HourShow + " " + ShowedHour;
                }else if(IndaysState == 1) {
                    AlarmAt = "1 " + Day + " " + TxtAnd + " " + HourShow + " " + ShowedHour;
                }else if(IndaysState < 7){
                    AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " " + HourShow + " " + ShowedHour;
                }
            }
        }else if(AlarmHourNum == curHour) { // Alarm in the same hour as the current hour
            if (AlarmMinuteNum > curMinute) { // Alarm minute is later than the current minute
                // A one-minute difference is shown as "less than a minute" for today, because part
                // of the current minute has already passed.
                if(AlarmMinuteNum-1 == curMinute){
                    if(IndaysState == 0){
                        AlarmAt = getString(R.string.LessThanMin);
                    }else if(IndaysState == 1){ //Tomorrow
                        AlarmAt = "1 " + Day + " " + TxtAnd + " 1 " + TxtMinute;
                    }else if(IndaysState < 7){ //After some Days
                        AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " 1 " + TxtMinute;
                    }
                }else {
                    MinShow = AlarmMinuteNum - curMinute;
                    if(IndaysState == 0) {
                        AlarmAt = MinShow + " " + TxtMinutes;
                    }else if(IndaysState == 1){
                        AlarmAt = "1 " + Day + " " + TxtAnd + " " + MinShow + " " + TxtMinutes;
                    }else if(IndaysState < 7){
                        AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " " + MinShow + " " + TxtMinutes;
                    }
                }
            } else if (AlarmMinuteNum == curMinute) {
                if(IndaysState > 1 && IndaysState < 7) {
                    AlarmAt = IndaysStateStr + " " + Days;
                }else {
                    AlarmAt = " 1 " +Day;
                }
            } else {
                MinShow = 60 - curMinute + AlarmMinuteNum;
                ShowedMinute = TxtMinutes;
                int Indays = IndaysState-1;
                IndaysStateStr  =String.valueOf(Indays);
                if(Indays ==1){
                    DaysShow = Day;
                }
                if(MinShow ==1){
                    ShowedMinute = TxtMinute;
                }
                if(IndaysState > 1 && IndaysState < 7) {
                    AlarmAt = IndaysStateStr + " " + DaysShow + " 23 " + TxtHours + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
                }else {
                    AlarmAt = "23 " + TxtHours + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
                }
            }
        }else{ // Alarm hour is earlier than the current hour
            // An earlier hour wraps past midnight. Alarm 6:00 at 22:00 gives 6 + 24 - 22 = 8
            // hours. The wrap is counted as a day, so the shown day count is IndaysState - 1.
            HourShow = AlarmHourNum + 24 - curHour;
            ShowedHour = TxtHours;
            ShowedMinute = TxtMinutes;
            int Indays = IndaysState-1;
            IndaysStateStr  =String.valueOf(Indays);
            if(Indays ==1){
                DaysShow = Day;
            }
            if(HourShow == 1){
                ShowedHour = TxtHour;
            }
            if(AlarmMinuteNum > curMinute) {
                MinShow = AlarmMinuteNum - curMinute;
                ShowedMinute = TxtMinutes;
                if (MinShow == 1) {
                    ShowedMinute = TxtMinute;
                }
                if(IndaysState > 1 && IndaysState < 7) {
                    AlarmAt = IndaysStateStr + " " + DaysShow + " " + HourShow + " " + ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
                }else {
                    AlarmAt = HourShow + " " + ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
                }
            } else if (AlarmMinuteNum == curMinute) {
                if(IndaysState > 1 && IndaysState < 7) {
                    AlarmAt =  IndaysStateStr + " " + DaysShow + " " + TxtAnd + " " + HourShow + " " + ShowedHour;
                }else{
                    AlarmAt = HourShow + " " + ShowedHour;
                }
            } else {
                // Borrowing a minute here can lower HourShow to 1, so the singular hour label is
                // checked again after the decrement.
                MinShow = 60 - curMinute + AlarmMinuteNum;
                --HourShow;
                if(HourShow == 1){
                    ShowedHour = TxtHour;
                }
                if(MinShow == 1){
                    ShowedMinute = TxtMinute;
                }
                if(IndaysState > 1 && IndaysState < 7) {
                    AlarmAt = IndaysStateStr + " " + DaysShow + " " + HourShow + " " + ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
                }else {
                    AlarmAt = HourShow + " " + ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
                }
            }
        }
        AlarmTmFull = NextAlarmIn + " " + AlarmAt;

        AlarmTimeStr = AlarmTmFull;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // If the locale wrapping throws anything, the activity falls back to the unwrapped
        // context, so it still gets a base context. super.attachBaseContext is reached once on
        // either path, because the first call is the one that throws.
        try {
            super.attachBaseContext(LocaleHelper.wrap(newBase));
        } catch (Throwable e) {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Backgrounds change only when ButtonsBackgroundCheck is set; otherwise the layout's
     * backgrounds stay. Every view listed here must already be bound.
     */
    private void SetButtonsBg(int BtnsBg){
        if(ButtonsBackgroundCheck) {
            AlarmAtOrInBtn.setBackgroundResource(BtnsBg);
            AlarmTimeLayout.setBackgroundResource(BtnsBg);
            AlarmSelectLabel.setBackgroundResource(BtnsBg);
            AlarmSelectRepeatDays.setBackgroundResource(BtnsBg);
            AlarmRingtoneType.setBackgroundResource(BtnsBg);
            AlarmRingtoneSelection.setBackgroundResource(BtnsBg);
            AlarmSelectRingVolume.setBackgroundResource(BtnsBg);
            AlarmSelRingDurLay.setBackgroundResource(BtnsBg);
            AlarmRepeatNum.setBackgroundResource(BtnsBg);
            AlarmSnoozeD.setBackgroundResource(BtnsBg);
            AlarmRingStopMode.setBackgroundResource(BtnsBg);
            AlarmSelVibrDurLay.setBackgroundResource(BtnsBg);
            AlarmSelectTest.setBackgroundResource(BtnsBg);
            AlarmModeSel.setBackgroundResource(BtnsBg);
            AlarmSelectDifficulty.setBackgroundResource(BtnsBg);
            AddAlarm.setBackgroundResource(BtnsBg);
            CancelAlarm.setBackgroundResource(BtnsBg);
        }
    }
    /**
     * Uses the TtlChosenColor field, which must be set before this call.
     */
    private void ChangeTitlesColor(Typeface titlesfont){
        AlarmConfigTitle.setTextColor(TtlChosenColor);
        AlarmConfigTitle.setTypeface(titlesfont);
    }
    /**
     * The TextSizeID parameter hides the field of the same name. Sizes are in raw pixels
     * (COMPLEX_UNIT_PX), so the value must already be scaled for the screen.
     */
    private void ChangeTextColor(Typeface textfont, float TextSizeID){
        AlarmLabelTitle.setTextColor(TxtChosenColor);
        AlarmDaysRepeat.setTextColor(TxtChosenColor);
        AlarmRingType.setTextColor(TxtChosenColor);
        AlarmRing.setTextColor(TxtChosenColor);
        AlarmRingVolume.setTextColor(TxtChosenColor);
        AlarmVolumeUp.setTextColor(TxtChosenColor);
        AlarmRingDurationTxt.setTextColor(TxtChosenColor);
        AlarmVibrDurationTxt.setTextColor(TxtChosenColor);
        AlarmRepeatNumber.setTextColor(TxtChosenColor);
        AlarmRingSnooze.setTextColor(TxtChosenColor);
        AlarmStopType.setTextColor(TxtChosenColor);
        AlarmStopDifficulty.setTextColor(TxtChosenColor);
        AlarmVibrate.setTextColor(TxtChosenColor);
        AlarmTestTxt.setTextColor(TxtChosenColor);
        AlarmModeTxt.setTextColor(TxtChosenColor);

        AlarmLabelTitle.setTypeface(textfont);
        AlarmDaysRepeat.setTypeface(textfont);
        AlarmRingType.setTypeface(textfont);
        AlarmRing.setTypeface(textfont);
        AlarmRingVolume.setTypeface(textfont);
        AlarmVolumeUp.setTypeface(textfont);
        AlarmRingDurationTxt.setTypeface(textfont);
        AlarmVibrDurationTxt.setTypeface(textfont);
        AlarmRepeatNumber.setTypeface(textfont);
        AlarmRingSnooze.setTypeface(textfont);
        AlarmStopType.setTypeface(textfont);
        AlarmStopDifficulty.setTypeface(textfont);
        AlarmVibrate.setTypeface(textfont);
        AlarmTestTxt.setTypeface(textfont);
        AlarmModeTxt.setTypeface(textfont);

        AlarmLabelTitle.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmDaysRepeat.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingType.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmRing.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingVolume.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmVolumeUp.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingDurationTxt.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmVibrDurationTxt.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmRepeatNumber.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingSnooze.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmStopType.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmStopDifficulty.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmVibrate.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmTestTxt.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmModeTxt.setTextSize(COMPLEX_UNIT_PX, TextSizeID);

    }
    /**
     * Only the backgrounds depend on ButtonsBackgroundCheck; color, font and size are always
     * applied. This method reads the TextFont and TextSizeID fields rather than taking parameters,
     * so those fields must be set first.
     */
    private void SetDaysButtonsBg(int BtnsBg){
        if(ButtonsBackgroundCheck) {
            AlarmAllWeek.setBackgroundResource(BtnsBg);
            AlarmWorkingDays.setBackgroundResource(BtnsBg);
            AlarmWeekend.setBackgroundResource(BtnsBg);
            AlarmDateLay.setBackgroundResource(BtnsBg);
        }
        AlarmAllWeek.setTextColor(BtnChosenColor);
        AlarmWorkingDays.setTextColor(BtnChosenColor);
        AlarmWeekend.setTextColor(BtnChosenColor);
        AlarmDateYear.setTextColor(BtnChosenColor);
        AlarmDateMonth.setTextColor(BtnChosenColor);
        AlarmDateDay.setTextColor(BtnChosenColor);
        AlarmDateDayOfWeek.setTextColor(BtnChosenColor);
        AlarmAllWeek.setTypeface(TextFont);
        AlarmWorkingDays.setTypeface(TextFont);
        AlarmWeekend.setTypeface(TextFont);
        AlarmDateYear.setTypeface(TextFont);
        AlarmDateMonth.setTypeface(TextFont);
        AlarmDateDay.setTypeface(TextFont);
        AlarmDateDayOfWeek.setTypeface(TextFont);
        // The two checkboxes get the font and size but keep their own text color.
        AlarmDateCheck.setTypeface(TextFont);
        AlarmWeeksCheck.setTypeface(TextFont);
        AlarmAllWeek.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmWorkingDays.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmWeekend.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmDateYear.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmDateMonth.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmDateDay.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmDateDayOfWeek.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmDateCheck.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
        AlarmWeeksCheck.setTextSize(COMPLEX_UNIT_PX, TextSizeID);
    }
}
