package app.status

import com.ralvilin.production.R
import dev.icerock.moko.resources.ImageResource

/** Battery icons of the device widget, by charge level. */
object BatteryIcons {
    private val low = ImageResource(R.drawable.placeholder_battery_low)
    private val half = ImageResource(R.drawable.placeholder_battery_half)
    private val full = ImageResource(R.drawable.placeholder_battery_full)

    /** The icon for [level], a fraction from 0 (empty) to 1 (full). */
    fun batteryIcon(level: Float): ImageResource = when {
        level < 0.2f -> low
        level < 0.6f -> half
        else -> full
    }
}
