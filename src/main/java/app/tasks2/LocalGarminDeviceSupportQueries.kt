/*
 * Reads and writes the localGarminDeviceSupport table, turning each row's device type and
 * supported-logging list to and from text through the injected adapter. Each read comes in two
 * forms: a convenience overload that builds LocalGarminDeviceSupport rows, and a generic one that
 * takes a mapper over the three decoded columns. The filtered read is a private Query subclass
 * that binds the encoded device type. insertDeviceSupport notifies the table name so that
 * listening queries re-run.
 */
package app.tasks2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.model.DeviceType
import app.model.LogDataType

public class LocalGarminDeviceSupportQueries(
  driver: SqlDriver,
  val localGarminDeviceSupportAdapter: LocalGarminDeviceSupport.GarminDeviceAdapter,
) : TransacterImpl(driver) {
  public fun getDeviceSupport(): Query<LocalGarminDeviceSupport> = getDeviceSupport { device_type,
      supported_logging, batteryPercentageSupported ->
    LocalGarminDeviceSupport(
      device_type,
      supported_logging,
      batteryPercentageSupported
    )
  }

  /**
   * Columns are read by position, 0 to 2, matching the column order of SELECT *. The !! on each
   * column means a NULL in any of them throws instead of reaching the mapper.
   */
  public fun <T : Any> getDeviceSupport(mapper: (
    DeviceType,
    List<LogDataType>,
    Boolean,
  ) -> T): Query<T> = Query(
      -2081842843, arrayOf("localGarminDeviceSupport"), driver,
      "LocalGarminDeviceSupport.sq", "fetchAllGarminDeviceSupport",
      "SELECT * FROM localGarminDeviceSupport"
  ) { cursor ->
    mapper(
      localGarminDeviceSupportAdapter.deviceTypeAdapter.decode(cursor.getString(0)!!),
      localGarminDeviceSupportAdapter.supportedLoggingAdapter.decode(cursor.getString(1)!!),
      cursor.getBoolean(2)!!
    )
  }

  public fun getDeviceSupportByType(device_type: DeviceType):
      Query<LocalGarminDeviceSupport> = getDeviceSupportByType(device_type) { device_type_,
      supported_logging, batteryPercentageSupported ->
    LocalGarminDeviceSupport(
      device_type_,
      supported_logging,
      batteryPercentageSupported
    )
  }

  public fun <T : Any> getDeviceSupportByType(device_type: DeviceType, mapper: (
    DeviceType,
    List<LogDataType>,
    Boolean,
  ) -> T): Query<T> = DeviceSupportByTypeQuery(device_type) { cursor ->
    mapper(
      localGarminDeviceSupportAdapter.deviceTypeAdapter.decode(cursor.getString(0)!!),
      localGarminDeviceSupportAdapter.supportedLoggingAdapter.decode(cursor.getString(1)!!),
      cursor.getBoolean(2)!!
    )
  }

  /**
   * INSERT OR REPLACE with positional VALUES relies on the table's column order, and a row that
   * conflicts on a unique key is replaced rather than causing an error.
   */
  public fun insertDeviceSupport(localGarminDeviceSupport: LocalGarminDeviceSupport) {
    driver.execute(-1226693325, """
        |INSERT OR REPLACE INTO localGarminDeviceSupport
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, localGarminDeviceSupportAdapter.deviceTypeAdapter.encode(localGarminDeviceSupport.device_type))
          bindString(1, localGarminDeviceSupportAdapter.supportedLoggingAdapter.encode(localGarminDeviceSupport.supported_logging))
          bindBoolean(2, localGarminDeviceSupport.battery_percentage_supported)
        }
    // Both read queries watch this same table name, so emitting it triggers their listeners and
    // refreshes their results after each insert.
    notifyQueries(-1226693325) { emit ->
      emit("localGarminDeviceSupport")
    }
  }

  private inner class DeviceSupportByTypeQuery<out T : Any>(
    public val device_type: DeviceType,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(234545432, """
    |SELECT * FROM localGarminDeviceSupport
    |WHERE device_type = ?
    """.trimMargin(), mapper, 1) {
      // The filter value goes through the same encoder used on insert, so the stored text and the
      // bound parameter compare equal.
      bindString(0, localGarminDeviceSupportAdapter.deviceTypeAdapter.encode(device_type))
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("localGarminDeviceSupport", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localGarminDeviceSupport", listener = listener)
    }

    override fun toString(): String = "LocalGarminDeviceSupport.sq:fetchGarminDeviceSupport"
  }
}
