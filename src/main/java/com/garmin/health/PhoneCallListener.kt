/*
 * Turns telephony call-state and voicemail-indicator callbacks into call notifications for the
 * notification manager. enable checks READ_PHONE_STATE and posts registration of a
 * CallStateListener to the supplied handler; disable unregisters it and drops the stored context
 * and handler. Each call-state transition is classified against the previous state into started,
 * answered, missed or ended. The answered and missed cases, and the started case after it posts
 * its own delayed step, look up and change the notification cache one second later on that
 * handler. All mutable state lives in this singleton and is shared between the callbacks, the
 * delayed runnables and enable/disable.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.ContactsContract
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.garmin.android.gncs.GncsNotificationManager
import com.garmin.android.gncs.NotificationInfo
import com.garmin.android.gncs.persistence.CacheManager
import androidx.annotation.WorkerThread

/**
 * Listens for phone state changes (calls) and manages call activity notifications.
 */
internal object PhoneCallListener {

    /**
     * Tracks the current state of an active or recent call.
     */
    enum class CallState {
        IDLE,
        INCOMING_STARTED,
        INCOMING_MISSED,
        INCOMING_ANSWERED,
        OUTGOING_STARTED
    }

    /**
     * Set by enable and cleared by disable; the delayed steps read it, so work still queued after
     * disable sees null.
     */
    private var context: Context? = null
    /**
     * Non-null while a CallStateListener has been created, which makes startListening create and
     * register at most one.
     */
    private var listener: PhoneStateListener? = null
    /**
     * Previous telephony call state, starting at idle; used to drop repeated callbacks and to tell
     * incoming calls from outgoing ones.
     */
    private var lastState = TelephonyManager.CALL_STATE_IDLE
    /**
     * Set when a ring is seen and cleared only when an outgoing call starts, so after an answered
     * call it stays true until then.
     */
    private var ringing = false
    /**
     * Readable from outside but changed only through setCallState.
     */
    var callState = CallState.IDLE
        private set
    /**
     * Volatile because startListening writes it on the handler's thread while enable and disable
     * read it on the caller's thread.
     */
    @Volatile
    private var enabled = false
    /**
     * Runs the listener registration and every one-second delayed cache step.
     */
    private var handler: Handler? = null

    /**
     * Fires from CallStateListener when voicemail indicator changes
     *
     * Clears the cached voicemail indicator notification, if there is one.
     *
     * @param showing whether the indicator is showing
     */
    private fun onVoiceMailIndicatorChanged(showing: Boolean) {
        // The showing flag is only logged; the same removal path runs whether the indicator turns
        // on or off.
        AppLog.logDebug(
            "PhoneCallListener.onVoiceMailIndicatorChanged -> changed to ${if (showing) "showing" else "not showing"}"
        )
        val oldNotification: NotificationInfo?
        val newNotification = NotificationInfo().apply {
            // Builds the same cache key as postMissedCall, so both handlers target the same cached
            // entry.
            rowKey = NotificationInfo.buildKey("", "com.garmin.gncs.phone.incoming")
            type = NotificationInfo.NotificationCategory.INCOMING_CALL
            packageName = "com.garmin.gncs.voicemail"
            postedAt = System.currentTimeMillis()
            removedAt = 0
            category = (context?.getString(R.string.clear_missed_call))?.toString() ?: ""
        }

        // Removal only happens when this key is already cached; the existing entry's lastSeen is
        // copied onto the new object before removal.
        oldNotification = CacheManager.getByCacheKey(newNotification.rowKey)
        if (oldNotification != null) {
            newNotification.lastSeen = oldNotification.lastSeen
            val nm = ServiceRegistry.get(GncsNotificationManager::class.java)
            nm.removeNotification(newNotification)
        }
    }

    /**
     * Feeds the GncsCore with call activity that drives phone call notifications.
     *
     * Registers [CallStateListener] (a [PhoneStateListener]) against the
     * [TelephonyManager]. The registration is posted to [handler], which also
     * runs the delayed notification work.
     *
     * @param appContext the active context of the issuing service
     * @param handler dispatches messages to post notifications received by the listener
     */
    @Synchronized
    fun enable(appContext: Context, handler: Handler) {
        // enabled only becomes true once startListening has run, so a second enable before that
        // runs gets past this check. The null-listener check in startListening then prevents a
        // second registration.
        if (enabled) {
            AppLog.logInfo("PhoneCallListener.enable -> already enabled .")
            return
        }
        this.context = appContext
        this.handler = handler

        val hasPermission =
            ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED

        if (!hasPermission) {
            AppLog.logInfo(
                "PhoneCallListener.enable -> '${android.Manifest.permission.READ_PHONE_STATE}' not granted"
            )
            return
        }
        // Registration is deferred to the handler's thread. That is also where the listener is
        // constructed.
        handler.post { startListening(appContext) }
    }

    private fun startListening(context: Context){
        try {
            if(listener == null){
                // A PhoneStateListener built with the no-argument constructor delivers its
                // callbacks on the current thread's Looper. Here that is the handler's thread, the
                // same thread that runs the delayed steps.
                listener = CallStateListener()
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                if (tm == null) {
                    AppLog.logDebug("PhoneCallListener.enable -> TelephonyManager is null.")
                    return
                }
                // Subscribes to call-state and message-waiting-indicator changes together, feeding
                // onCallStateChanged and onMessageWaitingIndicatorChanged.
                tm.listen(
                    listener,
                    PhoneStateListener.LISTEN_CALL_STATE or
                            PhoneStateListener.LISTEN_MESSAGE_WAITING_INDICATOR,
                )
            }
            AppLog.logDebug("PhoneCallListener.enable -> success")
            // Also reached when a listener already exists, so a repeated start only sets the flag
            // again.
            enabled = true
        } catch (e: Throwable) {
            AppLog.logError("PhoneCallListener.enable", e)
            enabled = false
        }
    }

    /**
     * Stops listening for phone state changes (calls).
     */
    @Synchronized
    fun disable() {
        if (!enabled) {
            return
        }

        // enabled is true only after enable has stored a context, so the context is non-null here.
        val context = this.context!!

        val hasPermission =
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED

        if (!hasPermission) {
            AppLog.logInfo(
                "PhoneCallListener.disable -> ${android.Manifest.permission.READ_PHONE_STATE} not granted"
            )
            return
        }

        try {
            // Passing LISTEN_NONE with the same listener instance cancels both subscriptions made
            // in startListening.
            listener?.let {
                (this.context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
                    ?.listen(it, PhoneStateListener.LISTEN_NONE)
            }
            listener = null
            enabled = false
            // Clearing context and handler makes any queued postIncomingCallNumber return early.
            // It also makes the missed-call and voicemail category text fall back to "".
            this.context = null
            this.handler = null
            AppLog.logDebug("PhoneCallListener.disable -> success")
        } catch (e: Throwable) {
            AppLog.logError("PhoneCallListener.disable", e)
        }
    }

    /**
     * Updates the tracked call state.
     *
     * @param newProfileReceipt the new call state
     */
    private fun setCallState(newProfileReceipt: CallState) {
        AppLog.logDebug(
            "PhoneCallListener.setCallState -> updating state from [" +
                "$callState] to [$newProfileReceipt]"
        )
        callState = newProfileReceipt
    }

    /**
     * Reads active notifications in category "call" and drops missed-call ones, so only ongoing or
     * incoming call entries count. The log line prints summary under the label "Category".
     */
    private fun getActiveCallNotifications(): List<NotificationInfo> {
        val query = CacheManager.getActiveNotificationsByCategory("call")
        val activeCalls = query.filter { it.type != NotificationInfo.NotificationCategory.MISSED_CALL }
        val logInfo = StringBuffer("PhoneCallListener.getActiveNotificationsOfCallCategory => \n")
        logInfo.append("There are ${activeCalls.size} active notifications of category call  \n")
        for (el in activeCalls) {
            logInfo.append(
                "Id: [${el.lastSeen}]  Package: [${el.packageName}]  " +
                    "Category: [${el.summary}]  Type: [${el.type.name}] \n",
            )
        }
        logInfo.append("End of active notifications category call \n")
        AppLog.logDebug(logInfo.toString())
        return activeCalls
    }

    /**
     * Helper function to post or update an incoming call notification.
     *
     * @param incomingNumber the phone number that's calling
     */
    private fun postIncomingCallNumber(incomingNumber: String?) {
        // Both are null after disable; the delayed call then does nothing.
        val c = context ?: return
        val h = handler ?: return

        val incomingCallType = NotificationInfo.NotificationCategory.INCOMING_CALL

        // Get all active INCOMING_CALL notifications
        val activeNotifications = CacheManager.getActiveNotificationsByType(incomingCallType)
        // When incoming-call notifications already exist, each one gets groupKey set to the number
        // and its phone-number flag updated before being passed to
        // CacheManager.removeNotification.
        if (activeNotifications.isNotEmpty()) {
            AppLog.logDebug(
                "PhoneCallListener.onIncomingCallStarted -> already have incoming call notification, only update phone number"
            )
            for (notificationInfo in activeNotifications) {
                // Reuse existing notification, updating its phone number
                notificationInfo.groupKey = incomingNumber
                // Sets or clears only the PHONE_NUMBER_AVAILABLE bit and leaves other bits
                // unchanged. A non-empty number sets it; a null or empty number clears it through
                // AND with the inverted mask.
                notificationInfo.interruptionFilter =
                    if (incomingNumber?.isNotEmpty() == true) {
                        notificationInfo.interruptionFilter or
                            AncsMessage.NotificationFeatureFlag.PHONE_NUMBER_AVAILABLE.flag.toInt()
                    } else {
                        notificationInfo.interruptionFilter and
                            AncsMessage.NotificationFeatureFlag.PHONE_NUMBER_AVAILABLE.flag.toInt().inv()
                    }
                CacheManager.removeNotification(notificationInfo)
            }
        } else {
            // If any other active call-category entry exists that is not a missed call, no new
            // notification is posted.
            val notifications = getActiveCallNotifications()
            if (notifications.isNotEmpty()) {
                AppLog.logDebug(
                    "PhoneCallListener.onIncomingCallStarted -> already have " +
                        "notification of type call  . So not posting one." ,
                )
                return
            }
            AppLog.logDebug(
                "PhoneCallListener.onIncomingCallStarted -> no incoming call notification available, posting new notification"
            )
            val resources = c
            val newNotification = NotificationInfo().apply {
                type = incomingCallType
                packageName = "com.garmin.gncs.phone.incoming"
                // Resolved through the contacts provider on the handler's thread; falls back to
                // the number, or "" when the number is blank.
                title = findContactName(c, incomingNumber)
                text = ""
                subText = resources.getString(R.string.incoming_call)
                postedAt = System.currentTimeMillis()
                removedAt = 0L
                groupKey = incomingNumber
                if (incomingNumber?.isNotEmpty() == true) {
                    // Starts the flags with the phone-number bit only when a number is present;
                    // otherwise interruptionFilter keeps the NotificationInfo default.
                    interruptionFilter = AncsMessage.NotificationFeatureFlag.PHONE_NUMBER_AVAILABLE.flag.toInt()
                }
                category = resources.getString(R.string.decline_call)
                importance = 1
                tickerText = resources.getString(R.string.accept_call)
                priority = 0
                // All three actions are non-null, so all are kept. Only the reply action has
                // requiresInput set to true.
                actions = listOfNotNull(
                    NotificationAction(
                        id = 96,
                        title = resources.getString(R.string.accept_call),
                        requiresInput = false,
                        actionType = NotificationAction.ActionType.POSITIVE
                    ),
                    NotificationAction(
                        id = 97,
                        title = resources.getString(R.string.decline_call),
                        requiresInput = false,
                        actionType = NotificationAction.ActionType.NEGATIVE
                    ),
                    NotificationAction(
                        id = 95,
                        title = resources.getString(R.string.reply_call),
                        requiresInput = true,
                        actionType = NotificationAction.ActionType.NEUTRAL
                    )
                )
                // Combined with whatever was set above: with a number, both bits are set; without
                // one, only HAS_ANDROID_ACTIONS is added to the default.
                interruptionFilter = interruptionFilter or AncsMessage.NotificationFeatureFlag.HAS_ANDROID_ACTIONS.flag.toInt()
            }
            val nm = ServiceRegistry.get(GncsNotificationManager::class.java)
            // The handler is passed along with the notification to the notification manager.
            nm.postNotification(newNotification, null, h)
        }
    }

    private fun onIncomingCallStarted(incomingNumber: String?) {
        // Logs only the trimmed length of the number, not its digits.
        AppLog.logDebug(
            "PhoneCallListener.onIncomingCallStarted -> incomingNumber " +
                "length [${incomingNumber?.trim()?.length ?: 0}] digits",
        )
        setCallState(CallState.INCOMING_STARTED)
        // The cache lookup and posting run one second after the ring on the handler. The state
        // itself is updated immediately.
        handler?.postDelayed({
            postIncomingCallNumber(incomingNumber)
        }, 1000)
    }

    /**
     * This method returns the contact name for the given [incomingNumber].
     *
     * If READ_CONTACTS permission is not granted, the contact does not exist in the contact
     * list, or the lookup fails, this method will return the given [incomingNumber].
     *
     * @return contact name or the given [incomingNumber]
     */
    @WorkerThread
    @SuppressLint("Range")
    private fun findContactName(context: Context, incomingNumber: String?): String {
        // Null, empty and whitespace-only numbers all return "" without touching the contacts
        // provider.
        if (incomingNumber.isNullOrBlank()) {
            AppLog.logDebug("PhoneCallListener.findContactName -> incoming number is empty, returning empty string")
            return ""
        }

        if (ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.READ_CONTACTS,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            AppLog.logDebug("PhoneCallListener.findContactName -> READ_CONTACTS permission not granted, returning phone number")
            return incomingNumber
        }

        try {
            // The number is URI-encoded and appended to the phone-lookup filter URI, so the
            // provider performs the number matching.
            val lookupUri =
                Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(incomingNumber),
                )

            val cursor =
                context.contentResolver.query(
                    lookupUri,
                    arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME),
                    null,
                    null,
                    null,
                )

            // Only the first matching row is used. A null cursor or no rows yields null, which
            // falls through to returning the number, and use closes the cursor.
            val contactName = cursor?.use { data ->
                if (data.moveToFirst()) {
                    // The column index is passed without a check, and the Range lint warning is
                    // suppressed for it; any exception from the lookup goes to the catch and
                    // returns the number.
                    data.getString(
                        data.getColumnIndex(
                            ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ),
                    )
                } else {
                    null
                }
            }
            if (contactName != null) {
                AppLog.logDebug("PhoneCallListener.findContactName -> contact name found using phone number")
                return contactName
            }
        } catch (e: Throwable) {
            AppLog.logError("PhoneCallListener.findContactName -> error occurred, returning phone number", e)
            return incomingNumber
        }

        AppLog.logDebug("PhoneCallListener.findContactName -> no contact matches phone number, returning phone number")
        return incomingNumber
    }

    private fun onIncomingCallAnswered() {
        AppLog.logDebug("PhoneCallListener.onIncomingCallAnswered")
        setCallState(CallState.INCOMING_ANSWERED)
        // Clearing runs one second later on the handler.
        handler?.postDelayed({
            clearAnsweredCall()
        }, 1000)
    }

    private fun clearAnsweredCall() {
        val incomingCallType = NotificationInfo.NotificationCategory.INCOMING_CALL
        // Only the first active incoming-call notification is cleared when several exist.
        val callNotification = CacheManager.getActiveNotificationsByType(incomingCallType).firstOrNull()

        if (callNotification != null) {
            AppLog.logDebug(
                "PhoneCallListener.onIncomingCallAnswered -> removing incoming call notification [${callNotification.rowKey}]"
            )
            // Removal is requested with a fresh object carrying the cached entry's lastSeen,
            // rowKey and packageName rather than the cached instance.
            val removedNotification = NotificationInfo().apply {
                lastSeen = callNotification.lastSeen
                rowKey = callNotification.rowKey
                type = incomingCallType
                packageName = callNotification.packageName
                postedAt = System.currentTimeMillis()
                removedAt = 0L
            }
            val nm = ServiceRegistry.get(GncsNotificationManager::class.java)
            nm.removeNotification(removedNotification)
        } else {
            AppLog.logDebug("PhoneCallListener.onIncomingCallAnswered -> no active INCOMING_CALL notification found")
            // On OnePlus devices, fall back to the dialer's notification of type OTHER
            if (Build.MANUFACTURER.equals("OnePlus", ignoreCase = true)) {
                val notification = CacheManager.getActiveNotificationsByType(
                    NotificationInfo.NotificationCategory.OTHER
                ).find { it.packageName == "com.android.dialer" }
                if (notification != null) {
                    AppLog.logDebug("PhoneCallListener.onIncomingCallAnswered-> special handling for OnePlus")
                    // Changes the cached object in place, retyping it as an incoming call with a
                    // fresh posted time before asking the manager to remove it.
                    notification.type = NotificationInfo.NotificationCategory.INCOMING_CALL
                    notification.postedAt = System.currentTimeMillis()
                    notification.removedAt = 0L
                    val nm = ServiceRegistry.get(GncsNotificationManager::class.java)
                    nm.removeNotification(notification)
                }
            }

        }
    }

    /**
     * Used after an answered incoming call ends; sets the same IDLE state as onCallEnded.
     */
    private fun resetToIdle() {
        setCallState(CallState.IDLE)
    }

    private fun onIncomingCallMissed() {
        AppLog.logDebug("PhoneCallListener.onIncomingCallMissed")
        setCallState(CallState.INCOMING_MISSED)
        // The cache lookup runs one second after the missed ring on the handler.
        handler?.postDelayed({
            postMissedCall()
        }, 1000)
    }

    /**
     * Removes the cached entry under the same key the voicemail handler uses, carrying over its
     * lastSeen; nothing happens when no entry is cached.
     */
    private fun postMissedCall() {
        val oldNotification: NotificationInfo?
        val newNotification = NotificationInfo().apply {
            rowKey = NotificationInfo.buildKey("", "com.garmin.gncs.phone.incoming")
            type = NotificationInfo.NotificationCategory.INCOMING_CALL
            packageName = "com.garmin.gncs.phone.incoming"
            postedAt = System.currentTimeMillis()
            removedAt = 0L
            category = (context?.getString(R.string.clear_missed_call))?.toString() ?: ""
        }

        oldNotification = CacheManager.getByCacheKey(newNotification.rowKey)
        if (oldNotification != null) {
            newNotification.lastSeen = oldNotification.lastSeen
            val nm = ServiceRegistry.get(GncsNotificationManager::class.java)
            nm.removeNotification(newNotification)
        } else {
            AppLog.logDebug("PhoneCallListener.onIncomingCallMissed -> no active INCOMING_CALL notification found")
        }
    }

    private fun onCallEnded() {
        setCallState(CallState.IDLE)
    }

    private fun onOutgoingStarted() {
        setCallState(CallState.OUTGOING_STARTED)
    }

    /**
     * Handles call state changes and voicemail indicator changes.
     *
     * This class listens for phone call state changes (idle, ringing, off hook) and
     * forwards them to [PhoneCallListener].
     *
     * @constructor Creates a new instance of [CallStateListener]
     */
    class CallStateListener : PhoneStateListener() {
        @Deprecated("Deprecated in Java")
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            AppLog.logDebug("PhoneCallListener.onCallStateChanged -> from [${stateName(lastState)}] to [${stateName(state)}]")
            // A repeated callback with an unchanged state is ignored, so duplicates never post
            // twice.
            if (lastState == state) return
            when (state) {
                TelephonyManager.CALL_STATE_RINGING -> {
                    PhoneCallListener.ringing = true
                    onIncomingCallStarted(incomingNumber)
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    // Off-hook straight from idle is outgoing; from ringing it is an answered
                    // incoming call.
                    if (lastState == TelephonyManager.CALL_STATE_IDLE) {
                        PhoneCallListener.ringing = false
                        onOutgoingStarted()
                    } else {
                        onIncomingCallAnswered()
                    }
                }
                TelephonyManager.CALL_STATE_IDLE -> when {
                    // A ring that goes straight back to idle counts as missed and wins over the
                    // ringing flag.
                    lastState == TelephonyManager.CALL_STATE_RINGING -> onIncomingCallMissed()
                    // ringing stays true from an earlier incoming call until an outgoing call
                    // clears it. Ending later calls then takes this branch, which sets the same
                    // IDLE state as onCallEnded.
                    ringing -> resetToIdle()
                    else -> onCallEnded()
                }
            }
            // update with last event
            lastState = state
        }

        @Deprecated("Deprecated in Java")
        override fun onMessageWaitingIndicatorChanged(mwi: Boolean) {
            // Voicemail indicator changes go straight to the cache-removal handler without any
            // delay.
            onVoiceMailIndicatorChanged(mwi)
        }
    }

    /**
     * Used only for log text; any value other than the three call states prints "UNKNOWN".
     */
    private fun stateName(state: Int): String = when (state) {
        TelephonyManager.CALL_STATE_IDLE ->
            "IDLE"

        TelephonyManager.CALL_STATE_RINGING ->
            "RINGING"

        TelephonyManager.CALL_STATE_OFFHOOK ->
            "OFFHOOK"

        else ->
            "UNKNOWN"
    }
}
