package com.garmin.health;

import android.database.Cursor;

/**
 * Interface for reading data from a {@link Cursor}
 */
public interface CursorReadable {
    /**
     * Resets all data from the object
     */
    void clear();
    
    /**
     * Populates the object's data from the given {@link Cursor}.
     *
     * @param cursor The cursor to read from
     * @return {@code true} if successful
     */
    boolean readFromCursor(@org.jetbrains.annotations.NotNull Cursor cursor);
}
