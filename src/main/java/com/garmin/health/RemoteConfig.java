/*
 * Holds a key-value configuration that starts from a bundled XML resource and is replaced by
 * server results fetched in a background task. refresh compares the stored last-update time with
 * the cache lifetime, then either starts a fetch through reload or reports the current values at
 * once. A FetchTask parses a 200 body, or the cached body on 304, and fetchListener swaps in the
 * map only when one arrived before notifying observers.
 */
package com.garmin.health;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Remote configuration that starts from bundled defaults and refreshes from the server
 * once the cached copy has expired.
 */
public class RemoteConfig extends BaseRemoteConfig {

    private static final String TAG5 = "GCRemoteConfig";
    private static final String PREFS_NAME = "remote-config";
    /**
     * Preference key for the start time, in epoch milliseconds, of the last fetch that produced a
     * map.
     */
    private static final String KEY_LAST_UPDATE = "REMOTE_CONFIG_LAST_UPDATE";

    /**
     * Cache lifetime in seconds; refresh multiplies it by 1000 before comparing it with
     * milliseconds.
     */
    private static final long DEFAULT_CACHE_EXPIRATION_SECONDS = 3600;

    private RemoteConfigFetcher request;
    /**
     * Current values: the parsed XML defaults until a successful fetch replaces the whole map;
     * every getter, dump and toPairs read it.
     */
    private Map<String, String> remoteConfig;
    private SharedPreferences preferences;
    private ConfigParser parser;
    private long cacheExpiration = DEFAULT_CACHE_EXPIRATION_SECONDS;
    private FetchState fetchInfo;
    private FetchTask fetchTask;

    /**
     * Collects connection settings; any value left unset reaches the fetcher or parser as null,
     * and the cache lifetime defaults to 3600 seconds.
     */
    public static class RemoteConfigBuilder extends RemoteConfigManager.ConfigEditor {

        private Context context;
        private @XmlRes int defaultConfig;
        private String host;
        private String project;
        private long cacheExpiration = DEFAULT_CACHE_EXPIRATION_SECONDS;
        private OAuthToken oauthToken;
        private List<String> conditions;

        public RemoteConfigBuilder setCacheExpiration(long cacheExpiration) {
            this.cacheExpiration = cacheExpiration;
            return this;
        }

        public RemoteConfigBuilder setProject(@NonNull String project) {
            this.project = project;
            return this;
        }

        public RemoteConfigBuilder setHost(@NonNull String host) {
            this.host = host;
            return this;
        }

        public RemoteConfigBuilder setOAuthCredentials(@NonNull String consumerKey, @NonNull String consumerSecret, @NonNull String token, @NonNull String secret) {
            this.oauthToken = new OAuthToken(consumerKey, consumerSecret, token, secret);
            return this;
        }

        public RemoteConfigBuilder setConditions(@NonNull List<String> conditions) {
            this.conditions = conditions;
            return this;
        }

        public RemoteConfigBuilder(@NonNull Context context, @XmlRes int defaultConfig) {
            this.context = context;
            this.defaultConfig = defaultConfig;
        }

        @NonNull
        @Override
        public RemoteConfigManager.ConfigSource getSource() {
            return RemoteConfigManager.ConfigSource.GarminConnect;
        }

        @NonNull
        @Override
        public BaseRemoteConfig getRemoteConfig() {
            // Installs the response cache in the app cache dir, so RemoteConfigCache.getInstance
            // can serve the 304 lookups in FetchTask.
            RemoteConfigCache.install(new File(context.getCacheDir(), PREFS_NAME));
            RemoteConfigFetcher fetcher = new RemoteConfigFetcher(this.host, this.project, this.oauthToken);
            return new RemoteConfig(context, defaultConfig, fetcher, cacheExpiration, conditions);
        }
    }

    private ConfigListener fetchListener = new ConfigListener() {
        @Override
        public void onConfigFetched(@Nullable Map<String, String> config, @NonNull FetchState state) {
            fetchInfo = state;
            if (config != null) {
                remoteConfig = config;
                // The fetch start time is stored, not the completion time, so the next expiry
                // counts from when the request began.
                long lastUpdateMillis = state.getFetchTimeMillis();
                preferences.edit().putLong(KEY_LAST_UPDATE, lastUpdateMillis).apply();
            } else {
                // On null the previous map, defaults or an earlier fetch, stays in use and the
                // last-update time does not advance, so the next refresh fetches again.
                Log.w(TAG5, "Fetch remote config failed. Fallback to last remote config.");
            }
            onFetchComplete();
        }
    };

    private RemoteConfig(@NonNull Context context, @XmlRes int defaultConfig, @NonNull RemoteConfigFetcher request, long cacheExpiration, List<String> conditions) {
        // Defaults are parsed synchronously here, so getters return values before any fetch.
        this.remoteConfig = RemoteConfigUtil.parseXmlConfig(context, defaultConfig);
        this.request = request;
        this.cacheExpiration = cacheExpiration;
        this.parser = new ConfigParser(conditions);
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void reload() {
        // A reload while a task is running is ignored; observers hear back when the running task
        // completes.
        if (this.fetchTask != null && this.fetchTask.getStatus() == FetchTask.Status.RUNNING) {
            Log.d(TAG5, "Fetch task in progress.");
        } else {
            this.fetchTask = new FetchTask(this.request, this.parser);
            this.fetchTask.setListener(this.fetchListener);
            this.fetchTask.executeOnExecutor(FetchTask.THREAD_POOL_EXECUTOR);

        }
    }

    @NonNull
    @Override
    public String dump() {
        // Returns the empty string if iterating throws, because result is assigned only after the
        // loop finishes.
        String result = "";
        try {
            StringBuilder sb = new StringBuilder();

            for (Map.Entry<String, String> entry : this.remoteConfig.entrySet()) {
                sb.append(entry.getKey());
                sb.append(": ");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }
            result = sb.toString();
        } catch (Exception e) {
            Log.e(TAG5, "getConfiguration", e);
        }

        return result;
    }

    private void onFetchComplete() {
        logConfiguration();
        setChanged();
        notifyObservers();
        this.fetchTask = null;
    }

    @Nullable
    @Override
    public Pair<String, String>[] toPairs(boolean sanitize) {
        // Stays null if building the pairs throws, so callers must handle a null array.
        Pair<String, String>[] result = null;
        try {
            int size = this.remoteConfig.size();
            List<Pair<String, String>> configPairs = new ArrayList<Pair<String, String>>(size);
            for (Map.Entry<String, String> entry : this.remoteConfig.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    String value = entry.getValue();
                    String key = entry.getKey();
                    if (sanitize) {
                        value = RemoteConfigUtil.prettyJson(value);
                    }
                    configPairs.add(new Pair<>(key, value));
                }
            }
            // Sorts keys in natural String order, so keys b, a, C come out as C, a, b because
            // uppercase letters sort before lowercase.
            Collections.sort(configPairs, new Comparator<Pair<String,String>>() {
                @Override
                public int compare(Pair<String, String> o1, Pair<String, String> o2) {
                    return o1.first.compareTo(o2.first);
                }
            });
            result = configPairs.toArray(new Pair[0]);
        } catch (Exception e) {
            Log.e(TAG5, "getConfigurationPairs", e);
        }

        return result;
    }

    @Override
    public void refresh() {
        long lastUpdateMillis = this.preferences.getLong(KEY_LAST_UPDATE, 0);
        // With the default 3600 seconds and a last update at time T, a refresh at T+3599000 ms
        // keeps the cache, while one after T+3600000 ms fetches. With no stored time, the default
        // 0 makes the cache expired.
        if (lastUpdateMillis + (cacheExpiration * 1000) < System.currentTimeMillis()) {
            reload();
        } else {
            Log.d(TAG5, "The cache of remote config is still fresh. Ignored this fetch.");
            // Observers are notified even though nothing changed, so callers waiting on refresh
            // hear back without a fetch.
            onFetchComplete();
        }
    }

    @Override
    public double getDouble(String key) {
        return RemoteConfigUtil.parseDoubleOr(key, this.remoteConfig.get(key), 0D);
    }

    @Override
    public long getLong(String key) {
        return RemoteConfigUtil.parseLongOr(key, this.remoteConfig.get(key), 0L);
    }

    @Override
    public boolean getBoolean(String key) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, and a missing key
        // yields null and so false.
        return Boolean.parseBoolean(this.remoteConfig.get(key));
    }

    @Override
    public String getString(String key) {
        // Returns null when the key is absent from the current map; a successful fetch replaces
        // the defaults entirely, so keys that exist only in the XML are lost after it.
        return this.remoteConfig.get(key);
    }

    /**
     * Runs one fetch off the main thread: doInBackground fills result and fetchInfo, and
     * onPostExecute passes both to the listener on the main thread. reload creates a new instance
     * each time, since an AsyncTask executes only once.
     */
    public static class FetchTask extends AsyncTask<Void, Void, Void> {

        private RemoteConfigFetcher request;
        @Nullable
        private Map<String, String> result;
        private FetchState fetchInfo = new FetchState();
        private @Nullable ConfigListener listener;
        private ConfigParser parser;

        public FetchTask(RemoteConfigFetcher request, ConfigParser parser) {
            this.request = request;
            this.parser = parser;
        }

        public void setListener(@Nullable ConfigListener listener) {
            this.listener = listener;
        }

        @Override
        public Void doInBackground(Void... params) {
            this.fetchInfo.setFetchTimeMillis(System.currentTimeMillis());
            this.request.fetch(new RemoteConfigFetcher.RemoteConfigCallback() {
                @Override
                public void onResponse(@NonNull RequestInfo info) {
                    fetchInfo.setLastFetchStatus(info.count);
                    if (info.count == 200 /* OK */) {
                        result = parser.parse(info.message);
                    } else if (info.count == 304 /* Not Modified */) {
                        Log.d(TAG5, "Remote config is up-to-date.");
                        // A 304 carries no body, so the cached response stored under info.name is
                        // parsed instead; if nothing is cached, result stays null.
                        RequestInfo cachedResponse = RemoteConfigCache.getInstance().loadResponse(info.name);
                        if (cachedResponse != null) {
                            result = parser.parse(cachedResponse.message);
                        }
                    } else {
                        // Any other status leaves result null, and the listener treats that as a
                        // failed fetch.
                        Log.w(TAG5, "FIXME: Unexpected response: " + info.count + " " + info.message);
                    }
                }

                // A failure records no status and leaves result null, so the listener keeps the
                // previous map.
                @Override
                public void onFailure(@NonNull Exception error) {
                }
            });
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (listener != null) {
                listener.onConfigFetched(result, fetchInfo);
            }
        }
    }

    public interface ConfigListener {
        void onConfigFetched(@Nullable Map<String, String> config, @NonNull FetchState info);
    }
}
