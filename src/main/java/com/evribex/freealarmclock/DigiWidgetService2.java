/*
 * Redraws a home-screen clock widget once per start and reschedules itself through AlarmManager
 * for the next whole minute. Each onStartCommand arms that alarm, then a background thread posts
 * an empty message to a Handler built on the thread that created the service. The handler callback
 * runs buildUpdate and then stops the service, so the alarm restarts it each minute. buildUpdate
 * reads the time format, colour, font and next-alarm text from MySharedPreferences, renders the
 * time, a small upper line and the date into one bitmap, and pushes it with click actions to every
 * DigiWidget2 instance.
 */
package com.evribex.freealarmclock;

import android.annotation.TargetApi;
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

public class DigiWidgetService2 extends Service {
	/**
	 * Created during field initialisation without an explicit Looper, so messages are handled on
	 * the thread that constructed the service rather than on the thread that posts them.
	 */
	private final Handler RunHandler = new Handler(new UpdateHandlerCallback());
	private Runnable runner;
	private final SimpleDateFormat df12 = new SimpleDateFormat("hh:mm");
	private final SimpleDateFormat df24 = new SimpleDateFormat("HH:mm");
	private final SimpleDateFormat AmPm = new SimpleDateFormat ("aaa");
	private final SimpleDateFormat DateForm = new SimpleDateFormat("EEE, dd MMMM");
	/**
	 * TxtSize is the main clock size in pixels. A zero in TxtSize1..3 means the value has not been
	 * derived yet, and once set they keep their values for this service instance.
	 */
	private int TxtSize=400;
	private int TxtSize1=0;
	private int TxtSize2=0;
	private int TxtSize3=0;
	private String[] TextFontIds;
	private boolean SetContentDesc=false;
    private AlarmManager alarmManager;
    private PendingIntent service = null;
    private Intent Myintent;
    @Override
    public void onCreate() {
        super.onCreate();
        // The font asset names are indexed by the same ClockFont position that GetFont receives.
        if (TextFontIds==null)
        {
            TextFontIds = getResources().getStringArray(R.array.TextFontArray);
        }
        if (Build.VERSION.SDK_INT > 14){SetContentDesc=true;}
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (alarmManager == null)
        {
            alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        }
        // Truncating to the start of the minute and adding 60000 ms lands on the next minute
        // boundary, for example 10:15:42.300 becomes 10:15:00.000 and the alarm is set for
        // 10:16:00.000.
        Calendar TIME = Calendar.getInstance();
        TIME.set(Calendar.SECOND, 0);
        TIME.set(Calendar.MILLISECOND, 0);
        if (Myintent==null)
        {
            Myintent = new Intent(getApplicationContext(), DigiWidgetService2.class);
        }
        if (service==null)
        {
            // Cached for the instance, with request code 0. FLAG_CANCEL_CURRENT replaces any
            // earlier PendingIntent for the same Intent before the alarm is re-armed.
            service = PendingIntent.getService(getApplicationContext(), 0, Myintent,PendingIntent.FLAG_CANCEL_CURRENT);
        }
        SetMyAlarm(alarmManager,(TIME.getTime().getTime()+60000),service);
        // The thread only posts message 0. The actual redraw runs later on RunHandler's thread
        // through UpdateHandlerCallback.
        Thread nextAlarmThrd2 = new Thread(new Runnable() {
            @Override
            public void run() {
                runner = new Runnable() {
                    public void run() {
                        RunHandler.sendEmptyMessage(0);
                    }
                };
                runner.run();
            }
        });
        nextAlarmThrd2.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void SetMyAlarm(AlarmManager alarmManagerAlarm, long alarmTimeMillis, PendingIntent IntentAddAlarm)
    {
        // From API 19 plain set() may be deferred or batched, so setExact keeps the minute tick on
        // time. RTC does not wake the device, so a tick due while asleep fires once the device
        // wakes.
        if (Build.VERSION.SDK_INT >= 19)
        {
            alarmManagerAlarm.setExact(AlarmManager.RTC,alarmTimeMillis,IntentAddAlarm);
        }
        else
        {
            alarmManagerAlarm.set(AlarmManager.RTC,alarmTimeMillis,IntentAddAlarm);
        }
    }

	private void buildUpdate() {       
		String time;
        // True selects the 24-hour pattern and leaves Am_Pm empty.
        boolean timeFormat = MySharedPreferences.readBoolean(DigiWidgetService2.this, "TimeFormat", true);
        int textColorPosition = MySharedPreferences.readInteger(getApplicationContext(), "TextColor", 0);
        TypedArray TextColorIds = getResources().obtainTypedArray(R.array.TextColors);
        // Falls back to R.color.TitlesColors when the stored position has no resource id.
        int lastTxtColorID = TextColorIds.getResourceId(textColorPosition, R.color.TitlesColors);
        TextColorIds.recycle();
        String  Am_Pm = "";
        String Date = DateForm.format(new Date());
		if (timeFormat) 
    	{
    		time = df24.format(new Date());
    	}
    	else 
    	{
    		time = df12.format(new Date());
            Am_Pm = AmPm.format(new Date());
    	}
        RemoteViews view = new RemoteViews(getPackageName(),R.layout.digi_widget2); 
        Intent StartAlarmClock = new Intent(this,SplashActivity.class);
        PendingIntent actionPendingIntent = PendingIntent.getActivity(this,0,StartAlarmClock,0);
        view.setOnClickPendingIntent(R.id.DigiWidButton2, actionPendingIntent);
        Intent StartFlashLight = new Intent(this,LightScreen.class);
        StartFlashLight.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        PendingIntent actionPendingIntent2 = PendingIntent.getActivity(this, 0, StartFlashLight, 0);
        view.setOnClickPendingIntent(R.id.DigiWidButton1, actionPendingIntent2);
        // The alarm icon is shown only when the stored count of active alarms is above zero.
        if (MySharedPreferences.readInteger(getApplicationContext(), "NbActivatedAlarms", 0)<=0)
        {      
          view.setViewVisibility(R.id.DigiAlarmIcon,View.GONE);
        }
        else
        {
          view.setViewVisibility(R.id.DigiAlarmIcon,View.VISIBLE);
        }
		int textFontPosition = MySharedPreferences.readInteger(getApplicationContext(), "ClockFont", 0);
        // Font positions 3 and 19 use a smaller main size of 330 instead of 400.
        if ((textFontPosition==3)||(textFontPosition==19))
        {
          TxtSize=330;   
        }
        // Each size is derived from TxtSize only while it is still zero. Starting from 400 this
        // gives TxtSize1 = 121 (400 / 3.3 truncated), TxtSize2 = 80 and TxtSize3 = 100.
        if (TxtSize1==0){TxtSize1=(int)(TxtSize/3.3f);}
        if (TxtSize2==0){TxtSize2=TxtSize/5;}
        if (TxtSize3==0){TxtSize3=TxtSize/4;}
        String nextAlarmStr = MySharedPreferences.readString(getApplicationContext(), "NextAlarmStr", "");
        // Spoken description for accessibility. It is extended below with the next-alarm text when
        // that text exists.
        CharSequence cs = time+" "+Am_Pm+" "+Date;
        boolean textchange = false;
        if (nextAlarmStr.length()>0)
        {
            String NextAlarm =getString(R.string.NextAlarm);
            cs = cs + ". "+NextAlarm+" "+nextAlarmStr;
            // Am_Pm now carries the upper line, made of the next-alarm text followed by the AM/PM
            // marker. textchange tells the bitmap builder to use the next-alarm layout.
            Am_Pm = nextAlarmStr+"   "+Am_Pm;
            textchange = true;
        }
        // Longer upper lines shrink TxtSize2, for example to 57 at size 400 when over 35
        // characters, or to 66 when over 22. The new value stays in the field for later calls.
        if (Am_Pm.length()>35){TxtSize2=TxtSize/7;}
        else if (Am_Pm.length()>22){TxtSize2=TxtSize/6;}
		Typeface textFont = GetFont(textFontPosition);
		// Any exception while rendering or pushing is swallowed, so the widget keeps its previous
		// image.
		try
        {
		    view.setImageViewBitmap(R.id.DigiView,buildUpdate(time,getMyColor(this,lastTxtColorID),textFont,TxtSize,Am_Pm,Date,textchange));
            view.setViewVisibility(R.id.WidgetLoading,View.GONE);
            try
            {
              // Kept in its own try block, so a failure here does not stop the widget update
              // below.
              if (SetContentDesc){view.setContentDescription(R.id.DigiView,cs);}
            }
            catch (Throwable e){
            }
            ComponentName thisWidget = new ComponentName(DigiWidgetService2.this, DigiWidget2.class );
            AppWidgetManager manager = AppWidgetManager.getInstance(DigiWidgetService2.this);
            // One RemoteViews is applied to every placed instance of DigiWidget2.
            manager.updateAppWidget(manager.getAppWidgetIds(thisWidget), view);	
		}
		catch (Exception e)
		{
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * Lays text out on a fixed 1000x600 canvas. The time is centred at x 500 on baseline 420, the
	 * upper line sits on baseline 90, and the date is centred on baseline 580 at TxtSize1.
	 */
	private Bitmap buildUpdate(String time, int color, Typeface font, int TxtSize, String Am_Pm, String Date, boolean Textchange) 
	{
		Bitmap myBitmap = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
		Canvas myCanvas = new Canvas(myBitmap);
		Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
    	paint.setStyle(Paint.Style.FILL);
    	paint.setColor(color);
    	paint.setTextSize(TxtSize);
    	paint.setTypeface(font);
        paint.setTextAlign(Align.CENTER);
    	myCanvas.drawText(time, 500, 420, paint);
        if(Am_Pm.length()>0)
        {
    	  Paint paint2 = new Paint();
          paint2.setAntiAlias(true);
          paint2.setSubpixelText(true);
    	  paint2.setTypeface(font);
    	  paint2.setStyle(Paint.Style.FILL);
    	  paint2.setColor(color);
    	  // With next-alarm text, an upper line under 12 characters is left-aligned at x 90.
    	  // Longer lines are centred and use TxtSize2 when over 20 characters, otherwise TxtSize3.
    	  // Without it, the AM/PM marker is right-aligned at x 980.
    	  if (Textchange)
          {
            if (Am_Pm.length()<12)
            {
              paint2.setTextAlign(Align.LEFT);
              paint2.setTextSize(TxtSize1);
              myCanvas.drawText(Am_Pm, 90, 90, paint2);
            }
            else
            {
              paint2.setTextAlign(Align.CENTER);
              if (Am_Pm.length()>20){paint2.setTextSize(TxtSize2);}
              else{paint2.setTextSize(TxtSize3);}
              myCanvas.drawText(Am_Pm, 500, 90, paint2);
            }
          }
          else
          {
            paint2.setTextSize(TxtSize1);
            paint2.setTextAlign(Align.RIGHT);
    	    myCanvas.drawText(Am_Pm, 980, 90, paint2);
          }
    	}
        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setSubpixelText(true);
        paint3.setTypeface(font);
        paint3.setStyle(Paint.Style.FILL);
        paint3.setColor(color);
        paint3.setTextSize(TxtSize1);
        paint3.setTextAlign(Align.CENTER);
        myCanvas.drawText(Date, 500, 580, paint3);
		return myBitmap;
	}

	/**
	 * Position 0 returns the default typeface and positions 1 to 3 return the built-in serif,
	 * sans-serif and monospace faces. Any other position loads the asset named at that index of
	 * TextFontIds, falling back to sans-serif if loading throws.
	 */
	private Typeface GetFont(int FontPosition) 
	{
		Typeface titlefontTest =Typeface.DEFAULT ;
		if (FontPosition!=0)
		{
			if (FontPosition==1)
			{
				titlefontTest = Typeface.SERIF;
			}
			else if (FontPosition==2)
			{
				titlefontTest=Typeface.SANS_SERIF;
			}
			else if (FontPosition==3)
			{
				titlefontTest = Typeface.MONOSPACE;
			}
			else
			{
				String typeFaceName=TextFontIds[FontPosition];
				try
	        	{
	        		titlefontTest = Typeface.createFromAsset(getApplicationContext().getAssets(),typeFaceName);
	        	}
	        	catch (Exception e)
	        	{
	        		titlefontTest=Typeface.SANS_SERIF;
	        	}
			}			
		}
		return titlefontTest;
	}
	@Override
    protected void attachBaseContext(Context newBase) {
        try
        {
            super.attachBaseContext(LocaleHelper.wrap(newBase));
        }
        catch (Throwable e)
        {
            super.attachBaseContext(newBase);
        }
    }
    private int getMyColor(Context MyContext, int ColorId)
    {
        // Context.getColor exists only from API 23, so older versions go through
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= 23) {
          return MyContext.getColor(ColorId);
        } else {
          return getResources().getColor(ColorId);
        }
    }
    /**
     * After one redraw the service stops itself, and the pending alarm starts it again for the
     * next minute.
     */
    private class UpdateHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			buildUpdate();
            DigiWidgetService2.this.stopSelf();
			return true;
		}
	};
}
