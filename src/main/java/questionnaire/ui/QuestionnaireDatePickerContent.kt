/*
 * Declares a public composable that takes a modifier and a date page.
 */
package questionnaire.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.questionnaire.QuestionnaireDetailStore.State.Page.ContentPage

@Composable
public fun QuestionnaireDatePickerContent(
    modifier: Modifier,
    page: ContentPage.DatePage,
) {
}
