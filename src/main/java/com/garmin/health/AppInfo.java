/*
 * Holds an app's metadata read from a JSON object. fromJson copies each of the five keys into its
 * field only when the key is present and not JSON null, so missing keys leave the earlier value in
 * place, which is null on a fresh instance. The getters return the fields as stored. getAppSize is
 * the exception: it reports -1 when no size has been read, and hasAppSize tells a real size apart
 * from that sentinel.
 */
package com.garmin.health;

import org.json.JSONException;
import org.json.JSONObject;

final class AppInfo {

    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_DEVELOPER_NAME = "developerName";
    private static final String KEY_DEVELOPER_ID = "developerId";
    private static final String KEY_APP_SIZE = "appSize";

    private String id = null;
    private String type = null;
    private String developerName = null;
    private String developerId = null;
    private Long appSize = null;

    public AppInfo() {
    }

    public String getDeveloperId() {
        return developerId;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the sentinel -1 instead of throwing when no size was read, so call hasAppSize when
     * -1 needs to be told apart.
     */
    public long getAppSize() {
        return hasAppSize() ? appSize.longValue() : -1L;
    }
    public boolean hasAppSize() {
        return appSize != null;
    }


    /**
     * A null argument leaves every field untouched. Fields are assigned in key order, so if a
     * later getLong throws, the fields set before it keep their new values.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            if (!jsonObject.isNull(KEY_ID))
                id = jsonObject.getString(KEY_ID);
            if (!jsonObject.isNull(KEY_TYPE))
                type = jsonObject.getString(KEY_TYPE);
            if (!jsonObject.isNull(KEY_DEVELOPER_NAME))
                developerName = jsonObject.getString(KEY_DEVELOPER_NAME);
            if (!jsonObject.isNull(KEY_DEVELOPER_ID))
                developerId = jsonObject.getString(KEY_DEVELOPER_ID);
            if (!jsonObject.isNull(KEY_APP_SIZE))
                appSize = jsonObject.getLong(KEY_APP_SIZE);
        }
    }
}
