/* Stand-in for the AdBuddiz SDK's AdBuddiz: caches nothing and shows no ad. */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {
    private AdBuddiz() {
    }

    public static void cacheAds(Activity activity) {
    }

    public static void showAd(Activity activity) {
    }

    public static void onDestroy() {
    }
}
