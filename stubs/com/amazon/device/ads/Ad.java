/* Stand-in for the Amazon Mobile Ads SDK's Ad: the type its banner and interstitial share. */
package com.amazon.device.ads;

public interface Ad {
}
