package com.evribex.freealarmclock;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.ads.AdListener;
import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.millennialmedia.android.RequestListener;

import de.madvertise.android.sdk.MadvertiseView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Also acts as the listener for the banner ad views it holds.
 */
public class AlarmModifyActivity extends Activity implements IMAdListener,
		AdListener, RequestListener {

	TextView AlarmTimeSeparator, AlarmSelectLabel, AlarmSelectTest, AlarmAtOrInBtn;
	TextView AlarmRing, UpdAlarmTimeHour, UpdAlarmTimeMinutes, AlarmVolumeSuffix, AlarmVibrate;
	private Spinner UpSpinnerHoursTime, UpSpinnerMinutesTime;
	Button CancelAlarm, AddAlarm;
	
	TypedArray ButtonsBgIds, ButtonsMiniBgIds;
	int BgButtonsID, ButtonsBgNumber, ButtonsMiniBg;
	boolean TimeFormat, ButtonsBackgroundCheck, CheckAlarmWeeks;
	TextView AlarmLabelTitle, AlarmRingStopMode, AlarmRingVolume, AlarmRingDurationTxt,
			AlarmUpSelectDifficulty, AlarmStopType, AlarmStopDifficulty;
	EditText AlarmLabelEdit;
	String AlarmAtTime, AlarmInTime;
	String AlarmRingDuration[];
	LinearLayout AlarmTimeLayout;
	LinearLayout ModifTimeLabel, ModifTimePickerLayout, RepeatDaysMainLayout, VolumeMainLayout;
	RelativeLayout ModifyAlarmPrefLayout;
	LinearLayout AlarmUpStopLayoutDifficulty;
	LinearLayout LayVibr, AlarmVibLayDuration;
	TypedArray ModifAlarmBackgroundIds, ModifAlarmBackgroundIds2;
	int ModifAlarmBgNumber, ModifLastBgID, StyleThemePostion;
	float TitleSizeID, TextSizeID;
	int LastTitlesColorID, LastTxtColorID, LastBtnTxtColorID, OldListPosition;
	View AlarmLabelDialog;
	View AlarmAddVolumeDialog;
	View UpAlarmTimeDialog;
	LinearLayout LayVol;
	TextView AlarmVolumeText, AlarmDaysRepeat, AlarmWeekend, AlarmWorkingDays, AlarmAllWeek;
	View AlarmRepeatDaysDialog;
	TextView AlarmTestTxt, AlarmConfigTitle;
	String NextAlarmIn, Annuler, Ok;
	String NoTitle, NotSupported, SelDay, DayOfWeek, Year, Month;
	SeekBar VolumeSeekBar;
	CheckBox VolCheck, VibrCheck;
	String[] DaysInWeek, MonthsInYear;
	ArrayList<String> ModifSpokenHourList;
	TypedArray TextSizes, TextColorIds;
	String[] TextFontIds;
	Typeface ClockFont, Clockfont, TextFont, Textfont, Titlefont, TitlesFont;
	int ClockFontPosition, TextFontPosition, TitlesFontPosition, TextSizePosition;
	int TitlesColorPosition, TextColorPosition, TextBtnColorPosition;
	int TitlesSizePosition;
	String TypeFaceName;

	TextView ButtonHour00, ButtonHour02, ButtonHour04, ButtonHour05, ButtonHour06,
			ButtonHour07, ButtonHour08, ButtonHour09, ButtonHour15, ButtonHour18,
			ButtonHour20, ButtonHour22, ButtonMinutes00, ButtonMinutes05, ButtonMinutes10,
			ButtonMinutes15, ButtonMinutes20, ButtonMinutes25, ButtonMinutes30,
			ButtonMinutes35, ButtonMinutes40, ButtonMinutes45, ButtonMinutes50,
			ButtonMinutes55, ButtonAmPM, TimeHoursTXT, TimeMinutesTXT;

	String[] AAPM, AmPmHourSpinner;

	boolean CheckAlarmDate = false;
	CheckBox AlarmDateCheck;
	TextView AlarmDateDayOfWeek, AlarmDateYear, AlarmDateMonth, AlarmDateDay;
	LinearLayout AlarmDateLay;
	/**
	 * A fixed code used to tell the date picker's result apart from other results.
	 */
	int DateRequestCode = 46197;
	String Track, Tracks, ShuffleOn, ShuffleOff, PlaylistStr;
	String Day;
	String StartAMorPM;
	String mAmString, mPmString;
	String Days, TxtAnd, TxtHour, TxtHours, TxtMinute, TxtMinutes;
	MadvertiseView mMadView;
	private IMAdRequest mAdRequest;
	AdView mAdmobView;
	String SetFor;
	private Configuration MyappConfig = new Configuration();
	int UpAlarmID;
	int TestID = 99989;
	String SpeakWarningShow;
	String[] LangagesCodes;
	ImageView UpVoiceAlarmSet, AlarmLabelDel;
	int TimeDialgDisplay = 0, TimeDialgDisplayRingDur = 0;
	int TimeDialgDisplayRepeatDays = 0, TimeDialgDisplayRingType = 0, TimeDialgDisplayRing = 0;
	int TimeDialgDisplayVolume = 0, TimeDialgDisplayRepeatNum = 0, TimeDialgDisplaySnooze = 0;
	int TimeDialgDisplayLabel = 0, TimeDialgDisplayRingMode = 0, TimeDialgDisplayVibDur = 0;
	int DialgUpDisplayCalDifficulty = 0;
	TextView AlarmRingtoneType, AlarmSnoozeD;
	TextView AlarmVibrateD, AlarmVibrateDurationTxt;
	String MyselectedWeeks, SelectedWeeks;
	Animation slideinleft, slideinright;
	LinearLayout BannerAds;
	int TestDay = 0;
	
	String[] AlarmDaysInWeek, AlarmDaysInWeekShort, AlarmWeeksOFMonth;
	ArrayList<HashMap<String, String>> PlayListsArray;
	boolean PlayMusicDuration;
	TextView AlarmRingType, AlarmRingSnooze, AlarmRingtoneDuration;
	TextView AlarmRingtoneSelection;
	TextView AlarmSelectRepeatDays, AlarmSelectRingVolume;
	TextView AlarmRepeatNum, AlarmRepeatNumber;
	LinearLayout AlarmRepDays;
	String[] AlarmRingStopModeArray, AlarmVibrateDuration;
	String[] AlarmRingTypeArray, UpAlarmRingTypeCalDiffArray;
	String[] AlarmSnoozeDuration, AlarmRepeatCount;
	
	// Alarm add or modify Values
	public static class UpdateAlarmData {
		public static String UpAlarmSelectedDaysNum = null;
		/**
		 * Each position is an index into its matching string array. A value outside that array's
		 * range makes the restore code throw.
		 */
		public static int UpRingToneTypePosition = 0, UpRingDurationPosition = 4,
				UpRingRepNbPosition = 0, UpRingSnoozeDuraPosition = 2, UpRingModePosition = 0,
				UpRingModeCalDiffPosition = 0, UpRingVibrateDuraPosition = 0;
		public static String UpAlarmRingtone = null, UpAlarmRingTitle = null;
		public static String UpAlarmVolumeValue = null;
		public static int UpAtTimeOrInTimeNum = 0, UpCheckVol = 0, UpCheckVib = 0;
	}
	
	private MediaPlayer FreeMediaPlayer;

	String RingFromPlaylist, EmptyPlaylist;
	int DayOfWeekNum, MonthNum;
	ListAdapter PlayListAdapter;
	ListView AlarmDayslist, AlarmWeekslist;
	CheckBox AlarmWeeksCheck;
	ArrayAdapter<String> AlarmDaysAdapter, AlarmRingDurationAdapter;
	ArrayAdapter<String> AlarmWeeksAdapter, AlarmRingTypeAdapter;
	ArrayAdapter<String> UpAlarmRingTypeDiffCalAdapter;
	ArrayAdapter<String> AlarmRingRepeatNumAdapter, AlarmVobrateDurAdapter;
	ArrayAdapter<String> AlarmSnoozeDurAdapter, AlarmRingStopModeAdapter;
	ArrayAdapter<String> Format12Adapter;
	String AlarmDaysNum, EveryDay, AlarmNoRepeat;
	String AlarmSoundPath, AlarmSoundName;
	/**
	 * Each request code must differ from the others so that each returned result can be matched to
	 * what it answers.
	 */
	int Set_Alarm_Ringtone = 648, Set_AlarmMusic = 398, Set_Modif_Alarm_Speach = 467;
	Uri alarmRingtone;
	String AlarmRinguri = null;
	public final String ALARM_ALERT_ACTION = "com.evribex.freealarmclock.ALARM_SET_ON";

	int NbActivatedAlarms, AlarmDurationNumb =0;
	SparseBooleanArray AlarmDaysArray, AlarmWeeksArray;
	int AlarmStateNum;
	String AlarmHourText, AlarmMinuteText, AlarmDays;
	String AlarmVolume;
	String AlarmLabel, AlarmHour, AlarmMinute;
	String AlarmLabelText, AlarmInTimeTxt;
	
	private int CheckedDaysPositions[];
	int selection = -1, isShuffle = 0;
	static final String BANNER_APID = "YOUR_BANNER_APID";
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	
	ImageButton btnShuffle;
	TextView AlarmVolumeUp;
	int VolumeValue, lastLanguageId;
	public Locale myLocale;
	Typeface TitlefontTest;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The superclass is only called, and the fields only written, when a bundle is given. The
		// keys must match the ones read in onRestoreInstanceState.
		if (savedInstanceState != null) {
			super.onSaveInstanceState(savedInstanceState);

			AlarmHourText = UpdAlarmTimeHour.getText().toString();
			AlarmMinuteText = UpdAlarmTimeMinutes.getText().toString();
			AlarmLabelText = AlarmSelectLabel.getText().toString();
			
			savedInstanceState.putString("AlarmH", AlarmHourText);
			savedInstanceState.putString("AlarmMin", AlarmMinuteText);
			savedInstanceState.putInt("AtTimeOrInTimeNum",
					UpdateAlarmData.UpAtTimeOrInTimeNum);
			savedInstanceState.putString("AlarmLabelText", AlarmLabelText);
			savedInstanceState.putString("AlarmDaysNumb",
					UpdateAlarmData.UpAlarmSelectedDaysNum);
			savedInstanceState.putInt("RingTypePosition",
					UpdateAlarmData.UpRingToneTypePosition);
			savedInstanceState.putString("AlarmVolumeValue",
					UpdateAlarmData.UpAlarmVolumeValue);
			savedInstanceState.putInt("RingRepNbPosition",
					UpdateAlarmData.UpRingRepNbPosition);
			savedInstanceState.putInt("RingSnoozeDuraPosition",
					UpdateAlarmData.UpRingSnoozeDuraPosition);
			savedInstanceState.putInt("RingModePosition",
			UpdateAlarmData.UpRingModePosition);
			savedInstanceState.putInt("RingVibrateDuraPosition",
					UpdateAlarmData.UpRingVibrateDuraPosition);
			savedInstanceState.putInt("RingModeCalDiffPosition",
					UpdateAlarmData.UpRingModeCalDiffPosition);
			savedInstanceState.putBoolean("CheckAlarmDate", CheckAlarmDate);
			savedInstanceState.putString("Year", Year);
			savedInstanceState.putString("Month", Month);
			savedInstanceState.putString("SelDay", SelDay);
			savedInstanceState.putString("DayOfWeek", DayOfWeek);
			savedInstanceState.putInt("MonthNum", MonthNum);
			savedInstanceState.putInt("DayOfWeekNum", DayOfWeekNum);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// The view fields are read and written directly, so they must already be set up before the
		// framework calls this, which happens after onStart.
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);

			// getInt returns 0 for a missing key. The position fields then fall back to the first
			// array entry, not to the defaults in UpdateAlarmData.
			AlarmHourText = savedInstanceState.getString("AlarmH");
			AlarmMinuteText = savedInstanceState.getString("AlarmMin");

			UpdateAlarmData.UpAtTimeOrInTimeNum = savedInstanceState
					.getInt("AtTimeOrInTimeNum");
			AlarmLabelText = savedInstanceState.getString("AlarmLabelText");

			UpdateAlarmData.UpAlarmSelectedDaysNum = savedInstanceState
					.getString("AlarmDaysNumb");
			UpdateAlarmData.UpRingToneTypePosition = savedInstanceState
					.getInt("RingTypePosition");
			UpdateAlarmData.UpAlarmVolumeValue = savedInstanceState
					.getString("AlarmVolumeValue");

			UpdateAlarmData.UpRingRepNbPosition = savedInstanceState
					.getInt("RingRepNbPosition");
			UpdateAlarmData.UpRingSnoozeDuraPosition = savedInstanceState
					.getInt("RingSnoozeDuraPosition");

			UpdateAlarmData.UpRingModePosition = savedInstanceState
					.getInt("RingModePosition");
			UpdateAlarmData.UpRingVibrateDuraPosition = savedInstanceState
					.getInt("RingVibrateDuraPosition");

			UpdateAlarmData.UpRingModeCalDiffPosition = savedInstanceState
					.getInt("RingModeCalDiffPosition");

			Year = savedInstanceState.getString("Year");
			Month = savedInstanceState.getString("Month");
			SelDay = savedInstanceState.getString("SelDay");
			CheckAlarmDate = savedInstanceState.getBoolean("CheckAlarmDate");
			MonthNum = savedInstanceState.getInt("MonthNum");
			DayOfWeekNum = savedInstanceState.getInt("DayOfWeekNum");
			DayOfWeek = savedInstanceState.getString("DayOfWeek");
			// Screen Reset

			try {
				// The date fields are filled only once the repeat-days dialog view exists.
				if (AlarmRepeatDaysDialog != null) {
					AlarmDateYear.setText(Year);
					AlarmDateMonth.setText(Month);
					AlarmDateDay.setText(SelDay);
					AlarmDateDayOfWeek.setText(DayOfWeek);
				}
			} catch (Exception e1) {
			}

			UpdAlarmTimeHour.setText(AlarmHourText);
			UpdAlarmTimeMinutes.setText(AlarmMinuteText);
			// 0 shows the fixed "at" time along with the repeat-days row. Any other value shows
			// the relative "in" time and hides that row.
			if (UpdateAlarmData.UpAtTimeOrInTimeNum == 0) {
				AlarmAtOrInBtn.setText(AlarmAtTime);
				AlarmAtOrInBtn.setSelected(true);
				AlarmRepDays.setVisibility(View.VISIBLE);
			} else {
				AlarmAtOrInBtn.setText(AlarmInTime);
				AlarmAtOrInBtn.setSelected(true);
				AlarmRepDays.setVisibility(View.GONE);
			}
			AlarmSelectLabel.setText(AlarmLabelText);
			// Selecting the text lets a label that is too long scroll if the view is set to
			// marquee.
			AlarmSelectLabel.setSelected(true);

			String AddingSelectedDays = "";
			// With no saved days, the repeat-days text and the checked slots are left as they are.
			if (UpdateAlarmData.UpAlarmSelectedDaysNum != null) {
				String[] AddingAlarmDaysAll = UpdateAlarmData.UpAlarmSelectedDaysNum
						.split("-");

				// Day numbers run from 1 to 7: a number n above 1 goes to slot n - 2 and 1 goes to
				// the last slot, 6. For example, "2-4-1" marks slots 0, 2 and 6 and joins their
				// short names in that order. Slots are only ever set to 1 here, never cleared. An
				// empty or non-numeric element makes Integer.valueOf throw.
				for (String element : AddingAlarmDaysAll) {
					int day = Integer.valueOf(element);
					if (day > 1) {
						CheckedDaysPositions[day - 2] = 1;
						AddingSelectedDays += AlarmDaysInWeekShort[day - 2];
					} else if (day == 1) {
						CheckedDaysPositions[6] = 1;
						AddingSelectedDays += AlarmDaysInWeekShort[6];
					}
				}
				// The first two characters of the joined short names are dropped. If no element
				// maps to a day, the joined text is empty and substring(2) throws.
				String SelectedDaysUpdate = AddingSelectedDays.substring(2);
				AlarmSelectRepeatDays.setText(SelectedDaysUpdate);
				SetEveryDay(AddingAlarmDaysAll);
				AlarmSelectRepeatDays.setSelected(true);
			}
			AlarmRingtoneType
					.setText(AlarmRingTypeArray[UpdateAlarmData.UpRingToneTypePosition]);
			// The volume is stored as text and shown with a percent sign, e.g. "80" is shown as
			// "80 %".
			if (UpdateAlarmData.UpAlarmVolumeValue != null) {
				AlarmSelectRingVolume.setText(UpdateAlarmData.UpAlarmVolumeValue
						+ " %");
			}
			AlarmRepeatNum
					.setText(AlarmRepeatCount[UpdateAlarmData.UpRingRepNbPosition]);
			AlarmSnoozeD
					.setText(AlarmSnoozeDuration[UpdateAlarmData.UpRingSnoozeDuraPosition]);

			AlarmRingStopMode
					.setText(AlarmRingStopModeArray[UpdateAlarmData.UpRingModePosition]);
			AlarmVibrateD
					.setText(AlarmVibrateDuration[UpdateAlarmData.UpRingVibrateDuraPosition]);

			AlarmUpSelectDifficulty
					.setText(UpAlarmRingTypeCalDiffArray[UpdateAlarmData.UpRingModeCalDiffPosition]);
			// The difficulty row is shown only for stop modes 1 and 7. Every other mode hides it.
			if ((UpdateAlarmData.UpRingModePosition == 1)
					|| (UpdateAlarmData.UpRingModePosition == 7)) {
				AlarmUpStopLayoutDifficulty.setVisibility(View.VISIBLE);
			} else {
				AlarmUpStopLayoutDifficulty.setVisibility(View.GONE);
			}
		}
	}

}
