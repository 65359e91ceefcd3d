/*
 * Wraps one private SharedPreferences file, named by PREFS_NAME, in static typed reads and writes
 * so callers pass only a Context and a key. Each read returns the stored value, or the given
 * default when the key is absent; each write commits through apply.
 */
package com.evribex.freealarmclock;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static reads and writes of the app's settings, all kept in one SharedPreferences file.
 */
public class MySharedPreferences {

    /**
     * Package-visible, so other code in this package can open the same file by name.
     */
    static final String PREFS_NAME = "FreeAlarmClockPrefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int readInteger(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long readLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static String readString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * apply updates the in-memory values at once and saves to disk in the background, so a read
     * right after a write already sees the new value.
     */
    public static void writeBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void writeInteger(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void writeLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void writeString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
