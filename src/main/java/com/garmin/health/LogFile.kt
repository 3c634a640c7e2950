/*
 * Holds a log file's name and directory, normalized once when it is constructed.
 */
package com.garmin.health

/**
 * Describes an in-memory record of a log file
 */
class LogFile(var name: String, var filePath: String) {

    val logFileName: String

    init {
        // This is built before the name is trimmed, so "app#2" gives "app#2.log" while name
        // becomes "app".
        logFileName = name + ".log"
        // A trailing slash is added to a non-empty path so a file name can be appended directly;
        // an empty path stays empty.
        if (!filePath.isEmpty() and !filePath.endsWith("/")) {
            filePath += "/"
        }
        if (name.contains("#")) {
            name = name.substring(0, name.indexOf('#'))
        }
    }

    override fun equals(other: Any?): Boolean {
        // Compares the trimmed name and the normalized path; logFileName is not compared.
        return other is LogFile && name == other.name && filePath == other.filePath
    }
}
