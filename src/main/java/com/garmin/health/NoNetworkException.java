package com.garmin.health;

import java.io.IOException;

/**
 * Thrown when no network is available.
 */

public final class NoNetworkException extends IOException {
    /**
     * Extends IOException, so catch blocks for IOException also receive it.
     */
    public NoNetworkException() {
      super("No network available");
    }
}
