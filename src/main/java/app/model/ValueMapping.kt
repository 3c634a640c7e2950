/*
 * Extensions on Refresher: mapValue transforms values, withStyle wraps text in a TextSpec, and
 * toPeriodLabel builds an elapsed-time label for running tasks.
 */
package app.model

import app.completion2.findLatestActive
import app.status.FontStyle
import app.status.TextSpec
import app.util2.toPeriodUntilNowString

fun Refresher<String>.withStyle(style: FontStyle) : Refresher<TextSpec>
{
    return mapValue{TextSpec(it, style)}
}


fun ProjectTask.toPeriodLabel(): Refresher<String>?
{
    return when{
        // Only task sets and the listed stopwatch kinds with completions qualify; the label counts
        // from the latest active completion's start, else null.
        this.completions.isNotEmpty() && (this is ProjectTask.TaskSet || this is Task.StopWatchTimer || this is Task.StopWatchElnoroStreamData || this is Task.StopWatchElnoroLogData || this is Task.StopWatchGarminStreamAcc) ->
        {
            val activeCompletion = this.completions.findLatestActive()
            if(activeCompletion == null)
                null
            else
                Refresher(1.0, toPeriodUntilNowString(activeCompletion.startDate)) {toPeriodUntilNowString(activeCompletion.startDate)}
        }
        else -> null
    }
}


/**
 * Maps the initial value now and each onRefresh result later.
 */
fun <T,R> Refresher<T>.mapValue(action: (T) -> R) : Refresher<R>
{
    return Refresher(this.interval,action(this.initialValue)) { action(this.onRefresh()) }
}
