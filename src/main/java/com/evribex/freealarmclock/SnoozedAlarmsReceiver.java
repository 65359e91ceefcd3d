/*
 * Turns a broadcast carrying a snoozed alarm's settings into an alarm-clock alarm that opens
 * AlarmDisplay straight away. onReceive copies each known extra by key from the incoming intent
 * into a new AlarmDisplay intent. It wraps that intent in a PendingIntent keyed by the alarm ID
 * and passes it to SetMyAlarm with the current time. IsLOLLIPOP decides which bundle reference
 * getIntentInt and getIntentStr read from, and SetMyAlarm picks the AlarmManager call by platform
 * level.
 */
package com.evribex.freealarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;

public class SnoozedAlarmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent Myintent) {

		String myAction = Myintent.getAction();

		// Intents with no action are ignored entirely: no wake lock is taken and no alarm is
		// scheduled.
		if (myAction != null) {
			// The AlarmWakeLock call comes first, so the rest of onReceive runs after it.
			AlarmWakeLock.acquireCpuWakeLock(context);

			Intent closeDialogs = new Intent(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

			// ACTION_CLOSE_SYSTEM_DIALOGS asks open system dialogs, such as the notification
			// shade, to close before AlarmDisplay is shown.
			context.sendBroadcast(closeDialogs);

			boolean IsLoolipp = IsLOLLIPOP();
			Bundle AlarmBundle = Myintent.getExtras();
			BaseBundle alarmBaseBundle = Myintent.getExtras();

			if (IsLoolipp && AlarmBundle != null) {

				AlarmBundle.clear();
			}

			// Missing integer keys read as 0 and missing string keys as null, following Bundle's
			// getters. An incomplete intent therefore still produces an AlarmDisplay intent
			// carrying those defaults.
			int AlarmID = getIntentInt(AlarmBundle, alarmBaseBundle, IsLoolipp,
					"AlarmID");
			int MustUpdateAlarm = getIntentInt(AlarmBundle, alarmBaseBundle,
					IsLoolipp, "MustUpdateAlarm");
			String AlarmLabel = getIntentStr(AlarmBundle, alarmBaseBundle,
					IsLoolipp, "AlarmLabel");
			int AlarmType = getIntentInt(AlarmBundle, alarmBaseBundle,
					IsLoolipp, "AlarmType");
			int AlarmDuration = getIntentInt(AlarmBundle, alarmBaseBundle,
					IsLoolipp, "AlarmDuration");
			int AlarmStopMode = getIntentInt(AlarmBundle, alarmBaseBundle,
					IsLoolipp, "AlarmStopMode");
			int AlarmCalcDifficulty = getIntentInt(AlarmBundle, alarmBaseBundle,
					IsLoolipp, "AlarmCalcDifficulty");
			String alarmRing = getIntentStr(AlarmBundle, alarmBaseBundle,
					IsLoolipp, "alarmRingtone");
			String AlarmSoundPath = getIntentStr(AlarmBundle,
					alarmBaseBundle, IsLoolipp, "AlarmSoundPath");
			int AlarmVolume = getIntentInt(AlarmBundle, alarmBaseBundle,
					IsLoolipp, "AlarmVolume");
			int AlarmPrgressVolCheck = getIntentInt(AlarmBundle,
					alarmBaseBundle, IsLoolipp, "AlarmPrgressVolCheck");
			int AlarmVibrateCheck = getIntentInt(AlarmBundle, alarmBaseBundle,
					IsLoolipp, "AlarmVibrateCheck");
			int AlarmVibDuration = getIntentInt(AlarmBundle, alarmBaseBundle,
					IsLoolipp, "AlarmVibDuration");
			int AlarmRepteatNumb = getIntentInt(AlarmBundle, alarmBaseBundle,
					IsLoolipp, "AlarmRepteatNumb");
			int AlarmSnoozeTime = getIntentInt(AlarmBundle, alarmBaseBundle,
					IsLoolipp, "AlarmSnoozeTime");
			int AtTimeOrInTimeNum = getIntentInt(AlarmBundle, alarmBaseBundle,
					IsLoolipp, "AtTimeOrInTimeNum");
			int AlarmModePosition = getIntentInt(AlarmBundle, alarmBaseBundle,
					IsLoolipp, "AlarmModePosition");

			AlarmManager MyalarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			Intent MylaunchAlarm = new Intent(context, AlarmDisplay.class);
			MylaunchAlarm.putExtra("AlarmID", AlarmID);
			MylaunchAlarm.putExtra("MustUpdateAlarm", MustUpdateAlarm);
			MylaunchAlarm.putExtra("AlarmLabel", AlarmLabel);
			MylaunchAlarm.putExtra("AlarmType", AlarmType);
			MylaunchAlarm.putExtra("AlarmDuration", AlarmDuration);
			MylaunchAlarm.putExtra("AlarmStopMode", AlarmStopMode);
			MylaunchAlarm.putExtra("AlarmCalcDifficulty",
					AlarmCalcDifficulty);
			MylaunchAlarm.putExtra("alarmRingtone", alarmRing);
			MylaunchAlarm.putExtra("AlarmSoundPath", AlarmSoundPath);
			MylaunchAlarm.putExtra("AlarmRepteatNumb", AlarmRepteatNumb);
			MylaunchAlarm.putExtra("AlarmSnoozeTime", AlarmSnoozeTime);
			MylaunchAlarm.putExtra("AlarmVolume", AlarmVolume);
			MylaunchAlarm
					.putExtra("AlarmPrgressVolCheck", AlarmPrgressVolCheck);
			MylaunchAlarm.putExtra("AlarmVibrateCheck", AlarmVibrateCheck);
			MylaunchAlarm.putExtra("AlarmVibDuration", AlarmVibDuration);
			MylaunchAlarm.putExtra("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
			MylaunchAlarm.putExtra("AlarmModePosition", AlarmModePosition);

			MylaunchAlarm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// AlarmID is the request code, so each alarm gets its own PendingIntent.
			// FLAG_UPDATE_CURRENT makes a repeated snooze of the same alarm replace the extras of
			// the existing PendingIntent rather than keep the old values.
			PendingIntent displayIntentAlarm = PendingIntent.getActivity(
					context, AlarmID, MylaunchAlarm,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// The trigger time is the current time, so the alarm fires at once. Here the snooze
			// delay travels only as the AlarmSnoozeTime extra.
			SetMyAlarm(MyalarmManager, System.currentTimeMillis(),
					displayIntentAlarm);
		}
	}

	private void SetMyAlarm(AlarmManager alarmManagerAlarm,
			long alarmTimeMillis, PendingIntent IntentAddAlarm) {

		// API 21 and later use setAlarmClock, with the same PendingIntent as the AlarmClockInfo
		// show intent. KitKat uses setExact, and older levels use set, which was still exact on
		// those levels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(
					alarmTimeMillis, IntentAddAlarm);

			alarmManagerAlarm.setAlarmClock(alarmClockInfo, IntentAddAlarm);

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			alarmManagerAlarm.setExact(AlarmManager.RTC_WAKEUP,
					alarmTimeMillis, IntentAddAlarm);

		} else {

			alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, alarmTimeMillis,
					IntentAddAlarm);

		}
	}

	private boolean IsLOLLIPOP() {

		boolean IsLOLLIPOP;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			IsLOLLIPOP = true;
		} else {

			IsLOLLIPOP = false;
		}
		return IsLOLLIPOP;

	}

	/**
	 * Lollipop and later read through the BaseBundle reference, earlier levels through the Bundle.
	 * getInt returns 0 when the key is absent.
	 */
	private int getIntentInt(Bundle AlarmBundle, BaseBundle alarmBaseBundle,
			boolean IsLoolipp, String StrKey) {

		int intentInt;

		if (IsLoolipp) {
			intentInt = alarmBaseBundle.getInt(StrKey);
		} else {
			intentInt = AlarmBundle.getInt(StrKey);
		}

		return intentInt;

	}

	private String getIntentStr(Bundle AlarmBundle,
			BaseBundle alarmBaseBundle, boolean IsLoolipp, String StrKey) {
		String IntentStr = null;
		// Any exception from the read is swallowed and null is returned, the same result as a
		// missing key.
		try {
			if (IsLoolipp) {
				IntentStr = alarmBaseBundle.getString(StrKey);
			} else {
				IntentStr = AlarmBundle.getString(StrKey);
			}
		} catch (Exception e) {

		}
		return IntentStr;
	}

}
