/* Stand-in for Google Play services' Metadata: one query hit in the local "Drive" folder. */
package com.google.android.gms.drive;

public final class Metadata {
    private final DriveId driveId;

    Metadata(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }
}
