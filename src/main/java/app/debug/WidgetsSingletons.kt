package app.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.status.LabelIntentButtonSpec
import app.status.TextIntentButtonSpec
import app.ui.TextFromSpec
import widgets2.WidgetsStore

object WidgetsSingletons {
    /**
     * The out projection lets specs for any Intent subtype use this lambda.
     */
    val widgetsSpecLambda: @Composable RowScope.(TextIntentButtonSpec<out WidgetsStore.Intent>) -> Unit =
        { spec ->
            TextFromSpec(spec.textSpec)
        }

    /**
     * Draws the spec's label (its text as a text spec).
     */
    val widgetsButtonLambda: @Composable RowScope.(LabelIntentButtonSpec<WidgetsStore.Intent.Stop>) -> Unit =
        { spec ->
            TextFromSpec(spec.textSpec)
        }
}
