/*
 * Shows a full-screen, lock-screen-capable ringing screen when a countdown timer ends. It reads
 * the timer's settings from the launching intent, plays a looping ringtone on the alarm stream at
 * a percentage of its maximum volume, may run a repeating vibration, and counts up the time passed
 * since it rang. A delayed CloseTimerPlayer on TimerHandler stops the sound after the ring
 * duration. Dismiss, Edit, Silent and onDestroy all go through that runnable, and CloseTimer also
 * resets the timer's stored state unless auto-restart is on. The alarm volume saved in playSound
 * is restored in onDestroy. When sound is not muted, a banner falls back from Amazon to AdMob to
 * AppBrain, and an interstitial may show on destroy.
 */
package com.evribex.freealarmclock;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimerAlarm extends AppCompatActivity {

    private static final String MY_INTERSTITIAL_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    /**
     * InitialVolume stays -1 until playSound saves the alarm stream's level, and setOriginalVolume
     * restores only values above -1. Position indexes both AlarmsActivity.TimersList and the row
     * order of the Timers query. A positive mAppWidgetId marks a home-screen widget timer.
     */
    private int mAppWidgetId,InitialVolume = -1,Position,timerID;
    /**
     * 1000*60*10 = 600,000 ms, the minimum gap between two interstitials in ShowInterstitial.
     */
    private static final int Ads_Delay_Millis=1000*60*10;
    /**
     * timerClosed stops onDestroy from closing the timer a second time after Dismiss or Edit.
     * timerEdit suppresses the interstitial when the user goes to edit. SoundMute also turns off
     * every ad.
     */
    private boolean timerClosed,AutoRestartTimer,SoundMute,timerEdit;

    /**
     * Each screen has its own handlers, vibrator and player, so dismissing one screen leaves a
     * second timer's screen ringing and counting.
     */
    private final Handler TimerHandler = new Handler();
    /**
     * Runs myVibrateRunnable once the vibration duration has passed.
     */
    private final Handler TimerHandler1Vibrate = new Handler();
    /**
     * Drives the once-a-second elapsed-time counter and is only emptied in onDestroy.
     */
    private final Handler TimePassedHandler = new Handler();

    private Vibrator TimerVibrator;
    private Uri TimerRingPathUri;
    private ImageView btnDismiss,btnEdit,btnSilent;
    private LinearLayout AdLayout;
    private com.google.android.gms.ads.AdView MyAdView;
    private InterstitialAd mInterstitial;
    private AdLayout AmazonAdView;
    private TextView TimerExtraTime;
    /**
     * The timer's time text from the intent, shown on screen and sent back to TimerWidgetService
     * on reset.
     */
    private String StartTime;
    private MediaPlayer TimerMediaPlayer;
    /**
     * Base for the counter in elapsedRealtime milliseconds; zero means the first tick has not set
     * it yet.
     */
    private long StartTimeMillis;

    // ADMOB Interstitial ads listener
    public class ToastAdListener2 extends AdListener {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        /**
         * The interstitial is shown from onDestroy, so closing it opens the timer list instead of
         * returning to the finished ringing screen.
         */
        @Override public void onAdClosed() {
            try{
                OpenMain(TimerAlarm.this);
            }catch(Exception ignore){}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The CPU is held awake while the screen is set up and the sound starts; the lock is
        // released at the end of onCreate.
        AlarmWakeLock.acquireCpuWakeLock(getApplicationContext());
        super.onCreate(savedInstanceState);
// make sure we don't display the title bar
        Window window = getWindow();
        // A null container means this is a top-level window, and the no-title request must come
        // before setContentView.
        if (window.getContainer() == null)
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
// make sure we turn on the screen
        try{
            // Passing the same bits as value and mask turns on exactly these three flags and
            // leaves the others unchanged.
            window.setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // keep the screen on while we're displaying the pop-up
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }catch(Exception ignored){}

        setContentView(R.layout.timer_alarm);
        // 1 forces portrait and 2 forces landscape; any other value leaves orientation to the
        // system.
        final int screenOrientationPostion = MySharedPreferences.readInteger(this, "ScreenOrientationPosition", 0);
        if (screenOrientationPostion == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (screenOrientationPostion == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        timerClosed=false;
        timerEdit=false;
        StartTimeMillis=0;
        final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        LinearLayout  RL = (LinearLayout) findViewById(R.id.TimerMainLayout);
        try{
            // The current wallpaper becomes the background, and any failure leaves the layout's
            // own background in place.
            final Drawable BgImg = myWallpaperManager.getDrawable();
            SetMyBackground(RL, BgImg);
        }catch(Throwable ignore){}

        final Intent Alarmintent = getIntent();

        if(Alarmintent==null)
            finish();
        // On Lollipop and later every value is read through AlarmBundle1, because getIntentInt and
        // getIntentStr choose the bundle by this flag.
        final boolean IsLollipop=IsLOLLIPOP();
        final Bundle AlarmBundle=Alarmintent.getExtras();
        final BaseBundle AlarmBundle1=Alarmintent.getExtras();

        if ((IsLollipop && AlarmBundle1==null) || AlarmBundle==null)
            finish();
        if (IsLollipop && AlarmBundle!=null)
            AlarmBundle.clear();
        SoundMute=MySharedPreferences.readBoolean(getApplicationContext(), "SoundMute", false);
        AdLayout=(LinearLayout) findViewById(R.id.BannerAds);
        // The mute setting also works as the ad switch. The interstitial starts loading here so it
        // can be ready by onDestroy.
        if(!SoundMute){
            MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
            MobileAds.setAppVolume(0.3f);
            LoadInterstitial(this);
        }

        // Bundle.getInt returns 0 for a missing key, so a timer without a widget id reads as 0 and
        // is treated as an in-app timer.
        mAppWidgetId= getIntentInt(AlarmBundle,AlarmBundle1,IsLollipop,"mAppWidgetId");
        final String timerTitleStr = getIntentStr(AlarmBundle,AlarmBundle1,IsLollipop,"TimerTitle");
        StartTime = getIntentStr(AlarmBundle,AlarmBundle1,IsLollipop,"StartTime");
        timerID = getIntentInt(AlarmBundle,AlarmBundle1,IsLollipop,"TimerID");
        Position = getIntentInt(AlarmBundle,AlarmBundle1,IsLollipop,"Position");
        final String timerRingtonePath = getIntentStr(AlarmBundle,AlarmBundle1,IsLollipop,"TimerRingtonePath");
        // Given in seconds and turned into milliseconds before it schedules the sound stop.
        int timerRingDuration = getIntentInt(AlarmBundle,AlarmBundle1,IsLollipop,"TimerRingDuration");
        final int timerVolValueNumb = getIntentInt(AlarmBundle,AlarmBundle1,IsLollipop,"TimerVolValueNumb"); //Ring Volume

        final int AutoRestartNum = getIntentInt(AlarmBundle,AlarmBundle1,IsLollipop,"AutoRestartNum");
        final int TimerRingtoneNum = getIntentInt(AlarmBundle,AlarmBundle1,IsLollipop,"TimerRingtoneNum");
        final boolean timerRingCheck =(TimerRingtoneNum == 1);

        final int TimerVibration = getIntentInt(AlarmBundle,AlarmBundle1,IsLollipop,"TimerVibration");
        final boolean timerVibrCheck = (TimerVibration == 1);

        int timerVibrDuration = getIntentInt(AlarmBundle,AlarmBundle1,IsLollipop,"TimerVibrDuration");

        final Animation timerAlarmAnim = AnimationUtils.loadAnimation(this, R.anim.timer_alarm_anim);
        // Infinite reverse repeats make the three buttons pulse until their animations are
        // cleared.
        timerAlarmAnim.setRepeatCount(Animation.INFINITE);
        timerAlarmAnim.setRepeatMode(Animation.REVERSE);

        final TextView TimerTitle = (TextView) findViewById( R.id.TimerTitle);
        final TextView TimerTime = (TextView) findViewById(R.id.TimerTime);
        TimerExtraTime = (TextView) findViewById(R.id.TimerExtraTime);

        btnDismiss = (ImageView) findViewById(R.id.btnDismiss);
        btnEdit = (ImageView) findViewById(R.id.btnEdit);
        btnSilent = (ImageView) findViewById(R.id.btnSilent);

        final ImageView VibrateIcon =(ImageView)findViewById(R.id.VibrateIcon);
        final ImageView RepeatIcon =(ImageView)findViewById(R.id.RepeatIcon);
        AutoRestartTimer = (AutoRestartNum == 1);
        if (timerVibrCheck)
            VibrateIcon.setVisibility(View.VISIBLE);
        if(AutoRestartTimer)
            RepeatIcon.setVisibility(View.VISIBLE);

        TimerTitle.setText(timerTitleStr);
        TimerTitle.setSelected(true);
        TimerTime.setText(StartTime);
        
        //------------------------------------------------------------------------------------------
        final CloseTimerPlayer runnable1 = new CloseTimerPlayer(AutoRestartTimer,Position,mAppWidgetId);

        btnDismiss.setAnimation(timerAlarmAnim);
        btnEdit.setAnimation(timerAlarmAnim);
        btnSilent.setAnimation(timerAlarmAnim);
        timerAlarmAnim.start();

        //--------------------------------------------------------------------------------------------------
        if (timerRingCheck) {
            // A null path leaves TimerRingPathUri null, and getAlarmUri then picks a system
            // default sound.
            if(timerRingtonePath!=null)
                TimerRingPathUri=Uri.parse(timerRingtonePath);
            timerRingDuration *=1000;
            playSound(getApplicationContext(), getAlarmUri(TimerRingPathUri), timerVolValueNumb);
            // Removing pending callbacks first leaves exactly one stop scheduled.
            try{TimerHandler.removeCallbacksAndMessages(null);}catch(Exception ignore){}
            // For example, a ring duration of 30 becomes 30,000 ms, after which CloseTimerPlayer
            // stops the sound.
            TimerHandler.postDelayed(runnable1, timerRingDuration);
            
        }//end-timerRingCheck
        //--------------------------------------------------------------------------------------------------

        if (timerVibrCheck) {
            // Values under 1000 are minute choices: 0 gives 60,000 ms and 4 gives 300,000 ms.
            // Values of 1000 or more are used as milliseconds.
            if (timerVibrDuration<1000)
                timerVibrDuration = (timerVibrDuration + 1) * 60000;
            TimerVibrator =(Vibrator)getSystemService(VIBRATOR_SERVICE);
            final int timerVibrationDur =  MySharedPreferences. readInteger(getApplicationContext(), "VibrationDurationPosition", 4);
            final int timerVibrationPause= MySharedPreferences. readInteger(getApplicationContext(), "VibrationPausePosition", 4);
            final String[] VibrateIntensities =getResources().getStringArray(R.array.VibrateParamsSpinner);
            // Spinner entries are in tenths of a second, so an entry of 5 becomes 500 ms after the
            // multiplication below.
            int vibrationDurationMs = Integer.valueOf(VibrateIntensities[timerVibrationDur]);
            int vibrationPauseMs = Integer.valueOf(VibrateIntensities[timerVibrationPause]);
            vibrationDurationMs*=100;vibrationPauseMs*=100;
            long[] TimervibrateParams={0,vibrationDurationMs,vibrationPauseMs};
            // The pattern starts with no delay, vibrates, then pauses. A repeat index of 0 loops
            // it until cancel() is called.
            TimerVibrator.vibrate(TimervibrateParams, 0);
            TimerHandler1Vibrate.postDelayed(new myVibrateRunnable(), timerVibrDuration);
        }//timerVibrCheck
        //--------------------------------------------------------------------------------------------------

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss keeps the auto-restart setting. Setting timerClosed keeps onDestroy from
                // closing the timer again.
                CloseTimer(AutoRestartTimer,runnable1,TimerHandler,timerID,Position,mAppWidgetId);
                timerClosed=true;
                finish();
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit always resets the timer by passing false for auto-restart, and timerEdit
                // then suppresses the interstitial.
                CloseTimer(false,runnable1,TimerHandler,timerID,Position,mAppWidgetId);
                timerClosed=true;
                timerEdit=true;
                final Intent serviceLauncher = new Intent(TimerAlarm.this, AlarmsActivity.class);
                serviceLauncher.putExtra("EditTimerPosition",Position);
                // CLEAR_TOP brings back an AlarmsActivity already on the stack instead of stacking
                // a new one over it.
                serviceLauncher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(serviceLauncher);
                finish();
            }
        });
        // Widget timers are reset through TimerWidgetService, not the list, so Edit, which opens
        // the list at Position, is hidden and stops pulsing.
        if(mAppWidgetId>0){
            btnEdit.clearAnimation();
            btnEdit.setVisibility(View.INVISIBLE);            
        }
        // Silent stops sound and vibration but keeps the screen open and the timer not yet closed.
        btnSilent.setOnClickListener(new mySilentOnClickListener(runnable1));

        // The first tick runs one second from now, and the label starts at +00:00:00 until then.
        UpdateTimerTime Trunnable = new UpdateTimerTime();
        Trunnable.setData(0);
        final long currentTime = SystemClock.uptimeMillis();
        TimerExtraTime.setText("+" + "00:00:00");
        TimePassedHandler.postAtTime(Trunnable, (currentTime + 1000));
 // -------------------------------------------       
    if(!SoundMute){
        // Muted mode shrinks the banner area to zero height instead of loading ads.
        ShowAmazon(AdLayout,this);
    }
    else{
        if(AdLayout!=null)
            AdLayout.getLayoutParams().height = 0;
    }
// From here on, FLAG_KEEP_SCREEN_ON keeps the display awake without the CPU lock.
AlarmWakeLock.releaseCpuLock();
    }
//--------------------------------------------------------------------------------------------------
    private class myVibrateRunnable implements Runnable {
        myVibrateRunnable(){}
        /**
         * Stops the repeating vibration when its duration ends; the sound runs on its own
         * schedule.
         */
        @Override
            public void run() {
            if (TimerVibrator!=null)
                TimerVibrator.cancel();
        }
    }

    /**
     * Settings are captured at construction. The runnable stops sound and pulsing but does not
     * finish the screen, so the counter keeps running.
     */
    private class CloseTimerPlayer implements Runnable {
        final  boolean AutoRestartTimer;
        final  int Position;
        final  int mAppWidgetId;

        CloseTimerPlayer(boolean autoRestartTimer, int position,int Id) {
            AutoRestartTimer=autoRestartTimer;
            Position=position;
            mAppWidgetId=Id;
        }
        @Override
        public void run() {

            try{
                // The player is stopped if it is playing, then released.
                if (TimerMediaPlayer!=null){
                    if (TimerMediaPlayer.isPlaying())
                        TimerMediaPlayer.stop();
                    TimerMediaPlayer.reset();
                    TimerMediaPlayer.release();
                    TimerMediaPlayer=null;
                }
            }catch(Exception ignore){}
            try{
                btnDismiss.clearAnimation();
                btnEdit.clearAnimation();
                btnSilent.clearAnimation();
            }catch(Exception ignore){}

            // With auto-restart on, the list entry keeps its running state.
            if(!AutoRestartTimer){
                try{
                    // Only in-app timers have a TimersList entry. Any failure, such as an empty
                    // list or an out-of-range Position, is swallowed.
                    if(mAppWidgetId==0){
                        AlarmsActivity.TimersList.get(Position).put("StartTimer",0);
                        AlarmsActivity.timerAdapter.notifyItemChanged(Position,null);
                    }
                }catch(Exception ignore){}
            }//end if !AutoRestartTimer
        }
    }

    /**
     * Each unit takes away the larger ones. For example, 3,725,000 ms gives H=1, total minutes 62
     * so 2, total seconds 3725 so 5, which prints "01:02:05". Hours are not capped.
     */
    private String formatTimeCounter(long timeMS) {
        final Long musicMilliSec =timeMS;
        final Long HH = TimeUnit.MILLISECONDS.toHours(musicMilliSec);
        final Long MM = TimeUnit.MILLISECONDS.toMinutes(musicMilliSec);
        final Long SS = TimeUnit.MILLISECONDS.toSeconds(musicMilliSec);
        return String.format(Locale.US, "%02d:%02d:%02d",HH , (MM - TimeUnit.HOURS.toMinutes(HH)), (SS - TimeUnit.MINUTES.toSeconds(MM)));
    }

    private class UpdateTimerTime implements Runnable {
        long StartTime;
        void setData(long data) {
            StartTime =data;
        }
        @Override
        public void run() {
            // On the first tick the base is one second back, rounded down to a whole second, so
            // the first text shown is exactly +00:00:01.
            if(StartTimeMillis==0)
            {
                StartTimeMillis = SystemClock.elapsedRealtime()-1000;
                StartTimeMillis=StartTimeMillis-(StartTimeMillis%1000);
            }
            long ElapsedTimeMilli= SystemClock.elapsedRealtime();
            long timeInMilliSeconds1=ElapsedTimeMilli-(ElapsedTimeMilli%1000);
            long now = SystemClock.uptimeMillis();
            // Rescheduling lines up with the next whole second of uptime, because postAtTime uses
            // that clock. For example, now=12,345 gives 13,000, and now=13,000 gives 14,000.
            long next = now + (1000 - now % 1000);
            TimePassedHandler.postAtTime(this, next);
            // Elapsed time uses elapsedRealtime, which keeps counting while the device sleeps.
            StartTime = timeInMilliSeconds1 - StartTimeMillis;
            String TimeStr=formatTimeCounter(StartTime);
            TimeStr = "+" + TimeStr;
            TimerExtraTime.setText(TimeStr);
        }
    }

    /**
     * Holds the screen's CloseTimerPlayer so Silent can run the same stop steps right away.
     */
    private class mySilentOnClickListener implements View.OnClickListener {
        private final CloseTimerPlayer runnable1;
        mySilentOnClickListener(CloseTimerPlayer runnable1) {
            this.runnable1 = runnable1;
        }

        @Override
        public void onClick(View v) {
            try{
                // Cancels the scheduled stop so it does not run a second time after the immediate
                // one below.
                TimerHandler.removeCallbacksAndMessages(null);
            }catch(Exception ignore){}          
            try{
                if (TimerVibrator!=null)
                    TimerVibrator.cancel();
                TimerHandler1Vibrate.removeCallbacksAndMessages(null);
            }catch(Exception ignore){}
            // Posting instead of calling directly runs the stop on the next pass of the main
            // looper.
            TimerHandler.post(runnable1);
        }
    }

    /**
     * Clears the given handler's pending callbacks and posts the stop runnable. Without
     * auto-restart it also resets the timer's state.
     */
    private void CloseTimer(boolean AutoRestartTimer,Runnable runnable1,Handler TimerHandler,int timerID,int Position,int mAppWidgetId) {
        try{
            TimerHandler.removeCallbacksAndMessages(null);
        }catch(Exception ignore){}
        TimerHandler.post(runnable1);
        // With auto-restart on, only the sound stop is posted; no service, database or list is
        // touched.
        if (!AutoRestartTimer){
            // Widget timers are reset by sending StartTimer 0, the original time text and the
            // widget id to TimerWidgetService.
            if(mAppWidgetId>0){
                Intent ResetIntent=new Intent(this,TimerWidgetService.class);
                ResetIntent.putExtra("StartTimer",0);
                ResetIntent.putExtra("TimerTime",StartTime);
                ResetIntent.putExtra("appWidgetId",mAppWidgetId);
                startService(ResetIntent);
            }
            else{
                // In-app timers are stopped by sending this TimerID to TimerService with zero run
                // state and time.
                final Intent serviceLauncher = new Intent(this, TimerService.class);
                serviceLauncher.putExtra("StartTimer",0);
                serviceLauncher.putExtra("TimerID",timerID); 
                serviceLauncher.putExtra("TimerRun",0);
                serviceLauncher.putExtra("TimerTime",0L); 
                startService(serviceLauncher);

                int TimerRun=0;
                // Used only if no database row is read below.
                String TimerTimeStr="00:05:00";
                DatabaseHelper dbCon = new DatabaseHelper(this);

                String[] colonnesARecuper= {"Tmid","TimerTime"};
                // This guard returns after the service has already been told to stop, so only the
                // database and list updates are skipped.
                if(AlarmsActivity.TimersList==null || AlarmsActivity.TimersList.size()==0 || Position==-1 || Position>=AlarmsActivity.TimersList.size())
                    return;
                HashMap<String,Object> tempUpdateTimer = AlarmsActivity.TimersList.get(Position);

                // All Timers rows are queried with no ordering, and the row at Position is taken
                // as this timer. Row order must therefore match TimersList order.
                Cursor Alarmscurs = dbCon.getWritableDatabase().query("Timers", colonnesARecuper, null, null, null,null, null, null);
                if(Alarmscurs!=null){
                    try {
                        if (Alarmscurs.getCount() > 0) {
                            Alarmscurs.moveToPosition(Position);
                            int tmid = Alarmscurs.getInt(0);
                            TimerTimeStr=Alarmscurs.getString(1);
                            ContentValues updateTimerSettings = new ContentValues();
                            updateTimerSettings.put("TimerRun", TimerRun);
                            // TimerRun 0 goes to both the in-memory map and the row matched by
                            // Tmid.
                            tempUpdateTimer.put("TimerRun", TimerRun);
                            dbCon.getWritableDatabase().update("Timers",  updateTimerSettings,"Tmid=?",  new String[] {String.valueOf(tmid)});
                        }
                    }finally {
                        if(dbCon!=null)
                            dbCon.close();
                        if(Alarmscurs!=null)
                            Alarmscurs.close();
                    }
                }
                // The list entry goes back to its stored time, stopped, with zero progress, and
                // then its row is redrawn.
                tempUpdateTimer.put("TimerTime",TimerTimeStr);
                tempUpdateTimer.put("StartTimer",0);
                tempUpdateTimer.put("TimerProgressNum",0);

                try{
                    AlarmsActivity.timerAdapter.notifyItemChanged(Position,null);
                }catch(Exception ignore){}

            }
        }//end if !AutoRestartTimer
    }

    /**
     * Back is ignored, so the screen can only be left through its buttons or by being destroyed.
     */
    @Override
    public void onBackPressed() {
        //NO back press allowed
    }

    /**
     * Only the AdMob banner needs pausing. It exists only after the Amazon banner failed.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (MyAdView != null)
                MyAdView.pause();
        }catch(Exception ignore){}
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (MyAdView != null)
                MyAdView.resume();
        }catch(Exception ignore){}
    }
    
    /**
     * Restores the volume, empties every handler, stops vibration and pulsing, closes the timer if
     * no button did, frees the player, destroys the banners, and may show an interstitial.
     */
    @Override
    public void onDestroy() {
        setOriginalVolume(this);        
        try {
            TimePassedHandler.removeCallbacksAndMessages(null);
        }catch(Exception ignore){}  
        try {
            TimePassedHandler.removeCallbacksAndMessages(null);
        }catch(Exception ignore){}
        try{
            TimerHandler.removeCallbacksAndMessages(null);
        }catch(Exception ignore){}
        try{
            TimerHandler1Vibrate.removeCallbacksAndMessages(null);
        }catch(Exception ignore){}

        try{
            if (TimerVibrator!=null)
                TimerVibrator.cancel();
        }catch(Exception ignore){}

        try{
            btnDismiss.clearAnimation();
            btnEdit.clearAnimation();
            btnSilent.clearAnimation();
        }catch(Exception ignore){}

        // Reached when the screen goes away without Dismiss or Edit, and the timer is then closed
        // with its auto-restart setting.
        if (!timerClosed) {
            final CloseTimerPlayer runnable1 = new CloseTimerPlayer(AutoRestartTimer,Position,mAppWidgetId);
            CloseTimer(AutoRestartTimer,runnable1,TimerHandler,timerID,Position,mAppWidgetId);
            timerClosed=true;
        }
        try{
            // The player is freed here because the CloseTimerPlayer just posted runs only after
            // onDestroy returns.
            if (TimerMediaPlayer!=null) {
                if (TimerMediaPlayer.isPlaying())
                    TimerMediaPlayer.stop();
                TimerMediaPlayer.reset();
                TimerMediaPlayer.release();
                TimerMediaPlayer=null;
            }
        }catch(Exception ignore){}
        
        try {
            if (MyAdView != null)
                MyAdView.destroy();
        }catch(Exception ignore){}
        
        try {
            if (AmazonAdView != null)
                AmazonAdView.destroy();
        }catch(Exception ignore){}

        // No interstitial is shown when sound is muted or when the user left to edit the timer.
        if (!SoundMute && !timerEdit) {
            ShowInterstitial(this);
        }
        super.onDestroy();
    }


	/**
	 * Puts the alarm stream back to the level saved in playSound. Any error is ignored.
	 */
	private void setOriginalVolume(Context context) {
        try{
            if (InitialVolume>-1){
                AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audiomanager.setStreamVolume(AudioManager.STREAM_ALARM, InitialVolume,0);
            }
        }
        catch(Throwable ignore){}
    }

    /**
     * Falls back from the default alarm sound to the ringtone and then to the notification sound.
     * It may still return null.
     */
    private Uri getAlarmUri(Uri alert)
    {
        // Find alarm uri
        if (alert == null){
            alert = RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_ALARM);
            if (alert == null)
                alert = RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_RINGTONE);
            if (alert == null)
                alert = RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION);
        }
        return alert;
    }


    /**
     * Releases any previous player, then starts a new one looping on the alarm stream at Vol
     * percent of the maximum.
     */
    private void playSound(Context context, Uri alert,int Vol) {
        try{
            if (TimerMediaPlayer!=null) {
                if (TimerMediaPlayer.isPlaying())
                    TimerMediaPlayer.stop();
                TimerMediaPlayer.reset();
                TimerMediaPlayer.release();
            }
        }catch(Exception ignore){}

        TimerMediaPlayer = new MediaPlayer();
        try {
            TimerMediaPlayer.setDataSource(getApplicationContext(), alert);

            final AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Saved before the change so onDestroy can restore the user's level.
            InitialVolume = audiomanager.getStreamVolume(AudioManager.STREAM_ALARM);
            int Maxvalue= audiomanager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            // For example, a maximum of 7 at 50% gives 3.5, which rounds to 4.
            double volumeDoublRight=((double)Maxvalue)*Vol/100;
            double volumeDouble = Math.round(volumeDoublRight);
            int volume = (int) volumeDouble;
            audiomanager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
            if(TimerMediaPlayer!=null){
                if (!TimerMediaPlayer.isPlaying()){
                    TimerMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    TimerMediaPlayer.prepare();
                    TimerMediaPlayer.start();
                    TimerMediaPlayer.setLooping(true);
                }
            }
        }
        catch(SecurityException e){
            Toast.makeText(getApplicationContext(),"Missing Storage Permission!",Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // A ringtone that cannot be opened falls back to the default alarm sound.
            final Uri defaultUri = getAlarmUri(null);
            // The retry happens only when the default differs from the sound that failed, which
            // ends the recursion if the default also fails.
            if (defaultUri != null && !defaultUri.equals(alert)) {
                // Restoring first makes the retry save the user's original level, not the one this
                // call set.
                setOriginalVolume(context);
                playSound(context, defaultUri, Vol);
            }
        } catch (IllegalStateException e) {
        } catch (IllegalArgumentException e) {}
    }

    private boolean IsLOLLIPOP() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }
    
    /**
     * A missing key reads as 0, because the value comes from Bundle.getInt.
     */
    private int getIntentInt(Bundle AlarmBundle,BaseBundle AlarmBundle1,boolean IsLoolipp,String StrKey) {
        int TempVal;
        if(IsLoolipp){
            TempVal=AlarmBundle1.getInt(StrKey);
        }
        else{
            TempVal=AlarmBundle.getInt(StrKey);
        }
        return TempVal;
    }
    
    /**
     * Returns null for a missing key or when reading throws.
     */
    private String getIntentStr(Bundle AlarmBundle,BaseBundle AlarmBundle1,boolean IsLoolipp,String StrKey) {
        String TempVal=null;
        try{
            if(IsLoolipp){
                TempVal=AlarmBundle1.getString(StrKey);
            }
            else{
                TempVal=AlarmBundle.getString(StrKey);
            }
        }
        catch(Exception ignore){}
        return TempVal;
    }

    private void SetMyBackground(LinearLayout MyLayout, Drawable bgImg) {
        if (Build.VERSION.SDK_INT < 16){
            MyLayout.setBackgroundDrawable(bgImg);
        }
        else{
            MyLayout.setBackground(bgImg);
        }
    }

    /**
     * Any failure leaves mInterstitial null or unloaded, and ShowInterstitial checks for both.
     */
    private void LoadInterstitial(final Activity context) {
        try {
            mInterstitial = new InterstitialAd(context);
            mInterstitial.setAdUnitId(MY_INTERSTITIAL_UNIT_ID);
            mInterstitial.setAdListener(new ToastAdListener2());
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitial.loadAd(adRequest);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Starts the timer list the way the launcher would.
     */
    private void OpenMain(Context context) {
        final Intent MainIntent = new Intent (context,AlarmsActivity.class);
        MainIntent.setAction(Intent.ACTION_MAIN);
        MainIntent.addCategory(Intent.CATEGORY_LAUNCHER);        
        startActivity(MainIntent);
    }
    
    /**
     * Shows an ad only when more than ten minutes have passed since the recorded time. For
     * example, last=1,000,000 and now=1,700,000 gives 700,000 > 600,000.
     */
    private void ShowInterstitial(final Activity context) {
        Calendar MyCalendar =Calendar.getInstance();
        final long NewTimeMillis = MyCalendar.getTimeInMillis();
        final long LastAdTimeMillis = MySharedPreferences.readLong(context, "LastAdTimeMillis", 0);
        long Diff = NewTimeMillis-LastAdTimeMillis;
        // The absolute value lets a clock moved backward still pass once the gap is large enough.
        if(Diff<0)
            Diff=-Diff;
        if(Diff>Ads_Delay_Millis){
            // A loaded AdMob ad is shown and its time recorded. Otherwise an Amazon interstitial
            // is loaded instead.
            if (mInterstitial != null && mInterstitial.isLoaded()) {
                mInterstitial.show();
                MySharedPreferences.writeLong(context, "LastAdTimeMillis", NewTimeMillis);
            } else {
                ShowAmazonInterstitial(context, NewTimeMillis);
            }
        }
    }
    
    /**
     * The load is asynchronous, and the listener shows the ad once it has loaded.
     */
    private void ShowAmazonInterstitial(final Activity context, final long NewTimeMillis) {
        try {
            final com.amazon.device.ads.InterstitialAd interstitialAd = new com.amazon.device.ads.InterstitialAd(context);
            interstitialAd.setListener(new MyDefaultAdListener(interstitialAd,context,NewTimeMillis));
            AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
            interstitialAd.loadAd();
        } catch (Exception ignore) {
        }
    }

    // Amazon Interstitial ads listener
    private static class MyDefaultAdListener extends DefaultAdListener {
        private final com.amazon.device.ads.InterstitialAd interstitialAd;
        private final Activity context;
        private final long NewTimeMillis;

        MyDefaultAdListener(com.amazon.device.ads.InterstitialAd myInterstitialAd,Activity myContext,final long myNewTimeMillis) {
            interstitialAd=myInterstitialAd;
            context=myContext;
            NewTimeMillis=myNewTimeMillis;
        }

        /**
         * The time is recorded only after a successful load, so a failed load leaves the next
         * destroy still eligible.
         */
        @Override
        public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
            interstitialAd.showAd();
            MySharedPreferences.writeLong(context, "LastAdTimeMillis", NewTimeMillis);
        }

        @Override
        public void onAdFailedToLoad(final Ad ad, final AdError error) {
        }
        
        @Override
        public void onAdDismissed(final Ad ad) {
        }
    };

    /**
     * Puts an Amazon banner in BannerAds. A load failure or an exception switches to the AdMob
     * banner.
     */
    private void ShowAmazon(final LinearLayout BannerAds, final Activity context) {
        AmazonAdView = new AdLayout(context,AdSize.SIZE_320x50);
        AmazonAdView.setListener(new DefaultAdListener() {
            @Override
            public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
            }

            @Override
            public void onAdFailedToLoad(final Ad ad, final AdError error) {
                ShowAds(BannerAds,context);
            }

            @Override
            public void onAdExpanded(final Ad ad) {}

            @Override
            public void onAdCollapsed(final Ad ad) {}
        });

        try{
            AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
            // Clears whatever the container held before the new banner goes in.
            BannerAds.removeAllViews();
            BannerAds.addView(AmazonAdView);
            AdTargetingOptions adOptions = new AdTargetingOptions();
            AmazonAdView.loadAd(adOptions);
        }catch(Throwable tr){
            ShowAds(BannerAds,context);
        }
    }
    
    /**
     * AdMob banner; any exception here, or a later load failure in its listener, falls back to
     * AppBrain.
     */
    private void ShowAds(LinearLayout AdLayout, Activity Mycontext){
        try{
            MyAdView = new AdView(Mycontext);
            MyAdView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
            MyAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            MyAdView.setAdListener(new ToastAdListener(Mycontext));
            AdRequest adRequest = new AdRequest.Builder().build();
            MyAdView.loadAd(adRequest);
            AdLayout.addView(MyAdView);
        }catch(Throwable ex){
            ShowAppBrain(AdLayout,Mycontext);
        }
    }

    // ADMOB banner ads listener
    public class ToastAdListener extends AdListener {
        private final Activity mContext;
        ToastAdListener(Activity context){
            mContext=context;
        }

        /**
         * Uses the activity's AdLayout field, which is the same container the banner was added to.
         */
        @Override
        public void onAdFailedToLoad(int errorCode){
            ShowAppBrain(AdLayout,mContext);
        }
    }

    /**
     * Replaces the container's content with an AppBrain banner; a null container does nothing.
     */
    private void ShowAppBrain(LinearLayout BannerAds,Activity context){
        if (BannerAds!=null){
            AppBrain.initApp(context);
            final AppBrainBanner banner = new AppBrainBanner(context);
            // A colour value of 0x00000000 is fully transparent.
            banner.setColors(0x00000000);
            BannerAds.removeAllViews();
            BannerAds.addView(banner);
            banner.requestAd();
        }
    }
}
