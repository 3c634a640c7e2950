/*
 * Stores and reads step_log rows in the Room database passed to the constructor. The constructor
 * builds one insert adapter and two shared delete statements, and every call reuses them. Inserts
 * and deletes each run in their own transaction. The two SELECT methods acquire a pooled query on
 * each call, bind an address and an inclusive timestamp range, and release the cursor and query in
 * finally. getRecords, onLoggingResult and countRecords have no body here and pass this DAO to
 * StepDao.DefaultImpls.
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
import com.garmin.health.database.dtos.StepLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class StepLogDao implements StepDao {

    /**
     * Inserts the whole collection in one transaction. If any row throws, setTransactionSuccessful
     * is never reached and endTransaction rolls back every row.
     */
    @Override
    public void insertAll(final Collection<StepLog> stepLogEntries) {
        // Room's guard that fails fast if this blocking call is made inside a suspending
        // transaction, before any statement runs.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfStepLog.insert(stepLogEntries);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insertAll, for a single row. A row that conflicts with a stored
     * one replaces it, because the adapter's query uses INSERT OR REPLACE.
     */
    @Override
    public void insert(final StepLog item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfStepLog.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The outer finally releases the shared statement even if beginning or running the
        // transaction throws, so the statement is never left held.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * The body lives in StepDao.DefaultImpls, which receives this DAO as its first argument.
     */
    @Override
    public List<StepLog> getRecords(String address, long startDateTime,
            long endDateTime) {
        return StepDao.DefaultImpls.getRecords(this, address, startDateTime, endDateTime);
    }

    @Override
    public void onLoggingResult(LoggingResult.Builder result, String address, long startDateTime,
            long endDateTime) {
        StepDao.DefaultImpls.onLoggingResult(this, result, address, startDateTime, endDateTime);
    }

    /**
     * Database that owns every transaction and query in this class.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<StepLog> __insertionAdapterOfStepLog;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByAddressAndTime;

    /**
     * Builds the three prepared helpers once. Each helper's SQL comes from its createQuery.
     */
    public StepLogDao(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStepLog = new EntityInsertionAdapter<StepLog>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final StepLog entity) {
                // Bind positions 1 to 5 follow the column order in createQuery below. Reordering
                // either side would write values into the wrong columns.
                statement.bindString(1, entity.getMacAddress());
                statement.bindLong(2, entity.getStartTimestamp());
                statement.bindLong(3, entity.getStepCount());
                statement.bindLong(4, entity.getTotalSteps());
                statement.bindLong(5, entity.getDuration());
            }

            @Override
            @NonNull
            public String createQuery() {
                // On a conflict with a unique or primary key, SQLite deletes the old row and
                // inserts this one. Re-inserting the same entry therefore overwrites it instead of
                // failing.
                return "INSERT OR REPLACE INTO `step_log` (`mac_address`,`unix_timestamp`,`step_count`,`total_steps`,`duration_sec`) VALUES (?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteByAddressAndTime = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Both bounds are inclusive. With start 100 and end 200, rows stamped 100 and 200
                // are both deleted.
                final String _query = "DELETE FROM step_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM step_log";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because these queries need no type converters.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    // STEP QUERIES

    @Override
    public List<StepLog> queryStepLogs(String address, long startDateTime,
            long endDateTime) {
        final String _sql = "SELECT * FROM step_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
        // The argument count of 3 matches the three placeholders. The query is returned to Room's
        // pool in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, address);
        _argIndex = 2;
        _statement.bindLong(_argIndex, startDateTime);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endDateTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so a
            // renamed column fails here instead of reading the wrong data.
            final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_timestamp");
            final int _cursorIndexOfStepCount = CursorUtil.getColumnIndexOrThrow(_cursor, "step_count");
            final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "total_steps");
            final int _cursorIndexOfDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_sec");
            // Sized to the row count. When nothing matches, the method returns an empty list,
            // never null.
            final List<StepLog> _result = new ArrayList<StepLog>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StepLog _item;
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final long _tmpStepCount;
                _tmpStepCount = _cursor.getLong(_cursorIndexOfStepCount);
                final long _tmpTotalSteps;
                _tmpTotalSteps = _cursor.getLong(_cursorIndexOfTotalSteps);
                final int _tmpDurationSec;
                // duration_sec is read as an int, while the other numeric columns are read as
                // longs.
                _tmpDurationSec = _cursor.getInt(_cursorIndexOfDurationSec);
                // Constructor arguments follow the order mac address, timestamp, step count, total
                // steps, duration.
                _item = new StepLog(_tmpMacAddress,_tmpTimestamp,_tmpStepCount,_tmpTotalSteps,_tmpDurationSec);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Delegates to StepDao.DefaultImpls in the same way as getRecords.
     */
    @Override
    public int countRecords(final String macAddress, final long startDateTime,
            final long endDateTime) {
        return StepDao.DefaultImpls.countRecords(this, macAddress, startDateTime, endDateTime);
    }

    @Override
    public void deleteByAddressAndTime(final String address, final long startDateTime,
            final long endDateTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAddressAndTime.acquire();
        int _argIndex = 1;
        // A null address binds SQL NULL. Because mac_address = NULL is never true, nothing is
        // deleted in that case.
        if (address == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, address);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, startDateTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, endDateTime);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteByAddressAndTime.release(_stmt);
        }
    }

    /**
     * Counts matching rows rather than summing steps. For example, three rows with step_count 50
     * return 3, not 150.
     */
    @Override
    public int countSteps(
            final String address,
            final long startTimestamp,
            final long endTimestamp) {
        final String _sql = "SELECT COUNT(*) FROM step_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, address);
        _argIndex = 2;
        _statement.bindLong(_argIndex, startTimestamp);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endTimestamp);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // A cursor with no row yields 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
