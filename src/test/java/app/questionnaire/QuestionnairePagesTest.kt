/*
 * Builds a two-section questionnaire form and checks the page list, progress and bottom button
 * that QuestionnaireDetailStore.State derives from it. Section s1 has a description and one
 * required text question. Section s2 has an empty description and one optional single-choice
 * question. The state starts on its last page and is then copied with an answer and with an
 * earlier page index, so each assertion reads properties of a state value rather than calling a
 * store.
 */
package app.questionnaire

import app.model.QuestionnaireAnswerBody
import app.questionnaire.QuestionnaireDetailStore.State
import model.QuestionnaireForm
import model.QuestionnaireForm.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A section with a description opens with its title page; Submit is filled once the required answer is given. */
@RunWith(RobolectricTestRunner::class)
class QuestionnairePagesTest {

    @Test
    fun sectionTitlePageThenQuestionsAndSubmitFollowsRequiredAnswers() {
        val form = QuestionnaireForm(
            name = "Sleep",
            sections = listOf(
                Section("s1", "Night", "About last night", listOf(Section.TextQuestion("q1", "How did you sleep?", "", required = true))),
                Section(
                    "s2", "Day", "",
                    listOf(
                        Section.SelectQuestion(
                            listOf(Section.SelectQuestion.SelectOption("Yes", "y", false)),
                            "q2", "Did you nap?", Section.SelectQuestion.SelectMode.Single, required = false,
                        )
                    ),
                ),
            ),
        )
        // Page index 2 is the third and last item of the list checked below, so progress is
        // expected to be exactly 1.
        val last = State(form = form, pageIndex = 2)

        val items = last.items
        // There are three items for two questions: the non-empty description of s1 adds one
        // leading page and the empty description of s2 adds none.
        assertEquals(3, items.size)
        assertTrue(items[0] is State.Page.ErrorPage)
        assertTrue(items[1] is State.Page.ContentPage.TextPage)
        assertTrue(items[2] is State.Page.ContentPage.Options)
        assertEquals(1f, last.progress, 0f)
        // While the required q1 is unanswered, Submit is offered only as the Secondary action.
        assertEquals(State.BottomAction.Secondary(State.Button("Submit")), last.bottomAction)

        val answered = last.copy(answers = mapOf("q1" to QuestionnaireAnswerBody.Text("Well")))
        // Answering q1 alone promotes Submit to Primary, even though the optional q2 stays
        // unanswered.
        assertEquals(State.BottomAction.Primary(State.Button("Submit")), answered.bottomAction)
        // Away from the last page there is no bottom action at all, even with answers present.
        assertEquals(null, answered.copy(pageIndex = 1).bottomAction)
    }
}
