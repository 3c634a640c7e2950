/*
 * Shares a nullable Parcelable of type T through intents for the given action, handing
 * SyncValueReceiver a reader, a writer and a timestamp setter. The reader keeps an intent only
 * when it has both extras and its timestamp exceeds the stored one. The writer adds nothing while
 * the value is null. The flow is reached by property delegation.
 */
package app.runtime

import android.content.Context
import android.os.Parcelable
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RuntimeSharedParcelable<T : Parcelable>(
    context: Context,
    mainScope: CoroutineScope,
    actionName: String
) {
    /**
     * Null means nothing seen yet, and it is treated as 0, so an intent stamped 0 is ignored.
     */
    private var timestamp: Long? = null

    private val sharedValue: SyncValueReceiver<T?>
    private val stateFlow: MutableStateFlow<T?>

    init {
        this.stateFlow = MutableStateFlow(null)
        sharedValue = SyncValueReceiver(
            actionName,
            { syncReceiver, intent, keyName, timeStampKeyName ->
                if (intent.hasExtra(keyName) && intent.hasExtra(timeStampKeyName)) {
                    val extraTimeStamp = intent.getLongExtra(timeStampKeyName, 0L)
                    // Only values broadcast after the last known one are taken over.
                    if (extraTimeStamp > timestamp ?: 0L) {
                        // Recorded before the update is launched, so a second intent with the same
                        // stamp fails the check.
                        timestamp = extraTimeStamp
                        mainScope.launch {
                            syncReceiver.updateValue(context,
                            intent.getParcelableExtra<T>(keyName)!!, stateFlow)
                        }
                    }
                }
            },
            { intent, keyName, timeStampKeyName ->
                stateFlow.value?.let { sharedValue ->
                    intent.putExtra(keyName, sharedValue).putExtra(timeStampKeyName, timestamp)
                }
            },
            { newTimeStamp -> timestamp = newTimeStamp }
        )

        mainScope.launch {
            sharedValue.registerReceiverAndObserveFlowValues(context, stateFlow)
        }
    }

    /**
     * Returns the same flow on every read, so all delegating properties see one shared value.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): MutableStateFlow<T?> {
        return this.stateFlow
    }

}
