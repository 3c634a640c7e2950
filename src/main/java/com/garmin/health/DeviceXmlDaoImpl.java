package com.garmin.health;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.b2_2;
import androidx.room.f2_2;
import androidx.room.j_2;
import androidx.room.m2_2;
import androidx.room.v_2;
import androidx.room.w_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the device_xml table, with columns unit_id, xml_bytes and uuid. Each method
 * passes its work and the continuation to j_2 and returns what j_2 returns.
 */
public final class DeviceXmlDaoImpl implements DeviceXmlDao {
  private final b2_2 __db;

  private final w_2<DeviceXmlDto> __insertAdapterOfDeviceXmlDto;

  private final v_2<DeviceXmlDto> __updateAdapterOfDeviceXmlDto;

  private final m2_2 __deleteAdapterOfDeviceXmlDto;

  public DeviceXmlDaoImpl(@h.o0_2 final b2_2 __db) {
    this.__db = __db;
    this.__insertAdapterOfDeviceXmlDto = new w_2<DeviceXmlDto>(__db) {
      @Override
      @h.o0_2
      public String createQuery() {
        // INSERT OR REPLACE: a row that conflicts on a unique key is replaced instead of failing.
        return "INSERT OR REPLACE INTO `device_xml` (`unit_id`,`xml_bytes`,`uuid`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@h.o0_2 final w6.i_2 statement,
          @h.o0_2 final DeviceXmlDto entity) {
        statement.U0(1, entity.getUnitIdValue());
        statement.a1(2, entity.getXmlBytesValue());
        // uuid is the only nullable column, so a null value takes its own branch; both read paths
        // check isNull for it too.
        if (entity.getUuidValue() == null) {
          statement.l1(3);
        } else {
          statement.e(3, entity.getUuidValue());
        }
      }
    };
    this.__updateAdapterOfDeviceXmlDto = new v_2<DeviceXmlDto>(__db) {
      @Override
      @h.o0_2
      public String createQuery() {
        // UPDATE OR ABORT: a row whose unit_id matches nothing changes no rows and raises no
        // error.
        return "UPDATE OR ABORT `device_xml` SET `unit_id` = ?,`xml_bytes` = ?,`uuid` = ? WHERE `unit_id` = ?";
      }

      @Override
      public void bind(@h.o0_2 final w6.i_2 statement,
          @h.o0_2 final DeviceXmlDto entity) {
        statement.U0(1, entity.getUnitIdValue());
        statement.a1(2, entity.getXmlBytesValue());
        if (entity.getUuidValue() == null) {
          statement.l1(3);
        } else {
          statement.e(3, entity.getUuidValue());
        }
        // The WHERE clause binds the entity's own unit_id, so an update rewrites that row in place
        // and never moves it to another id.
        statement.U0(4, entity.getUnitIdValue());
      }
    };
    this.__deleteAdapterOfDeviceXmlDto = new m2_2(__db) {
      @Override
      @h.o0_2
      public String createQuery() {
        return "DELETE FROM device_xml WHERE unit_id = ?";
      }
    };
  }

  @Override
  public Object update(final DeviceXmlDto deviceXmlDto,
      final ps.d_2<? super gs.m2_2> continuation) {
    return j_2.c(__db, true, new Callable<gs.m2_2>() {
      @Override
      @h.o0_2
      public gs.m2_2 call() throws Exception {
        // setTransactionSuccessful is reached only if the adapter call returns. An exception goes
        // straight to endTransaction without it.
        __db.beginTransaction();
        try {
          __updateAdapterOfDeviceXmlDto.handle(deviceXmlDto);
          __db.setTransactionSuccessful();
          return gs.m2_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertOrReplace(final DeviceXmlDto deviceXmlDto,
      final ps.d_2<? super gs.m2_2> continuation) {
    return j_2.c(__db, true, new Callable<gs.m2_2>() {
      @Override
      @h.o0_2
      public gs.m2_2 call() throws Exception {
        __db.beginTransaction();
        try {
          __insertAdapterOfDeviceXmlDto.insert(deviceXmlDto);
          __db.setTransactionSuccessful();
          return gs.m2_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByUnitId(final long unitId, final ps.d_2<? super gs.m2_2> continuation) {
    return j_2.c(__db, true, new Callable<gs.m2_2>() {
      @Override
      @h.o0_2
      public gs.m2_2 call() throws Exception {
        // The statement is taken before the transaction starts. The outer finally releases it even
        // when the delete throws.
        final w6.i_2 _stmt = __deleteAdapterOfDeviceXmlDto.acquire();
        int _argIndex = 1;
        _stmt.U0(_argIndex, unitId);
        try {
          __db.beginTransaction();
          try {
            _stmt.P();
            __db.setTransactionSuccessful();
            return gs.m2_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteAdapterOfDeviceXmlDto.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getByUnitId(final long unitId,
      final ps.d_2<? super DeviceXmlDto> continuation) {
    // At most one row is read; when nothing matches, the result is null.
    final String _sql = "SELECT * FROM device_xml WHERE unit_id = ?";
    final f2_2 _statement = f2_2.c(_sql, 1);
    int _argIndex = 1;
    _statement.U0(_argIndex, unitId);
    final CancellationSignal _cancellationSignal = t6.b_2.a();
    return j_2.b(__db, false, _cancellationSignal, new Callable<DeviceXmlDto>() {
      @Override
      @h.q0_2
      public DeviceXmlDto call() throws Exception {
        final Cursor _cursor = t6.b_2.f(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUnitId = t6.a_2.e(_cursor, "unit_id");
          final int _cursorIndexOfXmlBytes = t6.a_2.e(_cursor, "xml_bytes");
          final int _cursorIndexOfUuid = t6.a_2.e(_cursor, "uuid");
          final DeviceXmlDto _result;
          if (_cursor.moveToFirst()) {
            final long _tmpUnitId;
            _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
            final byte[] _tmpXmlBytes;
            _tmpXmlBytes = _cursor.getBlob(_cursorIndexOfXmlBytes);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _result = new DeviceXmlDto(_tmpUnitId,_tmpXmlBytes,_tmpUuid);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the statement released even if reading a row throws.
          _cursor.close();
          _statement.x();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final ps.d_2<? super List<DeviceXmlDto>> continuation) {
    final String _sql = "SELECT * FROM device_xml";
    final f2_2 _statement = f2_2.c(_sql, 0);
    final CancellationSignal _cancellationSignal = t6.b_2.a();
    return j_2.b(__db, false, _cancellationSignal, new Callable<List<DeviceXmlDto>>() {
      @Override
      @h.o0_2
      public List<DeviceXmlDto> call() throws Exception {
        final Cursor _cursor = t6.b_2.f(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUnitId = t6.a_2.e(_cursor, "unit_id");
          final int _cursorIndexOfXmlBytes = t6.a_2.e(_cursor, "xml_bytes");
          final int _cursorIndexOfUuid = t6.a_2.e(_cursor, "uuid");
          // Sized from the row count. An empty table gives an empty list, never null.
          final List<DeviceXmlDto> _result = new ArrayList<DeviceXmlDto>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DeviceXmlDto _item;
            final long _tmpUnitId;
            _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
            final byte[] _tmpXmlBytes;
            _tmpXmlBytes = _cursor.getBlob(_cursorIndexOfXmlBytes);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item = new DeviceXmlDto(_tmpUnitId,_tmpXmlBytes,_tmpUuid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.x();
        }
      }
    }, continuation);
  }

  @h.o0_2
  public static List<Class<?>> getRequiredConverters() {
    // Every column maps to long, byte[] or String directly, so no type converters are needed.
    return Collections.emptyList();
  }
}
