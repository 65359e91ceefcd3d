package com.evribex.freealarmclock;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BaseBundle;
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
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.MobileAds;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for creating or editing one alarm. On save it writes the "Alarms" table, schedules the
 * alarm's broadcast through AlarmManager, and updates the static list held by AlarmsFragment.
 */
public class AddAlarmActivity extends AppCompatActivity {

	private TextView AlarmWeekend;
	private TextView AlarmDateDay;
	private TextView AlarmDateMonth;
	private TextView AlarmDateYear;
	private TextView AlarmDateDayOfWeek;
	private String AlarmAtTime;
    private String AlarmInTime;
	private String AlarmLabelText;
	private String AlarmHourStr;
	private String AlarmMinuteStr;
	private String AlarmVolumeStr;
	private String AlarmRingTitle;
	private String AlarmRingPath;
	/**
	 * Repeat days as Calendar.DAY_OF_WEEK numbers (1 = Sunday … 7 = Saturday) joined by "-", for
	 * example "2-3-4-5-6". It is null when the alarm is not weekly.
	 */
	private String AlarmDaysNumStr;
  	private TextView AlarmSelectLabel;
	private TextView AlarmSelectRepeatDays;
	private TextView AlarmRingtoneType;
	private TextView AlarmRingtoneSelection;
	private TextView AlarmSelectRingVolume;
	private TextView AlarmSelectTest;
	private TextView AlarmSelectDifficulty;
	private TextView AlarmRepeatNum;
	private TextView AlarmRepeatNumber;
	private TextView AlarmSnoozeD;
	private TextView AlarmStopType;
	private TextView AlarmStopDifficulty;
	private TextView AlarmRingStopMode;
	private CheckedTextView AlarmVolumeUp;
	private CheckedTextView AlarmVibrate;
	private TextView AlarmTimeHour;
	private TextView AlarmTimeMinutes;
	private TextView AlarmTimeSeparator;
	private TextView AmPmTxt;
	private LinearLayout AlarmTimeLayout;
	private LinearLayout AlarmRepDays;
	private LinearLayout AlarmVibLayDuration;
	private LinearLayout AlarmSelVibrDurLay;
	private LinearLayout AlarmSelRingDurLay;
	private LinearLayout AlarmStopLayoutDifficulty;
	private TextView AlarmAtOrInBtn;
	private String[] AlarmRepeatCount;
	private String[] AlarmSnoozeDuration;
	private String[] AlarmRingTypeArray;
	private String[] AlarmDaysInWeek;
	private String[] AlarmDaysInWeekShort;
	private ArrayAdapter<String> AlarmRingTypeAdapter;
	private ArrayAdapter<String> AlarmRingRepeatNumAdapter;
	private ArrayAdapter<String> AlarmSnoozeDurAdapter;
    private ArrayAdapter<String> AlarmRingTypeDiffCalAdapter;
    private ArrayAdapter<String> AlarmDaysAdapter;
	private LinearLayout AlarmDateLay;
	private CheckBox AlarmDateCheck;
	private SparseBooleanArray AlarmDaysArray ;
    private SparseBooleanArray AlarmWeeksArray;
	private String Annuler;
	private TextView AlarmRingType;
	/**
	 * List position i of the day dialog maps to Calendar day i + 2 for positions 0 to 5, and
	 * position 6 maps to Sunday (1). This array is static, so it is shared by all instances and
	 * reset to zeros in every onCreate.
	 */
	private static int[] CheckedDaysPositions;
	private TextView AlarmRingDurHour;
	private TextView AlarmRingDurHourTxt;
	private TextView AlarmRingDurMin;
	private TextView AlarmRingDurMinTxt;
	private TextView AlarmRingDurSec;
	private TextView AlarmRingDurSecTxt;
	private TextView AlarmVibrDurHour;
	private TextView AlarmVibrDurHourTxt;
	private TextView AlarmVibrDurMin;
	private TextView AlarmVibrDurMinTxt;
	private TextView AlarmVibrDurSec;
	private TextView AlarmVibrDurSecTxt;
	private TextView AlarmRing;
	private TextView AlarmRingVolume;
	private TextView AlarmRingDurationTxt;
	private TextView AlarmVibrDurationTxt;
	private TextView AlarmRingSnooze;
	private TextView AlarmVolumeText;
	private TextView AlarmVolumeSuffix;
	private View AlarmAddVolumeDialog;
	private View AlarmLabelDialog;
	private View AlarmRepeatDaysDialog;
	private SeekBar AddVolumeSeekBar;
	private TextView AlarmWorkingDays;
	private TextView AlarmAllWeek;
	private int AlarmType;
	/**
	 * Ring duration in milliseconds. The default 300000 is five minutes.
	 */
	private int AlarmDurationNum;
	/**
	 * Vibration duration in milliseconds. The default 60000 is one minute.
	 */
	private int AlarmVibDurationNum;
	/**
	 * Holds the snooze list position plus one. That is why it is incremented after reading the
	 * preference and decremented when used as an index.
	 */
	private int AlarmSnoozeTimeNum;
	/**
	 * Index into AlarmRepeatCount. 0 means unlimited, and 31 means repeats are disabled.
	 */
	private int AlarmRepteatNumbNum;
	private int AlarmModePosition;
   	private int AlarmCalcDifficultyNum;
	private TextView AlarmConfigTitle;
	private TextView AlarmLabelTitle;
	private TextView AlarmDaysRepeat;
	private TextView AlarmTestTxt;
	private TextView AlarmModeTxt;
    private TextView AlarmModeSel;
	private EditText AlarmLabelEdit;
	private ImageView AlarmLabelDel;
	private ListView AlarmDayslist;
	private Button AddAlarm;
	private int AlarmHour;	
	private int AlarmMinute;
	private String[] AlarmRingStopModeArray;
	private ArrayAdapter<String> AlarmRingStopModeAdapter;
    private String[] AlarmRingTypeCalDiffArray;
	/**
	 * The "AlarmId" extra is -1 when a new alarm is being added. Otherwise it is the row's Aid.
	 */
	private int AlarmID;
	private ListView AlarmWeekslist;
	private String[] AlarmWeeksOFMonth;
    private CheckBox AlarmWeeksCheck;
	private ArrayAdapter<String> AlarmWeeksAdapter;
	private String[] AlarmModeArray;
    private String AlarmInTimeTxt;



    @Override
	public void onCreate(Bundle savedInstanceState) {
 
		// Add a Full Screen flag
		try {
			// The window flag must be set before the content view exists. A preference read
			// failure just leaves the window non-fullscreen.
			boolean FullScreenState = MySharedPreferences.readBoolean(getApplicationContext(),"FullScreenState" , false );
			if ( FullScreenState )
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);    
		}
		catch(Exception e) {}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.addalarm);	
		Bundle AlarmUpBundle = getIntent().getExtras();
		BaseBundle AlarmUpBundle1 = (BaseBundle) getIntent().getExtras();
		boolean IsLollipop = IsLOLLIPOP();
		// Extras are cleared only on Lollipop and only when they exist. Both references and the
		// Lollipop flag go to getIntentInt and getIntentStr, which decide which one to read.
		if ( IsLollipop && AlarmUpBundle != null )
			AlarmUpBundle.clear();
		final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		final RelativeLayout addAlarmPrefLayout = (RelativeLayout) findViewById( R.id.layoutAddAlarm);
		TypedArray BackgroundIds = getResources().obtainTypedArray(R.array.BackgroundColor);	
		TypedArray BackgroundIds2 = getResources().obtainTypedArray(R.array.BackgroundColor2);	
		final int bgNumber = MySharedPreferences.readInteger(getApplicationContext(),"BackGround", 10 );
		// The preference index selects an entry of BackgroundColor. Background_1 is used when that
		// entry has no resource.
		final int lastBgID = BackgroundIds.getResourceId(bgNumber, R.drawable.background_1);
		final int BackgroundIdsNb = BackgroundIds.length()-1 ;
        BackgroundIds.recycle();
		// The same index into BackgroundColor2 gives the background used by this screen's dialogs.
		LastBgID2 = BackgroundIds2.getResourceId(bgNumber, R.drawable.background_1);
		BackgroundIds2.recycle();
		// The last background entry means the system wallpaper. Running out of memory while
		// decoding it, or any other failure, leaves the layout's own background.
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
        boolean SoundMute = MySharedPreferences.readBoolean(getApplicationContext(),"SoundMute" , false );
		// Ads are initialized only when sound is not muted. Initialization failures are ignored so
		// the screen still opens.
		if ( !SoundMute)
		{
			try
			{
				MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");      
				MobileAds.setAppVolume(0.5f);
			}
			catch ( Throwable e ) {}
			ShowInterstitial();
		}

		// True means 24-hour display. False switches the time fields to 12-hour with an AM/PM
		// marker.
		TimeFormat = MySharedPreferences.readBoolean(getApplicationContext(), "TimeFormat", true);

		// get "AM" and "PM" strings
		String[] AAPM = new DateFormatSymbols().getAmPmStrings();
		// The AM/PM strings come from the default locale, with index 0 for AM and index 1 for PM.
		mAmString = AAPM[0];
		mPmString = AAPM[1];
		PlayListsArray = new ArrayList<>();
		TypedArray ButtonsBgIds = getResources().obtainTypedArray(R.array.ButtonsBgd);
		final int buttonsBgNumber = MySharedPreferences.readInteger(getApplicationContext(), "ButtonsBg", 8 );
		TypedArray ButtonsMiniBgIds = getResources().obtainTypedArray(R.array.ButtonsBgdMini);
		ButtonsMiniBg = ButtonsMiniBgIds.getResourceId(buttonsBgNumber, R.drawable.buttons_click_mini);
		ButtonsMiniBgIds.recycle();
		TypedArray TextColorIds = getResources().obtainTypedArray(R.array.TextColors); 
		final int TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(),"TextColor", 0 );
		final int TitlesColorPosition = MySharedPreferences.readInteger(getApplicationContext(),"TitlesColor", 34 );
		final int TextBtnColorPosition = MySharedPreferences.readInteger(getApplicationContext(),"BtnTextColor", 0);
   		final int LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnColorPosition, R.color.TitlesColors);
		final int LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
		final int LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TitlesColors);
		BtnChosenColor = getMyColor ( AddAlarmActivity.this,LastBtnTxtColorID );
		TxtChosenColor = getMyColor ( AddAlarmActivity.this,LastTxtColorID );
		TtlChosenColor = getMyColor ( AddAlarmActivity.this,LastTitlesColorID );
		TextColorIds.recycle();
		
        AlarmDaysInWeek = getResources().getStringArray(R.array.AlarmDaysOFWeek);   
		AlarmDaysInWeekShort = getResources().getStringArray(R.array.DaysOFWeekShort);
		AlarmDaysAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_multiple_choice,AlarmDaysInWeek);       
        AlarmWeeksOFMonth = getResources().getStringArray(R.array.AlarmWeeksOFMonth);
		AlarmWeeksAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_multiple_choice,AlarmWeeksOFMonth);       
        AlarmRingTypeArray = getResources().getStringArray(R.array.AlarmRingTypeArray);   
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
        AlarmRingTypeCalDiffArray = getResources().getStringArray(R.array.AlarmStopCalDifficulty);
		final boolean alarmProfileState;
		alarmProfileState = MySharedPreferences.readBoolean(getApplicationContext(),"AlarmProfileStates" , false );
		PlayMusicDuration = MySharedPreferences.readBoolean(getApplicationContext(),"PlayMusicDuration" , false );
		int bgButtonsID = ButtonsBgIds.getResourceId(buttonsBgNumber, R.drawable.buttons_click);
		ButtonsBgIds.recycle();
		ButtonsBackgroundCheck = MySharedPreferences.readBoolean(getApplicationContext(),"ButtonsBackgroundCheck" , false );
		SetButtonsBg(bgButtonsID);
		TextFontIds = getResources().getStringArray(R.array.TextFontArray);
		final int titlesFontPosition = MySharedPreferences.readInteger ( getApplicationContext(), "TitlesFont", 0 );
		final int textFontPosition = MySharedPreferences.readInteger ( getApplicationContext(), "TextFont", 0 );
		final int clockFontPosition = MySharedPreferences.readInteger ( getApplicationContext(), "ClockFont", 8 );
		final Typeface titlesFont = GetFont ( titlesFontPosition );
		TextFont = GetFont ( textFontPosition );
		final Typeface clockFont = GetFont ( clockFontPosition );
		final int TitlesSizePosition = MySharedPreferences.readInteger ( getApplicationContext(), "TitlesSize", 6 );
		final int TextSizePosition = MySharedPreferences.readInteger ( getApplicationContext(), "TextSize", 3 );
		TypedArray TextSizes = getResources().obtainTypedArray(R.array.TextSizes);
		final int TextTextSizeID = TextSizes.getResourceId ( TextSizePosition, R.dimen.text_size5 );
		TextSizeID = getResources().getDimension(TextTextSizeID);
		final int TitleTextSizeID = TextSizes.getResourceId ( TitlesSizePosition, R.dimen.text_size6 );
		TextSizes.recycle();
		final float titleSizeID = getResources().getDimension(TitleTextSizeID);
    	ChangeTitlesColor(titlesFont );
		ChangeTextColor(TextFont, TextSizeID);
		ChangeButtonsTextColor(TextFont, clockFont, TextSizeID, titleSizeID );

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
		// Resets the static day flags so no checks leak in from a previous instance.
		CheckedDaysPositions = new int[]{0,0,0,0,0,0,0};
		AlarmID = getIntentInt(  AlarmUpBundle, AlarmUpBundle1, IsLollipop, "AlarmId");
		// Add mode is decided only by the AlarmId extra, and every later branch on IsAddAlarm
		// depends on it.
		IsAddAlarm = ( AlarmID == -1 );
		boolean getDefaultDate = true;
		if ( IsAddAlarm )
		{   
			// With the profile preference on, a new alarm starts from the last saved settings.
			// Otherwise fixed defaults are used.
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
			      AlarmDurationNum = MySharedPreferences.readInteger(getApplicationContext(),"RingDurationPosition" , 300000 );
			      AlarmRepteatNumbNum = MySharedPreferences.readInteger(getApplicationContext(),"RingRepNbPosition" , 0 );
			      AlarmSnoozeTimeNum = MySharedPreferences.readInteger(getApplicationContext(),"RingSnoozeDuraPosition" , 2 );
                  // The preference stores the list position, and the field holds position + 1. The
                  // default 2 becomes 3, matching the value used without a profile.
                  AlarmSnoozeTimeNum++;
            	  StopModePosition = MySharedPreferences.readInteger(getApplicationContext(),"RingModePosition" , 0 );
                  AlarmCalcDifficultyNum =  MySharedPreferences.readInteger(getApplicationContext(),"RingModeCalDiffPosition" , 0  );
			      AlarmVibDurationNum = MySharedPreferences.readInteger(getApplicationContext(),"RingVibrateDuraPosition" , 60000 );
			      AlarmRingPath = MySharedPreferences.readString(getApplicationContext(),"AlarmRingPath" , null );
			      AlarmRingTitle = MySharedPreferences.readString(getApplicationContext(),"AlarmRingTitle" , null );
			      // For playlist types 2 and 3, the first character of the ring path is the
			      // shuffle flag digit. A path that does not start with a digit leaves isShuffle
			      // unchanged.
			      if ( ( AlarmType == 2 || AlarmType == 3 )     && AlarmRingPath != null && AlarmRingPath.length() > 0 )
			  	  {
                     try 
                     { isShuffle = Integer.valueOf(AlarmRingPath.substring(0,1));   }
                     catch ( Exception e )  {}
			  	  }
            }
            else
            { 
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
	       
             // Read in both cases, so it overrides the 0 set in the fixed defaults.
             AlarmModePosition = MySharedPreferences.readInteger(getApplicationContext(),"AlarmModePosition" , 0 );		
			 // Hour and minute strings such as "07" and "00" must parse as integers.
			 AlarmHour = Integer.valueOf(AlarmHourStr);
			 AlarmMinute = Integer.valueOf(AlarmMinuteStr);
             MyselectedWeeks = null;
		 }
		 else
		 {
			 String ModifyTitle = getString(R.string.AlarmModifTitle);
			 String Update = getString(R.string.Update);
			 AlarmConfigTitle.setText(ModifyTitle);
			 AddAlarm.setText(Update);
		     AlarmID = getIntentInt(  AlarmUpBundle, AlarmUpBundle1, IsLollipop, "AlarmId");
		     OldListPosition = getIntentInt( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"ListPosition" );
		     AlarmHourStr = getIntentStr( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmHour" );
	    	 AlarmMinuteStr = getIntentStr( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmMinute" );
	    	 AlarmHour = Integer.valueOf(AlarmHourStr);
		     AlarmMinute = Integer.valueOf(AlarmMinuteStr);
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
		     AlarmRingPath = getIntentStr( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmSoundPath" );
		     AlarmRingTitle = getIntentStr( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmSoundName" );
		     MyselectedWeeks = getIntentStr( AlarmUpBundle, AlarmUpBundle1, IsLollipop,"AlarmWeeks" );
		     // Reads back a dated alarm in the format written on save:
		     // "MonthNum:DayOfWeekNum-DayName, Day MonthName Year". Only a value that splits into
		     // exactly two parts on "-" counts as a date. Any parse exception leaves
		     // getDefaultDate true, so today's date is used instead.
		     try {
		    	 	String[] AlarmDaysAl = alarmDays.split("-");
				    if ( AlarmDaysAl.length == 2 )
       				{
           			 	alarmDays = AlarmDaysAl[1];
            			String AlarmParams = AlarmDaysAl[0];
				        AlarmDaysAl = AlarmParams.split(":");
		            	String[] monthsInYear = getResources().getStringArray(R.array.MonthsOFYear);
				        DaysInWeek = getResources().getStringArray(R.array.DaysOFWeek);
						MonthNum = Integer.valueOf(AlarmDaysAl[0]);
				        DayOfWeekNum = Integer.valueOf(AlarmDaysAl[1]);
				        AlarmDaysAl = alarmDays.split(" ");
                        // After splitting the display part on spaces, index 1 is the day and index
                        // 3 is the year. Index 0 is the day name with its comma, and index 2 is
                        // the month name.
                        Year = AlarmDaysAl[3];
                        SelDay = AlarmDaysAl[1];
				        // DayOfWeekNum is a Calendar.DAY_OF_WEEK value from 1 to 7 used directly
				        // as an index, so DaysOfWeek must have at least eight entries.
				        DayOfWeek =   DaysInWeek[DayOfWeekNum];
                        Month = monthsInYear[MonthNum];
                        AlarmDaysNumStr = null; 
                        CheckAlarmDate = true;
				   	  	AlarmSelectRepeatDays.setText(DayOfWeek + ", " + SelDay + " " + Month + " " + Year);
   			            AlarmSelectRepeatDays.setSelected(true);
			            getDefaultDate = false;
       				}    
			 } 
			 catch ( Exception e ) {}
		 }	 
		 // Without a stored date, today's date fills the date picker fields.
		 if ( getDefaultDate == true )
		 {
			 Calendar calendar = Calendar.getInstance();		 
	         Year = String.valueOf(  calendar.get( Calendar.YEAR )); 
	         MonthNum = calendar.get(Calendar.MONTH);
             String[] monthsInYear = getResources().getStringArray(R.array.MonthsOFYear);
             Month = monthsInYear[ MonthNum ];
	         SelDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
	         DaysInWeek = getResources().getStringArray(R.array.DaysOFWeek);
	         DayOfWeekNum = calendar.get(Calendar.DAY_OF_WEEK);
		     // Calendar.DAY_OF_WEEK runs from 1 to 7 and is used as a raw index here as well.
		     DayOfWeek =   DaysInWeek[ DayOfWeekNum ];
		 }
		 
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
		 
		 AlarmAtOrInBtn.setOnClickListener(new Button.OnClickListener() {
			   public void onClick(View v) {
       			   // AtTimeOrInTimeNum is 0 for an alarm at a clock time and 1 for a countdown
       			   // ("in H:MM"). Repeat days apply only to clock times, so their row is hidden
       			   // for countdowns.
       			   if ( AtTimeOrInTimeNum == 0 )
                   {
	    	  			  String SelecInHours = AlarmTimeHour.getText().toString();
	    	  			  String SelecInMin = AlarmTimeMinutes.getText().toString().substring(0,2);
	    	  			  int SelecHoursInt = Integer.valueOf(SelecInHours);
    	  			      int SelecMinInt = Integer.valueOf(SelecInMin);
				          AlarmAtOrInBtn.setText(AlarmInTime);
				 	      AlarmAtOrInBtn.setSelected(true);
	    	              // In 24-hour mode, a 00:00 countdown becomes one minute, because a zero
	    	              // delay would ring at once. In 12-hour mode the next line puts the
	    	              // original minutes back.
	    	              if ( SelecHoursInt == 0 && SelecMinInt == 0 )
	    	               AlarmTimeMinutes.setText("01");
	    	              if ( TimeFormat == false )
	    	    			 AlarmTimeMinutes.setText(SelecInMin);
	   	    	          AtTimeOrInTimeNum = 1;
				 	      AlarmRepDays.setVisibility(View.GONE);
                   }
			       else
                   { 
	         	        AlarmAtOrInBtn.setText(AlarmAtTime);
					    AlarmAtOrInBtn.setSelected(true);
	   	     	    	AtTimeOrInTimeNum = 0;
				 	    AlarmRepDays.setVisibility(View.VISIBLE);
	   	 	          	if ( TimeFormat == false )
	   	    		 	{
		   	    			// When switching back to a clock time in 12-hour mode, the hour field
		   	    			// is read as 0 to 23 and converted. Example: 15 becomes "03" PM and 0
		   	    			// becomes "12" AM. Hours 1 to 11 keep their text and the previous
		   	    			// AM/PM marker.
		   	    			String AlarmHour = AlarmTimeHour.getText().toString();		   	 
		   	    			int AlarmHNum = Integer.valueOf(AlarmHour);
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
	    	            	AlarmTimeHour.setText(AlarmHour);
	   	    		       	AlarmTimeMinutes.setText(AlarmTimeMinutes.getText().toString());	
	      	   			    AmPmTxt.setText(StartAMorPM);
	   	       	      	}
           	           }
                  
               }  
			   });
		 
		

		 // The voice button is removed when no installed activity handles speech recognition.
		 PackageManager pm = getPackageManager();
	        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
	    
	        if (activities.size() == 0) 
	        
	        {
		        voiceAlarmSet.setEnabled(false);
	            voiceAlarmSet.setVisibility(View.GONE);

	        }
	    voiceAlarmSet.setOnClickListener(new View.OnClickListener() {
	    	   public void onClick(View v) 
	    	   {
	    	   		AlarmVoiceRecognition();
	    	   }
	    	});
	    	
	    
	    if ( CheckVol == 1 )
	    	 AlarmVolumeUp.setChecked(true);
	    else
	    	 AlarmVolumeUp.setChecked(false);
	    // CheckedTextView does not toggle itself on click, so the listener flips the state.
	    AlarmVolumeUp.setOnClickListener(new CheckedTextView.OnClickListener() { 		
				 public void onClick(View v) {
					 if ( AlarmVolumeUp.isChecked() )
			    	 				AlarmVolumeUp.setChecked(false);
					 				else AlarmVolumeUp.setChecked(true); 					 
					 				}
				 							});
	    if ( CheckVib == 1 )
	    	 AlarmVibrate.setChecked(true);
	    else
	    	 AlarmVibrate.setChecked(false);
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
	 

	    // The vibration duration row is visible only while vibration is checked.
	    if ( AlarmVibrate.isChecked() == false )
    	 AlarmVibLayDuration.setVisibility(View.GONE);

	    int CurHour = AlarmHour;
	    int CurMin = AlarmMinute;
	    String CurHourTxt = String.valueOf(CurHour);
		String CurrentMinTxt = String.valueOf(CurMin);

		if ( CurMin < 10 )
			CurrentMinTxt = "0"+String.valueOf(CurMin);
		if ( CurHour < 10 )
			CurHourTxt = "0"+String.valueOf(CurHour);

		StartAMorPM = mAmString;

		if ( TimeFormat==false && AtTimeOrInTimeNum != 1)
		{
           // In 12-hour display, hour 0 becomes "12" AM, hours 13 to 23 drop by 12 and are marked
           // PM, and 12 stays "12" PM. Example: 18:30 is shown as "06:30" PM. Countdown mode
           // always shows raw hours and minutes.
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
           
           AlarmTimeHour.setText(CurHourTxt);
           AlarmTimeMinutes.setText(CurrentMinTxt);
           AmPmTxt.setText(StartAMorPM);	
       }
       else
       {
    	   AlarmTimeHour.setText(CurHourTxt);
           AlarmTimeMinutes.setText(CurrentMinTxt);
       }
		
	    CancelAlarm.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View view) 
	         {
	        	 onBackPressed();            
	         }
	    	}); 	
  
	    // Saves the alarm, schedules it, and updates the alarm list.
	    AddAlarm.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View view) 
	         {	
	        	 DatabaseHelper dbCon = new DatabaseHelper(AddAlarmActivity.this);
		    	 String[] colonnes = {"Aid"};
				 // The cursor is opened only to check the database query succeeded. It is
				 // reassigned for new alarms and closed in finally.
				 Cursor cursor = dbCon.getWritableDatabase().query("Alarms", colonnes, null , null, null, null, null, null);
		         try
		         {
		          if ( cursor != null )
		          {
		    	 		String AlarmLabel = AlarmSelectLabel.getText().toString();  
		    	 		String AlarmHour = AlarmTimeHour.getText().toString();
		    	 		String AlarmMinute = AlarmTimeMinutes.getText().toString().substring(0,2);
		    	 		// Turns the 12-hour display back into a 24-hour hour. With PM, 12 stays 12
		    	 		// and other hours add 12, so "07" PM becomes 19. With AM, 12 becomes "00".
		    	 		if ( TimeFormat==false && AtTimeOrInTimeNum != 1 )
		    	 		{
		    	 			int AlarmHourINT = Integer.valueOf(AlarmHour);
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
		    	 				if ( AlarmHourINT == 12 )
		    	 					AlarmHour = "00";
		    	 			}		    	 				
		    	 		}
		    	 		String AlarmTypeStr = String.valueOf(AlarmType);
                        String AlarmCalcDifficulty = String.valueOf(AlarmCalcDifficultyNum);
			    	 	// A non-empty repeat-days label makes the alarm repeating or dated. An
			    	 	// empty one means a one-time alarm.
			    	 	String AlarmDays = "" ;
					    String AlarmSelecteDays = AlarmSelectRepeatDays.getText().toString();
			    	 	if ( AlarmSelecteDays.length() != 0)
			    	 		AlarmDays = AlarmSelecteDays;	    		    	 	
			    	 	String AlarmDaysNum = AlarmDaysNumStr;
			    	 	String AlarmState = String.valueOf(1);
			    	 	String AlarmVolumeName = AlarmSelectRingVolume.getText().toString();
			    	 	// The volume label reads "NN %", so its first space-separated token is the
			    	 	// number. It must parse as an integer when the alarm is scheduled.
			    	 	String AlarmVolume = AlarmVolumeName.split(" ")[0];
			    	 	String AlarmPrgressVolCheck = String.valueOf(0);
			    	 	if ( AlarmVolumeUp.isChecked() )
			    	 		AlarmPrgressVolCheck = String.valueOf(1);
			    	 	String AlarmDuration = getAlarmDuration(1);
			     	 	String AlarmVibDuration = getAlarmDuration(2);
			    	 	String AlarmRepteatNumb = String.valueOf(AlarmRepteatNumbNum);
			    	 	String AlarmSnoozeTime = String.valueOf(AlarmSnoozeTimeNum);	
			    	 	String AlarmStopMode = String.valueOf(StopModePosition);
			    	 	String AlarmSoundPath = AlarmRingPath;
			    	 	String AlarmSoundName = AlarmRingtoneSelection.getText().toString();
			    	 	String AlarmVibrateCheck = String.valueOf(0);
			    	 	if ( AlarmVibrate.isChecked() )
			    	 		AlarmVibrateCheck = String.valueOf(1);
                        String AtTimeOrInTime = String.valueOf(AtTimeOrInTimeNum);
                        // This local copy shadows the field so it can be used inside the listener
                        // below.
                        int AtTimeOrInTimeNum = Integer.valueOf(AtTimeOrInTime);
			    	 	Calendar calendar = Calendar.getInstance();
                        int CurDay = calendar.get(Calendar.DAY_OF_MONTH);
                        int CurHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int CurMin = calendar.get(Calendar.MINUTE);
                        int AlarmHourNum = Integer.valueOf(AlarmHour);
                        int AlarmMinuteNum = Integer.valueOf(AlarmMinute);
                        // Works out the ring time of a countdown as now plus the delay, with
                        // minutes carried into hours. Example: now 22:50 plus 2:20 gives 24:70,
                        // then 25:10, then 01:10. One subtraction of 24 is enough because the
                        // current hour and the delay hours are both at most 23 (23 + 23 + 1 = 47).
                        int AlarmAtHour = CurHour+AlarmHourNum;
                        int AlarmAtMin = CurMin+AlarmMinuteNum;
                        if ( AlarmAtMin > 59 )
                        {
                           AlarmAtHour++;
                           AlarmAtMin = AlarmAtMin % 60;
                        }
                        if ( AlarmAtHour >= 24 )
                           AlarmAtHour -= 24;
			    	 	// For a countdown, the info text is "start / ring" times, each as HH:MM.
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
			    	 		AlarmDays = CurHourTxt+":"+CurMinTxt+" / "+AlarmAtHourTxt+":"+AlarmAtMinTxt;
			    	 	}
			    	 	else if ( CheckAlarmDate )
			    	 	{
                            // Stored format of a dated alarm: "MonthNum:DayOfWeekNum-DayName, Day
                            // MonthName Year". The onCreate parser and the display strip below
                            // split it on "-", so the part before the hyphen must not change
                            // shape. AlarmDaysNum is cleared so the alarm is not treated as
                            // weekly.
                            AlarmDays = MonthNum+":"+ DayOfWeekNum+"-"+DayOfWeek+", "+SelDay+" "+Month+" "+Year;
			    	 		AlarmDaysNum = null;				    	 		
			    	 	}				    	 			    	 	
			    	 	// With a week-of-month filter, the display text with week names becomes
			    	 	// AlarmDays. The "1-0-1-0" style pattern is appended to the difficulty
			    	 	// string after a space.
			    	 	if ( CheckAlarmWeeks && MyselectedWeeks != null )
			    	 	{
			    	 		AlarmDays = SelectedWeeks;	
			    	 		AlarmCalcDifficulty += " "+MyselectedWeeks;
			    	 	}

			    	 	Alarm MyAlarm = new Alarm( AlarmLabel,AlarmHour,AlarmMinute,AlarmTypeStr,AlarmDays,AlarmDaysNum,AlarmState,AlarmVolume,AlarmPrgressVolCheck,AlarmDuration,AlarmRepteatNumb,AlarmSnoozeTime,AlarmStopMode,AlarmSoundPath,AlarmSoundName,AlarmVibrateCheck,AlarmVibDuration,AtTimeOrInTime,AlarmCalcDifficulty,AlarmModePosition);
			    	 	// For a new alarm, the id is taken from the last row of a fresh Aid query
			    	 	// after the insert. For an edit, the existing AlarmID is kept.
			    	 	int myAlarmID = AlarmID;
                        if ( IsAddAlarm )
			    	 	{	
			    	 		dbCon.addAlarm(MyAlarm); 
			                cursor = dbCon.getWritableDatabase().query("Alarms", colonnes, null , null, null, null, null, null);
		 	                cursor.moveToLast();
		 	                myAlarmID = cursor.getInt(0);
			    	 	}
			    	 	else
			    	 	{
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

			    	 		// An edit rewrites every column of the row whose Aid equals AlarmID.
			    	 		dbCon.getWritableDatabase().update("Alarms", UpdatedAlarm, "Aid=?" ,new String[] { AlarmIdent } );
			    	 	}  
			    	 
			    	 	// Start the just Activated New Alarm
                        int AlarmTypeNum = AlarmType;
    					int AlarmVibrateCheckNum = Integer.valueOf(AlarmVibrateCheck);
			    	 	int AlarmVibDurationNum = Integer.valueOf(AlarmVibDuration);
			    	 	int AlarmVolumeNum = Integer.valueOf(AlarmVolume);
			    	 	int AlarmPrgressVolCheckNum = Integer.valueOf(AlarmPrgressVolCheck);
			    	 	int AlarmDurationNum = Integer.valueOf(AlarmDuration);
			    	 	int AlarmSnoozeTimeNum = Integer.valueOf(AlarmSnoozeTime);	
			    	 	int AlarmRepteatNumbNum = Integer.valueOf(AlarmRepteatNumb);   	 	
			    	 	int AlarmStopModeNum = Integer.valueOf(AlarmStopMode);	
			    	 	// Only the first character of the difficulty string is the difficulty,
			    	 	// because a week pattern may follow it. Difficulty positions must
			    	 	// therefore stay single digits.
			    	 	int AlarmCalcDifficultyNum = Integer.valueOf(AlarmCalcDifficulty.substring(0, 1));
					    // The receiver reads these extras by name, so keys and value types must
					    // match both here and there.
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
			    	 	StartNewAlarm.putExtra("AlarmWeeksOfMonth", MyselectedWeeks );
                        StartNewAlarm.putExtra("AlarmModePosition", AlarmModePosition);
			    	 	// A time that is earlier than now, or equal to the current minute, is
			    	 	// moved to tomorrow. Calendar is lenient by default, so CurDay + 1 on the
			    	 	// last day of a month rolls into the next month.
			    	 	if ( ( AlarmHourNum<CurHour  ) || ( AlarmHourNum==CurHour && AlarmMinuteNum<=CurMin ) )
				           calendar.set(Calendar.DAY_OF_MONTH, CurDay+1 );
				       	calendar.set(Calendar.HOUR_OF_DAY, AlarmHourNum);
				      	calendar.set(Calendar.MINUTE, AlarmMinuteNum);
				         calendar.set(Calendar.SECOND, 0);
       					// The alarm id is the request code, so each alarm has its own
       					// PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing
       					// one with the same id, so an edit reschedules in place.
       					PendingIntent IntentAddAlarm = PendingIntent.getBroadcast(getApplicationContext(), myAlarmID, StartNewAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
				        AlarmManager alarmManagerAlarm =(AlarmManager)getSystemService(ALARM_SERVICE);
				     	// When editing, any pending snooze of this alarm is cancelled before
				     	// rescheduling. Failures are ignored.
				     	if ( IsAddAlarm == false )
					     	 try { DisableSnoozedAlarm( alarmManagerAlarm, AlarmID ); } catch ( Exception e ) {}
				    		// An empty day label means a single alarm at the computed calendar
				    		// time.
				    		if ( AlarmDays != null && AlarmDays.length() == 0 )
				    		{
				    		 	SetMyAlarm ( alarmManagerAlarm, calendar.getTimeInMillis(), IntentAddAlarm);  
				    		}
				    	 	else if ( AtTimeOrInTimeNum == 1 )
	                        {
	                      	    // Countdown delay in milliseconds. Example: 1 h 30 min =
	                      	    // 5,400,000. The largest delay, 23 h 59 min, is 86,340,000, which
	                      	    // fits in an int.
	                      	    int PlusTime =  AlarmHourNum*60*60*1000;
		                    	PlusTime += AlarmMinuteNum*60*1000;
	                            SetMyAlarm ( alarmManagerAlarm, System.currentTimeMillis()+PlusTime ,IntentAddAlarm ); 
	                        }
				    		else
				    		{
				    		  // A dated alarm overwrites year, month and day, replacing any move
				    		  // to tomorrow made above. MonthNum is the 0-based Calendar.MONTH
				    		  // value.
				    		  if ( CheckAlarmDate )
				    		  {
				    		 	  calendar.set(Calendar.YEAR, Integer.valueOf(Year));
			            		  calendar.set(Calendar.MONTH, MonthNum); 
			            		  calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(SelDay)); 				    		 	
					     		  SetMyAlarm ( alarmManagerAlarm, calendar.getTimeInMillis(), IntentAddAlarm);   		 		
				    		  }
                              else
				    		  {
				                // Weekly alarms repeat with a period of one day (86,400,000 ms),
				                // and SetMyRepeatingAlarm receives the day list. When AlarmDaysNum
				                // is null in this branch, no alarm is set here.
				                if ( AlarmDaysNum != null ) 
				                {
				                	long DayDuration = 24*60*60*1000;
 				    		 		SetMyRepeatingAlarm ( calendar, AlarmDaysNum, alarmManagerAlarm, calendar.getTimeInMillis() , DayDuration,IntentAddAlarm );
                                }
				    		  }
				    		}
		                    // Counts active alarms. The status bar icon is turned on only at the
		                    // step from 0 to 1.
		                    NbActivatedAlarms = MySharedPreferences.readInteger(getApplicationContext(),"NbActivatedAlarms" , 0 );
		                    if ( NbActivatedAlarms == 0 )
		                        setStatusBarIcon ( AddAlarmActivity.this, true );
                            MySharedPreferences.writeInteger(getApplicationContext(),"NbActivatedAlarms" , NbActivatedAlarms + 1  );
					     	// These keys must match what the AlarmsFragment list rows read.
					     	HashMap<String, Object> tempAddAlarm = new HashMap<>();
					    	String AlarmTime = AlarmHour+":"+AlarmMinute;
                            String AlarmInTime = "";
                            if ( AtTimeOrInTimeNum == 1 )
                            {
			    	 			AlarmInTime =  AlarmInTimeTxt;
			    	 		}

                            try
                            {
                            	// Removes the "MonthNum:DayOfWeekNum-" prefix so the list shows
                            	// only the readable date.
                            	if ( CheckAlarmDate )
                            	{
                            	   String[] AlarmDaysAl = AlarmDays.split("-");
                            	   if ( AlarmDaysAl.length == 2 )
	      	                          AlarmDays = AlarmDaysAl[1];
                            	}
                            }
                            catch ( Exception e ) {}
					    	
                            tempAddAlarm.put("AlarmTime", AlarmTime);
							tempAddAlarm.put("AlarmInfo", AlarmDays);
							tempAddAlarm.put("AlarmInTime", AlarmInTime);
					    	tempAddAlarm.put("AlarmLabel", AlarmLabel);
					    	tempAddAlarm.put("AlarmActivate", 1);
							tempAddAlarm.put("AlarmTypeNum", AlarmTypeNum);
					    	tempAddAlarm.put("VibrateNum", AlarmVibrateCheckNum);
                            tempAddAlarm.put("AlarmModeNum", AlarmModePosition);
					    	// Builds the countdown message, dropping a part that is zero and using
					    	// the singular word for 1. Example: 1 h 0 min is shown as "1 hour".
					    	if ( AtTimeOrInTimeNum == 1 )
	    				    {
	    						String ShowedHour = TxtHours;
	    						String ShowedMinute = TxtMinutes;
	    						if ( AlarmHourNum == 1 )
	    							ShowedHour = TxtHour;
	    						if ( AlarmMinuteNum == 1 )
	    							ShowedMinute = TxtMinute;
	    						String AlarmIN = AlarmHourNum+" "+ShowedHour+"  "+TxtAnd+" "+AlarmMinuteNum+" "+ShowedMinute;
	    						if ( AlarmHourNum == 0 )
	    							AlarmIN = AlarmMinuteNum+" "+ShowedMinute;
	    						if ( AlarmMinuteNum == 0 )
	    							AlarmIN = AlarmHourNum+" "+ShowedHour;
	    						AlarmTimeStr = NextAlarmIn+" "+AlarmIN;
	    				    }
					    	else if  ( CheckAlarmDate == false && ( MyselectedWeeks == null || MyselectedWeeks.length() <= 0 ) )
		                 	{
					    		if ( AlarmDaysNumStr != null )
					    		{
					           	    Calendar Maycalendar = Calendar.getInstance();
					           	    // DAY_OF_WEEK uses the same 1 = Sunday … 7 = Saturday
					           	    // numbering as the stored day list.
					           	    int DayOfWeekValue = Maycalendar.get(Calendar.DAY_OF_WEEK);
					           	    String AlarmGivenDays = AlarmDaysNumStr;
					           	    String[] AlarmDaysAll = AlarmGivenDays.split("-");
		   	           	    		List<String> AlarmsDaysList = new ArrayList<>(Arrays.asList(AlarmDaysAll));
		   	           	    		if ( AlarmsDaysList.contains( String.valueOf(DayOfWeekValue) )   )
		   	           	    		{
		   	           	    		  	if ( AlarmHourNum>CurHour  )
		   	    	    	     		{
		   	           	    		  		// The alarm is later today. Hours and minutes are
		   	           	    		  		// subtracted, borrowing an hour when the minutes would
		   	           	    		  		// go negative. Example: now 08:50, alarm 10:15 gives 2
		   	           	    		  		// hours, then 60 - 50 + 15 = 25 minutes and 1 hour.
		   	           	    		  		int SetHour = AlarmHourNum - CurHour;
		   	           	    		  		int SetMinute;
  	           	    		  		        if ( AlarmMinuteNum >= CurMin )
		   	           	    		  		    SetMinute = AlarmMinuteNum - CurMin;
	   	           	    		  		    else
		   	           	    		  		{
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
		   	           	    		  		if ( SetHour == 0 )
		   	    	    	     				 AlarmAt = SetMinuteStr+" "+ShowedMinute;
		   	           					 	AlarmTimeStr = NextAlarmIn+" "+AlarmAt;
		   	           						// TestDay = 2 marks that the message is already built,
		   	           						// so the weekday-distance search below is skipped.
		   	           						TestDay = 2;
		   	    	    	     		}
		   	    	    	     		else if ( AlarmHourNum==CurHour )
		   	    	    	    	    {
		   	    	    	     		 	if ( AlarmMinuteNum > CurMin )
		   	    	    	     		 	{
		   	    	    	     		 		int SetMinute = AlarmMinuteNum - CurMin;
		   	    	    	     		 		String SetMinuteStr = String.valueOf(SetMinute);
		   	           	    		  		String ShowedMinute = TxtMinutes;	
			   							        String AlarmAt;
			   							        // Seconds are ignored, so a one-minute difference
			   							        // can be less than a full minute away. It is shown
			   							        // with the LessThanMin text instead of "1 minute".
			   							        if ( SetMinute == 1 )
			   							        	AlarmAt = getString(R.string.LessThanMin);
				    	    	     			else
				    	    	     				 AlarmAt = SetMinuteStr+" "+ShowedMinute;				   				
			   								 	AlarmTimeStr = NextAlarmIn+" "+AlarmAt;
			   								 	TestDay = 2;
		    	    	     		 		}
		    	    	     		 		else if ( AlarmMinuteNum == CurMin )
		               	    			{
                                           // Equal hour and minute with today as the only selected
                                           // day means the next ring is a full week away.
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
	    	    	     		 		        // The alarm time has already passed today and today
	    	    	     		 		        // is the only selected day, so the next ring is one
	    	    	     		 		        // week minus the elapsed minutes. Example: now
	    	    	     		 		        // 10:40, alarm 10:20, so 60 - 40 + 20 = 40, shown as
	    	    	     		 		        // "6 days 23 hours and 40 minutes".
	    	    	     		 		        int MyMinutes = 60-CurMin+AlarmMinuteNum;	
  	           	    		  		        	String ShowedMinute = TxtMinutes;	
		   							        	if ( MyMinutes == 1 )
		   											ShowedMinute = TxtMinute;	
		   										String MyMinutesStr = String.valueOf(MyMinutes);
		   										String AlarmAt = "6"+" "+Days+" 23"+" "+TxtHours+" "+TxtAnd+" "+MyMinutesStr+" "+ShowedMinute;
		   										AlarmTimeStr = NextAlarmIn+" "+AlarmAt;
		   										TestDay = 2;
                                            }
		   	    	    	   	    }
		   	    	    	    	else if ( AlarmsDaysList.size() == 1 )
	   	    	    	     		{
	   	    	    	     			// Today is the only selected day and its alarm hour is
	   	    	    	     			// already behind us. Example: now 14:30, alarm 09:45 gives
	   	    	    	     			// 9 + 24 - 14 = 19 hours and 15 minutes after "6 days".
	   	    	    	     			// That equals seven days minus the 4 h 45 min already
	   	    	    	     			// elapsed.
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
	    	    	     		 			AlarmAt = TxtAnd+" "+HourShow+" "+ShowedHour;
	    	    	     		 		}
	    	    	    	     	    else
				    	    	     	{
	    	    	     		 	        // Borrows an hour when the alarm minute is below the
	    	    	     		 	        // current minute. Example: now 14:30, alarm 09:10
	    	    	     		 	        // gives 60 - 30 + 10 = 40 minutes and 19 - 1 = 18
	    	    	     		 	        // hours.
	    	    	     		 	        int MinShow = 60-CurMin+AlarmMinuteNum;
	    	    	     		 	        HourShow--;
	    	    	     		            if ( HourShow == 1 )
	   		    	    	     		 	   ShowedHour = TxtHour;
   		    	    	     		 	    if ( MinShow == 1 )
   		    	    	     		 		   ShowedMinute = TxtMinute;
	    	    	     		 	        AlarmAt = HourShow+" "+ShowedHour+" "+TxtAnd+" "+MinShow+" "+ShowedMinute;
				   					}	   	    	    	    	   				    	    	    	
		   	    	    	    	    AlarmTimeStr = NextAlarmIn+"  6 "+Days+" "+AlarmAt;	
		   	    	    	    	    TestDay = 2;
			    			    	}
			    				}	
		    	    	     	// The search below runs only when no message was built above.
		    	    	     	if ( TestDay != 2 )
				    	 		{
		    	    	     		int DifferencePlus = 7;
		    	    	     		int DifferenceMoins = -1;
		    	    	     		int DiffPlus = 7;
		    	    	     		int DiffMoins = 7;
		    	    	     		for ( String kDay : AlarmDaysAll )
		    	    	     		{
		    	    	     			// Finds the nearest selected weekday. DifferencePlus ends
		    	    	     			// as the smallest forward gap to a later day this week.
		    	    	     			// DifferenceMoins ends as the largest backward gap.
		    	    	     			// Example: today is Thursday (5) and the days are "2-4".
		    	    	     			// There is no later day, the backward gaps are 3 and 1, so
		    	    	     			// InDays = 7 - 3 = 4, which is the coming Monday.
		    	    	     			int SelDaySet = Integer.valueOf(kDay);
		    	    	     			if ( SelDaySet > DayOfWeekValue )
		    	    	     				DiffPlus = SelDaySet - DayOfWeekValue;
		    	    	     			else if ( SelDaySet < DayOfWeekValue )
		    	    	     					DiffMoins = DayOfWeekValue  - SelDaySet  ;	    	    	     			
		    	    	     			if ( DiffPlus < DifferencePlus )
		    	    	     				DifferencePlus = DiffPlus;
		    	    	     			if ( DiffMoins > DifferenceMoins )
		    	    	     				DifferenceMoins = DiffMoins;
		    	    	     		}
		    	    	     		int InDays;
		    	    	     		// Forward gaps are always below 7. A DifferencePlus still at 7
		    	    	     		// therefore means no selected day falls later this week, so
		    	    	     		// the count wraps to next week.
		    	    	     		if ( DifferencePlus<7 )
		    	    	     			InDays = DifferencePlus;
		    	    	     		else
		    	    	     			InDays = 7 - DifferenceMoins;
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
					        int ListPosition = FindPosition( myAlarmID );
					        // Any exception while updating the list closes the screen with
					        // finish(). The alarm is already stored and scheduled by then.
					        try
 	                        {
 					        	if ( IsAddAlarm )
			            	    {
		             				// After an insert or move, the checkbox state list is rebuilt
		             				// at the new size, all FALSE, so its indices match the alarm
		             				// list again.
		             				AlarmsFragment.AlarmsArrayList.add(ListPosition, tempAddAlarm);	
		             				AlarmsFragment.AlarmsCheckBoxState = new ArrayList<>(Arrays.asList(new Boolean[AlarmsFragment.AlarmsArrayList.size()]));
       								Collections.fill(AlarmsFragment.AlarmsCheckBoxState, Boolean.FALSE);
					        		AlarmsFragment.AlarmActivityData.UpdateAlarmList = ListPosition;
					        		AlarmsFragment.AlarmActivityData.UpdateAlarmStr = AlarmTimeStr;
			            			AlarmsFragment.AlarmsAdapter.notifyItemInserted(ListPosition);
			            			try  { AlarmsFragment.AlarmActivityData.NextAlarmUpdate = 1; } catch (Exception e) { }
	                            }
		             		   else
		             		   {
		             			   // The old row is removed before the new one is inserted,
		             			   // because the new position may differ.
		             			   AlarmsFragment.AlarmsArrayList.remove(OldListPosition);
		             			   AlarmsFragment.AlarmsArrayList.add(ListPosition, tempAddAlarm);
		             			   AlarmsFragment.AlarmsCheckBoxState = new ArrayList<>(Arrays.asList(new Boolean[AlarmsFragment.AlarmsArrayList.size()]));
       							   Collections.fill(AlarmsFragment.AlarmsCheckBoxState, Boolean.FALSE);
		             		 	   AlarmsFragment.AlarmActivityData.UpdateAlarmList = ListPosition;
		             		 	   AlarmsFragment.AlarmActivityData.UpdateAlarmStr = AlarmTimeStr;
		             		 	   AlarmsFragment.AlarmsAdapter.notifyItemRemoved(OldListPosition);
		             		 	   AlarmsFragment.AlarmsAdapter.notifyItemInserted(ListPosition);
		             			   try  { AlarmsFragment.AlarmActivityData.NextAlarmUpdate = 1; } catch (Exception e) { }
		             		   }
                               onBackPressed();   
                           }
						   catch ( Exception e) { finish(); }
		          }
   			     }
		         finally {
		         	 		// The database helper and cursor are closed even when saving throws.
		         	 		if (dbCon != null) dbCon.close();
		               		if ( cursor != null) cursor.close();
		               	 }
	         }
	    	}); 
	    
   	    // Chooses which time input SetAlarmTime shows. It is also used when a new alarm opens.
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
	    		// Each TimeDialgDisplay* flag stops repeated taps from stacking copies of the same
	    		// dialog. Every exit path (OK, item pick, cancel button, cancel listener) resets
	    		// it. A new exit path that skips the reset would stop that dialog from ever
	    		// opening again.
	    		if ( TimeDialgDisplayLabel == 0 )
	      	  	{
	    		 	TimeDialgDisplayLabel = 1;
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
                   	AlarmLabelDel.setOnClickListener(new View.OnClickListener() {
                		public void onClick(View v) 
                		{
                			AlarmLabelEdit.setText("");			 
                		}
                		});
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

	    String AddingSelectedDays = "";
	    if ( AlarmDaysNumStr != null )
	    {
	    	// Converts stored Calendar day numbers back to list positions: 2 to 7 become 0 to 5,
	    	// and 1 becomes 6.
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
	    	// The short day names are concatenated, and the first two characters are dropped. Each
	    	// entry of DaysOFWeekShort must therefore begin with a two-character separator such as
	    	// ", ".
	    	String SelectedDaysUpdate = AddingSelectedDays.substring(2);
	    	AlarmSelectRepeatDays.setText(SelectedDaysUpdate);
		    SetEveryDay (AddingAlarmDaysAll);
	        AlarmSelectRepeatDays.setSelected(true);
	    }     
	    CheckAlarmWeeks = false;
	    // Rebuilds the label as "days (week names)" from the stored week pattern. This same text
	    // is saved as AlarmDays when the filter is on.
	    if ( MyselectedWeeks != null && MyselectedWeeks.length() > 1 )
	    {
	    	 String[] AddingWeeksAll = MyselectedWeeks.split("-");
	    	 SelectedWeeks = "";
	    	 int checkstate;
	    	 for(int l=0; l< AddingWeeksAll.length; l++)
	    	 {
	    		  checkstate = Integer.valueOf(AddingWeeksAll[l]);   
	    		  if ( checkstate == 1 )
	    			  SelectedWeeks = SelectedWeeks+", "+AlarmWeeksOFMonth[l];
	    	  }	  
	    	 // SelectedWeeks starts with ", ". substring(1) drops only the comma, so the leading
	    	 // space stays inside the parentheses.
	    	 SelectedWeeks = AlarmSelectRepeatDays.getText().toString()+" ("+SelectedWeeks.substring(1)+")";
	         AlarmSelectRepeatDays.setText( SelectedWeeks );
		     AlarmSelectRepeatDays.setSelected(true);
	         CheckAlarmWeeks = true;  
	    }

	    AlarmSelectRepeatDays.setOnClickListener(new TextView.OnClickListener() {  
	    	@Override
	    	public void onClick(View view) 
	    	{
	    		if ( TimeDialgDisplayRepeatDays == 0 )
	    		{
	    			TimeDialgDisplayRepeatDays = 1;	
					LayoutInflater factory = LayoutInflater.from(AddAlarmActivity.this);
				    AlarmRepeatDaysDialog = factory.inflate(R.layout.addalarm_days_dialog, null);
	               	AlarmDayslist = (ListView) AlarmRepeatDaysDialog.findViewById( R.id.AlarmDayslist);
	               	AlarmDayslist.setAdapter(AlarmDaysAdapter);
	               	AlarmDayslist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				    // Restores the day checks from CheckedDaysPositions, which uses list positions
				    // and not Calendar numbers.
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
				   // Restores week checks from the stored "1-0-1-0" pattern. With no pattern,
				   // every week is checked.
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
	   	                   for(int l=0; l< AlarmWeeksOFMonth.length; l++) 
						      AlarmWeekslist.setItemChecked(l,true);	
	    	           }
				   AlarmDateYear.setText(Year);
				   AlarmDateMonth.setText(Month);
				   AlarmDateDay.setText(SelDay);
				   AlarmDateDayOfWeek.setText(DayOfWeek);
  				   SetDaysButtonsBg ( ButtonsMiniBg );				   
				   AlarmDateCheck.setTextColor(TxtChosenColor);
				   AlarmWeeksCheck.setTextColor(TxtChosenColor);
  				   AlarmDateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	                  {
	                      @Override
	                      public void onCheckedChanged(CompoundButton arg0, boolean arg1)
	                      {
	                          // Date mode and weekday mode exclude each other. Checking the date
	                          // hides every weekday control, including the week filter.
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
				 // Animations are loaded once and reused. A load failure leaves them null, and the
				 // animation calls below are wrapped in try for that case.
				 if  ( slideinleft == null )
				  {
					  slideinleft = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);  
					  slideinright = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);  
				  }
				}
				catch ( Exception e ){}

				 AlarmWeeksCheck.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
		                  {
		                      @Override
		                      public void onCheckedChanged(CompoundButton arg0, boolean arg1)
		                      {
		                          // The week filter and date mode exclude each other, so the date
		                          // option is hidden while weeks are on.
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
			
				  AlarmDateLay.setOnClickListener(new TextView.OnClickListener() {
						  public void onClick(View view) 
						  {   
						   Intent i = new Intent(  AddAlarmActivity.this , AlarmCalendar.class);
					       // The date picked in AlarmCalendar comes back under request code 15467.
					       startActivityForResult(i, 15467);               
						  }
						  }); 
				   
				   AlarmAllWeek.setOnClickListener(new TextView.OnClickListener() {
						  public void onClick(View view) 
						  {   
	 		    			for (int i=0; i< AlarmDaysInWeek.length; i++)
	 			                AlarmDayslist.setItemChecked(i,true);                		   	   	
						  }
						  }); 
					
					AlarmWorkingDays.setOnClickListener(new TextView.OnClickListener() {
						  public void onClick(View view) 
						  {   
		    	 			   // Working days are list positions 0 to 4 (Calendar days 2 to 6,
		    	 			   // Monday to Friday), so positions 5 and 6 are cleared first.
		    	 			   for (int i=5; i< AlarmDaysInWeek.length; i++)
			                        AlarmDayslist.setItemChecked(i,false);                		   	   	
		    	 			   for (int i=0; i< AlarmDaysInWeek.length-2; i++)
			                        AlarmDayslist.setItemChecked(i,true);  
						  }
						  }); 
						
						AlarmWeekend.setOnClickListener(new TextView.OnClickListener() {
							  public void onClick(View view) 
							  { 
								  // Weekend is positions 5 and 6 (Calendar days 7 and 1, Saturday
								  // and Sunday).
								  for (int i=0; i< AlarmDaysInWeek.length-2; i++)
				                        AlarmDayslist.setItemChecked(i,false);                		   	   	
								  for (int i=5; i< AlarmDaysInWeek.length; i++)
				                      AlarmDayslist.setItemChecked(i,true); 
							  }
							  }); 
  				     // Sets which controls start visible to match the current mode before the
  				     // dialog is shown.
  				     if ( CheckAlarmWeeks )
					 {
	                  	AlarmDateCheck.setVisibility(View.GONE);			 
	                  	AlarmWeeksCheck.setChecked(CheckAlarmWeeks);
	                 }
	                 else
	                 	  AlarmWeekslist.setVisibility(View.GONE);
	                 
				 if ( !CheckAlarmDate )
	             {
	                 	AlarmDateLay.setVisibility(View.GONE);			 
	                 	AlarmDayslist.setVisibility(View.VISIBLE);
	             }
	             else
	                 	AlarmDateCheck.setChecked(true);
 
	 		     android.app.AlertDialog.Builder TimeDialog = new android.app.AlertDialog.Builder(AddAlarmActivity.this);
	 		     TimeDialog.setView(AlarmRepeatDaysDialog);
	 		     String TimeDialogTitle = getString(R.string.TimeDialogRepeatDays); 
	 		     TimeDialog.setTitle(TimeDialogTitle);
	             TimeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int i){
						    TimeDialgDisplayRepeatDays = 0;
					    	// Builds the day list with a leading "-" before every number, for
					    	// example "-2-4-1" for positions 0, 2 and 6. The leading hyphen is
					    	// removed below.
					    	String AlarmDaysNum = "";
					    	AlarmDaysArray = AlarmDayslist.getCheckedItemPositions();
					    	String AlarmDaysSelected = "";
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
                        	// Weekly days are kept only when at least one is checked and date mode
                        	// is off. Otherwise AlarmDaysNumStr becomes null and the label shows
                        	// the chosen date or nothing.
                        	if ( AlarmDaysSelected.length() != 0 && !CheckAlarmDate )
						    {
                        		String SelectedDays = AlarmDaysSelected.substring(2);
        	                	AlarmDaysNumStr = AlarmDaysNum.substring(1);
			        	        AlarmSelectRepeatDays.setText(SelectedDays);
							    String[] AddingAlarmDaysAll = SelectedDays.split(",");
							    SetEveryDay ( AddingAlarmDaysAll );
                            }
				    		else 
				    		{
				       	        AlarmDaysNumStr = null;
                                boolean z = CheckAlarmDate;
				    	        if ( DayOfWeek!=null & z )
				    	        	AlarmSelectRepeatDays.setText(DayOfWeek+", "+SelDay+" "+Month+" "+Year);
				    	        else AlarmSelectRepeatDays.setText("");
				    		}
                        	// Week pattern has one 0/1 flag per AlarmWeeksOFMonth entry, for
                        	// example "1-0-1-0".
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
                           	    MyselectedWeeks = selectedWeeks.substring(1);
                           	    // A pattern is kept only when weekly days exist and it mixes
                           	    // checked and unchecked weeks. All weeks or no weeks falls back to
                           	    // a plain weekly alarm with MyselectedWeeks null.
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
	    
     	// Ring types are 0 for a system ringtone, 1 for a music file, and 2 and 3 for playlists.
     	// AlarmType indexes AlarmRingTypeArray directly.
     	AlarmRingtoneType.setText(AlarmRingTypeArray[AlarmType]);
   	  	AlarmRingtoneType.setSelected(true);
	    AlarmRingTypeAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, AlarmRingTypeArray);
	    AlarmRingtoneType.setOnClickListener(new TextView.OnClickListener() {  
	    	public void onClick(View view) 
	    	{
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
                    		// Changing the type clears the sound path and title, because a path
                    		// only makes sense for the type that produced it.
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
		 
	    // The saved sound is shown only when both its title and path are present.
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
				// only when that chooser was started.
				if ( AlarmType == 1 )
				{
					if ( CheckStoragePermission() )
					{
						try
						{	
        		   			Intent intent = new Intent();
        		   			intent.setAction(Intent.ACTION_GET_CONTENT);           
        		   			intent.setType("audio/*");
        		   			startActivityForResult(Intent.createChooser(intent, "Music"), 897);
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
		   	 	    boolean tryAlarmsel = true;
		        	// Types 1 to 3 read from storage and need the permission first. The system
		        	// ringtone picker (type 0) does not.
		        	if ( AlarmType == 1 || AlarmType == 2 || AlarmType == 3 )
		        	{
   			            if ( CheckStoragePermission() == false )	
    			            tryAlarmsel = false;        
    		        }
   			        if ( tryAlarmsel )
        		    {
        		        if ( AlarmType == 0 )
        		        {    		        	
             			   try
	           			   {
        		   			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		                	intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
          		            // Preselects the current ringtone in the picker. When AlarmRinguri is
          		            // null, an explicit null means nothing is preselected.
          		            if ( AlarmRinguri != null )
		               	      	intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,  Uri.parse(AlarmRinguri));
		               	    else 
		               	        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);		               	      
		               	    // Ringtone picks come back under request code 439, and music picks
		               	    // under 897.
		               	    startActivityForResult(intent, 439);
	           			   }
	           			   catch (ActivityNotFoundException e) 
		                   {
     		  	                Toast.makeText(getApplicationContext(), "No Ringtone Picker found! Please upgrade your system or install one.", Toast.LENGTH_LONG).show();
		                   }
        		        }
        		        else if ( AlarmType == 1 )
        		        {        		        	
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

	    
   	  	// Keeps the space before "%" because saving splits the label on the first space.
   	  	if ( AlarmVolumeStr != null )
  		    AlarmSelectRingVolume.setText(AlarmVolumeStr+" %");

	    AlarmSelectRingVolume.setOnClickListener(new TextView.OnClickListener() { 
	    	public void onClick(View view) 
	    	{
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
	                // The seek bar starts from the saved volume. Otherwise it starts from the text
	                // already in the dialog layout, which must therefore be a number.
	                if (  AlarmVolumeStr != null )
	    	        {
	    		        AlarmVolumeText.setText(AlarmVolumeStr);
	    		        AddVolumeSeekBar.setProgress(Integer.valueOf(AlarmVolumeStr));
	    	        }
	                else
	                {
	                	String PickedVol = AlarmVolumeText.getText().toString();
	        	        AddVolumeSeekBar.setProgress(Integer.valueOf(PickedVol));
	                }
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
	    
	    // Short values are stored in old units. Under 1000, a ring duration is in seconds and a
	    // vibration duration is in minutes. Example: a ring of 30 becomes 30,000 ms, and a
	    // vibration of 2 becomes 120,000 ms.
	    if ( AlarmDurationNum<1000 )
		 	AlarmDurationNum*=1000;
		if ( AlarmVibDurationNum<1000 )
		 	AlarmVibDurationNum*=60000;		
		SetAlarmTimeValues( AlarmDurationNum,1);
		SetAlarmTimeValues( AlarmVibDurationNum,2 );	
					
		AlarmSelRingDurLay.setOnClickListener(new LinearLayout.OnClickListener() {  
	    	public void onClick(View view) 
	    	{
	    		 QuickTimerTime(AddAlarmActivity.this, 1 );
			}
		});
		
		// A stored 31 (disabled) reaches this index when an alarm is edited, so AlarmRepeatCount
		// must have at least 32 entries.
		AlarmRepeatNum.setText( AlarmRepeatCount[AlarmRepteatNumbNum]);
	    AlarmRingRepeatNumAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, AlarmRepeatCount);
	    AlarmRepeatNum.setOnClickListener(new TextView.OnClickListener() {  
	    	public void onClick(View view) 
	    	{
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
						    // Marks repetition as disabled. The next time this screen opens, 31 is
						    // used as an index into AlarmRepeatCount.
						    AlarmRepteatNumbNum = 31;
                            AlarmRepeatNum.setText( Disabled );
        	        	    dialog.cancel();
				       }
				    });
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
		
		// A snooze value of 0 is treated as the first list entry, so the position - 1 index never
		// goes negative.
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
                    TimeDialogMode.setSingleChoiceItems(AlarmRingStopModeAdapter,StopModePosition,new DialogInterface.OnClickListener() {
                	   public void onClick(DialogInterface dialog, int item) 
                	   {
                    		TimeDialgDisplayRingMode = 0;
                    		String AlarmRingModeSelected = AlarmRingStopModeArray[item];       
                    		// Stop modes 1 and 7 are the ones that use a difficulty, so only they
                    		// show the difficulty row. The same check sets the row at startup.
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
	    if ( StopModePosition == 1 || StopModePosition == 7 )
			AlarmStopLayoutDifficulty.setVisibility(View.VISIBLE);
		else AlarmStopLayoutDifficulty.setVisibility(View.GONE);

	    // AlarmCalcDifficultyNum indexes AlarmStopCalDifficulty. It is saved as a single
	    // character, so it must stay below 10.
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
	    AlarmModeArray = getResources().getStringArray(R.array.AlarmModeArray);
		AlarmModeSel.setText(AlarmModeArray[AlarmModePosition]);
		AlarmModeSel.setSelected(true);
		AlarmModeSel.setOnClickListener(new TextView.OnClickListener() {   
	    	@Override
	    	public void onClick(View view) 
	    	{
	    		// This guard flag is shared by name with vibration, but here it only guards the
	    		// alarm mode dialog.
	    		if ( TimeDialgDisplayVibDur == 0 )
	    		{
	    			TimeDialgDisplayVibDur = 1;	
	    			AlertDialog.Builder TimeDialogVibrate = new AlertDialog.Builder(AddAlarmActivity.this);
	                ArrayAdapter<String> AlarmModeAdapter = new ArrayAdapter<>(AddAlarmActivity.this, R.layout.spinner_item, AlarmModeArray);
			        String AlarmModeTitle = getString(R.string.AlarmModeStr);
			        // The title is the AlarmModeStr string without its last character.
			        TimeDialogVibrate.setTitle(AlarmModeTitle.substring(0, AlarmModeTitle.length()-1));
	                TimeDialogVibrate.setSingleChoiceItems(AlarmModeAdapter,AlarmModePosition,new DialogInterface.OnClickListener() {
	                	   public void onClick(DialogInterface dialog, int item) {
	                		TimeDialgDisplayVibDur = 0;
	                		String AlarmModeSelected = AlarmModeArray[item];
	                		AlarmModePosition = item;
	                		AlarmModeSel.setText(AlarmModeSelected);
		               		AlarmModeSel.setSelected(true);
		               		// Mode 2 forces vibration on.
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
	
	     AlarmSelectTest.setOnClickListener(new TextView.OnClickListener() {          
			 @Override
			 public void onClick(View v) {
				 TestAlarm(  );				
			 }							
		 });


		// A new alarm opens straight into the time input. A failure there still leaves the screen
		// usable.
		if ( IsAddAlarm )
	    {
			try
            { 
		        SetAlarmTime (  timePickerState);
            } 
		    catch ( Throwable   e )   { } 
	    }

	}

}
