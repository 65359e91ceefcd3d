package com.evribex.freealarmclock;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazon.device.ads.Ad;
import com.google.android.gms.ads.AdListener;
import java.util.Locale;

public class AddAlarmActivity extends AppCompatActivity {

	private int TimeDialgDisplay = 0;
	private int LastBgID2;

	private TextView AlarmRingDurHour, AlarmRingDurMin, AlarmRingDurSec;
	private TextView AlarmVibrDurHour, AlarmVibrDurMin, AlarmVibrDurSec;

	private void QuickTimerTime(Activity context, int type) {
		// Stops a second duration dialog from opening while one is shown. The flag is cleared in
		// onCancel, which every alertD.cancel() below triggers.
		if (TimeDialgDisplay == 0) {
			LayoutInflater factory = LayoutInflater.from(context);
			TimeDialgDisplay = 1;
			View LightDialog = factory.inflate(R.layout.timer_quick_pick,
					null);

			LinearLayout TimerTimePick = LightDialog
					.findViewById(R.id.TimerTimePick);
			TimerTimePick.setBackgroundResource(LastBgID2);
			final EditText TimerHours = LightDialog
					.findViewById(R.id.TimerHours);
			final EditText TimerMin = LightDialog.findViewById(R.id.TimerMin);
			final EditText TimerSec = LightDialog.findViewById(R.id.TimerSec);

			ImageButton PrevEdit = LightDialog.findViewById(R.id.PrevEdit);
			ImageButton NextEdit = LightDialog.findViewById(R.id.NextEdit);
			ImageButton SaveBtn = LightDialog.findViewById(R.id.SaveBtn);
			TimerHours.setNextFocusDownId(TimerMin.getId());
			TimerMin.setNextFocusDownId(TimerSec.getId());

			// Minutes get focus first, and the keyboard is forced visible while the dialog is
			// open.
			if (TimerMin.requestFocus()) {
				(context)
						.getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}

			AlertDialog.Builder DialogDurationSet = new AlertDialog.Builder(
					context);
			DialogDurationSet.setView(LightDialog);

			String TimeDialogTitle = getString(R.string.AlarmRingDuration);
			if (type == 2)
				TimeDialogTitle = getString(R.string.AlarmVibrDuration);

			DialogDurationSet.setTitle(TimeDialogTitle);

			DialogDurationSet
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							TimeDialgDisplay = 0;
							getWindow().setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						}
					});

			final AlertDialog alertD = DialogDurationSet.create();
			TimerHours.addTextChangedListener(new MyTextWatcher(TimerHours, TimerMin));

			TimerMin.addTextChangedListener(new MyTextWatcher2(TimerMin, TimerSec));

			TimerSec.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					String Thr = TimerSec.getText().toString();
					// Two seconds digits with a tens digit of 0–5 (00–59) complete the entry, so
					// the value is saved and the dialog closes without pressing Save.
					if (Thr.length() == 2) {
						int H = Integer.valueOf(Thr.substring(0, 1));
						if (H < 6) {
							SaveDurationTime(TimerHours, TimerMin, TimerSec,
									type);
							try {

								// cancel() fires the OnCancelListener above, which clears
								// TimeDialgDisplay and hides the keyboard.
								alertD.cancel();
							} catch (Exception e) {
							}
						}

						else {
							// Keeps only the first digit, so the seconds field never holds a value
							// of 60 or more. The first setText("") is re-entered with length 0 and
							// the second with length 1, so this watcher never loops.
							TimerSec.setText("");
							TimerSec.setText(String.valueOf(H));
						}
					}
				}
			});

			TimerSec.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if ((event.getAction() == KeyEvent.ACTION_DOWN)
							&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
						TimeDialgDisplay = 0;
						SaveDurationTime(TimerHours, TimerMin, TimerSec, type);
						try {

							alertD.cancel();
						} catch (Exception e) {
						}
						return true;
					}
					return false;

				}
			});

			SaveBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					SaveDurationTime(TimerHours, TimerMin, TimerSec, type);
					try {
						alertD.cancel();
					} catch (Exception e) {
					}
				}
			});

			PrevEdit.setOnClickListener(new MyOnClickListenerPrevEdit(type, TimerSec, TimerMin, TimerHours));

			// From seconds this saves and closes. From hours it moves to minutes, and from any
			// other state to seconds.
			NextEdit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (TimerSec.isFocused())
					{
						SaveDurationTime(TimerHours, TimerMin, TimerSec, type);
						try {

							alertD.cancel();
						} catch (Exception e) {
						}
					}
						else {
							if (TimerHours.isFocused())
								TimerMin.requestFocus();
							else
								TimerSec.requestFocus();
					}
					}
			});

			alertD.getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			alertD.show();
		}
	}

	private void SaveDurationTime(EditText TimerHours, EditText TimerMin,
			EditText TimerSec, int Type) {
		String Hour = TimerHours.getText().toString();
		String Minute = TimerMin.getText().toString();
		String Second = TimerSec.getText().toString();
		int NHour = 0;
		int NMinute = 0;
		int NSecond = 0;
		// An empty field counts as 0.
		if (Hour.length() > 0)
			NHour = Integer.valueOf(Hour);
		if (Minute.length() > 0)
			NMinute = Integer.valueOf(Minute);
		if (Second.length() > 0)
			NSecond = Integer.valueOf(Second);

		// All-zero or all-empty input leaves the shown duration unchanged.
		if ((NHour != 0) || (NMinute != 0) || (NSecond != 0)) {
			SetAlarmTimeValues(NHour, NMinute, NSecond, Type);
		}
	}

	private void SetAlarmTimeValues(int NHour, int NMinute, int NSecond, int Type) {
		// Locale.US keeps the two-digit padding in ASCII digits whatever the device locale is. For
		// example, 5 becomes "05".
		String TimerHr = String.format(Locale.US,"%02d", NHour);
		String TimerMn = String.format(Locale.US,"%02d", NMinute);
		String TimerSc = String.format(Locale.US,"%02d", NSecond);

		if (Type == 1) {
			AlarmRingDurHour.setText(TimerHr);
			AlarmRingDurMin.setText(TimerMn);
			AlarmRingDurSec.setText(TimerSc);
		}
		// Vibrate Alarm
		else if (Type == 2) {
			AlarmVibrDurHour.setText(TimerHr);
			AlarmVibrDurMin.setText(TimerMn);
			AlarmVibrDurSec.setText(TimerSc);
		}
	}

	private String getAlarmDuration(int Type) {
		String Hour = "0";
		String Minute = "5";
		String Second = "0";
		if (Type == 1) {
			Hour = AlarmRingDurHour.getText().toString();
			Minute = AlarmRingDurMin.getText().toString();
			Second = AlarmRingDurSec.getText().toString();
		} else if (Type == 2) {
			Hour = AlarmVibrDurHour.getText().toString();
			Minute = AlarmVibrDurMin.getText().toString();
			Second = AlarmVibrDurSec.getText().toString();
		}

		// Total seconds, returned as milliseconds in a string. For example, 0h 1m 30s gives 90 and
		// returns "90000". A zero total falls back to 300 s ("300000"). If Type is neither 1 nor
		// 2, the defaults 0:5:0 give the same "300000".
		int AlarmDuration = Integer.valueOf(Hour) * 3600
				+ Integer.valueOf(Minute) * 60 + Integer.valueOf(Second);
		if (AlarmDuration == 0)
			AlarmDuration = 60 * 5;
		return String.valueOf(AlarmDuration * 1000);

	}

	private void SetAlarmRingtoneDuration(Uri RingUri) {

		MediaPlayer freeMediaPlayer = new MediaPlayer();
		try {
			freeMediaPlayer.setDataSource(getApplicationContext(), RingUri);
			freeMediaPlayer.setOnPreparedListener(new MyOnPreparedListener());
			// Preparation is asynchronous, so the duration is only known in MyOnPreparedListener.
			freeMediaPlayer.prepareAsync();
		} catch (Throwable ignored) {
		}

	}

	private class MyOnPreparedListener implements MediaPlayer.OnPreparedListener {
		public void onPrepared(MediaPlayer mediaPlayer) {
			try {
				int RingDurationAlarm = mediaPlayer.getDuration();
				// Shows the ringtone's own length as the ring duration. The player is released
				// here, once the asynchronous prepare has finished.
				SetAlarmTimeValues(RingDurationAlarm, 1);
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
			} catch (Throwable ignored) {
			}
		}
	}

	private void SetAlarmTimeValues(int RingDurationAlarm, int type) {

		// Splits milliseconds into h/m/s. For example, 185000 ms gives 185 s, which is 0h 3m 5s.
		// Any value under 1000 ms yields 00:00:00.
		int i = RingDurationAlarm / 1000;
		int RingDurAlarmH = i / 3600;
		int RingDurAlarmMin = (i % 3600) / 60;
		int RingDurSec = i % 60;

		SetAlarmTimeValues(RingDurAlarmH, RingDurAlarmMin, RingDurSec, type);
	}

	private boolean IsLOLLIPOP() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	private int getIntentInt(Bundle AlarmBundle, BaseBundle AlarmBundle1, boolean IsLoolipp, String StrKey)
	{
		// Bundle.getInt returns 0 when the key is absent.
		if (IsLoolipp)
			return AlarmBundle1.getInt(StrKey);
		else
			return AlarmBundle.getInt(StrKey);
	}

	private String getIntentStr(Bundle AlarmBundle, BaseBundle AlarmBundle1, boolean IsLoolipp, String StrKey)
	{
		try {
			if (IsLoolipp)
				return AlarmBundle1.getString(StrKey);
			else
				return AlarmBundle.getString(StrKey);
		}catch(Exception ex)
		{
			return null;
		}
	}

	/**
	 * For the cancel to match, the request code Aid and the action must equal those used when the
	 * snooze broadcast was scheduled.
	 */
	private void DisableSnoozedAlarm(AlarmManager alarmManagerAlarm, int Aid)
	{
		String ALARM_SNOOZE_ACTION = "com.evribex.freealarmclock.ALARM_NOOZED";
		Intent DeleteRepeatingAlarm = new Intent(ALARM_SNOOZE_ACTION);
		PendingIntent IntentDelRepeatingAlarm = PendingIntent.getBroadcast(this, Aid, DeleteRepeatingAlarm, 0);
		alarmManagerAlarm.cancel(IntentDelRepeatingAlarm);


		//to remove the snoozed alarm notification
		NotificationManager NotifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The snooze notification is posted under the alarm id plus 10000.
		NotifManager.cancel(Aid + 10000);
	}

	/**
	 * Moves focus back one field. For type 1 it only moves from seconds to minutes. For other
	 * types it moves to hours unless hours or seconds is focused.
	 */
	private static class MyOnClickListenerPrevEdit implements View.OnClickListener {
		private final int type;
		private final EditText timerSec;
		private final EditText timerMin;
		private final EditText timerHours;

		MyOnClickListenerPrevEdit(int type, EditText timerSec, EditText timerMin, EditText timerHours) {
			this.type = type;
			this.timerSec = timerSec;
			this.timerMin = timerMin;
			this.timerHours = timerHours;
		}

		@Override
		public void onClick(View v)
		{
			if (type == 1) {
				if (timerSec.isFocused()) {
					timerMin.requestFocus();
				}
			}
			else {
				if (!timerHours.isFocused()) {
					if (timerSec.isFocused())
						timerMin.requestFocus();
					else
						timerHours.requestFocus();
				}
			}
		}
	}

	/**
	 * Two hour digits move focus to minutes. Hours have no range check.
	 */
	private static class MyTextWatcher implements TextWatcher {
		private final EditText timerHours;
		private final EditText timerMin;

		MyTextWatcher(EditText timerHours, EditText timerMin) {
			this.timerHours = timerHours;
			this.timerMin = timerMin;
		}

		@Override
		public void afterTextChanged(Editable s) {
			String Thr = timerHours.getText().toString();
			if (Thr.length() == 2) {
				timerMin.requestFocus();
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	private static class MyTextWatcher2 implements TextWatcher {
		private final EditText timerMin;
		private final EditText timerSec;

		MyTextWatcher2(EditText timerMin, EditText timerSec) {
			this.timerMin = timerMin;
			this.timerSec = timerSec;
		}

		@Override
		public void afterTextChanged(Editable s) {
			String Thr = timerMin.getText().toString();
			if (Thr.length() == 2) {
				int H = Integer.valueOf(Thr.substring(0, 1));
				if (H < 6)
					timerSec.requestFocus();
				else {
					// Same rule as for seconds: a tens digit of 6 or more is cut back to one
					// digit, so minutes stay within 00–59.
					timerMin.setText("");
					timerMin.setText(String.valueOf(H));
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	/**
	 * Closes the activity when the ad is closed or dismissed, or when it leaves the application.
	 * The constructor ignores its context.
	 */
	public class ToastAdListener extends AdListener {

		ToastAdListener(Activity context)
		{
			}

		@Override
		public void onAdLoaded() {

		}

		@Override
			public void onAdClosed() {
				try {
					finish();
				} catch (Exception e) {
				}
			}

		@Override
		public void onAdFailedToLoad(int errorCode) {

		}

		public void onLeaveApplication(Ad ad) {
			try {
				finish();
			} catch (Exception e) {
			}
		}

		public void onDismissScreen(Ad ad) {

			try {
				finish();
			} catch (Exception e) {
			}
		}
	}
	private class MyTimeOnClickListener implements View.OnClickListener {

		private final Spinner spinnerTime;
		private final int myNumber;

		MyTimeOnClickListener(Spinner MySpinner, int MyNumber) {
			this.spinnerTime = MySpinner;
			this.myNumber = MyNumber;
		}

		@Override
		public void onClick(View v) {
			// Passing true animates the change to the fixed position myNumber.
			spinnerTime.setSelection(myNumber, true);
		}
	}

}
