package com.evribex.freealarmclock;
import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Settings screen for the default alarm profile. Every choice is written to MySharedPreferences as
 * soon as it is confirmed, so there is no separate save step. Each picker dialog has an int flag
 * that is 1 while the dialog is open, so repeated taps cannot stack copies of it.
 */
public class AlarmDefaultProfile extends AppCompatActivity {
	private static int[] CheckedDaysPositions;
	private String Activated;
	private SeekBar AddVolumeSeekBar;
	private View AlarmAddVolumeDialog;
	private TextView AlarmAllWeek;
	private TextView AlarmAtOrInBtn;
	private String AlarmAtTime;
	private TextView AlarmConfigTitle;
	private ArrayAdapter<String> AlarmDaysAdapter;
	private String[] AlarmDaysInWeek;
	private String[] AlarmDaysInWeekShort;
	private String AlarmDaysNumb;
	private TextView AlarmDaysRepeat;
	private ListView AlarmDayslist;
	private String AlarmInTime;
	private ImageView AlarmLabelDel;
	private View AlarmLabelDialog;
	private EditText AlarmLabelEdit;
	private String AlarmLabelText;
	private TextView AlarmLabelTitle;
	private ArrayAdapter<String> AlarmModeAdapter;
	private String[] AlarmModeArray;
	private int AlarmModePosition;
	private TextView AlarmModeSel;
	private TextView AlarmModeTxt;
	private String AlarmProfileDefault;
	private LinearLayout AlarmRepDays;
	private String[] AlarmRepeatCount;
	private View AlarmRepeatDaysDialog;
	private TextView AlarmRepeatNum;
	private TextView AlarmRepeatNumber;
	private TextView AlarmRing;
	private TextView AlarmRingDurHour;
	private TextView AlarmRingDurHourTxt;
	private TextView AlarmRingDurMin;
	private TextView AlarmRingDurMinTxt;
	private TextView AlarmRingDurSec;
	private TextView AlarmRingDurSecTxt;
	private TextView AlarmRingDurationTxt;
	private String AlarmRingPath;
	private ArrayAdapter<String> AlarmRingRepeatNumAdapter;
	private TextView AlarmRingSnooze;
	private TextView AlarmRingStopMode;
	private ArrayAdapter<String> AlarmRingStopModeAdapter;
	private String[] AlarmRingStopModeArray;
	private String AlarmRingTitle;
	private TextView AlarmRingType;
	private ArrayAdapter<String> AlarmRingTypeAdapter;
	private String[] AlarmRingTypeArray;
	private String[] AlarmRingTypeCalDiffArray;
	private ArrayAdapter<String> AlarmRingTypeDiffCalAdapter;
	private TextView AlarmRingVolume;
	private TextView AlarmRingtoneSelection;
	private TextView AlarmRingtoneType;
	private LinearLayout AlarmSelRingDurLay;
	private LinearLayout AlarmSelVibrDurLay;
	private TextView AlarmSelectDifficulty;
	private TextView AlarmSelectLabel;
	private TextView AlarmSelectRepeatDays;
	private TextView AlarmSelectRingVolume;
	private TextView AlarmSnoozeD;
	private ArrayAdapter<String> AlarmSnoozeDurAdapter;
	private String[] AlarmSnoozeDuration;
	private TextView AlarmStopDifficulty;
	private LinearLayout AlarmStopLayoutDifficulty;
	private TextView AlarmStopType;
	private TextView AlarmTimeHour;
	private LinearLayout AlarmTimeLayout;
	private TextView AlarmTimeMinutes;
	private TextView AlarmTimeSeparator;
	private LinearLayout AlarmVibLayDuration;
	private TextView AlarmVibrDurHour;
	private TextView AlarmVibrDurHourTxt;
	private TextView AlarmVibrDurMin;
	private TextView AlarmVibrDurMinTxt;
	private TextView AlarmVibrDurSec;
	private TextView AlarmVibrDurSecTxt;
	private TextView AlarmVibrDurationTxt;
	private CheckedTextView AlarmVibrate;
	private TextView AlarmVolumeSuffix;
	private TextView AlarmVolumeText;
	private CheckedTextView AlarmVolumeUp;
	private String AlarmVolumeValue;
	private TextView AlarmWeekend;
	private ListView AlarmWeekslist;
	private TextView AlarmWorkingDays;
	private TextView AmPmTxt;
	private String Annuler;
	private int AtTimeOrInTimeNum;
	private int BtnChosenColor;
	private int ButtonsMiniBg;
	private int CheckVib;
	private int CheckVol;
	private CheckedTextView DefaultProfileCheck;
	private String Disabled;
	private String EmptyPlaylist;
	private String EveryDay;
	private LinearLayout LabelMainLayout;
	private int LastBgID2;
	private String NoTitle;
	private String NotSupported;
	private String Ok;
	private ArrayList<HashMap<String, String>> PlayListsArray;
	private String PlaylistStr;
	private String RingFromPlaylist;
	private int RingModeCalDiffPosition;
	private int RingModePosition;
	private int RingRepNbPosition;
	private int RingSnoozeDuraPosition;
	private int RingTypePosition;
	private String ShuffleOff;
	private String ShuffleOn;
	private String SpeakWarningShow;
	private String StartAMorPM;
	private Typeface TextFont;
	private String[] TextFontIds;
	private String Track;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The full-screen flag is applied before super.onCreate. Any failure reading the
		// preference is ignored, and the window keeps its normal flags.
		try {
			boolean FullScreenState = MySharedPreferences.readBoolean(getApplicationContext(), "FullScreenState", false);
			if (FullScreenState) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		catch (Exception e) {
		}
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.enter_anim, R.anim.leave_anim); 
		setContentView(R.layout.alarm_default_profile);
		WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		RelativeLayout addAlarmPrefLayout = (RelativeLayout) findViewById(R.id.layoutAddAlarm);
		LinearLayout bannerAds = (LinearLayout) findViewById(R.id.BannerAds);
		// The same bgNumber indexes both background arrays. The first array sets this screen and
		// the second, held in LastBgID2, sets the dialog layouts. Both arrays are recycled once
		// read.
		TypedArray BackgroundIds = getResources().obtainTypedArray(R.array.BackgroundColor);
		TypedArray BackgroundIds2 = getResources().obtainTypedArray(R.array.BackgroundColor2);
		int bgNumber = MySharedPreferences.readInteger(this, "BackGround", 10);
		int lastBgID = BackgroundIds.getResourceId(bgNumber, R.drawable.background_1);
		// The index of the last entry, compared below to detect the wallpaper choice.
		int BackgroundIdsNb = BackgroundIds.length() - 1;
		BackgroundIds.recycle();
		LastBgID2 = BackgroundIds2.getResourceId(bgNumber, R.drawable.background_1);
		BackgroundIds2.recycle();
		TypedArray TextColorIds = getResources().obtainTypedArray(R.array.TextColors);
		int TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
		int TitlesColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesColor", 34);
		int TextBtnColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "BtnTextColor", 0);
		// Saved color positions index the TextColors array. An index with no resource falls back
		// to R.color.TitlesColors.
		int LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnColorPosition, R.color.TitlesColors);
		int LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
		int LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TitlesColors);
		BtnChosenColor = getMyColor(this, LastBtnTxtColorID);
		TxtChosenColor = getMyColor(this, LastTxtColorID);
		TxtChosenColor = getMyColor(this, LastTxtColorID);
		TtlChosenColor = getMyColor(this, LastTitlesColorID);
		TextColorIds.recycle();

		// The last background entry means "use the system wallpaper"
		if (bgNumber == BackgroundIdsNb && myWallpaperManager != null) {
			// Any failure reading or applying the wallpaper is caught, and the layout keeps its
			// XML background.
			try {
				Drawable BgImg = myWallpaperManager.getDrawable();
				SetMyBackground(addAlarmPrefLayout, BgImg);
			} catch (Throwable t) {
			}
		} else {
			addAlarmPrefLayout.setBackgroundResource(lastBgID);
		}
		SpeakWarningShow = getString(R.string.SpeakWarning);
		Ok = getString(R.string.Ok);
		EveryDay = getString(R.string.EveryDay);
		Annuler = getString(R.string.Abort);
		ShuffleOn = getString(R.string.ShuffleOn);
		ShuffleOff= getString(R.string.ShuffleOff);
		PlaylistStr= getString(R.string.Playlist);
		RingFromPlaylist= getString(R.string.RingFromPlaylist);
		Track= getString(R.string.Track);
		Tracks= getString(R.string.Tracks);
		EmptyPlaylist= getString(R.string.EmptyPlaylist);
		NoTitle= "";
		NotSupported= getString(R.string.NoSupport);
		AlarmAtTime = getString(R.string.AlarmAtTime);
		AlarmInTime = getString(R.string.AlarmInTime);
		Activated = getString(R.string.Activated);
		Disabled = getString(R.string.Disabled);
		String useDefaults = getString(R.string.UseDefaults);
		String addAnAlarm = getString(R.string.Guide1Title11);
		AlarmProfileDefault = getString(R.string.AlarmProfileDefault);
		ImageView voiceDefAlarmSet = (ImageView) findViewById(R.id.SetDefVoiceAlarm);
		TimeFormat = MySharedPreferences.readBoolean(getApplicationContext(), "TimeFormat", true);
		// Index 0 is the AM string and index 1 the PM string, taken from the default locale.
		String[] AAPM = new DateFormatSymbols().getAmPmStrings();
		mAmString = AAPM[0];
		mPmString = AAPM[1];
		PlayListsArray = new ArrayList<HashMap<String, String>>();

		AlarmTimeHour = (TextView) findViewById(R.id.AlarmTimeHour);
		AlarmTimeMinutes = (TextView) findViewById(R.id.AlarmTimeMinutes);
		AmPmTxt = (TextView) findViewById(R.id.AmPmTxt);
		AlarmTimeLayout = (LinearLayout) findViewById(R.id.AlarmTimeLayout);
		AlarmRepDays = (LinearLayout) findViewById(R.id.LayoutDaysRepeat);
		// Seven slots, one per weekday in list order. 1 means checked and 0 unchecked.
		CheckedDaysPositions = new int[]{0, 0, 0, 0, 0, 0, 0};
		AlarmSelectLabel = (TextView) findViewById(R.id.AlarmLabelTXT);
		AlarmSelectRepeatDays = (TextView) findViewById(R.id.AlarmSelectRepeatDays);
		AlarmDaysInWeek = getResources().getStringArray(R.array.AlarmDaysOFWeek);
		AlarmDaysInWeekShort = getResources().getStringArray(R.array.DaysOFWeekShort);
		AlarmDaysAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, AlarmDaysInWeek);
		AlarmRingTypeArray = getResources().getStringArray(R.array.AlarmRingTypeArray);
		AlarmRingtoneType = (TextView) findViewById(R.id.AlarmSelectRingType);
		AlarmRingtoneSelection = (TextView) findViewById(R.id.AlarmSelectRing);
		AlarmSelectRingVolume = (TextView) findViewById(R.id.AlarmSelectRingVolume);
		AlarmAtOrInBtn = (TextView) findViewById(R.id.AlarmAtOrInBtn);
		AlarmRepeatCount = getResources().getStringArray(R.array.AlarmRepeatCount);
		AlarmRepeatNum = (TextView) findViewById(R.id.AlarmSelectRepeatNumber);
		AlarmSnoozeDuration = getResources().getStringArray(R.array.AlarmDuration);
		AlarmSnoozeD = (TextView) findViewById(R.id.AlarmSelectSnoozeDuration);
		AlarmRingStopModeArray = getResources().getStringArray(R.array.AlarmRingMode);
		AlarmRingStopMode = (TextView) findViewById(R.id.AlarmSelectStopMode);
		AlarmStopLayoutDifficulty = (LinearLayout) findViewById(R.id.AlarmStopLayoutDifficulty);
		AlarmSelectDifficulty = (TextView) findViewById(R.id.AlarmSelectDifficulty);
		AlarmRingTypeCalDiffArray = getResources().getStringArray(R.array.AlarmStopCalDifficulty);
		try {
			// If the layout has no BannerAds view, the resulting exception is swallowed.
			bannerAds.setVisibility(View.GONE);
		} catch (Exception e) {
		}
		TextFontIds = getResources().getStringArray(R.array.TextFontArray);
		int titlesFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesFont",
				0);
		int textFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextFont",
				0);
		int clockFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "ClockFont",
				8);
		// Default font positions are 0 for titles, 0 for text and 8 for the clock.
		Typeface titlesFont = GetFont(titlesFontPosition);
		TextFont = GetFont(textFontPosition);
		Typeface clockFont = GetFont(clockFontPosition);

		AlarmConfigTitle = (TextView) findViewById(R.id.AlarmConfigTitle);
		AlarmLabelTitle = (TextView) findViewById(R.id.AlarmLabelTitle);
		AlarmDaysRepeat = (TextView) findViewById(R.id.AlarmDaysRepeat);
		AlarmRingType = (TextView) findViewById(R.id.AlarmRingType);
		AlarmRing = (TextView) findViewById(R.id.AlarmRing);
		AlarmRingVolume = (TextView) findViewById(R.id.AlarmRingVolume);
		AlarmVolumeUp = (CheckedTextView) findViewById(R.id.AlarmVolumeUp);
		DefaultProfileCheck = (CheckedTextView) findViewById(R.id.DefaultProfileCheck);
		AlarmRepeatNumber = (TextView) findViewById(R.id.AlarmRepeatNumber);
		AlarmRingDurationTxt = (TextView) findViewById(R.id.AlarmRingDurTxt);
		AlarmRingDurHour = (TextView) findViewById(R.id.AlarmRingDurHour);
		AlarmRingDurHourTxt = (TextView) findViewById(R.id.AlarmRingDurHourTxt);
		AlarmRingDurMin = (TextView) findViewById(R.id.AlarmRingDurMin);
		AlarmRingDurMinTxt = (TextView) findViewById(R.id.AlarmRingDurMinTxt);
		AlarmRingDurSec = (TextView) findViewById(R.id.AlarmRingDurSec);
		AlarmRingDurSecTxt = (TextView) findViewById(R.id.AlarmRingDurSecTxt);
		AlarmVibrDurHour = (TextView) findViewById(R.id.AlarmVibrDurHour);
		AlarmVibrDurHourTxt = (TextView) findViewById(R.id.AlarmVibrDurHourTxt);
		AlarmVibrDurationTxt = (TextView) findViewById(R.id.AlarmVibrDurTxt);
		AlarmVibrDurMin = (TextView) findViewById(R.id.AlarmVibrDurMin);
		AlarmVibrDurMinTxt = (TextView) findViewById(R.id.AlarmVibrDurMinTxt);
		AlarmVibrDurSec = (TextView) findViewById(R.id.AlarmVibrDurSec);
		AlarmVibrDurSecTxt = (TextView) findViewById(R.id.AlarmVibrDurSecTxt);
		AlarmModeTxt = (TextView) findViewById(R.id.AlarmModeTxt);
		AlarmModeSel = (TextView) findViewById(R.id.AlarmModeSel);
		AlarmSelRingDurLay = (LinearLayout) findViewById(R.id.AlarmSelRingDurLay);
		AlarmSelVibrDurLay = (LinearLayout) findViewById(R.id.AlarmSelVibrDurLay);
		AlarmRingSnooze = (TextView) findViewById(R.id.AlarmRingSnooze);
		AlarmStopType = (TextView) findViewById(R.id.AlarmStopType);
		AlarmStopDifficulty = (TextView) findViewById(R.id.AlarmStopDifficulty);
		AlarmVibrate = (CheckedTextView) findViewById(R.id.AlarmVibrate);
		AlarmTimeSeparator = (TextView) findViewById(R.id.AlarmTimeSeparator);
		
		int titlesColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesColor",
				34);
		MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
		MySharedPreferences.readInteger(getApplicationContext(), "BtnTextColor", 0);
		int titlesSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesSize",
				6);
		int textSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TextSize",
				3);
		// Size positions default to 3 for text and 6 for titles. Missing entries fall back to
		// text_size5 and text_size6.
		TypedArray TextSizes = getResources().obtainTypedArray(R.array.TextSizes);
		int TextTextSizeID = TextSizes.getResourceId(textSizePosition, R.dimen.text_size5);
		TextSizeID = getResources().getDimension(TextTextSizeID);
		int TitleTextSizeID = TextSizes.getResourceId(titlesSizePosition, R.dimen.text_size6);
		TextSizes.recycle();
		float titleSizeID = getResources().getDimension(TitleTextSizeID);
		
		ChangeTitlesColor(titlesColorPosition, titlesFont);
		ChangeTextColor(TextFont, TextSizeID);
		ChangeButtonsTextColor(TextFont, clockFont, TextSizeID, titleSizeID);

		DisplayAlarmPreferences();	
		// The checkbox and title are set from the saved state, not from the layout's default.
		boolean AlarmProfileStates = MySharedPreferences.readBoolean(getApplicationContext(), "AlarmProfileStates", false);
		DefaultProfileCheck.setText(useDefaults + " " + addAnAlarm);
		DefaultProfileCheck.setChecked(AlarmProfileStates);
		if (AlarmProfileStates) AlarmConfigTitle.setText(AlarmProfileDefault + " " + Activated);
		else AlarmConfigTitle.setText(AlarmProfileDefault + " " + Disabled);
		DefaultProfileCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// CheckedTextView does not toggle itself on click, so each such listener flips the
				// state itself and saves it. The title uses two spaces here, while onCreate uses
				// one.
				if (DefaultProfileCheck.isChecked()) {
					DefaultProfileCheck.setChecked(false);
					MySharedPreferences.writeBoolean(getApplicationContext(), "AlarmProfileStates", false);
					AlarmConfigTitle.setText(AlarmProfileDefault + "  " + Disabled);
				}
				else {
					DefaultProfileCheck.setChecked((true));
					MySharedPreferences.writeBoolean(getApplicationContext(), "AlarmProfileStates", true);
					AlarmConfigTitle.setText(AlarmProfileDefault +"  "+ Activated);
				}
				
			}
		});

		AlarmAtOrInBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// AtTimeOrInTimeNum 0 means the alarm fires at a clock time and 1 means it
					// fires after a delay. This branch switches from clock time to delay.
					if (AtTimeOrInTimeNum==0) {
						String SelecInHours = AlarmTimeHour.getText().toString();
						// Only the first two characters of the minutes text are parsed, because in
						// 12-hour display the text can hold more than the two digits. Text shorter
						// than two characters throws StringIndexOutOfBoundsException.
						String SelecInMin = AlarmTimeMinutes.getText().toString().substring(0,2);
						// Integer.valueOf throws NumberFormatException unless the hour text is
						// plain digits.
						int SelecHoursInt = Integer.valueOf(SelecInHours);
						int SelecMinInt = Integer.valueOf(SelecInMin);
						AlarmAtOrInBtn.setText(AlarmInTime);
						AlarmAtOrInBtn.setSelected(true);
						// A 00:00 delay would fire at once, so the minutes are raised to 01.
						if (SelecHoursInt==0 && SelecMinInt==0) AlarmTimeMinutes.setText("01");
						// In 12-hour format the minutes text is cut back to its two digits for
						// delay mode.
						if (!TimeFormat) AlarmTimeMinutes.setText(SelecInMin);
						AtTimeOrInTimeNum=1;
						// The repeat-days row is shown only in clock-time mode.
						AlarmRepDays.setVisibility(View.GONE);
					}
					else {
						AlarmAtOrInBtn.setText(AlarmAtTime);
						AlarmAtOrInBtn.setSelected(true);
						AtTimeOrInTimeNum=0;
						AlarmRepDays.setVisibility(View.VISIBLE);
						// Converts the 24-hour value back to 12-hour display. 0 becomes "12" AM,
						// 12 stays "12" PM and 15 becomes "03" PM. Hours 1 to 11 keep their text,
						// and StartAMorPM keeps whatever value it had before.
						if (!TimeFormat) {
							String AlarmHour = AlarmTimeHour.getText().toString();
							int AlarmHNum = Integer.valueOf(AlarmHour);
							if (AlarmHNum==0) { 
								AlarmHour = "12";
								StartAMorPM = mAmString;
							}
							else if (AlarmHNum>=12) {
								StartAMorPM = mPmString;
								if (AlarmHNum>12) {
									AlarmHNum = AlarmHNum-12;
								}
								// Pads to two digits, so 3 becomes "03" while 10 and 11 stay as
								// they are.
								if (AlarmHNum>9) AlarmHour = String.valueOf(AlarmHNum);
								else AlarmHour = "0"+String.valueOf(AlarmHNum);
							}
							AlarmTimeHour.setText(AlarmHour);
							AlarmTimeMinutes.setText(AlarmTimeMinutes.getText().toString());
							AmPmTxt.setText(StartAMorPM);
						}
					}	
					// The mode is saved on every toggle, in both directions.
					MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "AtTimeOrInTimeNum", AtTimeOrInTimeNum);
			}
		});

		// The voice button is hidden and disabled when no activity handles
		// ACTION_RECOGNIZE_SPEECH. Its listener is still attached, but a gone view receives no
		// taps.
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			voiceDefAlarmSet.setEnabled(false);
			voiceDefAlarmSet.setVisibility(View.GONE);
		}
		voiceDefAlarmSet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DefAlarmVoiceRecognition();
			}
		});

		AlarmVolumeUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CheckVol and CheckVib are stored as 0 or 1 rather than as booleans.
				if (AlarmVolumeUp.isChecked()) {
					AlarmVolumeUp.setChecked(false);
					CheckVol=0;
				}
				else {
					AlarmVolumeUp.setChecked(true);
					CheckVol=1;
				}
				MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "CheckVol", CheckVol);
			}
		});

		AlarmVibrate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// AlarmVibLayDuration is assigned further down in onCreate, after this listener is
				// attached. Clicks can only arrive after onCreate returns, so it is set by then.
				if (AlarmVibrate.isChecked()) {
					AlarmVibrate.setChecked(false);
					AlarmVibLayDuration.setVisibility(View.GONE);
					CheckVib=0;
				}
				else {
					AlarmVibrate.setChecked(true);
					AlarmVibLayDuration.setVisibility(View.VISIBLE);
					CheckVib=1;
				}
				MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "CheckVib", CheckVib);
			}
		});


		AlarmVibLayDuration = (LinearLayout) findViewById(R.id.AlarmVibLayDuration);
		// When vibration starts unchecked, its duration row starts hidden. The toggle below keeps
		// the row in step with the check state.
		if (!AlarmVibrate.isChecked()) AlarmVibLayDuration.setVisibility(View.GONE);

		AlarmConfigTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view)
			{     
				// If onBackPressed throws, the activity is finished directly and plays the closing
				// animation pair.
				try {
					onBackPressed();
				} catch (Exception e) {
					finish();
					overridePendingTransition(R.anim.enter_anim2, R.anim.leave_anim2);
				}
			}
		});

		// Read once here, so a change to TimePickerState takes effect only when the screen is
		// recreated.
		boolean timePickerState = MySharedPreferences.readBoolean(getApplicationContext(), "TimePickerState", true);
		AlarmTimeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetAlarmTime(timePickerState);
			}
		});

		AlarmSelectLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every way out of the dialog sets the flag back to 0: OK, Abort and cancel by
				// back or outside touch.
				if (TimeDialgDisplayLabel == 0) {
					TimeDialgDisplayLabel = 1;
					LayoutInflater factory = LayoutInflater.from(AlarmDefaultProfile.this);
					AlarmLabelDialog = factory.inflate(R.layout.addalarm_label_dialog, null); 
					LabelMainLayout = (LinearLayout) AlarmLabelDialog.findViewById(R.id.LabelMainLayout);
					LabelMainLayout.setBackgroundResource(LastBgID2);
					AlarmLabelEdit = (EditText) AlarmLabelDialog.findViewById(R.id.AlarmLabel);
					String AlarmLabelGetTxt = AlarmSelectLabel.getText().toString();
					AlarmLabelEdit.setText(AlarmLabelGetTxt);
					AlarmLabelDel = (ImageView) AlarmLabelDialog.findViewById(R.id.AlarmDelLabelBtn);


					AlertDialog.Builder TimeDialogLabel = new AlertDialog.Builder(AlarmDefaultProfile.this);
					TimeDialogLabel.setView(AlarmLabelDialog);
					String TimeDialogTitle = getString(R.string.LabelTitle);
					TimeDialogLabel.setTitle(TimeDialogTitle);
					AlarmLabelDel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AlarmLabelEdit.setText("");

						}
					});

					TimeDialogLabel.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayLabel = 0;
							AlarmLabelText = AlarmLabelEdit.getText().toString();
							AlarmSelectLabel.setText(AlarmLabelText);
							AlarmSelectLabel.setSelected(true);
							// An empty label is stored as "", not as null.
							MySharedPreferences.writeString(AlarmDefaultProfile.this, "AlarmLabel", AlarmLabelText);
						}
					});

					TimeDialogLabel.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayLabel = 0;
							dialog.cancel();
						}
					});

					TimeDialogLabel.setOnCancelListener(new OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							TimeDialgDisplayLabel = 0;
						}
					});
					TimeDialogLabel.create();
					TimeDialogLabel.show();
				}


			}
		});


		AlarmSelectRepeatDays.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				if (TimeDialgDisplayRepeatDays == 0) {
					TimeDialgDisplayRepeatDays = 1;
					LayoutInflater factory = LayoutInflater.from(AlarmDefaultProfile.this);
					AlarmRepeatDaysDialog = factory.inflate(R.layout.addalarm_days_dialog, null); 
					AlarmDayslist = (ListView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmDayslist);
					AlarmDayslist.setAdapter(AlarmDaysAdapter);
					AlarmDayslist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					// Restores the previous ticks from CheckedDaysPositions. Slot i holds 1 when
					// day i of AlarmDaysInWeek was chosen.
					for (int index=0; index < AlarmDaysInWeek.length;index++){
						if (CheckedDaysPositions[index] == 1) { 
							AlarmDayslist.setItemChecked(index, true); 
						}
					}
					// The days dialog layout also holds a week list and a date section. Both are
					// hidden here so that only weekday selection remains.
					AlarmWeekslist = (ListView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmWeekslist); 
					LabelMainLayout = (LinearLayout) AlarmRepeatDaysDialog.findViewById(R.id.LayoutAlarmDate);
					AlarmWeekslist.setVisibility(View.GONE);
					LabelMainLayout.setVisibility(View.GONE);
					LinearLayout RepeatDaysMainLayout = (LinearLayout) AlarmRepeatDaysDialog.findViewById(R.id.RepeatDaysMainLayout);
					RepeatDaysMainLayout.setBackgroundResource(LastBgID2);
					AlarmAllWeek = (TextView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmAllWeek);
					AlarmWorkingDays = (TextView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmWorkingDays);
					AlarmWeekend = (TextView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmWeekend);
					SetDaysButtonsBg(ButtonsMiniBg);
					AlarmAllWeek.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int index=0; index < AlarmDaysInWeek.length;index++){
								AlarmDayslist.setItemChecked(index, true); 
							}
						}
					});

					AlarmWorkingDays.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int index;
							// Working days are the first five list entries and the weekend is the
							// last two. This assumes a seven-day list ordered so that indices 5
							// and 6 are the weekend.
							for (index=5; index < AlarmDaysInWeek.length; index++){
								AlarmDayslist.setItemChecked(index, false);
							}
							// Bounds come from length-2, so with seven days this checks indices 0
							// to 4.
							for (index=0; index < AlarmDaysInWeek.length-2; index++) {
								AlarmDayslist.setItemChecked(index, true); 
							}

						}
					});

					AlarmWeekend.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int index2;
							for (index2=0; index2 < AlarmDaysInWeek.length-2;index2++){
								AlarmDayslist.setItemChecked(index2, false);
							}
							for (index2=5; index2 < AlarmDaysInWeek.length; index2++) {
								AlarmDayslist.setItemChecked(index2, true); 
							} 
						}
					});

					// This builder is the framework AlertDialog class, unlike the support-library
					// builders used by the other pickers.
					android.app.AlertDialog.Builder TimeDialog = new android.app.AlertDialog.Builder(AlarmDefaultProfile.this);
					TimeDialog.setView(AlarmRepeatDaysDialog);
					String TimeDialogTitle = getString(R.string.TimeDialogRepeatDays);
					TimeDialog.setTitle(TimeDialogTitle);

					TimeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayRepeatDays = 0;
							String AlarmDaysNum="";
							SparseBooleanArray AlarmDaysArray = AlarmDayslist.getCheckedItemPositions();
							String AlarmDaysSelected = "";
							// Loops over exactly seven days, so CheckedDaysPositions and
							// AlarmDaysInWeekShort must each have seven entries.
							for (int index=0; index < 7;index++){
								// If getCheckedItemPositions returns null, CheckedDaysPositions is
								// left unchanged and the selection is treated as empty.
								if (AlarmDaysArray!=null){
									if (AlarmDaysArray.get(index)) { 
										// The short names are joined with no separator added. This
										// relies on each entry starting with a two-character
										// separator, which substring(2) strips from the first name
										// only. split(",") then yields one name per day.
										AlarmDaysSelected = AlarmDaysSelected + AlarmDaysInWeekShort[index];
										CheckedDaysPositions[index] = 1;
										// Day number rule: list index 6 maps to 1 and every other
										// index maps to index+2. Checking indices 0, 2 and 6
										// builds "-2-4-1", which becomes "2-4-1" after the leading
										// dash is cut.
										if (index==6) AlarmDaysNum = AlarmDaysNum + "-1";
										else AlarmDaysNum = AlarmDaysNum + "-" + String.valueOf(index+2);
									} 
									else
										CheckedDaysPositions[index] = 0;
								}
							}
							String SelectedDays = "";
							// With nothing checked, the text is saved as "" and the day numbers as
							// null. SetEveryDay is skipped.
							if (AlarmDaysSelected.length()!=0) { 
								SelectedDays = AlarmDaysSelected.substring(2);
								AlarmSelectedDaysNumber = AlarmDaysNum.substring(1);
								String[] AddingAlarmDaysAll = SelectedDays.split(",");
								SetEveryDay(AddingAlarmDaysAll);
							}
							else AlarmSelectedDaysNumber = null;
							AlarmSelectRepeatDays.setText(SelectedDays);
							AlarmSelectRepeatDays.setSelected(true);
							AlarmDaysNumb = AlarmSelectedDaysNumber;
							MySharedPreferences.writeString(AlarmDefaultProfile.this, "AlarmSelDaysN", AlarmDaysNumb);
							MySharedPreferences.writeString(AlarmDefaultProfile.this, "AlarmSelDaysTxt", SelectedDays);
						}

					});

					TimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayRepeatDays = 0;
							dialog.cancel();

						}
					});

					TimeDialog.setOnCancelListener(new OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							TimeDialgDisplayRepeatDays = 0;
						}
					});

					TimeDialog.create();
					TimeDialog.show(); 
				}	
			}
		});			
		AlarmRingTypeAdapter = new ArrayAdapter<String> (this, R.layout.spinner_item, AlarmRingTypeArray);

		AlarmRingtoneType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TimeDialgDisplayRingType==0) {
					TimeDialgDisplayRingType = 1;
					AlertDialog.Builder TimeDialog = new AlertDialog.Builder(AlarmDefaultProfile.this);
					String TimeDialogTitle = getString(R.string.TimeDialogRingType);
					TimeDialog.setTitle(TimeDialogTitle);
					TimeDialog.setSingleChoiceItems(AlarmRingTypeAdapter, RingTypePosition, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							TimeDialgDisplayRingType = 0;
							String AlarmRingTypeSelected = AlarmRingTypeArray[item];
							RingTypePosition = item;
							AlarmRingtoneType.setText(AlarmRingTypeSelected);
							AlarmRingtoneType.setSelected(true);
							MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "AlarmRingTypePos", RingTypePosition);

							// Changing the source type discards the saved tune title and path,
							// writing null for both. The tune shown then becomes empty until a new
							// one is picked.
							AlarmRingTitle=null;
							AlarmRingPath=null;
							MySharedPreferences.writeString(AlarmDefaultProfile.this, "AlarmRingTitle", AlarmRingTitle);
							MySharedPreferences.writeString(AlarmDefaultProfile.this, "AlarmRingPath", AlarmRingPath);
							AlarmRingtoneSelection.setText("");
							AlarmRingtoneSelection.setTextColor(BtnChosenColor);
							AlarmRingtoneSelection.setSelected(true);

							dialog.cancel(); 

						}
					});

					TimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayRingType = 0;
							dialog.cancel();
						}
					});
					TimeDialog.setOnCancelListener(new OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							TimeDialgDisplayRingType = 0;
						}
					});
					TimeDialog.create();
					TimeDialog.show(); 
				}
			}
		});

		AlarmRingtoneSelection.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				boolean consumed = false;
				// The long press opens the generic GET_CONTENT audio chooser only for type 1. It
				// reuses request code 157, the same as the normal music pick, so its result takes
				// the same path. It returns false when the permission check fails or the chooser
				// launches. A false return from onLongClick lets the view also deliver a normal
				// click when the finger is released.
				if (RingTypePosition==1){
					// 8849 is the request code used for this storage permission request by both
					// the short press and the long press.
					if (CheckStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE, 8849))
						try {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_GET_CONTENT);
							intent.setType("audio/*");

							startActivityForResult(Intent.createChooser(intent,"Music"), 157);
						} catch (android.content.ActivityNotFoundException ex) {
							consumed=true;
						}
				}
				else consumed=true;
				return consumed;
			}
		});

		AlarmRingtoneSelection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Music and playlist sources need storage access; system ringtones do not
				if ((RingTypePosition!=1 && RingTypePosition!=2 && RingTypePosition!=3)
						|| CheckStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE, 8849)) {

						// Type 0 opens the system ringtone picker with result code 719. The
						// current AlarmRinguri, when set, is passed so the picker opens on it.
						if (RingTypePosition == 0) {
							try {
								Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
								intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
								if (AlarmRinguri != null ) {
									intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(AlarmRinguri));
								} else {
									// A null existing URI opens the picker with no current
									// selection.
									intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
								}
								startActivityForResult(intent, 719);
							} catch (ActivityNotFoundException ex) {
								Toast.makeText(getApplicationContext(), "No Ringtone Picker found! Please upgrade your system or install one.", Toast.LENGTH_LONG).show(); 
							}
						}
						else if (RingTypePosition==1) {
							try {			 			 
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_PICK);
								intent.setType("vnd.android.cursor.dir/audio");
								intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);	
								startActivityForResult(Intent.createChooser(intent,"Music"), 157);
							} catch (android.content.ActivityNotFoundException ex) {
								Toast.makeText(getApplicationContext(), "No Music Picker found! Please upgrade your system.", Toast.LENGTH_LONG).show(); 
							}
						}
						else if (RingTypePosition==2) ShowPlaylists(2);
						else if (RingTypePosition==3) ShowPlaylists(3); 

				}

			}
		});

		AlarmSelectRingVolume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TimeDialgDisplayVolume==0) {
					TimeDialgDisplayVolume = 1;
					LayoutInflater factory = LayoutInflater.from(AlarmDefaultProfile.this);
					AlarmAddVolumeDialog = factory.inflate(R.layout.addalarm_volume_dialog, null); 
					VolumeMainLayout = (LinearLayout) AlarmAddVolumeDialog.findViewById(R.id.VolumeMainLayout);
					VolumeMainLayout.setBackgroundResource(LastBgID2);
					AlarmVolumeText = (TextView) AlarmAddVolumeDialog.findViewById(R.id.AlarmVolume);
					AlarmVolumeSuffix = (TextView) AlarmAddVolumeDialog.findViewById(R.id.AlarmVolumeSuffix);
					AlarmVolumeText.setTextColor(BtnChosenColor);
					AlarmVolumeSuffix.setTextColor(BtnChosenColor);
					AlarmVolumeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					AlarmVolumeSuffix.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					AlarmVolumeText.setTypeface(TextFont);
					AlarmVolumeSuffix.setTypeface(TextFont);
					AddVolumeSeekBar = (SeekBar) AlarmAddVolumeDialog.findViewById(R.id.VolumeSeekBar);
					// The seek bar starts at the saved volume. With none saved, it starts at the
					// number in the dialog layout's default text. That text must parse as an
					// integer or NumberFormatException is thrown.
					if (AlarmVolumeValue != null) {
						AlarmVolumeText.setText(String.valueOf(AlarmVolumeValue));
						AddVolumeSeekBar.setProgress(Integer.valueOf(AlarmVolumeValue));
					}
					else {
						final String PickedVol = AlarmVolumeText.getText().toString();
						AddVolumeSeekBar.setProgress(Integer.valueOf(PickedVol));
					}

					AddVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
							// The label follows the bar as it moves, but AlarmVolumeValue changes
							// only on OK. Cancelling leaves the saved volume untouched.
							AlarmVolumeText.setText(String.valueOf(progress));
						} 
						public void onStartTrackingTouch(SeekBar seekBar) { 
						} 
						public void onStopTrackingTouch(SeekBar seekBar) { 
						}
					});


					AlertDialog.Builder TimeDialogVolume = new AlertDialog.Builder(AlarmDefaultProfile.this);
					TimeDialogVolume.setView(AlarmAddVolumeDialog);
					String TimeDialogTitle = getString(R.string.TimeDialogVolume);
					TimeDialogVolume.setTitle(TimeDialogTitle);

					TimeDialogVolume.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayVolume = 0;
							AlarmVolumeValue = AlarmVolumeText.getText().toString();
							// The display shows " %" after the number. The stored string is the
							// bare number, for example "70".
							AlarmSelectRingVolume.setText(AlarmVolumeValue+" %");
							MySharedPreferences.writeString(AlarmDefaultProfile.this, "AlarmVolValue", AlarmVolumeValue);
						}
					});

					TimeDialogVolume.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayVolume = 0;
							dialog.cancel();
						}
					});
					TimeDialogVolume.setOnCancelListener(new OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							TimeDialgDisplayVolume = 0;
						}
					});
					TimeDialogVolume.create();
					TimeDialogVolume.show(); 
				}

			}
		});

		AlarmSelRingDurLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The argument is 1 from the ring-duration row and 2 from the vibration-duration
				// row.
				QuickTimerTime(AlarmDefaultProfile.this, 1);
			}
		});

		AlarmRingRepeatNumAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, AlarmRepeatCount);
		AlarmRepeatNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TimeDialgDisplayRepeatNum==0) {
					TimeDialgDisplayRepeatNum = 1;
					AlertDialog.Builder TimeDialog = new AlertDialog.Builder(AlarmDefaultProfile.this);
					String TimeDialogTitle = getString(R.string.AlarmRepNb);
					String AlarmNoRepeat = getString(R.string.AlarmNoRepeat);
					String Unlimited = getString(R.string.Unlimited);
					TimeDialog.setTitle(TimeDialogTitle);
					TimeDialog.setSingleChoiceItems(AlarmRingRepeatNumAdapter, RingRepNbPosition, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							TimeDialgDisplayRepeatNum = 0;
							RingRepNbPosition = item;
							String AlarmRingNumberSelected = AlarmRepeatCount[item];
							AlarmRepeatNum.setText(AlarmRingNumberSelected);
							MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "RingRepNbPosition", RingRepNbPosition);	
							dialog.cancel(); 
						}
					});

					TimeDialog.setNeutralButton(AlarmNoRepeat, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayRepeatNum = 0;
							// RingRepNbPosition is stored as a list index, except that 31 marks
							// "no repeat" and 0 is written for "unlimited". Readers of this key
							// must interpret these values the same way.
							RingRepNbPosition = 31;
							AlarmRepeatNum.setText(Disabled);
							MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "RingRepNbPosition", RingRepNbPosition);	
							dialog.cancel();
						}
					});

					TimeDialog.setPositiveButton(Unlimited, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayRepeatNum = 0;
							RingRepNbPosition = 0;
							AlarmRepeatNum.setText(Unlimited);
							MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "RingRepNbPosition", RingRepNbPosition);	
							dialog.cancel();
						}
					});

					TimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayRepeatNum = 0;
							dialog.cancel();
						}
					});
					TimeDialog.setOnCancelListener(new OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							TimeDialgDisplayRepeatNum = 0;
						}
					});

					TimeDialog.create();
					TimeDialog.show(); 
				}
			}
		});

		AlarmSnoozeDurAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, AlarmSnoozeDuration);
		AlarmSnoozeD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TimeDialgDisplaySnooze==0) {
					TimeDialgDisplaySnooze = 1;
					AlertDialog.Builder TimeDialogSnooze = new AlertDialog.Builder(AlarmDefaultProfile.this);
					String TimeDialogTitle = getString(R.string.AlarmSnoozeDuration);
					TimeDialogSnooze.setTitle(TimeDialogTitle);
					TimeDialogSnooze.setSingleChoiceItems(AlarmSnoozeDurAdapter, RingSnoozeDuraPosition, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							TimeDialgDisplaySnooze = 0;
							RingSnoozeDuraPosition = item;
							String AlarmSnzSelected = AlarmSnoozeDuration[item];
							AlarmSnoozeD.setText(AlarmSnzSelected);
							MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "RingSnoozeDuraPosition", RingSnoozeDuraPosition);	
							dialog.cancel(); 
						}
					});

					TimeDialogSnooze.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplaySnooze = 0;
							dialog.cancel();
						}
					});
					TimeDialogSnooze.setOnCancelListener(new OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							TimeDialgDisplaySnooze = 0;
						}
					});

					TimeDialogSnooze.create();
					TimeDialogSnooze.show(); 
				}
			}
		});

		AlarmRingStopModeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item , AlarmRingStopModeArray);
		AlarmRingStopMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TimeDialgDisplayRingMode==0) {
					TimeDialgDisplayRingMode = 1;
					AlertDialog.Builder TimeDialogMode = new AlertDialog.Builder(AlarmDefaultProfile.this);
					String TimeDialogTitle = getString(R.string.TimeDialogStopMode);
					TimeDialogMode.setTitle(TimeDialogTitle);
					TimeDialogMode.setSingleChoiceItems(AlarmRingStopModeAdapter, RingModePosition, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							TimeDialgDisplayRingMode = 0;
							RingModePosition = item;
							String AlarmRingModeSelected = AlarmRingStopModeArray[item];
							// The difficulty row exists only for stop mode 1 and is hidden for
							// every other mode.
							if(RingModePosition==1) AlarmStopLayoutDifficulty.setVisibility(View.VISIBLE);
							else AlarmStopLayoutDifficulty.setVisibility(View.GONE);
							AlarmRingStopMode.setText(AlarmRingModeSelected);
							MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "RingModePosition", RingModePosition);	
							dialog.cancel(); 
						}
					});

					TimeDialogMode.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayRingMode = 0;
							dialog.cancel();
						}
					});

					TimeDialogMode.setOnCancelListener(new OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							TimeDialgDisplayRingMode = 0;
						}
					});

					TimeDialogMode.create();
					TimeDialogMode.show(); 
				}
			}
		});

		AlarmRingTypeDiffCalAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item , AlarmRingTypeCalDiffArray);
		AlarmSelectDifficulty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DialgDisplayCalDifficulty==0) {
					DialgDisplayCalDifficulty = 1;
					AlertDialog.Builder TimeDialogDiffCalc = new AlertDialog.Builder(AlarmDefaultProfile.this);
					String TimeDialogTitle = getString(R.string.Difficulty);
					TimeDialogDiffCalc.setTitle(TimeDialogTitle);
					TimeDialogDiffCalc.setSingleChoiceItems(AlarmRingTypeDiffCalAdapter, RingModeCalDiffPosition, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							DialgDisplayCalDifficulty = 0;
							RingModeCalDiffPosition = item;
							String AlarmDiffSelected = AlarmRingTypeCalDiffArray[item];
							AlarmSelectDifficulty.setText(AlarmDiffSelected);
							MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "RingModeCalDiffPosition", RingModeCalDiffPosition);	
							dialog.cancel(); 
						}
					});

					TimeDialogDiffCalc.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							DialgDisplayCalDifficulty = 0;
							dialog.cancel();
						}
					});
					TimeDialogDiffCalc.setOnCancelListener(new OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							DialgDisplayCalDifficulty = 0;	
						}
					});

					TimeDialogDiffCalc.create();
					TimeDialogDiffCalc.show(); 
				}
			}
		});

		AlarmSelVibrDurLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QuickTimerTime(AlarmDefaultProfile.this, 2);
			}
		});

		AlarmModePosition = MySharedPreferences.readInteger(getApplicationContext(), "AlarmModePosition", 0);
		AlarmModeArray = getResources().getStringArray(R.array.AlarmModeArray);
		AlarmModeAdapter = new ArrayAdapter<String> (this, R.layout.spinner_item, AlarmModeArray);
		// The saved AlarmModePosition must be a valid index into AlarmModeArray, or this line
		// throws.
		AlarmModeSel.setText(AlarmModeArray[AlarmModePosition]);
		AlarmModeSel.setSelected(true); 
		AlarmModeSel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This dialog's open flag is TimeDialgDisplayVibDur, so it must not be shared with
				// another dialog that can be open at the same time.
				if (TimeDialgDisplayVibDur==0) {
					TimeDialgDisplayVibDur = 1;
					String AlarmModeTitle = getString(R.string.AlarmModeStr);
					AlertDialog.Builder TimeDialogVibrate = new AlertDialog.Builder(AlarmDefaultProfile.this);
					// The title drops the last character of the AlarmModeStr string. An empty
					// string would throw StringIndexOutOfBoundsException.
					TimeDialogVibrate.setTitle(AlarmModeTitle.substring(0, AlarmModeTitle.length()-1));
					TimeDialogVibrate.setSingleChoiceItems(AlarmModeAdapter, AlarmModePosition, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							TimeDialgDisplayVibDur = 0;
							String AlarmModeSelected = AlarmModeArray[item];
							AlarmModePosition = item;
							AlarmModeSel.setText(AlarmModeSelected);
							AlarmModeSel.setSelected(true);
							MySharedPreferences.writeInteger(getApplicationContext(), "AlarmModePosition", AlarmModePosition);	
							dialog.cancel(); 
						}
					});

					TimeDialogVibrate.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayVibDur = 0;
							dialog.cancel();
						}
					});

					TimeDialogVibrate.setOnCancelListener(new OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							TimeDialgDisplayVibDur = 0;
						}
					});

					TimeDialogVibrate.create();
					TimeDialogVibrate.show(); 
				}
			}
		});

	}

}
