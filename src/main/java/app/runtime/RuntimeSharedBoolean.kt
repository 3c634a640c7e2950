/*
 * Holds a nullable Boolean in a MutableStateFlow and shares it through intents for the given
 * action. SyncValueReceiver gets three lambdas: one reads an incoming intent, one writes the
 * current value and timestamp into an outgoing intent, and one replaces the stored timestamp. An
 * incoming value is kept only if its timestamp is newer.
 */
package app.runtime

import android.content.Context
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RuntimeSharedBoolean(
    context: Context,
    mainScope: CoroutineScope,
    actionName: String
) {

    private val stateFlow: MutableStateFlow<Boolean?>

    private val sharedValue: SyncValueReceiver<Boolean?>
    /**
     * Null until a value is seen, and compared as 0, so a first intent stamped 5 is taken but one
     * stamped 0 is not.
     */
    private var timestamp: Long? = null

    init {
        this.stateFlow = MutableStateFlow(null)
        sharedValue = SyncValueReceiver(
            actionName,
            { sharedValueReceiver, intent, keyName, timeStampKeyName ->
                if (intent.hasExtra(keyName)
                    && intent.hasExtra(timeStampKeyName)
                ) {
                    val extraTimeStamp = intent.getLongExtra(timeStampKeyName, 0L)
                    // Only values broadcast after the last known one are taken over.
                    if (extraTimeStamp > timestamp ?: 0L) {
                        // Set before the coroutine runs, so an intent repeating this timestamp is
                        // already rejected.
                        timestamp = extraTimeStamp
                        mainScope.launch {
                            sharedValueReceiver.updateValue(context, intent.getBooleanExtra(keyName, false), stateFlow)
                        }
                    }
                }
            },
            { intent, keyName, timeStampKeyName ->
                stateFlow.value?.let { value ->
                    intent.putExtra(keyName, value)
                        .putExtra(timeStampKeyName, timestamp)
                }
            },
            { newTimeStamp -> timestamp = newTimeStamp }
        )
        mainScope.launch {
            sharedValue.registerReceiverAndObserveFlowValues(context, stateFlow)
        }
    }

    /**
     * Each delegated read gets this same flow, so all readers share one state.
     */
    operator fun getValue(thisRef: Any?,
        property: KProperty<*>
    ): MutableStateFlow<Boolean?> {
        return this.stateFlow
    }
}
