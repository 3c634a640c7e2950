/*
 * Configuration backed by an XML resource that is parsed once, in the constructor, into configMap.
 * Every getter then reads that map by key: the numeric getters fall back to 0 through
 * RemoteConfigUtil, getBoolean uses Boolean.parseBoolean, and getString returns the raw value.
 * toPairs and dump export the map, and reload leaves the map unchanged. The constructor is
 * private, so instances come from LocalConfigFactory, which keeps the context and resource id and
 * builds a fresh instance on each getRemoteConfig call.
 */
package com.garmin.health;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LocalXmlConfig extends BaseRemoteConfig {

    private final static String TAG6 = "LocalXmlRemoteConfig";
    private Map<String,String> configMap;

    private LocalXmlConfig(@androidx.annotation.NonNull Context applicationContext,
                                  @androidx.annotation.XmlRes final int defaultConfig) {

        configMap = RemoteConfigUtil.parseXmlConfig(applicationContext, defaultConfig);
    }


    @Override
    public double getDouble(String scope) {
        // A missing key or a value RemoteConfigUtil cannot parse yields the default 0.
        return RemoteConfigUtil.parseDoubleOr(scope, configMap.get(scope), 0);
    }

    @Override
    public long getLong(String scope) {
        return RemoteConfigUtil.parseLongOr(scope, configMap.get(scope), 0L);
    }

    @Override
    public boolean getBoolean(String scope) {
        // Boolean.parseBoolean gives false for a missing key and for any text other than "true" in
        // any letter case.
        return Boolean.parseBoolean(configMap.get(scope));
    }

    @Override
    public String getString(String scope) {
        return configMap.get(scope);
    }

    @androidx.annotation.Nullable
    @Override
    public Pair<String,String>[] toPairs(boolean json) {

        Pair[] result=null;
        try{

            List<Pair<String,String>> map =
                    new ArrayList<Pair<String,String>>(configMap.size());
            for(Map.Entry<String,String> entry : configMap.entrySet()) {

                // Null or empty keys are dropped here, so the compareTo in the sort below never
                // sees a null key.
                if(!TextUtils.isEmpty(entry.getKey())) {

                    String value = entry.getValue();
                    if (json) {
                        // With json set, each value is passed through prettyJson before it is
                        // paired with its key.
                        value = RemoteConfigUtil.prettyJson(value);
                    }
                    map.add(new Pair(entry.getKey(), value));
                }
            }

            // Sorts ascending by key, so the keys "b" and "a" come out as "a" then "b", whatever
            // order the map iterates in.
            Collections.sort(map, new Comparator<Pair<String,String>>() {
                @Override
                public int compare(Pair<String, String> lhs, Pair<String, String> rhs) {
                    return lhs.first.compareTo(rhs.first);
                }
            });

            result = map.toArray(new Pair[]{});

        } catch (Exception e) {
            // Any exception is logged and the method returns null instead of a partial array.
            Log.e(TAG6, "getConfigurationPairs", e);
        }

        return result;
    }

    @Override
    public void reload() {

        // The XML is not re-read here. The map stays as it is, and observers are only told after
        // the change flag has been set.
        logConfiguration();
        setChanged();
        notifyObservers();
    }

    public static class LocalConfigFactory extends RemoteConfigManager.ConfigEditor {

        private Context context;
        @androidx.annotation.XmlRes
        private int defaultConfig;

        public LocalConfigFactory(@androidx.annotation.NonNull Context applicationContext,
                                  @androidx.annotation.XmlRes final int defaultConfig){

            context = applicationContext;
            this.defaultConfig = defaultConfig;
        }


        @androidx.annotation.NonNull
        @Override
        public RemoteConfigManager.ConfigSource getSource() {
            return RemoteConfigManager.ConfigSource.Local;
        }

        @androidx.annotation.NonNull
        @Override
        public BaseRemoteConfig getRemoteConfig() {
            // Each call parses the XML resource again, because it goes through the constructor.
            return new LocalXmlConfig(context, defaultConfig);
        }
    }

    @Override
    public String dump() {
        // The result stays empty if the map is empty or an exception is thrown.
        String result = "";
        try {

            StringBuilder sb=new StringBuilder();
            for(Map.Entry<String,String> entry : configMap.entrySet()) {

                sb.append(entry.getKey());
                sb.append(": ");
                sb.append(entry.getValue());
                // Writes one "key: value" line per entry, ended with CRLF, in map iteration order
                // and unsorted, unlike toPairs.
                sb.append("\r\n");
            }

            result = sb.toString();

        } catch (Exception e) {
            Log.e(TAG6, "getConfiguration", e);
        }

        return result;
    }
}
