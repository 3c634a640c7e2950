/*
 * Keeps two composable RowScope lambdas in an object, so each is created once and reused: one
 * draws a refresh spec's drawable with vertical padding, the other shows a label spec's text
 * through TextFromSpec.
 */
package app.debug

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.status.ButtonSpec
import app.status.LabelIntentButtonSpec
import app.ui.TextFromSpec
import com.ralvilin.components.develop.DevelopRootStore

object DevelopRootSingletons {
    /**
     * Draws the spec's image. A null description leaves the image unannounced to accessibility
     * services.
     */
    val devSpecLambda: @Composable RowScope.(LabelIntentButtonSpec<DevelopRootStore.Intent.RefreshIntent>) -> Unit =
        { spec ->
            Image(
                painter = painterResource(spec.image.drawableResId),
                contentDescription = null,
                modifier = Modifier.padding(vertical = 10.dp)
            )
        }

    /**
     * Takes any ButtonSpec.LabelSpec rather than an intent-typed spec, so it is not tied to
     * DevelopRootStore intents.
     */
    val devButtonLambda: @Composable RowScope.(ButtonSpec.LabelSpec) -> Unit =
        { spec ->
            TextFromSpec(spec.textSpec)
        }
}
