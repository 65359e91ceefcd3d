/*
 * Stand-in for Google Play services' DriveApi: "Drive" is the folder drive_standin/ in the app's
 * files dir. Each Drive file is a subfolder with a random name holding one file named by its title.
 * Every call does its work at once; its result reaches the callback on the main looper.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DriveApi {
    public static final class MetadataBufferResult implements Result {
        private final Status status;
        private final MetadataBuffer buffer;

        MetadataBufferResult(Status status, MetadataBuffer buffer) {
            this.status = status;
            this.buffer = buffer;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }
    }

    public static final class DriveContentsResult implements Result {
        private final Status status;
        private final DriveContents contents;

        DriveContentsResult(Status status, DriveContents contents) {
            this.status = status;
            this.contents = contents;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public DriveContents getDriveContents() {
            return contents;
        }
    }

    DriveApi() {
    }

    static File root(GoogleApiClient api) {
        return new File(api.getContext().getFilesDir(), "drive_standin");
    }

    /** The local folder is always in sync; this only fails when the client is not connected. */
    public PendingResult<Status> requestSync(GoogleApiClient api) {
        return new PendingResult<>(new Status(api.isConnected()));
    }

    public PendingResult<MetadataBufferResult> query(GoogleApiClient api, Query query) {
        List<Metadata> found = new ArrayList<>();
        File[] entries = root(api).listFiles();
        if (entries != null) {
            for (File entry : entries) {
                File[] content = entry.listFiles();
                if (content != null && content.length == 1 && query.matches(content[0].getName())) {
                    found.add(new Metadata(new DriveId(content[0])));
                }
            }
        }
        return new PendingResult<>(new MetadataBufferResult(new Status(true), new MetadataBuffer(found)));
    }

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient api) {
        return new PendingResult<>(new DriveContentsResult(new Status(true), new DriveContents(null, new ByteArrayOutputStream())));
    }

    public DriveFolder getRootFolder(GoogleApiClient api) {
        return new DriveFolder(root(api));
    }
}
