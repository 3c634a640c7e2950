/*
 * Stores heart-rate-variability samples in the heart_rate_variability_log table through Room; each
 * sample is a device MAC address, a millisecond Unix timestamp and a bbi value. Every write runs
 * inside a transaction that commits only when its statement completes. Reads, counts and range
 * deletes select one address over an inclusive timestamp range. The insert and the two delete
 * statements are built once in the constructor and shared between calls, each acquired and
 * released around a single use. getRecords, countRecords and onLoggingResult pass this DAO to
 * HeartRateVariabilityDao.DefaultImpls.
 */
package com.garmin.health;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.database.dtos.HeartRateVariabilityLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class HeartRateVariabilityLogDao implements HeartRateVariabilityDao {
    /**
     * Database that owns the statements below and provides the transaction and query calls used by
     * the write and read methods.
     */
    private final RoomDatabase database;
    /**
     * Binds one entity at a time into the INSERT OR REPLACE statement, and is reused for batch
     * inserts.
     */
    private final EntityInsertionAdapter<HeartRateVariabilityLog> insertionAdapter;
    private final SharedSQLiteStatement deleteRangeStatement;
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Inserts the whole collection in one transaction, so either every row is stored or, if any
     * insert throws, endTransaction rolls them all back.
     */
    @Override
    public void insertAll(final Collection<HeartRateVariabilityLog> hrvLogs) {
        // Room's guard fails fast if this is called from inside a coroutine suspending
        // transaction, before a blocking transaction is opened here.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(hrvLogs);
            // Marking success before endTransaction is what makes endTransaction commit; without
            // it the insert would be rolled back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Single-row variant with the same commit-or-rollback handling as insertAll.
     */
    @Override
    public void insert(final HeartRateVariabilityLog hrvLog) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(hrvLog);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired outside the transaction and released in the outer
        // finally, so it is returned for reuse even when the delete or the commit throws.
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteAllStatement.release(statement);
        }
    }

    /**
     * Delegates to the interface's default logic and passes this DAO as the receiver.
     */
    @Override
    public List<HeartRateVariabilityLog> getRecords(String macAddress, long startTimestampMs,
            long endTimestampMs) {
        return HeartRateVariabilityDao.DefaultImpls.getRecords(this, macAddress, startTimestampMs,
                endTimestampMs);
    }

    @Override
    public void onLoggingResult(LoggingResult.Builder resultBuilder, String macAddress,
                                long startTimeMs, long endTimeMs) {
        HeartRateVariabilityDao.DefaultImpls.onLoggingResult(this, resultBuilder, macAddress, startTimeMs, endTimeMs);
    }

    /**
     * Sets up the insertion adapter and the two delete statements against the given database; the
     * anonymous subclasses supply only SQL text and bindings.
     */
    public HeartRateVariabilityLogDao(@NonNull final RoomDatabase __db) {
        database = __db;
        insertionAdapter = new EntityInsertionAdapter<HeartRateVariabilityLog>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final HeartRateVariabilityLog entity) {
                // Bind positions are 1-based and follow the column order in the INSERT text:
                // address, then timestamp, then bbi.
                statement.bindString(1, entity.getMacAddress());
                statement.bindLong(2, entity.getTimestampMs());
                statement.bindLong(3, entity.getBeatBeatInterval());
            }

            @Override
            @NonNull
            public String createQuery() {
                // With OR REPLACE, a row that clashes with an existing one on a unique or primary
                // key overwrites it instead of aborting the insert or batch.
                return "INSERT OR REPLACE INTO `heart_rate_variability_log` (`mac_address`,`unix_timestamp_ms`,`bbi`) VALUES (?,?,?)";
            }
        };
        deleteRangeStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Both bounds are inclusive: with start 1000 and end 2000, rows at 1000, 1500 and
                // 2000 are deleted and a row at 2001 is kept.
                return "DELETE FROM heart_rate_variability_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM heart_rate_variability_log";
            }
        };
    }

    /**
     * Every column maps to a String, long or int, so no Room type converters are needed.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Counts one address's rows in the inclusive range; with start 1000 and end 2000, samples at
     * both 1000 and 2000 are counted.
     */
    @Override
    public int countByMacAddressInRange(final String macAddress, final long startTimestampMs, final long endTimestampMs) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM heart_rate_variability_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?",
                3);
        query.bindString(1, macAddress);
        query.bindLong(2, startTimestampMs);
        query.bindLong(3, endTimestampMs);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // COUNT(*) yields a single row, and if the cursor is empty anyway the method returns
            // 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // Closing the cursor and releasing the pooled query in finally keeps both from leaking
            // when reading throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Same delegation pattern as getRecords.
     */
    @Override
    public int countRecords(final String macAddress, final long startMs, final long endMs) {
        return HeartRateVariabilityDao.DefaultImpls.countRecords(this, macAddress, startMs, endMs);
    }

    /**
     * Deletes one address's rows in the inclusive timestamp range inside a transaction; parameters
     * are bound in the order of the placeholders in the DELETE text.
     */
    @Override
    public void deleteByMacAddressInRange(final String address, final long startTimestamp, final long endTimestamp) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteRangeStatement.acquire();
        statement.bindString(1, address);
        statement.bindLong(2, startTimestamp);
        statement.bindLong(3, endTimestamp);
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteRangeStatement.release(statement);
        }
    }

    /**
     * Reads one address's rows in the inclusive range into new HeartRateVariabilityLog objects;
     * with no matches the result is an empty list, not null. The SQL has no ORDER BY, so row order
     * is whatever SQLite returns.
     */
    @Override
    public List<HeartRateVariabilityLog> queryByMacAddressInRange(final String macAddress, final long startTimestampMs,
            final long endTimestampMs) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM heart_rate_variability_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?",
                3);
        query.bindString(1, macAddress);
        query.bindLong(2, startTimestampMs);
        query.bindLong(3, endTimestampMs);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<HeartRateVariabilityLog> list;
        try {
            // Column indexes are looked up by name once before the loop, and a missing column
            // throws instead of reading the wrong data.
            int macAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mac_address");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unix_timestamp_ms");
            int bbiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bbi");
            // Sized to the row count up front so that adding rows does not resize the list.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String address = cursor.getString(macAddressIndex);
                long timestampMs = cursor.getLong(timestampIndex);
                int bbi = cursor.getInt(bbiIndex);
                list.add(new HeartRateVariabilityLog(address, timestampMs, bbi));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }
}
