/*
 * Bridges Android media sessions to MusicManager. When the listener callbacks are added, it
 * registers a volume broadcast receiver, a device-command listener and an active-sessions
 * listener, then schedules an evaluation on the handler. Each evaluation takes the first active
 * session, rejects configured non-music apps, records the package as the last player, pushes its
 * state to MusicManager and watches it through a controller callback that shares activeController.
 * Device commands go through executeCommand, which posts a MusicCommandTask or, for play with no
 * usable session, launches a player and retries once. onCallbacksRemoved undoes these
 * registrations.
 */
package com.garmin.android.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Handler;

import com.garmin.android.gncs.BaseListenerCallbacks;
import com.garmin.android.gncs.GNCSListenerService;
import com.garmin.health.MediaKey;
import com.garmin.health.OsServiceLifecycleCallback;
import com.garmin.health.LoggerRegistry;

import androidx.core.content.ContextCompat;

import kotlin.Unit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class MusicModule extends BaseListenerCallbacks {

	private static final String LOG_TAG = MusicManager.LOG_PREFIX + "MusicModule";

	/**
	 * forbidLaunchPlayer is false, so a play command from a device may start a player.
	 */
	private void onCommandReceived(MediaKey key) {
		LoggerRegistry.getLogger(LOG_TAG).debug("musicControlCommandReceiver -> " + key);
		executeCommand(key, false);
	}

	@Override
	public void onCallbacksAdded(@NonNull List<OsServiceLifecycleCallback> callbacksList) {
		LoggerRegistry.getLogger(LOG_TAG).info("onListenerConnected");

		// The receiver is not exported and runs on the module's handler.
		ContextCompat.registerReceiver(
			context,
			volumeReceiver,
			new IntentFilter("android.media.VOLUME_CHANGED_ACTION"),
			null,
			handler,
			Context.RECEIVER_NOT_EXPORTED
		);
		MusicManager.getInstance().addCommandListener(commandListener);
		MediaSessionManager sessionManager = getSessionManager(context);

		// This early return leaves the volume receiver and command listener registered but
		// schedules no evaluation.
		if (sessionManager == null) {
			LoggerRegistry.getLogger(LOG_TAG).info("onListenerConnected -> no media session manager");
			return;
		}

		// Throws SecurityException when notification listener access is not granted. The
		// evaluation below still runs and handles the same failure itself.
		try {
			sessionManager.addOnActiveSessionsChangedListener(sessionsListener, notificationComponent, handler);
		} catch (SecurityException ex) {
			LoggerRegistry.getLogger(LOG_TAG).error("onListenerConnected", ex);
		}

		scheduleEvaluation();
	}

	@Override
	public void onCallbacksRemoved(@NonNull List<OsServiceLifecycleCallback> callbacksList) {
		LoggerRegistry.getLogger(LOG_TAG).info("onListenerDisconnected");
		// Each cleanup step has its own try so that one failure does not skip the steps after it.
		try {
			MusicManager.getInstance().removeCommandListener(commandListener);
		} catch (Exception ex) {
			// Ignore
		}
		try {
			context.unregisterReceiver(volumeReceiver);
		} catch (Exception ex) {
			// Ignore
		}
		// activeController keeps its value here and is replaced on the next evaluation.
		MediaController controller = activeController.get();
		if (controller != null) {
			controller.unregisterCallback(controllerCallback);
		}
		MediaSessionManager sessionManager = getSessionManager(context);

		if (sessionManager == null) {
			LoggerRegistry.getLogger(LOG_TAG).info("onListenerDisconnected -> no media session manager");
			return;
		}

		sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
	}

	/**
	 * The supplied list is ignored; evaluation queries the session manager again.
	 */
	private void onActiveSessionsChanged(List<MediaController> list) {
		LoggerRegistry.getLogger(LOG_TAG).debug("activeSessionChangedListener -> evaluating...");
		scheduleEvaluation();
	}

	private void evaluateActiveSessions() {
		if (!GNCSListenerService.isConnected()) {
			return;
		}

		MediaSessionManager sessionManager = getSessionManager(context);
		if (sessionManager == null) {
			LoggerRegistry.getLogger(LOG_TAG).warn("evaluateActiveSessions -> MediaSessionManager is null");
			return;
		}

		// The callback is removed before a session is picked, so the same callback is not
		// registered twice when the same controller is picked again.
		try {
			MediaController oldController = activeController.get();
			if (oldController != null) {
				oldController.unregisterCallback(controllerCallback);
			}
		} catch (Exception ex) {
			// No-op
		}

		// The MediaSessionManager API requires the notification listener permission to be granted
		try {
			List<MediaController> sessions = sessionManager.getActiveSessions(notificationComponent);
			if (sessions.isEmpty()) {
				LoggerRegistry.getLogger(LOG_TAG).warn("evaluateActiveSessions -> no active media sessions");
				activeController.set(null);
				MusicManager.getInstance().clearActiveSession();
				return;
			}

			// Only the first listed session is used; any others are not watched.
			MediaController session = sessions.get(0);
			String packageName = session.getPackageName();
			// A non-music session is handled the same way as having no session at all.
			if (MusicConfig.getInstance().isNonMusicApp(packageName)) {
				LoggerRegistry.getLogger(LOG_TAG).warn("evaluateActiveSessions -> active media session (package name: '" + packageName + "') is not from a music player");
				activeController.set(null);
				MusicManager.getInstance().clearActiveSession();
				return;
			}

			// The snapshot is pushed before the callback is registered, so callback changes follow
			// the full state.
			activeController.set(session);
			MusicPlayerSettings.saveLastMusicPlayer(context, packageName);
			MusicManager.getInstance().setActiveSession(session, getAppLabel(context, packageName));
			session.registerCallback(controllerCallback, handler);
			LoggerRegistry.getLogger(LOG_TAG).debug("evaluateActiveSessions -> active media session: '" + packageName + "'");
		} catch (Exception ex) {
			LoggerRegistry.getLogger(LOG_TAG).warn("evaluateActiveSessions -> user may have revoked access to Android notifications", ex);
		}
	}

	/**
	 * Runs evaluation on the handler thread ahead of already queued messages; each call queues its
	 * own run.
	 */
	private void scheduleEvaluation() {
		handler.postAtFrontOfQueue(this::evaluateActiveSessions);
	}

	private void executeCommand(@NonNull MediaKey key, boolean forbidLaunchPlayer) {
		if (!GNCSListenerService.isConnected()) {
			return;
		}
		// The evaluation runs later on the handler, so the read below may still see null during
		// this call.
		if (activeController.get() == null) {
			// Evaluate if it looks like no media player is connected
			LoggerRegistry.getLogger(LOG_TAG).warn("executeCommand -> no active media controller, evaluating...");
			scheduleEvaluation();
		}

		MediaController controller = activeController.get();
		// Any key other than play or toggle is posted even with no controller. Example: NEXT with
		// none is still posted with a null controller, while PLAY with none launches a player.
		if ((controller != null && controller.getPlaybackState() != null)
			|| (key != MediaKey.TOGGLE_PLAY_PAUSE && key != MediaKey.PLAY)) {
			handler.post(new MusicCommandTask(context, key, controller));
		} else if (forbidLaunchPlayer) {
			LoggerRegistry.getLogger(LOG_TAG).debug("executeCommand -> forbid to launch media player...");
		} else {
			// Launch a player so that it brings up a media session of its own
			LoggerRegistry.getLogger(LOG_TAG).debug("executeCommand -> launching media player...");
			MusicPlayerUtilKtKt.launchMusicPlayer(context, activeController, handler, this::launchPlayer);
		}
	}

	/**
	 * Retries PLAY with launching forbidden, so a player that still has no session does not cause
	 * another launch. It returns null in place of Unit for the Kotlin caller.
	 */
	private Unit launchPlayer() {
		executeCommand(MediaKey.PLAY, true);
		return null;
	}

	@NonNull
	private static String getAppLabel(@NonNull Context context, @NonNull String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			return pm.getApplicationLabel(info).toString();
		} catch (PackageManager.NameNotFoundException ex) {
			// An uninstalled or hidden package falls back to its package name as the app name sent
			// to devices.
			return packageName;
		}
	}

	@NonNull
	private final MusicManager.CommandListener commandListener = this::onCommandReceived;
	@NonNull
	private final AtomicReference<MediaController> activeController = new AtomicReference<>();
	@NonNull
	private final AndroidVolumeChangedBroadcastReceiver volumeReceiver = new AndroidVolumeChangedBroadcastReceiver();
	/**
	 * Shares activeController with the module, so the callback sees the controller chosen by the
	 * latest evaluation.
	 */
	@NonNull
	private final MediaController.Callback controllerCallback = new MediaControllerCallback(activeController);
	@NonNull
	private final MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = this::onActiveSessionsChanged;
	@NonNull
	private final ComponentName notificationComponent;

	@Nullable
	private static MediaSessionManager getSessionManager(@NonNull Context context) {
		return (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
	}

	public MusicModule(@NonNull GNCSListenerService service,
	                   @NonNull Handler handler) {
		super(service, handler);
		// context is inherited from the base class. This component identifies the notification
		// listener to getActiveSessions and addOnActiveSessionsChangedListener.
		notificationComponent = new ComponentName(context.getPackageName(), GNCSListenerService.class.getName());
	}
}
