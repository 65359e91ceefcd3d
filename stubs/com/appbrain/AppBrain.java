/* Stand-in for the AppBrain SDK's AppBrain: nothing to set up; its offer wall does nothing. */
package com.appbrain;

import android.content.Context;

public final class AppBrain {
    private static final AdService ADS = new AdService();

    private AppBrain() {
    }

    public static void initApp(Context context) {
    }

    public static AdService getAds() {
        return ADS;
    }
}
