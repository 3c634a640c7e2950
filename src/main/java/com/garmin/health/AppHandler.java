/*
 * Picks a per-app notification filter. AppHandler subclasses are registered against a package name
 * and app version, either directly or from a JSON list. getHandler later builds the best match
 * through its public no-argument constructor, trying the exact version first and then version 0 as
 * a catch-all. When nothing matches or construction fails, a shared default handler returns the
 * incoming shouldSend flag unchanged, so a handler is always returned.
 */
package com.garmin.health;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.garmin.android.gncs.NotificationInfo;

public abstract class AppHandler {
    @androidx.annotation.NonNull
    private static final Map<String, Class<? extends AppHandler>> HANDLERS = new HashMap();
    @androidx.annotation.NonNull
    private static final AppHandler DEFAULT_HANDLER = new AppHandler() {
        @Override
        public boolean shouldSend(@androidx.annotation.NonNull NotificationInfo notificationInfo, boolean shouldSend) {
            return shouldSend;
        }
    };

    public abstract boolean shouldSend(@androidx.annotation.NonNull NotificationInfo notificationInfo, boolean shouldSend);

    @androidx.annotation.NonNull
    public static AppHandler getHandler(@androidx.annotation.NonNull String packageName, int appVersion) {
        Map<String, Class<? extends AppHandler>> map = HANDLERS;
        // Example: for ("pkg", 7) this tries "pkg:7" and, if that is absent, "pkg:0". A request
        // for version 0 makes only the first lookup.
        Class<? extends AppHandler> cls = map.get(packageName + ":" + appVersion);
        if (cls == null && appVersion != 0) {
            cls = map.get(packageName + ":0");
        }
        if (cls != null) {
            try {
                // Builds a fresh instance on every call and caches none. A class without a public
                // no-argument constructor fails here, is logged, and the default handler is used.
                return cls.getConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Exception e) {
                AppLog.logError("AbstractAppHandler.getApplicationHandler", e);
            }
        }
        return DEFAULT_HANDLER;
    }

    // Registers every AppHandler subclass listed in a JSON array of {className, packageName, appVersion}
    public static void loadHandlersFromJson(@androidx.annotation.Nullable String json) {
        Class cls;
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                try {
                    Class<AppHandler> baseClass = AppHandler.class;
                    JSONObject jsonObject = array.getJSONObject(i);
                    // Each entry has its own try block. An unknown class or a missing key is
                    // logged, and the loop moves on to the next entry.
                    cls = Class.forName(jsonObject.getString("className"));
                    // A class that is not an AppHandler subclass is skipped without a log entry.
                    if (baseClass.isAssignableFrom(cls)) {
                        String string = jsonObject.getString("packageName");
                        // A missing appVersion becomes 0, which makes this entry the fallback for
                        // every version of that package.
                        registerHandler(string, jsonObject.optInt("appVersion", 0), cls);
                        AppLog.logDebug("AbstractAppHandler.loadDynamicAppHandlers -> added [" + string + "], class [" + cls.getName() + "]");
                    }
                } catch (Throwable e) {
                    AppLog.logError("AbstractAppHandler.loadDynamicAppHandlers", e);
                }
            }
        } catch (Throwable e) {
            AppLog.logError("AbstractAppHandler.loadDynamicAppHandlers", e);
        }
    }

    public static void registerHandler(@androidx.annotation.NonNull String packageName, int appVersion, @androidx.annotation.NonNull Class<? extends AppHandler> cls) {
        HANDLERS.put(packageName + ":" + appVersion, cls);
    }
}
