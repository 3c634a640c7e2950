/*
 * Handshake exception carrying a fixed message saying the device initiated Garmin Auth when that
 * was not allowed.
 */
package com.garmin.health;

public final class GarminAuthNotAllowedException extends DeviceHandshakeException {
   public GarminAuthNotAllowedException() {
      super("Device initiated Garmin Auth when not allowed");
   }
}
