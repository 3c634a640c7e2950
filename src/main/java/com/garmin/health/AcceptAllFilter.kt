/*
 * Always-true filter on file metadata, used to enable compression everywhere.
 */
package com.garmin.health

internal object AcceptAllFilter : (FileMetadata) -> Boolean {
    override fun invoke(metadata: FileMetadata): Boolean {
        return true
    }
}
