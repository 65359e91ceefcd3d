/* Stand-in for the AppBrain SDK's AdService: wires no offer wall to the view it is given. */
package com.appbrain;

import android.content.Context;
import android.view.View;

public final class AdService {
    AdService() {
    }

    public void setOfferWallClickListener(Context context, View view) {
    }
}
