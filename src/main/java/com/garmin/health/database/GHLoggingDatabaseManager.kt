/*
 * Owns the single encrypted Room database of logged sensor records, along with the raw queries,
 * inserts, counts and deletes run against it. The companion's initialize builds one instance. That
 * instance opens the database through SQLCipher, applies the schema migrations up to version 13,
 * and stores the database and its DAO set in companion fields that the other methods read through
 * getInstance or the database and daos getters. Writes arrive as ContentValues batches that are
 * routed to a table by LoggingType. Reads take a type name string, count matching rows first, and
 * hand a Cursor to a Consumer only when that count is positive. Range deletes and range checks run
 * on FutureExecutors' cached executor, and second-based ranges are converted to milliseconds for
 * the tables keyed in milliseconds.
 */
package com.garmin.health.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import com.garmin.health.ActigraphyDao
import com.garmin.health.EcgLogDao
import com.garmin.health.EnhancedBbiDao
import com.garmin.health.FutureExecutors
import com.garmin.health.HeartRateLogDao
import com.garmin.health.HeartRateVariabilityDao
import com.garmin.health.LoggedRecord
import com.garmin.health.Logger
import com.garmin.health.LoggedRecordDao
import com.garmin.health.LoggingSettings
import com.garmin.health.LoggingSettingsDao
import com.garmin.health.OrderingSql
import com.garmin.health.PulseOxDao
import com.garmin.health.RawAccelerometerDao
import com.garmin.health.RawGyroscopeDao
import com.garmin.health.RawPpgLogDao
import com.garmin.health.RespirationDao
import com.garmin.health.SkinTemperatureDao
import com.garmin.health.StepDao
import com.garmin.health.StressDao
import com.garmin.health.WristStatusDao
import com.garmin.health.ZeroCrossingDao
import com.garmin.health.customlog.DataOrdering
import com.garmin.health.customlog.LoggedHeartRateData
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.customlog.LoggingType
import com.garmin.health.database.dtos.ActigraphyDto
import com.garmin.health.database.dtos.EnhancedBBIDto
import com.garmin.health.database.dtos.HeartRateLog
import com.garmin.health.database.dtos.HeartRateVariabilityLog
import com.garmin.health.database.dtos.PulseOxLog
import com.garmin.health.database.dtos.RawAccelerometerLog
import com.garmin.health.database.dtos.RawEcgLog
import com.garmin.health.database.dtos.RawGyroscopeLog
import com.garmin.health.database.dtos.RawPpgLog
import com.garmin.health.database.dtos.RespirationLog
import com.garmin.health.database.dtos.SkinTemperatureDto
import com.garmin.health.database.dtos.StepLog
import com.garmin.health.database.dtos.StressLog
import com.garmin.health.database.dtos.WristStatusDto
import com.garmin.health.database.dtos.ZeroCrossingLog
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.EnumSet
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.function.Consumer
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

class GHLoggingDatabaseManager private constructor(
    context: Context,
    sqlCipherPassword: ByteArray?,
) {
  /**
   * Scratch row shared by every raw insert in insertTestData. Each row block clears it first;
   * otherwise columns left over from the previous table's row would be sent with the next table's
   * insert.
   */
  val reusableValues = ContentValues()

  /**
   * Device addresses that insertTestData generates rows for; its time loop runs once per entry.
   */
  val macAddresses =
      arrayListOf(
          "MACADDRESS_ALPHA",
      )

  /**
   * Written to interval_value of each generated accelerometer row.
   */
  val accelInterval = 1310
  /**
   * Written to interval_value of each generated gyroscope row.
   */
  val gyroInterval = 1024
  /**
   * Gson serializes three arrays of 25 floats into the JSON text stored in accel_array_json. It is
   * built once per instance and reused for every generated row. The 25 is the same factor
   * countLoggedData applies to each accelerometer row.
   */
  val accelJson =
      com.google.gson.Gson()
          .toJson(
              arrayOf(
                  floatArrayOf(
                      1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f, 2.1f, 2.2f,
                      2.3f, 2.4f, 2.5f, 2.6f, 2.7f, 2.8f, 2.9f, 3.0f, 3.1f, 3.2f, 3.3f, 3.4f,
                  ),
                  floatArrayOf(
                      1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f, 2.1f, 2.2f,
                      2.3f, 2.4f, 2.5f, 2.6f, 2.7f, 2.8f, 2.9f, 3.0f, 3.1f, 3.2f, 3.3f, 3.4f,
                  ),
                  floatArrayOf(
                      1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f, 2.1f, 2.2f,
                      2.3f, 2.4f, 2.5f, 2.6f, 2.7f, 2.8f, 2.9f, 3.0f, 3.1f, 3.2f, 3.3f, 3.4f,
                  ),
              ),
          )
  /**
   * Same as accelJson but with three arrays of 32 floats for gyro_array_json; 32 is the factor
   * countLoggedData applies to each gyroscope row.
   */
  val gyroJson =
      com.google.gson.Gson()
          .toJson(
              arrayOf(
                  floatArrayOf(
                      1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f, 2.1f, 2.2f,
                      2.3f, 2.4f, 2.5f, 2.6f, 2.7f, 2.8f, 2.9f, 3.0f, 3.1f, 3.2f, 3.3f, 3.4f, 3.5f,
                      3.6f, 3.7f, 3.8f, 3.9f, 4.0f, 4.1f,
                  ),
                  floatArrayOf(
                      1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f, 2.1f, 2.2f,
                      2.3f, 2.4f, 2.5f, 2.6f, 2.7f, 2.8f, 2.9f, 3.0f, 3.1f, 3.2f, 3.3f, 3.4f, 3.5f,
                      3.6f, 3.7f, 3.8f, 3.9f, 4.0f, 4.1f,
                  ),
                  floatArrayOf(
                      1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f, 2.1f, 2.2f,
                      2.3f, 2.4f, 2.5f, 2.6f, 2.7f, 2.8f, 2.9f, 3.0f, 3.1f, 3.2f, 3.3f, 3.4f, 3.5f,
                      3.6f, 3.7f, 3.8f, 3.9f, 4.0f, 4.1f,
                  ),
              ),
          )

  /**
   * Yesterday at 19:00:00 by the device wall clock, converted to epoch seconds as though that wall
   * time were UTC. Like the two values below, it is fixed when the instance is built, not when
   * insertTestData runs.
   */
  val dataStartSeconds =
      LocalDateTime.now()
          .minusDays(1)
          .withHour(19)
          .withMinute(0)
          .withSecond(0)
          .toEpochSecond(ZoneOffset.UTC)
  /**
   * Yesterday at 20:00:00, which is 3,600 seconds after dataStartSeconds; generated accelerometer
   * and gyroscope rows stop here.
   */
  val accelCutoffSeconds =
      LocalDateTime.now()
          .minusDays(1)
          .withHour(20)
          .withMinute(0)
          .withSecond(0)
          .toEpochSecond(ZoneOffset.UTC)
  /**
   * Today at 00:00:00, which is 18,000 seconds (five hours) after dataStartSeconds;
   * insertTestData's loop stops before reaching it.
   */
  val dataEndSeconds =
      LocalDateTime.now()
          .withHour(0)
          .withMinute(0)
          .withSecond(0)
          .toEpochSecond(ZoneOffset.UTC)

  /**
   * Reads the companion field assigned in init, so it only works once a constructor has run; there
   * is no per-instance copy.
   */
  val database: LoggingDatabase
    get() = sLoggingDatabase

  /**
   * The DAOs visited by queryLoggingResult and deleteFromAnyDao, held in a companion field
   * assigned in init.
   */
  val daos: Set<LoggedRecordDao<out LoggedRecord>>
    get() = sDaos

  init {
    // The password is passed to DatabaseKeyStore only when the key state for DATABASE_NAME is
    // UNLOCKED. DNE, LOCKED and a null state leave the store alone. The database below is opened
    // with sqlCipherPassword in every case.
    val state = DatabaseKeyStore.getKeyState(context, DATABASE_NAME)
    when (state) {
      DatabaseKeyStore.KeyState.UNLOCKED -> {
        DatabaseKeyStore.store(context, DATABASE_NAME, sqlCipherPassword)
      }
      DatabaseKeyStore.KeyState.DNE,
      DatabaseKeyStore.KeyState.LOCKED -> {
      }
      null -> {}
    }
    // SQLCipher's open helper factory, keyed with sqlCipherPassword. Handing it to Room below
    // makes Room open the file through SQLCipher instead of the platform's plain helper.
    val factory = SupportOpenHelperFactory(sqlCipherPassword, null, true)
    // Room needs a chain of migrations from any older stored version up to the declared version
    // 13. For example, a file at version 10 runs 10 to 11, 11 to 12 and then 12 to 13. A stored
    // version with no path makes Room fail on open, because no destructive fallback is configured
    // here.
    sLoggingDatabase =
        Room.databaseBuilder(context, LoggingDatabase::class.java, DATABASE_NAME)
            .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
            .addMigrations(Migration1To2())
            .addMigrations(Migration2To3())
            .addMigrations(Migration3To4())
            .addMigrations(Migration4To5())
            .addMigrations(Migration5To6())
            .addMigrations(Migration6To7())
            .addMigrations(Migration7To8())
            .addMigrations(Migration8To9())
            .addMigrations(Migration9To10())
            .addMigrations(Migration10To11())
            .addMigrations(Migration11To12())
            .addMigrations(Migration12To13())
            .openHelperFactory(factory)
            .build()

    // Fifteen DAOs: every one on LoggingDatabase except loggingSettingsDao, so range counts and
    // checks over daos never touch logging_settings. setOf keeps insertion order, which is the
    // order those loops visit them.
    sDaos =
        setOf(
            sLoggingDatabase.ecgLogDao,
            sLoggingDatabase.accelerometerDao,
            sLoggingDatabase.heartRateDao,
            sLoggingDatabase.bbiDao,
            sLoggingDatabase.rawPpgDao,
            sLoggingDatabase.spo2Dao,
            sLoggingDatabase.respirationDao,
            sLoggingDatabase.stepDao,
            sLoggingDatabase.stressDao,
            sLoggingDatabase.zeroCrossingDao,
            sLoggingDatabase.gyroscopeDao,
            sLoggingDatabase.actigraphyDao,
            sLoggingDatabase.enhancedBbiDao,
            sLoggingDatabase.skinTemperatureDao,
            sLoggingDatabase.wristEventsDao,
        )
  }

  /**
   * Room generates the implementation of this class and its DAO getters from the annotation. The
   * sixteen entity classes define the tables, and version must equal the newest migration's end
   * version, 13, for the chain in init to apply.
   */
  @Suppress("unused")
  @Database(
      entities =
          [
              HeartRateLog::class,
              HeartRateVariabilityLog::class,
              ZeroCrossingLog::class,
              StressLog::class,
              StepLog::class,
              PulseOxLog::class,
              RespirationLog::class,
              RawAccelerometerLog::class,
              RawPpgLog::class,
              RawEcgLog::class,
              LoggingSettings::class,
              RawGyroscopeLog::class,
              ActigraphyDto::class,
              EnhancedBBIDto::class,
              SkinTemperatureDto::class,
              WristStatusDto::class,
          ],
      version = 13,
  )
  abstract class LoggingDatabase : RoomDatabase() {
    abstract val heartRateDao: HeartRateLogDao
    abstract val bbiDao: HeartRateVariabilityDao
    abstract val zeroCrossingDao: ZeroCrossingDao
    abstract val stressDao: StressDao
    abstract val stepDao: StepDao
    abstract val spo2Dao: PulseOxDao
    abstract val respirationDao: RespirationDao
    abstract val ecgLogDao: EcgLogDao
    abstract val accelerometerDao: RawAccelerometerDao
    abstract val rawPpgDao: RawPpgLogDao
    abstract val gyroscopeDao: RawGyroscopeDao
    abstract val loggingSettingsDao: LoggingSettingsDao
    abstract val actigraphyDao: ActigraphyDao
    abstract val enhancedBbiDao: EnhancedBbiDao
    abstract val wristEventsDao: WristStatusDao
    abstract val skinTemperatureDao: SkinTemperatureDao
  }

  /**
   * With lockedMode false, removes every record for macAddress in all tables through
   * clearLoggingDataRange over the widest range. With lockedMode true, nothing is deleted and an
   * already completed future is returned, so callers can chain on the result either way.
   */
  fun clearLoggingData(macAddress: String, lockedMode: Boolean): ListenableFuture<Void?> {
    if (!lockedMode) {
      LOGGER.info("Clearing Logging Database Data")
      // Long.MAX_VALUE / 1000 is the largest seconds bound whose millisecond form, taken by
      // multiplying by 1000 in deleteAllData, still fits in a Long.
      return clearLoggingDataRange(macAddress, 0, Long.MAX_VALUE / 1000)
    } else {
      LOGGER.info("Clearing Logging Data On Unpair Was Suppressed")
      return Futures.immediateFuture(null)
    }
  }

  /**
   * Runs two stages on the cached executor. First, submitDeleteTask counts and logs what lies in
   * the range; then, once that future succeeds, deleteAllData removes the rows. If the first stage
   * fails, transformAsync passes that failure on and no delete runs. The returned future completes
   * after the last table's delete, or fails with the first exception thrown.
   */
  fun clearLoggingDataRange(
      address: String,
      startSeconds: Long,
      endSeconds: Long
  ): ListenableFuture<Void?> {
    val fromAnyDao = submitDeleteTask(address, startSeconds, endSeconds)

    val fn =
        object : AsyncFunction<Unit, Void?> {
          override fun apply(input: Unit): ListenableFuture<Void?> {
            val deleteAllDataFunction =
                Callable<Void?> { deleteAllData(address, startSeconds, endSeconds) }

            // Submitting returns a future instead of running inline, so the future from
            // transformAsync finishes only when this task does.
            return FutureExecutors.getCachedExecutor().submit(deleteAllDataFunction)
          }

          // Each table gets its own unit. Heart rate, zero crossing, steps, SpO2, stress,
          // respiration, actigraphy, skin temperature and wrist events get seconds.
          // BBI, accelerometer, gyroscope, raw PPG, ECG and enhanced BBI get milliseconds.
          private fun deleteAllData(device: String, startTime: Long, endTime: Long): Void? {
            val database = getInstance().database
            // Bounds arrive in seconds; for example, 1,700,000,000 becomes 1,700,000,000,000 for
            // the millisecond-keyed tables.
            val startMillis = startTime * 1000
            val endMillis = endTime * 1000
            // Tables are cleared one after another, each in its own DAO call. An exception stops
            // the remaining deletes, leaves the tables already cleared as they are, and fails the
            // returned future.
            database.heartRateDao.deleteInRange(device, startTime, endTime)
            database.bbiDao.deleteByMacAddressInRange(device, startMillis, endMillis)
            database.zeroCrossingDao.deleteByAddressInRange(device, startTime, endTime)
            database.stepDao.deleteByAddressAndTime(device, startTime, endTime)
            database.spo2Dao.deleteRange(device, startTime, endTime)
            database.stressDao.deleteInRange(device, startTime, endTime)
            database.respirationDao.deleteRange(device, startTime, endTime)
            database.accelerometerDao.deleteInRange(device, startMillis, endMillis)
            database.gyroscopeDao.deleteRange(device, startMillis, endMillis)
            database.rawPpgDao.deleteInRange(device, startMillis, endMillis)
            database.ecgLogDao.deleteInRange(device, startMillis, endMillis)
            // Actigraphy is cleared with the seconds bounds, across all instance values at once.
            database.actigraphyDao.deleteByAddressTimeRange(device, startTime, endTime)
            database.enhancedBbiDao.deleteInRange(device, startMillis, endMillis)
            database.skinTemperatureDao.deleteByMacAddressInRange(device, startTime, endTime)
            database.wristEventsDao.deleteByAddress(device, startTime, endTime)
            return null
          }
        }

    // fn runs on the cached executor once fromAnyDao completes successfully.
    return Futures.transformAsync(fromAnyDao, fn, FutureExecutors.getCachedExecutor())
  }

  /**
   * Deletes the rows of address within rangeStart..rangeEnd for each requested LoggingType. Bounds
   * are given in seconds and multiplied by 1000 for millisecond-keyed tables. The work is queued
   * on the cached executor and the method returns at once, with no handle to learn when it
   * finished or whether a DAO call threw. Types are processed in EnumSet order, which is ordinal
   * order.
   */
  fun deleteLoggedData(
      address: String,
      types: EnumSet<LoggingType>,
      rangeStart: Long,
      rangeEnd: Long
  ) {
    FutureExecutors.getCachedExecutor().execute {
      for (type in types) {
        when (type) {
          LoggingType.ACCELEROMETER ->
              getInstance()
                  .database
                  .accelerometerDao
                  .deleteInRange(address, rangeStart * 1000, rangeEnd * 1000)
          // BBI, like accelerometer and gyroscope, is keyed in milliseconds, so both bounds are
          // scaled.
          LoggingType.BBI ->
              getInstance().database.bbiDao.deleteByMacAddressInRange(address, rangeStart * 1000, rangeEnd * 1000)
          LoggingType.GYROSCOPE ->
              getInstance()
                  .database
                  .gyroscopeDao
                  .deleteRange(address, rangeStart * 1000, rangeEnd * 1000)
          LoggingType.HEART_RATE ->
              getInstance().database.heartRateDao.deleteInRange(address, rangeStart, rangeEnd)
          LoggingType.RESPIRATION ->
              getInstance().database.respirationDao.deleteRange(address, rangeStart, rangeEnd)
          LoggingType.SPO2 -> getInstance().database.spo2Dao.deleteRange(address, rangeStart, rangeEnd)
          LoggingType.STEPS -> getInstance().database.stepDao.deleteByAddressAndTime(address, rangeStart, rangeEnd)
          LoggingType.STRESS ->
              getInstance().database.stressDao.deleteInRange(address, rangeStart, rangeEnd)
          // The three actigraphy types share one table. Each deletes only rows with its own
          // instance value (1, 2 or 3) using millisecond bounds, so removing ACTIGRAPHY_1 leaves
          // instances 2 and 3 in place.
          LoggingType.ACTIGRAPHY_1 ->
              getInstance()
                  .database
                  .actigraphyDao
                  .deleteByInstanceValue(address, 1, rangeStart * 1000, rangeEnd * 1000)
          LoggingType.ACTIGRAPHY_2 ->
              getInstance()
                  .database
                  .actigraphyDao
                  .deleteByInstanceValue(address, 2, rangeStart * 1000, rangeEnd * 1000)
          LoggingType.ACTIGRAPHY_3 ->
              getInstance()
                  .database
                  .actigraphyDao
                  .deleteByInstanceValue(address, 3, rangeStart * 1000, rangeEnd * 1000)
          LoggingType.ZERO_CROSSING ->
              getInstance().database.zeroCrossingDao.deleteByAddressInRange(address, rangeStart, rangeEnd)
          LoggingType.SKIN_TEMPERATURE ->
              getInstance().database.skinTemperatureDao.deleteByMacAddressInRange(address, rangeStart, rangeEnd)
          LoggingType.WRIST_EVENTS ->
              getInstance().database.wristEventsDao.deleteByAddress(address, rangeStart, rangeEnd)
          // Enhanced BBI bounds are scaled to milliseconds, the unit buildQueryArgs uses when
          // reading it.
          LoggingType.ENHANCED_BBI ->
              getInstance().database.enhancedBbiDao.deleteInRange(address, rangeStart * 1000, rangeEnd * 1000)
          else -> {}
        }
      }
    }
  }

  @Synchronized
  fun insertLoggedData(loggingType: LoggingType, data: List<ContentValues>) {
    LOGGER.info("Inserting ${data.size} records of $loggingType data...")
    val tableName = getTableName(loggingType)
    // Kept nullable outside the try so that finally can tell whether a transaction was started; if
    // writableDatabase throws, there is none to end.
    var wdb: SupportSQLiteDatabase? = null
    try {
      wdb = database.openHelper.writableDatabase
      wdb.beginTransaction()
      for (value in data) {
        wdb.insert(
            tableName,
            SQLiteDatabase.CONFLICT_REPLACE, // Replace on duplicate PK
            value,
        )
      }
      wdb.setTransactionSuccessful()
      LOGGER.info("Inserting $loggingType data success!!!")
    } catch (e: Throwable) {
      LOGGER.error("Error occurred inserting logged data, type=$loggingType", e)
      throw e
    } finally {
      // Ending without setTransactionSuccessful discards every insert of this batch.
      wdb?.endTransaction()
    }
  }

  /**
   * Builds one placeholder per address, joined with OR and wrapped in parentheses so the whole
   * clause binds as a single term before the AND clauses. For two addresses it yields "(
   * mac_address = ? OR mac_address = ? )". Arguments fill these placeholders in the order
   * buildQueryArgs writes the addresses. An empty array gives "(  )", so callers stop earlier on
   * empty input.
   */
  private fun buildMacClause(macAddresses: Array<String>): String =
      macAddresses.map { "mac_address = ?" }.joinToString(" OR ", "( ", " )")

  /**
   * Fills the database with generated rows. First, one row goes into each of twelve tables through
   * its DAO. Then, for every address in macAddresses, one row per second from dataStartSeconds up
   * to dataEndSeconds goes into nine tables, plus accelerometer and gyroscope rows only before
   * accelCutoffSeconds. Per address, that is 18,000 rows in each of the nine tables and 3,600 in
   * each motion table.
   */
  fun insertTestData() {
    // These DAO inserts use an empty address and zero numeric fields, so they sit apart from the
    // per-address rows generated below.
    database.accelerometerDao.insert(
        RawAccelerometerLog(
            "",
            0,
            0.0,
            0,
            arrayOf(arrayOf(1f)),
        ),
    )
    database.gyroscopeDao.insert(
        RawGyroscopeLog(
            "",
            0,
            0,
            arrayOf(arrayOf(1f)),
        ),
    )
    database.stepDao.insert(
        StepLog(
            "",
            0,
            0,
            0,
            0,
        ),
    )
    database.spo2Dao.insert(
        PulseOxLog(
            "",
            0,
            0,
        ),
    )
    database.bbiDao.insert(
        HeartRateVariabilityLog(
            "",
            0,
            0,
        ),
    )

    database.actigraphyDao.insert(
        ActigraphyDto(
            "",
            0,
            0,
            0,
            0,
            0,
            0F,
        ),
    )
    database.respirationDao.insert(
        RespirationLog(
            "",
            0,
            0F,
        ),
    )
    database.heartRateDao.insert(
        HeartRateLog(
            "",
            0,
            0,
            0,
        ),
    )

    database.skinTemperatureDao.insert(
        SkinTemperatureDto(
            "",
            0,
            0F,
            0,
        ),
    )

    database.zeroCrossingDao.insert(
        ZeroCrossingLog(
            "",
            0,
            0,
            0,
            0,
            null,
        ),
    )
    database.stressDao.insert(
        StressLog(
            "",
            0,
            0,
        ),
    )

    database.enhancedBbiDao.insert(
        EnhancedBBIDto(
            "",
            0,
            0,
            0,
        ),
    )

    // The raw inserts below bypass the DAOs and name columns directly, so the keys must match the
    // table columns exactly.
    val db = database.openHelper.writableDatabase

    for (device in macAddresses) {
      // localTime walks epoch seconds; with the five-hour window, the loop body runs 18,000 times
      // per address.
      var localTime = dataStartSeconds

      while (localTime < dataEndSeconds) {
        // Millisecond form of the same second, used for heart_rate_variability_log, gyroscope_log,
        // accelerometer_log and enhanced_bbi_log.
        val millisTime = localTime * 1_000L

        reusableValues.clear()
        reusableValues.put("mac_address", device)
        reusableValues.put("unix_timestamp_ms", millisTime)
        reusableValues.put("bbi", 1212)
        // CONFLICT_IGNORE skips a row whose primary key already exists. Running this again over
        // the same window keeps the stored rows and adds only missing ones.
        db.insert(
            "heart_rate_variability_log",
            SQLiteDatabase.CONFLICT_IGNORE,
            reusableValues,
        )

        reusableValues.clear()
        reusableValues.put("mac_address", device)
        reusableValues.put("unix_timestamp", localTime)
        reusableValues.put("step_count", 12)
        reusableValues.put("total_steps", 1234)
        reusableValues.put("duration_sec", 1)
        db.insert(
            "step_log",
            SQLiteDatabase.CONFLICT_IGNORE,
            reusableValues,
        )

        // Motion rows cover only the first hour, 3,600 seconds per address, because they stop at
        // accelCutoffSeconds.
        if (localTime < accelCutoffSeconds) {
          // Logs once every 120 seconds of generated time instead of on every row.
          if (localTime % 120 == 0L) {
            LOGGER.debug("Loading Accel and Guro Data")
          }

          reusableValues.clear()
          reusableValues.put("mac_address", device)
          reusableValues.put("unix_timestamp_ms", millisTime)
          reusableValues.put("interval_value", gyroInterval)
          reusableValues.put("gyro_array_json", gyroJson)
          db.insert(
              "gyroscope_log",
              SQLiteDatabase.CONFLICT_IGNORE,
              reusableValues,
          )

          reusableValues.clear()
          reusableValues.put("mac_address", device)
          reusableValues.put("unix_timestamp_ms", millisTime)
          reusableValues.put("micro_fractional", 0)
          reusableValues.put("interval_value", accelInterval)
          reusableValues.put("accel_array_json", accelJson)
          db.insert(
              "accelerometer_log",
              SQLiteDatabase.CONFLICT_IGNORE,
              reusableValues,
          )
        }

        reusableValues.clear()
        reusableValues.put("mac_address", device)
        reusableValues.put("unix_timestamp", localTime)
        reusableValues.put("pulse_ox", 98)
        db.insert(
            "pulse_ox_log",
            SQLiteDatabase.CONFLICT_IGNORE,
            reusableValues,
        )

        // Each actigraphy row spans one second and carries instance value 1.
        reusableValues.clear()
        reusableValues.put("mac_address", device)
        reusableValues.put("unix_start_timestamp", localTime)
        reusableValues.put("unix_end_timestamp", localTime + 1)
        reusableValues.put("instance_value", 1)
        reusableValues.put("total_energy", 1000)
        reusableValues.put("zero_crossing_count", 1000)
        reusableValues.put("time_above_threshold", 500)
        db.insert(
            "actigraphy_log",
            SQLiteDatabase.CONFLICT_IGNORE,
            reusableValues,
        )

        reusableValues.clear()
        reusableValues.put("mac_address", device)
        reusableValues.put("unix_timestamp", localTime)
        reusableValues.put("respiration_value", 12f)
        db.insert(
            "respiration_log",
            SQLiteDatabase.CONFLICT_IGNORE,
            reusableValues,
        )

        reusableValues.clear()
        reusableValues.put("mac_address", device)
        reusableValues.put("unix_timestamp", localTime)
        reusableValues.put("heart_rate", 98)
        reusableValues.put("status_value", 1)
        db.insert(
            "heart_rate_log",
            SQLiteDatabase.CONFLICT_IGNORE,
            reusableValues,
        )

        reusableValues.clear()
        reusableValues.put("mac_address", device)
        reusableValues.put("unix_timestamp", localTime)
        reusableValues.put("time_elapsed", 60)
        reusableValues.put("energy_total", 1000)
        reusableValues.put("zero_crossing_count", 1000)
        reusableValues.put("deadband", 50)
        db.insert(
            "zero_crossing_log",
            SQLiteDatabase.CONFLICT_IGNORE,
            reusableValues,
        )

        reusableValues.clear()
        reusableValues.put("mac_address", device)
        reusableValues.put("unix_timestamp", localTime)
        reusableValues.put("stress_score", 98)
        db.insert(
            "stress_log",
            SQLiteDatabase.CONFLICT_IGNORE,
            reusableValues,
        )

        reusableValues.clear()
        reusableValues.put("mac_address", device)
        // enhanced_bbi_log's unix_timestamp column receives milliseconds, the unit buildQueryArgs
        // and deleteLoggedData use for this table.
        reusableValues.put("unix_timestamp", millisTime)
        reusableValues.put("time", 1212)
        reusableValues.put("status_value", 1)
        db.insert(
            "enhanced_bbi_log",
            SQLiteDatabase.CONFLICT_IGNORE,
            reusableValues,
        )

        // Advancing after the inserts means no row is written for dataEndSeconds itself.
        localTime++

        if (localTime % 120 == 0L) {
          LOGGER.debug("Finished Inserting Data for $localTime, on our way to $dataEndSeconds")
        }
      }
    }
  }

  /**
   * Collects the DAOs for every LoggingType not in loggingTypes, since it iterates
   * EnumSet.complementOf; an empty set therefore yields the DAO of every type. The three
   * actigraphy types map to one DAO, which the set stores once.
   */
  private fun getDaosForTypes(loggingTypes: EnumSet<LoggingType>): Set<LoggedRecordDao<out LoggedRecord>> {
    val selectedDaos = mutableSetOf<LoggedRecordDao<out LoggedRecord>>()

    for (type in EnumSet.complementOf(loggingTypes)) {
      when (type) {
        LoggingType.ACCELEROMETER -> selectedDaos.add(database.accelerometerDao)
        LoggingType.BBI -> selectedDaos.add(database.bbiDao)
        LoggingType.GYROSCOPE -> selectedDaos.add(database.gyroscopeDao)
        LoggingType.HEART_RATE -> selectedDaos.add(database.heartRateDao)
        LoggingType.RESPIRATION -> selectedDaos.add(database.respirationDao)
        LoggingType.SPO2 -> selectedDaos.add(database.spo2Dao)
        LoggingType.STEPS -> selectedDaos.add(database.stepDao)
        LoggingType.STRESS -> selectedDaos.add(database.stressDao)
        LoggingType.ACTIGRAPHY_1,
        LoggingType.ACTIGRAPHY_2,
        LoggingType.ACTIGRAPHY_3,
        -> selectedDaos.add(database.actigraphyDao)
        LoggingType.ZERO_CROSSING -> selectedDaos.add(database.zeroCrossingDao)
        LoggingType.SKIN_TEMPERATURE -> selectedDaos.add(database.skinTemperatureDao)
        LoggingType.WRIST_EVENTS -> selectedDaos.add(database.wristEventsDao)
        LoggingType.ENHANCED_BBI -> selectedDaos.add(database.enhancedBbiDao)

        else -> {}
      }
    }

    return selectedDaos
  }

  /**
   * Runs a raw SELECT for loggingType over all deviceIds between from and to, and passes the
   * resulting Cursor to consumer. It passes null instead when there are no ids, the type has no
   * query, nothing matches, or anything throws. Everything runs on the calling thread: the count
   * comes first through countLoggedData, and the query runs only when that count is positive.
   */
  fun queryLoggedData(
      deviceIds: Array<String>,
      loggingType: String,
      from: OffsetDateTime,
      to: OffsetDateTime,
      ordering: DataOrdering,
      consumer: Consumer<Cursor?>,
  ) {
      // Stops before buildMacClause would produce an empty, unusable clause.
      if (deviceIds.isEmpty()) {
          consumer.accept(null)
          return
      }

      // Only the first address is named in the error log, even when several are queried.
      val firstDevice = deviceIds[0]

      try {

          // For ["A", "B"] on HEART_RATE this gives ["A", "B", fromSeconds, toSeconds], matching
          // the two address placeholders and then the two time placeholders in the SQL.
          val args = buildQueryArgs(loggingType, deviceIds, from, to)

          val sql = buildQuerySql(loggingType, deviceIds, ordering)
          // A type name with no SELECT, such as an unknown string, ends here with null.
          if (sql == null) {
              consumer.accept(null)
              return
          }

          val query = SimpleSQLiteQuery(sql, args)
          LOGGER.info("Retrieving readable database for direct %s query...", loggingType)

          // Inside apply, this is the readable database that handleCountResult queries. A count of
          // -1, from an unknown type or a failed count, also yields null.
          database.openHelper.readableDatabase.apply {
              countLoggedData(deviceIds, loggingType, from, to) { count ->
                  handleCountResult(consumer, this, query, loggingType, count)
              }
          }
      } catch (t: Throwable) {
          // Any failure while building or running the query reaches consumer as null instead of
          // being thrown.
          LOGGER.error("Error occurred querying logged data from device=$firstDevice, type=$loggingType", t)
          consumer.accept(null)
      }
  }

  /**
   * Sums the rows of loggingType for each of deviceIds between from and to, and passes the total
   * to consumer on the calling thread. Empty ids give 0; an unknown type name or any exception
   * gives -1.
   */
  fun countLoggedData(
    deviceIds: Array<String>,
    loggingType: String,
    from: OffsetDateTime,
    to: OffsetDateTime,
    consumer: Consumer<Int>
  ) {
    if (deviceIds.isEmpty()) {
      consumer.accept(0)
      return
    }

    val firstDevice = deviceIds[0]

    try {
      // toEpochSecond applies each OffsetDateTime's offset, so 01:00+01:00 and 00:00Z give the
      // same second.
      val startEpochSeconds = from.toEpochSecond()
      val endEpochSeconds = to.toEpochSecond()
      val startEpochMillis = startEpochSeconds * 1000
      val endEpochMillis = endEpochSeconds * 1000

      // Each type uses its table's unit. Heart rate, steps, SpO2, zero crossing, stress,
      // respiration, wrist events, event data and skin temperature use seconds. BBI,
      // accelerometer, gyroscope, actigraphy and enhanced BBI use milliseconds. Accelerometer and
      // gyroscope row counts are scaled by 25 and 32, so 10 and 4 accelerometer rows on two
      // devices report (10 + 4) × 25 = 350. WRIST_EVENTS and EVENT_DATA call different
      // wristEventsDao methods.
      val logCount: Int =
          when (loggingType) {
            "HEART_RATE" ->
                deviceIds.sumOf { database.heartRateDao.countInRange(it, startEpochSeconds, endEpochSeconds) }
            "STEPS" -> deviceIds.sumOf { database.stepDao.countSteps(it, startEpochSeconds, endEpochSeconds) }
            "SPO2" -> deviceIds.sumOf { database.spo2Dao.queryLogCount(it, startEpochSeconds, endEpochSeconds) }
            "BBI" -> deviceIds.sumOf { database.bbiDao.countByMacAddressInRange(it, startEpochMillis, endEpochMillis) }
            "ZERO_CROSSING" ->
                deviceIds.sumOf { database.zeroCrossingDao.countInRange(it, startEpochSeconds, endEpochSeconds) }
            "STRESS" -> deviceIds.sumOf { database.stressDao.countLogsInRange(it, startEpochSeconds, endEpochSeconds) }
            "RESPIRATION" ->
                deviceIds.sumOf { database.respirationDao.countRows(it, startEpochSeconds, endEpochSeconds) }
            "ACCELEROMETER" ->
                (deviceIds.sumOf { database.accelerometerDao.countInRange(it, startEpochMillis, endEpochMillis) }) *
                    25
            "GYROSCOPE" ->
                (deviceIds.sumOf { database.gyroscopeDao.countLogs(it, startEpochMillis, endEpochMillis) }) * 32
            "ACTIGRAPHY_1" ->
                deviceIds.sumOf { database.actigraphyDao.countInstanceValue1(it, startEpochMillis, endEpochMillis) }
            "ACTIGRAPHY_2" ->
                deviceIds.sumOf { database.actigraphyDao.countInstanceValue2(it, startEpochMillis, endEpochMillis) }
            "ACTIGRAPHY_3" ->
                deviceIds.sumOf { database.actigraphyDao.countInstanceValue3(it, startEpochMillis, endEpochMillis) }
            "ENHANCED_BBI" ->
                deviceIds.sumOf { database.enhancedBbiDao.countInRange(it, startEpochMillis, endEpochMillis) }
            "WRIST_EVENTS" ->
                deviceIds.sumOf { database.wristEventsDao.countEventsInRange(it, startEpochSeconds, endEpochSeconds) }
            "EVENT_DATA" ->
                deviceIds.sumOf { database.wristEventsDao.countWristEvents(it, startEpochSeconds, endEpochSeconds) }
            "SKIN_TEMPERATURE" ->
                deviceIds.sumOf {
                  database.skinTemperatureDao.countByMacAddressInRange(it, startEpochSeconds, endEpochSeconds)
                }
            else -> -1
          }

      // For the two scaled types, the total can exceed the number of stored rows; queryLoggedData
      // only tests it against zero.
      consumer.accept(logCount)
    } catch (t: Throwable) {
      LOGGER.error("Error occurred querying logged data from device=$firstDevice, type=$loggingType", t)
      // -1 marks failure, the same value an unknown type yields.
      consumer.accept(-1)
    }
  }

  /**
   * Builds the bind values for buildQuerySql: every device address in order, then the start and
   * end bounds. The bounds are epoch milliseconds for the seven types listed below and epoch
   * seconds for all others. For example, a start of second 1,000 binds 1,000,000 for GYROSCOPE and
   * 1,000 for STEPS.
   */
  private fun buildQueryArgs(
      loggingType: String,
      devices: Array<String>,
      rangeStart: OffsetDateTime,
      rangeEnd: OffsetDateTime
  ): Array<Any?> {
    // Adds two slots beyond the addresses for the time bounds; for three devices, the array has
    // five entries.
    val args = arrayOfNulls<Any>(devices.size + 2)
    var i = 0
    for (d in devices.indices) {
      args[i++] = devices[d]
    }
    val baseTime = rangeStart.toEpochSecond()
    val endTime = rangeEnd.toEpochSecond()
    val baseMillis = baseTime * 1000
    val endMillis = endTime * 1000
    when (loggingType) {
      "ACTIGRAPHY_1",
      "ACTIGRAPHY_2",
      "ACTIGRAPHY_3",
      "GYROSCOPE",
      "ENHANCED_BBI",
      "ACCELEROMETER",
      "BBI" -> {
        args[i++] = baseMillis
        args[i++] = endMillis
      }
      else -> {
        args[i++] = baseTime
        args[i] = endTime
      }
    }
    return args
  }

  /**
   * Returns the SELECT for a type name, or null for any name not listed. Every query filters with
   * buildMacClause, bounds both ends inclusively with ? placeholders, and sorts by the timestamp
   * column in the direction OrderingSql.toSql gives for ordering. The actigraphy queries keep only
   * rows whose start and end both lie inside the range and whose instance_value matches the type's
   * number. WRIST_EVENTS and EVENT_DATA read the same table.
   */
  private fun buildQuerySql(
      loggingType: String,
      devices: Array<String>,
      ordering: DataOrdering
  ): String? =
      when (loggingType) {
        "HEART_RATE" ->
            "SELECT * FROM heart_rate_log WHERE ${buildMacClause(devices)} " +
                "AND unix_timestamp >= ? AND unix_timestamp <= ? " +
                "ORDER BY unix_timestamp ${OrderingSql.toSql(ordering)}"
        "ZERO_CROSSING" ->
            "SELECT * FROM zero_crossing_log WHERE ${buildMacClause(devices)} " +
                "AND unix_timestamp >= ? AND unix_timestamp <= ? " +
                "ORDER BY unix_timestamp ${OrderingSql.toSql(ordering)}"
        "RESPIRATION" ->
            "SELECT * FROM respiration_log WHERE ${buildMacClause(devices)} " +
                "AND unix_timestamp >= ? AND unix_timestamp <= ? " +
                "ORDER BY unix_timestamp ${OrderingSql.toSql(ordering)}"
        "SPO2" ->
            "SELECT * FROM pulse_ox_log WHERE ${buildMacClause(devices)} " +
                "AND unix_timestamp >= ? AND unix_timestamp <= ? " +
                "ORDER BY unix_timestamp ${OrderingSql.toSql(ordering)}"
        "STEPS" ->
            "SELECT * FROM step_log WHERE ${buildMacClause(devices)} " +
                "AND unix_timestamp >= ? AND unix_timestamp <= ? " +
                "ORDER BY unix_timestamp ${OrderingSql.toSql(ordering)}"
        "STRESS" ->
            "SELECT * FROM stress_log WHERE ${buildMacClause(devices)} " +
                "AND unix_timestamp >= ? AND unix_timestamp <= ? " +
                "ORDER BY unix_timestamp ${OrderingSql.toSql(ordering)}"
        "BBI" ->
            "SELECT * FROM heart_rate_variability_log WHERE ${buildMacClause(devices)} " +
                "AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ? " +
                "ORDER BY unix_timestamp_ms ${OrderingSql.toSql(ordering)}"
        "ENHANCED_BBI" ->
            "SELECT * FROM enhanced_bbi_log WHERE ${buildMacClause(devices)} " +
                "AND unix_timestamp >= ? AND unix_timestamp <= ? " +
                "ORDER BY unix_timestamp ${OrderingSql.toSql(ordering)}"
        "WRIST_EVENTS", "EVENT_DATA" ->
            "SELECT * FROM wrist_events_log WHERE ${buildMacClause(devices)} " +
                "AND unix_timestamp >= ? AND unix_timestamp <= ? " +
                "ORDER BY unix_timestamp ${OrderingSql.toSql(ordering)}"
        "ACCELEROMETER" ->
            "SELECT * FROM accelerometer_log WHERE ${buildMacClause(devices)} " +
                "AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ? " +
                "ORDER BY unix_timestamp_ms ${OrderingSql.toSql(ordering)}"
        "GYROSCOPE" ->
            "SELECT * FROM gyroscope_log WHERE ${buildMacClause(devices)} " +
                "AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ? " +
                "ORDER BY unix_timestamp_ms ${OrderingSql.toSql(ordering)}"
        "ACTIGRAPHY_1" ->
            "SELECT * FROM actigraphy_log WHERE ${buildMacClause(devices)} " +
                "AND unix_start_timestamp >= ? AND unix_end_timestamp <= ? " +
                "AND instance_value = 1 ORDER BY unix_start_timestamp ${OrderingSql.toSql(ordering)}"
        "ACTIGRAPHY_2" ->
            "SELECT * FROM actigraphy_log WHERE ${buildMacClause(devices)} " +
                "AND unix_start_timestamp >= ? AND unix_end_timestamp <= ? " +
                "AND instance_value = 2 ORDER BY unix_start_timestamp ${OrderingSql.toSql(ordering)}"
        "ACTIGRAPHY_3" ->
            "SELECT * FROM actigraphy_log WHERE ${buildMacClause(devices)} " +
                "AND unix_start_timestamp >= ? AND unix_end_timestamp <= ? " +
                "AND instance_value = 3 ORDER BY unix_start_timestamp ${OrderingSql.toSql(ordering)}"
        "SKIN_TEMPERATURE" ->
            "SELECT * FROM skin_temperature_log WHERE ${buildMacClause(devices)} " +
                "AND unix_timestamp >= ? AND unix_timestamp <= ? " +
                "ORDER BY unix_timestamp ${OrderingSql.toSql(ordering)}"
        else -> null
      }

  /**
   * Maps each LoggingType to the table insertLoggedData writes. The when lists every constant with
   * no else branch, so a new LoggingType constant fails compilation until it gets a table here.
   */
  private fun getTableName(type: LoggingType): String {
    return when (type) {
      LoggingType.ACCELEROMETER -> {
        "accelerometer_log"
      }
      LoggingType.BBI -> {
        "heart_rate_variability_log"
      }
      LoggingType.GYROSCOPE -> {
        "gyroscope_log"
      }
      LoggingType.HEART_RATE -> {
        "heart_rate_log"
      }
      LoggingType.RESPIRATION -> {
        "respiration_log"
      }
      LoggingType.SPO2 -> {
        "pulse_ox_log"
      }
      LoggingType.STEPS -> {
        "step_log"
      }
      LoggingType.STRESS -> {
        "stress_log"
      }
      // The three actigraphy instances share one table; instance_value, part of its primary key,
      // keeps their rows apart.
      LoggingType.ACTIGRAPHY_1,
      LoggingType.ACTIGRAPHY_2,
      LoggingType.ACTIGRAPHY_3,
      -> {
        "actigraphy_log"
      }
      LoggingType.ZERO_CROSSING -> {
        "zero_crossing_log"
      }
      LoggingType.WRIST_EVENTS -> {
        "wrist_events_log"
      }
      LoggingType.ENHANCED_BBI -> {
        "enhanced_bbi_log"
      }
      LoggingType.SKIN_TEMPERATURE -> {
        "skin_temperature_log"
      }
    }
  }

  /**
   * Builds a LoggingResult for key over the range. Each DAO in daos is first asked for a count,
   * and only those reporting at least one record add their part to the builder through
   * onLoggingResult. Every DAO receives the same bounds after the conversion below.
   */
  fun queryLoggingResult(key: String, rangeStart: Long, rangeEnd: Long): LoggingResult {

    val resultBuilder = LoggingResult.Builder()

    // Values small enough to be seconds are converted to milliseconds
    val correctedRangeStart =
        if (rangeStart > (Long.MAX_VALUE / 1000)) {
          // Any value up to Long.MAX_VALUE / 1000 is treated as seconds and multiplied by 1000, so
          // 1,700,000,000 becomes 1,700,000,000,000; that limit keeps the product from
          // overflowing. Only larger values pass through unchanged.
          rangeStart
        } else {
          TimeUnit.SECONDS.toMillis(rangeStart)
        }

    val correctedRangeEnd =
        if (rangeEnd > (Long.MAX_VALUE / 1000)) {
          rangeEnd
        } else {
          TimeUnit.SECONDS.toMillis(rangeEnd)
        }

    // Visits DAOs in their insertion order from init; getInstance throws if initialize has not
    // run.
    for (dao in getInstance().daos) {
      if (dao.countRecords(key, correctedRangeStart, correctedRangeEnd) > 0) {
        dao.onLoggingResult(resultBuilder, key, correctedRangeStart, correctedRangeEnd)
      }
    }

    return resultBuilder.build()
  }

  /**
   * Returns true as soon as any DAO in daos reports at least one record for macAddress in the
   * range, and false when none does. It only counts and does not remove rows itself. Range values
   * are converted to milliseconds the same way as in queryLoggingResult.
   */
  fun deleteFromAnyDao(macAddress: String, rangeStart: Long, rangeEnd: Long): Boolean {

    val correctedRangeStart =
        if (rangeStart > (Long.MAX_VALUE / 1000)) {
          rangeStart
        } else {
          TimeUnit.SECONDS.toMillis(rangeStart)
        }

    val correctedRangeEnd =
        if (rangeEnd > (Long.MAX_VALUE / 1000)) {
          rangeEnd
        } else {
          TimeUnit.SECONDS.toMillis(rangeEnd)
        }

    // Each check is queued on the cached executor, and the loop reads its result through
    // FutureExecutors.getOrNull before moving to the next DAO.
    for (dao in getInstance().daos) {
      val future = SettableFuture.create<Boolean>()
      FutureExecutors.getCachedExecutor()
          .execute { setDeleteResult(future, dao, macAddress, correctedRangeStart, correctedRangeEnd) }
      // Only a result of true stops the search; false or null moves on to the next DAO.
      if (FutureExecutors.getOrNull(future) == true) {
        return true
      }
    }

    return false
  }

  /**
   * Holds the process-wide state: the one manager instance, the database and DAO set it opens, and
   * the migration steps and helpers that need no instance.
   */
  companion object {
    /**
     * Names both the database file Room opens and the entry looked up in DatabaseKeyStore.
     */
    private const val DATABASE_NAME = "logging_database"
    /**
     * Assigned by the constructor; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var sLoggingDatabase: LoggingDatabase
    private lateinit var sDaos: Set<LoggedRecordDao<out LoggedRecord>>
    private val LOGGER = Logger.forClass(GHLoggingDatabaseManager.Companion::class.java)

    /**
     * Set at most once by initialize; null means no database has been opened yet.
     */
    private var instance: GHLoggingDatabaseManager? = null

    /**
     * Returns the manager, or throws IllegalStateException when initialize has not run; every
     * method that calls it needs initialize first.
     */
    @Synchronized
    fun getInstance(): GHLoggingDatabaseManager {
      instance?.let {
        return it
      }
          ?: run {
            throw IllegalStateException("Database not properly initialized.")
          }
    }

    // Must be called before the first getInstance call.
    fun initialize(context: Context, sqlCipherPassword: ByteArray?) {
      // A second call is ignored, so the first context and password stay in effect.
      if (instance == null) {
        instance = GHLoggingDatabaseManager(context, sqlCipherPassword)
      }
    }

    /**
     * Lets callers check for an instance before calling getInstance, which would throw.
     */
    fun isInitialized(): Boolean = instance != null

    /**
     * Counts, for each of thirteen tables, the records device has in the range and logs the
     * totals; it removes nothing itself. clearLoggingDataRange runs it before deleteAllData, so
     * the figures are taken before those deletes run.
     */
    private fun deleteDeviceData(device: String, rangeStart: Long, rangeEnd: Long) {
      val deletedHeartRate = getInstance().database.heartRateDao.countRecords(device, rangeStart, rangeEnd)
      // BBI, accelerometer and gyroscope counts take millisecond bounds; the others take the
      // values as given.
      val deletedBbi =
          getInstance().database.bbiDao.countRecords(device, rangeStart * 1000, rangeEnd * 1000)
      val deletedZeroCrossing =
          getInstance().database.zeroCrossingDao.countRecords(device, rangeStart, rangeEnd)
      val deletedStep = getInstance().database.stepDao.countRecords(device, rangeStart, rangeEnd)
      val deletedSpo2 = getInstance().database.spo2Dao.countRecords(device, rangeStart, rangeEnd)
      val deletedStress = getInstance().database.stressDao.countRecords(device, rangeStart, rangeEnd)
      val deletedRespiration = getInstance().database.respirationDao.countRecords(device, rangeStart, rangeEnd)
      val deletedAccelerometer =
          getInstance().database.accelerometerDao.countRecords(device, rangeStart * 1_000, rangeEnd * 1_000)
      val deletedGyroscope =
          getInstance().database.gyroscopeDao.countRecords(device, rangeStart * 1_000, rangeEnd * 1_000)
      val deletedActigraphy = getInstance().database.actigraphyDao.countRecords(device, rangeStart, rangeEnd)
      val deletedEnhancedBbi =
          getInstance().database.enhancedBbiDao.countRecords(device, rangeStart, rangeEnd)
      val deletedEventData =
          getInstance().database.wristEventsDao.countRecords(device, rangeStart, rangeEnd)
      val deletedSkinTemperature =
          getInstance().database.skinTemperatureDao.countRecords(device, rangeStart, rangeEnd)

      // The log line labels these counts as deleted data.
      LOGGER.info(
          "Deleted data counts for [$device]: hr=$deletedHeartRate, bbi=$deletedBbi, " +
              "zc=$deletedZeroCrossing, step=$deletedStep, spo2=$deletedSpo2, stress=$deletedStress, " +
              "resp=$deletedRespiration, acc=$deletedAccelerometer, gyro=$deletedGyroscope, " +
              "act=$deletedActigraphy, ebbi=$deletedEnhancedBbi, event=$deletedEventData" +
              "skinTemp=$deletedSkinTemperature",
          true,
      )
    }

    /**
     * Version 1 to 2 creates the stress, step and pulse ox tables, each keyed by address plus
     * timestamp. That composite key is what the REPLACE and IGNORE conflict rules elsewhere match
     * on. The three statements commit together or not at all.
     */
    private class Migration1To2 : Migration(1, 2) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS stress_log (mac_address TEXT NOT NULL, " +
                  "unix_timestamp INTEGER NOT NULL, stress_score INTEGER NOT NULL, " +
                  "PRIMARY KEY(mac_address, unix_timestamp))",
          )
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS step_log (mac_address TEXT NOT NULL, unix_timestamp INTEGER NOT NULL, " +
                  "step_count INTEGER NOT NULL, total_steps INTEGER NOT NULL, duration_sec INTEGER NOT NULL, " +
                  "PRIMARY KEY(mac_address, unix_timestamp))",
          )
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS pulse_ox_log (mac_address TEXT NOT NULL, unix_timestamp INTEGER NOT NULL," +
                  " pulse_ox INTEGER NOT NULL, PRIMARY KEY(mac_address, unix_timestamp))",
          )
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      }
    }

    /**
     * Removes partial_file. Without IF EXISTS, the table must exist at version 2; otherwise
     * execSQL throws and the upgrade stops.
     */
    private class Migration2To3 : Migration(2, 3) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
          database.execSQL("DROP TABLE partial_file")
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      }
    }

    /**
     * Version 3 to 4 adds respiration_log, with a REAL value column.
     */
    private class Migration3To4 : Migration(3, 4) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS respiration_log (mac_address TEXT NOT NULL, " +
                  "unix_timestamp INTEGER NOT NULL, respiration_value REAL NOT NULL, " +
                  "PRIMARY KEY(mac_address, unix_timestamp))",
          )
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      }
    }

    /**
     * Version 4 to 5 adds the accelerometer and PPG tables, keyed by address and millisecond
     * timestamp, with samples kept as JSON text.
     */
    private class Migration4To5 : Migration(4, 5) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS accelerometer_log (mac_address TEXT NOT NULL, " +
                  "unix_timestamp_ms INTEGER NOT NULL, interval_value INTEGER NOT NULL, accel_array_json TEXT NOT NULL, " +
                  "PRIMARY KEY(mac_address, unix_timestamp_ms))",
          )
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS ppg_log (mac_address TEXT NOT NULL, " +
                  "unix_timestamp_ms INTEGER NOT NULL, interval_value INTEGER NOT NULL, " +
                  "ppg_array_json TEXT NOT NULL, PRIMARY KEY(mac_address, unix_timestamp_ms))",
          )
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      }
    }

    /**
     * Version 5 to 6 adds ecg_log, keyed by address and millisecond timestamp.
     */
    private class Migration5To6 : Migration(5, 6) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS ecg_log (mac_address TEXT NOT NULL, " +
                  "unix_timestamp_ms INTEGER NOT NULL, fractional_ms FLOAT NOT NULL, " +
                  "interval_value FLOAT NOT NULL, sample_id INTEGER NOT NULL, " +
                  "ecg_array_json TEXT NOT NULL, PRIMARY KEY(mac_address, unix_timestamp_ms))",
          )
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      }
    }

    /**
     * Version 6 to 7 adds logging_settings; its key of address plus type name holds one settings
     * row per device and logging type.
     */
    private class Migration6To7 : Migration(6, 7) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS logging_settings (mac_address TEXT NOT NULL," +
                  " logging_type_name TEXT NOT NULL, unix_timestamp INTEGER NOT NULL, " +
                  "settings_json TEXT NOT NULL, PRIMARY KEY(mac_address, logging_type_name))",
          )
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      }
    }

    /**
     * Version 7 to 8 adds gyroscope_log in the same layout as accelerometer_log.
     */
    private class Migration7To8 : Migration(7, 8) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS gyroscope_log (mac_address TEXT NOT NULL, " +
                  "unix_timestamp_ms INTEGER NOT NULL, interval_value INTEGER NOT NULL, " +
                  "gyro_array_json TEXT NOT NULL, PRIMARY KEY(mac_address, unix_timestamp_ms))",
          )
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      }
    }

    /**
     * Version 8 to 9 rewrites heart rate status values and adds micro_fractional to
     * accelerometer_log.
     */
    private class Migration8To9 : Migration(8, 9) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        // The values written are HeartRateStatus ordinals, so reordering that enum changes the
        // numbers this step stores.
        try {
          // Seed all old data with 'SEARCHING' status
          database.execSQL(
              "UPDATE heart_rate_log SET status_value = " +
                  "CASE WHEN status_value == 0 THEN ${LoggedHeartRateData.HeartRateStatus.SEARCHING.ordinal} " +
                  "WHEN 1 " +
                  " THEN ${LoggedHeartRateData.HeartRateStatus.SEARCHING.ordinal} " +
                  "ELSE ${LoggedHeartRateData.HeartRateStatus.LOCKED.ordinal} " +
                  "END",
          )

          // SQLite only allows adding a NOT NULL column when it has a non-null default, and
          // DEFAULT 0 also fills every existing row.
          database.execSQL(
              "ALTER TABLE accelerometer_log ADD micro_fractional REAL DEFAULT 0 NOT NULL",
          )

          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      }
    }

    private class Migration9To10 : Migration(9, 10) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
          // deadband is nullable with a NULL default, so rows written before version 10 carry no
          // deadband value.
          database.execSQL("ALTER TABLE zero_crossing_log ADD deadband INTEGER DEFAULT NULL")

          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      }
    }

    /**
     * Version 10 to 11 adds actigraphy_log and enhanced_bbi_log.
     */
    private class Migration10To11 : Migration(10, 11) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
          // instance_value is part of the key, so each of the three actigraphy instances can hold
          // a row for the same address and start time.
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS actigraphy_log (mac_address TEXT NOT NULL, " +
                  "unix_start_timestamp INTEGER NOT NULL, unix_end_timestamp INTEGER NOT NULL, " +
                  "instance_value INTEGER NOT NULL, total_energy INTEGER NOT NULL, " +
                  "zero_crossing_count INTEGER NOT NULL, time_above_threshold REAL NOT NULL, " +
                  "PRIMARY KEY(mac_address, unix_start_timestamp, instance_value))",
          )

          database.execSQL(
              "CREATE TABLE IF NOT EXISTS enhanced_bbi_log (mac_address TEXT NOT NULL, " +
                  "unix_timestamp INTEGER NOT NULL, time INTEGER NOT NULL, " +
                  "status_value INTEGER NOT NULL, " +
                  "PRIMARY KEY(mac_address, unix_timestamp))",
          )
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      }
    }

    /**
     * Version 11 to 12 adds wrist_events_log, with one event per address and timestamp.
     */
    private class Migration11To12 : Migration(11, 12) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS wrist_events_log (mac_address TEXT NOT NULL, " +
                  "unix_timestamp INTEGER NOT NULL, event INTEGER NOT NULL, "
                  + "PRIMARY KEY(mac_address, unix_timestamp))",
          )
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      }
    }

    // Migrate to support Skin Temperature
    private class Migration12To13 : Migration(12, 13) {
      /**
       * Creates skin_temperature_log, keyed by address and timestamp.
       */
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
          database.execSQL(
                  "CREATE TABLE IF NOT EXISTS skin_temperature_log (mac_address TEXT NOT NULL, "
                          + "unix_timestamp INTEGER NOT NULL, temperature FLOAT NOT NULL, "
                          + "status INT NOT NULL, "
                          + "PRIMARY KEY(mac_address, unix_timestamp))"
          )

          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      }
    }

    /**
     * Runs on the cached executor for deleteFromAnyDao and delegates to deleteAndSetResult.
     */
    private fun setDeleteResult(
        future: SettableFuture<Boolean>,
        dao: LoggedRecordDao<out LoggedRecord>,
        device: String,
        correctedRangeStart: Long,
        correctedRangeEnd: Long
    ) {
      deleteAndSetResult(future, dao, device, correctedRangeStart, correctedRangeEnd)
    }

    private fun deleteAndSetResult(
        future: SettableFuture<Boolean>,
        dao: LoggedRecordDao<out LoggedRecord>,
        device: String,
        correctedRangeStart: Long,
        correctedRangeEnd: Long
    ) {
      // The future becomes true when the DAO counts at least one record in the range, and false
      // otherwise.
      future.set(dao.countRecords(device, correctedRangeStart, correctedRangeEnd) > 0)
    }

    /**
     * Finishes queryLoggedData. With a positive count, it runs the query on database and hands the
     * Cursor to onReadableDatabase; otherwise it passes null without querying.
     */
    private fun handleCountResult(
        onReadableDatabase: Consumer<Cursor?>,
        database: SupportSQLiteDatabase,
        query: SupportSQLiteQuery,
        loggingType: String,
        count: Int
    ) {
      if (count > 0) {
        onReadableDatabase.accept(database.query(query))
        LOGGER.info("Direct database query complete and $count objects found for %s", loggingType)
      } else {
        onReadableDatabase.accept(null)
        LOGGER.info("No data in direct database query for %s", loggingType)
      }
    }
  }

  /**
   * Starts the first stage of clearLoggingDataRange: deleteDeviceData runs on the cached executor.
   * The returned future completes with Unit once the counts are logged, or fails with its
   * exception.
   */
  private fun submitDeleteTask(
      device: String,
      startSeconds: Long,
      endSeconds: Long
  ): ListenableFuture<Unit> {
    val fromAnyDao =
        FutureExecutors.getCachedExecutor().submit(Callable { deleteDeviceData(device, startSeconds, endSeconds) })
    return fromAnyDao
  }
}
