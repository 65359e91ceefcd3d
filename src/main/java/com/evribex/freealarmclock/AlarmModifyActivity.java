/*
 * Edits one stored alarm. onCreate reads the alarm's fields from the launching intent's extras and
 * copies the editable ones into the static fields of the nested UpdateAlarmData class. Each
 * setting is then shown as a tappable text that opens its own dialog or picker and writes the
 * choice back into those statics. Saving turns the screen and the statics into the column strings
 * of the Alarms table, updates the row whose Aid matches, schedules a broadcast through
 * AlarmManager, patches the list held in static fields of AlarmsActivity and toasts the time left
 * until the alarm rings. onActivityResult takes the answers of the ringtone, music, speech and
 * calendar pickers; the Change* and Set*Bg methods apply theme, fonts, colors and sizes from
 * preferences; banner listener callbacks swap providers into one layout when one fails. Views must
 * be found in onCreate before any styling or listener uses them, and onRestoreInstanceState relies
 * on onCreate having run first.
 */
package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.ads.AdListener;
import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.millennialmedia.android.RequestListener;

import de.madvertise.android.sdk.MadvertiseView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import java.io.IOException;

/**
 * Modify Alarm activity class.
 */
// Alarm editing screen: holds its view fields and applies colors, fonts and text sizes
// to its buttons, labels and date fields, and picks the display language.
public class AlarmModifyActivity extends Activity implements IMAdListener,
		AdListener, RequestListener {

	/**
	 * AlarmAtOrInBtn switches between an alarm at a clock time and one after a countdown. Its
	 * caption is AlarmAtTime or AlarmInTime, and UpdateAlarmData.UpAtTimeOrInTimeNum holds the
	 * mode as 0 or 1. AlarmSelectLabel opens the label dialog and AlarmSelectTest starts a test
	 * run.
	 */
	TextView AlarmTimeSeparator, AlarmSelectLabel, AlarmSelectTest, AlarmAtOrInBtn;
	/**
	 * UpdAlarmTimeHour and UpdAlarmTimeMinutes hold the displayed time as two-digit text. In
	 * 12-hour display the minutes text also carries a space and the AM or PM string, which is why
	 * every reader of it takes substring(0, 2) before parsing.
	 */
	TextView AlarmRing, UpdAlarmTimeHour, UpdAlarmTimeMinutes, AlarmVolumeSuffix, AlarmVibrate;
	/**
	 * Hour and minute spinners of the time dialog, looked up again each time that dialog is
	 * inflated, so they always belong to the dialog shown last.
	 */
	private Spinner UpSpinnerHoursTime, UpSpinnerMinutesTime;
	Button CancelAlarm, AddAlarm;
	
	/**
	 * Typed arrays of button background drawables, both indexed by the ButtonsBg preference; they
	 * are recycled in onDestroy.
	 */
	TypedArray ButtonsBgIds, ButtonsMiniBgIds;
	/**
	 * BgButtonsID and ButtonsMiniBg are the resolved drawable ids for full-size and small buttons,
	 * both taken at the shared index ButtonsBgNumber.
	 */
	int BgButtonsID, ButtonsBgNumber, ButtonsMiniBg;
	/**
	 * TimeFormat true keeps 24-hour text; false switches the clock-time display to 12-hour with an
	 * AM/PM suffix. CheckAlarmWeeks is true while the weeks-of-month option narrows the chosen
	 * weekdays.
	 */
	boolean TimeFormat, ButtonsBackgroundCheck, CheckAlarmWeeks;
	TextView AlarmLabelTitle, AlarmRingStopMode, AlarmRingVolume, AlarmRingDurationTxt,
			AlarmUpSelectDifficulty, AlarmStopType, AlarmStopDifficulty;
	/**
	 * Text field of the label dialog, recreated each time that dialog is inflated.
	 */
	EditText AlarmLabelEdit;
	String AlarmAtTime, AlarmInTime;
	/**
	 * Ring duration entries; a list position p stands for p + 1 minutes, since the save code
	 * multiplies (p + 1) by 60000 to get milliseconds.
	 */
	String AlarmRingDuration[];
	LinearLayout AlarmTimeLayout;
	LinearLayout ModifTimeLabel, ModifTimePickerLayout, RepeatDaysMainLayout, VolumeMainLayout;
	RelativeLayout ModifyAlarmPrefLayout;
	LinearLayout AlarmUpStopLayoutDifficulty;
	LinearLayout LayVibr, AlarmVibLayDuration;
	/**
	 * Two background arrays read at the same BackGround preference index: the first styles the
	 * main layout, the second the layouts of the dialogs.
	 */
	TypedArray ModifAlarmBackgroundIds, ModifAlarmBackgroundIds2;
	/**
	 * StyleThemePostion picks the Holo theme in onCreate before any view is created.
	 */
	int ModifAlarmBgNumber, ModifLastBgID, StyleThemePostion;
	/**
	 * Pixel sizes returned by Resources.getDimension; they are always applied with
	 * TypedValue.COMPLEX_UNIT_PX so they are not scaled by density a second time.
	 */
	float TitleSizeID, TextSizeID;
	//Store the last used color resource IDs
	int LastTitlesColorID, LastTxtColorID, LastBtnTxtColorID, OldListPosition;
	/**
	 * Dialog content views are inflated fresh on each opening, so these fields point at the dialog
	 * shown most recently.
	 */
	View AlarmLabelDialog;
	View AlarmAddVolumeDialog;
	View UpAlarmTimeDialog;
	LinearLayout LayVol;
	TextView AlarmVolumeText, AlarmDaysRepeat, AlarmWeekend, AlarmWorkingDays, AlarmAllWeek;
	/**
	 * Also reused by ShowPlaylists for the playlist dialog, so after that dialog opens it no
	 * longer holds the repeat-days layout.
	 */
	View AlarmRepeatDaysDialog;
	TextView AlarmTestTxt, AlarmConfigTitle;
	/**
	 * NextAlarmIn prefixes every countdown toast; Annuler and Ok are the captions of the negative
	 * and positive dialog buttons.
	 */
	String NextAlarmIn, Annuler, Ok;
	/**
	 * Single-date alarm pieces as display text. MonthNum indexes MonthsInYear and DayOfWeekNum
	 * indexes DaysInWeek; onSaveInstanceState keeps all of them.
	 */
	String NoTitle, NotSupported, SelDay, DayOfWeek, Year, Month;
	SeekBar VolumeSeekBar;
	CheckBox VolCheck, VibrCheck;
	String[] DaysInWeek, MonthsInYear;
	/**
	 * Candidate transcriptions returned by the speech recognizer, tried in their given order until
	 * one yields a usable hour or minute.
	 */
	ArrayList<String> ModifSpokenHourList;
	//Store the different ID according to the theme chosen
	TypedArray TextSizes, TextColorIds;
	String[] TextFontIds;
	Typeface ClockFont, Clockfont, TextFont, Textfont, Titlefont, TitlesFont;
	/**
	 * Positions read from preferences; GetFont maps 0 to 3 to built-in typefaces and larger ones
	 * to asset files named in TextFontIds.
	 */
	int ClockFontPosition, TextFontPosition, TitlesFontPosition, TextSizePosition;
	/**
	 * Indexes into TextColorIds for titles, plain captions and button text.
	 */
	int TitlesColorPosition, TextColorPosition, TextBtnColorPosition;
	int TitlesSizePosition;
	String TypeFaceName;

	/**
	 * Quick-pick labels of the time dialog. The hour labels keep their 24-hour meaning in 24-hour
	 * or countdown mode and are relabelled 01 to 12 in 12-hour mode; each minute label selects the
	 * spinner position equal to its minute.
	 */
	TextView ButtonHour00, ButtonHour02, ButtonHour04, ButtonHour05, ButtonHour06,
			ButtonHour07, ButtonHour08, ButtonHour09, ButtonHour15, ButtonHour18,
			ButtonHour20, ButtonHour22, ButtonMinutes00, ButtonMinutes05, ButtonMinutes10,
			ButtonMinutes15, ButtonMinutes20, ButtonMinutes25, ButtonMinutes30,
			ButtonMinutes35, ButtonMinutes40, ButtonMinutes45, ButtonMinutes50,
			ButtonMinutes55, ButtonAmPM, TimeHoursTXT, TimeMinutesTXT;

	/**
	 * AAPM holds the AM and PM strings of the default locale at indexes 0 and 1; AmPmHourSpinner
	 * feeds the hour spinner in 12-hour mode.
	 */
	String[] AAPM, AmPmHourSpinner;

	/**
	 * True when the alarm rings on one calendar date instead of on weekdays; the date itself is
	 * kept in Year, MonthNum and SelDay.
	 */
	boolean CheckAlarmDate = false;
	CheckBox AlarmDateCheck;
	TextView AlarmDateDayOfWeek, AlarmDateYear, AlarmDateMonth, AlarmDateDay;
	LinearLayout AlarmDateLay;
	/**
	 * Request code for the AlarmCalendar screen; onActivityResult accepts its answer only together
	 * with result code 1.
	 */
	int DateRequestCode = 46197;
	String Track, Tracks, ShuffleOn, ShuffleOff, PlaylistStr;
	String Day;
	/**
	 * Current AM/PM suffix in 12-hour display, assigned from mAmString, mPmString or the time
	 * dialog's AM/PM label.
	 */
	String StartAMorPM;
	String mAmString, mPmString;
	/**
	 * Unit words for the countdown toasts; the singular form is chosen when the number shown is 1.
	 */
	String Days, TxtAnd, TxtHour, TxtHours, TxtMinute, TxtMinutes;
	MadvertiseView mMadView;
	// Creation d'une reference globale a l'annonce
	private IMAdRequest mAdRequest;
	AdView mAdmobView;
	String SetFor;
	/**
	 * Receives the locale chosen by SetLanguage.
	 */
	private Configuration MyappConfig = new Configuration();
	/**
	 * Primary key Aid of the edited row. It is also the request code of the alarm PendingIntent,
	 * so saving replaces that alarm's earlier schedule instead of adding a second one.
	 */
	int UpAlarmID;
	/**
	 * Alarm id and request code for the test run started by TestAlarm, kept apart from the ids of
	 * real alarms.
	 */
	int TestID = 99989;
	String SpeakWarningShow;
	/**
	 * Language codes indexed by the PrefLanguage preference.
	 */
	String[] LangagesCodes;
	ImageView UpVoiceAlarmSet, AlarmLabelDel;
	/**
	 * Open flags, one per dialog. Each is set to 1 when its dialog is shown and back to 0 by that
	 * dialog's buttons or cancel listener, so repeated taps on a row do not stack copies of the
	 * same dialog.
	 */
	int TimeDialgDisplay = 0, TimeDialgDisplayRingDur = 0;
	int TimeDialgDisplayRepeatDays = 0, TimeDialgDisplayRingType = 0, TimeDialgDisplayRing = 0;
	int TimeDialgDisplayVolume = 0, TimeDialgDisplayRepeatNum = 0, TimeDialgDisplaySnooze = 0;
	int TimeDialgDisplayLabel = 0, TimeDialgDisplayRingMode = 0, TimeDialgDisplayVibDur = 0;
	int DialgUpDisplayCalDifficulty = 0;
	TextView AlarmRingtoneType, AlarmSnoozeD;
	TextView AlarmVibrateD, AlarmVibrateDurationTxt;
	/**
	 * MyselectedWeeks holds one 0 or 1 per entry of AlarmWeeksOFMonth, joined by dashes, or null
	 * for every week; SelectedWeeks is the weekday text followed by the chosen week names in
	 * parentheses.
	 */
	String MyselectedWeeks, SelectedWeeks;
	/**
	 * Loaded once, the first time the repeat-days dialog opens, and kept for later openings.
	 */
	Animation slideinleft, slideinright;
	LinearLayout BannerAds;
	/**
	 * Set to 2 once a same-day countdown toast has been shown, which skips the day-count toast
	 * that follows in the save handler.
	 */
	int TestDay = 0;
	
	/**
	 * AlarmDaysInWeekShort is indexed like CheckedDaysPositions; AlarmWeeksOFMonth labels the
	 * weeks list of the repeat dialog.
	 */
	String[] AlarmDaysInWeek, AlarmDaysInWeekShort, AlarmWeeksOFMonth;
	/**
	 * One map per playlist, with key songTitle for display and songPath for the playlist id;
	 * filled by getPlayList.
	 */
	ArrayList<HashMap<String, String>> PlayListsArray;
	/**
	 * When true, picking a ringtone or song sets the ring duration to that sound's length through
	 * SetAlarmRingtoneDuration.
	 */
	boolean PlayMusicDuration;
	TextView AlarmRingType, AlarmRingSnooze, AlarmRingtoneDuration;
	TextView AlarmRingtoneSelection;
	TextView AlarmSelectRepeatDays, AlarmSelectRingVolume;
	TextView AlarmRepeatNum, AlarmRepeatNumber;
	LinearLayout AlarmRepDays;
	String[] AlarmRingStopModeArray, AlarmVibrateDuration;
	String[] AlarmRingTypeArray, UpAlarmRingTypeCalDiffArray;
	String[] AlarmSnoozeDuration, AlarmRepeatCount;
	
	/**
	 * Used only inside SetAlarmRingtoneDuration to read a sound's length, and released there.
	 */
	private MediaPlayer FreeMediaPlayer;

	String RingFromPlaylist, EmptyPlaylist;
	int DayOfWeekNum, MonthNum;
	ListAdapter PlayListAdapter;
	/**
	 * Multiple-choice lists of the repeat-days dialog: days of the week and weeks of the month.
	 */
	ListView AlarmDayslist, AlarmWeekslist;
	CheckBox AlarmWeeksCheck;
	ArrayAdapter<String> AlarmDaysAdapter, AlarmRingDurationAdapter;
	ArrayAdapter<String> AlarmWeeksAdapter, AlarmRingTypeAdapter;
	ArrayAdapter<String> UpAlarmRingTypeDiffCalAdapter;
	ArrayAdapter<String> AlarmRingRepeatNumAdapter, AlarmVobrateDurAdapter;
	ArrayAdapter<String> AlarmSnoozeDurAdapter, AlarmRingStopModeAdapter;
	ArrayAdapter<String> Format12Adapter;
	/**
	 * AlarmDaysNum is the weekday set as Calendar.DAY_OF_WEEK numbers joined by dashes, where 1 is
	 * Sunday and 2 Monday, e.g. 2-4-1 for Monday, Wednesday and Sunday; null when the alarm has no
	 * weekdays.
	 */
	String AlarmDaysNum, EveryDay, AlarmNoRepeat;
	/**
	 * Sound path and title as stored in the row; for the playlist types the path starts with the
	 * shuffle flag.
	 */
	String AlarmSoundPath, AlarmSoundName;
	/**
	 * Each request code must differ from the others so that each returned result can be matched to
	 * what it answers.
	 */
	// Request codes
	int Set_Alarm_Ringtone = 648, Set_AlarmMusic = 398, Set_Modif_Alarm_Speach = 467;
	/**
	 * alarmRingtone is parsed only for the test run; AlarmRinguri keeps the ringtone picked last
	 * so the picker opens with it preselected.
	 */
	Uri alarmRingtone;
	String AlarmRinguri = null;
	public final String ALARM_ALERT_ACTION = "com.evribex.freealarmclock.ALARM_SET_ON";

	/**
	 * AlarmDurationNumb is an exact ring length in seconds that overrides the duration list
	 * position whenever it is above 0. onCreate, SetAlarmRingtoneDuration and the duration dialog
	 * change it; picking from the list sets it back to 0.
	 */
	int NbActivatedAlarms, AlarmDurationNumb =0;
	SparseBooleanArray AlarmDaysArray, AlarmWeeksArray;
	/**
	 * State of the row before editing: 0 means it was off, so saving counts it as one more active
	 * alarm.
	 */
	int AlarmStateNum;
	String AlarmHourText, AlarmMinuteText, AlarmDays;
	String AlarmVolume;
	String AlarmLabel, AlarmHour, AlarmMinute;
	String AlarmLabelText, AlarmInTimeTxt;
	
	/**
	 * Seven checked-day flags in Monday-first order: index i stands for DAY_OF_WEEK i + 2, and
	 * index 6 for Sunday, which is DAY_OF_WEEK 1.
	 */
	private int CheckedDaysPositions[];
	/**
	 * selection is the checked row of the playlist dialog, -1 for none; isShuffle is 0 or 1 and
	 * becomes the first character of a playlist sound path.
	 */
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
	/**
	 * VolumeValue follows the seek bar; lastLanguageId is the PrefLanguage position passed to
	 * SetLanguage.
	 */
	int VolumeValue, lastLanguageId;
	public Locale myLocale;
	/**
	 * Scratch result of GetFont.
	 */
	Typeface TitlefontTest;

	/**
	 * Saves what the screen shows plus the UpdateAlarmData positions under keys that
	 * onRestoreInstanceState reads back with the same names. Static fields do not outlive the
	 * process, so the bundle carries them as well. Changing a key on one side only makes the other
	 * side read 0 or null.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			super.onSaveInstanceState(savedInstanceState);

			// Texts are read as displayed, so in 12-hour mode the minutes keep their AM/PM suffix
			// and are restored verbatim.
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

	/**
	 * Runs after onCreate has built the screen from the intent extras, so the values restored here
	 * overwrite those extras with the state the user had reached. Every array lookup below uses a
	 * restored position and needs it to lie inside its array.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);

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
				// On a freshly created instance the dialog field is still null, so the date views
				// are skipped; the catch covers date views that were never found.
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
			// Mode 0 is a clock time and shows the repeat-days row; mode 1 is a countdown, to
			// which weekdays do not apply.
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
			AlarmSelectLabel.setSelected(true);

			// Rebuilds the checked-day flags and the short day text from the dash list. E.g. 2-4-1
			// sets indexes 0, 2 and 6 and joins the three short names in that order.
			String AddingSelectedDays = "";
			if (UpdateAlarmData.UpAlarmSelectedDaysNum != null) {
				String[] AddingAlarmDaysAll = UpdateAlarmData.UpAlarmSelectedDaysNum
						.split("-");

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
				// Drops the first two characters, so each short name is taken to start with a
				// two-character separator that must not lead the finished text.
				String SelectedDaysUpdate = AddingSelectedDays.substring(2);
				AlarmSelectRepeatDays.setText(SelectedDaysUpdate);
				// Replaces the text with EveryDay when all seven days are present.
				SetEveryDay(AddingAlarmDaysAll);
				AlarmSelectRepeatDays.setSelected(true);
			}
			AlarmRingtoneType
					.setText(AlarmRingTypeArray[UpdateAlarmData.UpRingToneTypePosition]);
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
			// Only stop modes 1 and 7 use a difficulty, so its row is shown just for them.
			if ((UpdateAlarmData.UpRingModePosition == 1)
					|| (UpdateAlarmData.UpRingModePosition == 7)) {
				AlarmUpStopLayoutDifficulty.setVisibility(View.VISIBLE);
			} else {
				AlarmUpStopLayoutDifficulty.setVisibility(View.GONE);
			}
		}
	}


    /**
     * Builds the editor in a fixed order: theme and language before setContentView, intent extras
     * into fields and UpdateAlarmData before any view shows them, views found before Change* and
     * SetButtonsBg style them, and then one click listener per setting. The launching screen must
     * supply every extra read here; if getExtras() returned null the first read would throw.
     */
    @Override
	public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);     
   
    	// Theme positions 0 and 3 to 12 get the dark Holo theme, 1 and 13 upward the light one;
    	// position 2 matches neither and keeps the theme from the manifest. setTheme has to run
    	// before setContentView to take effect.
    	StyleThemePostion = MySharedPreferences.readInteger(this, "StylingThemePosition", 0);
		if(StyleThemePostion == 0 || (StyleThemePostion > 2 && StyleThemePostion < 13)) 
		{ setTheme(android.R.style.Theme_Holo_NoActionBar); }
		else if(StyleThemePostion == 1 || StyleThemePostion > 12) 
		{ setTheme(android.R.style.Theme_Holo_Light_NoActionBar);  }
		
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	
		try
		{   	  
	    	// A failure here keeps the default language and the screen still loads.
	    	lastLanguageId = MySharedPreferences.readInteger(getApplicationContext(), "PrefLanguage", 0);
	    	SetLanguage(lastLanguageId);
		}
	    catch (Exception e) {  } 
		
        setContentView(R.layout.modifyalarm);		
      
        //Check Wallpaper
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());

        // Background index from preferences, default 10. The last entry of the array stands for
        // the system wallpaper; any other index gives a drawable id, with background_1 when the
        // entry holds none.
        ModifyAlarmPrefLayout = (RelativeLayout)findViewById(R.id.MainModifyAlarm);
        BannerAds = (LinearLayout) findViewById(R.id.LayoutAds);
        ModifAlarmBackgroundIds = getResources().obtainTypedArray(R.array.BackgroundColor);
		ModifAlarmBackgroundIds2 = getResources().obtainTypedArray(R.array.BackgroundColor2);
		ModifAlarmBgNumber = MySharedPreferences.readInteger(this, "BackGround", 10);
		ModifLastBgID = ModifAlarmBackgroundIds.getResourceId(ModifAlarmBgNumber, R.drawable.background_1);
		int BackgroundIdsNb = ModifAlarmBackgroundIds.length() - 1;
		  
		if(ModifAlarmBgNumber == BackgroundIdsNb && myWallpaperManager != null)
		{
			Drawable BgImg = myWallpaperManager.getDrawable();
			ModifyAlarmPrefLayout.setBackgroundDrawable(BgImg);
		}
		else
		{
		ModifyAlarmPrefLayout.setBackgroundResource(ModifLastBgID);  
		}
		
		//AdMobAds
		mAdmobView = (AdView)findViewById(R.id.adView02);    
        // The activity is the AdView's listener, so onFailedToReceiveAd starts the fallback to the
        // other banner providers.
        mAdmobView.setAdListener(this);		
  
        //MadAds
		try
		{
			mMadView = (MadvertiseView)findViewById(R.id.madad2);

			// Shows this banner only when it loaded, hiding the AdView in that case; on failure or
			// an HTTP error it hides itself, which is the condition onFailedToReceiveAd checks
			// before trying the other providers.
			mMadView.setMadvertiseViewCallbackListener(new MadvertiseView.MadvertiseViewCallbackListener()
			{

			        @Override
			        public void onLoaded(boolean success,MadvertiseView element)
			        {
			                if (success)
			                {
			                	if (mAdmobView.getVisibility() == View.VISIBLE)
				                { mAdmobView.setVisibility(View.GONE);	}
			                	mMadView.setVisibility(View.VISIBLE);
			                }
			                else
			                {
			                	mMadView.setVisibility(View.GONE);
			                }
			        }

			        @Override
			        public void onApplicationResume()  { }

			        @Override
			        public void onAdClicked() { }

			        @Override
			        public void onApplicationPause() { }

			        @Override
			        public void onError(Exception innerException) { }

			        @Override
			        public void onIllegalHttpStatusCode(int statusCode, String requestedUrl)
			        { mMadView.setVisibility(View.GONE); }
			});   
		}
		catch (Exception e) {   }
      
	     //get texts	
	     AlarmInTimeTxt = getString(R.string.AlarmInTime, this);
		 // getString with format arguments: the activity is passed as an argument, which strings
		 // without placeholders simply ignore.
		 SpeakWarningShow = getString(R.string.SpeakWarning,this);
	     Ok = getString(R.string.Ok, this);
	     EveryDay = getString(R.string.EveryDay, this);
	     SetFor = getString(R.string.AlarmSetFor, this);
	     Annuler = getString(R.string.Abort, this);
	     ShuffleOn = getString(R.string.ShuffleOn, this);
	     ShuffleOff = getString(R.string.ShuffleOff, this);
	     NoTitle = ""; 
	     PlaylistStr = getString(R.string.Playlist, this);
	     RingFromPlaylist = getString(R.string.RingFromPlaylist, this);
  	     Track = getString(R.string.Track, this);
  	     Tracks = getString(R.string.Tracks, this);
  	     EmptyPlaylist = getString(R.string.EmptyPlaylist, this);
	     NotSupported = getString(R.string.NoSupport,this);
	     NextAlarmIn = getString(R.string.NextAlarmIn, this);
	     Day = getString(R.string.Day, this);
	     Days = getString(R.string.Days, this);
	     TxtHour = getString(R.string.TxtHour, this);
	     TxtHours = getString(R.string.TxtHours, this);
	     TxtMinute = getString(R.string.TxtMinute, this);
	     TxtMinutes = getString(R.string.TxtMinutes, this);
	     TxtAnd = getString(R.string.TxtAnd, this);
	     AlarmNoRepeat = getString(R.string.AlarmNoRepeat, this);
	     AlarmAtTime = getString(R.string.AlarmAtTime, this);
	     AlarmInTime = getString(R.string.AlarmInTime, this);

	     //Arrays
	     ButtonsBgIds = getResources().obtainTypedArray(R.array.ButtonsBgd);
	     ButtonsMiniBgIds = getResources().obtainTypedArray(R.array.ButtonsBgdMini);
		 TextColorIds = getResources().obtainTypedArray(R.array.TextColors);
	     AlarmDaysInWeek = getResources().getStringArray(R.array.AlarmDaysOFWeek);
	     DaysInWeek = getResources().getStringArray(R.array.DaysOFWeek);
	     MonthsInYear = getResources().getStringArray(R.array.MonthsOFYear);

	     //Get Alarm Id and data
	     UpAlarmID = getIntent().getExtras().getInt("AlarmId");
     	 OldListPosition = getIntent().getExtras().getInt("ListPosition");
	     AlarmHour = getIntent().getExtras().getString("AlarmHour");
	     AlarmMinute = getIntent().getExtras().getString("AlarmMinute");
	     // The dash list of weekday numbers, or null for no weekdays; a date alarm clears it again
	     // below.
	     AlarmDaysNum = getIntent().getExtras().getString("AlarmDaysNum"); UpdateAlarmData.UpAlarmSelectedDaysNum = AlarmDaysNum;
	     AlarmDays = getIntent().getExtras().getString("AlarmDays");
	     AlarmLabel = getIntent().getExtras().getString("AlarmLabel");
	     AlarmStateNum = getIntent().getExtras().getInt("AlarmStateNum");
	     // Ring type position: 0 opens the ringtone picker, 1 the music picker, 2 and 3 the
	     // playlist dialog, where 3 adds a shuffle button.
	     int AlarmType = getIntent().getExtras().getInt("AlarmTypeNum"); UpdateAlarmData.UpRingToneTypePosition = AlarmType;
	     // Flags stored as 0 or 1 and shown by the two check boxes.
	     int AlarmPrgressVolCheck = getIntent().getExtras().getInt("AlarmPrgressVolCheckNum");UpdateAlarmData.UpCheckVol = AlarmPrgressVolCheck;
	     int AlarmVibrateCheck = getIntent().getExtras().getInt("AlarmVibrateCheckNum"); UpdateAlarmData.UpCheckVib = AlarmVibrateCheck;
	     // 0 for a clock time, 1 for a countdown.
	     int AtTimeOrInTime = getIntent().getExtras().getInt("AtTimeOrInTimeNum"); UpdateAlarmData.UpAtTimeOrInTimeNum = AtTimeOrInTime;
	     AlarmVolume = getIntent().getExtras().getString("AlarmVolume"); UpdateAlarmData.UpAlarmVolumeValue = AlarmVolume;
	     // Raw stored duration; the list position is reset to 0 here and derived from the raw
	     // value just below.
	     AlarmDurationNumb = getIntent().getExtras().getInt("AlarmDurationNum"); UpdateAlarmData.UpRingDurationPosition = 0;
	     if(AlarmDurationNumb >= 1000) AlarmDurationNumb /= 1000; // stored in ms, or in seconds under 1000
	         // Durations are held here in seconds. The list position is minutes minus one, so 180 s
	         // gives position 2. Anything up to 60 s maps to position 0.
	         if(AlarmDurationNumb > 60) UpdateAlarmData.UpRingDurationPosition = AlarmDurationNumb/60-1;
	         // Past 60 minutes the list ends: capped at the last entry, as a longer ringtone is.
	         if(AlarmDurationNumb > 3600) { UpdateAlarmData.UpRingDurationPosition = 59; AlarmDurationNumb = 0; }
	     int AlarmRepteatNumb = getIntent().getExtras().getInt("AlarmRepteatNumbNum"); UpdateAlarmData.UpRingRepNbPosition = AlarmRepteatNumb;
	     // Snooze and vibrate durations are listed 0-based. Snooze is stored 1-based and saving adds
	     // the 1 back; vibrate is stored in ms (minutes under 1000), read up to whole minutes.
	     int AlarmSnoozeTime = getIntent().getExtras().getInt("AlarmSnoozeTimeNum"); UpdateAlarmData.UpRingSnoozeDuraPosition = AlarmSnoozeTime-1;
	     // Stop mode and difficulty are stored as list positions and used as they are.
	     int AlarmStopMode = getIntent().getExtras().getInt("AlarmStopModeNum"); UpdateAlarmData.UpRingModePosition = AlarmStopMode;
	     int AlarmCalcDifficultyNum = getIntent().getExtras().getInt("AlarmCalcDifficultyNum");UpdateAlarmData.UpRingModeCalDiffPosition = AlarmCalcDifficultyNum;
	     // Example: 300000 ms gives (300000 + 59999) / 60000 = 5 minutes, position 4; 61000 ms
	     // rounds up to 2, position 1; results above 60 are capped at 60, position 59.
	     int AlarmVibDuration = getIntent().getExtras().getInt("AlarmVibDurationNum"); UpdateAlarmData.UpRingVibrateDuraPosition = Math.min(AlarmVibDuration < 1000 ? AlarmVibDuration : (AlarmVibDuration+59999)/60000, 60)-1;
	     AlarmSoundPath = getIntent().getExtras().getString("AlarmSoundPath"); UpdateAlarmData.UpAlarmRingtone = AlarmSoundPath;
	     // Playlist types keep the shuffle flag as the first character of the sound path; a path
	     // that is null or does not start with a digit leaves isShuffle at 0.
	     if(AlarmType == 2 || AlarmType == 3)
	     { 
	    	 try
				{ isShuffle  = Integer.valueOf(AlarmSoundPath.substring(0, 1)); } 
		     catch (NumberFormatException | NullPointerException e) { }
	     }
	         
	     AlarmSoundName = getIntent().getExtras().getString("AlarmSoundName");  UpdateAlarmData.UpAlarmRingTitle = AlarmSoundName;
	     // Week-of-month flags, or null for a plain weekly alarm.
	     MyselectedWeeks = getIntent().getExtras().getString("AlarmWeeks");
	     	  
	     //get ids
	     AlarmSelectRepeatDays = (TextView) findViewById(R.id.AlarmSelectRepeatDays);
	     AlarmSelectLabel = (TextView) findViewById(R.id.AlarmLabelTXT); 
	     AlarmRingtoneType = (TextView) findViewById(R.id.AlarmSelectRingType);
	     AlarmRingtoneSelection = (TextView) findViewById(R.id.AlarmSelectRing);
	     AlarmSelectRingVolume = (TextView) findViewById(R.id.AlarmSelectRingVolume);
	     AlarmRingtoneDuration = (TextView) findViewById(R.id.AlarmSelectRingDuration);
	     AlarmRepeatNum = (TextView) findViewById(R.id.AlarmSelectRepeatNumber);
	     AlarmSnoozeD = (TextView) findViewById(R.id.AlarmSelectSnoozeDuration);
	     AlarmRingStopMode = (TextView) findViewById(R.id.AlarmSelectStopMode);
	     AlarmUpSelectDifficulty = (TextView) findViewById(R.id.AlarmUpSelectDifficulty);
	     AlarmVibrateD = (TextView) findViewById(R.id.AlarmSelectVibrDuration);
	     AlarmSelectTest = (TextView) findViewById(R.id.AlarmSelectTest);
	     AlarmTimeLayout = (LinearLayout) findViewById(R.id.AlarmTimeLayout);
	     AddAlarm = (Button) findViewById(R.id.btnAddAlarm);
	     CancelAlarm = (Button) findViewById(R.id.btnCancelAlarm);
	     UpVoiceAlarmSet = (ImageView)findViewById(R.id.SetVoiceAlarmUp);

	     //Get texts AlarmDays
	     try
	    {
 	    // A date alarm's day text is stored as MonthNum:DayOfWeekNum-DayOfWeek, SelDay Month Year,
 	    // the format the save handler writes. Exactly two dash parts is taken as that format: both
 	    // numbers come from the part before the dash, day and year from the words after it.
 	    String[] AlarmDaysAl = AlarmDays.split("-");
 	    if(AlarmDaysAl.length ==2)
 	    {
 	    AlarmDays = AlarmDaysAl[1]; 
 	    String[] AlarmDaysAl2 = AlarmDaysAl[0].split(":");
 	    MonthNum =Integer.valueOf(AlarmDaysAl2[0]);
 	    DayOfWeekNum =Integer.valueOf(AlarmDaysAl2[1]);
 	   
 	    // Words of the display part: index 0 is the day name with its comma, 1 the day of month, 2
 	    // the month name and 3 the year.
 	    AlarmDaysAl2 = AlarmDays.split(" ");
 	    Year = AlarmDaysAl2[3];
 	    SelDay = AlarmDaysAl2[1];
 	    // throws on a malformed date, so the current date is used instead
 	    Integer.valueOf(Year);
 	    Integer.valueOf(SelDay);  
 	    // Names are looked up again in the current language arrays, so the text follows a change
 	    // of language.
 	    DayOfWeek = DaysInWeek[DayOfWeekNum];
 	    Month = MonthsInYear[MonthNum];
 	    // A date alarm has no weekdays, so the shared weekday list is cleared.
 	    UpdateAlarmData.UpAlarmSelectedDaysNum = null;
 	    CheckAlarmDate = true;
 	     AlarmSelectRepeatDays.setText(DayOfWeek + ", " + SelDay + " " + Month + " " +Year);
 	     AlarmSelectRepeatDays.setSelected(true);
 	    }
		else
 	    {
	 	      // Not a date alarm: the date fields are preset to today so the date picker opens on
	 	      // a real date.
	 	      Calendar calendar = Calendar.getInstance();
	 	      Year = String.valueOf(calendar.get(Calendar.YEAR));
	 	      MonthNum = calendar.get(Calendar.MONTH);
		     MonthsInYear = getResources().getStringArray(R.array.MonthsOFYear);
	 	      Month = MonthsInYear[MonthNum];
	 	      SelDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
	 	      DaysInWeek = getResources().getStringArray(R.array.DaysOFWeek);
	 	      // DAY_OF_WEEK runs from 1 to 7 and indexes DaysInWeek directly, so index 0 of that
	 	      // array is not used here.
	 	      DayOfWeekNum = calendar.get(Calendar.DAY_OF_WEEK);
	 	      DayOfWeek = DaysInWeek[DayOfWeekNum];
	 	     
		}
	    }
	    catch (Exception e)	 
	    {
	   	      // Any parse or index failure falls back to today's date, exactly as the non-date
	   	      // case does.
	   	      Calendar calendar = Calendar.getInstance();
 	      Year = String.valueOf(calendar.get(Calendar.YEAR));
 	      MonthNum = calendar.get(Calendar.MONTH);
	     MonthsInYear = getResources().getStringArray(R.array.MonthsOFYear);
 	      Month = MonthsInYear[MonthNum];
 	      SelDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
 	      DaysInWeek = getResources().getStringArray(R.array.DaysOFWeek);
 	      DayOfWeekNum = calendar.get(Calendar.DAY_OF_WEEK);
 	      DayOfWeek = DaysInWeek[DayOfWeekNum];
	   	 
	    }

	     // Default true means 24-hour text.
	     TimeFormat = MySharedPreferences.readBoolean(getApplicationContext(), "TimeFormat", true);
	     // AM/PM strings of the default locale, which SetLanguage may have changed before this
	     // point.
	     AAPM = new DateFormatSymbols().getAmPmStrings();
	     mAmString = AAPM[0];
	     mPmString = AAPM[1];
		 PlayListsArray = new ArrayList<>();
		 
	     //Set texts
	     UpdAlarmTimeHour =(TextView)findViewById(R.id.UpdAlarmTimeHour);
	     UpdAlarmTimeMinutes =(TextView)findViewById(R.id.UpdAlarmTimeMinutes);
       		    	
		 PlayMusicDuration = MySharedPreferences.readBoolean(this, "PlayMusicDuration", false);
	        
		 //Set btn bg
		 ButtonsBgNumber = MySharedPreferences.readInteger(this, "ButtonsBg", 8);
		 BgButtonsID = ButtonsBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click);
		 ButtonsMiniBg = ButtonsMiniBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click_mini);
		 AlarmAtOrInBtn = (TextView) findViewById(R.id.AlarmAtOrInBtn);
		 ButtonsBackgroundCheck = MySharedPreferences.readBoolean(getApplicationContext(), "ButtonsBackgroundCheck", true);  
	     SetButtonsBg(BgButtonsID);
	      
		 //Set Style
		   TextFontIds = getResources().getStringArray(R.array.TextFontArray);
  	       // Font positions for titles, plain text and the clock; the clock defaults to 8, which
  	       // GetFont loads from an asset.
  	       TitlesFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesFont", 0);
  	       TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextFont", 0);
  	       ClockFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "ClockFont", 8);
	       TitlesFont = GetFont(TitlesFontPosition);
	       TextFont = GetFont(TextFontPosition);
	       ClockFont = GetFont(ClockFontPosition);
	      
	       AlarmConfigTitle = (TextView) findViewById(R.id.AlarmConfigTitle);
	       AlarmLabelTitle = (TextView) findViewById(R.id.AlarmLabelTitle);
	       AlarmDaysRepeat = (TextView) findViewById(R.id.AlarmDaysRepeat);
	       AlarmRingType = (TextView) findViewById(R.id.AlarmRingType);
	       AlarmRing = (TextView) findViewById(R.id.AlarmRing);
	       AlarmRingVolume = (TextView) findViewById(R.id.AlarmRingVolume);
	       AlarmVolumeUp = (TextView) findViewById(R.id.AlarmVolumeUp);
	       AlarmRepeatNumber = (TextView) findViewById(R.id.AlarmRepeatNumber);
	       AlarmRingDurationTxt = (TextView) findViewById(R.id.AlarmRingDuration);
	       AlarmRingSnooze = (TextView) findViewById(R.id.AlarmRingSnooze);
	       AlarmStopType = (TextView) findViewById(R.id.AlarmStopType);
	       AlarmStopDifficulty = (TextView) findViewById(R.id.AlarmUpStopDifficulty);
	       AlarmVibrate = (TextView) findViewById(R.id.AlarmVibrate);
	       AlarmVibrateDurationTxt = (TextView) findViewById(R.id.AlarmVibrateDuration);
	       AlarmTestTxt = (TextView) findViewById(R.id.AlarmTestTxt);
	       AlarmTimeSeparator = (TextView) findViewById(R.id.UpdAlarmTimeSeparator);
		   // Colors and sizes are positions into TextColorIds and TextSizes, with text_size5 and
		   // text_size6 as fallback dimension resources when an entry holds none.
		   TitlesColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesColor", 34);
		   TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
		   TextBtnColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "BtnTextColor", 0);
		   TitlesSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesSize", 6);
		   TextSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);
		   TextSizes = getResources().obtainTypedArray(R.array.TextSizes);
		   int TextTextSizeID = TextSizes.getResourceId(TextSizePosition, R.dimen.text_size5);
		   TextSizeID = getResources().getDimension(TextTextSizeID);
		   int TitleTextSizeID = TextSizes.getResourceId(TitlesSizePosition, R.dimen.text_size6);
		   TitleSizeID = getResources().getDimension(TitleTextSizeID);
		   // These touch the views found above, so they may only run after every findViewById they
		   // rely on.
		   ChangeTitlesColor(TitlesColorPosition, TitlesFont);
		   ChangeTextColor(TextColorPosition, TextFont, TextSizeID);
		   ChangeButtonsTextColor(TextBtnColorPosition, TextFont, ClockFont, TextSizeID, TitleSizeID);
		  
		   // Starts at AM; only the 12-hour clock-time display needs a suffix.
		   StartAMorPM = mAmString; 
        if ((!TimeFormat) && (UpdateAlarmData.UpAtTimeOrInTimeNum != 1))
        {
		   // Converts the stored 24-hour hour for display: 0 becomes 12 with AM, 13 becomes 01
		   // with PM, 12 stays 12 with PM, and 1 to 11 keep their text with AM.
		   int StartAlarmHNum = Integer.valueOf(AlarmHour);
		   String StartAlarmH = AlarmHour;
           if(StartAlarmHNum == 0)  
		   { StartAlarmH = "12"; }
           else
           if(StartAlarmHNum >= 12)
           {
        	   StartAMorPM = mPmString;
        	   if(StartAlarmHNum>12){ StartAlarmHNum = StartAlarmHNum-12; }
        	   if (StartAlarmHNum > 9)
   		   { StartAlarmH = String.valueOf(StartAlarmHNum);}
   		   else
   		   { StartAlarmH = "0"+ String.valueOf(StartAlarmHNum); }
           }
			UpdAlarmTimeHour.setText(StartAlarmH); 	 
			UpdAlarmTimeMinutes.setText(AlarmMinute + " " + StartAMorPM);
        }   
        else
	     {
			// 24-hour display or a countdown: shown as stored.
			UpdAlarmTimeHour.setText(AlarmHour); 	 
			UpdAlarmTimeMinutes.setText(AlarmMinute);
	     }  
	
	     //Check repeat days
	     AlarmRepDays = (LinearLayout) findViewById(R.id.LayoutDaysRepeat);
	     // Created here because onRestoreInstanceState, which runs after onCreate, fills it as
	     // well.
	     CheckedDaysPositions = new int [7];
		 if(UpdateAlarmData.UpAtTimeOrInTimeNum == 0)
		 {
			 AlarmAtOrInBtn.setText(AlarmAtTime); 
	         AlarmAtOrInBtn.setSelected(true);
	         AlarmRepDays.setVisibility(View.VISIBLE);
		 }
		 else
		 {
		     AlarmAtOrInBtn.setText(AlarmInTime);
		     AlarmAtOrInBtn.setSelected(true);
		     AlarmRepDays.setVisibility(View.GONE);
		 }
		 // Toggles between clock time and countdown while keeping the displayed digits. Going to a
		 // countdown removes the AM/PM suffix; going back to clock time in 12-hour display reads
		 // the shown hour as a 24-hour value and adds the suffix again.
		 AlarmAtOrInBtn.setOnClickListener(new View.OnClickListener()
		 { 
         public void onClick(View v) 
         {           	 
        	 if(UpdateAlarmData.UpAtTimeOrInTimeNum == 0)
        	 {
	        	 String UpSelecInHours = UpdAlarmTimeHour.getText().toString();
	        	 String UpSelecInMin = UpdAlarmTimeMinutes.getText().toString().substring(0, 2);
	        	 int UpSelecHoursInt = Integer.valueOf(UpSelecInHours);
	        	 int UpSelecMinInt = Integer.valueOf(UpSelecInMin);
	        	 AlarmAtOrInBtn.setText(AlarmInTime);
	             AlarmAtOrInBtn.setSelected(true);
	        	 // A 00:00 countdown gets 01 minutes here, so it does not ring at once.
	        	 if (UpSelecHoursInt == 0 && UpSelecMinInt == 0)
	        	 {
	              UpdAlarmTimeMinutes.setText("01");
	        	 }
                // 12-hour display: the minutes text is set to its two digits alone.
                if(!TimeFormat)
                {
                	UpdAlarmTimeMinutes.setText(UpSelecInMin);
                }
                UpdateAlarmData.UpAtTimeOrInTimeNum = 1;
                AlarmRepDays.setVisibility(View.GONE);
        	}
        	else
        	{
        		AlarmAtOrInBtn.setText(AlarmAtTime);
                AlarmAtOrInBtn.setSelected(true);
        		UpdateAlarmData.UpAtTimeOrInTimeNum = 0;
        		AlarmRepDays.setVisibility(View.VISIBLE);
        		if(!TimeFormat)
        		{
		       	  // Same conversion as in onCreate: e.g. 15 becomes 03 with PM, and 0 becomes 12
		       	  // with AM.
		       	  String AlarmHour = UpdAlarmTimeHour.getText().toString();
		       	  int AlarmHNum = Integer.valueOf(AlarmHour);
		       	  if(AlarmHNum == 0)
		       	  {
		       		  AlarmHour = "12";  
		        	  StartAMorPM = mAmString; 
		       	  }
		       	  else
		       	  if(AlarmHNum >= 12)
		       	  {
		       		StartAMorPM = mPmString;
		       		if(AlarmHNum > 12) {AlarmHNum = AlarmHNum - 12; }
		       		if (AlarmHNum > 9)
		       		{ AlarmHour = String.valueOf(AlarmHNum); }
		       		else
		       		{ AlarmHour = "0"+ String.valueOf(AlarmHNum); }
		       	  }
		       	 UpdAlarmTimeHour.setText(AlarmHour);
		       	 UpdAlarmTimeMinutes.setText(UpdAlarmTimeMinutes.getText().toString() + " " + StartAMorPM);
        		}
        	}
        }
		 });
	     // When no installed app answers the speech intent, the voice button is disabled instead
	     // of failing on tap.
	     PackageManager pm = getPackageManager();
	   	 List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
	   	 if (activities.size() == 0)
	   	 {
	   	    UpVoiceAlarmSet.setEnabled(false);
	   	 }
	     UpVoiceAlarmSet.setOnClickListener(new View.OnClickListener()
		 {
         public void onClick(View v)
         {
        	 AlarmVoiceRecognition();	 
	       }
		 });
	     // Check boxes start from the stored flags; tapping anywhere on the row toggles the box as
	     // well.
	     VolCheck = (CheckBox) findViewById(R.id.checkBoxVolumeUp);
	     if(UpdateAlarmData.UpCheckVol ==1) {VolCheck.setChecked(true);} else{VolCheck.setChecked(false);}
	     LayVol = (LinearLayout) findViewById(R.id.AlarmLayoutVolumeUp);
	     LayVol.setOnClickListener(new View.OnClickListener()
    	 {
          public void onClick(View v)
          {  
          if(VolCheck.isChecked()) {VolCheck.setChecked(false);}
          else {VolCheck.setChecked(true);}
         }
         });
	     VibrCheck = (CheckBox) findViewById(R.id.checkBoxAlarmVibrate);
	     if(UpdateAlarmData.UpCheckVib == 1)
	     { VibrCheck.setChecked(true); }
	     else
	     { VibrCheck.setChecked(false); }
	     LayVibr = (LinearLayout) findViewById(R.id.AlarmVibrateLayout);
	     LayVibr.setOnClickListener(new View.OnClickListener()
    	 {
          public void onClick(View v)
          {  
          if(VibrCheck.isChecked()) {VibrCheck.setChecked(false);}
          else {VibrCheck.setChecked(true);}
         }
         });
	     AlarmVibLayDuration = (LinearLayout) findViewById(R.id.AlarmVibLayDuration);
	     
            // The vibration duration row is offered only while vibration is on, both at start and
            // on every change of the box.
            if(VibrCheck.isChecked()) {} else{AlarmVibLayDuration.setVisibility(View.GONE); }
	     VibrCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
	     {
   	     	public void onCheckedChanged(CompoundButton arg0, boolean arg1) 
            {
		    	if(VibrCheck.isChecked()) {AlarmVibLayDuration.setVisibility(View.VISIBLE);} else{AlarmVibLayDuration.setVisibility(View.GONE); }
		    }
	     });
	     
	     // onBackPressed copies the check boxes into UpdateAlarmData; if it throws, the same copy
	     // is made here and the activity finishes without an exit animation.
	     CancelAlarm.setOnClickListener(new View.OnClickListener()
	     {
	         public void onClick(View v) 
	         {           	 
	        	 try
	     		 {
	        	 onBackPressed();
	     		 }
	     		 catch (Exception e)
	     		 {
      	  			if(VolCheck.isChecked()) {UpdateAlarmData.UpCheckVol = 1;} else{UpdateAlarmData.UpCheckVol = 0; }
        	       	if(VibrCheck.isChecked()) {UpdateAlarmData.UpCheckVib = 1;} else{UpdateAlarmData.UpCheckVib = 0;}
	     			finish(); overridePendingTransition(0, 0);
	     		 }
	         }
	         });
	     // Saves the edit: rebuilds each column from the screen and UpdateAlarmData, updates the
	     // row, reschedules the alarm, updates AlarmsActivity's list and toasts how long until it
	     // rings. The 12-hour text is turned back into 24-hour hours before anything is computed
	     // from it.
	     AddAlarm.setOnClickListener(new View.OnClickListener()
	     {
			public void onClick(View v) 
	        {           	 
       	  String AlarmLabel = AlarmSelectLabel.getText().toString();
       	  String AlarmHour = UpdAlarmTimeHour.getText().toString();
       	  // Only the two digits; in 12-hour display the suffix follows them.
       	  String AlarmMinute = UpdAlarmTimeMinutes.getText().toString().substring(0, 2);
       	  if ((!TimeFormat) && (UpdateAlarmData.UpAtTimeOrInTimeNum != 1))
           {
       	  // When StartAMorPM is mPmString, hours other than 12 get 12 added, e.g. 03 becomes 15;
       	  // otherwise 12 becomes 00 and other hours stay as they are.
       	  int AlarmHourINT = Integer.valueOf(AlarmHour);
       	  if (StartAMorPM == mPmString)
       	  {
       		  if(AlarmHourINT != 12)
       		  {
       		  AlarmHourINT = AlarmHourINT + 12;
        	  AlarmHour = String.valueOf(AlarmHourINT);
       		  }
       	  }
       	  else
       	  {
       		  if(AlarmHourINT == 12)
       		  { AlarmHour = "00"; }
       	  }
           }
       	  String AlarmType = String.valueOf(UpdateAlarmData.UpRingToneTypePosition); 
       	  String AlarmCalcDifficulty = String.valueOf(UpdateAlarmData.UpRingModeCalDiffPosition);
       	  String AlarmDays = ""; 
       	  // The repeat text as displayed becomes the AlarmDays column; an empty text leads to a
       	  // one-shot alarm further down.
       	  String AlarmSelecteDays = AlarmSelectRepeatDays.getText().toString();
       	  if(AlarmSelecteDays.length() !=0) AlarmDays = AlarmSelecteDays;  
       	  String AlarmDaysNum = UpdateAlarmData.UpAlarmSelectedDaysNum;     	
       	  // Saving always leaves the alarm switched on.
       	  String AlarmState = String.valueOf(1);
       	  String AlarmVolumeName = AlarmSelectRingVolume.getText().toString();
       	  // The volume text is the number, a space and a percent sign, so the first word is the
       	  // number.
       	  String[] AlarmVolumeSel = AlarmVolumeName.split(" ");
       	  String AlarmVolume = AlarmVolumeSel[0];
          String AlarmPrgressVolCheck = String.valueOf(0);
		  if(VolCheck.isChecked()){AlarmPrgressVolCheck = String.valueOf(1);}
		  // Position to ms: position 2 gives (2 + 1) * 60000 = 180000.
		  String AlarmDuration = String.valueOf((UpdateAlarmData.UpRingDurationPosition+1)*60000);
		  // An exact length in seconds wins over the list position, e.g. 150 s is stored as 150000
		  // ms.
		  if (AlarmDurationNumb> 0)
		  {
			  AlarmDuration = String.valueOf(AlarmDurationNumb*1000);
		  }
	      String AlarmRepteatNumb = String.valueOf(UpdateAlarmData.UpRingRepNbPosition);
	      // Snooze positions are 0-based and stored 1-based, so position 2 is stored as 3.
	      String AlarmSnoozeTime = String.valueOf(UpdateAlarmData.UpRingSnoozeDuraPosition+1);
	      String AlarmStopMode = String.valueOf(UpdateAlarmData.UpRingModePosition);
		  String AlarmSoundPath = UpdateAlarmData.UpAlarmRingtone;     	 
	      String AlarmSoundName = AlarmRingtoneSelection.getText().toString();
	      String AlarmVibrateCheck = String.valueOf(0);
          if(VibrCheck.isChecked()){AlarmVibrateCheck = String.valueOf(1);}
          // Vibration position to milliseconds: position 0 gives 60000.
          String AlarmVibDuration =  String.valueOf((UpdateAlarmData.UpRingVibrateDuraPosition+1)*60000);
          String AtTimeOrInTime = String.valueOf(UpdateAlarmData.UpAtTimeOrInTimeNum);
          int AtTimeOrInTimeNum = Integer.valueOf(AtTimeOrInTime);
          Calendar calendar = Calendar.getInstance();
		  int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		  int curHour = calendar.get(Calendar.HOUR_OF_DAY);
		  int curMinute = calendar.get(Calendar.MINUTE);
		  int AlarmHourNum = Integer.valueOf(AlarmHour);
		  int AlarmMinuteNum = Integer.valueOf(AlarmMinute);
		  // Countdown target, e.g. now 22:50 plus 01:20: minutes 70 carry one hour, giving 24:10,
		  // and 24 wraps to 00, so 00:10.
		  int AlarmAtHour = curHour + AlarmHourNum;
		  int AlarmAtMin = curMinute + AlarmMinuteNum;
		  if (AlarmAtMin > 59) { AlarmAtHour ++; AlarmAtMin = AlarmAtMin%60; }
		  if (AlarmAtHour >= 24){AlarmAtHour = AlarmAtHour - 24; }
		  // A countdown stores its day text as start time / target time, both zero-padded, e.g.
		  // 22:50 / 00:10.
		  if (AtTimeOrInTimeNum == 1)
		  {
			  String AlarmAtMinTxt = String.valueOf(AlarmAtMin);
				 if ((AlarmAtMin < 10))
			    { AlarmAtMinTxt = "0"+String.valueOf(AlarmAtMin); }
				String AlarmAtHourTxt = String.valueOf(AlarmAtHour);
				 if ((AlarmAtHour < 10))
			    { AlarmAtHourTxt = "0"+String.valueOf(AlarmAtHour); }
                 String curMinuteTxt = String.valueOf(curMinute);
				 if ((curMinute < 10))
			    { curMinuteTxt = "0"+String.valueOf(curMinute); }
				String curHourTxt = String.valueOf(curHour);
				 if ((curHour < 10))
			    { curHourTxt = "0"+String.valueOf(curHour); }
 				AlarmDays = curHourTxt +":"+ curMinuteTxt + " / "  + AlarmAtHourTxt +":" + AlarmAtMinTxt;
		  }
		  else
			 if(CheckAlarmDate)
		    {
              AlarmDays = MonthNum + ":" + DayOfWeekNum +"-"+ DayOfWeek + ", " + SelDay + " " + Month + " " + Year; 
              AlarmDaysNum = null;
            }
	        // With weeks of month, the day text includes the chosen weeks and the difficulty
	        // column carries the week flags after a space, as the difficulty, a space and the
	        // flags.
	        if(CheckAlarmWeeks && MyselectedWeeks != null)
	        {
	         AlarmDays = SelectedWeeks;
	         AlarmCalcDifficulty = AlarmCalcDifficulty + " "+ MyselectedWeeks;
	        }
	        String AlarmIdent = String.valueOf(UpAlarmID);     
	       //prepare database
           DatabaseHelper dbCon = new DatabaseHelper(AlarmModifyActivity.this);
           ContentValues UpdatedAlarm = new ContentValues();
           UpdatedAlarm.put("AlarmLabel",AlarmLabel);
           UpdatedAlarm.put("AlarmHour",AlarmHour);
           UpdatedAlarm.put("AlarmMinute",AlarmMinute);
           UpdatedAlarm.put("AlarmType",AlarmType);
           UpdatedAlarm.put("AlarmDays",AlarmDays);
           UpdatedAlarm.put("AlarmDaysNum",AlarmDaysNum);
           UpdatedAlarm.put("AlarmState",AlarmState);
           UpdatedAlarm.put("AlarmVolume",AlarmVolume);
           UpdatedAlarm.put("AlarmPrgressVolCheck",AlarmPrgressVolCheck);
           UpdatedAlarm.put("AlarmDuration",AlarmDuration);
           UpdatedAlarm.put("AlarmRepteatNumb",AlarmRepteatNumb);
           UpdatedAlarm.put("AlarmSnoozeTime",AlarmSnoozeTime);
           UpdatedAlarm.put("AlarmStopMode",AlarmStopMode);
           UpdatedAlarm.put("AlarmSoundPath",AlarmSoundPath);
           UpdatedAlarm.put("AlarmSoundName",AlarmSoundName);
           UpdatedAlarm.put("AlarmVibrateCheck",AlarmVibrateCheck);
           UpdatedAlarm.put("AlarmVibDuration", AlarmVibDuration);
           UpdatedAlarm.put("AtTimeOrInTime", AtTimeOrInTime);
           UpdatedAlarm.put("AlarmCalcDifficulty", AlarmCalcDifficulty);
           SQLiteDatabase db = dbCon.getWritableDatabase();
           db.update("Alarms", UpdatedAlarm, "Aid=?", new String[]{AlarmIdent});
           dbCon.close();
 	       //set AlarmService
           int AlarmTypeNum = Integer.valueOf(AlarmType);
           int AlarmVibrateCheckNum = Integer.valueOf(AlarmVibrateCheck);
           int AlarmVibDurationNum = Integer.valueOf(AlarmVibDuration);
	       int AlarmVolumeNum = Integer.valueOf(AlarmVolume);
	       int AlarmPrgressVolCheckNum = Integer.valueOf(AlarmPrgressVolCheck);
	       int AlarmDurationNum = Integer.valueOf(AlarmDuration);
	       int AlarmSnoozeTimeNum = Integer.valueOf(AlarmSnoozeTime);
	       int AlarmRepteatNumbNum = Integer.valueOf(AlarmRepteatNumb);
	       int AlarmStopModeNum = Integer.valueOf(AlarmStopMode);
	       int AlarmCalcDifficultyNum = Integer.valueOf(AlarmCalcDifficulty.substring(0,1));
	       
		   // The ring settings travel as extras. The weeks pattern goes separately, because its
		   // copy inside the difficulty column is cut off when parsed above. As there, it is sent
		   // only while the weeks option is checked.
		   Intent StartNewAlarm = new Intent("com.evribex.freealarmclock.ALARM_SET_ON");
		   StartNewAlarm.putExtra("AlarmID", UpAlarmID);
		   StartNewAlarm.putExtra("AlarmLabel", AlarmLabel);
		   StartNewAlarm.putExtra("AlarmType", AlarmTypeNum);
		   StartNewAlarm.putExtra("AlarmDaysNum", AlarmDaysNum);
		   StartNewAlarm.putExtra("AlarmVolume", AlarmVolumeNum);
		   StartNewAlarm.putExtra("AlarmPrgressVolCheck", AlarmPrgressVolCheckNum);
		   StartNewAlarm.putExtra("AlarmDuration", AlarmDurationNum);
		   StartNewAlarm.putExtra("AlarmRepteatNumb", AlarmRepteatNumbNum);
		   StartNewAlarm.putExtra("AlarmSnoozeTime", AlarmSnoozeTimeNum);
		   StartNewAlarm.putExtra("AlarmStopMode", AlarmStopModeNum);
		   StartNewAlarm.putExtra("AlarmSoundPath", AlarmSoundPath);
		   StartNewAlarm.putExtra("AlarmVibrateCheck", AlarmVibrateCheckNum);
		   StartNewAlarm.putExtra("AlarmVibDuration", AlarmVibDurationNum);
		   StartNewAlarm.putExtra("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
		   StartNewAlarm.putExtra("AlarmCalcDifficulty", AlarmCalcDifficultyNum);
		   StartNewAlarm.putExtra("AlarmWeeksOfMonth", CheckAlarmWeeks ? MyselectedWeeks : null);
		   // A clock time not later than now moves to tomorrow; Calendar is lenient, so a day past
		   // the month's end rolls into the next month.
		   if ((AlarmHourNum < curHour) || ((AlarmHourNum == curHour) && (AlarmMinuteNum <= curMinute)))
           { calendar.set(Calendar.DAY_OF_MONTH,  curDay+1); }
		   calendar.set(Calendar.HOUR_OF_DAY, AlarmHourNum);
	       calendar.set(Calendar.MINUTE, AlarmMinuteNum);
	       calendar.set(Calendar.SECOND, 0);
		   // The request code is the alarm id and the action is fixed, so this PendingIntent
		   // matches the one from the alarm's earlier scheduling; FLAG_UPDATE_CURRENT replaces its
		   // extras and AlarmManager.set replaces its trigger time.
		   PendingIntent IntentAddAlarm = PendingIntent.getBroadcast(getApplicationContext(), UpAlarmID, StartNewAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
	       AlarmManager alarmManagerAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	       // Also removes a pending snoozed display under the same id; a failure is ignored so
	       // that saving goes on.
	       try { DisableSnoozedAlarm(alarmManagerAlarm, UpAlarmID); } catch (Exception e) { }
		   // Scheduling by kind: empty day text is one shot at the next occurrence, a countdown
		   // rings after its hours and minutes from now, a date alarm rings on that date, and a
		   // weekday alarm repeats daily from the next occurrence.
		   if (AlarmDays != null && AlarmDays.length() == 0)
		   { 
			   alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), IntentAddAlarm);
		   }
		   else if(AtTimeOrInTimeNum == 1)
		   {				
				// Countdown length in ms, e.g. 1 h 30 min gives 5400000; at most 23 h 59 min,
				// which stays well inside int range.
				int InTimeAlarm = AlarmHourNum*60*60*1000+AlarmMinuteNum*60*1000;
				alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + InTimeAlarm, IntentAddAlarm);
		   }
		   else		   if(CheckAlarmDate)
		   {
		   // Year, month and day of the chosen date, set on top of the hour, minute and second
		   // already in the calendar.
		   calendar.set(Calendar.YEAR, Integer.valueOf(Year));
	       calendar.set(Calendar.MONTH, MonthNum);
	       calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(SelDay));
		   alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), IntentAddAlarm);
		   }
		   else
		   {
			   int DayDuration = (int)AlarmManager.INTERVAL_DAY;       
			   // The weekday numbers travel in the AlarmDaysNum extra of this daily broadcast.
			   alarmManagerAlarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), DayDuration, IntentAddAlarm);
		   }
		 //Notification data
		   NbActivatedAlarms = MySharedPreferences.readInteger(getApplicationContext(), "NbActivatedAlarms", 0);
			if (NbActivatedAlarms == 0)
		   { setStatusBarIcon(AlarmModifyActivity.this, true); }
			if(AlarmStateNum == 0)
			{ MySharedPreferences.writeInteger(getApplicationContext(), "NbActivatedAlarms", NbActivatedAlarms+1);  }
			
	 		// New entry for AlarmsActivity's list, with the keys that list displays.
	 		HashMap<String,Object> tempAddAlarm = new HashMap<String,Object>();
	 		String AlarmTime = AlarmHour + ":" + AlarmMinute;
	 		String AlarmInTime = "";
	 		if(AtTimeOrInTimeNum == 1) AlarmInTime = AlarmInTimeTxt;
	 	
	 		try 
		    {
			 if(CheckAlarmDate) 
		   	  { 
			   // For the list, a date alarm shows only the part after the dash.
			   String[] AlarmDaysAl = AlarmDays.split("-");
               if (AlarmDaysAl.length == 2)
            	   AlarmDays = AlarmDaysAl[1];
		   	  }
		    }
		    catch(Exception e) { }  
	 			tempAddAlarm.put("AlarmTime", AlarmTime);
				tempAddAlarm.put("AlarmInfo", AlarmDays);
				tempAddAlarm.put("AlarmInTime", AlarmInTime);
	 			tempAddAlarm.put("AlarmLabel", AlarmLabel);
				tempAddAlarm.put("AlarmActivate", R.drawable.btn_alarm_on);
		     String TxtMin = TxtMinutes;
		     String TxtH = TxtHours;
		     // Singular unit words for 1, e.g. a countdown of 1 hour and 0 minutes reads as 1
		     // hour.
		     if(AlarmMinuteNum == 1) TxtMin = TxtMinute;
		     if(AlarmHourNum ==1) TxtH = TxtHour;
		     if(AtTimeOrInTimeNum == 1) 
		     {
		     String AlarmIN = AlarmHourNum + " " + TxtH + "  " + AlarmMinuteNum + " " + TxtMin;
		     if(AlarmHourNum ==0) AlarmIN = AlarmMinuteNum + " " + TxtMin;
		     if ((AlarmMinuteNum == 0)) AlarmIN = AlarmHourNum+ " " + TxtH;
		     Toast.makeText(AlarmModifyActivity.this, NextAlarmIn + " " + AlarmIN, Toast.LENGTH_LONG).show();	
		     } 
		     else
				if(CheckAlarmDate)
			 	{
		     	 Toast.makeText(AlarmModifyActivity.this, SetFor + " " + AlarmSelectRepeatDays.getText().toString(), Toast.LENGTH_LONG).show();
			 	}
		     else
		     if(UpdateAlarmData.UpAlarmSelectedDaysNum != null)
		     {  
		     int InDays = 0;
		     Calendar Maycalendar = Calendar.getInstance();
 	      	 int DayOfWeekValue = Maycalendar.get(Calendar.DAY_OF_WEEK);
 	      	 String AlarmGivenDays = UpdateAlarmData.UpAlarmSelectedDaysNum;
 	      	 String[] AlarmDaysAll = AlarmGivenDays.split("-");
 	      	 ArrayList<String> AlarmsDaysList = new ArrayList<String>(Arrays.asList(AlarmDaysAll));
 	      	 if (AlarmsDaysList.contains(String.valueOf(DayOfWeekValue)))
 	      	 {
		     // Later hour today, e.g. now 08:40 and alarm 10:15: 2 hours, then minute 15 is below
		     // 40 so one hour is borrowed, 60 - 40 + 15 = 35, giving 1 hour and 35 minutes.
		     if (AlarmHourNum > curHour)
		     {
                  int SetHour = AlarmHourNum - curHour;
                  int SetMinute = 0; 
                  if(AlarmMinuteNum >= curMinute) 
                  {
                	  SetMinute = AlarmMinuteNum - curMinute;
                  }
                  else
                  {
                	  SetMinute = 60 - curMinute + AlarmMinuteNum;
                	  SetHour = SetHour - 1;
                  }
				  String SetHourStr = String.valueOf(SetHour); 
				  String SetMinuteStr = String.valueOf(SetMinute);
				  String ShowedHour = TxtHours;
			      String ShowedMinute = TxtMinutes;
			      if(SetHour == 1)
			      {
			      ShowedHour = TxtHour;
			      }
			      if(SetMinute == 1)
			      {
			      ShowedMinute = TxtMinute;
			      }
				  String AlarmAt = SetHourStr + " " + ShowedHour +" " + TxtAnd + " " + SetMinuteStr + " " + ShowedMinute;
				  if (SetMinute == 0){ AlarmAt = SetHourStr + " " + ShowedHour; }
				  if ((SetHour == 0))
				  { AlarmAt = SetMinuteStr + " " + ShowedMinute; }
			      Toast.makeText(AlarmModifyActivity.this, NextAlarmIn + " " + AlarmAt, Toast.LENGTH_LONG).show();
			      TestDay = 2;
		     } 
		     else
		     if (AlarmHourNum == curHour) 
		     {
		    	// Same hour, later minute: a gap of exactly 1 minute is shown as the
		    	// less-than-a-minute text, any other gap as its minute count.
		    	if(AlarmMinuteNum > curMinute) 
		    	{
		    	int SetMinute = 0;
		    	if(AlarmMinuteNum >= curMinute) 
                {
              	  SetMinute = AlarmMinuteNum - curMinute;
                }
				  String SetMinuteStr = String.valueOf(SetMinute); 
			      String ShowedMinute = TxtMinutes;
			      String AlarmAt;
			      if(SetMinute == 1)
			      {				  
			    	  String LessThanMin = getString(R.string.LessThanMin,this); 
			    	  AlarmAt = LessThanMin; 
			      }
			      else
			      {
			      AlarmAt = SetMinuteStr + " " + ShowedMinute;
			      }
			      Toast.makeText(AlarmModifyActivity.this, NextAlarmIn + " " + AlarmAt, Toast.LENGTH_LONG).show();
			      TestDay = 2;
		    	}
		    	else
		    	if (AlarmMinuteNum == curMinute) 
		    	{
			       // Exactly now with today as the only day: the next ring is a week away.
			       if(AlarmsDaysList.size() == 1) 
			       {
			    	   String AlarmAt = getString(R.string.OneWeek,this);
			    	   Toast.makeText(AlarmModifyActivity.this, NextAlarmIn +" " + AlarmAt, Toast.LENGTH_LONG).show();
			    	   TestDay = 2;
			       } 
		    	}
		    	else
			       if(AlarmsDaysList.size() == 1) 
			       {
			    	   // Earlier minute in this hour with today as the only day: 6 days, 23 hours
			    	   // and the minutes up to the alarm minute, e.g. now 10:40 and alarm 10:15
			    	   // gives 60 - 40 + 15 = 35.
			    	   int MyMinutes = 60 - curMinute + AlarmMinuteNum;
					   String ShowedMinute = TxtMinutes;
				       if(MyMinutes == 1)
				       {
				       ShowedMinute = TxtMinute;
				       }
				       String MyMinutesStr = String.valueOf(MyMinutes);
				       String AlarmAt = "6 " + Days + " 23 " + TxtHours + " "+ TxtAnd + " " + MyMinutesStr + " " + ShowedMinute;
				       Toast.makeText(AlarmModifyActivity.this, NextAlarmIn +" " + AlarmAt, Toast.LENGTH_LONG).show();
				       TestDay = 2;
			       } 
		     } 
		      else
		    	
			       if(AlarmsDaysList.size() == 1) 
			       {
			    	   // Earlier hour with today as the only day: e.g. now 15:20 and alarm 09:05
			    	   // gives 24 + 9 - 15 = 18 hours; minute 5 is below 20, so 45 minutes and 17
			    	   // hours, shown after 6 days.
			    	   int HourShow = AlarmHourNum + 24 - curHour;
			    	   String ShowedHour = TxtHours;
				       String ShowedMinute = TxtMinutes;
				       if(HourShow == 1){ShowedHour = TxtHour; }
				       String AlarmAt;
			    	   if(AlarmMinuteNum > curMinute)
			    	   {
			    	   int MinShow = AlarmMinuteNum - curMinute;
			    	   ShowedMinute = TxtMinutes;
				       if(MinShow == 1){ShowedMinute = TxtMinute; }
			    	   AlarmAt = HourShow + " " + ShowedHour + " "+ TxtAnd + " " + MinShow + " " + ShowedMinute;
			    	   }
			    	   else
				       if (AlarmMinuteNum == curMinute)
				       {
				    	   AlarmAt = TxtAnd + " " + HourShow + " " + ShowedHour;   
				       }
			    	   else
			    	   {
			    	   int MinShow = 60 - curMinute + AlarmMinuteNum;
			    	   HourShow = HourShow-1;
		    	       if(HourShow == 1){ShowedHour = TxtHour; }
			    	   if(MinShow == 1){ShowedMinute = TxtMinute; }
			    	   AlarmAt = HourShow + " " + ShowedHour + " "+ TxtAnd + " " + MinShow + " " + ShowedMinute;
			    	   }
			    	   Toast.makeText(AlarmModifyActivity.this, NextAlarmIn +" "+ " 6 " + Days + " " + AlarmAt,  Toast.LENGTH_LONG).show();
				       TestDay = 2;
			       } 
		     }
		     // No toast yet: the nearest selected day after today, or else the earliest one before
		     // it counted round the week. E.g. today Friday (6) with days 2-3: none after, largest
		     // backward gap 6 - 2 = 4, so 7 - 4 = 3 days to Monday; today Wednesday (4) with 2-6
		     // gives 6 - 4 = 2 days.
		     if (TestDay !=2)
	         {
	        	 int DifferencePlus = 7;
	        	 int DiffPlus = 7;
	        	 int DifferenceMoins = -1;
	        	 int DiffMoins =7;
	        	 for (int l=0; l< AlarmDaysAll.length; l++) 
		           {
		           int SelDay = Integer.valueOf(AlarmDaysAll[l]);
		           if(SelDay > DayOfWeekValue)
		           {
		        	   DiffPlus = SelDay - DayOfWeekValue;
		           }
		           else
		        	   if(SelDay < DayOfWeekValue)
			           {
		        		   DiffMoins = DayOfWeekValue - SelDay;
			           }
		           if (DiffPlus<DifferencePlus)
		           {
		           DifferencePlus = DiffPlus;
		           }
		           if (DiffMoins>DifferenceMoins)
			           {
		        		   DifferenceMoins = DiffMoins;
			           }
	         	  }
	        	 if (DifferencePlus<7)
		           {
		        	   InDays = DifferencePlus;
		           }
		           else
		           {
		           InDays = 7 - DifferenceMoins;
		           }
		         // The day count and the two times go to DisplayToastOneDay, which adds the hours
		         // and minutes.
		         if(InDays == 1)
		         {
		          int IndaysState = 1;   
		          DisplayToastOneDay(IndaysState, AlarmHourNum, curHour, AlarmMinuteNum, curMinute);
	       	     }
		         else
	        	 if(InDays >1)
		           {   
		        	int IndaysState = InDays;
	        		DisplayToastOneDay(IndaysState, AlarmHourNum, curHour, AlarmMinuteNum, curMinute);	 
		           }
	         }
 	      	 }
	        
		     else
	         { int IndaysState = 0; 
	         // No weekdays: a one-shot alarm, counted from now within the next 24 hours.
	         DisplayToastOneDay(IndaysState, AlarmHourNum, curHour, AlarmMinuteNum, curMinute);
	         }
		     // New index of the row in FindPosition's sort order, so the edited alarm lands where
		     // a fresh load of the list would place it.
		     int ListPosition = FindPosition(UpAlarmID);
		     try {
		     // Moves the entry: removed at the position it had when the editor opened and inserted
		     // at the new one. If AlarmsActivity's static list is not available, the catch stores
		     // the check boxes and finishes instead.
		     AlarmsActivity.AlarmsArrayList.remove(OldListPosition);
	 		 AlarmsActivity.AlarmsArrayList.add(ListPosition, tempAddAlarm);
				// Check box states are reset to a fresh array sized to the list.
				AlarmsActivity.AlarmsCheckBoxState = new boolean[AlarmsActivity.AlarmsArrayList.size()];
				AlarmsActivity.AlarmsAdapter.notifyDataSetChanged();
				AlarmsActivity.ListAlarms.setSelection(ListPosition); 
				// Tells AlarmsActivity to recompute its next-alarm display.
				try{AlarmsActivity.AlarmActivityData.NextAlarmUpdate = 1;} catch(Exception e) { }
		     onBackPressed();	
		     }
		     catch (Exception e)
		     {
      	  			if(VolCheck.isChecked()) {UpdateAlarmData.UpCheckVol = 1;} else{UpdateAlarmData.UpCheckVol = 0; }
        	       	if(VibrCheck.isChecked()) {UpdateAlarmData.UpCheckVib = 1;} else{UpdateAlarmData.UpCheckVib = 0;}
	     			finish(); overridePendingTransition(0, 0);
	     		 }
            }
	     });
	     // Time dialog: fills the spinners from the displayed time, wires the quick-pick labels to
	     // spinner positions and writes the pick back on OK.
	     AlarmTimeLayout.setOnClickListener(new View.OnClickListener() 
	   	  {
	        	public void onClick(View v)
	        	{ 
	        		if(TimeDialgDisplay == 0)
	        		{
	        		TimeDialgDisplay = 1;
	    		       LayoutInflater factory = LayoutInflater.from(AlarmModifyActivity.this);
	    		       UpAlarmTimeDialog = factory.inflate(R.layout.task_calendar_time_dialog, null);
	    		       ModifTimePickerLayout = (LinearLayout) UpAlarmTimeDialog.findViewById(R.id.TimePickerMain);
	    		       // Dialog background from the second background array at the same preference
	    		       // index as the main layout.
	    		       ModifAlarmBgNumber = MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);
	    		       ModifLastBgID = ModifAlarmBackgroundIds2.getResourceId(ModifAlarmBgNumber, R.drawable.background_1);
	    		       ModifTimePickerLayout.setBackgroundResource(ModifLastBgID); 
	    		       UpSpinnerHoursTime = (Spinner) UpAlarmTimeDialog.findViewById(R.id.SpinnerHoursTime);
	    		       UpSpinnerMinutesTime = (Spinner) UpAlarmTimeDialog.findViewById(R.id.SpinnerMinutesTime);	    		     
	    		       ButtonAmPM = (TextView) UpAlarmTimeDialog.findViewById(R.id.AmPmBtn);
	                   ButtonHour00 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Heures00TXT);
	                   ButtonHour02 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Heures02TXT);
	                   ButtonHour05 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Heures05TXT);
	                   ButtonHour08 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Heures08TXT);
	                   ButtonHour09 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Heures09TXT);
	                   ButtonHour15 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Heures15TXT);
	                   ButtonHour18 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Heures18TXT);
	                   ButtonHour20 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Heures20TXT);
	                   ButtonHour04 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Heures04TXT);
	                   ButtonHour06 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Heures06TXT);
	                   ButtonHour07 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Heures07TXT);
	                   ButtonHour22 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Heures22TXT);
	                   ButtonMinutes00 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Minutes00TXT);
	                   ButtonMinutes10 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Minutes10TXT);
	                   ButtonMinutes15 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Minutes15TXT);
	                   ButtonMinutes20 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Minutes20TXT);
	                   ButtonMinutes30 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Minutes30TXT);
	                   ButtonMinutes40 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Minutes40TXT);
	                   ButtonMinutes45 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Minutes45TXT);
	                   ButtonMinutes50 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Minutes50TXT);
	                   ButtonMinutes05 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Minutes05TXT);
	   		           ButtonMinutes25 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Minutes25TXT);
	   		           ButtonMinutes35 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Minutes35TXT);
	   		           ButtonMinutes55 = (TextView) UpAlarmTimeDialog.findViewById(R.id.Minutes55TXT);
	    		       //Set Buttons background and TextColor
	   		           SetPickerButtonsBg(ButtonsMiniBg);
	    		       TimeHoursTXT = (TextView) UpAlarmTimeDialog.findViewById(R.id.TimeHoursTXT);
	    		       TimeMinutesTXT = (TextView) UpAlarmTimeDialog.findViewById(R.id.TimeMinutesTXT);
	  		           TextBtnColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "BtnTextColor", 0);
	  		           TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
	 		           SetPickerTextBtnsColors(TextBtnColorPosition, TextColorPosition);
	    		       // The current displayed values preselect the spinners; minutes are read
	    		       // without their suffix.
	    		       int IntaskH = Integer.valueOf(UpdAlarmTimeHour.getText().toString());
	    		       int IntaskMin = Integer.valueOf(UpdAlarmTimeMinutes.getText().toString().substring(0, 2));
	    		        AlertDialog.Builder TimeDialog =new AlertDialog.Builder(AlarmModifyActivity.this);  
	    		        TimeDialog.setView(UpAlarmTimeDialog);
	    		        String TimeDialogTitle = getString(R.string.TimeDialogTitle, this);
	    		        // A countdown gets its own dialog title.
	    		        if(UpdateAlarmData.UpAtTimeOrInTimeNum == 1) TimeDialogTitle = getString(R.string.InTimeDialogTitle, this);
	    		        TimeDialog.setTitle(TimeDialogTitle);
	    		        ButtonAmPM.setText(StartAMorPM);  
	    		      // 24-hour or countdown mode: the layout's hour spinner is used as it is, the
	    		      // AM/PM label is hidden, and each hour label selects the spinner position
	    		      // equal to its hour.
	    		      if (TimeFormat || UpdateAlarmData.UpAtTimeOrInTimeNum ==1)
	    		     {
	           		   ButtonAmPM.setVisibility(View.GONE);
		         		         ButtonHour15.setOnClickListener(new View.OnClickListener() 
		         		         {
		         		              public void onClick(View v) 
		         		              {           	 
		         		            	 UpSpinnerHoursTime.setSelection(15, true);
		         		              }
		         		         });
		         		        ButtonHour18.setOnClickListener(new View.OnClickListener() 
		         		        {
		         		              public void onClick(View v) 
		         		              {           	 
		         		            	 UpSpinnerHoursTime.setSelection(18, true);
		         		              }
		         		         });
		         		       ButtonHour20.setOnClickListener(new View.OnClickListener() 
		         		       {
		         		              public void onClick(View v)
		         		              {           	 
		         		            	 UpSpinnerHoursTime.setSelection(20, true);
		         		              }
		         		         });
		         		       ButtonHour22.setOnClickListener(new View.OnClickListener() 
		         		       {
		         		              public void onClick(View v) 
		         		              {           	 
		         		            	 UpSpinnerHoursTime.setSelection(22, true);
		         		              }
		         		        });
		         		        ButtonHour00.setOnClickListener(new View.OnClickListener() 
		            		    {
		            		              public void onClick(View v) 
		            		              {           	 
		            		            	 UpSpinnerHoursTime.setSelection(00, true);
		            		              }
		            		    });
		         		       ButtonHour02.setOnClickListener(new View.OnClickListener() 
		         		       {
		         		              public void onClick(View v) 
		         		              {           	 
		         		            	 UpSpinnerHoursTime.setSelection(02, true);
		         		              }
		         		         });
		         		        ButtonHour05.setOnClickListener(new View.OnClickListener() 
		         		        {
		         		              public void onClick(View v) 
		         		              {           	 
		         		            	 UpSpinnerHoursTime.setSelection(05, true);
		         		              }
		         		        });
		         		       ButtonHour08.setOnClickListener(new View.OnClickListener() 
		         		       {
		         		              public void onClick(View v) 
		         		              {           	 
		         		            	 UpSpinnerHoursTime.setSelection(8, true);
		         		              }
		         		         });

		         		       ButtonHour07.setOnClickListener(new View.OnClickListener() 
		         		       {
		         		              public void onClick(View v) 
		         		              {           	 
		         		            	 UpSpinnerHoursTime.setSelection(07, true);
		         		              }
		         		        });
		         		       ButtonHour04.setOnClickListener(new View.OnClickListener() 
		         		       {
		         		              public void onClick(View v) 
		         		              {           	 
		         		            	 UpSpinnerHoursTime.setSelection(04, true);
		         		              }
		         		        });
		         		       ButtonHour06.setOnClickListener(new View.OnClickListener() 
		         		       {
		         		              public void onClick(View v) 
		         		              {           	 
		         		            	 UpSpinnerHoursTime.setSelection(06, true);
		         		              }
		         		        });
		         		       ButtonHour09.setOnClickListener(new View.OnClickListener() 
		         		       {
		         		              public void onClick(View v) 
		         		              {           	 
		         		            	 UpSpinnerHoursTime.setSelection(9, true);
		         		              }
		         		        });
	    		     }
	      		        else
	      		       {
	        		   // 12-hour mode: the adapter lists 01 to 12, so hour h sits at position h -
	        		   // 1, and the 12 shown for midnight or noon at position 11.
	        		   if(IntaskH == 0)
	        	       { IntaskH =  11; }
	                   else
	                   { IntaskH = IntaskH -1; }
	                   AmPmHourSpinner = getResources().getStringArray(R.array.AmPmHourSpinner);
	    		       Format12Adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, AmPmHourSpinner);     
	    		       Format12Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    		       UpSpinnerHoursTime.setAdapter(Format12Adapter);
	    		       // Chooses PM when the label's text is mAmString and AM otherwise; OK later
	    		       // reads the label as the new suffix.
	    		       ButtonAmPM.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 String AmPm = ButtonAmPM.getText().toString();  
	    		            	 if(AmPm == mAmString)
	    		            	 {
	    		            		 ButtonAmPM.setText(mPmString);  
	    		            	 }
	    		            	 else
	    		            	 {
	    		            		 ButtonAmPM.setText(mAmString); 
	    		            	 }
	    		              }
	    		       });
	    		       // Labels become 01 to 12 and each click selects its label minus one, e.g.
	    		       // the label now reading 09 selects position 8.
	    		       ButtonHour00.setText("01");
	    		       ButtonHour02.setText("02");
	    		       ButtonHour04.setText("03");
	    		       ButtonHour05.setText("04");
	    		       ButtonHour06.setText("05");
	    		       ButtonHour07.setText("06");
	    		       ButtonHour08.setText("07");
	    		       ButtonHour09.setText("08");
	    		       ButtonHour15.setText("09");
	    		       ButtonHour18.setText("10");
	    		       ButtonHour20.setText("11");
	    		       ButtonHour22.setText("12");
	    		       ButtonHour15.setOnClickListener(new View.OnClickListener() 
	    		       {
 		                  public void onClick(View v) 
 		                  {           	 
 		                	 UpSpinnerHoursTime.setSelection(8, true);
 		                  }
	    		       });
	    		       ButtonHour18.setOnClickListener(new View.OnClickListener() 
	    		       {
 		                  public void onClick(View v) 
 		                  {           	 
 		                	 UpSpinnerHoursTime.setSelection(9, true);
 		                  }
	    		       });
	    		       ButtonHour20.setOnClickListener(new View.OnClickListener() 
	    		       {
 		                  public void onClick(View v)
 		                  {           	 
 		                	 UpSpinnerHoursTime.setSelection(10, true);
 		                  }
	    		       });
	    		       ButtonHour22.setOnClickListener(new View.OnClickListener() 
	    		       {
 		                  public void onClick(View v)
 		                  {           	 
 		                	 UpSpinnerHoursTime.setSelection(11, true);
 		                  }
	    		       });
	    		       ButtonHour00.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v)
	    		              {           	 
	    		            	 UpSpinnerHoursTime.setSelection(0, true);
	    		              }
	    		       });
	    		       ButtonHour02.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerHoursTime.setSelection(1, true);
	    		              }
	    		       });
	    		       ButtonHour05.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v)
	    		              {           	 
	    		            	 UpSpinnerHoursTime.setSelection(3, true);
	    		              }
	    		       });
	    		       ButtonHour08.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerHoursTime.setSelection(6, true);
	    		              }
	    		       });

	    		       ButtonHour07.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerHoursTime.setSelection(5, true);
	    		              }
	    		       });
	    		       ButtonHour04.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerHoursTime.setSelection(2, true);
	    		              }
	    		       });
	    		       ButtonHour06.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerHoursTime.setSelection(4, true);
	    		              }
	    		       });
	    		       ButtonHour09.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerHoursTime.setSelection(7, true);
	    		              }
	    		       });
	      		       }

	    		       // Minute labels select the position equal to their minute, so the minute
	    		       // spinner is taken to list 00 to 59.
	    		       ButtonMinutes10.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerMinutesTime.setSelection(10, true);
	    		              }
	    		       });

	    		       ButtonMinutes15.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerMinutesTime.setSelection(15, true);
	    		              }
	    		      });
	    		       ButtonMinutes20.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerMinutesTime.setSelection(20, true);
	    		              }
	    		       });
	    		       ButtonMinutes30.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerMinutesTime.setSelection(30, true);
	    		              }
	    		       });
	    		       ButtonMinutes40.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerMinutesTime.setSelection(40, true);
	    		              }
	    		       });

	    		       ButtonMinutes45.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerMinutesTime.setSelection(45, true);
	    		              }
	    		       });
	    		       ButtonMinutes50.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerMinutesTime.setSelection(50, true);
	    		              }
	    		       });

	    		       ButtonMinutes00.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerMinutesTime.setSelection(0, true);
	    		              }
	    		       });

	    		       ButtonMinutes05.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerMinutesTime.setSelection(5, true);
	    		              }
	    		       });
	    		       ButtonMinutes25.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v)
	    		              {           	 
	    		            	 UpSpinnerMinutesTime.setSelection(25, true);
	    		              }
	    		       });
	    		       ButtonMinutes35.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerMinutesTime.setSelection(35, true);
	    		              }
	    		       });
	    		       ButtonMinutes55.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 UpSpinnerMinutesTime.setSelection(55, true);
	    		              }
	    		       });
	    		        // Preselected after the adapters are set, so the positions refer to the
	    		        // final lists.
	    		        UpSpinnerHoursTime.setSelection(IntaskH, true);
	    		        UpSpinnerMinutesTime.setSelection(IntaskMin, true);
	    		        TimeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() 
	    		        {
	    		               public void onClick(DialogInterface dialog, int whichButton)
	    		               {
	    		            	    TimeDialgDisplay = 0;   
	    		                   // OK: a countdown of 00:00 becomes 00:01 so it cannot ring at
	    		                   // once; in 12-hour clock-time display the AM/PM label's text
	    		                   // becomes the new suffix.
	    		                   String SelectedInHours = (String) UpSpinnerHoursTime.getSelectedItem();
	    		                   String SelectedInMin = (String) UpSpinnerMinutesTime.getSelectedItem();
	    		                   int UpSelectedHoursInt = Integer.valueOf(SelectedInHours);
	    		                   int UpSelectedMinInt = Integer.valueOf(SelectedInMin);
	    		                   if(UpSelectedHoursInt == 0 && UpSelectedMinInt == 0 && UpdateAlarmData.UpAtTimeOrInTimeNum == 1)
	    		                   {	                  
	    		                	   UpSelectedMinInt = (UpSelectedMinInt+1);
	    		                	   SelectedInMin = "0"+String.valueOf(UpSelectedMinInt);
	    		                   }
	    		                   UpdAlarmTimeHour.setText(SelectedInHours); 	                 
	    		                   if ((!TimeFormat) && (UpdateAlarmData.UpAtTimeOrInTimeNum != 1))
	    		                   {
	    		                	   StartAMorPM = ButtonAmPM.getText().toString();
	    		                	   UpdAlarmTimeMinutes.setText(SelectedInMin + " " + StartAMorPM);
	    		                   }
	    		                   else
	    		                	   UpdAlarmTimeMinutes.setText(SelectedInMin);
	    		              }
	    		        });

	    		        TimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
	    		        {
	    		              public void onClick(DialogInterface dialog, int which) 
	    		              {
	    		            	  TimeDialgDisplay = 0;  
	    		            	  dialog.cancel();
	    		              }
	    		        });
	    		        // The back key or a tap outside cancels without any button, so the open
	    		        // flag is reset here too.
	    		        TimeDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
	    		        {
	    				public void onCancel(DialogInterface dialog)
	    				{  TimeDialgDisplay = 0; }
	    				});
	    		        TimeDialog.create();
	    		        TimeDialog.show();
	            }
	        	}
	   	  });
	     // The AlarmLabel extra must not be null; an empty label leaves the layout's own text or
	     // hint.
	     if (AlarmLabel.length() != 0)
	     {
	    	 AlarmSelectLabel.setText(AlarmLabel);
	    	 AlarmSelectLabel.setSelected(true);
	     }
	     // Label dialog: edits a copy of the shown label, the clear icon empties it, and OK writes
	     // it back to the screen; nothing reaches the database until the alarm is saved.
	     AlarmSelectLabel.setOnClickListener(new View.OnClickListener()
	     {
	     public void onClick(View v) 
	     {
	     if(TimeDialgDisplayLabel == 0)
     		{
	     TimeDialgDisplayLabel = 1;
	     LayoutInflater factory = LayoutInflater.from(AlarmModifyActivity.this);
	     AlarmLabelDialog = factory.inflate(R.layout.addalarm_label_dialog, null);
	     ModifTimeLabel = (LinearLayout) AlarmLabelDialog.findViewById(R.id.LabelMainLayout);
	     ModifAlarmBgNumber = MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);
	     ModifLastBgID = ModifAlarmBackgroundIds2.getResourceId(ModifAlarmBgNumber, R.drawable.background_1);
	     ModifTimeLabel.setBackgroundResource(ModifLastBgID); 
	     AlarmLabelEdit = (EditText)AlarmLabelDialog.findViewById(R.id.AlarmLabel);
	     String AlarmLabelGetTxt = AlarmSelectLabel.getText().toString();
	     AlarmLabelEdit.setText(AlarmLabelGetTxt);
	     AlarmLabelDel = (ImageView) AlarmLabelDialog.findViewById(R.id.AlarmDelLabelBtn);
	     AlertDialog.Builder TimeDialogLabel= new AlertDialog.Builder(AlarmModifyActivity.this);
	     TimeDialogLabel.setView(AlarmLabelDialog);
	     String TimeDialogTitle = getString(R.string.LabelTitle, this);
	     TimeDialogLabel.setTitle(TimeDialogTitle);
	     AlarmLabelDel.setOnClickListener(new View.OnClickListener() 
	     {
		 public void onClick(View v) 
	     {           	 
	     AlarmLabelEdit.setText("");
	     }
	     });
	     TimeDialogLabel.setPositiveButton(Ok, new DialogInterface.OnClickListener()
	     {
	  	  public void onClick(DialogInterface dialog, int whichButton) 
		  {
		  TimeDialgDisplayLabel = 0;
		  String AlarmLabelTxt = AlarmLabelEdit.getText().toString();
		  AlarmSelectLabel.setText(AlarmLabelTxt);
		  AlarmSelectLabel.setSelected(true);
		  }
		   });
		   TimeDialogLabel.setNegativeButton(Annuler, new DialogInterface.OnClickListener()
		   {
		   public void onClick(DialogInterface dialog, int which)
		   {
		       TimeDialgDisplayLabel = 0;
		   dialog.cancel();
		   }
		   });
		   TimeDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener()
		   {
		   public void onCancel(DialogInterface dialog)
		   {  
			   TimeDialgDisplayLabel = 0;
			   }
		   });
		   TimeDialogLabel.create();
		   TimeDialogLabel.show();
	    	}
	     }
	     });
	     //prepare RepeatDays
	     AlarmDaysInWeek = getResources().getStringArray(R.array.AlarmDaysOFWeek);
	     AlarmDaysInWeekShort = getResources().getStringArray(R.array.DaysOFWeekShort);
	     AlarmWeeksOFMonth = getResources().getStringArray(R.array.AlarmWeeksOFMonth);
	     AlarmWeeksAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, AlarmWeeksOFMonth);
	     String UpSelectedDays = "";
	     // Same decoding as in onRestoreInstanceState, reading the extra instead of the bundle.
	     if(AlarmDaysNum != null)
	     {
	     String[] UpAlarmDaysAll = AlarmDaysNum.split("-");
         for (int i=0; i <UpAlarmDaysAll.length; i++) 
         {
         int MyUpDay = Integer.valueOf(UpAlarmDaysAll[i]);
         if(MyUpDay >1)
         {
         CheckedDaysPositions[MyUpDay-2] = 1;
         UpSelectedDays = UpSelectedDays + AlarmDaysInWeekShort[MyUpDay-2];
         }
         else if (MyUpDay == 1)
         {
            CheckedDaysPositions[6] = 1;  
            UpSelectedDays = UpSelectedDays + AlarmDaysInWeekShort[6];
         }
         }
         String SelectedDaysUpdate = UpSelectedDays.substring(2);
         AlarmSelectRepeatDays.setText(SelectedDaysUpdate);
		 SetEveryDay(UpAlarmDaysAll);
         AlarmSelectRepeatDays.setSelected(true);
		 CheckAlarmWeeks = false;
         // Weeks apply only together with weekdays, and the flags need at least one dash to count.
         if(MyselectedWeeks != null && MyselectedWeeks.length()>1)
         {
        	String[] AddingWeeksAll = MyselectedWeeks.split("-");
            SelectedWeeks = "";
            for (int l=0; l< AddingWeeksAll.length; l++) 
            {
            int checkstate = Integer.valueOf(AddingWeeksAll[l]);
            if (checkstate == 1)
            {
            // Each week flagged 1 adds a comma and its name; the leading comma is cut before the
            // names go in parentheses after the day text.
            SelectedWeeks = SelectedWeeks + ", " + AlarmWeeksOFMonth[l];
            }
            }
         SelectedWeeks = AlarmSelectRepeatDays.getText().toString() + " ("+ SelectedWeeks.substring(1) + ")";
		 AlarmSelectRepeatDays.setText(SelectedWeeks);
		 AlarmSelectRepeatDays.setSelected(true);
		 CheckAlarmWeeks = true;
         }
	     }
	     
	     AlarmDaysAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, AlarmDaysInWeek);
	     // Repeat dialog: weekday list, quick buttons, a single-date option and a weeks-of-month
	     // list. Checks are set from CheckedDaysPositions and MyselectedWeeks and written back on
	     // OK.
	     AlarmSelectRepeatDays.setOnClickListener(new View.OnClickListener() 
	  	  {
	        	public void onClick(View v)
	        	{ 
	        		if(TimeDialgDisplayRepeatDays == 0)
	        		{
	        		TimeDialgDisplayRepeatDays = 1;
	    		       LayoutInflater factory = LayoutInflater.from(AlarmModifyActivity.this);
	    		       AlarmRepeatDaysDialog = factory.inflate(R.layout.addalarm_days_dialog, null);
	    		       AlarmDayslist = (ListView)AlarmRepeatDaysDialog.findViewById(R.id.AlarmDayslist);
	    		       AlarmDayslist.setAdapter(AlarmDaysAdapter);
	    		       AlarmDayslist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
   			           for (int i =0; i< AlarmDaysInWeek.length; i++) 
			           {
			             if(CheckedDaysPositions[i] ==1)
			             {
			            	AlarmDayslist.setItemChecked(i, true);
			             } 
			           }
    		           AlarmAllWeek = (TextView)AlarmRepeatDaysDialog.findViewById(R.id.AlarmAllWeek);
    		           AlarmWorkingDays = (TextView)AlarmRepeatDaysDialog.findViewById(R.id.AlarmWorkingDays);
    		           AlarmWeekend = (TextView)AlarmRepeatDaysDialog.findViewById(R.id.AlarmWeekend);
    		           AlarmDateLay = (LinearLayout) AlarmRepeatDaysDialog.findViewById(R.id.AlarmDateLay);
    		           AlarmDateDay = (TextView)AlarmRepeatDaysDialog.findViewById(R.id.AlarmDateDay);
    		           AlarmDateMonth = (TextView)AlarmRepeatDaysDialog.findViewById(R.id.AlarmDateMonth);
    		           AlarmDateYear = (TextView)AlarmRepeatDaysDialog.findViewById(R.id.AlarmDateYear);
    		           AlarmDateDayOfWeek = (TextView)AlarmRepeatDaysDialog.findViewById(R.id.AlarmDateDayOfWeek);
    		           AlarmDateCheck = (CheckBox) AlarmRepeatDaysDialog.findViewById(R.id.AlarmDateCheck);
    		           AlarmWeeksCheck = (CheckBox) AlarmRepeatDaysDialog.findViewById(R.id.AlarmWeeksCheck);
    		           AlarmWeekslist = (ListView)AlarmRepeatDaysDialog.findViewById(R.id.AlarmWeekslist);
   		          	   AlarmWeekslist.setAdapter(AlarmWeeksAdapter);
   		          	   AlarmWeekslist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
   		          	   // Stored week flags set each row; without them every week starts checked.
   		          	   if(MyselectedWeeks != null && MyselectedWeeks.contains("-"))
   		          	   {
   		          		 String[] MyselectedWeeksAll = MyselectedWeeks.split("-");
   		          		 for (int l=0; l< MyselectedWeeksAll.length; l++) 
   		   	            {
   		   	            int checkstate = Integer.valueOf(MyselectedWeeksAll[l]);
   		   	            if (checkstate == 0)
   		   	            { AlarmWeekslist.setItemChecked(l, false); }
   		   	            else
   		   	            { AlarmWeekslist.setItemChecked(l, true); }
   		   	            }
   		          	   }
   		          	   else
   		          	   {
   		               for (int l=0; l< AlarmWeeksOFMonth.length; l++) 
   		               { AlarmWeekslist.setItemChecked(l, true); }
   		          	   }
	    		           AlarmDateYear.setText(Year);
	    		           AlarmDateMonth.setText(Month);
	    		           AlarmDateDay.setText(SelDay);
	    		           AlarmDateDayOfWeek.setText(DayOfWeek);
		  		           TextBtnColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "BtnTextColor", 0);
	 		               SetDaysButtonsBg(ButtonsMiniBg, TextBtnColorPosition);
	                       TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
	   		               LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
	   		             AlarmDateCheck.setTextColor(getResources().getColor(LastTxtColorID));
	   		          AlarmWeeksCheck.setTextColor(getResources().getColor(LastTxtColorID));
    		          	   // A single date and weekdays exclude each other: checking hides the
    		          	   // weekday controls and shows the date row, unchecking does the reverse.
    		          	   AlarmDateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
    	    		           {
    	    		             public void onCheckedChanged(CompoundButton arg0, boolean checked)  
    	    		       	     {
    	    		             if(checked ==true)
    	    		             {
    	    		             CheckAlarmDate = true;
    	    		             AlarmDayslist.setVisibility(View.GONE);
    	    		             AlarmAllWeek.setVisibility(View.GONE);
    	    		             AlarmWorkingDays.setVisibility(View.GONE);
    	    		             AlarmWeekend.setVisibility(View.GONE);
    	    		             AlarmWeeksCheck.setVisibility(View.GONE);
    	    		             AlarmDateLay.setVisibility(View.VISIBLE);
    	    		                } 
    	    		             else
    	    		             {
    	    		               CheckAlarmDate = false;
                              AlarmDateLay.setVisibility(View.GONE);
    	    		              AlarmDayslist.setVisibility(View.VISIBLE);
    	    		              AlarmWeeksCheck.setVisibility(View.VISIBLE);
                                AlarmAllWeek.setVisibility(View.VISIBLE);
     		                    AlarmWorkingDays.setVisibility(View.VISIBLE);
     		                    AlarmWeekend.setVisibility(View.VISIBLE);
    	    		             }
    	    		       		}
    	    		       	
    	    		           });
   	   	     // Loaded once and kept in fields for later openings of the dialog.
   	   	     try
   	   	     { 
   	   	     if(slideinleft == null) 
   	   	     	{ 
   				slideinleft = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
   				slideinright = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);
   				}  		  
	     	}
	     	catch (Exception e) { }
	     	// Weeks of month exclude the single date: checking hides the date controls and slides
	     	// the weeks list in, unchecking brings the date option back.
	     	AlarmWeeksCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
  		           {
  		             public void onCheckedChanged(CompoundButton arg0, boolean checked)  
  		       	     {
  		             if(checked ==true)
  		             {
  		            	CheckAlarmWeeks = true;
   		                AlarmDateCheck.setVisibility(View.GONE);
   		             	AlarmDateLay.setVisibility(View.GONE);
   		             	
   		             try
				     	{
		     		     AlarmWeekslist.clearAnimation();
   			     		 AlarmDayslist.clearAnimation();
   			     		AlarmWeekslist.startAnimation(slideinleft);
   					     	AlarmDayslist.startAnimation(slideinleft);
   				     	}
   				     	catch (Exception e){}
   		             	AlarmWeekslist.setVisibility(View.VISIBLE);
  		                } 
  		             else
  		             {
  		            	CheckAlarmWeeks = false;
     		           	AlarmDateCheck.setVisibility(View.VISIBLE);
     		          	try
					     	{
			     		     AlarmWeekslist.clearAnimation();
    			     		 AlarmDayslist.clearAnimation();
    			     		AlarmWeekslist.startAnimation(slideinright);
    					     	AlarmDayslist.startAnimation(slideinleft);
    				     	}
    				     	catch (Exception e){}
    		             	
   		             	AlarmWeekslist.setVisibility(View.GONE);
  		               }
  		       		}
  		       	
  		           });
	     	// Opens the calendar screen; its answer arrives in onActivityResult under
	     	// DateRequestCode.
	     	AlarmDateLay.setOnClickListener(new View.OnClickListener() 
   	    	{
   		     public void onClick(View v) 
   		     {
   		   	 Intent i = new Intent(AlarmModifyActivity.this, AlarmCalendar.class);
   		   	 startActivityForResult(i, DateRequestCode);
   		     }
   	    	});
	     	AlarmAllWeek.setOnClickListener(new View.OnClickListener() 
   	    	{
   		     public void onClick(View v) 
   		     {
		           for (int i =0; i< AlarmDaysInWeek.length; i++) 
		           {
			       AlarmDayslist.setItemChecked(i, true);    
			       }
   		     }
   	    	});
	     	// Indexes 0 to 4 are Monday to Friday in this order and 5 and 6 the weekend, so
	     	// working days and weekend are two ranges of the list.
	     	AlarmWorkingDays.setOnClickListener(new View.OnClickListener() 
   	    	{
   		     public void onClick(View v) 
   		     {
		           for (int i =5; i< AlarmDaysInWeek.length; i++) 
		           {
		    	   AlarmDayslist.setItemChecked(i, false);    
			       }
		           for (int i =0; i< AlarmDaysInWeek.length-2; i++) 
		           {
			       AlarmDayslist.setItemChecked(i, true);    
			       }
   		     }
   	    	});
	     	AlarmWeekend.setOnClickListener(new View.OnClickListener() 
   	    	{
   		     public void onClick(View v) 
   		     {
   		       for (int i =0; i< AlarmDaysInWeek.length-2; i++) 
	           {
		    	AlarmDayslist.setItemChecked(i, false);    
		       }  	  
		       for (int i =5; i< AlarmDaysInWeek.length; i++) 
		       {
               AlarmDayslist.setItemChecked(i, true);    
		       }
   		     }
   	    	});
	     	// Initial visibility follows the current flags; checking a box here also runs its
	     	// listener.
	     	if(CheckAlarmWeeks)
	    	{
	     		AlarmDateCheck.setVisibility(View.GONE);
	    		AlarmWeeksCheck.setChecked(CheckAlarmWeeks);
	    	}
	    	else
	    	{
	    		AlarmWeekslist.setVisibility(View.GONE);
	    	}
	    	if(!CheckAlarmDate)
	    	{
	    		AlarmDateLay.setVisibility(View.GONE);
	    		AlarmDayslist.setVisibility(View.VISIBLE);
	    	}
	    	else
	    	{
	    		AlarmDateCheck.setChecked(CheckAlarmDate);
	    	}
	        AlertDialog.Builder TimeDialog =new AlertDialog.Builder(AlarmModifyActivity.this);  
	        TimeDialog.setView(AlarmRepeatDaysDialog);
	        String TimeDialogTitle = getString(R.string.TimeDialogRepeatDays, this);
	        TimeDialog.setTitle(TimeDialogTitle);
	        // OK rebuilds the weekday set: index i becomes DAY_OF_WEEK i + 2 and index 6 becomes
	        // 1. E.g. checks at 0, 2 and 6 give -2-4-1, stored without its first dash as 2-4-1.
	        TimeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() 
	        {
	               public void onClick(DialogInterface dialog,int whichButton) 
	               {
	            	   TimeDialgDisplayRepeatDays = 0;
	            	   String AlarmDaysNum = "";
	            	  AlarmDaysArray = AlarmDayslist.getCheckedItemPositions();
	                  String AlarmDaysSelected = "";
	                  for (int i =0; i< 7; i++) 
		              {
		            	 if(AlarmDaysArray != null)
		            	 {
		            	 if(AlarmDaysArray.get(i))
		            	 {
		            	 AlarmDaysSelected = AlarmDaysSelected + AlarmDaysInWeekShort[i]; 
		            	 CheckedDaysPositions[i] = 1;
		            	 if(i==6)
		            	 {
		            		 AlarmDaysNum = AlarmDaysNum + "-"+ 1;
		            	 }
		            	 else
		            	 {
		            	AlarmDaysNum = AlarmDaysNum + "-"+ String.valueOf(i+2);
		            	 }
		            	 }
		            	 else
		            	 {
		            	 CheckedDaysPositions[i] = 0;	 
		            	 }
		            	 }
		            	 }
	                  // Weekdays count only while the single date is off; otherwise the weekday
	                  // set is cleared and the text shows the date or nothing.
	                  if(AlarmDaysSelected.length() !=0 && !CheckAlarmDate) 
			                 {
			                	 String SelectedDays = AlarmDaysSelected.substring(2);
			                	 UpdateAlarmData.UpAlarmSelectedDaysNum = AlarmDaysNum.substring(1);  
			                 AlarmSelectRepeatDays.setText(SelectedDays);
			                 // Seven comma-separated names mean every day, which SetEveryDay shows
			                 // as EveryDay.
			                 String[] AddingAlarmDaysAll = SelectedDays.split(",");
			                 SetEveryDay(AddingAlarmDaysAll);
			                 }
			                 else 
			                 {
			                AlarmDaysNum = null;
			                UpdateAlarmData.UpAlarmSelectedDaysNum = AlarmDaysNum;
			                boolean z = CheckAlarmDate;
			                if(DayOfWeek != null & z)
			                {
			                AlarmSelectRepeatDays.setText(DayOfWeek + ", " + SelDay + " " + Month + " " +Year);
			                }
			                else
			                {
			                AlarmSelectRepeatDays.setText("");
			                }
			                 }
	                // Week flags are rebuilt from the list; only a mix of checked and unchecked
	                // weeks is kept, since all or none means every week, which is stored as null.
	                if(AlarmDaysArray != null && CheckAlarmWeeks)
	                {
	                AlarmWeeksArray = AlarmWeekslist.getCheckedItemPositions();
	                int checkstate;
	                String selectedWeeks = "";
	                for (int l=0; l< AlarmWeeksOFMonth.length; l++) 
	                {
	                if(AlarmWeeksArray.get(l))
	                { checkstate = 1; } else { checkstate = 0; }
	                selectedWeeks = selectedWeeks + "-" + checkstate;
	                }
	                MyselectedWeeks = selectedWeeks.substring(1);
	                if(UpdateAlarmData.UpAlarmSelectedDaysNum != null && (MyselectedWeeks.contains("0") &&  MyselectedWeeks.contains("1")))
	                {
	                	String[] AddingWeeksAll = MyselectedWeeks.split("-");
	                    SelectedWeeks = "";
	                    for (int l=0; l< AddingWeeksAll.length; l++) 
	                    {
	                    int checkstate2 = Integer.valueOf(AddingWeeksAll[l]);
	                    if (checkstate2 == 1)
	                    {
	                    SelectedWeeks = SelectedWeeks + ", " + AlarmWeeksOFMonth[l];
	                    }
	                    }
	                SelectedWeeks = AlarmSelectRepeatDays.getText().toString() + " ("+ SelectedWeeks.substring(1) + ")";
	                AlarmSelectRepeatDays.setText(SelectedWeeks);
	                }
	                else { MyselectedWeeks = null;  }
	                }
	                 AlarmSelectRepeatDays.setSelected(true);
	              }
	        });
	        TimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
	        {
	              public void onClick(DialogInterface dialog, int which)
	              {
	            	  TimeDialgDisplayRepeatDays = 0;
	            	  dialog.cancel();
	              }
	        });
	        TimeDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
	        {
			public void onCancel(DialogInterface dialog)
			{  TimeDialgDisplayRepeatDays = 0;  }
			});
	        TimeDialog.create();
	        TimeDialog.show();
		  }
	        	}
	   	  });
	     
         AlarmRingTypeArray = getResources().getStringArray(R.array.AlarmRingTypeArray);
         AlarmRingtoneType.setText(AlarmRingTypeArray[UpdateAlarmData.UpRingToneTypePosition]);
         AlarmRingTypeAdapter = new ArrayAdapter<String>(this,
        			android.R.layout.simple_spinner_dropdown_item, AlarmRingTypeArray);
         
         AlarmRingtoneType.setOnClickListener(new View.OnClickListener() 
	   	  {
	        	public void onClick(View v)
	        	{ 
	        		if(TimeDialgDisplayRingType == 0)
	        		{
	        			TimeDialgDisplayRingType = 1;
	        		       AlertDialog.Builder TimeDialog =new AlertDialog.Builder(AlarmModifyActivity.this);  
	      		        String TimeDialogTitle = getString(R.string.TimeDialogRingType, this);
	      		        TimeDialog.setTitle(TimeDialogTitle);
	      		        // Choosing a type clears the chosen sound, as a path of one type means
	      		        // nothing to another, and resets the sound text color.
	      		        TimeDialog.setSingleChoiceItems(AlarmRingTypeAdapter, UpdateAlarmData.UpRingToneTypePosition , new DialogInterface.OnClickListener() 
	        		       {
	        		              public void onClick(DialogInterface dialog, int item)
	        		              {           	 
	        		            	  TimeDialgDisplayRingType = 0;
	        		            	  int AlarmRingTypeSelPosition = item;
	        		            	  String AlarmRingTypeSelected = AlarmRingTypeArray[item];
	        		            	  UpdateAlarmData.UpRingToneTypePosition = AlarmRingTypeSelPosition;
	        		            	  AlarmRingtoneType.setText(AlarmRingTypeSelected);
	        		            	  UpdateAlarmData.UpAlarmRingTitle = null;
	        			      		  UpdateAlarmData.UpAlarmRingtone = null;
	        			      		AlarmRingtoneSelection.setText("");
	        			      		LastBtnTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors); 
	        			      		AlarmRingtoneSelection.setTextColor(getResources().getColor(LastBtnTxtColorID));
       			      		        AlarmRingtoneSelection.setSelected(true);
	        		            	  dialog.cancel();
	        		              }
	        		       });
	      		        TimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
	      		        {
	      		              public void onClick(DialogInterface dialog, int which)
	      		              {
	      		            	  TimeDialgDisplayRingType = 0;
	      		            	  dialog.cancel();
	      		              }
	      		        });
	      		        TimeDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
	      		        {
		      		    	public void onCancel(DialogInterface dialog)
		      		    	{  
		      		    		TimeDialgDisplayRingType = 0; }
		      		    	});
	      		        TimeDialog.create();
	      		        TimeDialog.show();
	        		}
	        	}
	   	  });
		   // Shows the stored sound title only when both the title and the path exist.
		   if(UpdateAlarmData.UpAlarmRingTitle != null && UpdateAlarmData.UpAlarmRingtone != null)
		   {
			   AlarmRingtoneSelection.setText(UpdateAlarmData.UpAlarmRingTitle);
			   AlarmRingtoneSelection.setTextColor(getResources().getColor(R.color.SelectedRing));
		       AlarmRingtoneSelection.setSelected(true);
		   }
	      // Opens the picker for the current type; each result arrives in onActivityResult under
	      // its own request code.
	      AlarmRingtoneSelection.setOnClickListener(new View.OnClickListener() 
	   	  {
	      public void onClick(View v) 
	      { 
	    	  if(UpdateAlarmData.UpRingToneTypePosition == 0)
	    	  {
			   final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			      // Any ringtone type is offered, and the ringtone picked last, if any, is
			      // preselected.
			      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
			      if (AlarmRinguri != null)
			      { 
			    	 intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(AlarmRinguri) ); 
			      }
	             else
	             {
	               intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri)null);   
	             }
	             startActivityForResult(intent, Set_Alarm_Ringtone);
	    	  } 
	    	  else
	    	  { 
	          if(UpdateAlarmData.UpRingToneTypePosition == 1)
		      {
	        	try
	     		{
	        	Intent intent = new Intent();
	        	intent.setAction(Intent.ACTION_PICK);
	        	intent.setType("vnd.android.cursor.dir/audio");
	        	intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
	        	startActivityForResult(Intent.createChooser(intent, "Ringtone"),
	        	Set_AlarmMusic);
	     		} 
				catch (ActivityNotFoundException ex) 
				{
	        	Toast.makeText(getApplicationContext(), "No music picker found! Please upgrade your system.",Toast.LENGTH_LONG).show(); }
		      }
	          else
		         if(UpdateAlarmData.UpRingToneTypePosition == 2)
                 { ShowPlaylists(2); }
	          else
	        	 if(UpdateAlarmData.UpRingToneTypePosition == 3)
		         {
		        	 ShowPlaylists(3); 
		         }
	        }
	      }
	   	  });  
	     // The stored volume is a number; the text adds a space and a percent sign, which the save
	     // handler splits off again.
	     if(UpdateAlarmData.UpAlarmVolumeValue != null)
		 {
		 AlarmSelectRingVolume.setText(UpdateAlarmData.UpAlarmVolumeValue + " %");
		 }
	     AlarmSelectRingVolume.setOnClickListener(new View.OnClickListener() 
	   	  {
	        	public void onClick(View v)
	        	{ 
	        		if(TimeDialgDisplayVolume == 0)
	        		{
	        		TimeDialgDisplayVolume = 1;
	    		       LayoutInflater factory = LayoutInflater.from(AlarmModifyActivity.this);
	    		       AlarmAddVolumeDialog = factory.inflate(R.layout.addalarm_volume_dialog, null);
	    		       VolumeMainLayout = (LinearLayout) AlarmAddVolumeDialog.findViewById(R.id.VolumeMainLayout);
	    		       ModifAlarmBgNumber = MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);
	    		       ModifLastBgID = ModifAlarmBackgroundIds2.getResourceId(ModifAlarmBgNumber, R.drawable.background_1);
	    		       VolumeMainLayout.setBackgroundResource(ModifLastBgID); 
	    		       AlarmVolumeText= (TextView)AlarmAddVolumeDialog.findViewById(R.id.AlarmVolume);
	    		       AlarmVolumeSuffix= (TextView)AlarmAddVolumeDialog.findViewById(R.id.AlarmVolumeSuffix);
	    		       TextBtnColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "BtnTextColor", 0);
	    		       LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnColorPosition, R.color.TitlesColors);
	    		       AlarmVolumeText.setTextColor(getResources().getColor(LastBtnTxtColorID));
	    		       AlarmVolumeSuffix.setTextColor(getResources().getColor(LastBtnTxtColorID));
	    		       AlarmVolumeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
	    		       AlarmVolumeSuffix.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
	    		       AlarmVolumeText.setTypeface(TextFont);
	    		       AlarmVolumeSuffix.setTypeface(TextFont);
	    		       VolumeSeekBar = (SeekBar) AlarmAddVolumeDialog.findViewById(R.id.VolumeSeekBar);
	    		       // The seek bar starts from the stored volume, or else from the number the
	    		       // layout shows; either must be a plain integer.
	    		       if (UpdateAlarmData.UpAlarmVolumeValue != null)
	    		       {
	    		    	 AlarmVolumeText.setText(UpdateAlarmData.UpAlarmVolumeValue);
	    		    	 VolumeSeekBar.setProgress(Integer.valueOf(UpdateAlarmData.UpAlarmVolumeValue));
	    		       }
	    		       else
	    		       {
	    		    	 String PickedVol = AlarmVolumeText.getText().toString();  
	 		    		 VolumeSeekBar.setProgress(Integer.valueOf(PickedVol));
	    		       }
	    		       VolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
	    		       {
	    		      public void onProgressChanged(SeekBar seekbar, int progress,boolean arg2) 
	    		      {
       		          VolumeValue = progress;
       		          AlarmVolumeText.setText(String.valueOf(VolumeValue));
	    		      }
	    		      public void onStartTrackingTouch(SeekBar arg0) { }
	    		      public void onStopTrackingTouch(SeekBar arg0) { }
	    		       });
    		           AlertDialog.Builder TimeDialogVolume =new AlertDialog.Builder(AlarmModifyActivity.this);  
    		           TimeDialogVolume.setView(AlarmAddVolumeDialog); 
    		           String TimeDialogTitle = getString(R.string.TimeDialogVolume, this);
    		           TimeDialogVolume.setTitle(TimeDialogTitle);
    		           // OK stores the shown number as the new volume; cancel keeps the old one.
    		           TimeDialogVolume.setPositiveButton(Ok, new DialogInterface.OnClickListener() 
    		           {
    		                  public void onClick(DialogInterface dialog,int whichButton) 
    		                  {
    		                	  TimeDialgDisplayVolume = 0;
    			                  String PickedVolume = AlarmVolumeText.getText().toString();
    			                  AlarmSelectRingVolume.setText(PickedVolume + " %");
    			                  UpdateAlarmData.UpAlarmVolumeValue = PickedVolume;
    		                  }
    		           });
    		           TimeDialogVolume.setNegativeButton(Annuler, new DialogInterface.OnClickListener()
    		           {
    		              public void onClick(DialogInterface dialog, int which) 
    		              {
    		            	  TimeDialgDisplayVolume = 0;
    		            	  dialog.cancel();
    		              }
    		           });
    		           TimeDialogVolume.setOnCancelListener(new DialogInterface.OnCancelListener()
    		           {
    			       	public void onCancel(DialogInterface dialog)
    			       	{  TimeDialgDisplayVolume = 0; }
    			       	});
    		           TimeDialogVolume.create();
    		           TimeDialogVolume.show();
	        	    }
	         }
	   	  });
	     AlarmRingDuration = getResources().getStringArray(R.array.AlarmDuration);
	     // An exact length not on a whole minute gets a custom label, e.g. 150 s: 2 minutes and 30
	     // seconds, rounded up to the 3-minute entry with 30 sec appended; under a minute the
	     // label is just the seconds.
	     if(AlarmDurationNumb%60 >0)
	     {
		     String RingDuraStr = AlarmRingDuration[0]; 
		     if(AlarmDurationNumb>60)
		     {
		     int RingDurAlarmMin = AlarmDurationNumb/60;
		     int RingDurSec = AlarmDurationNumb%60;
		  if(RingDurSec == 0) {RingDuraStr = AlarmRingDuration[RingDurAlarmMin-1]; }
		  else if(RingDurSec>0){ RingDurAlarmMin = RingDurAlarmMin+1; RingDuraStr = AlarmRingDuration[RingDurAlarmMin-1] + " " + RingDurSec + " sec";}
		     }
		     else if(AlarmDurationNumb<60) 
		     { RingDuraStr = AlarmDurationNumb + " " + "sec";
		     if(AlarmDurationNumb==0)
		     {
		    	 AlarmDurationNumb = 1;
		     RingDuraStr = "1" + " sec"; }
		     } 
		     AlarmRingtoneDuration.setText(RingDuraStr); 
	     }
	     else
	     {
	     // Whole minutes or no exact length: the list entry at the stored position.
	     AlarmRingtoneDuration.setText(AlarmRingDuration[UpdateAlarmData.UpRingDurationPosition]); 	 
	     }
	     AlarmRingDurationAdapter = new ArrayAdapter<String>(this,
    			android.R.layout.simple_spinner_dropdown_item, AlarmRingDuration);
	     AlarmRingtoneDuration.setOnClickListener(new View.OnClickListener() 
	   	  {
	        	public void onClick(View v)
	        	{ 
	        		if(TimeDialgDisplayRingDur == 0)
	        		{
	        			TimeDialgDisplayRingDur = 1;
	        		       AlertDialog.Builder TimeDialogDur =new AlertDialog.Builder(AlarmModifyActivity.this);  
	      		        String TimeDialogTitle = getString(R.string.AlarmRingDuration, this);
	      		        TimeDialogDur.setTitle(TimeDialogTitle);
	      		        // Picking from the list clears the exact length, so the position alone
	      		        // decides the duration again.
	      		        TimeDialogDur.setSingleChoiceItems(AlarmRingDurationAdapter, UpdateAlarmData.UpRingDurationPosition , new DialogInterface.OnClickListener() 
	        		       {
	        		              public void onClick(DialogInterface dialog, int item)
	        		              {           	 
	        		            	  TimeDialgDisplayRingDur = 0;
	        		            	  int AlarmRingDurSelPosition = item;
	        		            	  String AlarmRingDuraSelected = AlarmRingDuration[item]; 
	        		            	   AlarmDurationNumb = 0;
	        		            	  UpdateAlarmData.UpRingDurationPosition = AlarmRingDurSelPosition;
	        		            	  AlarmRingtoneDuration.setText(AlarmRingDuraSelected); 
	        		            	  dialog.cancel();
	        		              }
	        		       });
	      		        TimeDialogDur.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
	      		        {
	      		              public void onClick(DialogInterface dialog, int which)
	      		              {
	      		            	  TimeDialgDisplayRingDur = 0;
	      		            	  dialog.cancel();
	      		              }
	      		        });
	      		        TimeDialogDur.setOnCancelListener(new DialogInterface.OnCancelListener()
	      		        {
		      		    	public void onCancel(DialogInterface dialog)
		      		    	{  
		      		    		TimeDialgDisplayRingDur = 0; }
		      		    	});
		      		        TimeDialogDur.create();
	      		        TimeDialogDur.show();
	        		}
	        	}
	   	  });
	     AlarmRepeatCount = getResources().getStringArray(R.array.AlarmRepeatCount);
	     AlarmRepeatNum.setText(AlarmRepeatCount[UpdateAlarmData.UpRingRepNbPosition]);
	     AlarmRingRepeatNumAdapter = new ArrayAdapter<String>(this,
    			android.R.layout.simple_spinner_dropdown_item, AlarmRepeatCount);
	     AlarmRepeatNum.setOnClickListener(new View.OnClickListener() 
	   	  {
	        	public void onClick(View v)
	        	{ 
	        		if(TimeDialgDisplayRepeatNum == 0)
	        		{
	        			TimeDialgDisplayRepeatNum = 1;
	        		       AlertDialog.Builder TimeDialogRepNb =new AlertDialog.Builder(AlarmModifyActivity.this);  
	      		        String TimeDialogTitle = getString(R.string.AlarmRepNb, this);
	      		        TimeDialogRepNb.setTitle(TimeDialogTitle);
	      		      TimeDialogRepNb.setSingleChoiceItems(AlarmRingRepeatNumAdapter , UpdateAlarmData.UpRingRepNbPosition, new DialogInterface.OnClickListener()
 		               {
 		                  public void onClick(DialogInterface dialog, int item) 
 		                  {
 		                	 TimeDialgDisplayRepeatNum = 0;
 			                 int AlarmRingRepNSelPosition = item;
 			                 String AlarmRingNumberSelected = AlarmRepeatCount[item];
 			                 UpdateAlarmData.UpRingRepNbPosition = AlarmRingRepNSelPosition;
 			                 AlarmRepeatNum.setText(AlarmRingNumberSelected);
 			                 dialog.cancel(); 
 		                  }
 		                });
	      		      TimeDialogRepNb.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
	      		        {
	      		              public void onClick(DialogInterface dialog, int which)
	      		              {
	      		            	  TimeDialgDisplayRepeatNum = 0;
	      		            	  dialog.cancel();
	      		              }
	      		        });
	      			      		   TimeDialogRepNb.setOnCancelListener(new DialogInterface.OnCancelListener()
	      		 			        {
	      			      		    public void onCancel(DialogInterface dialog)
	      			      		    {  
	      			      		    	TimeDialgDisplayRepeatNum = 0; }
	      			      		    });
	      		      TimeDialogRepNb.create();
	      		      TimeDialogRepNb.show();
	        		}
	        	}
	   	  });
	     // Snooze uses the same duration entries, position p meaning p + 1 minutes.
	     AlarmSnoozeDuration = getResources().getStringArray(R.array.AlarmDuration);
	     AlarmSnoozeD.setText(AlarmSnoozeDuration[UpdateAlarmData.UpRingSnoozeDuraPosition]);
	     AlarmSnoozeDurAdapter = new ArrayAdapter<String>(this,
		   			android.R.layout.simple_spinner_dropdown_item, AlarmSnoozeDuration);
	     AlarmSnoozeD.setOnClickListener(new View.OnClickListener() 
	   	  {
	        	public void onClick(View v)
	        	{ 
	        		if(TimeDialgDisplaySnooze == 0)
	        		{
	        			TimeDialgDisplaySnooze = 1;
	        		       AlertDialog.Builder TimeDialogSnooze =new AlertDialog.Builder(AlarmModifyActivity.this);  
	      		        String TimeDialogTitle = getString(R.string.AlarmSnoozeDuration, this);
	      		        TimeDialogSnooze.setTitle(TimeDialogTitle);
	      		        TimeDialogSnooze.setSingleChoiceItems(AlarmSnoozeDurAdapter, UpdateAlarmData.UpRingSnoozeDuraPosition, new DialogInterface.OnClickListener()
 		               {
 		                  public void onClick(DialogInterface dialog, int item) 
 		                  {
 		                 TimeDialgDisplaySnooze = 0;
 			                 int AlarmSnzSelPosition = item;
 			                 String  AlarmSnzSelected = AlarmSnoozeDuration[item];
 			                 UpdateAlarmData.UpRingSnoozeDuraPosition = AlarmSnzSelPosition;
 			                AlarmSnoozeD.setText( AlarmSnzSelected);
 			                dialog.cancel();
 		                  }
 		                });
	      		      TimeDialogSnooze.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
	      		        {
	      		              public void onClick(DialogInterface dialog, int which)
	      		              {
	      		            	TimeDialgDisplaySnooze = 0;
	      		            	  dialog.cancel();
	      		              }
	      		        });
	      		      TimeDialogSnooze.setOnCancelListener(new DialogInterface.OnCancelListener()
	      		        {
		      		    	public void onCancel(DialogInterface dialog)
		      		    	{  
		      		    		TimeDialgDisplaySnooze = 0; }
		      		    	});
	      		      TimeDialogSnooze.create();
	      		      TimeDialogSnooze.show();
	        		}
	        	}
	   	  });
	     AlarmRingStopModeArray = getResources().getStringArray(R.array.AlarmRingMode);
	     AlarmRingStopMode.setText(AlarmRingStopModeArray[UpdateAlarmData.UpRingModePosition]);
	     AlarmRingStopModeAdapter = new ArrayAdapter<String>(this,
    			android.R.layout.simple_spinner_dropdown_item, AlarmRingStopModeArray);
	     AlarmRingStopMode.setOnClickListener(new View.OnClickListener() 
	   	  {
	        	public void onClick(View v)
	        	{ 
	        		if(TimeDialgDisplayRingMode == 0)
	        		{
	        			TimeDialgDisplayRingMode = 1;
	        		       AlertDialog.Builder TimeDialogMode =new AlertDialog.Builder(AlarmModifyActivity.this);  
	      		        String TimeDialogTitle = getString(R.string.TimeDialogStopMode, this);
	      		        TimeDialogMode.setTitle(TimeDialogTitle);
	      		        TimeDialogMode.setSingleChoiceItems(AlarmRingStopModeAdapter, UpdateAlarmData.UpRingModePosition, new DialogInterface.OnClickListener()
 		               {
 		                  public void onClick(DialogInterface dialog, int item) 
 		                  {
 		                 TimeDialgDisplayRingMode = 0;
 			                 int AlarmRingModeSelPosition = item;
 			                 String  AlarmRingModeSelected = AlarmRingStopModeArray[item];
 			                 // Picking stop mode 1 or 7 shows the difficulty row at once; any
 			                 // other mode hides it.
 			                 if (AlarmRingModeSelPosition == 1 || AlarmRingModeSelPosition == 7)
 			                 {AlarmUpStopLayoutDifficulty.setVisibility(View.VISIBLE);}
 			                 else{AlarmUpStopLayoutDifficulty.setVisibility(View.GONE);}
 			                 UpdateAlarmData.UpRingModePosition = AlarmRingModeSelPosition;
 			                AlarmRingStopMode.setText( AlarmRingModeSelected);
 			                dialog.cancel();
 		                  }
 		                });
	      		      TimeDialogMode.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
	      		       {
	      		              public void onClick(DialogInterface dialog, int which)
	      		              {
	      		            	TimeDialgDisplayRingMode = 0;
	      		            	  dialog.cancel();
	      		              }
	      		        });
	      		      TimeDialogMode.setOnCancelListener(new DialogInterface.OnCancelListener()
	      		       	{
			      		   	public void onCancel(DialogInterface dialog)
			      		   	{  TimeDialgDisplayRingMode = 0; }
			      		});
	      		      TimeDialogMode.create();
	      		      TimeDialogMode.show();
	        		}
	        	}
	   	  });
	     // Found here, after the stop-mode listener that uses it was created but before any tap
	     // can reach that listener.
	     AlarmUpStopLayoutDifficulty = (LinearLayout) findViewById(R.id.AlarmUpStopLayoutDifficulty);
	     if (UpdateAlarmData.UpRingModePosition == 1 || UpdateAlarmData.UpRingModePosition == 7)
	     {
	      AlarmUpStopLayoutDifficulty.setVisibility(View.VISIBLE);
	     }
	     else
	     { AlarmUpStopLayoutDifficulty.setVisibility(View.GONE); }
	     UpAlarmRingTypeCalDiffArray = getResources().getStringArray(R.array.AlarmStopCalDifficulty);
	     AlarmUpSelectDifficulty.setText(UpAlarmRingTypeCalDiffArray[UpdateAlarmData.UpRingModeCalDiffPosition]);     
	     UpAlarmRingTypeDiffCalAdapter = new ArrayAdapter<String>(this,
     			android.R.layout.simple_spinner_dropdown_item, UpAlarmRingTypeCalDiffArray);
	     AlarmUpSelectDifficulty.setOnClickListener(new View.OnClickListener() 
	   	  {
	        	public void onClick(View v)
	        	{ 
	        		if(DialgUpDisplayCalDifficulty == 0)
	        		{
	        			DialgUpDisplayCalDifficulty = 1;
	        		       AlertDialog.Builder TimeDialogDiffCalcUp =new AlertDialog.Builder(AlarmModifyActivity.this);  
	      		        String TimeDialogTitle =  getString(R.string.Difficulty, this);
  		        TimeDialogDiffCalcUp.setTitle(TimeDialogTitle);
	      		     TimeDialogDiffCalcUp.setSingleChoiceItems(UpAlarmRingTypeDiffCalAdapter , UpdateAlarmData.UpRingModeCalDiffPosition, new DialogInterface.OnClickListener() 
	        		       {
	        		              public void onClick(DialogInterface dialog, int item)
	        		              {           	 
	        		            	  DialgUpDisplayCalDifficulty = 0;
	        		            	  int AlarmRingTypeSelPosition = item;
	        		            	  String AlarmRingTypeSelectedDiffUp = UpAlarmRingTypeCalDiffArray[item];
	        		            	  UpdateAlarmData.UpRingModeCalDiffPosition = AlarmRingTypeSelPosition;
	        		            	  AlarmUpSelectDifficulty.setText(AlarmRingTypeSelectedDiffUp);
	        		            	  dialog.cancel();
	        		              }
	        		       });
	      		        TimeDialogDiffCalcUp.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
	      		        {
	      		              public void onClick(DialogInterface dialog, int which)
	      		              {
	      		            	DialgUpDisplayCalDifficulty = 0;
	      		            	  dialog.cancel();
	      		              }
	      		        });
	      		      TimeDialogDiffCalcUp.setOnCancelListener(new DialogInterface.OnCancelListener()
	      		        	{
		      		    	public void onCancel(DialogInterface dialog)
		      		    	{  DialgUpDisplayCalDifficulty = 0; }
		      		    	});
	      		      TimeDialogDiffCalcUp.create();
	      		      TimeDialogDiffCalcUp.show();
	        		}
	        	}
	   	  });
	     // Vibration durations reuse the same entries.
	     AlarmVibrateDuration = getResources().getStringArray(R.array.AlarmDuration);
	     AlarmVibrateD.setText(AlarmVibrateDuration[UpdateAlarmData.UpRingVibrateDuraPosition]);
	     AlarmVobrateDurAdapter = new ArrayAdapter<String>(this,
   			android.R.layout.simple_spinner_dropdown_item, AlarmVibrateDuration);
	     AlarmVibrateD.setOnClickListener(new View.OnClickListener() 
	   	  {
	        	public void onClick(View v)
	        	{ 
	        		if(TimeDialgDisplayVibDur == 0)
	        		{
	        			TimeDialgDisplayVibDur = 1;
	        		       AlertDialog.Builder TimeDialogVibrate =new AlertDialog.Builder(AlarmModifyActivity.this);  
	      		        String TimeDialogTitle = getString(R.string.AlarmVibrDuration, this);
	      		        TimeDialogVibrate.setTitle(TimeDialogTitle);
	      		        TimeDialogVibrate.setSingleChoiceItems(AlarmVobrateDurAdapter, UpdateAlarmData.UpRingVibrateDuraPosition, new DialogInterface.OnClickListener()
 		               {
 		                  public void onClick(DialogInterface dialog, int item) 
 			              {
 		                 TimeDialgDisplayVibDur = 0;
 			                 int AlarmVibrSelPosition = item;
 			                 String AlarmVibrSelected = AlarmVibrateDuration[item];
 			                 UpdateAlarmData.UpRingVibrateDuraPosition = AlarmVibrSelPosition;
 			                AlarmVibrateD.setText(AlarmVibrSelected);
 			                dialog.cancel();
 			              }
 		                });
	      		      TimeDialogVibrate.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
	      		        {
	      		              public void onClick(DialogInterface dialog, int which)
	      		              {
	      		            	TimeDialgDisplayVibDur = 0;
	      		            	  dialog.cancel();
	      		              }
	      		        });
	      		      TimeDialogVibrate.setOnCancelListener(new DialogInterface.OnCancelListener()
	      		        {
		      		    	public void onCancel(DialogInterface dialog)
		      		    	{  TimeDialgDisplayVibDur = 0; }
		      		    	});
	      		      TimeDialogVibrate.create();
	      		      TimeDialogVibrate.show();
	        		}
	        	}
	   	  });
	     // Runs the alarm screen now with the unsaved settings.
	     AlarmSelectTest.setOnClickListener(new View.OnClickListener()
	     {
	     public void onClick(View v)
	     {
	    	 TestAlarm();
	     }
	     });
        }	

	/**
	 * Builds the same values the save handler would send, from the screen and UpdateAlarmData,
	 * without touching the database, and has AlarmManager start AlarmDisplay right away under
	 * TestID with an AlarmTest extra. A repeat position of 0 is sent as -1.
	 */
	public void TestAlarm() {
		// Here we prepare the intent with the widget Values and send it to launch the Activity Alarm Display for a Test
		String AlarmLabel = AlarmSelectLabel.getText().toString();
		String AlarmType = String.valueOf(UpdateAlarmData.UpRingToneTypePosition);// default =num select, 0:rignt 1:notif, 2:Alarm
		String AlarmCalcDifficulty = String.valueOf(UpdateAlarmData.UpRingModeCalDiffPosition);

		String AlarmDaysNum = UpdateAlarmData.UpAlarmSelectedDaysNum;
		String AlarmVolumeName = AlarmSelectRingVolume.getText().toString();// volume text, the number comes first
		// Throws if the first word of the volume text is not a number.
		String AlarmVolume = AlarmVolumeName.split(" ")[0];
		String AlarmPrgressVolCheck = String.valueOf(0);
		if (VolCheck.isChecked()) {
			// 1 if Volume is progressive
			AlarmPrgressVolCheck = String.valueOf(1);
		}
		// Positions are 0-based minutes converted to ms, so the default position 4 gives
		// (4+1)*60000 = 300000 ms. Any positive AlarmDurationNumb (seconds) replaces this value.
		String AlarmDuration = String.valueOf((UpdateAlarmData.UpRingDurationPosition + 1) * 60000); // default =5 min, value in ms
		if (AlarmDurationNumb>0){
			AlarmDuration = String.valueOf(AlarmDurationNumb*1000);	}

		String AlarmRepteatNumb = String.valueOf(UpdateAlarmData.UpRingRepNbPosition);// 0: always
		String AlarmSnoozeTime = String.valueOf(UpdateAlarmData.UpRingSnoozeDuraPosition + 1);

		String AlarmStopMode = String.valueOf(UpdateAlarmData.UpRingModePosition);
		String AlarmSoundPath = UpdateAlarmData.UpAlarmRingtone;// get alarm ringtone

		if (AlarmSoundPath != null) {
			alarmRingtone = Uri.parse(AlarmSoundPath);
		}	else {
			alarmRingtone = null;
		}
		String alarmRing = null;
		if (alarmRingtone != null) {
			alarmRing = alarmRingtone.toString();

		}
		String AlarmVibrateCheck = String.valueOf(0);
		if (VibrCheck.isChecked()) {
			// 1 if vibration is checked
			AlarmVibrateCheck = String.valueOf(1);

		}
		String AlarmVibDuration = String.valueOf((UpdateAlarmData.UpRingVibrateDuraPosition + 1) * 60000);

		String AtTimeOrInTime = String.valueOf(UpdateAlarmData.UpAtTimeOrInTimeNum);//default 0
		int AtTimeOrInTimeNum = Integer.valueOf(AtTimeOrInTime);// transform to num
		int AlarmTypeNum = Integer.valueOf(AlarmType);
		int AlarmVibrateCheckNum = Integer.valueOf(AlarmVibrateCheck);
		int AlarmVibDurationNum = Integer.valueOf(AlarmVibDuration);
		int AlarmVolumeNum = Integer.valueOf(AlarmVolume);
		int AlarmPrgressVolCheckNum = Integer.valueOf(AlarmPrgressVolCheck);
		int AlarmDurationNum = Integer.valueOf(AlarmDuration);
		int AlarmSnoozeTimeNum = Integer.valueOf(AlarmSnoozeTime);
		int AlarmRepteatNumbNum = Integer.valueOf(AlarmRepteatNumb);
		int AlarmStopModeNum = Integer.valueOf(AlarmStopMode);
		// The whole difficulty string is parsed here, since the test appends no week flags to it.
		int AlarmCalcDifficultyNum = Integer.valueOf(AlarmCalcDifficulty);
		Intent StartNewAlarm = new Intent(this, AlarmDisplay.class);
		StartNewAlarm.putExtra("AlarmID", TestID);
		StartNewAlarm.putExtra("AlarmTest", "Testing");
		StartNewAlarm.putExtra("AlarmLabel", AlarmLabel);
		StartNewAlarm.putExtra("AlarmType", AlarmTypeNum);
		StartNewAlarm.putExtra("AlarmDaysNum", AlarmDaysNum);
		StartNewAlarm.putExtra("AlarmVolume", AlarmVolumeNum);
		StartNewAlarm.putExtra("AlarmPrgressVolCheck", AlarmPrgressVolCheckNum);
		StartNewAlarm.putExtra("AlarmDuration", AlarmDurationNum);
		if (AlarmRepteatNumbNum == 0) {
			StartNewAlarm.putExtra("AlarmRepteatNumb", -1);

		} else {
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
		// An activity PendingIntent with FLAG_UPDATE_CURRENT, so a second test replaces the first
		// one's extras.
		PendingIntent IntentTestAlarm = PendingIntent.getActivity(
				getApplicationContext(), TestID, StartNewAlarm, 
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManagerAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Trigger time is now, so the display starts at once.
		alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				IntentTestAlarm);// set the Alarm for Test
	}

	/**
	 * Asks the speech recognizer for free-form text; onActivityResult parses the answer under
	 * Set_Modif_Alarm_Speach.
	 */
	private void AlarmVoiceRecognition() {
		String SpeakHourNow =  getString(R.string.SpeakHourMinute, AlarmModifyActivity.this);
		Intent SayAlarmintent = new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		SayAlarmintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		SayAlarmintent.putExtra(RecognizerIntent.EXTRA_PROMPT, SpeakHourNow);
		startActivityForResult(SayAlarmintent, Set_Modif_Alarm_Speach);// request code for the speech result
	}

	/**
	 * Toasts the time until the next ring. IndaysState is how many days ahead the alarm's day
	 * lies, 0 for a one-shot alarm; the hours and minutes depend on whether the alarm time is
	 * later than, equal to or earlier than now, and when it is earlier one day is taken off and
	 * the hours are counted across midnight.
	 */
	public void DisplayToastOneDay(int IndaysState, int AlarmHourNum, int curHour, int AlarmMinuteNum, int curMinute) {
		String NextAlarmIn0="";
		String ShowedHour=TxtHours;
		String ShowedMinute=TxtMinutes;
		String DaysShow=Days;
		String IndaysStateStr=String.valueOf(IndaysState);
		int HourShow;
		int MinShow;
		if (AlarmHourNum==1){ShowedMinute=TxtMinute;}

		// Later hour, e.g. IndaysState 2, now 08:40, alarm 10:15: borrowing gives 1 hour and 35
		// minutes, shown as 2 days 1 hour and 35 minutes.
		if (AlarmHourNum>curHour){//alarm later in hour

			HourShow=(AlarmHourNum-curHour);	
			if (AlarmMinuteNum>=curMinute) {
				MinShow = AlarmMinuteNum - curMinute;

			}else{
				//alarm minute past current
				MinShow = (60- curMinute)+AlarmMinuteNum;
				HourShow=HourShow-1;

			}

			if (HourShow==1){ShowedHour=TxtHour;}

			if (MinShow==1){ShowedMinute=TxtMinute;}
			if (IndaysState == 0) {		
				NextAlarmIn0 =  HourShow+" "+ ShowedHour +" "+ TxtAnd +" "+ MinShow+" "+ ShowedMinute; 	
			}
			else if (IndaysState == 1) {
				NextAlarmIn0 =  "1 "+Day+" "+HourShow+" "+ ShowedHour +" "+ TxtAnd +" "+ MinShow+" "+ ShowedMinute;
			}
			else if (IndaysState<7) {
				NextAlarmIn0 =  IndaysStateStr+" "+DaysShow+" "+HourShow+" "+ ShowedHour +" "+ TxtAnd +" "+ MinShow+" "+ ShowedMinute;
			}
			// Zero hours or zero minutes drop that part of the text.
			if (HourShow == 0) {			
				if (IndaysState == 0) {
					NextAlarmIn0 =  MinShow+" "+ ShowedMinute; 	
				}
				else if (IndaysState == 1) {
					NextAlarmIn0 =  "1 "+Day+" "+TxtAnd+" "+MinShow+" "+ ShowedMinute;
				}
				else if (IndaysState<7) {
					NextAlarmIn0 =  IndaysStateStr+" "+DaysShow+" "+TxtAnd+" "+MinShow+" "+ ShowedMinute;
				}
			}
			if (MinShow == 0) {			
				if (IndaysState == 0) {
					NextAlarmIn0 =  HourShow+" "+ ShowedHour; 	
				}
				else if (IndaysState == 1) {
					NextAlarmIn0 =  "1 "+Day+" "+TxtAnd+" "+HourShow+" "+ ShowedHour;
				}
				else if (IndaysState<7) {
					NextAlarmIn0 =  IndaysStateStr+" "+DaysShow+" "+TxtAnd+" "+HourShow+" "+ ShowedHour;
				}
			}			
		}
		else if (AlarmHourNum==curHour){//curhour=alarmhour
			if (AlarmMinuteNum>curMinute){
				int DifferenceMin=AlarmMinuteNum-1;
				// A gap of exactly one minute.
				if (DifferenceMin==curMinute){
					if (IndaysState == 0) {
						String LessThanMin = getString(R.string.LessThanMin, AlarmModifyActivity.this);
						NextAlarmIn0 = LessThanMin;	
					}
					else if (IndaysState == 1) {
						NextAlarmIn0 = "1 "+Day+" "+TxtAnd+" 1 "+TxtMinute;
					}
					else if (IndaysState<7) {
						NextAlarmIn0 = IndaysStateStr+" "+DaysShow+" "+TxtAnd+" 1 "+TxtMinute;
					}

				}else{
					int DisplayDifferenceMin=AlarmMinuteNum-curMinute;

					if (IndaysState == 0) {
						NextAlarmIn0 =  DisplayDifferenceMin+" "+ TxtMinutes; 	
					}
					else if (IndaysState == 1) {
						NextAlarmIn0 =  "1 "+Day+" "+TxtAnd+" "+DisplayDifferenceMin+" "+ TxtMinutes;
					}
					else if (IndaysState<7) {
						NextAlarmIn0 =  IndaysStateStr+" "+DaysShow+" "+TxtAnd+" "+DisplayDifferenceMin+" "+ TxtMinutes;
					}

				}
			}else if (AlarmMinuteNum==curMinute){
				//in 24h
				if (IndaysState>1 && IndaysState<7) {
					// Exactly now: a whole number of days, at least one.
					NextAlarmIn0 =  IndaysStateStr+" "+Days; 	
				}
				else {
					NextAlarmIn0 =  " 1 "+Day;

				}

			}else{
				//backcountdown day to day
				MinShow=60-curMinute+AlarmMinuteNum;
				// Earlier minute in the same hour: one day less, 23 hours and the remaining
				// minutes, e.g. IndaysState 3, now 10:40, alarm 10:15 gives 2 days 23 hours and 35
				// minutes.
				ShowedMinute= TxtMinutes;;
				int Indays=IndaysState-1;
				IndaysStateStr=String.valueOf(Indays);
				if (Indays==1){DaysShow=Day;}
				if (MinShow==1){ShowedMinute=TxtMinute;}

				if (IndaysState>1 && IndaysState<7) {
					NextAlarmIn0 =  IndaysStateStr+" "+DaysShow+" "+23+" "+ TxtHours+" "+TxtAnd+" "+MinShow+" "+ShowedMinute; 	
				}
				else {
					NextAlarmIn0 =  "23 "+TxtHours+" "+TxtAnd+" "+MinShow+" "+ShowedMinute;
				}
			}
		}
		else{
			//next day
			HourShow=24+AlarmHourNum-curHour;
			// Earlier hour: one day less, hours across midnight. E.g. IndaysState 3, now 20:10,
			// alarm 07:30: 24 + 7 - 20 = 11 hours and 30 - 10 = 20 minutes, so 2 days 11 hours and
			// 20 minutes.
			ShowedHour=TxtHours;
			ShowedMinute=TxtMinutes;
			int Indays=IndaysState-1;
			IndaysStateStr=String.valueOf(Indays);
			if (Indays==1){DaysShow=Day;}

			if (HourShow==1){ShowedHour=TxtHour;}

			if (AlarmMinuteNum>curMinute){
				MinShow=AlarmMinuteNum-curMinute;
				ShowedMinute= TxtMinutes;
				if (MinShow==1){ShowedMinute=TxtMinute;}

				if (IndaysState>1 && IndaysState<7) {
					NextAlarmIn0 =  IndaysStateStr+" "+DaysShow+" "+HourShow+" "+ ShowedHour +" "+ TxtAnd +" "+ MinShow+" "+ ShowedMinute;
				}
				else {
					NextAlarmIn0 =  HourShow+" "+ ShowedHour +" "+ TxtAnd +" "+ MinShow+" "+ ShowedMinute; 					
				}
			}else if (AlarmMinuteNum==curMinute){
				if (IndaysState>1 && IndaysState<7) {
					NextAlarmIn0 =  IndaysStateStr+" "+DaysShow +" "+ TxtAnd +" "+ HourShow+" "+ ShowedHour;
				}
				else {
					NextAlarmIn0 =  HourShow+" "+ ShowedHour ; 					

				}
			}
			else{
				//backcountdown
				MinShow=60-curMinute+AlarmMinuteNum;
				// One hour is borrowed because the alarm minute lies below the current minute.
				HourShow-=1;

				if (HourShow==1){ShowedHour=TxtHour;}
				if (MinShow==1){ShowedMinute=TxtMinute;}

				if (IndaysState>1 && IndaysState<7) {
					NextAlarmIn0 =  IndaysStateStr+" "+DaysShow+" "+HourShow+" "+ ShowedHour +" "+ TxtAnd +" "+ MinShow+" "+ ShowedMinute;
				}
				else {
					NextAlarmIn0 =  HourShow+" "+ ShowedHour +" "+ TxtAnd +" "+ MinShow+" "+ ShowedMinute; 					
				}
			}
		}
		Toast.makeText(AlarmModifyActivity.this, NextAlarmIn+" "+NextAlarmIn0, Toast.LENGTH_LONG).show();
	}
    
    /**
     * Takes the answers of the four pickers, matched by request code: ringtone, music, speech and
     * calendar. Each one updates the shown text and UpdateAlarmData; nothing is saved until the
     * save button.
     */
    @SuppressWarnings("deprecation")
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    { super.onActivityResult(requestCode, resultCode, data);
        // Defining the pick ringtone selection result
        if (requestCode == Set_Alarm_Ringtone && resultCode == RESULT_OK) {	
            // A null URI, the silent choice, leaves the current sound unchanged.
            Uri Updatealert = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (Updatealert != null) {
                String RingtoneStr = Updatealert.toString();
                AlarmRinguri = RingtoneStr; // Defining the new ringtone variable which is to be saved
                String[] RingT = RingtoneStr.split("/");
                Ringtone RingUri = RingtoneManager.getRingtone(this, Updatealert);
                int RingTlength = RingT.length;
                // The title defaults to the last path segment and is replaced by the Ringtone's
                // own title when one is available.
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

    			// With PlayMusicDuration on, the ring duration follows the sound's length.
    			if(PlayMusicDuration)
    			{SetAlarmRingtoneDuration(Updatealert);}
            } // End of if
        } // End of if
        else if (requestCode == Set_AlarmMusic && resultCode == RESULT_OK) {	
        	// Get the Uri of the selected file
        	Uri uri = data.getData();
        	
        	// Getting a Ringtone object serves as the check that the file can be played; without
        	// one the sound is refused with a toast.
        	Ringtone SelectedRingtone = RingtoneManager.getRingtone(this, uri);
        	
        	String Title = NoTitle;
        	 if (SelectedRingtone != null) {
                 Title = SelectedRingtone.getTitle(this);
             }
        	 else
        	 {Toast.makeText(getApplicationContext(), NotSupported,Toast.LENGTH_LONG).show();}
        	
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
            // Candidates are tried in the recognizer's order; the first that yields a valid hour
            // or minute wins and the loop breaks.
            ModifSpokenHourList= data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            int Test=0;
            int SpokenHourListLength = ModifSpokenHourList.size();
            for (int i = 0; i < SpokenHourListLength; i++) {
                String HourMinStrAll = ModifSpokenHourList.get(i);
                // Words are separated by a space: the first one is the hour,
                // the last one (second or third) the minutes
                String[] HourMinAll = HourMinStrAll.split(" ");
                // Two words: hour and minute, e.g. 7 30 gives 07 and 30. Values out of range, an
                // hour of 24 or more or a minute of 60 or more, are ignored.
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
                  // Three words: the hour, a middle word that is skipped, and the minutes.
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
                                	  // One word: only the hour is set and the minutes stay.
                                	  int MyHour = Integer.valueOf(VoiceHour);
                                  	if(MyHour<24 )
                                  	{ if(MyHour<10)
                                  	{UpdAlarmTimeHour.setText("0"+VoiceHour);} else
                                  	{UpdAlarmTimeHour.setText(VoiceHour);}
                                  	Test = 1;
                                  	}
                                  }
                                  }
              
                if(Test == 1)
 		        { //Check if time format is set to 24hrs format or 12 hrs format
                    // In 12-hour clock-time display the new hour is converted and the suffix
                    // replaced, e.g. 19 becomes 07 with PM; taking the first two minute characters
                    // keeps an earlier suffix out.
                    if (TimeFormat == false && UpdateAlarmData.UpAtTimeOrInTimeNum == 0)
                    {StartAMorPM = mAmString;
                    	 String TimeH = UpdAlarmTimeHour.getText().toString();
                         int TimeHNumb = Integer.valueOf(TimeH); 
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

                         String TimeMin = UpdAlarmTimeMinutes.getText().toString().substring(0, 2)+" "+StartAMorPM;
                         UpdAlarmTimeMinutes.setText(TimeMin);
	 		           
                    }  
                    break;}
                else 
	        	{if (i == SpokenHourListLength-1)
                { // If the hour is not set because of an incompatible speech language
                    // The warning is shown only after the last candidate has failed.
                    Toast.makeText(getApplicationContext(), SpeakWarningShow, Toast.LENGTH_LONG).show();
                }}
			
             } // End of for loop
        }

        else if (requestCode == DateRequestCode && resultCode == 1) {           	
        	// Values of date
        	try {
        		// The calendar screen answers with result code 1 and these extras; a missing one
        		// lands in the catch, which shows a toast.
        		Year = data.getExtras().getString("Year");
        		Month = data.getExtras().getString("Month");
        		MonthNum = data.getExtras().getInt("MonthNum");
        		SelDay = data.getExtras().getString("Day");
        		DayOfWeekNum =  data.getExtras().getInt("DayOfWeekNum");
        		// Day name read from this screen's own array at the returned index.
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
    	try {Integer.parseInt(myString);
		return true;} catch (NumberFormatException e) {
			return false;}
}

    // (To detect the alarm id position in list)
    public int FindPosition(int MyAlarmId) { 
        // Returns the row's index in the Alarms table sorted by mode, then hour, then minute, or 0
        // when no row has the id.
        DatabaseHelper dbCon = new DatabaseHelper(this);
    	
        // Column table of our DB
        String[] colonnesARecuper = new String[] {
        		"Aid",
        		"AlarmHour",
        		"AlarmMinute",
        		"AtTimeOrInTime"};
        // Cursor table for list of alarms in DB
        SQLiteDatabase AlarmsDBase = dbCon.getWritableDatabase();
        // The 0+ prefix makes SQLite compare the text columns as numbers, so 9 sorts before 10.
        Cursor Alarmscurs = AlarmsDBase.query("Alarms",colonnesARecuper, null, null,null,null,"AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
    	startManagingCursor(Alarmscurs); 
        int CurNumb = Alarmscurs.getCount();  
        int outputId = 0;
        
        if (Alarmscurs != null)
        {for (int i = 0; i < CurNumb; i++) { 
        	Alarmscurs.moveToPosition(i);//Check if the alarm in row i has the searched id
        	int newId = Alarmscurs.getInt(0);
        	if(newId == MyAlarmId)
        	{outputId =i;
        	break;}
        } 
        dbCon.close();
        } // end of if
        return outputId;
   }
    
    
    /**
     * Broadcasts the alarm status bar icon state and refreshes the clock widgets.
     */
    private void setStatusBarIcon(Context context, boolean enabled) {
        // Broadcasts the platform's alarm-changed action with the alarmSet extra, then refreshes
        // the clock widgets.
        Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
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
		// Each digital widget provider gets its own update carrying the ids of its placed widgets;
		// the two analog providers get the action without ids.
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
    	   // With the background option off, the layout's own backgrounds stay on these views.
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
    	// Needs the time dialog's views, so it may only run after they were found.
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
	

	
	  /**
	   * Colors, font and size for the time dialog: labels take the button text color, the two
	   * headings the plain text color. It also sets LastBtnTxtColorID and LastTxtColorID, which
	   * other methods read later.
	   */
	  private void SetPickerTextBtnsColors(int TextBtnsColorPosition, int TextColorPosition)
	  {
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
	  
	  private void SetDaysButtonsBg(int BtnsBg,int TextBtnsColorPosition)
	  {
		  if(ButtonsBackgroundCheck)
		  {
			  AlarmAllWeek.setBackgroundResource(BtnsBg);
			  AlarmWorkingDays.setBackgroundResource(BtnsBg);
			  AlarmWeekend.setBackgroundResource(BtnsBg);
			  AlarmDateLay.setBackgroundResource(BtnsBg);
		  }
			
		  // Text color comes from LastBtnTxtColorID as it was last set by another method, so this
		  // call must follow one that set it.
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
	   * Picks the locale for MyappConfig: position 0 the system language, 17 and 18 the simplified
	   * and traditional Chinese locales, any other the code at that index of LangagesCodes. Only
	   * that last case also makes it the JVM default locale, which then drives the AM/PM strings
	   * read in onCreate.
	   */
	  public void SetLanguage(int item)
	  {
			LangagesCodes=getApplicationContext().getResources().getStringArray(R.array.LangagesCodes);

			if(item==0)
			{
				myLocale = new Locale(Resources.getSystem().getConfiguration().locale.getLanguage());
				MyappConfig.locale = myLocale; 

			}		
			else
			{
				if(item==17)
					MyappConfig.locale = Locale.SIMPLIFIED_CHINESE;
				else if(item==18)
					MyappConfig.locale = Locale.TRADITIONAL_CHINESE;
				else
				{
					String MyLanguage = LangagesCodes[item];
					myLocale = new Locale(MyLanguage);
					Locale.setDefault(myLocale);
					MyappConfig.locale = myLocale; 
				}
			}
					
	  }
	  
	  
	  
	  
	/**
	 * Title color and font; LastTitlesColorID keeps the resolved color id.
	 */
	public void ChangeTitlesColor(int TextColorPosition,Typeface  titlesfont)
	{
		LastTitlesColorID=TextColorIds.getResourceId(TextColorPosition,  R.color.TitlesColors);		
		AlarmConfigTitle.setTextColor(getResources().getColor(LastTitlesColorID));
		AlarmConfigTitle.setTypeface(titlesfont);
	}
	
	/**
	 * The fixed caption of every row takes the text color, font and pixel size.
	 */
	public void ChangeTextColor(int TextColorPosition,Typeface textfont,float TextSizeID)
	{
		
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
	 * Tappable values and buttons take the button text color, and the time uses the clock font.
	 */
	public void ChangeButtonsTextColor(int TextColorPosition,Typeface textfont,Typeface clockfont,float TextSizeID,float TitleSizeID)
	{
		
		LastBtnTxtColorID=TextColorIds.getResourceId(TextColorPosition,  R.color.TitlesColors);
		AlarmAtOrInBtn.setTextColor(getResources().getColor(LastBtnTxtColorID));
		UpdAlarmTimeHour.setTextColor(getResources().getColor(LastBtnTxtColorID));
		UpdAlarmTimeMinutes.setTextColor(getResources().getColor(LastBtnTxtColorID));
		AlarmTimeSeparator.setTextColor(getResources().getColor(LastBtnTxtColorID));	
		AlarmSelectLabel.setTextColor(getResources().getColor(LastBtnTxtColorID));	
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

		// The time and the mode button are drawn at 1.1 times the title size and the separator at
		// 1.1 times the text size; save and cancel use the plain title size.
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
		AddAlarm.setTextSize(TypedValue.COMPLEX_UNIT_PX,TitleSizeID);
		CancelAlarm.setTextSize(TypedValue.COMPLEX_UNIT_PX,TitleSizeID);
		AlarmSelectTest.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
	}
    
    
    /**
     * Reads a sound's length with a MediaPlayer and stores it as the ring duration: whole seconds
     * in AlarmDurationNumb and the minute entry at or above it as the list position. Any failure
     * leaves the earlier duration, and the player is released in finally.
     */
    public void SetAlarmRingtoneDuration (Uri RingUri)
    {
		FreeMediaPlayer = new MediaPlayer(); 
		
		try {
			FreeMediaPlayer.setDataSource (getApplicationContext(), RingUri);
			FreeMediaPlayer.prepare();
			AlarmDurationNumb = 0;
			AlarmDurationNumb = FreeMediaPlayer.getDuration()/1000;
			
			int RingDurAlarmMin = 1;
			String RingDuraStr = AlarmRingDuration[0]; 
			// E.g. 200 s: 3 minutes and 20 seconds, rounded up to 4, so position 3 and the
			// 4-minute entry with 20 sec appended. Exactly 60 s matches neither branch and keeps
			// position 0.
			if(AlarmDurationNumb > 60)
			{
				RingDurAlarmMin = AlarmDurationNumb/60;
				int RingDurSec = AlarmDurationNumb%60;
				if(RingDurSec == 0)
				{
					RingDuraStr = AlarmRingDuration[RingDurAlarmMin-1];
				}
				else if (RingDurSec >0)
				{
					RingDurAlarmMin++;
					RingDuraStr = AlarmRingDuration[RingDurAlarmMin-1]+ " " + RingDurSec + " sec";
				}
			}
			else if(AlarmDurationNumb < 60)
			{
				// Under a minute the label is the seconds; a length under one second counts as 1
				// second.
				RingDuraStr = AlarmDurationNumb + " sec";
				if (AlarmDurationNumb == 0)
				{
					RingDuraStr = "1 sec";
					AlarmDurationNumb=1;
				}
			}
			// Past 60 minutes: the last entry, position 59, and the exact length is dropped, so
			// the duration list needs at least 60 entries.
			if(RingDurAlarmMin>60)
			{
				RingDuraStr = AlarmRingDuration[59];	
				UpdateAlarmData.UpRingDurationPosition = 59;
				AlarmDurationNumb = 0;
			}
			else
			{
				UpdateAlarmData.UpRingDurationPosition = (RingDurAlarmMin-1);
			}
			AlarmRingtoneDuration.setText(RingDuraStr);
		
			// Released here and set to null, so the finally block does not release it a second
			// time.
			if (FreeMediaPlayer !=null)
			{
				FreeMediaPlayer.release();
				FreeMediaPlayer = null;
			}
			
		} catch (IllegalArgumentException e) {
			
		} catch (SecurityException e) {
			
		} catch (IllegalStateException e) {
			
		} catch (IOException e) {
			
		} 
    	catch (Exception localException)
    	{
		}
		finally
		{
			if (FreeMediaPlayer != null) FreeMediaPlayer.release();
		}
    }
	
	/**
	 * Positions 0 to 3 are the built-in default, serif, sans serif and monospace faces; any other
	 * position names an asset font in TextFontIds, with sans serif when loading it fails.
	 */
	private Typeface GetFont(int FontPosition)
	{
		
		TitlefontTest = Typeface.DEFAULT;
		if (FontPosition == 0)
		{
			TitlefontTest = Typeface.DEFAULT;
		}
		else if (FontPosition == 1)
		{
			TitlefontTest = Typeface.SERIF;
		}
		else if (FontPosition == 2)
		{
			TitlefontTest = Typeface.SANS_SERIF;
		}
		else if (FontPosition == 3)
		{
			TitlefontTest = Typeface.MONOSPACE;
		}
		else
		{
			TypeFaceName = TextFontIds[FontPosition];
			
			try {
				TitlefontTest = Typeface.createFromAsset(getApplicationContext().getAssets(), TypeFaceName);
			} catch (Exception e) {
				TitlefontTest = Typeface.SANS_SERIF;
			} 
		}
		return TitlefontTest;
	}
	
	
	
	/**
	 * Lists the device's playlists in a single-choice dialog whose pick goes to getPlayListID. It
	 * shares the TimeDialgDisplayRepeatDays flag and the AlarmRepeatDaysDialog field with the
	 * repeat dialog, so only one of the two opens at a time. Mode 3 adds the shuffle button; mode
	 * 2 hides that part.
	 */
	public void ShowPlaylists (int modeposition)
	{	
		if (TimeDialgDisplayRepeatDays == 0)
		{
			TimeDialgDisplayRepeatDays = 1;
			if (PlayListsArray != null)
			{
				// getPlayList appends to this list, so it is emptied first.
				PlayListsArray.clear();
			}
			PlayListsArray = getPlayList();
					
			// With no playlists the toast appears and the dialog still opens, empty.
			if (PlayListsArray.isEmpty())
			{
				Toast.makeText(getApplicationContext(), 
						"No supported playlists found! Please create them with android playlist editor", Toast.LENGTH_LONG).show();
			}

            PlayListAdapter = new SimpleAdapter(this, PlayListsArray, R.layout.playlist_item, 
	                new String[] { "songTitle" }, 
	                new int[] { R.id.songTitle });
			
			 
			 
			AlarmRepeatDaysDialog = LayoutInflater.from(this).inflate(R.layout.playlist_select_dialog, null);
			RepeatDaysMainLayout = (LinearLayout) AlarmRepeatDaysDialog.findViewById(R.id.PlaylistMainLayout);
			if (modeposition == 3)
			{ 
				ModifAlarmBgNumber = MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);
			    ModifLastBgID = ModifAlarmBackgroundIds2.getResourceId(ModifAlarmBgNumber, R.drawable.background_1);
				RepeatDaysMainLayout.setBackgroundResource(ModifLastBgID);
				
				btnShuffle = (ImageButton)AlarmRepeatDaysDialog.findViewById(R.id.btnShuffle);
				if (isShuffle == 1)
				{
					btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
				}
				
			    btnShuffle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						if (isShuffle == 1)
						{
							isShuffle = 0;
							Toast.makeText(getApplicationContext(), ShuffleOff, Toast.LENGTH_SHORT).show();
							btnShuffle.setImageResource(R.drawable.btn_shuffle);
						}
						else
						{
							isShuffle = 1;
							Toast.makeText(getApplicationContext(), ShuffleOn, Toast.LENGTH_SHORT).show();
							btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
						}
						
					} 
				});
			}
			else
			{
				RepeatDaysMainLayout.setVisibility(View.GONE);	
			} 
			
				AlertDialog.Builder TimeDialog = new AlertDialog.Builder(this);	 	
				TimeDialog.setView(AlarmRepeatDaysDialog);
			 
			if (modeposition == 2) 
			{
				TimeDialog.setTitle(RingFromPlaylist);
			}
			else
			{
				TimeDialog.setTitle(PlaylistStr);
			}	
			
			// selection keeps the last chosen row checked when the dialog reopens.
			TimeDialog.setSingleChoiceItems(PlayListAdapter, selection,
						                    new DialogInterface.OnClickListener() 
					{
					    public void onClick(DialogInterface dialog, int item) 
					    {	
					    	TimeDialgDisplayRepeatDays = 0;
					    	getPlayListID (item);
					    	selection=item;
					    	dialog.cancel();
					    }
					});
					//bouton pour annuler
				TimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
				{
				    public void onClick(DialogInterface dialog, int which) 
				    {		
				    	TimeDialgDisplayRepeatDays = 0;
				    	dialog.cancel();
				    }
				});
	 				
				TimeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						TimeDialgDisplayRepeatDays = 0;
					}
				});
	 			 	
				TimeDialog.create();
				TimeDialog.show();
		}			 	
	}
		 
	/**
	 * Queries all playlists and, for each one, counts its members with a second query, adding a
	 * map with the name and member count for display and the playlist id as path. One or no member
	 * uses the singular Track word.
	 */
	public ArrayList<HashMap<String, String>> getPlayList()
	{
		final String[] columns = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
		final Uri allsongsuri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		final String selection = null; // null fetches all playlists
		final Cursor cursor = managedQuery(allsongsuri, columns, selection, null, null); 
		if (cursor != null) 
		{
            startManagingCursor(cursor);
        } 
		if (cursor != null && cursor.moveToFirst()) 
		{
				do 
				{	
					final String playListName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
					final long PlayListID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID)); // get the ID for the current play list in the loop 
					
					//query external audio
		            ContentResolver MyContentResolver = getContentResolver(); 
		            Uri PlaylistUri = MediaStore.Audio.Playlists.Members.getContentUri("external", PlayListID);
		            final String[] MyColumns = { MediaStore.Audio.Media.DATA};
		            final Cursor cursorInsidePlaylist = MyContentResolver.query(PlaylistUri, MyColumns, null, null, null);
		            	
		            if (cursorInsidePlaylist != null) 
				    {
				    	 startManagingCursor(cursorInsidePlaylist);
				    }
		            
		            // A failed member query counts as zero members.
		            int NmbRings = (cursorInsidePlaylist != null) ? cursorInsidePlaylist.getCount() : 0;
		            
		            HashMap<String, String> song = new HashMap<String, String>();
		            String track = Tracks;
		            if (NmbRings<2)
		            {
		            	track = Track;
		            }
		            song.put("songTitle", playListName +"   " + "(" +String.valueOf(NmbRings)+" "+track+")");			
                    song.put("songPath", String.valueOf(PlayListID));
					
					PlayListsArray.add(song);
				} while (cursor.moveToNext());
		}
		return PlayListsArray;
	}
	
	/**
	 * Repeats getPlayList's unsorted query and reads the row at the clicked position, so both
	 * queries must return the playlists in the same order. A playlist without members gives id 0,
	 * which is refused with a toast; otherwise the path becomes the shuffle flag, a space and the
	 * id.
	 */
	public void getPlayListID (int position)
	{
		final String[] columns = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
		final Uri allsongsuri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		final String selection = null; // null fetches all playlists
		final Cursor cursor = managedQuery(allsongsuri, columns, selection, null, null); 
		if (cursor != null) 
		{
            startManagingCursor(cursor);
        } 
		long PlayListID = 0;
		String PlayListName = "";
		if (cursor != null) 
		{
			// The position comes from the dialog built on getPlayList's rows, so it lies within
			// this cursor while the playlists are unchanged.
			cursor.moveToPosition(position);
			
			PlayListID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
			PlayListName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
			ContentResolver MyContentResolver = getContentResolver(); 
            Uri PlaylistUri = MediaStore.Audio.Playlists.Members.getContentUri("external", PlayListID);
            final String[] MyColumns = { MediaStore.Audio.Media.DATA};
            final Cursor cursorInsidePlaylist = MyContentResolver.query(PlaylistUri, MyColumns, null, null, null);
            if (cursorInsidePlaylist != null) 
		    {
		    	 startManagingCursor(cursorInsidePlaylist);
		    }
            int NmbRings = (cursorInsidePlaylist != null) ? cursorInsidePlaylist.getCount() : 0;
            if (NmbRings == 0)
            {
             	 PlayListID = 0;
            }
		}
		if(PlayListID == 0)
        {
        	Toast.makeText(getApplicationContext(), EmptyPlaylist, Toast.LENGTH_LONG).show();
        } 
		else  
		{
			AlarmRingtoneSelection.setText(PlayListName);
			AlarmRingtoneSelection.setTextColor(getResources().getColor(R.color.SelectedRing));
			AlarmRingtoneSelection.setSelected(true);
			// Stored as "<shuffle flag> <playlist id>"
			UpdateAlarmData.UpAlarmRingtone = String.valueOf(isShuffle)+" "+String.valueOf(PlayListID);
			UpdateAlarmData.UpAlarmRingTitle = PlayListName;
		}
	}

	/**
	 * On API 11 and above the call does nothing here, so callers keep their cursors without
	 * lifecycle handling by the activity.
	 */
	@Override
	public void startManagingCursor(Cursor cursorInsidePlaylist) 
	{
		// Cursors are only handed to the activity below API 11
		if (Build.VERSION.SDK_INT < 11)
		{
			super.startManagingCursor(cursorInsidePlaylist);
		}
	}
	
	
	// Cancels the pending alarm display with the given id
	public void DisableSnoozedAlarm (AlarmManager alarmManagerAlarm, int Aid)
	{
		// An activity PendingIntent for AlarmDisplay with the alarm id as request code; cancel
		// matches by component and request code, not by extras, so it removes whatever display is
		// pending under that id.
		Intent DeleteRepeatingAlarm = new Intent(this, AlarmDisplay.class);

		PendingIntent IntentDelRepeatingAlarm = PendingIntent.getActivity(this, Aid, DeleteRepeatingAlarm, 0);
		
		alarmManagerAlarm.cancel(IntentDelRepeatingAlarm);
	}
	 
	/**
	 * Only the count matters: seven entries show EveryDay; a null array ends in the catch and
	 * leaves the text as it was.
	 */
	public void SetEveryDay(String [] AddingAlarmDaysAll)
	 {
		 try
		 {
			 if(AddingAlarmDaysAll.length == 7)
			 {
			     AlarmSelectRepeatDays.setText(EveryDay);
			 }
		 }
		 catch (Exception e) {
		}
	 }

	/**
	 * Copies the two check boxes into UpdateAlarmData as 0 or 1 so they are still there after the
	 * screen closes, then turns off the exit animation.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(VolCheck.isChecked())
		{
			UpdateAlarmData.UpCheckVol = 1;
		}
		else 
		{
			UpdateAlarmData.UpCheckVol = 0;
		}
		
		if(VibrCheck.isChecked())
		{
			UpdateAlarmData.UpCheckVib = 1;
		}
		else 
		{
			UpdateAlarmData.UpCheckVib = 0;
		}
		overridePendingTransition(0, 0);
	}
    
	 
	/**
	 * Typed arrays are recycled once the activity is destroyed; if one is missing the catch ends
	 * the block there.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycle the typedArray
		try {
			ModifAlarmBackgroundIds.recycle();
			ModifAlarmBackgroundIds2.recycle();
			ButtonsBgIds.recycle();
			ButtonsMiniBgIds.recycle();
			TextColorIds.recycle();
			TextSizes.recycle();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds a 320 by 50 dp banner in BannerAds, replacing whatever it held; onAdRequestFailed
	 * then moves on to ShowHouseAds.
	 */
	public void ShowInMobi()
	{
		if (BannerAds!= null)
		{
			
			IMAdView mIMAdView = new IMAdView(this, 15, "YOUR_INMOBI_APP_ID");
			
			//convert 320dp,50dp to px and set layout parameters
            final float scale = getResources().getDisplayMetrics().density;
			// dp to px with rounding, e.g. density 2 gives 640 by 100 pixels.
			int pixels_w = (int) (320 * scale + 0.5f);
            int pixels_h = (int) (50 * scale + 0.5f);
			
			LinearLayout.LayoutParams inLinearLayoutParams = new LinearLayout.LayoutParams(pixels_w,pixels_h);
			mIMAdView.setLayoutParams(inLinearLayoutParams);
			//create Ad request
	        mAdRequest = new IMAdRequest();
			
			mIMAdView.setIMAdRequest(mAdRequest);
			//call to load Ad
        	mIMAdView.loadNewAd(mAdRequest);
        	//Set the Ad Listener
        	mIMAdView.setIMAdListener(this);
        	
        	//Add the AdView to the linear layout.
        	BannerAds.removeAllViews();
            BannerAds.addView(mIMAdView);
		}
	} 
	
	//For Listening to Ad events from InMobi Server
	@Override
	public void onAdRequestCompleted(IMAdView adView) {
		
	}

	@Override
	public void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode) {
		ShowHouseAds();
	}

	@Override
	public void onDismissAdScreen(IMAdView adView) {
		
	}

	@Override
	public void onLeaveApplication(IMAdView adView) {
		
	}

	@Override
	public void onShowAdScreen(IMAdView adView) {
		
	}
	
	/**
	 * Static staging of the edited values, shared by the dialogs, save handler, test run and state
	 * saving. onCreate overwrites most of them from the extras; UpCheckVol and UpCheckVib are
	 * written back when the screen closes.
	 */
	public static class UpdateAlarmData 
	{
		 public static int UpRingToneTypePosition = 0;
		 /**
		  * Duration position 4 means 5 minutes, since position p stands for p + 1 minutes.
		  */
		 public static int UpRingDurationPosition = 4;
		 public static int UpRingRepNbPosition = 0;
		 /**
		  * Snooze position 2 is stored as 3.
		  */
		 public static int UpRingSnoozeDuraPosition = 2;
		 public static int UpRingModePosition = 0;
		 public static int UpRingModeCalDiffPosition = 0;
		 public static int UpRingVibrateDuraPosition = 0;
		 /**
		  * Weekday numbers such as 2-4-1, or null.
		  */
		 public static String UpAlarmSelectedDaysNum = null;
		 /**
		  * Sound path; for playlist types the shuffle flag, a space and the playlist id.
		  */
		 public static String UpAlarmRingtone = null;
		 public static String UpAlarmRingTitle = null;
		 public static String UpAlarmVolumeValue = null;
		 /**
		  * 0 for a clock time, 1 for a countdown.
		  */
		 public static  int UpAtTimeOrInTimeNum = 0;
		 public static int UpCheckVol = 0;
		 public static int UpCheckVib = 0;
	}
	
	/**
	 * Sizes the banner to the widest of 728, 480 and 320 dp that canFit allows, with heights 90,
	 * 60 and 50, then replaces BannerAds' content with it and requests an ad. requestFailed falls
	 * back to ShowInMobi.
	 */
	public void ShowMMedia()
	{
		if (BannerAds!= null)
		{
			MMSDK.initialize(this);
			
		    MMAdView MyMMadView = new MMAdView(this);
		    
		    MyMMadView.setApid("YOUR_MM_APID");
		    MMRequest request = new MMRequest();
            MyMMadView.setMMRequest(request);
		    MyMMadView.setId(MMSDK.getDefaultAdId());
		    MyMMadView.setListener(this);
		 
			// 728 x 90
			// 480 x 60
			// 320 x 50
		    
		    int _width;
		    int _height;
		    
		    if( canFit(728) )
		    {
		       _width = 728;
		       _height = 90;
		    }
		    else if( canFit(480) )
		    {
		    	_width = 480;
		    	_height = 60;
		    }
		    else
		    {
		    	 _width = 320;
		    	 _height = 50;
		    }
		    
	    	MyMMadView.setWidth(_width); 
		    MyMMadView.setHeight(_height);
		    
		    // dp to px for the layout parameters.
		    int _Width_set = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _width, getResources().getDisplayMetrics());
		    int _height_set = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _height, getResources().getDisplayMetrics());
		    
		    RelativeLayout.LayoutParams MlayoutParams = new RelativeLayout.LayoutParams(_Width_set, _height_set);
		    MlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            MlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    MyMMadView.setLayoutParams(MlayoutParams); 
		  

		    BannerAds.removeAllViews();
        	BannerAds.addView(MyMMadView);
        	BannerAds.setGravity(Gravity.CENTER);
            
            MyMMadView.getAd(); 			
			
		}
	} 
	
	/**
	 * True when the width in dp, converted to pixels, fits the screen width. E.g. 1080 px at
	 * density 3: 728 dp is 2184 px and 480 dp is 1440 px, both too wide, so ShowMMedia takes 320
	 * dp, 960 px.
	 */
	protected boolean canFit(int desiredSize)
	{
	    // Convert from dips to pixels
	    int desiredSizePixels = (int) TypedValue.applyDimension(
	        TypedValue.COMPLEX_UNIT_DIP,
	        desiredSize,
	        getResources().getDisplayMetrics());
	    
	    DisplayMetrics metrics = getResources().getDisplayMetrics();
	    
	    int canFit;
	 
	    canFit = (desiredSizePixels <= metrics.widthPixels) ? 1 : 0;
	 
	    return (canFit == 1) ? true : false;
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		
	}

	/**
	 * When the AdView fails and the other banner is hidden, ShowMMedia is tried, and ShowInMobi if
	 * that throws.
	 */
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		
		if (mMadView != null)
		{
			 if (mMadView.getVisibility() == View.GONE)
			 {
				 try
					{
						ShowMMedia();
					}
					catch (Exception e)
					{
						try
						{
							ShowInMobi();
						}
						catch (Exception e2) 
						{
						}
							
					}
			 }
		}
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		
	}
	 
	
	/**
	 * Last fallback, reached after an InMobi failure: an AppBrainBanner replaces BannerAds'
	 * content and requests its ad.
	 */
	public void ShowHouseAds()
	{
		if (BannerAds != null)
		{
			AppBrain.initApp(this);
	        AppBrainBanner bannerAppBrain = new AppBrainBanner(this);
	        bannerAppBrain.setButtonTextIndex(1);
	        bannerAppBrain.setColors(0);
	        
	        BannerAds.removeAllViews();
	        BannerAds.addView(bannerAppBrain);
	        bannerAppBrain.requestAd();
		}
	}

	@Override
	public void MMAdOverlayLaunched(MMAd arg0) {
		
	}

	@Override
	public void MMAdRequestIsCaching(MMAd arg0) {
		
	}

	@Override
	public void requestCompleted(MMAd arg0) {
		
	}

	/**
	 * A failed MMAdView request moves on to the InMobi banner.
	 */
	@Override
	public void requestFailed(MMAd arg0, MMException arg1) {
		ShowInMobi();
	}

	@Override
	public void MMAdOverlayClosed(MMAd arg0) {
		
	}

	@Override
	public void onSingleTap(MMAd arg0) {
		
	} 
} // End of class
