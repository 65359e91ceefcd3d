package com.evribex.freealarmclock;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.device.ads.Ad;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AddAlarmActivity extends AppCompatActivity {

    private TextView AlarmRingtoneType, AlarmRingtoneSelection;
    private int BtnChosenColor, AlarmType;
    private String Annuler, AlarmRingTitle, AlarmRingPath;
    private String[] AlarmRingTypeArray;
    private InterstitialAd mInterstitial;
    private AlertDialog PermissionAlert;

    @Override
    public void onBackPressed() {

        Calendar MyCalendar = Calendar.getInstance();
        long NewTimeMillis = MyCalendar.getTimeInMillis();
        long LastAdTimeMillis = MySharedPreferences.readLong(getApplicationContext(),"LastAdTimeMillis",0);

        if ( LastAdTimeMillis == 0 ) // No reference time yet (new install): store one and leave without an ad
        {
            MySharedPreferences.writeLong(getApplicationContext(),"LastAdTimeMillis",NewTimeMillis);
            super.onBackPressed();
        }
        else
        {
            long Diff = NewTimeMillis - LastAdTimeMillis;
            if (Diff < 0) {
                Diff = -Diff;
            }

            // Ads are shown at most once per 30 minutes (1800000 ms), and only if one has finished
            // loading. The absolute difference means a clock moved backwards still counts as
            // elapsed time.
            if( Diff > 1800000 && mInterstitial != null && mInterstitial.isLoaded())
            {
                // The activity is not finished here. ToastAdListener.onAdClosed finishes it once
                // the ad is dismissed.
                mInterstitial.show();
                MySharedPreferences.writeLong(getApplicationContext(),"LastAdTimeMillis",NewTimeMillis);
            }
            else
            {
                super.onBackPressed();
            }

        }
    }

    public class ToastAdListener extends AdListener {

        ToastAdListener(Activity context) {
        }

        @Override
        public void onAdLoaded() {}

        @Override
        public void onAdClosed()
        {
            try
            {
                finish();
            } catch (Exception ignored){}
        }

        @Override
        public void onAdFailedToLoad(int error) {
        }

        public void onLeaveApplication(Ad ad) {
            try
            {
                finish();
            } catch (Exception ignored){}
        }

        public void onDismissScreen(Ad ad)
        {
            try
            {
                finish();
            } catch (Exception ignored){}
        }
    }

    private void SetMyAlarm(AlarmManager alarmManagerAlarm, long alarmTimeMillis, PendingIntent IntentAddAlarm) {

        // From API 21, setAlarmClock fires exactly and shows the alarm to the system as a user
        // alarm. On API 19 and 20, plain set() is inexact, so setExact is used. Below 19, set() is
        // exact.
        if (Build.VERSION.SDK_INT >= 21) {

            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTimeMillis, IntentAddAlarm);
            alarmManagerAlarm.setAlarmClock(alarmClockInfo, IntentAddAlarm);

        } else if (Build.VERSION.SDK_INT >= 19) {

            alarmManagerAlarm.setExact(AlarmManager.RTC_WAKEUP, alarmTimeMillis, IntentAddAlarm);
        } else {
            alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, alarmTimeMillis, IntentAddAlarm);
        }
    }

    private void SetMyRepeatingAlarm(Calendar calendar, String AlarmDaysNum, AlarmManager alarmManagerAlarm, long alarmTimeMillis, long DayDuration, PendingIntent IntentAddAlarm)
    {
        if (Build.VERSION.SDK_INT >= 21) {

            int diffDays = getNumberOfDays(calendar, AlarmDaysNum);
            // The cast to long comes before the multiply so the product cannot overflow int. For
            // example, 2 days times 86400000 gives 172800000 added to alarmTimeMillis.
            long TriggeredTimeInMilliSec = alarmTimeMillis + (long)diffDays * DayDuration;

            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(TriggeredTimeInMilliSec, IntentAddAlarm);
            alarmManagerAlarm.setAlarmClock(alarmClockInfo, IntentAddAlarm);
        }
        else
        {
            int diffDays = getNumberOfDays(calendar, AlarmDaysNum);
            long TriggeredTimeInMilliSec = alarmTimeMillis + (long)diffDays * DayDuration;

            if (Build.VERSION.SDK_INT >= 19)
            {
                alarmManagerAlarm.setExact(AlarmManager.RTC_WAKEUP,TriggeredTimeInMilliSec, IntentAddAlarm);
            }
            else
            {
                alarmManagerAlarm.set(AlarmManager.RTC_WAKEUP, TriggeredTimeInMilliSec, IntentAddAlarm);
            }
        }
    }

    /**
     * AlarmDaysNum lists days as Calendar DAY_OF_WEEK numbers (1 = Sunday to 7 = Saturday) joined
     * by "-", e.g. "2-4-6". The result is 0 when today is listed, otherwise the days until a
     * listed day. Several branches read AlarmDaysAll[0] as the earliest day and the last entry as
     * the latest, so the list is expected in ascending order. An empty or non-numeric entry read
     * here throws NumberFormatException.
     */
    private int getNumberOfDays(Calendar calendar, String AlarmDaysNum) {
        int diffDays = 1;
        String[] AlarmDaysAll = AlarmDaysNum.split("-"); //First log the days in a list of string
        int DaysLength = AlarmDaysAll.length;

        int curDayOFWeek = calendar.get(Calendar.DAY_OF_WEEK); //Current Day
        if (curDayOFWeek == 8) {
            curDayOFWeek = 1;
        }

        List<String> AlarmDaysList = Arrays.asList(AlarmDaysAll);

        if (AlarmDaysList.contains(String.valueOf(curDayOFWeek)))
        {
            diffDays = 0;
        }
        else
        {
            switch(curDayOFWeek)
            {
                case 1:     //SUNDAY
                    // Sunday to the first listed day, e.g. "3-5" gives 2 (Tuesday).
                    diffDays = Integer.valueOf(AlarmDaysAll[0]) - 1;
                    break;
                case 2:     // MONDAY
                    diffDays  = Integer.valueOf(AlarmDaysAll[0]) - 2;
                    // Only a first entry of "1" goes negative, and 6 then means next Sunday.
                    if (diffDays < 0 )
                    {
                        diffDays = 6;
                    }
                    break;
                case 3:     //TUESDAY
                    // The checks run in week order from tomorrow, so the nearest listed day wins.
                    // Falling through means only Monday remains, 6 days away.
                    if(AlarmDaysList.contains("4"))
                    {
                        diffDays = 1;
                    }
                    else if (AlarmDaysList.contains("5"))
                    {
                        diffDays = 2;
                    }
                    else if(AlarmDaysList.contains("6"))
                    {
                        diffDays = 3;
                    }
                    else if(AlarmDaysList.contains("7"))
                    {
                        diffDays = 4;
                    }
                    else if(AlarmDaysList.contains("1"))
                    {
                        diffDays = 5;
                    }
                    else
                    {
                        diffDays = 6;
                    }
                    break;
                case 4:     //WEDNESDAY
                    if(AlarmDaysList.contains("5"))
                    {
                        diffDays = 1;
                    }
                    else if (AlarmDaysList.contains("6"))
                    {
                        diffDays = 2;
                    }
                    else if(AlarmDaysList.contains("7"))
                    {
                        diffDays = 3;
                    }
                    else if(AlarmDaysList.contains("1"))
                    {
                        diffDays = 4;
                    }
                    else
                    {
                        // The week wraps, e.g. "2" gives 5 (Wednesday to Monday), and "3" gives 6.
                        diffDays  = Integer.valueOf(AlarmDaysAll[0]) +3;

                    }
                    break;
                case 5:     //THURSDAY
                    if(AlarmDaysList.contains("6"))
                    {
                        diffDays = 1;
                    }
                    else if (AlarmDaysList.contains("7"))
                    {
                        diffDays = 2;
                    }
                    else if(AlarmDaysList.contains("1"))
                    {
                        diffDays = 3;
                    }
                    else
                    {
                        // "2" gives 4 (Thursday to Monday).
                        diffDays  = Integer.valueOf(AlarmDaysAll[0]) +2;
                    }
                    break;
                case 6:     //FRIDAY
                    if(AlarmDaysList.contains("7"))
                    {
                        diffDays = 1;
                    }
                    else if (AlarmDaysList.contains("1"))
                    {
                        diffDays = 2;
                    }
                    else
                    {
                        // "2" gives 3 (Friday to Monday).
                        diffDays  = Integer.valueOf(AlarmDaysAll[0]) +1;
                    }
                    break;
                case 7:     //SATURDAY
                    // A Sunday entry can only be "1", which is the earliest day, so this test on
                    // the last entry holds only when Sunday is the sole listed day. Otherwise the
                    // first entry is the distance, e.g. "2" gives 2 (Saturday to Monday).
                    if (Integer.valueOf(AlarmDaysAll[DaysLength -1]) == 1)
                    {
                        diffDays = 1;
                    }
                    else
                    {
                        diffDays  = Integer.valueOf(AlarmDaysAll[0]);
                    }
                    break;
            }
        }

        return diffDays;
    }

    private void SetMyBackground(RelativeLayout MyLayout, Drawable bgImg) {

        // View.setBackground exists from API 16 only.
        if (Build.VERSION.SDK_INT < 16) {
            MyLayout.setBackgroundDrawable(bgImg);
        } else {
            MyLayout.setBackground(bgImg);
        }
    }

    @SuppressWarnings("deprecation")
    private int getMyColor(Context MyContext,int ColorId)
    {
        // Context.getColor exists from API 23 only. Older versions use the deprecated
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M )
        {
            return MyContext.getColor(ColorId);
        }
        else
        {
            return getResources().getColor(ColorId);
        }
    }

    @TargetApi(23)
    private boolean CheckStoragePermission() {

        boolean permission = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {

            int hasStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED)
            {
                // This branch covers both a first request and "don't ask again". The settings
                // dialog is offered, and the system request below still runs.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))
                {
                    String PermissionsWarn = getString(R.string.PermissionsWarn);

                    showMessageOKCancel(PermissionsWarn,

                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                    myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                                    myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivityForResult(myAppSettings, 8849);
                                }
                            });
                }
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 8849);
            } else
                {
                    permission = true;
                }
        }
        else {permission = true;}
        return permission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode)
        {
            case 8849:
                // An empty grantResults, as after an interrupted request, is handled as a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // PermissionAlert is null when no settings dialog was shown. The exception
                    // this causes is swallowed.
                    try{PermissionAlert.cancel();} catch(Exception ignored){}
                }
                else
                {
                    try
                    {
                        // On denial, the ringtone type goes back to the first entry and any custom
                        // ringtone for this alarm is cleared, since it could not be read without
                        // the permission.
                        String AlarmRingTypeSelected = AlarmRingTypeArray[0]; int AlarmRingTypeSelPosition = 0;
                        AlarmType  = AlarmRingTypeSelPosition;
                        AlarmRingtoneType.setText(AlarmRingTypeSelected);AlarmRingtoneType.setSelected(true);

                        // Reset AlarmRinTone for this specific alarm :
                        AlarmRingTitle = null;
                        AlarmRingPath = null;
                        AlarmRingtoneSelection.setText("");
                        AlarmRingtoneSelection.setTextColor(BtnChosenColor);
                        AlarmRingtoneSelection.setSelected(true);
                    } catch (Exception ignored) {}
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener)
    {
        AlertDialog.Builder PermissionDialog = new AlertDialog.Builder(this);
        String Activate = getString(R.string.Activate);

        PermissionDialog.setMessage(message)
                .setPositiveButton(Activate, okListener)
                .setNegativeButton(Annuler, null);
        // Kept in a field so that a later grant can close the dialog.
        PermissionAlert = PermissionDialog.create();
        PermissionAlert.show();
    }

    private void ShowInterstitial() {

        // The ad is built and loaded only once per activity instance. onBackPressed checks
        // isLoaded before showing it.
        if (mInterstitial == null)
        {
            try
            {
                mInterstitial = new InterstitialAd(this);
                mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                mInterstitial.setAdListener(new ToastAdListener(this));
                if(mInterstitial == null)
                {
                    return;
                }
            } catch (Throwable e){mInterstitial = null; return;}
            try
            {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitial.loadAd(adRequest);
            }
            catch(Throwable ignored){}
        }
    }
}
