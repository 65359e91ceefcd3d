package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import com.google.ads.AdListener;
import java.io.IOException;

/**
 * Activity holding the timer screen: time picker and label dialogs, theme colours and fonts for
 * the timer views, and alarm sound playback.
 */
public class AlarmsActivity extends Activity implements AdListener {

	String Timer;
	String Annuler;
	String Ok;
	TypedArray BackgroundIds2;
	TypedArray TextColorIds;
	int LastBgID2;
	int LastTxtColorID;
	int LastBtnTxtColorID;
	boolean BtnsBackgroundCheckState;
	private static MediaPlayer TimerMediaPlayer;
	int TimerLabelDialogDisplay;
	EditText TimerLabelEdit;
	Context context;
	View TimerLabelDialog;
	int BgNumber;
	int LastBgID;
	int TextColorPosition;
	LinearLayout LabelMainLayout;
	int ShowTimerPicker=0;
	View ShowTimerPickerDial;
	AlertDialog.Builder TimerPickerDialog;
	TimePicker TimerPickHMin ;//TimePicker Hour+Minutes
	TimePicker TimerPickSec;//TimePicker Seconds
	LinearLayout ShowTimerLayout;
	LinearLayout TimerPickerLayout;
	Typeface TextFont;
	float TextSizeID;
	private TextView TimerTitle1;
	private TextView TimerTitle2;
	private TextView TimerTitle3;
	private TextView TimerTitle4;
	private TextView TimerTitle5;
	private TextView TimerPickerHour;
	private TextView TimerPickerHourTxt;
	private TextView TimerPickerMinutes;
	private TextView TimerPickerMinutesTxt;
	private TextView TimerPickerSeconds;
	private TextView TimerPickerSecondsTxt;
	TextView TimerTimePickTxt;
	TextView TimerLabelTxt;
	TextView TimerLabelSel;
	TextView TimerSelectRing;
	TextView TimerRingDurTxt;
	TextView TimerSelRingDur;
	TextView TimerVibrateTxt;
	TextView TimerVibrDurTxt;
	TextView TimerSelVibrDur;
	TextView TimerSelVolTxt;
	TextView TimerSelectRingVolume;
	TextView TimerNotifTxt;
	CheckBox TimerAlarmCheck;
	ImageView TimerLabelDel;

	
	public void PickTimeTimer(int TimerHour,int TimerMin,int TimerSec){
		// Guard flag so repeated taps open only one picker. Every way the dialog closes must reset
		// it to 0, or the picker can never be opened again.
		if(ShowTimerPicker==0){
			ShowTimerPicker=1;	
			// Inflate the timer picker dialog from XML
		
			ShowTimerPickerDial = LayoutInflater.from(this).inflate(R.layout.timer_time_picker, null);
			ShowTimerLayout=(LinearLayout) ShowTimerPickerDial.findViewById(R.id.TimerTimeMainLayout);
			// This local shadows the BgNumber field. It falls back to 10 when no background
			// preference is stored. getResourceId then uses background_1 if that index holds no
			// resource.
			int BgNumber = MySharedPreferences.readInteger(context,"BackGround",10);
			LastBgID2 =BackgroundIds2.getResourceId(BgNumber,R.drawable.background_1);
			TextColorPosition=MySharedPreferences.readInteger(context,"TextColor",0);
			LastTxtColorID=TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
		
			ShowTimerLayout.setBackgroundResource(LastBgID2);
			
			TimerPickerDialog = new AlertDialog.Builder(this);
			TimerPickerDialog.setView(ShowTimerPickerDial);
			//Show application name in header
			String VersionTitle=getString(R.string.app_name);
		
			TimerPickerDialog.setTitle(VersionTitle);
			//Get Hour,Minutes and Seconds Picker
		    TimerPickHMin = (TimePicker) ShowTimerPickerDial.findViewById(R.id.TimerHourMinute);
		    TimerPickSec = (TimePicker) ShowTimerPickerDial.findViewById(R.id.TimerSecond);
					
					// 24-hour mode makes the hour column run 0-23 with no AM/PM, so the picked
					// value can be used as-is.
					TimerPickHMin.setIs24HourView(true);
					TimerPickSec.setIs24HourView(true);
					TimerPickHMin.setBackgroundResource(R.drawable.bars_black_left);
					TimerPickSec.setBackgroundResource(R.drawable.bars_black_right);
					
					TimerPickHMin.setCurrentHour(TimerHour);
					TimerPickHMin.setCurrentMinute(TimerMin);
					// Seconds are held in the minute column of the second picker, which gives a
					// 0-59 range. Its hour column is never read.
					TimerPickSec.setCurrentMinute(TimerSec);
		    //Create Ok Button in timer picker dialog
			TimerPickerDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					// The OK button dismisses rather than cancels, so the cancel listener does not
					// run on this path. The flag is reset here as well.
					ShowTimerPicker=0;
					String PickedTimerH=TimerPickHMin.getCurrentHour().toString(); 
					String PickedTimerMin=TimerPickHMin.getCurrentMinute().toString(); 
					String PickedTimerSec=TimerPickSec.getCurrentMinute().toString();
					int TimerHour = Integer.valueOf(PickedTimerH);
					int TimerMin = Integer.valueOf(PickedTimerMin);
					int TimerSec = Integer.valueOf(PickedTimerSec);
					// Pad to two digits for display, e.g. 7 becomes "07" while 12 stays "12".
					if(TimerHour<10){
						TimerPickerHour.setText("0"+PickedTimerH);
					}
					else{
						TimerPickerHour.setText(PickedTimerH);
					}
					if(TimerMin<10){
						TimerPickerMinutes.setText("0"+PickedTimerMin);
					}
					else{
						TimerPickerMinutes.setText(PickedTimerMin);
					}
					if(TimerSec<10){
						TimerPickerSeconds.setText("0"+PickedTimerSec);
					}
					else{
						TimerPickerSeconds.setText(PickedTimerSec);
					}
					
				    dialog.cancel();
				} 
			});
			//Create Cancel Button in timer picker dialog
			TimerPickerDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					ShowTimerPicker=0;
				    dialog.cancel();
				} 
			});
			//Dialog onCancelListener
			TimerPickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog){
				ShowTimerPicker=0;
			}
			});
			//Create timer picker dialog
			TimerPickerDialog.create();
			
			//Show timer picker dialog
			TimerPickerDialog.show();
		}
	}
	//Change title in timer
	public void ChangeTimerTitle(final int BtnsBg){
		// Same single-instance guard as the picker, kept in its own flag so both dialogs can be
		// tracked separately.
		if(TimerLabelDialogDisplay==0){
			TimerLabelDialogDisplay=1;	
			// Inflate the label dialog from XML
			TimerLabelDialog = LayoutInflater.from(this).inflate(R.layout.addalarm_label_dialog, null);
			//Get background image IDs 2
			LabelMainLayout=(LinearLayout) TimerLabelDialog.findViewById(R.id.LabelMainLayout);
			BgNumber = MySharedPreferences.readInteger(context, "BackGround",10);
			LastBgID =BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
			LabelMainLayout.setBackgroundResource(LastBgID);
			//Display title Edit Dialog
			TimerLabelEdit = (EditText)TimerLabelDialog.findViewById(R.id.AlarmLabel);
			String TimerLabelGetTxt="";
			// BtnsBg is a timer number from 1 to 5. Any other value leaves the field empty, and OK
			// then stores nothing.
			if(BtnsBg==1){
				TimerLabelGetTxt=TimerTitle1.getText().toString();
			}
			else if(BtnsBg==2){
				TimerLabelGetTxt=TimerTitle2.getText().toString();
			}
			else if(BtnsBg==3){
				TimerLabelGetTxt=TimerTitle3.getText().toString();
			}
			else if(BtnsBg==4){
				TimerLabelGetTxt=TimerTitle4.getText().toString();
			}
			else if(BtnsBg==5){
				TimerLabelGetTxt=TimerTitle5.getText().toString();
			}
			TimerLabelEdit.setText(TimerLabelGetTxt);
		    //Display Delete Title Button
			TimerLabelDel =(ImageView)TimerLabelDialog.findViewById(R.id.AlarmDelLabelBtn);
			AlertDialog.Builder TimeDialogLabel	= 
			new AlertDialog.Builder(this);
			TimeDialogLabel.setView(TimerLabelDialog);
			//Custom title in dialog
			String TimeDialogTitle=getString(R.string.Timer,this);	
			// The title reads as the Timer string followed by the timer number, e.g. "Timer 3".
			TimeDialogLabel.setTitle(TimeDialogTitle+ " "+String.valueOf(BtnsBg));
			
			//Create delete title button
	    	TimerLabelDel.setOnClickListener(new View.OnClickListener()
			 {
				public void onClick(View v) {
					// Perform action on click
					TimerLabelEdit.setText("");
				}
			});

				//Create label dialog OK button
			TimeDialogLabel.setPositiveButton(Ok, new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					
					// OK dismisses without cancel, so the flag must be cleared here. The cancel
					// listener only covers Cancel, back and outside taps.
					TimerLabelDialogDisplay=0;
					String TimerLabelTxt=TimerLabelEdit.getText().toString();
					if(BtnsBg==1){
						// Each timer keeps its label under its own key, "Timer1Label" to
						// "Timer5Label". Clearing with the delete button stores an empty string.
						MySharedPreferences.writeString(context,"Timer1Label",TimerLabelTxt);
						TimerTitle1.setText(TimerLabelTxt);
						TimerTitle1.setSelected(true);
					}
					else if(BtnsBg==2){
						MySharedPreferences.writeString(context,"Timer2Label",TimerLabelTxt);
						TimerTitle2.setText(TimerLabelTxt);
						TimerTitle2.setSelected(true);
					}
					else if(BtnsBg==3){
						MySharedPreferences.writeString(context,"Timer3Label",TimerLabelTxt);
						TimerTitle3.setText(TimerLabelTxt);
						TimerTitle3.setSelected(true);
					}
					else if(BtnsBg==4){
						MySharedPreferences.writeString(context,"Timer4Label",TimerLabelTxt);
						TimerTitle4.setText(TimerLabelTxt);
						TimerTitle4.setSelected(true);
					}
					else if(BtnsBg==5){
						MySharedPreferences.writeString(context,"Timer5Label",TimerLabelTxt);
						TimerTitle5.setText(TimerLabelTxt);
						TimerTitle5.setSelected(true);
					}

					
				} 
			});
			//Create label dialog cancel button
			TimeDialogLabel.setNegativeButton(Annuler, new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					
					TimerLabelDialogDisplay=0;
				    dialog.cancel();
				    
				} 
			}); 
			TimeDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        
	        	public void onCancel(DialogInterface dialog){
	        		
	        		TimerLabelDialogDisplay=0;
	        	}
	    	});
			//Create label dialog
			
			TimeDialogLabel.create();
			
			//Show label dialog
			TimeDialogLabel.show();
		}
	}
	
	//Set selected Text Color
	public void ChangeTimerPickerTextColor(int TextColorPosition){
		// TextColorPosition indexes TextColorIds. An index with no colour falls back to
		// TitlesColors.
		LastTxtColorID=TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
		TimerTimePickTxt.setTextColor(getResources().getColor(LastTxtColorID));
		TimerLabelTxt.setTextColor(getResources().getColor(LastTxtColorID));
		TimerAlarmCheck.setTextColor(getResources().getColor(LastTxtColorID));
		TimerRingDurTxt.setTextColor(getResources().getColor(LastTxtColorID));
		TimerVibrateTxt.setTextColor(getResources().getColor(LastTxtColorID));
		TimerVibrDurTxt.setTextColor(getResources().getColor(LastTxtColorID));
		TimerSelVolTxt.setTextColor(getResources().getColor(LastTxtColorID));
		TimerNotifTxt.setTextColor(getResources().getColor(LastTxtColorID));
		
		
		TimerTimePickTxt.setTypeface(TextFont);
		TimerLabelTxt.setTypeface(TextFont);
		TimerAlarmCheck.setTypeface(TextFont);
		TimerRingDurTxt.setTypeface(TextFont);
		TimerVibrateTxt.setTypeface(TextFont);
		TimerVibrDurTxt.setTypeface(TextFont);
		TimerSelVolTxt.setTypeface(TextFont);
		TimerNotifTxt.setTypeface(TextFont);
		
		
		// TextSizeID is used as raw pixels, so it must already be scaled for the screen.
		TimerTimePickTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerLabelTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerAlarmCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerRingDurTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerVibrateTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerVibrDurTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerSelVolTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerNotifTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		
	}
	/**
	 * Button texts take their own colour, kept in LastBtnTxtColorID, so they can differ from the
	 * plain labels.
	 */
	public void ChangeTimerPickerButtonsTextColor(int TextColorPosition){
		LastBtnTxtColorID=TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
		TimerPickerHour.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerPickerMinutes.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerPickerSeconds.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerPickerHourTxt.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerPickerMinutesTxt.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerPickerSecondsTxt.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerLabelSel.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerLabelSel.setHintTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerSelectRing.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerSelRingDur.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerSelVibrDur.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimerSelectRingVolume.setTextColor(getResources().getColor(LastBtnTxtColorID));
		
		TimerPickerHour.setTypeface(TextFont);
		TimerPickerMinutes.setTypeface(TextFont);
		TimerPickerSeconds.setTypeface(TextFont);
		TimerPickerHourTxt.setTypeface(TextFont);
		TimerPickerMinutesTxt.setTypeface(TextFont);
		TimerPickerSecondsTxt.setTypeface(TextFont);
		TimerLabelSel.setTypeface(TextFont);
		TimerSelectRing.setTypeface(TextFont);
		TimerSelRingDur.setTypeface(TextFont);
		TimerSelVibrDur.setTypeface(TextFont);
		TimerSelectRingVolume.setTypeface(TextFont);

		
		
		TimerPickerHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerPickerMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerPickerSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerPickerHourTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerPickerMinutesTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerPickerSecondsTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerLabelSel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerSelectRing.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerSelRingDur.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerSelVibrDur.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimerSelectRingVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
	}
	//Show each button background
	private void SetTimerPickerButtonsBg(int BtnsBg){
		
		// Button backgrounds default to shown when the preference was never saved. When it is off,
		// current backgrounds are left as they are, not cleared.
		BtnsBackgroundCheckState = MySharedPreferences.readBoolean(context,"ButtonsBackgroundCheck",true);
		if(BtnsBackgroundCheckState==true){
			// Here BtnsBg is a drawable resource id, not the 1-5 timer number used by
			// ChangeTimerTitle.
			TimerPickerLayout.setBackgroundResource(BtnsBg);
			TimerLabelSel.setBackgroundResource(BtnsBg);
			TimerSelectRing.setBackgroundResource(BtnsBg);
			TimerSelRingDur.setBackgroundResource(BtnsBg);
			TimerSelVibrDur.setBackgroundResource(BtnsBg);
			TimerSelectRingVolume.setBackgroundResource(BtnsBg);
		}
	}
		/**
		 * Fallback order is alarm, then ringtone, then notification sound. The result can still be
		 * null if the device has none of these set.
		 */
		private Uri getAlarmUri(Uri alert) {
				if (alert == null) {
					alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
					if (alert == null) {
						alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
						if (alert == null) {
							alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						}
					}
				}
				return alert;
			}
		
	    /**
	     * The player is static, so it is shared by every instance of this activity. A previous
	     * sound is stopped and released before a new one starts.
	     */
	    private void playSound(Context context, Uri alert,int Vol) {
	        try {
				if(TimerMediaPlayer!=null && TimerMediaPlayer.isPlaying()){
			    	TimerMediaPlayer.stop();
			    	TimerMediaPlayer.release();
			    }
			}
				catch(Exception e){}
				TimerMediaPlayer = null;
				// A fresh player is built on every call, so no state from an earlier sound carries
				// over.
				TimerMediaPlayer = new MediaPlayer();
				try{
					TimerMediaPlayer.setDataSource(context, alert);
					//Set alarm stream volume as a percentage of its maximum
					final AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
					int Maxvalue =audiomanager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
					// Vol is a percentage from 0 to 100. Dividing by 100.0 avoids integer
					// division, where 50/100 would give 0. Example: max 7 at 50 gives 3.5, which
					// rounds to 4.
					double volumeDoublRight = Maxvalue*(Vol/100.0);
					double volumeDouble = Math.round(volumeDoublRight);
					int volume = (int) volumeDouble;
					// This changes the device-wide alarm stream volume, not just this player. Flag
					// 0 shows no volume UI.
					audiomanager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
					if(TimerMediaPlayer!=null && !TimerMediaPlayer.isPlaying()){
						// The stream type has to be set before prepare() to take effect.
						TimerMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
						TimerMediaPlayer.prepare();
						TimerMediaPlayer.start();
						// The sound loops until the player is stopped. If any step above throws,
						// the player is left created but not playing.
						TimerMediaPlayer.setLooping(true);
					}
				}
				catch (IOException e) {
				}
				catch (IllegalArgumentException e) {
				}
				catch (IllegalStateException e) {
				}
			
	    }
		//Set timer titles text colors
		public void SetTimerTextColor(int TxtColorPosition){
			// Titles and their hints share one colour, so an empty title's hint matches the rest.
			LastTxtColorID=TextColorIds.getResourceId(TxtColorPosition, R.color.TitlesColors);
			TimerTitle1.setTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle2.setTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle3.setTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle4.setTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle5.setTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle1.setHintTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle2.setHintTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle3.setHintTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle4.setHintTextColor(getResources().getColor(LastTxtColorID));
			TimerTitle5.setHintTextColor(getResources().getColor(LastTxtColorID));
			
			TimerTitle1.setTypeface(TextFont);
			TimerTitle2.setTypeface(TextFont);
			TimerTitle3.setTypeface(TextFont);
			TimerTitle4.setTypeface(TextFont);
			TimerTitle5.setTypeface(TextFont);
			
			TimerTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
			TimerTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
			TimerTitle3.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
			TimerTitle4.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
			TimerTitle5.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		}

}
