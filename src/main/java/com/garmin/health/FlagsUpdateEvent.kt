/*
 * Holds one flag change for a file: its UUID, the flag UUIDs updated and the flag UUIDs removed,
 * each read through a getter.
 */
package com.garmin.health

import java.util.UUID

data class FlagsUpdateEvent(
    private val fileId: UUID,
    private val updatedFlags: Set<UUID>,
    private val removedFlags: Set<UUID> = emptySet(),
) {

    public fun getFileIdentifier(): UUID {
        return fileId;
    }

    public fun getUpdatedFlagSet(): Set<UUID> {
        return updatedFlags;
    }

    /**
     * Returns an empty set when the constructor was given no removed flags.
     */
    public fun getRemovedFlagSet(): Set<UUID> {
        return removedFlags;
    }
}
