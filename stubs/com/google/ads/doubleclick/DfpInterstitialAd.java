/* Stand-in for the AdMob legacy SDK's DfpInterstitialAd: loads nothing, is never ready and shows nothing. */
package com.google.ads.doubleclick;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

public class DfpInterstitialAd implements Ad {
    private AdListener listener;

    public DfpInterstitialAd(Activity activity, String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Tells the listener, on the main looper, that no ad came. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
