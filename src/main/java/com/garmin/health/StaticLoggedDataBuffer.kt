package com.garmin.health

import com.garmin.health.customlog.LoggedDataBuffer
import com.garmin.health.customlog.Streamable

/**
 * Fixed-size buffer of logged data whose size is its capacity.
 * Elements may only be read once the buffer has been marked as initialized.
 */
class StaticLoggedDataBuffer<T : Streamable>(private val capacity: Int) : AbstractList<T>(), LoggedDataBuffer<T> {

    var initialized: Boolean = false
    var items: List<T> = listOf()

    /**
     * Convenience constructor that fills the buffer by calling [init] for every index
     * from 1 up to and including [capacity].
     *
     * @param capacity number of items in this buffer
     * @param init function producing the item for the given index
     */
    constructor(capacity: Int, init: (Int) -> T): this(capacity) {
        // Index 0 holds init(1), so items[i] is init(i + 1); this constructor leaves initialized
        // false, so reads still throw until it is set.
        items = (1..capacity).map { init(it) }
    }

    /**
     * Gets the element at the specified index inside this instance of [StaticLoggedDataBuffer].
     *
     * @return The element at the given index.
     * @throws IllegalStateException if the buffer has not been initialized.
     */
    override operator fun get(index: Int): T {
        // This check applies even when items is already filled.
        if (!isInitialized()) {
            throw IllegalStateException("Do not access buffer before initializing...")
        }

        // size reports capacity, so an index below capacity but at or past items.size throws
        // IndexOutOfBoundsException here.
        return items[index]
    }

    /**
     * The maximum possible size of this buffer. I.e. the capacity
     */
    override val size: Int
        get() = capacity


    /**
     * The inherited search reads elements through get, so it also throws IllegalStateException
     * before initialization.
     */
    override fun contains(element: T): Boolean {
        return super.contains(element)
    }


    override fun indexOf(element: T): Int {
        return super.indexOf(element)
    }

    override fun isInitialized(): Boolean = initialized

    override fun lastIndexOf(element: T): Int {
        return super.lastIndexOf(element)
    }

}
