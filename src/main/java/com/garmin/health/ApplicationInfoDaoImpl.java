/*
 * Stores a per-package enabled flag in the application_info table through Room. Writes use
 * statements built once in the constructor and run each change in a database transaction, so a
 * failed insert or delete is rolled back. Reads acquire a pooled RoomSQLiteQuery, map the cursor,
 * and close the cursor and release the query in finally. The enabled flag goes through
 * GNCSConverters: boolToInt when binding and intToBool when reading.
 */
package com.garmin.health;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ApplicationInfoDaoImpl implements ApplicationInfoDao {
  private final androidx.room.RoomDatabase __db;

  private final androidx.room.EntityInsertionAdapter<ApplicationInfo2> __insertionAdapterOfApplicationInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPackageName;

  private final GNCSConverters __converter = new GNCSConverters();

  public ApplicationInfoDaoImpl(@NonNull final androidx.room.RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a row that collides with an existing one on a uniqueness constraint
    // replace it instead of failing. bind fills the placeholders in column order, packageName
    // first.
    this.__insertionAdapterOfApplicationInfo = new androidx.room.EntityInsertionAdapter<ApplicationInfo2>(__db) {
      @Override
      public @NonNull
      String createQuery() {
        return "INSERT OR REPLACE INTO `application_info` (`packageName`,`enabled`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final ApplicationInfo2 value) {
        stmt.bindString(1, value.packageName);
        stmt.bindLong(2, __converter.boolToInt(value.enabled));
      }
    };
    this.__preparedStmtOfDeleteByPackageName = new SharedSQLiteStatement(__db) {
      @Override
      public @NonNull
      String createQuery() {
        return "DELETE FROM application_info where packageName = ?";
      }
    };
  }

  @Override
  public void insert(final ApplicationInfo2 applicationinfo) {
    __db.assertNotSuspendingTransaction();
    // The row gets its own transaction: if the adapter throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfApplicationInfo.insert(applicationinfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<ApplicationInfo2> applications) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so one failing row undoes every row in the batch.
      // An empty list commits nothing.
      __insertionAdapterOfApplicationInfo.insert(applications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByPackageName(final String packageName) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in the outer finally so it can be reused even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPackageName.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, packageName);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByPackageName.release(_stmt);
    }
  }

  @Override
  public List<String> getDisabledPackageNames() {
    // Selects rows whose stored value is not 1. Under SQL comparison a NULL enabled gives NULL, so
    // those rows are excluded as well.
    final String _sql = "SELECT packageName FROM application_info WHERE enabled != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ApplicationInfo2 findByPackageName(final String packageName) {
    final String _sql = "SELECT * FROM application_info WHERE packageName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, packageName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Both column lookups throw if the result lacks the column. Only the first matching row is
      // read, and null is returned when nothing matches.
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final ApplicationInfo2 _result;
      if (_cursor.moveToFirst()) {
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = __converter.intToBool(_tmp);
        _result = new ApplicationInfo2(_tmpPackageName,_tmpEnabled);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countApplications() {
    // COUNT(packageName) counts only non-null package names and always yields one row, so the 0
    // branch covers only a cursor that is empty.
    final String _sql = "SELECT COUNT(packageName) FROM application_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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

  public static @NonNull
  List<Class<?>> getConverterClasses() {
    return Collections.emptyList();
  }
}
