/*
 * Holds package-name sets that decide how media sessions are treated: music players,
 * legacy-control packages and apps that hold sessions but are not music players. One process-wide
 * instance is created by init, which also fills the built-in entries, and getInstance throws until
 * init has run. When a remote config object is passed to init, each change it reports re-reads a
 * JSON list and adds or removes entries in the music-player set only. The other two sets keep only
 * their built-in entries. The sets are copy-on-write, so lookups from other threads may run while
 * remote updates are applied.
 */
package com.garmin.android.music;

import android.text.TextUtils;

import com.garmin.health.AppLog;
import com.garmin.health.BaseRemoteConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Observable;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicConfig {

	@NonNull
	private final Set<String> musicPlayers = new CopyOnWriteArraySet<>();
	@NonNull
	private final Set<String> legacyControlPackages = new CopyOnWriteArraySet<>();
	@NonNull
	private final Set<String> nonMusicPackages = new CopyOnWriteArraySet<>();
	@Nullable
	private BaseRemoteConfig remoteConfig = null;

	private static final String REMOTE_CONFIG_KEY = "music_legacy_control_handling";
	/**
	 * Written only by init and never reset, so once set it stays for the life of the process.
	 */
	private static MusicConfig instance;

	public static boolean isInitialized() {
		return instance != null;
	}

	@NonNull
	public static MusicConfig getInstance() {
		if (instance == null) {
			throw new IllegalStateException("App's onCreate must call GNCSListenerService.init() before obtaining instance");
		}

		return instance;
	}

	public boolean isLegacyControlPackage(String packageName) {
		return legacyControlPackages.contains(packageName);
	}

	public boolean isMusicPlayer(String packageName) {
		return musicPlayers.contains(packageName);
	}

	public boolean isNonMusicApp(String packageName) {
		return nonMusicPackages.contains(packageName);
	}

	private MusicConfig() { }

	public static void init(@Nullable BaseRemoteConfig rconfig) {
		AppLog.logDebug("MusicConfig.init");

		// A second init call reuses the existing instance; re-adding the built-in names has no
		// effect because the collections are sets.
		if (instance == null) {
			instance = new MusicConfig();
		}

		// Initialize instance
		instance.musicPlayers.add("com.kddi.android.UtaPass");
		instance.musicPlayers.add("com.kuackmedia.digicel");
		instance.musicPlayers.add("com.linecorp.tw.linemusic");
		instance.musicPlayers.add("com.nttdocomo.android.dmusic");
		instance.musicPlayers.add("jp.co.jcom.jcommusic");
		instance.musicPlayers.add("jp.linecorp.linemusic.android");
		instance.musicPlayers.add("mb32u.music.player.free.download");

		instance.legacyControlPackages.add("com.tencent.qqmusic");

		// Apps that hold media sessions but are not music players
		instance.nonMusicPackages.add("com.microsoft.teams");

		// If remote config instance is provided, hook up to callbacks
		if (rconfig != null) {
			instance.remoteConfig = rconfig;
			// The observer ignores what the observable delivers and re-reads the whole key from
			// the config each time it fires.
			rconfig.addObserver((observable, event) -> onRemoteConfigChanged(rconfig, observable, event));
		}
	}

	/**
	 * Expects a JSON array such as
	 * [{"packageName":"a.b","enabled":true},{"packageName":"c.d","enabled":false}], which adds a.b
	 * to and removes c.d from the music-player set. An empty or missing value changes nothing. A
	 * malformed element stops the loop, but changes already applied from earlier elements are
	 * kept.
	 */
	private static void onRemoteConfigChanged(BaseRemoteConfig remoteConfig2,
	                                          Observable observable,
	                                          Object callback) {
		String packagesConfig = remoteConfig2.getString(REMOTE_CONFIG_KEY);
		if (TextUtils.isEmpty(packagesConfig)) {
			return;
		}

		try {
			JSONArray packages = new JSONArray(packagesConfig);
			for (int i = 0; i < packages.length(); i++) {
				JSONObject pkg = packages.getJSONObject(i);
				String packageName = pkg.getString("packageName");
				boolean enabled = pkg.getBoolean("enabled");

				if (enabled) {
					instance.musicPlayers.add(packageName);
				} else {
					instance.musicPlayers.remove(packageName);
				}
			}
		} catch (Throwable ex) {
			// Ignore
		}
	}
}
