/*
 * Stores and reads rows of the enhanced_bbi_log table through a Room database. Each write (insert,
 * insertAll, deleteInRange, deleteAll) runs in its own transaction, which commits only if
 * setTransactionSuccessful is reached. Each read binds a RoomSQLiteQuery, runs it through
 * DBUtil.query and maps the cursor rows into EnhancedBBIDto objects. The range methods match one
 * mac_address and include both timestamp bounds. getRecords, countRecords and onLoggingResult pass
 * this DAO to the interface's DefaultImpls helpers instead of querying the table themselves.
 */
package com.garmin.health;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.annotation.NonNull;

import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.database.dtos.EnhancedBBIDto;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class EnhancedBBIDao implements EnhancedBbiDao {
  private final RoomDatabase __db;

  /**
   * Binds the four DTO fields in the column order of its INSERT OR REPLACE statement, so a row
   * that collides with an existing one on a uniqueness constraint replaces it instead of failing.
   */
  private final EntityInsertionAdapter<EnhancedBBIDto> __insertionAdapterOfEnhancedBBILogEntity;

  /**
   * Shared statements are reused across calls, so every acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRange;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EnhancedBBIDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEnhancedBBILogEntity = new EntityInsertionAdapter<EnhancedBBIDto>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EnhancedBBIDto value) {
        // Bind positions 1 to 4 must stay aligned with the column list in createQuery.
        statement.bindString(1, value.getMacAddress());
        statement.bindLong(2, value.getUnixTimestamp());
        statement.bindLong(3, value.getTime());
        statement.bindLong(4, value.getStatusValue());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `enhanced_bbi_log` (`mac_address`,`unix_timestamp`,`time`,`status_value`) VALUES (?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteRange = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM enhanced_bbi_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM enhanced_bbi_log";
        return _query;
      }
    };
  }

  @Override
  public void insert(final EnhancedBBIDto entry) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEnhancedBBILogEntity.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<EnhancedBBIDto> enhancedBBILogs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole collection goes in one transaction, so either all rows commit or none do.
      __insertionAdapterOfEnhancedBBILogEntity.insert(enhancedBBILogs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteInRange(final String macAddress, final long startTs, final long endTs) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and released in the outer finally, so
    // it returns to the pool even if beginTransaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRange.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, macAddress);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, startTs);
    _argIndex = 3;
    // Both bounds are inclusive: startTs 100 and endTs 200 delete rows stamped 100 and 200 as well
    // as those in between.
    _stmt.bindLong(_argIndex, endTs);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteRange.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row for every mac_address.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<EnhancedBBIDto> getAll() {
    final String _sql = "SELECT * FROM enhanced_bbi_log";
    // The 0 is the number of bind arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, and the lookup throws if a
      // column is missing.
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      final int _cursorIndexOfUnixTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_timestamp");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfStatusValue = CursorUtil.getColumnIndexOrThrow(_cursor, "status_value");
      // The list is presized to the cursor's row count so that it does not grow during the loop.
      final List<EnhancedBBIDto> _result = new ArrayList<EnhancedBBIDto>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EnhancedBBIDto _item;
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final long _tmpUnixTimestamp;
        _tmpUnixTimestamp = _cursor.getLong(_cursorIndexOfUnixTimestamp);
        final int _tmpTime;
        // time and status_value are read as int even though they are bound with bindLong on
        // insert.
        _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        final int _tmpStatusValue;
        _tmpStatusValue = _cursor.getInt(_cursorIndexOfStatusValue);
        _item = new EnhancedBBIDto(_tmpMacAddress,_tmpUnixTimestamp,_tmpTime,_tmpStatusValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and query are released in finally, so they are freed even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countInRange(final String macAddress, final long startTs, final long endTs) {
    final String _sql = "SELECT COUNT(*) FROM enhanced_bbi_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, macAddress);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTs);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTs);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row, so the 0 branch is only a fallback for a cursor with no rows.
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
  public List<EnhancedBBIDto> queryInRange(final String macAddress, final long start, final long end) {
    // Uses the same filter as deleteInRange and countInRange, so with identical arguments the
    // three methods address the same set of rows.
    final String _sql = "SELECT * FROM enhanced_bbi_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, macAddress);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      final int _cursorIndexOfUnixTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_timestamp");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfStatusValue = CursorUtil.getColumnIndexOrThrow(_cursor, "status_value");
      final List<EnhancedBBIDto> _result = new ArrayList<EnhancedBBIDto>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EnhancedBBIDto _item;
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final long _tmpUnixTimestamp;
        _tmpUnixTimestamp = _cursor.getLong(_cursorIndexOfUnixTimestamp);
        final int _tmpTime;
        _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        final int _tmpStatusValue;
        _tmpStatusValue = _cursor.getInt(_cursorIndexOfStatusValue);
        _item = new EnhancedBBIDto(_tmpMacAddress,_tmpUnixTimestamp,_tmpTime,_tmpStatusValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EnhancedBBIDto> getRecords(final String macAddress, final long startMs, final long endMs) {
    // Delegates to the interface helper, passing this DAO as the receiver.
    return EnhancedBbiDao.DefaultImpls.getRecords(this, macAddress, startMs, endMs);
  }

  @Override
  public int countRecords(final String macAddress, final long startMs, final long endMs) {
    return EnhancedBbiDao.DefaultImpls.countRecords(this, macAddress, startMs, endMs);
  }

  @Override
  public void onLoggingResult(final LoggingResult.Builder resultBuilder, final String macAddress,
      final long startTime, final long endTime) {
    EnhancedBbiDao.DefaultImpls.onLoggingResult(this, resultBuilder, macAddress, startTime, endTime);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because no type converters are needed for these columns.
    return Collections.emptyList();
  }
}
