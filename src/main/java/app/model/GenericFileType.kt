package app.model

import kotlinx.serialization.Serializable

/** The kind of file sent through the generic upload-URL pair; the wire value is the constant's name. */
@Serializable
enum class GenericFileType { SdkLog }

typealias FileType = GenericFileType
typealias UploadFileType = GenericFileType
