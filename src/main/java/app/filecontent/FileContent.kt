/*
 * Serves a file on disk as Ktor response content, streamed through read channels for the whole
 * file or a byte range, with its length read from the file.
 */
package app.filecontent

import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.defaultForFile
import io.ktor.util.cio.readChannel
import io.ktor.utils.io.ByteReadChannel
import java.io.File

class FileContent(
    val file: File,
    override val contentType: ContentType = ContentType.defaultForFile(file)
) : OutgoingContent.ReadChannelContent() {

    override val contentLength: Long get() = file.length()

    override fun readFrom(): ByteReadChannel =
        file.readChannel()

    /**
     * LongRange is inclusive at both ends, so range.last is passed straight through as the
     * inclusive end offset.
     */
    override fun readFrom(range: LongRange): ByteReadChannel =
        file.readChannel(range.start, range.last)
}
