package com.evribex.freealarmclock;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.ads.AdListener;
import java.util.Locale;

public class AlarmsActivity extends Activity implements AdListener
{
    Context context;   

    String AboutApp8;
    String AboutApp;
    
    View AboutDialog;    
	LinearLayout AboutLayoutHelp;
	String App_Version = "2.7";		
	TextView PlayLink;
	TextView RateLink;
	TextView BuyLink;
	TextView SendEmailTo;
	TextView AboutAppVersion;
	TextView ByText;
	TextView CopyrightApp;
	TextView RateText;
	TextView SendEmailTitle;
	String MyEmail;
	String MySendEmailIn;
	
	// Guards against opening the same dialog twice
	int AboutthisDialogDisplay = 0;
	int FirstRunDisplay = 0;	
	int RateDialDislpay = 0;
	
	TextView ButtonAmPM;
	TextView TimeHoursTXT;
	TextView TimeMinutesTXT;
	TextView ButtonHour00;
	TextView ButtonHour02;
	TextView ButtonHour05;
	TextView ButtonHour08;
	TextView ButtonHour09;
	TextView ButtonHour15;
	TextView ButtonHour18;
	TextView ButtonHour20;
	TextView ButtonHour04;
	TextView ButtonHour06;
	TextView ButtonHour07;
	TextView ButtonHour22;		
	TextView ButtonMinutes00;
	TextView ButtonMinutes10;
	TextView ButtonMinutes15;
	TextView ButtonMinutes20;
	TextView ButtonMinutes30;
	TextView ButtonMinutes40;	
	TextView ButtonMinutes45;
	TextView ButtonMinutes50;
	TextView ButtonMinutes05;
	TextView ButtonMinutes25;
	TextView ButtonMinutes35;
	TextView ButtonMinutes55;
	int LastBtnTxtColorID;
	
	TypedArray TextColorIds;	
	Typeface ClockFont;
	Typeface TextFont;
	Typeface TitlesFont;	
	
	int BgNumber;
	int  LastBgID2;
	TypedArray BackgroundIds2;	
	String Fermer;
	
	AlertDialog RateDialog;
	
	/**
	 * Builds and shows the About dialog once at a time. BackgroundIds2, TextColorIds, the fonts,
	 * TextSizeID and the strings must already be set, or this fails on the first use.
	 */
	public void ShowAboutDialog()
	{
		if (AboutthisDialogDisplay == 0)
		{
			// The flag is raised before anything is built, so a repeated call returns while this
			// dialog is open. It is lowered only by the close button and by cancel.
			AboutthisDialogDisplay = 1;			
			AboutDialog = LayoutInflater.from(this).inflate(R.layout.about_help_dialog, null);		
			AboutLayoutHelp = (LinearLayout)AboutDialog.findViewById(R.id.AboutMainLayout);
			
			BgNumber = MySharedPreferences.readInteger(context, "BackGround", 10);
			// BgNumber is a position in BackgroundIds2, with 10 as the stored default.
			// background_1 is used when that entry holds no resource.
			LastBgID2 = BackgroundIds2.getResourceId(BgNumber, R.drawable.background_1);			
			AboutLayoutHelp.setBackgroundResource(LastBgID2);
			
			TextColorPosition = MySharedPreferences.readInteger(context, "TextColor", 0);
			TitlesColorPosition = MySharedPreferences.readInteger(context, "TitlesColor", 34);
			LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
			// This overwrites the fields that SetPickerTextBtnsColors also writes. Whichever ran
			// last decides the colors.
			LastTitlesColorID = TextColorIds.getResourceId(TitlesColorPosition, R.color.TitlesColors);					
			
			SendEmailTo = (TextView)AboutDialog.findViewById(R.id.SendEmail);
			PlayLink = (TextView)AboutDialog.findViewById(R.id.PlayAcount);
			RateLink = (TextView)AboutDialog.findViewById(R.id.RateLink);
			BuyLink = (TextView)AboutDialog.findViewById(R.id.BuyLink);
			AboutAppVersion = (TextView)AboutDialog.findViewById(R.id.AboutAppVersion);
			AboutAppVersion.setText(AboutApp + " " + App_Version);
			SendEmailTitle = (TextView)AboutDialog.findViewById(R.id.SendEmailTitle);
			ByText = (TextView)AboutDialog.findViewById(R.id.ByText);
			RateText = (TextView)AboutDialog.findViewById(R.id.RateText);
			CopyrightApp = (TextView)AboutDialog.findViewById(R.id.CopyrightApp);
			CopyrightApp.setText(AboutApp8);			
				
			AboutAppVersion.setTextColor(getResources().getColor(LastTitlesColorID));
			SendEmailTitle.setTextColor(getResources().getColor(LastTxtColorID));
			ByText.setTextColor(getResources().getColor(LastTxtColorID));
			CopyrightApp.setTextColor(getResources().getColor(LastTitlesColorID));
			RateText.setTextColor(getResources().getColor(LastTxtColorID));

			AboutAppVersion.setTypeface(TitlesFont);			
			SendEmailTitle.setTypeface(TextFont);
			ByText.setTypeface(TextFont);
			CopyrightApp.setTypeface(TitlesFont);
			RateText.setTypeface(TextFont);

			// TextSizeID is already in pixels, so COMPLEX_UNIT_PX stops a second scaling. The
			// version line is 1.2 times larger, for example 20 px becomes 24 px.
			AboutAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, (TextSizeID * 1.2f));			
			SendEmailTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,  TextSizeID);
			ByText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  TextSizeID);
			CopyrightApp.setTextSize(TypedValue.COMPLEX_UNIT_PX,  TextSizeID);
			RateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  TextSizeID);
							
			// clickable PlayLink
			PlayLink.setMovementMethod(LinkMovementMethod.getInstance());
			String PlayAcountlink = "<a href='https://play.google.com/store/apps/developer?id=Example+Developer'>Example Developer</a>";
			PlayLink.setText(Html.fromHtml(PlayAcountlink));
			PlayLink.setClickable(true);
			// Rate Link
			RateLink.setMovementMethod(LinkMovementMethod.getInstance());
			String Ratinglink = "<a href='https://play.google.com/store/apps/details?id=com.example.alarmclock'>Example Alarm Clock</a>";
			RateLink.setText(Html.fromHtml(Ratinglink));
			RateLink.setClickable(true);
			// buy link
			BuyLink.setMovementMethod(LinkMovementMethod.getInstance());
			String link = "<a href='https://play.google.com/store/apps/details?id=com.example.alarmplus'>Example Alarm Plus</a>";
			BuyLink.setText(Html.fromHtml(link));
			BuyLink.setClickable(true);
	
			// MyEmail and MySendEmailIn are read when the click happens, not when the dialog is
			// built.
			SendEmailTo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String[] EvriBexEmail = {MyEmail};
					Intent EmailIntent = new Intent(android.content.Intent.ACTION_SEND);
					EmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, EvriBexEmail);					
					EmailIntent.setType("text/plain");
					startActivity(Intent.createChooser(EmailIntent, MySendEmailIn));
				}
			});
					    			
			AlertDialog.Builder AboutDialogHelp = new AlertDialog.Builder(this);
			AboutDialogHelp.setView(AboutDialog);			
			
			String VersionTitle = getString(R.string.app_name);
			AboutDialogHelp.setTitle(VersionTitle);

			AboutDialogHelp.setNegativeButton(Fermer, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					AboutthisDialogDisplay = 0;
					// cancel() also fires the cancel listener, which lowers the flag a second
					// time. Both paths leave it at 0.
					dialog.cancel();
				}
			});
			
			AboutDialogHelp.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					AboutthisDialogDisplay = 0;
				}
			});
				
			AboutDialogHelp.create();
			AboutDialogHelp.show();					
		}
	}	
	
	/**
	 * Only one first-run dialog is open at a time, kept by FirstRunDisplay.
	 */
	public void ShowFirstRunDialog()
	{
		if (FirstRunDisplay == 0)
		{
			FirstRunDisplay = 1;
			View AboutDialog = LayoutInflater.from(this).inflate(R.layout.first_run_dialog, null);			
			TextView FirstUsersGuide = (TextView)AboutDialog.findViewById(R.id.FirstUsersGuide);
			TextView FirstOk = (TextView)AboutDialog.findViewById(R.id.FirstOK);
			
			FirstUsersGuide.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{

					// The flag is lowered and the dialog dismissed after the guide is started, so
					// the guide opens on top of a closed dialog.
					Intent SeeUsersGuide = new Intent(AlarmsActivity.this, UsersGuideActivity.class);
					startActivity(SeeUsersGuide);
					FirstRunDisplay = 0;
					// FirstAlertDialog is assigned before show(), so it is set by the time any
					// click can reach this handler.
					FirstAlertDialog.dismiss();
					
				}
			});
			
			FirstOk.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					FirstRunDisplay = 0;
					// dismiss() does not fire the cancel listener, so each button lowers the flag
					// itself.
					FirstAlertDialog.dismiss();
				}
			});
					
			AlertDialog.Builder ParamsDialogsHelp = new AlertDialog.Builder(this);
			ParamsDialogsHelp.setView(AboutDialog);
			
			// Set the dialog title
			String HelpDialogTitle = getString(R.string.app_name, this);

			ParamsDialogsHelp.setTitle(HelpDialogTitle);
			
			ParamsDialogsHelp.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					// This covers back press and outside touch, which close the dialog without a
					// button click.
					FirstRunDisplay = 0;
				}
			});
					
			FirstAlertDialog = ParamsDialogsHelp.create();
			FirstAlertDialog.show();					
		}
	}
	
	/**
	 * Only one rating prompt is open at a time. The three buttons differ only in what they store.
	 */
	public void ShowRateDialog()
	{
		if (RateDialDislpay == 0)
		{
			RateDialDislpay = 1;
			View AboutDialog = LayoutInflater.from(this).inflate(R.layout.rate_dialog, null);			
			Button RateNowBtn = (Button)AboutDialog.findViewById(R.id.RateNowBtn);
			Button Rated = (Button)AboutDialog.findViewById(R.id.Rated);
			Button RateLater = (Button)AboutDialog.findViewById(R.id.RateLater);
			
			RateNowBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					RateDialDislpay = 0;					
					// Writing 0 to AppRateMsg records that the user chose to rate. This happens
					// before leaving the app for the store page.
					MySharedPreferences.writeInteger(context, "AppRateMsg", 0);	
					RateDialog.dismiss();	

					Uri AppUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.alarmclock");				
					Intent AppIntent = new Intent(Intent.ACTION_VIEW, AppUri);
					startActivity(AppIntent);	
				}
			});
			
			Rated.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					RateDialDislpay = 0;					
					// This stores the same value as rating now, without opening the store.
					MySharedPreferences.writeInteger(context, "AppRateMsg", 0);	
					RateDialog.dismiss();	
				}
			});

			RateLater.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Rate later leaves AppRateMsg unchanged.
					RateDialDislpay = 0;
					RateDialog.dismiss();	
				}
			});
			
								
			AlertDialog.Builder ParamsDialogsHelp = new AlertDialog.Builder(this);
			ParamsDialogsHelp.setView(AboutDialog);
						
			ParamsDialogsHelp.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					RateDialDislpay = 0;
				}
			});
					
			// RateDialog is assigned before show(), and every button handler dismisses through
			// this field.
			RateDialog = ParamsDialogsHelp.create();
			RateDialog.show();					
		}
	}
		
	int  LastTxtColorID;
	int LastTitlesColorID;
	int TitlesColorPosition;	
	int TextColorPosition;	
	
	float TextSizeID;	
	
	AlertDialog FirstAlertDialog;	

	String TimerHr;
	String TimerMn;
	String TimerSc;
	
	/**
	 * The parameter TextColorPosition hides the field of the same name, so the field is not
	 * updated here. LastTxtColorID is updated, and ShowAboutDialog reads it too. Picker buttons
	 * use TextFont and the button color. The two time fields use ClockFont and the text color.
	 */
	private void SetPickerTextBtnsColors(int TextBtnsColorPosition, int TextColorPosition)
	{		
		//Buttons text Color and Fonts Settings
		LastBtnTxtColorID = TextColorIds.getResourceId(TextBtnsColorPosition, R.color.TitlesColors);
		LastTxtColorID = TextColorIds.getResourceId(TextColorPosition, R.color.TitlesColors);
		
		ButtonAmPM.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonHour00.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonHour02.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonHour05.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonHour08.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonHour09.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonHour15.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonHour18.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonHour20.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonHour04.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonHour06.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonHour07.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonHour22.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonMinutes00.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonMinutes10.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonMinutes15.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonMinutes20.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonMinutes30.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonMinutes40.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonMinutes45.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonMinutes50.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonMinutes05.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonMinutes25.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonMinutes35.setTextColor(getResources().getColor(LastBtnTxtColorID));
		ButtonMinutes55.setTextColor(getResources().getColor(LastBtnTxtColorID));
		TimeHoursTXT.setTextColor(getResources().getColor(LastTxtColorID));
		TimeMinutesTXT.setTextColor(getResources().getColor(LastTxtColorID));
		
		ButtonAmPM.setTypeface(TextFont);
		ButtonHour00.setTypeface(TextFont);
		ButtonHour02.setTypeface(TextFont);
		ButtonHour05.setTypeface(TextFont);
		ButtonHour08.setTypeface(TextFont);
		ButtonHour09.setTypeface(TextFont);
		ButtonHour15.setTypeface(TextFont);
		ButtonHour18.setTypeface(TextFont);
		ButtonHour20.setTypeface(TextFont);
		ButtonHour04.setTypeface(TextFont);
		ButtonHour06.setTypeface(TextFont);
		ButtonHour07.setTypeface(TextFont);
		ButtonHour22.setTypeface(TextFont);
		ButtonMinutes00.setTypeface(TextFont);
		ButtonMinutes10.setTypeface(TextFont);
		ButtonMinutes15.setTypeface(TextFont);
		ButtonMinutes20.setTypeface(TextFont);
		ButtonMinutes30.setTypeface(TextFont);
		ButtonMinutes40.setTypeface(TextFont);
		ButtonMinutes45.setTypeface(TextFont);
		ButtonMinutes50.setTypeface(TextFont);
		ButtonMinutes05.setTypeface(TextFont);
		ButtonMinutes25.setTypeface(TextFont);
		ButtonMinutes35.setTypeface(TextFont);
		ButtonMinutes55.setTypeface(TextFont);
		TimeHoursTXT.setTypeface(ClockFont);
		TimeMinutesTXT.setTypeface(ClockFont);

		ButtonAmPM.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonHour00.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonHour02.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonHour05.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonHour08.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonHour09.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonHour15.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonHour18.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonHour20.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonHour04.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonHour06.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonHour07.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonHour22.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonMinutes00.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonMinutes10.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonMinutes15.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonMinutes20.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonMinutes30.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonMinutes40.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonMinutes45.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonMinutes50.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonMinutes05.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonMinutes25.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonMinutes35.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		ButtonMinutes55.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimeHoursTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
		TimeMinutesTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeID);
	}	
		
	/**
	 * Rounds to the nearest hundredth by adding half of 10 ms before truncating. Hours are not
	 * wrapped at 24. For example, 3723456 ms becomes 3723461, which gives 1 h, 2 min, 3 s and 461
	 * / 10 = 46 hundredths, shown as "1:02:03.46".
	 */
	private String formatTime(long millis)
	{
        millis += 5;
        // Hours and minutes come from the whole seconds, and only minutes and seconds are reduced
        // modulo 60. This lets a count above one hour keep growing in the hours field.
        int seconds = (int) (millis / 1000);
	    int minutes = seconds / 60;
	    int hours = minutes / 60;
	    minutes = minutes % 60;
	    seconds = seconds % 60;
	    
	    int hundredths = (int)(millis % 1000) / 10;
        
        // Locale.US keeps ASCII digits and the '.' separator whatever the device locale is.
        String retValue = String.format(Locale.US, "%d:%02d:%02d.%02d", hours, minutes, seconds, hundredths);
	    
	    return retValue;
	}	
    
    // Formats with tenths of a second
	private String formatTimeCounter(long millis)
    {
        millis += 5;
        int seconds = (int) (millis / 1000);
	    int minutes = seconds / 60;
	    int hours = minutes / 60;
	    minutes = minutes % 60;
	    seconds = seconds % 60;
	    
	    int hundredths = (int)(millis % 1000) / 100;
        
	    String retValue = String.format(Locale.US, "%d:%02d:%02d.%d", hours, minutes, seconds, hundredths);
	    
	    return retValue;
    } 
    
     // Parses "HH:MM:SS" into milliseconds
     private long formatTimeMilis(String TimerTime)
	{
		TimerHr = TimerTime.substring(0,2);
		TimerMn = TimerTime.substring(3,5);
		TimerSc = TimerTime.substring(6,8);
	
		long retValue = Integer.valueOf(TimerHr)*60*60*1000 + Integer.valueOf(TimerMn)*60*1000 + Integer.valueOf(TimerSc)*1000;
	    
	    return retValue;
	}
		
}
