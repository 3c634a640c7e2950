/*
 * Implements StressDao over the Room table stress_log, whose columns are mac_address,
 * unix_timestamp and stress_score. Inserts go through an EntityInsertionAdapter using INSERT OR
 * REPLACE. The two deletes reuse SharedSQLiteStatement objects, which are acquired, bound,
 * executed and released. The range reads build a fresh RoomSQLiteQuery on each call. Every write
 * runs in its own transaction, and each method that touches the database first asserts it is not
 * inside a suspending transaction. getRecords, countRecords and onLoggingResult hand this DAO to
 * StressDao.DefaultImpls.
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
import com.garmin.health.database.dtos.StressLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class StressLogDaoImpl implements StressDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<StressLog> insertionAdapter;

  private final SharedSQLiteStatement deleteRangeStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public StressLogDaoImpl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<StressLog>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final StressLog entity) {
        // Bind order must match the placeholders in createQuery: 1 mac_address, 2 unix_timestamp,
        // 3 stress_score.
        statement.bindString(1, entity.getMacAddress());
        statement.bindLong(2, entity.getTimestamp());
        statement.bindLong(3, entity.getStressScore());
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes a conflicting row overwrite the stored one instead of raising a
        // constraint error.
        return "INSERT OR REPLACE INTO `stress_log` (`mac_address`,`unix_timestamp`,`stress_score`) VALUES (?,?,?)";
      }
    };
    this.deleteRangeStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Both bounds are inclusive: a min of 100 and a max of 200 remove rows stamped 100 through
        // 200 for that address.
        final String _query = "DELETE FROM stress_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM stress_log";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Collection<StressLog> stressLogs) {
    // The whole collection is inserted in one transaction, so a failure part-way through rolls
    // back every row of the batch.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
      try {
          insertionAdapter.insert(stressLogs);
          // Reached only if every insert succeeded; endTransaction in the finally block then
          // commits, and otherwise it rolls back.
          database.setTransactionSuccessful();
      } finally {
          database.endTransaction();
      }
  }

    @Override
    public void insert(final StressLog stressLog) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
      try {
          insertionAdapter.insert(stressLog);
          database.setTransactionSuccessful();
      } finally {
          database.endTransaction();
      }
    }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in the outer finally,
    // so it is returned even if the delete fails.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
        database.beginTransaction();
        try {
            // There is no WHERE clause, so this removes every row for every address.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    } finally {
        deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<StressLog> getRecords(final String macAddress, final long rangeStart,
      final long rangeEnd) {
    // Range, count and export logic live in StressDao.DefaultImpls; these overrides only pass this DAO
    // through.
    return StressDao.DefaultImpls.getRecords(this, macAddress, rangeStart, rangeEnd);
  }

  @Override
  public void onLoggingResult(final LoggingResult.Builder data, final String macAddress,
      final long rangeStart, final long rangeEnd) {
    StressDao.DefaultImpls.onLoggingResult(this, data, macAddress, rangeStart,
        rangeEnd);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column maps to a String, long or int.
    return Collections.emptyList();
  }

  @Override
  public int countRecords(final String macAddress, final long rangeStart, final long rangeEnd) {
    return StressDao.DefaultImpls.countRecords(this, macAddress, rangeStart, rangeEnd);
  }

  @Override
  public void deleteInRange(final String macAddress, final long minTimestamp,
      final long maxTimestamp) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteRangeStatement.acquire();
    // A null address is bound as SQL NULL. Since mac_address = NULL never matches, nothing is
    // deleted in that case.
    if (macAddress == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, macAddress);
    }
    _stmt.bindLong(2, minTimestamp);
    _stmt.bindLong(3, maxTimestamp);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteRangeStatement.release(_stmt);
    }
  }

  @Override
  public List<StressLog> getLogsInRange(final String macAddress, final long minTimestamp,
      final long maxTimestamp) {
    final String _sql = "SELECT * FROM stress_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
    // Acquires a pooled query with three argument slots, one per placeholder; it is released after
    // the cursor closes.
    final RoomSQLiteQuery _totalCount = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _totalCount.bindString(_argIndex, macAddress);
    _argIndex = 2;
    _totalCount.bindLong(_argIndex, minTimestamp);
    _argIndex = 3;
    _totalCount.bindLong(_argIndex, maxTimestamp);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _totalCount, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow fails
      // fast if a column is missing.
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_timestamp");
      final int _cursorIndexOfStressScore = CursorUtil.getColumnIndexOrThrow(_cursor, "stress_score");
      // Presized to the row count; an empty range yields an empty list, never null.
      final List<StressLog> _result = new ArrayList<StressLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final StressLog _item;
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpStressScore;
        _tmpStressScore = _cursor.getInt(_cursorIndexOfStressScore);
        // The query has no ORDER BY, so the list follows whatever row order SQLite returns.
        _item = new StressLog(_tmpMacAddress,_tmpTimestamp,_tmpStressScore);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _totalCount.release();
    }
  }

  @Override
  public int countLogsInRange(final String macAddress, final long minTimestamp,
      final long maxTimestamp) {
    // Uses the same inclusive range as getLogsInRange, but counts in SQL so that no rows are
    // built.
    final String _sql = "SELECT COUNT(*) FROM stress_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
    final RoomSQLiteQuery _totalCount = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _totalCount.bindString(_argIndex, macAddress);
    _argIndex = 2;
    _totalCount.bindLong(_argIndex, minTimestamp);
    _argIndex = 3;
    _totalCount.bindLong(_argIndex, maxTimestamp);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _totalCount, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row, holding 0 when nothing matches; the else branch keeps the result
      // at 0 if the cursor has no row at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _totalCount.release();
    }
  }
}
