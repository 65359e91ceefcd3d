/* Stand-in for the MobPartner SDK's MobPartnerAdCampaign: never handed out, since no ad ever loads. */
package com.mobpartner.android.publisher.http;

public final class MobPartnerAdCampaign {
    private MobPartnerAdCampaign() {
    }
}
