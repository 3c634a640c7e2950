/*
 * Drops null-valued map entries, and formats a map as one bracketed, tab-indented entry per line.
 */
package com.garmin.health

internal fun <K, V : Any> Map<K, V?>.filterNonNullValues(): Map<K, V> = mapNotNull { (k, v) ->
    v?.let { k to it }
}.toMap()

/**
 * Example: mapOf(1 to "a", 2 to "b") gives "[", tab "1 -> a,", tab "2 -> b", and "]" on separate
 * lines.
 */
internal fun <K, V> Map<K, V>.formatMap(
    keyStringifier: (K) -> String = KeyStringifier::invoke,
    valueStringifier: (V) -> String = ValueStringifier::invoke,
): String = entries.map { entry ->
    "${keyStringifier(entry.key)} -> ${valueStringifier(entry.value)}"
}.joinToString(separator = ",\n\t", prefix = "[\n\t", postfix = "\n]")

private object KeyStringifier : (Any?) -> String {
    override fun invoke(key: Any?): String = key.toString()
}

private object ValueStringifier : (Any?) -> String {
    override fun invoke(value: Any?): String = value.toString()
}
