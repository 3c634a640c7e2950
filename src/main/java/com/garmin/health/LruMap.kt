package com.garmin.health

/**
 * An LruMap is a map with a fixed size maximum that removes the least recently read of written entry from the map when a
 * new entry is inserted or put into the map.
 *
 * @param maxSize The maximum size of the map
 * @param remove Called with each entry that is removed because the map exceeded its maximum size
 */
internal class LruMap<K, V>(private val maxSize: Int, val remove: (MutableMap.MutableEntry<K, V>?) -> Unit) : LinkedHashMap<K, V>(maxSize, .75f, true) {

    /**
     * With access order enabled, reads also refresh an entry. Example: maxSize 2, put a, put b,
     * get a, put c, and b is evicted.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
        val shouldRemove = size > maxSize
        if (shouldRemove) {
            remove(eldest)
        }
        return shouldRemove
    }
}
