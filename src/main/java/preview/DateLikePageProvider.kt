package preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.questionnaire.QuestionnaireDetailStore.State.Page.ContentPage
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import vm.AppResources

/**
 * Preview pages for the date input: a date page still unanswered, a time page and a date-time
 * page with a picked value.
 */
class DateLikePageProvider : PreviewParameterProvider<ContentPage.DateLikePage> {
    private fun spec(text: String) =
        TextSpec(text, FontStyle(AppResources.StringResources.bodyTextColor, AppResources.FontResources.fontI, TextRole.Subheadline))

    private val icon = AppResources.ImageResources.imageLowB1

    override val values: Sequence<ContentPage.DateLikePage> = sequenceOf(
        ContentPage.DatePage("When did you wake up?", null, spec(""), null, spec("Select a date"), null, icon),
        ContentPage.TimePage("What time?", null, spec(""), null, spec("Select a time"), spec("07:30"), icon),
        ContentPage.DateTimePage("When?", null, spec(""), null, spec("Select date and time"), spec("2024-03-01T07:30"), icon),
    )
}
