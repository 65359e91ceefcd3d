/*
 * Shows a full-screen bedside clock that switches between a digital face and an analog face, with
 * adjustable brightness and optional battery and next-alarm readouts. onCreate reads saved
 * settings through MySharedPreferences, wires every button and picks the visible clock views for
 * one of two modes: a framed mode with the button bar shown, and a bare dark mode with the bar
 * hidden. While the analog face is active, a background runner wakes once a second and posts a
 * one-second turn of the seconds hand to the UI thread. onPause sets clockcanrun and bumps
 * clockRunId, so every older runner leaves its loop. When speaking is enabled, the volume keys
 * speak the time or the next alarm through TextToSpeech. A Handler redraws the date at the next
 * midnight and then every 24 hours.
 */
package com.evribex.freealarmclock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AnalogClock;
import android.widget.DigitalClock;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NightModeActivity extends AppCompatActivity {
	/**
	 * Created only when time speaking is enabled and stays null otherwise; onDestroy stops and
	 * shuts it down.
	 */
	private TextToSpeech tts2; 
    /**
     * Pattern for the spoken time, chosen from the TimeFormat preference: "HH:mm" when true,
     * "hh:mm:a" when false. It is set only together with tts2.
     */
    private SimpleDateFormat sdfTimeSpeak;
    /**
     * Decoded seconds-hand images for the light and dark analog faces; recycled in onDestroy.
     */
    private Bitmap myBitmap1;
    private Bitmap myBitmap2;
	/**
	 * Slide animations for hiding (motion) and showing (motion2) the button bar when the mode is
	 * toggled.
	 */
	private AnimationSet motion;
	private AnimationSet motion2;
	/**
	 * 500 ms fades used to show and hide the brightness panel.
	 */
	private AlphaAnimation ShowAnim;
	private AlphaAnimation HideAnim;
    /**
     * System stream volume captured before the first spoken phrase. -1 means it has not been
     * captured yet, and onDestroy restores it only once it has been captured.
     */
    private int VoiceOriginalVol = -1;
    /**
     * Runs the daily date refresh; all its pending callbacks are removed in onDestroy.
     */
    private final Handler myHandler = new Handler();
    /**
     * Seconds from now until midnight, set by ShowDate with type 0 and used once to schedule the
     * first date refresh.
     */
    private int delayTime = 0;
	private LinearLayout BrightnessLay;
    private LinearLayout NightDateDisplayLay;
	private TextView BatteryInfo;
	/**
	 * Background drawable picked from the BackgroundColor array by bgNumber, defaulting to
	 * background_1.
	 */
	private int lastBgID;
	/**
	 * When true, the chosen background from the array is used; when false, the system wallpaper is
	 * always used.
	 */
	private boolean ApplyBGState;
	private SeekBar brightnessBar;
	/**
	 * Brightness in percent, shared by the seek bar, the swipe gestures and both brightness
	 * buttons; setBrightness divides it by 100 for the window.
	 */
	private int ScreenBrightness;	
	private GestureDetector gestureDetector;	
	private boolean SpeakTimeNight;
	/**
	 * True for the framed mode with the button bar, false for the dark mode. Tick runners assign
	 * and read it from their own threads.
	 */
	private volatile boolean SelectNightScreen;
	
	/**
	 * Scratch copy of the stored LightBtState or BrightBtState toggle, read just before each
	 * toggle.
	 */
	private int LightBtnState;
	private AnalogClock AnalogC;
	private AnalogClock DarkAnalog;
	private ImageView ImgSeconds;
	private ImageView DarkImgSeconds;
	private RelativeLayout NightLay;
	private boolean ShowSeconds;
	
	/**
	 * Index into the BackgroundColor array; the last index stands for the system wallpaper.
	 */
	private int bgNumber;
	/**
	 * Last valid index of the BackgroundColor array, compared with bgNumber in setBackground.
	 */
	private int BackgroundIdsNb;
	/**
	 * Font asset names indexed by font position. They are loaded only when restyling is enabled,
	 * which is also the only path that calls GetFont.
	 */
	private String[] TextFontIds;
	private boolean ShowBatteryState;
	private SeekBar BatterySeekBar;
	private int BgColor;
	/**
	 * Run gate for all tick runners: 0 while resumed, 1 after onPause. As a static field, it is
	 * shared by every instance of this activity.
	 */
	private static volatile int clockcanrun = 0;
	/**
	 * Generation counter. Each runner copies it when constructed and quits once onPause has
	 * incremented it, so runners from before a pause never keep ticking.
	 */
	private volatile int clockRunId = 0;
	/**
	 * 1 when the analog face is chosen and 0 for digital, mirroring the ClockNight preference; the
	 * runners loop only while it is 1.
	 */
	private volatile int ClockChoice;
	/**
	 * Patterns that ShowDate formats separately and joins. The month pattern carries its own
	 * surrounding spaces, so the result reads as day, month and year separated by spaces.
	 */
	private static final String NightDateFormat = "EEEE";
	private static final String NightDateFormatMonth = " MMMM ";
	private static final String NightDateFormatDay = "dd";
	private static final String NightDateFormatYear = "yyyy";
    /**
     * Frame drawn behind the date area in framed mode and cleared in dark mode.
     */
    private int FrameBg;
    private int ClockDrawable;

	/**
	 * Window flags come before super.onCreate and setContentView, because a window feature must be
	 * requested before content is set. After that, preferences choose the clock face, styling,
	 * background and mode, and the listeners are attached last.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//KeepScreenOn ***********************************************************************************
		boolean KeepState = MySharedPreferences.readBoolean (getApplicationContext(), "KeepOnState", true);
		// The screen stays on only if KeepOnState is set, which is the default; a failure to add
		// the flag is ignored.
		Window window = this.getWindow();
		if (KeepState) {
			try	{
				window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} catch (Exception ignored) {}
		}
		//FullScreen **************************************************************************************	
		if(this.getWindow().getContainer() == null) {
			this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.night_mode_screen);
		//Variables et initialisations ********* **************************************	
		ScreenBrightness = MySharedPreferences.readInteger(getApplicationContext(), "ScreenBrightness", 2);
		// Both toggle states restart at 0 on each launch, so the first press of the light button,
		// or the first long press of the brightness button, goes to full brightness.
		MySharedPreferences.writeInteger(getApplicationContext(),"LightBtState", 0);
		MySharedPreferences.writeInteger(getApplicationContext(), "BrightBtState", 0);
		ApplyBGState = MySharedPreferences.readBoolean(getApplicationContext(), "ApplyBGdState", false); 
		boolean DigitalClockTimeFormat = MySharedPreferences.readBoolean(getApplicationContext(), "TimeFormat", true);
		ShowSeconds = MySharedPreferences.readBoolean (getApplicationContext(), "ShowSeconds", true);
		
		RelativeLayout MainNightMode = (RelativeLayout) findViewById(R.id.LayoutNightMode);
		motion = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.night_anim);
		motion2 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.night_anim2);
		ShowAnim = new AlphaAnimation(0.0f, 1.0f);
		HideAnim = new AlphaAnimation(1.0f, 0.0f);
		ShowAnim.setDuration(500);
		HideAnim.setDuration(500);
		final LinearLayout NightBtnsBar = (LinearLayout) findViewById(R.id.NightBtnsBar);
		DigitalClock DigiC1 = (DigitalClock) findViewById(R.id.AlarmDigitalClock);
		final DigitalClock2 DigiC2 = (DigitalClock2) findViewById(R.id.digitalClock2);
		final TextView dcTime = (TextView) findViewById(R.id.NightDigiClock);
		final TextView dcAmPm = (TextView) findViewById(R.id.am_pm2);
		TextView dcTime1 = (TextView) findViewById(R.id.timeDisplay);
		TextView dcAmPm1 = (TextView) findViewById(R.id.am_pm);	
		final TextView NightDate = (TextView) findViewById(R.id.NightDateDisplay);
		final TextView NightDay = (TextView) findViewById(R.id.NightDayDisplay);
		final TextView NightAlarm = (TextView) findViewById(R.id.NightAlarmDisplay);		
		ImageButton LightBtn = (ImageButton) findViewById(R.id.LightBtn);
		ImageButton BrightnessBtn = (ImageButton) findViewById(R.id.BrightnessBtn);
		ImageButton HomeBtn = (ImageButton) findViewById(R.id.HomeBtn);
		final ImageButton ClockBtn = (ImageButton) findViewById(R.id.ClockBtn);
		NightDateDisplayLay = (LinearLayout) findViewById(R.id.NightDateDisplayLay);

		// DigiC2 shows seconds and DigiC1 does not; only the widget matching ShowSeconds is left
		// eligible to appear.
		if (ShowSeconds) {
			DigiC1.setVisibility(View.GONE);
		} else {
			DigiC2.setVisibility(View.GONE);
		}	
		// TimeFormat true selects the 24-hour display, so both AM/PM labels are hidden.
		if (DigitalClockTimeFormat) {
			dcAmPm.setVisibility(View.GONE);
			dcAmPm1.setVisibility(View.GONE);
		}

		//Clocks
		AnalogC = (AnalogClock) findViewById(R.id.NightAnalogClock);
        DarkAnalog  = (AnalogClock) findViewById(R.id.DarkClock);
		ImgSeconds = (ImageView)findViewById(R.id.imgsecond);
		DarkImgSeconds = (ImageView) findViewById(R.id.DarkImgSeconds);
		NightLay = (RelativeLayout) findViewById(R.id.NightLay); 
		
		//BrightnessBar
		brightnessBar = (SeekBar) findViewById(R.id.BrightnessBar);
		ImageButton brightnessBtn1 = (ImageButton) findViewById(R.id.BrightnessBtn1);
		ImageButton ShowClockBtn = (ImageButton) findViewById(R.id.ShowClockBtn);
		BrightnessLay = (LinearLayout) findViewById(R.id.BrightnessLay);
		brightnessBar.setMax(100);
		// The close button inside the brightness panel fades the panel out.
		brightnessBtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BrightnessLay.startAnimation(HideAnim);
				BrightnessLay.setVisibility(View.GONE);
			}
		});	
		
		// Switches to the digital face and flips the seconds choice. It hides whichever analog
		// face is on screen and stores digital in both clock keys. It then swaps between the
		// seconds and no-seconds widgets and saves the new ShowSeconds.
		ShowClockBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 ClockChoice = 0;
				 if (DarkAnalog.isShown()) {
					 DarkAnalog.setVisibility(View.GONE);
					 DarkImgSeconds.setVisibility(View.GONE);
				 } else {
					 AnalogC.setVisibility(View.GONE);
					 ImgSeconds.setVisibility(View.GONE);
				 }				
				 MySharedPreferences.writeInteger(getApplicationContext(), "ClockNight", 0);
				 MySharedPreferences.writeInteger(getApplicationContext(), "ClockChoice2", 0);
				 ClockBtn.setImageResource(ClockDrawable);
			     // Reloaded from preferences so the flip starts from the stored value rather than
			     // from the field.
			     ShowSeconds = MySharedPreferences.readBoolean (getApplicationContext(), "ShowSeconds", true);
					if (ShowSeconds) {
						ShowSeconds = false;
						DigiC2.setVisibility(View.GONE);
						DigiC1.setVisibility(View.VISIBLE);
						MySharedPreferences.writeBoolean(getApplicationContext(), "ShowSeconds", ShowSeconds);
					} else {
						ShowSeconds = true;
						DigiC1.setVisibility(View.GONE);
						DigiC2.setVisibility(View.VISIBLE);
						MySharedPreferences.writeBoolean(getApplicationContext(), "ShowSeconds", ShowSeconds);
					}
			}
		});	
		
		// Dragging the bar saves the value (type 1) without pushing it back into the bar (Kind 0).
		// Progress 0 is raised to 1, so the window never receives brightness 0.
		brightnessBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar brightnessBar, int progress, boolean fromUser) {
				ScreenBrightness = progress;
				if (ScreenBrightness == 0) {ScreenBrightness = 1;}
				setBrightness(NightModeActivity.this, ScreenBrightness, 1, 0);
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {}

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {}	
		});
		
        // Both seconds-hand bitmaps are decoded once here and reused by every rotation.
        myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.analog2_second);
		myBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.night_second);
		ImgSeconds.setImageBitmap(myBitmap1);
		DarkImgSeconds.setImageBitmap(myBitmap2);
        FrameBg = R.drawable.night_display_frame;
		ClockDrawable = R.drawable.analog_btn_click;
		//ColorText
		boolean ApplyColorToAlarms = MySharedPreferences.readBoolean(getApplicationContext(), "ApplyColorToAlarmsState", false); 
        // Colours, fonts and text sizes are applied only when restyling is enabled. Otherwise the
        // layout's own styling stays and TextFontIds stays null.
        if (ApplyColorToAlarms) {
        	TypedArray TextColorIds = getResources().obtainTypedArray(R.array.TextColors);
        	int TitlesColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesColor", 34);
            // Position 34 is the default; if the array has no resource at the stored position,
            // TitlesColors is used.
            int LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition,R.color.TitlesColors);
            TextColorIds.recycle(); 
            int TitlesColor = getMyColor(this,LastTitlesColorID);
            //Text Color
            NightDate.setTextColor(TitlesColor);
            NightDay.setTextColor(TitlesColor);
            NightAlarm.setTextColor(TitlesColor);
            dcTime.setTextColor(TitlesColor);
            dcAmPm.setTextColor(TitlesColor);
            dcTime1.setTextColor(TitlesColor);
            dcAmPm1.setTextColor(TitlesColor);
            
	        //FontText
	        TextFontIds = NightModeActivity.this.getResources().getStringArray(R.array.TextFontArray);   
	        // GetFont maps positions 0 to 3 to built-in typefaces; higher positions name asset
	        // font files.
	        int TitlesFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesFont", 0);
	        int ClockFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "ClockFont", 8);
	        Typeface TitlesFont = GetFont(TitlesFontPosition);
			Typeface ClockFont = GetFont(ClockFontPosition);
	        NightDay.setTypeface(TitlesFont); 
	        NightDate.setTypeface(TitlesFont); 
	        NightAlarm.setTypeface(TitlesFont); 
            dcTime.setTypeface(ClockFont); 
            dcAmPm.setTypeface(ClockFont); 
            dcTime1.setTypeface(ClockFont); 
            dcAmPm1.setTypeface(ClockFont); 
	        
	        //SizeText
            int TitlesSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesSize", 6);
            TypedArray TextSizes = NightModeActivity.this.getResources().obtainTypedArray(R.array.TextSizes); 
            int TitleTextSizeID = TextSizes.getResourceId(TitlesSizePosition,R.dimen.text_size6);
            TextSizes.recycle(); 
            // All text sizes scale from one chosen title size in pixels. For example, a 20 px
            // title size gives clock digits of 3.7 × 20 = 74 px and a weekday of 1.6 × 20 = 32 px.
            float TitleSizeID = NightModeActivity.this.getResources().getDimension(TitleTextSizeID);
            dcTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.7f*TitleSizeID);
            dcAmPm.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f*TitleSizeID);
            dcTime1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.8f*TitleSizeID); 
            dcAmPm1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.2f*TitleSizeID);
            NightDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.6f*TitleSizeID);
            NightDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.3f*TitleSizeID);
	        NightAlarm.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f*TitleSizeID); 
        }
		
		//Différence d'heures
			ShowDate(NightDay, NightDate, 0);
			myHandler.postDelayed(UpdateDate, delayTime*1000);	
			
			//Battery Info
			BatteryInfo = (TextView) findViewById(R.id.BatteryInfo);
			BatterySeekBar = (SeekBar) findViewById(R.id.BatterySeekBar);
			BatteryInfo.setVisibility(View.GONE);
			BatterySeekBar.setVisibility(View.GONE);
			
			// Saved clock choice (0 digital, 1 analog) that decides the initial face below.
			int clockChoice2 = MySharedPreferences.readInteger(getApplicationContext(), "ClockChoice2", 0);
			
			//Get drawables IDs
			bgNumber = MySharedPreferences.readInteger(getApplicationContext(),"BackGround", 13);
			// The last entry of BackgroundColor means the wallpaper, so its index is kept for
			// setBackground to compare against.
			TypedArray BackgroundIds = getResources().obtainTypedArray(R.array.BackgroundColor);
			lastBgID = BackgroundIds.getResourceId(bgNumber,R.drawable.background_1);
			BackgroundIdsNb = BackgroundIds.length() - 1;
			BackgroundIds.recycle(); 
			// Solid colour used as the background in dark mode.
			BgColor = getMyColor(this, R.color.TextColor1); 
			setBackground();
		    
		// The speech engine and time format are created only when speaking is enabled; onKeyDown
		// checks the same field before using either.
		SpeakTimeNight = MySharedPreferences.readBoolean(getApplicationContext(), "SpeakTimeNight",true);
			if (SpeakTimeNight) {
				 if (tts2 == null) {
		    		 tts2 = new TextToSpeech(getApplicationContext(), new MyOnInitListener());
		        }
		    	if (DigitalClockTimeFormat) {
		    		sdfTimeSpeak = new SimpleDateFormat("HH:mm");
		    	} else {
		    		sdfTimeSpeak = new SimpleDateFormat("hh:mm:a");
		    	}
			}

		//NextAlarm
		ShowBatteryState = MySharedPreferences.readBoolean(getApplicationContext(), "ShowBatteryState", true);		
		// NextAlarmStr is a ready-made text stored in preferences. An empty value hides the line;
		// otherwise it is shown after the localized label.
		try {
			String NextAlarm = MySharedPreferences.readString(getApplicationContext(), "NextAlarmStr","");

			if (NextAlarm.length() > 0) {
				String NextAlarmStr = getString(R.string.NextAlarm);
				NightAlarm.setText(NextAlarmStr + " " + NextAlarm);
				NightAlarm.setVisibility(View.VISIBLE);
			}
			else {NightAlarm.setVisibility(View.GONE);}
		} catch (Exception ignored) {}

		//ShowBatteryLevel
		if (ShowBatteryState) {
			BatteryInfo.setVisibility(View.VISIBLE);
			BatterySeekBar.setVisibility(View.VISIBLE);
			ShowBatteryLevel();
		}

			
		//NightModeBottomBar
		SelectNightScreen = MySharedPreferences.readBoolean (getApplicationContext(), "SelectNightScreen", true); 
		// Dark mode uses a solid background, no button bar, and the dark analog face when analog
		// is chosen. Framed mode, in the else branch, keeps the layout background, adds the date
		// frame and the bar, and uses the light analog face.
		if (!SelectNightScreen) {
			MainNightMode.setBackgroundColor(BgColor);
			// Kind 1 moves the seek bar to the stored level and applies it as alpha to the clock
			// and date layouts, without saving it again.
			setBrightness(this, ScreenBrightness, 0,1);
			NightBtnsBar.setVisibility(View.GONE);

			if (clockChoice2 == 0) {
				ClockBtn.setImageResource(ClockDrawable);
				AnalogC.setVisibility(View.GONE);
				DarkAnalog.setVisibility(View.GONE);
				DarkImgSeconds.setVisibility(View.GONE);
				ImgSeconds.setVisibility(View.GONE);
				if (ShowSeconds) {
					DigiC2.setVisibility(View.VISIBLE);
				} else {
					DigiC1.setVisibility(View.VISIBLE);
				}
				MySharedPreferences.writeInteger(getApplicationContext(), "ClockNight", 0);
			} else {
				ClockBtn.setImageResource(R.drawable.digi_btn_click);	
				if (ShowSeconds) {
					DigiC2.setVisibility(View.GONE);
				} else {
					DigiC1.setVisibility(View.GONE);
				}
				AnalogC.setVisibility(View.GONE);
				ImgSeconds.setVisibility(View.GONE);
				DarkAnalog.setVisibility(View.VISIBLE);
				DarkImgSeconds.setVisibility(View.VISIBLE);
				MySharedPreferences.writeInteger(getApplicationContext(), "ClockNight", 1);
			}
		} else {
				NightDateDisplayLay.setBackgroundResource(FrameBg);
				NightBtnsBar.setVisibility(View.VISIBLE);	
				setBrightness(this, ScreenBrightness, 0,1);
			
			if (clockChoice2 == 0) {
				ClockBtn.setImageResource(ClockDrawable);
				AnalogC.setVisibility(View.GONE);
				DarkAnalog.setVisibility(View.GONE);
				DarkImgSeconds.setVisibility(View.GONE);
				ImgSeconds.setVisibility(View.GONE);
				if (ShowSeconds) {
					DigiC2.setVisibility(View.VISIBLE);
				} else {
					DigiC1.setVisibility(View.VISIBLE);
				}	
				MySharedPreferences.writeInteger(getApplicationContext(), "ClockNight", 0);
			} else {
				ClockBtn.setImageResource(R.drawable.digi_btn_click);
				if (ShowSeconds) {
					DigiC2.setVisibility(View.GONE);
				} else {
					DigiC1.setVisibility(View.GONE);
				}
				DarkAnalog.setVisibility(View.GONE);
				DarkImgSeconds.setVisibility(View.GONE);
				AnalogC.setVisibility(View.VISIBLE);
				ImgSeconds.setVisibility(View.VISIBLE);
				MySharedPreferences.writeInteger(getApplicationContext(), "ClockNight", 1);
			}
		}
		
		NightBtnsBar.setOnClickListener(new MyOnClickListener1());
		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		// Every touch goes to the gesture detector for vertical flings. Anything else returns
		// false, so plain taps are left to the click listener below.
		MainNightMode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);		
			}
		});
		
		// A tap on the background toggles between the two modes and stores the new one. When
		// analog is chosen, it swaps the light and dark faces and starts the runner for the new
		// face. That runner reloads SelectNightScreen on start, which also ends the loop of the
		// runner for the other face.
		MainNightMode.setOnClickListener(new View.OnClickListener() {
			@SuppressLint({ "ClickableViewAccessibility", "SetTextI18n" })
			public void onClick(View v) {
				if (!NightBtnsBar.isShown()) { 
					setBackground();
                    NightDateDisplayLay.setBackgroundResource(FrameBg);
					NightBtnsBar.startAnimation(motion2);
					NightBtnsBar.setVisibility(View.VISIBLE);	
					MySharedPreferences.writeBoolean(getApplicationContext(), "SelectNightScreen", true);
					// Returning to framed mode resets both brightness toggles to 0.
					MySharedPreferences.writeInteger(getApplicationContext(),"LightBtState", 0);
					MySharedPreferences.writeInteger(getApplicationContext(), "BrightBtState", 0);
					ClockChoice = MySharedPreferences.readInteger(getApplicationContext(), "ClockNight", 0);
					if (ClockChoice == 1) {
						DarkAnalog.setVisibility(View.GONE);
						DarkImgSeconds.setVisibility(View.GONE);
						AnalogC.setVisibility(View.VISIBLE);
						ImgSeconds.setVisibility(View.VISIBLE);
						Runnable myRunnable = new CountDownRunner();
				        Thread myThread = new Thread(myRunnable);
				        myThread.start();
					}					
				} else {	
					MainNightMode.setBackgroundColor(BgColor);
                    // Resource 0 removes the date frame in dark mode.
                    NightDateDisplayLay.setBackgroundResource(0);
                    NightBtnsBar.startAnimation(motion);
					NightBtnsBar.setVisibility(View.GONE);
					MySharedPreferences.writeBoolean(getApplicationContext(), "SelectNightScreen", false);
					ClockChoice = MySharedPreferences.readInteger(getApplicationContext(), "ClockNight", 0);
					if (ClockChoice == 1) {
						AnalogC.setVisibility(View.GONE);
				        ImgSeconds.setVisibility(View.GONE);
                        DarkAnalog.setVisibility(View.VISIBLE);
				        DarkImgSeconds.setVisibility(View.VISIBLE);
				        Runnable myRunnable = new CountDownRunner2();
				        Thread myThread = new Thread(myRunnable);
				        myThread.start();
					}		
				}
			}	
		});
		// Toggles between digital and analog based on the stored ClockNight. Choosing analog shows
		// the dark or light face depending on whether the button bar is visible and starts a
		// runner. Choosing digital hides whichever analog face is shown and shows the widget
		// matching ShowSeconds. Both ClockNight and ClockChoice2 are saved so the choice survives
		// a relaunch.
		ClockBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint({ "ClickableViewAccessibility", "SetTextI18n" })
			public void onClick(View v) {
				ClockChoice = MySharedPreferences.readInteger(getApplicationContext(), "ClockNight", 1);
				ScreenBrightness = MySharedPreferences.readInteger(getApplicationContext(), "ScreenBrightness", 2);
				if (ClockChoice == 1) {
					ClockBtn.setImageResource(ClockDrawable);
					if (DarkAnalog.isShown()) {
						 DarkAnalog.setVisibility(View.GONE);
						 DarkImgSeconds.setVisibility(View.GONE);
					 } else {
						 AnalogC.setVisibility(View.GONE);
						 ImgSeconds.setVisibility(View.GONE);
					 }
						
					if (ShowSeconds) {
						DigiC2.setVisibility(View.VISIBLE);
					} else {
						DigiC1.setVisibility(View.VISIBLE);
					}	
					MySharedPreferences.writeInteger(getApplicationContext(), "ClockNight", 0);
					MySharedPreferences.writeInteger(getApplicationContext(), "ClockChoice2", 0);
				} else {
					ClockBtn.setImageResource(R.drawable.digi_btn_click);		
					if (!NightBtnsBar.isShown()) {
                        DarkAnalog.setVisibility(View.VISIBLE);
                        DarkImgSeconds.setVisibility(View.VISIBLE);
					} else {
						AnalogC.setVisibility(View.VISIBLE);
						ImgSeconds.setVisibility(View.VISIBLE);	
					}
					if (ShowSeconds) {
						DigiC2.setVisibility(View.GONE);
					} else {
						DigiC1.setVisibility(View.GONE);
					}
					MySharedPreferences.writeInteger(getApplicationContext(), "ClockNight", 1);
					MySharedPreferences.writeInteger(getApplicationContext(), "ClockChoice2", 1);
					Runnable myRunnable = new CountDownRunner();
			        Thread myThread = new Thread(myRunnable);
			        myThread.start();
				}
			}	
		});
	    //Home button
		HomeBtn.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				 // The home button behaves like the back key.
				 onBackPressed();
			}
		});
		//BrightnessLayout
		BrightnessBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint({ "ClickableViewAccessibility", "SetTextI18n" })
			public void onClick(View v) {
				// Fades the brightness panel in when it is gone and out otherwise.
				int Visibility = BrightnessLay.getVisibility();
				if (Visibility == View.GONE) {
					BrightnessLay.startAnimation(ShowAnim);
					BrightnessLay.setVisibility(View.VISIBLE);
				} else {
					BrightnessLay.startAnimation(HideAnim);
					BrightnessLay.setVisibility(View.GONE);
				}
			}
		});
		
		// A long press alternates between 10 and 100 percent, recording the chosen end in
		// BrightBtState. Both type and Kind are 1, so the level is saved, shown on the bar and
		// applied as layout alpha.
		BrightnessBtn.setOnLongClickListener(new View.OnLongClickListener() {		
			public boolean onLongClick(View v) {
				LightBtnState = MySharedPreferences.readInteger(getApplicationContext(), "BrightBtState", 0);
				if (LightBtnState == 1) {
					ScreenBrightness = 10;
					MySharedPreferences.writeInteger(getApplicationContext(),"BrightBtState", 0);
				} else {
					ScreenBrightness = 100;
					MySharedPreferences.writeInteger(getApplicationContext(),"BrightBtState", 1);
				}
				setBrightness(NightModeActivity.this, ScreenBrightness, 1, 1);
				return true;
			}
		});
	      
		// Switches between a lit screen (title-coloured background at 100 percent) and the normal
		// background at 10 percent, keeping BrightBtState in step. Type and Kind are both 0, so
		// the level reaches only the window: it is not saved, not shown on the bar, and the layout
		// alpha is unchanged.
		LightBtn.setOnClickListener(new View.OnClickListener() {		
			@SuppressLint("ClickableViewAccessibility")
			public void onClick(View v) {
				LightBtnState = MySharedPreferences.readInteger(getApplicationContext(), "LightBtState", 0);
				if (LightBtnState == 1) {
					setBackground();
					ScreenBrightness = 10;
					MySharedPreferences.writeInteger(getApplicationContext(),"LightBtState", 0);
					MySharedPreferences.writeInteger(getApplicationContext(),"BrightBtState", 0);
				} else {
					MainNightMode.setBackgroundColor(getMyColor(NightModeActivity.this, R.color.TitlesColors));
					ScreenBrightness = 100;
					MySharedPreferences.writeInteger(getApplicationContext(),"LightBtState", 1);
					MySharedPreferences.writeInteger(getApplicationContext(),"BrightBtState", 1);
				}
				setBrightness(NightModeActivity.this, ScreenBrightness, 0,  0);
			}
		});	 
	}
	
    @Override
    protected void attachBaseContext(Context newBase) {
	    // Wraps the base context with LocaleHelper; if that throws, the plain context is used so
	    // the activity still starts.
	    try {
	        super.attachBaseContext(LocaleHelper.wrap(newBase));
	    } catch (Throwable e) {
	        super.attachBaseContext(newBase);
	    }
	}
    
	/**
	 * Called by the tick runner once a second; the animation itself is built and started on the UI
	 * thread. The hand turns from the current second's angle to the next, at 6 degrees per second,
	 * about the image centre. The 800 ms offset plus 200 ms duration fill one second, and
	 * fill-after holds the end angle. At second 15, for example, it turns from 90 to 96 degrees.
	 */
	private void doRotate(){
		runOnUiThread(new Runnable() {
			public void run(){
				try {
					Calendar calendar = Calendar.getInstance();
					int seconds = calendar.get(Calendar.SECOND);	
					RotateAnimation rotateAnimation = new RotateAnimation(seconds*6,(seconds+1)*6,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
					rotateAnimation.setInterpolator(new AccelerateInterpolator());
					rotateAnimation.setStartOffset(800);
					rotateAnimation.setDuration(200);
					rotateAnimation.setFillAfter(true);
					ImageView ImgSeconds = (ImageView)findViewById(R.id.imgsecond); 
					ImgSeconds.startAnimation(rotateAnimation);
				} catch (Exception ignored) {}
			}
		});
	}

	/**
	 * Same tick as doRotate, applied to the dark face's seconds hand.
	 */
	private void doRotate2(){
		runOnUiThread(new Runnable() {
			public void run(){
				try {
					Calendar calendar = Calendar.getInstance();
					int seconds = calendar.get(Calendar.SECOND);
					RotateAnimation rotateAnimation = new RotateAnimation(seconds*6,(seconds+1)*6,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
					rotateAnimation.setInterpolator(new AccelerateInterpolator());
					rotateAnimation.setStartOffset(800);
					rotateAnimation.setDuration(200);
					rotateAnimation.setFillAfter(true);
					ImageView DarkImgSeconds = (ImageView) findViewById(R.id.DarkImgSeconds);
					DarkImgSeconds.startAnimation(rotateAnimation);
				} catch (Exception ignored) {}
			}
		});
	}
	/**
	 * Reopens the run gate. When analog is chosen, it starts the runner that matches the stored
	 * mode. That runner copies the clockRunId left by the last onPause, so the earlier pause does
	 * not stop it. The battery receiver is then registered again.
	 */
	@Override
	public void onResume() {
		super.onResume(); 
		clockcanrun = 0;
		ClockChoice = MySharedPreferences.readInteger(getApplicationContext(), "ClockNight", 0);
		if (ClockChoice == 1) {
            
            SelectNightScreen = MySharedPreferences.readBoolean (getApplicationContext(), "SelectNightScreen", true);
             if (!SelectNightScreen) {
		      Runnable myRunnable = new CountDownRunner2();
		      Thread myThread = new Thread(myRunnable);
		      myThread.start();
            } else {
            Runnable myRunnable = new CountDownRunner();
		      Thread myThread = new Thread(myRunnable);
		      myThread.start();
            }
   		}
		try {
		ShowBatteryState = MySharedPreferences.readBoolean(getApplicationContext(), "ShowBatteryState", true);
		if (ShowBatteryState) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			registerReceiver(batteryReceiver, filter);
		}
		} catch (Exception ignored) {}
	}
	
	/**
	 * Closes the gate and advances clockRunId, so each existing runner leaves its loop after its
	 * current sleep. The battery receiver is unregistered when the display is on, and any failure
	 * is ignored.
	 */
	@Override
	public void onPause() {
		super.onPause();
		clockcanrun = 1;
		clockRunId++;
	  
		try {
		ShowBatteryState = MySharedPreferences.readBoolean(getApplicationContext(), "ShowBatteryState", true);
		if (ShowBatteryState) {
			unregisterReceiver(batteryReceiver);
		}} catch (Exception ignored) {}
	}

    /**
     * Position 0 gives the default face, and 1, 2 and 3 give serif, sans-serif and monospace. Any
     * other position loads TextFontIds[position] from assets, falling back to sans-serif if
     * loading fails.
     */
    private Typeface GetFont(int FontPosition) {
        Typeface titlefontTest = Typeface.DEFAULT;
        if (FontPosition != 0)	{
            if (FontPosition == 1) {
                titlefontTest = Typeface.SERIF;
            } else if (FontPosition == 2) {
                titlefontTest = Typeface.SANS_SERIF;
            } else if (FontPosition == 3) {
                titlefontTest = Typeface.MONOSPACE;

            } else {
				String TypeFaceName = TextFontIds[FontPosition];
				try {
					titlefontTest = Typeface.createFromAsset(getApplicationContext().getAssets(), TypeFaceName);
				} catch (Exception e) {
					titlefontTest = Typeface.SANS_SERIF;
				}
			}
        }
        return titlefontTest;
    }
	/**
	 * With ApplyBGState on, the chosen background resource is used unless the last array entry was
	 * picked, which means the wallpaper; with it off, the wallpaper is always used. Any wallpaper
	 * failure is ignored and leaves the previous background in place.
	 */
	private void setBackground() {
        RelativeLayout MainNightMode = (RelativeLayout) findViewById(R.id.LayoutNightMode);
		if (ApplyBGState) {
			if (bgNumber == BackgroundIdsNb) {
				try {
					WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
					if(myWallpaperManager != null) {
						Drawable BgImg = myWallpaperManager.getDrawable();
						SetMyBackground(MainNightMode,BgImg);
					}
				} catch (Throwable ignored) {}
			} else {MainNightMode.setBackgroundResource(lastBgID);}
		} else {
			try {
				WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
				if(myWallpaperManager != null) {
					Drawable BgImg = myWallpaperManager.getDrawable();
					SetMyBackground(MainNightMode,BgImg);
				}
			} catch (Throwable ignored) {}
		}
	}
	
	/**
	 * Frees both hand bitmaps and drops the pending date refresh. It then shuts down the speech
	 * engine and restores the system volume captured before speaking.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (myBitmap1!=null) {myBitmap1.recycle();}
			if (myBitmap2!=null) {myBitmap2.recycle();}
			myBitmap1 = null;
			myBitmap2 = null;
		} catch (Exception ignored) {}
		
		try { 
			myHandler.removeCallbacksAndMessages(null);
		} catch (Exception ignored) {}
		try {
			if (tts2 != null) {
				tts2.stop();	
				tts2.shutdown();
				tts2 = null;
			}
			if (VoiceOriginalVol > -1) {
				AudioManager mAudioManager = (AudioManager) getSystemService (AUDIO_SERVICE);	
				int VoiceStream = AudioManager.STREAM_SYSTEM;	
				mAudioManager.setStreamVolume(VoiceStream, VoiceOriginalVol, 0);
			}
		} catch (Exception ignored) {}
        super.onDestroy();
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current level
     * at once.
     */
    private void ShowBatteryLevel() {
    	IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    	try {registerReceiver(batteryReceiver, filter);} catch (Exception ignored) {}
    }

    //Format Time for TextToSpeech
    private void SpeakCurrentTime(Context context, String SpeachCurrentTime) {
    	// The system volume is captured once; if it was 0, it is raised to 1 so the phrase can be
    	// heard. The localized prefix is placed before the formatted time, e.g. the prefix plus
    	// "07:45" with the 24-hour pattern.
    	AudioManager mAudioManager = (AudioManager)context.getSystemService(AUDIO_SERVICE);
    	mAudioManager.setSpeakerphoneOn(true);	
    	if (VoiceOriginalVol == -1) {
    		VoiceOriginalVol = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    	}
    	if (VoiceOriginalVol == 0) {
    		mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 1, AudioManager.FLAG_PLAY_SOUND);
    	}
    	// sdfTimeSpeak and tts2 exist here because onKeyDown calls this only when SpeakTimeNight
    	// is true.
    	String CurrentTime = sdfTimeSpeak.format(new java.util.Date());
        CurrentTime = SpeachCurrentTime + " " + CurrentTime;
    	speakWords(tts2,CurrentTime);	
    }

    //SpeakNextAlarmTime
    private void SpeakNextAlarmTime() {
    	// Speaks the text already shown in the next-alarm line, label included, after the same
    	// volume handling as SpeakCurrentTime. Nothing is spoken when the line's text is empty.
    	AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    	mAudioManager.setSpeakerphoneOn(true);	
    	if (VoiceOriginalVol == -1) {
    		VoiceOriginalVol = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    	}
    	if (VoiceOriginalVol == 0) {
    		mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 1, AudioManager.FLAG_PLAY_SOUND);
    	}
    	TextView NightAlarm = (TextView) findViewById(R.id.NightAlarmDisplay);	
    	String NextAlarmTime = NightAlarm.getText().toString();
    	if (NextAlarmTime.length() > 0) {speakWords(tts2,NextAlarmTime);}
    }

	/**
	 * With speaking on, volume up speaks the time and volume down speaks the next alarm. Both keys
	 * then return true, so the volume itself is not changed. With speaking off, and for every
	 * other key, the default handling runs.
	 */
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean Result = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			//Allow speech
			if (SpeakTimeNight) {
			final String SpeachCurrentTime = getString(R.string.SpeachCurrentTime);
			SpeakCurrentTime(getApplicationContext(), SpeachCurrentTime);
			}
			else {Result = super.onKeyDown(keyCode, event);}
			//return true caught event
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			//Allow speech
			if (SpeakTimeNight) {SpeakNextAlarmTime();}
			else {Result = super.onKeyDown(keyCode, event);}
		} 
		else {Result = super.onKeyDown(keyCode, event);}
		return Result;
	}

	/**
	 * Puts the weekday in one view and day, month and year in the other, with the weekday's first
	 * letter upper-cased. Day and year use Locale.US digits, while weekday and month follow the
	 * default locale.
	 */
	private void ShowDate(TextView NightDay, TextView NightDate, int type) {
		Calendar alarmCaldendar = Calendar.getInstance();
		java.util.Date MyDate = alarmCaldendar.getTime();
		SimpleDateFormat dateformat = new SimpleDateFormat(NightDateFormat); 	
		SimpleDateFormat dateformatMonth = new SimpleDateFormat(NightDateFormatMonth);
		SimpleDateFormat dateformatDay = new SimpleDateFormat(NightDateFormatDay, Locale.US);
		SimpleDateFormat dateformatYear = new SimpleDateFormat(NightDateFormatYear, Locale.US);
		String thisDayOFWeek = dateformat.format(MyDate);
		String thisDayOfMonth = dateformatDay.format(MyDate);
		String thisMonth = dateformatMonth.format(MyDate);
		String thisYear = dateformatYear.format(MyDate);
		
		thisDayOFWeek = thisDayOFWeek.substring(0, 1).toUpperCase() + thisDayOFWeek.substring(1);
		thisMonth = thisMonth.substring(0, 1).toUpperCase() + thisMonth.substring(1);
		NightDay.setText(thisDayOFWeek);
		NightDate.setText(thisDayOfMonth+thisMonth+thisYear);
		// Type 0 is the first call from onCreate; the daily refresh passes 1 and leaves delayTime
		// unchanged.
		if (type == 0) {
			//compute next date
			int mHour = alarmCaldendar.get(Calendar.HOUR_OF_DAY);
			int mMinute = alarmCaldendar.get(Calendar.MINUTE);
			int seconde = alarmCaldendar.get(Calendar.SECOND);

			//Compute the delay time
			delayTime = 86400 - ((mHour*3600) + (mMinute*60) + seconde);
		} 
	} 

	/**
	 * Redraws the date, then reposts itself 24 hours later. The first run is posted from onCreate
	 * to land at midnight.
	 */
	private final Runnable UpdateDate = new Runnable() {
		public void run() {
			TextView NightDate = (TextView) findViewById(R.id.NightDateDisplay);
			TextView NightDay = (TextView) findViewById(R.id.NightDayDisplay);	
			try {ShowDate(NightDay, NightDate, 1);} catch (Exception ignored) {}
			myHandler.postDelayed(UpdateDate, 86400000L);
		}
	}; 
	/**
	 * Context.getColor exists from API 23; older releases use the Resources method.
	 */
	private int getMyColor(Context MyContext, int ColorId) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			return MyContext.getColor(ColorId);
		} else {return getResources().getColor(ColorId);}
	}

	/**
	 * Same as getMyColor, but it uses the Resources passed in on older releases.
	 */
	private int getMyColor2(Context MyContext, Resources res, int ColorId) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			return MyContext.getColor(ColorId);
		} else {return res.getColor(ColorId);}
	}
    @SuppressWarnings("deprecation")
	private  Drawable getMyDrawable(Resources res, Context context, int DrawableID){
    	// The theme-aware getDrawable overload exists from API 21.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    		return res.getDrawable(DrawableID, context.getTheme());
    	} else {
    		return res.getDrawable(DrawableID);
    	}
    }
    //BatteryChange
    	private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    		int scale = 100;
    		int level = 0;
    		@Override
    		public void onReceive(Context context, Intent intent) {
    			// Percent is the level scaled to 0–100 with integer division; level 45 on scale
    			// 50, for example, gives 90. Above 40 is green, 21 to 40 is orange, and 20 or less
    			// is red. Views are looked up again if the fields are still null.
    			level = intent.getIntExtra("level", 0);
                scale = intent.getIntExtra("scale", 100);
    			int percent = (level*100)/scale;
    			try { 
                if (BatteryInfo == null) {
                	BatteryInfo = (TextView) findViewById(R.id.BatteryInfo);
                } 
                if (BatterySeekBar == null) {BatterySeekBar = (SeekBar) findViewById(R.id.BatterySeekBar);}
                    BatteryInfo.setText(String.valueOf(percent)+"%");
                    Resources res = NightModeActivity.this.getResources();
                    if (percent > 40) {
                    	BatteryInfo.setShadowLayer(1, -0.5f, 0.5f, Color.GREEN);
                    	BatterySeekBar.setProgressDrawable(getMyDrawable(res, context, R.drawable.battery_progress));
                    } else if (percent > 20) {
                    	BatteryInfo.setShadowLayer(1, -0.5f, 0.5f, getMyColor2(NightModeActivity.this, res, R.color.TextColor13));
                    	BatterySeekBar.setProgressDrawable(getMyDrawable(res, context, R.drawable.battery_progress_orange));
                    } else {
                    	BatteryInfo.setShadowLayer(1, -0.5f, 0.5f, Color.RED);
                    	BatterySeekBar.setProgressDrawable(getMyDrawable(res, context, R.drawable.battery_progress_red));
                    }
                    
                    BatterySeekBar.setProgress(percent);                    
                } catch (Exception ignored) {}
    		}
    };

    	/**
    	 * Empty listener that the TextToSpeech constructor needs; the init status is not used.
    	 */
    	private static class MyOnInitListener implements TextToSpeech.OnInitListener
            {
            public void onInit(int status) {
            }
            }
               
    /**
     * QUEUE_FLUSH drops any phrase still playing; the overload with an utterance id exists from
     * API 21.
     */
    private void speakWords(TextToSpeech tts2, String speech) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts2.speak(speech, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts2.speak(speech, TextToSpeech.QUEUE_FLUSH, null);
        }
    }
    //SetBackGround
      @SuppressWarnings("deprecation")
    	private void SetMyBackground(RelativeLayout MyLayout,Drawable bgImg) {
          // View.setBackground exists from API 16; older releases need setBackgroundDrawable.
          if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
              MyLayout.setBackgroundDrawable(bgImg);
            } else {
            MyLayout.setBackground(bgImg);
            }
      }
     //Consumes clicks on the buttons bar
    private static class MyOnClickListener1 implements  OnClickListener {
		@Override
		public void onClick(View v) {}   
    }
    
	 //Set ScreenBrightness
		private void setBrightness(Activity context, int ScreenBrightness, int type, int Kind) {
		// The percent becomes the window's 0.0–1.0 brightness, e.g. 35 gives 0.35. Type 1 saves
		// the percent and Kind 1 moves the seek bar; with either one set, the clock and date
		// layouts also get the level as alpha, floored at 0.1. Moving the bar here fires its
		// change listener when the value differs.
		Float brightLevel = ScreenBrightness / 100f;
		LayoutParams lp = context.getWindow().getAttributes();
		lp.screenBrightness = brightLevel;
		context.getWindow().setAttributes(lp);	
		if (Kind==1) {brightnessBar.setProgress(ScreenBrightness);}
		
		if (brightLevel < 0.1f)  {brightLevel = 0.1f;}
		if (type == 1 || Kind == 1) {
		if (type ==1) {
			MySharedPreferences.writeInteger(context, "ScreenBrightness", ScreenBrightness);
		}
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
        	 int alphavalue = (int)(brightLevel* 255.0f);
        	 NightLay.setAlpha(alphavalue);
             NightDateDisplayLay.setAlpha(alphavalue);
        } else {
        	 NightLay.setAlpha(brightLevel);
             NightDateDisplayLay.setAlpha(brightLevel);
        }}	
	}
	 
	/**
	 * An upward fling of more than 50 px at over 50 px/s raises brightness by 10, and a downward
	 * one lowers it by 10; both save the value and move the bar. Up stops at 100, and down floors
	 * at 1: 5 goes to -5 and then to 1, and 1 going up becomes 11.
	 */
	private class MyGestureDetector extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
			//vertical swipe changes the brightness
			int SWIPE_MIN_DISTANCE = 50;
			int SWIPE_THRESHOLD_VELOCITY = 50;		
			if(e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
				if(ScreenBrightness < 100) {
					ScreenBrightness = ScreenBrightness + 10;
				}
				if(ScreenBrightness > 100) {
					ScreenBrightness = 100;
				}
				setBrightness(NightModeActivity.this, ScreenBrightness, 1, 1);	
				return true;

			} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
				if(ScreenBrightness > 0) {
					ScreenBrightness = ScreenBrightness - 10;
				}
				if(ScreenBrightness <= 0) {
					ScreenBrightness = 1;
				}
				setBrightness(NightModeActivity.this, ScreenBrightness, 1, 1);
				return true;
			}
			return false;
		}
       } 
   
    //DarkClock
	private class CountDownRunner2 implements Runnable{	
		/**
		 * Copied when the runner is constructed, not when it starts running.
		 */
		private final int runId = clockRunId;
			public void run() {	
				// Reloads the mode and clock choice into the shared fields, then ticks the dark
				// face while analog is chosen in dark mode. The loop rechecks those fields, so
				// another runner or a mode change ends it.
				SelectNightScreen = MySharedPreferences.readBoolean (getApplicationContext(), "SelectNightScreen", true);
				ClockChoice = MySharedPreferences.readInteger(getApplicationContext(), "ClockNight", 0);
						
					while(!Thread.currentThread().isInterrupted() && ClockChoice == 1 && !SelectNightScreen  && clockcanrun == 0 && runId == clockRunId){
						try {
							doRotate2();
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							// Restoring the interrupt flag ends the loop at its next check.
							Thread.currentThread().interrupt();

						} catch(Exception ignored) {}
					}
		}		
	}
	//Clock
	private class CountDownRunner implements Runnable{	
		private final int runId = clockRunId;
	public void run() {	
		// Same loop as CountDownRunner2, but it ticks the light face and runs only while framed
		// mode is stored.
		SelectNightScreen = MySharedPreferences.readBoolean(getApplicationContext(), "SelectNightScreen", true);
		ClockChoice = MySharedPreferences.readInteger(getApplicationContext(), "ClockNight", 0);		    
			while(!Thread.currentThread().isInterrupted() && ClockChoice == 1 && SelectNightScreen  && clockcanrun == 0 && runId == clockRunId){
				try {
					doRotate();
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
	
				} catch(Exception ignored) {}
			}
	}		
	}
}
