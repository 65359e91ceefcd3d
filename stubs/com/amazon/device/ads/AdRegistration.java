/* Stand-in for the Amazon Mobile Ads SDK's AdRegistration: there is nothing to register with. */
package com.amazon.device.ads;

public final class AdRegistration {
    private AdRegistration() {
    }

    public static void setAppKey(String appKey) {
    }
}
