/* Stand-in for the Millennial Media SDK's MMSDK: nothing to set up. */
package com.millennialmedia.android;

import android.content.Context;

public final class MMSDK {
    private MMSDK() {
    }

    public static void initialize(Context context) {
    }

    /** A view id outside the framework's (0x01......) and the app's (0x7f......) resource ids. */
    public static int getDefaultAdId() {
        return 1;
    }
}
