package com.evribex.freealarmclock;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

//Digital clock view showing hours, minutes and seconds.
public class DigitalClock2 extends LinearLayout {
    // 24 hour format
    private static final String TWENTY_FOUR_HOUR_FORMAT = "HH:mm:ss";
    // 12 hour format
    private static final String TWELVE_HOUR_FORMAT = "hh:mm:ss";
    // This object contains the current date, in year, months, days, hours, minutes, seconds and milliseconds.
    Calendar mCalendar2;
    // The Runnable that updates the clock every second.
    private Runnable mTicker;
    // Whether the clock is ticking or not.
    private boolean mTickerStopped = false;
    // Contains the format to use, based on the user preference.
    static String mFormat2;
    // Helper object to manage AM/PM changes.
    private AmPm2 mAmPmHelper;
    // Observer registered while the view is attached to a window.
    private FormatChangeObserver mFormatChangeObserver;

    /**
     * onChange does nothing, so the format is read only when a clock is constructed.
     */
    private static class FormatChangeObserver extends ContentObserver {

        FormatChangeObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {}
    }

    // Constructors of the object.
    public DigitalClock2(Context context) {
        super(context);
        initClock(context);
    }

    public DigitalClock2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClock(context);
    }

    private void initClock(Context context) {
        if(mCalendar2 == null) {
            mCalendar2 = Calendar.getInstance();
        }
        // Initializes the FormatChanger; it is registered while attached to a window.
        mFormatChangeObserver = new FormatChangeObserver();
        // mFormat2 is static, so every DigitalClock2 uses the format set by the most recently
        // constructed one.
        setFormat(context);
    }

    @Override
    protected void onAttachedToWindow() {
        // Restart the clock.
        mTickerStopped = false;
        super.onAttachedToWindow();
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true,
                mFormatChangeObserver);
        final Handler handler = new Handler();
        //The ClockView displaying the time.
        final TextView digiTime = (TextView)findViewById(R.id.NightDigiClock);
        //AM/PM view, shown only in 12 hour format.
        mAmPmHelper = new AmPm2(this);
        // mFormat2 is always set by initClock in the constructor before this runs.
        mAmPmHelper.setShowAmPm2(mFormat2.equals(TWELVE_HOUR_FORMAT));
        //This is the code that keep ticking the view every second.
        mTicker = new Runnable() {
            public void run() {
                // After detaching, the pending tick returns without posting again, which ends the
                // loop.
                if(mTickerStopped) {
                    return;
                }
                //Updates  the calendar instance with the current time.
                mCalendar2.setTimeInMillis(System.currentTimeMillis());
                //Update the displayed time.
                SimpleDateFormat dateFormat = new SimpleDateFormat(mFormat2,Locale.US);
                digiTime.setText(dateFormat.format(mCalendar2.getTime()));

                //Update the AM/PM mark.
                mAmPmHelper.setIsMorning2(mCalendar2.get(Calendar.AM_PM) == 0);

                invalidate();
                long now = SystemClock.uptimeMillis();
                // Aligns ticks to whole seconds of uptime: now=12345 gives next=13000.
                long next = now + (1000 - now % 1000);
                handler.postAtTime(mTicker, next);
            }
        };
        //Start ticking.
        mTicker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking.
        mTickerStopped = true;
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
    }

    private static boolean get24HourMode(final Context context) {
        return MySharedPreferences.readBoolean(context, "TimeFormat", true);
    }

    //This methods set the format of the clock, according to the user preference.
    private static void setFormat(Context context) {
        if(get24HourMode(context)) {
            mFormat2 = TWENTY_FOUR_HOUR_FORMAT;
        } else {
            mFormat2 = TWELVE_HOUR_FORMAT;
        }
    }

    static class AmPm2  {
        private TextView mAmPmView;
        private String mAmString, mPmString;

        AmPm2 (View parent) {
            mAmPmView = (TextView) parent.findViewById(R.id.am_pm2);
            // AM/PM strings come from the default locale, while the time digits use Locale.US.
            String[] ampm = new DateFormatSymbols().getAmPmStrings();
            mAmString = ampm[0];
            mPmString = ampm[1];
        }

        void setShowAmPm2(boolean show) {
            mAmPmView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        void setIsMorning2(boolean isMorning) {
            mAmPmView.setText(isMorning ? mAmString : mPmString);
        }
    }
}
