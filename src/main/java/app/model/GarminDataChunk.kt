/*
 * Wraps one batch of logged readings of a single kind so the batch can be stored as a JSON string
 * and turned into three record shapes: GarminData, RemoteGarminLogData and GarminLogData. Each
 * variant of the sealed interface holds its readings either as a map keyed by timestamp (Acc, BBI,
 * Gyroscope) or as a list, and implements the four interface methods. Companion factories build
 * variants from the raw log-type records. The outer companion's fromType is the way back from
 * storage: it picks the variant from a LogDataType tag and decodes the string, and a null string
 * yields Empty.
 */
package app.model

import app.dto.GarminLogData
import app.dto.RemoteGarminLogData
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * toJson and fromType below encode and decode each variant with its own explicit serializer, so
 * they never go through the serializer named in this annotation.
 */
@Serializable(NoDeserializeSerializer::class)
sealed interface GarminDataChunk {
    /**
     * Each timestamp maps to a three-element list read as [x, y, z]. Every mapper indexes 0 to 2,
     * so a stored list with fewer than three values throws IndexOutOfBoundsException.
     */
    @Serializable
    class Acc(val data: Map<Long, List<Int>>): GarminDataChunk {
        /**
         * Builds the map from raw records through toAccMap, so duplicate timestamps collapse to
         * one entry.
         */
        constructor(accList: List<AccLogType.AccLogData>): this(toAccMap(accList))

        /**
         * Decodes the same shape that toJson writes, so Acc(acc.toJson()) rebuilds an equal map.
         * The Long keys appear as quoted JSON object keys, e.g. {"1000":[1,2,3]}. Malformed input
         * throws from decodeFromString.
         */
        constructor(jsonString: String):
                this(Json.Default.decodeFromString(MapSerializer(Long.serializer(), ListSerializer(Int.serializer())), jsonString))

        companion object {
            // A later record with the same timestamp overwrites the earlier one. For example,
            // records at timestamp 5 with [1,2,3] and then [4,5,6] leave {5: [4,5,6]}.
            private fun toAccMap(list: List<AccLogType.AccLogData>): Map<Long, List<Int>> {
                val map = mutableMapOf<Long, List<Int>>()
                list.forEach { accLogData ->
                    map[accLogData.timestamp] = listOf(accLogData.xValue, accLogData.yValue, accLogData.zValue)
                }
                return map
            }
        }

        override fun toJson(): String {
            return Json.Default.encodeToString(MapSerializer(Long.serializer(), ListSerializer(Int.serializer())), data)
        }

        override fun getData(): List<GarminData.Acc> {
            return data.map { (timestamp, value) ->
                GarminData.Acc(
                    unixTimestamp = timestamp,
                    x = value[0],
                    y = value[1],
                    z = value[2],
                )
            }
        }

        /**
         * Timestamps pass through unchanged here and in the other two Acc mappers. The list
         * variants instead multiply by 1000 for GarminLogData.
         */
        override fun getRemoteLogData(): List<RemoteGarminLogData.Acc> {
            return data.map { (timestamp, value) ->
                RemoteGarminLogData.Acc(
                    unixTimestamp = timestamp,
                    x = value[0],
                    y = value[1],
                    z = value[2],
                )
            }
        }

        override fun getGarminLogData(): List<GarminLogData.Acc> {
            return data.map { (timestamp, value) ->
                GarminLogData.Acc(
                    timestamp = timestamp,
                    x = value[0],
                    y = value[1],
                    z = value[2],
                )
            }
        }
    }

    @Serializable
    class BBI(val data: Map<Long, Int>): GarminDataChunk {
        constructor(bbiList: List<BbiLogType.BbiData>): this(toBbiMap(bbiList))

        constructor(jsonString: String): this(Json.Default.decodeFromString(MapSerializer(Long.serializer(), Int.serializer()), jsonString))

        companion object {
            // Duplicate timestamps keep only the last record's bbi value, as in toAccMap.
            private fun toBbiMap(list: List<BbiLogType.BbiData>): Map<Long, Int> {
                val map = mutableMapOf<Long, Int>()
                list.forEach { bbiLogData ->
                    map[bbiLogData.timestamp] = bbiLogData.bbi
                }

                return map
            }
        }
        override fun toJson(): String {
            return Json.Default.encodeToString(MapSerializer(Long.serializer(), Int.serializer()), data)
        }

        override fun getData(): List<GarminData.BBI> {
            return data.map { (unixTimestamp, millisecondsBetweenBeats) ->
                GarminData.BBI(
                    unixTimestamp = unixTimestamp,
                    bbiValue = millisecondsBetweenBeats,
                )
            }
        }

        /**
         * The remote and log mappers copy the key and value as they are, with no timestamp
         * scaling.
         */
        override fun getRemoteLogData(): List<RemoteGarminLogData.Bbi> {
            return data.map { (timestamp, value) ->
                RemoteGarminLogData.Bbi(
                    unixTimestamp = timestamp,
                    value = value,
                )
            }
        }

        override fun getGarminLogData(): List<GarminLogData.Bbi> {
            return data.map { (timestamp, value) ->
                GarminLogData.Bbi(
                    timestamp = timestamp,
                    bbi = value,
                )
            }
        }
    }

    /**
     * Stores GarminLogData.EnhancedBbi records directly, so getGarminLogData returns the stored
     * list itself. The getter is renamed because the property getter and the getData() override
     * would otherwise share the JVM signature getData() returning a List.
     */
    @Serializable
    class EnhancedBBI(@get:JvmName("dataList") val data: List<GarminLogData.EnhancedBbi>): GarminDataChunk {
        // Null fields are left out of the encoded JSON
        @OptIn(ExperimentalSerializationApi::class)
        override fun toJson(): String {
            // A new Json configuration is built on each call, while fromType decodes this variant
            // with Json.Default.
            return Json { explicitNulls = false }.encodeToString(ListSerializer(GarminLogData.EnhancedBbi.serializer()), data)
        }

        /**
         * Turns each stored status raw value back into a BbiConfidence by linear search over the
         * entries, taking the first one whose rawValue matches.
         */
        override fun getData(): List<GarminData.EnhancedBBI> {
            return data.map {
                // A status code that no BbiConfidence rawValue matches throws a
                // NullPointerException here, and the whole list fails.
                GarminData.EnhancedBBI(it.timestamp, it.bbi, BbiConfidence.entries.firstOrNull { c -> c.rawValue == it.status }!!, it.gap)
            }
        }

        /**
         * This variant yields no remote records whatever its data holds.
         */
        override fun getRemoteLogData(): List<RemoteGarminLogData> {
            return listOf()
        }

        override fun getGarminLogData(): List<GarminLogData.EnhancedBbi> {
            return data
        }

        companion object {
            /**
             * Stores status as its rawValue and copies timestampMs unchanged into timestamp.
             * getData depends on this to find the BbiConfidence entry again.
             */
            fun fromRecords(dataList: List<EnhancedBBILogType.Data>): EnhancedBBI {
                return EnhancedBBI(
                    data = dataList.map {
                        GarminLogData.EnhancedBbi(
                            timestamp = it.timestampMs,
                            bbi = it.bbi,
                            gap = it.gapDuration,
                            status = it.status.rawValue
                        )
                    }
                )
            }
        }
    }

    class HR(@get:JvmName("dataList") val data: List<GarminData.HR>): GarminDataChunk {
        override fun toJson(): String {
            return Json.Default.encodeToString(ListSerializer(GarminData.HR.serializer()), data)
        }

        override fun getData(): List<GarminData.HR> {
            return data
        }

        override fun getRemoteLogData(): List<RemoteGarminLogData.HR> {
            return data.map {
                RemoteGarminLogData.HR(it)
            }
        }

        /**
         * Scales the stored timestamp by 1000, e.g. 1234 becomes 1234000, and turns the status
         * into a string through RemoteGarminLogData.HR.toStatusString.
         */
        override fun getGarminLogData(): List<GarminLogData.HeartRate> {
            return data.map {
                GarminLogData.HeartRate(
                    timestamp = it.unixTimestamp * 1000,
                    bpm = it.beatsPerMinute,
                    status = RemoteGarminLogData.HR.toStatusString(it.status),
                )
            }
        }

        companion object {
            /**
             * Wraps each raw HrLogType record in GarminData.HR; the timestamp is not scaled at
             * this point.
             */
            fun fromDataList(dataList: List<HrLogType.Data>): HR {
                return HR(dataList.map { GarminData.HR(it) })
            }
        }
    }

    @Serializable
    class Gyroscope(val data: Map<Long, List<Int>>): GarminDataChunk {
        constructor(jsonString: String): this(Json.Default.decodeFromString(MapSerializer(Long.serializer(), ListSerializer(Int.serializer())), jsonString))

        override fun toJson(): String {
            return Json.Default.encodeToString(MapSerializer(Long.serializer(), ListSerializer(Int.serializer())), data)
        }

        /**
         * Both getData and getGarminLogData return an empty list for this variant.
         */
        override fun getData(): List<GarminData> {
            return listOf()
        }

        override fun getRemoteLogData(): List<RemoteGarminLogData> {
            return data.map { (timestamp, value) ->
                RemoteGarminLogData.Acc(
                    unixTimestamp = timestamp,
                    x = value[0],
                    y = value[1],
                    z = value[2],
                )
            }
        }

        override fun getGarminLogData(): List<GarminLogData> {
            return listOf()
        }
    }

    /**
     * Keeps GarminData.Step records, so getData returns the stored list as it is.
     */
    class Step(@get:JvmName("dataList") val data: List<GarminData.Step>): GarminDataChunk {
        override fun toJson(): String {
            return Json.Default.encodeToString(ListSerializer(GarminData.Step.serializer()), data)
        }

        override fun getData(): List<GarminData.Step> {
            return data
        }

        override fun getRemoteLogData(): List<RemoteGarminLogData.Step> {
            return data.map {
                RemoteGarminLogData.Step(it)
            }
        }

        /**
         * Multiplies the timestamp by 1000 and copies duration, totalSteps and steps field by
         * field.
         */
        override fun getGarminLogData(): List<GarminLogData.Step> {
            return data.map {
                GarminLogData.Step(
                    timestamp = it.unixTimestamp * 1000,
                    duration = it.duration,
                    totalSteps = it.totalSteps,
                    steps = it.steps,
                )
            }
        }

        companion object {
            /**
             * Each raw StepLogType record goes through the GarminData.Step constructor, and the
             * order of the list is kept.
             */
            fun fromDataList(dataList: List<StepLogType.StepData>): Step {
                return Step(dataList.map{GarminData.Step(it)})
            }
        }
    }

    class Stress(@get:JvmName("dataList") val data: List<GarminData.Stress>): GarminDataChunk {
        override fun toJson(): String {
            return Json.Default.encodeToString(ListSerializer(GarminData.Stress.serializer()), data)
        }

        override fun getData(): List<GarminData.Stress> {
            return data
        }

        override fun getRemoteLogData(): List<RemoteGarminLogData.Stress> {
            return data.map {
                RemoteGarminLogData.Stress(it)
            }
        }

        /**
         * Multiplies the timestamp by 1000 and maps stressLevel to stress and averageIntensity to
         * average.
         */
        override fun getGarminLogData(): List<GarminLogData.Stress> {
            return data.map {
                GarminLogData.Stress(
                    timestamp = it.unixTimestamp * 1000,
                    stress = it.stressLevel,
                    average = it.averageIntensity,
                )
            }
        }

        companion object {
            fun fromDataList(dataList: List<StressLogType.StressData>): Stress {
                return Stress(dataList.map { GarminData.Stress(it) })
            }
        }
    }

    /**
     * Unlike the other list variants, this one stores the GarminLogData shape. The timestamp is
     * already multiplied by 1000 when it is stored.
     */
    class Temperature(@get:JvmName("dataList") val data: List<GarminLogData.Temperature>): GarminDataChunk {
        override fun toJson(): String {
            return Json.Default.encodeToString(ListSerializer(GarminLogData.Temperature.serializer()), data)
        }

        /**
         * Copies the stored timestamp, already scaled by fromDataList, into unixTimestamp without
         * dividing it back. A status code for which TemperatureStatus.fromCode returns null throws
         * NullPointerException at the !! and fails the whole list.
         */
        override fun getData(): List<GarminData.Temperature> {
            return data.map {
                GarminData.Temperature(
                    unixTimestamp = it.timestamp,
                    temp = it.temp,
                    status = TemperatureStatus.fromCode(it.status)!!
                )
            }
        }

        /**
         * This variant yields no remote records whatever its data holds.
         */
        override fun getRemoteLogData(): List<RemoteGarminLogData.Temperature> {
            return listOf()
        }

        override fun getGarminLogData(): List<GarminLogData.Temperature> {
            return data
        }

        companion object {
            /**
             * Multiplies the raw timestamp by 1000 once, here, and stores the status as its code
             * so getData can map it back with fromCode.
             */
            fun fromDataList(dataList: List<TemperatureLogType.Data>): Temperature {
                return Temperature(dataList.map {
                    GarminLogData.Temperature(
                        timestamp = it.timestamp * 1000,
                        temp = it.temperature,
                        status = it.status.code
                    )
                })
            }
        }
    }

    /**
     * Holds the records that fromType decodes for all three tags: Actigraphy, Actigraphy2 and
     * Actigraphy3.
     */
    class Actigraphy(@get:JvmName("dataList") val data: List<GarminData.Actigraphy>): GarminDataChunk {
        override fun toJson(): String {
            return Json.Default.encodeToString(ListSerializer(GarminData.Actigraphy.serializer()), data)
        }

        override fun getData(): List<GarminData.Actigraphy> {
            return data
        }

        override fun getRemoteLogData(): List<RemoteGarminLogData.Actigraphy> {
            return data.map {
                RemoteGarminLogData.Actigraphy(it)
            }
        }

        /**
         * Multiplies the timestamp by 1000 and copies energy, tatTime and zcCount.
         */
        override fun getGarminLogData(): List<GarminLogData> {
            return data.map {
                GarminLogData.Actigraphy(
                    timestamp = it.unixTimestamp * 1000,
                    energy = it.energy,
                    tatTime = it.tatTime,
                    zcCount = it.zcCount,
                )
            }
        }

        companion object {
            /**
             * Takes plain LogData records rather than a type nested in a log-type class, unlike
             * the other factories.
             */
            fun fromDataList(dataList: List<LogData>): Actigraphy {
                return Actigraphy(dataList.map { GarminData.Actigraphy(it) })
            }
        }
    }

    class Respiration(@get:JvmName("dataList") val data: List<GarminData.Respiration>): GarminDataChunk {
        override fun toJson(): String {
            return Json.Default.encodeToString(ListSerializer(GarminData.Respiration.serializer()), data)
        }

        override fun getData(): List<GarminData.Respiration> {
            return data
        }

        override fun getRemoteLogData(): List<RemoteGarminLogData.Respiration> {
            return data.map {
                RemoteGarminLogData.Respiration(it)
            }
        }

        /**
         * Multiplies the timestamp by 1000 and maps breathsPerMinute to bpm.
         */
        override fun getGarminLogData(): List<GarminLogData.Respiration> {
            return data.map {
                GarminLogData.Respiration(
                    timestamp = it.unixTimestamp * 1000,
                    bpm = it.breathsPerMinute,
                )
            }
        }

        companion object {
            fun fromDataList(dataList: List<RespirationLogType.RespirationData>): Respiration {
                return Respiration(dataList.map { GarminData.Respiration(it) })
            }
        }
    }

    class ZeroCrossing(@get:JvmName("dataList") val data: List<GarminData.ZeroCrossing>): GarminDataChunk {
        override fun toJson(): String {
            return Json.Default.encodeToString(ListSerializer(GarminData.ZeroCrossing.serializer()), data)
        }

        override fun getData(): List<GarminData.ZeroCrossing> {
            return data
        }

        override fun getRemoteLogData(): List<RemoteGarminLogData.ZeroCrossing> {
            return data.map {
                RemoteGarminLogData.ZeroCrossing(it)
            }
        }

        /**
         * Multiplies the timestamp by 1000 and copies count, duration and energy by name.
         */
        override fun getGarminLogData(): List<GarminLogData.ZeroCrossing> {
            return data.map {
                GarminLogData.ZeroCrossing(
                    timestamp = it.unixTimestamp * 1000,
                    count = it.count,
                    duration = it.duration,
                    energy = it.energy,
                )
            }
        }

        companion object {
            fun fromDataList(dataList: List<ZeroCrossingLogType.ZeroCrossingLogData>): ZeroCrossing {
                return ZeroCrossing(dataList.map { GarminData.ZeroCrossing(it) })
            }
        }
    }

    class PulseOx(@get:JvmName("dataList") val data: List<GarminData.PulseOx>): GarminDataChunk {
        override fun toJson(): String {
            return Json.Default.encodeToString(ListSerializer(GarminData.PulseOx.serializer()), data)
        }

        override fun getData(): List<GarminData.PulseOx> {
            return data
        }

        override fun getRemoteLogData(): List<RemoteGarminLogData.PulseOx> {
            return data.map {
                RemoteGarminLogData.PulseOx(it)
            }
        }

        /**
         * The arguments are positional, in the order timestamp, reading and confidence. Reordering
         * the GarminLogData.PulseOx constructor parameters would shift values silently wherever
         * the types still line up.
         */
        override fun getGarminLogData(): List<GarminLogData.PulseOx> {
            return data.map {
                GarminLogData.PulseOx(
                    it.unixTimestamp * 1000,
                    it.pulseOxReading,
                    it.confidence,
                )
            }
        }

        companion object {
            fun fromDataList(dataList: List<PulseOxLogType.PulseOxLogData>): PulseOx {
                return PulseOx(dataList.map { GarminData.PulseOx(it) })
            }
        }
    }

    @Serializable
    object Empty: GarminDataChunk {
        override fun toJson(): String {
            return ""
        }

        override fun getData(): List<GarminData> {
            return listOf()
        }

        override fun getRemoteLogData(): List<RemoteGarminLogData> {
            return listOf()
        }

        override fun getGarminLogData(): List<GarminLogData> {
            return listOf()
        }
    }


    /**
     * For each variant, toJson produces the string that fromType decodes back for the matching
     * LogDataType.
     */
    fun toJson(): String
    fun getData(): List<GarminData>
    fun getRemoteLogData(): List<RemoteGarminLogData>
    fun getGarminLogData(): List<GarminLogData>


    companion object {
        // The when is used as an expression, so it must cover every LogDataType entry. Adding an
        // entry to that enum requires a new branch here. Decoding errors from malformed strings
        // propagate to the caller.
        fun fromType(type: LogDataType, string: String?): GarminDataChunk {
            // A null string returns Empty whatever the type is, before any decoding takes place.
            if (string == null) {
                return Empty
            }
            return when (type) {
                // Acc, BBI and Gyroscope decode through their String constructors; every other
                // type decodes a list here and passes it to the primary constructor.
                LogDataType.Acc -> Acc(string)
                LogDataType.BBI -> BBI(string)
                LogDataType.EnhancedBBI -> EnhancedBBI(Json.Default.decodeFromString(ListSerializer(GarminLogData.EnhancedBbi.serializer()), string))
                LogDataType.HR -> HR(Json.Default.decodeFromString(ListSerializer(GarminData.HR.serializer()), string))
                LogDataType.Gyroscope -> Gyroscope(string)
                LogDataType.Step -> Step(Json.Default.decodeFromString(ListSerializer(GarminData.Step.serializer()), string))
                LogDataType.Stress -> Stress(Json.Default.decodeFromString(ListSerializer(GarminData.Stress.serializer()), string))
                LogDataType.Temperature -> Temperature(Json.Default.decodeFromString(ListSerializer(GarminLogData.Temperature.serializer()), string))
                LogDataType.Actigraphy -> Actigraphy(Json.Default.decodeFromString(ListSerializer(GarminData.Actigraphy.serializer()), string))
                // Actigraphy2 and Actigraphy3 decode with the same serializer into the same
                // Actigraphy variant, so the tag is not kept in the result.
                LogDataType.Actigraphy2 -> Actigraphy(Json.Default.decodeFromString(ListSerializer(GarminData.Actigraphy.serializer()), string))
                LogDataType.Actigraphy3 -> Actigraphy(Json.Default.decodeFromString(ListSerializer(GarminData.Actigraphy.serializer()), string))
                LogDataType.ZeroCrossing -> ZeroCrossing(Json.Default.decodeFromString(ListSerializer(GarminData.ZeroCrossing.serializer()), string))
                LogDataType.PulseOx -> PulseOx(Json.Default.decodeFromString(ListSerializer(GarminData.PulseOx.serializer()), string))
                LogDataType.Respiration -> Respiration(Json.Default.decodeFromString(ListSerializer(GarminData.Respiration.serializer()), string))
            }
        }
    }

}
