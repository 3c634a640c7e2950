package status

import app.model.Refresher

/**
 * What a recording's status line shows: the running duration, refreshed while it records, or a
 * fixed text while it is paused.
 */
sealed interface StatusUiState {
    data class Normal(val refresher: Refresher<String>) : StatusUiState
    data class Paused(val text: String) : StatusUiState
}
