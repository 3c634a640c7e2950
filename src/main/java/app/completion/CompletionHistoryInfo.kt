/*
 * Holds the background color and ordered display items for a completion-history banner, as built
 * by toCompletionHistory. Each item is either footnote-styled text or one of the shared icon and
 * spacer singletons. The companion colors supply the backgrounds and text colors for the today and
 * earlier cases.
 */
package app.completion

import app.theme.Color
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import vm.AppResources

data class CompletionHistoryInfo(
    val backgroundColor: Color,
    val items: List<HistoryItem>,
) {
    interface HistoryItem {
        data class Text(
            val text: TextSpec,
        ) : HistoryItem {
            /**
             * Wraps a plain string in a TextSpec with the footnote font and role, so callers only
             * choose the color.
             */
            constructor(text: String, textColor: Color) : this(
                TextSpec(
                    text = text,
                    style = FontStyle(
                        color = textColor,
                        font = AppResources.FontResources.footnoteFont,
                        role = TextRole.Footnote,
                    )
                )
            )
        }

        object IconHistoryItem : HistoryItem {
            val image = AppResources.ImageResources.completionIcon
        }

        object SpacerHistoryItem : HistoryItem {
            val color = titleColor
        }
    }

    companion object {
        val titleColor = AppResources.StringResources.todayTextColor
        val subtitleColor = AppResources.StringResources.todayBackgroundColor
        val dividerColor = AppResources.StringResources.earlierTextColor
        val surfaceColor = AppResources.StringResources.earlierBackgroundColor
    }
}
