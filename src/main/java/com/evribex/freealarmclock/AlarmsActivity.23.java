package com.evribex.freealarmclock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appia.sdk.Appia;
import com.google.ads.AdListener;
import com.google.ads.doubleclick.DfpInterstitialAd;
import java.util.ArrayList;
import java.util.HashMap;

public class AlarmsActivity extends Activity implements AdListener {

	Context context;
	
	public static ArrayList<HashMap<String,Object>> AlarmsArrayList;
	ArrayAdapter<String> AlarmLongClickArrayAdapter;

	static boolean[] AlarmsCheckBoxState;
	LayoutInflater inflater;
	Typeface TitlesFont;
	Typeface TextFont;
	Typeface ClockFont;
	float TitleSizeID;
	float TextSizeID;
	int TextColorPosition, TitlesColorPosition, LastTxtColorID, LastTitlesColorID;
	TypedArray TextColorIds;
	
	String AlarmInTime, AlarmLongClickEditStr;
	String Annuler;
	String IntimeAlarmStr;

	String mPmString;
	String mAmString;
	boolean TimeFormat;
	boolean AppRestart;
 
	int deleteItems = 0;

	Appia appia;
	private DfpInterstitialAd interstitialAd;
	
	public class CustomAdapter extends ArrayAdapter<HashMap<String,Object>>
	{
		 ViewHolder viewHolder;
	            
	        public class ViewHolder {
	            ImageView AlarmActivate, btnAlarmDel;
	            TextView AlarmTime, AlarmTimeFormat, AlarmInfo, AlarmInTime, AlarmLabel;
	            CheckBox AlarmCheckBox;
	            LinearLayout AlarmLayout;
	        }
	 
	        public CustomAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String,Object>> AllTasks) {
	            super(context, textViewResourceId,AllTasks);
	        }
	        
	        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	   		@Override
	   		public View getView(final int position, View convertView, ViewGroup parent) {
	   			// Colors, fonts, sizes and shadows are set only when a row is first inflated.
	   			// Recycled rows keep the style they were built with, so a preference change is not
	   			// seen until rows are inflated again.
	   			if (convertView == null) {
	   				convertView = inflater.inflate(R.layout.alarmslistitems, null);
		   			viewHolder = new ViewHolder();
	   				viewHolder.AlarmActivate = (ImageView) convertView.findViewById(R.id.AlarmActivate);
	   				viewHolder.btnAlarmDel = (ImageView) convertView.findViewById(R.id.btnAlarmDel);
	   				viewHolder.AlarmTime = (TextView) convertView.findViewById(R.id.AlarmTime);
	   				viewHolder.AlarmTimeFormat = (TextView) convertView.findViewById(R.id.AlarmTimeFormat);
	   				viewHolder.AlarmInfo = (TextView) convertView.findViewById(R.id.AlarmInfo);
	   				viewHolder.AlarmInTime = (TextView) convertView.findViewById(R.id.AlarmInTime);
	   				viewHolder.AlarmLabel = (TextView) convertView.findViewById(R.id.AlarmLabel);
	   				viewHolder.AlarmLayout = (LinearLayout) convertView.findViewById(R.id.AlarmItemsLayout);
	   				viewHolder.AlarmCheckBox = (CheckBox)convertView.findViewById(R.id.AlarmCheckBox);

	   			    // Defaults are positions 0 and 34. If TextColorIds has no resource at a
	   			    // position, TitlesColors is used.
	   			    TextColorPosition = MySharedPreferences.readInteger(context, "TextColor", 0);
	   			    TitlesColorPosition = MySharedPreferences.readInteger(context, "TitlesColor", 34);
	   			    LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
	   			    LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TitlesColors);
	   			    viewHolder.AlarmTime.setTextColor(getResources().getColor(LastTxtColorID));
	   			    viewHolder.AlarmTimeFormat.setTextColor(getResources().getColor(LastTxtColorID));
	   			    viewHolder.AlarmLabel.setTextColor(getResources().getColor(LastTitlesColorID));
	   			    viewHolder.AlarmInTime.setTextColor(getResources().getColor(LastTxtColorID));
	   			    viewHolder.AlarmInfo.setTextColor(getResources().getColor(LastTxtColorID));
	   			    
		   			viewHolder.AlarmTime.setTypeface(ClockFont);
		   			viewHolder.AlarmTimeFormat.setTypeface(ClockFont);
		   			viewHolder.AlarmLabel.setTypeface(TitlesFont);
		   			    
		   			viewHolder.AlarmInTime.setTypeface(TextFont);
		   			viewHolder.AlarmInfo.setTypeface(TextFont);
		   			    
	   			    // Sizes are in pixels and scale from the loaded sizes. With TitleSizeID = 20,
	   			    // the time is 42px and the AM/PM text is 17.2px.
	   			    viewHolder.AlarmTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)2.1*TitleSizeID);
	   			    viewHolder.AlarmTimeFormat.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)0.86*TitleSizeID);
	   			    viewHolder.AlarmLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
	   			    viewHolder.AlarmInTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
	   			    viewHolder.AlarmInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)0.86*TextSizeID);
	   			    
		    		// Only color positions 1 and 3 get the one-pixel shadow.
		    		if (TextColorPosition == 1 || TextColorPosition == 3){
		   			    viewHolder.AlarmTime.setShadowLayer((float) 1, getResources().getColor(R.color.TitlesColors), 0, 0);
		   			    viewHolder.AlarmTimeFormat.setShadowLayer((float) 1, getResources().getColor(R.color.TitlesColors), 0, 0);
		   			    viewHolder.AlarmLabel.setShadowLayer((float) 1, getResources().getColor(R.color.TitlesColors), 0, 0);
		   			    viewHolder.AlarmInTime.setShadowLayer((float) 1, getResources().getColor(R.color.TitlesColors), 0, 0);
		   			    viewHolder.AlarmInfo.setShadowLayer((float) 1, getResources().getColor(R.color.TitlesColors), 0, 0);
		    		}
		    		
	   				convertView.setTag(viewHolder);
	   			}else {
	   			    viewHolder = (ViewHolder) convertView.getTag();
	   			}
	   			
	   			// Any missing key, failed cast or short check-state array falls to the toast
	   			// below. The view is still returned.
	   			try {
		   			final int photoId = (Integer)AlarmsArrayList.get(position).get("AlarmActivate");
		   			
		   		    try{
		   				// setAlpha needs API 11. Rows whose icon is btn_alarm_on are drawn
		   				// slightly more opaque than the others.
		   				if (Build.VERSION.SDK_INT >= 11){
			   				if (photoId == R.drawable.btn_alarm_on){
					   			viewHolder.AlarmTime.setAlpha((float) 0.93);
					   			viewHolder.AlarmTimeFormat.setAlpha((float) 0.93);
					   			viewHolder.AlarmLabel.setAlpha((float) 0.92);
					   			viewHolder.AlarmInTime.setAlpha((float) 0.93);
					   			viewHolder.AlarmInfo.setAlpha((float) 0.92);
			   				}else {
					   			viewHolder.AlarmTime.setAlpha((float) 0.85);
					   			viewHolder.AlarmTimeFormat.setAlpha((float) 0.85);
					   			viewHolder.AlarmInTime.setAlpha((float) 0.85);
					   			viewHolder.AlarmLabel.setAlpha((float) 0.83);
					   			viewHolder.AlarmInfo.setAlpha((float) 0.83);
			   				} 
		   				}
		   			} catch (Exception e){
		   			}
		   			
		   			viewHolder.AlarmActivate.setImageDrawable(getResources().getDrawable(photoId));
					
		   			String TimeAlarm = AlarmsArrayList.get(position).get("AlarmTime").toString();
		   			String IntimeAlarm = AlarmsArrayList.get(position).get("AlarmInTime").toString();
		   			String AlarmInfos = AlarmsArrayList.get(position).get("AlarmInfo").toString();
			   		
		   					
			   	   // In 24-hour mode, or when the row has an in-time text, the stored time is
			   	   // shown unchanged. Only the other branch converts it to 12-hour form.
			   	   if (TimeFormat || IntimeAlarm.length() > 0){
			   		viewHolder.AlarmTime.setText(TimeAlarm);
			   		viewHolder.AlarmTimeFormat.setText("");
			   		
			   		
				   	if (!TimeFormat && AlarmInfos.length() > 0){
			   			try{
					   		// AlarmInfos is read as "HH:MM / HH:MM": the start is chars 0-4 and
					   		// the end begins at index 8. For example, "07:30 / 19:45" becomes
					   		// "07:30 AM / 07:45 PM". Any other shape throws, and AlarmInfos is
					   		// left as stored.
					   		String StartTime = AlarmInfos.substring(0, 5);
					   		String EndTime = AlarmInfos.substring(8);
							
					   		String StartAlarmH = StartTime.substring(0, 2);
					   		int StartAlarmHNum = Integer.valueOf(StartAlarmH);
					   		// The minutes keep their leading colon, so hour and minutes are joined
					   		// without a separator.
					   		String StartAlarmMin = StartTime.substring(2);
					   		
					   		String StartAMorPM = mAmString;
					   		// Hour 0 shows as "12" AM and hour 12 stays "12" PM. Hours 13-23 drop
					   		// by 12 and are padded to two digits, so 13 becomes "01".
					   		if (StartAlarmHNum == 0){ //12 o'clock
					   			StartAlarmH = "12";
					   		} else if (StartAlarmHNum >= 12){
					   			StartAMorPM = mPmString;
					   			if (StartAlarmHNum > 12) //13+ o'clock
					   				StartAlarmHNum = StartAlarmHNum - 12;
					   			if (StartAlarmHNum > 9)
					   				StartAlarmH = String.valueOf(StartAlarmHNum);
					   			else
					   				StartAlarmH = "0"+String.valueOf(StartAlarmHNum);
					   		}
							
					   		String EndAlarmH = EndTime.substring(0, 2);
					   		int EndAlarmHNum = Integer.valueOf(EndAlarmH);
					   		String EndAlarmMin = EndTime.substring(2);
					   		
					   		String EndAMorPM = mAmString;
					   		if (EndAlarmHNum == 0){ //12 o'clock
					   			EndAlarmH = "12";
					   		} else if (EndAlarmHNum >= 12){
					   			EndAMorPM = mPmString;
					   			if (EndAlarmHNum > 12) //13+ o'clock
					   				EndAlarmHNum = EndAlarmHNum - 12;
					   			if (EndAlarmHNum > 9)
					   				EndAlarmH = String.valueOf(EndAlarmHNum);
					   			else
					   				EndAlarmH = "0"+String.valueOf(EndAlarmHNum);
					   		}
				   			
					   		AlarmInfos = StartAlarmH+StartAlarmMin+" "+StartAMorPM+" / "+EndAlarmH+EndAlarmMin+" "+EndAMorPM;
			   			} catch (Exception e){
					   	}
				   	}
				   	
			   	   }else {
			   			// TimeAlarm must be "H:MM" or "HH:MM". For example, "19:05" becomes "07" +
			   			// ":05" with the PM string.
			   			String AlarmH = TimeAlarm.substring(0, 2);
			   		// single-digit hour such as "7:30"
			   		if (AlarmH.contains(":")) {
			   			TimeAlarm = "0"+TimeAlarm;
			   			AlarmH = TimeAlarm.substring(0, 2);
			   		}
			   			String AlarmMin = TimeAlarm.substring(2);
			   			
			   		int AlarmHNum = Integer.valueOf(AlarmH);
			   			
		   			String AMorPM = mAmString;
		   			if (AlarmHNum == 0){ //12 o'clock
		   				AlarmH = "12";
		   			} else if (AlarmHNum >= 12){
		   				AMorPM = mPmString;
		   				if (AlarmHNum > 12) //13+ o'clock
		   					AlarmHNum = AlarmHNum - 12;
		   				if (AlarmHNum > 9)
		   					AlarmH = String.valueOf(AlarmHNum);
		   				else
		   					AlarmH = "0"+String.valueOf(AlarmHNum);
		   			}
			   		

			   		viewHolder.AlarmTime.setText(AlarmH+AlarmMin);
			   		viewHolder.AlarmTimeFormat.setText(AMorPM);
			   	   }

			   	   if (TimeFormat)
			   		   viewHolder.AlarmInTime.setText(IntimeAlarm);
			   	   else
			   		   viewHolder.AlarmInTime.setText(IntimeAlarm+"  ");
		   			
		   			try {
		   				// Info of the form "x-y" (exactly one hyphen) is shown as "y" only.
		   				// Anything else is kept whole.
		   				String[] AlarmDaysAl = AlarmInfos.split("-");
			   			if (AlarmDaysAl.length == 2)
			   				AlarmInfos = AlarmDaysAl[1];
		   			} catch (Exception e){
		   				
		   			}

	   	   			viewHolder.AlarmInfo.setText(AlarmInfos.toUpperCase());

		   			// Empty info or in-time text hides its view, so it takes no space in the row.
		   			if (AlarmInfos.length() == 0){
		   				viewHolder.AlarmInfo.setVisibility(View.GONE);
		   			} else {
		   				viewHolder.AlarmInfo.setVisibility(View.VISIBLE);
		   			}
		   			if (IntimeAlarm.length() == 0){
		   				viewHolder.AlarmInTime.setVisibility(View.GONE);
		   			} else {
		   				viewHolder.AlarmInTime.setVisibility(View.VISIBLE);
		   			}
		   			viewHolder.AlarmLabel.setText(AlarmsArrayList.get(position).get("AlarmLabel").toString());
		   			
		   			// AlarmsCheckBoxState is indexed by list position and must be at least as long
		   			// as AlarmsArrayList. Check state lives there because row views are recycled.
		   			viewHolder.AlarmCheckBox.setChecked(AlarmsCheckBoxState[position]);
		   			
		   			// Listeners are set again on every call, so a recycled view acts on its
		   			// current position and not on the one it was built for.
		   			viewHolder.btnAlarmDel.setOnClickListener(new View.OnClickListener() {
	   					public void onClick(View v) {

		   					// deleteItems lets only the first press through. Nothing in this
		   					// listener sets it back to 0. All other checks are cleared, so only
		   					// this row is marked for DeleteAlarms.
		   					if (deleteItems == 0){
		   						deleteItems = 1;

		   						for (int z=0; z<AlarmsCheckBoxState.length; z++)
		   							AlarmsCheckBoxState[z] = false;
		   					
			   					try {
			   						AlarmsCheckBoxState[position] = true;
			   						DeleteAlarms(position);
			   					}catch (Exception e){
			   						
			   					}
		   					}
	   				  }
	   		    });

		   			viewHolder.AlarmActivate.setOnClickListener(new View.OnClickListener() {
	   					public void onClick(View v) {
	   						changeAlarmState(position);
	   				  }
	   		    });
		   			
		   			viewHolder.AlarmLayout.setOnClickListener(new View.OnClickListener() {
	   					public void onClick(View v) {
	   						ModifyAlarm(position);
	   				  }
	   		    });		   		
		   			
		   			viewHolder.AlarmLayout.setOnLongClickListener(new View.OnLongClickListener() { 
		   				public boolean onLongClick(View arg0){
		   					// Returning true below consumes the long press, so the row's click
		   					// listener does not also fire.
		   					AlertDialog.Builder TimeDialogMode = new AlertDialog.Builder(AlarmsActivity.this);
		   					
		   					IntimeAlarmStr = AlarmsArrayList.get(position).get("AlarmInTime").toString();
		   					
		   					if (TimeFormat || IntimeAlarmStr.length() > 0)
		   						AlarmLongClickEditStr = IntimeAlarmStr + " " + AlarmsArrayList.get(position).get("AlarmTime").toString() +
		   							"   "+ AlarmsArrayList.get(position).get("AlarmLabel").toString();
		   					else
		   						AlarmLongClickEditStr = getAlarmTime(position) + "   "+ AlarmsArrayList.get(position).get("AlarmLabel").toString();
		   					
		   					TimeDialogMode.setTitle(AlarmLongClickEditStr);
		   			        TimeDialogMode.setSingleChoiceItems(AlarmLongClickArrayAdapter, 0, new DialogInterface.OnClickListener() {
		   			             	public void onClick(DialogInterface dialog, int item) {
		   			             		// The cases must follow the order of the entries in
		   			             		// AlarmLongClickArrayAdapter.
		   			             		switch(item){
		   			             		case 0: //Edit
		   			             			ModifyAlarm(position);
		   			             			break;
		   			             		case 1: //Duplicate
		   			             			DuplicateAlarm(position);
		   			             			break;
		   			             		case 2: //Test
		   			             			TestAlarm(position);
		   			             			break;
		   			             		case 3: //Delete
				   							try {
				   								// Unlike the delete button, this path neither clears
				   								// other checks nor tests deleteItems. Rows already
				   								// checked stay marked.
				   								AlarmsCheckBoxState[position] = true;
				   								DeleteAlarms(position);
				   							}catch (Exception e){
				   								
				   							}
		   			             			break;
		   			             		}
		   			                	dialog.cancel();
		   			             	}
		   			        });
		   			        TimeDialogMode.setNegativeButton(Annuler, new DialogInterface.OnClickListener() {
		   			             	public void onClick(DialogInterface dialog, int which) {
		   			                	dialog.cancel();
		   			             	}
		   			        });
		   		 		 	
		   		 		 	TimeDialogMode.create();
		   		 		 	TimeDialogMode.show();
		   		
		   					return true;
		   				}
			   		});

		   			viewHolder.AlarmCheckBox.setOnClickListener(new View.OnClickListener() {
	   					public void onClick(View v) {
	   						if (((CheckBox) v).isChecked()) {
	   							AlarmsCheckBoxState[position] = true;
		                    } else {
		                    	AlarmsCheckBoxState[position] = false;
		                    }
	   					}
	   				});

	   			}
	   			catch (Exception e){
   					Toast.makeText(context, "No alarms Found! Please remove all alarms", Toast.LENGTH_LONG).show();
	   			}

	   			return convertView;
	   		}
	
	}
	
	
/**
 * Restarts the activity: backgrounds and drawables are released first, then the same intent is
 * started with no transition. System.exit(0) then ends the current process, so nothing after it
 * runs.
 */
class RestartHandlerCallback implements Handler.Callback {
	@Override
	public boolean handleMessage(Message msg) {
		final RelativeLayout AlarmPrefLayout = (RelativeLayout) findViewById(R.id.LayoutAlarms);
           		
		UnloadBackground(true, AlarmPrefLayout);
		unbindDrawables(AlarmPrefLayout);
           		
		RemoveData();
           		
		Intent intent = getIntent();
		startActivity(intent);
		overridePendingTransition(0, 0);
		System.exit(0);
        	
		return true;
	}
}

class NextAlarmCallback implements Handler.Callback {
	@Override
	public boolean handleMessage(Message msg) {
		// The AppRestart flag is written back to false once handled, so the status bar icon is
		// refreshed once per restart.
		AppRestart = MySharedPreferences.readBoolean(context, "AppRestart", false);
		if (AppRestart){
       		setStatusBarIcon(AlarmsActivity.this, AppRestart);	
       		MySharedPreferences.writeBoolean(context, "AppRestart", false);
		}
        DisplayNextAlarm();

		try{
    		// The Appia instance is fetched and configured only once. Ad setup failures are
    		// ignored so the next-alarm display is not affected.
    		if (appia == null) {
    			appia = Appia.getAppia();
    			appia.setSiteId(0);
    		}
    		// Create an ad.  
    	    interstitialAd = new DfpInterstitialAd(
    	        AlarmsActivity.this, "ca-app-pub-0000000000000000/0000000000");
    	    interstitialAd.setAdListener(AlarmsActivity.this);	 
		}catch (Exception e){
			
		}
        return true;
	}
}

}
