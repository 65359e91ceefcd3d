package com.evribex.freealarmclock;

import android.content.ContentValues;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.widget.CheckedTextView;
import android.widget.TextView;

/**
 * Settings screen holding the views it styles, the helpers that recolor, resize and change fonts
 * on them, and ChangeAlarmDays, which rewrites stored day labels from resource strings.
 */
public class PreferencesActivity extends AppCompatActivity {

    /**
     * Indexed by the user's position choice; each entry is a color or dimension resource id.
     */
    private TypedArray TextColorIds;
    private TypedArray TextSizes;

    private String[] TextFontIds;

    private String[] AlarmDaysInWeekShort;
    private String[] AlarmWeeksOFMonth;
    private String EveryDay;


    private TextView ParamsTitle;
    private TextView AppearenceStyle;
    private TextView AlarmPreference;
    private TextView UsersGuideShow;
    private TextView LanguagePrefTitle;
    private TextView SelectPrefLanguage;
    private TextView AboutMilleniumAlarm;
    private TextView WidgetSettings;
    private TextView RestoreDefault;
    private TextView MoreApps;

    private TextView TextColorTitle;
    private TextView TextColorSel;
    private TextView AlarmProfileCheckBox;
    private TextView AlarmProfileSel;
    private TextView WeatherLocSelect;
    private TextView AlarmIntensityUpTitle;
    private TextView LightIntensityTitle;
    private TextView VibrateIntensityTitle;
    private TextView ShakeIntensityUpTitle;
    private TextView CheckAlarmWeather;
    private TextView AlarmIntesitySel;
    private TextView LightIntesitySel;
    private TextView AlarmsAdvancedTxt;
    private TextView AlarmsAdvancedBtn;
    private TextView VibrateIntesitySel;
    private TextView ShakeIntesitySel;
    private TextView MoreParamsTxt;
    private TextView MoreParamsSelect;
    private TextView BackupRestoreTxt;
    private TextView BackupRestoreSel;

    private String TypeFaceName;


    private TextView TitlesFontDisplay;


    private CheckedTextView BGApearanceBtns;
    private CheckedTextView VacationCheck;


    /**
     * Resource ids of the last chosen colors, kept instead of the resolved color values.
     */
    private int LastTitlesColorID;
    private int LastTxtColorID;
    private int LastBtnTxtColorID;

    private int TextTextSizeID;
    private float TextSizeID;

    private int TitleTextSizeID;
    private float TitleSizeID;

    private Typeface Titlefont;
    private Typeface Textfont;
    private Typeface TextFont;


    /**
     * Rewrites the display text in the AlarmDays column from stored numbers using the strings in
     * Ress, so the labels follow whatever resources are passed in. Weekly alarms are rebuilt from
     * AlarmDaysNum plus optional week flags; date alarms are rebuilt from the numbers prefixed to
     * AlarmDays.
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

        // Reads every alarm with no filter. The cursor and helper are closed in finally whatever
        // happens inside the loop.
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
                    int AlarmTypeCell = Integer.valueOf(Alarmscurs.getString(4));



                    // Only rows whose column 4 parses to 0 are rewritten. The column must hold an
                    // integer string, or Integer.valueOf throws out of the loop.
                    if (AlarmTypeCell == 0) {

                        if (AlarmDaysNum != null) {

                            // An empty day-number string leaves the row untouched.
                            if (AlarmDaysNum.length() != 0) {

                                // rebuild the short day names from the stored day numbers
                                String[] AlarmDaysAll = AlarmDaysNum.split("-");
                                String AlarmNewDays = "";
                                for (String AlarmDay : AlarmDaysAll) {
                                    int NewDayNum = Integer.valueOf(AlarmDay);
                                    String NewDay;
                                    // Day number n above 1 maps to short-name index n-2, and
                                    // anything else maps to index 6: 2 gives index 0, 7 gives
                                    // index 5, 1 gives index 6. The array must hold at least n-1
                                    // entries. A non-numeric entry throws out of the method, and
                                    // the finally block still closes the cursor and helper.
                                    if (NewDayNum > 1) {
                                        NewDay = AlarmDaysInWeekShort[(NewDayNum - 2)];
                                        AlarmNewDays = AlarmNewDays + NewDay;
                                    } else {
                                        NewDay = AlarmDaysInWeekShort[6];
                                        AlarmNewDays = AlarmNewDays + NewDay;
                                    }
                                }
                                // Drops the first two characters of the joined names, so the list
                                // reads cleanly only if every short day name starts with a
                                // two-character separator. A joined string shorter than two
                                // characters throws.
                                AlarmNewDays = AlarmNewDays.substring(2);


                                UpdateAlarmsDays = AlarmNewDays;

                                // Seven entries replace the list with the EveryDay text. Entries
                                // are counted, not deduplicated.
                                if (AlarmDaysAll.length == 7) {
                                    UpdateAlarmsDays = EveryDay;
                                }


                                MyselectedWeeks = "";
                                if (AlarmCalcDifficulty.length() > 1) {

                                    // The first two characters are skipped. The rest is read as
                                    // "-"-separated 0/1 flags, one per week of the month, where
                                    // flag l names AlarmWeeksOFMonth[l].
                                    MyselectedWeeks = AlarmCalcDifficulty.substring(2);

                                }
                                // Week names are added only when the flags mix 0 and 1, so some
                                // but not all weeks are picked. All-0 or all-1 keeps the plain day
                                // list.
                                if (MyselectedWeeks.contains("0") && MyselectedWeeks.contains("1")) {

                                    String[] AddingWeeksAll = MyselectedWeeks.split("-");

                                    SelectedWeeks = "";
                                    for (int l = 0; l < AddingWeeksAll.length; l++) {
                                        int checkstate = Integer.valueOf(AddingWeeksAll[l]);
                                        if (checkstate == 1) {
                                            SelectedWeeks = SelectedWeeks + ", " + AlarmWeeksOFMonth[l];
                                        }
                                    }
                                    // Cuts only the leading comma and keeps the space: flags
                                    // "1-0-1" give ", W0, W2", then " W0, W2", and the label
                                    // becomes days + " ( W0, W2)".
                                    SelectedWeeks = SelectedWeeks.substring(1);
                                    SelectedWeeks = UpdateAlarmsDays + " (" + SelectedWeeks + ")";
                                    UpdateAlarmsDays = SelectedWeeks;
                                }

                                ContentValues UpdatedAlarmDays = new ContentValues();
                                UpdatedAlarmDays.put("AlarmDays", UpdateAlarmsDays);


                                // Rows are matched by Aid, with one update per alarm.
                                dbCon.getWritableDatabase().update("Alarms", UpdatedAlarmDays, "Aid=?",
                                        new String[]{AlarmId});


                            }
                        } else {
                            // calendar date: rebuild the day and month names

                            try {

                                // The expected shape is "M:D-text", where text splits on spaces
                                // into at least four tokens, with token 1 as the day and token 3
                                // as the year. Any parse or index failure is swallowed and the row
                                // keeps its old value. A text holding another "-" fails the length
                                // check and is skipped as well.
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

                                    // M and D index DaysInWeek and MonthsInYear directly, with no
                                    // offset.
                                    String DayOfWeek = DaysInWeek[DayOfWeekNum];
                                    String Month = MonthsInYear[MonthNum];

                                    // Written back in the same "M:D-..." shape it was read from,
                                    // so a later pass can parse it again: "3:2-x, 14 y Y" becomes
                                    // "3:2-" + DaysInWeek[2] + ", 14 " + MonthsInYear[3] + " Y".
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
     * Applies the title color at TextColorPosition, and the size at TitlesSizePos only when it is
     * below 15; 15 or more leaves sizes as they are. ParamsTitle gets the color but not the size.
     * getResourceId returns the given default when the entry is not a resource.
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
            // getDimension returns pixels, so sizes are set with COMPLEX_UNIT_PX; the default sp
            // unit would scale them a second time.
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
     * Same pattern as ChangeTitlesColor for body text, with TitlesColors as the fallback color.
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
            // TextTextSizeID and TextSizeID are shared with ChangeButtonsTextColor, so they hold
            // whichever call ran last.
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
     * Selectors also get the hint color, so an empty selector shows its hint in the chosen color.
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
     * Positions 0 to 3 are built-in typefaces. Positions 4 and above load the asset path
     * TextFontIds[pos], so the position must be below the array length. A failed load falls back
     * to SANS_SERIF.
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

            // TypeFaceName is a shared field, overwritten by every custom-font lookup.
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
     * Same position mapping as ChangeTitlesFont, applied to body text and to all the selector
     * views.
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
                TextFont = Typeface.SANS_SERIF;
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
     * Applies an already-built typeface without resolving a position.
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
     * Updates only the preview view, but for positions 4 and up it also overwrites the Titlefont
     * field; built-in positions leave that field alone.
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






}
