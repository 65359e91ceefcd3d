package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import com.appia.sdk.Appia;
import com.appia.sdk.WallResult;
import com.google.ads.AdListener;
import com.google.ads.AdView;
import com.google.ads.doubleclick.DfpInterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.mobpartner.android.publisher.views.MobPartnerAdInterstitial;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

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
	ArrayList<HashMap<String, Object>> LapsArrayList;
	StopWatchCustomAdapter StropWatchAdapter;
	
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
	TimePicker TimerPickHMin;
	TimePicker TimerPickSec;

	int MyAlarmID;

	Button SliderButton;

	TypedArray BackgroundIds;
	TypedArray BackgroundIds2;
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
    int Set_Alarm_Speach = 441;
    int MyWidth = 250;



    private MMAdView MyMMadView2;
	private MMAdView MyMMadView;
	/**
	 * Public and static, so other classes can reach the alarm list adapter directly. It keeps the
	 * last assigned adapter until it is replaced.
	 */
	public static CustomAdapter AlarmsAdapter;

    TextView dcTime;
    TextView dcAmPm;
    Cursor curs;
    Cursor Alarmscurs2;
    Cursor Alarmscurs;
    int TimeDialgDisplay =0;

    View ShowTimerDial;
    View ShowTimerPickerDial;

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
}
