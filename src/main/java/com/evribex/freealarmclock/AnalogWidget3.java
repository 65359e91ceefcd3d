/*
 * Refreshes every instance of the third analog widget layout on the app-widget update broadcast,
 * in the same way as AnalogWidget: a tap opens SplashActivity, and the alarm icon is visible only
 * while NbActivatedAlarms is above 0. Since super.onReceive is not called, other broadcasts are
 * ignored, and any exception stops the refresh silently.
 */
package com.evribex.freealarmclock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

public class AnalogWidget3 extends  AppWidgetProvider {
  private static final String ACTION_NAME1 = "android.appwidget.action.APPWIDGET_UPDATE";
   
  @Override
  public void onReceive(Context context, Intent intent) {
	try{
		final String action = intent.getAction();
		if (ACTION_NAME1.equals(action)) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.analog_widget3);
			
			 Intent StartAlarmClock = new Intent(context , SplashActivity.class);                
			 PendingIntent actionPendingIntent = PendingIntent.getActivity(context, 0, StartAlarmClock, 0);
			 		
			 // The click handler is bound to the AnalogWidget view id inside the analog_widget3
			 // layout.
			 views.setOnClickPendingIntent(R.id.AnalogWidget, actionPendingIntent);
			 
			   
			 int NbActivatedAlarms = MySharedPreferences.readInteger(context, "NbActivatedAlarms", 0);
			 if(NbActivatedAlarms <=0){
		        views.setViewVisibility(R.id.AnalogAlarmIcon, View.GONE);
			}else {
		        views.setViewVisibility(R.id.AnalogAlarmIcon, View.VISIBLE);
			} 
			ComponentName watchWidget = new ComponentName(context, AnalogWidget3.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			// A single update covers all widget IDs of this provider class.
			manager.updateAppWidget(manager.getAppWidgetIds(watchWidget), views);
		}
	}catch(Exception ex){}
 
  }
	
}
