package com.evribex.freealarmclock;

import android.content.Context;
import android.os.PowerManager;

/**
 * One partial wake lock shared by the receivers and services, so the CPU stays on between an
 * alarm's broadcast and the screen or service that takes it over. Both calls are safe to repeat.
 */
public class AlarmWakeLock {

    private static PowerManager.WakeLock CpuWakeLock;

    public static void acquireCpuWakeLock(Context context) {
        if (CpuWakeLock != null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        CpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FreeAlarmClock:AlarmWakeLock");
        CpuWakeLock.acquire();
    }

    public static void releaseCpuLock() {
        if (CpuWakeLock != null) {
            if (CpuWakeLock.isHeld()) {
                CpuWakeLock.release();
            }
            CpuWakeLock = null;
        }
    }
}
