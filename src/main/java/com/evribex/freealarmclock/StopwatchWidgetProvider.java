/*
 * Builds each widget's click actions: PendingIntents carrying a "StopWatchStart" kind (1 start, 7
 * reset, 4 lap) and the widget id, plus one opening AlarmsActivity, all set on a fresh RemoteViews
 * per widget id that onUpdate receives.
 */
package com.evribex.freealarmclock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Home-screen widget that wires its start, reset, lap and open-app buttons to
 * StopwatchWidgetService and AlarmsActivity.
 */
public class StopwatchWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, 	int[] appWidgetIds) {
		SetData(context, appWidgetManager, appWidgetIds);				 
		super.onUpdate(context, appWidgetManager, appWidgetIds);
							  }

	private void SetData(Context context, AppWidgetManager appWidgetManager,    int[] appWidgetIds) {					 
		 // The widget's start button always sends kind 1.
		 int StartStop = 1;
		 Intent StartAppIntent = new Intent(context, AlarmsActivity.class);
	     // One StartIntent serves every widget; its "widgetId" extra is overwritten each pass
	     // before that widget's PendingIntent is made.
	     Intent StartIntent = new Intent(context, StopwatchWidgetService.class);
	     StartIntent.putExtra("StopWatchStart", StartStop);
	     for (int widgetId : appWidgetIds) {
	     StartIntent.putExtra("widgetId", widgetId);
	     Intent ResetIntent = new Intent(context, StopwatchWidgetService.class);
	     ResetIntent.putExtra("StopWatchStart", 7);
	     ResetIntent.putExtra("widgetId", widgetId);
	     // Request codes widgetId, −widgetId, 150000+widgetId and 250000+widgetId keep actions
	     // apart; for widget 12 they are 12, −12, 150012, 250012.
	     PendingIntent StartPendingIntent = PendingIntent.getService(context, widgetId, StartIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
	     PendingIntent ResetPendingIntent = PendingIntent.getService(context, - widgetId, ResetIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
	     Intent LapIntent = new Intent(context, StopwatchWidgetService.class);
	     LapIntent.putExtra("StopWatchStart", 4);
	     LapIntent.putExtra("widgetId", widgetId);
	     PendingIntent StartAppPendingIntent = PendingIntent.getActivity(context, 250000 + widgetId, StartAppIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
	     PendingIntent LapPendingIntent = PendingIntent.getService(context, 150000 + widgetId, LapIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			
		 // A fresh RemoteViews replaces the widget's whole layout, so all four click targets are
		 // set again.
		 RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.stopwatch_widget);
		 views.setOnClickPendingIntent(R.id.btnStartApp, StartAppPendingIntent);
		 views.setOnClickPendingIntent(R.id.StartStopwatch, StartPendingIntent);
		 views.setOnClickPendingIntent(R.id.ResetStopwatch, ResetPendingIntent);
		 views.setOnClickPendingIntent(R.id.LapStopwatch, LapPendingIntent);
		 appWidgetManager.updateAppWidget(widgetId, views);
															  }
				 }}
