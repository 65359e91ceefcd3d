package com.evribex.freealarmclock;
import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.ads.AdListener;

public class AlarmsActivity extends Activity implements AdListener

{
    private ImageView StopWatchTimeIcon;
    ImageView TimerTimeIcon;
    private TextView TimerTime,TimerTime1,TimerTime2,TimerTime3,TimerTime4,TimerTime5,StopWatchTime;
    RadioButton TimerRadioBtn1,TimerRadioBtn2,TimerRadioBtn3,TimerRadioBtn4,TimerRadioBtn5;
    int CounterRunningState;
    static ListView ListAlarms;
    DisplayMetrics dm;
    int MyWidth=250;
    Resources Ress;
    LinearLayout.LayoutParams Landparams0;
    RelativeLayout.LayoutParams Landparams2,Landparams,StopWatchLandparams,StopWatchLandparams1,StopWatchLandparams2,TimerLandparams,TimerLandparams1,TimerLandparams2;
    RelativeLayout StopWatchTimeLayout,TimerTimeLayout;
    LinearLayout NextAlarmLay;
    String Start,Pause;
    int TimerFontPosition;
    int Counter1Running,Counter2Running,Counter3Running,Counter4Running,Counter5Running;
    Button TimerStartButton;



	/**
	 * Sizes both clocks at 35dip and arranges the clock and the alarm list side by side. The views
	 * it touches must already be assigned, or this throws.
	 */
	private void SetLandscapeConfig()
	{
    	StopWatchTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,35);
    	TimerTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,35);
    	if (Ress==null)
    	{
    		Ress =  getApplicationContext().getResources();	
    	}
    	// The width is computed only on the first call while dm is null, and later calls reuse it.
    	// For widthPixels 800 it is 800/2 - 800/20 = 360 px.
    	if (dm==null)
    	{
    		dm = Ress.getDisplayMetrics();
    		MyWidth=dm.widthPixels;
    		MyWidth=(MyWidth/2)-MyWidth/20;
    	}

    	Landparams0=new LinearLayout.LayoutParams(MyWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
    	NextAlarmLay.setLayoutParams(Landparams0);   	
    	Landparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	Landparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	Landparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	Landparams.addRule(RelativeLayout.ABOVE, R.id.adView);
    	// -1 is MATCH_PARENT, so the list fills whatever space is right of the clock and above the
    	// ad.
    	Landparams2=new RelativeLayout.LayoutParams(-1,-1);
    	Landparams2.addRule(RelativeLayout.RIGHT_OF, R.id.ClockLayout);
    	Landparams2.addRule(RelativeLayout.ABOVE, R.id.adView);
    	// The 8dip margin is converted to pixels. At density 1.5 this is 12 px, and the int cast
    	// drops any fraction.
    	int pxel=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Ress.getDisplayMetrics());
    	Landparams2.setMargins(0, pxel, pxel, pxel);
    	Landparams.setMargins(pxel, pxel, pxel, pxel);
        LinearLayout ClockLayout = (LinearLayout)findViewById(R.id.ClockLayout);
        ClockLayout.setLayoutParams(Landparams);
        ListAlarms.setLayoutParams(Landparams2);
        StopWatchLandparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        StopWatchLandparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        StopWatchLandparams.addRule(RelativeLayout.CENTER_VERTICAL);
        StopWatchLandparams.addRule(RelativeLayout.ABOVE, R.id.ControlLayout);
        // Raw setMargins values like 5 and 10 are pixels, not dip, so they look smaller on dense
        // screens.
        StopWatchLandparams.setMargins(0, 5, 5, 5);
        StopWatchLandparams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        StopWatchLandparams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        StopWatchLandparams2=new RelativeLayout.LayoutParams(-1,-1);
        // RIGHT_OF and LEFT_OF leave this layout the space between the time text and the icon, so
        // all three ids must exist in the same RelativeLayout.
        StopWatchLandparams2.addRule(RelativeLayout.RIGHT_OF,R.id.StopWatchtime);
        StopWatchLandparams2.addRule(RelativeLayout.LEFT_OF,R.id.StopWatchTimeIcon);
        StopWatchLandparams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        StopWatchLandparams2.addRule(RelativeLayout.ABOVE, R.id.ControlLayout);
        StopWatchLandparams1.setMargins(5, 10, 0, 5);
        StopWatchLandparams2.setMargins(0, 5, 0, 0);
        StopWatchTimeIcon.setLayoutParams(StopWatchLandparams);
        StopWatchTime.setLayoutParams(StopWatchLandparams1);
        StopWatchTimeLayout.setLayoutParams(StopWatchLandparams2);
        TimerLandparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        TimerLandparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        TimerLandparams.addRule(RelativeLayout.CENTER_VERTICAL);
        TimerLandparams.addRule(RelativeLayout.ABOVE, R.id.TimerControlLayout);
        TimerLandparams.setMargins(0, 5, 5, 5);
        TimerLandparams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        TimerLandparams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TimerLandparams2=new RelativeLayout.LayoutParams(-1,-1);
        TimerLandparams2.addRule(RelativeLayout.RIGHT_OF,R.id.TimerTime);
        TimerLandparams2.addRule(RelativeLayout.LEFT_OF,R.id.TimerTimeIcon);
        TimerLandparams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        TimerLandparams2.addRule(RelativeLayout.ABOVE, R.id.TimerControlLayout);
        TimerLandparams1.setMargins(5, 10, 0, 5);
        TimerLandparams2.setMargins(0, 5, 0, 0);
        TimerTimeIcon.setLayoutParams(TimerLandparams);
        TimerTime.setLayoutParams(TimerLandparams1);
        TimerTimeLayout.setLayoutParams(TimerLandparams2);        
	}
	/**
	 * Stacks the clock above the alarm list. It never reads dm or MyWidth, so the cached landscape
	 * width stays as it is.
	 */
	private void SetPortraitConfig()
	{
    	// Only the value 22 selects the smaller 35dip size. Any other value gives 50dip.
    	if (TimerFontPosition !=22)
    	{
        	StopWatchTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,50);
        	TimerTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,50);    		
    	}
    	else
    	{
        	StopWatchTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,35);
        	TimerTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,35);    		    		
    	} 
    	
    	if (Ress==null)
    	{
    		Ress =  getApplicationContext().getResources();	
    	}
    	// Full width here, unlike the computed half width used in landscape.
    	Landparams0=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	int pxel=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Ress.getDisplayMetrics());
    	Landparams0.setMargins(0, pxel, 0, 0); 
    	NextAlarmLay.setLayoutParams(Landparams0);    	
    	Landparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	Landparams.addRule(RelativeLayout.CENTER_HORIZONTAL);    	
    	Landparams2=new RelativeLayout.LayoutParams(-1,-1);
    	Landparams2.addRule(RelativeLayout.BELOW, R.id.ClockLayout);
    	Landparams2.addRule(RelativeLayout.ABOVE, R.id.adView);
    	Landparams2.setMargins(pxel, 0, pxel, pxel);
    	Landparams.setMargins(pxel, 0, pxel, pxel);
        LinearLayout ClockLayout = (LinearLayout)findViewById(R.id.ClockLayout);
        ClockLayout.setLayoutParams(Landparams);
        ListAlarms.setLayoutParams(Landparams2);
        StopWatchLandparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        StopWatchLandparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        StopWatchLandparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        StopWatchLandparams.setMargins(0, 5, 0, 0);
        StopWatchLandparams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        StopWatchLandparams1.addRule(RelativeLayout.BELOW, R.id.StopWatchTimeIcon);
        StopWatchLandparams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        StopWatchLandparams2=new RelativeLayout.LayoutParams(-1,-1);
        // BELOW the time text and ABOVE the controls, so this layout takes the remaining middle
        // space.
        StopWatchLandparams2.addRule(RelativeLayout.BELOW,R.id.StopWatchtime);
        StopWatchLandparams2.addRule(RelativeLayout.ABOVE, R.id.ControlLayout);
        StopWatchLandparams1.setMargins(6, 5, 6, 5);
        StopWatchTimeIcon.setLayoutParams(StopWatchLandparams);
        StopWatchTime.setLayoutParams(StopWatchLandparams1);
        StopWatchTimeLayout.setLayoutParams(StopWatchLandparams2);
        TimerLandparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        TimerLandparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        TimerLandparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        TimerLandparams.setMargins(0, 5, 0, 0);
        TimerLandparams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        TimerLandparams1.addRule(RelativeLayout.BELOW, R.id.TimerTimeIcon);
        TimerLandparams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        TimerLandparams2=new RelativeLayout.LayoutParams(-1,-1);
        TimerLandparams2.addRule(RelativeLayout.BELOW,R.id.TimerTime);
        TimerLandparams2.addRule(RelativeLayout.ABOVE, R.id.TimerControlLayout);
        TimerLandparams1.setMargins(6, 5, 6, 5);
        TimerTimeIcon.setLayoutParams(TimerLandparams);
        TimerTime.setLayoutParams(TimerLandparams1);
        TimerTimeLayout.setLayoutParams(TimerLandparams2);
	}
	
	/**
	 * CheckPos is zero-based, 0 to 4. Any other value changes nothing, leaving the radio buttons,
	 * text and button label as they were.
	 */
	public void SetTimerRadioBtnChecked(int CheckPos)
	{
		switch (CheckPos)
		{
		case 0:
			TimerRadioBtn1.setChecked(true);
			TimerRadioBtn2.setChecked(false);
			TimerRadioBtn3.setChecked(false);
			TimerRadioBtn4.setChecked(false);
			TimerRadioBtn5.setChecked(false);
			// The shared TimerTime display copies the current text of the chosen timer's own view,
			// so it shows that timer's value at the moment of switching.
			TimerTime.setText(TimerTime1.getText().toString());
			// A flag of 0 shows Start. Any nonzero value shows Pause.
			if (Counter1Running==0)
			{
				TimerStartButton.setText(Start);
			}
			else
			{
				TimerStartButton.setText(Pause);
			}
			break;
		case 1:
			TimerRadioBtn1.setChecked(false);
			TimerRadioBtn2.setChecked(true);
			TimerRadioBtn3.setChecked(false);
			TimerRadioBtn4.setChecked(false);
			TimerRadioBtn5.setChecked(false);
			TimerTime.setText(TimerTime2.getText().toString());
			if (Counter2Running==0)
			{
				TimerStartButton.setText(Start);
			}
			else
			{
				TimerStartButton.setText(Pause);
			}			
			break;
		case 2:
			TimerRadioBtn1.setChecked(false);
			TimerRadioBtn2.setChecked(false);
			TimerRadioBtn3.setChecked(true);
			TimerRadioBtn4.setChecked(false);
			TimerRadioBtn5.setChecked(false);
			TimerTime.setText(TimerTime3.getText().toString());
			if (Counter3Running==0)
			{
				TimerStartButton.setText(Start);
			}
			else
			{
				TimerStartButton.setText(Pause);
			}			
			break;
		case 3:
			TimerRadioBtn1.setChecked(false);
			TimerRadioBtn2.setChecked(false);
			TimerRadioBtn3.setChecked(false);
			TimerRadioBtn4.setChecked(true);
			TimerRadioBtn5.setChecked(false);
			TimerTime.setText(TimerTime4.getText().toString());
			if (Counter4Running==0)
			{
				TimerStartButton.setText(Start);
			}
			else
			{
				TimerStartButton.setText(Pause);
			}			
			break;
		case 4:
			TimerRadioBtn1.setChecked(false);
			TimerRadioBtn2.setChecked(false);
			TimerRadioBtn3.setChecked(false);
			TimerRadioBtn4.setChecked(false);
			TimerRadioBtn5.setChecked(true);
			TimerTime.setText(TimerTime5.getText().toString());
			if (Counter5Running==0)
			{
				TimerStartButton.setText(Start);
			}
			else
			{
				TimerStartButton.setText(Pause);
			}			
			break;
		}
	}
	/**
	 * TimerNumb is one-based, 1 to 5, unlike the zero-based CheckPos above. Any value other than 2
	 * to 5, including 0 and negatives, returns Counter1Running.
	 */
	private int CounterRunning(int TimerNumb)
	{
		// The result is also left in CounterRunningState, so that field is overwritten on every
		// call.
		CounterRunningState=Counter1Running;
    		if (TimerNumb==2)
    		{
    			CounterRunningState=Counter2Running;
    		}
    		else if (TimerNumb==3)
    		{
    			CounterRunningState=Counter3Running;	
    		}
    		else if (TimerNumb==4)
    		{
    			CounterRunningState=Counter4Running;	
    		}
    		else if (TimerNumb==5)
    		{
    			CounterRunningState=Counter5Running;	
    		}
    		
    		return CounterRunningState;
    		
	}
}
