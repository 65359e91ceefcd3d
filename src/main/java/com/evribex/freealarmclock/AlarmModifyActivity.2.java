package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.ads.AdListener;
import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdListener;
import com.millennialmedia.android.RequestListener;

import de.madvertise.android.sdk.MadvertiseView;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Edits one saved alarm. Its values arrive as intent extras and go into UpdateAlarmData; each
 * setting row opens its own dialog. Saving updates the Alarms row, reschedules the alarm, updates
 * the list screen and shows when it will ring next.
 */
public class AlarmModifyActivity extends Activity implements AdListener, IMAdListener, RequestListener
{
    String[] AAPM, AlarmDaysInWeek, AlarmDaysInWeekShort, AlarmRepeatCount, AlarmRingDuration, AlarmRingStopModeArray, AlarmRingTypeArray, AlarmSnoozeDuration, AlarmVibrateDuration, AlarmWeeksOFMonth, AmPmHourSpinner;
    Button AddAlarm, CancelAlarm;
    View AlarmAddVolumeDialog, AlarmLabelDialog, AlarmRepeatDaysDialog;
    TextView AlarmAllWeek, AlarmAtOrInBtn, AlarmConfigTitle, AlarmDateDay, AlarmDateDayOfWeek, AlarmDateMonth, AlarmDateYear, AlarmDaysRepeat, AlarmLabelTitle;
    TextView AlarmRepeatNum, AlarmRepeatNumber, AlarmRing, AlarmRingDurationTxt, AlarmRingSnooze, AlarmRingStopMode, AlarmRingType, AlarmRingVolume, AlarmRingtoneDuration, AlarmRingtoneSelection, AlarmRingtoneType;
    TextView AlarmSelectLabel, AlarmSelectRepeatDays, AlarmSelectRingVolume, AlarmSelectTest, AlarmSnoozeD, AlarmStopDifficulty, AlarmStopType, AlarmTestTxt, AlarmTimeSeparator, AlarmUpSelectDifficulty;
    TextView AlarmVibrate, AlarmVibrateD, AlarmVibrateDurationTxt, AlarmVolumeSuffix, AlarmVolumeText, AlarmVolumeUp, AlarmWeekend, AlarmWorkingDays;
    TextView ButtonAmPM, ButtonHour00, ButtonHour02, ButtonHour04, ButtonHour05, ButtonHour06, ButtonHour07, ButtonHour08, ButtonHour09, ButtonHour15, ButtonHour18, ButtonHour20, ButtonHour22;
    TextView ButtonMinutes00, ButtonMinutes05, ButtonMinutes10, ButtonMinutes15, ButtonMinutes20, ButtonMinutes25, ButtonMinutes30, ButtonMinutes35, ButtonMinutes40, ButtonMinutes45, ButtonMinutes50, ButtonMinutes55;
    String AlarmAtTime, AlarmDays, AlarmDaysNum, AlarmHour, AlarmInTime, AlarmInTimeTxt, AlarmLabel, AlarmMinute, AlarmNoRepeat, AlarmSoundName, AlarmSoundPath, AlarmVolume, Annuler, Day;
    CheckBox AlarmDateCheck, AlarmWeeksCheck;
    LinearLayout AlarmDateLay, AlarmRepDays, AlarmTimeLayout, AlarmUpStopLayoutDifficulty, AlarmVibLayDuration, BannerAds;
    ArrayAdapter<String> AlarmDaysAdapter, AlarmRingDurationAdapter, AlarmRingRepeatNumAdapter, AlarmRingStopModeAdapter, AlarmRingTypeAdapter, AlarmSnoozeDurAdapter, AlarmVobrateDurAdapter, AlarmWeeksAdapter;
    SparseBooleanArray AlarmDaysArray, AlarmWeeksArray;
    ListView AlarmDayslist, AlarmWeekslist;
    ImageView AlarmLabelDel;
    EditText AlarmLabelEdit;
    int AlarmStateNum, BgButtonsID, ButtonsBgNumber, ButtonsMiniBg;
    boolean ButtonsBackgroundCheck, CheckAlarmWeeks;
    TypedArray ButtonsBgIds, ButtonsMiniBgIds;
    private int CheckedDaysPositions[];

    @Override
	public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);     
   
    	// setTheme has to run before setContentView. Positions 0 and 3 to 12 use the dark theme, 1
    	// and above 12 the light one, and 2 keeps the manifest theme.
    	StyleThemePostion = MySharedPreferences.readInteger(this, "StylingThemePosition", 0);
		if(StyleThemePostion == 0 || (StyleThemePostion > 2 && StyleThemePostion < 13)) 
		{ setTheme(android.R.style.Theme_Holo_NoActionBar); }
		else if(StyleThemePostion == 1 || StyleThemePostion > 12) 
		{ setTheme(android.R.style.Theme_Holo_Light_NoActionBar);  }
		
		// Called here so the fade also applies when this screen opens.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	
		// Any failure is swallowed so the screen still opens.
		try
		{   	  
	    	lastLanguageId = MySharedPreferences.readInteger(getApplicationContext(), "PrefLanguage", 0);
	    	SetLanguage(lastLanguageId);
		}
	    catch (Exception e) {  } 
		
        setContentView(R.layout.modifyalarm);		
      
        //Check Wallpaper
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());

        ModifyAlarmPrefLayout = (RelativeLayout)findViewById(R.id.MainModifyAlarm);
        BannerAds = (LinearLayout) findViewById(R.id.LayoutAds);
        ModifAlarmBackgroundIds = getResources().obtainTypedArray(R.array.BackgroundColor);
		ModifAlarmBackgroundIds2 = getResources().obtainTypedArray(R.array.BackgroundColor2);
		ModifAlarmBgNumber = MySharedPreferences.readInteger(this, "BackGround", 10);
		ModifLastBgID = ModifAlarmBackgroundIds.getResourceId(ModifAlarmBgNumber, R.drawable.background_1);
		// The last background entry means the system wallpaper is used as the background.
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
        mAdmobView.setAdListener(this);		
  
        //MadAds
		try
		{
			mMadView = (MadvertiseView)findViewById(R.id.madad2);

			// When this banner loads it replaces the other banner, so only one is visible. On
			// failure or a bad HTTP status it hides itself.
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
		 SpeakWarningShow = getString(R.string.SpeakWarning,this);
	     Ok = getString(R.string.Ok, this);
	     EveryDay = getString(R.string.EveryDay, this);
	     SetFor = getString(R.string.AlarmSetFor, this);
	     Annuler = getString(R.string.Abort, this);
	     ShuffleOn = getString(R.string.ShuffleOn, this);
	     ShuffleOff = getString(R.string.ShuffleOff, this);
	     // An empty title is used where a track has no title.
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
	     // Edit state is copied into UpdateAlarmData so the dialogs and the save handler all read
	     // and write one copy.
	     AlarmDaysNum = getIntent().getExtras().getString("AlarmDaysNum"); UpdateAlarmData.UpAlarmSelectedDaysNum = AlarmDaysNum;
	     AlarmDays = getIntent().getExtras().getString("AlarmDays");
	     AlarmLabel = getIntent().getExtras().getString("AlarmLabel");
	     AlarmStateNum = getIntent().getExtras().getInt("AlarmStateNum");
	     int AlarmType = getIntent().getExtras().getInt("AlarmTypeNum"); UpdateAlarmData.UpRingToneTypePosition = AlarmType;
	     int AlarmPrgressVolCheck = getIntent().getExtras().getInt("AlarmPrgressVolCheckNum");UpdateAlarmData.UpCheckVol = AlarmPrgressVolCheck;
	     int AlarmVibrateCheck = getIntent().getExtras().getInt("AlarmVibrateCheckNum"); UpdateAlarmData.UpCheckVib = AlarmVibrateCheck;
	     int AtTimeOrInTime = getIntent().getExtras().getInt("AtTimeOrInTimeNum"); UpdateAlarmData.UpAtTimeOrInTimeNum = AtTimeOrInTime;
	     AlarmVolume = getIntent().getExtras().getString("AlarmVolume"); UpdateAlarmData.UpAlarmVolumeValue = AlarmVolume;
	     // AlarmDurationNumb keeps the exact seconds. It wins over the list position at save time
	     // unless the user picks a new duration, which resets it to 0.
	     AlarmDurationNumb = getIntent().getExtras().getInt("AlarmDurationNum"); UpdateAlarmData.UpRingDurationPosition = 0;
	         // Durations are stored in seconds. The list position is minutes minus one, so 180 s
	         // gives position 2. Anything up to 60 s maps to position 0.
	         if(AlarmDurationNumb > 60) UpdateAlarmData.UpRingDurationPosition = AlarmDurationNumb/60-1;
	     int AlarmRepteatNumb = getIntent().getExtras().getInt("AlarmRepteatNumbNum"); UpdateAlarmData.UpRingRepNbPosition = AlarmRepteatNumb;
	     // Snooze and vibrate durations are stored 1-based and listed 0-based. Saving adds the 1
	     // back.
	     int AlarmSnoozeTime = getIntent().getExtras().getInt("AlarmSnoozeTimeNum"); UpdateAlarmData.UpRingSnoozeDuraPosition = AlarmSnoozeTime-1;
	     int AlarmStopMode = getIntent().getExtras().getInt("AlarmStopModeNum"); UpdateAlarmData.UpRingModePosition = AlarmStopMode;
	     int AlarmCalcDifficultyNum = getIntent().getExtras().getInt("AlarmCalcDifficultyNum");UpdateAlarmData.UpRingModeCalDiffPosition = AlarmCalcDifficultyNum;
	     int AlarmVibDuration = getIntent().getExtras().getInt("AlarmVibDurationNum"); UpdateAlarmData.UpRingVibrateDuraPosition = AlarmVibDuration-1;
	     AlarmSoundPath = getIntent().getExtras().getString("AlarmSoundPath"); UpdateAlarmData.UpAlarmRingtone = AlarmSoundPath;
	     // For ring types 2 and 3, the first character of the sound path is a digit holding the
	     // shuffle flag. A missing or non-digit prefix leaves the flag unchanged.
	     if(AlarmType == 2 || AlarmType == 3)
	     { 
	    	 try
				{ isShuffle  = Integer.valueOf(AlarmSoundPath.substring(0, 1)); } 
		     catch (NumberFormatException | NullPointerException e) { }
	     }
	         
	     AlarmSoundName = getIntent().getExtras().getString("AlarmSoundName");  UpdateAlarmData.UpAlarmRingTitle = AlarmSoundName;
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
 	    // A date alarm's days text has exactly one dash separating "MonthNum:DayOfWeekNum" from
 	    // the display text. Any other shape is treated as repeat days or no days, and today's date
 	    // fills the date fields.
 	    String[] AlarmDaysAl = AlarmDays.split("-");
 	    if(AlarmDaysAl.length ==2)
 	    {
 	    AlarmDays = AlarmDaysAl[1]; 
 	    String[] AlarmDaysAl2 = AlarmDaysAl[0].split(":");
 	    MonthNum =Integer.valueOf(AlarmDaysAl2[0]);
 	    DayOfWeekNum =Integer.valueOf(AlarmDaysAl2[1]);
 	   
 	    // Splitting "DayOfWeek, SelDay Month Year" on spaces puts the day at index 1 and the year
 	    // at index 3.
 	    AlarmDaysAl2 = AlarmDays.split(" ");
 	    Year = AlarmDaysAl2[3];
 	    SelDay = AlarmDaysAl2[1];
 	    // throws on a malformed date, so the current date is used instead
 	    Integer.valueOf(Year);
 	    Integer.valueOf(SelDay);  
 	    DayOfWeek = DaysInWeek[DayOfWeekNum];
 	    Month = MonthsInYear[MonthNum];
 	    // Date mode excludes repeat days, so the days number is cleared.
 	    UpdateAlarmData.UpAlarmSelectedDaysNum = null;
 	    CheckAlarmDate = true;
 	     AlarmSelectRepeatDays.setText(DayOfWeek + ", " + SelDay + " " + Month + " " +Year);
 	     AlarmSelectRepeatDays.setSelected(true);
 	    }
		else
 	    {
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
	    }
	    catch (Exception e)	 
	    {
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

	     // true means 24-hour display. The 12-hour conversions below run only when it is false.
	     TimeFormat = MySharedPreferences.readBoolean(getApplicationContext(), "TimeFormat", true);
	     // AM/PM texts come from the default locale's date symbols.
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
		 // The same index picks the full and the mini button background, so both arrays must be
		 // the same length.
		 BgButtonsID = ButtonsBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click);
		 ButtonsMiniBg = ButtonsMiniBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click_mini);
		 AlarmAtOrInBtn = (TextView) findViewById(R.id.AlarmAtOrInBtn);
		 ButtonsBackgroundCheck = MySharedPreferences.readBoolean(getApplicationContext(), "ButtonsBackgroundCheck", true);  
	     SetButtonsBg(BgButtonsID);
	      
		 //Set Style
		   TextFontIds = getResources().getStringArray(R.array.TextFontArray);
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
		   ChangeTitlesColor(TitlesColorPosition, TitlesFont);
		   ChangeTextColor(TextColorPosition, TextFont, TextSizeID);
		   ChangeButtonsTextColor(TextBtnColorPosition, TextFont, ClockFont, TextSizeID, TitleSizeID);
		  
		   StartAMorPM = mAmString; 
        // Mode 0 is a clock time and mode 1 is a delay from now. Delays are always shown as plain
        // hours and minutes, never with AM/PM.
        if ((!TimeFormat) && (UpdateAlarmData.UpAtTimeOrInTimeNum != 1))
        {
		   int StartAlarmHNum = Integer.valueOf(AlarmHour);
		   String StartAlarmH = AlarmHour;
           // Stored hours are 24-hour. 0 shows as "12" AM, 12 as "12" PM, 15 as "03" PM, and 1 to
           // 11 stay as they are with AM.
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
			UpdAlarmTimeHour.setText(AlarmHour); 	 
			UpdAlarmTimeMinutes.setText(AlarmMinute);
	     }  
	
	     //Check repeat days
	     AlarmRepDays = (LinearLayout) findViewById(R.id.LayoutDaysRepeat);
	     // One slot per list row: index 0 holds day number 2 through index 5 holding 7, and index
	     // 6 holds day number 1. A 1 marks a checked row.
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
		 AlarmAtOrInBtn.setOnClickListener(new View.OnClickListener()
		 { 
         public void onClick(View v) 
         {           	 
        	 // Switching to delay mode reuses the shown hour and minute as the delay.
        	 if(UpdateAlarmData.UpAtTimeOrInTimeNum == 0)
        	 {
	        	 String UpSelecInHours = UpdAlarmTimeHour.getText().toString();
	        	 // The minutes text may carry " AM" or " PM", so only the first two characters are
	        	 // the minutes.
	        	 String UpSelecInMin = UpdAlarmTimeMinutes.getText().toString().substring(0, 2);
	        	 int UpSelecHoursInt = Integer.valueOf(UpSelecInHours);
	        	 int UpSelecMinInt = Integer.valueOf(UpSelecInMin);
	        	 AlarmAtOrInBtn.setText(AlarmInTime);
	             AlarmAtOrInBtn.setSelected(true);
	        	 // A delay of 0 h 0 min would ring at once, so the minutes become "01".
	        	 if (UpSelecHoursInt == 0 && UpSelecMinInt == 0)
	        	 {
	              UpdAlarmTimeMinutes.setText("01");
	        	 }
                // In 12-hour mode this drops the AM/PM suffix, leaving only the two-digit minutes.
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
        		// Switching back to clock mode in 12-hour display reads the shown hour as 24-hour
        		// and converts it the same way as onCreate does.
        		if(!TimeFormat)
        		{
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
	     PackageManager pm = getPackageManager();
	   	 List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
	   	 // Without any speech-recognition activity on the device, the voice button is disabled.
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
	     
            // The vibration-duration row is shown only while vibration is on.
            if(VibrCheck.isChecked()) {} else{AlarmVibLayDuration.setVisibility(View.GONE); }
	     VibrCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
	     {
   	     	public void onCheckedChanged(CompoundButton arg0, boolean arg1) 
            {
		    	if(VibrCheck.isChecked()) {AlarmVibLayDuration.setVisibility(View.VISIBLE);} else{AlarmVibLayDuration.setVisibility(View.GONE); }
		    }
	     });
	     
	     CancelAlarm.setOnClickListener(new View.OnClickListener()
	     {
	         public void onClick(View v) 
	         {           	 
	        	 // If going back fails, the checkbox states are stored before closing so they are
	        	 // not lost.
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
	     AddAlarm.setOnClickListener(new View.OnClickListener()
	     {
			public void onClick(View v) 
	        {           	 
       	  String AlarmLabel = AlarmSelectLabel.getText().toString();
       	  String AlarmHour = UpdAlarmTimeHour.getText().toString();
       	  String AlarmMinute = UpdAlarmTimeMinutes.getText().toString().substring(0, 2);
       	  if ((!TimeFormat) && (UpdateAlarmData.UpAtTimeOrInTimeNum != 1))
           {
       	  // Converts the 12-hour display back to 24-hour. 03 PM gives 15, 12 PM stays 12, and 12
       	  // AM becomes "00".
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
       	  // The days text comes from the label on screen. It is empty when no repeat days or date
       	  // are chosen, which makes the alarm a single ring.
       	  String AlarmSelecteDays = AlarmSelectRepeatDays.getText().toString();
       	  if(AlarmSelecteDays.length() !=0) AlarmDays = AlarmSelecteDays;  
       	  String AlarmDaysNum = UpdateAlarmData.UpAlarmSelectedDaysNum;     	
       	  String AlarmState = String.valueOf(1);
       	  String AlarmVolumeName = AlarmSelectRingVolume.getText().toString();
       	  String[] AlarmVolumeSel = AlarmVolumeName.split(" ");
       	  // The volume label reads "N %", so the number is the first space-separated token.
       	  String AlarmVolume = AlarmVolumeSel[0];
          String AlarmPrgressVolCheck = String.valueOf(0);
		  if(VolCheck.isChecked()){AlarmPrgressVolCheck = String.valueOf(1);}
		  // Position to seconds: position 2 gives (2 + 1) * 60 = 180.
		  String AlarmDuration = String.valueOf((UpdateAlarmData.UpRingDurationPosition+1)*60);
		  if (AlarmDurationNumb> 0)
		  {
			  AlarmDuration = String.valueOf(AlarmDurationNumb);
		  }
	      String AlarmRepteatNumb = String.valueOf(UpdateAlarmData.UpRingRepNbPosition);
	      String AlarmSnoozeTime = String.valueOf(UpdateAlarmData.UpRingSnoozeDuraPosition+1);
	      String AlarmStopMode = String.valueOf(UpdateAlarmData.UpRingModePosition);
		  String AlarmSoundPath = UpdateAlarmData.UpAlarmRingtone;     	 
	      String AlarmSoundName = AlarmRingtoneSelection.getText().toString();
	      String AlarmVibrateCheck = String.valueOf(0);
          if(VibrCheck.isChecked()){AlarmVibrateCheck = String.valueOf(1);}
          String AlarmVibDuration =  String.valueOf(UpdateAlarmData.UpRingVibrateDuraPosition+1);
          String AtTimeOrInTime = String.valueOf(UpdateAlarmData.UpAtTimeOrInTimeNum);
          // 0 is a clock time and 1 is a delay from now.
          int AtTimeOrInTimeNum = Integer.valueOf(AtTimeOrInTime);
          Calendar calendar = Calendar.getInstance();
		  int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		  int curHour = calendar.get(Calendar.HOUR_OF_DAY);
		  int curMinute = calendar.get(Calendar.MINUTE);
		  // The hour here is 24-hour in clock mode, or the delay hours in delay mode.
		  int AlarmHourNum = Integer.valueOf(AlarmHour);
		  int AlarmMinuteNum = Integer.valueOf(AlarmMinute);
		  int AlarmAtHour = curHour + AlarmHourNum;
		  int AlarmAtMin = curMinute + AlarmMinuteNum;
		  // Adds the delay to the current clock time to show the ring time. Example: now 22:50
		  // plus 3:20 gives minute 70. That becomes hour 26, minute 10, and then hour 2. The label
		  // reads "22:50 / 02:10".
		  if (AlarmAtMin > 59) { AlarmAtHour ++; AlarmAtMin = AlarmAtMin%60; }
		  // A single subtraction is enough because the current hour is at most 23 and the delay
		  // hour is also at most 23, so the sum stays below 48.
		  if (AlarmAtHour >= 24){AlarmAtHour = AlarmAtHour - 24; }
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
 				// In delay mode the days column holds "start / ring" clock times instead of day
 				// names. That keeps it non-empty, so the one-shot branch below is not taken.
 				AlarmDays = curHourTxt +":"+ curMinuteTxt + " / "  + AlarmAtHourTxt +":" + AlarmAtMinTxt;
		  }
		  else
			 if(CheckAlarmDate)
		    {
              // Date mode stores "MonthNum:DayOfWeekNum-DayOfWeek, SelDay Month Year". The prefix
              // before the dash is parsed back in onCreate and stripped before display. The days
              // number is cleared because a fixed date and repeat days exclude each other.
              AlarmDays = MonthNum + ":" + DayOfWeekNum +"-"+ DayOfWeek + ", " + SelDay + " " + Month + " " + Year; 
              AlarmDaysNum = null;
            }
	        // Weeks-of-month mode replaces the days text with the label built from the days plus
	        // the chosen weeks. The weeks pattern itself rides in the difficulty column after a
	        // space.
	        if(CheckAlarmWeeks && MyselectedWeeks != null)
	        {
	         AlarmDays = SelectedWeeks;
	         // Example: difficulty "2" with weeks "1-0-1-0-0" is stored as "2 1-0-1-0-0". Readers
	         // take only the first character for the difficulty, so difficulty positions must stay
	         // single digits.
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
           // Updates only the row with this alarm's id. Empty strings and nulls are saved as they
           // are.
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
	       // Only the leading digit is parsed because a weeks pattern may follow a space.
	       int AlarmCalcDifficultyNum = Integer.valueOf(AlarmCalcDifficulty.substring(0,1));
	       
		   // The ring settings travel as extras. The weeks pattern goes separately, because its
		   // copy inside the difficulty column is cut off when parsed above.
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
		   StartNewAlarm.putExtra("AlarmWeeksOfMonth", MyselectedWeeks);
		   // If the clock time is now or already past today, the alarm moves to tomorrow. Calendar
		   // is lenient by default, so day 31 + 1 rolls into the next month.
		   if ((AlarmHourNum < curHour) || ((AlarmHourNum == curHour) && (AlarmMinuteNum <= curMinute)))
           { calendar.set(Calendar.DAY_OF_MONTH,  curDay+1); }
		   calendar.set(Calendar.HOUR_OF_DAY, AlarmHourNum);
	       calendar.set(Calendar.MINUTE, AlarmMinuteNum);
	       // Seconds are zeroed so the alarm fires at the start of the chosen minute.
	       calendar.set(Calendar.SECOND, 0);
		   // Using the alarm id as the request code with FLAG_UPDATE_CURRENT matches the
		   // PendingIntent this alarm was scheduled with. The set calls below then replace its old
		   // schedule rather than adding a second one, and the new extras overwrite the old ones.
		   PendingIntent IntentAddAlarm = PendingIntent.getBroadcast(getApplicationContext(), UpAlarmID, StartNewAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
	       AlarmManager alarmManagerAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	       // Errors here are ignored so the new schedule is still set.
	       try { DisableSnoozedAlarm(alarmManagerAlarm, UpAlarmID); } catch (Exception e) { }
		   // Branch order matters. An empty days text means a single ring at the next matching
		   // clock time. Delay mode rings after the given hours and minutes from now. Date mode
		   // rings on the chosen date. Anything else repeats daily from the next occurrence.
		   if (AlarmDays != null && AlarmDays.length() == 0)
		   { 
			   alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), IntentAddAlarm);
		   }
		   else if(AtTimeOrInTimeNum == 1)
		   {				
				// Delay in milliseconds. Example: 1 h 30 min gives 3,600,000 + 1,800,000 =
				// 5,400,000. The largest delay, 23 h 59 min, is 86,340,000, which still fits in an
				// int.
				int InTimeAlarm = AlarmHourNum*60*60*1000+AlarmMinuteNum*60*1000;
				alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + InTimeAlarm, IntentAddAlarm);
		   }
		   else		   if(CheckAlarmDate)
		   {
		   // Year, month and day replace whatever the day-rollover step set, while the hour and
		   // minute set above are kept.
		   calendar.set(Calendar.YEAR, Integer.valueOf(Year));
	       calendar.set(Calendar.MONTH, MonthNum);
	       calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(SelDay));
		   alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), IntentAddAlarm);
		   }
		   else
		   {
			   // One day is 86,400,000 ms, which fits in an int.
			   int DayDuration = (int)AlarmManager.INTERVAL_DAY;       
			   alarmManagerAlarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), DayDuration, IntentAddAlarm);
		   }
		 //Notification data
		   NbActivatedAlarms = MySharedPreferences.readInteger(getApplicationContext(), "NbActivatedAlarms", 0);
			// The status-bar icon is switched on only when the counter says no alarm was active
			// before this save.
			if (NbActivatedAlarms == 0)
		   { setStatusBarIcon(AlarmModifyActivity.this, true); }
			// Saving always stores state 1. The active-alarm counter is raised only if this alarm
			// was off before, so re-saving an active alarm does not count it twice.
			if(AlarmStateNum == 0)
			{ MySharedPreferences.writeInteger(getApplicationContext(), "NbActivatedAlarms", NbActivatedAlarms+1);  }
			
	 		HashMap<String,Object> tempAddAlarm = new HashMap<String,Object>();
	 		String AlarmTime = AlarmHour + ":" + AlarmMinute;
	 		String AlarmInTime = "";
	 		if(AtTimeOrInTimeNum == 1) AlarmInTime = AlarmInTimeTxt;
	 	
	 		try 
		    {
			 if(CheckAlarmDate) 
		   	  { 
			   // Date-mode text carries the "MonthNum:DayOfWeekNum-" prefix for parsing. Only the
			   // part after the dash goes into the list row.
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
 	      	 // Stored day numbers follow Calendar.DAY_OF_WEEK, so today's value is looked up
 	      	 // directly in the list. The same-day branches only apply when today is one of the
 	      	 // repeat days.
 	      	 if (AlarmsDaysList.contains(String.valueOf(DayOfWeekValue)))
 	      	 {
		     if (AlarmHourNum > curHour)
		     {
                  // The alarm is later today. Example: now 07:50, alarm 09:10. SetHour is 2, and
                  // since 10 < 50 the minutes become 60 - 50 + 10 = 20 and the hour drops to 1,
                  // giving "1 hour and 20 minutes".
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
			      // The alarm fires at second 0, so a one-minute clock difference is under 60 real
			      // seconds. That is why the "less than" text is used.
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
			       // Same hour and minute as now with only today selected: the alarm counts as
			       // passed and next rings one week later.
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
			    	   // Only today is selected and the alarm minute has already passed this hour,
			    	   // so the next ring is a week minus the elapsed minutes. Example: now 08:40,
			    	   // alarm 08:15 gives 60 - 40 + 15 = 35, shown as 6 days 23 hours and 35
			    	   // minutes.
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
			    	   // Only today is selected and the alarm hour has passed, so the count wraps
			    	   // past midnight. Example: now 20:10, alarm 07:30 gives 7 + 24 - 20 = 11
			    	   // hours and 20 minutes, after "6 days".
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
			    	   // Borrow an hour when the alarm minute is smaller. Example: now 20:40,
			    	   // alarm 07:15 gives 10 hours and 60 - 40 + 15 = 35 minutes.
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
		     // Reached only when today is one of the repeat days but none of the same-day branches
		     // above produced a message. It finds the gap to the next repeat day. DifferencePlus
		     // is the smallest forward gap; DifferenceMoins is the largest backward gap. With no
		     // day ahead in the week, the next one is 7 minus the largest backward gap. Example:
		     // today is 5 and the days are "2-4". Backward gaps are 3 and 1, so InDays = 7 - 3 =
		     // 4.
		     if (TestDay !=2)
	         {
	        	 int DifferencePlus = 7;
	        	 int DiffPlus = 7;
	        	 int DifferenceMoins = -1;
	        	 int DiffMoins =7;
	        	 // DiffPlus and DiffMoins are not reset per entry. That is harmless here because
	        	 // only the minimum and maximum are kept. A day equal to today changes neither.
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
	        	 // A forward gap under 7 means a later repeat day exists in the current week.
	        	 // Otherwise the count wraps into next week.
	        	 if (DifferencePlus<7)
		           {
		        	   InDays = DifferencePlus;
		           }
		           else
		           {
		           InDays = 7 - DifferenceMoins;
		           }
		         // InDays stays 0 when every entry equals today. No message is shown in that case.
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
	         DisplayToastOneDay(IndaysState, AlarmHourNum, curHour, AlarmMinuteNum, curMinute);
	         }
		     // The edited row may move. It is removed at its old list position and inserted at the
		     // position computed for its id, and the checkbox state array is rebuilt to the new
		     // size.
		     int ListPosition = FindPosition(UpAlarmID);
		     // If the list screen's shared data is not available, the update throws. The catch
		     // stores the checkbox states and closes the screen without animation instead.
		     try {
		     AlarmsActivity.AlarmsArrayList.remove(OldListPosition);
	 		 AlarmsActivity.AlarmsArrayList.add(ListPosition, tempAddAlarm);
				AlarmsActivity.AlarmsCheckBoxState = new boolean[AlarmsActivity.AlarmsArrayList.size()];
				AlarmsActivity.AlarmsAdapter.notifyDataSetChanged();
				AlarmsActivity.ListAlarms.setSelection(ListPosition); 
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
	     AlarmTimeLayout.setOnClickListener(new View.OnClickListener() 
	   	  {
	        	public void onClick(View v)
	        	{ 
	        		// The flag stops a double tap from opening two dialogs. Every way the dialog
	        		// closes (OK, Cancel or cancel) must reset it, or the row stops responding.
	        		if(TimeDialgDisplay == 0)
	        		{
	        		TimeDialgDisplay = 1;
	    		       LayoutInflater factory = LayoutInflater.from(AlarmModifyActivity.this);
	    		       // The dialog view is inflated fresh each time, so its buttons and spinners
	    		       // are looked up again on every opening.
	    		       UpAlarmTimeDialog = factory.inflate(R.layout.task_calendar_time_dialog, null);
	    		       ModifTimePickerLayout = (LinearLayout) UpAlarmTimeDialog.findViewById(R.id.TimePickerMain);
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
	    		       int IntaskH = Integer.valueOf(UpdAlarmTimeHour.getText().toString());
	    		       // The shown minutes may end in " AM" or " PM", so only the first two
	    		       // characters are parsed.
	    		       int IntaskMin = Integer.valueOf(UpdAlarmTimeMinutes.getText().toString().substring(0, 2));
	    		        AlertDialog.Builder TimeDialog =new AlertDialog.Builder(AlarmModifyActivity.this);  
	    		        TimeDialog.setView(UpAlarmTimeDialog);
	    		        String TimeDialogTitle = getString(R.string.TimeDialogTitle, this);
	    		        if(UpdateAlarmData.UpAtTimeOrInTimeNum == 1) TimeDialogTitle = getString(R.string.InTimeDialogTitle, this);
	    		        TimeDialog.setTitle(TimeDialogTitle);
	    		        ButtonAmPM.setText(StartAMorPM);  
	    		      // In 24-hour or delay mode the hour spinner index equals the hour, and the
	    		      // AM/PM toggle is hidden.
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
		            		            	 // Literals with a leading zero are octal in Java.
		            		            	 // They equal their decimal value only below 8, which
		            		            	 // is why 8 and 9 are written without the zero.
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
	        		   // In 12-hour mode the spinner starts at "01", so the index is hour minus
	        		   // one: "12" gives 11 and "01" gives 0.
	        		   if(IntaskH == 0)
	        	       { IntaskH =  11; }
	                   else
	                   { IntaskH = IntaskH -1; }
	                   AmPmHourSpinner = getResources().getStringArray(R.array.AmPmHourSpinner);
	    		       Format12Adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, AmPmHourSpinner);     
	    		       Format12Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    		       UpSpinnerHoursTime.setAdapter(Format12Adapter);
	    		       ButtonAmPM.setOnClickListener(new View.OnClickListener() 
	    		       {
	    		              public void onClick(View v) 
	    		              {           	 
	    		            	 String AmPm = ButtonAmPM.getText().toString();  
	    		            	 // The AM/PM toggle flips between the two locale strings on each
	    		            	 // tap.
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
	    		       // In 12-hour mode the twelve hour buttons are relabelled 01 to 12. Their
	    		       // field names no longer match their labels; for example ButtonHour15 shows
	    		       // "09" and selects index 8.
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
	    		        // The minutes spinner index equals the minute value, as the quick minute
	    		        // buttons assume.
	    		        UpSpinnerHoursTime.setSelection(IntaskH, true);
	    		        UpSpinnerMinutesTime.setSelection(IntaskMin, true);
	    		        TimeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() 
	    		        {
	    		               public void onClick(DialogInterface dialog, int whichButton)
	    		               {
	    		            	    TimeDialgDisplay = 0;   
	    		                   // Spinner items are numeric strings and are parsed back to
	    		                   // numbers.
	    		                   String SelectedInHours = (String) UpSpinnerHoursTime.getSelectedItem();
	    		                   String SelectedInMin = (String) UpSpinnerMinutesTime.getSelectedItem();
	    		                   int UpSelectedHoursInt = Integer.valueOf(SelectedInHours);
	    		                   int UpSelectedMinInt = Integer.valueOf(SelectedInMin);
	    		                   // A delay of 0 h 0 min would ring at once, so it becomes 0 h 1
	    		                   // min.
	    		                   if(UpSelectedHoursInt == 0 && UpSelectedMinInt == 0 && UpdateAlarmData.UpAtTimeOrInTimeNum == 1)
	    		                   {	                  
	    		                	   UpSelectedMinInt = (UpSelectedMinInt+1);
	    		                	   SelectedInMin = "0"+String.valueOf(UpSelectedMinInt);
	    		                   }
	    		                   UpdAlarmTimeHour.setText(SelectedInHours); 	                 
	    		                   // In 12-hour clock mode the chosen AM/PM is kept and shown
	    		                   // after the minutes.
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
	     // The label extra must be present; an empty label leaves the placeholder text.
	     if (AlarmLabel.length() != 0)
	     {
	    	 AlarmSelectLabel.setText(AlarmLabel);
	    	 AlarmSelectLabel.setSelected(true);
	     }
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
	     // Stored day numbers follow Calendar.DAY_OF_WEEK. Number 2 maps to row 0 through 7 to row
	     // 5, and number 1 maps to row 6.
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
         // The short day names are joined with no separator, so each must start with a
         // two-character separator. The first one is dropped here, and at least one valid day
         // number is expected.
         String SelectedDaysUpdate = UpSelectedDays.substring(2);
         AlarmSelectRepeatDays.setText(SelectedDaysUpdate);
		 SetEveryDay(UpAlarmDaysAll);
         AlarmSelectRepeatDays.setSelected(true);
		 CheckAlarmWeeks = false;
         // Weeks are stored as one flag per week of the month, for example "1-0-1-0-0". The label
         // lists the flagged week names in brackets after the days.
         if(MyselectedWeeks != null && MyselectedWeeks.length()>1)
         {
        	String[] AddingWeeksAll = MyselectedWeeks.split("-");
            SelectedWeeks = "";
            for (int l=0; l< AddingWeeksAll.length; l++) 
            {
            int checkstate = Integer.valueOf(AddingWeeksAll[l]);
            if (checkstate == 1)
            {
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
   			           // Restores the checked rows from the positions kept since the last OK.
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
   		          	   // With no stored weeks pattern, every week starts checked.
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
    		          	   AlarmDateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
    	    		           {
    	    		             public void onCheckedChanged(CompoundButton arg0, boolean checked)  
    	    		       	     {
    	    		             // Date mode hides the day list and the weeks option, because a
    	    		             // fixed date excludes both.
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
   	   	     try
   	   	     { 
   	   	     // The slide animations are loaded once and reused on later openings.
   	   	     if(slideinleft == null) 
   	   	     	{ 
   				slideinleft = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
   				slideinright = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);
   				}  		  
	     	}
	     	catch (Exception e) { }
	     	AlarmWeeksCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
  		           {
  		             public void onCheckedChanged(CompoundButton arg0, boolean checked)  
  		       	     {
  		             // The weeks option hides date mode, because the two are exclusive.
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
	     	AlarmDateLay.setOnClickListener(new View.OnClickListener() 
   	    	{
   		     public void onClick(View v) 
   		     {
   		   	 Intent i = new Intent(AlarmModifyActivity.this, AlarmCalendar.class);
   		   	 // The chosen date comes back through onActivityResult with this request code.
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
	     	AlarmWorkingDays.setOnClickListener(new View.OnClickListener() 
   	    	{
   		     public void onClick(View v) 
   		     {
		           // Working days are rows 0 to 4 and the weekend is rows 5 and 6, following the
		           // row order set above. This assumes seven rows.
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
	        TimeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() 
	        {
	               public void onClick(DialogInterface dialog,int whichButton) 
	               {
	            	   // The loop covers seven rows, matching CheckedDaysPositions.
	            	   TimeDialgDisplayRepeatDays = 0;
	            	   String AlarmDaysNum = "";
	            	  // Only rows the user ever touched appear in the sparse array; a missing row
	            	  // reads as false.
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
		            	 // Row 6 maps back to day number 1 and the others to row + 2. Example:
		            	 // rows 0, 2 and 6 give "-2-4-1", saved as "2-4-1".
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
	                  // Repeat days are saved only outside date mode. With none checked or in date
	                  // mode, the days number is cleared and the label shows the date or nothing.
	                  if(AlarmDaysSelected.length() !=0 && !CheckAlarmDate) 
			                 {
			                	 String SelectedDays = AlarmDaysSelected.substring(2);
			                	 UpdateAlarmData.UpAlarmSelectedDaysNum = AlarmDaysNum.substring(1);  
			                 AlarmSelectRepeatDays.setText(SelectedDays);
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
	                // Weeks are read only when the weeks option is checked and the day list has
	                // checked rows.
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
	                // A weeks pattern is kept only when it mixes checked and unchecked weeks. All
	                // or none checked means every week, so it is stored as null.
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
         // The stored positions index these resource arrays directly, so they must be within each
         // array's length.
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
	      		        TimeDialog.setSingleChoiceItems(AlarmRingTypeAdapter, UpdateAlarmData.UpRingToneTypePosition , new DialogInterface.OnClickListener() 
	        		       {
	        		              public void onClick(DialogInterface dialog, int item)
	        		              {           	 
	        		            	  TimeDialgDisplayRingType = 0;
	        		            	  int AlarmRingTypeSelPosition = item;
	        		            	  String AlarmRingTypeSelected = AlarmRingTypeArray[item];
	        		            	  UpdateAlarmData.UpRingToneTypePosition = AlarmRingTypeSelPosition;
	        		            	  AlarmRingtoneType.setText(AlarmRingTypeSelected);
	        		            	  // The previous sound belongs to the old ring type, so it is
	        		            	  // cleared and a new pick is needed.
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
		   if(UpdateAlarmData.UpAlarmRingTitle != null && UpdateAlarmData.UpAlarmRingtone != null)
		   {
			   AlarmRingtoneSelection.setText(UpdateAlarmData.UpAlarmRingTitle);
			   AlarmRingtoneSelection.setTextColor(getResources().getColor(R.color.SelectedRing));
		       AlarmRingtoneSelection.setSelected(true);
		   }
	      AlarmRingtoneSelection.setOnClickListener(new View.OnClickListener() 
	   	  {
	      public void onClick(View v) 
	      { 
	    	  // Type 0 opens the system ringtone picker, type 1 picks music from the media store,
	    	  // and types 2 and 3 show playlists with a mode argument matching the type.
	    	  if(UpdateAlarmData.UpRingToneTypePosition == 0)
	    	  {
			   final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
			      // The picker opens with AlarmRinguri preselected when it is set.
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
	    		       if (UpdateAlarmData.UpAlarmVolumeValue != null)
	    		       {
	    		    	 AlarmVolumeText.setText(UpdateAlarmData.UpAlarmVolumeValue);
	    		    	 // The stored volume is a numeric string taken from the "N %" label.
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
	     // A duration that is not whole minutes is shown as the next list entry plus the leftover
	     // seconds. Example: 150 s gives 2 min and 30 s, shown as entry 2 plus " 30 sec". Under a
	     // minute, for example 45 s, shows "45 sec".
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
	      		        TimeDialogDur.setSingleChoiceItems(AlarmRingDurationAdapter, UpdateAlarmData.UpRingDurationPosition , new DialogInterface.OnClickListener() 
	        		       {
	        		              public void onClick(DialogInterface dialog, int item)
	        		              {           	 
	        		            	  TimeDialgDisplayRingDur = 0;
	        		            	  int AlarmRingDurSelPosition = item;
	        		            	  String AlarmRingDuraSelected = AlarmRingDuration[item]; 
	        		            	   // Picking from the list drops any exact-seconds duration,
	        		            	   // so saving uses the list position.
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
 			                 // Only stop modes 1 and 7 use a difficulty, so only they show the
 			                 // difficulty row.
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
	     // The row is looked up after the stop-mode listener is set. That works because the
	     // listener only runs on a later click.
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
	     AlarmSelectTest.setOnClickListener(new View.OnClickListener()
	     {
	     public void onClick(View v)
	     {
	    	 TestAlarm();
	     }
	     });
        }	
}
