/*
 * Describes the compact widget's states: an upload bar whose label and accent color flip at
 * completion, a warning with a styled message and an icon, and a bare error message.
 */
package app.widget

import vm.AppResources
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec

sealed interface WidgetUiState {
    data class Uploading(
        val progress: Float,
    ) : WidgetUiState {
        /**
         * Completion means progress of 1 or more, so values above 1 also count as complete, while
         * anything below 1, including negatives, shows Uploading.
         */
        val complete = progress >= 1f

        val accentColor = if (!complete) {
            AppResources.StringResources.progressAccentColor
        } else {
            AppResources.StringResources.completeAccentColor
        }

        val statusText = TextSpec(
            text = if (complete) "Complete" else "Uploading",
            style = FontStyle(
                color = accentColor,
                font = AppResources.FontResources.primaryFont,
                role = TextRole.Footnote,
            ),
        )

        val animation = AppResources.AssetResources.progressBarBackground
    }

    data class Warning(
        val message: String,
    ) : WidgetUiState {

        val messageText = TextSpec(
            text = message,
            style = FontStyle(
                color = AppResources.StringResources.warningColor,
                font = AppResources.FontResources.primaryFont,
                role = TextRole.Footnote,
            )
        )

        val icon = AppResources.ImageResources.warningImage
    }

    data class Error(
        val message: String,
    ) : WidgetUiState
}
