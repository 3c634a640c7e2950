/*
 * Holds the parsed header of a core response or notification and tells whether that response
 * succeeded.
 */
package com.elnoro.mds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header of a response or notification from the data-service core, a JSON object with the fields
 * TaskId, Uri, Status, Reason and Location.
 */
public class MdsHeader {
    private final int taskId;
    private final String uri;
    private final int status;
    private final String reason;
    private final String location;

    public MdsHeader(int taskId, String uri, int status, String reason, String location) {
        this.taskId = taskId;
        this.uri = uri;
        this.status = status;
        this.reason = reason;
        this.location = location;
    }

    /**
     * Missing fields take defaults: TaskId -1, Status 0 and empty strings, so a header with no
     * Status never counts as a success. Null or malformed JSON throws MdsException.
     */
    public static MdsHeader fromJsonString(String json) throws MdsException {
        if (json == null) {
            throw new MdsException("Header missing");
        }
        try {
            JSONObject object = new JSONObject(json);
            return new MdsHeader(object.optInt("TaskId", -1), object.optString("Uri", ""),
                    object.optInt("Status", 0), object.optString("Reason", ""),
                    object.optString("Location", ""));
        } catch (JSONException e) {
            throw new MdsException("Invalid header: " + json, e);
        }
    }

    public int getTaskId() {
        return taskId;
    }

    public String getUri() {
        return uri;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Any 2xx status counts, for example 200, 201 or 204; 0, 199, 300 and 404 do not.
     */
    public boolean isSuccess() {
        return status >= 200 && status < 300;
    }

    /**
     * The task id is left out of the text form.
     */
    @Override
    public String toString() {
        return "MdsHeader{uri=" + uri + ", status=" + status + ", reason=" + reason
                + ", location=" + location + "}";
    }
}
