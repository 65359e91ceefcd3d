/* Stand-in for Google Play services' MetadataBuffer: the hits of a query, in a plain list. */
package com.google.android.gms.drive;

import java.util.List;

public final class MetadataBuffer {
    private final List<Metadata> items;

    MetadataBuffer(List<Metadata> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Metadata get(int index) {
        return items.get(index);
    }

    /** Holds no native resources; nothing to free. */
    public void release() {
    }
}
