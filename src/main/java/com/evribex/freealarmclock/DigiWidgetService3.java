/*
 * Redraws the home-screen digital clock widget once a minute and then stops itself. onStartCommand
 * schedules the next start for the following whole minute through AlarmManager, then has a worker
 * thread post a message to RunHandler, whose callback runs buildUpdate and stopSelf. buildUpdate
 * reads the preferences into fields and builds the rounded background in composite. It then
 * renders the time bitmap with the overloaded buildUpdate and calls buildUpdate2 to paint the
 * background and set alpha values. w, h, composite, the font positions, AM_PM and DateStr are
 * shared fields, so they must be set before the drawing methods read them.
 */
package com.evribex.freealarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DigiWidgetService3 extends Service {
    /**
     * Set on each buildUpdate pass from preferences; w and h size both the text bitmap and the
     * background bitmap, and the font positions also tune text sizes in the drawing code.
     */
    private int Transparency, Transparency2, Transparency3, TextFontPosition, TitlesFontPosition, w, h;
    private String[] TimeFormats, TextFontIds;
    /**
     * Eight equal corner radii, x and y for each of the four corners, built once on first use and
     * reused for every later background shape.
     */
    private float[] radii;
    private String AM_PM, DateStr;
    /**
     * Background layer stack built by buildUpdate and drawn by buildUpdate2, so it must be
     * assigned before buildUpdate2 runs.
     */
    private LayerDrawable composite;

    /**
     * Guards RemoteViews.setContentDescription, which exists only from API 15.
     */
    private boolean SetContentDesc = false;

    private Intent Myintent;
    private Runnable runner;

    private AlarmManager alarmManager;
    /**
     * Cached so every start passes the same PendingIntent; AlarmManager replaces an alarm for a
     * matching intent, so only one pending wakeup exists.
     */
    private PendingIntent service = null;
    //this Handler is for the Widget thread that will sign next wakeup
    private final Handler RunHandler = new Handler(new UpdateHandlerCallback());
    /**
     * The Handler is created with the service on the main thread, so the redraw and stopSelf run
     * there even though the worker thread sends the message.
     */
    private class UpdateHandlerCallback implements Handler.Callback {
        public boolean handleMessage(Message msg) {
            buildUpdate();
            stopSelf();
            return true;
        }
    }

    /**
     * Fixed to Locale.US so the clock digits and the AM/PM marker do not follow the device locale.
     */
    private final SimpleDateFormat df12 = new SimpleDateFormat("hh:mm",Locale.US);
    private final SimpleDateFormat df24 = new SimpleDateFormat("HH:mm",Locale.US);
    private final SimpleDateFormat AmPm = new SimpleDateFormat("aaa", Locale.US);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (TimeFormats == null){
            // Indexed by the WidDateFormatPos preference, which must stay within 0 to 14.
            TimeFormats = new String[]{"EEE, dd MMMM", "EEE, MMMM dd", "EEE, dd MMMM yy", "EEE, MMMM dd, yy",
                    "EEE, dd MMMM yyyy", "EEE, MMMM dd, yyyy", "EEEE, dd MMMM", "EEEE, dd MMMM yy", "EEEE, dd MMMM yyyy",
                    "dd-MM-yyyy", "MM-dd-yyyy", "yyyy-MM-dd", "dd/MM/yyyy", "MM/dd/yyyy", "yyyy/MM/dd"};
        }
        if (TextFontIds == null){
            TextFontIds = getResources().getStringArray(R.array.TextFontArray);
        }

        if (Build.VERSION.SDK_INT > 14){
            SetContentDesc = true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (alarmManager==null) {
            alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        }

        //Calculate next wake up
        Calendar TIME = Calendar.getInstance();
        // Truncating seconds and milliseconds makes the next run land on the minute boundary: at
        // 10:15:42.300 this gives 10:15:00.000, and adding 60000 ms schedules 10:16:00.000.
        TIME.set(Calendar.SECOND, 0);
        TIME.set(Calendar.MILLISECOND, 0);

        if (Myintent==null) {
            Myintent = new Intent(getApplicationContext(), DigiWidgetService3.class);
        }

        if (service==null) {
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code 0
            // before making this one.
            service = PendingIntent.getService(getApplicationContext(), 0, Myintent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        //Add one minute to the next wake up time
        SetMyAlarm(alarmManager, TIME.getTime().getTime()+60*1000, service);

        // The worker thread only sends an empty message, so the real work waits for the main
        // looper to process it.
        Thread nextAlarmThrd2 = new Thread(new Runnable() {
            public void run() {
                runner = new Runnable(){
                    public void run(){
                        RunHandler.sendEmptyMessage(0);
                    }
                };
                runner.run();
            }
        });
        nextAlarmThrd2.start();
        return super.onStartCommand(intent, flags, startId);
    }

    private void SetMyAlarm(AlarmManager alarmManagerAlarm, long alarmTimeMillis, PendingIntent IntentAddAlarm) {
        // From API 19 plain set is inexact and could drift off the minute, so setExact is used
        // there. RTC does not wake a sleeping device; the update then runs when the device next
        // wakes.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManagerAlarm.setExact(AlarmManager.RTC, alarmTimeMillis, IntentAddAlarm);
        } else {
            alarmManagerAlarm.set(AlarmManager.RTC, alarmTimeMillis, IntentAddAlarm);
        }
    }

    private void buildUpdate() {
        boolean TimeFormat = MySharedPreferences.readBoolean(this, "TimeFormat",true);
        int textColorPosition = MySharedPreferences.readInteger(getApplicationContext(),"TextColor", 0);
        // The widget-specific key overrides the app-wide TextColor value, which serves only as the
        // fallback; the font positions below use the same two-step fallback.
        textColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "WidTxtColor", textColorPosition);

        TitlesFontPosition = MySharedPreferences. readInteger(getApplicationContext(), "ClockFont", 0);
        TextFontPosition = MySharedPreferences. readInteger(getApplicationContext(), "TitlesFont", 0);

        TextFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "WidgetTxtFontPos", TextFontPosition);
        TitlesFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "WidgetTimeFontPos", TitlesFontPosition);

        Typeface textFont = GetFont(TextFontPosition);
        Typeface titleFont = GetFont(TitlesFontPosition);

        Transparency = MySharedPreferences.readInteger(getApplicationContext(), "Transparency", 150);
        Transparency2 = MySharedPreferences.readInteger(getApplicationContext(), "Transparency2", 255);
        Transparency3 = MySharedPreferences.readInteger(getApplicationContext(), "Transparency3", 0);
        w = MySharedPreferences.readInteger(getApplicationContext(), "WidgetWidth", 475);
        h = MySharedPreferences.readInteger(getApplicationContext(), "WidgetHeight", 232);

        int BGColorPosition = MySharedPreferences. readInteger(getApplicationContext(), "WidBGColor", 1);
        //Text colors values are stored here
        TypedArray TextColorIds = getResources().obtainTypedArray(R.array.TextColors);
        // getResourceId returns the given default when the position has no resource entry.
        int lastBGColorID = TextColorIds.getResourceId(BGColorPosition, R.color.SemiTransparent);
        int lastTxtColorID = TextColorIds.getResourceId(textColorPosition, R.color.TitlesColors);
        //Recycle to avoid a memory leak
        TextColorIds.recycle();

        float radiusWidget = getResources().getDimension(R.dimen.radius_widget);
        if (radii == null){
            //Radius corners for rounded rectangle
            radii = new float[] {radiusWidget, radiusWidget, radiusWidget, radiusWidget, radiusWidget,
                    radiusWidget, radiusWidget, radiusWidget};
        }
        Drawable[] layers = new Drawable[2];
        // Index 1 is drawn last, so the stroke drawable sits on top of the filled rounded
        // rectangle at index 0.
        final Drawable strokes = ContextCompat.getDrawable(this, R.drawable.widget_bg1);
        layers[1] = strokes;
        ShapeDrawable bgShape = new ShapeDrawable();
        bgShape.setShape(new RoundRectShape(radii, null, null));
        bgShape.getPaint().setColor(getMyColor(this, lastBGColorID));
        layers[0] = bgShape;
        composite = new LayerDrawable(layers);

        String NextAlarmStr;

        AM_PM = "";

        int widDateFormatPos = MySharedPreferences. readInteger(getApplicationContext(), "WidDateFormatPos", 0);
        String DateFormat = TimeFormats[widDateFormatPos];
        // Uses the default locale, unlike the time formatters, so day and month names follow the
        // device language.
        SimpleDateFormat dateForm= new SimpleDateFormat(DateFormat);
        DateStr = dateForm.format(new Date());

        String lastUpdated;
        // In 24-hour mode AM_PM stays empty, and the drawing code then skips the top row unless a
        // next alarm is shown.
        if (TimeFormat == true){
            lastUpdated = df24.format(new Date());
        }else{
            lastUpdated = df12.format(new Date());
            AM_PM = AmPm.format(new Date());
        }

        RemoteViews view = new RemoteViews(getPackageName(), R.layout.digi_widget3);

        //BG+ButtonNextAlarm setOnClick
        Intent StartAlarmClock = new Intent(this, SplashActivity.class);
        // The background image and the next-alarm button share one PendingIntent, so tapping
        // either opens the same activity.
        PendingIntent actionPendingIntent = PendingIntent.getActivity(this,0,StartAlarmClock,0);
        view.setOnClickPendingIntent(R.id.DigiWidButton2, actionPendingIntent);
        view.setOnClickPendingIntent(R.id.DigiView, actionPendingIntent);

        //Flashlight Button
        Intent StartFlashLight = new Intent(this, LightScreen.class);
        StartFlashLight.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        PendingIntent actionPendingIntent2 = PendingIntent.getActivity(this,0 ,StartFlashLight, 0);
        view.setOnClickPendingIntent(R.id.DigiWidButton1, actionPendingIntent2);

        //Alarm Icon visibility
        int NbActivatedAlarms =  MySharedPreferences.readInteger(getApplicationContext(), "NbActivatedAlarms", 0);
        if (NbActivatedAlarms<=0) {
            view.setViewVisibility(R.id.DigiAlarmIcon, View.GONE);
        } else {
            view.setViewVisibility(R.id.DigiAlarmIcon, View.VISIBLE);
        }

        boolean textchange = false;
        String NextAlarm;
        NextAlarmStr = MySharedPreferences.readString(getApplicationContext(), "NextAlarmStr", "");
        //Time + AM/PM + DateStr + NextAlarm in one string for the content description
        CharSequence cs = lastUpdated + " " + AM_PM + " " + DateStr;

        // An empty NextAlarmStr means no next alarm to show. Otherwise the top row becomes the
        // alarm text followed by three spaces and the AM/PM marker, and textchange switches the
        // drawing code to its next-alarm layout.
        if (NextAlarmStr.length()>0){
            NextAlarm = getString(R.string.NextAlarm);
            cs = cs + ". " + NextAlarm + " " + NextAlarmStr;
            //Show the next alarm in the top row
            String NextAlarm2ndRow = NextAlarmStr + "   " + AM_PM;
            AM_PM = NextAlarm2ndRow;
            textchange = true;
        }

        // Any failure while rendering or pushing the views is swallowed, so the widget keeps its
        // previous content until the next minute's run.
        try{
            view.setImageViewBitmap(R.id.DigiView,
                    buildUpdate(w, h, lastUpdated, getMyColor(this, lastTxtColorID), textFont, titleFont, AM_PM, DateStr, textchange));
            buildUpdate2(view);
            view.setViewVisibility(R.id.WidgetLoading, View.GONE);
            try {
                if (SetContentDesc) {
                    view.setContentDescription(R.id.label_bg, cs);
                }
            } catch (Throwable ignored) {
            }

            ComponentName thisWidget = new ComponentName(this, DigiWidget3.class);
            final AppWidgetManager manager = AppWidgetManager.getInstance(this);
            // Sends the same RemoteViews to every instance of the widget provider.
            manager.updateAppWidget(manager.getAppWidgetIds(thisWidget), view);
        } catch (Exception ignored) {
        }
    }

    /**
     * Renders time, the top row and the date into one transparent bitmap that is 100 px taller
     * than h; the date sits in that extra band. Clamping only changes the local w and h, while
     * buildUpdate2 uses the fields.
     */
    private Bitmap buildUpdate(int w, int h, String time, int color, Typeface font, Typeface Titlefont, String Am_Pm, String Date, boolean Textchange){
        if ((h)>465){
            h = 465;
        }
        if ((w)>950){
            w = 950;
        }

        Bitmap myBitmap = Bitmap.createBitmap(w, h+100, Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(myBitmap);

        //TimeTextSize
        int TxtSizeTime = (int) (w / 2.6f);
        if (TitlesFontPosition == 3 || TitlesFontPosition == 17 || TitlesFontPosition == 19){
            TxtSizeTime = (int) (TxtSizeTime*0.8f);
        }
        if (TitlesFontPosition == 9 || TitlesFontPosition == 16){
            TxtSizeTime = (int) (TxtSizeTime*1.2f);
        }

        // Defaults give 50 px for the top row and 59 px for the date. The length checks below read
        // the fields AM_PM and DateStr, which hold the same strings passed in, and shrink longer
        // strings more; a 20-character top row takes 0.7, giving 35 px.
        int TxtSizeNextAlarm = (int) (w / 9.5f);
        int TxtSizeDate = (int) (w / 8.0f);
        //Reduce size if string is too long
        if (AM_PM.length()>35){
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm*0.45f);
        }else if (AM_PM.length()>30){
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm*0.5f);
        }else if (AM_PM.length()>25){
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm*0.6f);
        }else if (AM_PM.length()>18){
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm*0.7f);
        }else if (AM_PM.length()>12){
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm*0.95f);
        }

        if (DateStr.length()>30){
            TxtSizeDate = (int) (TxtSizeDate*0.3f);
        }else if (DateStr.length()>21){
            TxtSizeDate = (int) (TxtSizeDate*0.6f);
        }else if (DateStr.length()>15){
            TxtSizeDate = (int) (TxtSizeDate*0.75f);
        }

        //Adjust the text sizes for fonts that render bigger or smaller
        if (TextFontPosition == 19){
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm * 0.7f);
            TxtSizeDate = (int) (TxtSizeDate * 0.7f);
        }
        if (TextFontPosition == 3){
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm * 0.8f);
            TxtSizeDate = (int) (TxtSizeDate * 0.8f);
        }

        if (TextFontPosition == 7 || TextFontPosition == 9){
            TxtSizeNextAlarm = (int) (TxtSizeNextAlarm * 1.2f);
            TxtSizeDate = (int) (TxtSizeDate * 1.2f);
        }
        if (TextFontPosition == 17){
            TxtSizeDate = (int) (TxtSizeDate * 0.9f);
        }

        // With h 232 and size 182: 232 / 2.2 + 91 + 10 ≈ 206, the baseline of the centred time.
        float TimeH = (float) h / 2.2f + TxtSizeTime / 2 + 10;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(TxtSizeTime);
        paint.setTypeface(Titlefont);
        paint.setTextAlign(Paint.Align.CENTER);
        myCanvas.drawText(time, w/2, TimeH, paint);

        if(Am_Pm.length()>0){
            // Integer division: with h 232 this is 25 + 14 = 39 px.
            float TxtH = h / 9 + h / 16;
            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            paint2.setSubpixelText(true);
            paint2.setTypeface(font);
            paint2.setStyle(Paint.Style.FILL);
            paint2.setColor(color);

            //Next alarm text
            if (Textchange == true){
                // Short top-row strings are left-aligned at x 45 with the date size; longer ones
                // are centred with the shrunk next-alarm size.
                if (Am_Pm.length()<12){
                    paint2.setTextAlign(Paint.Align.LEFT);
                    paint2.setTextSize(TxtSizeDate);
                    myCanvas.drawText(Am_Pm, 45, TxtH, paint2);
                }else{
                    paint2.setTextAlign(Paint.Align.CENTER);
                    paint2.setTextSize(TxtSizeNextAlarm);
                    //Center next Alarm Name
                    myCanvas.drawText(Am_Pm, w/2, TxtH, paint2);
                }
            }else{
                // Only the bare AM/PM marker reaches this branch, placed right-aligned 20 px from
                // the right edge.
                paint2.setTextAlign(Paint.Align.RIGHT);
                paint2.setTextSize(TxtSizeNextAlarm);
                myCanvas.drawText(Am_Pm, w - 20, TxtH, paint2);
            }
        }

        // With h 232 this is 46 + 232 = 278, inside the extra 100 px band below h.
        float DateH = h / 5 + h;
        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setSubpixelText(true);
        paint3.setTypeface(font);
        paint3.setStyle(Paint.Style.FILL);
        paint3.setColor(color);
        paint3.setTextAlign(Paint.Align.CENTER);
        paint3.setTextSize(TxtSizeDate);
        myCanvas.drawText(Date, w/2, DateH, paint3);

        return myBitmap;
    }

    private void buildUpdate2(RemoteViews view) {
        // Uses the unclamped field sizes, so the background can be larger than the text bitmap.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        composite.setBounds(0, 0, w, h);
        composite.draw(new Canvas(bitmap));
        view.setImageViewBitmap(R.id.label_bg, bitmap);

        // ImageView.setImageAlpha exists from API 16; older devices call setAlpha instead.
        if (Build.VERSION.SDK_INT < 16) {
            view.setInt(R.id.label_bg,"setAlpha",Transparency);
            view.setInt(R.id.DigiWidButton1, "setAlpha", Transparency3);
            view.setInt(R.id.DigiWidButton2, "setAlpha", Transparency3);
            view.setInt(R.id.DigiAlarmIcon, "setAlpha", Transparency3);
            view.setInt(R.id.DigiView, "setAlpha", Transparency2);
        } else {
            view.setInt(R.id.label_bg,"setImageAlpha",Transparency);
            view.setInt(R.id.DigiWidButton1, "setImageAlpha", Transparency3);
            view.setInt(R.id.DigiWidButton2, "setImageAlpha", Transparency3);
            view.setInt(R.id.DigiAlarmIcon, "setImageAlpha", Transparency3);
            view.setInt(R.id.DigiView, "setImageAlpha", Transparency2);
        }

        // An alpha of 0 also sets both buttons to GONE, so invisible buttons stop catching taps;
        // the alarm icon keeps the visibility set in buildUpdate.
        if (Transparency3 == 0){
            view.setInt(R.id.DigiWidButton1, "setVisibility", View.GONE);
            view.setInt(R.id.DigiWidButton2, "setVisibility", View.GONE);
        }else{
            view.setInt(R.id.DigiWidButton1, "setVisibility", View.VISIBLE);
            view.setInt(R.id.DigiWidButton2, "setVisibility", View.VISIBLE);
        }
    }

    /**
     * Positions 0 to 3 map to built-in typefaces. Higher positions use the TextFontIds entry at
     * that index as an asset path, falling back to sans serif if loading throws.
     */
    private Typeface GetFont(int FontPosition){
        Typeface titlefontTest= Typeface.DEFAULT;
        if (FontPosition==0) {
        }else if (FontPosition==1) {
            titlefontTest = Typeface.SERIF;
        }else if (FontPosition==2) {
            titlefontTest = Typeface.SANS_SERIF;
        }else if (FontPosition==3) {
            titlefontTest = Typeface.MONOSPACE;
        }else{
            String typeFaceName = TextFontIds[FontPosition];
            try{
                titlefontTest= Typeface.createFromAsset(getApplicationContext().getAssets(), typeFaceName);
            }catch (Exception e){
                titlefontTest = Typeface.SANS_SERIF;
            }
        }

        return titlefontTest;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            // If the locale wrapper throws, the service still gets the plain base context.
            super.attachBaseContext(LocaleHelper.wrap(newBase));
        } catch (Throwable t) {
            super.attachBaseContext(newBase);
        }
    }

    private int getMyColor(Context MyContext, int ColorId){
        int color;
        // Context.getColor exists from API 23; older versions read the colour through Resources.
        if (Build.VERSION.SDK_INT >= 23) {
            color = MyContext.getColor(ColorId);
        }else{
            color = getResources().getColor(ColorId);
        }
        return color;
    }

}
