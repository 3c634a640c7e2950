/*
 * Stores and reads respiration samples keyed by device MAC address and unix timestamp, on top of
 * Room. Each write (insert, insertAll, deleteAll, deleteRange) opens its own transaction, marks it
 * successful only after the statement runs, and ends it in finally. Each read binds a pooled
 * RoomSQLiteQuery, runs it through DBUtil.query and closes the cursor and releases the query in
 * finally. getRecords, countRecords and onLoggingResult add no logic here and hand their arguments
 * straight to RespirationDao.DefaultImpls.
 */
package com.garmin.health;

import android.database.Cursor;

import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.database.dtos.RespirationLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over respiration_log rows made of MAC address, unix timestamp and value. Every range
 * count, query and delete includes both end timestamps.
 */
public final class RespirationLogDaoImpl implements RespirationDao {
    /**
     * The Room database every statement and transaction here runs against.
     */
    private final androidx.room.RoomDatabase database;

    /**
     * Shared by insert and insertAll, so both write with the same INSERT OR REPLACE statement and
     * the same column binding.
     */
    private final androidx.room.EntityInsertionAdapter<RespirationLog> insertionAdapter;

    /**
     * Bound afresh on each deleteRange call before it executes.
     */
    private final androidx.room.SharedSQLiteStatement deleteInRangeQuery;

    /**
     * Takes no arguments, so deleteAll only acquires, executes and releases it.
     */
    private final androidx.room.SharedSQLiteStatement deleteAllQuery;

    @Override
    public void insertAll(final Collection<RespirationLog> stressLogs) {
        // Room's guard that throws if this blocking call is made inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // The whole collection is inserted in one transaction: if any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of the
        // batch.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(stressLogs);
            this.database.setTransactionSuccessful();
        } finally {
            // Ends the transaction on every path, committing only when it was marked successful.
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(final RespirationLog stressLog) {
        // Same pattern as insertAll, with a transaction around a single row.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(stressLog);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired outside the transaction, and the outer finally releases it
        // even when beginTransaction or the delete throws.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteAllQuery.acquire();
        try {
            this.database.beginTransaction();
            try {
                // No WHERE clause, so this removes the rows of every device.
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllQuery.release(_stmt);
        }
    }

    @Override
    public List<RespirationLog> getRecords(final String macAddress, final long startMs,
            final long endMs) {
        // Goes through RespirationDao.DefaultImpls with this DAO passed in as the receiver.
        return RespirationDao.DefaultImpls.getRecords(this, macAddress, startMs, endMs);
    }

    @Override
    public void onLoggingResult(final LoggingResult.Builder result, final String macAddress,
            final long startMs, final long endMs) {
        // The builder and range are handed over unchanged, so what ends up in the result is
        // decided by the default implementation.
        RespirationDao.DefaultImpls.onLoggingResult(this, result, macAddress, startMs, endMs);
    }

    /**
     * Statements are built once here and shared, and each acquire below is paired with a release
     * in finally.
     */
    public RespirationLogDaoImpl(@androidx.annotation.NonNull final androidx.room.RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<RespirationLog>(__db) {
            @Override
            public void bind(@androidx.annotation.NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
                    @androidx.annotation.NonNull final RespirationLog entity) {
                // Bind indices 1 to 3 must follow the column order in the INSERT statement below.
                statement.bindString(1, entity.getMacAddress());
                // Column 2 takes the timestamp as a long, in the same unit the range queries
                // compare against.
                statement.bindLong(2, entity.getTimestamp());
                // The float value is widened to double for SQLite's REAL binding, and queryRange
                // narrows it back with getFloat.
                statement.bindDouble(3, entity.getRespirationValue());
            }

            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                // OR REPLACE means a row that conflicts with an existing one overwrites it instead
                // of failing the insert.
                return "INSERT OR REPLACE INTO `respiration_log` (`mac_address`,`unix_timestamp`,`respiration_value`) VALUES (?,?,?)";
            }
        };
        this.deleteInRangeQuery = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                // Same inclusive WHERE as countRows and queryRange, so a count and then a delete
                // over one range touch the same rows.
                final String _query = "DELETE FROM respiration_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
                return _query;
            }
        };
        this.deleteAllQuery = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                final String _query = "DELETE FROM respiration_log";
                return _query;
            }
        };
    }

    @androidx.annotation.NonNull
    public static List<Class<?>> getDependencies() {
        // Always an empty list.
        return Collections.emptyList();
    }

    @Override
    public int countRows(final String macAddress, final long startTimestamp,
            final long endTimestamp) {
        // Returns 0 when the cursor has no row. For example, the range 1000 to 2000 counts rows
        // stamped exactly 1000 and exactly 2000.
        final String _sql = "SELECT COUNT(*) FROM respiration_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
        // Takes a pooled query sized for three arguments; release in finally returns it to the
        // pool.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, macAddress);
        _argIndex = 2;
        _statement.bindLong(_argIndex, startTimestamp);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endTimestamp);
        this.database.assertNotSuspendingTransaction();
        final androidx.room.RoomDatabase db = database;
        // Passing false asks DBUtil not to copy the cursor into memory, so the live cursor must be
        // closed below.
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // COUNT(*) yields one row even when nothing matches, in which case this reads 0.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed in finally even when reading it throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countRecords(final String macAddress, final long startMs, final long endMs) {
        // Delegates with this DAO as the receiver, like getRecords.
        return RespirationDao.DefaultImpls.countRecords(this, macAddress, startMs, endMs);
    }

    @Override
    public void deleteRange(final String address, final long startTimestamp,
            final long endTimestamp) {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteInRangeQuery.acquire();
        int _argIndex = 1;
        // A null address binds SQL NULL, and "mac_address = NULL" is never true, so nothing gets
        // deleted.
        if (address == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, address);
        }
        _argIndex = 2;
        // With start greater than end, for example 2000 and 1000, no timestamp satisfies both
        // bounds, so nothing is deleted.
        _stmt.bindLong(_argIndex, startTimestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, endTimestamp);
        try {
            // The transaction is nested inside the statement's try, so the statement is released
            // after the transaction has ended.
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteInRangeQuery.release(_stmt);
        }
    }

    @Override
    public List<RespirationLog> queryRange(final String macAddress, final long startTimestamp,
            final long endTimestamp) {
        final String _sql = "SELECT * FROM respiration_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, macAddress);
        _argIndex = 2;
        _statement.bindLong(_argIndex, startTimestamp);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endTimestamp);
        this.database.assertNotSuspendingTransaction();
        // Same live, uncopied cursor as in countRows, closed in finally.
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter.
            final int _cursorIndexOfMacAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
            final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unix_timestamp");
            final int _cursorIndexOfRespirationValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "respiration_value");
            // The list is presized to the row count, and an empty range gives an empty list, never
            // null.
            final List<RespirationLog> _result = new ArrayList<RespirationLog>(_cursor.getCount());
            // moveToNext starts before the first row, so every row is visited once and an empty
            // cursor skips the loop.
            while (_cursor.moveToNext()) {
                final RespirationLog _item;
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final float _tmpRespirationValue;
                _tmpRespirationValue = _cursor.getFloat(_cursorIndexOfRespirationValue);
                // Each row becomes a new RespirationLog, in the order SQLite returns rows, since
                // the query has no ORDER BY.
                _item = new RespirationLog(_tmpMacAddress, _tmpTimestamp, _tmpRespirationValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
