package com.evribex.freealarmclock;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Settings screen. Whether it opens full screen comes from the stored "FullScreenState" flag,
 * which counts as off when it has never been saved.
 */
public class PreferencesActivity extends AppCompatActivity {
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
    private int HelpDialgsDisplay = 0;
    private int ProxSensorState;
    private String[] VibrateIntensitiesArray;
    private TextView VibrateIntensityTitle;
    private TextView VibrateIntesitySel;
    private int VibrPause;
    private int VibrDuration;
    private int ScreenOrientationPostion;
    private int ShakeIntensityPostion;
    private int DialgDisplayAlarmIntensity = 0;
    private final String App_Version = "5.0";
    private int DialgDisplayLight = 0;
    private int DialgDisplayShakeIntensity = 0;
    private int AboutDialogDisplay = 0;
    private int LanugageDialgDisplay = 0;
    private int TextColorDialogDisplay = 0;
    private int TimeDialgDisplayLabel = 0;
    private int Interstit = 0;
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
    private int FabsColor;
    private TextView ParamsTitle;
    private TextView LanguagePrefTitle;
    private TextView SelectPrefLanguage;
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

    private Dialog ProgressDialog;
    private AppsListAdapter AppsAdapter;
    private int TimeDialgDisplayApps = 0;

    private TextView VibrPauseTitle;
    private CheckedTextView VacationCheck;

    private String SelWeatherLocation;
    private LinearLayout VibrMainLayout;
    private Spinner SpinnerVibrDuration;
    private Spinner SpinnerVibrPause;

    private SeekBar LightSeekBar;
    private int SelLightIntensity;
    private TextView LightIntensityTitle;
    private TextView LightIntesitySel;

    private int ScreenWidth = 0;
    private int width1 = 140;
    private int height = 190;

    private EditText LabelEdit;
    private ImageView AlarmLabelDel;

    private String Save;
    private String Fermer;
    private String Ok;
    private String Annuler;
    private String SelectedTime;
    private String Sec;
    private String Min;
    private String RestoreMessage;
    private String RestoreTitle;
    private String SetTimeFormat;
    private String mPmString;
    private String ParamsTxtHelpProfile;
    private String ParamsTxtHelpProfile2;

    private Button FirstOk;
    private Button FirstUsersGuide;

    private String AppName;
    private String AppPackage;
    private int AppRunChoice;
    private String AddStr;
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

    private int ButtonsBgNumber;

    private ImageView PrevTitlesSize;
    private ImageView NextTitlesSize;

    private ImageView PrevTextSize;
    private ImageView NextTextSize;

    private TypedArray ButtonsBgIds;
    private TypedArray ButtonsMiniBgIds;
    private TypedArray BackgroundIds;
    private TypedArray BackgroundIds2;
    private TextView RestoreDefault;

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
    private int LastBtnTxtColorID;

    private int LastBgID;
    private int LastBgID2;

    private String AboutApp;
    private String AboutApp8;

    private int BgNumber;
    private int BgID;
    private int BgButtonsID;
    private int ButtonsMiniBg;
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

    private Typeface Textfont;
    private float TextSizeID;
    private int TextTextSizeID;

    private Typeface TextFont;

    private Typeface Titlefont;
    private Typeface TitlesFont;
    private float TitleSizeID;
    private int TitleTextSizeID;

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

    private boolean AdvancedIntensityState;
    private String AdvancedIntensityMin;
    private String AdvancedIntensitySec;
    /**
     * The Handler is created with the activity on the thread that builds it, so every message runs
     * SetMyTheme on that same thread. Any message reaching it re-applies the theme, whatever its
     * what or payload.
     */
    private final Handler RestartsHandler = new Handler(new RestartHandlerCallback());

    // Re-applies the theme whenever a message reaches the restart handler
    private class RestartHandlerCallback implements Handler.Callback{

        @Override
        public boolean handleMessage(Message msg) {
            PreferencesActivity.this.SetMyTheme();
            // Returning true marks the message as consumed, so Handler.handleMessage is not called
            // for it as well.
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The entry animation is picked here, after super.onCreate. A pending language or
            // buttons change makes the screen fade in; every other start uses the custom enter and
            // leave animations.
            if (MainActivity.MainActivityData.LanguageChanged != 1 && MainActivity.MainActivityData.ButtonsChange != 1) {
                overridePendingTransition(R.anim.enter_anim, R.anim.leave_anim);
            } else {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Only ButtonsChange is cleared, so just this one start fades for it.
                // LanguageChanged is left as it is, and it keeps forcing the fade on every start
                // until it is cleared.
                MainActivity.MainActivityData.ButtonsChange = 0;
            }
        } catch (Exception e) {}
        // This flag is read before the layout is set, because it decides whether the full-screen
        // call below runs before setContentView.
        FullScreenCheckState = MySharedPreferences.readBoolean(getApplicationContext(), "FullScreenState", false);
        if (FullScreenCheckState) {
            // The call is made only when the flag is true, and always before setContentView and
            // SetPreferences, so the layout is inflated after it. Nothing here switches full
            // screen off when the flag is false.
            FullScreenChange(true, false);
        }
        setContentView(R.layout.preferences);
        SetPreferences();
        try {
            if (MainActivity.MainActivityData.UpdateDays == 1) {
                // The one-shot flag is cleared before the day update runs. If ChangeAlarmDays
                // fails, the flag stays 0 and the update is not tried again on the next start.
                MainActivity.MainActivityData.UpdateDays = 0;
                ChangeAlarmDays(getBaseContext().getResources());
            }
        } catch (Throwable e) {}
    }
}
