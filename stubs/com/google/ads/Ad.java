/* Stand-in for the AdMob legacy SDK's Ad: the type its ad views and interstitials share. */
package com.google.ads;

public interface Ad {
}
