/*
 * All values live in one private preference file reached through the application context, and
 * every write uses commit, which blocks until the file is written. The default player is stored as
 * three keys (package, activity and label); any check that fails while reading it removes all
 * three and returns null. The last player is stored as a package name only, and on read it is
 * resolved to that package's current launch activity.
 */
package com.garmin.android.music;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.garmin.health.LoggerRegistry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stores the default and the last used music player in shared preferences.
 */
@SuppressLint("ApplySharedPref")
public class MusicPlayerSettings {

	private static final String PREFS_NAME = "MusicControlSettings";

	private static final String KEY_DEFAULT_PLAYER_PACKAGE = "default_music_player";
	private static final String KEY_DEFAULT_PLAYER_ACTIVITY = "default_music_player_activityInfo";
	private static final String KEY_DEFAULT_PLAYER_LABEL = "default_music_player_app_name";

	private static final String KEY_LAST_PLAYER_PACKAGE = "last_music_player_package";

	private MusicPlayerSettings() {
	}

	@NonNull
	private static SharedPreferences getPrefs(@NonNull Context context) {
		// The application context makes every caller reach the same file, whatever context is
		// passed.
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Saves the default music player
	 *
	 * @param player is the music player to save
	 */
	public static void saveDefaultMusicPlayer(@NonNull Context context, @NonNull ComponentName player) {
		try {
			PackageManager packageManager = getApplicationPackageManager(context);
			if (packageManager != null) {
				String defaultPlayerPkgName = player.getPackageName();

				// Throws NameNotFoundException for a package that is not installed, which skips
				// the write entirely, so no partial default is stored.
				PackageItemInfo ai = packageManager.getApplicationInfo(defaultPlayerPkgName, PackageManager.GET_META_DATA);
				// The three keys are written in one commit, so readers see either all of them or
				// none.
				getPrefs(context)
					.edit()
					.putString(KEY_DEFAULT_PLAYER_PACKAGE, defaultPlayerPkgName)
					.putString(KEY_DEFAULT_PLAYER_ACTIVITY, player.getClassName())
					.putString(KEY_DEFAULT_PLAYER_LABEL, ai.loadLabel(packageManager).toString())
					.commit();
			}
		} catch (PackageManager.NameNotFoundException ex) {
			LoggerRegistry.getLogger(MusicManager.LOG_PREFIX + "SharedPrefs").error("saveDefaultMusicPlayer", ex);
		}
	}

	/**
	 * Removes all three default-player keys together so no partial entry remains.
	 */
	private static void clearDefaultMusicPlayer(@NonNull Context context) {
		getPrefs(context)
			.edit()
			.remove(KEY_DEFAULT_PLAYER_PACKAGE)
			.remove(KEY_DEFAULT_PLAYER_ACTIVITY)
			.remove(KEY_DEFAULT_PLAYER_LABEL)
			.commit();
	}

	/**
	 * Called by MusicModule each time a session is accepted, so it holds the most recently active
	 * player package.
	 */
	public static void saveLastMusicPlayer(@NonNull Context context, @NonNull String packageName) {
		getPrefs(context)
			.edit()
			.putString(KEY_LAST_PLAYER_PACKAGE, packageName)
			.commit();
	}

	@Nullable
	public static ComponentName getLastMusicPlayer(@NonNull Context context) {
		SharedPreferences prefs = MusicPlayerSettings.getPrefs(context);
		String lastMusicPlayerPkgName = prefs.getString(KEY_LAST_PLAYER_PACKAGE, null);
		if (!TextUtils.isEmpty(lastMusicPlayerPkgName)) {
			PackageManager packageManager = getApplicationPackageManager(context);
			if (packageManager != null && isPackageInstalled(packageManager, lastMusicPlayerPkgName)) {
				Intent launchIntent = packageManager.getLaunchIntentForPackage(lastMusicPlayerPkgName);

				if (launchIntent != null) {
					return launchIntent.getComponent();
				}
			}
		}
		return null;
	}

	/**
	 * Gets the default music player set for music control
	 *
	 * @return the default music player or null if none or invalid
	 */
	@Nullable
	public static ComponentName getDefaultMusicPlayer(@NonNull Context context) {
		SharedPreferences prefs = MusicPlayerSettings.getPrefs(context);
		String defaultMusicPlayerPkgName = prefs.getString(KEY_DEFAULT_PLAYER_PACKAGE, null);
		// Each failed check clears all three keys. For example, a stored package that has since
		// been uninstalled is wiped, and this call returns null.
		if (TextUtils.isEmpty(defaultMusicPlayerPkgName)) {
			clearDefaultMusicPlayer(context);
			return null;
		}

		PackageManager packageManager = getApplicationPackageManager(context);
		if (packageManager == null) {
			clearDefaultMusicPlayer(context);
			return null;
		}

		if (!isPackageInstalled(packageManager, defaultMusicPlayerPkgName)) {
			clearDefaultMusicPlayer(context);
			return null;
		}

		String defaultMusicPlayerActivity = prefs.getString(KEY_DEFAULT_PLAYER_ACTIVITY, null);
		if (TextUtils.isEmpty(defaultMusicPlayerActivity)) {
			clearDefaultMusicPlayer(context);
			return null;
		}

		return new ComponentName(defaultMusicPlayerPkgName, defaultMusicPlayerActivity);
	}

	private static boolean isPackageInstalled(@NonNull PackageManager packageManager, @NonNull String packageName) {
		try {
			// The lookup throws NameNotFoundException for an absent package, which maps to false.
			return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA) != null;
		} catch (PackageManager.NameNotFoundException ex) {
			return false;
		}
	}

	@Nullable
	private static PackageManager getApplicationPackageManager(@NonNull Context context) {
		return context.getApplicationContext().getPackageManager();
	}
}
