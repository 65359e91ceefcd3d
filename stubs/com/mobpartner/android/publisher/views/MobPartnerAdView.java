/* Stand-in for the MobPartner SDK's MobPartnerAdView: shows nothing. */
package com.mobpartner.android.publisher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobPartnerAdView extends View {
    public MobPartnerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows no ad, so it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
