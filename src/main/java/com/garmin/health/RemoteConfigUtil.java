/*
 * Reads key and value pairs from an XML resource into a map, re-indents JSON strings, and parses
 * long or double strings with a fallback default. Every method is static and none keeps state
 * between calls.
 */
package com.garmin.health;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;

class RemoteConfigUtil {
    private static final String TAG = "RemoteConfigUtil";

    public RemoteConfigUtil() {
    }

    @NonNull
    public static Map<String, String> parseXmlConfig(@NonNull Context context, @XmlRes int xmlRes) {
        Map<String, String> config = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(xmlRes);
        String key = null;
        String value = null;

        try {
            while(parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if (tagName.equals("key")) {
                        key = parser.nextText();
                    } else if (tagName.equals("value")) {
                        value = parser.nextText();
                    }
                }
                if (key != null && value != null) {
                    config.put(key, value);
                    key = null;
                    value = null;
                }
                parser.next();
            }
            return config;
        } catch (Exception e) {
            Log.e(TAG, "FIXME: Got exception while parsing default remote config.", e);
            throw new IllegalStateException(e);
        } finally {
            parser.close();
        }
    }

    @NonNull
    public static String prettyJson(@NonNull String jsonString) {
        // Empty input returns an empty string before any parsing.
        if(TextUtils.isEmpty(jsonString)) {
            return "";
        }
        try {
            // Objects and arrays come back indented by three spaces, and a bare value such as 42
            // is returned unchanged. Text that fails to parse is returned with a warning banner in
            // front.
            Object parsed = (new JSONTokener(jsonString)).nextValue();
            if (parsed instanceof JSONObject) {
                return ((JSONObject)parsed).toString(3);
            } else if (parsed instanceof JSONArray) {
                return ((JSONArray)parsed).toString(3);
            } else {
                return jsonString;
            }
        } catch (JSONException e) {
            return "!!! BAD JSON STRING !!!\n\n" + jsonString;
        }
    }

    /**
     * Returns def when value is null (requireNonNull throws inside the try) or is not a valid
     * long, logging a warning. For example, "12" gives 12 and "1.5" gives def. parseDoubleOr below
     * follows the same pattern.
     */
    public static long parseLongOr(@NonNull String paramName, @Nullable String value, long def) {
        try {
            return Long.parseLong(Objects.requireNonNull(value));
        } catch (Exception e) {
            Log.w(TAG, "Failed to parse [" + paramName + ": " + value + "] as long.");
            return def;
        }
    }

    public static double parseDoubleOr(@NonNull String paramName, @Nullable String value, double def) {
        try {
            return Double.parseDouble(Objects.requireNonNull(value));
        } catch (Exception e) {
            Log.w(TAG, "Failed to parse [" + paramName + ": " + value + "] as double.");
            return def;
        }
    }
}
