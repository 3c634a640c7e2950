package com.garmin.health;

import java.net.HttpURLConnection;
import java.util.List;

public class UserAgentHeaders {

    private static final String sUserAgentHeaderName = "User-Agent";
    private static final String sUserAgentFormat = "Connect Mobile %s %d %s";

    @h.l1_2(otherwise = 2)
    public static String getUserAgent() {
        // SyncInitializer's data callback must be set before this or any other method here runs.
        return UserAgentsKt.getAppIdentifier(SyncInitializer.getDataCallback().getAppInfo());
    }

    public static void applyHeaders(@h.o0_2 HttpURLConnection connection) {
        GcResponseUtil.setSyncTypeHeader(connection, SyncInitializer.getDataCallback().getSyncType());
    }

    @h.o0_2
    public static List<gs.u0_2<String, String>> getHeaders() {
        List<gs.u0_2<String, String>> headerList = GcResponseUtil.buildSyncHeaders(SyncInitializer.getDataCallback().getSyncType(), false);
        // Appends User-Agent after the sync headers, so the list returned by buildSyncHeaders must
        // be mutable.
        headerList.add(new gs.u0_2<>(sUserAgentHeaderName, getUserAgent()));
        return headerList;
    }
}
