package com.garmin.health;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An Entity to hold the application package name and enabled state
 */
@Entity(tableName = "application_info")
public class ApplicationInfo2 {
    /**
     * Primary key, so the table holds at most one row per package name.
     */
    @androidx.annotation.NonNull
    @PrimaryKey
    @ColumnInfo(name = "packageName")
    public final String packageName;

    @ColumnInfo(name = "enabled")
    public final boolean enabled;

    /**
     * Constructor.
     * @param packageName String - the application package name
     * @param enabled boolean - the enabled state
     */
    public ApplicationInfo2(@androidx.annotation.NonNull String packageName, boolean enabled) {
        // Room fills the final fields through this constructor, matching parameters to fields by
        // name.
        this.packageName = packageName;
        this.enabled = enabled;
    }
}
