/*
 * Serializable wrapper around a DataEntry whose text form prints each contained path on its own
 * line.
 */
package apimodel

import kotlinx.serialization.Serializable

@Serializable
data class DataEntries(
    val dataEntries: DataEntry
) {
    override fun toString(): String {
        return buildString {
            dataEntries.dataEntry.forEach {
                append("$it\n")
            }
        }
    }
}
