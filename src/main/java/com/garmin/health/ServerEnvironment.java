/*
 * Names each server environment and pairs it with an SSO host and an API host name that callers
 * read straight from the public fields.
 */
package com.garmin.health;

public enum ServerEnvironment {
    PROD("sso.vendor.example", "api.vendor.example"),
    CHINA("sso.vendor-cn.example", "api.vendor-cn.example"),
    /**
     * Has the same host pair as CHINA, so the two constants differ only in name.
     */
    CHINA_TEST("sso.vendor-cn.example", "api.vendor-cn.example"),
    TEST("ssotest.vendor.example", "apitest.vendor.example"),
    STAGE("ssostg.vendor.example", "apistg.vendor.example"),
    /**
     * DEMO and the colour-named environments share TEST's SSO host and differ only in their API
     * host.
     */
    DEMO("ssotest.vendor.example", "apidemo.vendor.example"),
    PINK("ssotest.vendor.example", "apipink.vendor.example"),
    BLUE("ssotest.vendor.example", "apiblue.vendor.example"),
    RED("ssotest.vendor.example", "apired.vendor.example"),
    AQUA("ssotest.vendor.example", "apiaqua.vendor.example"),
    MANGO("ssotest.vendor.example", "apimango.vendor.example"),
    JADE("ssotest.vendor.example", "apijade.vendor.example");

    /**
     * Public, non-final instance fields, so any caller can change the hosts of a constant for the
     * whole process.
     */
    public String ssoHost;
    public String hostName;

    ServerEnvironment(String ssoHost, String hostName) {
        this.ssoHost = ssoHost;
        this.hostName = hostName;
    }
}
