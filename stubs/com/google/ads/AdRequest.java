/* Stand-in for the AdMob legacy SDK's AdRequest: an empty request; every load answers NO_FILL. */
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
