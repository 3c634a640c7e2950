/*
 * Builds the start-up arguments for the health SDK from a license, global configuration and the
 * host app's manifest. The license is checked first, and its features, modules and options then go
 * into the builder. Manifest meta-data keys carry the "com.garmin.health." prefix and fall back to
 * defaults when absent or unreadable. Whether the SDK service is used depends on the manifest
 * declaring GarminHealthService.
 */
package com.garmin.health;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.garmin.health.internal.InitArgs;
import com.garmin.health.licensing.LicenseManager;

import java.util.UUID;

final class InitArgsBuilder {

    /**
     * Fills the caller's builder and returns its build result; the same builder is changed in
     * place.
     */
    public static InitArgs buildInitArgs(final Context context, final String base64License, final InitArgs.Builder builder) {
        final LicenseManager licenseManager = LicenseManager.getInstance();
        // Verification comes before any builder call, and the license manager's feature data is
        // read only after it.
        licenseManager.verifyLicense(base64License, context.getPackageName());
        // Notification-service use is on if either the manifest flag or the global setting asks
        // for it. The app id takes the top 64 bits of a name-based UUID made from the license
        // bytes, so the same license always gives the same id. A missing foreground icon yields
        // -1.
        builder.setService(false)
                .setBase64License(base64License)
                .setLoggingLevel(HealthSDKLogging.getGloggerLevel())
                .setHealthSdkLogLevel(HealthSDKLogging.getHealthSdkLevel())
                .setDefaultPersistentConnection(ConfigurationManager.getReconnectAutomaticallyByDefault())
                .setDumpOnTrimLevel(ConfigurationManager.getDumpHeapOnLowMemoryThreshold())
                .setForceFileLogging(readBooleanMetaData(context, "force_file_logging", false))
                .setKeepDataOnUnpair(readBooleanMetaData(context, "keep_database_data_on_unpair", false))
                .setSuppressSyncOnReconnect(readBooleanMetaData(context, "suppress_sync_on_reconnect", false))
                .setShouldProbe(readBooleanMetaData(context, "should_probe_to_scan", true))
                .setShouldOverrideSleepChecks(readBooleanMetaData(context, "should_override_sleep_checks", false))
                .setSyncFileLogger(readBooleanMetaData(context,  "use_sync_file_logger", false))
                .setInitFileLogger(ConfigurationManager.getGenerateInitLogFile())
                .setUsingNotificationService(readBooleanMetaData(context,  "use_notification_service", false)
                        || ConfigurationManager.getUseNotificationService())
                .setPartnerAppHandlesPermissions(ConfigurationManager.getPartnerAppHandlesPermissions())
                .setNotificationConfigurationLevel(ConfigurationManager.getNotificationConfig().getLevel())
                .setUsingForegroundService(true)
                .setUsingSdkService(hasHealthService(context))
                .setNotificationChannelName(readStringMetaData(context, "notification_channel_name", "Garmin Health Service"))
                .setNotificationChannelDescription(readStringMetaData(context, "notification_channel_description", "Channel for notification related to the Garmin Health SDK on Behalf of Partner Applications"))
                .setForegroundNotificationTitle(readStringMetaData(context, "foreground_notification_title", "Garmin Health Service"))
                .setForegroundNotificationIcon(readIntMetaData(context, "foreground_notification_icon", -1))
                .setForegroundNotificationMessage(readStringMetaData(context, "foreground_notification_message", "Communicating with Garmin Device..."))
                .setAppId(UUID.nameUUIDFromBytes(base64License.getBytes()).getMostSignificantBits())
                .setFilesDirPath(context.getFilesDir().getAbsolutePath())
                .setFeatures(
                        licenseManager.getFeatures(),
                        licenseManager.getModules(),
                        licenseManager.getOptions())
                .setGcmInstalled(GarminConnectWatcher.isGcmInstalled(context))
                .setFeatures(
                        licenseManager.getFeatures(),
                        licenseManager.getModules(),
                        licenseManager.getOptions())
                .setCancelOnOutOfMemory(readBooleanMetaData(context, "cancel_sync_when_out_of_memory", false));
        return builder.build();
    }

    /**
     * Resolves an explicit intent for GarminHealthService and is true when at least one declared
     * service matches, so it reflects the manifest rather than a running service.
     */
    public static boolean hasHealthService(Context context) {
        return context.getPackageManager()
                .queryIntentServices(new Intent(context, GarminHealthService.class), PackageManager.MATCH_DEFAULT_ONLY)
                .size() > 0;
    }

    // Reads "com.garmin.health." prefixed manifest meta-data, falling back to the default on any failure.
    private static boolean readBooleanMetaData(final Context context,
                                               final String metaDataName,
                                               boolean defaultValue) {
        // An app without any meta-data has a null metaData bundle, so the lookup throws and is
        // caught here, leaving the default in place.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            defaultValue = ai.metaData.getBoolean("com.garmin.health." + metaDataName, defaultValue);
        } catch (Exception ignored) {}
        return defaultValue;
    }

    /**
     * Same lookup as the boolean reader. Bundle.getString returns the default when the key is
     * missing, for example "Garmin Health Service" for the channel name.
     */
    private static String readStringMetaData(final Context context,
                                            final String metaDataName,
                                            String defaultValue) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            defaultValue = ai.metaData.getString("com.garmin.health." + metaDataName, defaultValue);
        } catch (Exception ignored) {}
        return defaultValue;
    }

    /**
     * Reads an int such as a drawable resource id. The caller passes -1 so that an unset icon is
     * recognizable.
     */
    @androidx.annotation.DrawableRes
    private static int readIntMetaData(final Context context,
                                       final String metaDataName,
                                       @androidx.annotation.DrawableRes int defaultValue) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt yields the default when the key is absent or holds a non-int value.
            defaultValue = ai.metaData.getInt("com.garmin.health." + metaDataName, defaultValue);
        } catch (Exception ignored) {}
        return defaultValue;
    }

    /**
     * All working methods are static, so this instance holds no state.
     */
    public InitArgsBuilder() {}
}
