package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.ads.AdListener;

public class AlarmsActivity extends Activity implements 
		AdListener{
	Context context;
	String mAmString;
	String mPmString;
	int LastBgID2;
	TextView SpokenType;
	TextView SpokenHour;
	TextView SpokenMinute;
	TextView SpeakPointsTxt;
	TextView SpeakAtOrIn;
	EditText AlarmLabelEdit;
	LinearLayout SpokenMainLayout;
	LinearLayout SpeachMainLayoutHelp;
	LinearLayout LayoutSpeakTime;
	ImageView SpeakHelpBtn;
	ImageView SleepTestBtn;
	String[] AlarmLongClickArray;
	String AlarmAtTime;
	String AlarmInTime;
	String SpeakToSetAlarmTxt;
	float TitleSizeID;
	float TextSizeID;
	TypedArray TextColorIds;
	int TextColorPosition;
	int LastTxtColorID;
	int BgNumber;
	TypedArray BackgroundIds2;
	
	TextView SpeachHelpTitle;
	TextView SpeachHelpTitle2;
	TextView SpeachHelpTitle01;
	TextView SpeachHelpTitle03;
	TextView SpeachHelpTitle3;
	TextView SpeachHelpTitle4;
	TextView SpeachHelpTitle5;
	TextView SpeachHelpTitle9;

	View SpokenAddDialog;
	View SpeakHelpDialog;
	String StartAMorPMStr;
	boolean ShowHelpState;
	boolean TimeFormat;
	String Add;
	Cursor cursorAlarm;
	String Annuler;
	String Ok;
	int SpokenHr;
	int SpokenMin;
	int SpeakAtOrInState;
	int AboutthisDialogDisplay=0;
	int SpeakDisplayHelp=0;
	Typeface ClockFont;
	Typeface TextFont;
	LinearLayout LabelMainLayout;
	int LastBgID;
	/**
	 * Builds and shows the dialog for setting a spoken alarm. A position of -1 means a new alarm,
	 * and 0 or more edits the alarm at that position. SpeakH is a 24-hour value and SpeakMin a
	 * minute.
	 */
	public void ShowSetDialog(int SpeakH, int SpeakMin, final int position, int AtTimeOrInTimeNum, String AlarmLabel) {
	    
		// These are stored before the 12-hour conversion below changes SpeakH, so Add saves the
		// original value. For example, 15 is saved as 15, not 3.
		SpokenHr=SpeakH;
		SpokenMin=SpeakMin;
		SpokenAddDialog =LayoutInflater.from(this).inflate(R.layout.add_spoken_dialog, null);
		SpokenMainLayout=(LinearLayout)SpokenAddDialog.findViewById(R.id.SpokenDoMainLayout);					
		BgNumber=MySharedPreferences.readInteger(context, "BackGround", 10);			
        // getResourceId returns background_1 when the entry at BgNumber holds no resource. The
        // stored index defaults to 10.
        LastBgID2=BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
        TextColorPosition=MySharedPreferences.readInteger(context, "TextColor", 0);
        
        SpokenMainLayout.setBackgroundResource(LastBgID2);
        
        SpokenType=(TextView)SpokenAddDialog.findViewById(R.id.SpeakType);	
        
		// For a new alarm, the at/in mode comes from the saved preference and the generic prompt
		// is shown. When editing, the caller's mode and label are used.
		if (position==-1) {
			SpeakAtOrInState=MySharedPreferences.readInteger(this, "AtTimeOrInTimeNum", 0);
			SpokenType.setText(SpeakToSetAlarmTxt);
		}
		else {
			SpeakAtOrInState=AtTimeOrInTimeNum;
			SpokenType.setText(AlarmLabel);
			SpokenType.setBackgroundResource(R.drawable.layout_checkbox);
			// Editing an existing alarm: tapping the label opens a dialog to rename it
			SpokenType.setOnClickListener(new View.OnClickListener() {     
				@Override
				public void onClick(View v) {    
					// This flag stops repeated taps from stacking rename dialogs. OK, Cancel and a
					// back-cancel each reset it. If any of these paths skipped the reset, the
					// label could not be renamed again.
					if (AboutthisDialogDisplay==0) {
					  AboutthisDialogDisplay=1;
					  LayoutInflater factory = LayoutInflater.from(AlarmsActivity.this);
					  SpeakHelpDialog = factory.inflate(R.layout.addalarm_label_dialog, null);
					  LabelMainLayout=(LinearLayout)SpeakHelpDialog.findViewById(R.id.LabelMainLayout);
					  
					  BgNumber=MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);			
					  LastBgID=BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);					
					  LabelMainLayout.setBackgroundResource(LastBgID);
					  
					  AlarmLabelEdit = (EditText)SpeakHelpDialog.findViewById(R.id.AlarmLabel);  
					  String AlarmLabelGetTxt=SpokenType.getText().toString();
					  AlarmLabelEdit.setText(AlarmLabelGetTxt);
					  
					  SleepTestBtn=(ImageView)SpeakHelpDialog.findViewById(R.id.AlarmDelLabelBtn);						  
								  
					  AlertDialog.Builder TimeDialogLabel = new AlertDialog.Builder(AlarmsActivity.this);
					  TimeDialogLabel.setView(SpeakHelpDialog);
					  String TimeDialogTitle=getString(R.string.LabelTitle, this);			
					  TimeDialogLabel.setTitle(TimeDialogTitle);	
					  
					  SleepTestBtn.setOnClickListener(new View.OnClickListener() {     
							@Override
							public void onClick(View v) {    							
								// This clears only the edit field. SpokenType keeps its old text
								// unless OK is pressed.
								AlarmLabelEdit.setText("");								
							}
					  }); 
					  
					  TimeDialogLabel.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int whichButton) {
					    	  AboutthisDialogDisplay=0;
					    	 String AlarmLabelTxt = AlarmLabelEdit.getText().toString();
					    	 // This only changes the text in the main dialog. The label is saved
					    	 // when Add passes SpokenType's text to SaveSpokenAlarm.
					    	 SpokenType.setText(AlarmLabelTxt);
					      }
					  });
					   
					   TimeDialogLabel.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int whichButton) {
					    	AboutthisDialogDisplay=0;
					       // cancel() also fires the cancel listener, which resets the flag a
					       // second time.
					       dialog.cancel();
					       }
					   });
					   TimeDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener() {
					       public void onCancel(DialogInterface dialog) {
					    	   AboutthisDialogDisplay=0;
					       }
					   });	
					   TimeDialogLabel.create();
					   TimeDialogLabel.show(); 	
					}   
				}
			});     
		}
		
		
		LastTxtColorID=TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
		
		SpokenHour=(TextView)SpokenAddDialog.findViewById(R.id.SpeakHourTxt);						
		SpokenMinute=(TextView)SpokenAddDialog.findViewById(R.id.SpeakMinuteTxt);	
		SpeakAtOrIn=(TextView)SpokenAddDialog.findViewById(R.id.SpeakAtOrInTxt);
		SpeakPointsTxt=(TextView)SpokenAddDialog.findViewById(R.id.SpeakPointsTxt);
		LayoutSpeakTime=(LinearLayout)SpokenAddDialog.findViewById(R.id.LayoutSpeakTime);
		
		SpokenType.setTextColor(getResources().getColor(LastTxtColorID));
		SpokenHour.setTextColor(getResources().getColor(LastTxtColorID));
		SpokenMinute.setTextColor(getResources().getColor(LastTxtColorID));
		SpeakPointsTxt.setTextColor(getResources().getColor(LastTxtColorID));
		SpeakAtOrIn.setTextColor(getResources().getColor(LastTxtColorID));
		
		SpokenHour.setTypeface(ClockFont);
		SpokenMinute.setTypeface(ClockFont);
		SpeakPointsTxt.setTypeface(ClockFont);
		SpeakAtOrIn.setTypeface(TextFont);
		SpokenType.setTypeface(TextFont);
		
		SpokenHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		SpokenMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		SpeakPointsTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		SpeakAtOrIn.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		SpokenType.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitleSizeID);
		
		SpeakHelpBtn=(ImageView)SpokenAddDialog.findViewById(R.id.AlarmSpeakHelpBtn);	
					
		String curHourText=String.valueOf(SpeakH);
		String curMinuteText=String.valueOf(SpeakMin);
	
		StartAMorPMStr=mAmString;	
		// 12-hour display with AM/PM, only for an "at time" alarm
		if (TimeFormat==false && SpeakAtOrInState!=1) {
			// Examples: hour 0 shows "12" AM, 9 shows "09" AM, 12 shows "12" PM and 15 shows "03"
			// PM. Minute 5 shows "05".
			if ( SpeakH == 0 ) curHourText="12";
			else if (SpeakH >= 12 ) {
				StartAMorPMStr=mPmString;
					if ( SpeakH > 12 ) {
						SpeakH -= 12;
					}
				curHourText=String.valueOf(SpeakH);
			}
			// Hour 0 is left out because it already reads "12".
			if ( SpeakH > 0 && SpeakH < 10 ) {
				curHourText= "0" + String.valueOf(SpeakH);
			}
			if ( SpeakMin < 10 ) {
				curMinuteText= "0" + String.valueOf(SpeakMin);
			}
			SpokenHour.setText(curHourText);	
			SpokenMinute.setText(curMinuteText + " " + StartAMorPMStr);	
		}
		   else {
		    	// In the 24-hour or "in time" path, both fields are padded to two digits, so 7:5
		    	// shows "07" and "05". A negative value leaves its text view unchanged.
		    	if (SpeakH >= 0) {
		    		if (SpeakH < 10)SpokenHour.setText("0" + curHourText); else SpokenHour.setText(curHourText);
		    	}
		    	if (SpeakMin >= 0) {
		    		if (SpeakMin < 10)SpokenMinute.setText("0" + curMinuteText); else SpokenMinute.setText(curMinuteText);
		    	}
		   }		
		LayoutSpeakTime.setOnClickListener(new View.OnClickListener() {     
			@Override
			public void onClick(View v) {
				TimePickerSel();
			}
		});
		
		// Help is offered only for a new alarm and only while help is enabled. Otherwise the
		// button is hidden.
		if (ShowHelpState==true && position <=-1) {
		SpeakHelpBtn.setOnClickListener(new View.OnClickListener() {     
			@Override
			public void onClick(View v) {    
				// This uses the same guard as the rename dialog. It is reset by OK and by cancel.
				if (SpeakDisplayHelp==0) {
				  SpeakDisplayHelp=1;
				  LayoutInflater factory = LayoutInflater.from(AlarmsActivity.this);
				  SpeakHelpDialog = factory.inflate(R.layout.speach_help_dialog, null);
				  SpeachMainLayoutHelp=(LinearLayout)SpeakHelpDialog.findViewById(R.id.SpeachMainLayoutHelp);
				  
				  int BgNumber=MySharedPreferences.readInteger(context, "BackGround", 10);
				  LastBgID2=BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
				  TextColorPosition=MySharedPreferences.readInteger(context, "TextColor", 0);
				  
				  SpeachMainLayoutHelp.setBackgroundResource(LastBgID2);
				  
				  LastTxtColorID=TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
				  
				  SpeachHelpTitle=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle);
				  SpeachHelpTitle2=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle2);
				  SpeachHelpTitle01=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle01);
				  SpeachHelpTitle03=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle03);
				  SpeachHelpTitle3=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle3);
				  SpeachHelpTitle4=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle4);
				  SpeachHelpTitle5=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle5);
				  SpeachHelpTitle9=(TextView)SpeakHelpDialog.findViewById(R.id.SpeachHelpTitle9);
				  
				  SpeachHelpTitle.setTextColor(getResources().getColor(LastTxtColorID));
				  SpeachHelpTitle2.setTextColor(getResources().getColor(LastTxtColorID));
				  SpeachHelpTitle01.setTextColor(getResources().getColor(LastTxtColorID));
				  SpeachHelpTitle03.setTextColor(getResources().getColor(LastTxtColorID));
				  SpeachHelpTitle3.setTextColor(getResources().getColor(LastTxtColorID));
				  SpeachHelpTitle4.setTextColor(getResources().getColor(LastTxtColorID));
				  SpeachHelpTitle5.setTextColor(getResources().getColor(LastTxtColorID));
				  SpeachHelpTitle9.setTextColor(getResources().getColor(LastTxtColorID));
				  
				  SpeachHelpTitle.setTypeface(TextFont);
				  SpeachHelpTitle2.setTypeface(TextFont);
				  SpeachHelpTitle01.setTypeface(TextFont);
				  SpeachHelpTitle03.setTypeface(TextFont);
				  SpeachHelpTitle3.setTypeface(TextFont);
				  SpeachHelpTitle4.setTypeface(TextFont);
				  SpeachHelpTitle5.setTypeface(TextFont);
				  SpeachHelpTitle9.setTypeface(TextFont);
				  
				  SpeachHelpTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  SpeachHelpTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  SpeachHelpTitle01.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  SpeachHelpTitle03.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  SpeachHelpTitle3.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  SpeachHelpTitle4.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  SpeachHelpTitle5.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  SpeachHelpTitle9.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
				  
					  
				  AlertDialog.Builder SpeachDialogHelp = new AlertDialog.Builder(AlarmsActivity.this);
				  SpeachDialogHelp.setView(SpeakHelpDialog);
				  String HelpDialogTitle=getString(R.string.Help, this);			
				  SpeachDialogHelp.setTitle(HelpDialogTitle);		  
				   SpeachDialogHelp.setNegativeButton(Ok, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int whichButton) {
				    	  SpeakDisplayHelp=0;
				    	  dialog.cancel();
				       }
				   });
				   SpeachDialogHelp.setOnCancelListener(new DialogInterface.OnCancelListener() {
				       public void onCancel(DialogInterface dialog) {
				    	  SpeakDisplayHelp=0;
				       }
				   });	
				   SpeachDialogHelp.create();
				   SpeachDialogHelp.show(); 	
				}   
			}
		});
		}
		else
			SpeakHelpBtn.setVisibility(View.GONE);   
		
		// Mode 0 shows the at-time text. Any other value shows the in-time text.
		if (SpeakAtOrInState==0) SpeakAtOrIn.setText(AlarmAtTime);
		else SpeakAtOrIn.setText(AlarmInTime);
		
		
		AlertDialog.Builder SpeakDialogDo = new AlertDialog.Builder(this);
		SpeakDialogDo.setView(SpokenAddDialog);
		String SpeakDialogTitle;	
		// When editing, the title is the second entry of AlarmLongClickArray.
		if (position==-1) SpeakDialogTitle=getString(R.string.SpeakDoTitle, this);
		else SpeakDialogTitle=AlarmLongClickArray[1];
		SpeakDialogDo.setTitle(SpeakDialogTitle);
		SpeakDialogDo.setPositiveButton(Add, new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {
		        // An edit saves at its position with the current label and skips the count limit.
		        if (position>-1) SaveSpokenAlarm(SpokenHr, SpokenMin, SpeakAtOrInState , position, SpokenType.getText().toString());
		        else {
                    int NumbAlarms;
		        	DatabaseHelper dbConAlarm = new DatabaseHelper(AlarmsActivity.this);         
					String[] colonnesAlarm={"Aid"};
		            SQLiteDatabase dbAlarm = dbConAlarm.getWritableDatabase();
		            // Every row of Alarms is counted only to check the limit. The cursor and
		            // helper are closed before saving.
		            cursorAlarm = dbAlarm.query("Alarms", colonnesAlarm, null, null, null, null, null, null);
		            startManagingCursor(cursorAlarm);
		            NumbAlarms=cursorAlarm.getCount();
		            cursorAlarm.close();
		            dbConAlarm.close();
		            // A new alarm is only saved while fewer than 1000 exist
		            if (NumbAlarms<1000){
		            	SaveSpokenAlarm(SpokenHr, SpokenMin, SpeakAtOrInState , -1, "");							            	
		            }
		            else {
		            	String LimitAlarms=getString(R.string.AlarmsLimit);
		            	 Toast.makeText(context, LimitAlarms, Toast.LENGTH_LONG).show();
		            }


		        }

		      }
		});
		SpeakDialogDo.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {
		         dialog.cancel();
		      }
		});
		// Dismissing the main dialog saves nothing.
		SpeakDialogDo.setOnCancelListener(new DialogInterface.OnCancelListener() {
			  public void onCancel(DialogInterface dialog) {
				  
			  }
		});		 	
		SpeakDialogDo.create();
		SpeakDialogDo.show(); 	
	}
	/**
	 * Returns true only when the whole string parses as an int. Null, empty, non-numeric or
	 * out-of-range input returns false.
	 */
	boolean TryParseInt(String myString, int number) {
	    try {
	        number= Integer.parseInt(myString);
	        return true;
	    } catch (NumberFormatException ex) {
	        return false;
	    } 
	}
}
