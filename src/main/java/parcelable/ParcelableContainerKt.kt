/*
 * Typed helpers that take a Parcelable out of an Essenty ParcelableContainer through consume,
 * either as a nullable result or as a required one.
 */
package parcelable

import com.arkivanov.essenty.parcelable.Parcelable
import com.arkivanov.essenty.parcelable.ParcelableContainer
import kotlin.reflect.KClass

inline fun <reified T : Parcelable> ParcelableContainer.getParcelable(): T? = consume(T::class)

inline fun <reified T : Parcelable> ParcelableContainer.requireParcelable(): T = requireParcelableOf(T::class)

/**
 * requireNotNull throws IllegalArgumentException when consume returns null.
 */
fun <T : Parcelable> ParcelableContainer.requireParcelableOf(clazz: KClass<out T>): T =
    requireNotNull(consume(clazz))
