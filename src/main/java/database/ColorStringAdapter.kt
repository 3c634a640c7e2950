package database

import app.cash.sqldelight.ColumnAdapter
import graphics.RgbaColor
import graphics.parseColorHex
import theme.Color
import theme.Themed

class ColorStringAdapter : ColumnAdapter<Color, String> {

    /**
     * Stored values carry no leading "#", so one is added before parsing.
     */
    override fun decode(databaseValue: String): Color {
        return Themed(RgbaColor.parseColorHex("#$databaseValue"))
    }

    override fun encode(value: Color): String {
        // Only Themed colors can be written; any other Color throws IllegalArgumentException here.
        require(value is Themed) { "Themed is not supported by current single string format" }
        // Drops the alpha byte and stores the RGB part as hex without the leading "#".
        return value.color.rgba.shr(Byte.SIZE_BITS).toString(16)
    }
}
