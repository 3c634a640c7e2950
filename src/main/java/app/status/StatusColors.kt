package app.status

import app.color.Color

/**
 * The colours given by list position to items that have no colour of their own (task history
 * entries, task-set items). Positions past the end start the list again.
 */
object StatusColors {
    private val palette = listOf(
        Color(0x34, 0x55, 0xF4, 0xFF),
        Color(0xF2, 0x8C, 0x28, 0xFF),
        Color(0x2E, 0xB6, 0x7D, 0xFF),
        Color(0xE0, 0x4F, 0x5F, 0xFF),
        Color(0x9B, 0x59, 0xD0, 0xFF),
        Color(0xF4, 0xC4, 0x30, 0xFF),
        Color(0x1F, 0xA2, 0xC9, 0xFF),
    )

    fun colorAt(index: Int): Color = palette[Math.floorMod(index, palette.size)]
}
