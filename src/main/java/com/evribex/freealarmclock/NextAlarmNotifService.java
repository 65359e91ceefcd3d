/*
 * Each start command rebuilds the notification from the NextAlarm1 and NextAlarm2 string extras,
 * used as title and text and joined by " : " for the ticker, and re-posts it under one fixed id,
 * so later starts replace the shown text. A null intent posts nothing.
 */
package com.evribex.freealarmclock;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Foreground service showing the next alarm in a notification that opens AlarmsActivity when tapped.
 */
public class NextAlarmNotifService extends Service {
	/**
	 * Fixed notification id; reusing it in startForeground updates the same notification instead
	 * of adding one.
	 */
	private static final int StriID = 15021;

	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service: binding is not supported.
		return null;
	}

	@Override
	public int onStartCommand(Intent intents, int flags, int startId) {
		super.onStartCommand(intents, flags, startId);
		String nextAlarmString, nextAlarmString2;

		if (intents != null) {
			try {
				// getExtras() returns null when the intent has no extras, which throws here and
				// lands in the empty catch, so no notification is shown.
				nextAlarmString = intents.getExtras().getString("NextAlarm1");
				nextAlarmString2 = intents.getExtras().getString("NextAlarm2");

				// Reuses a running AlarmsActivity instead of stacking a new one.
				Intent intent0 = new Intent(this, AlarmsActivity.class).
						setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
								Intent.FLAG_ACTIVITY_SINGLE_TOP);

				PendingIntent pendIntent = PendingIntent.getActivity(this, 0,
						intent0, 0);

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						this);
				mBuilder.setTicker(nextAlarmString + " : " + nextAlarmString2)
						.setContentTitle(nextAlarmString)
						.setContentText(nextAlarmString2)
						.setContentIntent(pendIntent)
						.setSmallIcon(R.drawable.go_alarm)
						.setWhen(System.currentTimeMillis());

				Notification notice = mBuilder.build();
				notice.flags |= Notification.FLAG_FOREGROUND_SERVICE;

				// Keep the next alarm notification in the foreground
				startForeground(StriID, notice);

			} catch (Exception D) {
			}
		}

		// Not sticky: if the system kills the service it is not restarted until the next start
		// command.
		return Service.START_NOT_STICKY;

	}
}
