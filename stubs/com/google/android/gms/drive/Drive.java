/* Stand-in for Google Play services' Drive entry point: its DriveApi keeps "Drive" files in a local folder. */
package com.google.android.gms.drive;

public final class Drive {
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}
