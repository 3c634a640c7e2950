package app.status

import dev.icerock.moko.resources.ImageResource

/**
 * A one-step screen as the stores describe it: title, optional text and image, a spinner while
 * work runs, and an optional button that sends its intent.
 */
data class ContentSpec<Intent>(
    val title: TextSpec,
    val description: TextSpec? = null,
    val image: ImageResource? = null,
    val isLoading: Boolean = false,
    val button: TextIntentButtonSpec<Intent>? = null,
)
