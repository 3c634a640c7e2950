package app.settings

import com.ralvilin.components.settings.SettingsActions
import kotlin.jvm.internal.Lambda

// The new toggle value is ignored; only the settings action is triggered.
class SettingsToggleLambda(
    val actions: SettingsActions,
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * A null or non-Boolean argument throws before the toggle runs.
     */
    override fun invoke(enabled: Any?) = onToggle(enabled as Boolean)

    fun onToggle(enabled: Boolean) {
        actions.toggle()
    }
}
