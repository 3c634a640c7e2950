package com.garmin.health

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.garmin.health.customlog.DataSource
import com.garmin.health.settings.Feature
import com.garmin.health.settings.SupportStatus
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import java.util.Objects

/**
 * A persistent entity in the database that relates MAC address to Unit ID.
 */
@Entity(tableName = "device_feature_support")
class DeviceFeatureSupportDto internal constructor(
    /**
     * The Bluetooth MAC address of the device.
     * @return The Bluetooth MAC address of the device.
     */
    @ColumnInfo(name = "mac_address")
    @PrimaryKey
    val macAddress: String,

    /**
     * The unit ID for the device.
     * @return The unit ID for the device.
     */
    @ColumnInfo(name = "unit_id")
    val unitId: Long,

    /**
     * The software version for the device.
     * @return The software version for the device.
     */
    @ColumnInfo(name = "software_version")
    val softwareVersion: Int,

    @ColumnInfo(name = "feature_map")
    private var featureMapJson: String?,

    @ColumnInfo(name = "logging_map")
    private var loggingJson: String?,

    @ColumnInfo(name = "is_complete")
    private var isComplete: Int,

    @ColumnInfo(name = "supports_generic_query")
    private var supportsGenericQuery: Int,

    @ColumnInfo(name = "hsa_supported_features")
    private var hsaSupportedFeatures: Int
) {
    /**
     * Creates an entry from its key properties only; the feature and logging maps start out empty
     * and the entry starts out incomplete.
     */
    @Ignore constructor(macAddress: String, unitId: Long, softwareVersion: Int) : this(
        macAddress, unitId, softwareVersion, null, null, 0, 0, 0
    )

    /**
     * Stored as 1 or 0, because the column is an Int. isComplete() treats any nonzero value as
     * true.
     */
    fun setIsComplete(fully: Boolean) {
        isComplete = if (fully) 1 else 0
    }

    fun setSupportsGenericQuery(supportsGenericQuery: Boolean) {
        this.supportsGenericQuery = if (supportsGenericQuery) 1 else 0
    }

    fun setHsaSupportedFeatures(hsaSupportedFeatures: Int) {
        this.hsaSupportedFeatures = hsaSupportedFeatures
    }

    /**
     * Get the logging map JSON string.
     * @return The logging map JSON string.
     */
    fun getLoggingJson(): String? {
        return loggingJson
    }

    /**
     * Get the stored completion flag (1 when feature discovery has completed, 0 otherwise).
     * @return The stored completion flag.
     */
    fun getIsComplete(): Int {
        return isComplete
    }

    /**
     * Check if feature discovery has completed.
     * @return True if feature discovery has completed, false otherwise.
     */
    fun isComplete(): Boolean {
        return isComplete != 0
    }

    /**
     * Get the HSA Supported Features mask.
     * @return The HSA Supported Features mask.
     */
    fun getHsaSupportedFeatures(): Int {
        return hsaSupportedFeatures
    }

    /**
     * Get the stored generic query flag (1 when supported, 0 otherwise).
     * @return The stored generic query flag.
     */
    fun getSupportsGenericQuery(): Int {
        return supportsGenericQuery
    }

    /**
     * Any nonzero stored value reads as supported.
     */
    val isSupportsGenericQuery: Boolean
        get() = supportsGenericQuery != 0

    /**
     * This constructor is used to copy an existing `dto`.
     * @param dto an existing entry.
     */
    @Ignore
    internal constructor(dto: DeviceFeatureSupportDto) : this(
        dto.macAddress,
        dto.unitId,
        dto.softwareVersion,
        dto.featureMapJson,
        dto.loggingJson,
        dto.isComplete,
        dto.supportsGenericQuery,
        dto.hsaSupportedFeatures
    )

    /**
     * Matches a key based on the first three properties of this dto.
     * The first three properties should uniquely identify a particular device, or rather a device with the same
     * set of supported features.
     * @param macAddress The MAC address of the device to match.
     * @param unitId The unit ID of the device to match.
     * @param softwareVersion The software version of the device to match.
     * @return Whether the properties of this object match the key values uniquely identifying a particular device.
     */
    fun matchesKey(macAddress: String?, unitId: Long, softwareVersion: Int): Boolean {
        // Compares the given key values with this entry's three key values themselves. A null
        // macAddress never matches.
        return this.macAddress == macAddress && this.unitId == unitId &&
                this.softwareVersion == softwareVersion
    }

    /**
     * The tedious and vexing type token to help with our bridge between JSON and Java.
     */
    class FeatureStatusMapToken : TypeToken<Map<Feature, SupportStatus>>()

    /**
     * Get the feature map JSON string.
     * @return The feature map JSON string.
     */
    fun getFeatureMapJson(): String? {
        return featureMapJson
    }

    /**
     * Helper method to convert the feature map JSON to a map of feature statuses.
     * @return The map of feature statuses, empty if there is none.
     */
    fun getFeatureStatuses(): MutableMap<Feature?, SupportStatus?> {
        val token = FeatureStatusMapToken().type
        val dict = Gson().fromJson<MutableMap<Feature?, SupportStatus?>?>(featureMapJson, token)
        // A missing or unparsable-to-null map gives a fresh mutable HashMap, so callers such as
        // updateFeatureStatus can put into it.
        return dict ?: HashMap<Feature?, SupportStatus?>()
    }

    /**
     * The tedious and vexing type token to help with our bridge between JSON and Java.
     */
    class LoggingSourcesToken : TypeToken<Set<DataSource>>()

    /**
     * Helper method to convert the logging JSON to a set.
     * @return The set of logging sources, or null if there is no logging JSON.
     */
    fun getLoggingSources(): MutableSet<DataSource?>? {
        val token = LoggingSourcesToken().type
        val converter = Gson()
        val json = loggingJson
        /**
         * Unlike getFeatureStatuses, no stored logging JSON gives null rather than an empty set.
         */
        return if (json == null) null else converter.fromJson<MutableSet<DataSource?>?>(json, token)
    }

    /**
     * Set the new feature status, add in new features if missing.
     * @param feature The feature to update with the new value.
     * @param status The new support status.
     */
    fun updateFeatureStatus(feature: Feature, status: SupportStatus) {
        // Read-modify-write of the whole map: the stored JSON is parsed, one key is added or
        // replaced, and the full map is serialized back.
        val dict = getFeatureStatuses()
        dict[feature] = status
        featureMapJson = Gson().toJson(dict)
    }

    /**
     * Get the SupportStatus for this entry and feature.
     * @param feature The feature to get the status for.
     * @return The SupportStatus for the feature.
     */
    fun getSupportStatus(feature: Feature): SupportStatus {
        // A feature absent from the map counts as WAITING_UNKNOWN, so on a fresh entry with no
        // feature map every feature is waiting.
        return getFeatureStatuses()[feature] ?: SupportStatus.WAITING_UNKNOWN
    }

    /**
     * Set the logging map JSON string.
     * @param loggingSources The logging sources to set.
     */
    internal fun setLoggingJson(loggingSources: MutableSet<out DataSource?>?) {
        loggingJson = Gson().toJson(loggingSources)
    }

    override fun toString(): String {
        return "DeviceFeatureSupportDto{" +
                "mMacAddress='" + macAddress + '\'' +
                ", mUnitId=" + unitId +
                ", mSoftwareVersion=" + softwareVersion +
                ", mFeatureMapJson='" + featureMapJson + '\'' +
                ", mLoggingJson='" + loggingJson + '\'' +
                ", mIsComplete=" + isComplete +
                ", mSupportsGenericQuery=" + supportsGenericQuery +
                '}'
    }

    /**
     * hsaSupportedFeatures is left out of both hashCode and equals, so entries that differ only in
     * that mask compare equal. Keep the field lists of the two methods in step.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            macAddress,
            unitId,
            softwareVersion,
            featureMapJson,
            loggingJson,
            isComplete,
            supportsGenericQuery
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceFeatureSupportDto) return false
        return unitId == other.unitId &&
                softwareVersion == other.softwareVersion &&
                isComplete == other.isComplete &&
                supportsGenericQuery == other.supportsGenericQuery &&
                macAddress == other.macAddress &&
                featureMapJson == other.featureMapJson &&
                loggingJson == other.loggingJson
    }

    /**
     * Gets all the features whose status is unknown until the device reconnects.
     * @return The features with a RECONNECTING_UNKNOWN status.
     */
    val reconnectingFeatures: MutableSet<Feature?>
        get() {
            // Collects RECONNECTING_UNKNOWN features. getSupportStatus reparses the feature JSON
            // once per Feature entry, so each read costs one parse per feature.
            val set = HashSet<Feature?>()
            for (feature in Feature.entries) {
                if (this.getSupportStatus(feature) === SupportStatus.RECONNECTING_UNKNOWN) {
                    set.add(feature)
                }
            }
            return set
        }

    /**
     * Gets all the features that we are still waiting on the status for.
     * @return The features that we are waiting on the status for.
     */
    val waitingFeatures: MutableSet<Feature?>
        get() {
            val set = HashSet<Feature?>()
            for (feature in Feature.entries) {
                val supportStatus = this.getSupportStatus(feature)
                // Features never recorded in the map also land here, through the WAITING_UNKNOWN
                // default.
                if (supportStatus === SupportStatus.WAITING_UNKNOWN) {
                    set.add(feature)
                }
            }
            return set
        }
}
