/*
 * Room data-access implementation for the skin_temperature_log table, whose rows hold a device
 * address, a Unix timestamp, a temperature and a status. Writes run inside explicit transactions
 * on the shared RoomDatabase. Reads bind parameters into a pooled RoomSQLiteQuery and walk a
 * Cursor, then close the cursor and release the query in finally. Range queries and deletes match
 * one address and an inclusive timestamp range. getRecords, onLoggingResult and countRecords
 * forward to the interface's DefaultImpls.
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
import com.garmin.health.database.dtos.SkinTemperatureDto;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class SkinTemperatureDaoImpl implements SkinTemperatureDao {

    /**
     * Shared by every method. Each write brackets its work with beginTransaction and
     * endTransaction on this object.
     */
    private final RoomDatabase database;

    /**
     * Compiles the insert once and reuses it for every row. Bind indices 1 to 4 follow the column
     * list in createQuery.
     */
    private final EntityInsertionAdapter<SkinTemperatureDto> insertionAdapter;

    /**
     * SharedSQLiteStatement hands out one cached compiled statement. Each acquire must be paired
     * with a release, which the delete methods do in finally.
     */
    private final SharedSQLiteStatement deleteRangeStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public SkinTemperatureDaoImpl(@NonNull final RoomDatabase database) {
        this.database = database;

        insertionAdapter = new EntityInsertionAdapter<SkinTemperatureDto>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE means a row that conflicts on a unique or primary key constraint is
                // deleted and the new row inserted, instead of the insert failing.
                return "INSERT OR REPLACE INTO `skin_temperature_log` (`mac_address`,`unix_timestamp`,`temperature`,`status`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SkinTemperatureDto entity) {
                statement.bindString(1, entity.getMacAddress());
                statement.bindLong(2, entity.getUnixTimestamp());
                // Temperature is bound as a double, but the readers fetch it with getFloat, so
                // values come back at float precision.
                statement.bindDouble(3, entity.getTemperature());
                statement.bindLong(4, entity.getStatus());
            }
        };

        deleteRangeStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                // Both bounds are inclusive: start 100 and end 200 removes rows stamped 100
                // through 200.
                return "DELETE FROM skin_temperature_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
            }
        };

        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM skin_temperature_log";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }

    /**
     * Inserts the whole collection in one transaction. If any insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls all of them back.
     */
    @Override
    public void insertAll(final Collection<SkinTemperatureDto> skinTemperatureLogs) {
        // Room's check that this blocking call is not made inside a suspending transaction. It
        // runs before the transaction begins.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(skinTemperatureLogs);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(final SkinTemperatureDto skinTemperatureLog) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(skinTemperatureLog);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns rows for one address where start <= timestamp <= end. For example, start 1000 and
     * end 2000 matches rows at 1000 and at 2000; a start greater than the end yields an empty
     * list.
     */
    @Override
    public List<SkinTemperatureDto> findRawByMacAddressInRange(final String macAddress, final long startTimestamp,
            final long endTimestamp) {
        final String sql = "SELECT * FROM skin_temperature_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
        // Three placeholders. The pooled query object is released in finally, after the cursor
        // closes.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 3);
        // Bind positions are 1-based and advance in placeholder order: address, then start, then
        // end.
        int i = 1;
        statement.bindString(i, macAddress);
        i += 1;
        statement.bindLong(i, startTimestamp);
        i += 1;
        statement.bindLong(i, endTimestamp);
        database.assertNotSuspendingTransaction();
        // false asks for no cursor copy, and null passes no cancellation signal.
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and throw if a column
            // is missing, so the column order of SELECT * does not matter.
            final int macAddressColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mac_address");
            final int unixTimestampColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unix_timestamp");
            final int temperatureColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "temperature");
            final int statusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // Presized to the cursor's row count.
            final java.util.List<SkinTemperatureDto> objects = new java.util.ArrayList<SkinTemperatureDto>(cursor.getCount());
            while (cursor.moveToNext()) {
                final java.lang.String tmpMacAddress;
                tmpMacAddress = cursor.getString(macAddressColumnIndex);
                final long _tmpUnixTimestamp;
                _tmpUnixTimestamp = cursor.getLong(unixTimestampColumnIndex);
                final float _tmpTemperature;
                _tmpTemperature = cursor.getFloat(temperatureColumnIndex);
                final int _tmpStatus;
                _tmpStatus = cursor.getInt(statusColumnIndex);
                final SkinTemperatureDto _item = new SkinTemperatureDto(tmpMacAddress, _tmpUnixTimestamp, _tmpTemperature, _tmpStatus);
                objects.add(_item);
            }
            return objects;
        } finally {
            // Runs on success and on exception, so the cursor is closed and the query returns to
            // the pool before the call ends.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public List<SkinTemperatureDto> getRecords(final String macAddress, final long startDate, final long endDate) {
        // Forwards to the interface's default implementation, which is compiled into the static
        // DefaultImpls class.
        return SkinTemperatureDao.DefaultImpls.getRecords(this, macAddress, startDate, endDate);
    }

    @Override
    public void onLoggingResult(final LoggingResult.Builder builder, final String macAddress, final long startDate,
            final long endDate) {
        SkinTemperatureDao.DefaultImpls.onLoggingResult(this, builder, macAddress, startDate, endDate);
    }

    /**
     * Counts rows in the same inclusive range as findRawByMacAddressInRange. A null address binds
     * SQL NULL, and since mac_address = NULL is never true, the count is then 0.
     */
    @Override
    public int countByMacAddressInRange(final String macAddress, final long startTimestamp, final long endTimestamp) {
        final String sql = "SELECT COUNT(*) FROM skin_temperature_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 3);
        int i = 1;
        if (macAddress == null) {
            statement.bindNull(i);
        } else {
            statement.bindString(i, macAddress);
        }
        i += 1;
        statement.bindLong(i, startTimestamp);
        i += 1;
        statement.bindLong(i, endTimestamp);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            final int result;
            // COUNT(*) yields one row, so the else branch only guards against an empty cursor.
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            } else {
                result = 0;
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public int countRecords(final String macAddress, final long startDate, final long endDate) {
        return SkinTemperatureDao.DefaultImpls.countRecords(this, macAddress, startDate, endDate);
    }

    /**
     * Parameters are bound before the transaction starts. The statement is released in the outer
     * finally, after endTransaction, even if the delete throws.
     */
    @Override
    public void deleteByMacAddressInRange(final String macAddress, final long startTimestamp, final long endTimestamp) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = deleteRangeStatement.acquire();
        int i = 1;
        statement.bindString(i, macAddress);
        i += 1;
        statement.bindLong(i, startTimestamp);
        i += 1;
        statement.bindLong(i, endTimestamp);
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteRangeStatement.release(statement);
        }
    }

    /**
     * Loads the whole table into memory, with no filter or ordering.
     */
    @Override
    public List<SkinTemperatureDto> getAll() {
        final String sql = "SELECT * FROM skin_temperature_log";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            final int macAddressColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mac_address");
            final int unixTimestampColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unix_timestamp");
            final int temperatureColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "temperature");
            final int statusColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final java.util.List<SkinTemperatureDto> objects = new java.util.ArrayList<SkinTemperatureDto>(cursor.getCount());
            while (cursor.moveToNext()) {
                final java.lang.String tmpMacAddress;
                tmpMacAddress = cursor.getString(macAddressColumnIndex);
                final long _tmpUnixTimestamp;
                _tmpUnixTimestamp = cursor.getLong(unixTimestampColumnIndex);
                final float _tmpTemperature;
                _tmpTemperature = cursor.getFloat(temperatureColumnIndex);
                final int _tmpStatus;
                _tmpStatus = cursor.getInt(statusColumnIndex);
                final SkinTemperatureDto _item = new SkinTemperatureDto(tmpMacAddress, _tmpUnixTimestamp, _tmpTemperature, _tmpStatus);
                objects.add(_item);
            }
            return objects;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Removes every row for every address in one transaction, using the cached shared statement.
     */
    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = deleteAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteAllStatement.release(statement);
        }
    }
}
