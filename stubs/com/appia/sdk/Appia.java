/* Stand-in for the Appia SDK's Appia: caches nothing; its app wall is always empty. */
package com.appia.sdk;

import android.content.Context;

public final class Appia {
    private static final Appia INSTANCE = new Appia();

    private Appia() {
    }

    public static Appia getAppia() {
        return INSTANCE;
    }

    public void setSiteId(int siteId) {
    }

    public void cacheAppWall(Context context) {
    }

    public WallResult getWall(Context context) {
        return new WallResult();
    }
}
