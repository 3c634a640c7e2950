package com.garmin.health

import java.util.UUID

/**
 * This type encapsulates options used to filter the synced data.
 *
 * @param excludedFlags the collection of flags to exclude.
 * @param requestedFlags the collection of flags to request.
 * @param dataTypes the names of the data types to transfer; `null` means all of them and an empty
 * collection means none.
 * @param transactionId an optional transaction identifier.
 */
class FilterOptions(
    excludedFlags: Collection<UUID>,
    requestedFlags: Collection<UUID>,
    dataTypes: Collection<String>? = defaultDataTypes,
    val transactionId: Int? = null
) {
  /**
   * The [UUID]s for the flags being excluded.
   */
  val excludedFlags = excludedFlags.toList()

  /**
   * The [UUID]s for the flags being requested.
   */
  val requestedFlags = requestedFlags.toList()

  /**
   * The names for the data types that are being transferred.
   */
  val dataTypes = dataTypes?.toList()

  /**
   * Uses [excludedFlags] as both the excluded and the requested flags.
   *
   * @param excludedFlags the collection of flags to exclude.
   * @param dataTypes the names of the data types to transfer; `null` means all of them.
   * @param transactionId an optional transaction identifier.
   */
  constructor(excludedFlags: Collection<UUID>,
              dataTypes: Collection<String>? = defaultDataTypes,
              transactionId: Int? = null
  ) : this(excludedFlags, excludedFlags, dataTypes, transactionId)

  /**
   * Flags and data types are compared as copied lists, so the same items in a different order are
   * not equal. The class check means a subclass never equals this type.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as FilterOptions
    if (transactionId != other.transactionId) return false
    if (excludedFlags != other.excludedFlags) return false
    if (requestedFlags != other.requestedFlags) return false
    if (dataTypes != other.dataTypes) return false
    return true
  }

  override fun hashCode(): Int {
    // Uses the same fields as equals. A null transactionId and null dataTypes each add 0.
    var result = transactionId ?: 0
    result = result * 31 + excludedFlags.hashCode()
    result = result * 31 + requestedFlags.hashCode()
    result = result * 31 + (dataTypes?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    // Null dataTypes prints as ALL and an empty list as NONE. Flags print only as counts.
    val dataTypesString = dataTypes?.run {
      when {
        isEmpty() -> "NONE"
        else -> joinToString()
      }
    } ?: "ALL"

    return "Filter(transactionId=$transactionId, excludedFlags=${excludedFlags.size}, " +
        "requestedFlags=${requestedFlags.size}, dataTypes=$dataTypesString)"
  }

  companion object {
    /**
     * Null means every data type is transferred. Use emptyDataTypes to transfer none.
     */
    val defaultDataTypes: Collection<String>? = null

    val emptyDataTypes: Collection<String> = emptyList()
  }
}

internal fun FilterOptions.matchesFilter(metadata: FileMetadata) =
        dataTypes?.contains(metadata.dataType) == false || HashSet(metadata.flags ?: emptySet())
                .intersect(excludedFlags.toSet()).isNotEmpty()
