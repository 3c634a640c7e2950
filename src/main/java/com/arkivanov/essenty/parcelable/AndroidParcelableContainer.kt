/*
 * Holds one Parcelable, either as a live object set through n or as a Bundle read back from a
 * Parcel, and hands it out once through z. writeToParcel wraps a live value in a Bundle under key
 * k, or else writes the Bundle the container was built with. CREATOR rebuilds a container from
 * that Bundle. z clears both fields, so a second call returns null until n is called again.
 */
package com.arkivanov.essenty.parcelable

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.bundleOf
import kotlin.reflect.KClass

public class AndroidParcelableContainer(
    private var i: Bundle? = null
) : ParcelableContainer {

    private var j: Parcelable? = null

    override fun describeContents(): Int = 0

    override fun n(parcelable: Parcelable?) {
        j = parcelable
        // Dropping the old Bundle keeps a stale value from being written or returned after a newer
        // one is set.
        i = null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(j?.let { bundleOf(k to it) } ?: i)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Parcelable> z(clazz: KClass<out T>): T? {
        val result =
            j
                ?: i?.let { bundle ->
                    bundle.classLoader = clazz.java.classLoader
                    bundle.getParcelable<T>(k)
                }

        j = null
        i = null

        return result as T?
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<AndroidParcelableContainer> = a()

        private const val k: String = "key"
    }

    internal class a : Parcelable.Creator<AndroidParcelableContainer> {
        @SuppressLint("ParcelClassLoader")
        override fun createFromParcel(parcel: Parcel): AndroidParcelableContainer =
            AndroidParcelableContainer(parcel.readBundle())

        override fun newArray(size: Int): Array<AndroidParcelableContainer?> =
            arrayOfNulls(size)
    }
}
