/*
 * Keeps timer home-screen widgets in step with their rows in the TimersWidgets table. On update,
 * each requested widget id is matched against the TimerWidgetAppID column, and the first matching
 * row supplies the label, time, colour and option icons drawn on the widget and the extras behind
 * its five buttons. On deletion, the provider clears each removed widget's run flag in
 * TimerWidgetService's static lists, cancels its wake-up alarm and deletes its table rows.
 * Per-widget request codes or data URIs keep each widget's PendingIntents apart, so
 * FLAG_UPDATE_CURRENT never overwrites another widget's extras.
 */
package com.evribex.freealarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Arrays;

public class TimerWidgetProvider extends AppWidgetProvider{
	

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		
	    DeleteWidget(context, appWidgetIds);
		
		super.onDeleted(context, appWidgetIds);
	}
	

	 /**
	  * Handles the whole batch of removed ids at once, in two passes: first over
	  * TimerWidgetService's static lists, clearing the run flag and cancelling the alarm of each
	  * listed widget, then over every TimersWidgets row, deleting the rows that belong to a
	  * removed widget.
	  */
	 private void DeleteWidget(Context context, int [] appWidgetIds) {

		
	
		int i;
		// The list is sized to the input with null slots and then filled by index, so it ends up
		// holding each removed id in input order and contains() can test boxed ints.
		ArrayList<Integer> WidgetIdsLIst =  new ArrayList<Integer>(Arrays.asList(new Integer[appWidgetIds.length]));

		for (i = 0; i < appWidgetIds.length; i++) {
			
			int appWidgetId = appWidgetIds[i];
			
			//Remplir la liste des ids des widgets
			WidgetIdsLIst.set(i, appWidgetId);
		}
		
	
		// When the static lists are null, only the database pass runs. WidIdsArray and WidRunArray
		// are used as parallel lists, where one index names one widget.
		if (TimerWidgetService.WidIdsArray!= null) {
			
			int numb = TimerWidgetService.WidIdsArray.size();
	        for (i = 0; i < numb; i++) {
	        
	            int WidgetID = TimerWidgetService.WidIdsArray.get(i);
	            
	            if (WidgetIdsLIst.contains(WidgetID)) {
	     	
			 		TimerWidgetService.WidRunArray.set(i, false);
	            	
			 		Intent TimerWakupIntent = new Intent (context, TimerWidgetService.class);
			 		// AlarmManager cancels the alarm whose PendingIntent matches by component and
			 		// request code, here 50000 plus the widget id (50007 for widget 7). Extras are
			 		// ignored in that match, so this intent needs none.
			 		PendingIntent TimerWakupPIntent =  PendingIntent.getService(context, 50000+WidgetID,TimerWakupIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			 		AlarmManager TimerWakup = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
					TimerWakup.cancel(TimerWakupPIntent);
				
	            }
	        }
		
		}
		
	      DatabaseHelper dbCon = new DatabaseHelper(context);
		  String[] colonnesARecuper = new String[] {"TWidmid", "TimerWidgetAppID"};
	 		      
		  // Every row is read with no filter, and the match against the removed ids is done in
		  // Java. Column 0 is the row key TWidmid and column 1 the owning widget id, following the
		  // order of colonnesARecuper.
		  Cursor Alarmscurs = dbCon.getWritableDatabase().query("TimersWidgets", colonnesARecuper, null, null, null, null, null, null);
	 	
		     try {
		    	 
		    	 	if (Alarmscurs != null){
		    	
		    	 		int numb = Alarmscurs.getCount();
		 	
		    	 		for (i = 0; i < numb; i++) {
		    	
		    	 			Alarmscurs.moveToPosition(i);
	    	 		
		    	 			int TWidmid = Alarmscurs.getInt(0);
			
		    	 			int TWidID = Alarmscurs.getInt(1);
					
		    	 			// The loop goes on past each matching row, so one call removes the
		    	 			// rows of every removed widget.
		    	 			if (WidgetIdsLIst.contains(TWidID)) {
				
		    	 				// Rows are deleted by the row key TWidmid, one row per call.
		    	 				dbCon.getWritableDatabase().delete("TimersWidgets", "TWidmid=?", new String[] {String.valueOf(TWidmid)});
				
			
		    	 
		    	 			}
		    	 		}
			 	   
		    	 	}
		    	      
		     
		    } finally {
		    	
		        if (dbCon !=null)
		        	dbCon.close();
		        if (Alarmscurs != null)
		        	Alarmscurs.close();
		       
		    }
	}

  
	/**
	 * Redraws each requested widget from its TimersWidgets row. For each widget id it scans all
	 * rows, and on the first row whose TimerWidgetAppID equals the id it fills the views and
	 * builds the button intents. An id with no row gets no update, and a null cursor leaves every
	 * widget unchanged.
	 */
	private void SetData(Context context,AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		 
		 // This intent and StartIntent are created once and reused for every widget in the batch.
		 // Their extras are overwritten for each matched row, and each PendingIntent is made from
		 // the intent's state at that moment.
		 Intent intent = new Intent(context, TimerWidgetConfigActivity.class);

		 Intent StartAppIntent = new Intent(context, AlarmsActivity.class);
  
	 	Intent StartIntent = new Intent (context, TimerWidgetService.class);
	 		
 		StartIntent.putExtra("StartTimer", 2);

	 		
		 	//Recuperation des donnees de chaque widget

	      DatabaseHelper dbCon =new DatabaseHelper(context);
	 				
			  // Columns are read by position below, so this order is the contract: index 15 is
			  // TimerWidgetAppID, 14 the colour and 9 to 12 the four option flags.
			  String[] colonnesARecuper = new String[] {
					"TWidmid", 
					"TimerWidgetTitle",
 					"TimerWidgetRun",
 					"TimerWidgetTime",
 					"TimerWidgetRingName",
 					"TimerWidgetRingPath",
 					"TimerWidgetRingDuration",
 					"TimerWidgetVibrDuration",
 					"TimerWidgetRingVolume",
 					"TimerWidgetSoundCheck",
 					"TimerWidgetVibrateCheck",
 					"TimerWidgetNotifCheck",
 					"TimerWidgetRestartCheck",
 					"TimerWidgetRepeatNum",
 					"TimerWidgetColor",
 					"TimerWidgetAppID"};
	 		  
 	 			Cursor Alarmscurs = dbCon.getWritableDatabase().query("TimersWidgets", colonnesARecuper, null, null, null, null, null, null);
	 	 
 	 	 		
		 	 	 try {
		 	 		 			 	 		
		 	 		if (Alarmscurs != null) {

		 	 			int numb = Alarmscurs.getCount();
 	
		 	 			// The outer loop runs over widgets and the inner one over all rows.
		 	 			// moveToPosition lets the scan restart from row 0 for each widget.
		 	 			for (int appWidgetId : appWidgetIds) {

		 	 				for (int i = 0; i < numb; i++) {
		 	 					Alarmscurs.moveToPosition(i);
		 	 					int TimerWidgetAppID = Alarmscurs.getInt(15);
	
		 	 					if (appWidgetId == TimerWidgetAppID) {
			
	
		 	 						String TimerTitle = Alarmscurs.getString(1);
		 	 						String timerTimeStr = Alarmscurs.getString(3);
			
		 	 						String TimerRingTitle = Alarmscurs.getString(4);
		 	 						String TimerRingtonePath = Alarmscurs.getString(5);
			
		 	 						int TimerRingDuration = Alarmscurs.getInt(6) ;
		 	 						int TimerVibrDuration =   Alarmscurs.getInt(7);
		 	 						int  TimerVolValueNumb = Alarmscurs.getInt(8);
			
		 	 						// The option flags are stored as ints. Only the value 1 counts
		 	 						// as on further down, so any other value hides the matching
		 	 						// icon.
		 	 						int TimerRingCheckStateNum =  Alarmscurs.getInt(9);
		 	 						int TimerVibrStateNum =   Alarmscurs.getInt(10);
		 	 						int TimerNotifStateNum =  Alarmscurs.getInt(11);
		 	 						int TimerAutoStateNum =   Alarmscurs.getInt(12);
			
		 	 						int TimerRepeatNum =   Alarmscurs.getInt(13);
			
		 	 						int TimerWidgetColor = Alarmscurs.getInt(14);
		 	 						
		 	 						// The settings intent gets the full row, from colour to repeat
		 	 						// count. The start intent gets the same timer settings under
		 	 						// some different keys, such as TimerTitle for TimerLabel and
		 	 						// TimerTime for TimerTimeStr.
		 	 						intent.putExtra("BgColor", TimerWidgetColor);
			
		 	 						intent.putExtra("TimerTimeStr", timerTimeStr);
		 	 						intent.putExtra("TimerLabel", TimerTitle);
		 	 						intent.putExtra("TimerRingTitle", TimerRingTitle);
		 	 						intent.putExtra("TimerRingtonePath",TimerRingtonePath);
		 	 						intent.putExtra("TimerRingDuration", TimerRingDuration);
		 	 						intent.putExtra("TimerVibrDuration", TimerVibrDuration);
		 	 						intent.putExtra("TimerVolValue", TimerVolValueNumb);
		 	 						intent.putExtra("TimerRingCheckNum", TimerRingCheckStateNum);
		 	 						intent.putExtra("TimerVibrStateNum", TimerVibrStateNum);
		 	 						intent.putExtra("TimerNotifStateNum",TimerNotifStateNum);
		 	 						intent.putExtra("TimerAutoStateNum", TimerAutoStateNum);
		 	 						intent.putExtra("TimerRepeatNum",TimerRepeatNum);
		 	 						
			
		 	 						intent.putExtra("TimerWidgetAppID", TimerWidgetAppID);
		 	 						
		 	 						StartIntent.putExtra("StartTimer", 2);
		 	 						StartIntent.putExtra("TimerTime", timerTimeStr );
		 	 						StartIntent.putExtra("TimerTitle", TimerTitle);
		 	 						StartIntent.putExtra("TimerRingtonePath",TimerRingtonePath);
		 	 						StartIntent.putExtra("TimerRingDuration", TimerRingDuration);
		 	 						StartIntent.putExtra("TimerVibrDuration", TimerVibrDuration);
		 	 						StartIntent.putExtra("TimerVolValue",TimerVolValueNumb);
		 	 						StartIntent.putExtra("TimerRingCheckNum", TimerRingCheckStateNum);
		 	 						StartIntent.putExtra("TimerVibrStateNum", TimerVibrStateNum);
		 	 						StartIntent.putExtra("TimerNotifStateNum", TimerNotifStateNum );
		 	 						StartIntent.putExtra("TimerAutoStateNum", TimerAutoStateNum);
		 	 						StartIntent.putExtra("TimerRepeatNum", TimerRepeatNum);
			
		 	 						// The start intent always sends progress 0 with StartTimer 2.
		 	 						// The reset intent below sends StartTimer 0 with only the time
		 	 						// and the widget id.
		 	 						StartIntent.putExtra("TimerProgress", 0);
			
		 	 						StartIntent.putExtra("appWidgetId", appWidgetId);
		 	 				     	
		 	 			 			Intent ResetIntent = new Intent(context, TimerWidgetService.class);
		 	 			 			
		 	 			 			ResetIntent.putExtra("StartTimer", 0);
		 	 			 			ResetIntent.putExtra("TimerTime", timerTimeStr);
		 	 			 			ResetIntent.putExtra("appWidgetId", appWidgetId);
			
		 	 			 		    // For widget 7 the request codes are start 7, reset -7,
		 	 			 		    // start-app 250007 and add-time 150007, while the deletion
		 	 			 		    // path cancels 50007.
		 	 			 		    PendingIntent StartPendingIntent = PendingIntent.getService(context, appWidgetId, StartIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		 	 			 		    PendingIntent ResetPendingIntent = PendingIntent.getService(context, -appWidgetId,ResetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			
		 	 			 		   intent.putExtra("appWidgetId", appWidgetId);
		 	 			 		   
		 	 			 		   
		 	 			 			Intent AddTimeIntent = new Intent(context, TimerWidgetService.class);
		 	 			 			
		 	 			 			AddTimeIntent.putExtra("AddTime", 1);
		 	 			 			AddTimeIntent.putExtra("widgetId", appWidgetId);
			
		 	 			 		    
		 	 			 		  // The settings PendingIntent below always uses request code 0,
		 	 			 		  // so this per-widget data URI is what keeps each widget's intent
		 	 			 		  // distinct. The id may be any int; only distinctness matters.
		 	 			 		  intent.setData(Uri.parse("tel:/" + appWidgetId));
		 	 			 		  
		 	 			 			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		 	 			 			PendingIntent StartAppPendingIntent = PendingIntent.getActivity(context,250000 + appWidgetId,StartAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		 	 			 		    PendingIntent AddTimePendingIntent = PendingIntent.getService(context, 150000 + appWidgetId, AddTimeIntent,PendingIntent.FLAG_UPDATE_CURRENT);
			
		 	 			 		   // Get the layout for the App Widget and attach an on-click listener
		 	 			 		   // to the button
		 	 			 		   RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.timer_widget);
			
		 	 			 		   // RemoteViews calls setters by method name, so the stored int
		 	 			 		   // colour is applied through setBackgroundColor.
		 	 			 		   views.setInt(R.id.TimerItemsLayout, "setBackgroundColor",  TimerWidgetColor);
		 	 			 		   views.setTextViewText(R.id.TimerTime, timerTimeStr);
		 	 			 		   views.setTextViewText(R.id.TimerTitle, TimerTitle);
		 	 			 		   
		 	 			 		   boolean TimerRingCheckState = TimerRingCheckStateNum ==1;
		 	 			 		   boolean TimerVibrState = TimerVibrStateNum ==1;
		 	 			 		   boolean TimerNotifState = TimerNotifStateNum ==1;
		 	 			 		   boolean TimerAutoState = TimerAutoStateNum ==1;
			
		 	 			 		   // GONE rather than INVISIBLE, so a hidden icon takes no space
		 	 			 		   // in the row.
		 	 			 		   views.setViewVisibility(R.id.TimerAlarmIcon, TimerRingCheckState? View.VISIBLE: View.GONE);
		 	 			 		   
		 	 			 		   views.setViewVisibility(R.id.VibrateIcon,   TimerVibrState? View.VISIBLE: View.GONE);
		 	 			 		   views.setViewVisibility(R.id.NotifIcon,   TimerNotifState? View.VISIBLE: View.GONE);
		 	 			 		   views.setViewVisibility(R.id.RepeatIcon,   TimerAutoState? View.VISIBLE: View.GONE);
			
		 	 			 		   views.setOnClickPendingIntent(R.id.btnStartApp,StartAppPendingIntent);
		 	 			 		   views.setOnClickPendingIntent(R.id.btnTimerSettings, pendingIntent);
		 	 			 		   views.setOnClickPendingIntent(R.id.StartTimer, StartPendingIntent);
		 	 			 		   views.setOnClickPendingIntent(R.id.ResetTimer, ResetPendingIntent);
		 	 			 		   views.setOnClickPendingIntent(R.id.AddTime, AddTimePendingIntent);
			 		
		 	 			 		   // Tell the AppWidgetManager to perform an update on the current app widget
		 	 			 		   appWidgetManager.updateAppWidget(appWidgetId, views);

		 	 			 		   // Only the first matching row is used for each widget
		 	 			 		   break;
			
		 	 					} 		
		 	 				}
		 	 			}		 	   
		 	 		}
		 	     
		 	 	} finally {
		 	 		
		 	      if (dbCon != null)
		 	    	  dbCon.close();
		 	      if (Alarmscurs != null)
	        	  Alarmscurs.close();
		 	 	 
		 	    }   
	}

	 @Override
    public void  onUpdate  (Context context, AppWidgetManager appWidgetManager,
             int[] appWidgetIds)
	 {
		 
		// The views are built and pushed before the base class call.
		SetData(context,appWidgetManager,appWidgetIds);
		
		 super.onUpdate(context, appWidgetManager, appWidgetIds);
	 }
}
