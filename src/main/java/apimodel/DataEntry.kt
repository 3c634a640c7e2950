/*
 * Serializable holder for the list of DataPath entries nested inside DataEntries.
 */
package apimodel

import kotlinx.serialization.Serializable

@Serializable
data class DataEntry(
    val dataEntry: List<DataPath>
)
