package com.garmin.health

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.SystemClock
import android.util.SparseArray
import android.view.KeyEvent
import com.garmin.android.music.getDefaultMusicPlayer

/*
 * Dispatches media key events, either through Android's AudioManager or as media button
 * broadcasts to the default music player.
 *
 * Playback commands are sent as KeyEvent pairs (DOWN and UP).
 */

private val logger by lazy { LogbackLoggerFactory.findLogger("MC#MusicCommandRunner") }
/**
 * Keys are appended in ascending order from 0 to 11, which lets SparseArray.append add each entry
 * at the end without reordering.
 */
private val playbackStateNames: SparseArray<String> =
    SparseArray<String>(12).apply {
        append(0, "NONE")
        append(1, "STOPPED")
        append(2, "PAUSED")
        append(3, "PLAYING")
        append(4, "FAST_FORWARDING")
        append(5, "REWINDING")
        append(6, "BUFFERING")
        append(7, "ERROR")
        append(8, "CONNECTING")
        append(9, "SKIPPING_TO_PREVIOUS")
        append(10, "SKIPPING_TO_NEXT")
        append(11, "SKIPPING_TO_QUEUE_ITEM")
    }

internal fun getAudioManager(context: Context): AudioManager? {
    return context.findAudioManager()
}

/**
 * Broadcasts a media button intent to the default music player.
 *
 * This is used for commands that should be sent via broadcast rather than dispatched
 * through AudioManager.
 */
fun broadcastMediaButton(context: Context, mediaKey: MediaKey) {
    context.sendMediaButtonBroadcast(mediaKey)
}

/**
 * Nothing is sent when there is no default player or the key code is KEYCODE_UNKNOWN; both cases
 * are only logged.
 */
private fun Context.sendMediaButtonBroadcast(mediaKey: MediaKey) {
    getDefaultMusicPlayer()?.let { packageComponentName ->
        if (mediaKey.keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            logger.info("$mediaKey (media broadcast) -> cannot determine key event")
        } else {
            logger.info("$mediaKey (media broadcast)")

            // DOWN and UP share one timestamp, so the pair reads as a single press of zero
            // duration.
            val uptimeMillis = SystemClock.uptimeMillis()
            // The component limits delivery to the default player. DOWN is sent before UP, and no
            // result receiver is given.
            applicationContext.sendOrderedBroadcast(
                Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(
                        Intent.EXTRA_KEY_EVENT,
                        KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, mediaKey.keyCode, 0)
                    )
                    .setComponent(packageComponentName),
                null,
                null,
                null,
                Activity.RESULT_OK,
                null,
                null
            )
            applicationContext.sendOrderedBroadcast(
                Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(
                        Intent.EXTRA_KEY_EVENT,
                        KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_UP, mediaKey.keyCode, 0)
                    )
                    .setComponent(packageComponentName),
                null,
                null,
                null,
                Activity.RESULT_OK,
                null,
                null
            )
        }
    } ?: run {
        logger.info("$mediaKey (media broadcast) -> cannot determine default music player")
    }
}

/**
 * Dispatches a media key event through the AudioManager.
 *
 * Sends both DOWN and UP key events for the specified command, which is the Android
 * standard for registering a complete key press.
 *
 * Note: Unknown commands (mediaKey.keyCode == KEYCODE_UNKNOWN) are logged but do not throw
 * an exception, allowing graceful handling of unsupported operations.
 *
 * @param mediaKey The [MediaKey] to dispatch.
 */
fun dispatchMediaKey(context: Context, mediaKey: MediaKey) {
    context.sendMediaKeyEvent(mediaKey)
}

/**
 * Unlike the broadcast path, an unknown key is logged at error level here.
 */
private fun Context.sendMediaKeyEvent(mediaKey: MediaKey) {
    findAudioManager()?.let {

        if (mediaKey.keyCode != KeyEvent.KEYCODE_UNKNOWN) {
            logger.debug("$mediaKey (media key event)")

            // DOWN must go before UP, because receivers treat a press as complete only on UP.
            it.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, mediaKey.keyCode))
            it.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, mediaKey.keyCode))
        } else {
            logger.error("$mediaKey (media key event) -> cannot determine key event")
        }
    } ?: run {
        logger.info("$mediaKey -> no audio manager")
    }
}

/**
 * The lookup uses the application context, not the caller's, and yields null if the service is
 * missing or is not an AudioManager.
 */
private fun Context.findAudioManager(): AudioManager? =
    (applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)
