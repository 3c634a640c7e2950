/*
 * Lists the backend environments a client can target, each bound to a base URL string that getUrl
 * returns. Several constants share one URL, so the constant rather than the URL tells environments
 * apart.
 */
package com.garmin.health;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import androidx.annotation.NonNull;

public enum ServiceEnvironment {
    /**
     * Production environment.
     */
    PROD("https://services.vendor.example"),

    /**
     * China environment.
     */
    CHINA("https://services.vendor-cn.example"),
    /**
     * China test environment.
     */
    CHINA_TEST("https://services.vendor-cn.example"),
    /**
     * Test environment.
     */
    TEST("https://servicestest.vendor.example"),

    /**
     * Staging environment.
     */
    STAGE("https://servicesstg.vendor.example"),
    /**
     * Demo environment.
     */
    DEMO("https://servicestest.vendor.example"),
    /**
     * Pink environment.
     */
    PINK("https://servicestest.vendor.example"),
    /**
     * Blue environment.
     */
    BLUE("https://servicestest.vendor.example"),
    /**
     * Red environment.
     */
    RED("https://servicestest.vendor.example"),
    /**
     * Aqua environment.
     */
    AQUA("https://servicestest.vendor.example"),
    /**
     * Mango environment.
     */
    MANGO("https://servicestest.vendor.example"),
    /**
     * Jade environment.
     */
    JADE("https://servicestest.vendor.example");

    /**
     * Built once from values() through the Kotlin enumEntries helper, giving callers the fixed
     * entries list that getEntries returns.
     */
    private final static EnumEntries<ServiceEnvironment> entries = EnumEntriesKt.enumEntries(ServiceEnvironment.values());

    @NonNull
    public static EnumEntries<ServiceEnvironment> getEntries() {
        return entries;
    }

    @NonNull
    private final String url;

    ServiceEnvironment(String url) {
        // Every constant passes a non-empty string literal, which keeps the @NonNull on url true.
        this.url = url;
    }

    @NonNull
    public final String getUrl() {
        return url;
    }
}
