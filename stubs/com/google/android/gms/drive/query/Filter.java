/* Stand-in for Google Play services' query Filter: a title a "Drive" file must have. */
package com.google.android.gms.drive.query;

public final class Filter {
    final String title;

    Filter(String title) {
        this.title = title;
    }
}
