package questionnaire.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.questionnaire.QuestionnaireDetailStore.State.Page.ContentPage

// Renders nothing.
@Composable
fun QuestionnaireTimePickerContent(modifier: Modifier, page: ContentPage.TimePage) {

}
