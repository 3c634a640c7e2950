/*
 * Builds a FileContent for a path under baseDir, taking the content type from the path unless one
 * is given.
 */
package app.filecontent

import io.ktor.http.ContentType
import io.ktor.http.defaultForFilePath
import io.ktor.util.combineSafe
import java.io.File

fun fromPath(baseDir: File, relativePath: String, contentType: ContentType = ContentType.defaultForFilePath(relativePath)) =
    FileContent(baseDir.combineSafe(relativePath), contentType)
