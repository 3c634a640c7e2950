package com.garmin.health;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * An object that provides access to persistent application info records.
 */
@Dao
public interface ApplicationInfoDao {
    /**
     * Saves an {@link ApplicationInfo2} record in the database.
     *
     * @param record The application/package info to store in the database.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ApplicationInfo2 record);

    /**
     * Saves a list of {@link ApplicationInfo2} records in the database.
     *
     * @param list A list of application/package information.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ApplicationInfo2> list);

    /**
     * Retrieve a stored {@link ApplicationInfo2} record from the database.
     *
     * @param packageName The name of the package/application of interest.
     * @return A persistent {@link ApplicationInfo2} record if found, otherwise null.
     */
    @Query("SELECT * FROM application_info WHERE packageName = :packageName")
    ApplicationInfo2 findByPackageName(String packageName);

    /**
     * Remove an application/package record from the database.
     *
     * @param packageName The name of the package/application of interest.
     */
    @Query("DELETE FROM application_info where packageName = :packageName")
    void deleteByPackageName(String packageName);

    /**
     * COUNT(packageName) skips rows whose packageName is NULL, so this matches the row count only
     * while that column is never NULL. In the query below, enabled != 1 is not true for a NULL
     * enabled value, so such rows are not returned as disabled either.
     */
    @Query("SELECT COUNT(packageName) FROM application_info")
    int countApplications();

    /** Returns package names that have been marked as disabled in the DB. **/
    @Query("SELECT packageName FROM application_info WHERE enabled != 1")
    List<String> getDisabledPackageNames();
}
