/* Stand-in for the MobPartner SDK's MobPartnerAdObject: never handed out, since no ad ever loads. */
package com.mobpartner.android.publisher.http;

public final class MobPartnerAdObject {
    private MobPartnerAdObject() {
    }
}
