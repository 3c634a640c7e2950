package com.garmin.health.internal;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.DeviceSettings;
import com.garmin.health.LoggingLevel;
import com.garmin.health.ParcelDateTimeHelper;
import com.garmin.health.SdkType;
import com.garmin.health.licensing.LicenseProto;

import androidx.annotation.DrawableRes;

import java.io.File;
import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Immutable SDK configuration, built through Builder and passed between processes as a Parcelable.
 * Adding a field means updating the private constructor, the copy constructor in Builder,
 * InitArgs(Parcel), writeToParcel and toString together.
 */
public final class InitArgs implements Parcelable {

    /** List of packages to look for a BuildConfig file in. */
    private static final String[] buildConfigPackages = {"com.garmin.health", "com.garmin.health.api"};

    /** Constant defining the build flavor name being used for an internal build. */
    private static final String internalFlavorName = "INTERNAL";

    private final long appId;
    private final boolean cancelOnOutOfMemory;
    private final boolean defaultPersistentConnection;
    private final Integer dumpOnTrimLevel;
    private final boolean forceFileLogging;
    private final String base64License;
    private final boolean initFileLogger;
    private final boolean isGcmInstalled;
    private final boolean isService;
    private final boolean keepDataOnUnpair;
    /**
     * Filled from the builder's loggingLevel, which has a different name.
     */
    private final int gloggerLoggingLevel;
    private final int healthSdkLoggingLevel;
    private final int notificationConfigurationLevel;
    private final OAuthClient oAuthClient;
    /**
     * Filled from the builder's partnerAppHandlesPermissions, which is spelled differently.
     */
    private final boolean partnerAppHandlePermissions;
    private final boolean shouldOverrideSleepChecks;
    private final boolean shouldProbe;
    private final boolean suppressSyncOnReconnect;
    private final boolean syncFileLogger;
    private final boolean usingForegroundService;
    private final boolean usingNotificationService;
    private final boolean usingSdkService;
    private final SdkType sdkType;
    private final String filesDirPath;
    @DrawableRes
    private final int foregroundNotificationIcon;
    private final String foregroundNotificationMessage;
    private final String foregroundNotificationTitle;
    private final String notificationChannelName;
    private final String notificationChannelDescription;

    // Entitlements.
    private final Set<LicenseProto.EnabledFeature> standardFeatures;
    private final Set<LicenseProto.RealTimeFeature> realTimeFeatures;
    private final Set<LicenseProto.LoggingFeature> loggingFeatures;

    /**
     * Creates a new init arguments builder.
     *
     * @return the new builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * If this build is using the debug build type or not.
     *
     * @return true if this build is a debug build.
     */
    public static boolean isDebugBuild() {
        // Throws RuntimeException, not false, when BUILD_TYPE is found in neither BuildConfig
        // package.
        return readBuildConfigProperty("BUILD_TYPE").equals("debug");
    }

    /**
     * If this build is using the internal build flavor or not.
     *
     * @return true if this build is an internal build.
     */
    public static boolean isInternalBuild() {
        // Compares the FLAVOR_partner field against internalFlavorName. It throws if the field is
        // absent from both packages.
        return readBuildConfigProperty("FLAVOR_partner").equals(internalFlavorName);
    }

    /**
     * Reads the provided property within the BuildConfig static file.
     *
     * @param property the property to read.
     * @return the property value.
     * @throws RuntimeException if the property exists in none of the listed packages.
     */
    public static String readBuildConfigProperty(String property) {
        // Packages are searched in array order, and the first non-null value wins. A property
        // defined in com.garmin.health therefore hides the same property in com.garmin.health.api.
        for (String packageName : buildConfigPackages) {
            String value = readStaticField(packageName, "BuildConfig", property);
            if (value != null) {
                return value;
            }
        }
        // There is no default value. Every caller, including toString through isDebugBuild and
        // isInternalBuild, must be able to tolerate this exception.
        throw new RuntimeException(String.format("Could not locate required property [%s] in any listed valid packages.", property));
    }

    /**
     * Return the current version of this SDK.
     *
     * @return the current version of this SDK.
     */
    public static String getSdkVersion() {
        return readBuildConfigProperty("SDK_VERSION");
    }

    /**
     * Read a static field via reflection.
     *
     * @param packageName to read the class from.
     * @param className within the package to read.
     * @param field to read as a string.
     * @return the string representation of the field value.  Null is returned if no such value exists.
     */
    public static String readStaticField(String packageName, String className, String field) {
        try {
            // Class.forName runs the class's static initializer on first load. Errors thrown there
            // are not in the catch list, so they propagate.
            Class classRef = Class.forName(packageName+"."+className);
            Field fieldVal = classRef.getDeclaredField(field);
            // Needed so that non-public BuildConfig fields can be read too.
            fieldVal.setAccessible(true);
            // get(null) only works for static fields. An instance field throws
            // NullPointerException, which is caught below. A static field holding null is also
            // turned into a NullPointerException by requireNonNull. Both cases return null, the
            // same as a missing class or field.
            return Objects.requireNonNull(fieldVal.get(null)).toString();
        } catch(NullPointerException | ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Builder of arguments.
     */
    public static class Builder {
        private long appId;
        private String base64License = null;
        private int loggingLevel = LoggingLevel.NORMAL.getGloggerLevelInt();
        private boolean isService = false;
        public boolean usingSdkService = false;
        public boolean usingForegroundService = false;
        private boolean forceFileLogging = false;
        private boolean usingNotificationService = false;
        private boolean suppressSyncOnReconnect = false;
        private boolean keepDataOnUnpair = false;
        private String notificationChannelName = "Fitness Sync Service";
        private String notificationChannelDescription = "Channel for notification related to the Fitness Sync SDK on Behalf of Partner Applications";
        private String foregroundNotificationTitle = "Fitness Sync Service";
        @DrawableRes
        private int foregroundNotificationIcon = -1;
        private OAuthClient oAuthClient = null;
        /**
         * Null by default. With null, isCompanionSdk and isStandardSdk both return false. It must
         * be set before the instance is parcelled or getSdkTypeName is called, because both call
         * name() on it.
         */
        private SdkType sdkType = null;
        /**
         * No default. getFilesDir passes this to new File, which throws NullPointerException when
         * it is null.
         */
        private String filesDirPath;
        public boolean isGcmInstalled;
        public boolean shouldProbe;
        private int healthSdkLoggingLevel;
        private boolean cancelOnOutOfMemory;
        public String foregroundNotificationMessage;
        public boolean shouldOverrideSleepChecks;
        public boolean syncFileLogger;
        public boolean defaultPersistentConnection;
        private boolean partnerAppHandlesPermissions;
        private int notificationConfigurationLevel;
        /**
         * Nullable by design. It is parcelled through ParcelDateTimeHelper.writeInteger rather than
         * writeInt.
         */
        public Integer dumpOnTrimLevel;
        /**
         * Entitlements are empty by default.
         */
        private Set<LicenseProto.EnabledFeature> standardFeatures = EnumSet.noneOf(LicenseProto.EnabledFeature.class);
        private Set<LicenseProto.RealTimeFeature> realTimeFeatures = EnumSet.noneOf(LicenseProto.RealTimeFeature.class);
        private Set<LicenseProto.LoggingFeature> loggingFeatures = EnumSet.noneOf(LicenseProto.LoggingFeature.class);
        public boolean initFileLogger;

        public Builder setForegroundNotificationIcon(@DrawableRes int iconResourceId) {
            this.foregroundNotificationIcon = iconResourceId;
            return this;
        }

        /**
         * Sets the Android Glogger logging level for the SDK.
         *
         * @param level as an integer to modify the SDK logging.
         * @return this builder.
         */
        public Builder setLoggingLevel(int level) {
            this.loggingLevel = level;
            return this;
        }

        /**
         * Sets the SDK C API logging level for the SDK.
         *
         * @param level as an integer to modify the SDK logging.
         * @return this builder.
         */
        public Builder setHealthSdkLogLevel(int level) {
            this.healthSdkLoggingLevel = level;
            return this;
        }

        /**
         * Sets the notification configuration level for the SDK.
         *
         * @param level as an integer to modify the notification configuration.
         * @return this builder.
         */
        public Builder setNotificationConfigurationLevel(int level) {
            this.notificationConfigurationLevel = level;
            return this;
        }

        /**
         * Receive the SDK's notification channel description of usage.
         *
         * @param notificationChannelDescription usage description for the SDK notification channel.
         * @return this builder.
         */
        public Builder setNotificationChannelDescription(String notificationChannelDescription) {
            this.notificationChannelDescription = notificationChannelDescription;
            return this;
        }

        /**
         * Receive the SDK's notification channel name title.
         *
         * @param notificationChannelName channel name of the SDK notification channel.
         * @return this builder.
         */
        public Builder setNotificationChannelName(String notificationChannelName) {
            this.notificationChannelName = notificationChannelName;
            return this;
        }

        /**
         * Builder method to set whether data should be kept when device is unpaired.
         *
         * @param keepDataOnUnpair whether to keep data or not
         * @return builder
         */
        public Builder setKeepDataOnUnpair(boolean keepDataOnUnpair) {
            this.keepDataOnUnpair = keepDataOnUnpair;
            return this;
        }

        /**
         * Receive the SDK's flag on whether the Partner App wants to take care of Android Permissions.
         *
         * @param partnerAppHandlesPermissions True if the Partner App will handle asking for any Android permissions.
         * @return this builder.
         */
        public Builder setPartnerAppHandlesPermissions(boolean partnerAppHandlesPermissions) {
            this.partnerAppHandlesPermissions = partnerAppHandlesPermissions;
            return this;
        }

        /**
         * Receive the SDK's flag on whether to override sleep checks.
         *
         * @param shouldOverrideSleepChecks override checks for sleep.
         * @return this builder.
         */
        public Builder setShouldOverrideSleepChecks(boolean shouldOverrideSleepChecks) {
            this.shouldOverrideSleepChecks = shouldOverrideSleepChecks;
            return this;
        }

        /**
         * Receive the SDK's flag on whether to probe.
         *
         * @param shouldProbe whether to probe.
         * @return this builder.
         */
        public Builder setShouldProbe(boolean shouldProbe) {
            this.shouldProbe = shouldProbe;
            return this;
        }

        /**
         * Sets whether a partner app wishes to suppress sync on reconnect of a new device.
         *
         * @param shouldSuppressSyncOnReconnect whether a partner app wishes to suppress sync on reconnect.
         * @return The updated builder.
         */
        public Builder setSuppressSyncOnReconnect(boolean shouldSuppressSyncOnReconnect) {
            this.suppressSyncOnReconnect = shouldSuppressSyncOnReconnect;
            return this;
        }

        /**
         * Sets whether a partner app wishes to synchronously debug log to the file logger contained in the SDK.
         *
         * @param syncFileLogger whether a partner app wishes to synchronously log to the file logger.
         * @return The updated builder.
         */
        public Builder setSyncFileLogger(boolean syncFileLogger) {
            this.syncFileLogger = syncFileLogger;
            return this;
        }

        /**
         * Set whether a partner app wishes to use the foreground service.
         *
         * @param isUsingForegroundService whether the partner app wishes to use the foreground service.
         * @return The updated builder.
         */
        public Builder setUsingForegroundService(boolean isUsingForegroundService) {
            this.usingForegroundService = isUsingForegroundService;
            return this;
        }

        /**
         * Set whether a partner app wishes to use sdk notification service.
         *
         * @param isUsingNotificationService whether the partner app wishes to use notification service.
         * @return The updated builder.
         */
        public Builder setUsingNotificationService(boolean isUsingNotificationService) {
            this.usingNotificationService = isUsingNotificationService;
            return this;
        }

        /**
         * Set whether a partner app wishes to use sdk service.
         *
         * @param isUsingSdkService whether the partner app wishes to use sdk service.
         * @return The updated builder.
         */
        public Builder setUsingSdkService(boolean isUsingSdkService) {
            this.usingSdkService = isUsingSdkService;
            return this;
        }

        private Builder() {
            // Prevent explicit construction, use InitArgs.builder().
        }

        /**
         * Sets the applicationId to initialize the SDK.
         *
         * @param appId the application ID.
         * @return the updated builder.
         */
        public Builder setAppId(long appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Set the absolute directory path for use by SDK.
         *
         * @param filesDirPath the absolute directory path to use when creating files.
         * @return the updated builder.
         */
        public Builder setFilesDirPath(String filesDirPath) {
            this.filesDirPath = filesDirPath;
            return this;
        }

        /**
         * Receive the SDK's foreground notification message.
         *
         * @param notificationMessage message to display when SDK is using a foreground service.
         * @return this builder.
         */
        public Builder setForegroundNotificationMessage(String notificationMessage) {
            this.foregroundNotificationMessage = notificationMessage;
            return this;
        }

        /**
         * Receive the SDK's foreground notification title.
         *
         * @param notificationTitle title to display when SDK is using a foreground service.
         * @return this builder.
         */
        public Builder setForegroundNotificationTitle(String notificationTitle) {
            this.foregroundNotificationTitle = notificationTitle;
            return this;
        }

        /**
         * Sets whether to initialize the file logger in the SDK.
         *
         * @param initFileLogger whether the file logger should be initialized.
         * @return The updated builder.
         */
        public Builder setInitFileLogger(boolean initFileLogger) {
            this.initFileLogger = initFileLogger;
            return this;
        }

        /**
         * Sets an indicator for whether the service instance is started automatically by Android.
         *
         * @param isService an indicator for whether this SDK instance is an Android service.
         * @return The updated builder.
         */
        public Builder setService(boolean isService) {
            this.isService = isService;
            return this;
        }

        /**
         * Sets the type of the SDK.
         *
         * @param type the type of the SDK.
         * @return The updated builder.
         */
        public Builder setSdkType(SdkType type) {
            this.sdkType = type;
            return this;
        }

        /**
         * Whether or not a persistent connection should be established after initial connection.
         *
         * @param defaultPersistentConnection if a persistent connection should be established.
         * @return this builder.
         */
        public Builder setDefaultPersistentConnection(boolean defaultPersistentConnection) {
            this.defaultPersistentConnection = defaultPersistentConnection;
            return this;
        }

        /**
         * Force the internals of the SDK to use file logging for its internal operations.
         *
         * @param forceFileLogging if the file logging should be forced in place of system logging.
         * @return this builder.
         */
        public Builder setForceFileLogging(boolean forceFileLogging) {
            this.forceFileLogging = forceFileLogging;
            return this;
        }

        /**
         * Sets whether GCM is installed.
         *
         * @param isGcmInstalled whether GCM is installed.
         * @return this builder.
         */
        public Builder setGcmInstalled(boolean isGcmInstalled) {
            this.isGcmInstalled = isGcmInstalled;
            return this;
        }

        /**
         * Generates builder for enabled features.
         *
         * @param standardFeatureList Enabled features.
         * @param realTimeFeatureList Real-time features.
         * @param loggingFeaturesList Logging features.
         * @return This builder.
         */
        public Builder setFeatures(List<LicenseProto.EnabledFeature> standardFeatureList,
                                   List<LicenseProto.RealTimeFeature> realTimeFeatureList,
                                   List<LicenseProto.LoggingFeature> loggingFeaturesList) {
            // Valid license features.
            standardFeatures = (standardFeatureList != null && !standardFeatureList.isEmpty())
                ? EnumSet.copyOf(standardFeatureList) : EnumSet.noneOf(LicenseProto.EnabledFeature.class);
            // EnumSet.copyOf throws IllegalArgumentException for an empty collection that is not
            // an EnumSet, so null and empty lists both map to an empty set here. Duplicate entries
            // collapse into one, and a null element makes copyOf throw.
            realTimeFeatures = (realTimeFeatureList != null && !realTimeFeatureList.isEmpty())
                ? EnumSet.copyOf(realTimeFeatureList) : EnumSet.noneOf(LicenseProto.RealTimeFeature.class);
            loggingFeatures = (loggingFeaturesList != null && !loggingFeaturesList.isEmpty())
                ? EnumSet.copyOf(loggingFeaturesList) : EnumSet.noneOf(LicenseProto.LoggingFeature.class);
            // All three sets are replaced on every call. Passing null for one list clears that
            // category rather than keeping its earlier value.
            return this;
        }

        /**
         * Sets the OAuthClient.
         *
         * @param authClient client
         * @return this builder.
         */
        public Builder setOAuthClient(OAuthClient authClient) {
            this.oAuthClient = authClient;
            return this;
        }

        /**
         * Sets the dump-on-trim level.
         *
         * @param dumpHeapOnLowMemoryThreshold the dump-on-trim level.
         * @return This builder.
         */
        public Builder setDumpOnTrimLevel(Integer dumpHeapOnLowMemoryThreshold) {
            this.dumpOnTrimLevel = dumpHeapOnLowMemoryThreshold;
            return this;
        }

        /**
         * Sets the base64 encoded license to load for this SDK instance.
         *
         * @param base64License the license to use for entitlements.
         * @return this builder.
         */
        public Builder setBase64License(String base64License) {
            this.base64License = base64License;
            return this;
        }

        /**
         * Instantiate a builder with the current configuration.
         *
         * @param initArgs to copy.
         * @see InitArgs#builder() to get an empty builder instead.
         */
        private Builder(InitArgs initArgs) {
            // Copies every field from an existing instance for toBuilder(). The feature sets are
            // shared by reference with that instance, not copied.
            this.loggingLevel = initArgs.gloggerLoggingLevel;
            this.base64License = initArgs.base64License;
            this.isService = initArgs.isService;
            this.forceFileLogging = initArgs.forceFileLogging;
            this.usingForegroundService = initArgs.usingForegroundService;
            this.usingNotificationService = initArgs.usingNotificationService;
            this.suppressSyncOnReconnect = initArgs.suppressSyncOnReconnect;
            this.keepDataOnUnpair = initArgs.keepDataOnUnpair;
            this.notificationChannelName = initArgs.notificationChannelName;
            this.notificationChannelDescription = initArgs.notificationChannelDescription;
            this.foregroundNotificationTitle = initArgs.foregroundNotificationTitle;
            this.foregroundNotificationIcon = initArgs.foregroundNotificationIcon;
            this.usingSdkService = initArgs.usingSdkService;
            this.oAuthClient = initArgs.oAuthClient;
            this.sdkType = initArgs.sdkType;
            this.standardFeatures = initArgs.standardFeatures;
            this.realTimeFeatures = initArgs.realTimeFeatures;
            this.loggingFeatures = initArgs.loggingFeatures;
            this.appId = initArgs.appId;
            this.filesDirPath = initArgs.filesDirPath;
            this.isGcmInstalled = initArgs.isGcmInstalled;
            this.shouldProbe = initArgs.shouldProbe;
            this.healthSdkLoggingLevel = initArgs.healthSdkLoggingLevel;
            this.cancelOnOutOfMemory = initArgs.cancelOnOutOfMemory;
            this.foregroundNotificationMessage = initArgs.foregroundNotificationMessage;
            this.shouldOverrideSleepChecks = initArgs.shouldOverrideSleepChecks;
            this.syncFileLogger = initArgs.syncFileLogger;
            this.defaultPersistentConnection = initArgs.defaultPersistentConnection;
            this.partnerAppHandlesPermissions = initArgs.partnerAppHandlePermissions;
            this.notificationConfigurationLevel = initArgs.notificationConfigurationLevel;
            this.dumpOnTrimLevel = initArgs.dumpOnTrimLevel;
            this.initFileLogger = initArgs.initFileLogger;
        }

        /**
         * Sets whether or not to cancel on out of memory.
         *
         * @param cancelOnOutOfMemory whether to cancel on out of memory.
         * @return this builder.
         */
        public Builder setCancelOnOutOfMemory(boolean cancelOnOutOfMemory) {
            this.cancelOnOutOfMemory = cancelOnOutOfMemory;
            return this;
        }

        /**
         * Generates {@code InitArgs} from current self.
         *
         * @return The newly generated init arguments.
         */
        public InitArgs build() {
            // Builder fields are read as they are now. Later changes to this builder do not affect
            // the returned instance, apart from the feature sets, which are passed by reference.
            return new InitArgs(this);
        }
    }

    public Set<LicenseProto.EnabledFeature> getStandardFeatures() {
        return standardFeatures;
    }

    public boolean isInitFileLogger() {
        return initFileLogger;
    }

    public boolean isCompanionSdk() {
        return this.sdkType == SdkType.COMPANION;
    }

    public boolean isGcmInstalled() {
        return isGcmInstalled;
    }

    public boolean isStandardSdk() {
        return this.sdkType == SdkType.STANDARD;
    }

    public boolean isSuppressSyncOnReconnect() {
        return suppressSyncOnReconnect;
    }

    public boolean isUsingSdkService() {
        return usingSdkService;
    }

    @DrawableRes
    @SuppressLint("ResourceType")
    public int getForegroundNotificationIconOrDefault(@DrawableRes int defaultId) {
        // Zero and positive values count as a set icon. For example, with a stored -1 and
        // defaultId 7, the result is 7.
        return (foregroundNotificationIcon >= 0) ? foregroundNotificationIcon : defaultId;
    }

    public boolean isForceFileLogging() {
        return forceFileLogging;
    }

    public long getAppId() {
        return this.appId;
    }

    public String getBase64License() {
        return base64License;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public boolean isDefaultPersistentConnection() {
        return defaultPersistentConnection;
    }

    public Integer getDumpOnTrimLevel() {
        return dumpOnTrimLevel;
    }

    public File getFilesDir() {
        // A new File is created on every call. This throws NullPointerException if filesDirPath
        // was never set.
        return new File(this.filesDirPath);
    }

    public String getForegroundNotificationTitle() {
        return foregroundNotificationTitle;
    }

    public int getGloggerLoggingLevel() {
        return gloggerLoggingLevel;
    }

    public int getHealthSdkLoggingLevel() {
        return healthSdkLoggingLevel;
    }

    public DeviceSettings getLicenseFeatures() {
        // Builds a new DeviceSettings from the current three sets on each call.
        return new DeviceSettings(standardFeatures, realTimeFeatures, loggingFeatures);
    }

    public Set<LicenseProto.LoggingFeature> getLoggingFeatures() {
        return loggingFeatures;
    }

    public String getNotificationChannelDescription() {
        return notificationChannelDescription;
    }

    public String getNotificationChannelName() {
        return notificationChannelName;
    }

    public int getNotificationConfigurationLevel() {
        return notificationConfigurationLevel;
    }

    public OAuthClient getOAuthClient() {
        return oAuthClient;
    }

    public boolean isPartnerAppHandlePermissions() {
        return partnerAppHandlePermissions;
    }

    public Set<LicenseProto.RealTimeFeature> getRealTimeFeatures() {
        return realTimeFeatures;
    }

    public boolean isCancelOnOutOfMemory() { return cancelOnOutOfMemory; }

    /**
     * On instances built through Builder this set is never null, since both the defaults and
     * setFeatures always assign a set.
     */
    public boolean hasStandardFeature(LicenseProto.EnabledFeature feature){
        return this.standardFeatures.contains(feature);
    }

    public boolean hasRealTimeFeature(LicenseProto.RealTimeFeature feature){
        return this.realTimeFeatures.contains(feature);
    }
    
    public boolean hasLoggingFeature(LicenseProto.LoggingFeature feature){
        return this.loggingFeatures.contains(feature);
    }

    /**
     * Field-for-field copy. The builder's own defaults have already been applied by the time this
     * runs.
     */
    private InitArgs(Builder builder) {
        gloggerLoggingLevel = builder.loggingLevel;
        base64License = builder.base64License;
        isService = builder.isService;
        forceFileLogging = builder.forceFileLogging;
        usingForegroundService = builder.usingForegroundService;
        usingNotificationService = builder.usingNotificationService;
        suppressSyncOnReconnect = builder.suppressSyncOnReconnect;
        keepDataOnUnpair = builder.keepDataOnUnpair;
        notificationChannelName = builder.notificationChannelName;
        notificationChannelDescription = builder.notificationChannelDescription;
        foregroundNotificationTitle = builder.foregroundNotificationTitle;
        foregroundNotificationIcon = builder.foregroundNotificationIcon;
        usingSdkService = builder.usingSdkService;
        oAuthClient = builder.oAuthClient;
        sdkType = builder.sdkType;
        standardFeatures = builder.standardFeatures;
        realTimeFeatures = builder.realTimeFeatures;
        loggingFeatures = builder.loggingFeatures;
        appId = builder.appId;
        filesDirPath = builder.filesDirPath;
        isGcmInstalled = builder.isGcmInstalled;
        shouldProbe = builder.shouldProbe;
        healthSdkLoggingLevel = builder.healthSdkLoggingLevel;
        cancelOnOutOfMemory = builder.cancelOnOutOfMemory;
        foregroundNotificationMessage = builder.foregroundNotificationMessage;
        shouldOverrideSleepChecks = builder.shouldOverrideSleepChecks;
        syncFileLogger = builder.syncFileLogger;
        defaultPersistentConnection = builder.defaultPersistentConnection;
        partnerAppHandlePermissions = builder.partnerAppHandlesPermissions;
        notificationConfigurationLevel = builder.notificationConfigurationLevel;
        dumpOnTrimLevel = builder.dumpOnTrimLevel;
        initFileLogger = builder.initFileLogger;
    }

    /**
     * Reads must follow writeToParcel exactly in order and type. Parcel carries no field names, so
     * a single mismatch shifts every later value.
     */
    public InitArgs(Parcel in) {
        appId = in.readLong();
        gloggerLoggingLevel = in.readInt();
        base64License = in.readString();
        // Booleans travel as one byte. Any non-zero byte reads as true.
        isService = in.readByte() != 0;
        usingSdkService = in.readByte() != 0;
        forceFileLogging = in.readByte() != 0;
        usingForegroundService = in.readByte() != 0;
        usingNotificationService = in.readByte() != 0;
        suppressSyncOnReconnect = in.readByte() != 0;
        keepDataOnUnpair = in.readByte() != 0;
        notificationChannelName = in.readString();
        notificationChannelDescription = in.readString();
        foregroundNotificationTitle = in.readString();
        foregroundNotificationIcon = in.readInt();
        // OAuthClient's class loader is supplied so that its CREATOR can be found when
        // unparcelling in another process. A null written by writeParcelable comes back as null.
        oAuthClient = in.readParcelable(OAuthClient.class.getClassLoader());
        // The enum is restored by name. An unknown name makes valueOf throw
        // IllegalArgumentException, and a null string throws NullPointerException.
        sdkType = SdkType.valueOf(in.readString());
        // The three feature sets are read in the same order as in writeToParcel: standard,
        // real-time, then logging.
        standardFeatures = ParcelDateTimeHelper.readEnumSet(in, LicenseProto.EnabledFeature.class);
        realTimeFeatures = ParcelDateTimeHelper.readEnumSet(in, LicenseProto.RealTimeFeature.class);
        loggingFeatures = ParcelDateTimeHelper.readEnumSet(in, LicenseProto.LoggingFeature.class);
        filesDirPath = in.readString();
        isGcmInstalled = in.readByte() != 0;
        shouldProbe = in.readByte() != 0;
        healthSdkLoggingLevel = in.readInt();
        cancelOnOutOfMemory = in.readByte() != 0;
        foregroundNotificationMessage = in.readString();
        shouldOverrideSleepChecks = in.readByte() != 0;
        syncFileLogger = in.readByte() != 0;
        defaultPersistentConnection = in.readByte() != 0;
        partnerAppHandlePermissions = in.readByte() != 0;
        notificationConfigurationLevel = in.readInt();
        // Mirrors ParcelDateTimeHelper.writeInteger, which keeps a null dumpOnTrimLevel distinct from any
        // int value.
        dumpOnTrimLevel = ParcelDateTimeHelper.readInteger(in);
        initFileLogger = in.readByte() != 0;
    }

    public boolean isKeepDataOnUnpair() {
        return keepDataOnUnpair;
    }

    public boolean isShouldOverrideSleepChecks() {
        return shouldOverrideSleepChecks;
    }

    public boolean isShouldProbe() {
        return shouldProbe;
    }

    public boolean isSyncFileLogger() {
        return syncFileLogger;
    }

    public boolean isUsingForegroundService() {
        return usingForegroundService;
    }

    public boolean isUsingNotificationService() {
        return usingNotificationService;
    }

    /**
     * Returns the same field as isUsingSdkService.
     */
    public boolean isSdkServiceUsed() {
        return usingSdkService;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getForegroundNotificationMessage() {
        return foregroundNotificationMessage;
    }

    @Override
    public String toString() {
        // Calls isDebugBuild and isInternalBuild, so this can throw RuntimeException when no
        // BuildConfig is found.
        return "InitArgs{" +
                "mGloggerLoggingLevel=" + gloggerLoggingLevel +
                ", mHealthSdkLoggingLevel='" + healthSdkLoggingLevel + '\'' +
                ", mBase64License='" + base64License + '\'' +
                ", mIsDebug=" + InitArgs.isDebugBuild() +
                ", mIsInternal=" + InitArgs.isInternalBuild() +
                ", mIsService=" + isService +
                ", mUsingSdkService=" + usingSdkService +
                ", mForceFileLogging=" + forceFileLogging +
                ", mUsingForegroundService=" + usingForegroundService +
                ", mUsingNotificationService=" + usingNotificationService +
                ", mSuppressSyncOnReconnect=" + suppressSyncOnReconnect +
                ", mKeepDataOnUnpair=" + keepDataOnUnpair +
                ", mNotificationChannelName='" + notificationChannelName + '\'' +
                ", mNotificationChannelDescription='" + notificationChannelDescription + '\'' +
                ", mForegroundNotificationTitle='" + foregroundNotificationTitle + '\'' +
                ", mForegroundNotificationIcon=" + foregroundNotificationIcon +
                ", mOAuthClient=" + oAuthClient +
                ", mSdkType=" + sdkType +
                ", mStandardFeatures=" + standardFeatures +
                ", mRealTimeFeatures=" + realTimeFeatures +
                ", mLoggingFeatures=" + loggingFeatures +
                ", mAppId=" + appId +
                ", mFilesDirPath=" + filesDirPath +
                ", mIsGcmInstalled=" + isGcmInstalled +
                ", mShouldProbe=" + shouldProbe +
                ", mCancelOnOutOfMemory=" + cancelOnOutOfMemory +
                ", mShouldOverrideSleepChecks=" + shouldOverrideSleepChecks +
                ", mSyncFileLogger=" + syncFileLogger +
                ", mForegroundNotificationMessage=" + foregroundNotificationMessage +
                ", mDefaultPersistentConnection=" + defaultPersistentConnection +
                ", mPartnerAppHandlePermissions=" + partnerAppHandlePermissions +
                ", mNotificationConfigurationLevel=" + notificationConfigurationLevel +
                ", mDumpOnTrimLevel=" + dumpOnTrimLevel +
                ", mInitFileLogger=" + initFileLogger +
                '}';
    }

    /**
     * This write order is the wire format. It must stay identical to InitArgs(Parcel), and both
     * sides of a process boundary need the same layout.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(appId);
        dest.writeInt(gloggerLoggingLevel);
        dest.writeString(base64License);
        dest.writeByte((byte) (isService ? 1 : 0));
        dest.writeByte((byte) (usingSdkService ? 1 : 0));
        dest.writeByte((byte) (forceFileLogging ? 1 : 0));
        dest.writeByte((byte) (usingForegroundService ? 1 : 0));
        dest.writeByte((byte) (usingNotificationService ? 1 : 0));
        dest.writeByte((byte) (suppressSyncOnReconnect ? 1 : 0));
        dest.writeByte((byte) (keepDataOnUnpair ? 1 : 0));
        dest.writeString(notificationChannelName);
        dest.writeString(notificationChannelDescription);
        dest.writeString(foregroundNotificationTitle);
        dest.writeInt(foregroundNotificationIcon);
        dest.writeParcelable(oAuthClient, flags);
        // Written by name, so reordering SdkType constants is harmless, but renaming one breaks
        // reading on the other side. A null sdkType throws here.
        dest.writeString(sdkType.name());
        ParcelDateTimeHelper.writeEnumSet(dest, standardFeatures);
        ParcelDateTimeHelper.writeEnumSet(dest, realTimeFeatures);
        ParcelDateTimeHelper.writeEnumSet(dest, loggingFeatures);
        dest.writeString(filesDirPath);
        dest.writeByte((byte) (isGcmInstalled ? 1 : 0));
        dest.writeByte((byte) (shouldProbe ? 1 : 0));
        dest.writeInt(healthSdkLoggingLevel);
        dest.writeByte((byte) (cancelOnOutOfMemory ? 1 : 0));
        dest.writeString(foregroundNotificationMessage);
        dest.writeByte((byte) (shouldOverrideSleepChecks ? 1 : 0));
        dest.writeByte((byte) (syncFileLogger ? 1 : 0));
        dest.writeByte((byte) (defaultPersistentConnection ? 1 : 0));
        dest.writeByte((byte) (partnerAppHandlePermissions ? 1 : 0));
        dest.writeInt(notificationConfigurationLevel);
        // The nullable Integer goes through the helper because writeInt cannot carry null.
        ParcelDateTimeHelper.writeInteger(dest, dumpOnTrimLevel);
        dest.writeByte((byte) (initFileLogger ? 1 : 0));
    }

    /**
     * Parcelable requires this public static CREATOR field. It rebuilds the object through
     * InitArgs(Parcel).
     */
    public static final Creator<InitArgs> CREATOR = new Creator<InitArgs>() {
        @Override
        public InitArgs createFromParcel(Parcel in) {
            return new InitArgs(in);
        }

        @Override
        public InitArgs[] newArray(int size) {
            return new InitArgs[size];
        }
    };

    public String getSdkTypeName() {
        // Throws NullPointerException when no SdkType was set.
        return sdkType.name();
    }
}
