package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

import de.madvertise.android.sdk.MadvertiseView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class AlarmModifyActivity extends Activity implements AdListener, IMAdListener, RequestListener{

	private MediaPlayer FreeMediaPlayer;
	
	int TimeDialgDisplayRepeatDays = 0;
	
	
	Typeface TitlefontTest;
	String TypeFaceName;
	String[] TextFontIds;
	
		
	
	int AlarmDurationNumb = 0; 
	
	int ModifAlarmBgNumber;
	TypedArray ModifAlarmBackgroundIds;
	TypedArray ModifAlarmBackgroundIds2;
	TypedArray ButtonsBgIds;
	TypedArray ButtonsMiniBgIds;
	TypedArray TextColorIds;
	TypedArray TextSizes;
	TextView AlarmRingtoneSelection;
	TextView AlarmRingtoneDuration;
	TextView AlarmSelectRepeatDays;
	
	String[] AlarmRingDuration;
	int ModifLastBgID;
	
	String Annuler;
	
	
		
	String Track;
	String Tracks;
	int selection = -1; 
	String RingFromPlaylist;
	String EveryDay;
	
	
	View AlarmRepeatDaysDialog;
	LinearLayout RepeatDaysMainLayout;
	String PlaylistStr;
	int isShuffle = 0;
	
	String ShuffleOn;
	String ShuffleOff;
	ImageButton btnShuffle;
	
	ArrayList<HashMap<String, String>> PlayListsArray;
    ListAdapter PlayListAdapter;
  
    CheckBox VibrCheck;
    CheckBox VolCheck;
    String EmptyPlaylist;
    
    
    /**
     * Reads the track length and picks the matching ring-duration entry, setting
     * UpdateAlarmData.UpRingDurationPosition to its index. Any failure to open or prepare the file
     * is swallowed, so the label and the position stay as they were.
     */
    public void SetAlarmRingtoneDuration (Uri RingUri)
    {
    	FreeMediaPlayer = null;
		FreeMediaPlayer = new MediaPlayer(); 
		
		try {
			FreeMediaPlayer.setDataSource (getApplicationContext(), RingUri);
			FreeMediaPlayer.prepare();
			AlarmDurationNumb = 0;
			// Whole seconds, truncated. A track shorter than one second gives 0 here and is bumped
			// to 1 below.
			AlarmDurationNumb = FreeMediaPlayer.getDuration()/1000;
			
			int RingDurAlarmMin = 1;
			// Entry i of AlarmRingDuration stands for i+1 minutes. Exactly 60 seconds matches
			// neither branch below and keeps entry 0.
			String RingDuraStr = AlarmRingDuration[0]; 
			if(AlarmDurationNumb > 60)
			{
				// Partial minutes round up. For example, 125 s is 2 min with 5 left over, so
				// RingDurAlarmMin becomes 3 and the label is entry 2 plus " 5 sec".
				RingDurAlarmMin = AlarmDurationNumb/60;
				int RingDurSec = AlarmDurationNumb%60;
				if(RingDurSec == 0)
				{
					RingDuraStr = AlarmRingDuration[RingDurAlarmMin-1];
				}
				else if (RingDurSec >0)
				{
					RingDurAlarmMin++;
					RingDuraStr = AlarmRingDuration[RingDurAlarmMin-1]+ " " + RingDurSec + " sec";
				}
			}
			else if(AlarmDurationNumb < 60)
			{
				// Under a minute the label shows raw seconds and the position stays at entry 0.
				RingDuraStr = AlarmDurationNumb + " sec";
				if (AlarmDurationNumb == 0)
				{
					RingDuraStr = "1 sec";
					AlarmDurationNumb=1;
				}
			}
			// Anything past 60 minutes is capped at the last entry, 59, and AlarmDurationNumb is
			// reset to 0.
			if(RingDurAlarmMin>60)
			{
				RingDuraStr = AlarmRingDuration[59];	
				UpdateAlarmData.UpRingDurationPosition = 59;
				AlarmDurationNumb = 0;
			}
			else
			{
				UpdateAlarmData.UpRingDurationPosition = (RingDurAlarmMin-1);
			}
			AlarmRingtoneDuration.setText(RingDuraStr);
		
			// The player is only needed to read the duration, so it is released once the label is
			// set.
			if (FreeMediaPlayer !=null)
			{
				FreeMediaPlayer.release();
				FreeMediaPlayer = null;
			}
			
		} catch (IllegalArgumentException e) {
			
		} catch (SecurityException e) {
			
		} catch (IllegalStateException e) {
			
		} catch (IOException e) {
			
		} 
    	catch (Exception localException)
    	{
		}
    }
	
	/**
	 * Positions 0 to 3 are the built-in faces. Higher positions index TextFontIds as an asset
	 * path, and a font that cannot be loaded falls back to SANS_SERIF.
	 */
	private Typeface GetFont(int FontPosition)
	{
		
		TitlefontTest = Typeface.DEFAULT;
		if (FontPosition == 0)
		{
			TitlefontTest = Typeface.DEFAULT;
		}
		else if (FontPosition == 1)
		{
			TitlefontTest = Typeface.SERIF;
		}
		else if (FontPosition == 2)
		{
			TitlefontTest = Typeface.SANS_SERIF;
		}
		else if (FontPosition == 3)
		{
			TitlefontTest = Typeface.MONOSPACE;
		}
		else
		{
			TypeFaceName = TextFontIds[FontPosition];
			
			try {
				TitlefontTest = Typeface.createFromAsset(getApplicationContext().getAssets(), TypeFaceName);
			} catch (Exception e) {
				TitlefontTest = Typeface.SANS_SERIF;
			} 
		}
		return TitlefontTest;
	}
	
	
	
	public void ShowPlaylists (int modeposition)
	{	
		// This flag stops a second playlist dialog from opening while one is shown. Every way out
		// of the dialog (pick, cancel button, cancel) must reset it to 0, or the dialog can never
		// open again.
		if (TimeDialgDisplayRepeatDays == 0)
		{
			TimeDialgDisplayRepeatDays = 1;
			if (PlayListsArray != null)
			{
				// getPlayList appends to this same list, so it is emptied first to avoid duplicate
				// rows.
				PlayListsArray.clear();
			}
			PlayListsArray = getPlayList();
					
			if (PlayListsArray.isEmpty())
			{
				Toast.makeText(getApplicationContext(), 
						"No supported playlists found! Please create them with android playlist editor", Toast.LENGTH_LONG).show();
			}

            PlayListAdapter = new SimpleAdapter(this, PlayListsArray, R.layout.playlist_item, 
	                new String[] { "songTitle" }, 
	                new int[] { R.id.songTitle });
			
			 
			 
			AlarmRepeatDaysDialog = LayoutInflater.from(this).inflate(R.layout.playlist_select_dialog, null);
			RepeatDaysMainLayout = (LinearLayout) AlarmRepeatDaysDialog.findViewById(R.id.PlaylistMainLayout);
			// Only mode 3 shows the themed layout with the shuffle button. Every other mode hides
			// it.
			if (modeposition == 3)
			{ 
				// Defaults to background 10 when none has been saved. The resource ID falls back
				// to background_1.
				ModifAlarmBgNumber = MySharedPreferences.readInteger(getApplicationContext(), "BackGround", 10);
			    ModifLastBgID = ModifAlarmBackgroundIds2.getResourceId(ModifAlarmBgNumber, R.drawable.background_1);
				RepeatDaysMainLayout.setBackgroundResource(ModifLastBgID);
				
				btnShuffle = (ImageButton)AlarmRepeatDaysDialog.findViewById(R.id.btnShuffle);
				if (isShuffle == 1)
				{
					btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
				}
				
			    btnShuffle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						if (isShuffle == 1)
						{
							isShuffle = 0;
							Toast.makeText(getApplicationContext(), ShuffleOff, Toast.LENGTH_SHORT).show();
							btnShuffle.setImageResource(R.drawable.btn_shuffle);
						}
						else
						{
							isShuffle = 1;
							Toast.makeText(getApplicationContext(), ShuffleOn, Toast.LENGTH_SHORT).show();
							btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
						}
						
					} 
				});
			}
			else
			{
				RepeatDaysMainLayout.setVisibility(View.GONE);	
			} 
			
				AlertDialog.Builder TimeDialog = new AlertDialog.Builder(this);	 	
				TimeDialog.setView(AlarmRepeatDaysDialog);
			 
			if (modeposition == 2) 
			{
				TimeDialog.setTitle(RingFromPlaylist);
			}
			else
			{
				TimeDialog.setTitle(PlaylistStr);
			}	
			
			// The item index is passed to getPlayListID as a cursor position. That only works
			// while both methods query the same URI with the same null selection and sort, so the
			// rows line up.
			TimeDialog.setSingleChoiceItems(PlayListAdapter, selection,
						                    new DialogInterface.OnClickListener() 
					{
					    public void onClick(DialogInterface dialog, int item) 
					    {	
					    	TimeDialgDisplayRepeatDays = 0;
					    	getPlayListID (item);
					    	selection=item;
					    	dialog.cancel();
					    }
					});
					//bouton pour annuler
				TimeDialog.setNegativeButton(Annuler, new DialogInterface.OnClickListener() 
				{
				    public void onClick(DialogInterface dialog, int which) 
				    {		
				    	TimeDialgDisplayRepeatDays = 0;
				    	dialog.cancel();
				    }
				});
	 				
				TimeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						TimeDialgDisplayRepeatDays = 0;
					}
				});
	 			 	
				TimeDialog.create();
				TimeDialog.show();
		}			 	
	}
		 
	/**
	 * Fills and returns the PlayListsArray field itself rather than a new list. Each row holds a
	 * display title with its track count and the playlist ID under "songPath".
	 */
	public ArrayList<HashMap<String, String>> getPlayList()
	{
		final String[] columns = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
		final Uri allsongsuri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		final String selection = null; // null fetches all playlists
		final Cursor cursor = managedQuery(allsongsuri, columns, selection, null, null); 
		if (cursor != null) 
		{
            startManagingCursor(cursor);
        } 
		if (cursor != null && cursor.moveToFirst()) 
		{
				do 
				{	
					final String playListName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
					final long PlayListID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID)); // get the ID for the current play list in the loop 
					
					//query external audio
		            ContentResolver MyContentResolver = getContentResolver(); 
		            Uri PlaylistUri = MediaStore.Audio.Playlists.Members.getContentUri("external", PlayListID);
		            final String[] MyColumns = { MediaStore.Audio.Media.DATA};
		            final Cursor cursorInsidePlaylist = MyContentResolver.query(PlaylistUri, MyColumns, null, null, null);
		            	
		            if (cursorInsidePlaylist != null) 
				    {
				    	 startManagingCursor(cursorInsidePlaylist);
				    }
		            
		            int NmbRings = (cursorInsidePlaylist != null) ? cursorInsidePlaylist.getCount() : 0;
		            
		            HashMap<String, String> song = new HashMap<String, String>();
		            String track = Tracks;
		            // Counts of 0 and 1 use the singular Track word.
		            if (NmbRings<2)
		            {
		            	track = Track;
		            }
		            song.put("songTitle", playListName +"   " + "(" +String.valueOf(NmbRings)+" "+track+")");			
                    song.put("songPath", String.valueOf(PlayListID));
					
					PlayListsArray.add(song);
				} while (cursor.moveToNext());
		}
		return PlayListsArray;
	}
	
	/**
	 * Reopens the playlist query and moves to the dialog position to find the chosen playlist. A
	 * playlist with no members gets ID 0, which shows EmptyPlaylist and leaves the alarm data
	 * untouched.
	 */
	public void getPlayListID (int position)
	{
		final String[] columns = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
		final Uri allsongsuri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		final String selection = null; // null fetches all playlists
		final Cursor cursor = managedQuery(allsongsuri, columns, selection, null, null); 
		if (cursor != null) 
		{
            startManagingCursor(cursor);
        } 
		long PlayListID = 0;
		String PlayListName = "";
		if (cursor != null) 
		{
			cursor.moveToPosition(position);
			
			PlayListID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
			PlayListName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
			ContentResolver MyContentResolver = getContentResolver(); 
            Uri PlaylistUri = MediaStore.Audio.Playlists.Members.getContentUri("external", PlayListID);
            final String[] MyColumns = { MediaStore.Audio.Media.DATA};
            final Cursor cursorInsidePlaylist = MyContentResolver.query(PlaylistUri, MyColumns, null, null, null);
            if (cursorInsidePlaylist != null) 
		    {
		    	 startManagingCursor(cursorInsidePlaylist);
		    }
            int NmbRings = (cursorInsidePlaylist != null) ? cursorInsidePlaylist.getCount() : 0;
            // An ID of 0 is the "nothing usable" marker checked below.
            if (NmbRings == 0)
            {
             	 PlayListID = 0;
            }
		}
		if(PlayListID == 0)
        {
        	Toast.makeText(getApplicationContext(), EmptyPlaylist, Toast.LENGTH_LONG).show();
        } 
		else  
		{
			AlarmRingtoneSelection.setText(PlayListName);
			AlarmRingtoneSelection.setTextColor(getResources().getColor(R.color.SelectedRing));
			AlarmRingtoneSelection.setSelected(true);
			// Stored as "<shuffle flag> <playlist id>"
			UpdateAlarmData.UpAlarmRingtone = String.valueOf(isShuffle)+" "+String.valueOf(PlayListID);
			UpdateAlarmData.UpAlarmRingTitle = PlayListName;
		}
	}

	@Override
	public void startManagingCursor(Cursor cursorInsidePlaylist) 
	{
		// Cursors are only handed to the activity below API 11
		if (Build.VERSION.SDK_INT < 11)
		{
			super.startManagingCursor(cursorInsidePlaylist);
		}
	}
	
	
	// Cancels the pending alarm display with the given id
	public void DisableSnoozedAlarm (AlarmManager alarmManagerAlarm, int Aid)
	{
		// The intent and request code Aid must match the ones used when the alarm was scheduled.
		// Otherwise getActivity returns a different PendingIntent and cancel removes nothing.
		Intent DeleteRepeatingAlarm = new Intent(this, AlarmDisplay.class);

		PendingIntent IntentDelRepeatingAlarm = PendingIntent.getActivity(this, Aid, DeleteRepeatingAlarm, 0);
		
		alarmManagerAlarm.cancel(IntentDelRepeatingAlarm);
	}
	 
	/**
	 * Shows the EveryDay label only when all 7 days are selected. Any other count leaves the label
	 * unchanged.
	 */
	public void SetEveryDay(String [] AddingAlarmDaysAll)
	 {
		 try
		 {
			 if(AddingAlarmDaysAll.length == 7)
			 {
			     AlarmSelectRepeatDays.setText(EveryDay);
			 }
		 }
		 catch (Exception e) {
		}
	 }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The checkbox states are copied into the static UpdateAlarmData on the way out, as 1 for
		// checked and 0 for unchecked.
		if(VolCheck.isChecked())
		{
			UpdateAlarmData.UpCheckVol = 1;
		}
		else 
		{
			UpdateAlarmData.UpCheckVol = 0;
		}
		
		if(VibrCheck.isChecked())
		{
			UpdateAlarmData.UpCheckVib = 1;
		}
		else 
		{
			UpdateAlarmData.UpCheckVib = 0;
		}
		// Passing 0 for both animations closes the screen without a transition.
		overridePendingTransition(0, 0);
	}
    
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycle the typedArray
		try {
			// Recycled arrays must not be read afterwards. Exceptions here are ignored so that
			// destroy always completes.
			ModifAlarmBackgroundIds.recycle();
			ModifAlarmBackgroundIds2.recycle();
			ButtonsBgIds.recycle();
			ButtonsMiniBgIds.recycle();
			TextColorIds.recycle();
			TextSizes.recycle();
		} catch (Exception e) {
		}
	}
	
	
	LinearLayout BannerAds;
	  
	// Creation d'une reference globale a l'annonce
	private IMAdRequest mAdRequest;
	
	public void ShowInMobi()
	{
		if (BannerAds!= null)
		{
			
			// InMobi banner, tried when the Millennial Media request fails. If this one fails too,
			// house ads are shown.
			IMAdView mIMAdView = new IMAdView(this, 15, "YOUR_INMOBI_APP_ID");
			
			//convert 320dp,50dp to px and set layout parameters
            final float scale = getResources().getDisplayMetrics().density;
			// Converts 320 by 50 dp to pixels, with +0.5 rounding to the nearest pixel. At density
			// 1.5 this gives 480 by 75 px.
			int pixels_w = (int) (320 * scale + 0.5f);
            int pixels_h = (int) (50 * scale + 0.5f);
			
			LinearLayout.LayoutParams inLinearLayoutParams = new LinearLayout.LayoutParams(pixels_w,pixels_h);
			mIMAdView.setLayoutParams(inLinearLayoutParams);
			//create Ad request
	        mAdRequest = new IMAdRequest();
			
			mIMAdView.setIMAdRequest(mAdRequest);
			//call to load Ad
        	mIMAdView.loadNewAd(mAdRequest);
        	//Set the Ad Listener
        	mIMAdView.setIMAdListener(this);
        	
        	//Add the AdView to the linear layout.
        	BannerAds.removeAllViews();
            BannerAds.addView(mIMAdView);
		}
	} 
	
	//For Listening to Ad events from InMobi Server
	@Override
	public void onAdRequestCompleted(IMAdView adView) {
		
	}

	@Override
	public void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode) {
		// Last step of the ad fallback chain.
		ShowHouseAds();
	}

	@Override
	public void onDismissAdScreen(IMAdView adView) {
		
	}

	@Override
	public void onLeaveApplication(IMAdView adView) {
		
	}

	@Override
	public void onShowAdScreen(IMAdView adView) {
		
	}
	
	
	MadvertiseView mMadView; 
	
	/**
	 * Static fields shared across screens that hold the edited alarm's settings. They keep their
	 * values between activity instances until overwritten. The Position fields are list indexes,
	 * and UpRingDurationPosition runs from 0 to 59.
	 */
	public static class UpdateAlarmData 
	{
		 public static int UpRingToneTypePosition = 0;
		 public static int UpRingDurationPosition = 4;
		 public static int UpRingRepNbPosition = 0;
		 public static int UpRingSnoozeDuraPosition = 2;
		 public static int UpRingModePosition = 0;
		 public static int UpRingModeCalDiffPosition = 0;
		 public static int UpRingVibrateDuraPosition = 0;
		 public static String UpAlarmSelectedDaysNum = null;
		 public static String UpAlarmRingtone = null;
		 public static String UpAlarmRingTitle = null;
		 public static String UpAlarmVolumeValue = null;
		 public static  int UpAtTimeOrInTimeNum = 0;
		 public static int UpCheckVol = 0;
		 public static int UpCheckVib = 0;
	}
	
	/**
	 * Millennial Media banner, tried after the AdMob failure callback. It uses the widest standard
	 * size that fits the screen width.
	 */
	public void ShowMMedia()
	{
		if (BannerAds!= null)
		{
			MMSDK.initialize(this);
			
		    MMAdView MyMMadView = new MMAdView(this);
		    
		    MyMMadView.setApid("YOUR_MM_APID");
		    MMRequest request = new MMRequest();
            MyMMadView.setMMRequest(request);
		    MyMMadView.setId(MMSDK.getDefaultAdId());
		    MyMMadView.setListener(this);
		 
			// 728 x 90
			// 480 x 60
			// 320 x 50
		    
		    int _width;
		    int _height;
		    
		    // 728 by 90 is tried first, then 480 by 60, with 320 by 50 as the fallback even on
		    // narrower screens.
		    if( canFit(728) )
		    {
		       _width = 728;
		       _height = 90;
		    }
		    else if( canFit(480) )
		    {
		    	_width = 480;
		    	_height = 60;
		    }
		    else
		    {
		    	 _width = 320;
		    	 _height = 50;
		    }
		    
	    	MyMMadView.setWidth(_width); 
		    MyMMadView.setHeight(_height);
		    
		    // The view size is given in dp, but the layout params need pixels.
		    int _Width_set = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _width, getResources().getDisplayMetrics());
		    int _height_set = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _height, getResources().getDisplayMetrics());
		    
		    RelativeLayout.LayoutParams MlayoutParams = new RelativeLayout.LayoutParams(_Width_set, _height_set);
		    MlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            MlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    MyMMadView.setLayoutParams(MlayoutParams); 
		  

		    BannerAds.removeAllViews();
        	BannerAds.addView(MyMMadView);
        	BannerAds.setGravity(Gravity.CENTER);
            
            MyMMadView.getAd(); 			
			
		}
	} 
	
	/**
	 * Converts the width from dp to pixels and compares it with the screen width. At density 2,
	 * 728 dp is 1456 px and fits only if the screen is at least that wide.
	 */
	protected boolean canFit(int desiredSize)
	{
	    // Convert from dips to pixels
	    int desiredSizePixels = (int) TypedValue.applyDimension(
	        TypedValue.COMPLEX_UNIT_DIP,
	        desiredSize,
	        getResources().getDisplayMetrics());
	    
	    DisplayMetrics metrics = getResources().getDisplayMetrics();
	    
	    int canFit;
	 
	    canFit = (desiredSizePixels <= metrics.widthPixels) ? 1 : 0;
	 
	    return (canFit == 1) ? true : false;
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		
		// The chain only runs while mMadView is hidden. If ShowMMedia throws, InMobi is tried
		// directly.
		if (mMadView != null)
		{
			 if (mMadView.getVisibility() == View.GONE)
			 {
				 try
					{
						ShowMMedia();
					}
					catch (Exception e)
					{
						try
						{
							ShowInMobi();
						}
						catch (Exception e2) 
						{
						}
							
					}
			 }
		}
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		
	}
	 
	
	public void ShowHouseAds()
	{
		if (BannerAds != null)
		{
			// AppBrain must be initialised before the banner is built and requested.
			AppBrain.initApp(this);
	        AppBrainBanner bannerAppBrain = new AppBrainBanner(this);
	        bannerAppBrain.setButtonTextIndex(1);
	        bannerAppBrain.setColors(0);
	        
	        BannerAds.removeAllViews();
	        BannerAds.addView(bannerAppBrain);
	        bannerAppBrain.requestAd();
		}
	}

	@Override
	public void MMAdOverlayLaunched(MMAd arg0) {
		
	}

	@Override
	public void MMAdRequestIsCaching(MMAd arg0) {
		
	}

	@Override
	public void requestCompleted(MMAd arg0) {
		
	}

	@Override
	public void requestFailed(MMAd arg0, MMException arg1) {
		ShowInMobi();
	}

	@Override
	public void MMAdOverlayClosed(MMAd arg0) {
		
	}

	@Override
	public void onSingleTap(MMAd arg0) {
		
	} 
}
