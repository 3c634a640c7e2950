package com.garmin.health.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.garmin.health.BleTransport
import com.garmin.health.ConnectionAuth
import com.garmin.health.ConnectionPayload
import com.garmin.health.DeviceFeatureDao
import com.garmin.health.DeviceFeatureSupportDto
import com.garmin.health.DeviceInfo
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
import com.garmin.health.FutureExecutors
import com.garmin.health.internal.InitArgs
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.Gson
import java.util.UUID
import java.util.concurrent.Callable
import kotlinx.coroutines.runBlocking
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * Process-wide singleton owning the Room device database (what the SDK knows about each paired
 * unit), opened through the SQLCipher helper like the logging and FIT databases.
 */
class GHDeviceDatabaseManager private constructor(context: Context, sqlCipherPassword: ByteArray?) :
    BleTransport {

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
   * Puts the bonding keys on every stored row of the address; an address with no row keeps none.
   * Blocks until the rows are written.
   */
  fun storeKeys(macAddress: String, ltk: ByteArray?, ediv: ByteArray?, rand: ByteArray?) {
    val dao = database.deviceInfoDao
    for (d in dao.getDevicesByMacAddress(macAddress)?.get().orEmpty()) {
      dao.updateDevice(
          DeviceInfoDto(d.unitId, d.macAddress, d.productNumber, d.deviceName, d.firmwareVersion,
              d.jsonString, d.lastConnectedTimestamp, d.minAndroidVersionCode, d.categories, ltk,
              ediv, rand, d.loggingSettingsDirty))?.get()
    }
  }

  fun getPrimaryKey(macAddress: String): ByteArray? = keyedDevice(macAddress)?.ltk

  fun getSecondaryKey(macAddress: String): ByteArray? = keyedDevice(macAddress)?.ediv

  fun getTertiaryKey(macAddress: String): ByteArray? = keyedDevice(macAddress)?.rand

  // The first stored row of the address that carries a long-term key.
  private fun keyedDevice(macAddress: String): DeviceInfoDto? =
      database.deviceInfoDao.getDevicesByMacAddress(macAddress)?.get()?.firstOrNull { it.ltk != null }

  // The device's XML payload and its uuid, or null when none is stored for the unit.
  override fun readBlock(blockId: Long): Pair<ByteArray, UUID?>? =
      runBlocking { database.deviceXmlDao.getByUnitId(blockId) }?.let {
        Pair(it.xmlBytes, it.uuid?.let(UUID::fromString))
      }

  override fun writeBlock(blockId: Long, data: ByteArray) {
    runBlocking { database.deviceXmlDao.insertOrReplace(DeviceXmlDto(blockId, data, null)) }
  }

  // False when the payload could not be stored.
  override fun writeBlockTo(blockId: Long, data: ByteArray, connectionUUID: UUID?): Boolean =
      try {
        runBlocking {
          database.deviceXmlDao.insertOrReplace(DeviceXmlDto(blockId, data, connectionUUID?.toString()))
        }
        true
      } catch (e: Exception) {
        false
      }

  /**
   * Stores a paired device; its display name is the MAC address. A stored row of the same unit and
   * address is merged (mergeFrom) rather than replaced, so its keys stay. The auth payload, when
   * given, is kept as JSON under its connection id.
   */
  override fun sendRequest(deviceInfo: DeviceInfo, connectionPayload: ConnectionPayload?) {
    val dao = database.deviceInfoDao
    val dto =
        DeviceInfoDto(deviceInfo.unitId, deviceInfo.displayName, deviceInfo.productNumber, null,
            deviceInfo.modelName, deviceInfo.softwareVersion, null)
    val stored = dao.getDeviceByAddress(deviceInfo.unitId, deviceInfo.displayName)?.get()
    if (stored == null) {
      dao.insertDevice(dto)?.get()
    } else {
      stored.mergeFrom(dto)
      dao.updateDevice(stored)?.get()
    }
    if (connectionPayload != null) {
      // A new connection's auth is inserted; one already stored is updated.
      val authDao = database.connectionAuthDao
      val auth = ConnectionAuth(connectionPayload.connectionId, Gson().toJson(connectionPayload))
      if (authDao.getByConnectionId(auth.connectionId).get() == null) {
        authDao.insert(auth).get()
      } else {
        authDao.update(auth).get()
      }
    }
  }

  /**
   * Removes what is stored for the device (by unit id and by address) and then calls back once,
   * with the first failure or null.
   */
  override fun requestFile(name: String?, id: Long?, errorCallback: BleTransport.ErrorCallback) {
    val deletions: List<ListenableFuture<*>> =
        listOfNotNull(
            id?.let { database.deviceInfoDao.deleteDevice(it) },
            id?.let { database.deviceSettingsDao.deleteByUnitId(it) },
            id?.let { unitId ->
              FutureExecutors.getCachedExecutor()
                  .submit(Callable { runBlocking { database.deviceXmlDao.deleteByUnitId(unitId) } })
            },
            name?.let { database.featureSupportDao.deleteByMacAddressAsync(it) },
            name?.let { database.connectionAuthDao.deleteByConnectionId(it) })
    Futures.whenAllComplete(deletions)
        .call(
            { errorCallback.onError(deletions.firstNotNullOfOrNull { FutureExecutors.getException(it) }) },
            FutureExecutors.getCachedExecutor())
  }

  override fun isDeviceConnected(deviceId: Long?): Boolean =
      deviceId != null && database.deviceInfoDao.getDeviceByUnitId(deviceId)?.get() != null

  // The identifier is the unit id as a string.
  override fun isDevicePaired(identifier: String): Boolean =
      identifier.toLongOrNull()?.let { database.deviceInfoDao.getDeviceByUnitId(it)?.get() } != null

  override fun readDeviceName(connectionUUID: Long): String? =
      database.deviceInfoDao.getDeviceByUnitId(connectionUUID)?.get()?.deviceName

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
