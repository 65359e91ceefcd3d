/* Stand-in for the Amazon Mobile Ads SDK's AdError: the "no ad" its loads report. */
package com.amazon.device.ads;

public final class AdError {
    AdError() {
    }
}
