/*
 * Records the progress, completion and errors of one sync's files through fileUpdate, and answers
 * the observer's queries through fileQuery. Both are keyed by fileId.
 */
package com.garmin.health

import com.garmin.health.database.dtos.FitFileError

/**
 * Observes the transferred files of one sync and records their progress and errors
 * through [FitSyncCapability.FitFileInserter].
 */
internal class PersistentFileListener(
    val fileId: Long,
    val fileUpdate: FitSyncCapability.FitFileInserter,
    val fileQuery: HealthDataApis.FitFileApi
) : ItemObserver {
    constructor(
        fileId: Long,
        persistence: SyncPersistenceDelegate
    ) : this(
        fileId,
        persistence.fileUpdate,
        persistence.fileQuery
    )

    override fun onItemError(item: SyncFileEntry, error: Throwable) {
        // Finds the stored file that matches the entry's size; nothing is recorded if there is no
        // match.
        val file = fileQuery.getFitFileInRange(fileId, item.size)
        if (file != null) {
            fileUpdate.insertFitFile(FitFileError(file, error))
        }
    }

    override fun onItem(item: SyncFileEntry) {
        // A numeric name counts as a progress value, and any other name marks the file complete
        // with the entry's size.
        val state = item.name.toLongOrNull()
        if (state != null) {
            fileUpdate.onFitProgress(fileId, state)
        } else {
            fileUpdate.onFitComplete(fileId, item.size)
        }
    }

    override fun getSize(): Int =
        fileQuery.countFitFiles(fileId)

    override fun getCurrentItem(): SyncFileEntry? =
        fileQuery.getFitFile(fileId)?.let { FitFileEntries.fromFitFile(it) }
}
