/*
 * Serializable record that ties a local file's metadata to the URL it is uploaded to.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class GenericUploadFileInputWithUrl(
    val fileType: FileType,
    val filePath: String,
    val fileName: String,
    val url: String,
    val size: Int,
)
