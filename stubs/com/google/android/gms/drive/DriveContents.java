/* Stand-in for Google Play services' DriveContents: the bytes of a local "Drive" file, to read or to write. */
package com.google.android.gms.drive;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class DriveContents {
    private final InputStream in;
    final ByteArrayOutputStream out;

    DriveContents(InputStream in, ByteArrayOutputStream out) {
        this.in = in;
        this.out = out;
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }
}
