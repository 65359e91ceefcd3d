/* Stand-in for the InMobi SDK's IMAdRequest: an empty request; every load answers NO_FILL. */
package com.inmobi.androidsdk;

public class IMAdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
