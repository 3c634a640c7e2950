/*
 * Stores a color as red, green, blue and alpha channels, and derives two packed Long forms from
 * them, one RGBA and one ARGB.
 */
package app.color

data class Color(
    val red: Int,
    val green: Int,
    val blue: Int,
    val alpha: Int
) {
    // Packed as 0xRRGGBBAA
    val rgba: Long = (alpha.toLong() shl 0) or
            (blue.toLong() shl 8) or
            (green.toLong() shl 16) or
            (red.toLong() shl 24)

    // Packed as 0xAARRGGBB
    val argb: Long = (red.toLong() shl 16) or
            (green.toLong() shl 8) or
            (blue.toLong() shl 0) or
            (alpha.toLong() shl 24)

    /**
     * Unpacks the 0xRRGGBBAA form and masks each channel to one byte, so 0x11223344 gives red 0x11
     * and alpha 0x44.
     */
    constructor(rgba: Long) : this(
        (rgba shr 24).toInt() and 0x000000ff,
        (rgba shr 16).toInt() and 0x000000ff,
        (rgba shr 8).toInt() and 0x000000ff,
        (rgba shr 0).toInt() and 0x000000ff
    )

    companion object
}
