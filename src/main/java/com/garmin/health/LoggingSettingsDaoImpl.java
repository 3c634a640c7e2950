/*
 * Reads and writes LoggingSettings rows in the logging_settings table of a Room database. Each row
 * holds a MAC address, a logging type name, a Unix timestamp and a settings JSON string. Every
 * method returns a Guava ListenableFuture, and the work runs in a Callable on the database's
 * executors: writes on the transaction executor, reads on the query executor. Inserts share one
 * insertion adapter, and each delete reuses one shared statement. The two reads bind a fresh query
 * that is handed back to Room once its future completes.
 */
package com.garmin.health;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.guava.GuavaRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LoggingSettingsDaoImpl implements LoggingSettingsDao {
  // Database that runs every statement; the insertion adapter and both shared statements below are
  // bound to it.
  private final RoomDatabase __db;

  // Writes whole LoggingSettings objects with INSERT OR REPLACE, so on a uniqueness conflict
  // SQLite replaces the existing row instead of failing the insert.
  private final EntityInsertionAdapter<LoggingSettings> __insertionAdapterOfLoggingSettings;

  // Compiled once and handed out through acquire and release, so repeated deletes reuse the same
  // statement instead of preparing the SQL again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMacAddress;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMacAddressAndSource;

  public LoggingSettingsDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoggingSettings = new EntityInsertionAdapter<LoggingSettings>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LoggingSettings value) {
        // Parameter indexes 1 to 4 follow the column order in createQuery; reordering either side
        // would store values in the wrong columns.
        statement.bindString(1, value.getMacAddress());
        statement.bindString(2, value.getLoggingTypeName());
        statement.bindLong(3, value.getUnixTimestamp());
        statement.bindString(4, value.getSettingsJson());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `logging_settings` (`mac_address`,`logging_type_name`,`unix_timestamp`,`settings_json`) VALUES (?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteByMacAddress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM logging_settings WHERE mac_address = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMacAddressAndSource = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM logging_settings WHERE mac_address = ? AND logging_type_name = ?";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The DAO uses no type converters, so Room has none to supply for it.
    return Collections.emptyList();
  }

  @Override
  public ListenableFuture<Void> insertAll(final Collection<LoggingSettings> settings) {
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Nullable
      @Override
      public Void call() throws Exception {
        // The whole collection goes in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the batch, so a
        // failure on the third of five settings leaves none of them stored.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLoggingSettings.insert(settings);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public ListenableFuture<Void> insert(final LoggingSettings settings) {
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Nullable
      @Override
      public Void call() throws Exception {
        // Same transaction pattern as insertAll, applied to a single row.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLoggingSettings.insert(settings);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public ListenableFuture<Void> deleteByMacAddress(final String mac) {
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Nullable
      @Override
      public Void call() throws Exception {
        // The MAC is bound before the transaction opens. The outer finally returns the statement
        // to the shared holder even when the delete throws, so the next caller can acquire it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMacAddress.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, mac);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByMacAddress.release(_stmt);
        }
      }
    });
  }

  @Override
  public ListenableFuture<Void> deleteByMacAddressAndSource(final String mac, final String source) {
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Nullable
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMacAddressAndSource.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, mac);
        _argIndex = 2;
        // A null source binds SQL NULL, and logging_type_name = NULL is never true in SQL, so such
        // a call deletes nothing.
        if (source == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, source);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByMacAddressAndSource.release(_stmt);
        }
      }
    });
  }

  @Override
  public ListenableFuture<List<LoggingSettings>> getAllByMacAddress(final String mac) {
    // The query is acquired and bound on the calling thread when the method is called; the
    // Callable only runs it later.
    final String _sql = "SELECT * FROM logging_settings WHERE mac_address = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, mac);
    // Cancelling the returned future fires this signal, which stops a query that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The trailing arguments pass the statement with release set to true, so the RoomSQLiteQuery
    // goes back to Room's pool once the future finishes.
    return GuavaRoom.createListenableFuture(__db, false, new Callable<List<LoggingSettings>>() {
      @Nullable
      @Override
      public List<LoggingSettings> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Columns are looked up by name, so the mapping does not depend on the order in which
          // SELECT * returns them; a missing column throws.
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfLoggingTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "logging_type_name");
          final int _cursorIndexOfUnixTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_timestamp");
          final int _cursorIndexOfSettingsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "settings_json");
          // The list is presized to the row count. With no matching rows the future yields an
          // empty list rather than null; three stored rows for one MAC give a list of three.
          final List<LoggingSettings> _result = new ArrayList<LoggingSettings>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LoggingSettings _item;
            final String _tmpMac;
            _tmpMac = _cursor.getString(_cursorIndexOfMacAddress);
            final String _tmpSource;
            _tmpSource = _cursor.getString(_cursorIndexOfLoggingTypeName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfUnixTimestamp);
            final String _tmpSettingsJson;
            _tmpSettingsJson = _cursor.getString(_cursorIndexOfSettingsJson);
            _item = new LoggingSettings(_tmpMac,_tmpSource,_tmpTimestamp,_tmpSettingsJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if a column lookup or read throws.
          _cursor.close();
        }
      }
    }, _statement, true, _cancellationSignal);
  }

  @Override
  public ListenableFuture<LoggingSettings> getByMacAddressAndSource(final String mac, final String source) {
    final String _sql = "SELECT * FROM logging_settings WHERE mac_address = ? AND logging_type_name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, mac);
    _argIndex = 2;
    // As in deleteByMacAddressAndSource, a null source binds NULL and therefore matches no row.
    if (source == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, source);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return GuavaRoom.createListenableFuture(__db, false, new Callable<LoggingSettings>() {
      @Nullable
      @Override
      public LoggingSettings call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfLoggingTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "logging_type_name");
          final int _cursorIndexOfUnixTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_timestamp");
          final int _cursorIndexOfSettingsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "settings_json");
          final LoggingSettings _result;
          // LIMIT 1 keeps at most one row. When none matches, the future completes with null
          // rather than failing.
          if (_cursor.moveToFirst()) {
            final String _tmpMac;
            _tmpMac = _cursor.getString(_cursorIndexOfMacAddress);
            final String _tmpSource;
            _tmpSource = _cursor.getString(_cursorIndexOfLoggingTypeName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfUnixTimestamp);
            final String _tmpSettingsJson;
            _tmpSettingsJson = _cursor.getString(_cursorIndexOfSettingsJson);
            _result = new LoggingSettings(_tmpMac,_tmpSource,_tmpTimestamp,_tmpSettingsJson);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, _statement, true, _cancellationSignal);
  }
}
