/* Stand-in for the AppBrain SDK's AppBrainBanner: requests nothing and shows nothing. */
package com.appbrain;

import android.content.Context;
import android.view.View;

public class AppBrainBanner extends View {
    public AppBrainBanner(Context context) {
        super(context);
    }

    public void setColors(int colors) {
    }

    public void setButtonTextIndex(int index) {
    }

    public void requestAd() {
    }

    /** Shows no ad, so it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
