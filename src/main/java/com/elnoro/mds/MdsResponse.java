package com.elnoro.mds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a resource registered in this process: a status and an optional JSON body.
 */
public class MdsResponse {
    private final int status;
    private final String body;

    public MdsResponse(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public String toJsonString() {
        try {
            JSONObject object = new JSONObject();
            object.put("Status", status);
            if (body != null) {
                object.put("Content", body);
            }
            return object.toString();
        } catch (JSONException e) {
            throw new MdsException("Could not build response", e);
        }
    }
}
