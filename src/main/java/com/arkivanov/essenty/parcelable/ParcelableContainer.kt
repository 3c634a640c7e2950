package com.arkivanov.essenty.parcelable

import android.os.Parcelable
import kotlin.reflect.KClass

public interface ParcelableContainer : Parcelable {

    /**
     * Sets the given [Parcelable] into container.
     *
     * @param parcelable may be null.
     */
    public fun n(parcelable: Parcelable?)

    /**
     * Consumes and removes the stored [Parcelable].
     *
     * @return stored [Parcelable]. May be null.
     */
    public fun <T : Parcelable> z(clazz: KClass<out T>): T?
}
