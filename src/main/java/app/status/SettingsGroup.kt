/*
 * Describes one titled block of settings rows with a divider colour. The title constructor wraps
 * the string in a spec with the subtitle colour, body font and Body role.
 */
package app.status

import app.theme.Color
import vm.AppResources

data class SettingsGroup<Intent>(
    val buttons: List<SettingsButton<Intent>>,
    val titleSpec: TextSpec? = null,
    val dividerColor: Color = AppResources.StringResources.dividerColor,
) {
    constructor(title: String, buttons: List<SettingsButton<Intent>>) : this(
        buttons = buttons,
        titleSpec = TextSpec(
            text = title,
            style = createBodyStyle(),
        ),
    )

    companion object {
        private fun createBodyStyle(): FontStyle {
            return FontStyle(AppResources.StringResources.subtitleColor, AppResources.FontResources.bodyFont, TextRole.Body)
        }
    }
}
