/*
 * Schedules a one-shot task on a caller-supplied Timer that, after msDelay milliseconds, passes
 * the timerDataStruct handle to native code through mlrExecuteTimer.
 */
package com.garmin.device.multilink.reliable;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MLRTimerHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger("MLRTimerHelper");

    private static void detailedLog(String message) {
        if (MLRInitializer.isDebug()) {
            LOGGER.trace(message);
        }
    }

    public static native void mlrExecuteTimer(long timerData);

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
            LOGGER.error("startTimer: failed", exception);
            // Returns null when scheduling throws, such as on a cancelled Timer or a negative
            // delay, so callers must check the result.
            return null;
        }
    }
}
