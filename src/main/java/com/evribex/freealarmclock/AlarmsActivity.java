package com.evribex.freealarmclock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.support.v7.widget.RecyclerView;
import android.widget.AnalogClock;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.CompoundButton;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.appia.sdk.Appia;
import com.appia.sdk.WallResult;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.doubleclick.DfpInterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.mobpartner.android.publisher.http.MobPartnerAdCampaign;
import com.mobpartner.android.publisher.http.MobPartnerAdObject;
import com.mobpartner.android.publisher.views.MobPartnerAdInterstitial.InterstitialSize;
import com.mobpartner.android.publisher.views.MobPartnerAdInterstitial;
import com.mobpartner.android.publisher.views.MobPartnerAdListener;
import com.mobpartner.android.publisher.views.MobPartnerAdView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * Activity that works on rows of the Alarms table. Every method takes a list position, which
 * indexes rows in the order given by the shared ORDER BY clause.
 */
/**
 * Lists the stored alarms and timers, schedules them with AlarmManager, and handles deletion,
 * voice input and ringtone picking.
 */
/**
 * Runs two independent countdown timers and, when each one finishes, can play a ringtone, post a
 * notification and vibrate, depending on that timer's saved preferences.
 */
/**
 * Runs two countdown timers, 3 and 4, that share the main display TimerTime, the start button, the
 * ring handler, the vibrator and the fields CounterTime1, TimerRingPathUri1 and the ring and
 * vibration settings, so the last timer to tick or finish sets them.
 */
/**
 * This activity shows the editor dialog for five countdown timers. Each timer's values are
 * persisted through MySharedPreferences under keys that end in or embed the timer number.
 */
/**
 * Activity holding the timer screen: time picker and label dialogs, theme colours and fonts for
 * the timer views, and alarm sound playback.
 */
/**
 * Activity hosting five countdown timers (rows 1 to 5, mirrored in the large TimerTime view for
 * whichever radio button is checked) and a stopwatch. Per-timer state is kept in parallel numbered
 * fields, so a change to one row must be repeated for all five.
 */
/**
 * Shows the next alarm and a button to skip it. The skip is kept as one instant, stored under
 * "SkipedTimeMillis" in MySharedPreferences, where 0 means no skip.
 */
/*
 * Fields for the stopwatch lap list and a list adapter that builds each lap
 * row, styling its text with the user's chosen colors, fonts and sizes.
 */
/**
 * Main screen of the app, also registered as the ad SDK's listener. Nearly all state lives in
 * package-private or private instance fields, so it is lost whenever the system destroys and
 * recreates the activity, for example on a configuration change.
 */
public class AlarmsActivity extends Activity implements AdListener
{

	String[] colonnesARecupera;

	/**
	 * Static, so one ListView reference is shared by every AlarmsActivity object and outlives any
	 * single instance. A recreated activity sees the previous value until it assigns its own.
	 */
	//Objets composants graphiques
	static ListView ListAlarms;

	/**
	 * Public and static, so any class in the process can read or replace this list. Code that
	 * rebuilds it must also refresh whatever adapter is showing it.
	 */
	public static ArrayList<HashMap<String, Object>> AlarmsArrayList;
	/**
	 * Static like the list above, so its contents carry over to a new instance of the activity
	 * until they are reassigned.
	 */
	// Variables de collecte d'informations
	static boolean[] AlarmsCheckBoxState;
	HashMap<String, Object> AlarmTemp;
	Cursor Alarmscur;

	String curHourTextSel;

	String curMinuteTextSel;

	int SelDayNum;

	SimpleDateFormat MyformatDate;
	Calendar TestCalendar;

	String TimerTitleStri;

	String[] LangagesCodes;

	/**
	 * The timer fields come in five numbered sets: count strings, hour, minute and second parts,
	 * views, labels, ring settings and CountDownTimers. A change made to one numbered set usually
	 * needs the same change in the other four.
	 */
	String Timer1CountTimeStr;
	String Timer2CountTimeStr;
	String Timer3CountTimeStr;
	String Timer4CountTimeStr;
	String Timer5CountTimeStr;

	String Timer1CountTimeStrTimerTime1String;
	String TimerTime2String;
	String TimerTime3String;
	String TimerTime4String;
	String TimerTime5String;

	String TimerTimeStr;
	String TimerTime1String;

	String Timer1CountSecondStr;
	String Timer1CountMinuteStr;
	String Timer1CountHourStr;

	String Timer2CountSecondStr;
	String Timer2CountMinuteStr;
	String Timer2CountHourStr;

	String Timer3CountSecondStr;
	String Timer3CountMinuteStr;
	String Timer3CountHourStr;

	String Timer4CountSecondStr;
	String Timer4CountMinuteStr;
	String Timer4CountHourStr;

	String Timer5CountSecondStr;
	String Timer5CountMinuteStr;
	String Timer5CountHourStr;

	String Timer1TimeValue;
	String Timer2TimeValue;
	String Timer3TimeValue;
	String Timer4TimeValue;
	String Timer5TimeValue;

	/**
	 * Integer parts of each timer's countdown, kept next to the string forms above. Where both are
	 * used, the two must be updated together or they drift apart.
	 */
	int Timer1CountSecond;
	int Timer1CountMinute;
	int Timer1CountHour;

	int Timer2CountSecond;
	int Timer2CountMinute;
	int Timer2CountHour;

	int Timer3CountSecond;
	int Timer3CountMinute;
	int Timer3CountHour;

	int Timer4CountSecond;
	int Timer4CountMinute;
	int Timer4CountHour;

	int Timer5CountSecond;
	int Timer5CountMinute;
	int Timer5CountHour;

	private TextView TimerTime;

	private TextView TimerTime1;
	private TextView TimerTime2;
	private TextView TimerTime3;
	private TextView TimerTime4;
	private TextView TimerTime5;

	private TextView TimerTitle1;
	private TextView TimerTitle2;
	private TextView TimerTitle3;
	private TextView TimerTitle4;
	private TextView TimerTitle5;

	TextView ResetTimerTime1;
	TextView ResetTimerTime2;
	TextView ResetTimerTime3;
	TextView ResetTimerTime4;
	TextView ResetTimerTime5;

	TextView StartTimerTime1;
	TextView StartTimerTime2;
	TextView StartTimerTime3;
	TextView StartTimerTime4;
	TextView StartTimerTime5;

	ImageView IconTimerTime1;
	ImageView IconTimerTime2;
	ImageView IconTimerTime3;
	ImageView IconTimerTime4;
	ImageView IconTimerTime5;

	RadioButton TimerRadioBtn1;
	RadioButton TimerRadioBtn2;
	RadioButton TimerRadioBtn3;
	RadioButton TimerRadioBtn4;
	RadioButton TimerRadioBtn5;

	boolean TimerNotifState;
	boolean TimerNotifState1;

	Cursor cursorAlarm;

	String TimerSc;
	String TimerHr;
	String TimerMn;

	MediaPlayer SleepMP;
	MediaPlayer SleepMPNature;

	AlertDialog.Builder TimerDialog;

	String Timer;
	String TxtHour;
	String TxtHours;
	String TxtMinute;
	String TxtMinutes;
	String TxtAnd;

	Typeface Timerfont;

	int CounterRunningState;

	int StartOrStopStopWatch;

	private TextView LapNumberTitle;
	private TextView LapTimeTitle;
	private TextView StopWatchTimeTitle;

	private TextView StopWatchTime;

	Animation StopWatchAnim;
	Animation TimerAlarmAnim;

	Button TimerResetButton;
	Button TimerStartButton;
	Button ResetChronoButton;
	Button StartChronoButton;

	ListView ListViewLaps;
	View StopWatchChild;
	private ImageView StopWatchTimeIcon;
	static ArrayList<HashMap<String, Object>> LapsArrayList;
	static StopWatchCustomAdapter StropWatchAdapter;
	// Set by StopwatchService while it runs.
	static boolean RunningService;
	// The list timers that TimerService and TimerAlarm run; this screen's five timers are not
	// listed here, so TimerService stops itself while it holds nothing.
	static ArrayList<HashMap<String, Object>> TimersList;
	static ArrayList<Integer> TimersOrderArray;
	static RecyclerView.Adapter timerAdapter;
	
	RelativeLayout.LayoutParams StopWatchLandparams;
	RelativeLayout.LayoutParams StopWatchLandparams2;
	RelativeLayout.LayoutParams StopWatchLandparams1;

	RelativeLayout.LayoutParams TimerLandparams;
	RelativeLayout.LayoutParams TimerLandparams2;
	RelativeLayout.LayoutParams TimerLandparams1;

    String TypeFaceName;

	int ResetOrLapStopWatch;
	RelativeLayout StopWatchTimeLayout;
	RelativeLayout TimerTimeLayout;

	Typeface TitlesFont;

	String Start;
	String Stop;
	String Reset;
	String Lap;

	ViewFlipper TimeFlipper;

	int curYear;
	int curMonth;
	int curDay;
	int curDayOFWeek;
	int curHour;
	int SetMin;
	int curMinute;

	String Day;
	String Days;

    String AlarmInTime;
    String AlarmAtTime;
	
	String[] AlarmDaysAllz;
	String[] AlarmDaysAlz;
	String AlarmDays1;

	String AlarmCalcDifficultyz;
	String AlarmParamz;

	int AlarmMinuteNumz;
	int AlarmHourNumz;
	String AlarmMinutez;
	String AlarmHourz;

	boolean FirstRun;
	Handler FirstRunHandler;
	
	AlertDialog.Builder TimerPickerDialog;
	LinearLayout TimerPickerLayout;

	int ButtonsBgNumber;

	Resources Ress;

    Typeface Titlefont;
    Typeface TitlefontTest;
    String[] TextFontIds;

	/**
	 * Static, so this drawer reference is shared across instances and persists after the activity
	 * that set it is gone.
	 */
	static SlidingDrawer slidingDrawer;

	String[] AlarmDaysAlz2;

	String DeleteTitle;

	Typeface TextFont;
	Typeface TimerFont;
	Typeface Textfont;
	int TimerFontPosition;

	String AMorPMStr;

	int ShowTimerOrStopWatch;
	LinearLayout ShowTimerLayout;
	//TimePicker Hour+Minutes
	TimePicker TimerPickHMin;
	//TimePicker Seconds
	TimePicker TimerPickSec;

	int MyAlarmID;

	Button SliderButton;

	//***Declarations*************************************************************************
	TypedArray BackgroundIds;
	TypedArray BackgroundIds2;
	///////////////////////////////////////////////// Texts colors
	TypedArray TextColorIds;
	TypedArray ThemesIds;

	TypedArray ButtonsMiniBgIds;

	TypedArray TextSizes;

	TypedArray NatureSoundsIDs;
	TypedArray MusicSoundsIDs;

	ImageView NightMode;
	ImageView ShotLabelDel;
	ImageButton FeaturedApps;
	ImageButton LoadMoreApps;
	EditText ShotLabelEdit;

	ProgressBar progressBar;

	
	String AlarmDaysNums;
	
	String MySendEmailIn;
	String NextAlarmIn;
    String IntimeAlarmStr;

    ImageView AppMenu;
    ImageView AppParameters;

    ImageView PromotedApp;
    ImageView FullApp;
    TextView FullVersionTxt;
    LinearLayout RecommendList;

    TextView SendEmailTo;
	TextView SendEmailTitle;

	String MyEmail;
	TextView PlayLink;

	private String TimerRingtonePath;
	private String TimerRingtonePath1;

	boolean ShowHelpState;
    String SkipUntilMessage;
    int ClockFontPosition;
	long SkipedTimeMillis;
    Calendar calendarSkip;
    String DeleteMessage;
    String NoTitle;
    String AlarmState1;
    int AlarmStateNums;
    String Ok;
	String Annuler;
	/**
	 * This holds the AM or PM label shown on the picker button and appended to the minute text.
	 */
	String StartAMorPMStr;
	TextView NextAlarmDisplay;
	LinearLayout NextAlarmLay;
	long CurTimeLong;
	long Diff;
	String NextAlarm;
	Calendar NextAlarmcalendar;

    String SkipLimit;
    String Fermer;
	AlertDialog FirstAlertDialog;
	//Variables fichiers raw,xml,array
	String Supprimer;
    String[] TimerRingDurationArray;
	ArrayAdapter<String> TimerRingDurationAdapter;

	String[] AAPM;
    Calendar calendarNext;
    int BgNumber;
    TextView TimerLabelTxt;
    EditText TimerLabelEdit;

	ArrayAdapter<String> Format12Adapter;
	String App_Version = "2.7";

	LayoutInflater inflater;
	LinearLayout Timer3Layout;

	LinearLayout Timer4Layout;
	LinearLayout Timer5Layout;
	Uri TimerRingPathUri3;
	Uri TimerRingPathUri4;
	Uri TimerRingPathUri5;
	
	TextView TimerTimePickTxt;
	
	View TimerLabelDialog;
	ImageView TimerLabelDel;
	TextView TimerLabelSel;
	TextView TimerSelectRing;
	TextView TimerSelRingDur;
	TextView TimerSelVibrDur;
	TextView TimerSelectRingVolume;
	TextView TimerSelVolTxt;
	
	int BgButtonsID;
	ImageView TimerTimeIcon;
	
	TypedArray ButtonsBgIds;
	
	String Pause;
	View AddAlarmTimeDialog;
	
	View AboutDialog;
	AlertDialog.Builder BuyDialogHelp;
	View BuyDialog;
	TextView BuyLink;
	
	ByteArrayOutputStream Shotbytes;
    
    boolean BtnsBackgroundCheckState;
    int TextSizePosition;
    float TextSizeID;
    float TitleSizeID;
	String[] AlarmLongClickArray;
	ArrayAdapter<String> AlarmLongClickArrayAdapter;
	String AlarmLongClickEditStr;
	AlertDialog alertDialogDelAlarms;
	
	TextView MessageView;
	int canDeleteAlarms = 0;
	TextView TimeHoursTXT;
	TextView TimeMinutesTXT;

    int ButtonsMiniBg;
    
    /**
     * Static for the same reason as slidingDrawer. It keeps pointing at the last layout assigned
     * until it is replaced.
     */
    static RelativeLayout SliderLayout;
    String Sauver;

    LinearLayout VolumeMainLayout;
    TextView AlarmVolumeText;
    TextView AlarmVolumeSuffix;

	ImageButton btnSleepAlarm;
	CheckBox SleepProgressVol;
	CheckBox CheckMusicSnd;
	CheckBox CheckNatureSnd;
	Spinner SleepRingChoice;
	Spinner SleepRingChoiceNature;
	LinearLayout SleepRingLayout;
	LinearLayout SleepRingLayoutNature;
	int DayDurationVal;
	LinearLayout SleepLayoutChronoM;
	LinearLayout ProgressReduceSleepVol;
	LinearLayout SleepBtnActivateLayout;
	LinearLayout SleepBtnTestLayout;
	ImageView SleepActivationBtn;
	ImageView SleepTestBtn;
	TextView SleepSelRingVolume;

	TextView CopyrightApp;
	
	String CheckSleepError;
    
    int ClockChoice;
    int ChosenThemeID;
    TextView BuyText;
    TextView ByText;
    
    String Unlock;
    
    LinearLayout SleepSelRingVolumeLayout;
	TextView SleepCounterMin;
	TextView SleepCounterSepH;
	TextView SleepCounterSepMin;
	TextView SleepCounterSepSec;
	TextView SleepCounterSec;
	TextView SleepCounterHour;
	/**
	 * One CountDownTimer per numbered timer, plus one for the sleep feature. Each is an
	 * independent object, so stopping one does not affect the others.
	 */
	CountDownTimer SleepTimer;
	CountDownTimer MyTimer5;
	//Timer count down
	CountDownTimer MyTimer3;
	CountDownTimer MyTimer4;
	CountDownTimer MyTimer1;
	CountDownTimer MyTimer2;
	TextView ButtonMinutes50;
	TextView ButtonMinutes45;
	TextView ButtonMinutes40;
	TextView ButtonMinutes35;
	TextView ButtonMinutes30;
	TextView ButtonMinutes25;
	TextView ButtonMinutes20;
	TextView ButtonMinutes15;
	TextView ButtonMinutes10;
	TextView ButtonMinutes05;
	TextView ButtonMinutes00;
	TextView ButtonMinutes55;
	ImageView TimeClock;
	//false si format 12 heures, true si format 24 heures
	boolean TimeFormat;
	LinearLayout AboutLayoutHelp;
	String NotSupported;
	String NoSupport;
	TextView SpeakPointsTxt;
	TextView SpeachHelpTitle5;
	TextView SpeachHelpTitle4;
	TextView SpeachHelpTitle3;
	TextView SpeachHelpTitle2;
	TextView SpeachHelpTitle01;
	TextView SpeachHelpTitle;
	LinearLayout SpeachMainLayoutHelp;
	LinearLayout BuyDialogLayout;
	Drawable SkipImg2;
	Drawable SkipImg;
	TextView SkipUntil;
	TextView SkipNextAlarm;
	String Add;

	LinearLayout LabelMainLayout;
	Typeface ClockFont;
	LayoutInflater StopWatchinflater;

	// Stopwatch
	Handler StopWatchHandler;
	Handler TimerHandler;

	View StopWatchLabelDialog;

	Bitmap ScreenShotImg;
	
	int LastBgID;

	View ScreenShot;

	float SmallBtnTimerSize;
	int AppRateMsg;

	LinearLayout TimePickerLayout;
	TextView TimerNotifTxt;
	LinearLayout TimerNotifLayout;
	CheckBox CheckBoxTimerNotif;
	CheckBox CheckBoxTimerVibrate;
	LinearLayout SleepMainLayout;
	LinearLayout SleepMainLayoutHelp;
	String STARTMini;
	int LastBtnTxtColorID;
	boolean TimerRingCheckState5;
	boolean TimerRingCheckState4;
	boolean TimerRingCheckState3;
	boolean TimerRingCheckState2;
	boolean TimerRingCheckState1;
	private TextView TimerPickerHour;

	private TextView TimerPickerMinutes;
	private TextView TimerPickerSeconds;
	private TextView TimerPickerHourTxt;
	private TextView TimerPickerMinutesTxt;
	private TextView TimerPickerSecondsTxt;
	int selectedSleepNature;
	int selectedSleepMusic;
	int LastTxtColorID;
	View SpokenAddDialog;
	LinearLayout SpokenMainLayout;
	TextView SpokenHour;
	TextView SpokenMinute;
	TextView SpokenType;
	int SpokenHr;
	int SpokenMin;
	ArrayList<String> SpokenSetList;
	
	LinearLayout Timer1Layout;
	LinearLayout Timer2Layout;
	
	AlertDialog alertBuy;
	
	String SetFor;
	
	TextView AboutAppVersion;
	
	int MonthNum;
	int YearNum;
	
	TextView RateText;
	AlertDialog RateDialog;
	TextView RateLink;
	
	String TimerLabel;
	String TimerLabel1;
	String TimerLabel2;
	String TimerLabel3;
	String TimerLabel4;
	String TimerLabel5;
	
	int TimerHour;
	int TimerMin;
	int TimerSec;
	
    long TotalLapsTime;
	
	boolean TimerVibrState;
	boolean TimerVibrState1;
	int TimerVibrDuration;
	
	LinearLayout TimeSleepLayout;
	AlertDialog.Builder TimerVolumeDialog;
	View TimerVolDialog;
	
	int TimerVibrationDur;
	int TimerVibrationPause;
	TextView TimerVibrateTxt;
	LinearLayout TimerVibrateLayout;
	int TimerVolValueNumb;
	
	String TimerVolValue;
	boolean TimerRingCheckState;

    TextView SpeachHelpTitle9;
	TextView SpeachHelpTitle03;

	NotificationManager NotifyTask;

	String AlarmEndH;
	String AlarmEndMin;
	String[] AlarmEndAll;
	int AlarmEndHNum;
	int AlarmEndMinNum;

	String AlarmEnd;

	String MyselectedWeeksz;
	String[] MyselectedWeeksAll;
	int NbActivatedAlarms;

	String AlarmTimeStr;
	String[] AlarmWeeksOFMonth;
	String NextAlarmTimeStr;
	EditText AlarmLabelEdit;
		
	SeekBar VolumeSeekBar;
		
	SeekBar AddVolumeSeekBar;
	
	ImageButton btnSelectAlarm;
	ImageButton btnAddAlarm;
	ImageButton btnDeleteAlarm;
	String[] AmPmHourSpinner;
	
	int CheckRadioPosition;
	
	TextView ButtonAmPM;
	
	Spinner SpinnerHoursTime;
	Spinner SpinnerMinutesTime;

	TextView ButtonHour08;
	TextView ButtonHour09;
	TextView ButtonHour07;
	TextView ButtonHour06;
	TextView ButtonHour05;
	TextView ButtonHour04;
	TextView ButtonHour02;
	TextView ButtonHour00;
	
	TextView ButtonHour15;
	
	TextView ButtonHour22;
	TextView ButtonHour20;
	TextView ButtonHour18;
	
	
	CheckBox TimerAlarmCheck;
	LinearLayout TimerRingDurLayout;
	LinearLayout TimerVolLayout;
	TextView TimerRingDurTxt;
	TextView TimerVibrDurTxt;
	
	int TimerRingDuration;
	int TimerRingDuration5;
	int TimerRingDuration3;
	int TimerRingDuration1;
	int TimerRingDuration2;
	int TimerRingDuration4;
	LinearLayout TimerVibLayDuration;
	ArrayAdapter<String> TimerVibrDurationAdapter;
	String Skip;
	String[] VibrateIntensities;
	
	int TimerVibrDuration1;
	// Variables de préférences
	private String TimerRingTitle;
	
	Uri TimerRingPathUri1;
	Uri TimerRingPathUri2;
	
	LinearLayout.LayoutParams ClocklayoutParams;


	String AtTimeOrInTime1;
	
	int TextBtnColorPosition;
	int TitlesSizePosition;
	int TitlesColorPosition;
	int TitlesFontPosition;
	int TextFontPosition;
	int TextColorPosition;
	private String poolID = "YOUR_APPIA_POOL_ID";

	int DisplayUnlockDialog = 0;

	boolean KeepActivityCheckState;
	int lastLanguageId;
	boolean AppRestart;
	Configuration NewOrientationConfig;
	/**
	 * Created together with the instance, so unlike NewOrientationConfig, which stays null until
	 * assigned, it is never null.
	 */
	Configuration MyappConfig = new Configuration();
	int newOrientation;
	int StyleThemePostion;
	
	/**
	 * SimpleDateFormat patterns. "EEEE" is the full weekday name in the formatter's locale,
	 * followed by a literal comma.
	 */
	String fmt = "EEEE,"; 
	/**
	 * Full weekday, two-digit day of month, full month name and four-digit year, e.g. "EEEE, dd
	 * MMMM yyyy" gives weekday, comma, day, month, year.
	 */
	String fmtYear = "EEEE, dd MMMM yyyy"; 
	/**
	 * Same as fmtYear without the year.
	 */
	String fmtMonth = "EEEE, dd MMMM"; 
	String fmtWeek = "EEEE,";
	/**
	 * "kk" counts hours 1 to 24, so midnight is shown as 24:mm rather than 00:mm. The leading
	 * space means that, if concatenated after fmt, the pattern reads "EEEE, kk:mm".
	 */
	String fmt24 = " kk:mm";
	/**
	 * "hh" counts hours 01 to 12 and "aaa" adds the locale's AM/PM marker. Like fmt24, it starts
	 * with a space.
	 */
	String fmt12 = " hh:mm aaa";
	String mAmString;
	String mPmString;
	
	int AtTimeOrInTimeNums;
	
	int deleteItems = 0;
	String SpeakToSetAlarmTxt;
	String SpeakWarningShow;
	String TurnOFF;

	TextView SpeakAtOrIn;
	/**
	 * When this is 1, the picker always uses the 24-style hour list with no AM/PM, even if
	 * TimeFormat is false.
	 */
	int SpeakAtOrInState;
	int SpeakH;
	int SpeakMin;
	ImageView SpeakHelpBtn;
	View SpeakHelpDialog;
	LinearLayout LayoutSpeakTime;

	/**
	 * Static, so a single player and vibrator are reachable from any instance of the activity. A
	 * sound or vibration started by one instance can be stopped by a later one.
	 */
	private static MediaPlayer TimerMediaPlayer;
	/**
		 * Static, so every instance of this activity shares one vibrator reference.
		 */
	static Vibrator TimerVibrator;
	
	
	// this is our interstitial ad
	private DfpInterstitialAd interstitialAd;
	
	Appia appia;
	AdView mAdmobView;
	
	// banner sizes
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;

	/**
	 * 728 by 90 is the standard IAB leaderboard size.
	 */
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	
	/**
	 * 320 by 50 is the common phone banner size.
	 */
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;

	int Share_Unlock = 11146;
    WallResult Appiawr;



	long LastTimeMillis = 0;
	/**
	 * Starts at -1, a value no array or list index can take.
	 */
	int LastAlarmID = -1;
    /**
     * The speech result is returned with this request code. It must stay distinct from this
     * activity's other request codes.
     */
    int Set_Alarm_Speach = 441;
    int MyWidth = 250;



    private MMAdView MyMMadView2;
	private MMAdView MyMMadView;
	/**
	 * Public and static, so other classes can reach the alarm list adapter directly. It keeps the
	 * last assigned adapter until it is replaced.
	 */
	// vars
	public static CustomAdapter AlarmsAdapter;

    TextView dcTime;
    TextView dcAmPm;
    Cursor curs;
    Cursor Alarmscurs2;
    Cursor Alarmscurs;
    /**
	 * 0 means no time dialog is open and 1 means one is showing.
	 */
    int TimeDialgDisplay =0;

    View ShowTimerDial;
    View ShowTimerPickerDial;

    // Variables Context et boolean
    Context context;
    DisplayMetrics dm;
    View titleBar;

    private MobPartnerAdInterstitial mInterstitial;
    private static final String MY_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    // Banner ad app ID
    static final String BANNER_APID = "YOUR_BANNER_APID";

    String AboutApp;
    String AboutApp8;

    String ShotTitle;
    String ShotSaved;

    AlertDialog alertShare;

	Locale myLocale;
	LinearLayout.LayoutParams Landparams0;
	RelativeLayout.LayoutParams Landparams2;
	RelativeLayout.LayoutParams Landparams;

	private Dialog ProgressDialog;
	
	int LastTitlesColorID;
	
	int LastBgID2;

	boolean LockedFeature;

	// Guards against opening the same dialog twice
	int AboutthisDialogDisplay = 0;
	int SpeakDisplayHelp = 0;
	int FirstRunDisplay = 0;
	int RateDialDislpay = 0;
	int TestDay = 0;
	int BuyApp = 0;
	int FinishedTimer1 = 0;
	int FinishedTimer2 = 0;
	int FinishedTimer3 = 0;
	int FinishedTimer4 = 0;
	int FinishedTimer5 = 0;
	int StopWatchShotDialog = 0;

	/**
	 * Used both as the AlarmID extra and as the PendingIntent request code. With
	 * FLAG_UPDATE_CURRENT, a new test replaces the extras of a test still pending.
	 */
	int TestID = 99989;

	/**
     * The Handler binds to the thread that creates the activity, so the volume steps run on that
     * thread.
     */
	private Handler handlerVolReduc = new Handler();

	/**
	 * ShowTimer and the three Display fields are 0 or 1 flags. Each marks a dialog as open, to
	 * keep the same dialog from being stacked on repeated taps.
	 */
	int ShowTimer = 0;
	int ShowTimerPicker = 0;
	private long accumTime = 0L;
	private long startTime = 0L;
	private long lapStartTime = 0L;
	private final long StopWatchInterval = 100;
	private boolean timerRunning = false;

	int FirstSlide = 0;
	int FirstSliding = 0;

	long CounterTime1 = 0L;
	long CounterTime2 = 0L;
	long CounterTime3 = 0L;
	long CounterTime4 = 0L;
	long CounterTime5 = 0L;

	// Timer1
	private long Timer1CountInterval = 1L;

	// Timer2
	private long Timer2CountInterval = 1L;

	// Timer3
	private long Timer3CountInterval = 1L;

	// Timer4
	private long Timer4CountInterval = 1L;

	// Timer5
	private long Timer5CountInterval = 1L;

	int Counter1Running = 0;
	int Counter2Running = 0;
	int Counter3Running = 0;
	int Counter4Running = 0;
	int Counter5Running = 0;

	int TimerLabelDialogDisplay = 0;
	int TimerDialgDisplayRingDur = 0;
	int TimerDialgDisplayVol = 0;
	String TimerRingUri = null;
	// Les codes à envoyer à startActivityForResult pour savoir d'où provient le retour
	int Set_Timer_Ringtone = 258;
	int Set_Timer_Music = 992;

	private final int Timer1NotifID = 13144;
	private final int Timer2NotifID = 12144;
	private final int Timer3NotifID = 11144;
	private final int Timer4NotifID = 18144;
	private final int Timer5NotifID = 19247;

	private Handler Timer1Handler = new Handler();
	private Handler TimerhandlerVibrate = new Handler();

	public final String ALARM_ALERT_ACTION = "com.evribex.freealarmclock.ALARM_SET_ON";

	Handler RestartsHandler = new Handler(new RestartHandlerCallback());

	private MobPartnerAdListener mInsterstitialListener = new MobPartnerAdListener() {

		// Interstitial Ads

		@Override
		public void onStartDownloadAds(MobPartnerAdView arg0) {

		}

		@Override
		public void onLoadAdSucceeded(MobPartnerAdView mInterstitialView,
									  MobPartnerAdCampaign mAdCampaign) {
			// The buy dialog is hidden while the interstitial is on screen and shown again when
			// the ad disappears.
			if (alertBuy != null) {	alertBuy.cancel(); }
		}

		@Override
		public void onLoadAdFailed(MobPartnerAdView mInterstitialView,
								   String errorMessage) {
			// When the MobPartner ad fails to load, the DFP interstitial is requested instead.
			interstitialAd.loadAd(new AdRequest());
		}

		@Override
		public void onAdDisappeared(MobPartnerAdView mInterstitialView) {
			// show() can throw once the window is gone, and the error is ignored.
			if (alertBuy != null ) {try {alertBuy.show();} catch (Exception e) {} }
		}

		@Override
		public void onAdClicked(MobPartnerAdView mInterstitialView,
								MobPartnerAdObject mAdObject) {

		}

		@Override
		public void onAdChanged(MobPartnerAdView mInterstitialView,
								MobPartnerAdObject mAdObject) {

		}
	};

	// Reloads the background, clears the data and restarts the activity
	class RestartHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			final RelativeLayout AlarmPrefLayout = (RelativeLayout) findViewById(R.id.LayoutAlarms);
			// The background and drawables are released before relaunching so the old view tree
			// holds no bitmaps.
			UnloadBackground(true, AlarmPrefLayout);
			unbindDrawables(AlarmPrefLayout);
			RemoveData();
			Intent intent = getIntent();
			startActivity(intent);
			// Passing zero for both animations makes the restart appear as one continuous screen.
			overridePendingTransition(0, 0);
			// Ending the process right after starting the same intent means the relaunched screen
			// starts from fresh fields, including the static TimerMediaPlayer.
			System.exit(0);
			return true;
		}
	}

	Handler NextAlarmHandler = new Handler(new NextAlarmCallback());

	public Runnable StopSound = new Runnable() {
		public void run() {
			try {
				// Only a player that is still playing is stopped and released. isPlaying() throws
				// on an already released player, and the catch absorbs that.
				if ((SleepMP != null) && SleepMP.isPlaying()) {
					SleepMP.stop();
					SleepMP.release();
				}} catch (Exception ex) {

				}
			try {
				if ((SleepMPNature != null) && SleepMPNature.isPlaying()) {
					SleepMPNature.stop();
					SleepMPNature.release();
				}} catch (Exception ex) {

				}


	}};	
	
	private Runnable updateStopWatchTask = new Runnable() {
		public void run() {
			final long now = System.currentTimeMillis();
			// Only the time since the previous tick is added, then startTime moves forward. For
			// example, ticks at 1000 and 1100 ms add 100 ms.
			accumTime += (now - startTime);
			startTime = now;
			StopWatchTime.setText(formatTimeCounter(accumTime));

			// The task reschedules itself every 100 ms and keeps running until its callbacks are
			// removed from StopWatchHandler.
			StopWatchHandler.postDelayed(updateStopWatchTask, StopWatchInterval);
		}
	};

	public Runnable CloseTimerPlayer = new Runnable() {

		public void run() {

			try {
				// The player is static and shared by all instances of this activity. It is
				// stopped if it is playing, then released.
				if (TimerMediaPlayer != null) {
					if (TimerMediaPlayer.isPlaying())
						TimerMediaPlayer.stop();
					TimerMediaPlayer.release();
					TimerMediaPlayer = null;
				}
			} catch (Exception ex) {

			}

			// All five timer icons are cleared, whichever timer rang.
			IconTimerTime1.clearAnimation();
			IconTimerTime2.clearAnimation();
			IconTimerTime3.clearAnimation();
			IconTimerTime4.clearAnimation();
			IconTimerTime5.clearAnimation();
		}
	};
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
			dcTime.setShadowLayer(2.0f, 0, 0, getResources().getColor(R.color.TitlesColors));
			dcAmPm.setShadowLayer(2.0f, 0, 0, getResources().getColor(R.color.TitlesColors));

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
				AddAlarmIntent.putExtra("AlarmId", -1);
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
	
	

	
	/** FUNCTION USED TO TEST ALARMS **/
    public void TestAlarm(int position) {
    	
    	/** GETTING THE CURRENT ALARM INFORMATIONS**/
    	DatabaseHelper dbCon= new DatabaseHelper(this);
        // The column order here fixes the indexes read below, from 0 for Aid to 19 for
        // AlarmCalcDifficulty. Reordering this array means renumbering every getString call.
        String[] colonnesARecuper = new String[]{"Aid", "AlarmLabel","AlarmHour","AlarmMinute","AtTimeOrInTime","AlarmDays","AlarmState",
        		"AlarmType", "AlarmDaysNum", "AlarmVolume", "AlarmPrgressVolCheck", "AlarmDuration","AlarmRepteatNumb",
        		"AlarmSnoozeTime", "AlarmStopMode", "AlarmSoundPath", "AlarmSoundName","AlarmVibrateCheck","AlarmVibDuration",
        		"AlarmCalcDifficulty"};
        // The 0+ forces a numeric sort on the hour and minute, so 9 sorts before 10. All four
        // methods must use this same ordering, or a position points at a different row.
        Alarmscurs = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
        
        startManagingCursor(Alarmscurs);
        // The position must be below the row count. Otherwise the cursor reads that follow throw.
        Alarmscurs.moveToPosition(position);
        String AlarmLabel=Alarmscurs.getString(1);
        String AtTimeOrInTime=Alarmscurs.getString(4);
        
        // Integer.valueOf throws NumberFormatException when a column is null or not numeric. The
        // same holds for every conversion below.
        int AtTimeOrInTimeNum=Integer.valueOf(AtTimeOrInTime);
        String AlarmType=Alarmscurs.getString(7);
        String AlarmDaysNum=Alarmscurs.getString(8);
        String AlarmVolume=Alarmscurs.getString(9);
        String AlarmPrgressVolCheck=Alarmscurs.getString(10);
        String AlarmDuration=Alarmscurs.getString(11);
        String AlarmRepteatNumb=Alarmscurs.getString(12);
        String AlarmSnoozeTime=Alarmscurs.getString(13);
        String AlarmStopMode=Alarmscurs.getString(14);
        String AlarmSoundPath=Alarmscurs.getString(15);
        
        String AlarmVibrateCheck=Alarmscurs.getString(17);
        String AlarmVibDuration=Alarmscurs.getString(18);
        String AlarmCalcDifficulty=Alarmscurs.getString(19);
        
        dbCon.close();
        
        Uri alarmRingtone= null;
        
        if(AlarmSoundPath!=null){
        	alarmRingtone=Uri.parse(AlarmSoundPath);
        }
        
        String alarmRing=null;
        
        // alarmRing stays null when no sound path is stored.
        if(alarmRingtone!=null){
        	alarmRing=alarmRingtone.toString();
        }
        
        int AlarmTypeNum=Integer.valueOf(AlarmType);
        int AlarmVibrateCheckNum=Integer.valueOf(AlarmVibrateCheck);
        int AlarmVibDurationNum=Integer.valueOf(AlarmVibDuration);
        int AlarmVolumeNum=Integer.valueOf(AlarmVolume);
        int AlarmPrgressVolCheckNum=Integer.valueOf(AlarmPrgressVolCheck);
        int AlarmDurationNum=Integer.valueOf(AlarmDuration);
        int AlarmSnoozeTimeNum=Integer.valueOf(AlarmSnoozeTime);
        int AlarmRepteatNumbNum=Integer.valueOf(AlarmRepteatNumb);
        int AlarmStopModeNum=Integer.valueOf(AlarmStopMode);
        // Only the first character is the difficulty digit. For example, "3" or "3" followed by
        // more text both give 3.
        int AlarmCalcDifficultyNum=Integer.valueOf(AlarmCalcDifficulty.substring(0, 1));
        
        
        Intent StartNewAlarm=new Intent(AlarmsActivity.this,AlarmDisplay.class);
        
        /** PASSING THE CURRENT ALARM INFORMATIONS TO THE NEW ALARM**/
        StartNewAlarm.putExtra("AlarmID", TestID);
        StartNewAlarm.putExtra("AlarmTest", "Testing");
        StartNewAlarm.putExtra("AlarmLabel", AlarmLabel);
        StartNewAlarm.putExtra("AlarmType", AlarmTypeNum);
        StartNewAlarm.putExtra("AlarmDaysNum", AlarmDaysNum);
        StartNewAlarm.putExtra("AlarmVolume", AlarmVolumeNum);
        StartNewAlarm.putExtra("AlarmPrgressVolCheck", AlarmPrgressVolCheckNum);
        StartNewAlarm.putExtra("AlarmDuration", AlarmDurationNum);
        
        // A stored repeat count of 0 is sent as -1.
        if(AlarmRepteatNumbNum==0){
        	StartNewAlarm.putExtra("AlarmRepteatNumb", -1);
        }else{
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
        
        //SCHEDULING THE ALARMDISPLAY RIGHT NOW
        PendingIntent IntentTestAlarm=PendingIntent.getActivity(getApplicationContext(), TestID, StartNewAlarm, PendingIntent.FLAG_UPDATE_CURRENT);	
        AlarmManager alarmManagerAlarm=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // The trigger time is now, so AlarmDisplay opens at once. RTC_WAKEUP wakes the device if
        // it is asleep.
        alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), IntentTestAlarm);
    }
    
    
    /** FUNCTION USED TO DUPLICATE ALARMS **/
    public void DuplicateAlarm(int position) {
    	
    	/** GETTING THE CURRENT ALARM INFORMATIONS**/
    	DatabaseHelper dbCon= new DatabaseHelper(this);
    	
        // The last entry holds two names joined by a comma, so the query still returns twenty
        // columns. Index 19 stays AlarmCalcDifficulty.
        String[] colonnesARecuper = new String[]{"Aid", "AlarmLabel","AlarmHour","AlarmMinute","AtTimeOrInTime","AlarmDays","AlarmState",
        		"AlarmType", "AlarmDaysNum", "AlarmVolume", "AlarmPrgressVolCheck", "AlarmDuration","AlarmRepteatNumb",
        		"AlarmSnoozeTime", "AlarmStopMode", "AlarmSoundPath", "AlarmSoundName","AlarmVibrateCheck","AlarmVibDuration,AlarmCalcDifficulty"};
        Alarmscurs = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
        
        startManagingCursor(Alarmscurs);

        Alarmscurs.moveToPosition(position);
        String AlarmLabel=Alarmscurs.getString(1);
        String AlarmHour=Alarmscurs.getString(2);
        String AlarmMinute=Alarmscurs.getString(3);
        String AtTimeOrInTime=Alarmscurs.getString(4);
        // Hour, minute, mode and label are the only values handed to ShowSetDialog. The other
        // settings of the row are not read here.
        int AtTimeOrInTimeNum=Integer.valueOf(AtTimeOrInTime);   
        int AlarmHNum=Integer.valueOf(AlarmHour);
        
        int AlarmMinNum=Integer.valueOf(AlarmMinute);
  
        //USING THIS INFORMATIONS I CALL THE SHOWSETDIALOG SO AS TO CREATE A NEW ALARM WITH THE SAME INFORMATIONS
        ShowSetDialog(AlarmHNum, AlarmMinNum, position, AtTimeOrInTimeNum, AlarmLabel);
       
        dbCon.close();
    }

    /** FUNCTION USED TO SHOW AN ALARM TIME**/
    public String getAlarmTime(int position){
    	
    	AlarmTimeStr="";
    	
    	//I RETRIEVE THE CURRENT ALARM INFORMATIONS FROM THE DATABASE
    	DatabaseHelper dbCon= new DatabaseHelper(this);
        
        String[] colonnesARecuper = new String[]{"Aid", "AlarmLabel","AlarmHour","AlarmMinute","AtTimeOrInTime","AlarmDays","AlarmState",
        		"AlarmType", "AlarmDaysNum", "AlarmVolume", "AlarmPrgressVolCheck", "AlarmDuration","AlarmRepteatNumb",
        		"AlarmSnoozeTime", "AlarmStopMode", "AlarmSoundPath", "AlarmSoundName","AlarmVibrateCheck","AlarmVibDuration,AlarmCalcDifficulty"};
        Alarmscurs = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
        
        startManagingCursor(Alarmscurs);
        
        Alarmscurs.moveToPosition(position);
        String AlarmHour=Alarmscurs.getString(2);
        String AlarmMinute=Alarmscurs.getString(3);
        
        int AlarmHNum=Integer.valueOf(AlarmHour);
		// AM is the default. Hours 1 to 11 keep their stored text unchanged, with no zero added.
		AMorPMStr= mAmString;
		
		// Hour 0 shows as 12 AM and 12 shows as 12 PM. Hours 13 to 23 drop by 12 and are padded to
		// two digits, for example 15 becomes "03" PM and 22 becomes "10" PM.
		if(AlarmHNum==0){
			AlarmHour=String.valueOf("12");
		}else
		if(AlarmHNum>=12){
			AMorPMStr= mPmString;
			if(AlarmHNum > 12){
				AlarmHNum = AlarmHNum - 12;
			} 
		
			if(AlarmHNum > 9){
				AlarmHour = String.valueOf(AlarmHNum);
				
			}else{
				AlarmHour =  "0"+String.valueOf(AlarmHNum);
			}

		}
    	
		//RETURN THIS TIME STRING 
		AlarmTimeStr=AlarmHour+":"+AlarmMinute+" "+AMorPMStr;
		
        
        dbCon.close();
        
        return AlarmTimeStr;
    }


/** FUNCTION USED TO MODIFY AN ALARM**/
public void ModifyAlarm(int position) {

	/** GETTING THE CURRENT ALARM INFORMATIONS**/
	DatabaseHelper dbCon= new DatabaseHelper(this);
    String[] colonnesARecuper = new String[]{"Aid", "AlarmLabel","AlarmHour","AlarmMinute","AtTimeOrInTime","AlarmDays","AlarmState",
    		"AlarmType", "AlarmDaysNum", "AlarmVolume", "AlarmPrgressVolCheck", "AlarmDuration","AlarmRepteatNumb",
    		"AlarmSnoozeTime", "AlarmStopMode", "AlarmSoundPath", "AlarmSoundName","AlarmVibrateCheck",
    		"AlarmVibDuration,AlarmCalcDifficulty"};
    // This uses the same ordering as the list, so the position selects the row the user picked.
    Alarmscurs = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
    startManagingCursor(Alarmscurs);
    Alarmscurs.moveToPosition(position);
    // The row id is sent alongside the list position, so the modify screen gets both.
    int AlarmIdUp=Alarmscurs.getInt(0);
    String AlarmLabel=Alarmscurs.getString(1);
    String AlarmHour=Alarmscurs.getString(2);
    String AlarmMinute=Alarmscurs.getString(3);
    String AtTimeOrInTime=Alarmscurs.getString(4);
    int AtTimeOrInTimeNum=Integer.valueOf(AtTimeOrInTime);
    String AlarmDays=Alarmscurs.getString(5);
    String AlarmState=Alarmscurs.getString(6);
    String AlarmType=Alarmscurs.getString(7);
    String AlarmDaysNum=Alarmscurs.getString(8);
    String AlarmVolume=Alarmscurs.getString(9);
    String AlarmPrgressVolCheck=Alarmscurs.getString(10);
    String AlarmDuration=Alarmscurs.getString(11);
    String AlarmRepteatNumb=Alarmscurs.getString(12);
    String AlarmSnoozeTime=Alarmscurs.getString(13);
    String AlarmStopMode=Alarmscurs.getString(14);
    String AlarmSoundPath=Alarmscurs.getString(15);
    String AlarmSoundName=Alarmscurs.getString(16);
    
    String AlarmVibrateCheck=Alarmscurs.getString(17);
    String AlarmVibDuration=Alarmscurs.getString(18);
    String AlarmCalcDifficulty=Alarmscurs.getString(19);
    
    int AlarmStateNum=Integer.valueOf(AlarmState);
    int AlarmTypeNum=Integer.valueOf(AlarmType);
    int AlarmVibrateCheckNum=Integer.valueOf(AlarmVibrateCheck);
    int AlarmPrgressVolCheckNum=Integer.valueOf(AlarmPrgressVolCheck);
    int AlarmDurationNum=Integer.valueOf(AlarmDuration);
    int AlarmRepteatNumbNum=Integer.valueOf(AlarmRepteatNumb);
    int AlarmSnoozeTimeNum=Integer.valueOf(AlarmSnoozeTime);
    int AlarmStopModeNum=Integer.valueOf(AlarmStopMode);
    
    // The first character is the difficulty digit.
    int AlarmCalcDifficultyNum=Integer.valueOf(AlarmCalcDifficulty.substring(0, 1));
    String AlarmWeeks="";
    
    // Everything from index 2 onward is taken as the weeks value, skipping the character at index
    // 1. A two-character value yields an empty string. A one-character value keeps the default "".
    if(AlarmCalcDifficulty.length()>1)
    	AlarmWeeks=AlarmCalcDifficulty.substring(2);
    
    int AlarmVibDurationNum=Integer.valueOf(AlarmVibDuration);

    
    
    // Every value is copied into locals before this call, so closing the helper does not affect
    // the extras built below.
    dbCon.close();

    Intent ModifyAlarmIntent=new Intent(AlarmsActivity.this,AlarmModifyActivity.class);

    /** PASSING THE CURRENT ALARM INFORMATIONS TO THE MODIFY ALARM**/
    ModifyAlarmIntent.putExtra("AlarmId", AlarmIdUp);
    ModifyAlarmIntent.putExtra("ListPosition", position);
    ModifyAlarmIntent.putExtra("AlarmLabel", AlarmLabel);
    ModifyAlarmIntent.putExtra("AlarmHour", AlarmHour);
    ModifyAlarmIntent.putExtra("AlarmMinute", AlarmMinute);
    ModifyAlarmIntent.putExtra("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
    ModifyAlarmIntent.putExtra("AlarmDays", AlarmDays);
    ModifyAlarmIntent.putExtra("AlarmStateNum", AlarmStateNum);
    ModifyAlarmIntent.putExtra("AlarmTypeNum", AlarmTypeNum);
    ModifyAlarmIntent.putExtra("AlarmPrgressVolCheckNum", AlarmPrgressVolCheckNum);
    ModifyAlarmIntent.putExtra("AlarmVibrateCheckNum", AlarmVibrateCheckNum);
    ModifyAlarmIntent.putExtra("AlarmDaysNum", AlarmDaysNum);
    ModifyAlarmIntent.putExtra("AlarmVolume", AlarmVolume);
    ModifyAlarmIntent.putExtra("AlarmDurationNum", AlarmDurationNum);
    ModifyAlarmIntent.putExtra("AlarmRepteatNumbNum", AlarmRepteatNumbNum);
    ModifyAlarmIntent.putExtra("AlarmSnoozeTimeNum", AlarmSnoozeTimeNum);
    ModifyAlarmIntent.putExtra("AlarmStopModeNum", AlarmStopModeNum);
    ModifyAlarmIntent.putExtra("AlarmCalcDifficultyNum", AlarmCalcDifficultyNum);
    ModifyAlarmIntent.putExtra("AlarmSoundPath", AlarmSoundPath);
    ModifyAlarmIntent.putExtra("AlarmSoundName", AlarmSoundName);
    ModifyAlarmIntent.putExtra("AlarmVibDurationNum", AlarmVibDurationNum);
    ModifyAlarmIntent.putExtra("AlarmWeeks", AlarmWeeks);

    
    //CALLING THE ALARMMODIFYACTIVITY
    startActivity(ModifyAlarmIntent);
}
	
	/*
	 * Toggles the alarm at the given list position: updates its row in the database,
	 * schedules or cancels it, and refreshes the displayed list and the status bar.
	 */
	public void changeAlarmState(final int position)	{
		DatabaseHelper dbCon = new DatabaseHelper(this);
		final String   AlarmInTimeTxt = getString(R.string.AlarmInTime, this);
		final String[] colonnesARecuper = {"Aid","AlarmLabel","AlarmHour", "AlarmMinute", "AtTimeOrInTime", "AlarmDays", "AlarmState", "AlarmType", "AlarmDaysNum","AlarmVolume", "AlarmPrgressVolCheck", "AlarmDuration",  "AlarmRepteatNumb", "AlarmSnoozeTime", "AlarmStopMode", "AlarmSoundPath", "AlarmSoundName", "AlarmVibrateCheck", "AlarmVibDuration", "AlarmCalcDifficulty"};
		// The sort order must match the one used to fill AlarmsArrayList, so that position selects
		// the same row here as in the list. The "0+" prefix makes the hour and minute text columns
		// sort as numbers.
		Alarmscurs  = dbCon.getWritableDatabase().query
		("Alarms", colonnesARecuper, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
		startManagingCursor(Alarmscurs);
		
		Alarmscurs.moveToPosition(position);
        String  AlarmId                 = Alarmscurs.getString(0);
		int   	Aid                 	= Integer.valueOf(AlarmId);
		String  AlarmLabel              = Alarmscurs.getString(1);
        String  AlarmHour               = Alarmscurs.getString(2);
        String  AlarmMinute             = Alarmscurs.getString(3);
        String  AlarmTime               = AlarmHour+":"+AlarmMinute;
        String  AtTimeOrInTime          = Alarmscurs.getString(4);
        int  	AtTimeOrInTimeNum       = Integer.valueOf(AtTimeOrInTime);
        String  AlarmDays               = Alarmscurs.getString(5);
        String  AlarmState              = Alarmscurs.getString(6);
        String  AlarmType               = Alarmscurs.getString(7);
        String  AlarmDaysNum            = Alarmscurs.getString(8);
        String  AlarmVolume             = Alarmscurs.getString(9);
        String  AlarmPrgressVolCheck    = Alarmscurs.getString(10);
        String  AlarmDuration           = Alarmscurs.getString(11);
        String  AlarmRepteatNumb        = Alarmscurs.getString(12);
        String  AlarmSnoozeTime         = Alarmscurs.getString(13);
        String  AlarmStopMode           = Alarmscurs.getString(14);
        String  AlarmSoundPath          = Alarmscurs.getString(15);
        String  AlarmSoundName          = Alarmscurs.getString(16);
        String  AlarmVibrateCheck       = Alarmscurs.getString(17);
        String  AlarmVibDuration        = Alarmscurs.getString(18);
        String  AlarmCalcDifficulty     = Alarmscurs.getString(19);
		int  	AlarmStateNum 		   = Integer.valueOf(AlarmState);
		String  AlarmInTime				= "";
		Calendar calendar 				= Calendar.getInstance();
		int		curDay					= calendar.get(Calendar.DAY_OF_MONTH);
		int		curHour					= calendar.get(Calendar.HOUR_OF_DAY);
		int		curMinute				= calendar.get(Calendar.MINUTE);
		int		AlarmHourNum			= Integer.valueOf(AlarmHour);
		int		AlarmMinuteNum			= Integer.valueOf(AlarmMinute);
		int		AlarmAtHour;
		int		AlarmAtMin;
		int		Year = 0, MonthNum = 0, SelDay = 0;
		boolean	CheckAlarmDate = false;
		String	AlarmDaysStr = AlarmDays;
		// values written back to the alarm row
		ContentValues updateAlarmStateValue = new ContentValues();
		if(AtTimeOrInTimeNum==1)	{
			AlarmInTime = AlarmInTimeTxt;
			// For an in-time alarm, the stored hour and minute are a duration added to now.
			// Example: 23:50 + 0:15 gives minute 65, which becomes 00:05. AlarmDays is then stored
			// as "23:50 / 00:05".
			AlarmAtHour = curHour + AlarmHourNum;
			AlarmAtMin  = curMinute+AlarmMinuteNum;
			if (AlarmAtMin > 59)	{
				AlarmAtHour++;
				AlarmAtMin = AlarmAtMin% 60;
			}
			if (AlarmAtHour >= 24){
				AlarmAtHour -= 24;
			}
			String AlarmAtMinTxt =  String.valueOf(AlarmAtMin);
			if (AlarmAtMin < 10)	{
				AlarmAtMinTxt = "0"+String.valueOf(AlarmAtMin);
			}
			String AlarmAtHourTxt = String.valueOf(AlarmAtHour);
			if (AlarmAtHour < 10)	{
				AlarmAtHourTxt ="0"+String.valueOf(AlarmAtHour);
			}
			String curMinuteTxt =  String.valueOf(curMinute);
			if (curMinute < 10)	{
				curMinuteTxt = "0"+String.valueOf(curMinute);
			}
			String curHourTxt =  String.valueOf(curHour);	
			if (curHour < 10)	{
				curHourTxt = "0"+String.valueOf(curHour);
			}
			AlarmDays = curHourTxt+":"+curMinuteTxt+" / "+AlarmAtHourTxt+":"+AlarmAtMinTxt;
			updateAlarmStateValue.put("AlarmDays", AlarmDays);
				
		}
		else		{
			try 			{
				// A dated alarm stores "<month>:...-<text>" in AlarmDays. The space-separated
				// fields 1 and 3 hold the day and the year. Setting AlarmDaysNum to null skips the
				// weekday branch below. Any parse error leaves CheckAlarmDate false, and the row
				// is then treated as undated.
				String AlarmDaysAl [] = AlarmDays.split("-");
				if (AlarmDaysAl.length == 2 )		{
					String	AlarmParams = AlarmDaysAl[0];
					AlarmDaysStr = AlarmDaysAl[1];
					AlarmDaysAl = AlarmParams.split(":");
					MonthNum= Integer.valueOf(AlarmDaysAl[0]);
					AlarmDaysAl = AlarmDays.split(" ");
					Year = Integer.valueOf(AlarmDaysAl[3]);
					SelDay = Integer.valueOf(AlarmDaysAl[1]);
					AlarmDaysNum = null;
					CheckAlarmDate = true;

				}	
			}catch (Exception e) {				
			}
		}	
		// This map replaces the list entry at position. It is built anew, so only the keys put
		// here are shown.
		HashMap<String,Object> temp = new HashMap<String,Object>();
		if (CheckAlarmDate == true){
			temp.put("AlarmInfo", AlarmDaysStr);
		}
		else {
			temp.put("AlarmInfo", AlarmDays);
		}
		temp.put("AlarmTime", AlarmTime);
		temp.put("AlarmInTime", AlarmInTime);
		temp.put("AlarmLabel", AlarmLabel);
		
		// State "1" turns the alarm off and "0" turns it on. Any other value leaves the state
		// unchanged and puts no icon in the list entry.
		if(AlarmStateNum ==1) {
			temp.put("AlarmActivate", R.drawable.btn_alarm_off);
			AlarmState= String.valueOf(0);
			// An in-time alarm shows no info text while it is off.
			if(AtTimeOrInTimeNum==1)	{
				temp.put("AlarmInfo", "");
			}
			AlarmsDesactivate(Aid);
			NbActivatedAlarms = MySharedPreferences.readInteger(getApplicationContext(), "NbActivatedAlarms", 0);
			NbActivatedAlarms--;
			// The stored count is kept at 0 or above. When it reaches 0, the status bar icon is
			// hidden and DisableSkip runs.
			if (NbActivatedAlarms <= 0)		{
				setStatusBarIcon(this, false);
				NbActivatedAlarms = 0;
				DisableSkip();
			}
			MySharedPreferences.writeInteger(getApplicationContext(), "NbActivatedAlarms", NbActivatedAlarms);
		}
		else if(AlarmStateNum == 0)			{
			//Activate the Alarm
			temp.put("AlarmActivate", R.drawable.btn_alarm_on);
			String TxtMin = TxtMinutes;
			String TxtH = TxtHours;
			if (AlarmMinuteNum == 1)	{
				TxtMin = TxtMinute;
			}
			if (AlarmHourNum == 1)	{
				TxtH = TxtHour;
			}
			if(AtTimeOrInTimeNum==1)	{
				String AlarmIN = AlarmHourNum+" "+TxtH+"  "+AlarmMinuteNum+" "+TxtMin;
				// When the minutes are 0, only the hours are shown, even if the hours are also 0.
				if (AlarmHourNum==0)	{
					AlarmIN = AlarmMinuteNum+" "+TxtMin;
				}
				if (AlarmMinuteNum == 0)	{
					AlarmIN = AlarmHourNum+" "+TxtH;
				}
				Toast.makeText(this, NextAlarmIn+" "+AlarmIN, Toast.LENGTH_LONG).show();
				
			}
			else	if(AlarmDaysNum !=null){
				int	DayOfWeekValue, DaysToAlarm;
				Calendar MaycalendarActivate = Calendar.getInstance();
				DayOfWeekValue = MaycalendarActivate.get(Calendar.DAY_OF_WEEK);
				String	 AlarmGivenDays = AlarmDaysNum;
				String[] AlarmGivenDaysAl = AlarmGivenDays.split("-");
				ArrayList<String> AlarmsDaysList = new ArrayList<String>(Arrays.asList(AlarmGivenDaysAl));
				// DAY_OF_WEEK runs from 1 (Sunday) to 7. AlarmDaysNum holds these numbers as
				// dash-separated text.
				if(AlarmsDaysList.contains(String.valueOf(DayOfWeekValue))) // check if today is an alarm day
				{
					// Example: now 08:40 and alarm 10:15. SetHour is 2, and 15 < 40, so the
					// minutes are 60-40+15 = 35 and SetHour drops to 1.
					if (AlarmHourNum > curHour)	{
						int SetHour = AlarmHourNum - curHour, SetMinute;
						if (AlarmMinuteNum >= curMinute)	{
							SetMinute = AlarmMinuteNum - curMinute;
						}
						else	{
							SetMinute = 60 - curMinute + AlarmMinuteNum;
							SetHour--;
						}
						String SetHourStr	=	String.valueOf(SetHour);
						String SetMinuteStr =   String.valueOf(SetMinute);
						String ShowedHour = TxtHours, ShowedMinute= TxtMinutes, AlarmAt;
						if (SetHour==1)	{
							ShowedHour = TxtHour;
						}
						if (SetMinute==1)		{
							ShowedMinute = TxtMinute;
						}
						if (SetMinute==0)	{
							AlarmAt = SetHourStr+" "+ShowedHour;
						}
						else			{
							AlarmAt = SetHourStr+" "+ShowedHour+" "+TxtAnd+" "+SetMinuteStr+" "+ShowedMinute;
						}
						if (SetHour==0)	{
							AlarmAt = SetMinuteStr+" "+ShowedMinute;
						}
						Toast.makeText(this, NextAlarmIn+" "+AlarmAt, Toast.LENGTH_LONG).show();
						// A value of 2 means a toast was already shown, so the day search below is
						// skipped.
						TestDay = 2;
					}
					else if (AlarmHourNum == curHour){									
						if(AlarmMinuteNum > curMinute)		{
							int SetMinute = AlarmMinuteNum - curMinute;
							String SetMinuteStr = String.valueOf(SetMinute), AlarmAt;
							String ShowedMinute = TxtMinutes;
							if (SetMinute==1){
								AlarmAt = getString(R.string.LessThanMin, this);
							}
							else			{
								AlarmAt = SetMinuteStr+" "+ShowedMinute;
							}
							Toast.makeText(this, NextAlarmIn+" "+AlarmAt, Toast.LENGTH_LONG).show();
							TestDay = 2;
						}
						else	if(AlarmMinuteNum == curMinute)	{
							// A single selected day at exactly this minute is next due in one
							// week. With several days, the search below handles it.
							if(AlarmsDaysList.size() == 1 ){
								String AlarmAt = getString(R.string.OneWeek, this);
								Toast.makeText(this, NextAlarmIn+" "+AlarmAt, Toast.LENGTH_LONG).show();
								TestDay = 2;
							}
						}
						else	{
							if(AlarmsDaysList.size() == 1 ) {
								// A single selected day, earlier in this hour, is due almost a
								// week later. Example: now 10:40 and alarm 10:15 gives "6 days 23
								// hours and 35 minutes".
								int MyMinutes = 60 - curMinute + AlarmMinuteNum;
								String ShowedMinute = TxtMinutes;
								if (MyMinutes==1)	{
									ShowedMinute = TxtMinute;
								}
								String MyMinutesStr = String.valueOf(MyMinutes);
								String AlarmAt = "6 "+Days+" 23 "+TxtHours+" "+TxtAnd+" "+MyMinutesStr+" "+ShowedMinute;
								Toast.makeText(this, NextAlarmIn+" "+AlarmAt, Toast.LENGTH_LONG).show();
								TestDay = 2;
							}
						}
					}
					else	{
						if(AlarmsDaysList.size() == 1 ) {
							// Example: now 14:20 and alarm 09:30 gives 19 hours and 10 minutes.
							// This is shown after "6 days".
							int HourShow = AlarmHourNum + 24 - curHour;
							String ShowedHour = TxtHours;
							String ShowedMinute = TxtMinutes;
							if (HourShow == 1)	{
								ShowedHour = TxtHour;
							}
							String AlarmAt;
							if (AlarmMinuteNum > curMinute){
								int MinShow = AlarmMinuteNum - curMinute;
								ShowedMinute = TxtMinutes;
								if (MinShow == 1)	{
									ShowedMinute = TxtMinute;
								}
								AlarmAt = HourShow+" "+ShowedHour+" "+TxtAnd+" "+MinShow+" "+ShowedMinute;
							}
							else if (AlarmMinuteNum == curMinute)	{
								AlarmAt = ""+TxtAnd+" "+HourShow+" "+ShowedHour;
							}
							else		{
								int MinShow = 60 - curMinute + AlarmMinuteNum;
								HourShow--;
								if (HourShow == 1)	{
									ShowedHour = TxtHour;
								}
								if (MinShow == 1)	{
									ShowedMinute = TxtMinute;
								}
								AlarmAt = HourShow+" "+ShowedHour+" "+TxtAnd+" "+MinShow+" "+ShowedMinute;
							}
							Toast.makeText(this, NextAlarmIn+" "+" 6 "+Days+" "+AlarmAt, Toast.LENGTH_LONG).show();
							TestDay = 2;
						}
					}
				}
				if(TestDay !=2) {
				
					/*	find the nearest alarm day after today, or else the earliest one before it	*/
				
				    int DayOfWeekPositive=0, DifferencePlus = 7,
				    DifferenceMoins= -1, InDays, DiffPlus = 7, DiffMoins = 7;
				    // This finds the nearest selected day after today, or else the earliest one
				    // before today. Days equal to today are skipped. DiffPlus and DiffMoins keep
				    // their values from earlier passes. Example: today is Wednesday (4) and the
				    // days are "2-3". DiffPlus stays 7 and DifferenceMoins becomes 2, so the alarm
				    // is 7-2 = 5 days away.
				    AlarmGivenDaysAl = AlarmDaysNum.split("-");

				    for (int l = 0; l < AlarmGivenDaysAl.length; l++) {

				    	DayOfWeekPositive = Integer.valueOf(AlarmGivenDaysAl[l]);
				    	if(DayOfWeekPositive > DayOfWeekValue){
				    		DiffPlus = DayOfWeekPositive - DayOfWeekValue;
				    	}
				    	else if(DayOfWeekPositive < DayOfWeekValue) {
				    		DiffMoins = DayOfWeekValue - DayOfWeekPositive;
				    	}
				    
				    	if(DiffPlus < DifferencePlus) {
				    		DifferencePlus = DiffPlus;
				    	}
				    	if(DiffMoins >DifferenceMoins) {
				    		DifferenceMoins = DiffMoins;
				    	}
				    }
		   		    if(DifferencePlus < 7){
				    			DaysToAlarm =  DifferencePlus;
				    		   // display the toast info
				    		   if(DaysToAlarm==1) {
				    			   InDays = 1;
				    			   DisplayToastOneDay(InDays, AlarmHourNum, curHour, AlarmMinuteNum, curMinute);
				    		   }
				    		   else if(DaysToAlarm>1) {
				    			   InDays = DaysToAlarm;
				    			   DisplayToastOneDay(InDays, AlarmHourNum, curHour, AlarmMinuteNum, curMinute);
				    		   }
				    		}	
				    else 		{
				    			DaysToAlarm =  7 - (DifferenceMoins);
				    		    if(DaysToAlarm>1) {
				    			    InDays = DaysToAlarm;
				    			    DisplayToastOneDay(InDays, AlarmHourNum, curHour, AlarmMinuteNum, curMinute);
				    		    }
				    		    else if(DaysToAlarm==1) {
				    			    InDays = DaysToAlarm;
				    			    DisplayToastOneDay(InDays, AlarmHourNum, curHour, AlarmMinuteNum, curMinute);
				    		    }
				    		}
				}	
			}
			else	if(CheckAlarmDate == true){
				Toast.makeText(context, SetFor+" "+AlarmDaysStr, Toast.LENGTH_LONG).show();
			}
			else	{
				// An alarm with no repeat days is due within a day, so InDays is 0.
				int InDays=0;
				DisplayToastOneDay(InDays, AlarmHourNum, curHour,
						AlarmMinuteNum, curMinute);
			}
			AlarmState= String.valueOf(1);
			// If the alarm time is not later than now, the calendar moves to tomorrow. The lenient
			// Calendar rolls a day past the month's end into the next month.
			if (AlarmHourNum < curHour || ((AlarmHourNum == curHour) && (AlarmMinuteNum <= curMinute)))	{
				calendar.set(Calendar.DATE, Integer.valueOf(curDay + 1));
			}
			
			AlarmsActivate(Aid, AlarmLabel, AlarmHour, AlarmMinute, AlarmType, AlarmDays, AlarmDaysNum, AlarmState, AlarmVolume, AlarmPrgressVolCheck, 
			AlarmDuration, AlarmRepteatNumb, AlarmSnoozeTime, AlarmStopMode, AlarmSoundPath, AlarmSoundName, AlarmVibrateCheck, AlarmVibDuration, AtTimeOrInTime, 
			AlarmHourNum, AlarmMinuteNum, calendar, AlarmCalcDifficulty, CheckAlarmDate, Year, MonthNum, SelDay);
			NbActivatedAlarms = MySharedPreferences.readInteger(getApplicationContext(), "NbActivatedAlarms", 0);
			// Show an icon on the status bar
		 	setStatusBarIcon(this, true);
			MySharedPreferences.writeInteger(getApplicationContext(), "NbActivatedAlarms", NbActivatedAlarms+1);
		}
	    // AlarmState is written as "0" or "1". For in-time alarms, the new AlarmDays text is
	    // written in the same update.
	    updateAlarmStateValue.put("AlarmState", AlarmState );
	    dbCon.getWritableDatabase().update("Alarms", updateAlarmStateValue, "Aid=?", new String[]{AlarmId});
	    dbCon.close();		   	
		AlarmsArrayList.set(position, temp);
		AlarmsAdapter.notifyDataSetChanged();
		DisplayNextAlarm();
	}
    
    public void AlarmsActivate(int Aid,String AlarmLabel,String AlarmHour,String AlarmMinute,String AlarmType,
    	    String AlarmDays,String AlarmDaysNum,String AlarmState,String AlarmVolume,String AlarmPrgressVolCheck, String AlarmDuration,String AlarmRepteatNumb,String AlarmSnoozeTime,String AlarmStopMode,
    	    String AlarmSoundPath,String AlarmSoundName, String AlarmVibrateCheck,String AlarmVibDuration,String AtTimeOrInTime,int AlarmHourNum,int AlarmMinuteNum,Calendar calendar, String AlarmCalcDifficulty, boolean CheckAlarmDate, int Year, int Month, int SelDay)
    {
	
	// Integer.valueOf throws NumberFormatException on null or non-numeric text, so every stored
	// field here must hold digits.
	int AtTimeOrInTimeNum = Integer.valueOf(AtTimeOrInTime);
	int AlarmTypeNum = Integer.valueOf(AlarmType);
	int AlarmDurationNum = Integer.valueOf(AlarmDuration);
	int AlarmVibrateCheckNum = Integer.valueOf(AlarmVibrateCheck);
	int AlarmVibDurationNum = Integer.valueOf(AlarmVibDuration);
	int AlarmVolumeNum = Integer.valueOf(AlarmVolume);
	int AlarmPrgressVolCheckNum = Integer.valueOf(AlarmPrgressVolCheck);
	int AlarmSnoozeTimeNum = Integer.valueOf(AlarmSnoozeTime);
	int AlarmRepteatNumbNum = Integer.valueOf(AlarmRepteatNumb);
	int AlarmStopModeNum = Integer.valueOf(AlarmStopMode);
	// The first character is the difficulty digit. Index 1 is skipped, and from index 2 on comes
	// the weeks part. A one-character value leaves the weeks null, and a two-character value gives
	// an empty string.
	int AlarmCalcDifficultyNum = Integer.valueOf(AlarmCalcDifficulty.substring(0, 1));
	
	String MyselectedWeeks = null;
	if (AlarmCalcDifficulty.length() > 1)
	{
		MyselectedWeeks = AlarmCalcDifficulty.substring(2);
	}
	
	// AlarmsDesactivate builds an intent with this same action and request code. If the action
	// changes here, cancel no longer matches this alarm.
	Intent StartNewAlarm = new Intent("com.evribex.freealarmclock.ALARM_SET_ON");
	
	StartNewAlarm.putExtra("AlarmID", Aid);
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
	StartNewAlarm.putExtra("AtTimeOrInTimeNum",AtTimeOrInTimeNum);
	StartNewAlarm.putExtra("AlarmCalcDifficulty",AlarmCalcDifficultyNum);
	StartNewAlarm.putExtra("AlarmWeeksOfMonth",MyselectedWeeks);
	
	calendar.set(Calendar.HOUR_OF_DAY, AlarmHourNum);
	calendar.set(Calendar.MINUTE, AlarmMinuteNum);
	calendar.set(Calendar.SECOND, 0);
	
	// The request code is Aid, so each alarm id has one broadcast PendingIntent. Activating the
	// same id again replaces the extras of the earlier one.
	PendingIntent IntentAddAlarm = PendingIntent.getBroadcast(context, Aid , StartNewAlarm, PendingIntent.FLAG_UPDATE_CURRENT); 
	AlarmManager alarmManagerAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	
	// An empty day string (not null) means a single alarm at the calendar time. A null day string
	// falls through to the other cases.
	if (AlarmDays != null && AlarmDays.length() == 0)
	{
		alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), IntentAddAlarm);
	}
	else	
	if (AtTimeOrInTimeNum == 1)
	{
		// Delay from now in milliseconds. The calendar is ignored here. 1 h 30 min gives 5,400,000
		// ms, and the largest value, 23 h 59 min, is 86,340,000, well within int range.
		int InTimeAlarm = AlarmHourNum * 60 * 60 * 1000 + AlarmMinuteNum * 60 * 1000;
		alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + InTimeAlarm , IntentAddAlarm);
	}
	else if (CheckAlarmDate == true)
	{
		calendar.set(Calendar.YEAR, Integer.valueOf(Year));
		// Calendar.MONTH counts from 0, so Month is expected in that form.
		calendar.set(Calendar.MONTH, Month);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(SelDay));
		alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), IntentAddAlarm);
	}
	else
	{
		// 86,400,000 ms, so the alarm repeats every day from the calendar time.
		final int DayDuration = 24 * 60 * 60 * 1000 ;
		alarmManagerAlarm.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis() ,DayDuration, IntentAddAlarm);
	}
	
				
    }
    
    public void AlarmsDesactivate(int Aid)
    {
    	
	Intent DeleteAlarm = new Intent("com.evribex.freealarmclock.ALARM_SET_ON");
	// Flags 0 with the same action and id makes an intent equal to the one that was set; extras do
	// not count for the match.
	PendingIntent IntentDelAlarm = PendingIntent.getBroadcast(context, Aid, DeleteAlarm, 0 );
	AlarmManager alarmManagerAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	alarmManagerAlarm.cancel(IntentDelAlarm);
	
	// A second cancel, for an activity PendingIntent on AlarmDisplay with the same Aid.
	Intent DeleteRepeatingAlarm = new Intent(context,AlarmDisplay.class);
	PendingIntent IntentDelRepeatingAlarm = PendingIntent.getActivity(context, Aid, DeleteRepeatingAlarm, 0);
	alarmManagerAlarm.cancel(IntentDelRepeatingAlarm);
	// A snooze that is pending, and its notification (id + 10000), go with the alarm.
	alarmManagerAlarm.cancel(PendingIntent.getBroadcast(context, Aid, new Intent("com.evribex.freealarmclock.ALARM_NOOZED"), 0));
	((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(Aid + 10000);
	}
    
    public void AlarmsUpdate()
    {
    
        // Connexion à la base de données
        DatabaseHelper dbCon = new DatabaseHelper(this);
    
        String AlarmInTimeTxt = this.getString(R.string.AlarmInTime, this);
  
        // Recupération de la base de données et passage en revue
        String[] colonnesARecuper = new String[]{"Aid","AlarmLabel","AlarmHour","AlarmMinute","AtTimeOrInTime","AlarmDays","AlarmState"};
        SQLiteDatabase db = dbCon.getWritableDatabase();   
		// 0+AlarmHour forces a numeric sort, so "10" comes after "9". The order must stay the same
		// as in DeleteAlarms, because there cursor row i is treated as list index i.
		Alarmscurs = db.query("Alarms", colonnesARecuper, null, null, null,null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
		startManagingCursor(Alarmscurs); 
		int numb = Alarmscurs.getCount();
	
		// The list is cleared in place because it is static and shared with the adapter and
		// UpdateListAlarms.
		if(AlarmsArrayList.size() != 0)
		{
	    	AlarmsArrayList.clear();
		}
		for (int i = 0; i < numb; i++) 
    	{
    		AlarmTemp = new HashMap<String, Object>(); 
    		Alarmscurs.moveToPosition(i);    		
       		String AlarmLabel = Alarmscurs.getString(1);
        	String AlarmHour  = Alarmscurs.getString(2);
    		String AlarmMinute= Alarmscurs.getString(3);
       		String AlarmTime = AlarmHour + ":" + AlarmMinute;
       		String AlarmInfo = Alarmscurs.getString(5);
       		// Column indexes follow the order of colonnesARecuper.
       		int AlarmStateNum = Integer.valueOf(Alarmscurs.getString(6));
       		int AtTimeOrInTimeNum = Integer.valueOf(Alarmscurs.getString(4));
       		
       		String AlarmInTime = "";
       		if (AtTimeOrInTimeNum == 1)
       		{ AlarmInTime = AlarmInTimeTxt;}
       		
    	
    		// Ajouts à la hashmap
    		AlarmTemp.put("AlarmTime", AlarmTime);
    		
    		// Code Ajouté pour enlever les jours de la période
    		
    		try
    		{
    			// Only a value with exactly one "-" is cut down to the part after it. A null value
    			// makes split throw, the exception is swallowed, and the value is stored
    			// unchanged.
    			String [] AlarmDaysAls = AlarmInfo.split("-");
    			if (AlarmDaysAls.length == 2)
    			{
    				AlarmInfo = AlarmDaysAls[1];
    			}
    		}
    		
    		catch(Exception ex)
    		{
    			
    		}
    		
    		AlarmTemp.put("AlarmInfo", AlarmInfo);				
    		AlarmTemp.put("AlarmInTime", AlarmInTime);
    		AlarmTemp.put("AlarmLabel", AlarmLabel);
    		
       		// Corriger l'etat de l'alarme s'il est égal à 0
    					
    		if (AlarmStateNum == 0)
    		{
    			AlarmTemp.put("AlarmActivate", R.drawable.btn_alarm_off);
    			
      			// Pour les timers en mode désactivé efface le champ du choix des jours
    			
      			if (AtTimeOrInTimeNum == 1)
      				{ AlarmTemp.put("AlarmInfo", "");}
    		}
       		else 
    		if (AlarmStateNum >= 1)	// Sinon (1, ou 2 pour une alarme qui sonne)
       		{
       			AlarmTemp.put("AlarmActivate", R.drawable.btn_alarm_on);
       		}
       			
    		   		
    		AlarmsArrayList.add(AlarmTemp);
    		
    	} 

    	dbCon.close();
     
    	// Stockage de la liste dans un adapter
    	    	
    	AlarmsAdapter = new CustomAdapter(this,R.layout.alarmslistitems,AlarmsArrayList); 
    
    	// Connexion du listview avec l'adapter
    	ListAlarms.setAdapter(AlarmsAdapter); 
    	// The checkbox array is rebuilt to the new list size, all false.
    	AlarmsCheckBoxState=new boolean[AlarmsArrayList.size()];	
    
    
    }
      
   
    // FONCTIONS
    
 // Fonction de suppression des alarmes
    
    public void DeleteAlarms(int position) 
    {    	
    	alertDialogDelAlarms = new AlertDialog.Builder(AlarmsActivity.this).create();
	    
    	alertDialogDelAlarms.setIcon(android.R.drawable.ic_menu_delete);
	    alertDialogDelAlarms.setTitle(DeleteTitle);
	    alertDialogDelAlarms.setMessage(DeleteMessage);
    	  
	    alertDialogDelAlarms.setButton3(Supprimer, new DialogInterface.OnClickListener() 
	    {
            public void onClick(DialogInterface dialog, int which) 
            {	            	
            	deleteItems = 0;
            	
               // Suppression dans la base de données
               DatabaseHelper dbCon = new DatabaseHelper(AlarmsActivity.this);
               String[] colonnesARecuper = new String[]{"Aid","AlarmHour","AlarmMinute","AtTimeOrInTime","AlarmState"};
              
               Alarmscur = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null,null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
               startManagingCursor(Alarmscur);
               int CurNumb=Alarmscur.getCount();
               int CurNum= CurNumb;
               if (Alarmscur!=null) 
               { 
	               for (int i = 0; i <CurNumb; i++)
	               {
		               // && binds tighter than ||, so this reads (checked and position == -1) or i
		               // == position. A position of -1 deletes every checked row; any other value
		               // deletes only that row.
		               if (AlarmsCheckBoxState[i] == true && position == -1 || i == position) 
	        	       {
		        	   	Alarmscur.moveToPosition(i);
		        	   	// Position dans la liste, décalée par les éléments déjà supprimés
		        	   	int position1 = i - CurNumb+ CurNum;
		       	        String AlarmId = Alarmscur.getString(0);
		       	        int Aid = Integer.valueOf(AlarmId);
		       	        int    AlarmStateNb = Integer.valueOf(Alarmscur.getString(4));
		        
	            		dbCon.getWritableDatabase().delete("Alarms", "Aid=?", new String[]{AlarmId} );   	
	            		AlarmsArrayList.remove(position1);
	            		if (AlarmStateNb == 1)
	            		{
		            		// The count of active alarms is kept in preferences. It is lowered
		            		// once for each active alarm deleted and held at 0. Reaching 0 turns
		            		// off the status icon and the skip option.
		            		NbActivatedAlarms = MySharedPreferences.readInteger(getApplicationContext(),"NbActivatedAlarms", 0);
		            		NbActivatedAlarms = NbActivatedAlarms - 1;
		            		if (NbActivatedAlarms <= 0)
		            		{
		            			NbActivatedAlarms = 0;
		            			setStatusBarIcon(AlarmsActivity.this,false);
		            			DisableSkip();

		            		}
		            			
		            		MySharedPreferences.writeInteger(getApplicationContext(), "NbActivatedAlarms", NbActivatedAlarms);
	            		}
	            		
	            		AlarmsDesactivate(Aid); // Annule l'alarme dans l'AlarmManager
	        	   		CurNum--;
	               }	    
        	   }
               dbCon.close();                   
               AlarmsCheckBoxState=new boolean[AlarmsArrayList.size()]; //set everything to false.
               AlarmsAdapter.notifyDataSetChanged();
			   DisplayNextAlarm();
            }
          }
       });
	    
	    alertDialogDelAlarms.setButton2(Fermer, new DialogInterface.OnClickListener() 
	    {
           public void onClick(DialogInterface dialog, int which) 
           {

        	   deleteItems = 0;
        	   // Only a single-row delete (position not -1) clears its own checkbox on close. A
        	   // bulk delete keeps the checks.
        	   if (position > - 1)
        	   {
	        	   AlarmsCheckBoxState[position] = false;
	        	   AlarmsAdapter.notifyDataSetChanged();
        	   }
            }
        });
	    
	    alertDialogDelAlarms.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    	
	    	public void onCancel(DialogInterface dialog){
        
	           deleteItems = 0;
	    	   if (position   > - 1)
	    	   {
		    	   AlarmsCheckBoxState[position] = false;
		    	   AlarmsAdapter.notifyDataSetChanged();
	    	   }
	    	}
	    });
	    
	    alertDialogDelAlarms.show();
	    
	    // Styling runs after show(), since the message view exists only once the dialog is built.
	    // Any failure leaves the default style.
	    try
	    {
	    	MessageView = (TextView)alertDialogDelAlarms.findViewById(android.R.id.message);
	    	MessageView.setTextColor(getResources().getColor(LastTxtColorID));
	    	MessageView.setTypeface(TextFont);
	    	MessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
	    }
	    catch(Exception ex)
	    {
	    	
	    }
	    
    }
    
 // Fonction de mise à jour des alarmes
    
    public static void UpdateListAlarms(int LPosition, HashMap<String, Object> temp)
    {	    	
    		
    	// CHECK IF ARRAYLIST STILL EXISTS FIRST , YOU GET RID OF CRASHES
    	
    	if (AlarmsArrayList != null)
    	{
	    	
	    	// An out-of-range position is ignored, so a stale index cannot throw.
	    	if (LPosition >= 0 && LPosition < AlarmsArrayList.size())
	    	{
				    	AlarmsArrayList.set(LPosition, temp);
				    	
				    	AlarmsAdapter.notifyDataSetChanged();
				    	
	    	}
    	}
     			
    }
    
    
 // Fonction Envoie du Status de l'alarme à la barre de droite
    
    private void setStatusBarIcon(Context context, boolean enabled) 
	{
		// The extra alarmSet tells status bar listeners whether any alarm is set.
		final Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
		alarmChanged.putExtra("alarmSet",enabled);
		context.sendBroadcast(alarmChanged);
		
		// Update Digital Clock Widget
		
		UpdateDigiWidget();
   }
    
     
     // Fonction Retour des activités suivantes et des reconnaissances vocales
      
        @Override
     	public void onActivityResult(int requestCode, int resultCode, Intent data) 
     	{
     		super.onActivityResult(requestCode, resultCode, data); 		
     		
     		
        	if(requestCode == Set_Alarm_Speach && resultCode == RESULT_OK)
        	{
        		
        		SpokenSetList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS); 
                int SpokenHourListLength = SpokenSetList.size();
                String VoiceHour;
                String VoiceMin;
                int GHourNum;
                int GMinNum;
                int Test = 0;
                
                // Defaults of 8:00 apply when no hour is recognised.
                SpeakH = 8 ;
				SpeakMin = 0;
				
				// Check for matching with the whole list returned
                
                for (int i = 0; i < SpokenHourListLength; i++)
                {
                	// Word layout of a candidate: with 2 words, hour then minute; with 3 words,
                	// words 1 and 2; with 4 words, words 1 and 3.
                	String [] HourMinAll = SpokenSetList.get(i).split(" ");
                	
                	
            		Test = 0;
	                
	                if (HourMinAll.length == 2)
					{
					 
					 VoiceHour = HourMinAll[0];
					 VoiceMin = HourMinAll[1];
					 
					 
					
					// Check if returned values are hours or numbers
					
					GHourNum = 8;
					if (TryParseInt(VoiceHour,GHourNum) == true)
					{
				 		int MyHour = Integer.valueOf(VoiceHour);
				 		if (MyHour < 24)
				 		{	
				 			SpeakH = MyHour ;
				 			// Only a valid hour marks a match. A minute alone does not, and it
				 			// stays in SpeakMin for later candidates.
				 			Test = 1;
				 		}
					}
					
					GMinNum = 30;
					if (TryParseInt(VoiceMin,GMinNum) == true)
					{
						int MyMinute = Integer.valueOf(VoiceMin);
						if (MyMinute < 60)
						{
							SpeakMin = MyMinute;

						}
					}
	
					}
					
					else
					if (HourMinAll.length == 3)
					{
					 
					 VoiceHour = HourMinAll[1];
					 VoiceMin = HourMinAll[2];
					 
					
					// Check if returned values are hours or numbers
					
					GHourNum = 8;
					if (TryParseInt(VoiceHour,GHourNum) == true)
					{
				 		int MyHour = Integer.valueOf(VoiceHour);
				 		if (MyHour < 24)
				 		{	
				 			SpeakH = MyHour ;
				 			Test = 1;
				 		}
					}
					
					GMinNum = 30;
					if (TryParseInt(VoiceMin,GMinNum) == true)
					{
						int MyMinute = Integer.valueOf(VoiceMin);
						if (MyMinute < 60)
						{
							SpeakMin = MyMinute;

						}
					}
	
					}
					else
						if (HourMinAll.length == 4)
						{
						 
						 VoiceHour = HourMinAll[1];
						 VoiceMin = HourMinAll[3];
						 
						
						// Check if returned values are hours or numbers
						
						GHourNum = 8;
						if (TryParseInt(VoiceHour,GHourNum) == true)
						{
					 		int MyHour = Integer.valueOf(VoiceHour);
					 		if (MyHour < 24)
					 		{	
					 			SpeakH = MyHour ;
					 			Test = 1;
					 		}
						}
						
						GMinNum = 30;
						if (TryParseInt(VoiceMin,GMinNum) == true)
						{
							int MyMinute = Integer.valueOf(VoiceMin);
							if (MyMinute < 60)
							{
								SpeakMin = MyMinute;

							}
						}
		
						}
	                
                
					if (Test == 1)
	                {
	                	ShowSetDialog(SpeakH,SpeakMin,-1,-1,"");
	                	break; // One matching is enough
	                }	
	                // The warning shows only after the last candidate fails. An empty result list
	                // shows nothing.
	                if (i == SpokenHourListLength - 1)
	                	Toast.makeText(context,SpeakWarningShow, Toast.LENGTH_LONG).show();
				}
                
     		}
        	
        	else  	
 			// For Timer Ringtone  
            if (requestCode == Set_Timer_Ringtone && resultCode == RESULT_OK) 
            {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null) 
                {
                	String ringTonePath = uri.toString();
                	TimerRingUri = ringTonePath;
                	
                	// The last path segment is the fallback title, replaced by the ringtone title
                	// when one is found.
                	String [] RingT = ringTonePath.split("/");
                	
                	Ringtone ri = RingtoneManager.getRingtone(this, uri);
                	
                	String Title = "";
                	
                	int RingTlength = RingT.length;
                	String RingTone = RingT[RingTlength - 1];
                	Title = RingTone;
                	
                	if (ri != null)
                	{

                		Title = ri.getTitle(this);
                	}
                    
                	try
                	{
                	
	                    TimerSelectRing.setText(Title);
		            	TimerSelectRing.setTextColor(getResources().getColor(R.color.SelectedRing));
		            	TimerSelectRing.setSelected(true);
		                 
		                TimerRingtonePath = ringTonePath;
		                TimerRingTitle = Title;
		            }
	            	catch(NullPointerException n)
	            	{
	            		
	            	}
            	
                }
                
             }
             else
            
     		if (requestCode == Set_Timer_Music && resultCode == RESULT_OK)
            {
                Uri uri = data.getData();   
                
                Ringtone r = RingtoneManager.getRingtone(this, uri);
                String Title = NoTitle;
                if (r != null)
                {
	                Title = r.getTitle(this);
                }
                else
                	Toast.makeText(getApplicationContext(), NoSupport, 1).show();
 
                // The choice is kept only when the ringtone resolves and has a non-empty title.
                if (uri != null && Title.length() > 0 && r != null) 
                {
                	try
                	{
                    String ringTonePath = uri.toString();

	                TimerSelectRing.setText(Title);
	            	TimerSelectRing.setTextColor(getResources().getColor(R.color.SelectedRing));
	            	TimerSelectRing.setSelected(true);
	                 
	                TimerRingtonePath = ringTonePath;
	                TimerRingTitle = Title;
                	}
	            	catch(NullPointerException n)
	            	{
	            		
	            	}
                }
                
                
            }
     		else
     			
     			if (requestCode == Share_Unlock && resultCode == RESULT_OK)
                {
     					
     				// The unlock is stored in preferences. It then closes the share dialog and
     				// drops the lock icon from the skip view.
     				LockedFeature = false;
     				
     				MySharedPreferences.writeBoolean(context,"LockedFeature",LockedFeature);
     				
     				if (alertShare != null)
     					alertShare.cancel();
     				
     				if (SkipNextAlarm != null)
     					SkipNextAlarm.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
     				
     		     	DisplayNextAlarm();
     		     	
                }

     }
	/**
	 * Builds and shows the dialog for setting a spoken alarm. A position of -1 means a new alarm,
	 * and 0 or more edits the alarm at that position. SpeakH is a 24-hour value and SpeakMin a
	 * minute.
	 */
	public void ShowSetDialog(int SpeakH, int SpeakMin, final int position, int AtTimeOrInTimeNum, String AlarmLabel) {
	    
		// These are stored before the 12-hour conversion below changes SpeakH, so Add saves the
		// original value. For example, 15 is saved as 15, not 3.
		SpokenHr=SpeakH;
		SpokenMin=SpeakMin;
		SpokenAddDialog =LayoutInflater.from(this).inflate(R.layout.add_spoken_dialog, null);
		SpokenMainLayout=(LinearLayout)SpokenAddDialog.findViewById(R.id.SpokenDoMainLayout);					
		BgNumber=MySharedPreferences.readInteger(context, "BackGround", 10);			
        // getResourceId returns background_1 when the entry at BgNumber holds no resource. The
        // stored index defaults to 10.
        LastBgID2=BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
        TextColorPosition=MySharedPreferences.readInteger(context, "TextColor", 0);
        
        SpokenMainLayout.setBackgroundResource(LastBgID2);
        
        SpokenType=(TextView)SpokenAddDialog.findViewById(R.id.SpeakType);	
        
		// For a new alarm, the at/in mode comes from the saved preference and the generic prompt
		// is shown. When editing, the caller's mode and label are used.
		if (position==-1) {
			SpeakAtOrInState=MySharedPreferences.readInteger(this, "AtTimeOrInTimeNum", 0);
			SpokenType.setText(SpeakToSetAlarmTxt);
		}
		else {
			SpeakAtOrInState=AtTimeOrInTimeNum;
			SpokenType.setText(AlarmLabel);
			SpokenType.setBackgroundResource(R.drawable.layout_checkbox);
			// Editing an existing alarm: tapping the label opens a dialog to rename it
			SpokenType.setOnClickListener(new View.OnClickListener() {     
				@Override
				public void onClick(View v) {    
					// This flag stops repeated taps from stacking rename dialogs. OK, Cancel and a
					// back-cancel each reset it. If any of these paths skipped the reset, the
					// label could not be renamed again.
					if (AboutthisDialogDisplay==0) {
					  AboutthisDialogDisplay=1;
					  LayoutInflater factory = LayoutInflater.from(AlarmsActivity.this);
					  SpeakHelpDialog = factory.inflate(R.layout.addalarm_label_dialog, null);
					  LabelMainLayout=(LinearLayout)SpeakHelpDialog.findViewById(R.id.LabelMainLayout);
					  
					  BgNumber=MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);			
					  LastBgID=BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);					
					  LabelMainLayout.setBackgroundResource(LastBgID);
					  
					  AlarmLabelEdit = (EditText)SpeakHelpDialog.findViewById(R.id.AlarmLabel);  
					  String AlarmLabelGetTxt=SpokenType.getText().toString();
					  AlarmLabelEdit.setText(AlarmLabelGetTxt);
					  
					  SleepTestBtn=(ImageView)SpeakHelpDialog.findViewById(R.id.AlarmDelLabelBtn);						  
								  
					  AlertDialog.Builder TimeDialogLabel = new AlertDialog.Builder(AlarmsActivity.this);
					  TimeDialogLabel.setView(SpeakHelpDialog);
					  String TimeDialogTitle=getString(R.string.LabelTitle, this);			
					  TimeDialogLabel.setTitle(TimeDialogTitle);	
					  
					  SleepTestBtn.setOnClickListener(new View.OnClickListener() {     
							@Override
							public void onClick(View v) {    							
								// This clears only the edit field. SpokenType keeps its old text
								// unless OK is pressed.
								AlarmLabelEdit.setText("");								
							}
					  }); 
					  
					  TimeDialogLabel.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int whichButton) {
					    	  AboutthisDialogDisplay=0;
					    	 String AlarmLabelTxt = AlarmLabelEdit.getText().toString();
					    	 // This only changes the text in the main dialog. The label is saved
					    	 // when Add passes SpokenType's text to SaveSpokenAlarm.
					    	 SpokenType.setText(AlarmLabelTxt);
					      }
					  });
					   
					   TimeDialogLabel.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int whichButton) {
					    	AboutthisDialogDisplay=0;
					       // cancel() also fires the cancel listener, which resets the flag a
					       // second time.
					       dialog.cancel();
					       }
					   });
					   TimeDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener() {
					       public void onCancel(DialogInterface dialog) {
					    	   AboutthisDialogDisplay=0;
					       }
					   });	
					   TimeDialogLabel.create();
					   TimeDialogLabel.show(); 	
					}   
				}
			});     
		}
		
		
		LastTxtColorID=TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
		
		SpokenHour=(TextView)SpokenAddDialog.findViewById(R.id.SpeakHourTxt);						
		SpokenMinute=(TextView)SpokenAddDialog.findViewById(R.id.SpeakMinuteTxt);	
		SpeakAtOrIn=(TextView)SpokenAddDialog.findViewById(R.id.SpeakAtOrInTxt);
		SpeakPointsTxt=(TextView)SpokenAddDialog.findViewById(R.id.SpeakPointsTxt);
		LayoutSpeakTime=(LinearLayout)SpokenAddDialog.findViewById(R.id.LayoutSpeakTime);
		
		SpokenType.setTextColor(getResources().getColor(LastTxtColorID));
		SpokenHour.setTextColor(getResources().getColor(LastTxtColorID));
		SpokenMinute.setTextColor(getResources().getColor(LastTxtColorID));
		SpeakPointsTxt.setTextColor(getResources().getColor(LastTxtColorID));
		SpeakAtOrIn.setTextColor(getResources().getColor(LastTxtColorID));
		
		SpokenHour.setTypeface(ClockFont);
		SpokenMinute.setTypeface(ClockFont);
		SpeakPointsTxt.setTypeface(ClockFont);
		SpeakAtOrIn.setTypeface(TextFont);
		SpokenType.setTypeface(TextFont);
		
		SpokenHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		SpokenMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		SpeakPointsTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		SpeakAtOrIn.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		SpokenType.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		
		SpeakHelpBtn=(ImageView)SpokenAddDialog.findViewById(R.id.AlarmSpeakHelpBtn);	
					
		String curHourText=String.valueOf(SpeakH);
		String curMinuteText=String.valueOf(SpeakMin);
	
		StartAMorPMStr=mAmString;	
		// 12-hour display with AM/PM, only for an "at time" alarm
		if (TimeFormat==false && SpeakAtOrInState!=1) {
			// Examples: hour 0 shows "12" AM, 9 shows "09" AM, 12 shows "12" PM and 15 shows "03"
			// PM. Minute 5 shows "05".
			if ( SpeakH == 0 ) curHourText="12";
			else if (SpeakH >= 12 ) {
				StartAMorPMStr=mPmString;
					if ( SpeakH > 12 ) {
						SpeakH -= 12;
					}
				curHourText=String.valueOf(SpeakH);
			}
			// Hour 0 is left out because it already reads "12".
			if ( SpeakH > 0 && SpeakH < 10 ) {
				curHourText= "0" + String.valueOf(SpeakH);
			}
			if ( SpeakMin < 10 ) {
				curMinuteText= "0" + String.valueOf(SpeakMin);
			}
			SpokenHour.setText(curHourText);	
			SpokenMinute.setText(curMinuteText + " " + StartAMorPMStr);	
		}
		   else {
		    	// In the 24-hour or "in time" path, both fields are padded to two digits, so 7:5
		    	// shows "07" and "05". A negative value leaves its text view unchanged.
		    	if (SpeakH >= 0) {
		    		if (SpeakH < 10)SpokenHour.setText("0" + curHourText); else SpokenHour.setText(curHourText);
		    	}
		    	if (SpeakMin >= 0) {
		    		if (SpeakMin < 10)SpokenMinute.setText("0" + curMinuteText); else SpokenMinute.setText(curMinuteText);
		    	}
		   }		
		LayoutSpeakTime.setOnClickListener(new View.OnClickListener() {     
			@Override
			public void onClick(View v) {
				TimePickerSel();
			}
		});
		
		// Help is offered only for a new alarm and only while help is enabled. Otherwise the
		// button is hidden.
		if (ShowHelpState==true && position <=-1) {
		SpeakHelpBtn.setOnClickListener(new View.OnClickListener() {     
			@Override
			public void onClick(View v) {    
				// This uses the same guard as the rename dialog. It is reset by OK and by cancel.
				if (SpeakDisplayHelp==0) {
				  SpeakDisplayHelp=1;
				  LayoutInflater factory = LayoutInflater.from(AlarmsActivity.this);
				  SpeakHelpDialog = factory.inflate(R.layout.speach_help_dialog, null);
				  SpeachMainLayoutHelp=(LinearLayout)SpeakHelpDialog.findViewById(R.id.SpeachMainLayoutHelp);
				  
				  int BgNumber=MySharedPreferences.readInteger(context, "BackGround", 10);
				  LastBgID2=BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
				  TextColorPosition=MySharedPreferences.readInteger(context, "TextColor", 0);
				  
				  SpeachMainLayoutHelp.setBackgroundResource(LastBgID2);
				  
				  LastTxtColorID=TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
				  
				  SpeachHelpTitle=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle);
				  SpeachHelpTitle2=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle2);
				  SpeachHelpTitle01=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle01);
				  SpeachHelpTitle03=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle03);
				  SpeachHelpTitle3=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle3);
				  SpeachHelpTitle4=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle4);
				  SpeachHelpTitle5=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle5);
				  SpeachHelpTitle9=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle9);
				  
				  SpeachHelpTitle.setTextColor(getResources().getColor(LastTxtColorID));
				  SpeachHelpTitle2.setTextColor(getResources().getColor(LastTxtColorID));
				  SpeachHelpTitle01.setTextColor(getResources().getColor(LastTxtColorID));
				  SpeachHelpTitle03.setTextColor(getResources().getColor(LastTxtColorID));
				  SpeachHelpTitle3.setTextColor(getResources().getColor(LastTxtColorID));
				  SpeachHelpTitle4.setTextColor(getResources().getColor(LastTxtColorID));
				  SpeachHelpTitle5.setTextColor(getResources().getColor(LastTxtColorID));
				  SpeachHelpTitle9.setTextColor(getResources().getColor(LastTxtColorID));
				  
				  SpeachHelpTitle.setTypeface(TextFont);
				  SpeachHelpTitle2.setTypeface(TextFont);
				  SpeachHelpTitle01.setTypeface(TextFont);
				  SpeachHelpTitle03.setTypeface(TextFont);
				  SpeachHelpTitle3.setTypeface(TextFont);
				  SpeachHelpTitle4.setTypeface(TextFont);
				  SpeachHelpTitle5.setTypeface(TextFont);
				  SpeachHelpTitle9.setTypeface(TextFont);
				  
				  SpeachHelpTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  SpeachHelpTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  SpeachHelpTitle01.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  SpeachHelpTitle03.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  SpeachHelpTitle3.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  SpeachHelpTitle4.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  SpeachHelpTitle5.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  SpeachHelpTitle9.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  
					  
				  AlertDialog.Builder SpeachDialogHelp = new AlertDialog.Builder(AlarmsActivity.this);
				  SpeachDialogHelp.setView(SpeakHelpDialog);
				  String HelpDialogTitle=getString(R.string.Help, this);			
				  SpeachDialogHelp.setTitle(HelpDialogTitle);		  
				   SpeachDialogHelp.setNegativeButton(Ok, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int whichButton) {
				    	  SpeakDisplayHelp=0;
				    	  dialog.cancel();
				       }
				   });
				   SpeachDialogHelp.setOnCancelListener(new DialogInterface.OnCancelListener() {
				       public void onCancel(DialogInterface dialog) {
				    	  SpeakDisplayHelp=0;
				       }
				   });	
				   SpeachDialogHelp.create();
				   SpeachDialogHelp.show(); 	
				}   
			}
		});
		}
		else
			SpeakHelpBtn.setVisibility(View.GONE);   
		
		// Mode 0 shows the at-time text. Any other value shows the in-time text.
		if (SpeakAtOrInState==0) SpeakAtOrIn.setText(AlarmAtTime);
		else SpeakAtOrIn.setText(AlarmInTime);
		
		
		AlertDialog.Builder SpeakDialogDo = new AlertDialog.Builder(this);
		SpeakDialogDo.setView(SpokenAddDialog);
		String SpeakDialogTitle;	
		// When editing, the title is the second entry of AlarmLongClickArray.
		if (position==-1) SpeakDialogTitle=getString(R.string.SpeakDoTitle, this);
		else SpeakDialogTitle=AlarmLongClickArray[1];
		SpeakDialogDo.setTitle(SpeakDialogTitle);
		SpeakDialogDo.setPositiveButton(Add, new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {
		        // An edit saves at its position with the current label and skips the count limit.
		        if (position>-1) SaveSpokenAlarm(SpokenHr, SpokenMin, SpeakAtOrInState , position, SpokenType.getText().toString());
		        else {
                    int NumbAlarms;
		        	DatabaseHelper dbConAlarm = new DatabaseHelper(AlarmsActivity.this);         
					String[] colonnesAlarm={"Aid"};
		            SQLiteDatabase dbAlarm = dbConAlarm.getWritableDatabase();
		            // Every row of Alarms is counted only to check the limit. The cursor and
		            // helper are closed before saving.
		            cursorAlarm = dbAlarm.query("Alarms", colonnesAlarm, null, null, null, null, null, null);
		            startManagingCursor(cursorAlarm);
		            NumbAlarms=cursorAlarm.getCount();
		            cursorAlarm.close();
		            dbConAlarm.close();
		            // A new alarm is only saved while fewer than 1000 exist
		            if (NumbAlarms<1000){
		            	SaveSpokenAlarm(SpokenHr, SpokenMin, SpeakAtOrInState , -1, "");							            	
		            }
		            else {
		            	String LimitAlarms=getString(R.string.AlarmsLimit);
		            	 Toast.makeText(context, LimitAlarms, Toast.LENGTH_LONG).show();
		            }


		        }

		      }
		});
		SpeakDialogDo.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {
		         dialog.cancel();
		      }
		});
		// Dismissing the main dialog saves nothing.
		SpeakDialogDo.setOnCancelListener(new DialogInterface.OnCancelListener() {
			  public void onCancel(DialogInterface dialog) {
				  
			  }
		});		 	
		SpeakDialogDo.create();
		SpeakDialogDo.show(); 	
	}
	/**
	 * Returns true only when the whole string parses as an int. Null, empty, non-numeric or
	 * out-of-range input returns false.
	 */
	boolean TryParseInt(String myString, int number) {
	    try {
	        number= Integer.parseInt(myString);
	        return true;
	    } catch (NumberFormatException ex) {
	        return false;
	    } 
	}
	

	/**
	 * Inserts three default alarms into the database and the list, all off: 07:00 on the first
	 * five days, 09:00 with no days, and 10:30 on the last two days.
	 */
	public void AddTwoAlarms () {
		int Aid = 0;
		String AlarmHour = "07", AlarmMinute = "00", AlarmType = String.valueOf(0);
		String[] StringName = getResources().getStringArray(R.array.DaysOFWeekShort);
		// The first day name in the joined list drops its first two characters
	 	String AlarmDays = StringName[0].substring(2) + StringName[1] + StringName[2] + StringName[3] + StringName[4];
		// The dash-separated day numbers must name the same days, in the same order, as the names
		// joined into AlarmDays.
		String AlarmDaysNum = "2-3-4-5-6", AlarmState = String.valueOf(0), 
				AlarmPrgressVolCheck = String.valueOf(1), AlarmDuration = String.valueOf(300), AlarmRepteatNumb = String.valueOf(0), 
				AlarmSnoozeTime = String.valueOf(3), AlarmStopMode  = String.valueOf(0),
							AlarmVibrateCheck  = String.valueOf(0), AlarmVibDuration  = String.valueOf(1),
							AtTimeOrInTime = String.valueOf(0), AlarmCalcDifficulty = String.valueOf(0);
		String AlarmVolume = "100";
		
	//First Alarm
		
		String AlarmLabel = getString(R.string.EveryWorkDay, this);
		Alarm MyAlarm = new Alarm(AlarmLabel, AlarmHour, AlarmMinute, AlarmType, AlarmDays, AlarmDaysNum, AlarmState,  AlarmVolume, 
								  AlarmPrgressVolCheck, AlarmDuration, AlarmRepteatNumb , AlarmSnoozeTime, AlarmStopMode,
								  null, null, AlarmVibrateCheck, AlarmVibDuration, AtTimeOrInTime, AlarmCalcDifficulty, 0);
		
		DatabaseHelper dbCon = new DatabaseHelper(this);
		dbCon.addAlarm(MyAlarm);
		
		// Add to List
		AddAlarmToList(Aid, AlarmHour, AlarmMinute, AlarmLabel, AlarmDays);
	
	// Second Alarm
		
		Aid = 0;
		// With no days and null day numbers, this alarm does not repeat.
		AlarmDays = ""; AlarmDaysNum = null; 
		AlarmHour = "09"; AlarmMinute = "00"; AlarmLabel = "";
		MyAlarm = new Alarm(AlarmLabel, AlarmHour, AlarmMinute, AlarmType, AlarmDays, AlarmDaysNum, AlarmState, AlarmVolume, 
							AlarmPrgressVolCheck, AlarmDuration, AlarmRepteatNumb, AlarmSnoozeTime, AlarmStopMode,
							null, null, AlarmVibrateCheck, AlarmVibDuration, AtTimeOrInTime, AlarmCalcDifficulty, 0);

		// Inserting Row
		dbCon.addAlarm(MyAlarm);
		dbCon.close();
		
		// Add to List
		AddAlarmToList(Aid, AlarmHour, AlarmMinute, AlarmLabel, AlarmDays);
		
	// Third Alarm
		
		Aid = 0;
		AlarmDays = StringName[5].substring(2) + StringName[6];
		AlarmDaysNum = "7-1"; 
		AlarmHour = "10"; AlarmMinute = "30"; AlarmLabel = getString(R.string.EveryWeekEnd, this);
		MyAlarm = new Alarm(AlarmLabel, AlarmHour, AlarmMinute, AlarmType, AlarmDays, AlarmDaysNum, AlarmState, 
				  			AlarmVolume, AlarmPrgressVolCheck, AlarmDuration, AlarmRepteatNumb, AlarmSnoozeTime, AlarmStopMode,
				  			null, null, AlarmVibrateCheck, AlarmVibDuration, AtTimeOrInTime, AlarmCalcDifficulty, 0);
	
		// Inserting Row
		dbCon.addAlarm(MyAlarm);
		
		// Add to List
		AddAlarmToList(Aid, AlarmHour, AlarmMinute, AlarmLabel, AlarmDays);
	}
	
	/**
	 * AlarmsArrayList and AlarmsAdapter must already be set, or this throws a
	 * NullPointerException.
	 */
	public void AddAlarmToList (int myAlarmID, String AlarmHour, String AlarmMinute, String AlarmLabel, String AlarmDays) {
		HashMap<String, Object> tempAddAlarm = new HashMap<String, Object>();
		// Hour and minute come zero-padded, so "07" and "00" give "07:00".
		String AlarmTime = AlarmHour + ":" + AlarmMinute;
		tempAddAlarm.put("AlarmTime", AlarmTime); 
		tempAddAlarm.put("AlarmInfo", AlarmDays); 
		tempAddAlarm.put("AlarmInTime", ""); 
		tempAddAlarm.put("AlarmLabel", AlarmLabel);
		// The off icon matches the AlarmState of "0" used for every default alarm.
		tempAddAlarm.put("AlarmActivate", R.drawable.btn_alarm_off);
		// Add to List
		AlarmsArrayList.add(tempAddAlarm);
		
		// Update the boolean array
		AlarmsCheckBoxState = new boolean[AlarmsArrayList.size()];
		AlarmsAdapter.notifyDataSetChanged();
	}

	/**
	 * Saves a spoken alarm as a new row, schedules it if active and inserts it into the shown
	 * list. When SpeakAtOrInState is 1, SpeakH and SpeakMin are an offset from now rather than a
	 * clock time. When position is -1, the other settings come from the shared preferences;
	 * otherwise they are copied from the row at that position in the sorted list.
	 */
	public void SaveSpokenAlarm(int SpeakH,int SpeakMin,int SpeakAtOrInState,int position,String label){
		int Aid=0;
		String AlarmHour=String.valueOf(SpeakH);
		// Zero-pads to two digits so the stored text reads as HH:MM, e.g. 7 becomes "07".
		if(SpeakH<10){AlarmHour="0"+String.valueOf(SpeakH);}
		String AlarmMinute=String.valueOf(SpeakMin);
		if(SpeakMin<10){AlarmMinute="0"+String.valueOf(SpeakMin);}
		String AlarmLabel=MySharedPreferences.readString(this, "AlarmLabel", "");
		int MyRingTypePosition=MySharedPreferences.readInteger(this, "AlarmRingTypePos", 0);
		int MyRingModeCalDiffPos=MySharedPreferences.readInteger(this, "RingModeCalDiffPosition", 0);
		String AlarmDays=MySharedPreferences.readString(this, "AlarmSelDaysTxt", "");
		String AlarmDaysNum=MySharedPreferences.readString(this, "AlarmSelDaysN", null);
		String AlarmVolume=MySharedPreferences.readString(this, "AlarmVolValue", "100");
		int VolCheckState=MySharedPreferences.readInteger(this, "CheckVol", 0);
		int AlarmDurationPos=MySharedPreferences.readInteger(this, "RingDurationPosition", 300000);
		int RingDurationAlarm=MySharedPreferences.readInteger(this, "RingDefaultDuration", 0);
		int AlarmRepteatNumbPosition=MySharedPreferences.readInteger(this, "RingRepNbPosition", 0);
		int AlarmSnoozeTimePos=MySharedPreferences.readInteger(this, "RingSnoozeDuraPosition", 2);
		int AlarmStopModePos=MySharedPreferences.readInteger(this, "RingModePosition", 0);
		String AlarmSoundPath=MySharedPreferences.readString(this, "AlarmRingPath", null);
		String AlarmSoundName=MySharedPreferences.readString(this, "AlarmRingTitle", null);
		int AlarmVibrateCheckNumber=MySharedPreferences.readInteger(this, "CheckVib", 0);
		int AlarmVibDuraPos=MySharedPreferences.readInteger(this, "RingVibrateDuraPosition", 60000);

		String AlarmType=String.valueOf(MyRingTypePosition);
		String AlarmCalcDifficulty=String.valueOf(MyRingModeCalDiffPos);
		String AlarmState=String.valueOf(1);
		String AlarmPrgressVolCheck=String.valueOf(VolCheckState);
		// The default profile keeps the ring and vibration durations in ms, as AddAlarmActivity
		// reads them; the default is 300000. A positive RingDefaultDuration overrides it.
		String AlarmDuration=String.valueOf(AlarmDurationPos);		
		if(RingDurationAlarm>0){AlarmDuration=String.valueOf(RingDurationAlarm);}
		String AlarmRepteatNumb=String.valueOf(AlarmRepteatNumbPosition);
		// Positions are zero-based and the stored values one-based, e.g. snooze position 2 is
		// stored as 3.
		String AlarmSnoozeTime=String.valueOf(AlarmSnoozeTimePos+1);
		String AlarmStopMode=String.valueOf(AlarmStopModePos);
		String AlarmVibrateCheck=String.valueOf(AlarmVibrateCheckNumber);
		String AlarmVibDuration=String.valueOf(AlarmVibDuraPos);

		String AtTimeOrInTime=String.valueOf(SpeakAtOrInState);
		int AtTimeOrInTimeNum=SpeakAtOrInState;
		String MyselectedWeeks=null;

		if(position>-1){
			DatabaseHelper dbCon = new DatabaseHelper(this);
			// The getString indexes below follow this array's order. The last entry names two
			// columns, which become indexes 18 and 19.
			String[] colonnesARecuper = new String[]{"Aid","AlarmLabel","AlarmHour","AlarmMinute","AtTimeOrInTime","AlarmDays"
			,"AlarmState","AlarmType","AlarmDaysNum","AlarmVolume","AlarmPrgressVolCheck","AlarmDuration","AlarmRepteatNumb"
			,"AlarmSnoozeTime","AlarmStopMode","AlarmSoundPath","AlarmSoundName","AlarmVibrateCheck","AlarmVibDuration,AlarmCalcDifficulty"};
			SQLiteDatabase db = dbCon.getWritableDatabase();
			// This order must match the list's order so that position selects the same row. "0+"
			// forces numeric comparison of the text columns so "9" sorts before "10".
			Alarmscurs = db.query("Alarms", colonnesARecuper, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
			startManagingCursor(Alarmscurs);
			Alarmscurs.moveToPosition(position);				
			AtTimeOrInTime=Alarmscurs.getString(4);
			AtTimeOrInTimeNum=Integer.valueOf(AtTimeOrInTime);
			AlarmDays=Alarmscurs.getString(5);
			AlarmState=Alarmscurs.getString(6);
			AlarmType=Alarmscurs.getString(7);
			AlarmDaysNum=Alarmscurs.getString(8);
			AlarmVolume=Alarmscurs.getString(9);
			AlarmPrgressVolCheck=Alarmscurs.getString(10);
			AlarmDuration=Alarmscurs.getString(11);
			AlarmRepteatNumb=Alarmscurs.getString(12);
			AlarmSnoozeTime=Alarmscurs.getString(13);
			AlarmStopMode=Alarmscurs.getString(14);
			AlarmSoundPath=Alarmscurs.getString(15);
			AlarmSoundName=Alarmscurs.getString(16);
			AlarmVibrateCheck=Alarmscurs.getString(17);
			AlarmVibDuration=Alarmscurs.getString(18);
			AlarmCalcDifficulty=Alarmscurs.getString(19);
			dbCon.close();
			AlarmLabel=label;	
			if(AlarmCalcDifficulty.length()>1){					
				MyselectedWeeks=AlarmCalcDifficulty.substring(2);
			}
		}
		Calendar calendar = Calendar.getInstance();
		int curDay=calendar.get(Calendar.DAY_OF_MONTH);
		int curHour= calendar.get(Calendar.HOUR_OF_DAY);
		int curMinute= calendar.get(Calendar.MINUTE);
		int AlarmHourNum=Integer.valueOf(AlarmHour);
		int AlarmMinuteNum=Integer.valueOf(AlarmMinute);
		// Adds the offset to the current time with a single carry. Both minute values are below
		// 60, so their sum is at most 118; e.g. 22:50 plus 1:20 gives 23:70, then 00:10.
		int AlarmAtHour=curHour+AlarmHourNum;
		int AlarmAtMin=curMinute+AlarmMinuteNum;
		if(AlarmAtMin>59){
			AlarmAtHour=AlarmAtHour+1;
			AlarmAtMin=AlarmAtMin%60;
		}
		if(AlarmAtHour>=24){
			AlarmAtHour=AlarmAtHour-24;
		}
		if(AtTimeOrInTimeNum==1){				
			String AlarmAtMinTxt=String.valueOf(AlarmAtMin);
			if(AlarmAtMin<10){AlarmAtMinTxt="0"+String.valueOf(AlarmAtMin);}
			String AlarmAtHourTxt=String.valueOf(AlarmAtHour);
			if(AlarmAtHour<10){AlarmAtHourTxt="0"+String.valueOf(AlarmAtHour);}				
			String curMinuteTxt=String.valueOf(curMinute);
			if(curMinute<10){curMinuteTxt="0"+String.valueOf(curMinute);}				
			String curHourTxt=String.valueOf(curHour);
			if(curHour<10){curHourTxt="0"+String.valueOf(curHour);}			
			AlarmDays=curHourTxt+":"+curMinuteTxt+" / "+AlarmAtHourTxt+":"+AlarmAtMinTxt;
		}

		Alarm MyAlarm=new Alarm(AlarmLabel, AlarmHour, AlarmMinute, AlarmType, AlarmDays
				, AlarmDaysNum, AlarmState, AlarmVolume, AlarmPrgressVolCheck, AlarmDuration
				, AlarmRepteatNumb, AlarmSnoozeTime, AlarmStopMode, AlarmSoundPath, AlarmSoundName
				, AlarmVibrateCheck, AlarmVibDuration, AtTimeOrInTime, AlarmCalcDifficulty, 0);

		DatabaseHelper dbCon = new DatabaseHelper(this);
		dbCon.addAlarm(MyAlarm);
		String MyColumn[]=new String[]{"Aid"};
		SQLiteDatabase db = dbCon.getWritableDatabase();
		// The new Aid is read from the last row of an unordered query, which assumes the
		// just-inserted row comes last.
		curs = db.query("Alarms", MyColumn, null,null, null, null, null, null);
		startManagingCursor(curs);
		curs.moveToLast();
		int myAlarmID=curs.getInt(0);						
		dbCon.close();

		int AlarmStateNum=Integer.valueOf(AlarmState);

		if (AlarmStateNum==1) {
			int AlarmTypeNum=Integer.valueOf(AlarmType);
			int AlarmVibrateCheckNum=Integer.valueOf(AlarmVibrateCheck);
			int AlarmVibDurationNum=Integer.valueOf(AlarmVibDuration);
			int AlarmVolumeNum=Integer.valueOf(AlarmVolume);
			int AlarmPrgressVolCheckNum=Integer.valueOf(AlarmPrgressVolCheck);
			int AlarmDurationNum=Integer.valueOf(AlarmDuration);
			int AlarmSnoozeTimeNum=Integer.valueOf(AlarmSnoozeTime);
			int AlarmRepteatNumbNum=Integer.valueOf(AlarmRepteatNumb);
			int AlarmStopModeNum=Integer.valueOf(AlarmStopMode);
			int AlarmCalcDifficultyNum=Integer.valueOf(AlarmCalcDifficulty.substring(0,1));

			Intent StartNewAlarm = new Intent("com.evribex.freealarmclock.ALARM_SET_ON");

			StartNewAlarm.putExtra("AlarmID", myAlarmID);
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
			StartNewAlarm.putExtra("AlarmWeeksOfMonth",MyselectedWeeks);

			// A time equal to or before now moves to tomorrow. Calendar is lenient by default, so
			// day 32 rolls into the next month.
			if(AlarmHourNum< curHour ||(AlarmHourNum == curHour && AlarmMinuteNum <= curMinute)){
				calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(curDay+1));
			}
			calendar.set(Calendar.HOUR_OF_DAY, AlarmHourNum);
			calendar.set(Calendar.MINUTE, AlarmMinuteNum);
			calendar.set(Calendar.SECOND, 0);

			// Using the alarm id as the request code keeps one PendingIntent per alarm.
			// FLAG_UPDATE_CURRENT replaces the extras of an existing one.
			PendingIntent IntentAddAlarm = PendingIntent.getBroadcast(context, myAlarmID, StartNewAlarm , PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManagerAlarm = (AlarmManager)getSystemService(ALARM_SERVICE);
			if(AlarmDays.length() == 0){
				alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),IntentAddAlarm);					
			}else{	
				if(AtTimeOrInTimeNum==1){
					// At most 23h59m is 86,340,000 ms, which fits in an int.
					int InTimeAlarm=AlarmHourNum*60*60*1000+AlarmMinuteNum*60*1000;
					alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+InTimeAlarm,IntentAddAlarm);
				}else{
					// 86,400,000 ms is one day, which also fits in an int.
					int  DayDuration=1*24*60*60*1000;
					alarmManagerAlarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), DayDuration,IntentAddAlarm); // Millisec * Second * Minute * HR
				}
			}
			NbActivatedAlarms=MySharedPreferences.readInteger(getApplicationContext(), "NbActivatedAlarms", 0);
			// The status bar icon is turned on only when the count goes from 0 to 1.
			if(NbActivatedAlarms==0){
				setStatusBarIcon(this,true);						
			}
			int NbActiv=NbActivatedAlarms+1;
			MySharedPreferences.writeInteger(getApplicationContext(),"NbActivatedAlarms",NbActiv);
		}

		HashMap<String, Object> tempAddAlarm = new HashMap<String, Object>();
		String AlarmTime=String.valueOf(AlarmHour)+":"+String.valueOf(AlarmMinute);
		String AlarmInTimes="";
		if(AtTimeOrInTimeNum==1){AlarmInTimes=AlarmInTime;}

		tempAddAlarm.put("AlarmTime", AlarmTime);
		tempAddAlarm.put("AlarmInfo", AlarmDays);
		tempAddAlarm.put("AlarmInTime", AlarmInTimes);
		tempAddAlarm.put("AlarmLabel", AlarmLabel);
		if(AlarmStateNum==0){
			tempAddAlarm.put("AlarmActivate", R.drawable.btn_alarm_off);
			// An inactive "in" alarm shows no start/ring text.
			if(AtTimeOrInTimeNum==1){tempAddAlarm.put("AlarmInfo","");}
		}else if(AlarmStateNum==1){					
			tempAddAlarm.put("AlarmActivate", R.drawable.btn_alarm_on);
			if(AtTimeOrInTimeNum==1){
				String ShowedHour=TxtHours;
				String ShowedMinute=TxtMinutes;
				if(AlarmHourNum==1){ShowedHour=TxtHour;}
				if(AlarmMinuteNum==1){ShowedMinute=TxtMinute;}

				// Drops a zero part, e.g. 0h 5m shows only "5 minutes" and 2h 0m only "2 hours".
				String AlarmIN=String.valueOf(AlarmHourNum)+" "+ShowedHour+" "+" "+TxtAnd+" "+String.valueOf(AlarmMinuteNum)+" "+ShowedMinute;
				if(AlarmHourNum==0){AlarmIN=String.valueOf(AlarmMinuteNum)+" "+ShowedMinute;}
				if(AlarmMinuteNum==0){AlarmIN=String.valueOf(AlarmHourNum)+" "+ShowedHour;}					
				Toast.makeText(this,NextAlarmIn+" "+AlarmIN,Toast.LENGTH_LONG).show();
			}else if(AlarmDaysNum!=null ){
				Calendar Maycalendar = Calendar.getInstance();	
				// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). AlarmDaysNum lists these
				// numbers joined by "-", e.g. "2-4-6".
				int DayOfWeekValue=Maycalendar.get(Calendar.DAY_OF_WEEK);								
				String AlarmGivenDays=AlarmDaysNum;
				String[] AlarmDaysAll=AlarmGivenDays.split("-");
				ArrayList<String> AlarmsDaysList =  new ArrayList<String>(Arrays.asList(AlarmDaysAll));
				// Today is a selected day, so the toast counts to today's ring. TestDay=2 marks it
				// as shown so the day search below is skipped.
				if(AlarmsDaysList.contains(String.valueOf(DayOfWeekValue))){	
					if(AlarmHourNum>curHour){
						int SetHour=AlarmHourNum-curHour;
						int SetMinute;
						if(AlarmMinuteNum>=curMinute){
							SetMinute=AlarmMinuteNum-curMinute;
						}else{
							// Borrows an hour, e.g. from 9:50 to 11:10: 2 hours become 1, and the
							// minutes are 60-50+10=20.
							SetMinute=60-curMinute+AlarmMinuteNum;
							SetHour=SetHour-1;
						}
						String SetHourStr=String.valueOf(SetHour);
						String SetMinuteStr=String.valueOf(SetMinute);
						String ShowedHour=TxtHours;
						String ShowedMinute=TxtMinutes;
						if(SetHour==1){ShowedHour=TxtHour;}
						if(SetMinute==1){ShowedMinute=TxtMinute;}	
						String AlarmAt;
						if(SetMinute==0){
							AlarmAt=SetHourStr+" "+ShowedHour;
						}else{
							AlarmAt=SetHourStr+" "+ShowedHour+" "+TxtAnd+" "+SetMinuteStr+" "+ShowedMinute;}
						if(SetHour==0){AlarmAt=SetMinuteStr+" "+ShowedMinute;}
						Toast.makeText(this,NextAlarmIn+" "+AlarmAt,Toast.LENGTH_LONG).show();		
						TestDay=2;
					}else if(AlarmHourNum==curHour){
						if(AlarmMinuteNum>curMinute){
							int SetMinute=AlarmMinuteNum-curMinute;
							String SetMinuteStr=String.valueOf(SetMinute);
							String ShowedMinute=TxtMinutes;
							String AlarmAt;
							if(SetMinute==1){
								AlarmAt =getString(R.string.LessThanMin, this);
							}else{
								AlarmAt=SetMinuteStr+" "+ShowedMinute;}
							Toast.makeText(this,NextAlarmIn+" "+AlarmAt,Toast.LENGTH_LONG).show();	
							TestDay=2;
						}else if(AlarmMinuteNum==curMinute){
							// With other days selected, the same-minute case is left to the
							// nearest-day search below.
							if(AlarmsDaysList.size()==1){
								String AlarmAt =getString(R.string.OneWeek, this);
								Toast.makeText(this,NextAlarmIn+" "+AlarmAt,Toast.LENGTH_LONG).show();
								TestDay=2;
							}
						}else{
							if(AlarmsDaysList.size()==1){
								// The ring time passed this hour and today is the only day. Now
								// 10:40 with an alarm at 10:15 gives 60-40+15=35, so "6 days 23
								// hours and 35 minutes".
								int MyMinutes=60-curMinute+AlarmMinuteNum; 
								String ShowedMinute=TxtMinutes;
								if(MyMinutes==1){ShowedMinute=TxtMinute;}
								String MyMinutesStr=String.valueOf(MyMinutes);
								String AlarmAt="6 "+Days+" 23 "+TxtHours+" "+TxtAnd+" "+MyMinutesStr+" "+ShowedMinute;
								Toast.makeText(this,NextAlarmIn+" "+AlarmAt,Toast.LENGTH_LONG).show();	
								TestDay=2;
							}
						}
					}else{													
						if(AlarmsDaysList.size()==1){
							// Now 15:20 with an alarm at 09:40 gives 24+9-15=18 hours and 20
							// minutes. Now 15:40 with an alarm at 09:20 gives 17 hours and 40
							// minutes.
							int HourShow=(AlarmHourNum+24)-curHour;
							String ShowedHour=TxtHours;
							String ShowedMinute=TxtMinutes;
							if(HourShow==1){ShowedHour=TxtHour;}
							String AlarmAt;
							if(AlarmMinuteNum>curMinute){
								int MinShow=AlarmMinuteNum-curMinute;
								ShowedMinute=TxtMinutes;
								if(MinShow==1){ShowedMinute=TxtMinute;}	
								AlarmAt=HourShow+" "+ShowedHour+" "+TxtAnd+" "+MinShow+" "+ShowedMinute;
							}else if(AlarmMinuteNum==curMinute){
								AlarmAt=TxtAnd+" "+HourShow+" "+ShowedHour;
							}else{
								int MinShow=(60-curMinute)+AlarmMinuteNum; 
								HourShow=HourShow-1;
								if(HourShow==1){ShowedHour=TxtHour;}
								if(MinShow==1){ShowedMinute=TxtMinute;}
								AlarmAt=HourShow+" "+ShowedHour+" "+TxtAnd+" "+MinShow+" "+ShowedMinute;	

							}
							Toast.makeText(this,NextAlarmIn+" "+" 6 "+Days+" "+AlarmAt,Toast.LENGTH_LONG).show();
							TestDay=2;					
						}
					}	
				}
				if(TestDay!=2){
					// Find the nearest selected day after today, or else the earliest one in the following week
					int DifferencePlus=7;int DifferenceMoins=-1;
					int DiffPlus=7;int DiffMoins=7;int SelDay;
					for (int l=0;l<AlarmDaysAll.length;l++){
						SelDay=Integer.valueOf(AlarmDaysAll[l]);							
						if(SelDay>DayOfWeekValue){DiffPlus=SelDay-DayOfWeekValue;}else if(SelDay<DayOfWeekValue){DiffMoins=DayOfWeekValue-SelDay;}							
						if(DiffPlus<DifferencePlus){DifferencePlus=DiffPlus;}							 
						if(DiffMoins>DifferenceMoins){DifferenceMoins=DiffMoins;}	
					}
					int InDays;
					if(DifferencePlus<7){
						InDays=DifferencePlus;
					}else{
						InDays=7-DifferenceMoins;
					}
					if(InDays==1){
						int IndaysState=1;
						DisplayToastOneDay(IndaysState,AlarmHourNum,curHour,AlarmMinuteNum,curMinute);					
					}else if (InDays>1){																								
						DisplayToastOneDay(InDays,AlarmHourNum,curHour,AlarmMinuteNum,curMinute);
					}
				}					
			}else{
				// No days are selected, so this is a one-shot alarm and 0 is passed as the day
				// count.
				int IndaysState=0;
				DisplayToastOneDay(IndaysState,AlarmHourNum,curHour,AlarmMinuteNum,curMinute);
			}
		}
		int ListPosition=FindPosition(myAlarmID);
		AlarmsArrayList.add(ListPosition,tempAddAlarm); 
		// Reallocated to the new size, which sets every checkbox state back to false.
		AlarmsCheckBoxState = new boolean[AlarmsArrayList.size()];

		AlarmsAdapter.notifyDataSetChanged();
		ListAlarms.setSelection(ListPosition);
		DisplayNextAlarm();
	}
    
   /**
    * Returns the zero-based place of MyAlarmId among the alarms as ordered below. An id that is
    * not found also returns 0, which cannot be told apart from the first row.
    */
   public int FindPosition(int MyAlarmId)
   {
	   DatabaseHelper dbCon = new DatabaseHelper(AlarmsActivity.this);
	   int output = 0;
	   String[] colonnesARecuper = new String[] {"Aid","AlarmHour","AlarmMinute","AtTimeOrInTime"};
		// "0+" makes SQLite compare hour and minute as numbers, so 9 sorts before 10. The index
		// returned is the row's place in this exact ordering, so any list it is matched against
		// must be sorted the same way.
		Alarmscurs = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc" );
		startManagingCursor(Alarmscurs);
		int CurNumb = Alarmscurs.getCount();
		
		if(Alarmscurs != null)
		{
			for(int i = 0 ; i < CurNumb; i++)
			{
				Alarmscurs.moveToPosition(i);
				int newId = Alarmscurs.getInt(0);
				if(newId == MyAlarmId)
				{
					output = i;
					break;
				}
			}
			dbCon.close();
		}
		
		return output;
   }
    
	//Sets the music stream volume to the given percentage of its maximum.
    public void SetRingVolume(int PickedVol)
    {
		AudioManager VolManager;
		int Volume, Maxvalue;
		double volumeDoublRight, volumeDbl;
		VolManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
		Maxvalue =  VolManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		//Now get the value of perchentage chosen by the user then multiply by the maximum stream volume.
		volumeDoublRight = Maxvalue*((double)PickedVol/100);
		
		// Math.round rounds half up. With a maximum of 15 and 50%, 7.5 becomes 8.
		volumeDbl = Math.round(volumeDoublRight);
		Volume  = (int)volumeDbl;
		VolManager.setStreamVolume(AudioManager.STREAM_MUSIC,Volume, 0);
		//Handle if the value is less than one it will set 1 default.
		if(volumeDbl < 1 && volumeDbl > 0)
	    {
	    	VolManager.setStreamVolume(AudioManager.STREAM_MUSIC,1, 0);    
	    }
	
    }
    //Next method lowers the alarm volume gradually over the given time.
    public void SetReducingVolume(int allTimeMillis, int RedMaxVol)
    {
    	int MaxVolume, VolumeRed,firstReducIn,TimeRemain,TimeByLevel;
    	double volumeDoublRight, volumeDbl;
    	final AudioManager RedVolManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	MaxVolume =  RedVolManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //Here I switch to decimal for the result to be correct, then I round it because sometimes if for exemple a the total number of steps is 5 and the percentage is 50 the value will be 2,5 but because the setStreamVolume is accepting only integers it will round it to 2, so here in code I did it by intension.
        volumeDoublRight = MaxVolume*((double)RedMaxVol/100);
        
		volumeDbl = Math.round(volumeDoublRight);
		VolumeRed  =  (int)volumeDbl;
	    //Handle if the value is less than one it will be set to 1 as the minimum volume.
	    if(volumeDbl < 1 && volumeDbl > 0)
	    {
	    	VolumeRed = 1;
	    }
        //Now I will divide the total time to equal portions to lower the volume gradually in every cycle.
        
        firstReducIn = allTimeMillis/2;
        // With an odd total, the extra millisecond goes to TimeRemain, since firstReducIn is
        // rounded down.
        TimeRemain = allTimeMillis - firstReducIn;
        // The guard avoids division by zero. With VolumeRed 0 there is one step, at TimeRemain,
        // setting 0. Integer division drops the remainder: 60000 ms and 7 levels give 4285 ms per
        // level, so the final step lands at 59995 ms.
        TimeByLevel = VolumeRed > 0 ? firstReducIn/(VolumeRed) : 0;
        //Here I set delay on the time before the Alarm to first reduce the volume after 50% of Alarm time has passed.
        for(int i = 0; i< (VolumeRed+1) ; i++)
        {
        	// The loop runs VolumeRed+1 times, so the last step sets 0. Example: 60000 ms and
        	// VolumeRed 5 give steps at 30000, 36000 … 60000 setting 5, 4 … 0.
        	final int VolValue = VolumeRed-i;
        	// These callbacks are not removed here, so every scheduled change still runs after
        	// this method returns.
        	handlerVolReduc.postDelayed(new Runnable()
        	{
    			public void run() {
    				RedVolManager.setStreamVolume(AudioManager.STREAM_MUSIC,VolValue, 0);
    				}
        		} , TimeByLevel *i + TimeRemain );
        	}
    }
	//Starts voice recognition; the result comes back with the request code Set_Alarm_Speach.
    private void VoiceRecognitionStart()
    {
	    String SpeakWhatNow = getString(R.string.SpeakWhatNow, AlarmsActivity.this);
	    try
	    {
	    	Intent TalkAlarmintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	        TalkAlarmintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
	        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	        TalkAlarmintent.putExtra(RecognizerIntent.EXTRA_PROMPT, SpeakWhatNow);
	        //Request code returned to onActivityResult
	        startActivityForResult(TalkAlarmintent, Set_Alarm_Speach);
	    }
	    catch(ActivityNotFoundException e)
	    {
	    	String NoVoice = getString(R.string.NoVoiceDetected, AlarmsActivity.this);
            Toast.makeText(context, NoVoice, Toast.LENGTH_LONG).show();
	    }
   }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.layout.menu, menu);
	    return true;
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch (item.getItemId())
    	{
	    case R.id.menu_voice_alarm:
	    	VoiceRecognitionStart();
	    	break;
    	case R.id.menu_alarm_profile:
    		Intent SetDefaultAlarm = new Intent(AlarmsActivity.this, AlarmDefaultProfile.class);
    		startActivity(SetDefaultAlarm);
    		break;
    	case R.id.menu_users_guide:
    		Intent SeeUsersGuide = new Intent(AlarmsActivity.this, UsersGuideActivity.class);
            startActivity(SeeUsersGuide);
    		break;
    	case R.id.menu_widget:
    		Intent SeeAdvencedWidget = new Intent(AlarmsActivity.this, WidgetSettings.class);
            startActivity(SeeAdvencedWidget);
    		break;
    	case R.id.menu_about:
    		ShowAboutDialog();
    		break;
    	case R.id.menu_rate:
    	{
    		Uri AppUri = Uri.parse("https://play.google.com/store/apps/details?id=com.evribex.freealarmclock");
            Intent AppIntent = new Intent(Intent.ACTION_VIEW, AppUri);
            startActivity(AppIntent);
            break;
    	}
    	case R.id.menu_share:
    	{
    		Intent ShareIntent = new Intent(Intent.ACTION_SEND);
    		String ShareTitle = getString(R.string.ShareApp);
    		String ShareMessage = getString(R.string.ShareMsg);
    		Uri AppShareUri = Uri.parse("https://play.google.com/store/apps/details?id=com.evribex.freealarmclock");
    		ShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, ShareMessage + " " + AppShareUri.toString());
			ShareIntent.setType("text/plain");

			startActivity(Intent.createChooser(ShareIntent, ShareTitle));
    		
    		break;
    	}
    	default:
    		// Unhandled items go to the superclass. Handled items fall through to return true,
    		// which marks them as consumed.
    		return super.onOptionsItemSelected(item);
 
    	}
    	return true;
    }
  //This method will display to the user how much it will take for the alarm to ring from the time it was set
  public void DisplayToastOneDay(int IndaysState, int AlarmHourNum, int curHour, int AlarmMinuteNum, int curMinute)
	  {
		  // IndaysState is the number of days ahead. Only values below 7 build day text in the
		  // later-hour and same-hour-ahead branches. Otherwise AlarmAt stays empty there.
		  String AlarmAt = "";
		  int HourShow, MinShow, Indays;
		  String ShowedHour = TxtHours;
		  String ShowedMinute = TxtMinutes;
		  String DaysShow = Days;
		  String IndaysStateStr = String.valueOf(IndaysState);
		  if (AlarmHourNum == 1)
		  {
			  ShowedMinute = TxtMinute;
		  }
		  if(AlarmHourNum > curHour)
		  {
			  HourShow = AlarmHourNum - curHour;
			  if (AlarmMinuteNum >= curMinute)
		      {
		          MinShow = AlarmMinuteNum - curMinute;
		      }
		      else //One hour is removed and the rest of minutes will be in minutes 60 + AlamerMinuteNum - curMinute cuz 60 + AlamerMinuteNum > curMinute necessarly.
		      {
		          // Borrow one hour. Example: now 10:50, alarm 12:10 gives HourShow 2-1 = 1 and
		          // MinShow 10+10 = 20.
		          MinShow = ((60 - curMinute) + AlarmMinuteNum);
		    	  HourShow =  HourShow - 1;
		      }
		      if (HourShow == 1)
		      {
		          ShowedHour = TxtHour;
		      }
		      if (MinShow == 1)
		      {
		          ShowedMinute = TxtMinute;
		      }
			  if (IndaysState == 0)
		      {
				  AlarmAt = HourShow + " " + ShowedHour+ " " + TxtAnd +" " + MinShow + " " + ShowedMinute;
		      }
		      else if(IndaysState == 1)
		      {
		    	  AlarmAt = 1 + " " + Day + " " + HourShow + " "+ ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
		      }
		      else if(IndaysState < 7)
		      {
		    	  AlarmAt = IndaysStateStr + " " + DaysShow + " " + HourShow + " "+ ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
		      }
			  // These checks run after the general text and overwrite it, so their order matters.
			  // HourShow and MinShow cannot both be 0 in this branch.
			  if (HourShow == 0)
			  {
				  if(IndaysState == 0)
			      {
			    	  AlarmAt = MinShow + " " + ShowedMinute;
			      }
			      else if(IndaysState == 1)
				  {
			    	  AlarmAt = 1 + " " + Day + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
				  }
				  else if(IndaysState < 7)
				  {
				      AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " "  + MinShow + " " + ShowedMinute;
				  }
		      }
			  if(MinShow == 0)
		      {
				  if(IndaysState == 0)
			      {
			          AlarmAt = HourShow + " " + ShowedHour;
			      }
				  else if(IndaysState == 1)
				  {
					  AlarmAt = 1 + " " + Day + " " + TxtAnd + " " + HourShow + " " + ShowedHour;
				  }
				  else if(IndaysState < 7)
				  {
				      AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " " + HourShow + " " + ShowedHour;
				  }
		      }
		  }
		  else if(AlarmHourNum == curHour)
		  {
			  if(AlarmMinuteNum > curMinute)
		      {
		    	 
			      if(AlarmMinuteNum-1 == curMinute)
		          {
		             if(IndaysState == 0)
				     {
				    	 String LessThanMin = getString(R.string.LessThanMin, AlarmsActivity.this);
				         AlarmAt = LessThanMin;
				     }
				     else if(IndaysState == 1)
			         {
				         AlarmAt = 1 + " " + Day + " " + TxtAnd + " " + 1 + " " +TxtMinute;
				      }
		             else if(IndaysState < 7)
		             {
		                 AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " " + 1 + " " + TxtMinute;
		             }
		          }
			      else
		          {
		              MinShow = AlarmMinuteNum-curMinute;
		              if(IndaysState == 0)
				      {
		                 AlarmAt = MinShow + " " + TxtMinutes;
				      }
				      else if(IndaysState == 1)
				      {
				          AlarmAt = 1 + " " + Day + " " + TxtAnd + " " + MinShow + " " + TxtMinutes;
				      }
		              else if(IndaysState < 7)
		              {
		                  AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " " + MinShow + " " + TxtMinutes;
		              }
		           }
		       }
		      else if(AlarmMinuteNum == curMinute)
		      {
					  // An alarm at exactly the current time is reported as one full day ahead, or
					  // as IndaysState days.
					  if(IndaysState > 1 && IndaysState < 7)
					  { AlarmAt =  IndaysStateStr + " " + Days;
		    	       }
					  else
					  {
						  AlarmAt = " 1 " + Day;
					  }
		       }
		       else
		       {
			       // Same hour, but the minute has already passed, so the alarm is 23 hours plus
			       // the rest ahead. Example: now 10:40, alarm 10:15 gives 23 hours and 35
			       // minutes.
			       MinShow = (60-curMinute) +AlarmMinuteNum ;
			       ShowedMinute = TxtMinutes;
			       // In this case IndaysState counts the day being crossed, so one less whole day
			       // is shown.
			       Indays = IndaysState-1;
			       IndaysStateStr = String.valueOf(Indays);
			       if(Indays == 1)
			       {
			    	   DaysShow = Day;
			       }
			       if(MinShow == 1)
			       {
			           ShowedMinute = TxtMinute;
			       }
			       if(IndaysState > 1 && IndaysState < 7)
			       {
			    	 AlarmAt = IndaysStateStr + " " + DaysShow + " " + 23 + " "+ TxtHours +" "+ TxtAnd + " " + MinShow + " " + ShowedMinute;
			       }
			       else
			       {
			          AlarmAt = 23 + " "+ TxtHours +" "+ TxtAnd + " " + MinShow + " " + ShowedMinute;
			       }
		       }
		   }
		   else //The alarm hour is earlier than the current hour, so it rings on a later day.
		   {
			   // Wraps past midnight. Example: now 22:30, alarm 7:45 gives 9 hours and 15 minutes.
			   // With an alarm at 7:10 the minute borrow below gives 8 hours and 20 minutes.
			   HourShow = AlarmHourNum + 24 - curHour;
			   ShowedHour = TxtHours;
		       ShowedMinute = TxtMinutes;
			   Indays = IndaysState-1;
			   IndaysStateStr = String.valueOf(Indays);
			   if(Indays == 1)
			   {
			       DaysShow = Day;
			   }
		       if (HourShow == 1)
		       {
		           ShowedHour = TxtHour;
		       }
			   if(AlarmMinuteNum > curMinute)
		       {
		    	 MinShow = AlarmMinuteNum-curMinute;
		         ShowedMinute = TxtMinutes;
			     if(MinShow == 1)
			     {
			          ShowedMinute = TxtMinute;
			     }
			     if(IndaysState > 1  && IndaysState < 7)
			     {
			          AlarmAt = IndaysStateStr + " " + DaysShow + " " + HourShow + " "+ ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
			     }
			     else
			     {
			         AlarmAt = HourShow + " "+ ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
			     }
		        }
		        else if(AlarmMinuteNum == curMinute)
		        {
		        	if(IndaysState > 1  && IndaysState < 7)
		        	{
		                AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " " + HourShow + " " + ShowedHour;
		        	}
		        	else
		        	{
		        		AlarmAt = HourShow + " " + ShowedHour; 
		        	}
				}
		        else
		        {
		           MinShow = (60-curMinute) + AlarmMinuteNum;
		           HourShow = HourShow - 1;
		           if (HourShow == 1)
		           {
		               ShowedHour = TxtHour;
		           }
		           if(MinShow == 1)
		           {
		               ShowedMinute = TxtMinute;
		           }
		           if(IndaysState > 1  && IndaysState < 7)
		           {
		            	AlarmAt = IndaysStateStr + " " + DaysShow + " " + HourShow + " "+ ShowedHour + " " + TxtAnd  + " " + MinShow + " " + ShowedMinute;
		           }
		           else
		           {
		                   AlarmAt = HourShow + " " + ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
		           }
		       }
		   	 }
		   	 // NextAlarmIn is prefixed to whatever text the branches above built, even when it is
		   	 // empty.
		   	 Toast.makeText(this, NextAlarmIn + " " + AlarmAt, Toast.LENGTH_LONG).show();
    	}
    
    public void SetLanguage(int item) //this is a function to set the aplication language to what the user chose
    {
    	String MyLanguage = null;
		Ress = getApplicationContext().getResources();
		LangagesCodes = Ress.getStringArray(R.array.LangagesCodes);
    	// Item 0 follows the system language. Items 17 and 18 set Chinese locales directly instead
    	// of using LangagesCodes. Only the else branch calls Locale.setDefault.
    	if(item == 0) //It's Android language since the first one in the list is translated by Android from values
    	{
    		myLocale = new Locale(android.content.res.Resources.getSystem().getConfiguration().locale.getLanguage());
    		MyappConfig.locale = myLocale;;
    	}
    	else if(item == 17)
        {
        	MyappConfig.locale = Locale.SIMPLIFIED_CHINESE;
        }
    	else if(item == 18)
    	{
    		MyappConfig.locale = Locale.TRADITIONAL_CHINESE;
    	}
    	else
    	{
    		MyLanguage = LangagesCodes[item];
    		myLocale = new Locale(MyLanguage);
    		Locale.setDefault(myLocale);
    		MyappConfig.locale = myLocale;
    	}
    	// This changes the app-wide resources. Views that are already inflated keep their old
    	// text.
    	Ress.updateConfiguration(MyappConfig, null);
    }
        
    public void UpdatePub()
    {
    	try
    	{
    		AdView Ad;
    		Ad = (AdView)findViewById(R.id.adView3);
    		// findViewById returns null when the current layout has no adView3. The catch then
    		// skips the ad request.
    		Ad.loadAd(new AdRequest());
    	}
    	catch (NullPointerException e)
    	{
    	}
    }
	
	/**
	 * Builds and shows the About dialog once at a time. BackgroundIds2, TextColorIds, the fonts,
	 * TextSizeID and the strings must already be set, or this fails on the first use.
	 */
	public void ShowAboutDialog()
	{
		if (AboutthisDialogDisplay == 0)
		{
			// The flag is raised before anything is built, so a repeated call returns while this
			// dialog is open. It is lowered only by the close button and by cancel.
			AboutthisDialogDisplay = 1;			
			AboutDialog = LayoutInflater.from(this).inflate(R.layout.about_help_dialog, null);		
			AboutLayoutHelp = (LinearLayout)AboutDialog.findViewById(R.id.AboutMainLayout);
			
			BgNumber = MySharedPreferences.readInteger(context, "BackGround", 10);
			// BgNumber is a position in BackgroundIds2, with 10 as the stored default.
			// background_1 is used when that entry holds no resource.
			LastBgID2 = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);			
			AboutLayoutHelp.setBackgroundResource(LastBgID2);
			
			TextColorPosition = MySharedPreferences.readInteger(context, "TextColor", 0);
			TitlesColorPosition = MySharedPreferences.readInteger(context, "TitlesColor", 34);
			LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
			// This overwrites the fields that SetPickerTextBtnsColors also writes. Whichever ran
			// last decides the colors.
			LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TitlesColors);					
			
			SendEmailTo = (TextView)AboutDialog.findViewById(R.id.SendEmail);
			PlayLink = (TextView)AboutDialog.findViewById(R.id.PlayAcount);
			RateLink = (TextView)AboutDialog.findViewById(R.id.RateLink);
			BuyLink = (TextView)AboutDialog.findViewById(R.id.BuyLink);
			AboutAppVersion = (TextView)AboutDialog.findViewById(R.id.AboutAppVersion);
			AboutAppVersion.setText(AboutApp + " " + App_Version);
			SendEmailTitle = (TextView)AboutDialog.findViewById(R.id.SendEmailTitle);
			ByText = (TextView)AboutDialog.findViewById(R.id.ByText);
			RateText = (TextView)AboutDialog.findViewById(R.id.RateText);
			CopyrightApp = (TextView)AboutDialog.findViewById(R.id.CopyrightApp);
			CopyrightApp.setText(AboutApp8);			
				
			AboutAppVersion.setTextColor(getResources().getColor(LastTitlesColorID));
			SendEmailTitle.setTextColor(getResources().getColor(LastTxtColorID));
			ByText.setTextColor(getResources().getColor(LastTxtColorID));
			CopyrightApp.setTextColor(getResources().getColor(LastTitlesColorID));
			RateText.setTextColor(getResources().getColor(LastTxtColorID));

			AboutAppVersion.setTypeface(TitlesFont);			
			SendEmailTitle.setTypeface(TextFont);
			ByText.setTypeface(TextFont);
			CopyrightApp.setTypeface(TitlesFont);
			RateText.setTypeface(TextFont);

			// TextSizeID is already in pixels, so COMPLEX_UNIT_PX stops a second scaling. The
			// version line is 1.2 times larger, for example 20 px becomes 24 px.
			AboutAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, (TextSizeID * 1.2f));			
			SendEmailTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,  TextSizeID);
			ByText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  TextSizeID);
			CopyrightApp.setTextSize(TypedValue.COMPLEX_UNIT_PX,  TextSizeID);
			RateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  TextSizeID);
							
			// clickable PlayLink
			PlayLink.setMovementMethod(LinkMovementMethod.getInstance());
			String PlayAcountlink = "<a href='https://play.google.com/store/apps/developer?id=Example+Developer'>Example Developer</a>";
			PlayLink.setText(Html.fromHtml(PlayAcountlink));
			PlayLink.setClickable(true);
			// Rate Link
			RateLink.setMovementMethod(LinkMovementMethod.getInstance());
			String Ratinglink = "<a href='https://play.google.com/store/apps/details?id=com.example.alarmclock'>Example Alarm Clock</a>";
			RateLink.setText(Html.fromHtml(Ratinglink));
			RateLink.setClickable(true);
			// buy link
			BuyLink.setMovementMethod(LinkMovementMethod.getInstance());
			String link = "<a href='https://play.google.com/store/apps/details?id=com.example.alarmplus'>Example Alarm Plus</a>";
			BuyLink.setText(Html.fromHtml(link));
			BuyLink.setClickable(true);
	
			// MyEmail and MySendEmailIn are read when the click happens, not when the dialog is
			// built.
			SendEmailTo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String[] EvriBexEmail = {MyEmail};
					Intent EmailIntent = new Intent(android.content.Intent.ACTION_SEND);
					EmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, EvriBexEmail);					
					EmailIntent.setType("text/plain");
					startActivity(Intent.createChooser(EmailIntent, MySendEmailIn));
				}
			});
					    			
			AlertDialog.Builder AboutDialogHelp = new AlertDialog.Builder(this);
			AboutDialogHelp.setView(AboutDialog);			
			
			String VersionTitle = getString(R.string.app_name);
			AboutDialogHelp.setTitle(VersionTitle);

			AboutDialogHelp.setNegativeButton(Fermer, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					AboutthisDialogDisplay = 0;
					// cancel() also fires the cancel listener, which lowers the flag a second
					// time. Both paths leave it at 0.
					dialog.cancel();
				}
			});
			
			AboutDialogHelp.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					AboutthisDialogDisplay = 0;
				}
			});
				
			AboutDialogHelp.create();
			AboutDialogHelp.show();					
		}
	}	
	
	/**
	 * Only one first-run dialog is open at a time, kept by FirstRunDisplay.
	 */
	public void ShowFirstRunDialog()
	{
		if (FirstRunDisplay == 0)
		{
			FirstRunDisplay = 1;
			View AboutDialog = LayoutInflater.from(this).inflate(R.layout.first_run_dialog, null);			
			TextView FirstUsersGuide = (TextView)AboutDialog.findViewById(R.id.FirstUsersGuide);
			TextView FirstOk = (TextView)AboutDialog.findViewById(R.id.FirstOK);
			
			FirstUsersGuide.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{

					// The flag is lowered and the dialog dismissed after the guide is started, so
					// the guide opens on top of a closed dialog.
					Intent SeeUsersGuide = new Intent(AlarmsActivity.this, UsersGuideActivity.class);
					startActivity(SeeUsersGuide);
					FirstRunDisplay = 0;
					// FirstAlertDialog is assigned before show(), so it is set by the time any
					// click can reach this handler.
					FirstAlertDialog.dismiss();
					
				}
			});
			
			FirstOk.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					FirstRunDisplay = 0;
					// dismiss() does not fire the cancel listener, so each button lowers the flag
					// itself.
					FirstAlertDialog.dismiss();
				}
			});
					
			AlertDialog.Builder ParamsDialogsHelp = new AlertDialog.Builder(this);
			ParamsDialogsHelp.setView(AboutDialog);
			
			// Set the dialog title
			String HelpDialogTitle = getString(R.string.app_name, this);

			ParamsDialogsHelp.setTitle(HelpDialogTitle);
			
			ParamsDialogsHelp.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					// This covers back press and outside touch, which close the dialog without a
					// button click.
					FirstRunDisplay = 0;
				}
			});
					
			FirstAlertDialog = ParamsDialogsHelp.create();
			FirstAlertDialog.show();					
		}
	}
	
	/**
	 * Only one rating prompt is open at a time. The three buttons differ only in what they store.
	 */
	public void ShowRateDialog()
	{
		if (RateDialDislpay == 0)
		{
			RateDialDislpay = 1;
			View AboutDialog = LayoutInflater.from(this).inflate(R.layout.rate_dialog, null);			
			Button RateNowBtn = (Button)AboutDialog.findViewById(R.id.RateNowBtn);
			Button Rated = (Button)AboutDialog.findViewById(R.id.Rated);
			Button RateLater = (Button)AboutDialog.findViewById(R.id.RateLater);
			
			RateNowBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					RateDialDislpay = 0;					
					// Writing 0 to AppRateMsg records that the user chose to rate. This happens
					// before leaving the app for the store page.
					MySharedPreferences.writeInteger(context, "AppRateMsg", 0);	
					RateDialog.dismiss();	

					Uri AppUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.alarmclock");				
					Intent AppIntent = new Intent(Intent.ACTION_VIEW, AppUri);
					startActivity(AppIntent);	
				}
			});
			
			Rated.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					RateDialDislpay = 0;					
					// This stores the same value as rating now, without opening the store.
					MySharedPreferences.writeInteger(context, "AppRateMsg", 0);	
					RateDialog.dismiss();	
				}
			});

			RateLater.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Rate later leaves AppRateMsg unchanged.
					RateDialDislpay = 0;
					RateDialog.dismiss();	
				}
			});
			
								
			AlertDialog.Builder ParamsDialogsHelp = new AlertDialog.Builder(this);
			ParamsDialogsHelp.setView(AboutDialog);
						
			ParamsDialogsHelp.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					RateDialDislpay = 0;
				}
			});
					
			// RateDialog is assigned before show(), and every button handler dismisses through
			// this field.
			RateDialog = ParamsDialogsHelp.create();
			RateDialog.show();					
		}
	}
	
	/**
	 * The parameter TextColorPosition hides the field of the same name, so the field is not
	 * updated here. LastTxtColorID is updated, and ShowAboutDialog reads it too. Picker buttons
	 * use TextFont and the button color. The two time fields use ClockFont and the text color.
	 */
	private void SetPickerTextBtnsColors(int TextBtnsColorPosition, int TextColorPosition)
	{		
		//Buttons text Color and Fonts Settings
		LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnsColorPosition, R.color.TitlesColors);
		LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
		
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
		TimeHoursTXT.setTypeface(ClockFont);
		TimeMinutesTXT.setTypeface(ClockFont);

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
		
	/**
	 * Rounds to the nearest hundredth by adding half of 10 ms before truncating. Hours are not
	 * wrapped at 24. For example, 3723456 ms becomes 3723461, which gives 1 h, 2 min, 3 s and 461
	 * / 10 = 46 hundredths, shown as "1:02:03.46".
	 */
	private String formatTime(long millis)
	{
        millis += 5;
        // Hours and minutes come from the whole seconds, and only minutes and seconds are reduced
        // modulo 60. This lets a count above one hour keep growing in the hours field.
        int seconds = (int) (millis / 1000);
	    int minutes = seconds / 60;
	    int hours = minutes / 60;
	    minutes = minutes % 60;
	    seconds = seconds % 60;
	    
	    int hundredths = (int)(millis % 1000) / 10;
        
        // Locale.US keeps ASCII digits and the '.' separator whatever the device locale is.
        String retValue = String.format(Locale.US, "%d:%02d:%02d.%02d", hours, minutes, seconds, hundredths);
	    
	    return retValue;
	}	
    
    // Formats with tenths of a second
	private String formatTimeCounter(long millis)
    {
        millis += 5;
        int seconds = (int) (millis / 1000);
	    int minutes = seconds / 60;
	    int hours = minutes / 60;
	    minutes = minutes % 60;
	    seconds = seconds % 60;
	    
	    int hundredths = (int)(millis % 1000) / 100;
        
	    String retValue = String.format(Locale.US, "%d:%02d:%02d.%d", hours, minutes, seconds, hundredths);
	    
	    return retValue;
    } 
    
     // Parses "HH:MM:SS" into milliseconds
     private long formatTimeMilis(String TimerTime)
	{
		TimerHr = TimerTime.substring(0,2);
		TimerMn = TimerTime.substring(3,5);
		TimerSc = TimerTime.substring(6,8);
	
		long retValue = Integer.valueOf(TimerHr)*60*60*1000 + Integer.valueOf(TimerMn)*60*1000 + Integer.valueOf(TimerSc)*1000;
	    
	    return retValue;
	}
		
		
		
		/**
		 * Zero or negative durations start nothing. Each call builds a new timer, and MyTimer1
		 * keeps only the latest one.
		 */
		public void StartTimer1(long TimeMillis)
		{
			if (TimeMillis > 0)
			{

				// Adds 800 ms to the requested time. For 5000 ms the first tick reports about 5800
				// ms, which still truncates to 00:00:05. The interval is read here once, so the
				// 1000 set in onTick only applies to timers built later.
				MyTimer1 = new CountDownTimer(TimeMillis + 800, Timer1CountInterval)
				{

				@Override
				public void onTick(long millis)
					{
					// Timer 2 writes this same field, so it holds the remaining time of whichever
					// timer ticked last.
					CounterTime1 = millis;
					Timer1CountInterval = 1000;
					
					// Example: 3725000 ms gives 1 h, 2 min, 5 s, shown as "01:02:05". Hours are
					// not capped, so 100 h or more shows three digits.
					Timer1CountHour = (int) (millis / 3600000);
					Timer1CountMinute = (int) (millis % 3600000 / 60000);
					Timer1CountSecond = (int) (millis % 3600000 % 60000 / 1000);
					
					// Pad each part to two digits
					if (Timer1CountHour < 10)
						Timer1CountHourStr = "0" + String.valueOf(Timer1CountHour);
					else
						Timer1CountHourStr = String.valueOf(Timer1CountHour);
					
					if (Timer1CountMinute < 10)
						Timer1CountMinuteStr = "0" + String.valueOf(Timer1CountMinute);
					else
						Timer1CountMinuteStr = String.valueOf(Timer1CountMinute);
					
					if (Timer1CountSecond < 10)
						Timer1CountSecondStr = "0" + String.valueOf(Timer1CountSecond);
					else
						Timer1CountSecondStr = String.valueOf(Timer1CountSecond);
					
					Timer1CountTimeStr = Timer1CountHourStr + ":" + Timer1CountMinuteStr + ":" + Timer1CountSecondStr;
					
					TimerTime1.setText(Timer1CountTimeStr);
					
					// The large display mirrors only the timer whose radio button is selected.
					if (TimerRadioBtn1.isChecked())
					{
						TimerTime.setText(Timer1CountTimeStr);
					}
					}

				@Override
				public void onFinish()
					{

					TimerTime1.setText("00:00:00");
					
					Counter1Running = 0; 
					
					StartTimerTime1.setText(STARTMini);
					
					if (TimerRadioBtn1.isChecked())
					{
						
						TimerTime.setText("00:00:00");
						
						TimerStartButton.setText(Start);
					}
					
					TimerRingCheckState = MySharedPreferences.readBoolean(context, "TimerRing1CheckState", false);
							if (TimerRingCheckState)
							{
								TimerRingtonePath1 = MySharedPreferences.readString(context, "Timer1RingPath", null);
									// If no path is saved, the URI from an earlier finish is kept,
									// and it may be null.
									if (TimerRingtonePath1 != null)
										{
											TimerRingPathUri1 = Uri.parse(TimerRingtonePath1);
										}
									
									TimerRingDuration1 = MySharedPreferences.readInteger(context, "TimerRingDuration1", 0);
									// The stored value counts minutes from zero: 0 gives 60000 ms
									// and 4 gives 300000 ms.
									TimerRingDuration1 = (TimerRingDuration1 + 1) * 60 * 1000;
								
									// Volume is stored as a string. A non-numeric value throws
									// NumberFormatException here.
									TimerVolValueNumb = Integer.valueOf(MySharedPreferences.readString(context, "TimerVolValue1", "100"));
									playSound(context, getAlarmUri(TimerRingPathUri1), TimerVolValueNumb);
									
									IconTimerTime1.startAnimation(TimerAlarmAnim);
									
									
									Timer1Handler.removeCallbacks(null);
									// CloseTimerPlayer runs after the ring duration. Both timers
									// post to this same handler.
									Timer1Handler.postDelayed( CloseTimerPlayer , TimerRingDuration1);
									
							}
					
					TimerNotifState1 = MySharedPreferences.readBoolean(context, "TimerNotifState1", true);
							if (TimerNotifState1)
							{
							
							TimerLabel1 = MySharedPreferences.readString(context, "Timer1Label", "");
							Timer1TimeValue = MySharedPreferences.readString(context, "Timer1Time", "00:00:00");
								
							Intent TimerNotif = new Intent(context, AlarmsActivity.class);   
					        TimerNotif.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					        // Timer 1 uses request code and notification id 13144, and timer 2
					        // uses 12144. This keeps the two notifications from replacing each
					        // other. CLEAR_TOP with SINGLE_TOP brings back an existing instance of
					        // this activity instead of stacking a new one.
					        PendingIntent detailsIntent = PendingIntent.getActivity(context, 13144, TimerNotif, PendingIntent.FLAG_UPDATE_CURRENT);
		                    Notification notifTask = new Notification(R.drawable.timer, TimerLabel1, System.currentTimeMillis());
		                    notifTask.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		                    // Body reads like "<Timer> 1 (00:05:00)", using the saved start time,
		                    // not the elapsed time.
		                    notifTask.setLatestEventInfo(context, TimerLabel1, Timer + " 1" + " (" + Timer1TimeValue + ")", detailsIntent);
		                    NotifyTask.notify(13144, notifTask);
		                    // Set only when a notification is posted. A finish with notifications
		                    // off leaves it unchanged.
		                    FinishedTimer1 = 1;
							}
							
							TimerVibrState1 = MySharedPreferences.readBoolean(context, "TimerVibrState1", false);
							 
							
							   if (TimerVibrState1) 
							   {
								   
								   TimerVibrDuration1 = MySharedPreferences.readInteger(context, "TimerVibrDuration1", 0);
								   TimerVibrDuration1 = (TimerVibrDuration1 + 1) * 60 * 1000;
								   
								   TimerVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
								   // Both values are indices into VibrateIntensities and default
								   // to position 4. An index outside the array throws.
								   TimerVibrationDur = MySharedPreferences.readInteger(context, "VibrationDurationPosition", 4);
								   TimerVibrationPause = MySharedPreferences.readInteger(context, "VibrationPausePosition", 4);
							   
								   TimerVibrationDur = Integer.valueOf(VibrateIntensities[TimerVibrationDur]);
								   // Each entry counts tenths of a second, so "5" becomes 500 ms.
								   TimerVibrationDur = TimerVibrationDur * 100;
								   
								   TimerVibrationPause = Integer.valueOf(VibrateIntensities[TimerVibrationPause]);
								   TimerVibrationPause = TimerVibrationPause * 100;
								   
								   // No initial delay, then vibrate and pause. Repeat index 0
								   // loops the whole pattern until cancel() is called.
								   long[] TimervibrateParams = { 
										   0,
										   TimerVibrationDur, TimerVibrationPause
							                 };
								   TimerVibrator.vibrate(TimervibrateParams, 0);
								   
								   // Stops the repeating pattern after the chosen duration. The
								   // null check guards the shared static field.
								   TimerhandlerVibrate.postDelayed(new Runnable() {

									    public void run() {
									    	if (TimerVibrator != null)
											   {
									    		  
												   TimerVibrator.cancel();
												   
											   }
									    }
									}, TimerVibrDuration1);
								   
							    }
					}
				};
				MyTimer1.start();
			}
		}
		
		/**
		 * Mirrors StartTimer1 with timer 2's preference keys and views.
		 */
		public void StartTimer2(long TimeMillis)
		{
			if (TimeMillis > 0)
			{

				MyTimer2 = new CountDownTimer(TimeMillis + 800, Timer2CountInterval)
				{

				@Override
				public void onTick(long millis)
					{
					CounterTime1 = millis;
					Timer2CountInterval = 1000;
					
					Timer2CountHour = (int) (millis / 3600000);
					Timer2CountMinute = (int) (millis % 3600000 / 60000);
					Timer2CountSecond = (int) (millis % 3600000 % 60000 / 1000);
					
					// Pad each part to two digits
					if (Timer2CountHour < 10)
						Timer2CountHourStr = "0" + String.valueOf(Timer2CountHour);
					else
						Timer2CountHourStr = String.valueOf(Timer2CountHour);
					
					if (Timer2CountMinute < 10)
						Timer2CountMinuteStr = "0" + String.valueOf(Timer2CountMinute);
					else
						Timer2CountMinuteStr = String.valueOf(Timer2CountMinute);
					
					if (Timer2CountSecond < 10)
						Timer2CountSecondStr = "0" + String.valueOf(Timer2CountSecond);
					else
						Timer2CountSecondStr = String.valueOf(Timer2CountSecond);
					
					Timer2CountTimeStr = Timer2CountHourStr + ":" + Timer2CountMinuteStr + ":" + Timer2CountSecondStr;
					
					TimerTime2.setText(Timer2CountTimeStr);
					
					if (TimerRadioBtn2.isChecked())
					{
						TimerTime.setText(Timer2CountTimeStr);
					}
					}

				@Override
				public void onFinish()
					{

					TimerTime2.setText("00:00:00");
					
					Counter2Running = 0; 
					
					StartTimerTime2.setText(STARTMini);
					
					if (TimerRadioBtn2.isChecked())
					{
						
						TimerTime.setText("00:00:00");
						
						TimerStartButton.setText(Start);
					}
					
					TimerRingCheckState = MySharedPreferences.readBoolean(context, "TimerRing2CheckState", false);
							if (TimerRingCheckState)
							{
								// The ringtone, volume, handler and vibration fields are shared
								// with timer 1. If both timers finish close together, the later
								// one overwrites these values.
								TimerRingtonePath1 = MySharedPreferences.readString(context, "Timer2RingPath", null);
									if (TimerRingtonePath1 != null)
										{
											TimerRingPathUri1 = Uri.parse(TimerRingtonePath1);
										}
									
									TimerRingDuration1 = MySharedPreferences.readInteger(context, "TimerRingDuration2", 0);
									TimerRingDuration1 = (TimerRingDuration1 + 1) * 60 * 1000;
									
									TimerVolValueNumb = Integer.valueOf(MySharedPreferences.readString(context, "TimerVolValue2", "100"));
									playSound(context, getAlarmUri(TimerRingPathUri1), TimerVolValueNumb);
									
									IconTimerTime2.startAnimation(TimerAlarmAnim);
									
									Timer1Handler.removeCallbacks(null);
									Timer1Handler.postDelayed( CloseTimerPlayer , TimerRingDuration1);
							}
					
					TimerNotifState1 = MySharedPreferences.readBoolean(context, "TimerNotifState2", true);
							if (TimerNotifState1)
							{
							
							TimerLabel2 = MySharedPreferences.readString(context, "Timer2Label", "");
							Timer2TimeValue = MySharedPreferences.readString(context, "Timer2Time", "00:00:00");
							
							
							Intent TimerNotif = new Intent(context, AlarmsActivity.class);   
					        TimerNotif.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					        PendingIntent detailsIntent = PendingIntent.getActivity(context, 12144, TimerNotif, PendingIntent.FLAG_UPDATE_CURRENT);
					        
		                    Notification notifTask = new Notification(R.drawable.timer, TimerLabel2, System.currentTimeMillis());
					        notifTask.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		                    notifTask.setLatestEventInfo(context, TimerLabel2, Timer + " 2" + " (" + Timer2TimeValue + ")", detailsIntent);
		                    
		                    NotifyTask.notify(12144, notifTask);
		                    
		                    FinishedTimer2 = 1;
							}
							
							TimerVibrState1 = MySharedPreferences.readBoolean(context, "TimerVibrState2", false);
							   if (TimerVibrState1) 
							   {
								   
								   TimerVibrDuration1 = MySharedPreferences.readInteger(context, "TimerVibrDuration2", 0);
								   TimerVibrDuration1 = (TimerVibrDuration1 + 1) * 60 * 1000;
								   
								   TimerVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
								   TimerVibrationDur = MySharedPreferences.readInteger(context, "VibrationDurationPosition", 4);
								   TimerVibrationPause = MySharedPreferences.readInteger(context, "VibrationPausePosition", 4);
							   
								   TimerVibrationDur = Integer.valueOf(VibrateIntensities[TimerVibrationDur]);
								   TimerVibrationDur = TimerVibrationDur * 100;
								   
								   TimerVibrationPause = Integer.valueOf(VibrateIntensities[TimerVibrationPause]);
								   TimerVibrationPause = TimerVibrationPause * 100;
								   
								   long[] TimervibrateParams = { 
										 0,
										   TimerVibrationDur, TimerVibrationPause
							                 };
								   TimerVibrator.vibrate(TimervibrateParams, 0);
								   
								   TimerhandlerVibrate.postDelayed(new Runnable() {

									    public void run() {
									    	if (TimerVibrator != null)
											   {
									    		  
												   TimerVibrator.cancel();
												   
											   }
									    }
									}, TimerVibrDuration1);
								   
							    }
					}
				};
				MyTimer2.start();
			}
		}
	
	
    //Timer3 methode
    public void StartTimer3(final long TimeMillis) {
    	// Starts countdown timer 3 for TimeMillis. Zero or negative values start nothing, so
    	// onFinish never runs and no ringtone, notification or vibration follows.
    	if (TimeMillis > 0L) {

    		// The extra 800 ms stops the first tick, which truncates to whole seconds, from
    		// showing one second less. For 10000 ms it counts from 10800 and first shows 00:00:10.
    		// The interval is read here, so the 1000 set in onTick only applies to timers built
    		// later.
    		MyTimer3 = new CountDownTimer(TimeMillis + 800, Timer3CountInterval) {

    			public void onTick (long millis) {
    				// Shared with timer 4, so it holds whichever timer ticked last.
    				CounterTime1 = millis;
        	    	Timer3CountInterval = 1000;
        	    	// For millis 3723500 this gives 1 h, 2 min and 3 s. Hours are not wrapped at
        	    	// 24.
        	    	Timer3CountHour = (int)(millis / (1000 * 60 * 60));
        	    	Timer3CountMinute = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        	    	Timer3CountSecond = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        	    	
        	    	// Pads each part to two digits, so the example shows 01:02:03.
        	    	if (Timer3CountHour < 10) { Timer3CountHourStr = "0" + String.valueOf(Timer3CountHour);
        	    	} else { Timer3CountHourStr = String.valueOf(Timer3CountHour); }
        	    	if (Timer3CountMinute < 10) { Timer3CountMinuteStr = "0" + String.valueOf(Timer3CountMinute);
        	    	} else { Timer3CountMinuteStr = String.valueOf(Timer3CountMinute); }
        	    	if (Timer3CountSecond < 10) { Timer3CountSecondStr = "0" + String.valueOf(Timer3CountSecond);
        	    	} else { Timer3CountSecondStr = String.valueOf(Timer3CountSecond); }
        	    	Timer3CountTimeStr = Timer3CountHourStr + ":" + Timer3CountMinuteStr + ":" + Timer3CountSecondStr;
        	    	
        	    	TimerTime3.setText(Timer3CountTimeStr);
        	    	// The main display mirrors only the timer whose radio button is checked.
        	    	if(TimerRadioBtn3.isChecked()) {
        	    		TimerTime.setText(Timer3CountTimeStr);
        	    	}
            	}
                public void onFinish() {
    				TimerTime3.setText("00:00:00");
    				Counter3Running = 0;
    				
    				StartTimerTime3.setText(STARTMini);
    				if(TimerRadioBtn3.isChecked()) {
						TimerTime.setText("00:00:00");
						TimerStartButton.setText(Start);
						}
                	/* ===================================================================================
                 	*  Play ringtone when Timer3 is finished
                	*  =================================================================================== */
    	    		TimerRingCheckState = MySharedPreferences.readBoolean(context, "TimerRing3CheckState", false);
    	    		if (TimerRingCheckState) {
    	        		
    	        		//play ringtone
    	        		TimerRingtonePath1 = MySharedPreferences.readString(context, "Timer3RingPath", null);
    	                // With no saved path, TimerRingPathUri1 keeps whatever value an earlier
    	                // finish left.
    	                if (TimerRingtonePath1 != null) { TimerRingPathUri1 = Uri.parse(TimerRingtonePath1); }
    	        		TimerRingDuration1 = MySharedPreferences.readInteger(context, "TimerRingDuration3", 0);
    	        		// A stored 2 gives 180000 ms.
    	        		TimerRingDuration1 = (TimerRingDuration1 + 1) * 60 * 1000;//0 = 1 min, 1 = 2 min...
    	        		// The volume is stored as a string. A non-numeric value throws
    	        		// NumberFormatException here.
    	        		TimerVolValueNumb = Integer.valueOf(MySharedPreferences.readString(context, "TimerVolValue3", "100"));
    	        		playSound(context, getAlarmUri(TimerRingPathUri1),TimerVolValueNumb );
    	        		
    	        		//play animation
    	        		IconTimerTime3.startAnimation(TimerAlarmAnim);
    	        		
    	        		Timer1Handler.removeCallbacks(null);
        				// Both timers post the same CloseTimerPlayer on the shared handler, which
        				// stops playback after the ring duration.
        				Timer1Handler.postDelayed(CloseTimerPlayer, TimerRingDuration1);
        	        }
                	/* ===================================================================================
                	*  Notify Timer3 is finished
                	*  =================================================================================== */
                	TimerNotifState1 = MySharedPreferences.readBoolean(context, "TimerNotifState3", true);
                	if(TimerNotifState1) {
                		
                		TimerLabel3 = MySharedPreferences.readString(context, "Timer3Label", "");
                		// The default is used when no time was saved for this timer.
                		Timer3TimeValue = MySharedPreferences.readString(context, "Timer3Time", "00:00:00");
                		Intent TimerNotif = new Intent(context, AlarmsActivity.class);
                		// These flags reuse an instance already on top of the stack instead of
                		// stacking a new one.
                		TimerNotif.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            			PendingIntent detailsIntent;
            			// Timer 4 uses a different id, so the two notifications do not replace
            			// each other. The same id is used for the request code and for notify.
            			detailsIntent = PendingIntent.getActivity(context, 23608 - 12464, TimerNotif, PendingIntent.FLAG_UPDATE_CURRENT);
            			Notification notifTask = new Notification (R.drawable.timer, TimerLabel3, System.currentTimeMillis());
            			// The notification is removed when tapped.
            			notifTask.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            			notifTask.setLatestEventInfo(context, TimerLabel3, Timer + " 3" + " ("+ Timer3TimeValue + ")", detailsIntent);
            			NotifyTask.notify(23608 - 12464, notifTask);
                		
            			// Set only when a notification is posted.
            			FinishedTimer3 = 1;
            			
                	}
                	/* ===================================================================================
                	*  Vibrate Timer3 is finished
                	*  =================================================================================== */
                	TimerVibrState1 = MySharedPreferences.readBoolean(context, "TimerVibrState3", false);
    	        	if (TimerVibrState1 == true) {
        	        	
    	        		TimerVibrDuration1 = MySharedPreferences.readInteger(context, "TimerVibrDuration3", 0);
    	        		TimerVibrDuration1 = (TimerVibrDuration1 + 1) * 60 * 1000;//0 = 1 min, 1 = 2 min...
    	        	
    					// TimerVibrator is static, so the cancel runnable below stops whichever
    					// vibrator the field holds when it runs.
    					TimerVibrator = (Vibrator) AlarmsActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
    					
    					// Both positions index VibrateIntensities and must be within its bounds.
    					TimerVibrationDur = MySharedPreferences.readInteger(context, "VibrationDurationPosition", 4);
    		    		TimerVibrationPause = MySharedPreferences.readInteger(context, "VibrationPausePosition", 4);
    		    		
    		    		// An entry of "5" gives 500 ms.
    		    		TimerVibrationDur = Integer.valueOf(VibrateIntensities[TimerVibrationDur])*100;
    		    		TimerVibrationPause = Integer.valueOf(VibrateIntensities[TimerVibrationPause])*100;
    		    		
    		    		// Starts at once, vibrates for the duration, then pauses.
    		    		long[] TimervibrateParams = new long[]{0,(long)TimerVibrationDur,(long)TimerVibrationPause};
    		    		
    		    		// Repeat index 0 loops the pattern until it is cancelled.
    		    		TimerVibrator.vibrate(TimervibrateParams, 0);
    		    		
    		    		// Stops the vibration after TimerVibrDuration1, for example 60000 ms for a
    		    		// stored 0.
    		    		TimerhandlerVibrate.postDelayed(new Runnable() {
    		    			@Override
    		    			public void run() {
    		    				if(TimerVibrator != null) {
    		    					TimerVibrator.cancel();
    		    			     }
    		    			}
    		    		 }, TimerVibrDuration1);
    					
    	        	}
    				
            	}
    		};MyTimer3.start();
        }
    }
    
    //Timer4 methode
  	public void StartTimer4(final long TimeMillis) {
        	// Starts countdown timer 4 and mirrors timer 3 with its own keys and views. Zero or
        	// negative values start nothing.
        	if (TimeMillis > 0L) {

        		// The 800 ms pad keeps the first displayed second whole, as for timer 3.
        		MyTimer4 = new CountDownTimer(TimeMillis + 800, Timer4CountInterval) {

        			public void onTick(long millis) {
        				CounterTime1 = millis;
            	    	Timer4CountInterval = 1000;
            	    	// For millis 3723500 this gives 01:02:03 after padding.
            	    	Timer4CountHour = (int)(millis / (1000 * 60 * 60));
            	    	Timer4CountMinute = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
            	    	Timer4CountSecond = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
            	    	if (Timer4CountHour < 10) { Timer4CountHourStr = "0" + String.valueOf(Timer4CountHour);
            	    	} else { Timer4CountHourStr = String.valueOf(Timer4CountHour); }
            	    	if (Timer4CountMinute < 10) { Timer4CountMinuteStr = "0" + String.valueOf(Timer4CountMinute);
            	    	} else { Timer4CountMinuteStr = String.valueOf(Timer4CountMinute); }
            	    	if (Timer4CountSecond < 10) { Timer4CountSecondStr = "0" + String.valueOf(Timer4CountSecond);
            	    	} else { Timer4CountSecondStr = String.valueOf(Timer4CountSecond); }
            	    	Timer4CountTimeStr = Timer4CountHourStr + ":" + Timer4CountMinuteStr + ":" + Timer4CountSecondStr;
            	    	
            	    	TimerTime4.setText(Timer4CountTimeStr);
                		if(TimerRadioBtn4.isChecked()) {
                			TimerTime.setText(Timer4CountTimeStr);
                		}
                	}
                    public void onFinish() {
                    	TimerTime4.setText("00:00:00");
        				Counter4Running = 0;
        				
        				StartTimerTime4.setText(STARTMini);
        				if(TimerRadioBtn4.isChecked()) {
    						TimerTime.setText("00:00:00");
    						TimerStartButton.setText(Start);
    						}
                     /* ===================================================================================
                      *  Play ringtone when Timer4 is finished
                      *  =================================================================================== */	
        	        		TimerRingCheckState = MySharedPreferences.readBoolean(context, "TimerRing4CheckState", false);
        	        		if (TimerRingCheckState) {
        	        		
        	        		//play ringtone
        	                TimerRingtonePath1 = MySharedPreferences.readString(context, "Timer4RingPath", null);
        	                // With no saved path, the shared URI keeps the value an earlier finish
        	                // left.
        	                if (TimerRingtonePath1 != null) { TimerRingPathUri1 = Uri.parse(TimerRingtonePath1); }
        	        		TimerRingDuration1 = MySharedPreferences.readInteger(context, "TimerRingDuration4", 0);
        	        		// A stored 2 gives 180000 ms.
        	        		TimerRingDuration1 = (TimerRingDuration1 + 1) * 60 * 1000;//0 = 1 min, 1 = 2 min...
        	        		TimerVolValueNumb = Integer.valueOf(MySharedPreferences.readString(context, "TimerVolValue4", "100"));
        	        		playSound(context, getAlarmUri(TimerRingPathUri1),TimerVolValueNumb );
        	        		
        	        		//play animation
        	        		IconTimerTime4.startAnimation(TimerAlarmAnim);
        	        		
        	        		Timer1Handler.removeCallbacks(null);
        	             	// This shares CloseTimerPlayer with timer 3.
        	             	Timer1Handler.postDelayed(CloseTimerPlayer, TimerRingDuration1);
        	        	}
        	        	
        	        	
        	        	/* ===================================================================================
                     *  Notify Timer4 is finished
                     *  =================================================================================== */
                    	TimerNotifState1 = MySharedPreferences.readBoolean(context, "TimerNotifState4", true);
                    	if(TimerNotifState1) {
                    		
                    		TimerLabel4 = MySharedPreferences.readString(context, "Timer4Label", "");
                    		Timer4TimeValue = MySharedPreferences.readString(context, "Timer4Time", "00:00:00");
                    		Intent TimerNotif = new Intent(context, AlarmsActivity.class);
                    		TimerNotif.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                			PendingIntent detailsIntent;
                			// This id differs from timer 3's, so both notifications can show at
                			// once.
                			detailsIntent = PendingIntent.getActivity(context, 23608 - 5464, TimerNotif, PendingIntent.FLAG_UPDATE_CURRENT);
                			Notification notifTask = new Notification (R.drawable.timer, TimerLabel4, System.currentTimeMillis());
                			notifTask.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                			notifTask.setLatestEventInfo(context, TimerLabel4, Timer + " 4" + " ("+ Timer4TimeValue + ")", detailsIntent);
                			NotifyTask.notify(23608 - 5464, notifTask);
                    		
                			// Set only when a notification is posted.
                			FinishedTimer4 = 1;
                			
                    	}
                    	/* ===================================================================================
                    	*  Vibrate Timer4 is finished
                    	*  =================================================================================== */
                        	TimerVibrState1 = MySharedPreferences.readBoolean(context, "TimerVibrState4", false);
        	        	if (TimerVibrState1 == true) {
            	        	
        	        		TimerVibrDuration1 = MySharedPreferences.readInteger(context, "TimerVibrDuration4", 0);
        	        		TimerVibrDuration1 = (TimerVibrDuration1 + 1) * 60 * 1000;//0 = 1 min, 1 = 2 min...
        	        	
        					TimerVibrator = (Vibrator) AlarmsActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
        					
        					TimerVibrationDur = MySharedPreferences.readInteger(context, "VibrationDurationPosition", 4);
        		    		TimerVibrationPause = MySharedPreferences.readInteger(context, "VibrationPausePosition", 4);
        		    		
        		    		// Both positions must be valid indexes into VibrateIntensities.
        		    		TimerVibrationDur = Integer.valueOf(VibrateIntensities[TimerVibrationDur])*100;
        		    		TimerVibrationPause = Integer.valueOf(VibrateIntensities[TimerVibrationPause])*100;
        		    		
        		    		long[] TimervibrateParams = new long[]{0,(long)TimerVibrationDur,(long)TimerVibrationPause};
        		    		
        		    		// This repeats until the delayed cancel below runs.
        		    		TimerVibrator.vibrate(TimervibrateParams, 0);
        		    		
        		    		TimerhandlerVibrate.postDelayed(new Runnable() {
        		    			@Override
        		    			public void run() {
        		    				if(TimerVibrator != null) {
        		    					TimerVibrator.cancel();
        		    			     }
        		    			}
        		    		 }, TimerVibrDuration1);
        					
        	        	}
        				
                	}
                };MyTimer4.start();
            }
        }

	/**
	 * These static flags outlive the activity instance and are read in onRestart and onResume to
	 * decide what to rebuild.
	 */
	public static class AlarmActivityData {
		public static int AlarmHourSleep = 0;
		public static int AlarmMinSleep = 30;
		public static int SleepSelectedRing = 0;
		public static int SleepSelectedNature = 0;
		public static int CheckBoxVol = 0;
		public static int CheckBoxNature = 0;
		public static int CheckBoxMusic = 0;
		public static int SleepVisiblePlayLayouts = 0;
		public static String SleepRingTitle = null;
		public static Uri SleepRingURI = null;
		public static String SleepRingTitleNature = null;
		public static Uri SleepRingURINature = null;
		public static String SleepVolumeValue = null;

		public static long SleepCounterValue = 0;
		public static int CounterHourVisible = 0;

		public static int LanguageChanged = 0;
		public static int ThemeChanged = 0;
		public static int BackgroundChanged = 0;
		public static int NextAlarmUpdate = 0;
		public static int UpdateDays = 0;
		public static int ButtonsChange = 0;
		public static int AutomaticBackup = 0;
		public static int UpdateAlarmList = 0;
		public static String UpdateAlarmStr = null;
		public static int ActivityRunning = 0;

	}

	/**
	 * Failures such as lists that are still null are swallowed.
	 */
	public void RemoveData() {		
		try{
			AlarmTemp.clear();
			AlarmsArrayList.clear();
		}catch (Exception e) {

		}
	}

	@Override
	public void startManagingCursor(Cursor c) {
		// From API 11 on, cursors are not handed to the activity for managing.
		if (Build.VERSION.SDK_INT < 11) {super.startManagingCursor(c);}
	}
	
	public void StartTimer5(long TimeMillis) {
		// Zero or negative durations start nothing, and MyTimer5 keeps whatever timer it held
		// before.
		if (TimeMillis > 0) {

			// The 800 ms margin keeps the first ticks on the full duration: a 90 000 ms timer
			// starts at 90 800 ms, which still truncates to 00:01:30. Setting Timer5CountInterval
			// inside onTick does not change this timer's tick rate, only that of the next timer
			// built here.
			MyTimer5 = new CountDownTimer(TimeMillis+800, Timer5CountInterval) {

				public void onTick(long millisUntilFinished) {
					CounterTime1 = millisUntilFinished;
					Timer5CountInterval = 1000;

					// Hours are not wrapped at 24, so 3 725 000 ms shows as 01:02:05 and 100 hours
					// shows as "100".
					Timer5CountHour = (int)(millisUntilFinished/(1000*3600));					
					Timer5CountMinute = (int)(millisUntilFinished%(1000*3600)/(1000*60));					
					Timer5CountSecond = (int)((millisUntilFinished%(1000*3600)%(1000*60))/1000);

					if(Timer5CountHour < 10){Timer5CountHourStr = "0"+String.valueOf(Timer5CountHour);
					}else {Timer5CountHourStr = String.valueOf(Timer5CountHour);}

					if(Timer5CountMinute < 10){Timer5CountMinuteStr = "0"+String.valueOf(Timer5CountMinute);
					}else {Timer5CountMinuteStr = String.valueOf(Timer5CountMinute);}

					if(Timer5CountSecond < 10){Timer5CountSecondStr = "0"+String.valueOf(Timer5CountSecond);
					}else{Timer5CountSecondStr = String.valueOf(Timer5CountSecond);}

					Timer5CountTimeStr = Timer5CountHourStr+":"+Timer5CountMinuteStr+":"+Timer5CountSecondStr;
					
					TimerTime5.setText(Timer5CountTimeStr);

					if(TimerRadioBtn5.isChecked()){
						TimerTime.setText(Timer5CountTimeStr);
					}	
				}

				public void onFinish() { 

					TimerTime5.setText("00:00:00");
					Counter5Running = 0;
					StartTimerTime5.setText(STARTMini);	

					if(TimerRadioBtn5.isChecked()){
						TimerTime.setText("00:00:00");
						TimerStartButton.setText(Start);
					}

					TimerRingCheckState = MySharedPreferences.readBoolean(context, "TimerRing5CheckState", false);

					if(TimerRingCheckState) {

						TimerRingtonePath1 = MySharedPreferences.readString(context,"Timer5RingPath", null); 	
						// When no path is stored, TimerRingPathUri1 keeps its previous value,
						// which may be null, and that value goes to getAlarmUri.
						if(TimerRingtonePath1 != null){ TimerRingPathUri1 = Uri.parse(TimerRingtonePath1); }
						TimerRingDuration1 = MySharedPreferences.readInteger(context,"TimerRingDuration5", 0);
						// The stored value counts from zero minutes, so 0 becomes 60 000 ms and 2
						// becomes 180 000 ms.
						TimerRingDuration1 = (TimerRingDuration1+1) * 60 * 1000;

						// A stored volume that is not a whole number throws NumberFormatException
						// here.
						TimerVolValueNumb = Integer.valueOf(MySharedPreferences.readString(context,"TimerVolValue5", "100"));

						playSound(context,getAlarmUri(TimerRingPathUri1),TimerVolValueNumb);						
						IconTimerTime5.startAnimation(TimerAlarmAnim);

						Timer1Handler.removeCallbacks(null);
						Timer1Handler.postDelayed(CloseTimerPlayer, TimerRingDuration1);
					}					

					TimerNotifState1 = MySharedPreferences.readBoolean(context, "TimerNotifState5", true);

					if(TimerNotifState1){

						TimerLabel5 = MySharedPreferences.readString(context,"Timer5Label","");
						Timer5TimeValue = MySharedPreferences.readString(context,"Timer5Time","00:00:00");

						Intent TimerNotif = new Intent(context, AlarmsActivity.class);
						// These flags bring an existing AlarmsActivity to the front instead of
						// stacking a new one.
						TimerNotif.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP );
						// Request code 19247 matches the notification id, so each finish replaces
						// the earlier notification and its intent extras.
						PendingIntent detailsIntent = PendingIntent.getActivity(context, 19247, TimerNotif, PendingIntent.FLAG_UPDATE_CURRENT);

						Notification notifTask = new Notification(R.drawable.timer,TimerLabel5, System.currentTimeMillis());
						notifTask.flags |= Notification.FLAG_SHOW_LIGHTS;
						notifTask.flags |= Notification.FLAG_AUTO_CANCEL;

						notifTask.setLatestEventInfo(context, TimerLabel5,
								Timer+" 5"+ " ("+Timer5TimeValue+")", detailsIntent);
						NotifyTask.notify(19247, notifTask);
						// This flag is set only when a notification was shown.
						FinishedTimer5 = 1;
					}

					TimerVibrState1 = MySharedPreferences.readBoolean(context, "TimerVibrState5", false);
					if(TimerVibrState1){
						TimerVibrDuration1 = MySharedPreferences.readInteger(context,"TimerVibrDuration5", 0);
						TimerVibrDuration1 = (TimerVibrDuration1+1) * 60 * 1000;
						TimerVibrationDur = MySharedPreferences.readInteger(context, "VibrationDurationPosition", 4);
						TimerVibrationPause = MySharedPreferences.readInteger(context, "VibrationPausePosition", 4);
						// The stored positions index VibrateIntensities, and each entry is scaled
						// by 100 ms, so an entry of "5" gives 500 ms. VibrateIntensities must be
						// filled before any timer finishes.
						TimerVibrationDur = (Integer.valueOf(VibrateIntensities[TimerVibrationDur])) * 100;
						TimerVibrationPause = (Integer.valueOf(VibrateIntensities[TimerVibrationPause])) * 100;

						// Pattern: no initial delay, vibrate, pause; repeated from index 0
						long[] TimervibrateParams = new long[3];

						TimervibrateParams[1] = TimerVibrationDur;
						TimervibrateParams[2] = TimerVibrationPause;

						// Repeat index 0 loops the pattern with no end, so the posted cancel is
						// the only thing that stops it.
						TimerVibrator.vibrate(TimervibrateParams, 0);					
						TimerhandlerVibrate.postDelayed(new Runnable()
						{public void run(){if(TimerVibrator != null) {TimerVibrator.cancel();} } }, TimerVibrDuration1);
					}
				}
			};

			MyTimer5.start();
		}
	}
	
	/**
	 * Removing the callback first keeps repeated starts from posting two update loops.
	 */
	private void startChronoButtonClick(long now) {
		 StopWatchHandler.removeCallbacks(updateStopWatchTask);
		 startTime = now;
		 lapStartTime = now;
		 timerRunning = true;
		 StopWatchHandler.postDelayed(updateStopWatchTask, 100);
	}
	
	private void stopChronoButtonClick(long now) {
		if(!timerRunning) return;
		 StopWatchHandler.removeCallbacks(updateStopWatchTask);
		 // The final lap is recorded while timerRunning is still true, before the run is closed.
		 lapButtonClick(now);
		 // Only the current run is added: a start at 10 000 and a stop at 13 500 add 3 500 ms.
		 accumTime += now - startTime;
		 StopWatchTime.setText(formatTimeCounter(accumTime));
		timerRunning = false;
	}
	
	private void resetChronoButtonClick(long now) {
		 accumTime = 0; 		 
		 try {
			  LapsArrayList.clear();
			  TotalLapsTime = 0;
			  StropWatchAdapter.notifyDataSetChanged();
		  } catch (Exception e) {}
		 StopWatchTime.setText(formatTimeCounter(0));
		// A reset while running starts a new run at now, so the counter continues from zero.
		if(timerRunning){	
			startTime = now;
			lapStartTime = now;
		}
	}
	
	
   private void lapButtonClick(long now){        	
       if(timerRunning){
        	// Each lap covers the time since the previous lap or start, and TotalLapsTime is their
        	// running sum.
        	long lapTime = now - lapStartTime;
        	lapStartTime = now;
        	TotalLapsTime += lapTime;
        	
        	HashMap<String, Object> AddLap = new HashMap<String, Object>();
        	int LapNumber = LapsArrayList.size() + 1;
        	String LapNumStr = String.valueOf(LapNumber);
        	
        	// Laps below 10 get a leading zero, so lap 7 shows "07" and lap 12 shows "12".
        	if (LapNumber < 10){
        	    LapNumStr = "0"+ String.valueOf(LapNumber);
        	   
        	}
        	AddLap.put("LapNumber", LapNumStr);
            AddLap.put("LapTime", formatTime(lapTime));
            AddLap.put("StopWatchTime", formatTime(TotalLapsTime));
            LapsArrayList.add(AddLap);
        	StropWatchAdapter.notifyDataSetChanged();
        	ListViewLaps.setSelection(LapNumber-1);
        	
            //set animation 
        	StopWatchChild = ListViewLaps.getChildAt(ListViewLaps.getChildCount() - 1);
        	
        	
           if(StopWatchChild != null){
        	   StopWatchChild.startAnimation(StopWatchAnim);
           } 
        } 
      }
  
  private void SetPickerButtonsBg(int BtnsBg){
	  
	  // The default is true. When the setting is false, button backgrounds are left as they are.
	  BtnsBackgroundCheckState = MySharedPreferences.readBoolean(context,"ButtonsBackgroundCheck", true);
	  
	  if(BtnsBackgroundCheckState){  	  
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

	@Override
	public void onResume(){super.onResume();

	  if(AlarmActivityData.NextAlarmUpdate == 1){
			// The flag is cleared before the call, so a failing display is not retried on every
			// resume.
			AlarmActivityData.NextAlarmUpdate = 0;
			try {DisplayNextAlarm();} catch (Exception e) { }
		}  
	}		

	@Override
	public void onRestart() {
		super.onRestart();

		stopManagingCursor(Alarmscurs);
		stopManagingCursor(Alarmscurs2);
		stopManagingCursor(cursorAlarm);
		stopManagingCursor(Alarmscur);
		stopManagingCursor(curs);

		// A language or theme change clears every other pending flag, including a background
		// change, because the whole screen is rebuilt.
		if(AlarmActivityData.LanguageChanged == 1 || AlarmActivityData.ThemeChanged == 1){
			AlarmActivityData.LanguageChanged = 0;
			AlarmActivityData.ThemeChanged = 0;
			AlarmActivityData.BackgroundChanged = 0;
			AlarmActivityData.NextAlarmUpdate = 0;

			ProgressDialog = new Dialog(this, R.style.progress_dialog);
			progressBar = (ProgressBar) ProgressDialog.findViewById(R.id.progressBar);		
			ProgressDialog.setContentView(R.layout.loading_dialog);
			ProgressDialog.setCancelable(false);
			ProgressDialog.show();

			// The thread only posts back to the UI thread, where message 0 triggers the rebuild
			// and the dialog closes.
			Thread backgroundThread = new Thread(new Runnable() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							RestartsHandler.sendEmptyMessage(0);
							ProgressDialog.dismiss();
						}
					});
				}
			});
			backgroundThread.start();
		}else if (AlarmActivityData.BackgroundChanged > 0){

			RelativeLayout AlarmPrefLayout;
			AlarmPrefLayout = (RelativeLayout)findViewById(R.id.LayoutAlarms);

			// If either layout is missing, BackgroundChanged stays set and is handled on the next
			// restart.
			if(AlarmPrefLayout != null && SliderLayout != null){		    	

				WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());

				// The values are 1 for the system wallpaper, 2 for the saved background index, 3
				// for the default image and 4 for black. Any other value only clears the flag.
				if(AlarmActivityData.BackgroundChanged == 1 && myWallpaperManager != null){

					UnloadBackground(true,AlarmPrefLayout);
					BgNumber = MySharedPreferences.readInteger(context, "BackGround", 10);				
					// A saved index of 10 is the default, and background_1 is used when the array
					// has no resource there.
					LastBgID2 = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
		
					Drawable BgImg = myWallpaperManager.getDrawable();					  
					AlarmPrefLayout.setBackgroundDrawable(BgImg);

					SliderLayout.setBackgroundResource(R.color.SemiTransparent2);

					titleBar.setBackgroundResource(LastBgID2);

				}else if(AlarmActivityData.BackgroundChanged == 2){

					BgNumber = MySharedPreferences.readInteger(context, "BackGround", 10);				
					LastBgID = BackgroundIds.getResourceId(BgNumber, R.drawable.background_1);
					LastBgID2 = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);

					UnloadBackground(true,AlarmPrefLayout);
					AlarmPrefLayout.setBackgroundResource(LastBgID);
					SliderLayout.setBackgroundResource(LastBgID);		

					titleBar.setBackgroundResource(LastBgID2);

				}else if(AlarmActivityData.BackgroundChanged == 3){
					LastBgID = R.drawable.background_1;
					LastBgID2 = R.drawable.background_1;

					UnloadBackground(true,AlarmPrefLayout);
					AlarmPrefLayout.setBackgroundResource(LastBgID);
					SliderLayout.setBackgroundResource(LastBgID);		

					titleBar.setBackgroundResource(LastBgID2);
				}
				else if(AlarmActivityData.BackgroundChanged == 4){

					UnloadBackground(true,AlarmPrefLayout);
					AlarmPrefLayout.setBackgroundResource(0);
					SliderLayout.setBackgroundResource(android.R.color.black);		
					titleBar.setBackgroundResource(android.R.color.black);
				}
				AlarmActivityData.BackgroundChanged = 0;    	
			} 		
		}    
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Failures while switching layouts are swallowed, so the previous layout stays.
		try {newOrientation = newConfig.orientation;
		if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {SetLandscapeConfig();
		} else {SetPortraitConfig();}}catch (Exception e) {}
	}



	/**
	 * Sizes both clocks at 35dip and arranges the clock and the alarm list side by side. The views
	 * it touches must already be assigned, or this throws.
	 */
	private void SetLandscapeConfig()
	{
    	StopWatchTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,35);
    	TimerTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,35);
    	if (Ress==null)
    	{
    		Ress =  getApplicationContext().getResources();	
    	}
    	// The width is computed only on the first call while dm is null, and later calls reuse it.
    	// For widthPixels 800 it is 800/2 - 800/20 = 360 px.
    	if (dm==null)
    	{
    		dm = Ress.getDisplayMetrics();
    		MyWidth=dm.widthPixels;
    		MyWidth=(MyWidth/2)-MyWidth/20;
    	}

    	Landparams0=new LinearLayout.LayoutParams(MyWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
    	NextAlarmLay.setLayoutParams(Landparams0);   	
    	Landparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	Landparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	Landparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	Landparams.addRule(RelativeLayout.ABOVE, R.id.adView);
    	// -1 is MATCH_PARENT, so the list fills whatever space is right of the clock and above the
    	// ad.
    	Landparams2=new RelativeLayout.LayoutParams(-1,-1);
    	Landparams2.addRule(RelativeLayout.RIGHT_OF, R.id.ClockLayout);
    	Landparams2.addRule(RelativeLayout.ABOVE, R.id.adView);
    	// The 8dip margin is converted to pixels. At density 1.5 this is 12 px, and the int cast
    	// drops any fraction.
    	int pxel=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Ress.getDisplayMetrics());
    	Landparams2.setMargins(0, pxel, pxel, pxel);
    	Landparams.setMargins(pxel, pxel, pxel, pxel);
        LinearLayout ClockLayout = (LinearLayout)findViewById(R.id.ClockLayout);
        ClockLayout.setLayoutParams(Landparams);
        ListAlarms.setLayoutParams(Landparams2);
        StopWatchLandparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        StopWatchLandparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        StopWatchLandparams.addRule(RelativeLayout.CENTER_VERTICAL);
        StopWatchLandparams.addRule(RelativeLayout.ABOVE, R.id.ControlLayout);
        // Raw setMargins values like 5 and 10 are pixels, not dip, so they look smaller on dense
        // screens.
        StopWatchLandparams.setMargins(0, 5, 5, 5);
        StopWatchLandparams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        StopWatchLandparams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        StopWatchLandparams2=new RelativeLayout.LayoutParams(-1,-1);
        // RIGHT_OF and LEFT_OF leave this layout the space between the time text and the icon, so
        // all three ids must exist in the same RelativeLayout.
        StopWatchLandparams2.addRule(RelativeLayout.RIGHT_OF,R.id.StopWatchtime);
        StopWatchLandparams2.addRule(RelativeLayout.LEFT_OF,R.id.StopWatchTimeIcon);
        StopWatchLandparams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        StopWatchLandparams2.addRule(RelativeLayout.ABOVE, R.id.ControlLayout);
        StopWatchLandparams1.setMargins(5, 10, 0, 5);
        StopWatchLandparams2.setMargins(0, 5, 0, 0);
        StopWatchTimeIcon.setLayoutParams(StopWatchLandparams);
        StopWatchTime.setLayoutParams(StopWatchLandparams1);
        StopWatchTimeLayout.setLayoutParams(StopWatchLandparams2);
        TimerLandparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        TimerLandparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        TimerLandparams.addRule(RelativeLayout.CENTER_VERTICAL);
        TimerLandparams.addRule(RelativeLayout.ABOVE, R.id.TimerControlLayout);
        TimerLandparams.setMargins(0, 5, 5, 5);
        TimerLandparams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        TimerLandparams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TimerLandparams2=new RelativeLayout.LayoutParams(-1,-1);
        TimerLandparams2.addRule(RelativeLayout.RIGHT_OF,R.id.TimerTime);
        TimerLandparams2.addRule(RelativeLayout.LEFT_OF,R.id.TimerTimeIcon);
        TimerLandparams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        TimerLandparams2.addRule(RelativeLayout.ABOVE, R.id.TimerControlLayout);
        TimerLandparams1.setMargins(5, 10, 0, 5);
        TimerLandparams2.setMargins(0, 5, 0, 0);
        TimerTimeIcon.setLayoutParams(TimerLandparams);
        TimerTime.setLayoutParams(TimerLandparams1);
        TimerTimeLayout.setLayoutParams(TimerLandparams2);        
	}
	/**
	 * Stacks the clock above the alarm list. It never reads dm or MyWidth, so the cached landscape
	 * width stays as it is.
	 */
	private void SetPortraitConfig()
	{
    	// Only the value 22 selects the smaller 35dip size. Any other value gives 50dip.
    	if (TimerFontPosition !=22)
    	{
        	StopWatchTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,50);
        	TimerTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,50);    		
    	}
    	else
    	{
        	StopWatchTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,35);
        	TimerTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,35);    		    		
    	} 
    	
    	if (Ress==null)
    	{
    		Ress =  getApplicationContext().getResources();	
    	}
    	// Full width here, unlike the computed half width used in landscape.
    	Landparams0=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	int pxel=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Ress.getDisplayMetrics());
    	Landparams0.setMargins(0, pxel, 0, 0); 
    	NextAlarmLay.setLayoutParams(Landparams0);    	
    	Landparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	Landparams.addRule(RelativeLayout.CENTER_HORIZONTAL);    	
    	Landparams2=new RelativeLayout.LayoutParams(-1,-1);
    	Landparams2.addRule(RelativeLayout.BELOW, R.id.ClockLayout);
    	Landparams2.addRule(RelativeLayout.ABOVE, R.id.adView);
    	Landparams2.setMargins(pxel, 0, pxel, pxel);
    	Landparams.setMargins(pxel, 0, pxel, pxel);
        LinearLayout ClockLayout = (LinearLayout)findViewById(R.id.ClockLayout);
        ClockLayout.setLayoutParams(Landparams);
        ListAlarms.setLayoutParams(Landparams2);
        StopWatchLandparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        StopWatchLandparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        StopWatchLandparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        StopWatchLandparams.setMargins(0, 5, 0, 0);
        StopWatchLandparams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        StopWatchLandparams1.addRule(RelativeLayout.BELOW, R.id.StopWatchTimeIcon);
        StopWatchLandparams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        StopWatchLandparams2=new RelativeLayout.LayoutParams(-1,-1);
        // BELOW the time text and ABOVE the controls, so this layout takes the remaining middle
        // space.
        StopWatchLandparams2.addRule(RelativeLayout.BELOW,R.id.StopWatchtime);
        StopWatchLandparams2.addRule(RelativeLayout.ABOVE, R.id.ControlLayout);
        StopWatchLandparams1.setMargins(6, 5, 6, 5);
        StopWatchTimeIcon.setLayoutParams(StopWatchLandparams);
        StopWatchTime.setLayoutParams(StopWatchLandparams1);
        StopWatchTimeLayout.setLayoutParams(StopWatchLandparams2);
        TimerLandparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        TimerLandparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        TimerLandparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        TimerLandparams.setMargins(0, 5, 0, 0);
        TimerLandparams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        TimerLandparams1.addRule(RelativeLayout.BELOW, R.id.TimerTimeIcon);
        TimerLandparams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        TimerLandparams2=new RelativeLayout.LayoutParams(-1,-1);
        TimerLandparams2.addRule(RelativeLayout.BELOW,R.id.TimerTime);
        TimerLandparams2.addRule(RelativeLayout.ABOVE, R.id.TimerControlLayout);
        TimerLandparams1.setMargins(6, 5, 6, 5);
        TimerTimeIcon.setLayoutParams(TimerLandparams);
        TimerTime.setLayoutParams(TimerLandparams1);
        TimerTimeLayout.setLayoutParams(TimerLandparams2);
	}
	
	/**
	 * CheckPos is zero-based, 0 to 4. Any other value changes nothing, leaving the radio buttons,
	 * text and button label as they were.
	 */
	public void SetTimerRadioBtnChecked(int CheckPos)
	{
		switch (CheckPos)
		{
		case 0:
			TimerRadioBtn1.setChecked(true);
			TimerRadioBtn2.setChecked(false);
			TimerRadioBtn3.setChecked(false);
			TimerRadioBtn4.setChecked(false);
			TimerRadioBtn5.setChecked(false);
			// The shared TimerTime display copies the current text of the chosen timer's own view,
			// so it shows that timer's value at the moment of switching.
			TimerTime.setText(TimerTime1.getText().toString());
			// A flag of 0 shows Start. Any nonzero value shows Pause.
			if (Counter1Running==0)
			{
				TimerStartButton.setText(Start);
			}
			else
			{
				TimerStartButton.setText(Pause);
			}
			break;
		case 1:
			TimerRadioBtn1.setChecked(false);
			TimerRadioBtn2.setChecked(true);
			TimerRadioBtn3.setChecked(false);
			TimerRadioBtn4.setChecked(false);
			TimerRadioBtn5.setChecked(false);
			TimerTime.setText(TimerTime2.getText().toString());
			if (Counter2Running==0)
			{
				TimerStartButton.setText(Start);
			}
			else
			{
				TimerStartButton.setText(Pause);
			}			
			break;
		case 2:
			TimerRadioBtn1.setChecked(false);
			TimerRadioBtn2.setChecked(false);
			TimerRadioBtn3.setChecked(true);
			TimerRadioBtn4.setChecked(false);
			TimerRadioBtn5.setChecked(false);
			TimerTime.setText(TimerTime3.getText().toString());
			if (Counter3Running==0)
			{
				TimerStartButton.setText(Start);
			}
			else
			{
				TimerStartButton.setText(Pause);
			}			
			break;
		case 3:
			TimerRadioBtn1.setChecked(false);
			TimerRadioBtn2.setChecked(false);
			TimerRadioBtn3.setChecked(false);
			TimerRadioBtn4.setChecked(true);
			TimerRadioBtn5.setChecked(false);
			TimerTime.setText(TimerTime4.getText().toString());
			if (Counter4Running==0)
			{
				TimerStartButton.setText(Start);
			}
			else
			{
				TimerStartButton.setText(Pause);
			}			
			break;
		case 4:
			TimerRadioBtn1.setChecked(false);
			TimerRadioBtn2.setChecked(false);
			TimerRadioBtn3.setChecked(false);
			TimerRadioBtn4.setChecked(false);
			TimerRadioBtn5.setChecked(true);
			TimerTime.setText(TimerTime5.getText().toString());
			if (Counter5Running==0)
			{
				TimerStartButton.setText(Start);
			}
			else
			{
				TimerStartButton.setText(Pause);
			}			
			break;
		}
	}
	/**
	 * TimerNumb is one-based, 1 to 5, unlike the zero-based CheckPos above. Any value other than 2
	 * to 5, including 0 and negatives, returns Counter1Running.
	 */
	private int CounterRunning(int TimerNumb)
	{
		// The result is also left in CounterRunningState, so that field is overwritten on every
		// call.
		CounterRunningState=Counter1Running;
    		if (TimerNumb==2)
    		{
    			CounterRunningState=Counter2Running;
    		}
    		else if (TimerNumb==3)
    		{
    			CounterRunningState=Counter3Running;	
    		}
    		else if (TimerNumb==4)
    		{
    			CounterRunningState=Counter4Running;	
    		}
    		else if (TimerNumb==5)
    		{
    			CounterRunningState=Counter5Running;	
    		}
    		
    		return CounterRunningState;
    		
	}
	
	/**
	 * Builds and shows the editor for timer TimerNumb, numbered 1 to 5. It loads that timer's
	 * settings from MySharedPreferences keys suffixed with the number and writes them back on
	 * Save. Nothing happens if a dialog is already open or CounterRunning(TimerNumb) is not 0. For
	 * any other number, the dialog opens at 00:00:00 with an empty label, and saving stores
	 * nothing.
	 */
	public void ShowTimerDialog(int TimerNumb)
	{
		// ShowTimer is 1 while an editor dialog is open and stops a second one being stacked on
		// repeated taps. Save, Cancel and the cancel listener are the only places that set it back
		// to 0.
		if (ShowTimer == 0)
		{
			if (CounterRunning(TimerNumb) == 0)
			{						
				// The flag is set before any view is built, so a tap that arrives during
				// construction is ignored.
				ShowTimer = 1;

				LayoutInflater factory = LayoutInflater.from(this);
				ShowTimerDial = factory.inflate(R.layout.add_timer_dialog, null);
				ShowTimerLayout = (LinearLayout)ShowTimerDial.findViewById(R.id.TimerMainLayout);

				BgNumber = MySharedPreferences.readInteger(context,"BackGround",10);
				// getResourceId falls back to the given drawable only for an entry that holds no
				// resource. The stored index must still lie within the array.
				LastBgID2 = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
				
				ButtonsBgNumber = MySharedPreferences.readInteger(this,"ButtonsBg",8);
				BgButtonsID = ButtonsBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click);
				
				TextColorPosition = MySharedPreferences.readInteger(context,"TextColor",0);
				TextBtnColorPosition = MySharedPreferences.readInteger(context,"BtnTextColor",0);

				ShowTimerLayout.setBackgroundResource(LastBgID2);

				TimerDialog = new AlertDialog.Builder(this);
				TimerDialog.setView(ShowTimerDial);
				// The title is TimerTitleStri, then a space, then the timer number.
				TimerDialog.setTitle(TimerTitleStri+ " "+String.valueOf(TimerNumb));

				TimerTimePickTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerTimePickTxt);
				TimerPickerLayout = (LinearLayout)ShowTimerDial.findViewById(R.id.TimerPickerLayout);
				TimerPickerHour = (TextView)ShowTimerDial.findViewById(R.id.TimerTimePickHour);
				TimerPickerMinutes = (TextView)ShowTimerDial.findViewById(R.id.TimerTimePickMin);
				TimerPickerSeconds = (TextView)ShowTimerDial.findViewById(R.id.TimerTimePickSec);
				TimerPickerHourTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerTimePickHourTxt);
				TimerPickerMinutesTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerTimePickMinTxt);
				TimerPickerSecondsTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerTimePickSecTxt);
				TimerLabelTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerLabelTxt);
				TimerLabelSel = (TextView)ShowTimerDial.findViewById(R.id.TimerLabelSel);
				TimerAlarmCheck = (CheckBox)ShowTimerDial.findViewById(R.id.TimerAlarmCheck);

				TimerSelectRing = (TextView)ShowTimerDial.findViewById(R.id.TimerSelectRing);
				TimerRingDurTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerRingDurTxt);
				TimerSelRingDur = (TextView)ShowTimerDial.findViewById(R.id.TimerSelRingDur);
				TimerRingDurLayout = (LinearLayout)ShowTimerDial.findViewById(R.id.TimerRingDurLayout);
				TimerVibrateTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerVibrateTxt);
				TimerVibrateLayout = (LinearLayout)ShowTimerDial.findViewById(R.id.TimerVibrateLayout);
				TimerVibLayDuration = (LinearLayout)ShowTimerDial.findViewById(R.id.TimerVibLayDuration);
				CheckBoxTimerVibrate = (CheckBox)ShowTimerDial.findViewById(R.id.CheckBoxTimerVibrate);
				TimerVibrDurTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerVibrDurTxt);
				TimerSelVibrDur = (TextView)ShowTimerDial.findViewById(R.id.TimerSelVibrDur);
				TimerSelVolTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerRingVolumeTxt);
				TimerSelectRingVolume = (TextView)ShowTimerDial.findViewById(R.id.TimerSelectRingVolume);
				TimerVolLayout = (LinearLayout)ShowTimerDial.findViewById(R.id.TimerRingVolLay);
				TimerNotifTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerNotifTxt);
				TimerNotifLayout = (LinearLayout)ShowTimerDial.findViewById(R.id.TimerNotifLayout);
				CheckBoxTimerNotif = (CheckBox)ShowTimerDial.findViewById(R.id.CheckBoxTimerNotif);
				
				// The colours and button backgrounds are applied once, after all picker views have
				// been looked up.
				ChangeTimerPickerTextColor(TextColorPosition);
				ChangeTimerPickerButtonsTextColor(TextBtnColorPosition);
				SetTimerPickerButtonsBg(BgButtonsID);

				TimerHr="00";
				TimerMn="00";
				TimerSc="00";
				TimerLabel="";
				
				if (TimerNumb == 1)
				{
					TimerTime1String = TimerTime1.getText().toString();
					// The displayed time must be in "HH:MM:SS" form, at least eight characters.
					// For example, "01:30:05" gives "01", "30" and "05". Shorter text throws
					// StringIndexOutOfBoundsException before the dialog is shown.
					TimerHr = TimerTime1String.substring(0,2);
					TimerMn = TimerTime1String.substring(3,5);
					TimerSc = TimerTime1String.substring(6,8);
					TimerLabel = MySharedPreferences.readString(context,"Timer1Label","");
					// The null default matters: a null path means no ringtone has been saved, and
					// the title below is then not shown.
					TimerRingtonePath = MySharedPreferences.readString(context,"Timer1RingPath", null);
					TimerRingTitle = MySharedPreferences.readString(context,"Timer1RingTitle","");
					TimerRingCheckState = MySharedPreferences.readBoolean(context,"TimerRing1CheckState", false);
					TimerRingDuration = MySharedPreferences.readInteger(this,"TimerRingDuration1",0);
					TimerVibrState = MySharedPreferences.readBoolean(context,"TimerVibrState1", false);
					TimerVibrDuration = MySharedPreferences.readInteger(this,"TimerVibrDuration1",0);
					// The volume is kept as a string percentage, and "100" is used when nothing is
					// stored.
					TimerVolValue = MySharedPreferences.readString(context,"TimerVolValue1", "100");
					// Notification is on by default, while ring and vibration are off by default.
					TimerNotifState = MySharedPreferences.readBoolean(context,"TimerNotifState1", true);
				}
				
				else if (TimerNumb == 2)
				{
					TimerTime1String = TimerTime2.getText().toString();
					TimerHr = TimerTime1String.substring(0,2);
					TimerMn = TimerTime1String.substring(3,5);
					TimerSc = TimerTime1String.substring(6,8);
					TimerLabel = MySharedPreferences.readString(context,"Timer2Label","");
					TimerRingtonePath = MySharedPreferences.readString(context,"Timer2RingPath", null);
					TimerRingTitle = MySharedPreferences.readString(context,"Timer2RingTitle","");
					TimerRingCheckState = MySharedPreferences.readBoolean(context,"TimerRing2CheckState", false);
					TimerRingDuration = MySharedPreferences.readInteger(this,"TimerRingDuration2",0);
					TimerVibrState = MySharedPreferences.readBoolean(context,"TimerVibrState2", false);
					TimerVibrDuration = MySharedPreferences.readInteger(this,"TimerVibrDuration2",0);
					TimerVolValue = MySharedPreferences.readString(context,"TimerVolValue2", "100");
					TimerNotifState = MySharedPreferences.readBoolean(context,"TimerNotifState2", true);
				}

				else if (TimerNumb == 3)
				{
					TimerTime1String = TimerTime3.getText().toString();
					TimerHr = TimerTime1String.substring(0,2);
					TimerMn = TimerTime1String.substring(3,5);
					TimerSc= TimerTime1String.substring(6,8);
					TimerLabel = MySharedPreferences.readString(context,"Timer3Label","");
					TimerRingtonePath = MySharedPreferences.readString(context,"Timer3RingPath", null);
					TimerRingTitle = MySharedPreferences.readString(context,"Timer3RingTitle","");
					TimerRingCheckState = MySharedPreferences.readBoolean(context,"TimerRing3CheckState", false);
					TimerRingDuration = MySharedPreferences.readInteger(this,"TimerRingDuration3",0);
					TimerVibrState = MySharedPreferences.readBoolean(context,"TimerVibrState3", false);
					TimerVibrDuration = MySharedPreferences.readInteger(this,"TimerVibrDuration3",0);
					TimerVolValue = MySharedPreferences.readString(context,"TimerVolValue3", "100");
					TimerNotifState = MySharedPreferences.readBoolean(context,"TimerNotifState3", true);
				}
				
				else if (TimerNumb == 4)
				{
					TimerTime1String = TimerTime4.getText().toString();
					TimerHr = TimerTime1String.substring(0,2);
					TimerMn = TimerTime1String.substring(3,5);
					TimerSc= TimerTime1String.substring(6,8);
					TimerLabel = MySharedPreferences.readString(context,"Timer4Label","");
					TimerRingtonePath = MySharedPreferences.readString(context,"Timer4RingPath", null);
					TimerRingTitle = MySharedPreferences.readString(context,"Timer4RingTitle","");
					TimerRingCheckState = MySharedPreferences.readBoolean(context,"TimerRing4CheckState", false);
					TimerRingDuration = MySharedPreferences.readInteger(this,"TimerRingDuration4",0);
					TimerVibrState = MySharedPreferences.readBoolean(context,"TimerVibrState4", false);
					TimerVibrDuration = MySharedPreferences.readInteger(this,"TimerVibrDuration4",0);
					TimerVolValue = MySharedPreferences.readString(context,"TimerVolValue4", "100");
					TimerNotifState = MySharedPreferences.readBoolean(context,"TimerNotifState4", true);
				}
				else if (TimerNumb == 5)
				{
					TimerTime1String = TimerTime5.getText().toString();
					TimerHr = TimerTime1String.substring(0,2);
					TimerMn = TimerTime1String.substring(3,5);
					TimerSc= TimerTime1String.substring(6,8);
					TimerLabel = MySharedPreferences.readString(context,"Timer5Label","");
					TimerRingtonePath = MySharedPreferences.readString(context,"Timer5RingPath", null);
					TimerRingTitle = MySharedPreferences.readString(context,"Timer5RingTitle","");
					TimerRingCheckState = MySharedPreferences.readBoolean(context,"TimerRing5CheckState", false);
					TimerRingDuration = MySharedPreferences.readInteger(this,"TimerRingDuration5",0);
					TimerVibrState = MySharedPreferences.readBoolean(context,"TimerVibrState5", false);
					TimerVibrDuration = MySharedPreferences.readInteger(this,"TimerVibrDuration5",0);
					TimerVolValue = MySharedPreferences.readString(context,"TimerVolValue5", "100");
					TimerNotifState = MySharedPreferences.readBoolean(context,"TimerNotifState5", true);
				}
				
				TimerPickerHour.setText(TimerHr);
				TimerPickerMinutes.setText(TimerMn);
				TimerPickerSeconds.setText(TimerSc);
				TimerLabelSel.setText(TimerLabel);
				// Selecting the view allows a marquee-ellipsized label to scroll.
				TimerLabelSel.setSelected(true);
				
				if (TimerRingtonePath != null)
				{
					TimerSelectRing.setText(TimerRingTitle);
					TimerSelectRing.setTextColor(getResources().getColor(R.color.SelectedRing));
					TimerSelectRing.setSelected(true);
				}
				
				// setChecked runs before the listener below is attached, so it does not fire that
				// listener. That is why the ring duration and volume rows get their first
				// visibility set by hand just after.
				TimerAlarmCheck.setChecked(TimerRingCheckState);
				// TimerRingDuration is stored as an index into TimerRingDurationArray. It must lie
				// within that array or this line throws ArrayIndexOutOfBoundsException.
				TimerSelRingDur.setText(TimerRingDurationArray[TimerRingDuration]);
				TimerSelectRingVolume.setText(TimerVolValue+" %");
				

				// This sets the visibility by hand to match the loaded state, because the listener
				// below is not yet attached.
				if (TimerRingCheckState)
				{
					TimerRingDurLayout.setVisibility(View.VISIBLE);
					TimerVolLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					TimerRingDurLayout.setVisibility(View.GONE);
					TimerVolLayout.setVisibility(View.GONE);
				}

				TimerAlarmCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
				{

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) 
					{
						if (TimerAlarmCheck.isChecked())
						{
							TimerRingDurLayout.setVisibility(View.VISIBLE);
							TimerVolLayout.setVisibility(View.VISIBLE);
						}
						else
						{
							TimerRingDurLayout.setVisibility(View.GONE);
							TimerVolLayout.setVisibility(View.GONE);
						}

					}});
				
				CheckBoxTimerVibrate.setChecked(TimerVibrState);
				CheckBoxTimerNotif.setChecked(TimerNotifState);
				// The vibration duration indexes the same array as the ring duration, so the same
				// range rule applies.
				TimerSelVibrDur.setText(TimerRingDurationArray[TimerVibrDuration]);
				
				if (TimerVibrState)
					TimerVibLayDuration.setVisibility(View.VISIBLE);
				else
					TimerVibLayDuration.setVisibility(View.GONE);

				CheckBoxTimerVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						if (CheckBoxTimerVibrate.isChecked())
						{
							TimerVibLayDuration.setVisibility(View.VISIBLE);
						}
						else
							TimerVibLayDuration.setVisibility(View.GONE);
					}
				});

				// Integer.valueOf accepts leading zeros ("09" gives 9), but it throws
				// NumberFormatException if the picker text is not a plain number.
				TimerHour = Integer.valueOf(TimerPickerHour.getText().toString());
				TimerMin = Integer.valueOf(TimerPickerMinutes.getText().toString());
				TimerSec = Integer.valueOf(TimerPickerSeconds.getText().toString());

				TimerPickerLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) 
					{
						PickTimeTimer(TimerHour,TimerMin,TimerSec);
					}});
				
				TimerLabelSel.setOnClickListener(new View.OnClickListener (){
					@Override
					public void onClick(View v) 
					{
						// This guard keeps the label dialog from opening twice. OK resets it
						// directly because OK does not go through onCancel, while the Cancel
						// button and back-cancel reset it through their own handlers.
						if (TimerLabelDialogDisplay == 0)
						{
							TimerLabelDialogDisplay = 1; 

							LayoutInflater factory = LayoutInflater.from(AlarmsActivity.this);
							TimerLabelDialog = factory.inflate(R.layout.addalarm_label_dialog, null);

							LabelMainLayout = (LinearLayout)TimerLabelDialog.findViewById(R.id.LabelMainLayout);

							BgNumber = MySharedPreferences.readInteger(context,"BackGround",10);
							LastBgID = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
							LabelMainLayout.setBackgroundResource(LastBgID);

							TimerLabelEdit = (EditText)TimerLabelDialog.findViewById(R.id.AlarmLabel);
							String AlarmLabelGetTxt = TimerLabelSel.getText().toString();
							TimerLabelEdit.setText(AlarmLabelGetTxt);

							TimerLabelDel = (ImageView)TimerLabelDialog.findViewById(R.id.AlarmDelLabelBtn);

							AlertDialog.Builder TimeDialogLabel = new AlertDialog.Builder(AlarmsActivity.this);
							TimeDialogLabel.setView(TimerLabelDialog);
							String TimeDialogTitle = getString(R.string.LabelTitle,this);
							TimeDialogLabel.setTitle(TimeDialogTitle);

							TimerLabelDel.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) 
								{
									TimerLabelEdit.setText("");
								}});

							TimeDialogLabel.setPositiveButton(Ok,new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,int which)
								{ 
									TimerLabelDialogDisplay = 0;
									String TimerLabelTxt=TimerLabelEdit.getText().toString();
									// The label only goes into TimerLabelSel here. Save reads it
									// back from that view to store "TimerNLabel".
									TimerLabelSel.setText(TimerLabelTxt);
									TimerLabelSel.setSelected(true);

								}});

							TimeDialogLabel.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{	
									TimerLabelDialogDisplay = 0;
									// cancel() also triggers the OnCancelListener, which resets
									// the flag again; the reset is idempotent.
									dialog.cancel();
								}});

							TimeDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener() 
							{
								public void onCancel(DialogInterface dialog)
								{
									TimerLabelDialogDisplay = 0;
								}
							});
							TimeDialogLabel.create();
							TimeDialogLabel.show();
						}
					}});
				
				TimerSelectRing.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) 
					{
						Intent Ringintent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
						Ringintent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,RingtoneManager.TYPE_ALL);

						// TimerRingUri is the existing selection the picker shows as checked.
						// Without it, the picker opens with nothing selected.
						if (TimerRingUri != null)
							Ringintent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(TimerRingUri));
						else
							Ringintent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);

						// The picked ringtone comes back through onActivityResult under request
						// code Set_Timer_Ringtone.
						startActivityForResult(Ringintent, Set_Timer_Ringtone);

					}});
				
				TimerSelectRing.setOnLongClickListener (new View.OnLongClickListener(){

					@Override
					public boolean onLongClick(View v) 
					{
						try
						{
							Intent Musicintent = new Intent();
							Musicintent.setAction(Intent.ACTION_PICK);
							Musicintent.setType("vnd.android.cursor.dir/audio");                  
							Musicintent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
							// The music pick comes back through onActivityResult under
							// Set_Timer_Music. The chooser wrapper lets the user pick among apps
							// that can handle the audio pick.
							startActivityForResult(Intent.createChooser(Musicintent, "Ringtone"), Set_Timer_Music);
						}catch(ActivityNotFoundException e)
						{
							Toast.makeText(getApplicationContext(), "No music picker found! Please upgrade your system.", Toast.LENGTH_LONG).show();
						}

						// Returning true keeps the click from also opening the ringtone picker.
						return true;
					}});
				
				TimerRingDurationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, TimerRingDurationArray);

				TimerSelRingDur.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) 
					{


						// The ring duration picker and the vibration duration picker share this
						// one flag. While either is open, a tap on the other does nothing, and
						// both reset the flag on pick, on Cancel and on cancel.
						if (TimerDialgDisplayRingDur==0)
						{
							TimerDialgDisplayRingDur=1;							
							AlertDialog.Builder TimeDialogDur = new AlertDialog.Builder(AlarmsActivity.this);
							String TimeDialogTitle = getString(R.string.AlarmRingDuration,this);
							TimeDialogDur.setTitle(TimeDialogTitle);

							// The current index is pre-selected. A tap both records the choice and
							// closes the list, and no OK button is needed.
							TimeDialogDur.setSingleChoiceItems(TimerRingDurationAdapter, TimerRingDuration,new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,int item)
								{ 
									TimerDialgDisplayRingDur=0;
									// The chosen duration stays in memory until the timer dialog's
									// Save button writes "TimerRingDurationN". Cancelling the
									// timer dialog discards it.
									TimerRingDuration = item;
									TimerSelRingDur.setText(TimerRingDurationArray[item]);
									dialog.cancel();
								}});

							TimeDialogDur.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{	
									TimerDialgDisplayRingDur=0;
									dialog.cancel();
								}});

							TimeDialogDur.setOnCancelListener(new DialogInterface.OnCancelListener() 
							{
								public void onCancel(DialogInterface dialog)
								{
									TimerDialgDisplayRingDur=0;
								}
							});
							TimeDialogDur.create();
							TimeDialogDur.show();

						}
					}});
				
				TimerSelectRingVolume.setOnClickListener(new View.OnClickListener (){

					@Override
					public void onClick(View v) 
					{
						if(TimerDialgDisplayVol==0)
						{
							TimerDialgDisplayVol=1; 

							LayoutInflater factory = LayoutInflater.from(AlarmsActivity.this);
							TimerVolDialog = factory.inflate(R.layout.addalarm_volume_dialog, null);

							VolumeMainLayout = (LinearLayout)TimerVolDialog.findViewById(R.id.VolumeMainLayout);

							BgNumber = MySharedPreferences.readInteger(context,"BackGround",10);
							LastBgID = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
							
							// The volume label colours follow the button text colour setting, with
							// R.color.TitlesColors as the fallback resource.
							TextBtnColorPosition = MySharedPreferences.readInteger(context,"BtnTextColor",0);
							LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnColorPosition, R.color.TitlesColors);

							VolumeMainLayout.setBackgroundResource(LastBgID);

							AlarmVolumeText = (TextView)TimerVolDialog.findViewById(R.id.AlarmVolume);
							AlarmVolumeSuffix = (TextView)TimerVolDialog.findViewById(R.id.AlarmVolumeSuffix);
							AlarmVolumeText.setTextColor(getResources().getColor(LastBtnTxtColorID));
							AlarmVolumeSuffix.setTextColor(getResources().getColor(LastBtnTxtColorID));
							AlarmVolumeText.setTypeface(TextFont);
							AlarmVolumeSuffix.setTypeface(TextFont);
							// TextSizeID is applied as raw pixels, not sp.
							AlarmVolumeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
							AlarmVolumeSuffix.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
							
							AddVolumeSeekBar = (SeekBar)TimerVolDialog.findViewById(R.id.VolumeSeekBar);

							
							if (TimerVolValue != null)
							{
								AlarmVolumeText.setText(String.valueOf(TimerVolValue));
								// The stored volume is a decimal string percentage and must parse
								// as an integer. The seek bar clamps the progress to its own
								// range, but the text above shows the stored value as it is.
								AddVolumeSeekBar.setProgress(Integer.valueOf(TimerVolValue));
							}
							else
							{
								// This branch relies on the layout's initial AlarmVolume text
								// being a number.
								String PickedVol = AlarmVolumeText.getText().toString();
								AddVolumeSeekBar.setProgress(Integer.valueOf(PickedVol));
							}

							AddVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
							{
								@Override
								public void onProgressChanged(SeekBar seekbar, int progress, boolean arg2) 
								{
									AlarmVolumeText.setText(String.valueOf(progress));
								}

								@Override
								public void onStartTrackingTouch(SeekBar arg0) {}

								@Override
								public void onStopTrackingTouch(SeekBar arg0) {}


							});

							TimerVolumeDialog = new AlertDialog.Builder(AlarmsActivity.this);
							TimerVolumeDialog.setView(TimerVolDialog);
							String TimeDialogTitle = getString(R.string.TimeDialogVolume,this);
							TimerVolumeDialog.setTitle(TimeDialogTitle);

							TimerVolumeDialog.setPositiveButton(Ok,new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,int which)
								{ 
									TimerDialgDisplayVol=0;
									// The volume is read from the label, not from the seek bar.
									// This works because onProgressChanged keeps the label equal
									// to the progress.
									String PickedVolume = AlarmVolumeText.getText().toString();
									TimerSelectRingVolume.setText(PickedVolume+" %");
									// This only changes the in-memory value. It reaches
									// preferences under "TimerVolValueN" only when the timer
									// dialog is saved.
									TimerVolValue=PickedVolume;
								}});

							TimerVolumeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{	
									TimerDialgDisplayVol=0;
									dialog.cancel();
								}});

							TimerVolumeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog){
									TimerDialgDisplayVol=0;
								}
							});
							TimerVolumeDialog.create();
							TimerVolumeDialog.show();

						}
					}});
				
				// Tapping the row flips the checkbox, which fires its listener and shows or hides
				// the vibration duration row.
				TimerVibrateLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) 
					{
						if (CheckBoxTimerVibrate.isChecked())
							CheckBoxTimerVibrate.setChecked(false);
						else
							CheckBoxTimerVibrate.setChecked(true);
					}});
				
				TimerVibrDurationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, TimerRingDurationArray);

				TimerSelVibrDur.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) 
					{


						// This uses the same flag as the ring duration picker, so only one
						// duration list can be open at a time. It also lists
						// TimerRingDurationArray through TimerRingDurationAdapter, so both
						// durations are indexes into the same array.
						if (TimerDialgDisplayRingDur==0)
						{
							TimerDialgDisplayRingDur=1;							
							AlertDialog.Builder TimeDialogDur = new AlertDialog.Builder(AlarmsActivity.this);
							String TimeDialogTitle = getString(R.string.AlarmRingDuration,this);
							TimeDialogDur.setTitle(TimeDialogTitle);

							TimeDialogDur.setSingleChoiceItems(TimerRingDurationAdapter, TimerVibrDuration,new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,int item)
								{ 
									TimerDialgDisplayRingDur=0;
									TimerVibrDuration = item;
									TimerSelVibrDur.setText(TimerRingDurationArray[item]);
									dialog.cancel();
								}});

							TimeDialogDur.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{	
									TimerDialgDisplayRingDur=0;
									dialog.cancel();
								}});

							TimeDialogDur.setOnCancelListener(new DialogInterface.OnCancelListener() 
							{
								public void onCancel(DialogInterface dialog)
								{
									TimerDialgDisplayRingDur=0;
								}
							});
							TimeDialogDur.create();
							TimeDialogDur.show();

						}
					}});

				// Tapping the row flips the notification checkbox, so the whole row acts as the
				// toggle.
				TimerNotifLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) 
					{
						if (CheckBoxTimerNotif.isChecked())
							CheckBoxTimerNotif.setChecked(false);
						else
							CheckBoxTimerNotif.setChecked(true);
					}});
				

				// The time is read back from the picker text views rather than from TimerHour,
				// TimerMin and TimerSec, so what the views show is what gets saved.
				TimerDialog.setPositiveButton(Sauver,new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int which)
					{ 
						ShowTimer = 0;
						TimerHr = TimerPickerHour.getText().toString();
						TimerMn = TimerPickerMinutes.getText().toString();
						TimerSc = TimerPickerSeconds.getText().toString();

						// This is the same fixed layout that is parsed when the dialog opens. For
						// example, "01" + ":" + "05" + ":" + "30" gives "01:05:30". It only
						// round-trips when each picker text has exactly two characters.
						TimerTimeStr = TimerHr+":"+TimerMn+":"+TimerSc; 

						TimerLabel= TimerLabelSel.getText().toString();
						
						if (TimerNumb == 1)
						{
							TimerTime1.setText(TimerTimeStr);
							TimerTitle1.setText(TimerLabel);
							TimerTitle1.setSelected(true);
							MySharedPreferences.writeString(context, "Timer1Label", TimerLabel);
							MySharedPreferences.writeString(context, "Timer1Time", TimerTimeStr);
							// CheckRadioPosition counts from 0 and timers count from 1. The shared
							// TimerTime display is updated only when the selected position equals
							// TimerNumb - 1. For example, timer 3 updates it only at position 2.
							CheckRadioPosition = MySharedPreferences.readInteger(context, "CheckRadioPosition",0);

							// The path and title are written only when a path is set. A timer with
							// no ringtone chosen leaves both keys untouched. A path loaded when
							// the dialog opened is written back unchanged.
							if (TimerRingtonePath != null)
							{
								MySharedPreferences.writeString(context,"Timer1RingPath", TimerRingtonePath);
								MySharedPreferences.writeString(context,"Timer1RingTitle", TimerRingTitle);
							}

							// The checkbox's current state is written, not the TimerRingCheckState
							// snapshot taken when the dialog opened. The list icon is set to
							// match.
							if (TimerAlarmCheck.isChecked())
							{
								MySharedPreferences.writeBoolean(context, "TimerRing1CheckState", true);
								IconTimerTime1.setImageResource(R.drawable.timer_ring);
							}
							else
							{
								MySharedPreferences.writeBoolean(context, "TimerRing1CheckState", false);
								IconTimerTime1.setImageDrawable(null);
							}
							if(CheckRadioPosition == 0)
								TimerTime.setText(TimerTimeStr);

							MySharedPreferences.writeInteger(context, "TimerRingDuration1", TimerRingDuration);
							MySharedPreferences.writeString(context,"TimerVolValue1", TimerVolValue);
							
							// Vibration and notification are taken live from their checkboxes when
							// the timer is saved.
							if (CheckBoxTimerVibrate.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerVibrState1", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerVibrState1", false);
							
							if (CheckBoxTimerNotif.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerNotifState1", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerNotifState1", false);
							MySharedPreferences.writeInteger(context, "TimerVibrDuration1", TimerVibrDuration);
						}
						else if (TimerNumb == 2)
						{
							TimerTime2.setText(TimerTimeStr);
							TimerTitle2.setText(TimerLabel);
							TimerTitle2.setSelected(true);
							MySharedPreferences.writeString(context, "Timer2Label", TimerLabel);
							MySharedPreferences.writeString(context, "Timer2Time", TimerTimeStr);
							CheckRadioPosition = MySharedPreferences.readInteger(context, "CheckRadioPosition",0);

							if (TimerRingtonePath != null)
							{
								MySharedPreferences.writeString(context,"Timer2RingPath", TimerRingtonePath);
								MySharedPreferences.writeString(context,"Timer2RingTitle", TimerRingTitle);
							}

							if (TimerAlarmCheck.isChecked())
							{
								MySharedPreferences.writeBoolean(context, "TimerRing2CheckState", true);
								IconTimerTime2.setImageResource(R.drawable.timer_ring);
							}
							else
							{
								MySharedPreferences.writeBoolean(context, "TimerRing2CheckState", false);
								IconTimerTime2.setImageDrawable(null);
							}
							if(CheckRadioPosition == 1)
								TimerTime.setText(TimerTimeStr);

							MySharedPreferences.writeInteger(context, "TimerRingDuration2", TimerRingDuration);
							MySharedPreferences.writeString(context,"TimerVolValue2", TimerVolValue);
							
							if (CheckBoxTimerVibrate.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerVibrState2", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerVibrState2", false);

							if (CheckBoxTimerNotif.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerNotifState2", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerNotifState2", false);
							MySharedPreferences.writeInteger(context, "TimerVibrDuration2", TimerVibrDuration);
						}
						
						else if (TimerNumb == 3)
						{
							TimerTime3.setText(TimerTimeStr);
							TimerTitle3.setText(TimerLabel);
							TimerTitle3.setSelected(true);
							MySharedPreferences.writeString(context, "Timer3Label", TimerLabel);
							MySharedPreferences.writeString(context, "Timer3Time", TimerTimeStr);
							CheckRadioPosition = MySharedPreferences.readInteger(context, "CheckRadioPosition",0);

							if (TimerRingtonePath != null)
							{
								MySharedPreferences.writeString(context,"Timer3RingPath", TimerRingtonePath);
								MySharedPreferences.writeString(context,"Timer3RingTitle", TimerRingTitle);
							}

							if (TimerAlarmCheck.isChecked())
							{
								MySharedPreferences.writeBoolean(context, "TimerRing3CheckState", true);
								IconTimerTime3.setImageResource(R.drawable.timer_ring);
							}
							else
							{
								MySharedPreferences.writeBoolean(context, "TimerRing3CheckState", false);
								IconTimerTime3.setImageDrawable(null);
							}
							if(CheckRadioPosition == 2)
								TimerTime.setText(TimerTimeStr);

							MySharedPreferences.writeInteger(context, "TimerRingDuration3", TimerRingDuration);
							MySharedPreferences.writeString(context,"TimerVolValue3", TimerVolValue);
							
							if (CheckBoxTimerVibrate.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerVibrState3", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerVibrState3", false);

							if (CheckBoxTimerNotif.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerNotifState3", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerNotifState3", false);
							MySharedPreferences.writeInteger(context, "TimerVibrDuration3", TimerVibrDuration);
						}
						
						else if (TimerNumb == 4)
						{
							TimerTime4.setText(TimerTimeStr);
							TimerTitle4.setText(TimerLabel);
							TimerTitle4.setSelected(true);
							MySharedPreferences.writeString(context, "Timer4Label", TimerLabel);
							MySharedPreferences.writeString(context, "Timer4Time", TimerTimeStr);
							CheckRadioPosition = MySharedPreferences.readInteger(context, "CheckRadioPosition",0);

							if (TimerRingtonePath != null)
							{
								MySharedPreferences.writeString(context,"Timer4RingPath", TimerRingtonePath);
								MySharedPreferences.writeString(context,"Timer4RingTitle", TimerRingTitle);
							}

							if (TimerAlarmCheck.isChecked())
							{
								MySharedPreferences.writeBoolean(context, "TimerRing4CheckState", true);
								IconTimerTime4.setImageResource(R.drawable.timer_ring);
							}
							else
							{
								MySharedPreferences.writeBoolean(context, "TimerRing4CheckState", false);
								IconTimerTime4.setImageDrawable(null);
							}
							if(CheckRadioPosition == 3)
								TimerTime.setText(TimerTimeStr);

							MySharedPreferences.writeInteger(context, "TimerRingDuration4", TimerRingDuration);
							MySharedPreferences.writeString(context,"TimerVolValue4", TimerVolValue);
							
							if (CheckBoxTimerVibrate.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerVibrState4", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerVibrState4", false);

							if (CheckBoxTimerNotif.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerNotifState4", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerNotifState4", false);
							MySharedPreferences.writeInteger(context, "TimerVibrDuration4", TimerVibrDuration);
						}
						
						else if (TimerNumb == 5)
						{
							TimerTime5.setText(TimerTimeStr);
							TimerTitle5.setText(TimerLabel);
							TimerTitle5.setSelected(true);
							MySharedPreferences.writeString(context, "Timer5Label", TimerLabel);
							MySharedPreferences.writeString(context, "Timer5Time", TimerTimeStr);
							CheckRadioPosition = MySharedPreferences.readInteger(context, "CheckRadioPosition",0);

							if (TimerRingtonePath != null)
							{
								MySharedPreferences.writeString(context,"Timer5RingPath", TimerRingtonePath);
								MySharedPreferences.writeString(context,"Timer5RingTitle", TimerRingTitle);
							}

							if (TimerAlarmCheck.isChecked())
							{
								MySharedPreferences.writeBoolean(context, "TimerRing5CheckState", true);
								IconTimerTime5.setImageResource(R.drawable.timer_ring);
							}
							else
							{
								MySharedPreferences.writeBoolean(context, "TimerRing5CheckState", false);
								IconTimerTime5.setImageDrawable(null);
							}
							if(CheckRadioPosition == 4)
								TimerTime.setText(TimerTimeStr);

							MySharedPreferences.writeInteger(context, "TimerRingDuration5", TimerRingDuration);
							MySharedPreferences.writeString(context,"TimerVolValue5", TimerVolValue);
							
							if (CheckBoxTimerVibrate.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerVibrState5", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerVibrState5", false);

							if (CheckBoxTimerNotif.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerNotifState5", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerNotifState5", false);
							MySharedPreferences.writeInteger(context, "TimerVibrDuration5", TimerVibrDuration);
						}
						
						// These are reset after every save. Both are read again from preferences
						// the next time the dialog opens for timers 1 to 5.
						TimerRingtonePath = null;
						TimerVolValue = "100";
						
						// cancel() also fires the OnCancelListener set below, so ShowTimer and
						// TimerRingtonePath are cleared a second time after a save.
						dialog.cancel();	
					}});
				
				TimerDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{	
						// Cancel writes nothing, so every edit made in the dialog is dropped. The
						// in-memory duration and volume fields are reloaded on the next open.
						ShowTimer = 0; TimerRingtonePath = null;
						dialog.cancel();
					}});

				TimerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
				{
					public void onCancel(DialogInterface dialog)
					{
						// Back-cancel and cancel() calls both land here, so ShowTimer is always
						// released however the dialog closes.
						ShowTimer = 0;TimerRingtonePath = null;
					}
				});
				TimerDialog.create();
				TimerDialog.show();

			}
		}
	}

	
	public void PickTimeTimer(int TimerHour,int TimerMin,int TimerSec){
		// Guard flag so repeated taps open only one picker. Every way the dialog closes must reset
		// it to 0, or the picker can never be opened again.
		if(ShowTimerPicker==0){
			ShowTimerPicker=1;	
			// Inflate the timer picker dialog from XML
		
			ShowTimerPickerDial = LayoutInflater.from(this).inflate(R.layout.timer_time_picker, null);
			ShowTimerLayout=(LinearLayout) ShowTimerPickerDial.findViewById(R.id.TimerTimeMainLayout);
			// This local shadows the BgNumber field. It falls back to 10 when no background
			// preference is stored. getResourceId then uses background_1 if that index holds no
			// resource.
			int BgNumber = MySharedPreferences.readInteger(context,"BackGround",10);
			LastBgID2 =BackgroundIds2.getResourceId(BgNumber,R.drawable.background_1);
			TextColorPosition=MySharedPreferences.readInteger(context,"TextColor",0);
			LastTxtColorID=TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
		
			ShowTimerLayout.setBackgroundResource(LastBgID2);
			
			TimerPickerDialog = new AlertDialog.Builder(this);
			TimerPickerDialog.setView(ShowTimerPickerDial);
			//Show application name in header
			String VersionTitle=getString(R.string.app_name);
		
			TimerPickerDialog.setTitle(VersionTitle);
			//Get Hour,Minutes and Seconds Picker
		    TimerPickHMin = (TimePicker) ShowTimerPickerDial.findViewById(R.id.TimerHourMinute);
		    TimerPickSec = (TimePicker) ShowTimerPickerDial.findViewById(R.id.TimerSecond);
					
					// 24-hour mode makes the hour column run 0-23 with no AM/PM, so the picked
					// value can be used as-is.
					TimerPickHMin.setIs24HourView(true);
					TimerPickSec.setIs24HourView(true);
					TimerPickHMin.setBackgroundResource(R.drawable.bars_black_left);
					TimerPickSec.setBackgroundResource(R.drawable.bars_black_right);
					
					TimerPickHMin.setCurrentHour(TimerHour);
					TimerPickHMin.setCurrentMinute(TimerMin);
					// Seconds are held in the minute column of the second picker, which gives a
					// 0-59 range. Its hour column is never read.
					TimerPickSec.setCurrentMinute(TimerSec);
		    //Create Ok Button in timer picker dialog
			TimerPickerDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					// The OK button dismisses rather than cancels, so the cancel listener does not
					// run on this path. The flag is reset here as well.
					ShowTimerPicker=0;
					String PickedTimerH=TimerPickHMin.getCurrentHour().toString(); 
					String PickedTimerMin=TimerPickHMin.getCurrentMinute().toString(); 
					String PickedTimerSec=TimerPickSec.getCurrentMinute().toString();
					int TimerHour = Integer.valueOf(PickedTimerH);
					int TimerMin = Integer.valueOf(PickedTimerMin);
					int TimerSec = Integer.valueOf(PickedTimerSec);
					// Pad to two digits for display, e.g. 7 becomes "07" while 12 stays "12".
					if(TimerHour<10){
						TimerPickerHour.setText("0"+PickedTimerH);
					}
					else{
						TimerPickerHour.setText(PickedTimerH);
					}
					if(TimerMin<10){
						TimerPickerMinutes.setText("0"+PickedTimerMin);
					}
					else{
						TimerPickerMinutes.setText(PickedTimerMin);
					}
					if(TimerSec<10){
						TimerPickerSeconds.setText("0"+PickedTimerSec);
					}
					else{
						TimerPickerSeconds.setText(PickedTimerSec);
					}
					
				    dialog.cancel();
				} 
			});
			//Create Cancel Button in timer picker dialog
			TimerPickerDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					ShowTimerPicker=0;
				    dialog.cancel();
				} 
			});
			//Dialog onCancelListener
			TimerPickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog){
				ShowTimerPicker=0;
			}
			});
			//Create timer picker dialog
			TimerPickerDialog.create();
			
			//Show timer picker dialog
			TimerPickerDialog.show();
		}
	}
	//Change title in timer
	public void ChangeTimerTitle(final int BtnsBg){
		// Same single-instance guard as the picker, kept in its own flag so both dialogs can be
		// tracked separately.
		if(TimerLabelDialogDisplay==0){
			TimerLabelDialogDisplay=1;	
			// Inflate the label dialog from XML
			TimerLabelDialog = LayoutInflater.from(this).inflate(R.layout.addalarm_label_dialog, null);
			//Get background image IDs 2
			LabelMainLayout=(LinearLayout) TimerLabelDialog.findViewById(R.id.LabelMainLayout);
			BgNumber = MySharedPreferences.readInteger(context, "BackGround",10);
			LastBgID =BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
			LabelMainLayout.setBackgroundResource(LastBgID);
			//Display title Edit Dialog
			TimerLabelEdit = (EditText)TimerLabelDialog.findViewById(R.id.AlarmLabel);
			String TimerLabelGetTxt="";
			// BtnsBg is a timer number from 1 to 5. Any other value leaves the field empty, and OK
			// then stores nothing.
			if(BtnsBg==1){
				TimerLabelGetTxt=TimerTitle1.getText().toString();
			}
			else if(BtnsBg==2){
				TimerLabelGetTxt=TimerTitle2.getText().toString();
			}
			else if(BtnsBg==3){
				TimerLabelGetTxt=TimerTitle3.getText().toString();
			}
			else if(BtnsBg==4){
				TimerLabelGetTxt=TimerTitle4.getText().toString();
			}
			else if(BtnsBg==5){
				TimerLabelGetTxt=TimerTitle5.getText().toString();
			}
			TimerLabelEdit.setText(TimerLabelGetTxt);
		    //Display Delete Title Button
			TimerLabelDel =(ImageView)TimerLabelDialog.findViewById(R.id.AlarmDelLabelBtn);
			AlertDialog.Builder TimeDialogLabel	= 
			new AlertDialog.Builder(this);
			TimeDialogLabel.setView(TimerLabelDialog);
			//Custom title in dialog
			String TimeDialogTitle=getString(R.string.Timer,this);	
			// The title reads as the Timer string followed by the timer number, e.g. "Timer 3".
			TimeDialogLabel.setTitle(TimeDialogTitle+ " "+String.valueOf(BtnsBg));
			
			//Create delete title button
	    	TimerLabelDel.setOnClickListener(new View.OnClickListener()
			 {
				public void onClick(View v) {
					// Perform action on click
					TimerLabelEdit.setText("");
				}
			});

				//Create label dialog OK button
			TimeDialogLabel.setPositiveButton(Ok, new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					
					// OK dismisses without cancel, so the flag must be cleared here. The cancel
					// listener only covers Cancel, back and outside taps.
					TimerLabelDialogDisplay=0;
					String TimerLabelTxt=TimerLabelEdit.getText().toString();
					if(BtnsBg==1){
						// Each timer keeps its label under its own key, "Timer1Label" to
						// "Timer5Label". Clearing with the delete button stores an empty string.
						MySharedPreferences.writeString(context,"Timer1Label",TimerLabelTxt);
						TimerTitle1.setText(TimerLabelTxt);
						TimerTitle1.setSelected(true);
					}
					else if(BtnsBg==2){
						MySharedPreferences.writeString(context,"Timer2Label",TimerLabelTxt);
						TimerTitle2.setText(TimerLabelTxt);
						TimerTitle2.setSelected(true);
					}
					else if(BtnsBg==3){
						MySharedPreferences.writeString(context,"Timer3Label",TimerLabelTxt);
						TimerTitle3.setText(TimerLabelTxt);
						TimerTitle3.setSelected(true);
					}
					else if(BtnsBg==4){
						MySharedPreferences.writeString(context,"Timer4Label",TimerLabelTxt);
						TimerTitle4.setText(TimerLabelTxt);
						TimerTitle4.setSelected(true);
					}
					else if(BtnsBg==5){
						MySharedPreferences.writeString(context,"Timer5Label",TimerLabelTxt);
						TimerTitle5.setText(TimerLabelTxt);
						TimerTitle5.setSelected(true);
					}

					
				} 
			});
			//Create label dialog cancel button
			TimeDialogLabel.setNegativeButton(Annuler, new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					
					TimerLabelDialogDisplay=0;
				    dialog.cancel();
				    
				} 
			}); 
			TimeDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        
	        	public void onCancel(DialogInterface dialog){
	        		
	        		TimerLabelDialogDisplay=0;
	        	}
	    	});
			//Create label dialog
			
			TimeDialogLabel.create();
			
			//Show label dialog
			TimeDialogLabel.show();
		}
	}
	
	//Set selected Text Color
	public void ChangeTimerPickerTextColor(int TextColorPosition){
		// TextColorPosition indexes TextColorIds. An index with no colour falls back to
		// TitlesColors.
		LastTxtColorID=TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
		TimerTimePickTxt.setTextColor(getResources().getColor(LastTxtColorID));
		TimerLabelTxt.setTextColor(getResources().getColor(LastTxtColorID));
		TimerAlarmCheck.setTextColor(getResources().getColor(LastTxtColorID));
		TimerRingDurTxt.setTextColor(getResources().getColor(LastTxtColorID));
		TimerVibrateTxt.setTextColor(getResources().getColor(LastTxtColorID));
		TimerVibrDurTxt.setTextColor(getResources().getColor(LastTxtColorID));
		TimerSelVolTxt.setTextColor(getResources().getColor(LastTxtColorID));
		TimerNotifTxt.setTextColor(getResources().getColor(LastTxtColorID));
		
		
		TimerTimePickTxt.setTypeface(TextFont);
		TimerLabelTxt.setTypeface(TextFont);
		TimerAlarmCheck.setTypeface(TextFont);
		TimerRingDurTxt.setTypeface(TextFont);
		TimerVibrateTxt.setTypeface(TextFont);
		TimerVibrDurTxt.setTypeface(TextFont);
		TimerSelVolTxt.setTypeface(TextFont);
		TimerNotifTxt.setTypeface(TextFont);
		
		
		// TextSizeID is used as raw pixels, so it must already be scaled for the screen.
		TimerTimePickTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerLabelTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerAlarmCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerRingDurTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerVibrateTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerVibrDurTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerSelVolTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerNotifTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		
	}
	/**
	 * Button texts take their own colour, kept in LastBtnTxtColorID, so they can differ from the
	 * plain labels.
	 */
	public void ChangeTimerPickerButtonsTextColor(int TextColorPosition){
		LastBtnTxtColorID=TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
		TimerPickerHour.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerPickerMinutes.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerPickerSeconds.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerPickerHourTxt.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerPickerMinutesTxt.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerPickerSecondsTxt.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerLabelSel.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerLabelSel.setHintTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerSelectRing.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerSelRingDur.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerSelVibrDur.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerSelectRingVolume.setTextColor(getResources().getColor(LastBtnTxtColorID));
		
		TimerPickerHour.setTypeface(TextFont);
		TimerPickerMinutes.setTypeface(TextFont);
		TimerPickerSeconds.setTypeface(TextFont);
		TimerPickerHourTxt.setTypeface(TextFont);
		TimerPickerMinutesTxt.setTypeface(TextFont);
		TimerPickerSecondsTxt.setTypeface(TextFont);
		TimerLabelSel.setTypeface(TextFont);
		TimerSelectRing.setTypeface(TextFont);
		TimerSelRingDur.setTypeface(TextFont);
		TimerSelVibrDur.setTypeface(TextFont);
		TimerSelectRingVolume.setTypeface(TextFont);

		
		
		TimerPickerHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerPickerMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerPickerSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerPickerHourTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerPickerMinutesTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerPickerSecondsTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerLabelSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerSelectRing.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerSelRingDur.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerSelVibrDur.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerSelectRingVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
	}
	//Show each button background
	private void SetTimerPickerButtonsBg(int BtnsBg){
		
		// Button backgrounds default to shown when the preference was never saved. When it is off,
		// current backgrounds are left as they are, not cleared.
		BtnsBackgroundCheckState = MySharedPreferences.readBoolean(context,"ButtonsBackgroundCheck",true);
		if(BtnsBackgroundCheckState==true){
			// Here BtnsBg is a drawable resource id, not the 1-5 timer number used by
			// ChangeTimerTitle.
			TimerPickerLayout.setBackgroundResource(BtnsBg);
			TimerLabelSel.setBackgroundResource(BtnsBg);
			TimerSelectRing.setBackgroundResource(BtnsBg);
			TimerSelRingDur.setBackgroundResource(BtnsBg);
			TimerSelVibrDur.setBackgroundResource(BtnsBg);
			TimerSelectRingVolume.setBackgroundResource(BtnsBg);
		}
	}
		/**
		 * Fallback order is alarm, then ringtone, then notification sound. The result can still be
		 * null if the device has none of these set.
		 */
		private Uri getAlarmUri(Uri alert) {
				if (alert == null) {
					alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
					if (alert == null) {
						alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
						if (alert == null) {
							alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						}
					}
				}
				return alert;
			}
		
	    /**
	     * The player is static, so it is shared by every instance of this activity. A previous
	     * sound is stopped and released before a new one starts.
	     */
	    private void playSound(Context context, Uri alert,int Vol) {
	        try {
				if(TimerMediaPlayer!=null){
					if (TimerMediaPlayer.isPlaying())
			    		TimerMediaPlayer.stop();
			    	TimerMediaPlayer.release();
			    }
			}
				catch(Exception e){}
				// A fresh player is built on every call, so no state from an earlier sound carries
				// over.
				TimerMediaPlayer = new MediaPlayer();
				try{
					TimerMediaPlayer.setDataSource(context, alert);
					//Set alarm stream volume as a percentage of its maximum
					final AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
					int Maxvalue =audiomanager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
					// Vol is a percentage from 0 to 100. Dividing by 100.0 avoids integer
					// division, where 50/100 would give 0. Example: max 7 at 50 gives 3.5, which
					// rounds to 4.
					double volumeDoublRight = Maxvalue*(Vol/100.0);
					double volumeDouble = Math.round(volumeDoublRight);
					int volume = (int) volumeDouble;
					// This changes the device-wide alarm stream volume, not just this player. Flag
					// 0 shows no volume UI.
					audiomanager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
					if(TimerMediaPlayer!=null && !TimerMediaPlayer.isPlaying()){
						// The stream type has to be set before prepare() to take effect.
						TimerMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
						TimerMediaPlayer.prepare();
						TimerMediaPlayer.start();
						// The sound loops until the player is stopped. If any step above throws,
						// the player is left created but not playing.
						TimerMediaPlayer.setLooping(true);
					}
				}
				catch (IOException e) {
				}
				catch (IllegalArgumentException e) {
				}
				catch (IllegalStateException e) {
				}
			
	    }
		//Set timer titles text colors
		public void SetTimerTextColor(int TxtColorPosition){
			// Titles and their hints share one colour, so an empty title's hint matches the rest.
			LastTxtColorID=TextColorIds.getResourceId(TxtColorPosition, R.color.TitlesColors);
			TimerTitle1.setTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle2.setTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle3.setTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle4.setTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle5.setTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle1.setHintTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle2.setHintTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle3.setHintTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle4.setHintTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle5.setHintTextColor(getResources().getColor(LastTxtColorID));
			
			TimerTitle1.setTypeface(TextFont);
			TimerTitle2.setTypeface(TextFont);
			TimerTitle3.setTypeface(TextFont);
			TimerTitle4.setTypeface(TextFont);
			TimerTitle5.setTypeface(TextFont);
			
			TimerTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
			TimerTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
			TimerTitle3.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
			TimerTitle4.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
			TimerTitle5.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		}
	
	public void SetTimerTitlesColor(int TitlesColorPosition, TextView TimerTitleTitle, 
			TextView TimerPickTimeTitle, TextView TimerAlarmStateTitle) {
		
		// TextColorIds must already be loaded. A position with no resource falls back to
		// R.color.TitlesColors.
		LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TitlesColors);
		
		StopWatchTime.setTextColor(getResources().getColor(LastTitlesColorID));
		LapNumberTitle.setTextColor(getResources().getColor(LastTitlesColorID));
		LapTimeTitle.setTextColor(getResources().getColor(LastTitlesColorID));
		StopWatchTimeTitle.setTextColor(getResources().getColor(LastTitlesColorID));
		
		TimerTitleTitle.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerPickTimeTitle.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerAlarmStateTitle.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerTime.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerTime1.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerTime2.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerTime3.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerTime4.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerTime5.setTextColor(getResources().getColor(LastTitlesColorID));
		
		StopWatchTime.setTypeface(TimerFont);
		LapNumberTitle.setTypeface(TitlesFont);
		LapTimeTitle.setTypeface(TitlesFont);
		StopWatchTimeTitle.setTypeface(TitlesFont);
		
		TimerTitleTitle.setTypeface(TitlesFont);
		TimerPickTimeTitle.setTypeface(TitlesFont);
		TimerAlarmStateTitle.setTypeface(TitlesFont);
		TimerTime.setTypeface(TimerFont);
		TimerTime1.setTypeface(TimerFont);
		TimerTime2.setTypeface(TimerFont);
		TimerTime3.setTypeface(TimerFont);
		TimerTime4.setTypeface(TimerFont);
		TimerTime5.setTypeface(TimerFont);
		
		// Sizes are in pixels, scaled from the title and text sizes. For example, TitleSizeID 20
		// gives 65 px for the big clocks and 22 px for each row timer, and TextSizeID 16 gives
		// about 13.8 px titles.
		StopWatchTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.25f*TitleSizeID);
		LapNumberTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, .86f*TextSizeID);
		LapTimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, .86f*TextSizeID);
		StopWatchTimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, .86f*TextSizeID);
		
		TimerTitleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, .86f*TextSizeID);
		TimerPickTimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, .86f*TextSizeID);
		TimerAlarmStateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, .86f*TextSizeID);
		TimerTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.25f*TitleSizeID);
		TimerTime1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f*TitleSizeID);
		TimerTime2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f*TitleSizeID);
		TimerTime3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f*TitleSizeID);
		TimerTime4.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f*TitleSizeID);
		TimerTime5.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f*TitleSizeID);
		
	}
	
	public void SetTimerButtonsColor(int TextBtnColorPosition, int BtnBG) {
		
		// The same fallback color applies when TextBtnColorPosition has no resource. BtnBG is not
		// used in this method.
		LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnColorPosition, R.color.TitlesColors);
		
		StartTimerTime1.setTextColor(getResources().getColor(LastBtnTxtColorID));
		StartTimerTime2.setTextColor(getResources().getColor(LastBtnTxtColorID));
		StartTimerTime3.setTextColor(getResources().getColor(LastBtnTxtColorID));
		StartTimerTime4.setTextColor(getResources().getColor(LastBtnTxtColorID));
		StartTimerTime5.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ResetTimerTime1.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ResetTimerTime2.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ResetTimerTime3.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ResetTimerTime4.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ResetTimerTime5.setTextColor(getResources().getColor(LastBtnTxtColorID));
		
		TimerStartButton.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerResetButton.setTextColor(getResources().getColor(LastBtnTxtColorID));
		StartChronoButton.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ResetChronoButton.setTextColor(getResources().getColor(LastBtnTxtColorID));
		
		StartTimerTime1.setTypeface(TextFont);
		StartTimerTime2.setTypeface(TextFont);
		StartTimerTime3.setTypeface(TextFont);
		StartTimerTime4.setTypeface(TextFont);
		StartTimerTime5.setTypeface(TextFont);
		ResetTimerTime1.setTypeface(TextFont);
		ResetTimerTime2.setTypeface(TextFont);
		ResetTimerTime3.setTypeface(TextFont);
		ResetTimerTime4.setTypeface(TextFont);
		ResetTimerTime5.setTypeface(TextFont);
		
		TimerStartButton.setTypeface(TextFont);
		TimerResetButton.setTypeface(TextFont);
		StartChronoButton.setTypeface(TextFont);
		ResetChronoButton.setTypeface(TextFont);
		
		// Row buttons scale by SmallBtnTimerSize, so that field must be set before this runs or
		// the text collapses to 0 px.
		StartTimerTime1.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		StartTimerTime2.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		StartTimerTime3.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		StartTimerTime4.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		StartTimerTime5.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		ResetTimerTime1.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		ResetTimerTime2.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		ResetTimerTime3.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		ResetTimerTime4.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		ResetTimerTime5.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		
		TimerStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		TimerResetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		StartChronoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		ResetChronoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		
	}
	
	@Override
	public void onUserInteraction() {
		// The pending CloseTimerPlayer callback is removed first, so it cannot fire after the user
		// has already silenced the alarm by touching the screen.
		Timer1Handler.removeCallbacks(CloseTimerPlayer);
		// Exceptions from the player or the icons are ignored, so vibration, notification and
		// service cleanup below always runs.
		try {
			if(TimerMediaPlayer != null) {
				if (TimerMediaPlayer.isPlaying())
	        		TimerMediaPlayer.stop();
				TimerMediaPlayer.release();
				TimerMediaPlayer = null;
	        }
			IconTimerTime1.clearAnimation();
			IconTimerTime2.clearAnimation();
			IconTimerTime3.clearAnimation();
			IconTimerTime4.clearAnimation();
			IconTimerTime5.clearAnimation();
		} catch(Exception e) {}
		if (TimerVibrator != null){TimerVibrator.cancel();}
		// Each id must equal the one the matching timer's notification was posted with. The flag
		// is cleared so later touches do not cancel again.
		if(FinishedTimer1 == 1 && NotifyTask != null) {NotifyTask.cancel(13144);FinishedTimer1 = 0;}
		if(FinishedTimer2 == 1 && NotifyTask != null) {NotifyTask.cancel(12144);FinishedTimer2 = 0;}
		if(FinishedTimer3 == 1 && NotifyTask != null) {NotifyTask.cancel(11144);FinishedTimer3 = 0;}
		if(FinishedTimer4 == 1 && NotifyTask != null) {NotifyTask.cancel(18144);FinishedTimer4 = 0;}
		if(FinishedTimer5 == 1 && NotifyTask != null) {NotifyTask.cancel(19247);FinishedTimer5 = 0;}
		// This runs on every user interaction, whether or not any timer is still counting.
		StopForegroundService(context);
	}
	
	/**
	 * Acts as a start/pause toggle. A row showing "00:00:00" has nothing to count, so the click is
	 * ignored. Counter1Running is 0 when stopped or paused and 1 while counting. Rows 2 to 5
	 * follow the same rules.
	 */
	public void StartTimerTime1() {
		if (!(TimerTime1.getText().toString()).equals("00:00:00")) {
			if (Counter1Running == 0) {
				StartTimerTime1.setText(Pause);
				// The large start button mirrors this row only while its radio button is selected.
				if (TimerRadioBtn1.isChecked()) {TimerStartButton.setText(Pause);}
				// Starting reads whatever TimerTime1 currently shows, so a paused timer continues
				// from the displayed value rather than the saved preset.
				TimerTime1String = TimerTime1.getText().toString();
				StartTimer1(formatTimeMilis(TimerTime1String));
				StartForegroundService(context);
				Counter1Running = 1;
			} else {
				if (TimerRadioBtn1.isChecked()) {TimerStartButton.setText(Start);}
				StartTimerTime1.setText(STARTMini);
				// MyTimer1 is null until the first start, hence the guard.
				if (MyTimer1 != null){MyTimer1.cancel();}
				Counter1Running = 0;
				StopForegroundService(context);
			}
		}
	}
	
	public void StartTimerTime2() {
		if (!(TimerTime2.getText().toString()).equals("00:00:00")) {
			if (Counter2Running == 0) {
				StartTimerTime2.setText(Pause);
				if (TimerRadioBtn2.isChecked()) {TimerStartButton.setText(Pause);}
				TimerTime2String = TimerTime2.getText().toString();
				StartTimer2(formatTimeMilis(TimerTime2String));
				StartForegroundService(context);
				Counter2Running = 1;
			} else {
				if (TimerRadioBtn2.isChecked()) {TimerStartButton.setText(Start);}
				StartTimerTime2.setText(STARTMini);
				if (MyTimer2 != null){MyTimer2.cancel();}
				Counter2Running = 0;
				StopForegroundService(context);
			}
		}
	}
	
	public void StartTimerTime3() {
		if (!(TimerTime3.getText().toString()).equals("00:00:00")) {
			if (Counter3Running == 0) {
				StartTimerTime3.setText(Pause);
				if (TimerRadioBtn3.isChecked()) {TimerStartButton.setText(Pause);}
				TimerTime3String = TimerTime3.getText().toString();
				StartTimer3(formatTimeMilis(TimerTime3String));
				StartForegroundService(context);
				Counter3Running = 1;
			} else {
				if (TimerRadioBtn3.isChecked()) {TimerStartButton.setText(Start);}
				StartTimerTime3.setText(STARTMini);
				if (MyTimer3 != null){MyTimer3.cancel();}
				Counter3Running = 0;
				StopForegroundService(context);
			}
		}
	}
	
	public void StartTimerTime4() {
		if (!(TimerTime4.getText().toString()).equals("00:00:00")) {
			if (Counter4Running == 0) {
				StartTimerTime4.setText(Pause);
				if (TimerRadioBtn4.isChecked()) {TimerStartButton.setText(Pause);}
				TimerTime4String = TimerTime4.getText().toString();
				StartTimer4(formatTimeMilis(TimerTime4String));
				StartForegroundService(context);
				Counter4Running = 1;
			} else {
				if (TimerRadioBtn4.isChecked()) {TimerStartButton.setText(Start);}
				StartTimerTime4.setText(STARTMini);
				if (MyTimer4 != null){MyTimer4.cancel();}
				Counter4Running = 0;
				StopForegroundService(context);
			}
		}
	}
	
	public void StartTimerTime5() {
		if (!(TimerTime5.getText().toString()).equals("00:00:00")) {
			if (Counter5Running == 0) {
				StartTimerTime5.setText(Pause);
				if (TimerRadioBtn5.isChecked()) {TimerStartButton.setText(Pause);}
				TimerTime5String = TimerTime5.getText().toString();
				StartTimer5(formatTimeMilis(TimerTime5String));
				StartForegroundService(context);
				Counter5Running = 1;
			} else {
				if (TimerRadioBtn5.isChecked()) {TimerStartButton.setText(Start);}
				StartTimerTime5.setText(STARTMini);
				if (MyTimer5 != null){MyTimer5.cancel();}
				Counter5Running = 0;
				StopForegroundService(context);
			}
		}
	}
	
	/**
	 * Does nothing if the timer was never started (MyTimer1 null). Otherwise it restores the
	 * preset saved under "Timer1Time", defaulting to "00:00:00", and leaves the row stopped. Rows
	 * 2 to 5 behave the same with their own keys.
	 */
	public void ResetTimerTime1() {
		if (MyTimer1 != null) {
			MyTimer1.cancel();
			Timer1TimeValue = MySharedPreferences.readString(context, "Timer1Time", "00:00:00");
			TimerTime1.setText(Timer1TimeValue);
			StartTimerTime1.setText(STARTMini);
			Counter1Running = 0;
			StopForegroundService(context);
			if(TimerRadioBtn1.isChecked()) {
				// The large display is refreshed only when this row is the selected one.
				TimerTime.setText(Timer1TimeValue);
				TimerStartButton.setText(Start);
			}
		}
	}
	
	public void ResetTimerTime2() {
		if (MyTimer2 != null) {
			MyTimer2.cancel();
			Timer2TimeValue = MySharedPreferences.readString(context, "Timer2Time", "00:00:00");
			TimerTime2.setText(Timer2TimeValue);
			StartTimerTime2.setText(STARTMini);
			Counter2Running = 0;
			StopForegroundService(context);
			if(TimerRadioBtn2.isChecked()) {
				TimerTime.setText(Timer2TimeValue);
				TimerStartButton.setText(Start);
			}
		}
	}
	
	public void ResetTimerTime3() {
		if (MyTimer3 != null) {
			MyTimer3.cancel();
			Timer3TimeValue = MySharedPreferences.readString(context, "Timer3Time", "00:00:00");
			TimerTime3.setText(Timer3TimeValue);
			StartTimerTime3.setText(STARTMini);
			Counter3Running = 0;
			StopForegroundService(context);
			if(TimerRadioBtn3.isChecked()) {
				TimerTime.setText(Timer3TimeValue);
				TimerStartButton.setText(Start);
			}
		}
	}
	
	public void ResetTimerTime4() {
		if (MyTimer4 != null) {
			MyTimer4.cancel();
			Timer4TimeValue = MySharedPreferences.readString(context, "Timer4Time", "00:00:00");
			TimerTime4.setText(Timer4TimeValue);
			StartTimerTime4.setText(STARTMini);
			Counter4Running = 0;
			StopForegroundService(context);
			if(TimerRadioBtn4.isChecked()) {
				TimerTime.setText(Timer4TimeValue);
				TimerStartButton.setText(Start);
			}
		}
	}
	
	public void ResetTimerTime5() {
		if (MyTimer5 != null) {
			MyTimer5.cancel();
			Timer5TimeValue = MySharedPreferences.readString(context, "Timer5Time", "00:00:00");
			TimerTime5.setText(Timer5TimeValue);
			StartTimerTime5.setText(STARTMini);
			Counter5Running = 0;
			StopForegroundService(context);
			if(TimerRadioBtn5.isChecked()) {
				TimerTime.setText(Timer5TimeValue);
				TimerStartButton.setText(Start);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public void ShareImage(Bitmap ScreenShotImg) {
			Intent share = new Intent(Intent.ACTION_SEND); 
			share.setType("image/jpeg");
			Shotbytes = new ByteArrayOutputStream();
			// Quality 100 keeps the full JPEG in memory before it is written out.
			ScreenShotImg.compress(Bitmap.CompressFormat.JPEG, 100, Shotbytes);
			// There is one fixed file name, so each share overwrites the previous picture.
			// createNewFile returning false for an existing file is fine, because FileOutputStream
			// truncates it.
			File SharedPic = new File(Environment.getExternalStorageDirectory()  + File.separator + "StopWatch.jpg");
			try {
				SharedPic.createNewFile();
				FileOutputStream Stream = new FileOutputStream(SharedPic);
				Stream.write(Shotbytes.toByteArray());
				Stream.flush();
				Stream.close();
			} catch (IOException e) {
				Toast.makeText(context, NotSupported, Toast.LENGTH_LONG).show();
			}
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + SharedPic.getAbsolutePath()));
			startActivity(Intent.createChooser(share, "Share Image"));        			
	}
	
	public void SetShotTitle(final Bitmap ScreenShotImg) {
		// StopWatchShotDialog is 1 while the label dialog is open, which blocks a second dialog
		// from stacking. Every exit path (OK, Annuler, back or outside cancel) must reset it to 0,
		// or no further dialogs can open.
		if (StopWatchShotDialog == 0) {
			StopWatchShotDialog = 1;
			StopWatchLabelDialog = LayoutInflater.from(this).inflate(R.layout.addalarm_label_dialog, null);
			LabelMainLayout = (LinearLayout)StopWatchLabelDialog.findViewById(R.id.LabelMainLayout);
			// The stored background index defaults to 10. An index with no resource in
			// BackgroundIds2 falls back to background_1.
			BgNumber = MySharedPreferences.readInteger(context, "BackGround", 10);
			LastBgID =  BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
			LabelMainLayout.setBackgroundResource(LastBgID);
			ShotLabelEdit = (EditText)StopWatchLabelDialog.findViewById(R.id.AlarmLabel);
			// The label starts empty on every opening.
			String TimerLabelGetTxt = "";
			ShotLabelEdit.setText(TimerLabelGetTxt);
			ShotLabelDel = (ImageView)StopWatchLabelDialog.findViewById(R.id.AlarmDelLabelBtn);
			AlertDialog.Builder ShotDialogLabel = new AlertDialog.Builder(this);
			ShotDialogLabel.setView(StopWatchLabelDialog);
			ShotDialogLabel.setTitle(ShotTitle);
			ShotLabelDel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {ShotLabelEdit.setText("");}
			});
			ShotDialogLabel.setPositiveButton(Ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							StopWatchShotDialog = 0;
							String ShotLabelTxt = ShotLabelEdit.getText().toString();
							// The flag is reset before saving, so a failure in SaveShot still
							// leaves the dialog available next time.
							SaveShot(ShotLabelTxt, ScreenShotImg);
						}
					});
			ShotDialogLabel.setNegativeButton(Annuler, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							StopWatchShotDialog = 0;
							// cancel() also fires the OnCancelListener below, so the flag is reset
							// twice, which is harmless.
							dialog.cancel();
						}
					});
			ShotDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					StopWatchShotDialog = 0;										
				}
			});
			ShotDialogLabel.create();
			ShotDialogLabel.show();
		}
	}
	
	//*****The Screen Shot Method:*********************
	
	public void SaveShot(String ShotLabelTxt,Bitmap ScreenShotImg)  
	{
		
		File file;
		
		String FileName=ShotLabelTxt;
		
		// An empty label saves as StopWatch.png in the external storage root. An existing file of
		// the same name is overwritten.
		if(ShotLabelTxt.length()==0)FileName="StopWatch";
		
		try 
		{

				file = new File(Environment.getExternalStorageDirectory() + "/"+FileName+".png");
				file.createNewFile();
	            FileOutputStream ostream = new FileOutputStream(file);
	            // PNG is lossless, so the quality value of 100 has no effect.
	            ScreenShotImg.compress(Bitmap.CompressFormat.PNG, 100, ostream);
	            ostream.flush();
	            ostream.close();
        		Toast.makeText(context,ShotSaved,Toast.LENGTH_LONG).show();
			
		
		} 
		catch (Exception e) 
		{
		   // Any failure while writing, such as missing storage or permission, ends here.
		   Toast.makeText(context,NotSupported,Toast.LENGTH_LONG).show();
		}	
	}
	//*******************************
	
	private Typeface GetFont(int FontPosition)
	{
		
		TitlefontTest=Typeface.DEFAULT;
		
		 // Positions 0 to 3 are built-in typefaces. Any higher position is looked up in
		 // TextFontIds as an asset path and must be within that array.
		 if(FontPosition==0)TitlefontTest=Typeface.DEFAULT;
		 
		 else if(FontPosition==1)TitlefontTest= Typeface.SERIF;
		 
		 else if(FontPosition==2)TitlefontTest=Typeface.SANS_SERIF;
			
		 else if(FontPosition==3)TitlefontTest=Typeface.MONOSPACE;
			
		else 
		{
			TypeFaceName=TextFontIds[FontPosition];   
			
		    // An asset that fails to load falls back to SANS_SERIF.
		    try { TitlefontTest=Typeface.createFromAsset(getApplicationContext().getAssets(),TypeFaceName );} 
		    catch  (Exception e) {TitlefontTest=Typeface.SANS_SERIF;}
		}
		
		
		return TitlefontTest;
	}
	
	
	@Override
	public void onBackPressed() 
	{
		
		// The preference is read on every press, so a change applies at once. It defaults to
		// false.
		KeepActivityCheckState=MySharedPreferences.readBoolean(getApplicationContext(),"KeepActivityCheckState",false);//Keep activity onBack()
	 		
		if(KeepActivityCheckState)
		  	{
			  // The activity stays alive and the running services are left alone.
			  moveTaskToBack(true);	
		  	}
		else
			{
			  super.onBackPressed();
			  
              // Both services are stopped whatever the counters say, unlike StopForegroundService.
              StopForegroundServices(context);
			  finish();
			  overridePendingTransition(0, 0);
			}
	}
	
	
	@Override
	protected void onDestroy()
	{
		
		 super.onDestroy();
		 
		 try  {
		       // All arrays share one try, so a failure on one skips the recycles after it.
		       BackgroundIds.recycle();BackgroundIds2.recycle();
		       ButtonsBgIds.recycle();ThemesIds.recycle();
		       MusicSoundsIDs.recycle();
		       NatureSoundsIDs.recycle();
		      }catch (Exception e){};
		      
		 try{ AdBuddiz.onDestroy();}catch (Exception e){};
		 
		 // The root view is still reachable after super.onDestroy, so its drawables can be
		 // detached here.
		 RelativeLayout AlarmPrefLayout = (RelativeLayout)findViewById(R.id.LayoutAlarms);
		 unbindDrawables(AlarmPrefLayout);
		
		 System.gc();
	}
	
	
	private void unbindDrawables(View view)
	{
	    if (view.getBackground() != null)
	    {
	    	// Clearing the callback drops the drawable's reference back to its view.
	    	view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup)
	    {
	            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
	            {
	                    // Children are unbound before their parent's views are removed.
	                    unbindDrawables(((ViewGroup) view).getChildAt(i));
	            }
	            // Some ViewGroups, such as AdapterView, reject removeAllViews. That case is
	            // ignored.
	            try
	            {
	                   ((ViewGroup) view).removeAllViews();
	            }
	            catch (UnsupportedOperationException e)
	            {
	            }
	    }
	}

	
    boolean get24HourMode(final Context context)
    {
        return android.text.format.DateFormat.is24HourFormat(context);
    }
    
    
    
    public void UnloadBackground(boolean slide,RelativeLayout AlarmPrefLayout)
    {
    	if(AlarmPrefLayout!=null)AlarmPrefLayout.setBackgroundDrawable(null);
    	
    	// SliderLayout is static and shared across instances. It is cleared only when slide is
    	// true.
    	if(SliderLayout!=null)if(slide)SliderLayout.setBackgroundDrawable(null);
    	
    }
    
    
    public void StartForegroundService (Context context)
    {
    	// The timer service is only started or stopped when every counter field is 0.
    	if(Counter1Running==0&&Counter2Running==0&&Counter3Running==0&&Counter4Running==0&&Counter5Running==0)
    	{
	    		// Start Timer foreground service
	        	Intent ServiceLauncher = new Intent(context, TimerService.class);               
	        	// TimerService reads its extras without a null check; 0 is not a wake-up.
	        	ServiceLauncher.putExtra("WakeUp", 0);
	        	try 
	        	{context.startService(ServiceLauncher);} 
	        	catch (Exception e){}
    	}
    	
    }
        
    public void StopForegroundService (Context context)
    {
    	if(Counter1Running==0&&Counter2Running==0&&Counter3Running==0&&Counter4Running==0&&Counter5Running==0)
    	{
	    	// Cancel Timer foreground service
	    	Intent ServiceLauncher = new Intent(context, TimerService.class);
	    	try 
	    	{context.stopService(ServiceLauncher);} 
	    	catch (Exception e){}
    	}
    }
    
    public void StartForegroundService2 (Context context)
    {
	    // Start Stop Watch foreground service
		Intent ServiceLauncher = new Intent(context, StopwatchService.class);               
		try {context.startService(ServiceLauncher);} 
		catch (Exception e){}
    }
        
    public void StopForegroundService2 (Context context)
    {
	    // Cancel Stop Watch foreground service
	    Intent ServiceLauncher = new Intent(context, StopwatchService.class);
	    try {context.stopService(ServiceLauncher);} 
	    catch (Exception e){}
    }
   
   
    public void StopForegroundServices(Context context)
    {
    	
    	
    	// Cancel Stop Watch foreground service
    	Intent ServiceLauncher = new Intent(context, StopwatchService.class);              
    	try {context.stopService(ServiceLauncher);} 
    	catch (Exception e){}
    	
  		// Cancel Timer foreground service
      	ServiceLauncher = new Intent(context, TimerService.class);               
      	try {context.stopService(ServiceLauncher);} 
      	catch (Exception e){}
    }
    
    public void UpdateDigiWidget()
    {

        Intent intent = new Intent(this, DigiWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Each digital widget provider gets its own ID list, which is empty when none is placed.
        int ids[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds
        (new ComponentName(getApplication(), DigiWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);

        
        Intent intent2 = new Intent(this, DigiWidget2.class);
        intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int ids2[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds
        (new ComponentName(getApplication(), DigiWidget2.class));
        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
        sendBroadcast(intent2);
        
        
        Intent intent3 = new Intent(this, DigiWidget3.class);
        intent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int ids3[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds
        (new ComponentName(getApplication(), DigiWidget3.class));
        intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids3);
        sendBroadcast(intent3);

        
        // The analog widgets are sent no EXTRA_APPWIDGET_IDS.
        Intent intent4 = new Intent(this, AnalogWidget.class);
        intent4.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(intent4);
        
        
        Intent intent5 = new Intent(this, AnalogWidget2.class);
        intent5.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(intent5);
    }

    
    
    public void DisplayNextAlarm()
	  {
		

		  // While LockedFeature is set, the skip control becomes an unlock button; otherwise the
		  // normal display is used.
		  if(LockedFeature)
		  {
			NextAlarmDisplay.setText(NextAlarm+" ");
			
			NextAlarmDisplay.setSelected(true);
			
			SkipNextAlarm.setText(Unlock);
			SkipNextAlarm.setVisibility(View.VISIBLE);

			// The unlock drawable is loaded and attached once; later calls keep the existing one.
			if(SkipImg==null)
			{	
				SkipImg=getResources().getDrawable(R.drawable.unlock);

			    SkipNextAlarm.setCompoundDrawablesWithIntrinsicBounds(null,null, SkipImg, null);
			}
			
	 	    // The click listener is replaced on every call, so only the latest one is active.
	 	    SkipNextAlarm.setOnClickListener(new View.OnClickListener()
		         {
		 			public void onClick(View arg0) 
		 			{
		 				
		 				  // DisplayUnlockDialog stops repeated taps from stacking dialogs. It is
		 				  // set to 1 here, and only the negative button and the cancel listener
		 				  // put it back to 0.
		 				  if(SkipNextAlarm.getText().toString().length()>0&&DisplayUnlockDialog==0)
		  		          {
		 					  DisplayUnlockDialog=1;
		 					
		  		            // Unlock dialog: sharing the app unlocks the feature
		  		            View UnlockDialog=LayoutInflater.from(AlarmsActivity.this).inflate(R.layout.unlock_dialog,null);
		  		            
		  		        	LabelMainLayout=(LinearLayout)UnlockDialog.findViewById(R.id.UlockMainLayout);
		  			
		  		        	BgNumber = MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);

		  		        	// BackgroundIds2 is indexed by the stored background number (10 if
		  		        	// unset). An entry with no resource falls back to background_1.
		  		        	LastBgID=BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
		  		      	
		  		        	LabelMainLayout.setBackgroundResource(LastBgID);
		  		        	
		  		            TextView UnlockMessage=(TextView)UnlockDialog.findViewById(R.id.UlockMessge);
		  		            TextView UnlockShareBtn=(TextView)UnlockDialog.findViewById(R.id.UlockShareBtn);
		  		            
		  		            String ShareTitle=getString(R.string.ShareApp);
		  		            
		  		            // Three spaces on each side widen the button around its label.
		  		            UnlockShareBtn.setText("   "+ShareTitle+"   ");
		  		            
		  		            UnlockMessage.setTextColor(getResources().getColor(LastTxtColorID));
		  			
		  		            UnlockShareBtn.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  			
		  		            // The text is 10% larger than TextSizeID, in pixels: 20px becomes
		  		            // 22px.
		  		            UnlockMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID*(float)1.1);
		  		            UnlockShareBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID*(float)1.1);
		  			
		  		            UnlockMessage.setTypeface(TextFont);
		  		            UnlockShareBtn.setTypeface(TextFont);
		  			
		  		            BtnsBackgroundCheckState=MySharedPreferences.readBoolean(context,"ButtonsBackgroundCheck",true);

		  			        if(BtnsBackgroundCheckState)
		  			  	    {	
		  			  	       ButtonsBgNumber=MySharedPreferences.readInteger(context, "ButtonsBg", 8);
		  			  	       // ButtonsMiniBgIds is indexed by the stored button background (8 if
		  			  	       // unset), with buttons_click_mini as the fallback.
		  			  	       ButtonsMiniBg=ButtonsMiniBgIds.getResourceId(ButtonsBgNumber,R.drawable.buttons_click_mini);
		  			    
		  			       	   UnlockShareBtn.setBackgroundResource(ButtonsMiniBg);
		  			    
		  			  	     }
		  		        
		  		            AlertDialog.Builder TimeDialogLabel=new AlertDialog.Builder(AlarmsActivity.this);
		  		            
		  		            TimeDialogLabel.setView(UnlockDialog);
		  		            
		  		            // NextAlarm must hold at least one character, or substring throws. Its
		  		            // last character is dropped, so a 10-character NextAlarm puts its
		  		            // first 9 characters after Unlock in the title.
		  		            TimeDialogLabel.setTitle(Unlock+NextAlarm.substring(0,NextAlarm.length()-1));  
		  		            
		  		         
		  		            UnlockShareBtn.setOnClickListener(new View.OnClickListener()
		  					 {  
		  		            	 	
		  		            		public void onClick(View v) 
		  		            		{  
		  		              
		  		            			Intent ShareIntent = new Intent(android.content.Intent.ACTION_SEND);  
		  		         
		  		            			String ShareTitle=getString(R.string.ShareApp);  
		  		         
		  		            			ShareIntent.putExtra(android.content.Intent.EXTRA_TEXT,Uri.parse("https://play.google.com/store/apps/details?id=com.evribex.freealarmclock").toString());  
		  		         
		  		            			ShareIntent.setType("text/plain");  
		  		         
		  		            			// Results from this chooser come back with Share_Unlock as
		  		            			// the request code.
		  		            			startActivityForResult(Intent.createChooser(ShareIntent,ShareTitle),Share_Unlock);   
		  		         
		  		      
		  		            		}  
		  		         
		  	                });

		  		            TimeDialogLabel.setNegativeButton(Fermer,new DialogInterface.OnClickListener()
		  					  {	
		  			    	       public void onClick(final DialogInterface dialog, int id) 
		  			    	        {
		  			    		         DisplayUnlockDialog=0;
		  			    		         dialog.cancel();		
		  			                }
		  		            });
		  		            
		  		            // Back and outside taps cancel without touching the negative button,
		  		            // so the flag needs resetting here as well or the dialog could never
		  		            // reopen.
		  		            TimeDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener() 
		  				    {
		  			             public void onCancel(final DialogInterface dialog) 
		  			              {
		  				              DisplayUnlockDialog=0;
		  			              } 
		  				    });
		  			 
		  		            alertShare=TimeDialogLabel.create(); 
		  	            
		  	                // The dialog is kept in alertShare so it stays reachable after this
		  	                // click.
		  	                alertShare.show(); 
		
		 				
		  			  }  
		  		}});
		       }
		  else DisplayNextAlarmOk();	     
	   
	
	  }

	
	  /**
	   * Finds the earliest enabled alarm that lies after now and after the skip mark, shows it and
	   * updates the skip button. SelectedTime holds the best candidate so far (-1 for none),
	   * NewCurTime holds the previous best, and LastAlarmId1 holds that alarm's id.
	   */
	  public void DisplayNextAlarmOk() {

			    int MyAlarmId1 = 0; int LastAlarmId1 = 0;

		           long NewCurTime;
                   int nextDay  = 0 ;
                      
                    int showNextAlarm = 0;

                    String MyselectedWeeksz1 ;
		          
		            long CurTime ;
		            long SelectedTime = -1;
		            
		            DatabaseHelper dbCon = new DatabaseHelper(this); 

		            // The last entry holds two names joined by a comma and goes into the select
		            // list as written. The cursor therefore has 20 columns, and index 19 is
		            // AlarmCalcDifficulty.
		            colonnesARecupera = new String [] { "Aid",
		            		"AlarmLabel",
		            		"AlarmHour", 
		            		"AlarmMinute", 
		            		"AtTimeOrInTime", 
		            		"AlarmDays",
		            		"AlarmState",
		            		"AlarmType",
		            		"AlarmDaysNum",
		            		"AlarmVolume",
		            		"AlarmPrgressVolCheck",
		            		"AlarmDuration",
		            		"AlarmRepteatNumb",
		            	    "AlarmSnoozeTime",
		            	    "AlarmStopMode",
		            	    "AlarmSoundPath",
		            	    "AlarmSoundName",
	            			"AlarmVibrateCheck",
		            		"AlarmVibDuration,AlarmCalcDifficulty"
		            };	
		            
		            SQLiteDatabase db = dbCon.getWritableDatabase();
		
		            // Adding 0 makes SQLite sort hour and minute as numbers, so "9" comes before
		            // "10".
		            Alarmscurs2 = db.query(
		            		"Alarms",colonnesARecupera, null, null, null, null,
		            		"AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc"
		            		, null);
		            
		            startManagingCursor(Alarmscurs2);
		            
		            int CurNb = Alarmscurs2.getCount();

		            if(Alarmscurs2 != null)
			          {
		                   SkipedTimeMillis = MySharedPreferences.readLong(context,"SkipedTimeMillis",0);

		                   calendarNext = Calendar.getInstance();
		                   
		                  TestCalendar = Calendar.getInstance();
		                 TestCalendar.set(Calendar.MILLISECOND, 0);
		               	CurTime = calendarNext.getTimeInMillis();

		               	NewCurTime = CurTime;

		                curDay = calendarNext.get(Calendar.DAY_OF_MONTH);
		                
                        curDayOFWeek = calendarNext.get(Calendar.DAY_OF_WEEK);
                            
                        curHour = calendarNext.get(Calendar.HOUR_OF_DAY);
                        
                        curMinute = calendarNext.get(Calendar.MINUTE);   
                        
                        curYear = calendarNext.get(Calendar.YEAR);
                        
                        curMonth =  calendarNext.get(Calendar.MONTH);    
			              
			                // For each alarm
			                for(int i = 0;i < CurNb ; i++)
				              {
				            	  Alarmscurs2.moveToPosition(i);

					          	    // A fresh calendar per alarm, so no date set for an earlier
					          	    // row carries over.
					          	    calendarNext = Calendar.getInstance();
					          	    
					          	    calendarNext.set(Calendar.MILLISECOND, 0);
					          	    
									calendarNext.set(Calendar.DAY_OF_MONTH,Integer.valueOf(curDay));		

					        	  AlarmState1 = Alarmscurs2.getString(6);
					        	  
					        	  AlarmStateNums = Integer.valueOf(AlarmState1);
					        	   
					        	  if(AlarmStateNums == 1)
					        	  {
					        	    	showNextAlarm ++;
					        	    	
					        	    	MyAlarmId1 = Alarmscurs2.getInt(0);

					    	            	AtTimeOrInTime1 = Alarmscurs2.getString(4);
					    	            	
					    	            	AtTimeOrInTimeNums = Integer.valueOf(AtTimeOrInTime1);

					    	        	   AlarmDays1 = Alarmscurs2.getString(5);
					    					  
					    	              if(AtTimeOrInTimeNums == 1 && AlarmDays1.length() > 7){
					    					   // Timer alarm: the end time is kept as "HH:mm" at the end of AlarmDays
					    	            	   try
					          				  {
					              				  AlarmEnd =   AlarmDays1.substring( AlarmDays1.length() - 5);

					              				AlarmEndAll = AlarmEnd.split(":");

					              				AlarmEndH = AlarmEndAll[0];
					              				
					              				AlarmEndMin = AlarmEndAll[1];

					              				AlarmEndHNum = Integer.valueOf(AlarmEndH);
					              				
						              			AlarmEndMinNum = Integer.valueOf(AlarmEndMin);
					              				
					              				calendarNext.set(Calendar.DAY_OF_MONTH,Integer.valueOf(curDay));		

					              				// An end time at or before the current minute lies
					              				// tomorrow. On the last day of a month, day curDay +
					              				// 1 relies on the lenient Calendar rolling over, so
					              				// day 32 of January becomes 1 February.
					              				if(AlarmEndHNum < curHour || (AlarmEndHNum == curHour && AlarmEndMinNum <= curMinute)){
					              					calendarNext.set(Calendar.DAY_OF_MONTH,Integer.valueOf(curDay + 1));		
					              				}

					              				calendarNext.set(Calendar.HOUR_OF_DAY, AlarmEndHNum);							
					          					calendarNext.set(Calendar.MINUTE,AlarmEndMinNum);

					              					// The first timer found ends the scan. The break
					              					// leaves the for loop, so later rows are never
					              					// looked at.
					              					if(SelectedTime == -1){
					              						 SelectedTime = calendarNext.getTimeInMillis();
					              						 
					              					DisplayFormatedTime(SelectedTime,MyAlarmId1);
					              					
					              					  break;
					              					}
					              					
					               					else{                				
					               						NewCurTime = SelectedTime;
					               						SelectedTime = calendarNext.getTimeInMillis();   				

					               				// Keeps the earlier candidate when both lie ahead
					               				// and the earlier one is past the skip mark. Either
					               				// way, the break below ends the scan.
					               				if(	SelectedTime > CurTime &&
					            		   	(NewCurTime > CurTime) && (SelectedTime > NewCurTime) && NewCurTime > SkipedTimeMillis
					            		   			)
					            		   			{
					            		   				SelectedTime = NewCurTime;
					            		   				MyAlarmId1 = LastAlarmId1;
					            		   			}
					            		   					
					               				break;
					              					}
					          				  }

					           catch (Exception e)
					    	            	   {
					              // A malformed timer end falls through and is treated as a plain
					              // alarm. The one exception is the fifth enabled alarm, where the
					              // scan stops.
					              if(showNextAlarm == 5){
					            	      break;
					              }
					    		            }
					    	              }

							        	    AlarmHourz = Alarmscurs2.getString(2);
							        	    AlarmMinutez = Alarmscurs2.getString(3);
							        	    
								        	  AlarmDaysNums = Alarmscurs2.getString(8);
								        	  
								        		AlarmCalcDifficultyz = Alarmscurs2.getString(19);
								        		MyselectedWeeksz1 = null;
								        	    	// Week-of-month flags start at index 2. A value of
								        	    	// length 2 leaves an empty string, which contains no
								        	    	// "0" and so restricts nothing.
								        	    	if(AlarmCalcDifficultyz.length() > 1)
								            		{
								    	        	MyselectedWeeksz1 = AlarmCalcDifficultyz.substring(2);
								            		}
								            		
								            		MyselectedWeeksz = MyselectedWeeksz1;

								        		AlarmHourNumz = Integer.valueOf(AlarmHourz);
								        			AlarmMinuteNumz = Integer.valueOf(AlarmMinutez);

								                         nextDay = 0;                     	
										     	         // A time equal to the current minute counts as
										     	         // passed, so it moves to tomorrow, and nextDay
										     	         // records that shift.
										     	         if(AlarmHourNumz < curHour || (AlarmHourNumz == curHour && AlarmMinuteNumz <= curMinute))
										                	{
										     	         nextDay = 1;                     	
										                		calendarNext.set(Calendar.DAY_OF_MONTH,Integer.valueOf(curDay + 1));		
										                	}
								                         
								               calendarNext.set(Calendar.HOUR_OF_DAY, AlarmHourNumz);							
								         	calendarNext.set(Calendar.MINUTE,AlarmMinuteNumz);
								         	calendarNext.set(Calendar.SECOND, 0);

							    	              try
							    	            	 {
							    	            		 if(AlarmDays1 != null && AlarmDays1.length() != 0)
							    	            		 {
							    	                         AlarmDaysAlz = AlarmDays1.split("-");

							    	            		 // Dated alarm: the part before "-" starts with the
							    	            		 // month. The part after it splits on spaces, with
							    	            		 // the day at token 1 and the year at token 3. The
							    	            		 // month is compared with Calendar.MONTH, so it must
							    	            		 // be 0-based (0 = January).
							    	            		 if(AlarmDaysAlz.length == 2)
							    	            		 	{
							    	            			// Alarm at a specific date
							    	            			try
							    	            			{
							    	            				AlarmDays1 =   AlarmDaysAlz[1];

							    	                            AlarmParamz =  AlarmDaysAlz[0];
												
							    	                            AlarmDaysAlz2 =  AlarmParamz.split(":");

								    	                        MonthNum =    Integer.valueOf(AlarmDaysAlz2[0]);

								    	                            AlarmDaysAlz2 = AlarmDays1.split(" ");

								    	                            YearNum =  Integer.valueOf(AlarmDaysAlz2[3]);

								    	                      SelDayNum =  Integer.valueOf(AlarmDaysAlz2[1]);

							    	                            curYear = calendarNext.get(Calendar.YEAR);
							    	                            
							    	                            curMonth = calendarNext.get(Calendar.MONTH);    
							    	                            
							    	                            // The stored date is applied only if it is strictly
							    	                            // in the future; otherwise the today/tomorrow time
							    	                            // from above stays. Parse errors leave that time in
							    	                            // place too.
							    	                            if(
							    	                            	(YearNum > curYear || 
							    	                            	( YearNum == curYear && MonthNum > curMonth ) ||
							    	                            	( YearNum == curYear  && MonthNum == curMonth && SelDayNum > curDay ) ||
							    	                            	( YearNum == curYear && MonthNum == curMonth && SelDayNum == curDay && AlarmHourNumz > curHour ) ||
							    	                            	( YearNum == curYear && MonthNum == curMonth && SelDayNum == curDay && AlarmHourNumz == curHour && AlarmMinuteNumz > curMinute ) )
							       	                            		)
							    	                            {
							        	                        calendarNext.set(Calendar.YEAR, YearNum);
							        	                        calendarNext.set(Calendar.MONTH, MonthNum);
							        	                        calendarNext.set(Calendar.DAY_OF_MONTH, SelDayNum);
							    	                            }
							    	            			}
							    	            			catch (Exception e)
							    	            			{

							    	            			}   
							    	            		    }

							    	            		 else if(AlarmDaysNums != null){
							    	            		
							    	          	         // Weekday list: dash-separated Calendar.DAY_OF_WEEK
							    	          	         // values, from 1 = Sunday to 7 = Saturday.
							    	          	         AlarmDaysAllz = AlarmDaysNums.split("-");
							    	          	         
							    	          		  	 if(AlarmDaysAllz.length < 8)             		  	 
							    	          		    {
							    	          	        	 int setdays ;
							    	          
							    	        	            int Diff = -1;
							    	        		          	
							    	        		          	int LastDiff = -1;
							    	        		          	
							    	        		              	boolean NonSkipped = false,KeepIt = false ;

									                   if(calendarNext.getTimeInMillis() > SkipedTimeMillis){
							    	        		          	NonSkipped = true;
							    	        		                       }                        	         
							    	        		        	           
							    	        		        	           for (int g = 0; g < AlarmDaysAllz.length; g++) 
							    	        		        	{
							    	        		            setdays = Integer.valueOf( AlarmDaysAllz[g]);

							    	        		 // KeepIt means the day already set is a selected
							    	        		 // weekday and lies after the skip mark, so no shift
							    	        		 // is needed. That day is today, or tomorrow when
							    	        		 // nextDay is 1.
							    	        		 if(
							    	        			 NonSkipped &&
							    	        			 (
							    	        			 (curDayOFWeek < 7 && nextDay == 1 && (setdays == (curDayOFWeek+ 1))	 ) 			
							    	    	             || 
							    	    	             (curDayOFWeek == 7 && setdays == 1) 			
							    	    	             ||   
							    	    	             (nextDay == 0 && (curDayOFWeek == setdays))
							    	    	             ))
							    	        		 {
							    	        				 KeepIt = true;							    	        				 

							    	        				 break;
							    	        		 }
							    	        		 else{

							    	        			if(
							    	        			setdays <= curDayOFWeek	    	        	
							    	        			)
							    	        			{
							    	        				// Days not after today wrap to next week, so Diff is
							    	        				// 1 to 7. For example, today is Wednesday (4) and
							    	        				// Monday (2) becomes 9, giving Diff 5.
							    	        				setdays = 7    +	setdays;       	
							    	        			}
							    	        		  
							    	        			 if(Diff > -1)
							    	        			 {
							    	        				 LastDiff = Diff;
							    	        			 }
							    	        			 
							    	        			 Diff =  setdays - (curDayOFWeek) ;

														           // Drops this offset when that day is at or before
														           // the skip mark, or when an earlier positive offset
														           // is nearer. The loop thus keeps the nearest day
														           // past the skip.
														           if(notSkipped(Diff,nextDay) <= SkipedTimeMillis || (Diff > LastDiff) && (LastDiff > 0))
														           {
														        	   Diff = LastDiff;
														           }
							    	        	                           }
							    	        		 }

							    	        		                  if(!KeepIt && Diff > -1)
							    	        		                  {
							    	        		                	  // Diff counts from today, but the calendar already
							    	        		                	  // moved to tomorrow when nextDay is 1. For example,
							    	        		                	  // on Wednesday after the alarm time with Friday
							    	        		                	  // selected, Diff is 2, the calendar is on Thursday,
							    	        		                	  // and 1 day is added.
							    	        		                	  if(nextDay == 1) Diff--;
							    	        		                      calendarNext.set(Calendar.DAY_OF_MONTH,calendarNext.get(Calendar.DAY_OF_MONTH) + Diff);
							    	        		                  }
							    	          		    }

							    	            	        	// Restrict to the selected weeks of the month
							    	            	        	if(MyselectedWeeksz != null && MyselectedWeeksz.contains("0"))
							    	            	        	{
							    	            	        		// Each flag pairs with the AlarmWeeksOFMonth entry
							    	            	        		// at the same index. That entry's first and last two
							    	            	        		// characters are the first and last day of the week.
							    	            	        		MyselectedWeeksAll = MyselectedWeeksz.split("-");

							    	            	        		int selectDay, month = 0, yearR2, selectDayOfWeek, checkstate, MinLimiteDayNum1, MaxLimiteDayNum1;
							    	            	        		
							    	            	        		String DateRange1,MinLimiteDay1,MaxLimiteDay1;

																		boolean leave = false;

								    	            		              int counter  = 0;

							    	            		              int selectDayR = calendarNext.get(Calendar.DAY_OF_MONTH);
							    	            		              
							    	            		              int monthR = calendarNext.get(Calendar.MONTH);
							    	            		              
									                            	int yearR = calendarNext.get(Calendar.YEAR) ;

																	while(true)
									                            	   {  
								                         	              counter++;

							    		                                for(int h = 0;h < MyselectedWeeksAll.length;h++)
							    		                                {
							    		                                	checkstate = Integer.valueOf(MyselectedWeeksAll[h]);

							    	    		                                if(checkstate == 1)	{
							    	    		                                	
							    	    		                                   DateRange1 =  AlarmWeeksOFMonth[h];
							    	    		                                   
							    	    		                                   MinLimiteDay1 = DateRange1.substring(0,2);
							    	    		                                   
							    	    		                                   MaxLimiteDay1 = DateRange1.substring(DateRange1.length() - 2);
							    	    		                                   
							    	    		                                   MinLimiteDayNum1 = Integer.valueOf(MinLimiteDay1);
							    	    		                                   
							    	    		                                   MaxLimiteDayNum1 = Integer.valueOf(MaxLimiteDay1);

							    	    		                                   // Day numbers past the month end roll into the next
							    	    		                                   // month through the lenient Calendar, which the
							    	    		                                   // month and year checks below catch.
							    	    		                                   for(int z = MinLimiteDayNum1;z< MaxLimiteDayNum1+1;z++){

							    	    		   		        	         	        calendarNext.set(Calendar.DAY_OF_MONTH,z);		
							    	    			   		        	         	    
							    	    			   		        	         	    selectDay = calendarNext.get(Calendar.DAY_OF_MONTH);
							    	    			   		        	         	    
							    	    			   		        	         	    month = calendarNext.get(Calendar.MONTH);

							    	    			   		        	         	    yearR2 = calendarNext.get(Calendar.YEAR);
							    	    			   		        	         	    
							    	    			   		   	                    selectDayOfWeek = calendarNext.get(Calendar.DAY_OF_WEEK);

																// contains() looks for a single digit in the
																// dash-separated list. A day qualifies if it is on
																// or after the candidate day, or falls in a later
																// month or year.
																if(AlarmDaysNums.contains(String.valueOf(selectDayOfWeek)) &&
							    	    			   		        	         	    ((selectDay >= selectDayR) || month > monthR || yearR2 > yearR))
							    	    			   		        	         	    {
							    	    			   		        	         	    	leave = true;
									                                	              break;
							    	    			   		        	         	    }
							    	    		                                   }
							    	    		                                   
						                                     	                       if(leave) break;
							    	    		                                   }
							    	    		                                }

																		// With no match this month, the search moves to the
																		// next month and retries. Month 12 rolls into
																		// January of the next year. There are three passes
																		// at most, so the loop always ends.
																		if(!leave) calendarNext.set(Calendar.MONTH, month + 1);

																		// Try the following months, at most three times
																		if(leave || counter >= 3) break;
									                                }
							    	            	        	}
							    	            		       } 
							    	           }

													AlarmDays1 = null;

								             } catch (Exception e) {
								            	 }

							// Determine next more exact date
								            if(SelectedTime > -1) NewCurTime = SelectedTime;

							            	SelectedTime = calendarNext.getTimeInMillis();   									

															if(SelectedTime > -1)
															{
																if(SelectedTime > CurTime)
																{		
																	if(NewCurTime > CurTime)
																	{
								if((SelectedTime < NewCurTime && SelectedTime <= SkipedTimeMillis && SkipedTimeMillis > 0)|| 
							(SelectedTime > NewCurTime && (NewCurTime > SkipedTimeMillis )   ) 
																									)													
																					{
																						SelectedTime = NewCurTime;
																				
																						MyAlarmId1 = LastAlarmId1;
																					}											
																	}							
																}
															}

								    			   				// LastAlarmId1 follows the id of whatever time
								    			   				// SelectedTime now holds.
								    			   				if(SelectedTime > -1) LastAlarmId1 = MyAlarmId1;
					            	}
				              }

							                if(SelectedTime > -1){
						                      DisplayFormatedTime(SelectedTime,MyAlarmId1);
						                }

                                   dbCon.close();
                                       
						                // With no enabled alarm, the text is cleared and the skip
						                // button hidden, unless LockedFeature is set.
						                if(showNextAlarm == 0 && LockedFeature == false){

						                	NextAlarmDisplay.setText("");

						                	SkipNextAlarm.setVisibility(View.GONE);

						                	return;
						                }						

		//-------------------ALARM NO LONGER SKIPPED NEXT TIME-------------------//
						                
						                if(SelectedTime == SkipedTimeMillis)
						                {
						                	if(SkipLimit == null) SkipLimit = getString(R.string.SkipLimit);

											Toast.makeText(context,
													SkipLimit,
													Toast.LENGTH_LONG).show();
 
											// The chosen time equals the skip mark here. Moving
											// the mark back one millisecond makes the <= tests
											// fail for that time, so on the next pass it no longer
											// counts as skipped.
											SkipedTimeMillis -= 1;

											MySharedPreferences.writeLong(context, "SkipedTimeMillis", SkipedTimeMillis);
						                }
			          }        
		    }

		  /**
		   * Returns the time calendarNext would have after moving Diff days ahead, with the same
		   * nextDay correction. It works on TestCalendar, so calendarNext stays put. A Diff below
		   * 0 returns calendarNext's time unchanged.
		   */
		  public long notSkipped(int Diff , int nextDay)
		  {
			  TestCalendar.setTimeInMillis(calendarNext.getTimeInMillis());
			  
	        	if(Diff > -1)
	        	{
			       if(nextDay == 1)  Diff--;

		            TestCalendar.set(Calendar.DAY_OF_MONTH,TestCalendar.get(Calendar.DAY_OF_MONTH) +Diff);
	        	}
	        	
	        	return TestCalendar.getTimeInMillis();
		  }
		  
	  /**
	   * Builds the text for the time left until LastTimeMillis in hours and minutes. It is empty
	   * unless that time is ahead and less than DayDurationVal away. DayDurationVal is 0 until
	   * DisplayFormatedTime has run, so the result is empty before then.
	   */
	  public String DisplayTimeToAlarm()
	  {
		  String Time = "";
		  String TimeH = "";
		  String TimeMin = "";

		  calendarNext = Calendar.getInstance();
		  long CurTimeLong = calendarNext.getTimeInMillis();

		  long Diff =   LastTimeMillis - CurTimeLong;

		  if(LastTimeMillis > 0 && Diff > 0 && Diff < DayDurationVal)
		  {
		  // Leftover seconds round up to a full minute. For example, 59 min 30 s (3,570,000 ms)
		  // becomes 60 minutes, which the carry below turns into 1 hour.
		  int seconds = (int) ((5+Diff) / 1000);
          int minutes = seconds / 60;
          int hours = minutes / 60;
          
          minutes = minutes%60;
          
		     if(seconds%60 > 0) minutes += 1;
		     
              if(minutes == 60) 
              {
              	hours += 1;
              	minutes = 0;
              }   

          if(hours > 0) {
          
          	TimeH = String.format("%d", hours);
          	
          	if(hours == 1){

          		TimeH = TimeH   + " "+TxtHour ; 
          	}
          	else{
          		TimeH = TimeH   + " "+TxtHours ;
          	}
          	
          }
          if(minutes > 0) {
          
          	TimeMin =  String.format("%d",minutes);
          	
          	if(minutes == 1){
          		TimeMin = TimeMin   + " "+TxtMinute ;
          		
          	}
          	else{

          		TimeMin = TimeMin   + " "+TxtMinutes ;
          	}

          }
          
          Time = TimeH+" "+ TimeMin;

		  }
          return Time;
	  }
	  
	  public void DisplayFormatedTime(final long SlectedTime,int MAlarmId)
	  {

			// 86,400,000 ms is one day.
			if(DayDurationVal == 0) DayDurationVal = 86400000;

			LastTimeMillis = SlectedTime;
			
			LastAlarmID = MAlarmId;
	        
		        calendarNext = Calendar.getInstance();
			    CurTimeLong = calendarNext.getTimeInMillis();
                    
		        // The format depends only on the distance, so a past time is measured the same
		        // way.
		        Diff =   SlectedTime - CurTimeLong;

		        if(Diff < 0)
		        {Diff = -Diff;}

            long DiffDay = Diff / DayDurationVal;

		        // The distance picks the date part. Over 364 days adds the year, 7 to 364 days
		        // adds day and month, and 1 to 6 days shows the weekday only. Under a day, the
		        // weekday appears only from 23 hours on; otherwise the time stands alone.
		        if(DiffDay > 364) {
		        fmt = fmtYear;
		        }
		        
		        else {
		        	if(DiffDay > 6) { 
			          fmt = fmtMonth;
		        	}
			        else {		        		
				        if(DiffDay <= 7  && DiffDay >=1) {				
					      fmt = fmtWeek;
				        }
				        else {
					         if(Diff < DayDurationVal)
					        {
					        	  DiffDay = ((SlectedTime - CurTimeLong) / (1000*60*60) );
					        	  
	        if(DiffDay < 0) {
	        	DiffDay = -DiffDay;
	        }

				              if(DiffDay >= 23)
				            	 {
								      fmt = fmtWeek;
				            	 }

				              else{
									fmt = "";
				              }
					      }
				        }
		        }
		        }
		        
		        if(TimeFormat)
		        {
		        	NextAlarmTimeStr = getDate(SlectedTime,fmt+fmt24);
		        	
		        	// The kk pattern numbers hours 1 to 24, so midnight would read 24:. It is
		        	// shown as 00: instead.
		        	if(NextAlarmTimeStr.contains("24:"))
		        	{
		        		NextAlarmTimeStr = NextAlarmTimeStr.replace("24:", "00:");
		        	}
		        	}
		        
		        else{
		        	NextAlarmTimeStr = getDate(SlectedTime,fmt+fmt12);
		        }
		        
			NextAlarmDisplay.setText(NextAlarm +" "+NextAlarmTimeStr);

			NextAlarmDisplay.setSelected(true);//Make text scroll

			if(SkipImg2 == null)
			{
				SkipImg2 = getResources().getDrawable(
			            android.R.drawable.star_on);
			}

        // CurTimeLong now marks one day ahead. The button is hidden only if the alarm is at least
        // that far away and no skip is active. The click handler below reads this shifted value.
        CurTimeLong = CurTimeLong + DayDurationVal;
        
        if(SlectedTime >= CurTimeLong
        		&&
        		SkipedTimeMillis <= 0
           )
		{
			 if(LockedFeature  == false) {  
				 SkipNextAlarm.setVisibility(View.GONE);
			 }
        }
		
		else
		{

			SkipNextAlarm.setText(Skip);
			SkipNextAlarm.setVisibility(View.VISIBLE);
			
			// Enable Skip Alarm
			
			if(SkipedTimeMillis > 0 && SkipImg2 != null)
			{
				SkipNextAlarm.setCompoundDrawablesWithIntrinsicBounds(null, null,SkipImg2,
						null);
			}
			
			else
			{
				SkipNextAlarm.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						null);
			}


			SkipNextAlarm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// DisplayUnlockDialog stops a second dialog from opening. Every button and a
					// cancel set it back to 0.
					if(DisplayUnlockDialog == 0){       	 

						DisplayUnlockDialog = 1;

						  alertDialogDelAlarms = new AlertDialog.Builder(
	                         AlarmsActivity.this).create();

						  alertDialogDelAlarms.setTitle(Skip+NextAlarmTimeStr
						  	);
							 if(SkipUntilMessage == null) SkipUntilMessage =  getString(R.string.SkipUntil);

							alertDialogDelAlarms.setMessage(SkipUntilMessage);

							// Skip is offered only for an alarm within the next day, and only
							// while the skip mark (0 included) is before that horizon.
							if(SlectedTime < CurTimeLong  && SkipedTimeMillis < CurTimeLong)
			                {

						  alertDialogDelAlarms.setButton(
									Skip,
									new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {

									DisplayUnlockDialog = 0;

									// The skip mark is stored only when CancelNonRepeatingSkip
									// returns true for the shown alarm. DisplayNextAlarm runs
									// either way.
									if (AlarmsActivity.this.CancelNonRepeatingSkip(LastAlarmID)) {
				        			MySharedPreferences.writeLong(context, "SkipedTimeMillis", LastTimeMillis);
				                  } 
				   			
										DisplayNextAlarm(); 

								}
							});
			                }

							if(SkipedTimeMillis > 0)
			                {

							alertDialogDelAlarms.setButton3(
									TurnOFF,
									new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {

									DisplayUnlockDialog = 0;

				        			// Writing 0 clears the skip.
				        			MySharedPreferences.writeLong(context, "SkipedTimeMillis", 0);

				   	   			      DisplayNextAlarm();
								}
							});
			                }

							alertDialogDelAlarms
									.setButton2(
													Annuler,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {

													DisplayUnlockDialog = 0;

													return;
												}
											});

							alertDialogDelAlarms
									.setOnCancelListener(new DialogInterface.OnCancelListener() {

										public void onCancel(
												DialogInterface dialog) {

							DisplayUnlockDialog = 0;

										}
									});

							// Showing Alert Message
							alertDialogDelAlarms.show();
							
					 }             
				}
			});
		}
	  }
	
	
	/**
	 * The shared calendarNext is overwritten with the given time, and MyformatDate is replaced on
	 * every call. calendarNext must already be set before this is called.
	 */
	public String getDate(long milliSeconds, String dateFormat)
	{
	    // Create a DateFormatter object for displaying date in specified format.
	    MyformatDate= new SimpleDateFormat(dateFormat);
	    // Set the calendar to the given time in milliseconds.
	     calendarNext.setTimeInMillis(milliSeconds);
	     return MyformatDate.format(calendarNext.getTime());
	}
	
	/**
	 * This does nothing while LockedFeature is true. Otherwise it clears the pending skip on
	 * screen and in preferences. SkipedTimeMillis equal to 0 means no alarm is skipped.
	 */
	public void DisableSkip() {
		
		if (LockedFeature == false) {
			NextAlarmDisplay.setText("");
			SkipNextAlarm.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			SkipedTimeMillis = 0;
			SkipNextAlarm.setVisibility(View.GONE);
			// The cleared value is persisted so the skip stays cancelled after the activity is
			// recreated.
			MySharedPreferences.writeLong(context, "SkipedTimeMillis",SkipedTimeMillis);
			
		}		
	}
	
	public void TimePickerSel() {
		
		// TimeDialgDisplay acts as a guard so a second time dialog cannot be built while one is
		// open. The OK button, the Cancel button and the cancel listener each reset it to 0. A
		// dialog closed any other way leaves it at 1 and blocks the picker.
		if (TimeDialgDisplay == 0) { 
			
			 
			// The guard is set before inflating, so a repeated call made while this dialog is
			// being built is ignored.
			TimeDialgDisplay =1;
			AddAlarmTimeDialog = LayoutInflater.from(this).inflate(R.layout.task_calendar_time_dialog, null);
			TimePickerLayout = (LinearLayout) AddAlarmTimeDialog.findViewById(R.id.TimePickerMain);

			// The background index comes from preferences with 10 as the default. If the typed
			// array has no resource at that index, background_1 is used.
			BgNumber = MySharedPreferences.readInteger(context, "BackGround", 10);
			LastBgID = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
	
			TimePickerLayout.setBackgroundResource(LastBgID);

			SpinnerHoursTime = (Spinner) AddAlarmTimeDialog.findViewById(R.id.SpinnerHoursTime);
			SpinnerMinutesTime = (Spinner) AddAlarmTimeDialog.findViewById(R.id.SpinnerMinutesTime);
			
			ButtonAmPM  =(TextView) AddAlarmTimeDialog.findViewById(R.id.AmPmBtn);
			ButtonHour00=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures00TXT);
			ButtonHour02=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures02TXT);
			ButtonHour05=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures05TXT);
			ButtonHour08=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures08TXT);
			ButtonHour09=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures09TXT);
			ButtonHour15=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures15TXT);
			ButtonHour18=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures18TXT);
			ButtonHour20=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures20TXT);
			ButtonHour04=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures04TXT);
			ButtonHour06=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures06TXT);
			ButtonHour07=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures07TXT);
			ButtonHour22=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures22TXT);
			
			ButtonMinutes00=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes00TXT);
			ButtonMinutes10=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes10TXT);
			ButtonMinutes15=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes15TXT);
			ButtonMinutes20=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes20TXT);
			ButtonMinutes30=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes30TXT);
			ButtonMinutes40=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes40TXT);
			ButtonMinutes45=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes45TXT);
			ButtonMinutes50=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes50TXT);
			
			ButtonMinutes05=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes05TXT);
			ButtonMinutes25=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes25TXT);
			ButtonMinutes35=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes35TXT);
			ButtonMinutes55=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes55TXT);
					
			// The same rule applies to the small button background, with 8 as the default index
			// and buttons_click_mini as the fallback.
			ButtonsBgNumber = MySharedPreferences.readInteger(context, "ButtonsBg", 8);
			ButtonsMiniBg = ButtonsMiniBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click_mini);
			SetPickerButtonsBg(ButtonsMiniBg);	
			
			TimeHoursTXT = (TextView) AddAlarmTimeDialog.findViewById(R.id.TimeHoursTXT);
			TimeMinutesTXT = (TextView) AddAlarmTimeDialog.findViewById(R.id.TimeMinutesTXT);
			
			TextBtnColorPosition = MySharedPreferences.readInteger(context, "BtnTextColor", 0);
			TextColorPosition  = MySharedPreferences.readInteger(context, "TextColor", 0);
			
			SetPickerTextBtnsColors(TextBtnColorPosition, TextColorPosition);
			
			// The hour and minute are read back from the text views. The minute view can carry a
			// trailing AM/PM label, so only its first two characters are parsed. For example, "07
			// PM" becomes 7. Both texts must start with digits or Integer.valueOf throws.
			int IntaskH = Integer.valueOf(SpokenHour.getText().toString());
			String StrMin = SpokenMinute.getText().toString();
			StrMin=StrMin.substring(0,2);
			int IntaskMin = Integer.valueOf(StrMin);
			
			
			AlertDialog.Builder AddTimeDialog = new AlertDialog.Builder(this);					
			AddTimeDialog.setView(AddAlarmTimeDialog);
			String TimeDialogTitle = getString(R.string.TimeDialogTitle, this);
			AddTimeDialog.setTitle(TimeDialogTitle);
						
			ButtonAmPM.setText(StartAMorPMStr);
					
			// The AM/PM button is hidden when the clock is 24-hour, or when SpeakAtOrInState is 1
			// whatever the clock format. In that case each hour button's spinner index equals the
			// hour in its id, for example Heures15 selects 15.
			if (TimeFormat || SpeakAtOrInState==1) {
					ButtonAmPM.setVisibility(View.GONE);
				
					// buttons clic 
					ButtonHour00.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(0, true);
			         	}
					});
					ButtonHour02.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(2, true);
			         	}
					});
					
					ButtonHour05.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(5, true);
			         	}
					});
					
					ButtonHour08.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(8, true);
			         	}
					});
					
					ButtonHour09.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(9, true);
			         	}
					});
					
					ButtonHour15.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(15, true);
			         	}
					});
					
					ButtonHour18.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(18, true);
			         	}
					});
					
					ButtonHour20.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(20, true);
			         	}
					});
					
					
					ButtonHour04.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(4, true);
			         	}
					});
					
					ButtonHour06.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(6, true);
			         	}
					});	
					
					ButtonHour07.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(7, true);
			         	}
					});
					
					ButtonHour22.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(22, true);
			         	}
					});
					
					
					
			}
			else {
				AmPmHourSpinner = getResources().getStringArray(R.array.AmPmHourSpinner);
				Format12Adapter =  new ArrayAdapter<String> (getApplicationContext(), android.R.layout.simple_spinner_item, AmPmHourSpinner);
				Format12Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				SpinnerHoursTime.setAdapter(Format12Adapter);
				// In 12-hour mode the spinner index is the hour minus one, as the button mapping
				// below shows: "01" is index 0 and "12" is index 11. Hour 0 has no slot of its own
				// and is shown as index 11 ("12").
				if (IntaskH == 0) {
					IntaskH=11;
				}
				else {
					IntaskH=IntaskH-1;
				}
				// buttons clic 
				ButtonAmPM.setOnClickListener(new View.OnClickListener() {					
		        	// The label toggles between the AM and PM strings. Any label that is not the
		        	// AM string becomes AM.
		        	public void onClick(View v) {
		         		String AmPm= ButtonAmPM.getText().toString();
		         		if (AmPm == mAmString) {
		         			ButtonAmPM.setText(mPmString);
		         		}
		         		else {
		         			ButtonAmPM.setText(mAmString);
		         		}
		         	}
				});
				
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

				// In 12-hour mode the twelve hour buttons are relabelled "01".."12" in the order
				// set above. Each one selects its label minus one.
				ButtonHour15.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(8, true);
		         	}
				});	
				ButtonHour18.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(9, true);
		         	}
				});	
				ButtonHour20.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(10, true);
		         	}
				});	
				ButtonHour22.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(11, true);
		         	}
				});	
				ButtonHour00.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(0, true);
		         	}
				});
				
				ButtonHour02.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(1, true);
		         	}
				});
				
				ButtonHour04.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(2, true);
		         	}
				});
				
				ButtonHour05.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(3, true);
		         	}
				});
				
				ButtonHour06.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(4, true);
		         	}
				});	
				
				ButtonHour07.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(5, true);
		         	}
				});
				
				ButtonHour08.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(6, true);
		         	}
				});
				
				ButtonHour09.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(7, true);
		         	}
				});
			}
			
			// The minute spinner index equals the minute value in every mode. For example, the 45
			// button selects index 45.
			ButtonMinutes00.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(0, true);
	         	}
			});
			ButtonMinutes10.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(10, true);
	         	}
			});
			
			ButtonMinutes15.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(15, true);
	         	}
			});
			
			ButtonMinutes20.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(20, true);
	         	}
			});
			
			ButtonMinutes30.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(30, true);
	         	}
			});
			
			ButtonMinutes40.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(40, true);
	         	}
			});
			
			ButtonMinutes45.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(45, true);
	         	}
			});
			
			ButtonMinutes50.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(50, true);
	         	}
			});
			
			ButtonMinutes05.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(5, true);
	         	}
			});
			
			ButtonMinutes25.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(25, true);
	         	}
			});
			
			ButtonMinutes35.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(35, true);
	         	}
			});
			
			ButtonMinutes55.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(55, true);
	         	}
			});
			
			
			
			// This must run after the 12-hour adapter is installed above. Otherwise the index
			// would apply to the layout's own hour list instead of the "01".."12" list.
			SpinnerHoursTime.setSelection(IntaskH, true);
			SpinnerMinutesTime.setSelection(IntaskMin, true);
							
			// OK copies the spinner choice back into SpokenHour and SpokenMinute. It also stores
			// the numeric values in SpokenHr (24-hour) and SpokenMin.
			AddTimeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener () {
					public void onClick(DialogInterface DialogTimeSel, int paramInt) {
					
						TimeDialgDisplay=0;
						String SelectedHours=(String) SpinnerHoursTime.getSelectedItem();
						String SelectedMin=(String) SpinnerMinutesTime.getSelectedItem();
						int SpeakHour = Integer.valueOf(SelectedHours);
						int SpeakMinute = Integer.valueOf(SelectedMin);
						
						// The time 00:00 is never kept. The minute is raised to 1 in both the
						// number and the "01" text. The hour is parsed before any 12-hour
						// conversion, so this only fires when the selected spinner item itself
						// reads 0.
						if (SpeakHour==0) {
							if (SpeakMinute==0) {
								SpeakMinute=1;
								SelectedMin="01";
							}
						}

						SpokenMin = SpeakMinute;
						
						// SpokenHour keeps the hour exactly as picked, so it is 1 to 12 in 12-hour
						// mode. SpokenHr below receives the 24-hour value.
						SpokenHour.setText(SelectedHours);
						
						if (TimeFormat || SpeakAtOrInState==1) {
							SpokenMinute.setText(SelectedMin);
						}
						else {
							// The AM/PM label chosen on the button is stored and appended after
							// the minute, so the next opening of the picker can strip it off
							// again.
							StartAMorPMStr = ButtonAmPM.getText().toString();
							SpokenMinute.setText(SelectedMin + " "+ StartAMorPMStr );
							
							// PM adds 12 except at 12, and 12 AM becomes 0. For example, 07 PM
							// gives 19, 12 PM stays 12, and 12 AM gives 0.
							if (StartAMorPMStr == mPmString ) {
								if (SpeakHour!=12) {
									SpeakHour = SpeakHour+12;
								}
							}
							else {
								if (SpeakHour==12) {
									SpeakHour=0;
								}
							}
						}
						
							SpokenHr = SpeakHour;
							
							if (SpeakHour<10) {
								SelectedHours ="0"+String.valueOf(SpeakHour);
							}
							if (SpeakMinute<10) {
								SelectedMin = "0"+String.valueOf(SpeakMinute);
							}
					}
				});
			
			AddTimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener () {
				public void onClick(DialogInterface TimeSelDialog, int paramInt) {
				TimeDialgDisplay=0;
					TimeSelDialog.cancel();
				}
			});	
			
			AddTimeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {                  
			    public void onCancel(DialogInterface TimeSelDialog) {
			    	TimeDialgDisplay=0;
			    }
			});
			
			AddTimeDialog.create();
	       
			AddTimeDialog.show();
		}
	}

//Add Alarms using handler
class AddTwoAlarmsHandlerCallback implements Handler.Callback
{
	@Override
	public boolean handleMessage(Message msg)
	{
		AddTwoAlarms();
		return true;
	}
}

/**
 * Returns false only when the alarm with this ID is active and one-time, and so has just been
 * switched off; returns true when the ID is missing, the alarm is inactive, or it repeats.
 */
public boolean CancelNonRepeatingSkip(int MyID)
{
	boolean MyAlarmType1 = false;
	//Get all the database items
	DatabaseHelper MydbCon = new DatabaseHelper(this);
    this.colonnesARecupera = new String[] { "Aid", "AlarmLabel", "AlarmHour", "AlarmMinute", "AtTimeOrInTime", "AlarmDays", "AlarmState",  "AlarmType",
    					"AlarmDaysNum", "AlarmVolume","AlarmPrgressVolCheck", "AlarmDuration", "AlarmRepteatNumb", "AlarmSnoozeTime", "AlarmStopMode", "AlarmSoundPath", 
    					"AlarmSoundName", "AlarmVibrateCheck", "AlarmVibDuration,AlarmCalcDifficulty", };	    
	// The "0+" makes SQLite compare hour and minute as numbers, so hour 9 sorts before hour 10
	// instead of after it as text would.
	Alarmscurs2 = MydbCon.getWritableDatabase().query("Alarms", this.colonnesARecupera, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
	
    startManagingCursor(this.Alarmscurs2);
    int CurNb = this.Alarmscurs2.getCount();
    if (this.Alarmscurs2 != null)
    {     	
		for (int i = 0; i < CurNb; i++) 
		{
			Alarmscurs2.moveToPosition(i);			    		
			//Alarm ID
		    int MyAlarmIdz = Alarmscurs2.getInt(0);
		    // Only the first row with a matching ID is handled, because the loop breaks after it
		    // whether or not the state changed.
		    if ((MyAlarmIdz == MyID))
		    {
			     //Alarm State
			     AlarmState1 = Alarmscurs2.getString(6);
			     // A non-numeric state string throws NumberFormatException out of this method.
			     AlarmStateNums = Integer.valueOf(AlarmState1);
			     //Alarm Days
			     AlarmDaysNums = Alarmscurs2.getString(8);
			     if(AlarmStateNums == 1) //Check whether the alarm is activated
				 {	     
				      //Time Type: at time or in time
				      AtTimeOrInTime1 = Alarmscurs2.getString(4);
				      AtTimeOrInTimeNums = Integer.valueOf(AtTimeOrInTime1);
				      //Check whether this is repeating or one time event
				      AlarmDays1 = Alarmscurs2.getString(5);
				      boolean MyAlarmType = false;
				      // The alarm counts as one-time when it has no days, or when AtTimeOrInTime
				      // is 1 and AlarmDays is longer than 7 characters.
				      if(AlarmDays1.length() == 0 || AlarmDaysNums == null){MyAlarmType = true;}
				      else{ if(AtTimeOrInTimeNums == 1 && AlarmDays1.length() > 7){MyAlarmType = true;}}				      
				      if(MyAlarmType)
					  {
						  //Change the alarm state
						  changeAlarmState(i);
						  // Resets the skip state, with -1 being the same "no alarm" value the
						  // field starts with.
						  LastAlarmID = -1;
						  SkipedTimeMillis = 0;
						  MyAlarmType1 = true;
					  }
				  }
			     break;
		    }			     
	    }
		MydbCon.close();
    }
    if(MyAlarmType1)
    {
    	return false;
    }
	return true;
}

//Display Millennial Media Ads
public void ShowMMedia()
{
	// The banner is placed inside mAdmobView, so nothing happens until that container exists.
	if(mAdmobView != null)
	{
		com.millennialmedia.android.MMSDK.initialize(AlarmsActivity.this);
		MyMMadView = new com.millennialmedia.android.MMAdView(AlarmsActivity.this);
		MyMMadView.setApid("YOUR_MM_APID");	
		com.millennialmedia.android.MMRequest request = new com.millennialmedia.android.MMRequest();
		MyMMadView.setMMRequest(request);
		// set an id that uniquely identifies this ad within the app
		MyMMadView.setId(com.millennialmedia.android.MMSDK.getDefaultAdId());
		//Determining the banner width & height		
		int MMlayoutWidth = 320;
		int MMlayoutHeight = 50;		
		// Picks the largest banner whose width fits the screen, trying 728x90, then 480x60, and
		// falling back to 320x50.
		if (canFit(728)) { MMlayoutWidth = 728; MMlayoutHeight = 90; }
		else { if (canFit(480)) { MMlayoutWidth = 480; MMlayoutHeight = 60; } }	
		MyMMadView.setWidth(MMlayoutWidth);
		MyMMadView.setHeight(MMlayoutHeight);
		//Converting to Dp To be shown on all devices
		MMlayoutWidth = (int)(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, MMlayoutWidth, getResources().getDisplayMetrics())); 
		MMlayoutHeight = (int)(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, MMlayoutHeight, getResources().getDisplayMetrics()));
		//RelativeLayout		
		RelativeLayout.LayoutParams MlayoutParams = new RelativeLayout.LayoutParams(MMlayoutWidth, MMlayoutHeight);
	    MlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    MlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);	    
        MyMMadView.setLayoutParams(MlayoutParams);
	    //Remove all banners and add Millennial Media Banner
	    mAdmobView.removeAllViews();
	    mAdmobView.addView(MyMMadView);		
	    //Calling banner 
	    MyMMadView.getAd();
	}
}

/**
 * Converts a dp width to pixels and checks it against the screen width; on a 1080 px screen at
 * density 3.0, 728 dp is 2184 px and 480 dp is 1440 px, so neither fits.
 */
protected boolean canFit(int bannerWidthPixel) 
{	
		int bannerWidth = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bannerWidthPixel, getResources().getDisplayMetrics()));			
		DisplayMetrics dm = getResources().getDisplayMetrics();
	    return dm.widthPixels >= bannerWidth;
}

@Override
public void onDismissScreen(Ad arg0)
{
	 // onReceiveAd cancels this dialog before showing the interstitial, so it is shown again once
	 // the interstitial is dismissed.
	 if (alertBuy != null) { try { alertBuy.show(); } catch (Exception e) {} }
}

@Override
public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) 
{	
	//Show Millennial Media Ads
	 try {ShowMMedia();} catch(Exception ex){}
}

@Override
public void onLeaveApplication(Ad arg0){}

@Override
public void onPresentScreen(Ad arg0) {}

@Override
public void onReceiveAd(Ad ad)
{
	//Show the Ad after receiving it
	if (interstitialAd.isReady())
	{ 
		// The dialog is closed first so that it does not sit over the interstitial.
		if(alertBuy != null)
		{
			alertBuy.cancel();
		}
		interstitialAd.show();
	}
}


//Show the selected clock
public void ShowSelectedClock(int ClockChoice, AnalogClock ac, DigitalClock dc)
{		
	// Only choices 0 to 6 are handled; any other value leaves both clocks unchanged.
	switch (ClockChoice)
	{
		case 0: //Digital Clock
		{			
			try
			{
				//Show the Selected Clock			
				ac.setVisibility(View.GONE);
				dc.setVisibility(View.VISIBLE);
			}
			catch(Exception ex){}
			break;
		}		
		case 1: //Smaller Analog Clock
		{
			try
			{
				//Show the Selected Clock
				dc.setVisibility(View.GONE);
				ac.setVisibility(View.VISIBLE);	
				// These widths are raw pixels, not dp, so the clock looks smaller on denser
				// screens.
				ClocklayoutParams = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);				
				ac.setLayoutParams(ClocklayoutParams);
			}
			catch(Exception ex){}
			break;
		}
		case 2: //Small Analog Clock
		{
			try
			{
				//Show the Selected Clock
				dc.setVisibility(View.GONE);
				ac.setVisibility(View.VISIBLE);		
				ClocklayoutParams = new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.WRAP_CONTENT);				
				ac.setLayoutParams(ClocklayoutParams);
			}
			catch(Exception ex){}
			break;
		}
		case 3: //Medium Analog Clock
		{
			try
			{
				//Show the Selected Clock
				dc.setVisibility(View.GONE);
				ac.setVisibility(View.VISIBLE);
				ClocklayoutParams = new LinearLayout.LayoutParams(250, LinearLayout.LayoutParams.WRAP_CONTENT);				
				ac.setLayoutParams(ClocklayoutParams);
			}
			catch(Exception ex){}
			break;
		}
		case 4: //Big Analog Clock
		{
			try
			{
				//Show the Selected Clock
				dc.setVisibility(View.GONE);
				ac.setVisibility(View.VISIBLE);
				ClocklayoutParams = new LinearLayout.LayoutParams(350, LinearLayout.LayoutParams.WRAP_CONTENT);				
				ac.setLayoutParams(ClocklayoutParams);
			}
			catch(Exception ex){}
			break;
		}
		case 5: //Normal Size Analog Clock
		{
			try
			{
				//Show the Selected Clock
				dc.setVisibility(View.GONE);
				ac.setVisibility(View.VISIBLE);
				ClocklayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);				
				ac.setLayoutParams(ClocklayoutParams);
			}
			catch(Exception ex){}
			break;
		}
		case 6: //No Clock Will be shown
		{
			try
			{
				//Show the Selected Clock
				ac.setVisibility(View.GONE);
				dc.setVisibility(View.GONE);
			}
			catch(Exception ex){}
			break;
		}
	}
}

//Support Popup Menu
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
private void showPopupMenu(View v) 
{   
	PopupMenu popupMenu = new PopupMenu(this, v);
	MenuInflater MyMenuInflater = popupMenu.getMenuInflater();
	MyMenuInflater.inflate(R.layout.menu, popupMenu.getMenu());
	popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
	{
		@Override
		public boolean onMenuItemClick(MenuItem item)
		{			
			// Returning true consumes the click, and unknown item IDs return false.
			switch (item.getItemId())
			{
				case R.id.menu_voice_alarm:
				{
					VoiceRecognitionStart();					
					return true;
				}    				
				case R.id.menu_alarm_profile:
				{
					//Set Default Profile For the Alarms
					Intent SetDefaultAlarm = new Intent(AlarmsActivity.this, AlarmDefaultProfile.class);	
					startActivity(SetDefaultAlarm);		    				
					return true;	
				}    				
				case R.id.menu_about:
				{
					ShowAboutDialog();
					return true;		
				}    				
				case R.id.menu_widget:
				{
					//Advenced Configuration For the Widget
					Intent SeeAdvencedWidget = new Intent(AlarmsActivity.this, WidgetSettings.class);	
					startActivity(SeeAdvencedWidget);	
					return true;		
				}    				
				case R.id.menu_share:
				{										
					Intent ShareIntent = new Intent(android.content.Intent.ACTION_SEND);
					String ShareTitle = getString(R.string.ShareApp);
					String ShareMessage = getString(R.string.ShareMsg);
					Uri AppShareUri = Uri.parse("https://play.google.com/store/apps/details?id=com.evribex.freealarmclock");						
					ShareIntent.putExtra(Intent.EXTRA_TEXT, ShareMessage + " " + AppShareUri.toString());
					ShareIntent.setType("text/plain");
					startActivity(Intent.createChooser(ShareIntent, ShareTitle));
					return true;
				}    				
				case R.id.menu_rate:
				{
					//Open Google Play to Rate the App
					Uri AppUri = Uri.parse("https://play.google.com/store/apps/details?id=com.evribex.freealarmclock");						
					Intent AppIntent = new Intent(Intent.ACTION_VIEW, AppUri);
					startActivity(AppIntent);
					return true;		
				}    				
				case R.id.menu_users_guide:
				{
					//Show the Users Guide
					Intent SeeUsersGuide = new Intent(AlarmsActivity.this, UsersGuideActivity.class);	
					startActivity(SeeUsersGuide);
					return true;										
				}  				
				default:
					return false;				
			}               
		}       
	});       
	popupMenu.show();
}	
	
	public class CustomAdapter extends ArrayAdapter<HashMap<String,Object>>
	{
		 ViewHolder viewHolder;
	            
	        public class ViewHolder {
	            ImageView AlarmActivate, btnAlarmDel;
	            TextView AlarmTime, AlarmTimeFormat, AlarmInfo, AlarmInTime, AlarmLabel;
	            CheckBox AlarmCheckBox;
	            LinearLayout AlarmLayout;
	        }
	 
	        public CustomAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String,Object>> AllTasks) {
	            super(context, textViewResourceId,AllTasks);
	        }
	        
	        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	   		@Override
	   		public View getView(final int position, View convertView, ViewGroup parent) {
	   			// Colors, fonts, sizes and shadows are set only when a row is first inflated.
	   			// Recycled rows keep the style they were built with, so a preference change is not
	   			// seen until rows are inflated again.
	   			if (convertView == null) {
	   				convertView = inflater.inflate(R.layout.alarmslistitems, null);
		   			viewHolder = new ViewHolder();
	   				viewHolder.AlarmActivate = (ImageView) convertView.findViewById(R.id.AlarmActivate);
	   				viewHolder.btnAlarmDel = (ImageView) convertView.findViewById(R.id.btnAlarmDel);
	   				viewHolder.AlarmTime = (TextView) convertView.findViewById(R.id.AlarmTime);
	   				viewHolder.AlarmTimeFormat = (TextView) convertView.findViewById(R.id.AlarmTimeFormat);
	   				viewHolder.AlarmInfo = (TextView) convertView.findViewById(R.id.AlarmInfo);
	   				viewHolder.AlarmInTime = (TextView) convertView.findViewById(R.id.AlarmInTime);
	   				viewHolder.AlarmLabel = (TextView) convertView.findViewById(R.id.AlarmLabel);
	   				viewHolder.AlarmLayout = (LinearLayout) convertView.findViewById(R.id.AlarmItemsLayout);
	   				viewHolder.AlarmCheckBox = (CheckBox)convertView.findViewById(R.id.AlarmCheckBox);

	   			    // Defaults are positions 0 and 34. If TextColorIds has no resource at a
	   			    // position, TitlesColors is used.
	   			    TextColorPosition = MySharedPreferences.readInteger(context, "TextColor", 0);
	   			    TitlesColorPosition = MySharedPreferences.readInteger(context, "TitlesColor", 34);
	   			    LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
	   			    LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TitlesColors);
	   			    viewHolder.AlarmTime.setTextColor(getResources().getColor(LastTxtColorID));
	   			    viewHolder.AlarmTimeFormat.setTextColor(getResources().getColor(LastTxtColorID));
	   			    viewHolder.AlarmLabel.setTextColor(getResources().getColor(LastTitlesColorID));
	   			    viewHolder.AlarmInTime.setTextColor(getResources().getColor(LastTxtColorID));
	   			    viewHolder.AlarmInfo.setTextColor(getResources().getColor(LastTxtColorID));
	   			    
		   			viewHolder.AlarmTime.setTypeface(ClockFont);
		   			viewHolder.AlarmTimeFormat.setTypeface(ClockFont);
		   			viewHolder.AlarmLabel.setTypeface(TitlesFont);
		   			    
		   			viewHolder.AlarmInTime.setTypeface(TextFont);
		   			viewHolder.AlarmInfo.setTypeface(TextFont);
		   			    
	   			    // Sizes are in pixels and scale from the loaded sizes. With TitleSizeID = 20,
	   			    // the time is 42px and the AM/PM text is 17.2px.
	   			    viewHolder.AlarmTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)2.1*TitleSizeID);
	   			    viewHolder.AlarmTimeFormat.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)0.86*TitleSizeID);
	   			    viewHolder.AlarmLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
	   			    viewHolder.AlarmInTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
	   			    viewHolder.AlarmInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)0.86*TextSizeID);
	   			    
		    		// Only color positions 1 and 3 get the one-pixel shadow.
		    		if (TextColorPosition == 1 || TextColorPosition == 3){
		   			    viewHolder.AlarmTime.setShadowLayer(1, 0, 0, getResources().getColor(R.color.TitlesColors));
		   			    viewHolder.AlarmTimeFormat.setShadowLayer(1, 0, 0, getResources().getColor(R.color.TitlesColors));
		   			    viewHolder.AlarmLabel.setShadowLayer(1, 0, 0, getResources().getColor(R.color.TitlesColors));
		   			    viewHolder.AlarmInTime.setShadowLayer(1, 0, 0, getResources().getColor(R.color.TitlesColors));
		   			    viewHolder.AlarmInfo.setShadowLayer(1, 0, 0, getResources().getColor(R.color.TitlesColors));
		    		}
		    		
	   				convertView.setTag(viewHolder);
	   			}else {
	   			    viewHolder = (ViewHolder) convertView.getTag();
	   			}
	   			
	   			// Any missing key, failed cast or short check-state array falls to the toast
	   			// below. The view is still returned.
	   			try {
		   			final int photoId = (Integer)AlarmsArrayList.get(position).get("AlarmActivate");
		   			
		   		    try{
		   				// setAlpha needs API 11. Rows whose icon is btn_alarm_on are drawn
		   				// slightly more opaque than the others.
		   				if (Build.VERSION.SDK_INT >= 11){
			   				if (photoId == R.drawable.btn_alarm_on){
					   			viewHolder.AlarmTime.setAlpha((float) 0.93);
					   			viewHolder.AlarmTimeFormat.setAlpha((float) 0.93);
					   			viewHolder.AlarmLabel.setAlpha((float) 0.92);
					   			viewHolder.AlarmInTime.setAlpha((float) 0.93);
					   			viewHolder.AlarmInfo.setAlpha((float) 0.92);
			   				}else {
					   			viewHolder.AlarmTime.setAlpha((float) 0.85);
					   			viewHolder.AlarmTimeFormat.setAlpha((float) 0.85);
					   			viewHolder.AlarmInTime.setAlpha((float) 0.85);
					   			viewHolder.AlarmLabel.setAlpha((float) 0.83);
					   			viewHolder.AlarmInfo.setAlpha((float) 0.83);
			   				} 
		   				}
		   			} catch (Exception e){
		   			}
		   			
		   			viewHolder.AlarmActivate.setImageDrawable(getResources().getDrawable(photoId));
					
		   			String TimeAlarm = AlarmsArrayList.get(position).get("AlarmTime").toString();
		   			String IntimeAlarm = AlarmsArrayList.get(position).get("AlarmInTime").toString();
		   			String AlarmInfos = AlarmsArrayList.get(position).get("AlarmInfo").toString();
			   		
		   					
			   	   // In 24-hour mode, or when the row has an in-time text, the stored time is
			   	   // shown unchanged. Only the other branch converts it to 12-hour form.
			   	   if (TimeFormat || IntimeAlarm.length() > 0){
			   		viewHolder.AlarmTime.setText(TimeAlarm);
			   		viewHolder.AlarmTimeFormat.setText("");
			   		
			   		
				   	if (!TimeFormat && AlarmInfos.length() > 0){
			   			try{
					   		// AlarmInfos is read as "HH:MM / HH:MM": the start is chars 0-4 and
					   		// the end begins at index 8. For example, "07:30 / 19:45" becomes
					   		// "07:30 AM / 07:45 PM". Any other shape throws, and AlarmInfos is
					   		// left as stored.
					   		String StartTime = AlarmInfos.substring(0, 5);
					   		String EndTime = AlarmInfos.substring(8);
							
					   		String StartAlarmH = StartTime.substring(0, 2);
					   		int StartAlarmHNum = Integer.valueOf(StartAlarmH);
					   		// The minutes keep their leading colon, so hour and minutes are joined
					   		// without a separator.
					   		String StartAlarmMin = StartTime.substring(2);
					   		
					   		String StartAMorPM = mAmString;
					   		// Hour 0 shows as "12" AM and hour 12 stays "12" PM. Hours 13-23 drop
					   		// by 12 and are padded to two digits, so 13 becomes "01".
					   		if (StartAlarmHNum == 0){ //12 o'clock
					   			StartAlarmH = "12";
					   		} else if (StartAlarmHNum >= 12){
					   			StartAMorPM = mPmString;
					   			if (StartAlarmHNum > 12) //13+ o'clock
					   				StartAlarmHNum = StartAlarmHNum - 12;
					   			if (StartAlarmHNum > 9)
					   				StartAlarmH = String.valueOf(StartAlarmHNum);
					   			else
					   				StartAlarmH = "0"+String.valueOf(StartAlarmHNum);
					   		}
							
					   		String EndAlarmH = EndTime.substring(0, 2);
					   		int EndAlarmHNum = Integer.valueOf(EndAlarmH);
					   		String EndAlarmMin = EndTime.substring(2);
					   		
					   		String EndAMorPM = mAmString;
					   		if (EndAlarmHNum == 0){ //12 o'clock
					   			EndAlarmH = "12";
					   		} else if (EndAlarmHNum >= 12){
					   			EndAMorPM = mPmString;
					   			if (EndAlarmHNum > 12) //13+ o'clock
					   				EndAlarmHNum = EndAlarmHNum - 12;
					   			if (EndAlarmHNum > 9)
					   				EndAlarmH = String.valueOf(EndAlarmHNum);
					   			else
					   				EndAlarmH = "0"+String.valueOf(EndAlarmHNum);
					   		}
				   			
					   		AlarmInfos = StartAlarmH+StartAlarmMin+" "+StartAMorPM+" / "+EndAlarmH+EndAlarmMin+" "+EndAMorPM;
			   			} catch (Exception e){
					   	}
				   	}
				   	
			   	   }else {
			   			// TimeAlarm must be "H:MM" or "HH:MM". For example, "19:05" becomes "07" +
			   			// ":05" with the PM string.
			   			String AlarmH = TimeAlarm.substring(0, 2);
			   		// single-digit hour such as "7:30"
			   		if (AlarmH.contains(":")) {
			   			TimeAlarm = "0"+TimeAlarm;
			   			AlarmH = TimeAlarm.substring(0, 2);
			   		}
			   			String AlarmMin = TimeAlarm.substring(2);
			   			
			   		int AlarmHNum = Integer.valueOf(AlarmH);
			   			
		   			String AMorPM = mAmString;
		   			if (AlarmHNum == 0){ //12 o'clock
		   				AlarmH = "12";
		   			} else if (AlarmHNum >= 12){
		   				AMorPM = mPmString;
		   				if (AlarmHNum > 12) //13+ o'clock
		   					AlarmHNum = AlarmHNum - 12;
		   				if (AlarmHNum > 9)
		   					AlarmH = String.valueOf(AlarmHNum);
		   				else
		   					AlarmH = "0"+String.valueOf(AlarmHNum);
		   			}
			   		

			   		viewHolder.AlarmTime.setText(AlarmH+AlarmMin);
			   		viewHolder.AlarmTimeFormat.setText(AMorPM);
			   	   }

			   	   if (TimeFormat)
			   		   viewHolder.AlarmInTime.setText(IntimeAlarm);
			   	   else
			   		   viewHolder.AlarmInTime.setText(IntimeAlarm+"  ");
		   			
		   			try {
		   				// Info of the form "x-y" (exactly one hyphen) is shown as "y" only.
		   				// Anything else is kept whole.
		   				String[] AlarmDaysAl = AlarmInfos.split("-");
			   			if (AlarmDaysAl.length == 2)
			   				AlarmInfos = AlarmDaysAl[1];
		   			} catch (Exception e){
		   				
		   			}

	   	   			viewHolder.AlarmInfo.setText(AlarmInfos.toUpperCase());

		   			// Empty info or in-time text hides its view, so it takes no space in the row.
		   			if (AlarmInfos.length() == 0){
		   				viewHolder.AlarmInfo.setVisibility(View.GONE);
		   			} else {
		   				viewHolder.AlarmInfo.setVisibility(View.VISIBLE);
		   			}
		   			if (IntimeAlarm.length() == 0){
		   				viewHolder.AlarmInTime.setVisibility(View.GONE);
		   			} else {
		   				viewHolder.AlarmInTime.setVisibility(View.VISIBLE);
		   			}
		   			viewHolder.AlarmLabel.setText(AlarmsArrayList.get(position).get("AlarmLabel").toString());
		   			
		   			// AlarmsCheckBoxState is indexed by list position and must be at least as long
		   			// as AlarmsArrayList. Check state lives there because row views are recycled.
		   			viewHolder.AlarmCheckBox.setChecked(AlarmsCheckBoxState[position]);
		   			viewHolder.btnAlarmDel.setVisibility(MySharedPreferences.readBoolean(context, "ShowDeleteButton", false) ? View.VISIBLE : View.GONE);
		   			
		   			// Listeners are set again on every call, so a recycled view acts on its
		   			// current position and not on the one it was built for.
		   			viewHolder.btnAlarmDel.setOnClickListener(new View.OnClickListener() {
	   					public void onClick(View v) {

		   					// deleteItems lets only the first press through. Nothing in this
		   					// listener sets it back to 0. All other checks are cleared, so only
		   					// this row is marked for DeleteAlarms.
		   					if (deleteItems == 0){
		   						deleteItems = 1;

		   						for (int z=0; z<AlarmsCheckBoxState.length; z++)
		   							AlarmsCheckBoxState[z] = false;
		   					
			   					try {
			   						AlarmsCheckBoxState[position] = true;
			   						DeleteAlarms(position);
			   					}catch (Exception e){
			   						
			   					}
		   					}
	   				  }
	   		    });

		   			viewHolder.AlarmActivate.setOnClickListener(new View.OnClickListener() {
	   					public void onClick(View v) {
	   						changeAlarmState(position);
	   				  }
	   		    });
		   			
		   			viewHolder.AlarmLayout.setOnClickListener(new View.OnClickListener() {
	   					public void onClick(View v) {
	   						ModifyAlarm(position);
	   				  }
	   		    });		   		
		   			
		   			viewHolder.AlarmLayout.setOnLongClickListener(new View.OnLongClickListener() { 
		   				public boolean onLongClick(View arg0){
		   					// Returning true below consumes the long press, so the row's click
		   					// listener does not also fire.
		   					// The settings' LongClickPosition: 0 shows the options, 1 edits, 2 deletes.
		   					switch (MySharedPreferences.readInteger(context, "LongClickPosition", 0)) {
		   					case 1: ModifyAlarm(position); return true;
		   					case 2: AlarmsCheckBoxState[position] = true; DeleteAlarms(position); return true;
		   					}
		   					AlertDialog.Builder TimeDialogMode = new AlertDialog.Builder(AlarmsActivity.this);
		   					
		   					IntimeAlarmStr = AlarmsArrayList.get(position).get("AlarmInTime").toString();
		   					
		   					if (TimeFormat || IntimeAlarmStr.length() > 0)
		   						AlarmLongClickEditStr = IntimeAlarmStr + " " + AlarmsArrayList.get(position).get("AlarmTime").toString() +
		   							"   "+ AlarmsArrayList.get(position).get("AlarmLabel").toString();
		   					else
		   						AlarmLongClickEditStr = getAlarmTime(position) + "   "+ AlarmsArrayList.get(position).get("AlarmLabel").toString();
		   					
		   					TimeDialogMode.setTitle(AlarmLongClickEditStr);
		   			        TimeDialogMode.setSingleChoiceItems(AlarmLongClickArrayAdapter, 0, new DialogInterface.OnClickListener() {
		   			             	public void onClick(DialogInterface dialog, int item) {
		   			             		// The cases must follow the order of the entries in
		   			             		// AlarmLongClickArrayAdapter.
		   			             		switch(item){
		   			             		case 0: //Edit
		   			             			ModifyAlarm(position);
		   			             			break;
		   			             		case 1: //Duplicate
		   			             			DuplicateAlarm(position);
		   			             			break;
		   			             		case 2: //Test
		   			             			TestAlarm(position);
		   			             			break;
		   			             		case 3: //Delete
				   							try {
				   								// Unlike the delete button, this path neither clears
				   								// other checks nor tests deleteItems. Rows already
				   								// checked stay marked.
				   								AlarmsCheckBoxState[position] = true;
				   								DeleteAlarms(position);
				   							}catch (Exception e){
				   								
				   							}
		   			             			break;
		   			             		}
		   			                	dialog.cancel();
		   			             	}
		   			        });
		   			        TimeDialogMode.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
		   			             	public void onClick(DialogInterface dialog, int which) {
		   			                	dialog.cancel();
		   			             	}
		   			        });
		   		 		 	
		   		 		 	TimeDialogMode.create();
		   		 		 	TimeDialogMode.show();
		   		
		   					return true;
		   				}
			   		});

		   			viewHolder.AlarmCheckBox.setOnClickListener(new View.OnClickListener() {
	   					public void onClick(View v) {
	   						if (((CheckBox) v).isChecked()) {
	   							AlarmsCheckBoxState[position] = true;
		                    } else {
		                    	AlarmsCheckBoxState[position] = false;
		                    }
	   					}
	   				});

	   			}
	   			catch (Exception e){
   					Toast.makeText(context, "No alarms Found! Please remove all alarms", Toast.LENGTH_LONG).show();
	   			}

	   			return convertView;
	   		}
	
	}

class NextAlarmCallback implements Handler.Callback {
	@Override
	public boolean handleMessage(Message msg) {
		// The AppRestart flag is written back to false once handled, so the status bar icon is
		// refreshed once per restart.
		AppRestart = MySharedPreferences.readBoolean(context, "AppRestart", false);
		if (AppRestart){
       		setStatusBarIcon(AlarmsActivity.this, AppRestart);	
       		MySharedPreferences.writeBoolean(context, "AppRestart", false);
		}
        DisplayNextAlarm();

		try{
    		// The Appia instance is fetched and configured only once. Ad setup failures are
    		// ignored so the next-alarm display is not affected.
    		if (appia == null) {
    			appia = Appia.getAppia();
    			appia.setSiteId(0);
    		}
    		// Create an ad.  
    	    interstitialAd = new DfpInterstitialAd(
    	        AlarmsActivity.this, "ca-app-pub-0000000000000000/0000000000");
    	    interstitialAd.setAdListener(AlarmsActivity.this);	 
		}catch (Exception e){
			
		}
        return true;
	}
}

	/**
	 * Lap-list adapter. Each row shows a map's LapTime, LapNumber and StopWatchTime values, styled
	 * from the text and title color preferences.
	 */
	public class StopWatchCustomAdapter extends

	ArrayAdapter<HashMap<String, Object>> {
		public StopWatchCustomAdapter(Context context, int textViewResourceId,
				ArrayList<HashMap<String, Object>> AllTasks) {

			super(context, textViewResourceId, AllTasks);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Colors, fonts, sizes and shadows are applied only when a row is first inflated.
			// Recycled rows keep the styling they got then.
			if (convertView == null) {
				// ok we are creating our view for the first time...
				// we have to declare the layout of each row
				convertView = StopWatchinflater.inflate(
						R.layout.stopwatchlistitems, null);

				// view holder is created to fasten things up :)
				StopWatchHolder = new StopWatchHolder();

				StopWatchHolder.LapTime = (TextView) convertView
						.findViewById(R.id.LapTime);

				StopWatchHolder.LapNumber = (TextView) convertView
						.findViewById(R.id.LapNumber);

				StopWatchHolder.StopWatchTime = (TextView) convertView
						.findViewById(R.id.StopWatchTime);

				StopWatchHolder.StopWatchLayout = (LinearLayout) convertView
						.findViewById(R.id.StopWatchItemsLayout);

				TextColorPosition = MySharedPreferences.readInteger(context,
						"TextColor", 0);

				// Both preferences are indexes into TextColorIds; 0 and 34 are the values used
				// when nothing is stored.
				TitlesColorPosition = MySharedPreferences.readInteger(context,
						"TitlesColor", 34);

				// An index with no resource in TextColorIds falls back to R.color.TitlesColors.
				LastTxtColorID = TextColorIds.getResourceId(TextColorPosition,
						R.color.TitlesColors);

				LastTitlesColorID = TextColorIds.getResourceId(
						TitlesColorPosition, R.color.TitlesColors);

				StopWatchHolder.LapTime.setTextColor(getResources().getColor(
						LastTxtColorID));

				StopWatchHolder.StopWatchTime.setTextColor(getResources()
						.getColor(LastTitlesColorID));

				StopWatchHolder.LapNumber.setTextColor(getResources().getColor(
						LastTxtColorID));

				StopWatchHolder.LapTime.setTypeface(TimerFont);

				StopWatchHolder.StopWatchTime.setTypeface(TimerFont);

				StopWatchHolder.LapNumber.setTypeface(TextFont);

				// Sizes are in pixels, 10% above TitleSizeID; for example, 20px becomes 22px.
				StopWatchHolder.LapTime.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, TitleSizeID * 1.1f);
				StopWatchHolder.StopWatchTime.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, TitleSizeID * 1.1f);
				StopWatchHolder.LapNumber.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, TitleSizeID * 1.1f);
				// Only color positions 1 and 3 get a 1px shadow in TitlesColors.
				if (TextColorPosition == 1 || TextColorPosition == 3) {
					StopWatchHolder.LapTime.setShadowLayer(1, 0, 0,
							getResources().getColor(R.color.TitlesColors));
					StopWatchHolder.StopWatchTime
							.setShadowLayer(1, 0, 0, getResources().getColor(
									R.color.TitlesColors));
					StopWatchHolder.LapNumber
							.setShadowLayer(1, 0, 0, getResources().getColor(
									R.color.TitlesColors));
				}
				// the holder object will be attached to the view (the row)
				convertView.setTag(StopWatchHolder);
				// The parent has no children only while the first row is built, so only that row
				// animates.
				int count = parent.getChildCount();
				if (count == 0)// so that it only get applied to the first row
								// only not for those which are been created on
								// the fly
					convertView.startAnimation(StopWatchAnim);

			} else {
				// re-use stored view holder
				StopWatchHolder = (StopWatchHolder) convertView.getTag();
			}

			// Every map needs non-null LapTime, LapNumber and StopWatchTime values, or toString
			// throws NullPointerException.
			StopWatchHolder.LapTime.setText(LapsArrayList.get(position).get(
					"LapTime").toString());

			StopWatchHolder.LapNumber.setText(LapsArrayList.get(position).get(
					"LapNumber").toString());

			StopWatchHolder.StopWatchTime.setText(LapsArrayList.get(position)
					.get("StopWatchTime").toString());

			return convertView;

		}

		/**
		 * This one holder field is overwritten on every getView call and is valid only within that
		 * call.
		 */
		StopWatchHolder StopWatchHolder;

		public class StopWatchHolder// Lap data holder for
									// performance
		{
			TextView LapTime;
			TextView LapNumber;
			TextView StopWatchTime;

			LinearLayout StopWatchLayout;
		}
	}
}// Fin classe AlarmsActivity
