/*
 * Rewrites a notification's title, text and sub text from chosen android.* Bundle extras, using a
 * per-package table parsed from a JSON array, and can override which action counts as the first
 * user action. setRemoteConfig builds and swaps in that static table, which all instances share
 * and access under a lock on the map. applyNotification and indexOfFirstUserAction only read it.
 * applyInfo stores the package name that indexOfFirstUserAction looks up, so it has to run first
 * for the same notification.
 */
package com.garmin.health;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.garmin.android.gncs.NotificationInfo;

/**
 * A {@link GenericDataMapper} which maps values of {@code Bundle} {@code android.*} extras to the title, text and sub text
 * of {@code NotificationPayload.notificationInfo}, per package name. <br />
 * The mapping is configured with a JSON configuration containing the package name, extra names and action index.
 * To set mapping configurations call {@code ConfigurableDataMapper.setRemoteConfig}. <br />
 */
public class ConfigurableDataMapper extends GenericDataMapper {

    private final static String LOG_TAG = "ConfigurableDataMapper: ";

    /**
     * Keyed by packageName from the JSON config; every read and write synchronizes on this map.
     */
    @androidx.annotation.NonNull
    private static final Map<String, Mapping> mappingsByPackage = new HashMap<>();

    /**
     * Null until applyInfo runs; a null key finds no mapping, so indexOfFirstUserAction then
     * defers to super.
     */
    @androidx.annotation.Nullable
    private String currentPackage;

    @Override
    public void applyNotification(@androidx.annotation.NonNull Context ctx, @androidx.annotation.NonNull NotificationPayload notificationPayload) {
        // The base mapping runs first, so its values stay unless a configured extra yields a
        // non-empty string.
        super.applyNotification(ctx, notificationPayload);

        Mapping mapping;
        // The lock covers only the lookup; Mapping's fields are final, so it is read safely
        // outside the lock.
        synchronized (mappingsByPackage) {
            mapping = mappingsByPackage.get(notificationPayload.notificationInfo.packageName);
        }

        if (mapping == null) {
            return;
        }

        Bundle extras = notificationPayload.extras;
        if (extras == null || extras.size() == 0) {
            return;
        }

        String value = resolveFirstValue(mapping.titleMapping, extras);
        if (!TextUtils.isEmpty(value)) {
            notificationPayload.notificationInfo.title = value;
        }

        // subTitleMapping feeds the text field, not a subtitle.
        value = resolveFirstValue(mapping.subTitleMapping, extras);
        if (!TextUtils.isEmpty(value)) {
            notificationPayload.notificationInfo.text = value;
        }

        // messageMapping feeds subText.
        value = resolveFirstValue(mapping.messageMapping, extras);
        if (!TextUtils.isEmpty(value)) {
            notificationPayload.notificationInfo.subText = value;
        }
    }

    @Override
    public void applyInfo(@androidx.annotation.NonNull Context ctx, @androidx.annotation.NonNull NotificationInfo notificationInfo) {
        // Set before delegating so the package is already current for the whole of
        // super.applyInfo.
        currentPackage = notificationInfo.packageName;
        super.applyInfo(ctx, notificationInfo);
    }

    @Override
    public int indexOfFirstUserAction(@androidx.annotation.NonNull List<NotificationAction> actions) {
        Mapping mapping;
        synchronized (mappingsByPackage) {
            mapping = mappingsByPackage.get(currentPackage);
        }
        // -1, the optInt default when actionIndex is absent, means no override; any other value is
        // returned as is without looking at the actions list.
        int index = mapping != null ? mapping.actionIndex : -1;
        if (index != -1) {
            return index;
        }

        return super.indexOfFirstUserAction(actions);
    }

    /**
     * Tries the keys in array order and returns the first non-empty extra, e.g. ["bigText","text"]
     * gives android.bigText if set, else android.text; a bad array entry is logged and skipped,
     * and null or empty keys give null.
     */
    @androidx.annotation.Nullable
    private static String resolveFirstValue(@androidx.annotation.Nullable JSONArray keys, @androidx.annotation.NonNull Bundle extras) {
        if (keys == null || keys.length() == 0) {
            return null;
        }

        String value;
        for (int i = 0; i < keys.length(); i++) {
            try {
                value = getExtraValue("android." + keys.get(i), extras);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (JSONException e) {
                AppLog.logError(LOG_TAG + "getValue", e);
            }
        }

        return null;
    }

    /**
     * Only the listed keys are read; any other key yields "", which callers treat as no value.
     */
    private static String getExtraValue(String key, @androidx.annotation.NonNull Bundle extras) {
        String value = "";
        switch (key) {
            case "android.text":
            case "android.bigText":
            case "android.title":
            case "android.title.big":
            case "android.subText":
            case "android.conversationTitle":
            case "android.summaryText":
            case "android.infoText":
                Object extra = extras.get(key);
                if (extra != null) {
                    value = extra.toString();
                }
                break;
            case "android.textLines":
                // Lines are joined with newlines, so {"a","b"} becomes "a\nb".
                CharSequence[] textLines = extras.getCharSequenceArray(key);
                if (textLines != null) {
                    StringBuilder res = new StringBuilder();
                    for (CharSequence line : textLines) {
                        if (res.length() > 0) {
                            res.append("\n");
                        }
                        res.append(line);
                    }
                    value = res.toString();
                }
                break;
        }

        return value;
    }

    /**
     * Null or empty input leaves the table untouched. If one packageName appears twice, the later
     * entry wins.
     */
    public static void setRemoteConfig(@androidx.annotation.Nullable String mappingCfgString) {
        if (TextUtils.isEmpty(mappingCfgString)) {
            return;
        }

        Map<String, Mapping> mappings = new HashMap<>();
        try {
            JSONArray arrayMapping = new JSONArray(mappingCfgString);
            for (int i = 0; i < arrayMapping.length(); i++) {
                JSONObject mapping = arrayMapping.getJSONObject(i);
                mappings.put(
                        mapping.getString("packageName"),
                        new Mapping(
                                mapping.optJSONArray("titleMapping"),
                                mapping.optJSONArray("subTitleMapping"),
                                mapping.optJSONArray("messageMapping"),
                                mapping.optInt("actionIndex", -1)
                        )
                );
            }
        } catch (Throwable e) {
            // Any failure, such as malformed JSON or a missing packageName, discards the whole
            // batch so no partial table is installed.
            AppLog.logError(LOG_TAG + "setRemoteConfig -> invalid json configuration", e);
            mappings.clear();
        }

        // The swap happens under the lock, so readers see the old or the new table in full; an
        // empty result, including from "[]", keeps the old mappings.
        synchronized (mappingsByPackage) {
            if (!mappings.isEmpty()) {
                mappingsByPackage.clear();
                mappingsByPackage.putAll(mappings);
            }
        }
    }

    /**
     * Each array holds extra-name suffixes without the android. prefix and is null when absent or
     * not an array.
     */
    public static class Mapping {
        @androidx.annotation.Nullable
        final JSONArray titleMapping;
        @androidx.annotation.Nullable
        final JSONArray subTitleMapping;
        @androidx.annotation.Nullable
        final JSONArray messageMapping;
        final int actionIndex;

        public Mapping(@androidx.annotation.Nullable JSONArray titleMapping, @androidx.annotation.Nullable JSONArray subTitleMapping, @androidx.annotation.Nullable JSONArray messageMapping, int actionIndex) {
            this.titleMapping = titleMapping;
            this.subTitleMapping = subTitleMapping;
            this.messageMapping = messageMapping;
            this.actionIndex = actionIndex;
        }
    }
}
