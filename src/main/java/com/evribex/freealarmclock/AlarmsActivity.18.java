package com.evribex.freealarmclock;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import com.google.ads.AdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activity hosting five countdown timers (rows 1 to 5, mirrored in the large TimerTime view for
 * whichever radio button is checked) and a stopwatch. Per-timer state is kept in parallel numbered
 * fields, so a change to one row must be repeated for all five.
 */
public class AlarmsActivity extends Activity implements AdListener {
	private TextView TimerTime, TimerTime1, TimerTime2, TimerTime3, TimerTime4, TimerTime5, StopWatchTime, 
					 LapNumberTitle, LapTimeTitle, StopWatchTimeTitle;
	
	int LastBgID, BgNumber, FinishedTimer1 = 0, FinishedTimer2 = 0, FinishedTimer3 = 0, FinishedTimer4 = 0,
		FinishedTimer5 = 0, StopWatchShotDialog = 0, Counter1Running, Counter2Running, Counter3Running,
		Counter4Running, Counter5Running, LastBtnTxtColorID, LastTitlesColorID;
	
	String Timer1TimeValue, Timer2TimeValue, Timer3TimeValue, Timer4TimeValue, Timer5TimeValue,
		TimerTime1String, TimerTime2String, TimerTime3String, TimerTime4String, TimerTime5String;
		
	EditText ShotLabelEdit;
	
	CountDownTimer MyTimer1, MyTimer2, MyTimer3, MyTimer4, MyTimer5; 
	
	TextView StartTimerTime1, StartTimerTime2, StartTimerTime3, StartTimerTime4, StartTimerTime5, ResetTimerTime1,
		ResetTimerTime2, ResetTimerTime3, ResetTimerTime4, ResetTimerTime5;
	
	Button TimerStartButton, TimerResetButton, ResetChronoButton, StartChronoButton;
	
	ImageView IconTimerTime1, IconTimerTime2, IconTimerTime3, IconTimerTime4, IconTimerTime5, ShotLabelDel;
	
	RadioButton TimerRadioBtn1, TimerRadioBtn2, TimerRadioBtn3, TimerRadioBtn4, TimerRadioBtn5;
	
	Context context;
	
	LinearLayout LabelMainLayout;
	
	String STARTMini, Start, Pause, Ok, Annuler, ShotTitle, NotSupported;
	
	///////////////////////////////////////////////// Texts colors
	TypedArray TextColorIds;
	
	Typeface TextFont, TitlesFont, TimerFont;
	
	float SmallBtnTimerSize, TextSizeID, TitleSizeID;
	
	public void SetTimerTitlesColor(int TitlesColorPosition, TextView TimerTitleTitle, 
			TextView TimerPickTimeTitle, TextView TimerAlarmStateTitle) {
		
		// TextColorIds must already be loaded. A position with no resource falls back to
		// R.color.TitlesColors.
		LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TitlesColors);
		
		StopWatchTime.setTextColor(getResources().getColor(LastTitlesColorID));
		LapNumberTitle.setTextColor(getResources().getColor(LastTitlesColorID));
		LapTimeTitle.setTextColor(getResources().getColor(LastTitlesColorID));
		StopWatchTimeTitle.setTextColor(getResources().getColor(LastTitlesColorID));
		
		TimerTitleTitle.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerPickTimeTitle.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerAlarmStateTitle.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerTime.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerTime1.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerTime2.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerTime3.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerTime4.setTextColor(getResources().getColor(LastTitlesColorID));
		TimerTime5.setTextColor(getResources().getColor(LastTitlesColorID));
		
		StopWatchTime.setTypeface(TimerFont);
		LapNumberTitle.setTypeface(TitlesFont);
		LapTimeTitle.setTypeface(TitlesFont);
		StopWatchTimeTitle.setTypeface(TitlesFont);
		
		TimerTitleTitle.setTypeface(TitlesFont);
		TimerPickTimeTitle.setTypeface(TitlesFont);
		TimerAlarmStateTitle.setTypeface(TitlesFont);
		TimerTime.setTypeface(TimerFont);
		TimerTime1.setTypeface(TimerFont);
		TimerTime2.setTypeface(TimerFont);
		TimerTime3.setTypeface(TimerFont);
		TimerTime4.setTypeface(TimerFont);
		TimerTime5.setTypeface(TimerFont);
		
		// Sizes are in pixels, scaled from the title and text sizes. For example, TitleSizeID 20
		// gives 65 px for the big clocks and 22 px for each row timer, and TextSizeID 16 gives
		// about 13.8 px titles.
		StopWatchTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.25f*TitleSizeID);
		LapNumberTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, .86f*TextSizeID);
		LapTimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, .86f*TextSizeID);
		StopWatchTimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, .86f*TextSizeID);
		
		TimerTitleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, .86f*TextSizeID);
		TimerPickTimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, .86f*TextSizeID);
		TimerAlarmStateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, .86f*TextSizeID);
		TimerTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.25f*TitleSizeID);
		TimerTime1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f*TitleSizeID);
		TimerTime2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f*TitleSizeID);
		TimerTime3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f*TitleSizeID);
		TimerTime4.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f*TitleSizeID);
		TimerTime5.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f*TitleSizeID);
		
	}
	
	public void SetTimerButtonsColor(int TextBtnColorPosition, int BtnBG) {
		
		// The same fallback color applies when TextBtnColorPosition has no resource. BtnBG is not
		// used in this method.
		LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnColorPosition, R.color.TitlesColors);
		
		StartTimerTime1.setTextColor(getResources().getColor(LastBtnTxtColorID));
		StartTimerTime2.setTextColor(getResources().getColor(LastBtnTxtColorID));
		StartTimerTime3.setTextColor(getResources().getColor(LastBtnTxtColorID));
		StartTimerTime4.setTextColor(getResources().getColor(LastBtnTxtColorID));
		StartTimerTime5.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ResetTimerTime1.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ResetTimerTime2.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ResetTimerTime3.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ResetTimerTime4.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ResetTimerTime5.setTextColor(getResources().getColor(LastBtnTxtColorID));
		
		TimerStartButton.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerResetButton.setTextColor(getResources().getColor(LastBtnTxtColorID));
		StartChronoButton.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ResetChronoButton.setTextColor(getResources().getColor(LastBtnTxtColorID));
		
		StartTimerTime1.setTypeface(TextFont);
		StartTimerTime2.setTypeface(TextFont);
		StartTimerTime3.setTypeface(TextFont);
		StartTimerTime4.setTypeface(TextFont);
		StartTimerTime5.setTypeface(TextFont);
		ResetTimerTime1.setTypeface(TextFont);
		ResetTimerTime2.setTypeface(TextFont);
		ResetTimerTime3.setTypeface(TextFont);
		ResetTimerTime4.setTypeface(TextFont);
		ResetTimerTime5.setTypeface(TextFont);
		
		TimerStartButton.setTypeface(TextFont);
		TimerResetButton.setTypeface(TextFont);
		StartChronoButton.setTypeface(TextFont);
		ResetChronoButton.setTypeface(TextFont);
		
		// Row buttons scale by SmallBtnTimerSize, so that field must be set before this runs or
		// the text collapses to 0 px.
		StartTimerTime1.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		StartTimerTime2.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		StartTimerTime3.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		StartTimerTime4.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		StartTimerTime5.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		ResetTimerTime1.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		ResetTimerTime2.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		ResetTimerTime3.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		ResetTimerTime4.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		ResetTimerTime5.setTextSize(TypedValue.COMPLEX_UNIT_PX, SmallBtnTimerSize*TextSizeID);
		
		TimerStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		TimerResetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		StartChronoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		ResetChronoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		
	}
	
	private static MediaPlayer TimerMediaPlayer;
	
	static Vibrator TimerVibrator;
	
	public Runnable CloseTimerPlayer;
	
	private Handler Timer1Handler;
	
	@Override
	public void onUserInteraction() {
		// The pending CloseTimerPlayer callback is removed first, so it cannot fire after the user
		// has already silenced the alarm by touching the screen.
		Timer1Handler.removeCallbacks(CloseTimerPlayer);
		// Exceptions from the player or the icons are ignored, so vibration, notification and
		// service cleanup below always runs.
		try {
			if((TimerMediaPlayer != null) && TimerMediaPlayer.isPlaying()) {
	        	TimerMediaPlayer.stop();
				TimerMediaPlayer.release();
	        }
			IconTimerTime1.clearAnimation();
			IconTimerTime2.clearAnimation();
			IconTimerTime3.clearAnimation();
			IconTimerTime4.clearAnimation();
			IconTimerTime5.clearAnimation();
		} catch(Exception e) {}
		if (TimerVibrator != null){TimerVibrator.cancel();}
		// Each id must equal the one the matching timer's notification was posted with. The flag
		// is cleared so later touches do not cancel again.
		if(FinishedTimer1 == 1 && NotifyTask != null) {NotifyTask.cancel(13144);FinishedTimer1 = 0;}
		if(FinishedTimer2 == 1 && NotifyTask != null) {NotifyTask.cancel(12144);FinishedTimer2 = 0;}
		if(FinishedTimer3 == 1 && NotifyTask != null) {NotifyTask.cancel(11144);FinishedTimer3 = 0;}
		if(FinishedTimer4 == 1 && NotifyTask != null) {NotifyTask.cancel(18144);FinishedTimer4 = 0;}
		if(FinishedTimer5 == 1 && NotifyTask != null) {NotifyTask.cancel(19247);FinishedTimer5 = 0;}
		// This runs on every user interaction, whether or not any timer is still counting.
		StopForegroundService(context);
	}
	
	NotificationManager NotifyTask;
	
	/**
	 * Acts as a start/pause toggle. A row showing "00:00:00" has nothing to count, so the click is
	 * ignored. Counter1Running is 0 when stopped or paused and 1 while counting. Rows 2 to 5
	 * follow the same rules.
	 */
	public void StartTimerTime1() {
		if (!(TimerTime1.getText().toString()).equals("00:00:00")) {
			if (Counter1Running == 0) {
				StartTimerTime1.setText(Pause);
				// The large start button mirrors this row only while its radio button is selected.
				if (TimerRadioBtn1.isChecked()) {TimerStartButton.setText(Pause);}
				// Starting reads whatever TimerTime1 currently shows, so a paused timer continues
				// from the displayed value rather than the saved preset.
				TimerTime1String = TimerTime1.getText().toString();
				StartTimer1(formatTimeMilis(TimerTime1String));
				StartForegroundService(context);
				Counter1Running = 1;
			} else {
				if (TimerRadioBtn1.isChecked()) {TimerStartButton.setText(Start);}
				StartTimerTime1.setText(STARTMini);
				// MyTimer1 is null until the first start, hence the guard.
				if (MyTimer1 != null){MyTimer1.cancel();}
				Counter1Running = 0;
				StopForegroundService(context);
			}
		}
	}
	
	public void StartTimerTime2() {
		if (!(TimerTime2.getText().toString()).equals("00:00:00")) {
			if (Counter2Running == 0) {
				StartTimerTime2.setText(Pause);
				if (TimerRadioBtn2.isChecked()) {TimerStartButton.setText(Pause);}
				TimerTime2String = TimerTime2.getText().toString();
				StartTimer2(formatTimeMilis(TimerTime2String));
				StartForegroundService(context);
				Counter2Running = 1;
			} else {
				if (TimerRadioBtn2.isChecked()) {TimerStartButton.setText(Start);}
				StartTimerTime2.setText(STARTMini);
				if (MyTimer2 != null){MyTimer2.cancel();}
				Counter2Running = 0;
				StopForegroundService(context);
			}
		}
	}
	
	public void StartTimerTime3() {
		if (!(TimerTime3.getText().toString()).equals("00:00:00")) {
			if (Counter3Running == 0) {
				StartTimerTime3.setText(Pause);
				if (TimerRadioBtn3.isChecked()) {TimerStartButton.setText(Pause);}
				TimerTime3String = TimerTime3.getText().toString();
				StartTimer3(formatTimeMilis(TimerTime3String));
				StartForegroundService(context);
				Counter3Running = 1;
			} else {
				if (TimerRadioBtn3.isChecked()) {TimerStartButton.setText(Start);}
				StartTimerTime3.setText(STARTMini);
				if (MyTimer3 != null){MyTimer3.cancel();}
				Counter3Running = 0;
				StopForegroundService(context);
			}
		}
	}
	
	public void StartTimerTime4() {
		if (!(TimerTime4.getText().toString()).equals("00:00:00")) {
			if (Counter4Running == 0) {
				StartTimerTime4.setText(Pause);
				if (TimerRadioBtn4.isChecked()) {TimerStartButton.setText(Pause);}
				TimerTime4String = TimerTime4.getText().toString();
				StartTimer4(formatTimeMilis(TimerTime4String));
				StartForegroundService(context);
				Counter4Running = 1;
			} else {
				if (TimerRadioBtn4.isChecked()) {TimerStartButton.setText(Start);}
				StartTimerTime4.setText(STARTMini);
				if (MyTimer4 != null){MyTimer4.cancel();}
				Counter4Running = 0;
				StopForegroundService(context);
			}
		}
	}
	
	public void StartTimerTime5() {
		if (!(TimerTime5.getText().toString()).equals("00:00:00")) {
			if (Counter5Running == 0) {
				StartTimerTime5.setText(Pause);
				if (TimerRadioBtn5.isChecked()) {TimerStartButton.setText(Pause);}
				TimerTime5String = TimerTime5.getText().toString();
				StartTimer5(formatTimeMilis(TimerTime5String));
				StartForegroundService(context);
				Counter5Running = 1;
			} else {
				if (TimerRadioBtn5.isChecked()) {TimerStartButton.setText(Start);}
				StartTimerTime5.setText(STARTMini);
				if (MyTimer5 != null){MyTimer5.cancel();}
				Counter5Running = 0;
				StopForegroundService(context);
			}
		}
	}
	
	/**
	 * Does nothing if the timer was never started (MyTimer1 null). Otherwise it restores the
	 * preset saved under "Timer1Time", defaulting to "00:00:00", and leaves the row stopped. Rows
	 * 2 to 5 behave the same with their own keys.
	 */
	public void ResetTimerTime1() {
		if (MyTimer1 != null) {
			MyTimer1.cancel();
			Timer1TimeValue = MySharedPreferences.readString(context, "Timer1Time", "00:00:00");
			TimerTime1.setText(Timer1TimeValue);
			StartTimerTime1.setText(STARTMini);
			Counter1Running = 0;
			StopForegroundService(context);
			if(TimerRadioBtn1.isChecked()) {
				// The large display is refreshed only when this row is the selected one.
				TimerTime.setText(Timer1TimeValue);
				TimerStartButton.setText(Start);
			}
		}
	}
	
	public void ResetTimerTime2() {
		if (MyTimer2 != null) {
			MyTimer2.cancel();
			Timer2TimeValue = MySharedPreferences.readString(context, "Timer2Time", "00:00:00");
			TimerTime2.setText(Timer2TimeValue);
			StartTimerTime2.setText(STARTMini);
			Counter2Running = 0;
			StopForegroundService(context);
			if(TimerRadioBtn2.isChecked()) {
				TimerTime.setText(Timer2TimeValue);
				TimerStartButton.setText(Start);
			}
		}
	}
	
	public void ResetTimerTime3() {
		if (MyTimer3 != null) {
			MyTimer3.cancel();
			Timer3TimeValue = MySharedPreferences.readString(context, "Timer3Time", "00:00:00");
			TimerTime3.setText(Timer3TimeValue);
			StartTimerTime3.setText(STARTMini);
			Counter3Running = 0;
			StopForegroundService(context);
			if(TimerRadioBtn3.isChecked()) {
				TimerTime.setText(Timer3TimeValue);
				TimerStartButton.setText(Start);
			}
		}
	}
	
	public void ResetTimerTime4() {
		if (MyTimer4 != null) {
			MyTimer4.cancel();
			Timer4TimeValue = MySharedPreferences.readString(context, "Timer4Time", "00:00:00");
			TimerTime4.setText(Timer4TimeValue);
			StartTimerTime4.setText(STARTMini);
			Counter4Running = 0;
			StopForegroundService(context);
			if(TimerRadioBtn4.isChecked()) {
				TimerTime.setText(Timer4TimeValue);
				TimerStartButton.setText(Start);
			}
		}
	}
	
	public void ResetTimerTime5() {
		if (MyTimer5 != null) {
			MyTimer5.cancel();
			Timer5TimeValue = MySharedPreferences.readString(context, "Timer5Time", "00:00:00");
			TimerTime5.setText(Timer5TimeValue);
			StartTimerTime5.setText(STARTMini);
			Counter5Running = 0;
			StopForegroundService(context);
			if(TimerRadioBtn5.isChecked()) {
				TimerTime.setText(Timer5TimeValue);
				TimerStartButton.setText(Start);
			}
		}
	}
	
	ByteArrayOutputStream Shotbytes;
	
	@SuppressWarnings("deprecation")
	public void ShareImage(Bitmap ScreenShotImg) {
			Intent share = new Intent(Intent.ACTION_SEND); 
			share.setType("image/jpeg");
			Shotbytes = null;
			Shotbytes = new ByteArrayOutputStream();
			// Quality 100 keeps the full JPEG in memory before it is written out.
			ScreenShotImg.compress(Bitmap.CompressFormat.JPEG, 100, Shotbytes);
			// There is one fixed file name, so each share overwrites the previous picture.
			// createNewFile returning false for an existing file is fine, because FileOutputStream
			// truncates it.
			File SharedPic = new File(Environment.getExternalStorageDirectory()  + File.separator + "StopWatch.jpg");
			try {
				SharedPic.createNewFile();
				FileOutputStream Stream = new FileOutputStream(SharedPic);
				Stream.write(Shotbytes.toByteArray());
				Stream.flush();
				Stream.close();
			} catch (IOException e) {
				Toast.makeText(context, NotSupported, Toast.LENGTH_LONG).show();
			}
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + SharedPic.getAbsolutePath()));
			startActivity(Intent.createChooser(share, "Share Image"));        			
	}
	
	View StopWatchLabelDialog;
	
	TypedArray BackgroundIds2;
	
	public void SetShotTitle(final Bitmap ScreenShotImg) {
		// StopWatchShotDialog is 1 while the label dialog is open, which blocks a second dialog
		// from stacking. Every exit path (OK, Annuler, back or outside cancel) must reset it to 0,
		// or no further dialogs can open.
		if (StopWatchShotDialog == 0) {
			StopWatchShotDialog = 1;
			StopWatchLabelDialog = LayoutInflater.from(this).inflate(R.layout.addalarm_label_dialog, null);
			LabelMainLayout = (LinearLayout)StopWatchLabelDialog.findViewById(R.id.LabelMainLayout);
			// The stored background index defaults to 10. An index with no resource in
			// BackgroundIds2 falls back to background_1.
			BgNumber = MySharedPreferences.readInteger(context, "BackGround", 10);
			LastBgID =  BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
			LabelMainLayout.setBackgroundResource(LastBgID);
			ShotLabelEdit = (EditText)StopWatchLabelDialog.findViewById(R.id.AlarmLabel);
			// The label starts empty on every opening.
			String TimerLabelGetTxt = "";
			ShotLabelEdit.setText(TimerLabelGetTxt);
			ShotLabelDel = (ImageView)StopWatchLabelDialog.findViewById(R.id.AlarmDelLabelBtn);
			AlertDialog.Builder ShotDialogLabel = new AlertDialog.Builder(this);
			ShotDialogLabel.setView(StopWatchLabelDialog);
			ShotDialogLabel.setTitle(ShotTitle);
			ShotLabelDel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {ShotLabelEdit.setText("");}
			});
			ShotDialogLabel.setPositiveButton(Ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							StopWatchShotDialog = 0;
							String ShotLabelTxt = ShotLabelEdit.getText().toString();
							// The flag is reset before saving, so a failure in SaveShot still
							// leaves the dialog available next time.
							SaveShot(ShotLabelTxt, ScreenShotImg);
						}
					});
			ShotDialogLabel.setNegativeButton(Annuler, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							StopWatchShotDialog = 0;
							// cancel() also fires the OnCancelListener below, so the flag is reset
							// twice, which is harmless.
							dialog.cancel();
						}
					});
			ShotDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					StopWatchShotDialog = 0;										
				}
			});
			ShotDialogLabel.create();
			ShotDialogLabel.show();
		}
	}
}
