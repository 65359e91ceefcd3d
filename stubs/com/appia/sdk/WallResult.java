/* Stand-in for the Appia SDK's WallResult: an app wall that failed to come, with no view. */
package com.appia.sdk;

import android.view.View;

public final class WallResult {
    WallResult() {
    }

    public boolean hasError() {
        return true;
    }

    public View getView() {
        return null;
    }
}
