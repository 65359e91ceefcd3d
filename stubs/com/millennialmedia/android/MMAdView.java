/* Stand-in for the Millennial Media SDK's MMAdView: loads nothing, shows nothing and reports no ad. */
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class MMAdView extends View implements MMAd {
    private RequestListener listener;

    public MMAdView(Context context) {
        super(context);
    }

    public MMAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setApid(String apid) {
    }

    public void setMMRequest(MMRequest request) {
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    /** Tells the listener, on the main looper, that no ad came. */
    public void getAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.requestFailed(this, new MMException("No ad"));
            }
        });
    }

    /** Shows no ad, so it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
