/* Stand-in for Google Play services' DriveFolder: creates "Drive" files in the local folder. */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public final class DriveFolder {
    public static final class DriveFileResult implements Result {
        private final Status status;

        DriveFileResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    private final File folder;

    DriveFolder(File folder) {
        this.folder = folder;
    }

    /** Writes what was written to the contents into a new file titled as the change set says. */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient api, MetadataChangeSet changeSet, DriveContents contents) {
        File entry = new File(folder, UUID.randomUUID().toString());
        boolean ok = entry.mkdirs();
        if (ok) {
            try (OutputStream os = new FileOutputStream(new File(entry, changeSet.title))) {
                contents.out.writeTo(os);
            } catch (IOException e) {
                ok = false;
            }
        }
        return new PendingResult<>(new DriveFileResult(new Status(ok)));
    }
}
