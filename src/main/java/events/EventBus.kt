/*
 * Keeps named token observers and hands every new push token from a broadcast to all of them; it
 * also deletes the Firebase messaging token as a suspending call. Tokens only arrive once the
 * caller has registered tokenReceiver, which is never registered here.
 */
package events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util2.FirebaseService
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Hands the push token that PomeloFirebaseMessagingService broadcasts (NEW_TOKEN_EVENT_NAME,
 * extra NEW_TOKEN_KEY_NAME) to the observers registered by name.
 */
class EventBus : FirebaseService {

    /**
     * Observers are keyed by name, so adding one under an existing name replaces it; the linked
     * map calls them in insertion order.
     */
    private val observers = linkedMapOf<String, (String) -> Unit>()

    val tokenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val token = intent.getStringExtra("NEW_TOKEN_KEY_NAME") ?: return
            // The values are copied first, so an observer can add or remove observers while the
            // token is being handed out.
            observers.values.toList().forEach { it(token) }
        }
    }

    override fun addObserver(name: String, observer: (String) -> Unit) {
        observers[name] = observer
    }

    override fun removeObserver(name: String) {
        observers.remove(name)
    }

    override suspend fun deleteToken() = suspendCancellableCoroutine<Unit> { continuation ->
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener { task ->
            val error = task.exception
            // The Firebase task's exception decides the outcome: if there is none the caller
            // resumes normally, otherwise that exception is thrown in the suspended caller.
            if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error)
        }
    }
}
