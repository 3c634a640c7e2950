/*
 * Produces the HTTP headers for sync requests: sync headers from GcResponseUtil plus a User-Agent
 * taken from the application context. Each call reads the current data callback from
 * SyncInitializer.
 */
package com.garmin.health;

import java.net.HttpURLConnection;
import java.util.List;

public class UserAgentHeaders {

    private static final String sUserAgentHeaderName = "User-Agent";
    private static final String sUserAgentFormat = "Connect Mobile %s %d %s";

    /**
     * Public only for tests; androidx treats it as otherwise private.
     */
    @androidx.annotation.VisibleForTesting(otherwise = 2)
    public static String getUserAgent() {
        return UserAgentsKt.getAppIdentifier(SyncInitializer.getDataCallback().getContext());
    }

    public static void applyHeaders(@androidx.annotation.NonNull HttpURLConnection connection) {
        // Sets only the sync-type header; getHeaders is what adds User-Agent.
        GcResponseUtil.setSyncTypeHeader(connection, SyncInitializer.getDataCallback().isReady());
    }

    @androidx.annotation.NonNull
    public static List<kotlin.Pair<String, String>> getHeaders() {
        List<kotlin.Pair<String, String>> headerList = GcResponseUtil.buildSyncHeaders(SyncInitializer.getDataCallback().isReady(), false);
        // Appended last, which requires the list from buildSyncHeaders to be mutable.
        headerList.add(new kotlin.Pair<>(sUserAgentHeaderName, getUserAgent()));
        return headerList;
    }
}
