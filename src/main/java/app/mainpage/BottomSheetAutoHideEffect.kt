package app.mainpage

import com.ralvilin.components.mainpage.MainPageComponent
import kotlinx.coroutines.delay

/**
 * Closes the bottom sheet after a short delay.
 */
class BottomSheetAutoHideEffect(private val component: MainPageComponent) {
    suspend operator fun invoke() {
        // Waits 108 ms first; cancelling the calling coroutine during the delay skips the close.
        delay(108)
        component.onCloseBottomSheet()
    }
}
