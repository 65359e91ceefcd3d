/* Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads nothing, is never loaded and shows nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Tells the listener, on the main looper, that no ad came. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(3); // the SDK's ERROR_CODE_NO_FILL
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
