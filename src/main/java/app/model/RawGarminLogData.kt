/*
 * Converts one stored Garmin log record into one of three upload DTOs. Every builder falls back to
 * the system default zone when createTimeZone is null. buildTask also falls back to the current
 * clock time when createDate is null. Payloads come from GarminDataChunk parsing dataJson, and
 * each record is tagged with the mapped type name and deviceKey.
 */
package app.model

import app.dto.RemoteGarminBBIData
import app.dto.RemoteGarminRecord
import app.dto.RemoteGarminRecordV3
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone

data class RawGarminLogData(
    val id: String,
    val createDate: Long?,
    val createTimeZone: TimeZone?,
    val deviceModel: String?,
    val type: LogDataType,
    val startDate: Long?,
    val endDate: Long?,
    val dataSize: Long?,
    val dataJson: String?,
    val uploaded: Boolean?,
    val verified: Boolean?,
) {
    /**
     * A null deviceModel yields just "garmin_".
     */
    val deviceKey: String get() = "garmin_${deviceModel ?: ""}"

    /**
     * The when is exhaustive over LogDataType, so a new enum value will not compile until it is
     * mapped here; the builders pass this record's own type.
     */
    fun toDataTypeName(type: LogDataType): String = when (type) {
        LogDataType.Step -> "garmin_step"
        LogDataType.HR -> "garmin_heart_rate"
        LogDataType.BBI -> "garmin_bbi"
        LogDataType.EnhancedBBI -> "garmin_enhanced_bbi"
        LogDataType.Acc -> "garmin_acc"
        LogDataType.Actigraphy -> "garmin_actigraphy"
        LogDataType.Actigraphy2 -> "garmin_actigraphy2"
        LogDataType.Actigraphy3 -> "garmin_actigraphy3"
        LogDataType.Stress -> "garmin_stress"
        LogDataType.Respiration -> "garmin_respiration"
        LogDataType.PulseOx -> "garmin_pulse_ox"
        LogDataType.ZeroCrossing -> "garmin_zero_crossing"
        LogDataType.Gyroscope -> "garmin_gyroscope"
        LogDataType.Temperature -> "garmin_temperature"
    }

    /**
     * shouldUpload goes into setEnhancedBBI unchanged and stays null unless a caller sets it.
     */
    fun buildTask(taskId: String, shouldUpload: Boolean? = null): RemoteGarminRecordV3 =
        run {
            // With a null createDate, each call stamps a fresh time, so two calls can give
            // different createTime values.
            val s = createDate ?: Clock.System.now().toEpochMilliseconds()
            val tz = createTimeZone ?: TimeZone.currentSystemDefault()
            val dk = deviceKey
            RemoteGarminRecordV3(
                createTime = s,
                taskId = taskId,
                timezone = tz.id,
                dataType = toDataTypeName(type),
                garminDeviceType = dk,
                setEnhancedBBI = shouldUpload,
                data = GarminDataChunk.fromType(type, dataJson).getGarminLogData(),
            )
        }

    /**
     * Arguments are positional, so their order must match the RemoteGarminRecord constructor.
     */
    fun buildDeviceTask(taskId: String): RemoteGarminRecord =
        run {
            val tz = createTimeZone ?: TimeZone.currentSystemDefault()
            RemoteGarminRecord(
                taskId,
                "garmin_device",
                tz.id,
                toDataTypeName(type),
                deviceKey,
                GarminDataChunk.fromType(type, dataJson).getRemoteLogData(),
            )
        }

    fun buildDataTask(taskId: String): RemoteGarminBBIData? =
        run {
            val tz = createTimeZone ?: TimeZone.currentSystemDefault()
            // Parses as BBI whatever the type is, and returns null when dataJson is null.
            dataJson?.let {
                RemoteGarminBBIData(
                    taskId,
                    tz.id,
                    deviceKey,
                    GarminDataChunk.BBI(it).getRemoteLogData(),
                )
            }
        }
}
