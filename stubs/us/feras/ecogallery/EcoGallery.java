/* Stand-in for the EcoGallery library's EcoGallery: android.widget.Gallery, taking EcoGallery's click listener. */
package us.feras.ecogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * Passes Gallery's item clicks to the EcoGallery listener, with this gallery as the parent; a null
 * listener clears it.
 */
public class EcoGallery extends Gallery implements EcoGalleryAdapterView<SpinnerAdapter> {
    public EcoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(EcoGalleryAdapterView.OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
        } else {
            super.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(this, view, position, id));
        }
    }
}
