/*
 * Keeps one process-wide Room database of per-package enabled flags in a single application_info
 * table. init must run before getInstance, which throws otherwise. The version 1 to 2 rebuild is
 * registered, and any other version step with no migration path wipes and recreates the data.
 */
package com.garmin.android.gncs.persistence;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garmin.health.ApplicationInfo2;
import com.garmin.health.ApplicationInfoDao;
import com.garmin.health.GNCSConverters;

@Database(entities = {ApplicationInfo2.class}, version = 2)
@TypeConverters(GNCSConverters.class)
public abstract class GNCSApplicationsDatabase extends RoomDatabase {

  private static final String DATABASE_NAME = "applications-database";

  // volatile so the unlocked null checks in init and getInstance see a fully built instance
  // published by another thread.
  private static volatile GNCSApplicationsDatabase instance;

  public abstract ApplicationInfoDao applicationDao();

  // Double-checked locking means only the first call builds the database, and later calls return
  // at once whatever Context they pass.
  public static void init(@NonNull final Context context) {
    if (instance == null) {
      synchronized (GNCSApplicationsDatabase.class) {
        if (instance == null) {
          instance =
              Room.databaseBuilder(context.getApplicationContext(), GNCSApplicationsDatabase.class,
                  DATABASE_NAME)
                  .addMigrations(new Migration1To2())
                  .fallbackToDestructiveMigration()
                  .build();
        }
      }
    }
  }

  @NonNull
  public static GNCSApplicationsDatabase getInstance() {
    if (instance == null) {
      throw new IllegalStateException("Must call init before obtaining instance.");
    }

    return instance;
  }

  public static class Migration1To2 extends Migration {

    public Migration1To2() {
      super(1, 2);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
      // INSERT OR REPLACE keeps one row per packageName, and the last copied duplicate wins; a
      // NULL in either NOT NULL column aborts the upgrade because neither has a default.
      database.execSQL(
          "CREATE TABLE application_info_tmp (`packageName` TEXT NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
      database.execSQL(
          "INSERT OR REPLACE INTO application_info_tmp (`packageName`, `enabled`) SELECT `packageName`, `enabled` FROM application_info");
      // The drop must precede the rename, because the name application_info stays taken until
      // then.
      database.execSQL("DROP TABLE application_info");
      database.execSQL(
          "ALTER TABLE application_info_tmp RENAME TO application_info");
    }
  }
}
