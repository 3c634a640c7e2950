/*
 * Stores and reads ConnectionAuth rows, each a connection id and a JSON string, in the
 * connection_auth_details table through Room. The constructor builds three reusable write
 * statements once; insert, update and deleteByConnectionId each run one of them inside a database
 * transaction, and the two queries read rows through a cursor. Every method returns a Guava
 * ListenableFuture that GuavaRoom completes with the callable's result or exception.
 */
package com.garmin.health;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ConnectionAuthDaoImpl implements ConnectionAuth.ConnectionAuthDao {
  /**
   * Database that owns every statement and transaction used here; all three adapters are bound to
   * it in the constructor.
   */
  private final androidx.room.RoomDatabase __db;

  /**
   * Insert statement built once per DAO; it binds connection_id to parameter 1 and json_string to
   * parameter 2.
   */
  private final androidx.room.EntityInsertionAdapter<ConnectionAuth> __insertAdapterOfConnectionAuth;

  private final androidx.room.EntityDeletionOrUpdateAdapter<ConnectionAuth> __updateAdapterOfConnectionAuth;

  /**
   * Delete statement shared across calls; each acquire must be paired with a release so the
   * compiled statement can be reused.
   */
  private final androidx.room.SharedSQLiteStatement __deleteAdapter;

  /**
   * Creates new instance of {@link ConnectionAuth.ConnectionAuthDao}.
   *
   * @param __db the database for this dao
   */
  public ConnectionAuthDaoImpl(@androidx.annotation.NonNull final androidx.room.RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR ABORT, a constraint violation makes the statement throw, so insert never
    // marks its transaction successful and the future fails.
    __insertAdapterOfConnectionAuth = new androidx.room.EntityInsertionAdapter<ConnectionAuth>(__db) {
      @Override
      public void bind(@androidx.annotation.NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
                       @androidx.annotation.NonNull final ConnectionAuth entity) {
        statement.bindString(1, entity.getConnectionId());
        statement.bindString(2, entity.getJsonString());
      }

      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        return "INSERT OR ABORT INTO `connection_auth_details` (`connection_id`,`json_string`) VALUES (?,?)";
      }
    };
    __updateAdapterOfConnectionAuth = new androidx.room.EntityDeletionOrUpdateAdapter<ConnectionAuth>(__db) {
      @Override
      public void bind(@androidx.annotation.NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
                       @androidx.annotation.NonNull final ConnectionAuth entity) {
        // The connection id is bound twice: parameter 1 rewrites the column to the same value and
        // parameter 3 selects the row, so an update cannot move a row to another id.
        statement.bindString(1, entity.getConnectionId());
        statement.bindString(2, entity.getJsonString());
        statement.bindString(3, entity.getConnectionId());
      }

      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `connection_auth_details` SET `connection_id` = ?,`json_string` = ? WHERE `connection_id` = ?";
      }
    };
    __deleteAdapter = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        return "DELETE FROM connection_auth_details WHERE connection_id = ?";
      }
    };
  }

  @Override
  public com.google.common.util.concurrent.ListenableFuture<Void> update(final ConnectionAuth authDetails) {
    return androidx.room.guava.GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // setTransactionSuccessful is reached only if handle returns; an exception skips it, so
        // endTransaction in the finally block rolls the update back.
        __db.beginTransaction();
        try {
          __updateAdapterOfConnectionAuth.handle(authDetails);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public com.google.common.util.concurrent.ListenableFuture<Void> insert(final ConnectionAuth authDetails) {
    return androidx.room.guava.GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertAdapterOfConnectionAuth.insert(authDetails);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public com.google.common.util.concurrent.ListenableFuture<Void> deleteByConnectionId(
      final String connectionId) {
    return androidx.room.guava.GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired and bound before the transaction starts and released in the
        // outer finally, so it goes back to the shared adapter even when the delete or the
        // transaction throws.
        final androidx.sqlite.db.SupportSQLiteStatement ___sqLiteStatement = __deleteAdapter.acquire();
        ___sqLiteStatement.bindString(1, connectionId);
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is ignored, so deleting an id with no row changes nothing and
            // still completes normally.
            ___sqLiteStatement.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteAdapter.release(___sqLiteStatement);
        }
      }
    });
  }

  @Override
  public com.google.common.util.concurrent.ListenableFuture<ConnectionAuth> getByConnectionId(
      final String connectionId) {
    final String _sql = "SELECT * FROM connection_auth_details WHERE connection_id = ?";
    // The query is acquired with one argument slot; the true passed to createListenableFuture
    // below asks GuavaRoom to release it once the callable finishes.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, connectionId);
    final CancellationSignal cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.guava.GuavaRoom.createListenableFuture(__db, false, new Callable<ConnectionAuth>() {
      @Override
      public ConnectionAuth call() throws Exception {
        // The same cancellationSignal is passed here and to androidx.room.guava.GuavaRoom.createListenableFuture.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, cancellationSignal);
        try {
          // getColumnIndexOrThrow fails the future if either column is missing, instead of reading
          // from index -1.
          final int _cursorIndexOfConnectionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
          final int _cursorIndexOfJsonString = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "json_string");
          final ConnectionAuth _result;
          // Only the first row is read; with no match the future completes with null rather than
          // failing.
          if (_cursor.moveToFirst()) {
            final String _tmpConnectionId;
            _tmpConnectionId = _cursor.getString(_cursorIndexOfConnectionId);
            final String _tmpJsonString;
            _tmpJsonString = _cursor.getString(_cursorIndexOfJsonString);
            _result = new ConnectionAuth(_tmpConnectionId,_tmpJsonString);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, _statement, true, cancellationSignal);
  }

  @Override
  public com.google.common.util.concurrent.ListenableFuture<List<ConnectionAuth>> getAll() {
    final String _sql = "SELECT * FROM connection_auth_details";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.guava.GuavaRoom.createListenableFuture(__db, false, new Callable<List<ConnectionAuth>>() {
      @Override
      public List<ConnectionAuth> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, cancellationSignal);
        try {
          final int _cursorIndexOfConnectionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
          final int _cursorIndexOfJsonString = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "json_string");
          // The list is presized to the cursor's row count; an empty table yields an empty list,
          // not null.
          final List<ConnectionAuth> _result = new ArrayList<ConnectionAuth>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ConnectionAuth _item;
            final String _tmpConnectionId;
            _tmpConnectionId = _cursor.getString(_cursorIndexOfConnectionId);
            final String _tmpJsonString;
            _tmpJsonString = _cursor.getString(_cursorIndexOfJsonString);
            _item = new ConnectionAuth(_tmpConnectionId,_tmpJsonString);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, _statement, true, cancellationSignal);
  }

  @androidx.annotation.NonNull
  public static List<Class<?>> requiredConverters() {
    // No type converters are needed because both columns are plain strings.
    return Collections.emptyList();
  }
}
