package com.garmin.health;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manages reads / writes to and from the database.
 */
public abstract class SqliteRecordStore<T> {

    private static final Logger LOG = Logger.getLogger(SqliteRecordStore.class);
    private static final String TAG = "pm";

    private final DatabaseHelper dbHelper;
    private final SQLiteDatabase database;

    /**
     * Constructs a record store.
     */
    public SqliteRecordStore(Context context) {
        // The application context is used so the helper does not keep a shorter-lived context,
        // such as an activity, alive for as long as the store exists.
        dbHelper = new DatabaseHelper(context.getApplicationContext());
        // The database is opened once here and stays open for the life of the store; every method
        // uses this handle until close() is called.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Reads the record at the current position of the cursor.
     */
    public abstract T readRow(Cursor cursor);

    /**
     * Deletes a row from the database determined by the passed in value for a column.
     *
     * @param value  String value to query table
     * @param column column name to apply the query to
     * @param table  table in database to select rows from
     * @return true if row was delete (successful)
     */
    public boolean deleteByColumn(String value, String column, String table) {
        // Only the value is bound as an argument. The column and table names go into the SQL text
        // as written, so they must be real column and table names.
        return deleteWhere(column + "=?", new String[]{value}, table);
    }

    /**
     * Deletes a row from the database for columns having values up to and including the given
     * {@link String}
     *
     * @param value  String value to query table
     * @param column column name to apply the query to
     * @param table  table in database to select rows from
     * @return true if rows were deleted (successful)
     */
    public boolean deleteByColumnUpTo(String value, String column, String table) {
        // Removes every row whose column is at most the value. The comparison follows SQLite's
        // ordering for the column's type, not Java string order.
        return deleteWhere(column + "<=?", new String[]{value}, table);
    }

    /**
     * Returns true whenever delete() does not throw, even if no row matched. False means only that
     * an exception was logged.
     */
    private boolean deleteWhere(String sel, String[] args, String table) {
        try {
            database.delete(table, sel, args);
            return true;
        } catch (Exception ex) {
            LOG.taggedError(TAG, new Object[]{null, ex});
        }
        return false;
    }


    /**
     * Retrieve all records given a table. The records are returned in a list.
     */
    public List<T> retrieveAll(String table) {
        // Null arrays produce no WHERE clause, so every row in the table is read.
        return retrieveByColumns(null, null, table);
    }

    /**
     * Retrieves all records by a column. The records are returned in a list.
     * Returns an empty list if no records are found. The value of
     * selection coulmn determines record retrieval.
     *
     * @param value  - The value of the column to search by.
     * @param column - the name of the column.
     * @param table  - The name of the database table.
     * @return The List of records, or null if the value or the column is null.
     */
    public List<T> retrieveAllByColumn(String value, String column, String table) {
        // If either argument is null, this returns null, not the empty list that retrieveByColumns
        // gives for a mismatch.
        if (column != null && value != null) {
            String[] val = new String[]{value};
            String[] col = new String[]{column};
            return retrieveByColumns(val, col, table);
        }
        return null;
    }

    /**
     * Retrieves a single record by a column. The record is returned as a single instance. The
     * value of selection column determines record retrieval. If multiple
     * matching records exist, the first record based on the record order is chosen.
     *
     * @param value  - The value of the column to search by.
     * @param column - the column in the table.
     * @param table  - The name of the database table.
     * @return The record, or null if the value or the column is null.
     */
    public T retrieveFirstByColumn(String value, String column, String table) {
        if (value != null && column != null) {
            String[] val = new String[]{value};
            String[] col = new String[]{column};
            return retrieveFirst(val, col, table);
        }
        return null;
    }

    /**
     * Retrieves a single record by a column. The record is returned as a single instance. The
     * value of multiple selection columns determines record retrieval. If multiple
     * matching records exist, the first record based on the record order is chosen.
     *
     * @param value  - The value of the column to search by.
     * @param column - the columns in the table.
     * @param table  - The name of the database table.
     * @return The record.
     */
    public T retrieveFirst(String[] value, String[] column, String table) {
        String selection = null;
        String[] selectionArgs = null;
        // Builds one "=?" per column joined by AND. For example, {"a","b"} becomes "a=? AND b=?".
        // The value array must have one entry per column, and this method does not check that.
        if ((column != null && column.length > 0)) {
            selection = column[0] + "=?";
            selectionArgs = value;
            for (int i = 1; i < column.length; i++) {
                selection += " AND " + column[i] + "=?";
            }
        }
        Cursor cursor = null;
        T record = null;
        try {
            // LIMIT is appended to the ORDER BY text, so "first" means the row with the lowest
            // _ID. The result is null when nothing matches or the query throws.
            cursor = database.query(table, null, selection, selectionArgs, null,
                    null, BaseColumns._ID + " ASC LIMIT 1");
            if (cursor != null && cursor.moveToFirst()) record = readRow(cursor);
        } catch (SQLException ex) {
            LOG.taggedError(TAG, ".retrieveFirst(" + table + ")", ex);
        } finally {
            closeCursor(cursor);
        }
        return record;
    }

    /**
     * Retrieves all records by columns. The records are returned in a list.
     * Returns an empty list if no records are found.
     *
     * @param value  - The value of the column to search by.
     * @param column - the columns in the table.
     * @param table  - The name of the database table.
     * @return An empty list or List of T
     */
    public List<T> retrieveByColumns(String[] value, String[] column, String table) {

        // Null against non-null, or arrays of different lengths, return the empty list without
        // querying.
        if (!argumentsMatch(value, column)) {
            return Collections.emptyList();
        }

        String selection = null;
        String[] selectionArgs = null;
        // Collections.emptyList() cannot be modified. Callers must not add to the result when
        // nothing matched.
        List<T> retrievedRecords = Collections.emptyList();
        if ((column != null && column.length > 0)) {
            selection = column[0] + "=?";
            selectionArgs = value;
            for (int i = 1; i < column.length; i++) {
                selection += " AND " + column[i] + "=?";
            }
        }

        Cursor cursor = null;
        try {
            cursor = database.query(table, null, selection, selectionArgs, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                retrievedRecords = new ArrayList<>(cursor.getCount());
                retrievedRecords.add(readRow(cursor));
                // The first row is read before the loop, and each pass advances one row until the
                // last.
                while (!cursor.isLast()) {
                    cursor.moveToNext();
                    retrievedRecords.add(readRow(cursor));
                }
            }
        } catch (SQLException ex) {
            // On SQLException, whatever was read so far is returned, or the empty list if nothing
            // was. Exceptions thrown by readRow are not caught here.
            LOG.taggedError(TAG, ".retrieveByColumn()", ex);
        } finally {
            closeCursor(cursor);
        }
        return retrievedRecords;
    }


    /**
     * Closes the cursor object if not null.
     *
     * @param cursor - The cursor object to close.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }

    /**
     * Recreates all the tables in the database
     */
    public void recreateTables() {
        // Only these three tables are dropped before onCreate rebuilds the schema, so all of their
        // rows are lost.
        database.execSQL("drop table if exists devices");
        database.execSQL("drop table if exists device_queue");
        database.execSQL("drop table if exists notifications");
        dbHelper.onCreate(database);
    }

    /**
     * Single-column form of save(): updates the row whose column equals columnValue, or inserts if
     * none does.
     */
    public boolean saveByColumn(ContentValues values, String columnValue, String columnName,
                                String table) {
        return save(values, new String[]{columnValue}, new String[]{columnName}, table);
    }

    /**
     * Saves to or updates records.
     *
     * @param values     - The set of values to save to the target table.
     * @param column     - The values of the columns used to find a record to update.
     * @param columnName - The names of the columns.
     * @param table      - The name of the target table.
     */
    public boolean save(ContentValues values, String[] column, String[] columnName, String table) {

        com.google.common.base.Preconditions.checkArgument(argumentsMatch(column, columnName));
        // An SQLException from the lookup is not caught and propagates out of save().
        long id = findRecordId(column, columnName, table);
        if (id == -1) {
            // insert() returns -1 on failure, which becomes false here.
            return database.insert(table, null, values) != -1;
        } else {
            String[] selectionArgs = {String.valueOf(id)};
            // The update targets one _ID, so when several rows match only the first one found is
            // changed.
            int update = database.update(table, values, BaseColumns._ID + "=?", selectionArgs);
            return update > 0;
        }
    }

    /**
     * Inserts a new row of data in to the table
     *
     * @param values - The set of values to save to the target table.
     * @param table  - The name of the target table.
     */
    public long insert(ContentValues values, String table) {
        return database.insert(table, null, values);
    }

    /**
     * Retrieves the ID of the record for the given column and values
     *
     * @param values - The values of the columns to match.
     * @param column - The column to use for retrieving ID
     * @param table  - The name of the target table.
     * @return The ID of the record if it exists, -1 otherwise
     * @throws SQLException
     */
    public long findRecordId(String[] values, String[] column, String table) throws SQLException {
        com.google.common.base.Preconditions.checkArgument(argumentsMatch(values, column));

        // Null columns give a null selection, so the whole table is queried and the id of the
        // first row returned.
        String selection = buildWhereClause(column);
        long recordId = -1;
        Cursor cursor = null;
        try {
            cursor = database.query(table, null, selection, values, null, null, null);
            // The id is read from column 0 of an all-columns query, so the table's first column
            // must hold the row id.
            if (cursor != null && cursor.moveToFirst()) recordId = cursor.getLong(0);
        } catch (SQLException ex) {
            LOG.taggedError(TAG, ".recordExists(" + table + ")", ex);
            // Unlike the retrieve methods, this logs the exception and then rethrows it.
            throw ex;
        } finally {
            closeCursor(cursor);
        }
        return recordId;
    }

    /**
     * Retrieves the ID of the record for the given column and values
     *
     * @param value  The set of value to use for retrieving ID
     * @param column The column to use for retrieving ID
     * @param table  The name of the target table.
     * @return The ID of the record if it exists, -1 otherwise
     * @throws SQLException
     */
    public long findRecordIdByColumn(String value, String column, String table) throws SQLException {
        long id = -1;
        // A null value or column returns -1 without touching the database.
        if (value != null && column != null) {
            String[] val = new String[]{value};
            String[] col = new String[]{column};
            id = findRecordId(val, col, table);
        }
        return id;
    }

    private boolean argumentsMatch(String[] value, String[] column) {
        // Both arrays null counts as a match and means no filter. Two empty arrays also match.
        return (column == null && value == null) || (column != null
                && value != null && column.length == value.length);
    }

    private String buildWhereClause(String[] column) {
        String selection = null;
        if ((column != null && column.length > 0)) {
            selection = column[0] + "=?";
            for (int i = 1; i < column.length; i++) {
                selection += " AND " + column[i] + "=?";
            }
        }
        return selection;
    }

    /**
     * Releases database helper and object.
     */
    public void close() {
        // After this call the store cannot be used; any further query fails on the closed
        // database.
        database.close();
        dbHelper.close();
    }
}
