package app.timer

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration

// Emits Unit every interval; the first emission comes right away when immediate is set.
fun tickerFlow(interval: Duration, immediate: Boolean = false): Flow<Unit> = flow {
    // Without immediate, the first tick waits one interval. The loop never ends, so collection
    // stops only by cancellation.
    if (!immediate) delay(interval)
    emit(Unit)
    while (true) {
        delay(interval)
        emit(Unit)
    }
}
