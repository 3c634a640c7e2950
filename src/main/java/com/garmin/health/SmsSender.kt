package com.garmin.health

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.PhoneNumberUtils
import android.telephony.SmsManager
import android.text.TextUtils

internal open class SmsSender(context: Context) {
    /**
     * Keeps the application context so this object does not hold on to a shorter-lived context.
     */
    private val context = context.applicationContext

    /**
     * Use this method to send a single text message with the default
     * SMS manager and caller's permission.
     *
     * @param receiverNumber - string of receiver's phone number in global format
     * @param textResponse - message text to send, see
     * [android.telephony.SmsManager.sendTextMessage]
     * @param sentIntent pending intent to trigger when message is sent
     * @param deliveredIntent pending intent to trigger when message is delivered
     * @return MessageResult use successful to properly handle the outcomes
     */
    fun sendTextMessage(
        receiverNumber: String,
        textResponse: String,
        sentIntent: PendingIntent? = null,
        deliveredIntent: PendingIntent? = null
    ): MessageResult {
        // When validation fails, its result is returned unchanged and nothing is sent.
        var result = validateRequest(receiverNumber, textResponse)
        if (result.successful) {
            val smsManager = SmsManager.getDefault()
            try {
                smsManager.sendTextMessage(
                    receiverNumber,
                    null,
                    textResponse,
                    sentIntent,
                    deliveredIntent
                )
            } catch (e: IllegalArgumentException) {
                // Code 4 means the send call rejected its arguments. Other exception types are not
                // caught and reach the caller.
                result = MessageResult(false, 4)
            }
        }

        return result;
    }

    /**
     * Use this method to send a multipart text message with the default
     * SMS manager and caller's permission. The message is divided into parts before sending.
     *
     * @param receiverNumber - string of receiver's phone number in global format
     * @param textMessage - message text to send, see
     * [android.telephony.SmsManager.sendMultipartTextMessage]
     * @param sentIntents pending intents to trigger when message parts are sent
     * @param deliveredIntents pending intents to trigger when message parts are delivered
     * @return MessageResult use successful to properly handle the outcomes
     */
    fun sendMultipartTextMessage(
        receiverNumber: String,
        textMessage: String,
        sentIntents: ArrayList<PendingIntent>? = null,
        deliveredIntents: ArrayList<PendingIntent>? = null
    ): MessageResult {
        var result = validateRequest(receiverNumber, textMessage)
        if (result.successful) {
            val smsManager = SmsManager.getDefault()
            // divideMessage splits the text into parts that each fit one SMS. Any intent lists
            // given are matched to these parts by position.
            val messageParts = smsManager.divideMessage(textMessage)
            try {
                smsManager.sendMultipartTextMessage(
                    receiverNumber,
                    null,
                    messageParts,
                    sentIntents,
                    deliveredIntents
                )
            } catch (e: IllegalArgumentException) {
                result = MessageResult(false, 4)
            }
        }

        return result;
    }

    private fun validateRequest(
        receiverNumber: String,
        textMessage: String
    ): MessageResult {
        // Checks run in order (number, then text, then permission) and the first failure decides
        // the code: 2, 3 or 5.
        if (!PhoneNumberUtils.isGlobalPhoneNumber(receiverNumber)) {
            return MessageResult(false, 2)
        }

        if (TextUtils.isEmpty(textMessage)) {
            return MessageResult(false, 3)
        }

        if (!hasSmsPermission()) {
            return MessageResult(false, 5)
        }

        // All checks passed; this default result is the one callers treat as success.
        return MessageResult()
    }

    private fun hasSmsPermission(): Boolean {
        // Any result other than PERMISSION_GRANTED counts as not permitted.
        return (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) ==
                PackageManager.PERMISSION_GRANTED)
    }
}
