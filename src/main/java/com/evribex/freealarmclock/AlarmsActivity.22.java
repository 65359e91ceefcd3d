package com.evribex.freealarmclock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AnalogClock;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.doubleclick.DfpInterstitialAd;

public class AlarmsActivity extends Activity implements AdListener
{
String[] colonnesARecupera;
Cursor Alarmscurs2;
AlertDialog alertBuy;
String AlarmDays1, AtTimeOrInTime1, AlarmDaysNums, AlarmState1;
int AlarmStateNums, AtTimeOrInTimeNums;
int LastAlarmID = -1;
long SkipedTimeMillis;
LinearLayout.LayoutParams ClocklayoutParams;
AdView mAdmobView;
private DfpInterstitialAd interstitialAd;
private com.millennialmedia.android.MMAdView MyMMadView;

//Add Alarms using handler
class AddTwoAlarmsHandlerCallback implements Handler.Callback
{
	@Override
	public boolean handleMessage(Message msg)
	{
		AddTwoAlarms();
		return true;
	}
}

/**
 * Returns false only when the alarm with this ID is active and one-time, and so has just been
 * switched off; returns true when the ID is missing, the alarm is inactive, or it repeats.
 */
public boolean CancelNonRepeatingSkip(int MyID)
{
	boolean MyAlarmType1 = false;
	//Get all the database items
	DatabaseHelper MydbCon = new DatabaseHelper(this);
    this.colonnesARecupera = new String[] { "Aid", "AlarmLabel", "AlarmHour", "AlarmMinute", "AtTimeOrInTime", "AlarmDays", "AlarmState",  "AlarmType",
    					"AlarmDaysNum", "AlarmVolume","AlarmPrgressVolCheck", "AlarmDuration", "AlarmRepteatNumb", "AlarmSnoozeTime", "AlarmStopMode", "AlarmSoundPath", 
    					"AlarmSoundName", "AlarmVibrateCheck", "AlarmVibDuration,AlarmCalcDifficulty", };	    
	// The "0+" makes SQLite compare hour and minute as numbers, so hour 9 sorts before hour 10
	// instead of after it as text would.
	Alarmscurs2 = MydbCon.getWritableDatabase().query("Alarms", this.colonnesARecupera, null, null, null, null, "AtTimeOrInTime asc, 0+AlarmHour asc, 0+AlarmMinute asc", null);
	
    startManagingCursor(this.Alarmscurs2);
    int CurNb = this.Alarmscurs2.getCount();
    if (this.Alarmscurs2 != null)
    {     	
		for (int i = 0; i < CurNb; i++) 
		{
			Alarmscurs2.moveToPosition(i);			    		
			//Alarm ID
		    int MyAlarmIdz = Alarmscurs2.getInt(0);
		    // Only the first row with a matching ID is handled, because the loop breaks after it
		    // whether or not the state changed.
		    if ((MyAlarmIdz == MyID))
		    {
			     //Alarm State
			     AlarmState1 = Alarmscurs2.getString(6);
			     // A non-numeric state string throws NumberFormatException out of this method.
			     AlarmStateNums = Integer.valueOf(AlarmState1);
			     //Alarm Days
			     AlarmDaysNums = Alarmscurs2.getString(8);
			     if(AlarmStateNums == 1) //Check whether the alarm is activated
				 {	     
				      //Time Type: at time or in time
				      AtTimeOrInTime1 = Alarmscurs2.getString(4);
				      AtTimeOrInTimeNums = Integer.valueOf(AtTimeOrInTime1);
				      //Check whether this is repeating or one time event
				      AlarmDays1 = Alarmscurs2.getString(5);
				      boolean MyAlarmType = false;
				      // The alarm counts as one-time when it has no days, or when AtTimeOrInTime
				      // is 1 and AlarmDays is longer than 7 characters.
				      if(AlarmDays1.length() == 0 || AlarmDaysNums == null){MyAlarmType = true;}
				      else{ if(AtTimeOrInTimeNums == 1 && AlarmDays1.length() > 7){MyAlarmType = true;}}				      
				      if(MyAlarmType)
					  {
						  //Change the alarm state
						  changeAlarmState(i);
						  // Resets the skip state, with -1 being the same "no alarm" value the
						  // field starts with.
						  LastAlarmID = -1;
						  SkipedTimeMillis = 0;
						  MyAlarmType1 = true;
					  }
				  }
			     break;
		    }			     
	    }
		MydbCon.close();
    }
    if(MyAlarmType1)
    {
    	return false;
    }
	return true;
}

//Display Millennial Media Ads
public void ShowMMedia()
{
	// The banner is placed inside mAdmobView, so nothing happens until that container exists.
	if(mAdmobView != null)
	{
		com.millennialmedia.android.MMSDK.initialize(AlarmsActivity.this);
		MyMMadView = new com.millennialmedia.android.MMAdView(AlarmsActivity.this);
		MyMMadView.setApid("YOUR_MM_APID");	
		com.millennialmedia.android.MMRequest request = new com.millennialmedia.android.MMRequest();
		MyMMadView.setMMRequest(request);
		// set an id that uniquely identifies this ad within the app
		MyMMadView.setId(com.millennialmedia.android.MMSDK.getDefaultAdId());
		//Determining the banner width & height		
		int MMlayoutWidth = 320;
		int MMlayoutHeight = 50;		
		// Picks the largest banner whose width fits the screen, trying 728x90, then 480x60, and
		// falling back to 320x50.
		if (canFit(728)) { MMlayoutWidth = 728; MMlayoutHeight = 90; }
		else { if (canFit(480)) { MMlayoutWidth = 480; MMlayoutHeight = 60; } }	
		MyMMadView.setWidth(MMlayoutWidth);
		MyMMadView.setHeight(MMlayoutHeight);
		//Converting to Dp To be shown on all devices
		MMlayoutWidth = (int)(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, MMlayoutWidth, getResources().getDisplayMetrics())); 
		MMlayoutHeight = (int)(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, MMlayoutHeight, getResources().getDisplayMetrics()));
		//RelativeLayout		
		RelativeLayout.LayoutParams MlayoutParams = new RelativeLayout.LayoutParams(MMlayoutWidth, MMlayoutHeight);
	    MlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    MlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);	    
        MyMMadView.setLayoutParams(MlayoutParams);
	    //Remove all banners and add Millennial Media Banner
	    mAdmobView.removeAllViews();
	    mAdmobView.addView(MyMMadView);		
	    //Calling banner 
	    MyMMadView.getAd();
	}
}

/**
 * Converts a dp width to pixels and checks it against the screen width; on a 1080 px screen at
 * density 3.0, 728 dp is 2184 px and 480 dp is 1440 px, so neither fits.
 */
protected boolean canFit(int bannerWidthPixel) 
{	
		int bannerWidth = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bannerWidthPixel, getResources().getDisplayMetrics()));			
		DisplayMetrics dm = getResources().getDisplayMetrics();
	    return dm.widthPixels >= bannerWidth;
}

@Override
public void onDismissScreen(Ad arg0)
{
	 // onReceiveAd cancels this dialog before showing the interstitial, so it is shown again once
	 // the interstitial is dismissed.
	 if (alertBuy != null) { try { alertBuy.show(); } catch (Exception e) {} }
}

@Override
public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) 
{	
	//Show Millennial Media Ads
	 try {ShowMMedia();} catch(Exception ex){}
}

@Override
public void onLeaveApplication(Ad arg0){}

@Override
public void onPresentScreen(Ad arg0) {}

@Override
public void onReceiveAd(Ad ad)
{
	//Show the Ad after receiving it
	if (interstitialAd.isReady())
	{ 
		// The dialog is closed first so that it does not sit over the interstitial.
		if(alertBuy != null)
		{
			alertBuy.cancel();
		}
		interstitialAd.show();
	}
}


//Show the selected clock
public void ShowSelectedClock(int ClockChoice, AnalogClock ac, DigitalClock dc)
{		
	// Only choices 0 to 6 are handled; any other value leaves both clocks unchanged.
	switch (ClockChoice)
	{
		case 0: //Digital Clock
		{			
			try
			{
				//Show the Selected Clock			
				ac.setVisibility(View.GONE);
				dc.setVisibility(View.VISIBLE);
			}
			catch(Exception ex){}
			break;
		}		
		case 1: //Smaller Analog Clock
		{
			try
			{
				//Show the Selected Clock
				dc.setVisibility(View.GONE);
				ac.setVisibility(View.VISIBLE);	
				// These widths are raw pixels, not dp, so the clock looks smaller on denser
				// screens.
				ClocklayoutParams = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);				
				ac.setLayoutParams(ClocklayoutParams);
			}
			catch(Exception ex){}
			break;
		}
		case 2: //Small Analog Clock
		{
			try
			{
				//Show the Selected Clock
				dc.setVisibility(View.GONE);
				ac.setVisibility(View.VISIBLE);		
				ClocklayoutParams = new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.WRAP_CONTENT);				
				ac.setLayoutParams(ClocklayoutParams);
			}
			catch(Exception ex){}
			break;
		}
		case 3: //Medium Analog Clock
		{
			try
			{
				//Show the Selected Clock
				dc.setVisibility(View.GONE);
				ac.setVisibility(View.VISIBLE);
				ClocklayoutParams = new LinearLayout.LayoutParams(250, LinearLayout.LayoutParams.WRAP_CONTENT);				
				ac.setLayoutParams(ClocklayoutParams);
			}
			catch(Exception ex){}
			break;
		}
		case 4: //Big Analog Clock
		{
			try
			{
				//Show the Selected Clock
				dc.setVisibility(View.GONE);
				ac.setVisibility(View.VISIBLE);
				ClocklayoutParams = new LinearLayout.LayoutParams(350, LinearLayout.LayoutParams.WRAP_CONTENT);				
				ac.setLayoutParams(ClocklayoutParams);
			}
			catch(Exception ex){}
			break;
		}
		case 5: //Normal Size Analog Clock
		{
			try
			{
				//Show the Selected Clock
				dc.setVisibility(View.GONE);
				ac.setVisibility(View.VISIBLE);
				ClocklayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);				
				ac.setLayoutParams(ClocklayoutParams);
			}
			catch(Exception ex){}
			break;
		}
		case 6: //No Clock Will be shown
		{
			try
			{
				//Show the Selected Clock
				ac.setVisibility(View.GONE);
				dc.setVisibility(View.GONE);
			}
			catch(Exception ex){}
			break;
		}
	}
}

//Shared activity data
public static class AlarmActivityData
{
	/**
	 * These fields are static, so every instance shares them and they keep their values only while
	 * the process lives.
	 */
	public static int AlarmHourSleep = 0, AlarmMinSleep = 30, SleepSelectedRing = 0, SleepSelectedNature = 0, CheckBoxVol = 0, CheckBoxNature = 0,
	CheckBoxMusic = 0, SleepVisiblePlayLayouts = 0, CounterHourVisible = 0, LanguageChanged = 0, ThemeChanged = 0, BackgroundChanged = 0, NextAlarmUpdate = 0;
	public static String SleepRingTitle = null, SleepVolumeValue = null, SleepRingTitleNature = null;
	public static Uri SleepRingURI = null, SleepRingURINature = null;
	public static long SleepCounterValue = 0;	
}    

//Support Popup Menu
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
private void showPopupMenu(View v) 
{   
	PopupMenu popupMenu = new PopupMenu(this, v);
	MenuInflater MyMenuInflater = popupMenu.getMenuInflater();
	MyMenuInflater.inflate(R.layout.menu, popupMenu.getMenu());
	popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
	{
		@Override
		public boolean onMenuItemClick(MenuItem item)
		{			
			// Returning true consumes the click, and unknown item IDs return false.
			switch (item.getItemId())
			{
				case R.id.menu_voice_alarm:
				{
					VoiceRecognitionStart();					
					return true;
				}    				
				case R.id.menu_alarm_profile:
				{
					//Set Default Profile For the Alarms
					Intent SetDefaultAlarm = new Intent(AlarmsActivity.this, AlarmDefaultProfile.class);	
					startActivity(SetDefaultAlarm);		    				
					return true;	
				}    				
				case R.id.menu_about:
				{
					ShowAboutDialog();
					return true;		
				}    				
				case R.id.menu_widget:
				{
					//Advenced Configuration For the Widget
					Intent SeeAdvencedWidget = new Intent(AlarmsActivity.this, WidgetSettings.class);	
					startActivity(SeeAdvencedWidget);	
					return true;		
				}    				
				case R.id.menu_share:
				{										
					Intent ShareIntent = new Intent(android.content.Intent.ACTION_SEND);
					String ShareTitle = getString(R.string.ShareApp);
					String ShareMessage = getString(R.string.ShareMsg);
					Uri AppShareUri = Uri.parse("https://play.google.com/store/apps/details?id=com.evribex.freealarmclock");						
					ShareIntent.putExtra(Intent.EXTRA_TEXT, ShareMessage + " " + AppShareUri.toString());
					ShareIntent.setType("text/plain");
					startActivity(Intent.createChooser(ShareIntent, ShareTitle));
					return true;
				}    				
				case R.id.menu_rate:
				{
					//Open Google Play to Rate the App
					Uri AppUri = Uri.parse("https://play.google.com/store/apps/details?id=com.evribex.freealarmclock");						
					Intent AppIntent = new Intent(Intent.ACTION_VIEW, AppUri);
					startActivity(AppIntent);
					return true;		
				}    				
				case R.id.menu_users_guide:
				{
					//Show the Users Guide
					Intent SeeUsersGuide = new Intent(AlarmsActivity.this, UsersGuideActivity.class);	
					startActivity(SeeUsersGuide);
					return true;										
				}  				
				default:
					return false;				
			}               
		}       
	});       
	popupMenu.show();
}	
}
