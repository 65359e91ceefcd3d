/*
 * Keeps a widget's refresh service running by scheduling DigiWidgetService3 through AlarmManager
 * on each widget update, and on disable cancels that alarm and stops the service. onUpdate,
 * onDisabled and onEnabled each fill the same three fields (alarm manager, service intent, pending
 * intent) only when they are null, so any of them can run first.
 */
package com.evribex.freealarmclock;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class DigiWidget3 extends AppWidgetProvider  {
	 
	 private AlarmManager alarmManager;
	 private PendingIntent service = null;
	 private Intent Myintent;

	 @Override
	 public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	         int[] appWidgetIds) {
		 
			if (alarmManager==null)
				alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				
			// Zeroing seconds and milliseconds gives the start of the current minute, which is
			// already past (10:42:37 becomes 10:42:00); AlarmManager fires a past RTC alarm at
			// once, so the service starts right away.
			final Calendar TIME= Calendar.getInstance();							  
		    TIME.set(Calendar.SECOND, 0);
		    TIME.set(Calendar.MILLISECOND, 0);

		    if (Myintent==null)
		    	Myintent=new Intent(context, DigiWidgetService3.class);
			
			if (service == null)
			   service=PendingIntent.getService(context, 0, Myintent, PendingIntent.FLAG_CANCEL_CURRENT);						
			
			SetMyAlarm(alarmManager, TIME.getTime().getTime(), service);		
	 }
	
	 @SuppressLint("NewApi")
		private void SetMyAlarm(AlarmManager alarmManagerAlarm, long alarmTimeMillis,
				PendingIntent IntentAddAlarm) {
			// setExact keeps the time exact from API 19 on; below 19, set is already exact.
			if (Build.VERSION.SDK_INT >= 19)
				alarmManagerAlarm.setExact(AlarmManager.RTC, alarmTimeMillis , IntentAddAlarm);
			else
				alarmManagerAlarm.set(AlarmManager.RTC, alarmTimeMillis , IntentAddAlarm);			
		}
	 
	  /**
	   * Cancels the update alarm and stops the widget service.
	   * */
	   @Override
	   public void onDisabled(Context context) {
		   
		   
		 if (alarmManager == null)
		     alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		 if (Myintent == null)
		     Myintent = new Intent(context, DigiWidgetService3.class);
		 // Request code 0 and an intent for the same service class as onUpdate let this
		 // PendingIntent match the one the alarm was set with, so cancel can remove that alarm.
		 if (service == null)
				service = PendingIntent.getService(context, 0, Myintent,0);
		 
		 if (service != null) {
			   alarmManager.cancel(service);
			}
		 
		 if (Myintent !=null) {
			 // Exceptions from stopService are ignored so that super.onDisabled still runs.
			 try {
			   context.stopService(Myintent);
			   Myintent = null;
			 } catch (Exception e ) {}
		 }
			 
		
		   super.onDisabled(context);
	   }
	  
  @Override
  public void onEnabled(Context context) {
	  
	   if (alarmManager == null)
		   alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			
	   if (Myintent == null)
		  Myintent = new Intent(context, DigiWidgetService3.class);
		    
      super.onEnabled(context);
  }
}
