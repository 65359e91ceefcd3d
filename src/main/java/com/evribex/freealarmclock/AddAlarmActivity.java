/*
 * Lets the user create or edit one alarm. onCreate fills the editor state from one of three
 * sources: the launching intent's extras when editing, saved profile preferences when adding with
 * "AlarmProfileStates" on, or fixed defaults otherwise. It then themes the screen from preferences
 * and gives each setting a click listener that opens a dialog and writes the choice into both a
 * TextView and a field. The save button reads the views back, inserts or updates a row in "Alarms"
 * and schedules a broadcast PendingIntent keyed by the alarm id through AlarmManager. It also
 * composes a "next alarm in" text and splices a row map into AlarmsActivity's static list at the
 * position FindPosition derives from the sorted table. Weekdays are stored as dash-separated
 * Calendar day numbers (1 Sunday to 7 Saturday) while the dialog lists positions Monday first, so
 * position 6 maps to day 1 and any other position p maps to day p+2.
 */
package com.evribex.freealarmclock;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BaseBundle;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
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
import android.widget.TimePicker;
import android.widget.Toast;
import com.google.android.gms.ads.InterstitialAd;
import java.util.ArrayList;
import java.util.HashMap;

import com.google.android.gms.ads.MobileAds;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import static android.util.TypedValue.COMPLEX_UNIT_PX;
import com.amazon.device.ads.Ad;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import java.util.Locale;

/**
 * Screen for creating or editing one alarm. On save it writes the "Alarms" table, schedules the
 * alarm's broadcast through AlarmManager, and updates the static list held by AlarmsActivity.
 */
public class AddAlarmActivity extends AppCompatActivity {

    /**
     * Views bound by findViewById in onCreate; AlarmDateYear, AlarmDateMonth, AlarmDateDay,
     * AlarmDateDayOfWeek, AlarmAllWeek, AlarmWorkingDays, AlarmWeekend, AlarmVolumeText and
     * AlarmVolumeSuffix are bound only when their dialog is inflated, so they stay null until that
     * dialog has opened once.
     */
    private TextView AlarmRingtoneSelection, AlarmTestTxt, AlarmSelectLabel, AlarmTimeHour, AlarmTimeMinutes, AmPmTxt
            , AlarmSelectRepeatDays, AlarmDateYear, AlarmDateMonth, AlarmDateDay, AlarmDateDayOfWeek, AlarmSelectRingVolume, AlarmSelectTest
            , AlarmStopDifficulty, AlarmSelectDifficulty, AlarmVolumeSuffix, AlarmVolumeText, AlarmAtOrInBtn, AlarmConfigTitle,AlarmVibrDurHour, AlarmRingDurHour
            , AlarmLabelTitle, AlarmRing, AlarmRingSnooze, AlarmRingVolume, AlarmSnoozeD, AlarmWeekend, AlarmWorkingDays, AlarmAllWeek, AlarmRingStopMode
            , AlarmRingType, AlarmStopType, AlarmRepeatNumber, AlarmVibrDurHourTxt, AlarmVibrDurMinTxt, AlarmVibrDurSecTxt, AlarmVibrDurationTxt
            ,AlarmVibrDurMin,AlarmVibrDurSec,AlarmRingDurHourTxt, AlarmRingDurationTxt, AlarmRingDurMin, AlarmRingDurMinTxt, AlarmRingDurSec, AlarmRingDurSecTxt, AlarmModeSel, AlarmRingtoneType, AlarmModeTxt;

    /**
     * ButtonAmPM belongs to the custom time dialog and is rebound each time that dialog is built;
     * AlarmDaysRepeat is a caption on the main screen.
     */
    private TextView AlarmRepeatNum, ButtonAmPM, AlarmTimeSeparator, AlarmDaysRepeat;
    private SeekBar AddVolumeSeekBar;
    /**
     * Root views of the volume, repeat-days and label dialogs, reinflated on every opening;
     * AlarmRepeatDaysDialog is also reused by ShowPlaylists for the playlist dialog, so it points
     * at whichever of the two was opened last.
     */
    private View AlarmAddVolumeDialog, AlarmRepeatDaysDialog, AlarmLabelDialog;
    private Button CancelAlarm, AddAlarm;
    /**
     * Slide animations for the weeks and days lists, loaded lazily on the first opening of the
     * repeat-days dialog and kept for later openings.
     */
    private Animation slideinright, slideinleft;
    /**
     * Interstitial created once by ShowInterstitial and shown from onBackPressed; it stays null
     * when sound is muted or creation threw.
     */
    private InterstitialAd mInterstitial;
    /**
     * Localized strings loaded once in onCreate plus editor state held as text: AlarmHourStr and
     * AlarmMinuteStr hold the time as first shown, AlarmDaysNumStr the dash-separated day numbers
     * (null when no weekday is chosen), AlarmVolumeStr the volume percent without its " %" suffix,
     * MyselectedWeeks the 0/1 weeks-of-month mask and SelectedWeeks its display text.
     */
    private String Days, AlarmInTime, AlarmAtTime, Year, Month, SelDay, DayOfWeek, AlarmVolumeStr
            , Track, Tracks, SelectedWeeks, TxtHour, TxtHours, TxtMinute, TxtMinutes, TxtAnd, MyselectedWeeks, AlarmLabelText
            , NextAlarmIn, SetFor, PlaylistStr, RingFromPlaylist, EmptyPlaylist, NoTitle
            , AlarmHourStr, AlarmMinuteStr, StartAMorPM, EveryDay, ShuffleOn, ShuffleOff, Day
            , Annuler, Ok, SpeakWarningShow, NotSupported, AlarmInTimeTxt, mAmString, mPmString, AlarmDaysNumStr;
    /**
     * CheckVol and CheckVib are 0/1 flags for progressive volume and vibration; AlarmDurationNum
     * and AlarmVibDurationNum are durations in milliseconds once onCreate has scaled small legacy
     * values.
     */
    private int CheckVol, CheckVib, AlarmDurationNum, AlarmVibDurationNum;
    /**
     * AlarmHour and AlarmMinute are the numeric time; AlarmType indexes AlarmRingTypeArray, where
     * 0 uses the system ringtone picker, 1 a music file, and 2 and 3 a playlist (3 with a shuffle
     * toggle).
     */
    private int AlarmHour, AlarmMinute, AlarmType;
    private EditText AlarmLabelEdit;
    private AlertDialog PermissionAlert;
    private ListView AlarmDayslist, AlarmWeekslist;
    private LinearLayout AlarmTimeLayout, AlarmRepDays, VolumeMainLayout, LabelMainLayout, AlarmSelVibrDurLay,AlarmVibLayDuration, AlarmSelRingDurLay,AlarmStopLayoutDifficulty;
    /**
     * OldListPosition is the edited row's index in AlarmsActivity's list; AtTimeOrInTimeNum is 0
     * for a clock time and 1 for a countdown from now; AlarmRepteatNumbNum indexes
     * AlarmRepeatCount, with 0 written by "Unlimited" and 31 by "No repeat".
     */
    private int BtnChosenColor, TxtChosenColor, TtlChosenColor, OldListPosition, AtTimeOrInTimeNum, AlarmRepteatNumbNum;
    /**
     * AlarmID is -1 for a new alarm; DayOfWeekNum is a Calendar day 1..7 used as an index into
     * DaysInWeek; MonthNum is the zero-based Calendar month; AlarmSnoozeTimeNum is the snooze list
     * position plus one, so 0 is never a valid stored value.
     */
    private int AlarmID, DayOfWeekNum, MonthNum, AlarmSnoozeTimeNum, AlarmCalcDifficultyNum;
    /**
     * AlarmModePosition indexes AlarmModeArray; position 2 also ticks the vibrate option when
     * chosen.
     */
    private int NbActivatedAlarms, AlarmModePosition;
    /**
     * Seven 0/1 flags in dialog order, Monday first and Sunday last; static, so the array is
     * replaced in onCreate before any decoding writes to it.
     */
    private static int[] CheckedDaysPositions;
    private Spinner SpinnerMinutesTime, SpinnerHoursTime;
    /**
     * IsAddAlarm is true when no row exists yet; CheckAlarmDate marks a one-off date alarm;
     * CheckAlarmWeeks marks a weekday alarm restricted to some weeks of the month; TimeFormat true
     * means 24-hour display.
     */
    private boolean IsAddAlarm, CheckAlarmDate = false, CheckAlarmWeeks = false
            , TimeFormat, PlayMusicDuration, ButtonsBackgroundCheck;
    /**
     * LastBgID2 is the background resource of every dialog root; ButtonsMiniBg is the background
     * of the small quick-pick buttons; StopModePosition indexes AlarmRingStopModeArray, and only
     * positions 1 and 7 show the difficulty row.
     */
    private int LastBgID2, ButtonsMiniBg, StopModePosition;
    private Typeface TextFont;
    /**
     * Text size already resolved to pixels, so every setTextSize call pairs it with
     * COMPLEX_UNIT_PX.
     */
    private float TextSizeID;
    private LinearLayout AlarmDateLay;
    private CheckBox AlarmDateCheck, AlarmWeeksCheck;
    private String[] AlarmDaysInWeek, AlarmRingTypeArray, AlarmSnoozeDuration, AlarmWeeksOFMonth, AlarmDaysInWeekShort, AlarmRingTypeCalDiffArray;
    private String[] AlarmRingStopModeArray, AlarmRepeatCount, TextFontIds, DaysInWeek, AlarmModeArray;
    private ArrayAdapter<String> AlarmDaysAdapter, AlarmWeeksAdapter, AlarmRingTypeAdapter, AlarmSnoozeDurAdapter, AlarmRingRepeatNumAdapter, AlarmRingStopModeAdapter, AlarmRingTypeDiffCalAdapter;
    private CheckedTextView AlarmVibrate, AlarmVolumeUp;
    /**
     * Same value as the literal 8849 passed to requestPermissions and tested in
     * onRequestPermissionsResult; all three must stay equal.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 8849;
    private String AlarmRingTitle;
    /**
     * Same action string as the literal used for the scheduled broadcast on save.
     */
    private final String ALARM_ALERT_ACTION = "com.evribex.freealarmclock.ALARM_SET_ON";
    private String AlarmRingPath;
    private ImageView AlarmLabelDel;
    private SparseBooleanArray AlarmDaysArray, AlarmWeeksArray;
    private ArrayList<HashMap<String, String>> PlayListsArray;
    /**
     * Same value as the literal 15467 used to start AlarmCalendar and tested in onActivityResult.
     */
    private final int
            DateRequestCode = 15467;
    /**
     * Open-dialog guards: each is 1 while its dialog is showing so a second tap does not stack
     * another copy, and is reset to 0 by OK, item choice, the negative button or cancel.
     * TimeDialgDisplay is shared by the custom time dialog and QuickTimerTime, and
     * TimeDialgDisplayRepeatDays by the repeat-days and playlist dialogs, so only one of each pair
     * can be open at a time.
     */
    private int TimeDialgDisplay = 0, TimeDialgDisplayRepeatDays = 0, TimeDialgDisplayRingType = 0, TimeDialgDisplayVolume = 0, TimeDialgDisplayRepeatNum = 0
            , TimeDialgDisplaySnooze = 0, TimeDialgDisplayLabel = 0, TimeDialgDisplayRingMode = 0, TimeDialgDisplayVibDur=0, DialgDisplayCalDifficulty=0;
    /**
     * 1,800,000 ms is 30 minutes, the same span onBackPressed compares against as a literal.
     */
    private static final int Ads_Delay_Millis = 1800000;
    private static final String MY_INTERSTITIAL_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * TestDay becomes 2 once save has composed a countdown text for a weekday that includes today,
     * skipping the generic day-difference path; isShuffle is the 0/1 flag written as the first
     * character of a playlist path; selection is the last chosen playlist row, -1 for none.
     */
    private int TestDay = 0, isShuffle = 0, selection = -1;


    /**
     * Request codes that match the literals 439, 897 and 679 in the startActivityForResult calls
     * and in onActivityResult.
     */
    private final int Set_Alarm_Ringtone = 439;
    private final int Set_AlarmMusic = 897;
    private final int Set_Alarm_Speach = 679;

    /**
     * AlarmRinguri is the last picked ringtone URI, handed back to the picker as its preselection;
     * AlarmTimeStr is the "next alarm in" text passed to AlarmsActivity after a save.
     */
    private String AlarmRinguri = null;
    private String AlarmTimeStr = null;

    /**
     * Shuffle button of the playlist dialog, rebound each time that dialog is built in mode 3.
     */
    private ImageButton btnShuffle;

    /**
     * Saves the editor state across recreation; the time and label are read from their views
     * first, so edits made after onCreate are the ones stored.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            super.onSaveInstanceState(savedInstanceState);
            // The minute text is stored as shown; readers take its first two characters.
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

    /**
     * Runs after onCreate on recreation, so the values it restores replace what onCreate read from
     * the intent or preferences, and the views are redrawn from them.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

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

            // The date parts are restored as plain text; DaysInWeek is not needed here because
            // DayOfWeek was saved as its display string.
            Year = savedInstanceState.getString("Year");
            Month = savedInstanceState.getString("Month");
            SelDay = savedInstanceState.getString("SelDay");

            CheckAlarmDate = savedInstanceState.getBoolean("CheckAlarmDate");
            MonthNum = savedInstanceState.getInt("MonthNum");
            DayOfWeekNum = savedInstanceState.getInt("DayOfWeekNum");
            DayOfWeek = savedInstanceState.getString("DayOfWeek");

            // The date views exist only once the repeat-days dialog has been inflated; the null
            // check on its root skips them otherwise, and the catch absorbs a root inflated by the
            // playlist dialog, whose date views stay unbound.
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

            // Countdown mode hides the weekday row because a countdown fires once from now.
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

            // Rebuilds the weekday label and the CheckedDaysPositions flags from the day numbers,
            // the same decoding onCreate performs.
            String AddingSelectedDays = "";

            // For example "2-3-1" flags positions 0, 1 and 6 and appends the short names for
            // Monday, Tuesday and Sunday.
            if (AlarmDaysNumStr != null) {
                String[] AddingAlarmDaysAll = AlarmDaysNumStr.split("-");

                for (String str : AddingAlarmDaysAll) {

                    // Each token must be a number from 1 to 7; 2..7 map to positions 0..5 and 1
                    // maps to position 6.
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

                // substring(2) removes the first two characters of the joined names, so each
                // DaysOFWeekShort entry is expected to begin with a two-character separator; an
                // empty day string would throw here.
                String SelectedDaysUpdate = AddingSelectedDays.substring(2);
                AlarmSelectRepeatDays.setText(SelectedDaysUpdate);

                // With all seven tokens present the label is replaced by the "every day" text.
                SetEveryDay(AddingAlarmDaysAll);

                AlarmSelectRepeatDays.setSelected(true);
            }
            AlarmRingtoneType.setText(AlarmRingTypeArray[AlarmType]);
            AlarmRingtoneType.setSelected(true);

            if (AlarmVolumeStr != null) {
                AlarmSelectRingVolume.setText(AlarmVolumeStr + " %");
            }
            AlarmRepeatNum.setText(AlarmRepeatCount[AlarmRepteatNumbNum]);

            // A stored 0 would index position -1, so it is treated as the first snooze entry.
            if (AlarmSnoozeTimeNum == 0) {
                AlarmSnoozeTimeNum = 1;
            }

            AlarmSnoozeD.setText(AlarmSnoozeDuration[AlarmSnoozeTimeNum - 1]);
            AlarmRingStopMode.setText(AlarmRingStopModeArray[StopModePosition]);
            // Splits the millisecond durations into hour, minute and second fields; 1 selects the
            // ring fields, 2 the vibration fields.
            SetAlarmTimeValues(AlarmDurationNum,1);
            SetAlarmTimeValues(AlarmVibDurationNum,2);

            AlarmSelectDifficulty.setText(AlarmRingTypeCalDiffArray[AlarmCalcDifficultyNum]);

            // Only stop modes 1 and 7 use a difficulty setting, so the row is hidden for every
            // other position.
            if(StopModePosition==1 || StopModePosition==7)
                AlarmStopLayoutDifficulty.setVisibility(View.VISIBLE);
            else
                AlarmStopLayoutDifficulty.setVisibility(View.GONE);

        }
    }




    @Override
	public void onCreate(Bundle savedInstanceState) {
 
		// Add a Full Screen flag
		try {
			// The fullscreen flag is set before super.onCreate and setContentView so the first
			// layout pass already uses it; preference read failures leave the window unchanged.
			boolean FullScreenState = MySharedPreferences.readBoolean(getApplicationContext(),"FullScreenState" , false );
			if ( FullScreenState )
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);    
		}
		catch(Exception e) {}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.addalarm);	
		// The same extras are read through two references: on Lollipop and later the values come
		// from AlarmUpBundle1 (see getIntentInt and getIntentStr) after AlarmUpBundle is cleared,
		// and below Lollipop from AlarmUpBundle.
		Bundle AlarmUpBundle = getIntent().getExtras();
		BaseBundle AlarmUpBundle1 = (BaseBundle) getIntent().getExtras();
		boolean IsLollipop = IsLOLLIPOP();
		if ( IsLollipop && AlarmUpBundle != null )
			AlarmUpBundle.clear();
		// The "BackGround" preference (default 10) picks a resource from BackgroundColor for the
		// screen and the same index from BackgroundColor2 for dialogs.
		final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		final RelativeLayout addAlarmPrefLayout = (RelativeLayout) findViewById( R.id.layoutAddAlarm);
		TypedArray BackgroundIds = getResources().obtainTypedArray(R.array.BackgroundColor);	
		TypedArray BackgroundIds2 = getResources().obtainTypedArray(R.array.BackgroundColor2);	
		final int bgNumber = MySharedPreferences.readInteger(getApplicationContext(),"BackGround", 10 );
		final int lastBgID = BackgroundIds.getResourceId(bgNumber, R.drawable.background_1);
		// The last index of BackgroundColor stands for the device wallpaper, handled below.
		final int BackgroundIdsNb = BackgroundIds.length()-1 ;
        BackgroundIds.recycle();
		LastBgID2 = BackgroundIds2.getResourceId(bgNumber, R.drawable.background_1);
		BackgroundIds2.recycle();
		// Wallpaper loading can run out of memory on large images; any failure leaves the layout's
		// own background.
		if ( bgNumber == BackgroundIdsNb && myWallpaperManager != null )
		{	try 
            { 
					Drawable BgImg;
					BgImg  = myWallpaperManager.getDrawable();
					SetMyBackground ( addAlarmPrefLayout, BgImg );
            } 
            catch ( OutOfMemoryError e ) {}
            catch ( Throwable   e )   { } 
		}
		else addAlarmPrefLayout.setBackgroundResource(lastBgID);
        // Ads are initialized and the interstitial is requested only when sound is not muted, so
        // mInterstitial stays null otherwise and onBackPressed never shows one.
        boolean SoundMute = MySharedPreferences.readBoolean(getApplicationContext(),"SoundMute" , false );
		if ( !SoundMute)
		{
			try
			{
				MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");      
				MobileAds.setAppVolume(0.5f);
			}
			catch ( Throwable e ) {}
			// Loading starts now so the ad may be ready by the time the user leaves the screen.
			ShowInterstitial();
		}

		// Defaults to true, the 24-hour display.
		TimeFormat = MySharedPreferences.readBoolean(getApplicationContext(), "TimeFormat", true);

		// get "AM" and "PM" strings
		String[] AAPM = new DateFormatSymbols().getAmPmStrings();
		mAmString = AAPM[0];
		mPmString = AAPM[1];
		// Filled by getPlayList whenever the playlist dialog opens.
		PlayListsArray = new ArrayList<>();
		TypedArray ButtonsBgIds = getResources().obtainTypedArray(R.array.ButtonsBgd);
		// Index into the ButtonsBgd and ButtonsBgdMini arrays, default 8.
		final int buttonsBgNumber = MySharedPreferences.readInteger(getApplicationContext(), "ButtonsBg", 8 );
		TypedArray ButtonsMiniBgIds = getResources().obtainTypedArray(R.array.ButtonsBgdMini);
		ButtonsMiniBg = ButtonsMiniBgIds.getResourceId(buttonsBgNumber, R.drawable.buttons_click_mini);
		ButtonsMiniBgIds.recycle();
		TypedArray TextColorIds = getResources().obtainTypedArray(R.array.TextColors); 
		// Text, title and button colors are positions in the TextColors array, resolved to color
		// ints through getMyColor.
		final int TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(),"TextColor", 0 );
		final int TitlesColorPosition = MySharedPreferences.readInteger(getApplicationContext(),"TitlesColor", 34 );
		final int TextBtnColorPosition = MySharedPreferences.readInteger(getApplicationContext(),"BtnTextColor", 0);
   		final int LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnColorPosition, R.color.TitlesColors);
		final int LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
		final int LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TitlesColors);
		// BtnChosenColor colors tappable values, TxtChosenColor captions, TtlChosenColor titles
		// and a chosen ringtone name.
		BtnChosenColor = getMyColor ( AddAlarmActivity.this,LastBtnTxtColorID );
		TxtChosenColor = getMyColor ( AddAlarmActivity.this,LastTxtColorID );
		TtlChosenColor = getMyColor ( AddAlarmActivity.this,LastTitlesColorID );
		TextColorIds.recycle();
		
        // The day and week adapters use the platform multiple-choice row, so their checked state
        // comes from the ListView's choice mode.
        AlarmDaysInWeek = getResources().getStringArray(R.array.AlarmDaysOFWeek);   
		AlarmDaysInWeekShort = getResources().getStringArray(R.array.DaysOFWeekShort);
		AlarmDaysAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_multiple_choice,AlarmDaysInWeek);       
        AlarmWeeksOFMonth = getResources().getStringArray(R.array.AlarmWeeksOFMonth);
		AlarmWeeksAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_multiple_choice,AlarmWeeksOFMonth);       
        AlarmRingTypeArray = getResources().getStringArray(R.array.AlarmRingTypeArray);   
		// Hidden below when no speech recognizer is installed.
		ImageView voiceAlarmSet = (ImageView) findViewById( R.id.SetVoiceAlarm );
		
		AlarmTimeHour = (TextView) findViewById( R.id.AlarmTimeHour );
		AlarmTimeMinutes = (TextView) findViewById( R.id.AlarmTimeMinutes );
        AmPmTxt = (TextView) findViewById( R.id.AmPmTxt );
		AlarmTimeLayout = (LinearLayout) findViewById( R.id.AlarmTimeLayout );
		AlarmRepDays = (LinearLayout) findViewById( R.id.LayoutDaysRepeat );
		AlarmSelectLabel = (TextView) findViewById( R.id.AlarmLabelTXT );
        AlarmSelectRepeatDays = (TextView) findViewById( R.id.AlarmSelectRepeatDays );
         AlarmRingtoneType = (TextView) findViewById( R.id.AlarmSelectRingType );
		AlarmRingtoneSelection = (TextView) findViewById( R.id.AlarmSelectRing );
		AlarmSelectRingVolume = (TextView) findViewById( R.id.AlarmSelectRingVolume );
		AlarmAtOrInBtn = (TextView) findViewById( R.id.AlarmAtOrInBtn );
		// AlarmRepeatCount, AlarmDuration, AlarmRingMode and AlarmStopCalDifficulty are indexed by
		// the stored positions, so their order must match the values kept in the database.
		AlarmRepeatCount = getResources().getStringArray(R.array.AlarmRepeatCount);
		AlarmRepeatNum = (TextView) findViewById( R.id.AlarmSelectRepeatNumber );
		AlarmSnoozeDuration = getResources().getStringArray(R.array.AlarmDuration);	
		AlarmSnoozeD = (TextView) findViewById( R.id.AlarmSelectSnoozeDuration );
		AlarmRingStopModeArray = getResources().getStringArray(R.array.AlarmRingMode);
		AlarmRingStopMode = (TextView) findViewById( R.id.AlarmSelectStopMode );
		AlarmStopLayoutDifficulty = (LinearLayout) findViewById( R.id.AlarmStopLayoutDifficulty );
		AlarmSelectTest = (TextView) findViewById( R.id.AlarmSelectTest );
		AlarmModeSel = (TextView) findViewById( R.id.AlarmModeSel );
		AlarmVibLayDuration = (LinearLayout) findViewById( R.id.AlarmVibLayDuration );
		AlarmSelectDifficulty = (TextView) findViewById( R.id.AlarmSelectDifficulty );
		AddAlarm = (Button) findViewById( R.id.btnAddAlarm );
		CancelAlarm = (Button) findViewById( R.id.btnCancelAlarm );
		AlarmConfigTitle = (TextView) findViewById( R.id.AlarmConfigTitle );
        AlarmLabelTitle = (TextView) findViewById( R.id.AlarmLabelTitle );
		AlarmDaysRepeat = (TextView) findViewById( R.id.AlarmDaysRepeat );
		AlarmRingType = (TextView) findViewById( R.id.AlarmRingType );
		AlarmRing = (TextView) findViewById( R.id.AlarmRing );
		AlarmRingVolume = (TextView) findViewById( R.id.AlarmRingVolume );
		AlarmVolumeUp = (CheckedTextView) findViewById( R.id.AlarmVolumeUp );
		AlarmRepeatNumber = (TextView) findViewById( R.id.AlarmRepeatNumber );
		AlarmRingDurationTxt = (TextView) findViewById( R.id.AlarmRingDurTxt );
		AlarmRingDurHour = (TextView) findViewById( R.id.AlarmRingDurHour);
		AlarmRingDurHourTxt = (TextView) findViewById( R.id.AlarmRingDurHourTxt );
		AlarmRingDurMin = (TextView) findViewById( R.id.AlarmRingDurMin);
		AlarmRingDurMinTxt = (TextView) findViewById( R.id.AlarmRingDurMinTxt );
		AlarmRingDurSec = (TextView) findViewById( R.id.AlarmRingDurSec);
		AlarmRingDurSecTxt = (TextView) findViewById( R.id.AlarmRingDurSecTxt );
		AlarmVibrDurHour = (TextView) findViewById( R.id.AlarmVibrDurHour);
		AlarmVibrDurHourTxt = (TextView) findViewById( R.id.AlarmVibrDurHourTxt );
		AlarmVibrDurationTxt = (TextView) findViewById( R.id.AlarmVibrDurTxt );
		AlarmVibrDurMin = (TextView) findViewById( R.id.AlarmVibrDurMin);
		AlarmVibrDurMinTxt = (TextView) findViewById( R.id.AlarmVibrDurMinTxt );
		AlarmVibrDurSec = (TextView) findViewById( R.id.AlarmVibrDurSec);
		AlarmVibrDurSecTxt = (TextView) findViewById( R.id.AlarmVibrDurSecTxt );
		AlarmSelRingDurLay = (LinearLayout) findViewById( R.id.AlarmSelRingDurLay );
		AlarmSelVibrDurLay = (LinearLayout) findViewById( R.id.AlarmSelVibrDurLay );
		AlarmRingSnooze = (TextView) findViewById( R.id.AlarmRingSnooze );
		AlarmStopType = (TextView) findViewById( R.id.AlarmStopType );
		AlarmStopDifficulty = (TextView) findViewById( R.id.AlarmStopDifficulty );
		AlarmVibrate = (CheckedTextView) findViewById( R.id.AlarmVibrate );
		AlarmTestTxt = (TextView) findViewById( R.id.AlarmTestTxt );
		AlarmModeTxt = (TextView) findViewById( R.id.AlarmModeTxt );
        AlarmTimeSeparator = (TextView) findViewById( R.id.AlarmTimeSeparator );
        // Difficulty labels indexed by AlarmCalcDifficultyNum.
        AlarmRingTypeCalDiffArray = getResources().getStringArray(R.array.AlarmStopCalDifficulty);
		final boolean alarmProfileState;
		// Decides whether a new alarm starts from the stored profile or from built-in defaults.
		alarmProfileState = MySharedPreferences.readBoolean(getApplicationContext(),"AlarmProfileStates" , false );
		// When true, choosing a ringtone or music file also sets the ring duration to the sound's
		// length.
		PlayMusicDuration = MySharedPreferences.readBoolean(getApplicationContext(),"PlayMusicDuration" , false );
		int bgButtonsID = ButtonsBgIds.getResourceId(buttonsBgNumber, R.drawable.buttons_click);
		ButtonsBgIds.recycle();
		// Button backgrounds from ButtonsBgd are applied only when this preference is true;
		// colors, fonts and sizes are applied regardless.
		ButtonsBackgroundCheck = MySharedPreferences.readBoolean(getApplicationContext(),"ButtonsBackgroundCheck" , false );
		SetButtonsBg(bgButtonsID);
		TextFontIds = getResources().getStringArray(R.array.TextFontArray);
		// Font positions: 0 to 3 select built-in typefaces and higher positions name asset files
		// in TextFontArray.
		final int titlesFontPosition = MySharedPreferences.readInteger ( getApplicationContext(), "TitlesFont", 0 );
		final int textFontPosition = MySharedPreferences.readInteger ( getApplicationContext(), "TextFont", 0 );
		final int clockFontPosition = MySharedPreferences.readInteger ( getApplicationContext(), "ClockFont", 8 );
		final Typeface titlesFont = GetFont ( titlesFontPosition );
		TextFont = GetFont ( textFontPosition );
		final Typeface clockFont = GetFont ( clockFontPosition );
		// Title size defaults to position 6 and text size to position 3 in TextSizes; both are
		// converted to pixels with getDimension.
		final int TitlesSizePosition = MySharedPreferences.readInteger ( getApplicationContext(), "TitlesSize", 6 );
		final int TextSizePosition = MySharedPreferences.readInteger ( getApplicationContext(), "TextSize", 3 );
		TypedArray TextSizes = getResources().obtainTypedArray(R.array.TextSizes);
		final int TextTextSizeID = TextSizes.getResourceId ( TextSizePosition, R.dimen.text_size5 );
		TextSizeID = getResources().getDimension(TextTextSizeID);
		final int TitleTextSizeID = TextSizes.getResourceId ( TitlesSizePosition, R.dimen.text_size6 );
		TextSizes.recycle();
		final float titleSizeID = getResources().getDimension(TitleTextSizeID);
    	// Colors, fonts and sizes can be applied only after every view above has been bound.
    	ChangeTitlesColor(titlesFont );
		ChangeTextColor(TextFont, TextSizeID);
		ChangeButtonsTextColor(TextFont, clockFont, TextSizeID, titleSizeID );

		// Strings cached once so listeners and the save path do not fetch resources repeatedly.
		AlarmInTimeTxt = getString(R.string.AlarmInTime);
     	SpeakWarningShow =  getString(R.string.SpeakWarning);
    	NextAlarmIn = getString(R.string.NextAlarmIn);
    	Ok = getString(R.string.Ok);
		EveryDay = getString(R.string.EveryDay);
		SetFor = getString(R.string.AlarmSetFor);
		ShuffleOn = getString(R.string.ShuffleOn);
		ShuffleOff = getString(R.string.ShuffleOff);
		PlaylistStr= getString(R.string.Playlist);
		RingFromPlaylist = getString(R.string.RingFromPlaylist);
		Track = getString(R.string.Track);
		Tracks = getString(R.string.Tracks);
		EmptyPlaylist= getString(R.string.EmptyPlaylist);
		NoTitle = "";  
		NotSupported = getString(R.string.NoSupport);
        Annuler = getString(R.string.Abort);
        Day = getString(R.string.Day);
		Days = getString(R.string.Days);
		TxtHour = getString(R.string.TxtHour);
    	TxtHours  = getString(R.string.TxtHours);
    	TxtMinute = getString(R.string.TxtMinute);
	    TxtMinutes = getString(R.string.TxtMinutes);
	    TxtAnd = getString(R.string.TxtAnd);  
		AlarmAtTime = getString(R.string.AlarmAtTime);
	    AlarmInTime = getString(R.string.AlarmInTime);
		// The static flags are reset so a previous screen's selection does not leak into this one.
		CheckedDaysPositions = new int[]{0,0,0,0,0,0,0};
		// A caller passes -1 to create a new alarm; any other id names the row being edited.
		AlarmID = getIntentInt(  AlarmUpBundle, AlarmUpBundle1, IsLollipop, "AlarmId");
		IsAddAlarm = ( AlarmID == -1 );
		// Cleared when the edit branch decodes a stored date, so today's date is not filled in
		// over it.
		boolean getDefaultDate = true;
		if ( IsAddAlarm )
		{   
			// The profile stores each setting under its own key; the defaults passed here match
			// the built-in defaults in the else branch.
			if ( alarmProfileState )
            {           
		    	  AlarmHourStr = MySharedPreferences.readString(getApplicationContext(),"AlarmHour" , "07");
		    	  AlarmMinuteStr = MySharedPreferences.readString(getApplicationContext(),"AlarmMinute" , "00" );
		    	  AlarmDaysNumStr = MySharedPreferences.readString(getApplicationContext(),"AlarmSelDaysN" , null );
		    	  AlarmLabelText = MySharedPreferences.readString(getApplicationContext(),"AlarmLabel" ,"" );
		    	  AlarmType = MySharedPreferences.readInteger(getApplicationContext(),"AlarmRingTypePos" , 0 );
  		    	  CheckVol = MySharedPreferences.readInteger(getApplicationContext(),"CheckVol" , 1 );
                  CheckVib = MySharedPreferences.readInteger(getApplicationContext(),"CheckVib" , 0 ); 
			      AtTimeOrInTimeNum = MySharedPreferences.readInteger(getApplicationContext(),"AtTimeOrInTimeNum" , 0 );
		    	  AlarmVolumeStr = MySharedPreferences.readString(getApplicationContext(),"AlarmVolValue" , null );
			      // Ring duration in milliseconds, 300000 being five minutes; the vibration
			      // default of 60000 is one minute.
			      AlarmDurationNum = MySharedPreferences.readInteger(getApplicationContext(),"RingDurationPosition" , 300000 );
			      AlarmRepteatNumbNum = MySharedPreferences.readInteger(getApplicationContext(),"RingRepNbPosition" , 0 );
			      AlarmSnoozeTimeNum = MySharedPreferences.readInteger(getApplicationContext(),"RingSnoozeDuraPosition" , 2 );
                  // The profile stores the zero-based list position, so one is added to reach the
                  // position-plus-one form kept in AlarmSnoozeTimeNum; the default 2 becomes 3,
                  // matching the plain default below.
                  AlarmSnoozeTimeNum++;
            	  StopModePosition = MySharedPreferences.readInteger(getApplicationContext(),"RingModePosition" , 0 );
                  AlarmCalcDifficultyNum =  MySharedPreferences.readInteger(getApplicationContext(),"RingModeCalDiffPosition" , 0  );
			      AlarmVibDurationNum = MySharedPreferences.readInteger(getApplicationContext(),"RingVibrateDuraPosition" , 60000 );
			      AlarmRingPath = MySharedPreferences.readString(getApplicationContext(),"AlarmRingPath" , null );
			      AlarmRingTitle = MySharedPreferences.readString(getApplicationContext(),"AlarmRingTitle" , null );
			      // For playlist types the path starts with the shuffle digit written by
			      // getPlayListID, for example "1 42", so its first character restores isShuffle;
			      // parse failures keep 0.
			      if ( ( AlarmType == 2 || AlarmType == 3 )     && AlarmRingPath != null && AlarmRingPath.length() > 0 )
			  	  {
                     try 
                     { isShuffle = Integer.valueOf(AlarmRingPath.substring(0,1));   }
                     catch ( Exception e )  {}
			  	  }
            }
            else
            { 
		    	 // Built-in defaults: 07:00, no weekdays, system ringtone, progressive volume on,
		    	 // vibration off, five minutes of ringing and snooze position 3.
		    	 AlarmHourStr = "07";
		    	 AlarmMinuteStr = "00";
		    	 AlarmDaysNumStr = null;
		    	 AlarmLabelText = "";             		    
		    	 AlarmType = 0;
			     CheckVol = 1;
                 CheckVib = 0;  
			     StopModePosition = 0;
			     AtTimeOrInTimeNum = 0;
			     AlarmVolumeStr = null;
			     AlarmDurationNum = 300000;
            	 AlarmRepteatNumbNum = 0;
			     AlarmSnoozeTimeNum	= 3;
                 AlarmCalcDifficultyNum = 0;
			     AlarmVibDurationNum	=	60000;
			     AlarmRingPath = null;
			     AlarmRingTitle = null;
        		 AlarmModePosition = 0;
			 }
	       
             // Read for both add branches, so it replaces the 0 set just above.
             AlarmModePosition = MySharedPreferences.readInteger(getApplicationContext(),"AlarmModePosition" , 0 );		
			 // Both strings must hold plain numbers; a non-numeric profile value throws here.
			 AlarmHour = Integer.valueOf(AlarmHourStr);
			 AlarmMinute = Integer.valueOf(AlarmMinuteStr);
             MyselectedWeeks = null;
		 }
		 else
		 {
			 // Edit mode relabels the title and the save button; every value below comes from the
			 // extras under the keys AlarmsActivity is expected to supply.
			 String ModifyTitle = getString(R.string.AlarmModifTitle);
			 String Update = getString(R.string.Update);
			 AlarmConfigTitle.setText(ModifyTitle);
			 AddAlarm.setText(Update);
		     AlarmID = getIntentInt(  AlarmUpBundle, AlarmUpBundle1, IsLollipop, "AlarmId");
		     // Where the row currently sits in AlarmsActivity's list; save removes that index
		     // before inserting the updated row.
		     OldListPosition = getIntentInt( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"ListPosition" );
		     AlarmHourStr = getIntentStr( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmHour" );
	    	 AlarmMinuteStr = getIntentStr( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmMinute" );
	    	 AlarmHour = Integer.valueOf(AlarmHourStr);
		     AlarmMinute = Integer.valueOf(AlarmMinuteStr);
		     // AlarmDaysNum holds the weekday numbers; AlarmDays holds the display text, which for
		     // date alarms also encodes the date.
		     AlarmDaysNumStr = getIntentStr( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmDaysNum" );
		     String alarmDays = getIntentStr( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmDays" );
		     AlarmLabelText = getIntentStr( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmLabel" );
		     AlarmType = getIntentInt( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmTypeNum" );
		     CheckVol = getIntentInt( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmPrgressVolCheckNum" );
		     CheckVib = getIntentInt( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmVibrateCheckNum" );
		     AtTimeOrInTimeNum = getIntentInt( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AtTimeOrInTimeNum" );
		     AlarmVolumeStr = getIntentStr( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmVolume" );
		     AlarmDurationNum = getIntentInt( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmDurationNum" );
		     AlarmRepteatNumbNum = getIntentInt( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmRepteatNumbNum" );
		     AlarmSnoozeTimeNum = getIntentInt( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmSnoozeTimeNum" );
		     StopModePosition = getIntentInt( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmStopModeNum" );
		     AlarmModePosition = getIntentInt( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmModePosition" );
             AlarmCalcDifficultyNum =  getIntentInt( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmCalcDifficultyNum" );
		     AlarmVibDurationNum = getIntentInt( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmVibDurationNum" );
		     // AlarmSoundPath is a URI string for ringtones and music, or "shuffle id" for
		     // playlists.
		     AlarmRingPath = getIntentStr( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmSoundPath" );
		     AlarmRingTitle = getIntentStr( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmSoundName" );
		     // Null or a dash-separated 0/1 mask, one digit per entry of AlarmWeeksOFMonth.
		     MyselectedWeeks = getIntentStr( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmWeeks" );
		     // Date alarms keep AlarmDays as "MonthNum:DayOfWeekNum-DayOfWeek, SelDay Month Year";
		     // weekday texts do not split into two parts on "-", and any parse failure keeps the
		     // default date below.
		     try {
		    	 	String[] AlarmDaysAl = alarmDays.split("-");
				    // Part 0 holds the numeric month and weekday, part 1 the readable date.
				    if ( AlarmDaysAl.length == 2 )
       				{
           			 	alarmDays = AlarmDaysAl[1];
            			String AlarmParams = AlarmDaysAl[0];
				        // For example "4:2" gives MonthNum 4 (May, zero-based) and DayOfWeekNum 2
				        // (Monday).
				        AlarmDaysAl = AlarmParams.split(":");
		            	String[] monthsInYear = getResources().getStringArray(R.array.MonthsOFYear);
				        DaysInWeek = getResources().getStringArray(R.array.DaysOFWeek);
						MonthNum = Integer.valueOf(AlarmDaysAl[0]);
				        DayOfWeekNum = Integer.valueOf(AlarmDaysAl[1]);
				        // Splitting the readable part on spaces gives the weekday with its comma,
				        // the day, the month name and the year, so the day is token 1 and the year
				        // token 3.
				        AlarmDaysAl = alarmDays.split(" ");
                        Year = AlarmDaysAl[3];
                        SelDay = AlarmDaysAl[1];
				        DayOfWeek =   DaysInWeek[DayOfWeekNum];
                        Month = monthsInYear[MonthNum];
                        // A date alarm has no weekday list.
                        AlarmDaysNumStr = null; 
                        CheckAlarmDate = true;
				   	  	AlarmSelectRepeatDays.setText(DayOfWeek + ", " + SelDay + " " + Month + " " + Year);
   			            AlarmSelectRepeatDays.setSelected(true);
			            getDefaultDate = false;
       				}    
			 } 
			 catch ( Exception e ) {}
		 }	 
		 // Add mode and non-date edits start the date picker on today.
		 if ( getDefaultDate == true )
		 {
			 Calendar calendar = Calendar.getInstance();		 
	         Year = String.valueOf(  calendar.get( Calendar.YEAR )); 
	         MonthNum = calendar.get(Calendar.MONTH);
             String[] monthsInYear = getResources().getStringArray(R.array.MonthsOFYear);
             Month = monthsInYear[ MonthNum ];
	         SelDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
	         DaysInWeek = getResources().getStringArray(R.array.DaysOFWeek);
	         // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is used directly as the index,
	         // so DaysOFWeek needs an entry at each of those indices.
	         DayOfWeekNum = calendar.get(Calendar.DAY_OF_WEEK);
		     DayOfWeek =   DaysInWeek[ DayOfWeekNum ];
		 }
		 
		 // setSelected(true) here and on other value views enables marquee scrolling of long text
		 // where the layout asks for it.
		 AlarmSelectLabel.setText(AlarmLabelText);
		 AlarmSelectLabel.setSelected(true);
		 if ( AtTimeOrInTimeNum == 0 )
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
		 
		 // Toggles between a clock time and a countdown, reusing the shown digits as the new
		 // value.
		 AlarmAtOrInBtn.setOnClickListener(new Button.OnClickListener() {
			   public void onClick(View v) {
       			   // Switching to countdown: the displayed hour and minute become hours and
       			   // minutes from now.
       			   if ( AtTimeOrInTimeNum == 0 )
                   {
	    	  			  String SelecInHours = AlarmTimeHour.getText().toString();
	    	  			  // Only the first two characters of the minute text are numeric; every
	    	  			  // reader of this view takes them the same way.
	    	  			  String SelecInMin = AlarmTimeMinutes.getText().toString().substring(0,2);
	    	  			  int SelecHoursInt = Integer.valueOf(SelecInHours);
    	  			      int SelecMinInt = Integer.valueOf(SelecInMin);
				          AlarmAtOrInBtn.setText(AlarmInTime);
				 	      AlarmAtOrInBtn.setSelected(true);
	    	              // A zero countdown would fire immediately, so it becomes one minute.
	    	              if ( SelecHoursInt == 0 && SelecMinInt == 0 )
	    	               AlarmTimeMinutes.setText("01");
	    	              // In 12-hour mode the minute text is rewritten to those two digits.
	    	              if ( TimeFormat == false )
	    	    			 AlarmTimeMinutes.setText(SelecInMin);
	   	    	          AtTimeOrInTimeNum = 1;
				 	      AlarmRepDays.setVisibility(View.GONE);
                   }
			       else
                   { 
	         	        // Switching back to a clock time: in 12-hour mode the countdown hours
	         	        // (0..23) are converted to a 12-hour display with a marker.
	         	        AlarmAtOrInBtn.setText(AlarmAtTime);
					    AlarmAtOrInBtn.setSelected(true);
	   	     	    	AtTimeOrInTimeNum = 0;
				 	    AlarmRepDays.setVisibility(View.VISIBLE);
	   	 	          	if ( TimeFormat == false )
	   	    		 	{
		   	    			String AlarmHour = AlarmTimeHour.getText().toString();		   	 
		   	    			int AlarmHNum = Integer.valueOf(AlarmHour);
		    	    		// For example 0 shows "12" AM and 15 shows "03" PM; hours 1 to 11 keep
		    	    		// their text and the previous marker.
		    	    		if ( AlarmHNum == 0 )
		           			{
		               			AlarmHour = "12";
		               			StartAMorPM = mAmString;
		           			}
		           			else if ( AlarmHNum >= 12 )
		           			{
		              			StartAMorPM = mPmString;
		           				if ( AlarmHNum > 12 )
		   	     					AlarmHNum -= 12;
		   	        			if ( AlarmHNum > 9 )
		   	    	        		AlarmHour = String.valueOf(AlarmHNum);
		   	    	    		else
		   	    	        		AlarmHour = "0"+String.valueOf(AlarmHNum);
		   			       	}
	    	            	// Rewriting the minutes with their own text only refreshes the view.
	    	            	AlarmTimeHour.setText(AlarmHour);
	   	    		       	AlarmTimeMinutes.setText(AlarmTimeMinutes.getText().toString());	
	      	   			    AmPmTxt.setText(StartAMorPM);
	   	       	      	}
           	           }
                  
               }  
			   });
		 
		

		 // Queries for activities that handle speech recognition; when none resolve, the voice
		 // button is disabled and hidden, so its listener can only run when a recognizer exists.
		 PackageManager pm = getPackageManager();
	        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
	    
	        if (activities.size() == 0) 
	        
	        {
		        voiceAlarmSet.setEnabled(false);
	            voiceAlarmSet.setVisibility(View.GONE);

	        }
	    // Starts recognition; the spoken time is handled in onActivityResult under request 679.
	    voiceAlarmSet.setOnClickListener(new View.OnClickListener() {
	    	   public void onClick(View v) 
	    	   {
	    	   		AlarmVoiceRecognition();
	    	   }
	    	});
	    	
	    
	    // CheckedTextView does not toggle on a click by itself here, so each listener flips the
	    // checked state by hand; the state is read back on save.
	    if ( CheckVol == 1 )
	    	 AlarmVolumeUp.setChecked(true);
	    else
	    	 AlarmVolumeUp.setChecked(false);
	    AlarmVolumeUp.setOnClickListener(new CheckedTextView.OnClickListener() { 		
				 public void onClick(View v) {
					 if ( AlarmVolumeUp.isChecked() )
			    	 				AlarmVolumeUp.setChecked(false);
					 				else AlarmVolumeUp.setChecked(true); 					 
					 				}
				 							});
	    // Vibrate starts from the stored flag and controls whether the vibration duration row is
	    // visible.
	    if ( CheckVib == 1 )
	    	 AlarmVibrate.setChecked(true);
	    else
	    	 AlarmVibrate.setChecked(false);
	   	// Unchecking hides the vibration duration row and checking shows it; the duration is still
	   	// saved either way.
	   	AlarmVibrate.setOnClickListener(new CheckedTextView.OnClickListener() { 		
			 public void onClick(View v) 
			 {
				 if ( AlarmVibrate.isChecked() )
		    	 {
				 	AlarmVibrate.setChecked(false);
			    	AlarmVibLayDuration.setVisibility(View.GONE);
		    	 }
				 else 
		    	 {
				 	AlarmVibrate.setChecked(true); 					 
			    	AlarmVibLayDuration.setVisibility(View.VISIBLE);
		    	 }
			 }
		 });
	 

	    // Applies the same hiding at startup when vibration is off.
	    if ( AlarmVibrate.isChecked() == false )
    	 AlarmVibLayDuration.setVisibility(View.GONE);

	    // Formats the numeric time for display, padding single digits, for example 7:05 to "07"
	    // and "05".
	    int CurHour = AlarmHour;
	    int CurMin = AlarmMinute;
	    String CurHourTxt = String.valueOf(CurHour);
		String CurrentMinTxt = String.valueOf(CurMin);

		if ( CurMin < 10 )
			CurrentMinTxt = "0"+String.valueOf(CurMin);
		if ( CurHour < 10 )
			CurHourTxt = "0"+String.valueOf(CurHour);

		// The marker defaults to AM and is changed only for afternoon hours below.
		StartAMorPM = mAmString;

		// In 12-hour clock mode the hour is shown on a 12-hour dial; countdowns and 24-hour mode
		// show the raw numbers.
		if ( TimeFormat==false && AtTimeOrInTimeNum != 1)
		{
           // Midnight shows as "12" AM; for example 19:05 becomes "07" PM and 12:30 stays "12" PM.
           if ( CurHour == 0 )
           {
        	   CurHourTxt = "12";
           }
           else if ( CurHour >= 12 )
           {
        	  StartAMorPM = mPmString;
	           if ( CurHour > 12 )
	               CurHour -=12;
	           if ( CurHour > 9 )
	        	   CurHourTxt = String.valueOf(CurHour);
	 	       else
	        	   CurHourTxt = "0"+String.valueOf(CurHour);
           }
           
           // The marker view is written only in 12-hour clock mode.
           AlarmTimeHour.setText(CurHourTxt);
           AlarmTimeMinutes.setText(CurrentMinTxt);
           AmPmTxt.setText(StartAMorPM);	
       }
       else
       {
    	   AlarmTimeHour.setText(CurHourTxt);
           AlarmTimeMinutes.setText(CurrentMinTxt);
       }
		
	    // Goes through onBackPressed so leaving by Cancel follows the same ad timing as the back
	    // key.
	    CancelAlarm.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View view) 
	         {
	        	 onBackPressed();            
	         }
	    	}); 	
  
	    // Saves the alarm: reads every setting back from the views, writes the row, schedules the
	    // broadcast, composes the "next alarm in" text and updates AlarmsActivity's list.
	    AddAlarm.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View view) 
	         {	
	        	 // The helper and cursor are closed in the finally block at the end of this
	        	 // handler.
	        	 DatabaseHelper dbCon = new DatabaseHelper(AddAlarmActivity.this);
		    	 String[] colonnes = {"Aid"};
				 // The cursor is only null-checked here; in add mode it is replaced by a fresh
				 // query to fetch the new row's id.
				 Cursor cursor = dbCon.getWritableDatabase().query("Alarms", colonnes, null , null, null, null, null, null);
		         try
		         {
		          if ( cursor != null )
		          {
		    	 		String AlarmLabel = AlarmSelectLabel.getText().toString();  
		    	 		String AlarmHour = AlarmTimeHour.getText().toString();
		    	 		// The hour and minute are kept as text because the row stores them as
		    	 		// strings.
		    	 		String AlarmMinute = AlarmTimeMinutes.getText().toString().substring(0,2);
		    	 		// Converts the 12-hour display back to 24-hour text; countdowns and
		    	 		// 24-hour mode already hold the stored numbers.
		    	 		if ( TimeFormat==false && AtTimeOrInTimeNum != 1 )
		    	 		{
		    	 			int AlarmHourINT = Integer.valueOf(AlarmHour);
		    	 			// PM adds 12 except at 12, which stays 12; for example "07" PM becomes
		    	 			// "19".
		    	 			if ( StartAMorPM.equals(mPmString) )
		    	 			{
		    	 				if ( AlarmHourINT != 12 )
			    	 			{
		    	 					AlarmHourINT += 12;
		    	 					AlarmHour = String.valueOf(AlarmHourINT);
			    	 			}
		    	 			}
		    	 			else
		    	 			{
		    	 				// 12 AM is midnight, stored as "00".
		    	 				if ( AlarmHourINT == 12 )
		    	 					AlarmHour = "00";
		    	 			}		    	 				
		    	 		}
		    	 		// Difficulty is kept as text so a weeks mask can be appended to it below.
		    	 		String AlarmTypeStr = String.valueOf(AlarmType);
                        String AlarmCalcDifficulty = String.valueOf(AlarmCalcDifficultyNum);
			    	 	// The repeat-days label doubles as the AlarmDays text; it is empty when no
			    	 	// day or date is chosen, and that emptiness later selects the one-shot
			    	 	// schedule.
			    	 	String AlarmDays = "" ;
					    String AlarmSelecteDays = AlarmSelectRepeatDays.getText().toString();
			    	 	if ( AlarmSelecteDays.length() != 0)
			    	 		AlarmDays = AlarmSelecteDays;	    		    	 	
			    	 	String AlarmDaysNum = AlarmDaysNumStr;
			    	 	String AlarmState = String.valueOf(1);
			    	 	// The volume view shows "NN %"; its first space-separated token is the
			    	 	// stored percent, and it must be numeric because it is parsed below.
			    	 	String AlarmVolumeName = AlarmSelectRingVolume.getText().toString();
			    	 	String AlarmVolume = AlarmVolumeName.split(" ")[0];
			    	 	// Boolean options are stored as "0" or "1".
			    	 	String AlarmPrgressVolCheck = String.valueOf(0);
			    	 	if ( AlarmVolumeUp.isChecked() )
			    	 		AlarmPrgressVolCheck = String.valueOf(1);
			    	 	// Both durations come back in milliseconds, a total of zero becoming
			    	 	// 300000.
			    	 	String AlarmDuration = getAlarmDuration(1);
			     	 	String AlarmVibDuration = getAlarmDuration(2);
			    	 	String AlarmRepteatNumb = String.valueOf(AlarmRepteatNumbNum);
			    	 	// Already in position-plus-one form.
			    	 	String AlarmSnoozeTime = String.valueOf(AlarmSnoozeTimeNum);	
			    	 	String AlarmStopMode = String.valueOf(StopModePosition);
			    	 	String AlarmSoundPath = AlarmRingPath;
			    	 	// The shown ringtone title is stored as the sound name.
			    	 	String AlarmSoundName = AlarmRingtoneSelection.getText().toString();
			    	 	String AlarmVibrateCheck = String.valueOf(0);
			    	 	if ( AlarmVibrate.isChecked() )
			    	 		AlarmVibrateCheck = String.valueOf(1);
                        String AtTimeOrInTime = String.valueOf(AtTimeOrInTimeNum);
                        // Shadows the field for the rest of this handler with the same value.
                        int AtTimeOrInTimeNum = Integer.valueOf(AtTimeOrInTime);
			    	 	// Current wall-clock time, used both for the countdown target and to
			    	 	// decide whether today's time has passed.
			    	 	Calendar calendar = Calendar.getInstance();
                        int CurDay = calendar.get(Calendar.DAY_OF_MONTH);
                        int CurHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int CurMin = calendar.get(Calendar.MINUTE);
                        int AlarmHourNum = Integer.valueOf(AlarmHour);
                        int AlarmMinuteNum = Integer.valueOf(AlarmMinute);
                        // Countdown target time: the hour and minute fields are added to now,
                        // carrying minutes over 59 into the hour and wrapping hours at 24.
                        int AlarmAtHour = CurHour+AlarmHourNum;
                        int AlarmAtMin = CurMin+AlarmMinuteNum;
                        // For example at 22:50 plus 1 h 20 min the minutes reach 70, giving 24:10,
                        // which wraps to 00:10.
                        if ( AlarmAtMin > 59 )
                        {
                           AlarmAtHour++;
                           AlarmAtMin = AlarmAtMin % 60;
                        }
                        if ( AlarmAtHour >= 24 )
                           AlarmAtHour -= 24;
			    	 	// A countdown's text is "set time / target time", for example "22:50 /
			    	 	// 00:10".
			    	 	if ( AtTimeOrInTimeNum == 1 )
			    	 	{
			    	 		String AlarmAtMinTxt = String.valueOf(AlarmAtMin);
                            if ( AlarmAtMin < 10 )
                            	AlarmAtMinTxt = "0"+String.valueOf(AlarmAtMin);
			    	 		String AlarmAtHourTxt = String.valueOf(AlarmAtHour);
                            if ( AlarmAtHour < 10 )
                            	AlarmAtHourTxt = "0"+String.valueOf(AlarmAtHour);
			    	 		String CurMinTxt = String.valueOf(CurMin);
                            if ( CurMin < 10 )
                            	CurMinTxt = "0"+String.valueOf(CurMin);
			    	 		String CurHourTxt = String.valueOf(CurHour);
                            if ( CurHour < 10 )
                            	CurHourTxt = "0"+String.valueOf(CurHour);
			    	 		// The zero padding keeps both times in HH:MM form.
			    	 		AlarmDays = CurHourTxt+":"+CurMinTxt+" / "+AlarmAtHourTxt+":"+AlarmAtMinTxt;
			    	 	}
			    	 	else if ( CheckAlarmDate )
			    	 	{
                            // Re-encodes the chosen date in the form onCreate decodes, with the
                            // numeric month and weekday before the dash.
                            AlarmDays = MonthNum+":"+ DayOfWeekNum+"-"+DayOfWeek+", "+SelDay+" "+Month+" "+Year;
			    	 		AlarmDaysNum = null;				    	 		
			    	 	}				    	 			    	 	
			    	 	// A weeks restriction replaces the text with the label that includes the
			    	 	// weeks, and the mask rides in the difficulty column after a space, for
			    	 	// example "2 1-0-1-0-0".
			    	 	if ( CheckAlarmWeeks && MyselectedWeeks != null )
			    	 	{
			    	 		AlarmDays = SelectedWeeks;	
			    	 		// Readers take only the first character of this column as the
			    	 		// difficulty, so difficulty positions must stay single digits.
			    	 		AlarmCalcDifficulty += " "+MyselectedWeeks;
			    	 	}

			    	 	// The same strings go into the new-row object for inserts and into
			    	 	// ContentValues for updates.
			    	 	Alarm MyAlarm = new Alarm( AlarmLabel,AlarmHour,AlarmMinute,AlarmTypeStr,AlarmDays,AlarmDaysNum,AlarmState,AlarmVolume,AlarmPrgressVolCheck,AlarmDuration,AlarmRepteatNumb,AlarmSnoozeTime,AlarmStopMode,AlarmSoundPath,AlarmSoundName,AlarmVibrateCheck,AlarmVibDuration,AtTimeOrInTime,AlarmCalcDifficulty,AlarmModePosition);
			    	 	// For an edit the existing id is kept; for an add it is replaced by the id
			    	 	// of the inserted row.
			    	 	int myAlarmID = AlarmID;
                        // Insert, then query the ids again and take the last row's Aid as the new
                        // alarm's id.
                        if ( IsAddAlarm )
			    	 	{	
			    	 		dbCon.addAlarm(MyAlarm); 
			                cursor = dbCon.getWritableDatabase().query("Alarms", colonnes, null , null, null, null, null, null);
		 	                cursor.moveToLast();
		 	                myAlarmID = cursor.getInt(0);
			    	 	}
			    	 	else
			    	 	{
			    	 		// Updates the existing row by its Aid; the ContentValues keys are the
			    	 		// table's column names.
			    	 		String AlarmIdent = String.valueOf(AlarmID);
			    	 		ContentValues UpdatedAlarm = new ContentValues();
			    	 		UpdatedAlarm.put("AlarmLabel", AlarmLabel);
			    	 		UpdatedAlarm.put("AlarmHour", AlarmHour);
			    	 		UpdatedAlarm.put("AlarmMinute", AlarmMinute);
 			    	 		UpdatedAlarm.put("AlarmType", AlarmType);
 			    	 		UpdatedAlarm.put("AlarmDays", AlarmDays);
                            UpdatedAlarm.put("AlarmDaysNum", AlarmDaysNum);
			    	 		UpdatedAlarm.put("AlarmState", AlarmState);
			    	 		UpdatedAlarm.put("AlarmVolume", AlarmVolume);
			    	 		UpdatedAlarm.put("AlarmPrgressVolCheck", AlarmPrgressVolCheck);
			    	 		UpdatedAlarm.put("AlarmDuration", AlarmDuration);
			    	 		UpdatedAlarm.put("AlarmRepteatNumb", AlarmRepteatNumb);
			    	 		UpdatedAlarm.put("AlarmSnoozeTime", AlarmSnoozeTime);
			    	 		UpdatedAlarm.put("AlarmStopMode", AlarmStopMode);
			    	 		UpdatedAlarm.put("AlarmSoundPath", AlarmSoundPath);
			    	 		UpdatedAlarm.put("AlarmSoundName", AlarmSoundName);
			    	 		UpdatedAlarm.put("AlarmVibrateCheck", AlarmVibrateCheck);
			    	 		UpdatedAlarm.put("AlarmVibDuration", AlarmVibDuration);
                            UpdatedAlarm.put("AtTimeOrInTime", AtTimeOrInTime);
                            UpdatedAlarm.put("AlarmCalcDifficulty", AlarmCalcDifficulty);
                            UpdatedAlarm.put("AlarmMode", AlarmModePosition);

			    	 		dbCon.getWritableDatabase().update("Alarms", UpdatedAlarm, "Aid=?" ,new String[] { AlarmIdent } );
			    	 	}  
			    	 
			    	 	// Start the just Activated New Alarm
                        int AlarmTypeNum = AlarmType;
    					// Numeric forms of the settings for the broadcast extras; each string must
    					// parse.
    					int AlarmVibrateCheckNum = Integer.valueOf(AlarmVibrateCheck);
			    	 	int AlarmVibDurationNum = Integer.valueOf(AlarmVibDuration);
			    	 	int AlarmVolumeNum = Integer.valueOf(AlarmVolume);
			    	 	int AlarmPrgressVolCheckNum = Integer.valueOf(AlarmPrgressVolCheck);
			    	 	int AlarmDurationNum = Integer.valueOf(AlarmDuration);
			    	 	int AlarmSnoozeTimeNum = Integer.valueOf(AlarmSnoozeTime);	
			    	 	int AlarmRepteatNumbNum = Integer.valueOf(AlarmRepteatNumb);   	 	
			    	 	int AlarmStopModeNum = Integer.valueOf(AlarmStopMode);	
			    	 	// Only the first character is the difficulty; any appended weeks mask is
			    	 	// left out of this extra and sent separately below.
			    	 	int AlarmCalcDifficultyNum = Integer.valueOf(AlarmCalcDifficulty.substring(0, 1));
					    // The receiver reads these extras when the alarm fires; the action string
					    // is the one held in ALARM_ALERT_ACTION.
					    Intent StartNewAlarm = new Intent("com.evribex.freealarmclock.ALARM_SET_ON");
				        StartNewAlarm.putExtra("AlarmID", myAlarmID );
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
                        StartNewAlarm.putExtra("AlarmCalcDifficulty", AlarmCalcDifficultyNum );
			    	 	// The mask is sent only when the weeks restriction is active; otherwise
			    	 	// the extra is null.
			    	 	StartNewAlarm.putExtra("AlarmWeeksOfMonth", CheckAlarmWeeks ? MyselectedWeeks : null );
                        StartNewAlarm.putExtra("AlarmModePosition", AlarmModePosition);
			    	 	// If today's time is already past or is the current minute, the calendar
			    	 	// moves to tomorrow; Calendar is lenient by default, so day 32 rolls into
			    	 	// the next month.
			    	 	if ( ( AlarmHourNum<CurHour  ) || ( AlarmHourNum==CurHour && AlarmMinuteNum<=CurMin ) )
				           calendar.set(Calendar.DAY_OF_MONTH, CurDay+1 );
				       	// For a countdown the hour and minute fields hold a duration, so this
				       	// calendar is not used in that case.
				       	calendar.set(Calendar.HOUR_OF_DAY, AlarmHourNum);
				      	calendar.set(Calendar.MINUTE, AlarmMinuteNum);
				         calendar.set(Calendar.SECOND, 0);
       					// The request code is the alarm id, so each alarm has its own
       					// PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras of one
       					// already scheduled for the same id.
       					PendingIntent IntentAddAlarm = PendingIntent.getBroadcast(getApplicationContext(), myAlarmID, StartNewAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
				        AlarmManager alarmManagerAlarm =(AlarmManager)getSystemService(ALARM_SERVICE);
				     	// Editing first cancels any pending snooze for this alarm and its
				     	// notification; failures are ignored.
				     	if ( IsAddAlarm == false )
					     	 try { DisableSnoozedAlarm( alarmManagerAlarm, AlarmID ); } catch ( Exception e ) {}
				    		// No day text means a one-shot alarm at the next occurrence of the
				    		// time.
				    		if ( AlarmDays != null && AlarmDays.length() == 0 )
				    		{
				    		 	SetMyAlarm ( alarmManagerAlarm, calendar.getTimeInMillis(), IntentAddAlarm);  
				    		}
				    	 	else if ( AtTimeOrInTimeNum == 1 )
	                        {
	                      	    // Countdown in milliseconds, for example 1 h 20 min gives
	                      	    // 4,800,000; the largest hour and minute values stay well inside
	                      	    // an int.
	                      	    int PlusTime =  AlarmHourNum*60*60*1000;
		                    	PlusTime += AlarmMinuteNum*60*1000;
	                            // The countdown runs from this moment rather than from the rounded
	                            // calendar minute.
	                            SetMyAlarm ( alarmManagerAlarm, System.currentTimeMillis()+PlusTime ,IntentAddAlarm ); 
	                        }
				    		else
				    		{
				    		  // Date alarm: year, month and day are set on the calendar, replacing
				    		  // any move to tomorrow above while keeping the hour and minute.
				    		  if ( CheckAlarmDate )
				    		  {
				    		 	  // Year and SelDay are numeric strings; MonthNum is zero-based
				    		 	  // like Calendar.MONTH.
				    		 	  calendar.set(Calendar.YEAR, Integer.valueOf(Year));
			            		  calendar.set(Calendar.MONTH, MonthNum); 
			            		  calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(SelDay)); 				    		 	
					     		  SetMyAlarm ( alarmManagerAlarm, calendar.getTimeInMillis(), IntentAddAlarm);   		 		
				    		  }
                              else
				    		  {
				                // SetMyRepeatingAlarm receives the day list. When AlarmDaysNum is null
				                // in this branch, no alarm is set here.
				                if ( AlarmDaysNum != null ) 
				                {
 				    		 		SetMyRepeatingAlarm ( calendar, AlarmDaysNum, alarmManagerAlarm, IntentAddAlarm );
                                }
				    		  }
				    		}
		                    // Counts saved alarms in preferences; the count moves from 0 only on
		                    // the first save, which also sends the status broadcast and refreshes
		                    // the widgets. It grows on every save, edits included.
		                    NbActivatedAlarms = MySharedPreferences.readInteger(getApplicationContext(),"NbActivatedAlarms" , 0 );
		                    if ( NbActivatedAlarms == 0 )
		                        setStatusBarIcon ( AddAlarmActivity.this, true );
                            MySharedPreferences.writeInteger(getApplicationContext(),"NbActivatedAlarms" , NbActivatedAlarms + 1  );
					     	// These keys must match what the AlarmsActivity list rows read.
					     	HashMap<String, Object> tempAddAlarm = new HashMap<>();
					    	// List rows show the stored 24-hour text.
					    	String AlarmTime = AlarmHour+":"+AlarmMinute;
                            // Countdown rows carry a marker string that the list shows.
                            String AlarmInTime = "";
                            if ( AtTimeOrInTimeNum == 1 )
                            {
			    	 			AlarmInTime =  AlarmInTimeTxt;
			    	 		}

                            try
                            {
                            	// Date alarms are listed without the "MonthNum:DayOfWeekNum-"
                            	// prefix kept in the row.
                            	if ( CheckAlarmDate )
                            	{
                            	   String[] AlarmDaysAl = AlarmDays.split("-");
                            	   if ( AlarmDaysAl.length == 2 )
	      	                          AlarmDays = AlarmDaysAl[1];
                            	}
                            }
                            catch ( Exception e ) {}
					    	
                            // These keys are what AlarmsActivity's list rows read.
                            tempAddAlarm.put("AlarmTime", AlarmTime);
							tempAddAlarm.put("AlarmInfo", AlarmDays);
							tempAddAlarm.put("AlarmInTime", AlarmInTime);
					    	tempAddAlarm.put("AlarmLabel", AlarmLabel);
					    	// A freshly saved alarm is active, so its row shows the "on" button
					    	// image.
					    	tempAddAlarm.put("AlarmActivate", R.drawable.btn_alarm_on);
							tempAddAlarm.put("AlarmTypeNum", AlarmTypeNum);
					    	tempAddAlarm.put("VibrateNum", AlarmVibrateCheckNum);
                            tempAddAlarm.put("AlarmModeNum", AlarmModePosition);
					    	// Countdown text, using singular words for 1; for example 0 h 45 gives
					    	// "45 minutes" and 2 h 0 gives "2 hours".
					    	if ( AtTimeOrInTimeNum == 1 )
	    				    {
	    						String ShowedHour = TxtHours;
	    						String ShowedMinute = TxtMinutes;
	    						if ( AlarmHourNum == 1 )
	    							ShowedHour = TxtHour;
	    						if ( AlarmMinuteNum == 1 )
	    							ShowedMinute = TxtMinute;
	    						// Both parts are kept when both are non-zero.
	    						String AlarmIN = AlarmHourNum+" "+ShowedHour+"  "+TxtAnd+" "+AlarmMinuteNum+" "+ShowedMinute;
	    						if ( AlarmHourNum == 0 )
	    							AlarmIN = AlarmMinuteNum+" "+ShowedMinute;
	    						if ( AlarmMinuteNum == 0 )
	    							AlarmIN = AlarmHourNum+" "+ShowedHour;
	    						// Handed to AlarmsActivity along with the row position.
	    						AlarmTimeStr = NextAlarmIn+" "+AlarmIN;
	    				    }
					    	else if  ( CheckAlarmDate == false && ( !CheckAlarmWeeks || MyselectedWeeks == null || MyselectedWeeks.length() <= 0 ) )
		                 	{
					    		// Weekday alarm: if today is a chosen day and the time is still
					    		// ahead, the text is computed here; otherwise the nearest chosen
					    		// day is found below.
					    		if ( AlarmDaysNumStr != null )
					    		{
					           	    Calendar Maycalendar = Calendar.getInstance();
					           	    // DAY_OF_WEEK uses the same 1..7 numbering as the stored day
					           	    // numbers.
					           	    int DayOfWeekValue = Maycalendar.get(Calendar.DAY_OF_WEEK);
					           	    String AlarmGivenDays = AlarmDaysNumStr;
					           	    String[] AlarmDaysAll = AlarmGivenDays.split("-");
		   	           	    		List<String> AlarmsDaysList = new ArrayList<>(Arrays.asList(AlarmDaysAll));
		   	           	    		// Today is one of the chosen days.
		   	           	    		if ( AlarmsDaysList.contains( String.valueOf(DayOfWeekValue) )   )
		   	           	    		{
		   	           	    		  	// Later hour today: hours and minutes until then,
		   	           	    		  	// borrowing an hour when the minute is earlier.
		   	           	    		  	if ( AlarmHourNum>CurHour  )
		   	    	    	     		{
		   	           	    		  		int SetHour = AlarmHourNum - CurHour;
		   	           	    		  		int SetMinute;
  	           	    		  		        // For example at 08:50 with an alarm at 10:15 the
  	           	    		  		        // minutes are 60-50+15 = 25 and the hours 2-1 = 1,
  	           	    		  		        // giving "1 hour and 25 minutes".
  	           	    		  		        if ( AlarmMinuteNum >= CurMin )
		   	           	    		  		    SetMinute = AlarmMinuteNum - CurMin;
	   	           	    		  		    else
		   	           	    		  		{
	   			    	     					// The borrowed hour makes the minute gap positive.
	   			    	     					SetMinute = 60-CurMin+AlarmMinuteNum;
		   	           	    		  			SetHour--;
		   	           	    		  		}
		   	           	    		  		String SetHourStr = String.valueOf(SetHour);
		   	           	    		  		String SetMinuteStr = String.valueOf(SetMinute);
		   	           	    		  		String ShowedHour = TxtHours;	
			   							    String ShowedMinute = TxtMinutes;	
			   							    if ( SetHour == 1 )
			   									ShowedHour = TxtHour;
			   								if ( SetMinute == 1 )
			   									ShowedMinute = TxtMinute;	
  	           	    		  		        String AlarmAt;
 	           	    		  		        if ( SetMinute == 0 )
		   	           	    		  		{ 
 	           	    		  		        	 AlarmAt = SetHourStr+" "+ShowedHour;
	  	           	    		  		    }
	   	           	    		  		    else
		   	           	    		  		{ 
                                                 AlarmAt = SetHourStr+" "+ShowedHour+" "+TxtAnd+" "+SetMinuteStr+" "+ShowedMinute;
		   	           	    		  		}
		   	           	    		  		// After a borrow the hour part can be 0, and then only
		   	           	    		  		// minutes are shown.
		   	           	    		  		if ( SetHour == 0 )
		   	    	    	     				 AlarmAt = SetMinuteStr+" "+ShowedMinute;
		   	           					 	AlarmTimeStr = NextAlarmIn+" "+AlarmAt;
		   	           						TestDay = 2;
		   	    	    	     		}
		   	    	    	     		else if ( AlarmHourNum==CurHour )
		   	    	    	    	    {
		   	    	    	     		 	// Same hour with a later minute: minutes only, a
		   	    	    	     		 	// one-minute gap using the "less than a minute" text.
		   	    	    	     		 	if ( AlarmMinuteNum > CurMin )
		   	    	    	     		 	{
		   	    	    	     		 		int SetMinute = AlarmMinuteNum - CurMin;
		   	    	    	     		 		String SetMinuteStr = String.valueOf(SetMinute);
		   	           	    		  		String ShowedMinute = TxtMinutes;	
			   							        String AlarmAt;
			   							        // The difference is 1 when the alarm minute is the
			   							        // next one, so under a minute may remain.
			   							        if ( SetMinute == 1 )
			   							        	AlarmAt = getString(R.string.LessThanMin);
				    	    	     			else
				    	    	     				 AlarmAt = SetMinuteStr+" "+ShowedMinute;				   				
			   								 	AlarmTimeStr = NextAlarmIn+" "+AlarmAt;
			   								 	TestDay = 2;
		    	    	     		 		}
		    	    	     		 		else if ( AlarmMinuteNum == CurMin )
		               	    			{
                                           // Same minute with only today chosen: the next ring is
                                           // a week away. With more days chosen the generic path
                                           // below handles it.
                                           if ( AlarmsDaysList.size() == 1  )
                                           {
				    	    	     		 		String AlarmAt = getString(R.string.OneWeek);
                                                AlarmTimeStr = NextAlarmIn+" "+AlarmAt;
                                                TestDay = 2;
                                           }
                                        }
		    	    	     			else
				    	    	     		if ( AlarmsDaysList.size() == 1  )
                                            {
	    	    	     		 		        // Earlier minute this hour with only today chosen:
	    	    	     		 		        // the next ring is one week less the elapsed
	    	    	     		 		        // minutes, for example at 10:40 with an alarm at
	    	    	     		 		        // 10:15 that is 6 days 23 hours and 35 minutes.
	    	    	     		 		        int MyMinutes = 60-CurMin+AlarmMinuteNum;	
  	           	    		  		        	String ShowedMinute = TxtMinutes;	
		   							        	if ( MyMinutes == 1 )
		   											ShowedMinute = TxtMinute;	
		   										String MyMinutesStr = String.valueOf(MyMinutes);
		   										// The "6" and "23" are fixed because a week minus
		   										// under an hour always leaves 6 days and 23 hours.
		   										String AlarmAt = "6"+" "+Days+" 23"+" "+TxtHours+" "+TxtAnd+" "+MyMinutesStr+" "+ShowedMinute;
		   										AlarmTimeStr = NextAlarmIn+" "+AlarmAt;
		   										TestDay = 2;
                                            }
		   	    	    	   	    }
		   	    	    	    	else if ( AlarmsDaysList.size() == 1 )
	   	    	    	     		{
	   	    	    	     			// Earlier hour with only today chosen: 6 days plus the
	   	    	    	     			// hours until that time tomorrow, for example 20:00 to
	   	    	    	     			// 07:00 gives 11 hours.
	   	    	    	     			int HourShow = AlarmHourNum+24-CurHour;
	   	           	    		  		String ShowedHour = TxtHours;	
		   							    String ShowedMinute = TxtMinutes;	
	   	    	    	     	 		if ( HourShow == 1 )
	   		    	    	     		 	ShowedHour = TxtHour;
	   	    	    	     	 		String AlarmAt;
	   	    	    	    	 		if ( AlarmMinuteNum > CurMin )
		    	    	     		 	{
		    	    	     		 		int MinShow = AlarmMinuteNum - CurMin;
		    	    	     		 		ShowedMinute = TxtMinutes;	
		    							    if ( MinShow == 1 )
		    									ShowedMinute = TxtMinute;	  
		    							    AlarmAt = HourShow+" "+ShowedHour+" "+TxtAnd+" "+MinShow+" "+ShowedMinute;					    	    	     		 	   
	    	    	     		 		}
	    	    	     		 		else if ( AlarmMinuteNum == CurMin )
			               	    		{
	    	    	     		 			// Exact hour: for example "and 11 hours" after the six
	    	    	     		 			// days.
	    	    	     		 			AlarmAt = TxtAnd+" "+HourShow+" "+ShowedHour;
	    	    	     		 		}
	    	    	    	     	    else
				    	    	     	{
	    	    	     		 	        // Earlier minute borrows an hour; for example 20:30 to
	    	    	     		 	        // 07:10 gives 10 hours and 40 minutes.
	    	    	     		 	        int MinShow = 60-CurMin+AlarmMinuteNum;
	    	    	     		 	        HourShow--;
	    	    	     		            if ( HourShow == 1 )
	   		    	    	     		 	   ShowedHour = TxtHour;
   		    	    	     		 	    if ( MinShow == 1 )
   		    	    	     		 		   ShowedMinute = TxtMinute;
	    	    	     		 	        AlarmAt = HourShow+" "+ShowedHour+" "+TxtAnd+" "+MinShow+" "+ShowedMinute;
				   					}	   	    	    	    	   				    	    	    	
		   	    	    	    	    // The six-day prefix covers the rest of the week before
		   	    	    	    	    // the time tomorrow.
		   	    	    	    	    AlarmTimeStr = NextAlarmIn+"  6 "+Days+" "+AlarmAt;	
		   	    	    	    	    TestDay = 2;
			    			    	}
			    				}	
		    	    	     	// No text yet: find the nearest chosen day after today.
		    	    	     	// DifferencePlus ends as the smallest forward gap to a later
		    	    	     	// weekday, DifferenceMoins as the largest gap back to an earlier
		    	    	     	// one, so 7 minus it is the gap after wrapping the week.
		    	    	     	if ( TestDay != 2 )
				    	 		{
		    	    	     		int DifferencePlus = 7;
		    	    	     		int DifferenceMoins = -1;
		    	    	     		int DiffPlus = 7;
		    	    	     		int DiffMoins = 7;
		    	    	     		// For example on Wednesday (4) with days "2-6", day 6 gives a
		    	    	     		// forward gap of 2 and day 2 a back gap of 2; the forward gap
		    	    	     		// wins.
		    	    	     		for ( String kDay : AlarmDaysAll )
		    	    	     		{
		    	    	     			int SelDaySet = Integer.valueOf(kDay);
		    	    	     			// Today's own number sets neither gap.
		    	    	     			if ( SelDaySet > DayOfWeekValue )
		    	    	     				DiffPlus = SelDaySet - DayOfWeekValue;
		    	    	     			else if ( SelDaySet < DayOfWeekValue )
		    	    	     					DiffMoins = DayOfWeekValue  - SelDaySet  ;	    	    	     			
		    	    	     			// DiffPlus and DiffMoins keep their last values between
		    	    	     			// iterations, so each comparison sees the most recent gap
		    	    	     			// of that kind.
		    	    	     			if ( DiffPlus < DifferencePlus )
		    	    	     				DifferencePlus = DiffPlus;
		    	    	     			// On Thursday (5) with days "2-3" the back gaps are 3 and
		    	    	     			// 2; the largest, 3, gives 7-3 = 4 days to Monday.
		    	    	     			if ( DiffMoins > DifferenceMoins )
		    	    	     				DifferenceMoins = DiffMoins;
		    	    	     		}
		    	    	     		int InDays;
		    	    	     		// A later day in the same week wins over wrapping into the
		    	    	     		// next week.
		    	    	     		if ( DifferencePlus<7 )
		    	    	     			InDays = DifferencePlus;
		    	    	     		else
		    	    	     			InDays = 7 - DifferenceMoins;
		    	    	     		// Composes AlarmTimeStr for the day gap with the hour and
		    	    	     		// minute differences.
		    	    	     		if ( InDays == 1  )
		    	    	     		    DisplayToastOneDay ( 1 , AlarmHourNum, CurHour, AlarmMinuteNum, CurMin );
				    	 			else if ( InDays > 1  )
				    	 			    DisplayToastOneDay ( InDays , AlarmHourNum, CurHour, AlarmMinuteNum, CurMin );
		    	    	     	}
					    		}
					    		else
					    			DisplayToastOneDay ( 0 , AlarmHourNum, CurHour, AlarmMinuteNum, CurMin );
	                 		}
							else
								AlarmTimeStr = SetFor+" "+AlarmSelectRepeatDays.getText().toString();
					        // Looked up after the write, so the new or updated row is already in
					        // the sorted table.
					        int ListPosition = FindPosition( myAlarmID );
					        // AlarmsActivity's list and adapter are static fields; if they cannot
					        // be updated the screen simply finishes.
					        try
 	                        {
 					        	// A new row is inserted at its sorted position, the checkbox
 					        	// states are reallocated to the new size, and AlarmsActivity is
 					        	// told which row and text to highlight.
 					        	if ( IsAddAlarm )
			            	    {
		             				AlarmsActivity.AlarmsArrayList.add(ListPosition, tempAddAlarm);	
		             				AlarmsActivity.AlarmsCheckBoxState = new boolean[AlarmsActivity.AlarmsArrayList.size()];
					        		AlarmsActivity.AlarmActivityData.UpdateAlarmList = ListPosition;
					        		AlarmsActivity.AlarmActivityData.UpdateAlarmStr = AlarmTimeStr;
			            			AlarmsActivity.AlarmsAdapter.notifyDataSetChanged();
			            			// Asks AlarmsActivity to refresh its next-alarm display.
			            			try  { AlarmsActivity.AlarmActivityData.NextAlarmUpdate = 1; } catch (Exception e) { }
	                            }
		             		   else
		             		   {
		             			   // An edit removes the old row first; the table holds one row
		             			   // per alarm, so ListPosition is correct for the shortened list.
		             			   AlarmsActivity.AlarmsArrayList.remove(OldListPosition);
		             			   AlarmsActivity.AlarmsArrayList.add(ListPosition, tempAddAlarm);
		             			   AlarmsActivity.AlarmsCheckBoxState = new boolean[AlarmsActivity.AlarmsArrayList.size()];
		             		 	   AlarmsActivity.AlarmActivityData.UpdateAlarmList = ListPosition;
		             		 	   AlarmsActivity.AlarmActivityData.UpdateAlarmStr = AlarmTimeStr;
		             		 	   AlarmsActivity.AlarmsAdapter.notifyDataSetChanged();
		             			   try  { AlarmsActivity.AlarmActivityData.NextAlarmUpdate = 1; } catch (Exception e) { }
		             		   }
                               // Leaving through onBackPressed may show the interstitial, whose
                               // listener finishes the screen when it closes.
                               onBackPressed();   
                           }
						   catch ( Exception e) { finish(); }
		          }
   			     }
		         finally {
		         	 		// Closes both even when the handler threw part way.
		         	 		if (dbCon != null) dbCon.close();
		               		if ( cursor != null) cursor.close();
		               	 }
	         }
	    	}); 
	    
   	    // True uses the platform TimePickerDialog; false the custom spinner dialog.
   	    final boolean timePickerState = MySharedPreferences.readBoolean(getApplicationContext(),"TimePickerState" , true );
	    AlarmTimeLayout.setOnClickListener(new LinearLayout.OnClickListener() {  
			public void onClick(View view) 
	    		 { 
	    		   SetAlarmTime( timePickerState );
	    		}
	    	});

	    // Label dialog
	    AlarmSelectLabel.setOnClickListener(new TextView.OnClickListener() {  
	    	@Override
	    	public void onClick(View view) 
	    	{
	    		// Label dialog: inflated fresh each time, prefilled with the current label; OK
	    		// copies the edited text back to the label view.
	    		if ( TimeDialgDisplayLabel == 0 )
	      	  	{
	    		 	TimeDialgDisplayLabel = 1;
                 	// The dialog root takes the dialog background chosen in preferences.
                 	LayoutInflater factory = LayoutInflater.from(AddAlarmActivity.this);
                 	AlarmLabelDialog = factory.inflate(R.layout.addalarm_label_dialog, null);
               	 	LabelMainLayout = (LinearLayout) AlarmLabelDialog.findViewById( R.id.LabelMainLayout );
       				LabelMainLayout.setBackgroundResource(LastBgID2);
	               	AlarmLabelEdit = (EditText) AlarmLabelDialog.findViewById( R.id.AlarmLabel);
	               	String AlarmLabelGetTxt = AlarmSelectLabel.getText().toString();
	               	AlarmLabelEdit.setText(AlarmLabelGetTxt);
	               	AlarmLabelDel = (ImageView ) AlarmLabelDialog.findViewById( R.id.AlarmDelLabelBtn);
	               	AlertDialog.Builder TimeDialogLabel = new AlertDialog.Builder(AddAlarmActivity.this);
	               	TimeDialogLabel.setView(AlarmLabelDialog);
	               	String TimeDialogTitle = getString(R.string.LabelTitle); 
	               	TimeDialogLabel.setTitle(TimeDialogTitle);
                   	// The delete icon only clears the edit field; the label changes when OK is
                   	// pressed.
                   	AlarmLabelDel.setOnClickListener(new View.OnClickListener() {
                		public void onClick(View v) 
                		{
                			AlarmLabelEdit.setText("");			 
                		}
                		});
	                // Every exit path resets the guard: OK, the negative button and cancel.
	                TimeDialogLabel.setPositiveButton( Ok, new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int i){
						    TimeDialgDisplayLabel = 0;
                            String AlarmLabelTxt = AlarmLabelEdit.getText().toString();
                            AlarmSelectLabel.setText(AlarmLabelTxt);
                            AlarmSelectLabel.setSelected(true);
				       }
				   });
	                TimeDialogLabel.setNegativeButton(Annuler ,new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int i) {
						   TimeDialgDisplayLabel = 0;
						   dialog.cancel();
				       } 
				   });

 	                TimeDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener() {
 	                	public void onCancel(DialogInterface dialog) {
							   TimeDialgDisplayLabel = 0;
					       } 
			    	});

		            TimeDialogLabel.create();
                	TimeDialogLabel.show();
	    		}	

		    }
	    });

	    // Decodes the stored weekdays into the label and the CheckedDaysPositions flags, as
	    // onRestoreInstanceState does.
	    String AddingSelectedDays = "";
	    if ( AlarmDaysNumStr != null )
	    {
	    	String[] AddingAlarmDaysAll = AlarmDaysNumStr.split("-");
	    	for ( String ktrDays : AddingAlarmDaysAll )
	    	{
	    		int kDay = Integer.valueOf(ktrDays);
	    		if ( kDay>1 )
	    		{
	    	  			  CheckedDaysPositions[kDay-2] = 1;
	    	  			  AddingSelectedDays = AddingSelectedDays+AlarmDaysInWeekShort[kDay-2];
	    		}
	    		else if ( kDay == 1 ) 
	    		{
	    			 CheckedDaysPositions[6] = 1;
	  	  			 AddingSelectedDays = AddingSelectedDays+AlarmDaysInWeekShort[6];
	    		}
	    	}
	    	// Drops the two-character separator at the start of the joined short names.
	    	String SelectedDaysUpdate = AddingSelectedDays.substring(2);
	    	AlarmSelectRepeatDays.setText(SelectedDaysUpdate);
		    SetEveryDay (AddingAlarmDaysAll);
	        AlarmSelectRepeatDays.setSelected(true);
	    }     
	    // Reset here and set only when a usable weeks mask is present.
	    CheckAlarmWeeks = false;
	    // A mask such as "1-0-1-0-0" appends ", name" for each 1 and shows the names in
	    // parentheses after the weekday label.
	    if ( MyselectedWeeks != null && MyselectedWeeks.length() > 1 )
	    {
	    	 String[] AddingWeeksAll = MyselectedWeeks.split("-");
	    	 SelectedWeeks = "";
	    	 int checkstate;
	    	 // The mask must not be longer than AlarmWeeksOFMonth, and each digit must parse.
	    	 for(int l=0; l< AddingWeeksAll.length; l++)
	    	 {
	    		  checkstate = Integer.valueOf(AddingWeeksAll[l]);   
	    		  if ( checkstate == 1 )
	    			  SelectedWeeks = SelectedWeeks+", "+AlarmWeeksOFMonth[l];
	    	  }	  
	    	 // substring(1) removes the leading comma of the joined week names.
	    	 SelectedWeeks = AlarmSelectRepeatDays.getText().toString()+" ("+SelectedWeeks.substring(1)+")";
	         AlarmSelectRepeatDays.setText( SelectedWeeks );
		     AlarmSelectRepeatDays.setSelected(true);
	         CheckAlarmWeeks = true;  
	    }

	    AlarmSelectRepeatDays.setOnClickListener(new TextView.OnClickListener() {  
	    	@Override
	    	public void onClick(View view) 
	    	{
	    		// Repeat-days dialog: weekday list, "all week", "working days" and "weekend"
	    		// shortcuts, a one-off date option and a weeks-of-month option.
	    		if ( TimeDialgDisplayRepeatDays == 0 )
	    		{
	    			TimeDialgDisplayRepeatDays = 1;	
					LayoutInflater factory = LayoutInflater.from(AddAlarmActivity.this);
				    // Inflated fresh each time, so every view field used by its listeners is
				    // reassigned below.
				    AlarmRepeatDaysDialog = factory.inflate(R.layout.addalarm_days_dialog, null);
	               	AlarmDayslist = (ListView) AlarmRepeatDaysDialog.findViewById( R.id.AlarmDayslist);
	               	AlarmDayslist.setAdapter(AlarmDaysAdapter);
	               	AlarmDayslist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				    // Restores the checks from the flags kept in list order.
				    for (int i=0; i< AlarmDaysInWeek.length; i++)
			           if ( CheckedDaysPositions[i] == 1 )
	                      AlarmDayslist.setItemChecked(i,true);               		    
                   LinearLayout RepeatDaysMainLayout = (LinearLayout) AlarmRepeatDaysDialog.findViewById( R.id.RepeatDaysMainLayout );
                   RepeatDaysMainLayout.setBackgroundResource(LastBgID2);
                   AlarmAllWeek = (TextView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmAllWeek);
				   AlarmWorkingDays = (TextView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmWorkingDays);
				   AlarmWeekend = (TextView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmWeekend);	
                   AlarmDateLay = (LinearLayout) AlarmRepeatDaysDialog.findViewById(R.id.AlarmDateLay);
                   AlarmDateDay = (TextView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmDateDay);
                   AlarmDateMonth = (TextView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmDateMonth);
                   AlarmDateYear = (TextView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmDateYear);
                   AlarmDateDayOfWeek = (TextView) AlarmRepeatDaysDialog.findViewById(R.id.AlarmDateDayOfWeek);
				   AlarmDateCheck = (CheckBox)AlarmRepeatDaysDialog.findViewById(R.id.AlarmDateCheck);
				   AlarmWeeksCheck = (CheckBox)AlarmRepeatDaysDialog.findViewById(R.id.AlarmWeeksCheck);
				   AlarmWeekslist = (ListView) AlarmRepeatDaysDialog.findViewById( R.id.AlarmWeekslist);
				   AlarmWeekslist.setAdapter(AlarmWeeksAdapter);
				   AlarmWeekslist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				   // Restores the weeks from the mask; without a mask every week starts checked.
				   if (  MyselectedWeeks != null && MyselectedWeeks.contains("-") )
	    	           {
					   String[] MyselectedWeeksAll =  MyselectedWeeks.split("-");
					   int checkstate;
					   for(int l=0; l< MyselectedWeeksAll.length; l++)
					   {
						   checkstate =  Integer.valueOf(MyselectedWeeksAll[l]);
						   if ( checkstate == 0 )
		                         AlarmWeekslist.setItemChecked(l,false);
						   else
		                         AlarmWeekslist.setItemChecked(l,true);
					   }
	    	           }
					   else
					   {	
	   	                   // All weeks checked means no restriction, and OK turns that back into a
	   	                   // null mask.
	   	                   for(int l=0; l< AlarmWeeksOFMonth.length; l++) 
						      AlarmWeekslist.setItemChecked(l,true);	
	    	           }
				   AlarmDateYear.setText(Year);
				   AlarmDateMonth.setText(Month);
				   AlarmDateDay.setText(SelDay);
				   AlarmDateDayOfWeek.setText(DayOfWeek);
  				   // Styles the shortcut, date and checkbox views, which exist only now.
  				   SetDaysButtonsBg ( ButtonsMiniBg );				   
				   AlarmDateCheck.setTextColor(TxtChosenColor);
				   AlarmWeeksCheck.setTextColor(TxtChosenColor);
  				   // Ticking the date option hides the weekday controls and shows the date row;
  				   // unticking reverses it.
  				   AlarmDateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	                  {
	                      @Override
	                      public void onCheckedChanged(CompoundButton arg0, boolean arg1)
	                      {
	                          if (arg1 )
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
				 
				try
				{
				 // Loaded once and reused for later openings.
				 if  ( slideinleft == null )
				  {
					  slideinleft = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);  
					  slideinright = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);  
				  }
				}
				catch ( Exception e ){}

				 // The weeks option hides the date option, since a weeks restriction applies only
				 // to weekday alarms; the lists slide in or out.
				 AlarmWeeksCheck.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
		                  {
		                      @Override
		                      public void onCheckedChanged(CompoundButton arg0, boolean arg1)
		                      {
		                          if (arg1 )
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
		                        	   catch ( Exception e ) {}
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
		                        	   catch ( Exception e ) {}
	                       			   AlarmWeekslist.setVisibility(View.GONE);
			                       	   }
		                      }
		                      
		                  });
			
				  // Opens AlarmCalendar; its result arrives in onActivityResult under request
				  // 15467 with result code 1.
				  AlarmDateLay.setOnClickListener(new TextView.OnClickListener() {
						  public void onClick(View view) 
						  {   
						   Intent i = new Intent(  AddAlarmActivity.this , AlarmCalendar.class);
					       startActivityForResult(i, 15467);               
						  }
						  }); 
				   
				   // Checks all seven days.
				   AlarmAllWeek.setOnClickListener(new TextView.OnClickListener() {
						  public void onClick(View view) 
						  {   
	 		    			for (int i=0; i< AlarmDaysInWeek.length; i++)
	 			                AlarmDayslist.setItemChecked(i,true);                		   	   	
						  }
						  }); 
					
					// Working days are positions 0..4 (Monday to Friday): positions 5 and 6 are
					// cleared and the rest checked.
					AlarmWorkingDays.setOnClickListener(new TextView.OnClickListener() {
						  public void onClick(View view) 
						  {   
		    	 			   for (int i=5; i< AlarmDaysInWeek.length; i++)
			                        AlarmDayslist.setItemChecked(i,false);                		   	   	
		    	 			   for (int i=0; i< AlarmDaysInWeek.length-2; i++)
			                        AlarmDayslist.setItemChecked(i,true);  
						  }
						  }); 
						
						// Weekend is positions 5 and 6 (Saturday and Sunday).
						AlarmWeekend.setOnClickListener(new TextView.OnClickListener() {
							  public void onClick(View view) 
							  { 
								  for (int i=0; i< AlarmDaysInWeek.length-2; i++)
				                        AlarmDayslist.setItemChecked(i,false);                		   	   	
								  for (int i=5; i< AlarmDaysInWeek.length; i++)
				                      AlarmDayslist.setItemChecked(i,true); 
							  }
							  }); 
  				     // Initial visibility: the weeks list shows only when a restriction is active,
  				     // which also hides the date option.
  				     if ( CheckAlarmWeeks )
					 {
	                  	AlarmDateCheck.setVisibility(View.GONE);			 
	                  	AlarmWeeksCheck.setChecked(CheckAlarmWeeks);
	                 }
	                 else
	                 	  AlarmWeekslist.setVisibility(View.GONE);
	                 
				 // The date row shows only for a date alarm; ticking the box here runs its
				 // listener, which hides the weekday controls.
				 if ( !CheckAlarmDate )
	             {
	                 	AlarmDateLay.setVisibility(View.GONE);			 
	                 	AlarmDayslist.setVisibility(View.VISIBLE);
	             }
	             else
	                 	AlarmDateCheck.setChecked(true);
 
	 		     // This dialog uses the framework AlertDialog builder, unlike the other dialogs on
	 		     // this screen.
	 		     android.app.AlertDialog.Builder TimeDialog = new android.app.AlertDialog.Builder(AddAlarmActivity.this);
	 		     TimeDialog.setView(AlarmRepeatDaysDialog);
	 		     String TimeDialogTitle = getString(R.string.TimeDialogRepeatDays); 
	 		     TimeDialog.setTitle(TimeDialogTitle);
	             // OK rebuilds the day numbers and label from the checked positions, then the
	             // weeks mask.
	             TimeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int i){
						    TimeDialgDisplayRepeatDays = 0;
					    	// Built with a leading dash that is removed later, for example
					    	// positions 0, 1 and 6 give "-2-3-1" and then "2-3-1"; this
					    	// Monday-first order with Sunday last is what getNumberOfDays expects.
					    	String AlarmDaysNum = "";
					    	AlarmDaysArray = AlarmDayslist.getCheckedItemPositions();
					    	String AlarmDaysSelected = "";
                            // The flags are rewritten for all seven positions so unchecked days
                            // clear too.
                            for ( int i1 = 0; i1 < 7; i1++ )
                            {
   	         	        	   if ( AlarmDaysArray != null )
   	         	        	   {
						           if ( AlarmDaysArray.get(i1) )
								   {					     
									   AlarmDaysSelected = AlarmDaysSelected+AlarmDaysInWeekShort[i1];
					    	  			  CheckedDaysPositions[i1] = 1;
					    	  			  if ( i1 == 6 )
					    	  				AlarmDaysNum = AlarmDaysNum+"-1";
					    	  			  else AlarmDaysNum = AlarmDaysNum+"-"+String.valueOf(i1+2); 
								   }
						           else CheckedDaysPositions[i1] = 0;
                                  }
                            }
                        	// Weekdays are kept only when some day is checked and the date option
                        	// is off.
                        	if ( AlarmDaysSelected.length() != 0 && !CheckAlarmDate )
						    {
                        		String SelectedDays = AlarmDaysSelected.substring(2);
        	                	AlarmDaysNumStr = AlarmDaysNum.substring(1);
			        	        AlarmSelectRepeatDays.setText(SelectedDays);
							    // Splitting the joined labels on commas gives one part per chosen
							    // day, so seven parts switch the label to "every day".
							    String[] AddingAlarmDaysAll = SelectedDays.split(",");
							    SetEveryDay ( AddingAlarmDaysAll );
                            }
				    		else 
				    		{
				       	        // No weekdays: the label shows the chosen date in date mode and is
				       	        // otherwise empty, which save treats as a one-shot alarm.
				       	        AlarmDaysNumStr = null;
                                boolean z = CheckAlarmDate;
				    	        if ( DayOfWeek!=null & z )
				    	        	AlarmSelectRepeatDays.setText(DayOfWeek+", "+SelDay+" "+Month+" "+Year);
				    	        else AlarmSelectRepeatDays.setText("");
				    		}
                        	// Builds the weeks mask, one 0/1 digit per entry of AlarmWeeksOFMonth,
                        	// for example the first and third of five weeks give "1-0-1-0-0".
                        	if ( AlarmDaysArray != null && CheckAlarmWeeks )
		        	        {
                                AlarmWeeksArray = AlarmWeekslist.getCheckedItemPositions();
                                int checkstate;
                           	    String selectedWeeks = "";
                           	    for(int l=0; l< AlarmWeeksOFMonth.length; l++) 
                           	    {
                           		   if ( AlarmWeeksArray.get(l) )
                           			    checkstate = 1;
                           		   else checkstate = 0;
                           		   selectedWeeks = selectedWeeks+"-"+checkstate;
                           	    }
                           	    // substring(1) drops the leading dash.
                           	    MyselectedWeeks = selectedWeeks.substring(1);
                           	    // A mask is kept only with weekdays chosen and a mix of 0s and 1s;
                           	    // all weeks or no weeks both clear it to null.
                           	    if ( AlarmDaysNumStr != null && MyselectedWeeks.contains("0") && MyselectedWeeks.contains("1") )
                           	    {
                           	    	String[] AddingWeeksAll = MyselectedWeeks.split("-");
                                    SelectedWeeks = "";
		    	                    for(int l=0; l< AddingWeeksAll.length; l++)
		    	                    	if ( Integer.valueOf(AddingWeeksAll[l]) == 1 )
		    	                    		SelectedWeeks = SelectedWeeks+", "+AlarmWeeksOFMonth[l];
		    	        	        SelectedWeeks = AlarmSelectRepeatDays.getText().toString()+" ("+SelectedWeeks.substring(1)+")";
				        	        AlarmSelectRepeatDays.setText( SelectedWeeks );
                           	    }
                           	    else MyselectedWeeks = null;
		        	        }    		    		
   		        	        // Enables the marquee on the new label.
   		        	        AlarmSelectRepeatDays.setSelected(true);
				       }
				   });
	 		     TimeDialog.setNegativeButton(Annuler ,new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int i) {
						   TimeDialgDisplayRepeatDays = 0;
						   dialog.cancel();
				       } 
				   });
	 		     
	 		    TimeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	                    public void onCancel(DialogInterface dialog) {
	                         TimeDialgDisplayRepeatDays = 0;
	                    } 
	             });
	            TimeDialog.create();
	            TimeDialog.show();
	    		}	

		    }
	    });
	    
     	// Ring type display and dialog; changing the type clears the chosen sound, because each
     	// type stores its path differently.
     	AlarmRingtoneType.setText(AlarmRingTypeArray[AlarmType]);
   	  	AlarmRingtoneType.setSelected(true);
	    // Single-choice rows use the app's spinner_item layout.
	    AlarmRingTypeAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, AlarmRingTypeArray);
	    AlarmRingtoneType.setOnClickListener(new TextView.OnClickListener() {  
	    	public void onClick(View view) 
	    	{
	    		// The choice is applied at once and the dialog closed, so there is no OK button.
	    		if ( TimeDialgDisplayRingType == 0 )
	      	  	{
	    		 	TimeDialgDisplayRingType = 1;	
	                AlertDialog.Builder TimeDialog = new AlertDialog.Builder(AddAlarmActivity.this);
	                String TimeDialogTitle = getString(R.string.TimeDialogRingType); 
	                TimeDialog.setTitle(TimeDialogTitle);
	                TimeDialog.setSingleChoiceItems(AlarmRingTypeAdapter,AlarmType,new DialogInterface.OnClickListener() {
                	   public void onClick(DialogInterface dialog, int item) {
                    		TimeDialgDisplayRingType = 0;
                    		String AlarmRingTypeSelected = AlarmRingTypeArray[item];                            
                    		AlarmType = item;
                    		AlarmRingtoneType.setText(AlarmRingTypeSelected);
               	   			AlarmRingtoneType.setSelected(true);
                    		// Clearing path and title makes the ringtone button blank until a
                    		// sound of the new type is picked.
                    		AlarmRingTitle = null;
                    		AlarmRingPath = null;
                    		AlarmRingtoneSelection.setText("");
                    		AlarmRingtoneSelection.setTextColor(BtnChosenColor);
                   	   		AlarmRingtoneSelection.setSelected(true);
                    		dialog.cancel();
	                         }
	                     });
	                TimeDialog.setNegativeButton(Annuler ,new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int i) {
							   TimeDialgDisplayRingType = 0;
							   dialog.cancel();
					       } 
					   });
	                TimeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	                    public void onCancel(DialogInterface dialog) {
	                         TimeDialgDisplayRingType = 0;
	                    } 
	                    });
	                TimeDialog.create();
	                TimeDialog.show();
	      	  	}
			}
		});
		 
	    // A stored sound is shown only when both its title and path are known.
	    if ( AlarmRingTitle != null && AlarmRingPath != null  )
	    {
	    	AlarmRingtoneSelection.setText(AlarmRingTitle);
	    	AlarmRingtoneSelection.setTextColor(TtlChosenColor);
	     	AlarmRingtoneSelection.setSelected(true);
	    }

        AlarmRingtoneSelection.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v)	
			{
				boolean consumed = false;
				// Long press is handled only for music files (type 1), where it opens a generic
				// audio chooser under the same request code 897 as a normal tap. It returns false
				// only when the permission check fails.
				if ( AlarmType == 1 )
				{
					// Returns false only when the permission check fails.
					if ( CheckStoragePermission() )
					{
						try
						{	
        		   			Intent intent = new Intent();
        		   			intent.setAction(Intent.ACTION_GET_CONTENT);           
        		   			intent.setType("audio/*");
        		   			startActivityForResult(Intent.createChooser(intent, "Music"), 897);
        		   			consumed = true;
						}
   	           			catch (ActivityNotFoundException e) 
   	           			{
   	           				consumed = true;
   	           			}
					}
				}	
				else
					consumed = true;

		   		return consumed; 
            }
		});

   	  	AlarmRingtoneSelection.setOnClickListener(new TextView.OnClickListener() {
		   	 	    public void onClick(View view) 
		   	 	    {	 
		   	 	    // Every type except the system ringtone needs storage access; when it is
		   	 	    // missing, CheckStoragePermission has already started the request and nothing
		   	 	    // opens.
		   	 	    boolean tryAlarmsel = true;
		        	if ( AlarmType == 1 || AlarmType == 2 || AlarmType == 3 )
		        	{
   			            if ( CheckStoragePermission() == false )	
    			            tryAlarmsel = false;        
    		        }
   			        if ( tryAlarmsel )
        		    {
        		        // The system ringtone picker lists all ringtone kinds and preselects the
        		        // last URI picked on this screen.
        		        if ( AlarmType == 0 )
        		        {    		        	
             			   try
	           			   {
        		   			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		                	intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
          		            // A null extra asks the picker for no preselection.
          		            if ( AlarmRinguri != null )
		               	      	intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,  Uri.parse(AlarmRinguri));
		               	    else 
		               	        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);		               	      
		               	    startActivityForResult(intent, 439);
	           			   }
	           			   catch (ActivityNotFoundException e) 
		                   {
     		  	                Toast.makeText(getApplicationContext(), "No Ringtone Picker found! Please upgrade your system or install one.", Toast.LENGTH_LONG).show();
		                   }
        		        }
        		        else if ( AlarmType == 1 )
        		        {        		        	
        		        	// Music type opens a picker over the external audio collection; the
        		        	// chosen item returns under request 897.
        		        	try
	           			    {   
        		   			Intent intent = new Intent();
        		   			intent.setAction(Intent.ACTION_PICK);
        		   			intent.setType("vnd.android.cursor.dir/audio");
        		   			intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        		   			startActivityForResult(Intent.createChooser(intent, "Music"), 897);
	           			    }
        		        	catch (ActivityNotFoundException e) 
		                    {
     		  	                Toast.makeText(getApplicationContext(),  "No Music Picker found! Please upgrade your system.", Toast.LENGTH_LONG).show(); 	
		                    }
        	    		}
   		        	    else if ( AlarmType == 2 )
            			    ShowPlaylists ( 2 );
        		        else
        		    	if ( AlarmType == 3 )
        		            ShowPlaylists ( 3 );
        		    }
		        }
			});

	    
   	  	// Shows the stored volume; with none, the layout's text remains.
   	  	if ( AlarmVolumeStr != null )
  		    AlarmSelectRingVolume.setText(AlarmVolumeStr+" %");

	    AlarmSelectRingVolume.setOnClickListener(new TextView.OnClickListener() { 
	    	public void onClick(View view) 
	    	{
	    		// Volume dialog: a seek bar mirrored into a number view; OK copies that number
	    		// into AlarmVolumeStr and the main view.
	    		if ( TimeDialgDisplayVolume == 0 )
	    		{
	    		    TimeDialgDisplayVolume = 1;
                    LayoutInflater factory = LayoutInflater.from(AddAlarmActivity.this);
                    AlarmAddVolumeDialog = factory.inflate(R.layout.addalarm_volume_dialog, null);
                    VolumeMainLayout = (LinearLayout) AlarmAddVolumeDialog.findViewById( R.id.VolumeMainLayout );
                    VolumeMainLayout.setBackgroundResource(LastBgID2);
                    AlarmVolumeText = (TextView) AlarmAddVolumeDialog.findViewById( R.id.AlarmVolume );
				    AlarmVolumeSuffix = (TextView) AlarmAddVolumeDialog.findViewById( R.id.AlarmVolumeSuffix );
				    AlarmVolumeText.setTextColor(BtnChosenColor);
    				AlarmVolumeSuffix.setTextColor(BtnChosenColor);
    				AlarmVolumeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				    AlarmVolumeSuffix.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				    AlarmVolumeText.setTypeface(TextFont);
                    AlarmVolumeSuffix.setTypeface(TextFont);
				    AddVolumeSeekBar = (SeekBar) AlarmAddVolumeDialog.findViewById( R.id.VolumeSeekBar);
	                // The seek bar starts at the stored percent.
	                if (  AlarmVolumeStr != null )
	    	        {
	    		        AlarmVolumeText.setText(AlarmVolumeStr);
	    		        AddVolumeSeekBar.setProgress(Integer.valueOf(AlarmVolumeStr));
	    	        }
	                else
	                {
	                	// With no stored volume the bar starts from the number the layout puts in
	                	// AlarmVolumeText, which must be numeric.
	                	String PickedVol = AlarmVolumeText.getText().toString();
	        	        AddVolumeSeekBar.setProgress(Integer.valueOf(PickedVol));
	                }
	                // Dragging updates only the dialog's number; the main view changes on OK.
	                AddVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
     	    		{
     	    			  public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
     	    			  {
     	    				 AlarmVolumeText.setText(String.valueOf(progress));
     	    			  }

     	    			  public void onStartTrackingTouch(SeekBar seekBar) 
     	    			  { }

     	    			  public void onStopTrackingTouch(SeekBar seekBar) 
     	    			  { }

     	    		});                    
                    AlertDialog.Builder TimeDialogVolume = new AlertDialog.Builder(AddAlarmActivity.this);
                    TimeDialogVolume.setView(AlarmAddVolumeDialog);
                    String TimeDialogTitle = getString(R.string.TimeDialogVolume); 
                    TimeDialogVolume.setTitle(TimeDialogTitle);
                    // OK writes the percent back with the " %" suffix that save strips again.
                    TimeDialogVolume.setPositiveButton( Ok, new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int i){
						    TimeDialgDisplayVolume = 0;
						    String PickedVolume = AlarmVolumeText.getText().toString();
                            AlarmSelectRingVolume.setText(PickedVolume+" %");
        	        	    AlarmVolumeStr = PickedVolume;
				       }
				    });
                    TimeDialogVolume.setNegativeButton(Annuler ,new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int i) {
						   TimeDialgDisplayVolume = 0;
						   dialog.cancel();
				       } 
				    });
                    TimeDialogVolume.setOnCancelListener(new DialogInterface.OnCancelListener() {
  	                    public void onCancel(DialogInterface dialog) {
  	                    	TimeDialgDisplayVolume = 0;
  	                    } 
  	                });
 		            TimeDialogVolume.create();
                    TimeDialogVolume.show();
	    		}
			}
		});
	    
	    // Values under 1000 are scaled as if the ring duration were in seconds and the vibration
	    // duration in minutes, for example 300 becomes 300000 ms and 1 becomes 60000 ms.
	    if ( AlarmDurationNum<1000 )
		 	AlarmDurationNum*=1000;
		if ( AlarmVibDurationNum<1000 )
		 	AlarmVibDurationNum*=60000;		
		// Splits the milliseconds into the hour, minute and second fields.
		SetAlarmTimeValues( AlarmDurationNum,1);
		SetAlarmTimeValues( AlarmVibDurationNum,2 );	
					
		// Tapping the ring duration opens the quick duration dialog for type 1.
		AlarmSelRingDurLay.setOnClickListener(new LinearLayout.OnClickListener() {  
	    	public void onClick(View view) 
	    	{
	    		 QuickTimerTime(AddAlarmActivity.this, 1 );
			}
		});
		
		// Shows the repeat count chosen by list position.
		AlarmRepeatNum.setText( AlarmRepeatCount[AlarmRepteatNumbNum]);
	    AlarmRingRepeatNumAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, AlarmRepeatCount);
	    AlarmRepeatNum.setOnClickListener(new TextView.OnClickListener() {  
	    	public void onClick(View view) 
	    	{
	    		// Repeat count dialog: a list choice stores its position, the neutral button
	    		// stores 31 for no repeat, the positive button 0 for unlimited.
	    		if ( TimeDialgDisplayRepeatNum == 0 )
	    		{   
	    			TimeDialgDisplayRepeatNum = 1;
				    AlertDialog.Builder TimeDialogRepNb = new AlertDialog.Builder(AddAlarmActivity.this);
        		    String TimeDialogTitle;
				    TimeDialogTitle = getString(R.string.AlarmRepNb);
				   	String AlarmNoRepeat = getString(R.string.AlarmNoRepeat);
				   	final String Disabled = getString(R.string.Disabled);
				   	final String Unlimited = getString(R.string.Unlimited);
        			TimeDialogRepNb.setTitle(TimeDialogTitle);
                    // Preselects the current position.
                    TimeDialogRepNb.setSingleChoiceItems(AlarmRingRepeatNumAdapter,AlarmRepteatNumbNum,new DialogInterface.OnClickListener() {
                	   public void onClick(DialogInterface dialog, int item) 
                	   {
                    	   TimeDialgDisplayRepeatNum = 0;
                    	   String AlarmRingNumberSelected = AlarmRepeatCount[item];                        
                    	   AlarmRepteatNumbNum = item;
                    	   AlarmRepeatNum.setText(AlarmRingNumberSelected);
                    	   dialog.cancel();
                       }
                    });
      
                    TimeDialogRepNb.setNeutralButton(AlarmNoRepeat, new DialogInterface.OnClickListener() 
                    {
					   public void onClick(DialogInterface dialog, int i){
						    TimeDialgDisplayRepeatNum = 0;
						    // 31 is the value stored for "no repeat", shown with the "disabled"
						    // text.
						    AlarmRepteatNumbNum = 31;
                            AlarmRepeatNum.setText( Disabled );
        	        	    dialog.cancel();
				       }
				    });
                    // 0 is the value stored for unlimited repeats.
                    TimeDialogRepNb.setPositiveButton( Unlimited, new DialogInterface.OnClickListener() 
                    {
					   public void onClick(DialogInterface dialog, int i){
						    TimeDialgDisplayRepeatNum = 0;
						    AlarmRepteatNumbNum = 0;
                            AlarmRepeatNum.setText( Unlimited  );
        	        	    dialog.cancel();
				       }
				    });
      				 TimeDialogRepNb.setNegativeButton(Annuler ,new DialogInterface.OnClickListener() 
      				 {
						   public void onClick(DialogInterface dialog, int i) {
							   TimeDialgDisplayRepeatNum = 0;
							   dialog.cancel();
      				       } 
      				  });
 	                TimeDialogRepNb.setOnCancelListener(new DialogInterface.OnCancelListener() {
  	                    public void onCancel(DialogInterface dialog) {
  	                    	TimeDialgDisplayRepeatNum = 0;
  	                    } 
  	                });

      				 TimeDialogRepNb.create();
 	 		         TimeDialogRepNb.show();
	    		}
   			}
		});
		
		// A stored 0 would index position -1, so the first entry is used.
		if ( AlarmSnoozeTimeNum == 0  )
		  	AlarmSnoozeTimeNum = 1;
		AlarmSnoozeD.setText( AlarmSnoozeDuration[AlarmSnoozeTimeNum-1]);
	    AlarmSnoozeDurAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, AlarmSnoozeDuration);
	    AlarmSnoozeD.setOnClickListener(new TextView.OnClickListener() {  
	    	public void onClick(View view) 
	    	{
	    		if ( TimeDialgDisplaySnooze == 0 )
	    		{
                    TimeDialgDisplaySnooze = 1;
				    AlertDialog.Builder TimeDialogSnooze = new AlertDialog.Builder(AddAlarmActivity.this);
        		    String TimeDialogTitle;
				    TimeDialogTitle = getString(R.string.AlarmSnoozeDuration);
        			TimeDialogSnooze.setTitle(TimeDialogTitle);
                    // the stored value is the list position plus one
                    TimeDialogSnooze.setSingleChoiceItems(AlarmSnoozeDurAdapter,AlarmSnoozeTimeNum-1,new DialogInterface.OnClickListener() {
                	   public void onClick(DialogInterface dialog, int item) {
                    		TimeDialgDisplaySnooze = 0;
                    		String AlarmSnzSelected = AlarmSnoozeDuration[item];                        
                    		// Stores the position plus one, matching how the value is read back.
                    		AlarmSnoozeTimeNum = item+1;
                    		AlarmSnoozeD.setText(AlarmSnzSelected);
                    		dialog.cancel();
	                         }
	                     });
	                TimeDialogSnooze.setNegativeButton(Annuler ,new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int i) {
							   TimeDialgDisplaySnooze = 0;
							   dialog.cancel();
					       } 
					   });

	                TimeDialogSnooze.setOnCancelListener(new DialogInterface.OnCancelListener() {
	                    public void onCancel(DialogInterface dialog) {
	                    	TimeDialgDisplaySnooze = 0;
	                    } 
	                });

	                TimeDialogSnooze.create();

	                TimeDialogSnooze.show();
	    		}	
		    }
	    });
	    
		// Stop mode display and dialog; modes 1 and 7 reveal the difficulty row.
		AlarmRingStopMode.setText( AlarmRingStopModeArray[ StopModePosition ] );
	    AlarmRingStopModeAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, AlarmRingStopModeArray);
	    AlarmRingStopMode.setOnClickListener(new TextView.OnClickListener() {  
	    	public void onClick(View view) 
	    	{
	    		if ( TimeDialgDisplayRingMode == 0 )
	    		{
	    			TimeDialgDisplayRingMode = 1;		
				    AlertDialog.Builder TimeDialogMode = new AlertDialog.Builder(AddAlarmActivity.this);
        		    String TimeDialogTitle;
				    TimeDialogTitle = getString(R.string.TimeDialogStopMode);
        			TimeDialogMode.setTitle(TimeDialogTitle);
                    // Preselects the current stop mode.
                    TimeDialogMode.setSingleChoiceItems(AlarmRingStopModeAdapter,StopModePosition,new DialogInterface.OnClickListener() {
                	   public void onClick(DialogInterface dialog, int item) 
                	   {
                    		TimeDialgDisplayRingMode = 0;
                    		String AlarmRingModeSelected = AlarmRingStopModeArray[item];       
                    		// The difficulty row follows the chosen mode at once.
                    		if ( item == 1 || item == 7 )
                    			AlarmStopLayoutDifficulty.setVisibility(View.VISIBLE);
                    		else AlarmStopLayoutDifficulty.setVisibility(View.GONE);
                    		StopModePosition = item;
                    		AlarmRingStopMode.setText(AlarmRingModeSelected);
                    		dialog.cancel();
	                   }
	                });
	                TimeDialogMode.setNegativeButton(Annuler ,new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int i) {
							   TimeDialgDisplayRingMode = 0;
							   dialog.cancel();
					       } 
					   });
	                TimeDialogMode.setOnCancelListener(new DialogInterface.OnCancelListener() {
	                    public void onCancel(DialogInterface dialog) {
	                    	TimeDialgDisplayRingMode = 0;
	                    } 
	                });

	                TimeDialogMode.create();
	                TimeDialogMode.show();
	    		}	
		    }
	    });
	    // Sets the difficulty row's initial visibility from the stored mode.
	    if ( StopModePosition == 1 || StopModePosition == 7 )
			AlarmStopLayoutDifficulty.setVisibility(View.VISIBLE);
		else AlarmStopLayoutDifficulty.setVisibility(View.GONE);

	    // Difficulty display and dialog, indexed by AlarmCalcDifficultyNum.
	    AlarmSelectDifficulty.setText( AlarmRingTypeCalDiffArray[AlarmCalcDifficultyNum] );
	    AlarmRingTypeDiffCalAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, AlarmRingTypeCalDiffArray);
	    AlarmSelectDifficulty.setOnClickListener(new TextView.OnClickListener() {  
	    	@Override
	    	public void onClick(View view) 
	    	{
	    		if ( DialgDisplayCalDifficulty == 0 )
	    		{
	    			DialgDisplayCalDifficulty = 1;	
	                AlertDialog.Builder TimeDialogDiffCalc = new AlertDialog.Builder(AddAlarmActivity.this);
	                String TimeDialogTitle = getString(R.string.Difficulty); 
	                TimeDialogDiffCalc.setTitle(TimeDialogTitle);
	                // The choice is applied immediately and the dialog closed.
	                TimeDialogDiffCalc.setSingleChoiceItems(AlarmRingTypeDiffCalAdapter,AlarmCalcDifficultyNum,new DialogInterface.OnClickListener() {
                	   public void onClick(DialogInterface dialog, int item) {
                    		DialgDisplayCalDifficulty = 0;
                    		String AlarmDiffSelected = AlarmRingTypeCalDiffArray[item];                            
                    		AlarmCalcDifficultyNum = item;
                    		AlarmSelectDifficulty.setText(AlarmDiffSelected);
                    		dialog.cancel();
	                         }
	                     });
	                TimeDialogDiffCalc.setNegativeButton(Annuler ,new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int i) {
							   DialgDisplayCalDifficulty = 0;
							   dialog.cancel();
					       } 
					   });
	                TimeDialogDiffCalc.setOnCancelListener(new DialogInterface.OnCancelListener() {
	                    public void onCancel(DialogInterface dialog) {
	                    	DialgDisplayCalDifficulty = 0;
	                    } 
	                });

	                TimeDialogDiffCalc.create();
	                TimeDialogDiffCalc.show();
	      	  	}
			}
		});

	    AlarmSelVibrDurLay.setOnClickListener(new LinearLayout.OnClickListener() {  
	    	public void onClick(View view) 
	    	{
	    		 QuickTimerTime(AddAlarmActivity.this, 2);
			}
		});
	    // Alarm mode display and dialog; it reuses the TimeDialgDisplayVibDur guard.
	    AlarmModeArray = getResources().getStringArray(R.array.AlarmModeArray);
		AlarmModeSel.setText(AlarmModeArray[AlarmModePosition]);
		AlarmModeSel.setSelected(true);
		AlarmModeSel.setOnClickListener(new TextView.OnClickListener() {   
	    	@Override
	    	public void onClick(View view) 
	    	{
	    		if ( TimeDialgDisplayVibDur == 0 )
	    		{
	    			TimeDialgDisplayVibDur = 1;	
	    			AlertDialog.Builder TimeDialogVibrate = new AlertDialog.Builder(AddAlarmActivity.this);
	                ArrayAdapter<String> AlarmModeAdapter = new ArrayAdapter<>(AddAlarmActivity.this, R.layout.spinner_item, AlarmModeArray);
			        String AlarmModeTitle = getString(R.string.AlarmModeStr);
			        // The dialog title is AlarmModeStr with its last character removed.
			        TimeDialogVibrate.setTitle(AlarmModeTitle.substring(0, AlarmModeTitle.length()-1));
	                TimeDialogVibrate.setSingleChoiceItems(AlarmModeAdapter,AlarmModePosition,new DialogInterface.OnClickListener() {
	                	   public void onClick(DialogInterface dialog, int item) {
	                		TimeDialgDisplayVibDur = 0;
	                		String AlarmModeSelected = AlarmModeArray[item];
	                		AlarmModePosition = item;
	                		AlarmModeSel.setText(AlarmModeSelected);
		               		AlarmModeSel.setSelected(true);
		               		// Mode 2 also ticks vibration; the vibration duration row's visibility
		               		// is not changed here.
		               		if ( AlarmModePosition == 2 )
		               		AlarmVibrate.setChecked( true );
		               		dialog.cancel();
		                   	}
		                });
	                TimeDialogVibrate.setNegativeButton(Annuler ,new DialogInterface.OnClickListener() {
		   					public void onClick(DialogInterface dialog, int i) {
		   						TimeDialgDisplayVibDur = 0;
		   						dialog.cancel();
	   					} 
	   				});
	                TimeDialogVibrate.setOnCancelListener(new DialogInterface.OnCancelListener() {
		                public void onCancel(DialogInterface dialog) {
		                	TimeDialgDisplayVibDur = 0;
		        	    } 
		    		});
		
		 		    TimeDialogVibrate.create();
	                TimeDialogVibrate.show();
	    		}
			}
		});
	
	     // Plays the alarm now with the unsaved settings.
	     AlarmSelectTest.setOnClickListener(new TextView.OnClickListener() {          
			 @Override
			 public void onClick(View v) {
				 TestAlarm(  );				
			 }							
		 });


		// A new alarm opens the time picker straight away; a failure leaves the screen as built.
		if ( IsAddAlarm )
	    {
			try
            { 
		        SetAlarmTime (  timePickerState);
            } 
		    catch ( Throwable   e )   { } 
	    }

	}
	 
	/**
	 * Fires the current, unsaved settings right away: the same extras as save, sent by a
	 * PendingIntent that opens AlarmDisplay directly through SetMyAlarm at the current time, with
	 * "AlarmTest" marking it as a test.
	 */
	private void TestAlarm() 
	{
	// Values are read from the views exactly as save reads them.
	String AlarmLabel = AlarmSelectLabel.getText().toString();
	String AlarmCalcDifficulty = String.valueOf(AlarmCalcDifficultyNum);
		
			String AlarmDaysNum = AlarmDaysNumStr;
			
			String AlarmVolumeName = AlarmSelectRingVolume.getText().toString();		
			// The first token of "NN %" is the percent and must be numeric.
			String AlarmVolume = AlarmVolumeName.split(" ")[0]; 
			String AlarmPrgressVolCheck = String.valueOf(0);	
			if (AlarmVolumeUp.isChecked())AlarmPrgressVolCheck = String.valueOf(1); 
		    
			// Durations in milliseconds, 300000 when the fields total zero.
			String AlarmDuration = getAlarmDuration(1); 
			String AlarmVibDuration = getAlarmDuration(2); 		
			String AlarmRepteatNumb = String.valueOf(AlarmRepteatNumbNum); 
			// Adds one to AlarmSnoozeTimeNum, so this extra is one more than the value save sends.
			String AlarmSnoozeTime = String.valueOf(AlarmSnoozeTimeNum+1); 
			String AlarmStopMode = String.valueOf(StopModePosition); 
			
			// The sound path is sent both as is and, through alarmRingtone, after a round trip
			// through Uri.
			String mAlarmSoundPath = AlarmRingPath;
			Uri mAlarmSoundTone = null;
			if (mAlarmSoundPath != null) mAlarmSoundTone = Uri.parse(mAlarmSoundPath);
            String alarmRingtone = (mAlarmSoundTone == null) ? null : mAlarmSoundTone.toString();
			
			String AlarmVibrateCheck = String.valueOf(0);
			if (AlarmVibrate.isChecked()) AlarmVibrateCheck = String.valueOf(1);
						
			String AtTimeOrInTime = String.valueOf(AtTimeOrInTimeNum);
			int AtTimeOrInTimeNum = Integer.valueOf(AtTimeOrInTime); 
		    int AlarmTypeNum = AlarmType;	
		    int AlarmVibrateCheckNum = Integer.valueOf(AlarmVibrateCheck); 
		    int AlarmVibDurationNum = Integer.valueOf(AlarmVibDuration); 
		    int AlarmVolumeNum = Integer.valueOf(AlarmVolume); 
		    int AlarmPrgressVolCheckNum = Integer.valueOf(AlarmPrgressVolCheck);	
		    int AlarmDurationNum = Integer.valueOf(AlarmDuration); 
		    int AlarmSnoozeTimeNum = Integer.valueOf(AlarmSnoozeTime); 
		    int AlarmRepteatNumbNum = Integer.valueOf(AlarmRepteatNumb); 	
		    int AlarmStopModeNum = Integer.valueOf(AlarmStopMode); 
		    // Parses the whole difficulty value; no weeks mask is appended on this path.
		    int AlarmCalcDifficultyNum =  Integer.valueOf(AlarmCalcDifficulty);	
		    
			Intent StartNewAlarm = new Intent(this, AlarmDisplay.class);
			// A fixed request code keeps test alarms on their own PendingIntent, apart from saved
			// alarm ids.
			int testID = 99989;
			StartNewAlarm.putExtra("AlarmID",testID);
			StartNewAlarm.putExtra("AlarmTest","Testing");
			StartNewAlarm.putExtra("AlarmLabel",AlarmLabel);
			StartNewAlarm.putExtra("AlarmType", AlarmTypeNum);
			StartNewAlarm.putExtra("AlarmDaysNum", AlarmDaysNum);
			StartNewAlarm.putExtra("AlarmVolume", AlarmVolumeNum);
			StartNewAlarm.putExtra("AlarmPrgressVolCheck", AlarmPrgressVolCheckNum);
			StartNewAlarm.putExtra("AlarmDuration", AlarmDurationNum);
			// A repeat value of 0 (unlimited) is sent as -1 on this path.
			if (AlarmRepteatNumbNum ==0) StartNewAlarm.putExtra("AlarmRepteatNumb", -1);
			else StartNewAlarm.putExtra("AlarmRepteatNumb", AlarmRepteatNumbNum);
			StartNewAlarm.putExtra("AlarmSnoozeTime", AlarmSnoozeTimeNum);
			StartNewAlarm.putExtra("AlarmStopMode", AlarmStopModeNum);
			StartNewAlarm.putExtra("AlarmSoundPath", mAlarmSoundPath);
			StartNewAlarm.putExtra("AlarmVibrateCheck", AlarmVibrateCheckNum);
			StartNewAlarm.putExtra("AlarmVibDuration", AlarmVibDurationNum);
			StartNewAlarm.putExtra("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
			StartNewAlarm.putExtra("AlarmCalcDifficulty", AlarmCalcDifficultyNum);
			StartNewAlarm.putExtra("alarmRingtone", alarmRingtone);	
			StartNewAlarm.putExtra("AlarmModePosition", AlarmModePosition);	
			// FLAG_UPDATE_CURRENT lets repeated tests reuse the PendingIntent with the latest
			// extras.
			PendingIntent IntentTestAlarm = PendingIntent.getActivity(getApplicationContext(), testID, StartNewAlarm, PendingIntent.FLAG_UPDATE_CURRENT);					
			AlarmManager alarmManagerAlarm = (AlarmManager)getSystemService(ALARM_SERVICE);
			// Scheduling at the current time makes it fire as soon as AlarmManager delivers it.
			SetMyAlarm(alarmManagerAlarm, System.currentTimeMillis(), IntentTestAlarm); 
		
	}
	 
	 
	/**
	 * Starts free-form speech recognition with a spoken-time prompt; results return under request
	 * 679.
	 */
	private void AlarmVoiceRecognition()
	{
		String SpeakHourNow = getString(R.string.SpeakHourMinute);	
		Intent SayAlarmintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		SayAlarmintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		SayAlarmintent.putExtra(RecognizerIntent.EXTRA_PROMPT, SpeakHourNow);
		startActivityForResult(SayAlarmintent, 679);
	}

	/**
	 * Handles the ringtone picker (439), music picker (897), speech (679) and calendar (15467)
	 * results.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{	
		super.onActivityResult(requestCode, resultCode, intent);

		// Ringtone picker: the picked URI becomes both path and preselection, and the title shown
		// is the ringtone's own.
		if (requestCode == 439) 
		{			
			if (resultCode == RESULT_OK) 
			{			
				// A cancelled or "silent" pick leaves the previous selection.
				Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if(uri!= null)
				{
					String mRingPath = uri.toString();
					AlarmRinguri = mRingPath;
					String[] RingT = mRingPath.split("/");	
					// When no Ringtone can be built, the last path segment of the URI is used as
					// the title.
					Ringtone ri = RingtoneManager.getRingtone(this, uri);
					int RingTlength = RingT.length;
					String Title = RingT[RingTlength-1];
					if (ri != null) Title = ri.getTitle(this);	
					AlarmRingtoneSelection.setText(Title); 
					AlarmRingtoneSelection.setTextColor(TtlChosenColor);
					AlarmRingtoneSelection.setSelected(true);
					AlarmRingPath = mRingPath;
					AlarmRingTitle = Title;
					// Measures the sound and sets the ring duration to its length.
					if (PlayMusicDuration) SetAlarmRingtoneDuration(uri); 
				}
			}
		} 

		else if (requestCode == 897 && resultCode == RESULT_OK)
		{
			Uri uri = null;
			try 
			{
				// Errors reading the result data leave uri null, which shows the "not supported"
				// message below.
				uri = intent.getData();
			} 
			catch (Exception e) 
			{}
			// RingtoneManager is used only to read a title; a null Ringtone means the file cannot
			// be used and the old selection stays.
			Ringtone r = null;
			if (uri != null) r = RingtoneManager.getRingtone(this, uri);
			String Title = NoTitle;
			if(r != null) Title = r.getTitle(this);
			else Toast.makeText(getApplicationContext(), NotSupported,Toast.LENGTH_LONG).show();
			// Only a readable file replaces the path and title.
			if(uri != null && r != null)
			{
				String mRingPath = uri.toString();
				AlarmRingtoneSelection.setText(Title); 
				AlarmRingtoneSelection.setTextColor(TtlChosenColor);
				AlarmRingtoneSelection.setSelected(true);
				AlarmRingPath = mRingPath;
				AlarmRingTitle = Title;
				if (PlayMusicDuration)  SetAlarmRingtoneDuration(uri); 
			}
			
		}
		else if (requestCode == 679 && resultCode == RESULT_OK)
		{			
			// Each recognition candidate is tried in order; the first that sets any digit wins,
			// and a warning is shown only after the last one fails.
			ArrayList<String> spokenHourList = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			int SpokenHourListLength = spokenHourList.size();
			for(int i = 0 ; i<SpokenHourListLength;i++)
			{
				String HourMinStrAll = spokenHourList.get(i);
				// Accepted shapes are "H M", "H word M" (the middle token is ignored) and "H"; for
				// example "7 30" shows "07" and "30".
				String[] HourMinAll = HourMinStrAll.split(" ");
				int Test = 0;
				// Two tokens: hour then minute.
				if (HourMinAll.length ==2)
				{
					String VoiceHour = HourMinAll[0];
					String VoiceMin = HourMinAll[1];
					if (TryParseInt(VoiceHour))
					{
						// Hours must be 0..23 and minutes 0..59; TryParseInt rejects negatives and
						// non-numbers.
						int MyHour = Integer.valueOf(VoiceHour);
						if(MyHour < 24)
						{
							if (MyHour <10) AlarmTimeHour.setText("0"+VoiceHour);
							else AlarmTimeHour.setText(VoiceHour);
							Test = 1;						
						}
					}
					if (TryParseInt(VoiceMin) )
					{
						int MyMinute = Integer.valueOf(VoiceMin);
						if(MyMinute < 60)
						{
							String VoiceMinStr = VoiceMin;
							if (MyMinute < 10)VoiceMinStr ="0"+VoiceMin;
							AlarmTimeMinutes.setText(VoiceMinStr);
							Test = 1;							
						}
					}
				}

				else if(HourMinAll.length ==3)
				{
					// Three tokens: the first is the hour, the last the minute.
					String VoiceHour = HourMinAll[0];
					String VoiceMin = HourMinAll[2];
					if (TryParseInt(VoiceHour) ) 
					{
						int MyHour = Integer.valueOf(VoiceHour);
						if(MyHour < 24)
						{
							if (MyHour <10) AlarmTimeHour.setText("0"+VoiceHour);
							else AlarmTimeHour.setText(VoiceHour);
							Test = 1;
						}
					}
					if (TryParseInt(VoiceMin) )
					{
						int MyMinute = Integer.valueOf(VoiceMin);
						if(MyMinute < 60)
						{
							String VoiceMinStr = VoiceMin;
							if (MyMinute < 10)VoiceMinStr ="0"+VoiceMin;
							AlarmTimeMinutes.setText(VoiceMinStr);
							Test = 1;							
						}
					}
				}
				else if(HourMinAll.length ==1)
				{
					// One token sets the hour and keeps the shown minutes.
					String VoiceHour = HourMinAll[0];
					if (TryParseInt(VoiceHour))
					{
						int MyHour = Integer.valueOf(VoiceHour); 
						if(MyHour < 24)
						{
							if (MyHour <10) AlarmTimeHour.setText("0"+VoiceHour);
							else AlarmTimeHour.setText(VoiceHour);
							Test = 1;
						}
					}
				} 
				// Once a time is taken, the 12-hour clock display is redone from the 24-hour
				// digits.
				if(Test ==1)
				{
					// Countdowns and 24-hour mode keep the spoken digits as they are.
					if (!TimeFormat && AtTimeOrInTimeNum ==0) 
					{
						StartAMorPM = mAmString;
						String TimeH = AlarmTimeHour.getText().toString();
						int TimeHNumb = Integer.valueOf(TimeH);
						// Spoken 0 is midnight, shown as "12" AM.
						if (TimeHNumb ==0) AlarmTimeHour.setText("12"); // midnight
						else if ((TimeHNumb ) >=12) // afternoon
						{
							StartAMorPM = mPmString;
							// For example 18 shows "06" PM; 12 stays "12" PM.
							if ((TimeHNumb ) > 12) TimeHNumb = TimeHNumb - 12;
							String TimeH1 = String.valueOf(TimeHNumb);
							if (TimeHNumb <10) TimeH1 = "0"+ TimeH1;
							AlarmTimeHour.setText(TimeH1);
						}								
						// Rewrites the minute text with its first two characters.
						String TimeMin = AlarmTimeMinutes.getText().toString().substring(0,2);
						AlarmTimeMinutes.setText(TimeMin);
						AmPmTxt.setText(StartAMorPM);	
					} 
					// Stops at the first usable candidate.
					break;
				}
				else if(i ==(SpokenHourListLength -1))Toast.makeText(getApplicationContext(), SpeakWarningShow,Toast.LENGTH_LONG).show();
			}

		}

		else if (requestCode == 15467 && resultCode == 1)
		{
			// AlarmCalendar reports the chosen date in extras; DayOfWeekNum is a Calendar day used
			// as an index into DaysInWeek, loaded here if onCreate did not load it.
			try 
			{
				Year = intent.getExtras().getString("Year");
				Month = intent.getExtras().getString("Month");
				MonthNum = intent.getExtras().getInt("MonthNum");
				SelDay = intent.getExtras().getString("Day");
				DayOfWeekNum = intent.getExtras().getInt("DayOfWeekNum");
				// DaysInWeek is loaded only on some onCreate paths, so it may still be null.
				if(DaysInWeek == null)DaysInWeek = getResources().getStringArray(R.array.DaysOFWeek);
				DayOfWeek = DaysInWeek[DayOfWeekNum];

				AlarmDateYear.setText(Year);
				AlarmDateMonth.setText(Month);
				AlarmDateDay.setText(SelDay);
				AlarmDateDayOfWeek.setText(DayOfWeek);
			} 
			catch (Exception e) 
			{
				// Any missing extra or view lands here and shows a short message.
				String error = getString(R.string.AlarmNoRepeat);
				Toast.makeText(this, error+"!", Toast.LENGTH_LONG).show();
			}
		}
	}	

	/**
	 * True only for text that parses as a non-negative int.
	 */
	private boolean TryParseInt(String myString) 
	{
		int MyInt;
		boolean TempBool = false;
		try	{
            MyInt = Integer.parseInt(myString);
			// Negative numbers count as invalid.
			TempBool = (MyInt > -1);
		}
		catch (NumberFormatException nfe) {}
		return TempBool;
	}

	/**
	 * Returns the index of the given alarm in the table sorted as AlarmsActivity's list is
	 * expected to be: clock alarms before countdowns, then hour, then minute. Returns 0 when the
	 * id is not found.
	 */
	private int FindPosition(int MyAlarmId)
	{

		DatabaseHelper dbCon = new DatabaseHelper(this);
		int output = 0;
		// Only the id and the sort columns are read.
		String[] colonnesARecuper = { "Aid","AlarmHour","AlarmMinute","AtTimeOrInTime"};
		SQLiteDatabase MaBase = dbCon.getWritableDatabase(); 
		// "0+" makes SQLite compare the text columns as numbers, so hour "7" sorts before "10".
		Cursor Alarmscurs = MaBase.query(
				"Alarms",
				colonnesARecuper, 
				null,
				null,
				null,
				null,
				"AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc",
				null
				);
		try
		{
			if (Alarmscurs != null)
			{	
				// Linear scan; the row index equals the list position.
				int CurNumb = Alarmscurs.getCount();

				if(CurNumb >0)
				{
					for (int i = 0; i < CurNumb; i++)	
					{	
						Alarmscurs.moveToPosition(i);
						final int newId = Alarmscurs.getInt(0);

						if (newId == MyAlarmId)
						{	
							output = i;
							break; 
						}
					}
				}
			}
		}
		finally
		{			
			if(dbCon!= null) dbCon.close();
			if (Alarmscurs != null) Alarmscurs.close();
		}
		// 0 doubles as the "not found" result, placing such a row first.
		return output;
	}

	/**
	 * Broadcasts the ALARM_CHANGED intent with the alarmSet flag, then asks every clock widget to
	 * refresh.
	 */
	private void setStatusBarIcon(Context context, boolean enabled) 
	{
		// A plain action broadcast with no target package.
		Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
		alarmChanged.putExtra("alarmSet", enabled);
		context.sendBroadcast(alarmChanged);
		// Widgets are refreshed together with the status broadcast.
		UpdateDigiWidget();
	}

	/**
	 * Sends an explicit APPWIDGET_UPDATE to each widget provider class.
	 */
	private void UpdateDigiWidget() 
	{            
		// Digital widgets receive the ids currently placed for their provider, which may be an
		// empty array.
		Intent intent0 = new Intent(this, DigiWidget0.class);
		String WidUpdateStr = "android.appwidget.action.APPWIDGET_UPDATE";
		intent0.setAction(WidUpdateStr);
		int[] ids0  = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget0.class));
		intent0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids0);
		sendBroadcast(intent0);   

		intent0 = new Intent(this, DigiWidget.class);
		intent0.setAction(WidUpdateStr);
		int[] ids  = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget.class));
		intent0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		sendBroadcast(intent0);   

		intent0 = new Intent(this, DigiWidget2.class);
		intent0.setAction(WidUpdateStr);
		int[] ids2  = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget2.class));
		intent0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
		sendBroadcast(intent0);   

		intent0 = new Intent(this, DigiWidget3.class);
		intent0.setAction(WidUpdateStr);
		int[] ids3  = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget3.class));
		intent0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids3);
		sendBroadcast(intent0);  

		// The analog widget broadcasts carry no id list.
		intent0 = new Intent(this, AnalogWidget.class);
		intent0.setAction(WidUpdateStr);
		sendBroadcast(intent0);    

		intent0 = new Intent(this, AnalogWidget2.class);
		intent0.setAction(WidUpdateStr);
		sendBroadcast(intent0);    

		intent0 = new Intent(this, AnalogWidget3.class);
		intent0.setAction(WidUpdateStr);
		sendBroadcast(intent0);    	          
	}

    /**
     * Composes AlarmTimeStr for a weekday or one-shot alarm. IndaysState is the number of days
     * until the next chosen day: 0 for today or a one-shot, 1 for tomorrow, 2 to 6 for later. When
     * the time of day has already passed, one of those days is consumed by the hours shown.
     */
    private void DisplayToastOneDay(int IndaysState,int AlarmHourNum, int curHour, int AlarmMinuteNum, int curMinute){

        // Plural words by default; singular ones are swapped in when a count is 1.
        String AlarmAt="", ShowedHour = TxtHours, ShowedMinute = TxtMinutes, DaysShow = Days, IndaysStateStr  =String.valueOf(IndaysState), AlarmTmFull;

        // MinShow and HourShow are the minute and hour parts of the gap.
        int MinShow, HourShow;
        if (AlarmHourNum == 1){
            ShowedMinute = TxtMinute;
        }
        // Later hour: for example with 2 days, at 08:00 for 09:30, the text is "2 days 1 hour and
        // 30 minutes".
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
            // 0 shows only the time, 1 uses the singular day word, 2 to 6 the plural.
            if(IndaysState == 0){
                AlarmAt = HourShow + " " + ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
            }else if(IndaysState == 1) {
                AlarmAt = "1 " + Day + " " + HourShow + " " + ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
            }else if(IndaysState < 7){
                AlarmAt = IndaysStateStr + " " + DaysShow + " " + HourShow + " " + ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
            }
            // Zero hours, after a borrow, drop the hour part.
            if(HourShow == 0){
                if(IndaysState == 0){
                    AlarmAt = MinShow + " " + ShowedMinute;
                }else if(IndaysState == 1) {
                    AlarmAt = "1 " + Day + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
                }else if(IndaysState < 7){
                    AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
                }
            }
            // Zero minutes drop the minute part.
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
            // Same hour, later minute: the gap is only minutes.
            if (AlarmMinuteNum > curMinute) { // Alarm minute is later than the current minute
                // The next minute uses the "less than a minute" text today, or "1 minute" after
                // the days.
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
                // Same hour and minute: only the day count is shown, one day when the count is 0,
                // 1 or 7.
                if(IndaysState > 1 && IndaysState < 7) {
                    AlarmAt = IndaysStateStr + " " + Days;
                }else {
                    AlarmAt = " 1 " +Day;
                }
            } else {
                // Same hour, earlier minute: one day is used up, leaving 23 hours and the minutes.
                // For example with 3 days, at 10:40 for 10:15, the text is "2 days 23 hours and 35
                // minutes".
                MinShow = 60 - curMinute + AlarmMinuteNum;
                ShowedMinute = TxtMinutes;
                // The day count drops by one, with the singular word when it becomes 1.
                int Indays = IndaysState-1;
                IndaysStateStr  =String.valueOf(Indays);
                if(Indays ==1){
                    DaysShow = Day;
                }
                if(MinShow ==1){
                    ShowedMinute = TxtMinute;
                }
                // Only 2 to 6 days keep a day part; otherwise just the 23 hours and minutes
                // remain.
                if(IndaysState > 1 && IndaysState < 7) {
                    AlarmAt = IndaysStateStr + " " + DaysShow + " 23 " + TxtHours + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
                }else {
                    AlarmAt = "23 " + TxtHours + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
                }
            }
        }else{ // Alarm hour is earlier than the current hour
            // Earlier hour: the hours run into the next day, so one day is used up. For example
            // with 2 days, at 20:00 for 07:00, the text is "1 day and 11 hours".
            HourShow = AlarmHourNum + 24 - curHour;
            ShowedHour = TxtHours;
            ShowedMinute = TxtMinutes;
            // The remaining day count uses the singular word when it is 1.
            int Indays = IndaysState-1;
            IndaysStateStr  =String.valueOf(Indays);
            if(Indays ==1){
                DaysShow = Day;
            }
            if(HourShow == 1){
                ShowedHour = TxtHour;
            }
            // Later minute: the minutes simply add.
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
                // Same minute: whole hours only.
                if(IndaysState > 1 && IndaysState < 7) {
                    AlarmAt =  IndaysStateStr + " " + DaysShow + " " + TxtAnd + " " + HourShow + " " + ShowedHour;
                }else{
                    AlarmAt = HourShow + " " + ShowedHour;
                }
            } else {
                // Earlier minute borrows an hour; for example 20:30 to 07:10 gives 10 hours and 40
                // minutes.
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
        // The result is kept in AlarmTimeStr for the list update rather than shown here.
        AlarmTmFull = NextAlarmIn + " " + AlarmAt;

        AlarmTimeStr = AlarmTmFull;
    }

    /**
     * Wraps the base context with the app's locale; if wrapping throws, the plain context is used.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            super.attachBaseContext(LocaleHelper.wrap(newBase));
        } catch (Throwable e) {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Applies the chosen button background only when that preference is on; otherwise the layout's
     * own backgrounds stay.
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
     * Titles get the title color and font.
     */
    private void ChangeTitlesColor(Typeface titlesfont){
        AlarmConfigTitle.setTextColor(TtlChosenColor);
        AlarmConfigTitle.setTypeface(titlesfont);
    }
    /**
     * Captions get the text color, font and pixel size.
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
     * Styles the repeat-days dialog's shortcut buttons, date views and checkboxes, so it may run
     * only after that dialog is inflated; backgrounds again depend on the preference.
     */
    private void SetDaysButtonsBg(int BtnsBg){
        if(ButtonsBackgroundCheck) {
            AlarmAllWeek.setBackgroundResource(BtnsBg);
            AlarmWorkingDays.setBackgroundResource(BtnsBg);
            AlarmWeekend.setBackgroundResource(BtnsBg);
            AlarmDateLay.setBackgroundResource(BtnsBg);
        }
        // Colors, fonts and sizes apply regardless of the background preference.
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

    /**
     * Styles every tappable value view: button color, text font, and the clock font for the time
     * digits.
     */
    private void ChangeButtonsTextColor(Typeface textfont, Typeface clockfont, float TextSizeID, float TitleSizeID) {
        AlarmAtOrInBtn.setTextColor(this.BtnChosenColor);
        AlarmTimeHour.setTextColor(this.BtnChosenColor);
        AlarmTimeMinutes.setTextColor(this.BtnChosenColor);
        AmPmTxt.setTextColor(this.BtnChosenColor);
        AlarmTimeSeparator.setTextColor(this.BtnChosenColor);
        AlarmSelectLabel.setTextColor(this.BtnChosenColor);
        AlarmSelectLabel.setHintTextColor(this.BtnChosenColor);
        AlarmSelectRepeatDays.setTextColor(this.BtnChosenColor);
        AlarmSelectRepeatDays.setHintTextColor(this.BtnChosenColor);
        AlarmRingtoneType.setTextColor(this.BtnChosenColor);
        AlarmRingtoneSelection.setTextColor(this.BtnChosenColor);
        AlarmRingtoneSelection.setHintTextColor(this.BtnChosenColor);
        AlarmSelectRingVolume.setTextColor(this.BtnChosenColor);
        AlarmRingDurHour.setTextColor(this.BtnChosenColor);
        AlarmRingDurHourTxt.setTextColor(this.BtnChosenColor);
        AlarmRingDurMin.setTextColor(this.BtnChosenColor);
        AlarmRingDurMinTxt.setTextColor(this.BtnChosenColor);
        AlarmRingDurSec.setTextColor(this.BtnChosenColor);
        AlarmRingDurSecTxt.setTextColor(this.BtnChosenColor);
        AlarmVibrDurHour.setTextColor(this.BtnChosenColor);
        AlarmVibrDurHourTxt.setTextColor(this.BtnChosenColor);
        AlarmVibrDurMin.setTextColor(this.BtnChosenColor);
        AlarmVibrDurMinTxt.setTextColor(this.BtnChosenColor);
        AlarmVibrDurSec.setTextColor(this.BtnChosenColor);
        AlarmVibrDurSecTxt.setTextColor(this.BtnChosenColor);
        AlarmRepeatNum.setTextColor(this.BtnChosenColor);
        AlarmSnoozeD.setTextColor(this.BtnChosenColor);
        AlarmRingStopMode.setTextColor(this.BtnChosenColor);
        AlarmSelectTest.setTextColor(this.BtnChosenColor);
        AlarmModeSel.setTextColor(this.BtnChosenColor);
        AlarmSelectDifficulty.setTextColor(this.BtnChosenColor);
        AlarmSelectDifficulty.setHintTextColor(this.BtnChosenColor);
        AddAlarm.setTextColor(this.BtnChosenColor);
        CancelAlarm.setTextColor(this.BtnChosenColor);
        AlarmAtOrInBtn.setTypeface(textfont);
        AlarmTimeHour.setTypeface(clockfont);
        AlarmTimeMinutes.setTypeface(clockfont);
        AmPmTxt.setTypeface(clockfont);
        AlarmTimeSeparator.setTypeface(clockfont);
        AlarmSelectLabel.setTypeface(textfont);
        AlarmSelectRepeatDays.setTypeface(textfont);
        AlarmRingtoneType.setTypeface(textfont);
        AlarmRingtoneSelection.setTypeface(textfont);
        AlarmSelectRingVolume.setTypeface(textfont);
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
        AlarmRepeatNum.setTypeface(textfont);
        AlarmSnoozeD.setTypeface(textfont);
        AlarmRingStopMode.setTypeface(textfont);
        AlarmSelectTest.setTypeface(textfont);
        AlarmModeSel.setTypeface(textfont);
        AlarmSelectDifficulty.setTypeface(textfont);
        AddAlarm.setTypeface(textfont);
        CancelAlarm.setTypeface(textfont);
        // Time digits and the at/in toggle are 1.1 times the title size; the AM/PM marker uses the
        // text size.
        AlarmAtOrInBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (1.1f * TitleSizeID));
        AlarmTimeHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, (1.1f * TitleSizeID));
        AlarmTimeMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, (1.1f * TitleSizeID));
        AmPmTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmTimeSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, (1.1f * TitleSizeID));
        AlarmSelectLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSelectRepeatDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingtoneType.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingtoneSelection.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSelectRingVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingDurHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingDurMin.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingDurSec.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmVibrDurHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmVibrDurMin.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmVibrDurSec.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        // The h/m/s unit labels are 0.7 times the text size.
        AlarmRingDurSecTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (0.7f * TextSizeID));
        AlarmRingDurMinTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (0.7f * TextSizeID));
        AlarmRingDurHourTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (0.7f * TextSizeID));
        AlarmVibrDurSecTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (0.7f * TextSizeID));
        AlarmVibrDurMinTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (0.7f * TextSizeID));
        AlarmVibrDurHourTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (0.7f * TextSizeID));
        AlarmRepeatNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSnoozeD.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmRingStopMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSelectTest.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmModeSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        AlarmSelectDifficulty.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        // The save and cancel buttons use the title size.
        AddAlarm.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
        CancelAlarm.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);

    }

    /**
     * Maps a font position to a Typeface: 0 default, 1 serif, 2 sans serif, 3 monospace, anything
     * higher an asset file named in TextFontArray, with sans serif if the asset cannot be loaded.
     */
    private Typeface GetFont(int FontPosition) {
        Typeface titlefontTest;
        titlefontTest = Typeface.DEFAULT;//Default
        String typeFaceName;
        // Position 0 keeps the default.
        if (FontPosition != 0) {
            if (FontPosition == 1) {
                titlefontTest = Typeface.SERIF;
            } else if (FontPosition == 2) {
                titlefontTest = Typeface.SANS_SERIF;
            } else if (FontPosition == 3) {
                titlefontTest = Typeface.MONOSPACE;
            } else {
                // Custom fonts are loaded from the assets
                typeFaceName = TextFontIds[FontPosition];
                // A position past the end of TextFontArray throws before this try, outside its
                // catch.
                try {
                    titlefontTest = Typeface.createFromAsset(getApplicationContext().getAssets(), typeFaceName);
                } catch (Exception ex) {
                    titlefontTest = Typeface.SANS_SERIF;
                }
            }
        }
        return titlefontTest;
    }

    /**
     * Playlist picker for types 2 and 3; it shares the TimeDialgDisplayRepeatDays guard with the
     * repeat-days dialog.
     */
    private void ShowPlaylists(int modeposition) {
        // Does nothing while the shared guard is held.
        if (TimeDialgDisplayRepeatDays == 0) {
            TimeDialgDisplayRepeatDays = 1;
            //.......................Get playlist...............................
            if (PlayListsArray != null) {
                PlayListsArray.clear();
            }
            // getPlayList adds rows to PlayListsArray and returns that same list.
            try {
                PlayListsArray = getPlayList();
            } catch (SecurityException secEx) {
                Toast.makeText(getApplicationContext(), "Read External Storage Permission is required. Please check that all permissions are granted!", Toast.LENGTH_LONG).show();
                TimeDialgDisplayRepeatDays = 0;
                return;
            }

            // Without playlists the guard is released and nothing opens.
            if (PlayListsArray.isEmpty()) {
                Toast.makeText(getApplicationContext(), "No supported playlists found! Please create them with android playlist editor", Toast.LENGTH_LONG).show();
                TimeDialgDisplayRepeatDays = 0;
                return;
            }
            // Each row shows the "songTitle" text, the playlist name with its track count.
            ListAdapter TimePlaylistsAdapter = new SimpleAdapter(this,
                    PlayListsArray, R.layout.playlist_item, new String[]{"songTitle"}
                    , new int[]{R.id.songTitle});

            // Reuses the repeat-days dialog field for the playlist view.
            AlarmRepeatDaysDialog = LayoutInflater.from(this).inflate(R.layout.playlist_select_dialog, null);

            LinearLayout repeatDaysMainLayout = (LinearLayout) AlarmRepeatDaysDialog.findViewById(R.id.PlaylistMainLayout);

            // Mode 3 shows the shuffle button in the dialog; other modes hide that whole layout.
            if (modeposition == 3) {
                repeatDaysMainLayout.setBackgroundResource(LastBgID2);

                btnShuffle = (ImageButton) AlarmRepeatDaysDialog.findViewById(R.id.btnShuffle);
                // The button image reflects the current shuffle flag.
                if (isShuffle == 1) {
                    btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
                }
                // Flips isShuffle; the flag is written into the path only when a playlist is
                // chosen afterwards.
                btnShuffle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (isShuffle == 1) {
                            isShuffle = 0;
                            Toast.makeText(getApplicationContext(), ShuffleOff, Toast.LENGTH_SHORT).show();
                            btnShuffle.setImageResource(R.drawable.btn_shuffle);
                        } else {
                            isShuffle = 1;
                            Toast.makeText(getApplicationContext(), ShuffleOn, Toast.LENGTH_SHORT).show();
                            btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
                        }
                    }
                });
            } else {
                //hide the layout
                repeatDaysMainLayout.setVisibility(View.GONE);
            }
            android.app.AlertDialog.Builder TimeDialog = new android.app.AlertDialog.Builder(this);
            TimeDialog.setView(AlarmRepeatDaysDialog);
            // Mode 2 uses the "ring from playlist" title, other modes the plain playlist title.
            if (modeposition == 2) {
                TimeDialog.setTitle(RingFromPlaylist);
            } else {
                TimeDialog.setTitle(PlaylistStr);
            }
            // Preselects the last chosen row, or none when selection is -1.
            TimeDialog.setSingleChoiceItems(TimePlaylistsAdapter, selection,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            TimeDialgDisplayRepeatDays = 0;
                            // getPlayListID runs the same query with the same sort, so the row
                            // index is expected to match this list.
                            getPlayListID(item);
                            selection = item;

                            dialog.cancel();

                        }
                    }
            );
            TimeDialog.setNegativeButton(
                    Annuler,
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            TimeDialgDisplayRepeatDays = 0;
                            dialog.cancel();
                        }
                    }
            );
            TimeDialog.setOnCancelListener(
                    new android.content.DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            TimeDialgDisplayRepeatDays = 0;
                        }
                    }
            );
            TimeDialog.create();
            TimeDialog.show();
        }
    }

    /**
     * Queries the device playlists sorted by name without case, counts each one's members and adds
     * a row whose "songTitle" is "Name   (N tracks)" and whose "songPath" is the playlist id.
     */
    private ArrayList<HashMap<String, String>> getPlayList() {
        //.......................Get playlist...............................

        String[] proj = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME};

        Uri allsongsuri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        // The sort must stay the same as in getPlayListID so list positions line up.
        Cursor cursor = this.getContentResolver().query(allsongsuri, proj, null, null, "name COLLATE NOCASE ASC;");

        if (cursor != null) {
            try {
                // An empty cursor adds nothing and returns the list as it was.
                if (cursor.moveToFirst()) {
                    do {
                        String playListName = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Audio.Playlists.NAME));
                        long PlayListID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", PlayListID);
                        String[] projection = {MediaStore.Audio.Playlists.Members.DATA};
                        // Member count per playlist; a playlist whose member query returns null
                        // gets no row.
                        Cursor cursor2 = this.getContentResolver().query(uri, projection, null, null, null);
                        if (cursor2 != null) {
                            try {
                                int NmbRings = cursor2.getCount();
                                HashMap<String, String> song = new HashMap<>();
                                String track = Tracks;
                                // The singular word is used for 0 or 1 tracks.
                                if (NmbRings < 2) {
                                    track = Track;
                                }
                                song.put("songTitle", playListName + "   (" + String.valueOf(NmbRings) + " " + track + ")");
                                // The id is kept as text; getPlayListID re-reads it from the
                                // cursor rather than from here.
                                song.put("songPath", String.valueOf(PlayListID));
                                // Adding each playlist to the list
                                PlayListsArray.add(song);
                            } finally {
                                cursor2.close();
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                // Close the cursor
                cursor.close();
            }
        }
        // return playlist array
        return PlayListsArray;
    }

    /**
     * Resolves the chosen row to a playlist id and name; an empty playlist is rejected with a
     * message and the old selection kept.
     */
    private void getPlayListID(int position) {
        //.......................Get playlist ID for playing later...............................
        String[] proj = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME};
        Uri allsongsuri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        // Same query and sort as getPlayList, so the position selects the same playlist.
        Cursor cursor = this.getContentResolver().query(allsongsuri, proj, null, null, "name COLLATE NOCASE ASC;");
        try {
            long PlayListID = 0;
            String PlayListName = "";
            if (cursor != null) {
                // The position comes from the dialog list.
                cursor.moveToPosition(position);
                PlayListID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                PlayListName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
                //checking for number of tracks.......................
                Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", PlayListID);
                String[] projection = {MediaStore.Audio.Playlists.Members.DATA};
                Cursor cursor2 = this.getContentResolver().query(uri, projection, null, null, null);
                if (cursor2 != null) {
                    try {
                        int NmbRings = cursor2.getCount();
                        // A playlist with no members is treated as having id 0.
                        if (NmbRings == 0) {
                            PlayListID = 0;
                        }
                    } finally {
                        // Close the cursor
                        cursor2.close();
                    }
                }
            }
            // Id 0 means nothing usable was found.
            if (PlayListID == 0) {
                Toast.makeText(getApplicationContext(), EmptyPlaylist, Toast.LENGTH_LONG).show();
            } else {
                AlarmRingtoneSelection.setText(PlayListName);
                AlarmRingtoneSelection.setTextColor(TtlChosenColor);
                AlarmRingtoneSelection.setSelected(true);
                // Path format "shuffle id", for example "1 42"; onCreate reads the shuffle flag
                // back from the first character.
                AlarmRingPath = String.valueOf(isShuffle) + " " + String.valueOf(PlayListID);
                AlarmRingTitle = PlayListName;
            }
        } finally {
            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Replaces the day label with the "every day" text when all seven days are present.
     */
    private void SetEveryDay(String[] AddingAlarmDaysAll) {
        try {
            if (AddingAlarmDaysAll.length == 7) {
                AlarmSelectRepeatDays.setText(EveryDay);
            }
        } catch (Exception ex) {
            //Nothing to do
        }
    }

    /**
     * Shows the interstitial on leaving when at least 30 minutes have passed since the last one;
     * otherwise leaves normally.
     */
    @Override
    public void onBackPressed() {

        Calendar MyCalendar = Calendar.getInstance();
        long NewTimeMillis = MyCalendar.getTimeInMillis();
        // 0 means no reference time has been stored yet.
        long LastAdTimeMillis = MySharedPreferences.readLong(getApplicationContext(),"LastAdTimeMillis",0);

        // The first departure only records the time, so no ad appears on the first visit.
        if ( LastAdTimeMillis == 0 ) // No reference time yet (new install): store one and leave without an ad
        {
            MySharedPreferences.writeLong(getApplicationContext(),"LastAdTimeMillis",NewTimeMillis);
            super.onBackPressed();
        }
        else
        {
            // The absolute difference also counts time when the clock has been set backwards.
            long Diff = NewTimeMillis - LastAdTimeMillis;
            if (Diff < 0) {
                Diff = -Diff;
            }

            // The ad needs both the time gap and a loaded interstitial.
            if( Diff > 1800000 && mInterstitial != null && mInterstitial.isLoaded())
            {
                // The activity stays open under the ad; the ad listener finishes it when the ad
                // closes.
                mInterstitial.show();
                MySharedPreferences.writeLong(getApplicationContext(),"LastAdTimeMillis",NewTimeMillis);
            }
            else
            {
                // The normal back behaviour finishes the screen.
                super.onBackPressed();
            }

        }
    }

    /**
     * Schedules the PendingIntent for the given wall-clock time with the strongest call the API
     * level offers.
     */
    private void SetMyAlarm(AlarmManager alarmManagerAlarm, long alarmTimeMillis, PendingIntent IntentAddAlarm) {

        // API 21 and later register it as an alarm clock, whose info intent opens AlarmsActivity.
        if (Build.VERSION.SDK_INT >= 21) {

            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTimeMillis, PendingIntent.getActivity(this, 0, new Intent(this, AlarmsActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            alarmManagerAlarm.setAlarmClock(alarmClockInfo, IntentAddAlarm);

        } else if (Build.VERSION.SDK_INT >= 19) {

            // API 19 and 20 use setExact with RTC_WAKEUP.
            alarmManagerAlarm.setExact(AlarmManager.RTC_WAKEUP, alarmTimeMillis, IntentAddAlarm);
        } else {
            alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, alarmTimeMillis, IntentAddAlarm);
        }
    }

    /**
     * Moves the calendar forward to the next chosen weekday, then schedules it like a one-shot
     * alarm.
     */
    private void SetMyRepeatingAlarm(Calendar calendar, String AlarmDaysNum, AlarmManager alarmManagerAlarm, PendingIntent IntentAddAlarm)
    {
        // The days are added on the calendar, so the wall-clock time is kept across a daylight
        // saving change.
        calendar.add(Calendar.DAY_OF_MONTH, getNumberOfDays(calendar, AlarmDaysNum));
        SetMyAlarm(alarmManagerAlarm, calendar.getTimeInMillis(), IntentAddAlarm);
    }

    /**
     * Returns how many days ahead of the calendar's day the first chosen weekday falls, 0 when
     * that day is chosen. It relies on the day order written by the repeat-days dialog: 2 through
     * 7 ascending, then 1 last.
     */
    private int getNumberOfDays(Calendar calendar, String AlarmDaysNum) {
        int diffDays = 1;
        String[] AlarmDaysAll = AlarmDaysNum.split("-"); //First log the days in a list of string
        int DaysLength = AlarmDaysAll.length;

        // The calendar's day, which is already tomorrow when today's time has passed.
        int curDayOFWeek = calendar.get(Calendar.DAY_OF_WEEK); //Current Day
        if (curDayOFWeek == 8) {
            curDayOFWeek = 1;
        }

        // Membership is tested on the day-number strings.
        List<String> AlarmDaysList = Arrays.asList(AlarmDaysAll);

        // The calendar's own day is chosen, so no shift is needed.
        if (AlarmDaysList.contains(String.valueOf(curDayOFWeek)))
        {
            diffDays = 0;
        }
        else
        {
            // Otherwise each weekday finds the next chosen day.
            switch(curDayOFWeek)
            {
                // From Sunday the first listed day is the earliest from Monday on, for example "3"
                // (Tuesday) gives 2.
                case 1:     //SUNDAY
                    diffDays = Integer.valueOf(AlarmDaysAll[0]) - 1;
                    break;
                // From Monday, a first entry of "1" means only Sunday, 6 days ahead.
                case 2:     // MONDAY
                    diffDays  = Integer.valueOf(AlarmDaysAll[0]) - 2;
                    if (diffDays < 0 )
                    {
                        diffDays = 6;
                    }
                    break;
                // From Tuesday the later days are tried in order; the fallback of 6 is Monday.
                case 3:     //TUESDAY
                    if(AlarmDaysList.contains("4"))
                    {
                        diffDays = 1;
                    }
                    else if (AlarmDaysList.contains("5"))
                    {
                        diffDays = 2;
                    }
                    else if(AlarmDaysList.contains("6"))
                    {
                        diffDays = 3;
                    }
                    else if(AlarmDaysList.contains("7"))
                    {
                        diffDays = 4;
                    }
                    else if(AlarmDaysList.contains("1"))
                    {
                        diffDays = 5;
                    }
                    else
                    {
                        diffDays = 6;
                    }
                    break;
                // From Wednesday the fallback is Monday or Tuesday, the first entry plus 3, giving
                // 5 or 6.
                case 4:     //WEDNESDAY
                    if(AlarmDaysList.contains("5"))
                    {
                        diffDays = 1;
                    }
                    else if (AlarmDaysList.contains("6"))
                    {
                        diffDays = 2;
                    }
                    else if(AlarmDaysList.contains("7"))
                    {
                        diffDays = 3;
                    }
                    else if(AlarmDaysList.contains("1"))
                    {
                        diffDays = 4;
                    }
                    else
                    {
                        diffDays  = Integer.valueOf(AlarmDaysAll[0]) +3;

                    }
                    break;
                // From Thursday the fallback is the first entry plus 2, for example Monday (2)
                // gives 4.
                case 5:     //THURSDAY
                    if(AlarmDaysList.contains("6"))
                    {
                        diffDays = 1;
                    }
                    else if (AlarmDaysList.contains("7"))
                    {
                        diffDays = 2;
                    }
                    else if(AlarmDaysList.contains("1"))
                    {
                        diffDays = 3;
                    }
                    else
                    {
                        diffDays  = Integer.valueOf(AlarmDaysAll[0]) +2;
                    }
                    break;
                // From Friday the fallback is the first entry plus 1, for example Monday (2) gives
                // 3.
                case 6:     //FRIDAY
                    if(AlarmDaysList.contains("7"))
                    {
                        diffDays = 1;
                    }
                    else if (AlarmDaysList.contains("1"))
                    {
                        diffDays = 2;
                    }
                    else
                    {
                        diffDays  = Integer.valueOf(AlarmDaysAll[0]) +1;
                    }
                    break;
                // From Saturday, Sunday listed last means 1 day; otherwise the first entry is the
                // gap, for example Monday (2) gives 2.
                case 7:     //SATURDAY
                    if (Integer.valueOf(AlarmDaysAll[DaysLength -1]) == 1)
                    {
                        diffDays = 1;
                    }
                    else
                    {
                        diffDays  = Integer.valueOf(AlarmDaysAll[0]);
                    }
                    break;
            }
        }

        return diffDays;
    }

    /**
     * Sets the wallpaper drawable as the background, using setBackgroundDrawable below API 16.
     */
    private void SetMyBackground(RelativeLayout MyLayout, Drawable bgImg) {

        if (Build.VERSION.SDK_INT < 16) {
            MyLayout.setBackgroundDrawable(bgImg);
        } else {
            MyLayout.setBackground(bgImg);
        }
    }

    /**
     * Resolves a color resource, using the context's getColor from API 23.
     */
    @SuppressWarnings("deprecation")
    private int getMyColor(Context MyContext,int ColorId)
    {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M )
        {
            return MyContext.getColor(ColorId);
        }
        else
        {
            return getResources().getColor(ColorId);
        }
    }

    /**
     * Returns true when external storage can be read; otherwise it starts the permission request
     * and returns false so the caller does not open a picker yet.
     */
    @TargetApi(23)
    private boolean CheckStoragePermission() {

        // Below API 23 the install-time grant applies.
        boolean permission = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {

            int hasStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            // Not granted: a request is always made.
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED)
            {
                // When no rationale is suggested, which covers the first request and "don't ask
                // again", a dialog also offers the app's settings page.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))
                {
                    String PermissionsWarn = getString(R.string.PermissionsWarn);

                    showMessageOKCancel(PermissionsWarn,

                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens this app's details page in system settings.
                                    Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                    myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                                    myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivityForResult(myAppSettings, 8849);
                                }
                            });
                }
                // The answer arrives in onRequestPermissionsResult under 8849.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 8849);
            } else
                {
                    permission = true;
                }
        }
        else {permission = true;}
        return permission;
    }

    /**
     * On grant the settings prompt is dismissed; on denial the ring type falls back to the system
     * ringtone and the chosen sound is cleared.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode)
        {
            case 8849:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // PermissionAlert may never have been created, so a failure is ignored.
                    try{PermissionAlert.cancel();} catch(Exception ignored){}
                }
                else
                {
                    // Type 0 needs no storage access.
                    try
                    {
                        String AlarmRingTypeSelected = AlarmRingTypeArray[0]; int AlarmRingTypeSelPosition = 0;
                        AlarmType  = AlarmRingTypeSelPosition;
                        AlarmRingtoneType.setText(AlarmRingTypeSelected);AlarmRingtoneType.setSelected(true);

                        // Reset AlarmRinTone for this specific alarm :
                        AlarmRingTitle = null;
                        AlarmRingPath = null;
                        AlarmRingtoneSelection.setText("");
                        AlarmRingtoneSelection.setTextColor(BtnChosenColor);
                        AlarmRingtoneSelection.setSelected(true);
                    } catch (Exception ignored) {}
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Shows a message with an activate button and a cancel button, and keeps the dialog in
     * PermissionAlert so a later grant can dismiss it.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener)
    {
        AlertDialog.Builder PermissionDialog = new AlertDialog.Builder(this);
        String Activate = getString(R.string.Activate);

        PermissionDialog.setMessage(message)
                .setPositiveButton(Activate, okListener)
                .setNegativeButton(Annuler, null);
        // Stored so onRequestPermissionsResult can cancel it.
        PermissionAlert = PermissionDialog.create();
        PermissionAlert.show();
    }

    /**
     * Creates the interstitial once and starts loading it; any failure leaves it null or unloaded,
     * and onBackPressed checks both.
     */
    private void ShowInterstitial() {

        // Runs only while no interstitial exists.
        if (mInterstitial == null)
        {
            try
            {
                mInterstitial = new InterstitialAd(this);
                mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                // The listener finishes this activity when the ad closes.
                mInterstitial.setAdListener(new ToastAdListener(this));
                if(mInterstitial == null)
                {
                    return;
                }
            } catch (Throwable e){mInterstitial = null; return;}
            try
            {
                // A plain request; load failures are ignored.
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitial.loadAd(adRequest);
            }
            catch(Throwable ignored){}
        }
    }



    /**
     * A quick-pick button that selects a fixed position in a spinner.
     */
    private class MyTimeOnClickListener implements View.OnClickListener {
        private final Spinner spinnerTime;
        private final int myNumber;

        MyTimeOnClickListener(Spinner MySpinner, int MyNumber) {
            this.spinnerTime = MySpinner;
            this.myNumber = MyNumber;
        }

        public void onClick(View v) {
            // The position is a list index, not necessarily the number on the button.
            spinnerTime.setSelection(myNumber, true);
        }
    }





    /**
     * Shows either the system time picker or the custom hour and minute dialog
     * and writes the chosen time back to the screen.
     */
    private void SetAlarmTime(boolean timePickerState) {

        // Platform picker branch.
        if (timePickerState) {

            // The picker's 24-hour switch.
            boolean TimeFormatState = TimeFormat;

            // Countdowns always use the 24-hour dial, since hours are a duration.
            if (TimeFormat == false && AtTimeOrInTimeNum == 1) {
                TimeFormatState = true;
            }

            // Built at 0:05 and moved to the current time below.
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.TimePickerDialogTheme,
                    new TimePickerDialog.OnTimeSetListener() {

                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                            // A zero countdown becomes one minute so it does not fire at once.
                            if (AtTimeOrInTimeNum == 1) {
                                if (hourOfDay == 0 && minute == 0) {
                                    minute = 1;
                                }
                            }

                            String MinAffich, HeuresAffich;

                            // 12-hour clock mode: the picker's 24-hour result becomes a 12-hour
                            // display with a marker.
                            if (TimeFormat == false && AtTimeOrInTimeNum != 1) {

                                // For example 13 shows "01" PM and 12 shows "12" PM.
                                if (hourOfDay >= 12) {
                                    StartAMorPM = mPmString;
                                    hourOfDay -= 12;
                                    if (hourOfDay == 0) {
                                        hourOfDay = 12;
                                    }
                                } else {
                                    StartAMorPM = mAmString;
                                }

                                // Hour 0 becomes "12" AM.
                                if (TimeFormat == false && AtTimeOrInTimeNum == 0 && hourOfDay == 0) {
                                    hourOfDay = 12;
                                }

                                // Locale.US keeps ASCII digits so later Integer.valueOf calls can
                                // parse them.
                                HeuresAffich = String.format(Locale.US, "%02d", hourOfDay);
                                MinAffich = String.format(Locale.US, "%02d", minute);

                                AmPmTxt.setText(StartAMorPM);

                            } else {
                                HeuresAffich = String.format(Locale.US, "%02d", hourOfDay);
                                MinAffich = String.format(Locale.US, "%02d", minute);
                            }


                            AlarmTimeHour.setText(HeuresAffich);

                            AlarmTimeMinutes.setText(MinAffich);

                        }
                    }, 0, 5, TimeFormatState);


            // The picker opens on the shown time, converted to 24-hour form when needed.
            int SelectedHoursInt = Integer.valueOf(AlarmTimeHour.getText().toString());
            int SelectedMinInt = Integer.valueOf(AlarmTimeMinutes.getText().toString().substring(0, 2));

            // Only 12-hour clock mode needs converting: PM adds 12 except at 12, and 12 AM becomes
            // 0.
            if (TimeFormat == false && AtTimeOrInTimeNum == 0) {

                if (StartAMorPM.equals(mPmString)) {

                    if (SelectedHoursInt != 12) {
                        SelectedHoursInt += 12;
                    }

                } else {
                    if (SelectedHoursInt == 12) {
                        SelectedHoursInt = 0;
                    }
                }

            }

            // An invalid time leaves the picker at 0:05.
            try {
                timePickerDialog.updateTime(SelectedHoursInt, SelectedMinInt);
            } catch (Exception ignored) {
            }

            if (timePickerDialog != null) {
                timePickerDialog.show();
            }


        } else {

            // Custom spinner dialog, guarded by TimeDialgDisplay, which QuickTimerTime also uses.
            if (TimeDialgDisplay == 0) {
                TimeDialgDisplay = 1;

                LayoutInflater factory = LayoutInflater.from(this);

                // Inflated fresh each time; the spinner fields are reassigned to this copy.
                final View addAlarmTimeDialog = factory.inflate(R.layout.task_calendar_time_dialog, null);

                LinearLayout timePickerLayout = (LinearLayout) addAlarmTimeDialog.findViewById(R.id.TimePickerMain);
                timePickerLayout.setBackgroundResource(LastBgID2);

                SpinnerHoursTime = (Spinner) addAlarmTimeDialog.findViewById(R.id.SpinnerHoursTime);

                SpinnerMinutesTime = (Spinner) addAlarmTimeDialog.findViewById(R.id.SpinnerMinutesTime);

                ButtonAmPM = (TextView) addAlarmTimeDialog.findViewById(R.id.AmPmBtn);
                TextView ButtonHour00 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures00TXT);
                TextView ButtonHour02 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures02TXT);
                TextView ButtonHour05 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures05TXT);
                TextView ButtonHour08 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures08TXT);
                TextView ButtonHour07 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures07TXT);
                TextView ButtonHour15 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures15TXT);
                TextView ButtonHour18 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures18TXT);
                TextView ButtonHour20 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures20TXT);
                TextView ButtonHour04 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures04TXT);
                TextView ButtonHour06 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures06TXT);
                TextView ButtonHour09 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures09TXT);
                TextView ButtonHour22 = (TextView) addAlarmTimeDialog.findViewById(R.id.Heures22TXT);
                TextView ButtonMinutes00 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes00TXT);
                TextView ButtonMinutes10 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes10TXT);
                TextView ButtonMinutes15 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes15TXT);
                TextView ButtonMinutes20 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes20TXT);
                TextView ButtonMinutes30 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes30TXT);
                TextView ButtonMinutes40 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes40TXT);
                TextView ButtonMinutes45 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes45TXT);
                TextView ButtonMinutes50 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes50TXT);
                TextView ButtonMinutes05 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes05TXT);
                TextView ButtonMinutes25 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes25TXT);
                TextView ButtonMinutes35 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes35TXT);
                TextView ButtonMinutes55 = (TextView) addAlarmTimeDialog.findViewById(R.id.Minutes55TXT);

                TextView TimeHoursTXT = (TextView) addAlarmTimeDialog.findViewById(R.id.TimeHoursTXT);
                TextView TimeMinutesTXT = (TextView) addAlarmTimeDialog.findViewById(R.id.TimeMinutesTXT);

				/*
                 *******************************
                 * BACKGROUND COLOR SIZE OF BUTTONS
                 *******************************
				 */

                if (ButtonsBackgroundCheck) {
                    ButtonAmPM.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour00.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour02.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour05.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour08.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour09.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour15.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour18.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour20.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour04.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour06.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour07.setBackgroundResource(ButtonsMiniBg);
                    ButtonHour22.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes00.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes10.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes15.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes20.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes30.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes40.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes45.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes50.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes05.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes25.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes35.setBackgroundResource(ButtonsMiniBg);
                    ButtonMinutes55.setBackgroundResource(ButtonsMiniBg);
                }

                // Colors, fonts and sizes are applied to every quick-pick button whatever the
                // background preference.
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

                // The current time as shown, used to preselect the spinners.
                int IntaskH = Integer.valueOf(AlarmTimeHour.getText().toString());
                int IntaskMin = Integer.valueOf(AlarmTimeMinutes.getText().toString().substring(0, 2));

                AlertDialog.Builder AddTimeDialog = new AlertDialog.Builder(this);
                AddTimeDialog.setView(addAlarmTimeDialog);

                // Countdowns use a different dialog title.
                String TimeDialogTitle = getString(R.string.TimeDialogTitle);
                if (AtTimeOrInTimeNum == 1) {
                    TimeDialogTitle = getString(R.string.InTimeDialogTitle);
                }

                AddTimeDialog.setTitle(TimeDialogTitle);

                // The AM/PM button starts on the current marker.
                ButtonAmPM.setText(StartAMorPM);


                // 12-hour clock mode: the hour spinner gets a 12-entry adapter, and hour h sits at
                // position h-1.
                if (TimeFormat == false && AtTimeOrInTimeNum != 1) {

                    // For example "07" selects position 6; 12, and 0 if it appears, select
                    // position 11.
                    if (IntaskH == 0) {
                        IntaskH = 11;
                    } else {
                        IntaskH -= 1;
                    }

                    // AmPmHourSpinner replaces the hour adapter from the layout.
                    String[] array_spinner = getResources().getStringArray(R.array.AmPmHourSpinner);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.spinner_item, array_spinner);
                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    SpinnerHoursTime.setAdapter(adapter);


                    // The button flips between the locale's AM and PM strings; the marker is taken
                    // on OK.
                    ButtonAmPM.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            String AmPm = ButtonAmPM.getText().toString();

                            if (AmPm.equals(mAmString)) {
                                ButtonAmPM.setText(mPmString);
                            } else {
                                ButtonAmPM.setText(mAmString);
                            }

                        }
                    });


                    // The quick buttons are relabeled 01 to 12 and mapped to positions 0 to 11
                    // below.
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

                    // Each button's position is its label minus one, for example "09" selects
                    // position 8.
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

                    // 24-hour and countdown modes hide the AM/PM button.
                    ButtonAmPM.setVisibility(View.INVISIBLE);
                    // Here the hour spinner's position equals the hour on the button, so the
                    // layout's adapter lists hours 0 upward in order.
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


                // Minute positions equal the minute values, so the minute spinner lists 00 to 59
                // in order.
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

                // Restyles the shown spinner item with the screen's text color, font and size each
                // time it changes.
                SpinnerHoursTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                        try {
                            // The first child is the view showing the selected item; any failure
                            // leaves its default style.
                            TextView myText = (TextView) parentView.getChildAt(0);
                            myText.setTextColor(TxtChosenColor);
                            myText.setTypeface(TextFont);
                            myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                        } catch (Exception ignored) {
                        }

                    }

                    public void onNothingSelected(AdapterView<?> parentView) {

                    }

                });

                SpinnerMinutesTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                        try {
                            TextView myText = (TextView) parentView.getChildAt(0);
                            myText.setTextColor(TxtChosenColor);
                            myText.setTypeface(TextFont);
                            myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                        } catch (Exception ignored) {
                        }

                    }

                    public void onNothingSelected(AdapterView<?> parentView) {

                    }

                });

                // Preselects the current time.
                SpinnerHoursTime.setSelection(IntaskH, true);

                SpinnerMinutesTime.setSelection(IntaskMin, true);


                // OK copies the spinner texts to the time views, and in 12-hour clock mode also
                // the marker.
                AddTimeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TimeDialgDisplay = 0;


                        // The items are digit strings that parse as ints.
                        String SelectedHours = (String) SpinnerHoursTime.getSelectedItem();
                        String SelectedMin = (String) SpinnerMinutesTime.getSelectedItem();
                        int SelectedHoursInt = Integer.valueOf(SelectedHours);
                        int SelectedMinInt = Integer.valueOf(SelectedMin);
                        // AlarmHour gets the hour as shown, which is a 12-hour value in 12-hour
                        // clock mode.
                        AlarmHour = SelectedHoursInt;


                        // A zero countdown becomes one minute, written as "01".
                        if (SelectedHoursInt == 0 && SelectedMinInt == 0 && AtTimeOrInTimeNum == 1) {
                            SelectedMinInt += 1;
                            SelectedMin = "0" + String.valueOf(SelectedMinInt);
                        }

                        AlarmMinute = SelectedMinInt;

                        AlarmTimeHour.setText(SelectedHours);

                        // The marker is saved only in 12-hour clock mode.
                        if (TimeFormat == false && AtTimeOrInTimeNum != 1) {

                            StartAMorPM = ButtonAmPM.getText().toString();
                            AlarmTimeMinutes.setText(SelectedMin);
                            AmPmTxt.setText(StartAMorPM);

                        } else {
                            AlarmTimeMinutes.setText(SelectedMin);
                        }


                    }
                });


                // Every exit path releases the guard.
                AddTimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TimeDialgDisplay = 0;
                        dialog.cancel();
                    }
                });

                // Back or touching outside also releases it.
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
	 * Duration dialog for ring (type 1) or vibration (type 2) with hour, minute and second fields;
	 * typing advances through them and a valid second entry saves and closes. Shares
	 * TimeDialgDisplay with the custom time dialog.
	 */
	private void QuickTimerTime(Activity context, int type) {
		// Does nothing while either dialog holds the guard.
		if (TimeDialgDisplay == 0) {
			LayoutInflater factory = LayoutInflater.from(context);
			TimeDialgDisplay = 1;
			View LightDialog = factory.inflate(R.layout.timer_quick_pick,
					null);

			LinearLayout TimerTimePick = LightDialog
					.findViewById(R.id.TimerTimePick);
			TimerTimePick.setBackgroundResource(LastBgID2);
			final EditText TimerHours = LightDialog
					.findViewById(R.id.TimerHours);
			final EditText TimerMin = LightDialog.findViewById(R.id.TimerMin);
			final EditText TimerSec = LightDialog.findViewById(R.id.TimerSec);

			ImageButton PrevEdit = LightDialog.findViewById(R.id.PrevEdit);
			ImageButton NextEdit = LightDialog.findViewById(R.id.NextEdit);
			ImageButton SaveBtn = LightDialog.findViewById(R.id.SaveBtn);
			// The keyboard's next action moves from hours to minutes to seconds.
			TimerHours.setNextFocusDownId(TimerMin.getId());
			TimerMin.setNextFocusDownId(TimerSec.getId());

			// Minutes take the first focus, and the soft keyboard is forced visible.
			if (TimerMin.requestFocus()) {
				(context)
						.getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}

			AlertDialog.Builder DialogDurationSet = new AlertDialog.Builder(
					context);
			DialogDurationSet.setView(LightDialog);

			String TimeDialogTitle = getString(R.string.AlarmRingDuration);
			if (type == 2)
				TimeDialogTitle = getString(R.string.AlarmVibrDuration);

			DialogDurationSet.setTitle(TimeDialogTitle);

			// alertD.cancel() from any save path lands here too, releasing the guard and hiding
			// the keyboard.
			DialogDurationSet
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							TimeDialgDisplay = 0;
							getWindow().setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						}
					});

			// Created before the listeners so they can close it.
			final AlertDialog alertD = DialogDurationSet.create();
			// Two hour digits move focus to the minutes; minutes over 59 are trimmed by
			// MyTextWatcher2.
			TimerHours.addTextChangedListener(new MyTextWatcher(TimerHours, TimerMin));

			TimerMin.addTextChangedListener(new MyTextWatcher2(TimerMin, TimerSec));

			// The second seconds digit saves and closes, provided the tens digit is below 6.
			TimerSec.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					String Thr = TimerSec.getText().toString();
					// Acts only once two digits are present.
					if (Thr.length() == 2) {
						// The tens digit decides validity, for example "45" saves and "75" does
						// not.
						int H = Integer.valueOf(Thr.substring(0, 1));
						if (H < 6) {
							SaveDurationTime(TimerHours, TimerMin, TimerSec,
									type);
							try {

								alertD.cancel();
							} catch (Exception e) {
							}
						}

						else {
							// An invalid pair is cut back to its first digit, so "75" becomes "7";
							// the text is cleared first.
							TimerSec.setText("");
							TimerSec.setText(String.valueOf(H));
						}
					}
				}
			});

			// Enter in the seconds field also saves and closes.
			TimerSec.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if ((event.getAction() == KeyEvent.ACTION_DOWN)
							&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
						// Cleared here as well as by the cancel listener.
						TimeDialgDisplay = 0;
						SaveDurationTime(TimerHours, TimerMin, TimerSec, type);
						try {

							alertD.cancel();
						} catch (Exception e) {
						}
						return true;
					}
					return false;

				}
			});

			// The save button stores the fields and closes.
			SaveBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					SaveDurationTime(TimerHours, TimerMin, TimerSec, type);
					try {
						alertD.cancel();
					} catch (Exception e) {
					}
				}
			});

			// Moves focus back one field.
			PrevEdit.setOnClickListener(new MyOnClickListenerPrevEdit(type, TimerSec, TimerMin, TimerHours));

			// Next moves focus forward, or saves and closes from the seconds field.
			NextEdit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (TimerSec.isFocused())
					{
						SaveDurationTime(TimerHours, TimerMin, TimerSec, type);
						try {

							alertD.cancel();
						} catch (Exception e) {
						}
					}
						else {
							if (TimerHours.isFocused())
								TimerMin.requestFocus();
							else
								TimerSec.requestFocus();
					}
					}
			});

			// Keeps the keyboard open while the dialog shows.
			alertD.getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			alertD.show();
		}
	}

	/**
	 * Reads the three fields, empty ones counting as 0, and writes them only when the total is
	 * non-zero, so an empty entry leaves the previous duration.
	 */
	private void SaveDurationTime(EditText TimerHours, EditText TimerMin,
			EditText TimerSec, int Type) {
		String Hour = TimerHours.getText().toString();
		String Minute = TimerMin.getText().toString();
		String Second = TimerSec.getText().toString();
		int NHour = 0;
		int NMinute = 0;
		int NSecond = 0;
		// Each field is expected to hold digits; a non-numeric entry throws.
		if (Hour.length() > 0)
			NHour = Integer.valueOf(Hour);
		if (Minute.length() > 0)
			NMinute = Integer.valueOf(Minute);
		if (Second.length() > 0)
			NSecond = Integer.valueOf(Second);

		// All zeros keeps the old values.
		if ((NHour != 0) || (NMinute != 0) || (NSecond != 0)) {
			SetAlarmTimeValues(NHour, NMinute, NSecond, Type);
		}
	}

	/**
	 * Writes zero-padded hour, minute and second text into the ring (1) or vibration (2) fields.
	 */
	private void SetAlarmTimeValues(int NHour, int NMinute, int NSecond, int Type) {
		String TimerHr = String.format(Locale.US,"%02d", NHour);
		String TimerMn = String.format(Locale.US,"%02d", NMinute);
		String TimerSc = String.format(Locale.US,"%02d", NSecond);

		if (Type == 1) {
			AlarmRingDurHour.setText(TimerHr);
			AlarmRingDurMin.setText(TimerMn);
			AlarmRingDurSec.setText(TimerSc);
		}
		// Vibrate Alarm
		else if (Type == 2) {
			AlarmVibrDurHour.setText(TimerHr);
			AlarmVibrDurMin.setText(TimerMn);
			AlarmVibrDurSec.setText(TimerSc);
		}
	}

	/**
	 * Returns the ring (1) or vibration (2) duration in milliseconds as text, read from the h/m/s
	 * fields, with 300000 when the total is zero. For example 00:01:30 gives "90000".
	 */
	private String getAlarmDuration(int Type) {
		String Hour = "0";
		String Minute = "5";
		String Second = "0";
		if (Type == 1) {
			Hour = AlarmRingDurHour.getText().toString();
			Minute = AlarmRingDurMin.getText().toString();
			Second = AlarmRingDurSec.getText().toString();
		} else if (Type == 2) {
			Hour = AlarmVibrDurHour.getText().toString();
			Minute = AlarmVibrDurMin.getText().toString();
			Second = AlarmVibrDurSec.getText().toString();
		}

		// Seconds first, then milliseconds on return; the fields must hold digits.
		int AlarmDuration = Integer.valueOf(Hour) * 3600
				+ Integer.valueOf(Minute) * 60 + Integer.valueOf(Second);
		// A zero duration falls back to five minutes.
		if (AlarmDuration == 0)
			AlarmDuration = 60 * 5;
		return String.valueOf(AlarmDuration * 1000);

	}

	/**
	 * Measures a sound's length asynchronously and, once prepared, writes it into the ring
	 * duration fields.
	 */
	private void SetAlarmRingtoneDuration(Uri RingUri) {

		MediaPlayer freeMediaPlayer = new MediaPlayer();
		try {
			freeMediaPlayer.setDataSource(getApplicationContext(), RingUri);
			// The prepared listener reads the duration and releases the player.
			freeMediaPlayer.setOnPreparedListener(new MyOnPreparedListener());
			// On an error the player is released and the duration fields are unchanged.
			freeMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mp.release();
					return true;
				}
			});
			// Asynchronous, so the screen does not wait for the file.
			freeMediaPlayer.prepareAsync();
		} catch (Throwable ignored) {
			// A failure before preparing releases the player at once.
			freeMediaPlayer.release();
		}

	}

	/**
	 * Writes the prepared sound's duration into the ring fields and releases the player.
	 */
	private class MyOnPreparedListener implements MediaPlayer.OnPreparedListener {
		public void onPrepared(MediaPlayer mediaPlayer) {
			try {
				// getDuration is in milliseconds.
				int RingDurationAlarm = mediaPlayer.getDuration();
				SetAlarmTimeValues(RingDurationAlarm, 1);
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
			} catch (Throwable ignored) {
			}
		}
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds, for example 3,725,000 ms gives 3725 s,
	 * that is 1 h, 2 min and 5 s.
	 */
	private void SetAlarmTimeValues(int RingDurationAlarm, int type) {

		// Remaining milliseconds below a second are dropped.
		int i = RingDurationAlarm / 1000;
		int RingDurAlarmH = i / 3600;
		int RingDurAlarmMin = (i % 3600) / 60;
		int RingDurSec = i % 60;

		SetAlarmTimeValues(RingDurAlarmH, RingDurAlarmMin, RingDurSec, type);
	}

	/**
	 * True on API 21 and later; selects which extras reference the getters read.
	 */
	private boolean IsLOLLIPOP() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * Reads an int extra through the reference chosen for the API level.
	 */
	private int getIntentInt(Bundle AlarmBundle, BaseBundle AlarmBundle1, boolean IsLoolipp, String StrKey)
	{
		if (IsLoolipp)
			return AlarmBundle1.getInt(StrKey);
		else
			return AlarmBundle.getInt(StrKey);
	}

	/**
	 * Reads a string extra through the reference chosen for the API level, returning null if the
	 * read throws.
	 */
	private String getIntentStr(Bundle AlarmBundle, BaseBundle AlarmBundle1, boolean IsLoolipp, String StrKey)
	{
		try {
			if (IsLoolipp)
				return AlarmBundle1.getString(StrKey);
			else
				return AlarmBundle.getString(StrKey);
		}catch(Exception ex)
		{
			return null;
		}
	}

	/**
	 * Cancels this alarm's pending snooze broadcast and removes its snooze notification.
	 */
	private void DisableSnoozedAlarm(AlarmManager alarmManagerAlarm, int Aid)
	{
		String ALARM_SNOOZE_ACTION = "com.evribex.freealarmclock.ALARM_NOOZED";
		// The intent must match the snooze one in action for cancel to find it.
		Intent DeleteRepeatingAlarm = new Intent(ALARM_SNOOZE_ACTION);
		// The request code is the alarm id, the same key the snooze is expected to use.
		PendingIntent IntentDelRepeatingAlarm = PendingIntent.getBroadcast(this, Aid, DeleteRepeatingAlarm, 0);
		alarmManagerAlarm.cancel(IntentDelRepeatingAlarm);


		//to remove the snoozed alarm notification
		NotificationManager NotifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The snooze notification id is the alarm id plus 10000.
		NotifManager.cancel(Aid + 10000);
	}

	/**
	 * "Previous" button of the duration dialog.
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
		public void onClick(View v)
		{
			// For type 1 it only moves from seconds back to minutes; for other types it steps back
			// one field and does nothing from hours.
			if (type == 1) {
				if (timerSec.isFocused()) {
					timerMin.requestFocus();
				}
			}
			else {
				if (!timerHours.isFocused()) {
					if (timerSec.isFocused())
						timerMin.requestFocus();
					else
						timerHours.requestFocus();
				}
			}
		}
	}

	/**
	 * Moves focus from hours to minutes once two digits are typed.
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
			// Two characters complete the hour field.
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
	 * Moves focus from minutes to seconds on a valid two-digit entry, otherwise trims the entry.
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
				// A tens digit of 6 or more cannot be a minute, so "75" is cut back to "7";
				// clearing first makes the watcher run again on one digit, which does nothing.
				int H = Integer.valueOf(Thr.substring(0, 1));
				if (H < 6)
					timerSec.requestFocus();
				else {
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
	 * Ad callbacks: closing the ad, leaving the app from it or dismissing it finishes this
	 * activity, completing the departure that showed it.
	 */
	public class ToastAdListener extends AdListener {

		ToastAdListener(Activity context)
		{
			}

		@Override
		public void onAdLoaded() {

		}

		/**
		 * onBackPressed shows the ad without finishing, so the activity finishes here.
		 */
		@Override
			public void onAdClosed() {
				try {
					finish();
				} catch (Exception e) {
				}
			}

		@Override
		public void onAdFailedToLoad(int errorCode) {

		}

		public void onLeaveApplication(Ad ad) {
			try {
				finish();
			} catch (Exception e) {
			}
		}

		public void onDismissScreen(Ad ad) {

			try {
				finish();
			} catch (Exception e) {
			}
		}
	}
}
