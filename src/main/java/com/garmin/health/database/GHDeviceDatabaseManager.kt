package com.garmin.health.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.garmin.health.ConnectionAuth
import com.garmin.health.DeviceFeatureDao
import com.garmin.health.DeviceFeatureSupportDto
import com.garmin.health.DeviceInfoDao
import com.garmin.health.DeviceInfoDto
import com.garmin.health.DeviceSettingsDao
import com.garmin.health.DeviceSettingsDto
import com.garmin.health.DeviceXmlDao
import com.garmin.health.DeviceXmlDto
import com.garmin.health.KnownAddress
import com.garmin.health.KnownAddressDao
import com.garmin.health.KnownDeviceDao
import com.garmin.health.KnownDeviceDto
import com.garmin.health.internal.InitArgs
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * Process-wide singleton owning the Room device database (what the SDK knows about each paired
 * unit), opened through the SQLCipher helper like the logging and FIT databases.
 */
class GHDeviceDatabaseManager private constructor(context: Context, sqlCipherPassword: ByteArray?) {

  val database: DeviceDatabase

  init {
    // The copy keeps the database from sharing the caller's array.
    val copy = sqlCipherPassword?.copyOf()
    if (DatabaseKeyStore.getKeyState(context, DATABASE_NAME) == DatabaseKeyStore.KeyState.UNLOCKED) {
      DatabaseKeyStore.store(context, DATABASE_NAME, copy)
    }
    database =
        Room.databaseBuilder(context, DeviceDatabase::class.java, DATABASE_NAME)
            .openHelperFactory(SupportOpenHelperFactory(copy))
            .build()
  }

  /**
   * The version and tables must match GHDeviceDatabaseManager_DeviceDatabase_Impl.
   */
  @Database(
      entities =
          [
              DeviceInfoDto::class,
              DeviceXmlDto::class,
              DeviceFeatureSupportDto::class,
              DeviceSettingsDto::class,
              ConnectionAuth::class,
              KnownDeviceDto::class,
              KnownAddress::class,
          ],
      version = 13,
  )
  abstract class DeviceDatabase : RoomDatabase() {
    abstract val deviceInfoDao: DeviceInfoDao
    abstract val connectionAuthDao: ConnectionAuth.ConnectionAuthDao
    abstract val featureSupportDao: DeviceFeatureDao
    abstract val deviceSettingsDao: DeviceSettingsDao
    abstract val deviceXmlDao: DeviceXmlDao
    abstract fun knownDeviceDao(): KnownDeviceDao
    abstract fun knownAddressDao(): KnownAddressDao
  }

  companion object {
    private const val DATABASE_NAME = "device_database"

    private var instance: GHDeviceDatabaseManager? = null

    /**
     * Only the first call builds the instance; later calls are ignored, including their key.
     */
    @Synchronized
    fun initialize(context: Context, sqlCipherPassword: ByteArray?, @Suppress("UNUSED_PARAMETER") initArgs: InitArgs) {
      if (instance == null) {
        instance = GHDeviceDatabaseManager(context, sqlCipherPassword)
      }
    }

    /**
     * Throws until initialize has been called.
     */
    @Synchronized
    fun getInstance(): GHDeviceDatabaseManager =
        instance ?: throw IllegalStateException("Database not properly initialized.")

    fun isInitialized(): Boolean = instance != null
  }
}
