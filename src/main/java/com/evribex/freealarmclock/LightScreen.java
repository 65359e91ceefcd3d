/*
 * Shows a full-screen view that keeps the display on and sets the window brightness from a stored
 * percentage; vertical swipes raise or lower it in steps of 10 and save the new value.
 */
package com.evribex.freealarmclock;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class LightScreen extends AppCompatActivity {
    private GestureDetector gestureDetector;
    private int ScreenLightBright = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // The title and fullscreen flags are set only for a top-level window, and before
        // super.onCreate and setContentView, because window features must be requested before
        // content is added.
        if(window.getContainer() == null)
        {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        try{window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}catch(Exception e){}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_light);
        LinearLayout ScreenLightLay = (LinearLayout)findViewById(R.id.ScreenLightLay);
        // Stored as a percentage; the default of 100 gives full brightness, 1.0f.
        ScreenLightBright = MySharedPreferences.readInteger(LightScreen.this, "ScreenLightBright", 100);
        setBrightness(LightScreen.this,ScreenLightBright);
        gestureDetector = new GestureDetector(LightScreen.this, new MyGestureDetector());
        ScreenLightLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !gestureDetector.onTouchEvent(event);
            }
        });
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener  {
         /**
          * Captured once, when the detector is built in onCreate after setBrightness, so it
          * already holds the starting brightness and is reused for each swipe.
          */
         final WindowManager.LayoutParams lp = getWindow().getAttributes();
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int SWIPE_MIN_DISTANCE = 50; int SWIPE_THRESHOLD_VELOCITY = 50;
            // Upward swipe: the touch ends more than 50 pixels above where it started, at over 50
            // pixels per second vertically. From 95 the value becomes 105 and is clamped to 100.
            if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                if (ScreenLightBright < 100)  {ScreenLightBright = ScreenLightBright + 10;}
                if (ScreenLightBright > 100)  {ScreenLightBright = 100;}
                lp.screenBrightness = ScreenLightBright / 100.0f;
                getWindow().setAttributes(lp);
                MySharedPreferences.writeInteger(LightScreen.this, "ScreenLightBright", ScreenLightBright);
            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                // Downward swipe: 5 becomes -5 and is raised to 1, so the floor is 0.01, not 0.
                if (ScreenLightBright > 0)  {ScreenLightBright = ScreenLightBright - 10;}
                if (ScreenLightBright <= 0)  {ScreenLightBright = 1;}
                lp.screenBrightness = ScreenLightBright / 100.0f;
                getWindow().setAttributes(lp);
                MySharedPreferences.writeInteger(LightScreen.this, "ScreenLightBright", ScreenLightBright);
            }
            return false;
        }
    }

    private void setBrightness(Activity context,int LightIntensity){
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Converts the percentage to the 0 to 1 fraction the window expects; for example, 40 gives
        // 0.4f.
        lp.screenBrightness = LightIntensity / 100.0f;
        context.getWindow().setAttributes(lp);
    }
}
