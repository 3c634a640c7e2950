/*
 * Stores and looks up pairs of MAC address and unit id in the known_addresses table through Room,
 * handing every result back as a Guava ListenableFuture whose Callable does the database work.
 * Inserts go through one EntityInsertionAdapter built in the constructor. Each query acquires a
 * RoomSQLiteQuery, binds its single argument and reads a Cursor. findMacAddresses lists every
 * address stored for a unit id, and findUnitId returns the unit id of one address, or null when
 * none is found.
 */
package com.garmin.health;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO class for looking up and writing the known mac addresses for a device.
 */
public final class KnownAddressDaoImpl implements KnownAddressDao {

    private final RoomDatabase database;

    private final EntityInsertionAdapter<KnownAddress> insertionAdapter;

    public KnownAddressDaoImpl(@androidx.annotation.NonNull final RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<KnownAddress>(database) {
            @Override
            @androidx.annotation.NonNull
            public String createQuery() {
                // INSERT OR REPLACE overwrites a row that conflicts on a unique key instead of
                // failing the insert.
                return "INSERT OR REPLACE INTO `known_addresses` (`mac_address`,`unit_id`) VALUES (?,?)";
            }

            @Override
            public void bind(@androidx.annotation.NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, @androidx.annotation.NonNull final KnownAddress entity) {
                // Placeholders are 1-based and follow the column order in the query: 1 is
                // mac_address and 2 is unit_id.
                statement.bindString(1, entity.getAddress());
                statement.bindLong(2, entity.getUnitId());
            }
        };
    }

    @androidx.annotation.NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, since both columns are bound as a String and a long.
        return Collections.emptyList();
    }

    @Override
    public ListenableFuture<Void> insertAddress(final KnownAddress address) {
        return androidx.room.guava.GuavaRoom.createListenableFuture(database, true, new Callable<Void>() {
            @Override
            @androidx.annotation.Nullable
            public Void call() throws Exception {
                // setTransactionSuccessful is reached only when insert returns normally, so
                // endTransaction in finally commits that write and rolls it back after an
                // exception.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(address);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public ListenableFuture<List<String>> findMacAddresses(final long deviceUnitId) {
        // The argument is bound now, when the future is made, and the callable runs the query with
        // it later.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT mac_address FROM known_addresses WHERE unit_id = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, deviceUnitId);
        final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
        return androidx.room.guava.GuavaRoom.createListenableFuture(database, false, new Callable<List<String>>() {
            @Override
            @androidx.annotation.NonNull
            public List<String> call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, _cancellationSignal);
                try {
                    // Sized from the row count; an unknown unit id gives an empty list, not null.
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even if reading a row throws.
                    _cursor.close();
                }
            }
        }, _statement, true, _cancellationSignal);
    }

    @Override
    public ListenableFuture<Long> findUnitId(final String macAddress) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT unit_id FROM known_addresses WHERE mac_address = ?", 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, macAddress);
        final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
        return androidx.room.guava.GuavaRoom.createListenableFuture(database, false, new Callable<Long>() {
            @Override
            @androidx.annotation.Nullable
            public Long call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, _cancellationSignal);
                try {
                    Long _result;
                    // Only the first row is read; no row and a NULL unit_id both give null, so the
                    // result alone cannot tell them apart.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getLong(0);
                        }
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
