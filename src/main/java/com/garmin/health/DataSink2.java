package com.garmin.health;

/**
 * In every write method the id may be null, but status, data and text must not be.
 */
public interface DataSink2 {
   void flush();

   void writeOutgoingResponse(@Nullability.Nullable Integer id, int type, @Nullability.NotNull ResponseStatus status, @Nullability.NotNull byte[] data);

   void writeOutgoingMessage(@Nullability.Nullable Integer id, int type, @Nullability.NotNull byte[] data);

   void writeText(@Nullability.NotNull String text);

   void writeIncomingResponse(@Nullability.Nullable Integer id, int type, @Nullability.NotNull ResponseStatus status, @Nullability.NotNull byte[] data);

   void writeIncomingMessage(@Nullability.Nullable Integer id, int type, @Nullability.NotNull byte[] data);
}
