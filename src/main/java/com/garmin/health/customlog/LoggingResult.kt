/*
 * Holds logged sensor data as fourteen nullable lists, each mapped to a JSON key by a Gson name,
 * on top of the state kept by LoggingResultBase. An instance comes from a Parcel, from a
 * LegacyLoggingResult whose records are converted one by one through StepDataStore builder
 * functions, or from the nested Builder. writeToParcel and the Parcel constructor must keep the
 * same list order, with the base state last. equals and hashCode look only at the lists. hasData
 * also asks the base class. The accelerometer list can be returned as logged or resampled through
 * interpolateList.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RestrictTo
import com.garmin.health.InterpolationFrequency
import com.garmin.health.StepDataStore
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import com.google.gson.annotations.SerializedName

/**
 * Contains the logged data, one list per data type.
 */
@HealthApi(FlavorProfile.CORE)
class LoggingResult : LoggingResultBase, Parcelable {
    /**
     * Passed as the scale argument to interpolateList. It is neither written to nor read from the
     * Parcel, so an instance built by any of the constructors here holds the initializer value
     * 1.0.
     */
    private val interpolationScale: Double = 1.0

    /**
     * Each list below may be null. A null list and an empty list differ for equals and hashCode.
     * Both count as no data in hasData and as zero entries in estimateSize.
     */
    @SerializedName(value = "logged_bbi_data")
    private val bbiList: List<LoggedBBIData>?

    @SerializedName(value = "logged_zero_crossing_data")
    private val zeroCrossingList: List<LoggedZeroCrossingData>?

    @SerializedName(value = "logged_heart_rate_data")
    private val heartRateList: List<LoggedHeartRateData>?

    @SerializedName(value = "logged_stress_data")
    private val stressList: List<LoggedStressData>?

    @SerializedName(value = "logged_step_data")
    private val stepList: List<LoggedStepData>?

    @SerializedName(value = "logged_spo2_data")
    private val spo2List: List<LoggedSpo2Data>?

    @SerializedName(value = "logged_respiration_data")
    private val respirationList: List<LoggedRespirationData>?

    @SerializedName(value = "logged_accelerometer_data")
    private val accelerometerList: List<LoggedAccelerometerData>?

    @SerializedName(value = "logged_gyroscope_data")
    private val gyroscopeList: List<LoggedGyroscopeData>?

    @SerializedName(value = "logged_actigraphy_data")
    private val actigraphyList: List<LoggedActigraphyData>?

    @SerializedName(value = "logged_enhanced_bbi")
    private val enhancedBbiList: List<LoggedEnhancedBBIData>?

    @SerializedName(value = "logged_skin_temperature")
    private val skinTemperatureList: List<LoggedSkinTemperatureData>?

    @SerializedName(value = "logged_wrist_status_data")
    private val wristStatusList: List<LoggedWristStatusData>?

    @SerializedName(value = "logging_event_data")
    private val loggingEventList: List<LoggingEventData>?

    val loggedBBIList: List<LoggedBBIData>?
        get() = bbiList

    /**
     * These getters return the stored list reference itself, not a copy, so null stays null and
     * callers see the same instance the object holds.
     */
    val loggedHeartRateList: List<LoggedHeartRateData>?
        get() = heartRateList

    val loggedZeroCrossingList: List<LoggedZeroCrossingData>?
        get() = zeroCrossingList

    val loggedSpo2List: List<LoggedSpo2Data>?
        get() = spo2List

    val loggedStressList: List<LoggedStressData>?
        get() = stressList

    val loggedStepList: List<LoggedStepData>?
        get() = stepList

    val loggedRespirationList: List<LoggedRespirationData>?
        get() = respirationList

    /**
     * Returns the accelerometer samples contained in this [LoggingResult].
     */
    val loggedAccelerometerList: List<LoggedAccelerometerData>?
        get() = accelerometerList

    /**
     * Returns the accelerometer samples contained in this [LoggingResult] with the specified interpolation.
     *
     * The list returned may contain data that is interpolated and not actually read
     * from the device's accelerometer itself.
     *
     * @param interpolationFrequency The frequency to use for interpolation across logged accelerometer packets,
     * or null to return the samples as logged.
     */
    fun getLoggedAccelerometerList(interpolationFrequency: InterpolationFrequency?): List<LoggedAccelerometerData>? {
        // With a frequency, the whole stored accelerometer list (possibly null) goes to
        // interpolateList on the data class's creator, together with the frequency value and
        // interpolationScale. The result is cast to the accelerometer list type.
        return if (interpolationFrequency != null) {
            LoggedAccelerometerData.CREATOR.interpolateList(
                accelerometerList,
                interpolationFrequency.frequency,
                interpolationScale
            ) as List<LoggedAccelerometerData>
        } else {
            // With no frequency, this returns the same reference as loggedAccelerometerList, with
            // no resampling.
            accelerometerList
        }
    }

    val loggedGyroscopeList: List<LoggedGyroscopeData>?
        get() = gyroscopeList

    val loggedActigraphyList: List<LoggedActigraphyData>?
        get() = actigraphyList

    val loggedEnhancedBBIList: List<LoggedEnhancedBBIData>?
        get() = enhancedBbiList

    val loggedSkinTemperatureList: List<LoggedSkinTemperatureData>?
        get() = skinTemperatureList

    val loggedWristStatusList: List<LoggedWristStatusData>?
        get() = wristStatusList

    val loggingEventData: List<LoggingEventData>?
        get() = loggingEventList

    /**
     * Reads the lists in the exact order writeToParcel writes them. This order differs from the
     * field declarations: heart rate comes before zero crossing. Reordering either side, or adding
     * a list to only one side, shifts every later read onto the wrong data.
     */
    constructor(`in`: Parcel) : super() {
        // A list written as null by writeTypedList comes back as null here, so null versus empty
        // survives a parcel round trip.
        bbiList = `in`.createTypedArrayList(LoggedBBIData.CREATOR)
        heartRateList = `in`.createTypedArrayList(LoggedHeartRateData.CREATOR)
        zeroCrossingList = `in`.createTypedArrayList(LoggedZeroCrossingData.CREATOR)
        stressList = `in`.createTypedArrayList(LoggedStressData.CREATOR)
        stepList = `in`.createTypedArrayList(LoggedStepData.CREATOR)
        spo2List = `in`.createTypedArrayList(LoggedSpo2Data.CREATOR)
        respirationList = `in`.createTypedArrayList(LoggedRespirationData.CREATOR)
        accelerometerList = `in`.createTypedArrayList(LoggedAccelerometerData.CREATOR)
        gyroscopeList = `in`.createTypedArrayList(LoggedGyroscopeData.CREATOR)
        actigraphyList = `in`.createTypedArrayList(LoggedActigraphyData.CREATOR)
        enhancedBbiList = `in`.createTypedArrayList(LoggedEnhancedBBIData.CREATOR)
        skinTemperatureList = `in`.createTypedArrayList(LoggedSkinTemperatureData.CREATOR)
        wristStatusList = `in`.createTypedArrayList(LoggedWristStatusData.CREATOR)
        loggingEventList = `in`.createTypedArrayList(LoggingEventData.CREATOR)
        // The base class state comes after all fourteen lists, matching writeBaseToParcel being
        // called last in writeToParcel.
        readFromParcel(`in`)
    }

    /**
     * Converts legacy records into the typed lists. A null legacy result leaves all fourteen lists
     * null. A non-null one gives every list a value, possibly empty. Base class state keeps what
     * its no-argument constructor sets.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    constructor(legacyLoggingResult: LegacyLoggingResult?) : super() {
        if (legacyLoggingResult == null) {
            bbiList = null
            zeroCrossingList = null
            heartRateList = null
            stressList = null
            stepList = null
            spo2List = null
            respirationList = null

            accelerometerList = null
            gyroscopeList = null

            actigraphyList = null
            enhancedBbiList = null
            skinTemperatureList = null
            wristStatusList = null
            loggingEventList = null
        } else {
            // Every list starts as an ArrayList. The loops below rely on this, since each adds
            // through a cast to ArrayList on a field declared as List.
            bbiList = ArrayList()
            zeroCrossingList = ArrayList()
            heartRateList = ArrayList()
            stressList = ArrayList()
            stepList = ArrayList()
            spo2List = ArrayList()
            respirationList = ArrayList()

            accelerometerList = ArrayList()
            gyroscopeList = ArrayList()

            actigraphyList = ArrayList()
            enhancedBbiList = ArrayList()
            skinTemperatureList = ArrayList()
            wristStatusList = ArrayList()
            loggingEventList = ArrayList()

            // Each legacy HRV entry yields one BBI record from its address, millisecond timestamp
            // and beat-to-beat interval, in source order.
            for (hrvDto in legacyLoggingResult.hrvList) {
                (bbiList as ArrayList).add(
                    StepDataStore.buildBbiData(
                        hrvDto.macAddress,
                        hrvDto.timestampMs,
                        hrvDto.beatBeatInterval
                    )
                )
            }

            // One zero-crossing record per legacy log: timestamp, elapsed time, energy total,
            // crossing count and deadband, all passed through unchanged.
            for (zeroCrossingLog in legacyLoggingResult.zeroCrossingList) {
                (zeroCrossingList as ArrayList).add(
                    StepDataStore.buildZeroCrossingData(
                        zeroCrossingLog.macAddress,
                        zeroCrossingLog.timestamp,
                        zeroCrossingLog.timeElapsed,
                        zeroCrossingLog.energyTotal,
                        zeroCrossingLog.zeroCrossingCount,
                        zeroCrossingLog.deadband
                    )
                )
            }

            // One heart-rate record per legacy entry, carrying its status value along with the
            // rate.
            for (heartRateLog in legacyLoggingResult.heartRateList) {
                (heartRateList as ArrayList).add(
                    StepDataStore.buildHeartRateData(
                        heartRateLog.macAddress,
                        heartRateLog.timestamp,
                        heartRateLog.heartRate,
                        heartRateLog.statusValue
                    )
                )
            }

            // One stress record per legacy entry, built from its address, timestamp and stress
            // score.
            for (stressLog in legacyLoggingResult.stressList) {
                (stressList as ArrayList).add(
                    StepDataStore.buildStressData(
                        stressLog.macAddress,
                        stressLog.timestamp,
                        stressLog.stressScore
                    )
                )
            }

            // Step records keep both the interval start and end timestamps, plus the per-interval
            // count and the running total.
            for (stepLog in legacyLoggingResult.stepList) {
                (stepList as ArrayList).add(
                    StepDataStore.buildStepData(
                        stepLog.macAddress,
                        stepLog.startTimestamp,
                        stepLog.endTimestamp,
                        stepLog.stepCount,
                        stepLog.totalSteps
                    )
                )
            }

            // Legacy pulse-ox entries fill the SpO2 list.
            for (pulseOxLog in legacyLoggingResult.pulseOxList) {
                (spo2List as ArrayList).add(
                    StepDataStore.buildSpo2Data(
                        pulseOxLog.macAddress,
                        pulseOxLog.timestamp,
                        pulseOxLog.pulseOxValue
                    )
                )
            }

            // One respiration record per legacy entry, built from its address, timestamp and
            // respiration value.
            for (respirationLog in legacyLoggingResult.respirationList) {
                (respirationList as ArrayList).add(
                    StepDataStore.buildRespirationData(
                        respirationLog.macAddress,
                        respirationLog.timestamp,
                        respirationLog.respirationValue
                    )
                )
            }

            // Actigraphy records keep the start and end timestamps, total energy, time above
            // threshold, instance value and zero-crossing count of each legacy entry.
            for (actigraphyDto in legacyLoggingResult.actigraphyList) {
                (actigraphyList as ArrayList).add(StepDataStore.buildActigraphyData(
                    actigraphyDto.macAddress,
                    actigraphyDto.unixStartTimestamp,
                    actigraphyDto.unixEndTimestamp,
                    actigraphyDto.totalEnergy,
                    actigraphyDto.timeAboveThreshold,
                    actigraphyDto.instanceValue, actigraphyDto.zeroCrossingCount
                ))
            }

            // One enhanced BBI record per legacy entry, from its address, timestamp, time and
            // status value.
            for (enhancedBBIDto in legacyLoggingResult.enhancedBBIList) {
                (enhancedBbiList as ArrayList).add(StepDataStore.buildEnhancedBbiData(
                    enhancedBBIDto.macAddress,
                    enhancedBBIDto.unixTimestamp,
                    enhancedBBIDto.time,
                    enhancedBBIDto.statusValue
                ))

            }

            // buildWristStatusData may return null. Only non-null results are appended, so this
            // list can be shorter than the legacy wrist status list.
            for (wristStatusDto in legacyLoggingResult.wristStatusList) {
                StepDataStore.buildWristStatusData(
                    wristStatusDto.macAddress,
                    wristStatusDto.unixTimestamp,
                    wristStatusDto.event
                )?.let { (wristStatusList as ArrayList).add(it) }

            }

            // One skin temperature record per legacy entry, carrying its temperature and status.
            for (skinTemperatureDto in legacyLoggingResult.skinTemperatureList) {
                (skinTemperatureList as ArrayList).add(StepDataStore.buildSkinTemperatureData(
                    skinTemperatureDto.macAddress,
                    skinTemperatureDto.unixTimestamp,
                    skinTemperatureDto.temperature,
                    skinTemperatureDto.status
                ))

            }

            // Logging events are derived from the same legacy wrist status entries as the loop
            // above, again skipping null results. One legacy entry can therefore produce a wrist
            // status record, a logging event, both or neither.
            for (wristStatusDto in legacyLoggingResult.wristStatusList) {
                StepDataStore.buildLoggingEventData(
                    wristStatusDto.macAddress,
                    wristStatusDto.unixTimestamp,
                    wristStatusDto.event
                )?.let { (loggingEventList as ArrayList).add(it) }

            }

            // Flattens nested accelerometer logs. Each sample becomes one entry tagged with its
            // parent log's address. For example, two logs of 25 samples each give 50 entries, in
            // log order and then sample order.
            for (rawAccelerometerLog in legacyLoggingResult.rawAccelerometerList) {
                val macAddress: String = rawAccelerometerLog.macAddress
                for (sample in rawAccelerometerLog.rawAccelerometerSampleList) {
                    (accelerometerList as ArrayList).add(StepDataStore.buildAccelerometerData(
                        macAddress,
                        sample.x,
                        sample.y,
                        sample.z,
                        sample.timestampMs,
                        sample.millisecondFraction
                    ))
                }
            }


            // Flattens gyroscope logs the same way as the accelerometer logs: one entry per
            // sample, carrying the parent log's address.
            for (rawGyroscopeLog in legacyLoggingResult.rawGyroscopeList) {
                val macAddress: String = rawGyroscopeLog.macAddress
                for (sample in rawGyroscopeLog.rawGyroscopeSampleList) {
                    (gyroscopeList as ArrayList).add(StepDataStore.buildGyroscopeData(
                        macAddress,
                        sample.x,
                        sample.y,
                        sample.z,
                        sample.timestampMs,
                        sample.millisecondFraction
                    ))
                }
            }
        }
    }

    /**
     * Copies the builder's list references, not their contents. Later setter calls on the builder
     * do not affect this instance, but changes made to a shared list object do show here.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    constructor(builder: Builder) : super() {
        bbiList = builder.loggedBBIList
        heartRateList = builder.loggedHeartRateList
        zeroCrossingList = builder.loggedZeroCrossingList
        stressList = builder.loggedStressList
        stepList = builder.loggedStepList
        spo2List = builder.loggedSpo2List
        respirationList = builder.loggedRespirationList
        accelerometerList = builder.loggedAccelerometerList
        gyroscopeList = builder.loggedGyroscopeList
        actigraphyList = builder.loggedActigraphyList
        enhancedBbiList = builder.loggedEnhancedBBIList
        skinTemperatureList = builder.loggedSkinTemperatureList
        wristStatusList = builder.loggedWristStatusList
        loggingEventList = builder.loggingEventData
    }

    /**
     * Null-safe positional comparison. Two nulls are equal, and null versus an empty list is not.
     * For example, [a, b] versus [a, b] is true, while [a, b] versus [b, a] fails at index 0.
     */
    private fun <T> listsEqual(list: List<T>?, otherList: List<T>?): Boolean {
        return if (list == null && otherList == null) {
            true
        } else if (list == null || otherList == null) {
            false
        } else if (list == otherList) {
            true
        } else if (list.size != otherList.size) {
            false
        } else {
            // Element-wise comparison by position
            list.withIndex().all { it.value == otherList[it.index] }
        }
    }

    /**
     * Gathers all fourteen lists so any non-null, non-empty one makes the result true.
     */
    override fun hasData(): Boolean {
        val lists: List<List<*>?> = listOf(
            heartRateList, bbiList, spo2List, stepList, stressList, zeroCrossingList, respirationList,
            accelerometerList, gyroscopeList, actigraphyList, enhancedBbiList, wristStatusList,
            skinTemperatureList, loggingEventList
        )
        // The infix or does not short-circuit, so super.hasData() always runs. A result with every
        // list empty or null still reports data when the base class does.
        return lists.any { it.isNullOrEmpty().not() } or super.hasData()
    }

    /**
     * Compares only the fourteen lists and returns false at the first mismatch. Neither base class
     * state nor interpolationScale takes part, so two results that differ only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is LoggingResult) {
            return false
        }
        // The order of these checks only affects how early a mismatch is found, not the outcome.
        if (!listsEqual(bbiList, other.bbiList)) {
            return false
        }

        if (!listsEqual(zeroCrossingList, other.zeroCrossingList)) {
            return false
        }

        if (!listsEqual(heartRateList, other.heartRateList)) {
            return false
        }

        if (!listsEqual(stressList, other.stressList)) {
            return false
        }

        if (!listsEqual(stepList, other.stepList)) {
            return false
        }

        if (!listsEqual(spo2List, other.spo2List)) {
            return false
        }

        if (!listsEqual(respirationList, other.respirationList)) {
            return false
        }

        if (!listsEqual(accelerometerList, other.accelerometerList)) {
            return false
        }

        if (!listsEqual(gyroscopeList, other.gyroscopeList)) {
            return false
        }

        if (!listsEqual(actigraphyList, other.actigraphyList)) {
            return false
        }

        if (!listsEqual(enhancedBbiList, other.enhancedBbiList)) {
            return false
        }

        if (!listsEqual(skinTemperatureList, other.skinTemperatureList)) {
            return false
        }

        if (!listsEqual(wristStatusList, other.wristStatusList)) {
            return false
        }

        return listsEqual(loggingEventList, other.loggingEventList)
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Folds the list hashes with multiplier 31 in the same field set equals uses, with null
     * contributing 0. For example, if only bbiList is non-null with hash h, the result is h times
     * 31 to the 13th power, in wrapping Int arithmetic.
     */
    override fun hashCode(): Int {
        var result = bbiList?.hashCode() ?: 0
        result = 31 * result + (zeroCrossingList?.hashCode() ?: 0)
        result = 31 * result + (heartRateList?.hashCode() ?: 0)
        result = 31 * result + (stressList?.hashCode() ?: 0)
        result = 31 * result + (stepList?.hashCode() ?: 0)
        result = 31 * result + (spo2List?.hashCode() ?: 0)
        result = 31 * result + (respirationList?.hashCode() ?: 0)
        result = 31 * result + (accelerometerList?.hashCode() ?: 0)
        result = 31 * result + (gyroscopeList?.hashCode() ?: 0)
        result = 31 * result + (actigraphyList?.hashCode() ?: 0)
        result = 31 * result + (enhancedBbiList?.hashCode() ?: 0)
        result = 31 * result + (skinTemperatureList?.hashCode() ?: 0)
        result = 31 * result + (wristStatusList?.hashCode() ?: 0)
        result = 31 * result + (loggingEventList?.hashCode() ?: 0)
        return result
    }

    /**
     * Writes the lists in the order the Parcel constructor reads them, then the base state last.
     * writeTypedList records a null list distinctly from an empty one.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(bbiList)
        dest.writeTypedList(heartRateList)
        dest.writeTypedList(zeroCrossingList)
        dest.writeTypedList(stressList)
        dest.writeTypedList(stepList)
        dest.writeTypedList(spo2List)
        dest.writeTypedList(respirationList)
        dest.writeTypedList(accelerometerList)
        dest.writeTypedList(gyroscopeList)
        dest.writeTypedList(actigraphyList)
        dest.writeTypedList(enhancedBbiList)
        dest.writeTypedList(skinTemperatureList)
        dest.writeTypedList(wristStatusList)
        dest.writeTypedList(loggingEventList)
        // Must stay after the lists, because the Parcel constructor calls readFromParcel only
        // after reading all of them.
        super.writeBaseToParcel(dest)
    }

    /**
     * Determines the estimated size of the payload from the contents of this object.
     * Each list's size is multiplied by a fixed per-entry size for its data type.
     *
     * @return Estimated size of the object.
     */
    fun estimateSize(): Int {
        // Weights each entry by type: 400 for accelerometer, 600 for gyroscope and 200 for every
        // other list, with null counting as zero. For example, 10 heart-rate, 5 accelerometer and
        // 2 gyroscope entries give 2000 + 2000 + 1200 = 5200.
        return 200 * (bbiList?.size ?: 0) +
                200 * (heartRateList?.size ?: 0) +
                200 * (spo2List?.size ?: 0) +
                400 * (accelerometerList?.size ?: 0) +
                200 * (respirationList?.size ?: 0) +
                200 * (stepList?.size ?: 0) +
                200 * (stressList?.size ?: 0) +
                200 * (zeroCrossingList?.size ?: 0) +
                600 * (gyroscopeList?.size ?: 0) +
                200 * (actigraphyList?.size ?: 0) +
                200 * (enhancedBbiList?.size ?: 0) +
                200 * (skinTemperatureList?.size ?: 0) +
                200 * (wristStatusList?.size ?: 0) +
                200 * (loggingEventList?.size ?: 0)
    }

    /**
     * Mutable holder that LoggingResult(builder) reads through its getters. Setters return Unit,
     * so calls cannot be chained. Each build call creates a new result that shares the builder's
     * current list references.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    class Builder {

        /**
         * Every list starts null, so any type never set stays null in the built result rather than
         * becoming empty.
         */
        private var bbiList: List<LoggedBBIData>? = null
        private var zeroCrossingList: List<LoggedZeroCrossingData>? = null
        private var heartRateList: List<LoggedHeartRateData>? = null
        private var stressList: List<LoggedStressData>? = null
        private var stepList: List<LoggedStepData>? = null
        private var spo2List: List<LoggedSpo2Data>? = null
        private var respirationList: List<LoggedRespirationData>? = null
        private var accelerometerList: List<LoggedAccelerometerData>? = null
        private var gyroscopeList: List<LoggedGyroscopeData>? = null
        private var actigraphyList: List<LoggedActigraphyData>? = null
        private var enhancedBbiList: List<LoggedEnhancedBBIData>? = null
        private var skinTemperatureList: List<LoggedSkinTemperatureData>? = null
        private var wristStatusList: List<LoggedWristStatusData>? = null
        private var loggingEventList: List<LoggingEventData>? = null

        /**
         * These getters are what the builder constructor of LoggingResult reads. Each returns the
         * reference last set, or null.
         */
        val loggedBBIList: List<LoggedBBIData>?
            get() = bbiList

        val loggedHeartRateList: List<LoggedHeartRateData>?
            get() = heartRateList

        val loggedZeroCrossingList: List<LoggedZeroCrossingData>?
            get() = zeroCrossingList

        val loggedStressList: List<LoggedStressData>?
            get() = stressList

        val loggedStepList: List<LoggedStepData>?
            get() = stepList

        val loggedSpo2List: List<LoggedSpo2Data>?
            get() = spo2List

        val loggedRespirationList: List<LoggedRespirationData>?
            get() = respirationList

        val loggedAccelerometerList: List<LoggedAccelerometerData>?
            get() = accelerometerList

        val loggedGyroscopeList: List<LoggedGyroscopeData>?
            get() = gyroscopeList

        val loggedActigraphyList: List<LoggedActigraphyData>?
            get() = actigraphyList

        val loggedEnhancedBBIList: List<LoggedEnhancedBBIData>?
            get() = enhancedBbiList

        val loggedSkinTemperatureList: List<LoggedSkinTemperatureData>?
            get() = skinTemperatureList


        val loggedWristStatusList: List<LoggedWristStatusData>?
            get() = wristStatusList

        val loggingEventData: List<LoggingEventData>?
            get() = loggingEventList

        /**
         * Each setter replaces the held reference. Passing null clears a previously set list.
         */
        fun setLoggedBBIList(loggedBBIList: List<LoggedBBIData>?) {
            this.bbiList = loggedBBIList
        }

        fun setLoggedHeartRateList(loggedHeartRateList: List<LoggedHeartRateData>?) {
            this.heartRateList = loggedHeartRateList
        }

        fun setLoggedZeroCrossingList(loggedZeroCrossingList: List<LoggedZeroCrossingData>?) {
            this.zeroCrossingList = loggedZeroCrossingList
        }

        fun setLoggedStressList(loggedStressList: List<LoggedStressData>?) {
            this.stressList = loggedStressList
        }

        fun setLoggedStepList(loggedStepList: List<LoggedStepData>?) {
            this.stepList = loggedStepList
        }

        fun setLoggedSpo2List(loggedSpo2List: List<LoggedSpo2Data>?) {
            this.spo2List = loggedSpo2List
        }

        fun setLoggedRespirationList(loggedRespirationList: List<LoggedRespirationData>?) {
            this.respirationList = loggedRespirationList
        }

        fun setLoggedAccelerometerList(loggedAccelerometerList: List<LoggedAccelerometerData>?) {
            this.accelerometerList = loggedAccelerometerList
        }

        fun setLoggedGyroscopeList(loggedGyroscopeList: List<LoggedGyroscopeData>?) {
            this.gyroscopeList = loggedGyroscopeList
        }

        fun setLoggedActigraphyList(loggedActigraphyList: List<LoggedActigraphyData>?) {
            this.actigraphyList = loggedActigraphyList
        }

        fun setLoggedEnhancedBBIList(loggedEnhancedBBIList: List<LoggedEnhancedBBIData>?) {
            this.enhancedBbiList = loggedEnhancedBBIList
        }

        fun setLoggedSkinTemperatureList(loggedSkinTemperatureList: List<LoggedSkinTemperatureData>?) {
            this.skinTemperatureList = loggedSkinTemperatureList
        }

        fun setLoggedWristStatusList(loggedWristStatusList: List<LoggedWristStatusData>?) {
            this.wristStatusList = loggedWristStatusList
        }

        fun setLoggingEventData(loggingEventData: List<LoggingEventData>?) {
            this.loggingEventList = loggingEventData
        }

        /**
         * May be called more than once, and every call creates a new LoggingResult from the
         * builder's current state.
         */
        fun build(): LoggingResult {
            return LoggingResult(this)
        }
    }

    /**
     * Generates instances of LoggingResult from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LoggingResult> {
        /**
         * Delegates to the Parcel constructor, which reads the lists and then the base state in
         * write order.
         */
        override fun createFromParcel(parcel: Parcel): LoggingResult {
            return LoggingResult(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, as the Parcelable contract
         * expects.
         */
        override fun newArray(size: Int): Array<LoggingResult?> {
            return arrayOfNulls(size)
        }
    }
}
