/*
 * Receives GFDI traffic in both directions for logging: each outgoing or incoming message or
 * response carries a type and raw bytes, and each response also carries a status; there are also
 * calls to write free text and to flush.
 */
package com.garmin.health;

public interface GfdiTrafficLogger {
   void flush();

   /**
    * The id may be null, but the status and the data array must not be.
    */
   void writeOutgoingResponse(@Annotations.Nullable Integer id, int type, @Annotations.NotNull ResponseStatus status, @Annotations.NotNull byte[] data);

   void writeOutgoingMessage(@Annotations.Nullable Integer id, int type, @Annotations.NotNull byte[] data);

   void writeText(@Annotations.NotNull String text);

   void writeIncomingResponse(@Annotations.Nullable Integer id, int type, @Annotations.NotNull ResponseStatus status, @Annotations.NotNull byte[] data);

   void writeIncomingMessage(@Annotations.Nullable Integer id, int type, @Annotations.NotNull byte[] data);
}
