/*
 * Wraps one batch of decoded sensor samples as a summary record, with one sealed subclass per log
 * kind. Each subclass takes a list of samples at construction, reads the time range and count from
 * that list, serializes the whole list to JSON once, and keeps only these derived values. The base
 * class adds a random id, a creation time and a time zone, and leaves only the flagged marker
 * mutable. The two extra actigraphy kinds reuse the actigraphy summary and change little besides
 * the reported type.
 */
package app.model

import app.model.AccLogType.AccLogData
import app.model.BbiLogType.BbiData
import app.model.EnhancedBBILogType.Data as EnhancedBBILogData
import app.model.HrLogType.Data as HrLogData
import app.model.PulseOxLogType.PulseOxLogData
import app.model.RespirationLogType.RespirationData
import app.model.StepLogType.StepData
import app.model.StressLogType.StressData
import app.model.TemperatureLogType.Data as TemperatureData
import app.model.ZeroCrossingLogType.ZeroCrossingLogData as ZeroCrossingData
import java.util.UUID
import kotlinx.datetime.TimeZone
import kotlinx.datetime.Clock

/**
 * Base class for all sensor log records
 */
sealed class SensorRecord(attachment: TimeZone?) {
    /**
     * A new random UUID is drawn for every instance, so two records built from identical samples
     * still get different ids.
     */
    val id : String = UUID.randomUUID().toString()
    abstract val deviceModel: String
    abstract val type: LogDataType
    /**
     * In every subclass, startTime and endTime come from the first and last list elements, not
     * from a minimum and maximum, so they are correct only when the list is in time order; for
     * timestamps 100, 50, 200 the range is 100 to 200.
     */
    abstract val startTime  : Long
    abstract val endTime    : Long
    abstract val sampleCount: Int
    /**
     * Holds the whole serialized batch; each subclass computes it eagerly in its initializer, so
     * the cost of serializing is paid at construction.
     */
    abstract val json       : String
           /**
            * Epoch milliseconds from the system clock at the moment the record is built,
            * independent of the sample timestamps.
            */
           val createdAt    : Long
           val source       : TimeZone
    /**
     * The only mutable state in the record; it starts false and nothing in this class sets it.
     */
    var flagged: Boolean = false
    init {
        // The base initializer runs before any subclass property initializer, so createdAt and
        // source are already set while the subclass reads its list and builds its JSON.
        createdAt   = Clock.System.now().toEpochMilliseconds()
        // A null attachment is replaced by TimeZone.currentSystemDefault(), so source is never null.
        source      = attachment ?: TimeZone.currentSystemDefault()
    }
    /**
     * Every subclass requires a non-empty list: first() on an empty list throws
     * NoSuchElementException, which escapes from the constructor.
     */
    class HeartRateSummary(
        override val deviceModel: String,
        dataList: List<HrLogData>,
        attachment: TimeZone? = null
    ) : SensorRecord(attachment) {
        override val type: LogDataType = LogDataType.HR
        override val startTime: Long = dataList.first().timestamp
        override val endTime: Long = dataList.last().timestamp
        override val sampleCount: Int = dataList.size
        /**
         * Only the derived values and this JSON outlive the constructor, since dataList is a plain
         * parameter rather than a stored property.
         */
        override val json: String = GarminDataChunk.HR.fromDataList(dataList).toJson()
    }

    class PulseOxSummary(
        override val deviceModel: String,
        dataList: List<PulseOxLogData>,
        attachment: TimeZone? = null
    ) : SensorRecord(attachment) {
        override val type: LogDataType = LogDataType.PulseOx
        override val startTime: Long = dataList.first().timestamp
        override val endTime: Long = dataList.last().timestamp
        override val sampleCount: Int = dataList.size
        override val json: String = GarminDataChunk.PulseOx.fromDataList(dataList).toJson()
    }

    class AccSummary(
        override val deviceModel: String,
        dataList: List<AccLogData>,
        attachment: TimeZone? = null
    ) : SensorRecord(attachment) {
        override val type: LogDataType = LogDataType.Acc
        override val startTime: Long = dataList.first().timestamp
        override val endTime: Long = dataList.last().timestamp
        override val sampleCount: Int = dataList.size
        /**
         * Unlike most kinds, the accelerometer and BBI chunks are built by passing the list
         * straight to the chunk constructor instead of through a factory.
         */
        override val json: String = GarminDataChunk.Acc(dataList).toJson()
    }

    class BbiSummary(
        override val deviceModel: String,
        dataList: List<BbiData>,
        attachment: TimeZone? = null
    ) : SensorRecord(attachment) {
        override val type: LogDataType = LogDataType.BBI
        override val startTime: Long = dataList.first().timestamp
        override val endTime: Long = dataList.last().timestamp
        override val sampleCount: Int = dataList.size
        override val json: String = GarminDataChunk.BBI(dataList).toJson()
    }

    class EnhancedBbiSummary(
        override val deviceModel: String,
        dataList: List<EnhancedBBILogData>,
        attachment: TimeZone? = null
    ) : SensorRecord(attachment) {
        override val type: LogDataType = LogDataType.EnhancedBBI
        /**
         * Enhanced BBI samples expose their time as timestampMs, so this range is read from that
         * field instead of timestamp.
         */
        override val startTime: Long = dataList.first().timestampMs
        override val endTime: Long = dataList.last().timestampMs
        override val sampleCount: Int = dataList.size
        override val json: String = GarminDataChunk.EnhancedBBI.fromRecords(dataList).toJson()
    }

    /**
     * Left open so the two later actigraphy kinds can inherit its range, count and JSON logic; it
     * accepts any LogData list, and the subclass lists compile here only because their element
     * types are LogData subtypes.
     */
    open class ActigraphySummary(
        override val deviceModel: String,
        dataList: List<LogData>,
        attachment: TimeZone? = null
    ) : SensorRecord(attachment) {
        override val type: LogDataType = LogDataType.Actigraphy
        override val startTime: Long = dataList.first().timestamp
        override val endTime: Long = dataList.last().timestamp
        override val sampleCount: Int = dataList.size
        /**
         * The JSON is always produced by the actigraphy chunk factory, even for the two subclass
         * kinds, so their serialized form is not told apart here.
         */
        override val json: String = GarminDataChunk.Actigraphy.fromDataList(dataList).toJson()
    }

    class ActigraphyTwoSummary(
        override val deviceModel: String,
        dataList: List<Actigraphy2LogType.Actigraphy2LogData>,
        attachment: TimeZone? = null
    ) : ActigraphySummary(deviceModel, dataList, attachment) {
        /**
         * Apart from redeclaring deviceModel, overriding type is this subclass's only change; the
         * inherited initializers still compute range, count and JSON the same way.
         */
        override val type: LogDataType = LogDataType.Actigraphy2
    }

    class ActigraphyThreeSummary(
        override val deviceModel: String,
        dataList: List<Actigraphy3LogType.Actigraphy3LogData>,
        attachment: TimeZone? = null
    ) : ActigraphySummary(deviceModel, dataList, attachment) {
        /**
         * Reports Actigraphy3, while range, count and JSON come from the inherited actigraphy
         * initializers exactly as for the second kind.
         */
        override val type: LogDataType = LogDataType.Actigraphy3
    }

    class StepSummary(
        override val deviceModel: String,
        dataList: List<StepData>,
        attachment: TimeZone? = null
    ) : SensorRecord(attachment) {
        override val type: LogDataType = LogDataType.Step
        override val startTime: Long = dataList.first().timestamp
        override val endTime: Long = dataList.last().timestamp
        override val sampleCount: Int = dataList.size
        override val json: String = GarminDataChunk.Step.fromDataList(dataList).toJson()
    }

    class RespirationSummary(
        override val deviceModel: String,
        dataList: List<RespirationData>,
        attachment: TimeZone? = null
    ) : SensorRecord(attachment) {
        override val type: LogDataType = LogDataType.Respiration
        override val startTime: Long = dataList.first().timestamp
        override val endTime: Long = dataList.last().timestamp
        override val sampleCount: Int = dataList.size
        override val json: String = GarminDataChunk.Respiration.fromDataList(dataList).toJson()
    }

    class StressSummary(
        override val deviceModel: String,
        dataList: List<StressData>,
        attachment: TimeZone? = null
    ) : SensorRecord(attachment) {
        override val type: LogDataType = LogDataType.Stress
        override val startTime: Long = dataList.first().timestamp
        override val endTime: Long = dataList.last().timestamp
        override val sampleCount: Int = dataList.size
        override val json: String = GarminDataChunk.Stress.fromDataList(dataList).toJson()
    }

    class TemperatureSummary(
        override val deviceModel: String,
        dataList: List<TemperatureData>,
        attachment: TimeZone? = null
    ) : SensorRecord(attachment) {
        override val type: LogDataType = LogDataType.Temperature
        override val startTime: Long = dataList.first().timestamp
        override val endTime: Long = dataList.last().timestamp
        override val sampleCount: Int = dataList.size
        override val json: String = GarminDataChunk.Temperature.fromDataList(dataList).toJson()
    }

    class ZeroCrossingSummary(
        override val deviceModel: String,
        dataList: List<ZeroCrossingData>,
        attachment: TimeZone? = null
    ) : SensorRecord(attachment) {
        override val type: LogDataType = LogDataType.ZeroCrossing
        override val startTime: Long = dataList.first().timestamp
        override val endTime: Long = dataList.last().timestamp
        override val sampleCount: Int = dataList.size
        override val json: String = GarminDataChunk.ZeroCrossing.fromDataList(dataList).toJson()
    }

    /**
     * trimIndent strips the shared leading whitespace and the blank first and last lines, so the
     * result is a single line; a heart rate record with a 42-character JSON gives "HR, json len:
     * 42", and the length counts UTF-16 characters, not bytes.
     */
    fun describe(): String {
        return """
             ${type.name}, json len: ${json.length}
        """.trimIndent()
    }
}
