/*
 * Holds the immutable settings the listener service is started with, plus a builder that validates
 * them. The builder collects a context, an optional remote config, an app callback and two feature
 * flags. build refuses to produce a config without a context, an app callback and at least one
 * enabled feature, so GNCSListenerService.init can rely on those.
 */
package com.garmin.android.gncs;

import android.content.Context;

import com.garmin.health.ActivityToggle;
import com.garmin.health.BaseRemoteConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Instances come only from the builder, and fields have no setters, so a built config does not
 * change.
 */
public final class GNCSListenerServiceConfig {
    private ActivityToggle appCallback;
    private Context appContext;
    private BaseRemoteConfig remoteConfig;
    private boolean smartNotificationsSupported;
    private boolean musicControlsSupported;

    private GNCSListenerServiceConfig() {

    }

    /**
     * No checks here; build has already rejected a missing context, a missing app callback and
     * both features off.
     */
    private GNCSListenerServiceConfig(@NonNull final Context appContext, @Nullable BaseRemoteConfig remoteConfig,
                                      @NonNull ActivityToggle appCallback,
                                      boolean smartNotificationsSupported, boolean musicControlsSupported) {
        this.appContext = appContext;
        this.remoteConfig = remoteConfig;
        this.appCallback = appCallback;
        this.smartNotificationsSupported = smartNotificationsSupported;
        this.musicControlsSupported = musicControlsSupported;
    }

    @NonNull
    public ActivityToggle getAppCallback() {
        return appCallback;
    }

    @NonNull
    public Context getAppContext() {
        return appContext;
    }

    @Nullable
    public BaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public boolean isMusicControlsSupported() {
        return musicControlsSupported;
    }

    public boolean isSmartNotificationsSupported() {
        return smartNotificationsSupported;
    }

    @NonNull
    @Override
    public String toString() {
        return "GNCSListenerServiceConfig{" +
                "appContext=" + appContext +
                ", remoteConfig=" + remoteConfig +
                ", appCallback=" + appCallback +
                ", smartNotificationsSupported=" + smartNotificationsSupported +
                ", musicControlsSupported=" + musicControlsSupported +
                '}';
    }

    /**
     * Setters return the builder for chaining and can be called in any order; only build
     * validates.
     */
    public static class GNCSListenerServiceConfigBuilder {
        private Context context = null;
        @Nullable
        private BaseRemoteConfig remoteConfig = null;
        private ActivityToggle appCallback = null;
        /**
         * Defaults to false like the music flag, so a builder on which no feature setter was
         * called fails in build.
         */
        private boolean smartNotificationsSupported;
        private boolean musicControlsSupported = false;

        public GNCSListenerServiceConfigBuilder() {

        }

        @NonNull
        public GNCSListenerServiceConfigBuilder setRemoteConfig(@Nullable final BaseRemoteConfig remoteConfig) {
            this.remoteConfig = remoteConfig;
            return this;
        }

        @NonNull
        public GNCSListenerServiceConfigBuilder setAppCallback(@Nullable final ActivityToggle appCallback) {
            this.appCallback = appCallback;
            return this;
        }

        @NonNull
        public GNCSListenerServiceConfigBuilder setMusicControlsSupported(final boolean musicControlsSupported) {
            this.musicControlsSupported = musicControlsSupported;
            return this;
        }

        /**
         * sets the context; only its application context is kept
         *
         * @param ctx the application's context
         * @return the builder
         */
        @NonNull
        public GNCSListenerServiceConfigBuilder setContext(@NonNull final Context ctx) {
            // Keeping only the application context avoids holding an Activity or Service for as
            // long as the config lives. ctx must not be null.
            this.context = ctx.getApplicationContext();
            return this;
        }

        /**
         * builds the configuration for the GNCSListenerService
         *
         * @return the listener service config
         */
        @NonNull
        public GNCSListenerServiceConfig build() {
            // Checks run in order: context, then app callback, then features. For example, a
            // builder with a context and callback but both flags false throws
            // UnsupportedOperationException, while one with no context throws NullPointerException
            // even if everything else is set.
            if (context == null) {
                throw new NullPointerException("missing appContext, should call 'GNCSListenerServiceConfigBuilder.context'");
            }

            if (appCallback == null) {
                throw new NullPointerException("missing appCallback, should call 'GNCSListenerServiceConfigBuilder.appCallback'");
            }

            if (!smartNotificationsSupported && !musicControlsSupported) {
                throw new UnsupportedOperationException("at least one of 'GNCSListenerServiceConfigBuilder.smartNotificationsSupported(true)' or 'GNCSListenerServiceConfigBuilder.musicControlsSupported(true)' must be called");
            }

            // The remote config may still be null here.
            return new GNCSListenerServiceConfig(context, remoteConfig, appCallback, smartNotificationsSupported, musicControlsSupported);
        }

        @NonNull
        public GNCSListenerServiceConfigBuilder setSmartNotificationsSupported(final boolean smartNotificationsSupported) {
            this.smartNotificationsSupported = smartNotificationsSupported;
            return this;
        }
    }
}
