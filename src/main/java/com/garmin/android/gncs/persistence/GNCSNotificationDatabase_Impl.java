/*
 * Implements the notification store's Room database over a single table, notification_info, keyed
 * by cacheKey. createOpenHelper gives Room an open-helper delegate that creates, drops, validates
 * and opens that table, and that forwards lifecycle events to the registered RoomDatabase
 * callbacks. onOpen stores the live database and starts invalidation tracking on it. The DAO is
 * built lazily, once per database instance, and shared by all callers. clearAllTables empties the
 * table and then tries to shrink the file.
 */
package com.garmin.android.gncs.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.garmin.health.NotificationDao;
import com.garmin.health.NotificationRoomDao;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GNCSNotificationDatabase_Impl extends GNCSNotificationDatabase {
    /**
     * Holds the single lazily created DAO. It is volatile so that a thread which sees it non-null
     * outside the lock also sees the fully constructed object.
     */
    private volatile NotificationDao notificationDao;

    @Override
    public void clearAllTables() {
        // Fails when called on the main thread, unless the database was built to allow main-thread
        // queries, because the delete, checkpoint and VACUUM below block on disk I/O.
        super.assertNotMainThread();
        androidx.sqlite.db.SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so the table is either fully emptied or left as it
            // was, since endTransaction rolls back when setTransactionSuccessful was never
            // reached.
            super.beginTransaction();
            db.execSQL("DELETE FROM `notification_info`");
            super.setTransactionSuccessful();
        } finally {
            // These steps run in finally, so they run even when the delete throws. After the
            // transaction ends, the checkpoint copies the write-ahead log into the main file so
            // that VACUUM can work on the committed state.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only when db.inTransaction() returns false.
            if (!db.inTransaction()) {
                // SQLite rejects VACUUM inside an open transaction. If a caller's outer
                // transaction is still active, the rows are deleted but the file is not compacted.
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // Registers notification_info as the only observed table, with no shadow tables and no
        // views, so observers of that table are told when it changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "notification_info");
    }

    @Override
    @NonNull
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The delegate's 14 is the schema version that RoomOpenHelper compares with the file's
        // version to choose between creating, migrating or just opening. The two trailing strings
        // are the identity hashes it checks against room_master_table, and the open fails when
        // neither matches.
        return config.sqliteOpenHelperFactory.create(androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(new RoomOpenHelper(config, new RoomOpenHelper.Delegate(14) {
            @Override
            public void createAllTables(@NonNull androidx.sqlite.db.SupportSQLiteDatabase db) {
                // The columns here must match onValidateSchema exactly. cacheKey is the primary
                // key, so no two rows can share one. NOT NULL columns have no default, so every
                // insert must supply them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `notification_info` (`status` TEXT, `statusTimestamp` INTEGER NOT NULL, `title` TEXT, `subTitle` TEXT, `message` TEXT, `positiveAction` TEXT, `negativeAction` TEXT, `phoneNumber` TEXT, `cacheKey` TEXT NOT NULL, `cacheId` INTEGER NOT NULL, `notificationKey` TEXT, `packageName` TEXT, `groupKey` TEXT, `type` TEXT, `postTime` INTEGER NOT NULL, `when` INTEGER NOT NULL, `positiveActionIndex` INTEGER NOT NULL, `negativeActionIndex` INTEGER NOT NULL, `notificationFlags` INTEGER NOT NULL, `eventFlags` INTEGER NOT NULL, `extraFlags` INTEGER NOT NULL, `category` TEXT, `priority` INTEGER NOT NULL, `numEvents` INTEGER NOT NULL, `isProgressUpdate` INTEGER NOT NULL, `hasLargeIcon` INTEGER NOT NULL, `conversationId` TEXT, `isSuppressed` INTEGER NOT NULL, `actions` TEXT, `images` TEXT, PRIMARY KEY(`cacheKey`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that later opens check. INSERT OR REPLACE keeps a
                // single row even when the table already existed.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dabca79f53a252c00f0ebf80cf926db1')");
            }

            @Override
            public void dropAllTables(@NonNull androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Runs on a destructive migration. Once the table is dropped, each registered
                // callback is told about it; a null callback list means none were registered.
                db.execSQL("DROP TABLE IF EXISTS `notification_info`");
                List list = GNCSNotificationDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = GNCSNotificationDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Forwards first-time creation to each registered callback, after createAllTables
                // has built the schema.
                List list = GNCSNotificationDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = GNCSNotificationDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull androidx.sqlite.db.SupportSQLiteDatabase db) {
                // mDatabase must be set before the invalidation tracker is initialised and before
                // the callbacks run, so that both use the database that was just opened.
                GNCSNotificationDatabase_Impl.this.mDatabase = db;
                GNCSNotificationDatabase_Impl.this.internalInitInvalidationTracker(db);
                List list = GNCSNotificationDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = GNCSNotificationDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Clears Room's full-text-search sync triggers before any migration step changes
                // the schema.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Sized for the 30 columns below. Each Column gives the name, SQL type, NOT NULL
                // flag, primary-key position (1 only for cacheKey, 0 for the rest), default value
                // (none) and a creation-source flag.
                HashMap hashMap = new HashMap(30);
                hashMap.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", false, 0, null, 1));
                hashMap.put("statusTimestamp", new androidx.room.util.TableInfo.Column("statusTimestamp", "INTEGER", true, 0, null, 1));
                hashMap.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap.put("subTitle", new androidx.room.util.TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
                hashMap.put("message", new androidx.room.util.TableInfo.Column("message", "TEXT", false, 0, null, 1));
                hashMap.put("positiveAction", new androidx.room.util.TableInfo.Column("positiveAction", "TEXT", false, 0, null, 1));
                hashMap.put("negativeAction", new androidx.room.util.TableInfo.Column("negativeAction", "TEXT", false, 0, null, 1));
                hashMap.put("phoneNumber", new androidx.room.util.TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
                hashMap.put("cacheKey", new androidx.room.util.TableInfo.Column("cacheKey", "TEXT", true, 1, null, 1));
                hashMap.put("cacheId", new androidx.room.util.TableInfo.Column("cacheId", "INTEGER", true, 0, null, 1));
                hashMap.put("notificationKey", new androidx.room.util.TableInfo.Column("notificationKey", "TEXT", false, 0, null, 1));
                hashMap.put("packageName", new androidx.room.util.TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
                hashMap.put("groupKey", new androidx.room.util.TableInfo.Column("groupKey", "TEXT", false, 0, null, 1));
                hashMap.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 1));
                hashMap.put("postTime", new androidx.room.util.TableInfo.Column("postTime", "INTEGER", true, 0, null, 1));
                hashMap.put("when", new androidx.room.util.TableInfo.Column("when", "INTEGER", true, 0, null, 1));
                hashMap.put("positiveActionIndex", new androidx.room.util.TableInfo.Column("positiveActionIndex", "INTEGER", true, 0, null, 1));
                hashMap.put("negativeActionIndex", new androidx.room.util.TableInfo.Column("negativeActionIndex", "INTEGER", true, 0, null, 1));
                hashMap.put("notificationFlags", new androidx.room.util.TableInfo.Column("notificationFlags", "INTEGER", true, 0, null, 1));
                hashMap.put("eventFlags", new androidx.room.util.TableInfo.Column("eventFlags", "INTEGER", true, 0, null, 1));
                hashMap.put("extraFlags", new androidx.room.util.TableInfo.Column("extraFlags", "INTEGER", true, 0, null, 1));
                hashMap.put("category", new androidx.room.util.TableInfo.Column("category", "TEXT", false, 0, null, 1));
                hashMap.put("priority", new androidx.room.util.TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
                hashMap.put("numEvents", new androidx.room.util.TableInfo.Column("numEvents", "INTEGER", true, 0, null, 1));
                hashMap.put("isProgressUpdate", new androidx.room.util.TableInfo.Column("isProgressUpdate", "INTEGER", true, 0, null, 1));
                hashMap.put("hasLargeIcon", new androidx.room.util.TableInfo.Column("hasLargeIcon", "INTEGER", true, 0, null, 1));
                hashMap.put("conversationId", new androidx.room.util.TableInfo.Column("conversationId", "TEXT", false, 0, null, 1));
                hashMap.put("isSuppressed", new androidx.room.util.TableInfo.Column("isSuppressed", "INTEGER", true, 0, null, 1));
                hashMap.put("actions", new androidx.room.util.TableInfo.Column("actions", "TEXT", false, 0, null, 1));
                hashMap.put("images", new androidx.room.util.TableInfo.Column("images", "TEXT", false, 0, null, 1));
                // The expected table has no foreign keys and no indices, so it is compared with
                // the on-disk table read on the next line using these empty sets.
                androidx.room.util.TableInfo expected = new androidx.room.util.TableInfo("notification_info", hashMap, new HashSet(0), new HashSet(0));
                androidx.room.util.TableInfo found = androidx.room.util.TableInfo.read(db, "notification_info");
                // Any difference, such as a single column's NOT NULL flag, returns a failure whose
                // message prints both table descriptions, so the open error shows exactly what
                // differs.
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "notification_info(com.garmin.android.gncs.GNCSNotificationInfo).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "dabca79f53a252c00f0ebf80cf926db1", "28aa5ec4519187bffb563428f05f1e8d")).build());
    }

    @Override
    @NonNull
    public List<androidx.room.migration.Migration> getAutoMigrations(@NonNull Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migration steps are supplied to Room for this database.
        return new ArrayList();
    }

    @Override
    @NonNull
    public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps the DAO interface to the converter classes its implementation declares, so Room can
        // check that those converters are supplied when the database is built.
        HashMap map = new HashMap();
        map.put(NotificationDao.class, NotificationRoomDao.getRequiredConverters());
        return map;
    }

    @Override
    public NotificationDao notificationDao() {
        NotificationDao notificationRoomDao;
        // Fast path without locking once the DAO exists. The check is repeated under the lock so
        // that two threads racing past this one still create only one instance.
        if (this.notificationDao != null) {
            return this.notificationDao;
        }
        synchronized (this) {
            if (this.notificationDao == null) {
                this.notificationDao = new NotificationRoomDao(this);
            }
            // Read into a local inside the lock, so the value returned is the one this block saw.
            notificationRoomDao = this.notificationDao;
        }
        return notificationRoomDao;
    }
}
