package com.garmin.health

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FileSystemPersistence(private val context: Context) {

    /**
     * Store [source] data as [filename] under [location] and [subPath] within the [context] files directory.
     */
    @Throws(IOException::class)
    fun writeFile(
        location: PersistenceDirectory,
        subPath: String? = null,
        source: ByteStream,
        filename: String
    ) {
        // A directory that is missing and cannot be created turns into null, and the write is then
        // skipped with no exception.
        val parentDir = File(context.filesDir, location.directoryName).let {
            if (!it.exists() && !it.mkdirs()) null else it
        }

        val subDir = parentDir?.let {
            // With a null subPath the file goes straight into the location directory.
            subPath?.let { dir -> File(it, dir) } ?: it
        }?.let {
            if (!it.exists() && !it.mkdirs()) null else it
        }
        // FileOutputStream replaces any existing file of the same name.
        subDir?.let { File(it, filename) }?.let { file ->
            file.let { f ->
                FileOutputStream(f).use { stream ->
                    val array = ByteArray(1024) // default stream reading block size

                    // Copies in 1024-byte blocks while the source reports ready, writing exactly
                    // the count each read returns.
                    while (source.isReady()) {
                        val length = source.read(array, 0, array.size)
                        stream.write(array, 0, length)
                    }
                }
            }
        }
    }

    /**
     * @param location Parent directory where the files are located.
     * @param path subdirectory under the parent directory where the files are located. Defaults to [location].
     * @return set of paths of the files stored under.
     */
    fun listFiles(location: PersistenceDirectory, path: String? = null): Set<File> {
        // Creates missing directories as a side effect; any failure gives an empty set, and only
        // direct children, subdirectories included, are returned.
        return File(context.filesDir, location.directoryName).let {
            if (!it.exists() && !it.mkdirs()) null else it
        }?.let { path?.let { p -> File(it, p) } ?: it }
            ?.let { if (!it.exists() && !it.mkdirs()) null else it }
            ?.listFiles()?.toSet() ?: setOf()
    }
}
