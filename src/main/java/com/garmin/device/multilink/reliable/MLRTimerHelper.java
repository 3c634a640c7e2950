package com.garmin.device.multilink.reliable;

import java.util.Timer;
import java.util.TimerTask;

import px.c_2;
import px.d_2;

public final class MLRTimerHelper {

    private static final c_2 LOGGER = d_2.j("MLRTimerHelper");

    private static void detailedLog(String message) {
        if (MLRInitializer.isDebug()) {
            LOGGER.H(message);
        }
    }

    public static native void mlrExecuteTimer(long timerData);

    /**
     * Schedules a one-shot task that passes timerDataStruct back to native code after msDelay
     * milliseconds. Returns null if scheduling throws, for example on a cancelled timer or a
     * negative delay.
     */
    public static TimerTask startTimer(final Timer timer, final long timerDataStruct, final long msDelay) {
        try {
            TimerTask timerTask =
                new TimerTask() {
                    @Override
                    public void run() {
                        mlrExecuteTimer(timerDataStruct);
                    }
                };
            timer.schedule(timerTask, msDelay);
            return timerTask;
        } catch (Exception exception) {
            LOGGER.a("startTimer: failed", exception);
            return null;
        }
    }
}
