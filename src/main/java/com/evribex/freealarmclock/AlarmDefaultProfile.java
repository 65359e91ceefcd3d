/*
 * Edits the stored default alarm profile. The activity reads every setting from
 * MySharedPreferences, shows it in themed views, and writes each change back as soon as its dialog
 * is confirmed; the alarm hour and minute are written only when leaving through onBackPressed.
 * onCreate first themes the screen with background, colors, fonts and sizes, then calls
 * DisplayAlarmPreferences to fill the views, then attaches the click handlers, most of which open
 * an AlertDialog guarded by its own open flag. Ring sources come back through onActivityResult
 * (ringtone picker, audio pick, speech recognition) or from the MediaStore playlist dialog.
 * Durations are kept as milliseconds and shown as hours, minutes and seconds; hours are stored as
 * 24-hour text and shown with an AM/PM marker when 24-hour display is off for an at-time alarm.
 */
package com.evribex.freealarmclock;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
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
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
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
import android.widget.TimePicker;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;

import java.text.DateFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Holds a large set of view, string and state fields that are filled in onCreate and shared by the
 * many anonymous listeners below, so any field read in a listener must already be assigned by the
 * time onCreate returns.
 */
public class AlarmDefaultProfile extends AppCompatActivity {

    /**
     * Reassigned each time the volume dialog is inflated; it only lives as long as that dialog and
     * is read back through AlarmVolumeText rather than directly.
     */
    private SeekBar AddVolumeSeekBar;

    /**
     * Both lists come from the days dialog layout and are re-found each time that dialog opens;
     * the OK handler reads AlarmDayslist's checked positions to rebuild the day codes.
     */
    private ListView AlarmDayslist, AlarmWeekslist;
    private TextView AlarmSelectLabel;
    /**
     * Row holding the repeat-day selector; it is visible only while AtTimeOrInTimeNum is 0 and
     * hidden for the in-time mode, in every place that toggles the mode.
     */
    private LinearLayout AlarmRepDays;

    // AM PM TEXT
    private String StartAMorPM;
    /**
     * AlarmInTime and AlarmAtTime are the two label texts shown on AlarmAtOrInBtn for mode 1 and
     * mode 0 respectively.
     */
    private String AlarmInTime;
    private String AlarmAtTime;
    /**
     * Localized warning shown as a toast when none of the speech results yields a usable hour or
     * minute.
     */
    private String SpeakWarningShow;

    //Alarm Timer
    // THE DEFAULT PROFILE TXT
    private TextView AlarmTimeHour;
    /**
     * Clock display fields; AlarmTimeMinutes is read with substring(0, 2) in several places, so
     * only its first two characters are treated as the minute value.
     */
    private TextView AlarmTimeSeparator;
    private TextView AlarmTimeMinutes;
    private TextView AmPmTxt;
    private LinearLayout AlarmTimeLayout;
    /**
     * Adapters are built once in onCreate and reused every time the matching single-choice dialog
     * opens, so the dialogs always show the same arrays loaded from resources.
     */
    private ArrayAdapter<String> AlarmDaysAdapter, AlarmModeAdapter;
    private ArrayAdapter<String> AlarmRingTypeDiffCalAdapter;
    private ArrayAdapter<String> AlarmRingTypeAdapter;
    private ArrayAdapter<String> AlarmRingStopModeAdapter;
    /**
     * All of these arrays are indexed directly by stored positions (RingRepNbPosition,
     * AlarmModePosition and so on), so a stored position must stay below the length of its array.
     */
    private String[] AlarmDaysInWeekShort, AlarmDaysInWeek, AlarmRepeatCount, AlarmModeArray;
    private String[] AlarmRingTypeCalDiffArray, AlarmRingTypeArray, AlarmRingStopModeArray;
    /**
     * Seven flags, one per entry of AlarmDaysInWeek, where 1 means the day is checked; stored day
     * code 1 lands at index 6 and codes 2 to 7 land at indexes 0 to 5. Being static, it is shared
     * across instances, which is why onCreate recreates it.
     */
    private static int CheckedDaysPositions[];
    private String AlarmHourText, AlarmMinuteText;
    /**
     * AlarmDaysNumb holds dash-separated day codes such as "2-4-1", the same text stored under the
     * preference key AlarmSelDaysN.
     */
    private String AlarmDaysNumb, AlarmProfileDefault;
    // AlarmLabel / DefaultProfileCheck
    private CheckedTextView DefaultProfileCheck;
    /**
     * The three quick-pick buttons in the repeat-days dialog; they are re-found each time that
     * dialog is inflated.
     */
    private TextView AlarmLabelTitle, AlarmWorkingDays, AlarmWeekend, AlarmAllWeek;
    /*---------------------- Widgets Declaration ------------------*/
    // AlarmConfigTitle
    // AlarmDaysRepeat
    private TextView AlarmConfigTitle, AlarmDaysRepeat;

    /**
     * AlarmRingPath holds a URI string for ringtone or music sources and "<shuffle> <playlist id>"
     * text for playlist sources; it is cleared to null whenever the ring type changes.
     */
    private String AlarmRingPath, AlarmRingTitle, Activated, Disabled;
    private String AlarmLabelText;
    /**
     * Playlist rows used by the playlist dialog; each map carries a display title under songTitle
     * and the playlist id under songPath, and getPlayList appends to this same list.
     */
    private ArrayList<HashMap<String, String>> PlayListsArray;
    /**
     * Ring and vibration durations in milliseconds, persisted under RingDurationPosition and
     * RingVibrateDuraPosition despite the key names.
     */
    private int AlarmDurationNum, AlarmVibDurationNum;
    /**
     * Dialog content views inflated on demand; AlarmRepeatDaysDialog is reused by both the
     * repeat-days dialog and the playlist dialog.
     */
    private View AlarmLabelDialog, AlarmAddVolumeDialog, AlarmRepeatDaysDialog;
    private EditText AlarmLabelEdit;
    private ImageButton btnShuffle;
    private ImageView AlarmLabelDel;
    /**
     * When this value is 1, SaveAlarmPreferences stores the hour text without 12-to-24-hour
     * conversion.
     */
    //  THE ALARM  TIME NUM
    private int CheckVol, CheckVib, AtTimeOrInTimeNum;
    /**
     * Toast texts: NotSupported for an audio pick that RingtoneManager cannot open, EmptyPlaylist
     * for a playlist with no members.
     */
    private String NotSupported, EmptyPlaylist;

    //Preferences Variables
    // TYPEFACE
    private Typeface TextFont;
    /**
     * Asset font file names indexed by font position; GetFont reads it only for positions above 3.
     */
    private String[] TextFontIds;

    /**
     * Labels used when building playlist titles and dialog titles; Track is the singular form used
     * when a playlist has fewer than two members.
     */
    private String NoTitle, RingFromPlaylist, PlaylistStr, Tracks, Track;
    private String ShuffleOn, ShuffleOff;
    /**
     * ButtonsBackgroundCheck gates every custom button background; TimeFormat true means the clock
     * is shown in 24-hour form, false means 12-hour form with an AM/PM marker.
     */
    private boolean ButtonsBackgroundCheck, TimeFormat;
    // BACKGROUNDS
    private int ButtonsMiniBg, LastBgID2;
    /**
     * Resolved color values, not resource ids: text labels, titles and the selected ringtone name,
     * and button texts.
     */
    private int TxtChosenColor, TtlChosenColor, BtnChosenColor;
    /**
     * Text size in pixels, used with COMPLEX_UNIT_PX throughout.
     */
    // TEXT SIZE AND COLOR
    private float TextSizeID;
    /**
     * Indexes into AlarmSnoozeDuration, AlarmRingStopModeArray and AlarmRingTypeCalDiffArray, each
     * persisted under a preference key of the same name.
     */
    private int RingSnoozeDuraPosition, RingModePosition, RingModeCalDiffPosition;



    // THE PERMISSION CHECK DIALOG
    private AlertDialog PermissionAlert;
    /**
     * Each flag is 1 while its dialog is open, so a second tap cannot stack a duplicate; every OK,
     * negative, item and cancel path sets it back to 0. TimeDialgDisplay is shared by the time
     * dialog and the duration dialog, and TimeDialgDisplayRepeatDays is shared by the days dialog
     * and the playlist dialog.
     */
    private int TimeDialgDisplay = 0, TimeDialgDisplayRepeatDays = 0;
    private int TimeDialgDisplayRingType = 0, TimeDialgDisplayVolume = 0;
    private int TimeDialgDisplayRepeatNum = 0, TimeDialgDisplaySnooze = 0;
    private int TimeDialgDisplayLabel = 0, TimeDialgDisplayRingMode = 0;
    private int TimeDialgDisplayVibDur = 0, DialgDisplayCalDifficulty = 0;
    /**
     * RingTypePosition selects the ring source: 0 system ringtone picker, 1 music pick, 2 and 3
     * playlist dialogs.
     */
    private int RingTypePosition, RingRepNbPosition;


    /**
     * AlarmRinguri is set only from a ringtone picker result and is passed back as the existing
     * URI the next time that picker opens; AlarmVolumeValue is the percentage as text, null until
     * one is stored.
     */
    private String AlarmRinguri = null, Annuler, Ok, AlarmVolumeValue;
    /**
     * AlarmSelectedDaysNumber is set only by the days dialog OK handler and is null when no day is
     * checked.
     */
    private String AlarmSelectedDaysNumber = null, EveryDay;
    /**
     * Request codes; the calls below pass the literals 719, 157 and 476, which equal these values,
     * so onActivityResult can tell the ringtone picker, the music pick and speech recognition
     * apart.
     */
    private final int Set_Alarm_Ringtone = 719, Set_AlarmMusic = 157, Set_Def_Alarm_Speach = 476;
    /**
     * Request code for the storage permission, matched by the 8849 case in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 8849;

    // THE 2 SPINNERS
    private Spinner SpinnerHoursTime, SpinnerMinutesTime;

    /**
     * Tapping either layout opens QuickTimerTime, with type 1 for the ring duration and type 2 for
     * the vibration duration.
     */
    private LinearLayout AlarmSelVibrDurLay, AlarmSelRingDurLay;
    // AlarmRingDuration
    private TextView AlarmRingDurationTxt, AlarmVibrDurationTxt, AlarmAtOrInBtn;
    private TextView AlarmRingDurHourTxt, AlarmRingDurMinTxt, AlarmRingDurSecTxt;
    private TextView AlarmVibrDurHourTxt, AlarmVibrDurMinTxt, AlarmVibrDurSecTxt;
    private TextView AlarmRingDurHour, AlarmRingDurMin, AlarmRingDurSec;
    private TextView AlarmVibrDurHour, AlarmVibrDurMin, AlarmVibrDurSec;
    // THE TIME DIALOG TEXTVIEW
    private TextView TimeHoursTXT, TimeMinutesTXT, AlarmRingStopMode;
    private TextView AlarmModeSel, AlarmModeTxt, AlarmRepeatNum, AlarmSnoozeD;
    private TextView AlarmRingtoneSelection, AlarmSelectRepeatDays;

    private TextView AlarmVolumeText;
    //External String
    private String mAmString, mPmString;
    // AlarmRepeatNumber
    private TextView AlarmSelectRingVolume, AlarmRepeatNumber;
    // AlarmStopDifficulty
    private TextView AlarmSelectDifficulty, AlarmVolumeSuffix, AlarmStopDifficulty;
    /**
     * The quick-pick hour buttons exist only inside the custom time dialog and are assigned when
     * it is first inflated; SetPickerButtonsBg and SetPickerTextBtnsColors must run after that.
     */
    private TextView ButtonHour22, ButtonHour20, ButtonHour18, ButtonHour15, ButtonHour09;
    private TextView ButtonHour08, ButtonHour07, ButtonHour06, ButtonHour05, ButtonHour04;
    // Alarm Minute/ Hour Picker Buttons Widgets
    // AlarmRing
    private TextView ButtonHour02, ButtonHour00, ButtonAmPM, AlarmRing;
    // AlarmRingType
    // AlarmRingVolume
    // AlarmRingSnooze
    // AlarmStopType
    private TextView AlarmRingSnooze, AlarmStopType, AlarmRingVolume, AlarmRingType;
    /**
     * Checkbox-style toggles whose checked state is mirrored into CheckVol and CheckVib as 1 or 0.
     */
    private CheckedTextView AlarmVibrate, AlarmVolumeUp;
    private TextView AlarmRingtoneType;

    // for the construction of the dialog playlist
    private int selection = -1;
    /**
     * Minute quick-pick buttons from the custom time dialog; each one moves the minute spinner to
     * its own value as an index.
     */
    private TextView ButtonMinutes55, ButtonMinutes50, ButtonMinutes45;
    private TextView ButtonMinutes40, ButtonMinutes35, ButtonMinutes30;
    private TextView ButtonMinutes25, ButtonMinutes20, ButtonMinutes15;
    private TextView ButtonMinutes10, ButtonMinutes05, ButtonMinutes00;
    private LinearLayout AlarmStopLayoutDifficulty, AlarmVibLayDuration;
    private ArrayAdapter<String> AlarmSnoozeDurAdapter;
    private String[] AlarmSnoozeDuration;
    /**
     * Index into AlarmModeArray, read from and written to the AlarmModePosition preference.
     */
    private int AlarmModePosition;
    private LinearLayout LabelMainLayout, VolumeMainLayout;
    private ArrayAdapter<String> AlarmRingRepeatNumAdapter;

    /**
     * 1 when shuffle is on for playlist mode 3; it is written as the first character of
     * AlarmRingPath and read back from it in DisplayAlarmPreferences.
     */
    private int isShuffle = 0;

/**
 * Saves the currently displayed time, mode, label and setting positions so a recreated activity
 * shows the same state instead of only what was persisted.
 */
@Override
public void onSaveInstanceState(Bundle savedInstanceState) {

    // The superclass is called only inside this null check, so the view hierarchy state is saved
    // only when a bundle is supplied.
    if(savedInstanceState != null) {

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);

        // Reads the values back from the views so that edits not yet persisted, such as a changed
        // alarm time, survive recreation.
        AlarmHourText = AlarmTimeHour.getText().toString();
        AlarmMinuteText = AlarmTimeMinutes.getText().toString();

        StartAMorPM = AmPmTxt.getText().toString();
        AlarmLabelText = AlarmSelectLabel.getText().toString();

        savedInstanceState.putString("AlarmH", AlarmHourText);
        savedInstanceState.putString("AlarmMin", AlarmMinuteText);
        savedInstanceState.putString("StartAMorPM", StartAMorPM);
        savedInstanceState.putInt("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
        savedInstanceState.putString("AlarmLabelText", AlarmLabelText);
        // Stores AlarmSelectedDaysNumber, which only the days dialog sets; if the days were never
        // edited in this session it is null and onCreate's redraw from preferences stands.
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

    /**
     * Runs after onCreate, so the views already show the persisted values; this overwrites them
     * with the saved session state and redraws every dependent label.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        if(savedInstanceState != null ) {

            // Always call the superclass so it can restore the view hierarchy
            super.onRestoreInstanceState(savedInstanceState);

            // Keys must match those written in onSaveInstanceState; getInt returns 0 for a missing
            // key, which selects the first entry of each array.
            StartAMorPM = savedInstanceState.getString("StartAMorPM");
            AlarmHourText = savedInstanceState.getString("AlarmH");
            AlarmMinuteText = savedInstanceState.getString("AlarmMin");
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

            // The hour and minute are restored as display text, already in 12-hour form when that
            // display is active, so no conversion is repeated.
            AlarmTimeHour.setText(AlarmHourText);
            AlarmTimeMinutes.setText(AlarmMinuteText);
            AmPmTxt.setText(StartAMorPM);

            // Mode 0 (at a time) shows the repeat-days row; mode 1 (in a time) hides it, the same
            // rule used in onCreate and DisplayAlarmPreferences.
            if(AtTimeOrInTimeNum == 0) {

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

            // Rebuilt from scratch because AlarmSelectRepeatDays must match CheckedDaysPositions;
            // the flags set here are only turned on and never cleared.
            String AddingSelectedDays = "";

            if(AlarmDaysNumb != null) {

                // Day codes map to list positions as code minus 2, with code 1 placed last; for
                // example "2-4-1" sets indexes 0, 2 and 6.
                String[] AddingAlarmDaysAll = AlarmDaysNumb.split("-");

                for (String aAddingAlarmDaysAll : AddingAlarmDaysAll) {

                    int day = Integer.valueOf(aAddingAlarmDaysAll);

                    // Codes 2 to 7 go to indexes 0 to 5; any code below 1 is skipped without
                    // error.
                    if (day > 1) {

                        CheckedDaysPositions[day - 2] = 1;
                        AddingSelectedDays = AddingSelectedDays + AlarmDaysInWeekShort[day - 2];

                    } else if (day == 1) {

                        CheckedDaysPositions[6] = 1;
                        AddingSelectedDays = AddingSelectedDays + AlarmDaysInWeekShort[6];

                    }

                }

                // substring(2) removes the first two characters of the joined short day names
                // before display, the same trimming the days dialog applies.
                String SelectedDaysUpdate = AddingSelectedDays.substring(2);
                AlarmSelectRepeatDays.setText(SelectedDaysUpdate);
                // When all seven codes are present, SetEveryDay replaces the joined names with the
                // EveryDay text.
                SetEveryDay(AddingAlarmDaysAll);
                AlarmSelectRepeatDays.setSelected(true);

            }

            // Each saved position is used directly as an array index, so positions must come from
            // the same resource arrays.
            AlarmRingtoneType.setText(AlarmRingTypeArray[RingTypePosition]);
            AlarmRingtoneType.setSelected(true);
            if(AlarmVolumeValue != null) AlarmSelectRingVolume.setText(AlarmVolumeValue + " %");
            AlarmRepeatNum.setText(AlarmRepeatCount[RingRepNbPosition]);
            AlarmSnoozeD.setText(AlarmSnoozeDuration[RingSnoozeDuraPosition]);
            AlarmRingStopMode.setText(AlarmRingStopModeArray[RingModePosition]);
            // Kind 0 only redraws the hour, minute and second fields; nothing is written back to
            // preferences.
            SetAlarmTimeValues(AlarmDurationNum, 1, 0);
            SetAlarmTimeValues(AlarmVibDurationNum, 2, 0);
            AlarmSelectDifficulty.setText(AlarmRingTypeCalDiffArray[RingModeCalDiffPosition]);

            // The difficulty row exists only for stop modes 1 and 7, the same rule applied in the
            // stop-mode dialog and in DisplayAlarmPreferences.
            if(RingModePosition == 1 || RingModePosition == 7) {

                AlarmStopLayoutDifficulty.setVisibility(View.VISIBLE);

            } else AlarmStopLayoutDifficulty.setVisibility(View.GONE);

        }

    }


	/**
	 * Order matters: theme values must be read before ChangeTitlesColor and the other styling
	 * calls, TimeFormat and the AM/PM strings before DisplayAlarmPreferences, and the views must
	 * be found before any listener is attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag is set before super.onCreate and setContentView so the window is
		// laid out without the status bar from the start; a failure here is ignored and the window
		// stays normal.
		try {
			boolean FullScreenState = MySharedPreferences.readBoolean(getApplicationContext(), "FullScreenState", false);
			if (FullScreenState) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		catch (Exception e) {
		}
		super.onCreate(savedInstanceState);
		// Slide-in animation for entering; onBackPressed and the title tap use the reverse pair.
		overridePendingTransition(R.anim.enter_anim, R.anim.leave_anim); 
		setContentView(R.layout.alarm_default_profile);
		// Fetched up front so the last background entry can fall back to the system wallpaper.
		WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		RelativeLayout addAlarmPrefLayout = (RelativeLayout) findViewById(R.id.layoutAddAlarm);
		LinearLayout bannerAds = (LinearLayout) findViewById(R.id.BannerAds);
		TypedArray BackgroundIds = getResources().obtainTypedArray(R.array.BackgroundColor);
		TypedArray BackgroundIds2 = getResources().obtainTypedArray(R.array.BackgroundColor2);
		// The background index defaults to 10 and picks both the screen background and, from
		// BackgroundColor2, the dialog background LastBgID2.
		int bgNumber = MySharedPreferences.readInteger(this, "BackGround", 10);
		int lastBgID = BackgroundIds.getResourceId(bgNumber, R.drawable.background_1);
		// Index of the last entry in BackgroundColor, the position that selects the wallpaper
		// instead of a resource.
		int BackgroundIdsNb = BackgroundIds.length() - 1;
		BackgroundIds.recycle();
		// Each TypedArray is recycled right after its lookups because the array cannot be read
		// once recycled.
		LastBgID2 = BackgroundIds2.getResourceId(bgNumber, R.drawable.background_1);
		BackgroundIds2.recycle();
		// All three color preferences index the same TextColors array; titles default to position
		// 34, text and buttons to 0, and a missing entry falls back to R.color.TitlesColors.
		TypedArray TextColorIds = getResources().obtainTypedArray(R.array.TextColors);
		int TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
		int TitlesColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesColor", 34);
		int TextBtnColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "BtnTextColor", 0);
		int LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnColorPosition, R.color.TitlesColors);
		int LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
		int LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TitlesColors);
		// getMyColor turns each color resource id into a color value, which is what setTextColor
		// needs.
		BtnChosenColor = getMyColor(this, LastBtnTxtColorID);
		TxtChosenColor = getMyColor(this, LastTxtColorID);
		TxtChosenColor = getMyColor(this, LastTxtColorID);
		TtlChosenColor = getMyColor(this, LastTitlesColorID);
		TextColorIds.recycle();

		// The last background entry means "use the system wallpaper"
		if (bgNumber == BackgroundIdsNb && myWallpaperManager != null) {
			// Wallpaper access can throw on some systems; the Throwable catch leaves the layout's
			// own background in place.
			try {
				Drawable BgImg = myWallpaperManager.getDrawable();
				SetMyBackground(addAlarmPrefLayout, BgImg);
			} catch (Throwable t) {
			}
		} else {
			// Any index other than the last one uses the drawable resource picked from
			// BackgroundColor.
			addAlarmPrefLayout.setBackgroundResource(lastBgID);
		}
		// Localized strings are cached in fields so the many listeners and dialogs can use them
		// without calling getString each time.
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
		// Empty title used when an audio pick returns no readable Ringtone.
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
		// Must be read before DisplayAlarmPreferences and the listeners, since they branch on
		// 24-hour versus 12-hour display.
		TimeFormat = MySharedPreferences.readBoolean(getApplicationContext(), "TimeFormat", true);
		// AM/PM markers from the default-locale DateFormatSymbols; StartAMorPM is always set to
		// one of these two and compared with equals.
		String[] AAPM = new DateFormatSymbols().getAmPmStrings();
		mAmString = AAPM[0];
		mPmString = AAPM[1];
		// Starts empty; ShowPlaylists clears and refills it on each opening.
		PlayListsArray = new ArrayList<HashMap<String, String>>();

		AlarmTimeHour = (TextView) findViewById(R.id.AlarmTimeHour);
		AlarmTimeMinutes = (TextView) findViewById(R.id.AlarmTimeMinutes);
		AmPmTxt = (TextView) findViewById(R.id.AmPmTxt);
		AlarmTimeLayout = (LinearLayout) findViewById(R.id.AlarmTimeLayout);
		AlarmRepDays = (LinearLayout) findViewById(R.id.LayoutDaysRepeat);
		// Recreates the static day flags so checks from an earlier instance do not carry over;
		// DisplayAlarmPreferences fills them afterwards.
		CheckedDaysPositions = new int[]{0, 0, 0, 0, 0, 0, 0};
		AlarmSelectLabel = (TextView) findViewById(R.id.AlarmLabelTXT);
		AlarmSelectRepeatDays = (TextView) findViewById(R.id.AlarmSelectRepeatDays);
		AlarmDaysInWeek = getResources().getStringArray(R.array.AlarmDaysOFWeek);
		AlarmDaysInWeekShort = getResources().getStringArray(R.array.DaysOFWeekShort);
		// Multiple-choice rows over the full day names; the repeat-days dialog sets
		// CHOICE_MODE_MULTIPLE on its list to match.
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
		// Hides the banner area; a failure here is ignored.
		try {
			bannerAds.setVisibility(View.GONE);
		} catch (Exception e) {
		}
		// Font positions above 3 index this array for an asset file name; titles and text default
		// to 0, the clock font to 8.
		TextFontIds = getResources().getStringArray(R.array.TextFontArray);
		int titlesFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesFont",
				0);
		int textFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextFont",
				0);
		int clockFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "ClockFont",
				8);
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
		// Title size defaults to position 6 and text size to 3 in the TextSizes array; each
		// position resolves to a dimension resource and then to pixels through getDimension.
		int titlesSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesSize",
				6);
		int textSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TextSize",
				3);
		TypedArray TextSizes = getResources().obtainTypedArray(R.array.TextSizes);
		int TextTextSizeID = TextSizes.getResourceId(textSizePosition, R.dimen.text_size5);
		// Stored in pixels, which is why every setTextSize call below passes COMPLEX_UNIT_PX.
		TextSizeID = getResources().getDimension(TextTextSizeID);
		int TitleTextSizeID = TextSizes.getResourceId(titlesSizePosition, R.dimen.text_size6);
		TextSizes.recycle();
		float titleSizeID = getResources().getDimension(TitleTextSizeID);
		
		// Titles use the title font and color; the buttons get the clock font for the time digits
		// and a size derived from the title size.
		ChangeTitlesColor(titlesColorPosition, titlesFont);
		ChangeTextColor(TextFont, TextSizeID);
		ChangeButtonsTextColor(TextFont, clockFont, TextSizeID, titleSizeID);

		// Fills all setting views from preferences; it also sets AtTimeOrInTimeNum, CheckVol,
		// CheckVib and the position fields that the listeners below read.
		DisplayAlarmPreferences();	
		// AlarmProfileStates is the on/off switch for using this default profile, shown both as
		// the checkbox state and in the screen title.
		boolean AlarmProfileStates = MySharedPreferences.readBoolean(getApplicationContext(), "AlarmProfileStates", false);
		DefaultProfileCheck.setText(useDefaults + " " + addAnAlarm);
		DefaultProfileCheck.setChecked(AlarmProfileStates);
		if (AlarmProfileStates) AlarmConfigTitle.setText(AlarmProfileDefault + " " + Activated);
		else AlarmConfigTitle.setText(AlarmProfileDefault + " " + Disabled);
		// Toggles the switch by hand because CheckedTextView does not change its own checked state
		// on click; the new state is written straight to AlarmProfileStates.
		DefaultProfileCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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

		// Switches between an alarm at a clock time (0) and an alarm after a delay (1), adjusting
		// the displayed time so it fits the new mode, then persists the mode.
		AlarmAtOrInBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Going from at-time to in-time: the delay is shown as plain hours and
					// minutes, so the AM/PM marker no longer applies.
					if (AtTimeOrInTimeNum==0) {
						String SelecInHours = AlarmTimeHour.getText().toString();
						// Only the first two characters of the minute text are taken as the minute
						// value.
						String SelecInMin = AlarmTimeMinutes.getText().toString().substring(0,2);
						int SelecHoursInt = Integer.valueOf(SelecInHours);
						int SelecMinInt = Integer.valueOf(SelecInMin);
						AlarmAtOrInBtn.setText(AlarmInTime);
						AlarmAtOrInBtn.setSelected(true);
						// A 00:00 delay would not be meaningful, so the minute is bumped to 01;
						// the time picker and the spinner dialog apply the same rule.
						if (SelecHoursInt==0 && SelecMinInt==0) AlarmTimeMinutes.setText("01");
						// In 12-hour display the minute text is rewritten with its first two
						// characters only.
						if (!TimeFormat) AlarmTimeMinutes.setText(SelecInMin);
						AtTimeOrInTimeNum=1;
						AlarmRepDays.setVisibility(View.GONE);
					}
					else {
						// Going from in-time back to at-time: the hour is shown again as a clock
						// time and the repeat-days row returns.
						AlarmAtOrInBtn.setText(AlarmAtTime);
						AlarmAtOrInBtn.setSelected(true);
						AtTimeOrInTimeNum=0;
						AlarmRepDays.setVisibility(View.VISIBLE);
						// A delay hour is 24-hour style, so in 12-hour display it is converted: 0
						// becomes 12 AM, 12 stays 12 PM, 15 becomes 03 PM; hours 1 to 11 keep
						// their text and the current StartAMorPM.
						if (!TimeFormat) {
							String AlarmHour = AlarmTimeHour.getText().toString();
							int AlarmHNum = Integer.valueOf(AlarmHour);
							// Hour 0 shows as 12 with the AM marker.
							if (AlarmHNum==0) { 
								AlarmHour = "12";
								StartAMorPM = mAmString;
							}
							else if (AlarmHNum>=12) {
								StartAMorPM = mPmString;
								// Hours 13 to 23 lose 12 and are zero-padded, for example 19
								// becomes "07".
								if (AlarmHNum>12) {
									AlarmHNum = AlarmHNum-12;
								}
								if (AlarmHNum>9) AlarmHour = String.valueOf(AlarmHNum);
								else AlarmHour = "0"+String.valueOf(AlarmHNum);
							}
							// The minute text is set back to itself and the AM/PM marker is
							// redrawn with the chosen value.
							AlarmTimeHour.setText(AlarmHour);
							AlarmTimeMinutes.setText(AlarmTimeMinutes.getText().toString());
							AmPmTxt.setText(StartAMorPM);
						}
					}	
					// The mode is persisted immediately, while the hour and minute are only saved
					// later in onBackPressed.
					MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "AtTimeOrInTimeNum", AtTimeOrInTimeNum);
			}
		});

		// If no installed activity handles speech recognition, the microphone icon is disabled and
		// hidden so DefAlarmVoiceRecognition is never started.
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

		// Volume ramp toggle, stored as 1 or 0 under CheckVol.
		AlarmVolumeUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

		// The vibration toggle also shows or hides the vibration duration row; AlarmVibLayDuration
		// is assigned below, before any click can reach this handler.
		AlarmVibrate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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


		// Hidden on start when vibration is off, matching the state set by
		// DisplayAlarmPreferences.
		AlarmVibLayDuration = (LinearLayout) findViewById(R.id.AlarmVibLayDuration);
		if (!AlarmVibrate.isChecked()) AlarmVibLayDuration.setVisibility(View.GONE);

		// Tapping the title acts as back, which saves the alarm time; if that throws, the activity
		// finishes without saving.
		AlarmConfigTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view)
			{     
				try {
					onBackPressed();
				} catch (Exception e) {
					finish();
					overridePendingTransition(R.anim.enter_anim2, R.anim.leave_anim2);
				}
			}
		});

		// TimePickerState chooses between the system TimePickerDialog (true) and the custom
		// spinner dialog (false); it is read once here and captured by the listener.
		boolean timePickerState = MySharedPreferences.readBoolean(getApplicationContext(), "TimePickerState", true);
		AlarmTimeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetAlarmTime(timePickerState);
			}
		});

		// Opens a text dialog to edit the alarm label; OK writes it to the AlarmLabel preference,
		// and cancel keeps the old label.
		AlarmSelectLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The open flag blocks a second dialog while one is showing; every close path sets
				// it back to 0.
				if (TimeDialgDisplayLabel == 0) {
					TimeDialgDisplayLabel = 1;
					LayoutInflater factory = LayoutInflater.from(AlarmDefaultProfile.this);
					// A fresh layout is inflated each time, so the edit field always starts from
					// the label currently on screen.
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
					// The delete icon only clears the edit field; nothing is stored until OK.
					AlarmLabelDel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AlarmLabelEdit.setText("");

						}
					});

					// OK copies the field into AlarmLabelText, the screen label and the preference
					// in one step.
					TimeDialogLabel.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayLabel = 0;
							AlarmLabelText = AlarmLabelEdit.getText().toString();
							AlarmSelectLabel.setText(AlarmLabelText);
							AlarmSelectLabel.setSelected(true);
							MySharedPreferences.writeString(AlarmDefaultProfile.this, "AlarmLabel", AlarmLabelText);
						}
					});

					// Both the negative button and back or outside taps end up resetting the open
					// flag, through this handler or the cancel listener.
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


		// Opens the multi-choice day list pre-checked from CheckedDaysPositions; OK rebuilds the
		// flags, the day codes and the displayed short names, and stores both codes and names.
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
					// Pre-checks each day whose flag is 1, so the dialog opens showing the current
					// repeat days.
					for (int index=0; index < AlarmDaysInWeek.length;index++){
						if (CheckedDaysPositions[index] == 1) { 
							AlarmDayslist.setItemChecked(index, true); 
						}
					}
					// This layout is also used for date picking elsewhere; here the week list and
					// the date area are hidden, leaving only the day list and the quick-pick
					// buttons.
					AlarmWeekslist = (ListView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmWeekslist); 
					LabelMainLayout = (LinearLayout) AlarmRepeatDaysDialog.findViewById(R.id.LayoutAlarmDate);
					AlarmWeekslist.setVisibility(View.GONE);
					LabelMainLayout.setVisibility(View.GONE);
					LinearLayout RepeatDaysMainLayout = (LinearLayout) AlarmRepeatDaysDialog.findViewById(R.id.RepeatDaysMainLayout);
					RepeatDaysMainLayout.setBackgroundResource(LastBgID2);
					AlarmAllWeek = (TextView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmAllWeek);
					AlarmWorkingDays = (TextView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmWorkingDays);
					AlarmWeekend = (TextView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmWeekend);
					// Styles the three quick-pick buttons with the small button background,
					// colors, font and size.
					SetDaysButtonsBg(ButtonsMiniBg);
					AlarmAllWeek.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only the list checks change here; flags and preferences are updated
							// on OK.
							for (int index=0; index < AlarmDaysInWeek.length;index++){
								AlarmDayslist.setItemChecked(index, true); 
							}
						}
					});

					// Unchecks from index 5 to the end, then checks indexes 0 up to the length
					// minus 2, so with seven days indexes 0 to 4 are checked and 5 and 6 are
					// cleared.
					AlarmWorkingDays.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int index;
							for (index=5; index < AlarmDaysInWeek.length; index++){
								AlarmDayslist.setItemChecked(index, false);
							}
							for (index=0; index < AlarmDaysInWeek.length-2; index++) {
								AlarmDayslist.setItemChecked(index, true); 
							}

						}
					});

					// The reverse of the working-days button: with seven days, indexes 0 to 4 are
					// cleared and 5 and 6 are checked.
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

					// Built with the framework AlertDialog rather than the support one used by the
					// other dialogs.
					android.app.AlertDialog.Builder TimeDialog = new android.app.AlertDialog.Builder(AlarmDefaultProfile.this);
					TimeDialog.setView(AlarmRepeatDaysDialog);
					String TimeDialogTitle = getString(R.string.TimeDialogRepeatDays);
					TimeDialog.setTitle(TimeDialogTitle);

					// Rebuilds everything from the list: for each of the 7 positions, the short
					// name is appended, the flag set and the code added, with index 6 coded as 1
					// and others as index plus 2.
					TimeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayRepeatDays = 0;
							String AlarmDaysNum="";
							// getCheckedItemPositions can return null, in which case the loop
							// changes no flag and the selection ends up empty.
							SparseBooleanArray AlarmDaysArray = AlarmDayslist.getCheckedItemPositions();
							String AlarmDaysSelected = "";
							for (int index=0; index < 7;index++){
								if (AlarmDaysArray!=null){
									if (AlarmDaysArray.get(index)) { 
										AlarmDaysSelected = AlarmDaysSelected + AlarmDaysInWeekShort[index];
										CheckedDaysPositions[index] = 1;
										// Example: checked indexes 0, 2 and 6 give AlarmDaysNum
										// "-2-4-1", which substring(1) turns into "2-4-1".
										if (index==6) AlarmDaysNum = AlarmDaysNum + "-1";
										else AlarmDaysNum = AlarmDaysNum + "-" + String.valueOf(index+2);
									} 
									else
										CheckedDaysPositions[index] = 0;
								}
							}
							String SelectedDays = "";
							// With no day checked the codes become null and the display text stays
							// empty.
							if (AlarmDaysSelected.length()!=0) { 
								SelectedDays = AlarmDaysSelected.substring(2);
								// Drops the leading dash of the accumulated codes.
								AlarmSelectedDaysNumber = AlarmDaysNum.substring(1);
								// The joined names are split on commas and SetEveryDay swaps in
								// the EveryDay text when the split yields seven entries.
								String[] AddingAlarmDaysAll = SelectedDays.split(",");
								SetEveryDay(AddingAlarmDaysAll);
							}
							else AlarmSelectedDaysNumber = null;
							// Writes the new display, then stores both the codes under
							// AlarmSelDaysN and the display text under AlarmSelDaysTxt.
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
		// The ring-type choices come from AlarmRingTypeArray; the picked position drives what the
		// ringtone selector opens.
		AlarmRingTypeAdapter = new ArrayAdapter<String> (this, R.layout.spinner_item, AlarmRingTypeArray);

		// Single-choice dialog for the ring source; choosing any item, even the current one,
		// clears the stored ring title and path, since a selection from one source does not belong
		// to another.
		AlarmRingtoneType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TimeDialgDisplayRingType==0) {
					TimeDialgDisplayRingType = 1;
					AlertDialog.Builder TimeDialog = new AlertDialog.Builder(AlarmDefaultProfile.this);
					String TimeDialogTitle = getString(R.string.TimeDialogRingType);
					TimeDialog.setTitle(TimeDialogTitle);
					// The current RingTypePosition is pre-checked; a tap closes the dialog
					// immediately.
					TimeDialog.setSingleChoiceItems(AlarmRingTypeAdapter, RingTypePosition, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							TimeDialgDisplayRingType = 0;
							String AlarmRingTypeSelected = AlarmRingTypeArray[item];
							RingTypePosition = item;
							AlarmRingtoneType.setText(AlarmRingTypeSelected);
							AlarmRingtoneType.setSelected(true);
							MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "AlarmRingTypePos", RingTypePosition);

							// Both fields are written as null, and the selector shows an empty
							// text in the button color until a new ring is chosen.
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
				// Defaults to false and is set true on every path except a failed permission
				// check.
				boolean consumed = false;
				// The long press opens the generic GET_CONTENT audio chooser only for type 1. It
				// reuses request code 157, the same as the normal music pick, so its result takes
				// the same path. It returns false only when the permission check fails. A false
				// return from onLongClick lets the view also deliver a normal click when the finger
				// is released.
				if (RingTypePosition==1){
					// The storage permission is checked first; when it is missing, a request is
					// started and nothing is launched.
					if (CheckStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE, 8849))
						try {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_GET_CONTENT);
							intent.setType("audio/*");

							// Request code 157 routes the result to the same handling as the
							// normal music pick.
							startActivityForResult(Intent.createChooser(intent,"Music"), 157);
							consumed=true;
						} catch (android.content.ActivityNotFoundException ex) {
							consumed=true;
						}
				}
				else consumed=true;
				return consumed;
			}
		});

		// Opens the chooser that matches RingTypePosition; the result comes back through
		// onActivityResult or, for playlists, through getPlayListID.
		AlarmRingtoneSelection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Music and playlist sources need storage access; system ringtones do not
				if ((RingTypePosition!=1 && RingTypePosition!=2 && RingTypePosition!=3)
						|| CheckStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE, 8849)) {

						// Ring type 0 opens the system ringtone picker for all ringtone kinds,
						// pre-selecting the last URI picked in this session.
						if (RingTypePosition == 0) {
							try {
								Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
								intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
								// The existing-URI extra is always put, with a null value when
								// nothing was picked yet.
								if (AlarmRinguri != null ) {
									intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(AlarmRinguri));
								} else {
									intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
								}
								// Request code 719 routes the result to the ringtone branch of
								// onActivityResult.
								startActivityForResult(intent, 719);
							} catch (ActivityNotFoundException ex) {
								Toast.makeText(getApplicationContext(), "No Ringtone Picker found! Please upgrade your system or install one.", Toast.LENGTH_LONG).show(); 
							}
						}
						else if (RingTypePosition==1) {
							// Ring type 1 picks an audio item from the external MediaStore audio
							// collection through a chooser.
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

		// Volume dialog with a seek bar; the number beside it follows the bar, and OK stores it as
		// a percentage string.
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
					// With a stored value, the text and the bar start from it; otherwise the bar
					// is seeded from the default number in the dialog layout.
					if (AlarmVolumeValue != null) {
						AlarmVolumeText.setText(String.valueOf(AlarmVolumeValue));
						AddVolumeSeekBar.setProgress(Integer.valueOf(AlarmVolumeValue));
					}
					else {
						final String PickedVol = AlarmVolumeText.getText().toString();
						AddVolumeSeekBar.setProgress(Integer.valueOf(PickedVol));
					}

					// Only progress changes matter here; the touch callbacks are left empty.
					AddVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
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
							// Takes the shown number rather than the bar, which always match
							// because onProgressChanged writes every change into the text.
							AlarmVolumeValue = AlarmVolumeText.getText().toString();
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

		// Type 1 makes QuickTimerTime edit the ring duration.
		AlarmSelRingDurLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QuickTimerTime(AlarmDefaultProfile.this, 1);
			}
		});

		// Single-choice dialog for how many times the alarm repeats; besides the list there are a
		// neutral "no repeat" and a positive "unlimited" button.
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
					// Picking an item stores its index directly as RingRepNbPosition.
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

					// No repeat is stored as position 31 and shown as the Disabled text; the next
					// load looks up AlarmRepeatCount at that stored position.
					TimeDialog.setNeutralButton(AlarmNoRepeat, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayRepeatNum = 0;
							RingRepNbPosition = 31;
							AlarmRepeatNum.setText(Disabled);
							MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "RingRepNbPosition", RingRepNbPosition);	
							dialog.cancel();
						}
					});

					// Unlimited is stored as position 0, the same index as the first list entry.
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

		// Snooze duration dialog; the chosen index is stored under RingSnoozeDuraPosition, and the
		// default read elsewhere is 2.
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

		// Stop-mode dialog; besides storing the index it shows or hides the difficulty row.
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
							// The difficulty row exists only for stop modes 1 and 7 and is hidden
							// for every other mode.
							if(RingModePosition==1 || RingModePosition==7) AlarmStopLayoutDifficulty.setVisibility(View.VISIBLE);
							else AlarmStopLayoutDifficulty.setVisibility(View.GONE);
							// The label and stored index are updated after the visibility change,
							// so the screen always matches the persisted mode.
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

		// Difficulty dialog for the stop modes that show a difficulty row; stores the index under
		// RingModeCalDiffPosition.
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

		// Type 2 makes QuickTimerTime edit the vibration duration.
		AlarmSelVibrDurLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QuickTimerTime(AlarmDefaultProfile.this, 2);
			}
		});

		// The alarm mode index is read here rather than in DisplayAlarmPreferences and defaults to
		// 0.
		AlarmModePosition = MySharedPreferences.readInteger(getApplicationContext(), "AlarmModePosition", 0);
		AlarmModeArray = getResources().getStringArray(R.array.AlarmModeArray);
		AlarmModeAdapter = new ArrayAdapter<String> (this, R.layout.spinner_item, AlarmModeArray);
		AlarmModeSel.setText(AlarmModeArray[AlarmModePosition]);
		AlarmModeSel.setSelected(true); 
		AlarmModeSel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the TimeDialgDisplayVibDur flag as its open guard, a different flag from
				// the vibration duration dialog, which uses TimeDialgDisplay.
				if (TimeDialgDisplayVibDur==0) {
					TimeDialgDisplayVibDur = 1;
					String AlarmModeTitle = getString(R.string.AlarmModeStr);
					AlertDialog.Builder TimeDialogVibrate = new AlertDialog.Builder(AlarmDefaultProfile.this);
					// The title is the AlarmModeStr text without its last character.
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

    /**
     * Starts free-form speech recognition with a prompt asking for the hour and minute; results
     * arrive in onActivityResult under request code 476.
     */
    private void DefAlarmVoiceRecognition()
    {
        String SpeakHourNow = getString(R.string.SpeakHourMinute);
        Intent SayAlarmintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form model returns plain phrases, which the result handler splits on spaces and
        // parses as numbers.
        SayAlarmintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        SayAlarmintent.putExtra(RecognizerIntent.EXTRA_PROMPT, SpeakHourNow);
        startActivityForResult(SayAlarmintent, 476);

    }

    /**
     * Handles three results: the ringtone picker (719), the audio pick (157) and speech
     * recognition (476); a result other than RESULT_OK leaves everything unchanged.
     */
    @Override
    // Handling the intent results
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // if the SelectAlarmRingtone intent returned the Ring Uri
        super.onActivityResult(requestCode, resultCode, intent);
        // The picker returns the chosen URI in EXTRA_RINGTONE_PICKED_URI; a null URI, for example
        // from a silent choice, changes nothing.
        if (requestCode == 719 && resultCode == Activity.RESULT_OK) {
            // We know the user picked a ringtone, so get and save the Ringtone Uri
            Uri uri1 = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri1 == null)
            {
                return;
            } else {
                // We know a ring is picked, so get the AlarmRingtoneUri before anything else
                String MyUri1 = uri1.toString();

                // Kept so the next picker opening pre-selects this ringtone.
                AlarmRinguri = MyUri1;
                // Split the Uri and get the Alarm Title from the last item
                String[] RingT = MyUri1.split("/");
                // Get the ringtone by Uri
                Ringtone ringtone1 = RingtoneManager.getRingtone(this, uri1);
                // The last URI path segment serves as a fallback title, replaced by the Ringtone
                // title when RingtoneManager can open it.
                int RingTlength = RingT.length;
                // the Alarm Title is set here as a fail safe
                // then it can be changed to the received title
                String Title = RingT[(RingTlength - 1)];
                if (ringtone1 != null)
                    Title = ringtone1.getTitle(this);
                // Display the name of the selected ringtone
                AlarmRingtoneSelection.setText(Title);
                // Title color marks a real selection; an empty selector uses the button color
                // instead.
                AlarmRingtoneSelection.setTextColor(TtlChosenColor);
                AlarmRingtoneSelection.setSelected(true);
                // Save the changes
                AlarmRingPath = MyUri1;
                AlarmRingTitle = Title;
                MySharedPreferences.writeString(AlarmDefaultProfile.this,"AlarmRingTitle",AlarmRingTitle);
                MySharedPreferences.writeString(AlarmDefaultProfile.this, "AlarmRingPath",AlarmRingPath);


                // With PlayMusicDuration on, the ring duration is set to the length of the chosen
                // audio once it has been prepared.
                boolean PlayMusicDuration = MySharedPreferences.readBoolean(getApplicationContext(), "PlayMusicDuration", false);
                if (PlayMusicDuration)SetAlarmRingtoneDuration(uri1);

            }

        }
        // if the SelectMusicFromDialog intent returned the Ring Uri
        else if (requestCode == 157 && resultCode == Activity.RESULT_OK) {
            // Retrieve the ringtone uri
            Uri uri = null;
            // getData can fail on a missing intent; the catch treats that as no URI.
            try {
                uri = intent.getData();
            } catch (Exception e) {
                uri = null;
            }

            // Get the ringtone by Uri
            Ringtone ringtone = null;
            // getRingtone also acts as a support check: a URI it cannot open is reported and
            // nothing is saved.
            if (uri != null) {
                ringtone = RingtoneManager.getRingtone(this, uri);

            }

            // Get the music title only
            String Title = NoTitle;
            if (ringtone != null) {
                Title = ringtone.getTitle(this);

            // if the music isn't supported tell the user
            } else {
                // Shown for a null URI as well as an unreadable one.
                Toast.makeText(getApplicationContext(), NotSupported, Toast.LENGTH_LONG).show();
            }
            // Only a URI with a readable Ringtone is stored; otherwise the previous selection
            // stays.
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

                    // Same duration option as the ringtone branch.
                    boolean PlayMusicDuration = MySharedPreferences.readBoolean(getApplicationContext(), "PlayMusicDuration", false);
                    if (PlayMusicDuration)SetAlarmRingtoneDuration(uri);
                }
            }
        }
        // if the ACTION_RECOGNIZE_SPEECH intent returned successfully
        else if (requestCode == 476 && resultCode == Activity.RESULT_OK) {

            // Use the first result from the list that contains valid numbers
            ArrayList<String> defSpokenHourList = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Walks the candidate phrases in order and stops at the first one that produces a
                // valid hour or minute.
                int SpokenHourListLength = defSpokenHourList.size();
                for (int i = 0; i < SpokenHourListLength; i++) {
                    int Test = 0;
                    String HourMinStrAll = defSpokenHourList.get(i);
                    // Phrases are split on single spaces: one token is the hour, two tokens are
                    // hour and minute, three tokens are hour, a skipped middle word and minute.
                    String[] HourMinAll = HourMinStrAll.split(" ");

                        // Example: "7 30" sets the hour to "07" and the minute to "30".
                        if (HourMinAll.length == 2) {

                            String VoiceHour = HourMinAll[0];
                            String VoiceMin = HourMinAll[1];

                                // TryParseInt rejects words and negative numbers, so only numeric
                                // tokens reach Integer.valueOf.
                                if (TryParseInt(VoiceHour)) {

                                    int MyHour = Integer.valueOf(VoiceHour);

                                        if (MyHour < 24) {
                                            if (MyHour < 10) {
                                                // Values below 10 get a leading zero so the display
                                                // keeps two digits.
                                                AlarmTimeHour.setText("0" + VoiceHour);
                                            } else {
                                                AlarmTimeHour.setText(VoiceHour);
                                            }
                                            // Test marks that this phrase changed something, which
                                            // ends the search after conversion.
                                            Test = 1;
                                        }
                                }
                                // Check if voice recognition understand the numbers and not words
                                if (TryParseInt(VoiceMin)) {
                                    // The minute is accepted only below 60; otherwise the old
                                    // minute stays.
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

                            // Three tokens such as "19 h 45" use the first as the hour and the
                            // third as the minute, ignoring the middle word.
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
                            // A single number sets only the hour, for example "6" gives "06" and
                            // the minute stays unchanged.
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
                        // Only a phrase that changed something is converted and ends the search;
                        // the warning is shown only after the last phrase fails too.
                        if (Test == 1) {

                                 // Spoken hours are 0 to 23, so conversion is needed only for
                                 // 12-hour display of an at-time alarm.
                                 if (TimeFormat || (AtTimeOrInTimeNum !=0))

                                 {

                                              // do nothing
                                 }
                                 // Change hour and minute to 12 hour format with AM or PM
                                 else
                                 {



                                             // AM is assumed and switched to PM for hours of 12
                                             // and above.
                                             StartAMorPM = mAmString;
                                             // Update the alarm time preference 12 hour format
                                             String TimeH = AlarmTimeHour.getText().toString();
                                             int TimeHNumb = Integer.valueOf(TimeH);
                                             // Hour 0 shows as 12 AM; hours 1 to 11 keep their
                                             // text.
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
                                             // The minute text is rewritten with its first two
                                             // characters only.
                                             String TimeMin = AlarmTimeMinutes.getText().toString().substring(0, 2);
                                             AlarmTimeMinutes.setText(TimeMin);
                                             AmPmTxt.setText(StartAMorPM);


                                 }
                                // Returning here skips the remaining phrases and the warning.
                                return;

                        } else if (i == SpokenHourListLength - 1) {
                            // Shown once, after the last candidate also failed.
                            Toast.makeText(getApplicationContext(), SpeakWarningShow, Toast.LENGTH_LONG).show();
                        }


                }


            }


    }
    // Check if the words are numbers
    private boolean TryParseInt(String myString) {
        // Accepts only text that parses as an int and is zero or more; a NumberFormatException
        // makes it false.
        try {
            int parsedValue = Integer.parseInt(myString);
             return parsedValue > -1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Loads every stored setting into the views and the state fields; it expects TimeFormat,
     * mAmString, mPmString, CheckedDaysPositions and all views to be set up already, as onCreate
     * does before calling it.
     */
    private void DisplayAlarmPreferences() {

        // The button style index defaults to 8 and picks both the normal and the mini background
        // from two parallel arrays.
        int buttonsBgNumber = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "ButtonsBg", 8);

        // check what button background is picked
        TypedArray ButtonsBgIds = getResources().obtainTypedArray(R.array.ButtonsBgd);
        int bgButtonsID = ButtonsBgIds.getResourceId(buttonsBgNumber, R.drawable.buttons_click);
        ButtonsBgIds.recycle();
        TypedArray ButtonsMiniBgIds = getResources().obtainTypedArray(R.array.ButtonsBgdMini);
        ButtonsMiniBg = ButtonsMiniBgIds.getResourceId(buttonsBgNumber, R.drawable.buttons_click_mini);
        ButtonsMiniBgIds.recycle();
        // Custom button backgrounds apply only when this option is on; otherwise the layout's own
        // backgrounds stay.
        ButtonsBackgroundCheck = MySharedPreferences.readBoolean(getApplicationContext(), "ButtonsBackgroundCheck", false);
        // Change button background
        SetButtonsBg(bgButtonsID);

        String StartAlarmH;
        String AlarmRepeatDays;
        // AM by default; it changes to PM only for stored hours of 12 or more in the 12-hour
        // branch.
        StartAMorPM = mAmString;
        // Read here so the time branch below and the mode label use the stored mode.
        AtTimeOrInTimeNum = MySharedPreferences.readInteger( AlarmDefaultProfile.this, "AtTimeOrInTimeNum", 0);
        // The hour is stored as 24-hour text and defaults to 08:00.
        String alarmHour = MySharedPreferences.readString(AlarmDefaultProfile.this, "AlarmHour","08");
        String alarmMinute = MySharedPreferences.readString(this, "AlarmMinute", "00");


        // 24-hour display and delays show the stored text unchanged.
        if (TimeFormat || (AtTimeOrInTimeNum == 1)){

            // 24 hour format
            AlarmTimeHour.setText(alarmHour);
            AlarmTimeMinutes.setText(alarmMinute);

        } else{

            // Change hour and minute to 12 hour format with AM or PM
            int StartAlarmHNum = Integer.valueOf(alarmHour);

            // Example conversions: 0 shows 12 AM, 12 shows 12 PM, 15 shows 03 PM, and 7 keeps its
            // stored text with AM.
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
                // Single-digit results after subtracting 12 get a leading zero, for example 21
                // becomes "09".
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

        // Empty when no label is stored.
        AlarmSelectLabel.setText(MySharedPreferences.readString(AlarmDefaultProfile.this, "AlarmLabel", ""));
        AlarmSelectLabel.setSelected(true);
        //then the checked days
        String RepeatDaysNum = MySharedPreferences.readString(AlarmDefaultProfile.this, "AlarmSelDaysN",null);

        // A null value means no repeat day was stored, and the days row keeps its empty text.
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
            // With no recognized code the joined text is empty and substring(2) would throw, so
            // the stored codes must contain at least one valid day.
            String SelectedDaysUpdate = AlarmRepeatDays.substring(2,length);
            // Set the days of repetition that the user choose, in case he chose any
            AlarmSelectRepeatDays.setText(SelectedDaysUpdate);
            // Check if every day was selected and display the result
            SetEveryDay( AddingAlarmDaysAll);
            AlarmSelectRepeatDays.setSelected(true);

        }

        // Used directly as an index into AlarmRingTypeArray, so it must be below that array's
        // length.
        RingTypePosition = MySharedPreferences.readInteger(this, "AlarmRingTypePos", 0);
        // Display the type of alarm selected
        AlarmRingtoneType.setText(AlarmRingTypeArray[RingTypePosition]);
        AlarmRingtoneType.setSelected(true);

        // get the selected ringtone
        AlarmRingTitle = MySharedPreferences.readString(this, "AlarmRingTitle", null);
        AlarmRingPath = MySharedPreferences.readString(this, "AlarmRingPath", null);

        // The selector shows a title only when both the title and the path are stored; ring-type
        // changes write both as null.
        if((AlarmRingTitle != null) && (AlarmRingPath != null) ){
            AlarmRingtoneSelection.setText(AlarmRingTitle);
            AlarmRingtoneSelection.setTextColor(TtlChosenColor);
            AlarmRingtoneSelection.setSelected(true);


            //get custom state : shuffle or shuffle subfolder
            if(RingTypePosition == 2 || RingTypePosition == 3){
                try{
                    // For playlist sources the path starts with the shuffle digit, for example "1
                    // 42" gives isShuffle 1; a parse failure leaves isShuffle at 0.
                    isShuffle = Integer.valueOf(AlarmRingPath.substring(0,1));
                } catch(Exception e){
                    //do nothing
                }
            }

        }

        // The percentage is kept as text; null leaves the layout's default label.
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
        // 1 checks the volume ramp box; any other value leaves it unchecked.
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

        // Durations are stored in milliseconds, defaulting to 300000 (5 minutes) for ringing and
        // 60000 (1 minute) for vibration.
        AlarmDurationNum = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "RingDurationPosition", 300000);
        AlarmVibDurationNum = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "RingVibrateDuraPosition", 60000);

        // values below 1000 are taken as seconds and converted to milliseconds, 0 gets the default
        if (AlarmDurationNum < 1000){
            // Values below 1000 are treated as seconds and rewritten in milliseconds, for example
            // 45 becomes 45000 and 0 becomes the default; the corrected value is stored back so
            // this runs once.
            if(AlarmDurationNum == 0){
                AlarmDurationNum = 300000;
            } else{
                AlarmDurationNum = AlarmDurationNum * 1000;
            }
            MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "RingDurationPosition", AlarmDurationNum);
        }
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
        // The repeat position is an index into AlarmRepeatCount; unlimited is stored as 0.
        AlarmRepeatNum.setText(AlarmRepeatCount[RingRepNbPosition]);

        // check the snooze duration
        RingSnoozeDuraPosition = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "RingSnoozeDuraPosition", 2);
        // The snooze position defaults to 2, an index into AlarmSnoozeDuration.
        AlarmSnoozeD.setText(AlarmSnoozeDuration[RingSnoozeDuraPosition]);

        RingModePosition = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "RingModePosition", 0);
        AlarmRingStopMode.setText(AlarmRingStopModeArray[RingModePosition]);


        RingModeCalDiffPosition = MySharedPreferences.readInteger(AlarmDefaultProfile.this, "RingModeCalDiffPosition", 0);
        // Same visibility rule for stop modes 1 and 7 as in the stop-mode dialog.
        if ((RingModePosition == 1) || (RingModePosition == 7))
        {
            AlarmStopLayoutDifficulty.setVisibility(View.VISIBLE);

        }else{
            AlarmStopLayoutDifficulty.setVisibility(View.GONE);
        }
        // The difficulty label is set even while its row is hidden, so it is current when the row
        // appears.
        AlarmSelectDifficulty.setText(AlarmRingTypeCalDiffArray[RingModeCalDiffPosition]);

    }



    // Apply the chosen background to the buttons when that option is enabled
    private void SetButtonsBg(int BtnsBg) {
        // Applies one background resource to every main setting control, but only when custom
        // button backgrounds are enabled.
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

    /*---------------------- my private methods ------------------------------*/

    /*---------  change Picker Buttons Backgrounds ----------*/
    private void SetPickerButtonsBg(int BtnsBg) {

        // Needs the picker buttons from the custom time dialog, so it is called only after they
        // are found in SetAlarmTime.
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

        // Colors, fonts and sizes are always applied to the picker buttons, unlike their
        // backgrounds, which depend on ButtonsBackgroundCheck.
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

        // The hour and minute headings use the text color rather than the button color.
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

        // The background depends on the option, but the color, font and size below are always
        // applied.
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
        // Wraps the base context with LocaleHelper before the activity uses it; if wrapping
        // throws, the plain context is attached so the activity still starts.
        try {
            super.attachBaseContext(LocaleHelper.wrap(newBase));
        } catch (Throwable e) {
            super.attachBaseContext(newBase);
        }
    }

    //Alarm Save Settings
    private void SaveAlarmPreferences() {


        // Reads the time from the display and stores it as 24-hour text; called from
        // onBackPressed, the only place where the hour and minute are persisted.
        AlarmHourText = AlarmTimeHour.getText().toString();
        // Only the first two characters of the minute text are stored.
        AlarmMinuteText = AlarmTimeMinutes.getText().toString().substring(0, 2);

        // Make Time 24H Format
        if ((!TimeFormat) && (AtTimeOrInTimeNum != 1)) {
            int AlarmHourINT;
            // Integer.valueOf needs pure digits here, which the displayed hour always is.
            AlarmHourINT = Integer.valueOf(AlarmHourText);

            // Example: "07" with PM is stored as "19", "12" with PM stays "12", "12" with AM
            // becomes "00", and other AM hours keep their text.
            if (StartAMorPM.equals(mPmString))
            {
                // PM hours other than 12 get 12 added
                if (AlarmHourINT != 12)
                {
                    AlarmHourINT += 12;
                    AlarmHourText = String.valueOf(AlarmHourINT);
                }
            } else if (AlarmHourINT == 12) {
                // Correct Time 12AM to 00
                AlarmHourText = "00";
            }

        }

        // Read back as the default-carrying AlarmHour and AlarmMinute values by
        // DisplayAlarmPreferences.
        MySharedPreferences.writeString(this, "AlarmHour", AlarmHourText);
        MySharedPreferences.writeString(this, "AlarmMinute", AlarmMinuteText);


    }

    /**
     * The title font size is 1.1 times the text size, not the title size.
     */
    private void ChangeTitlesColor(int TextColorPosition, Typeface titlesfont){
        AlarmConfigTitle.setTextColor(TtlChosenColor);
        AlarmConfigTitle.setTypeface(titlesfont);
        AlarmConfigTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1F * TextSizeID);
        // A shadow is added only for color positions 1 and 3.
        switch (TextColorPosition) {
            case 1:
            case 3:
                AlarmConfigTitle.setShadowLayer(2F, 0, 0, getMyColor(this, R.color.TitlesColors));
                break;
        }
    }

    /**
     * Styles the setting labels; all sizes use the pixel text size passed in.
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

	//***************************************************************************************************************************

	// Applies the chosen colors, fonts and text sizes to the alarm views


	private void ChangeButtonsTextColor (Typeface textfont, Typeface clockfont, float TextSizeID, float TitleSizeID) {

        // Applies the button color to every value control and the duration fields, then fonts and
        // sizes.
        AlarmAtOrInBtn.setTextColor(BtnChosenColor);
        AlarmTimeHour.setTextColor(BtnChosenColor);
        AlarmTimeMinutes.setTextColor(BtnChosenColor);
        AmPmTxt.setTextColor(BtnChosenColor);
        AlarmTimeSeparator.setTextColor(BtnChosenColor);

        AlarmSelectLabel.setTextColor(BtnChosenColor);
        AlarmSelectLabel.setHintTextColor(BtnChosenColor);
        AlarmSelectRepeatDays.setTextColor(BtnChosenColor);
        AlarmSelectRepeatDays.setHintTextColor(BtnChosenColor);
        AlarmRingtoneType.setTextColor(BtnChosenColor);
        AlarmRingtoneSelection.setTextColor(BtnChosenColor);
        AlarmRingtoneSelection.setHintTextColor(BtnChosenColor);
        AlarmSelectRingVolume.setTextColor(BtnChosenColor);

        AlarmRepeatNum.setTextColor(BtnChosenColor);
        AlarmSnoozeD.setTextColor(BtnChosenColor);
        AlarmRingStopMode.setTextColor(BtnChosenColor);
        AlarmSelectDifficulty.setTextColor(BtnChosenColor);
        AlarmSelectDifficulty.setHintTextColor(BtnChosenColor);

        AlarmRingDurHour.setTextColor(BtnChosenColor);
        AlarmRingDurHourTxt.setTextColor(BtnChosenColor);
        AlarmRingDurMin.setTextColor(BtnChosenColor);
        AlarmRingDurMinTxt.setTextColor(BtnChosenColor);
        AlarmRingDurSec.setTextColor(BtnChosenColor);
        AlarmRingDurSecTxt.setTextColor(BtnChosenColor);

        AlarmVibrDurHour.setTextColor(BtnChosenColor);
        AlarmVibrDurHourTxt.setTextColor(BtnChosenColor);
        AlarmVibrDurMin.setTextColor(BtnChosenColor);
        AlarmVibrDurMinTxt.setTextColor(BtnChosenColor);
        AlarmVibrDurSec.setTextColor(BtnChosenColor);
        AlarmVibrDurSecTxt.setTextColor(BtnChosenColor);

        AlarmModeSel.setTextColor(BtnChosenColor);

        // Change the fonts:

        AlarmAtOrInBtn.setTypeface(textfont);
        // The clock digits and separator use the clock font; everything else uses the text font.
        AlarmTimeHour.setTypeface(clockfont);
        AlarmTimeMinutes.setTypeface(clockfont);
        AmPmTxt.setTypeface(clockfont);
        AlarmTimeSeparator.setTypeface(clockfont);


        AlarmSelectLabel.setTypeface(textfont);
        AlarmSelectRepeatDays.setTypeface(textfont);
        AlarmRingtoneType.setTypeface(textfont);
        AlarmRingtoneSelection.setTypeface(textfont);
        AlarmSelectRingVolume.setTypeface(textfont);
        AlarmRepeatNum.setTypeface(textfont);
        AlarmSnoozeD.setTypeface(textfont);
        AlarmRingStopMode.setTypeface(textfont);
        AlarmSelectDifficulty.setTypeface(textfont);

        AlarmRingDurHour.setTypeface(textfont);
        AlarmRingDurHourTxt.setTypeface(textfont);
        AlarmRingDurMin.setTypeface(textfont);
        AlarmRingDurMinTxt.setTypeface(textfont);
        AlarmRingDurSec.setTypeface(textfont);
        AlarmRingDurSecTxt.setTypeface(textfont);

        AlarmVibrDurHour.setTypeface(textfont);
        AlarmVibrDurHourTxt.setTypeface(textfont);
        AlarmVibrDurMin.setTypeface(textfont);
        AlarmVibrDurMinTxt.setTypeface(textfont);
        AlarmVibrDurSec.setTypeface(textfont);
        AlarmVibrDurSecTxt.setTypeface(textfont);

        AlarmModeSel.setTypeface(textfont);

        // Change the font size:

        AlarmAtOrInBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID*1.1f);
        // The clock digits and the mode button use 1.1 times the title size, while AM/PM uses the
        // normal text size.
        AlarmTimeHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID*1.1f);
        AlarmTimeMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID*1.1f);
        AmPmTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmTimeSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID*1.1f);


        AlarmSelectLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSelectRepeatDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingtoneType.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingtoneSelection.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSelectRingVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRepeatNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSnoozeD.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingStopMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSelectDifficulty.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

        AlarmRingDurHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingDurMin.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingDurSec.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

        AlarmVibrDurHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmVibrDurMin.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmVibrDurSec.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

        AlarmModeSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

        // Unit labels next to the duration numbers are 0.7 times the text size.
        AlarmRingDurSecTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID*0.7f);
        AlarmRingDurMinTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID*0.7f);
        AlarmRingDurHourTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID*0.7f);

        AlarmVibrDurSecTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID*0.7f);
        AlarmVibrDurMinTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID*0.7f);
        AlarmVibrDurHourTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID*0.7f);

	}

	//***************************************************************************************************************************

	private Typeface GetFont (int FontPosition) {

		// Positions 0 to 3 map to the built-in typefaces; higher positions load the asset named in
		// TextFontIds.
		Typeface titlefontTest = Typeface.DEFAULT;

		// Choose the font

		if (FontPosition == 0) {
			titlefontTest = Typeface.DEFAULT;
		} else if (FontPosition == 1) {
			titlefontTest = Typeface.SERIF;
		} else if (FontPosition == 2) {
			titlefontTest = Typeface.SANS_SERIF;
		} else if (FontPosition == 3) {
			titlefontTest = Typeface.MONOSPACE;
		} else {
			// Take the asset font name for this position from the font array
			String typeFaceName = TextFontIds[FontPosition];
			// An asset that fails to load falls back to SANS_SERIF instead of failing.
			try {
				// Try to get the font from assets
				titlefontTest = Typeface.createFromAsset(getApplicationContext().getAssets(), typeFaceName);
			} catch (Exception e) {
				titlefontTest = Typeface.SANS_SERIF;
			}

		}

		// Any position above 3 must exist in TextFontIds.
		return titlefontTest;
	}

	//***************************************************************************************************************************
	// Function that shows the playlists in a dialog box:

	private void ShowPlaylists(int modeposition) {

		// Shares the TimeDialgDisplayRepeatDays guard with the repeat-days dialog, so only one of
		// the two can be open at a time.
		if (TimeDialgDisplayRepeatDays == 0) {

			TimeDialgDisplayRepeatDays = 1;

			if (PlayListsArray != null) {
				// Cleared first because getPlayList appends to the same list.
				PlayListsArray.clear();
			}

			try {
				// A SecurityException means storage access is missing; the guard is released and
				// the dialog is skipped.
				PlayListsArray = getPlayList();
			} catch (SecurityException e) {
				Toast.makeText(getApplicationContext(), "Read External Storage Permission is required. Please check that all permissions are granted!", Toast.LENGTH_LONG).show();
				TimeDialgDisplayRepeatDays = 0;
				return;
			}
			// With no playlists there is nothing to pick, so only a toast is shown and the guard
			// is released.
			if (PlayListsArray.isEmpty()) {

				Toast.makeText(getApplicationContext(),"No supported playlists found! Please create them with android playlist editor", Toast.LENGTH_LONG).show();
				TimeDialgDisplayRepeatDays = 0;

			} else {

				// Each row shows the songTitle text built by getPlayList, such as the name
				// followed by the track count.
				ListAdapter s_adapter = new SimpleAdapter(this, PlayListsArray,R.layout.playlist_item,
						new String[] { "songTitle" }, new int[] { R.id.songTitle });

				// Reuses the AlarmRepeatDaysDialog field for the playlist layout.
				AlarmRepeatDaysDialog = LayoutInflater.from(this).inflate(R.layout.playlist_select_dialog, null);

				LinearLayout repeatDaysMainLayout = (LinearLayout) AlarmRepeatDaysDialog.findViewById(R.id.PlaylistMainLayout);

				// Mode 3 offers the shuffle button, pre-lit when isShuffle is 1; mode 2 hides that
				// section.
				if (modeposition == 3) {

					repeatDaysMainLayout.setBackgroundResource(LastBgID2);

					btnShuffle = (ImageButton) AlarmRepeatDaysDialog.findViewById(R.id.btnShuffle);
					if (isShuffle == 1) {
						btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
					}

					btnShuffle.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							// Only flips isShuffle and the icon; the new value is written into
							// AlarmRingPath only when a playlist is then picked.
							if (isShuffle == 1) {
								isShuffle = 0;
								Toast.makeText(getApplicationContext(), ShuffleOff, Toast.LENGTH_SHORT).show();
								btnShuffle.setImageResource(R.drawable.btn_shuffle);
							} else {
								isShuffle = 1;
								Toast.makeText(getApplicationContext(), ShuffleOn, Toast.LENGTH_SHORT).show();
								btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
							}
						}});

				}
				else {
					repeatDaysMainLayout.setVisibility(LinearLayout.GONE);
				}
				android.app.AlertDialog.Builder TimeDialog = new android.app.AlertDialog.Builder(this);
				TimeDialog.setView(AlarmRepeatDaysDialog);
				// Mode 2 gets the single-ring-from-playlist title; other modes get the playlist
				// title.
				if (modeposition == 2) {
					TimeDialog.setTitle(RingFromPlaylist);
				} else {
					TimeDialog.setTitle(PlaylistStr);
				}

				// selection pre-checks the row picked last in this session; -1 means none.
				TimeDialog.setSingleChoiceItems(s_adapter, selection, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int item) {

						TimeDialgDisplayRepeatDays = 0;
						// Resolves the row through a fresh query in the same order, then stores it
						// as the ring unless it is empty.
						getPlayListID(item);
						selection = item;
						dialog.cancel();

					}
				});


				TimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						TimeDialgDisplayRepeatDays = 0;
						dialog.cancel();
					}

				});

				TimeDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

						TimeDialgDisplayRepeatDays = 0;
					}

				});

				TimeDialog.create();
				TimeDialog.show();

			}

		}
	}

	//***************************************************************************************************************************

	private ArrayList<HashMap<String, String>> getPlayList() {

		// Loads all external playlists sorted by name, case-insensitive, and appends one row per
		// playlist with its member count.
		Cursor cursor = null;
		String[] allCursorColumns = { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
		Uri allsongsuri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

		try {

			// The sort order must match the one in getPlayListID, since that method finds the
			// chosen playlist by row position.
			cursor = getContentResolver().query(allsongsuri, allCursorColumns, null, null, "name COLLATE NOCASE ASC;");

			if (cursor != null) {

				if (cursor.moveToFirst()) {
					do {

						String playListName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
						long PlayListID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
						// Members are counted with a second query on each playlist's members URI.
						Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", PlayListID);
						Cursor countCursor = getContentResolver().query(membersUri, new String[]{ MediaStore.Audio.Playlists.Members.DATA }, null, null, null);

						if (countCursor != null) {
							try {
								// The row count of the members query is the number of tracks.
								int NmbRings = countCursor.getCount();
								HashMap<String, String> song = new HashMap<String, String>();
								String track = Tracks;
								// Example: 1 member gives "Name   (1 Track)", 5 give "Name   (5
								// Tracks)".
								if (NmbRings < 2) {
									track = Track;
								}
								song.put("songTitle", playListName + "   (" + String.valueOf(NmbRings) + " " + track + ")");
								// The playlist id is kept as text under songPath.
								song.put("songPath", String.valueOf(PlayListID));

								PlayListsArray.add(song);
							} finally {
								// Each member cursor is closed inside its loop turn; the outer
								// cursor is closed in the finally below.
								if (countCursor != null) {countCursor.close();}
							}

						}

					} while (cursor.moveToNext());
				}
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Returns the field itself, so the caller's assignment does not change which list is used.
		return PlayListsArray;

	}

	//***************************************************************************************************************************
	// Selects the playlist at the given position as the alarm ringtone, unless it has no tracks

	private void getPlayListID(int position) {

		// Queries the playlists again with the same sort order and takes the row at the picked
		// position, so the list must not change between opening the dialog and picking.
		Cursor cursor = null;
		long PlayListID = 0;
		String PlayListName ="";
		String[] allCursorColumns = { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
		Uri allsongsuri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		ContentResolver resolver = getContentResolver();


		try {
			cursor = resolver.query(allsongsuri, allCursorColumns, null, null, "name COLLATE NOCASE ASC;");
			if (cursor != null) {
				// The position comes from the dialog row index, which matches the cursor row while
				// both use the same query and order.
				cursor.moveToPosition(position);

				PlayListID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
				PlayListName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));

				Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", PlayListID);
				Cursor countCursor = resolver.query(membersUri, new String[]{ MediaStore.Audio.Playlists.Members.DATA }, null, null, null);
				if (countCursor != null) {
					try {
						int NmbRings = countCursor.getCount();
						// An empty playlist is marked with id 0, which leads to the empty-playlist
						// toast below.
						if (NmbRings == 0) {
							PlayListID = 0;
						}
					} finally {
						if (countCursor != null) {countCursor.close();}
					}

				}

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Id 0 also stands for a cursor that could not be read, so nothing is saved in either
		// case.
		if (PlayListID == 0) {
			Toast.makeText(getApplicationContext(), EmptyPlaylist, Toast.LENGTH_LONG).show();
		}  else {
			AlarmRingtoneSelection.setText(PlayListName);
			AlarmRingtoneSelection.setTextColor(TtlChosenColor);
			AlarmRingtoneSelection.setSelected(true);
			// Stored as the shuffle digit, a space and the id, for example "0 42";
			// DisplayAlarmPreferences reads the first character back as isShuffle.
			AlarmRingPath = String.valueOf(isShuffle) + ' ' + String.valueOf(PlayListID);
			AlarmRingTitle = PlayListName;
			// We write the changes to the shared preferences

			MySharedPreferences.writeString(this, "AlarmRingTitle", AlarmRingTitle);
			MySharedPreferences.writeString(this, "AlarmRingPath", AlarmRingPath);

		}

	}

	//***************************************************************************************************************************

	@Override
	public void onBackPressed() {
		// Saves the hour and minute before the activity finishes; the other settings were already
		// stored when they changed.
		SaveAlarmPreferences();
		super.onBackPressed();
		overridePendingTransition(R.anim.enter_anim2, R.anim.leave_anim2);
	}

	//***************************************************************************************************************************

	@SuppressWarnings("deprecation")
	private int getMyColor(Context MyContext, int ColorId) {

		// Context.getColor exists only from API 23; older systems use the deprecated Resources
		// method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return MyContext.getColor(ColorId);
		} else {
			return getResources().getColor(ColorId);
		}

	}

	//***************************************************************************************************************************

	@SuppressWarnings("deprecation")
	private void SetMyBackground(RelativeLayout MyLayout, Drawable bgImg) {

		// setBackground exists only from API 16; older systems use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			MyLayout.setBackgroundDrawable(bgImg);
		} else {
			MyLayout.setBackground(bgImg);
		}

	}

	//***************************************************************************************************************************

	private boolean CheckStoragePermission(String Permission, int RequestPermission) {

		// Returns true when the permission is already granted or the system is below API 23;
		// otherwise it starts a request and returns false, so the caller does nothing until the
		// user taps again.
		if (Build.VERSION.SDK_INT >= 23) {

			final int hasStoragePermission = checkSelfPermission(Permission);

			if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) { // means that we don't have the permission

				// When the system will not show a rationale, for example after a permanent denial,
				// a dialog offers to open the app's settings page.
				if (!(shouldShowRequestPermissionRationale(Permission))) { // We must manually go to settings to provide the permission
					String PermissionsWarn = getString(R.string.PermissionsWarn);
					showMessageOKCancel(PermissionsWarn, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Opens this app's details page in system settings, where the
							// permission can be granted by hand.
							Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
							myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
							myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivityForResult(myAppSettings,RequestPermission);
						}
					});
				}

				// The request is started even when the settings dialog is shown; the answer
				// arrives in onRequestPermissionsResult.
				requestPermissions(new String[] { Permission }, RequestPermission);
				return false;

			} else {
				return true;
			}

		} else {
			return true;
		}

	}

	//***************************************************************************************************************************

	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		// Handles only the storage request code; other codes go to the superclass.
		switch (requestCode) {
			case 8849: {
				// On a grant the settings prompt, if one was shown, is closed; the user then taps
				// the selector again.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					try{PermissionAlert.cancel();} catch (Exception ignored){}
				} else {
					// On a denial the ring source falls back to the system ringtone (position 0),
					// and the stored ring title and path are cleared as in the ring-type dialog.
					try{
						TimeDialgDisplayRingType = 0;

						int AlarmRingTypeSelPosition = 0;
						String AlarmRingTypeSelected = AlarmRingTypeArray[0];

						RingTypePosition = AlarmRingTypeSelPosition;
						AlarmRingtoneType.setText(AlarmRingTypeSelected);
						AlarmRingtoneType.setSelected(true);
						MySharedPreferences.writeInteger(this, "AlarmRingTypePos", RingTypePosition);
						AlarmRingTitle = null;
						AlarmRingPath = null;
						MySharedPreferences.writeString(this, "AlarmRingTitle", AlarmRingTitle);
						MySharedPreferences.writeString(this, "AlarmRingPath", AlarmRingPath);
						AlarmRingtoneSelection.setText("");
						AlarmRingtoneSelection.setTextColor(BtnChosenColor);
						AlarmRingtoneSelection.setSelected(true);
					} catch (Exception ignored){}
				}
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	//***************************************************************************************************************************


    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // Kept in PermissionAlert so a later permission grant can close it.
        AlertDialog.Builder PermissionDialog = new AlertDialog.Builder(this);

        String Activate = getString(R.string.Activate);

        PermissionDialog.setMessage(message).setPositiveButton(Activate, okListener)
                .setNegativeButton(Annuler, null);
        // The negative button has no listener and only closes the dialog.
        PermissionAlert = PermissionDialog.create();
        PermissionAlert.show();
    }


    /**
     * Opens either the system time picker or the custom spinner dialog; both write the chosen time
     * to the display only, and it is saved on back.
     */
    private void SetAlarmTime(boolean timePickerState) {
        if (timePickerState) {
            final TimePickerDialog timePickerDialog;
            // The system picker runs in 24-hour mode for 24-hour display and also for delays,
            // which are never AM/PM.
            boolean TimeFormatState = TimeFormat;

            if (!TimeFormat && AtTimeOrInTimeNum == 1) {
                TimeFormatState = true;
            }
            // The picker starts at 0:05 and is moved to the current time through updateTime below.
            timePickerDialog = new TimePickerDialog(this, R.style.TimePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    int hours = hourOfDay;
                    int minutes = minute;
                    String StartHour;
                    String StartMin;
                    // A zero delay is raised to one minute.
                    if (AtTimeOrInTimeNum == 1 && hours == 0 && minutes == 0)
                        minutes = 1;

                    // 12 HOUR FORMAT
                    if ((!TimeFormat && AtTimeOrInTimeNum != 1)) {
                        // 24-hour picker values are turned into 12-hour text, for example 13:20
                        // becomes 01:20 PM, 12:00 becomes 12:00 PM and 0:45 becomes 12:45 AM.
                        if (hours >= 12) {
                            StartAMorPM = mPmString;
                            hours -= 12;
                            if (hours == 0)
                                hours = 12;
                        } else
                            StartAMorPM = mAmString;

                        if (!TimeFormat && AtTimeOrInTimeNum == 0 && hours == 0) {
                            hours = 12;
                        }

                        // Locale.US keeps ASCII digits so the text parses with Integer.valueOf
                        // later.
                        StartHour = String.format(Locale.US, "%02d", hours);
                        StartMin = String.format(Locale.US, "%02d", minutes);

                        AmPmTxt.setText(StartAMorPM);
                    } else {
                        StartHour = String.format(Locale.US, "%02d", hours);
                        StartMin = String.format(Locale.US, "%02d", minutes);
                    }

                    AlarmTimeHour.setText(StartHour);
                    AlarmTimeMinutes.setText(StartMin);

                }
            }, 0, 5, TimeFormatState);
            // The displayed time is converted back to 24-hour values so the picker opens on the
            // current setting.
            int SelectedHoursInt = Integer.valueOf(AlarmTimeHour.getText().toString());
            int SelectedMinInt = Integer.valueOf(AlarmTimeMinutes.getText().toString().substring(0, 2));

            // CONVERT 12 HOUR TIME TO 24 HOUR TIME
            if (!TimeFormat && AtTimeOrInTimeNum != 1) {
                // Example: "07" with PM opens as 19, "12" with AM opens as 0.
                if (StartAMorPM.equals(mPmString)) {
                    if (SelectedHoursInt != 12)
                        SelectedHoursInt += 12;
                } else {
                    if (SelectedHoursInt == 12)
                        SelectedHoursInt = 0;

                }
            }
            try {
                // A failing updateTime leaves the picker at its initial 0:05.
                timePickerDialog.updateTime(SelectedHoursInt, SelectedMinInt);
            } catch (Exception ignored) {
            }

            if (timePickerDialog != null)
                timePickerDialog.show();

        } else {
            // DIALOG CLICKED ONLY ONCE
            if (TimeDialgDisplay == 0) {
                // The custom dialog shares the TimeDialgDisplay guard with the duration dialog.
                TimeDialgDisplay = 1;
                LayoutInflater factory = LayoutInflater.from(this);

                // A fresh layout each time; every picker button field is reassigned from it before
                // use.
                final View addAlarmTimeDialog = factory.inflate(R.layout.task_calendar_time_dialog, null);

                LinearLayout timePickerLayout = (LinearLayout) addAlarmTimeDialog.findViewById(R.id.TimePickerMain);

                timePickerLayout.setBackgroundResource(LastBgID2);
                SpinnerHoursTime = (Spinner) addAlarmTimeDialog.findViewById(R.id.SpinnerHoursTime);
                SpinnerMinutesTime = (Spinner) addAlarmTimeDialog.findViewById(R.id.SpinnerMinutesTime);


                ButtonAmPM = (TextView) addAlarmTimeDialog.findViewById(R.id.AmPmBtn);

                ButtonHour00 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures00TXT);
                ButtonHour02 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures02TXT);
                ButtonHour05 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures05TXT);
                ButtonHour08 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures08TXT);
                ButtonHour09 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures09TXT);
                ButtonHour15 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures15TXT);
                ButtonHour18 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures18TXT);
                ButtonHour20 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures20TXT);

                ButtonHour04 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures04TXT);
                ButtonHour06 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures06TXT);
                ButtonHour07 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures07TXT);
                ButtonHour22 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures22TXT);


                ButtonMinutes00 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes00TXT);
                ButtonMinutes10 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes10TXT);
                ButtonMinutes15 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes15TXT);
                ButtonMinutes20 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes20TXT);
                ButtonMinutes30 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes30TXT);
                ButtonMinutes40 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes40TXT);
                ButtonMinutes45 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes45TXT);
                ButtonMinutes50 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes50TXT);

                ButtonMinutes05 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes05TXT);
                ButtonMinutes25 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes25TXT);
                ButtonMinutes35 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes35TXT);
                ButtonMinutes55 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes55TXT);

                // SET THE UP HOUR AND MINUTES BUTTONS BGS
                SetPickerButtonsBg(ButtonsMiniBg);


                TimeHoursTXT = (TextView) addAlarmTimeDialog.findViewById(R.id.TimeHoursTXT);
                TimeMinutesTXT = (TextView) addAlarmTimeDialog.findViewById(R.id.TimeMinutesTXT);

                // Applies colors, fonts and sizes to the picker buttons just found.
                SetPickerTextBtnsColors();

                // Spinner positions are taken from the displayed time, so they must be pure
                // two-digit numbers.
                int IntaskH = Integer.valueOf(AlarmTimeHour.getText().toString());
                int IntaskMin = Integer.valueOf(AlarmTimeMinutes.getText().toString().substring(0, 2));

                AlertDialog.Builder AddTimeDialog = new AlertDialog.Builder(this);

                AddTimeDialog.setView(addAlarmTimeDialog);


                // The title says in-time for delays and at-time otherwise.
                String TimeDialogTitle = getString(R.string.TimeDialogTitle);
                if (AtTimeOrInTimeNum == 1)
                    TimeDialogTitle = getString(R.string.InTimeDialogTitle);

                AddTimeDialog.setTitle(TimeDialogTitle);

                // The AM/PM button starts from the current marker and toggles between the two
                // locale strings.
                ButtonAmPM.setText(StartAMorPM);

                // In 12-hour display the hour spinner uses AmPmHourSpinner, whose first entry is
                // hour 01, so hour h sits at index h-1 and hour 12 (or 0) at index 11.
                if (!TimeFormat && AtTimeOrInTimeNum != 1) {

                    // SPINNER ITEMS START AT 01
                    if (IntaskH == 0)
                        IntaskH = 11;
                    else
                        IntaskH -= 1;

                    String[] names = getResources().getStringArray(R.array.AmPmHourSpinner);

                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getApplicationContext(),
                            R.layout.spinner_item,
                            names);

                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    SpinnerHoursTime.setAdapter(adapter);

                    // Only flips the button text; StartAMorPM changes when OK is pressed.
                    ButtonAmPM.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String AmPm = ButtonAmPM.getText().toString();
                            if (AmPm.equals(mAmString)) {
                                ButtonAmPM.setText(mPmString);
                            } else {
                                ButtonAmPM.setText(mAmString);
                            }
                        }
                    });

                    // The twelve hour buttons are relabeled 01 to 12 in layout order, and each
                    // selects index label minus 1.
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

                    // Example: the button showing "09" selects index 8, which the spinner shows as
                    // 09.
                    ButtonHour15.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 8));
                    ButtonHour18.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 9));
                    ButtonHour20.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 10));
                    ButtonHour22.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 11));

                    ButtonHour00.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 0));
                    ButtonHour02.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 1));
                    ButtonHour04.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 2));
                    ButtonHour05.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 3));
                    ButtonHour06.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 4));
                    ButtonHour07.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 5));
                    ButtonHour08.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 6));
                    ButtonHour09.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 7));


                } else {
                    // In 24-hour mode there is no AM/PM choice, and each hour button selects the
                    // index equal to its hour.
                    ButtonAmPM.setVisibility(View.INVISIBLE);

                    ButtonHour00.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 0));
                    ButtonHour02.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 2));
                    ButtonHour05.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 5));
                    ButtonHour08.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 8));
                    ButtonHour07.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 7));
                    ButtonHour15.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 15));
                    ButtonHour18.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 18));
                    ButtonHour20.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 20));
                    ButtonHour04.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 4));
                    ButtonHour06.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 6));
                    ButtonHour09.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 9));
                    ButtonHour22.setOnClickListener(new MyTimeOnClickListener(SpinnerHoursTime, 22));

                }

                // Each minute button selects the index equal to its minute value, so the minute
                // spinner's entry at index n must stand for minute n.
                ButtonMinutes00.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 0));
                ButtonMinutes10.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 10));
                ButtonMinutes15.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 15));
                ButtonMinutes20.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 20));
                ButtonMinutes30.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 30));
                ButtonMinutes40.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 40));
                ButtonMinutes45.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 45));
                ButtonMinutes50.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 50));

                ButtonMinutes05.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 5));
                ButtonMinutes25.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 25));
                ButtonMinutes35.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 35));
                ButtonMinutes55.setOnClickListener(new MyTimeOnClickListener(SpinnerMinutesTime, 55));

                // Restyles the spinner's visible text on every selection because the adapter
                // layout does not apply the user's color, font and size.
                SpinnerHoursTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                        try {
                            // The selected view is taken as child 0; any failure only leaves the
                            // default style.
                            TextView myText = (TextView) parentView.getChildAt(0);
                            myText.setTextColor(TxtChosenColor);
                            myText.setTypeface(TextFont);
                            myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

                        } catch (Exception e) {
                        }
                    }


                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }

                });

                SpinnerMinutesTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                        try {
                            TextView myText = (TextView) parentView.getChildAt(0);
                            myText.setTextColor(TxtChosenColor);
                            myText.setTypeface(TextFont);
                            myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

                        } catch (Exception e) {
                        }
                    }


                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }

                });


                // Positions are set after the listeners so the first selection is styled.
                SpinnerHoursTime.setSelection(IntaskH, true);
                SpinnerMinutesTime.setSelection(IntaskMin, true);

                AddTimeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TimeDialgDisplay = 0;
                        // The spinner texts are parsed as numbers, so every entry must be numeric.
                        String SelectedHours = (String) SpinnerHoursTime.getSelectedItem();
                        String SelectedMin = (String) SpinnerMinutesTime.getSelectedItem();

                        int SelectedHoursInt = Integer.valueOf(SelectedHours);
                        int SelectedMinInt = Integer.valueOf(SelectedMin);

                        // A 00:00 delay becomes 00:01, matching the time picker rule.
                        if (SelectedHoursInt == 0 && SelectedMinInt == 0 && AtTimeOrInTimeNum == 1) {
                            SelectedMinInt += 1;
                            SelectedMin = "0" + String.valueOf(SelectedMinInt);
                        }

                        AlarmTimeHour.setText(SelectedHours);

                        if (!TimeFormat && AtTimeOrInTimeNum != 1) {

                            // StartAMorPM is taken from the button only in 12-hour at-time mode;
                            // otherwise it is left as it was.
                            StartAMorPM = ButtonAmPM.getText().toString();

                            AlarmTimeMinutes.setText(SelectedMin);
                            AmPmTxt.setText(StartAMorPM);
                        } else {
                            AlarmTimeMinutes.setText(SelectedMin);

                        }


                    }
                });


                AddTimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TimeDialgDisplay = 0;
                        dialog.cancel();
                    }
                });


                AddTimeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        TimeDialgDisplay = 0;
                    }
                });


                AddTimeDialog.create();

                AddTimeDialog.show();
            }


        }
    }


    /**
     * Moves a spinner to a fixed index when its quick-pick button is tapped.
     */
    private class MyTimeOnClickListener implements View.OnClickListener {

        private final Spinner spinnerTime;
        private final int myNumber;

        MyTimeOnClickListener(Spinner MySpinner, int MyNumber) {
            spinnerTime = MySpinner;
            myNumber = MyNumber;
        }

        @Override
        public void onClick(View view) {
            // The second argument animates the change and fires the spinner's selection listener,
            // which restyles its text.
            spinnerTime.setSelection(myNumber, true);
        }
    }


    //Special duration setting, dialog box

    private void QuickTimerTime(Activity context, int Type) {

        // Opens a three-field hour, minute and second entry for a duration; type 1 edits the ring
        // duration and type 2 the vibration duration.
        if (TimeDialgDisplay == 0) {
            TimeDialgDisplay = 1;
            LayoutInflater factory = LayoutInflater.from(context);
            // A fresh layout each time; all listeners below refer to its fields through final
            // locals.
            final View LightDialog = factory.inflate(R.layout.timer_quick_pick, null);
            LinearLayout TimerTimePick = (LinearLayout) LightDialog.findViewById(R.id.TimerTimePick);

            TimerTimePick.setBackgroundResource(LastBgID2);
            final EditText TimerHours = (EditText) LightDialog.findViewById(R.id.TimerHours);
            final EditText TimerMin = (EditText) LightDialog.findViewById(R.id.TimerMin);
            final EditText TimerSec = (EditText) LightDialog.findViewById(R.id.TimerSec);

            ImageButton PrevEdit = (ImageButton) LightDialog.findViewById(R.id.PrevEdit);
            ImageButton NextEdit = (ImageButton) LightDialog.findViewById(R.id.NextEdit);
            ImageButton SaveBtn = (ImageButton) LightDialog.findViewById(R.id.SaveBtn);

            // Sets the keyboard's next-field order from hours to minutes to seconds.
            TimerHours.setNextFocusDownId(TimerMin.getId());
            TimerMin.setNextFocusDownId(TimerSec.getId());

            // Focus starts on the minutes field, and the keyboard is forced open when it takes
            // focus.
            if (TimerMin.requestFocus()) {
                context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }


            AlertDialog.Builder DialogDurationSet = new AlertDialog.Builder(context);
            DialogDurationSet.setView(LightDialog);

            String TimeDialogTitle = getString(R.string.AlarmRingDuration);

            if (Type == 2) {
                TimeDialogTitle = getString(R.string.AlarmVibrDuration);
            }
            DialogDurationSet.setTitle(TimeDialogTitle);
            // Every close path goes through this listener, since the save paths call cancel, so
            // the guard is always released and the keyboard hidden.
            DialogDurationSet.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    TimeDialgDisplay = 0;
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            });

            // Created before the watchers because they close it through alertD.
            final AlertDialog alertD = DialogDurationSet.create();

            // A final copy of Type for the anonymous listeners.
            final int finalType2 = Type;
            TimerHours.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {

                    String Thr = TimerHours.getText().toString();
                    // Two digits in hours move focus to minutes.
                    if (Thr.length() == 2) {
                        TimerMin.requestFocus();
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
            TimerMin.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {


                    String Thr = TimerMin.getText().toString();
                    // For two-digit minutes a first digit of 0 to 5 moves to seconds; a higher
                    // digit is cut back to itself, for example "75" becomes "7".
                    if (Thr.length() == 2) {
                        int H = Integer.valueOf(Thr.substring(0, 1));
                        if (H < 6) {
                            TimerSec.requestFocus();
                        } else {
                            // Setting "" and then the single digit runs this watcher again on
                            // one-digit text, which does nothing.
                            TimerMin.setText("");
                            TimerMin.setText(String.valueOf(H));
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            });
            TimerSec.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String Thr = TimerSec.getText().toString();
                    // Two valid seconds digits save and close at once, for example typing "45"; a
                    // first digit of 6 or more is cut back like the minutes.
                    if (Thr.length() == 2) {
                        int H = Integer.valueOf(Thr.substring(0, 1));
                        if (H < 6) {
                            // Saving before cancel matters, since cancel triggers the cancel
                            // listener and discards the dialog.
                            SaveDurationTime(TimerHours, TimerMin, TimerSec, finalType2);
                            try {
                                alertD.cancel();
                            } catch (Exception ignored) {
                            }
                        } else {
                            TimerSec.setText("");
                            TimerSec.setText(String.valueOf(H));
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            TimerSec.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Enter in the seconds field saves and closes; the key event is consumed so no
                    // newline is typed.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        TimeDialgDisplay = 0;
                        SaveDurationTime(TimerHours, TimerMin, TimerSec, finalType2);
                        try {
                            alertD.cancel();
                        } catch (Exception ignored) {
                        }

                        return true;
                    }
                    return false;
                }
            });

            // The save button saves whatever is typed, then closes.
            SaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SaveDurationTime(TimerHours, TimerMin, TimerSec, finalType2);
                    try {
                        alertD.cancel();
                    } catch (Exception ignored) {
                    }
                }
            });

            // The back arrow moves focus to the previous field; its behaviour depends on the type.
            PrevEdit.setOnClickListener(new MyOnClickListenerPrevEdit(finalType2, TimerSec, TimerMin, TimerHours));
            NextEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The forward arrow moves hours to minutes and anything else to seconds, and
                    // on seconds it saves and closes.
                    if (!TimerSec.isFocused()) {
                        if (TimerHours.isFocused()) {
                            TimerMin.requestFocus();
                        } else {
                            TimerSec.requestFocus();
                        }
                    } else {
                        SaveDurationTime(TimerHours, TimerMin, TimerSec, finalType2);
                        try {
                            alertD.cancel();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            // Keeps the keyboard visible while the dialog is shown.
            alertD.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            alertD.show();
        }
    }

    /**
     * Parses the three fields, treating an empty field as 0, and stores the duration only when it
     * is not zero, so an all-empty entry keeps the old value.
     */
    private void SaveDurationTime(EditText TimerHours, EditText TimerMin, EditText TimerSec, int Type) {
        String Hour = TimerHours.getText().toString();
        String Minute = TimerMin.getText().toString();
        String Second = TimerSec.getText().toString();
        int NHour = 0;
        int NMinute = 0;
        int NSecond = 0;

        // A field with text must be numeric for Integer.valueOf.
        if (Hour.length() > 0) {
            NHour = Integer.valueOf(Hour);
        }
        if (Minute.length() > 0) {
            NMinute = Integer.valueOf(Minute);
        }
        if (Second.length() > 0) {
            NSecond = Integer.valueOf(Second);
        }
        // Example: "1", "30" and "" give 1 h 30 min 0 s, stored as 5400000 ms.
        if ((NHour != 0) || (NMinute != 0) || (NSecond != 0)) {


            SetAlarmTimeValues(NHour, NMinute, NSecond, Type, 1);
        }
    }

    /**
     * Shows the duration as two-digit fields for type 1 (ring) or type 2 (vibration) and, when
     * Kind is 1, stores it in milliseconds; Kind 0 only redraws.
     */
    private void SetAlarmTimeValues(int NHour, int NMinute, int NSecond, int Type, int Kind) {
        String TimerHr = String.format(Locale.US, "%02d", NHour);
        String TimerMn = String.format(Locale.US, "%02d", NMinute);
        String TimerSc = String.format(Locale.US, "%02d", NSecond);

        // Example: 1 h 2 min 5 s gives 3725 seconds, then 3725000 ms.
        int RingDuration = (3600 * NHour) + (60 * NMinute) + NSecond;
        RingDuration = RingDuration * 1000;

        if (Type == 1) {
            AlarmRingDurHour.setText(TimerHr);
            AlarmRingDurMin.setText(TimerMn);
            AlarmRingDurSec.setText(TimerSc);
            // Only Kind 1 updates AlarmDurationNum and the preference; display-only redraws leave
            // both unchanged.
            if (Kind == 1) {
                AlarmDurationNum = RingDuration;
                MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "RingDurationPosition", AlarmDurationNum);
            }

        } else if (Type == 2) {
            AlarmVibrDurHour.setText(TimerHr);
            AlarmVibrDurMin.setText(TimerMn);
            AlarmVibrDurSec.setText(TimerSc);
            if (Kind == 1) {
                AlarmVibDurationNum = RingDuration;
                MySharedPreferences.writeInteger(AlarmDefaultProfile.this, "RingVibrateDuraPosition", AlarmVibDurationNum);
            }
        }
    }
    //Acquiring the duration of the processing sound only

    private void SetAlarmRingtoneDuration(Uri RingUri) {

        // Prepares the chosen audio in the background only to read its length;
        // MyOnPreparedListener reads the duration and releases the player.
        MediaPlayer freeMediaPlayer = new MediaPlayer();


        try {
            freeMediaPlayer.setDataSource(getApplicationContext(), RingUri);
            // Success is handled by MyOnPreparedListener, which also releases the player.
            freeMediaPlayer.setOnPreparedListener(new MyOnPreparedListener());
            // On an error the player is released and true tells the player the error was handled.
            freeMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    return true;
                }
            });
            // prepareAsync returns at once; the duration arrives in onPrepared.
            freeMediaPlayer.prepareAsync();
        } catch (Throwable ignored) {
            // A failure while setting the source releases the player, and the ring duration stays
            // unchanged.
            freeMediaPlayer.release();
        }

    }

    /**
     * Splits a millisecond duration into hours, minutes and seconds and passes them on with the
     * same type and kind.
     */
    private void SetAlarmTimeValues(int RingDurationAlarm, int type, int Kind) {
        // Integer division drops the milliseconds part, so 90500 ms becomes 90 s.
        int totalSeconds = RingDurationAlarm / 1000;
        int RingDurAlarmH = totalSeconds / 3600;
        int RingDurationMinteMod = totalSeconds % 3600;
        int RingDurAlarmMin = RingDurationMinteMod / 60;
        // Example: 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s.
        int RingDurSec = totalSeconds % 60;

        SetAlarmTimeValues(RingDurAlarmH, RingDurAlarmMin, RingDurSec, type, Kind);
    }

    /**
     * Replaces the repeat-days text with the EveryDay text when exactly seven entries are given;
     * any exception is ignored and the text stays.
     */
    private void SetEveryDay(String[] AddingAlarmDaysAll) {
        try {
            if (AddingAlarmDaysAll.length == 7) {

                AlarmSelectRepeatDays.setText(EveryDay);

            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Applies the same minute rules as the inline minutes watcher in QuickTimerTime, holding its
     * two fields itself.
     */
    private static class MyTextWatcher2 implements TextWatcher {
        private final EditText timerMin;
        private final EditText timerSec;

        MyTextWatcher2(EditText timerMin, EditText timerSec) {

            this.timerMin = timerMin;
            this.timerSec = timerSec;
        }

        @Override
        public void afterTextChanged(Editable s) {

            String Thr = timerMin.getText().toString();
            if (Thr.length() == 2) {
                // A first digit from 0 to 5 moves focus to seconds; a higher one is cut back to
                // that single digit.
                int H = Integer.valueOf(Thr.substring(0, 1));
                if (H < 6) {
                    timerSec.requestFocus();
                } else {
                    timerMin.setText("");
                    timerMin.setText(String.valueOf(H));
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }


    /**
     * Applies the same rule as the inline hours watcher: two digits in hours move focus to
     * minutes.
     */
    private static class MyTextWatcher implements TextWatcher {
        private final EditText timerHours;
        private final EditText timerMin;

        MyTextWatcher(EditText timerHours, EditText timerMin) {

            this.timerHours = timerHours;
            this.timerMin = timerMin;
        }

        @Override
        public void afterTextChanged(Editable s) {

            String Thr = timerHours.getText().toString();
            if (Thr.length() == 2) {
                timerMin.requestFocus();
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }


    /**
     * Back-arrow handler for the duration dialog, given the type and the three fields when it is
     * created.
     */
    private static class MyOnClickListenerPrevEdit implements View.OnClickListener {
        private final int type;
        private final EditText timerSec;
        private final EditText timerMin;
        private final EditText timerHours;

        MyOnClickListenerPrevEdit(int type, EditText timerSec, EditText timerMin, EditText timerHours) {

            this.type = type;
            this.timerSec = timerSec;
            this.timerMin = timerMin;
            this.timerHours = timerHours;
        }

        @Override
        public void onClick(View v) {
            // For type 1 it only moves from seconds to minutes and never reaches hours; other
            // types move from seconds to minutes and from minutes to hours.
            if (type == 1) {
                if (timerSec.isFocused()) {
                    timerMin.requestFocus();
                }
            } else {
                if (!timerHours.isFocused()) {
                    if (timerSec.isFocused()) {
                        timerMin.requestFocus();
                    } else {
                        timerHours.requestFocus();
                    }
                }
            }
        }
    }

    /**
     * Receives the prepared player from SetAlarmRingtoneDuration and stores the audio length as
     * the ring duration.
     */
    private class MyOnPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(final MediaPlayer mediaPlayer) {

            try {
                AlarmDurationNum = (5 * 60 * 1000);
                // getDuration returns milliseconds, the same unit as AlarmDurationNum; it replaces
                // the 5-minute value set just before.
                AlarmDurationNum = (mediaPlayer.getDuration());
                // Kind 1 both redraws the ring duration fields and writes RingDurationPosition.
                SetAlarmTimeValues(AlarmDurationNum, 1, 1);
                // The player is released after use; an exception before this point is caught and
                // the release is skipped.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }

            } catch (Throwable ignored) {

            }
        }
    }
}
