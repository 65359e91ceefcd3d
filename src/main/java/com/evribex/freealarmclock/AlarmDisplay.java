package com.evribex.freealarmclock;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * The ringing alarm screen, opened by AlarmsReceiver, SnoozedAlarmsReceiver and the test buttons.
 * The alarm icon is dragged onto a target (MultiTouchListener) or a target is tapped: dismiss,
 * snooze, custom snooze, edit or weather.
 */
public class AlarmDisplay extends AppCompatActivity {

	private static final String ALARM_SNOOZE_ACTION = "com.evribex.freealarmclock.ALARM_NOOZED";
	/**
	 * The main list's order, so a cursor position is also the list position.
	 */
	private static final String ALARMS_ORDER = "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc";

	// Used by MultiTouchListener
	AnimationSet bounceAnimSet;
	/**
	 * Snoozes left: -1 unlimited, 0 none.
	 */
	int AlarmRepteatNumb;
	boolean ApplyPbToSnooze, ShowEditAlarm, ShowDismissAlarm;
	View CustomSnooze, btnAlarmSnooze, btnAlarmEdit, btnAlarmCancel, WeatherIcon;
	TextView WeatherTown;

	private int AlarmID, MustUpdateAlarm, AlarmType, AlarmDuration, AlarmStopMode, AlarmCalcDifficulty,
			AlarmModePosition, AlarmSnoozeTime, AlarmVolume, AlarmPrgressVolCheck, AlarmVibrateCheck,
			AlarmVibDuration, AtTimeOrInTimeNum;
	private String AlarmLabel, alarmRingtone, AlarmSoundPath;
	private boolean AlarmTest, ProblemShown;
	private int InitialVolume = -1, TargetVolume, CurrentVolume, ProblemAnswer, TrackPosition;
	private MediaPlayer AlarmPlayer;
	private Vibrator AlarmVibrator;
	private ArrayList<Uri> PlaylistTracks;
	/**
	 * Holds the ring timeout, the vibration stop and the volume steps. StopRinging clears it.
	 */
	private final Handler AlarmHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		if (window.getContainer() == null)
			supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		// Turn the screen on and show over the lock screen, as TimerAlarm does.
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.alarm_display);

		Bundle AlarmBundle = getIntent().getExtras();
		if (AlarmBundle == null) {
			AlarmWakeLock.releaseCpuLock();
			finish();
			return;
		}
		AlarmID = AlarmBundle.getInt("AlarmID");
		MustUpdateAlarm = AlarmBundle.getInt("MustUpdateAlarm");
		AlarmLabel = AlarmBundle.getString("AlarmLabel");
		AlarmType = AlarmBundle.getInt("AlarmType");
		AlarmDuration = AlarmBundle.getInt("AlarmDuration");
		AlarmStopMode = AlarmBundle.getInt("AlarmStopMode");
		AlarmCalcDifficulty = AlarmBundle.getInt("AlarmCalcDifficulty");
		AlarmModePosition = AlarmBundle.getInt("AlarmModePosition");
		alarmRingtone = AlarmBundle.getString("alarmRingtone");
		AlarmSoundPath = AlarmBundle.getString("AlarmSoundPath");
		AlarmRepteatNumb = AlarmBundle.getInt("AlarmRepteatNumb");
		AlarmSnoozeTime = AlarmBundle.getInt("AlarmSnoozeTime");
		AlarmVolume = AlarmBundle.getInt("AlarmVolume");
		AlarmPrgressVolCheck = AlarmBundle.getInt("AlarmPrgressVolCheck");
		AlarmVibrateCheck = AlarmBundle.getInt("AlarmVibrateCheck");
		AlarmVibDuration = AlarmBundle.getInt("AlarmVibDuration");
		AtTimeOrInTimeNum = AlarmBundle.getInt("AtTimeOrInTimeNum");
		AlarmTest = "Testing".equals(AlarmBundle.getString("AlarmTest"));
		// 31 is the "Disabled" entry AddAlarmActivity stores for no snooze.
		if (AlarmRepteatNumb == 31)
			AlarmRepteatNumb = 0;

		ApplyPbToSnooze = MySharedPreferences.readBoolean(this, "ApplyPbToSnooze", false);
		ShowEditAlarm = MySharedPreferences.readBoolean(this, "ShowEditAlarm", false);
		ShowDismissAlarm = MySharedPreferences.readBoolean(this, "ShowDismissAlarm", true);

		// A snoozed alarm is ringing again, so its "snoozed" notification goes.
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(AlarmID + 10000);

		TextView AlarmTime = (TextView) findViewById(R.id.AlarmTime);
		TextView AlarmLabelTxt = (TextView) findViewById(R.id.AlarmLabel);
		AlarmTime.setText(FormatTime(System.currentTimeMillis()));
		AlarmLabelTxt.setText(AlarmLabel);
		AlarmLabelTxt.setSelected(true);

		btnAlarmCancel = findViewById(R.id.btnAlarmCancel);
		btnAlarmSnooze = findViewById(R.id.btnAlarmSnooze);
		btnAlarmEdit = findViewById(R.id.btnAlarmEdit);
		CustomSnooze = findViewById(R.id.CustomSnooze);
		WeatherIcon = findViewById(R.id.WeatherIcon);
		WeatherTown = (TextView) findViewById(R.id.WeatherTown);

		// The same visibility MultiTouchListener restores after a drop that hits nothing.
		CustomSnooze.setVisibility(View.GONE);
		WeatherIcon.setVisibility(View.GONE);
		WeatherTown.setVisibility(View.GONE);
		if (!ShowEditAlarm)
			btnAlarmEdit.setVisibility(View.GONE);
		if (!ShowDismissAlarm) {
			btnAlarmCancel.setVisibility(View.GONE);
			btnAlarmSnooze.setVisibility(View.GONE);
		}
		if (AlarmRepteatNumb == 0)
			btnAlarmSnooze.setVisibility(View.GONE);

		ScaleAnimation bounce = new ScaleAnimation(1f, 1.15f, 1f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		bounce.setDuration(400);
		bounce.setRepeatCount(Animation.INFINITE);
		bounce.setRepeatMode(Animation.REVERSE);
		bounceAnimSet = new AnimationSet(true);
		bounceAnimSet.addAnimation(bounce);

		findViewById(R.id.AlarmIcon).setOnTouchListener(new MultiTouchListener(this));
		StartRingOptions();

		btnAlarmCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CancelingAlarm(0);
			}
		});
		btnAlarmSnooze.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ApplyPbToSnooze)
					CancelingAlarm(1);
				else
					AlarmSnoozed(-1);
			}
		});
		btnAlarmEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CancelingAlarm(2);
			}
		});
		CustomSnooze.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LongClickDuration(AlarmDisplay.this);
			}
		});
		WeatherIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SetWeatherInformation(true);
			}
		});
		SetWeatherInformation(false);
		StartStopSensor();

		PlaySound();
		if (AlarmVibrateCheck == 1)
			StartVibration();
		// AlarmDuration is in ms, or in seconds under 1000; 300000 is AddAlarmActivity's default.
		AlarmHandler.postDelayed(TimeOut, AlarmDuration >= 1000 ? AlarmDuration : AlarmDuration > 0 ? AlarmDuration * 1000 : 300000);

		// The receivers leave the CPU wake lock held until this screen is up.
		AlarmWakeLock.releaseCpuLock();
	}

	/**
	 * 0 dismiss, 1 snooze, 2 edit. Stop modes that need it ask for the calculation first.
	 */
	void CancelingAlarm(int Action) {
		CheckProblem(Action, -1);
	}

	/**
	 * Minutes of -1 snooze for AlarmSnoozeTime minutes. Does nothing when no snooze is left.
	 */
	void AlarmSnoozed(int Minutes) {
		if (AlarmRepteatNumb == 0)
			return;
		if (Minutes <= 0)
			Minutes = Math.max(AlarmSnoozeTime, 1);
		StopRinging();
		long SnoozeTimeMillis = System.currentTimeMillis() + Minutes * 60000L;

		// The extras SnoozedAlarmsReceiver reads. The action and request code AlarmID are what
		// AddAlarmActivity and ResetAlarmsService cancel, so the intent stays implicit.
		Intent SnoozeIntent = new Intent(ALARM_SNOOZE_ACTION);
		SnoozeIntent.putExtra("AlarmID", AlarmID);
		SnoozeIntent.putExtra("MustUpdateAlarm", MustUpdateAlarm);
		SnoozeIntent.putExtra("AlarmLabel", AlarmLabel);
		SnoozeIntent.putExtra("AlarmType", AlarmType);
		SnoozeIntent.putExtra("AlarmDuration", AlarmDuration);
		SnoozeIntent.putExtra("AlarmStopMode", AlarmStopMode);
		SnoozeIntent.putExtra("AlarmCalcDifficulty", AlarmCalcDifficulty);
		SnoozeIntent.putExtra("alarmRingtone", alarmRingtone);
		SnoozeIntent.putExtra("AlarmSoundPath", AlarmSoundPath);
		SnoozeIntent.putExtra("AlarmRepteatNumb", AlarmRepteatNumb == -1 ? -1 : AlarmRepteatNumb - 1);
		SnoozeIntent.putExtra("AlarmSnoozeTime", AlarmSnoozeTime);
		SnoozeIntent.putExtra("AlarmVolume", AlarmVolume);
		SnoozeIntent.putExtra("AlarmPrgressVolCheck", AlarmPrgressVolCheck);
		SnoozeIntent.putExtra("AlarmVibrateCheck", AlarmVibrateCheck);
		SnoozeIntent.putExtra("AlarmVibDuration", AlarmVibDuration);
		SnoozeIntent.putExtra("AtTimeOrInTimeNum", AtTimeOrInTimeNum);
		SnoozeIntent.putExtra("AlarmModePosition", AlarmModePosition);
		PendingIntent SnoozePending = PendingIntent.getBroadcast(this, AlarmID, SnoozeIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		new AlarmsReceiver().SetMyAlarm((AlarmManager) getSystemService(ALARM_SERVICE), SnoozeTimeMillis, SnoozePending);

		String Title = (AlarmLabel == null || AlarmLabel.length() == 0) ? getString(R.string.AlarmTitle) : AlarmLabel;
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setSmallIcon(R.drawable.go_alarm)
				.setContentTitle(Title)
				.setContentText(getString(R.string.SnoozedUntil, FormatTime(SnoozeTimeMillis)))
				.setWhen(System.currentTimeMillis());
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(AlarmID + 10000, mBuilder.build());
		LaunchAfterAlarm(1);
		finish();
	}

	/**
	 * Sets WeatherTown to the town saved in the settings; with ShowInfo also shows it. No weather
	 * is fetched.
	 */
	void SetWeatherInformation(boolean ShowInfo) {
		String Town = MySharedPreferences.readString(this, "WeatherLocation", "");
		WeatherTown.setText(Town);
		if (ShowInfo)
			Toast.makeText(this, (Town == null || Town.length() == 0) ? getString(R.string.NoWeatherLocation) : Town,
					Toast.LENGTH_LONG).show();
	}

	/**
	 * Custom snooze: asks for the minutes, then snoozes for them.
	 */
	void LongClickDuration(Context context) {
		final NumberPicker SnoozePicker = new NumberPicker(context);
		SnoozePicker.setMinValue(1);
		SnoozePicker.setMaxValue(60);
		SnoozePicker.setValue(Math.max(AlarmSnoozeTime, 1));
		new AlertDialog.Builder(context)
				.setTitle(R.string.SnoozeMinutes)
				.setView(SnoozePicker)
				.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (ApplyPbToSnooze)
							CheckProblem(1, SnoozePicker.getValue());
						else
							AlarmSnoozed(SnoozePicker.getValue());
					}
				})
				.setNegativeButton(R.string.Cancel, null)
				.show();
	}

	int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Stop modes (AlarmRingMode) 1 math, 2 captcha, 3 visual test, 4 puzzle and 7 mixed ask their
	 * tasks in turn; 5 shake and 6 turn over wait for the accelerometer (StopSensorListener). A
	 * wrong answer or Cancel leaves the alarm ringing.
	 */
	private void CheckProblem(final int Action, final int SnoozeMinutes) {
		if (AlarmStopMode == 5 || AlarmStopMode == 6) {
			SensorAction = Action;
			SensorMinutes = SnoozeMinutes;
			Toast.makeText(this, AlarmStopMode == 5 ? R.string.ParamsTxtHelpShakeStop2 : R.string.ParamsTxtHelpFlipStop2,
					Toast.LENGTH_LONG).show();
			return;
		}
		if (AlarmStopMode < 1 || AlarmStopMode > 7) {
			DoAction(Action, SnoozeMinutes);
			return;
		}
		if (ProblemShown)
			return;
		ProblemShown = true;
		AskTask(getTasks(), 0, Action, SnoozeMinutes);
	}

	/**
	 * Asks task Step of Tasks (1 math, 2 captcha, 3 visual, 4 puzzle); past the last one, runs the
	 * action.
	 */
	private void AskTask(final ArrayList<Integer> Tasks, final int Step, final int Action, final int SnoozeMinutes) {
		ProblemShown = Step < Tasks.size();
		if (!ProblemShown) {
			DoAction(Action, SnoozeMinutes);
			return;
		}
		if (Tasks.get(Step) > 2) {
			AskTapTask(Tasks, Step, Action, SnoozeMinutes);
			return;
		}
		String Problem = NewProblem() + " = ?";
		final String Expected = Tasks.get(Step) == 2 ? NewCaptcha() : String.valueOf(ProblemAnswer);
		final EditText Answer = new EditText(this);
		Answer.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		if (Tasks.get(Step) == 2) {
			Problem = getString(R.string.CaptchaTask, Expected);
			Answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}
		new AlertDialog.Builder(this)
				.setTitle(Problem)
				.setView(Answer)
				.setCancelable(false)
				.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ProblemShown = false;
						if (Answer.getText().toString().trim().equalsIgnoreCase(Expected))
							AskTask(Tasks, Step + 1, Action, SnoozeMinutes);
						else
							Toast.makeText(AlarmDisplay.this, R.string.WrongAnswer, Toast.LENGTH_SHORT).show();
					}
				})
				.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ProblemShown = false;
					}
				})
				.show();
	}

	/**
	 * Difficulty 0: a + b under 10; 1: two-digit sum; 2: two-digit times one-digit; higher: that
	 * product plus a two-digit number. Sets ProblemAnswer.
	 */
	private String NewProblem() {
		Random random = new Random();
		int a = 10 + random.nextInt(90), b = 2 + random.nextInt(8), c = 10 + random.nextInt(90);
		if (AlarmCalcDifficulty == 0) {
			a = 1 + random.nextInt(9);
			ProblemAnswer = a + b;
			return a + " + " + b;
		}
		if (AlarmCalcDifficulty == 1) {
			ProblemAnswer = a + c;
			return a + " + " + c;
		}
		ProblemAnswer = a * b;
		if (AlarmCalcDifficulty == 2)
			return a + " x " + b;
		ProblemAnswer += c;
		return a + " x " + b + " + " + c;
	}

	/**
	 * Mixed (7): MixMathNum, MixCaptchaNum, MixVisualNum and MixPuzzleNum tasks of each kind, with
	 * the settings' defaults; any other mode: its own task.
	 */
	private ArrayList<Integer> getTasks() {
		ArrayList<Integer> Tasks = new ArrayList<>();
		String[] MixKeys = { "MixMathNum", "MixCaptchaNum", "MixVisualNum", "MixPuzzleNum" };
		int[] MixDefaults = { 2, 0, 1, 0 };
		for (int Task = 1; Task <= 4; Task++) {
			int Count = AlarmStopMode != 7 ? (Task == AlarmStopMode ? 1 : 0)
					: MySharedPreferences.readInteger(this, MixKeys[Task - 1], MixDefaults[Task - 1]);
			for (int i = 0; i < Count; i++)
				Tasks.add(Task);
		}
		return Tasks;
	}

	/**
	 * Five random letters and digits, none that look alike.
	 */
	private String NewCaptcha() {
		String Chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", Captcha = "";
		Random random = new Random();
		for (int i = 0; i < 5; i++)
			Captcha += Chars.charAt(random.nextInt(Chars.length()));
		return Captcha;
	}

	/**
	 * The visual test's swatches, named by StopTaskColours.
	 */
	static final int[] TASK_COLOURS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };

	/**
	 * Visual test (3): tap the swatch of the named colour. Puzzle (4): tap the shown numbers in
	 * ascending order. A wrong tap fails the task as a wrong answer does.
	 */
	private void AskTapTask(final ArrayList<Integer> Tasks, final int Step, final int Action, final int SnoozeMinutes) {
		final boolean Visual = Tasks.get(Step) == 3;
		Random random = new Random();
		ArrayList<Integer> Shown = new ArrayList<>();
		while (Shown.size() < 4) {
			int Value = Visual ? Shown.size() : 1 + random.nextInt(99);
			if (!Shown.contains(Value))
				Shown.add(Value);
		}
		Collections.shuffle(Shown);
		// What is to be tapped, in order: the numbers sorted, or the one named colour.
		final ArrayList<Integer> ToTap = new ArrayList<>(Shown);
		Collections.sort(ToTap);
		if (Visual) {
			ToTap.clear();
			ToTap.add(random.nextInt(4));
		}
		LinearLayout Row = new LinearLayout(this);
		final AlertDialog TaskDialog = new AlertDialog.Builder(this)
				.setTitle(Visual ? getString(R.string.VisualTask, getResources().getStringArray(R.array.StopTaskColours)[ToTap.get(0)])
						: getString(R.string.PuzzleTask))
				.setView(Row)
				.setCancelable(false)
				.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ProblemShown = false;
					}
				})
				.show();
		int Size = (int) (48 * getResources().getDisplayMetrics().density);
		for (final int Value : Shown) {
			Button Choice = new Button(this);
			if (Visual)
				Choice.setBackgroundColor(TASK_COLOURS[Value]);
			else
				Choice.setText(String.valueOf(Value));
			Choice.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.setEnabled(false);
					boolean Right = ToTap.remove(0) == Value;
					if (Right && ToTap.size() > 0)
						return;
					TaskDialog.dismiss();
					if (Right)
						AskTask(Tasks, Step + 1, Action, SnoozeMinutes);
					else {
						ProblemShown = false;
						Toast.makeText(AlarmDisplay.this, R.string.WrongAnswer, Toast.LENGTH_SHORT).show();
					}
				}
			});
			LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(0, Size, 1f);
			Params.setMargins(Size / 8, Size / 8, Size / 8, Size / 8);
			Row.addView(Choice, Params);
		}
	}

	/**
	 * Shake to stop and flip to stop (settings) act as the dismiss button; stop modes 5 and 6 take a
	 * shake or a turn over for their task, which then runs what the last button asked (dismiss if
	 * none).
	 */
	private boolean ShakeStop, FlipStop, FaceUp;
	private int SensorAction, SensorMinutes = -1;
	private double ShakeLimit;

	private void StartStopSensor() {
		ShakeStop = MySharedPreferences.readBoolean(this, "ShakeStopCheckBoxState", false);
		FlipStop = MySharedPreferences.readBoolean(this, "FlipStopCheckBoxState", false);
		// ShakeIntesities: from 1.5 g (very light) to 3.5 g (very strong).
		ShakeLimit = (1.5 + 0.5 * MySharedPreferences.readInteger(this, "ShakingIntensityPosition", 2))
				* SensorManager.GRAVITY_EARTH;
		if (ShakeStop || FlipStop || AlarmStopMode == 5 || AlarmStopMode == 6) {
			SensorManager Sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
			Sensors.registerListener(StopSensorListener, Sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	/**
	 * A shake is a reading over ShakeLimit; turned over is face down after having been face up.
	 */
	private final SensorEventListener StopSensorListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0], y = event.values[1], z = event.values[2];
			if (Math.sqrt(x * x + y * y + z * z) > ShakeLimit)
				SensorStop(5, ShakeStop);
			else if (z > 7)
				FaceUp = true;
			else if (z < -7 && FaceUp)
				SensorStop(6, FlipStop);
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	private void SensorStop(int StopMode, boolean StopSetting) {
		if (AlarmStopMode == StopMode)
			DoAction(SensorAction, SensorMinutes);
		else if (StopSetting)
			CancelingAlarm(0);
	}

	private void DoAction(int Action, int SnoozeMinutes) {
		if (Action == 1)
			AlarmSnoozed(SnoozeMinutes);
		else if (Action == 2)
			EditAlarm();
		else
			DismissAlarm();
	}

	private void DismissAlarm() {
		StopRinging();
		LaunchAfterAlarm(0);
		if (MustUpdateAlarm == 1 && !AlarmTest)
			AlarmLeftOff();
		finish();
	}

	/**
	 * Opens AddAlarmActivity on this alarm. A one-shot alarm is left off first, as on dismissal,
	 * so saving it in the editor turns it on again.
	 */
	private void EditAlarm() {
		StopRinging();
		if (!AlarmTest) {
			Intent ModifyAlarmIntent = getModifyIntent();
			if (ModifyAlarmIntent != null) {
				if (MustUpdateAlarm == 1)
					AlarmLeftOff();
				startActivity(ModifyAlarmIntent);
			}
		}
		finish();
	}

	/**
	 * The extras AddAlarmActivity reads for an existing alarm, from its database row, or null if
	 * the row is gone.
	 */
	private Intent getModifyIntent() {
		String[] colonnesARecuper = { "Aid", "AlarmLabel", "AlarmHour", "AlarmMinute", "AtTimeOrInTime",
				"AlarmDays", "AlarmType", "AlarmDaysNum", "AlarmVolume", "AlarmPrgressVolCheck", "AlarmDuration",
				"AlarmRepteatNumb", "AlarmSnoozeTime", "AlarmStopMode", "AlarmSoundPath", "AlarmSoundName",
				"AlarmVibrateCheck", "AlarmVibDuration", "AlarmCalcDifficulty", "AlarmMode" };
		DatabaseHelper dbCon = new DatabaseHelper(this);
		Cursor Alarmscurs = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null, null,
				ALARMS_ORDER);
		try {
			while (Alarmscurs.moveToNext()) {
				if (Alarmscurs.getInt(0) != AlarmID)
					continue;
				// The first character is the difficulty; a weeks pattern may follow after a space.
				String AlarmCalcDiff = Alarmscurs.getString(18);
				Intent ModifyAlarmIntent = new Intent(this, AddAlarmActivity.class);
				ModifyAlarmIntent.putExtra("AlarmId", AlarmID);
				ModifyAlarmIntent.putExtra("ListPosition", Alarmscurs.getPosition());
				ModifyAlarmIntent.putExtra("AlarmLabel", Alarmscurs.getString(1));
				ModifyAlarmIntent.putExtra("AlarmHour", Alarmscurs.getString(2));
				ModifyAlarmIntent.putExtra("AlarmMinute", Alarmscurs.getString(3));
				ModifyAlarmIntent.putExtra("AtTimeOrInTimeNum", Integer.valueOf(Alarmscurs.getString(4)));
				ModifyAlarmIntent.putExtra("AlarmDays", Alarmscurs.getString(5));
				ModifyAlarmIntent.putExtra("AlarmTypeNum", Integer.valueOf(Alarmscurs.getString(6)));
				ModifyAlarmIntent.putExtra("AlarmDaysNum", Alarmscurs.getString(7));
				ModifyAlarmIntent.putExtra("AlarmVolume", Alarmscurs.getString(8));
				ModifyAlarmIntent.putExtra("AlarmPrgressVolCheckNum", Integer.valueOf(Alarmscurs.getString(9)));
				ModifyAlarmIntent.putExtra("AlarmDurationNum", Integer.valueOf(Alarmscurs.getString(10)));
				ModifyAlarmIntent.putExtra("AlarmRepteatNumbNum", Integer.valueOf(Alarmscurs.getString(11)));
				ModifyAlarmIntent.putExtra("AlarmSnoozeTimeNum", Integer.valueOf(Alarmscurs.getString(12)));
				ModifyAlarmIntent.putExtra("AlarmStopModeNum", Integer.valueOf(Alarmscurs.getString(13)));
				ModifyAlarmIntent.putExtra("AlarmSoundPath", Alarmscurs.getString(14));
				ModifyAlarmIntent.putExtra("AlarmSoundName", Alarmscurs.getString(15));
				ModifyAlarmIntent.putExtra("AlarmVibrateCheckNum", Integer.valueOf(Alarmscurs.getString(16)));
				ModifyAlarmIntent.putExtra("AlarmVibDurationNum", Integer.valueOf(Alarmscurs.getString(17)));
				ModifyAlarmIntent.putExtra("AlarmCalcDifficultyNum", Integer.valueOf(AlarmCalcDiff.substring(0, 1)));
				ModifyAlarmIntent.putExtra("AlarmWeeks", AlarmCalcDiff.length() > 1 ? AlarmCalcDiff.substring(2) : "");
				ModifyAlarmIntent.putExtra("AlarmModePosition", Alarmscurs.getInt(19));
				return ModifyAlarmIntent;
			}
		} finally {
			Alarmscurs.close();
			dbCon.close();
		}
		return null;
	}

	/**
	 * Leaves a rung one-shot alarm off through AlarmsReceiver.AlarmDesactivated, unless it is
	 * already off (e.g. turned off from the list while snoozed); then NextAlarmService recomputes
	 * the next alarm.
	 */
	private void AlarmLeftOff() {
		DatabaseHelper dbCon = new DatabaseHelper(this);
		SQLiteDatabase db = dbCon.getReadableDatabase();
		Cursor Alarmscurs = db.query("Alarms", new String[] { "AlarmState" }, "Aid=?",
				new String[] { String.valueOf(AlarmID) }, null, null, null);
		boolean AlreadyOff = !Alarmscurs.moveToFirst() || "0".equals(Alarmscurs.getString(0));
		Alarmscurs.close();
		dbCon.close();
		if (!AlreadyOff)
			new AlarmsReceiver().AlarmDesactivated(this, AlarmID);
		AlarmsActivity.AlarmActivityData.NextAlarmUpdate = 1;
		Intent serviceLauncher = new Intent(this, NextAlarmService.class);
		serviceLauncher.putExtra("AlarmID", AlarmID);
		startService(serviceLauncher);
	}

	/**
	 * Ringtone or music file: the URI in AlarmSoundPath; playlist types 2 and 3: its tracks. Falls
	 * back to the default alarm sound. AlarmVolume is a percentage of the alarm stream's maximum.
	 */
	private void PlaySound() {
		AudioManager audiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
		InitialVolume = audiomanager.getStreamVolume(AudioManager.STREAM_ALARM);
		TargetVolume = (int) Math.round(audiomanager.getStreamMaxVolume(AudioManager.STREAM_ALARM) * AlarmVolume / 100.0);
		CurrentVolume = TargetVolume;
		if (AlarmPrgressVolCheck == 1 && TargetVolume > 1) {
			CurrentVolume = 1;
			AlarmHandler.postDelayed(RaiseVolume, getRampMillis() / TargetVolume);
		}
		audiomanager.setStreamVolume(AudioManager.STREAM_ALARM, CurrentVolume, 0);

		Uri RingUri = null;
		if (AlarmType == 2 || AlarmType == 3) {
			PlaylistTracks = getPlaylistTracks();
			if (PlaylistTracks.size() > 0)
				RingUri = PlaylistTracks.get(0);
		} else if (AlarmSoundPath != null) {
			RingUri = Uri.parse(AlarmSoundPath);
		} else if (alarmRingtone != null) {
			RingUri = Uri.parse(alarmRingtone);
		}
		if (RingUri == null || !StartPlayer(RingUri))
			StartPlayer(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
	}

	/**
	 * Type 3 with several tracks plays them in turn; everything else loops one sound.
	 */
	private boolean StartPlayer(Uri RingUri) {
		StopPlayer();
		AlarmPlayer = new MediaPlayer();
		try {
			AlarmPlayer.setDataSource(getApplicationContext(), RingUri);
			AlarmPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			boolean NextTracks = AlarmType == 3 && PlaylistTracks != null && PlaylistTracks.size() > 1;
			AlarmPlayer.setLooping(!NextTracks);
			if (NextTracks)
				AlarmPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						TrackPosition = (TrackPosition + 1) % PlaylistTracks.size();
						StartPlayer(PlaylistTracks.get(TrackPosition));
					}
				});
			AlarmPlayer.prepare();
			AlarmPlayer.start();
			return true;
		} catch (Exception e) {
			StopPlayer();
			return false;
		}
	}

	private void StopPlayer() {
		if (AlarmPlayer != null) {
			try {
				AlarmPlayer.stop();
			} catch (Exception ignore) {
			}
			AlarmPlayer.release();
			AlarmPlayer = null;
		}
	}

	/**
	 * AlarmSoundPath holds "<shuffle 0|1> <playlist id>" (AddAlarmActivity). "Ring from playlist"
	 * (type 2) keeps one track.
	 */
	private ArrayList<Uri> getPlaylistTracks() {
		ArrayList<Uri> Tracks = new ArrayList<>();
		try {
			String[] PlaylistParams = AlarmSoundPath.split(" ");
			Cursor cursor = getContentResolver().query(
					MediaStore.Audio.Playlists.Members.getContentUri("external", Long.valueOf(PlaylistParams[1])),
					new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID }, null, null,
					MediaStore.Audio.Playlists.Members.PLAY_ORDER);
			if (cursor != null) {
				try {
					while (cursor.moveToNext())
						Tracks.add(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
				} finally {
					cursor.close();
				}
			}
			if (PlaylistParams[0].equals("1"))
				Collections.shuffle(Tracks);
		} catch (Exception ignore) {
		}
		if (AlarmType == 2 && Tracks.size() > 1)
			Tracks.subList(1, Tracks.size()).clear();
		return Tracks;
	}

	/**
	 * Time to reach AlarmVolume: the custom time from the settings (0 counts as one minute), else
	 * 10 s per step of the AlarmIntensityPosition setting.
	 */
	private long getRampMillis() {
		if (MySharedPreferences.readBoolean(this, "AdvancedIntensityState", false)) {
			long RampMillis = (Integer.valueOf(MySharedPreferences.readString(this, "AdvancedIntensityMin", "01")) * 60
					+ Integer.valueOf(MySharedPreferences.readString(this, "AdvancedIntensitySec", "00"))) * 1000L;
			return RampMillis > 0 ? RampMillis : 60000;
		}
		return (MySharedPreferences.readInteger(this, "AlarmIntensityPosition", 2) + 1) * 10000L;
	}

	private final Runnable RaiseVolume = new Runnable() {
		public void run() {
			CurrentVolume++;
			((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, CurrentVolume, 0);
			if (CurrentVolume < TargetVolume)
				AlarmHandler.postDelayed(this, getRampMillis() / TargetVolume);
		}
	};

	/**
	 * Pattern and duration as TimerAlarm: VibrateParamsSpinner entries in tenths of a second;
	 * AlarmVibDuration in ms, or in minutes when under 1000 (as AddAlarmActivity reads it).
	 */
	private void StartVibration() {
		int VibDuration = AlarmVibDuration;
		if (VibDuration < 1000)
			VibDuration *= 60000;
		String[] VibrateIntensities = getResources().getStringArray(R.array.VibrateParamsSpinner);
		long VibrationOn = Integer.valueOf(
				VibrateIntensities[MySharedPreferences.readInteger(this, "VibrationDurationPosition", 5)]) * 100L;
		long VibrationOff = Integer.valueOf(
				VibrateIntensities[MySharedPreferences.readInteger(this, "VibrationPausePosition", 5)]) * 100L;
		AlarmVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		AlarmVibrator.vibrate(new long[] { 0, VibrationOn, VibrationOff }, 0);
		AlarmHandler.postDelayed(new Runnable() {
			public void run() {
				AlarmVibrator.cancel();
			}
		}, VibDuration);
	}

	/**
	 * Left ringing for AlarmDuration: it stops as if dismissed.
	 */
	private final Runnable TimeOut = new Runnable() {
		public void run() {
			DismissAlarm();
		}
	};

	/**
	 * Stops sound, vibration and pending steps, and gives the alarm stream its volume back.
	 */
	private void StopRinging() {
		AlarmHandler.removeCallbacksAndMessages(null);
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(StopSensorListener);
		StopPlayer();
		if (AlarmVibrator != null)
			AlarmVibrator.cancel();
		if (InitialVolume > -1) {
			((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, InitialVolume, 0);
			InitialVolume = -1;
		}
	}

	private String FormatTime(long TimeMillis) {
		String Pattern = MySharedPreferences.readBoolean(this, "TimeFormat", true) ? "HH:mm" : "hh:mm a";
		return new SimpleDateFormat(Pattern, Locale.getDefault()).format(new Date(TimeMillis));
	}

	// The ring settings of the settings screen.
	private SensorManager ProxSensorManager;
	private boolean WaveFar, SpeakerWasOn;
	private int LightLevel, LightTarget;

	/**
	 * Speaker, screen light (rising from 1 % with GradBrightEnabled), bigger buttons, the lock
	 * icon that the settings show instead of the dismiss button, the ringing notification and the
	 * wave over the proximity sensor.
	 */
	private void StartRingOptions() {
		AudioManager audiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
		SpeakerWasOn = audiomanager.isSpeakerphoneOn();
		if (MySharedPreferences.readBoolean(this, "SpeakersSound", false))
			audiomanager.setSpeakerphoneOn(true);
		if (MySharedPreferences.readBoolean(this, "LightIntensityCheck", false)) {
			LightTarget = MySharedPreferences.readInteger(this, "LightIntensityValue", 50);
			LightLevel = MySharedPreferences.readBoolean(this, "GradBrightEnabled", false) ? 1 : LightTarget;
			RaiseLight.run();
		}
		if (MySharedPreferences.readBoolean(this, "BiggerButtons", false))
			for (View Button : new View[] { btnAlarmCancel, btnAlarmSnooze, btnAlarmEdit, CustomSnooze })
				((TextView) Button).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) Button).getTextSize() * 1.5f);
		if (MySharedPreferences.readBoolean(this, "ShowLockIcon", false))
			((ImageView) findViewById(R.id.AlarmIcon)).setImageResource(android.R.drawable.ic_lock_idle_lock);
		if (MySharedPreferences.readBoolean(this, "AlarmNotif", true)) {
			NotificationCompat.Builder RingBuilder = new NotificationCompat.Builder(this);
			RingBuilder.setSmallIcon(R.drawable.go_alarm)
					.setContentTitle((AlarmLabel == null || AlarmLabel.length() == 0) ? getString(R.string.app_name) : AlarmLabel)
					.setContentText(FormatTime(System.currentTimeMillis()))
					.setOngoing(true);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(AlarmID + 20000, RingBuilder.build());
		}
		ProxSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor Proximity = ProxSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		if (MySharedPreferences.readInteger(this, "ProxSensorState", 0) != 0 && Proximity != null)
			ProxSensorManager.registerListener(WaveListener, Proximity, SensorManager.SENSOR_DELAY_NORMAL);
	}

	private void StopRingOptions() {
		if (ProxSensorManager == null)
			return;
		ProxSensorManager.unregisterListener(WaveListener);
		((AudioManager) getSystemService(AUDIO_SERVICE)).setSpeakerphoneOn(SpeakerWasOn);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(AlarmID + 20000);
	}

	/**
	 * Screen light in LightLevel %, one step up per share of the volume's rise time.
	 */
	private final Runnable RaiseLight = new Runnable() {
		public void run() {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = LightLevel / 100.0f;
			getWindow().setAttributes(lp);
			if (LightLevel++ < LightTarget)
				AlarmHandler.postDelayed(this, getRampMillis() / LightTarget);
		}
	};

	/**
	 * A hand coming near the proximity sensor after it was clear runs ProxSensorState.
	 */
	private final SensorEventListener WaveListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			boolean Near = event.values[0] < event.sensor.getMaximumRange();
			if (Near && WaveFar)
				RingAction(MySharedPreferences.readInteger(AlarmDisplay.this, "ProxSensorState", 0));
			WaveFar = !Near;
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * The volume keys (VolClickPosition over AlarmVolArray): 0 change the alarm's volume, which
	 * ends its rise; 1 snooze; 2 dismiss.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int Key = event.getKeyCode();
		if (Key != KeyEvent.KEYCODE_VOLUME_UP && Key != KeyEvent.KEYCODE_VOLUME_DOWN)
			return super.dispatchKeyEvent(event);
		int VolClickPosition = MySharedPreferences.readInteger(this, "VolClickPosition", 0);
		if (event.getAction() == KeyEvent.ACTION_DOWN && VolClickPosition == 0) {
			AlarmHandler.removeCallbacks(RaiseVolume);
			((AudioManager) getSystemService(AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_ALARM,
					Key == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
			RingAction(VolClickPosition);
		return true;
	}

	/**
	 * SensorClickArray / AlarmVolArray entries: 1 snooze as the snooze button does, 2 dismiss.
	 */
	private void RingAction(int Choice) {
		if (isFinishing())
			return;
		if (Choice == 2)
			CancelingAlarm(0);
		else if (Choice == 1 && AlarmRepteatNumb != 0) {
			if (ApplyPbToSnooze)
				CancelingAlarm(1);
			else
				AlarmSnoozed(-1);
		}
	}

	/**
	 * Starts the app chosen in the settings (SelectedPack) when LastAppChoice (RunAppChoice) is
	 * this Choice (0 dismiss, 1 snooze) or 2, both.
	 */
	private void LaunchAfterAlarm(int Choice) {
		String SelectedPack = MySharedPreferences.readString(this, "SelectedPack", null);
		int LastAppChoice = MySharedPreferences.readInteger(this, "LastAppChoice", 0);
		if (!MySharedPreferences.readBoolean(this, "LaunchAppCheck", false) || SelectedPack == null
				|| (LastAppChoice != Choice && LastAppChoice != 2))
			return;
		Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(SelectedPack);
		if (LaunchIntent != null)
			startActivity(LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	public void onBackPressed() {
		// No back press while ringing
	}

	@Override
	public void onDestroy() {
		StopRingOptions();
		StopRinging();
		super.onDestroy();
	}
}
