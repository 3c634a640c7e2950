/*
 * Translates between the SDK's data-source, logging-type, license-feature and device source-type
 * enums, and applies per-source rules to logged data. The mappers keyed on enum constants must
 * cover every constant, since each `when` is used as a value without an else branch. The two HSA
 * mappers match on name strings instead and return null for any name they don't list.
 * `isSampleRetained` filters samples by source and call number, and `splitLargeResult` halves an
 * oversized `LoggingResult` list by list, recursing until every part estimates under 500000. The
 * object holds no state, so its functions can be called in any order.
 */
package com.garmin.health

import com.garmin.health.customlog.DataSource
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.customlog.LoggingType
import com.garmin.health.licensing.LicenseProto
import com.garmin.health.proto.HSAProto
import com.garmin.proto.generated.GDIHSAData
import java.util.EnumSet
import java.util.concurrent.TimeUnit

object LoggingUtil {
    object BitFlags {
        /** return true if bit 01 0000 is set */
        fun isFlag10(rawVal: Int) = rawVal and 0x10 == 0x10

        /** return true if bit 10 0000 is set */
        @JvmStatic
        fun isFlag20(rawVal: Int) = rawVal and 0x20 == 0x20

        /** return true if bit 0100 0000 is set */
        @JvmStatic
        fun isFlag40(rawVal: Int) = rawVal and 0x40 == 0x40

        /** return true if bit 1000 0000 is set */
        fun isFlag80(rawVal: Int) = rawVal and 0x80 == 0x80
    }

    /**
     * The three actigraphy sources share LOGGING_ACTIGRAPHY, so this mapping is many-to-one and
     * cannot be reversed exactly. WRIST_EVENTS and null have no feature and give null.
     */
    fun toLicenseLoggingType(type: DataSource?) = when (type) {
        DataSource.PULSE_OX -> LicenseProto.LoggingFeature.LOGGING_PULSE_OX
        DataSource.SKIN_TEMPERATURE -> LicenseProto.LoggingFeature.LOGGING_SKIN_TEMPERATURE
        DataSource.RESPIRATION -> LicenseProto.LoggingFeature.LOGGING_RESPIRATION
        DataSource.STRESS -> LicenseProto.LoggingFeature.LOGGING_STRESS
        DataSource.STEPS -> LicenseProto.LoggingFeature.LOGGING_STEPS
        DataSource.ZERO_CROSSING -> LicenseProto.LoggingFeature.LOGGING_ZERO_CROSSING
        DataSource.HEART_RATE -> LicenseProto.LoggingFeature.LOGGING_HEART_RATE
        DataSource.ENHANCED_BBI -> LicenseProto.LoggingFeature.LOGGING_ENHANCED_BBI
        DataSource.HEART_RATE_VARIABILITY -> LicenseProto.LoggingFeature.LOGGING_HEART_RATE_VARIABILITY
        DataSource.RAW_ACCELEROMETER -> LicenseProto.LoggingFeature.LOGGING_ACCELEROMETER
        DataSource.RAW_GYROSCOPE -> LicenseProto.LoggingFeature.LOGGING_ACCELEROMETER
        DataSource.WRIST_EVENTS -> null
        DataSource.ACTIGRAPHY_1, DataSource.ACTIGRAPHY_2, DataSource.ACTIGRAPHY_3 -> LicenseProto.LoggingFeature.LOGGING_ACTIGRAPHY
        null -> null
    }

    /**
     * LOGGING_ACTIGRAPHY always comes back as ACTIGRAPHY_1, and NONE, PPG, UNRECOGNIZED and null
     * give null. The result is a LoggingType, not a DataSource; e.g. LOGGING_PULSE_OX gives SPO2,
     * which toDataSource turns into PULSE_OX.
     */
    fun toLoggingTypeFromLicense(type: LicenseProto.LoggingFeature?) = when (type) {
        LicenseProto.LoggingFeature.LOGGING_NONE, null -> null
        LicenseProto.LoggingFeature.LOGGING_PPG -> null
        LicenseProto.LoggingFeature.LOGGING_ACCELEROMETER -> LoggingType.ACCELEROMETER
        LicenseProto.LoggingFeature.LOGGING_STEPS -> LoggingType.STEPS
        LicenseProto.LoggingFeature.LOGGING_ZERO_CROSSING -> LoggingType.ZERO_CROSSING
        LicenseProto.LoggingFeature.LOGGING_HEART_RATE_VARIABILITY -> LoggingType.BBI
        LicenseProto.LoggingFeature.LOGGING_HEART_RATE -> LoggingType.HEART_RATE
        LicenseProto.LoggingFeature.LOGGING_GYROSCOPE -> LoggingType.GYROSCOPE
        LicenseProto.LoggingFeature.LOGGING_PULSE_OX -> LoggingType.SPO2
        LicenseProto.LoggingFeature.LOGGING_RESPIRATION -> LoggingType.RESPIRATION
        LicenseProto.LoggingFeature.LOGGING_STRESS -> LoggingType.STRESS
        LicenseProto.LoggingFeature.LOGGING_ACTIGRAPHY -> LoggingType.ACTIGRAPHY_1
        LicenseProto.LoggingFeature.LOGGING_ENHANCED_BBI -> LoggingType.ENHANCED_BBI
        LicenseProto.LoggingFeature.LOGGING_SKIN_TEMPERATURE -> LoggingType.SKIN_TEMPERATURE
        LicenseProto.LoggingFeature.UNRECOGNIZED -> null
    }

    /**
     * Null input gives null rather than an empty set, and toSet drops duplicates. A LoggingType
     * with no matching DataSource makes toDataSource throw, which fails the whole call.
     */
    fun toDataSourceSet(types: Set<LoggingType>?): Set<DataSource>? = types?.map { it.toDataSource() }?.toSet()

    /**
     * Four types are mapped explicitly; e.g. ACCELEROMETER becomes RAW_ACCELEROMETER by prefixing
     * its name. Every other type must share its exact name with a DataSource constant, because
     * valueOf throws IllegalArgumentException otherwise. Renaming a constant in either enum
     * therefore fails at run time, not at compile time.
     */
    fun LoggingType.toDataSource(): DataSource = when (this) {
        LoggingType.BBI -> DataSource.HEART_RATE_VARIABILITY
        LoggingType.SPO2 -> DataSource.PULSE_OX
        LoggingType.GYROSCOPE, LoggingType.ACCELEROMETER -> DataSource.valueOf("RAW_${name}")
        else -> DataSource.valueOf(name)
    }

    /**
     * Reverses toDataSource by name. Any name starting with RAW loses its RAW_ prefix, so
     * RAW_GYROSCOPE gives GYROSCOPE. Two names are renamed, and the rest go through valueOf, which
     * throws for a source with no same-named LoggingType.
     */
    fun DataSource.toLoggingType(): LoggingType = when {
        name.startsWith("RAW") -> LoggingType.valueOf(name.replace("RAW_", ""))
        name == "PULSE_OX" -> LoggingType.SPO2
        name == "HEART_RATE_VARIABILITY" -> LoggingType.BBI
        else -> LoggingType.valueOf(name)
    }

    /**
     * Because this matches on name strings, the compiler does not check coverage, and an unlisted
     * name yields null. Callers must therefore handle a nullable result. Some names change on the
     * way: SKIN_TEMPERATURE gives WRIST_TEMP, ENHANCED_BBI gives BBI and HEART_RATE_VARIABILITY
     * gives HRV.
     */
    @JvmStatic
    fun toHsaSourceConfigType(type: DataSource) = when (type.name) {
        "RESPIRATION" -> HSAProto.HSAFitLogSourceConfig.SourceType.RESPIRATION
        "SKIN_TEMPERATURE" -> HSAProto.HSAFitLogSourceConfig.SourceType.WRIST_TEMP
        "STRESS" -> HSAProto.HSAFitLogSourceConfig.SourceType.STRESS
        "STEPS" -> HSAProto.HSAFitLogSourceConfig.SourceType.STEPS
        "ZERO_CROSSING" -> HSAProto.HSAFitLogSourceConfig.SourceType.ZERO_CROSSING
        "HEART_RATE" -> HSAProto.HSAFitLogSourceConfig.SourceType.HEART_RATE
        "ENHANCED_BBI" -> HSAProto.HSAFitLogSourceConfig.SourceType.BBI
        "HEART_RATE_VARIABILITY" -> HSAProto.HSAFitLogSourceConfig.SourceType.HRV
        "RAW_ACCELEROMETER" -> HSAProto.HSAFitLogSourceConfig.SourceType.RAW_ACCEL
        "RAW_GYROSCOPE" -> HSAProto.HSAFitLogSourceConfig.SourceType.RAW_GYRO
        "PULSE_OX" -> HSAProto.HSAFitLogSourceConfig.SourceType.SPO2
        "WRIST_EVENTS" -> HSAProto.HSAFitLogSourceConfig.SourceType.EVENTS
        "ACTIGRAPHY_1" -> HSAProto.HSAFitLogSourceConfig.SourceType.ACTIGRAPHY_1
        "ACTIGRAPHY_2" -> HSAProto.HSAFitLogSourceConfig.SourceType.ACTIGRAPHY_2
        "ACTIGRAPHY_3" -> HSAProto.HSAFitLogSourceConfig.SourceType.ACTIGRAPHY_3
        "RAW_PPG" -> HSAProto.HSAFitLogSourceConfig.SourceType.RAW_PPG
        else -> null
    }

    /**
     * Covers fewer sources than toHsaSourceConfigType: SKIN_TEMPERATURE, ENHANCED_BBI,
     * WRIST_EVENTS and the actigraphy sources all give null here, so the two mappers are not
     * interchangeable.
     */
    @JvmStatic
    fun toHsaFitLogSourceType(type: DataSource) = when (type.name) {
        "RESPIRATION" -> GDIHSAData.HSAFitLogConfig.SourceType.RESPIRATION
        "STRESS" -> GDIHSAData.HSAFitLogConfig.SourceType.STRESS
        "STEPS" -> GDIHSAData.HSAFitLogConfig.SourceType.STEPS
        "ZERO_CROSSING" -> GDIHSAData.HSAFitLogConfig.SourceType.ZERO_CROSSING
        "HEART_RATE" -> GDIHSAData.HSAFitLogConfig.SourceType.HEART_RATE
        "HEART_RATE_VARIABILITY" -> GDIHSAData.HSAFitLogConfig.SourceType.HRV
        "RAW_ACCELEROMETER" -> GDIHSAData.HSAFitLogConfig.SourceType.RAW_ACCEL
        "RAW_GYROSCOPE" -> GDIHSAData.HSAFitLogConfig.SourceType.RAW_GYRO
        "PULSE_OX" -> GDIHSAData.HSAFitLogConfig.SourceType.SPO2
        "RAW_PPG" -> GDIHSAData.HSAFitLogConfig.SourceType.RAW_PPG
        else -> null
    }

    /**
     * EnumSet.of builds a new set on every call, so a caller may modify the result without
     * affecting later calls. Skin temperature, enhanced BBI, wrist events and actigraphy are left
     * out.
     */
    @JvmStatic
    fun getDefaultSources(): EnumSet<DataSource> = EnumSet.of(
        DataSource.HEART_RATE,
        DataSource.HEART_RATE_VARIABILITY,
        DataSource.RAW_GYROSCOPE,
        DataSource.PULSE_OX,
        DataSource.RAW_ACCELEROMETER,
        DataSource.RESPIRATION,
        DataSource.STEPS,
        DataSource.STRESS,
        DataSource.ZERO_CROSSING
    )

    // Rejects negative values and values outside the limits of the given source.
    @JvmStatic
    fun isSampleRetained(source: DataSource, callNumber: Int): Boolean = when {
        // Branches are tried in order and the first match decides. Zero crossing keeps only
        // multiples of 30 up to 3600, so 0, 30 and 3600 are kept while 45 and 3630 are not. A
        // negative multiple such as -30 passes both of its checks and is rejected by the negative
        // test below.
        source == DataSource.ZERO_CROSSING && callNumber % 30 != 0 -> false
        source == DataSource.ZERO_CROSSING && callNumber > TimeUnit.HOURS.toSeconds(1) -> false
        // These five sources are rejected above 3600. Values from 0 to 3600 fall through to the
        // final true.
        source == DataSource.HEART_RATE && callNumber > TimeUnit.HOURS.toSeconds(1) -> false
        source == DataSource.PULSE_OX && callNumber > TimeUnit.HOURS.toSeconds(1) -> false
        source == DataSource.STRESS && callNumber > TimeUnit.HOURS.toSeconds(1) -> false
        source == DataSource.RESPIRATION && callNumber > TimeUnit.HOURS.toSeconds(1) -> false
        source == DataSource.SKIN_TEMPERATURE && callNumber > TimeUnit.HOURS.toSeconds(1) -> false
        (source == DataSource.ACTIGRAPHY_1 || source == DataSource.ACTIGRAPHY_2 || source == DataSource.ACTIGRAPHY_3) &&
            !((callNumber <= 30 || callNumber % 30 == 0) && callNumber <= TimeUnit.HOURS.toSeconds(1)) -> false
        // Actigraphy keeps every value up to 30, then only multiples of 30 up to 3600; e.g. 25 and
        // 60 are kept, but 45 is not. A negative value passes the actigraphy and one-hour tests
        // above, so this check must stay after them to reject it.
        callNumber < 0 -> false
        // Zero is kept for every source, including steps and heart rate variability, because this
        // test runs before theirs.
        callNumber == 0 -> true
        // Steps and heart rate variability keep only 0 and 1. Raw accelerometer, raw gyroscope,
        // enhanced BBI and wrist events reach the final true for any non-negative value.
        source == DataSource.STEPS && callNumber != 1 -> false
        source == DataSource.HEART_RATE_VARIABILITY && callNumber != 1 -> false
        else -> true
    }

    // Results estimated at 500000 or more are split into halves, recursively.
    @JvmStatic
    fun splitLargeResult(result: LoggingResult): List<LoggingResult> {
        // A small result is returned unchanged as a single-element list, which is also where the
        // recursion stops.
        if (result.estimateSize() < 500000) {
            return listOf(result)
        }

        // Splits at mid = (size - 1) / 2: the lower half is [0, mid) and the upper half is [mid,
        // size). Together they hold every element exactly once, and the upper half is never
        // smaller. For example, size 5 gives mid 2, a lower half of 2 items and an upper half of
        // 3. An empty list is handed to both halves as is.
        fun <T> subListHalf(lower: Boolean, list: List<T>): List<T> {
            if (list.size == 0) {
                return list
            }
            val mid = (list.size - 1) / 2
            return when (lower) {
                true -> list.subList(0, mid)
                false -> list.subList(mid, list.size)
            }
        }

        val splitResults = mutableListOf<LoggingResult>()

        // Builder A collects every lower half and builder B every upper half, so the first result
        // holds the earlier part of each list.
        val builderA = LoggingResult.Builder()
        val builderB = LoggingResult.Builder()

        with(result) {
            // Null lists are skipped and left unset on both builders. Each non-null list is split
            // on its own, so halves of different lists may differ in length.
            loggedAccelerometerList?.let {
                builderA.setLoggedAccelerometerList(subListHalf(true, it))
                builderB.setLoggedAccelerometerList(subListHalf(false, it))
            }
            loggedGyroscopeList?.let {
                builderA.setLoggedGyroscopeList(subListHalf(true, it))
                builderB.setLoggedGyroscopeList(subListHalf(false, it))
            }
            loggedBBIList?.let {
                builderA.setLoggedBBIList(subListHalf(true, it))
                builderB.setLoggedBBIList(subListHalf(false, it))
            }
            loggedSpo2List?.let {
                builderA.setLoggedSpo2List(subListHalf(true, it))
                builderB.setLoggedSpo2List(subListHalf(false, it))
            }
            loggedRespirationList?.let {
                builderA.setLoggedRespirationList(subListHalf(true, it))
                builderB.setLoggedRespirationList(subListHalf(false, it))
            }
            loggedStepList?.let {
                builderA.setLoggedStepList(subListHalf(true, it))
                builderB.setLoggedStepList(subListHalf(false, it))
            }
            loggedStressList?.let {
                builderA.setLoggedStressList(subListHalf(true, it))
                builderB.setLoggedStressList(subListHalf(false, it))
            }
            loggedZeroCrossingList?.let {
                builderA.setLoggedZeroCrossingList(subListHalf(true, it))
                builderB.setLoggedZeroCrossingList(subListHalf(false, it))
            }
            loggedHeartRateList?.let {
                builderA.setLoggedHeartRateList(subListHalf(true, it))
                builderB.setLoggedHeartRateList(subListHalf(false, it))
            }
            loggedActigraphyList?.let {
                builderA.setLoggedActigraphyList(subListHalf(true, it))
                builderB.setLoggedActigraphyList(subListHalf(false, it))
            }
            loggedEnhancedBBIList?.let {
                builderA.setLoggedEnhancedBBIList(subListHalf(true, it))
                builderB.setLoggedEnhancedBBIList(subListHalf(false, it))
            }
            loggedSkinTemperatureList?.let {
                builderA.setLoggedSkinTemperatureList(subListHalf(true, it))
                builderB.setLoggedSkinTemperatureList(subListHalf(false, it))
            }
            loggedWristStatusList?.let {
                builderA.setLoggedWristStatusList(subListHalf(true, it))
                builderB.setLoggedWristStatusList(subListHalf(false, it))
            }
            loggingEventData?.let {
                builderA.setLoggingEventData(subListHalf(true, it))
                builderB.setLoggingEventData(subListHalf(false, it))
            }
        }

        // Either half is split again if it still estimates at or above the threshold. Adding A's
        // pieces before B's keeps each list's elements in their original order across the returned
        // results.
        splitResults.addAll(splitLargeResult(builderA.build()))
        splitResults.addAll(splitLargeResult(builderB.build()))

        return splitResults
    }
}
