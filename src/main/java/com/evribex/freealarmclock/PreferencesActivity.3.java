package com.evribex.freealarmclock;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Settings screen. It reads stored positions into resource arrays to show current choices, and can
 * restore all defaults.
 */
public class PreferencesActivity extends AppCompatActivity {

    private float TextSizeID;
    private int TextTextSizeID;
    private TypedArray TextSizes, BackgroundIds, BackgroundIds2, TextColorIds, ButtonsBgIds;
    private Typeface TextFont;
    private int LastTxtColorID, LastBgID, LastBgID2;
    private boolean BtnsBackgroundCheckState, AdvancedIntensityState;
    private int BgButtonsID, TextColorPosition, BgNumber, SelAlarmIntensity, SelLightIntensity,
            VibrDuration, VibrPause, ShakeIntensityPostion, TextFontPosition, ButtonsBgNumber,
            HelpDialgsDisplay;
    private String AdvancedIntensityMin, AdvancedIntensitySec, Min, Sec, Annuler, SelectedTime;
    private String[] AlarmIntensitiesArray, VibrateIntensitiesArray, ShakeIntensitiesArray, Languages;
    private TextView AlarmProfileSel, WeatherLocSelect, AlarmIntesitySel, LightIntesitySel, VibrateIntesitySel,
            ShakeIntesitySel, MoreParamsSelect, TextColorSel, BackupRestoreSel, AlarmsAdvancedBtn,
            SelectPrefLanguage;
    private CheckedTextView VacationCheck, BGApearanceBtns;

    /**
     * Writes every preference back to its default, then refreshes the theme and the digital
     * widget.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            MySharedPreferences.writeBoolean(getApplicationContext(), "ApplyBGdState", false);
        } else {
            MySharedPreferences.writeBoolean(getApplicationContext(), "ApplyBGdState", true);
            MySharedPreferences.writeBoolean(getApplicationContext(), "ButtonsBackgroundCheck", true);
        }
        int Correct = AddjustTextSize();
        // Sizes are stored as positions in the TextSizes array, not as dimensions. With a
        // correction of -2 this stores 4 and 1. With +6 it stores 12 and 9, so the array must
        // reach those indices.
        MySharedPreferences.writeInteger(getApplicationContext(), "TitlesSize", Correct + 6);
        MySharedPreferences.writeInteger(getApplicationContext(), "TextSize", Correct + 3);
        // MainActivity data may not exist yet. Any failure is ignored so the reset still
        // completes.
        try {
            MainActivity.MainActivityData.UpdateDays = 1;
        } catch (Exception e) {
        }
        // Called only after every default has been written.
        SetMyThemHandler();
        UpdateDigiWidget();
    }

    /**
     * Returns a text size correction from the screen's shorter side in dp. Example: 1080 px at
     * density 3.0 is 360 dp, giving 0. 411 dp gives +1. 900 dp gives +6. Below 360 dp gives -2. A
     * zero size returns 0.
     */
    private int AddjustTextSize() {
        int CorrectFactor = 0;
        DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();
        int dmW = dm.widthPixels;
        int dmH = dm.heightPixels;
        if (dmW > dmH) dmW = dmH;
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

    private void SaveBackGround(int BgPosition) {
        MySharedPreferences.writeInteger(PreferencesActivity.this, "BackGround", BgPosition);
    }

    private void SaveBtnsBackGround(int BtnBgPosition) {
        MySharedPreferences.writeInteger(PreferencesActivity.this, "ButtonsBg", BtnBgPosition);
    }

    private void ShowBackground(int type, WallpaperManager myWallpaperManager, RelativeLayout PrefLayout) {

        // The stored value is a position in BackgroundIds. It is reread on each call so the latest
        // choice is shown.
        BgNumber = MySharedPreferences.readInteger(PreferencesActivity.this, "BackGround", 10);
        int BackgroundIdsNb = BackgroundIds.length() - 1;
        // The last entry of BackgroundIds stands for the system wallpaper. With no
        // WallpaperManager, that position falls through to the resource branch like any other.
        if (BgNumber == BackgroundIdsNb && myWallpaperManager != null) {

            try {
                Drawable BgImg = myWallpaperManager.getDrawable();
                SetMyBackground(PrefLayout, BgImg);
            } catch (Throwable ignored) {
            }

            // Only type 1, a change made here, tells MainActivity to redraw. 1 means wallpaper and
            // 2 means a resource background.
            if (type == 1) {
                try {
                    MainActivity.MainActivityData.BackgroundChanged = 1;
                } catch (NullPointerException e1) {
                }
            }
        } else {
            LastBgID = BackgroundIds.getResourceId(BgNumber, R.drawable.background_1);
            PrefLayout.setBackgroundResource(LastBgID);
            if (type == 1) {
                try {
                    MainActivity.MainActivityData.BackgroundChanged = 2;
                } catch (NullPointerException e1) {
                }
            }
        }
    }

    private void DiplayPreferences(WallpaperManager myWallpaperManager, RelativeLayout PrefLayout) {
        ShowBackground(0, myWallpaperManager, PrefLayout);

        BtnsBackgroundCheckState = MySharedPreferences.readBoolean(getApplicationContext(), "ButtonsBackgroundCheck", false);
        ButtonsBgNumber = MySharedPreferences.readInteger(PreferencesActivity.this, "ButtonsBg", 8);
        // The resource at the stored position is used, with buttons_click as the fallback.
        BgButtonsID = ButtonsBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click);
        SetButtonsBg(BgButtonsID);
        BGApearanceBtns.setChecked(BtnsBackgroundCheckState);
        try {
            // The button appearance options are only shown while button backgrounds are enabled.
            if (!BtnsBackgroundCheckState)
                ((LinearLayout) findViewById(R.id.BtnsApearanceBtnsLay)).setVisibility(View.GONE);
        } catch (Exception e) {
        }

        SelAlarmIntensity = MySharedPreferences.readInteger(PreferencesActivity.this, "AlarmIntensityPosition", 2);
        try {
            AdvancedIntensityState = MySharedPreferences.readBoolean(getApplicationContext(), "AdvancedIntensityState", false);
            // Advanced intensity shows a minutes/seconds time instead of a preset name. With the
            // defaults the text is "01" + Min + "  " + "00" + Sec.
            if (AdvancedIntensityState) {
                AdvancedIntensityMin = MySharedPreferences.readString(getApplicationContext(), "AdvancedIntensityMin", "01");
                AdvancedIntensitySec = MySharedPreferences.readString(getApplicationContext(), "AdvancedIntensitySec", "00");
                SelectedTime = AdvancedIntensityMin + Min + "  " + AdvancedIntensitySec + Sec;
                AlarmIntesitySel.setText(SelectedTime);
            } else {
                // Stored positions are used directly as indices. Each one must be within its
                // string array: alarm, vibration, shake and language.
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

        String VibraDura = VibrateIntensitiesArray[VibrDuration];
        String VibraPause = VibrateIntensitiesArray[VibrPause];
        VibrateIntesitySel.setText(VibraDura + " - " + VibraPause);

        ShakeIntensityPostion = MySharedPreferences.readInteger(PreferencesActivity.this, "ShakingIntensityPosition", 2);
        String ShakeIntensity = ShakeIntensitiesArray[ShakeIntensityPostion];
        ShakeIntesitySel.setText(ShakeIntensity);

        boolean vacationState = MySharedPreferences.readBoolean(PreferencesActivity.this, "VacationState", false);
        VacationCheck.setChecked(vacationState);

        int preferencesLanugage = MySharedPreferences.readInteger(PreferencesActivity.this, "PrefLanguage", 0);
        String CurLanguage = Languages[preferencesLanugage];
        SelectPrefLanguage.setText(CurLanguage);
    }

    private void setBrightness(int Light) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Light is a percentage. 50 gives a window brightness of 0.5. This affects only this
        // window.
        lp.screenBrightness = Light / 100.0f;
        getWindow().setAttributes(lp);
    }

    private void SetButtonsBg(int BtnsBg) {
        // The setting is reread on each call. When it is off, the buttons keep their current
        // background.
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
        // Guard against stacking help dialogs. It is cleared by the cancel button and by any other
        // cancel, such as back or touching outside.
        if (HelpDialgsDisplay == 0) {
            HelpDialgsDisplay = 1;
            View paramsHelpDialogs = LayoutInflater.from(PreferencesActivity.this).inflate(R.layout.params_help_dialogs, null);
            LinearLayout mainDialogsHelpLayout = paramsHelpDialogs.findViewById(R.id.ParamsMainLayoutHelp);

            BgNumber = MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);
            // BackgroundIds2 is read with the same position as BackgroundIds, so both arrays must
            // stay in the same order.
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
            // getDimension returns pixels, hence COMPLEX_UNIT_PX below.
            TextSizeID = getResources().getDimension(TextTextSizeID);

            helpDialogsText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
            helpDialogsText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);

            AlertDialog.Builder ParamsDialogsHelp = new AlertDialog.Builder(PreferencesActivity.this);
            ParamsDialogsHelp.setView(paramsHelpDialogs);
            String HelpDialogTitle = getString(R.string.Help);
            ParamsDialogsHelp.setTitle(HelpDialogTitle);

            ParamsDialogsHelp.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // dialog.cancel() also fires the cancel listener, so the flag is reset there
                    // as well.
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

    @SuppressWarnings("deprecation")
    private Spanned getHtml(String myLink) {
        // From Android N the flag-taking overload is used. Legacy mode matches the older
        // single-argument parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(myLink, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(myLink);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // If wrapping with the chosen locale throws, the plain context is used so the activity can
        // still start.
        try {
            super.attachBaseContext(LocaleHelper.wrap(newBase));
        } catch (Throwable t) {
            super.attachBaseContext(newBase);
        }
    }

    private void SetMyTheme() {
        try {
            // Tells MainActivity to rebuild for the new language. It is ignored if its data can't
            // be reached.
            MainActivity.MainActivityData.LanguageChanged = 1;
        } catch (Exception e) {
        }

        Intent intent = getIntent();
        // Relaunches this screen with its own intent and CLEAR_TOP so it is rebuilt with the new
        // settings.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void SetMyTheme2() {
        try {
            // Same relaunch as SetMyTheme, but it flags a buttons change instead of a language
            // change.
            MainActivity.MainActivityData.ButtonsChange = 1;
        } catch (Exception e) {
        }

        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
