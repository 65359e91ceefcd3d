/*
 * Lets the user style the clock widget on a live preview and then stores the choices. onCreate
 * reads stored preferences into fields: the size w/h, three alpha values, and the font, colour and
 * date-format positions. It builds the preview background from a rounded colour layer under a
 * stroke drawable, and wires arrow buttons, seek bars and a date-format spinner. Each handler
 * changes a field and then calls buildUpdate, which redraws the preview bitmap and reapplies the
 * background with the current alpha, so the field must be set before that call. OK writes the
 * fields to MySharedPreferences and broadcasts an update to the widget providers; Back leaves
 * without saving.
 */
package com.evribex.freealarmclock;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * State lives in the fields below: the listeners in onCreate change it and buildUpdate reads it.
 * savedInstanceState is passed on but never read, so only the preferences written by OK outlast
 * the activity.
 */
public class WidgetSettings extends AppCompatActivity {

    /**
     * Current preview background. layers[0] is the rounded colour fill (bgShape) and layers[1] is
     * the stroke drawable on top; the background-colour handlers replace layers[0] and build a new
     * composite.
     */
    private LayerDrawable composite;
    private Drawable[] layers;
    /**
     * Eight corner radii, an x and a y value for each of the four corners, all from one dimen and
     * reused for every new bgShape.
     */
    private float[] radii;
    /**
     * DateStr is the date line, lastUpdated the time text, and AM_PM the line under the time: the
     * am/pm marker, which a next-alarm text may precede.
     */
    private String DateStr, lastUpdated, AM_PM;
    /**
     * Positions index into resource arrays, w and h are the preview size in pixels, and the three
     * Transparency values are 0–255 alphas for the background, the preview image and the overlay
     * icons. FontsLength is the last valid font index, not the count.
     */
    private int TextColorPosition, BGColorPosition, h, w, LastTxtColorID, FontsLength, Transparency, Transparency2, Transparency3;
    private ImageView Widget, DigiAlarmIcon;
    private ImageButton DigiWidButton1, DigiWidButton2;
    private LinearLayout MainLayout;
    /**
     * True once a next-alarm text has been put before AM_PM; buildUpdate then places that line
     * differently.
     */
    private boolean Textchange;
    private Typeface TextFont, TitlesFont;
    private String[] TextFontIds, TimeFormats;
    /**
     * Kept open for the whole activity so the colour arrows can look up entries; it is recycled in
     * onDestroy.
     */
    private TypedArray TextColorIds;
    private ShapeDrawable bgShape;
    private SimpleDateFormat DateForm;
    /**
     * One sample string per TimeFormats pattern, rendered with the current date; the spinner shows
     * these, and its position indexes back into TimeFormats.
     */
    private String[] DateForms;
    private int WidDateFormatPos, TextFontPosition, TitlesFontPosition;

    @Override
    protected void attachBaseContext(Context newBase) {
        // If LocaleHelper.wrap throws, the activity falls back to the unwrapped context instead of
        // failing to start.
        try {
            super.attachBaseContext(LocaleHelper.wrap(newBase));
        } catch (Throwable e) {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The fullscreen flag is set on the window before super.onCreate and setContentView; a
        // failure while reading the preference leaves the normal window.
        try {
            boolean FullScreenState = MySharedPreferences.readBoolean(getApplicationContext(), "FullScreenState", false);
            if (FullScreenState) {
                // Set Full Screen
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception ex) {
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_settings);

        // Phones are locked to portrait, while large and xlarge screens may rotate.
        if (!isTablet(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Shows the wallpaper behind the preview. Any throwable while fetching or applying it is
        // swallowed, and the layout keeps its own background.
        WallpaperManager myWallpaperManager = WallpaperManager
                .getInstance(getApplicationContext());
        RelativeLayout RL = (RelativeLayout) findViewById(R.id.WidgetPrincipal);
        if (myWallpaperManager != null)
        {
            try {
                Drawable BgImg = myWallpaperManager.getDrawable();
                SetMyBackground(RL, BgImg);
            } catch (Throwable t) {

            }
        }

        String backgroundColorTxt = getString(R.string.BGApearanceTitle);
        // Drops the last character of the string before using it as the label.
        backgroundColorTxt = backgroundColorTxt.substring(0, backgroundColorTxt.length() - 1);

        DigiWidButton1 = (ImageButton) findViewById(R.id.DigiWidButton1);
        DigiWidButton2 = (ImageButton) findViewById(R.id.DigiWidButton2);
        MainLayout = (LinearLayout) findViewById(R.id.MainLayout);

        final TextView btnOk = (TextView) findViewById(R.id.btnOk);
        final TextView btnReturn = (TextView) findViewById(R.id.btnBack);
        final TextView bgColorSel = (TextView) findViewById(R.id.BgColorSel);
        final TextView dateForamtsTxt = (TextView) findViewById(R.id.DateForamtsTxt);
        final TextView timeFontTxt = (TextView) findViewById(R.id.TimeFontTxt);
        final TextView dateFontTxt = (TextView) findViewById(R.id.DateFontTxt);

        final TextView textColorSel = (TextView) findViewById(R.id.TextColorSel);
        bgColorSel.setText(backgroundColorTxt);

        final ImageView nextTitlesSize = (ImageView) findViewById(R.id.NextTitlesSize);
        final ImageView prevTitlesSize = (ImageView) findViewById(R.id.PrevTitlesSize);
        final ImageView nextTitlesFont = (ImageView) findViewById(R.id.NextTitlesFont);
        final ImageView prevTitlesFont = (ImageView) findViewById(R.id.PrevTitlesFont);
        final ImageView nextTextFont = (ImageView) findViewById(R.id.NextTextFont);
        final ImageView prevTextFont = (ImageView) findViewById(R.id.PrevTextFont);
        final ImageView nextTextColor = (ImageView) findViewById(R.id.NextTextColor);
        final ImageView prevTextColor = (ImageView) findViewById(R.id.PrevTextColor);
        final ImageView nextBGColor = (ImageView) findViewById(R.id.NextBGColor);
        final ImageView prevBGColor = (ImageView) findViewById(R.id.PrevBGColor);
        final Spinner DateFormatSpinner = (Spinner) findViewById(R.id.DateFormatSpinner);
        Widget = (ImageView) findViewById(R.id.DigiView);
        DigiAlarmIcon = (ImageView) findViewById(R.id.DigiAlarmIcon);
        SeekBar transparencyBar = (SeekBar) findViewById(R.id.TransparencyBar);
        SeekBar transparencyBar2 = (SeekBar) findViewById(R.id.TransparencyBar2);
        SeekBar transparencyBar3 = (SeekBar) findViewById(R.id.TransparencyBar3);

        // Defaults when nothing is stored: 150 for the background, 255 (opaque) for the preview
        // image and 0 for the overlay icons. The bars have a max of 255, so progress maps
        // one-to-one to alpha.
        Transparency = MySharedPreferences.readInteger(getApplicationContext(), "Transparency", 150);
        Transparency2 = MySharedPreferences.readInteger(getApplicationContext(), "Transparency2", 255);
        Transparency3 = MySharedPreferences.readInteger(getApplicationContext(), "Transparency3", 0);
        transparencyBar.setMax(255);
        transparencyBar2.setMax(255);
        transparencyBar3.setMax(255);
        transparencyBar.setProgress(Transparency);
        transparencyBar2.setProgress(Transparency2);
        transparencyBar3.setProgress(Transparency3);

        SetMyAlpha(DigiWidButton1, Transparency3);
        SetMyAlpha(DigiWidButton2, Transparency3);
        SetMyAlpha(Widget, Transparency2);
        SetMyAlpha(DigiAlarmIcon, Transparency3);

        // At alpha 0 the buttons are removed from the layout (GONE), not just made invisible; the
        // transparencyBar3 listener switches this back and forth.
        if (Transparency3 == 0) {
            DigiWidButton1.setVisibility(View.GONE);
            DigiWidButton2.setVisibility(View.GONE);
        }

        // Init widget settings
        w = MySharedPreferences.readInteger(getApplicationContext(), "WidgetWidth", 475);
        // Stored preview size in pixels, 475 × 232 when nothing is saved.
        h = MySharedPreferences.readInteger(getApplicationContext(), "WidgetHeight", 232);
        // The alarm icon shows only when at least one alarm is active; a stored count of zero or
        // less hides it.
        int NbAlarms = MySharedPreferences.readInteger(getApplicationContext(), "NbActivatedAlarms", 0);
        if (NbAlarms <= 0) {
            DigiAlarmIcon.setVisibility(View.GONE);
        } else {
            DigiAlarmIcon.setVisibility(View.VISIBLE);
        }

        TextFontIds = getResources().getStringArray(R.array.TextFontArray);
        // Last valid index of TextFontIds, which the font arrows use as their wrap bound.
        FontsLength = TextFontIds.length - 1;
        int TitlesFontTxt = MySharedPreferences.readInteger(getApplicationContext(), "TitlesFont", 0);
        int TextFontTxt = MySharedPreferences.readInteger(getApplicationContext(), "TextFont", 0);
        // Fonts for this screen's own labels, separate from the TitlesFont and TextFont used in
        // the preview.
        Typeface titlesFont2 = GetFont(TitlesFontTxt);
        Typeface textFont2 = GetFont(TextFontTxt);

        // Each preview font position is read twice, and the first read becomes the default of the
        // second. A stored WidgetTimeFontPos or WidgetTxtFontPos therefore wins, and otherwise the
        // earlier value is used.
        TitlesFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "ClockFont", 0);
        TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesFont", 0);
        TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "WidgetTxtFontPos", TextFontPosition);
        TitlesFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "WidgetTimeFontPos", TitlesFontPosition);
        TitlesFont = GetFont(TitlesFontPosition);
        TextFont = GetFont(TextFontPosition);

        // hh gives 12-hour hours (01–12) and HH gives 24-hour hours; aaa yields the locale's am/pm
        // marker.
        DateFormat df12 = new SimpleDateFormat("hh:mm");
        DateFormat df24 = new SimpleDateFormat("HH:mm");
        DateFormat dfAM_PM = new SimpleDateFormat("aaa");

        // Date patterns offered in the spinner; the chosen index is stored as WidDateFormatPos.
        TimeFormats = new String[] {
                "EEE, dd MMMM", "EEE, MMMM dd", "EEE, dd MMMM yy", "EEE, MMMM dd, yy", "EEE, dd MMMM yyyy",
                "EEE, MMMM dd, yyyy", "EEEE, dd MMMM", "EEEE, dd MMMM yy", "EEEE, dd MMMM yyyy",
                "dd-MM-yyyy", "MM-dd-yyyy", "yyyy-MM-dd", "dd/MM/yyyy", "MM/dd/yyyy", "yyyy/MM/dd"};

        DateForms = new String[TimeFormats.length];

        // Formats today's date with each pattern, so the spinner lists concrete samples instead of
        // patterns. Afterwards DateForm holds the last pattern.
        for (int i = 0; i < DateForms.length; i++){
            DateForm = new SimpleDateFormat(TimeFormats[i]);
            DateStr = DateForm.format(new Date());
            DateForms[i] = DateStr;
        }

        ArrayAdapter<String> DateFormatSpinnerAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, DateForms);
        DateFormatSpinnerAdapter
                .setDropDownViewResource(R.layout.spinner_item);
        DateFormatSpinner.setAdapter(DateFormatSpinnerAdapter);
        // Restores the saved index. DateStr is re-rendered from the matching pattern whenever the
        // listener below receives a selection.
        WidDateFormatPos = MySharedPreferences.readInteger(getApplicationContext(), "WidDateFormatPos", 0);
        DateFormatSpinner.setSelection(WidDateFormatPos);

        // Until then DateStr uses the last pattern left in DateForm by the loop. In 24-hour mode
        // AM_PM stays empty, so no line is drawn under the time unless a next-alarm text is added.
        lastUpdated = ""; AM_PM = ""; DateStr = DateForm.format(new Date());
        boolean HourFormat24 = MySharedPreferences.readBoolean(this, "TimeFormat", true);
        if (HourFormat24) {
            lastUpdated = df24.format(new Date());

        } else {
            lastUpdated = df12.format(new Date());
            AM_PM = dfAM_PM.format(new Date());
        }

        TextFontIds = getResources().getStringArray(R.array.TextFontArray);
        // Size positions index R.array.TextSizes, with defaults 6 for titles and 3 for text; if an
        // entry holds no resource, the given dimen is used instead.
        int titlesSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesSize", 6);
        int textSizePosition = MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);

        // Get library text sizes
        TypedArray TextSizes = getResources().obtainTypedArray(R.array.TextSizes);
        int TextTextSizeID = TextSizes.getResourceId(textSizePosition, R.dimen.text_size5);
        float textSizeID = getResources().getDimension(TextTextSizeID);

        int TitleTextSizeID = TextSizes.getResourceId(titlesSizePosition, R.dimen.text_size6);
        float titleSizeID = getResources().getDimension(TitleTextSizeID);
        TextSizes.recycle();

        btnOk.setTypeface(titlesFont2);
        btnReturn.setTypeface(titlesFont2);
        dateForamtsTxt.setTypeface(textFont2);
        timeFontTxt.setTypeface(textFont2);
        dateFontTxt.setTypeface(textFont2);
        textColorSel.setTypeface(textFont2);
        bgColorSel.setTypeface(textFont2);

        // getDimension returns pixels, so the sizes are set with COMPLEX_UNIT_PX to avoid scaling
        // them a second time.
        btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        btnReturn.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeID);
        dateForamtsTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeID);
        timeFontTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeID);
        dateFontTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeID);
        textColorSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeID);
        bgColorSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeID);

        // Same default chaining as the fonts: WidTxtColor wins when stored, and otherwise the
        // general TextColor is used.
        TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
        TextColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "WidTxtColor", TextColorPosition);
        BGColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "WidBGColor", 1);
        int TitlesColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TitlesColor", 34);

        // Text and background colours index the same TextColors array; an entry that is not a
        // resource falls back to the given colour.
        TextColorIds = getResources().obtainTypedArray(R.array.TextColors);
        int MLastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
        int MLastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TitlesColors);
        int LastBGColorID = TextColorIds.getResourceId(BGColorPosition, R.color.SemiTransparent);

        LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
        int TxtChosenColor = getMyColor(this, MLastTxtColorID);
        int TtlChosenColor = getMyColor(this, MLastTitlesColorID);

        dateForamtsTxt.setTextColor(TxtChosenColor);
        timeFontTxt.setTextColor(TxtChosenColor);
        dateFontTxt.setTextColor(TxtChosenColor);
        textColorSel.setTextColor(TxtChosenColor);
        bgColorSel.setTextColor(TxtChosenColor);

        btnOk.setTextColor(TtlChosenColor);
        btnReturn.setTextColor(TtlChosenColor);

        float RadiusWidget = getResources().getDimension(R.dimen.radius_widget);

        radii = new float[]{ RadiusWidget, RadiusWidget, RadiusWidget, RadiusWidget,
                RadiusWidget, RadiusWidget, RadiusWidget, RadiusWidget };

        layers = new Drawable[2];

        // widget_bg1 goes in the top layer, so the stroke is drawn over the colour fill.
        Drawable Strokes = getMyDrawable(this, R.drawable.widget_bg1);
        layers[1] = Strokes;

        // Null inset and null inner radii give a solid filled rounded rectangle.
        bgShape = new ShapeDrawable();
        bgShape.setShape(new RoundRectShape(radii, null, null));
        bgShape.getPaint().setColor(getMyColor(this, LastBGColorID));
        layers[0] = bgShape;

        // buildUpdate installs composite as the MainLayout background, and that background is what
        // the transparencyBar alpha acts on.
        composite = new LayerDrawable(layers);

        Textchange = false;
        // A stored next-alarm text is put before the am/pm marker with three spaces, and
        // Textchange switches buildUpdate to its next-alarm placement. In 24-hour mode AM_PM was
        // empty, so the line is the alarm text followed by three spaces.
        String MyString = MySharedPreferences.readString(getApplicationContext(), "NextAlarmStr", "");
        if (MyString.length() > 0) {
            AM_PM = MyString+"   "+AM_PM; Textchange = true;
        }

        // First draw of the preview. It also installs the composite background that the seek-bar
        // listeners later reach through getBackground(), so it must run before any of them fire.
        buildUpdate(w, h, lastUpdated, getMyColor(this, LastTxtColorID),
                TextFont, TitlesFont, AM_PM, DateStr, Textchange);

        DateFormatSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            // Keeps the index for OK, re-renders DateStr with that pattern and redraws.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                WidDateFormatPos = position;
                DateForm = new SimpleDateFormat(TimeFormats[position]);
                DateStr = DateForm.format(new Date());
                buildUpdate(w, h, lastUpdated, getMyColor(WidgetSettings.this, LastTxtColorID),
                        TextFont, TitlesFont, AM_PM, DateStr, Textchange);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        transparencyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only the alpha of the MainLayout background changes; the preview bitmap needs no
            // redraw.
            public void onProgressChanged(SeekBar seekbar,  int progress, boolean fromUser) {
                Transparency = progress;
                MainLayout.getBackground().setAlpha(Transparency);
            }
        });

        transparencyBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekbar,  int progress, boolean fromUser) {
                Transparency2 = progress;
                SetMyAlpha(Widget, Transparency2);
            }
        });

        transparencyBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // One alpha serves both buttons and the alarm icon. At 0 the buttons go GONE and any
            // larger value brings them back, while the alarm icon keeps the visibility set from
            // the active-alarm count.
            public void onProgressChanged(SeekBar seekbar,  int progress, boolean fromUser) {
                Transparency3 = progress;
                SetMyAlpha(DigiWidButton1, Transparency3);
                SetMyAlpha(DigiWidButton2, Transparency3);
                SetMyAlpha(DigiAlarmIcon, Transparency3);
                if (Transparency3 == 0) {
                    DigiWidButton1.setVisibility(View.GONE);
                    DigiWidButton2.setVisibility(View.GONE);
                }
                else {
                    DigiWidButton1.setVisibility(View.VISIBLE);
                    DigiWidButton2.setVisibility(View.VISIBLE);
                }
            }
        });

        nextTextFont.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // Cycles forward through 0..FontsLength and wraps to 0; the wrap branch also
                // reapplies the composite background and its alpha.
                if (TextFontPosition == FontsLength) {
                    TextFontPosition = 0;

                    TextFont = GetFont(TextFontPosition);
                    buildUpdate(w, h, lastUpdated, getMyColor(WidgetSettings.this, LastTxtColorID),
                            TextFont, TitlesFont, AM_PM, DateStr, Textchange);

                    SetMyBackground2(MainLayout, composite);
                    MainLayout.getBackground().setAlpha(Transparency);

                } else {
                    TextFontPosition = TextFontPosition + 1;

                    TextFont = GetFont(TextFontPosition);
                    buildUpdate(w, h, lastUpdated, getMyColor(WidgetSettings.this, LastTxtColorID),
                            TextFont, TitlesFont, AM_PM, DateStr, Textchange);
                }
            }
        });

        prevTextFont.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // Backward cycle: from 0 it wraps to FontsLength, the last index.
                if (TextFontPosition == 0) {
                    TextFontPosition = FontsLength;

                    TextFont = GetFont(TextFontPosition);
                    buildUpdate(w, h, lastUpdated, getMyColor(WidgetSettings.this, LastTxtColorID),
                            TextFont, TitlesFont, AM_PM, DateStr, Textchange);

                } else {
                    TextFontPosition = TextFontPosition - 1;

                    TextFont = GetFont(TextFontPosition);
                    buildUpdate(w, h, lastUpdated, getMyColor(WidgetSettings.this, LastTxtColorID),
                            TextFont, TitlesFont, AM_PM, DateStr, Textchange);
                }

            }
        });

        nextTitlesFont.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // Same cycling for the time font; its position also drives the time-size
                // adjustments in buildUpdate.
                if (TitlesFontPosition == FontsLength) {
                    TitlesFontPosition = 0;

                    TitlesFont = GetFont(TitlesFontPosition);
                    buildUpdate(w, h, lastUpdated, getMyColor(WidgetSettings.this, LastTxtColorID),
                            TextFont, TitlesFont, AM_PM, DateStr, Textchange);

                } else {
                    TitlesFontPosition = TitlesFontPosition + 1;

                    TitlesFont = GetFont(TitlesFontPosition);
                    buildUpdate(w, h, lastUpdated, getMyColor(WidgetSettings.this, LastTxtColorID),
                            TextFont, TitlesFont, AM_PM, DateStr, Textchange);
                }
            }
        });

        prevTitlesFont.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                if (TitlesFontPosition == 0) {
                    TitlesFontPosition = FontsLength;

                    TitlesFont = GetFont(TitlesFontPosition);
                    buildUpdate(w, h, lastUpdated, getMyColor(WidgetSettings.this, LastTxtColorID),
                            TextFont, TitlesFont, AM_PM, DateStr, Textchange);

                } else {
                    TitlesFontPosition = TitlesFontPosition - 1;

                    TitlesFont = GetFont(TitlesFontPosition);
                    buildUpdate(w, h, lastUpdated, getMyColor(WidgetSettings.this, LastTxtColorID),
                            TextFont, TitlesFont, AM_PM, DateStr, Textchange);
                }
            }
        });

        nextTitlesSize.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // Grows by 10% while the height is under 470 and the width under 960. From 475 ×
                // 232 one press gives 522 × 255, since 522.5 and 255.2 are truncated. The check
                // runs before scaling, so the last step can pass these bounds slightly.
                if (h < 470 && w < 960) {
                    w = (int) (1.1f * w);
                    h = (int) (1.1f * h);

                    buildUpdate(w, h, lastUpdated, getMyColor(WidgetSettings.this, LastTxtColorID),
                            TextFont, TitlesFont, AM_PM, DateStr, Textchange);
                }
            }
        });

        prevTitlesSize.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // Shrinks by 10% only while both sides are above 250. At the default height of 232
                // the check fails, so the preview must be enlarged first; 522 × 255 shrinks to 469
                // × 229.
                if (h > 250 && w > 250) {
                    w = (int) (w * 0.9f);
                    h = (int) (h * 0.9f);
                    buildUpdate(w, h, lastUpdated, getMyColor(WidgetSettings.this, LastTxtColorID),
                            TextFont, TitlesFont, AM_PM, DateStr, Textchange);
                }
            }
        });

        nextTextColor.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // Index of the last colour entry, the wrap bound for the arrows.
                int TxtColorIdsNb = TextColorIds.length() - 1;

                // Past the last entry the position wraps to 0, and LastTxtColorID is looked up
                // from the array like any other position.
                if (TextColorPosition == TxtColorIdsNb) {
                    TextColorPosition = 0;
                } else {
                    TextColorPosition = TextColorPosition + 1;
                }
                LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
                buildUpdate(w, h, lastUpdated, getMyColor(WidgetSettings.this, LastTxtColorID),
                        TextFont, TitlesFont, AM_PM, DateStr, Textchange);
            }
        });

        prevTextColor.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                int TxtColorIdsNb = TextColorIds.length() - 1;

                // Below 0 the position wraps to the last index, and LastTxtColorID is looked up
                // from the array like any other position.
                if (TextColorPosition == 0) {
                    TextColorPosition = TxtColorIdsNb;
                } else {
                    TextColorPosition = TextColorPosition - 1;
                }
                LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
                buildUpdate(w, h, lastUpdated, getMyColor(WidgetSettings.this, LastTxtColorID),
                        TextFont, TitlesFont, AM_PM, DateStr, Textchange);

            }
        });

        nextBGColor.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                int TxtColorIdsNb = TextColorIds.length() - 1;

                // Background colours cycle through the same TextColors entries as the text colour.
                // On the wrap to 0 the fill is R.color.TitlesColors directly, not looked up from
                // the array.
                if (BGColorPosition == TxtColorIdsNb) {
                    BGColorPosition = 0;

                    // A fresh ShapeDrawable and LayerDrawable are built and installed at once, and
                    // the stored background alpha is reapplied to the new drawable.
                    bgShape = new ShapeDrawable();
                    bgShape.setShape(new RoundRectShape(radii, null, null));
                    bgShape.getPaint().setColor(getMyColor(WidgetSettings.this, R.color.TitlesColors));
                    layers[0] = bgShape;

                    composite = new LayerDrawable(layers);
                    SetMyBackground2(MainLayout, composite);
                    MainLayout.getBackground().setAlpha(Transparency);

                } else {
                    BGColorPosition = BGColorPosition + 1;

                    int MyLastTxtColorID = TextColorIds.getResourceId(BGColorPosition, R.color.TitlesColors);
                    bgShape = new ShapeDrawable();
                    bgShape.setShape(new RoundRectShape(radii, null, null));
                    bgShape.getPaint().setColor(getMyColor(WidgetSettings.this, MyLastTxtColorID));
                    layers[0] = bgShape;

                    composite = new LayerDrawable(layers);
                    SetMyBackground2(MainLayout, composite);
                    MainLayout.getBackground().setAlpha(Transparency);
                }
            }
        });

        prevBGColor.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                int TxtColorIdsNb = TextColorIds.length() - 1;

                // On the wrap to the last index the fill is R.color.LastTextColor directly.
                if (BGColorPosition == 0) {
                    BGColorPosition = TxtColorIdsNb;

                    bgShape = new ShapeDrawable();
                    bgShape.setShape(new RoundRectShape(radii, null, null));
                    bgShape.getPaint().setColor(getMyColor(WidgetSettings.this, R.color.LastTextColor));
                    layers[0] = bgShape;

                    composite = new LayerDrawable(layers);
                    SetMyBackground2(MainLayout, composite);
                    MainLayout.getBackground().setAlpha(Transparency);

                } else {
                    BGColorPosition = BGColorPosition - 1;

                    // Other positions are looked up in TextColorIds, falling back to TitlesColors.
                    int MyLastTxtColorID = TextColorIds.getResourceId(BGColorPosition, R.color.TitlesColors);
                    bgShape = new ShapeDrawable();
                    bgShape.setShape(new RoundRectShape(radii, null, null));
                    bgShape.getPaint().setColor(getMyColor(WidgetSettings.this, MyLastTxtColorID));
                    layers[0] = bgShape;

                    composite = new LayerDrawable(layers);
                    SetMyBackground2(MainLayout, composite);
                    MainLayout.getBackground().setAlpha(Transparency);

                }
            }
        });

        // ok button listener
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Every choice is written before UpdateDigiWidget sends the update broadcasts, and
                // then the activity closes. The keys match the ones read in onCreate, so reopening
                // the screen shows these values.
                MySharedPreferences.writeInteger(getApplicationContext(), "Transparency", Transparency);
                MySharedPreferences.writeInteger(getApplicationContext(), "Transparency2", Transparency2);
                MySharedPreferences.writeInteger(getApplicationContext(), "Transparency3", Transparency3);
                MySharedPreferences.writeInteger(getApplicationContext(), "WidgetWidth", w);
                MySharedPreferences.writeInteger(getApplicationContext(), "WidgetHeight", h);
                MySharedPreferences.writeInteger(getApplicationContext(), "WidBGColor", BGColorPosition);
                MySharedPreferences.writeInteger(getApplicationContext(), "WidgetTxtFontPos", TextFontPosition);
                MySharedPreferences.writeInteger(getApplicationContext(), "WidgetTimeFontPos", TitlesFontPosition);
                MySharedPreferences.writeInteger(getApplicationContext(), "WidTxtColor", TextColorPosition);
                MySharedPreferences.writeInteger(getApplicationContext(), "WidDateFormatPos", WidDateFormatPos);

                UpdateDigiWidget();
                onBackPressed();

            }
        });

        // return (cancel) button listener
        btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closes without writing anything, so the stored preferences keep their earlier
                // values.
                onBackPressed();
            }
        });
    }

    /**
     * Sends an explicit APPWIDGET_UPDATE broadcast to each widget provider class. The four digital
     * providers get the ids of their placed instances in EXTRA_APPWIDGET_IDS, while the three
     * analog ones get the action alone.
     */
    private void UpdateDigiWidget() {

        //Update Widget
        Intent mywidgetIntent0 = new Intent(this, DigiWidget0.class);

        // Same string as AppWidgetManager.ACTION_APPWIDGET_UPDATE.
        String WidUpdateStr = "android.appwidget.action.APPWIDGET_UPDATE";
        mywidgetIntent0.setAction(WidUpdateStr);

        AppWidgetManager appWidgetManager0 = AppWidgetManager.getInstance(getApplication());
        // Ids of every placed instance of this provider; the array is empty when none is on the
        // home screen.
        int[] appWidgetIds0 = appWidgetManager0.getAppWidgetIds(new ComponentName(getApplication(), DigiWidget0.class));
        mywidgetIntent0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds0);
        sendBroadcast(mywidgetIntent0);

        Intent mywidgetIntent = new Intent(this, DigiWidget.class);
        mywidgetIntent.setAction(WidUpdateStr);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplication());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplication(), DigiWidget.class));
        mywidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        sendBroadcast(mywidgetIntent);

        Intent mywidgetIntent2 = new Intent(this, DigiWidget2.class);
        mywidgetIntent2.setAction(WidUpdateStr);

        AppWidgetManager appWidgetManager2 = AppWidgetManager.getInstance(getApplication());
        int[] appWidgetIds2 = appWidgetManager2.getAppWidgetIds(new ComponentName(getApplication(), DigiWidget2.class));
        mywidgetIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds2);
        sendBroadcast(mywidgetIntent2);

        Intent mywidgetIntent3 = new Intent(this, DigiWidget3.class);
        mywidgetIntent3.setAction(WidUpdateStr);

        AppWidgetManager appWidgetManager3 = AppWidgetManager.getInstance(getApplication());
        int[] appWidgetIds3 = appWidgetManager3.getAppWidgetIds(new ComponentName(getApplication(), DigiWidget3.class));
        mywidgetIntent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds3);
        sendBroadcast(mywidgetIntent3);

        // No EXTRA_APPWIDGET_IDS is attached here, so these providers receive only the action.
        Intent mywidgetAnlgIntent = new Intent(this, AnalogWidget.class);
        mywidgetAnlgIntent.setAction(WidUpdateStr);
        sendBroadcast(mywidgetAnlgIntent);

        Intent mywidgetAnlgIntent2 = new Intent(this, AnalogWidget2.class);
        mywidgetAnlgIntent2.setAction(WidUpdateStr);
        sendBroadcast(mywidgetAnlgIntent2);

        Intent mywidgetAnlgIntent3 = new Intent(this, AnalogWidget3.class);
        mywidgetAnlgIntent3.setAction(WidUpdateStr);
        sendBroadcast(mywidgetAnlgIntent3);

    }

    /**
     * Maps a font position to a Typeface: 0–3 are the built-in DEFAULT, SERIF, SANS_SERIF and
     * MONOSPACE, and each higher position names an asset path in TextFontIds. A position above 3
     * must lie within TextFontIds, and an asset that fails to load falls back to SANS_SERIF.
     */
    private Typeface GetFont(int FontPosition) {

        Typeface titlefontTest = Typeface.DEFAULT;

        if (FontPosition == 0) {
            titlefontTest = Typeface.DEFAULT;

        } else if (FontPosition == 1) {
            titlefontTest = Typeface.SERIF;

        } else if (FontPosition == 2) {
            titlefontTest = Typeface.SANS_SERIF;

        } else if (FontPosition == 3) {
            titlefontTest = Typeface.MONOSPACE;

        } else {

            String typeFaceName = TextFontIds[FontPosition];

            try {
                titlefontTest = Typeface.createFromAsset(getApplicationContext().getAssets(), typeFaceName);
            } catch (Exception ex) {
                titlefontTest = Typeface.SANS_SERIF;
            }
        }

        return titlefontTest;
    }

    /**
     * Draws the preview into a new ARGB bitmap of w × (h + 120): the centred time, the AM_PM line
     * near the top and the date in the extra 120 pixels. Text sizes come from w, shrink for long
     * strings and change for certain font positions. It ends by reapplying composite and the
     * Transparency alpha to MainLayout.
     */
    private void buildUpdate(int w, int h, String time, int color, Typeface font,
                             Typeface Titlefont, String Am_Pm, String Date, boolean Textchange) {

        Bitmap myBitmap = Bitmap.createBitmap(w, h + 120, Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(myBitmap);

        //Set widget Parameters
        int TxtSizeTime = (int) (w / 2.60f);
        // These title font positions scale the time size by 0.8 or 1.2, decided by the position
        // alone.
        if (TitlesFontPosition == 3 || TitlesFontPosition == 17 || TitlesFontPosition == 19) {
            TxtSizeTime = (int) ((TxtSizeTime * 0.8f));
        }

        if (TitlesFontPosition == 9 || TitlesFontPosition == 16) {
            TxtSizeTime = (int) (TxtSizeTime * 1.2f);
        }

        // Base sizes for w = 475: 50 for the next-alarm line (475 / 9.5) and 59 for the date (475
        // / 8).
        int TxtSizeNextAlarm = (int) (w / 9.50f);
        int TxtSizeDate = (int) (w / 8.00f);

        // The thresholds read the AM_PM and DateStr fields, not the Am_Pm and Date parameters;
        // every caller passes those same fields. Only the first matching branch applies, so a
        // 20-character line uses 0.70 and 50 becomes 35.
        if (AM_PM.length() > 35) {
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm * 0.45f);
        }
        else if (AM_PM.length() > 30) {
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm * 0.50f);
        }
        else if (AM_PM.length() > 25) {
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm * 0.60f);
        }
        else if (AM_PM.length() > 18) {
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm * 0.70f);
        }
        else if (AM_PM.length() > 12) {
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm * 0.95f);
        }

        // Long dates shrink the same way: a date of 16–21 characters at w = 475 goes from 59 to
        // 44, since 59 × 0.75 = 44.25.
        if (DateStr.length() > 30) {
            TxtSizeDate = (int) (TxtSizeDate * 0.30f);
        }
        else if (DateStr.length() > 21) {
            TxtSizeDate = (int) (TxtSizeDate * 0.60f);
        }
        else if (DateStr.length() > 15) {
            TxtSizeDate = (int) (TxtSizeDate * 0.75f);
        }
        // Font-position adjustments come after the length scaling, so both factors multiply and
        // each step truncates to int.
        if (TextFontPosition == 19) {
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm * 0.7f);
            TxtSizeDate = (int) (TxtSizeDate * 0.7f);
        }
        if (TextFontPosition == 3) {
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm * 0.8f);
            TxtSizeDate = (int) (TxtSizeDate * 0.8f);
        }

        if (TextFontPosition == 7 || TextFontPosition == 9) {
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm * 1.2f);
            TxtSizeDate = (int) (TxtSizeDate * 1.2f);
        }
        if (TextFontPosition == 17) {
            TxtSizeDate = (int) (TxtSizeDate * 0.9f);
        }

        // Draw Time
        float TimeH = ((h / 2.2f)) + (TxtSizeTime / 2) + 10.00f;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setStyle(Style.FILL);
        paint.setColor(color);
        paint.setTextSize(TxtSizeTime);
        paint.setTypeface(Titlefont);
        paint.setTextAlign(Align.CENTER);
        // With Align.CENTER, x = w / 2 is the horizontal centre of the text.
        myCanvas.drawText(time, (w / 2) , TimeH, paint);

        // Draw Text under time
        if (Am_Pm.length() > 0) {

            // Int divisions: for h = 232 the baseline is 25 + 14 = 39, near the top of the bitmap.
            float TxtH = (h / 9) + (h / 16);
            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            paint2.setSubpixelText(true);
            paint2.setTypeface(font);
            paint2.setStyle(Style.FILL);
            paint2.setColor(color);

            // With a next-alarm text, a line under 12 characters is left-aligned at x = 45 in the
            // date size, and a longer one is centred in the next-alarm size. Otherwise the am/pm
            // marker is right-aligned 20 px from the right edge.
            if (Textchange) {

                if (Am_Pm.length() < 12) {
                    paint2.setTextAlign(Align.LEFT);
                    paint2.setTextSize((int) TxtSizeDate);
                    myCanvas.drawText(Am_Pm, 45, TxtH, paint2);
                } else {
                    paint2.setTextAlign(Align.CENTER);
                    paint2.setTextSize((int) TxtSizeNextAlarm);
                    myCanvas.drawText(Am_Pm, (w / 2), TxtH, paint2);
                }
            } else {
                paint2.setTextAlign(Align.RIGHT);
                paint2.setTextSize((int) TxtSizeNextAlarm);
                myCanvas.drawText(Am_Pm, (w-20), TxtH, paint2);
            }

        }

        // Draw Date
        float DateH = (h / 5) + h;
        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setSubpixelText(true);
        paint3.setTypeface(font);
        paint3.setStyle(Style.FILL);
        paint3.setColor(color);
        paint3.setTextAlign(Align.CENTER);
        paint3.setTextSize(TxtSizeDate);
        myCanvas.drawText(Date, (w / 2) , DateH, paint3);

        //Update widget
        Widget.setImageBitmap(myBitmap);
        // The composite is reinstalled on every redraw, so a new one from the colour handlers
        // appears with the current Transparency.
        SetMyBackground2(MainLayout, composite);
        MainLayout.getBackground().setAlpha(Transparency);
    }

    @Override
    protected void onDestroy() {

        // Releases the TypedArray kept for colour cycling; any exception is swallowed so that
        // super.onDestroy still runs.
        try {
            TextColorIds.recycle();
            TimeFormats = null;
            DateForms = null;
        }
        catch (Exception e) {}
        super.onDestroy();
    }

    private boolean isTablet(Context context) {
        // 4 is the value of SCREENLAYOUT_SIZE_XLARGE, and either the large or the xlarge size
        // class counts as a tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Context.getColor exists from API 23; earlier releases use the older Resources.getColor on
     * the activity's own resources.
     */
    private int getMyColor (Context MyContext,  int ColorId){

        if (Build.VERSION.SDK_INT >= 23) {
            return MyContext.getColor(ColorId);

        } else {
            return  getResources().getColor(ColorId);
        }
    }

    /**
     * From API 21 the drawable is resolved against the context's theme.
     */
    private Drawable getMyDrawable (Context context, int DrawableID) {

        if (Build.VERSION.SDK_INT >= 21) {
            return context.getResources().getDrawable(DrawableID, context.getTheme());
        } else {
            return context.getResources().getDrawable(DrawableID);
        }
    }

    /**
     * setBackground exists from API 16, and older releases use setBackgroundDrawable.
     */
    private void SetMyBackground(RelativeLayout MyLayout, Drawable bgImg) {

        if (Build.VERSION.SDK_INT < 16) {
            MyLayout.setBackgroundDrawable(bgImg);
        } else {
            MyLayout.setBackground(bgImg);
        }
    }

    /**
     * Same version split as SetMyBackground, for the LinearLayout and a LayerDrawable.
     */
    private void SetMyBackground2(LinearLayout MyLayout, LayerDrawable bgImg) {

        if (Build.VERSION.SDK_INT < 16) {
            MyLayout.setBackgroundDrawable(bgImg);
        } else {
            MyLayout.setBackground(bgImg);
        }
    }

    private void SetMyAlpha(ImageView view, int value) {

        // The float setAlpha overload is used from API 11, with the value divided by 255. For
        // example, 51 becomes 0.2f.
        if (Build.VERSION.SDK_INT < 11) {
            // Below API 11 the int overload gets the 0–255 value unchanged.
            view.setAlpha(value);
        } else {
            view.setAlpha(value/255f);
        }
    }

}
