/*
 * Describes a USB storage file tree. Implementations supply listing, opening, writing and
 * deleting, while the default methods resolve slash-separated paths by walking child entries from
 * this one. getDirectory falls back to openFile when a segment has no matching child directory,
 * whereas changeDirectory only follows directories that already exist. Both split the path through
 * splitPath first.
 */
package com.garmin.health

import java.io.IOException
import java.io.InputStream
import java.util.LinkedList

interface UsbFile {
    companion object {
        @JvmStatic
        val label = "STF"

        @JvmStatic
        fun prepare() {}
    }

    @Throws(IOException::class) fun writeFile(path: String, totalBytes: Long, source: InputStream): UsbFile?

    @Throws(IOException::class) fun openFile(path: String): UsbFile?

    fun openStream(): InputStream?

    fun getParent(): UsbFile?

    fun getName(): String

    fun getChildCount(): Int

    fun getSize(): Long

    fun listFiles(): List<UsbFile>?

    fun isDirectory(): Boolean

    fun isFile(): Boolean

    @Throws(IOException::class) fun delete(): Boolean

    /**
     * Segments match child directories case-insensitively, and openFile(token) is tried when none
     * matches. A null or empty path, or any unresolved step, returns null.
     */
    fun getDirectory(path: String?): UsbFile? {
        var entry: UsbFile? = this
        val tokens = splitPath(path) ?: return null
        for (token in tokens) {
            // entry is non-null here because the loop returns as soon as it becomes null.
            entry = entry!!.listFiles()
                ?.find { it.getName().equals(token, true) && it.isDirectory() }
                ?: entry.openFile(token)
            if (entry == null) {
                return null
            }
        }
        return entry
    }

    /**
     * Returns null on a missing segment, a non-directory match or a null listFiles, with no
     * openFile fallback.
     */
    fun changeDirectory(path: String?): UsbFile? {
        var entry: UsbFile? = this
        val tokens = splitPath(path) ?: return null
        for (token in tokens) {
            entry = entry!!.listFiles()
                ?.find { it.getName().equals(token, true) && it.isDirectory() }
            if (entry == null) {
                return null
            }
        }
        return entry
    }

    /** Splits a path into segments, trimming empty outer segments and a leading segment equal to this file's name. */
    fun splitPath(path: String?): Collection<String>? {
        if (path.isNullOrEmpty()) {
            return null
        }
        // For "/root/a/b/" with getName() "ROOT", the split gives ["", "root", "a", "b", ""].
        // Trimming leaves ["root", "a", "b"], and the name match then leaves ["a", "b"]. Inner
        // empty segments, as in "a//b", are kept.
        val stack = LinkedList<String>(path.split("/"))
        while (stack.isNotEmpty() && stack.first.isEmpty()) {
            stack.removeFirst()
        }
        while (stack.isNotEmpty() && stack.last.isEmpty()) {
            stack.removeLast()
        }
        if (stack.isNotEmpty() && stack.first.equals(getName(), ignoreCase = true)) {
            stack.removeFirst()
        }
        return stack
    }
}
