/*
 * Holds one track's metadata and optional album art, with equality that compares the text fields
 * and duration, then the bitmaps by identity or by pixel content through Bitmap.sameAs.
 */
package com.garmin.health

import android.graphics.Bitmap

data class EntityTrackData(
    val artist: String?,
    val album: String?,
    val title: String?,
    val durationInSeconds: Long /* seconds */,
    val albumArt: Bitmap?
) {
    private fun fieldsEqual(other: EntityTrackData): Boolean {
        return artist == other.artist &&
                album == other.album &&
                title == other.title &&
                durationInSeconds == other.durationInSeconds
    }

    private fun albumArtEquals(other: EntityTrackData): Boolean {
        if (albumArt === other.albumArt) return true
        // When only this art is null, the elvis fallback makes the result false.
        return ((albumArt?.sameAs(other.albumArt)) ?: false)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is EntityTrackData &&
                this.fieldsEqual(other) &&
                this.albumArtEquals(other)
    }

    override fun hashCode(): Int {
        var result = artist?.hashCode() ?: 0
        result = 31 * result + (album?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + durationInSeconds.hashCode()
        // Only the bitmap's width and height go into the hash, so bitmaps that sameAs treats as
        // equal hash alike; for example, 300x300 adds 31*300+300 = 9600.
        result = 31 * result + (albumArt?.let { 31 * it.width + it.height } ?: 0)
        return result
    }
}
