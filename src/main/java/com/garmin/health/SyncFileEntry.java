/*
 * File or directory entry with a non-null key and name, a size and nullable content.
 */
package com.garmin.health;

public interface SyncFileEntry {
  @Annotations.NonNull
  String getKey();
  @Annotations.NonNull
  String getName();
  long getSize();
  boolean isDirectory();
  @Annotations.Nullable
  byte[] getContent();
}
