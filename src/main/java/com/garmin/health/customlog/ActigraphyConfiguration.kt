/*
 * Holds the settings for actigraphy processing: three optional thresholds in mG, a list of IIR
 * filter stages, and an optional flag for filtering before magnitude. It converts these between
 * the library's protobuf message, Gson JSON names and Android parcels. Instances come from
 * explicit values, from an HSAProto.HSAActigraphyConfig, blank through the companion, or back from
 * a parcel, and every property is read-only after construction. Writing to and reading from a
 * parcel must keep the same field order: three ints, then the typed filter list, then one int for
 * the flag.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garmin.health.proto.HSAProto
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import androidx.annotation.RestrictTo

@HealthApi(FlavorProfile.CORE)
class ActigraphyConfiguration : Parcelable {
    /**
     * The Zero-crossing threshold in mG.
     */
    @SerializedName("zero_crossing_threshold")
    val zeroCrossingThreshold: Int?

    /**
     * The time-above-threshold threshold in mG.
     */
    @SerializedName("time_above_threshold")
    val timeAboveThreshold_threshold: Int?

    /**
     * The Energy threshold in mG.
     */
    @SerializedName("energy_threshold")
    val energyThreshold: Int?

    /**
     * List of [IIRFilterSpecification]s.
     */
    @SerializedName("iir_filter_specification")
    val iirFilterSpecificationList: List<IIRFilterSpecification>

    /**
     * Whether the filtering happens before the magnitude calculation.
     */
    @SerializedName("filter_before_mag")
    val filterBeforeMagnitude: Boolean?

    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<ActigraphyConfiguration> {
        // Required by Parcelable; hands off to the private parcel constructor, which reads fields
        // in the order writeToParcel wrote them.
        override fun createFromParcel(parcel: Parcel): ActigraphyConfiguration {
            return ActigraphyConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<ActigraphyConfiguration?> {
            return arrayOfNulls(size)
        }

        // Returns an instance with every optional field null and an empty filter list, because the
        // no-argument constructor is private.
        fun createBlankActigraphyConfiguration(): ActigraphyConfiguration {
            return ActigraphyConfiguration()
        }
    }

    /**
     * Constructor for creating instance with all data members specified.
     */
    constructor(
            zcThreshold : Int?,
            tatThreshold : Int?,
            energyThreshold : Int?,
            iirFilterSpecificationList : List<IIRFilterSpecification>,
            filterBeforeMag: Boolean?
    ) {
        this.zeroCrossingThreshold = zcThreshold
        this.timeAboveThreshold_threshold = tatThreshold
        this.energyThreshold = energyThreshold
        this.iirFilterSpecificationList = iirFilterSpecificationList
        this.filterBeforeMagnitude = filterBeforeMag
    }

    private constructor() {
        this.zeroCrossingThreshold = null
        this.timeAboveThreshold_threshold = null
        this.energyThreshold = null
        this.iirFilterSpecificationList = emptyList()
        this.filterBeforeMagnitude = null
    }

    /**
     * Mirrors writeToParcel field by field; reading in any other order would put values into the
     * wrong properties.
     */
    private constructor(parcel: Parcel) {
        // Int.MIN_VALUE marks a null value in the parcel
        zeroCrossingThreshold = parcel.readInt().takeIf { it != Int.MIN_VALUE }
        timeAboveThreshold_threshold = parcel.readInt().takeIf { it != Int.MIN_VALUE }
        energyThreshold = parcel.readInt().takeIf { it != Int.MIN_VALUE }
        // The companion CREATOR of IIRFilterSpecification rebuilds each element. A null result
        // falls back to an empty list, so the property is never null.
        iirFilterSpecificationList = parcel.createTypedArrayList(IIRFilterSpecification) ?: arrayListOf()
        // Decodes the three-state flag written as -1, 0 or 1; any value other than 0 or 1 becomes
        // null.
        filterBeforeMagnitude = when (parcel.readInt()) {
            0 -> false
            1 -> true
            else -> null
        }

    }


    /**
     * Constructor for use only by the library.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    constructor(config: HSAProto.HSAActigraphyConfig) {
        this.zeroCrossingThreshold = config.getZcrossThresholdMg()
        this.timeAboveThreshold_threshold = config.getTatThresholdMg()
        this.energyThreshold = config.getEnergyThresholdMg()
        // Each proto filter is copied one coefficient at a time in the a1, a2, b0, b1, b2 order
        // that the IIRFilterSpecification constructor takes, and the list keeps the proto's order.
        this.iirFilterSpecificationList = config.getFilterList().map { proto -> IIRFilterSpecification(proto.getA1(), proto.getA2(), proto.getB0(), proto.getB1(), proto.getB2()) }
        this.filterBeforeMagnitude = config.getFilterBeforeMag()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null threshold is written as Int.MIN_VALUE, which the parcel constructor turns back
        // into null; for example, a null zeroCrossingThreshold is written as -2147483648.
        parcel.writeInt(zeroCrossingThreshold ?: Int.MIN_VALUE)
        parcel.writeInt(timeAboveThreshold_threshold ?: Int.MIN_VALUE)
        parcel.writeInt(energyThreshold ?: Int.MIN_VALUE)
        parcel.writeTypedList(iirFilterSpecificationList)
        // Writes the flag as -1 for null, 1 for true and 0 for false, matching the decoding in the
        // parcel constructor.
        parcel.writeInt(if (filterBeforeMagnitude == null ) -1 else if (filterBeforeMagnitude) 1 else 0)
    }
}
