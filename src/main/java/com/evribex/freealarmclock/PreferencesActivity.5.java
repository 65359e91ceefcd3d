package com.evribex.freealarmclock;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PreferencesActivity extends AppCompatActivity  {


    private Typeface TextFont;


    /**
     * These arrays are recycled in onDestroy and must not be read after that.
     */
    private TypedArray BackgroundIds;
    private TypedArray BackgroundIds2;
    private TypedArray ButtonsBgIds;
    private TypedArray TextColorIds;
    private TypedArray ButtonsMiniBgIds;
    private TypedArray TextSizes;

    private ImageView LightIntensityHelpBtn;
    private ImageView VibrateIntensityHelpBtn;
    private ImageView ShakeIntensityHelpBtn;
    private ImageView AlarmIntensityHelpBtn;
    private ImageView WeatherHelpBtn;
    private ImageView AlarmsAdvancedHelpBtn;
    private ImageView VacationHelpBtn;
    private TextView TextFontDisplay, ClockFontDisplay;


    private Dialog ProgressDialog;


    /**
     * Gates SetPickerButtonsBg. Picker backgrounds change only while this is true.
     */
    private boolean BtnsBackgroundCheckState;

    private TextView ButtonAmPM, ButtonHour00, ButtonHour02, ButtonHour05, ButtonHour08, ButtonHour09, ButtonHour15;
    private TextView ButtonHour18, ButtonHour20, ButtonHour04, ButtonHour06, ButtonHour07, ButtonHour22;
    private TextView ButtonMinutes00, ButtonMinutes10, ButtonMinutes15, ButtonMinutes20, ButtonMinutes30, ButtonMinutes40;
    private TextView ButtonMinutes45, ButtonMinutes50, ButtonMinutes05, ButtonMinutes25, ButtonMinutes35, ButtonMinutes55;
    private TextView TimeMinutesTXT, TimeSecondsTXT;
    /**
     * These hold colour resource IDs from the last SetPickerTextBtnsColors call, not resolved
     * colours.
     */
    private int LastBtnTxtColorID, LastTxtColorID;

    private Typeface Textfont;

    private String TypeFaceName;
    private String[] TextFontIds;

    private int TextTextSizeID;
    private float TextSizeID;

    private LinearLayout BannerAds;
    private TextView TimerFontDisplay;

    private ImageView AlarmProfileHelpBtn;
    private TextView FABsColorSelect;




    @Override
    public void onBackPressed () {
        super.onBackPressed();
        // Called right after the activity finishes, so this exit animation replaces the default
        // one.
        overridePendingTransition(R.anim.enter_anim2, R.anim.leave_anim2);
    }

    /**
     * Shows a non-cancelable loading dialog, then hops through a background thread back to the UI
     * thread to send message 0 to RestartsHandler and dismiss the dialog.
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
                        // This runs on the UI thread only after the current call has returned, so
                        // the dialog shown above is on screen before the handler gets message 0
                        // and before it is dismissed.
                        RestartsHandler.sendEmptyMessage(0);
                        try {
                            // Any exception from dismiss is ignored, so a dialog whose window is
                            // already gone does not crash the activity.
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
     * Receives message 0 from SetMyThemHandler on the UI thread.
     */
    private final Handler RestartsHandler;

    /**
     * GONE rather than INVISIBLE, so hidden help buttons take no layout space. All eight buttons
     * must be bound before this is called.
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

    @Override
    protected void onDestroy() {

        // Each recycle sits in its own try so that a null or already recycled array cannot skip
        // the cleanup after it. A TypedArray must not be recycled twice. super.onDestroy runs
        // last, after this cleanup.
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
            BannerAds.removeAllViews();
        }
        catch (Exception ignored){
        }
        super.onDestroy();
    }


    // Returns the smaller of the two screen dimensions
    private int getWidth (Context mContext){
        int width;
        WindowManager wm = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height;
        // Display.getSize exists from API 13. Older versions fall back to the deprecated getters.
        if(Build.VERSION.SDK_INT>12){
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        }else{
            width = display.getWidth();  // Deprecated
            height = display.getHeight();  // Deprecated
        }
        // On a tie the height is returned, which is the same value. For example, 1080x1920 in
        // portrait and 1920x1080 in landscape both give 1080.
        if (height <= width){ width = height;}
        return width;
    }

    /**
     * Positions 0 to 3 map to built-in faces, with 0 giving DEFAULT. Any higher position names an
     * asset path in TextFontIds. A failed asset load falls back to SANS_SERIF, not DEFAULT. This
     * also overwrites TypeFaceName.
     */
    private Typeface GetFont (int FontPosition){
        Typeface titlefontTest = Typeface.DEFAULT;
        if (FontPosition != 0){
            if (FontPosition == 1){titlefontTest = Typeface.SERIF;}
            else if (FontPosition == 2){titlefontTest = Typeface.SANS_SERIF;}
            else if (FontPosition == 3){titlefontTest = Typeface.MONOSPACE;}
            else {
                // This lookup is outside the try, so a position past the end of TextFontIds, or a
                // negative one, throws to the caller instead of falling back.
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
     * Uses the same position mapping as GetFont. Only when type is 1 is the face also applied to
     * FABsColorSelect. A loaded asset face is kept in Textfont, which is a separate field from
     * TextFont used for the picker buttons.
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
     * Uses the same position mapping as GetFont, applied only to TimerFontDisplay. The loaded face
     * is not stored.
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
     * Uses the same position mapping as GetFont, applied only to ClockFontDisplay. The loaded face
     * is not stored.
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
     * Sends APPWIDGET_UPDATE directly to each widget class so placed widgets redraw with the
     * current settings. The intents are explicit, so only the named class receives each one.
     */
    private void UpdateDigiWidget () {
        Intent WidUpdate0 = new Intent (PreferencesActivity.this, DigiWidget0.class);
        // This string is the value of AppWidgetManager.ACTION_APPWIDGET_UPDATE.
        WidUpdate0.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        int[] ids0 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), DigiWidget0.class));
        // The IDs are those of the instances currently placed; with none placed the array is
        // empty. AppWidgetProvider's default onReceive calls onUpdate only when this extra holds
        // at least one ID.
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

        // The analog updates carry no ID extra, so any redraw depends on how each receiver handles
        // the bare action.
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
     * This does nothing while BtnsBackgroundCheckState is false, and it leaves existing
     * backgrounds untouched in that case. BtnsBg is a drawable resource ID.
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
     * Picker buttons take the colour at TextBtnsColorPosition, and the minutes and seconds labels
     * take the colour at TextColorPosition. The resolved resource IDs, not the colours, are kept
     * in LastBtnTxtColorID and LastTxtColorID.
     */
    private void SetPickerTextBtnsColors (int TextBtnsColorPosition, int TextColorPosition) {

        // TitlesColors is used when the entry at this position is not a resource.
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


        // This applies TextFont, not Textfont, so fonts loaded in SetTextFont do not reach these
        // views.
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



        // Position 3 is used when no TextSize has been saved. text_size4 is used if the entry is
        // not a resource.
        int TextSizePosi = MySharedPreferences.readInteger(getApplicationContext(), "TextSize", 3);
        TextTextSizeID = TextSizes.getResourceId(TextSizePosi, R.dimen.text_size4);
        // getDimension returns pixels already scaled for density and font scale, so the size is
        // applied with COMPLEX_UNIT_PX to avoid scaling twice. For example, 16sp at a scale of 2.0
        // gives 32.0f; passing it as sp would draw at 64 pixels.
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


}
