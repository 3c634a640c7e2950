/*
 * Holds the fields of a messages JSON reply. parseJson copies the service host and the message
 * count, and parses each entry of the messages array into a DeviceMessageDto. The getters then
 * expose the result, and the fields stay null until parseJson runs with a non-null object.
 */
package com.garmin.health;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the Messages Response.
 */
public final class MessagesResponse {

    private static final String SERVICE_HOST_KEY = "serviceHost";
    private static final String NUM_MESSAGES_KEY = "numOfMessages";
    private static final String MESSAGES_KEY = "messages";

    private String serviceHost = null;
    private Integer numOfMessages = null;
    private List<DeviceMessageDto> messages = null;

    /**
     * Gets the List of Messages.
     *
     * @return the List of Messages
     */
    public List<DeviceMessageDto> getMessages() {
        return messages;
    }

    /**
     * Parses the messages JSON.
     */
    public void parseJson(JSONObject json) throws JSONException {
        // A null object leaves every field as it was.
        if (json != null) {

            if (!json.isNull(SERVICE_HOST_KEY)) {
                serviceHost = json.getString(SERVICE_HOST_KEY);
            }

            // optInt fills in 0 when the key is absent, so after parsing the count is never null;
            // calling getNumOfMessages before that unboxes null and throws NullPointerException.
            numOfMessages = json.optInt("numOfMessages", 0);

            if (!json.isNull(MESSAGES_KEY)) {
                messages = new ArrayList<DeviceMessageDto>();
                JSONArray jsonArr = json.getJSONArray(MESSAGES_KEY);
                for (int i = 0; i < jsonArr.length(); i++) {
                    DeviceMessageDto message = new DeviceMessageDto();
                    // getJSONObject throws JSONException when an entry is not an object, leaving
                    // the list holding only the entries parsed before it.
                    JSONObject messObj = jsonArr.getJSONObject(i);
                    message.parseJson(messObj);
                    messages.add(message);
                }
            }

        }
    }

    /**
     * Gets the number of Messages.
     *
     * @return the number of Messages
     */
    public int getNumOfMessages() {
        return numOfMessages;
    }



    /**
     * Gets the service host.
     *
     * @return the service host
     */
    public String getServiceHost() {
        return serviceHost;
    }

    /**
     * True only for a non-null, non-empty list.
     */
    public boolean hasMessages() {
        return getMessages() != null && getMessages().size() > 0;
    }
}
