/* Stand-in for Google Play services' DriveId: names a file in the local "Drive" folder. */
package com.google.android.gms.drive;

import java.io.File;

public final class DriveId {
    private final File file;

    DriveId(File file) {
        this.file = file;
    }

    public DriveFile asDriveFile() {
        return new DriveFile(file);
    }
}
