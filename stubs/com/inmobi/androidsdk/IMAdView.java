/* Stand-in for the InMobi SDK's IMAdView: loads nothing, shows nothing and reports no ad. */
package com.inmobi.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class IMAdView extends View {
    private IMAdListener listener;

    public IMAdView(Context context, int adSize, String appId) {
        super(context);
    }

    public void setIMAdRequest(IMAdRequest request) {
    }

    public void setIMAdListener(IMAdListener listener) {
        this.listener = listener;
    }

    /** Tells the listener, on the main looper, that no ad came (the app sets it after this call). */
    public void loadNewAd(IMAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdRequestFailed(this, IMAdRequest.ErrorCode.NO_FILL);
            }
        });
    }

    /** Shows no ad, so it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
