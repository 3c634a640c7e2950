/*
 * Holds composable lambdas for the task panel, each created once when the object is first used and
 * then reused by every caller. Most render a button spec's text inside a RowScope, and one also
 * draws an icon before the text. childContent takes a created Decompose child and shows the screen
 * that matches its PresentationChild.
 */
package app.taskpanel

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.TextFromSpec
import com.ralvilin.components.taskpanel.TaskPanelComponent
import questionnaire.ui.QuestionnaireDetailContent

object TaskPanelContentSingletons {
  /**
   * Shows only the spec's text. buttonSpecLambda2, buttonSpecLambda4 and buttonSpecLambda6 have
   * the same body.
   */
  val buttonSpecLambda1: @Composable (RowScope.(app.status.TextIntentButtonSpec<com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent>) -> Unit) =
      { it -> app.ui.TextFromSpec(it.textSpec) }
  val buttonSpecLambda2: @Composable (RowScope.(app.status.TextIntentButtonSpec<com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent>) -> Unit) =
      { it -> app.ui.TextFromSpec(it.textSpec) }
  /**
   * The image has a null content description, so it is treated as decorative and the text carries
   * the meaning. An 8 dp spacer separates the icon from the text.
   */
  val iconAndTextButtonContent: @Composable (RowScope.(app.status.LabelButtonSpec) -> Unit) = { it
      ->
    Image(
        painter = painterResource(it.image.drawableResId),
        contentDescription = null,
    )
    Spacer(modifier = Modifier.width(8.dp))
    TextFromSpec(it.textSpec)
  }
  val buttonSpecLambda4: @Composable (RowScope.(app.status.TextIntentButtonSpec<com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent>) -> Unit) =
      { it -> app.ui.TextFromSpec(it.textSpec) }
  val childContent: @Composable (
          (
          com.arkivanov.decompose.Child.Created<com.ralvilin.components.taskpanel.TaskPanelComponent.PresentationChild.Configuration, com.ralvilin.components.taskpanel.TaskPanelComponent.PresentationChild>,
      ) -> Unit
  ) = { it ->
    when (val child: com.ralvilin.components.taskpanel.TaskPanelComponent.PresentationChild =
      it.instance) {
      // An Empty child draws nothing, which leaves the child area blank.
      TaskPanelComponent.PresentationChild.Empty -> Unit
      is TaskPanelComponent.PresentationChild.QuestionnaireDetail ->
          QuestionnaireDetailContent(child.component)
    }
  }
  val buttonSpecLambda6: @Composable (RowScope.(app.status.TextIntentButtonSpec<com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent>) -> Unit) =
      { it -> app.ui.TextFromSpec(it.textSpec) }
  /**
   * Shows the text of a label spec in the same way as the intent button lambdas.
   */
  val labelSpecTextContent: @Composable (RowScope.(app.status.ButtonSpec.LabelSpec) -> Unit) = {
      it -> app.ui.TextFromSpec(it.textSpec) }
}
