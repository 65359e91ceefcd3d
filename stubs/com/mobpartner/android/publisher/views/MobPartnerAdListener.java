/* Stand-in for the MobPartner SDK's MobPartnerAdListener: the callbacks the app implements. */
package com.mobpartner.android.publisher.views;

import com.mobpartner.android.publisher.http.MobPartnerAdCampaign;
import com.mobpartner.android.publisher.http.MobPartnerAdObject;

public interface MobPartnerAdListener {
    void onStartDownloadAds(MobPartnerAdView view);

    void onLoadAdSucceeded(MobPartnerAdView view, MobPartnerAdCampaign campaign);

    void onLoadAdFailed(MobPartnerAdView view, String errorMessage);

    void onAdDisappeared(MobPartnerAdView view);

    void onAdClicked(MobPartnerAdView view, MobPartnerAdObject adObject);

    void onAdChanged(MobPartnerAdView view, MobPartnerAdObject adObject);
}
