/* Stand-in for the Amazon Mobile Ads SDK's AdTargetingOptions: no options. */
package com.amazon.device.ads;

public final class AdTargetingOptions {
}
