package com.garmin.health

import com.garmin.health.customlog.LoggedDataBuffer
import com.garmin.health.customlog.Streamable
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.collections.AbstractList

/**
 * A paged data buffer of logged data values.
 * An initial number of elements in the buffer is provided and pages are filled independently
 *
 * @param T is the type of object being captured
 */
class ScaledLoggedDataBuffer<T : Streamable>
/**
 * Create a page range buffer of the given size, ideally multiple of the pageLength.
 *
 * @param size     is the total number of entries expected
 * @param pageLength is the number of entries to reserve per page
 */(
    /**
     * Total number of elements in the buffer.
     */
    override val size: Int,
    /**
     * Number of elements per page to reserve for filling the buffer
     */
    val pageLength: Int
) : AbstractList<T>(), LoggedDataBuffer<T> {


    lateinit var dummy: T

    var pages: List<Pair<List<T>, AtomicInteger>>
    var pageCount: Int

    var initialized: Boolean
    override fun isInitialized(): Boolean {
        return initialized
    }

    init {
        pages = emptyList()
        pageCount = 0
        initialized = false
    }


    /**
     * Create the page range buffer with the given element count, page width,
     * and initialization operator.
     * Elements are initialized by iterating over pages, then elements within a page.
     *
     * @param size       is the total number of entries expected
     * @param pageLength is the number of entries to reserve per page
     * @param init       is the initialization operator for each element
     */
    constructor(size: Int, pageLength: Int, init: (Int) -> T) : this(size, pageLength) {
        // Integer division drops any remainder, so size 10 with pageLength 4 gives 2 pages and 8
        // slots. A pageLength of 0 throws ArithmeticException.
        pageCount = size / pageLength
        val tmp: MutableList<Pair<List<T>, AtomicInteger>> = ArrayList()
        for (p in 1..pageCount) {
            val page: MutableList<T> = ArrayList()
            for (t in 1..pageLength) {
                // init receives the 1-based position within the page, which restarts at 1 on every
                // page. It is not the overall index.
                page.add(init.invoke(t))
            }
            // Each page starts with a fill count of 0, so get sees none of its entries until that
            // count is raised.
            tmp.add(page to AtomicInteger(0))
        }
        pages = tmp
        // The dummy is built with 0, a value that no page slot is ever given.
        dummy = init.invoke(0)
    }


    /**
     * Access the entry at the given index, walking the pages by their filled counts.
     *
     * @param index of entry to access
     * @return the entry at the given index if present, else the dummy entry
     */
    override operator fun get(index: Int): T {
        check(initialized) { "Do not access buffer before initializing..." }
        var remaining = index
        // The index is resolved against each page's filled count, not its capacity. With counts 3
        // and 5, index 4 maps to page 2, entry 1.
        for ((first, second) in pages) {
            if (second != null) {
                if (remaining < second.get()) {
                    return first[remaining]
                }

                //Go to next page...
                remaining -= second.get()
            }
        }

        // This is reached when the index is at or past the total filled count across all pages.
        return dummy
    }


    // Uses Streamable Support
    override operator fun contains(element: T): Boolean {
        return super.contains(element)
    }

    // Uses Streamable Support
    override fun indexOf(element: T): Int {
        return super.indexOf(element)
    }

    // Uses Streamable Support
    override fun lastIndexOf(element: T): Int {
        return super.lastIndexOf(element)
    }
}
