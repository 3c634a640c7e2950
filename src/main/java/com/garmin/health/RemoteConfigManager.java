/*
 * Holds one process-wide remote configuration and the source it came from. A ConfigEditor supplies
 * a source and a BaseRemoteConfig, and apply() hands the editor to configure. configure wraps the
 * first config in a RemoteConfigImpl, updates that same wrapper on later calls, and initializes it
 * each time. getRemoteConfig throws until configure has run once, and getSource returns null until
 * then. builder() returns a ConfigFactory whose methods create a builder for each supported config
 * kind, plus a wrapper for a caller's own BaseRemoteConfig.
 */
package com.garmin.health;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.AnyRes;

public class RemoteConfigManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static RemoteConfigManager instance = new RemoteConfigManager();

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance(){
        return instance;
    }

    public enum ConfigSource {
        Firebase, GarminConnect, Local, Custom
    }

    public static abstract class ConfigEditor {
        public abstract @NonNull ConfigSource getSource();

        public abstract @NonNull BaseRemoteConfig getRemoteConfig();

        /**
         * Final, so every editor goes through the singleton's configure.
         */
        public final void apply() {
            getInstance().configure(this);
        }
    }

    private ConfigSource source;
    private RemoteConfigImpl remoteConfig;

    public ConfigSource getSource() {
        return source;
    }

    public @NonNull BaseRemoteConfig getRemoteConfig() {
        // Guards against use before the first configure call.
        if (remoteConfig == null) {
            throw new IllegalStateException("RemoteConfigManager has not initialized. Call config() for initialization.");
        }

        return remoteConfig;
    }

    public void configure(@NonNull ConfigEditor editor) {
        source = editor.getSource();

        // The first call wraps the editor's config. Later calls update that same object, so a
        // BaseRemoteConfig already returned by getRemoteConfig stays current. source is replaced and
        // initialize runs on every call.
        if (remoteConfig == null) {
            remoteConfig = new RemoteConfigImpl(editor.getRemoteConfig());
        } else {
            remoteConfig.update(editor.getRemoteConfig());
        }

        remoteConfig.initialize();
    }

    public static ConfigFactory builder() {
        return new ConfigFactory();
    }

    public static class ConfigFactory {
        public FirebaseConfig.FirebaseConfigBuilder createPrimaryBuilder(@NonNull Context context, @AnyRes int defaultConfig) {
            return new FirebaseConfig.FirebaseConfigBuilder(context, defaultConfig);
        }

        public RemoteConfig.RemoteConfigBuilder createSecondaryBuilder(@NonNull Context context, @AnyRes int defaultConfig) {
            return new RemoteConfig.RemoteConfigBuilder(context, defaultConfig);
        }

        public LocalXmlConfig.LocalConfigFactory createTertiaryBuilder(@NonNull Context context, @AnyRes int defaultConfig) {
            return new LocalXmlConfig.LocalConfigFactory(context, defaultConfig);
        }

        public CustomConfigProvider createRemoteConfigWrapper(@NonNull BaseRemoteConfig remoteConfig) {
            return new CustomConfigProvider(remoteConfig);
        }
    }
}
