/*
 * Room data access for the pulse_ox_log table, filtered by device MAC address and a unix timestamp
 * column. The constructor prepares one insertion adapter and two reusable delete statements
 * against the given database. Every write then runs in its own transaction, while reads bind the
 * same address-and-inclusive-range filter and map cursor rows into PulseOxLog objects. The record,
 * count and logging-result methods forward to the shared interface bodies in
 * PulseOxDao.DefaultImpls.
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
import com.garmin.health.database.dtos.PulseOxLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for pulse_ox_log, written in the form of the other hand-kept DAO implementations.
 */
public final class PulseOxDaoImpl implements PulseOxDao {
  private final RoomDatabase database;

  /**
   * Binds a PulseOxLog into the three placeholders in column order: MAC address, timestamp,
   * reading.
   */
  private final EntityInsertionAdapter<PulseOxLog> insertionAdapter;

  /**
   * Compiled once and shared; each call acquires it and must release it, which the finally blocks
   * below do even when the delete throws.
   */
  private final SharedSQLiteStatement deleteRangeStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public PulseOxDaoImpl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<PulseOxLog>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PulseOxLog entity) {
        statement.bindString(1, entity.getMacAddress());
        statement.bindLong(2, entity.getTimestamp());
        statement.bindLong(3, entity.getPulseOx());
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE: a row that conflicts on a unique or primary key is overwritten rather than
        // making the insert fail.
        return "INSERT OR REPLACE INTO `pulse_ox_log` (`mac_address`,`unix_timestamp`,`pulse_ox`) VALUES (?,?,?)";
      }
    };
    this.deleteRangeStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM pulse_ox_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM pulse_ox_log";
      }
    };
  }

  @Override
  public void insert(final PulseOxLog pulseOx) {
    // Checks that this blocking call is not made inside a coroutine transaction; the explicit
    // transaction makes the insert all-or-nothing.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(pulseOx);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<PulseOxLog> pulseOxList) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The whole collection goes in one transaction, so a failure on any element rolls back the
      // rows before it.
      insertionAdapter.insert(pulseOxList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      database.beginTransaction();
      try {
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
  public void deleteRange(final String address, final long startTimestamp,
      final long endTimestamp) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteRangeStatement.acquire();
    // A null address is bound as SQL NULL, and since mac_address = NULL is never true, the delete
    // then removes no rows.
    if (address == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, address);
    }
    // Both bounds are inclusive: start 1000 and end 2000 delete rows stamped 1000, 1500 and 2000,
    // but not 2001.
    _stmt.bindLong(2, startTimestamp);
    _stmt.bindLong(3, endTimestamp);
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
  public List<PulseOxLog> queryLogs(final String macAddress, final long startTimestamp,
      final long endTimestamp) {
    final String _sql = "SELECT * FROM pulse_ox_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, macAddress);
    _statement.bindLong(2, startTimestamp);
    _statement.bindLong(3, endTimestamp);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indexes are looked up by name once, so the row loop does not depend on the SELECT * column
      // order; a missing column throws.
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_timestamp");
      final int _cursorIndexOfPulseOx = CursorUtil.getColumnIndexOrThrow(_cursor, "pulse_ox");
      final List<PulseOxLog> _result = new ArrayList<PulseOxLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new PulseOxLog(_cursor.getString(_cursorIndexOfMacAddress),
            _cursor.getLong(_cursorIndexOfTimestamp), _cursor.getInt(_cursorIndexOfPulseOx)));
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int queryLogCount(final String macAddress, final long startTimestamp,
      final long endTimestamp) {
    final String _sql = "SELECT COUNT(*) FROM pulse_ox_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, macAddress);
    _statement.bindLong(2, startTimestamp);
    _statement.bindLong(3, endTimestamp);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // COUNT(*) yields exactly one row; the 0 fallback only covers a cursor with no row.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PulseOxLog> getRecords(final String macAddress, final long startMs,
      final long endMs) {
    // Runs the interface's shared getRecords body from PulseOxDao.DefaultImpls with this DAO as
    // receiver; countRecords and onLoggingResult below forward the same way.
    return PulseOxDao.DefaultImpls.getRecords(this, macAddress, startMs, endMs);
  }

  @Override
  public int countRecords(final String macAddress, final long startMs, final long endMs) {
    return PulseOxDao.DefaultImpls.countRecords(this, macAddress, startMs, endMs);
  }

  @Override
  public void onLoggingResult(final LoggingResult.Builder result, final String macAddress,
      final long startMs, final long endMs) {
    PulseOxDao.DefaultImpls.onLoggingResult(this, result, macAddress, startMs, endMs);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps to a string, long or int.
    return Collections.emptyList();
  }
}
