/* Stand-in for Google Play services' SearchableField: the local "Drive" folder can be searched by title only. */
package com.google.android.gms.drive.query;

public enum SearchableField {
    TITLE
}
