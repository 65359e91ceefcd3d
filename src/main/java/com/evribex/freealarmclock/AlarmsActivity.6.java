package com.evribex.freealarmclock;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.ads.AdListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Lists the stored alarms and timers, schedules them with AlarmManager, and handles deletion,
 * voice input and ringtone picking.
 */
public class AlarmsActivity extends Activity implements AdListener {
	
	//Variables fichiers raw,xml,array
	String Supprimer;
	String Fermer;
	String NoSupport;
	String DeleteMessage;
	String DeleteTitle;
	String NoTitle;
	String SpeakWarningShow;
	String AlarmInTime;
	
	//Objets composants graphiques
	static ListView ListAlarms;
	public static ArrayList<HashMap<String, Object>> AlarmsArrayList;
	HashMap<String, Object> AlarmTemp;
	public static CustomAdapter AlarmsAdapter;
	AlertDialog alertDialogDelAlarms;
	AlertDialog alertShare;
	Cursor Alarmscur;
	TextView MessageView;
	TextView SkipNextAlarm;	
	
	// Variables de collecte d'informations
	static boolean[] AlarmsCheckBoxState;
	int deleteItems = 0;
	
	// Variables de préférences
	private String TimerRingTitle;
	private String TimerRingtonePath;
	String TimerRingUri;
	ArrayList<String> SpokenSetList;
	TextView TimerSelectRing;	

	int NbActivatedAlarms ;
	int SpeakH;
	int	SpeakMin;
	
	Cursor Alarmscurs;

	// Les codes à envoyer à startActivityForResult pour savoir d'où provient le retour
	int Set_Timer_Ringtone;
	int Set_Timer_Music;
	
	// Variables Context et boolean
	Context context;
    boolean LockedFeature;
    int Share_Unlock = 11146;
    int Set_Alarm_Speach = 441;
    
    // Variables de préférences
    float TextSizeID;
    int LastTxtColorID;
	Typeface TextFont;
    
    public void AlarmsActivate(int Aid,String AlarmLabel,String AlarmHour,String AlarmMinute,String AlarmType,
    	    String AlarmDays,String AlarmDaysNum,String AlarmState,String AlarmVolume,String AlarmPrgressVolCheck, String AlarmDuration,String AlarmRepteatNumb,String AlarmSnoozeTime,String AlarmStopMode,
    	    String AlarmSoundPath,String AlarmSoundName, String AlarmVibrateCheck,String AlarmVibDuration,String AtTimeOrInTime,int AlarmHourNum,int AlarmMinuteNum,Calendar calendar, String AlarmCalcDifficulty, boolean CheckAlarmDate, int Year, int Month, int SelDay)
    {
	
	// Integer.valueOf throws NumberFormatException on null or non-numeric text, so every stored
	// field here must hold digits.
	int AtTimeOrInTimeNum = Integer.valueOf(AtTimeOrInTime);
	int AlarmTypeNum = Integer.valueOf(AlarmType);
	int AlarmDurationNum = Integer.valueOf(AlarmDuration);
	int AlarmVibrateCheckNum = Integer.valueOf(AlarmVibrateCheck);
	int AlarmVibDurationNum = Integer.valueOf(AlarmVibDuration);
	int AlarmVolumeNum = Integer.valueOf(AlarmVolume);
	int AlarmPrgressVolCheckNum = Integer.valueOf(AlarmPrgressVolCheck);
	int AlarmSnoozeTimeNum = Integer.valueOf(AlarmSnoozeTime);
	int AlarmRepteatNumbNum = Integer.valueOf(AlarmRepteatNumb);
	int AlarmStopModeNum = Integer.valueOf(AlarmStopMode);
	// The first character is the difficulty digit. Index 1 is skipped, and from index 2 on comes
	// the weeks part. A one-character value leaves the weeks null, and a two-character value gives
	// an empty string.
	int AlarmCalcDifficultyNum = Integer.valueOf(AlarmCalcDifficulty.substring(0, 1));
	
	String MyselectedWeeks = null;
	if (AlarmCalcDifficulty.length() > 1)
	{
		MyselectedWeeks = AlarmCalcDifficulty.substring(2);
	}
	
	// AlarmsDesactivate builds an intent with this same action and request code. If the action
	// changes here, cancel no longer matches this alarm.
	Intent StartNewAlarm = new Intent("com.evribex.freealarmclock.ALARM_SET_ON");
	
	StartNewAlarm.putExtra("AlarmID", Aid);
	StartNewAlarm.putExtra("AlarmLabel", AlarmLabel);									
	StartNewAlarm.putExtra("AlarmType", AlarmTypeNum);
	StartNewAlarm.putExtra("AlarmDaysNum", AlarmDaysNum);
	StartNewAlarm.putExtra("AlarmVolume", AlarmVolumeNum);
	StartNewAlarm.putExtra("AlarmPrgressVolCheck", AlarmPrgressVolCheckNum);
	StartNewAlarm.putExtra("AlarmDuration", AlarmDurationNum);
	StartNewAlarm.putExtra("AlarmRepteatNumb", AlarmRepteatNumbNum);
	StartNewAlarm.putExtra("AlarmSnoozeTime", AlarmSnoozeTimeNum);
	StartNewAlarm.putExtra("AlarmStopMode", AlarmStopModeNum);
	StartNewAlarm.putExtra("AlarmSoundPath", AlarmSoundPath);
	StartNewAlarm.putExtra("AlarmVibrateCheck", AlarmVibrateCheckNum);
	StartNewAlarm.putExtra("AlarmVibDuration", AlarmVibDurationNum);
	StartNewAlarm.putExtra("AtTimeOrInTimeNum",AtTimeOrInTimeNum);
	StartNewAlarm.putExtra("AlarmCalcDifficulty",AlarmCalcDifficultyNum);
	StartNewAlarm.putExtra("AlarmWeeksOfMonth",MyselectedWeeks);
	
	calendar.set(Calendar.HOUR_OF_DAY, AlarmHourNum);
	calendar.set(Calendar.MINUTE, AlarmMinuteNum);
	calendar.set(Calendar.SECOND, 0);
	
	// The request code is Aid, so each alarm id has one broadcast PendingIntent. Activating the
	// same id again replaces the extras of the earlier one.
	PendingIntent IntentAddAlarm = PendingIntent.getBroadcast(context, Aid , StartNewAlarm, PendingIntent.FLAG_UPDATE_CURRENT); 
	AlarmManager alarmManagerAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	
	// An empty day string (not null) means a single alarm at the calendar time. A null day string
	// falls through to the other cases.
	if (AlarmDays != null && AlarmDays.length() == 0)
	{
		alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), IntentAddAlarm);
	}
	else	
	if (AtTimeOrInTimeNum == 1)
	{
		// Delay from now in milliseconds. The calendar is ignored here. 1 h 30 min gives 5,400,000
		// ms, and the largest value, 23 h 59 min, is 86,340,000, well within int range.
		int InTimeAlarm = AlarmHourNum * 60 * 60 * 1000 + AlarmMinuteNum * 60 * 1000;
		alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + InTimeAlarm , IntentAddAlarm);
	}
	else if (CheckAlarmDate == true)
	{
		calendar.set(Calendar.YEAR, Integer.valueOf(Year));
		// Calendar.MONTH counts from 0, so Month is expected in that form.
		calendar.set(Calendar.MONTH, Month);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(SelDay));
		alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), IntentAddAlarm);
	}
	else
	{
		// 86,400,000 ms, so the alarm repeats every day from the calendar time.
		final int DayDuration = 24 * 60 * 60 * 1000 ;
		alarmManagerAlarm.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis() ,DayDuration, IntentAddAlarm);
	}
	
				
    }
    
    public void AlarmsDesactivate(int Aid)
    {
    	
	Intent DeleteAlarm = new Intent("com.evribex.freealarmclock.ALARM_SET_ON");
	// Flags 0 with the same action and id makes an intent equal to the one that was set; extras do
	// not count for the match.
	PendingIntent IntentDelAlarm = PendingIntent.getBroadcast(context, Aid, DeleteAlarm, 0 );
	AlarmManager alarmManagerAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	alarmManagerAlarm.cancel(IntentDelAlarm);
	
	// A second cancel, for an activity PendingIntent on AlarmDisplay with the same Aid.
	Intent DeleteRepeatingAlarm = new Intent(context,AlarmDisplay.class);
	PendingIntent IntentDelRepeatingAlarm = PendingIntent.getActivity(context, Aid, DeleteRepeatingAlarm, 0);
	alarmManagerAlarm.cancel(IntentDelRepeatingAlarm);
	
	}
    
    public void AlarmsUpdate()
    {
    
        // Connexion à la base de données
        DatabaseHelper dbCon = new DatabaseHelper(this);
    
        String AlarmInTimeTxt = this.getString(R.string.AlarmInTime, this);
  
        // Recupération de la base de données et passage en revue
        String[] colonnesARecuper = new String[]{"Aid","AlarmLabel","AlarmHour","AlarmMinute","AtTimeOrInTime","AlarmDays","AlarmState"};
        SQLiteDatabase db = dbCon.getWritableDatabase();   
		// 0+AlarmHour forces a numeric sort, so "10" comes after "9". The order must stay the same
		// as in DeleteAlarms, because there cursor row i is treated as list index i.
		Alarmscurs = db.query("Alarms", colonnesARecuper, null, null, null,null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
		startManagingCursor(Alarmscurs); 
		int numb = Alarmscurs.getCount();
	
		// The list is cleared in place because it is static and shared with the adapter and
		// UpdateListAlarms.
		if(AlarmsArrayList.size() != 0)
		{
	    	AlarmsArrayList.clear();
		}
		for (int i = 0; i < numb; i++) 
    	{
    		AlarmTemp = new HashMap<String, Object>(); 
    		Alarmscurs.moveToPosition(i);    		
       		String AlarmLabel = Alarmscurs.getString(1);
        	String AlarmHour  = Alarmscurs.getString(2);
    		String AlarmMinute= Alarmscurs.getString(3);
       		String AlarmTime = AlarmHour + ":" + AlarmMinute;
       		String AlarmInfo = Alarmscurs.getString(5);
       		// Column indexes follow the order of colonnesARecuper.
       		int AlarmStateNum = Integer.valueOf(Alarmscurs.getString(6));
       		int AtTimeOrInTimeNum = Integer.valueOf(Alarmscurs.getString(4));
       		
       		String AlarmInTime = "";
       		if (AtTimeOrInTimeNum == 1)
       		{ AlarmInTime = AlarmInTimeTxt;}
       		
    	
    		// Ajouts à la hashmap
    		AlarmTemp.put("AlarmTime", AlarmTime);
    		
    		// Code Ajouté pour enlever les jours de la période
    		
    		try
    		{
    			// Only a value with exactly one "-" is cut down to the part after it. A null value
    			// makes split throw, the exception is swallowed, and the value is stored
    			// unchanged.
    			String [] AlarmDaysAls = AlarmInfo.split("-");
    			if (AlarmDaysAls.length == 2)
    			{
    				AlarmInfo = AlarmDaysAls[1];
    			}
    		}
    		
    		catch(Exception ex)
    		{
    			
    		}
    		
    		AlarmTemp.put("AlarmInfo", AlarmInfo);				
    		AlarmTemp.put("AlarmInTime", AlarmInTime);
    		AlarmTemp.put("AlarmLabel", AlarmLabel);
    		
       		// Corriger l'etat de l'alarme s'il est égal à 0
    					
    		if (AlarmStateNum == 0)
    		{
    			AlarmTemp.put("AlarmActivate", R.drawable.btn_alarm_off);
    			
      			// Pour les timers en mode désactivé efface le champ du choix des jours
    			
      			if (AtTimeOrInTimeNum == 1)
      				{ AlarmTemp.put("AlarmInfo", "");}
    		}
       		else 
    		if (AlarmStateNum == 1)	// Sinon s'il est egal à 1
       		{
       			AlarmTemp.put("AlarmActivate", R.drawable.btn_alarm_on);
       		}
       			
    		   		
    		AlarmsArrayList.add(AlarmTemp);
    		
    	} 

    	dbCon.close();
     
    	// Stockage de la liste dans un adapter
    	    	
    	AlarmsAdapter = new CustomAdapter(this,R.layout.alarmslistitems,AlarmsArrayList); 
    
    	// Connexion du listview avec l'adapter
    	ListAlarms.setAdapter(AlarmsAdapter); 
    	// The checkbox array is rebuilt to the new list size, all false.
    	AlarmsCheckBoxState=new boolean[AlarmsArrayList.size()];	
    
    
    }
      
   
    // FONCTIONS
    
 // Fonction de suppression des alarmes
    
    public void DeleteAlarms(int position) 
    {    	
    	alertDialogDelAlarms = new AlertDialog.Builder(AlarmsActivity.this).create();
	    
    	alertDialogDelAlarms.setIcon(android.R.drawable.ic_menu_delete);
	    alertDialogDelAlarms.setTitle(DeleteTitle);
	    alertDialogDelAlarms.setMessage(DeleteMessage);
    	  
	    alertDialogDelAlarms.setButton3(Supprimer, new DialogInterface.OnClickListener() 
	    {
            public void onClick(DialogInterface dialog, int which) 
            {	            	
            	deleteItems = 0;
            	
               // Suppression dans la base de données
               DatabaseHelper dbCon = new DatabaseHelper(AlarmsActivity.this);
               String[] colonnesARecuper = new String[]{"Aid","AlarmHour","AlarmMinute","AtTimeOrInTime","AlarmState"};
              
               Alarmscur = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null,null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
               startManagingCursor(Alarmscur);
               int CurNumb=Alarmscur.getCount();
               int CurNum= CurNumb;
               if (Alarmscur!=null) 
               { 
	               for (int i = 0; i <CurNumb; i++)
	               {
		               // && binds tighter than ||, so this reads (checked and position == -1) or i
		               // == position. A position of -1 deletes every checked row; any other value
		               // deletes only that row.
		               if (AlarmsCheckBoxState[i] == true && position == -1 || i == position) 
	        	       {
		        	   	Alarmscur.moveToPosition(i);
		        	   	// Position dans la liste, décalée par les éléments déjà supprimés
		        	   	int position1 = i - CurNumb+ CurNum;
		       	        String AlarmId = Alarmscur.getString(0);
		       	        int Aid = Integer.valueOf(AlarmId);
		       	        int    AlarmStateNb = Integer.valueOf(Alarmscur.getString(4));
		        
	            		dbCon.getWritableDatabase().delete("Alarms", "Aid=?", new String[]{AlarmId} );   	
	            		AlarmsArrayList.remove(position1);
	            		if (AlarmStateNb == 1)
	            		{
		            		// The count of active alarms is kept in preferences. It is lowered
		            		// once for each active alarm deleted and held at 0. Reaching 0 turns
		            		// off the status icon and the skip option.
		            		NbActivatedAlarms = MySharedPreferences.readInteger(getApplicationContext(),"NbActivatedAlarms", 0);
		            		NbActivatedAlarms = NbActivatedAlarms - 1;
		            		if (NbActivatedAlarms <= 0)
		            		{
		            			NbActivatedAlarms = 0;
		            			setStatusBarIcon(AlarmsActivity.this,false);
		            			DisableSkip();

		            		}
		            			
		            		MySharedPreferences.writeInteger(getApplicationContext(), "NbActivatedAlarms", NbActivatedAlarms);
	            		}
	            		
	            		AlarmsDesactivate(Aid); // Annule l'alarme dans l'AlarmManager
	        	   		CurNum--;
	               }	    
        	   }
               dbCon.close();                   
               AlarmsCheckBoxState=new boolean[AlarmsArrayList.size()]; //set everything to false.
               AlarmsAdapter.notifyDataSetChanged();
			   DisplayNextAlarm();
            }
          }
       });
	    
	    alertDialogDelAlarms.setButton2(Fermer, new DialogInterface.OnClickListener() 
	    {
           public void onClick(DialogInterface dialog, int which) 
           {

        	   deleteItems = 0;
        	   // Only a single-row delete (position not -1) clears its own checkbox on close. A
        	   // bulk delete keeps the checks.
        	   if (position > - 1)
        	   {
	        	   AlarmsCheckBoxState[position] = false;
	        	   AlarmsAdapter.notifyDataSetChanged();
        	   }
            }
        });
	    
	    alertDialogDelAlarms.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    	
	    	public void onCancel(DialogInterface dialog){
        
	           deleteItems = 0;
	    	   if (position   > - 1)
	    	   {
		    	   AlarmsCheckBoxState[position] = false;
		    	   AlarmsAdapter.notifyDataSetChanged();
	    	   }
	    	}
	    });
	    
	    alertDialogDelAlarms.show();
	    
	    // Styling runs after show(), since the message view exists only once the dialog is built.
	    // Any failure leaves the default style.
	    try
	    {
	    	MessageView = (TextView)alertDialogDelAlarms.findViewById(android.R.id.message);
	    	MessageView.setTextColor(getResources().getColor(LastTxtColorID));
	    	MessageView.setTypeface(TextFont);
	    	MessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID);
	    }
	    catch(Exception ex)
	    {
	    	
	    }
	    
    }
    
 // Fonction de mise à jour des alarmes
    
    public static void UpdateListAlarms(int LPosition, HashMap<String, Object> temp)
    {	    	
    		
    	// CHECK IF ARRAYLIST STILL EXISTS FIRST , YOU GET RID OF CRASHES
    	
    	if (AlarmsArrayList != null)
    	{
	    	
	    	// An out-of-range position is ignored, so a stale index cannot throw.
	    	if (LPosition >= 0 && LPosition < AlarmsArrayList.size())
	    	{
				    	AlarmsArrayList.set(LPosition, temp);
				    	
				    	AlarmsAdapter.notifyDataSetChanged();
				    	
	    	}
    	}
     			
    }
    
    
 // Fonction Envoie du Status de l'alarme à la barre de droite
    
    private void setStatusBarIcon(Context context, boolean enabled) 
	{
		// The extra alarmSet tells status bar listeners whether any alarm is set.
		final Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
		alarmChanged.putExtra("alarmSet",enabled);
		context.sendBroadcast(alarmChanged);
		
		// Update Digital Clock Widget
		
		UpdateDigiWidget();
   }
    
     
     // Fonction Retour des activités suivantes et des reconnaissances vocales
      
        @Override
     	public void onActivityResult(int requestCode, int resultCode, Intent data) 
     	{
     		super.onActivityResult(requestCode, resultCode, data); 		
     		
     		
        	if(requestCode == Set_Alarm_Speach && resultCode == RESULT_OK)
        	{
        		
        		SpokenSetList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS); 
                int SpokenHourListLength = SpokenSetList.size();
                String VoiceHour;
                String VoiceMin;
                int GHourNum;
                int GMinNum;
                int Test = 0;
                
                // Defaults of 8:00 apply when no hour is recognised.
                SpeakH = 8 ;
				SpeakMin = 0;
				
				// Check for matching with the whole list returned
                
                for (int i = 0; i < SpokenHourListLength; i++)
                {
                	// Word layout of a candidate: with 2 words, hour then minute; with 3 words,
                	// words 1 and 2; with 4 words, words 1 and 3.
                	String [] HourMinAll = SpokenSetList.get(i).split(" ");
                	
                	
            		Test = 0;
	                
	                if (HourMinAll.length == 2)
					{
					 
					 VoiceHour = HourMinAll[0];
					 VoiceMin = HourMinAll[1];
					 
					 
					
					// Check if returned values are hours or numbers
					
					GHourNum = 8;
					if (TryParseInt(VoiceHour,GHourNum) == true)
					{
				 		int MyHour = Integer.valueOf(VoiceHour);
				 		if (MyHour < 24)
				 		{	
				 			SpeakH = MyHour ;
				 			// Only a valid hour marks a match. A minute alone does not, and it
				 			// stays in SpeakMin for later candidates.
				 			Test = 1;
				 		}
					}
					
					GMinNum = 30;
					if (TryParseInt(VoiceMin,GMinNum) == true)
					{
						int MyMinute = Integer.valueOf(VoiceMin);
						if (MyMinute < 60)
						{
							SpeakMin = MyMinute;

						}
					}
	
					}
					
					else
					if (HourMinAll.length == 3)
					{
					 
					 VoiceHour = HourMinAll[1];
					 VoiceMin = HourMinAll[2];
					 
					
					// Check if returned values are hours or numbers
					
					GHourNum = 8;
					if (TryParseInt(VoiceHour,GHourNum) == true)
					{
				 		int MyHour = Integer.valueOf(VoiceHour);
				 		if (MyHour < 24)
				 		{	
				 			SpeakH = MyHour ;
				 			Test = 1;
				 		}
					}
					
					GMinNum = 30;
					if (TryParseInt(VoiceMin,GMinNum) == true)
					{
						int MyMinute = Integer.valueOf(VoiceMin);
						if (MyMinute < 60)
						{
							SpeakMin = MyMinute;

						}
					}
	
					}
					else
						if (HourMinAll.length == 4)
						{
						 
						 VoiceHour = HourMinAll[1];
						 VoiceMin = HourMinAll[3];
						 
						
						// Check if returned values are hours or numbers
						
						GHourNum = 8;
						if (TryParseInt(VoiceHour,GHourNum) == true)
						{
					 		int MyHour = Integer.valueOf(VoiceHour);
					 		if (MyHour < 24)
					 		{	
					 			SpeakH = MyHour ;
					 			Test = 1;
					 		}
						}
						
						GMinNum = 30;
						if (TryParseInt(VoiceMin,GMinNum) == true)
						{
							int MyMinute = Integer.valueOf(VoiceMin);
							if (MyMinute < 60)
							{
								SpeakMin = MyMinute;

							}
						}
		
						}
	                
                
					if (Test == 1)
	                {
	                	ShowSetDialog(SpeakH,SpeakMin,-1,-1,"");
	                	break; // One matching is enough
	                }	
	                // The warning shows only after the last candidate fails. An empty result list
	                // shows nothing.
	                if (i == SpokenHourListLength - 1)
	                	Toast.makeText(context,SpeakWarningShow, 1).show();
				}
                
     		}
        	
        	else  	
 			// For Timer Ringtone  
            if (requestCode == Set_Timer_Ringtone && resultCode == RESULT_OK) 
            {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null) 
                {
                	String ringTonePath = uri.toString();
                	TimerRingUri = ringTonePath;
                	
                	// The last path segment is the fallback title, replaced by the ringtone title
                	// when one is found.
                	String [] RingT = ringTonePath.split("/");
                	
                	Ringtone ri = RingtoneManager.getRingtone(this, uri);
                	
                	String Title = "";
                	
                	int RingTlength = RingT.length;
                	String RingTone = RingT[RingTlength - 1];
                	Title = RingTone;
                	
                	if (ri != null)
                	{

                		Title = ri.getTitle(this);
                	}
                    
                	try
                	{
                	
	                    TimerSelectRing.setText(Title);
		            	TimerSelectRing.setTextColor(getResources().getColor(R.color.SelectedRing));
		            	TimerSelectRing.setSelected(true);
		                 
		                TimerRingtonePath = ringTonePath;
		                TimerRingTitle = Title;
		            }
	            	catch(NullPointerException n)
	            	{
	            		
	            	}
            	
                }
                
             }
             else
            
     		if (requestCode == Set_Timer_Music && resultCode == RESULT_OK)
            {
                Uri uri = data.getData();   
                
                Ringtone r = RingtoneManager.getRingtone(this, uri);
                String Title = NoTitle;
                if (r != null)
                {
	                Title = r.getTitle(this);
                }
                else
                	Toast.makeText(getApplicationContext(), NoSupport, 1).show();
 
                // The choice is kept only when the ringtone resolves and has a non-empty title.
                if (uri != null && Title.length() > 0 && r != null) 
                {
                	try
                	{
                    String ringTonePath = uri.toString();

	                TimerSelectRing.setText(Title);
	            	TimerSelectRing.setTextColor(getResources().getColor(R.color.SelectedRing));
	            	TimerSelectRing.setSelected(true);
	                 
	                TimerRingtonePath = ringTonePath;
	                TimerRingTitle = Title;
                	}
	            	catch(NullPointerException n)
	            	{
	            		
	            	}
                }
                
                
            }
     		else
     			
     			if (requestCode == Share_Unlock && resultCode == RESULT_OK)
                {
     					
     				// The unlock is stored in preferences. It then closes the share dialog and
     				// drops the lock icon from the skip view.
     				LockedFeature = false;
     				
     				MySharedPreferences.writeBoolean(context,"LockedFeature",LockedFeature);
     				
     				if (alertShare != null)
     					alertShare.cancel();
     				
     				if (SkipNextAlarm != null)
     					SkipNextAlarm.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
     				
     		     	DisplayNextAlarm();
     		     	
                }

     }
        
}// Fin classe AlarmsActivity
