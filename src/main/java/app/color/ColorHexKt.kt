/*
 * Parses a '#'-prefixed hex string into a Color, reading its digits in AARRGGBB order.
 */
package app.color

fun Color.Companion.fromHex(colorHEX: String): Color {
    require(colorHEX[0] == '#') { "Unknown color" }

    val hex = colorHEX.substring(1).toLong(16)

    val color = when (colorHEX.length) {
        // Six-digit colors get full alpha, so #112233 becomes 0xFF112233.
        7 -> hex or 0x00000000ff000000L
        9 -> hex
        else -> throw IllegalArgumentException("Unknown color")
    }

    return Color(
        ((color shr 16) and 0xFF).toInt(),
        ((color shr 8) and 0xFF).toInt(),
        ((color shr 0) and 0xFF).toInt(),
        ((color shr 24) and 0xFF).toInt()
    )
}
