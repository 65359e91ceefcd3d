package com.evribex.freealarmclock;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.ads.AdListener;
import com.inmobi.androidsdk.IMAdListener;
import com.millennialmedia.android.RequestListener;
import java.util.Locale;

// Alarm editing screen: holds its view fields and applies colors, fonts and text sizes
// to its buttons, labels and date fields, and picks the display language.
public class AlarmModifyActivity extends Activity implements AdListener,IMAdListener,RequestListener {
	/**
	 * View references are null until bound, and the styling methods dereference them directly.
	 * Binding must happen before any of them is called.
	 */
	TextView ButtonMinutes50;
	TextView ButtonMinutes45;
	TextView ButtonMinutes40;
	TextView ButtonMinutes35;
	TextView ButtonMinutes30;
	TextView ButtonMinutes25;
	TextView ButtonMinutes20;
	TextView ButtonMinutes15;
	TextView ButtonMinutes10;
	TextView ButtonMinutes00;
	TextView ButtonMinutes05;
	TextView ButtonMinutes55;
	TextView ButtonHour00;
	TextView ButtonHour02;
	TextView ButtonHour04;
	TextView ButtonHour05;
	TextView ButtonHour06;
	TextView ButtonHour07;
	TextView ButtonHour08;
	TextView ButtonHour09;
	TextView ButtonHour15;
	TextView ButtonHour18;
	TextView ButtonHour20;
	TextView ButtonHour22;
	TextView ButtonAmPM;
	TextView AlarmAtOrInBtn;
	TextView AlarmConfigTitle;
	TextView UpdAlarmTimeHour;
	TextView UpdAlarmTimeMinutes;
	TextView AlarmLabelTitle;
	TextView AlarmDaysRepeat;
	TextView AlarmRingType;
	TextView AlarmRing;
	TextView AlarmRingVolume;
	TextView AlarmVolumeUp;
	TextView AlarmRingDurationTxt;
	TextView AlarmRepeatNumber;
	TextView AlarmRingSnooze;
	TextView AlarmStopType;
	TextView AlarmStopDifficulty;
	TextView AlarmVibrate;
	TextView AlarmVibrateDurationTxt;
	TextView AlarmTestTxt;
	TextView AlarmSelectLabel;
	TextView AlarmSelectRepeatDays;
	TextView AlarmRepeatNum;
	TextView AlarmSnoozeD;
	TextView AlarmRingStopMode;
	TextView AlarmVibrateD;
	TextView AlarmSelectTest;
	TextView AlarmUpSelectDifficulty;
	TextView AlarmRingtoneType;
	TextView AlarmRingtoneSelection;
	TextView AlarmSelectRingVolume;
	TextView AlarmRingtoneDuration;
	Button AddAlarm;
	Button CancelAlarm;
	TextView TimeHoursTXT;
	TextView TimeMinutesTXT;
	TextView AlarmTimeSeparator;
	TextView AlarmAllWeek;
	TextView AlarmWorkingDays;
	TextView AlarmWeekend;
	LinearLayout AlarmDateLay;
	CheckBox AlarmDateCheck;
	TextView AlarmDateDayOfWeek;
	TextView AlarmDateDay;
	TextView AlarmDateMonth;
	TextView AlarmDateYear;

	
	//Store the different ID according to the theme chosen
    TypedArray TextColorIds;
	//Store the last used color resource IDs
	int LastTitlesColorID;
	/**
	 * These hold color resource IDs, not color values, and are resolved through
	 * getResources().getColor() at each use.
	 */
	int LastTxtColorID;
	int LastBtnTxtColorID;
    Typeface TextFont;
	/**
	 * Holds a size in pixels despite the ID in its name, and is used as-is with COMPLEX_UNIT_PX.
	 */
	float TextSizeID;
	/**
	 * When false, SetDaysButtonsBg leaves the day buttons' backgrounds untouched.
	 */
	boolean ButtonsBackgroundCheck;
	
	  /**
	   * Starts as an empty Configuration, and SetLanguage fills in only its locale.
	   */
	  private Configuration MyappConfig   = new Configuration();  
	  public Locale         myLocale;  
	  String[] LangagesCodes; 
	

	
	  /**
	   * Overwrites both LastBtnTxtColorID and LastTxtColorID as a side effect, which later calls
	   * reuse. TextColorIds, TextFont and TextSizeID must already be set, since every view here is
	   * dereferenced without a null check.
	   */
	  private void SetPickerTextBtnsColors(int TextBtnsColorPosition, int TextColorPosition)
	  {
		  // An index with no resource falls back to R.color.TitlesColors instead of failing.
		  LastBtnTxtColorID=TextColorIds.getResourceId(TextBtnsColorPosition, R.color.TitlesColors);
		  LastTxtColorID=TextColorIds.getResourceId(TextColorPosition,  R.color.TitlesColors);
		  
		  ButtonAmPM.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonHour00.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonHour02.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonHour05.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonHour08.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonHour09.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonHour15.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonHour18.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonHour20.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonHour04.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonHour06.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonHour07.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonHour22.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  
		  ButtonMinutes00.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonMinutes10.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonMinutes15.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonMinutes20.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonMinutes30.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonMinutes40.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonMinutes45.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonMinutes50.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonMinutes05.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonMinutes25.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonMinutes35.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  ButtonMinutes55.setTextColor(getResources().getColor(LastBtnTxtColorID));
			
		  TimeHoursTXT.setTextColor(getResources().getColor(LastTxtColorID));
		  TimeMinutesTXT.setTextColor(getResources().getColor(LastTxtColorID));
		  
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
		  
		  
		// COMPLEX_UNIT_PX takes the number as raw pixels, so TextSizeID must already be scaled for
		// density. Passing an sp or dp count here would give tiny text on dense screens.
		ButtonAmPM.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonHour00.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonHour02.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonHour05.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonHour08.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonHour09.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonHour15.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonHour18.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonHour20.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);		
		ButtonHour04.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonHour06.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonHour07.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonHour22.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
				  
		ButtonMinutes00.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonMinutes10.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonMinutes15.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonMinutes20.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonMinutes30.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonMinutes40.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonMinutes45.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonMinutes50.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonMinutes05.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonMinutes25.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonMinutes35.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		ButtonMinutes55.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		
		TimeHoursTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		TimeHoursTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		TimeMinutesTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		  
		  
	  }
	  
	  /**
	   * Reads LastBtnTxtColorID instead of resolving TextBtnsColorPosition. Call it after
	   * SetPickerTextBtnsColors or ChangeButtonsTextColor, or the day buttons get a stale color,
	   * or resource 0 on first use.
	   */
	  private void SetDaysButtonsBg(int BtnsBg,int TextBtnsColorPosition)
	  {
		  // Backgrounds are replaced only when ButtonsBackgroundCheck is set. Otherwise the
		  // layout's own backgrounds stay, while text color, font and size are always applied.
		  if(ButtonsBackgroundCheck)
		  {
			  AlarmAllWeek.setBackgroundResource(BtnsBg);
			  AlarmWorkingDays.setBackgroundResource(BtnsBg);
			  AlarmWeekend.setBackgroundResource(BtnsBg);
			  AlarmDateLay.setBackgroundResource(BtnsBg);
		  }
			
		  AlarmAllWeek.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  AlarmWorkingDays.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  AlarmWeekend.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  AlarmDateYear.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  AlarmDateMonth.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  AlarmDateDay.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  AlarmDateDayOfWeek.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  
		  AlarmAllWeek.setTypeface(TextFont);
		  AlarmWorkingDays.setTypeface(TextFont);
		  AlarmWeekend.setTypeface(TextFont);
		  AlarmDateYear.setTypeface(TextFont);
		  AlarmDateMonth.setTypeface(TextFont);
		  AlarmDateDay.setTypeface(TextFont);
		  AlarmDateDayOfWeek.setTypeface(TextFont);
		  AlarmDateCheck.setTypeface(TextFont);
		  
		  AlarmAllWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		  AlarmWorkingDays.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		  AlarmWeekend.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		  AlarmDateYear.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		  AlarmDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		  AlarmDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		  AlarmDateDayOfWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		  AlarmDateCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		  
		 
	  }
  

	  /**
	   * Records the chosen locale in MyappConfig only. Nothing in this method pushes it into the
	   * resources, so strings do not change until that configuration is applied.
	   */
	  public void SetLanguage(int item)
	  {
			// Loaded through the application context on every call.
			LangagesCodes=getApplicationContext().getResources().getStringArray(R.array.LangagesCodes);

			if(item==0)
			{
				// Item 0 follows the device setting, read from Resources.getSystem() rather than
				// the app's own resources. Only the language part is kept, so a system locale of
				// en_GB becomes plain en.
				myLocale = new Locale(Resources.getSystem().getConfiguration().locale.getLanguage());
				MyappConfig.locale = myLocale; 

			}		
			else
			{
				// Positions 17 and 18 are mapped to full Chinese locales with a region, because a
				// bare language code cannot tell simplified from traditional script. If
				// R.array.LangagesCodes is reordered, these two numbers must move with it.
				if(item==17)
					MyappConfig.locale = Locale.SIMPLIFIED_CHINESE;
				else if(item==18)
					MyappConfig.locale = Locale.TRADITIONAL_CHINESE;
				else
				{
					// Any other item indexes LangagesCodes directly, so item must be below the
					// array length or this throws ArrayIndexOutOfBoundsException.
					String MyLanguage = LangagesCodes[item];
					myLocale = new Locale(MyLanguage);
					// Only this branch changes the JVM default locale. Items 0, 17 and 18 leave
					// Locale.getDefault() as it was, and 17 and 18 also leave myLocale holding its
					// previous value.
					Locale.setDefault(myLocale);
					MyappConfig.locale = myLocale; 
				}
			}
					
	  }
	  
	  
	  
	  
	/**
	 * Only the screen title is styled here. Its resolved color ID is kept in LastTitlesColorID.
	 */
	public void ChangeTitlesColor(int TextColorPosition,Typeface  titlesfont)
	{
		LastTitlesColorID=TextColorIds.getResourceId(TextColorPosition,  R.color.TitlesColors);		
		AlarmConfigTitle.setTextColor(getResources().getColor(LastTitlesColorID));
		AlarmConfigTitle.setTypeface(titlesfont);
	}
	
	/**
	 * The TextSizeID parameter shadows the field of the same name. The size used is the argument,
	 * and the field is left unchanged.
	 */
	public void ChangeTextColor(int TextColorPosition,Typeface textfont,float TextSizeID)
	{
		
		// Keeps the resolved ID in LastTxtColorID so other styling calls can reuse it.
		LastTxtColorID=TextColorIds.getResourceId(TextColorPosition,  R.color.TitlesColors);	
		AlarmLabelTitle.setTextColor(getResources().getColor(LastTxtColorID));
		AlarmDaysRepeat.setTextColor(getResources().getColor(LastTxtColorID));
		AlarmRingType.setTextColor(getResources().getColor(LastTxtColorID));
		AlarmRing.setTextColor(getResources().getColor(LastTxtColorID));
		AlarmRingVolume.setTextColor(getResources().getColor(LastTxtColorID));
		AlarmVolumeUp.setTextColor(getResources().getColor(LastTxtColorID));
		AlarmRingDurationTxt.setTextColor(getResources().getColor(LastTxtColorID));
		AlarmRepeatNumber.setTextColor(getResources().getColor(LastTxtColorID));
		AlarmRingSnooze.setTextColor(getResources().getColor(LastTxtColorID));
		AlarmStopType.setTextColor(getResources().getColor(LastTxtColorID));
		AlarmStopDifficulty.setTextColor(getResources().getColor(LastTxtColorID));
		AlarmVibrate.setTextColor(getResources().getColor(LastTxtColorID));
		AlarmVibrateDurationTxt.setTextColor(getResources().getColor(LastTxtColorID));
		AlarmTestTxt.setTextColor(getResources().getColor(LastTxtColorID));
		
		AlarmLabelTitle.setTypeface(textfont);
		AlarmDaysRepeat.setTypeface(textfont);
		AlarmRingType.setTypeface(textfont);
		AlarmRing.setTypeface(textfont);
		AlarmRingVolume.setTypeface(textfont);
		AlarmVolumeUp.setTypeface(textfont);
		AlarmRingDurationTxt.setTypeface(textfont);
		AlarmRepeatNumber.setTypeface(textfont);
		AlarmRingSnooze.setTypeface(textfont);
		AlarmStopType.setTypeface(textfont);
		AlarmStopDifficulty.setTypeface(textfont);
		AlarmVibrate.setTypeface(textfont);
		AlarmVibrateDurationTxt.setTypeface(textfont);
		AlarmTestTxt.setTypeface(textfont);
		
		AlarmLabelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmDaysRepeat.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmRingType.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmRing.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmRingVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmVolumeUp.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmRingDurationTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmRepeatNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmRingSnooze.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmStopType.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmStopDifficulty.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmVibrate.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmVibrateDurationTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmTestTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
	}

	/**
	 * TextSizeID and TitleSizeID are both pixel sizes, and TextSizeID shadows the field. Only
	 * LastBtnTxtColorID is stored for later use.
	 */
	public void ChangeButtonsTextColor(int TextColorPosition,Typeface textfont,Typeface clockfont,float TextSizeID,float TitleSizeID)
	{
		
		LastBtnTxtColorID=TextColorIds.getResourceId(TextColorPosition,  R.color.TitlesColors);
		AlarmAtOrInBtn.setTextColor(getResources().getColor(LastBtnTxtColorID));
		UpdAlarmTimeHour.setTextColor(getResources().getColor(LastBtnTxtColorID));
		UpdAlarmTimeMinutes.setTextColor(getResources().getColor(LastBtnTxtColorID));
		AlarmTimeSeparator.setTextColor(getResources().getColor(LastBtnTxtColorID));	
		AlarmSelectLabel.setTextColor(getResources().getColor(LastBtnTxtColorID));	
		// Hint color is set as well, so these selectors read in the theme color while they still
		// show their hint instead of a value.
		AlarmSelectLabel.setHintTextColor(getResources().getColor(LastBtnTxtColorID));
		AlarmSelectRepeatDays.setTextColor(getResources().getColor(LastBtnTxtColorID));	
		AlarmSelectRepeatDays.setHintTextColor(getResources().getColor(LastBtnTxtColorID));
		AlarmRingtoneType.setTextColor(getResources().getColor(LastBtnTxtColorID));
		AlarmRingtoneSelection.setTextColor(getResources().getColor(LastBtnTxtColorID));
		AlarmRingtoneSelection.setHintTextColor(getResources().getColor(LastBtnTxtColorID));
		AlarmSelectRingVolume.setTextColor(getResources().getColor(LastBtnTxtColorID));
		AlarmRingtoneDuration.setTextColor(getResources().getColor(LastBtnTxtColorID));
		AlarmRepeatNum.setTextColor(getResources().getColor(LastBtnTxtColorID));
		AlarmSnoozeD.setTextColor(getResources().getColor(LastBtnTxtColorID));
		AlarmRingStopMode.setTextColor(getResources().getColor(LastBtnTxtColorID));
		AlarmVibrateD.setTextColor(getResources().getColor(LastBtnTxtColorID));
		AlarmSelectTest.setTextColor(getResources().getColor(LastBtnTxtColorID));	
		AlarmUpSelectDifficulty.setTextColor(getResources().getColor(LastBtnTxtColorID));	
		AlarmUpSelectDifficulty.setHintTextColor(getResources().getColor(LastBtnTxtColorID));
		AddAlarm.setTextColor(getResources().getColor(LastBtnTxtColorID));
		CancelAlarm.setTextColor(getResources().getColor(LastBtnTxtColorID));
		
		AlarmAtOrInBtn.setTypeface(textfont);
		// The hour, minutes and separator use clockfont so the time display differs from the other
		// buttons, which use textfont.
		UpdAlarmTimeHour.setTypeface(clockfont);
		UpdAlarmTimeMinutes.setTypeface(clockfont);
		AlarmTimeSeparator.setTypeface(clockfont);
		AlarmSelectLabel.setTypeface(textfont);
		AlarmSelectRepeatDays.setTypeface(textfont);
		AlarmRingtoneType.setTypeface(textfont);
		AlarmRingtoneSelection.setTypeface(textfont);
		AlarmSelectRingVolume.setTypeface(textfont);
		AlarmRingtoneDuration.setTypeface(textfont);
		AlarmRepeatNum.setTypeface(textfont);
		AlarmSnoozeD.setTypeface(textfont);
		AlarmRingStopMode.setTypeface(textfont);
		AlarmVibrateD.setTypeface(textfont);
		AlarmSelectTest.setTypeface(textfont);
		AlarmUpSelectDifficulty.setTypeface(textfont);
		AddAlarm.setTypeface(textfont);
		CancelAlarm.setTypeface(textfont);

		// The time and at-or-in controls scale from the title size, for example 40px becomes 44px.
		// The separator below scales from the body text size instead, for example 30px becomes
		// 33px.
		AlarmAtOrInBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,TitleSizeID*1.1f);
		UpdAlarmTimeHour.setTextSize(TypedValue.COMPLEX_UNIT_PX,TitleSizeID*1.1f);
		UpdAlarmTimeMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX,TitleSizeID*1.1f);
		AlarmTimeSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID*1.1f);
		AlarmSelectLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmSelectRepeatDays.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmRingtoneType.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmRingtoneSelection.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmSelectRingVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmRingtoneDuration.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmRepeatNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmSnoozeD.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmRingStopMode.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmVibrateD.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		AlarmUpSelectDifficulty.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
		// The add and cancel buttons take the plain title size, without the 1.1 factor.
		AddAlarm.setTextSize(TypedValue.COMPLEX_UNIT_PX,TitleSizeID);
		CancelAlarm.setTextSize(TypedValue.COMPLEX_UNIT_PX,TitleSizeID);
		AlarmSelectTest.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
	}

	
}
