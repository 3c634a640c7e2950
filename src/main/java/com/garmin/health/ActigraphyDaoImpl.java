/*
 * Stores and reads per-device actigraphy rows in the actigraphy_log table through Room. The
 * constructor builds one insertion adapter and three reusable delete statements on the same
 * database. Writes run inside a beginTransaction, setTransactionSuccessful, endTransaction block,
 * so a thrown error rolls them back. Reads bind a pooled RoomSQLiteQuery, walk the cursor, then
 * close the cursor and release the query in finally. Every ranged query and delete matches one MAC
 * address and keeps only rows lying wholly inside the window: start at or after the lower bound,
 * end at or before the upper bound. Three methods hand off to the interface's default
 * implementations, passing this DAO in.
 */
package com.garmin.health;

import android.database.Cursor;

import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.database.dtos.ActigraphyDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Each public method checks assertNotSuspendingTransaction before it touches the database.
 */
public final class ActigraphyDaoImpl implements ActigraphyDao {
    /**
     * Database shared by the adapter, the delete statements and the queries; every transaction and
     * cursor in this class goes through it.
     */
    private final androidx.room.RoomDatabase database;

    /**
     * Holds the INSERT statement and binds a DTO's seven fields in column order for each row
     * written.
     */
    private final androidx.room.EntityInsertionAdapter<ActigraphyDto> insertionAdapter;

    /**
     * Shared compiled delete for one address, one instance value and a time window; acquire and
     * release hand out the same statement object, so each use must bind, run and release in that
     * order.
     */
    private final androidx.room.SharedSQLiteStatement deleteByInstanceStatement;

    /**
     * Same as the instance delete but matching every instance value in the window.
     */
    private final androidx.room.SharedSQLiteStatement deleteByRangeStatement;

    /**
     * Unfiltered delete shared through the same acquire and release cycle.
     */
    private final androidx.room.SharedSQLiteStatement deleteAllStatement;

    public ActigraphyDaoImpl(@androidx.annotation.NonNull final androidx.room.RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<ActigraphyDto>(__db) {
            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                // OR REPLACE means a row that clashes with an existing row's key overwrites it
                // instead of making the insert fail.
                return "INSERT OR REPLACE INTO `actigraphy_log` (`mac_address`,`unix_start_timestamp`,`unix_end_timestamp`,`instance_value`,`total_energy`,`zero_crossing_count`,`time_above_threshold`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@androidx.annotation.NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, @androidx.annotation.NonNull final ActigraphyDto entity) {
                // Bind indices are 1-based and must follow the column list in createQuery;
                // changing the order on one side alone writes values into the wrong columns.
                statement.bindString(1, entity.getMacAddress());
                statement.bindLong(2, entity.getUnixStartTimestamp());
                statement.bindLong(3, entity.getUnixEndTimestamp());
                statement.bindLong(4, entity.getInstanceValue());
                statement.bindLong(5, entity.getTotalEnergy());
                statement.bindLong(6, entity.getZeroCrossingCount());
                // The float time above threshold is bound as a double; the readers take it back
                // with getFloat.
                statement.bindDouble(7, entity.getTimeAboveThreshold());
            }
        };
        this.deleteByInstanceStatement = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                // Both bounds are inclusive and the row must fit entirely: for window 100 to 200,
                // rows spanning 90 to 150 or 150 to 210 stay, while one spanning 100 to 200 is
                // deleted.
                return "DELETE FROM actigraphy_log WHERE mac_address = ? AND instance_value = ? AND unix_start_timestamp >= ? AND unix_end_timestamp <= ?";
            }
        };
        this.deleteByRangeStatement = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                // Same window rule as the instance delete, applied to rows of every instance value
                // for the address.
                return "DELETE FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp >= ? AND unix_end_timestamp <= ?";
            }
        };
        this.deleteAllStatement = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                // Clears the rows of every device, not just one address.
                return "DELETE FROM actigraphy_log";
            }
        };
    }

    @Override
    public void insertAll(final Collection<ActigraphyDto> actigraphyLogs) {
        // Checked before the transaction opens, so misuse fails without starting any database
        // work.
        this.database.assertNotSuspendingTransaction();
        // One transaction around the whole batch: either every row is written or, if any insert
        // throws, setTransactionSuccessful is skipped and endTransaction rolls back all of them.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(actigraphyLogs);
            this.database.setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction always closes; it commits only when
            // setTransactionSuccessful was reached.
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(final ActigraphyDto actigraphyLogs) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Single-row form of insertAll, using the same adapter and transaction pattern.
            this.insertionAdapter.insert(actigraphyLogs);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByAddressTimeRange(final String address, final long unixStartTimestamp,
            final long unixEndTimestamp) {
        this.database.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction starts, in the placeholder order of the
        // DELETE: address, start, end.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteByRangeStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, address);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, unixStartTimestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, unixEndTimestamp);
        // The outer try exists only so the shared statement is released whether the delete commits
        // or throws.
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // Returns the shared statement for reuse; skipping this would leave it held by this
            // call.
            this.deleteByRangeStatement.release(_stmt);
        }
    }

    @Override
    public void deleteByInstanceValue(final String address, final int instanceValue,
            final long unixStartTimestamp, final long unixEndTimestamp) {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteByInstanceStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, address);
        _argIndex = 2;
        // The int instance value is bound with bindLong; SQLite keeps integers the same either
        // way, so the equality match still works.
        _stmt.bindLong(_argIndex, instanceValue);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, unixStartTimestamp);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, unixEndTimestamp);
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // Released in the outer finally, as in the range delete.
            this.deleteByInstanceStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        // No arguments to bind; the whole table is emptied in one transaction.
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(_stmt);
        }
    }

    // Delegates to the interface's default implementation.
    @Override
    public List<ActigraphyDto> getRecords(final String macAddress, final long startMs, final long endMs) {
        return ActigraphyDao.DefaultImpls.getRecords(this, macAddress, startMs, endMs);
    }

    // Delegates to the interface's default implementation.
    @Override
    public void onLoggingResult(final LoggingResult.Builder result, final String macAddress,
            final long startMs, final long endMs) {
        ActigraphyDao.DefaultImpls.onLoggingResult(this, result, macAddress, startMs, endMs);
    }

    // Delegates to the interface's default implementation.
    @Override
    public int countRecords(final String macAddress, final long startMs, final long endMs) {
        return ActigraphyDao.DefaultImpls.countRecords(this, macAddress, startMs, endMs);
    }

    /**
     * Counts rows in the window whose instance value is 1.
     */
    @Override
    public int countInstanceValue1(final String macAddress, final long unixStartTimestamp,
            final long unixEndTimestamp) {
        // The three per-value counters differ only in the constant in this SQL.
        final String _sql = "SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp >= ? AND unix_end_timestamp <= ? AND instance_value = 1";
        // The argument count 3 must equal the number of placeholders; the query object comes from
        // a pool and goes back through release in finally.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, macAddress);
        _argIndex = 2;
        _statement.bindLong(_argIndex, unixStartTimestamp);
        _argIndex = 3;
        _statement.bindLong(_argIndex, unixEndTimestamp);
        // Reads run without an explicit transaction, unlike the writes above.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields one row, so moveToFirst normally succeeds and the count sits in
            // column 0; an empty cursor falls back to 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the pooled query is released, and both happen even if
            // reading throws.
            _statement.release();
        }
    }

    @Override
    public int countInstanceValue2(final String macAddress, final long unixStartTimestamp,
            final long unixEndTimestamp) {
        // Same as countInstanceValue1 except the SQL matches instance value 2.
        final String _sql = "SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp >= ? AND unix_end_timestamp <= ? AND instance_value = 2";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, macAddress);
        _argIndex = 2;
        _statement.bindLong(_argIndex, unixStartTimestamp);
        _argIndex = 3;
        _statement.bindLong(_argIndex, unixEndTimestamp);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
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

    @Override
    public int countInstanceValue3(final String macAddress, final long unixStartTimestamp,
            final long unixEndTimestamp) {
        // Same as countInstanceValue1 except the SQL matches instance value 3.
        final String _sql = "SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp >= ? AND unix_end_timestamp <= ? AND instance_value = 3";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, macAddress);
        _argIndex = 2;
        _statement.bindLong(_argIndex, unixStartTimestamp);
        _argIndex = 3;
        _statement.bindLong(_argIndex, unixEndTimestamp);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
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

    @Override
    public int countByAddressInRange(final String macAddress, final long startUnixTimestamp,
            final long endUnixTimestamp) {
        // Counts rows of every instance value, so the total can exceed the sum of the three
        // per-value counts when other values are stored.
        final String _sql = "SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp >= ? AND unix_end_timestamp <= ?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, macAddress);
        _argIndex = 2;
        _statement.bindLong(_argIndex, startUnixTimestamp);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endUnixTimestamp);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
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

    @Override
    public List<ActigraphyDto> queryInRange(final String macAddress, final long startUnixTimestamp,
            final long endUnixTimestamp) {
        // Selects the same rows countByAddressInRange counts; with no ORDER BY, the list follows
        // whatever order SQLite returns.
        final String _sql = "SELECT * FROM actigraphy_log WHERE mac_address = ? AND unix_start_timestamp >= ? AND unix_end_timestamp <= ?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, macAddress);
        _argIndex = 2;
        _statement.bindLong(_argIndex, startUnixTimestamp);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endUnixTimestamp);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop; a missing column throws
            // instead of reading the wrong field.
            final int _cursorIndexOfMacAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
            final int _cursorIndexOfUnixStartTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unix_start_timestamp");
            final int _cursorIndexOfUnixEndTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unix_end_timestamp");
            final int _cursorIndexOfInstanceValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "instance_value");
            final int _cursorIndexOfTotalEnergy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "total_energy");
            final int _cursorIndexOfZeroCrossingCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "zero_crossing_count");
            final int _cursorIndexOfTimeAboveThreshold = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time_above_threshold");
            // Sized from the cursor's row count; a window with no rows gives an empty list, not
            // null.
            final List<ActigraphyDto> _result = new ArrayList<ActigraphyDto>(_cursor.getCount());
            // moveToNext starts before the first row, so every row is visited once.
            while (_cursor.moveToNext()) {
                final ActigraphyDto _item;
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                final long _tmpUnixStartTimestamp;
                _tmpUnixStartTimestamp = _cursor.getLong(_cursorIndexOfUnixStartTimestamp);
                final long _tmpUnixEndTimestamp;
                _tmpUnixEndTimestamp = _cursor.getLong(_cursorIndexOfUnixEndTimestamp);
                final int _tmpInstanceValue;
                _tmpInstanceValue = _cursor.getInt(_cursorIndexOfInstanceValue);
                final long _tmpTotalEnergy;
                _tmpTotalEnergy = _cursor.getLong(_cursorIndexOfTotalEnergy);
                final int _tmpZeroCrossingCount;
                _tmpZeroCrossingCount = _cursor.getInt(_cursorIndexOfZeroCrossingCount);
                final float _tmpTimeAboveThreshold;
                // Read as a float, matching the DTO field that the adapter bound as a double.
                _tmpTimeAboveThreshold = _cursor.getFloat(_cursorIndexOfTimeAboveThreshold);
                // Argument order must match the DTO constructor; changing that constructor means
                // changing this call and the matching one in getAll.
                _item = new ActigraphyDto(_tmpMacAddress,_tmpUnixStartTimestamp,_tmpUnixEndTimestamp,_tmpInstanceValue,_tmpTotalEnergy,_tmpZeroCrossingCount,_tmpTimeAboveThreshold);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ActigraphyDto> getAll() {
        // Reads the rows of all devices with no filter, so the result grows with the whole table.
        final String _sql = "SELECT * FROM actigraphy_log";
        // Zero bind arguments because this SQL has no placeholders.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfMacAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
            final int _cursorIndexOfUnixStartTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unix_start_timestamp");
            final int _cursorIndexOfUnixEndTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unix_end_timestamp");
            final int _cursorIndexOfInstanceValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "instance_value");
            final int _cursorIndexOfTotalEnergy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "total_energy");
            final int _cursorIndexOfZeroCrossingCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "zero_crossing_count");
            final int _cursorIndexOfTimeAboveThreshold = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time_above_threshold");
            final List<ActigraphyDto> _result = new ArrayList<ActigraphyDto>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ActigraphyDto _item;
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                final long _tmpUnixStartTimestamp;
                _tmpUnixStartTimestamp = _cursor.getLong(_cursorIndexOfUnixStartTimestamp);
                final long _tmpUnixEndTimestamp;
                _tmpUnixEndTimestamp = _cursor.getLong(_cursorIndexOfUnixEndTimestamp);
                final int _tmpInstanceValue;
                _tmpInstanceValue = _cursor.getInt(_cursorIndexOfInstanceValue);
                final long _tmpTotalEnergy;
                _tmpTotalEnergy = _cursor.getLong(_cursorIndexOfTotalEnergy);
                final int _tmpZeroCrossingCount;
                _tmpZeroCrossingCount = _cursor.getInt(_cursorIndexOfZeroCrossingCount);
                final float _tmpTimeAboveThreshold;
                _tmpTimeAboveThreshold = _cursor.getFloat(_cursorIndexOfTimeAboveThreshold);
                _item = new ActigraphyDto(_tmpMacAddress,_tmpUnixStartTimestamp,_tmpUnixEndTimestamp,_tmpInstanceValue,_tmpTotalEnergy,_tmpZeroCrossingCount,_tmpTimeAboveThreshold);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty immutable list: this DAO declares no dependency classes.
     */
    @androidx.annotation.NonNull
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }
}
