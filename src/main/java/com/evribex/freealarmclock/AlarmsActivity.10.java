package com.evribex.freealarmclock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import java.util.Locale;

public class AlarmsActivity extends Activity implements AdListener
{
    String[] LangagesCodes;
    String TxtAnd, TxtHour,TxtHours,TxtMinute,TxtMinutes,NextAlarmIn,Day,Days;
    Configuration MyappConfig = new Configuration();
    Locale myLocale;
    Context context;
    Resources Ress;
    /**
     * The speech result is returned with this request code. It must stay distinct from this
     * activity's other request codes.
     */
    int Set_Alarm_Speach = 441;
    /**
     * The Handler binds to the thread that creates the activity, so the volume steps run on that
     * thread.
     */
    private Handler handlerVolReduc = new Handler();
    Cursor Alarmscurs;
    
   /**
    * Returns the zero-based place of MyAlarmId among the alarms as ordered below. An id that is
    * not found also returns 0, which cannot be told apart from the first row.
    */
   public int FindPosition(int MyAlarmId)
   {
	   DatabaseHelper dbCon = new DatabaseHelper(AlarmsActivity.this);
	   int output = 0;
	   String[] colonnesARecuper = new String[] {"Aid","AlarmHour","AlarmMinute","AtTimeOrInTime"};
		// "0+" makes SQLite compare hour and minute as numbers, so 9 sorts before 10. The index
		// returned is the row's place in this exact ordering, so any list it is matched against
		// must be sorted the same way.
		Alarmscurs = dbCon.getWritableDatabase().query("Alarms", colonnesARecuper, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc" );
		startManagingCursor(Alarmscurs);
		int CurNumb = Alarmscurs.getCount();
		
		if(Alarmscurs != null)
		{
			for(int i = 0 ; i < CurNumb; i++)
			{
				Alarmscurs.moveToPosition(i);
				int newId = Alarmscurs.getInt(0);
				if(newId == MyAlarmId)
				{
					output = i;
					break;
				}
			}
			dbCon.close();
		}
		
		return output;
   }
    
	//Sets the music stream volume to the given percentage of its maximum.
    public void SetRingVolume(int PickedVol)
    {
		AudioManager VolManager;
		int Volume, Maxvalue;
		double volumeDoublRight, volumeDbl;
		VolManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
		Maxvalue =  VolManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		//Now get the value of perchentage chosen by the user then multiply by the maximum stream volume.
		volumeDoublRight = Maxvalue*((double)PickedVol/100);
		
		// Math.round rounds half up. With a maximum of 15 and 50%, 7.5 becomes 8.
		volumeDbl = Math.round(volumeDoublRight);
		Volume  = (int)volumeDbl;
		VolManager.setStreamVolume(AudioManager.STREAM_MUSIC,Volume, 0);
		//Handle if the value is less than one it will set 1 default.
		if(volumeDbl < 1 && volumeDbl > 0)
	    {
	    	VolManager.setStreamVolume(AudioManager.STREAM_MUSIC,1, 0);    
	    }
	
    }
    //Next method lowers the alarm volume gradually over the given time.
    public void SetReducingVolume(int allTimeMillis, int RedMaxVol)
    {
    	int MaxVolume, VolumeRed,firstReducIn,TimeRemain,TimeByLevel;
    	double volumeDoublRight, volumeDbl;
    	final AudioManager RedVolManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	MaxVolume =  RedVolManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //Here I switch to decimal for the result to be correct, then I round it because sometimes if for exemple a the total number of steps is 5 and the percentage is 50 the value will be 2,5 but because the setStreamVolume is accepting only integers it will round it to 2, so here in code I did it by intension.
        volumeDoublRight = MaxVolume*((double)RedMaxVol/100);
        
		volumeDbl = Math.round(volumeDoublRight);
		VolumeRed  =  (int)volumeDbl;
	    //Handle if the value is less than one it will be set to 1 as the minimum volume.
	    if(volumeDbl < 1 && volumeDbl > 0)
	    {
	    	VolumeRed = 1;
	    }
        //Now I will divide the total time to equal portions to lower the volume gradually in every cycle.
        
        firstReducIn = allTimeMillis/2;
        // With an odd total, the extra millisecond goes to TimeRemain, since firstReducIn is
        // rounded down.
        TimeRemain = allTimeMillis - firstReducIn;
        // The guard avoids division by zero. With VolumeRed 0 there is one step, at TimeRemain,
        // setting 0. Integer division drops the remainder: 60000 ms and 7 levels give 4285 ms per
        // level, so the final step lands at 59995 ms.
        TimeByLevel = VolumeRed > 0 ? firstReducIn/(VolumeRed) : 0;
        //Here I set delay on the time before the Alarm to first reduce the volume after 50% of Alarm time has passed.
        for(int i = 0; i< (VolumeRed+1) ; i++)
        {
        	// The loop runs VolumeRed+1 times, so the last step sets 0. Example: 60000 ms and
        	// VolumeRed 5 give steps at 30000, 36000 … 60000 setting 5, 4 … 0.
        	final int VolValue = VolumeRed-i;
        	// These callbacks are not removed here, so every scheduled change still runs after
        	// this method returns.
        	handlerVolReduc.postDelayed(new Runnable()
        	{
    			public void run() {
    				RedVolManager.setStreamVolume(AudioManager.STREAM_MUSIC,VolValue, 0);
    				}
        		} , TimeByLevel *i + TimeRemain );
        	}
    }
	//Starts voice recognition; the result comes back with the request code Set_Alarm_Speach.
    private void VoiceRecognitionStart()
    {
	    String SpeakWhatNow = getString(R.string.SpeakWhatNow, AlarmsActivity.this);
	    try
	    {
	    	Intent TalkAlarmintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	        TalkAlarmintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
	        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	        TalkAlarmintent.putExtra(RecognizerIntent.EXTRA_PROMPT, SpeakWhatNow);
	        //Request code returned to onActivityResult
	        startActivityForResult(TalkAlarmintent, Set_Alarm_Speach);
	    }
	    catch(ActivityNotFoundException e)
	    {
	    	String NoVoice = getString(R.string.NoVoiceDetected, AlarmsActivity.this);
            Toast.makeText(context, NoVoice, Toast.LENGTH_LONG).show();
	    }
   }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.layout.menu, menu);
	    return true;
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch (item.getItemId())
    	{
	    case R.id.menu_voice_alarm:
	    	VoiceRecognitionStart();
	    	break;
    	case R.id.menu_alarm_profile:
    		Intent SetDefaultAlarm = new Intent(AlarmsActivity.this, AlarmDefaultProfile.class);
    		startActivity(SetDefaultAlarm);
    		break;
    	case R.id.menu_users_guide:
    		Intent SeeUsersGuide = new Intent(AlarmsActivity.this, UsersGuideActivity.class);
            startActivity(SeeUsersGuide);
    		break;
    	case R.id.menu_widget:
    		Intent SeeAdvencedWidget = new Intent(AlarmsActivity.this, WidgetSettings.class);
            startActivity(SeeAdvencedWidget);
    		break;
    	case R.id.menu_about:
    		ShowAboutDialog();
    		break;
    	case R.id.menu_rate:
    	{
    		Uri AppUri = Uri.parse("https://play.google.com/store/apps/details?id=com.evribex.freealarmclock");
            Intent AppIntent = new Intent(Intent.ACTION_VIEW, AppUri);
            startActivity(AppIntent);
            break;
    	}
    	case R.id.menu_share:
    	{
    		Intent ShareIntent = new Intent(Intent.ACTION_SEND);
    		String ShareTitle = getString(R.string.ShareApp);
    		String ShareMessage = getString(R.string.ShareMsg);
    		Uri AppShareUri = Uri.parse("https://play.google.com/store/apps/details?id=com.evribex.freealarmclock");
    		ShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, ShareMessage + " " + AppShareUri.toString());
			ShareIntent.setType("text/plain");

			startActivity(Intent.createChooser(ShareIntent, ShareTitle));
    		
    		break;
    	}
    	default:
    		// Unhandled items go to the superclass. Handled items fall through to return true,
    		// which marks them as consumed.
    		return super.onOptionsItemSelected(item);
 
    	}
    	return true;
    }
  //This method will display to the user how much it will take for the alarm to ring from the time it was set
  public void DisplayToastOneDay(int IndaysState, int AlarmHourNum, int curHour, int AlarmMinuteNum, int curMinute)
	  {
		  // IndaysState is the number of days ahead. Only values below 7 build day text in the
		  // later-hour and same-hour-ahead branches. Otherwise AlarmAt stays empty there.
		  String AlarmAt = "";
		  int HourShow, MinShow, Indays;
		  String ShowedHour = TxtHours;
		  String ShowedMinute = TxtMinutes;
		  String DaysShow = Days;
		  String IndaysStateStr = String.valueOf(IndaysState);
		  if (AlarmHourNum == 1)
		  {
			  ShowedMinute = TxtMinute;
		  }
		  if(AlarmHourNum > curHour)
		  {
			  HourShow = AlarmHourNum - curHour;
			  if (AlarmMinuteNum >= curMinute)
		      {
		          MinShow = AlarmMinuteNum - curMinute;
		      }
		      else //One hour is removed and the rest of minutes will be in minutes 60 + AlamerMinuteNum - curMinute cuz 60 + AlamerMinuteNum > curMinute necessarly.
		      {
		          // Borrow one hour. Example: now 10:50, alarm 12:10 gives HourShow 2-1 = 1 and
		          // MinShow 10+10 = 20.
		          MinShow = ((60 - curMinute) + AlarmMinuteNum);
		    	  HourShow =  HourShow - 1;
		      }
		      if (HourShow == 1)
		      {
		          ShowedHour = TxtHour;
		      }
		      if (MinShow == 1)
		      {
		          ShowedMinute = TxtMinute;
		      }
			  if (IndaysState == 0)
		      {
				  AlarmAt = HourShow + " " + ShowedHour+ " " + TxtAnd +" " + MinShow + " " + ShowedMinute;
		      }
		      else if(IndaysState == 1)
		      {
		    	  AlarmAt = 1 + " " + Day + " " + HourShow + " "+ ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
		      }
		      else if(IndaysState < 7)
		      {
		    	  AlarmAt = IndaysStateStr + " " + DaysShow + " " + HourShow + " "+ ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
		      }
			  // These checks run after the general text and overwrite it, so their order matters.
			  // HourShow and MinShow cannot both be 0 in this branch.
			  if (HourShow == 0)
			  {
				  if(IndaysState == 0)
			      {
			    	  AlarmAt = MinShow + " " + ShowedMinute;
			      }
			      else if(IndaysState == 1)
				  {
			    	  AlarmAt = 1 + " " + Day + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
				  }
				  else if(IndaysState < 7)
				  {
				      AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " "  + MinShow + " " + ShowedMinute;
				  }
		      }
			  if(MinShow == 0)
		      {
				  if(IndaysState == 0)
			      {
			          AlarmAt = HourShow + " " + ShowedHour;
			      }
				  else if(IndaysState == 1)
				  {
					  AlarmAt = 1 + " " + Day + " " + TxtAnd + " " + HourShow + " " + ShowedHour;
				  }
				  else if(IndaysState < 7)
				  {
				      AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " " + HourShow + " " + ShowedHour;
				  }
		      }
		  }
		  else if(AlarmHourNum == curHour)
		  {
			  if(AlarmMinuteNum > curMinute)
		      {
		    	 
			      if(AlarmMinuteNum-1 == curMinute)
		          {
		             if(IndaysState == 0)
				     {
				    	 String LessThanMin = getString(R.string.LessThanMin, AlarmsActivity.this);
				         AlarmAt = LessThanMin;
				     }
				     else if(IndaysState == 1)
			         {
				         AlarmAt = 1 + " " + Day + " " + TxtAnd + " " + 1 + " " +TxtMinute;
				      }
		             else if(IndaysState < 7)
		             {
		                 AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " " + 1 + " " + TxtMinute;
		             }
		          }
			      else
		          {
		              MinShow = AlarmMinuteNum-curMinute;
		              if(IndaysState == 0)
				      {
		                 AlarmAt = MinShow + " " + TxtMinutes;
				      }
				      else if(IndaysState == 1)
				      {
				          AlarmAt = 1 + " " + Day + " " + TxtAnd + " " + MinShow + " " + TxtMinutes;
				      }
		              else if(IndaysState < 7)
		              {
		                  AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " " + MinShow + " " + TxtMinutes;
		              }
		           }
		       }
		      else if(AlarmMinuteNum == curMinute)
		      {
					  // An alarm at exactly the current time is reported as one full day ahead, or
					  // as IndaysState days.
					  if(IndaysState > 1 && IndaysState < 7)
					  { AlarmAt =  IndaysStateStr + " " + Days;
		    	       }
					  else
					  {
						  AlarmAt = " 1 " + Day;
					  }
		       }
		       else
		       {
			       // Same hour, but the minute has already passed, so the alarm is 23 hours plus
			       // the rest ahead. Example: now 10:40, alarm 10:15 gives 23 hours and 35
			       // minutes.
			       MinShow = (60-curMinute) +AlarmMinuteNum ;
			       ShowedMinute = TxtMinutes;
			       // In this case IndaysState counts the day being crossed, so one less whole day
			       // is shown.
			       Indays = IndaysState-1;
			       IndaysStateStr = String.valueOf(Indays);
			       if(Indays == 1)
			       {
			    	   DaysShow = Day;
			       }
			       if(MinShow == 1)
			       {
			           ShowedMinute = TxtMinute;
			       }
			       if(IndaysState > 1 && IndaysState < 7)
			       {
			    	 AlarmAt = IndaysStateStr + " " + DaysShow + " " + 23 + " "+ TxtHours +" "+ TxtAnd + " " + MinShow + " " + ShowedMinute;
			       }
			       else
			       {
			          AlarmAt = 23 + " "+ TxtHours +" "+ TxtAnd + " " + MinShow + " " + ShowedMinute;
			       }
		       }
		   }
		   else //The alarm hour is earlier than the current hour, so it rings on a later day.
		   {
			   // Wraps past midnight. Example: now 22:30, alarm 7:45 gives 9 hours and 15 minutes.
			   // With an alarm at 7:10 the minute borrow below gives 8 hours and 20 minutes.
			   HourShow = AlarmHourNum + 24 - curHour;
			   ShowedHour = TxtHours;
		       ShowedMinute = TxtMinutes;
			   Indays = IndaysState-1;
			   IndaysStateStr = String.valueOf(Indays);
			   if(Indays == 1)
			   {
			       DaysShow = Day;
			   }
		       if (HourShow == 1)
		       {
		           ShowedHour = TxtHour;
		       }
			   if(AlarmMinuteNum > curMinute)
		       {
		    	 MinShow = AlarmMinuteNum-curMinute;
		         ShowedMinute = TxtMinutes;
			     if(MinShow == 1)
			     {
			          ShowedMinute = TxtMinute;
			     }
			     if(IndaysState > 1  && IndaysState < 7)
			     {
			          AlarmAt = IndaysStateStr + " " + DaysShow + " " + HourShow + " "+ ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
			     }
			     else
			     {
			         AlarmAt = HourShow + " "+ ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
			     }
		        }
		        else if(AlarmMinuteNum == curMinute)
		        {
		        	if(IndaysState > 1  && IndaysState < 7)
		        	{
		                AlarmAt = IndaysStateStr + " " + DaysShow + " " + TxtAnd + " " + HourShow + " " + ShowedHour;
		        	}
		        	else
		        	{
		        		AlarmAt = HourShow + " " + ShowedHour; 
		        	}
				}
		        else
		        {
		           MinShow = (60-curMinute) + AlarmMinuteNum;
		           HourShow = HourShow - 1;
		           if (HourShow == 1)
		           {
		               ShowedHour = TxtHour;
		           }
		           if(MinShow == 1)
		           {
		               ShowedMinute = TxtMinute;
		           }
		           if(IndaysState > 1  && IndaysState < 7)
		           {
		            	AlarmAt = IndaysStateStr + " " + DaysShow + " " + HourShow + " "+ ShowedHour + " " + TxtAnd  + " " + MinShow + " " + ShowedMinute;
		           }
		           else
		           {
		                   AlarmAt = HourShow + " " + ShowedHour + " " + TxtAnd + " " + MinShow + " " + ShowedMinute;
		           }
		       }
		   	 }
		   	 // NextAlarmIn is prefixed to whatever text the branches above built, even when it is
		   	 // empty.
		   	 Toast.makeText(this, NextAlarmIn + " " + AlarmAt, Toast.LENGTH_LONG).show();
    	}
    
    public void SetLanguage(int item) //this is a function to set the aplication language to what the user chose
    {
    	String MyLanguage = null;
		Ress = getApplicationContext().getResources();
		LangagesCodes = Ress.getStringArray(R.array.LangagesCodes);
    	// Item 0 follows the system language. Items 17 and 18 set Chinese locales directly instead
    	// of using LangagesCodes. Only the else branch calls Locale.setDefault.
    	if(item == 0) //It's Android language since the first one in the list is translated by Android from values
    	{
    		myLocale = new Locale(android.content.res.Resources.getSystem().getConfiguration().locale.getLanguage());
    		MyappConfig.locale = myLocale;;
    	}
    	else if(item == 17)
        {
        	MyappConfig.locale = Locale.SIMPLIFIED_CHINESE;
        }
    	else if(item == 18)
    	{
    		MyappConfig.locale = Locale.TRADITIONAL_CHINESE;
    	}
    	else
    	{
    		MyLanguage = LangagesCodes[item];
    		myLocale = new Locale(MyLanguage);
    		Locale.setDefault(myLocale);
    		MyappConfig.locale = myLocale;
    	}
    	// This changes the app-wide resources. Views that are already inflated keep their old
    	// text.
    	Ress.updateConfiguration(MyappConfig, null);
    }
        
    public void UpdatePub()
    {
    	try
    	{
    		AdView Ad;
    		Ad = (AdView)findViewById(R.id.adView3);
    		// findViewById returns null when the current layout has no adView3. The catch then
    		// skips the ad request.
    		Ad.loadAd(new AdRequest());
    	}
    	catch (NullPointerException e)
    	{
    	}
    }
    }
