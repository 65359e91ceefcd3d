package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.google.ads.AdListener;

/**
 * This activity shows the editor dialog for five countdown timers. Each timer's values are
 * persisted through MySharedPreferences under keys that end in or embed the timer number.
 */
public class AlarmsActivity extends Activity implements AdListener 
{
	Context context;
	String Sauver, Annuler, Ok;
	private TextView TimerTime, TimerTitle1,TimerTitle2, TimerTitle3, TimerTitle4, TimerTitle5, TimerTime1, TimerTime2, TimerTime3, TimerTime4, TimerTime5;
	LinearLayout LabelMainLayout, TimerRingDurLayout, TimerVibLayDuration, TimerVibrateLayout, TimerVolLayout, TimerNotifLayout, TimerPickerLayout, VolumeMainLayout;
	AlertDialog.Builder TimerDialog, TimerVolumeDialog;
	View ShowTimerDial, TimerLabelDialog, TimerVolDialog;
	LinearLayout ShowTimerLayout;
	private TextView TimerPickerHourTxt, TimerPickerHour, TimerPickerMinutes, TimerPickerMinutesTxt, TimerPickerSeconds, TimerPickerSecondsTxt;
	TextView TimerTimePickTxt, TimerLabelTxt, TimerLabelSel, TimerSelectRing, TimerRingDurTxt, 
	TimerSelRingDur, TimerSelectRingVolume, TimerSelVolTxt, TimerVibrateTxt, TimerVibrDurTxt, TimerSelVibrDur, TimerNotifTxt;
	ImageView TimerLabelDel, IconTimerTime1, IconTimerTime2, IconTimerTime3, IconTimerTime4, IconTimerTime5;
	EditText TimerLabelEdit;
	TextView AlarmVolumeText, AlarmVolumeSuffix;
	SeekBar AddVolumeSeekBar, VolumeSeekBar;
	int CheckRadioPosition;
	int TextBtnColorPosition;
	float TextSizeID;
	Typeface TextFont; 
	CheckBox TimerAlarmCheck, CheckBoxTimerVibrate, CheckBoxTimerNotif;
	/**
	 * ShowTimer and the three Display fields are 0 or 1 flags. Each marks a dialog as open, to
	 * keep the same dialog from being stacked on repeated taps.
	 */
	int ShowTimer = 0, Set_Timer_Ringtone, Set_Timer_Music, TimerLabelDialogDisplay, TimerDialgDisplayRingDur, TimerDialgDisplayVol;
	String TimerRingUri;
	boolean TimerRingCheckState, TimerVibrState, TimerNotifState;
	String[] TimerRingDurationArray;
	ArrayAdapter<String> TimerRingDurationAdapter, TimerVibrDurationAdapter;
	TypedArray BackgroundIds2, ButtonsBgIds, TextColorIds;
	int BgNumber, TextColorPosition, LastBgID2, ButtonsBgNumber, BgButtonsID;
	int TimerHour, TimerMin, TimerSec, TimerRingDuration, TimerVibrDuration;
	private String TimerRingtonePath, TimerRingTitle;
	String TimerHr, TimerMn, TimerSc, TimerTimeStr, TimerLabel;
	String TimerTime1String;
	String TimerTitleStri, TimerVolValue;
	int LastBgID, LastBtnTxtColorID;
	
	/**
	 * Builds and shows the editor for timer TimerNumb, numbered 1 to 5. It loads that timer's
	 * settings from MySharedPreferences keys suffixed with the number and writes them back on
	 * Save. Nothing happens if a dialog is already open or CounterRunning(TimerNumb) is not 0. For
	 * any other number, the dialog opens at 00:00:00 with an empty label, and saving stores
	 * nothing.
	 */
	public void ShowTimerDialog(int TimerNumb)
	{
		// ShowTimer is 1 while an editor dialog is open and stops a second one being stacked on
		// repeated taps. Save, Cancel and the cancel listener are the only places that set it back
		// to 0.
		if (ShowTimer == 0)
		{
			if (CounterRunning(TimerNumb) == 0)
			{						
				// The flag is set before any view is built, so a tap that arrives during
				// construction is ignored.
				ShowTimer = 1;

				LayoutInflater factory = LayoutInflater.from(this);
				ShowTimerDial = factory.inflate(R.layout.add_timer_dialog, null);
				ShowTimerLayout = (LinearLayout)ShowTimerDial.findViewById(R.id.TimerMainLayout);

				BgNumber = MySharedPreferences.readInteger(context,"BackGround",10);
				// getResourceId falls back to the given drawable only for an entry that holds no
				// resource. The stored index must still lie within the array.
				LastBgID2 = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
				
				ButtonsBgNumber = MySharedPreferences.readInteger(this,"ButtonsBg",8);
				BgButtonsID = ButtonsBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click);
				
				TextColorPosition = MySharedPreferences.readInteger(context,"TextColor",0);
				TextBtnColorPosition = MySharedPreferences.readInteger(context,"BtnTextColor",0);

				ShowTimerLayout.setBackgroundResource(LastBgID2);

				TimerDialog = new AlertDialog.Builder(this);
				TimerDialog.setView(ShowTimerDial);
				// The title is TimerTitleStri, then a space, then the timer number.
				TimerDialog.setTitle(TimerTitleStri+ " "+String.valueOf(TimerNumb));

				TimerTimePickTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerTimePickTxt);
				TimerPickerLayout = (LinearLayout)ShowTimerDial.findViewById(R.id.TimerPickerLayout);
				TimerPickerHour = (TextView)ShowTimerDial.findViewById(R.id.TimerTimePickHour);
				TimerPickerMinutes = (TextView)ShowTimerDial.findViewById(R.id.TimerTimePickMin);
				TimerPickerSeconds = (TextView)ShowTimerDial.findViewById(R.id.TimerTimePickSec);
				TimerPickerHourTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerTimePickHourTxt);
				TimerPickerMinutesTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerTimePickMinTxt);
				TimerPickerSecondsTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerTimePickSecTxt);
				TimerLabelTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerLabelTxt);
				TimerLabelSel = (TextView)ShowTimerDial.findViewById(R.id.TimerLabelSel);
				TimerAlarmCheck = (CheckBox)ShowTimerDial.findViewById(R.id.TimerAlarmCheck);

				TimerSelectRing = (TextView)ShowTimerDial.findViewById(R.id.TimerSelectRing);
				TimerRingDurTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerRingDurTxt);
				TimerSelRingDur = (TextView)ShowTimerDial.findViewById(R.id.TimerSelRingDur);
				TimerRingDurLayout = (LinearLayout)ShowTimerDial.findViewById(R.id.TimerRingDurLayout);
				TimerVibrateTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerVibrateTxt);
				TimerVibrateLayout = (LinearLayout)ShowTimerDial.findViewById(R.id.TimerVibrateLayout);
				TimerVibLayDuration = (LinearLayout)ShowTimerDial.findViewById(R.id.TimerVibLayDuration);
				CheckBoxTimerVibrate = (CheckBox)ShowTimerDial.findViewById(R.id.CheckBoxTimerVibrate);
				TimerVibrDurTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerVibrDurTxt);
				TimerSelVibrDur = (TextView)ShowTimerDial.findViewById(R.id.TimerSelVibrDur);
				TimerSelVolTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerRingVolumeTxt);
				TimerSelectRingVolume = (TextView)ShowTimerDial.findViewById(R.id.TimerSelectRingVolume);
				TimerVolLayout = (LinearLayout)ShowTimerDial.findViewById(R.id.TimerRingVolLay);
				TimerNotifTxt = (TextView)ShowTimerDial.findViewById(R.id.TimerNotifTxt);
				TimerNotifLayout = (LinearLayout)ShowTimerDial.findViewById(R.id.TimerNotifLayout);
				CheckBoxTimerNotif = (CheckBox)ShowTimerDial.findViewById(R.id.CheckBoxTimerNotif);
				
				// The colours and button backgrounds are applied once, after all picker views have
				// been looked up.
				ChangeTimerPickerTextColor(TextColorPosition);
				ChangeTimerPickerButtonsTextColor(TextBtnColorPosition);
				SetTimerPickerButtonsBg(BgButtonsID);

				TimerHr="00";
				TimerMn="00";
				TimerSc="00";
				TimerLabel="";
				
				if (TimerNumb == 1)
				{
					TimerTime1String = TimerTime1.getText().toString();
					// The displayed time must be in "HH:MM:SS" form, at least eight characters.
					// For example, "01:30:05" gives "01", "30" and "05". Shorter text throws
					// StringIndexOutOfBoundsException before the dialog is shown.
					TimerHr = TimerTime1String.substring(0,2);
					TimerMn = TimerTime1String.substring(3,5);
					TimerSc = TimerTime1String.substring(6,8);
					TimerLabel = MySharedPreferences.readString(context,"Timer1Label","");
					// The null default matters: a null path means no ringtone has been saved, and
					// the title below is then not shown.
					TimerRingtonePath = MySharedPreferences.readString(context,"Timer1RingPath", null);
					TimerRingTitle = MySharedPreferences.readString(context,"Timer1RingTitle","");
					TimerRingCheckState = MySharedPreferences.readBoolean(context,"TimerRing1CheckState", false);
					TimerRingDuration = MySharedPreferences.readInteger(this,"TimerRingDuration1",0);
					TimerVibrState = MySharedPreferences.readBoolean(context,"TimerVibrState1", false);
					TimerVibrDuration = MySharedPreferences.readInteger(this,"TimerVibrDuration1",0);
					// The volume is kept as a string percentage, and "100" is used when nothing is
					// stored.
					TimerVolValue = MySharedPreferences.readString(context,"TimerVolValue1", "100");
					// Notification is on by default, while ring and vibration are off by default.
					TimerNotifState = MySharedPreferences.readBoolean(context,"TimerNotifState1", true);
				}
				
				else if (TimerNumb == 2)
				{
					TimerTime1String = TimerTime2.getText().toString();
					TimerHr = TimerTime1String.substring(0,2);
					TimerMn = TimerTime1String.substring(3,5);
					TimerSc = TimerTime1String.substring(6,8);
					TimerLabel = MySharedPreferences.readString(context,"Timer2Label","");
					TimerRingtonePath = MySharedPreferences.readString(context,"Timer2RingPath", null);
					TimerRingTitle = MySharedPreferences.readString(context,"Timer2RingTitle","");
					TimerRingCheckState = MySharedPreferences.readBoolean(context,"TimerRing2CheckState", false);
					TimerRingDuration = MySharedPreferences.readInteger(this,"TimerRingDuration2",0);
					TimerVibrState = MySharedPreferences.readBoolean(context,"TimerVibrState2", false);
					TimerVibrDuration = MySharedPreferences.readInteger(this,"TimerVibrDuration2",0);
					TimerVolValue = MySharedPreferences.readString(context,"TimerVolValue2", "100");
					TimerNotifState = MySharedPreferences.readBoolean(context,"TimerNotifState2", true);
				}

				else if (TimerNumb == 3)
				{
					TimerTime1String = TimerTime3.getText().toString();
					TimerHr = TimerTime1String.substring(0,2);
					TimerMn = TimerTime1String.substring(3,5);
					TimerSc= TimerTime1String.substring(6,8);
					TimerLabel = MySharedPreferences.readString(context,"Timer3Label","");
					TimerRingtonePath = MySharedPreferences.readString(context,"Timer3RingPath", null);
					TimerRingTitle = MySharedPreferences.readString(context,"Timer3RingTitle","");
					TimerRingCheckState = MySharedPreferences.readBoolean(context,"TimerRing3CheckState", false);
					TimerRingDuration = MySharedPreferences.readInteger(this,"TimerRingDuration3",0);
					TimerVibrState = MySharedPreferences.readBoolean(context,"TimerVibrState3", false);
					TimerVibrDuration = MySharedPreferences.readInteger(this,"TimerVibrDuration3",0);
					TimerVolValue = MySharedPreferences.readString(context,"TimerVolValue3", "100");
					TimerNotifState = MySharedPreferences.readBoolean(context,"TimerNotifState3", true);
				}
				
				else if (TimerNumb == 4)
				{
					TimerTime1String = TimerTime4.getText().toString();
					TimerHr = TimerTime1String.substring(0,2);
					TimerMn = TimerTime1String.substring(3,5);
					TimerSc= TimerTime1String.substring(6,8);
					TimerLabel = MySharedPreferences.readString(context,"Timer4Label","");
					TimerRingtonePath = MySharedPreferences.readString(context,"Timer4RingPath", null);
					TimerRingTitle = MySharedPreferences.readString(context,"Timer4RingTitle","");
					TimerRingCheckState = MySharedPreferences.readBoolean(context,"TimerRing4CheckState", false);
					TimerRingDuration = MySharedPreferences.readInteger(this,"TimerRingDuration4",0);
					TimerVibrState = MySharedPreferences.readBoolean(context,"TimerVibrState4", false);
					TimerVibrDuration = MySharedPreferences.readInteger(this,"TimerVibrDuration4",0);
					TimerVolValue = MySharedPreferences.readString(context,"TimerVolValue4", "100");
					TimerNotifState = MySharedPreferences.readBoolean(context,"TimerNotifState4", true);
				}
				else if (TimerNumb == 5)
				{
					TimerTime1String = TimerTime5.getText().toString();
					TimerHr = TimerTime1String.substring(0,2);
					TimerMn = TimerTime1String.substring(3,5);
					TimerSc= TimerTime1String.substring(6,8);
					TimerLabel = MySharedPreferences.readString(context,"Timer5Label","");
					TimerRingtonePath = MySharedPreferences.readString(context,"Timer5RingPath", null);
					TimerRingTitle = MySharedPreferences.readString(context,"Timer5RingTitle","");
					TimerRingCheckState = MySharedPreferences.readBoolean(context,"TimerRing5CheckState", false);
					TimerRingDuration = MySharedPreferences.readInteger(this,"TimerRingDuration5",0);
					TimerVibrState = MySharedPreferences.readBoolean(context,"TimerVibrState5", false);
					TimerVibrDuration = MySharedPreferences.readInteger(this,"TimerVibrDuration5",0);
					TimerVolValue = MySharedPreferences.readString(context,"TimerVolValue5", "100");
					TimerNotifState = MySharedPreferences.readBoolean(context,"TimerNotifState5", true);
				}
				
				TimerPickerHour.setText(TimerHr);
				TimerPickerMinutes.setText(TimerMn);
				TimerPickerSeconds.setText(TimerSc);
				TimerLabelSel.setText(TimerLabel);
				// Selecting the view allows a marquee-ellipsized label to scroll.
				TimerLabelSel.setSelected(true);
				
				if (TimerRingtonePath != null)
				{
					TimerSelectRing.setText(TimerRingTitle);
					TimerSelectRing.setTextColor(getResources().getColor(R.color.SelectedRing));
					TimerSelectRing.setSelected(true);
				}
				
				// setChecked runs before the listener below is attached, so it does not fire that
				// listener. That is why the ring duration and volume rows get their first
				// visibility set by hand just after.
				TimerAlarmCheck.setChecked(TimerRingCheckState);
				// TimerRingDuration is stored as an index into TimerRingDurationArray. It must lie
				// within that array or this line throws ArrayIndexOutOfBoundsException.
				TimerSelRingDur.setText(TimerRingDurationArray[TimerRingDuration]);
				TimerSelectRingVolume.setText(TimerVolValue+" %");
				

				// This sets the visibility by hand to match the loaded state, because the listener
				// below is not yet attached.
				if (TimerRingCheckState)
				{
					TimerRingDurLayout.setVisibility(View.VISIBLE);
					TimerVolLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					TimerRingDurLayout.setVisibility(View.GONE);
					TimerVolLayout.setVisibility(View.GONE);
				}

				TimerAlarmCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
				{

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) 
					{
						if (TimerAlarmCheck.isChecked())
						{
							TimerRingDurLayout.setVisibility(View.VISIBLE);
							TimerVolLayout.setVisibility(View.VISIBLE);
						}
						else
						{
							TimerRingDurLayout.setVisibility(View.GONE);
							TimerVolLayout.setVisibility(View.GONE);
						}

					}});
				
				CheckBoxTimerVibrate.setChecked(TimerVibrState);
				CheckBoxTimerNotif.setChecked(TimerNotifState);
				// The vibration duration indexes the same array as the ring duration, so the same
				// range rule applies.
				TimerSelVibrDur.setText(TimerRingDurationArray[TimerVibrDuration]);
				
				if (TimerVibrState)
					TimerVibLayDuration.setVisibility(View.VISIBLE);
				else
					TimerVibLayDuration.setVisibility(View.GONE);

				CheckBoxTimerVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						if (CheckBoxTimerVibrate.isChecked())
						{
							TimerVibLayDuration.setVisibility(View.VISIBLE);
						}
						else
							TimerVibLayDuration.setVisibility(View.GONE);
					}
				});

				// Integer.valueOf accepts leading zeros ("09" gives 9), but it throws
				// NumberFormatException if the picker text is not a plain number.
				TimerHour = Integer.valueOf(TimerPickerHour.getText().toString());
				TimerMin = Integer.valueOf(TimerPickerMinutes.getText().toString());
				TimerSec = Integer.valueOf(TimerPickerSeconds.getText().toString());

				TimerPickerLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) 
					{
						PickTimeTimer(TimerHour,TimerMin,TimerSec);
					}});
				
				TimerLabelSel.setOnClickListener(new View.OnClickListener (){
					@Override
					public void onClick(View v) 
					{
						// This guard keeps the label dialog from opening twice. OK resets it
						// directly because OK does not go through onCancel, while the Cancel
						// button and back-cancel reset it through their own handlers.
						if (TimerLabelDialogDisplay == 0)
						{
							TimerLabelDialogDisplay = 1; 

							LayoutInflater factory = LayoutInflater.from(AlarmsActivity.this);
							TimerLabelDialog = factory.inflate(R.layout.addalarm_label_dialog, null);

							LabelMainLayout = (LinearLayout)TimerLabelDialog.findViewById(R.id.LabelMainLayout);

							BgNumber = MySharedPreferences.readInteger(context,"BackGround",10);
							LastBgID = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
							LabelMainLayout.setBackgroundResource(LastBgID);

							TimerLabelEdit = (EditText)TimerLabelDialog.findViewById(R.id.AlarmLabel);
							String AlarmLabelGetTxt = TimerLabelSel.getText().toString();
							TimerLabelEdit.setText(AlarmLabelGetTxt);

							TimerLabelDel = (ImageView)TimerLabelDialog.findViewById(R.id.AlarmDelLabelBtn);

							AlertDialog.Builder TimeDialogLabel = new AlertDialog.Builder(AlarmsActivity.this);
							TimeDialogLabel.setView(TimerLabelDialog);
							String TimeDialogTitle = getString(R.string.LabelTitle,this);
							TimeDialogLabel.setTitle(TimeDialogTitle);

							TimerLabelDel.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) 
								{
									TimerLabelEdit.setText("");
								}});

							TimeDialogLabel.setPositiveButton(Ok,new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,int which)
								{ 
									TimerLabelDialogDisplay = 0;
									String TimerLabelTxt=TimerLabelEdit.getText().toString();
									// The label only goes into TimerLabelSel here. Save reads it
									// back from that view to store "TimerNLabel".
									TimerLabelSel.setText(TimerLabelTxt);
									TimerLabelSel.setSelected(true);

								}});

							TimeDialogLabel.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{	
									TimerLabelDialogDisplay = 0;
									// cancel() also triggers the OnCancelListener, which resets
									// the flag again; the reset is idempotent.
									dialog.cancel();
								}});

							TimeDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener() 
							{
								public void onCancel(DialogInterface dialog)
								{
									TimerLabelDialogDisplay = 0;
								}
							});
							TimeDialogLabel.create();
							TimeDialogLabel.show();
						}
					}});
				
				TimerSelectRing.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) 
					{
						Intent Ringintent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
						Ringintent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,RingtoneManager.TYPE_ALL);

						// TimerRingUri is the existing selection the picker shows as checked.
						// Without it, the picker opens with nothing selected.
						if (TimerRingUri != null)
							Ringintent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(TimerRingUri));
						else
							Ringintent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);

						// The picked ringtone comes back through onActivityResult under request
						// code Set_Timer_Ringtone.
						startActivityForResult(Ringintent, Set_Timer_Ringtone);

					}});
				
				TimerSelectRing.setOnLongClickListener (new View.OnLongClickListener(){

					@Override
					public boolean onLongClick(View v) 
					{
						try
						{
							Intent Musicintent = new Intent();
							Musicintent.setAction(Intent.ACTION_PICK);
							Musicintent.setType("vnd.android.cursor.dir/audio");                  
							Musicintent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
							// The music pick comes back through onActivityResult under
							// Set_Timer_Music. The chooser wrapper lets the user pick among apps
							// that can handle the audio pick.
							startActivityForResult(Intent.createChooser(Musicintent, "Ringtone"), Set_Timer_Music);
						}catch(ActivityNotFoundException e)
						{
							Toast.makeText(getApplicationContext(), "No music picker found! Please upgrade your system.", Toast.LENGTH_LONG).show();
						}

						// Returning false leaves the long press unconsumed.
						return false;
					}});
				
				TimerRingDurationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, TimerRingDurationArray);

				TimerSelRingDur.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) 
					{


						// The ring duration picker and the vibration duration picker share this
						// one flag. While either is open, a tap on the other does nothing, and
						// both reset the flag on pick, on Cancel and on cancel.
						if (TimerDialgDisplayRingDur==0)
						{
							TimerDialgDisplayRingDur=1;							
							AlertDialog.Builder TimeDialogDur = new AlertDialog.Builder(AlarmsActivity.this);
							String TimeDialogTitle = getString(R.string.AlarmRingDuration,this);
							TimeDialogDur.setTitle(TimeDialogTitle);

							// The current index is pre-selected. A tap both records the choice and
							// closes the list, and no OK button is needed.
							TimeDialogDur.setSingleChoiceItems(TimerRingDurationAdapter, TimerRingDuration,new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,int item)
								{ 
									TimerDialgDisplayRingDur=0;
									// The chosen duration stays in memory until the timer dialog's
									// Save button writes "TimerRingDurationN". Cancelling the
									// timer dialog discards it.
									TimerRingDuration = item;
									TimerSelRingDur.setText(TimerRingDurationArray[item]);
									dialog.cancel();
								}});

							TimeDialogDur.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{	
									TimerDialgDisplayRingDur=0;
									dialog.cancel();
								}});

							TimeDialogDur.setOnCancelListener(new DialogInterface.OnCancelListener() 
							{
								public void onCancel(DialogInterface dialog)
								{
									TimerDialgDisplayRingDur=0;
								}
							});
							TimeDialogDur.create();
							TimeDialogDur.show();

						}
					}});
				
				TimerSelectRingVolume.setOnClickListener(new View.OnClickListener (){

					@Override
					public void onClick(View v) 
					{
						if(TimerDialgDisplayVol==0)
						{
							TimerDialgDisplayVol=1; 

							LayoutInflater factory = LayoutInflater.from(AlarmsActivity.this);
							TimerVolDialog = factory.inflate(R.layout.addalarm_volume_dialog, null);

							VolumeMainLayout = (LinearLayout)TimerVolDialog.findViewById(R.id.VolumeMainLayout);

							BgNumber = MySharedPreferences.readInteger(context,"BackGround",10);
							LastBgID = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
							
							// The volume label colours follow the button text colour setting, with
							// R.color.TitlesColors as the fallback resource.
							TextBtnColorPosition = MySharedPreferences.readInteger(context,"BtnTextColor",0);
							LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnColorPosition, R.color.TitlesColors);

							VolumeMainLayout.setBackgroundResource(LastBgID);

							AlarmVolumeText = (TextView)TimerVolDialog.findViewById(R.id.AlarmVolume);
							AlarmVolumeSuffix = (TextView)TimerVolDialog.findViewById(R.id.AlarmVolumeSuffix);
							AlarmVolumeText.setTextColor(getResources().getColor(LastBtnTxtColorID));
							AlarmVolumeSuffix.setTextColor(getResources().getColor(LastBtnTxtColorID));
							AlarmVolumeText.setTypeface(TextFont);
							AlarmVolumeSuffix.setTypeface(TextFont);
							// TextSizeID is applied as raw pixels, not sp.
							AlarmVolumeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
							AlarmVolumeSuffix.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
							
							AddVolumeSeekBar = (SeekBar)TimerVolDialog.findViewById(R.id.VolumeSeekBar);

							
							if (TimerVolValue != null)
							{
								AlarmVolumeText.setText(String.valueOf(TimerVolValue));
								// The stored volume is a decimal string percentage and must parse
								// as an integer. The seek bar clamps the progress to its own
								// range, but the text above shows the stored value as it is.
								AddVolumeSeekBar.setProgress(Integer.valueOf(TimerVolValue));
							}
							else
							{
								// This branch relies on the layout's initial AlarmVolume text
								// being a number.
								String PickedVol = AlarmVolumeText.getText().toString();
								AddVolumeSeekBar.setProgress(Integer.valueOf(PickedVol));
							}

							AddVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
							{
								@Override
								public void onProgressChanged(SeekBar seekbar, int progress, boolean arg2) 
								{
									AlarmVolumeText.setText(String.valueOf(progress));
								}

								@Override
								public void onStartTrackingTouch(SeekBar arg0) {}

								@Override
								public void onStopTrackingTouch(SeekBar arg0) {}


							});

							TimerVolumeDialog = new AlertDialog.Builder(AlarmsActivity.this);
							TimerVolumeDialog.setView(TimerVolDialog);
							String TimeDialogTitle = getString(R.string.TimeDialogVolume,this);
							TimerVolumeDialog.setTitle(TimeDialogTitle);

							TimerVolumeDialog.setPositiveButton(Ok,new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,int which)
								{ 
									TimerDialgDisplayVol=0;
									// The volume is read from the label, not from the seek bar.
									// This works because onProgressChanged keeps the label equal
									// to the progress.
									String PickedVolume = AlarmVolumeText.getText().toString();
									TimerSelectRingVolume.setText(PickedVolume+" %");
									// This only changes the in-memory value. It reaches
									// preferences under "TimerVolValueN" only when the timer
									// dialog is saved.
									TimerVolValue=PickedVolume;
								}});

							TimerVolumeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{	
									TimerDialgDisplayVol=0;
									dialog.cancel();
								}});

							TimerVolumeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog){
									TimerDialgDisplayVol=0;
								}
							});
							TimerVolumeDialog.create();
							TimerVolumeDialog.show();

						}
					}});
				
				// Tapping the row flips the checkbox, which fires its listener and shows or hides
				// the vibration duration row.
				TimerVibrateLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) 
					{
						if (CheckBoxTimerVibrate.isChecked())
							CheckBoxTimerVibrate.setChecked(false);
						else
							CheckBoxTimerVibrate.setChecked(true);
					}});
				
				TimerVibrDurationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, TimerRingDurationArray);

				TimerSelVibrDur.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) 
					{


						// This uses the same flag as the ring duration picker, so only one
						// duration list can be open at a time. It also lists
						// TimerRingDurationArray through TimerRingDurationAdapter, so both
						// durations are indexes into the same array.
						if (TimerDialgDisplayRingDur==0)
						{
							TimerDialgDisplayRingDur=1;							
							AlertDialog.Builder TimeDialogDur = new AlertDialog.Builder(AlarmsActivity.this);
							String TimeDialogTitle = getString(R.string.AlarmRingDuration,this);
							TimeDialogDur.setTitle(TimeDialogTitle);

							TimeDialogDur.setSingleChoiceItems(TimerRingDurationAdapter, TimerVibrDuration,new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,int item)
								{ 
									TimerDialgDisplayRingDur=0;
									TimerVibrDuration = item;
									TimerSelVibrDur.setText(TimerRingDurationArray[item]);
									dialog.cancel();
								}});

							TimeDialogDur.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{	
									TimerDialgDisplayRingDur=0;
									dialog.cancel();
								}});

							TimeDialogDur.setOnCancelListener(new DialogInterface.OnCancelListener() 
							{
								public void onCancel(DialogInterface dialog)
								{
									TimerDialgDisplayRingDur=0;
								}
							});
							TimeDialogDur.create();
							TimeDialogDur.show();

						}
					}});

				// Tapping the row flips the notification checkbox, so the whole row acts as the
				// toggle.
				TimerNotifLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) 
					{
						if (CheckBoxTimerNotif.isChecked())
							CheckBoxTimerNotif.setChecked(false);
						else
							CheckBoxTimerNotif.setChecked(true);
					}});
				

				// The time is read back from the picker text views rather than from TimerHour,
				// TimerMin and TimerSec, so what the views show is what gets saved.
				TimerDialog.setPositiveButton(Sauver,new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int which)
					{ 
						ShowTimer = 0;
						TimerHr = TimerPickerHour.getText().toString();
						TimerMn = TimerPickerMinutes.getText().toString();
						TimerSc = TimerPickerSeconds.getText().toString();

						// This is the same fixed layout that is parsed when the dialog opens. For
						// example, "01" + ":" + "05" + ":" + "30" gives "01:05:30". It only
						// round-trips when each picker text has exactly two characters.
						TimerTimeStr = TimerHr+":"+TimerMn+":"+TimerSc; 

						TimerLabel= TimerLabelSel.getText().toString();
						
						if (TimerNumb == 1)
						{
							TimerTime1.setText(TimerTimeStr);
							TimerTitle1.setText(TimerLabel);
							TimerTitle1.setSelected(true);
							MySharedPreferences.writeString(context, "Timer1Label", TimerLabel);
							MySharedPreferences.writeString(context, "Timer1Time", TimerTimeStr);
							// CheckRadioPosition counts from 0 and timers count from 1. The shared
							// TimerTime display is updated only when the selected position equals
							// TimerNumb - 1. For example, timer 3 updates it only at position 2.
							CheckRadioPosition = MySharedPreferences.readInteger(context, "CheckRadioPosition",0);

							// The path and title are written only when a path is set. A timer with
							// no ringtone chosen leaves both keys untouched. A path loaded when
							// the dialog opened is written back unchanged.
							if (TimerRingtonePath != null)
							{
								MySharedPreferences.writeString(context,"Timer1RingPath", TimerRingtonePath);
								MySharedPreferences.writeString(context,"Timer1RingTitle", TimerRingTitle);
							}

							// The checkbox's current state is written, not the TimerRingCheckState
							// snapshot taken when the dialog opened. The list icon is set to
							// match.
							if (TimerAlarmCheck.isChecked())
							{
								MySharedPreferences.writeBoolean(context, "TimerRing1CheckState", true);
								IconTimerTime1.setImageResource(R.drawable.timer_ring);
							}
							else
							{
								MySharedPreferences.writeBoolean(context, "TimerRing1CheckState", false);
								IconTimerTime1.setImageDrawable(null);
							}
							if(CheckRadioPosition == 0)
								TimerTime.setText(TimerTimeStr);

							MySharedPreferences.writeInteger(context, "TimerRingDuration1", TimerRingDuration);
							MySharedPreferences.writeString(context,"TimerVolValue1", TimerVolValue);
							
							// Vibration and notification are taken live from their checkboxes when
							// the timer is saved.
							if (CheckBoxTimerVibrate.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerVibrState1", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerVibrState1", false);
							
							if (CheckBoxTimerNotif.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerNotifState1", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerNotifState1", false);
							MySharedPreferences.writeInteger(context, "TimerVibrDuration1", TimerVibrDuration);
						}
						else if (TimerNumb == 2)
						{
							TimerTime2.setText(TimerTimeStr);
							TimerTitle2.setText(TimerLabel);
							TimerTitle2.setSelected(true);
							MySharedPreferences.writeString(context, "Timer2Label", TimerLabel);
							MySharedPreferences.writeString(context, "Timer2Time", TimerTimeStr);
							CheckRadioPosition = MySharedPreferences.readInteger(context, "CheckRadioPosition",0);

							if (TimerRingtonePath != null)
							{
								MySharedPreferences.writeString(context,"Timer2RingPath", TimerRingtonePath);
								MySharedPreferences.writeString(context,"Timer2RingTitle", TimerRingTitle);
							}

							if (TimerAlarmCheck.isChecked())
							{
								MySharedPreferences.writeBoolean(context, "TimerRing2CheckState", true);
								IconTimerTime2.setImageResource(R.drawable.timer_ring);
							}
							else
							{
								MySharedPreferences.writeBoolean(context, "TimerRing2CheckState", false);
								IconTimerTime2.setImageDrawable(null);
							}
							if(CheckRadioPosition == 1)
								TimerTime.setText(TimerTimeStr);

							MySharedPreferences.writeInteger(context, "TimerRingDuration2", TimerRingDuration);
							MySharedPreferences.writeString(context,"TimerVolValue2", TimerVolValue);
							
							if (CheckBoxTimerVibrate.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerVibrState2", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerVibrState2", false);

							if (CheckBoxTimerNotif.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerNotifState2", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerNotifState2", false);
							MySharedPreferences.writeInteger(context, "TimerVibrDuration2", TimerVibrDuration);
						}
						
						else if (TimerNumb == 3)
						{
							TimerTime3.setText(TimerTimeStr);
							TimerTitle3.setText(TimerLabel);
							TimerTitle3.setSelected(true);
							MySharedPreferences.writeString(context, "Timer3Label", TimerLabel);
							MySharedPreferences.writeString(context, "Timer3Time", TimerTimeStr);
							CheckRadioPosition = MySharedPreferences.readInteger(context, "CheckRadioPosition",0);

							if (TimerRingtonePath != null)
							{
								MySharedPreferences.writeString(context,"Timer3RingPath", TimerRingtonePath);
								MySharedPreferences.writeString(context,"Timer3RingTitle", TimerRingTitle);
							}

							if (TimerAlarmCheck.isChecked())
							{
								MySharedPreferences.writeBoolean(context, "TimerRing3CheckState", true);
								IconTimerTime3.setImageResource(R.drawable.timer_ring);
							}
							else
							{
								MySharedPreferences.writeBoolean(context, "TimerRing3CheckState", false);
								IconTimerTime3.setImageDrawable(null);
							}
							if(CheckRadioPosition == 2)
								TimerTime.setText(TimerTimeStr);

							MySharedPreferences.writeInteger(context, "TimerRingDuration3", TimerRingDuration);
							MySharedPreferences.writeString(context,"TimerVolValue3", TimerVolValue);
							
							if (CheckBoxTimerVibrate.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerVibrState3", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerVibrState3", false);

							if (CheckBoxTimerNotif.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerNotifState3", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerNotifState3", false);
							MySharedPreferences.writeInteger(context, "TimerVibrDuration3", TimerVibrDuration);
						}
						
						else if (TimerNumb == 4)
						{
							TimerTime4.setText(TimerTimeStr);
							TimerTitle4.setText(TimerLabel);
							TimerTitle4.setSelected(true);
							MySharedPreferences.writeString(context, "Timer4Label", TimerLabel);
							MySharedPreferences.writeString(context, "Timer4Time", TimerTimeStr);
							CheckRadioPosition = MySharedPreferences.readInteger(context, "CheckRadioPosition",0);

							if (TimerRingtonePath != null)
							{
								MySharedPreferences.writeString(context,"Timer4RingPath", TimerRingtonePath);
								MySharedPreferences.writeString(context,"Timer4RingTitle", TimerRingTitle);
							}

							if (TimerAlarmCheck.isChecked())
							{
								MySharedPreferences.writeBoolean(context, "TimerRing4CheckState", true);
								IconTimerTime4.setImageResource(R.drawable.timer_ring);
							}
							else
							{
								MySharedPreferences.writeBoolean(context, "TimerRing4CheckState", false);
								IconTimerTime4.setImageDrawable(null);
							}
							if(CheckRadioPosition == 3)
								TimerTime.setText(TimerTimeStr);

							MySharedPreferences.writeInteger(context, "TimerRingDuration4", TimerRingDuration);
							MySharedPreferences.writeString(context,"TimerVolValue4", TimerVolValue);
							
							if (CheckBoxTimerVibrate.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerVibrState4", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerVibrState4", false);

							if (CheckBoxTimerNotif.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerNotifState4", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerNotifState4", false);
							MySharedPreferences.writeInteger(context, "TimerVibrDuration4", TimerVibrDuration);
						}
						
						else if (TimerNumb == 5)
						{
							TimerTime5.setText(TimerTimeStr);
							TimerTitle5.setText(TimerLabel);
							TimerTitle5.setSelected(true);
							MySharedPreferences.writeString(context, "Timer5Label", TimerLabel);
							MySharedPreferences.writeString(context, "Timer5Time", TimerTimeStr);
							CheckRadioPosition = MySharedPreferences.readInteger(context, "CheckRadioPosition",0);

							if (TimerRingtonePath != null)
							{
								MySharedPreferences.writeString(context,"Timer5RingPath", TimerRingtonePath);
								MySharedPreferences.writeString(context,"Timer5RingTitle", TimerRingTitle);
							}

							if (TimerAlarmCheck.isChecked())
							{
								MySharedPreferences.writeBoolean(context, "TimerRing5CheckState", true);
								IconTimerTime5.setImageResource(R.drawable.timer_ring);
							}
							else
							{
								MySharedPreferences.writeBoolean(context, "TimerRing5CheckState", false);
								IconTimerTime5.setImageDrawable(null);
							}
							if(CheckRadioPosition == 4)
								TimerTime.setText(TimerTimeStr);

							MySharedPreferences.writeInteger(context, "TimerRingDuration5", TimerRingDuration);
							MySharedPreferences.writeString(context,"TimerVolValue5", TimerVolValue);
							
							if (CheckBoxTimerVibrate.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerVibrState5", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerVibrState5", false);

							if (CheckBoxTimerNotif.isChecked())
								MySharedPreferences.writeBoolean(context, "TimerNotifState5", true);
							else
								MySharedPreferences.writeBoolean(context, "TimerNotifState5", false);
							MySharedPreferences.writeInteger(context, "TimerVibrDuration5", TimerVibrDuration);
						}
						
						// These are reset after every save. Both are read again from preferences
						// the next time the dialog opens for timers 1 to 5.
						TimerRingtonePath = null;
						TimerVolValue = "100";
						
						// cancel() also fires the OnCancelListener set below, so ShowTimer and
						// TimerRingtonePath are cleared a second time after a save.
						dialog.cancel();	
					}});
				
				TimerDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{	
						// Cancel writes nothing, so every edit made in the dialog is dropped. The
						// in-memory duration and volume fields are reloaded on the next open.
						ShowTimer = 0; TimerRingtonePath = null;
						dialog.cancel();
					}});

				TimerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
				{
					public void onCancel(DialogInterface dialog)
					{
						// Back-cancel and cancel() calls both land here, so ShowTimer is always
						// released however the dialog closes.
						ShowTimer = 0;TimerRingtonePath = null;
					}
				});
				TimerDialog.create();
				TimerDialog.show();

			}
		}
	}
}
