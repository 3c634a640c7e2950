package com.garmin.health;

import java.io.Closeable;
import java.io.IOException;

class CloseableUtils {

    public CloseableUtils() {
    }

    /**
     * Closes all the given objects, even if an exception is thrown, and then
     * rethrows the last encountered error, if any.
     */
    public static void closeAll(Closeable... closeables) throws IOException {
        IOException error = closeAllAndGetError(closeables);
        if (error != null)
            throw error;
    }

    /**
     * Closes all the given objects, even if an exception is thrown, and returns
     * the last encountered error, if any.
     */
    public static IOException closeAllAndGetError(Closeable... closeables) {
        IOException error = null;
        // A null varargs array is treated as nothing to close. Null entries are skipped.
        if (closeables == null)
            return error;
        // Keeps closing after a failure. Each later IOException replaces the earlier one, so only
        // the last is reported. A RuntimeException from close is not caught and stops the loop.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    error = e;
                }
            }
        }
        return error;
    }
}
