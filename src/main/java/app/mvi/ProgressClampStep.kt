package app.mvi

import app.model.LoadEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

    // Emits the event to show for (previous event, current event, progress value).
    suspend fun FlowCollector<LoadEvent?>.progressClampStep(pair: Triple<LoadEvent?, LoadEvent?, Int>) {
        val lastEvent = pair.first
        val event = pair.second
        val currentSurveyCount = pair.third
        // Null and Pending both become a null emission, so collectors see no event to show for
        // them.
        val flowToEmit: Flow<LoadEvent?> = if (event == null || event is LoadEvent.Pending) {
            flowOf(null)
        } else if (event is LoadEvent.DidReceiveProgress && event.progress == 100.0) {
            // event reports 100% — check what the previous event was
            val lastEventStuck =
                (lastEvent is LoadEvent.DidReceiveProgress && lastEvent.progress <= 90.0 || lastEvent is LoadEvent.DidReceiveProgress && lastEvent.progress >= 100.0) ||
                        lastEvent is LoadEvent.Completed
            // A 100 after a progress of at most 90, after another 100, or after Completed is
            // replaced by the third value. A null previous event, or one above 90 and below 100,
            // lets the 100 through.
            if (lastEventStuck) {
                // report the third value instead, capped at 100
                if (currentSurveyCount < 100) {
                    // A third value of 42 emits 42.0. Negative values also pass unchanged.
                    flowOf(LoadEvent.DidReceiveProgress(currentSurveyCount.toDouble()))
                } else {
                    flowOf(LoadEvent.DidReceiveProgress(100.0))
                }
            } else {
                flowOf(event)
            }
        } else {
            // any other event passes through
            flowOf(event)
        }

        // Every path emits exactly one value per call.
        emitAll(flowToEmit)
    }
