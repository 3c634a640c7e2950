/*
 * A closed set of upload states, each serializable with kotlinx.serialization and parcelable
 * through Parcelize.
 */
package com.ralvilin.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed interface DataUploadStatus : Parcelable {

    @Serializable
    @Parcelize
    data object NotUploading : DataUploadStatus

    @Serializable
    @Parcelize
    data object Cancelling : DataUploadStatus

    /**
     * Only this state carries data: the string IDs form a set, so duplicates collapse, while the
     * numeric stream IDs form a list that keeps order and repeats.
     */
    @Serializable
    @Parcelize
    data class Uploading(
        val pendingGarminDataIdList: Set<String>,
        val pendingStreamDataIdList: List<Long>
    ) : DataUploadStatus
}
