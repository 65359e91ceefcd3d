package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.ads.AdListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmsActivity extends Activity implements AdListener {
	
	
	Context context;
	boolean LockedFeature;
	
	boolean TimeFormat; //false si format 12 heures, true si format 24 heures
	 
	
	/**
	 * When this is 1, the picker always uses the 24-style hour list with no AM/PM, even if
	 * TimeFormat is false.
	 */
	int SpeakAtOrInState;
	int SpokenHr;
	int SpokenMin;
	TextView SpokenHour;
	TextView SpokenMinute;
	/**
	 * This holds the AM or PM label shown on the picker button and appended to the minute text.
	 */
	String StartAMorPMStr; 
	
	TextView SkipNextAlarm;
	long SkipedTimeMillis;
	TextView NextAlarmDisplay;

	Spinner SpinnerHoursTime;
	Spinner SpinnerMinutesTime;
	View AddAlarmTimeDialog;
	TextView ButtonAmPM;
	TextView ButtonHour00;
	TextView ButtonHour02;
	TextView ButtonHour04;
	TextView ButtonHour05;
	TextView ButtonHour06;
	TextView ButtonHour07;
	TextView ButtonHour08;
	TextView ButtonHour09;
	TextView ButtonHour15;
	TextView ButtonHour18;
	TextView ButtonHour20;
	TextView ButtonHour22;
	TextView ButtonMinutes00;
	TextView ButtonMinutes05;
	TextView ButtonMinutes10;
	TextView ButtonMinutes15;
	TextView ButtonMinutes20;
	TextView ButtonMinutes25;
	TextView ButtonMinutes30;
	TextView ButtonMinutes35; 
	TextView ButtonMinutes40;
	TextView ButtonMinutes45;
	TextView ButtonMinutes50;
	TextView ButtonMinutes55;
	
	/**
	 * 0 means no time dialog is open and 1 means one is showing.
	 */
	int TimeDialgDisplay= 0;
	LinearLayout TimePickerLayout;
	TypedArray BackgroundIds2;
	int LastBgID;
	int BgNumber;
	
	int ButtonsBgNumber;
	int ButtonsMiniBg;
	TypedArray ButtonsMiniBgIds;
	
	TextView TimeHoursTXT;
	TextView TimeMinutesTXT;
	int TextColorPosition;
	int TextBtnColorPosition;
	
	SimpleDateFormat MyformatDate;
	Calendar calendarNext;
	
	String Annuler;
	String Ok;
	String mAmString;
	String mPmString;
	
	String[] AmPmHourSpinner;
	ArrayAdapter<String> Format12Adapter;
	
	
	/**
	 * The shared calendarNext is overwritten with the given time, and MyformatDate is replaced on
	 * every call. calendarNext must already be set before this is called.
	 */
	public String getDate(long milliSeconds, String dateFormat)
	{
	    // Create a DateFormatter object for displaying date in specified format.
	    MyformatDate= new SimpleDateFormat(dateFormat);
	    // Set the calendar to the given time in milliseconds.
	     calendarNext.setTimeInMillis(milliSeconds);
	     return MyformatDate.format(calendarNext.getTime());
	}
	
	/**
	 * This does nothing while LockedFeature is true. Otherwise it clears the pending skip on
	 * screen and in preferences. SkipedTimeMillis equal to 0 means no alarm is skipped.
	 */
	public void DisableSkip() {
		
		if (LockedFeature == false) {
			NextAlarmDisplay.setText("");
			SkipNextAlarm.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			SkipedTimeMillis = 0;
			SkipNextAlarm.setVisibility(View.GONE);
			// The cleared value is persisted so the skip stays cancelled after the activity is
			// recreated.
			MySharedPreferences.writeLong(context, "SkipedTimeMillis",SkipedTimeMillis);
			
		}		
	}
	
	public void TimePickerSel() {
		
		// TimeDialgDisplay acts as a guard so a second time dialog cannot be built while one is
		// open. The OK button, the Cancel button and the cancel listener each reset it to 0. A
		// dialog closed any other way leaves it at 1 and blocks the picker.
		if (TimeDialgDisplay == 0) { 
			
			 
			// The guard is set before inflating, so a repeated call made while this dialog is
			// being built is ignored.
			TimeDialgDisplay =1;
			AddAlarmTimeDialog = LayoutInflater.from(this).inflate(R.layout.task_calendar_time_dialog, null);
			TimePickerLayout = (LinearLayout) AddAlarmTimeDialog.findViewById(R.id.TimePickerMain);

			// The background index comes from preferences with 10 as the default. If the typed
			// array has no resource at that index, background_1 is used.
			BgNumber = MySharedPreferences.readInteger(context, "BackGround", 10);
			LastBgID = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
	
			TimePickerLayout.setBackgroundResource(LastBgID);

			SpinnerHoursTime = (Spinner) AddAlarmTimeDialog.findViewById(R.id.SpinnerHoursTime);
			SpinnerMinutesTime = (Spinner) AddAlarmTimeDialog.findViewById(R.id.SpinnerMinutesTime);
			
			ButtonAmPM  =(TextView) AddAlarmTimeDialog.findViewById(R.id.AmPmBtn);
			ButtonHour00=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures00TXT);
			ButtonHour02=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures02TXT);
			ButtonHour05=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures05TXT);
			ButtonHour08=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures08TXT);
			ButtonHour09=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures09TXT);
			ButtonHour15=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures15TXT);
			ButtonHour18=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures18TXT);
			ButtonHour20=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures20TXT);
			ButtonHour04=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures04TXT);
			ButtonHour06=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures06TXT);
			ButtonHour07=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures07TXT);
			ButtonHour22=(TextView) AddAlarmTimeDialog.findViewById(R.id.Heures22TXT);
			
			ButtonMinutes00=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes00TXT);
			ButtonMinutes10=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes10TXT);
			ButtonMinutes15=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes15TXT);
			ButtonMinutes20=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes20TXT);
			ButtonMinutes30=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes30TXT);
			ButtonMinutes40=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes40TXT);
			ButtonMinutes45=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes45TXT);
			ButtonMinutes50=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes50TXT);
			
			ButtonMinutes05=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes05TXT);
			ButtonMinutes25=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes25TXT);
			ButtonMinutes35=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes35TXT);
			ButtonMinutes55=(TextView) AddAlarmTimeDialog.findViewById(R.id.Minutes55TXT);
					
			// The same rule applies to the small button background, with 8 as the default index
			// and buttons_click_mini as the fallback.
			ButtonsBgNumber = MySharedPreferences.readInteger(context, "ButtonsBg", 8);
			ButtonsMiniBg = ButtonsMiniBgIds.getResourceId(ButtonsBgNumber, R.drawable.buttons_click_mini);
			SetPickerButtonsBg(ButtonsMiniBg);	
			
			TimeHoursTXT = (TextView) AddAlarmTimeDialog.findViewById(R.id.TimeHoursTXT);
			TimeMinutesTXT = (TextView) AddAlarmTimeDialog.findViewById(R.id.TimeMinutesTXT);
			
			TextBtnColorPosition = MySharedPreferences.readInteger(context, "BtnTextColor", 0);
			TextColorPosition  = MySharedPreferences.readInteger(context, "TextColor", 0);
			
			SetPickerTextBtnsColors(TextBtnColorPosition, TextColorPosition);
			
			// The hour and minute are read back from the text views. The minute view can carry a
			// trailing AM/PM label, so only its first two characters are parsed. For example, "07
			// PM" becomes 7. Both texts must start with digits or Integer.valueOf throws.
			int IntaskH = Integer.valueOf(SpokenHour.getText().toString());
			String StrMin = SpokenMinute.getText().toString();
			StrMin=StrMin.substring(0,2);
			int IntaskMin = Integer.valueOf(StrMin);
			
			
			AlertDialog.Builder AddTimeDialog = new AlertDialog.Builder(this);					
			AddTimeDialog.setView(AddAlarmTimeDialog);
			String TimeDialogTitle = getString(R.string.TimeDialogTitle, this);
			AddTimeDialog.setTitle(TimeDialogTitle);
						
			ButtonAmPM.setText(StartAMorPMStr);
					
			// The AM/PM button is hidden when the clock is 24-hour, or when SpeakAtOrInState is 1
			// whatever the clock format. In that case each hour button's spinner index equals the
			// hour in its id, for example Heures15 selects 15.
			if (TimeFormat || SpeakAtOrInState==1) {
					ButtonAmPM.setVisibility(View.GONE);
				
					// buttons clic 
					ButtonHour00.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(0, true);
			         	}
					});
					ButtonHour02.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(2, true);
			         	}
					});
					
					ButtonHour05.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(5, true);
			         	}
					});
					
					ButtonHour08.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(8, true);
			         	}
					});
					
					ButtonHour09.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(9, true);
			         	}
					});
					
					ButtonHour15.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(15, true);
			         	}
					});
					
					ButtonHour18.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(18, true);
			         	}
					});
					
					ButtonHour20.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(20, true);
			         	}
					});
					
					
					ButtonHour04.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(4, true);
			         	}
					});
					
					ButtonHour06.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(6, true);
			         	}
					});	
					
					ButtonHour07.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(7, true);
			         	}
					});
					
					ButtonHour22.setOnClickListener(new View.OnClickListener() {					
			        	public void onClick(View v) {
			         		SpinnerHoursTime.setSelection(22, true);
			         	}
					});
					
					
					
			}
			else {
				AmPmHourSpinner = getResources().getStringArray(R.array.AmPmHourSpinner);
				Format12Adapter =  new ArrayAdapter<String> (getApplicationContext(), android.R.layout.simple_spinner_item, AmPmHourSpinner);
				Format12Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				SpinnerHoursTime.setAdapter(Format12Adapter);
				// In 12-hour mode the spinner index is the hour minus one, as the button mapping
				// below shows: "01" is index 0 and "12" is index 11. Hour 0 has no slot of its own
				// and is shown as index 11 ("12").
				if (IntaskH == 0) {
					IntaskH=11;
				}
				else {
					IntaskH=IntaskH-1;
				}
				// buttons clic 
				ButtonAmPM.setOnClickListener(new View.OnClickListener() {					
		        	// The label toggles between the AM and PM strings. Any label that is not the
		        	// AM string becomes AM.
		        	public void onClick(View v) {
		         		String AmPm= ButtonAmPM.getText().toString();
		         		if (AmPm == mAmString) {
		         			ButtonAmPM.setText(mPmString);
		         		}
		         		else {
		         			ButtonAmPM.setText(mAmString);
		         		}
		         	}
				});
				
				ButtonHour00.setText("01");
				ButtonHour02.setText("02");
				ButtonHour04.setText("03");
				ButtonHour05.setText("04");
				ButtonHour06.setText("05");
				ButtonHour07.setText("06");
				ButtonHour08.setText("07");
				ButtonHour09.setText("08");
				ButtonHour15.setText("09");
				ButtonHour18.setText("10");
				ButtonHour20.setText("11");
				ButtonHour22.setText("12");

				// In 12-hour mode the twelve hour buttons are relabelled "01".."12" in the order
				// set above. Each one selects its label minus one.
				ButtonHour15.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(8, true);
		         	}
				});	
				ButtonHour18.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(9, true);
		         	}
				});	
				ButtonHour20.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(10, true);
		         	}
				});	
				ButtonHour22.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(11, true);
		         	}
				});	
				ButtonHour00.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(0, true);
		         	}
				});
				
				ButtonHour02.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(1, true);
		         	}
				});
				
				ButtonHour04.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(2, true);
		         	}
				});
				
				ButtonHour05.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(3, true);
		         	}
				});
				
				ButtonHour06.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(4, true);
		         	}
				});	
				
				ButtonHour07.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(5, true);
		         	}
				});
				
				ButtonHour08.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(6, true);
		         	}
				});
				
				ButtonHour09.setOnClickListener(new View.OnClickListener() {					
		        	public void onClick(View v) {
		         		SpinnerHoursTime.setSelection(7, true);
		         	}
				});
			}
			
			// The minute spinner index equals the minute value in every mode. For example, the 45
			// button selects index 45.
			ButtonMinutes00.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(0, true);
	         	}
			});
			ButtonMinutes10.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(10, true);
	         	}
			});
			
			ButtonMinutes15.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(15, true);
	         	}
			});
			
			ButtonMinutes20.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(20, true);
	         	}
			});
			
			ButtonMinutes30.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(30, true);
	         	}
			});
			
			ButtonMinutes40.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(40, true);
	         	}
			});
			
			ButtonMinutes45.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(45, true);
	         	}
			});
			
			ButtonMinutes50.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(50, true);
	         	}
			});
			
			ButtonMinutes05.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(5, true);
	         	}
			});
			
			ButtonMinutes25.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(25, true);
	         	}
			});
			
			ButtonMinutes35.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(35, true);
	         	}
			});
			
			ButtonMinutes55.setOnClickListener(new View.OnClickListener() {					
	        	public void onClick(View v) {
	         		SpinnerMinutesTime.setSelection(55, true);
	         	}
			});
			
			
			
			// This must run after the 12-hour adapter is installed above. Otherwise the index
			// would apply to the layout's own hour list instead of the "01".."12" list.
			SpinnerHoursTime.setSelection(IntaskH, true);
			SpinnerMinutesTime.setSelection(IntaskMin, true);
							
			// OK copies the spinner choice back into SpokenHour and SpokenMinute. It also stores
			// the numeric values in SpokenHr (24-hour) and SpokenMin.
			AddTimeDialog.setPositiveButton(Ok, new DialogInterface.OnClickListener () {
					public void onClick(DialogInterface DialogTimeSel, int paramInt) {
					
						TimeDialgDisplay=0;
						String SelectedHours=(String) SpinnerHoursTime.getSelectedItem();
						String SelectedMin=(String) SpinnerMinutesTime.getSelectedItem();
						int SpeakHour = Integer.valueOf(SelectedHours);
						int SpeakMinute = Integer.valueOf(SelectedMin);
						
						// The time 00:00 is never kept. The minute is raised to 1 in both the
						// number and the "01" text. The hour is parsed before any 12-hour
						// conversion, so this only fires when the selected spinner item itself
						// reads 0.
						if (SpeakHour==0) {
							if (SpeakMinute==0) {
								SpeakMinute=1;
								SelectedMin="01";
							}
						}

						SpokenMin = SpeakMinute;
						
						// SpokenHour keeps the hour exactly as picked, so it is 1 to 12 in 12-hour
						// mode. SpokenHr below receives the 24-hour value.
						SpokenHour.setText(SelectedHours);
						
						if (TimeFormat || SpeakAtOrInState==1) {
							SpokenMinute.setText(SelectedMin);
						}
						else {
							// The AM/PM label chosen on the button is stored and appended after
							// the minute, so the next opening of the picker can strip it off
							// again.
							StartAMorPMStr = ButtonAmPM.getText().toString();
							SpokenMinute.setText(SelectedMin + " "+ StartAMorPMStr );
							
							// PM adds 12 except at 12, and 12 AM becomes 0. For example, 07 PM
							// gives 19, 12 PM stays 12, and 12 AM gives 0.
							if (StartAMorPMStr == mPmString ) {
								if (SpeakHour!=12) {
									SpeakHour = SpeakHour+12;
								}
							}
							else {
								if (SpeakHour==12) {
									SpeakHour=0;
								}
							}
						}
						
							SpokenHr = SpeakHour;
							
							if (SpeakHour<10) {
								SelectedHours ="0"+String.valueOf(SpeakHour);
							}
							if (SpeakMinute<10) {
								SelectedMin = "0"+String.valueOf(SpeakMinute);
							}
					}
				});
			
			AddTimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener () {
				public void onClick(DialogInterface TimeSelDialog, int paramInt) {
				TimeDialgDisplay=0;
					TimeSelDialog.cancel();
				}
			});	
			
			AddTimeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {                  
			    public void onCancel(DialogInterface TimeSelDialog) {
			    	TimeDialgDisplay=0;
			    }
			});
			
			AddTimeDialog.create();
	       
			AddTimeDialog.show();
		}
	}

	
	
}
