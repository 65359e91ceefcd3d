/* Stand-in for the Madvertise SDK's MadvertiseView: loads nothing, shows nothing and reports no ad. */
package de.madvertise.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class MadvertiseView extends View {
    public interface MadvertiseViewCallbackListener {
        void onLoaded(boolean success, MadvertiseView view);

        void onError(Exception exception);

        void onIllegalHttpStatusCode(int statusCode, String requestedUrl);

        void onAdClicked();

        void onApplicationPause();

        void onApplicationResume();
    }

    public MadvertiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view loads by itself; this one tells the new listener, on the main looper, that no ad came. */
    public void setMadvertiseViewCallbackListener(MadvertiseViewCallbackListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onLoaded(false, this));
        }
    }

    /** Shows no ad, so it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
