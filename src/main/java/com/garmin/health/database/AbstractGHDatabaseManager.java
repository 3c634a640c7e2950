/*
 * Manages a Room database of stored FIT file rows and FIT error rows, encrypted through
 * SQLCipher's open-helper factory with a caller-supplied passphrase. The constructor builds a
 * single static FitDatabase handle, and every other member reads it, so the static delete helpers
 * only work once an instance has been constructed. The constructor registers a chain of migrations
 * from schema 1 to 8. In that chain, the 5→6 step copies every row from the old fit_files and
 * fit_error_files tables into new tables, using the two cursor-to-ContentValues helpers. The 6→7
 * step runs that copy again when the old fit_files table is still present.
 */
package com.garmin.health.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garmin.health.FitFileDao;
import com.garmin.health.FitFileErrorDao;
import com.garmin.health.Logger;
import com.garmin.health.database.dtos.FitFile;
import com.garmin.health.database.dtos.FitFileError;
import com.garmin.health.internal.InitArgs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

/**
 * Fit File Database Management
 *
 */
public abstract class AbstractGHDatabaseManager
{
    /**
     * Shared by the migrations, which cannot reach the instance logger from inside their anonymous
     * classes except through the static getLogger().
     */
    private static final Logger LOGGER = Logger.getLogger(AbstractGHDatabaseManager.class);

    /**
     * File name Room opens, and also the alias under which DatabaseKeyStore keeps the passphrase,
     * so both must stay identical.
     */
    private static final String DATABASE_NAME = "fit_database";

    /**
     * Reports whether a manager exists; nothing in this class assigns it, so it stays null unless
     * another class sets it.
     */
    protected static AbstractGHDatabaseManager instance;

    /**
     * Static, so each new manager replaces the handle seen by every caller, including the static
     * deleteDeviceData.
     */
    protected static FitDatabase database;

    protected final long appId;

    /**
     * True only after something has assigned instance; constructing this class does not by itself
     * make this return true.
     */
    public static boolean isInitialized()
    {
        return instance != null;
    }

    public static Logger getLogger()
    {
        return LOGGER;
    }

    /**
     * Reads each remaining row of a fit_files cursor into a ContentValues keyed by the same eleven
     * column names, so the rows can be inserted into raw_fit_files. A fresh cursor sits before the
     * first row, so the loop starts at row one. An empty cursor yields an empty list.
     * getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, for example
     * when the is_logging_file columns added by the 4→5 step are absent.
     */
    private List<ContentValues> toFitFileValues(Cursor fitFileQuery) {
        List<ContentValues> returnValues = new ArrayList<>();

        while (fitFileQuery.moveToNext()) {
            long uid = fitFileQuery.getLong(fitFileQuery.getColumnIndexOrThrow("uid"));
            byte[] content = fitFileQuery.getBlob(fitFileQuery.getColumnIndexOrThrow("content"));
            long deviceId = fitFileQuery.getLong(fitFileQuery.getColumnIndexOrThrow("device_id"));
            long startTimestamp = fitFileQuery.getLong(fitFileQuery.getColumnIndexOrThrow("start_timestamp"));
            long endTimestamp = fitFileQuery.getLong(fitFileQuery.getColumnIndexOrThrow("end_timestamp"));
            int processedInt = fitFileQuery.getInt(fitFileQuery.getColumnIndexOrThrow("processed"));
            int localDateBegin = fitFileQuery.getInt(fitFileQuery.getColumnIndexOrThrow("local_date_begin"));
            int localDateEnd = fitFileQuery.getInt(fitFileQuery.getColumnIndexOrThrow("local_date_end"));
            int isEncrypted = fitFileQuery.getInt(fitFileQuery.getColumnIndexOrThrow("is_encrypted"));

            // These two flags exist only from schema 5 onward, which this helper's only caller,
            // the 5→6 migration, can rely on.
            int isLoggingFile = fitFileQuery.getInt(fitFileQuery.getColumnIndexOrThrow("is_logging_file"));
            int isCompressed = fitFileQuery.getInt(fitFileQuery.getColumnIndexOrThrow("is_compressed"));

            // Values keep their SQLite types: long for ids and timestamps, int for the 0/1 flags
            // and local dates, byte[] for content, so insert writes them unchanged.
            ContentValues contentValues = new ContentValues();
            contentValues.put("uid", uid);
            contentValues.put("content", content);
            contentValues.put("device_id", deviceId);
            contentValues.put("start_timestamp", startTimestamp);
            contentValues.put("end_timestamp", endTimestamp);
            contentValues.put("processed", processedInt);
            contentValues.put("local_date_begin", localDateBegin);
            contentValues.put("local_date_end", localDateEnd);
            contentValues.put("is_encrypted", isEncrypted);
            contentValues.put("is_logging_file", isLoggingFile);
            contentValues.put("is_compressed", isCompressed);
            returnValues.add(contentValues);
        }

        return returnValues;
    }

    /**
     * Returns the shared static handle; it is null until a constructor has run.
     */
    public FitDatabase getDatabase()
    {
        return database;
    }

    /**
     * Removes every error row and then every file row for one device. The static handle must
     * already be built, or this throws NullPointerException. The two deletes are separate DAO
     * calls, so a failure in the second leaves the error rows already gone.
     */
    public static void deleteDeviceData(final long deviceId) {
        database.fitFileErrorDao().deleteByDeviceId(deviceId);
        database.fitFileDao().deleteByDevice(deviceId);
    }

    /**
     * Same row-to-ContentValues copy as toFitFileValues but for fit_error_files, which has error
     * and id_timestamp instead of processed. An empty cursor again gives an empty list.
     */
    private List<ContentValues> toFitFileErrorValues(
            Cursor fitFileErrorQuery) {
        List<ContentValues> returnValues = new ArrayList<>();

        while (fitFileErrorQuery.moveToNext()) {
            long uid = fitFileErrorQuery.getLong(fitFileErrorQuery.getColumnIndexOrThrow("uid"));
            byte[] content = fitFileErrorQuery.getBlob(fitFileErrorQuery.getColumnIndexOrThrow("content"));
            long deviceId = fitFileErrorQuery.getLong(fitFileErrorQuery.getColumnIndexOrThrow("device_id"));
            long startTimestamp = fitFileErrorQuery.getLong(fitFileErrorQuery.getColumnIndexOrThrow("start_timestamp"));
            long endTimestamp = fitFileErrorQuery.getLong(fitFileErrorQuery.getColumnIndexOrThrow("end_timestamp"));
            String error = fitFileErrorQuery.getString(fitFileErrorQuery.getColumnIndexOrThrow("error"));
            // id_timestamp is read as text although the new fit_file_errors table declares it
            // INTEGER, so SQLite's column affinity decides the stored form on insert.
            String idTimestamp = fitFileErrorQuery.getString(fitFileErrorQuery.getColumnIndexOrThrow("id_timestamp"));
            int localDateBegin = fitFileErrorQuery.getInt(fitFileErrorQuery.getColumnIndexOrThrow("local_date_begin"));
            int localDateEnd = fitFileErrorQuery.getInt(fitFileErrorQuery.getColumnIndexOrThrow("local_date_end"));
            int isEncrypted = fitFileErrorQuery.getInt(fitFileErrorQuery.getColumnIndexOrThrow("is_encrypted"));

            int isLoggingFile = fitFileErrorQuery.getInt(fitFileErrorQuery.getColumnIndexOrThrow("is_logging_file"));
            int isCompressed = fitFileErrorQuery.getInt(fitFileErrorQuery.getColumnIndexOrThrow("is_compressed"));

            ContentValues contentValues = new ContentValues();
            contentValues.put("uid", uid);
            contentValues.put("content", content);
            contentValues.put("device_id", deviceId);
            contentValues.put("start_timestamp", startTimestamp);
            contentValues.put("end_timestamp", endTimestamp);
            contentValues.put("error", error);
            contentValues.put("id_timestamp", idTimestamp);
            contentValues.put("local_date_begin", localDateBegin);
            contentValues.put("local_date_end", localDateEnd);
            contentValues.put("is_encrypted", isEncrypted);
            contentValues.put("is_logging_file", isLoggingFile);
            contentValues.put("is_compressed", isCompressed);

            returnValues.add(contentValues);
        }

        return returnValues;
    }

    /**
     * Deletes one device's rows within a date range from both tables, error rows first; the bounds
     * are passed straight to the DAOs, which define whether the ends are inclusive.
     */
    public void deleteInRange(long deviceId, long startDate, long endDate) {
        database.fitFileErrorDao().deleteByDeviceIdInRange(deviceId, startDate, endDate);
        database.fitFileDao().deleteFitFilesInRange(deviceId, startDate, endDate);
    }

    /**
     * getColumnIndex can return -1 in general, which lint flags; here every name comes from the
     * cursor's own getColumnNames, so each lookup finds its column.
     */
    @SuppressLint("Range")
    private String dumpCursor(Cursor cursor) {
        StringBuilder result = new StringBuilder();

        // moveToFirst rewinds, so the dump covers all rows even if the cursor was already
        // advanced, and the do/while prints the first row before calling moveToNext.
        if (cursor.moveToFirst()) {
            String[] columnNames = cursor.getColumnNames();

            for (String name : columnNames) {
                result.append(String.format("%s ][ ", name));
            }

            result.append("\n");

            do {
                for (String name : columnNames) {
                    result.append(String.format(
                            "%s ][ ",
                            cursor.getString(cursor.getColumnIndex(name)))
                    );
                }

                result.append("\n");

            } while (cursor.moveToNext());
        }

        return result.toString();
    }

    /**
     * Version 8 must equal the last migration's end version, because Room needs a path of
     * migrations from any older on-disk version up to 8.
     */
    @Database(
        entities = {
            FitFile.class,
            FitFileError.class
        },
        version = 8
    )
    public static abstract class FitDatabase extends RoomDatabase {
        public abstract FitFileErrorDao fitFileErrorDao();

        public abstract FitFileDao fitFileDao();
    }

    /**
     * Builds the encrypted database for the given passphrase, which is copied so the factory and
     * the key store never share the caller's array. A null passphrase stays null and is handed to
     * both.
     */
    public AbstractGHDatabaseManager(Context context, byte[] passphrase, InitArgs initArgs) throws IOException {
        appId = initArgs.getAppId();
        byte[] copy = passphrase == null ? null : Arrays.copyOf(passphrase, passphrase.length);

        // Re-store the password if the key-store is unlocked
        if (DatabaseKeyStore.getKeyState(context, DATABASE_NAME) == DatabaseKeyStore.KeyState.UNLOCKED) {
            DatabaseKeyStore.storePassphrase(context, DATABASE_NAME, copy);
        }

        SupportOpenHelperFactory factory = new SupportOpenHelperFactory(copy);
        // Field initializers run before this constructor body, so migration5To6 is already set
        // when it is listed below even though it is declared after the constructor.
        database = Room.databaseBuilder(
                    context,
                    FitDatabase.class,
                    DATABASE_NAME)
                .openHelperFactory(factory)
                .addMigrations(
                    new Migration(1, 2) {
                        @Override
                        public void migrate(@NonNull SupportSQLiteDatabase db) {
                            db.execSQL("ALTER TABLE fit_files ADD is_encrypted INTEGER DEFAULT 0 NOT NULL");
                            db.execSQL("ALTER TABLE fit_error_files ADD is_encrypted INTEGER DEFAULT 0 NOT NULL");

                            // Find all files that are stored in the DB
                            Cursor cursor = db.query("SELECT uid FROM fit_files");

                            while (cursor.moveToNext()) {
                                long uid = cursor.getLong(0);

                                Cursor fcursor = db.query("SELECT content FROM fit_files WHERE uid = ?", new Object[]{uid});

                                if (fcursor.moveToNext()) {
                                    byte[] content = fcursor.getBlob(0);
                                    db.execSQL("UPDATE fit_files SET content = ?, is_encrypted = ? WHERE uid = ?", new Object[]{content, content == null ? 0 : 1, uid});
                                }

                                // Each per-row cursor is closed inside the loop so one is not left
                                // open per stored file.
                                fcursor.close();
                            }

                            cursor.close();

                            cursor = db.query("SELECT uid FROM fit_error_files");

                            while (cursor.moveToNext()) {
                                long uid = cursor.getLong(0);

                                Cursor fcursor = db.query("SELECT content FROM fit_error_files WHERE uid = ?", new Object[]{uid});

                                if (fcursor.moveToNext()) {
                                    byte[] content = fcursor.getBlob(0);
                                    db.execSQL("UPDATE fit_error_files SET content = ?, is_encrypted = ? WHERE uid = ?", new Object[]{content, content == null ? 0 : 1, uid});
                                }

                                fcursor.close();
                            }

                            cursor.close();
                        }
                    },
                    new Migration(2, 3) {
                        @Override
                        public void migrate(@NonNull SupportSQLiteDatabase db) {
                            // Empties both tables outright; every row stored before schema 3 is
                            // discarded rather than converted.
                            db.execSQL("DELETE FROM fit_files");
                            db.execSQL("DELETE FROM fit_error_files");
                        }
                    },
                    new Migration(3, 4) {
                        @Override
                        public void migrate(@NonNull SupportSQLiteDatabase db) {
                            // Adds a table for HRV analysis rows keyed by uid; no entity in
                            // FitDatabase maps to it.
                            db.execSQL(
                                "CREATE TABLE hrv_analysis_files (" +
                                "uid INTEGER NOT NULL, " +
                                "content BLOB, " +
                                "device_id INTEGER NOT NULL, " +
                                "start_timestamp INTEGER NOT NULL, " +
                                "end_timestamp INTEGER NOT NULL, " +
                                "completed INTEGER NOT NULL, " +
                                "local_date INTEGER NOT NULL, " +
                                "PRIMARY KEY (uid)" +
                                ")"
                            );
                        }
                    },
                    new Migration(4, 5) {
                        @Override
                        public void migrate(@NonNull SupportSQLiteDatabase db) {
                            // New flag columns default to 0, so existing rows count as neither
                            // logging files nor compressed.
                            db.execSQL("ALTER TABLE fit_files ADD is_logging_file INTEGER DEFAULT 0 NOT NULL");
                            db.execSQL("ALTER TABLE fit_files ADD is_compressed INTEGER DEFAULT 0 NOT NULL");
                            db.execSQL("ALTER TABLE fit_error_files ADD is_logging_file INTEGER DEFAULT 0 NOT NULL");
                            db.execSQL("ALTER TABLE fit_error_files ADD is_compressed INTEGER DEFAULT 0 NOT NULL");
                        }
                    },
                    migration5To6,

                    new Migration(6, 7) {
                        @Override
                        public void migrate(@NonNull SupportSQLiteDatabase db) {
                            // Repair step: it counts tables named fit_files, which the 5→6 step
                            // drops. A count of 1 means that step did not finish, so it is run
                            // again; a count of 0 makes this step a no-op. Any exception is logged
                            // and swallowed, so Room still records version 7.
                            try {
                                Logger log = AbstractGHDatabaseManager.getLogger();
                                log.info("Attempting repair migration for v3.0.0.");

                                String query = "SELECT COUNT(name) AS does_exist FROM sqlite_master\n" +
                                               "WHERE type='table' AND name='fit_files'\n" +
                                               "ORDER BY name;";

                                // Count the legacy fit files tables
                                Cursor cursor = db.query(query);
                                log.info("Queried existence of legacy fit_file table.");

                                // Move cursor to first result and get the count
                                int count;
                                try {
                                    // The COUNT query always returns exactly one row, so moving
                                    // once positions on it.
                                    cursor.moveToNext();
                                    count = cursor.getInt(cursor.getColumnIndexOrThrow("does_exist"));
                                } finally {
                                    cursor.close();
                                }
                                log.log("Count of legacy fit_file table = %d.", count);

                                // If the legacy table still exists, run the migration from 5 to 6 again.
                                if(count == 1){
                                    log.info("Re-running the 5->6 Migration.");
                                    migration5To6.migrate(db);
                                }
                                else
                                {
                                    // Otherwise proceed with a no-op migration
                                    log.info("Migration Already Complete.");
                                }
                            }
                            catch (Exception e)
                            {
                                AbstractGHDatabaseManager.getLogger().log("Migration From 6->7 Failed with Exception", e);
                            }
                        }
                    },

                    // No schema changes
                    new Migration(7, 8) {
                        // Only bumps the version number, so Room can open version 7 files under
                        // schema 8.
                        @Override
                        public void migrate(@NonNull SupportSQLiteDatabase database) {
                        }
                    }
                )
                .build();
    }

    /**
     * Moves the data into the table layout Room expects for schema 6. Encrypted rows are dropped
     * first. The remaining rows are copied into raw_fit_files and fit_file_errors, and then the
     * old tables and the two sync tables are dropped. All of this runs in one transaction. If
     * anything throws, the error is logged and endTransaction rolls back, because
     * setTransactionSuccessful was never reached. The method itself still returns normally.
     */
    private final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            db.beginTransaction();

            try {
                // Only rows with is_encrypted = 0 survive into the new tables.
                db.execSQL("DELETE FROM fit_error_files WHERE is_encrypted > 0");
                db.execSQL("DELETE FROM fit_files WHERE is_encrypted > 0");

                // Grab the entire contents of each table.
                Cursor fitFileQuery = db.query("SELECT * FROM fit_files");
                Cursor fitFileErrorQuery = db.query("SELECT * FROM fit_error_files");

                // Both tables are read fully into memory before any drop, because the rows are
                // needed after the source tables are gone.
                List<ContentValues> fitFileValues = toFitFileValues(fitFileQuery);
                List<ContentValues> fitFileErrorValues = toFitFileErrorValues(fitFileErrorQuery);

                fitFileQuery.close(); // Close the cursor to avoid a resource leak.
                fitFileErrorQuery.close(); // Close the cursor to avoid a resource leak.

                // IF NOT EXISTS lets a rerun from the 6→7 repair step reuse tables a failed or
                // earlier pass already created.
                db.execSQL("CREATE TABLE IF NOT EXISTS `raw_fit_files` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` BLOB, `device_id` INTEGER NOT NULL, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL, `processed` INTEGER NOT NULL, `local_date_begin` INTEGER NOT NULL, `local_date_end` INTEGER NOT NULL, `is_encrypted` INTEGER NOT NULL, `is_logging_file` INTEGER NOT NULL, `is_compressed` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `fit_file_errors` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` BLOB, `device_id` INTEGER NOT NULL, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL, `local_date_begin` INTEGER NOT NULL, `local_date_end` INTEGER NOT NULL, `id_timestamp` INTEGER NOT NULL, `error` TEXT, `is_encrypted` INTEGER NOT NULL, `is_logging_file` INTEGER NOT NULL, `is_compressed` INTEGER NOT NULL)");

                // Add the new values to the database
                for (ContentValues contentValues : fitFileValues) {
                    // CONFLICT_IGNORE skips any row whose uid already exists in the target, so
                    // rerunning the copy does not fail on duplicates or overwrite existing rows.
                    db.insert("raw_fit_files", SQLiteDatabase.CONFLICT_IGNORE, contentValues);
                }

                // Add the new values to the database
                for (ContentValues contentValues : fitFileErrorValues) {
                    db.insert("fit_file_errors", SQLiteDatabase.CONFLICT_IGNORE, contentValues);
                }

                // Deleting the old tables
                db.execSQL("DROP TABLE fit_files");
                db.execSQL("DROP TABLE fit_error_files");

                // These drops have no IF EXISTS, so if either sync table is absent the statement
                // throws and the whole step rolls back.
                db.execSQL("DROP TABLE sync_record");

                db.execSQL("DROP TABLE sync_device_time_data");

                db.query("SELECT * FROM sqlite_master").close();
                db.query("SELECT * FROM room_master_table").close();

                // Set the identity hash manually
                db.execSQL("UPDATE room_master_table SET identity_hash = '7221f94b659d1c0fb77135cd5c0bfb96' WHERE id = 42");

                db.setTransactionSuccessful();

            } catch (Throwable error) {

                AbstractGHDatabaseManager.getLogger().error("Error Occurred Migrating Fit File Database.", error);
            } finally {
                // endTransaction commits only if setTransactionSuccessful ran; otherwise every
                // statement above is undone.
                db.endTransaction();
            }
        }
    };


}
