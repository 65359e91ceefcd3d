package com.evribex.freealarmclock;

import android.content.Context;
import android.os.PowerManager;

/**
 * One partial wake lock shared by the receivers and services, so the CPU stays on between an
 * alarm's broadcast and the screen or service that takes it over. Both calls are safe to repeat.
 */
public class AlarmWakeLock {

    private static PowerManager.WakeLock sCpuWakeLock;

    public static void acquireCpuWakeLock(Context context) {
        if (sCpuWakeLock != null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FreeAlarmClock:AlarmWakeLock");
        sCpuWakeLock.acquire();
    }

    public static void releaseCpuLock() {
        if (sCpuWakeLock != null) {
            if (sCpuWakeLock.isHeld()) {
                sCpuWakeLock.release();
            }
            sCpuWakeLock = null;
        }
    }
}
