package app.mainpage

import app.timer.PresentType
import m0.t_2

/**
 * Shows or hides the bottom sheet to match the child's presentation type.
 */
class MainPageSheetEffect(private val sheetState: t_2) {
    /**
     * Only the Sheet, Full and Empty types act here; any other type leaves the sheet untouched.
     */
    suspend operator fun invoke(presentType: PresentType) {
        when (presentType) {
            PresentType.Sheet -> {
                if (sheetState.V()) {
                    sheetState.T()
                }
            }

            PresentType.Full, PresentType.Empty -> {
                if (sheetState.W()) {
                    sheetState.S()
                }
            }

            else -> {}
        }
    }
}
