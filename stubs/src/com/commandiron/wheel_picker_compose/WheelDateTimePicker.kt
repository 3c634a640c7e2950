// Stand-in for WheelDateTimePicker of the WheelPickerCompose library (com.commandiron), which the
// registry does not serve. Only what the app calls: a scrollable column of date-times, one minute
// apart, a week either side of startDateTime; when scrolling settles, the value in the middle row
// is reported through onSnappedDateTime.
package com.commandiron.wheel_picker_compose

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.commandiron.wheel_picker_compose.core.SnappedDateTime
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

private const val MINUTES_EACH_SIDE = 7 * 24 * 60

@Composable
fun WheelDateTimePicker(
    modifier: Modifier = Modifier,
    startDateTime: LocalDateTime = LocalDateTime.now(),
    rowCount: Int = 3,
    onSnappedDateTime: (snappedDateTime: SnappedDateTime) -> Int? = { _ -> null },
) {
    val first = remember(startDateTime) {
        startDateTime.truncatedTo(ChronoUnit.MINUTES).minusMinutes(MINUTES_EACH_SIDE.toLong())
    }
    val format = remember { DateTimeFormatter.ofPattern("EEE MMM d   HH:mm") }
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = MINUTES_EACH_SIDE)
    // The padding of rowCount / 2 rows lets every value reach the middle row, which is then the
    // first visible item.
    val rowHeight = 40.dp
    LaunchedEffect(listState, first) {
        snapshotFlow { listState.isScrollInProgress }.collect { scrolling ->
            if (!scrolling) {
                val index = listState.firstVisibleItemIndex
                onSnappedDateTime(SnappedDateTime(first.plusMinutes(index.toLong()), index))
            }
        }
    }
    LazyColumn(
        modifier = modifier.fillMaxWidth().height(rowHeight * rowCount),
        state = listState,
        flingBehavior = rememberSnapFlingBehavior(listState),
        contentPadding = PaddingValues(vertical = rowHeight * (rowCount / 2)),
    ) {
        items(count = 2 * MINUTES_EACH_SIDE + 1) { index ->
            Box(Modifier.fillMaxWidth().height(rowHeight), contentAlignment = Alignment.Center) {
                Text(first.plusMinutes(index.toLong()).format(format))
            }
        }
    }
}
