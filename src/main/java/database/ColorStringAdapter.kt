package database

import app.cash.sqldelight.ColumnAdapter
import app.color.Color as RgbaColor
import app.color.fromHex
import app.theme.Color

class ColorStringAdapter : ColumnAdapter<Color, String> {

    /**
     * Stored values carry no leading "#", so one is added before parsing.
     */
    override fun decode(databaseValue: String): Color {
        return Color.Fixed(RgbaColor.fromHex("#$databaseValue"))
    }

    override fun encode(value: Color): String {
        // Only Fixed colors can be written; any other Color throws IllegalArgumentException here.
        require(value is Color.Fixed) { "Themed is not supported by current single string format" }
        // Drops the alpha byte and stores the RGB part as six hex digits without the leading "#".
        return value.color.rgba.shr(Byte.SIZE_BITS).toString(16).padStart(6, '0')
    }
}
