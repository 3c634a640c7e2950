package app.status

import dev.icerock.moko.resources.ImageResource

/**
 * A toolbar button's content: an icon, a label, or (a spec implementing both) the two side by side.
 */
sealed interface ToolbarButtonSpec {
    interface Icon : ToolbarButtonSpec {
        val icon: ImageResource
    }

    interface Label : ToolbarButtonSpec {
        val label: String
    }
}
