/*
 * Refreshes all DigiWidget0 widgets each minute by drawing the time, a top line and the date into
 * a 250x150 bitmap. onStartCommand sets an exact RTC alarm for the next whole minute that starts
 * this service again, then hands off through a worker thread to RunHandler. The handler callback
 * runs buildUpdate and then stopSelf, so each alarm produces one redraw. buildUpdate gathers
 * preferences, picks text sizes and typeface, and passes strings to the private drawing overload
 * before updating every widget of that provider.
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

public class DigiWidgetService0  extends Service {

	private Runnable runner;
	private AlarmManager alarmManager;
	private PendingIntent service = null;
    private Intent Myintent;
	/**
	 * Time size for the 250x150 bitmap; the three derived sizes stay 0 until buildUpdate sets
	 * them, giving 30, 18 and 22 for a size of 90.
	 */
	private int TxtSize=90, TxtSize1=0, TxtSize2=0, TxtSize3=0;
	private String[] TextFontIds;
	/**
	 * Set only above API 14, the first level with RemoteViews.setContentDescription.
	 */
	private boolean SetContentDesc=false;
	
	@Override
	public IBinder onBind(Intent intent) {return null;}

	@Override
	public void onCreate() {
		super.onCreate();
		
        // Entry N names the font asset GetFont loads for positions above 3.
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
	    	Myintent=new Intent(getApplicationContext(), DigiWidgetService0.class);
		
		if (service == null)
		   service=PendingIntent.getService(getApplicationContext(), 0, Myintent, PendingIntent.FLAG_CANCEL_CURRENT);						
		
		// At 08:15:50, TIME becomes 08:15:00, so the next start is scheduled for 08:16:00.
		SetMyAlarm(alarmManager, TIME.getTime().getTime()+1000L*60, service);		
	
		// The worker thread only posts message 0; buildUpdate and stopSelf run later in the
		// handler callback.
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
	 * Draws and pushes one update, then stops; the alarm from onStartCommand brings the service
	 * back next minute.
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
	 * Built during construction with no Looper, so it uses the looper of the thread that creates
	 * the service.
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
		// Uses R.color.TitlesColors when the stored colour position does not resolve to a
		// resource.
		int lastTxtColorID = TextColorIds.getResourceId(textColorPosition, R.color.TitlesColors);
		TextColorIds.recycle();

		String lastUpdated="", AM_PM="";
	    
	    String DateStr=DateForm.format(new Date());
		
		// The 24-hour format leaves AM_PM empty, so the top line is blank unless a next alarm
		// exists.
		if (timeFormat) lastUpdated = df24.format(new Date());
		else {
			lastUpdated = df12.format(new Date());
			AM_PM=AmPm.format(new Date());
		}
		
		
		RemoteViews view = new RemoteViews(getPackageName(), R.layout.digi_widget0);
				
		Intent StartAlarmClock=new Intent(this, SplashActivity.class);
        PendingIntent actionPendingIntent = PendingIntent.getActivity(this, 0, StartAlarmClock, 0 );
        // Here only the whole widget gets a click target, which opens SplashActivity.
        view.setOnClickPendingIntent(R.id.DigiWidget, actionPendingIntent);
            	
        int AlarmsAct=MySharedPreferences.readInteger(getApplicationContext(), "NbActivatedAlarms", 0);
        if ( AlarmsAct<=0)
			view.setViewVisibility(R.id.DigiAlarmIcon, View.GONE);
        else view.setViewVisibility(R.id.DigiAlarmIcon, View.VISIBLE);
        
        int textFontPosition=MySharedPreferences.readInteger(getApplicationContext(), "ClockFont", 0);
    	
    	// Fonts 3 and 19 reduce the time size from 90 to 75, so the derived sizes become 25, 15
    	// and 18.
    	if (textFontPosition==3 || textFontPosition==19) TxtSize=75;
    	
    	if (TxtSize1==0) TxtSize1=TxtSize/3;
    	if (TxtSize2==0) TxtSize2=TxtSize/5;
    	if (TxtSize3==0) TxtSize3=TxtSize/4;

    	
    	String NextAlarmStr=MySharedPreferences.readString(getApplicationContext(), "NextAlarmStr", "");
        
    	boolean textchange=false;
    	String ContentDesc=lastUpdated+" "+AM_PM+" "+DateStr;

    	
    	// With a next alarm, the top line is that text plus three spaces plus any AM/PM marker,
    	// and textchange selects the next-alarm layout when drawing.
    	if (NextAlarmStr.length()>0) {
    		String NextAlarm=getString(R.string.NextAlarm);
    		ContentDesc+=". "+NextAlarm+" "+NextAlarmStr;
    		AM_PM=NextAlarmStr+"   "+AM_PM;
    		textchange=true;
    	}

    	// Top lines over 35 characters drop TxtSize2 to TxtSize/7 (12 for size 90); those over 22
    	// drop it to TxtSize/6 (15).
    	if (AM_PM.length()>35) {TxtSize2=TxtSize/7;}
    	else if (AM_PM.length()>22) TxtSize2=TxtSize/6;

    	Typeface textFont = GetFont(textFontPosition);

    	// Any exception abandons this update, and the widget keeps its last content.
    	try {
    		view.setImageViewBitmap(R.id.DigiView, buildUpdate(lastUpdated, getMyColor(this, lastTxtColorID), textFont, TxtSize, AM_PM, DateStr,textchange));
    		view.setViewVisibility(R.id.WidgetLoading, View.GONE);
    		
    		try {
                // The description goes on the DigiWidgetViews container; a failure here is ignored
                // so the update still happens.
                if (SetContentDesc)
                	view.setContentDescription(R.id.DigiWidgetViews, ContentDesc);
                }catch (Throwable Ex){}
    		
    		ComponentName thisWidget = new ComponentName(this, DigiWidget0.class);
    		AppWidgetManager manager = AppWidgetManager.getInstance(this);
    		manager.updateAppWidget(manager.getAppWidgetIds(thisWidget), view);    		
    	} catch (Exception Ex) { }

	}

	/**
	 * Canvas is fixed at 250x150: the time centred at x=125 on baseline 105, the top line on
	 * baseline 25, and the date centred on baseline 140 at TxtSize1.
	 */
	private Bitmap buildUpdate(String time, int color, Typeface font, int TxtSize, String Am_Pm, String Date, boolean Textchange) {	
		
		Bitmap myBitmap = Bitmap.createBitmap(250, 150, Bitmap.Config.ARGB_8888);
	    Canvas myCanvas = new Canvas(myBitmap);
	 
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setSubpixelText(true);
	    paint.setStyle(Style.FILL);
	    paint.setColor(color);
	    paint.setTextSize(TxtSize);
	    paint.setTypeface(font);
	    paint.setTextAlign(Align.CENTER);
	    myCanvas.drawText(time, 125f, 105f, paint);
	    
	    if (Am_Pm.length()>0)
	    {
	    Paint paint2 = new Paint();
	    paint2.setAntiAlias(true);
	    paint2.setSubpixelText(true);
	    paint2.setTypeface(font);    	    
	    paint2.setStyle(Style.FILL);
	    paint2.setColor(color);
	    
	    // Next-alarm text under 12 characters is left-aligned from x=35 at TxtSize1; otherwise it
	    // is centred at TxtSize2 when over 20 characters, else at TxtSize3.
	    if (Textchange!=false) {
	    
	    	if (Am_Pm.length()<12) {
	    		paint2.setTextAlign(Align.LEFT);
	    		paint2.setTextSize(TxtSize1);
	    		myCanvas.drawText(Am_Pm, 35f, 25f, paint2);
	    	}
	    	else {
	    		paint2.setTextAlign(Align.CENTER);
	    		if (Am_Pm.length()>20) {paint2.setTextSize(TxtSize2);}
	    		else paint2.setTextSize(TxtSize3);
	    		myCanvas.drawText(Am_Pm, 125f, 25f, paint2);
	    	}
	    }
	    	else {
	    		// A lone AM/PM marker is right-aligned against x=210.
	    		paint2.setTextAlign(Align.RIGHT);
	    		paint2.setTextSize(TxtSize1);
		    	myCanvas.drawText(Am_Pm, 210f, 25f, paint2);
	    	}
	    }
	 
	    Paint paint3 = new Paint();
	    paint3.setAntiAlias(true);
	    paint3.setSubpixelText(true);
	    paint3.setTypeface(font);    	    
	    paint3.setStyle(Style.FILL);
	    paint3.setColor(color);
	    paint3.setTextSize(TxtSize1);
	    paint3.setTextAlign(Align.CENTER);    	    
	    myCanvas.drawText(Date, 125f, 140f, paint3);

	    return myBitmap;
	}
		
	/**
	 * Positions 1 to 3 are built-in typefaces and 0 is the default, so asset names are read only
	 * from position 4; a failed asset load gives sans-serif.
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
		// Falls back to the unwrapped context if LocaleHelper.wrap throws anything.
		super.attachBaseContext(LocaleHelper.wrap(newBase));
    	}catch (Throwable Ex) {
    	super.attachBaseContext(newBase);	
    	}
	}
    
    @SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private int getMyColor(Context MyContext, int ColorId) {
		
    	// API 23 and later use Context.getColor; earlier levels need the deprecated
    	// Resources.getColor.
    	if (android.os.Build.VERSION.SDK_INT >= 23) return MyContext.getColor(ColorId);
    	else return getResources().getColor(ColorId);
	}
	
}
