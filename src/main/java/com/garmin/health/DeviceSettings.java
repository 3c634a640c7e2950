package com.garmin.health;

import com.garmin.health.licensing.LicenseProto;

import java.util.Collections;
import java.util.Set;

/**
 * The feature sets a verified licence grants, as InitArgs.getLicenseFeatures() hands them out.
 * A licence that failed verification leaves all three sets empty, so nothing is licensed.
 */
public final class DeviceSettings {
    private final Set<LicenseProto.EnabledFeature> standardFeatures;
    private final Set<LicenseProto.RealTimeFeature> realTimeFeatures;
    private final Set<LicenseProto.LoggingFeature> loggingFeatures;

    public DeviceSettings(Set<LicenseProto.EnabledFeature> standardFeatures,
                          Set<LicenseProto.RealTimeFeature> realTimeFeatures,
                          Set<LicenseProto.LoggingFeature> loggingFeatures) {
        this.standardFeatures = standardFeatures != null ? standardFeatures : Collections.emptySet();
        this.realTimeFeatures = realTimeFeatures != null ? realTimeFeatures : Collections.emptySet();
        this.loggingFeatures = loggingFeatures != null ? loggingFeatures : Collections.emptySet();
    }

    /** True when the licence granted at least one feature of any kind. */
    public boolean isLicenseValid() {
        return !standardFeatures.isEmpty() || !realTimeFeatures.isEmpty() || !loggingFeatures.isEmpty();
    }

    /** Real-time data of this kind may be delivered. A null feature is never licensed. */
    public boolean isLicensed(LicenseProto.RealTimeFeature feature) {
        return feature != null && realTimeFeatures.contains(feature);
    }

    /** Logged data of this kind may be read from the device. */
    public boolean isFeatureLicensed(LicenseProto.LoggingFeature feature) {
        return feature != null && loggingFeatures.contains(feature);
    }

    /** True when any logging feature is licensed. */
    public boolean supportsLoggedData() {
        return !loggingFeatures.isEmpty();
    }

    @Override
    public String toString() {
        return "DeviceSettings{standard=" + standardFeatures + ", realTime=" + realTimeFeatures
                + ", logging=" + loggingFeatures + '}';
    }
}
