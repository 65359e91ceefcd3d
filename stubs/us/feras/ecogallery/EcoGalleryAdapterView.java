/* Stand-in for the EcoGallery library's EcoGalleryAdapterView: the listener type EcoGallery hands Gallery's clicks to. */
package us.feras.ecogallery;

import android.view.View;
import android.widget.Adapter;

public interface EcoGalleryAdapterView<T extends Adapter> {
    interface OnItemClickListener {
        void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id);
    }
}
