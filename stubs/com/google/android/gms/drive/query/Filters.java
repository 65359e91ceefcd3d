/* Stand-in for Google Play services' Filters: equality on the title. */
package com.google.android.gms.drive.query;

public final class Filters {
    private Filters() {
    }

    public static Filter eq(SearchableField field, String value) {
        return new Filter(value);
    }
}
