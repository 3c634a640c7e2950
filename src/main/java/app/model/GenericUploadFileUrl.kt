/*
 * Serializable wrapper around a single presigned URL that a file can be uploaded to.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class GenericUploadFileUrl(
    val uploadPresignedUrl: String,
)
