package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.doubleclick.DfpInterstitialAd;
import com.mobpartner.android.publisher.http.MobPartnerAdCampaign;
import com.mobpartner.android.publisher.http.MobPartnerAdObject;
import com.mobpartner.android.publisher.views.MobPartnerAdListener;
import com.mobpartner.android.publisher.views.MobPartnerAdView;

public class AlarmsActivity extends Activity  implements AdListener{

	ImageView IconTimerTime1;
	ImageView IconTimerTime2;
	ImageView IconTimerTime3;
	ImageView IconTimerTime4;
	ImageView IconTimerTime5;

	MediaPlayer SleepMP;
	MediaPlayer SleepMPNature;

	AlertDialog alertBuy;

	private DfpInterstitialAd interstitialAd;

	int AboutthisDialogDisplay = 0;
	int SpeakDisplayHelp = 0;
	int FirstRunDisplay = 0;
	int RateDialDislpay = 0;
	int TestDay = 0;
	int BuyApp = 0;
	int FinishedTimer1 = 0;
	int FinishedTimer2 = 0;
	int FinishedTimer3 = 0;
	int FinishedTimer4 = 0;
	int FinishedTimer5 = 0;
	int StopWatchShotDialog = 0;

	int TestID = 99989;

	private Handler handlerVolReduc = new Handler();

	int ShowTimer = 0;
	int ShowTimerPicker = 0;

	// Stopwatch

	Handler StopWatchHandler;
	private TextView StopWatchTime;
	private long accumTime = 0L;
	private long startTime = 0L;
	private long lapStartTime = 0L;
	private final long StopWatchInterval = 100;
	private boolean timerRunning = false;

	int FirstSlide = 0;
	int FirstSliding = 0;

	long CounterTime1 = 0L;
	long CounterTime2 = 0L;
	long CounterTime3 = 0L;
	long CounterTime4 = 0L;
	long CounterTime5 = 0L;

	// Timer1
	private long Timer1CountInterval = 1L;

	// Timer2
	private long Timer2CountInterval = 1L;

	// Timer3
	private long Timer3CountInterval = 1L;

	// Timer4
	private long Timer4CountInterval = 1L;

	// Timer5
	private long Timer5CountInterval = 1L;

	int Counter1Running = 0;
	int Counter2Running = 0;
	int Counter3Running = 0;
	int Counter4Running = 0;
	int Counter5Running = 0;

	int TimerLabelDialogDisplay = 0;
	int TimerDialgDisplayRingDur = 0;
	int TimerDialgDisplayVol = 0;
	String TimerRingUri = null;
	int Set_Timer_Ringtone = 258;
	int Set_Timer_Music = 992;

	private final int Timer1NotifID = 13144;
	private final int Timer2NotifID = 12144;
	private final int Timer3NotifID = 11144;
	private final int Timer4NotifID = 18144;
	private final int Timer5NotifID = 19247;

	private Handler Timer1Handler = new Handler();
	private Handler TimerhandlerVibrate = new Handler();

	private static MediaPlayer TimerMediaPlayer;

	public final String ALARM_ALERT_ACTION = "com.evribex.freealarmclock.ALARM_SET_ON";

	Handler RestartsHandler = new Handler(new RestartHandlerCallback());

	private MobPartnerAdListener mInsterstitialListener = new MobPartnerAdListener() {

		// Interstitial Ads

		@Override
		public void onStartDownloadAds(MobPartnerAdView arg0) {

		}

		@Override
		public void onLoadAdSucceeded(MobPartnerAdView mInterstitialView,
									  MobPartnerAdCampaign mAdCampaign) {
			// The buy dialog is hidden while the interstitial is on screen and shown again when
			// the ad disappears.
			if (alertBuy != null) {	alertBuy.cancel(); }
		}

		@Override
		public void onLoadAdFailed(MobPartnerAdView mInterstitialView,
								   String errorMessage) {
			// When the MobPartner ad fails to load, the DFP interstitial is requested instead.
			interstitialAd.loadAd(new AdRequest());
		}

		@Override
		public void onAdDisappeared(MobPartnerAdView mInterstitialView) {
			// show() can throw once the window is gone, and the error is ignored.
			if (alertBuy != null ) {try {alertBuy.show();} catch (Exception e) {} }
		}

		@Override
		public void onAdClicked(MobPartnerAdView mInterstitialView,
								MobPartnerAdObject mAdObject) {

		}

		@Override
		public void onAdChanged(MobPartnerAdView mInterstitialView,
								MobPartnerAdObject mAdObject) {

		}
	};

	// Reloads the background, clears the data and restarts the activity
	class RestartHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			final RelativeLayout AlarmPrefLayout = (RelativeLayout) findViewById(R.id.LayoutAlarms);
			// The background and drawables are released before relaunching so the old view tree
			// holds no bitmaps.
			UnloadBackground(true, AlarmPrefLayout);
			unbindDrawables(AlarmPrefLayout);
			RemoveData();
			Intent intent = getIntent();
			startActivity(intent);
			// Passing zero for both animations makes the restart appear as one continuous screen.
			overridePendingTransition(0, 0);
			// Ending the process right after starting the same intent means the relaunched screen
			// starts from fresh fields, including the static TimerMediaPlayer.
			System.exit(0);
			return true;
		}
	}

	Handler NextAlarmHandler = new Handler(new NextAlarmCallback());

	public Runnable StopSound = new Runnable() {
		public void run() {
			try {
				// Only a player that is still playing is stopped and released. isPlaying() throws
				// on an already released player, and the catch absorbs that.
				if ((SleepMP != null) && SleepMP.isPlaying()) {
					SleepMP.stop();
					SleepMP.release();
				}} catch (Exception ex) {

				}
			try {
				if ((SleepMPNature != null) && SleepMPNature.isPlaying()) {
					SleepMPNature.stop();
					SleepMPNature.release();
				}} catch (Exception ex) {

				}


	}};	
	
	private Runnable updateStopWatchTask = new Runnable() {
		public void run() {
			final long now = System.currentTimeMillis();
			// Only the time since the previous tick is added, then startTime moves forward. For
			// example, ticks at 1000 and 1100 ms add 100 ms.
			accumTime += (now - startTime);
			startTime = now;
			StopWatchTime.setText(formatTimeCounter(accumTime));

			// The task reschedules itself every 100 ms and keeps running until its callbacks are
			// removed from StopWatchHandler.
			StopWatchHandler.postDelayed(updateStopWatchTask, StopWatchInterval);
		}
	};

	public Runnable CloseTimerPlayer = new Runnable() {

		public void run() {

			try {
				// The player is static and shared by all instances of this activity. It is
				// released only while it is playing.
				if ((TimerMediaPlayer != null) && TimerMediaPlayer.isPlaying()) {
					TimerMediaPlayer.stop();
					TimerMediaPlayer.release();
				}
			} catch (Exception ex) {

			}

			// All five timer icons are cleared, whichever timer rang.
			IconTimerTime1.clearAnimation();
			IconTimerTime2.clearAnimation();
			IconTimerTime3.clearAnimation();
			IconTimerTime4.clearAnimation();
			IconTimerTime5.clearAnimation();
		}
	};


}
