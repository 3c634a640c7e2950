package com.garmin.android.music

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.media.session.MediaController
import android.os.Handler
import android.view.KeyEvent
import com.garmin.health.LogbackLoggerFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

private const val TAG = "MC#MusicPlayerUtil"

// Package names of specific apps of interest
private const val YOUTUBE_MUSIC_PACKAGE = "com.google.android.apps.youtube.music"
private const val GOOGLE_MUSIC_PACKAGE = "com.google.android.music"
private const val OPPO_MUSIC_PACKAGE = "com.oppo.music"

/**
 * Packages in this list are woken with media key broadcasts instead of being started directly.
 * YouTube Music is not listed, so it is always started directly.
 */
private val KNOWN_MUSIC_PACKAGES = listOf(
    GOOGLE_MUSIC_PACKAGE,
    OPPO_MUSIC_PACKAGE
)

/**
 * Attempts to determine the default music player. The user preferred app comes first, then the
 * last known music app, then the system default handler of media button events. If there is no
 * such app then falls back to searching for broadcast receivers that respond to media button events.
 */
fun Context.getDefaultMusicPlayer(): ComponentName? {
    // First check to determine if the user has specified a custom app on their
    // phone to handle music playback
    val userPreferredApp = MusicPlayerSettings.getDefaultMusicPlayer(this)
    // A user preference always wins. The last known player and system lookups are only consulted
    // when no preference is stored.
    if (userPreferredApp != null) {
        LogbackLoggerFactory.findLogger(TAG).debug("getDefaultMusicPlayer -> source [user preferred]: ${userPreferredApp.toShortString()}")
        return userPreferredApp
    }

    // Secondly check for the last known music app.
    val lastMusicPlayer = MusicPlayerSettings.getLastMusicPlayer(this)
    if (lastMusicPlayer != null) {
        LogbackLoggerFactory.findLogger(TAG).debug("getDefaultMusicPlayer -> source [last known]: ${lastMusicPlayer.toShortString()}")
        return lastMusicPlayer
    }

    // Attempt to discover an app that will respond to the media action key code
    val response = applicationContext.packageManager.resolveActivity(Intent(Intent.ACTION_MEDIA_BUTTON), PackageManager.MATCH_DEFAULT_ONLY)
    // This is null when no activity handles ACTION_MEDIA_BUTTON as a default, which leads to the
    // broadcast receiver search below.
    if (response != null) {
        val defaultMusicPlayer = ComponentName(response.activityInfo.packageName, response.activityInfo.name)
        LogbackLoggerFactory.findLogger(TAG).debug("getDefaultMusicPlayer -> source [system default]: ${defaultMusicPlayer.toShortString()}")
        return defaultMusicPlayer
    }

    // Since a media player did not service the key code, check for registered
    // broadcast receivers (apps) that are capable of servicing a media event.
    val receivers = applicationContext.packageManager
        .queryBroadcastReceivers(Intent(Intent.ACTION_MEDIA_BUTTON), PackageManager.GET_SIGNATURES)

    // Give priority to specific apps.
    var foundReceiver: ResolveInfo? = null
    // There are three passes over the same list: YouTube Music, then Google music, then the first
    // package not flagged as non-music. Within a pass, the package manager's ordering decides
    // which receiver wins.
    for (receiver in receivers) {
        if (receiver.activityInfo.packageName == YOUTUBE_MUSIC_PACKAGE) {
            foundReceiver = receiver
            break
        }
    }

    // If there is no YouTube Music app then fall back to the Google music app
    if (foundReceiver == null) {
        for (receiver in receivers) {
            if (receiver.activityInfo.packageName == GOOGLE_MUSIC_PACKAGE) {
                foundReceiver = receiver
                break
            }
        }
    }


    // This stays null when the receiver list is empty or every receiver is flagged as non-music.
    if (foundReceiver == null) {
        // Find a receiver that isn't on our list of non-music apps
        val config = MusicConfig.getInstance()
        for (receiver in receivers) {
            if (config.isNonMusicApp(receiver.activityInfo.packageName)) {
                continue
            } else {
                foundReceiver = receiver
                break
            }
        }
    }

    if (foundReceiver != null) {
        val activityInfo = foundReceiver.activityInfo
        if (activityInfo != null) {
            val musicPlayer = ComponentName(activityInfo.packageName, activityInfo.name)
            LogbackLoggerFactory.findLogger(TAG).debug("getDefaultMusicPlayer -> source [${activityInfo.packageName}]: ${musicPlayer.toShortString()}")
            return musicPlayer
        }
    }

    LogbackLoggerFactory.findLogger(TAG).warn("getDefaultMusicPlayer -> null")
    return null
}

/**
 * Awakens the app associated with the music player. [playMusic] is only invoked once the
 * player activity has been started.
 */
fun Context.launchMusicPlayer(activeMediaController: AtomicReference<MediaController?>, handler: Handler, playMusic: () -> Unit) {
    // Attempt to get the current music player. If it is a known app in the list of music apps then
    // send key events in an attempt to activate media sessions of the music app and thus have a
    // MediaController. Otherwise start the app like usual.
    val musicPlayer = getDefaultMusicPlayer()
    // Nothing is launched and playMusic is never invoked.
    if (musicPlayer == null) {
        LogbackLoggerFactory.findLogger(TAG).error("launchMusicPlayer -> no known music player exists")
        return
    }

    if (!KNOWN_MUSIC_PACKAGES.contains(musicPlayer.packageName)) {
        // Directly start the activity
        LogbackLoggerFactory.findLogger(TAG).debug("launchMusicPlayer -> directly start activity of '${musicPlayer.packageName}'")
        startMusicPlayerActivity(this, musicPlayer, handler, playMusic)
    } else {
        // Send a series of events known to enable media sessions on known apps
        LogbackLoggerFactory.findLogger(TAG).debug("launchMusicPlayer -> send key events to '${musicPlayer.packageName}'")
        // A DOWN followed by an UP forms one complete play/pause press, so keep this order.
        // setPackage limits delivery to the chosen player.
        val specificBroadcast = Intent(Intent.ACTION_MEDIA_BUTTON).apply {
            putExtra(
                Intent.EXTRA_KEY_EVENT,
                KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            )
        }.setPackage(musicPlayer.packageName)
        sendBroadcast(specificBroadcast)

        val keyUpBroadcast = Intent(Intent.ACTION_MEDIA_BUTTON).apply {
            putExtra(
                Intent.EXTRA_KEY_EVENT,
                KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            )
        }.setPackage(musicPlayer.packageName)
        sendBroadcast(keyUpBroadcast)

        // It is only after we have a media controller of the music app that we can issue a playback command,
        // so if it does not exist yet give it until 5 seconds and then directly start the music app
        // assuming the key events did not get a response.
        handler.postDelayed({
            // This is checked once, 5 seconds after the broadcasts. If the reference is still
            // null, the player is started and playMusic runs 5 seconds later, about 10 seconds in
            // total. If it is set, playMusic is not invoked here.
            val session = activeMediaController.get()
            if (session == null) {
                LogbackLoggerFactory.findLogger(TAG).debug("launchMusicPlayer -> the media session is still not active so start media player activity ")
                // The player is resolved again instead of reusing musicPlayer, so a preference
                // changed during the wait is honoured. If it now resolves to null, nothing is
                // started.
                val newMusicPlayer = getDefaultMusicPlayer()
                if (newMusicPlayer != null) {
                    startMusicPlayerActivity(this, newMusicPlayer, handler, playMusic)
                }
            } else {
                // Prevent the activity from being started since we now have active media session
                LogbackLoggerFactory.findLogger(TAG).debug("launchMusicPlayer -> media session is active so cancel start media player activity task")
            }
        }, TimeUnit.SECONDS.toMillis(5L))
    }
}

private fun startMusicPlayerActivity(
    context: Context,
    musicPlayer: ComponentName,
    handler: Handler,
    playMusic: () -> Unit
) {
    // This is null when the package has no launcher activity. In that case playMusic is never
    // scheduled.
    val intent: Intent? = context.applicationContext.packageManager.getLaunchIntentForPackage(musicPlayer.packageName)
    if (intent == null) {
        LogbackLoggerFactory.findLogger(TAG).warn("startMusicPlayerActivity -> unable to create launch intent for '${musicPlayer.packageName}'")
        return
    }
    // A failed start is only logged. playMusic is still posted below.
    try {
        context.startActivity(intent)
        LogbackLoggerFactory.findLogger(TAG).debug("startMusicPlayerActivity -> started activity for '${musicPlayer.packageName}', waiting 5 seconds to issue play command")
    } catch (e: Exception) {
        LogbackLoggerFactory.findLogger(TAG).error("startMusicPlayerActivity -> failed to start activity for '${musicPlayer.packageName}'", e)
    }

    // Give the music player time to start before issuing the play command
    handler.postDelayed({
        playMusic()
    }, TimeUnit.SECONDS.toMillis(5L))
}
