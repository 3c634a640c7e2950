package com.garmin.health;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * FirebaseConfig is a {@link BaseRemoteConfig} that returns default values for every lookup.
 */
public class FirebaseConfig extends BaseRemoteConfig {
  private static final String TAG2 = "FirebaseRemoteConfig";

  /** {@link FirebaseConfig} default cache expiration 1 hour. */
  public static final long DEFAULT_CACHE_EXPIRATION = 3600;

  /**
   * Holds DEFAULT_CACHE_EXPIRATION, which is in seconds: 3600 is one hour.
   */
  private long cacheExpiration = DEFAULT_CACHE_EXPIRATION;

  private FirebaseConfig(
      @NonNull Context appContext, @androidx.annotation.XmlRes final int defaults, boolean developerMode) {
    // Uses the default expiration when the caller gives none.
    this(appContext, defaults, developerMode, DEFAULT_CACHE_EXPIRATION);
  }

  /**
   * Private constructor for {@link FirebaseConfig} class. Used with {@link
   * FirebaseConfigBuilder}
   *
   * @param appContext application context
   * @param defaults resource id for configuration defaults
   * @param developerMode developer mode flag
   * @param cacheExpiration desired cache expiration in seconds value
   */
  private FirebaseConfig(
      @NonNull Context appContext, @androidx.annotation.XmlRes final int defaults, boolean developerMode, long cacheExpiration) {}

  /**
   * Does nothing, so values never change after construction.
   */
  @Override
  public void reload() {}

  @Override
  public String getString(String key) {
    // Every getter ignores the key and returns a fixed default: "", 0, 0.0 or false.
    return "";
  }

  @Override
  public long getLong(String key) {
    return 0L;
  }

  @Override
  public double getDouble(String key) {
    return 0.0;
  }

  @Override
  public boolean getBoolean(String key) {
    return false;
  }

  @Override
  public String dump() {
    return "";
  }

  @Nullable
  @Override
  public Pair<String, String>[] toPairs(final boolean prettyPrintJSONValues) {
    // Returns null rather than an empty array, so callers must check.
    return null;
  }

  /** Builder for creating {@link FirebaseConfig} instances. */
  public static class FirebaseConfigBuilder extends RemoteConfigManager.ConfigEditor {
    private Context context;
    @androidx.annotation.XmlRes
    private int defaults;
    private boolean developerMode = false;
    /**
     * Builder defaults: developer mode off and a 3600-second expiration unless set.
     */
    private long cacheExpiration = DEFAULT_CACHE_EXPIRATION;

    /**
     * {@link FirebaseConfigBuilder} constructor should be used to initiate remote {@link
     * FirebaseConfig}s
     *
     * @param context application context
     * @param defaultConfig integer resource id of default config
     */
    public FirebaseConfigBuilder(@NonNull Context context, @androidx.annotation.XmlRes int defaultConfig) {
      this.context = context;
      this.defaults = defaultConfig;
    }

    /**
     * Set cache expiration for {@link BaseRemoteConfig}
     *
     * @param cacheExpiration in seconds
     * @return builder
     */
    public FirebaseConfigBuilder setCacheExpiration(long cacheExpiration) {
      // Taken as is, with no check on zero or negative values.
      this.cacheExpiration = cacheExpiration;
      return this;
    }

    /** Set developer mode for {@link BaseRemoteConfig}. */
    public FirebaseConfigBuilder setDeveloperMode(boolean developerMode) {
      this.developerMode = developerMode;
      return this;
    }

    @NonNull
    @Override
    public RemoteConfigManager.ConfigSource getSource() {
      // Always reports the Firebase source, whatever values the built config returns.
      return RemoteConfigManager.ConfigSource.Firebase;
    }

    @NonNull
    @Override
    public BaseRemoteConfig getRemoteConfig() {
      // Every call builds a new instance from the builder's current settings.
      return new FirebaseConfig(context, defaults, developerMode, cacheExpiration);
    }
  }
}
