/* Stand-in for the Amazon Mobile Ads SDK's InterstitialAd: loads nothing, shows nothing and reports no ad. */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements Ad {
    private DefaultAdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    /** Tells the listener, on the main looper, that no ad came. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(this, new AdError());
            }
        });
    }

    public void showAd() {
    }
}
