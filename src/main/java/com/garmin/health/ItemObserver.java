/*
 * Receives sync file entries one at a time, each either delivered or reported as failed with its
 * cause.
 */
package com.garmin.health;

public interface ItemObserver {

    @Annotations.Nullable
    SyncFileEntry getCurrentItem();

    int getSize();

    void onItem(@Annotations.NonNull SyncFileEntry item);

    void onItemError(@Annotations.NonNull SyncFileEntry item, @Annotations.NonNull Throwable cause);
}
