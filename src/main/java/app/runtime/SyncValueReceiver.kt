/*
 * Keeps one value in step between parts of the same app process through local broadcasts, using
 * action and key names built from actionName. Registering subscribes this receiver to three
 * actions and broadcasts a request for the current value. Any registered instance answers the
 * request with the intent from onRequestValue, and every incoming value or answer goes to
 * onNewValue. After that, each change of the watched StateFlow records a time through
 * onUpdateTimestamp and broadcasts a new-value intent. updateValue swaps which flow is watched.
 */
package app.runtime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The callbacks are given the extra key and the timestamp key, so they decide what each intent
 * carries; when onRequestValue returns null, nothing is sent.
 */
class SyncValueReceiver<T>(
    private val actionName:String,
    private val onNewValue:(SyncValueReceiver<T>, Intent, String, String) -> Unit,
    private val onRequestValue:(Intent, String, String) -> Intent?,
    private val onUpdateTimestamp:(Long) -> Unit
):BroadcastReceiver(){

    /**
     * Holds the collector that broadcasts changes; updateValue cancels it before starting a new
     * one, so this object keeps only one such collector.
     */
    private var job: Job? = null

    /**
     * Every name is prefixed with actionName, so receivers built with different names ignore each
     * other; for example, "volume" gives "volumeNewValue".
     */
    private val timestampKey = "${actionName}TimestampKey"

    private val newValueAction = "${actionName}NewValue"
    private val newValueKey = "${actionName}NewValueKey"

    private val syncInitialValueAction = "${actionName}SyncInitialValue"

    private val initialValueResultAction = "${actionName}InitialValueResult"
    private val initialValueResultKey = "${actionName}InitialValueResultKey"

    private val valueState = MutableStateFlow<T?>(null)

    suspend fun registerReceiverAndObserveFlowValues(
        context: Context,
        initialValue: MutableStateFlow<*>,
    ){
        // coroutineScope waits for the launched collector, so this call suspends until it is
        // cancelled; the receiver is then unregistered from all three filters and the cancellation
        // is rethrown.
        try {
            coroutineScope {
                LocalBroadcastManager.getInstance(context).apply {
                    registerReceiver(this@SyncValueReceiver,
                        IntentFilter(newValueAction)
                    )
                    registerReceiver(this@SyncValueReceiver,
                        IntentFilter(syncInitialValueAction)
                    )
                    registerReceiver(this@SyncValueReceiver,
                        IntentFilter(initialValueResultAction)
                    )
                }
                    // This receiver is registered for the request action too, so it also answers
                    // its own request and gets that answer through onNewValue.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(
                        Intent(syncInitialValueAction)
                    )

                // The current value is skipped; the initial value is synced through the request above,
                // and only later changes are broadcast.
                job = initialValue.asStateFlow().drop(1).onEach {
                    onUpdateTimestamp(System.currentTimeMillis())
                    val actualIntent = onRequestValue(
                        Intent(newValueAction),
                        newValueKey,
                        timestampKey,
                    )
                    if(actualIntent != null){
                        LocalBroadcastManager.getInstance(context).sendBroadcast(actualIntent)
                    }
                }.launchIn(this)
            }
        } catch (e: CancellationException) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            throw e
        }
    }

    suspend fun updateValue(
        context: Context,
        value:T,
        state:MutableStateFlow<T>,
    ){
        // The new collector runs in this scope, so updateValue does not return until it is
        // cancelled.
        coroutineScope {
            // The old collector is stopped first so the value set below is not broadcast by it.
            job?.cancel()
            job = null
            state.value = value
            // skip the value just set; only later changes are broadcast
            job = state.asStateFlow().drop(1).onEach {
                onUpdateTimestamp(System.currentTimeMillis())
                val actualIntent = onRequestValue(
                    Intent(newValueAction),
                    newValueKey,
                    timestampKey
                )
                if(actualIntent != null){
                    LocalBroadcastManager.getInstance(context).sendBroadcast(actualIntent)
                }
            }.launchIn(this)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if(action == newValueAction){
            onNewValue(this, intent,newValueKey, timestampKey)
        }else if(action == syncInitialValueAction){
            // Replies to a request with whatever value the callback puts under the result key.
            val actualIntent =  onRequestValue(
                    Intent(initialValueResultAction),
                    initialValueResultKey,
                    timestampKey
                )
            if(actualIntent != null){
                LocalBroadcastManager.getInstance(
                    context
                ).sendBroadcast(actualIntent)
            }
        }else if(action == initialValueResultAction){
            onNewValue(this, intent,initialValueResultKey, timestampKey)
        }

    }
}
