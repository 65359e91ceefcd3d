package com.evribex.freealarmclock;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AndroidRuntimeException;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AnalogClock;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.appia.sdk.Appia;
import com.appia.sdk.WallResult;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.mobpartner.android.publisher.views.MobPartnerAdInterstitial;
import com.mobpartner.android.publisher.views.MobPartnerAdInterstitial.InterstitialSize;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class AlarmsActivity extends Activity implements AdListener {

	ImageView AppParameters ;
	ImageView NightMode ;
	ImageView AppMenu;
	ImageView FullApp;

	private MMAdView MyMMadView2;
	TextView  FullVersionTxt;
	LinearLayout RecommendList;
	
	boolean FirstRun;
	boolean LockedFeature;
	boolean TimeFormat;
	int AppRateMsg;
	Handler FirstRunHandler;
	
	public static ArrayList<HashMap<String, Object>> AlarmsArrayList;

	String MyEmail, MySendEmailIn, Fermer, Supprimer, AboutApp, AboutApp8, Ok, NextAlarm, SetFor, NoTitle, NoSupport,NotSupported,
	Stop,Start,Pause,Reset,STARTMini, Lap, ShotTitle, ShotSaved, Add, Sauver, Annuler;
	String[] AAPM;
	String Skip; 
	String DeleteMessage, DeleteTitle;

	ArrayAdapter<String> AlarmLongClickArrayAdapter;
	String[] AlarmWeeksOFMonth, AlarmLongClickArray;
	String[] TextFontIds;
	Context context;
	AlertDialog.Builder BuyDialogHelp;
	static ListView ListAlarms;
	boolean ShowHelpState;
	public static CustomAdapter AlarmsAdapter;

	TextView SkipNextAlarm, NextAlarmDisplay;
	int LastTitlesColorID,LastTxtColorID;

	Typeface TextFont, ClockFont;
	int TextFontPosition, ClockFontPosition; 

	float TextSizeID;
	TypedArray BackgroundIds, BackgroundIds2, TextColorIds, ButtonsBgIds, ButtonsMiniBgIds, TextSizes,ThemesIds;
	int BgNumber, LastBgID, LastBgID2, ButtonsBgNumber, ButtonsMiniBg;

	int ResetOrLapStopWatch, TextColorPosition,StyleThemePostion,TextBtnColorPosition,ChosenThemeID;
	int StartOrStopStopWatch;
	int ClockChoice;
	boolean BtnsBackgroundCheckState;
	int TextSizePosition;
	ImageView TimeClock,
	IconTimerTime1, IconTimerTime2, IconTimerTime3, IconTimerTime4, IconTimerTime5;
	private ImageView StopWatchTimeIcon;
	TextView  ResetTimerTime1,ResetTimerTime2,ResetTimerTime3,
	ResetTimerTime4,ResetTimerTime5,StartTimerTime1,StartTimerTime2,StartTimerTime3,StartTimerTime4,StartTimerTime5;
	float SmallBtnTimerSize;
	Button StartChronoButton, ResetChronoButton;
	static Vibrator TimerVibrator;
	static SlidingDrawer slidingDrawer ;
	static RelativeLayout SliderLayout;

	ArrayList<HashMap<String, Object>> LapsArrayList;
	StopWatchCustomAdapter StropWatchAdapter;
	ListView ListViewLaps;
	Handler StopWatchHandler;
	LayoutInflater StopWatchinflater;

	ViewFlipper TimeFlipper;

	Animation StopWatchAnim;
	Bitmap ScreenShotImg;
	View ScreenShot, BuyDialog;

	private TextView  StopWatchTime,LapTimeTitle, LapNumberTitle,StopWatchTimeTitle;

	RelativeLayout   StopWatchTimeLayout;
	String AlarmAtTime,AlarmInTime,SpeakWarningShow;

	ImageButton FeaturedApps, LoadMoreApps;  
	WallResult Appiawr;

	static boolean[] AlarmsCheckBoxState;

	CountDownTimer MyTimer1, MyTimer2, MyTimer3, MyTimer4, MyTimer5;
	int CheckRadioPosition;  
	String Timer1TimeValue,Timer2TimeValue;
	Button SliderButton;
	LinearLayout Timer1Layout, Timer2Layout, Timer3Layout;
	LinearLayout BuyDialogLayout;

	LinearLayout.LayoutParams ClocklayoutParams ;
	Configuration NewOrientationConfig;

	String Timer, NextAlarmIn, Day,Days;
	int DayDurationVal;

	NotificationManager NotifyTask; 

	LinearLayout NextAlarmLay;
	String CheckSleepError,SpeakToSetAlarmTxt;
	public void onCreate(Bundle savedInstanceState) {
		// The saved language is applied first, so every getString call below already returns
		// translated text. Any failure is swallowed and the default locale stays in effect.
		context = this.getApplicationContext();
		try{
			lastLanguageId = MySharedPreferences.readInteger(getApplicationContext(), "PrefLanguage", 0);
			SetLanguage(lastLanguageId);
		}catch (Exception e) {
		}
		StyleThemePostion = MySharedPreferences.readInteger(context, "StylingThemePosition", 0);
		ThemesIds = getResources().obtainTypedArray(R.array.BgThemes);
		ChosenThemeID=ThemesIds.getResourceId(StyleThemePostion, R.style.CustomThemeHolo);
		// The theme index comes from preferences. If that array slot holds no resource,
		// getResourceId falls back to the Holo custom theme.
		setTheme(ChosenThemeID);
		
		boolean IsPro = false;
		Window win = getWindow();
		// Request a custom title bar
		if(win.getContainer() == null){
			IsPro = win.requestFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		// This runs after setTheme and requestFeature on purpose. The theme and window features
		// have to be fixed before the base class and setContentView build the decor.
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.splash_fadein, R.anim.splash_fadeout);
		try{
			setContentView(R.layout.alarmslist);
			if(IsPro){
				// The custom header layout is applied only when the feature request above returned
				// true. It needs the content view to exist first. A failure here or in
				// setContentView is caught below and only shows a toast.
				win.setFeatureInt(7,R.layout.header);
			}
		}catch (AndroidRuntimeException e) {
			Toast.makeText(context, "Can't load Title bar!", Toast.LENGTH_LONG).show();
		}

		VibrateIntensities = getResources().getStringArray(R.array.VibrateParamsSpinner);

		TextColorIds = getResources().obtainTypedArray(R.array.TextColors);

		WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		RelativeLayout AlarmPrefLayout = (RelativeLayout)findViewById(R.id.LayoutAlarms); 
		SliderLayout = (RelativeLayout)findViewById(R.id.SliderLayout); 
		BackgroundIds = getResources().obtainTypedArray(R.array.BackgroundColor);
		BackgroundIds2 = getResources().obtainTypedArray(R.array.BackgroundColor2);
		ButtonsBgIds = getResources().obtainTypedArray(R.array.ButtonsBgd);


		mAdmobView = (AdView) findViewById(R.id.adView);
		if(mAdmobView!=null){
			mAdmobView.setAdListener(this);
		}
		try{
			AdBuddiz.cacheAds(this);
		}catch (Exception e) {
		}

		BgNumber = MySharedPreferences.readInteger(context, "BackGround", 10);
		// Background index 10 is the default. getResourceId falls back to the first background
		// when the slot holds no resource.
		LastBgID= BackgroundIds.getResourceId(BgNumber, R.drawable.background_1);
		LastBgID2= BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);

		View title = findViewById(R.id.MainHeader);
		// titleBar is the parent of the custom header, so coloring it covers the whole title strip
		// and not just the header view.
		titleBar = (View) title.getParent();
		try{
			// The feature is locked by default when the key is absent, but a failed read leaves it
			// unlocked.
			LockedFeature = MySharedPreferences.readBoolean(context, "LockedFeature",true);
		}catch (Exception e) {	
			LockedFeature = false;
		}

		// The last entry of the background array is reserved. Selecting it uses the system
		// wallpaper instead of a bundled drawable.
		int BackgroundIdsNb = (BackgroundIds.length()) -1; 
		if(BgNumber==BackgroundIdsNb&&myWallpaperManager!=null&&AlarmPrefLayout!=null&&SliderLayout!=null){
			UnloadBackground(true,AlarmPrefLayout);
			Drawable BgImg=myWallpaperManager.getDrawable();
			AlarmPrefLayout.setBackgroundDrawable(BgImg);
			titleBar.setBackgroundResource(LastBgID2);
			SliderLayout.setBackgroundResource(R.color.SemiTransparent2);
		}else if(AlarmPrefLayout!=null&&SliderLayout!=null){
			UnloadBackground(true,AlarmPrefLayout);
			AlarmPrefLayout.setBackgroundResource(LastBgID);
			SliderLayout.setBackgroundResource(LastBgID);
			titleBar.setBackgroundResource(LastBgID2);
		}

		TimeFormat = MySharedPreferences.readBoolean(context, "TimeFormat", true);		
		// The AM/PM strings come from the default locale's symbols, with index 0 as AM and index 1
		// as PM.
		AAPM = new DateFormatSymbols().getAmPmStrings();
		mAmString=AAPM[0]; 
		mPmString=AAPM[1];


		// One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000. That is well within int
		// range.
		DayDurationVal=1000*60*60*24;
		MyEmail=getString(R.string.AboutApp6, this);
		MySendEmailIn=getString(R.string.SendEmailIn);
		Fermer=getString(R.string.Close, this); 
		Supprimer=getString(R.string.Delete, this); 
		AboutApp=getString(R.string.AboutApp2, this);	
		AboutApp8=getString(R.string.AboutApp8, this);	
		Ok=getString(R.string.Ok, this); 
		NextAlarm=getString(R.string.NextAlarm, this);
		Unlock=getString(R.string.Unlock, this);
		Skip=getString(R.string.SkipAlarm, this);
		TurnOFF=getString(R.string.TurnOFF, this);
		SetFor =getString(R.string.AlarmSetFor, this); 
		NoTitle ="";
		NoSupport=getString(R.string.NoSupport, this); 
		Stop=getString(R.string.STOP, this); 
		Start=getString(R.string.START, this); 
		Pause=getString(R.string.PAUSE, this); 
		Reset=getString(R.string.RESET, this); 	
		STARTMini=getString(R.string.STARTMini, this); 
		Lap =getString(R.string.LAP, this);
		ShotTitle = getString(R.string.ShotTitle, this);
		ShotSaved = getString(R.string.ShotSaved, this);
		TimerTitleStri= getString(R.string.Timer, this); 
		NotSupported= getString(R.string.NoConnexion, this);
		Add =getString(R.string.AddContact, this); 
		Sauver =getString(R.string.update, this); 
		Annuler=getString(R.string.Abort, this); 
		NotifyTask = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
		TimerVibrator= (Vibrator) getSystemService(VIBRATOR_SERVICE);
		Timer=getString(R.string.Timer, this);	
		AlarmWeeksOFMonth = getResources().getStringArray(R.array.AlarmWeeksOFMonth);
		TimerRingDurationArray =  getResources().getStringArray(R.array.AlarmDuration);	
		AlarmLongClickArray = getResources().getStringArray(R.array.AlarmLongClickEdit);	 
		AlarmLongClickArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,AlarmLongClickArray);	
		NextAlarmIn=getString(R.string.NextAlarmIn, this);

		Day=getString(R.string.Day, this);
		Days=getString(R.string.Days, this);
		TxtHour=getString(R.string.TxtHour, this);
		TxtHours=getString(R.string.TxtHours, this);
		TxtMinute=getString(R.string.TxtMinute, this);
		TxtMinutes=getString(R.string.TxtMinutes, this);
		TxtAnd=getString(R.string.TxtAnd, this);
		AlarmAtTime=getString(R.string.AlarmAtTime, this);
		AlarmInTime=getString(R.string.AlarmInTime, this);	
		SpeakWarningShow=getString(R.string.SpeakWarning, this);	
		DeleteMessage=getString(R.string.DeleteAlarmsMessage, this);
		DeleteTitle=getString(R.string.DeleteAlarmsTitle, this);
		CheckSleepError= getString(R.string.CheckSleepError, this);
		SpeakToSetAlarmTxt= getString(R.string.SpeakToSetAlarm, this);

		UpdatePub();
		ShowHelpState=MySharedPreferences.readBoolean(context, "ShowHelpState", true);	

		DigitalClock dc = (DigitalClock)findViewById(R.id.digitalClock);
		TextFontIds= getResources().getStringArray(R.array.TextFontArray);

		// ClockChoice values: the digital clock sets 1; each tap on the analog clock moves it up
		// to 5 and then wraps to 0, which shows the digital clock again. The clock icon toggles
		// between 0 and 6, with 6 as the default.
		ClockChoice = MySharedPreferences.readInteger(context, "ClockChoice", 6);

		TitlesFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesFont", 0);
		TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextFont", 0);
		TimerFontPosition= MySharedPreferences.readInteger(getApplicationContext(), "TimerFont", 0);
		ClockFontPosition= MySharedPreferences.readInteger(getApplicationContext(), "ClockFont", 8);	

		TitlesFont= GetFont(TitlesFontPosition);
		TextFont= GetFont(TextFontPosition);
		TimerFont= GetFont(TimerFontPosition);
		ClockFont= GetFont(ClockFontPosition);

		TitlesSizePosition=MySharedPreferences.readInteger(getApplicationContext(), "TitlesSize", 6);
		TextSizePosition=MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);
		TextSizes = getResources().obtainTypedArray(R.array.TextSizes);

		int TextTextSizeID=TextSizes.getResourceId(TextSizePosition, R.dimen.text_size5);
		TextSizeID= getResources().getDimension(TextTextSizeID);	

		int TitleTextSizeID=TextSizes.getResourceId(TitlesSizePosition, R.dimen.text_size6);
		TitleSizeID= getResources().getDimension(TitleTextSizeID);	

		AnalogClock ac = (AnalogClock)findViewById(R.id.analogicClock);

		TitlesColorPosition = MySharedPreferences.readInteger(context, "TitlesColor", 34);
		TextColorPosition = MySharedPreferences.readInteger(context, "TextColor", 0);

		LastTitlesColorID= TextColorIds.getResourceId(TitlesColorPosition, R.color.TitlesColors);
		LastTxtColorID= TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);

		ButtonsMiniBgIds = getResources().obtainTypedArray(R.array.ButtonsBgdMini);
		ButtonsBgNumber = MySharedPreferences.readInteger(context, "ButtonsBg", 8);
		// Button style index 8 is the default, with the mini click drawable as the fallback.
		ButtonsMiniBg= ButtonsMiniBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click_mini);

		dcTime=(TextView)findViewById(R.id.timeDisplay);
		dcTime.setPadding(0, 0, 0, 0);
		dcAmPm=(TextView)findViewById(R.id.am_pm);
		NextAlarmDisplay=(TextView)findViewById(R.id.NextAlarmDisplay);
		SkipNextAlarm=(TextView)findViewById(R.id.SkipNextAlarm);

		try{

			NextAlarmDisplay.setTextColor(getResources().getColor(LastTxtColorID));
			NextAlarmDisplay.setHintTextColor(getResources().getColor(LastTxtColorID));
			SkipNextAlarm.setTextColor(getResources().getColor(LastTitlesColorID));

			dcTime.setTextColor(getResources().getColor(LastTxtColorID));
			dcAmPm.setTextColor(getResources().getColor(LastTxtColorID));

			NextAlarmDisplay.setTypeface(TitlesFont);
			SkipNextAlarm.setTypeface(TitlesFont);
			dcTime.setTypeface(ClockFont);
			dcAmPm.setTypeface(ClockFont);
			dc.setTypeface(ClockFont);

			// getDimension returns pixels, so the sizes are set in pixel units. For example, a 20
			// px text size gives 24 px here, and a 30 px title size gives 75 px for the clock
			// digits.
			NextAlarmDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX,1.2f*TextSizeID);
			SkipNextAlarm.setTextSize(TypedValue.COMPLEX_UNIT_PX,1.2f*TextSizeID);
			dcTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,2.5f*TitleSizeID);
			dcAmPm.setTextSize(TypedValue.COMPLEX_UNIT_PX,TitleSizeID);

			AppParameters = (ImageView)findViewById(R.id.AppParameters);
			NightMode = (ImageView)findViewById(R.id.NightMode);
			TimeClock = (ImageView)findViewById(R.id.TimeClock);
			AppMenu = (ImageView)findViewById(R.id.AppMenu);

			// setAlpha exists only from API 11. Older devices instead get the old-style background
			// on the header icons, and only when theme position 2 is selected.
			if (Build.VERSION.SDK_INT >= 11){
				NextAlarmDisplay.setAlpha(0.93f);
				SkipNextAlarm.setAlpha(0.93f);
			}else{

				if(StyleThemePostion==2){
					int bgOld=R.drawable.layout_checkbox_old;

					SkipNextAlarm.setBackgroundResource(bgOld);
					AppMenu.setBackgroundResource(bgOld);
					AppParameters.setBackgroundResource(bgOld);		
					NightMode.setBackgroundResource(bgOld);
					TimeClock.setBackgroundResource(bgOld);

				}
			}

		}catch (Exception e) {		}

		// Only text color positions 1 and 3 get a title-colored shadow with radius 2 and no
		// offset.
		if(TextColorPosition==1||TextColorPosition==3){					
			dcTime.setShadowLayer(2.0f, getResources().getColor(R.color.TitlesColors), 0,0);
			dcAmPm.setShadowLayer(2.0f, getResources().getColor(R.color.TitlesColors), 0,0);

		}

		ShowSelectedClock(ClockChoice,ac,dc);
		try{
			dc.setOnClickListener(new OnClickListener() {		
				public void onClick(View v) {
					ClockChoice=1;	
					MySharedPreferences.writeInteger(context, "ClockChoice", ClockChoice);
					dc.setVisibility(View.GONE);
					ac.setVisibility(View.VISIBLE);
					// The analog clock is forced to a width of 100 pixels with natural height each
					// time it replaces the digital one.
					ClocklayoutParams=new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);			
					ac.setLayoutParams(ClocklayoutParams);					
				}
			});

			ac.setOnClickListener(new OnClickListener() {		
				public void onClick(View v) {

					if(ClockChoice==5){
						ClockChoice=0;
						ac.setVisibility(View.GONE);
						dc.setVisibility(View.VISIBLE);
					}else{
						ClockChoice++;
						ShowSelectedClock(ClockChoice,ac,dc);
					}
					MySharedPreferences.writeInteger(context, "ClockChoice", ClockChoice);
				}
			});

		}catch (Exception e) {
		}

		NextAlarmDisplay.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// DisplayUnlockDialog blocks a second dialog while one is open. It is cleared by
				// OK, by cancel, or at once when there is no text or no next-alarm time. If
				// DisplayTimeToAlarm throws, the time stays empty and the flag is cleared.
				if(DisplayUnlockDialog ==0){
					DisplayUnlockDialog =1;

					String Text = NextAlarmDisplay.getText().toString();
					String NextAlarm="";
					try{
						NextAlarm=DisplayTimeToAlarm();
					}
					catch (Exception e1) {	}
					if(Text.length()>0&&NextAlarm.length()>0){
						alertDialogDelAlarms=new AlertDialog.Builder(AlarmsActivity.this).create();
						alertDialogDelAlarms.setTitle(NextAlarmIn+" "+NextAlarm);
						alertDialogDelAlarms.setButton2(Ok, new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								DisplayUnlockDialog =0;
							}
						} );
						alertDialogDelAlarms.setOnCancelListener(new OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								DisplayUnlockDialog =0;
							}
						});
						alertDialogDelAlarms.show();}
					else{
						DisplayUnlockDialog =0;}  
				}}
		});

		AppParameters.setOnLongClickListener(new View.OnLongClickListener() 
		{
			public boolean onLongClick(View arg0) {
				String TextShow=getString(R.string.PreferencesTitle);
				Toast toast = Toast.makeText(getApplicationContext(), TextShow, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 50, 100);
				toast.show();
				return true;
			}
		});

		NightMode.setOnLongClickListener(new View.OnLongClickListener() 
		{
			public boolean onLongClick(View arg0) {
				String TextShow=getString(R.string.NightMode);
				Toast toast = Toast.makeText(getApplicationContext(), TextShow, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
				toast.show();
				return true;
			}
		});


		TimeClock.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The value is re-read here because the two clock listeners also write it. This
				// keeps the toggle in step with what they stored.
				ClockChoice = MySharedPreferences.readInteger(context, "ClockChoice", 6);
				if(ClockChoice==6){
					ClockChoice=0;
				}else{
					ClockChoice=6;
				}

				MySharedPreferences.writeInteger(context, "ClockChoice", ClockChoice);

				ShowSelectedClock(ClockChoice,ac,dc);					

			}
		});


		AppMenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= 11){
					showPopupMenu(v);
				}else{
					openOptionsMenu();
				}			
			}
		});

		AppParameters.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent LaunchPreferences = new Intent(context, PreferencesActivity.class);
				startActivity(LaunchPreferences);
			}
		});


		NightMode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent LaunchNightMode = new Intent(AlarmsActivity.this, NightModeActivity.class);
				startActivity(LaunchNightMode);
			}
		});


		btnAddAlarm = (ImageButton)findViewById(R.id.btnAddAlarm); 
		btnSelectAlarm = (ImageButton)findViewById(R.id.btnAlarmSelect);
		btnSleepAlarm = (ImageButton)findViewById(R.id.btnAlarmSleep);
		btnDeleteAlarm = (ImageButton)findViewById(R.id.btnAlarmDelete);	

		btnAddAlarm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {	
				Intent AddAlarmIntent = new Intent(AlarmsActivity.this, AddAlarmActivity.class);
				startActivity(AddAlarmIntent);					
			}
		});

		btnAddAlarm.setOnLongClickListener(new View.OnLongClickListener() 
		{
			public boolean onLongClick(View arg0) {
				VoiceRecognitionStart();
				// Returning false leaves the long press unconsumed, so releasing the button also
				// delivers the normal click that opens the add-alarm screen.
				return false;
			}
		});

		// runOnUiThread called from a background thread only posts, and onCreate holds the main
		// thread. So the next-alarm refresh message is handled no earlier than after onCreate
		// returns.
		new Thread(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						NextAlarmHandler.sendEmptyMessage(0);												
					}
				});
			}
		}).start();

		AppRateMsg=MySharedPreferences.readInteger(context, "AppRateMsg", 1);			
		FirstRun=MySharedPreferences.readBoolean(context, "AppFirstRun", true);
		if(FirstRun){
			// On first run the 12/24-hour choice is copied from the system setting and stored.
			// Later launches read the stored value instead.
			TimeFormat = get24HourMode(context);
			MySharedPreferences.writeBoolean(context, "TimeFormat", TimeFormat);

			// The first-run flag is cleared before the dialog and the default alarms are created.
			// The first-run branch then never repeats, even if a later step fails.
			MySharedPreferences.writeBoolean(context, "AppFirstRun", false);
			ShowFirstRunDialog();	
			new Thread(new Runnable() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							// The Handler is built inside the UI runnable so it binds to the main
							// looper. The two-alarm callback can then touch views.
							FirstRunHandler = new Handler(new AddTwoAlarmsHandlerCallback());
							FirstRunHandler.sendEmptyMessage(0);								
						}
					});
				}
			}).start();
		}	

		if(AppRateMsg >0){

			// A stored AppRateMsg of 0 switches the rating prompt off for good. Otherwise the
			// counter climbs on each create: starting from 1, the creates write 2, 3 and 4, then
			// the fourth reaches 5, which resets it to 1 and shows the dialog. That makes every
			// fourth launch.
			AppRateMsg++;
			MySharedPreferences.writeInteger(context, "AppRateMsg", AppRateMsg);	
			if(AppRateMsg>=5){
				MySharedPreferences.writeInteger(context, "AppRateMsg", 1);
				ShowRateDialog();}	
		}

		btnSelectAlarm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int SelectNum=0;
				int z=0;
				// The button works as a select-all toggle. If any alarm is unchecked, all become
				// checked; if all are checked, including when the list is empty, all are cleared.
				for (z=0; z<AlarmsCheckBoxState.length;z++) {
					if(AlarmsCheckBoxState[z]==true){SelectNum++;}
				}

				if(SelectNum<AlarmsCheckBoxState.length) {

					for (z=0; z<AlarmsCheckBoxState.length;z++) {
						AlarmsCheckBoxState[z]=true;}
				}else{
					for (z=0; z<AlarmsCheckBoxState.length;z++) {
						AlarmsCheckBoxState[z]=false;}	
				}

				AlarmsAdapter.notifyDataSetChanged();
			}
		});

		btnSleepAlarm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// BuyApp blocks a second recommendation dialog while one is open. Only the Close
				// button and cancel set it back to 0.
				if(BuyApp ==0){
					BuyApp = 1;

					Random RandomShow=new Random();
					// nextInt(2) gives 0 or 1, so the full-screen ad shows on about half of the
					// taps.
					int ShowAdvert=RandomShow.nextInt(2);
					if(ShowAdvert==0){
						AdBuddiz.showAd(AlarmsActivity.this); // Shows a full screen ad
					}

					LayoutInflater factory = LayoutInflater.from(AlarmsActivity.this);
					BuyDialog = factory.inflate(R.layout.buy_help_dialog, null);
					BuyDialogLayout=(LinearLayout)BuyDialog.findViewById(R.id.RecommendMainLay);		
					// The background and text color are read again from preferences, so the dialog
					// reflects any change made since onCreate. This local BgNumber hides the field
					// of the same name.
					int BgNumber = MySharedPreferences.readInteger(context, "BackGround", 10);
					LastBgID2= BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
					TextColorPosition = MySharedPreferences.readInteger(context, "TextColor", 0);
					LastTxtColorID= TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
					BuyDialogLayout.setBackgroundResource(LastBgID2);
					BuyDialogHelp= new AlertDialog.Builder(AlarmsActivity.this);	
					BuyDialogHelp.setView(BuyDialog);
					String VersionTitle = getString(R.string.RecommendTitle);
					BuyDialogHelp.setTitle(VersionTitle);
					RecommendList=(LinearLayout)BuyDialog.findViewById(R.id.RecommendList);

					LoadMoreApps =(ImageButton)BuyDialog.findViewById(R.id.LoadMoreApps);
					FeaturedApps =(ImageButton)BuyDialog.findViewById(R.id.FeaturedApps);
					FullApp =(ImageView)BuyDialog.findViewById(R.id.FullVersion);
					FullVersionTxt=(TextView)BuyDialog.findViewById(R.id.FullVersionTxt);
					// The full-version label is a fixed literal and is not translated like the
					// other strings.
					FullVersionTxt.setText("Paid");
					MyMMadView2 = (MMAdView) BuyDialog.findViewById(R.id.MMadView);
					MMRequest request = new MMRequest();
					MyMMadView2.setMMRequest(request);
					MyMMadView2.getAd();

					FullApp.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {				
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("https://play.google.com/store/apps/details?"+"id=com.evribex.milleniumalarmplus"));
							startActivity(intent);
						}
					});

					if(appia == null){
						appia = Appia.getAppia();		
						appia.setSiteId(0); // set your Appia site id here
					}	
					try{	
						appia.cacheAppWall(AlarmsActivity.this); // Caches the app wall
					}catch (Exception e) {
					}	

					try{
						Appiawr = appia.getWall(AlarmsActivity.this);

						if (!Appiawr.hasError()){
							RecommendList.addView(Appiawr.getView());
							RecommendList.setPadding(0, 0, 0, -120);
						}
					}catch (Exception e) {
					}
					BtnsBackgroundCheckState=MySharedPreferences.readBoolean(context, "ButtonsBackgroundCheck", true);

					if (BtnsBackgroundCheckState){
						ButtonsBgNumber = MySharedPreferences.readInteger(context, "ButtonsBg", 8);
						ButtonsMiniBg= ButtonsMiniBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click_mini);

						LoadMoreApps.setBackgroundResource(ButtonsMiniBg);
						FeaturedApps.setBackgroundResource(ButtonsMiniBg);							

					}  			

					LoadMoreApps.setOnClickListener(new View.OnClickListener() {

						public void onClick(View arg0) {
							if(appia == null){
								appia = Appia.getAppia();		
								appia.setSiteId(0); // set your Appia site id here
							}			
							Random RandomShow=new Random();
							// nextInt(3): a value of 1 shows the full-screen ad, 0 loads
							// interstitialAd, and 2 shows nothing. Each outcome has a one-in-three
							// chance.
							int ShowAdvert=RandomShow.nextInt(3);
							if(ShowAdvert==1){
								AdBuddiz.showAd(AlarmsActivity.this);
							}else if(ShowAdvert==0){
								interstitialAd.loadAd(new AdRequest());
							}
							try{
								Appiawr = appia.getWall(AlarmsActivity.this);	
								RecommendList.removeAllViews();
								if (!Appiawr.hasError()){
									RecommendList.addView(Appiawr.getView());
									RecommendList.setPadding(0, 0, 0, -120);
								}
							}catch (Exception e) {
							}

						}
					});

					FeaturedApps.setOnClickListener(new View.OnClickListener() {

						public void onClick(View arg0) {
							Random RandomShow=new Random();
							// nextInt(8) gives 0 to 7. A 7 shows the full-screen ad (1 in 8), 2 to
							// 6 load interstitialAd (5 in 8), and 0 or 1 build mInterstitial (2 in
							// 8).
							int ShowAdvert=RandomShow.nextInt(8);
							if(ShowAdvert>6){
								AdBuddiz.showAd(AlarmsActivity.this);
							}else if(ShowAdvert>1){ 
								interstitialAd.loadAd(new AdRequest());
							}else{
								mInterstitial = new MobPartnerAdInterstitial(AlarmsActivity.this, poolID);

								mInterstitial.setMobPartnerAdListener(mInsterstitialListener);
								// The interstitial stays up for 8000 ms, and its close button
								// appears after 3000 ms.
								mInterstitial.setInterstitialDuration(8000);
								mInterstitial.setInterstitialDurationBeforeClosingButtonApparition(3000);
								mInterstitial.setInterstitialSize(InterstitialSize.SIZE_320x460);
								mInterstitial.setAdNumber("3");
								mInterstitial.setBackgroundColor(Color.TRANSPARENT);
								mInterstitial.fetchAds();
								mInterstitial.show();
							}


						}
					});


					BuyDialogHelp.setNegativeButton(Fermer, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id) {
						BuyApp=0;
						dialog.cancel();											
					}});	
					BuyDialogHelp.setOnCancelListener(new OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							BuyApp=0;
						}
					});
					alertBuy = BuyDialogHelp.create();
					try {
						alertBuy.show();
					}catch (Exception e) {}
				}
				// UpdatePub runs on every tap, including taps ignored because the dialog is
				// already open.
				UpdatePub();
			}
		});

		btnDeleteAlarm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// deleteItems blocks repeated delete taps. It is cleared here only when no alarm
				// is checked. The scan stops at the first checked alarm, and canDeleteAlarms is
				// cleared before DeleteAlarms(-1) runs.
				if(deleteItems==0){
					deleteItems=1;
					int l=0;
					while(l<AlarmsCheckBoxState.length){

						if(AlarmsCheckBoxState[l]){
							canDeleteAlarms=1;
							break;
						}
						l++;
					}

					if(canDeleteAlarms==1){
						canDeleteAlarms=0;
						DeleteAlarms(-1);
					}else{
						deleteItems=0;
					}}  
			}
		});

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The static alarm list is replaced on every create before AlarmsUpdate fills it, so the
		// adapter and list view start from fresh data.
		AlarmsArrayList = new ArrayList<HashMap<String, Object>>();		
		ListAlarms = (ListView)findViewById(R.id.ListAlarms);			
		AlarmsUpdate();


		StopWatchAnim = AnimationUtils.loadAnimation(context, R.anim.stopwatch_anim);

		StopWatchTime = (TextView)findViewById(R.id.StopWatchtime);
		LapNumberTitle = (TextView)findViewById(R.id.LapNumberTitle);
		LapTimeTitle = (TextView)findViewById(R.id.LapTimeTitle);
		StopWatchTimeTitle = (TextView)findViewById(R.id.StopWatchTimeTitle);
		StopWatchTimeIcon = (ImageView)findViewById(R.id.StopWatchTimeIcon);

		StartChronoButton = (Button)findViewById(R.id.start);		
		ResetChronoButton = (Button)findViewById(R.id.reset);


		TimerTimeLayout = (RelativeLayout)findViewById(R.id.TimerTimeLayout); 
		TimerTimeIcon = (ImageView)findViewById(R.id.TimerTimeIcon);
		TimerAlarmAnim = AnimationUtils.loadAnimation(context, R.anim.timer_alarm_anim);
		// The timer alarm animation repeats without end once started, until something stops it.
		TimerAlarmAnim.setRepeatCount(Animation.INFINITE);

		TimerTime = (TextView)findViewById(R.id.TimerTime);
		TimerTime1 = (TextView)findViewById(R.id.TimerTime1);
		TimerTime2 =(TextView)findViewById(R.id.TimerTime2);
		TimerTime3 = (TextView)findViewById(R.id.TimerTime3);
		TimerTime4 = (TextView)findViewById(R.id.TimerTime4);
		TimerTime5 = (TextView)findViewById(R.id.TimerTime5);

		TimerTitle1 = (TextView)findViewById(R.id.TitleTimerTime1);
		TimerTitle2 = (TextView)findViewById(R.id.TitleTimerTime2);
		TimerTitle3 = (TextView)findViewById(R.id.TitleTimerTime3);
		TimerTitle4 = (TextView)findViewById(R.id.TitleTimerTime4);
		TimerTitle5 = (TextView)findViewById(R.id.TitleTimerTime5);

		StartTimerTime1 = (TextView)findViewById(R.id.StartTimerTime1);
		StartTimerTime2 = (TextView)findViewById(R.id.StartTimerTime2);
		StartTimerTime3 = (TextView)findViewById(R.id.StartTimerTime3);
		StartTimerTime4 = (TextView)findViewById(R.id.StartTimerTime4);
		StartTimerTime5 = (TextView)findViewById(R.id.StartTimerTime5);

		ResetTimerTime1 = (TextView)findViewById(R.id.ResetTimerTime1);
		ResetTimerTime2 = (TextView)findViewById(R.id.ResetTimerTime2);
		ResetTimerTime3 = (TextView)findViewById(R.id.ResetTimerTime3);
		ResetTimerTime4 =  (TextView)findViewById(R.id.ResetTimerTime4);
		ResetTimerTime5 = (TextView)findViewById(R.id.ResetTimerTime5);

		IconTimerTime1 = (ImageView)findViewById(R.id.IconTimerTime1);
		IconTimerTime2 =(ImageView)findViewById(R.id.IconTimerTime2);
		IconTimerTime3 = (ImageView)findViewById(R.id.IconTimerTime3);
		IconTimerTime4 = (ImageView)findViewById(R.id.IconTimerTime4);
		IconTimerTime5 = (ImageView)findViewById(R.id.IconTimerTime5);

		TimerStartButton =(Button)findViewById(R.id.TimerStartBtn);
		TimerResetButton =(Button)findViewById(R.id.TimerResetBtn);		

		TimerRadioBtn1 = (RadioButton)findViewById(R.id.Timer1RadioBtn);
		TimerRadioBtn2 = (RadioButton)findViewById(R.id.Timer2RadioBtn);
		TimerRadioBtn3 = (RadioButton)findViewById(R.id.Timer3RadioBtn);
		TimerRadioBtn4 = (RadioButton)findViewById(R.id.Timer4RadioBtn);
		TimerRadioBtn5 = (RadioButton)findViewById(R.id.Timer5RadioBtn);

		Timer1Layout = (LinearLayout)findViewById(R.id.Timer1Layout);
		Timer2Layout =(LinearLayout)findViewById(R.id.Timer2Layout);
		Timer3Layout = (LinearLayout)findViewById(R.id.Timer3Layout);
		Timer4Layout = (LinearLayout)findViewById(R.id.Timer4Layout);
		Timer5Layout = (LinearLayout)findViewById(R.id.Timer5Layout);

		TextView TimerTitleTitle =(TextView)findViewById(R.id.TimerTitleTitle);
		TextView TimerPickTimeTitle =(TextView)findViewById(R.id.TimerPickTimeTitle);
		TextView TimerAlarmStateTitle =(TextView)findViewById(R.id.TimerAlarmStateTitle);

		TextColorIds = getResources().obtainTypedArray(R.array.TextColors);

		TextColorPosition = MySharedPreferences.readInteger(context, "TextColor", 0);
		TitlesColorPosition = MySharedPreferences.readInteger(context, "TitlesColor", 34);
		TextBtnColorPosition = MySharedPreferences.readInteger(context, "BtnTextColor", 0);

		SetTimerTextColor(TextColorPosition);
		SetTimerTitlesColor(TitlesColorPosition ,TimerTitleTitle ,TimerPickTimeTitle ,TimerAlarmStateTitle);
		SmallBtnTimerSize = 0.72f;
		SetTimerButtonsColor(TextBtnColorPosition ,R.drawable.timer_items_click);


		TimerTime.setText(formatTimeCounter(0L));

		// "00:00:00" marks a timer with no duration set. The start button ignores any row that
		// still shows it.
		Timer1TimeValue = MySharedPreferences.readString(context, "Timer1Time", "00:00:00");
		Timer2TimeValue = MySharedPreferences.readString(context, "Timer2Time", "00:00:00");
		Timer3TimeValue = MySharedPreferences.readString(context, "Timer3Time", "00:00:00");
		Timer4TimeValue = MySharedPreferences.readString(context, "Timer4Time", "00:00:00");
		Timer5TimeValue = MySharedPreferences.readString(context, "Timer5Time", "00:00:00");

		TimerLabel1 = MySharedPreferences.readString(context, "Timer1Label", "");
		TimerLabel2 = MySharedPreferences.readString(context, "Timer2Label", "");
		TimerLabel3 = MySharedPreferences.readString(context, "Timer3Label", "");
		TimerLabel4 = MySharedPreferences.readString(context, "Timer4Label", "");
		TimerLabel5 = MySharedPreferences.readString(context, "Timer5Label", "");

		TimerRingCheckState1=MySharedPreferences.readBoolean(context, "TimerRing1CheckState", false);
		TimerRingCheckState2=MySharedPreferences.readBoolean(context, "TimerRing2CheckState", false);
		TimerRingCheckState3=MySharedPreferences.readBoolean(context, "TimerRing3CheckState", false);
		// Each timer's ring flag decides whether its row shows the ring icon or no icon at all.
		TimerRingCheckState4=MySharedPreferences.readBoolean(context, "TimerRing4CheckState", false);
		TimerRingCheckState5=MySharedPreferences.readBoolean(context, "TimerRing5CheckState", false);
		CheckRadioPosition = MySharedPreferences.readInteger(context, "CheckRadioPosition", 0);		



		TimerTime1.setText(Timer1TimeValue);
		TimerTime2.setText(Timer2TimeValue);
		TimerTime3.setText(Timer3TimeValue);
		TimerTime4.setText(Timer4TimeValue);
		TimerTime5.setText(Timer5TimeValue);

		SetTimerRadioBtnChecked(CheckRadioPosition);

		TimerTitle1.setText(TimerLabel1);
		TimerTitle2.setText(TimerLabel2);
		TimerTitle3.setText(TimerLabel3);
		TimerTitle4.setText(TimerLabel4);
		TimerTitle5.setText(TimerLabel5);

		// Selecting the titles lets long labels scroll as marquees, if the layout enables that.
		TimerTitle1.setSelected(true);
		TimerTitle2.setSelected(true);
		TimerTitle3.setSelected(true);
		TimerTitle4.setSelected(true);
		TimerTitle5.setSelected(true);

		if(TimerRingCheckState1){
			IconTimerTime1.setImageResource(R.drawable.timer_ring);
		}else{
			IconTimerTime1.setImageDrawable(null);			
		}

		if(TimerRingCheckState2){
			IconTimerTime2.setImageResource(R.drawable.timer_ring);
		}else{
			IconTimerTime2.setImageDrawable(null);			
		}

		if(TimerRingCheckState3){
			IconTimerTime3.setImageResource(R.drawable.timer_ring);
		}else{
			IconTimerTime3.setImageDrawable(null);			
		}

		if(TimerRingCheckState4){
			IconTimerTime4.setImageResource(R.drawable.timer_ring);
		}else{
			IconTimerTime4.setImageDrawable(null);			
		}

		if(TimerRingCheckState5){
			IconTimerTime5.setImageResource(R.drawable.timer_ring);
		}else{
			IconTimerTime5.setImageDrawable(null);			
		}

		TimerRadioBtn1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton arg0, boolean checkstate) {
				if(checkstate){
					SetTimerRadioBtnChecked(0);	
					MySharedPreferences.writeInteger(context, "CheckRadioPosition", 0);
				}

			}
		});

		TimerRadioBtn2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton arg0, boolean checkstate) {
				if(checkstate){
					SetTimerRadioBtnChecked(1);	
					MySharedPreferences.writeInteger(context, "CheckRadioPosition", 1);
				}

			}
		});

		TimerRadioBtn3.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton arg0, boolean checkstate) {
				if(checkstate){
					SetTimerRadioBtnChecked(2);	
					MySharedPreferences.writeInteger(context, "CheckRadioPosition", 2);
				}

			}
		});

		TimerRadioBtn4.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton arg0, boolean checkstate) {
				if(checkstate){
					SetTimerRadioBtnChecked(3);	
					MySharedPreferences.writeInteger(context, "CheckRadioPosition", 3);
				}

			}
		});

		TimerRadioBtn5.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton arg0, boolean checkstate) {
				if(checkstate){
					SetTimerRadioBtnChecked(4);	
					MySharedPreferences.writeInteger(context, "CheckRadioPosition", 4);
				}

			}
		});

		TimerTitle1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ChangeTimerTitle(1);
			}

		});

		TimerTitle2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ChangeTimerTitle(2);
			}

		});

		TimerTitle3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ChangeTimerTitle(3);
			}

		});

		TimerTitle4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ChangeTimerTitle(4);
			}

		});

		TimerTitle5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ChangeTimerTitle(5);
			}

		});

		TimerTime1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ShowTimerDialog(1);
			}

		});

		TimerTime2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ShowTimerDialog(2);
			}

		});

		TimerTime3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ShowTimerDialog(3);
			}

		});

		TimerTime4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ShowTimerDialog(4);
			}

		});

		TimerTime5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ShowTimerDialog(5);
			}

		});

		TimerStartButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Start acts only on the timer whose radio button is checked. It toggles between
				// running and paused. Pausing cancels the CountDownTimer, and resuming builds a
				// new one from whatever the row text shows at that moment.
				if (TimerRadioBtn1.isChecked()) {

					if(!TimerTime1.getText().toString().equals("00:00:00")){
						if(Counter1Running==0){ 
							StartTimerTime1.setText(Pause);
							TimerStartButton.setText(Pause);
							TimerTime1String=TimerTime1.getText().toString();
							StartTimer1(formatTimeMilis(TimerTime1String));		
							// The foreground service is started on each start and stopped on each
							// pause of a timer.
							StartForegroundService(context);
							Counter1Running=1;
						}else{    
							TimerStartButton.setText(Start);
							StartTimerTime1.setText(STARTMini);									
							if(MyTimer1!=null){MyTimer1.cancel();}
							Counter1Running=0;
							StopForegroundService(context);
						}}}else if (TimerRadioBtn2.isChecked()) {

							if(!TimerTime2.getText().toString().equals("00:00:00")){
								if(Counter2Running==0){ 
									StartTimerTime2.setText(Pause);
									TimerStartButton.setText(Pause);
									TimerTime2String=TimerTime2.getText().toString();
									StartTimer2(formatTimeMilis(TimerTime2String));		
									StartForegroundService(context);
									Counter2Running=1;
								}else{    
									TimerStartButton.setText(Start);
									StartTimerTime2.setText(STARTMini);									
									if(MyTimer2!=null){MyTimer2.cancel();}
									Counter2Running=0;
									StopForegroundService(context);
								}}}else if (TimerRadioBtn3.isChecked()) {

									if(!TimerTime3.getText().toString().equals("00:00:00")){
										if(Counter3Running==0){ 
											StartTimerTime3.setText(Pause);
											TimerStartButton.setText(Pause);
											TimerTime3String=TimerTime3.getText().toString();
											StartTimer3(formatTimeMilis(TimerTime3String));		
											StartForegroundService(context);
											Counter3Running=1;
										}else{    
											TimerStartButton.setText(Start);
											StartTimerTime3.setText(STARTMini);									
											if(MyTimer3!=null){MyTimer3.cancel();}
											Counter3Running=0;
											StopForegroundService(context);
										}}}else if (TimerRadioBtn4.isChecked()) {

											if(!TimerTime4.getText().toString().equals("00:00:00")){
												if(Counter4Running==0){
													StartTimerTime4.setText(Pause);
													TimerStartButton.setText(Pause);
													TimerTime4String=TimerTime4.getText().toString();
													StartTimer4(formatTimeMilis(TimerTime4String));		
													StartForegroundService(context);
													Counter4Running=1;
												}else{    
													TimerStartButton.setText(Start);
													StartTimerTime4.setText(STARTMini);									
													if(MyTimer4!=null){MyTimer4.cancel();}
													Counter4Running=0;
													StopForegroundService(context);
												}}}else if (TimerRadioBtn5.isChecked()) {

													if(!TimerTime5.getText().toString().equals("00:00:00")){
														if(Counter5Running==0){ 
															StartTimerTime5.setText(Pause);
															TimerStartButton.setText(Pause);
															TimerTime5String=TimerTime5.getText().toString();
															StartTimer5(formatTimeMilis(TimerTime5String));		
															StartForegroundService(context);
															Counter5Running=1;
														}else{    
															TimerStartButton.setText(Start);
															StartTimerTime5.setText(STARTMini);									
															if(MyTimer5!=null){MyTimer5.cancel();}
															Counter5Running=0;
															StopForegroundService(context);
														}}}}});

		TimerResetButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {


				if (TimerRadioBtn1.isChecked()) {

					// Reset does something only if the selected timer has been started at least
					// once, because the timer object is created on start. It restores the saved
					// duration into both the big display and the row.
					if(MyTimer1!=null){
						MyTimer1.cancel();
						Timer1TimeValue = MySharedPreferences.readString(context, "Timer1Time", "00:00:00");
						TimerTime.setText(Timer1TimeValue);
						TimerTime1.setText(Timer1TimeValue);
						StartTimerTime1.setText(STARTMini);								
						TimerStartButton.setText(Start);
						Counter1Running=0;
					}
				}else if (TimerRadioBtn2.isChecked()) {

					if(MyTimer2!=null){
						MyTimer2.cancel();
						Timer2TimeValue = MySharedPreferences.readString(context, "Timer2Time", "00:00:00");
						TimerTime.setText(Timer2TimeValue);
						TimerTime2.setText(Timer2TimeValue);
						StartTimerTime2.setText(STARTMini);								
						TimerStartButton.setText(Start);
						Counter2Running=0;
					}

				}else if (TimerRadioBtn3.isChecked()) {

					if(MyTimer3!=null){
						MyTimer3.cancel();
						Timer3TimeValue = MySharedPreferences.readString(context, "Timer3Time", "00:00:00");
						TimerTime.setText(Timer3TimeValue);
						TimerTime3.setText(Timer3TimeValue);
						StartTimerTime3.setText(STARTMini);								
						TimerStartButton.setText(Start);
						Counter3Running=0;
					}

				}else if (TimerRadioBtn4.isChecked()) {

					if(MyTimer4!=null){
						MyTimer4.cancel();
						Timer4TimeValue = MySharedPreferences.readString(context, "Timer4Time", "00:00:00");
						TimerTime.setText(Timer4TimeValue);
						TimerTime4.setText(Timer4TimeValue);
						StartTimerTime4.setText(STARTMini);								
						TimerStartButton.setText(Start);
						Counter4Running=0;
					}

				}else if (TimerRadioBtn5.isChecked()) {

					if(MyTimer5!=null){
						MyTimer5.cancel();
						Timer5TimeValue = MySharedPreferences.readString(context, "Timer5Time", "00:00:00");
						TimerTime.setText(Timer5TimeValue);
						TimerTime5.setText(Timer5TimeValue);
						StartTimerTime5.setText(STARTMini);								
						TimerStartButton.setText(Start);
						Counter5Running=0;
					}


				}
			}});

		// A long press on the big display triggers the start action of all five rows. A long press
		// on reset triggers all five row resets.
		TimerTime.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View arg0) {
				StartTimerTime1();
				StartTimerTime2();
				StartTimerTime3();
				StartTimerTime4();
				StartTimerTime5();
				// Returning false leaves the press unconsumed, so releasing also delivers the
				// display's normal click.
				return false;
			}
		});


		TimerResetButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View arg0) {
				ResetTimerTime1();
				ResetTimerTime2();
				ResetTimerTime3();
				ResetTimerTime4();
				ResetTimerTime5();
				// Because false is returned, the release also fires the ordinary reset click for
				// the checked timer, after all five rows were reset.
				return false;
			}
		});

		StartTimerTime1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StartTimerTime1();
			}

		});

		ResetTimerTime1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ResetTimerTime1();
			}

		});


		StartTimerTime2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StartTimerTime2();
			}

		});

		ResetTimerTime2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ResetTimerTime2();
			}

		});


		StartTimerTime3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StartTimerTime3();
			}

		});

		ResetTimerTime3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ResetTimerTime3();
			}

		});

		StartTimerTime4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StartTimerTime4();
			}

		});

		ResetTimerTime4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ResetTimerTime4();
			}

		});

		StartTimerTime5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StartTimerTime5();
			}

		});

		ResetTimerTime5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ResetTimerTime5();
			}

		});

		NextAlarmLay = (LinearLayout)findViewById(R.id.NextAlarmLay);
		StopWatchTimeLayout = (RelativeLayout)findViewById(R.id.StopWatchTimeLayout);

		SliderButton = (Button)findViewById(R.id.SlideButton);
		slidingDrawer = (SlidingDrawer)findViewById(R.id.SlidingDrawer);
		TimeFlipper = (ViewFlipper)findViewById(R.id.TimeFlipper);	

		StopWatchTime.setText(formatTimeCounter(0L));
		StopWatchHandler = new Handler();
		TimerHandler = new Handler();

		StopWatchinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LapsArrayList = new ArrayList<HashMap<String, Object>>();		
		ListViewLaps=(ListView)findViewById(R.id.ListLaps);
		StropWatchAdapter = new StopWatchCustomAdapter(this, R.layout.stopwatchlistitems,LapsArrayList);
		ListViewLaps.setAdapter(StropWatchAdapter);

		//Starts values

		MySharedPreferences.writeInteger(context, "StartOrStopStopWatch", 0);
		// Together with the line above, this stores the stopwatch as stopped on every create. The
		// start and reset/lap buttons read these preferences instead of fields. 0 means
		// stopped/reset, and 1 means running/lap.
		MySharedPreferences.writeInteger(context, "ResetOrLapStopWatch", 0);


		// The flipper is advanced once at startup, so it opens on its second child rather than the
		// first.
		TimeFlipper.showNext();

		StopWatchTimeIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				TimeFlipper.setInAnimation(AlarmsActivity.this, R.anim.in_anim_next);
				TimeFlipper.setOutAnimation(AlarmsActivity.this, R.anim.out_anim_next);
				TimeFlipper.showNext();
			}
		});

		TimerTimeIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				TimeFlipper.setInAnimation(AlarmsActivity.this, R.anim.in_anim_prev);
				TimeFlipper.setOutAnimation(AlarmsActivity.this, R.anim.out_anim_prev);
				TimeFlipper.showPrevious();
			}
		});

		// Setting a listener makes the view clickable, so taps on the big timer display are
		// consumed here and do nothing.
		TimerTime.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {


			}
		});

		ScreenShot = findViewById(R.id.firstlayout);	    

		StopWatchTime.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Turning the drawing cache off and on again throws away the old cached bitmap, so
				// getDrawingCache returns a fresh capture. The bitmap belongs to the view's cache,
				// so only the local reference is dropped afterwards.
				ScreenShot.setDrawingCacheEnabled(false);
				ScreenShot.refreshDrawableState();
				ScreenShot.setDrawingCacheEnabled(true);

				ScreenShotImg = ScreenShot.getDrawingCache();
				ShareImage(ScreenShotImg);
				ScreenShotImg = null;

			}});

		StopWatchTime.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				ScreenShot.setDrawingCacheEnabled(false);
				ScreenShot.refreshDrawableState();
				ScreenShot.setDrawingCacheEnabled(true);

				ScreenShotImg = ScreenShot.getDrawingCache();
				SetShotTitle(ScreenShotImg);
				ScreenShotImg = null;
				// Returning false lets the release also deliver the click, which shares a
				// screenshot after the title step.
				return false;
			}
		});

		StartChronoButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				StartOrStopStopWatch = MySharedPreferences.readInteger(context, "StartOrStopStopWatch", 0);

				if (StartOrStopStopWatch==0) {
					StartChronoButton.setText(Stop);
					ResetChronoButton.setText(Lap);
					long now = System.currentTimeMillis();
					startChronoButtonClick(now);
					MySharedPreferences.writeInteger(context, "StartOrStopStopWatch", 1);
					MySharedPreferences.writeInteger(context, "ResetOrLapStopWatch", 1);
					// The stopwatch foreground service starts with the stopwatch. Stopping the
					// stopwatch leaves it running; only the reset branch stops it.
					StartForegroundService2(context);
				}else{
					StartChronoButton.setText(Start);
					ResetChronoButton.setText(Reset);
					long now = System.currentTimeMillis();
					stopChronoButtonClick(now);
					MySharedPreferences.writeInteger(context, "StartOrStopStopWatch", 0);
					MySharedPreferences.writeInteger(context, "ResetOrLapStopWatch", 0);

				}}});

		ResetChronoButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ResetOrLapStopWatch=  MySharedPreferences.readInteger(context, "ResetOrLapStopWatch", 0);	
				if (ResetOrLapStopWatch==0) {
					long now = System.currentTimeMillis();
					resetChronoButtonClick(now);
					StopForegroundService2(context);
				}else{
					long now = System.currentTimeMillis();
					// While running, the second button records a lap. Once stopped, it resets the
					// stopwatch.
					lapButtonClick(now);}
			}

		});

		// onConfigurationChanged is called by hand once so the layout for the current orientation
		// is applied at startup. FirstSlide keeps this from happening again while it stays set.
		if(FirstSlide==0){
			FirstSlide=1;
			NewOrientationConfig = getResources().getConfiguration();
			onConfigurationChanged(NewOrientationConfig);
		}

		slidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			public void onDrawerOpened() {
				SliderButton.setBackgroundResource(R.drawable.slide_down);

			}
		});
		slidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			public void onDrawerClosed() {
				SliderButton.setBackgroundResource(R.drawable.slide_up);

			}
		});

		// As with the timer display, the empty listener makes the flipper clickable, so taps on it
		// are swallowed.
		TimeFlipper.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {	

			}
		});	

		TimeFlipper.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View arg0) {
				// Returning false leaves long presses on the flipper unconsumed.
				return false;
			}
		});  	
	}

}
