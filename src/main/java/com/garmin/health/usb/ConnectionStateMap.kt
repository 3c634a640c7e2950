/*
 * Holds an optional map from Long keys to (Int, Boolean) pairs so that it can be written to a
 * Parcel. A null map stays distinct from an empty one. writeToParcel and the Parcel constructor
 * share one layout: a Long marker, then (if present) an Int count, and for each entry a Long key,
 * an Int and one byte for the Boolean.
 */
package com.garmin.health.usb

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.firstInt
import com.garmin.health.secondBoolean
import java.io.Serializable

/**
 * Allows the connection state map to be passed around as a [Parcelable].
 *
 * @suppress
 */
public class ConnectionStateMap : Parcelable, Serializable {
    // Data model
    private val states: Map<Long, Pair<Int, Boolean>>?

    public fun getKeys(): Iterable<Long> {
        // A null map is reported as having no keys, so callers can iterate without a null check.
        return states?.keys ?: emptySet()
    }

    public fun getState(key: Long): Pair<Int, Boolean>? {
        // Returns null both for an unknown key and when the map itself is null.
        return states?.get(key)
    }

    /**
     * Stores the given reference as is, without copying it.
     */
    internal constructor(map: Map<Long, Pair<Int, Boolean>>?) : super() {
        states = map
    }

    internal constructor(parcel: Parcel) : super() {
        val presentMarker = parcel.readLong()
        // Any marker other than the two known values is read as an absent map, and nothing further
        // is read.
        when {
            presentMarker == ABSENT_MARKER -> states = null
            presentMarker == PRESENT_MARKER -> {
                val map = HashMap<Long, Pair<Int, Boolean>>()
                states = map
                val count = parcel.readInt()
                for (idx in 0 until count) {
                    // The key is read before the Int and the byte, matching the write order. A
                    // byte of 1 becomes true and any other byte becomes false.
                    map[parcel.readLong()] = Pair<Int, Boolean>(parcel.readInt(), parcel.readByte().let { it.toInt() == 1 })
                }
            }
            else -> states = null
        }
    }

    public override fun describeContents(): Int {
        return 0
    }

    /**
     * For example, {5 to (2, true)} writes PRESENT_MARKER, 1, 5L, 2, and then byte 1.
     */
    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        val sub = states
        if (sub == null) {
            parcel.writeLong(ABSENT_MARKER)
        } else {
            parcel.writeLong(PRESENT_MARKER)
            parcel.writeInt(sub.size)
            for ((key, value) in sub) {
                parcel.writeLong(key)
                parcel.writeInt(value.firstInt)
                parcel.writeByte((if (value.secondBoolean) 1 else 0).toByte())
            }
        }
    }

    public companion object {
        /**
         * The two markers are negatives of each other; only these exact values are recognised when
         * reading.
         */
        private const val PRESENT_MARKER: Long = 3_023_792_334_087L
        private const val ABSENT_MARKER: Long = -3_023_792_334_087L

        @JvmField
        public val CREATOR: Parcelable.Creator<ConnectionStateMap> = object : Parcelable.Creator<ConnectionStateMap> {
            // Always returns a non-null instance, even for an unrecognised marker.
            public override fun createFromParcel(parcel: Parcel): ConnectionStateMap? {
                return ConnectionStateMap(parcel)
            }

            public override fun newArray(size: Int): Array<ConnectionStateMap?> {
                return arrayOfNulls(size)
            }
        }
    }
}
