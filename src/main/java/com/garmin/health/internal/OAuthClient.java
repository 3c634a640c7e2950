/*
 * Holds the client id, client secret and grant type for an OAuth client-credentials request. The
 * Gson annotations map the fields to snake_case JSON keys, and Parcelable lets the object travel
 * inside a Parcel.
 */
package com.garmin.health.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class OAuthClient implements Parcelable {
    private static final String CLIENT_CREDENTIALS_GRANT = "client_credentials";

    @com.google.gson.annotations.SerializedName("client_id")
    private String clientId;
    @com.google.gson.annotations.SerializedName("client_secret")
    private String clientSecret;
    @com.google.gson.annotations.SerializedName("grant_type")
    private String grantType;

    /**
     * The grant type is not a parameter; it is fixed to the client-credentials value for every
     * object made here.
     */
    public OAuthClient(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.grantType = CLIENT_CREDENTIALS_GRANT;
    }

    /**
     * Reads three strings in the same order writeToParcel writes them; reordering either side
     * would swap the fields on the receiving end.
     */
    public OAuthClient(Parcel in) {
        this.clientId = in.readString();
        this.clientSecret = in.readString();
        this.grantType = in.readString();
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    @Override public int describeContents() {
        return 0;
    }

    public String getGrantType() {
        return grantType;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientId);
        dest.writeString(clientSecret);
        dest.writeString(grantType);
    }

    public static final Creator<OAuthClient> CREATOR = new Creator<OAuthClient>() {
        @Override
        public OAuthClient createFromParcel(Parcel in) {
            return new OAuthClient(in);
        }

        @Override
        public OAuthClient[] newArray(int size) {
            return new OAuthClient[size];
        }
    };
}
