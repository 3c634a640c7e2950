/*
 * Process-wide Room database of cached notifications, held in one notification_info table keyed by
 * cacheKey. init must run before getInstance and builds the instance once. It registers
 * hand-written upgrades for 1→2, 2→3, 6→7, 7→8 and 8→9, allows main-thread queries, and lets Room
 * wipe and recreate the table for any version step without a registered path. Every migration uses
 * the same rebuild: it creates notification_info_temp with the target columns, copies the rows
 * across, drops the old table and renames the temp table into place.
 */
package com.garmin.android.gncs.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garmin.android.gncs.NotificationInfo;
import com.garmin.health.GNCSConverters;
import com.garmin.health.NotificationDao;

import java.util.ArrayList;
import java.util.List;

@Database(
    entities = {NotificationInfo.class},
    version = 14
)
@TypeConverters(GNCSConverters.class)
public abstract class GNCSNotificationDatabase extends RoomDatabase {

  // Public so other code can refer to the on-disk file name that init passes to Room.
  public static final String DATABASE_NAME = "notification-database";
  // volatile so the unlocked checks in getInstance and init see an instance fully built by another
  // thread.
  private static volatile GNCSNotificationDatabase instance;

  // This throws instead of building lazily, because only init receives a Context to build with.
  @NonNull
  public static GNCSNotificationDatabase getInstance() {
    if (instance == null) {
      throw new IllegalStateException("must call init before obtaining instance");
    } else {
      return instance;
    }
  }

  // Double-checked locking means only the first call builds the database. allowMainThreadQueries
  // stops Room from rejecting DAO calls made on the main thread.
  public static void init(@NonNull final Context appContext) {
    if (instance == null) {
      synchronized (GNCSNotificationDatabase.class) {
        if (instance == null) {
          instance =
              Room
                  .databaseBuilder(appContext.getApplicationContext(), GNCSNotificationDatabase.class, DATABASE_NAME)
                  .addMigrations(
                      new Migration1To2(),
                      new Migration2To3(),
                      new Migration6To7(),
                      new Migration7To8(),
                      new Migration8To9()
                  )
                  .allowMainThreadQueries()
                  .fallbackToDestructiveMigration()
                  .build();
        }
      }
    }
  }

  // Produces the version 9 layout, which is the version 8 column list without overrideGroupKey and
  // isGroup. Those columns are simply left out of the copy, so their data is lost.
  public static class Migration8To9 extends Migration {

    public Migration8To9() {
      super(8, 9);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
      final String temp = "notification_info" + "_temp";

      // cacheKey is the NOT NULL primary key, and every INTEGER column is NOT NULL with no
      // default, so each copied row needs values in all of them.
      database.execSQL("CREATE TABLE " + temp + " (`status` TEXT, " +
          "`statusTimestamp` INTEGER NOT NULL, " +
          "`title` TEXT, " +
          "`subTitle` TEXT, " +
          "`message` TEXT, " +
          "`positiveAction` TEXT, " +
          "`negativeAction` TEXT, " +
          "`phoneNumber` TEXT, " +
          "`cacheKey` TEXT NOT NULL, " +
          "`cacheId` INTEGER NOT NULL, " +
          "`notificationKey` TEXT, " +
          "`packageName` TEXT, " +
          "`groupKey` TEXT, " +
          "`type` TEXT, " +
          "`postTime` INTEGER NOT NULL, " +
          "`when` INTEGER NOT NULL, " +
          "`positiveActionIndex` INTEGER NOT NULL, " +
          "`negativeActionIndex` INTEGER NOT NULL, " +
          "`notificationFlags` INTEGER NOT NULL, " +
          "`eventFlags` INTEGER NOT NULL, " +
          "`extraFlags` INTEGER NOT NULL, " +
          "`category` TEXT, " +
          "`priority` INTEGER NOT NULL, " +
          "`numEvents` INTEGER NOT NULL, " +
          "`actions` TEXT, " +
          "PRIMARY KEY(`cacheKey`))");


      // INSERT OR IGNORE skips, instead of aborting on, any row whose cacheKey was already copied
      // or that holds NULL in a NOT NULL column. The upgrade finishes, but those rows are gone.
      database.execSQL("INSERT OR IGNORE INTO " + temp + " (status, statusTimestamp, title, subTitle, message, " +
          "positiveAction, negativeAction, phoneNumber, cacheKey, cacheId, notificationKey, packageName, groupKey, type, postTime, " +
          "`when`, positiveActionIndex, negativeActionIndex, notificationFlags, eventFlags, extraFlags, category, priority, numEvents, " +
          "actions) " +
          "SELECT status, statusTimestamp, title, subTitle, message, positiveAction, negativeAction, phoneNumber, cacheKey, cacheId, " +
          "notificationKey, packageName, groupKey, type, postTime, `when`, positiveActionIndex, negativeActionIndex, notificationFlags, " +
          "eventFlags, extraFlags, category, priority, numEvents, actions " +
          "FROM " + "notification_info");

      // The old table must be dropped before the rename, because the name notification_info has to
      // be free for the temp table to take it.
      database.execSQL("DROP TABLE " + "notification_info");
      database.execSQL("ALTER TABLE " + temp + " RENAME TO " + "notification_info");
    }
  }

  // Produces the version 8 layout. notificationId, visibility and tickerText are not copied, so
  // they vanish, and after the rebuild every cacheKey is shortened in place.
  public static class Migration7To8 extends Migration {

    public Migration7To8() {
      super(7, 8);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
      final String temp = "notification_info" + "_temp";

      database.execSQL("CREATE TABLE " + temp + " (`status` TEXT, " +
          "`statusTimestamp` INTEGER NOT NULL, " +
          "`title` TEXT, " +
          "`subTitle` TEXT, " +
          "`message` TEXT, " +
          "`positiveAction` TEXT, " +
          "`negativeAction` TEXT, " +
          "`phoneNumber` TEXT, " +
          "`cacheKey` TEXT NOT NULL, " +
          "`cacheId` INTEGER NOT NULL, " +
          "`notificationKey` TEXT, " +
          "`packageName` TEXT, " +
          "`groupKey` TEXT, " +
          "`overrideGroupKey` TEXT, " +
          "`type` TEXT, " +
          "`postTime` INTEGER NOT NULL, " +
          "`when` INTEGER NOT NULL, " +
          "`positiveActionIndex` INTEGER NOT NULL, " +
          "`negativeActionIndex` INTEGER NOT NULL, " +
          "`notificationFlags` INTEGER NOT NULL, " +
          "`eventFlags` INTEGER NOT NULL, " +
          "`extraFlags` INTEGER NOT NULL, " +
          "`category` TEXT, " +
          "`priority` INTEGER NOT NULL, " +
          "`numEvents` INTEGER NOT NULL, " +
          "`isGroup` INTEGER NOT NULL, " +
          "`actions` TEXT, " +
          "PRIMARY KEY(`cacheKey`))");

      // As in the other OR IGNORE copies, duplicate keys or NULLs in NOT NULL columns drop the row
      // silently instead of failing the upgrade.
      database.execSQL("INSERT OR IGNORE INTO " + temp + " (status, statusTimestamp, title, subTitle, message, " +
          "positiveAction, negativeAction, phoneNumber, cacheKey, cacheId, notificationKey, packageName, groupKey, overrideGroupKey, " +
          "type, postTime, `when`, positiveActionIndex, negativeActionIndex, notificationFlags, eventFlags, " +
          "extraFlags, category, priority, numEvents, isGroup, actions) " +
          "SELECT status, statusTimestamp, title, subTitle, message, positiveAction, negativeAction, phoneNumber, cacheKey, cacheId, " +
          "notificationKey, packageName, groupKey, overrideGroupKey, type, postTime, `when`, positiveActionIndex, negativeActionIndex, " +
          "notificationFlags, eventFlags, extraFlags, category, priority, numEvents, isGroup, actions " +
          "FROM " + "notification_info");

      database.execSQL("DROP TABLE " + "notification_info");
      database.execSQL("ALTER TABLE " + temp + " RENAME TO " + "notification_info");

      // Drop everything up to and including the first ':' from each cache key
      final Cursor c = database.query("SELECT cacheId, cacheKey FROM " + "notification_info");
      // All rows are read into memory and the cursor is closed before any UPDATE runs, so the
      // table is never modified while being iterated.
      final List<Pair<Integer, String>> list = new ArrayList<>();

      while (c.moveToNext()) {
        // A null or empty key becomes the empty string. Otherwise substring keeps what follows the
        // first ':'. For example, "com.app:17:a" becomes "17:a", while a key with no ':' gets
        // indexOf -1 and substring(0), so it stays unchanged.
        String newKey = "";
        final String oldKey = c.getString(1);
        if (!TextUtils.isEmpty(oldKey)) {
          newKey = oldKey.substring(oldKey.indexOf(":") + 1);
        }
        // Pairs are matched back to rows by cacheId, not cacheKey. If several rows share a
        // cacheId, each UPDATE below hits all of them and the last one run decides their key.
        list.add(new Pair(c.getInt(0), newKey));
      }
      c.close();

      for (final Pair<Integer, String> pair : list) {
        // sqlEscapeString quotes the key as an SQL literal. UPDATE OR IGNORE leaves a row under
        // its old key when the shortened key already belongs to another row. For example, with
        // "a:1" and "b:1" under different cacheIds, the first becomes "1" and the second update is
        // skipped, so "b:1" stays.
        database.execSQL("UPDATE OR IGNORE " + "notification_info" + " SET cacheKey = "
            + DatabaseUtils.sqlEscapeString(pair.second) + " WHERE cacheId = " + pair.first);
      }
    }
  }

  // Produces the version 7 table with the full column set, including notificationId, visibility
  // and tickerText. The copy uses INSERT OR IGNORE, so duplicate cacheKeys or NULLs in NOT NULL
  // columns drop rows instead of failing the upgrade.
  public static class Migration6To7 extends Migration {

    public Migration6To7() {
      super(6, 7);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
      final String temp = "notification_info" + "_temp";

      // NOT NULL with no default on the INTEGER columns means the source rows must already have
      // values there to survive the copy.
      database.execSQL("CREATE TABLE " + temp + " (`status` TEXT, " +
          "`statusTimestamp` INTEGER NOT NULL, " +
          "`title` TEXT, " +
          "`subTitle` TEXT, " +
          "`message` TEXT, " +
          "`positiveAction` TEXT, " +
          "`negativeAction` TEXT, " +
          "`phoneNumber` TEXT, " +
          "`cacheKey` TEXT NOT NULL, " +
          "`cacheId` INTEGER NOT NULL, " +
          "`notificationId` INTEGER NOT NULL, " +
          "`notificationKey` TEXT, " +
          "`packageName` TEXT, " +
          "`groupKey` TEXT, " +
          "`overrideGroupKey` TEXT, " +
          "`type` TEXT, " +
          "`postTime` INTEGER NOT NULL, " +
          "`when` INTEGER NOT NULL, " +
          "`visibility` INTEGER NOT NULL, " +
          "`positiveActionIndex` INTEGER NOT NULL, " +
          "`negativeActionIndex` INTEGER NOT NULL, " +
          "`notificationFlags` INTEGER NOT NULL, " +
          "`eventFlags` INTEGER NOT NULL, " +
          "`extraFlags` INTEGER NOT NULL, " +
          "`category` TEXT, " +
          "`priority` INTEGER NOT NULL, " +
          "`numEvents` INTEGER NOT NULL, " +
          "`isGroup` INTEGER NOT NULL, " +
          "`tickerText` TEXT, " +
          "`actions` TEXT, " +
          "PRIMARY KEY(`cacheKey`))");

      database.execSQL("INSERT OR IGNORE INTO " + temp + " (status, statusTimestamp, title, subTitle, message, " +
          "positiveAction, negativeAction, phoneNumber, cacheKey, cacheId, notificationId, notificationKey, packageName, groupKey, overrideGroupKey, " +
          "type, postTime, `when`, visibility, positiveActionIndex, negativeActionIndex, notificationFlags, eventFlags, " +
          "extraFlags, category, priority, numEvents, isGroup, tickerText, actions) " +
          "SELECT status, statusTimestamp, title, subTitle, message, positiveAction, negativeAction, phoneNumber, cacheKey, cacheId, " +
          "notificationId, notificationKey, packageName, groupKey, overrideGroupKey, type, postTime, `when`, visibility, positiveActionIndex, negativeActionIndex, " +
          "notificationFlags, eventFlags, extraFlags, category, priority, numEvents, isGroup, tickerText, actions " +
          "FROM " + "notification_info");

      database.execSQL("DROP TABLE " + "notification_info");
      database.execSQL("ALTER TABLE " + temp + " RENAME TO " + "notification_info");
    }
  }

  // Produces the version 3 table, which includes a nullable tag column copied from
  // notification_info, so the source table must already have a tag column.
  public static class Migration2To3 extends Migration {

    public Migration2To3() {
      super(2, 3);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
      final String temp = "notification_info" + "_temp";

      database.execSQL("CREATE TABLE " + temp + " (`status` TEXT, " +
          "`statusTimestamp` INTEGER NOT NULL, " +
          "`title` TEXT, " +
          "`subTitle` TEXT, " +
          "`message` TEXT, " +
          "`positiveAction` TEXT, " +
          "`negativeAction` TEXT, " +
          "`phoneNumber` TEXT, " +
          "`cacheKey` TEXT NOT NULL, " +
          "`cacheId` INTEGER NOT NULL, " +
          "`notificationId` INTEGER NOT NULL, " +
          "`notificationKey` TEXT, " +
          "`packageName` TEXT, " +
          "`tag` TEXT, " +
          "`groupKey` TEXT, " +
          "`overrideGroupKey` TEXT, " +
          "`type` TEXT, " +
          "`postTime` INTEGER NOT NULL, " +
          "`when` INTEGER NOT NULL, " +
          "`visibility` INTEGER NOT NULL, " +
          "`positiveActionIndex` INTEGER NOT NULL, " +
          "`negativeActionIndex` INTEGER NOT NULL, " +
          "`notificationFlags` INTEGER NOT NULL, " +
          "`eventFlags` INTEGER NOT NULL, " +
          "`extraFlags` INTEGER NOT NULL, " +
          "`category` TEXT, " +
          "`priority` INTEGER NOT NULL, " +
          "`numEvents` INTEGER NOT NULL, " +
          "`isGroup` INTEGER NOT NULL, " +
          "`tickerText` TEXT, " +
          "`actions` TEXT, " +
          "PRIMARY KEY(`cacheKey`))");

      // Plain INSERT, unlike the later migrations, aborts the whole upgrade on the first duplicate
      // cacheKey or NULL in a NOT NULL column.
      database.execSQL("INSERT INTO " + temp + " (status, statusTimestamp, title, subTitle, message, " +
          "positiveAction, negativeAction, phoneNumber, cacheKey, cacheId, notificationId, notificationKey, packageName, tag, groupKey, overrideGroupKey, " +
          "type, postTime, `when`, visibility, positiveActionIndex, negativeActionIndex, notificationFlags, eventFlags, " +
          "extraFlags, category, priority, numEvents, isGroup, tickerText, actions) " +
          "SELECT status, statusTimestamp, title, subTitle, message, positiveAction, negativeAction, phoneNumber, cacheKey, cacheId, " +
          "notificationId, notificationKey, packageName, tag, groupKey, overrideGroupKey, type, postTime, `when`, visibility, positiveActionIndex, negativeActionIndex, " +
          "notificationFlags, eventFlags, extraFlags, category, priority, numEvents, isGroup, tickerText, actions " +
          "FROM " + "notification_info");

      database.execSQL("DROP TABLE " + "notification_info");
      database.execSQL("ALTER TABLE " + temp + " RENAME TO " + "notification_info");
    }
  }

  // Produces the version 2 table by copying exactly the columns it creates. Any other column of
  // the old table is dropped, and cacheKey becomes the NOT NULL primary key.
  public static class Migration1To2 extends Migration {

    public Migration1To2() {
      super(1, 2);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
      final String temp = "notification_info" + "_temp";

      database.execSQL("CREATE TABLE " + temp + " (`status` TEXT, " +
          "`statusTimestamp` INTEGER NOT NULL, " +
          "`title` TEXT, " +
          "`subTitle` TEXT, " +
          "`message` TEXT, " +
          "`positiveAction` TEXT, " +
          "`negativeAction` TEXT, " +
          "`phoneNumber` TEXT, " +
          "`cacheKey` TEXT NOT NULL, " +
          "`cacheId` INTEGER NOT NULL, " +
          "`notificationId` INTEGER NOT NULL, " +
          "`notificationKey` TEXT, " +
          "`packageName` TEXT, " +
          "`groupKey` TEXT, " +
          "`overrideGroupKey` TEXT, " +
          "`type` TEXT, " +
          "`postTime` INTEGER NOT NULL, " +
          "`when` INTEGER NOT NULL, " +
          "`visibility` INTEGER NOT NULL, " +
          "`positiveActionIndex` INTEGER NOT NULL, " +
          "`negativeActionIndex` INTEGER NOT NULL, " +
          "`notificationFlags` INTEGER NOT NULL, " +
          "`eventFlags` INTEGER NOT NULL, " +
          "`extraFlags` INTEGER NOT NULL, " +
          "`category` TEXT, " +
          "`priority` INTEGER NOT NULL, " +
          "`numEvents` INTEGER NOT NULL, " +
          "`isGroup` INTEGER NOT NULL, " +
          "`tickerText` TEXT, " +
          "`actions` TEXT, " +
          "PRIMARY KEY(`cacheKey`))");

      // Plain INSERT aborts the upgrade on any constraint conflict, so a single duplicate cacheKey
      // stops the migration instead of being skipped.
      database.execSQL("INSERT INTO " + temp + " (status, statusTimestamp, title, subTitle, message, " +
          "positiveAction, negativeAction, phoneNumber, cacheKey, cacheId, notificationId, notificationKey, packageName, groupKey, overrideGroupKey, " +
          "type, postTime, `when`, visibility, positiveActionIndex, negativeActionIndex, notificationFlags, eventFlags, " +
          "extraFlags, category, priority, numEvents, isGroup, tickerText, actions) " +
          "SELECT status, statusTimestamp, title, subTitle, message, positiveAction, negativeAction, phoneNumber, cacheKey, cacheId, " +
          "notificationId, notificationKey, packageName, groupKey, overrideGroupKey, type, postTime, `when`, visibility, positiveActionIndex, negativeActionIndex, " +
          "notificationFlags, eventFlags, extraFlags, category, priority, numEvents, isGroup, tickerText, actions " +
          "FROM " + "notification_info");

      database.execSQL("DROP TABLE " + "notification_info");
      database.execSQL("ALTER TABLE " + temp + " RENAME TO " + "notification_info");
    }
  }

  // Room supplies the implementation; callers reach it through getInstance().notificationDao()
  // after init has run.
  @NonNull
  public abstract NotificationDao notificationDao();
}
