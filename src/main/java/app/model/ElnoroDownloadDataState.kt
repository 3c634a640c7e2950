/*
 * Serializable snapshot of one download task's progress, completion flag and optional error
 * message.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class ElnoroDownloadDataState (
    val taskId: String,
    val downloading: Boolean,
    val complete: Boolean = false,
    val errorMessage: String? = null
) {

    /**
     * Prints only taskId and downloading; complete and errorMessage are left out.
     */
    override fun toString(): String{
        return "taskId; $taskId, downloading: $downloading"
    }
}
