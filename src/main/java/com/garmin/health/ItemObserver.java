package com.garmin.health;

/**
 * getCurrentItem may return null, while item callbacks require non-null arguments.
 */
public interface ItemObserver {

    @Annotations.Nullable
    FileInfo3 getCurrentItem();

    int getSize();

    void onItem(@Annotations.NonNull FileInfo3 item);

    void onItemError(@Annotations.NonNull FileInfo3 item, @Annotations.NonNull Throwable cause);
}
