/*
 * Implements EcgLogDao over the Room table ecg_log. Rows are keyed for lookup by MAC address and
 * an inclusive millisecond timestamp range. Inserts and deletes each run inside their own database
 * transaction. Reads run a bound query and map each cursor row to a RawEcgLog. Three methods
 * delegate to EcgLogDao.DefaultImpls, passing this instance.
 */
package com.garmin.health;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.database.dtos.RawEcgLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class EcgLogDaoImpl implements EcgLogDao {
    /**
     * The database that all statements and transactions here run against.
     */
    private final androidx.room.RoomDatabase database;

    private final androidx.room.EntityInsertionAdapter<RawEcgLog> insertionAdapter;

    private final androidx.room.SharedSQLiteStatement deleteRangeAdapter;

    private final androidx.room.SharedSQLiteStatement deleteAllAdapter;

    public EcgLogDaoImpl(@NonNull final androidx.room.RoomDatabase __db) {
        this.database = __db;
        // The six placeholders are bound in the column order of the INSERT, from index 1 to index
        // 6. With OR REPLACE, a row that violates a table constraint replaces the conflicting
        // existing row instead of failing.
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<RawEcgLog>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ecg_log` (`mac_address`,`unix_timestamp_ms`,`interval_value`,`fractional_ms`,`sample_id`,`ecg_array_json`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final RawEcgLog entity) {
                statement.bindString(1, entity.getMacAddress());
                statement.bindLong(2, entity.getTimestampMs());
                statement.bindDouble(3, entity.getIntervalValue());
                statement.bindDouble(4, entity.getFractionalMs());
                statement.bindLong(5, entity.getSampleId());
                statement.bindString(6, entity.getEcgArrayJson());
            }
        };
        // Bounds are inclusive at both ends: with a range of 1000 to 2000, rows at exactly 1000
        // and 2000 are deleted.
        this.deleteRangeAdapter = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM ecg_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?";
            }
        };
        // Removes every row for every device.
        this.deleteAllAdapter = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM ecg_log";
            }
        };
    }

    @Override
    public void insertAll(final Collection<RawEcgLog> ecgLogs) {
        // The transaction makes a batch all-or-nothing: if any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the batch back.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(ecgLogs);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(final RawEcgLog log) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(log);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in the outer
        // finally, so it is returned to the adapter even if the delete or the transaction throws.
        final SupportSQLiteStatement stmt = this.deleteAllAdapter.acquire();
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllAdapter.release(stmt);
        }
    }

    @Override
    public List<RawEcgLog> getRecords(final String macAddress, final long startMs, final long endMs) {
        // Delegates to the interface's DefaultImpls helper with this instance.
        return EcgLogDao.DefaultImpls.getRecords(this, macAddress, startMs, endMs);
    }

    @Override
    public void onLoggingResult(final LoggingResult.Builder result, final String macAddress, final long startMs, final long endMs) {
        EcgLogDao.DefaultImpls.onLoggingResult(this, result, macAddress, startMs, endMs);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // This DAO needs no type converters.
        return Collections.emptyList();
    }

    @Override
    public int countEcgLogs(final String macAddress, final long startTimestampMs, final long endTimestampMs) {
        // The three placeholders take the MAC address, then the start and the end of the inclusive
        // range.
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ecg_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?",
                3);
        query.bindString(1, macAddress);
        query.bindLong(2, startTimestampMs);
        query.bindLong(3, endTimestampMs);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // A COUNT(*) query yields one row, so moveToFirst normally succeeds. The fallback of 0
            // covers a cursor with no rows.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int countRecords(final String address, final long startMs, final long endMs) {
        return EcgLogDao.DefaultImpls.countRecords(this, address, startMs, endMs);
    }

    @Override
    public void deleteInRange(final String address, final long startTimestampMs, final long endTimestampMs) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteRangeAdapter.acquire();
        // A null address is bound as SQL NULL. In SQL, mac_address = NULL is never true, so that
        // call deletes nothing.
        if (address == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, address);
        }
        stmt.bindLong(2, startTimestampMs);
        stmt.bindLong(3, endTimestampMs);
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteRangeAdapter.release(stmt);
        }
    }

    @Override
    public List<RawEcgLog> selectInRange(final String macAddress, final long startTimestampMs, final long endTimestampMs) {
        final androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM ecg_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?",
                3);
        query.bindString(1, macAddress);
        query.bindLong(2, startTimestampMs);
        query.bindLong(3, endTimestampMs);
        this.database.assertNotSuspendingTransaction();
        // The cursor is closed and the query released in finally, so both are freed even if
        // mapping a row throws.
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        final List<RawEcgLog> result;
        try {
            // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow
            // throws if a column is missing from the result.
            final int macAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mac_address");
            final int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unix_timestamp_ms");
            final int intervalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "interval_value");
            final int fractionalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fractional_ms");
            final int sampleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sample_id");
            final int ecgArrayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ecg_array_json");
            // The list is sized from the row count. With no ORDER BY, the row order is whatever
            // SQLite returns.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String mac = cursor.getString(macAddressIndex);
                final long timestampMs = cursor.getLong(timestampIndex);
                final float intervalValue = cursor.getFloat(intervalIndex);
                final float fractionalMs = cursor.getFloat(fractionalIndex);
                final int sampleId = cursor.getInt(sampleIdIndex);
                final String ecgArrayJson = cursor.getString(ecgArrayIndex);
                result.add(new RawEcgLog(mac, timestampMs, intervalValue, fractionalMs, sampleId, ecgArrayJson));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }
}
