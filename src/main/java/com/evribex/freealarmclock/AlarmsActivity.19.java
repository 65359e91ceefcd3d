package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.ads.AdListener;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import java.io.File;
import java.io.FileOutputStream;

public class AlarmsActivity extends Activity implements AdListener {

	
	//***Declarations*************************************************************************
	
	TypedArray BackgroundIds,BackgroundIds2,
	ButtonsBgIds,ThemesIds,NatureSoundsIDs,ButtonsMiniBgIds,
	MusicSoundsIDs;
	
	String TypeFaceName,Fermer,NextAlarm,Unlock,ShotSaved,NotSupported
	;
	
	int BgNumber,ButtonsBgNumber,ButtonsMiniBg,
	LastTxtColorID,LastBgID,LastBtnTxtColorID,DisplayUnlockDialog=0,Share_Unlock=11146
	,Counter1Running,Counter2Running,Counter3Running,Counter4Running,Counter5Running;
	
	Drawable SkipImg;
	
	float TextSizeID;
	
	Context context;
	
	TextView NextAlarmDisplay,SkipNextAlarm; 
	
	AlertDialog alertShare;
	
	boolean BtnsBackgroundCheckState,KeepActivityCheckState,LockedFeature;
	
	LinearLayout LabelMainLayout;
	
	static RelativeLayout SliderLayout;
	
	Typeface TextFont,TitlefontTest;
	
	String[] TextFontIds;
	
	//*****The Screen Shot Method:*********************
	
	public void SaveShot(String ShotLabelTxt,Bitmap ScreenShotImg)  
	{
		
		File file;
		
		String FileName=ShotLabelTxt;
		
		// An empty label saves as StopWatch.png in the external storage root. An existing file of
		// the same name is overwritten.
		if(ShotLabelTxt.length()==0)FileName="StopWatch";
		
		try 
		{

				file = new File(Environment.getExternalStorageDirectory() + "/"+FileName+".png");
				file.createNewFile();
	            FileOutputStream ostream = new FileOutputStream(file);
	            // PNG is lossless, so the quality value of 100 has no effect.
	            ScreenShotImg.compress(Bitmap.CompressFormat.PNG, 100, ostream);
	            ostream.flush();
	            ostream.close();
        		Toast.makeText(context,ShotSaved,Toast.LENGTH_LONG).show();
			
		
		} 
		catch (Exception e) 
		{
		   // Any failure while writing, such as missing storage or permission, ends here.
		   Toast.makeText(context,NotSupported,Toast.LENGTH_LONG).show();
		}	
	}
	//*******************************
	
	private Typeface GetFont(int FontPosition)
	{
		
		TitlefontTest=Typeface.DEFAULT;
		
		 // Positions 0 to 3 are built-in typefaces. Any higher position is looked up in
		 // TextFontIds as an asset path and must be within that array.
		 if(FontPosition==0)TitlefontTest=Typeface.DEFAULT;
		 
		 else if(FontPosition==1)TitlefontTest= Typeface.SERIF;
		 
		 else if(FontPosition==2)TitlefontTest=Typeface.SANS_SERIF;
			
		 else if(FontPosition==3)TitlefontTest=Typeface.MONOSPACE;
			
		else 
		{
			TypeFaceName=TextFontIds[FontPosition];   
			
		    // An asset that fails to load falls back to SANS_SERIF.
		    try { TitlefontTest=Typeface.createFromAsset(getApplicationContext().getAssets(),TypeFaceName );} 
		    catch  (Exception e) {TitlefontTest=Typeface.SANS_SERIF;}
		}
		
		
		return TitlefontTest;
	}
	
	
	@Override
	public void onBackPressed() 
	{
		
		// The preference is read on every press, so a change applies at once. It defaults to
		// false.
		KeepActivityCheckState=MySharedPreferences.readBoolean(getApplicationContext(),"KeepActivityCheckState",false);//Keep activity onBack()
	 		
		if(KeepActivityCheckState)
		  	{
			  // The activity stays alive and the running services are left alone.
			  moveTaskToBack(true);	
		  	}
		else
			{
			  super.onBackPressed();
			  
              // Both services are stopped whatever the counters say, unlike StopForegroundService.
              StopForegroundServices(context);
			  finish();
			  overridePendingTransition(0, 0);
			}
	}
	
	
	@Override
	protected void onDestroy()
	{
		
		 super.onDestroy();
		 
		 try  {
		       // All arrays share one try, so a failure on one skips the recycles after it.
		       BackgroundIds.recycle();BackgroundIds2.recycle();
		       ButtonsBgIds.recycle();ThemesIds.recycle();
		       MusicSoundsIDs.recycle();
		       NatureSoundsIDs.recycle();
		      }catch (Exception e){};
		      
		 try{ AdBuddiz.onDestroy();}catch (Exception e){};
		 
		 // The root view is still reachable after super.onDestroy, so its drawables can be
		 // detached here.
		 RelativeLayout AlarmPrefLayout = (RelativeLayout)findViewById(R.id.LayoutAlarms);
		 unbindDrawables(AlarmPrefLayout);
		
		 System.gc();
	}
	
	
	private void unbindDrawables(View view)
	{
	    if (view.getBackground() != null)
	    {
	    	// Clearing the callback drops the drawable's reference back to its view.
	    	view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup)
	    {
	            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
	            {
	                    // Children are unbound before their parent's views are removed.
	                    unbindDrawables(((ViewGroup) view).getChildAt(i));
	            }
	            // Some ViewGroups, such as AdapterView, reject removeAllViews. That case is
	            // ignored.
	            try
	            {
	                   ((ViewGroup) view).removeAllViews();
	            }
	            catch (UnsupportedOperationException e)
	            {
	            }
	    }
	}

	
    boolean get24HourMode(final Context context)
    {
        return android.text.format.DateFormat.is24HourFormat(context);
    }
    
    
    
    public void UnloadBackground(boolean slide,RelativeLayout AlarmPrefLayout)
    {
    	if(AlarmPrefLayout!=null)AlarmPrefLayout.setBackgroundDrawable(null);
    	
    	// SliderLayout is static and shared across instances. It is cleared only when slide is
    	// true.
    	if(SliderLayout!=null)if(slide)SliderLayout.setBackgroundDrawable(null);
    	
    }
    
    
    public void StartForegroundService (Context context)
    {
    	// The timer service is only started or stopped when every counter field is 0.
    	if(Counter1Running==0&&Counter2Running==0&&Counter3Running==0&&Counter4Running==0&&Counter5Running==0)
    	{
	    		// Start Timer foreground service
	        	Intent ServiceLauncher = new Intent(context, TimerService.class);               
	        	try 
	        	{context.startService(ServiceLauncher);} 
	        	catch (Exception e){}
    	}
    	
    }
        
    public void StopForegroundService (Context context)
    {
    	if(Counter1Running==0&&Counter2Running==0&&Counter3Running==0&&Counter4Running==0&&Counter5Running==0)
    	{
	    	// Cancel Timer foreground service
	    	Intent ServiceLauncher = new Intent(context, TimerService.class);
	    	try 
	    	{context.stopService(ServiceLauncher);} 
	    	catch (Exception e){}
    	}
    }
    
    public void StartForegroundService2 (Context context)
    {
	    // Start Stop Watch foreground service
		Intent ServiceLauncher = new Intent(context, StopWatchService.class);               
		try {context.startService(ServiceLauncher);} 
		catch (Exception e){}
    }
        
    public void StopForegroundService2 (Context context)
    {
	    // Cancel Stop Watch foreground service
	    Intent ServiceLauncher = new Intent(context, StopWatchService.class);
	    try {context.stopService(ServiceLauncher);} 
	    catch (Exception e){}
    }
   
   
    public void StopForegroundServices(Context context)
    {
    	
    	
    	// Cancel Stop Watch foreground service
    	Intent ServiceLauncher = new Intent(context, StopWatchService.class);              
    	try {context.stopService(ServiceLauncher);} 
    	catch (Exception e){}
    	
  		// Cancel Timer foreground service
      	ServiceLauncher = new Intent(context, TimerService.class);               
      	try {context.stopService(ServiceLauncher);} 
      	catch (Exception e){}
    }
    
    public void UpdateDigiWidget()
    {

        Intent intent = new Intent(this, DigiWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Each digital widget provider gets its own ID list, which is empty when none is placed.
        int ids[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds
        (new ComponentName(getApplication(), DigiWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);

        
        Intent intent2 = new Intent(this, DigiWidget2.class);
        intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int ids2[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds
        (new ComponentName(getApplication(), DigiWidget2.class));
        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
        sendBroadcast(intent2);
        
        
        Intent intent3 = new Intent(this, DigiWidget3.class);
        intent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int ids3[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds
        (new ComponentName(getApplication(), DigiWidget3.class));
        intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids3);
        sendBroadcast(intent3);

        
        // The analog widgets are sent no EXTRA_APPWIDGET_IDS.
        Intent intent4 = new Intent(this, AnalogWidget.class);
        intent4.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(intent4);
        
        
        Intent intent5 = new Intent(this, AnalogWidget2.class);
        intent5.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(intent5);
    }

    
    
    public void DisplayNextAlarm()
	  {
		

		  // While LockedFeature is set, the skip control becomes an unlock button; otherwise the
		  // normal display is used.
		  if(LockedFeature)
		  {
			NextAlarmDisplay.setText(NextAlarm+" ");
			
			NextAlarmDisplay.setSelected(true);
			
			SkipNextAlarm.setText(Unlock);

			// The unlock drawable is loaded and attached once; later calls keep the existing one.
			if(SkipImg==null)
			{	
				SkipImg=getResources().getDrawable(R.drawable.unlock);

			    SkipNextAlarm.setCompoundDrawablesWithIntrinsicBounds(null,null, SkipImg, null);
			}
			
	 	    // The click listener is replaced on every call, so only the latest one is active.
	 	    SkipNextAlarm.setOnClickListener(new View.OnClickListener()
		         {
		 			public void onClick(View arg0) 
		 			{
		 				
		 				  // DisplayUnlockDialog stops repeated taps from stacking dialogs. It is
		 				  // set to 1 here, and only the negative button and the cancel listener
		 				  // put it back to 0.
		 				  if(SkipNextAlarm.getText().toString().length()>0&&DisplayUnlockDialog==0)
		  		          {
		 					  DisplayUnlockDialog=1;
		 					
		  		            // Unlock dialog: sharing the app unlocks the feature
		  		            View UnlockDialog=LayoutInflater.from(AlarmsActivity.this).inflate(R.layout.unlock_dialog,null);
		  		            
		  		        	LabelMainLayout=(LinearLayout)UnlockDialog.findViewById(R.id.UlockMainLayout);
		  			
		  		        	BgNumber = MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);

		  		        	// BackgroundIds2 is indexed by the stored background number (10 if
		  		        	// unset). An entry with no resource falls back to background_1.
		  		        	LastBgID=BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);
		  		      	
		  		        	LabelMainLayout.setBackgroundResource(LastBgID);
		  		        	
		  		            TextView UnlockMessage=(TextView)UnlockDialog.findViewById(R.id.UlockMessge);
		  		            TextView UnlockShareBtn=(TextView)UnlockDialog.findViewById(R.id.UlockShareBtn);
		  		            
		  		            String ShareTitle=getString(R.string.ShareApp);
		  		            
		  		            // Three spaces on each side widen the button around its label.
		  		            UnlockShareBtn.setText("   "+ShareTitle+"   ");
		  		            
		  		            UnlockMessage.setTextColor(getResources().getColor(LastTxtColorID));
		  			
		  		            UnlockShareBtn.setTextColor(getResources().getColor(LastBtnTxtColorID));
		  			
		  		            // The text is 10% larger than TextSizeID, in pixels: 20px becomes
		  		            // 22px.
		  		            UnlockMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID*(float)1.1);
		  		            UnlockShareBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeID*(float)1.1);
		  			
		  		            UnlockMessage.setTypeface(TextFont);
		  		            UnlockShareBtn.setTypeface(TextFont);
		  			
		  		            BtnsBackgroundCheckState=MySharedPreferences.readBoolean(context,"ButtonsBackgroundCheck",true);

		  			        if(BtnsBackgroundCheckState)
		  			  	    {	
		  			  	       ButtonsBgNumber=MySharedPreferences.readInteger(context, "ButtonsBg", 8);
		  			  	       // ButtonsMiniBgIds is indexed by the stored button background (8 if
		  			  	       // unset), with buttons_click_mini as the fallback.
		  			  	       ButtonsMiniBg=ButtonsMiniBgIds.getResourceId(ButtonsBgNumber,R.drawable.buttons_click_mini);
		  			    
		  			       	   UnlockShareBtn.setBackgroundResource(ButtonsMiniBg);
		  			    
		  			  	     }
		  		        
		  		            AlertDialog.Builder TimeDialogLabel=new AlertDialog.Builder(AlarmsActivity.this);
		  		            
		  		            TimeDialogLabel.setView(UnlockDialog);
		  		            
		  		            // NextAlarm must hold at least one character, or substring throws. Its
		  		            // last character is dropped, so a 10-character NextAlarm puts its
		  		            // first 9 characters after Unlock in the title.
		  		            TimeDialogLabel.setTitle(Unlock+NextAlarm.substring(0,NextAlarm.length()-1));  
		  		            
		  		         
		  		            UnlockShareBtn.setOnClickListener(new View.OnClickListener()
		  					 {  
		  		            	 	
		  		            		public void onClick(View v) 
		  		            		{  
		  		              
		  		            			Intent ShareIntent = new Intent(android.content.Intent.ACTION_SEND);  
		  		         
		  		            			String ShareTitle=getString(R.string.ShareApp);  
		  		         
		  		            			ShareIntent.putExtra(android.content.Intent.EXTRA_TEXT,Uri.parse("https://play.google.com/store/apps/details?id=com.evribex.freealarmclock").toString());  
		  		         
		  		            			ShareIntent.setType("text/plain");  
		  		         
		  		            			// Results from this chooser come back with Share_Unlock as
		  		            			// the request code.
		  		            			startActivityForResult(Intent.createChooser(ShareIntent,ShareTitle),Share_Unlock);   
		  		         
		  		      
		  		            		}  
		  		         
		  	                });

		  		            TimeDialogLabel.setNegativeButton(Fermer,new DialogInterface.OnClickListener()
		  					  {	
		  			    	       public void onClick(final DialogInterface dialog, int id) 
		  			    	        {
		  			    		         DisplayUnlockDialog=0;
		  			    		         dialog.cancel();		
		  			                }
		  		            });
		  		            
		  		            // Back and outside taps cancel without touching the negative button,
		  		            // so the flag needs resetting here as well or the dialog could never
		  		            // reopen.
		  		            TimeDialogLabel.setOnCancelListener(new DialogInterface.OnCancelListener() 
		  				    {
		  			             public void onCancel(final DialogInterface dialog) 
		  			              {
		  				              DisplayUnlockDialog=0;
		  			              } 
		  				    });
		  			 
		  		            alertShare=TimeDialogLabel.create(); 
		  	            
		  	                // The dialog is kept in alertShare so it stays reachable after this
		  	                // click.
		  	                alertShare.show(); 
		
		 				
		  			  }  
		  		}});
		       }
		  else DisplayNextAlarmOk();	     
	   
	
	  }
    
}
