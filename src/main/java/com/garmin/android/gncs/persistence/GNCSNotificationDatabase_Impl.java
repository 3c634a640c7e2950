package com.garmin.android.gncs.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.garmin.health.NotificationDao;
import com.garmin.health.NotificationRoomDao;

import h.o0_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database holding the single `notification_info` table. The DAO is created lazily, once per
 * database instance.
 */
public final class GNCSNotificationDatabase_Impl extends GNCSNotificationDatabase {
    private volatile NotificationDao notificationDao;

    @Override
    public void clearAllTables() {
        // Blocks the main thread; the delete and the later VACUUM can take a while on a large
        // table.
        super.assertNotMainThread();
        w6.d_2 db = super.getOpenHelper().c1();
        try {
            // The delete runs in a transaction so observers see a single change when it ends.
            super.beginTransaction();
            db.A1("DELETE FROM `notification_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM come after endTransaction because SQLite rejects VACUUM
            // inside an open transaction. The cursor is closed at once so it does not hold the
            // connection.
            db.P2("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only when db.Z2() returns false.
            if (!db.Z2()) {
                db.A1("VACUUM");
            }
        }
    }

    @Override
    @o0_2
    public InvalidationTracker createInvalidationTracker() {
        // Only `notification_info` is tracked; there are no shadow tables or views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "notification_info");
    }

    @Override
    @o0_2
    public w6.e_2 createOpenHelper(@o0_2 DatabaseConfiguration config) {
        // Delegate(14) is the schema version. The first hash passed to RoomOpenHelper must equal
        // the identity_hash written in createAllTables, or the open fails.
        return config.c.a(w6.e_2.b_2.a(config.a).d(config.b).c(new RoomOpenHelper(config, new RoomOpenHelper.Delegate(14) {
            @Override
            public void createAllTables(@o0_2 w6.d_2 db) {
                db.A1("CREATE TABLE IF NOT EXISTS `notification_info` (`status` TEXT, `statusTimestamp` INTEGER NOT NULL, `title` TEXT, `subTitle` TEXT, `message` TEXT, `positiveAction` TEXT, `negativeAction` TEXT, `phoneNumber` TEXT, `cacheKey` TEXT NOT NULL, `cacheId` INTEGER NOT NULL, `notificationKey` TEXT, `packageName` TEXT, `groupKey` TEXT, `type` TEXT, `postTime` INTEGER NOT NULL, `when` INTEGER NOT NULL, `positiveActionIndex` INTEGER NOT NULL, `negativeActionIndex` INTEGER NOT NULL, `notificationFlags` INTEGER NOT NULL, `eventFlags` INTEGER NOT NULL, `extraFlags` INTEGER NOT NULL, `category` TEXT, `priority` INTEGER NOT NULL, `numEvents` INTEGER NOT NULL, `isProgressUpdate` INTEGER NOT NULL, `hasLargeIcon` INTEGER NOT NULL, `conversationId` TEXT, `isSuppressed` INTEGER NOT NULL, `actions` TEXT, `images` TEXT, PRIMARY KEY(`cacheKey`))");
                db.A1("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 is the single row Room reads back to compare identity hashes; INSERT
                // OR REPLACE keeps it at one row.
                db.A1("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dabca79f53a252c00f0ebf80cf926db1')");
            }

            @Override
            public void dropAllTables(@o0_2 w6.d_2 db) {
                db.A1("DROP TABLE IF EXISTS `notification_info`");
                // Callbacks may be null when none were registered; the drop still happens.
                List list = GNCSNotificationDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = GNCSNotificationDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).b(db);
                    }
                }
            }

            @Override
            public void onCreate(@o0_2 w6.d_2 db) {
                List list = GNCSNotificationDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = GNCSNotificationDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).a(db);
                    }
                }
            }

            @Override
            public void onOpen(@o0_2 w6.d_2 db) {
                // mDatabase is set before the tracker and callbacks run, so both see the open
                // connection.
                GNCSNotificationDatabase_Impl.this.mDatabase = db;
                GNCSNotificationDatabase_Impl.this.internalInitInvalidationTracker(db);
                List list = GNCSNotificationDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = GNCSNotificationDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).c(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@o0_2 w6.d_2 db) {
                t6.b_2.b(db);
            }

            @Override
            public void onPostMigrate(@o0_2 w6.d_2 db) {
            }

            @Override
            @o0_2
            public RoomOpenHelper.ValidationResult onValidateSchema(@o0_2 w6.d_2 db) {
                // These 30 entries must match the CREATE TABLE statement column for column. Type,
                // NOT NULL and primary-key position all count, or validation fails.
                HashMap hashMap = new HashMap(30);
                hashMap.put("status", new t6.g_2.a_2("status", "TEXT", false, 0, null, 1));
                hashMap.put("statusTimestamp", new t6.g_2.a_2("statusTimestamp", "INTEGER", true, 0, null, 1));
                hashMap.put("title", new t6.g_2.a_2("title", "TEXT", false, 0, null, 1));
                hashMap.put("subTitle", new t6.g_2.a_2("subTitle", "TEXT", false, 0, null, 1));
                hashMap.put("message", new t6.g_2.a_2("message", "TEXT", false, 0, null, 1));
                hashMap.put("positiveAction", new t6.g_2.a_2("positiveAction", "TEXT", false, 0, null, 1));
                hashMap.put("negativeAction", new t6.g_2.a_2("negativeAction", "TEXT", false, 0, null, 1));
                hashMap.put("phoneNumber", new t6.g_2.a_2("phoneNumber", "TEXT", false, 0, null, 1));
                // cacheKey is the only primary-key column (position 1), matching PRIMARY
                // KEY(`cacheKey`).
                hashMap.put("cacheKey", new t6.g_2.a_2("cacheKey", "TEXT", true, 1, null, 1));
                hashMap.put("cacheId", new t6.g_2.a_2("cacheId", "INTEGER", true, 0, null, 1));
                hashMap.put("notificationKey", new t6.g_2.a_2("notificationKey", "TEXT", false, 0, null, 1));
                hashMap.put("packageName", new t6.g_2.a_2("packageName", "TEXT", false, 0, null, 1));
                hashMap.put("groupKey", new t6.g_2.a_2("groupKey", "TEXT", false, 0, null, 1));
                hashMap.put("type", new t6.g_2.a_2("type", "TEXT", false, 0, null, 1));
                hashMap.put("postTime", new t6.g_2.a_2("postTime", "INTEGER", true, 0, null, 1));
                hashMap.put("when", new t6.g_2.a_2("when", "INTEGER", true, 0, null, 1));
                hashMap.put("positiveActionIndex", new t6.g_2.a_2("positiveActionIndex", "INTEGER", true, 0, null, 1));
                hashMap.put("negativeActionIndex", new t6.g_2.a_2("negativeActionIndex", "INTEGER", true, 0, null, 1));
                hashMap.put("notificationFlags", new t6.g_2.a_2("notificationFlags", "INTEGER", true, 0, null, 1));
                hashMap.put("eventFlags", new t6.g_2.a_2("eventFlags", "INTEGER", true, 0, null, 1));
                hashMap.put("extraFlags", new t6.g_2.a_2("extraFlags", "INTEGER", true, 0, null, 1));
                hashMap.put("category", new t6.g_2.a_2("category", "TEXT", false, 0, null, 1));
                hashMap.put("priority", new t6.g_2.a_2("priority", "INTEGER", true, 0, null, 1));
                hashMap.put("numEvents", new t6.g_2.a_2("numEvents", "INTEGER", true, 0, null, 1));
                hashMap.put("isProgressUpdate", new t6.g_2.a_2("isProgressUpdate", "INTEGER", true, 0, null, 1));
                hashMap.put("hasLargeIcon", new t6.g_2.a_2("hasLargeIcon", "INTEGER", true, 0, null, 1));
                hashMap.put("conversationId", new t6.g_2.a_2("conversationId", "TEXT", false, 0, null, 1));
                hashMap.put("isSuppressed", new t6.g_2.a_2("isSuppressed", "INTEGER", true, 0, null, 1));
                hashMap.put("actions", new t6.g_2.a_2("actions", "TEXT", false, 0, null, 1));
                hashMap.put("images", new t6.g_2.a_2("images", "TEXT", false, 0, null, 1));
                // No foreign keys and no indices are expected; adding either here also needs them
                // in createAllTables.
                t6.g_2 expected = new t6.g_2("notification_info", hashMap, new HashSet(0), new HashSet(0));
                t6.g_2 found = t6.g_2.a(db, "notification_info");
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // The message lists the expected and found schema so a mismatch can be diagnosed
                // from the failure alone.
                return new RoomOpenHelper.ValidationResult(false, "notification_info(com.garmin.android.gncs.GNCSNotificationInfo).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "dabca79f53a252c00f0ebf80cf926db1", "28aa5ec4519187bffb563428f05f1e8d")).b());
    }

    @Override
    @o0_2
    public List<r6.b_2> getAutoMigrations(@o0_2 Map<Class<? extends r6.a_2>, r6.a_2> autoMigrationSpecs) {
        // There are no auto-migrations; version changes rely on migrations given in the
        // configuration.
        return new ArrayList();
    }

    @Override
    @o0_2
    public Set<Class<? extends r6.a_2>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    @o0_2
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // The DAO's converters must be supplied to the builder, or Room rejects the configuration.
        map.put(NotificationDao.class, NotificationRoomDao.getRequiredConverters());
        return map;
    }

    @Override
    public NotificationDao notificationDao() {
        NotificationDao notificationRoomDao;
        // Double-checked locking over the volatile field gives exactly one DAO per database.
        if (this.notificationDao != null) {
            return this.notificationDao;
        }
        synchronized (this) {
            if (this.notificationDao == null) {
                this.notificationDao = new NotificationRoomDao(this);
            }
            notificationRoomDao = this.notificationDao;
        }
        return notificationRoomDao;
    }
}
