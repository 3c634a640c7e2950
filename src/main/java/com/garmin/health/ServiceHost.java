/*
 * Set of service hosts. The constructor fills each constant's two public fields once, in
 * declaration order: hostName from the first argument and hostNameChina from the second.
 */
package com.garmin.health;

public enum ServiceHost {
    GARMIN("static.vendor.example", "static.vendor-cn.example"),
    GARMIN_SERVICES("services.vendor.example", "services.vendor-cn.example"),
    GARMIN_ATP_GATEWAY("connect.vendor.example", "connect.vendor-cn.example"),
    GARMIN_ATP_GATEWAY_TEST("connecttest.vendor.example", "connecttest.vendor-cn.example"),
    GARMIN_VIDEO("connectvideo.vendor.example", "connectvideo.vendor-cn.example");

    public String hostName;
    public String hostNameChina;

    ServiceHost(String hostName, String hostNameChina) {
        this.hostName = hostName;
        this.hostNameChina = hostNameChina;
    }
}
