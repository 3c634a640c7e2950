/*
 * Serializable upload input naming one file by type, path and name, encoded under a fixed serial
 * name.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.model.GenericUploadFileInput")
data class FileUploadInput(
    val fileType: FileType,
    val filePath: String,
    val fileName: String,
) {

    /**
     * toString prints the serial name's class, not the Kotlin one.
     */
    override fun toString() = "GenericUploadFileInput(fileType=$fileType, " +
            "filePath=$filePath, fileName=$fileName)"

    companion object

}
