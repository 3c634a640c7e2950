/*
 * Declares Room queries, inserts and deletes over the notification_info table of NotificationInfo
 * rows, and Room generates the implementation from these annotations. Several queries treat a row
 * as active when its status is NEW, NEW_SILENT or UPDATED. Pruning removes rows whose status is
 * REMOVED or DNS once their statusTimestamp falls before a given time.
 */
package com.garmin.health;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.annotation.NonNull;
import com.garmin.android.gncs.NotificationInfo;
import java.util.List;

@Dao
public interface NotificationDao {
    /**
     * REMOVED and DNS rows are left out because they are not among the three active statuses.
     */
    @Query("SELECT * FROM notification_info WHERE status IN ('NEW', 'NEW_SILENT', 'UPDATED')")
    List<NotificationInfo> findActive();

    @Query("SELECT * FROM notification_info WHERE cacheKey = :cacheKey")
    NotificationInfo findByCacheKey(String cacheKey);

    /**
     * Uses the same active-status filter as findActive, narrowed to one notification type.
     */
    @Query("SELECT * FROM notification_info WHERE type = :notificationType AND status IN ('NEW', 'NEW_SILENT', 'UPDATED')")
    List<NotificationInfo> findActiveByType(@NonNull NotificationInfo.NotificationCategory notificationType);

    @Query("SELECT * FROM notification_info WHERE type = :notificationType")
    List<NotificationInfo> findByType(@NonNull NotificationInfo.NotificationCategory notificationType);

    /**
     * Unlike findByType, this filters on the category column, and it keeps only active rows.
     */
    @Query("SELECT * FROM notification_info WHERE category = :category AND status IN ('NEW', 'NEW_SILENT', 'UPDATED')")
    List<NotificationInfo> findByCategory(@NonNull String category);

    @Query("SELECT * FROM notification_info WHERE cacheId = :cacheId")
    NotificationInfo findById(long cacheId);

    @Query("SELECT * FROM notification_info WHERE status = 'REMOVED'")
    List<NotificationInfo> findRemoved();

    @Query("SELECT * FROM notification_info WHERE groupKey = :groupKey")
    List<NotificationInfo> findByGroupKey(@NonNull String groupKey);

    @Query("SELECT COUNT(*) FROM notification_info WHERE groupKey = :groupKey")
    int countByGroupKey(@NonNull String groupKey);

    @Query("SELECT MAX(cacheId) FROM notification_info")
    int getMaxCacheId();

    @Query("SELECT SUM(numEvents) FROM notification_info WHERE type = :notificationType")
    int sumEventsByType(@NonNull NotificationInfo.NotificationCategory notificationType);


    /**
     * REPLACE means a row that conflicts with a stored one overwrites it instead of failing the
     * insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NotificationInfo notificationInfo);

    @Delete
    void delete(NotificationInfo notificationInfo);

    @Query("DELETE FROM notification_info WHERE packageName = :packageName")
    void deleteByPackage(@NonNull String packageName);

    @Query("DELETE FROM notification_info WHERE type = :notificationType")
    void deleteByType(@NonNull NotificationInfo.NotificationCategory notificationType);

    /**
     * pruneDate is compared against statusTimestamp, so it must use the same time unit. Rows in an
     * active status are never removed by this statement.
     */
    @Query("DELETE FROM notification_info WHERE status IN ('REMOVED', 'DNS') AND statusTimestamp < :pruneDate")
    void deletePruned(long pruneDate);

    @Query("SELECT * FROM notification_info WHERE packageName = :packageName")
    List<NotificationInfo> findByPackage(@NonNull String packageName);

    /**
     * when is backquoted because WHEN is an SQL keyword.
     */
    @Query("SELECT * FROM notification_info ORDER BY `when`")
    List<NotificationInfo> findAllOrdered();
}
