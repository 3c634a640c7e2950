/*
 * Serves an in-memory table through Android's cursor API. Each row starts as ten null slots, and
 * callers fill values by writing into rows directly. Reads use the cursor's current position, so
 * the cursor must be moved first. The integer and string getters need the stored object's exact
 * type, while getDouble and getFloat parse its string form.
 */
package com.garmin.health

import android.database.AbstractCursor

class MockedCursor(rows: Int) : AbstractCursor() {
    /**
     * A row count of 0 makes the range 1..0 empty, so getCount returns 0.
     */
    var rows: List<MutableList<Any?>> = (1..rows).map {
        MutableList<Any?>(10) { null }
    }

    fun clearAllValues() {
        for (row in rows) {
            for (index in row.indices) {
                row[index] = null
            }
        }
    }

    public override fun finalize() {
    }

    public override fun getColumnNames(): Array<String> {
        // For row [7, null, "x", null, …], indexOfLast gives 2, so there are three empty names; an
        // all-null row gives none.
        val row = rows.getOrNull(position)
            ?: throw IllegalAccessError("Cannot access position beyond limit...")

        // One empty name per column up to the last non-null value
        return Array(row.indexOfLast{it != null}+1) {
            ""
        };
    }

    public override fun getCount(): Int {
        return rows.size
    }

    public override fun getDouble(column: Int): Double {
        val value = rows.getOrNull(position)?.get(column)
        // A null value becomes the string "null", which fails to parse and throws, while a stored
        // Int 5 parses to 5.0.
        return value.toString().toDoubleOrNull()
            ?: throw IllegalStateException("Accessed beyond ")
    }

    public override fun getFloat(column: Int): Float {
        val value = rows.getOrNull(position)?.get(column)
        return value.toString().toFloatOrNull()
            ?: throw IllegalStateException("Accessed beyond ")
    }

    public override fun getInt(column: Int): Int {
        val value = rows.getOrNull(position)?.get(column)
        // The cast is by exact type, so a stored 5L throws here instead of converting.
        return (value as? Int)
            ?: throw IllegalStateException("Accessed beyond ")
    }

    public override fun getLong(column: Int): Long {
        val value = rows.getOrNull(position)?.get(column)
        return (value as? Long)
            ?: throw IllegalStateException("Accessed beyond ")
    }

    public override fun getShort(column: Int): Short {
        val value = rows.getOrNull(position)?.get(column)
        return (value as? Short)
            ?: throw IllegalStateException("Accessed beyond ")
    }

    public override fun getString(column: Int): String {
        val value = rows.getOrNull(position)?.get(column)
        return (value as? String)
            ?: throw IllegalStateException("Accessed beyond ")
    }

    public override fun isNull(column: Int): Boolean {
        // Both lookups use getOrNull, so the initial position -1 or an out-of-range column yields
        // true instead of throwing.
        val value = rows.getOrNull(position)?.getOrNull(column)
        return value == null
    }
}
