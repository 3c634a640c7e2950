/*
 * Contract for chunked data: chunk count and size, plus indexed reads and writes.
 */
package com.garmin.health;

public interface ProgressReader {
   int getChunkCount();

   boolean writeChunk(int index, @Annotations.NotNull byte[] data);

   @Annotations.NotNull
   byte[] readChunk(int index);

   int getChunkSize();
}
