/*
 * Loads the reliable-ml native library and powers it up once, then turns the detailed MLR logger
 * on or off to match the debug flag. Validation registers a one-shot listener in the shared
 * LISTENERS set and calls the native performValidation, and the static onPerformValidationResult
 * passes each result to every registered listener. IS_DEBUG is read elsewhere through isDebug, and
 * HAS_LOADED is guarded by LOADED_LOCK.
 */
package com.garmin.device.multilink.reliable;

import com.garmin.health.LogbackLoggerFactory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MLRInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("MLRInitializer");

    private static boolean IS_DEBUG = false;
    private static boolean HAS_LOADED = false;
    private static final byte[] LOADED_LOCK = new byte[0];
    private static final Set<MLRValidationListener> LISTENERS = new CopyOnWriteArraySet<>();

    /**
     * Performs initialization work for MLR
     *
     * @param debug Flag indicating if detailed logging is desired
     */
    public static synchronized void initialize(boolean debug) {
        initialize(debug, false);
    }

    /**
     * Performs initialization work for MLR
     *
     * @param debug      Flag indicating if detailed logging is desired
     * @param runTests   Flag indicating if tests should be ran
     */
    public static synchronized void initialize(boolean debug, boolean runTests) {
        // True when the debug flag changes: a prior false with debug true yields true, while
        // repeating the same value yields false.
        boolean shouldConfigureDetailedLogging = IS_DEBUG != debug;
        IS_DEBUG = debug;

        // The native library is loaded and powered up only once
        synchronized(LOADED_LOCK) {
            if (!HAS_LOADED) {
                try {
                    System.loadLibrary("reliable-ml");
                    powerUp();
                    if (runTests) {
                        runLibraryTests((success) -> {
                            if (!success) {
                                LOGGER.error("/MLR Test: failure");
                                throw new AssertionError("Failed MLR tests");
                            } else {
                                LOGGER.debug("/MLR Test: success");
                            }
                        });
                    }
                    // Set only after loading, powering up and starting validation all return
                    // without throwing, so a failed attempt is retried on the next call.
                    HAS_LOADED = true;
                    // The first successful load always applies the logger setting, even if the
                    // debug flag did not change.
                    shouldConfigureDetailedLogging = true;
                } catch (Exception | Error e) {
                    LOGGER.error("Failed to initialize MLR", e);
                }
            }
        }

        try {
            // Also re-enables the detailed logger when debug is on but the MLR logger is currently
            // disabled.
            if (shouldConfigureDetailedLogging || (IS_DEBUG && !LogbackLoggerFactory.isEnabled("MLR"))) {
                if (IS_DEBUG) {
                    LogbackLoggerFactory.getLogger("MLR", false);
                } else {
                    LogbackLoggerFactory.setEnabled("MLR", false);
                }
            }
        } catch (Exception | Error e) {
            LOGGER.error("Failed to initialize MLR detailed logger: " + e.getMessage());
        }
    }

    private static native void powerUp();

    private static native void powerDown();

    private static native void performValidation();

    public static void runLibraryTests(MLRValidationListener listener) {
        // Wraps the caller's listener so the wrapper leaves the set after its first result.
        LISTENERS.add(new MLRValidationListener() {
            @Override
            public void onPerformValidationResult(boolean success) {
                try {
                    listener.onPerformValidationResult(success);
                } finally {
                    // The finally block removes the wrapper even if the caller's listener throws,
                    // as the failure callback in initialize does.
                    Set listeners = getValidationListeners();
                    synchronized (listeners) {
                        listeners.remove(this);
                    }
                }
            }
        });
        performValidation();
    }

    public static boolean isDebug() {
        return IS_DEBUG;
    }

    public static boolean isLoaded() {
        synchronized (LOADED_LOCK) {
            return HAS_LOADED;
        }
    }

    public static void onPerformValidationResult(boolean success) {
        // Iterates a snapshot of the copy-on-write set, so wrappers that remove themselves during
        // delivery do not disturb the loop.
        for (MLRValidationListener listener : LISTENERS) {
            listener.onPerformValidationResult(success);
        }
    }

    public interface MLRValidationListener {
        void onPerformValidationResult(boolean success);
    }

    public static Set getValidationListeners() {
        return LISTENERS;
    }
}
