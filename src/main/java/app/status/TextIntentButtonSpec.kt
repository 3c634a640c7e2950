package app.status

import app.status.ButtonSpec.IntentSpec
import app.status.ButtonSpec.LabelSpec

/**
 * Text-only button that also carries the Intent to emit; isLoading defaults to false.
 */
data class TextIntentButtonSpec<Intent>(
    override val text: String,
    override val intent: Intent,
    override val isEnabled: Boolean,
    override val style: ButtonStyle,
    override val isLoading: Boolean = false
) : LabelSpec, IntentSpec<Intent>
