/* Stand-in for Google Play services' DriveFile: a file in the local "Drive" folder. */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;

    public interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }

    private final File file;

    DriveFile(File file) {
        this.file = file;
    }

    /** Deletes the file and its subfolder for good. */
    public PendingResult<Status> delete(GoogleApiClient api) {
        boolean ok = file.delete() && file.getParentFile().delete();
        return new PendingResult<>(new Status(ok));
    }

    /** Opens the file for reading; nothing is downloaded, so the listener is not called. */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient api, int mode, DownloadProgressListener listener) {
        try {
            return new PendingResult<>(new DriveApi.DriveContentsResult(new Status(true), new DriveContents(new FileInputStream(file), null)));
        } catch (IOException e) {
            return new PendingResult<>(new DriveApi.DriveContentsResult(new Status(false), null));
        }
    }
}
