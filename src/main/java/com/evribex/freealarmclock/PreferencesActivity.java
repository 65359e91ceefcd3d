package com.evribex.freealarmclock;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import us.feras.ecogallery.EcoGallery;
import us.feras.ecogallery.EcoGalleryAdapterView;
import yuku.ambilwarna.AmbilWarnaDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the settings screen for looks, alarm defaults and app-wide switches. Choices are written
 * to `MySharedPreferences` either at once or on a dialog's Save. Other screens learn of them
 * through static flags such as `AlarmsActivity.AlarmActivityData.LanguageChanged`.
 */
public class PreferencesActivity extends AppCompatActivity {
    /**
     * Root of the colour-and-font dialog, inflated again each time that dialog opens. The preview
     * and arrow fields further down are looked up from it, so they point into the most recent copy
     * and stay null until the dialog has been opened once.
     */
    private View TextColorDialog;
    private View VibrDialog;
    private View LightDialog;
    private View MoreParamsDialog;
    private TextView TimeSecondsTXT;
    private TextView TimeMinutesTXT;
    private TextView ClockFontDisplay;
    private TextView TextColorDisplay;
    private View AlarmIntensityDial;
    private View AlarmTimeDialog;
    private TextView ButtonAmPM;
    private String TypeFaceName;
    private TextView ByText;
    private TextView ButtonHour00;
    private TextView ButtonHour05;
    private TextView ButtonHour07;
    private TextView ButtonHour09;
    private TextView ButtonHour20;
    private TextView ButtonHour22;
    private TextView VibrDurTXT;
    private TextView VibrPauseTXT;
    private TextView VibrDurTitle;
    private TextView ShakeIntensityUpTitle;
    private TextView AlarmIntensityUpTitle;
    private String[] AlarmIntensitiesArray;
    private String[] ShakeIntensitiesArray;
    private String[] AlarmWeeksOFMonth;
    private String[] AlarmDaysInWeekShort;
    private String[] Languages;
    private TextView AlarmIntesitySel;
    private TextView ShakeIntesitySel;
    private TextView IntensTimeMinutes;
    private TextView IntensTimeSeconds;
    private TextView IntensTimeSeparatorMin;
    private TextView IntensTimeSeparatorSec;
    private TextView ColorPref;
    private TextView FontPref;
    private TextView AppearenceStyle;
    private TextView FABsColorSelect;
    private TextView TimerFontDisplay;
    private TextView TitlesColorDisplay;
    private TextView TitlesFontDisplay;
    private TextView TextFontDisplay;
    private int SelAlarmIntensity;
    /**
     * Open-dialog guard shared by the help dialogs, the weather location dialog and the
     * mixed-alarm dialog. While any one of them holds it at 1, taps that would open the others are
     * ignored until a button or cancel listener sets it back to 0.
     */
    private int HelpDialgsDisplay = 0;
    private int ProxSensorState;
    private String[] VibrateIntensitiesArray;
    private TextView VibrateIntensityTitle;
    private TextView VibrateIntesitySel;
    private int VibrPause;
    private int VibrDuration;
    private int ScreenOrientationPostion;
    private int ShakeIntensityPostion;
    /**
     * Open-dialog guard for the alarm intensity dialog. It is cleared by the Cancel button, by the
     * cancel listener and by picking a preset row, which also cancels the dialog.
     */
    private int DialgDisplayAlarmIntensity = 0;
    private final String App_Version = "5.0";
    private int DialgDisplayLight = 0;
    private int DialgDisplayShakeIntensity = 0;
    /**
     * Open-dialog guard shared by the About dialog and the spinner-based minutes-and-seconds
     * dialog. The widget settings row also checks it and does nothing while it is 1.
     */
    private int AboutDialogDisplay = 0;
    /**
     * Open-dialog guard for the language list; picking a row, Cancel and the cancel listener each
     * set it back to 0.
     */
    private int LanugageDialgDisplay = 0;
    /**
     * Open-dialog guard shared by the colour-and-font dialog and the more-parameters dialog, so
     * only one of the two can be open at a time.
     */
    private int TextColorDialogDisplay = 0;
    private int TimeDialgDisplayLabel = 0;
    /**
     * Counts long presses on the long-click selector of the advanced dialog. Every close path of
     * the mixed-alarm dialog sets it back to 0, and nothing else resets it.
     */
    private int Interstit = 0;
    /**
     * Open-dialog guard shared by the four single-choice lists opened from the advanced dialog:
     * volume click, screen orientation, long click and wave mode.
     */
    private int TimeDialgDisplayVibDur = 0;
    private int DialgVibrateDisplay = 0;
    private View AboutDialog;
    private LinearLayout AboutLayoutHelp;
    private TextView RateText;
    private Button RateLink;
    private TextView BuyText;
    private Button BuyLink;
    private Button videoDemo;
    private TextView BuyText2;
    private TextView UsersGuideShow;
    private TextView PlayLink;
    private TextView MoreApps;
    private TextView AboutMilleniumAlarm;
    private TextView CopyrightApp;
    private TextView AboutAppVersion;
    private FloatingActionButton FABsButton;
    /**
     * FAB tint as an ARGB int under the FabsColor key. The colour picker writes it as soon as OK
     * is pressed, apart from the Save button of the dialog that hosts the picker.
     */
    private int FabsColor;
    private TextView ParamsTitle;
    private TextView LanguagePrefTitle;
    private TextView SelectPrefLanguage;
    /**
     * Index into TextColorIds for the text colour of selector buttons, saved under BtnTextColor.
     * When TextBtnColorCheckState is true, the Save handler overwrites it with TextColorPosition.
     */
    private int TextBtnColorPosition;
    private TextView TextColorSel;
    private TextView TextColorTitle;
    private ListView AlarmIntensList;
    private TextView WeatherLocSelect;
    private TextView AlarmProfileCheckBox;
    private TextView AlarmProfileSel;
    private TextView AlarmPreference;
    private TextView SendEmailTo;

    private TextView AlarmLaunchAppSel;
    private TextView AllAppsChoice;
    private TextView MoreParamsTxt;
    private TextView MoreParamsSelect;
    private CheckBox AlarmCustomIntCheck;

    private TextView SendEmailTitle;
    private String SendEmailIn;
    private String Email;
    private TextView AlarmsAdvancedBtn;
    private TextView AlarmsAdvancedTxt;
    private ImageView AlarmsAdvancedHelpBtn;
    private TextView BackupRestoreSel;
    private TextView BackupRestoreTxt;
    private TextView WidgetSettings;
    private LinearLayout BannerAds;
    private TextView MessageView;


    private TextView AlarmLightSuffix;
    private CheckBox CheckAlarmGradLight;
    private CheckedTextView ShowNextAlarm;
    /**
     * True when button text follows the general text colour. It hides the separate button colour
     * row in the colour dialog and is written under BtnColorCheckState on every Save.
     */
    private boolean TextBtnColorCheckState;
    private boolean ShowBatteryState;
    private CheckBox ApplyColorToBtnChk;
    private boolean ApplyBGState;
    private boolean ApplyColorToAlarmsState;
    private CheckBox AlarmLightCheckBox;
    private boolean GradBrightEnabled;

    private AlertDialog WeatherDialog;
    private ImageView AlarmIntensityHelpBtn;
    private ImageView AlarmProfileHelpBtn;
    private ImageView VacationHelpBtn;
    private ImageView ShakeIntensityHelpBtn;
    private ImageView VibrateIntensityHelpBtn;
    private ImageView LightIntensityHelpBtn;
    private ImageView WeatherHelpBtn;

    /**
     * Loading dialog. SetMyThemHandler builds a fresh one each time it runs, and opening the
     * advanced dialog builds the one that GetAppsList later shows, so GetAppsList must only run
     * after one of these.
     */
    private Dialog ProgressDialog;
    /**
     * Adapter of the app list in ShowAppsList. LoadIconsTask hands it the icon map and refreshes
     * it once the icons are loaded.
     */
    private AppsListAdapter AppsAdapter;
    private int TimeDialgDisplayApps = 0;

    private TextView VibrPauseTitle;
    private CheckedTextView VacationCheck;

    /**
     * Saved weather location text; an empty string means none has been entered and the row shows
     * the AddContact prompt instead.
     */
    private String SelWeatherLocation;
    private LinearLayout VibrMainLayout;
    private Spinner SpinnerVibrDuration;
    private Spinner SpinnerVibrPause;

    private SeekBar LightSeekBar;
    private int SelLightIntensity;
    private TextView LightIntensityTitle;
    private TextView LightIntesitySel;

    /**
     * Smaller screen side in pixels, 0 until SetPreferences measures it through getWidth. width1
     * and height for the background previews are derived from it there.
     */
    private int ScreenWidth = 0;
    /** Size of the background previews */
    private int width1 = 140;
    /**
     * Preview height in pixels. Together with width1 it sets each gallery cell's layout size, and
     * it is also the target size passed to decodeSampledBitmapFromResource.
     */
    private int height = 190;

    private EditText LabelEdit;
    private ImageView AlarmLabelDel;

    private String Save;
    private String Fermer;
    private String Ok;
    /** Label of the cancel button */
    private String Annuler;
    private String SelectedTime;
    private String Sec;
    private String Min;
    private String RestoreMessage;
    private String RestoreTitle;
    private String SetTimeFormat;
    /**
     * The locale's PM marker, appended to the 12-hour sample on the time-format switch.
     */
    private String mPmString;
    private String ParamsTxtHelpProfile;
    private String ParamsTxtHelpProfile2;

    private Button FirstOk;
    private Button FirstUsersGuide;

    private String AppName;
    private String AppPackage;
    private int AppRunChoice;
    private String AddStr;
    /**
     * Index into AlarmLongClickArray, saved under LongClickPosition. It labels the long-click
     * selector and pre-checks the matching row when that list opens.
     */
    private int LongClickPosition;

    private TextView LightText;

    private CheckedTextView ApplyhFormat;
    private CheckedTextView ApplySayTime;
    private CheckedTextView LaunchAppCheck;

    private LinearLayout MoreParamsMainLay;

    private CheckedTextView DefaultTimeSelector;
    private boolean TimeFormat;
    private LinearLayout TimePickerLayout;
    private boolean TimePickerState;
    private CheckedTextView ShowAlarmNotif;
    private CheckedTextView TimeNotif;
    private CheckedTextView StartAnim;
    private CheckedTextView KeepActivity;
    private CheckedTextView FullScreen;
    private CheckedTextView BigButtons;
    private CheckedTextView SpeakersSound;
    private CheckedTextView BGApearanceBtns;

    private CheckedTextView LockButton;
    private CheckedTextView DismissButton;
    private CheckedTextView EditButton;
    private CheckedTextView ApplyToAlarms;
    private CheckedTextView ApplyBg;
    private CheckedTextView ApplyBootNotif;
    private CheckedTextView ApplyShowDelete;
    private CheckedTextView ApplyShowBattery;
    private CheckedTextView ApplyKeepOn;


    private LinearLayout TextColorMainLayout;
    private LinearLayout Color1;
    private LinearLayout Color2;
    private LinearLayout Color3;

    private LinearLayout Font1;
    private LinearLayout Font2;
    private LinearLayout Font3;
    private LinearLayout Font4;

    private ImageView SelPrevTextColor;
    private ImageView SelNextTextColor;

    private ImageView SelBtnsPrevTextColor;
    private ImageView SelBtnsNextTextColor;

    private ImageView SelPrevTextFont;
    private ImageView SelNextTextFont;

    private ImageView SelPrevClockFont;
    private ImageView SelNextClockFont;

    private ImageView SelPrevTimerFont;
    private ImageView SelNextTimerFont;

    private ImageView SelPrevTitlesFont;
    private ImageView SelNextTitlesFont;

    private ImageView SelPrevTitlesColor;
    private ImageView SelNextTitlesColor;

    private boolean DismissButtonState;
    private boolean LockButtonState;
    private boolean EditButtonState;
    private boolean FullScreenCheckState;
    private boolean KeepActivityCheckState;
    private boolean StartAnimCheckState;

    private LinearLayout LightMainLayout;
    private LinearLayout LaySelBtnTextColor;

    private TextView BtnsTextColorDisplay;

    private CheckedTextView ApplyShowHelp;

    private boolean ShowAlarmNotifCheckState;
    private boolean TimeNotifCheckState;
    private boolean ShowBootNotif;
    private boolean ShowHelpState;
    private boolean ShowDeleteState;
    private boolean KeepOnState;
    private boolean BigButtonsState;
    private boolean SpeakersSoundState;
    private boolean NotifyNextAlarm;
    private boolean SpeakTimeNight;

    private boolean BtnsBackgroundCheckState;
    private boolean LightIntensityCheckState;

    /**
     * Index into both ButtonsBgIds and ButtonsMiniBgIds, saved under ButtonsBg. The arrow buttons
     * step it with wrap-around at both ends.
     */
    private int ButtonsBgNumber;

    private ImageView PrevTitlesSize;
    private ImageView NextTitlesSize;

    private ImageView PrevTextSize;
    private ImageView NextTextSize;

    private TypedArray ButtonsBgIds;
    private TypedArray ButtonsMiniBgIds;
    /** TypedArrays used */
    private TypedArray BackgroundIds;
    /**
     * Read at the same BgNumber index as BackgroundIds to get the background used inside dialogs,
     * so the two arrays must line up entry for entry.
     */
    private TypedArray BackgroundIds2;
    private TextView RestoreDefault;

    /**
     * Snapshot of each position, taken when the colour-and-font dialog opens. Its Save handler
     * writes and repaints only the positions that differ from these, and restarts the activity
     * only when a size differs.
     */
    private int VerfLastTitlesColorPosition;
    private int VerfLastTxtColorPosition;
    private int VerfLastBtnColorPosition;
    private int VerfLastTextFontPosition;
    private int VerfLastClockFontPosition;
    private int VerfLastTimerFontPosition;
    private int VerfLastTitlesFontPosition;
    private int VerfLastTextSizePosition;
    private int VerfLastTitleSizePosition;

    private int LastTitlesColorID;
    private int LastTxtColorID;
    /** Text colors taken from the theme */
    private int LastBtnTxtColorID;

    /**
     * Resource id of a background, set by ShowBackground for the main layout and by the weather
     * and spinner dialogs for their own layouts.
     */
    private int LastBgID;
    /**
     * Resource id from BackgroundIds2 for the last dialog opened. The mixed-alarm dialog and the
     * app list reuse it without recomputing, so they depend on the advanced dialog having set it
     * first.
     */
    private int LastBgID2;

    private String AboutApp;
    private String AboutApp8;

    private int BgNumber;
    /** Used for Background */
    private int BgID;
    private int BgButtonsID;
    private int ButtonsMiniBg;
    /**
     * Last index of BackgroundIds. The gallery treats this position as the system wallpaper
     * instead of a bundled image.
     */
    private int BgLength;
    private int BtnBgID;

    private int TextColorPosition;
    private int TitlesColorPosition;
    private int TextFontPosition;
    private int ClockFontPosition;
    private int TimerFontPosition;
    private int TitlesFontPosition;
    private int TextSizePosition;
    private int TitlesSizePosition;
    private TypedArray TextColorIds;
    private String[] TextFontIds;
    private TypedArray TextSizes;

    /**
     * Holds asset typefaces loaded by ChangeTextFont and SetTextFont(int, int). It is a different
     * field from TextFont, which GetFont fills for the dialogs.
     */
    private Typeface Textfont;
    /**
     * Pixel text size last resolved from TextSizes. Most dialogs recompute it before use, but the
     * advanced and mixed-alarm dialogs read whatever value the code that ran before them left
     * here.
     */
    private float TextSizeID;
    private int TextTextSizeID;

    /**
     * Typeface returned by GetFont for the saved TextFont position. Dialogs refresh it when they
     * open, and the picker buttons and duration spinners use it.
     */
    private Typeface TextFont;

    private Typeface Titlefont;
    private Typeface TitlesFont;
    private float TitleSizeID;
    private int TitleTextSizeID;

    /**
     * Number of each challenge type a mixed alarm uses, saved under MixMathNum, MixCaptchaNum,
     * MixVisualNum and MixPuzzleNum. The math count runs from 1 to 20 and the other three from 0
     * to 20.
     */
    private int MixMath;
    private int MixCaptcha;
    private int MixVisual;
    private int MixPuzzle;

    private LinearLayout LayAlarmIntensity;

    private TextView ButtonMinutes00;
    private TextView ButtonMinutes05;
    private TextView ButtonMinutes10;
    private TextView ButtonMinutes15;
    private TextView ButtonMinutes20;
    private TextView ButtonMinutes25;
    private TextView ButtonMinutes30;
    private TextView ButtonMinutes35;
    private TextView ButtonMinutes40;
    private TextView ButtonMinutes45;
    private TextView ButtonMinutes50;
    private TextView ButtonMinutes55;

    private TextView ButtonHour02;
    private TextView ButtonHour04;
    private TextView ButtonHour06;
    private TextView ButtonHour08;
    private TextView ButtonHour15;
    private TextView ButtonHour18;


    private String EveryDay;

    private Spinner SpinnerHoursTime, SpinnerMinutesTime;

    private TextView CheckAlarmWeather;

    /**
     * Whether the custom minutes-and-seconds duration replaces the preset intensity. The two
     * strings below hold that duration as two-digit text such as "01" and "00".
     */
    private boolean AdvancedIntensityState;
    private String AdvancedIntensityMin;
    private String AdvancedIntensitySec;
    /**
     * Created while the activity object is being built, so it handles messages on the main thread.
     * SetMyThemHandler sends it the message that makes RestartHandlerCallback restart the screen.
     */
    private final Handler RestartsHandler = new Handler(new RestartHandlerCallback());

    // Re-applies the theme whenever a message reaches the restart handler
    private class RestartHandlerCallback implements Handler.Callback{

        @Override
        public boolean handleMessage(Message msg) {
            PreferencesActivity.this.SetMyTheme();
            return true;
        }
    }

    /**
     * Chooses the entry animation, restores full screen, builds the whole screen through
     * SetPreferences, and after a language change rewrites the stored alarm day labels.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Both flags at 0 means a normal entry, which slides in. Either flag at 1 means the
            // screen is being recreated after a look or language change, so it fades instead. Only
            // ButtonsChange is cleared here; LanguageChanged stays set for the alarms screen to
            // act on.
            if (AlarmsActivity.AlarmActivityData.LanguageChanged != 1 && AlarmsActivity.AlarmActivityData.ButtonsChange != 1) {
                overridePendingTransition(R.anim.enter_anim, R.anim.leave_anim);
            } else {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                AlarmsActivity.AlarmActivityData.ButtonsChange = 0;
            }
        } catch (Exception e) {}
        // The saved full-screen state is applied before setContentView. save is false because the
        // value has just been read and need not be written back.
        FullScreenCheckState = MySharedPreferences.readBoolean(getApplicationContext(), "FullScreenState", false);
        if (FullScreenCheckState) {
            FullScreenChange(true, false);
        }
        setContentView(R.layout.preferences);
        SetPreferences();
        try {
            // UpdateDays is raised by the language picker and by RestoreParams before the restart.
            // This new instance gets its resources from the context set in attachBaseContext, and
            // ChangeAlarmDays uses them to rebuild the day labels stored for each alarm. The flag
            // is cleared first so the rewrite runs once.
            if (AlarmsActivity.AlarmActivityData.UpdateDays == 1) {
                AlarmsActivity.AlarmActivityData.UpdateDays = 0;
                ChangeAlarmDays(getBaseContext().getResources());
            }
        } catch (Throwable e) {}
    }

	/**
	 * Does all one-time setup in a fixed order: resource arrays and strings, then view lookups,
	 * then colours, sizes and fonts on the main views, then the background gallery, then
	 * DiplayPreferences, and last every click listener. DiplayPreferences needs Languages and the
	 * selector views, and ShowHelpButtons needs the help icons, so each lookup has to stay ahead
	 * of its first use.
	 */
	private void SetPreferences(){

        AppBrain.initApp(this);
		BannerAds = (LinearLayout) findViewById(R.id.BannerAds);
		// The banner container is hidden straight away; the catch stops a missing view from ending
		// setup here.
		try {
			BannerAds.setVisibility(View.GONE);
		} catch (Exception ignored) {
		}
        final ImageView selectNextBtnBg = (ImageView) findViewById(R.id.NextBtnAppearanceBtn);
        final ImageView selectPreviousBtnBg = (ImageView) findViewById(R.id.PrevBtnAppearanceBtn);
        final RelativeLayout PrefLayout = (RelativeLayout) findViewById(R.id.layoutPreferences);
        // Every TypedArray obtained here stays open for the whole life of the activity, because
        // the listeners index them on each tap; onDestroy recycles them.
        BackgroundIds = getResources().obtainTypedArray(R.array.BackgroundColor);
        BackgroundIds2 = getResources().obtainTypedArray(R.array.BackgroundColor2);
        TextColorIds = getResources().obtainTypedArray(R.array.TextColors);
        TextFontIds = getResources().getStringArray((R.array.TextFontArray));
        ButtonsBgIds = getResources().obtainTypedArray(R.array.ButtonsBgd);
        ButtonsMiniBgIds = getResources().obtainTypedArray(R.array.ButtonsBgdMini);
        TextSizes = getResources().obtainTypedArray(R.array.TextSizes);
        // These string arrays are indexed directly by saved positions, both here and in the
        // dialogs, so a saved position must stay within its array.
        AlarmIntensitiesArray = getResources().getStringArray(R.array.AlarmIntensities);
        VibrateIntensitiesArray = getResources().getStringArray(R.array.VibrateParamsSpinner);
        ShakeIntensitiesArray = getResources().getStringArray(R.array.ShakeIntesities);
        AlarmWeeksOFMonth = getResources().getStringArray(R.array.AlarmWeeksOFMonth);
        Ok = getString(R.string.Ok);
		EveryDay = getString(R.string.EveryDay);
        Save = getString(R.string.Update);
        Min = getString(R.string.TaskRemindInMinutes);
        Sec = getString(R.string.Sec);
        RestoreMessage = getString(R.string.RestoreMessage);
        RestoreTitle = getString(R.string.PreferencesTitle);
        AboutApp = getString(R.string.AboutApp2);
        AboutApp8 = getString(R.string.AboutApp8);
        Email = getString(R.string.AboutApp6);
		SendEmailIn = getString(R.string.SendEmailIn);
        Annuler = getString(R.string.Abort);
        AddStr = getString(R.string.AddContact);
        Fermer = getString(R.string.Close);
        SetTimeFormat = getString(R.string.SetTimeFormat);
        // getAmPmStrings returns the AM marker at index 0 and the PM marker at index 1 for the
        // default locale.
        final String[] AmPmStrings = new DateFormatSymbols().getAmPmStrings();
        mPmString = AmPmStrings[1];
        ParamsTitle = (TextView) findViewById(R.id.ParamsTitle);
        AppearenceStyle = (TextView) findViewById(R.id.AppearenceStyle);
        AlarmPreference = (TextView) findViewById(R.id.AlarmPreference);
        UsersGuideShow = (TextView) findViewById(R.id.UsersGuidePref);
		LanguagePrefTitle = (TextView) findViewById(R.id.LanguagePrefTitle);
		SelectPrefLanguage = (TextView) findViewById(R.id.LanguagePref);
        AboutMilleniumAlarm = (TextView) findViewById(R.id.AboutPreference);
        WidgetSettings = (TextView) findViewById(R.id.WidgetSettings);
        RestoreDefault = (TextView) findViewById(R.id.RestoreDefault);
        MoreApps = (TextView) findViewById(R.id.GetMoreApps);
        AlarmProfileSel = (TextView) findViewById(R.id.AlarmProfileSelect);
        WeatherLocSelect = (TextView) findViewById(R.id.AlarmWeatherLocatSelect);
        AlarmIntesitySel = (TextView) findViewById(R.id.AlarmIntensity);
        LightIntesitySel = (TextView) findViewById(R.id.LightIntensity);
        VibrateIntesitySel = (TextView) findViewById(R.id.VibrateIntensity);
        ShakeIntesitySel = (TextView) findViewById(R.id.ShakeIntensity);
        TextColorSel = (TextView) findViewById(R.id.TextColorSelect);
		AlarmProfileCheckBox = (TextView) findViewById(R.id.CheckDefaultAlarmProfile);
		CheckAlarmWeather = (TextView) findViewById(R.id.CheckAlarmWeather);
        VacationCheck = (CheckedTextView) findViewById(R.id.VacationCheck);
        BGApearanceBtns = (CheckedTextView) findViewById(R.id.BGApearanceBtns);
        TextColorTitle = (TextView) findViewById(R.id.TextColorTitle);
        AlarmIntensityUpTitle = (TextView) findViewById(R.id.AlarmIntensityUpTitle);
        LightIntensityTitle = (TextView) findViewById(R.id.LightIntensityTitle);
        VibrateIntensityTitle = (TextView) findViewById(R.id.VibrateIntensityTitle);
        ShakeIntensityUpTitle = (TextView) findViewById(R.id.ShakeIntensityUpTitle);
		AlarmsAdvancedTxt = (TextView) findViewById(R.id.AlarmsAdvancedTxt);
		AlarmsAdvancedBtn = (TextView) findViewById(R.id.AlarmsAdvancedBtn);
		MoreParamsTxt = (TextView) findViewById(R.id.MoreParamsTxt);
		BackupRestoreSel = (TextView) findViewById(R.id.BackupRestoreSel);
		BackupRestoreTxt = (TextView) findViewById(R.id.BackupRestoreTxt);
		MoreParamsSelect = (TextView) findViewById(R.id.MoreParamsSelect);
		// AppBrain makes a tap on the More apps row open its offer wall; the library is
		// initialised at the top of this method before this call.
		AdService ads = AppBrain.getAds();
		ads.setOfferWallClickListener(this, MoreApps);
		// Saved positions are indices into TextColorIds and TextSizes, and the defaults apply on
		// first run. The three calls below paint the main titles, the body labels and the selector
		// buttons, in that order.
		TitlesColorPosition = MySharedPreferences.readInteger(getApplicationContext(),"TitlesColor", 34);
		TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(),"TextColor", 0);
		TextBtnColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "BtnTextColor", 0);
		TitlesSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesSize", 6);
		TextSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);
        ChangeTitlesColor(TitlesColorPosition, TitlesSizePosition);
		ChangeTextColor(TextColorPosition, TextSizePosition);
		ChangeButtonsTextColor(TextBtnColorPosition, TextSizePosition);
		// Font positions 0 to 3 name built-in typefaces and higher ones an asset file listed in
		// TextFontIds; GetFont resolves either kind.
		TitlesFontPosition = MySharedPreferences.readInteger(getApplicationContext(),"TitlesFont", 0);
		TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(),"TextFont",0);
		TitlesFont = GetFont(TitlesFontPosition);
		TextFont = GetFont(TextFontPosition);
		// set titles font
		SetTitlesFont(TitlesFont);
		//Set text font
		SetTextFont(TextFont);
        final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        // The last entry of BackgroundIds is reserved for the system wallpaper, so its index is
        // kept for the gallery click handler and for ImageAdapter.
        BgLength = BackgroundIds.length()-1;
        // Measured once per instance. Worked example: a 1080-pixel smaller side gives width1 =
        // 1080 / 2.85 = 378 and height = 1080 / 3.85 = 280 after truncation to int.
        if(ScreenWidth == 0){
			ScreenWidth = getWidth(getApplicationContext());
        width1 = (int) (ScreenWidth / 2.85);
        height = (int) (ScreenWidth / 3.85);}
        // The gallery shows one preview per background entry; its adapter reads width1 and height,
        // so they must be set before setAdapter.
        final EcoGallery Mygalery = (EcoGallery) findViewById(R.id.gallery);
        Mygalery.setAdapter(new ImageAdapter(this));
        // The default background index is 10 when nothing has been saved; the gallery opens
        // scrolled to the saved entry.
        BgNumber= MySharedPreferences.readInteger(getApplicationContext(),"BackGround", 10);
        Mygalery.setSelection(BgNumber, true);
        Mygalery.setOnItemClickListener(new EcoGalleryAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(EcoGalleryAdapterView<?> parent,
                                    View view, int position, long id) {
				BgNumber = position;
                // The last entry stands for the system wallpaper
                if (position == BgLength && myWallpaperManager != null) {
                    try {
                        Drawable BgImg = myWallpaperManager.getDrawable();
                        SetMyBackground(PrefLayout, BgImg);
                    } catch (Throwable ignored) {
                    }
                    try {
                        AlarmsActivity.AlarmActivityData.BackgroundChanged = 1;
                    } catch (NullPointerException ignored) {
                    }
                } else {
                    // Any other position maps through BackgroundIds, falling back to background_1
                    // when the entry holds no resource.
                    BgID = BackgroundIds.getResourceId(BgNumber, R.drawable.background_1);
                    PrefLayout.setBackgroundResource(BgID);
                    try {
                        AlarmsActivity.AlarmActivityData.BackgroundChanged = 2;
                    } catch (NullPointerException ignored) {
                    }
                }
                // The position is written in both branches, so the next ShowBackground call and
                // every dialog background follow the new choice.
                SaveBackGround(BgNumber);
            }});
		final LinearLayout selectPrefLanguageLayout = (LinearLayout) findViewById(R.id.LayoutSelLanguage);
		Languages = getResources().getStringArray(R.array.StringLangages);
		AlarmDaysInWeekShort = getResources().getStringArray(R.array.DaysOFWeekShort);
        // Paints the background and fills every selector row from saved values before any listener
        // exists.
        DiplayPreferences(myWallpaperManager, PrefLayout);

        ParamsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                onBackPressed();
            }
        });

		UsersGuideShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent SeeUsersGuide = new Intent(PreferencesActivity.this,UsersGuideActivity.class);
				startActivity(SeeUsersGuide);
			}

		});

		WidgetSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skipped while AboutDialogDisplay is 1, that is, while the About dialog or the
				// spinner duration dialog is open.
				if (AboutDialogDisplay == 0 ){
					Intent LaunchWidgetSettings = new Intent(PreferencesActivity.this,com.evribex.freealarmclock.WidgetSettings.class);
					startActivity(LaunchWidgetSettings);
                }
			}

		});

		AboutMilleniumAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the About dialog from a fresh layout each time and styles it from the
				// saved colour, font and size positions. AboutDialogDisplay stays 1 until OK, the
				// guide button or a cancel clears it.
				if (AboutDialogDisplay == 0 ){
					AboutDialogDisplay = 1;
					LayoutInflater factory = LayoutInflater.from(PreferencesActivity.this);
					// The AboutDialog field is also reused by the weather dialog, so it holds
					// whichever of the two was inflated last.
					AboutDialog = factory.inflate(R.layout.about_help_dialog, null);
					AboutLayoutHelp = (LinearLayout) AboutDialog.findViewById(R.id.AboutMainLayout);
					// BgNumber here is the value already held by the field, last set by the
					// gallery, a dialog or ShowBackground; it is not read again.
					LastBgID2 = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1 );
					AboutLayoutHelp.setBackgroundResource(LastBgID2);
					TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(),"TextColor", 0);
					TitlesColorPosition = MySharedPreferences.readInteger(getApplicationContext(),
							"TitlesColor",34);
					// Text colour falls back to TitlesColors and title colour to TextColor34 when
					// the array entry holds no resource.
					LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
					LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TextColor34);
					SendEmailTo = (TextView) AboutDialog.findViewById(R.id.SendEmail);
					PlayLink = (TextView) AboutDialog.findViewById(R.id.PlayAcount);
					AboutAppVersion = (TextView) AboutDialog.findViewById(R.id.AboutAppVersion);
					// The version label joins the AboutApp2 string with a fixed version text.
					AboutAppVersion.setText(AboutApp + " 5.0");
					SendEmailTitle = (TextView) AboutDialog.findViewById(R.id.SendEmailTitle);
					SendEmailTo = (TextView) AboutDialog.findViewById(R.id.SendEmail);
					ByText = (TextView) AboutDialog.findViewById(R.id.ByText);
					RateText = (TextView) AboutDialog.findViewById(R.id.RateText);
					BuyText = (TextView) AboutDialog.findViewById(R.id.BuyText);
					BuyText2 = (TextView) AboutDialog.findViewById(R.id.BuyText2);
					RateLink = (Button) AboutDialog.findViewById(R.id.RateLink);
					BuyLink = (Button) AboutDialog.findViewById(R.id.BuyLink);
					videoDemo = (Button) AboutDialog.findViewById(R.id.VideoDemo);
					FirstUsersGuide = (Button) AboutDialog.findViewById(R.id.FirstUsersGuide);
					FirstOk = (Button) AboutDialog.findViewById(R.id.FirstOK);
					CopyrightApp = (TextView) AboutDialog.findViewById(R.id.CopyrightApp);
					BtnsBackgroundCheckState = MySharedPreferences.readBoolean(getApplicationContext(),
							"ButtonsBackgroundCheck", false);
					// Button backgrounds are painted only when the buttons-background option is
					// on; BgButtonsID was resolved in DiplayPreferences.
					if (BtnsBackgroundCheckState) {
						BuyLink.setBackgroundResource(BgButtonsID);
						RateLink.setBackgroundResource(BgButtonsID);
						videoDemo.setBackgroundResource(BgButtonsID);
					}
					final Calendar now = Calendar.getInstance();
					final int ThisYear = now.get(Calendar.YEAR);
					final String ThisYearStr = String.valueOf(ThisYear);
					CopyrightApp.setText(AboutApp8+" "+ThisYearStr);
					// Title colour goes to the version label and the buttons, text colour to the
					// plain labels.
					int TtlChosenColor = getMyColor(PreferencesActivity.this, LastTitlesColorID);
					final int TxtChosenColor = getMyColor(PreferencesActivity.this, LastTxtColorID);
					SendEmailTitle.setTextColor(TxtChosenColor);
					ByText.setTextColor(TxtChosenColor);
					RateText.setTextColor(TxtChosenColor);
					BuyText.setTextColor(TxtChosenColor);
					BuyText2.setTextColor(TxtChosenColor);
					BuyLink.setTextColor(TtlChosenColor);
					RateLink.setTextColor(TtlChosenColor);
					FirstOk.setTextColor(TtlChosenColor);
					FirstUsersGuide.setTextColor(TtlChosenColor);
					videoDemo.setTextColor(TtlChosenColor);
					AboutAppVersion.setTextColor(TtlChosenColor);
					TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextFont", 0);
					TextFont = GetFont(TextFontPosition);
					BuyText.setTypeface(TextFont);
					BuyText2.setTypeface(TextFont);
					CopyrightApp.setTypeface(Textfont);
					AboutAppVersion.setTypeface(TitlesFont);
					SendEmailTitle.setTypeface(TitlesFont);
					RateText.setTypeface(TextFont);
					ByText.setTypeface(TextFont);
					CopyrightApp.setTypeface(TextFont);
					final int TextSizePosi = MySharedPreferences.readInteger(getApplicationContext(), "TextSize",3);
					final int TitleTextSizeID = TextSizes.getResourceId(TextSizePosi,R.dimen.text_size7);
					TextSizeID = getResources().getDimension(TitleTextSizeID);
					AboutAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.2f * TextSizeID);
					SendEmailTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ByText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					RateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					BuyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					BuyText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					CopyrightApp.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.9f * TextSizeID);
					// LinkMovementMethod lets the anchor in the HTML text open its target when
					// tapped; getHtml picks the Html.fromHtml overload for the running API level.
					PlayLink.setMovementMethod(LinkMovementMethod.getInstance());
					String PlayAcountlink = "<a href='https://play.google.com/store/apps/developer?id=Example+Studio'>Example Studio</a>";
					PlayLink.setText(getHtml(PlayAcountlink));
					PlayLink.setClickable(true);
					// ACTION_SEND with a text/plain type and a one-element EXTRA_EMAIL array,
					// wrapped in a chooser titled SendEmailIn so the user picks the mail app.
					SendEmailTo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent EmailIntent = new Intent(Intent.ACTION_SEND);
							String[] EvriBexEmail = {Email};
							EmailIntent.putExtra(Intent.EXTRA_EMAIL, EvriBexEmail);
							EmailIntent.setType("text/plain");
							startActivity(Intent.createChooser(EmailIntent, SendEmailIn));
						}
					});

					AlertDialog.Builder AboutDialogHelp = new AlertDialog.Builder(PreferencesActivity.this);

					AboutDialogHelp.setView(AboutDialog);
					// The dialog is created before its buttons get listeners, so those listeners
					// can dismiss it.
					final AlertDialog alertMain = AboutDialogHelp.create();
					FirstUsersGuide.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							Intent SeeUsersGuide = new Intent(PreferencesActivity.this, UsersGuideActivity.class);
							startActivity(SeeUsersGuide);
							// dismiss does not fire the cancel listener, so the guard is cleared
							// here by hand before dismissing; the OK button below does the same.
							AboutDialogDisplay = 0;
							try {
								alertMain.dismiss();
							} catch (Exception ignored) {
							}
						}
					});
					FirstOk.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							AboutDialogDisplay = 0;
							try {
								alertMain.dismiss();
							} catch (Exception ignored) {
							}
						}
					});
					// The rate, buy and video buttons each open an ACTION_VIEW intent on a fixed
					// web address and leave the dialog open.
					RateLink.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							Uri AppUri = Uri.parse("https://play.google.com/store/apps/details?id=com.evribex.freealarmclock");
							Intent AppIntent = new Intent(Intent.ACTION_VIEW, AppUri);
							startActivity(AppIntent);
						}
					});
					BuyLink.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							Uri AppUri = Uri.parse("https://play.google.com/store/apps/details?id=com.evribex.milleniumalarmplus");
							Intent AppIntent = new Intent(Intent.ACTION_VIEW, AppUri);
							startActivity(AppIntent);
						}
					});
					videoDemo.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							Uri AppUri = Uri.parse("https://www.youtube.com/playlist?list=PLAYLIST_ID");
							Intent AppIntent = new Intent(Intent.ACTION_VIEW, AppUri);
							startActivity(AppIntent);
						}
					});
					// The back key and taps outside cancel the dialog, which is the only other
					// path that clears the guard.
					alertMain.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							AboutDialogDisplay = 0;
						}
					});
					alertMain.show();
				}
			}
		});
		final ArrayAdapter<String> LanguagesAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, Languages);
		// Shows the language list with the saved PrefLanguage index pre-checked. Choosing a row
		// restarts the activity so that the whole screen is rebuilt in that language.
		selectPrefLanguageLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (LanugageDialgDisplay == 0) {
					LanugageDialgDisplay = 1;
					final int lastLanguageId = MySharedPreferences.readInteger(getApplicationContext(),
							"PrefLanguage", 0);
					AlertDialog.Builder TimeDialog = new AlertDialog.Builder(PreferencesActivity.this);
					String TimeDialogTitle = getString(R.string.Langages);
					TimeDialog.setTitle(TimeDialogTitle);
					TimeDialog.setSingleChoiceItems(LanguagesAdapter, lastLanguageId,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int item) {
									LanugageDialgDisplay = 0;
									try {
										// Raising UpdateDays makes the restarted instance rewrite
										// the stored alarm day labels in the new language.
										AlarmsActivity.AlarmActivityData.UpdateDays = 1;
									} catch (Exception ignored) {
									}
									// SetMyThemHandler only queues the restart through another
									// thread and the main looper, so the PrefLanguage write below,
									// made inside this same click callback, is stored before the
									// new instance reads it.
									SetMyThemHandler();
									UpdateDigiWidget();
									String PrefLanguage = Languages[item];
									MySharedPreferences.writeInteger(getApplicationContext(),
											"PrefLanguage", item);
									// Index 0 clears the label instead of showing Languages[0].
									if (item == 0)
										SelectPrefLanguage.setText("");
									else
										SelectPrefLanguage.setText(PrefLanguage);
									dialog.cancel();
								}
							});
					TimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LanugageDialgDisplay = 0;
							dialog.cancel();
						}
					});
					TimeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							LanugageDialgDisplay = 0;
						}
					});
					// create() returns a dialog that is never used; show() builds and shows its
					// own.
					TimeDialog.create();
					TimeDialog.show();
				}
			}
		});
		AlarmProfileHelpBtn = (ImageView) findViewById(R.id.AlarmProfileHelpBtn);
		WeatherHelpBtn = (ImageView) findViewById(R.id.WeatherHelpBtn);
		AlarmIntensityHelpBtn = (ImageView) findViewById(R.id.IntensityHelpBtn);
		LightIntensityHelpBtn = (ImageView) findViewById(R.id.LightIntensityHelpBtn);
		VibrateIntensityHelpBtn = (ImageView) findViewById(R.id.VibrateIntensityHelpBtn);
		ShakeIntensityHelpBtn = (ImageView) findViewById(R.id.ShakeIntensityHelpBtn);
		VacationHelpBtn = (ImageView) findViewById(R.id.VacationHelpBtn);
		AlarmsAdvancedHelpBtn = (ImageView) findViewById(R.id.AlarmsAdvancedHelpBtn);
		// Help icons follow the saved ShowHelpState, default true. If an icon view is missing,
		// ShowHelpButtons throws a NullPointerException, which is ignored here.
		ShowHelpState = MySharedPreferences.readBoolean(getApplicationContext(),
				"ShowHelpState", true);
		try {
			ShowHelpButtons(ShowHelpState);
        }catch(NullPointerException ignored){}
		AlarmProfileHelpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Help strings are fetched on each tap, so they follow the locale of the running
				// instance.
				ParamsTxtHelpProfile = getString(R.string.ParamsTextHelpProfile);
				ParamsTxtHelpProfile2 = getString(R.string.ParamsTextHelpProfile2);
				ShowHelpsDialogs(ParamsTxtHelpProfile, ParamsTxtHelpProfile2);
			}
		});
		WeatherHelpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ParamsTxtHelpProfile = getString(R.string.ParamsTxtHelpWeather2);
				// Help topics with a single text pass an empty second string, which leaves the
				// second text view blank.
				ShowHelpsDialogs(ParamsTxtHelpProfile, "");
			}
		});
		AlarmIntensityHelpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ParamsTxtHelpProfile = getString(R.string.ParamsTxtHelpAlarmIntens);
				ParamsTxtHelpProfile2 = getString(R.string.ParamsTxtHelpAlarmIntens2);
				ShowHelpsDialogs(ParamsTxtHelpProfile, ParamsTxtHelpProfile2);
			}
		});
		LightIntensityHelpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ParamsTxtHelpProfile = getString(R.string.ParamsTxtHelpLightIntens);
				ParamsTxtHelpProfile2 = getString(R.string.ParamsTxtHelpLightIntens2);
				ShowHelpsDialogs(ParamsTxtHelpProfile, ParamsTxtHelpProfile2);
			}
		});
		VibrateIntensityHelpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ParamsTxtHelpProfile = getString(R.string.ParamsTxtHelpVibrIntens);
				ParamsTxtHelpProfile2 = getString(R.string.ParamsTxtHelpVibrIntens2);
				ShowHelpsDialogs(ParamsTxtHelpProfile, ParamsTxtHelpProfile2);
			}
		});
		ShakeIntensityHelpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ParamsTxtHelpProfile = getString(R.string.ParamsTxtHelpShakeIntens);
				ParamsTxtHelpProfile2 = getString(R.string.ParamsTxtHelpShakeIntens2);
				ShowHelpsDialogs(ParamsTxtHelpProfile, ParamsTxtHelpProfile2);
			}
		});
		VacationHelpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String VacationMsg = getString(R.string.VacationModeToast);
				ShowHelpsDialogs(VacationMsg, "");
			}
		});

        // Steps forward through ButtonsBgIds. At the last index it wraps to 0 and paints
        // buttons_click directly instead of reading entry 0; otherwise it paints the next entry,
        // falling back to buttons_click. Example: with 10 entries, index 9 goes to 0 and index 3
        // goes to 4.
        selectNextBtnBg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int BackgroundIdsNb = ButtonsBgIds.length()-1;
                if (ButtonsBgNumber == BackgroundIdsNb){
                    ButtonsBgNumber = 0;
                    SetButtonsBg(R.drawable.buttons_click);
                }else{
                    ButtonsBgNumber++;
                    BtnBgID = ButtonsBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click );
                    SetButtonsBg(BtnBgID);
                }
                // The index is saved even when the buttons-background option is off, in which case
                // SetButtonsBg paints nothing.
                SaveBtnsBackGround(ButtonsBgNumber);
            }
        });
        // Mirror of the forward arrow: index 0 wraps to the last index and paints
        // buttons_click_black directly, and any other index steps back by one.
        selectPreviousBtnBg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int BackgroundIdsNb = ButtonsBgIds.length()-1;
                if (ButtonsBgNumber == 0){
                    ButtonsBgNumber = BackgroundIdsNb;
                    SetButtonsBg(R.drawable.buttons_click_black);
                }else{
                    ButtonsBgNumber--;
                    BtnBgID = ButtonsBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click );
                    SetButtonsBg(BtnBgID);
                }
                SaveBtnsBackGround(ButtonsBgNumber);
            }
        });
		// Opens the colour, font and size dialog. Every arrow edits fields only and nothing is
		// written until Save, except the FAB colour, which its own picker saves at once.
		TextColorSel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextColorDialogDisplay == 0) {
					TextColorDialogDisplay = 1;
					LayoutInflater factory = LayoutInflater.from(PreferencesActivity.this);
					TextColorDialog = factory.inflate(R.layout.text_color_dialog, null);
					TextColorMainLayout = (LinearLayout) TextColorDialog.findViewById(R.id.TextColorMain);
					// Positions are read fresh from preferences instead of from the fields, so
					// edits thrown away by an earlier Cancel do not carry over.
					BgNumber = MySharedPreferences.readInteger(getApplicationContext(),"BackGround", 10);
					LastBgID2 = BackgroundIds2.getResourceId(BgNumber,R.drawable.background_1);
					TextColorMainLayout.setBackgroundResource(LastBgID2);
					TitlesColorPosition = MySharedPreferences.readInteger(getApplicationContext(),"TitlesColor", 34);
					TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(),"TextColor", 0);
					TextBtnColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "BtnTextColor", 0);
					// Defaults to true, so button text follows the text colour until the user
					// turns that off.
					TextBtnColorCheckState = MySharedPreferences.readBoolean(getApplicationContext(), "BtnColorCheckState", true);
					TitlesFontPosition = MySharedPreferences.readInteger(getApplicationContext(),"TitlesFont", 0);
					TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(),"TextFont", 0);
					TimerFontPosition = MySharedPreferences.readInteger(getApplicationContext(),"TimerFont", 0);
					ClockFontPosition = MySharedPreferences.readInteger(getApplicationContext(),"ClockFont", 8);
					TitlesSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesSize", 6);
					TextSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);
					ApplyColorToBtnChk = (CheckBox) TextColorDialog.findViewById(R.id.ApplyToBtnsCheck);
					SelNextTitlesColor = (ImageView) TextColorDialog.findViewById(R.id.NextTitlesColor);
					SelPrevTitlesColor = (ImageView) TextColorDialog.findViewById(R.id.PrevTitlesColor);
					SelNextTextColor = (ImageView) TextColorDialog.findViewById(R.id.NextTextColor);
					SelPrevTextColor = (ImageView) TextColorDialog.findViewById(R.id.PrevTextColor);
					SelBtnsNextTextColor = (ImageView) TextColorDialog.findViewById(R.id.NextBtnsTextColor);
					SelBtnsPrevTextColor = (ImageView) TextColorDialog.findViewById(R.id.PrevBtnsTextColor);
					TitlesColorDisplay = (TextView) TextColorDialog.findViewById(R.id.TitlesColorSel);
					TextColorDisplay = (TextView) TextColorDialog.findViewById(R.id.TextColorSel);
					BtnsTextColorDisplay = (TextView) TextColorDialog.findViewById(R.id.BtnsTextColorSel);
					TitlesFontDisplay = (TextView) TextColorDialog.findViewById(R.id.TitlesFontSel);
					SelNextTitlesFont = (ImageView) TextColorDialog.findViewById(R.id.NextTitlesFont);
					SelPrevTitlesFont = (ImageView) TextColorDialog.findViewById(R.id.PrevTitlesFont);
					TextFontDisplay = (TextView) TextColorDialog.findViewById(R.id.TextFontSel);
					SelNextTextFont = (ImageView) TextColorDialog.findViewById(R.id.NextTextFont);
					SelPrevTextFont = (ImageView) TextColorDialog.findViewById(R.id.PrevTextFont);
					TimerFontDisplay = (TextView) TextColorDialog.findViewById(R.id.TimerFontSel);
					SelNextTimerFont = (ImageView) TextColorDialog.findViewById(R.id.NextTimerFont);
					SelPrevTimerFont = (ImageView) TextColorDialog.findViewById(R.id.PrevTimerFont);
					ClockFontDisplay = (TextView) TextColorDialog.findViewById(R.id.ClockFontSel);
					SelNextClockFont = (ImageView) TextColorDialog.findViewById(R.id.NextClockFont);
					SelPrevClockFont = (ImageView) TextColorDialog.findViewById(R.id.PrevClockFont);
					NextTitlesSize = (ImageView) TextColorDialog.findViewById(R.id.NextTitlesSize);
					PrevTitlesSize = (ImageView) TextColorDialog.findViewById(R.id.PrevTitlesSize);
					NextTextSize = (ImageView) TextColorDialog.findViewById(R.id.NextTextSize);
					PrevTextSize = (ImageView) TextColorDialog.findViewById(R.id.PrevTextSize);
					ColorPref = (TextView) TextColorDialog.findViewById(R.id.ColorPref);
					FontPref = (TextView) TextColorDialog.findViewById(R.id.FontPref);
					Color1 = (LinearLayout) TextColorDialog.findViewById(R.id.Color1);
					Color2 = (LinearLayout) TextColorDialog.findViewById(R.id.Color2);
					Color3 = (LinearLayout) TextColorDialog.findViewById(R.id.Color3);
					LaySelBtnTextColor = (LinearLayout) TextColorDialog.findViewById(R.id.LayoutSelBtnTextColor);
					Font1 = (LinearLayout) TextColorDialog.findViewById(R.id.Font1);
					Font2 = (LinearLayout) TextColorDialog.findViewById(R.id.Font2);
					Font3 = (LinearLayout) TextColorDialog.findViewById(R.id.Font3);
					Font4 = (LinearLayout) TextColorDialog.findViewById(R.id.Font4);
					FABsButton = (FloatingActionButton) TextColorDialog.findViewById(R.id.FABsButton);
					FABsColorSelect = (TextView) TextColorDialog.findViewById(R.id.FABsColorSelect);
					// The saved FAB tint is shown as a ColorStateList on the preview button.
					FabsColor=MySharedPreferences.readInteger(getApplicationContext(), "FabsColor", 0xff3785c1);
					ColorStateList colorListState =  ColorStateList.valueOf(FabsColor);
					FABsButton.setBackgroundTintList(colorListState);
					FABsColorSelect.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The picker opens on the saved colour, read again in case an earlier
							// pick in this dialog changed it.
							FabsColor = MySharedPreferences.readInteger(getApplicationContext(), "FabsColor", 0xff3785c1);
							AmbilWarnaDialog dialog = new AmbilWarnaDialog(PreferencesActivity.this, FabsColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
								@Override
								public void onCancel(AmbilWarnaDialog dialog) {
								}

								@Override
								public void onOk(AmbilWarnaDialog dialog, int color) {
									// The picked colour is saved and shown on the preview at once,
									// and LanguageChanged is raised so the alarms screen redraws
									// with the new tint.
									FabsColor = color;
									MySharedPreferences.writeInteger(getApplicationContext(), "FabsColor", FabsColor);
									ColorStateList colorListState = ColorStateList.valueOf(FabsColor);
									FABsButton.setBackgroundTintList(colorListState);
									try {
										AlarmsActivity.AlarmActivityData.LanguageChanged = 1;
									} catch (Exception ignored) {
									}
								}
							});
							dialog.show();
						}

					});

					// Previews the saved fonts. Type 1 in SetTextFont also sets the FAB label's
					// font, so it matches the text font when the dialog opens.
					SetTitlesFont(TitlesFontPosition);
					SetTextFont(TextFontPosition, 1);
					SetTimerFont(TimerFontPosition);
					SetClockFont(ClockFontPosition);
					LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TextColor34);
					LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
					LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnColorPosition, R.color.TitlesColors);

					// Snapshot for the Save comparison, taken after all positions are read and
					// before any arrow can change them.
					VerfLastTxtColorPosition = TextColorPosition;
					VerfLastTitlesColorPosition = TitlesColorPosition;
					VerfLastBtnColorPosition = TextBtnColorPosition;
					VerfLastTitlesFontPosition = TitlesFontPosition;
					VerfLastTextFontPosition = TextFontPosition;
					VerfLastTimerFontPosition = TimerFontPosition;
					VerfLastClockFontPosition = ClockFontPosition;
					VerfLastTitleSizePosition = TitlesSizePosition;
					VerfLastTextSizePosition = TextSizePosition;

					int TtlChosenColor = getMyColor(PreferencesActivity.this,LastTitlesColorID);
					TitlesColorDisplay.setTextColor(TtlChosenColor);
					ColorPref.setTextColor(TtlChosenColor);
					FontPref.setTextColor(TtlChosenColor);

					int TxtChosenColor = getMyColor(PreferencesActivity.this,LastTxtColorID);
					TextColorDisplay.setTextColor(TxtChosenColor);

					int BtnChosenColor = getMyColor(PreferencesActivity.this,LastBtnTxtColorID);
					BtnsTextColorDisplay.setTextColor(BtnChosenColor);

					ApplyColorToBtnChk.setTextColor(TxtChosenColor);
					TitlesFontDisplay.setTextColor(TxtChosenColor);
					TextFontDisplay.setTextColor(TxtChosenColor);
					TimerFontDisplay.setTextColor(TxtChosenColor);
					ClockFontDisplay.setTextColor(TxtChosenColor);
					FABsColorSelect.setTextColor(BtnChosenColor);

					// Titles fall back to text_size7 and body text to text_size5 when the
					// TextSizes entry holds no resource; both are converted to pixels.
					TitleTextSizeID = TextSizes.getResourceId(TitlesSizePosition, R.dimen.text_size7);
					TextTextSizeID = TextSizes.getResourceId(TextSizePosition, R.dimen.text_size5);
					TextSizeID = getResources().getDimension(TextTextSizeID);
					TitleSizeID = getResources().getDimension(TitleTextSizeID);

					TitlesColorDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
					ColorPref.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
					FontPref.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
					TitlesFontDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
					TextColorDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					BtnsTextColorDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ApplyColorToBtnChk.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					TextFontDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					TimerFontDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ClockFontDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					FABsColorSelect.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					// BtnsBackgroundCheckState holds the value read by the last SetButtonsBg call
					// or About dialog; when it is on, the FAB label gets the saved button
					// background.
					if (BtnsBackgroundCheckState) {
						ButtonsBgNumber = MySharedPreferences.readInteger(getApplicationContext(), "ButtonsBg", 8);
						BgButtonsID = ButtonsBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click);
						FABsColorSelect.setBackgroundResource(BgButtonsID);
					}
					// The state is set before the listener is attached, so loading it does not run
					// the listener.
					ApplyColorToBtnChk.setChecked(TextBtnColorCheckState);
					ColorPref.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The Colours heading toggles its three rows and the button colour
							// row, using the first row's visibility as the current state; the
							// Fonts heading below does the same with its four rows.
							if (Color1.isShown()) {
								Color1.setVisibility(LinearLayout.GONE);
								Color2.setVisibility(LinearLayout.GONE);
								Color3.setVisibility(LinearLayout.GONE);
								LaySelBtnTextColor.setVisibility(LinearLayout.GONE);
							} else {
								Color1.setVisibility(LinearLayout.VISIBLE);
								Color2.setVisibility(LinearLayout.VISIBLE);
								Color3.setVisibility(LinearLayout.VISIBLE);
								LaySelBtnTextColor.setVisibility(LinearLayout.VISIBLE);
							}
						}
					});
					FontPref.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (Font1.isShown()) {
								Font1.setVisibility(LinearLayout.GONE);
								Font2.setVisibility(LinearLayout.GONE);
								Font3.setVisibility(LinearLayout.GONE);
								Font4.setVisibility(LinearLayout.GONE);
							} else {
								Font1.setVisibility(LinearLayout.VISIBLE);
								Font2.setVisibility(LinearLayout.VISIBLE);
								Font3.setVisibility(LinearLayout.VISIBLE);
								Font4.setVisibility(LinearLayout.VISIBLE);
							}
						}
					});

					// When button text follows the text colour, its own colour row is hidden,
					// since Save will overwrite that choice anyway.
					if (TextBtnColorCheckState)
						LaySelBtnTextColor.setVisibility(View.GONE);
					else
						LaySelBtnTextColor.setVisibility(View.VISIBLE);
					ApplyColorToBtnChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
							// Only the field and the row visibility change here; the state is
							// written on Save.
							if (ApplyColorToBtnChk.isChecked()) {
								LaySelBtnTextColor.setVisibility(View.GONE);
								TextBtnColorCheckState = true;
							} else {
								TextBtnColorCheckState = false;
								LaySelBtnTextColor.setVisibility(View.VISIBLE);
							}
						}
					});

					// Steps the titles colour forward with wrap-around. On the wrap to 0 the
					// preview uses the fixed TitlesColors resource and LastTitlesColorID keeps its
					// old value; otherwise the new entry is resolved, falling back to TextColor34.
					SelNextTitlesColor.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int TitlesColorIdsNb = TextColorIds.length() - 1;
							if (TitlesColorPosition == TitlesColorIdsNb) {
								TitlesColorPosition = 0;
								TitlesColorDisplay.setTextColor(getMyColor(PreferencesActivity.this, R.color.TitlesColors));
							} else {
								TitlesColorPosition++;
								LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TextColor34);
								TitlesColorDisplay.setTextColor(getMyColor(PreferencesActivity.this, LastTitlesColorID));
							}

						}
					});
					// Steps backward; from 0 it jumps to the last index and previews the fixed
					// LastTextColor resource.
					SelPrevTitlesColor.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int TitlesColorIdsNb = TextColorIds.length() - 1;
							if (TitlesColorPosition == 0) {
								TitlesColorPosition = TitlesColorIdsNb;
								TitlesColorDisplay.setTextColor(getMyColor(PreferencesActivity.this, R.color.LastTextColor));
							} else {
								TitlesColorPosition--;
								LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TextColor34);
								TitlesColorDisplay.setTextColor(getMyColor(PreferencesActivity.this, LastTitlesColorID));
							}

						}
					});
					// Same wrap-around stepping for body text. When button text follows the text
					// colour, the FAB label preview takes the same colour.
					SelNextTextColor.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int TxtChosenColor = 0;
							int TxtColorIdsNb = TextColorIds.length() - 1;
							if (TextColorPosition == TxtColorIdsNb) {
								TextColorPosition = 0;
								TxtChosenColor = getMyColor(PreferencesActivity.this, R.color.TitlesColors);
							} else {
								TextColorPosition++;
								LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
								TxtChosenColor = getMyColor(PreferencesActivity.this, LastTxtColorID);
							}
							TextColorDisplay.setTextColor(TxtChosenColor);
							if (TextBtnColorCheckState)
								FABsColorSelect.setTextColor(TxtChosenColor);
						}
					});
					SelPrevTextColor.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int TxtChosenColor = 0;
							int TxtColorIdsNb = TextColorIds.length() - 1;
							if (TextColorPosition == 0) {
								TextColorPosition = TxtColorIdsNb;
								TxtChosenColor = getMyColor(PreferencesActivity.this, R.color.LastTextColor);
							} else {
								TextColorPosition--;
								LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
								TxtChosenColor = getMyColor(PreferencesActivity.this, LastTxtColorID);
							}
							TextColorDisplay.setTextColor(TxtChosenColor);
							if (TextBtnColorCheckState)
								FABsColorSelect.setTextColor(TxtChosenColor);
						}
					});
					// Title size positions move between 1 and 14: the next arrow stops at 14 and
					// the previous arrow at 1. Only the titles font preview is resized.
					NextTitlesSize.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (TitlesSizePosition < 14) {
								TitlesSizePosition++;
								TitleTextSizeID = TextSizes.getResourceId(TitlesSizePosition, R.dimen.text_size7);
								TitlesFontDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(TitleTextSizeID));
							}

						}
					});
					PrevTitlesSize.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (TitlesSizePosition > 1) {
								TitlesSizePosition--;
								TitleTextSizeID = TextSizes.getResourceId(TitlesSizePosition, R.dimen.text_size7);
								TitlesFontDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(TitleTextSizeID));
							}

						}
					});
					// Same bounds for body text, with text_size4 as the fallback dimension; only
					// the text font preview is resized.
					NextTextSize.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (TextSizePosition < 14) {
								TextSizePosition++;
								TextTextSizeID = TextSizes.getResourceId(TextSizePosition, R.dimen.text_size4);
								TextFontDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(TextTextSizeID));
							}

						}
					});
					PrevTextSize.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (TextSizePosition > 1) {
								TextSizePosition--;
								TextTextSizeID = TextSizes.getResourceId(TextSizePosition, R.dimen.text_size4);
								TextFontDisplay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(TextTextSizeID));
							}

						}
					});
					// Steps the button text colour with the same wrap rules and updates both the
					// button colour sample and the FAB label.
					SelBtnsNextTextColor.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int TxtChosenColor = 0;
							int TxtColorIdsNb = TextColorIds.length() - 1;
							if (TextBtnColorPosition == TxtColorIdsNb) {
								TextBtnColorPosition = 0;
								TxtChosenColor = getMyColor(PreferencesActivity.this, R.color.TitlesColors);
							} else {
								TextBtnColorPosition++;
								LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnColorPosition, R.color.TitlesColors);
								TxtChosenColor = getMyColor(PreferencesActivity.this, LastBtnTxtColorID);
							}
							BtnsTextColorDisplay.setTextColor(TxtChosenColor);
							FABsColorSelect.setTextColor(TxtChosenColor);
						}
					});
					SelBtnsPrevTextColor.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int TxtChosenColor = 0;
							int TxtColorIdsNb = TextColorIds.length() - 1;
							if (TextBtnColorPosition == 0) {
								TextBtnColorPosition = TxtColorIdsNb;
								TxtChosenColor = getMyColor(PreferencesActivity.this, R.color.LastTextColor);
							} else {
								TextBtnColorPosition--;
								LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnColorPosition, R.color.TitlesColors);
								TxtChosenColor = getMyColor(PreferencesActivity.this, LastBtnTxtColorID);
							}
							BtnsTextColorDisplay.setTextColor(TxtChosenColor);
							FABsColorSelect.setTextColor(TxtChosenColor);
						}
					});
					// Font positions cycle through every entry of TextFontIds, wrapping at both
					// ends. SetTitlesFont(int) changes only the preview label.
					SelNextTitlesFont.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int TitlesFontIdsNb = TextFontIds.length - 1;
							if (TitlesFontPosition == TitlesFontIdsNb) {
								TitlesFontPosition = 0;
								SetTitlesFont(TitlesFontPosition);
							} else {
								TitlesFontPosition++;
								SetTitlesFont(TitlesFontPosition);
							}
						}
					});
					SelPrevTitlesFont.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int TitlesFontIdsNb = TextFontIds.length - 1;
							if (TitlesFontPosition == 0) {
								TitlesFontPosition = TitlesFontIdsNb;
								SetTitlesFont(TitlesFontPosition);
							} else {
								TitlesFontPosition--;
								SetTitlesFont(TitlesFontPosition);
							}
						}
					});
					// Type 0 limits the change to the text font preview, so the FAB label keeps
					// the font it got when the dialog opened.
					SelNextTextFont.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int TextFontIdsNb = TextFontIds.length - 1;
							if (TextFontPosition == TextFontIdsNb) {
								TextFontPosition = 0;
								SetTextFont(TextFontPosition, 0);
							} else {
								TextFontPosition++;
								SetTextFont(TextFontPosition, 0);
							}
						}
					});
					SelPrevTextFont.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int TextFontIdsNb = TextFontIds.length - 1;
							if (TextFontPosition == 0) {
								TextFontPosition = TextFontIdsNb;
								SetTextFont(TextFontPosition, 0);
							} else {
								TextFontPosition--;
								SetTextFont(TextFontPosition, 0);
							}
						}
					});
					SelNextTimerFont.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int TimerFontIdsNb = TextFontIds.length - 1;
							if (TimerFontPosition == TimerFontIdsNb) {
								TimerFontPosition = 0;
								SetTimerFont(TimerFontPosition);
							} else {
								TimerFontPosition++;
								SetTimerFont(TimerFontPosition);
							}
						}
					});
					SelPrevTimerFont.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int TimerFontIdsNb = TextFontIds.length - 1;
							if (TimerFontPosition == 0) {
								TimerFontPosition = TimerFontIdsNb;
								SetTimerFont(TimerFontPosition);
							} else {
								TimerFontPosition--;
								SetTimerFont(TimerFontPosition);
							}
						}
					});
					SelNextClockFont.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int ClockFontIdsNb = TextFontIds.length - 1;
							if (ClockFontPosition == ClockFontIdsNb) {
								ClockFontPosition = 0;
								SetClockFont(ClockFontPosition);
							} else {
								ClockFontPosition++;
								SetClockFont(ClockFontPosition);
							}
						}
					});
					SelPrevClockFont.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							int ClockFontIdsNb = TextFontIds.length - 1;
							if (ClockFontPosition == 0) {
								ClockFontPosition = ClockFontIdsNb;
								SetClockFont(ClockFontPosition);
							} else {
								ClockFontPosition--;
								SetClockFont(ClockFontPosition);
							}
						}
					});
					// The dialog is built only after all the inner listeners are attached to the
					// inflated view.
					AlertDialog.Builder DialogTxtColor = new AlertDialog.Builder(PreferencesActivity.this);
					DialogTxtColor.setView(TextColorDialog);
					String TextColorTitle = getString(R.string.TextColorTitle);
					DialogTxtColor.setTitle(TextColorTitle);
					DialogTxtColor.setPositiveButton(Save, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Save writes only what differs from the snapshot. The colour calls
							// pass 22 as the size position; any value of 15 or more skips the size
							// block in the Change methods, so only colours are repainted here.
							TextColorDialogDisplay = 0;
							if (TitlesColorPosition != VerfLastTitlesColorPosition) {
								MySharedPreferences.writeInteger(getApplicationContext(), "TitlesColor", TitlesColorPosition);
								ChangeTitlesColor(TitlesColorPosition, 22);
								try {
									AlarmsActivity.AlarmActivityData.LanguageChanged = 1;
								} catch (NullPointerException ignored) {
								}
							}
							// A text colour change also refreshes the widgets, which read the same
							// key.
							if (TextColorPosition != VerfLastTxtColorPosition) {
								MySharedPreferences.writeInteger(getApplicationContext(), "TextColor", TextColorPosition);
								ChangeTextColor(TextColorPosition, 22);
								try {
									AlarmsActivity.AlarmActivityData.LanguageChanged = 1;
									UpdateDigiWidget();
								} catch (NullPointerException ignored) {
								}
							}
							// With the follow option on, the button colour is forced to the text
							// colour before the comparison below, so it is saved whenever it
							// differs from the button colour in the snapshot.
							if (ApplyColorToBtnChk.isChecked()) {
								TextBtnColorPosition = TextColorPosition;
								ChangeButtonsTextColor(TextColorPosition, 22);
							}
							if (TextBtnColorPosition != VerfLastBtnColorPosition) {
								MySharedPreferences.writeInteger(getApplicationContext(), "BtnTextColor", TextBtnColorPosition);
								ChangeButtonsTextColor(TextBtnColorPosition, 22);
								try {
									AlarmsActivity.AlarmActivityData.LanguageChanged = 1;
								} catch (NullPointerException ignored) {
								}
							}
							// The follow option is written on every Save, whether it changed or
							// not.
							MySharedPreferences.writeBoolean(getApplicationContext(), "BtnColorCheckState", TextBtnColorCheckState);
							if (TitlesFontPosition != VerfLastTitlesFontPosition) {
								MySharedPreferences.writeInteger(getApplicationContext(), "TitlesFont", TitlesFontPosition);
								ChangeTitlesFont(TitlesFontPosition);
								try {
									AlarmsActivity.AlarmActivityData.LanguageChanged = 1;
									UpdateDigiWidget();
								} catch (NullPointerException ignored) {
								}
							}
							if (TextFontPosition != VerfLastTextFontPosition) {
								MySharedPreferences.writeInteger(getApplicationContext(), "TextFont", TextFontPosition);
								ChangeTextFont(TextFontPosition);
								try {
									AlarmsActivity.AlarmActivityData.LanguageChanged = 1;
								} catch (NullPointerException ignored) {
								}
							}
							// The timer font is only stored and flagged for the alarms screen;
							// nothing on this screen displays it.
							if (TimerFontPosition != VerfLastTimerFontPosition) {
								MySharedPreferences.writeInteger(getApplicationContext(), "TimerFont", TimerFontPosition);
								try {
									AlarmsActivity.AlarmActivityData.LanguageChanged = 1;
								} catch (NullPointerException ignored) {
								}
							}
							if (ClockFontPosition != VerfLastClockFontPosition) {
								MySharedPreferences.writeInteger(getApplicationContext(), "ClockFont", ClockFontPosition);
								try {
									AlarmsActivity.AlarmActivityData.LanguageChanged = 1;
									UpdateDigiWidget();
								} catch (NullPointerException ignored) {
								}
							}
							// Sizes are applied when the screen is built, so a changed size
							// restarts it through SetMyThemHandler.
							if (TitlesSizePosition != VerfLastTitleSizePosition) {
								MySharedPreferences.writeInteger(getApplicationContext(), "TitlesSize", TitlesSizePosition);
								SetMyThemHandler();
							}
							if (TextSizePosition != VerfLastTextSizePosition) {
								MySharedPreferences.writeInteger(getApplicationContext(), "TextSize", TextSizePosition);
								// The theme is reloaded only once when both sizes changed
								if (TitlesSizePosition == VerfLastTitleSizePosition)
									SetMyThemHandler();
							}
						}
					});
					DialogTxtColor.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							TextColorDialogDisplay = 0;
							dialog.cancel();
						}
					});
					DialogTxtColor.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							TextColorDialogDisplay = 0;
						}
					});
					DialogTxtColor.create();
					DialogTxtColor.show();
				} // end if if(TextColorDialogDisplay == 0)
			}
		});
		// Opens the list of on/off switches. It shares TextColorDialogDisplay with the colour
		// dialog, and each switch writes its key the moment it is tapped, so the dialog has only a
		// Close button.
		MoreParamsSelect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextColorDialogDisplay == 0) {
					TextColorDialogDisplay = 1;
					LayoutInflater factory = LayoutInflater.from(PreferencesActivity.this);
					MoreParamsDialog = factory.inflate(R.layout.more_params_dialog, null);
					MoreParamsMainLay = (LinearLayout) MoreParamsDialog.findViewById(R.id.MoreParamsMain);
					BgNumber = MySharedPreferences.readInteger(getApplicationContext(),"BackGround",10);
					LastBgID2 = BackgroundIds2.getResourceId(BgNumber,R.drawable.background_1);
					MoreParamsMainLay.setBackgroundResource(LastBgID2);
					// Every switch state is read fresh, with the defaults listed here for first
					// run.
					StartAnimCheckState = MySharedPreferences.readBoolean(getApplicationContext(), "StartAnimCheckState",false);
					TimeNotifCheckState = MySharedPreferences.readBoolean(getApplicationContext(), "TimeNotification", true);
					FullScreenCheckState = MySharedPreferences.readBoolean(getApplicationContext(), "FullScreenState", false);
					ShowAlarmNotifCheckState = MySharedPreferences.readBoolean(getApplicationContext(), "AlarmNotif", true);
					NotifyNextAlarm = MySharedPreferences.readBoolean(getApplicationContext(), "NotifyNextAlarm", false);
					KeepActivityCheckState = MySharedPreferences.readBoolean(getApplicationContext(), "KeepActivityCheckState",false);
					ApplyColorToAlarmsState = MySharedPreferences.readBoolean(getApplicationContext(), "ApplyColorToAlarmsState", false);
					BigButtonsState = MySharedPreferences.readBoolean(getApplicationContext(), "BiggerButtons", false);
					EditButtonState = MySharedPreferences.readBoolean(getApplicationContext(), "ShowEditAlarm", false);
					DismissButtonState = MySharedPreferences.readBoolean(getApplicationContext(), "ShowDismissAlarm", true);
					LockButtonState = MySharedPreferences.readBoolean(getApplicationContext(), "ShowLockIcon", false);
					SpeakersSoundState = MySharedPreferences.readBoolean(getApplicationContext(), "SpeakersSound", false);
					ApplyBGState = MySharedPreferences.readBoolean(getApplicationContext(), "ApplyBGdState", false);
					TimeFormat = MySharedPreferences.readBoolean(getApplicationContext(), "TimeFormat", true);
					ShowBootNotif = MySharedPreferences.readBoolean(getApplicationContext(), "ShowBootNotif", false);
					ShowHelpState = MySharedPreferences.readBoolean(getApplicationContext(),"ShowHelpState", true);
					ShowDeleteState = MySharedPreferences.readBoolean(getApplicationContext(),"ShowDeleteButton", false);
					KeepOnState = MySharedPreferences.readBoolean(getApplicationContext(),"KeepOnState", true);
					ShowBatteryState = MySharedPreferences.readBoolean(getApplicationContext(),"ShowBatteryState", true);
					TimePickerState = MySharedPreferences.readBoolean(getApplicationContext(), "TimePickerState", true);
					ApplySayTime = (CheckedTextView) MoreParamsDialog.findViewById(R.id.ApplySayTime);
					ShowNextAlarm = (CheckedTextView) MoreParamsDialog.findViewById(R.id.ShowNextAlarm);
					StartAnim = (CheckedTextView) MoreParamsDialog.findViewById(R.id.StartAnim);
					TimeNotif = (CheckedTextView) MoreParamsDialog.findViewById(R.id.TimeNotif);
					FullScreen = (CheckedTextView) MoreParamsDialog.findViewById(R.id.FullScreen);
					ShowAlarmNotif = (CheckedTextView) MoreParamsDialog.findViewById(R.id.ShowAlarmNotif);
					KeepActivity = (CheckedTextView) MoreParamsDialog.findViewById(R.id.KeepActivity);
					ApplyToAlarms = (CheckedTextView) MoreParamsDialog.findViewById(R.id.ApplyToAlarms);
					BigButtons = (CheckedTextView) MoreParamsDialog.findViewById(R.id.BigButtons);
					EditButton = (CheckedTextView) MoreParamsDialog.findViewById(R.id.EditButton);
					DismissButton = (CheckedTextView) MoreParamsDialog.findViewById(R.id.DismissButton);
					LockButton = (CheckedTextView) MoreParamsDialog.findViewById(R.id.LockButton);
					SpeakersSound = (CheckedTextView) MoreParamsDialog.findViewById(R.id.SpeakersSound);
					ApplyBg = (CheckedTextView) MoreParamsDialog.findViewById(R.id.ApplyBg);
					ApplyhFormat = (CheckedTextView) MoreParamsDialog.findViewById(R.id.ApplyhFormat);
					ApplyBootNotif = (CheckedTextView) MoreParamsDialog.findViewById(R.id.ApplyBootNotif);
					ApplyShowHelp = (CheckedTextView) MoreParamsDialog.findViewById(R.id.ApplyShowHelp);
					ApplyShowDelete = (CheckedTextView) MoreParamsDialog.findViewById(R.id.ApplyShowDelete);
					ApplyKeepOn = (CheckedTextView) MoreParamsDialog.findViewById(R.id.ApplyKeepOn);
					ApplyShowBattery = (CheckedTextView) MoreParamsDialog.findViewById(R.id.ApplyShowBattery);
					DefaultTimeSelector = (CheckedTextView) MoreParamsDialog.findViewById(R.id.DefaultTimeSelector);
					TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(),"TextColor",0);
					LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
					int TxtChosenColor = getMyColor(PreferencesActivity.this,LastTxtColorID);
					ShowNextAlarm.setTextColor(TxtChosenColor);
					StartAnim.setTextColor(TxtChosenColor);
					TimeNotif.setTextColor(TxtChosenColor);
					FullScreen.setTextColor(TxtChosenColor);
					ShowAlarmNotif.setTextColor(TxtChosenColor);
					ApplySayTime.setTextColor(TxtChosenColor);
					KeepActivity.setTextColor(TxtChosenColor);
					ApplyToAlarms.setTextColor(TxtChosenColor);
					BigButtons.setTextColor(TxtChosenColor);
					EditButton.setTextColor(TxtChosenColor);
					DismissButton.setTextColor(TxtChosenColor);
					LockButton.setTextColor(TxtChosenColor);
					SpeakersSound.setTextColor(TxtChosenColor);
					ApplyBg.setTextColor(TxtChosenColor);
					ApplyhFormat.setTextColor(TxtChosenColor);
					ApplyBootNotif.setTextColor(TxtChosenColor);
					ApplyShowHelp.setTextColor(TxtChosenColor);
					ApplyShowDelete.setTextColor(TxtChosenColor);
					ApplyKeepOn.setTextColor(TxtChosenColor);
					ApplyShowBattery.setTextColor(TxtChosenColor);
					DefaultTimeSelector.setTextColor(TxtChosenColor);
					int TextSizePosi = MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);
					// The switch list uses one size step below the saved one when the saved one is
					// above 3. Example: saved 5 uses entry 4, saved 3 stays 3, saved 2 stays 2.
					if (TextSizePosi > 3)
						TextSizePosi--;
					final int TextTextSizeID = TextSizes.getResourceId(TextSizePosi,R.dimen.text_size4);
					TextSizeID = getResources().getDimension(TextTextSizeID);
					ShowNextAlarm.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					StartAnim.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					TimeNotif.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					FullScreen.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ShowAlarmNotif.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ApplySayTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					KeepActivity.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ApplyToAlarms.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					BigButtons.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					EditButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					DismissButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					LockButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					SpeakersSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ApplyBg.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ApplyhFormat.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ApplyBootNotif.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ApplyShowHelp.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ApplyShowDelete.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ApplyKeepOn.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ApplyShowBattery.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					DefaultTimeSelector.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextFont", 0);
					ClockFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "ClockFont", 0);
					TextFont = GetFont(TextFontPosition);
					ShowNextAlarm.setTypeface(TextFont);
					StartAnim.setTypeface(TextFont);
					TimeNotif.setTypeface(TextFont);
					FullScreen.setTypeface(TextFont);
					ShowAlarmNotif.setTypeface(TextFont);
					ApplySayTime.setTypeface(TextFont);
					KeepActivity.setTypeface(TextFont);
					ApplyToAlarms.setTypeface(TextFont);
					BigButtons.setTypeface(TextFont);
					EditButton.setTypeface(TextFont);
					DismissButton.setTypeface(TextFont);
					LockButton.setTypeface(TextFont);
					SpeakersSound.setTypeface(TextFont);
					ApplyBg.setTypeface(TextFont);
					ApplyhFormat.setTypeface(TextFont);
					ApplyBootNotif.setTypeface(TextFont);
					ApplyShowHelp.setTypeface(TextFont);
					ApplyShowDelete.setTypeface(TextFont);
					ApplyKeepOn.setTypeface(TextFont);
					ApplyShowBattery.setTypeface(TextFont);
					DefaultTimeSelector.setTypeface(TextFont);
					ShowNextAlarm.setChecked(NotifyNextAlarm);
					StartAnim.setChecked(StartAnimCheckState);
					TimeNotif.setChecked(TimeNotifCheckState);
					FullScreen.setChecked(FullScreenCheckState);
					ShowAlarmNotif.setChecked(ShowAlarmNotifCheckState);
					KeepActivity.setChecked(KeepActivityCheckState);
					ApplyToAlarms.setChecked(ApplyColorToAlarmsState);
					BigButtons.setChecked(BigButtonsState);
					EditButton.setChecked(EditButtonState);
					DismissButton.setChecked(DismissButtonState);
					LockButton.setChecked(LockButtonState);
					SpeakersSound.setChecked(SpeakersSoundState);
					ApplyBg.setChecked(ApplyBGState);
					ApplyhFormat.setChecked(TimeFormat);
					ApplyBootNotif.setChecked(ShowBootNotif);
					ApplyShowHelp.setChecked(ShowHelpState);
					ApplyShowDelete.setChecked(ShowDeleteState);
					ApplyKeepOn.setChecked(KeepOnState);
					ApplyShowBattery.setChecked(ShowBatteryState);
					DefaultTimeSelector.setChecked(TimePickerState);
					// SpeakTimeNight defaults to true when nothing has been saved.
					SpeakTimeNight = MySharedPreferences.readBoolean(getApplicationContext(), "SpeakTimeNight",true);
					ApplySayTime.setChecked(SpeakTimeNight);
					// The label carries a sample time in the chosen format: "13:00" for 24-hour,
					// or "01:00" followed by the locale's PM marker for 12-hour.
					ApplyhFormat.setText(SetTimeFormat + "  " + (TimeFormat ? "    13:00" : "    01:00 " + mPmString));
					// CheckedTextView does not toggle itself on click, so each switch listener
					// flips the mark, shows it and writes the new value at once; the same pattern
					// repeats for every switch below.
					StartAnim.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean z = !StartAnim.isChecked();
							StartAnim.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "StartAnimCheckState", z);
						}
					});
					TimeNotif.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean z = !TimeNotif.isChecked();
							TimeNotif.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "TimeNotification", z);
						}
					});
					FullScreen.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Full screen is applied to this window straight away, and
							// FullScreenChange also saves the state and raises FullScreenChanaged
							// for other screens.
							FullScreenCheckState = !FullScreen.isChecked();
							FullScreen.setChecked(FullScreenCheckState);
							FullScreenChange(FullScreenCheckState, true);
						}
					});
					ShowAlarmNotif.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean z = !ShowAlarmNotif.isChecked();
							ShowAlarmNotif.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "AlarmNotif", z);
						}
					});
					ShowNextAlarm.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							boolean state = !ShowNextAlarm.isChecked();
							ShowNextAlarm.setChecked(state);
							MySharedPreferences.writeBoolean(getApplicationContext(), "NotifyNextAlarm", state);
							// NextAlarmUpdate asks the alarms screen to refresh its next-alarm
							// notice.
							try {
								AlarmsActivity.AlarmActivityData.NextAlarmUpdate = 1;
							} catch (Exception ignored) {
							}
						}
					});
					KeepActivity.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean z = !KeepActivity.isChecked();
							KeepActivity.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "KeepActivityCheckState", z);
						}
					});
					ApplyToAlarms.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean z = !ApplyToAlarms.isChecked();
							ApplyToAlarms.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "ApplyColorToAlarmsState", z);
						}
					});
					BigButtons.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean z = !BigButtons.isChecked();
							BigButtons.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "BiggerButtons", z);
						}
					});
					if (Build.VERSION.SDK_INT >= 11) {
						// Dismiss button and lock icon are mutually exclusive
						DismissButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Example: turning Dismiss on writes ShowDismissAlarm true and
								// ShowLockIcon false, and turning it off writes the reverse, so
								// exactly one of the two keys is true after any tap on either
								// switch.
								boolean state = !DismissButton.isChecked();
								DismissButton.setChecked(state);
								MySharedPreferences.writeBoolean(getApplicationContext(), "ShowDismissAlarm", state);
								LockButtonState = state ? false : true;
								LockButton.setChecked(LockButtonState);
								MySharedPreferences.writeBoolean(getApplicationContext(),
										"ShowLockIcon", LockButtonState);
							}
						});
						LockButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								boolean state = !LockButton.isChecked();
								LockButton.setChecked(state);
								MySharedPreferences.writeBoolean(getApplicationContext(), "ShowLockIcon", state);
								DismissButtonState = state ? false : true;
								DismissButton.setChecked(DismissButtonState);
								MySharedPreferences.writeBoolean(getApplicationContext(),
										"ShowDismissAlarm", DismissButtonState);
							}
						});
					} else {
						// Below API 11 both switches are hidden and their saved values are left as
						// they are.
						DismissButton.setVisibility(LinearLayout.GONE);
						LockButton.setVisibility(LinearLayout.GONE);
					}
					EditButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean z = !EditButton.isChecked();
							EditButton.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "ShowEditAlarm", z);
						}
					});
					ApplyBg.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean z = !ApplyBg.isChecked();
							ApplyBg.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "ApplyBGdState", z);
						}
					});
					ApplyShowDelete.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean state = !ApplyShowDelete.isChecked();
							ApplyShowDelete.setChecked(state);
							MySharedPreferences.writeBoolean(getApplicationContext(), "ShowDeleteButton", state);
							try {
								// Raises LanguageChanged so the alarms screen rebuilds and shows
								// or hides its delete buttons.
								AlarmsActivity.AlarmActivityData.LanguageChanged = 1;
							} catch (NullPointerException ignored) {
							}
						}
					});
					SpeakersSound.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean z = !SpeakersSound.isChecked();
							SpeakersSound.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "SpeakersSound", z);
						}
					});
					ApplyBootNotif.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean z = !ApplyBootNotif.isChecked();
							ApplyBootNotif.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "ShowBootNotif", z);
						}
					});
					ApplyShowHelp.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean state = !ApplyShowHelp.isChecked();
							ApplyShowHelp.setChecked(state);
							MySharedPreferences.writeBoolean(getApplicationContext(), "ShowHelpState", state);
							try {
								// The help icons on the main screen change with the switch,
								// without a restart.
								ShowHelpButtons(state);
							} catch (NullPointerException ignored) {
							}
						}
					});
					ApplyKeepOn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean z = !ApplyKeepOn.isChecked();
							ApplyKeepOn.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "KeepOnState", z);
						}
					});
					ApplyShowBattery.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean z = !ApplyShowBattery.isChecked();
							ApplyShowBattery.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "ShowBatteryState", z);
						}
					});
					DefaultTimeSelector.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean z = !DefaultTimeSelector.isChecked();
							DefaultTimeSelector.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "TimePickerState", z);
						}
					});
					ApplySayTime.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final boolean z = !ApplySayTime.isChecked();
							ApplySayTime.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "SpeakTimeNight", z);
						}
					});
					ApplyhFormat.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Toggling the 12/24-hour switch rewrites its sample, pushes an update
							// to the widgets and flags the alarms screen to redraw.
							TimeFormat = !ApplyhFormat.isChecked();
							ApplyhFormat.setChecked(TimeFormat);
							MySharedPreferences.writeBoolean(getApplicationContext(), "TimeFormat", TimeFormat);
							ApplyhFormat.setText(SetTimeFormat + "  "
									+ (TimeFormat ? "    13:00" : "    01:00 " + mPmString));
							UpdateDigiWidget();
							try {
								AlarmsActivity.AlarmActivityData.LanguageChanged = 1;
							} catch (NullPointerException ignored) {
							}
						}
					});
					AlertDialog.Builder DialogMoreParams = new AlertDialog.Builder(PreferencesActivity.this);
					DialogMoreParams.setView(MoreParamsDialog);
					String MoreParamsTitle = getString(R.string.PreferencesTitle);
					DialogMoreParams.setTitle(MoreParamsTitle);
					// Close only clears the guard, since every switch was saved when tapped.
					DialogMoreParams.setNegativeButton(Fermer, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							TextColorDialogDisplay = 0;
							dialog.cancel();
						}
					});
					DialogMoreParams.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							TextColorDialogDisplay = 0;
						}
					});
					DialogMoreParams.create();
					DialogMoreParams.show();
				} // end if if(TextColorDialogDisplay == 0)
			}
		});
		// The default alarm profile and the backup screen are separate activities opened without
		// any result being read back.
		AlarmProfileSel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent SetDefaultAlarm = new Intent(PreferencesActivity.this, AlarmDefaultProfile.class);
				startActivity(SetDefaultAlarm);
			}
		});
		BackupRestoreSel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent SetBackupActivity = new Intent(PreferencesActivity.this, BackupActivity.class);
				startActivity(SetBackupActivity);
			}
		});
		// Flips the buttons-background option, saves it and restarts through SetMyTheme2, which
		// raises ButtonsChange so the new instance fades in and paints buttons according to the
		// new value.
		BGApearanceBtns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (BGApearanceBtns.isChecked()) {
					BGApearanceBtns.setChecked(false);
					MySharedPreferences.writeBoolean(getApplicationContext(), "ButtonsBackgroundCheck", false);
					SetMyTheme2();
				} else {
					BGApearanceBtns.setChecked(true);
					MySharedPreferences.writeBoolean(getApplicationContext(), "ButtonsBackgroundCheck", true);
					SetMyTheme2();
				}
			}
		});
		// An empty saved location shows the AddContact string as a prompt. setSelected(true) is
		// what lets a label scroll when the layout gives it marquee ellipsizing.
		SelWeatherLocation = MySharedPreferences.readString(this,"WeatherLocation", "");
		if (SelWeatherLocation.length() == 0)
            WeatherLocSelect.setText(AddStr);
		else
			WeatherLocSelect.setText(SelWeatherLocation);
		WeatherLocSelect.setSelected(true);
		WeatherLocSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the location editor, reusing the alarm label layout and the AboutDialog
				// field; it shares HelpDialgsDisplay with the help dialogs.
				if (HelpDialgsDisplay == 0) {
					HelpDialgsDisplay = 1;
					LayoutInflater factory = LayoutInflater.from(PreferencesActivity.this);
					AboutDialog = factory.inflate(R.layout.addalarm_label_dialog, null);
					LightMainLayout = (LinearLayout) AboutDialog.findViewById(R.id.LabelMainLayout);
					BgNumber = MySharedPreferences.readInteger(getApplicationContext(),
							"BackGround", 10);
					LastBgID = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
					LightMainLayout.setBackgroundResource(LastBgID);
					LabelEdit = (EditText) AboutDialog.findViewById(R.id.AlarmLabel);
					LabelEdit.setHint("ex: Berlin, Germany");
					SelWeatherLocation = MySharedPreferences.readString(PreferencesActivity.this,
							"WeatherLocation", "");
					LabelEdit.setText(SelWeatherLocation);
					AlarmLabelDel = (ImageView) AboutDialog.findViewById(R.id.AlarmDelLabelBtn);
					AlertDialog.Builder TimeDialogLabel = new AlertDialog.Builder(
							PreferencesActivity.this);
					TimeDialogLabel.setView(AboutDialog);
					String TimeDialogTitle = getString(R.string.DisplayWeather);
					TimeDialogLabel.setTitle(TimeDialogTitle);
					AlarmLabelDel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The delete icon only empties the field; nothing is saved until Save.
							LabelEdit.setText("");
						}
					});
					TimeDialogLabel.setPositiveButton(Save, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							HelpDialgsDisplay = 0;
							// Whatever is typed is saved as is, including an empty string, in
							// which case the row shows the prompt again.
							SelWeatherLocation = LabelEdit.getText().toString();
							WeatherLocSelect.setText(SelWeatherLocation);
							if (SelWeatherLocation.length() == 0)
								WeatherLocSelect.setText(AddStr);
							MySharedPreferences.writeString(getApplicationContext(),
									"WeatherLocation", SelWeatherLocation);
							WeatherLocSelect.setSelected(true);
						}
					});
					TimeDialogLabel.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							HelpDialgsDisplay = 0;
							dialog.cancel();
						}
					});
					TimeDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							HelpDialgsDisplay = 0;
						}
					});
					WeatherDialog = TimeDialogLabel.create();
					WeatherDialog.show();
				}
			}
		});
		final ArrayAdapter<String> AlarmIntensitiesAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, AlarmIntensitiesArray);
		AlarmIntesitySel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Builds the intensity dialog: a preset list plus an optional custom
				// minutes-and-seconds duration whose on/off state and values are saved as soon as
				// they change.
				if (DialgDisplayAlarmIntensity == 0) {
					DialgDisplayAlarmIntensity = 1;
					LayoutInflater factory = LayoutInflater.from(PreferencesActivity.this);
					AlarmIntensityDial = factory.inflate(R.layout.alarm_intensity_dialog, null);
					AlarmIntensList = (ListView) AlarmIntensityDial.findViewById(R.id.AlarmIntensitylist);
					AlarmIntensList.setAdapter(AlarmIntensitiesAdapter);
					LayAlarmIntensity = (LinearLayout) AlarmIntensityDial.findViewById(R.id.LayAlarmIntensity);
					AlarmCustomIntCheck = (CheckBox) AlarmIntensityDial.findViewById(R.id.AlarmCustomIntCheck);
					IntensTimeMinutes = (TextView) AlarmIntensityDial.findViewById(R.id.IntensTimeMinutes);
					IntensTimeSeconds = (TextView) AlarmIntensityDial.findViewById(R.id.IntensTimeSeconds);
					IntensTimeSeparatorMin = (TextView) AlarmIntensityDial.findViewById(R.id.IntensTimeSeparatorMin);
					IntensTimeSeparatorSec = (TextView) AlarmIntensityDial.findViewById(R.id.IntensTimeSeparatorSec);
					// The default custom duration is one minute, stored as the two-digit strings
					// "01" and "00".
					AdvancedIntensityMin = MySharedPreferences.readString(getApplicationContext(), "AdvancedIntensityMin" , "01");
					AdvancedIntensitySec = MySharedPreferences.readString(getApplicationContext(), "AdvancedIntensitySec" , "00");
					IntensTimeMinutes.setText(AdvancedIntensityMin);
					IntensTimeSeconds.setText(AdvancedIntensitySec);
					TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
					TextBtnColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "BtnTextColor", 0);
					LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
					LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnColorPosition, R.color.TitlesColors);
					AlarmCustomIntCheck.setTextColor(getMyColor(PreferencesActivity.this, LastTxtColorID));
					int BtnChosenColor = getMyColor(PreferencesActivity.this, LastBtnTxtColorID);
					IntensTimeMinutes.setTextColor(BtnChosenColor);
					IntensTimeSeconds.setTextColor(BtnChosenColor);
					IntensTimeSeparatorMin.setTextColor(BtnChosenColor);
					IntensTimeSeparatorSec.setTextColor(BtnChosenColor);
					// Uses the saved TextSize entry without reduction, with text_size4 as
					// fallback. The separators get 70 percent of it: 20 pixels gives 14.
					int TextSizePosi = MySharedPreferences.readInteger(getApplicationContext(),"TextSize", 3);
					TextTextSizeID = TextSizes.getResourceId(TextSizePosi, R.dimen.text_size4);
					TextSizeID = getResources().getDimension(TextTextSizeID);
					AlarmCustomIntCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					IntensTimeMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					IntensTimeSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					float TxtSize = 0.7f * TextSizeID;
					IntensTimeSeparatorMin.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxtSize);
					IntensTimeSeparatorSec.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxtSize);
					TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(),"TextFont", 0);
					TextFont = GetFont(TextFontPosition);
					AlarmCustomIntCheck.setTypeface(TextFont);
					IntensTimeMinutes.setTypeface(TextFont);
					IntensTimeSeconds.setTypeface(TextFont);
					IntensTimeSeparatorMin.setTypeface(TextFont);
					IntensTimeSeparatorSec.setTypeface(TextFont);
					BtnsBackgroundCheckState = MySharedPreferences.readBoolean(getApplicationContext(),
							"ButtonsBackgroundCheck", false);
					// BgButtonsID is the value set by DiplayPreferences when the screen was built.
					if (BtnsBackgroundCheckState)
						LayAlarmIntensity.setBackgroundResource(BgButtonsID);
					AdvancedIntensityState = MySharedPreferences.readBoolean(getApplicationContext(),
							"AdvancedIntensityState", false);
					// The state is set before the listener is attached, so loading it does not
					// write it back.
					AlarmCustomIntCheck.setChecked(AdvancedIntensityState);
					if (AdvancedIntensityState)
						LayAlarmIntensity.setVisibility(LinearLayout.VISIBLE);
					else
						LayAlarmIntensity.setVisibility(LinearLayout.GONE);
					AlarmCustomIntCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
							// The checkbox state is written at once and shows or hides the
							// duration row.
							if (ischecked) {
								AdvancedIntensityState = true;
								LayAlarmIntensity.setVisibility(LinearLayout.VISIBLE);
								MySharedPreferences.writeBoolean(getApplicationContext(), "AdvancedIntensityState", true);
							} else {
								AdvancedIntensityState = false;
								LayAlarmIntensity.setVisibility(LinearLayout.GONE);
								MySharedPreferences.writeBoolean(getApplicationContext(),
										"AdvancedIntensityState", false);
							}
						}
					});
					// Tapping the duration row opens the system time picker when TimePickerState
					// is true, and the spinner dialog otherwise; both write the result straight to
					// preferences.
					LayAlarmIntensity.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							boolean timePickerState = MySharedPreferences.readBoolean(getApplicationContext(),
									"TimePickerState", true);
							if (timePickerState) {
								TimePickerDialog timePickerDialog;
								// The picker's hour and minute fields stand for minutes and seconds here
								timePickerDialog = new TimePickerDialog(PreferencesActivity.this, R.style.TimePickerDialogTheme,
										new TimePickerDialog.OnTimeSetListener() {

											@Override
											public void onTimeSet(TimePicker view, int selectedMin, int SelectedSec) {
												// A zero duration is raised to one minute. Example:
												// 0 and 0 give "01" and "00"; 2 and 5 give "02" and
												// "05". The picker's 24-hour mode keeps the minutes
												// in 0 to 23 and the seconds in 0 to 59.
												if (selectedMin == 0 && SelectedSec == 0 )
													selectedMin = 1;
												String formattedMinute = String.format(Locale.US, "%02d", selectedMin);
												String formattedSecond = String.format(Locale.US, "%02d", SelectedSec);
												IntensTimeMinutes.setText(formattedMinute);
												IntensTimeSeconds.setText(formattedSecond);
												AdvancedIntensityMin = formattedMinute;
												AdvancedIntensitySec = formattedSecond;
												MySharedPreferences.writeString(getApplicationContext(), "AdvancedIntensityMin", AdvancedIntensityMin);
												MySharedPreferences.writeString(getApplicationContext(), "AdvancedIntensitySec", AdvancedIntensitySec);
											}

										},
										0, 5, true);
								// The starting values passed to the constructor are replaced by
								// the two-digit labels parsed back to ints. Example: "02" and "30"
								// open the picker at 2 and 30.
								int SelectedHoursInt = Integer.valueOf(IntensTimeMinutes.getText().toString());
								int SelectedMinInt = Integer.valueOf(IntensTimeSeconds.getText().toString());
								try {
									timePickerDialog.updateTime(SelectedHoursInt, SelectedMinInt);
								} catch (Exception ignored) {
								}
								if (timePickerDialog != null)
									timePickerDialog.show();
							} else {
								// Spinner variant, guarded by AboutDialogDisplay. It reuses the
								// alarm time layout, with the hour spinner standing for minutes
								// and the minute spinner for seconds.
								if (AboutDialogDisplay == 0) {
									AboutDialogDisplay = 1;
									LayoutInflater factory = LayoutInflater.from(PreferencesActivity.this);
									AlarmTimeDialog = factory.inflate(R.layout.task_calendar_time_dialog, null);
									TimePickerLayout = (LinearLayout) AlarmTimeDialog.findViewById(R.id.TimePickerMain);
									BgNumber = MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);
									LastBgID = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
									TimePickerLayout.setBackgroundResource(LastBgID);
									SpinnerHoursTime = (Spinner) AlarmTimeDialog.findViewById(R.id.SpinnerHoursTime);
									SpinnerMinutesTime = (Spinner) AlarmTimeDialog.findViewById(R.id.SpinnerMinutesTime);
									ButtonAmPM = (TextView) AlarmTimeDialog.findViewById(R.id.AmPmBtn);
									// A duration has no AM or PM, so that button is hidden while
									// keeping its space in the layout.
									ButtonAmPM.setVisibility(View.INVISIBLE);
									ButtonHour00 = (TextView) AlarmTimeDialog.findViewById(R.id.Heures00TXT);
									ButtonHour02 = (TextView) AlarmTimeDialog.findViewById(R.id.Heures02TXT);
									ButtonHour05 = (TextView) AlarmTimeDialog.findViewById(R.id.Heures05TXT);
									ButtonHour08 = (TextView) AlarmTimeDialog.findViewById(R.id.Heures08TXT);
									ButtonHour09 = (TextView) AlarmTimeDialog.findViewById(R.id.Heures09TXT);
									ButtonHour15 = (TextView) AlarmTimeDialog.findViewById(R.id.Heures15TXT);
									ButtonHour18 = (TextView) AlarmTimeDialog.findViewById(R.id.Heures18TXT);
									ButtonHour20 = (TextView) AlarmTimeDialog.findViewById(R.id.Heures20TXT);
									ButtonHour04 = (TextView) AlarmTimeDialog.findViewById(R.id.Heures04TXT);
									ButtonHour06 = (TextView) AlarmTimeDialog.findViewById(R.id.Heures06TXT);
									ButtonHour07 = (TextView) AlarmTimeDialog.findViewById(R.id.Heures07TXT);
									ButtonHour22 = (TextView) AlarmTimeDialog.findViewById(R.id.Heures22TXT);
									ButtonMinutes00 = (TextView) AlarmTimeDialog.findViewById(R.id.Minutes00TXT);
									ButtonMinutes10 = (TextView) AlarmTimeDialog.findViewById(R.id.Minutes10TXT);
									ButtonMinutes15 = (TextView) AlarmTimeDialog.findViewById(R.id.Minutes15TXT);
									ButtonMinutes20 = (TextView) AlarmTimeDialog.findViewById(R.id.Minutes20TXT);
									ButtonMinutes30 = (TextView) AlarmTimeDialog.findViewById(R.id.Minutes30TXT);
									ButtonMinutes40 = (TextView) AlarmTimeDialog.findViewById(R.id.Minutes40TXT);
									ButtonMinutes45 = (TextView) AlarmTimeDialog.findViewById(R.id.Minutes45TXT);
									ButtonMinutes50 = (TextView) AlarmTimeDialog.findViewById(R.id.Minutes50TXT);
									ButtonMinutes05 = (TextView) AlarmTimeDialog.findViewById(R.id.Minutes05TXT);
									ButtonMinutes25 = (TextView) AlarmTimeDialog.findViewById(R.id.Minutes25TXT);
									ButtonMinutes35 = (TextView) AlarmTimeDialog.findViewById(R.id.Minutes35TXT);
									ButtonMinutes55 = (TextView) AlarmTimeDialog.findViewById(R.id.Minutes55TXT);
									// Mini button backgrounds share ButtonsBgNumber with the
									// full-size ones; SetPickerButtonsBg paints them only when the
									// buttons-background option is on.
									ButtonsMiniBg = ButtonsMiniBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click_mini);
									SetPickerButtonsBg(ButtonsMiniBg);
									// The label beside the hour spinner gets the minutes unit and
									// the one beside the minute spinner gets the seconds unit.
									TimeMinutesTXT = (TextView) AlarmTimeDialog.findViewById(R.id.TimeHoursTXT);
									TimeSecondsTXT = (TextView) AlarmTimeDialog.findViewById(R.id.TimeMinutesTXT);
									TimeMinutesTXT.setText(Min);
									TimeSecondsTXT.setText(Sec);
									TextBtnColorPosition = MySharedPreferences.readInteger(getApplicationContext(),
											"BtnTextColor", 0);
									TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(),
											"TextColor", 0);
									SetPickerTextBtnsColors(TextBtnColorPosition, TextColorPosition);
									final int IntaskH = Integer.valueOf(IntensTimeMinutes.getText().toString());
									final int IntaskMin = Integer.valueOf(IntensTimeSeconds.getText().toString());
									final int TxtChosenColor = getMyColor(PreferencesActivity.this, LastTxtColorID);
									// Each time a spinner selection changes, its shown item is
									// restyled with the text colour, font and size; the catch
									// covers a spinner that has no child view yet.
									SpinnerHoursTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(AdapterView<?> parentView, View view, int i, long l) {
											try {
												TextView myText = (TextView) parentView.getChildAt(0);
												myText.setTextColor(TxtChosenColor);
												myText.setTypeface(TextFont);
												myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
											} catch (Exception ignored) {
											}
										}
										@Override
										public void onNothingSelected(AdapterView<?> adapterView) {
										}
									});
									SpinnerMinutesTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(AdapterView<?> parentView, View view, int i, long l) {
											try {
												TextView myText = (TextView) parentView.getChildAt(0);
												myText.setTextColor(TxtChosenColor);
												myText.setTypeface(TextFont);
												myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
											} catch (Exception ignored) {
											}
										}
										@Override
										public void onNothingSelected(AdapterView<?> adapterView) {
										}
									});
									// Selection is set by index and Save later parses the selected
									// item's text, so the two agree only when each spinner entry's
									// text equals its index. Example: the label "05" selects index
									// 5.
									SpinnerHoursTime.setSelection(IntaskH, true);
									SpinnerMinutesTime.setSelection(IntaskMin, true);
									AlertDialog.Builder TimeDialogSleep = new AlertDialog.Builder(PreferencesActivity.this);
									TimeDialogSleep.setView(AlarmTimeDialog);
									// Quick buttons jump a spinner to a fixed index. The hour row
									// sets minutes here, so the 15 button selects 15 minutes.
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
									TimeDialogSleep.setPositiveButton(Save, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											AboutDialogDisplay = 0;
											// Save applies the same rule as the picker: a zero
											// duration becomes one minute, and both parts are
											// written as two-digit strings.
											String SelectedMinStr = (String) SpinnerHoursTime.getSelectedItem();
											String SelectedSecStr = (String) SpinnerMinutesTime.getSelectedItem();
											int selectedMin = Integer.valueOf(SelectedMinStr);
											int SelectedSec = Integer.valueOf(SelectedSecStr);
											if (selectedMin == 0 && SelectedSec == 0 )
												selectedMin = 1;
											String formattedMinute = String.format(Locale.US, "%02d", selectedMin);
											String formattedSecond = String.format(Locale.US, "%02d", SelectedSec);
											IntensTimeMinutes.setText(formattedMinute);
											IntensTimeSeconds.setText(formattedSecond);
											AdvancedIntensityMin = formattedMinute;
											AdvancedIntensitySec = formattedSecond;
											MySharedPreferences.writeString(getApplicationContext(), "AdvancedIntensityMin", AdvancedIntensityMin);
											MySharedPreferences.writeString(getApplicationContext(), "AdvancedIntensitySec", AdvancedIntensitySec);
										}
									});
									TimeDialogSleep.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											AboutDialogDisplay = 0;
											dialog.cancel();
										}
									});
									TimeDialogSleep.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											AboutDialogDisplay = 0;
										}
									});
									TimeDialogSleep.create();
									TimeDialogSleep.show();
								}
							}
						}
					});
					AlertDialog.Builder AlarmIntensityDialog = new AlertDialog.Builder(PreferencesActivity.this);
					String AlarmIntensityDialogTitle = getString(R.string.AlarmIntensityDialogTitle);
					AlarmIntensityDialog.setView(AlarmIntensityDial);
					AlarmIntensityDialog.setTitle(AlarmIntensityDialogTitle);
					// The main row text is rebuilt on Cancel and on any cancel. A custom duration
					// shows minutes, the unit, two spaces, seconds and the unit, such as "02",
					// Min, "30", Sec; otherwise it shows the preset at SelAlarmIntensity.
					AlarmIntensityDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DialgDisplayAlarmIntensity = 0;
							if (AlarmCustomIntCheck.isChecked()) {
								SelectedTime = IntensTimeMinutes.getText().toString() + Min + "  "
										+ IntensTimeSeconds.getText().toString() + Sec;
								AlarmIntesitySel.setText(SelectedTime);
							} else {
								String AlarmIntensitySelected = AlarmIntensitiesArray[SelAlarmIntensity];
								AlarmIntesitySel.setText(AlarmIntensitySelected);
							}
							dialog.cancel();
						}
					});
					AlarmIntensityDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							DialgDisplayAlarmIntensity = 0;
							if (AlarmCustomIntCheck.isChecked()) {
								SelectedTime = IntensTimeMinutes.getText().toString() + Min + "  "
										+ IntensTimeSeconds.getText().toString() + Sec;
								AlarmIntesitySel.setText(SelectedTime);
							} else {
								String AlarmIntensitySelected = AlarmIntensitiesArray[SelAlarmIntensity];
								AlarmIntesitySel.setText(AlarmIntensitySelected);
							}
						}
					});
					// The dialog is shown before the list listener is attached, so that listener
					// can cancel it.
					final Dialog alert = AlarmIntensityDialog.create();
					alert.show();
					AlarmIntensList.setOnItemClickListener(new ListView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
							// Picking a preset unchecks the custom option, whose listener then
							// saves it as off, and stores the preset index. Cancelling the dialog
							// then runs the cancel listener, which writes the preset name to the
							// row.
							DialgDisplayAlarmIntensity = 0;
							if (AlarmCustomIntCheck.isChecked())
								AlarmCustomIntCheck.setChecked(false);
							String UnitsSelected = AlarmIntensitiesArray[item];
							SelAlarmIntensity = item;
							AlarmIntesitySel.setText(UnitsSelected);
							MySharedPreferences.writeInteger(getApplicationContext(),
									"AlarmIntensityPosition", SelAlarmIntensity);
							alert.cancel();
						}
					});
				}
			}
		});
		// Opens the brightness dialog. The slider previews on this window while the light checkbox
		// is on; Save writes the value and both checkboxes, and Cancel writes nothing.
		LightIntesitySel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (DialgDisplayLight == 0) {
					DialgDisplayLight = 1;
					LayoutInflater factory = LayoutInflater.from(PreferencesActivity.this);
					LightDialog = factory.inflate(R.layout.pref_light_dialog, null);
					LightMainLayout = (LinearLayout) LightDialog.findViewById(R.id.LightingMainLayout);
					BgNumber = MySharedPreferences.readInteger(getApplicationContext(),"BackGround", 10);
					LastBgID2 = BackgroundIds2.getResourceId(BgNumber,R.drawable.background_1);
					LightMainLayout.setBackgroundResource(LastBgID2);
					TextBtnColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "BtnTextColor", 0);
					LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnColorPosition, R.color.TitlesColors);
					LightText = (TextView) LightDialog.findViewById(R.id.AlarmLight);
					AlarmLightSuffix = (TextView) LightDialog.findViewById(R.id.AlarmLightSuffix);
					LightSeekBar = (SeekBar) LightDialog.findViewById(R.id.AlarmLightSeekBar);
					AlarmLightCheckBox = (CheckBox) LightDialog.findViewById(R.id.CheckAlarmLight);
					CheckAlarmGradLight = (CheckBox) LightDialog.findViewById(R.id.CheckAlarmGradLight);
					// The default light level is 50 percent.
					SelLightIntensity = MySharedPreferences.readInteger(getApplicationContext(),"LightIntensityValue", 50);
					LightText.setText(String.valueOf(SelLightIntensity));
					int BtnChosenColor = getMyColor(PreferencesActivity.this,LastBtnTxtColorID);
					LightText.setTextColor(BtnChosenColor);
					AlarmLightCheckBox.setTextColor(BtnChosenColor);
					CheckAlarmGradLight.setTextColor(BtnChosenColor);
					AlarmLightSuffix.setTextColor(BtnChosenColor);
					TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextFont", 0);
					TextFont = GetFont(TextFontPosition);
					LightText.setTypeface(TextFont);
					AlarmLightCheckBox.setTypeface(TextFont);
					CheckAlarmGradLight.setTypeface(TextFont);
					AlarmLightSuffix.setTypeface(TextFont);
					// The same one-step reduction of text size as in the switch list: saved 4 uses
					// entry 3.
					int TextSizePosi = MySharedPreferences.readInteger(getApplicationContext(),"TextSize", 3);
					if (TextSizePosi > 3)
						TextSizePosi--;
					final int TextTextSizeID = TextSizes.getResourceId(TextSizePosi, R.dimen.text_size4);
					TextSizeID = getResources().getDimension(TextTextSizeID);
					AlarmLightCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					CheckAlarmGradLight.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					AlarmLightSuffix.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					// The progress is set before the listener is attached, so loading it does not
					// change the brightness.
					LightSeekBar.setProgress(SelLightIntensity);
					LightIntensityCheckState = MySharedPreferences.readBoolean(getApplicationContext(),
							"LightIntensityCheck", false);
					GradBrightEnabled = MySharedPreferences.readBoolean(getApplicationContext(),
							"GradBrightEnabled", false);
					AlarmLightCheckBox.setChecked(LightIntensityCheckState);
					CheckAlarmGradLight.setChecked(GradBrightEnabled);
					LightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						public void onProgressChanged(SeekBar seekbar, int progress, boolean arg2) {
							// Brightness never goes below 1
							if (progress > 0) {
								LightText.setText(String.valueOf(progress));
								if (AlarmLightCheckBox.isChecked())
									setBrightness(progress);
							} else {
								LightText.setText(String.valueOf(1));
								if (AlarmLightCheckBox.isChecked())
									setBrightness(1);
							}
						}
						public void onStartTrackingTouch(SeekBar arg0) {
						}
						public void onStopTrackingTouch(SeekBar arg0) {
						}
					});
					AlertDialog.Builder DialogLightSet = new AlertDialog.Builder(PreferencesActivity.this);
					DialogLightSet.setView(LightDialog);
					String LightDialogTitle = getString(R.string.LightDialogTitle);
					DialogLightSet.setTitle(LightDialogTitle);
					DialogLightSet.setPositiveButton(Save, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DialgDisplayLight = 0;
							// LightText holds at least 1 once the slider has moved, or the loaded
							// value otherwise, so it parses to the percentage stored under
							// LightIntensityValue.
							String PickedLight = LightText.getText().toString();
							LightIntesitySel.setText(PickedLight + " %");
							SelLightIntensity = Integer.valueOf(PickedLight);
							MySharedPreferences.writeInteger(getApplicationContext(),
									"LightIntensityValue", SelLightIntensity);
							if (AlarmLightCheckBox.isChecked())
								MySharedPreferences.writeBoolean(getApplicationContext(),
										"LightIntensityCheck", true);
							else
								MySharedPreferences.writeBoolean(getApplicationContext(),
										"LightIntensityCheck", false);
							if (CheckAlarmGradLight.isChecked())
								MySharedPreferences.writeBoolean(getApplicationContext(),
										"GradBrightEnabled", true);
							else
								MySharedPreferences.writeBoolean(getApplicationContext(),
										"GradBrightEnabled", false);
						}
					});
					DialogLightSet.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DialgDisplayLight = 0;
							dialog.cancel();
						}
					});
					DialogLightSet.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							DialgDisplayLight = 0;
						}
					});
					DialogLightSet.create();
					DialogLightSet.show();
				}
			}
		});
		// Opens the vibration dialog with two spinners restored from the saved positions. Save
		// stores both positions and shows the two item texts joined by " - ".
		VibrateIntesitySel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (DialgVibrateDisplay == 0) {
					DialgVibrateDisplay = 1;
					LayoutInflater factory = LayoutInflater.from(PreferencesActivity.this);
					VibrDialog = factory.inflate(R.layout.vibrate_params_dialog, null);
					VibrMainLayout = (LinearLayout) VibrDialog.findViewById(R.id.VibrateParamsMain);
					BgNumber = MySharedPreferences.readInteger(getApplicationContext(),"BackGround", 10);
					LastBgID2 = BackgroundIds2.getResourceId(BgNumber,R.drawable.background_1);
					VibrMainLayout.setBackgroundResource(LastBgID2);
					TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(),"TextColor", 0);
					LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
					// Both positions default to 5 and index VibrateIntensitiesArray, the same
					// array that DiplayPreferences uses for the row text.
					VibrDuration = MySharedPreferences.readInteger(getApplicationContext(),"VibrationDurationPosition", 5);
					VibrPause = MySharedPreferences.readInteger(getApplicationContext(),"VibrationPausePosition", 5);
					SpinnerVibrDuration = (Spinner) VibrDialog.findViewById(R.id.SpinnerVibrDuration);
					SpinnerVibrPause = (Spinner) VibrDialog.findViewById(R.id.SpinnerVibrPause);
					SpinnerVibrDuration.setSelection(VibrDuration, true);
					SpinnerVibrPause.setSelection(VibrPause, true);
					VibrDurTitle = (TextView) VibrDialog.findViewById(R.id.VibrDurTitle);
					VibrDurTXT = (TextView) VibrDialog.findViewById(R.id.VibrDurTXT);
					VibrPauseTitle = (TextView) VibrDialog.findViewById(R.id.VibrPauseTitle);
					VibrPauseTXT = (TextView) VibrDialog.findViewById(R.id.VibrPauseTXT);
					int TxtChosenColor = getMyColor(PreferencesActivity.this,LastTxtColorID);
					VibrDurTitle.setTextColor(TxtChosenColor);
					VibrDurTXT.setTextColor(TxtChosenColor);
					VibrPauseTitle.setTextColor(TxtChosenColor);
					VibrPauseTXT.setTextColor(TxtChosenColor);
					TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextFont", 0);
					TextFont = GetFont(TextFontPosition);
					VibrDurTitle.setTypeface(TextFont);
					VibrDurTXT.setTypeface(TextFont);
					VibrPauseTitle.setTypeface(TextFont);
					VibrPauseTXT.setTypeface(TextFont);
					int TextSizePosi = MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);
					TextTextSizeID = TextSizes.getResourceId(TextSizePosi, R.dimen.text_size4);
					TextSizeID = getResources().getDimension(TextTextSizeID);
					VibrDurTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
					VibrDurTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					VibrPauseTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					VibrPauseTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					AlertDialog.Builder DialogVibrSet = new AlertDialog.Builder(PreferencesActivity.this);
					DialogVibrSet.setView(VibrDialog);
					String VibrParamsDialogTitle = getString(R.string.VibrParamsTitle);
					DialogVibrSet.setTitle(VibrParamsDialogTitle);
					DialogVibrSet.setPositiveButton(Save, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DialgVibrateDisplay = 0;
							String PickedVibraDuration = (String) SpinnerVibrDuration.getSelectedItem();
							String PickedVibraPause = (String) SpinnerVibrPause.getSelectedItem();
							VibrateIntesitySel.setText(PickedVibraDuration + " - " + PickedVibraPause);
							VibrDuration = SpinnerVibrDuration.getSelectedItemPosition();
							VibrPause = SpinnerVibrPause.getSelectedItemPosition();
							MySharedPreferences.writeInteger(getApplicationContext(),
									"VibrationDurationPosition", VibrDuration);
							MySharedPreferences.writeInteger(getApplicationContext(),
									"VibrationPausePosition", VibrPause);
						}
					});
					DialogVibrSet.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DialgVibrateDisplay = 0;
							dialog.cancel();
						}
					});
					DialogVibrSet.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							DialgVibrateDisplay = 0;
						}
					});
					DialogVibrSet.create();
					DialogVibrSet.show();
				}
			}
		});
		// Opens the advanced alarm dialog. Its switches save on tap, its selectors open
		// single-choice lists or the mixed-alarm and app dialogs that save on pick, and the dialog
		// itself has only Close.
		AlarmsAdvancedBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TimeDialgDisplayLabel == 0) {
					TimeDialgDisplayLabel = 1;
					LayoutInflater factory = LayoutInflater.from(PreferencesActivity.this);
					View AlarmLabelDialog = factory.inflate(R.layout.advanced_settings_dialog, null);
					LinearLayout LabelMainLayout = (LinearLayout) AlarmLabelDialog.findViewById(R.id.AdvancedMainLayout);
					LastBgID2 = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1 );
					LabelMainLayout.setBackgroundResource(LastBgID2);
					TextView LongClickTxt = (TextView) AlarmLabelDialog.findViewById(R.id.CheckLongClick);
					final TextView AlarmLongClickSel = (TextView) AlarmLabelDialog.findViewById(R.id.AlarmLongClickSel);
					TextView WaveAlarmtxt = (TextView) AlarmLabelDialog.findViewById(R.id.WaveAlarmtxt);
					final TextView AlarmWaveSel = (TextView) AlarmLabelDialog.findViewById(R.id.AlarmWaveSel);
					final TextView ScreenOrientationSel = (TextView) AlarmLabelDialog.findViewById(R.id.ScreenOrientationSel);
					TextView ScreenOrientationTxt = (TextView) AlarmLabelDialog.findViewById(R.id.ScreenOrientationTxt);
					TextView MixedAlarmTxt = (TextView) AlarmLabelDialog.findViewById(R.id.MixedAlarmTxt);
					final TextView MixedAlarmSel = (TextView) AlarmLabelDialog.findViewById(R.id.MixedAlarmSel);
					final CheckedTextView RingOnceCheck = (CheckedTextView) AlarmLabelDialog.findViewById(R.id.CheckBoxAlarmRingOnce);
					final CheckedTextView ApplyPbSnoozeCheck = (CheckedTextView) AlarmLabelDialog.findViewById(R.id.CheckBoxApplyPb);
					final CheckedTextView ShakeStopCheckBox = (CheckedTextView) AlarmLabelDialog.findViewById(R.id.CheckAlarmStopShake);
					final CheckedTextView FlipStopCheckBox = (CheckedTextView) AlarmLabelDialog.findViewById(R.id.CheckAlarmStopFlip);
					ImageView ShakeStopHelpBtn = (ImageView) AlarmLabelDialog.findViewById(R.id.ShakeStopHelpBtn);
					ImageView FlipStopHelpBtn = (ImageView) AlarmLabelDialog.findViewById(R.id.FlipStopHelpBtn);
					TextView LaunchAppTxt = (TextView) AlarmLabelDialog.findViewById(R.id.LaunchAppTxt);
					AlarmLaunchAppSel = (TextView) AlarmLabelDialog.findViewById(R.id.AlarmLaunchAppSel);
					TextView VolClickCheck = (TextView) AlarmLabelDialog.findViewById(R.id.CheckVolClick);
					final TextView AlarmVolSel = (TextView) AlarmLabelDialog.findViewById(R.id.AlarmVolSel);
					AppName = MySharedPreferences.readString(getApplicationContext(), "SelectedApp", "");
					// SelectedPack defaults to null, meaning no app chosen. The launch-app label
					// changes only when the option is on, a package is stored and its name is not
					// empty.
					AppPackage = MySharedPreferences.readString(getApplicationContext(), "SelectedPack", null);
					boolean LaunchAppCheckState = MySharedPreferences.readBoolean(getApplicationContext(),
							"LaunchAppCheck", false);
					if (LaunchAppCheckState && AppPackage != null)
						if (AppName.length()>0)
						AlarmLaunchAppSel.setText(AppName);
					// Choice lists for the mixed-alarm spinners: math counts run from 1 to 20 and
					// the other three from 0 to 20.
					String [] spinnerMixInt1 = new String[20];
						spinnerMixInt1[0] = "1";
						spinnerMixInt1[1] = "2";
						spinnerMixInt1[2] = "3";
						spinnerMixInt1[3] = "4";
						spinnerMixInt1[4] = "5";
						spinnerMixInt1[5] = "6";
						spinnerMixInt1[6] = "7";
						spinnerMixInt1[7] = "8";
						spinnerMixInt1[8] = "9";
						spinnerMixInt1[9] = "10";
						spinnerMixInt1[10] = "11";
						spinnerMixInt1[11] = "12";
						spinnerMixInt1[12] = "13";
						spinnerMixInt1[13] = "14";
						spinnerMixInt1[14] = "15";
						spinnerMixInt1[15] = "16";
						spinnerMixInt1[16] = "17";
						spinnerMixInt1[17] = "18";
						spinnerMixInt1[18] = "19";
						spinnerMixInt1[19] = "20";
						String [] spinnerMixInt = new String[21];
						spinnerMixInt[0] = "0";
						spinnerMixInt[1] = "1";
						spinnerMixInt[2] = "2";
						spinnerMixInt[3] = "3";
						spinnerMixInt[4] = "4";
						spinnerMixInt[5] = "5";
						spinnerMixInt[6] = "6";
						spinnerMixInt[7] = "7";
						spinnerMixInt[8] = "8";
						spinnerMixInt[9] = "9";
						spinnerMixInt[10] = "10";
						spinnerMixInt[11] = "11";
						spinnerMixInt[12] = "12";
						spinnerMixInt[13] = "13";
						spinnerMixInt[14] = "14";
						spinnerMixInt[15] = "15";
						spinnerMixInt[16] = "16";
						spinnerMixInt[17] = "17";
						spinnerMixInt[18] = "18";
						spinnerMixInt[19] = "19";
						spinnerMixInt[20] = "20";
						// The count shown on the dialog takes its text colour, as the labels beside it do.
						class MixCountAdapter extends ArrayAdapter<String> {
							/**
							 * Only the closed spinner view is recoloured; drop-down rows come from
							 * ArrayAdapter's own getDropDownView with the spinner_item layout.
							 */
							MixCountAdapter(String[] counts) { super(getApplicationContext(), R.layout.spinner_item, counts); }
							@Override public View getView(int position, View convertView, ViewGroup parent) {
								TextView Count = (TextView) super.getView(position, convertView, parent);
								Count.setTextColor(getMyColor(PreferencesActivity.this, LastTxtColorID)); return Count; } }
						// One adapter serves the three spinners that start at 0, and a second one
						// serves the math spinner.
						final ArrayAdapter<String> SpinnerMixAdapter = new MixCountAdapter(spinnerMixInt);
					SpinnerMixAdapter.setDropDownViewResource(R.layout.spinner_item);
						final ArrayAdapter<String> SpinnerMixAdapter1 = new MixCountAdapter(spinnerMixInt1);
					SpinnerMixAdapter1.setDropDownViewResource(R.layout.spinner_item);
					ShowHelpState = MySharedPreferences.readBoolean(getApplicationContext(),
							"ShowHelpState", true);
					// The flip and shake help icons follow ShowHelpState, read fresh when the
					// dialog opens.
					if (ShowHelpState){
						ShakeStopHelpBtn.setVisibility(View.VISIBLE);
						FlipStopHelpBtn.setVisibility(View.VISIBLE);
					}else {
						ShakeStopHelpBtn.setVisibility(View.GONE);
						FlipStopHelpBtn.setVisibility(View.GONE);
					}
					final boolean ButtonsBackgroundCheck = MySharedPreferences.readBoolean(getApplicationContext(),
							"ButtonsBackgroundCheck", false);
					final String[] ScreenOrientationArray = getResources().getStringArray(R.array.ScreenOrientationArray);
					final ArrayAdapter<String> ScreenOrientationAdapter = new ArrayAdapter<String>(PreferencesActivity.this, R.layout.spinner_item, ScreenOrientationArray);
					final String[] AlarmLongClickArray = getResources().getStringArray(R.array.AlarmLongClickArray);
					final String[] SensorClickArray = getResources().getStringArray(R.array.SensorClickArray);
					final ArrayAdapter AlarmLongClickAdapter = new ArrayAdapter<String>(PreferencesActivity.this, R.layout.spinner_item, AlarmLongClickArray);
					final ArrayAdapter AlarmWaveAdapter = new ArrayAdapter<String>(PreferencesActivity.this, R.layout.spinner_item, SensorClickArray);
					// Saved positions index the string arrays directly, so each must be within its
					// array.
					ScreenOrientationPostion = MySharedPreferences.readInteger(getApplicationContext(),
							"ScreenOrientationPosition",0);
					String ScreenOrient = ScreenOrientationArray[ScreenOrientationPostion];
					ScreenOrientationSel.setText(ScreenOrient);
					ScreenOrientationSel.setSelected(true);
					boolean PlayMusicDuration = MySharedPreferences.readBoolean(getApplicationContext(),
							"PlayMusicDuration", false);
					boolean ApplyPbToSnooze = MySharedPreferences.readBoolean(getApplicationContext(),
							"ApplyPbToSnooze", false);
					RingOnceCheck.setChecked(PlayMusicDuration);
					ApplyPbSnoozeCheck.setChecked(ApplyPbToSnooze);
					// Same tap-to-toggle pattern as the switch list, with each value written at
					// once.
					RingOnceCheck.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							final boolean z = !RingOnceCheck.isChecked();
							RingOnceCheck.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "PlayMusicDuration", z);
						}
					});
					ApplyPbSnoozeCheck.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							final boolean z = !ApplyPbSnoozeCheck.isChecked();
							ApplyPbSnoozeCheck.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "ApplyPbToSnooze", z);
						}
					});
					boolean ShakeStopCheckState = MySharedPreferences.readBoolean(getApplicationContext(),
							"ShakeStopCheckBoxState", false);
					ShakeStopCheckBox.setChecked(ShakeStopCheckState);
					boolean FlipStopCheckState = MySharedPreferences.readBoolean(getApplicationContext(),
							"FlipStopCheckBoxState", false);
					FlipStopCheckBox.setChecked(FlipStopCheckState);
					ShakeStopCheckBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							final boolean z = !ShakeStopCheckBox.isChecked();
							ShakeStopCheckBox.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "ShakeStopCheckBoxState", z);
						}
					});
					FlipStopCheckBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							final boolean z = !FlipStopCheckBox.isChecked();
							FlipStopCheckBox.setChecked(z);
							MySharedPreferences.writeBoolean(getApplicationContext(), "FlipStopCheckBoxState", z);
						}
					});
					LongClickPosition = MySharedPreferences.readInteger(getApplicationContext(),
							"LongClickPosition", 0);
					AlarmLongClickSel.setText(AlarmLongClickArray[LongClickPosition]);
					AlarmLongClickSel.setSelected(true);
					ProxSensorState = MySharedPreferences.readInteger(getApplicationContext(),
							"ProxSensorState", 0);
					AlarmWaveSel.setText(SensorClickArray[ProxSensorState]);
					AlarmWaveSel.setSelected(true);
					if (ButtonsBackgroundCheck) {
						AlarmLongClickSel.setBackgroundResource(BgButtonsID);
						ScreenOrientationSel.setBackgroundResource(BgButtonsID);
						MixedAlarmSel.setBackgroundResource(BgButtonsID);
						AlarmVolSel.setBackgroundResource(BgButtonsID);
						AlarmLaunchAppSel.setBackgroundResource(BgButtonsID);
						AlarmWaveSel.setBackgroundResource(BgButtonsID);
					}
					MixMath = MySharedPreferences.readInteger(getApplicationContext(), "MixMathNum", 2);
					MixCaptcha = MySharedPreferences.readInteger(getApplicationContext(), "MixCaptchaNum", 0);
					MixVisual = MySharedPreferences.readInteger(getApplicationContext(), "MixVisualNum", 1);
					MixPuzzle = MySharedPreferences.readInteger(getApplicationContext(), "MixPuzzleNum", 0);
					final String MixMathStr = getString(R.string.MixMathStr);
					final String MixCaptchaStr = getString(R.string.MixCaptchaStr);
					final String MixVisualStr = getString(R.string.MixVisualStr);
					final String MixPuzzleStr = getString(R.string.MixPuzzleStr);
					// LastTxtColorID and LastBtnTxtColorID are used as earlier code left them. The
					// text colour is kept final so the mixed-alarm listener below can use it.
					final int TxtChosenColor = getMyColor(PreferencesActivity.this,LastTxtColorID);
					int BtnChosenColor = getMyColor(PreferencesActivity.this,LastBtnTxtColorID);
					LongClickTxt.setTextColor(TxtChosenColor);
					RingOnceCheck.setTextColor(TxtChosenColor);
					ShakeStopCheckBox.setTextColor(TxtChosenColor);
					FlipStopCheckBox.setTextColor(TxtChosenColor);
					ApplyPbSnoozeCheck.setTextColor(TxtChosenColor);
					AlarmLongClickSel.setTextColor(BtnChosenColor);
					AlarmWaveSel.setTextColor(BtnChosenColor);
					ScreenOrientationTxt.setTextColor(TxtChosenColor);
					ScreenOrientationSel.setTextColor(BtnChosenColor);
					MixedAlarmTxt.setTextColor(TxtChosenColor);
					MixedAlarmSel.setTextColor(BtnChosenColor);
					AlarmVolSel.setTextColor(BtnChosenColor);
					AlarmLaunchAppSel.setTextColor(BtnChosenColor);
					LaunchAppTxt.setTextColor(TxtChosenColor);
					WaveAlarmtxt.setTextColor(TxtChosenColor);
					VolClickCheck.setTextColor(TxtChosenColor);
					AlarmLongClickSel.setTypeface(TextFont);
					AlarmWaveSel.setTypeface(TextFont);
					LongClickTxt.setTypeface(TextFont);
					RingOnceCheck.setTypeface(TextFont);
					ScreenOrientationSel.setTypeface(TextFont);
					ScreenOrientationTxt.setTypeface(TextFont);
					MixedAlarmTxt.setTypeface(TextFont);
					LaunchAppTxt.setTypeface(TextFont);
					VolClickCheck.setTypeface(TextFont);
					AlarmLaunchAppSel.setTypeface(TextFont);
					AlarmVolSel.setTypeface(TextFont);
					WaveAlarmtxt.setTypeface(TextFont);
					MixedAlarmSel.setTypeface(TextFont);
					ApplyPbSnoozeCheck.setTypeface(TextFont);
					ShakeStopCheckBox.setTypeface(TextFont);
					FlipStopCheckBox.setTypeface(TextFont);
					AlarmLongClickSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					AlarmWaveSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					LongClickTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					RingOnceCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ApplyPbSnoozeCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ShakeStopCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					FlipStopCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ScreenOrientationSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					ScreenOrientationTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					MixedAlarmTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					LaunchAppTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					VolClickCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					AlarmLaunchAppSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					AlarmVolSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					WaveAlarmtxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					MixedAlarmSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
					AlertDialog.Builder TimeDialogLabel = new AlertDialog.Builder(PreferencesActivity.this);
					TimeDialogLabel.setView(AlarmLabelDialog);
					String TimeDialogTitle = getString(R.string.AdvancedSet);
					// The title drops the last character of the AdvancedSet string; the
					// orientation and mixed-alarm titles are trimmed the same way.
					TimeDialogLabel.setTitle(TimeDialogTitle.substring(0, TimeDialogTitle.length() - 1));
					AlarmLaunchAppSel.setSelected(true);
					// Created here so that GetAppsList, reached from the launch-app row, has a
					// loading dialog to show.
					ProgressDialog = new Dialog(PreferencesActivity.this, R.style.progress_dialog);
					AlarmLaunchAppSel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							GetAppsList();
						}
					});
					final String VolClickTitle = getString(R.string.VolClickTitle);
					// The position is read once when the advanced dialog opens, so reopening the
					// volume list in the same dialog pre-checks that value, not the latest pick.
					final int VolClickPosition = MySharedPreferences.readInteger(getApplicationContext(), "VolClickPosition", 0);
					final String[] AlarmVolArray = getResources().getStringArray(R.array.AlarmVolArray);
					final ArrayAdapter<String> AlarmVolClickAdapter = new ArrayAdapter<String>(PreferencesActivity.this, R.layout.spinner_item, AlarmVolArray);
					AlarmVolSel.setText(AlarmVolArray[VolClickPosition]);
					AlarmVolSel.setSelected(true);
					AlarmVolSel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The four lists share TimeDialgDisplayVibDur, so only one can be open
							// at a time; each clears it on pick, Cancel or cancel.
							if (TimeDialgDisplayVibDur == 0) {
								TimeDialgDisplayVibDur = 1;
								AlertDialog.Builder TimeDialogVibrate = new AlertDialog.Builder(PreferencesActivity.this);
								TimeDialogVibrate.setTitle(VolClickTitle);
								TimeDialogVibrate.setSingleChoiceItems(AlarmVolClickAdapter, VolClickPosition, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int item) {
												TimeDialgDisplayVibDur = 0;
												String AlarmVolClickSelected = AlarmVolArray[item];
												AlarmVolSel.setText(AlarmVolClickSelected);
												AlarmVolSel.setSelected(true);
												MySharedPreferences.writeInteger(getApplicationContext(), "VolClickPosition", item);
												dialog.cancel();
											}
										});
								TimeDialogVibrate.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										TimeDialgDisplayVibDur = 0;
										dialog.cancel();
									}
								});
								TimeDialogVibrate.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										TimeDialgDisplayVibDur = 0;
									}
								});
								TimeDialogVibrate.create();
								TimeDialogVibrate.show();
							}
						}});

					ScreenOrientationSel.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							if (TimeDialgDisplayVibDur == 0) {
								TimeDialgDisplayVibDur = 1;
								AlertDialog.Builder ShakeIntensityDialog = new AlertDialog.Builder(PreferencesActivity.this);
								String ShakeIntensityDialogTitle = getString(R.string.ScreenOrientation);
								ShakeIntensityDialog.setTitle(ShakeIntensityDialogTitle.substring(0, ShakeIntensityDialogTitle.length() - 1));
								ShakeIntensityDialog.setSingleChoiceItems(ScreenOrientationAdapter, ScreenOrientationPostion, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int item) {
										TimeDialgDisplayVibDur = 0;
										String ScreenSelected = ScreenOrientationArray[item];
										// ScreenOrientationPostion is kept in step so the next
										// opening of the list pre-checks the new row.
										ScreenOrientationPostion = item;
										ScreenOrientationSel.setText(ScreenSelected);
										ScreenOrientationSel.setSelected(true);
										MySharedPreferences.writeInteger(getApplicationContext(),
												"ScreenOrientationPosition", ScreenOrientationPostion);
										dialog.cancel();
									}
								});
								ShakeIntensityDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										TimeDialgDisplayVibDur = 0;
										dialog.cancel();
									}
								});
								ShakeIntensityDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										TimeDialgDisplayVibDur = 0;
									}
								});
								ShakeIntensityDialog.create();
								ShakeIntensityDialog.show();
							}
						}});
					// Summary with the saved counts in brackets. With the defaults 2, 0, 1 and 0
					// it shows the four names followed by "(2)", "(0)", "(1)" and "(0)".
					MixedAlarmSel.setText(MixMathStr+"("+String.valueOf(MixMath)+") "+
							MixCaptchaStr+"("+String.valueOf(MixCaptcha)+") "+
							MixVisualStr+"("+String.valueOf(MixVisual)+") "+
							MixPuzzleStr+"("+String.valueOf(MixPuzzle)+")");
					MixedAlarmSel.setSelected(true);
					MixedAlarmSel.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							// Opens the count pickers with the counts read fresh; it shares
							// HelpDialgsDisplay with the help and weather dialogs.
							if (HelpDialgsDisplay == 0) {
								HelpDialgsDisplay = 1;
								LayoutInflater factory = LayoutInflater.from(PreferencesActivity.this);
								View AlarmAddVolumeDialog = factory.inflate(R.layout.alarm_mixed_dialog, null);
								LinearLayout VolumeMainLayout = (LinearLayout) AlarmAddVolumeDialog.findViewById(R.id.MixMainLayout);
								VolumeMainLayout.setBackgroundResource(LastBgID2);
								MixMath = MySharedPreferences.readInteger(getApplicationContext(), "MixMathNum", 2);
								MixCaptcha = MySharedPreferences.readInteger(getApplicationContext(), "MixCaptchaNum", 0);
								MixVisual = MySharedPreferences.readInteger(getApplicationContext(), "MixVisualNum", 1);
								MixPuzzle = MySharedPreferences.readInteger(getApplicationContext(), "MixPuzzleNum", 0);
								final TextView MathMixTxt = (TextView) AlarmAddVolumeDialog.findViewById(R.id.MathMixTxt);
								final TextView CaptchaMixTxt = (TextView) AlarmAddVolumeDialog.findViewById(R.id.CaptchaMixTxt);
								final TextView VisualMixTxt = (TextView) AlarmAddVolumeDialog.findViewById(R.id.VisualMixTxt);
								final TextView PuzzleMixTxt = (TextView) AlarmAddVolumeDialog.findViewById(R.id.PuzzleMixTxt);
								MathMixTxt.setText(MixMathStr+" :");
								CaptchaMixTxt.setText(MixCaptchaStr+" :");
								VisualMixTxt.setText(MixVisualStr+" :");
								PuzzleMixTxt.setText(MixPuzzleStr+" :");
								MathMixTxt.setTextColor(TxtChosenColor);
								CaptchaMixTxt.setTextColor(TxtChosenColor);
								VisualMixTxt.setTextColor(TxtChosenColor);
								PuzzleMixTxt.setTextColor(TxtChosenColor);
								MathMixTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
								CaptchaMixTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
								VisualMixTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
								PuzzleMixTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
								MathMixTxt.setTypeface(TextFont);
								CaptchaMixTxt.setTypeface(TextFont);
								VisualMixTxt.setTypeface(TextFont);
								PuzzleMixTxt.setTypeface(TextFont);
								final Spinner MathMixPick = (Spinner) AlarmAddVolumeDialog.findViewById(R.id.MathMixPick);
								final Spinner CaptchaMixPick = (Spinner) AlarmAddVolumeDialog.findViewById(R.id.CaptchaMixPick);
								final Spinner VisualMixPick = (Spinner) AlarmAddVolumeDialog.findViewById(R.id.VisualMixPick);
								final Spinner PuzzleMixPick = (Spinner) AlarmAddVolumeDialog.findViewById(R.id.PuzzleMixPick);
								MathMixPick.setAdapter(SpinnerMixAdapter1);
								CaptchaMixPick.setAdapter(SpinnerMixAdapter);
								VisualMixPick.setAdapter(SpinnerMixAdapter);
								PuzzleMixPick.setAdapter(SpinnerMixAdapter);
								// The math list starts at 1, the others at 0
								MathMixPick.setSelection(MixMath - 1);
								CaptchaMixPick.setSelection(MixCaptcha);
								VisualMixPick.setSelection(MixVisual);
								PuzzleMixPick.setSelection(MixPuzzle);
								AlertDialog.Builder TimeDialogMix = new AlertDialog.Builder(PreferencesActivity.this);
								TimeDialogMix.setView(AlarmAddVolumeDialog);
								String TimeDialogTitle = getString(R.string.MixedAlarmStop);
								TimeDialogMix.setTitle(TimeDialogTitle.substring(0,TimeDialogTitle.length() - 1));
								TimeDialogMix.setPositiveButton(Save, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										HelpDialgsDisplay = 0;
										// Every close path resets Interstit, so long presses start
										// counting again from 0.
										Interstit = 0;
										// Save reverses the offset: math position 1 reads "2" and
										// is stored as 2. The other three store their position,
										// which equals the count.
										MixMath = MathMixPick.getSelectedItemPosition() + 1;
										MixCaptcha = CaptchaMixPick.getSelectedItemPosition();
										MixVisual = VisualMixPick.getSelectedItemPosition();
										MixPuzzle = PuzzleMixPick.getSelectedItemPosition();
										MySharedPreferences.writeInteger(getApplicationContext(),
												"MixMathNum", MixMath);
										MySharedPreferences.writeInteger(getApplicationContext(),
												"MixCaptchaNum", MixCaptcha);
										MySharedPreferences.writeInteger(getApplicationContext(),
												"MixVisualNum", MixVisual);
										MySharedPreferences.writeInteger(getApplicationContext(),
												"MixPuzzleNum", MixPuzzle);
										MixedAlarmSel.setText(MixMathStr+"("+String.valueOf(MixMath)+") "+
												MixCaptchaStr+"("+String.valueOf(MixCaptcha)+") "+
												MixVisualStr+"("+String.valueOf(MixVisual)+") "+
												MixPuzzleStr+"("+String.valueOf(MixPuzzle)+")");
										MixedAlarmSel.setSelected(true);
									}
								});
								TimeDialogMix.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										HelpDialgsDisplay = 0;
										Interstit = 0;
										dialog.cancel();
									}
								});
								TimeDialogMix.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										HelpDialgsDisplay = 0;
										Interstit = 0;
									}
								});
								TimeDialogMix.create();
								TimeDialogMix.show();
							}

						}
					});
                    FlipStopHelpBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String ParamsTxtHelpProfile = getString(R.string.ParamsTxtHelpFlipStop);
                            String ParamsTxtHelpProfile2 = getString(R.string.ParamsTxtHelpFlipStop2);
                            ShowHelpsDialogs(ParamsTxtHelpProfile, ParamsTxtHelpProfile2);
                        }
                    });
                    ShakeStopHelpBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String ParamsTxtHelpProfile = getString(R.string.ParamsTxtHelpShakeStop);
                            String ParamsTxtHelpProfile2 = getString(R.string.ParamsTxtHelpShakeStop2);
                            ShowHelpsDialogs(ParamsTxtHelpProfile, ParamsTxtHelpProfile2);
                        }
                    });
					// Ten long clicks turn the interstitial ads off
					AlarmLongClickSel.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View arg0) {
							// Only the tenth press writes false; every other press, an eleventh
							// included, writes true, and the count resets only when the
							// mixed-alarm dialog closes. Returning true consumes the press, so no
							// click follows it.
							Interstit++;
							if (Interstit == 10)
								MySharedPreferences.writeBoolean(getApplicationContext(),
										"InterstitialAdState", false);
							else
								MySharedPreferences.writeBoolean(getApplicationContext(),
										"InterstitialAdState", true);
							return true;
						}
					});
					AlarmLongClickSel.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							if (TimeDialgDisplayVibDur == 0) {
								TimeDialgDisplayVibDur = 1;
								String LongClickTitle = getString(R.string.LongClickTo);
								AlertDialog.Builder TimeDialogVibrate = new AlertDialog.Builder(PreferencesActivity.this);
								TimeDialogVibrate.setTitle(LongClickTitle);
								TimeDialogVibrate.setSingleChoiceItems(AlarmLongClickAdapter, LongClickPosition, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int item) {
												TimeDialgDisplayVibDur = 0;
												String AlarmLongClickSelected = AlarmLongClickArray[item];
												// LongClickPosition is kept in step so the next
												// opening of the list pre-checks the new row.
												LongClickPosition = item;
												AlarmLongClickSel.setText(AlarmLongClickSelected);
												AlarmLongClickSel.setSelected(true);
												MySharedPreferences.writeInteger(getApplicationContext(),
														"LongClickPosition", LongClickPosition);
												dialog.cancel();
											}
										});
								TimeDialogVibrate.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										TimeDialgDisplayVibDur = 0;
										dialog.cancel();
									}
								});
								TimeDialogVibrate.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										TimeDialgDisplayVibDur = 0;
									}
								});
								TimeDialogVibrate.create();
								TimeDialogVibrate.show();
							}
						}});
					AlarmWaveSel.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							if (TimeDialgDisplayVibDur == 0) {
								TimeDialgDisplayVibDur = 1;
								String WaveTitle = getString(R.string.WaveModeTitle);
								AlertDialog.Builder TimeDialogVibrate = new AlertDialog.Builder(PreferencesActivity.this);
								TimeDialogVibrate.setTitle(WaveTitle);
								TimeDialogVibrate.setSingleChoiceItems(AlarmWaveAdapter, ProxSensorState, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int item) {
										TimeDialgDisplayVibDur = 0;
										String AlarmWaveSelected = SensorClickArray[item];
										// ProxSensorState is kept in step so the next opening of
										// the list pre-checks the new row.
										ProxSensorState = item;
										AlarmWaveSel.setText(AlarmWaveSelected);
										AlarmWaveSel.setSelected(true);
										MySharedPreferences.writeInteger(getApplicationContext(),
                                                "ProxSensorState", ProxSensorState);
										dialog.cancel();
									}
								});
								TimeDialogVibrate.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										TimeDialgDisplayVibDur = 0;
										dialog.cancel();
									}
								});
								TimeDialogVibrate.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										TimeDialgDisplayVibDur = 0;
									}
								});
								TimeDialogVibrate.create();
								TimeDialogVibrate.show();
							}
						}});
					// Close only clears the guard, since every control in the dialog saved its own
					// value.
					TimeDialogLabel.setNegativeButton(Fermer, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							TimeDialgDisplayLabel = 0;
							dialog.cancel();
						}
					});
					TimeDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							TimeDialgDisplayLabel = 0;
						}
					});
					TimeDialogLabel.create();
					TimeDialogLabel.show();
				}
			}
		});
		final ArrayAdapter<String> ShakeIntensitiesAdapter = new ArrayAdapter<String>(	this, R.layout.spinner_item, ShakeIntensitiesArray);
		ShakeIntesitySel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (DialgDisplayShakeIntensity == 0) {
					DialgDisplayShakeIntensity = 1;
					AlertDialog.Builder ShakeIntensityDialog = new AlertDialog.Builder(PreferencesActivity.this);
					String ShakeIntensityDialogTitle = getString(R.string.ShakeIntensityDialogTitle);
					ShakeIntensityDialog.setTitle(ShakeIntensityDialogTitle);
					// Pre-checked with ShakeIntensityPostion from DiplayPreferences; a pick saves
					// at once and updates the field for the next opening.
					ShakeIntensityDialog.setSingleChoiceItems(ShakeIntensitiesAdapter,
									ShakeIntensityPostion, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int item) {
											DialgDisplayShakeIntensity = 0;
											String ShakeSelected = ShakeIntensitiesArray[item];
											ShakeIntensityPostion = item;
											ShakeIntesitySel.setText(ShakeSelected);
											MySharedPreferences.writeInteger(getApplicationContext(),
													"ShakingIntensityPosition", ShakeIntensityPostion);
											dialog.cancel();
										}
									});
					ShakeIntensityDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DialgDisplayShakeIntensity = 0;
							dialog.cancel();
						}
					});
					ShakeIntensityDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            DialgDisplayShakeIntensity = 0;
                        }
                    });
					ShakeIntensityDialog.create();
					ShakeIntensityDialog.show();
				}
			}
		});
		VacationCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Turning vacation mode on posts a notification that stays until the mode is
				// turned off here. The fixed id 98714 is used to post it, to cancel it and as the
				// PendingIntent request code.
				NotificationManager NotifyVacation = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				int VacationNotifID = 98714;
				if (VacationCheck.isChecked()) {
					NotifyVacation.cancel(VacationNotifID);
					VacationCheck.setChecked(false);
					MySharedPreferences.writeBoolean(getApplicationContext(), "VacationState", false);
				} else {
					VacationCheck.setChecked(true);
					String VacationTitle = getString(R.string.VacationMode);
					String VacationMsg = getString(R.string.VacationModeToast);
					Intent VacationNotif = new Intent(PreferencesActivity.this, AlarmsActivity.class);
					// CLEAR_TOP with SINGLE_TOP brings an existing alarms screen to the front
					// instead of stacking a new one. FLAG_UPDATE_CURRENT replaces the extras of an
					// earlier PendingIntent with the same request code.
					VacationNotif.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					PendingIntent detailsIntent = PendingIntent.getActivity(getApplicationContext(), VacationNotifID, VacationNotif, PendingIntent.FLAG_UPDATE_CURRENT);
		        	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
		        	mBuilder.setAutoCancel(true)
     	     		.setTicker(VacationTitle+" "+VacationMsg)
     	     		.setContentTitle(VacationTitle)
     	     		.setContentText(VacationMsg)
					.setContentIntent(detailsIntent)
					.setSmallIcon(android.R.drawable.stat_sys_warning)
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
					.setWhen(System.currentTimeMillis());
					final Notification VacNotif = mBuilder.build();
					// FLAG_NO_CLEAR keeps clear-all from removing the notice, so only turning the
					// mode off removes it.
					VacNotif.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_SHOW_LIGHTS;
					NotifyVacation.notify(VacationNotifID, VacNotif);
					MySharedPreferences.writeBoolean(getApplicationContext(),
							"VacationState", true);
					Toast.makeText(getApplicationContext(), VacationMsg, Toast.LENGTH_LONG).show();
				}
			}
		});
		// Asks for confirmation before RestoreParams. Styling happens after show(), because the
		// message view exists only once the dialog is shown; if it cannot be found, the default
		// style stays.
		RestoreDefault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder AlarmsActivationDialog = new AlertDialog.Builder(PreferencesActivity.this);
				AlarmsActivationDialog.setIcon(R.drawable.main_icon);
				AlarmsActivationDialog.setTitle(RestoreTitle);
				AlarmsActivationDialog.setMessage(RestoreMessage);
				AlarmsActivationDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RestoreParams();
					}
				});
				// An empty listener is enough, because AlertDialog closes itself when any of its
				// buttons is pressed.
				AlarmsActivationDialog.setNegativeButton(Annuler, new MyCancelOnClickListener());
				AlertDialog alert = AlarmsActivationDialog.create();
				alert.show();
				try {
					MessageView = (TextView) alert.findViewById(android.R.id.message);
					MessageView.setTextColor(getMyColor(PreferencesActivity.this, LastTxtColorID));
					MessageView.setTypeface(TextFont);
					MessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				} catch (Exception ignored) {
				}
			}
		});
    }

    /**
     * Writes a fixed set of defaults for appearance, alarm and switch keys, then restarts the
     * screen and refreshes the widgets. The values written here, such as TitlesColor 20 and
     * BackGround 13, need not equal the fallbacks used when reading.
     */
    private void RestoreParams() {
        MySharedPreferences.writeInteger(getApplicationContext(), "TitlesColor", 20);
        MySharedPreferences.writeInteger(getApplicationContext(), "BackGround", 13);
        MySharedPreferences.writeBoolean(getApplicationContext(), "ButtonsBackgroundCheck", false);
        MySharedPreferences.writeInteger(getApplicationContext(), "TitlesFont", 1);
        MySharedPreferences.writeInteger(getApplicationContext(), "TextColor", 0);
        MySharedPreferences.writeInteger(getApplicationContext(), "TextFont", 0);
        MySharedPreferences.writeInteger(getApplicationContext(), "BtnTextColor", 0);
        MySharedPreferences.writeInteger(getApplicationContext(), "ButtonsBg", 2);
        MySharedPreferences.writeInteger(getApplicationContext(), "FabsColor", -13138495);

        MySharedPreferences.writeBoolean(getApplicationContext(), "AlarmProfileStates", false);
        MySharedPreferences.writeInteger(getApplicationContext(), "AlarmIntensityPosition", 2);
        MySharedPreferences.writeInteger(getApplicationContext(), "LightIntensityValue", 50);
        MySharedPreferences.writeInteger(getApplicationContext(), "VibrationDurationPosition", 5);
        MySharedPreferences.writeInteger(getApplicationContext(), "VibrationPausePosition", 5);
        MySharedPreferences.writeInteger(getApplicationContext(), "ShakingIntensityPosition", 2);
        MySharedPreferences.writeInteger(getApplicationContext(), "AlarmModePosition", 0);
        MySharedPreferences.writeBoolean(getApplicationContext(), "ShakeStopCheckBoxState", false);
        MySharedPreferences.writeBoolean(getApplicationContext(), "FlipStopCheckBoxState", false);

        MySharedPreferences.writeBoolean(getApplicationContext(), "VacationState", false);
        MySharedPreferences.writeInteger(getApplicationContext(), "PrefLanguage", 0);
        MySharedPreferences.writeInteger(getApplicationContext(), "TimerFont", 0);
        MySharedPreferences.writeInteger(getApplicationContext(), "ClockFont", 8);

        MySharedPreferences.writeBoolean(getApplicationContext(), "BtnColorCheckState", true);
        MySharedPreferences.writeBoolean(getApplicationContext(), "StartAnimCheckState", false);
        MySharedPreferences.writeBoolean(getApplicationContext(), "TimeNotification", true);
        // Clears full screen on this window and saves FullScreenState as false.
        FullScreenChange(false, true);
        MySharedPreferences.writeBoolean(getApplicationContext(), "AlarmNotif", true);

        MySharedPreferences.writeBoolean(getApplicationContext(), "NotifyNextAlarm", false);
        MySharedPreferences.writeBoolean(getApplicationContext(), "KeepActivityCheckState", false);
        MySharedPreferences.writeBoolean(getApplicationContext(), "ApplyColorToAlarmsState", false);
        MySharedPreferences.writeBoolean(getApplicationContext(), "BiggerButtons", false);
        MySharedPreferences.writeBoolean(getApplicationContext(), "ShowEditAlarm", false);
        MySharedPreferences.writeBoolean(getApplicationContext(), "TimeFormat", true);
        MySharedPreferences.writeBoolean(getApplicationContext(), "ShowDismissAlarm", true);
        MySharedPreferences.writeBoolean(getApplicationContext(), "ShowLockIcon", false);
        MySharedPreferences.writeBoolean(getApplicationContext(), "SpeakersSound", false);
        MySharedPreferences.writeBoolean(getApplicationContext(), "ShowBootNotif", false);

        MySharedPreferences.writeBoolean(getApplicationContext(), "ShowHelpState", true);
        MySharedPreferences.writeBoolean(getApplicationContext(), "KeepOnState", true);
        MySharedPreferences.writeBoolean(getApplicationContext(), "ShowBatteryState", true);
        MySharedPreferences.writeBoolean(getApplicationContext(), "TimePickerState", true);
        MySharedPreferences.writeBoolean(getApplicationContext(), "SpeakTimeNight", true);
        MySharedPreferences.writeBoolean(getApplicationContext(), "GradBrightEnabled", false);
        // Below Honeycomb the background and buttons-background options are forced on; from
        // Honeycomb on, ApplyBGdState is off and the buttons-background option was already set off
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            MySharedPreferences.writeBoolean(getApplicationContext(), "ApplyBGdState", false);
        } else {
            MySharedPreferences.writeBoolean(getApplicationContext(), "ApplyBGdState", true);
            MySharedPreferences.writeBoolean(getApplicationContext(), "ButtonsBackgroundCheck", true);
        }
        // Text sizes are shifted by a screen factor. Example: a 411 dp smaller side gives a factor
        // of 1, so TitlesSize 7 and TextSize 4.
        int Correct = AddjustTextSize();
        MySharedPreferences.writeInteger(getApplicationContext(), "TitlesSize", Correct + 6);
        MySharedPreferences.writeInteger(getApplicationContext(), "TextSize", Correct + 3);
        try {
            // Makes the restarted instance rewrite the alarm day labels, since PrefLanguage was
            // reset above.
            AlarmsActivity.AlarmActivityData.UpdateDays = 1;
        } catch (Exception e) {
        }
        SetMyThemHandler();
        UpdateDigiWidget();
    }

    /**
     * Turns the smaller screen side, in dp, into a step offset for the size arrays: below 360
     * gives -2, 360 to 380 gives 0, and each threshold above adds steps. Examples: 320 dp gives
     * -2, 411 gives 1, 600 gives 3, 700 gives 4 and 1000 gives 6. A size of 0 returns 0.
     */
    private int AddjustTextSize() {
        int CorrectFactor = 0;
        DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();
        int dmW = dm.widthPixels;
        int dmH = dm.heightPixels;
        if (dmW > dmH) dmW = dmH;
        // Example: 1080 pixels at density 2.625 gives 411 dp after truncation.
        int dmSize = (int) (dmW / dm.density);
        if (dmSize != 0) {
            if (dmSize < 360) CorrectFactor = -2;
            if (dmSize > 380) CorrectFactor++;
            if (dmSize > 480) CorrectFactor++;
            if (dmSize > 580) CorrectFactor++;
            if (dmSize > 680) CorrectFactor++;
            if (dmSize > 880) {
                CorrectFactor++;
                CorrectFactor++;
            }
            dmSize = CorrectFactor;
        }
        return dmSize;
    }

    /**
     * Saves the gallery index under BackGround, which every dialog reads for its own background.
     */
    private void SaveBackGround(int BgPosition) {
        MySharedPreferences.writeInteger(PreferencesActivity.this, "BackGround", BgPosition);
    }

    /**
     * Saves the button background index under ButtonsBg, which DiplayPreferences and the mini
     * picker buttons read.
     */
    private void SaveBtnsBackGround(int BtnBgPosition) {
        MySharedPreferences.writeInteger(PreferencesActivity.this, "ButtonsBg", BtnBgPosition);
    }

    /**
     * Paints the main layout from the saved background index. type 1 also sets BackgroundChanged
     * for the alarms screen; DiplayPreferences passes 0, so building the screen does not flag a
     * change.
     */
    private void ShowBackground(int type, WallpaperManager myWallpaperManager, RelativeLayout PrefLayout) {

        BgNumber = MySharedPreferences.readInteger(PreferencesActivity.this, "BackGround", 10);
        int BackgroundIdsNb = BackgroundIds.length() - 1;
        if (BgNumber == BackgroundIdsNb && myWallpaperManager != null) {

            try {
                Drawable BgImg = myWallpaperManager.getDrawable();
                SetMyBackground(PrefLayout, BgImg);
            } catch (Throwable ignored) {
            }

            if (type == 1) {
                try {
                    AlarmsActivity.AlarmActivityData.BackgroundChanged = 1;
                } catch (NullPointerException e1) {
                }
            }
        } else {
            LastBgID = BackgroundIds.getResourceId(BgNumber, R.drawable.background_1);
            PrefLayout.setBackgroundResource(LastBgID);
            if (type == 1) {
                try {
                    AlarmsActivity.AlarmActivityData.BackgroundChanged = 2;
                } catch (NullPointerException e1) {
                }
            }
        }
    }

    /**
     * Fills every row from saved values once the views exist; SetPreferences calls it before any
     * listener is set.
     */
    private void DiplayPreferences(WallpaperManager myWallpaperManager, RelativeLayout PrefLayout) {
        ShowBackground(0, myWallpaperManager, PrefLayout);

        // ButtonsBg defaults to 8. The BgButtonsID resolved here is reused by every dialog that
        // paints button backgrounds.
        BtnsBackgroundCheckState = MySharedPreferences.readBoolean(getApplicationContext(), "ButtonsBackgroundCheck", false);
        ButtonsBgNumber = MySharedPreferences.readInteger(PreferencesActivity.this, "ButtonsBg", 8);
        BgButtonsID = ButtonsBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click);
        SetButtonsBg(BgButtonsID);
        BGApearanceBtns.setChecked(BtnsBackgroundCheckState);
        try {
            // With the option off, the arrow buttons for choosing a button background are hidden;
            // the catch covers a layout without that container.
            if (!BtnsBackgroundCheckState)
                ((LinearLayout) findViewById(R.id.BtnsApearanceBtnsLay)).setVisibility(View.GONE);
        } catch (Exception e) {
        }

        SelAlarmIntensity = MySharedPreferences.readInteger(PreferencesActivity.this, "AlarmIntensityPosition", 2);
        try {
            AdvancedIntensityState = MySharedPreferences.readBoolean(getApplicationContext(), "AdvancedIntensityState", false);
            // The custom duration takes precedence over the preset. Example: "02" and "30" show as
            // "02", Min, two spaces, "30", Sec.
            if (AdvancedIntensityState) {
                AdvancedIntensityMin = MySharedPreferences.readString(getApplicationContext(), "AdvancedIntensityMin", "01");
                AdvancedIntensitySec = MySharedPreferences.readString(getApplicationContext(), "AdvancedIntensitySec", "00");
                SelectedTime = AdvancedIntensityMin + Min + "  " + AdvancedIntensitySec + Sec;
                AlarmIntesitySel.setText(SelectedTime);
            } else {
                String AlarmIntensitySelected = AlarmIntensitiesArray[SelAlarmIntensity];
                AlarmIntesitySel.setText(AlarmIntensitySelected);
            }
        } catch (NoSuchMethodError e) {
            Toast.makeText(PreferencesActivity.this, "Your system is missing basic methods!", Toast.LENGTH_LONG).show();
        }

        SelLightIntensity = MySharedPreferences.readInteger(PreferencesActivity.this, "LightIntensityValue", 50);
        LightIntesitySel.setText(String.valueOf(SelLightIntensity) + " %");

        VibrDuration = MySharedPreferences.readInteger(PreferencesActivity.this, "VibrationDurationPosition", 5);
        VibrPause = MySharedPreferences.readInteger(PreferencesActivity.this, "VibrationPausePosition", 5);

        // Both positions index the same string array, which holds the values offered by the
        // vibration spinners.
        String VibraDura = VibrateIntensitiesArray[VibrDuration];
        String VibraPause = VibrateIntensitiesArray[VibrPause];
        VibrateIntesitySel.setText(VibraDura + " - " + VibraPause);

        ShakeIntensityPostion = MySharedPreferences.readInteger(PreferencesActivity.this, "ShakingIntensityPosition", 2);
        String ShakeIntensity = ShakeIntensitiesArray[ShakeIntensityPostion];
        ShakeIntesitySel.setText(ShakeIntensity);

        boolean vacationState = MySharedPreferences.readBoolean(PreferencesActivity.this, "VacationState", false);
        VacationCheck.setChecked(vacationState);

        int preferencesLanugage = MySharedPreferences.readInteger(PreferencesActivity.this, "PrefLanguage", 0);
        // Index 0 shows Languages[0] here, while picking index 0 in the language dialog clears the
        // label.
        String CurLanguage = Languages[preferencesLanugage];
        SelectPrefLanguage.setText(CurLanguage);
    }

    /**
     * Sets this window's brightness from a percentage: 50 gives 0.5 and 1 gives 0.01. Other
     * windows are not affected.
     */
    private void setBrightness(int Light) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = Light / 100.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Reads the option fresh and paints the ten selector rows only when it is on. Turning the
     * option off relies on the restart in SetMyTheme2 to drop the painted backgrounds.
     */
    private void SetButtonsBg(int BtnsBg) {
        BtnsBackgroundCheckState = MySharedPreferences.readBoolean(getApplicationContext(), "ButtonsBackgroundCheck", false);
        if (BtnsBackgroundCheckState) {
            AlarmProfileSel.setBackgroundResource(BtnsBg);
            WeatherLocSelect.setBackgroundResource(BtnsBg);
            AlarmIntesitySel.setBackgroundResource(BtnsBg);
            LightIntesitySel.setBackgroundResource(BtnsBg);
            VibrateIntesitySel.setBackgroundResource(BtnsBg);
            ShakeIntesitySel.setBackgroundResource(BtnsBg);
            AlarmsAdvancedBtn.setBackgroundResource(BtnsBg);
            TextColorSel.setBackgroundResource(BtnsBg);
            MoreParamsSelect.setBackgroundResource(BtnsBg);
            BackupRestoreSel.setBackgroundResource(BtnsBg);
        }
    }
    //------------------------------------------ Help Dialogs -------------------------------------

    private void ShowHelpsDialogs(String HelpText1, String HelpText2) {
        // Shows one help dialog at a time under HelpDialgsDisplay, styled from the saved
        // background, text colour, font and size; HelpText2 may be empty.
        if (HelpDialgsDisplay == 0) {
            HelpDialgsDisplay = 1;
            View paramsHelpDialogs = LayoutInflater.from(PreferencesActivity.this).inflate(R.layout.params_help_dialogs, null);
            LinearLayout mainDialogsHelpLayout = paramsHelpDialogs.findViewById(R.id.ParamsMainLayoutHelp);

            BgNumber = MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);
            LastBgID2 = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
            mainDialogsHelpLayout.setBackgroundResource(LastBgID2);

            TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
            LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);

            TextView helpDialogsText1 = paramsHelpDialogs.findViewById(R.id.ParamsHelpTitle);
            TextView helpDialogsText2 = paramsHelpDialogs.findViewById(R.id.ParamsHelpTitle2);

            helpDialogsText1.setText(HelpText1);
            helpDialogsText2.setText(HelpText2);

            int TxtChosenColor = getMyColor(PreferencesActivity.this, LastTxtColorID);
            helpDialogsText1.setTextColor(TxtChosenColor);
            helpDialogsText2.setTextColor(TxtChosenColor);

            TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextFont", 0);
            TextFont = GetFont(TextFontPosition);

            helpDialogsText1.setTypeface(TextFont);
            helpDialogsText2.setTypeface(TextFont);

            int TextSizePosi = MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);
            int TextTextSizeID = TextSizes.getResourceId(TextSizePosi, R.dimen.text_size4);
            TextSizeID = getResources().getDimension(TextTextSizeID);

            helpDialogsText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            helpDialogsText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

            AlertDialog.Builder ParamsDialogsHelp = new AlertDialog.Builder(PreferencesActivity.this);
            ParamsDialogsHelp.setView(paramsHelpDialogs);
            String HelpDialogTitle = getString(R.string.Help);
            ParamsDialogsHelp.setTitle(HelpDialogTitle);

            // The only button uses the Abort label and closes the dialog; the cancel listener
            // covers the back key and outside taps.
            ParamsDialogsHelp.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HelpDialgsDisplay = 0;
                    dialog.cancel();
                }
            });

            ParamsDialogsHelp.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    HelpDialgsDisplay = 0;
                }
            });

            ParamsDialogsHelp.create();
            ParamsDialogsHelp.show();
        }
    }

    /**
     * FROM_HTML_MODE_LEGACY exists from API 24; older systems use the one-argument overload.
     */
    @SuppressWarnings("deprecation")
    private Spanned getHtml(String myLink) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(myLink, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(myLink);
        }
    }

    /**
     * If wrapping with LocaleHelper throws, the activity falls back to the plain context instead
     * of failing to start.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            super.attachBaseContext(LocaleHelper.wrap(newBase));
        } catch (Throwable t) {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Restarts this screen with CLEAR_TOP on its own intent. With the standard launch mode the
     * running instance is finished and a new one built, so all saved values are applied from
     * scratch; LanguageChanged tells the alarms screen to rebuild too.
     */
    private void SetMyTheme() {
        try {
            AlarmsActivity.AlarmActivityData.LanguageChanged = 1;
        } catch (Exception e) {
        }

        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Same restart, but it raises ButtonsChange, which the new instance's onCreate turns into a
     * fade and then clears.
     */
    private void SetMyTheme2() {
        try {
            AlarmsActivity.AlarmActivityData.ButtonsChange = 1;
        } catch (Exception e) {
        }

        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Rewrites the AlarmDays text of every alarm whose AtTimeOrInTime is 0 in the language of
     * Ress. Weekday alarms are rebuilt from AlarmDaysNum and the week flags; calendar alarms,
     * which have no AlarmDaysNum, are rebuilt from the numbers stored in front of their text. Each
     * row is updated by its Aid, and the database and cursor are closed in finally.
     */
    private void ChangeAlarmDays(Resources Ress) {

        String UpdateAlarmsDays;
        String SelectedWeeks;
        String MyselectedWeeks;

        AlarmDaysInWeekShort = Ress.getStringArray(R.array.DaysOFWeekShort);

        AlarmWeeksOFMonth = Ress.getStringArray(R.array.AlarmWeeksOFMonth);

        EveryDay = Ress.getString(R.string.EveryDay);

        String[] DaysInWeek = Ress.getStringArray(R.array.DaysOFWeek);

        String[] MonthsInYear = Ress.getStringArray(R.array.MonthsOFYear);




        DatabaseHelper dbCon = new DatabaseHelper(this);

        String[] colonnesARecuper ={
                "Aid"                       // 0
                , "AlarmDaysNum"            // 1
                , "AlarmDays"               // 2
                , "AlarmCalcDifficulty"     // 3
                , "AtTimeOrInTime"          // 4
        } ;

        // The same writable database serves the query and every update below, so the cursor is
        // read while rows are being changed by Aid.
        Cursor Alarmscurs = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null, null, null, null);
        try {


            if (Alarmscurs != null) {
                int CursNb = Alarmscurs.getCount();



                for (int i = 0; i < CursNb; i++) {
                    Alarmscurs.moveToPosition(i);
                    String AlarmId = String.valueOf(Alarmscurs.getInt(0));
                    String AlarmDaysNum = Alarmscurs.getString(1);
                    String AlarmDays = Alarmscurs.getString(2);
                    String AlarmCalcDifficulty = Alarmscurs.getString(3);
                    // Parsed as an int, so the column must hold a number.
                    int AlarmTypeCell = Integer.valueOf(Alarmscurs.getString(4));



                    if (AlarmTypeCell == 0) {

                        if (AlarmDaysNum != null) {

                            if (AlarmDaysNum.length() != 0) {

                                // rebuild the short day names from the stored day numbers
                                String[] AlarmDaysAll = AlarmDaysNum.split("-");
                                // Day numbers are joined "-"-separated: 1 maps to the seventh
                                // short name and any n above 1 maps to entry n - 2. Example:
                                // "2-3-1" takes entries 0, 1 and 6.
                                String AlarmNewDays = "";
                                for (String AlarmDay : AlarmDaysAll) {
                                    int NewDayNum = Integer.valueOf(AlarmDay);
                                    String NewDay;
                                    if (NewDayNum > 1) {
                                        NewDay = AlarmDaysInWeekShort[(NewDayNum - 2)];
                                        AlarmNewDays = AlarmNewDays + NewDay;
                                    } else {
                                        NewDay = AlarmDaysInWeekShort[6];
                                        AlarmNewDays = AlarmNewDays + NewDay;
                                    }
                                }
                                // The first two characters of the joined names are removed, so the
                                // result must be at least two characters long.
                                AlarmNewDays = AlarmNewDays.substring(2);


                                UpdateAlarmsDays = AlarmNewDays;

                                // Seven day numbers replace the list with the EveryDay string.
                                if (AlarmDaysAll.length == 7) {
                                    UpdateAlarmsDays = EveryDay;
                                }


                                MyselectedWeeks = "";
                                // The first two characters of AlarmCalcDifficulty are skipped; the
                                // rest holds "-"-separated 0 and 1 flags, one per week of the
                                // month.
                                if (AlarmCalcDifficulty.length() > 1) {

                                    MyselectedWeeks = AlarmCalcDifficulty.substring(2);

                                }
                                // Weeks are appended only when some flags are 1 and some are 0.
                                // Example: "1-0-1-0-0" collects entries 0 and 2 of
                                // AlarmWeeksOFMonth as ", A, C"; dropping one character leaves "
                                // A, C", which gives days + " ( A, C)".
                                if (MyselectedWeeks.contains("0") && MyselectedWeeks.contains("1")) {

                                    String[] AddingWeeksAll = MyselectedWeeks.split("-");

                                    SelectedWeeks = "";
                                    for (int l = 0; l < AddingWeeksAll.length; l++) {
                                        int checkstate = Integer.valueOf(AddingWeeksAll[l]);
                                        if (checkstate == 1) {
                                            SelectedWeeks = SelectedWeeks + ", " + AlarmWeeksOFMonth[l];
                                        }
                                    }
                                    SelectedWeeks = SelectedWeeks.substring(1);
                                    SelectedWeeks = UpdateAlarmsDays + " (" + SelectedWeeks + ")";
                                    UpdateAlarmsDays = SelectedWeeks;
                                }

                                ContentValues UpdatedAlarmDays = new ContentValues();
                                UpdatedAlarmDays.put("AlarmDays", UpdateAlarmsDays);


                                dbCon.getWritableDatabase().update("Alarms", UpdatedAlarmDays, "Aid=?",
                                        new String[]{AlarmId});


                            }
                        } else {
                            // calendar date: rebuild the day and month names

                            try {

                                // Calendar alarms store "M:D-text", where M indexes MonthsInYear
                                // and D indexes DaysInWeek. In the text after the dash, split on
                                // spaces, field 1 is the day of month and field 3 the year.
                                // Example: "4:2-" plus text is rebuilt as "4:2-" + DaysInWeek[2] +
                                // ", " + day + " " + MonthsInYear[4] + " " + year; any parse
                                // failure skips the row.
                                String[] AlarmDaysAl = AlarmDays.split("-");

                                if (AlarmDaysAl.length == 2) {

                                    AlarmDays = AlarmDaysAl[1];
                                    String AlarmParams = AlarmDaysAl[0];

                                    String[] AlarmDaysAl2 = AlarmParams.split(":");

                                    int MonthNum = Integer.valueOf(AlarmDaysAl2[0]);
                                    int DayOfWeekNum = Integer.valueOf(AlarmDaysAl2[1]);

                                    AlarmDaysAl2 = AlarmDays.split(" ");

                                    String Year = AlarmDaysAl2[3];
                                    String SelDay = AlarmDaysAl2[1];

                                    String DayOfWeek = DaysInWeek[DayOfWeekNum];
                                    String Month = MonthsInYear[MonthNum];

                                    AlarmDays = MonthNum + ":" + DayOfWeekNum + "-" + DayOfWeek + ", " + SelDay + " " + Month + " " + Year;




                                    ContentValues UpdatedAlarmDays = new ContentValues();
                                    UpdatedAlarmDays.put("AlarmDays", AlarmDays);
                                    dbCon.getWritableDatabase().update("Alarms", UpdatedAlarmDays, "Aid=?",
                                            new String[]{AlarmId});

                                }
                            } catch (Exception ignored) {}

                        }

                    }

                }
            }
        } finally {
            if (dbCon != null) {
                dbCon.close();
            }

            if (Alarmscurs != null) {
                Alarmscurs.close();
            }
        }

    }



    /**
     * Paints the main title views with the colour at TextColorPosition, falling back to
     * TextColor34. The size is applied only for positions below 15, which lets callers pass 22 to
     * change the colour alone.
     */
    private void ChangeTitlesColor(int TextColorPosition, int TitlesSizePos) {
        LastTitlesColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TextColor34);// get the color
        int TtlChosenColor = getMyColor(this, LastTitlesColorID);
        ParamsTitle.setTextColor(TtlChosenColor);
        AppearenceStyle.setTextColor(TtlChosenColor);
        AlarmPreference.setTextColor(TtlChosenColor);
        UsersGuideShow.setTextColor(TtlChosenColor);
        LanguagePrefTitle.setTextColor(TtlChosenColor);
        SelectPrefLanguage.setTextColor(TtlChosenColor);
        SelectPrefLanguage.setHintTextColor(TtlChosenColor);
        AboutMilleniumAlarm.setTextColor(TtlChosenColor);
        WidgetSettings.setTextColor(TtlChosenColor);
        RestoreDefault.setTextColor(TtlChosenColor);
        MoreApps.setTextColor(TtlChosenColor);

        if  (TitlesSizePos < 15) {
            TitleTextSizeID = TextSizes.getResourceId(TitlesSizePos, R.dimen.text_size7);
            TitleSizeID = getResources().getDimension(TitleTextSizeID);

            AppearenceStyle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
            AlarmPreference.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
            UsersGuideShow.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
            LanguagePrefTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
            SelectPrefLanguage.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
            AboutMilleniumAlarm.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
            WidgetSettings.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
            RestoreDefault.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
            MoreApps.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);

        }
    }



    /**
     * Same for the body labels, with text_size5 as the size fallback; it also updates TextSizeID.
     */
    private void ChangeTextColor(int TextColorPosition, int TextSizePos) {
        LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);// get the color;
        int TxtChosenColor = getMyColor(this, LastTxtColorID);
        BGApearanceBtns.setTextColor(TxtChosenColor);
        TextColorTitle.setTextColor(TxtChosenColor);
        AlarmIntensityUpTitle.setTextColor(TxtChosenColor);
        LightIntensityTitle.setTextColor(TxtChosenColor);
        VibrateIntensityTitle.setTextColor(TxtChosenColor);
        AlarmsAdvancedTxt.setTextColor(TxtChosenColor);
        ShakeIntensityUpTitle.setTextColor(TxtChosenColor);
        AlarmProfileCheckBox.setTextColor(TxtChosenColor);
        CheckAlarmWeather.setTextColor(TxtChosenColor);
        VacationCheck.setTextColor(TxtChosenColor);
        MoreParamsTxt.setTextColor(TxtChosenColor);
        BackupRestoreTxt.setTextColor(TxtChosenColor);

        if  (TextSizePos < 15) {
            TextTextSizeID = TextSizes.getResourceId(TextSizePos, R.dimen.text_size5);
            TextSizeID = getResources().getDimension(TextTextSizeID);
            BGApearanceBtns.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            TextColorTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            AlarmIntensityUpTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            LightIntensityTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            VibrateIntensityTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            AlarmsAdvancedTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            ShakeIntensityUpTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            AlarmProfileCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            CheckAlarmWeather.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            VacationCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            MoreParamsTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            BackupRestoreTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        }
    }


    /**
     * Same for the selector buttons, also setting the hint colour on three of them.
     */
    private void ChangeButtonsTextColor(int TextColorPosition, int TextSizePos) {
        LastBtnTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);// get the color;
        int BtnChosenColor = getMyColor(this, LastBtnTxtColorID);
        TextColorSel.setTextColor(BtnChosenColor);
        TextColorSel.setHintTextColor(BtnChosenColor);
        WeatherLocSelect.setTextColor(BtnChosenColor);
        WeatherLocSelect.setHintTextColor(BtnChosenColor);
        AlarmProfileSel.setTextColor(BtnChosenColor);
        AlarmProfileSel.setHintTextColor(BtnChosenColor);
        AlarmIntesitySel.setTextColor(BtnChosenColor);
        LightIntesitySel.setTextColor(BtnChosenColor);
        VibrateIntesitySel.setTextColor(BtnChosenColor);
        ShakeIntesitySel.setTextColor(BtnChosenColor);
        AlarmsAdvancedBtn.setTextColor(BtnChosenColor);
        MoreParamsSelect.setTextColor(BtnChosenColor);
        BackupRestoreSel.setTextColor(BtnChosenColor);

        if  (TextSizePos < 15) {
            TextTextSizeID = TextSizes.getResourceId(TextSizePos, R.dimen.text_size5);
            TextSizeID = getResources().getDimension(TextTextSizeID);
            TextColorSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            AlarmProfileSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            WeatherLocSelect.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            AlarmIntesitySel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            LightIntesitySel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            VibrateIntesitySel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            ShakeIntesitySel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            AlarmsAdvancedBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            MoreParamsSelect.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            BackupRestoreSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        }
    }

    /**
     * Resolves a title typeface: 0 is the default, 1 serif, 2 sans serif, 3 monospace, and higher
     * positions an asset file named in TextFontIds, with sans serif if loading fails. The result
     * goes to the same views as SetTitlesFont(Typeface).
     */
    private void ChangeTitlesFont(int TitlesFontPos) {



        Titlefont = Typeface.DEFAULT;

        if(TitlesFontPos == 0) {
            // position 0 keeps the default font

        } else if(TitlesFontPos == 1) {
            Titlefont = Typeface.SERIF;

        } else if(TitlesFontPos == 2) {
            Titlefont = Typeface.SANS_SERIF;

        } else if(TitlesFontPos == 3) {
            Titlefont = Typeface.MONOSPACE;

        } else {

            TypeFaceName = TextFontIds[TitlesFontPos];


            try {

                Titlefont = Typeface.createFromAsset(getApplicationContext().getAssets(), TypeFaceName);

            } catch (Exception e) {
                Titlefont = Typeface.SANS_SERIF;

            }

        }

        ParamsTitle.setTypeface(Titlefont);
        AppearenceStyle.setTypeface(Titlefont);
        AlarmPreference.setTypeface(Titlefont);
        UsersGuideShow.setTypeface(Titlefont);
        LanguagePrefTitle.setTypeface(Titlefont);
        SelectPrefLanguage.setTypeface(Titlefont);
        AboutMilleniumAlarm.setTypeface(Titlefont);
        WidgetSettings.setTypeface(Titlefont);
        RestoreDefault.setTypeface(Titlefont);
        MoreApps.setTypeface(Titlefont);



    }



    /**
     * Same resolution for body text and the selector buttons, leaving the result in Textfont.
     */
    private void ChangeTextFont(int TextFontPos) {



        Textfont = Typeface.DEFAULT;

        if(TextFontPos == 0) {
            // position 0 keeps the default font

        } else if(TextFontPos == 1) {
            Textfont = Typeface.SERIF;

        } else if(TextFontPos == 2) {
            Textfont = Typeface.SANS_SERIF;

        } else if(TextFontPos == 3) {
            Textfont = Typeface.MONOSPACE;

        } else {

            TypeFaceName = TextFontIds[TextFontPos];

            try {

                Textfont = Typeface.createFromAsset(getApplicationContext().getAssets(), TypeFaceName);

            } catch (Exception e) {
                Textfont = Typeface.SANS_SERIF;
            }

        }

        BGApearanceBtns.setTypeface(Textfont);
        TextColorTitle.setTypeface(Textfont);
        AlarmIntensityUpTitle.setTypeface(Textfont);
        LightIntensityTitle.setTypeface(Textfont);
        VibrateIntensityTitle.setTypeface(Textfont);
        AlarmsAdvancedTxt.setTypeface(Textfont);
        ShakeIntensityUpTitle.setTypeface(Textfont);
        AlarmProfileCheckBox.setTypeface(Textfont);
        CheckAlarmWeather.setTypeface(Textfont);
        VacationCheck.setTypeface(Textfont);
        WeatherLocSelect.setTypeface(Textfont);
        MoreParamsTxt.setTypeface(Textfont);
        BackupRestoreTxt.setTypeface(Textfont);
        AlarmProfileSel.setTypeface(Textfont);
        AlarmIntesitySel.setTypeface(Textfont);
        LightIntesitySel.setTypeface(Textfont);
        VibrateIntesitySel.setTypeface(Textfont);
        ShakeIntesitySel.setTypeface(Textfont);
        AlarmsAdvancedBtn.setTypeface(Textfont);
        TextColorSel.setTypeface(Textfont);
        MoreParamsSelect.setTypeface(Textfont);
        BackupRestoreSel.setTypeface(Textfont);

    }

    /**
     * Applies an already resolved typeface to the main title views; SetPreferences passes it the
     * result of GetFont.
     */
    private void SetTitlesFont(Typeface titlefont) {
        ParamsTitle.setTypeface(titlefont);
        AppearenceStyle.setTypeface(titlefont);
        AlarmPreference.setTypeface(titlefont);
        UsersGuideShow.setTypeface(titlefont);
        LanguagePrefTitle.setTypeface(titlefont);
        SelectPrefLanguage.setTypeface(titlefont);
        AboutMilleniumAlarm.setTypeface(titlefont);
        WidgetSettings.setTypeface(titlefont);
        RestoreDefault.setTypeface(titlefont);
        MoreApps.setTypeface(titlefont);
    }

    /**
     * Applies an already resolved typeface to the body labels and the selector buttons of the main
     * screen.
     */
    private void SetTextFont(Typeface textfont) {
        BGApearanceBtns.setTypeface(textfont);
        TextColorTitle.setTypeface(textfont);
        AlarmIntensityUpTitle.setTypeface(textfont);
        LightIntensityTitle.setTypeface(textfont);
        VibrateIntensityTitle.setTypeface(textfont);
        AlarmsAdvancedTxt.setTypeface(textfont);
        ShakeIntensityUpTitle.setTypeface(textfont);
        AlarmProfileCheckBox.setTypeface(textfont);
        CheckAlarmWeather.setTypeface(textfont);
        VacationCheck.setTypeface(textfont);
        WeatherLocSelect.setTypeface(textfont);
        MoreParamsTxt.setTypeface(textfont);
        BackupRestoreTxt.setTypeface(textfont);
        AlarmProfileSel.setTypeface(textfont);
        AlarmIntesitySel.setTypeface(textfont);
        LightIntesitySel.setTypeface(textfont);
        VibrateIntesitySel.setTypeface(textfont);
        ShakeIntesitySel.setTypeface(textfont);
        AlarmsAdvancedBtn.setTypeface(textfont);
        TextColorSel.setTypeface(textfont);
        MoreParamsSelect.setTypeface(textfont);
        BackupRestoreSel.setTypeface(textfont);
    }

    /**
     * Preview only: sets the titles font sample in the colour dialog. Asset fonts also overwrite
     * Titlefont.
     */
    private void SetTitlesFont(int TitlesFontPos) { // for the preview text

        if(TitlesFontPos == 0) {
            TitlesFontDisplay.setTypeface(Typeface.DEFAULT);


        } else if(TitlesFontPos == 1) {
            TitlesFontDisplay.setTypeface(Typeface.SERIF);


        } else if(TitlesFontPos == 2) {
            TitlesFontDisplay.setTypeface(Typeface.SANS_SERIF);

        } else if(TitlesFontPos == 3) {
            TitlesFontDisplay.setTypeface(Typeface.MONOSPACE);

        } else {
            TypeFaceName = TextFontIds[TitlesFontPos];
            try {
                Titlefont = Typeface.createFromAsset(getApplicationContext().getAssets(), TypeFaceName);
            } catch (Exception e) {
                Titlefont = Typeface.SANS_SERIF;
            }
            TitlesFontDisplay.setTypeface(Titlefont);
        }
    }




    /**
     * Plays the reverse animation pair after the activity finishes.
     */
    @Override
    public void onBackPressed () {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_anim2, R.anim.leave_anim2);
    }

    /**
     * Shows a loading dialog that cannot be cancelled, then starts a thread whose only job is to
     * post back to the main thread, where the restart message goes to RestartsHandler and the
     * loading dialog is dismissed. The message runs after the current callback returns, so
     * preference writes made in that callback land first.
     */
    private void SetMyThemHandler(){
        ProgressDialog = new Dialog (this, R.style.progress_dialog);
        ProgressDialog.setContentView(R.layout.loading_dialog);
        ProgressDialog.setCancelable(false);
        ProgressDialog.show();
        Thread backgroundThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PreferencesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RestartsHandler.sendEmptyMessage(0);
                        try {
                            ProgressDialog.dismiss();
                        }
                        catch (Exception e){
                        }
                    }
                });
            }
        });

        backgroundThread.start();

    }

    /**
     * Shows or hides all eight help icons of the main screen together.
     */
    private void ShowHelpButtons (boolean state){
        if (state){
            AlarmProfileHelpBtn.setVisibility(View.VISIBLE);
            AlarmIntensityHelpBtn.setVisibility(View.VISIBLE);
            LightIntensityHelpBtn.setVisibility(View.VISIBLE);
            VibrateIntensityHelpBtn.setVisibility(View.VISIBLE);
            WeatherHelpBtn.setVisibility(View.VISIBLE);
            ShakeIntensityHelpBtn.setVisibility(View.VISIBLE);
            AlarmsAdvancedHelpBtn.setVisibility(View.VISIBLE);
            VacationHelpBtn.setVisibility(View.VISIBLE);
        }
        else{
            AlarmProfileHelpBtn.setVisibility(View.GONE);
            AlarmIntensityHelpBtn.setVisibility(View.GONE);
            LightIntensityHelpBtn.setVisibility(View.GONE);
            VibrateIntensityHelpBtn.setVisibility(View.GONE);
            WeatherHelpBtn.setVisibility(View.GONE);
            ShakeIntensityHelpBtn.setVisibility(View.GONE);
            AlarmsAdvancedHelpBtn.setVisibility(View.GONE);
            VacationHelpBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause () {
        super.onPause();
    }

    /**
     * Releases the TypedArrays obtained in SetPreferences, each in its own try so one failure does
     * not skip the rest. Only BackgroundIds is also set to null, which ImageAdapter checks for.
     */
    @Override
    protected void onDestroy() {

        try{
            BackgroundIds.recycle();
            BackgroundIds = null;
        }
        catch (Exception ignored){
        }
        try{
            BackgroundIds2.recycle();
        }
        catch (Exception ignored){
        }
        try{
            ButtonsBgIds.recycle();
        }
        catch (Exception ignored){
        }
        try{
            TextColorIds.recycle();
        }
        catch (Exception ignored){
        }
        try{
            ButtonsMiniBgIds.recycle();
        }
        catch (Exception ignored){
        }
        try{
            TextSizes.recycle();
        }
        catch (Exception ignored){
        }

        try {
            // Clears any views left in the banner container before the activity is torn down.
            BannerAds.removeAllViews();
        }
        catch (Exception ignored){
        }
        super.onDestroy();
    }


    // Returns the smaller of the two screen dimensions
    private int getWidth (Context mContext){
        // Uses Display.getSize from API 13 on and the older getters before. The smaller side is
        // returned, so the preview size is the same in either orientation.
        int width;
        WindowManager wm = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height;
        if(Build.VERSION.SDK_INT>12){
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        }else{
            width = display.getWidth();  // Deprecated
            height = display.getHeight();  // Deprecated
        }
        if (height <= width){ width = height;}
        return width;
    }

    /**
     * Resolves a font position to a Typeface without touching any view: 0 is the default, 1 serif,
     * 2 sans serif, 3 monospace, and higher ones are loaded from assets by the name in
     * TextFontIds, with sans serif if loading fails. The asset name is left in TypeFaceName.
     */
    private Typeface GetFont (int FontPosition){
        Typeface titlefontTest = Typeface.DEFAULT;
        if (FontPosition != 0){
            if (FontPosition == 1){titlefontTest = Typeface.SERIF;}
            else if (FontPosition == 2){titlefontTest = Typeface.SANS_SERIF;}
            else if (FontPosition == 3){titlefontTest = Typeface.MONOSPACE;}
            else {
                TypeFaceName = TextFontIds [FontPosition];
                try {
                    titlefontTest = Typeface.createFromAsset(getApplicationContext().getAssets(), TypeFaceName);
                } catch (Exception ignored) {
                    titlefontTest = Typeface.SANS_SERIF;
                }
            }
        }
        return titlefontTest;
    }

    /**
     * Preview for body text. Type 1, used when the dialog opens, also sets the FAB label's font.
     * Asset fonts are kept in Textfont.
     */
    private void SetTextFont (int TextFontPos, int type) {
        if (TextFontPos == 0){
            TextFontDisplay.setTypeface(Typeface.DEFAULT);
            if (type == 1){FABsColorSelect.setTypeface(Typeface.DEFAULT);}
        }
        else if (TextFontPos == 1){
            TextFontDisplay.setTypeface(Typeface.SERIF);
            if (type == 1){FABsColorSelect.setTypeface(Typeface.SERIF);}
        }
        else if (TextFontPos == 2){
            TextFontDisplay.setTypeface(Typeface.SANS_SERIF);
            if (type == 1){FABsColorSelect.setTypeface(Typeface.SANS_SERIF);}
        }
        else if (TextFontPos == 3){
            TextFontDisplay.setTypeface(Typeface.MONOSPACE);
            if (type == 1){FABsColorSelect.setTypeface(Typeface.MONOSPACE);}
        }
        else {
            TypeFaceName = TextFontIds [TextFontPos];
            try {
                Textfont = Typeface.createFromAsset(getApplicationContext().getAssets(), TypeFaceName);
            } catch (Exception ignored) {
                Textfont = Typeface.SANS_SERIF;
            }
            TextFontDisplay.setTypeface(Textfont);
            if (type == 1){FABsColorSelect.setTypeface(Textfont);}
        }

    }

    /**
     * Preview only. The loaded timer font lives in a local variable, so apart from TypeFaceName no
     * field changes.
     */
    private void SetTimerFont (int TimerFontPos) {
        if (TimerFontPos == 0){
            TimerFontDisplay.setTypeface(Typeface.DEFAULT);
        }
        else if (TimerFontPos == 1){
            TimerFontDisplay.setTypeface(Typeface.SERIF);
        }
        else if (TimerFontPos == 2){
            TimerFontDisplay.setTypeface(Typeface.SANS_SERIF);
        }
        else if (TimerFontPos == 3){
            TimerFontDisplay.setTypeface(Typeface.MONOSPACE);
        }
        else {
            TypeFaceName = TextFontIds [TimerFontPos];
            Typeface timerfont;
            try {
                timerfont = Typeface.createFromAsset(getApplicationContext().getAssets(), TypeFaceName);
            } catch (Exception ignored) {
                timerfont = Typeface.SANS_SERIF;
            }
            TimerFontDisplay.setTypeface(timerfont);
        }

    }

    /**
     * Preview only, with the same position rules as the timer font.
     */
    private void SetClockFont (int ClockFontPos) {
        if (ClockFontPos == 0){
            ClockFontDisplay.setTypeface(Typeface.DEFAULT);
        }
        else if (ClockFontPos == 1){
            ClockFontDisplay.setTypeface(Typeface.SERIF);
        }
        else if (ClockFontPos == 2){
            ClockFontDisplay.setTypeface(Typeface.SANS_SERIF);
        }
        else if (ClockFontPos == 3){
            ClockFontDisplay.setTypeface(Typeface.MONOSPACE);
        }
        else {
            TypeFaceName = TextFontIds [ClockFontPos];
            Typeface clockfont;
            try {
                clockfont = Typeface.createFromAsset(getApplicationContext().getAssets(), TypeFaceName);
            } catch (Exception ignored) {
                clockfont = Typeface.SANS_SERIF;
            }
            ClockFontDisplay.setTypeface(clockfont);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends APPWIDGET_UPDATE explicitly to each widget provider. The four digital providers get
     * the ids of their placed widgets in EXTRA_APPWIDGET_IDS; the three analog ones get the action
     * with no ids.
     */
    private void UpdateDigiWidget () {
        Intent WidUpdate0 = new Intent (PreferencesActivity.this, DigiWidget0.class);
        WidUpdate0.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        int[] ids0 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget0.class));
        WidUpdate0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids0);
        sendBroadcast(WidUpdate0);

        Intent WidUpdate = new Intent (PreferencesActivity.this, DigiWidget.class);
        WidUpdate.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget.class));
        WidUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(WidUpdate);

        Intent WidUpdate2 = new Intent (PreferencesActivity.this, DigiWidget2.class);
        WidUpdate2.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        int[] ids2 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget2.class));
        WidUpdate2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
        sendBroadcast(WidUpdate2);

        Intent WidUpdate3 = new Intent (PreferencesActivity.this, DigiWidget3.class);
        WidUpdate3.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        int[] ids3 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget3.class));
        WidUpdate3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids3);
        sendBroadcast(WidUpdate3);

        Intent WidUpdate4 = new Intent (PreferencesActivity.this, AnalogWidget.class);
        WidUpdate4.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        sendBroadcast(WidUpdate4);

        Intent WidUpdate5 = new Intent (PreferencesActivity.this, AnalogWidget2.class);
        WidUpdate5.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        sendBroadcast(WidUpdate5);

        Intent WidUpdate6 = new Intent (PreferencesActivity.this, AnalogWidget3.class);
        WidUpdate6.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        sendBroadcast(WidUpdate6);

    }

    /**
     * Paints the 25 picker buttons, the hidden AM/PM one included, only when
     * BtnsBackgroundCheckState is true, using the value left by its last read.
     */
    private void SetPickerButtonsBg (int BtnsBg) {
        if (BtnsBackgroundCheckState){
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

    /**
     * Colours, fonts and sizes the picker buttons and unit labels. It also leaves
     * LastBtnTxtColorID and LastTxtColorID set from the two positions passed in, and later dialogs
     * reuse them.
     */
    private void SetPickerTextBtnsColors (int TextBtnsColorPosition, int TextColorPosition) {

        LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnsColorPosition, R.color.TitlesColors);
        LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
        int BtnChosenColor = getMyColor(this, LastBtnTxtColorID);
        int TxtChosenColor = getMyColor (this, LastTxtColorID);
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
        TimeMinutesTXT.setTextColor(TxtChosenColor);
        TimeSecondsTXT.setTextColor(TxtChosenColor);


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
        TimeMinutesTXT.setTypeface(TextFont);
        TimeSecondsTXT.setTypeface(TextFont);



        int TextSizePosi = MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);
        TextTextSizeID = TextSizes.getResourceId(TextSizePosi, R.dimen.text_size4);
        TextSizeID = getResources().getDimension(TextTextSizeID);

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
        TimeMinutesTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        TimeSecondsTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
    }

	/**
	 * Empty, because the button only needs to close the dialog, which AlertDialog does itself.
	 */
	private static class MyCancelOnClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}

	/**
	 * Runs ShowAppsList when GetAppsList's handler receives its message on the main thread.
	 */
	private class IncomingHandlerCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			ShowAppsList();
			return true;
		}

	}

	/**
	 * Jumps its spinner to a fixed index, which is also the value shown when each spinner entry's
	 * text equals its index.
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
			spinnerTime.setSelection(myNumber, true);
		}
	}

	/**
	 * Loads each app's launcher icon off the main thread, keyed by package name; packages without
	 * a launch intent, or not found, get a null icon. The map is handed to the adapter from the
	 * worker thread, and onPostExecute refreshes the list on the main thread.
	 */
	private class LoadIconsTask extends AsyncTask<Apps, Void, Void> {

		@Override
		protected Void doInBackground(Apps... packs) {

			Map<String, Drawable> icons = new HashMap<>();
			PackageManager manager = getApplicationContext().getPackageManager();

			for (Apps pkg : packs) {
				String pkgName = pkg.getPackageName();
				Drawable ico = null;

				try {
					Intent i = manager.getLaunchIntentForPackage(pkgName);
					if (i != null) {
						ico = manager.getActivityIcon(i);
					}
				} catch (PackageManager.NameNotFoundException e) {
				}

				icons.put(pkg.getPackageName(), ico);

			}
			AppsAdapter.setIcons(icons);
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			AppsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Feeds the background gallery one ImageView per BackgroundIds entry, each sized width1 by
	 * height inside a picture frame; a fresh view is built on every call.
	 */
	private class ImageAdapter extends BaseAdapter {
		private final Context context;

		ImageAdapter(Context context) {
			this.context = context;
			// onDestroy may have set BackgroundIds to null, so the array is obtained again in that
			// case.
			if (BackgroundIds == null)
				BackgroundIds = getResources().obtainTypedArray(R.array.BackgroundColor);
		}

		@Override
		public int getCount() {
			return BackgroundIds.length();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imageView = new ImageView(context);

			/** The position equal to the array length is left transparent */
			if (position == BgLength) {
				// BgLength holds the last index, so it is the final gallery entry, the system
				// wallpaper choice, that is drawn transparent.
				imageView.setImageResource(android.R.color.transparent);
			} else

			/** Positions 17 to 33 are loaded as scaled bitmaps, not as drawables */
			if (position > 16 && position < 34) {
				// Positions 17 to 33 go through GetId and are decoded scaled down to the preview
				// size, so the full-size image is never held in memory.
				imageView.setImageBitmap(
						decodeSampledBitmapFromResource(getResources(), GetId(position), width1, height));
			} else {

				BgID = BackgroundIds.getResourceId(position, R.drawable.background_1);
				imageView.setImageResource(BgID);
			}

			imageView.setLayoutParams(new EcoGallery.LayoutParams(width1, height));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(android.R.drawable.picture_frame);

			return imageView;
		}
	}

	// Maps a gallery position to its background drawable, 0 if none
	private int GetId(int Position) {
		// Only positions 17 to 33 reach this switch from ImageAdapter, so the default of 0 is not
		// used there.
		switch (Position) {
		case 17:
			return R.drawable.tab8;
		case 18:
			return R.drawable.tab9;
		case 19:
			return R.drawable.tab10;
		case 20:
			return R.drawable.tab11;
		case 21:
			return R.drawable.tab12;
		case 22:
			return R.drawable.tab13;
		case 23:
			return R.drawable.tab14;
		case 24:
			return R.drawable.tab15;
		case 25:
			return R.drawable.tab16;
		case 26:
			return R.drawable.tab17;
		case 27:
			return R.drawable.tab18;
		case 28:
			return R.drawable.tab19;
		case 29:
			return R.drawable.tab20;
		case 30:
			return R.drawable.tab21;
		case 31:
			return R.drawable.tab22;
		case 32:
			return R.drawable.tab23;
		case 33:
			return R.drawable.tab24;
		default:
			return 0;
		}
	}

	// Picks the smaller of the two rounded ratios as sample size
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		// Example: a 1080 by 1920 image for a 378 by 280 cell gives a height ratio of round(6.86)
		// = 7 and a width ratio of round(2.86) = 3, so 3 is used; an image already within both
		// limits keeps 1.
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / reqHeight);
			int widthRatio = Math.round((float) width / reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	// Reads the bounds first, then decodes the bitmap scaled down to the requested size
	private static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and returns no bitmap; the second pass
		// decodes with the computed inSampleSize.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}


	private void FullScreenChange(boolean FullScreenChecked, boolean save) {
		// Return application to full screen or back to normal
		if (FullScreenChecked) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		if (save) {
			// Save Fullscreen choice
			MySharedPreferences.writeBoolean(PreferencesActivity.this.getApplicationContext(),
					"FullScreenState", FullScreenChecked);
			// Raises FullScreenChanaged so other screens can apply the mode again. Nothing is
			// written when save is false, which onCreate uses when restoring.
			MySharedPreferences.writeBoolean(PreferencesActivity.this.getApplicationContext(),
					"FullScreenChanaged", true);
		}
	}


	// Returns a color resource as a color value
	private int getMyColor(Context MyContext, int ColorId) {
		// if 6.0 or higher
		if (Build.VERSION.SDK_INT >= 23) {
			// Context.getColor exists from API 23; older systems use the deprecated
			// Resources.getColor.
			return MyContext.getColor(ColorId);
		} else {
			return (getResources()).getColor(ColorId);
		}
	}

	/**
	 * setBackground exists from API 16; older systems use setBackgroundDrawable.
	 */
	private void SetMyBackground(RelativeLayout MyLayout, Drawable bgImg) {
		if (Build.VERSION.SDK_INT < 16) {
			MyLayout.setBackgroundDrawable(bgImg);
		} else {
			MyLayout.setBackground(bgImg);
		}
	}


	/**
	 * Builds the launch-app dialog under TimeDialgDisplayApps: two toggles for run mode and app
	 * scope, the launch option, and the installed app list, whose icons load in the background.
	 * Picking an app saves its name and package and cancels the dialog, and the cancel listener
	 * then writes the name to the advanced dialog's label.
	 */
	private void ShowAppsList() {

		if (TimeDialgDisplayApps == 0) {
			TimeDialgDisplayApps = 1;

			LayoutInflater factory = LayoutInflater.from(this);
			final View appsListDialog = factory.inflate(R.layout.apps_select_dialog, null);

			LinearLayout AppsMainLayout = (LinearLayout) appsListDialog.findViewById(R.id.AppsMainLayout);

			// LastBgID2 is the value set when the advanced dialog opened.
			AppsMainLayout.setBackgroundResource(LastBgID2);

			final TextView AppsChoice = (TextView) appsListDialog.findViewById(R.id.AppsChoice);
			AllAppsChoice = (TextView) appsListDialog.findViewById(R.id.AllAppsChoice);
			ListView appsList = (ListView) appsListDialog.findViewById(R.id.Appslist);
			LaunchAppCheck = (CheckedTextView) appsListDialog.findViewById(R.id.LaunchAppCheck);

			final String[] RunAppChoiceArray = getResources().getStringArray(R.array.RunAppChoice);

			final String[] AllAppChoiceArray = getResources().getStringArray(R.array.AllAppChoice);

			// Read LaunchApp Choice
			boolean LaunchAppCheckState = MySharedPreferences.readBoolean(getApplicationContext(), "LaunchAppCheck", false);

			LaunchAppCheck.setChecked(LaunchAppCheckState);

			// Read the last selected choices
			int LastAppChoice = MySharedPreferences.readInteger(getApplicationContext(), "LastAppChoice", 0);

			int LastAllAppChoice = MySharedPreferences.readInteger(getApplicationContext(), "LastAllAppChoice", 0);

			AppsChoice.setText(RunAppChoiceArray[LastAppChoice]);
			AppsChoice.setSelected(true);
			AllAppsChoice.setText(AllAppChoiceArray[LastAllAppChoice]);
			AllAppsChoice.setSelected(true);

			// Set Text Color to the other options - from theme
			int BtnChosenColor = getMyColor(PreferencesActivity.this, LastBtnTxtColorID);

			AppsChoice.setTextColor(BtnChosenColor);
			AllAppsChoice.setTextColor(BtnChosenColor);
			int TxtChosenColor = getMyColor(PreferencesActivity.this, LastTxtColorID);
			LaunchAppCheck.setTextColor(TxtChosenColor);

			TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextFont", 0);

			TextFont = GetFont(TextFontPosition);
			AppsChoice.setTypeface(TextFont);
			AllAppsChoice.setTypeface(TextFont);
			LaunchAppCheck.setTypeface(TextFont);

			// Set New Size
			// Read preference Text Sizes Key position
			int TextSizePosi = MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);
			// The size uses the saved TextSize entry without reduction, with text_size7 as
			// fallback.
			int TitleTextSizeID = TextSizes.getResourceId(TextSizePosi, R.dimen.text_size7);

			TextSizeID = getResources().getDimension(TitleTextSizeID);

			AppsChoice.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
			AllAppsChoice.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
			LaunchAppCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

			// set choices button background - if available in Theme
			// Read if Choices Buttons are in default color or use Theme color
			final boolean showAllApps = MySharedPreferences.readBoolean(getApplicationContext(), "AllAppsChoice", false);
			// showAllApps decides whether loadInstalledApps keeps system packages.
			boolean ButtonsBackgroundCheck = MySharedPreferences.readBoolean(getApplicationContext(), "ButtonsBackgroundCheck", false);

			if (ButtonsBackgroundCheck) {
				AppsChoice.setBackgroundResource(BgButtonsID);
				AllAppsChoice.setBackgroundResource(BgButtonsID);
			}

			AppsChoice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cycles 0, 1, 2 and back to 0 through RunAppChoiceArray, reading the saved
					// value on each tap; any value other than 0 or 1 returns to 0.
					AppRunChoice = MySharedPreferences.readInteger(getApplicationContext(), "LastAppChoice", 0);

					// Cycle through the three run choices
					if (AppRunChoice == 0) {
						AppsChoice.setText(RunAppChoiceArray[1]);
						AppsChoice.setSelected(true);
						MySharedPreferences.writeInteger(getApplicationContext(), "LastAppChoice", 1);
					} else if (AppRunChoice == 1) {
						AppsChoice.setText(RunAppChoiceArray[2]);
						AppsChoice.setSelected(true);
						MySharedPreferences.writeInteger(getApplicationContext(), "LastAppChoice", 2);
					} else {
						AppsChoice.setText(RunAppChoiceArray[0]);
						AppsChoice.setSelected(true);
						MySharedPreferences.writeInteger(getApplicationContext(), "LastAppChoice", 0);
					}
				}
			});

			// App names are loaded on the main thread before the dialog is shown; only the icons
			// are left to LoadIconsTask.
			List<Apps> myApps = loadInstalledApps(showAllApps);
			AppsAdapter = new AppsListAdapter(getApplicationContext());
			AppsAdapter.setListItems(myApps);
			appsList.setAdapter(AppsAdapter);
			new LoadIconsTask().execute(myApps.toArray(new Apps[0]));

			AlertDialog.Builder TimeDialogVibrate = new AlertDialog.Builder(this);
			TimeDialogVibrate.setView(appsListDialog);
			final String TimeDialogTitle = getString(R.string.LaunchAppList);
			TimeDialogVibrate.setTitle(TimeDialogTitle);

			TimeDialogVibrate.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					TimeDialgDisplayApps = 0;
					dialog.cancel();
				}
			});

			// Add listener in case user cancels the dialog
			TimeDialogVibrate.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// On any close: with the option on and a package stored, the label shows the
					// app name if it is not empty; with the option on but no package, the option
					// is saved as off; with the option off, the label goes back to the dialog
					// title.
					TimeDialgDisplayApps = 0;

					if (LaunchAppCheck.isChecked()) {

						AppName = MySharedPreferences.readString(getApplicationContext(), "SelectedApp", "");

						AppPackage = MySharedPreferences.readString(getApplicationContext(), "SelectedPack", null);

						if (AppPackage != null) {
							if (AppName.length() > 0) {
								AlarmLaunchAppSel.setText(AppName);
								AlarmLaunchAppSel.setSelected(true);
							}

						} else {
							MySharedPreferences.writeBoolean(getApplicationContext(), "LaunchAppCheck",
									false);
						}
					} else {
						AlarmLaunchAppSel.setText(TimeDialogTitle);
						AlarmLaunchAppSel.setSelected(true);
					}
				}
			});

			// The dialog is created before the listeners below so they can cancel it.
			final Dialog alert = TimeDialogVibrate.create();
			alert.show();

			// Unchecking clears the selected application and closes the dialog
			LaunchAppCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Unchecking clears the saved app and closes the dialog, which runs the cancel
					// listener above; checking only saves the flag.
					if (LaunchAppCheck.isChecked()) {
						LaunchAppCheck.setChecked(false);
						MySharedPreferences.writeBoolean(getApplicationContext(), "LaunchAppCheck",
								false);
						MySharedPreferences.writeString(getApplicationContext(), "SelectedApp", "");

						MySharedPreferences.writeString(getApplicationContext(), "SelectedPack",
								null);
						alert.cancel();
					} else {
						LaunchAppCheck.setChecked(true);
						MySharedPreferences.writeBoolean(getApplicationContext(), "LaunchAppCheck",
								true);

					}
				}
			});

			AllAppsChoice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles between the two app scopes, saves the index and AllAppsChoice, then
					// closes the dialog and reopens it through GetAppsList so the list is
					// reloaded. The reopen gets past the TimeDialgDisplayApps guard only after the
					// cancel listener has reset it.
					AppRunChoice = MySharedPreferences.readInteger(getApplicationContext(), "LastAllAppChoice", 0);

					// Toggle between all apps and user apps, then reload the list
					if (AppRunChoice == 0) {
						AllAppsChoice.setText(AllAppChoiceArray[1]);
						AllAppsChoice.setSelected(true);
						MySharedPreferences.writeInteger(getApplicationContext(), "LastAllAppChoice", 1);
						MySharedPreferences.writeBoolean(getApplicationContext(), "AllAppsChoice", true);
						alert.cancel();
						GetAppsList();
					} else {
						AllAppsChoice.setText(AllAppChoiceArray[0]);
						AllAppsChoice.setSelected(true);
						MySharedPreferences.writeInteger(getApplicationContext(), "LastAllAppChoice", 0);
						MySharedPreferences.writeBoolean(getApplicationContext(), "AllAppsChoice", false);
						alert.cancel();
						GetAppsList();
					}
				}
			});

			appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Apps app = (Apps) parent.getItemAtPosition(position);
					String SelectedApp = app.getTitle();

					// The item is marked checked before the cancel, so the cancel listener takes
					// the branch that shows the newly saved name.
					LaunchAppCheck.setChecked(true);

					String SelectedPackage = app.getPackageName();

					MySharedPreferences.writeString(getApplicationContext(), "SelectedApp", SelectedApp);
					MySharedPreferences.writeString(getApplicationContext(), "SelectedPack",
							SelectedPackage);
					MySharedPreferences.writeBoolean(getApplicationContext(), "LaunchAppCheck", true);
					alert.cancel();

				}
			});

		}

	}

	/**
	 * Shows the loading dialog built by the advanced dialog, then has a thread post back to the
	 * main thread, which sends the message that runs ShowAppsList and dismisses the loading
	 * dialog.
	 */
	private void GetAppsList() {

		ProgressDialog.setContentView(R.layout.loading_dialog);
		ProgressDialog.setCancelable(false);

		ProgressDialog.show();

		// GetAppsList is called from click listeners on the main thread, so this handler delivers
		// ShowAppsList there.
		final Handler AppsHandler = new Handler(new IncomingHandlerCallback());

		Thread backgroundThread = new Thread(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						AppsHandler.sendEmptyMessage(0);

						try {
							ProgressDialog.dismiss();

						} catch (Exception ex) {

						}
					}
				});
			}
		});

		backgroundThread.start();

	}

	/**
	 * Lists installed packages with their labels. With includeSysApps false, packages with
	 * FLAG_SYSTEM, the lowest flag bit, are skipped; the list keeps PackageManager's order.
	 */
	private List<Apps> loadInstalledApps(boolean includeSysApps) {
		List<Apps> apps = new ArrayList<Apps>();

		PackageManager packageManager = getPackageManager();
		List<PackageInfo> packs = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			ApplicationInfo a = p.applicationInfo;
			// skip system apps if they shall not be included
			if (!includeSysApps && ((a.flags & ApplicationInfo.FLAG_SYSTEM) == 1)) {
				continue;
			}
			Apps app = new Apps();
			app.setTitle(p.applicationInfo.loadLabel(packageManager).toString());

			app.setPackageName(p.packageName);
			apps.add(app);
		}
		return apps;
	}
}
