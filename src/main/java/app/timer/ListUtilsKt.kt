/*
 * Gives a remembered LazyListState that starts at bindIndex and scrolls back to bindIndex whenever
 * that value changes.
 */
package app.timer

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable

fun listStateByBindIndex(bindIndex: Int): LazyListState {
    val listState = rememberLazyListState(bindIndex)
    // The initial index applies only on first composition, so this effect moves the list for later
    // changes.
    LaunchedEffect(bindIndex) {

        listState.scrollToItem(bindIndex)
    }
    return listState
}
