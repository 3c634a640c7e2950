package com.garmin.health;

/**
 * readChunk is declared never to return null. writeChunk returns a boolean result.
 */
public interface ProgressReader {
   int getChunkCount();

   boolean writeChunk(int index, @Nullability.NotNull byte[] data);

   @Nullability.NotNull
   byte[] readChunk(int index);

   int getChunkSize();
}
