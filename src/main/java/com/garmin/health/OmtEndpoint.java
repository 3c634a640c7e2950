/*
 * Lists telemetry server choices, each holding a fixed base URL, and maps each one to a
 * ServerEnvironment. CHINA and CHINA_TEST carry the same base URL string. ENTRIES caches the
 * Kotlin enum-entries list built from values() once.
 */
package com.garmin.health;

public enum OmtEndpoint {
    PROD("https://prod.telemetry.example"),
    CHINA("https://cn.telemetry.example"),
    CHINA_TEST("https://cn.telemetry.example"),
    DEMO("https://demo.telemetry.example"),
    TEST("https://test.telemetry.example"),
    STAGE("https://stage.telemetry.example");

    /**
     * Built once at class initialization and returned as-is by getEntries.
     */
    private static final kotlin.enums.EnumEntries<OmtEndpoint> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    @Annotations.NonNull
    private final String baseUrl;

    OmtEndpoint(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Annotations.NonNull
    public static kotlin.enums.EnumEntries<OmtEndpoint> getEntries() {
        return ENTRIES;
    }

    @Annotations.NonNull
    public final String getBaseUrl() {
        return this.baseUrl;
    }

    @kotlin.Deprecated(message = "Provide OmtEnvironment to DefaultOmtAnalyticsDelegate", replaceWith = @kotlin.ReplaceWith(expression = "DefaultOmtAnalyticsDelegate.environment", imports = {}))
    @Annotations.NonNull
    public final ServerEnvironment toEnvironment() {
        // TEST and STAGE both fall through to default and map to ServerEnvironment.TEST, as would
        // any constant added later without its own case.
        switch (this) {
            case PROD:
                return ServerEnvironment.PROD;
            case CHINA:
                return ServerEnvironment.CHINA;
            case CHINA_TEST:
                return ServerEnvironment.CHINA_TEST;
            case DEMO:
                return ServerEnvironment.DEMO;
            default:
                return ServerEnvironment.TEST;
        }
    }
}
