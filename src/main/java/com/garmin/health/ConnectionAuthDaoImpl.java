package com.garmin.health;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ConnectionAuthDaoImpl implements ConnectionAuth.ConnectionAuthDao {
  private final androidx.room.b2_2 __db;

  private final androidx.room.w_2<ConnectionAuth> __insertAdapterOfConnectionAuth;

  private final androidx.room.v_2<ConnectionAuth> __updateAdapterOfConnectionAuth;

  private final androidx.room.m2_2 __deleteAdapter;

  /**
   * Creates new instance of {@link ConnectionAuth.ConnectionAuthDao}.
   *
   * @param __db the database for this dao
   */
  public ConnectionAuthDaoImpl(@h.o0_2 final androidx.room.b2_2 __db) {
    this.__db = __db;
    __insertAdapterOfConnectionAuth = new androidx.room.w_2<ConnectionAuth>(__db) {
      @Override
      public void bind(@h.o0_2 final w6.i_2 statement,
                       @h.o0_2 final ConnectionAuth entity) {
        // Bind indices follow the order of the ? marks in createQuery: 1 is connection_id and 2 is
        // json_string.
        statement.e(1, entity.getConnectionId());
        statement.e(2, entity.getJsonString());
      }

      @Override
      @h.o0_2
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its changes.
        return "INSERT OR ABORT INTO `connection_auth_details` (`connection_id`,`json_string`) VALUES (?,?)";
      }
    };
    __updateAdapterOfConnectionAuth = new androidx.room.v_2<ConnectionAuth>(__db) {
      @Override
      public void bind(@h.o0_2 final w6.i_2 statement,
                       @h.o0_2 final ConnectionAuth entity) {
        statement.e(1, entity.getConnectionId());
        statement.e(2, entity.getJsonString());
        // Index 3 fills the WHERE clause. The row is matched by the entity's own connection_id, so
        // connection_id is set to the value it already has.
        statement.e(3, entity.getConnectionId());
      }

      @Override
      @h.o0_2
      public String createQuery() {
        return "UPDATE OR ABORT `connection_auth_details` SET `connection_id` = ?,`json_string` = ? WHERE `connection_id` = ?";
      }
    };
    __deleteAdapter = new androidx.room.m2_2(__db) {
      @Override
      @h.o0_2
      public String createQuery() {
        return "DELETE FROM connection_auth_details WHERE connection_id = ?";
      }
    };
  }

  @Override
  public com.google.common.util.concurrent.s1_2<Void> update(final ConnectionAuth authDetails) {
    return p6.a_2.c(__db, true, new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // setTransactionSuccessful must come before endTransaction for the change to commit. An
        // exception from handle skips it, and endTransaction then rolls back.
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
  public com.google.common.util.concurrent.s1_2<Void> insert(final ConnectionAuth authDetails) {
    return p6.a_2.c(__db, true, new Callable<Void>() {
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
  public com.google.common.util.concurrent.s1_2<Void> deleteByConnectionId(
      final String connectionId) {
    return p6.a_2.c(__db, true, new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement comes from the shared adapter. The outer finally releases it even if the
        // delete throws, so it can be acquired again.
        final w6.i_2 ___sqLiteStatement = __deleteAdapter.acquire();
        // The id is bound before the transaction starts. Only executing the statement runs inside
        // the transaction.
        ___sqLiteStatement.e(1, connectionId);
        try {
          __db.beginTransaction();
          try {
            ___sqLiteStatement.P();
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
  public com.google.common.util.concurrent.s1_2<ConnectionAuth> getByConnectionId(
      final String connectionId) {
    final String _sql = "SELECT * FROM connection_auth_details WHERE connection_id = ?";
    // The argument count 1 matches the single ? in _sql.
    final androidx.room.f2_2 _statement = androidx.room.f2_2.c(_sql, 1);
    _statement.e(1, connectionId);
    final CancellationSignal cancellationSignal = t6.b_2.a();
    return p6.a_2.e(__db, false, new Callable<ConnectionAuth>() {
      @Override
      public ConnectionAuth call() throws Exception {
        // The same cancellationSignal is passed here and to p6.a_2.e.
        final Cursor _cursor = t6.b_2.f(__db, _statement, false, cancellationSignal);
        try {
          final int _cursorIndexOfConnectionId = t6.a_2.e(_cursor, "connection_id");
          final int _cursorIndexOfJsonString = t6.a_2.e(_cursor, "json_string");
          final ConnectionAuth _result;
          // Only the first row is read. If no row matches, the result is null and no exception is
          // thrown.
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
          // The cursor is closed in finally, even if reading a column throws.
          _cursor.close();
        }
      }
    }, _statement, true, cancellationSignal);
  }

  @Override
  public com.google.common.util.concurrent.s1_2<List<ConnectionAuth>> getAll() {
    final String _sql = "SELECT * FROM connection_auth_details";
    final androidx.room.f2_2 _statement = androidx.room.f2_2.c(_sql, 0);
    final CancellationSignal cancellationSignal = t6.b_2.a();
    return p6.a_2.e(__db, false, new Callable<List<ConnectionAuth>>() {
      @Override
      public List<ConnectionAuth> call() throws Exception {
        final Cursor _cursor = t6.b_2.f(__db, _statement, false, cancellationSignal);
        try {
          final int _cursorIndexOfConnectionId = t6.a_2.e(_cursor, "connection_id");
          final int _cursorIndexOfJsonString = t6.a_2.e(_cursor, "json_string");
          // Capacity is taken from the row count. An empty table gives an empty list, not null.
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

  @h.o0_2
  public static List<Class<?>> requiredConverters() {
    // Both columns are plain strings, so no type converters are needed.
    return Collections.emptyList();
  }
}
