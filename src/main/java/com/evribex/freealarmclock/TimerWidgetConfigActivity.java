/*
 * Lets the user configure a countdown timer home-screen widget: its duration, label, ringtone or
 * music with ring duration and volume, vibration duration, notification, automatic restart with a
 * repeat count, and background color. onCreate seeds defaults, overrides them from the launching
 * intent when a label is passed, styles the views from saved preferences and wires the listeners.
 * The listeners and dialogs write into shared Timer* fields, and saveClick reads those fields back
 * to update or insert the TimersWidgets row for the app widget id, then broadcasts a redraw to the
 * widget provider. Small int flags keep each dialog from opening twice, and banner and
 * interstitial ads go through a fallback chain unless the SoundMute preference is set.
 */
package com.evribex.freealarmclock;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Edited settings live in the Timer* fields, which saveClick reads; a listener must update its
 * field and not just its view, or a change is shown but never stored.
 */
public class TimerWidgetConfigActivity extends AppCompatActivity {

    /**
     * Id of the widget being configured, read from EXTRA_APPWIDGET_ID in onCreate; saveClick uses
     * it both to find the existing row and as the id returned to the widget host, and it stays
     * INVALID_APPWIDGET_ID when the intent carries no extras.
     */
    private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Background color of the settings panel and of the stored widget; 0 means not chosen yet, so
     * onCreate replaces it with a fixed default before first use.
     */
    private int mycolor = 0;
    private TextView TimerSelectRing, TimerTime, TimerLabelSel, TimerLabelSelTxt, TimerTxtHrs, TimerTxtMin, TimerTxtSec, TimerRingDurMin, TimerRingDurSec, TimerVibrDurMin, TimerVibrDurSec;
    /**
     * TimerTimeStr is kept as HH:MM:SS with two-digit fields because SetformatedTime slices it at
     * fixed offsets; TimerHr, TimerMn and TimerSc hold the last values entered in the time dialog.
     */
    private String TimerTimeStr, TimerRingTitle, TimerRingtonePath, TimerLabel, TimerHr, TimerMn, TimerSc, Ok, Cancel;
    private LinearLayout TimerItemsLayout;
    /**
     * TimerRingDuration is in seconds, TimerVibrDuration in milliseconds, TimerVolValue a
     * percentage from the volume seek bar, and TimerRepeatNum a restart count in which 0 stands
     * for unlimited.
     */
    private int TimerRingDuration, TimerVolValue, TimerVibrDuration, TimerRepeatNum;
    /**
     * Mirror the checked state of the four option toggles; saveClick turns each into 1 or 0 before
     * writing it.
     */
    private boolean TimerRingCheckState, TimerVibrState, TimerNotifState, TimerAutoState;
    /**
     * Drawable resource of the chosen app background, reused for the label and time dialogs so
     * they match the screen.
     */
    private int LastBgID;
    private static final String MY_INTERSTITIAL_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    private InterstitialAd mInterstitial;
    private ImageView RepeatIcon;
    /**
     * Color for interactive values and buttons, kept as a field because the volume dialog styles
     * its text with it after onCreate has returned.
     */
    private int BtnChosenColor;
    /**
     * Open-dialog guards where 0 means closed and 1 means open; each dialog sets its flag on
     * opening and clears it from its buttons or cancel listener, so repeated taps do not stack
     * copies. ShowTimerTime and TimerDialgDisplayRingDur are set and cleared together.
     */
    private int TimerLabelDialogDisplay = 0, TimerDialgDisplayVol = 0, ShowTimerTime = 0, TimerDialgDisplayRingDur = 0;
    /**
     * Last URI returned by the ringtone picker, handed back to it as the preselected entry; music
     * picks do not update it.
     */
    private String TimerRingUri = null;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private final int Set_Timer_Ringtone = 2018, Set_Timer_Music = 1092;
    private boolean isHoneyComb;
    private AdView MyAdView;
    private LinearLayout AdLayout;
    private AdLayout AmazonAdView;
    private static final int Ads_Delay_Millis = 10 * 60 * 1000; // 10 minutes delay between 2 ads
    /**
     * Read from preferences in onCreate and re-read when a label or time dialog opens; while true
     * no ads are loaded or shown.
     */
    private boolean SoundMute;
    private Typeface TextFont;
    /**
     * Pixel size for body text, kept as a field for the volume dialog; the title size is only
     * needed inside onCreate and stays local there.
     */
    private float TextSizeID;

    /**
     * Runs in this order: window and layout, background and default timer values, overrides from
     * the launching intent, widget id, font, size and color preferences applied to the views,
     * initial view state, listeners, the repeat picker, ads, and last the first-start label
     * dialog. Without extras the defaults give a 00:05:00 timer with a 300-second ring at volume
     * 50 and a one-minute vibration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean FullScreenState = MySharedPreferences.readBoolean(getApplicationContext(), "FullScreenState", false);
        // Fullscreen is applied before the layout is set, driven by the FullScreenState
        // preference.
        if (FullScreenState) FullScreenChange(getWindow(), true);
        setContentView(R.layout.timer_widget_config);
        SoundMute = MySharedPreferences.readBoolean(getApplicationContext(), "SoundMute", false);
        AdLayout = (LinearLayout) findViewById(R.id.BannerAds);
        // Init Ads
        if (!SoundMute) MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // Elements
        RelativeLayout TimerWidgetConfigLay = (RelativeLayout) findViewById(R.id.TimerWidgetConfigLay);
        TimerItemsLayout = (LinearLayout) findViewById(R.id.TimerItemsLayout);
        // Default background
        TypedArray BackgroundIds = getResources().obtainTypedArray(R.array.BackgroundColor);
        int BgNumber = MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);
        // The saved index picks an entry from the BackgroundColor array, index 10 when nothing is
        // saved; getResourceId falls back to background_1 when that entry holds no resource.
        LastBgID = BackgroundIds.getResourceId(BgNumber, R.drawable.background_1);
        BackgroundIds.recycle();
        TimerWidgetConfigLay.setBackgroundResource(LastBgID);
        // Default timer settings
        TimerLabel = "";
        String timerTitleStri = getString(R.string.Timer);
        Ok = getString(R.string.Ok);
        Cancel = getString(R.string.Cancel);
        // The default label is the localized timer word followed by a space.
        TimerLabel = timerTitleStri + " ";
        TimerTimeStr = "00:05:00";
        TimerHr = "00";
        TimerMn = "05";
        TimerSc = "00";
        TimerRingTitle = "";
        TimerRingtonePath = null;
        TimerRingDuration = 300;
        TimerVibrDuration = 60000;
        TimerVolValue = 50;
        TimerRingCheckState = true;
        TimerVibrState = false;
        TimerNotifState = false;
        TimerAutoState = false;
        TimerRepeatNum = 0;
        // Stays true unless the intent supplies a label; while true, onCreate ends by opening the
        // label dialog and then the time dialog on its own.
        boolean firstStart = true;
        // Get quick setting options
        final Intent TimerWidgetIntent = getIntent();
        if (TimerWidgetIntent != null) {
            // A missing or 0 BgColor extra leaves mycolor unset.
            int mycolor1 = TimerWidgetIntent.getIntExtra("BgColor", 0);
            if (mycolor1 != 0) {
                mycolor = mycolor1;
            }
            TimerLabel = TimerWidgetIntent.getStringExtra("TimerLabel");
            // A TimerLabel extra switches on reading every other setting from the intent; an empty
            // label falls back to the default, and an empty time string to 00:05:00. Flags arrive
            // as ints where only 1 means on, and the volume defaults to 100 here rather than the
            // 50 used without extras.
            if (TimerLabel != null) {
                firstStart = false;
                if (TimerLabel.length() == 0) {
                    TimerLabel = timerTitleStri + " ";
                }
                TimerTimeStr = TimerWidgetIntent.getStringExtra("TimerTimeStr");
                if (TimerTimeStr.length() == 0) {
                    TimerTimeStr = "00:05:00";
                }
                TimerRingTitle = TimerWidgetIntent.getStringExtra("TimerRingTitle");
                TimerRingtonePath = TimerWidgetIntent.getStringExtra("TimerRingtonePath");
                TimerRingDuration = TimerWidgetIntent.getIntExtra("TimerRingDuration", 300);
                TimerVibrDuration = TimerWidgetIntent.getIntExtra("TimerVibrDuration", 60000);
                TimerVolValue = TimerWidgetIntent.getIntExtra("TimerVolValue", 100);
                int TimerRingCheckNum = TimerWidgetIntent.getIntExtra("TimerRingCheckNum", 0);
                int TimerVibrStateNum = TimerWidgetIntent.getIntExtra("TimerVibrStateNum", 0);
                int TimerNotifStateNum = TimerWidgetIntent.getIntExtra("TimerNotifStateNum", 0);
                int TimerAutoStateNum = TimerWidgetIntent.getIntExtra("TimerAutoStateNum", 0);
                TimerRingCheckState = (TimerRingCheckNum == 1);
                TimerVibrState = (TimerVibrStateNum == 1);
                TimerNotifState = (TimerNotifStateNum == 1);
                TimerAutoState = (TimerAutoStateNum == 1);
                TimerRepeatNum = TimerWidgetIntent.getIntExtra("TimerRepeatNum", 0);
            } else {
                TimerLabel = timerTitleStri + " ";
            }
        }
        // Default background color
        if (mycolor == 0) {
            // Fixed fallback color used when neither the intent nor the color picker supplied one.
            mycolor = -14575885;
        }
        TimerItemsLayout.setBackgroundColor(mycolor);
        // Elements click listeners
        Button btnBgColorBtn = findViewById(R.id.btnBgColorBtn);
        Button btnOk = findViewById(R.id.btnOk);
        Button btnBack = findViewById(R.id.btnBack);
        String BGApearanceTitle = getString(R.string.BGApearanceTitle);
        // The button shows the BGApearanceTitle string minus its last character.
        btnBgColorBtn.setText(BGApearanceTitle.substring(0, BGApearanceTitle.length() - 1));
        View.OnClickListener setColorClickedListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker();
            }
        };
        View.OnClickListener saveClickedListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClick();
            }
        };
        View.OnClickListener cancelClickedListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the default RESULT_CANCELED, which the widget
                // host treats as an aborted configuration.
                finish();
            }
        };
        // The widget id comes from the extras of the same launching intent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Cached so the repeat-count UI, which relies on NumberPicker, is set up only on Honeycomb
        // or later.
        isHoneyComb = isHoneyComb();
        //Elements Font
        int textFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextFont", 0);
        // The stored font position indexes TextFontArray, defaulting to 0, the system default
        // face.
        String[] TextFontIds = getResources().getStringArray(R.array.TextFontArray);
        TextFont = GetFont(textFontPosition, TextFontIds);
        // Elements Size
        int titlesSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesSize", 6);
        int textSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);
        TypedArray TextSizes = getResources().obtainTypedArray(R.array.TextSizes);
        // Stored positions index the TextSizes array, defaulting to 3 for body text and 6 for
        // titles, with text_size5 and text_size6 as fallbacks; getDimension returns pixels, which
        // is why every setTextSize below passes COMPLEX_UNIT_PX.
        int TextTextSizeID = TextSizes.getResourceId(textSizePosition, R.dimen.text_size5);
        TextSizeID = getResources().getDimension(TextTextSizeID);
        int TitleTextSizeID = TextSizes.getResourceId(titlesSizePosition, R.dimen.text_size6);
        float titleSizeID = getResources().getDimension(TitleTextSizeID);
        TextSizes.recycle();
        // Elements color
        int textBtnColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "BtnTextColor", 0);
        int textColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
        TypedArray TextColorIds = getResources().obtainTypedArray(R.array.TextColors);
        // Two positions in the TextColors array pick the button color and the plain text color;
        // both fall back to TitlesColors.
        int lastBtnTxtColorID = TextColorIds.getResourceId(textBtnColorPosition, R.color.TitlesColors);
        int lastTxtColorID = TextColorIds.getResourceId(textColorPosition, R.color.TitlesColors);
        TextColorIds.recycle();
        int txtChosenColor = getMyColor(this, lastTxtColorID);
        BtnChosenColor = getMyColor(this, lastBtnTxtColorID);
        // Set listeners
        btnBgColorBtn.setOnClickListener(setColorClickedListener);
        btnOk.setOnClickListener(saveClickedListener);
        btnBack.setOnClickListener(cancelClickedListener);
        // Other settings
        TimerTime = findViewById(R.id.TimerTime);
        TimerTxtHrs = findViewById(R.id.TimerTimePickHour);
        TimerTxtMin = findViewById(R.id.TimerTimePickMin);
        TimerTxtSec = findViewById(R.id.TimerTimePickSec);
        RepeatIcon = findViewById(R.id.RepeatIcon);
        final ImageView VibrateIcon = findViewById(R.id.VibrateIcon);
        final ImageView NotifIcon = findViewById(R.id.NotifIcon);
        final ImageView TimerAlarmIcon = findViewById(R.id.TimerAlarmIcon);
        final LinearLayout TimerPickerLayout = findViewById(R.id.TimerPickerLayout);
        final TextView TimerSelRepeat = findViewById(R.id.TimerSelRepeat);
        TimerLabelSelTxt = findViewById(R.id.TimerTitle);
        TimerLabelSel = findViewById(R.id.TimerLabelSel);
        final CheckedTextView TimerAlarmCheck = findViewById(R.id.TimerAlarmCheck);
        final CheckedTextView TimerMusicCheck = findViewById(R.id.TimerMusicCheck);
        final CheckedTextView CheckBoxTimerVibrate = findViewById(R.id.TimerVibrateTxt);
        TimerSelectRing = findViewById(R.id.TimerSelectRing);
        TimerRingDurMin = findViewById(R.id.TimerRingDurMin);
        TimerRingDurSec = findViewById(R.id.TimerRingDurSec);
        TimerVibrDurMin = findViewById(R.id.TimerVibrDurMin);
        TimerVibrDurSec = findViewById(R.id.TimerVibrDurSec);
        final LinearLayout TimerSelRingDurLay = findViewById(R.id.TimerSelRingDurLay);
        final LinearLayout TimerSelVibrDurLay = findViewById(R.id.TimerSelVibrDurLay);
        final LinearLayout TimerRingDurLayout = findViewById(R.id.TimerRingDurLayout);
        final LinearLayout TimerRingLayout = findViewById(R.id.TimerRingLayout);
        final LinearLayout TimerVibLayDuration = findViewById(R.id.TimerVibLayDuration);
        final TextView TimerSelectRingVolume = findViewById(R.id.TimerSelectRingVolume);
        final LinearLayout TimerVolLayout = findViewById(R.id.TimerRingVolLay);
        final CheckedTextView CheckBoxTimerNotif = findViewById(R.id.TimerNotifTxt);
        final CheckedTextView CheckBoxTimerAuto = findViewById(R.id.TimerAutoTxt);
        final LinearLayout timerRepeatLayout = findViewById(R.id.TimerRepeatLayout);
        TextView TimerTimePickHourTxt = findViewById(R.id.TimerTimePickHourTxt);
        TextView TimerTimePickMinTxt = findViewById(R.id.TimerTimePickMinTxt);
        TextView TimerTimePickSecTxt = findViewById(R.id.TimerTimePickSecTxt);
        TextView TimerRingDurMinTxt = findViewById(R.id.TimerRingDurMinTxt);
        TextView TimerRingDurSecTxt = findViewById(R.id.TimerRingDurSecTxt);
        TextView TimerVibrDurMinTxt = findViewById(R.id.TimerVibrDurMinTxt);
        TextView TimerVibrDurSecTxt = findViewById(R.id.TimerVibrDurSecTxt);
        TextView TimerTimePickTxt = findViewById(R.id.TimerTimePickTxt);
        TextView TimerLabelTxt = findViewById(R.id.TimerLabelTxt);
        TextView TimerRingDurTxt = findViewById(R.id.TimerRingDurTxt);
        TextView TimerRingVolumeTxt = findViewById(R.id.TimerRingVolumeTxt);
        TextView TimerVibrDurTxt = findViewById(R.id.TimerVibrDurTxt);
        TextView TimerRepeatTxt = findViewById(R.id.TimerRepeatTxt);

        // Elements colors
        TimerTimePickTxt.setTextColor(txtChosenColor);
        TimerLabelTxt.setTextColor(txtChosenColor);
        TimerMusicCheck.setTextColor(txtChosenColor);
        TimerRingDurTxt.setTextColor(txtChosenColor);
        TimerRingVolumeTxt.setTextColor(txtChosenColor);
        TimerVibrDurTxt.setTextColor(txtChosenColor);
        TimerRepeatTxt.setTextColor(txtChosenColor);
        TimerAlarmCheck.setTextColor(txtChosenColor);
        CheckBoxTimerVibrate.setTextColor(txtChosenColor);
        CheckBoxTimerNotif.setTextColor(txtChosenColor);
        CheckBoxTimerAuto.setTextColor(txtChosenColor);
        TimerTxtHrs.setTextColor(BtnChosenColor);
        TimerTxtMin.setTextColor(BtnChosenColor);
        TimerTxtSec.setTextColor(BtnChosenColor);
        TimerTimePickHourTxt.setTextColor(BtnChosenColor);
        TimerTimePickMinTxt.setTextColor(BtnChosenColor);
        TimerTimePickSecTxt.setTextColor(BtnChosenColor);
        TimerRingDurMinTxt.setTextColor(BtnChosenColor);
        TimerRingDurSecTxt.setTextColor(BtnChosenColor);
        TimerVibrDurMinTxt.setTextColor(BtnChosenColor);
        TimerVibrDurSecTxt.setTextColor(BtnChosenColor);
        TimerLabelSel.setTextColor(BtnChosenColor);
        TimerLabelSel.setHintTextColor(BtnChosenColor);
        btnBgColorBtn.setTextColor(BtnChosenColor);
        btnOk.setTextColor(BtnChosenColor);
        btnBack.setTextColor(BtnChosenColor);
        TimerSelectRing.setTextColor(BtnChosenColor);
        TimerSelectRing.setHintTextColor(BtnChosenColor);
        TimerRingDurMin.setTextColor(BtnChosenColor);
        TimerRingDurSec.setTextColor(BtnChosenColor);
        TimerVibrDurMin.setTextColor(BtnChosenColor);
        TimerVibrDurSec.setTextColor(BtnChosenColor);
        TimerSelectRingVolume.setTextColor(BtnChosenColor);
        TimerSelRepeat.setTextColor(BtnChosenColor);

        //Fonts
        TimerTimePickTxt.setTypeface(TextFont);
        TimerLabelTxt.setTypeface(TextFont);
        TimerMusicCheck.setTypeface(TextFont);
        TimerRingDurTxt.setTypeface(TextFont);
        TimerRingVolumeTxt.setTypeface(TextFont);
        TimerVibrDurTxt.setTypeface(TextFont);
        TimerRepeatTxt.setTypeface(TextFont);
        TimerAlarmCheck.setTypeface(TextFont);
        CheckBoxTimerVibrate.setTypeface(TextFont);
        CheckBoxTimerNotif.setTypeface(TextFont);
        CheckBoxTimerAuto.setTypeface(TextFont);
        TimerTxtHrs.setTypeface(TextFont);
        TimerTxtMin.setTypeface(TextFont);
        TimerTxtSec.setTypeface(TextFont);
        TimerTimePickHourTxt.setTypeface(TextFont);
        TimerTimePickMinTxt.setTypeface(TextFont);
        TimerTimePickSecTxt.setTypeface(TextFont);
        TimerRingDurMinTxt.setTypeface(TextFont);
        TimerRingDurSecTxt.setTypeface(TextFont);
        TimerVibrDurMinTxt.setTypeface(TextFont);
        TimerVibrDurSecTxt.setTypeface(TextFont);
        TimerLabelSel.setTypeface(TextFont);
        btnBgColorBtn.setTypeface(TextFont);
        btnOk.setTypeface(TextFont);
        btnBack.setTypeface(TextFont);
        TimerSelectRing.setTypeface(TextFont);
        TimerRingDurMin.setTypeface(TextFont);
        TimerRingDurSec.setTypeface(TextFont);
        TimerVibrDurMin.setTypeface(TextFont);
        TimerVibrDurSec.setTypeface(TextFont);
        TimerSelectRingVolume.setTypeface(TextFont);
        TimerSelRepeat.setTypeface(TextFont);

        // Text size
        TimerTimePickTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        TimerLabelTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        TimerMusicCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        TimerRingDurTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        TimerRingVolumeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        TimerVibrDurTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        TimerRepeatTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        TimerAlarmCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        CheckBoxTimerVibrate.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        CheckBoxTimerNotif.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        CheckBoxTimerAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
        TimerTxtHrs.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        TimerTxtMin.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        TimerTxtSec.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        TimerTimePickHourTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.8f * TextSizeID);
        TimerTimePickMinTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.8f * TextSizeID);
        TimerTimePickSecTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.8f * TextSizeID);
        TimerRingDurMinTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.8f * TextSizeID);
        TimerRingDurSecTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.8f * TextSizeID);
        TimerVibrDurMinTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.8f * TextSizeID);
        TimerVibrDurSecTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.8f * TextSizeID);
        TimerLabelSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        btnBgColorBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        btnBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        TimerSelectRing.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        TimerRingDurMin.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        TimerRingDurSec.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        TimerVibrDurMin.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        TimerVibrDurSec.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        TimerSelectRingVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        TimerSelRepeat.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);

        // Set default options
        TimerLabelSel.setText(TimerLabel);
        TimerLabelSel.setSelected(true);
        TimerLabelSelTxt.setText(TimerLabel);
        TimerLabelSelTxt.setSelected(true);
        // The three large digit views are filled by splitting TimerTimeStr, and TimerTime shows
        // the whole string.
        SetformatedTime(TimerTimeStr, TimerTxtHrs, TimerTxtMin, TimerTxtSec);
        TimerTime.setText(TimerTimeStr);
        TimerTime.setSelected(true);
        // A stored ring path means a sound was chosen before, so its title replaces the hint and
        // is drawn in TextColor20.
        if (TimerRingtonePath != null) {
            TimerSelectRing.setText(TimerRingTitle);
            TimerSelectRing.setTextColor(getMyColor(this, R.color.TextColor20));
            TimerSelectRing.setSelected(true);
        }
        // Ring duration is shown as two-digit minutes and seconds; for example 300 seconds gives
        // 05 and 00.
        int min = TimerRingDuration / 60;
        int sec = TimerRingDuration % 60;
        String TimerRingMinStr = String.format(Locale.US, "%02d", min);
        String TimerRingSecStr = String.format(Locale.US, "%02d", sec);
        TimerRingDurMin.setText(TimerRingMinStr);
        TimerRingDurSec.setText(TimerRingSecStr);
        // The caption is the number, a space and a percent sign, the same format the volume dialog
        // writes on OK.
        TimerSelectRingVolume.setText(TimerVolValue + " %");
        TimerAlarmCheck.setOnClickListener(new AlarmCheckClickListener(TimerAlarmCheck, TimerRingDurLayout,
                TimerVolLayout, TimerRingLayout, TimerAlarmIcon));
        TimerAlarmCheck.setChecked(TimerRingCheckState);
        // With sound off, the ring duration, volume and ringtone rows and the alarm icon start
        // hidden; AlarmCheckClickListener toggles the same four views.
        if (!TimerRingCheckState) {
            TimerRingDurLayout.setVisibility(View.GONE);
            TimerVolLayout.setVisibility(View.GONE);
            TimerRingLayout.setVisibility(View.GONE);
            TimerAlarmIcon.setVisibility(View.GONE);
        }
        // Each option's checkbox, icon and, for vibration, duration row start from the loaded
        // state, matching what the click listeners would produce.
        CheckBoxTimerVibrate.setChecked(TimerVibrState);
        CheckBoxTimerNotif.setChecked(TimerNotifState);
        CheckBoxTimerAuto.setChecked(TimerAutoState);
        NotifIcon.setVisibility(TimerNotifState ? View.VISIBLE : View.GONE);
        RepeatIcon.setVisibility(TimerAutoState ? View.VISIBLE : View.GONE);
        VibrateIcon.setVisibility(TimerVibrState ? View.VISIBLE : View.GONE);
        TimerVibLayDuration.setVisibility(TimerVibrState ? View.VISIBLE : View.GONE);
        // Vibration durations below 1000 are converted so that n becomes n + 1 minutes in
        // milliseconds, e.g. 2 becomes 180000 and shows as 03:00; values of 1000 or more are
        // already milliseconds.
        if (TimerVibrDuration < 1000) TimerVibrDuration = (TimerVibrDuration + 1) * 60000;
        SetTimerVibrValues(TimerVibrDuration);
        CheckBoxTimerVibrate.setOnClickListener(new VibrCheckClickListener(CheckBoxTimerVibrate, TimerVibLayDuration, VibrateIcon));
        TimerLabelSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetTimerTitle(0, TimerLabelSel, TimerWidgetConfigActivity.this);
            }
        });
        // Tapping the time opens the time dialog as type 0, which also preloads an interstitial
        // ad.
        TimerPickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickTimerTime(0, TimerLabel, TimerWidgetConfigActivity.this, 0);
            }
        });
        final String MusicStr = getString(R.string.SleepRingSelect);
        final String RingtoneStr = getString(R.string.AlarmRingtone);
        // Whether the sound picker looks for music or ringtones is an app-wide preference rather
        // than per-widget state, and it defaults to music.
        boolean TimerMusicState = MySharedPreferences.readBoolean(getApplicationContext(), "TimerMusicState", true);
        TimerMusicCheck.setChecked(TimerMusicState);
        if (TimerMusicState) {
            TimerMusicCheck.setText(MusicStr);
        } else {
            TimerMusicCheck.setText(RingtoneStr);
        }
        // CheckedTextView does not toggle itself on click, so the handler inverts the state,
        // updates the caption and writes the preference that TimerSelectRing reads on its next
        // tap.
        TimerMusicCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean state = !TimerMusicCheck.isChecked();
                if (state) {
                    TimerMusicCheck.setText(MusicStr);
                } else {
                    TimerMusicCheck.setText(RingtoneStr);
                }
                TimerMusicCheck.setChecked(state);
                MySharedPreferences.writeBoolean(getApplicationContext(), "TimerMusicState", state);
            }
        });
        TimerSelectRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Music picking needs storage read permission; without it, or when launching the
                // music chooser throws, the system ringtone picker is used instead, and a toast
                // reports when no ringtone picker exists.
                boolean TimerMusicState = MySharedPreferences.readBoolean(getApplicationContext(), "TimerMusicState", true);
                if (TimerMusicState) {
                    if (!CheckStoragePermission()) {
                        // No storage permission: launch system's ringtone picker
                        try {
                            TimerPickRingtone();
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "No Ringtone picker found! Please upgrade your system or install one.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Launch  system's music picker
                        try {
                            Intent Musicintent = new Intent();
                            Musicintent.setAction(Intent.ACTION_PICK);
                            Musicintent.setType("vnd.android.cursor.dir/audio");
                            Musicintent.setData(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                            // The chooser result comes back under Set_Timer_Music and is handled
                            // in onActivityResult.
                            startActivityForResult(Intent.createChooser(Musicintent, "Ringtone"), Set_Timer_Music);
                        } catch (Exception exception) {
                            // Launch  system's ringtone picker
                            try {
                                TimerPickRingtone();
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getApplicationContext(), "No Ringtone picker found! Please upgrade your system or install one.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    // Launch  system's ringtone picker
                    try {
                        TimerPickRingtone();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "No Ringtone picker found! Please upgrade your system or install one.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Type 1 with timerKind 0 edits the ring duration; the vibration row below uses timerKind
        // 1 with the same dialog.
        TimerSelRingDurLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickTimerTime(1, TimerLabel, TimerWidgetConfigActivity.this, 0);
            }
        });
        TimerSelectRingVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps a second volume dialog from opening while one is shown.
                if (TimerDialgDisplayVol == 0) {
                    TimerDialgDisplayVol = 1;
                    final View TimerVolDialog;
                    LayoutInflater factory = LayoutInflater.from(TimerWidgetConfigActivity.this);
                    TimerVolDialog = factory.inflate(R.layout.addalarm_volume_dialog, null);
                    final TextView AlarmVolumeText = TimerVolDialog.findViewById(R.id.AlarmVolume);
                    final SeekBar AddVolumeSeekBar = TimerVolDialog.findViewById(R.id.VolumeSeekBar);
                    final TextView AlarmVolumeSuffix = TimerVolDialog.findViewById(R.id.AlarmVolumeSuffix);
                    AlarmVolumeText.setTextColor(BtnChosenColor);
                    AlarmVolumeSuffix.setTextColor(BtnChosenColor);
                    AlarmVolumeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                    AlarmVolumeSuffix.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
                    // Fonts
                    AlarmVolumeText.setTypeface(TextFont);
                    AlarmVolumeSuffix.setTypeface(TextFont);

                    // The seek bar starts at the current volume; the OK handler reads the value
                    // back from the text view, which MyOnSeekBarChangeListener keeps equal to the
                    // seek bar progress.
                    if (TimerVolValue > -1) {
                        AlarmVolumeText.setText(String.valueOf(TimerVolValue));
                        AddVolumeSeekBar.setProgress(TimerVolValue);
                    } else {
                        String PickedVol = AlarmVolumeText.getText().toString();
                        AddVolumeSeekBar.setProgress(Integer.valueOf(PickedVol));
                    }
                    AddVolumeSeekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(AlarmVolumeText));

                    AlertDialog.Builder TimerVolumeDialog = new AlertDialog.Builder(TimerWidgetConfigActivity.this);
                    TimerVolumeDialog.setView(TimerVolDialog);
                    String TimeDialogTitle = getString(R.string.TimeDialogVolume);
                    TimerVolumeDialog.setTitle(TimeDialogTitle);
                    TimerVolumeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            TimerDialgDisplayVol = 0;
                            String PickedVolume = AlarmVolumeText.getText().toString();
                            TimerSelectRingVolume.setText(PickedVolume + " %");
                            // Parsing the text yields the seek bar value, e.g. progress 75 gives
                            // the text 75 and the caption 75 %.
                            TimerVolValue = Integer.valueOf(PickedVolume);
                        }
                    });
                    TimerVolumeDialog.setNegativeButton(Cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            TimerDialgDisplayVol = 0;
                            dialog.cancel();
                        }
                    });
                    // Back press and outside taps skip both buttons, so the guard is also cleared
                    // here.
                    TimerVolumeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            TimerDialgDisplayVol = 0;
                        }
                    });
                    TimerVolumeDialog.create();
                    TimerVolumeDialog.show();
                }
            }
        });
        TimerSelVibrDurLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickTimerTime(1, TimerLabel, TimerWidgetConfigActivity.this, 1);
            }
        });
        CheckBoxTimerNotif.setOnClickListener(new NotifCheckClickListener(CheckBoxTimerNotif, NotifIcon));
        // Auto restart updates its field on every version, but the repeat row and repeat icon
        // react only on Honeycomb or later, where the repeat picker exists.
        CheckBoxTimerAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean state = !CheckBoxTimerAuto.isChecked();
                TimerAutoState = state;
                CheckBoxTimerAuto.setChecked(state);
                if (isHoneyComb) {
                    timerRepeatLayout.setVisibility(state ? View.VISIBLE : View.GONE);
                    RepeatIcon.setVisibility(state ? View.VISIBLE : View.GONE);
                }
            }
        });
        // A repeat count of 0 is shown as the Unlimited string and any other count as its number.
        if (isHoneyComb) {
            String Unlimited = getString(R.string.Unlimited);
            String RepeatText = String.valueOf(TimerRepeatNum);
            if (TimerRepeatNum == 0) RepeatText = Unlimited;
            TimerSelRepeat.setText(RepeatText);

            TimerSelRepeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout linearLayout = new RelativeLayout(TimerWidgetConfigActivity.this);
                    final NumberPicker aNumberPicker = new NumberPicker(TimerWidgetConfigActivity.this);
                    // Index 0 of the picker is Unlimited and indices 1 to 1000 show their own
                    // number, so the picker value equals the stored repeat count: picking 3 stores
                    // 3, picking Unlimited stores 0.
                    String[] timerRepeatValues = new String[1001];
                    String Unlimited = getString(R.string.Unlimited);
                    timerRepeatValues[0] = Unlimited;
                    for (int i = 1; i < timerRepeatValues.length; i++) {
                        timerRepeatValues[i] = String.valueOf(i);
                    }
                    aNumberPicker.setMaxValue(timerRepeatValues.length - 1);
                    aNumberPicker.setMinValue(0);
                    aNumberPicker.setDisplayedValues(timerRepeatValues);
                    aNumberPicker.setValue(TimerRepeatNum);
                    // The outer layout gets a 50 by 50 size while the picker inside wraps its
                    // content and is centered horizontally.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50, 50);
                    RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    numPicerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    linearLayout.setLayoutParams(params);
                    linearLayout.addView(aNumberPicker, numPicerParams);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TimerWidgetConfigActivity.this);
                    String TimeDialogTitle = getString(R.string.AlarmRepNb);
                    alertDialogBuilder.setTitle(TimeDialogTitle);
                    alertDialogBuilder.setView(linearLayout);
                    // Not cancelable, so the dialog closes through OK or Cancel; OK stores the
                    // picked count and refreshes the caption.
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton(Ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    TimerRepeatNum = aNumberPicker.getValue();
                                    if (TimerRepeatNum == 0) {
                                        TimerSelRepeat.setText(Unlimited);
                                    } else {
                                        TimerSelRepeat.setText(String.valueOf(TimerRepeatNum));
                                    }
                                }
                            })
                            .setNegativeButton(Cancel, new DialogCanelOnclick());
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });
        }
        // The repeat row stays visible only when auto restart is checked and the device is
        // Honeycomb or later.
        if ((!CheckBoxTimerAuto.isChecked()) || (!isHoneyComb)) {
            timerRepeatLayout.setVisibility(View.GONE);
        }
        // When sound mute is on, the banner container is collapsed to zero height instead of
        // loading ads.
        if (!SoundMute) {
            ShowAmazon(AdLayout, this);
        } else if (AdLayout!=null){
            AdLayout.getLayoutParams().height = 0;
        }
        // On a first start the label dialog opens by itself as type 1, and its OK button chains
        // into the time dialog as type 2, so a new widget is walked through label then time.
        if (firstStart) {
            SetTimerTitle(1, TimerLabelSel, this);
        }
    }


    /**
     * Opens a color picker seeded with mycolor; only OK changes mycolor and the panel background,
     * and the choice is stored only when saveClick runs.
     */
    private void colorPicker() {
        // mycolor is shown as the initially selected color
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, mycolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                mycolor = color;
                TimerItemsLayout.setBackgroundColor(mycolor);
            }
        });
        dialog.show();
    }


    /**
     * Persists the Timer* fields for mAppWidgetId, returns RESULT_OK with the widget id,
     * broadcasts an update to TimerWidgetProvider and finishes. Booleans are stored as 1 or 0, and
     * the run state is written as 0 in both the update and the insert branch.
     */
    private void saveClick() {
        // Save timer settings
        int TimerRingCheckNum = 0;
        int TimerVibrStateNum = 0;
        int TimerNotifStateNum = 0;
        int TimerAutoStateNum = 0;
        if (TimerRingCheckState) TimerRingCheckNum = 1;
        if (TimerVibrState) TimerVibrStateNum = 1;
        if (TimerNotifState) TimerNotifStateNum = 1;
        if (TimerAutoState) TimerAutoStateNum = 1;

        DatabaseHelper dbCon;
        dbCon = new DatabaseHelper(this);
        Cursor Alarmscurs;
        // Only the row id and app widget id columns are read; DBcontainsWidgetId reads them by
        // position, so their order here must match.
        String[] colonnesARecuper = new String[]{"TWidmid", "TimerWidgetAppID"};
        Alarmscurs = dbCon.getWritableDatabase().query("TimersWidgets",
                colonnesARecuper, null, null, null, null, null, null);

        int findTimerWidgetId = DBcontainsWidgetId(Alarmscurs, mAppWidgetId);
        // A positive row id means this widget already has a row, which is updated in place;
        // otherwise a new row is inserted with the same values.
        if (findTimerWidgetId > 0) {
            try {
                ContentValues updateTimerWidgetSettings = new ContentValues();
                updateTimerWidgetSettings.put("TimerWidgetTitle", TimerLabel);
                updateTimerWidgetSettings.put("TimerWidgetRun", 0);
                updateTimerWidgetSettings.put("TimerWidgetTime", TimerTimeStr);
                updateTimerWidgetSettings.put("TimerWidgetRingName", TimerRingTitle);
                updateTimerWidgetSettings.put("TimerWidgetRingPath", TimerRingtonePath);
                updateTimerWidgetSettings.put("TimerWidgetRingDuration", TimerRingDuration);
                updateTimerWidgetSettings.put("TimerWidgetVibrDuration", TimerVibrDuration);
                updateTimerWidgetSettings.put("TimerWidgetRingVolume", TimerVolValue);
                updateTimerWidgetSettings.put("TimerWidgetSoundCheck", TimerRingCheckNum);
                updateTimerWidgetSettings.put("TimerWidgetVibrateCheck", TimerVibrStateNum);
                updateTimerWidgetSettings.put("TimerWidgetNotifCheck", TimerNotifStateNum);
                updateTimerWidgetSettings.put("TimerWidgetRestartCheck", TimerAutoStateNum);
                updateTimerWidgetSettings.put("TimerWidgetRepeatNum", TimerRepeatNum);
                updateTimerWidgetSettings.put("TimerWidgetColor",  mycolor);
                updateTimerWidgetSettings.put("TimerWidgetAppID", mAppWidgetId);
                // The row is matched by TWidmid, the id found by the scan, not by
                // TimerWidgetAppID.
                dbCon.getWritableDatabase().update("TimersWidgets", updateTimerWidgetSettings, "TWidmid=?", new String[]{String.valueOf(findTimerWidgetId)});
            } finally {
                // The helper and the cursor are closed whether or not the update throws; this
                // branch also sets the AutomaticBackup flag, ignoring any exception it raises.
                if (dbCon != null) dbCon.close();
                if (Alarmscurs != null) Alarmscurs.close();
                try {
                    AlarmsActivity.AlarmActivityData.AutomaticBackup = 1; //Requests an automatic backup
                } catch (Exception ignored) {
                }
            }
        } else {
            try {
                // Constructor arguments follow the same order as the columns written in the update
                // branch, with 0 as the run state.
                TimerWidgetClass timerWidgetClass = new TimerWidgetClass(TimerLabel, 0, TimerTimeStr, TimerRingTitle, TimerRingtonePath,
                        TimerRingDuration,TimerVibrDuration, TimerVolValue, TimerRingCheckNum,TimerVibrStateNum, TimerNotifStateNum, TimerAutoStateNum, TimerRepeatNum, mycolor, mAppWidgetId);
                dbCon.addWidgetTimer(timerWidgetClass);
            } finally {
                if (dbCon != null) dbCon.close();
                if (Alarmscurs != null) Alarmscurs.close();
            }
        }
        // Return the result and push a widget update
        final Intent resultValue = new Intent();
        // Returning the widget id with RESULT_OK tells the widget host that configuration
        // finished.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        final Intent intent0 = new Intent(this, TimerWidgetProvider.class);
        intent0.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
        final ComponentName myWidget = new ComponentName(getBaseContext(), TimerWidgetProvider.class);
        // The update broadcast lists every instance of TimerWidgetProvider, not only this one, so
        // all of them redraw from the database.
        final int[] ids0 = appWidgetManager.getAppWidgetIds(myWidget);
        intent0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids0);

        sendBroadcast(intent0);
        finish();
    }

    // Returns the database row id of the widget, 0 if no match
    private int DBcontainsWidgetId(Cursor Alarmscurs, int mAppWidgetId) {
        // Scans rows in cursor order and stops at the first whose second column equals the
        // requested app widget id; since absence is reported as 0, only positive row ids count as
        // found.
        int numb = Alarmscurs.getCount();
        if ((Alarmscurs != null) && (numb != 0)) {
            for (int i=0; i<numb; i++) {
                Alarmscurs.moveToPosition(i);
                int timerWidgetId = Alarmscurs.getInt(0);
                int TimerWidgetAppID = Alarmscurs.getInt(1);
                if (mAppWidgetId == TimerWidgetAppID) {
                    return timerWidgetId;
                }
            }
            return 0;
        } else {
            return 0;
        }
    }


    /**
     * Shows the label editor prefilled with MyTxtView's text. Type 0 is a user tap and preloads an
     * interstitial; type 1 is the first-start path and continues to the time dialog after OK. Both
     * buttons call dialog.cancel, so the cancel listener runs however the dialog closes, clearing
     * the guard and possibly showing the ad.
     */
    private void SetTimerTitle(final int type, final TextView MyTxtView, final Activity context) {
        if (TimerLabelDialogDisplay == 0) {
            TimerLabelDialogDisplay = 1;
            if (type == 0) {
                SoundMute = MySharedPreferences.readBoolean(context, "SoundMute", false);
                if (!SoundMute) {
                    LoadInterstitial(context);
                }
            }
            final View timerLabelDialog;
            LayoutInflater factory = LayoutInflater.from(context);
            timerLabelDialog = factory.inflate(R.layout.addalarm_label_dialog, null);
            LinearLayout LabelMainLayout = timerLabelDialog.findViewById(R.id.LabelMainLayout);
            LabelMainLayout.setBackgroundResource(LastBgID);
            final EditText TimerLabelEdit = timerLabelDialog.findViewById(R.id.AlarmLabel);
            String AlarmLabelGetTxt = MyTxtView.getText().toString();
            TimerLabelEdit.setText(AlarmLabelGetTxt);
            // Puts the cursor after the existing text so typing appends to the label.
            TimerLabelEdit.setSelection(TimerLabelEdit.getText().length());
            ImageView timerLabelDel = timerLabelDialog.findViewById(R.id.AlarmDelLabelBtn);
            AlertDialog.Builder TimeDialogLabel = new AlertDialog.Builder(context);
            TimeDialogLabel.setView(timerLabelDialog);
            String TimeDialogTitle = getString(R.string.LabelTitle);
            TimeDialogLabel.setTitle(TimeDialogTitle);
            timerLabelDel.setOnClickListener(new LabelDelOnClickListener(TimerLabelEdit));
            TimeDialogLabel.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    TimerLabelDialogDisplay = 0;
                    TimerLabel = TimerLabelEdit.getText().toString();
                    // OK updates the field and both label views; for type 1 the time dialog that
                    // follows shows the new label in its title.
                    TimerLabelSel.setText(TimerLabel);
                    TimerLabelSel.setSelected(true);
                    TimerLabelSelTxt.setText(TimerLabel);
                    TimerLabelSelTxt.setSelected(true);
                    dialog.cancel();
                    if (type == 1) {
                        QuickTimerTime(2, TimerLabel, TimerWidgetConfigActivity.this, 0);
                    }
                }
            });
            TimeDialogLabel.setNegativeButton(Cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    TimerLabelDialogDisplay = 0;
                    dialog.cancel();
                }
            });
            // Only type 0 may show an ad here, which keeps ads out of the first-start flow.
            TimeDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    TimerLabelDialogDisplay = 0;
                    if (type == 0 && !SoundMute) {
                        ShowInterstitial(context);
                    }
                }
            });
            // Keeps the keyboard hidden for the activity window while the label dialog opens.
            context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            TimeDialogLabel.create();
            TimeDialogLabel.show();
        }
    }


    /**
     * Starts the system ringtone picker over all ringtone types, preselecting the last picked
     * ringtone when there is one. It throws ActivityNotFoundException when no picker exists, which
     * every caller catches to show a toast.
     */
    private void TimerPickRingtone() {
        Intent Ringintent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        Ringintent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        if (TimerRingUri != null) {
            Ringintent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(TimerRingUri));
        } else {
            Ringintent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
        }
        startActivityForResult(Ringintent, Set_Timer_Ringtone);
    }

    /**
     * Handles the two pickers. A ringtone pick stores its URI string as the ring path and also in
     * TimerRingUri; a music pick stores only the ring path. Results other than RESULT_OK leave the
     * current choice untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            // 2018 is the value of Set_Timer_Ringtone.
            case 2018:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    // A null picked URI leaves the previous sound in place.
                    if (uri != null) {
                        String ringTonePath = uri.toString();
                        TimerRingUri = ringTonePath;
                        String[] RingT = ringTonePath.split("/");
                        Ringtone ri = RingtoneManager.getRingtone(this, uri);
                        int RingTlength = RingT.length;
                        String Title = RingT[RingTlength - 1];
                        if (ri != null) {
                            Title = ri.getTitle(this);
                        }
                        try {
                            TimerSelectRing.setText(Title);
                            TimerSelectRing.setTextColor(getMyColor(this, R.color.TextColor20));
                            TimerSelectRing.setSelected(true);
                            TimerRingtonePath = ringTonePath;
                            TimerRingTitle = Title;
                        } catch (NullPointerException ignored) {
                        }
                    }
                }
                break;
            case Set_Timer_Music:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = null;
                    try {
                        uri = intent.getData();
                    } catch (Exception ignored) {
                    }

                    // A music pick counts only when RingtoneManager can open the URI as a
                    // Ringtone; otherwise a not-supported toast appears and the previous sound
                    // stays selected.
                    Ringtone ringtone = null;
                    if (uri != null) ringtone = RingtoneManager.getRingtone(this, uri);
                    String Title = getString(R.string.SelectMusic);
                    if (ringtone != null) {
                        Title = ringtone.getTitle(this);
                    } else {
                        String NotSupported = getString(R.string.NoSupport);
                        Toast.makeText(this, NotSupported, Toast.LENGTH_LONG).show();
                    }
                    if ((uri != null) && (Title.length() > 0) && (ringtone != null)) {
                        try {
                            String ringTonePath = uri.toString();
                            TimerSelectRing.setText(Title);
                            TimerSelectRing.setTextColor(getMyColor(this, R.color.TextColor20));
                            TimerSelectRing.setSelected(true);
                            TimerRingtonePath = ringTonePath;
                            TimerRingTitle = Title;
                        } catch (NullPointerException ignored) {
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds a keypad-style dialog with hour, minute and second fields. Type 1 hides the hour
     * field, so ring and vibration durations are entered as minutes and seconds, and timerKind 1
     * picks vibration over ring in both the title and the save. Input is committed by typing a
     * two-digit seconds value, by Enter on seconds, by the save button, or by Next while seconds
     * has focus; each path runs SaveTimerTimes and then cancels the dialog.
     */
    private void QuickTimerTime(final int Type, String TimerLabel, final Activity context, final int timerKind) {
        // Type 0 edits the timer time, 1 a ring or vibration duration, 2 the timer time after the first label
        if (((Type == 0) || (Type == 2)) && (ShowTimerTime == 0) || (Type == 1) && (TimerDialgDisplayRingDur == 0)) {
            ShowTimerTime = 1;
            TimerDialgDisplayRingDur = 1;
            if (Type == 0) {
                SoundMute = MySharedPreferences.readBoolean(context, "SoundMute", false);
                if (!SoundMute) {
                    LoadInterstitial(context);
                }
            }
            final View LightDialog;
            LayoutInflater factory = LayoutInflater.from(context);
            LightDialog = factory.inflate(R.layout.timer_quick_pick, null);
            LinearLayout TimerTimePick = LightDialog.findViewById(R.id.TimerTimePick);
            TimerTimePick.setBackgroundResource(LastBgID);
            final EditText TimerHours = LightDialog.findViewById(R.id.TimerHours);
            final EditText TimerMin = LightDialog.findViewById(R.id.TimerMin);
            final EditText TimerSec = LightDialog.findViewById(R.id.TimerSec);
            ImageButton PrevEdit = LightDialog.findViewById(R.id.PrevEdit);
            ImageButton NextEdit = LightDialog.findViewById(R.id.NextEdit);
            ImageButton SaveBtn = LightDialog.findViewById(R.id.SaveBtn);
            // In duration mode the hour field, its divider and its unit label are hidden;
            // otherwise the hour field's next-focus is pointed at minutes.
            if (Type == 1) {
                TextView TimerHoursDivider = LightDialog.findViewById(R.id.TimerHoursDivider);
                TextView TimerTimeTxtHr = LightDialog.findViewById(R.id.TimerTimeTxtHr);
                TimerHours.setVisibility(View.GONE);
                TimerHoursDivider.setVisibility(View.GONE);
                TimerTimeTxtHr.setVisibility(View.GONE);
            } else {
                TimerHours.setNextFocusDownId(TimerMin.getId());
            }
            TimerMin.setNextFocusDownId(TimerSec.getId());
            // Focus starts on minutes, and the activity's keyboard mode is switched to always
            // visible only if that focus request succeeds.
            if (TimerMin.requestFocus()) {
                context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            AlertDialog.Builder DialogLightSet = new AlertDialog.Builder(context);
            DialogLightSet.setView(LightDialog);
            // Duration dialogs are titled with the label and the ring or vibration caption; time
            // dialogs with the label alone.
            if (Type == 1) {
                String TimeDialogTitle = getString(R.string.AlarmRingDuration);
                if (timerKind == 1) TimeDialogTitle = getString(R.string.AlarmVibrDuration);
                DialogLightSet.setTitle(TimerLabel + ", " + TimeDialogTitle);
            } else {
                DialogLightSet.setTitle(TimerLabel);
            }
            // Runs for every way the dialog closes, since the save paths call alertD.cancel; it
            // clears both guards, hides the keyboard again and, for type 0, may show an
            // interstitial.
            DialogLightSet.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    ShowTimerTime = 0;
                    TimerDialgDisplayRingDur = 0;
                    context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    if (Type == 0 && !SoundMute) {
                        ShowInterstitial(context);
                    }
                }
            });
            final AlertDialog alertD = DialogLightSet.create();
            // The hours watcher is added only when hours are visible; after two hour digits focus
            // moves to minutes.
            if ((Type == 0) || (Type == 2)) {
                TimerHours.addTextChangedListener(new MyTextWatcher(TimerHours, TimerMin));
            }
            TimerMin.addTextChangedListener(new MyTextWatcher2(TimerMin, TimerSec));
            TimerSec.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String Thr = TimerSec.getText().toString();
                    // Two digits in seconds with a first digit below 6 save and close at once,
                    // e.g. 45 saves; 75 is cut back to 7 so the user can type again. Minutes
                    // follow the same first-digit rule in MyTextWatcher2.
                    if (Thr.length() == 2) {
                        int H = Integer.valueOf(Thr.substring(0, 1));
                        if (H < 6) {
                            SaveTimerTimes(TimerHours, TimerMin, TimerSec, Type, timerKind);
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
            // Enter on seconds saves whatever is typed and returns true to consume the key; other
            // keys fall through to normal handling.
            TimerSec.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean keyHandled = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            ShowTimerTime = 0;
                            TimerDialgDisplayRingDur = 0;
                            SaveTimerTimes(TimerHours, TimerMin, TimerSec, Type, timerKind);
                            try {
                                alertD.cancel();
                            } catch (Exception ignored) {
                            }
                            keyHandled = true;
                        }
                    }
                    return keyHandled;
                }
            });
            // The save button commits whatever is typed, including partial values such as a single
            // digit.
            SaveBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SaveTimerTimes(TimerHours, TimerMin, TimerSec, Type, timerKind);
                    try {
                        alertD.cancel();
                    } catch (Exception ignored) {
                    }
                }
            });
            PrevEdit.setOnClickListener(new MyOnClickListenerPrevEdit(Type, TimerSec, TimerMin, TimerHours));
            // Next walks focus forward, hours to minutes and otherwise to seconds, and saves once
            // seconds already has focus; type 1 has no hours, so it goes straight to seconds.
            NextEdit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Type == 1) {
                        if (!TimerSec.isFocused()) {
                            TimerSec.requestFocus();
                        } else {
                            SaveTimerTimes(TimerHours, TimerMin, TimerSec, Type, timerKind);
                            try {
                                alertD.cancel();
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        if (!TimerSec.isFocused()) {
                            if (TimerHours.isFocused()) {
                                TimerMin.requestFocus();
                            } else {
                                TimerSec.requestFocus();
                            }
                        } else {
                            SaveTimerTimes(TimerHours, TimerMin, TimerSec, Type, timerKind);
                            try {
                                alertD.cancel();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            });
            // Forces the soft keyboard open for the dialog's own window as well.
            alertD.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            alertD.show();
        }
    }

    /**
     * Parses the three fields, treating empty text as 0, and changes nothing when all three are 0,
     * so an empty dialog keeps the previous values. Type 1 builds a duration from minutes and
     * seconds; other types rebuild TimerTimeStr and the three time views.
     */
    private void SaveTimerTimes(final EditText TimerHours, final EditText TimerMin, EditText TimerSec, final int Type, final int timerKind) {
        String Hour = TimerHours.getText().toString();
        String Minute = TimerMin.getText().toString();
        String Second = TimerSec.getText().toString();
        int NHour = 0;
        int NMinute = 0;
        int NSecond = 0;
        // Integer.valueOf reads leading zeros as decimal, so 05 becomes 5.
        if (Hour.length() > 0) NHour = Integer.valueOf(Hour);
        if (Minute.length() > 0) NMinute = Integer.valueOf(Minute);
        if (Second.length() > 0) NSecond = Integer.valueOf(Second);
        if ((NHour != 0) || (NMinute != 0) || (NSecond != 0)) {
            // Save values
            TimerHr = String.format(Locale.US, "%02d", NHour);
            TimerMn = String.format(Locale.US, "%02d", NMinute);
            TimerSc = String.format(Locale.US, "%02d", NSecond);
            if (Type == 1) {
                if (timerKind == 1) {
                    // Vibration is stored in milliseconds: 1 minute 30 seconds gives 90, then
                    // 90000. A computed 0, possible only when just the hour value is nonzero,
                    // becomes 60 seconds.
                    TimerVibrDuration = NMinute * 60 + NSecond;
                    if (TimerVibrDuration == 0) TimerVibrDuration = 60;
                    TimerVibrDuration = TimerVibrDuration * 1000;
                    SetTimerVibrValues(TimerVibrDuration);
                } else {
                    // Ring duration stays in seconds with the same 60-second fallback; 2 minutes 5
                    // seconds gives 125, shown as 02 and 05.
                    TimerRingDuration = NMinute * 60 + NSecond;
                    if (TimerRingDuration == 0) TimerRingDuration = 60;
                    int min = TimerRingDuration / 60;
                    int sec = TimerRingDuration % 60;
                    String TimerRingMinStr = String.format(Locale.US, "%02d", min);
                    String TimerRingSecStr = String.format(Locale.US, "%02d", sec);
                    TimerRingDurMin.setText(TimerRingMinStr);
                    TimerRingDurSec.setText(TimerRingSecStr);
                }
            } else {
                // Two-digit formatting keeps the HH:MM:SS layout that SetformatedTime relies on,
                // e.g. 1, 30 and 0 give 01:30:00.
                TimerTimeStr = TimerHr + ":" + TimerMn + ":" + TimerSc;
                TimerTime.setText(TimerTimeStr);
                TimerTxtHrs.setText(TimerHr);
                TimerTxtMin.setText(TimerMn);
                TimerTxtSec.setText(TimerSc);
            }
        }
    }


    /**
     * True from API 11 upward.
     */
    private boolean isHoneyComb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Reports whether READ_EXTERNAL_STORAGE is granted; below API 23 it returns true since
     * permissions are granted at install, and it never requests the permission.
     */
    @TargetApi(23)
    private boolean CheckStoragePermission() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= 23) {
            int hasStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) result = false;
        }
        return result;
    }

    /**
     * Resolves a color resource with Context.getColor on API 23 and above and with the older
     * Resources.getColor below it.
     */
    private int getMyColor(final Context MyContext, final int ColorId) {
        int TxtColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TxtColor = MyContext.getColor(ColorId);
        } else {
            TxtColor = getResources().getColor(ColorId);
        }
        return TxtColor;
    }

    /**
     * Toggles the sound option: flips the checked state by hand, mirrors it into
     * TimerRingCheckState for saveClick, and shows or hides the ring duration, volume and ringtone
     * rows and the alarm icon together.
     */
    private class AlarmCheckClickListener implements View.OnClickListener {
        private final CheckedTextView timerAlarmCheck;
        private final LinearLayout timerRingDurLayout;
        private final LinearLayout timerVolLayout;
        private final LinearLayout timerRingLayout;
        private final ImageView TimerAlarmIcon;

        AlarmCheckClickListener(CheckedTextView timerAlarmCheck, LinearLayout timerRingDurLayout, LinearLayout timerVolLayout,
                                LinearLayout timerRingLayout, ImageView myIcon) {
            this.timerAlarmCheck = timerAlarmCheck;
            this.timerRingDurLayout = timerRingDurLayout;
            this.timerVolLayout = timerVolLayout;
            this.timerRingLayout = timerRingLayout;
            this.TimerAlarmIcon = myIcon;
        }

        @Override
        public void onClick(View view) {
            boolean state = !timerAlarmCheck.isChecked();
            TimerRingCheckState = state;
            timerAlarmCheck.setChecked(state);
            timerRingDurLayout.setVisibility(state ? View.VISIBLE : View.GONE);
            timerVolLayout.setVisibility(state ? View.VISIBLE : View.GONE);
            timerRingLayout.setVisibility(state ? View.VISIBLE : View.GONE);
            TimerAlarmIcon.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same pattern for vibration: the field, the duration row and the vibrate icon follow the new
     * state.
     */
    private class VibrCheckClickListener implements View.OnClickListener {
        private final CheckedTextView checkBoxTimerVibrate;
        private final LinearLayout timerVibLayDuration;
        private final ImageView VibrateIcon;

        VibrCheckClickListener(CheckedTextView checkBoxTimerVibrate, LinearLayout timerVibLayDuration, ImageView myIcon) {
            this.checkBoxTimerVibrate = checkBoxTimerVibrate;
            this.timerVibLayDuration = timerVibLayDuration;
            this.VibrateIcon = myIcon;
        }

        @Override
        public void onClick(View view) {
            boolean state = !checkBoxTimerVibrate.isChecked();
            TimerVibrState = state;
            checkBoxTimerVibrate.setChecked(state);
            timerVibLayDuration.setVisibility(state ? View.VISIBLE : View.GONE);
            VibrateIcon.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears the label field in the label dialog; the field is read back only when OK is pressed.
     */
    private class LabelDelOnClickListener implements View.OnClickListener {
        private final EditText timerLabelEdit;

        LabelDelOnClickListener(EditText timerLabelEdit) {
            this.timerLabelEdit = timerLabelEdit;
        }

        @Override
        public void onClick(View v) {
            this.timerLabelEdit.setText("");
        }
    }

    /**
     * Notification toggle; only the field and the notification icon change.
     */
    private class NotifCheckClickListener implements View.OnClickListener {
        private final CheckedTextView checkBoxTimerNotif;
        private final ImageView NotifIcon;

        NotifCheckClickListener(CheckedTextView checkBoxTimerNotif, ImageView myIcon) {
            this.checkBoxTimerNotif = checkBoxTimerNotif;
            this.NotifIcon = myIcon;
        }

        @Override
        public void onClick(View view) {
            boolean state = !checkBoxTimerNotif.isChecked();
            TimerNotifState = state;
            checkBoxTimerNotif.setChecked(state);
            NotifIcon.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * After the hours field reaches two characters focus jumps to minutes; hours get no value
     * check.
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
     * Minutes auto-advance: two characters with a first digit of 0 to 5 move focus to seconds,
     * anything higher is cut back to that single digit, e.g. 83 becomes 8. The reset sets the text
     * twice, and each pass sees fewer than two characters, so it does not loop.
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
     * Keeps the dialog's number text equal to the seek bar progress on every change, which the
     * volume OK handler then parses.
     */
    private static class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final TextView alarmVolumeText;

        MyOnSeekBarChangeListener(TextView alarmVolumeText) {
            this.alarmVolumeText = alarmVolumeText;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            alarmVolumeText.setText(String.valueOf(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Moves focus one field back: seconds to minutes in either mode, and, for types with hours,
     * minutes or no focus to hours; pressing it on hours does nothing.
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

        public void onClick(View v) {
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
     * Cancel still closes the repeat dialog even though it is not cancelable, since cancel is
     * called on the dialog directly.
     */
    private static class DialogCanelOnclick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }

    /**
     * Splits an HH:MM:SS string at the fixed offsets 0-2, 3-5 and 6-8, so it expects exactly two
     * digits per field; 00:05:00 gives 00, 05 and 00.
     */
    private void SetformatedTime(String TimerTimeStr, TextView TimerHrs, TextView TimerMin, TextView TimerSec) {
        final String TimerHr = TimerTimeStr.substring(0, 2);
        final String TimerMn = TimerTimeStr.substring(3, 5);
        final String TimerSc = TimerTimeStr.substring(6, 8);
        TimerHrs.setText(TimerHr);
        TimerMin.setText(TimerMn);
        TimerSec.setText(TimerSc);
    }

    // Ads part
    @Override
    public void onDestroy() {
        // Releases whichever banner was created; errors from either ad library are swallowed so
        // they do not stop super.onDestroy from running.
        try {
            if (MyAdView != null) {
                MyAdView.destroy();
            }
        } catch (Exception e) {
            // Do nothing
        }
        try {
            if (AmazonAdView != null) {
                AmazonAdView.destroy();
            }
        } catch (Exception e) {
            // Do nothing
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The fallback banner is paused and resumed with the activity; the first banner type has
        // no such calls here.
        super.onPause();
        try {
            if (MyAdView != null) {
                MyAdView.pause();
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (MyAdView != null) {
                MyAdView.resume();
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * First step of the banner fallback chain: loads a 320x50 banner into the container, and on a
     * load failure or any throwable during setup falls back to ShowAds, which in turn falls back
     * to ShowAppBrain.
     */
    private void ShowAmazon(final LinearLayout BannerAds, final Activity context) {
        AmazonAdView = new AdLayout(context, AdSize.SIZE_320x50);
        AmazonAdView.setListener(new DefaultAdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError error) {
                ShowAds(BannerAds, context);
            }

            @Override
            public void onAdExpanded(Ad ad) {
            }

            @Override
            public void onAdCollapsed(Ad ad) {
            }
        });

        // The app key is registered before the view is attached and the ad is requested.
        try {
            AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
            BannerAds.removeAllViews();
            BannerAds.addView(AmazonAdView);
            AdTargetingOptions adOptions = new AdTargetingOptions();
            AmazonAdView.loadAd(adOptions);
        } catch (Throwable e) {
            ShowAds(BannerAds, context);
        }
    }

    /**
     * Second step: builds a standard banner and adds it to the container; a throwable during setup
     * goes straight to ShowAppBrain, while a later load failure reaches it through
     * ToastAdListener.
     */
    private void ShowAds(LinearLayout AdLayout, Activity Mycontext) {
        try {
            MyAdView = new AdView(Mycontext);
            MyAdView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
            final com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.BANNER;
            MyAdView.setAdSize(adSize);
            MyAdView.setAdListener(new ToastAdListener(Mycontext));
            AdRequest adRequest = new AdRequest.Builder().build();
            MyAdView.loadAd(adRequest);
            AdLayout.addView(MyAdView);
        } catch (Throwable e) {
            ShowAppBrain(AdLayout, Mycontext);
        }
    }

    /**
     * On a failed load it replaces the container contents using the activity's AdLayout field
     * rather than a passed-in layout.
     */
    public class ToastAdListener extends AdListener {
        private final Activity mContext;

        ToastAdListener(Activity context) {
            mContext = context;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            ShowAppBrain(AdLayout, mContext);
        }
    }

    /**
     * Last step of the chain: clears the container and requests a banner from the third library; a
     * null container skips it.
     */
    private void ShowAppBrain(LinearLayout BannerAds, Activity context) {
        if (BannerAds != null) {
            AppBrain.initApp(context);
            AppBrainBanner banner = new AppBrainBanner(context);
            banner.setColors(0);
            BannerAds.removeAllViews();
            BannerAds.addView(banner);
            banner.requestAd();
        }
    }

    /**
     * Preloads an interstitial when a label or time dialog opens so it can be ready by the time
     * that dialog closes; setup errors are ignored.
     */
    private void LoadInterstitial(Activity context) {
        try {
            mInterstitial = new InterstitialAd(context);
            mInterstitial.setAdUnitId(MY_INTERSTITIAL_UNIT_ID);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Shows at most one interstitial per ten-minute window across launches: the last show time
     * lives in preferences and the absolute gap is used, so a clock set backwards still counts.
     * With a last time of 1000000 and now 1300000 the gap is 300000, under 600000, so nothing
     * shows.
     */
    private void ShowInterstitial(Activity context) {
        Calendar MyCalendar = Calendar.getInstance();
        long NewTimeMillis = MyCalendar.getTimeInMillis();
        long LastAdTimeMillis = MySharedPreferences.readLong(context, "LastAdTimeMillis", 0);
        long Diff = NewTimeMillis - LastAdTimeMillis;
        if (Diff < 0) Diff = -Diff;
        if (Diff > Ads_Delay_Millis) {
            // The time is recorded only when an ad is actually shown; an unready preloaded ad
            // hands the same timestamp to the second library instead.
            if ((mInterstitial != null) && (mInterstitial.isLoaded())) {
                mInterstitial.show();
                MySharedPreferences.writeLong(context, "LastAdTimeMillis", NewTimeMillis);
            } else {
                ShowAmazonInterstitial(context, NewTimeMillis);
            }
        }
    }

    /**
     * Creates and loads a fresh interstitial that MyDefaultAdListener shows as soon as it loads;
     * exceptions are ignored, so a failure just means no ad.
     */
    private void ShowAmazonInterstitial(Activity context, long NewTimeMillis) {
        try {
            final com.amazon.device.ads.InterstitialAd interstitialAd = new com.amazon.device.ads.InterstitialAd(context);
            interstitialAd.setListener(new MyDefaultAdListener(interstitialAd, context, NewTimeMillis));
            AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
            interstitialAd.loadAd();
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the ad on load and records the timestamp taken when the show was requested, not when
     * it loaded; failures and dismissals are ignored.
     */
    private static class MyDefaultAdListener extends DefaultAdListener {
        private final com.amazon.device.ads.InterstitialAd interstitialAd;
        private final Activity context;
        private final long NewTimeMillis;

        MyDefaultAdListener(com.amazon.device.ads.InterstitialAd interstitialAd, Activity myContext, long myNewTimeMillis) {
            this.interstitialAd = interstitialAd;
            this.context = myContext;
            this.NewTimeMillis = myNewTimeMillis;
        }

        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            interstitialAd.showAd();
            MySharedPreferences.writeLong(context, "LastAdTimeMillis", NewTimeMillis);
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError error) {
        }

        @Override
        public void onAdDismissed(Ad ad) {
        }
    }

    /**
     * Positions 0 to 3 map to the built-in default, serif, sans-serif and monospace faces; higher
     * positions name an asset font in TextFontArray, and a font that fails to load falls back to
     * sans-serif.
     */
    private Typeface GetFont(int FontPosition, String[] TextFontIds) {
        Typeface titlefontTest = Typeface.DEFAULT;
        if (FontPosition != 0) {
            if (FontPosition == 1) {
                titlefontTest = Typeface.SERIF;
            } else {
                if (FontPosition == 2) {
                    titlefontTest = Typeface.SANS_SERIF;
                } else {
                    if (FontPosition == 3) {
                        titlefontTest = Typeface.MONOSPACE;
                    } else {
                        // Indexes TextFontIds directly, so the stored position must lie within the
                        // array.
                        final String typeFaceName = TextFontIds[FontPosition];
                        try {
                            titlefontTest = Typeface.createFromAsset(getApplicationContext().getAssets(), typeFaceName);
                        } catch (Exception ex) {
                            titlefontTest = Typeface.SANS_SERIF;
                        }
                    }
                }
            }
        }
        return titlefontTest;
    }

    /**
     * Wraps the base context with LocaleHelper.wrap before the activity uses it; if wrapping
     * throws, the unwrapped context is attached so the activity still starts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            super.attachBaseContext(LocaleHelper.wrap(newBase));
        } catch (Throwable exception) {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Sets or clears FLAG_FULLSCREEN on the window; onCreate calls it only with true.
     */
    private void FullScreenChange(Window window, boolean state) {
        if (state) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Splits a millisecond duration into two-digit minutes and seconds for the vibration row,
     * dropping any leftover milliseconds: 90000 gives 90 seconds, shown as 01 and 30.
     */
    private void SetTimerVibrValues(final int TimerVibrDuration) {
        int i = TimerVibrDuration / 1000;
        int VibrDurAlarmMin = i / 60;
        int VibrDurSec = i % 60;
        String VibrDurMinStr = String.format(Locale.US, "%02d", VibrDurAlarmMin);
        String VibrDurSecStr = String.format(Locale.US, "%02d", VibrDurSec);
        TimerVibrDurMin.setText(VibrDurMinStr);
        TimerVibrDurSec.setText(VibrDurSecStr);
    }

}
