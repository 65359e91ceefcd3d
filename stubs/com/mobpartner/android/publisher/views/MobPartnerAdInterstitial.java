/* Stand-in for the MobPartner SDK's MobPartnerAdInterstitial: fetches nothing, shows nothing and reports no ad. */
package com.mobpartner.android.publisher.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobPartnerAdInterstitial extends MobPartnerAdView {
    public enum InterstitialSize {
        SIZE_320x460
    }

    private MobPartnerAdListener listener;

    public MobPartnerAdInterstitial(Context context, String poolId) {
        super(context, null);
    }

    public void setMobPartnerAdListener(MobPartnerAdListener listener) {
        this.listener = listener;
    }

    public void setInterstitialDuration(int millis) {
    }

    public void setInterstitialDurationBeforeClosingButtonApparition(int millis) {
    }

    public void setInterstitialSize(InterstitialSize size) {
    }

    public void setAdNumber(String number) {
    }

    /** Tells the listener, on the main looper, that no ad came. */
    public void fetchAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLoadAdFailed(this, "No ad");
            }
        });
    }

    public void show() {
    }
}
