package com.garmin.device.realtime.listeners;

import com.garmin.device.realtime.RealTimeAccelerometer;
import com.garmin.device.realtime.RealTimeAscent;
import com.garmin.device.realtime.RealTimeBodyBattery;
import com.garmin.device.realtime.RealTimeCalories;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.RealTimeHeartRate;
import com.garmin.device.realtime.RealTimeHeartRateVariability;
import com.garmin.device.realtime.RealTimeIntensityMinutes;
import com.garmin.device.realtime.RealTimeRespiration;
import com.garmin.device.realtime.RealTimeResult;
import com.garmin.device.realtime.RealTimeSpo2;
import com.garmin.device.realtime.RealTimeSteps;
import com.garmin.device.realtime.RealTimeStress;
import com.garmin.health.ExcludeFromLogs;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Routes each update to a single typed hook. Every hook defaults to a no-op, so subclasses
 * override only the data they want. onDataUpdate is final, so this dispatch cannot be bypassed by
 * overriding it.
 */
@HealthApi(FlavorProfile.CORE)
public abstract class SimpleRealTimeListener implements RealTimeDataListener {

    /**
     * Notify of a data update.
     *
     * <p>This call will forward to one of the narrowly scoped handlers as defined below; note that if you are
     * interested in all values, you should override each of these calls independently to reach
     * the same desired effect.</p>
     *
     * @param macAddress MAC address for the device.
     * @param dataType Type of real time data being broadcast.
     * @param result Actual result data reported.
     */
    @Override
    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void onDataUpdate(@NonNull String macAddress, @NonNull RealTimeDataType dataType, @NonNull RealTimeResult result) {
        // A null dataType throws NullPointerException here. A dataType with no case below reaches
        // no hook, because there is no default branch.
        switch (dataType) {
            case STEPS:
                // Each case reads only the getter that matches dataType. If that getter returns
                // null, the hook is skipped silently, so hooks never receive null. A payload
                // stored under a different getter is ignored for this update.
                RealTimeSteps steps = result.getSteps();
                // Only onSteps fires for a STEPS update. A subclass wanting every value must
                // override each hook separately.
                if (steps != null) onSteps(macAddress, steps);
                break;
            case HEART_RATE_VARIABILITY:
                RealTimeHeartRateVariability heartRateVariability = result.getHeartRateVariability();
                if (heartRateVariability != null) onHeartRateVariability(macAddress, heartRateVariability);
                break;
            case CALORIES:
                RealTimeCalories calories = result.getCalories();
                if (calories != null) onCalories(macAddress, calories);
                break;
            case ASCENT:
                RealTimeAscent ascent = result.getAscent();
                if (ascent != null) onAscent(macAddress, ascent);
                break;
            case INTENSITY_MINUTES:
                RealTimeIntensityMinutes intensityMinutes = result.getIntensityMinutes();
                if (intensityMinutes != null) onIntensityMinutes(macAddress, intensityMinutes);
                break;
            case HEART_RATE:
                RealTimeHeartRate heartRate = result.getHeartRate();
                if (heartRate != null) onHeartRate(macAddress, heartRate);
                break;
            case STRESS:
                RealTimeStress stress = result.getStress();
                if (stress != null) onStress(macAddress, stress);
                break;
            case ACCELEROMETER:
                RealTimeAccelerometer accelerometer = result.getAccelerometer();
                if (accelerometer != null) onAccelerometer(macAddress, accelerometer);
                break;
            case SPO2:
                RealTimeSpo2 spo2 = result.getSpo2();
                if (spo2 != null) onSpo2(macAddress, spo2);
                break;
            case RESPIRATION:
                RealTimeRespiration respiration = result.getRespiration();
                if (respiration != null) onRespiration(macAddress, respiration);
                break;
            case BODY_BATTERY:
                RealTimeBodyBattery bodyBattery = result.getBodyBattery();
                if (bodyBattery != null) onBodyBattery(macAddress, bodyBattery);
                // Each case breaks after one hook, so a single update never reaches two handlers.
                break;
        }
    }


    /**
     * Notify of a Steps update.
     *
     * @param macAddress MAC address for the device.
     * @param steps Actual steps data reported.
     */
    public void onSteps(@NonNull String macAddress, @NonNull RealTimeSteps steps) { }

    /**
     * Notify of a Heart Rate Variability update.
     *
     * @param macAddress MAC address for the device.
     * @param heartRateVariability Actual heart rate variability data reported.
     */
    public void onHeartRateVariability(@NonNull String macAddress, @NonNull RealTimeHeartRateVariability heartRateVariability) { }

    /**
     * Notify of a Calories update.
     *
     * @param macAddress MAC address for the device.
     * @param calories Actual calories data reported.
     */
    public void onCalories(@NonNull String macAddress, @NonNull RealTimeCalories calories) { }

    /**
     * Notify of an Ascent update.
     *
     * @param macAddress MAC address for the device.
     * @param ascent Actual ascent data reported.
     */
    public void onAscent(@NonNull String macAddress, @NonNull RealTimeAscent ascent) { }

    /**
     * Notify of an Intensity Minutes update.
     *
     * @param macAddress MAC address for the device.
     * @param intensityMinutes Actual intensity minutes data reported.
     */
    public void onIntensityMinutes(@NonNull String macAddress, @NonNull RealTimeIntensityMinutes intensityMinutes) { }

    /**
     * Notify of a Heart Rate update.
     *
     * @param macAddress MAC address for the device.
     * @param heartRate Actual heart rate data reported.
     */
    public void onHeartRate(@NonNull String macAddress, @NonNull RealTimeHeartRate heartRate) { }

    /**
     * Notify of a Stress update.
     *
     * @param macAddress MAC address for the device.
     * @param stress Actual stress data reported.
     */
    public void onStress(@NonNull String macAddress, @NonNull RealTimeStress stress) { }

    /**
     * Notify of an Accelerometer update.
     *
     * @param macAddress MAC address for the device.
     * @param accelerometer Actual accelerometer data reported.
     */
    public void onAccelerometer(@NonNull String macAddress, @NonNull RealTimeAccelerometer accelerometer) { }

    /**
     * Notify of an SpO2 update.
     *
     * @param macAddress MAC address for the device.
     * @param spo2 Actual SpO2 data reported.
     */
    public void onSpo2(@NonNull String macAddress, @NonNull RealTimeSpo2 spo2) { }

    /**
     * Notify of a Respiration update.
     *
     * @param macAddress MAC address for the device.
     * @param respiration Actual respiration data reported.
     */
    public void onRespiration(@NonNull String macAddress, @NonNull RealTimeRespiration respiration) { }

    /**
     * Notify of a Body Battery update.
     *
     * @param macAddress MAC address for the device.
     * @param bodyBattery Actual body battery data reported.
     */
    public void onBodyBattery(@NonNull String macAddress, @NonNull RealTimeBodyBattery bodyBattery) { }
}
