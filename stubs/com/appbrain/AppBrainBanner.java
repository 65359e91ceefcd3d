/* Stand-in for the AppBrain SDK's AppBrainBanner: requests nothing and shows nothing. */
package com.appbrain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AppBrainBanner extends View {
    public AppBrainBanner(Context context) {
        super(context);
    }

    public AppBrainBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int colors) {
    }

    public void setButtonTextIndex(int index) {
    }

    public void requestAd() {
    }
}
