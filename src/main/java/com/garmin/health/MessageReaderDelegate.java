/*
 * Callbacks for data sent to and received from a device, read errors, and closing.
 */
package com.garmin.health;

import org.jetbrains.annotations.NotNull;

public interface MessageReaderDelegate {
   void onClose();

   /**
    * Each received payload arrives together with its response status.
    */
   void onDataReceived(@NotNull HexIdValue hexIdValue, int i, @NotNull ResponseStatus responseStatus, @NotNull byte[] data);

   void onDataSent(@NotNull HexIdValue hexIdValue, int i, @NotNull byte[] data);

   void onEvent(@NotNull ReadError error);
}
