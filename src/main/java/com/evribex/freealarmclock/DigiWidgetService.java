/*
 * Redraws every DigiWidget instance once per minute as one bitmap holding the time, a top line
 * (AM/PM marker or next-alarm text) and the date. Each start re-arms an exact RTC alarm for the
 * next whole minute that starts this same service again. A worker thread then posts a message to
 * RunHandler, whose callback runs buildUpdate on the handler's thread and stops the service.
 * buildUpdate reads preferences (time format, colour, font, active alarm count, next alarm text),
 * sets click targets and icon visibility on a RemoteViews, draws the bitmap with the private
 * overload and pushes the views to the widgets. Text sizes live in fields and are derived from
 * TxtSize.
 */
package com.evribex.freealarmclock;

import android.annotation.SuppressLint;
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
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DigiWidgetService extends Service{

	private Runnable runner;
	private AlarmManager alarmManager;
	private PendingIntent service = null;
    private Intent Myintent;
	/**
	 * TxtSize is the time size in pixels on the 500x400 bitmap; TxtSize1, TxtSize2 and TxtSize3
	 * stay 0 until buildUpdate derives them from it.
	 */
	private int TxtSize=180, TxtSize1=0, TxtSize2=0, TxtSize3=0;
	private String[] TextFontIds;
	/**
	 * True only above API 14, where RemoteViews.setContentDescription exists.
	 */
	private boolean SetContentDesc=false;
	
	@Override
	public IBinder onBind(Intent intent) {return null;}

	@Override
	public void onCreate() {
		super.onCreate();
		
        // Entry N of this array is the font asset that GetFont loads for font positions above 3.
        if (TextFontIds==null) TextFontIds=getResources().getStringArray(R.array.TextFontArray);
        
        if (android.os.Build.VERSION.SDK_INT>14) SetContentDesc=true;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (alarmManager==null)
			alarmManager = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			
		final Calendar TIME= Calendar.getInstance();							  
	    TIME.set(Calendar.SECOND, 0);
	    TIME.set(Calendar.MILLISECOND, 0);

	    if (Myintent==null)
	    	Myintent=new Intent(getApplicationContext(), DigiWidgetService.class);
		
		if (service == null)
		   service=PendingIntent.getService(getApplicationContext(), 0, Myintent, PendingIntent.FLAG_CANCEL_CURRENT);						
		
		// At 10:42:37, TIME is 10:42:00, so the alarm is set for 10:43:00 and the service restarts
		// on that minute boundary.
		SetMyAlarm(alarmManager, TIME.getTime().getTime()+1000L*60, service);	
		
		// The thread only sends message 0; the drawing runs in UpdateHandlerCallback on the
		// handler's thread, not on this worker thread.
		Thread nextAlarmThrd2=new Thread(new Runnable(){ 
    	public void run(){
    		
     	runner = new Runnable(){
                    public void run(){
              	    	RunHandler.sendEmptyMessage(0);
                    }};
                    runner.run();
           }});
    	nextAlarmThrd2.start();
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@SuppressLint("NewApi")
	private void SetMyAlarm(AlarmManager alarmManagerAlarm, long alarmTimeMillis,
			PendingIntent IntentAddAlarm) {
		if (Build.VERSION.SDK_INT >= 19)
			alarmManagerAlarm.setExact(AlarmManager.RTC, alarmTimeMillis , IntentAddAlarm);
		else
			alarmManagerAlarm.set(AlarmManager.RTC, alarmTimeMillis , IntentAddAlarm);			
	}

	
	/**
	 * Draws and pushes one update, then stops the service; the alarm set in onStartCommand starts
	 * it again for the next minute.
	 */
	private final Handler.Callback UpdateHandlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			buildUpdate();
			stopSelf();
			return true;
		}
		};
	/**
	 * Built during construction without a Looper argument, so it uses the looper of the thread
	 * that creates the service.
	 */
	private final Handler RunHandler=new Handler(UpdateHandlerCallback);
	
	
	private final SimpleDateFormat df12 = new SimpleDateFormat("hh:mm");
	private final SimpleDateFormat df24 = new SimpleDateFormat("HH:mm");
	private final SimpleDateFormat AmPm=new SimpleDateFormat("aaa");
	private final SimpleDateFormat DateForm=new SimpleDateFormat("EEE, dd MMMM");
	private void buildUpdate() {
		
		boolean timeFormat= MySharedPreferences.readBoolean(this, "TimeFormat", true);
		int textColorPosition=MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
		TypedArray TextColorIds = getResources().obtainTypedArray(R.array.TextColors);
		// Falls back to R.color.TitlesColors when the entry at the stored position is not a
		// resource.
		int lastTxtColorID = TextColorIds.getResourceId(textColorPosition, R.color.TitlesColors);
		TextColorIds.recycle();

		String lastUpdated="", AM_PM="";
	    
	    String DateStr=DateForm.format(new Date());
		
		// In 24-hour mode AM_PM stays empty, so the top line shows only the next alarm, or
		// nothing.
		if (timeFormat) lastUpdated = df24.format(new Date());
		else {
			lastUpdated = df12.format(new Date());
			AM_PM=AmPm.format(new Date());
		}
		
		
		RemoteViews view = new RemoteViews(getPackageName(), R.layout.digi_widget);
				
		Intent StartAlarmClock=new Intent(this, SplashActivity.class);
        PendingIntent actionPendingIntent = PendingIntent.getActivity(this, 0, StartAlarmClock, 0 );
        view.setOnClickPendingIntent(R.id.DigiWidButton2, actionPendingIntent);
        
        Intent StartFlashLight=new Intent(this, LightScreen.class);
        StartFlashLight.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        PendingIntent actionPendingIntent2 = PendingIntent.getActivity(this, 0, StartFlashLight, 0 );
        view.setOnClickPendingIntent(R.id.DigiWidButton1, actionPendingIntent2);

        int AlarmsAct=MySharedPreferences.readInteger(getApplicationContext(), "NbActivatedAlarms", 0);
        if ( AlarmsAct<=0)
			view.setViewVisibility(R.id.DigiAlarmIcon, View.GONE);
        else view.setViewVisibility(R.id.DigiAlarmIcon, View.VISIBLE);
        
        int textFontPosition=MySharedPreferences.readInteger(getApplicationContext(), "ClockFont", 0);

    	// Font positions 3 and 19 shrink the time from 180 to 150, so the derived sizes become 50,
    	// 30 and 37 instead of 60, 36 and 45.
    	if (textFontPosition==3 || textFontPosition==19) TxtSize=150;
    	
    	if (TxtSize1==0) TxtSize1=TxtSize/3;
    	if (TxtSize2==0) TxtSize2=TxtSize/5;
    	if (TxtSize3==0) TxtSize3=TxtSize/4;

    	
    	String NextAlarmStr=MySharedPreferences.readString(getApplicationContext(), "NextAlarmStr", "");
        
    	boolean textchange=false;
    	String ContentDesc=lastUpdated+" "+AM_PM+" "+DateStr;

    	
    	// With a next alarm, the top line becomes that text, three spaces and any AM/PM marker; a
    	// 5-character alarm text in 12-hour mode gives 10 characters, drawn left-aligned.
    	// textchange selects this layout in the drawing method.
    	if (NextAlarmStr.length()>0) {
    		String NextAlarm=getString(R.string.NextAlarm);
    		ContentDesc+=". "+NextAlarm+" "+NextAlarmStr;
    		AM_PM=NextAlarmStr+"   "+AM_PM;
    		textchange=true;
    	}

    	// Long top lines use TxtSize/6 (30 for size 180) instead of TxtSize/5.
    	if (AM_PM.length()>22) TxtSize2=TxtSize/6;

    	Typeface textFont = GetFont(textFontPosition);

    	// Any exception here abandons this update, and the widget keeps what it last showed.
    	try {
    		view.setImageViewBitmap(R.id.DigiView, buildUpdate(lastUpdated, getMyColor(this, lastTxtColorID), textFont, TxtSize, AM_PM, DateStr,textchange));
    		view.setViewVisibility(R.id.WidgetLoading, View.GONE);
    		
    		try {
            // A failure setting the content description is ignored so the widget update still goes
            // out.
            if (SetContentDesc)
            	view.setContentDescription(R.id.DigiView, ContentDesc);
            }catch (Throwable Ex){}
    	
    		ComponentName thisWidget = new ComponentName(this, DigiWidget.class);
    		AppWidgetManager manager = AppWidgetManager.getInstance(this);
    		manager.updateAppWidget(manager.getAppWidgetIds(thisWidget), view);    		
    	} catch (Exception Ex) { }
    	
	}

	/**
	 * Draws on a fixed 500x400 canvas: the time centred at x=250 on baseline 290, the top line on
	 * baseline 110, and the date centred on baseline 380 at TxtSize1, all in the given colour and
	 * font.
	 */
	private Bitmap buildUpdate(String time, int color, Typeface font, int TxtSize, String Am_Pm, String Date, boolean Textchange) {	
		
		Bitmap myBitmap = Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888);
	    Canvas myCanvas = new Canvas(myBitmap);
	 
	    Paint paint = new Paint();
	    
	    paint.setAntiAlias(true);
	    paint.setSubpixelText(true);
	    paint.setStyle(Style.FILL);
	    paint.setColor(color);
	    paint.setTextSize(TxtSize);
	    paint.setTypeface(font);
	    paint.setTextAlign(Align.CENTER);
	    
	    myCanvas.drawText(time, 250f, 290f, paint);
	    
	    if (Am_Pm.length()>0)
	    {
	    Paint paint2 = new Paint();
	    paint2.setAntiAlias(true);
	    paint2.setSubpixelText(true);
	    paint2.setTypeface(font);
	    paint2.setStyle(Style.FILL);
	    paint2.setColor(color);
	    
	    // Next-alarm layout: text under 12 characters is left-aligned from x=45 at TxtSize1;
	    // longer text is centred at TxtSize2 when over 20 characters, or at TxtSize3 otherwise.
	    if (Textchange!=false) {
	    
	    	if (Am_Pm.length()<12) {
	    		paint2.setTextAlign(Align.LEFT);
	    		paint2.setTextSize(TxtSize1);
	    		myCanvas.drawText(Am_Pm, 45f, 110f, paint2);
	    	}
	    	else {
	    		paint2.setTextAlign(Align.CENTER);
	    		if (Am_Pm.length()>20) {paint2.setTextSize(TxtSize2);}
	    		else paint2.setTextSize(TxtSize3);
	    		myCanvas.drawText(Am_Pm, 250f, 110f, paint2);
	    	}
	    }
	    	else {
	    		// The plain AM/PM marker is right-aligned against x=480.
	    		paint2.setTextAlign(Align.RIGHT);
	    		paint2.setTextSize(TxtSize1);
		    	myCanvas.drawText(Am_Pm, 480f, 110f, paint2);
	    	}
	    }
	 
	    Paint paint3 = new Paint();
	    paint3.setAntiAlias(true);
	    paint3.setSubpixelText(true);
	    paint3.setTypeface(font);    	    
	    paint3.setStyle(Style.FILL);
	    paint3.setColor(color);
	    paint3.setTextAlign(Align.CENTER);
	    paint3.setTextSize(TxtSize1);
	    	    
	    myCanvas.drawText(Date, 250f, 380f, paint3);

	    return myBitmap;
	}
		
	/**
	 * Positions 0 to 3 map to built-in typefaces, so TextFontIds is read only from position 4 up;
	 * an asset that fails to load falls back to sans-serif.
	 */
	private Typeface GetFont(int FontPosition) {
		Typeface titlefontTest=Typeface.DEFAULT;
    	if(FontPosition!=0) {
    		if (FontPosition==1) titlefontTest=Typeface.SERIF;
    		else if (FontPosition==2) titlefontTest=Typeface.SANS_SERIF;
    		else if (FontPosition==3) titlefontTest=Typeface.MONOSPACE;
    		else {
    			String typeFaceName=TextFontIds[FontPosition];
    			try {
    			   titlefontTest = Typeface.createFromAsset(getApplicationContext().getAssets(), typeFaceName);
    			   } catch (Exception e) {titlefontTest=Typeface.SANS_SERIF;}
    		}
    	}
        return titlefontTest;		
	}

    @Override
    protected void attachBaseContext(Context newBase) {
    try{	
		// If wrapping throws, the unwrapped context is attached so the service can still run.
		super.attachBaseContext(LocaleHelper.wrap(newBase));
    	}catch (Throwable Ex) {
    	super.attachBaseContext(newBase);	
    	}
	}
    
    @SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private int getMyColor(Context MyContext, int ColorId) {
		
    	// Context.getColor exists from API 23; older levels use the deprecated Resources.getColor.
    	if (android.os.Build.VERSION.SDK_INT >= 23) return MyContext.getColor(ColorId);
    	else return getResources().getColor(ColorId);
	}
	
}
