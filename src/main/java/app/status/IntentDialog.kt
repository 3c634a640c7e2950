package app.status

import dev.icerock.moko.resources.ImageResource

/**
 * A dialog as app.ui.PomeloIntentDialog draws it: a logo, two texts, one button per item and the
 * colour of its outline and separators.
 */
interface IntentDialog<Intent> {
    fun items(): List<Item<Intent>>
    fun logo(): ImageResource?
    fun subtitle(): TextSpec?
    fun footer(): TextSpec?
    fun color(): app.theme.Color

    /** One button of the dialog and the intent a tap on it sends. */
    class Item<Intent>(private val spec: ButtonSpec, val intent: Intent) {
        fun label(): ButtonSpec = spec
    }
}
