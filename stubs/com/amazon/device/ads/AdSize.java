/* Stand-in for the Amazon Mobile Ads SDK's AdSize: only the size the app asks for. */
package com.amazon.device.ads;

public final class AdSize {
    public static final AdSize SIZE_320x50 = new AdSize();

    private AdSize() {
    }
}
