package questionnaire.ui

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.icu.util.Calendar
import android.widget.DatePicker
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import app.questionnaire.QuestionnaireDetailStore.Intent
import app.questionnaire.QuestionnaireDetailStore.Intent.DatePicked
import app.questionnaire.QuestionnaireDetailStore.Intent.DateTimePicked
import app.questionnaire.QuestionnaireDetailStore.Intent.TimePicked
import app.questionnaire.QuestionnaireDetailStore.State.Page.ContentPage
import app.ui.TextFromSpec
import app.ui.toComposeColor
import preview.DateLikePageProvider
import java.util.Date

/**
 * Button that opens a date and/or time picker dialog and reports the picked value through [onIntent].
 *
 * @param dateLikePicker the date picker page that defines what kind of picker is being created, and how it looks
 * */
@Preview
@Composable
internal fun QuestionnaireDetailDatePickerInputContent(
  @PreviewParameter(provider = DateLikePageProvider::class) dateLikePicker: ContentPage.DateLikePage,
  onIntent: (Intent) -> Unit = {},
) {
  // Both picker dialogs need an Android Context to be built.
  val context: Context = LocalContext.current


  // The current hour and minute are the time dialog's starting values. They are read again on
  // every recomposition.
  val hour: Int
  val min: Int
  Calendar.getInstance().let { calendar ->
    hour = calendar.get(Calendar.HOUR_OF_DAY)
    min = calendar.get(Calendar.MINUTE)
  }

  // this is required because the android DatePicker for date times needs to pipe pickeddate to pickedTime via callback
  var dateTimePickerDate: Triple<Int, Int, Int> by remember { mutableStateOf(Triple(0, 0, 0)) }

  // TimePicker dialog to get time
  val timePickerDialog: TimePickerDialog = TimePickerDialog(
    context,
    { _, pickedHour: Int, pickedMinute: Int ->
      when (dateLikePicker) {
        is ContentPage.DatePage -> {
          // do nothing, because date not time
        }

        is ContentPage.DateTimePage -> {
          // we need to construct the date from the previously picked date and this time
          onIntent(
            DateTimePicked(
              year = dateTimePickerDate.first,
              monthFromOne = dateTimePickerDate.second,
              dayOfMonth = dateTimePickerDate.third,
              hourOfDay = pickedHour,
              minute = pickedMinute
            )
          )
        }

        is ContentPage.TimePage -> {
          // Time pages emit the picked time directly, without any date.
          onIntent(TimePicked(hourOfDay = pickedHour, minute = pickedMinute))
        }

      }
    },
    hour,
    min,
    /* is24Hour = */ true,
  )

  val mYear: Int
  val mMonth: Int
  val mDay: Int

  Calendar.getInstance().also { calendar ->

    mYear = calendar.get(Calendar.YEAR)
    // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no +1 is added
    // here.
    mMonth = calendar.get(Calendar.MONTH)
    mDay = calendar.get(Calendar.DAY_OF_MONTH)

    // This runs after the fields are read, so it does not change the initial date.
    calendar.time = Date()
  }

  // DatePicker dialog to get date
  val datePickerDialog: DatePickerDialog = DatePickerDialog(
    /* context = */ context,
    /* listener = */ { _: DatePicker, pickedYear: Int, pickedMonthIdx: Int, pickedDayOfMonth: Int ->
      when (dateLikePicker) {
        is ContentPage.DatePage ->
          onIntent(
            DatePicked(
              year = pickedYear,
              // January is 0 based
              monthFromOne = pickedMonthIdx + 1,
              dayOfMonth = pickedDayOfMonth
            )
          )

        is ContentPage.DateTimePage -> {
          // The month is stored one-based, like DatePicked, so DateTimePicked uses the same
          // convention. For example, March gives index 2, which is stored as 3.
          dateTimePickerDate = Triple(pickedYear, pickedMonthIdx + 1, pickedDayOfMonth)
          // The time dialog opens only after a date is picked, and its listener reads this stored
          // triple. If the date dialog is cancelled, no intent is sent.
          timePickerDialog.show()
        }

        is ContentPage.TimePage -> {
          // do nothing. We don't care about date
        }

      }
    },
    /* year = */ mYear,
    /* month = */ mMonth,
    /* day = */ mDay,
  )

  // The dialogs are built on every recomposition and are not remembered. Only the picked date
  // survives as state.
  Button(
    onClick = {
      when (dateLikePicker) {
        is ContentPage.DatePage, is ContentPage.DateTimePage -> {
          // Date and date-time pages both start with the date dialog. Date-time then chains into
          // the time dialog.
          datePickerDialog.show()
        }

        is ContentPage.TimePage -> {
          // Time pages skip the date dialog entirely.
          timePickerDialog.show()
        }
      }
    },
    border = BorderStroke(
      width = 1.dp,
      color = dateLikePicker.borderColor.toComposeColor()
    ),
    contentPadding = PaddingValues(16.dp),
    shape = RoundedCornerShape(5.dp),
    modifier = Modifier.fillMaxWidth(),
    colors = ButtonDefaults.buttonColors(
      backgroundColor = dateLikePicker.backgroundColor.toComposeColor()
    )
  ) {
    // The selected value takes priority over the prompt. The prompt shows only while nothing has
    // been picked.
    val textSpec = dateLikePicker.selectedValueText
    if (textSpec != null)
      TextFromSpec(textSpec)
    else
      TextFromSpec(dateLikePicker.promptText)

    // The weighted spacer pushes the icon to the far end of the button row.
    Spacer(Modifier.weight(1f))
    Image(
      painter = painterResource(
        dateLikePicker.icon.drawableResId
      ),
      contentDescription = ""
    )
  }
}
