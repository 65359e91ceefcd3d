/*
 * Stand-in for Google Play services' GoogleApiClient: there is no account here, so sign-in always
 * succeeds locally. connect() connects at once.
 * The Drive stand-in keeps its files under this client's context.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public final class GoogleApiClient {
    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }

    private final Context context;
    private boolean connected;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public Context getContext() {
        return context;
    }
}
